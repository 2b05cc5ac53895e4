/*
 * StarterRun: native side of PelvoLin.StarterRun (starting programs) and PelvoLin.W32HardwareInfo
 * (the machine values that the hardware descriptors hash). The machine values are never null:
 * an empty string stands for a value that could not be read.
 */
#include <stdio.h>
#include <stdlib.h>
#include <jni.h>
#include <windows.h>

JNIEXPORT jboolean JNICALL Java_PelvoLin_StarterRun_callWinApp(JNIEnv *env, jclass cls,
                                                               jstring dir, jstring command,
                                                               jboolean win16) {
  STARTUPINFOA si;
  PROCESS_INFORMATION pi;
  const char *workDir = (*env)->GetStringUTFChars(env, dir, NULL);
  const char *commandLine = (*env)->GetStringUTFChars(env, command, NULL);
  /* CreateProcessA may write into its command line, so it gets a copy. */
  char *line = commandLine != NULL ? malloc(strlen(commandLine) + 1) : NULL;
  BOOL ok = FALSE;
  if (workDir != NULL && line != NULL) {
    strcpy(line, commandLine);
    ZeroMemory(&si, sizeof(si));
    si.cb = sizeof(si);
    ok = CreateProcessA(NULL, line, NULL, NULL, FALSE, win16 ? CREATE_SEPARATE_WOW_VDM : 0, NULL,
                        workDir, &si, &pi);
    if (ok) {
      CloseHandle(pi.hThread);
      CloseHandle(pi.hProcess);
    }
  }
  free(line);
  if (commandLine != NULL)
    (*env)->ReleaseStringUTFChars(env, command, commandLine);
  if (workDir != NULL)
    (*env)->ReleaseStringUTFChars(env, dir, workDir);
  return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_PelvoLin_W32HardwareInfo_getWindowsProductId(JNIEnv *env,
                                                                            jobject self) {
  HKEY key;
  char value[256] = "";
  DWORD size = sizeof(value) - 1;
  DWORD type = 0;
  if (RegOpenKeyExA(HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", 0,
                    KEY_QUERY_VALUE, &key) == ERROR_SUCCESS) {
    if (RegQueryValueExA(key, "ProductId", NULL, &type, (LPBYTE)value, &size) != ERROR_SUCCESS ||
        type != REG_SZ)
      size = 0;
    value[size] = '\0';
    RegCloseKey(key);
  }
  return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_PelvoLin_W32HardwareInfo_getHdSerialNo(JNIEnv *env, jobject self) {
  DWORD serial = 0, maxComponentLength = 0, fileSystemFlags = 0;
  char value[16] = "";
  if (GetVolumeInformationA("C:\\", NULL, 0, &serial, &maxComponentLength, &fileSystemFlags, NULL,
                            0))
    sprintf(value, "%04X-%04X", (unsigned)(serial >> 16), (unsigned)(serial & 0xFFFF));
  return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_PelvoLin_W32HardwareInfo_getComputerName(JNIEnv *env,
                                                                        jobject self) {
  char value[256];
  DWORD size = sizeof(value);
  if (!GetComputerNameA(value, &size))
    value[0] = '\0';
  return (*env)->NewStringUTF(env, value);
}
