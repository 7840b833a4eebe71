/*
 * Finds the number of the level of a nucleus that lies nearest a given energy, using per-element
 * level files. readLevelFile parses one file into the static LevelsFromFile list, skipping gamma
 * lines and reading a header followed by its level lines for each nucleus. getLevelKeV first loads
 * the file for Z, then scans every stored level of that Z and A for the closest energy. The two
 * static vectors are shared by all calls and are never cleared.
 */
import java.io.BufferedReader;
import java.util.Vector;

//
// Level numbers of product nuclei from RIPL-3 level files data/levels/zZZZ.dat
//
class x4level
//
    {
        /**
         * Holds the levels of every file read so far, for all nuclei, and is searched linearly.
         */
        static Vector LevelsFromFile=new Vector();
        /**
         * Holds Integer values; contains(Z) autoboxes Z, so the lookup compares by value.
         */
        static Vector FilesRead=new Vector();
//
//------------------------------
    int ZZ;
    int AA;
    int NN;
    double E_MeV = 0;
//
//---------------------------------
    x4level(final int ZZ, final int AA, final String sline)      //RIPL-3 level line
        {
            this.ZZ=ZZ;
            this.AA=AA;
            // Columns 1-3 hold the level number and columns 5-14 the energy in MeV; -777 is the
            // default handed to the extractor.
            NN=xc4line.strExtractInt(sline, 1, 3, -777);
            E_MeV=xc4line.strExtractDouble(sline, 5, 14, -777);
        }
//------------------------------------------------------
    public static int getLevelKeV(final String trSubent, final int Z, final int A, final double eKeV)
//------------------------------------------------------
    {
        readLevelFile(Z);
        int result=-1;
        double dmin=0;
        //---------------------
        x4level row=null;
        for(int i=0; i<LevelsFromFile.size(); i++) {
            row=(x4level)LevelsFromFile.elementAt(i);
            if (Z!=row.ZZ || A!=row.AA) continue;
            // Energies are compared in keV, e.g. a level at 4.439 MeV counts as 4439 keV.
            double dd=Math.abs(row.E_MeV*1000-eKeV);
            // Level 1 of the file is the ground state, level number 0.
            if (result<0 || dd<dmin) { result=row.NN-1; dmin=dd; }
        }
        //---------------------
        if (result>=0 && dmin<=0.01*eKeV) return result;
        System.out.println(" x4level: "+trSubent+": no level of Z="+Z+" A="+A+" near "+eKeV+" keV");
        return -1;
    }
//------------------------------------------------------
    public static void readLevelFile(final int Z)
//------------------------------------------------------
    {
        // Each file is read once; a missing one is not tried again.
        if (FilesRead.contains(Z)) return;
        FilesRead.addElement(Z);
        BufferedReader reader=x4mass.openInpFile("data/levels/z"+String.format("%03d", Z)+".dat");
        if (reader==null) return;
        //------------------------
        int zz=0, aa=0, nLevels=0;
        String sline;
        while(true)
        {
            sline=x4mass.readLineInpFile(reader);
            if (sline == null) break;
            // gamma lines start with 39 blanks
            if (sline.length()>39 && sline.substring(0, 39).trim().equals("")) continue;
            // Once the count from the last header is used up, the next non-gamma line is read as a
            // new header; an unreadable count gives 0, so the line after it is read as a header
            // too.
            if (nLevels<=0){     // nucleus header: A 6-10, Z 11-15, number of levels 16-20
                aa=xc4line.strExtractInt(sline, 6, 10, -777);
                zz=xc4line.strExtractInt(sline, 11, 15, -777);
                nLevels=xc4line.strExtractInt(sline, 16, 20, 0);
                continue;
            }
            // Each level line lowers the count, so the header's count decides how many lines
            // belong to that nucleus.
            nLevels--;
            LevelsFromFile.addElement(new x4level(zz, aa, sline));
        }
        x4mass.closeInpFile(reader);
    }
}//class
