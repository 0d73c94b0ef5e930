/*
 * Shows the document's pages at a chosen zoom under a one-row tool-bar, in a two-row
 * GridBagLayout. The zoom combo holds localized percent strings built from the zoom table; each
 * selection is turned back into a scale with LCInternationalization.getScale and handed to the
 * page panel, which is then repainted. Page navigation, kerning recalculation and printing go
 * straight to the page panel. The constructor's order matters: the combo must be filled and given
 * its first selection before its listener is added and the page panel is built.
 */
package evrivia.graphics;

import evrivia.print.LCPrintUtilities;
import evrivia.utility.LCInternationalization;

import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

import javax.swing.text.StyledDocument;

/**
 * Pannello di anteprima: mostra le pagine del documento (LC2DGraphicsPanel) e, nella sua
 * tool-bar, lo zoom. La navigazione tra le pagine e la stampa sono passate al pannello grafico.
 */
public class AnteprimaPanel extends javax.swing.JPanel implements ItemListener {

    /** Percentuali di zoom proposte; la scala iniziale e' la terza (75%). */
    private static final double[] zoom = { 0.25, 0.5, 0.75, 1, 1.5, 2 };

    /**
     * Created in the constructor after the combo is filled, and used by every delegating method
     * below.
     */
    private LC2DGraphicsPanel pnlPages;

    public AnteprimaPanel(StyledDocument doc, PageFormat pf, Graphics g, String catalogFontName) {
        initComponents();
        // Each scale becomes its localized percent text, e.g. 0.75 shows as "75%" in Italian.
        for (int i = 0; i < zoom.length; i++) {
            cmbZoom.addItem(LCInternationalization.getPercent(zoom[i]));
        }
        cmbZoom.setSelectedIndex(2);
        // The listener is added after the first selection, so setSelectedIndex(2) fires no event
        // while pnlPages is still null.
        cmbZoom.addItemListener(this);

        // The starting scale is parsed back from the combo's text, so the pages begin at exactly
        // the zoom the combo shows.
        pnlPages = new LC2DGraphicsPanel(doc, pf, LCInternationalization.getScale((String) cmbZoom.getSelectedItem()), catalogFontName, g);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Row 1, under the tool-bar; fill BOTH and both weights give the pages all the space the
        // tool-bar does not use.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlPages, gridBagConstraints);

        LCInternationalization.setLocalText(this);
    }

    private void initComponents() {

        tlbTextAttributes = new javax.swing.JToolBar();
        lblZoom = new javax.swing.JLabel();
        cmbZoom = new LCComboBox();

        setLayout(new java.awt.GridBagLayout());

        tlbTextAttributes.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        // A non-floatable tool-bar cannot be dragged out of the panel.
        tlbTextAttributes.setFloatable(false);

        lblZoom.setLabelFor(cmbZoom);
        lblZoom.setText("Zoom");
        lblZoom.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 10)));
        tlbTextAttributes.add(lblZoom);

        cmbZoom.setFont(new java.awt.Font("Arial", 0, 12));
        cmbZoom.setToolTipText("Scala dell'anteprima");
        tlbTextAttributes.add(cmbZoom);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // With no fill the tool-bar keeps its preferred size, pinned to the top-left corner of row
        // 0.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        add(tlbTextAttributes, gridBagConstraints);
    }
    public LCComboBox cmbZoom;
    public javax.swing.JLabel lblZoom;
    public javax.swing.JToolBar tlbTextAttributes;

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A change fires DESELECTED for the old item and SELECTED for the new one; acting only on
        // SELECTED rescales once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            pnlPages.setScale(LCInternationalization.getScale((String) cmbZoom.getSelectedItem()));
            // Repaints so the new scale is drawn at once.
            pnlPages.repaint();
        }
    }

    public int getTotalNumberOfPages() {
        return pnlPages.getTotalNumberOfPages();
    }

    /**
     * The if methods report whether a move in that direction exists; the next/previous methods
     * make the move and return the page panel's result.
     */
    public boolean ifNextPagetotheRight() {
        return pnlPages.ifNextPagetotheRight();
    }

    public boolean ifPreviousPagetotheLeft() {
        return pnlPages.ifPreviousPagetotheLeft();
    }

    public boolean ifNextPageDown() {
        return pnlPages.ifNextPageDown();
    }

    public boolean ifPreviousPageUP() {
        return pnlPages.ifPreviousPageUP();
    }

    public int nextPagetotheRight() {
        return pnlPages.nextPagetotheRight();
    }

    public int previousPagetotheLeft() {
        return pnlPages.previousPagetotheLeft();
    }

    public int nextPageDown() {
        return pnlPages.nextPageDown();
    }

    public int previousPageUP() {
        return pnlPages.previousPageUP();
    }

    /** Ricalcola le pagine con il valore corrente di LCInputTextAttributes.kern. */
    public void recalculateForNewKerningValue() {
        pnlPages.recalculateForNewKerningValue();
    }

    /** Stampa le pagine mostrate (dialogo di stampa compreso). */
    public void print() {
        // Prints the page panel, not this panel, so the zoom tool-bar never reaches paper.
        LCPrintUtilities.printComponent(pnlPages);
    }
}
