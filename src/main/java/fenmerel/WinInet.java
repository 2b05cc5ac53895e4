/*
 * Exposes three native internet-connection calls from PDWin32Tools as static methods. Dialing and
 * hanging up turn a false native result into InternetConnectionException, code 1 for dial and 2
 * for hangup, so callers can tell which step failed; the state query declares no exception and
 * returns what the native side reports.
 */
package fenmerel;

/*
 * <p>Zugriff auf Win32 Internet API</p>
 *
 */
public class WinInet {

    static {
        System.loadLibrary("PDWin32Tools");
    }

    // native
    private static native boolean doInternetAutodial( int flags, int windowHandle ) ;
    private static native boolean doInternetAutodialHangup(int flags);
    private static native Object[] doInternetGetConnectedState(int flags);

    /**
     * Flag values for internetAutodial; 1, 2 and 4 are distinct bits, so they can be combined with
     * OR.
     */
    public static final int INTERNET_AUTODIAL_FAILIFSECURITYCHECK  = 4;
    public static final int INTERNET_AUTODIAL_FORCE_ONLINE         = 1;
    public static final int INTERNET_AUTODIAL_FORCE_UNATTENDED     = 2;

    /**
     * <p>Verbindungsaufbau
     * @exception InternetConnectionException <br>
     * </p>
     */
    public static void internetAutodial( int flags, int windowHandle )
        throws InternetConnectionException
    {
        boolean retCode = doInternetAutodial( flags, windowHandle );
        if (!retCode)
            throw new InternetConnectionException(1);
    }

    /**
     * <p>Verbindungsabbau
     * @exception InternetConnectionException <br>
     * </p>
     */
    public static void internetAutodialHangup(int flags)
        throws InternetConnectionException
    {
        boolean retCode = doInternetAutodialHangup(flags);
        if (!retCode)
            throw new InternetConnectionException(2);
    }

    /**
     * <p>Abfrage des Verbindungsstatuses</p>
     */
    public static InternetConnectionState internetConnectedState(  int flags )
    {
        // Slot 0 is read as a Boolean and slot 1 as an Integer, and both are handed unchanged to
        // InternetConnectionState.
        Object[] result = doInternetGetConnectedState(flags);
        boolean b = ((Boolean)result[0]).booleanValue();
        int i = ((Integer)result[1]).intValue();
        return new InternetConnectionState(b, i);
    }


}
