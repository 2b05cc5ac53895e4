/*
 * Stand-in for Windows' WinInet on Linux. The connected state comes from this machine's network
 * interfaces: a non-loopback interface that is up and running is a LAN connection. There is no
 * modem: the dial-up calls are a plain stand-in that only marks a dialed connection in this
 * process, which the state then reports with the modem flag. It is not Windows.
 */
#define _GNU_SOURCE
#include <ifaddrs.h>
#include <net/if.h>

#include "wininet.h"

static int dialed = FALSE;

BOOL WINAPI InternetGetConnectedState(LPDWORD lpdwFlags, DWORD dwReserved) {
  struct ifaddrs *list, *a;
  DWORD flags = 0;
  if (getifaddrs(&list) == 0) {
    for (a = list; a != NULL; a = a->ifa_next)
      if ((a->ifa_flags & IFF_UP) && (a->ifa_flags & IFF_RUNNING) &&
          !(a->ifa_flags & IFF_LOOPBACK))
        flags |= INTERNET_CONNECTION_LAN;
    freeifaddrs(list);
  }
  if (dialed)
    flags |= INTERNET_CONNECTION_MODEM;
  *lpdwFlags = flags;
  return flags != 0;
}

BOOL WINAPI InternetAutodial(DWORD dwFlags, HWND hwndParent) {
  dialed = TRUE;
  return TRUE;
}

BOOL WINAPI InternetAutodialHangup(DWORD dwReserved) {
  if (!dialed)
    return FALSE;
  dialed = FALSE;
  return TRUE;
}
