/*
 * Holds the settings for one database connection (driver class, URL, login, password) and opens
 * JDBC connections and statements from them. The settings come from the field defaults, from
 * dbProp through setDbType, from a key=value property file, or from the four-argument constructor.
 * getMyConnection registers the driver, connects and records the product name in dbmsType, setting
 * bParenth and eParenth when it is "ACCESS". Failures print a message and return null, and
 * getMyStatement passes a null connection straight through. The two close helpers always return
 * null, so callers can clear their reference in the same statement.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;

// This class handles the connection to a database using information
// obtained from dbProp class.
//
// It provides methods getMyConnection() and getMyStatement().
// When either fails, a message is printed and a null is returned.

class conProp
{
  // Default property values:
   public String driverName= "com.sybase.jdbc2.jdbc.SybDriver";
   public String url="jdbc:sybase:Tds:db.example:4100/exfor";
   public String dbaddr="jdbc:sybase:Tds:db.example:4100/exfor";
   public String dbname="jdbc:sybase:Tds:db.example:4100/exfor";
   public String login="appuser";
   public String passw="CHANGE_ME";
   public String x4type="access";

   /**
    * url is dbaddr followed directly by dbname with no separator, so any "/" must already end
    * dbaddr or start dbname.
    */
   public void defUrl() { url=dbaddr + dbname; };
   /**
    * Both setters rebuild url, so a url set directly beforehand is replaced.
    */
   public void setDbName(String name) { dbname=name; defUrl(); }
   public void setDbUrl(String addr) { dbaddr=addr; defUrl(); }
   public void setDbUser(String usr) { login=usr; };
   public void setDbPassw(String pass) { passw=pass; };
   /**
    * Overwrites driver, address, database name, login and password with the values dbProp holds
    * for the given type, then rebuilds url from them.
    */
   public void setDbType(String tp)
   {  dbProp dp=new dbProp();
      x4type=tp;
      dp.setType(x4type);
      driverName=dp.driverName;
      dbaddr=dp.address;
      dbname=dp.data;
      login=dp.login;
      passw=dp.passw;
      defUrl();
   }

   // Constructors
   conProp() { setDbType(x4type); }

   /**
    * Fields keep their defaults unless the file sets them; a missing file leaves every default in
    * place.
    */
   conProp(String fileName)
   { readPropertyFile(fileName); }

   /**
    * Only these four fields are set; dbaddr, dbname and x4type keep their defaults and no longer
    * match url.
    */
   conProp(String driverName, String url, String login, String passw)
   {
      this.driverName=new String(driverName);
      this.url=new String(url);
      this.login=new String(login);
      this.passw=new String(passw);
   }

   /**
    * The password is always shown masked.
    */
   public String toString()
   {
	 return (new StringBuffer().append(" driverName=[").append(driverName).append("]\n")
											   .append(        "        url=[").append(url).append("]\n")
											   .append(        "      login=[").append(login).append("]\n")
											   .append(        "      passw=[").append("***").append("]\n")).toString();
   }

   // Read and parse the property file that contains the JDBC definitions
   public void readPropertyFile(String fileName)
   {
      BufferedReader is = null;
		System.out.println("Reading "
                    + "Property File: " + fileName);
      try
      {
        is = new BufferedReader(new FileReader(fileName));
      }
      catch (FileNotFoundException e)
      {
		System.out.println("Property file not found: " + fileName);
		System.out.println("Default is used.");
		return;
      }
      catch (IOException e)
      {
		System.out.println("Error opening: "  + fileName);
		// Exits the whole program with status 0.
		System.exit( 0 );
      }

     // Loop on reading all lines in file
     String sourceName="";
     while (true)
     {
         String str;

		// A read error stops the loop; values from lines already read stay applied.
		try { str = is.readLine(); }
		catch (IOException e)
		{
			System.out.println("Error reading: "  + fileName);
			break;
		}
		if (str == null) break;

		// Text from the first "!" on is a comment, so a value cannot contain "!": "login = abc !
		// note" yields key "login", value "abc".
		int nn=str.indexOf("!");
		if (nn>=0) str=str.substring(0,nn);

		// The split uses the first "="; later "=" signs stay in the value. Lines without "=" are
		// ignored.
		nn=str.indexOf("=");
		if (nn>=0)
		{
		  String keyString=str.substring(0,nn).trim();
		  String valString=str.substring(nn+1).trim();

            // Keys match case-insensitively and each line is applied in order, so when a key
            // repeats the last line wins.
            if (keyString.equalsIgnoreCase("driverName"))
            {
				driverName=new String(valString);
		        System.out.println("#driverName=[" + driverName + "]");
		    }
            if (keyString.equalsIgnoreCase("url"))
            {
				url=new String(valString);
		        System.out.println("#url=[" + url + "]");
		    }
            if (keyString.equalsIgnoreCase("login"))
            {
				login=new String(valString);
		        System.out.println("#login=[" + login + "]");
		    }
            if (keyString.equalsIgnoreCase("passw"))
            {
				passw=new String(valString);
		        System.out.println("#passw=[***]");
		    }

            // x4type resets driver, login, password and url through setDbType, undoing earlier
            // lines of the file; later lines still override it.
            if (keyString.equalsIgnoreCase("x4type"))
            {
				setDbType(valString);
		        System.out.println("#x4type=[" + valString + "]");
		    }
            // db rebuilds url from dbaddr plus the new name, replacing any url line read before
            // it.
            if (keyString.equalsIgnoreCase("db"))
            {
				setDbName(valString);
		        System.out.println("#db=[" + valString + "]");
		    }
		}
     }

     try { is.close(); }
     catch (IOException e)
     {
		System.out.println("Error closing: "  + fileName);
     }
		System.out.println("");
   }
   // -------------------------------------------------------------------
   String bParenth="";
   String eParenth="";
   String dbmsType="";

   // -------------------------------------------------------------------
   public Connection myCloseConnection(Connection con)
   {
     // Close errors are ignored; the result is null whether or not con was null.
     if (con != null)
     {
       try { con.close(); }
       catch (Exception e) {}
       con = null;
     }

     return con;
   }

   // -------------------------------------------------------------------
   public Connection getMyConnection(String driverName, String url, String login, String passw)
   {
      Connection con = null;
      String msg;

      System.out.println("...Connection to:");
      System.out.println("@driverName=[" + driverName + "]");
      System.out.println("@url=[" + url + "]");
      System.out.println("@login=[" + login + "]");
      System.out.println("@passw=[***]");

      // -- Register the JDBC driver with JDBC --
      try {
         // Loading the class lets the driver register itself with DriverManager before connecting.
         Class.forName( driverName );
         } catch (Exception e) {
		      System.out.println(" ClassNotFoundException: " + e.getMessage());
		      return null;
         }

     // -- Connect to a database --
     try{
         con = DriverManager.getConnection( url, login, passw );
         // Get type of DBMS
         DatabaseMetaData dbmd = con.getMetaData();

         // Stored on the object, so the last successful connection decides dbmsType.
         dbmsType=dbmd.getDatabaseProductName();
         if (dbmsType.equals("ACCESS")) {bParenth="("; eParenth=")";}
         msg=" DBMS: " + dbmd.getDatabaseProductName();
         msg+=" " + dbmd.getDatabaseProductVersion();
         return con;
     } catch (Exception e)
     {
         // Prints this object's fields, which may differ from the arguments that failed.
         System.out.print("\nConnection to:\n" + toString());
		   System.out.println(" Connection failed... " + e.getMessage());
         return null;
     }
   }

   // -------------------------------------------------------------------
   public Connection getMyConnection()
   {
		// Connects with the object's current fields.
		return getMyConnection(driverName,url,login,passw);
   }

   // -------------------------------------------------------------------
   public Statement myCloseStatement(Statement stmt)
   {
    if (stmt != null)
    {
        try { stmt.close(); }
        catch (Exception e) {}
    }
    // Always returns null, so callers can write stmt = myCloseStatement(stmt).
    stmt = null;
    return stmt;
   }

   // -------------------------------------------------------------------
   public Statement getMyStatement(Connection con)
   {
     // A null connection gives null without a message, so a failed getMyConnection can be passed
     // in directly.
     if (con == null) return null;
     Statement stmt = null;
     try { stmt = con.createStatement(); }
     catch (Exception e)
     {
       System.out.println(" CreateStatement failed..." + e.getMessage());
       return stmt;
     }
     return stmt;
  }
  // -------------------------------------------------------------------
}
