/*
 * Shows HTML text in a read-only preview pane inside a modal internal frame, whose mask toolbar
 * has buttons to print, open externally, save as PDF and zoom. Text passed to setText is held in
 * p_text and reaches the pane only when the mask raises its load event, while addText pushes it at
 * once. Printing, PDF saving and remote sending all export the pane through the same PDF exporter
 * with the page format built by getPrinterDefaultPageFormat. The open button depends on the
 * document type and optional file set through setDocType and setFile.
 */
package it.dao.frame;

import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoDataUser;
import it.dao.util.DaoMultiplatformBrowser;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.sauronsoftware.ftp4j.FTPClient;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import sferyx.administration.editors.pdfexport.PDFExportSystem;

/**
 * Classe implementante funzioni avanzate per editor testuali di molti tipi: stampa, salva, etc
 *
 */
public class DaoSimpleHtmlViewer extends DaoModalInternalFrame {

    public static final long serialVersionUID = 1l;

    /**
     * Selects how the open button behaves: HTML can be rendered from p_text, and every other type
     * needs p_file.
     */
    public enum DocType {

        HTML, TXT, IMAGE, DOC
    }

    /**
     * Starts empty rather than null, so addText can append before any setText call.
     */
    private String p_text = "";
    private String p_title;
    private boolean p_modal;
    private ArrayList<FileFilter> p_fileFilterList = new ArrayList<FileFilter>();

    /**
     * Chooses between the A4 page format and the default-paper format in
     * getPrinterDefaultPageFormat; defaults to A4.
     */
    private boolean p_isA4 = true;

    /**
     * Requires a value from setDocType before the open button is used, since its handler calls
     * equals on this field.
     */
    private DocType p_docType;
    /**
     * When set, the open button hands this file to the desktop instead of writing p_text to a
     * temporary file.
     */
    private java.io.File p_file;

    /**
     * Builds the components first because every button handler and the zoom setup use htmlPane and
     * daoMask1, then adds five toolbar buttons to the mask in order: print, open, PDF, zoom in,
     * zoom out.
     */
    public DaoSimpleHtmlViewer(boolean pModal) {

        initComponents();

        htmlPane.setZoomEverything(true);

        JButton butPrint = new JButton();
        butPrint.setMaximumSize(new Dimension(32, 32));
        butPrint.setToolTipText("Stampa");
        butPrint.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_printer.png")));
        daoMask1.addButton(butPrint, true);
        // Reads the current user's print settings through the mask's connection and picks one of
        // three paths: local printing, copy to a shared folder, or FTP upload.
        butPrint.addActionListener((ActionEvent e) -> {
            DaoDataUser du = new DaoDataUser();
            du.setConnection(daoMask1.getConnection());
            Hashtable<String, Object> usData = du.getData(DaoSingletonObjectProvider.getJMainFrame().getUsername());

            try {
                if (usData == null) {
                    throw new Exception("Errore durante il caricamento dei dati dell'utente.");
                }

                // The folder flag is trimmed before comparison but the FTP flag is not, so an FTP
                // value of "S " counts as off.
                final boolean cloud = DaoString.getNotNullString(usData.get("US_RP_CLOUD")).trim().equals("S");
                final boolean ftp = DaoString.getNotNullString(usData.get("US_RP_FTP")).equals("S");
                final String dir = DaoString.getNotNullString(usData.get("US_RP_DIR"));

                // With neither flag set, the PDF goes to a temporary file that is loaded back and
                // sent to a local printer.
                if (!cloud && !ftp) {

                    File filePdf = File.createTempFile("stampa_", ".pdf");
                    PDFExportSystem exp = new PDFExportSystem();
                    exp.setScaleToFitWidth(true);
                    exp.setEmbedAllTrueTypeFonts(true);

                    // getPrinterDefaultPageFormat also sets the pane's default page format, so it
                    // runs before export reads the pane.
                    exp.export(new FileOutputStream(filePdf), htmlPane, getPrinterDefaultPageFormat());

                    org.icepdf.core.pobjects.Document pdfDoc = new org.icepdf.core.pobjects.Document();
                    try {
                        pdfDoc.setFile(filePdf.getAbsolutePath());
                        org.icepdf.ri.common.PrintHelper printHelper = new org.icepdf.ri.common.PrintHelper(DaoSingletonObjectProvider.getJMainFrame(),
                                pdfDoc.getPageTree(), 0.0f,
                                javax.print.attribute.standard.MediaSizeName.ISO_A4,
                                javax.print.attribute.standard.PrintQuality.NORMAL);
                        // Requests every page, from index 0 to page count minus one, with one
                        // copy; printing starts only when the setup call returns true.
                        boolean procedi = printHelper.setupPrintService(0, pdfDoc.getNumberOfPages() - 1, 1, true, true);
                        if (procedi) {
                            printHelper.print();
                        }
                    } finally {
                        // Runs in finally so the loaded document is released even if printing
                        // throws.
                        pdfDoc.dispose();
                    }

                } else {

                    // For the folder path, dir must already exist on the local file system, or the
                    // whole print is aborted with a message.
                    if (cloud && !new File(dir).exists()) {
                        throw new Exception("Cartella stampa remota non presente: " + dir);
                    }

                    // Both remote paths share this temporary PDF, which is also registered for
                    // deletion when the JVM exits.
                    File filePdf = DaoSingletonObjectProvider.getJMainFrame().getTempFile("doc_", "pdf");
                    filePdf.deleteOnExit();

                    String filePdfS = filePdf.getAbsolutePath();
                    PDFExportSystem exp = new PDFExportSystem();
                    exp.setScaleToFitWidth(true);
                    exp.setEmbedAllTrueTypeFonts(true);

                    exp.export(new FileOutputStream(filePdf), htmlPane, getPrinterDefaultPageFormat());

                    // When both flags are set, the folder copy wins and no FTP upload happens.
                    if (cloud) {

                        String destFile = filePdf.getName();
                        destFile = FilenameUtils.concat(dir, destFile);

                        File destFileFile = new File(destFile);

                        // A file with the same name in the target folder is removed first, so the
                        // copy always replaces it.
                        if (destFileFile.exists()) {
                            FileUtils.deleteQuietly(destFileFile);
                        }

                        //Copia
                        FileUtils.copyFile(filePdf, destFileFile);

                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Stampa inviata.", 3);
                    } else if (ftp) {

                        final String ftpHost = DaoString.getNotNullString(usData.get("US_RP_FTP_HOST"));
                        // The port comes back as a number and is cast to Long, then narrowed to
                        // int for the connect call.
                        final Long ftpPort = (Long) DaoNumeric.getNotNullNumber(usData.get("US_RP_FTP_PORT"), 1);
                        final String ftpUser = DaoString.getNotNullString(usData.get("US_RP_FTP_USER"));
                        final String ftpPwd = DaoString.getNotNullString(usData.get("US_RP_FTP_PWD"));

                        // FTP failures are caught here and shown in a dialog, so they never reach
                        // the outer catch's message.
                        try {
                            FTPClient ftpCli = new FTPClient();
                            ftpCli.setPassive(true);
                            ftpCli.connect(ftpHost, ftpPort.intValue());
                            ftpCli.login(ftpUser, ftpPwd);

                            // Uploads into dir, then renames the remote file by appending ".pdf"
                            // to its name.
                            ftpCli.changeDirectory(dir);
                            ftpCli.upload(filePdf);
                            ftpCli.rename(filePdf.getName(), filePdf.getName() + ".pdf");
                            ftpCli.disconnect(true);

                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Stampa inviata.", 3);
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                    ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                        }

                    }
                }
            } catch (Exception ex) {
                // Any failure in reading user data, exporting or copying ends here and is shown as
                // an error message.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false);
            }
        });

        JButton butBrowser = new JButton();
        butBrowser.setMaximumSize(new Dimension(32, 32));
        butBrowser.setToolTipText("Apri");
        butBrowser.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png")));
        daoMask1.addButton(butBrowser, true);
        // HTML documents are opened from p_file if set, otherwise from p_text; other types need
        // p_file and show a notice without it.
        butBrowser.addActionListener((ActionEvent e) -> {
            try {
                if (p_docType.equals(DocType.HTML)) {

                    if (p_file != null) {
                        Desktop.getDesktop().open(p_file);
                    } else {

                        java.io.File tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("html");
                        // Prefixes a byte order mark so the browser reads the UTF-8 text
                        // correctly.
                        FileUtils.writeStringToFile(tmpFile, '\ufeff' + p_text, StandardCharsets.UTF_8);

                        // Falls back to the project's own browser launcher when the desktop cannot
                        // browse URIs.
                        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
                        if ((desktop != null) && (desktop.isSupported(Desktop.Action.BROWSE))) {
                            desktop.browse(tmpFile.toURI());
                        } else {
                            DaoMultiplatformBrowser.openBrowser(tmpFile.toString());
                        }
                    }
                } else if (p_file != null) {
                    Desktop.getDesktop().open(p_file);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("File da aprire non impostato.", 1, false, true);
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });

        JButton butPdf = new JButton();
        butPdf.setMaximumSize(new Dimension(32, 32));
        butPdf.setToolTipText("Salva in PDF");
        butPdf.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_pdficon.png")));
        daoMask1.addButton(butPdf, true);
        // Lets the user pick a target, adds the extension if missing, asks before overwriting,
        // then exports straight to that file.
        butPdf.addActionListener((ActionEvent e) -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Salva file PDF");
            fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
                }

                @Override
                public String getDescription() {
                    return "File PDF (*.pdf)";
                }
            });

            int userSelection = fileChooser.showSaveDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane());

            if (userSelection == JFileChooser.APPROVE_OPTION) {
                File fileToSave = fileChooser.getSelectedFile();
                String filePath = fileToSave.getAbsolutePath();

                // Aggiungi l'estensione .pdf se non presente
                if (!filePath.toLowerCase().endsWith(".pdf")) {
                    // For example "report" becomes "report.pdf", while "Report.PDF" is kept as is
                    // because the check is case-insensitive.
                    fileToSave = new File(filePath + ".pdf");
                }

                // Controlla se il file esiste già
                if (fileToSave.exists()) {
                    int result = JOptionPane.showConfirmDialog(
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "Il file esiste già. Vuoi sovrascriverlo?",
                            "File esistente",
                            JOptionPane.YES_NO_OPTION);

                    // Any answer other than yes, including closing the dialog, leaves the existing
                    // file untouched and skips the export.
                    if (result != JOptionPane.YES_OPTION) {
                        System.out.println("Operazione annullata dall'utente");
                        return;
                    }
                }

                // Only IOException is reported to the user; other exceptions from the exporter are
                // not caught here.
                try {
                    PDFExportSystem exp = new PDFExportSystem();
                    exp.setScaleToFitWidth(true);
                    exp.setEmbedAllTrueTypeFonts(true);

                    // Salva direttamente il PDF nel file selezionato dall'utente
                    exp.export(new FileOutputStream(fileToSave), htmlPane, getPrinterDefaultPageFormat());

                } catch (IOException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante il salvataggio del file: " + ex.getMessage(),
                            2, false, true);
                }
            }
        });

        JButton butZommIn = new JButton();
        butZommIn.setMaximumSize(new Dimension(32, 32));
        butZommIn.setToolTipText("Zoom in avanti");
        butZommIn.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier_zoom_in.png")));
        daoMask1.addButton(butZommIn, true);
        butZommIn.addActionListener((ActionEvent e) -> {
            // Zoom steps act on the whole pane content because setZoomEverything(true) was set
            // above.
            htmlPane.zoomIn();
        });

        JButton butZoomOut = new JButton();
        butZoomOut.setMaximumSize(new Dimension(32, 32));
        butZoomOut.setToolTipText("Zoom indietro");
        butZoomOut.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magifier_zoom_out.png")));
        daoMask1.addButton(butZoomOut, true);
        butZoomOut.addActionListener((ActionEvent e) -> {
            htmlPane.zoomOut();
        });

        htmlPane.setAsYouTypeSpellcheckingEnabled(false);

        // Modality is applied only after the buttons are added, from the constructor argument.
        p_modal = pModal;
        this.setModal(p_modal);
    }

    @Override
    public void setVisible(boolean pVisible) {

        // Sizes and places the frame only when it is being shown, then adds it to the main desktop
        // before the superclass call.
        if (pVisible) {
            Dimension d = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSize(null);
            // Takes 70% of the desktop pane, for example a 1000x700 desktop gives a 700x490 frame.
            setSize((d.width * 7) / 10, (d.height * 7) / 10);

            d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers on the whole screen, not the desktop pane: on a 1920x1080 screen a 700x490
            // frame lands at (610, 295).
            setBounds((d.width - this.getWidth()) / 2, (d.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());

            try {
                // Errors while adding to the desktop pane are ignored so that showing the frame
                // still goes ahead.
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(this);
            } catch (Exception ex) {
            }

        }

        super.setVisible(pVisible);
    }

    @Override
    public void setTitle(String pTitle) {
        // A null title is stored and returned by getTitle, but the mask keeps its previous
        // caption.
        p_title = pTitle;
        if (p_title != null) {
            daoMask1.setContainerTitle(p_title);
        }
    }

    @Override
    public String getTitle() {
        return p_title;
    }

    /**
     * Only stores the text; the pane shows it when the mask's load event fires, unlike addText.
     */
    public void setText(String pText) {
        p_text = pText;
    }

    /**
     * Appends and redisplays immediately, so repeated calls build up the content shown in the
     * pane.
     */
    public void addText(String pText) {
        p_text = p_text + pText;
        htmlPane.setText(p_text);
    }

    public String getText() {
        return p_text;
    }

    public void addFileFilter(javax.swing.filechooser.FileFilter ff) {
        p_fileFilterList.add(ff);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private DaoEditHtml2 htmlPane;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        daoMask1 = new DaoMask();
        htmlPane = new DaoEditHtml2();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Goes through the overridden setTitle, which is why daoMask1 must be created before this
        // line.
        setTitle("Log");

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Log");
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        // Of the mask events, only cancel and load are handled; the others are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());

        htmlPane.setEditable(false);
        htmlPane.setFormattingToolbarVisible(false);
        // Preview-only mode together with setEditable(false) keeps the viewer read-only.
        htmlPane.setPreviewModeOnly(true);
        htmlPane.setShortcutToolbarVisible(false);

        daoMask1.getContentPane().add(htmlPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 631, 301);
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Blank or null text leaves the pane's current content in place.
        if (DaoString.getNotNullString(p_text).trim().length() > 0) {
            htmlPane.setText(p_text);
        }
    }

    /**
     * The mask's cancel button, captioned "Chiudi", closes the frame by disposing it.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Restituisce il formato di pagina per stampa ed esportazione PDF: A4 se impostato, altrimenti quello predefinito
     *
     * @return il formato di pagina
     */
    public PageFormat getPrinterDefaultPageFormat() {
        // Builds a new PageFormat on each call and, as a side effect, sets it as the pane's
        // PDF-export format (A4) or print format (otherwise).
        PageFormat pf = new PageFormat();

        if (p_isA4) {
            //Imposta orientamento verticale (portrait)
            pf.setOrientation(PageFormat.PORTRAIT);

            // Crea il formato carta per A4
            java.awt.print.Paper paper = new java.awt.print.Paper();

            // Dimensioni A4 in punti (1 punto = 1/72 di pollice)
            // A4: 210mm x 297mm = 595.28 x 841.89 punti (circa)
            double width = 595.0;
            double height = 842.0;
            paper.setSize(width, height);

            // Margini adeguati per la stampa (in punti)
            // 28.35 punti = 1cm di margine
            double margin = 28.35;
            // With a 28.35 point margin on each side, the A4 printable area is 595 - 56.7 = 538.3
            // by 842 - 56.7 = 785.3 points.
            double printableWidth = width - 2 * margin;
            double printableHeight = height - 2 * margin;

            paper.setImageableArea(margin, margin, printableWidth, printableHeight);

            pf.setPaper(paper);

            // The A4 format is set only for PDF export, which is what the print and save buttons
            // use.
            htmlPane.setDefaultPageFormatForPDFExport(pf);
        } else {
            // Imposta l'orientamento verticale
            pf.setOrientation(PageFormat.PORTRAIT);

            // Imposta l'area stampabile sul formato carta predefinito
            java.awt.print.Paper paper = new java.awt.print.Paper();
            // A new Paper defaults to US Letter, 612x792 points, so 36 + 540 + 36 = 612 and 36 +
            // 720 + 36 = 792 leave half an inch on every side.
            paper.setImageableArea(36, 36, 540, 720); // Margine di 0.5 pollici
            pf.setPaper(paper);

            // In this branch the print format is set, not the PDF-export one.
            htmlPane.setDefaultPrintPageFormat(pf);
        }

        return pf;
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    public DaoEditHtml2 getHtmlPane() {
        return htmlPane;
    }

    /**
     * @return the p_isA4
     */
    public boolean isA4() {
        return p_isA4;
    }

    /**
     * @param isA4 the p_isA4 to set
     */
    public void setA4(boolean isA4) {
        // Takes effect at the next getPrinterDefaultPageFormat call, which each print or PDF save
        // makes.
        p_isA4 = isA4;
    }

    public void setDocType(DocType pType) {
        p_docType = pType;
    }

    public void setFile(File pFile) {
        p_file = pFile;
    }

}
