import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class x4massTest
{
   String main() throws Exception { return testDb.out(() -> x4mass.main(new String[0])); }

   @Test
   void qValueOfDPlusLi6FromTheMassFile() throws Exception
   {
      String q=main().lines().filter(l -> l.startsWith("-1- qvalue(keV)=")).findFirst().get();
      assertEquals(22372.68, Double.parseDouble(q.substring(16)), 0.01);
   }

   @Test
   void noQValueWithoutTheMassOfANucleus() throws Exception
   {
      main();
      // 7Li and 5He are not in the test mass file; a photon needs no mass
      assertEquals(0, x4mass.calcQvalueKeV(1,2,3,7,  2,4,  2,5), 1e-9);
      assertEquals(x4mass.getMass_kev(1,1)+x4mass.getMass_kev(1,1)-x4mass.getMass_kev(1,2),
         x4mass.calcQvalueKeV(1,1,1,1,  0,0,  1,2), 1e-6);
   }

   @Test
   void elementMassFromTheElementFile() throws Exception
   {
      assertTrue(main().contains(" 22-Ti-0: mass(u)=47.867\n"));
   }

   @Test
   void massColumnsAndEstimatedValues()
   {
      // micro-u with a blank inside, and '#' for the decimal point of an estimated value
      x4mass m=new x4mass(String.format("%9s%5d%5d %-2s%6s%13s%11s%44s%14s%8s", "", 3, 9, "Li", "", "24954#", "196#", "",
         "  9 026790#19", "0.002"));
      assertEquals(3, m.ZZ);
      assertEquals(9, m.AA);
      assertEquals("Li-9", m.Iso);
      assertTrue(m.flagNonExperim);
      assertEquals(9.02679019, m.MASS_u, 1e-9);
      assertEquals(196, m.dMASS_kev, 1e-9);
   }
}
