/*
 * Checks how xc4line parses C4 columns, sorts and groups lines into R33 blocks, snaps nearby
 * angles and builds filter ids. The test lines come from exfor123.c4, and cos rewrites a line's
 * cosine field so that one line can stand for several angles.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class xc4lineTest
{
   static List<String> lines() throws Exception { return Files.readAllLines(Path.of("exfor123.c4")); }

   // the line with its cosine (columns 59-67) replaced
   static String cos(String line, String cos) { return line.substring(0, 58) + String.format("%9s", cos) + line.substring(67); }

   @Test
   void fieldsFromTheColumns() throws Exception
   {
      for (String l : new String[] {lines().get(0), lines().get(4)})
      {
         xc4line x=new xc4line(l);
         xc4read r=new xc4read(l);
         // xc4line and xc4read must agree on the identity fields they both parse.
         assertEquals(x.ZAProj, r.ZAProj);
         assertEquals(6012, r.ZATarg);
         assertEquals(r.Meta, x.Meta);
         assertEquals(r.MT, x.MT);
         assertEquals("12345", r.Entry);
         assertEquals(x.subp, r.subp);
         assertEquals("R.Smith+ (83)            ", r.Refer);
      }
      xc4line x=new xc4line(lines().get(0));
      assertEquals(5.0e6, x.Energy, 1e-6);
      assertEquals(0.015, x.Data, 1e-12);
      assertEquals(60.0, x.Angle, 1e-9);
      // A level written as 4439 keV is stored in eV as 4.439e6, and a line without a level gives
      // -1.
      assertEquals(4.439e6, x.LVL, 1e-6);
      assertEquals("4439", x.strLVL);
      assertTrue(x.Center_of_mass);
      assertEquals(" ", x.Meta);
      assertEquals(1001, x.ZAProj);
      x=new xc4line(lines().get(4));
      assertEquals("G", x.Meta);
      assertFalse(x.Center_of_mass);
      assertEquals(1.4e7, x.Energy, 1e-6);
      assertEquals(-1, x.LVL);
      assertEquals(90.0, x.Angle, 1e-9);
      // cosine 0.5 with error 0.1: the angle error is 60 - acos(0.6)
      x=new xc4line(lines().get(0).substring(0, 67) + String.format("%9s", "0.1") + lines().get(0).substring(76));
      assertEquals(60 - Math.toDegrees(Math.acos(0.6)), x.dAngle, 1e-9);
   }

   @Test
   void sortAndGroupByLevelAndAngle() throws Exception
   {
      Vector v=new Vector();
      for (String l : lines().subList(0, 3)) v.addElement(new xc4line(l));
      Vector s=xc4line.sort(v, 0);
      // Sorting by angle puts the third line first, and grouping then gives one block of one line
      // and one block of two.
      assertSame(v.elementAt(2), s.elementAt(0));
      assertSame(v.elementAt(0), s.elementAt(1));
      Vector g=xc4line.getR33Vectors(s, 0);
      assertEquals(2, g.size());
      assertEquals(1, ((Vector) g.elementAt(0)).size());
      assertEquals(2, ((Vector) g.elementAt(1)).size());
      // by level and energy: 5 MeV at 4.439 MeV apart from 6 MeV
      assertEquals(3, xc4line.getR33Vectors(xc4line.sort(v, 1), 1).size());
   }

   @Test
   void anglesWithinTheIntervalTakeTheFirstAngle() throws Exception
   {
      String l=lines().get(0);
      Vector v=new Vector();
      for (String c : new String[] {"0.5", "0.49", "0.47", "0.0"}) v.addElement(new xc4line(cos(l, c)));
      // With a 1 degree interval, cos 0.49 (60.66 degrees) snaps to 60, 0.47 (61.97 degrees)
      // starts a new angle and 0.0 stays at 90, so three groups result.
      xc4line.setAnglesByInterval(v, 1.0);
      double[] angles={60, 60, 61.966, 90};
      for (int i=0; i<4; i++) assertEquals(angles[i], ((xc4line) v.elementAt(i)).AngleLab, 0.001);
      assertEquals(3, xc4line.getR33Vectors(v, 0).size());
   }

   @Test
   void filterIdsInsideAndOutsideTheInterval() throws Exception
   {
      String l=lines().get(0);
      String id=xc4line.getR33FilterID(l, 0);
      assertEquals("_DEG_60_LV_4.4390+6_", id);
      assertEquals("_ENE_5.0000+6_LV_4.4390+6_", xc4line.getR33FilterID(l, "60", 1));
      // A line matches an id only when its level matches and its angle lies within the interval
      // above the id's angle: 60.66 degrees fits within 1 but not within 0.5, and 59.34 degrees
      // from cos 0.51 fails even within 1.
      assertTrue(xc4line.cmpR33FilterID(cos(l, "0.49"), id, 1.0));
      assertFalse(xc4line.cmpR33FilterID(cos(l, "0.49"), id, 0.5));
      assertFalse(xc4line.cmpR33FilterID(cos(l, "0.51"), id, 1.0));
      assertFalse(xc4line.cmpR33FilterID(lines().get(2), "_DEG_90_LV_4.4390+6_", 1.0));
   }
}
