/*
 * Drives the editor and the storage class as separate java processes rooted in a temporary folder,
 * so config files and output files land there and are removed after each test. run launches the
 * child JVM, merges its error output into its normal output, and records the exit code in a field
 * that edit and the tests read right after the call. edit adds the check that the exit code is
 * zero. Each test chains several runs that share files in the folder, so their order within a test
 * matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 *  filename: CommandLineConfigEditorTest.java
 *
 *  Runs the tool as a user does: a child java process in a temporary folder,
 *  whose output and exit code are checked.
 */
public class CommandLineConfigEditorTest
{
   /**
    * JUnit makes a fresh folder for each test, so files written by one test never reach another.
    */
   @Rule
   public TemporaryFolder theFolder = new TemporaryFolder();

   /**
    * Stays -1 until a process finishes, and every run overwrites it, so it only reflects the
    * latest call.
    */
   private int theExitCode = -1;

  /**
   *  Runs aClassName's main with anArgs and returns what it printed.
   */
   private String run(String aClassName, String... anArgs)
      throws Exception
   {
      // Uses the running JVM's own java binary and class path, so the child loads the same
      // compiled classes as the test.
      List<String> aCommand = new ArrayList<String>(Arrays.asList(
         System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
         "-cp", System.getProperty("java.class.path"), aClassName));
      aCommand.addAll(Arrays.asList(anArgs));

      // Merging the error stream lets the assertions find error messages and usage text in the
      // same string as normal output.
      Process aProcess = new ProcessBuilder(aCommand).directory(theFolder.getRoot()).redirectErrorStream(true).start();
      // The output is read to the end before waitFor, so a child that fills its pipe cannot stall
      // while the test waits.
      String anOutput = new String(aProcess.getInputStream().readAllBytes());
      theExitCode = aProcess.waitFor();
      return anOutput;
   } // end method

  /**
   *  Runs the editor and checks that it succeeded.
   */
   private String edit(String... anArgs)
      throws Exception
   {
      String anOutput = run("CommandLineConfigEditor", anArgs);
      // The printed output is the assertion message, so a failing exit code shows what the tool
      // said.
      assertEquals(anOutput, 0, theExitCode);
      return anOutput;
   } // end method

   @Test
   public void setsPlainAndTypedValuesInTheDefaultFile()
      throws Exception
   {
      edit("-a", "s", "-k", "name", "-v", "first");
      edit("-a", "s", "-k", "count", "-v", "42", "-t", "java.lang.Integer");
      // a value that can't be stored fails without losing the stored entries
      run("CommandLineConfigEditor", "-a", "s", "-k", "worker", "-v", "x", "-t", "java.lang.Thread");
      // Exit code 1 marks the rejected Thread value, and the list that follows proves the two
      // earlier entries survived it.
      assertEquals(1, theExitCode);

      String aList = edit("-a", "l");
      assertTrue(aList, aList.contains("name=(first)"));
      assertTrue(aList, aList.contains("count=java.lang.Integer(42)"));
      // With no -f option the editor writes m11.cfg in its working directory, which is the
      // temporary folder.
      assertTrue(new File(theFolder.getRoot(), "m11.cfg").exists());
   } // end method

   @Test
   public void deleteRemovesOnlyThatEntry()
      throws Exception
   {
      edit("-a", "s", "-k", "gone", "-v", "1", "-f", "a.cfg");
      edit("-a", "s", "-k", "kept", "-v", "2", "-f", "a.cfg");
      edit("-a", "d", "-k", "gone", "-f", "a.cfg");

      String aList = edit("-a", "l", "-f", "a.cfg");
      assertFalse(aList, aList.contains("gone="));
      // The entry numbering restarts, so the one remaining entry is listed as 1.
      assertTrue(aList, aList.contains("1) kept=(2)"));
   } // end method

   @Test
   public void newFileCanBeListedThenSet()
      throws Exception
   {
      // Listing a file that does not exist yet still exits with 0.
      String aList = edit("-a", "l", "-f", "fresh.cfg");
      assertTrue(aList, aList.contains("List completed."));

      edit("-a", "s", "-k", "name", "-v", "first", "-f", "fresh.cfg");
      aList = edit("-a", "l", "-f", "fresh.cfg");
      assertTrue(aList, aList.contains("1) name=(first)"));
   } // end method

   @Test
   public void outputFileGetsTheLinesToo()
      throws Exception
   {
      edit("-o", "out.txt", "-a", "s", "-k", "name", "-v", "first");

      // With -o, the printed lines are also copied into out.txt.
      String anEcho = new String(Files.readAllBytes(new File(theFolder.getRoot(), "out.txt").toPath()));
      assertTrue(anEcho, anEcho.contains("Set (name)=(first)"));
      assertTrue(anEcho, anEcho.contains("Set completed."));
   } // end method

   @Test
   public void storageMainWritesThenReads()
      throws Exception
   {
      // Uses run rather than edit, so only the printed text is checked, not the exit code.
      String anOutput = run("PermanentStorage", "new.cfg");
      assertTrue(anOutput, anOutput.contains("it worked"));
   } // end method

   @Test
   public void failuresPrintTheirMessageAndUsage()
      throws Exception
   {
      String[][] theCases = {
         { "An action option is required.", "-k", "name" },
         { "A key name/value pair is required for Set.", "-a", "s", "-k", "name" },
         { "nothing not found for delete.", "-a", "d", "-k", "nothing" },
         { "no.Such is not a valid Java class type", "-a", "s", "-k", "name", "-v", "1", "-t", "no.Such" },
      };

      for( String[] aCase : theCases )
      {
         // Element 0 holds the expected message and the rest are the arguments, so copyOfRange
         // drops the message before the call.
         String anOutput = run("CommandLineConfigEditor", Arrays.copyOfRange(aCase, 1, aCase.length));
         assertTrue(anOutput, anOutput.contains(aCase[0]));
         assertTrue(anOutput, anOutput.contains("List= -o <output filename> -a l -f <config filename>"));
         assertEquals(anOutput, 1, theExitCode);
      } // end for
   } // end method

} // end class
