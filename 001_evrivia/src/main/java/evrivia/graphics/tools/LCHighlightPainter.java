package evrivia.graphics.tools;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * This class was created to highlight the selected text.
 *
 */
public class LCHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
    /**
     * Static, so every new painter overwrites it; it holds the color of the most recently
     * constructed painter.
     */
    public static Color selectionColor;
  
  /**
   * Creates a new instance of LCHighlightPainter
   */
  public LCHighlightPainter(Color c) {
        super(c);
        selectionColor = c;
  }
  
  /** 
   * Highlights the selected text.
   */
  public void highlight(JTextComponent textComp, int start, int finish) {
    //remove previous highlight before show the selected one
    removeHighlights(textComp);
  
    try {
        Highlighter hilite = textComp.getHighlighter();
        // start and finish are document offsets. A bad offset is only logged, which leaves no
        // highlight of this kind, because the earlier ones were already removed.
        hilite.addHighlight(start, finish, this);
        
      
    } catch (BadLocationException e) {
        System.out.println("LCHighlightPainter.highlight: It's not possible to highlight "
                           +"selected text, error message "+e.getMessage());
        System.err.println("LCHighlightPainter.highlight: It's not possible to highlight "
                           +"selected text, error message "+e.getMessage());
    }
  }
  
  /** 
   * Removes the highlight to the selected text.
   */
  public void removeHighlights(JTextComponent textComp) {
  
    Highlighter hilite = textComp.getHighlighter();
    Highlighter.Highlight[] hilites = hilite.getHighlights();
  
    for (int i=0; i<hilites.length; i++) {
      
      // Only highlights drawn by an LCHighlightPainter are removed; highlights from other painters
      // stay.
      if (hilites[i].getPainter() instanceof LCHighlightPainter) {
        hilite.removeHighlight(hilites[i]);
      }
    }
  }
}
