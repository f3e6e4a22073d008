/*
 * Stand-in for the recoocr OCR engine, so that the OCR demo runs on Linux: the recognition itself
 * is Tesseract's, through its C API. An image handle is a memory handle of libuser32.so that holds
 * an encoded image (PNG, BMP, JPEG, TIFF...), whether loaded from a file or taken from the
 * clipboard. Only the functions that ocr_gui calls are here; login and password are not checked.
 */
#include <stdlib.h>
#include <string.h>
#include <leptonica/allheaders.h>
#include <tesseract/capi.h>

int GlobalAlloc(int flags, size_t size);
void *GlobalLock(int h);
size_t GlobalSize(int h);
int GlobalFree(int h);

#define SESSIONS 16

/* The last result stays in its session, so that it outlives the image it was read from. */
static struct { TessBaseAPI *api; char *text; int confidence; } sessions[SESSIONS];

static TessBaseAPI *api(int nSession) {
    return nSession > 0 && nSession <= SESSIONS ? sessions[nSession - 1].api : NULL;
}

int OCR_Init(const char *sLogin, const char *sPassword) {
    for (int s = 1; s <= SESSIONS; s++) {
        if (!sessions[s - 1].api) {
            TessBaseAPI *api = TessBaseAPICreate();
            if (TessBaseAPIInit3(api, NULL, "eng") != 0) {
                TessBaseAPIDelete(api);
                return 0;
            }
            sessions[s - 1].api = api;
            return s;
        }
    }
    return 0;
}

void OCR_Done(int nSession) {
    if (!api(nSession)) return;
    TessBaseAPIEnd(api(nSession));
    TessBaseAPIDelete(api(nSession));
    free(sessions[nSession - 1].text);
    memset(&sessions[nSession - 1], 0, sizeof sessions[0]);
}

/* Parameter 0 is the character set: nonzero reads digits alone, 0 reads every character. The space
 * stays in the digits' set, or Tesseract runs the numbers of a line together. */
int OCR_SetParameter(int nSession, int nParameter, int nValue) {
    if (!api(nSession) || nParameter != 0) return -1;
    return TessBaseAPISetVariable(api(nSession), "tessedit_char_whitelist", nValue ? "0123456789 " : "") ? 0 : -1;
}

static int recognize(int nSession, int nDIB, TessPageSegMode mode) {
    TessBaseAPI *tess = api(nSession);
    if (!tess) return -1;
    free(sessions[nSession - 1].text);
    sessions[nSession - 1].text = NULL;
    sessions[nSession - 1].confidence = 0;
    PIX *pix = GlobalLock(nDIB) ? pixReadMem(GlobalLock(nDIB), GlobalSize(nDIB)) : NULL;
    if (!pix) return -1;
    TessBaseAPISetPageSegMode(tess, mode);
    TessBaseAPISetImage2(tess, pix);
    char *text = TessBaseAPIGetUTF8Text(tess);
    int read = text ? 0 : -1;
    if (text) {
        /* Tesseract ends its text with a newline, which is no part of the result. */
        size_t len = strlen(text);
        while (len > 0 && (text[len - 1] == '\n' || text[len - 1] == ' ')) text[--len] = 0;
        sessions[nSession - 1].text = strdup(text);
        sessions[nSession - 1].confidence = TessBaseAPIMeanTextConf(tess);
        TessDeleteText(text);
    }
    pixDestroy(&pix);
    return read;
}

/* ProbCut is not used: every character read is kept. */
int OCR_RecognizeLine(int nSession, int nDIB, int ProbCut) {
    return recognize(nSession, nDIB, PSM_SINGLE_LINE);
}

int OCR_RecognizeParagraph(int nSession, int nDIB, int ProbCut) {
    return recognize(nSession, nDIB, PSM_SINGLE_BLOCK);
}

int OCR_GetResultLen(int nSession) {
    return api(nSession) && sessions[nSession - 1].text ? strlen(sessions[nSession - 1].text) : 0;
}

int OCR_GetResultConfidence(int nSession) {
    return api(nSession) ? sessions[nSession - 1].confidence : 0;
}

/* Copies the result and its NUL into Data, which the caller sized for it; no result copies "". */
int OCR_GetResultData(int nSession, char *Data) {
    int len = OCR_GetResultLen(nSession);
    memcpy(Data, len ? sessions[nSession - 1].text : "", len + 1);
    return len;
}

int OCR_LoadImage(int nSession, const char *sFileName) {
    size_t size;
    l_uint8 *image = api(nSession) ? l_binaryRead(sFileName, &size) : NULL;
    PIX *pix = image ? pixReadMem(image, size) : NULL;
    int nDIB = pix ? GlobalAlloc(0, size) : 0;
    if (nDIB) memcpy(GlobalLock(nDIB), image, size);
    pixDestroy(&pix);
    free(image);
    return nDIB;
}

int OCR_FreeImage(int nSession, int nDIB) {
    return GlobalFree(nDIB);
}
