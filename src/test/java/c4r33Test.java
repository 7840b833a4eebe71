/*
 * Runs c4r33.main on one subentry while capturing standard output, keeps only the reaction,
 * Q-value, angle and data lines, and checks that one block is printed for each level and angle.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class c4r33Test
{
   @Test
   void r33BlocksOfACmDatasetAtTwoAnglesAndLevels() throws Exception
   {
      // The test database must exist before main connects through db.properties.
      testDb.open();
      String out=testDb.out(() -> c4r33.main(new String[] {"db.properties", "exfor123.c4", "12345002"}));
      List<String> lines=out.lines().filter(l -> l.matches("(Reaction|LevelEnergy|Qvalue|Theta|Data|EndData|  [0-9]).*"))
         .collect(Collectors.toList());
      // The level at 4439 keV becomes p1 with a Q value of -4439, and the ground state becomes p0;
      // both 6 MeV points share the lab angle 56.037.
      assertEquals(List.of(
         "Reaction:     12C(p,p0)12C",
         "Qvalue:       0.0, 0.00, 0.00, 0.00, 0.00",
         "Theta:        85.236",
         "Data:",
         "  5000.0, 0.0, 20.208782, 0.0",
         "EndData:",
         "Reaction:     12C(p,p1)12C",
         "Qvalue:       -4439.0, 0.00, 0.00, 0.00, 0.00",
         "Theta:        56.037",
         "Data:",
         "  5000.0, 0.0, 16.393408, 0.0",
         "  6000.0, 0.0, 13.114725, 0.0",
         "EndData:"), lines);
      assertEquals("#ENTRY      12345", Files.readAllLines(Path.of("12345.x4.ref")).get(0));
   }
}
