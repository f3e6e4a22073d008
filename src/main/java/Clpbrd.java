/*
 * Binds the Windows user32 clipboard functions through JNA, passing formats, handles and window
 * owners as plain 32-bit ints.
 */
import com.sun.jna.Library;
import com.sun.jna.Native;

public interface Clpbrd extends Library {
    Clpbrd INSTANCE = Native.loadLibrary("user32", Clpbrd.class);

    int GetClipboardData(int nFormat);

    int SetClipboardData(int nFormat, int hMem);

    int OpenClipboard(int hWndNewOwner);

    int EmptyClipboard();

    int CloseClipboard();

    boolean IsClipboardFormatAvailable(int nFormat);

}
