/*
 * Builds an internal frame for viewing and editing rows of the SYS_SCRIPT_EVT table of events. A
 * DaoAnagrafica handles record operations through a DaoData set to that table, with SE_ID as the
 * primary key. Two text edits are bound by column name: the event code (SE_ID, required) and the
 * description (SE_NAME). The constructor builds the widgets first, then attaches the DaoData,
 * because daoAnagrafica1 exists only after initComponents.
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
 * gestione eventi
 *
 */
public class DaoAdminEvent extends JInternalFrame {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the fields keep
     * their shape.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * Ctor
     */
    public DaoAdminEvent() {
        // The widgets must exist first, because setDaoData below is called on daoAnagrafica1,
        // which initComponents creates.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_SCRIPT_EVT");
        // The single key column SE_ID is the same column bound to the obligatory event-code edit.
        dd.setPrimaryKeyFld(new String[] {"SE_ID"});
        daoAnagrafica1.setDaoData(dd);
    }

    @SuppressWarnings({"unchecked", "PMD"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();

        // The title and labels are resolved through the language utility's getRes.
        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Gestione eventi"));
        // The code edit gets focus first in query mode, and the description gets it first in edit
        // mode.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        // The search id is the table name.
        daoAnagrafica1.setIdSearch("SYS_SCRIPT_EVT");

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice evento"));

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("SE_ID");
        // The event code is marked obligatory because it feeds the primary key column SE_ID.
        daoEdit1.setObligatory(true);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        daoEdit2.setDataType("TEXT");
        // The description edit maps to SE_NAME and is not obligatory.
        daoEdit2.setDbFieldName("SE_NAME");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels sit in one column, with the first fixed at 119. The edits share a non-resizable
        // trailing group, so both take the same width, starting from 301 for the code edit.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, daoEdit1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Two baseline-aligned label/edit rows are followed by a fixed 116-pixel gap, which leaves
        // room below the fields inside the mask.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(116, 116, 116))
        );

        // daoAnagrafica1 fills the centre of the frame's BorderLayout.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Fixed bounds of 466 by 140 at the origin are used instead of pack, so widget sizes do
        // not change the frame size.
        setBounds(0, 0, 466, 140);
    }// </editor-fold>

    
    // Variables declaration - do not modify
    DaoAnagrafica daoAnagrafica1;
    /**
     * Package-private widgets: daoEdit1 is bound to SE_ID and daoEdit2 to SE_NAME.
     */
    DaoEdit daoEdit1;
    DaoEdit daoEdit2;
    JLabel jLabel1;
    JLabel jLabel2;
    // End of variables declaration
    
}
