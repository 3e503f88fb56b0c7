/*
 * Provides an internal window for editing rows of SYS_SCRIPT_LNK, whose key is the pair SC_CLASS
 * and SC_EVENT and whose SC_SCRIPT_ID column holds a script identifier. The constructor builds the
 * widgets first and then binds daoAnagrafica1 to the table; the three edit fields are tied to
 * columns by their db field names. No event listener is registered on the bean, so saving or
 * deleting here triggers no extra calls beyond the bean's own handling.
 */
package it.dao.admin;

import it.dao.data.DaoData;
import it.dao.util.DaoSingletonObjectProvider;

public class DaoAdminScriptLink extends javax.swing.JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Creates new form DaoAdminScriptLink
     */
    public DaoAdminScriptLink() {

        // This must come before setDaoData, since daoAnagrafica1 is only created inside
        // initComponents.
        initComponents();

        DaoData dd = new DaoData();
        dd.setTable("SYS_SCRIPT_LNK");
        // With a two-column key, a row is addressed by class and event together, so one class can
        // have several rows as long as their events differ.
        dd.setPrimaryKeyFld(new String[] {"SC_CLASS", "SC_EVENT"});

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
        jLabel3 = new javax.swing.JLabel();
        daoEdit3 = new it.dao.beans.DaoEdit();

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Collegamento script"));
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        // Searching starts on the class field, while editing starts on the script field, the one
        // column outside the key.
        daoAnagrafica1.setFocusFirstVaria(daoEdit3);
        daoAnagrafica1.setIdSearch("SYS_SCRIPT_LNK");

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe"));

        // Only the class field calls setAllCaps(false); the event and script fields do not call it
        // at all.
        daoEdit1.setAllCaps(false);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("SC_CLASS");
        daoEdit1.setObligatory(true);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Evento"));

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("SC_EVENT");
        // Event values use search id SYS_SCRIPT_EVT and script values use SYS_SCRIPT. Class and
        // event are marked obligatory, while daoEdit3 is not.
        daoEdit2.setIdSearch("SYS_SCRIPT_EVT");
        daoEdit2.setObligatory(true);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Script"));

        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("SC_SCRIPT_ID");
        daoEdit3.setIdSearch("SYS_SCRIPT");

        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The labels share one column that stretches to the widest of them. The script field keeps
        // a fixed preferred width of 210, while the class and event fields stretch with the
        // window.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 210, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(217, 217, 217))
        );

        // The form fills the frame's center; 465 by 168 is the initial size.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 465, 168);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    // End of variables declaration//GEN-END:variables

}
