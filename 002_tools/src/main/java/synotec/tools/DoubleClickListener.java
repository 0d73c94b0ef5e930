/*
 * Mouse listener that, on a click whose count is above one, looks up a public no-argument method
 * by name on the given object and calls it through reflection; lookup or call failures are printed
 * and otherwise ignored.
 */
package synotec.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

/**
* Al doppio clic invoca per riflessione il metodo indicato, senza parametri,
* sull'oggetto indicato.
*/
public class DoubleClickListener extends MouseAdapter {
    private int click = 0;
    private Object obj = null;
    private String methodName = null;
    
    public DoubleClickListener(Object _obj, String _methodName) {
        obj = _obj;
        methodName = _methodName;
    }
    
    public void mouseClicked(MouseEvent e) {
        click = e.getClickCount();
        maybeAnswer(e);
    }
    
    private void maybeAnswer(MouseEvent e) {
        // During a triple click the events carry counts 1, 2 and 3, so the method runs twice.
        if(click > 1) {
            Class objClass = obj.getClass();
            Method method = null;
            
            try {
                method = objClass.getMethod(methodName, null);
                method.invoke(obj, null);
            } 
            catch (Exception evt) {
                evt.printStackTrace();
            }  
        }
    }
}
