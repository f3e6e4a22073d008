/*
 * Shows a Swing window that runs OCR on an image taken either from the Windows clipboard or from a
 * file the user picks, then displays the recognized text and its confidence. The constructor opens
 * one OCR session, and both button handlers share it; the session is ended when the window starts
 * closing. Each handler first gets an image handle. It then sets parameter 0 from the radio
 * buttons and recognizes the image as a paragraph or a single line, depending on the checkbox.
 * Next it asks for the result length, grows the shared Buffer when needed, and reads the text and
 * the confidence. The instance fields hold per-click state that every run overwrites.
 */
import com.sun.jna.Memory;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class ocr_gui extends JFrame {

    private JPanel contentPane;
    int Confidence;
    /**
     * Handle of the clipboard image for the current click; the file handler declares a local of
     * the same name and leaves this field alone.
     */
    int DIBToRecognize;
    /**
     * Result length reported by the library, compared against Buffer.size() before the text is
     * read.
     */
    int CharCount;
    int error;
    int error1;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // The frame is built on the event dispatch thread, as Swing requires for creating
        // components.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    ocr_gui frame = new ocr_gui();
                    frame.setVisible(true);
                } catch (Exception e) {
                    // Exceptions thrown while building the frame are printed, and no window is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared native buffer that receives each recognition result; both buttons reuse it. It starts at
     * 512 bytes and is replaced by a larger one when a result and its NUL don't fit.
     */
    Memory Buffer = new Memory(512);
    Memory Parameter = new Memory(512);
    String CharSet;
    String RecognizeData;
    /**
     * A load dialog owned by this frame, created once and reopened on every file button click.
     */
    FileDialog fc = new java.awt.FileDialog(this, "Choose a file", FileDialog.LOAD);
    private final ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Create the frame.
     */
    public ocr_gui() {
        setTitle("OCR DEMO");
        final RecoOCRAPI ocrApi = RecoOCRAPI.INSTANCE;
        final Clpbrd RecoClp = Clpbrd.INSTANCE;
        // One session serves the frame's whole lifetime: both listeners capture it, and
        // windowClosing ends it.
        final int OCRSession = ocrApi.OCR_Init("demo", "demo");

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 464, 555);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        gbl_contentPane.columnWidths = new int[]{0, 0, 0};
        gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        // Column 1 takes all extra width, and row 5, the text area, takes all extra height; the
        // trailing Double.MIN_VALUE entries follow the usual GridBagLayout pattern.
        gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        contentPane.setLayout(gbl_contentPane);
        JButton btnRecognizeImageInClipboard = new JButton("Recognize Image In Clipboard");

        final JRadioButton rdbtnNumericOnly = new JRadioButton("Numeric Only");
        buttonGroup.add(rdbtnNumericOnly);
        // Preselecting one button means the group always has a selection, so one of the two
        // parameter branches in each handler always runs.
        rdbtnNumericOnly.setSelected(true);
        GridBagConstraints gbc_rdbtnNumericOnly = new GridBagConstraints();
        gbc_rdbtnNumericOnly.anchor = GridBagConstraints.WEST;
        gbc_rdbtnNumericOnly.insets = new Insets(0, 0, 5, 0);
        gbc_rdbtnNumericOnly.gridx = 1;
        gbc_rdbtnNumericOnly.gridy = 0;
        contentPane.add(rdbtnNumericOnly, gbc_rdbtnNumericOnly);

        final JRadioButton rdbtnAlphanumeric = new JRadioButton("Alphanumeric");
        buttonGroup.add(rdbtnAlphanumeric);
        GridBagConstraints gbc_rdbtnAlphanumeric = new GridBagConstraints();
        gbc_rdbtnAlphanumeric.anchor = GridBagConstraints.WEST;
        gbc_rdbtnAlphanumeric.insets = new Insets(0, 0, 5, 0);
        gbc_rdbtnAlphanumeric.gridx = 1;
        gbc_rdbtnAlphanumeric.gridy = 1;
        contentPane.add(rdbtnAlphanumeric, gbc_rdbtnAlphanumeric);

        final JCheckBox chckbxMultipleRow = new JCheckBox("Multiple Row");
        GridBagConstraints gbc_chckbxMultipleRow = new GridBagConstraints();
        gbc_chckbxMultipleRow.anchor = GridBagConstraints.WEST;
        gbc_chckbxMultipleRow.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxMultipleRow.gridx = 1;
        gbc_chckbxMultipleRow.gridy = 2;
        contentPane.add(chckbxMultipleRow, gbc_chckbxMultipleRow);
        GridBagConstraints gbc_btnRecognizeImageInClipboard = new GridBagConstraints();
        gbc_btnRecognizeImageInClipboard.anchor = GridBagConstraints.WEST;
        gbc_btnRecognizeImageInClipboard.insets = new Insets(0, 0, 5, 0);
        gbc_btnRecognizeImageInClipboard.gridx = 1;
        gbc_btnRecognizeImageInClipboard.gridy = 3;
        JButton btnRecognizeImageFromFile = new JButton("Recognize Image From File");
        GridBagConstraints gbc_btnRecognizeImageFromFile = new GridBagConstraints();
        gbc_btnRecognizeImageFromFile.anchor = GridBagConstraints.WEST;
        gbc_btnRecognizeImageFromFile.insets = new Insets(0, 0, 5, 0);
        gbc_btnRecognizeImageFromFile.gridx = 1;
        gbc_btnRecognizeImageFromFile.gridy = 4;
        contentPane.add(btnRecognizeImageFromFile, gbc_btnRecognizeImageFromFile);
        JLabel lblResult = new JLabel("Result:");
        GridBagConstraints gbc_lblResult = new GridBagConstraints();
        gbc_lblResult.insets = new Insets(0, 0, 5, 5);
        gbc_lblResult.gridx = 0;
        gbc_lblResult.gridy = 5;
        contentPane.add(lblResult, gbc_lblResult);

        final JTextArea textArea = new JTextArea();
        GridBagConstraints gbc_textArea = new GridBagConstraints();
        gbc_textArea.insets = new Insets(0, 0, 5, 0);
        gbc_textArea.fill = GridBagConstraints.BOTH;
        gbc_textArea.gridx = 1;
        gbc_textArea.gridy = 5;
        contentPane.add(textArea, gbc_textArea);
        JLabel lblConfidence = new JLabel("Confidence");
        GridBagConstraints gbc_lblConfidence = new GridBagConstraints();
        gbc_lblConfidence.anchor = GridBagConstraints.EAST;
        gbc_lblConfidence.insets = new Insets(0, 0, 0, 5);
        gbc_lblConfidence.gridx = 0;
        gbc_lblConfidence.gridy = 6;
        contentPane.add(lblConfidence, gbc_lblConfidence);

        // Shows "?" until the first successful recognition replaces it.
        final JLabel lblConfidenceValue = new JLabel("?");
        GridBagConstraints gbc_lblConfidenceValue = new GridBagConstraints();
        gbc_lblConfidenceValue.anchor = GridBagConstraints.EAST;
        gbc_lblConfidenceValue.insets = new Insets(0, 0, 0, 5);
        gbc_lblConfidenceValue.gridx = 1;
        gbc_lblConfidenceValue.gridy = 6;
        contentPane.add(lblConfidenceValue, gbc_lblConfidenceValue);
        // The clipboard button is added here using constraints built earlier, so it still lands in
        // row 3 above the file button.
        contentPane.add(btnRecognizeImageInClipboard, gbc_btnRecognizeImageInClipboard);
        btnRecognizeImageInClipboard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textArea.setText("");
                // Passing 0 opens the clipboard with no owner window. It stays open until the
                // result has been read, because the clipboard owns the returned handle.
                RecoClp.OpenClipboard(0);

                DIBToRecognize = 0;
                // 8 = CF_DIB
                DIBToRecognize = RecoClp.GetClipboardData(8);
                // GetClipboardData returns 0 when no DIB can be had, and that case leads to the
                // message below.
                if (DIBToRecognize != 0) {
                    CharSet = "0123456789";
                    if (rdbtnNumericOnly.isSelected()) {
                        // Integer.parseInt drops the leading zero, so "0123456789" is passed as
                        // the number 123456789; the alphanumeric choice passes 0 instead.
                        ocrApi.OCR_SetParameter(OCRSession, 0, Integer.parseInt(CharSet));
                    } else if (rdbtnAlphanumeric.isSelected()) {
                        ocrApi.OCR_SetParameter(OCRSession, 0, 0);
                    }
                    // Both recognition calls pass 0 as the last argument; only the
                    // line-versus-paragraph choice differs.
                    if (chckbxMultipleRow.isSelected()) {
                        ocrApi.OCR_RecognizeParagraph(OCRSession, DIBToRecognize, 0);
                    } else {
                        ocrApi.OCR_RecognizeLine(OCRSession, DIBToRecognize, 0);
                    }
                    // CharCount sizes the Buffer for the result and its NUL.
                    CharCount = ocrApi.OCR_GetResultLen(OCRSession);
                    {
                        // Example: with a 512-byte Buffer, a length of 511 fits with its NUL, so
                        // no new buffer is made. A length of 512 passes the <= test and gets a
                        // 513-byte buffer. Buffer never shrinks, so later short results reuse the
                        // larger one.
                        if (Buffer.size() <= CharCount) {
                            Buffer = new Memory(CharCount + 1);
                        }
                        ocrApi.OCR_GetResultData(OCRSession, Buffer);
                    }
                    // Reads bytes from offset 0 up to the first NUL and decodes them with JNA's
                    // default charset into a Java string.
                    RecognizeData = Buffer.getString(0);
                    Confidence = ocrApi.OCR_GetResultConfidence(OCRSession);
                    // The area was cleared at the start of the click, so it ends up holding only
                    // this result.
                    textArea.append(RecognizeData);
                    lblConfidenceValue.setText(Confidence + "");
                } else {
                    // A null parent centres the dialog on the screen; the clipboard is still
                    // closed below.
                    JOptionPane.showMessageDialog(null, "No Image in Clipboard !");
                }
                // Runs on both branches, so the clipboard is released for other applications
                // whether or not an image was found.
                RecoClp.CloseClipboard();

            }
        });

        btnRecognizeImageFromFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The dialog restarts at C:\ on every click; FileDialog is modal, so setVisible
                // blocks until the user chooses or cancels.
                fc.setDirectory("C:\\");
                fc.setVisible(true);
                String fn, dir;
                fn = fc.getFile();
                dir = fc.getDirectory();
                // getFile returns null on cancel; the text area and the confidence label keep
                // their previous contents.
                if (fn == null) {
                    System.out.println("You cancelled the choice");
                } else {
                    textArea.setText("");
                    // The full path is built by plain concatenation of the directory and the file
                    // name.
                    String file = dir+fn;
                    // A non-zero handle from OCR_LoadImage means the image loaded; 0 leads to the
                    // message below.
                    int DIBToRecognize = ocrApi.OCR_LoadImage(OCRSession, file);
                    if (DIBToRecognize != 0) {
                        CharSet = "0123456789";
                        if (rdbtnNumericOnly.isSelected()) {
                            ocrApi.OCR_SetParameter(OCRSession, 0, Integer.parseInt(CharSet));
                        } else if (rdbtnAlphanumeric.isSelected()) {
                            ocrApi.OCR_SetParameter(OCRSession, 0, 0);
                        }
                        if (chckbxMultipleRow.isSelected()) {
                            ocrApi.OCR_RecognizeParagraph(OCRSession, DIBToRecognize, 0);
                        } else {
                            ocrApi.OCR_RecognizeLine(OCRSession, DIBToRecognize, 0);
                        }
                        CharCount = ocrApi.OCR_GetResultLen(OCRSession);
                        {
                            // The same growth rule as the clipboard handler: a result of CharCount
                            // characters needs CharCount + 1 bytes for the NUL.
                            if (Buffer.size() <= CharCount) {
                                Buffer = new Memory(CharCount + 1);
                            }
                            ocrApi.OCR_GetResultData(OCRSession, Buffer);
                        }
                        RecognizeData = Buffer.getString(0);
                        Confidence = ocrApi.OCR_GetResultConfidence(OCRSession);
                        textArea.append(RecognizeData);
                        lblConfidenceValue.setText(Confidence + "");
                        // The handle is freed only after the result and the confidence have been
                        // read. Only images loaded from a file are freed, since the clipboard
                        // keeps ownership of its own handle.
                        ocrApi.OCR_FreeImage(OCRSession,DIBToRecognize);
                    } else {
                        JOptionPane.showMessageDialog(null, "Image not loaded !");
                    }
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // JFrame runs window listeners before its default close operation, so the session
                // ends before EXIT_ON_CLOSE exits the JVM.
                ocrApi.OCR_Done(OCRSession);
            }
        });
    }
}
