/*
 * Appends timestamped lines to a text file opened in the constructor, writing a start banner on
 * open and an end banner on close. When no file was opened, because the no-argument constructor
 * was used or opening failed, messages go to standard output and errors to standard error instead.
 * Each write is flushed at once.
 */
package synotec.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class Log {
    private FileWriter fw = null;
    private String logFile;
    private String sep;
    /**
     * Set only after the file is opened and the start line written; close leaves it unchanged.
     */
    private boolean opened = false;
    
    public Log() {
	
    }
    
    public Log(String f) {
	try {
	    logFile = new String(f);
	    // The second argument opens in append mode, so earlier log contents are kept.
	    fw = new FileWriter(new File(f), true);
	    sep = new String(System.getProperty("line.separator"));
	    
	    Date now = new Date(System.currentTimeMillis());
	    String startTime = DateFormat.getInstance().format(now);
	    
	    fw.write("ATTIVAZIONE LOG: " + startTime + sep);
	    fw.flush();
	    opened = true;
	}
	catch(IOException e) {
	    System.err.println("Impossibile aprire file di log " + f + ":" + e.getMessage());
	}
    }
    
    public void addline(String message) {
	if(opened) {
	    try {
		Date now = new Date(System.currentTimeMillis());
		// Lines carry only the time; the date appears only in the start banner.
		String time = DateFormat.getTimeInstance().format(now);
		
		fw.write(time + " " + message + sep);
		fw.flush();
	    }
	    catch(IOException e) {
		System.err.println("Errore di accesso al log: " + e.getMessage());
	    }
	}
	else {
	    System.out.println(message);
	}
    }
    
    public void error(String message) {
	if(opened) {
	    try {
		Date now = new Date(System.currentTimeMillis());
		String time = DateFormat.getTimeInstance().format(now);
		
		fw.write(time + " ERROR: " + message  + sep);
		fw.flush();
	    }
	    catch(IOException e) {
		System.err.println("Errore di accesso al log: " + e.getMessage());
	    }
	}
	else {
	    System.err.println("ERROR: " + message);
	}
    }
    
    public void close() {
	if(opened) {
	    try {
		Date now = new Date(System.currentTimeMillis());
		String endTime = DateFormat.getTimeInstance().format(now);
		
		// The doubled separator leaves a blank line before the next session's start banner.
		fw.write("TERMINAZIONE LOG: " + endTime + sep + sep);
		fw.flush();
		
		fw.close();
	    }
	    catch(IOException e) {
		System.err.println("Errore di chiusura log: " + e.getMessage());
	    }
	}
    }
    
    public String getVersion() {
	String ver = new String("$Revision: 1.1 $");
	ver = ver.substring(10, ver.length() - 1);
	
	return ver; 
    }
}
