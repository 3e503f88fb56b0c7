/*
 * Provides an internal frame that shows a log as plain text in a read-only text area. setText only
 * stores the text, which the mask's load event copies into the area. addText appends to the stored
 * text, replaces the whole area content and scrolls to the bottom, so it suits output added while
 * the frame is visible. The OK button copies the area's text to the system clipboard, shows a
 * confirmation and disposes the frame. Cancel just disposes it.
 */
package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

/**
 * InternalFrame per mostrare un log attività. Usare setText() per
 * specificare il testo. Se si aggiunge testo dinamicamente, una volta mostrata,
 * occorre chiamare addText()
 */
public class DaoLogInternalForm extends javax.swing.JInternalFrame
{

    public static final long serialVersionUID = 1L;
    private String p_text = "";
    private String p_title;


    /**
     * Costruttore con titolo
     */
    public DaoLogInternalForm(String titolo)
    {
        initComponents();
        p_title = titolo;
        daoMask1.setContainerTitle(p_title);
    }


    /**
     * Only stores the value and does not forward it to the inherited frame title. The mask caption
     * is set only by the constructor.
     */
    public void setTitle(String title)
    {
        p_title = title;
    }


    public String getTitle()
    {
        return p_title;
    }


    public void setFont(java.awt.Font f)
    {
        daoEditArea1.setFont(f);
    }


    public void setText(String text)
    {
        p_text = text;
    }


    /**
     * The whole accumulated string is written back to the area on every call, then the vertical
     * scrollbar is moved to its maximum so the newest text stays in view.
     */
    public void addText(String text)
    {
        p_text += text;
        daoEditArea1.setText(p_text);
        javax.swing.JScrollBar vertical = jScrollPane1.getVerticalScrollBar();
        vertical.setValue(vertical.getMaximum());
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoEditArea1 = new it.dao.beans.DaoEditArea();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Copia log negli appunti e chiudi");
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

        daoEditArea1.setColumns(20);
        daoEditArea1.setEditable(false);
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        daoMask1.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 838, 361);
    }//GEN-END:initComponents

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // Text given to setText before the frame is loaded appears only at this point.
        daoEditArea1.setText(p_text);
        if (p_title != null)
        {
            setTitle(p_title);
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // Takes the text currently shown in the area rather than p_text. A null owner is passed,
        // so no notification is received when the clipboard contents are later replaced.
        java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection(daoEditArea1.getText());
        java.awt.datatransfer.Clipboard clpbrd = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Testo copiato.", 3, false, true);
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoEditArea daoEditArea1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
