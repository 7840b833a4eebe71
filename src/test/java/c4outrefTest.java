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
   @Test
   void referenceRecordOfTheEntry() throws Exception
   {
      conProp db=testDb.open();
      Connection con=db.getMyConnection();
      new c4outref(con, "12345", "ref.out");
      db.myCloseConnection(con);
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
         "#+          28, (3), 1234, 1983"), Files.readAllLines(Path.of("ref.out")));
   }

   @Test
   void dateThatIsNoNumberGivesNoYear() throws Exception
   {
      conProp db=testDb.open();
      Connection con=db.getMyConnection();
      new c4outref(con, "12346", "ref2.out");
      db.myCloseConnection(con);
      assertEquals(List.of(
         "#ENTRY      12346",
         "#REF-CODE   (P,INDC(NDS)-99,12,JUNE)",
         "#REFERENCE  Prog. INDC report",
         "#+          12"), Files.readAllLines(Path.of("ref2.out")));
   }

   @Test
   void sourceOfAnR33Header() throws Exception
   {
      conProp db=testDb.open();
      Connection con=db.getMyConnection();
      r33out r33=new r33out(con, "12345002", " ", 1, new PrintWriter(new StringWriter()));
      assertEquals("R.Smith+(1983), Jour. Physical Review, Part C, 28, (3), 1234", r33.getSource());
      db.myCloseConnection(con);
   }
}
