/*
 * Stand-in for the Windows user32 clipboard, so that the OCR demo runs on Linux: the clipboard is
 * the X CLIPBOARD selection, read with xclip. It also keeps the table of memory handles that
 * Windows' global memory functions (GlobalAlloc, GlobalLock, GlobalSize, GlobalFree) serve, shared
 * by clipboard and image handles alike; librecoocr.so reads its images through it.
 * Only the clipboard functions that ocr_gui calls are here.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define HANDLES 64
#define CF_DIB 8

static struct { void *data; size_t size; } handles[HANDLES];
static int clipboardOpen;
/* The clipboard owns the handle it hands out, until the next GetClipboardData. */
static int clipboardHandle;

int GlobalAlloc(int flags, size_t size) {
    for (int h = 1; h <= HANDLES; h++) {
        if (!handles[h - 1].data) {
            if (!(handles[h - 1].data = calloc(1, size ? size : 1))) return 0;
            handles[h - 1].size = size;
            return h;
        }
    }
    return 0;
}

void *GlobalLock(int h) {
    return h > 0 && h <= HANDLES ? handles[h - 1].data : NULL;
}

size_t GlobalSize(int h) {
    return GlobalLock(h) ? handles[h - 1].size : 0;
}

/* Returns 0 when freed, the handle itself when it was no handle. */
int GlobalFree(int h) {
    if (!GlobalLock(h)) return h;
    free(handles[h - 1].data);
    handles[h - 1].data = NULL;
    return 0;
}

int OpenClipboard(int hWndNewOwner) {
    clipboardOpen = 1;
    return 1;
}

int CloseClipboard(void) {
    clipboardOpen = 0;
    return 1;
}

/* CF_DIB gives the handle of the image that the clipboard holds now, as the encoded image
 * (PNG) that xclip reads; 0 when the clipboard is closed or holds no image. The targets are asked
 * first, since a clipboard owner such as xclip may answer any target with its text. */
int GetClipboardData(int nFormat) {
    if (!clipboardOpen || nFormat != CF_DIB) return 0;
    if (clipboardHandle) GlobalFree(clipboardHandle);
    clipboardHandle = 0;
    FILE *xclip = popen("xclip -selection clipboard -t TARGETS -o 2>/dev/null | grep -qx image/png"
                         " && xclip -selection clipboard -t image/png -o 2>/dev/null", "r");
    if (!xclip) return 0;
    char *image = NULL;
    size_t size = 0, room = 0, n;
    do {
        if (size == room && !(image = realloc(image, room = room ? 2 * room : 65536))) break;
        n = fread(image + size, 1, room - size, xclip);
        size += n;
    } while (n > 0);
    if (pclose(xclip) == 0 && image && size > 0 && (clipboardHandle = GlobalAlloc(0, size)))
        memcpy(GlobalLock(clipboardHandle), image, size);
    free(image);
    return clipboardHandle;
}
