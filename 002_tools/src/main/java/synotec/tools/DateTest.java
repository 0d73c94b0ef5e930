/*
 * Shows a small Swing window with two date fields and a button that parses both texts and writes
 * their comparison result into a third field. The constructor builds the whole layout through
 * initComponents, which also wires the button to jButton1ActionPerformed and the window close to
 * exitForm. The parsed dates and the result are kept in fields, so they hold the values of the
 * last click between events. main creates the frame and makes it visible.
 */
package synotec.tools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Test del confronto tra due date.
 */
public class DateTest extends JFrame {
    
    /**
     * Each click overwrites these, and data1 already holds its new value when parsing data2 fails.
     */
    private Date data1, data2;
    /**
     * Result of Date.compareTo: negative when data1 is earlier, zero when equal, positive when
     * later.
     */
    private int diff;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JTextField txtDate1;
    private JTextField txtDate2;
    private JTextField txtDiff;
    
    /**
     * Costruttore.
     */
    public DateTest() {
        /**
         * Inizializza i componenti della videata.
         */
        initComponents();
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtDate1 = new JTextField();
        jLabel2 = new JLabel();
        txtDate2 = new JTextField();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        txtDiff = new JTextField();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        
        // The 10-pixel horizontal and vertical gaps separate the centre panel from the button
        // panel and the side panels.
        getContentPane().setLayout(new BorderLayout(10, 10));
        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        
        // Two-row grid: column 0 holds the labels, column 1 the text fields, and each cell gets 5
        // pixels above and below and 10 at each side.
        jPanel1.setLayout(new GridBagLayout());
        
        jLabel1.setText("Data 1");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // ipadx widens the label itself by 10 pixels beyond the width of its text.
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel1.add(jLabel1, gridBagConstraints);
        
        txtDate1.setColumns(12);
        txtDate1.setFont(new Font("DialogInput", Font.PLAIN, 12));
        // Both fields start with the same text, so a first click without edits shows 0.
        txtDate1.setText("12/06/2003");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel1.add(txtDate1, gridBagConstraints);
        
        txtDate1.getAccessibleContext().setAccessibleParent(this);
        
        jLabel2.setText("Data 2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel1.add(jLabel2, gridBagConstraints);
        
        txtDate2.setColumns(12);
        txtDate2.setFont(new Font("DialogInput", Font.PLAIN, 12));
        txtDate2.setText("12/06/2003");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel1.add(txtDate2, gridBagConstraints);
        
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        
        // Button and result field sit side by side, centred, with 10-pixel gaps.
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        
        jButton1.setText("Confronta");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        
        jPanel2.add(jButton1);
        
        txtDiff.setColumns(4);
        txtDiff.setText("0");
        jPanel2.add(txtDiff);
        
        txtDiff.getAccessibleContext().setAccessibleParent(this);
        
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        
        // These three panels hold no components; they only add space at the top and at the sides.
        getContentPane().add(jPanel3, BorderLayout.NORTH);
        
        getContentPane().add(jPanel4, BorderLayout.EAST);
        
        getContentPane().add(jPanel5, BorderLayout.WEST);
        
        // pack sizes the frame from the preferred sizes of its panels, so no explicit size is set.
        pack();
    }
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The short date style of the default locale decides how the texts are read, so the same
        // input can give different dates on machines with different locales.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        
        try {
            data1 = df.parse(txtDate1.getText());
            data2 = df.parse(txtDate2.getText());
            
            // Equal texts give 0; with data1 one day before data2 the value is negative.
            diff = data1.compareTo(data2);
            txtDiff.setText(Integer.toString(diff));
        }
        catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** Exit the Application */
    final void exitForm(WindowEvent evt) {
        // Ends the whole JVM, not just this window.
        System.exit(0);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        new DateTest().show();
    }
    
}
