/*
 * Plain holder that pairs a connected flag with an int of state flags; both fields are public.
 */
package fenmerel;

/**
 * Ergebnis von WinInet.internetConnectedState.
 */
public class InternetConnectionState {

    public boolean connected = false;
    public int flags         = 0;

    public InternetConnectionState( boolean connected, int flags )
    {
        this.connected = connected;
        this.flags = flags;
    }

}
