/*
 * Maintenance form for the SYS_SETUP table, built on a DaoAnagrafica record editor. The
 * constructor first creates the components, then hands the editor a DaoData naming the table and
 * its two-column key, SU_FILTER plus SU_ID. The four edits are tied to columns through their
 * database field names, and the editor's events drive the rest. After each record save, and again
 * when the form is unloaded, the handlers call DaoSingletonObjectProvider.resetSysSetupProvider.
 */
package it.dao.admin;

import it.dao.data.DaoData;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.JInternalFrame;

/**
 * Codici di setup dell'applicazione
 */
public class DaoAdminSysSetup extends JInternalFrame 
{
  /**
   * Fixed serialization version for this serializable Swing frame.
   */
  public static final long serialVersionUID = 1L;

  /** Costruttore */
  public DaoAdminSysSetup() 
  {
    // This call must come first, because daoAnagrafica1 is created inside initComponents and
    // setDaoData below would otherwise be called on a null field.
    initComponents();

    DaoData dd =new DaoData();
           dd.setTable("SYS_SETUP");
           // The key is given in the order SU_FILTER then SU_ID, the text filter and the numeric
           // code, so a record is identified by the pair and not by SU_ID alone.
           dd.setPrimaryKeyFld( new String[] { "SU_FILTER" , "SU_ID" } );
           
    daoAnagrafica1.setDaoData(dd);
    
  } /** Fine Metodo */


  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        daoEdit1 = new it.dao.beans.DaoEdit();
        daoEdit2 = new it.dao.beans.DaoEdit();
        daoEdit3 = new it.dao.beans.DaoEdit();
        daoEdit4 = new it.dao.beans.DaoEdit();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione sistema"));
        // For Interroga, focus starts on the SU_FILTER key edit; for Varia, it starts on the
        // SU_NAME edit, past the two key fields.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit3);
        daoAnagrafica1.setHeplId(6759);
        daoAnagrafica1.setIdSearch("SYS_SETUP");
        // Only unload and after-save are handled; every other record event, delete included, is
        // received and ignored. A delete is therefore followed by a reset only when the form is
        // unloaded.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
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
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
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
                daoAnagrafica1DaoEventUnload(evt);
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
        });

        // The two key edits keep DaoEdit's default caps setting; setAllCaps(false) is applied only
        // to the SU_NAME and SU_VALUE edits.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("SU_FILTER");

        // SU_ID is the only NUMERIC field; the other three edits are TEXT.
        daoEdit2.setDataType("NUMERIC");
        daoEdit2.setDbFieldName("SU_ID");

        daoEdit3.setAllCaps(false);
        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("SU_NAME");

        daoEdit4.setAllCaps(false);
        daoEdit4.setDataType("TEXT");
        daoEdit4.setDbFieldName("SU_VALUE");

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Filtro"));

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome"));

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Valore"));

        // This form uses the org.jdesktop.layout GroupLayout classes, not the javax.swing ones.
        // The label column is a non-resizable parallel group, so all four labels stretch to one
        // shared width of at least 80 pixels, set by jLabel1.
        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // In the field column the two key edits are 113 pixels wide and SU_VALUE is 177. Only
        // SU_NAME, starting at 379, stretches when the frame widens.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 177, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row aligns its label and edit on the baseline, with labels fixed at 19 pixels high.
        // The closing gap starts at 22 pixels and absorbs any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // Places the frame at the top-left corner of its container, with a size of 505 by 195
        // pixels.
        setBounds(0, 0, 505, 195);
    }// </editor-fold>//GEN-END:initComponents

    private void daoAnagrafica1DaoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt)//GEN-FIRST:event_daoAnagrafica1DaoEventUnload
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventUnload
        
        // The reset runs on every unload, whether or not anything was saved, and uses nothing from
        // the event.
        DaoSingletonObjectProvider.resetSysSetupProvider();
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventUnload

    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecSave
        // Fired after each record save, new or edited, so one reset follows every save rather than
        // one per session.
        DaoSingletonObjectProvider.resetSysSetupProvider();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    /**
     * Key edit bound to SU_FILTER as TEXT.
     */
    private it.dao.beans.DaoEdit daoEdit1;
    /**
     * Key edit bound to SU_ID as NUMERIC.
     */
    private it.dao.beans.DaoEdit daoEdit2;
    /**
     * SU_NAME edit, the first field focused for Varia.
     */
    private it.dao.beans.DaoEdit daoEdit3;
    /**
     * SU_VALUE edit, the widest of the fixed-width fields at 177 pixels.
     */
    private it.dao.beans.DaoEdit daoEdit4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    // End of variables declaration//GEN-END:variables

}
