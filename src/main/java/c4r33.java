/*
 * Converts one subentry of a C4 file into R33 blocks on standard output. main loads the mass and
 * element tables and opens the database named by the property file. It writes the entry's
 * reference record to <entry>.x4.ref and builds one r33out writer for the subentry and pointer. It
 * then keeps the C4 lines whose field from index 122 equals the dataset's subp, converts each
 * through the shared r33out, sorts them and snaps the angles to r33.degInterval. For each group it
 * prints a header and a Data block.
 */
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Vector;

/**
 *  Example: the R33 files of one C4 dataset, written to System.out
 */
public class c4r33 {

  public static void main(String[] args) {
    // A single blank means no pointer; the pointer ends up as the last character of ds.subp, which
    // the line filter below compares against.
    String pointer = " ";

    System.out.println("args.length: " + args.length + "\n");

    // Three arguments are needed: the property file, the c4 file and the subentry; the pointer
    // is optional.
    if (args.length < 3) {
      System.out.println("Run:  $ java c4r33 db.properties c4-file subent <pointer>");
      System.exit(0);
    }
    String subent = args[2];
    if (args.length > 3) pointer = args[3];

    x4mass.readElemFile(x4mass.readMassFile("mass.mas03"), "data/elem.dat");
    conProp db = new conProp(args[0]);
    new x4lastUpdate(db);
    Connection con = db.getMyConnection();
    // The first five characters of the subentry are the entry number, e.g. 12345 from 12345002,
    // which also names the reference output file.
    String entry = subent.substring(0,5);
    new c4outref(con, entry, entry + ".x4.ref");
    PrintWriter out = new PrintWriter(System.out, true);
    r33out r33 = new r33out(con, subent, pointer, 1, out);

    x4dataset ds = new x4dataset(subent, pointer, "", "", "", "", "", 0);
    BufferedReader inpReader = c4index.openInpFile(args[1]);
    if ( inpReader == null ) return;
    Vector v = new Vector();
    while ( true) {
      String line = c4index.readLineInpFile(inpReader);
      if ( line == null ) break;
      // Lines shorter than 131 characters cannot hold the nine-character subp field that starts at
      // index 122; the field must equal ds.subp exactly, e.g. "12345  2 " for 12345002 with a
      // blank pointer.
      if ( line.length() < 131 || !line.substring(122).equals(ds.subp) ) continue;
      xc4line xc4 = new xc4line(line);
      // The shared r33out is attached before cm2lab is called, the same order the tests use.
      xc4.r33 = r33;
      xc4.cm2lab();
      v.addElement(xc4);
    }
    c4index.closeInpFile(inpReader);

    // Sorting first lets getR33Vectors split the vector into runs of equal level and angle; mode 0
    // groups by angle, as in the tests.
    v = xc4line.sort(v,0);
    xc4line.setAnglesByInterval(v, r33.degInterval);
    Vector vv = xc4line.getR33Vectors(v,0);
    for (int i = 0; i < vv.size(); i++) {
      Vector v1 = (Vector) vv.elementAt(i);
      xc4line first = (xc4line) v1.elementAt(0);
      // The first line of a group gives the angle, frame flag and level for the block header,
      // which all lines of the group share.
      r33.outComment(first.strAngleLab, 0, first.Center_of_mass, first.LVL, subent);
      out.println("Data:");
      for (int j = 0; j < v1.size(); j++) {
        xc4line x = (xc4line) v1.elementAt(j);
        // Values are scaled by the r33out multipliers and printed as float, e.g. an energy stored
        // as 5.0e6 prints as 5000.0 in the test.
        out.println("  " + (float)(x.Energy*r33.multEne) + ", " + (float)(x.dEnergy*r33.multEne)
                  + ", " + (float)(x.DataLab*r33.multDat) + ", " + (float)(x.dDataLab*r33.multDat));
      }
      out.println("EndData:");
    }
    db.myCloseConnection(con);
  }
}
