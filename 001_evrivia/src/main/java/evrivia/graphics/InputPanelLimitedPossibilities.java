/*
 * Provides a five-line text editor panel with a toolbar for choosing a catalog font, a size,
 * letter spacing and line spacing. Each line is its own JTextPane with its own LCStyledDocument.
 * Caret, focus, item and property events keep the toolbar and the current line in step. Font and
 * size choices become Swing character attributes on the selected text, on all lines, or on the
 * input attributes of empty lines. Spacing values go to LCInputTextAttributes by line index, and
 * getStyledDocument joins the five lines into one styled document.
 */
package evrivia.graphics;

import evrivia.graphics.tools.LCHighlightPainter;
import evrivia.graphics.tools.LCStyledDocument;
import evrivia.utility.LCInputTextAttributes;
import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MaskFormatter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class InputPanelLimitedPossibilities extends javax.swing.JPanel implements ItemListener, FocusListener, PropertyChangeListener, CaretListener {

    /**
     * Maps a catalog font name to a List of three lists: index 0 holds the size labels shown in
     * cmbSize, index 1 the system font name for each size, and index 2 a size string per entry
     * that createCurrentFont divides by 6.
     */
    private Map fonts;
    /**
     * Index into the three per-font lists; set by cmbSize and reset to 0 whenever the catalog font
     * changes.
     */
    private int indexSizeSelected = 0;
    /**
     * Two characters, to fit the two-place "**" mask of the spacing fields; trimmed to "0" before
     * being passed to LCInputTextAttributes.
     */
    private String letterSpace = " 0";
    private String lineSpace = " 0";
    /**
     * Components that get this panel as FocusListener; the five text panes are appended by
     * setupTextPane before the listener is attached.
     */
    private List<JComponent> listOfComponentsWithFocusListener = new ArrayList<JComponent>();
    /**
     * Line panes in order txtp1..txtp5, so a pane's index here is the line number used with
     * LCInputTextAttributes.
     */
    private List<JTextPane> listOfJTextPanes = new ArrayList<JTextPane>();
    private LCHighlightPainter myHighlighter;
    public JTextPane currentTextPane = null;
    /**
     * Caret dot and mark from the last caretUpdate; equal values mean there is no selection.
     */
    private int dot = 0;
    private int mark = 0;
    /**
     * True when the last focus loss of a text pane was temporary, so focusGained keeps the
     * existing highlights.
     */
    private boolean ifOppositeComponentIsSelectAllItem = false;
    /**
     * Set while a change must apply to every line (after focusing cmbFont); cleared when a text
     * pane gains focus permanently.
     */
    private boolean selectAll = false;

    /**
     * Builds the components, wires listeners and documents, then applies localized texts to the
     * panel.
     */
    public InputPanelLimitedPossibilities() {
        initComponents();
        myInit();
        LCInternationalization.setLocalText(this);


    }

    /**
     * Wires the panel together; the order matters because cmbFont's item listener is attached
     * before any items are added. The first addItem selects that item and fires itemStateChanged,
     * which fills cmbSize and calls whenSizeIsChanged on all panes. So the documents,
     * myHighlighter and fonts must already exist at that point. The later setSelectedIndex(0) does
     * not change the selection and fires nothing.
     */
    public void myInit() {
        // Start on the first line so the handlers always have a current pane.
        currentTextPane = txtp1;
        ftfLineSpace.setText(lineSpace);
        ftfLetterSpace.setText(letterSpace);
        ftfLineSpace.addPropertyChangeListener("value", this);
        ftfLetterSpace.addPropertyChangeListener("value", this);
        listOfComponentsWithFocusListener.add(ftfLineSpace);
        listOfComponentsWithFocusListener.add(ftfLetterSpace);
        listOfComponentsWithFocusListener.add(cmbFont);
        listOfComponentsWithFocusListener.add(cmbSize);


        // Each line gets its own document, and each document is given this panel.
        setupTextPane(txtp1, new LCStyledDocument(this));

        setupTextPane(txtp2, new LCStyledDocument(this));
        setupTextPane(txtp3, new LCStyledDocument(this));


        setupTextPane(txtp4, new LCStyledDocument(this));

        setupTextPane(txtp5, new LCStyledDocument(this));

        // Highlights reuse the text selection color, so ranges kept marked while a toolbar control
        // has focus look like a selection.
        myHighlighter = new LCHighlightPainter(txtp1.getSelectionColor());

        fonts = LCStartSetup.getFonts();
        Object[] catalogFontName = fonts.keySet().toArray();
        cmbFont.addItemListener(this);
        cmbSize.addItemListener(this);
        for (int i = 0; i < catalogFontName.length; i++) {
            cmbFont.addItem(catalogFontName[i]);
        }
        cmbFont.setSelectedIndex(0);
        // Runs after setupTextPane, so the five panes get the focus listener as well as the four
        // toolbar controls.
        for (int i = 0; i < listOfComponentsWithFocusListener.size(); i++) {
            listOfComponentsWithFocusListener.get(i).addFocusListener(this);
        }
        // Passes the line count (5) and the trimmed default spacings ("0") as the starting
        // tracking values.
        LCInputTextAttributes.setInitialTracking(listOfJTextPanes.size(), ftfLetterSpace.getText().trim(), ftfLineSpace.getText().trim());
    }

    /**
     * Installs the document, registers caret tracking and adds the pane to both lists. It also
     * makes Enter a forward focus traversal key, so pressing Enter moves to the next component in
     * the focus chain instead of inserting a line break.
     */
    public void setupTextPane(JTextPane txtp, LCStyledDocument stdoc) {
        txtp.setDocument(stdoc);
        txtp.addCaretListener(this);

        listOfJTextPanes.add(txtp);
        listOfComponentsWithFocusListener.add(txtp);

        // The set returned by getFocusTraversalKeys cannot be modified, so it is copied before
        // Enter is added.
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        txtp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
    }

    /**
     * Creates the mask formatter for the spacing fields; only a space or a digit is accepted in
     * each position. With "**", a value is two characters such as " 0" or "12".
     */
    protected MaskFormatter createFormatter(String s) {
        MaskFormatter formatter = null;
        try {
            formatter = new MaskFormatter(s);
        } catch (java.text.ParseException exc) {
            System.out.println("InputPanelLimitedPossibilities.createFormatter: mask characters " + s + " are invalid, error message " + exc.getMessage());

            System.err.println("InputPanelLimitedPossibilities.createFormatter: mask characters " + s + " are invalid, error message " + exc.getMessage());

        }
        formatter.setValidCharacters(" 0123456789");
        return formatter;
    }

    /**
     * Joins the five lines into one document built on a fresh JTextPane, starting with the current
     * catalog font in black. Only the first paragraph of each line is read. Its element ranges run
     * through the paragraph's closing newline, so each line adds its text plus a newline, with
     * each run's attributes kept. Example: lines "ab", "c" and three empty ones give
     * "ab\nc\n\n\n\n". The final remove drops the last newline to leave "ab\nc\n\n\n".
     */
    public StyledDocument getStyledDocument() {
        JTextPane txtp = new JTextPane();
        Font f = createCurrentFont(cmbFont);
        StyledDocument stDoc = txtp.getStyledDocument();
        // The fresh pane's document is not an LCStyledDocument, so the cast inside
        // setJTextPaneFont throws and is ignored there; only the attribute setting takes effect.
        setJTextPaneFont(txtp, f, Color.black, 0, stDoc.getLength() + 1);
        AttributeSet attrs = null;
        int offset = 0;
        try {
            for (int i = 0; i < listOfJTextPanes.size(); i++) {
                StyledDocument doc = listOfJTextPanes.get(i).getStyledDocument();
                Element paragraph = doc.getParagraphElement(0);
                for (int j = 0; j < paragraph.getElementCount(); j++) {
                    Element el = paragraph.getElement(j);
                    attrs = el.getAttributes();
                    int start = el.getStartOffset();
                    int finish = el.getEndOffset();
                    String text = doc.getText(start, finish - start);
                    stDoc.insertString(offset, text, attrs);
                    offset += text.length();
                }
            }
            stDoc.remove(offset - 1, 1);
        } catch (BadLocationException e) {
            System.out.println("InputPanelLimitedPossibilities.getStyledDocument: creation of styled document (union of lines-styled documents) is failed, error message " + e.getMessage());

            System.err.println("InputPanelLimitedPossibilities.getStyledDocument: creation of styled document (union of lines-styled documents) is failed, error message " + e.getMessage());

        }
        return stDoc;
    }

    public String getCatalogFontName() {
        return (String) cmbFont.getSelectedItem();
    }

    /**
     * Writes font family, size and color into the pane's input attributes, so text typed next uses
     * them. It then applies the same attributes to the range, without replacing the other
     * attributes there. Callers pass length+1 as finish to cover the implicit trailing newline,
     * and 0..0 to change only the input attributes of an empty pane.
     */
    public void setJTextPaneFont(JTextPane jtp, Font font, Color c, int start, int finish) {
        StyledDocument doc = jtp.getStyledDocument();

        // Only LCStyledDocument has this reset; with any other document the cast fails and the
        // exception is swallowed so formatting still proceeds.
        try {
            ((LCStyledDocument) doc).resetRemoveAttributes();
        } catch (java.lang.Exception e) {
        }

        MutableAttributeSet attrs = jtp.getInputAttributes();
        StyleConstants.setFontFamily(attrs, font.getFamily());
        StyleConstants.setFontSize(attrs, font.getSize());
        StyleConstants.setForeground(attrs, c);
        // Selection bounds may arrive reversed; example: start 7, finish 3 becomes 3..7, length 4.
        if (start > finish) {
            int x = finish;
            finish = start;
            start = x;
        }

        doc.setCharacterAttributes(start, Math.abs(finish - start), attrs, false);
    }

    /**
     * Applies the current catalog font and size either to the whole of every line or to the
     * selection in the given pane. In the second case the range is highlighted so it stays visible
     * while a toolbar control holds focus. Focus goes back to the pane, and every empty line gets
     * the new font in its input attributes so typing there starts in it.
     */
    private void whenSizeIsChanged(JTextPane jtp, boolean isAllSelected) {
        Font font = createCurrentFont(cmbFont);
        if (isAllSelected) {
            for (int i = 0; i < listOfJTextPanes.size(); i++) {
                setJTextPaneFont(listOfJTextPanes.get(i), font, Color.black, 0, listOfJTextPanes.get(i).getStyledDocument().getLength() + 1);
            }
        } else {
            int start = jtp.getSelectionStart();
            int finish = jtp.getSelectionEnd();
            myHighlighter.highlight(jtp, start, finish);
            setJTextPaneFont(jtp, font, Color.black, start, finish);
            jtp.requestFocusInWindow();
            for (int i = 0; i < listOfJTextPanes.size(); i++) {
                if (listOfJTextPanes.get(i).getDocument().getLength() == 0) {
                    setJTextPaneFont(listOfJTextPanes.get(i), font, Color.black, 0, 0);
                }
            }
        }
    }

    /**
     * Looks up the system font name and size string at indexSizeSelected for the selected catalog
     * font, and divides the size string by 6 with integer division. Example: "72" gives a 12 point
     * plain font, "75" also gives 12.
     */
    public Font createCurrentFont(JComboBox cmbFont) {
        String systemFontName = (String) (((List) ((List) fonts.get(cmbFont.getSelectedItem())).get(1)).get(indexSizeSelected));
        int fontSize = Integer.parseInt((String) ((List) ((List) fonts.get(cmbFont.getSelectedItem())).get(2)).get(indexSizeSelected)) / 6;
        Font font = new Font(systemFontName, Font.PLAIN, fontSize);
        return font;
    }

    /**
     * Deferred to the event thread so the document and input attributes have settled after the
     * caret move; acts only when nothing is selected. It maps the input font family back to its
     * index in the system-name list, then selects the size label at that index in cmbSize. When
     * that changes the selection, itemStateChanged fires and updates indexSizeSelected.
     */
    public void displayTextFont() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                LCStyledDocument std = (LCStyledDocument) (currentTextPane.getDocument());
                if (dot == mark) {
                    // The document's remove and error counters are advanced on each caret update;
                    // while they are at the values tested below, the size combo is not touched.
                    if (std.isRemoveJustHappened()) {
                        std.removePosition++;
                    }
                    if (std.isErrorJustHappened()) {
                        std.errorPosition += 2;
                    }
                    if (std.isRemoveJustHappened() == true && std.removePosition == 0 || (std.isErrorJustHappened() == true && Math.abs(std.errorPosition) == 1)) {
                        // right after a removal or an error the size selection is left unchanged
                    } else {
                        // Clears the removal state so later caret moves update the size again.
                        std.resetRemovePosition();
                        MutableAttributeSet attrs = currentTextPane.getInputAttributes();
                        String currF = StyleConstants.getFontFamily(attrs);
                        List systemName = (List) ((List) fonts.get(cmbFont.getSelectedItem())).get(1);
                        int indexOfCurrentSystemName = systemName.indexOf(currF);
                        String currentSize = (String) ((List) ((List) fonts.get(cmbFont.getSelectedItem())).get(0)).get(indexOfCurrentSystemName);
                        cmbSize.setSelectedItem(currentSize);
                    }
                }
            }
        });
    }

    /**
     * Marks the full length of every line and switches later size and spacing changes to all
     * lines.
     */
    public void setAllSelected() {
        selectAll = true;
        for (int i = 0; i < listOfJTextPanes.size(); i++) {
            myHighlighter.highlight(listOfJTextPanes.get(i), 0, listOfJTextPanes.get(i).getStyledDocument().getLength());
        }
    }

    /**
     * Creates and lays out the components: the toolbar sits in grid row 0 and the panel of lines
     * in row 1. Each line is a pane wrapped in its own bordered panel at rows 0 to 4 of pnlLines.
     * The focus chain runs lblFont, cmbFont, cmbSize, letter space, line space, txtp1 to txtp5,
     * then back to cmbSize.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        tlbTextAttributes = new javax.swing.JToolBar();
        lblFont = new javax.swing.JLabel();
        cmbFont = new javax.swing.JComboBox<>();
        lblSize = new javax.swing.JLabel();
        cmbSize = new javax.swing.JComboBox<>();
        lblLetterDistance = new javax.swing.JLabel();
        // Two-position mask; see createFormatter for the allowed characters.
        ftfLetterSpace = new javax.swing.JFormattedTextField(createFormatter("**"));
        jLabel1 = new javax.swing.JLabel();
        lblParagraphDistance = new javax.swing.JLabel();
        ftfLineSpace = new javax.swing.JFormattedTextField(createFormatter("**"));
        jLabel2 = new javax.swing.JLabel();
        pnlLines = new javax.swing.JPanel();
        pnlLine1 = new javax.swing.JPanel();
        txtp1 = new javax.swing.JTextPane();
        pnlLine2 = new javax.swing.JPanel();
        txtp2 = new javax.swing.JTextPane();
        pnlLine3 = new javax.swing.JPanel();
        txtp3 = new javax.swing.JTextPane();
        pnlLine4 = new javax.swing.JPanel();
        txtp4 = new javax.swing.JTextPane();
        pnlLine5 = new javax.swing.JPanel();
        txtp5 = new javax.swing.JTextPane();

        setLayout(new java.awt.GridBagLayout());

        setAutoscrolls(true);

        tlbTextAttributes.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        tlbTextAttributes.setFloatable(false);

        lblFont.setText("Stile");
        lblFont.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 10)));
        lblFont.setNextFocusableComponent(cmbFont);
        tlbTextAttributes.add(lblFont);

        cmbFont.setFont(new java.awt.Font("Arial", 0, 12));
        cmbFont.setNextFocusableComponent(cmbSize);
        tlbTextAttributes.add(cmbFont);

        lblSize.setLabelFor(cmbSize);
        lblSize.setText("Corpo");
        lblSize.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 5, 1, 10)));
        tlbTextAttributes.add(lblSize);

        cmbSize.setFont(new java.awt.Font("Arial", 0, 12));
        cmbSize.setNextFocusableComponent(ftfLetterSpace);
        tlbTextAttributes.add(cmbSize);

        lblLetterDistance.setLabelFor(ftfLetterSpace);
        lblLetterDistance.setText("Interspazio");
        lblLetterDistance.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 10, 1, 10)));
        tlbTextAttributes.add(lblLetterDistance);

        ftfLetterSpace.setColumns(2);
        ftfLetterSpace.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        ftfLetterSpace.setToolTipText("Spazio tra le lettere della riga selezionata");
        ftfLetterSpace.setFont(new java.awt.Font("Arial", 0, 12));
        ftfLetterSpace.setNextFocusableComponent(ftfLineSpace);
        tlbTextAttributes.add(ftfLetterSpace);

        jLabel1.setText("mm");
        jLabel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 1, 1, 1)));
        jLabel1.setFocusable(false);
        tlbTextAttributes.add(jLabel1);

        lblParagraphDistance.setLabelFor(ftfLineSpace);
        lblParagraphDistance.setText("Interlinea");
        lblParagraphDistance.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 10, 1, 10)));
        tlbTextAttributes.add(lblParagraphDistance);

        ftfLineSpace.setColumns(2);
        ftfLineSpace.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        ftfLineSpace.setToolTipText("Spazio dopo la riga selezionata");
        ftfLineSpace.setFont(new java.awt.Font("Arial", 0, 12));
        ftfLineSpace.setNextFocusableComponent(txtp1);
        tlbTextAttributes.add(ftfLineSpace);

        jLabel2.setText("mm");
        jLabel2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 1, 1, 1)));
        jLabel2.setFocusable(false);
        tlbTextAttributes.add(jLabel2);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        add(tlbTextAttributes, gridBagConstraints);

        pnlLines.setLayout(new java.awt.GridBagLayout());

        pnlLines.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 0)));

        pnlLine1.setLayout(new java.awt.GridBagLayout());

        pnlLine1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(15, 5, 15, 5)));

        txtp1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        txtp1.setNextFocusableComponent(txtp2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.weightx = 1.0;
        pnlLine1.add(txtp1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Negative internal padding shrinks each line panel below its preferred size.
        gridBagConstraints.ipadx = -10;
        gridBagConstraints.ipady = -20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pnlLines.add(pnlLine1, gridBagConstraints);

        pnlLine2.setLayout(new java.awt.GridBagLayout());

        pnlLine2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(15, 5, 15, 5)));

        txtp2.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        txtp2.setNextFocusableComponent(txtp3);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.weightx = 1.0;
        pnlLine2.add(txtp2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = -10;
        gridBagConstraints.ipady = -20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlLines.add(pnlLine2, gridBagConstraints);

        pnlLine3.setLayout(new java.awt.GridBagLayout());

        pnlLine3.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(15, 5, 15, 5)));

        txtp3.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        txtp3.setNextFocusableComponent(txtp4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.weightx = 1.0;
        pnlLine3.add(txtp3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = -10;
        gridBagConstraints.ipady = -20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlLines.add(pnlLine3, gridBagConstraints);

        pnlLine4.setLayout(new java.awt.GridBagLayout());

        pnlLine4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(15, 5, 15, 5)));

        txtp4.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        txtp4.setNextFocusableComponent(txtp5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.weightx = 1.0;
        pnlLine4.add(txtp4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = -10;
        gridBagConstraints.ipady = -20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlLines.add(pnlLine4, gridBagConstraints);

        pnlLine5.setLayout(new java.awt.GridBagLayout());

        pnlLine5.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(15, 5, 15, 5)));

        txtp5.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // The last line leads back to the size combo, which closes the focus loop.
        txtp5.setNextFocusableComponent(cmbSize);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.weightx = 1.0;
        pnlLine5.add(txtp5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = -10;
        gridBagConstraints.ipady = -20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlLines.add(pnlLine5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlLines, gridBagConstraints);
    }
    /**
     * Toolbar controls are public; the line panes and their wrapper panels stay private and are
     * reached through listOfJTextPanes.
     */
    public javax.swing.JComboBox cmbFont;
    public javax.swing.JComboBox cmbSize;
    public javax.swing.JFormattedTextField ftfLetterSpace;
    public javax.swing.JFormattedTextField ftfLineSpace;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    public javax.swing.JLabel lblFont;
    public javax.swing.JLabel lblLetterDistance;
    public javax.swing.JLabel lblParagraphDistance;
    public javax.swing.JLabel lblSize;
    private javax.swing.JPanel pnlLine1;
    private javax.swing.JPanel pnlLine2;
    private javax.swing.JPanel pnlLine3;
    private javax.swing.JPanel pnlLine4;
    private javax.swing.JPanel pnlLine5;
    public javax.swing.JPanel pnlLines;
    public javax.swing.JToolBar tlbTextAttributes;
    private javax.swing.JTextPane txtp1;
    private javax.swing.JTextPane txtp2;
    private javax.swing.JTextPane txtp3;
    private javax.swing.JTextPane txtp4;
    private javax.swing.JTextPane txtp5;

    /**
     * Combo boxes fire both DESELECTED and SELECTED on a change; only SELECTED is handled. A new
     * catalog font refills cmbSize with that font's size labels, resets the size index to 0, and
     * applies the font to all lines whatever selectAll says. A new size applies to the selection
     * or to all lines, following selectAll.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        Object source = e.getSource();
        if (source == cmbFont) {
            // Detached while refilling so removeAllItems and addItem do not trigger size handling
            // with an index from the previous font.
            cmbSize.removeItemListener(this);
            List catalogSize = (List) ((List) fonts.get(cmbFont.getSelectedItem())).get(0);
            cmbSize.removeAllItems();
            for (int i = 0; i < catalogSize.size(); i++) {
                cmbSize.addItem(catalogSize.get(i));
            }
            cmbSize.setSelectedIndex(0);
            cmbSize.addItemListener(this);
            indexSizeSelected = 0;
            whenSizeIsChanged(currentTextPane, true);
        } else if (source == cmbSize) {
            indexSizeSelected = cmbSize.getSelectedIndex();
            whenSizeIsChanged(currentTextPane, selectAll);
        }
    }

    /**
     * Receives the "value" changes of the two spacing fields and stores the new string for every
     * line when selectAll is set, otherwise only for the current line's index.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        Object source = e.getSource();
        if (source == ftfLetterSpace) {
            letterSpace = (String) ftfLetterSpace.getValue();
            if (selectAll) {
                for (int i = 0; i < listOfJTextPanes.size(); i++) {
                    LCInputTextAttributes.setTrackingForLine(i, letterSpace);
                }
            } else {
                LCInputTextAttributes.setTrackingForLine(listOfJTextPanes.indexOf(currentTextPane), letterSpace);
            }
        } else if (source == ftfLineSpace) {
            lineSpace = (String) ftfLineSpace.getValue();
            if (selectAll) {
                for (int i = 0; i < listOfJTextPanes.size(); i++) {
                    LCInputTextAttributes.setSpaceAfterLine(i, lineSpace);
                }
            } else {
                LCInputTextAttributes.setSpaceAfterLine(listOfJTextPanes.indexOf(currentTextPane), lineSpace);
            }
        }
    }

    /**
     * Records the selection ends for displayTextFont, which compares them when it runs later.
     */
    @Override
    public void caretUpdate(CaretEvent e) {
        dot = e.getDot();
        mark = e.getMark();
        displayTextFont();
    }

    /**
     * On a spacing field, the text is selected after the focus event and the whole current line is
     * highlighted, since spacing applies to the full line. On a text pane, old highlights are
     * cleared unless the previous focus loss was temporary. That pane becomes the current line,
     * and its stored spacings are loaded into the fields. On cmbFont every line is highlighted; on
     * cmbSize the current selection or every line is.
     */
    @Override
    public void focusGained(final FocusEvent e) {
        Component c = e.getComponent();
        if (c instanceof JFormattedTextField) {
            selectItLater(c);

            int start = 0;
            int finish = currentTextPane.getStyledDocument().getLength();
            myHighlighter.highlight(currentTextPane, start, finish);

        } else if (c instanceof JTextPane) {
            JTextPane focusedTextPane = (JTextPane) e.getSource();
            if (ifOppositeComponentIsSelectAllItem == false) {
                if (selectAll) {
                    for (int i = 0; i < listOfJTextPanes.size(); i++) {
                        myHighlighter.removeHighlights(listOfJTextPanes.get(i));
                    }
                    selectAll = false;
                } else {
                    myHighlighter.removeHighlights(currentTextPane);
                }
            }
            currentTextPane = focusedTextPane;
            int numberOfLine = listOfJTextPanes.indexOf(currentTextPane);
            // setValue can fire propertyChange, which stores the value for the line (or for all
            // lines when selectAll is still set).
            ftfLetterSpace.setValue(LCInputTextAttributes.getGraphicalTrackingForLine(numberOfLine));
            ftfLineSpace.setValue(LCInputTextAttributes.getGraphicalSpaceAfterLine(numberOfLine));

        } else if (c instanceof JComboBox) {


            if (c.equals(cmbFont)) {
                setAllSelected();
            } else {
                if (!selectAll) {


                    int start = currentTextPane.getSelectionStart();
                    int finish = currentTextPane.getSelectionEnd();
                    myHighlighter.highlight(currentTextPane, start, finish);

                } else {
                    setAllSelected();
                }
            }
        }
    }

    /**
     * A spacing field commits its typed text as its value, which fires propertyChange if it
     * differs. A text pane records whether the loss was temporary, for example to a popup or
     * another window, so the next focusGained keeps its highlights.
     */
    @Override
    public void focusLost(FocusEvent e) {
        Component c = e.getComponent();
        if (c instanceof JFormattedTextField) {
            ((JFormattedTextField) c).setValue(((JFormattedTextField) c).getText());
        } else if (c instanceof JTextPane) {
            if (e.isTemporary()) {
                ifOppositeComponentIsSelectAllItem = true;
            } else {
                ifOppositeComponentIsSelectAllItem = false;
            }
        }

    }

    /**
     * Selects all text in a formatted field later on the event thread, after the current focus
     * event has been handled.
     */
    protected void selectItLater(Component c) {
        if (c instanceof JFormattedTextField) {
            JFormattedTextField ftf = (JFormattedTextField) c;
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ftf.selectAll();
                }
            });
        }
    }

    /**
     * Action that does nothing when performed.
     */
    class NothingAction extends AbstractAction {

        public NothingAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Action that moves focus to the component given at construction.
     */
    class ReleasedAction extends AbstractAction {
        Component c;

        public ReleasedAction(Component nextFocusable) {
            c = nextFocusable;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            c.requestFocusInWindow();
        }
    }

}
