/*
 * Shows a modal information dialog naming one character, with its text and title taken from the
 * "Messages" bundle keys for the character-presence message; being a Runnable, it can be queued on
 * the Swing event thread.
 */
package evrivia.graphics.tools;

import evrivia.utility.LCInternationalization;

import javax.swing.JOptionPane;

class LCStyledDocumentCharAlert implements Runnable{
        final LCStyledDocument document;
        final char ch;
        LCStyledDocumentCharAlert(LCStyledDocument document, char c){
            this.document = document;
            this.ch = c;
        }
        
        public void run(){
            // The null parent gives the dialog no owner component, so it opens on a default frame
            // rather than over the text pane's panel.
            JOptionPane.showMessageDialog(
            null, 
            LCInternationalization.prepareCompoundMessage(
                "Messages", 
                "charPresenceMessage", 
                new Object[] { new Character(ch) }),
            LCInternationalization.getValue(
                "Messages", 
                "charPresenceMessageTitle"),
            JOptionPane.INFORMATION_MESSAGE);
        }
    }
