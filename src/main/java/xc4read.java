/**
 * Reads only the identification columns of the fixed-column line layout that xc4line also parses.
 * Subentry and pointer are taken by plain substring, so the line must be at least 131 characters
 * long. Projectile and target codes, MF, MT, metastable flags and reference use 1-based inclusive
 * column helpers that fall back to defaults. Metastable digits 0 to 3 become G, M, N and O.
 */
public class xc4read {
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

    xc4read(String  line) {
       Entry=line.substring(122,127);
       Subent=line.substring(122,130);
       Pointer=line.substring(130,131);
       subp=line.substring(122);
       ZAProj=strExtractInt(line,1,5,-1);
       ZATarg=strExtractInt(line,6,11,-1);
       Meta=strExtractStr(line,12,12," ");
       MF=strExtractInt(line,13,15,-1);
       MT=strExtractInt(line,16,19,-1);
       ProdMeta=strExtractStr(line,20,20," ");
       if (Meta.equals("0")) Meta="G";
       if (Meta.equals("1")) Meta="M";
       if (Meta.equals("2")) Meta="N";
       if (Meta.equals("3")) Meta="O";
       Refer=strExtractStr(line,98,122,"");
    }
    public String strExtractStr(String  str,int indmin,int indmax,String retDefault) {
       String ret=retDefault;
       try{
          ret=str.substring(indmin-1,indmax);
       }
       catch (Exception e){}
       return ret;
    }
    /**
     * Columns past the end of the line or unparsable text give retDefault.
     */
    public int strExtractInt(String  str,int indmin,int indmax,int retDefault) {
       int ret=retDefault;
       try{
          ret=str2int(str.substring(indmin-1,indmax),retDefault);
       }
       catch (Exception e){}
       return ret;
    }
    public int str2int(String stInt,int retDefault) {
       int ret=retDefault;
       try{
          ret=Integer.parseInt(stInt.trim());
       }
       catch (Exception e){}
       return ret;
    }
}
