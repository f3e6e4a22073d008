/*
 * End-to-end JUnit tests that drive the one ocr_gui window, running in name order and sharing
 * static state: the frame found by test1Start, a temporary directory and the PAGE lines. Each test
 * finds buttons by label in the content pane and feeds in an image, either through xclip or by
 * swapping the frame's fc dialog. It presses the button on the event thread through click, then
 * checks the last text area. Toggle state carries between tests: Alphanumeric, selected in
 * test2Clipboard, is still on when test3File expects "HELLO 2026".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program's jobs, in order, on the one "OCR DEMO" window that ocr_gui.main opens; it needs a
 * display (xvfb-run). The images are drawn here and handed in through the X clipboard or a file.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ocr_guiTest {

    static final String[] PAGE = new String[16];
    static ocr_gui frame;
    static File dir;

    static {
        for (int i = 0; i < PAGE.length; i++) {
            PAGE[i] = "LINE " + (i + 10) + " THE QUICK BROWN FOX JUMPS";
        }
    }

    @Test(timeout = 60000)
    public void test1Start() throws Exception {
        // Created before any image is written, since image() and choose() resolve every file
        // against dir.
        dir = Files.createTempDirectory("ocr").toFile();
        ocr_gui.main(new String[0]);
        // main can return before the window is showing, so this polls every 100 ms; the test
        // timeout bounds the wait.
        while (frame == null) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof ocr_gui && f.isShowing()) {
                    frame = (ocr_gui) f;
                }
            }
        }
        assertEquals("OCR DEMO", frame.getTitle());
        assertTrue(button("Recognize Image In Clipboard").isShowing());
        assertTrue(button("Recognize Image From File").isShowing());
    }

    @Test(timeout = 120000)
    public void test2Clipboard() throws Exception {
        AbstractButton recognize = button("Recognize Image In Clipboard");
        copy(image("line.png", "HELLO 2026"), "image/png");
        // Null means no message dialog appeared during the click.
        assertNull(click(recognize));
        // With Alphanumeric not yet selected, only the digits of "HELLO 2026" are expected back.
        assertEquals("2026", last(JTextArea.class).getText());
        click(button("Alphanumeric"));
        assertNull(click(recognize));
        assertEquals("HELLO 2026", last(JTextArea.class).getText());
        // The label must hold a positive integer with no leading zero.
        assertTrue(last(JLabel.class).getText().matches("[1-9][0-9]*"));

        click(button("Multiple Row"));
        copy(image("page.png", PAGE), "image/png");
        assertNull(click(recognize));
        assertPage();
        // Clicking again turns Multiple Row off, so test3File starts in single-row mode.
        click(button("Multiple Row"));

        // Puts notes.txt on the clipboard as plain text under UTF8_STRING, so no image type is
        // offered.
        copy(image("notes.txt"), "UTF8_STRING");
        assertEquals("No Image in Clipboard !", click(recognize));
    }

    @Test(timeout = 120000)
    public void test3File() throws Exception {
        AbstractButton recognize = button("Recognize Image From File");
        choose(image("line.png", "HELLO 2026"));
        assertNull(click(recognize));
        assertEquals("HELLO 2026", last(JTextArea.class).getText());

        // A cancelled dialog is expected to leave the previous result untouched.
        choose(null);
        assertNull(click(recognize));
        assertEquals("HELLO 2026", last(JTextArea.class).getText());

        click(button("Multiple Row"));
        choose(image("page.png", PAGE));
        assertNull(click(recognize));
        assertPage();

        // notes.txt was already written by test2Clipboard, so it is reused here rather than
        // recreated.
        choose(new File(dir, "notes.txt"));
        assertEquals("Image not loaded !", click(recognize));
    }

    @Test(timeout = 60000)
    public void test4Close() throws Exception {
        copy(image("line.png", "HELLO 2026"), "image/png");
        // Invokes each listener's windowClosing directly, so the frame object stays reachable for
        // the checks below.
        for (WindowListener listener : frame.getWindowListeners()) {
            listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        }
        assertNull(click(button("Recognize Image In Clipboard")));
        assertEquals("", last(JTextArea.class).getText());
    }

    /** The page came back whole, through a buffer that held it and its NUL. */
    static void assertPage() {
        assertEquals(String.join("\n", PAGE), last(JTextArea.class).getText());
        // The joined page is 16 × 33 + 15 newlines = 543 characters, which clears the 512 bound.
        assertTrue(frame.CharCount > 512 && frame.Buffer.size() > frame.CharCount);
    }

    /**
     * Returns null when no button's text matches exactly.
     */
    static AbstractButton button(String text) {
        for (Component c : frame.getContentPane().getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)) {
                return (AbstractButton) c;
            }
        }
        return null;
    }

    /**
     * Returns the last match in content-pane order, or null if none.
     */
    static <T> T last(Class<T> type) {
        T found = null;
        for (Component c : frame.getContentPane().getComponents()) {
            if (type.isInstance(c)) {
                found = type.cast(c);
            }
        }
        return found;
    }

    /** Clicks on the event thread; returns the message shown meanwhile, after closing it, or null. */
    static String click(final AbstractButton button) throws Exception {
        // The latch is counted down only after doClick returns, and doClick blocks for as long as
        // a modal dialog stays open.
        final CountDownLatch done = new CountDownLatch(1);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
                done.countDown();
            }
        });
        String message = null;
        // Each 100 ms scan disposes any showing JDialog, which unblocks doClick. It reads the
        // message from the first content component as a JOptionPane, and if several dialogs
        // appear, the last one's message wins.
        while (!done.await(100, TimeUnit.MILLISECONDS)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    message = (String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    w.dispose();
                }
            }
        }
        return message;
    }

    /** Draws the lines black on white into a PNG file; no lines write a text file. */
    static File image(String name, String... lines) throws Exception {
        File file = new File(dir, name);
        if (lines.length == 0) {
            Files.write(file.toPath(), "no image".getBytes());
            return file;
        }
        // Height is 30 plus 50 per line: one line gives 80 pixels, sixteen give 830. The baselines
        // fall at 55, 105, and so on.
        BufferedImage image = new BufferedImage(900, 30 + 50 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 32));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 55 + 50 * i);
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    static void copy(File file, String type) throws Exception {
        // Loads the file into the CLIPBOARD selection under the given target type. waitFor ensures
        // the clipboard is set before the click that follows.
        new ProcessBuilder("xclip", "-selection", "clipboard", "-t", type, "-i", file.getPath())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    /** Has the frame's file dialog choose the file as soon as it is shown; null cancels it. */
    static void choose(final File file) {
        // The overriding setVisible never opens a window; it only sets the directory and file, so
        // they read as chosen, or as null when cancelled.
        frame.fc = new FileDialog(frame) {
            public void setVisible(boolean b) {
                // The trailing separator turns, for example, /tmp/ocr1 into /tmp/ocr1/.
                setDirectory(file == null ? null : file.getParent() + File.separator);
                setFile(file == null ? null : file.getName());
            }
        };
    }
}
