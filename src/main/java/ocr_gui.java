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
    int DIBToRecognize;
    int CharCount;
    int error;
    int error1;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    ocr_gui frame = new ocr_gui();
                    frame.setVisible(true);
                } catch (Exception e) {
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
    FileDialog fc = new java.awt.FileDialog(this, "Choose a file", FileDialog.LOAD);
    private final ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Create the frame.
     */
    public ocr_gui() {
        setTitle("OCR DEMO");
        final RecoOCRAPI dlltest = RecoOCRAPI.INSTANCE;
        final Clpbrd RecoClp = Clpbrd.INSTANCE;
        // One session is opened for the whole frame and shared by both buttons until the window
        // closes.
        final int OCRSession = dlltest.OCR_Init("demo", "demo");

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 464, 555);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        gbl_contentPane.columnWidths = new int[]{0, 0, 0};
        gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        // Row 5 holds the result area and gets all the extra vertical space.
        gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        contentPane.setLayout(gbl_contentPane);
        JButton btnNewButton = new JButton("Recognize Image In Clipboard");

        final JRadioButton rdbtnNewRadioButton = new JRadioButton("Numeric Only");
        buttonGroup.add(rdbtnNewRadioButton);
        rdbtnNewRadioButton.setSelected(true);
        GridBagConstraints gbc_rdbtnNewRadioButton = new GridBagConstraints();
        gbc_rdbtnNewRadioButton.anchor = GridBagConstraints.WEST;
        gbc_rdbtnNewRadioButton.insets = new Insets(0, 0, 5, 0);
        gbc_rdbtnNewRadioButton.gridx = 1;
        gbc_rdbtnNewRadioButton.gridy = 0;
        contentPane.add(rdbtnNewRadioButton, gbc_rdbtnNewRadioButton);

        final JRadioButton rdbtnNewRadioButton_1 = new JRadioButton("Alphanumeric");
        buttonGroup.add(rdbtnNewRadioButton_1);
        GridBagConstraints gbc_rdbtnNewRadioButton_1 = new GridBagConstraints();
        gbc_rdbtnNewRadioButton_1.anchor = GridBagConstraints.WEST;
        gbc_rdbtnNewRadioButton_1.insets = new Insets(0, 0, 5, 0);
        gbc_rdbtnNewRadioButton_1.gridx = 1;
        gbc_rdbtnNewRadioButton_1.gridy = 1;
        contentPane.add(rdbtnNewRadioButton_1, gbc_rdbtnNewRadioButton_1);

        final JCheckBox chckbxNewCheckBox_1 = new JCheckBox("Multiple Row");
        GridBagConstraints gbc_chckbxNewCheckBox_1 = new GridBagConstraints();
        gbc_chckbxNewCheckBox_1.anchor = GridBagConstraints.WEST;
        gbc_chckbxNewCheckBox_1.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxNewCheckBox_1.gridx = 1;
        gbc_chckbxNewCheckBox_1.gridy = 2;
        contentPane.add(chckbxNewCheckBox_1, gbc_chckbxNewCheckBox_1);
        GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
        gbc_btnNewButton.anchor = GridBagConstraints.WEST;
        gbc_btnNewButton.insets = new Insets(0, 0, 5, 0);
        gbc_btnNewButton.gridx = 1;
        gbc_btnNewButton.gridy = 3;
        JButton btnNewButton_1 = new JButton("Recognize Image From File");
        GridBagConstraints gbc_btnNewButton_1 = new GridBagConstraints();
        gbc_btnNewButton_1.anchor = GridBagConstraints.WEST;
        gbc_btnNewButton_1.insets = new Insets(0, 0, 5, 0);
        gbc_btnNewButton_1.gridx = 1;
        gbc_btnNewButton_1.gridy = 4;
        contentPane.add(btnNewButton_1, gbc_btnNewButton_1);
        JLabel lblNewLabel = new JLabel("Result:");
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 5;
        contentPane.add(lblNewLabel, gbc_lblNewLabel);

        final JTextArea textArea = new JTextArea();
        GridBagConstraints gbc_textArea = new GridBagConstraints();
        gbc_textArea.insets = new Insets(0, 0, 5, 0);
        gbc_textArea.fill = GridBagConstraints.BOTH;
        gbc_textArea.gridx = 1;
        gbc_textArea.gridy = 5;
        contentPane.add(textArea, gbc_textArea);
        JLabel lblNewLabel_1 = new JLabel("Confidence");
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_1.insets = new Insets(0, 0, 0, 5);
        gbc_lblNewLabel_1.gridx = 0;
        gbc_lblNewLabel_1.gridy = 6;
        contentPane.add(lblNewLabel_1, gbc_lblNewLabel_1);

        final JLabel lblNewLabel_2 = new JLabel("?");
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        gbc_lblNewLabel_2.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_2.insets = new Insets(0, 0, 0, 5);
        gbc_lblNewLabel_2.gridx = 1;
        gbc_lblNewLabel_2.gridy = 6;
        contentPane.add(lblNewLabel_2, gbc_lblNewLabel_2);
        contentPane.add(btnNewButton, gbc_btnNewButton);
        btnNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textArea.setText("");
                // The clipboard is opened with no owner window and must be closed on every path,
                // which the call after the if/else does.
                RecoClp.OpenClipboard(0);

                DIBToRecognize = 0;
                // 8 = CF_DIB
                DIBToRecognize = RecoClp.GetClipboardData(8);
                if (DIBToRecognize != 0) {
                    // Parsing this string gives the int 123456789, which is what parameter 0
                    // receives in numeric mode.
                    CharSet = "0123456789";
                    if (rdbtnNewRadioButton.isSelected()) {
                        dlltest.OCR_SetParameter(OCRSession, 0, Integer.parseInt(CharSet));
                    } else if (rdbtnNewRadioButton_1.isSelected()) {
                        // Parameter 0 is set to 0 in alphanumeric mode, replacing any earlier
                        // numeric setting on the shared session.
                        dlltest.OCR_SetParameter(OCRSession, 0, 0);
                    }
                    // Multiple Row selects paragraph recognition; otherwise a single line is
                    // recognized.
                    if (chckbxNewCheckBox_1.isSelected()) {
                        dlltest.OCR_RecognizeParagraph(OCRSession, DIBToRecognize, 0);
                    } else {
                        dlltest.OCR_RecognizeLine(OCRSession, DIBToRecognize, 0);
                    }
                    // CharCount sizes the Buffer for the result and its NUL.
                    CharCount = dlltest.OCR_GetResultLen(OCRSession);
                    {
                        if (Buffer.size() <= CharCount) {
                            Buffer = new Memory(CharCount + 1);
                        }
                        dlltest.OCR_GetResultData(OCRSession, Buffer);
                    }
                    // Reads a NUL-terminated string from the start of the shared buffer filled by
                    // the call above.
                    RecognizeData = Buffer.getString(0);
                    Confidence = dlltest.OCR_GetResultConfidence(OCRSession);
                    textArea.append(RecognizeData);
                    lblNewLabel_2.setText(Confidence + "");
                } else {
                    JOptionPane.showMessageDialog(null, "No Image in Clipboard !");
                }
                RecoClp.CloseClipboard();

            }
        });

        btnNewButton_1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The dialog is reused across clicks, so the start directory is reset each time.
                fc.setDirectory("C:\\");
                fc.setVisible(true);
                String fn, dir;
                fn = fc.getFile();
                dir = fc.getDirectory();
                // A null file name means the dialog was cancelled; nothing is recognized.
                if (fn == null) {
                    System.out.println("You cancelled the choice");
                } else {
                    textArea.setText("");
                    // The directory returned by FileDialog already ends with a separator, so plain
                    // concatenation forms the path.
                    String file = dir+fn;
                    // This local shadows the field of the same name; the handle it holds is owned
                    // by this listener.
                    int DIBToRecognize = dlltest.OCR_LoadImage(OCRSession, file);
                    if (DIBToRecognize != 0) {
                        CharSet = "0123456789";
                        if (rdbtnNewRadioButton.isSelected()) {
                            dlltest.OCR_SetParameter(OCRSession, 0, Integer.parseInt(CharSet));
                        } else if (rdbtnNewRadioButton_1.isSelected()) {
                            dlltest.OCR_SetParameter(OCRSession, 0, 0);
                        }
                        if (chckbxNewCheckBox_1.isSelected()) {
                            dlltest.OCR_RecognizeParagraph(OCRSession, DIBToRecognize, 0);
                        } else {
                            dlltest.OCR_RecognizeLine(OCRSession, DIBToRecognize, 0);
                        }
                        CharCount = dlltest.OCR_GetResultLen(OCRSession);
                        {
                            if (Buffer.size() <= CharCount) {
                                Buffer = new Memory(CharCount + 1);
                            }
                            dlltest.OCR_GetResultData(OCRSession, Buffer);
                        }
                        RecognizeData = Buffer.getString(0);
                        Confidence = dlltest.OCR_GetResultConfidence(OCRSession);
                        textArea.append(RecognizeData);
                        lblNewLabel_2.setText(Confidence + "");
                        // Images loaded from file are freed after the result has been read, since
                        // the result comes from the session rather than the image.
                        dlltest.OCR_FreeImage(OCRSession,DIBToRecognize);
                    } else {
                        JOptionPane.showMessageDialog(null, "Image not loaded !");
                    }
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The session is ended when the window starts closing, before EXIT_ON_CLOSE ends
                // the process.
                dlltest.OCR_Done(OCRSession);
            }
        });
    }
}
