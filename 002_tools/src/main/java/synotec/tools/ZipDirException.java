/*
 * Checked exception carrying the coded error messages raised by ZipDir.
 */
package synotec.tools;

public class ZipDirException extends Exception {

	public ZipDirException() {
     	   super();
    }
      
    public ZipDirException(String msg) {
       	   super(msg);
    }
}
