/*
 * Runs an external command through Runtime.exec and returns its exit code, optionally in a given
 * working directory and under a timeout in seconds. Two helper threads work with the calling
 * thread through the guard and parser fields. Guardia sleeps for the timeout and interrupts the
 * caller if it is still registered. OutParser polls the process's stdout into the caller's Vector
 * and logs stderr lines. Each helper stops when the Sys field no longer refers to itself. exec
 * clears guard once the process ends, and in finally it clears parser, joins it and destroys the
 * process. Failures reach callers as SysException with codes E301 to E304.
 */
package synotec.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;



public class Sys {

  private Guardia guard=null;
  private OutParser parser=null;

  private Log logger=null;
  
  public Sys() { }
  
  public Sys(Log logFile)
  {
	logger=logFile;
  }

  /**
   * Runs the command the same way and discards its standard output.
   */
  public int exec(String cmd, String dir, int time) throws SysException
  {
	Vector out = new Vector();
	int rc = exec(cmd, dir, time, out);
	out = null;
	return rc;
  }

  /**
   * A time of 0 means no timeout. On timeout the guard interrupts this thread, waitFor throws
   * InterruptedException, and the call ends with E302. Each stdout line is appended to out as it
   * is read.
   */
  public int exec(String cmd, String dir, int time, Vector out) throws SysException
  {
	Thread current=Thread.currentThread();
	if (time<0) throw new SysException("E303 Sys.exec: parametro time negativo");
	Process run_p = null;
	SysException ex=null;
	int ret=300;
	try {
		Runtime r = Runtime.getRuntime();

		if (logger!=null)
		{
			logger.addline("Esecuzione task ["+current.getName()+"]");
		}
		if (dir==null)
		{
			run_p = r.exec(cmd);
		}
		else
		{
			run_p = r.exec(cmd, null, new File(dir));
		}
		// the guard interrupts this thread once the timeout (seconds) expires
		if (time>0)
		{
			guard = new Guardia(this, current, time);
			guard.start();
			Thread.yield();
		}
		// The reader starts before waitFor so the child's output is drained while it runs; a child
		// whose output pipe fills can otherwise block.
		parser = new OutParser(this, run_p, out);
		parser.start();
		run_p.waitFor();
		ret = run_p.exitValue();
		if (logger!=null)
		{
			logger.addline("Task ["+current.getName()+"] completo");
		}
		// Clearing the guard here stops it from interrupting this thread later.
		if (guard!=null) guard.clean();
	}
	catch (java.io.IOException e)
	{
		if (guard!=null) guard.clean();
		ex = new SysException("E301 Sys.exec: IOException: "+e.getMessage());
	}
	catch (java.lang.InterruptedException e)
	{
		if (logger!=null)
		{
			logger.error("["+current.getName()+"] INTERROTTO");
		}
		ex = new SysException("E302 Sys.exec: InterruptedException: "+e.getMessage());
	}
	catch (Exception e)
	{
		if (guard!=null) guard.clean();
		ex = new SysException("E304 Sys.exec: Generic Exception: "+e.getMessage());
	}
	finally
	{
		// clearing the field stops the output reader loop
		Thread temp = parser;
		parser = null;
		try
		{
			// Joining waits for close() to drain the remaining buffered lines into out.
			if (temp!=null) temp.join();
		}
		catch (java.lang.InterruptedException e) { }
	    // Runs on every path, so a child still alive after an error or interrupt is ended.
	    if (run_p!=null) run_p.destroy();
	    if (ex!=null) throw ex;
	}
	return ret;
  }

  /**
   * Runs as a daemon thread, so it never keeps the JVM alive. When its sleep ends, it checks
   * whether sys.guard still refers to itself to tell a timeout from a cancellation.
   */
  private static class Guardia extends Thread
  {

    private Thread parent=null;
    private Thread thisThread=null;
    private String name=null;
    private int t=0;
	private final Sys sys;

    public Guardia(Sys sys, Thread parent, int t)
    {
		this.sys = sys;
      	setDaemon(true);
      	this.parent=parent;
      	this.t=t;
    }

    public void run()
    {
      	thisThread=Thread.currentThread();
      	name=thisThread.getName();
      	if (sys.logger!=null) 
      	    sys.logger.addline("Creato processo guardia ["+t+"sec/"+name+"] da "+parent.getName());
      	try
      	{
			sleep(t*1000);
      	}
      	catch (InterruptedException ie) { }
      	if (sys.guard==thisThread)
      	{
			if (sys.logger!=null)
				sys.logger.addline("Wakeup guardia ["+name+"] per timeout...");
			parent.interrupt();
      	}
      	else
      	{
			if (sys.logger!=null)
			    sys.logger.addline("Chiusura guardia ["+name+"]");
      	}
    }

    public void clean()
    {
		// The field is cleared before the interrupt. When the sleep is then cut short, run sees it
		// is no longer the registered guard and closes without interrupting the parent.
		sys.guard=null;
		if (sys.logger!=null) 
		    sys.logger.addline("Cleanup guardia ["+name+"]...");
		interrupt();
    }
  }

  /**
   * Polls ready() on both streams instead of blocking, so an idle stream never stalls the other.
   * The loop runs only while sys.parser refers to this thread.
   */
  private static class OutParser extends Thread
  {
 
    private Thread thisThread=null;
    private BufferedReader err=null;
    private BufferedReader in=null;
    private Vector out=null;
	private final Sys sys;

    public OutParser(Sys sys, Process proc, Vector output)
    {
	    	this.sys = sys;
    		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    		err = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
    		out = output;
    }

    public void run()
    {
    		thisThread=Thread.currentThread();
    		String line=null;
    		try
    		{
    				while (sys.parser==thisThread)
    				{
    						if (in.ready())
    						{
    								line = in.readLine();
    								out.addElement(line);
    						}
    						if (err.ready())
    						{
    								line = err.readLine();
    								if (sys.logger!=null) 
								    sys.logger.error("STDERR: "+line);
    			    			}
    				}
    				// After exec clears the field, close reads the lines still ready on both
    				// streams and closes both readers.
    				close();
     		}
     		catch (IOException e)
     		{
				if (sys.logger!=null) sys.logger.error("E301 Sys.OutParser: IOException: "+e.getMessage());
      		  	thisThread.interrupt();
    		}
    }

    private void close()
    {
    		String line=null;
    		try
    		{
    				while (in.ready())
    				{
    						line = in.readLine();
    						out.addElement(line);
    				}
    				in.close();
    				in=null;
    				while (err.ready())
    				{
    						line = err.readLine();
    						if (sys.logger!=null)
    						    sys.logger.error("STDERR: "+line);
    				}
    				err.close();
    				err=null;
    		}
      		catch (IOException e)
      		{
				if (sys.logger!=null) sys.logger.error("E301 Sys.OutParser: IOException: "+e.getMessage());
      		}
    }
  }

// extracts the number from the "$Revision: x $" keyword
public static String getVersion() {
   String ver = new String("$Revision: 1.9 $");
   // The start index skips the ten characters of "$Revision:" and the end index drops the closing
   // dollar sign, so the spaces around the number stay in the result.
   ver=ver.substring(10, ver.length()-1);
   return ver;
}

}
