/*
 * Shows the given popup menu at the mouse position when a press or release is the platform's popup
 * trigger; both are checked because platforms differ on which one triggers. Over a JTable the menu
 * opens only when some row is selected; over other components it always opens.
 */
package synotec.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PopupListener extends MouseAdapter {
    private JPopupMenu popup = null;
    private boolean isSelection = false;
    private boolean selected = false;
    
    public PopupListener(JPopupMenu _popup) {
	popup = _popup;
    }
    
    public void mousePressed(MouseEvent e) {
	maybeShowPopup(e);
    }
    
    public void mouseReleased(MouseEvent e) {
	maybeShowPopup(e);
    }
    
    private void maybeShowPopup(MouseEvent e) {
	JTable table = null;
	isSelection = false;
	selected = false;
	
	try {
	    table = (JTable) e.getComponent();
	    ListSelectionModel tableSelectionModel = table.getSelectionModel();
	    isSelection = true;
	    
	    if(!tableSelectionModel.isSelectionEmpty()) {
		selected = true;
	    }
	}
	catch(Exception evt) {
	    return;
	}
	finally {
	    // This finally runs even after the catch returns: a non-table gives false ^ true, shown;
	    // an empty table gives true ^ true, hidden; a table with a selection gives true ^ false,
	    // shown.
	    if (e.isPopupTrigger() && (isSelection ^ !selected)) {
		popup.show(e.getComponent(), e.getX(), e.getY());
	    }
	}
    }
    
    public static String getVersion() {
	String ver = new String("$Revision: 1.2 $");
	ver = ver.substring(10, ver.length() - 1);
	
	return ver; 
    }
}
