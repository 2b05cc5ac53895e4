/*
 * Stand-in for the Windows registry (advapi32) on Linux. It holds just the value that the JNI
 * code reads, HKEY_LOCAL_MACHINE\SOFTWARE\Microsoft\Windows NT\CurrentVersion\ProductId, and
 * answers it with this machine's id (/etc/machine-id). It is not Windows.
 */
#define _GNU_SOURCE
#include <stdio.h>
#include <strings.h>

#include "windows.h"

static const char *currentVersion = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion";
static int currentVersionKey;

static int readMachineId(char *id, size_t size) {
  const char *files[] = {"/etc/machine-id", "/var/lib/dbus/machine-id"};
  for (int i = 0; i < 2; i++) {
    FILE *f = fopen(files[i], "r");
    if (f == NULL)
      continue;
    int ok = fgets(id, (int)size, f) != NULL;
    fclose(f);
    id[strcspn(id, "\r\n")] = '\0';
    if (ok && id[0] != '\0')
      return TRUE;
  }
  return FALSE;
}

LONG WINAPI RegOpenKeyExA(HKEY hKey, LPCSTR lpSubKey, DWORD ulOptions, REGSAM samDesired,
                          PHKEY phkResult) {
  if (hKey != HKEY_LOCAL_MACHINE || lpSubKey == NULL || strcasecmp(lpSubKey, currentVersion) != 0)
    return ERROR_FILE_NOT_FOUND;
  *phkResult = (HKEY)&currentVersionKey;
  return ERROR_SUCCESS;
}

LONG WINAPI RegQueryValueExA(HKEY hKey, LPCSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType,
                             LPBYTE lpData, LPDWORD lpcbData) {
  char id[256];
  if (hKey != (HKEY)&currentVersionKey)
    return ERROR_INVALID_HANDLE;
  if (lpValueName == NULL || strcasecmp(lpValueName, "ProductId") != 0 ||
      !readMachineId(id, sizeof(id)))
    return ERROR_FILE_NOT_FOUND;
  DWORD size = (DWORD)strlen(id) + 1;
  if (lpType != NULL)
    *lpType = REG_SZ;
  if (lpData != NULL && *lpcbData < size) {
    *lpcbData = size;
    return ERROR_MORE_DATA;
  }
  if (lpData != NULL)
    memcpy(lpData, id, size);
  if (lpcbData != NULL)
    *lpcbData = size;
  return ERROR_SUCCESS;
}

LONG WINAPI RegCloseKey(HKEY hKey) {
  return hKey == (HKEY)&currentVersionKey ? ERROR_SUCCESS : ERROR_INVALID_HANDLE;
}
