/*
 * Shows a modal dialog that collects the old password, a new one and its repetition for the user
 * set with setUser. Before OK is accepted, it counts SYS_USER rows matching that user id and old
 * password, then compares the new and repeated values. On success it keeps the new password in
 * p_newPwd, raises p_executeChange and disposes; the dialog itself stores nothing in the database.
 * On either failure it shows an error, cancels the OK event and moves focus back to the field to
 * retype. The caller reads isExecuteChange() and getNewPwd() once the dialog is gone.
 */
package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

public class DaoChangePwd extends javax.swing.JDialog {

    /**
     * User id bound into the check query; it must be set before the user presses OK.
     */
    private String p_user;
    /**
     * Filled only when both checks pass, unless a caller sets it directly.
     */
    private String p_newPwd;
    /**
     * Stays false on cancel, on window close and on every failed check, so the caller should use
     * p_newPwd only when this is true.
     */
    private boolean p_executeChange = false;
    private DaoMask daoMask1;
    private DaoMask daoMask2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPasswordField txtNewPwd;
    private JPasswordField txtOldPwd;
    private JPasswordField txtRepeatPwd;


    /** Creates new form DaoChangePwd */
    public DaoChangePwd(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        daoMask2 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtOldPwd = new javax.swing.JPasswordField();
        txtNewPwd = new javax.swing.JPasswordField();
        txtRepeatPwd = new javax.swing.JPasswordField();

        // Closing the window just disposes it, leaving p_executeChange false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask2.setAutoCenter(true);
        daoMask2.setContainerTitle(it.dao.util.DaoSingletonObjectProvider.getLangUtil().getRes( "Reimpostazione password" ));
        // The cursor starts on the old-password field.
        daoMask2.setFirstComponentFocus(txtOldPwd);
        // Only the before-OK and cancel events are handled; validating in before-OK lets a failed
        // check cancel the OK.
        daoMask2.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                daoMask2DaoEventBeforeOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText(it.dao.util.DaoSingletonObjectProvider.getLangUtil().getRes( "Vecchia password" ));

        jLabel2.setText(it.dao.util.DaoSingletonObjectProvider.getLangUtil().getRes( "Nuova password" ));

        jLabel3.setText(it.dao.util.DaoSingletonObjectProvider.getLangUtil().getRes( "Ripeti password" ));

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1))
                .addGap(30, 30, 30)
                .addGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtOldPwd)
                    .addComponent(txtNewPwd, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                    .addComponent(txtRepeatPwd, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                .addContainerGap(198, Short.MAX_VALUE))
        );
        daoMask2Layout.setVerticalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtOldPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtNewPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtRepeatPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask2, java.awt.BorderLayout.CENTER);

        pack();
        // Passing null centers the dialog on the screen rather than on the parent.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

private void daoMask2DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
    // Cancel leaves p_executeChange as it was, so the caller sees no change request.
    dispose();
}

/**
 * The checks run in order: a wrong old password stops before the new values are compared, so only
 * one error shows at a time.
 */
private void daoMask2DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
    // prima di aggiornare la password controlla quella vecchia
    DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getConnection(), "SELECT COUNT(US_ID) FROM SYS_USER WHERE US_ID = ? AND US_PWD = ? ");
    // Parameters bind by position, 1 to the user id and 2 to the old password, converted from the
    // field's char array to a String.
    dq.addParameter(1, p_user);
    dq.addParameter(2, String.valueOf(txtOldPwd.getPassword()));
    // A count above zero means some row has this id and password; a wrong id and a wrong password
    // both give 0 and the same message.
    if (dq.getCountFromQuery() > 0) {
        // controlla confronto tra nuova e ripeti password
        if (String.valueOf(txtNewPwd.getPassword()).equals(String.valueOf(txtRepeatPwd.getPassword()))) {
            // conferma modifica password
            p_newPwd = String.valueOf(txtNewPwd.getPassword());
            // The flag is set before dispose() so it is already true when the caller resumes.
            p_executeChange = true;
            dispose();
        } else {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoSingletonObjectProvider.getLangUtil().getRes( "Password non corrispondenti" ), DaoSingletonObjectProvider.getLangUtil().getRes( "Errore" ), JOptionPane.ERROR_MESSAGE);
            // Marks the OK event as cancelled; dispose() is not called, so the dialog stays open
            // for another try, e.g. new "abc" against repeat "abd".
            evt.setCancelEvent(true);
            // Focus returns to the new-password field so both values can be retyped.
            DaoClassInfo.requestFocus(txtNewPwd);
        }
    } else {
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoSingletonObjectProvider.getLangUtil().getRes( "Vecchia password errata!" ), DaoSingletonObjectProvider.getLangUtil().getRes( "Errore" ), JOptionPane.ERROR_MESSAGE);
        evt.setCancelEvent(true);
        // Focus returns to the old-password field, the value that failed the query.
        DaoClassInfo.requestFocus(txtOldPwd);
    }
}

    public String getUser() {
        return p_user;
    }

    public void setUser(String user) {
        p_user = user;
    }

    public String getNewPwd() {
        return p_newPwd;
    }

    public void setNewPwd(String newPwd) {
        p_newPwd = newPwd;
    }

    /**
     * True only after both checks passed, or if a caller set it through the setter.
     */
    public boolean isExecuteChange() {
        return p_executeChange;
    }

    public void setExecuteChange(boolean executeChange) {
        p_executeChange = executeChange;
    }
}
