/*
 * Checked exception carrying the coded error messages raised by Sys.exec.
 */
package synotec.tools;

public class SysException extends Exception {
     
     public SysException() {
         super();
     }
     
     public SysException(String msg) {
         super(msg);
     }
}
