/*
 * Opens a resizable internal frame for editing SYS_SCHEMA rows, keyed by SC_ID and carrying an
 * SC_CLASS value. initComponents builds a DaoAnagrafica with two obligatory DaoEdit fields bound
 * by column name. The constructor then attaches a DaoData naming the table and key. The title and
 * labels come from the language utility's getRes.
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
 * Frame di amministrazione gruppi schema
 *
 */
public class DaoAdminSchemaGroup extends JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Crea un nuovo oggetto DaoAdminSchemaGroup
     */
    public DaoAdminSchemaGroup() {
        // Builds daoAnagrafica1 first, since the setDaoData call below dereferences it.
        initComponents();
        // Assegno il dao dati...
        DaoData dd = new DaoData();
        dd.setTable("SYS_SCHEMA");
        dd.setPrimaryKeyFld(new String[]{"SC_ID"});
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

        setResizable(true);

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione gruppi schema"));
        // The key edit goes to setFocusFirstInterroga and the class edit to setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("SYS_SCHEMA");


        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cod. gruppo schema"));

        daoEdit1.setDbFieldName("SC_ID");
        daoEdit1.setObligatory(true);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe"));

        // Case is kept as typed for SC_CLASS, whereas daoEdit1 keeps DaoEdit's default. Both
        // fields are obligatory.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("SC_CLASS");
        daoEdit2.setObligatory(true);

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels take their preferred widths in one column. daoEdit1 keeps its preferred size,
        // while daoEdit2 starts at 402 pixels and stretches horizontally.
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoEdit2, GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)).addContainerGap()));
        // Builds two baseline-aligned rows. The bottom gap is at least 15 pixels and takes any
        // extra height.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(15, Short.MAX_VALUE)));
        this.getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Fixes the initial size at 521 by 138 at the desktop origin instead of packing. The
        // setResizable(true) call above lets the user change it.
        setBounds(0, 0, 521, 138);
    }

    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    // End of variables declaration
}
