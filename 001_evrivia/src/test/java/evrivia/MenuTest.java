/*
 * Tests the menu commands: new document with its confirmation, cancelled exit, language choice and
 * its file, the fallback language list, the help sets and the About dialog. Commands that open
 * modal dialogs start with avviaPiuTardi so the test thread stays free, and dialogo and premi then
 * find the dialog and answer it. The language tests change languages/userLocale.txt and the
 * user.dir property; both are restored in finally blocks and followed by a fresh init, so later
 * tests see Italian again.
 */
package evrivia;

import static evrivia.Finestra.*;
import static org.junit.Assert.*;

import evrivia.graphics.About;
import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

/** New document, exit, language, help, about. */
public class MenuTest {

	private Main m;

	@After
	public void chiudi() throws Exception {
		Finestra.chiudi(m);
	}

	@Test
	public void nuovoDocumento() throws Exception {
		m = nuova();
		scrivi(righe(m).get(0), "testo");
		// Started later, so the modal confirmation does not block the test thread.
		avviaPiuTardi(m.btnNew);
		// Cancelling keeps the typed text.
		premi(dialogo(), "Annulla");
		assertEquals("testo", righe(m).get(0).getText());
		avviaPiuTardi(m.btnNew);
		JDialog d = dialogo();
		assertEquals("Evrivia", d.getTitle());
		premi(d, "OK");
		// Still one input panel: the new document replaces the old one and is not added beside it.
		assertEquals(1, trova(m.getContentPane(), evrivia.graphics.InputPanelLimitedPossibilities.class).size());
		for (JTextPane p : righe(m)) {
			assertEquals("", p.getText());
		}
		assertEquals("Esci", m.btnClose.getText());
	}

	@Test
	public void uscitaAnnullataTieneLaFinestra() throws Exception {
		m = nuova();
		avviaPiuTardi(m.btnClose);
		premi(dialogo(), "Annulla");
		assertTrue(m.isShowing());
	}

	@Test
	public void sceltaDellaLingua() throws Exception {
		m = nuova();
		File file = new File("languages/userLocale.txt");
		// Saved so the file can be restored afterwards.
		String prima = new String(Files.readAllBytes(file.toPath()));
		try {
			avviaPiuTardi(m.mniSetupLanguage);
			JDialog d = dialogo();
			assertEquals("Lingua", d.getTitle());
			JList l = trova(d.getContentPane(), JList.class).get(0);
			assertEquals("italiano (Italia)", l.getSelectedValue());
			sulEDT(() -> {
				// Index 1 is the English entry, as the file written below shows.
				l.setSelectedIndex(1);
				return null;
			});
			premi(d, "OK");
			// A second dialog follows the choice and also needs OK.
			premi(dialogo(), "OK");
			// The file holds only the locale code.
			assertEquals("en_GB", new String(Files.readAllBytes(file.toPath())));
			// The next start reads the file.
			LCInternationalization.init();
			assertEquals(new Locale("en", "GB"), LCInternationalization.getLocale());
			assertEquals("Cancel", LCInternationalization.getValue("Messages", "btnCancel"));
			assertEquals("page 2 of 3", LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { 2, 3 }));
			assertEquals("New", LCInternationalization.getValue("Main", "mniNew@setText"));
		} finally {
			// Restores the file, and the next line re-reads it, so later tests run in Italian.
			Files.write(file.toPath(), prima.getBytes());
			LCInternationalization.init();
		}
		assertEquals("Annulla", LCInternationalization.getValue("Messages", "btnCancel"));
	}

	@Test
	public void linguaSceltaSenzaIlFileDelleLingue() throws Exception {
		// A temporary folder with an empty languages folder, and so no list of supported locales.
		File cartella = Files.createTempDirectory("evrivia").toFile();
		new File(cartella, "languages").mkdir();
		String dir = System.getProperty("user.dir");
		try {
			// The written file under this folder shows that init resolves languages/ against
			// user.dir.
			System.setProperty("user.dir", cartella.getPath());
			LCInternationalization.init();
			// Without supportedLocales.txt the list offers English and Italian, and the choice is written.
			int inglese = LCInternationalization.getSupportedLocales().indexOf(Locale.ENGLISH.getDisplayName());
			LCInternationalization.setUserLocale(inglese);
			assertEquals("en_GB", new String(Files.readAllBytes(new File(cartella, "languages/userLocale.txt").toPath())));
		} finally {
			System.setProperty("user.dir", dir);
			LCInternationalization.init();
		}
	}

	@Test
	public void guidaInItalianoEInInglese() throws Exception {
		m = nuova();
		// createHelp found the help set and hooked the broker to the menu item.
		assertTrue(m.mniHelpContent.getActionListeners()[0] instanceof CSH.DisplayHelpFromSource);
		assertEquals("LCEvriviaHelp_it.hs", LCStartSetup.helpHS);
		for (String lingua : new String[] { "it", "en" }) {
			// Finds each language's help set with its locale.
			URL url = HelpSet.findHelpSet(LCStartSetup.classLoader, "LCEvriviaHelp_" + lingua + ".hs", new Locale(lingua));
			HelpSet hs = new HelpSet(LCStartSetup.classLoader, url);
			URL home = hs.getCombinedMap().getURLFromID(hs.getHomeID());
			// The home ID must resolve to help/<language>/home.html.
			assertTrue(home.toString(), home.toString().endsWith("help/" + lingua + "/home.html"));
			assertTrue(new String(home.openStream().readAllBytes()).contains("Evrivia"));
		}
		// The default help set is found too.
		assertNotNull(HelpSet.findHelpSet(LCStartSetup.classLoader, LCStartSetup.defaultHelpHS));
	}

	@Test
	public void informazioniSu() throws Exception {
		m = nuova();
		avviaPiuTardi(m.mniAbout);
		JDialog d = dialogo();
		// The dialog must be About, not some other dialog.
		assertTrue(d instanceof About);
		assertEquals("Informazioni su Evrivia", d.getTitle());
		assertEquals("Evrivia", trova(d.getContentPane(), JLabel.class).get(0).getText());
		premi(d, "OK");
		// OK disposes the dialog, so it no longer shows.
		assertFalse(d.isShowing());
	}
}
