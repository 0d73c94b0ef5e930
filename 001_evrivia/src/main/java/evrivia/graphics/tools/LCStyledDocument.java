package evrivia.graphics.tools;

import com.lowagie.text.pdf.BaseFont;

import evrivia.utility.LCInternationalization;
import evrivia.utility.LCStartSetup;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

/**
 * The document listens to its own undoable edits, so it can undo an insertion that insertUpdate
 * has flagged.
 */
public class LCStyledDocument extends DefaultStyledDocument implements UndoableEditListener{
    
    /**JPanel holding the JTextPane*/
    private JPanel parent;
    /**This attribute is used to undo inserting using an unavailable character*/
    private UndoManager undo = new UndoManager();
    /**This boolean is used to understand if the last edit has to be undone*/
    private boolean isToUndo = false;
    /**This boolean is used to understand if text has been remove*/
    private boolean removeIndicator = false;
    /**This boolean is used to understand if I added an unaccepted char*/
    private boolean errorIndicator = false;
    /**set up to eventually restore removed text or removed attribute*/
    private AttributeSet removeAttr=null;
    /**position and value of removed attribute*/
    public int removePosition = -1;
    /**
     * The reset value is -3, restored by resetRemovePosition.
     */
    public int errorPosition = -3;
    /**Creates a new instance of LCStyledDocument*/
    
    public LCStyledDocument(JPanel parent) {
        super();
        this.parent = parent;  
        this.addUndoableEditListener(this);
    }
    
    /**
     * If a removal or a rejected character saved attributes, the inserted text takes those instead
     * of attr, and the saved state is cleared. After that, an insertion that changes the root
     * element's children is flagged for undo and skips the font check.
     */
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr)
    {
        if(removeIndicator||errorIndicator){
            attr = removeAttr; 
            resetRemoveAttributes();
        }
        super.insertUpdate(chng, attr);
        Document doc = chng.getDocument();
        Element paragraph = this.getParagraphElement(0);
        Element section = doc.getDefaultRootElement();
        
        if(chng.getType()==DocumentEvent.EventType.INSERT){
            DocumentEvent.ElementChange change = chng.getChange(section);
            if (change!=null) {
                isToUndo = true;
                return;
            }
        }
        
        try{
            // The font file is fontPath + "//" + family + ".ttf", read with Cp1252 and not
            // embedded. For example, the family Arial gives fontPath//Arial.ttf.
            String changing = doc.getText(chng.getOffset(), chng.getLength());
            String fontName = LCStartSetup.fontPath 
                              + "//" + StyleConstants.getFontFamily(attr) + ".ttf";
            BaseFont bf = BaseFont.createFont(fontName, "Cp1252", false);
            
            for(int i=0;i<changing.length();i++){
                char ch = changing.charAt(i);
                String subStr = changing.substring(i, i+1);
                int intCh = 0+ch;
                
                // A character is rejected if the font lacks it or gives it zero ascent and
                // descent. The space (32) is exempt, since it legitimately has neither.
                if(!(bf.charExists(ch)) || 
                    (((bf.getAscent(subStr)==0 && bf.getDescent(subStr)==0) && intCh!=32))){
                    // One rejected character flags the whole insertion for undo, but a dialog is
                    // queued for each rejected character.
                    isToUndo=true;
                    DocumentEvent.ElementChange changeParagraph = chng.getChange(paragraph);
                    if(changeParagraph!=null){
                        removeAttr = attr; //See the format associated to banned char
                        errorIndicator=true;
                        resetRemovePosition();
                    }
                    // The dialog is deferred so it opens after the current edit has finished
                    // rather than inside it.
                    SwingUtilities.invokeLater(new Runnable(){                    
                        public void run(){
                            JOptionPane.showMessageDialog(
                            parent, 
                            LCInternationalization.prepareCompoundMessage(
                                "Messages", 
                                "charPresenceMessage", 
                                new Object[] { new Character(ch) }),
                            LCInternationalization.getValue(
                                "Messages", 
                                "charPresenceMessageTitle"),
                            JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                    
                }
            }
        } catch(Exception e){
            // Any failure, such as a missing font file, is only logged, and the insertion is kept
            // unchecked.
            System.out.println("LCStyledDocument.insertUpdate: char presence "+
                " identification is not possible, error message "+e.getMessage());
            System.err.println("LCStyledDocument.insertUpdate: char presence "+
                " identification is not possible, error message "+e.getMessage());
        }
    }     
    
    
    /**
     * insertUpdate runs before this event fires. A flag set there therefore undoes the edit just
     * recorded, which reverts that insertion.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        undo.addEdit(e.getEdit());
        if(isToUndo){
            undo.undo();
            isToUndo=false;
        }
        
    }
    
    /** 
     * Remove one or more paragraphs and update attributes.
     */
    protected void removeUpdate(DefaultDocumentEvent chng){
        
        /** Index of the paragraph where the removal starts */
        int currentElIndex = this.getParagraphElement(0).getElementIndex(chng.getOffset());
        // The paragraph index above has to be read first, because this call merges the paragraphs
        // the removal spans.
        super.removeUpdate(chng);
        Element paragraph = this.getParagraphElement(0);
        DocumentEvent.ElementChange change = chng.getChange(paragraph);
        /** If a change occurs */
        if(change!=null){
            // A non-null change removed at least one paragraph. Its attributes are saved for the
            // next insertion only when the removal began in that paragraph.
            Element firstRemoved = change.getChildrenRemoved()[0];
            int removedElIndex = change.getIndex();
            if(currentElIndex==removedElIndex){
                removeAttr = firstRemoved.getAttributes();
                removeIndicator = true;
                resetRemovePosition();
            }
            
            /** If change doesn't occur */
        } else{
            /** If I removed a section delimiter (at the end of doc) get its attributes */
            try{
                // With no paragraph change, the last paragraph's attributes are saved only when
                // the removal started there. Any exception leaves the state unchanged.
                if(currentElIndex==paragraph.getElementCount()-1){
                    Element lastEl =  
                        paragraph.getElement(paragraph.getElementCount()-1);
                    removeAttr = lastEl.getAttributes();
                    removeIndicator = true;
                    resetRemovePosition();
                }
            } catch(Exception e){/**do nothing.*/}
        }
    }
    
    /** Reset the saved attributes and the remove and error indicators. */
    public void resetRemoveAttributes(){
        removeAttr = null;
        removeIndicator = false;
        errorIndicator = false;
    }
    
    /** Reset the remove and error positions. */
    public void resetRemovePosition(){
        removePosition = -1;
        errorPosition = -3;
    }
    
    /** Return removeIndicator. */
    public boolean isRemoveJustHappened(){
        return removeIndicator;
    }
    
    /** Return errorIndicator. */
    public boolean isErrorJustHappened(){
        return errorIndicator;
    }
    
    /** Set the attributes to restore on the next insertion. */
    void setRemoveAttr(AttributeSet attr){
        removeAttr = attr;
    }
    
    /** Set whether the next edit has to be undone. */
    void setToUndo(boolean toUndo){
        isToUndo = toUndo;
    }
    
}
