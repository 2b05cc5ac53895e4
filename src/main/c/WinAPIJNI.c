/*
 * WinAPIJNI: native side of WinAPI.Window: finding a window by title, or by class and title,
 * and bringing it to the front.
 */
#include <jni.h>
#include <windows.h>

/* FindWindowA with the class (NULL for any) and the title of the Java strings. */
static HWND findWindow(JNIEnv *env, jstring sClass, jstring sWindowTitle) {
  const char *cls = sClass != NULL ? (*env)->GetStringUTFChars(env, sClass, NULL) : NULL;
  const char *title = (*env)->GetStringUTFChars(env, sWindowTitle, NULL);
  HWND hwnd = title != NULL ? FindWindowA(cls, title) : NULL;
  if (title != NULL)
    (*env)->ReleaseStringUTFChars(env, sWindowTitle, title);
  if (cls != NULL)
    (*env)->ReleaseStringUTFChars(env, sClass, cls);
  return hwnd;
}

/* Restores the window and brings it to the front. */
static jboolean changeTo(HWND hwnd) {
  if (hwnd == NULL)
    return JNI_FALSE;
  ShowWindow(hwnd, SW_RESTORE);
  return SetForegroundWindow(hwnd) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_WinAPI_Window_isWindowOpenByTitle(JNIEnv *env, jclass cls,
                                                                  jstring sWindowTitle) {
  return findWindow(env, NULL, sWindowTitle) != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_WinAPI_Window_isWindowOpenByClassAndTitle(JNIEnv *env, jclass cls,
                                                                          jstring sClass,
                                                                          jstring sWindowTitle) {
  return findWindow(env, sClass, sWindowTitle) != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_WinAPI_Window_changeWindowByTitle(JNIEnv *env, jclass cls,
                                                                  jstring sWindowTitle) {
  return changeTo(findWindow(env, NULL, sWindowTitle));
}

JNIEXPORT jboolean JNICALL Java_WinAPI_Window_changeWindowByClassAndTitle(JNIEnv *env, jclass cls,
                                                                          jstring sClass,
                                                                          jstring sWindowTitle) {
  return changeTo(findWindow(env, sClass, sWindowTitle));
}
