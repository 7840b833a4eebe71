/*
 * Loads a table of nuclear masses from two fixed-column text files and answers mass and reaction
 * Q-value queries from it. readMassFile builds one x4mass row per long enough line of the isotope
 * file. readElemFile appends one row per element line, with A=0, to the same vector. Each read
 * stores its result in the static MassesFromFile, which getMass_kev, getX4Mass and calcQvalueKeV
 * scan, so a read must come before any lookup. The instance string helpers cut 1-based inclusive
 * column ranges and fall back to defaults instead of throwing.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

//
//
class x4mass
//
    {
        static PrintWriter myOut=new PrintWriter(System.out, true);
        /**
         * Shared table of loaded rows, replaced by whichever read method last opened its file and
         * left unchanged when a file is missing; the lookups see an empty table until a read
         * succeeds.
         */
        static Vector MassesFromFile=new Vector();
//
//=================================================
    public static void main(final String[] argv)
//=================================================
        {
            System.out.println("Hello!!");
            //
            String elemfile="data/elem.dat";
            String fileToProcess = "mass.mas03";

            // readElemFile extends this same vector, so after the next step it holds the isotope
            // rows followed by the element rows.
            Vector rlst = readMassFile(fileToProcess);
            //------ read and create elements -------------------------------
            rlst = readElemFile(rlst, elemfile);
            System.out.println(" rlst.size()="+rlst.size());
            x4mass row=null;
            for(int i=0; i<rlst.size(); i++){
                row=(x4mass)rlst.elementAt(i);
                System.out.print(" "+(i+1));
                System.out.print(" "+row.ZZ+"-"+row.Iso);
                System.out.print(" Mass(keV)="+row.MASS_kev+" "+row.dMASS_kev);
                System.out.print(" Mass(u)="+(float)row.MASS_u);
                System.out.println("");
            }
            double mass1=0;
            mass1=getMass_kev(3,6);
            mass1=getMass_kev(3,20);
            mass1=getMass_kev(3,7);
            //-----------------------------------------------
            mass1=getMass_kev(22,0);
            System.out.println(" 22-Ti-0: mass1="+mass1);
            // Element rows carry A=0, so the pair (22,0) finds the Z=22 element row rather than an
            // isotope.
            x4mass mass2=getX4Mass(22,0);
            if (mass2!=null){
                System.out.println(" 22-Ti-0: mass(u)="+mass2.MASS_u);
            }
            double qvalue1 = calcQvalueKeV(1,2,3,6,  2,4,  2,4);  //d+6Li->a+a
            System.out.println("-1- qvalue(keV)="+qvalue1);
            // d(1,2) + 16O(8,16) -> p(1,1) + 17O(8,17).
            qvalue1 = calcQvalueKeV(1,2,8,16,  1,1,  8,17);       //d+O-p
            System.out.println("-2- qvalue(keV)="+qvalue1);
            //
        }
//
//
//------------------------------
    String Elem="";
    String Iso="";
    String strMASS_kev="";
    int ZZ;
    /**
     * Packs Z and A as Z*1000+A, e.g. Z=3 and A=6 give 3006.
     */
    int ZA;
    int AA;
    double MASS_u = 0;
    double MASS_kev = 0;
    double dMASS_kev = 0;
    /**
     * Set only by the isotope-line constructor, when the mass-excess text contains '#'.
     */
    boolean flagNonExperim = false;
//
//
//
    x4mass()
        {}
//---------------------------------
    x4mass(final String sline)      //1.nndc-mass-format
        {
            //
            Elem=strExtractStr(sline, 21, 22, "").trim();
            // Columns are 1-based and inclusive; a line too short for the range gives the helper's
            // default.
            strMASS_kev=strExtractStr(sline, 29, 41, "").trim();
            //
            // '#' marks a non-experimental (estimated) value
            String ssMass_kev=strMASS_kev;
            int ipos1=ssMass_kev.indexOf("#");
            if (ipos1>=0) flagNonExperim=true;
            // Each '#' becomes '.' so that the text can be parsed; a failed parse leaves -777.
            ssMass_kev=(flagNonExperim)? strReplaceChar(ssMass_kev, '#', "."):ssMass_kev;
            MASS_kev=str2double(ssMass_kev, -777);
            //
            String ssdMASS_kev=strExtractStr(sline, 42, 52, "").trim();
            ipos1=ssdMASS_kev.indexOf("#");
            if (ipos1>=0) {
                ssdMASS_kev=strReplaceChar(ssdMASS_kev, '#', ".");
            }
            dMASS_kev=str2double(ssdMASS_kev, -777);
            // ZZ and AA fall back to -777 when their columns are absent or not integers;
            // readMassFile drops a line only when both do.
            ZZ=strExtractInt(sline, 10, 14, -777);
            AA=strExtractInt(sline, 15, 19, -777);
            ZA=ZZ*1000+AA;
            Iso=Elem+"-"+AA;
            //
            String sA4=strExtractStr(sline, 97, 110, "").trim();
            ipos1=sA4.indexOf("#");
            if (ipos1>=0) {
                sA4 = strReplaceChar(sA4, '#', ".");
            }
            double dA4=0;
            // Spaces inside the atomic-mass field are removed before parsing.
            dA4 = str2double(strReplaceChar(sA4, ' ', ""), -777);
            // atomic mass is given in micro-u; 931494.0 keV per u
            MASS_u=dA4 / 1e6;
            // This overwrites the value parsed from columns 29-41, so MASS_kev ends up as the
            // atomic mass in keV, e.g. 12000000.000 micro-u gives 12.0 u and 11177928.0 keV;
            // strMASS_kev keeps the text of columns 29-41.
            MASS_kev=MASS_u * 931494.0;
            //
            return;
        }
//---------------------------------
      x4mass(final String sline, final boolean dummy)      //2.elem.dat-mass-format
        {
            String Elem_name="";
            String Elem1="";
            //
            ZZ=strExtractInt(sline, 2, 4, -777);
            Elem=strExtractStr(sline, 6, 7, "").trim();
            //
            AA=0;
            ZA=ZZ*1000+AA;
            Iso=Elem+"-"+AA;
            //--- Mass [u] -----------------
            String ssMass_kev = strpad(sline, 50);
            String ssMass =strExtractStr(ssMass_kev, 26, 39, "").trim();
            //--------------------------
            int ipos1 = ssMass.indexOf("(");
            // Only text with '(' after at least one character is read; otherwise MASS_u, MASS_kev
            // and strMASS_kev keep their initial values.
            if (ipos1>0){
                //------ split "mass(uncertainty)" -------------------
                String sMass=ssMass.substring(0, ipos1);
                String sDelta=ssMass.substring(ipos1+1);
                if (sDelta.endsWith(")")){
                    sDelta=sDelta.substring(0, sDelta.length()-1);
                }
                // For "1.00794(7)" the text before '(' is "1.00794"; a number that fails to parse
                // gives -77777 u.
                double dx1=str2double(sMass, -77777);
                MASS_u= dx1;
                MASS_kev=MASS_u * 931494.0;
                strMASS_kev = MASS_kev+"";
            }
        }
//---------------------------------
    x4mass(final int ZZ, final String Elem, final String ELEM, final String MASS_u)      //1.elem.dat-format
    {
        //
        this.ZZ=ZZ;
        this.AA=0;
        this.Elem=Elem;
        //---------------------------
        if (MASS_u.indexOf("(") > 0) {
            // The parameter MASS_u shadows the field, hence this.MASS_u; without '(' after the
            // first character the mass stays 0.
            this.MASS_u = str2double(MASS_u.substring(0, MASS_u.indexOf("(")).trim(), -777);
            this.MASS_kev = this.MASS_u * 931494.0;
        }
        //---------------------------
        this.ZA=ZZ*1000+AA;
        this.Iso=Elem+"-"+AA;
    }
//------------------------------------------------------
    public static Vector readMassFile(final String sFile)
    {
        String fin=sFile;
        Vector rlst=new Vector();
        //------------------------
        BufferedReader reader=openInpFile(fin);
        // A missing file returns an empty vector and leaves MassesFromFile unchanged.
        if (reader==null){System.out.println("!!!error!!! LST-file not found: ["+fin+"]"); return rlst;}
        //------------------------
        int irr=0;
        String sline;
        while(true)
        {
            sline=readLineInpFile(reader);
            if (sline == null) break;
            //------
            if ( sline.length()>=118){
                x4mass qNext=new x4mass(sline);
                // A row is dropped only when both ZZ and AA failed to parse; one bad field alone
                // keeps the row.
                if ((qNext.ZZ<0 && qNext.AA<0) ) continue;
                rlst.addElement(qNext);
            }
            irr++;
        }
//------------------------
            closeInpFile(reader);
              MassesFromFile=rlst;
        return rlst;
    }
//------------------------------------------------------
    public static Vector readElemFile(final Vector row, final String sFile)
    {
            String fin=sFile;
        // The given vector is extended in place, so the caller's vector and the stored table
        // become the same object.
        Vector rlst=row;
            //------------------------
        if (rlst==null) rlst=new Vector();
        BufferedReader reader=openInpFile(fin);
            if (reader==null){System.out.println("!!!error!!! Element-file not found: ["+fin+"]"); return rlst;}
            //------------------------
        int irr=0;
        String sline=null;
        while(true)
            {
                sline=readLineInpFile(reader);
                if (sline == null) break;
                //------
                String ssTrim=sline.trim();
                // Lines whose first non-blank character is '#' are skipped as comments.
                if (ssTrim.startsWith("#"))  continue;
                // Lines shorter than 11 characters are skipped.
                if (sline.length()>=11){
                    x4mass qNext=new x4mass(sline, true);
                    rlst.addElement(qNext);
                }
                irr++;
            }
        //-------------------------
            closeInpFile(reader);
              MassesFromFile=rlst;
            return rlst;
    }
//
//------------------------------------------------------
    public static double getMass_kev(final int Z, final int A)
//------------------------------------------------------
    {
        double result=-1;
        //---------------------
        Vector rlst=MassesFromFile;
        x4mass row=null;
        // The scan does not stop at a match, so with duplicate Z and A the last row wins; -1 means
        // no row matched.
        for(int i=0; i<rlst.size(); i++) {
            row=(x4mass)rlst.elementAt(i);
            if (Z==row.ZZ && A==row.AA) result=row.MASS_kev;
        }
        //---------------------
        return result;
    }
//------------------------------------------------------
    public static x4mass getX4Mass(final int Z, final int A)
//------------------------------------------------------
    {
        x4mass q=null;
        //---------------------
        Vector rlst=MassesFromFile;
        x4mass row=null;
        for(int i=0; i<rlst.size(); i++) {
            row = (x4mass)rlst.elementAt(i);
            // Unlike getMass_kev, this stops at the first match and returns null when none exists.
            if (Z==row.ZZ && A==row.AA) {
                q=row; break;
            }
        }
        //---------------------
        return q;
    }
//------------------------------------------------------
    public static double calcQvalueKeV(final int Zp,final int Ap,final int Zt,final int At,final int Zp2,final int Ap2,final int Zp3,final int Ap3)
//------------------------------------------------------
//------------------------------------------------------
    {
        // Q is (target + projectile) minus (both products), in keV from MASS_kev; a positive value
        // means mass turns into released energy.
        double qvalue=0;
        double qMass=0;
        int nMissing=0;     // nuclei without a mass; a photon (Z=0, A=0) has none
        //--------- reactants ---------------------------------------
        x4mass q=getX4Mass(Zt, At);
        // A pair (0,0) without a row adds nothing and is not counted, so a photon can stand as
        // projectile or product.
        if (q!=null) qvalue+=q.MASS_kev; else if (Zt!=0 || At!=0) nMissing++;
        q=getX4Mass(Zp, Ap);
        if (q!=null) qvalue+=q.MASS_kev; else if (Zp!=0 || Ap!=0) nMissing++;
        //--------- products ----------------------------------------
        q=getX4Mass(Zp2, Ap2);
        if (q!=null) qvalue-=q.MASS_kev; else if (Zp2!=0 || Ap2!=0) nMissing++;
        q=getX4Mass(Zp3, Ap3);
        if (q!=null) qvalue-=q.MASS_kev; else if (Zp3!=0 || Ap3!=0) nMissing++;
        //--------- without all masses there is no Q value, as without the mass file
        if (nMissing>0) {System.out.println(" x4mass: no mass for the Q value of "+Zp+"-"+Ap+" + "+Zt+"-"+At+" -> "+Zp2+"-"+Ap2+" + "+Zp3+"-"+Ap3); return 0;}
        return qvalue;
    }



//
//
//=========  Utility methods ======================================
//
    //---------------------------------------------------
    public String strExtractStr(final String S, final int iStart, final int iEnd, final String _default)
//---------------------------------------------------
{
  // Columns are 1-based and inclusive: (S,21,22) returns the characters at indexes 20 and 21; an
  // out-of-range range or a null S returns _default.
  String s1=_default;
  try{
      s1=S.substring(iStart-1, iEnd);
  }
  catch(Exception e){}
  //-----------------
  return s1;
}
        //---------------------------------------------------
        public int strExtractInt(final String S, final int _left, final int _right, final int _default)
//---------------------------------------------------
        {
            // A bad range and non-integer text both yield _default; str2int trims blanks before
            // parsing.
            int ii=_default;
            //--------------
            try{ ii=str2int(S.substring(_left-1, _right), _default); }
            catch(Exception e){}
            //-----------------
            return ii;
        }
        //-------------------------------------------------
        public double strExtractDouble(final String sss, final int _left, final int _right, final double _default)
//-------------------------------------------------
        {
            double dres=_default;
            // Text with no characters, including the result of an out-of-range cut, returns
            // _default without parsing.
            String s1=strExtractStr(sss, _left, _right, "");
            if (s1.equals("")) return dres;
            //--------
            Double doub1=strExtractDouble(s1);
            if (doub1 == null) return dres;
            else dres=doub1.doubleValue();
            //-----------------
            return dres;
        }
        //-------------------------------------------------
        public Double strExtractDouble(final String sss)
//-------------------------------------------------
        {
            Double doub=null;
            double dres=0;
            if (sss==null) return doub;
            // All spaces are removed first, so " 1.5 - 3 " becomes "1.5-3".
            String s1=strReplaceChar(sss, ' ', "");
            if (s1.equals("")) return doub;
            //-----------------
            try{ dres=Double.parseDouble(s1); doub=new Double(dres);}
            catch(Exception e){
                // retry numbers written without 'E', e.g. "1.5-3"
                String ssExp1=s1.substring(1);                           //skip the leading character
                ssExp1=ssExp1.toUpperCase();
                int ipos1=ssExp1.indexOf("-");
                int ipos2=ssExp1.indexOf("+");
                // When both signs occur, the '+' position replaces the '-' one.
                if (ipos2 >=0) ipos1=ipos2;
                //-------
                if (ipos1>=0 && !ssExp1.startsWith("E")){

                    // Dropping the first character keeps a leading sign out of the search:
                    // "-2.0+4" searches "2.0+4", becomes "2.0E+4", and the re-added '-' gives
                    // -2.0E+4; text whose second character is already 'E' is not retried.
                    String ssExp2=ssExp1.substring(0, ipos1)+"E"+ssExp1.substring(ipos1);
                    String ssDoub=ssExp2;
                    ssDoub=s1.substring(0, 1)+ssDoub;
                    //=======
                    try{ dres=Double.parseDouble(ssDoub);  doub=new Double(dres);}
                    catch(Exception e3){}
                }
            }
            //-------------------------------
            return doub;
        }
//
        public int str2int(String sNumber, int _default)
//
        {
            int ii=_default;
            try{ ii=Integer.parseInt(sNumber.trim()); }
            catch(Exception e){}
//--
            return ii;
        }
//
        public double str2double(String sNumber, double _default)
//
        {
            double ii=_default;
            // Double.parseDouble ignores surrounding whitespace; null or malformed text returns
            // _default.
            try{ ii=Double.parseDouble(sNumber); }
            catch(Exception e){}
//--
            return ii;
        }
        //------------------------------------------------------
        public String strReplaceChar(final String Str1, final char chremove, final String chinsert)
//------------------------------------------------------
        {
            int nn=Str1.length();
            String s1=""; char ch;
            for(int i=0; i<nn; i ++){
                ch=Str1.charAt(i);
                // chinsert is a string, so a character can be replaced by several, or removed when
                // chinsert has no characters, as the space removal in the constructor does.
                if (ch==chremove){ s1=s1+chinsert; }
                else s1=s1+ch;
            }
            return s1;
        }
//------------------------------------------------------
        public static BufferedReader openInpFile(final String fileName)
//------------------------------------------------------
    {
 BufferedReader br=null;
 try{
     //---------------
     br = new BufferedReader(new FileReader(fileName));
 }
 catch (IOException e){
  // A missing file raises FileNotFoundException, which is an IOException, so the message is
  // printed and null returned; the callers check for null.
  System.out.println("\n ERR-OpenInpFile...["+fileName+"] "+e.getMessage());
 }
 //----------------------
     return br;
    }
//------------------------------------------------------
        public static int closeInpFile(BufferedReader fin)
//------------------------------------------------------
        {
            // Returns 0 on success and -1 if closing fails; fin must not be null, as the callers
            // ensure.
            try{
                fin.close();
            }
            catch (IOException e){
                return -1;
            }
            return 0;
        }

    //------------------------------------------------------------
    public static String readLineInpFile(BufferedReader bre)
//------------------------------------------------------------
{
//Read the next line; null at end of file or on error
 String linenp1=null;
 // Because an IOException also yields null, the read loops in readMassFile and readElemFile end on
 // a read error just as at end of file.
 try{
     linenp1 = bre.readLine();
 }
 catch (IOException e){}
return linenp1;
}
    //----------------------------------
    public static String strpad(final String aln, final int nMax)
    //------------------------------
    {
        String s1=aln;
        int ln=s1.length();
        //---------
        if (ln==nMax) return s1;
        // Longer strings are returned unchanged, not cut: a 30-character line gets 20 spaces,
        // while a 60-character line keeps all 60.
        if (ln>nMax){
            return s1;
        }
        for(int i=0; i<nMax-ln; i++) {
            s1=s1+" ";
        }
        //--------------------
        return s1;
    }


}//class
