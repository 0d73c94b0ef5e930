/*
 * Checks that LCException keeps its cause and builds its message from its own text, a colon and
 * the cause's message. It also checks that the printed trace shows the nested trace first, then a
 * NESTED BY : line, then its own trace.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/** The nested exception. */
public class LCExceptionTest {

    @Test
    public void causaETracceAnnidate() {
        IllegalStateException causa = new IllegalStateException("timeout");
        LCException e = new LCException("Errore", causa);
        assertEquals("Errore: timeout", e.getMessage());
        assertSame(causa, e.getCause());
        // getException returns the same cause object as getCause.
        assertSame(causa, e.getException());
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String t = sw.toString();
        int annidata = t.indexOf("java.lang.IllegalStateException: timeout");
        int separatore = t.indexOf("NESTED BY :");
        int propria = t.indexOf("synotec.tools.LCException: Errore: timeout");
        assertTrue(t, annidata >= 0 && annidata < separatore && separatore < propria);
        // An exception built from a message alone has no cause.
        assertNull(new LCException("solo").getCause());
    }
}
