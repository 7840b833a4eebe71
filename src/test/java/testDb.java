import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import org.hsqldb.cmdline.SqlFile;

// Test helpers: the test database exfor.mdb, built once a run in the working directory from
// exfor.sql and exfor-rows.sql, and the output of a program's main.
class testDb
{
   static boolean built=false;

   static conProp open() throws Exception
   {
      conProp db=new conProp("db.properties");
      if (!built)
      {
         new File("exfor.mdb").delete();
         Connection con=db.getMyConnection(db.driverName, db.url+";newdatabaseversion=V2003", db.login, db.passw);
         for (String f : new String[] {"/exfor.sql", "/exfor-rows.sql"})
         {
            SqlFile sql=new SqlFile(testDb.class.getResource(f));
            sql.setConnection(con);
            sql.execute();
         }
         con.close();
         built=true;
      }
      return db;
   }

   interface job { void run() throws Exception; }

   static String out(job j) throws Exception
   {
      PrintStream sysOut=System.out;
      ByteArrayOutputStream buf=new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true));
      try { j.run(); }
      finally { System.setOut(sysOut); }
      return buf.toString();
   }
}
