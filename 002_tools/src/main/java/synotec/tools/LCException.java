package synotec.tools;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Checked exception carrying a message and optionally the exception it wraps; getException and
 * getCause both return the wrapped one, and each printStackTrace variant prints the wrapped trace
 * first, then the line "NESTED BY :", then this exception's own trace.
 */
public class LCException extends Exception {
    
    private Exception nestedException = null;
    
    public LCException(String message) {
        super(message);
    }
    
    public LCException(Exception e) {
        super(e.getMessage());
        nestedException = e;
    }
    
    public LCException(String message, Exception e) {
        // The wrapped message is appended: message "Errore" with a cause whose message is "x"
        // gives "Errore: x".
        super(message + ": " + e.getMessage());
        nestedException = e;
    }
    
    public Exception getException() {
        return nestedException;
    }
    
    public Throwable getCause() {
        return nestedException;
    }
    
    public void printStackTrace() {
        if (nestedException != null) {
            nestedException.printStackTrace();
            System.err.println("\nNESTED BY :");
        }
        
        super.printStackTrace();
    }
    
    public void printStackTrace(PrintStream s) {
        if (nestedException != null) {
            nestedException.printStackTrace(s);
            s.println("\nNESTED BY :");
        }
        
        super.printStackTrace(s);
    }
    
    public void printStackTrace(PrintWriter s) {
        if (nestedException != null) {
            nestedException.printStackTrace(s);
            s.println("\nNESTED BY :");
        }
        
        super.printStackTrace(s);
    }
    
}
