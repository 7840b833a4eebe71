/*
 * Checks the fixed-width lines that x4dataset writes and how it parses subentry numbers and
 * transaction ids.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class x4datasetTest
{
   @Test
   void indexAndListLines()
   {
      x4dataset ds=new x4dataset("12345002", "", "2006-06-30", "", "", "", "6-C-12(P,INL)6-C-12,PAR,DA", 3);
      ds.nC4Lines=3; ds.ZAProj=1001; ds.ZATarg=6012; ds.MF=4; ds.MT=51; ds.Refer="R.Smith+ (83)";
      // subp joins the five-character entry, the subentry number right-aligned in three columns
      // without leading zeros, and the pointer, which is a blank when empty.
      assertEquals("12345  2 ", ds.subp);
      assertEquals("#EEEESSSP nPoints  ZAPrj  ZATrgMP .MF ..MT ...Reference...           ...fullReactionCode...", ds.header());
      assertEquals("12345002        3   1001   6012     4   51 R.Smith+ (83)             6-C-12(P,INL)6-C-12,PAR,DA", ds.toString2());
      assertEquals("12345002  6-C-12(P,INL)6-C-12,PAR,DA", ds.toString2_0());
   }

   @Test
   void subentryWithBlanksAndALetter()
   {
      x4dataset ds=new x4dataset("12345006 ", "1", "", "", "", "", "", 0);
      // The trailing blank of the subentry is ignored, and pointer 1 ends subp.
      assertEquals(12345006, ds.subentID);
      assertEquals("12345  61", ds.subp);
      // A leading letter becomes part of the number: A1234005 gives 101234005.
      assertEquals(101234005, new x4dataset("A1234005", "", "", "", "", "", "", 0).subentID);
   }

   @Test
   void subentLineTransactionId()
   {
      x4dataset ds=new x4dataset("12345002", "", "", "", "20060630", "TRANS.1234", "", 0);
      String fields="%-11s%11s%11s%11s%11s%11s";
      // Each field of the given line is padded to 11 columns; TRANS.1234 gives 1234, while TransID
      // values 1001 and 12 give 0000, and a date already present in the line is kept instead of
      // the dataset's date.
      assertEquals(String.format(fields, "12345", "12345002", "", "", "20060630", "1234"), ds.getSubentLine("12345      12345002"));
      ds.TransID="1001";
      assertEquals(String.format(fields, "12345", "", "", "", "20060630", "0000"), ds.getSubentLine("12345"));
      ds.TransID="12";
      assertEquals(String.format(fields, "12345", "12345002", "", "", "19990101", "0000"),
         ds.getSubentLine(String.format(fields, "12345", "12345002", "", "", "19990101", "")));
   }
}
