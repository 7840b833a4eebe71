/**
 * Represents one dataset, keyed by subentry and pointer, with its transmission details and counts.
 * The constructor trims the inputs, derives a numeric ID with x4acc2ID, takes the last three
 * digits as isub and builds the entry and the subp key from them. The toString variants format the
 * record for listings, and header gives column titles laid out to match toString2. getSubentLine
 * rewrites a 66-character fixed-width line, filling blank fields from this record; strpad
 * left-justifies and padstr right-justifies, both cutting longer text.
 */
class x4dataset
{
  // Data members
  String Entry;    // Entry
  String Subent;   // Subent
  String Pointer;  // Pointer
  String txtDateUpd;

  //- Subent fields
  String TransID="";
  String TransDate="";
  String TransFile="";
  String fullReaCode="";

  //- Computed fields
  int subentID;    // computed from Subent
  String subp;     // computed: entry + subentry number + pointer
  int isub;

  int nDataLines=0;
  int nC4Lines=0;
  String Meta=" ";     // M
  String ProdMeta=" "; // P
  String Refer="";
  int ZAProj=0;     // Proj
  int ZATarg=0;     // Targ
  int MF=0;         // MF
  int MT=0;         // MT

// ------------------------------------------------------------------

x4dataset(
         String subent,
         String pointer,
         String txtDateUpd,
         String TransID,
         String TransDate,
         String TransFile,
         String fullReaCode,
         int nDataLines)
{
  this.Subent=subent.trim();
  this.Pointer=pointer.trim();
  this.txtDateUpd=txtDateUpd;

  this.TransID=TransID;
  this.TransDate=TransDate;
  this.TransFile=TransFile;
  this.fullReaCode=fullReaCode;

  this.nDataLines=nDataLines;

  // Compute next fields from Subent
  subentID = x4acc2ID(Subent);
  // isub is the last three digits of the numeric ID: "A1234005" gives 101234005 and isub 5.
  isub=(subentID % 1000);

  // Subent must have at least five characters after trimming, otherwise substring throws.
  Entry=Subent.substring(0,5);
  // A blank pointer becomes one space, so subp always ends in a pointer character.
  if (Pointer.equals("")) Pointer=" ";

  // Example: subentry "A1234005" with no pointer gives "A1234" + "  5" + " ", so subp is "A1234  5
  // ".
  subp=Entry + padstr(""+isub,3) + Pointer;
}
// ------------------------------------------------------------------
public String toString()
{
  String PstrX=Pointer;
  if(Pointer.equals("")) PstrX=" ";
  return (PstrX + "," + Subent);
}

public String toString2_0()
{
  String PstrX=Pointer;
  if(Pointer.equals("")) PstrX=" ";
  PstrX=Subent+PstrX;
  return(PstrX + " " + fullReaCode);
}

/**
 * Each field is padded to the width of its column in header.
 */
public String toString2()
{
  String ret=""+Subent;
  ret=ret+Pointer;
  ret=ret+" "+padstr(""+nC4Lines,7);
  ret=ret+" "+padstr(""+ZAProj,6);
  ret=ret+" "+padstr(""+ZATarg,6);
  ret=ret+padstr(Meta,1);
  ret=ret+padstr(ProdMeta,1);
  ret=ret+" "+padstr(""+MF,3);
  ret=ret+" "+padstr(""+MT,4);
  ret=ret+" "+strpad(""+Refer,25);
  ret=ret+" "+fullReaCode;

  return ret;
}

public String header()
{
  String ret=""+"#EEEESSS";
  ret=ret+"P";
  ret=ret+" "+padstr("nPoints",7);
  ret=ret+" "+padstr("ZAPrj",6);
  ret=ret+" "+padstr("ZATrg",6);
  ret=ret+padstr("M",1);
  ret=ret+padstr("P",1);
  ret=ret+" "+padstr(".MF",3);
  ret=ret+" "+padstr("..MT",4);
  ret=ret+" "+strpad("...Reference...",25);
  ret=ret+" "+"...fullReactionCode...";

  return ret;
}

// ------------------------------------------------------------------
// A leading letter stands for a two-digit number starting at 10 (A=10, B=11, ...)
private int x4acc2ID(String subent)
{
  int cx=0;
  char cc=Character.toUpperCase(subent.charAt(0));
  String s1;
  if(Character.isDigit(cc))
      s1=subent;
  else
  {
      // getNumericValue gives 10 for 'A' up to 35 for 'Z', so 'C' becomes 12; lower case was
      // folded at the line above.
      cx=Character.getNumericValue(cc)-Character.getNumericValue('A')+10;
      s1=""+cx+subent.substring(1);
  }
  // Any non-digit after the first character makes parseInt throw NumberFormatException, which
  // escapes the constructor.
  return Integer.parseInt(s1);
}

  // ------------------------------------------------------------------
  // The line consists of six fixed-width fields of 11 characters each
  public String getSubentLine(String result)
  {
	 // Padding to 66 keeps the substrings below in range; longer lines are cut at 66.
	 result=strpad(result,66);

    String sEntry=result.substring(0,11).trim();   // Entry
    String sSubent=result.substring(11,22).trim();         // Subent
    String sPointer=result.substring(22,33).trim();        // Pointer
    String sField4=result.substring(33,44).trim();
    String sTransDate=result.substring(44,55).trim();      // TransDate
    String sTransID=result.substring(55,66).trim();        // TransID

    if (sTransDate.equals("")) sTransDate=TransDate;

	 if (sTransID.equals("")) sTransID=TransID.trim();

	 // These two IDs are replaced by "0000".
	 if( sTransID.equals("1001")) sTransID="0000";
    if( sTransID.equals("Y000")) sTransID="0000";

	 // Reached only when both the line and the record give no ID: file "TRANS.1234" yields "1234".
	 if (sTransID.equals("") && TransFile.startsWith("TRANS.") ) sTransID=TransFile.substring(6).trim();

    // An ID under four characters, empty included, becomes "0000"; "TRANS.12" gives "12" and so
    // "0000".
    if (sTransID.length()<4 ) sTransID="0000";

    // The entry is left-justified and the other five fields right-justified, each 11 wide.
    return strpad(sEntry,11)+padstr(sSubent,11)+padstr(sPointer,11)
          +padstr(sField4,11)+padstr(sTransDate,11)+padstr(sTransID,11);
  }

  // ------------------------------------------------------------------
  public String strpad(String st, int ncar)
  {
    // Example: strpad("ab",4) is "ab  " and strpad("abcdef",4) is "abcd".
    String stx="";
    if (st.length()==ncar) return st;
    if (st.length()>ncar) return st.substring(0,ncar);
    stx=st;
    for (int i=0;i<(ncar-st.length());i++) stx+=" ";
    return stx;
  }
  // ------------------------------------------------------------------
  public String padstr(String st, int ncar)
  {
    // Example: padstr("5",3) is "  5"; longer text keeps its first ncar characters.
    String stx="";
    if (st.length()==ncar) return st;
    if (st.length()>ncar) return st.substring(0,ncar);
    for (int i=0;i<(ncar-st.length());i++) stx+=" ";
    stx+=st;
    return stx;
  }
  // ------------------------------------------------------------------
}
