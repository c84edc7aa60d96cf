import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

public class PermanentStorage
{

   public static final String kPersistantStorageFilename    = "m11.cfg";
   private static final String kIdSeparator                 = ".";

  /**
   *  PermanentStorage consists of a persistant sotrage mechinism which can be
   *  belept to maintain small bits of persistant data across jvm re-cycles.
   */
   private String       thePersistantStorageFilename  = null;
   private Hashtable    theStorageEntries             = null;

   public PermanentStorage( String aFilename )
      throws StorageEntryException
   {//start PermanentStorage()
      System.out.println("Creating a new permanent storage for file: " + aFilename);

      thePersistantStorageFilename = aFilename;
      File thePersistantStorage = new File(thePersistantStorageFilename);

      if( !thePersistantStorage.exists() )
      {
         System.out.println("File does not exist ... creating a new file");
         try
         {
            thePersistantStorage.createNewFile();
            theStorageEntries = new Hashtable();
            saveData();
         } // end try
         catch(Exception e)
         {
            throw new StorageEntryException("Could not find or create " + aFilename);
         } // end catch
      }
      else
      {
         System.out.println("Found config file ... caching contents");

         theStorageEntries = dumpData();

         System.out.println("Successfully cached config file");
      } // end else
   } // end constructor


  /**
   *  PermanentStorage convience constructor.  This constructor uses the default
   *  value for the filename of the data store.
   */
   public PermanentStorage()
      throws StorageEntryException
   {//start PermanentStorage()
      this(kPersistantStorageFilename);
   } // end constructor


  /**
   *  Reads the object value that is / was associated with aKey from the
   *  persistant storage.  If the given key cannot be found in persistant storage
   *  an exception will be raised.
   *
   *  @param  Object aKey     Identifier used to locate the requested object.
   *
   *  @return Object Object from persistant storage identified by aKey.
   *  @throws StorageEntryException   Thrown when the method is unable to locate
   *                                  the requested item.
   */
   public Object readData(Object aKey)
      throws StorageEntryException
   {//start readData()
      Object anObject = null;

      if( theStorageEntries != null )
      {
         anObject = theStorageEntries.get(aKey);
      } // end if

      if( anObject == null )
      {
         throw new StorageEntryException(aKey.toString() + " not found for Read.");
      } // end if

      return anObject;
   } // end readData


  /**
   *  Writes aValue to the persistant storage and associates it with aKey
   *  so that it might be retrieved later.  If an entry currently exists in
   *  persistant storage is associated with the given aKey then its value is
   *  replaced with aValue.
   *
   *  @param  Object aKey     Unique key to associate value with.
   *  @param  Object aValue   Value to hold in persistant storage.
   */
   public void writeData(Object aKey, Object aValue)
      throws StorageEntryException
   {//start writeData()
      if( theStorageEntries == null )
      {
         theStorageEntries = new Hashtable();
      } // end if

      theStorageEntries.put(aKey, aValue);

      saveData();
   } // end writeData


  /**
   *  Removes the value that is / was associated with aKey from persistant storage
   *  if the aKey represents an existing entry in persistant storage.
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
   {//start removeData()
      Object anObject       = null;

      if( theStorageEntries != null )
      {
         anObject = theStorageEntries.remove(aKey);
      } // end if

      if( anObject == null )
      {
         throw new StorageEntryException(aKey.toString() + " not found for delete.");
      } // end if
      else
      {
         saveData();
      } // end else
   } // end removeData

  /**
   *  dumps all of the persistant stored data.
   *
   *  @return Hashtable Contains all of the persistantly stored information.
   */
   public Hashtable dumpData()
      throws StorageEntryException
   {//start dumpData()
      ObjectInputStream aSourceStream = null;
      FileInputStream aFileStream = null;

      try
      {
         aFileStream = new FileInputStream(thePersistantStorageFilename);
         aSourceStream = new ObjectInputStream(aFileStream);

         Object aFullDump = aSourceStream.readObject();
         return (Hashtable)aFullDump;
      } // end try
      catch(Exception e)
      {
         throw new StorageEntryException(e.getMessage());
      } // end catch
      finally
      {
         closeStream(aFileStream);
      } // end finally
   } // end dumpData


  /**
   *  Writes the storage entries hashtable to the persistant storage location.
   *
   */
   public void saveData()
      throws StorageEntryException
   {//start saveData()
      ObjectOutputStream aDestinationStream = null;
      FileOutputStream aFileStream = null;

      try
      {
         ByteArrayOutputStream aBuffer = new ByteArrayOutputStream();
         aDestinationStream = new ObjectOutputStream(aBuffer);
         aDestinationStream.writeObject(theStorageEntries);
         // closing flushes the buffered object data to aBuffer
         aDestinationStream.close();
         // the file is replaced only once the whole table could be written
         aFileStream = new FileOutputStream(thePersistantStorageFilename);
         aFileStream.write(aBuffer.toByteArray());
         aFileStream.close();
      } // end try
      catch(IOException e)
      {
         throw new StorageEntryException(e.getMessage());
      } // end catch
      finally
      {
         closeStream(aFileStream);
      } // end finally
   } // end saveData


  /**
   *  Closes aStream, if it was opened, and ignores a failure to close, so that
   *  the file handle is released whether or not the read or write succeeded.
   */
   private static void closeStream(Closeable aStream)
   {//start closeStream()
      if( aStream != null )
      {
         try
         {
            aStream.close();
         } // end try
         catch(IOException e)
         {
         } // end catch
      } // end if
   } // end closeStream


  /**
   *  Test main
   */
   public static void main(String[] args)
   {
      final int kStageInit = 0;
      final int kStageWriteData = 1;
      final int kStageReadData = 2;
      int aStage = kStageInit;

      if( args.length < 1 )
      {
         System.out.println("usage: " + PermanentStorage.class.getName() + " <config file>");
         System.exit(0);
      } // end if

      try
      {
         PermanentStorage aMedia = new PermanentStorage(args[0]);
         aStage = kStageWriteData;
         aMedia.writeData("Robin's Component.test","it worked");
         aStage = kStageReadData;

         String aEntry = (String)aMedia.readData("Robin's Component.test");
         System.out.println(aEntry);
      } // end try
      catch(StorageEntryException e)
      {
         switch(aStage)
         {
            case kStageInit:
               System.out.println("Failure in initialization:");
               break;
            case kStageWriteData:
               System.out.println("Failure in writeData");
               break;
            case kStageReadData:
               System.out.println("Failure in readData");
               break;
            default:
               break;
         } // end switch
         System.out.println(e.getMessage());
      } // end catch
   } // end main

} // end Class
