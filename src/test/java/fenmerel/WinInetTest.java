/*
 * Compares the reported connection state with the machine's network interfaces. It then dials and
 * checks the modem flag, hangs up, and expects a second hang-up to fail with code 2.
 */
package fenmerel;

import static org.junit.Assert.*;

import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;

public class WinInetTest {

    private static final int MODEM = 0x01;
    private static final int LAN = 0x02;

    @Test
    public void stateFollowsTheMachineAndTheDialedConnection() throws Exception {
        boolean lan = false;
        // Any interface that is up and not loopback counts as a LAN connection.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            lan |= ni.isUp() && !ni.isLoopback();  // isUp: up and running

        InternetConnectionState state = WinInet.internetConnectedState(0);
        assertEquals(lan, state.connected);
        // Flags must be exactly LAN or 0, so no other bit may be set before dialing.
        assertEquals(lan ? LAN : 0, state.flags);

        WinInet.internetAutodial(WinInet.INTERNET_AUTODIAL_FORCE_UNATTENDED, 0);
        state = WinInet.internetConnectedState(0);
        assertTrue(state.connected);
        // Only the modem bit is checked, so the LAN bit may stay set.
        assertEquals(MODEM, state.flags & MODEM);

        WinInet.internetAutodialHangup(0);
        assertEquals(0, WinInet.internetConnectedState(0).flags & MODEM);
        try {
            WinInet.internetAutodialHangup(0);
            fail();
        } catch (InternetConnectionException e) {
            assertEquals(2, e.errCode);
        }
    }
}
