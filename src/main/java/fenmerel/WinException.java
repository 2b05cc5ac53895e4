/*
 * Checked exception recording which Windows call failed and its error code; getMessage joins both,
 * e.g. "WinException when calling 'ReadFile', ErrorCode:-1000".
 */
package fenmerel;

public class WinException extends Exception {

    /**
     * The negative ERR_ codes stand for conditions found on the library side and go into winError
     * in place of a system code; WinIO uses ERR_READ for a short read.
     */
    public static final int ERR_READ            = -1000;
    public static final int ERR_ENV             = -1001;
    public static final int ERR_RegRootInvalid  = -1002;
    public static final int ERR_RegOpenError    = -1003;
    public static final int ERR_RegWriteError   = -1004;
    public static final int ERR_RegReadError    = -1005;
    public static final int ERR_WRITE           = -1006;
    public static final int ERR_InvalidRapiParameter = -1007;
    public static final int ERR_FileNotFound    = -1008;
    public static final int ERR_InvalidParameter= -1009;

    String winCall;
    int winError;

    public WinException( String newWinCall, int newWinError  )
    {
        winCall = newWinCall;
        winError = newWinError;
    }

    @Override
    public String getMessage()
    {
        return "WinException when calling '"+winCall+"', ErrorCode:"+winError;
    }

}
