/*
 * Stand-in for Windows' kernel32 on Linux: the calls of windows.h that the JNI code makes, on
 * POSIX. Handles are entries of a table of this library (files and pipes hold a descriptor),
 * errno becomes the Win32 error code that GetLastError gives. It is not Windows.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <sys/types.h>
#include <unistd.h>

#include "windows.h"

enum { H_FREE, H_FILE, H_PIPE_READ, H_PIPE_WRITE };

#define MAX_HANDLES 1024

static struct { int kind; int fd; } handles[MAX_HANDLES];
static pthread_mutex_t handleLock = PTHREAD_MUTEX_INITIALIZER;
static __thread DWORD lastError = ERROR_SUCCESS;

DWORD WINAPI GetLastError(void) { return lastError; }

void WINAPI SetLastError(DWORD dwErrCode) { lastError = dwErrCode; }

static DWORD winError(int e) {
  switch (e) {
    case ENOENT: return ERROR_FILE_NOT_FOUND;
    case ENOTDIR: return ERROR_PATH_NOT_FOUND;
    case EACCES: case EPERM: case EISDIR: case EROFS: return ERROR_ACCESS_DENIED;
    case EBADF: return ERROR_INVALID_HANDLE;
    case ENOMEM: return ERROR_NOT_ENOUGH_MEMORY;
    case EMFILE: case ENFILE: return ERROR_TOO_MANY_OPEN_FILES;
    case EEXIST: return ERROR_FILE_EXISTS;
    case EINVAL: return ERROR_INVALID_PARAMETER;
    case EPIPE: return ERROR_BROKEN_PIPE;
    case ENOSPC: return ERROR_DISK_FULL;
    case ENAMETOOLONG: return ERROR_FILENAME_EXCED_RANGE;
    case ENOEXEC: return ERROR_BAD_EXE_FORMAT;
    default: return ERROR_GEN_FAILURE;
  }
}

static BOOL fail(int e) {
  SetLastError(winError(e));
  return FALSE;
}

/* Handle values are multiples of 4, as on Windows; 0 and -1 are never handed out. */
static HANDLE newHandle(int kind, int fd) {
  HANDLE h = INVALID_HANDLE_VALUE;
  pthread_mutex_lock(&handleLock);
  for (int i = 1; i < MAX_HANDLES; i++) {
    if (handles[i].kind == H_FREE) {
      handles[i].kind = kind;
      handles[i].fd = fd;
      h = (HANDLE)(intptr_t)(i * 4);
      break;
    }
  }
  pthread_mutex_unlock(&handleLock);
  if (h == INVALID_HANDLE_VALUE)
    SetLastError(ERROR_TOO_MANY_OPEN_FILES);
  return h;
}

/* The table entry of a handle, or 0 with ERROR_INVALID_HANDLE. */
static int slotOf(HANDLE h) {
  intptr_t v = (intptr_t)h;
  if (v <= 0 || v % 4 != 0 || v / 4 >= MAX_HANDLES || handles[v / 4].kind == H_FREE) {
    SetLastError(ERROR_INVALID_HANDLE);
    return 0;
  }
  return (int)(v / 4);
}

BOOL WINAPI CloseHandle(HANDLE hObject) {
  pthread_mutex_lock(&handleLock);
  int i = slotOf(hObject);
  int fd = i ? handles[i].fd : -1;
  if (i)
    handles[i].kind = H_FREE;
  pthread_mutex_unlock(&handleLock);
  if (!i)
    return FALSE;
  if (fd >= 0 && close(fd) != 0)
    return fail(errno);
  return TRUE;
}

HANDLE WINAPI CreateFileA(LPCSTR lpFileName, DWORD dwDesiredAccess, DWORD dwShareMode,
                          LPSECURITY_ATTRIBUTES lpSecurityAttributes, DWORD dwCreationDisposition,
                          DWORD dwFlagsAndAttributes, HANDLE hTemplateFile) {
  /* POSIX has no share modes, so dwShareMode is not enforced; hTemplateFile is not used. */
  int flags;
  switch (dwCreationDisposition) {
    case CREATE_NEW: flags = O_CREAT | O_EXCL; break;
    case CREATE_ALWAYS: flags = O_CREAT | O_TRUNC; break;
    case OPEN_EXISTING: flags = 0; break;
    case OPEN_ALWAYS: flags = O_CREAT; break;
    case TRUNCATE_EXISTING: flags = O_TRUNC; break;
    default:
      SetLastError(ERROR_INVALID_PARAMETER);
      return INVALID_HANDLE_VALUE;
  }
  if ((dwDesiredAccess & GENERIC_READ) && (dwDesiredAccess & GENERIC_WRITE))
    flags |= O_RDWR;
  else if (dwDesiredAccess & GENERIC_WRITE)
    flags |= O_WRONLY;
  else
    flags |= O_RDONLY;
  if (lpSecurityAttributes == NULL || !lpSecurityAttributes->bInheritHandle)
    flags |= O_CLOEXEC;
  int fd = open(lpFileName, flags, (dwFlagsAndAttributes & FILE_ATTRIBUTE_READONLY) ? 0444 : 0666);
  if (fd < 0) {
    fail(errno);
    return INVALID_HANDLE_VALUE;
  }
  HANDLE h = newHandle(H_FILE, fd);
  if (h == INVALID_HANDLE_VALUE)
    close(fd);
  return h;
}

BOOL WINAPI ReadFile(HANDLE hFile, LPVOID lpBuffer, DWORD nNumberOfBytesToRead,
                     LPDWORD lpNumberOfBytesRead, LPOVERLAPPED lpOverlapped) {
  *lpNumberOfBytesRead = 0;
  int i = slotOf(hFile);
  if (!i)
    return FALSE;
  int kind = handles[i].kind;
  ssize_t r;
  do
    r = read(handles[i].fd, lpBuffer, nNumberOfBytesToRead);
  while (r < 0 && errno == EINTR);
  if (r < 0)
    return fail(errno);
  /* A pipe whose write end is closed and empty fails on Windows, where a file gives 0 bytes. */
  if (r == 0 && nNumberOfBytesToRead > 0 && kind == H_PIPE_READ)
    return fail(EPIPE);
  *lpNumberOfBytesRead = (DWORD)r;
  return TRUE;
}

BOOL WINAPI WriteFile(HANDLE hFile, LPCVOID lpBuffer, DWORD nNumberOfBytesToWrite,
                      LPDWORD lpNumberOfBytesWritten, LPOVERLAPPED lpOverlapped) {
  *lpNumberOfBytesWritten = 0;
  int i = slotOf(hFile);
  if (!i)
    return FALSE;
  const char *p = lpBuffer;
  while (*lpNumberOfBytesWritten < nNumberOfBytesToWrite) {
    ssize_t w = write(handles[i].fd, p + *lpNumberOfBytesWritten,
                      nNumberOfBytesToWrite - *lpNumberOfBytesWritten);
    if (w < 0 && errno != EINTR)
      return fail(errno);
    if (w > 0)
      *lpNumberOfBytesWritten += (DWORD)w;
  }
  return TRUE;
}

BOOL WINAPI CreatePipe(HANDLE *hReadPipe, HANDLE *hWritePipe,
                       LPSECURITY_ATTRIBUTES lpPipeAttributes, DWORD nSize) {
  int fds[2];
  int inherit = lpPipeAttributes != NULL && lpPipeAttributes->bInheritHandle;
  if (pipe2(fds, inherit ? 0 : O_CLOEXEC) != 0)
    return fail(errno);
  /* nSize is a suggestion on Windows too; the kernel may round or refuse it. */
  if (nSize > 0)
    fcntl(fds[1], F_SETPIPE_SZ, (int)nSize);
  *hReadPipe = newHandle(H_PIPE_READ, fds[0]);
  *hWritePipe = newHandle(H_PIPE_WRITE, fds[1]);
  if (*hReadPipe == INVALID_HANDLE_VALUE || *hWritePipe == INVALID_HANDLE_VALUE) {
    if (*hReadPipe != INVALID_HANDLE_VALUE)
      CloseHandle(*hReadPipe);
    else
      close(fds[0]);
    if (*hWritePipe != INVALID_HANDLE_VALUE)
      CloseHandle(*hWritePipe);
    else
      close(fds[1]);
    SetLastError(ERROR_TOO_MANY_OPEN_FILES);
    return FALSE;
  }
  return TRUE;
}
