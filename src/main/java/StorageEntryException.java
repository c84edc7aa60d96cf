/**
 *  filename: StorageEntryException.java
 *
 *  Raised when an entry of the persistant storage cannot be created, found,
 *  read, written or removed.  The message tells what failed.
 */
public class StorageEntryException extends Exception
{

  /**
   *  StorageEntryException constructor.
   *
   *  @param  String aMessage   Describes the failure.
   */
   public StorageEntryException(String aMessage)
   {//start StorageEntryException()
      super(aMessage);
   } // end constructor

} // end Class
