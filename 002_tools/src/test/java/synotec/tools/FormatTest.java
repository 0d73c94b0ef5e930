/*
 * Checks number and date formatting and parsing under the Italian and US locales. It also checks
 * that unparsable text, or a date invalid under strict parsing, raises LCException with a fixed
 * message prefix.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/** Locale-aware formatting and parsing. */
public class FormatTest {

    @Test
    public void formattaEInterpreta() throws Exception {
        assertEquals("1.234,50", Format.formatDecimal(1234.5, "#,##0.00", Locale.ITALY));
        assertEquals("1,234.50", Format.formatDecimal(1234.5, "#,##0.00", Locale.US));
        // The .4 fraction is dropped, and the Italian dot groups the thousands.
        assertEquals("1.234", Format.formatInteger(1234.4, Locale.ITALY));
        assertEquals(1234.5, Format.parseNumber("1.234,5", Locale.ITALY).doubleValue(), 0);
        java.util.Date d = new GregorianCalendar(2003, 5, 12).getTime();
        assertEquals("12/06/03", Format.formatDate(d, Locale.ITALY));
        assertEquals(d, Format.parseDate("12/06/03", Locale.ITALY, false));
        // The month comes back zero-based, matching the 5 passed to GregorianCalendar.
        assertEquals(5, Format.getMonth(d, Locale.ITALY));
        // A lenient date rolls over.
        assertEquals(new GregorianCalendar(2003, 2, 3).getTime(), Format.parseDate("31/02/03", Locale.ITALY, true));
    }

    @Test
    public void testoNonInterpretabile() {
        try {
            Format.parseNumber("abc", Locale.ITALY);
            fail();
        } catch (LCException e) {
            assertTrue(e.getMessage().startsWith("Errore parse numero"));
        }
        try {
            // Without leniency the 31st of a 28-day February is rejected instead of rolling three
            // days into March.
            Format.parseDate("31/02/03", Locale.ITALY, false);
            fail();
        } catch (LCException e) {
            assertTrue(e.getMessage().startsWith("Errore parse data"));
        }
    }
}
