/*
 * Runs c4index.main on a dataset list in two naming modes and checks the files it writes in the
 * working directory.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class c4indexTest
{
   @Test
   void naming0IndexesTheDatasetsFoundInTheC4File() throws Exception
   {
      // Mode 0 writes one header line and one line per dataset with the subentry and pointer,
      // projectile and target ZA, meta, MF, MT, reference and reaction code.
      c4index.main(new String[] {"datasets.lst", "index0.txt", "0"});
      assertEquals(List.of(
         "#EEEESSSP ZAPrj ZATrg M P .MF ..MT ...Reference...           ...fullReactionCode...",
         "12345002   1001  6012       4   51 R.Smith+ (83)             6-C-12(P,INL)6-C-12,PAR,DA",
         "12345004      1  6012 G     3  103 R.Smith+ (83)             6-C-12(N,P)5-B-12,,SIG"),
         Files.readAllLines(Path.of("index0.txt")));
   }

   @Test
   void naming1WritesTheXcFileOfADataset() throws Exception
   {
      c4index.main(new String[] {"datasets.lst", "index1.txt", "1"});
      List<String> xc=new ArrayList<>(List.of("#ENTRY      12345", "#ENTRY      12345", "#AUTHOR1    R.Smith+",
         "#YEAR       1983", "#DATASET    12345002 ", "#REACTION   6-C-12(P,INL)6-C-12,PAR,DA", "#DATA       "));
      // The expected .xc body is the first three C4 lines cut to 97 characters without trailing
      // blanks, placed between the header lines and the closing lines that carry the point count.
      for (String l : Files.readAllLines(Path.of("exfor/123/12345.c4")).subList(0, 3)) xc.add(l.substring(0, 97).stripTrailing());
      xc.addAll(List.of("#/DATA      3", "#/DATASET", "#/ENTRY"));
      assertEquals(xc, Files.readAllLines(Path.of("exfor/123/12345002.xc")));
      // In mode 1 the index file also holds three lines.
      assertEquals(3, Files.readAllLines(Path.of("index1.txt")).size());
   }
}
