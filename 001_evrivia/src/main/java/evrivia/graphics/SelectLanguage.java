/*
 * Dialog that lets the user pick one of the supported locales and, on OK, stores the choice
 * through LCInternationalization. The constructor's order matters: myInit1 fills listModel before
 * initComponents builds the JList on it, and the localized title replaces the one set in
 * initComponents. myInit2 sizes the buttons after their texts are set, and pack must come before
 * center, which reads the packed size. OK is enabled only while a list entry is selected.
 */
package evrivia.graphics;

import evrivia.utility.LCInternationalization;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

    public class SelectLanguage extends JDialog
            implements ListSelectionListener {
    	
        private DefaultListModel listModel;
        public JButton btnCancel;
        public JButton btnOk;
        public JLabel lblLanguage;
        private javax.swing.JList lstLocales;
        private javax.swing.JPanel pnlButtons;
        private javax.swing.JPanel pnlLanguage;
        private javax.swing.JPanel pnlMain;
        private javax.swing.JScrollPane scrpLocales;

        public SelectLanguage(java.awt.Frame parent, boolean modal) {
            super(parent, modal);
			myInit1();
			initComponents();
			LCInternationalization.setLocalText(this);
 			setTitle(LCInternationalization.getValue("SelectLanguage","title"));
			myInit2();
			pack();
            center();
        }

        /**
         * Copies the supported locales into listModel in their list order, so a list index is also
         * an index into getSupportedLocales; btnOkActionPerformed relies on this when it passes
         * the selected index on.
         */
        public void myInit1() {
        	 List supportedLocales = LCInternationalization.getSupportedLocales();
            // Get the contents ready for the list box
            listModel = new DefaultListModel();
            for (int i=0;i<supportedLocales.size();i++) {
            	// add the string in the list
                listModel.addElement(supportedLocales.get(i));
            }
        }

        /**
         * Gives both buttons the larger of their two preferred widths, so widths of 60 and 85
         * pixels both become 85, and takes the height for both from btnOk. The current locale is
         * selected before the listener is attached, so that selection does not pass through
         * valueChanged.
         */
        public void myInit2() {
            // Re-size the buttons to be the same size
            double width = (
				Math.max(
					btnOk.getPreferredSize().getWidth(), 
					btnCancel.getPreferredSize().getWidth()
				)
            );

            btnOk.setPreferredSize(
                    new java.awt.Dimension(
						(int)width, 
						(int)btnOk.getPreferredSize().getHeight()
					)
			);
            btnCancel.setPreferredSize(
                    new java.awt.Dimension(
						(int)width, 
						(int)btnOk.getPreferredSize().getHeight()
					)
			);

            // Set the current locale as default in the list
            lstLocales.setSelectedValue(LCInternationalization.getCurrentLocale(), true);

            // Catch the event for the language list box
            lstLocales.addListSelectionListener(this);
        }

        /**
         * Places the dialog in the middle of the screen: on a 1920x1080 screen a 400x300 dialog
         * goes to (760, 390), and a dialog larger than the screen gets a negative origin.
         */
        public void center() {
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            java.awt.Dimension frameSize = this.getSize();

            int x = (screenSize.width - frameSize.width) / 2;
            int y = (screenSize.height - frameSize.height) / 2;

            this.setLocation(x, y);
        }

        public void valueChanged(ListSelectionEvent e) {
            // Events fired while the selection is still changing are skipped, so only the settled
            // selection decides whether OK is enabled; an index of -1 means nothing is selected.
            if (!e.getValueIsAdjusting()) {
				// if there isn't anything selected in the list
				// disable the OK button
                if (lstLocales.getSelectedIndex() == -1) {
                    btnOk.setEnabled(false);
                } else {
                    btnOk.setEnabled(true);
                }
            }
        }

        private void initComponents() {
                pnlMain = new javax.swing.JPanel();
                pnlButtons = new javax.swing.JPanel();
                btnOk = new javax.swing.JButton();
                btnCancel = new javax.swing.JButton();
                scrpLocales = new javax.swing.JScrollPane();
                lstLocales = new javax.swing.JList(listModel);
                pnlLanguage = new javax.swing.JPanel();
                lblLanguage = new javax.swing.JLabel();

                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                // The constructor replaces this with the localized title right after this method
                // returns.
                setTitle("Lingua");
                pnlMain.setLayout(new java.awt.BorderLayout());

                pnlMain.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
                btnOk.setText("OK");
                // Starts disabled; valueChanged enables it once a locale is selected.
                btnOk.setEnabled(false);
                btnOk.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                btnOk.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                btnOkActionPerformed(evt);
                        }
                });

                pnlButtons.add(btnOk);

                btnCancel.setText("Annulla");
                btnCancel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                btnCancel.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                btnCancelActionPerformed(evt);
                        }
                });

                pnlButtons.add(btnCancel);

                pnlMain.add(pnlButtons, java.awt.BorderLayout.SOUTH);

                // Single selection ties getSelectedIndex to exactly one locale.
                lstLocales.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
                lstLocales.setVisibleRowCount(3);
                scrpLocales.setViewportView(lstLocales);

                pnlMain.add(scrpLocales, java.awt.BorderLayout.CENTER);

                pnlLanguage.setLayout(new javax.swing.BoxLayout(pnlLanguage, javax.swing.BoxLayout.X_AXIS));

                pnlLanguage.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 5, 1)));
                lblLanguage.setText("Lingua");
                pnlLanguage.add(lblLanguage);

                pnlMain.add(pnlLanguage, java.awt.BorderLayout.NORTH);

                getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);
        }

        private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
            this.dispose();
        }

        private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
            // The selected index is used as the locale's position in getSupportedLocales; the
            // dialog then shows the localized language message before it closes.
            int i = lstLocales.getSelectedIndex();
            LCInternationalization.setUserLocale(i);
            JOptionPane.showMessageDialog(
                this,
                LCInternationalization.getValue("Messages","languageMessage"),
				LCInternationalization.getValue("Messages","languageMessageTitle"),
                JOptionPane.INFORMATION_MESSAGE
            );
            this.dispose();
        }
    }
