import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

// Get last update from DB and store it in lastUpdateNo.

class x4lastUpdate
{
	 /**
	  * Static, so shared by all instances. Once UpdateDateTxt is set, even to "xxx", later
	  * instances skip the query and keep the lastUpdateNo that it read.
	  */
	 static int lastUpdateNo=0;
	 static String UpdateFlag="";
	 static String UpdateDateTxt="";
	 static String UpdateDateTxt2="";

	 x4lastUpdate(conProp DB)
	 {
		// Get current update
		if ( UpdateDateTxt.equals(""))
		{
		  System.out.println("\nGetting last update...");
		  // A null connection makes createStatement throw, and getLastUpdate then exits with
		  // status 1.
		  Connection con=DB.getMyConnection();
	       lastUpdateNo=getLastUpdate(con);
		  DB.myCloseConnection(con);

		}
	 }
 
   // -------------------------------------------------------------------
   public int getLastUpdate(Connection con)
   {
     int lastSecNo=0;  // 0 no data, else last update number
     Statement stmt = null;

  	  try { stmt = con.createStatement(); }
	   catch (Exception e)
	   {
		  System.err.println ("Exception: " + e.getMessage());
		  System.exit(1);
	   }

    // Only the first row, the one with the highest UpdateNo, is read.
    String sql ="SELECT UpdateNo,UpdateDate,UpdateFlag FROM X4UPDATE ORDER BY UpdateNo DESC";

    ResultSet rs =null;
	 // If the query fails, rs stays null, the method returns 0 and the static fields keep their
	 // values.
	 try { rs = stmt.executeQuery(sql); }
    catch(SQLException e)
    {
		System.out.print("0x0L-SQL-Exception: " + e.getMessage());
    }

	 try
	 {
		 if ( rs != null && rs.next() )
			{
				lastSecNo =rs.getInt("UpdateNo");
				if (rs.wasNull()) lastSecNo=0;

				UpdateFlag =rs.getString("UpdateFlag");
				if (rs.wasNull()) UpdateFlag="x";
				
				Timestamp ts=rs.getTimestamp("UpdateDate");
				if (rs.wasNull())
				{
					 UpdateDateTxt="xxx";
				}
				else
				{
					UpdateDateTxt=getDateTime(ts);
					UpdateDateTxt2=getDateTime2(ts);
				}
			 }
          if (rs != null) rs.close();
          rs = null;
        }
	      catch(SQLException e)
	      {
			System.out.print("0x1-SQL-Exception: " + e.getMessage());
	      }

			// Negative numbers are clamped, so 0 means no row or no usable number.
			if(lastSecNo<=0) lastSecNo=0;
			try { stmt.close(); } catch(SQLException e) {}
			System.out.println("\n--------LastUpdateNo=" + lastSecNo + "---------");
			System.out.println("--------UpdateDateTxt=" + UpdateDateTxt+ "---------");
        return lastSecNo;
   }
   // -------------------------------------------------------------------
   public String getDateTime(Timestamp ts)
   {

	 DateFormat dtf;

       String temp = "yyyy-MM-dd";
	    
       // Formats in the default time zone; getDateTime2 writes the same date without dashes.
       dtf = new SimpleDateFormat( temp );
       return new String(dtf.format(ts));
   }
   
   public String getDateTime2(Timestamp ts)
   {

	 DateFormat dtf;

       String temp = "yyyyMMdd";
	    
       dtf = new SimpleDateFormat( temp );
       return new String(dtf.format(ts));
   }
   // -------------------------------------------------------------------
   }
