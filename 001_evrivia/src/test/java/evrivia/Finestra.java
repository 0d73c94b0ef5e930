package evrivia;

import evrivia.graphics.InputPanelLimitedPossibilities;
import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;

/** Test helper: starts Evrivia as Main.main does and drives its windows from the test thread. */
public class Finestra {

	private static Main prima = null;

	/** The window opened by Main.main; LCStartSetup.init runs once per JVM. */
	public static synchronized Main avvia() throws Exception {
		if (prima == null) {
			LCStartSetup.fontPath = new File("windows/Fonts").getAbsolutePath();
			Main.main(new String[0]);
			for (int i = 0; i < 200 && prima == null; i++) {
				Thread.sleep(50);
				for (Frame f : Frame.getFrames()) {
					if (f instanceof Main && f.isShowing()) {
						prima = (Main) f;
					}
				}
			}
		}
		return prima;
	}

	/** A further window, built like the first one; the test disposes it. */
	public static Main nuova() throws Exception {
		avvia();
		Main m = sulEDT(() -> new Main(LCInternationalization.getValue("Messages", "name")));
		sulEDT(() -> {
			m.setVisible(true);
			return null;
		});
		// Waits for the activation, which moves the focus to the first line.
		for (int i = 0; i < 100 && !m.isFocused(); i++) {
			Thread.sleep(50);
		}
		sulEDT(() -> null);
		return m;
	}

	/** Disposes a window opened by the test. */
	public static void chiudi(Main m) throws Exception {
		if (m != null) {
			sulEDT(() -> {
				m.dispose();
				return null;
			});
		}
	}

	public static <T> T sulEDT(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		Exception[] e = new Exception[1];
		EventQueue.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception ex) {
				e[0] = ex;
			}
		});
		if (e[0] != null) {
			throw e[0];
		}
		return (T) r[0];
	}

	/** All the components of type t under c, in layout order. */
	public static <T> List<T> trova(Container c, Class<T> t) {
		List<T> l = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (t.isInstance(x)) {
				l.add(t.cast(x));
			}
			if (x instanceof Container) {
				l.addAll(trova((Container) x, t));
			}
		}
		return l;
	}

	public static InputPanelLimitedPossibilities input(Main m) {
		return trova(m.getContentPane(), InputPanelLimitedPossibilities.class).get(0);
	}

	public static List<JTextPane> righe(Main m) {
		return trova(input(m), JTextPane.class);
	}

	/** Types the text into the pane through its key bindings, as the keyboard does. */
	public static void scrivi(JTextPane p, String testo) throws Exception {
		for (char ch : testo.toCharArray()) {
			sulEDT(() -> {
				p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
				return null;
			});
		}
	}

	/** The newest showing dialog, or null. */
	private static JDialog ultimo() {
		JDialog d = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				d = (JDialog) w;
			}
		}
		return d;
	}

	/** Waits for a showing dialog and returns the newest. */
	public static JDialog dialogo() throws Exception {
		for (int i = 0; i < 200 && ultimo() == null; i++) {
			Thread.sleep(50);
		}
		if (ultimo() == null) {
			throw new AssertionError("no dialog");
		}
		return ultimo();
	}

	/** Presses the dialog's button that has the given text; waits until the dialog closes or opens another. */
	public static void premi(JDialog d, String testo) throws Exception {
		for (AbstractButton b : trova(d.getContentPane(), AbstractButton.class)) {
			if (testo.equals(b.getText())) {
				EventQueue.invokeLater(() -> b.doClick());
				for (int i = 0; i < 100 && ultimo() == d; i++) {
					Thread.sleep(50);
				}
				// Lets the action that opened the dialog finish after it closes.
				for (int i = 0; i < 2; i++) {
					Thread.sleep(100);
					sulEDT(() -> null);
				}
				return;
			}
		}
		throw new AssertionError("no button " + testo);
	}

	/** Runs an action that opens a modal dialog, without waiting for it. */
	public static void avviaPiuTardi(AbstractButton b) {
		EventQueue.invokeLater(() -> b.doClick());
	}
}
