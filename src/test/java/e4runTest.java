/*
 * Checks the exit status that e4run reports and the command prefixes it picks for the operating
 * system.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import org.junit.jupiter.api.Test;

class e4runTest
{
   @Test
   void runCmdTellsTheExitStatus()
   {
      e4run run=new e4run();
      // runCmd returns true only for exit status 0, and false for a command that cannot be
      // started; the timed call checks that large output does not block it.
      assertTrue(run.runCmd("true", false, false));
      assertFalse(run.runCmd("false", false, true));
      assertFalse(run.runCmd("no-such-command-here", false, false));
      assertEquals("xterm -e ", run.getSystemRunCmd());
      assertEquals(0, run.getOsType());
      // more output than a pipe holds
      assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertTrue(run.runCmd("seq 200000", false, false)));
   }

   @Test
   void waitingPrefixOnWindows()
   {
      String os=System.getProperty("os.name");
      try
      {
         // The prefix is taken from os.name each time an e4run is built, so every new instance
         // sees the changed property; finally restores the property for later tests.
         System.setProperty("os.name", "Windows 98");
         assertEquals("start /W command.com /E:4096 /C ", new e4run().getSystemRunWaitCmd());
         System.setProperty("os.name", "Windows XP");
         assertEquals("cmd /c start /MIN /LOW  /wait ", new e4run().getSystemRunWaitCmd());
      }
      finally { System.setProperty("os.name", os); }
   }
}
