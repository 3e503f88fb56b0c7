/*
 * Provides an internal window for editing rows of SYS_SCRIPT_FLD. Each row is keyed by
 * SF_TABLE_FIELD and holds a description, an S/N active flag and script source. The daoAnagrafica1
 * bean is bound to the table in the constructor, and the edit widgets are tied to columns by their
 * db field names, so loading and saving go through that bean. Five of its events are forwarded to
 * handlers here: a new record gets the help comment from DaoScriptImports as its starting script,
 * and after a save, copy-save or delete the main frame's loadFieldScript is called. Two buttons
 * open the script in a separate editor window or evaluate it on a background SwingWorker.
 */
package it.dao.admin;

import it.dao.data.DaoData;
import it.dao.frame.DaoScriptEditor;
import it.dao.script.DaoScriptImports;
import it.dao.util.DaoSingletonObjectProvider;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.SwingWorker;

/**
 * All state is held in the widget fields created by initComponents; the class keeps nothing else
 * between calls.
 */
public class DaoAdminScriptFields extends javax.swing.JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Creates new form DaoAdminScriptFields
     */
    public DaoAdminScriptFields() {

        // initComponents must run first because it is what creates daoAnagrafica1; calling
        // setDaoData before it would dereference a null field.
        initComponents();

        // The table descriptor has a one-column key, so a script row is addressed by its
        // table.field value alone.
        DaoData dd = new DaoData();
        dd.setTable("SYS_SCRIPT_FLD");
        dd.setPrimaryKeyFld(new String[] {"SF_TABLE_FIELD"});

        daoAnagrafica1.setDaoData(dd);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtScript = new it.dao.beans.DaoEditArea();
        jLabel3 = new javax.swing.JLabel();
        daoButton1 = new it.dao.beans.DaoButton();
        jButton1 = new javax.swing.JButton();
        daoCheckbox1 = new it.dao.beans.DaoCheckbox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // Labels and the container title go through the language utility's getRes, while the
        // placeholder, tooltip, button texts and checkbox text further down are set directly with
        // no lookup.
        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Gestione script"));
        // setFocusFirstInterroga receives the key field daoEdit1 and setFocusFirstVaria receives
        // the description field daoEdit2, so the two modes start on different widgets.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("SYS_SCRIPT_FIELD");
        // Only AfterRecAdd, AfterRecSave, AfterSaveCopy, BeforeNewRecAdd and AfterRecDelete are
        // forwarded to the handlers below; every other callback body is empty, so those events
        // cause nothing in this window.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
                daoAnagrafica1DaoEventAfterSaveCopy(evt);
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
                daoAnagrafica1DaoEventAfterRecDelete(evt);
            }
        });

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tabella.campo"));

        daoEdit1.setDataType("TEXT");
        // This field is bound to the key column and marked obligatory, and the placeholder shows
        // the expected table.field form, for example DDT_OUT.DCCO_QTA.
        daoEdit1.setDbFieldName("SF_TABLE_FIELD");
        daoEdit1.setObligatory(true);
        daoEdit1.setPlaceHolder("Esempio: DDT_OUT.DCCO_QTA");
        daoEdit1.setToolTipText("Nome tabella padre.nome campo");

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("SF_DESCR");

        // Among the edit widgets in this window, only the script area calls setAllCaps(false);
        // daoEdit1 and daoEdit2 leave that setting untouched.
        txtScript.setAllCaps(false);
        txtScript.setDataType("TEXT");
        txtScript.setDbFieldName("SF_SCRIPT");
        jScrollPane1.setViewportView(txtScript);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/script_edit.png"))); // NOI18N
        daoButton1.setText("Script Editor");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/script_go.png"))); // NOI18N
        jButton1.setText("Esegui");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // SF_ATTIVO is stored as S when the box is checked and as N when it is cleared.
        daoCheckbox1.setDbFieldName("SF_ATTIVO");
        daoCheckbox1.setText("Attivo");
        daoCheckbox1.setValueSelected("S");
        daoCheckbox1.setValueUnselected("N");

        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(daoButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButton1))
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane1)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives the editor button and the run button the same width, whichever of the two texts is
        // wider.
        daoAnagrafica1Layout.linkSize(new java.awt.Component[] {daoButton1, jButton1}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(daoButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jButton1))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // The whole form lives in daoAnagrafica1, placed in the frame's center; 689 by 441 is only
        // the initial size, since the frame is resizable and maximizable.
        setBounds(0, 0, 689, 441);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A new editor window is created on each click, so several editors over the same record can be
     * open at once.
     */
    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        //Apre lo script editor
        openScriptEditor();
    }//GEN-LAST:event_daoButton1ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        //Esegue lo script
        if(daoAnagrafica1.isRecordLoaded()){
            executeScript();
        }
        else{
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun script selezionato.", 1, false, true);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Called after a save. The copy-save and delete handlers below make the same call, so the main
     * frame's loadFieldScript is invoked after each of these three changes to the table.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
        DaoSingletonObjectProvider.getJMainFrame().loadFieldScript();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

    private void daoAnagrafica1DaoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterSaveCopy
        DaoSingletonObjectProvider.getJMainFrame().loadFieldScript();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterSaveCopy

    private void daoAnagrafica1DaoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecDelete
        DaoSingletonObjectProvider.getJMainFrame().loadFieldScript();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecDelete

    /**
     * impostaValoriNuovoRecord runs on both AfterRecAdd and BeforeNewRecAdd; it only overwrites
     * the script area, so running it twice leaves the same text.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    // Variables declaration//GEN-BEGIN:variables
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoButton daoButton1;
    private it.dao.beans.DaoCheckbox daoCheckbox1;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Script area bound to SF_SCRIPT. It is read by executeScript and openScriptEditor and
     * overwritten by impostaValoriNuovoRecord.
     */
    private it.dao.beans.DaoEditArea txtScript;
    // End of variables declaration//GEN-END:variables

    //Apre l'editor di script
    private void openScriptEditor(){
        // The editor is seeded with the current script text and is then handed txtScript through
        // setReturnScriptContainer, the same area it was seeded from.
        DaoScriptEditor scr = new DaoScriptEditor();
        scr.setText(txtScript.getText());
        scr.setReturnScriptContainer(txtScript);
        // The editor is added to the main frame's desktop pane before being shown, so it opens as
        // a separate internal frame beside this one rather than inside it.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(scr);
        scr.setVisible(true);
    }

    //Esegue lo script del campo selezionato
    private void executeScript(){

        // Declared final because the anonymous SwingWorker below captures it.
        final ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();

        // Evaluation happens in doInBackground, off the event dispatch thread, so a long-running
        // script does not block the interface; execute returns at once and the button handler
        // finishes immediately.
        SwingWorker work = new SwingWorker(){

            protected Object doInBackground() throws Exception{
                try{                    
                    // Start and end messages are shown with code 3 and a script error with code 2.
                    // The end message appears only if eval returns without throwing.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione iniziata.", 3, false, true);
                    scriptEngine.eval(txtScript.getText());
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione terminata.", 3, false, true);                    
                }catch(ScriptException ex){
                    // Only ScriptException is caught here; its message is shown and the worker
                    // then returns normally.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
                }
                // Returns null because the script's result is not used anywhere.
                return null;
            }
        };

        work.execute();

    }

    //Imposta i valori quando si aggiunge un nuovo record
    private void impostaValoriNuovoRecord(){
        // Replaces whatever is in the area with the text built by
        // DaoScriptImports.buildHelpComment, so any script typed before this point is discarded.
        txtScript.setText(DaoScriptImports.buildHelpComment());
    }

}
