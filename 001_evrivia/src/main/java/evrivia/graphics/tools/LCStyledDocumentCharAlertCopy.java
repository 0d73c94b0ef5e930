package evrivia.graphics.tools;

import evrivia.utility.LCInternationalization;

import javax.swing.JOptionPane;

class LCStyledDocumentCharAlertCopy implements Runnable{
        final LCStyledDocument document;
        final char ch;
        LCStyledDocumentCharAlertCopy(LCStyledDocument document, char c){
            this.document = document;
            this.ch = c;
        }
        
        /**
         * Same effect as LCStyledDocumentCharAlert: shows the localized charPresenceMessage for
         * ch, with no parent, so it is centred on the screen.
         */
        public void run(){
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
