/*
 * Writes a line and an error to a log in a temporary folder, closes it and reads the file back. It
 * checks the opening line, the two entries that each follow a prefix (with ERROR: before the
 * error), and the closing line.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The log file. */
public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void righeDelLog() throws Exception {
        File f = new File(tmp.getRoot(), "prova.log");
        Log log = new Log(f.getPath());
        log.addline("prima riga");
        log.error("guasto");
        log.close();
        List<String> r = Files.readAllLines(f.toPath());
        assertTrue(r.get(0), r.get(0).startsWith("ATTIVAZIONE LOG: "));
        assertTrue(r.get(1), r.get(1).matches(".+ prima riga"));
        assertTrue(r.get(2), r.get(2).matches(".+ ERROR: guasto"));
        assertTrue(r.get(3), r.get(3).startsWith("TERMINAZIONE LOG: "));
        // A second log on the same file appends.
        new Log(f.getPath()).close();
        // The second log's opening and closing bring the file to eight lines, so the earlier
        // content is kept rather than overwritten.
        assertEquals(8, Files.readAllLines(f.toPath()).size());
    }
}
