package evrivia;

import evrivia.graphics.About;
import evrivia.graphics.AnteprimaPanel;
import evrivia.graphics.InputPanelLimitedPossibilities;
import evrivia.graphics.SelectLanguage;
import evrivia.print.LCPrintSetup;
import evrivia.utility.LCInputTextAttributes;
import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.text.StyledDocument;

/**
 * Classe Main - Main di Evrivia.
 */
public class Main extends JFrame {

	/** Riferimento statico alla stessa finestra (JFrame), utilizzato nei messaggi per posizionare JOptionPane al centro di essa. */
	private static JFrame f;

	// Riferimenti ai pannelli di anteprima e di input (il pannello di anteprima non e' ancora stato creato).
	private AnteprimaPanel anteprimaPanel = null;
	/**
	 * Holds the text being edited. addInputPanel replaces it, and the previous text is lost with
	 * it.
	 */
	private InputPanelLimitedPossibilities inputPanel = null;
	private JButton closeButton = null;

	/** Titolo della finestra (JFrame) di Evrivia. */
	private String name;

	private GridBagConstraints gridBagConstraints;

	/** Riferimento all'HelpSet di Evrivia. */
	private HelpSet mainHS = null;

	/** Riferimento all'HelpBroker di Evrivia. */
	private HelpBroker mainHB;

	/** Cursore di default. */
	private Cursor defa = Cursor.getDefaultCursor();

	/** Cursore di attesa (utilizzato durante la stampa). */
	private Cursor wait = new Cursor(Cursor.WAIT_CURSOR);

	// Variabili dove memorizzare i riferimenti alle azioni: servono per 'interrogare', nel caso di menu ed app-bar.
	private Action newAction;
	private Action previewAction;
	private Action printAction;
	private Action closeAction;
	private Action upAction;
	private Action downAction;
	private Action rightAction;
	private Action leftAction;
	private Action exitAction;

	// Pulsanti della tool-bar.
	public JButton btnClose;
	public JButton btnDown;
	public JButton btnLeft;
	public JButton btnNew;
	public JButton btnPreview;
	public JButton btnPrint;
	public JButton btnRight;
	public JButton btnUp;

	/**
	 * Hidden in the constructor but kept in the Tools menu. Its selection tracks
	 * LCInputTextAttributes.kern.
	 */
	public JCheckBoxMenuItem cbmniKerning;

	private JPanel jPanel1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator4;

	/** Voce di menu'. */
	public JMenuItem mniAbout;

	/** Voce di menu'. */
	public JMenuItem mniDown;

	/** Voce di menu'. */
	public JMenuItem mniExit;

	/** Voce di menu'. */
	public JMenuItem mniHelpContent;

	/** Voce di menu'. */
	public JMenuItem mniLeft;

	/** Voce di menu'. */
	public JMenuItem mniNew;

	/** Voce di menu'. */
	public JMenuItem mniPreview;

	/** Voce di menu'. */
	public JMenuItem mniPrint;

	/** Voce di menu'. */
	public JMenuItem mniRight;

	/** Voce di menu'. */
	public JMenuItem mniSelectAll;

	/** Voce di menu' per la selezione della lingua. */
	public JMenuItem mniSetupLanguage;

	public JMenuItem mniSetupPage;

	/** Voce di menu'. */
	public JMenuItem mniUp;

	private JMenuBar mnuBar;

	public JMenu mnuFile;
	public JMenu mnuHelp;
	public JMenu mnuPage;
	public JMenu mnuTools;
	private JPanel pnlToolBars;
	private JSeparator sepDirections;

	/** Tool-bar con i pulsanti comuni. */
	private JToolBar tlbCommon;

	/**
	 * Costruttore di "Main".
	 * <p>
	 * Prepara la finestra con tutte le componenti e si occupa delle inizializzazioni di Evrivia.
	 */
	public Main(String _name) {
		super(_name);
		name = _name;
		setTitle(name);

		// The actions must exist before initComponents, because every button and menu item is
		// bound to one of them there.
		setActions();

		initComponents();

		// Needs every menu item and button created by initComponents. It must also run before
		// myInit, which reads the texts it sets.
		LCInternationalization.setLocalText(this);

		myInit();

		repaint();

		inputPanel.requestFocusInWindow();
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				// Every time the window is activated, keyboard focus goes back to the input
				// panel's text pane.
				inputPanel.currentTextPane.requestFocusInWindow();
			}
		});
		addComponentListener(new ComponentAdapter() {
			// The size the user chooses is saved in LCStartSetup and becomes the preferred size.
			// Because of this, the pack() calls made when switching between input and preview keep
			// the user's size instead of shrinking the window to fit its contents.
			public void componentResized(ComponentEvent e) {
				Component c = e.getComponent();
				LCStartSetup.setFrameDimension(c.getSize());
				c.setPreferredSize(LCStartSetup.getFrameDimension());
			}
		});

		// The item is hidden after myInit has set its selection. It still mirrors
		// LCInputTextAttributes.kern.
		cbmniKerning.setVisible(false);
	}

	/**
	 * Metodo di inizializzazioni generiche.
	 * <p>
	 * Si occupa di aggiungere gli oggetti (pannelli) con cui interagisce l'utente (l'area di input) e di preparare l'help. Richiama anche la inizializzazione del formato pagina di
	 * "LCPrintSetup".
	 */
	public void myInit() {
		// Runs first, so a page format exists before any preview or print action reads it.
		LCPrintSetup.setPageFormat();

		addInputPanel();

		setDisabledPressedImages();

		// Runs after LCInternationalization.setLocalText, so the tooltips copy the translated menu
		// texts rather than the Italian defaults set in initComponents.
		setShortDescriptionOfAction();

		// Also depends on localization having run, because each menu mnemonic is the first
		// character of the translated menu text.
		setMenuesMnemonics();

		createHelp();
		/** Si procede a selezionare il cb di kerning, a seconda del valore di kerning impostato al lancio dell'applicazione. */
		cbmniKerning.setSelected(LCInputTextAttributes.kern);
	}

	/**
	 * Prepara le icone da visualizzare quando il pulsante o la voce di menu' di una azione e' disabilitato.
	 */
	private void setDisabledPressedImages() {
		ImageIcon icon;
		icon = createIcon("new_document_16_d.gif");
		btnNew.setDisabledIcon(icon);
		mniNew.setDisabledIcon(icon);
		icon = createIcon("print_preview_16_d.gif");
		btnPreview.setDisabledIcon(icon);
		mniPreview.setDisabledIcon(icon);
		icon = createIcon("print_16_d.gif");
		btnPrint.setDisabledIcon(icon);
		mniPrint.setDisabledIcon(icon);
		icon = createIcon("arrowup_green_16_d.gif");
		btnUp.setDisabledIcon(icon);
		mniUp.setDisabledIcon(icon);
		icon = createIcon("arrowdown_green_16_d.gif");
		btnDown.setDisabledIcon(icon);
		mniDown.setDisabledIcon(icon);
		icon = createIcon("arrowleft_green_16_d.gif");
		btnLeft.setDisabledIcon(icon);
		mniLeft.setDisabledIcon(icon);
		icon = createIcon("arrowright_green_16_d.gif");
		btnRight.setDisabledIcon(icon);
		mniRight.setDisabledIcon(icon);
	}

	/** Inizializzazione del 'ShortDescription' per tutte le azioni. */
	private void setShortDescriptionOfAction() {
		newAction.putValue(Action.SHORT_DESCRIPTION, mniNew.getText());
		previewAction.putValue(Action.SHORT_DESCRIPTION, mniPreview.getText());
		printAction.putValue(Action.SHORT_DESCRIPTION, mniPrint.getText());
		// At this point btnClose is still bound to exitAction, so its text is the exit label; the
		// close action takes the label that btnClose shows in the preview.
		closeAction.putValue(Action.SHORT_DESCRIPTION, LCInternationalization.getValue("Messages", "btnClose"));
		exitAction.putValue(Action.SHORT_DESCRIPTION, btnClose.getText());
		upAction.putValue(Action.SHORT_DESCRIPTION, mniUp.getText());
		downAction.putValue(Action.SHORT_DESCRIPTION, mniDown.getText());
		leftAction.putValue(Action.SHORT_DESCRIPTION, mniLeft.getText());
		rightAction.putValue(Action.SHORT_DESCRIPTION, mniRight.getText());
	}

	/**
	 * Si occupa di creare le azioni relative ai vari menu di Evrivia.
	 * <p>
	 * Siccome le voci di menu' sono collegate ad azioni, e quindi anche i pulsanti della tool-bar, anche la voce "Esci" ha un'azione...
	 */
	private void setActions() {
		// The actions carry empty names. Visible labels come from the setText calls in
		// initComponents and from localization, while tooltips are copied later from the menu
		// texts. Shortcuts are Ctrl+N, Ctrl+A, Ctrl+P, Ctrl+U, Ctrl+D, Ctrl+L, Ctrl+R and Ctrl+E.
		newAction = new NewAction("", createIcon("new_document_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		previewAction = new PreviewAction("", createIcon("print_preview_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		printAction = new PrintAction("", createIcon("print_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		// The close action has a mnemonic (C) but no icon or accelerator.
		closeAction = new CloseAction("", new Integer(KeyEvent.VK_C));
		upAction = new UpAction("", createIcon("arrowup_green_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK));
		downAction = new DownAction("", createIcon("arrowdown_green_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		leftAction = new LeftAction("", createIcon("arrowleft_green_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		rightAction = new RightAction("", createIcon("arrowright_green_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		exitAction = new ExitAction("", createIcon("delete_x_16.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
	}

	/** Inizializzazione dei 'mnemonics' per tutti i menu' e le voci di menu'. */
	private void setMenuesMnemonics() {
		// I menu' 'top' sono sempre presenti nella app-bar.
		mnuFile.setMnemonic(mnuFile.getText().charAt(0));
		// Each menu text must be non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
		// The help menu's text starts as "?", so its mnemonic is that character unless the
		// translation replaces it.
		mnuPage.setMnemonic(mnuPage.getText().charAt(0));
		mnuTools.setMnemonic(mnuTools.getText().charAt(0));
		mnuHelp.setMnemonic(mnuHelp.getText().charAt(0));
		// Acceleratori per le altre voci di menu'.
		mniSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, ActionEvent.CTRL_MASK));
		mniSetupPage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, ActionEvent.CTRL_MASK));
		mniSetupLanguage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.CTRL_MASK));
		mniHelpContent.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, ActionEvent.CTRL_MASK));
		cbmniKerning.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, ActionEvent.CTRL_MASK));
	}

	/** Restituisce l'immagine specificata dal nome del file */
	private ImageIcon createIcon(String imageName) {
		// The leading slash resolves the name from the classpath root, not from the evrivia
		// package. Each named icon must exist there, or getResource returns null and no image is
		// loaded.
		return new ImageIcon(getClass().getResource("/icons/16x16/" + imageName));
	}

	/**
	 * Sposta il frame al centro dello schermo.
	 * <p>
	 * Questo modo di operare non permette di tenere conto dello spazio occupato da porzioni fisse dello schermo "non riservate", per esempio le icone sul desktop stesso o la barra di
	 * sistema!
	 */
	public void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		// For example, a 1920x1080 screen and an 800x600 frame give a location of (560, 240). A
		// frame larger than the screen gets negative coordinates.
		int x = (screenSize.width - frameSize.width) / 2;
		int y = (screenSize.height - frameSize.height) / 2;
		setLocation(x, y);
	}

	/**
	 * Crea le classi per la preparazione del sistema di help.
	 * <p>
	 * Questo metodo apre l'HelpSet ed utilizza gli oggetti JavaHelp per collegare la finestra di aiuto alla relativa voce di menu'.
	 */
	private void createHelp() {
		ClassLoader cl = LCStartSetup.classLoader;
		try {
			// Cerca l'HelpSet per la lingua corrente.
			URL hsURL = HelpSet.findHelpSet(cl, LCStartSetup.helpHS, LCInternationalization.getLocale());
			mainHS = new HelpSet(cl, hsURL);
		} catch (Exception ev) {
			try {
				// HelpSet localizzato non trovato: si ripiega su quello di default.
				URL hsURL = HelpSet.findHelpSet(cl, LCStartSetup.defaultHelpHS);
				mainHS = new HelpSet(cl, hsURL);
			} catch (Exception e) {
				System.out.println("Main.createHelp: HelpSet " + LCStartSetup.defaultHelpHS + " not found, error message: " + e.getMessage());
				System.err.println("Main.createHelp: HelpSet " + LCStartSetup.defaultHelpHS + " not found, error message: " + e.getMessage());
				// When both lookups fail, mainHB stays null and the help menu item gets no
				// listener.
				return;
			}
			// This message is printed only after the default HelpSet has loaded successfully.
			System.out.println("Main.createHelp: HelpSet " + LCStartSetup.helpHS + " not found, error message: " + ev.getMessage());
			System.err.println("Main.createHelp: HelpSet " + LCStartSetup.helpHS + " not found, error message: " + ev.getMessage());
		}
		// Reached only when one of the two HelpSets has loaded.
		mainHB = mainHS.createHelpBroker();
		// Clicking the help item opens the JavaHelp window through the broker.
		mniHelpContent.addActionListener(new CSH.DisplayHelpFromSource(mainHB));
	}

	/**
	 * Inizializzazione delle componenti GUI del Main.
	 */
	private void initComponents() {
		pnlToolBars = new JPanel();
		tlbCommon = new JToolBar();
		btnNew = new JButton();
		btnPreview = new JButton();
		btnPrint = new JButton();
		btnLeft = new JButton();
		btnRight = new JButton();
		btnUp = new JButton();
		btnDown = new JButton();
		jPanel1 = new JPanel();
		btnClose = new JButton();
		mnuBar = new JMenuBar();
		mnuFile = new JMenu();
		mniNew = new JMenuItem();
		jSeparator2 = new JSeparator();
		mniExit = new JMenuItem();
		mnuPage = new JMenu();
		mniSelectAll = new JMenuItem();
		mniSetupPage = new JMenuItem();
		jSeparator1 = new JSeparator();
		mniPreview = new JMenuItem();
		mniPrint = new JMenuItem();
		sepDirections = new JSeparator();
		mniLeft = new JMenuItem();
		mniRight = new JMenuItem();
		mniUp = new JMenuItem();
		mniDown = new JMenuItem();
		mnuTools = new JMenu();
		mniSetupLanguage = new JMenuItem();
		cbmniKerning = new JCheckBoxMenuItem();
		mnuHelp = new JMenu();
		mniHelpContent = new JMenuItem();
		jSeparator4 = new JSeparator();
		mniAbout = new JMenuItem();

		getContentPane().setLayout(new GridBagLayout());

		// The frame ignores the close box by itself. The listener below routes it through
		// exitAction, so closing the window asks for the same confirmation as "Esci".
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		// ------------------------------------------------------------
		pnlToolBars.setLayout(new GridBagLayout());

		// The toolbar cannot be dragged out, so it stays in its grid cell.
		tlbCommon.setFloatable(false);
		btnNew.setAction(newAction);
		tlbCommon.add(btnNew);
		btnPreview.setAction(previewAction);
		tlbCommon.add(btnPreview);
		btnPrint.setAction(printAction);
		tlbCommon.add(btnPrint);
		btnLeft.setAction(leftAction);
		tlbCommon.add(btnLeft);
		btnRight.setAction(rightAction);
		tlbCommon.add(btnRight);
		btnUp.setAction(upAction);
		tlbCommon.add(btnUp);
		btnDown.setAction(downAction);
		tlbCommon.add(btnDown);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		pnlToolBars.add(tlbCommon, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		// Insets are 1 pixel on top, 5 on each side and none at the bottom.
		jPanel1.setBorder(new EmptyBorder(new Insets(1, // top
				5, // left
				0, // bottom
				5))); // right

		btnClose.setAction(exitAction);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
		// With weightx 1 and a line-end anchor, the close button stays at the right edge of
		// jPanel1.
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(btnClose, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// Column 2 takes all extra width and fills it, which pushes jPanel1 and the close button
		// to the far right of the toolbar row.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.weightx = 1.0;
		pnlToolBars.add(jPanel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		// The toolbar row takes only a small share of any extra height.
		gridBagConstraints.weighty = 0.01;
		getContentPane().add(pnlToolBars, gridBagConstraints);

		// ------------------------------------------------------------
		mnuFile.setText("File");
		mniNew.setAction(newAction);
		// Each setText after setAction replaces the empty name copied from the action.
		// Localization may overwrite it again.
		mniNew.setText("Nuovo");
		mnuFile.add(mniNew);

		mnuFile.add(jSeparator2);

		mniExit.setAction(exitAction);
		mniExit.setText("Esci");
		mnuFile.add(mniExit);

		mnuBar.add(mnuFile);

		mnuPage.setText("Pagina");
		mniSelectAll.setText("Seleziona tutto");
		mniSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniSelectAllActionPerformed(evt);
			}
		});

		mnuPage.add(mniSelectAll);

		mniSetupPage.setText("Imposta...");
		mniSetupPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniSetupPageActionPerformed(evt);
			}
		});

		mnuPage.add(mniSetupPage);

		mnuPage.add(jSeparator1);

		mniPreview.setAction(previewAction);
		mnuPage.add(mniPreview);

		mniPrint.setAction(printAction);
		mniPrint.setText("Stampa...");
		mnuPage.add(mniPrint);

		mnuPage.add(sepDirections);

		mniLeft.setAction(leftAction);
		mniLeft.setText("A sinistra");
		mnuPage.add(mniLeft);

		mniRight.setAction(rightAction);
		mniRight.setText("A destra");
		mnuPage.add(mniRight);

		mniUp.setAction(upAction);
		mniUp.setText("Sopra");
		mnuPage.add(mniUp);

		mniDown.setAction(downAction);
		mniDown.setText("Sotto");
		mnuPage.add(mniDown);

		mnuBar.add(mnuPage);

		mnuTools.setText("Strumenti");
		mniSetupLanguage.setText("Imposta lingua...");
		mniSetupLanguage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniSetupLanguageActionPerformed(evt);
			}
		});

		mnuTools.add(mniSetupLanguage);

		cbmniKerning.setText("Crenatura caratteri");
		cbmniKerning.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbmniKerningActionPerformed(evt);
			}
		});
		mnuTools.add(cbmniKerning);

		mnuBar.add(mnuTools);

		mnuHelp.setText("?");

		mniHelpContent.setText("Guida in linea");

		mnuHelp.add(mniHelpContent);

		mnuHelp.add(jSeparator4);

		mniAbout.setText("Informazioni su Evrivia");
		mniAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mniAboutActionPerformed(evt);
			}
		});
		mnuHelp.add(mniAbout);
		mnuBar.add(mnuHelp);
		setJMenuBar(mnuBar);
	}

	// ------------------------------------------------------------
	class IconPropertyChange implements PropertyChangeListener {
		ImageIcon icon;

		public IconPropertyChange(ImageIcon icon) {
			this.icon = icon;
		}

		public void propertyChange(PropertyChangeEvent e) {
			if (e.getPropertyName().equals("disabledIcon")) {
			}
		}
	}

	// ------------------------------------------------------------
	private void mniAboutActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniAboutActionPerformed
		new About(this, true).setVisible(true);
	}// GEN-LAST:event_mniAboutActionPerformed

	// ------------------------------------------------------------
	private void cbmniKerningActionPerformed(ActionEvent evt) {
		// The flag is stored before the try, so it takes effect even when no preview is shown; the
		// next preview is built with it.
		LCInputTextAttributes.kern = cbmniKerning.isSelected();
		if (!btnClose.getAction().equals(closeAction)) {
			return;
		}
		try {
			// Rebuilds the page layout with the new kerning value.
			anteprimaPanel.recalculateForNewKerningValue();
			/** Riporta l'anteprimaPanel alla prima pagina. */
			while (anteprimaPanel.ifPreviousPageUP()) {
				anteprimaPanel.previousPageUP();
			}
			// The vertical reset runs first and the horizontal reset second, so the preview ends
			// on page 1. The title then reports 1 of the total.
			while (anteprimaPanel.ifPreviousPagetotheLeft()) {
				anteprimaPanel.previousPagetotheLeft();
			}
			// The counter restarts at 1 because the loops above return to the first page.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { 1, anteprimaPanel.getTotalNumberOfPages() }));

			downAction.setEnabled(anteprimaPanel.ifNextPageDown());
			upAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			repaint();
		} catch (Exception e) {
		}
	}

	// ------------------------------------------------------------
	private void formWindowClosing(WindowEvent evt) {// GEN-FIRST:event_formWindowClosing
		// The forwarded event uses the frame as its source. ExitAction does not read the source.
		exitAction.actionPerformed(new ActionEvent(evt.getSource(), evt.getID(), "close"));
	}// GEN-LAST:event_formWindowClosing

	// ------------------------------------------------------------
	private void mniSelectAllActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniSelectAllActionPerformed
		inputPanel.setAllSelected();
	}// GEN-LAST:event_mniSelectAllActionPerformed

	// ------------------------------------------------------------
	private void mniSetupLanguageActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniSetupLanguageActionPerformed
		new SelectLanguage(this, true).setVisible(true);
	}// GEN-LAST:event_mniSetupLanguageActionPerformed

	// ------------------------------------------------------------
	private void mniSetupPageActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniSetupPageActionPerformed
		PrinterJob pj = LCPrintSetup.getPrinterJob();
		LCPrintSetup.getPageFormat();
		// The chosen page settings are kept in the shared print attribute set. The dialog's return
		// value is not used.
		pj.pageDialog(LCPrintSetup.getPrintAttributes());
	}// GEN-LAST:event_mniSetupPageActionPerformed

	// ------------------------------------------------------------
	/**
	 * Il metodo main di Evrivia.
	 * <p>
	 * NB! L'istanza di "Main" e' una singola finestra che ospita sia il pannello di Anteprima sia quello di Input.
	 */
	public static void main(String args[]) {
		try {
			// Startup and frame creation run on the event dispatch thread. invokeLater returns at
			// once, so exceptions thrown inside run() are not caught here.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					LCStartSetup.init();
					// f is the parent used to center the confirmation dialogs, so it is set before
					// any action can run.
					f = new Main(LCInternationalization.getValue("Messages", "name"));
					f.setVisible(true);
				}
			});
		} catch (Exception e) {
			System.out.println("Error in Main.main: " + e.getMessage());
			System.err.println("Error in Main.main: " + e.getMessage());
		}
	}

	// ------------------------------------------------------------
	/** Definizione della classe che specifica l'azione di "anteprima". */
	class AnteprimaAction extends AbstractAction {
		/**
		 * Unlike the other page actions, this one stores a mnemonic rather than an accelerator.
		 */
		public AnteprimaAction(String text, ImageIcon icon, Integer mnemonic) {
			super(text, icon);
			putValue(MNEMONIC_KEY, mnemonic);
		}

		public void actionPerformed(ActionEvent e) {
			tlbCommon.remove(inputPanel.tlbTextAttributes);
			getContentPane().remove(inputPanel);

			StyledDocument doc = inputPanel.getStyledDocument();
			// crea la finestra di anteprima.
			anteprimaPanel = new AnteprimaPanel(doc, LCPrintSetup.getPageFormat(), Main.this.getGraphics(), inputPanel.getCatalogFontName());
			// The preview's attribute toolbar is shown in the shared toolbar in place of the input
			// panel's.
			tlbCommon.add(anteprimaPanel.tlbTextAttributes);
			// The panel's own copy of the toolbar is taken out, so it does not appear inside the
			// preview as well.
			anteprimaPanel.remove(anteprimaPanel.tlbTextAttributes);
			// ------------------------------------------------------------
			getContentPane().add(anteprimaPanel, LCStartSetup.getPanelGridBagConstraints());
			// Si imposta il titolo iniziale con il messaggio ripulito.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { 1, anteprimaPanel.getTotalNumberOfPages() }));
			// Si "intercetta" il pulsante di chiusura della finestra.
			btnClose.setActionCommand("closeAnteprima");
			btnPrint.setActionCommand("printFromAnteprima");
			mniSelectAll.setEnabled(false);
			sepDirections.setVisible(true);
			btnUp.setVisible(true);
			mniUp.setVisible(true);
			btnDown.setVisible(true);
			mniDown.setVisible(true);
			btnLeft.setVisible(true);
			mniLeft.setVisible(true);
			btnRight.setVisible(true);
			mniRight.setVisible(true);
			previewAction.setEnabled(false);
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			downAction.setEnabled(anteprimaPanel.ifNextPageDown());
			previewAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
			validate();
			pack();
			anteprimaPanel.requestFocusInWindow();
		}
	}

	/**
	 * Aggiunge l'area di input alla finestra di Evrivia.
	 */
	private void addInputPanel() {
		// Called at startup, when inputPanel is null, and by NewAction. Each call builds a fresh
		// input panel, so the previous text is discarded.
		if (inputPanel != null) {
			getContentPane().remove(inputPanel);
		}
		inputPanel = new InputPanelLimitedPossibilities();
		// The panel's text-attribute toolbar is taken out of the panel. addInputComponents then
		// shows it in the shared toolbar instead.
		inputPanel.remove(inputPanel.tlbTextAttributes);
		addInputComponents();
	}

	/**
	 * Inserisce l'area di input nella finestra e ripristina lo stato di menu' e pulsanti per la modalita' di input.
	 */
	private void addInputComponents() {
		tlbCommon.add(inputPanel.tlbTextAttributes);
		// L'anteprima e' possibile anche se l'area di input e' vuota.
		previewAction.setEnabled(true);
		// Restores the input-mode layout. Page navigation items and buttons are hidden, and
		// previewing is allowed again.
		mnuPage.setVisible(true);
		mniSelectAll.setEnabled(true);
		sepDirections.setVisible(false);
		mniUp.setVisible(false);
		mniDown.setVisible(false);
		mniLeft.setVisible(false);
		mniRight.setVisible(false);
		btnPreview.setVisible(true);
		btnPrint.setVisible(true);
		btnClose.setVisible(true);
		btnUp.setVisible(false);
		btnDown.setVisible(false);
		btnLeft.setVisible(false);
		btnRight.setVisible(false);
		// Restoring exitAction puts the window back in input mode. setText must follow setAction,
		// which would otherwise leave the empty action name as the label.
		btnClose.setAction(exitAction);
		btnClose.setText(LCInternationalization.getValue("Messages", "btnExit"));
		// ------------------------------------------------------------
		getContentPane().add(inputPanel, LCStartSetup.getPanelGridBagConstraints());
		// Restores the saved frame size before pack(), so returning to input mode does not resize
		// the window.
		setPreferredSize(LCStartSetup.getFrameDimension());
		// Si imposta il titolo iniziale.
		setTitle(name);
		pack();
		repaint();
		inputPanel.requestFocusInWindow();
	}

	/**
	 * Classe interna all'oggetto "Main": azioni relative ai bottoni 'common' della tool-bar.
	 */
	class NewAction extends AbstractAction {
		public NewAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// Index 0 is OK and index 1 is Cancel. showOptionDialog returns the index of the
			// chosen button, or CLOSED_OPTION (-1) when the dialog is closed.
			Object[] options = { LCInternationalization.getValue("Messages", "btnOk"), LCInternationalization.getValue("Messages", "btnCancel") };
			int n = JOptionPane.showOptionDialog(f, LCInternationalization.getValue("Messages", "newMessage"), LCInternationalization.getValue("Messages", "name"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// Only OK (0) continues. Cancel and closing the dialog both leave the current document
			// untouched.
			switch (n) {
				case 1:
				case JOptionPane.CLOSED_OPTION:
					/** L'utente ha annullato o chiuso la richiesta di conferma.*/
					return;
				default:
			}

			// Propone un nuovo documento
			if (btnClose.getAction().equals(exitAction)) {
				tlbCommon.remove(inputPanel.tlbTextAttributes);
				getContentPane().remove(inputPanel);
			} else if (btnClose.getAction().equals(closeAction)) {
				// ------------------------------------------------------------
				tlbCommon.remove(anteprimaPanel.tlbTextAttributes);
				getContentPane().remove(anteprimaPanel);
			}
			// At this point both panels have already been removed, so addInputPanel only builds
			// and adds the new one.
			addInputPanel();
		}
	}

	// ----------------------------------------------------------------------
	/** Classe interna all'oggetto "Main": azioni relative al bottone di chiusura dell'anteprima. */
	class CloseAction extends AbstractAction {
		public CloseAction(String text, Integer mnemonic) {
			super(text);
			putValue(MNEMONIC_KEY, mnemonic);
		}

		public void actionPerformed(ActionEvent e) {
			// ------------------------------------------------------------Pannello di anteprima
			tlbCommon.remove(anteprimaPanel.tlbTextAttributes);
			getContentPane().remove(anteprimaPanel);
			addInputComponents();
		}
	}

	/** Classe interna all'oggetto "Main": azioni relative al bottone "Esci" e analogo 'common' della tool-bar. */
	class ExitAction extends AbstractAction {
		public ExitAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			Object[] options = { LCInternationalization.getValue("Messages", "btnOk"), LCInternationalization.getValue("Messages", "btnCancel") };
			int n = JOptionPane.showOptionDialog(f, LCInternationalization.getValue("Messages", "exitMessage"), LCInternationalization.getValue("Messages", "name"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// Closing the dialog returns CLOSED_OPTION and falls into default. Like Cancel, this
			// keeps the application running.
			switch (n) {
				case 0:
					/** L'utente ha confermato la richiesta.*/
					System.exit(0);
					break;
				case 1:
					/** L'utente ha annullato la richiesta: ritorna senza fare nulla. */
					return;
				default:
			}
		}
	}

	/** Classe interna all'oggetto "Main": azioni relative ai bottoni 'common' della tool-bar. */
	class PreviewAction extends AbstractAction {
		public PreviewAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			tlbCommon.remove(inputPanel.tlbTextAttributes);
			// The input panel is removed from the window but kept. Its document is reused by the
			// preview and shown again on close.
			getContentPane().remove(inputPanel);
			StyledDocument doc = inputPanel.getStyledDocument();
			// Crea la finestra di anteprima.
			anteprimaPanel = new AnteprimaPanel(doc, LCPrintSetup.getPageFormat(), Main.this.getGraphics(), inputPanel.getCatalogFontName());
			tlbCommon.add(anteprimaPanel.tlbTextAttributes);
			anteprimaPanel.remove(anteprimaPanel.tlbTextAttributes);
			getContentPane().add(anteprimaPanel, LCStartSetup.getPanelGridBagConstraints());
			// Si imposta il titolo iniziale con il messaggio ripulito.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { 1, anteprimaPanel.getTotalNumberOfPages() }));
			// Si "intercetta" il pulsante di chiusura della finestra.
			btnClose.setAction(closeAction);
			btnClose.setText(LCInternationalization.getValue("Messages", "btnClose"));
			mniSelectAll.setEnabled(false);
			sepDirections.setVisible(true);
			btnUp.setVisible(true);
			mniUp.setVisible(true);
			btnDown.setVisible(true);
			mniDown.setVisible(true);
			btnLeft.setVisible(true);
			mniLeft.setVisible(true);
			btnRight.setVisible(true);
			mniRight.setVisible(true);
			previewAction.setEnabled(false);
			// These flags decide which arrows start enabled. For a single page, all four are
			// false.
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			downAction.setEnabled(anteprimaPanel.ifNextPageDown());
			upAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
			// validate() lays out the swapped content before pack() sizes the frame around it.
			validate();
			pack();
			anteprimaPanel.requestFocusInWindow();
		}
	}

	// -----------------------------------------------------------------------
	/** Classe interna all'oggetto "Main": azioni relative al bottone "Stampa" 'common' della toolBar */
	class PrintAction extends AbstractAction {
		public PrintAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// The wait cursor is shown only while print() runs.
			Main.this.setCursor(wait);
			/** Se e' attiva l'anteprima, la stampa viene effettuata direttamente a partire dal pannello di anteprima. */
			if (btnClose.getAction().equals(closeAction)) {
				anteprimaPanel.print();
			} else if (btnClose.getAction().equals(exitAction)) {
				StyledDocument doc = inputPanel.getStyledDocument();
				// Crea una finestra di anteprima "invisibile".
				anteprimaPanel = new AnteprimaPanel(doc, LCPrintSetup.getPageFormat(), Main.this.getGraphics(), inputPanel.getCatalogFontName());
				anteprimaPanel.print();
			}
			Main.this.setCursor(defa);
			// The page counter and the arrows belong to the preview; the editor keeps its title.
			if (btnClose.getAction().equals(closeAction)) {
				/** Riporta l'anteprimaPanel alla prima pagina. */
				while (anteprimaPanel.ifPreviousPageUP()) {
					anteprimaPanel.previousPageUP();
				}
				while (anteprimaPanel.ifPreviousPagetotheLeft()) {
					anteprimaPanel.previousPagetotheLeft();
				}
				setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { 1, anteprimaPanel.getTotalNumberOfPages() }));
				// ------------------------------------------------------------
				downAction.setEnabled(anteprimaPanel.ifNextPageDown());
				upAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
				rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
				leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			}
			repaint();
		}
	}

	// ----------------------------------------------------------------------
	/** Classe interna all'oggetto "Main": azioni relative al bottone "Su" 'common' della tool-bar. */
	class UpAction extends AbstractAction {
		public UpAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// ------------------------------------------------------------
			// Procede con il messaggio per l'aggiornamento del numero della pagina.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { anteprimaPanel.previousPageUP(), anteprimaPanel.getTotalNumberOfPages() }));
			// Every move re-reads availability in all four directions, so each arrow is disabled
			// at the edge of the page grid.
			downAction.setEnabled(anteprimaPanel.ifNextPageDown());
			upAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			repaint();
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * Classe interna all'oggetto "Main": azioni relative al bottone "Giu" 'common' della tool-bar.
	 */
	class DownAction extends AbstractAction {
		public DownAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// Procede con il messaggio per l'aggiornamento del numero della pagina.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { anteprimaPanel.nextPageDown(), anteprimaPanel.getTotalNumberOfPages() }));
			downAction.setEnabled(anteprimaPanel.ifNextPageDown());
			upAction.setEnabled(anteprimaPanel.ifPreviousPageUP());
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			repaint();
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * Classe interna all'oggetto "Main": azioni relative al bottone "Go To Left" 'common' della tool-bar.
	 */
	class LeftAction extends AbstractAction {
		public LeftAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// Procede con il messaggio per l'aggiornamento del numero della pagina.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { anteprimaPanel.previousPagetotheLeft(), anteprimaPanel.getTotalNumberOfPages() }));
			// A horizontal move only refreshes the left and right actions. The up and down actions
			// keep their previous state.
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			repaint();
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * Classe interna all'oggetto "Main": azioni relative al bottone "Go To Right" 'common' della tool-bar.
	 */
	class RightAction extends AbstractAction {
		public RightAction(String text, ImageIcon icon, KeyStroke accelerator) {
			super(text, icon);
			putValue(ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			// Procede con il messaggio per l'aggiornamento del numero della pagina.
			setTitle(name + " - " + LCInternationalization.prepareCompoundMessage("Messages", "pageCounterTitle", new Object[] { anteprimaPanel.nextPagetotheRight(), anteprimaPanel.getTotalNumberOfPages() }));
			rightAction.setEnabled(anteprimaPanel.ifNextPagetotheRight());
			leftAction.setEnabled(anteprimaPanel.ifPreviousPagetotheLeft());
			repaint();
		}
	}
}
