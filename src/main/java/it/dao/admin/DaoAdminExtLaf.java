/*
 * Builds an internal frame for viewing and editing the external look-and-feel entries stored in
 * the SYS_LAF table. A DaoAnagrafica handles record operations through a DaoData set to that
 * table, with LA_NOME as the primary key. Two text edits are bound by column name: the name
 * (LA_NOME) and the class (LA_CLASSE). The constructor builds the widgets first, because
 * setDaoData is called on daoAnagrafica1, which initComponents creates.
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
import org.jdesktop.layout.LayoutStyle;

/**
 * gestione look&feel esterni
 *
 */
public class DaoAdminExtLaf extends JInternalFrame {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the fields keep
     * their shape.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * Ctor
     */
    public DaoAdminExtLaf() {
        // The widgets must exist first, because daoAnagrafica1 stays null until initComponents
        // runs.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_LAF");
        // The name column LA_NOME is the single primary key, so each look-and-feel name can appear
        // only once.
        dd.setPrimaryKeyFld(new String[] {"LA_NOME"});
        daoAnagrafica1.setDaoData(dd);
    }

    @SuppressWarnings({"unchecked", "PMD"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        // The title and labels are resolved through the language utility's getRes.
        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Look&Feel Esterni"));
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        // The search id "LAF" differs from the table name SYS_LAF, unlike the sibling frames,
        // where both are the same.
        daoAnagrafica1.setIdSearch("LAF");

        // Both edits turn off all-caps, set a fixed maximum of 100, and disable taking the length
        // from the database, so the 100 limit applies. Turning off all-caps matters because Java
        // class names are case-sensitive.
        daoEdit1.setAllCaps(false);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("LA_NOME");
        daoEdit1.setMaxLength(100);
        daoEdit1.setMaxLengthFromDb(false);

        daoEdit2.setAllCaps(false);
        daoEdit2.setDataType("TEXT");
        // The class edit maps to LA_CLASSE, the column holding the look-and-feel class name.
        daoEdit2.setDbFieldName("LA_CLASSE");
        daoEdit2.setMaxLength(100);
        daoEdit2.setMaxLengthFromDb(false);

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome"));

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe"));

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The labels keep fixed widths of 60 and 58, and the edits stretch from 296.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                    .add(daoEdit1, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Two label/edit rows are followed by a fixed 120-pixel gap. The first row is aligned on
        // the leading edge and the second on the baseline.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(120, 120, 120))
        );

        // daoAnagrafica1 fills the centre of the frame's BorderLayout.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Fixed bounds of 402 by 143 at the origin are used instead of pack.
        setBounds(0, 0, 402, 143);
    }// </editor-fold>

    
    // Variables declaration - do not modify
    DaoAnagrafica daoAnagrafica1;
    /**
     * Package-private widgets: daoEdit1 is bound to LA_NOME and daoEdit2 to LA_CLASSE.
     */
    DaoEdit daoEdit1;
    DaoEdit daoEdit2;
    JLabel jLabel1;
    JLabel jLabel2;
    // End of variables declaration
    
}
