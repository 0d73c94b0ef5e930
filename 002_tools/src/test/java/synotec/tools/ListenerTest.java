/*
 * Dispatches synthetic mouse events straight to components. It checks that DoubleClickListener
 * invokes a method named by a string only on a two-click event. It also checks that PopupListener
 * opens its menu on a table only when a row is selected and the event is a popup trigger.
 */
package synotec.tools;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.Test;

/** The double click and popup listeners. */
public class ListenerTest {

    /**
     * Counts calls to apri; JUnit builds a new instance for each test, so the count starts at
     * zero.
     */
    public int chiamate = 0;

    public void apri() {
        chiamate++;
    }

    /**
     * Builds an event at (5,5) with no modifiers, where click is the click count and popup is the
     * popup-trigger flag.
     */
    private static MouseEvent evento(java.awt.Component c, int id, int click, boolean popup) {
        return new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, click, popup);
    }

    @Test
    public void doppioClicChiamaIlMetodo() {
        JLabel l = new JLabel("x");
        l.addMouseListener(new DoubleClickListener(this, "apri"));
        l.dispatchEvent(evento(l, MouseEvent.MOUSE_CLICKED, 1, false));
        assertEquals(0, chiamate);
        l.dispatchEvent(evento(l, MouseEvent.MOUSE_CLICKED, 2, false));
        assertEquals(1, chiamate);
    }

    @Test
    public void popupSoloConSelezione() throws Exception {
        JPopupMenu popup = new JPopupMenu();
        popup.add(new JMenuItem("Apri"));
        JTable t = new JTable(3, 2);
        t.addMouseListener(new PopupListener(popup));
        // The table is placed in a visible frame so the menu has a showing component to open from.
        JFrame f = new JFrame();
        EventQueue.invokeAndWait(() -> {
            f.add(t);
            f.pack();
            f.setVisible(true);
            t.dispatchEvent(evento(t, MouseEvent.MOUSE_PRESSED, 1, true));
        });
        assertFalse(popup.isVisible());
        EventQueue.invokeAndWait(() -> {
            t.setRowSelectionInterval(1, 1);
            t.dispatchEvent(evento(t, MouseEvent.MOUSE_PRESSED, 1, false));
        });
        assertFalse(popup.isVisible());
        EventQueue.invokeAndWait(() -> t.dispatchEvent(evento(t, MouseEvent.MOUSE_RELEASED, 1, true)));
        assertTrue(popup.isVisible());
        EventQueue.invokeAndWait(() -> f.dispose());
    }
}
