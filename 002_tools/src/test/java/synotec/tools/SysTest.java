/*
 * Runs shell commands through Sys and checks the exit code and the stdout lines collected into a
 * Vector. It also checks the log lines written for stderr and for each step. Finally it checks the
 * error codes thrown for a timeout, a negative time and a command that cannot start.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Running a command. */
public class SysTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns null when exec completes; otherwise returns the first four characters of the
     * message, which hold the error code.
     */
    private static String codice(Sys s, String cmd, int time) {
        try {
            s.exec(cmd, null, time);
            return null;
        } catch (SysException e) {
            return e.getMessage().substring(0, 4);
        }
    }

    @Test
    public void codiceDiUscitaEOutput() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "uno.txt").toPath(), "1".getBytes());
        Files.write(new File(dir, "due.txt").toPath(), "2".getBytes());
        Vector out = new Vector();
        // Listing a folder that holds two files gives exit code 0 and one output line per file.
        assertEquals(0, new Sys().exec("ls", dir.getPath(), 10, out));
        assertEquals(2, out.size());
        assertTrue(out.contains("uno.txt") && out.contains("due.txt"));
        assertEquals(1, new Sys().exec("false", null, 0));
        // A command that ends before its timeout guard has started still returns its code.
        for (int i = 0; i < 20; i++) {
            assertEquals(1, new Sys().exec("false", null, 5));
        }
    }

    @Test
    public void stderrEPassiNelLog() throws Exception {
        File f = new File(tmp.getRoot(), "sys.log");
        Log log = new Log(f.getPath());
        assertNotEquals(0, new Sys(log).exec("ls /non/esiste", null, 10));
        log.close();
        String testo = new String(Files.readAllBytes(f.toPath()));
        assertTrue(testo, testo.contains("ERROR: STDERR: "));
        assertTrue(testo, testo.contains("] completo"));
    }

    @Test
    public void errori() {
        // sleep 5 outruns a time of 1, giving E302; -1 is refused with E303; an unknown command
        // fails with E301.
        assertEquals("E302", codice(new Sys(), "sleep 5", 1));
        assertEquals("E303", codice(new Sys(), "true", -1));
        assertEquals("E301", codice(new Sys(), "comando_che_non_esiste", 5));
    }
}
