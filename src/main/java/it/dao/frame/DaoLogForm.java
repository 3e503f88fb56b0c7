/*
 * Provides an internal frame that displays a log as HTML in a read-only preview pane and can save
 * it to a file. Text passed to setText or addText is converted at call time: in plain mode it is
 * HTML-escaped and its line breaks become <br /> tags; in HTML mode it is stored unchanged.
 * setHtmlMode therefore has to be called before any text is added. setText only stores the text,
 * which the mask's load event copies into the pane. addText appends and refreshes the pane
 * immediately. The OK button opens a save dialog using the registered file filters, adds the
 * chosen filter's extension when it is missing, writes either the raw HTML or the pane's plain
 * text, and disposes the frame only when writing succeeds.
 */
package it.dao.frame;

import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoMask;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterInterface;
import it.dao.util.filefilter.DaoFileFilterLog;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * InternalFrame per mostrare un log attività. Usare setText() per
 * specificare il testo. Se si aggiunge testo dinamicamente, una volta mostrata,
 * occorre chiamare addText()
 */
public class DaoLogForm extends DaoModalInternalFrame
{

    public static final long serialVersionUID = 1L;
    /**
     * Holds the accumulated, already converted content. It starts empty, so addText called before
     * setText appends to an empty string.
     */
    private String p_text = "";
    private String p_title;
    private boolean p_modal;
    private boolean p_isHtml = false; // Indica se il contenuto è HTML
    /**
     * Filters offered by the save dialog. When the list is empty, only the log filter is used.
     */
    private java.util.ArrayList<javax.swing.filechooser.FileFilter> p_fileFilterList = new java.util.ArrayList<javax.swing.filechooser.FileFilter>();


    /**
     * Builds the components, turns off live spell-checking on the read-only pane, and passes the
     * modal flag on to the inherited setModal.
     */
    public DaoLogForm(boolean modal)
    {
        initComponents();
        htmlPane.setAsYouTypeSpellcheckingEnabled(false);
        p_modal = modal;
        setModal(p_modal);
    }


    /**
     * Aggiunge l'internalframe al desktop pane se contenente. Visualizza il
     * frame
     */
    @Override
    public void setVisible(boolean value)
    {
        if (value)
        {
            java.awt.Dimension screenSize = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSize(null);
            // Sizes the frame to 70% of the desktop pane in each direction using integer
            // arithmetic. For example, a 1000x700 desktop gives 700x490.
            this.setSize(screenSize.width * 7 / 10, screenSize.height * 7 / 10);
            screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            // The frame is then centred against the whole screen size, not against the desktop
            // pane it was sized from.
            this.setBounds((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());
            try
            {
                // The frame has to be added to the desktop pane before it is made visible. Any
                // exception from adding it, such as when it is already present, is caught and
                // ignored, so showing it again still proceeds.
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(this); // Da
                                                                                       // eseguire
                                                                                       // prima
                                                                                       // del
                                                                                       // show
            }
            catch (Exception ex)
            {
                int i = 0;
            }
        }
        super.setVisible(value);
    }


    /**
     * Stores the title and, when it is not null, writes it as the mask's caption. It does not
     * forward the title to the inherited frame title.
     */
    public void setTitle(String title)
    {
        p_title = title;
        if (p_title != null)
        {
            daoMask1.setContainerTitle(p_title);
        }
    }


    public String getTitle()
    {
        return p_title;
    }


    /**
     * In modalità HTML, il testo viene preso così com'è
     */
    public void setHtmlMode(boolean html)
    {
        p_isHtml = html;
    }


    /**
     * In plain mode, null becomes empty, HTML characters are escaped, then CRLF or LF become <br
     * />. For example, "a<b\r\nc" is stored as "a&lt;b<br />c". The pane is not updated here.
     */
    public void setText(String text)
    {
        if (!p_isHtml)
        {
            text = StringEscapeUtils.escapeHtml4(DaoString.getNotNullString(text));
            text = text.replaceAll("\\r\\n|\\n", "<br />");
        }
        p_text = text;
    }


    /**
     * Applies the same conversion as setText, appends the result to the stored text and pushes the
     * whole accumulated text into the pane, which is how text added after the frame is shown
     * becomes visible.
     */
    public void addText(String text)
    {
        if (!p_isHtml)
        {
            text = StringEscapeUtils.escapeHtml4(DaoString.getNotNullString(text));
            text = text.replaceAll("\\r\\n|\\n", "<br />");
        }
        p_text += text;
        htmlPane.setText(p_text);
    }


    public String getText()
    {
        return p_text;
    }


    /**
     * Aggiunge un filtro da usare per il salvataggio del file.
     * Se omesso, usa il filtro log
     */
    public void addFileFilter(javax.swing.filechooser.FileFilter ff)
    {
        // Adding any filter disables the default log filter and the accept-all choice for the save
        // dialog.
        p_fileFilterList.add(ff);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();
        htmlPane = new it.dao.beans.DaoEditHtml2();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // This goes through the overridden setTitle, which works here because daoMask1 has already
        // been created a few lines above.
        setTitle("Log");

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Salva file e chiudi");
        daoMask1.setContainerTitle("Log");
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());

        htmlPane.setEditable(false);
        htmlPane.setFormattingToolbarVisible(false);
        htmlPane.setPreviewModeOnly(true);
        htmlPane.setShortcutToolbarVisible(false);
        daoMask1.getContentPane().add(htmlPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 631, 301);
    }//GEN-END:initComponents

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // Copies the stored text into the pane only when it is non-blank, so a log without content
        // leaves the pane as initialised.
        if (DaoString.getNotNullString(p_text).trim().length() > 0)
        {
            htmlPane.setText(p_text);
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        javax.swing.JFileChooser jFileChooser1 = new javax.swing.JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva"));
        jFileChooser1.setCurrentDirectory(null);
        // With no custom filters, the log filter becomes the selected filter. Otherwise the
        // accept-all entry is removed and each registered filter is added in insertion order.
        if (p_fileFilterList.isEmpty())
        {
            jFileChooser1.setFileFilter(new DaoFileFilterLog());
        }
        else
        {
            jFileChooser1.setAcceptAllFileFilterUsed(false);
            for (javax.swing.filechooser.FileFilter ff : p_fileFilterList)
            {
                jFileChooser1.addChoosableFileFilter(ff);
            }
        }
        if (jFileChooser1.showSaveDialog(this.daoMask1.getMainFrame()) == javax.swing.JFileChooser.APPROVE_OPTION)
        {
            // Se non ha l'estensione, la aggiunge
            java.io.File fil = jFileChooser1.getSelectedFile();
            javax.swing.filechooser.FileFilter ff = jFileChooser1.getFileFilter();
            String extension = "";
            // The extension is taken only when the selected filter implements
            // DaoFileFilterInterface.
            if (ff instanceof it.dao.util.filefilter.DaoFileFilterInterface)
            {
                DaoFileFilterInterface ffi = ((DaoFileFilterInterface) ff);
                extension = ffi.getExtension();
            }
            String withExtension = fil.getAbsolutePath();
            // Only the path is lowercased for the check, so "Report.LOG" is kept as it is for
            // extension "log", while "report" becomes "report.log".
            if (!withExtension.toLowerCase().endsWith("." + extension))
            {
                withExtension = withExtension + "." + extension;
                fil = new java.io.File(withExtension);
            }
            // Salva il testo HTML o quello semplice in base alla modalità
            try
            {
                // In HTML mode, the stored markup is written as it is. Otherwise, the pane's
                // plain-text rendering is written, so escaped characters and <br /> tags are not
                // saved literally.
                if (p_isHtml)
                {
                    org.apache.commons.io.FileUtils.writeStringToFile(fil, p_text);
                }
                else
                {
                    org.apache.commons.io.FileUtils.writeStringToFile(fil, htmlPane.getPlainText());
                }
                // The frame is disposed only after a successful write. On an IOException, the
                // error message is shown and the frame stays open so the user can retry.
                dispose();
            }
            catch (java.io.IOException ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel


    /**
     * Restituisce la mask
     */
    public DaoMask getDaoMask()
    {
        return daoMask1;
    }

    /**
     * Getter componente html
     */
    public DaoEditHtml2 getHtmlPane()
    {
        return htmlPane;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoEditHtml2 htmlPane;
    // End of variables declaration//GEN-END:variables
}
