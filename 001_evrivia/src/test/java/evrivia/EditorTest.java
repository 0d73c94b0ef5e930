/*
 * Tests the editor window: start-up menus and font catalog, typing and Enter moving to the next
 * line, refusal of characters the font lacks, style and size choices, letter and line spacing, and
 * select all. Each test after the first opens its own window with nuova, which @After disposes.
 * Text is typed with KEY_TYPED events through scrivi, and Swing state is read on the event thread.
 * Attributes are checked on the character element under an offset of a line's document.
 */
package evrivia;

import static evrivia.Finestra.*;
import static org.junit.Assert.*;

import evrivia.graphics.InputPanelLimitedPossibilities;
import evrivia.graphics.tools.LCHighlightPainter;
import evrivia.utility.LCInputTextAttributes;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Test;

/** Start, typing, character check, font and size, spacing, select all. */
public class EditorTest {

	private Main m;

	@After
	public void chiudi() throws Exception {
		Finestra.chiudi(m);
	}

	private static AttributeSet attributi(JTextPane p, int pos) {
		// The attributes of the run that contains offset pos.
		return p.getStyledDocument().getCharacterElement(pos).getAttributes();
	}

	@Test
	public void avvioConIFontDelCatalogo() throws Exception {
		// The window opened by Main.main is shared by all tests and is never disposed here.
		Main f = avvia();
		assertEquals("Evrivia", f.getTitle());
		assertEquals("File", f.mnuFile.getText());
		assertEquals("Pagina", f.mnuPage.getText());
		assertEquals("Strumenti", f.mnuTools.getText());
		assertEquals("?", f.mnuHelp.getText());
		assertEquals("Esci", f.btnClose.getText());
		InputPanelLimitedPossibilities in = input(f);
		// The catalog offers two styles.
		assertEquals(2, in.cmbFont.getItemCount());
		assertEquals("Bastone", in.cmbFont.getItemAt(0));
		assertEquals("Romano", in.cmbFont.getItemAt(1));
		// Bastone has two sizes in the catalog.
		assertEquals(2, in.cmbSize.getItemCount());
		assertEquals(5, righe(f).size());
	}

	@Test
	public void scritturaEInvioAllaRigaSeguente() throws Exception {
		m = nuova();
		List<JTextPane> r = righe(m);
		JTextPane p = r.get(0);
		sulEDT(() -> p.requestFocusInWindow());
		// Waits up to 100 × 50 ms = 5 s for the first line to get the focus.
		for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != p; i++) {
			Thread.sleep(50);
		}
		scrivi(p, "Prima");
		// Enter as the keyboard sends it: pressed, typed, released.
		sulEDT(() -> {
			long t = System.currentTimeMillis();
			// The three events share one timestamp, as a single key stroke would.
			p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_ENTER, '\n'));
			p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, '\n'));
			p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_RELEASED, t, 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		// Enter must move the focus to the second line.
		for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != r.get(1); i++) {
			Thread.sleep(50);
		}
		assertSame(r.get(1), KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
		scrivi(r.get(1), "Seconda");
		assertEquals("Prima", p.getText());
		assertEquals("Seconda", r.get(1).getText());
		// Five lines joined by newlines: "Prima", "Seconda" and three empty lines give four
		// separators and no trailing newline.
		assertEquals("Prima\nSeconda\n\n\n", testo(input(m)));
	}

	private static String testo(InputPanelLimitedPossibilities in) throws Exception {
		return sulEDT(() -> {
			javax.swing.text.StyledDocument d = in.getStyledDocument();
			return d.getText(0, d.getLength());
		});
	}

	@Test
	public void carattereAssenteDalFontRifiutato() throws Exception {
		m = nuova();
		JTextPane p = righe(m).get(0);
		scrivi(p, "a\u0142");
		// The refusal arrives as a dialog while the character is being typed.
		JDialog d = dialogo();
		JOptionPane op = trova(d.getContentPane(), JOptionPane.class).get(0);
		assertEquals("Il carattere \u0142 non e' presente nel font scelto.", op.getMessage());
		premi(d, "OK");
		// The refused character is not inserted.
		assertEquals("a", p.getText());
		// A character of the font is still accepted after the refusal.
		scrivi(p, "b");
		assertEquals("ab", p.getText());
	}

	@Test
	public void stileECorpo() throws Exception {
		m = nuova();
		InputPanelLimitedPossibilities in = input(m);
		List<JTextPane> r = righe(m);
		JTextPane p = r.get(0);
		scrivi(p, "abcd");
		scrivi(r.get(1), "xy");
		// Corpo applies to the selection only: the second catalog size maps to its own family.
		sulEDT(() -> {
			// Selects "cd", offsets 2 to 4.
			p.select(2, 4);
			in.cmbSize.setSelectedIndex(1);
			return null;
		});
		assertEquals("DejaVu Sans", StyleConstants.getFontFamily(attributi(p, 0)));
		// The catalog's labels differ from point sizes: "10" is 12 points and "20" is 24.
		assertEquals(12, StyleConstants.getFontSize(attributi(p, 0)));
		assertEquals("DejaVu Sans Mono", StyleConstants.getFontFamily(attributi(p, 2)));
		assertEquals(24, StyleConstants.getFontSize(attributi(p, 2)));
		assertEquals("DejaVu Sans", StyleConstants.getFontFamily(attributi(r.get(1), 0)));
		// Moving the caret shows the size under it.
		sulEDT(() -> {
			// With the caret at 1 the character before it is "a", still in the first size.
			p.setCaretPosition(1);
			return null;
		});
		assertEquals("10", sulEDT(() -> in.cmbSize.getSelectedItem()));
		sulEDT(() -> {
			p.setCaretPosition(4);
			return null;
		});
		// At the end of the line the caret follows "d", which has the second size.
		assertEquals("20", sulEDT(() -> in.cmbSize.getSelectedItem()));
		// Stile sets every line's font.
		sulEDT(() -> {
			// A style change applies to every line, not just the selection.
			in.cmbFont.setSelectedItem("Romano");
			return null;
		});
		for (JTextPane x : new JTextPane[] { p, r.get(1) }) {
			assertEquals("DejaVu Serif", StyleConstants.getFontFamily(attributi(x, 0)));
			// Romano's "15" maps to 18 points.
			assertEquals(18, StyleConstants.getFontSize(attributi(x, 0)));
		}
		assertEquals("15", in.cmbSize.getSelectedItem());
		assertEquals("Romano", in.getCatalogFontName());
	}

	@Test
	public void spaziaturaPerRigaEPerTutte() throws Exception {
		m = nuova();
		InputPanelLimitedPossibilities in = input(m);
		List<JTextPane> r = righe(m);
		// The spacing fields apply to the line that had focus last.
		sulEDT(() -> {
			// Sets the focused line directly instead of clicking into it.
			in.currentTextPane = r.get(2);
			in.ftfLetterSpace.setValue(" 5");
			in.ftfLineSpace.setValue(" 2");
			return null;
		});
		assertEquals(5 * 7.2 / 2.54, LCInputTextAttributes.getTrackingForLine(2), 0.001);
		assertEquals(2 * 7.2f / 2.54f, LCInputTextAttributes.getSpaceAfterLine(2), 0.001);
		assertEquals(0, LCInputTextAttributes.getTrackingForLine(1), 0);
		assertEquals(0, LCInputTextAttributes.getSpaceAfterLine(3), 0);
		// After Seleziona tutto they apply to every line.
		sulEDT(() -> {
			m.mniSelectAll.doClick();
			in.ftfLetterSpace.setValue(" 1");
			// A blank line-space value gives 0.
			in.ftfLineSpace.setValue("  ");
			return null;
		});
		for (int i = 0; i < 5; i++) {
			// 1 mm ≈ 2.835 points on every line.
			assertEquals(7.2 / 2.54, LCInputTextAttributes.getTrackingForLine(i), 0.001);
			assertEquals(0, LCInputTextAttributes.getSpaceAfterLine(i), 0);
		}
	}

	@Test
	public void selezionaTuttoEvidenziaEApplicaIlCorpoATutte() throws Exception {
		m = nuova();
		InputPanelLimitedPossibilities in = input(m);
		List<JTextPane> r = righe(m);
		scrivi(r.get(0), "uno");
		scrivi(r.get(3), "quattro");
		sulEDT(() -> {
			m.mniSelectAll.doClick();
			return null;
		});
		for (JTextPane p : r) {
			javax.swing.text.Highlighter.Highlight[] h = p.getHighlighter().getHighlights();
			// Exactly one highlight per line, drawn by the program's own painter.
			assertEquals(1, h.length);
			assertTrue(h[0].getPainter() instanceof LCHighlightPainter);
			// It ends at the document's end, so the whole line is highlighted, an empty one
			// included.
			assertEquals(p.getDocument().getLength(), h[0].getEndOffset());
		}
		sulEDT(() -> {
			in.cmbSize.setSelectedIndex(1);
			return null;
		});
		// The larger size reaches lines that were not focused.
		assertEquals("DejaVu Sans Mono", StyleConstants.getFontFamily(attributi(r.get(0), 0)));
		assertEquals("DejaVu Sans Mono", StyleConstants.getFontFamily(attributi(r.get(3), 0)));
	}
}
