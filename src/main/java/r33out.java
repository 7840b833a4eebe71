/*
 * Builds the R33-format header, and an HTML summary, for one reaction of one EXFOR subentry,
 * reading everything from a relational database through the shared connection. The constructor
 * does the work in a fixed order: it turns the accession into a numeric ID, then reads the
 * reaction code, source, dates and reaction structure. From those it derives units, charges,
 * masses, the Q-value and the C.M. flags. Callers then feed each data point through toLab or
 * sigToLab, which call cm2lab and leave the converted values in fields. They call an outComment
 * overload to print the header to myOut. The remaining methods are string, file and statement
 * helpers used by those steps.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

/**
 * Every query method reads SubentID and Pointer, and several fill fields as side effects, so the
 * constructor must finish before outComment, toLab or getEXFOR14A_Line are used.
 */
public class r33out {
  
/**
 * Shared by all query methods; this class never closes it.
 */
Connection con = null;
/**
 * Numeric form of the accession produced by x4acc2ID; the entry number is SubentID/1000, e.g.
 * 12345002 gives 12345.
 */
int SubentID = 0;
/**
 * Bound as a parameter in the REACODE, REACSTR and HEADER queries and appended after the accession
 * in output and links.
 */
String Pointer =" ";
String fullReac ="";
String ReacLink ="";
/**
 * Set by getSubentDateUpd as yyyy-MM-dd, "19000101" when the column is NULL, or "" when no row or
 * an SQL error occurs.
 */
String X4txtDateUpd = "";
String X4DateDebut= "";  //Date subent created
/**
 * Stays -1 when getReactionCode finds no row, and outComment then omits the point count; a NULL
 * count becomes 0.
 */
int nDataLines = -1;  // total #data lines in reaction
String Subent = "";   // Subentry accession
int iRequest = 1;     // x4sGetSubent request#
String SubentLink ="";
String SubentPlusLink ="";
/**
 * Defaults of 0.001 and 1000; the constructor sets multDat to 1 when the reaction code contains
 * RTH or REL.
 */
double multEne = 0.001;
double multDat = 1000.;
/**
 * Both stay empty unless the database product name is exactly "ACCESS", in which case getReference
 * wraps the REFERS/DICT567 join in parentheses.
 */
String bParenth = "";
String eParenth = "";
String outFileName = null;

PrintWriter  myOut = new PrintWriter(System.out,true);

  String      Version    = "R33" ;
  String      Distribution  ="Energy";
  /**
   * The constructor switches this to "rr" for RTH codes and "rel" for REL codes, with REL checked
   * last.
   */
  String      Units ="mb";            //  mb, rr, rel
  String      Masses ="?, ?, ?, ?";
  String      Zeds ="?, ?, ?, ?";
  /**
   * Overwritten by outComment with the level-corrected Q-value followed by four zero fields.
   */
  String      Qvalue ="0.00, 0.00, 0.00, 0.00, 0.00";
  /**
   * Computed only when x4mass has masses loaded, otherwise it stays 0, and the kinematics then run
   * with Q = 0.
   */
  double      qvaluekev = 0;
  /**
   * Start as the integer mass numbers; for a natural target or product (A = 0) the constructor
   * substitutes x4mass.MASS_u when a mass is found.
   */
  double      M1 = 0 ,M2=0 ,M3=0 ,M4=0; //Masses (aMRs)
  String      Source="?";              //  first author(year), reference
   /**
    * -1 marks a NULL column or a missing REACSTR row, and isItR33 rejects any reaction whose
    * incident charge is not positive.
    */
   int         zTarg        = -1;
   int         aTarg        = -1;
   int         zIncident    = -1;
   int         aIncident    = -1;
   int         zEjec        = -1;
   int         aEjec        = -1;
   int         zProd        = -1;
   int         aProd        = -1;
   /**
    * Combined incident code from REACODE; its last three digits give aIncident, e.g. 2004 gives 4.
    */
   int         zaIncident1  = 0;
  String  R33Reaction  ="?";   // 24CR(P,NA)22MG0
  /**
   * Same text as R33Reaction but with <sup> mass numbers and a <sub> level marker for HTML output.
   */
  String  R33ReactionHtm  ="?";
  boolean forWeb=true;
  /**
   * When false, toLab and sigToLab copy their inputs to Energy, Data and ThetaLab unchanged.
   */
  boolean Center_of_mass = false;
  double  Energy = 0.;
  double  dEnergy = 0.;
  double  Data = 0.;
  double  dData = 0.;
  double  ThetaLab = 0.;
  boolean flagRutherfordRatio = false;
  String  Sigfactors = "1.00, 0.00";
  String  Enfactors = "1.00, 0.00, 0.00, 0.00";
  /**
   * outComment prints the grouping interval only when it is positive.
   */
  double  degInterval = 0.;   // theta grouping interval, deg.
  /**
   * Both are filled from HEADER rows at the end of the constructor; flagANG_CM decides whether
   * toLab converts angles as well as cross sections.
   */
  boolean flagDATA_CM = false;
  boolean flagANG_CM = false;


/**
 * Order matters: checkParenth must precede getSource because getReference uses the parentheses.
 * SubentID and Pointer must be set before any query. prepareReactionInfo must run before Zeds,
 * masses and the Q-value are derived.
 */
public r33out(Connection con, String subent,String pointer,int iRequest,PrintWriter myOut){  
  this.con = con; 
  this.myOut = myOut;

  this.Pointer=pointer;
  this.iRequest=iRequest;
  checkParenth(con);  
  Subent=subent;
  // Letter-prefixed accessions become numbers, e.g. "A1234002" becomes 101234002.
  SubentID = x4acc2ID(subent);
  fullReac   =getReactionCode();
  Source     =getSource();
  X4txtDateUpd =getSubentDateUpd();
  // indexOf(...) > 0 skips a match at the very start of the code. A code containing both RTH and
  // REL ends with Units "rel" while keeping the Rutherford flag.
  if(fullReac.indexOf("RTH")>0){ multEne=0.001;multDat=1.;Units="rr";  flagRutherfordRatio=true; }
  if(fullReac.indexOf("REL")>0){ multEne=0.001;multDat=1.;Units="rel"; }
  prepareReactionInfo(forWeb);
  Zeds = zIncident+", "+zTarg+", "+zEjec+", "+zProd;
  M1 = aIncident; M2=aTarg; M3=aEjec; M4=aProd;
  // A mass number of 0 marks a natural element, so the mass table is asked for an atomic mass
  // instead of using 0.
  if(aTarg==0){
    x4mass xx = x4mass.getX4Mass(zTarg,aTarg);
    if(xx!=null) M2 = xx.MASS_u; 
  }
  if(aProd==0){
    x4mass xx = x4mass.getX4Mass(zProd,aProd);
    if(xx!=null) M4 = xx.MASS_u; 
  }
  // Incident and ejectile masses print as integers with ".0"; target and product go through
  // getR33Mass, e.g. aIncident 1, M2 26.9815 gives "1.0, 26.982, ...".
  Masses =""+aIncident+".0"+", "+getR33Mass(M2)
                   +", "+aEjec+".0"+", "+getR33Mass(M4);
  // The accession is HTML-escaped for display. The reaction link URL-encodes accession plus
  // trimmed pointer and then HTML-escapes it for the attribute.
  SubentLink  = "<a href=\"X4sGetSubent?subID="+SubentID+"\">"+htmlEncode(subent)+"</a>";
  SubentPlusLink  = "<a href=\"X4sGetSubent?subID="+SubentID+"&reqx="+iRequest+"&plus=1"+"\">"+htmlEncode(subent)+"+</a>";
  ReacLink  = "<a href=\"X4sGetReacInfo?reaID="+htmlEncode(urlEncode(subent+pointer.trim()))+"\">"+htmlEncode(fullReac)+"</a>";
  // An empty mass table leaves qvaluekev at 0 rather than failing.
  if(x4mass.MassesFromFile.size()>0)
  { qvaluekev = x4mass.calcQvalueKeV(zIncident, aIncident, zTarg, aTarg, zEjec, aEjec, zProd, aProd);
  }
  flagDATA_CM   = isDATA_CM();
  flagANG_CM    = isANG_CM();
}


/**
 * Returns true only when the incident charge is positive and the full code contains none of the
 * listed substrings. For example, any code containing "(N," or "X)" is rejected. Unlike the
 * constructor, matches at position 0 also count here.
 */
public boolean isItR33(){
   boolean result = true;
   if(zIncident<=0) return false;
   if(fullReac.indexOf("RTH")>=0) return false;
   if(fullReac.indexOf("REL")>=0) return false;
   if(fullReac.indexOf("LEG")>=0) return false;
   if(fullReac.indexOf("ELEM")>=0) return false;
   if(fullReac.indexOf("MASS")>=0) return false;
   if(fullReac.indexOf("//")>=0) return false;
   if(fullReac.indexOf(")=(")>=0) return false;
   if(fullReac.indexOf(",F)")>=0) return false;
   if(fullReac.indexOf(",G)")>=0) return false;
   if(fullReac.indexOf("(N,")>=0) return false;
   if(fullReac.indexOf("),")>=0) return false;
   if(fullReac.indexOf("X)")>=0) return false;
  return result;
}

/**
 * Must be called before toLab or sigToLab; outComment(String, ...) also calls it with its own
 * argument.
 */
public void setCenter_of_mass(boolean cnt_mass){
  Center_of_mass = cnt_mass;
}

// angle converted to lab only if it is given in C.M.
public void toLab(double E, double dE, double sig, double dsig, double th){
   // Raw values are stored first, so without C.M. data the point passes through unchanged. E is
   // scaled by 1e-6 and the keV Q-value by 1e-3 before cm2lab.
   Energy=E; dEnergy=dE; Data=sig; dData=dsig; ThetaLab=th;
   if(!Center_of_mass) return;
    // Passing !flagANG_CM means the angle is converted only when the headings say it is in C.M.;
    // otherwise it is taken as already lab.
    cm2lab(E/1.E6,qvaluekev/1000., th, M1, M2, M3, M4, Data, dData,  !this.flagANG_CM);
    // Rutherford ratios keep their C.M. values, and only the angle is replaced.
    if(!flagRutherfordRatio) { Data=this.SigmaLab; dData=this.dSigmaLab; }
    ThetaLab=this.THETA1; 
}

/**
 * Same as toLab, but the flag passed is always true, so the angle is kept as given and only the
 * cross section and its error are divided by Ratio.
 */
public void sigToLab(double E, double dE, double sig, double dsig, double th){
   Energy=E; dEnergy=dE; Data=sig; dData=dsig; ThetaLab=th;
  if(!Center_of_mass) return;
    cm2lab(E/1.E6,qvaluekev/1000.,th,  M1,M2,M3,M4, Data, dData,  true);
    if(!flagRutherfordRatio) { Data=this.SigmaLab; dData=this.dSigmaLab; }
    ThetaLab=this.THETA1; 
}

/**
 * Outputs of the cm2lab variants, overwritten on every call and read back by toLab and sigToLab.
 */
double  SigmaLab=0.;
double  THETA1=0.;
double  dSigmaLab=0.;
/**
 * Each variant sets SigmaLab = SigmaCM / Ratio.
 */
double  Ratio=0.; // "CMTOLABRATIO"
/**
 * Set only by cm2lab000.
 */
double  SinRatio =0.;

// C.M. to lab conversion; results in SigmaLab, dSigmaLab, THETA1 and Ratio
public void cm2lab(double Eprojectile,double Q,double th,double mass1,double mass2,double mass3,double mass4,
  double SigmaCM, double dSigmaCM, boolean flagToEnergyCTR ){
  // Preloaded so THETA1 equals the input angle when no angle conversion is asked for.
  SigmaLab = SigmaCM;
  THETA1 = th;
  double E1 = Eprojectile, Q12=Q;
  double a = mass1, A = mass2, b = mass3, B = mass4;
  double sigmCM = SigmaCM, dsigmCM=dSigmaCM;
  // kinematic factors of the two-body reaction
  double inv_mass_sum = 1 / (a + A) / (b + B);
  double gamma1 = (a * B) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma2 = (a * b) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma3 = (A * b) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
  double gamma4 = (A * B) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
   // 0.017453 approximates pi/180 and converts degrees to radians; dividing by it converts back.
   double thet = th*0.017453;
  if(!flagToEnergyCTR){   //flagANG_CM = true
    double s = Math.sin(thet);
    double COS = Math.cos(thet);
    // Lab angle from tan(lab) = sin(cm)/(cos(cm)+x), where x = sqrt(ab/(AB(1+(a+A)Q/(A E1)))); for
    // the elastic example x = 1/12.
    thet = Math.atan(s/(COS+Math.sqrt(a*b/A/B/(1+(a+A)/A*Q12/E1))));
    THETA1=thet/0.017453;
    // atan returns -90..90 degrees, so a negative result is a backward angle and is moved into
    // 90..180.
    if(THETA1 < 0) THETA1 = 180. + THETA1;
  }
  // From here the lab angle is used, whether converted above or given as lab.
  thet = THETA1*0.017453;
    double COS = Math.cos(thet);
    double sin = Math.sin(thet);
    double G4=sin*sin;
    // G3 = cos + sqrt(gamma4/gamma2 - sin^2). If sin^2 exceeds gamma4/gamma2, the square root is
    // NaN and so are the outputs.
    double G3 = COS + Math.sqrt(gamma4/gamma2-G4);
    Ratio = gamma2*G3*G3;
    // Elastic example at 90 degrees lab: sqrt(gamma1*gamma3) = 12/169, sqrt(143) = 11.958, and
    // gamma2*G3^2 = 143/169. So Ratio = 12/11.958, about 1.0035, and SigmaLab is about 0.9965 of
    // SigmaCM.
    Ratio=Math.sqrt(gamma1*gamma3)*Math.sqrt(gamma4/gamma2-sin*sin)/Ratio;
    SigmaLab = sigmCM/Ratio;
    // The uncertainty is scaled by the same Ratio, so the relative error is unchanged.
    dSigmaLab = dsigmCM/Ratio;
}

/**
 * Variant with denominator gamma2 + gamma4 + 2 sqrt(gamma1 gamma3) cos, taken from the input angle
 * before any conversion. When flagANG_LAB is false the angle is converted as in cm2lab.
 */
public void cm2lab001(double Eprojectile,double Q,double th,double mass1,double mass2,double mass3,double mass4,
  double SigmaCM, double dSigmaCM, boolean flagANG_LAB ){
  SigmaLab = SigmaCM;
  THETA1 = th;
  double E1 = Eprojectile, Q12=Q;
  double a = mass1, A = mass2, b = mass3, B = mass4;
  double sigmCM = SigmaCM, dsigmCM=dSigmaCM;
  double inv_mass_sum = 1 / (a + A) / (b + B);
  double gamma1 = (a * B) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma2 = (a * b) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma3 = (A * b) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
  double gamma4 = (A * B) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
  double thet = th*0.017453;
  double COS = Math.cos(thet);
  double sin = Math.sin(thet);
    // Elastic example at 90 degrees: DENOM = 145/169. With the angle kept, sins = 1 and Ratio =
    // (12/169)*sqrt(143)/(145/169), about 0.99.
    double DENOM  = gamma2+gamma4 + 2.*Math.sqrt(gamma1*gamma3)*COS;

  if(!flagANG_LAB){
    double s = Math.sin(thet);
    double c = Math.cos(thet);
    thet = Math.atan(s/(c+Math.sqrt(a*b/A/B/(1+(a+A)/A*Q12/E1))));
    THETA1=thet/0.017453;
    if(THETA1 < 0) THETA1 = 180. + THETA1;
  }
  thet = THETA1*0.017453;
  double sins = Math.sin(thet);
  sins = sins*sins;
  Ratio = Math.sqrt(gamma1*gamma3)*Math.sqrt(gamma4/gamma2-sins)/DENOM;

    SigmaLab = sigmCM/Ratio;
    dSigmaLab = dsigmCM/Ratio;
}
/**
 * Variant that always treats th as a C.M. angle. It derives the lab angle from SinRatio =
 * sqrt(DENOM/gamma4) instead of the atan formula, and it leaves THETA1 unset when the ratio cannot
 * be formed.
 */
public void cm2lab000(double Eprojectile,double Q,double th,double mass1,double mass2,double mass3,double mass4,
  double SigmaCM, double dSigmaCM ){
  double E1 = Eprojectile, Q12=Q;
  double a = mass1, A = mass2, b = mass3, B = mass4;
  double sigmCM = SigmaCM, dsigmCM=dSigmaCM;
  double inv_mass_sum = 1 / (a + A) / (b + B);
  double gamma1 = (a * B) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma2 = (a * b) * E1/(E1 + Q12) * inv_mass_sum;
  double gamma3 = (A * b) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
  double gamma4 = (A * B) * inv_mass_sum * (1.0 +(a / A)*(Q12 / (E1 + Q12)));
  double thet = th*0.017453;
  double COS = Math.cos(thet);
  double sin = Math.pow(Math.sin(thet),2);
    // DENOM = gamma2*(sqrt(gamma4/gamma2 - sin^2) + cos)^2, where sin here already holds the
    // squared sine.
    double DENOM  = gamma2*Math.pow((Math.sqrt(gamma4/gamma2-sin))+COS,2);

  Ratio = Math.sqrt(gamma1*gamma3)*Math.sqrt(gamma4/gamma2-sin)/DENOM;

    SigmaLab = sigmCM/Ratio;
    dSigmaLab = dsigmCM/Ratio;
  SinRatio  = Math.sqrt(DENOM/gamma4);
  // asin gives 0..90 degrees, so C.M. angles above 90 are mirrored to 180 minus the result.
  THETA1 = Math.asin(Math.sin(thet)/SinRatio)/0.017453;
  if(th>90) THETA1 = 180.-THETA1;
}

/**
 * Prints the plain-text header in a fixed order: comment block, title and authors from outTitle,
 * dates and pointer, reaction code, C.M. note, level energy, grouping interval, a blank line, then
 * the R33 key lines. It always returns 0.
 */
public int outComment(String ThetaStr,double LevEnLab,boolean Center_of_mass, double levelEnergy,String trSubent){
   String strBlank ="            ";
   // Labels are padded to 12 columns so continuation lines line up under the text after
   // "Comment:".
   String tStr = strpad("Comment: ",strBlank.length())+"Automatically converted from EXFOR";
   myOut.println(tStr );
   tStr  = strpad("",strBlank.length())+ "by IAEA-NDS EXFOR Web-Retrieval System (v-2008/01/17.b)";
   myOut.println(tStr );
  
  this.setCenter_of_mass(Center_of_mass);
  this.outTitle();
  tStr = "   Created: "+X4DateDebut ;
  // The update date appears only when it differs from the creation date; X4DateDebut is "zz" when
  // getSubentDateUpd found no row.
  if(!X4DateDebut.equals(X4txtDateUpd)) 
         tStr = tStr  + "  Updated: "+ X4txtDateUpd;
  String str0 = strpad("",strBlank.length())+"EXFOR: "+ Subent +Pointer;
  myOut.println(str0+tStr);
  tStr= strpad("",strBlank.length())+"X4Reaction:"+fullReac ;
   if(this.nDataLines>=0) 
    tStr = tStr +"; X4Points:"+this.nDataLines;
  myOut.println(tStr);
  if(Center_of_mass){
       myOut.print(strpad("",strBlank.length()));
       myOut.print("Data converted from C.M. to Lab. ");
       if(!this.flagANG_CM) myOut.print("(Angle: not converted)");
       myOut.print("");
       myOut.println("");
  }
  String reaction = this.R33Reaction;
  // A "?" in the reaction is the level placeholder from prepareReactionInfo. Level 0 becomes "0".
  // Otherwise x4level is asked for the level index, and the "?" stays when the lookup returns a
  // negative value. The else belongs to the inner if.
  if(reaction.indexOf("?")>0)
    if(levelEnergy==0) 
      reaction=myStrReplace(reaction,"?","0");
    else {
      int idLev = x4level.getLevelKeV(trSubent, zProd,aProd, levelEnergy*0.001);
      if(idLev>=0)
        reaction=myStrReplace(reaction,"?",idLev+"");
    }
  // A negative levelEnergy suppresses this line. The value is scaled by 0.001, e.g. 1500 prints
  // "1.50".
  if(levelEnergy>=0){
    String strReal=this.getStrR33Real(levelEnergy*0.001);
    myOut.print(strpad("",strBlank.length()));
    myOut.print("LevelEnergy: "+strReal);
    myOut.println("");
  }
  if(degInterval>0) myOut.println(strpad("",strBlank.length())+"Theta groupping interval="+this.degInterval+" deg.");
  
   myOut.println("");
   myOut.println("Version:      "+this.Version);
   myOut.println("X4Number:     "+this.Subent+"");
   myOut.println("Source:       "+this.Source);
   myOut.println("Reaction:     "+reaction);
   myOut.println("Distribution: "+this.Distribution);
   myOut.println("Sigfactors:   "+this.Sigfactors);
   myOut.println("Enfactors:    "+this.Enfactors);
   myOut.println("Units:        "+this.Units);
   myOut.println("Composition:");
   myOut.println("Masses:       "+this.Masses);
   myOut.println("Zeds:         "+this.Zeds);
   // The level energy, scaled by 0.001, is subtracted from the ground-state Q-value, e.g. 1234.567
   // with level 0 prints "1234.57, 0.00, 0.00, 0.00, 0.00".
   this.Qvalue = this.getR33QValue(this.qvaluekev-levelEnergy*0.001)+", 0.00, 0.00, 0.00, 0.00";
   myOut.println("Qvalue:       "+this.Qvalue);
   // The formatted ThetaLab is not printed; the Theta line uses the ThetaStr argument as given.
   this.getR33Theta(this.ThetaLab);
   myOut.println("Theta:        "+ThetaStr);
   return 0;
}

/**
 * HTML variant: writes one right-aligned table cell with the subentry link, a link to the C4 view,
 * the dates, the escaped reaction code and point count, and a call to the page function
 * outR33DApict. It always returns 0.
 */
public int outComment(){

String br = "<br>";
   myOut.println("<table border=0 align=right"+"><tr><td class=r33td>");

     String str0 = strpad("",12)+ "EXFOR: "+SubentLink+htmlEncode(Pointer);
    myOut.println(str0 + " See also: "+this.getLinkToC4()+br);
  String str = "";
    str = "   Created: "+X4DateDebut ;
  // Same date rule as the text header: the update date is shown only when it differs.
  if(!X4DateDebut.equals(X4txtDateUpd)) 
         str = str  + "  Updated: "+ X4txtDateUpd;
   str0 = strpad("",12)+ "EXFOR: "+SubentLink+htmlEncode(Pointer);
    myOut.println(str  +br);

  String tStr ="";

  tStr= strpad("",12) + htmlEncode(fullReac) ;
    if(this.nDataLines>=0) 
    tStr = tStr +"; Points:"+this.nDataLines;
  myOut.println(tStr +br);
  // Emits a script call, so the surrounding page must define outR33DApict.
  myOut.println("<script languege=javascript>outR33DApict();</script>");

  myOut.print("</td></tr></table>");
  return 0;
}

  /**
   * Resolves the level placeholder exactly as outComment does, but returns the text instead of
   * printing it.
   */
  public String getR33Reaction(double levelEnergy,String trSubent){
    String  reaction = this.R33Reaction;
    if(reaction.indexOf("?")>0)
      if(levelEnergy==0) 
        reaction=myStrReplace(reaction,"?","0");
      else {
        int idLev = x4level.getLevelKeV(trSubent, zProd,aProd, levelEnergy*0.001);
        if(idLev>=0)
          reaction=myStrReplace(reaction,"?",idLev+"");
      }
    return reaction;
  }
 
  /**
   * Same resolution on the HTML form, whose placeholder sits inside <sub>?</sub>.
   */
  public String getR33ReactionHtm(double levelEnergy,String trSubent){
    String  reaction = this.R33ReactionHtm;
    if(reaction.indexOf("?")>0)
      if(levelEnergy==0) 
        reaction=myStrReplace(reaction,"?","0");
      else {
        int idLev = x4level.getLevelKeV(trSubent, zProd,aProd, levelEnergy*0.001);
        if(idLev>=0)
          reaction=myStrReplace(reaction,"?",idLev+"");
      }
    return reaction;
  }

/**
 * At least one decimal and at most three, e.g. 27 gives "27.0" and 26.98154 gives "26.982".
 */
public String getR33Mass(double mass){
   DecimalFormat nf = new DecimalFormat ("0.0##");
   return nf.format(mass);
}
/**
 * One or two decimals, e.g. 1.5 gives "1.5" and 1.234 gives "1.23".
 */
public String getR33QValue(double Qvalue2){
   DecimalFormat nf = new DecimalFormat ("0.0#");
   return nf.format(Qvalue2);
}
public String getR33Theta(double Theta2){
   DecimalFormat nf = new DecimalFormat ("0.0#");
   return nf.format(Theta2);
}
/**
 * Two to four decimals, e.g. 1.5 gives "1.50" and 0.123456 gives "0.1235".
 */
public String getStrR33Real(double value){
   DecimalFormat nf = new DecimalFormat ("0.00##");
   return nf.format(value);
}
/**
 * Joins the first-author text and the reference text with ", "; either part is empty when its
 * query finds nothing.
 */
public String getSource(){
  return getAuthor1Year() +", "+getReference();
}

/**
 * Prints the X4Number label padded to 12 columns and a link whose text is the accession rebuilt
 * from SubentID. It always returns 0.
 */
public int outLinkToSubent(){
  int result =0;
  String str="";
  String strBlank ="            ";
  String subacc = x4subIdToAcc(SubentID);
   str = strpad("X4Number:",strBlank.length())+"<a href=\"X4sGetSubent?subID="+SubentID+"\">"+subacc  +"</a>";
  myOut.println(str);
                    
  return result;
}

/**
 * The pointer is trimmed, URL-encoded and then HTML-escaped so it is safe inside the href
 * attribute.
 */
public String getLinkToC4(){
  int result =0;
  String subacc = x4subIdToAcc(SubentID);
   String str = 
   "<a href=\"X4sGetReacC4?subID="+SubentID+"&pointer="+htmlEncode(urlEncode(Pointer.trim()))+"\">"+
   "C4"+   "</a>";
  
   return str;
}

/**
 * One query joins SUBENT to ENTRY. It returns the update date and, as a side effect, sets
 * X4DateDebut. Dates use yyyy-MM-dd, a NULL date becomes "19000101", and with several rows the
 * last one wins.
 */
public String getSubentDateUpd(){
  int result =0;
  DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  ResultSet rs = null;
         String DateUp="";
         String subac="";
  Statement stmt = createStatement(con);
  String query0 =new String (
 "SELECT DISTINCT SUBENT.SubAcc,SUBENT.DateUpd,ENTRY.DateDebut " +
  " FROM SUBENT  INNER JOIN ENTRY ON ENTRY.EntryID=SUBENT.EntryID \n"+
  " WHERE  (SUBENT.SubentID="+SubentID +")" );
  // The "zz" marker survives only when no row comes back, so the creation and update dates then
  // differ and both are printed.
  X4DateDebut = "zz";
          try{
             rs = stmt.executeQuery(query0);



              while (rs.next()) {
               result++;
                subac = rs.getString("SubAcc");
                     if (rs.wasNull()) {
                      subac = "";                    
                      }
                   Date nDate= rs.getDate("DateUpd");
                     if (rs.wasNull()) {
                        DateUp = "19000101";
                      }else { DateUp =new String (dateFormat.format(nDate)) ; }

                   Date nDate2= rs.getDate("DateDebut");
                     if (rs.wasNull()) {
                        X4DateDebut = "19000101";
                      }else { X4DateDebut =new String (dateFormat.format(nDate2)) ; }
              }   // while

     }   catch (SQLException e) {  }
      closeResultSet(rs);
      closeStatement(stmt);

  return DateUp;
}




/**
 * Prints the title and author list of every REFERS row with iReference = 0 for the entry, directly
 * to myOut. It always returns 0, and errors are ignored.
 */
public int outTitle(){
  int result =0;
  int EntryID = this.SubentID /1000;
  String str="";
  String strBlank ="            ";
  ResultSet rs = null;
         String Title="1";
         String Authors="1";
  String query =
 new String("SELECT DISTINCT REFERS.AuthorsList, REFERS.Title FROM REFERS WHERE  (  "+
  "((REFERS.EntryID)="+EntryID+")"+
  "  AND ((REFERS.iReference)=0)"     +
  " )");

          Statement stmt1 = createStatement(con);
                  try{
             rs = stmt1.executeQuery(query);

              while (rs.next()) {
               result++;
                Title = rs.getString("Title");
                     if (rs.wasNull()) {
                      Title = null;                    
                      }

                Authors = rs.getString("AuthorsList");
                     if (rs.wasNull()) {
                      Authors = null;                    
                      }


             if(Title!= null){
                      // Carriage returns are dropped and each newline is followed by 13 spaces so
                      // wrapped title lines stay indented inside the quotes.
                      Title = strReplaceChar(Title,'\r',"");
                     String enter  =  "\n"+strpad("",13);
                    Title = strReplaceChar(Title,'\n',enter );
                  // A leading period is removed and blank titles are not printed.
                  if(Title.startsWith(".")) Title=Title.substring(1);
                if(!Title.trim().equals(""))
              myOut.println(strpad("",strBlank.length())+"\""+Title+"\"");
             }
                 if(Authors != null ) {
                      Authors = strReplaceChar(Authors,'\r',"");
                      Authors = strReplaceChar(Authors,'\n',"");
                         // Every fourth comma gets a line break and 12 spaces of indent; the next
                         // pass then turns every comma into ", ". For example "A,B,C,D,E" becomes
                         // "A, B, C, D, " then a new indented line with "E".
                         Authors = strReplaceChar(Authors,',',",\n"+strpad("",12),4);

                         Authors = strReplaceChar(Authors,',',", ");

                // Backticks are printed as apostrophes.
                Authors = strReplaceChar(Authors,'`',"'");
                    myOut.println(strpad("",strBlank.length())+Authors);
                 }

         }   // while

    }   catch (SQLException e) {  }       
  closeResultSet(rs);
  closeStatement(stmt1);
  return 0;
}

/**
 * Builds the reference text from REFERS rows with iReference = 1, joined to DICT567 for a short
 * description and left-joined to DICT004 for the type code. Rows lacking Reference or Publication
 * are skipped, and several rows are concatenated with no separator.
 */
public String getReference(){
  int result =0;
  int EntryID = this.SubentID /1000;

         ResultSet rs = null;
 Statement stmt = createStatement(con);
  String query1 = "SELECT DISTINCT "+
"\n REFERS.Reference,REFERS.Publication,REFERS.RefDic,REFERS.DateRef"+
"\n,DICT567.ShortHelp ,DICT004.Code as RefType "+
"\n FROM \n"+
bParenth+ " REFERS "+    // parenthesised join for MS Access
" INNER JOIN DICT567 ON REFERS.RefDic=DICT567.Ref\n"+
 eParenth+
" LEFT JOIN DICT004 ON REFERS.Type=DICT004.Type "+
" WHERE ((REFERS.EntryID="+EntryID+")"+
"     AND (REFERS.iReference=1)"+
")" ;
  String ref = "";
                try{
             rs = stmt.executeQuery(query1);
              while (rs.next()) {
                     String pub = "";
                String reference = rs.getString("Reference");
                     if (rs.wasNull()) continue;
              String publication= rs.getString("Publication");
                     if (rs.wasNull()) continue;
               rs.getString("RefDic");
               rs.getString("DateRef");

                     String shortHelp = rs.getString("ShortHelp");
                     if (rs.wasNull()) {
                      shortHelp = null;
                   }

               String refType = rs.getString("RefType");
                     if (rs.wasNull()) {
                      refType = null;
                   }
               result++;
                 if(refType != null){
                   // The type code is capitalised and ends with a period, e.g. "JOUR" becomes
                   // "Jour."; a NULL type gives "" and the entry starts with a space.
                   if(refType.length()>1) refType = refType.substring(0,1)+refType.substring(1).toLowerCase();
                   refType = refType+".";
                 } else refType = "";
                 if(shortHelp == null) shortHelp= "";
                  ref = ref + refType +" " +shortHelp;
                  c4sRef c4r = new c4sRef(publication, reference);
                  // Volume and page text comes from c4sRef; when it is empty, no comma is added.
                  pub = c4r.getStrVolPage().trim();
               if(!pub.equals("")) {
                  // Collapses a comma followed by two spaces to a comma and one space.
                  pub=myStrReplace(pub,",  ",", ");
                  ref = ref +", "+pub;
                }
          }   // while
    }   catch (SQLException e) {
      // Unlike the other queries, an SQL error here is printed to standard output; the text built
      // so far is still returned.
      System.out.println("..."+"ERROR..."+e)  ;
    }
        closeResultSet(rs);
        closeStatement(stmt);
  return ref;
}

/**
 * Reads the full reaction code for this subentry and pointer, and sets nDataLines as a side
 * effect. The pointer is bound as a parameter, while SubentID is concatenated as an integer. It
 * returns "" when there is no row or on an SQL error.
 */
public String getReactionCode(){
  int result =0;
          String ReactionCode="";
  int EntryID = this.SubentID /1000;
  ResultSet rs = null;
  String q1;
  PreparedStatement pstmt = null;
  String query1 = "SELECT DISTINCT nDataLines, fullCode "+
   "\n FROM REACODE \n WHERE  ((REACODE.SubentID="+SubentID+")"+"\n"+
    " AND (REACODE.Pointer=?))\n";

          try{
             pstmt = con.prepareStatement(query1);
             pstmt.setString(1, Pointer);
             rs = pstmt.executeQuery();
              while (rs.next()) {
               result++;
                q1 = rs.getString("fullCode");
                     if (rs.wasNull()) {
                      q1 = null;
                      }

                   nDataLines = rs.getInt("nDataLines");
                     if (rs.wasNull()) {
                      nDataLines = 0 ;
                      }


                  // A NULL fullCode leaves the previous value in place, so the last non-null row
                  // wins.
                  if(q1 != null)   ReactionCode =q1;

         }   // while

     }   catch (SQLException e) {  }
       closeResultSet(rs);
       closeStatement(pstmt);
  return  ReactionCode;
}

/**
 * Reads the first REACSTR row (iReacstr = 1) for this subentry and pointer, fills the charge and
 * mass fields, and builds R33Reaction and R33ReactionHtm. It always returns "" and ignores SQL
 * errors, leaving the "-1" and "?" defaults.
 */
public String prepareReactionInfo(boolean forWeb){

  int result =0;
  ResultSet rs = null;
  PreparedStatement pstmt = null;
  String query5 = 
  
"SELECT DISTINCT                                                 \n"+
"  REACSTR.SubentID, REACSTR.Pointer, REACSTR.iReacstr           \n"+
", REACSTR.Target, REACSTR.Reaction, REACSTR.Product             \n"+
", REACSTR.Projectile, REACSTR.SF1, REACSTR.SF2, REACSTR.SF3     \n"+
", REACSTR.SF4, REACSTR.zIncident, REACSTR.zTarg, REACSTR.elTarg \n"+
", REACSTR.aTarg, REACSTR.sTarg, REACSTR.ztTarg, REACSTR.atTarg  \n"+
", REACSTR.zProd, REACSTR.elProd, REACSTR.aProd, REACSTR.sProd   \n"+
", REACSTR.ztProd, REACSTR.atProd                                \n"+
", REACODE.zaIncident1, REACSTR.SF5                              \n"+
" FROM REACSTR                                                   \n"+
" INNER JOIN REACODE ON REACSTR.ReacodeID=REACODE.ReacodeID      \n"+
" WHERE (                            \n"+
"(REACSTR.SubentID="+SubentID+")     \n"+
" AND (REACSTR.Pointer=?)"+"\n"+
" AND (REACSTR.iReacstr=1)           \n"+
")                                   \n";

   String code ="?";
          try{
             pstmt = con.prepareStatement(query5);
             pstmt.setString(1, Pointer);
             rs = pstmt.executeQuery();
              while (rs.next()) {
             zTarg = rs.getInt("zTarg");
              if (rs.wasNull()) { zTarg = -1; }

             zIncident = rs.getInt("zIncident");
              if (rs.wasNull()) { zIncident= -1; }

             zProd = rs.getInt("zProd");
              if (rs.wasNull()) { zProd = -1; }

            aTarg = rs.getInt("aTarg");
              if (rs.wasNull()) 
                aTarg = -1; 
                
             zaIncident1 =  rs.getInt("zaIncident1");
              // When zaIncident1 is NULL, getInt has already set it to 0 and aIncident becomes -1;
              // otherwise the last three digits are used, e.g. 2004 gives 4.
              if (rs.wasNull())  aIncident = -1;
              else aIncident=zaIncident1%1000; 
              
             aProd = rs.getInt("aProd");
              if (rs.wasNull()) { aProd = -1; }

                String 	elTarg = rs.getString("elTarg");
                     if (rs.wasNull()) {
                    elTarg ="?"; }

                String 	elProd = rs.getString("elProd");
                     if (rs.wasNull()) {
                    elProd ="?"; }

                String 	Projectile = rs.getString("Projectile");
                     if (rs.wasNull()) {
                     Projectile ="?"; }


          String sf3=rs.getString("SF3");
                     if (rs.wasNull()) { sf3 ="?"; }

          String sf5=rs.getString("SF5");
                     if (rs.wasNull()) { sf5 ="?"; }

                      // PAR in SF5 marks a level that needs the "?" placeholder, and INL in SF3
                      // makes the ejectile the projectile.
                      boolean parOtn=false;  if(sf5.indexOf("PAR")>=0) parOtn=true;
                      boolean flagInelastic=false;  if(sf3.indexOf("INL")>=0) flagInelastic =true;
                 // Projectile text is lower-cased and "he3" is reordered to "3he".
                 String proj=myStrReplace(Projectile.toLowerCase(),"he3","3he");
            // An elastic reaction stored without a product gets the target as its product.
            if(zProd<0 && aProd<0){
               if(sf3.equals("EL")) {zProd = zTarg; aProd=aTarg;elProd=elTarg;}
            }

                 // Ejectile charge and mass follow from conservation, e.g. 27AL + p giving 24MG: Z
                 // = 13 + 1 - 12 = 2 and A = 27 + 1 - 24 = 4.
                 zEjec = zTarg+zIncident-zProd;
                 aEjec = aTarg+aIncident-aProd;
                 String ejec =sf3tor33 (sf3);
                 String rrstr1 = sf3tor33(proj);
                 String ejecHtm =ejec;
                  // Elastic becomes projectile plus "0", e.g. "p0", or "p<sub>0</sub>" in HTML.
                  // Partial reactions get the "?" placeholder appended, e.g. inelastic "p?".
                  if(ejec.equals("EL")) {   ejecHtm=rrstr1+"<sub>0</sub>";  ejec=rrstr1+"0"; }
                  else if(parOtn) {
                         if(flagInelastic) ejec = rrstr1;
                        ejecHtm=ejec+"<sub>?</sub>";
                        ejec=ejec+code;
                  }
    ejec= ejec.toLowerCase();
    ejecHtm= ejecHtm.toLowerCase();
   // A mass number of 0 is written "nat"; with target "AL", product "MG" and ejectile "a" the
   // result is "27AL(p,a)24MG".
   String sta =""+(aTarg==0?"nat":aTarg+"");
   String mta =""+(aProd==0?"nat":aProd+"");
    R33Reaction =sta+elTarg; R33ReactionHtm ="<sup>"+sta+"</sup>"+elTarg;
    R33Reaction +="("+rrstr1+",";   R33ReactionHtm +="("+rrstr1+",";
    R33Reaction +=ejec+")";         R33ReactionHtm +=ejecHtm+")";

    R33Reaction +=mta+elProd;      R33ReactionHtm +="<sup>"+mta+"</sup>"+elProd;
             result++;
         }   // while

     }   catch (SQLException e) {}
 
            closeResultSet(rs);
       closeStatement(pstmt);

return "";
} 

/**
 * Strings with fewer than two '-' are returned unchanged. Otherwise the third token is followed by
 * the second, e.g. "A-B-C" gives "CB"; StringTokenizer skips empty tokens between repeated dashes.
 */
public String  sf3tor33 (String sf){
   String result = "";
  if(nCharInStr(sf,'-')<2) return sf ;
   String  a1="";String a2="";String a3="";String a4="";
   StringTokenizer st = new StringTokenizer(sf,"-");
   if(st.hasMoreTokens()) a1 = st.nextToken();
   if(st.hasMoreTokens())  a2= st.nextToken();
   if(st.hasMoreTokens())  a3= st.nextToken();
   if(st.hasMoreTokens())  a4= st.nextToken();
 return a3+a2;
}
  
  /**
   * Counts every occurrence of ch; an empty string gives 0.
   */
  public int nCharInStr(String str, char ch){
        int result =0;
        char a1;
             int I2 = str.length();
        for(int i1=0;i1<I2;i1++){
           a1 = str.charAt(i1);
           if(a1==ch) result++;
        }     
        return result;
  }

  /**
   * Builds a fixed-width header line: the C4 code left-justified to 48, zaIncident1
   * right-justified to 5, the two flags to 3 and 4, and a zero pair count to 3. Longer values are
   * not cut, so later columns shift.
   */
  public String getEXFOR14A_Line(){
     String str = "";
   int    Flags_to_col_76 = 4;
   int    Flags_to_col_81 = 102;
   int    npairs = 0;
            String fullCode =  getC4ReactionCode();
                     // A LEG code at any position after the first changes the column-76 flag from
                     // 4 to 154.
                     if (fullCode.indexOf("LEG") > 0) {
                            Flags_to_col_76 =154;
                      }
    str = strpad(fullCode,48);  
    str = str +padstr(zaIncident1+"",5);
    str = str +padstr(Flags_to_col_76+"",3);
    str = str +padstr(Flags_to_col_81+"",4);
    str = str +padstr(npairs+"",3);
  return str;
  }
  
  /**
   * Reads all REACSTR rows for the pointer in iReacstr order. The first row's reacCombi is the
   * template, and each row replaces its "R<i>#" marker in it. Errors are ignored, returning
   * whatever has been built so far.
   */
  public String getC4ReactionCode(){
  int result =0;


  ResultSet rs = null;
  PreparedStatement pstmt = null;
  String query5 = 
"SELECT DISTINCT                                                 \n"+
"  REACSTR.SubentID, REACSTR.Pointer, REACSTR.iReacstr           \n"+
", REACSTR.Target, REACSTR.Reaction, REACSTR.Product             \n"+
", REACSTR.Projectile                                            \n"+
", REACSTR.zIncident, REACSTR.zTarg, REACSTR.elTarg              \n"+
", REACSTR.aTarg, REACSTR.sTarg, REACSTR.ztTarg, REACSTR.atTarg  \n"+
", REACSTR.zProd, REACSTR.elProd, REACSTR.aProd, REACSTR.sProd   \n"+
", REACSTR.ztProd, REACSTR.atProd                                \n"+
", REACSTR.SF1, REACSTR.SF2, REACSTR.SF3, REACSTR.SF4            \n"+
", REACSTR.SF5, REACSTR.SF6, REACSTR.SF7, REACSTR.SF8            \n"+
", REACSTR.SF9, REACSTR.SF58                                     \n"+
", REACODE.zaIncident1, REACODE.reacCombi                        \n"+
" FROM REACSTR                                                   \n"+
" INNER JOIN REACODE ON REACSTR.ReacodeID=REACODE.ReacodeID      \n"+
" WHERE (                            \n"+
"(REACSTR.SubentID="+SubentID+")     \n"+
" AND (REACSTR.Pointer=?)"+"\n"+
")                                   \n"+
"ORDER BY REACSTR.iReacstr           \n";

   String code ="";
          try{
             pstmt = con.prepareStatement(query5);
             pstmt.setString(1, Pointer);
             rs = pstmt.executeQuery();
              while (rs.next()) {
               result++;

             int iReacstr = rs.getInt("iReacstr");
                   if (rs.wasNull()) { iReacstr = 0; }

              // Local variable; the zaIncident1 field used by getEXFOR14A_Line is not changed
              // here.
              int zaIncident1 = rs.getInt("zaIncident1");
                   if (rs.wasNull()) { zaIncident1 = 0; }

           String      SF2= rs.getString("SF2");
                     if (rs.wasNull()) { SF2 = ""; }
           String      SF3= rs.getString("SF3");
                     if (rs.wasNull()) { SF3 = ""; }
           String      SF4= rs.getString("SF4");
                     if (rs.wasNull()) { SF4 = ""; }
           String      SF5= rs.getString("SF5");
                     if (rs.wasNull()) { SF5 = ""; }
           String      SF6= rs.getString("SF6");
                     if (rs.wasNull()) { SF6 = ""; }
           String      SF7= rs.getString("SF7");
                     if (rs.wasNull()) { SF7 = ""; }
           String      SF8= rs.getString("SF8");
                     if (rs.wasNull()) { SF8 = ""; }
           String      SF9= rs.getString("SF9");
                     if (rs.wasNull()) { SF9 = ""; }

           String   reacCombi= rs.getString("reacCombi");
                     if (rs.wasNull()) { reacCombi = "?"; }


   String s2 = SF2.trim();
   String s3 = SF3.trim();
   String s4 = SF4.trim();
   String s5 = SF5.trim();
   String s6 = SF6.trim();
   String s7 = SF7.trim();
   String s8 = SF8.trim();
   String s9 = SF9.trim();
   reacCombi=reacCombi.trim();
       if(result==1) code = reacCombi;
   // SF4 is included only when it contains ELEM. Trailing commas are then stripped, e.g. SF2 "P",
   // SF3 "N", SF5 "SIG" with the rest empty gives "(P,N)SIG,,," and then "(P,N)SIG".
   if(s4.indexOf("ELEM")<0){
     s4 = "("+s2+","+s3+")"+s5+","+s6+","+s7+","+s8;
   }else{                                 s4 = "("+s2+","+s3+")"+s4+","+s5+","+s6+","+s7+","+s8; }
   while(s4.endsWith(","))  s4=s4.substring(0,s4.length()-1);
    code = myStrReplace(code,"R"+iReacstr+"#",s4);

   }   // while


     }   catch (SQLException e) {  }
      closeResultSet(rs);
      closeStatement(pstmt);
  return code;

  }
  
/**
 * Reads the ENTRY row for the entry and returns initials plus surname, a "+" when nAuthors exceeds
 * 1, and the year in parentheses. For example initials "A.B.", surname "NAME", 3 authors and 1999
 * give "A.B.NAME+(1999)". A NULL year prints "(0)", and a NULL surname skips the row.
 */
public String getAuthor1Year(){
  int result =0;
          String author="";
  int EntryID = this.SubentID /1000;
  ResultSet rs = null;
  String q1;
  Statement stmt = createStatement(con);
  String query1 = "SELECT DISTINCT \n "+
              "Author1,Author1Ini,Reference1,YearRef1,nAuthors,Institute1\n FROM ENTRY " +
                     " WHERE  (EntryID="+EntryID+")";

          try{
             rs = stmt.executeQuery(query1);
              while (rs.next()) {
                   q1 = rs.getString("Author1");
                     if (rs.wasNull()) continue;
                String name=q1;

                   q1 = rs.getString("Author1Ini");
                     if (rs.wasNull()) {
                      q1 = "";
                      }
                String ini=q1;

                   rs.getString("Reference1");

                   int year = rs.getInt("YearRef1");
                     if (rs.wasNull()) {
                      year = 0;
                      }

                   int  nAuthors = rs.getInt("nAuthors");
                     if (rs.wasNull()) {
                      nAuthors = 0;
                      }
                  rs.getString("Institute1");
               result++;

            author =ini+name;
            if(nAuthors>1) author= author + "+";
            author= author+"("+  year +")";
         }   // while

     }   catch (SQLException e) {  }
            closeResultSet(rs);
            closeStatement(stmt);
  return author;
}

/**
 * True when at least one DATA-CM heading row exists for this subentry and pointer; false on no
 * rows or an SQL error.
 */
public boolean isDATA_CM(){
  int result =0;


  
  ResultSet rs = null;
  String q1;
  PreparedStatement pstmt = null;
  String query5 = 
"SELECT Header               \n"+
" FROM HEADER                \n"+
" WHERE (                    \n"+
"(SubentID="+SubentID+")     \n"+
" AND (Header='DATA-CM')     \n"+
" AND (Pointer=?)\n"+
")                           \n";
   boolean result_flag=false;
          try{
             pstmt = con.prepareStatement(query5);
             pstmt.setString(1, Pointer);
             rs = pstmt.executeQuery();
              while (rs.next()) {
               result++;

                  q1 = rs.getString("Header");
                     if (rs.wasNull()) {
                      q1 = "";
                      }
               result_flag=true;
   }   // while

     }   catch (SQLException e) {  }
      closeResultSet(rs);
      closeStatement(pstmt);
  return result_flag;
}

/**
 * Checks four places in turn, and at each one a lab heading wins over a C.M. heading. They are:
 * data headings for this pointer, data headings with a blank pointer, common headings with a blank
 * pointer, then the entry's first subentry, e.g. 12345002 gives 12345001. If nothing is found it
 * returns false.
 */
public boolean isANG_CM(){

  if(isANG_LAB(SubentID,Pointer,"D")) return false ;
  if(isANG_CM( SubentID,Pointer,"D")) return true ;
   if(isANG_LAB(SubentID," ","D")) return false ;
  if(isANG_CM( SubentID," ","D")) return true ;
   if(isANG_LAB(SubentID," ","C")) return false ;
   if(isANG_CM( SubentID," ","C")) return true ;
   if(isANG_LAB(SubentID/1000*1000+1," ","C")) return false ;
   if(isANG_CM( SubentID/1000*1000+1," ","C")) return true ;


   return false;
}

/**
 * True when a COS-CM or ANG-CM heading exists for the given subentry, pointer and C/D flag; false
 * on no rows or an SQL error.
 */
public boolean isANG_CM(int subID, String pointer,String flagCD){
  int result =0;
  ResultSet rs = null;
  String q1;
  PreparedStatement pstmt = null;
  String query5 = 
"SELECT Header               \n"+
" FROM HEADER                \n"+
" WHERE (                    \n"+
"(SubentID="+subID+")     \n"+
" AND (Pointer=?)\n"+
" AND (flagCD=?)\n"+
" AND ((Header='COS-CM') OR (Header='ANG-CM')) \n"+
")                           \n";
   boolean result_flag=false;
          try{
             pstmt = con.prepareStatement(query5);
             pstmt.setString(1, pointer);
             pstmt.setString(2, flagCD);
             rs = pstmt.executeQuery();
              while (rs.next()) {
               result++;

                  q1 = rs.getString("Header");
                     if (rs.wasNull()) {
                      q1 = "";
                      }
               result_flag=true;
   }   // while

     }   catch (SQLException e) {  }
      closeResultSet(rs);
      closeStatement(pstmt);
  return result_flag;
}
/**
 * Same lookup as isANG_CM with three arguments, but for the lab headings COS and ANG.
 */
public boolean isANG_LAB(int subID, String pointer,String flagCD){
  int result =0;
  ResultSet rs = null;
  String q1;
  PreparedStatement pstmt = null;
  String query5 = 
"SELECT Header               \n"+
" FROM HEADER                \n"+
" WHERE (                    \n"+
"(SubentID="+subID+")     \n"+
" AND (Pointer=?)\n"+
" AND (flagCD=?)\n"+
" AND ((Header='COS') OR (Header='ANG')) \n"+
")                           \n";
   boolean result_flag=false;
          try{
             pstmt = con.prepareStatement(query5);
             pstmt.setString(1, pointer);
             pstmt.setString(2, flagCD);
             rs = pstmt.executeQuery();
              while (rs.next()) {
               result++;

                  q1 = rs.getString("Header");
                     if (rs.wasNull()) {
                      q1 = "";
                      }
               result_flag=true;
   }   // while

     }   catch (SQLException e) {  }
      closeResultSet(rs);
      closeStatement(pstmt);
  return result_flag;
}
  /**
   * Any metadata error is ignored, leaving both parentheses empty.
   */
  public void checkParenth(Connection con){
    try{
    java.sql.DatabaseMetaData dbMetaD = con.getMetaData();
  if(dbMetaD.getDatabaseProductName().equals("ACCESS"))
      {bParenth="("; eParenth=")";}
  }catch( Exception e ){
  }
  }
    
  /**
   * Returns null when the statement cannot be created.
   */
  public Statement createStatement(Connection con){
   Statement stmt =null;
   try{
    stmt = con.createStatement();
     }   catch (Exception e) {  }
   return stmt;
  }  

    
    /**
     * Any exception from close, including a null argument, is ignored.
     */
    public void closeStatement(Statement ps){
    try {
      ps.close();
       }catch (Exception e){ } 
    }
   
    /**
     * Null result sets are skipped and close errors are ignored.
     */
    public   void closeResultSet(ResultSet rs){
      if (rs==null) return;
        try {
         rs.close();
        } catch (SQLException e) {
        }
   }
   
    /**
     * Returns null when the file cannot be opened; the caller owns the reader.
     */
    public BufferedReader openInpFile(String fname){
     BufferedReader bufIn = null;
     try {
          bufIn =
          new BufferedReader(
          new FileReader(fname));
         } catch (IOException e) {
           return null;
          }
     return   bufIn ;
   }

   public int closeInpFile(BufferedReader bufIn){
     try {
         bufIn.close();
         } catch (IOException e) {
           return -1;
          }
   return 0;
   }

   /**
    * Returns null at end of file or on a read error.
    */
   public String readLineInpFile (BufferedReader bufIn){
  String sts = null;
     try {
           sts = bufIn.readLine()  ;
        } catch (IOException e) {
        }
   return sts;
   }

   /**
    * Any existing file is deleted first; returns null when the writer cannot be created.
    */
   public BufferedWriter openOutFile(String name){
     BufferedWriter bufOut = null;
     deleteFile(name);
     try {
         bufOut =
        new BufferedWriter(
        new FileWriter(name));
        } catch (IOException e) {
          return null;
         }
   return bufOut;
   }
 
   /**
    * With append true, existing content is kept and new text is added after it.
    */
   public BufferedWriter openOutFile(String name,boolean append){
     BufferedWriter bufOut = null;
   if(!append)deleteFile(name);
     try {
         bufOut =
        new BufferedWriter(
        new FileWriter(name,append));
        } catch (IOException e) {
          return null;
         }
   return bufOut;
   }
   
   /**
    * Return codes for this and the two write helpers: 0 on success, -1 on an IOException.
    */
   public int closeOutFile(BufferedWriter bufOut){
     try {
          bufOut.close();
        } catch (IOException e) {
           return -1;
         }
   return 0;
   }

   public int outFileWrite(BufferedWriter bufOut,String s){
     try {
         bufOut.write(s);
        } catch (IOException e) {
          return -1;
         }
   return 0;
   }
  
  public int outFileWriteln(BufferedWriter bufOut,String s){
     try {
         bufOut.write(s);
         bufOut.newLine();
       } catch (IOException e) { return -1;  }
   return 0;
   }

   /**
    * The result of delete is ignored.
    */
   public  void deleteFile(String s) {
      File f = new File(s);
      if (f.exists()) f.delete();
   }

   /**
    * A leading letter becomes its two-digit value, since getNumericValue('A') is 10 and 'B' gives
    * 11. So "A1234002" becomes "101234002", while an all-digit accession is parsed as is. Any
    * other non-digit text throws NumberFormatException.
    */
   public int x4acc2ID(String subAcc0){
    int    result    = 0;
    char   zChar  = Character.toUpperCase(subAcc0.charAt(0)) ;
    int    prefix;
    String mySub = subAcc0;
         if(Character.isDigit(zChar)) {
          mySub    = subAcc0;
         } else {
          prefix    = Character.getNumericValue(zChar)-
                      Character.getNumericValue('A')+10;
          mySub  = prefix+subAcc0.substring(1);
         }
     result = (Integer.parseInt(mySub));
   return result;
   }
  
  /**
   * Inverse of x4acc2ID: IDs up to 99999999 print as digits. Larger ones drop two digits and gain
   * a letter, e.g. 101234002 gives 'A' + (10 - 10) and "1234002", so "A1234002".
   */
  public String  x4subIdToAcc(int subID){
       if(subID<=99999999) return subID+"";
      String result = new String ((subID+""));
      result = result.substring(2);
      int ii = subID/10000000 -10;
      char ch=  (char)('A'+ii); 
      result=""+ch+result;
      return result;
  }
  
  /**
   * Right-pads with spaces, e.g. ("ab", 4) gives "ab  "; longer strings are returned unchanged.
   */
  public String strpad(String s,int length){
   int I2 = s.length();
   if (I2  == length) return s;
   if (I2  >length)  return s;
   String result = s;
   int ii = length-I2;
   for(int i1=0;i1<ii;i1++){
    result = result + " ";
   }    
  return result;
  }
  /**
   * Left-pads with spaces, e.g. ("7", 3) gives "  7"; longer strings are returned unchanged.
   */
  public String padstr(String s,int length){
   int I2 = s.length();
   if (I2  == length) return s; 
   if (I2  >length)  return  s ;
   String result = "";
   int ii = length-I2;
   for(int i1=0;i1<ii;i1++){
    result = result + " ";
   } 
  return   result+s;
  } 
  
     /**
      * Literal, non-regex replacement of every non-overlapping match, scanning left to right, e.g.
      * ("a,  b", ",  ", ", ") gives "a, b".
      */
     public String myStrReplace (String m,String from,String to){
         String result = null;
         int lm=m.length();
         int lf=from.length();
         int lt=to.length();
         int i1=0,ifrom=0;
         result="";
         while(i1<lm){
            ifrom = m.indexOf(from,i1);
            if(ifrom<0) break;
            if(ifrom>i1) result=result+m.substring(i1,ifrom);
            result=result+to;
            i1=ifrom+lf;
         }
         if(i1<lm)
         result=result+m.substring(i1,lm);
   return result;
  }

     /**
      * Each line-break form becomes a space, then two passes collapse double spaces. Runs of up to
      * four spaces shrink to one, e.g. "a\r\nb" gives "a b".
      */
     public String myStrReplaceCRLF (String m ){
         return  myStrReplace(
                 myStrReplace(
                 myStrReplace(
                 myStrReplace(
                 myStrReplace(
                 myStrReplace(m,"\n\r"," "),
                 "\r\n"," "),
                 "\n"," "),
                 "\r"," "),
                 "  "," "),
                 "  ",  " ");
  }
   
    /**
     * Escapes the five HTML-special characters; null gives "".
     */
    private String htmlEncode(String s){
      if(s==null) return "";
      StringBuilder sb = new StringBuilder(s.length());
      for(int i=0;i<s.length();i++){
        char c = s.charAt(i);
        switch(c){
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

    /**
     * UTF-8 is a charset Java always supports, so the empty-string branch is not expected to run.
     */
    private String urlEncode(String s){
      try {
        return java.net.URLEncoder.encode(s,"UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
        return "";
      }
    }

    /**
     * Replaces every occurrence of the character with the string.
     */
    public String strReplaceChar(String m,char from,String to){
         String result = null;
         int lm=m.length();
         int lt=to.length();
         int i1=0;
         result="";
        while(i1<lm){
            char cfrom = m.charAt(i1);
            if(cfrom==from)
               result=result+to;
            else
               result=result+cfrom;
            i1++;
         }
    return result;
        }

      /**
     * Replaces every nRepl-th occurrence of the character by the string.
     * @param m java.lang.String
     * @param from char
     * @param to java.lang.String
     */
    public String strReplaceChar(String m,char from,String to,int nRepl) 
      {
         // Only every nRepl-th match is replaced, counting across the whole string; e.g. with
         // nRepl 4, the 4th and 8th commas change and the rest are kept.
         String result = null;
         int lm=m.length();
         int lt=to.length();
         int i1=0;  int nR=0;
         result="";
        while(i1<lm){
            char cfrom = m.charAt(i1);
           if(cfrom==from) {
             nR++;
             if(nR%nRepl==0)
                 result=result+to;
             else
                 result=result+cfrom;
           }
            else  result=result+cfrom;
            i1++;
         }
    return result;
        }

     /**
      * Removes leading space characters only, not tabs; an all-space or empty string gives "".
      */
     public String delLiderSpace(String m)
      {
      String s0=" ";
      for(int i1=0,i2=m.length();i1<i2;i1++){
        s0= m.substring(i1,i1+1);
        if(!s0.equals(" ")) return m.substring(i1,i2);
      }
    return ""; 
      }
    /**
     * Removes trailing space characters only; an empty string is returned as is.
     */
    public String delEndSpace(String m)
      {
      String s0=" ";
      for(int i2=m.length()-1;i2>=0;i2--){
        s0= m.substring(i2,i2+1);
        if(!s0.equals(" ")) return m.substring(0,i2+1);
      }
    return m;
      }
 
}
