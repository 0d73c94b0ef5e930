/*
 * Combo box that also listens for undoable edits and keeps each one in its own UndoManager; when
 * isToUndo is set, the latest edit is undone right after it is recorded and the flag goes back to
 * false.
 */
package evrivia.graphics;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class LCComboBox extends JComboBox implements UndoableEditListener

{

	private UndoManager undo = new UndoManager();
	
	private boolean isToUndo=false;
	
	  protected void selectedItemChanged()
	  {
	    super.selectedItemChanged();
	    System.out.println();
	  }

	 protected void fireItemStateChanged(ItemEvent e)
	  {
	    super.fireItemStateChanged(e);
	    System.out.println();
	  }

	public void undoableEditHappened(UndoableEditEvent e) 

	{

		//Remember the edit
		undo.addEdit(e.getEdit());

		if (isToUndo)
		{
			undo.undo();
			isToUndo=false;
		}

		
	}
	

}
