/*
 * Checks the reference records that c4outref writes from the test database, the year parsing in
 * c4sRef and the Source line of r33out. record opens a connection, writes <entry>.ref.out, closes
 * the connection and returns the lines of that file.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import org.junit.jupiter.api.Test;

class c4outrefTest
{
   static List<String> record(String entry) throws Exception
   {
      conProp db=testDb.open();
      Connection con=db.getMyConnection();
      new c4outref(con, entry, entry+".ref.out");
      db.myCloseConnection(con);
      return Files.readAllLines(Path.of(entry+".ref.out"));
   }

   @Test
   void referenceRecordOfTheEntry() throws Exception
   {
      // Long title and author fields wrap onto "#+" lines, and the volume and page line gets a
      // blank after each comma.
      assertEquals(List.of(
         "#ENTRY      12345",
         "#AUTHOR1    R.Smith+",
         "#YEAR       1983",
         "#INSTITUTE  (1USAXYZ)",
         "#TITLE      Inelastic scattering of protons",
         "#+          on carbon",
         "#AUTHOR(S)  R.Smith, J.Doe, A.Lee, ",
         "#+          B.Kim",
         "#REF-CODE   (J,PR/C,28,(3),1234,198301)",
         "#REFERENCE  Jour. Physical Review, Part C",
         "#+          28, (3), 1234, 1983"), record("12345"));
   }

   @Test
   void dateThatIsNoNumberGivesNoYear() throws Exception
   {
      // The date field JUNE is not a number, so the year is 0; no YEAR line is written and the
      // volume line holds only 12.
      assertEquals(List.of(
         "#ENTRY      12346",
         "#REF-CODE   (P,INDC(NDS)-99,12,JUNE)",
         "#REFERENCE  Prog. INDC report",
         "#+          12"), record("12346"));
   }

   @Test
   void missingInstituteAndReferenceTypeAreLeftOut() throws Exception
   {
      // A missing institute still writes empty parentheses, and a missing reference type leaves a
      // blank before the journal name.
      assertEquals(List.of(
         "#ENTRY      12347",
         "#AUTHOR1    A.Lee",
         "#YEAR       1990",
         "#INSTITUTE  ()",
         "#REF-CODE   (J,PR/C,40,77,1990)",
         "#REFERENCE   Physical Review, Part C",
         "#+          40, 77, 1990"), record("12347"));
   }

   @Test
   void yearOfTheReferenceDate()
   {
      // A four-digit year is read as it stands, parentheses are stripped before the last field is
      // taken, an eight-digit date keeps its first four digits, and a two-digit year gains the
      // prefix 19.
      assertEquals(1983, new c4sRef("28,1234", "J,PR/C,28,1234,1983").iRefYear);
      assertEquals(1983, new c4sRef("28,1234", "(J,PR/C,28,1234,19830115)").iRefYear);
      assertEquals(1983, new c4sRef("28,1234", "J,PR/C,28,1234,83").iRefYear);
   }

   @Test
   void sourceOfAnR33Header() throws Exception
   {
      conProp db=testDb.open();
      Connection con=db.getMyConnection();
      r33out r33=new r33out(con, "12345002", " ", 1, new PrintWriter(new StringWriter()));
      // Source joins the first author, the year in parentheses, the reference name and the volume
      // and page text.
      assertEquals("R.Smith+(1983), Jour. Physical Review, Part C, 28, (3), 1234", r33.getSource());
      db.myCloseConnection(con);
   }
}
