/*
 * When run with a non-null paragraph change, stores the first added paragraph's attributes in the
 * document for the next insertion and flags the next undoable edit to be undone.
 */
package evrivia.graphics.tools;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Element;

class LCStyledDocumentParagraphRunnable implements Runnable{
        final LCStyledDocument document;
        final DocumentEvent.ElementChange changeParagraph;
        LCStyledDocumentParagraphRunnable(LCStyledDocument document, DocumentEvent.ElementChange changeParagraph){
            this.document = document;
            this.changeParagraph = changeParagraph;
        }
        
        public void run(){
            if(changeParagraph!=null){
                // Needs at least one added child, since an empty array throws
                // ArrayIndexOutOfBoundsException here.
                Element addedEl = changeParagraph.getChildrenAdded()[0];
                document.setRemoveAttr(addedEl.getAttributes()); //See the format associated to banned char
                // undoableEditHappened then undoes the next edit it records and clears the flag.
                document.setToUndo(true);
            }
        }
    }
