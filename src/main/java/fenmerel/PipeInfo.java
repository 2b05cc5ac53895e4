package fenmerel;

/**
 * Die beiden Handles einer Pipe, wie sie WinIO.createPipe liefert.
 */
public class PipeInfo {

    public int readHandle  = 0;
    public int writeHandle = 0;

    public PipeInfo( int readHandle, int writeHandle )
    {
        this.readHandle = readHandle;
        this.writeHandle = writeHandle;
    }

}
