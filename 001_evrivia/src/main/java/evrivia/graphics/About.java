/*
 * Builds a small dialog with the program name in a large centred label and an OK button. The
 * constructor lays out the widgets first, then replaces the label and title with localized texts,
 * packs and centres the window. OK, like the window's close box, disposes it.
 */
package evrivia.graphics;

import evrivia.utility.LCInternationalization;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

    /**
     * Finestra "Informazioni su": mostra il nome del programma e si chiude con il pulsante.
     */
    public class About extends JDialog {

        public JButton btnOk;
        public JLabel lblName;
        private javax.swing.JPanel pnlButtons;
        private javax.swing.JPanel pnlMain;

        public About(java.awt.Frame parent, boolean modal) {
            super(parent, modal);
            initComponents();
            // The label is created without text, so it shows only the name read from the Messages
            // bundle.
            lblName.setText(LCInternationalization.getValue("Messages","name"));
            LCInternationalization.setLocalText(this);
            // Replaces the Italian literal title set in initComponents with the About bundle's
            // value.
            setTitle(LCInternationalization.getValue("About","title"));
            // Packs after the label text is set, so the dialog is sized to the localized name.
            pack();
            // Centred on the screen, like SelectLanguage.
            setLocationRelativeTo(null);
        }

        private void initComponents() {
                pnlMain = new javax.swing.JPanel();
                lblName = new javax.swing.JLabel();
                pnlButtons = new javax.swing.JPanel();
                btnOk = new javax.swing.JButton();

                // Closing from the title bar disposes the dialog, just as OK does.
                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                setTitle("Informazioni su Evrivia");
                pnlMain.setLayout(new java.awt.BorderLayout());

                // Padding of 20 above, 10 below and 40 on each side around the name and the button
                // row.
                pnlMain.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 40, 10, 40)));
                // deriveFont(float) keeps the label's family and style and changes only the size,
                // to 24 points.
                lblName.setFont(lblName.getFont().deriveFont(24f));
                lblName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                pnlMain.add(lblName, java.awt.BorderLayout.CENTER);

                btnOk.setText("OK");
                btnOk.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                btnOkActionPerformed(evt);
                        }
                });

                pnlButtons.add(btnOk);

                pnlMain.add(pnlButtons, java.awt.BorderLayout.SOUTH);

                getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);
        }

        private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
            this.dispose();
        }
    }
