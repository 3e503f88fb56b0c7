/*
 * Opens an internal frame for editing records of the SYS_MODULE table, keyed by MO_IDMODULE. The
 * constructor first builds the widgets in initComponents. It then hands daoAnagrafica1 a DaoData
 * naming the table and its key. From then on, record handling goes through that DaoAnagrafica, and
 * the two DaoEdit fields are bound to columns by name. The title and label texts are looked up
 * through the shared language utility with getRes.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 *
 * @category INTERNAL FRAMES
 */
public class DaoAdminModule extends JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Crea un nuovo oggetto DaoAdminModule
     */
    public DaoAdminModule() {
        // Must run before the DaoData is attached, because daoAnagrafica1 is only created inside
        // initComponents; calling setDaoData first would throw a NullPointerException.
        initComponents();
        // Assegno il dao dati...
        DaoData dd = new DaoData();
        dd.setTable("SYS_MODULE");
        // The key has a single column, MO_IDMODULE, which is also the field daoEdit1 is bound to.
        dd.setPrimaryKeyFld(new String[]{"MO_IDMODULE"});
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Init components
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione moduli"));
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        // The key edit goes to setFocusFirstInterroga and the name edit to setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("SYS_MODULE");


        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        daoEdit1.setDbFieldName("MO_IDMODULE");
        // Only the key field is marked obligatory; daoEdit2 keeps DaoEdit's default.
        daoEdit1.setObligatory(true);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome"));

        daoEdit2.setDbFieldName("MO_NAME");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Lays out two rows of label plus edit. Labels are fixed at 79 pixels wide, daoEdit1 keeps
        // its preferred width, and daoEdit2 starts at 302 pixels and stretches with the frame.
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().add(jLabel1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(daoAnagrafica1Layout.createSequentialGroup().add(jLabel2, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoEdit2, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE))).addContainerGap()));
        // Labels are fixed at 20 pixels high and aligned on the baseline with their edits. The
        // bottom gap is at least 19 pixels and absorbs any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(19, Short.MAX_VALUE)));
        this.getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame to the layout's preferred size. No setResizable call is made, so the
        // frame keeps JInternalFrame's default of not being resizable.
        pack();
    }

    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    // End of variables declaration
}
