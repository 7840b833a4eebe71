/*
 * Parses fixed-column data lines into xc4line objects, then orders, groups and relabels them. The
 * fields parsed are projectile and target codes, MF, MT, energy, data, cosine, level with their
 * uncertainties, reference and subentry. getR33Vectors() only groups neighbouring lines, so it
 * expects a Vector already ordered by sort() with the same sortFlag. setAnglesByInterval() can run
 * between the two to snap nearby lab angles so they fall into one group. cm2lab() converts a
 * centre-of-mass line to lab values through r33, which must be assigned first, and writes the
 * rebuilt line text to cm2labStr. Static helpers read columns with defaults instead of exceptions,
 * and build and compare text IDs made of an angle or energy plus a level.
 */
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Vector;

class xc4line {
   static PrintWriter myOut = new PrintWriter(System.out, true);
   String Entry;
   String Subent;
   String Pointer;
   String subp;
   String Meta=" ";
   String ProdMeta=" ";
   String Refer="";
   int ZAProj;
   int ZATarg;
   int MF=0;
   int MT=0;
   double Energy=0;
   double dEnergy=0;
   double Data=0;
   double dData=0;
   double Cos=1;          
   double dCos=0;
   /**
    * Set to -1 by the parsing constructor when the level column is blank or unparsable, which
    * leaves strLVL empty.
    */
   double LVL=0;          
   double dLVL=0;
   double Angle;
   double dAngle=0;
   /**
    * Set only when column 22 holds 'C'; cm2lab() does nothing for other lines.
    */
   boolean Center_of_mass=false;
   String txtSortFlag="";
   int nSortedLines=1;
   String originalStr="";
   boolean noEnergyGiven=false;
   double AngleLab=0;
   /**
    * Lab-frame copies of Data and dData; they equal Data and dData until cm2lab() replaces them
    * with r33's converted values.
    */
   double DataLab=0;
   double dDataLab=0;
   String strLVL="";
   String strAngleLab="";
   /**
    * Null until assigned, so it must be set before cm2lab() is called on a centre-of-mass line.
    */
   r33out r33=null; 
   /**
    * Starts as the raw line and is replaced by the lab-frame line text in cm2lab().
    */
   String cm2labStr = "";

    xc4line() {
    }

    /**
     * The line must be at least 131 characters long, because the subentry and pointer columns are
     * read with plain substring, which throws otherwise. Every other field goes through the
     * strExtract helpers with 1-based inclusive columns and falls back to its default when missing
     * or unparsable.
     */
    xc4line(String  line) {
       originalStr=line;
       cm2labStr=originalStr;
       Entry=originalStr.substring(122,127);
       Subent=originalStr.substring(122,130);
       Pointer=originalStr.substring(130,131);
       subp=originalStr.substring(122);
       ZAProj=strExtractInt(originalStr,1,5,-1);
       ZATarg=strExtractInt(originalStr,6,11,-1);
       Meta=strExtractStr(originalStr,12,12," ");
       MF=strExtractInt(originalStr,13,15,-1);
       MT=strExtractInt(originalStr,16,19,-1);
       ProdMeta=strExtractStr(originalStr,20,20," ");
       if (strExtractStr(originalStr,22,22," ").equals("C")) Center_of_mass=true;
       // Digit codes 0 to 3 become letters; any other character is kept as read.
       if (Meta.equals("0")) Meta="G";
       if (Meta.equals("1")) Meta="M";
       if (Meta.equals("2")) Meta="N";
       if (Meta.equals("3")) Meta="O";
       Refer=strExtractStr(originalStr,98,122,"");
       // Checked before parsing, because a blank energy column and a written zero both yield
       // Energy 0.
       if (strExtractStr(originalStr,23,31,"").trim().equals("")) noEnergyGiven=true;
       Energy=strExtractDouble(originalStr,23,31,0);
       dEnergy=strExtractDouble(originalStr,32,40,0);
       Data=strExtractDouble(originalStr,41,49,0);
       dData=strExtractDouble(originalStr,50,58,0);
       // A blank cosine column gives 0, which getAngleDegree turns into an angle of 90 degrees.
       Cos=strExtractDouble(originalStr,59,67,0);  
       dCos=strExtractDouble(originalStr,68,76,-1);
       LVL=strExtractDouble(originalStr,77,85,-1);  
       dLVL=strExtractDouble(originalStr,86,94,0);
       // The level is scaled by 1e-3 and printed with up to three decimals, e.g. LVL 1500 gives
       // "1.5"; setAnglesByInterval() compares this text, not LVL.
       if (LVL>=0) strLVL=getStrR33Real00(LVL*1e-3);
       Angle=getAngleDegree(Cos);    
       // dCos defaults to -1, so dAngle stays 0 when the uncertainty column is blank.
       if (dCos>0) dAngle=getDAngleDegree(Cos,dCos);
       setAngleLab(Angle);
       DataLab=Data;
       dDataLab=dData;
    }

    /**
     * Rounds the angle to at most three decimals through its text form and parses it back, so
     * AngleLab and strAngleLab agree; e.g. 30.12345 becomes "30.123" and 30.123. If the text
     * cannot be parsed back, the unrounded value is kept.
     */
    public String setAngleLab(double pAngleLab) {
      AngleLab=pAngleLab;
      strAngleLab=getStrR33Real00(AngleLab);
      AngleLab=str2double(strAngleLab,AngleLab);
      return strAngleLab;
    }
    /**
     * r33 receives the energy, data and angle, and its ThetaLab, Data and dData results replace
     * AngleLab, DataLab and dDataLab.
     */
    public boolean cm2lab() {
      if (!Center_of_mass) return false;
      r33.setCenter_of_mass(Center_of_mass);
      double xAngle=getAngleDegree();
      r33.toLab(Energy,dEnergy,Data,dData,xAngle);
      double pAngleLab=r33.ThetaLab;
      setAngleLab(pAngleLab);
      DataLab=r33.Data;
      dDataLab=r33.dData;
      // Rebuilds the line: columns 1 to 21, then a blank in place of the 'C' flag at column 22,
      // then columns 23 to 40 unchanged. Columns 41 to 67 hold 9-character lab data, its
      // uncertainty and the cosine of the lab angle (0.017453 converts degrees to radians),
      // followed by the rest of the line from column 68.
      cm2labStr=originalStr.substring(0,21)+" "+originalStr.substring(22,40) +
                      getStrData(DataLab) + getStrData(dDataLab) +
                      getStrCos(Math.cos(pAngleLab*0.017453)) + originalStr.substring(67);
      return true;
    }
    /**
     * The exponent letter is dropped and its sign kept, e.g. 0.012345 gives " 1.2345-2" and
     * 16.3934 gives " 1.6393+1".
     */
    public String getStrData(double Data) {
       String str=(new DecimalFormat("0.0000E0")).format(Data);
       // Positive exponents get an explicit '+' before the 'E' is removed, so the exponent always
       // keeps a sign.
       if (str.indexOf("E-")<0) str=strReplaceChar(str,'E',"+");
       return padstr(strReplaceChar(str,'E',""),9);
    }
    public String getStrCos(double Cos) {
       // Six decimals, left-padded to 9 characters, e.g. 0.5 gives " 0.500000".
       return padstr((new DecimalFormat("0.000000")).format(Cos),9);
    }
    public String getStrR33Real00(double x) {
       DecimalFormat df = new DecimalFormat("0.###");  
       return df.format(x);
    }
    /**
     * Selection sort by Angle ascending; it reorders v1 itself and returns the same Vector, with
     * cost growing with the square of its size.
     */
    public static Vector sortByR33(Vector v1) {
       int min;
       xc4line vi;
       Vector v=v1;
       for (int i=0;i<v.size();i++) {
          vi=(xc4line) v.elementAt(i);
          min=i;
          for (int j=i+1;j<v.size();j++) {
             if (((xc4line) v.elementAt(j)).cmpR33((xc4line) v.elementAt(min))<0) min=j;
          }
          // Swaps the smallest remaining element into position i; when min equals i, both writes
          // put vi back in place.
          v.setElementAt(v.elementAt(min),i);
          v.setElementAt(vi,min);
       }
       return v;
    }
    public int cmpR33(xc4line o2) {   // is used in the sortByR33().
       if (o2.Angle<Angle) return 1;
       if (o2.Angle>Angle) return -1;
       return 0;
    }
    /**
     * Any sortFlag other than 0 or 1 makes every pair equal, which leaves the order from sort()
     * unchanged.
     */
    public int cmpXC4(xc4line o2,int sortFlag) {   // is used in the sort().
       if (sortFlag==0) return cmpXC4LvlAng(o2);
       if (sortFlag==1) return cmpXC4LvlEne(o2);
       return 0;
    }
    /**
     * Ascending by LVL, then AngleLab, then Energy.
     */
    public int cmpXC4LvlAng(xc4line o2) {   // is used in the cmpXC4(),sort().
       if (o2.LVL<LVL) return 1;
       if (o2.LVL>LVL) return -1;
       if (o2.AngleLab<AngleLab) return 1;
       if (o2.AngleLab>AngleLab) return -1;
       if (o2.Energy<Energy) return 1;
       if (o2.Energy>Energy) return -1;
       return 0;
    }
    /**
     * The last tie-break uses Angle, not AngleLab, so cm2lab() does not affect this order.
     */
    public int cmpXC4LvlEne(xc4line o2) {   // is used in the cmpXC4(),sort().
       if (o2.LVL<LVL) return 1;
       if (o2.LVL>LVL) return -1;
       if (o2.Energy<Energy) return 1;
       if (o2.Energy>Energy) return -1;
       if (o2.Angle<Angle) return 1;
       if (o2.Angle>Angle) return -1;
       return 0;
    }
    /**
     * Same keys as cmpXC4 without the last tie-break, so lines differing only in Energy (flag 0)
     * or Angle (flag 1) count as equal and share a group.
     */
    public int cmp0XC4(xc4line o2,int sortFlag) {   // is used in the getR33Vectors().
       if (sortFlag==0) return cmp0XC4LvlAng(o2);
       if (sortFlag==1) return cmp0XC4LvlEne(o2);
       return 0;
    }
    public int cmp0XC4LvlAng(xc4line o2) {   // is used in the cmp0XC4().
       if (o2.LVL<LVL) return 1;
       if (o2.LVL>LVL) return -1;
       if (o2.AngleLab<AngleLab) return 1;
       if (o2.AngleLab>AngleLab) return -1;
       return 0;
    }
    public int cmp0XC4LvlEne(xc4line o2) {  // is used in the cmp0XC4().
       if (o2.LVL<LVL) return 1;
       if (o2.LVL>LVL) return -1;
       if (o2.Energy<Energy) return 1;
       if (o2.Energy>Energy) return -1;
       return 0;
    }
    /**
     * Sorts a copy of v1, leaving the caller's Vector untouched, with the same selection sort as
     * sortByR33() but using cmpXC4().
     */
    public static Vector sort(Vector v1,int sortFlag) {
       int min;
       xc4line vi;
       Vector v=new Vector(v1);
       for (int i=0;i<v.size();i++) {
          vi=(xc4line) v.elementAt(i);
          min=i;
          for (int j=i+1;j<v.size();j++) {
             if (((xc4line) v.elementAt(j)).cmpXC4((xc4line) v.elementAt(min),sortFlag)<0) min=j;
          }
          v.setElementAt(v.elementAt(min),i);
          v.setElementAt(vi,min);
       }
       return v;
    }
    /**
     * Only neighbouring lines are compared, so v should be ordered by level and then lab angle.
     * Within a run of equal strLVL text, the first line is the anchor. Later lines whose AngleLab
     * lies within xAngleInterval of the anchor take the anchor's angle, and a farther line becomes
     * the new anchor. E.g. with interval 0.5 and angles 30.0, 30.3, 30.6, the line at 30.3 becomes
     * 30.0 and 30.6 starts a new anchor.
     */
    public static void setAnglesByInterval(Vector v,double xAngleInterval) {
       xc4line o1=null;
       String strLvl_o1="???";
       xc4line o=null;
       double angle_1=0;
       for  (int i=0;i<v.size();i++) {  
          o=(xc4line) v.elementAt(i);
          if ((i==0)||(!o.strLVL.equals(strLvl_o1))) {
             strLvl_o1=o.strLVL;
             o1=o;
             angle_1=o1.AngleLab; 
          }
          else {
             if (Math.abs(o.AngleLab-angle_1)>xAngleInterval) {
                strLvl_o1=o.strLVL;
                o1=o;
                angle_1=o1.AngleLab;
             }
             else {
                // Only AngleLab changes, so lines snapped together compare equal in
                // cmp0XC4LvlAng() and fall into one getR33Vectors() group.
                o.setAngleLab(angle_1);
             }
          }
       }
    }
    /**
     * Only consecutive equal lines are grouped, so v must be sorted with sort() using the same
     * sortFlag; an empty v gives an empty result.
     */
    public static Vector getR33Vectors(Vector v,int sortFlag) {  
       xc4line xc40=null;
       xc4line xc41=null;
       Vector vv=new  Vector();
       Vector vZero=new  Vector();
       Vector v1=null;
       int i0,j0;
       i0=0;
       while (i0<v.size()) {
          xc40=(xc4line) v.elementAt(i0);
          v1=new  Vector();
          vv.addElement(v1);
          v1.addElement(xc40);
          j0=i0+1;
          while (j0<v.size()) {
             xc41=(xc4line) v.elementAt(j0);
             // Each candidate is compared with the group's first line, not its neighbour; the
             // first mismatch ends the group.
             if (xc41.cmp0XC4(xc40,sortFlag)==0)  
                v1.addElement(xc41);
             else break;
             j0+=1;
          }
          i0+=v1.size();              // one group is added to main list every execution this loop.
       }
       return vv;
    }
    /**
     * The uncertainty is the distance between acos(cos) and acos of cos moved by dcos away from
     * zero. E.g. cos 0.5 and dcos 0.1 give 60 minus about 53.13, about 6.87 degrees. If the
     * shifted value leaves [-1,1], Math.acos gives NaN and so does the result.
     */
    public double getDAngleDegree(double cos,double dcos) {
       double angle=Math.acos(cos)*180.0/Math.PI;
       double angle_plus;
       if (cos<0) angle_plus=Math.acos(cos-dcos)*180.0/Math.PI;
              else angle_plus=Math.acos(cos+dcos)*180.0/Math.PI;
       double v1=angle_plus-angle;
       if (v1<0) v1=-v1;
       return v1;
    }
    /**
     * Cosines outside [-1,1] are returned unchanged instead of being converted.
     */
    public static double getAngleDegree(double cos) {
       double angle;
       if ((cos<-1.0) || (cos>1.0)) return cos;
       angle=Math.acos(cos)*180.0/Math.PI;
       return angle;    
    }
    /**
     * Same rule as the static version, applied to this line's Cos.
     */
    public double getAngleDegree() {
       double angle;
       if ((Cos<-1.0) || (Cos>1.0)) return Cos;
       angle=Math.acos(Cos)*180.0/Math.PI;
       return angle;    
    }
    public static String getR33Theta(double theta) {
       DecimalFormat df = new DecimalFormat("0.#");  
       return df.format(theta);
    }
    /**
     * Builds the angle-and-level ID of raw line id1, with the angle rounded to one decimal, and
     * compares it with the ready-made ID id2.
     */
    public static boolean cmpR33FilterID(String id1,String id2,double xAngleInterval) {
       String id=getR33FilterID(id1,0);
       return cmpR33FilterID2(id,id2,xAngleInterval);
    }
    /**
     * True when id1's angle is at least id2's, exceeds it by no more than xAngleInterval, and the
     * IDs match once the angle part is removed. E.g. "_DEG_30.4_LV_1.5_" against "_DEG_30_LV_1.5_"
     * with interval 0.5 gives true, but the reversed order gives false.
     */
    public static boolean cmpR33FilterID2( String id1,String id2,double xAngleInterval) {
       double angle2=getAngleFromID(id2);  
       double angle1=getAngleFromID(id1);  
       if (angle1<angle2) return false;
       if ((angle1-angle2)>xAngleInterval) return false;
       String id1noAngle=getIDWithoutAngle(id2);
       String id2noAngle=getIDWithoutAngle(id1);
       if (id1noAngle.equals(id2noAngle)) return true;
       return false;
    }
    /**
     * Parses the text between "_DEG_" and the next '_'; an ID without "_DEG_" or with unparsable
     * angle text gives 0.
     */
    public static double getAngleFromID(String id) {
       double angle=0;
       int i01=id.indexOf("_DEG_");  
       if (i01<0) return angle;
       String angleStr=id.substring(i01+5);
       i01=angleStr.indexOf("_");  
       if (i01>=0) angleStr=angleStr.substring(0,i01);
       angle=str2double(angleStr,0);
       return angle;
    }
    /**
     * Cuts "_DEG_" and the angle but keeps the following '_', e.g. "_DEG_30.4_LV_1.5_" gives
     * "_LV_1.5_"; when no '_' follows the angle, the angle text is kept.
     */
    public static String getIDWithoutAngle(String id) {
       String ret="";
       int i01=id.indexOf("_DEG_");  
       if (i01<0) return id;
       String idBeforeAngle=id.substring(0,i01);
       String idAfterAngle=id.substring(i01+5);
       i01=idAfterAngle.indexOf("_");  
       if (i01>=0) {
          idAfterAngle=idAfterAngle.substring(i01);
       }        
       ret=idBeforeAngle+idAfterAngle;   
       return ret;
    }
    /**
     * A blank cosine column gives cosine 0 and so the angle text "90".
     */
    public static String getR33FilterID(String line,int sortFlag) {
       String s1="";
       double cosLoc=strExtractDouble(line,59,67,0);
       double angle=getAngleDegree(cosLoc);
       s1=getR33Theta(angle);
       return getR33FilterID(line,s1,sortFlag);
    }
    public static String getR33FilterID(String line,String angleStr,int sortFlag) {
       xc4line xc4=new  xc4line(line);
       String txtID="";
       // Angle IDs leave out energy and energy IDs leave out angle; both carry the trimmed raw
       // level text, so levels written differently give different IDs.
       if (sortFlag==0) {   // Sort by angle
          txtID="_DEG_"+angleStr+"_LV_"+strExtractStr(line,77,85,"").trim()+"_";
       } 
       else {  
          txtID="_ENE_"+strExtractStr(line,23,31,"").trim()+"_LV_"+strExtractStr(line,77,85,"").trim()+"_";
       }
       return txtID;
    }

    /**
     * Columns are 1-based and inclusive, e.g. 12 to 12 is the twelfth character; a range past the
     * end of str gives retDefault.
     */
    public static String strExtractStr(String  str,int indmin,int indmax,String retDefault) {
       String ret=retDefault;
       try{
          ret=str.substring(indmin-1,indmax);
       }
       catch (Exception e){}
       return ret;
    }
    public static int strExtractInt(String  str,int indmin,int indmax,int retDefault) {
       int ret=retDefault;
       try{
          ret=str2int(str.substring(indmin-1,indmax),retDefault);
       }
       catch (Exception e){}
       return ret;
    }
    /**
     * Blank and unparsable fields both give retDefault.
     */
    public static double strExtractDouble(String  str,int indmin,int indmax,double retDefault) {
       double ret=retDefault;
       Double dbl=null;
       String str1=strExtractStr(str,indmin,indmax,"");
       if (str1.equals("")) return ret;
       dbl=strExtractDouble(str1);
       if (dbl==null) return ret;
       ret=dbl.doubleValue();
       return ret;
    }

    /**
     * Spaces are removed first. If plain parsing fails, an 'E' is inserted before the first '+'
     * after the leading character, or before the first '-' when there is no '+'. This reads the
     * form getStrData() writes: "1.2345-2" becomes "1.2345E-2" and "-1.5+3" becomes "-1.5E+3".
     * Skipping the first character keeps a leading sign from being read as the exponent. Returns
     * null when both attempts fail.
     */
    public static Double strExtractDouble(String str3) {
       Double dbl=null;
       double d3=0;
       String str1="";
       String str2="";
       int i1,i2;
       if (str3==null)  return dbl;
       str1=strReplaceChar(str3,' ',"");
       if (str1.equals("")) return dbl;
       try{
          d3=Double.parseDouble(str1);
          dbl=new Double(d3);
       }
       catch (Exception e){
          str2=str1.substring(1).toUpperCase();
          i1=str2.indexOf("+");
          if (i1<0) i1=str2.indexOf("-");
          if ((i1>=0)&&(!str2.startsWith("E"))) {
             str2=str2.substring(0,i1)+"E"+str2.substring(i1);
             str2=str1.substring(0,1)+str2;
             try{
                d3=Double.parseDouble(str2);
                dbl=new Double(d3);
             }
             catch (Exception e2){
             }
          }
       }
       return dbl;
    }
    public static int str2int(String stInt,int retDefault) {
       int ret=retDefault;
       try{
          ret=Integer.parseInt(stInt.trim());
       }
       catch (Exception e){}
       return ret;
    }
    public static double str2double(String stDbl,double retDefault) {
       double ret=retDefault;
       try{
          ret=Double.parseDouble(stDbl);
       }
       catch (Exception e){}
       return ret;
    }
    /**
     * Replaces every occurrence of chRemove with strReplace, which may be empty to delete the
     * character.
     */
    public static String strReplaceChar(String  str0,char chRemove,String strReplace) {
       char ch;
       int i,len;
        String str="";
        len=str0.length();
           for (i=0;i<len;i++)  {
              ch=str0.charAt(i);
              if (ch==chRemove) str=str+strReplace; 
              else str=str+ch;
           }
        return str;
    }

    /**
     * Left-pads with spaces to pno characters; longer strings are returned whole, not truncated.
     */
    public String padstr(String pstr,int pno) {  
      String xt=""; int  ls;
          ls=pstr.length();
          if (ls==pno) return pstr;
          if (ls>pno) return pstr;
          for (int i=1;i<=pno-ls;i++) xt=xt+" ";
              return xt+pstr;
    }
}
