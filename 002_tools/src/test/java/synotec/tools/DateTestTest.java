/*
 * Builds the date comparison window on the event thread and finds its text fields and button by
 * walking the component tree. For three pairs of dates it types both dates, clicks the button and
 * checks that the third field shows -1, 1 or 0. Every change to the window, and its disposal, goes
 * through invokeAndWait, so the assertions read settled state.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/** The date comparison window. */
public class DateTestTest {

    /**
     * Walks depth first and adds each child before its own children, so the text fields come back
     * in layout order.
     */
    private static void trova(Container c, List<Component> l) {
        for (Component x : c.getComponents()) {
            l.add(x);
            if (x instanceof Container) {
                trova((Container) x, l);
            }
        }
    }

    @Test
    public void confrontaScriveIlSegno() throws Exception {
        DateTest[] f = new DateTest[1];
        EventQueue.invokeAndWait(() -> f[0] = new DateTest());
        List<Component> tutti = new ArrayList<Component>();
        trova(f[0].getContentPane(), tutti);
        List<JTextField> campi = new ArrayList<JTextField>();
        JButton confronta = null;
        for (Component c : tutti) {
            if (c instanceof JTextField) {
                campi.add((JTextField) c);
            } else if (c instanceof JButton) {
                confronta = (JButton) c;
            }
        }
        assertEquals("Confronta", confronta.getText());
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String prima = df.format(new GregorianCalendar(2003, 5, 12).getTime());
        String dopo = df.format(new GregorianCalendar(2004, 0, 3).getTime());
        String[][] casi = { { prima, dopo, "-1" }, { dopo, prima, "1" }, { dopo, dopo, "0" } };
        // This is a final copy, because confronta is reassigned in the loop above and a lambda can
        // only capture effectively final variables.
        JButton b = confronta;
        for (String[] caso : casi) {
            EventQueue.invokeAndWait(() -> {
                campi.get(0).setText(caso[0]);
                campi.get(1).setText(caso[1]);
                b.doClick();
            });
            assertEquals(caso[0] + " " + caso[1], caso[2], campi.get(2).getText());
        }
        EventQueue.invokeAndWait(() -> f[0].dispose());
    }
}
