/*
 * Tests the preview through Main's buttons and the Finestra helpers: page count and title, zoom,
 * navigation between rows of pages, closing, printing each page, page-format changes and kerning.
 * Most tests build the same document: five lines at the catalog's larger size with a wide first
 * line, which the asserts show gives three pages in two rows. Swing calls run on the event thread
 * through sulEDT. Drawn widths are measured by painting a page panel into an image and finding its
 * rightmost dark pixel. The window in m and the static kerning flag are shared state that the
 * @After method resets.
 */
package evrivia;

import static evrivia.Finestra.*;
import static org.junit.Assert.*;

import evrivia.graphics.AnteprimaPanel;
import evrivia.graphics.InputPanelLimitedPossibilities;
import evrivia.graphics.LC2DGraphicsPanel;
import evrivia.print.LCPrintSetup;
import evrivia.print.LCPrintUtilities;
import evrivia.utility.LCInputTextAttributes;
import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

/** Preview, page navigation, closing the preview, printing the pages, kerning. */
public class AnteprimaTest {

	/**
	 * Set by each test through nuova and disposed after it.
	 */
	private Main m;

	@After
	public void chiudi() throws Exception {
		// kern is static, so a test that turns kerning off would otherwise leave it off for the
		// tests that follow.
		LCInputTextAttributes.kern = true;
		Finestra.chiudi(m);
	}

	/** Five lines at the catalog's larger size, the first wider than a page: two rows of pages, the first two pages wide. */
	private AnteprimaPanel anteprimaDiCinqueRighe() throws Exception {
		m = nuova();
		List<JTextPane> r = righe(m);
		scrivi(r.get(0), "ABCDEFGHIJKL");
		for (int i = 1; i < 5; i++) {
			scrivi(r.get(i), "x");
		}
		InputPanelLimitedPossibilities in = input(m);
		// Select all comes first so the size change reaches all five lines before the preview is
		// built.
		sulEDT(() -> {
			m.mniSelectAll.doClick();
			in.cmbSize.setSelectedIndex(1);
			m.btnPreview.doClick();
			return null;
		});
		return trova(m.getContentPane(), AnteprimaPanel.class).get(0);
	}

	private static LC2DGraphicsPanel pagine(AnteprimaPanel a) {
		return trova(a, LC2DGraphicsPanel.class).get(0);
	}

	/** The rightmost dark pixel, or -1 on a blank image. */
	private static int inchiostro(BufferedImage img) {
		// Stays -1 when no pixel is dark.
		int max = -1;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				// Only the blue byte is read; below 128 counts as ink.
				if ((img.getRGB(x, y) & 0xff) < 128) {
					// x grows in the outer loop, so the last hit is the largest x with any dark
					// pixel.
					max = x;
				}
			}
		}
		return max;
	}

	private static int larghezzaDisegnata(LC2DGraphicsPanel p) throws Exception {
		// Painting touches Swing state, so it runs on the event thread.
		return sulEDT(() -> {
			// The image matches the panel's size, so pixel columns are the panel's own
			// coordinates.
			BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			p.paint(g);
			g.dispose();
			return inchiostro(img);
		});
	}

	@Test
	public void anteprimaSuPiuPagineEZoom() throws Exception {
		AnteprimaPanel a = anteprimaDiCinqueRighe();
		// Three pages: two for the first row, one for the second.
		assertEquals(3, a.getTotalNumberOfPages());
		assertEquals("Evrivia - pagina 1 di 3", m.getTitle());
		assertEquals("Chiudi", m.btnClose.getText());
		assertFalse(m.btnPreview.isEnabled());
		// The zoom starts at 75%; 150% draws the glyphs twice as wide.
		assertEquals("75%", a.cmbZoom.getSelectedItem());
		int w75 = larghezzaDisegnata(pagine(a));
		sulEDT(() -> {
			// Selecting the item fires itemStateChanged, which rescales and repaints the pages.
			a.cmbZoom.setSelectedItem("150%");
			return null;
		});
		int w150 = larghezzaDisegnata(pagine(a));
		// Guards the ratio below against tiny widths, where rounding would dominate.
		assertTrue(w75 > 100);
		// 150% / 75% = 2; the 0.05 margin absorbs glyph rounding.
		assertEquals(2.0, (double) w150 / w75, 0.05);
		// A zoom text that does not parse gives the starting scale.
		assertEquals(0.75, LCInternationalization.getScale("zoom"), 0);
	}

	@Test
	public void senzaIlFileDelFontLeRigheTengonoLaLoroLarghezza() throws Exception {
		// With kerning off from the start, the missing font file can change nothing the page count
		// depends on.
		LCInputTextAttributes.kern = false;
		anteprimaDiCinqueRighe();
		String cartella = LCStartSetup.fontPath;
		try {
			// Without the font's file only the kerning is lost: the first row stays two pages wide.
			LCStartSetup.fontPath = cartella + "/manca";
			sulEDT(() -> {
				// Close and reopen, so the preview is rebuilt while the font path points to the
				// missing folder.
				m.btnClose.doClick();
				m.btnPreview.doClick();
				return null;
			});
			assertEquals("Evrivia - pagina 1 di 3", m.getTitle());
		} finally {
			// fontPath is static, so it is restored even when an assert fails.
			LCStartSetup.fontPath = cartella;
		}
	}

	@Test
	public void nuovoFormatoDellaPaginaTornaAllaPrima() throws Exception {
		LC2DGraphicsPanel p = pagine(anteprimaDiCinqueRighe());
		sulEDT(() -> {
			// Leaves the first page, so the reset to page one below is observable.
			m.btnDown.doClick();
			return null;
		});
		Paper carta = new Paper();
		// 2000 × 2000 points with the whole sheet printable is large enough for the document to
		// fit on one page.
		carta.setSize(2000, 2000);
		carta.setImageableArea(0, 0, 2000, 2000);
		PageFormat grande = new PageFormat();
		grande.setPaper(carta);
		sulEDT(() -> {
			p.recalculateForNewPageFormat(grande);
			return null;
		});
		assertEquals(1, p.getTotalNumberOfPages());
		// No row above means the panel is back on the first page.
		assertFalse(p.ifPreviousPageUP());
		assertTrue(larghezzaDisegnata(p) > 0);
	}

	@Test
	public void pressioneSullaSecondaRiga() throws Exception {
		LC2DGraphicsPanel p = pagine(anteprimaDiCinqueRighe());
		// The constructor is not accessible, so reflection is used; an inner class's constructor
		// takes the enclosing panel.
		Constructor<LC2DGraphicsPanel.LC2DGraphicsInteractor> c = LC2DGraphicsPanel.LC2DGraphicsInteractor.class.getDeclaredConstructor(LC2DGraphicsPanel.class);
		c.setAccessible(true);
		LC2DGraphicsPanel.LC2DGraphicsInteractor interattore = c.newInstance(p);
		// The containers are initialised before glyphs are added to them.
		interattore.initialiseGraphicalContainers();
		Font f = new Font("DejaVu Sans", Font.PLAIN, 40);
		for (int i = 0; i < 2; i++) {
			GlyphVector gv = f.createGlyphVector(new FontRenderContext(null, true, true), "AB");
			// Two lines of "AB" with baselines at y = 50 and y = 110.
			interattore.addToGraphicalContainers(gv.getOutline(0, 50 + 60 * i), gv);
		}
		// The glyph is sought in the line that was pressed, and the search ends at its last glyph.
		sulEDT(() -> {
			// A press at (10, 100) falls inside the second line's glyphs; the test passes if
			// mousePressed throws nothing.
			interattore.mousePressed(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 100, 1, false));
			return null;
		});
	}

	@Test
	public void navigazioneTraLePagine() throws Exception {
		anteprimaDiCinqueRighe();
		// On page 1 of 3, only right and down are open.
		assertTrue(m.btnRight.isEnabled());
		assertTrue(m.btnDown.isEnabled());
		assertFalse(m.btnLeft.isEnabled());
		assertFalse(m.btnUp.isEnabled());
		sulEDT(() -> {
			m.btnRight.doClick();
			return null;
		});
		assertEquals("Evrivia - pagina 2 di 3", m.getTitle());
		// Page 2 ends the first row.
		assertFalse(m.btnRight.isEnabled());
		assertTrue(m.btnLeft.isEnabled());
		// Down goes to the first page of the next row.
		sulEDT(() -> {
			m.btnDown.doClick();
			return null;
		});
		assertEquals("Evrivia - pagina 3 di 3", m.getTitle());
		assertFalse(m.btnDown.isEnabled());
		assertTrue(m.btnUp.isEnabled());
		// Page 3 is the first of its row, so left is closed.
		assertFalse(m.btnLeft.isEnabled());
		sulEDT(() -> {
			m.btnUp.doClick();
			return null;
		});
		assertEquals("Evrivia - pagina 1 di 3", m.getTitle());
		assertTrue(m.btnDown.isEnabled());
		assertTrue(m.btnRight.isEnabled());
	}

	@Test
	public void chiusuraDellAnteprimaTieneIlTesto() throws Exception {
		anteprimaDiCinqueRighe();
		sulEDT(() -> {
			m.btnClose.doClick();
			return null;
		});
		// Closing removes the preview panel from the window.
		assertTrue(trova(m.getContentPane(), AnteprimaPanel.class).isEmpty());
		assertEquals("Evrivia", m.getTitle());
		assertEquals("Esci", m.btnClose.getText());
		assertTrue(m.btnPreview.isEnabled());
		// The navigation arrows are hidden again.
		assertFalse(m.btnUp.isVisible());
		assertEquals("ABCDEFGHIJKL", righe(m).get(0).getText());
		assertEquals("x", righe(m).get(4).getText());
	}

	@Test
	public void stampaDiOgniPagina() throws Exception {
		AnteprimaPanel a = anteprimaDiCinqueRighe();
		// The page panel is printed as a Printable, straight into images, with no printer.
		LCPrintUtilities stampa = new LCPrintUtilities(pagine(a));
		PageFormat pf = LCPrintSetup.getPageFormat();
		for (int i = 0; i < 3; i++) {
			// One point per pixel, at the page format's size.
			BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// A BufferedImage's Graphics2D starts with white paint, so this clears the image to
			// white.
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			assertEquals(Printable.PAGE_EXISTS, stampa.print(g, pf, i));
			// Every page carries some ink.
			assertTrue("page " + i, inchiostro(img) >= 0);
		}
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// Index 3 is past the third page.
		assertEquals(Printable.NO_SUCH_PAGE, stampa.print(img.createGraphics(), pf, 3));
		// Saving the dialog's attributes keeps the job, and so the printer chosen in it.
		PrinterJob job = LCPrintSetup.getPrinterJob();
		LCPrintSetup.setPrintAttributes(LCPrintSetup.getPrintAttributes());
		assertSame(job, LCPrintSetup.getPrinterJob());
	}

	@Test
	public void stampaInOrizzontaleTieneIMargini() throws Exception {
		LCPrintSetup.setPageFormat();
		Paper carta = LCPrintSetup.getPageFormat().getPaper();
		// Points to millimetres: 72 points per inch and 25.4 mm per inch, so 595 points is about
		// 209.9 mm.
		float w = (float) carta.getWidth() / 72 * 25.4f;
		float h = (float) carta.getHeight() / 72 * 25.4f;
		// Left 20, top 5, right 10 and bottom 12 mm of the upright sheet, as the page dialog writes them.
		MediaPrintableArea area = new MediaPrintableArea(20, 5, w - 30, h - 17, MediaPrintableArea.MM);
		PrintRequestAttributeSet aset = LCPrintSetup.getPrintAttributes();
		assertEquals(OrientationRequested.LANDSCAPE, aset.get(OrientationRequested.class));
		aset.add(area);
		// Printing saves the attributes twice.
		LCPrintSetup.setPrintAttributes(aset);
		// The second save must not move the margins again.
		LCPrintSetup.setPrintAttributes(aset);
		MediaPrintableArea dopo = (MediaPrintableArea) LCPrintSetup.getPrintAttributes().get(MediaPrintableArea.class);
		// Equal to within 0.01 mm, in the order x, y, width, height.
		assertArrayEquals(area.getPrintableArea(MediaPrintableArea.MM), dopo.getPrintableArea(MediaPrintableArea.MM), 0.01f);
	}

	@Test
	public void crenaturaRestringeLaRiga() throws Exception {
		m = nuova();
		// Each adjacent pair in this word is a common kerning pair.
		scrivi(righe(m).get(0), "AVAWAT");
		sulEDT(() -> {
			m.btnPreview.doClick();
			return null;
		});
		LC2DGraphicsPanel p = pagine(trova(m.getContentPane(), AnteprimaPanel.class).get(0));
		assertTrue(m.cbmniKerning.isSelected());
		int conCrenatura = larghezzaDisegnata(p);
		// The hidden menu item still switches the kerning and recalculates the preview.
		sulEDT(() -> {
			m.cbmniKerning.doClick();
			return null;
		});
		assertFalse(LCInputTextAttributes.kern);
		int senza = larghezzaDisegnata(p);
		// Kerning must narrow the line by more than 5 pixels.
		assertTrue(conCrenatura + " < " + senza, conCrenatura < senza - 5);
	}
}
