/*
 * Stand-in for the window calls of Windows' user32 on Linux, on Xlib and the X display that
 * DISPLAY names. A window is a top-level X window (a child of the root window): its title is
 * WM_NAME, its class the class part of WM_CLASS. With no display every call finds nothing.
 * It is not Windows.
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <X11/Xlib.h>
#include <X11/Xutil.h>

#include "windows.h"

static pthread_mutex_t displayLock = PTHREAD_MUTEX_INITIALIZER;
static Display *display = NULL;
static XErrorHandler previousHandler = NULL;
static int failed = FALSE;

/* Errors of this library's display, such as a window closed meanwhile, are noted here; those of
 * other displays in the process (AWT's) go on to the handler that was there before. */
static int noteError(Display *d, XErrorEvent *e) {
  if (d != display)
    return previousHandler != NULL ? previousHandler(d, e) : 0;
  failed = TRUE;
  return 0;
}

/* Locks the display for one call; NULL without a display. */
static Display *begin(void) {
  pthread_mutex_lock(&displayLock);
  if (display == NULL)
    display = XOpenDisplay(NULL);
  if (display == NULL) {
    pthread_mutex_unlock(&displayLock);
    return NULL;
  }
  failed = FALSE;
  previousHandler = XSetErrorHandler(noteError);
  return display;
}

/* Waits for the errors of the call, unlocks; TRUE when there were none. */
static BOOL end(void) {
  XSync(display, False);
  XSetErrorHandler(previousHandler);
  BOOL ok = !failed;
  pthread_mutex_unlock(&displayLock);
  return ok;
}

static BOOL matches(Display *d, Window w, LPCSTR lpClassName, LPCSTR lpWindowName) {
  BOOL ok = TRUE;
  if (lpWindowName != NULL) {
    XTextProperty name;
    name.value = NULL;
    ok = XGetWMName(d, w, &name) && name.value != NULL &&
         strcmp((const char *)name.value, lpWindowName) == 0;
    if (name.value != NULL)
      XFree(name.value);
  }
  if (ok && lpClassName != NULL) {
    XClassHint hint;
    hint.res_name = hint.res_class = NULL;
    ok = XGetClassHint(d, w, &hint) && hint.res_class != NULL &&
         strcmp(hint.res_class, lpClassName) == 0;
    if (hint.res_name != NULL)
      XFree(hint.res_name);
    if (hint.res_class != NULL)
      XFree(hint.res_class);
  }
  return ok;
}

HWND WINAPI FindWindowA(LPCSTR lpClassName, LPCSTR lpWindowName) {
  Window root, parent, *children = NULL;
  unsigned int count = 0;
  HWND found = NULL;
  Display *d = begin();
  if (d == NULL)
    return NULL;
  if (XQueryTree(d, DefaultRootWindow(d), &root, &parent, &children, &count)) {
    /* children come bottom to top: the topmost match is found first */
    for (unsigned int i = count; i-- > 0 && found == NULL;)
      if (matches(d, children[i], lpClassName, lpWindowName))
        found = (HWND)children[i];
    if (children != NULL)
      XFree(children);
  }
  end();
  return found;
}

/* There is no minimized state here: every show command maps (shows) the window. Returns
 * whether it was visible before. */
BOOL WINAPI ShowWindow(HWND hWnd, int nCmdShow) {
  XWindowAttributes attributes;
  Display *d = begin();
  if (d == NULL)
    return FALSE;
  BOOL visible = XGetWindowAttributes(d, (Window)hWnd, &attributes) &&
                 attributes.map_state == IsViewable;
  XMapWindow(d, (Window)hWnd);
  end();
  return visible;
}

/* Whether the input focus lies in the window or in one of its children. */
static BOOL hasFocus(Display *d, Window w) {
  Window focus, root, parent, *children;
  unsigned int count;
  int revert;
  XGetInputFocus(d, &focus, &revert);
  while (focus != w && focus != None && focus != PointerRoot &&
         XQueryTree(d, focus, &root, &parent, &children, &count)) {
    if (children != NULL)
      XFree(children);
    focus = parent == root ? None : parent;
  }
  return focus == w;
}

/* Whether the window takes part in the WM_TAKE_FOCUS protocol of the ICCCM. */
static BOOL takesFocus(Display *d, Window w, Atom takeFocus) {
  Atom *protocols = NULL;
  int count = 0;
  BOOL found = FALSE;
  if (XGetWMProtocols(d, w, &protocols, &count)) {
    for (int i = 0; i < count; i++)
      found |= protocols[i] == takeFocus;
    XFree(protocols);
  }
  return found;
}

/* The window is raised and gets the input focus the way the ICCCM has a window manager give it:
 * set, unless its WM_HINTS refuse input or it or a child has it already, and offered with
 * WM_TAKE_FOCUS where the window takes part in that protocol. */
BOOL WINAPI SetForegroundWindow(HWND hWnd) {
  Window w = (Window)hWnd;
  Display *d = begin();
  if (d == NULL)
    return FALSE;
  XRaiseWindow(d, w);
  XWMHints *hints = XGetWMHints(d, w);
  BOOL input = hints == NULL || !(hints->flags & InputHint) || hints->input;
  if (hints != NULL)
    XFree(hints);
  if (input && !hasFocus(d, w))
    XSetInputFocus(d, w, RevertToParent, CurrentTime);
  Atom takeFocus = XInternAtom(d, "WM_TAKE_FOCUS", False);
  if (takesFocus(d, w, takeFocus)) {
    XEvent e;
    memset(&e, 0, sizeof(e));
    e.xclient.type = ClientMessage;
    e.xclient.window = w;
    e.xclient.message_type = XInternAtom(d, "WM_PROTOCOLS", False);
    e.xclient.format = 32;
    e.xclient.data.l[0] = (long)takeFocus;
    e.xclient.data.l[1] = CurrentTime;
    XSendEvent(d, w, False, NoEventMask, &e);
  }
  return end();
}
