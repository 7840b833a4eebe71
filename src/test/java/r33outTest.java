/*
 * Checks the R33 header and HTML fragments that r33out writes for the test subentries, its
 * reaction names for each level, the level lookup, the C4 reaction line and the conversion from
 * C.M. to lab. The mass and element tables and one connection are opened once for the class and
 * shared by every test. Each r33 call binds a new writer to the current StringWriter, which
 * reaction replaces before it writes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class r33outTest
{
   static conProp db;
   static Connection con;
   /**
    * reaction reassigns out, so an r33 writer has to be made after the reassignment to write into
    * the new buffer.
    */
   StringWriter out=new StringWriter();

   @BeforeAll
   static void open() throws Exception
   {
      x4mass.readElemFile(x4mass.readMassFile("mass.mas03"), "data/elem.dat");
      db=testDb.open();
      con=db.getMyConnection();
   }

   @AfterAll
   static void close() { db.myCloseConnection(con); }

   r33out r33(String subent) { return new r33out(con, subent, " ", 1, new PrintWriter(out, true)); }

   String reaction(double levelEnergy)
   {
      out=new StringWriter();
      // Level energies are given in eV: 4439000 gives p1, 0 gives p0, and 6000000, with no level
      // within 1 percent, gives p?.
      r33("12345002").outComment("60", 0, false, levelEnergy, "12345002");
      return out.toString().lines().filter(l -> l.startsWith("Reaction:")).findFirst().get();
   }

   @Test
   void headerOfAPartialInelasticSubentry()
   {
      // Passing true for the frame flag adds the line about conversion from C.M. to Lab, and the
      // level energy is printed in keV with two decimals.
      r33("12345002").outComment("56.04", 0, true, 4439000, "12345002");
      assertEquals(String.join("\n",
         "Comment:    Automatically converted from EXFOR",
         "            by IAEA-NDS EXFOR Web-Retrieval System (v-2008/01/17.b)",
         "            \"Inelastic scattering of protons",
         "             on carbon\"",
         "            R.Smith, J.Doe, A.Lee, B.Kim",
         "            EXFOR: 12345002    Created: 1985-03-02  Updated: 1986-05-04",
         "            X4Reaction:6-C-12(P,INL)6-C-12,PAR,DA; X4Points:3",
         "            Data converted from C.M. to Lab. ",
         "            LevelEnergy: 4439.00",
         "",
         "Version:      R33",
         "X4Number:     12345002",
         "Source:       R.Smith+(1983), Jour. Physical Review, Part C, 28, (3), 1234",
         "Reaction:     12C(p,p1)12C",
         "Distribution: Energy",
         "Sigfactors:   1.00, 0.00",
         "Enfactors:    1.00, 0.00, 0.00, 0.00",
         "Units:        mb",
         "Composition:",
         "Masses:       1.0, 12.0, 1.0, 12.0",
         "Zeds:         1, 6, 1, 6",
         "Qvalue:       -4439.0, 0.00, 0.00, 0.00, 0.00",
         "Theta:        56.04", ""), out.toString().replace(System.lineSeparator(), "\n"));
      assertEquals("Reaction:     12C(p,p?)12C", reaction(6000000));
      assertEquals("Reaction:     12C(p,p0)12C", reaction(0));
   }

   @Test
   void htmlBlockAndLinks()
   {
      r33out r33=r33("12345002");
      // Called without arguments, outComment writes the HTML table instead of the plain header.
      r33.outComment();
      r33.outLinkToSubent();
      String c4="<a href=\"X4sGetReacC4?subID=12345002&pointer=\">C4</a>";
      assertEquals(String.join("\n",
         "<table border=0 align=right><tr><td class=r33td>",
         "            EXFOR: <a href=\"X4sGetSubent?subID=12345002\">12345002</a>  See also: "+c4+"<br>",
         "   Created: 1985-03-02  Updated: 1986-05-04<br>",
         "            6-C-12(P,INL)6-C-12,PAR,DA; Points:3<br>",
         "<script languege=javascript>outR33DApict();</script>",
         "</td></tr></table>X4Number:   <a href=\"X4sGetSubent?subID=12345002\">12345002</a>", ""),
         out.toString().replace(System.lineSeparator(), "\n"));
      assertEquals(c4, r33.getLinkToC4());
      // Mass numbers go into sup tags and the level index into a sub tag; 7654070 eV maps to level
      // 2 through the level file.
      assertEquals("<sup>12</sup>C(p,p<sub>1</sub>)<sup>12</sup>C", r33.getR33ReactionHtm(4439000, "12345002"));
      assertEquals("12C(p,p2)12C", r33.getR33Reaction(7654070, "12345002"));
   }

   @Test
   void levelNumbersFromTheLevelFiles()
   {
      // The carbon level file is read once here; each case that returns -1 also prints a message
      // naming the nucleus and the energy.
      assertEquals(1, x4level.getLevelKeV("t", 6, 11, 1990));
      assertEquals(0, x4level.getLevelKeV("t", 6, 12, 0));
      assertEquals(-1, x4level.getLevelKeV("t", 6, 11, 2030));
      assertEquals(-1, x4level.getLevelKeV("t", 6, 13, 2000));
      assertEquals(-1, x4level.getLevelKeV("t", 8, 16, 6049));
   }

   @Test
   void c4ReactionLineAndR33Choice()
   {
      r33out n=r33("12345004");
      // The expected line is the reaction code padded to 48 characters, followed by right-aligned
      // fields of widths 5, 3, 4 and 3; a ratio of two cross sections is not treated as R33.
      assertEquals(String.format("%-48s%5s%3s%4s%3s", "((6-C-12(N,P),SIG)/(6-C-12(N,A),SIG))", 1, 4, 102, 0),
         n.getEXFOR14A_Line());
      assertFalse(n.isItR33());
      assertTrue(r33("12345002").isItR33());
   }

   @Test
   void cmToLab() throws Exception
   {
      List<String> lines=Files.readAllLines(Path.of("exfor123.c4"));
      xc4line x=new xc4line(lines.get(0));
      x.r33=r33("12345002");
      assertTrue(x.cm2lab());
      // The C.M. angle of 60 degrees on the first line becomes about 56.04 degrees in the lab, and
      // 0.015 becomes 0.016393.
      assertEquals(56.04, x.AngleLab, 0.005);
      assertEquals(0.016393, x.DataLab, 1e-6);
      // Column 22 of the rewritten line is blank, and parsing cm2labStr again gives back the same
      // lab data and angle.
      assertEquals(" ", x.cm2labStr.substring(21, 22));
      xc4line lab=new xc4line(x.cm2labStr);
      assertEquals(x.DataLab, lab.Data, 1e-6);
      assertEquals(x.AngleLab, lab.Angle, 0.01);

      // ANG, not ANG-CM: the angle stays, the data change; 17.745 b/sr is written 1.7745+1
      x=new xc4line(lines.get(3));
      x.r33=r33("12345003");
      assertTrue(x.cm2lab());
      assertEquals(60, x.AngleLab, 1e-9);
      assertEquals(17.745, x.DataLab, 0.001);
      // The converted value is written in nine columns in C4 mantissa and exponent form.
      assertEquals(" 1.7745+1", x.cm2labStr.substring(40, 49));
      assertEquals(x.DataLab, new xc4line(x.cm2labStr).Data, 0.001);
   }
}
