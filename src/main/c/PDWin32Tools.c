/*
 * PDWin32Tools: native side of fenmerel.WinIO and fenmerel.WinInet.
 *
 * The WinIO calls return an Object[] whose [0] is null on success or the Integer Win32 error
 * code (GetLastError), and whose further slots hold the results as Integer.
 */
#include <stdlib.h>
#include <jni.h>
#include <windows.h>
#include <wininet.h>

static jobject newInteger(JNIEnv *env, jint value) {
  jclass cls = (*env)->FindClass(env, "java/lang/Integer");
  jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
  return (*env)->CallStaticObjectMethod(env, cls, valueOf, value);
}

/* An Object[size]: [0] the error code unless ok, [1] and [2] the results given. The error code
 * is read before any JNI call, which might change it. */
static jobjectArray newResult(JNIEnv *env, jsize size, BOOL ok, DWORD error, jint result1,
                              jint result2) {
  jclass cls = (*env)->FindClass(env, "java/lang/Object");
  jobjectArray result = (*env)->NewObjectArray(env, size, cls, NULL);
  if (result == NULL)
    return NULL;
  if (!ok)
    (*env)->SetObjectArrayElement(env, result, 0, newInteger(env, (jint)error));
  if (size > 1)
    (*env)->SetObjectArrayElement(env, result, 1, newInteger(env, result1));
  if (size > 2)
    (*env)->SetObjectArrayElement(env, result, 2, newInteger(env, result2));
  return result;
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinIO_doCreateFile(
    JNIEnv *env, jclass cls, jstring fileName, jint desiredAccess, jint shareMode,
    jboolean isInheritable, jint creationDisposition, jint flagsAndAttributes) {
  SECURITY_ATTRIBUTES sa;
  const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
  if (name == NULL)
    return NULL;
  sa.nLength = sizeof(sa);
  sa.lpSecurityDescriptor = NULL;
  sa.bInheritHandle = isInheritable ? TRUE : FALSE;
  HANDLE h = CreateFileA(name, (DWORD)desiredAccess, (DWORD)shareMode, &sa,
                         (DWORD)creationDisposition, (DWORD)flagsAndAttributes, NULL);
  BOOL ok = h != INVALID_HANDLE_VALUE;
  jobjectArray result = newResult(env, 2, ok, GetLastError(), (jint)(intptr_t)h, 0);
  (*env)->ReleaseStringUTFChars(env, fileName, name);
  return result;
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinIO_doCloseHandle(JNIEnv *env, jclass cls,
                                                                 jint handle) {
  BOOL ok = CloseHandle((HANDLE)(intptr_t)handle);
  return newResult(env, 2, ok, GetLastError(), 0, 0);
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinIO_doWriteFile(
    JNIEnv *env, jclass cls, jint fileHandle, jbyteArray buffer, jint offset,
    jint numberOfBytesToWrite) {
  DWORD written = 0;
  char *data = malloc(numberOfBytesToWrite > 0 ? numberOfBytesToWrite : 1);
  if (data == NULL)
    return NULL;
  (*env)->GetByteArrayRegion(env, buffer, offset, numberOfBytesToWrite, (jbyte *)data);
  if ((*env)->ExceptionCheck(env)) {
    free(data);
    return NULL;
  }
  BOOL ok = WriteFile((HANDLE)(intptr_t)fileHandle, data, (DWORD)numberOfBytesToWrite, &written,
                      NULL);
  DWORD error = GetLastError();
  free(data);
  return newResult(env, 2, ok, error, (jint)written, 0);
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinIO_doReadFile(
    JNIEnv *env, jclass cls, jint fileHandle, jbyteArray buffer, jint offset,
    jint numberOfBytesToRead) {
  DWORD read = 0;
  char *data = malloc(numberOfBytesToRead > 0 ? numberOfBytesToRead : 1);
  if (data == NULL)
    return NULL;
  BOOL ok = ReadFile((HANDLE)(intptr_t)fileHandle, data, (DWORD)numberOfBytesToRead, &read, NULL);
  DWORD error = GetLastError();
  if (read > 0)
    (*env)->SetByteArrayRegion(env, buffer, offset, (jsize)read, (jbyte *)data);
  free(data);
  return newResult(env, 2, ok, error, (jint)read, 0);
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinIO_doCreatePipe(
    JNIEnv *env, jclass cls, jboolean isInheritable, jint preferedSize) {
  SECURITY_ATTRIBUTES sa;
  HANDLE readPipe = NULL, writePipe = NULL;
  sa.nLength = sizeof(sa);
  sa.lpSecurityDescriptor = NULL;
  sa.bInheritHandle = isInheritable ? TRUE : FALSE;
  BOOL ok = CreatePipe(&readPipe, &writePipe, &sa, (DWORD)preferedSize);
  /* WinIO.createPipe hands [2] to PipeInfo first: the read handle, then [1], the write handle. */
  return newResult(env, 3, ok, GetLastError(), (jint)(intptr_t)writePipe,
                   (jint)(intptr_t)readPipe);
}

JNIEXPORT jboolean JNICALL Java_fenmerel_WinInet_doInternetAutodial(
    JNIEnv *env, jclass cls, jint flags, jint windowHandle) {
  return InternetAutodial((DWORD)flags, (HWND)(intptr_t)windowHandle) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_fenmerel_WinInet_doInternetAutodialHangup(JNIEnv *env,
                                                                          jclass cls,
                                                                          jint flags) {
  return InternetAutodialHangup((DWORD)flags) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_fenmerel_WinInet_doInternetGetConnectedState(
    JNIEnv *env, jclass cls, jint flags) {
  /* flags is dwReserved of InternetGetConnectedState; the connection flags come back in [1]. */
  DWORD state = 0;
  BOOL connected = InternetGetConnectedState(&state, (DWORD)flags);
  jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
  jmethodID valueOf = (*env)->GetStaticMethodID(env, booleanClass, "valueOf",
                                                "(Z)Ljava/lang/Boolean;");
  jobjectArray result = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"),
                                               NULL);
  if (result == NULL)
    return NULL;
  (*env)->SetObjectArrayElement(
      env, result, 0,
      (*env)->CallStaticObjectMethod(env, booleanClass, valueOf, connected ? JNI_TRUE : JNI_FALSE));
  (*env)->SetObjectArrayElement(env, result, 1, newInteger(env, (jint)state));
  return result;
}
