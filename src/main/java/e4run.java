import java.io.File;

public class e4run
{
  // System & OS
  private static final int OS_LINUX=0;
  private static final int OS_WINNT=1;
  private static final int OS_WIN9X=2;

  /**
   * Any os.name containing "windows" counts as NT unless it also names 95, 98, Millenium or Me.
   * Every other system, not only Linux, gets OS_LINUX.
   */
  public int getOsType()
  {
    int OSType=OS_LINUX;

    String osName = System.getProperty("os.name");
    if (osName.toLowerCase().indexOf("windows")>=0)
    {
      OSType=OS_WINNT;
			if (osName.indexOf("95")>=0 ||  osName.indexOf("98")>=0 ||
					osName.toLowerCase().indexOf("millenium")>=0 ||
					osName.toLowerCase().indexOf("windows me")>=0) OSType=OS_WIN9X;
    }
	 return OSType;
  }

  /**
   * Returns a prefix to put before a command. Outside Windows it opens an xterm, which needs an X
   * display.
   */
  public String getSystemRunCmd()
  {
    String runx="xterm -e ";
    String winRun="";

    String osName = System.getProperty("os.name");
    if (osName.toLowerCase().indexOf("windows")>=0)
	 {
		winRun="cmd /c start ";

		if (osName.indexOf("95")>=0 ||  osName.indexOf("98")>=0 ||
			 osName.toLowerCase().indexOf("millenium")>=0 ||
			 osName.toLowerCase().indexOf("windows me")>=0 )
		  {
			 winRun="start command.com /E:4096 /C ";
		  }

		 runx = winRun;
	 }
    return runx;
  }


  public String getSystemRunWaitCmd()
  {
    String runx="xterm -e ";
    String winRun="";

    String osName = System.getProperty("os.name");
    if (osName.toLowerCase().indexOf("windows")>=0)
	 {
		// start waits with /wait on NT and with /W on 9x, where the switch must come before
		// command.com's /C; other systems get the same xterm prefix as getSystemRunCmd.
		winRun="cmd /c start /MIN /LOW  /wait ";

		if (osName.indexOf("95")>=0 ||  osName.indexOf("98")>=0 ||
			 osName.toLowerCase().indexOf("millenium")>=0 ||
			 osName.toLowerCase().indexOf("windows me")>=0 )
		  {
			 winRun="start /W command.com /E:4096 /C ";
		  }
		 runx = winRun;
	 }
    return runx;
  }

// =================================================

public boolean runCmd(String cmd, boolean useBat, boolean echo)
{
  boolean success=true;

  if (echo) System.out.println(" Exec: [" +  cmd + "]");

  try{
    // cmd is split on whitespace without shell quoting; the process inherits the environment and
    // runs in the current directory. Its output and errors are discarded, as they were never read,
    // so that a full pipe cannot block it.
    Process support = new ProcessBuilder(cmd.trim().split("\\s+")).directory(new File("."))
      .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    // Wait until the process has exited, then check its exit value
    try
    {  support.waitFor();}
    catch (InterruptedException ex)
    {
      System.out.println("Exec: WaitException " + ex);
      success=false;
    }

    // If the wait was interrupted while the process still runs, exitValue throws and the catch
    // below reports failure.
    if (support.exitValue()!=0)
    {
       System.out.println(" Exec: exitValue()=" + support.exitValue());
       success=false;
     }
  }
  catch (Exception e)
  {
    System.out.println("Exec: IOException " + e);
    success=false;
  }
    return success;
}
// -------------------------------------------------------------
};
