import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  filename: CommandLineConfigEditor.java
 *
 *  This utility program will allow the calller to alter a store configuration
 *  file from the command line.
 *
 *  To make use of this utility run: java CommandLineConfigEditor
 *  for detailed operation details.
 */
public class CommandLineConfigEditor
{
   private static final String cSuppressOutput = "null";
   private static String theStaticOutputFile = cSuppressOutput;

    private PermanentStorage    thePersistantStorage    = null;
    
   /**
    *  CommandLineConfigEditor constructor used to prepare or use an existing
    *  persistance storage for use by this class.
    */
    public CommandLineConfigEditor(String aFilename)
        throws StorageEntryException
    {
        thePersistantStorage = new PermanentStorage(aFilename);
    }

   /**
    *  CommandLineConfigEditor convience constructor used to use with the default
    *  persistance storage file name.
    */
    public CommandLineConfigEditor()
        throws StorageEntryException
    {
        this(PermanentStorage.kPersistantStorageFilename);
    }

    /**
     *  Reads the object value associated with aKey from the persistant storage.
     *  If the given key cannot be found in persistant storage an exception will
     *  be raised.
     *
     *  @param  Object aKey     Identifier used to locate the requested object.
     *
     *  @return Object Object from persistant storage identified by aKey.
     *  @throws StorageEntryException   Thrown when the method is unable to locate
     *                                  the requested item.
     */
    public Object readData(Object aKey)
        throws StorageEntryException
    {
        return thePersistantStorage.readData(aKey);
    } // end method

    /**
     *  Writes aValue to the persistant storage and associates it with aKey
     *  so that it might be retrieved later.  If an entry currently exists in
     *  persistant storage is associated with the given aKey then its value is
     *  replaced with aValue.  The instance of the object for aValue is created
     *  from the className provided.  The instance is constructed with a single
     *  String in its constructor and its value set to the value provided. So if
     *  the className provided is not a valid Java className then a
     *  StroageEntryException is thrown.
     *
     *  @param  Object aKey         Unique key to associate value with.
     *  @param  Object aValue       Value to hold in persistant storage.
     *  @param  String aClassName   The classname of the object that should be
     *                              created for the given value.
     *
     *  @throws StorageEntryException   Thrown when the classname provided doesn't
     *                                  represent a valid instantiateable java object
     *                                  class.
     */
    public void writeData(Object aKey, Object aValue, String aClassName)
        throws StorageEntryException
    {
        try
        {
            Class[] theParamTypes = { String.class };
            Object[] theArguments = { aValue };

            Object theNewObject = Class.forName(aClassName).getConstructor(theParamTypes).newInstance(theArguments);

            thePersistantStorage.writeData(aKey, theNewObject);
        } // end try
        catch(java.lang.ClassNotFoundException e)
        {
            throw new StorageEntryException(aClassName + " is not a valid Java class type");
        } // end catch
        catch(Exception e)
        {
            throw new StorageEntryException("General Exception " + e.getMessage());
        } // end catch
    } // end method

    /**
     *  Removes the value associated with aKey from persistant storage if the
     *  aKey represents an existing entry in persistant storage.
     *
     *  @param  Object aKey     Identifier used to locate to find the entry
     *                          in perisitant storage for removal.
     *
     *  @throws StorageEntryException   Thrown when the method cannot find an
     *                                  entry in persistant storage to associate
     *                                  with aKey.
     */
    public void removeData(Object aKey)
        throws StorageEntryException
    {
        thePersistantStorage.removeData(aKey);
    } // end method

    /**
     *  writes the contents of this config file to system out in plain text.
     */
    public void listData()
        throws StorageEntryException
    {
        Hashtable theEntries    = thePersistantStorage.dumpData();
        Enumeration theKeys     = theEntries.keys();
        Object theKey           = null;
        Object theValue         = null;
        String theKeyDisplay    = null;
        String theValueDisplay  = null;
        int index               = 1;

        while(theKeys.hasMoreElements() )
        {
            theKey = theKeys.nextElement();
            if( theKey.getClass().getName().equals("java.lang.String"))
            {
                theKeyDisplay = (String)theKey;
            } // end if
            else
            {
                theKeyDisplay = theKey.getClass().getName() + "(" + theKey.toString() + ")";
            } // end else

            try
            {
               theValue = this.readData(theKey);

               if( theValue == null )
               {
                   theValueDisplay = "(null object)";
               } // end if
               else if(theValue.getClass().getName().equals("java.lang.String"))
               {
                   theValueDisplay = "(" + theValue.toString() + ")";
                } // end if
                else
                {
                    theValueDisplay = theValue.getClass().getName() + "(" + theValue.toString() + ")";
                } // end else
            } // end try
            catch(StorageEntryException e)
            {
               theValueDisplay = "unknown value";
            } // end catch

            writeln(index + ") " + theKeyDisplay + "=" + theValueDisplay);
            index++;
        } // end while
    } // end method

   /**
    *  Command line entry point; parses the option flags and performs the
    *  requested list, set or delete action.
    */
   public static void main(String args[])
    {
      boolean     aFailure = false;
      String      aConfigFilename = null;
      String      anAction = null;
      String      aKeyName    = null;
      String      aKeyValue   = null;
      String      aKeyType    = null;

      writeln("Starting Execution.");


      String anEcho = "CommandLineConfigEditor";
      for( int index = 0; index < args.length; index++ )
      {
         anEcho = anEcho + " " + args[index];
      }
      writeln(anEcho);


      // each option is a flag starting with - followed by its value:
      // -a <action> -k <keyname> -v <keyvalue> -t <keytype> -f <configfile> -o <outputfile>
      for( int index = 0 ; (index < args.length) && (aFailure  == false); index++)
      {
         if( !args[index].startsWith("-") )
         {
            writeln("Option flags must start with -");
            aFailure = true;
         } // end if
         else
         {
            String anOptionName = args[index].toLowerCase();

            if( anOptionName.equals("-a"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The action option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  String anLocalAction = args[index].toLowerCase();
                  if(  !anLocalAction.equals("s") &&
                        !anLocalAction.equals("d") &&
                        !anLocalAction.equals("l") )
                  {
                     writeln("Unknown action value (" + args[index] + ")");
                     aFailure = true;
                  } // end if
                  else
                  {
                     anAction = anLocalAction;
                  } // end else
               } // end else
            } // end if
            else if( anOptionName.equals("-o"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The output file option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  theStaticOutputFile = args[index];
                  writeln("Starting Execution.");
               } // end else
            } // end if
            else if( anOptionName.equals("-f"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The config file option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  aConfigFilename = args[index];
               } // end else
            } // end if
            else if( anOptionName.equals("-k"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The keyname option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  aKeyName = args[index];
               } // end else
            } // end if
            else if( anOptionName.equals("-v"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The keyvalue option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  aKeyValue = args[index];
                  if( aKeyValue.startsWith("\"") && aKeyValue.endsWith("\""))
                  {
                     aKeyValue = aKeyValue.substring(1, (aKeyValue.length() - 1));
                  }
               } // end else
            } // end if
            else if( anOptionName.equals("-t"))
            {
               index++;
               if( index >= args.length )
               {
                  writeln("The keytype option requires a value.");
                  aFailure = true;
               } // end if
               else
               {
                  aKeyType = args[index];
                  if( aKeyType.startsWith("\"") && aKeyType.endsWith("\""))
                  {
                     aKeyType = aKeyType.substring(1, (aKeyType.length() - 1));
                  }
               } // end else
            } // end if
            else
            {
               writeln("Unknown option flag (" + args[index] + ")");
               aFailure = true;
            } // end else
         } // end else
      } // end for

      if( (aFailure == false) && (anAction == null))
      {
         writeln("An action option is required.");
         aFailure = true;
      } // end if

      if( aFailure == false )
      {
         try
         {
            CommandLineConfigEditor anEditor = null;
            if( aConfigFilename == null )
            {
                anEditor = new CommandLineConfigEditor();
            } // end if
            else
            {
                anEditor = new CommandLineConfigEditor(aConfigFilename);
            } // end else

            if( anAction.equals("l"))
            {
                writeln("List Contents");
                anEditor.listData();
                writeln("List completed.");
            } // end if
            else if( anAction.equals("s"))
            {
                if( (aKeyName != null) && (aKeyValue != null))
                {
                    writeln("Set (" + aKeyName + ")=(" + aKeyValue + ")");

                    if( aKeyType == null )
                    {
                        aKeyType = "java.lang.String";
                    } // end if

                    anEditor.writeData(aKeyName, aKeyValue, aKeyType);
                    writeln("Set completed.");
                } // end if
                else
                {
                    writeln("A key name/value pair is required for Set.");
                    aFailure = true;
                } // end else
            } // end if
            else if( anAction.equals("d"))
            {
                if( aKeyName == null )
                {
                    writeln("A key name is required for Delete.");
                    aFailure = true;
                } // end if
                else
                {
                    writeln("Delete (" + aKeyName + ")");
                    anEditor.removeData(aKeyName);
                    writeln("Delete completed.");
                } // end else
            } // end if
         } // end try
         catch(StorageEntryException e)
         {
           writeln(e.getMessage());
           aFailure = true;
         } // end catch
      } // end if

      if( aFailure )
      {
         writeln("");
         writeln("CommandLineConfigEditor:");
         writeln  ("  Set = -o <output filename> -a s -k <keyname> -v <keyvalue> -t <valuetype> -f <filename>");
         writeln  ("  Set = -o <output filename> -a s -k \"<keyname>\" -v \"<keyvalue>\" -t \"<valuetype>\" -f <filename>");
         writeln  ("  Del = -o <output filename> -a d -k <keyname> -f <config filename>");
         writeln  ("  List= -o <output filename> -a l -f <config filename>");
         System.exit(1);
      } // end if
      else
      {
         System.exit(0);
      } // end else

      writeln("Stopping Execution.");
   } // end of main


   ///
   ///  This private static write line method will write the given string
   ///  to both the System.out output stream and the static output file stream.
   ///
   private static void writeln(String aStr)
   {
      System.out.println(aStr);

      if( theStaticOutputFile.equals(cSuppressOutput) == false )
      {
         Writer myOutput = null;
         try
         {
            myOutput = new FileWriter(theStaticOutputFile,true);
            try
            {
               myOutput.write(aStr);
               myOutput.write(System.getProperty("line.separator"));
               myOutput.flush();
               myOutput.close();
            } // end try
            catch(IOException e)
            {
               myOutput.close();
            } // end catch
         }
         catch(IOException e)
         {
         } // end catch
      } // end if
   } // end method

} // end class
