import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class e4runTest
{
   @Test
   void runCmdTellsTheExitStatus()
   {
      e4run run=new e4run();
      assertTrue(run.runCmd("true", false, false));
      assertFalse(run.runCmd("false", false, true));
      assertFalse(run.runCmd("no-such-command-here", false, false));
      assertEquals("xterm -e ", run.getSystemRunCmd());
      assertEquals(0, run.getOsType());
   }
}
