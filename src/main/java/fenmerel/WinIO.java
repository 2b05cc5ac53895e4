/*
 * Wraps native file and pipe calls from the PDWin32Tools library behind static methods that turn
 * failures into WinException. Each native method returns an Object array whose slot 0 is null on
 * success or an Integer error code otherwise, with results such as a handle or byte count in later
 * slots. Handles are plain ints: createFile and createPipe yield them, readFile and writeFile use
 * them, and closeHandle releases them.
 */
package fenmerel;

public class WinIO {

    static {
        // Runs once when the class is first used; if the native library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the class fails to initialise.
        System.loadLibrary("PDWin32Tools");
    }


    /**
     * The access and flag values are single bits meant to be OR-ed together; bit 31 makes
     * GENERIC_READ and FILE_FLAG_WRITE_THROUGH negative as Java ints.
     */
    public static final int GENERIC_READ            = 0x80000000;
    public static final int GENERIC_WRITE           = 0x40000000;
    public static final int FILE_SHARE_DELETE       = 0x00000004;
    public static final int FILE_SHARE_READ         = 0x00000001;
    public static final int FILE_SHARE_WRITE        = 0x00000002;
    /**
     * The creation dispositions are consecutive numbers rather than bits, so one of them is passed
     * instead of OR-ing several.
     */
    public static final int CREATE_NEW              = 1;
    public static final int CREATE_ALWAYS           = 2;
    public static final int OPEN_EXISTING           = 3;
    public static final int OPEN_ALWAYS             = 4;
    public static final int TRUNCATE_EXISTING       = 5;

    public static final int FILE_ATTRIBUTE_READONLY     = 0x00000001;
    public static final int FILE_ATTRIBUTE_HIDDEN       = 0x00000002;
    public static final int FILE_ATTRIBUTE_SYSTEM       = 0x00000004;
    public static final int FILE_ATTRIBUTE_DIRECTORY    = 0x00000010;
    public static final int FILE_ATTRIBUTE_ARCHIVE      = 0x00000020;
    public static final int FILE_ATTRIBUTE_NORMAL       = 0x00000080;
    public static final int FILE_ATTRIBUTE_TEMPORARY    = 0x00000100;
    public static final int FILE_ATTRIBUTE_COMPRESSED   = 0x00000800;
    public static final int FILE_ATTRIBUTE_OFFLINE      = 0x00001000;

    public static final int FILE_FLAG_WRITE_THROUGH     = 0x80000000;
    public static final int FILE_FLAG_NO_BUFFERING      = 0x20000000;
    public static final int FILE_FLAG_RANDOM_ACCESS     = 0x10000000;
    public static final int FILE_FLAG_SEQUENTIAL_SCAN   = 0x08000000;
    public static final int FILE_FLAG_DELETE_ON_CLOSE   = 0x04000000;
    public static final int FILE_FLAG_BACKUP_SEMANTICS  = 0x02000000;
    public static final int FILE_FLAG_POSIX_SEMANTICS   = 0x01000000;

    // native C
    private static native Object[] doCreateFile(
        String fileName,
        int desiredAccess,
        int shareMode,
        boolean isInheritable,
        int creationDisposition,
        int flagsAndAttributes
    );

    private static native Object[] doCloseHandle( int handle );

    private static native Object[] doWriteFile(
        int fileHandle, byte[] buffer, int offset, int numberOfBytesToWrite
    );

    private static native Object[] doReadFile(
        int fileHandle, byte[] buffer, int offset, int numberOfBytesToRead
    );

    private static native Object[] doCreatePipe( boolean isInheritable, int preferedSize );

    public static int createFile(
        String fileName,
        int desiredAccess,
        int shareMode,
        boolean isInheritable,
        int creationDisposition,
        int flagsAndAttributes
    ) throws WinException {
        Object[] result = doCreateFile(
                        fileName,
                        desiredAccess,
                        shareMode,
                        isInheritable,
                        creationDisposition,
                        flagsAndAttributes
        );
        useObj(fileName);
        // Success means slot 0 is null; slot 1 then holds the new handle as an Integer.
        if (result[0] == null) {
            return ((Integer)result[1]).intValue();
        } else
            throw new WinException("CreateFile", ((Integer)result[0]).intValue());
    }

    public static void closeHandle( int handle ) throws WinException {
        Object[] result = doCloseHandle( handle );
        if (result[0] != null)
            throw new WinException("CloseHandle", ((Integer)result[0]).intValue());
    }

    public static void writeFile(
        int fileHandle, byte[] buffer, int offset, int numberOfBytesToWrite
    ) throws WinException {
        Object[] result = doWriteFile(fileHandle, buffer, offset, numberOfBytesToWrite);
        useObj(buffer);
        if (result[0] != null)
            throw new WinException("WriteFile", ((Integer)result[0]).intValue());
    }

    public static void writeFile( int fileHandle, byte[] buffer ) throws WinException {
        // Writes the whole buffer starting at offset 0; a null buffer fails with
        // NullPointerException before any native call.
        writeFile( fileHandle, buffer, 0, buffer.length );
    }

    public static void readFile( int fileHandle, byte[] buffer, int offset, int numberOfBytesToRead )
        throws WinException
    {
        Object[] result = doReadFile(fileHandle, buffer, offset, numberOfBytesToRead);
        useObj(buffer);
        if (result[0] != null)
            throw new WinException("ReadFile", ((Integer)result[0]).intValue());
        // Slot 1 carries the byte count; anything short of the requested count is reported as
        // ERR_READ, even though the bytes that did arrive are already in buffer.
        int bytesRead = ((Integer)result[1]).intValue();
        if (bytesRead != numberOfBytesToRead)
            throw new WinException("ReadFile", WinException.ERR_READ);
    }

    /**
     * Unlike the four-argument readFile, a short read is not an error here: asking for 100 bytes
     * and getting 40 returns a new 40-byte copy.
     */
    public static byte[] readFile( int fileHandle, int numberOfBytesToRead )
        throws WinException
    {
        byte[] buffer = new byte[numberOfBytesToRead];
        Object[] result = doReadFile(fileHandle, buffer, 0, numberOfBytesToRead);
        int bytesRead = ((Integer)result[1]).intValue();
        if (bytesRead == numberOfBytesToRead) {
            return buffer;
        } else {
            if (bytesRead > 0) {
                byte[] buf2 = new byte[bytesRead];
                System.arraycopy(buffer, 0, buf2, 0, bytesRead);
                return buf2;
            } else {
                // The native error code is raised only when nothing was read; zero bytes with no
                // error yields an empty array.
                if (result[0] != null)
                    throw new WinException("ReadFile", ((Integer)result[0]).intValue());
                return new byte[0];
            }
        }
    }

    /**
     * <p>Erzeugt eine Pipe und liefert deren Handles.</p>
     *
     * @throws WinException wenn der Win32-Aufruf fehlschlaegt
     */
    public static PipeInfo createPipe( boolean sharedHandle, int preferedBufferSize )
        throws WinException
    {
        // Slot 2 becomes the first PipeInfo constructor argument and slot 1 the second, so this
        // order must match that constructor.
        Object[] result =  doCreatePipe(sharedHandle, preferedBufferSize);
        if (result[0] != null)
            throw new WinException("CreatePipe", ((Integer)result[0]).intValue());
        else
            return new PipeInfo(
                           ((Integer)result[2]).intValue(),
                           ((Integer)result[1]).intValue()
            );
    }

    /**
     * Scheinmethode, damit Warnmeldung beim Compilieren weg sind
     */
    private static void useObj(Object o) {
        // Assigning to an unused local has no effect at runtime, so the useObj calls change
        // nothing.
        Object x = o;
    }

}
