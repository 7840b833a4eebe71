/*
 * Checks how conProp reads a property file, switches its database type and falls back to its
 * defaults, and what x4lastUpdate reads from the test database.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import org.junit.jupiter.api.Test;

class conPropTest
{
   static final String SYBASE="jdbc:sybase:Tds:db.example:4100/exfor";

   @Test
   void accessPropertyFileOpensTheTestDatabase() throws Exception
   {
      conProp db=testDb.open();
      assertEquals("net.ucanaccess.jdbc.UcanaccessDriver", db.driverName);
      assertEquals("jdbc:ucanaccess://exfor.mdb", db.url);
      Connection con=db.getMyConnection();
      assertNotNull(con);
      db.myCloseConnection(con);
   }

   @Test
   void typeLineReplacesUrlAndCommentsAreIgnored() throws Exception
   {
      // Text after "!" is ignored, and x4type, matched without regard to case, replaces url and
      // login with the access settings even though url was set earlier in the file.
      Files.writeString(Path.of("type.properties"), "url=jdbc:x:y ! old\nlogin=me\nx4type=ACCESS ! the file\n");
      conProp db=new conProp("type.properties");
      assertEquals("jdbc:ucanaccess://exfor.mdb", db.url);
      assertEquals("", db.login);
   }

   @Test
   void missingFileAndUnknownTypeKeepTheDefaults()
   {
      // A missing file leaves the Sybase default URL, which is the address followed by the
      // database name, while the constructor without arguments starts out as access.
      assertEquals(SYBASE, new conProp("missing.properties").url);
      conProp db=new conProp();
      assertEquals("jdbc:ucanaccess://exfor.mdb", db.url);
      db.setDbType("sybase");
      assertEquals(SYBASE, db.url);
      assertEquals("com.sybase.jdbc2.jdbc.SybDriver", db.driverName);
   }

   @Test
   void lastUpdateIsTheHighestUpdateNo() throws Exception
   {
      conProp db=testDb.open();
      // UpdateDateTxt is static, so it is cleared first to show that the constructor fills it in.
      x4lastUpdate.UpdateDateTxt="";
      assertEquals(7, new x4lastUpdate(db).lastUpdateNo);
      assertEquals("2006-06-30", x4lastUpdate.UpdateDateTxt);
      assertEquals("B", x4lastUpdate.UpdateFlag);
   }
}
