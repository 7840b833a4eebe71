// Connection settings for each database type that conProp knows.
//
// The fields start at conProp's own defaults, so "sybase" or an unknown type keeps them.
// "access" is an MS Access file read in-process by the UCanAccess driver.

class dbProp
{
   public String driverName="com.sybase.jdbc2.jdbc.SybDriver";
   public String address="jdbc:sybase:Tds:db.example:4100/";
   public String data="exfor";
   public String login="appuser";
   public String passw="CHANGE_ME";

   // Types match without regard to case, as conProp matches its keys.
   public void setType(String tp)
   {
      if (tp.equalsIgnoreCase("access"))
      {
         driverName="net.ucanaccess.jdbc.UcanaccessDriver";
         address="jdbc:ucanaccess://";
         data="exfor.mdb";
         login="";
         passw="";
      }
   }
}
