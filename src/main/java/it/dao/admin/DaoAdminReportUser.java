/*
 * Opens an internal frame for editing per-user printer preferences stored in SYS_REPORT_USER,
 * whose rows are identified by the three columns SRU_USER, SRU_ID and SRU_PROG. initComponents
 * builds a DaoAnagrafica holding four DaoEdit fields, bound to those key columns plus SRU_PRINTER.
 * The constructor then attaches a DaoData with the table and its composite key. The user and
 * report edits each get a search id and a DaoLabel linked through a query id, so each code is
 * shown with a label beside it. All texts here are set as literal strings rather than through the
 * language utility.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Classe di amministrazione report-stampe per utente
 *
 */
public class DaoAdminReportUser extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Creates new form DaoAdminReportUser
     */
    public DaoAdminReportUser() {
        // Creates daoAnagrafica2, which the setDaoData call below needs; reversing the two steps
        // would throw a NullPointerException.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_REPORT_USER");
        // The key order matches the first three fields on screen: user, report type, report
        // number. Only txtPrinter holds a non-key column.
        dd.setPrimaryKeyFld(new String[]{"SRU_USER", "SRU_ID", "SRU_PROG"});
        daoAnagrafica2.setDaoData(dd);
    }

    /**
     * Init components
     */
    private void initComponents() {

        daoAnagrafica2 = new DaoAnagrafica();
        jLabel11 = new JLabel();
        txtUser = new DaoEdit();
        lblNomeUtente = new DaoLabel();
        jLabel12 = new JLabel();
        txtReport = new DaoEdit();
        lblDescReport = new DaoLabel();
        jLabel13 = new JLabel();
        txtNRep = new DaoEdit();
        jLabel14 = new JLabel();
        txtPrinter = new DaoEdit();

        // Unlike a bare JInternalFrame, this frame can be iconified, maximized and resized by the
        // user. The layout below lets the description, name and printer fields stretch into the
        // extra space.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica2.setContainerTitle("Preferenze stampante utente");
        daoAnagrafica2.setFocusFirstInterroga(txtUser);
        // txtUser goes to setFocusFirstInterroga, and txtPrinter, the only non-key field, goes to
        // setFocusFirstVaria.
        daoAnagrafica2.setFocusFirstVaria(txtPrinter);
        daoAnagrafica2.setIdSearch("SYS_REPORT_USER");

        jLabel11.setText("Utente");

        // Case is left as typed for the user code. txtReport and txtNRep do not call setAllCaps,
        // so they keep DaoEdit's default.
        txtUser.setAllCaps(false);
        txtUser.setDbFieldName("SRU_USER");
        txtUser.setIdSearch("SYS_USER");
        // lblNomeUtente is tied to this edit through the SYS_USER_DEC link query, while SYS_USER
        // is set as its search id; txtReport below follows the same pattern with its own ids.
        txtUser.setLinkComponent(new JComponent[]{lblNomeUtente});
        txtUser.setLinkQueryId("SYS_USER_DEC");

        jLabel12.setText("Tipo Report");

        txtReport.setDbFieldName("SRU_ID");
        txtReport.setIdSearch("SYS_REPORT");
        txtReport.setLinkComponent(new JComponent[]{lblDescReport});
        txtReport.setLinkQueryId("SYS_REPORT_DEC");

        jLabel13.setText("Numero report");

        // The numeric data type and the NUMERIC_INT key mask are set together for the integer
        // SRU_PROG key part.
        txtNRep.setDataType("NUMERIC_INTEGER");
        txtNRep.setDbFieldName("SRU_PROG");
        txtNRep.setKeyMaskType("NUMERIC_INT");

        jLabel14.setText("Stampante");

        txtPrinter.setAllCaps(false);
        txtPrinter.setDbFieldName("SRU_PRINTER");

        GroupLayout daoAnagrafica2Layout = new GroupLayout(daoAnagrafica2.getContentPane());
        daoAnagrafica2.getContentPane().setLayout(daoAnagrafica2Layout);
        // Labels share one column, followed by a fixed 31-pixel gap and then a field column. In
        // that column, txtReport (188) and txtUser (147) keep fixed widths beside labels that
        // grow, and txtPrinter fills the whole width. txtNRep stays at 88 pixels, with a
        // zero-minimum gap after it that takes the slack instead.
        daoAnagrafica2Layout.setHorizontalGroup(
            daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14))
                .addGap(31, 31, 31)
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica2Layout.createSequentialGroup()
                        .addComponent(txtReport, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescReport, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE))
                    .addComponent(txtPrinter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica2Layout.createSequentialGroup()
                        .addComponent(txtNRep, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica2Layout.createSequentialGroup()
                        .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblNomeUtente, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Builds four baseline-aligned rows in the order user, report, number, printer, separated
        // by related gaps. Each field keeps its preferred height.
        daoAnagrafica2Layout.setVerticalGroup(
            daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblNomeUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtReport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescReport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtNRep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtPrinter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoAnagrafica2, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed from the groups above.
        pack();
    }
    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica2;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    /**
     * Linked to txtReport through SYS_REPORT_DEC; no column name is set on it.
     */
    private DaoLabel lblDescReport;
    private DaoLabel lblNomeUtente;
    /**
     * Third key part, SRU_PROG, entered as an integer.
     */
    private DaoEdit txtNRep;
    private DaoEdit txtPrinter;
    private DaoEdit txtReport;
    private DaoEdit txtUser;
    // End of variables declaration
}
