/*
 * Declares the JNA binding to the native recoocr OCR library. A session int from OCR_Init is the
 * first argument of every other call. Images are referred to by int handles, and ocr_gui reads
 * results back into Memory buffers it allocates and passes in.
 */
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

public interface RecoOCRAPI extends Library {
    /**
     * The library is loaded once, when the interface is first used; if it cannot be found, class
     * initialization fails.
     */
    RecoOCRAPI INSTANCE = Native.loadLibrary("recoocr", RecoOCRAPI.class);

    int OCR_Init(String sLogin, String sPassword);

    void OCR_Done(int nSession);

    int OCR_SetParameter(int nSession, int nParameter, int nValue);

    int OCR_RecognizeChar(int nSession, int nDIB, int ProbCut);

    int OCR_RecognizeWord(int nSession, int nDIB, int ProbCut);

    int OCR_RecognizeLine(int nSession, int nDIB, int ProbCut);

    int OCR_RecognizeParagraph(int nSession, int nDIB, int ProbCut);

    int OCR_RecognizePage(int nSession, int nDIB, int ProbCut);

    int OCR_GetResultLen(int nSession);

    int OCR_GetResultConfidence(int nSession);

    int OCR_GetResultData(int nSession, Memory Data);

    void OCR_GetCharacterConfidence(int nSession, int nIndex, int nAltIndex, Memory pnConfidence);

    void OCR_GetCharacterData(int nSession, int nIndex, int nAltIndex, Memory pchr);

    void OCR_GetCharacterRect(int nSession, int nIndex, Memory pnLeft, Memory pnTop, Memory pnRight, Memory pnBottom);

    long OCR_GetCharacterAlternativesCount(int nSession, long index);

    long OCR_GetCharactersCount(int nSession);

    int OCR_LoadImage(int nSession, String sFileName);

    int OCR_FreeImage(int nSession, int nDIB);

}
