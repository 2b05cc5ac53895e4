/*
 * Stand-in for the Windows SDK header <wininet.h> on Linux: the real names and signatures of the
 * WinInet calls that the JNI code makes, implemented in wininet.c. It is not Windows.
 */
#ifndef STUB_WININET_H
#define STUB_WININET_H

#include "windows.h"

#define INTERNET_CONNECTION_MODEM 0x01
#define INTERNET_CONNECTION_LAN   0x02

BOOL WINAPI InternetGetConnectedState(LPDWORD lpdwFlags, DWORD dwReserved);
BOOL WINAPI InternetAutodial(DWORD dwFlags, HWND hwndParent);
BOOL WINAPI InternetAutodialHangup(DWORD dwReserved);

#endif
