/*
 * Stand-in for Windows' kernel32 on Linux: the calls of windows.h that the JNI code makes, on
 * POSIX. Handles are entries of a table of this library (files and pipes hold a descriptor, a
 * process its pid), errno becomes the Win32 error code that GetLastError gives. It is not Windows.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <strings.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

#include "windows.h"

enum { H_FREE, H_FILE, H_PIPE_READ, H_PIPE_WRITE, H_PROCESS, H_THREAD };

#define MAX_HANDLES 1024

static struct { int kind; int fd; pid_t pid; } handles[MAX_HANDLES];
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
static HANDLE newHandle(int kind, int fd, pid_t pid) {
  HANDLE h = INVALID_HANDLE_VALUE;
  pthread_mutex_lock(&handleLock);
  for (int i = 1; i < MAX_HANDLES; i++) {
    if (handles[i].kind == H_FREE) {
      handles[i].kind = kind;
      handles[i].fd = fd;
      handles[i].pid = pid;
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

/* Collects a started process when it ends, as nothing else of this library waits for it. */
static void *reap(void *pid) {
  waitpid((pid_t)(intptr_t)pid, NULL, 0);
  return NULL;
}

BOOL WINAPI CloseHandle(HANDLE hObject) {
  pthread_mutex_lock(&handleLock);
  int i = slotOf(hObject);
  int fd = i ? handles[i].fd : -1;
  int kind = i ? handles[i].kind : H_FREE;
  pid_t pid = i ? handles[i].pid : 0;
  if (i)
    handles[i].kind = H_FREE;
  pthread_mutex_unlock(&handleLock);
  if (!i)
    return FALSE;
  if (kind == H_PROCESS) {
    pthread_t t;
    if (pthread_create(&t, NULL, reap, (void *)(intptr_t)pid) == 0)
      pthread_detach(t);
  }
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
  HANDLE h = newHandle(H_FILE, fd, 0);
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
  *hReadPipe = newHandle(H_PIPE_READ, fds[0], 0);
  *hWritePipe = newHandle(H_PIPE_WRITE, fds[1], 0);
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

/* The command line split at blanks; double quotes group. Returns a NULL-ended argv in a block
 * that the caller frees. */
static char **splitCommandLine(const char *line) {
  size_t n = strlen(line);
  char **argv = malloc((n / 2 + 2) * sizeof(char *) + n + 1);
  if (argv == NULL)
    return NULL;
  char *out = (char *)(argv + n / 2 + 2);
  int argc = 0;
  while (*line) {
    while (*line == ' ' || *line == '\t')
      line++;
    if (!*line)
      break;
    argv[argc++] = out;
    int quoted = 0;
    for (; *line && (quoted || (*line != ' ' && *line != '\t')); line++) {
      if (*line == '"')
        quoted = !quoted;
      else
        *out++ = *line;
    }
    *out++ = '\0';
  }
  argv[argc] = NULL;
  return argv;
}

/* The program is looked up in lpCurrentDirectory and runs there. There is no 16-bit subsystem:
 * CREATE_SEPARATE_WOW_VDM starts the program like any other. */
BOOL WINAPI CreateProcessA(LPCSTR lpApplicationName, LPSTR lpCommandLine,
                           LPSECURITY_ATTRIBUTES lpProcessAttributes,
                           LPSECURITY_ATTRIBUTES lpThreadAttributes, BOOL bInheritHandles,
                           DWORD dwCreationFlags, LPVOID lpEnvironment, LPCSTR lpCurrentDirectory,
                           LPSTARTUPINFOA lpStartupInfo,
                           LPPROCESS_INFORMATION lpProcessInformation) {
  extern char **environ;
  struct stat st;
  char path[4096];
  if (lpCurrentDirectory != NULL && (stat(lpCurrentDirectory, &st) != 0 || !S_ISDIR(st.st_mode))) {
    SetLastError(ERROR_DIRECTORY);
    return FALSE;
  }
  char **argv = splitCommandLine(lpCommandLine != NULL ? lpCommandLine : lpApplicationName);
  if (argv == NULL)
    return fail(ENOMEM);
  const char *program = lpApplicationName != NULL ? lpApplicationName : argv[0];
  if (program == NULL) {
    free(argv);
    return fail(EINVAL);
  }
  if (strchr(program, '/') == NULL && lpCurrentDirectory != NULL)
    snprintf(path, sizeof(path), "%s/%s", lpCurrentDirectory, program);
  else
    snprintf(path, sizeof(path), "%s", program);

  posix_spawn_file_actions_t actions;
  posix_spawn_file_actions_init(&actions);
  if (lpCurrentDirectory != NULL)
    posix_spawn_file_actions_addchdir_np(&actions, lpCurrentDirectory);
  pid_t pid;
  int e = posix_spawn(&pid, path, &actions, NULL, argv,
                      lpEnvironment != NULL ? (char **)lpEnvironment : environ);
  posix_spawn_file_actions_destroy(&actions);
  free(argv);
  if (e != 0)
    return fail(e);
  lpProcessInformation->hProcess = newHandle(H_PROCESS, -1, pid);
  lpProcessInformation->hThread = newHandle(H_THREAD, -1, pid);
  lpProcessInformation->dwProcessId = (DWORD)pid;
  lpProcessInformation->dwThreadId = (DWORD)pid;
  return TRUE;
}

/* Drive C: is the root file system; its id is the volume serial number. */
BOOL WINAPI GetVolumeInformationA(LPCSTR lpRootPathName, LPSTR lpVolumeNameBuffer,
                                  DWORD nVolumeNameSize, LPDWORD lpVolumeSerialNumber,
                                  LPDWORD lpMaximumComponentLength, LPDWORD lpFileSystemFlags,
                                  LPSTR lpFileSystemNameBuffer, DWORD nFileSystemNameSize) {
  struct statvfs vfs;
  if (lpRootPathName != NULL && strcasecmp(lpRootPathName, "C:\\") != 0) {
    SetLastError(ERROR_INVALID_DRIVE);
    return FALSE;
  }
  if (statvfs("/", &vfs) != 0)
    return fail(errno);
  if (lpVolumeNameBuffer != NULL && nVolumeNameSize > 0)
    lpVolumeNameBuffer[0] = '\0';
  if (lpVolumeSerialNumber != NULL)
    *lpVolumeSerialNumber = (DWORD)(vfs.f_fsid ^ ((uint64_t)vfs.f_fsid >> 32));
  if (lpMaximumComponentLength != NULL)
    *lpMaximumComponentLength = (DWORD)vfs.f_namemax;
  if (lpFileSystemFlags != NULL)
    *lpFileSystemFlags = 0;
  if (lpFileSystemNameBuffer != NULL && nFileSystemNameSize > 0)
    lpFileSystemNameBuffer[0] = '\0';
  return TRUE;
}

/* The computer name is the host name. */
BOOL WINAPI GetComputerNameA(LPSTR lpBuffer, LPDWORD nSize) {
  char name[256];
  if (gethostname(name, sizeof(name)) != 0)
    return fail(errno);
  name[sizeof(name) - 1] = '\0';
  DWORD length = (DWORD)strlen(name);
  if (length + 1 > *nSize) {
    *nSize = length + 1;
    SetLastError(ERROR_BUFFER_OVERFLOW);
    return FALSE;
  }
  memcpy(lpBuffer, name, length + 1);
  *nSize = length;
  return TRUE;
}
