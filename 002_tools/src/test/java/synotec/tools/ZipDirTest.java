/*
 * Zips folders with ZipDir.compress and reads the archive back to compare entry names and
 * contents. It then checks the four-character error codes for an empty folder, a missing path, a
 * plain file, a folder holding an empty subfolder and an unwritable destination. codice hides the
 * exception so each case reduces to one string comparison.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Zipping a folder. */
public class ZipDirTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps each entry name to its content read as text; a folder entry such as sub/ maps to an
     * empty string.
     */
    private static Map<String, String> contenuto(File zip) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                m.put(e.getName(), new String(z.getInputStream(e).readAllBytes()));
            }
        }
        return m;
    }

    /**
     * Returns null when compress succeeds; otherwise returns the error code at the start of the
     * message.
     */
    private static String codice(String dir, String zip) {
        try {
            ZipDir.compress(dir, zip);
            return null;
        } catch (ZipDirException e) {
            return e.getMessage().substring(0, 4);
        }
    }

    @Test
    public void cartellaConSottocartella() throws Exception {
        File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "alfa".getBytes());
        new File(src, "sub").mkdir();
        Files.write(new File(src, "sub/b.txt").toPath(), "beta".getBytes());
        Map<String, String> atteso = new HashMap<String, String>();
        atteso.put("a.txt", "alfa");
        atteso.put("sub/", "");
        atteso.put("sub/b.txt", "beta");
        // Entry names are relative to the folder, with or without the final slash.
        for (String nome : new String[] { src.getPath(), src.getPath() + "/" }) {
            // Both passes write the same out.zip, and the map must match exactly, so the second
            // archive replaces the first rather than adding to it.
            File zip = new File(tmp.getRoot(), "out.zip");
            ZipDir.compress(nome, zip.getPath());
            assertEquals(atteso, contenuto(zip));
        }
    }

    @Test
    public void errori() throws Exception {
        File vuota = tmp.newFolder("vuota");
        String zip = new File(tmp.getRoot(), "e.zip").getPath();
        assertEquals("E404", codice(vuota.getPath(), zip));
        // The folder manca is never created, so the source path does not exist.
        assertEquals("E402", codice(new File(tmp.getRoot(), "manca").getPath(), zip));
        File file = tmp.newFile("file.txt");
        assertEquals("E403", codice(file.getPath(), zip));
        // An empty subfolder stops the whole zip with E405.
        File conVuota = tmp.newFolder("conVuota");
        new File(conVuota, "dentro").mkdir();
        Files.write(new File(conVuota, "c.txt").toPath(), "c".getBytes());
        assertEquals("E405", codice(conVuota.getPath(), zip));
        // An unwritable zip file gives E401.
        Files.write(new File(vuota, "d.txt").toPath(), "d".getBytes());
        assertEquals("E401", codice(vuota.getPath(), new File(tmp.getRoot(), "manca/x.zip").getPath()));
    }
}
