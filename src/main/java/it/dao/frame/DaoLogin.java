/*
 * A modal login dialog that collects a user name, a password and a database name and hands them
 * back to the caller. A caller may preset any of the three through the setters, then calls
 * start(). start() copies the presets into the mask's edit fields and shows the dialog; because
 * the dialog is modal, setVisible blocks until the mask's OK or cancel handler disposes it. Those
 * handlers overwrite the three shared fields, with the typed values on OK or with nulls on cancel,
 * and start() then returns them as an array. The window's own close button does nothing, so the
 * dialog can only end through one of these two handlers.
 */
package it.dao.frame;

import it.dao.util.DaoClassInfo;

/**
 * Form di login da utilizzare in applicazioni basate sulle librerie DAO
 * 
 * 
 */
public class DaoLogin extends javax.swing.JDialog {

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = 1L;

    /**
     * Variabile con l'utente
     */
    private String p_user = "";

    /**
     * Variabile con la password
     */
    private String p_password = "";

    /**
     * Variabile con il nome del database
     */
    private String p_dbName = "";

    /*
     * Variable declaration - do not modify
     */
    /**
     * controllo DaoEdit dell'utente
     */
    private it.dao.beans.DaoEdit daoEdit1;

    /**
     * controllo DaoEdit del db
     */
    private it.dao.beans.DaoEdit daoEdit3;

    /**
     * Maschera principale
     */
    private it.dao.beans.DaoMask daoMask1;

    /**
     * Label dell'utente
     */
    private javax.swing.JLabel jLabel1;

    /**
     * Label della password
     */
    private javax.swing.JLabel jLabel2;

    /**
     * Label del database
     */
    private javax.swing.JLabel jLabel3;

    /**
     * controllo DaoEdit della password
     */
    private it.dao.beans.DaoEdit txtPwd;
    // End of variables declaration

    /**
     * Costruttore
     */
    public DaoLogin() {
        // A null owner with modal set to true gives a parentless modal dialog, which is what lets
        // start() block on setVisible until the dialog is disposed.
        super((java.awt.Frame) null, true);
        initComponents();

    }

    /**
     * Lancia la form di login
     * 
     * @return Array di String contenente al suo interno in posizione 1 utente, in 2
     *         password e in 3 nome del database
     */
    public String[] start() {
        // A preset database name is written into the database edit, and then that edit and its
        // label are hidden. The OK handler reads the name back from daoEdit3, so the preset has to
        // be stored there and not only in p_dbName.
        if (!p_dbName.equals("")) {
            DaoClassInfo.setDbFieldValue(daoEdit3, p_dbName);
            daoEdit3.setVisible(false);
            jLabel3.setVisible(false);
        }
        // Only non-empty presets are pushed into the edits; with empty ones the fields stay as
        // initComponents built them.
        if (p_user.length() > 0) {
            daoEdit1.setValue(p_user);
        }
        if (p_password.length() > 0) {
            // The real password is handed over through setPassword, while the visible value is a
            // fixed five-asterisk string, so the field shows neither the preset's content nor its
            // length.
            txtPwd.setPassword(p_password);
            txtPwd.setValue("*****");
        }
        // Execution waits here until daoMask1DaoEventAfterOk or daoMask1DaoEventCancel calls
        // dispose.
        setVisible(true);

        // Index 0 is the user, 1 the password and 2 the database name. After a cancel all three
        // are null. After OK they hold the field values with the user lowercased, so "ADMIN" comes
        // back as "admin".
        return new String[] { p_user, p_password, p_dbName };
    }

    /**
     * Permette di impostare il valore del database se si vuole passare una
     * variabile
     * 
     * @param dbName
     *            Nome del database
     */
    public void setDbName(String dbName) {
        // The setters only take effect if they are called before start(), which reads these fields
        // once before showing the dialog.
        p_dbName = dbName;
    }

    /**
     * Permette di settare il valore dell'utente se si vuole passare una variabile
     * 
     * @param user
     *            Utente da usare come nome di accesso al programma
     */
    public void setUser(String user) {
        p_user = user;
    }

    /**
     * Permette di settare il valore della password se si vuole passare una
     * variabile
     * 
     * @param passwd
     *            Password utilizzata per l'accesso al programma
     */
    public void setPassword(String passwd) {
        p_password = passwd;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the mask with three labelled edits for user, password and database. Each edit is
        // bound to a db field name ("user", "password", "dbname"), and the DaoClassInfo calls in
        // start() and in the OK handler read and write the edits through these names.
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        txtPwd = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoEdit3 = new it.dao.beans.DaoEdit();

        // The title-bar close does nothing. The user has to go through the mask's OK or cancel
        // events, the only places where the result fields are set.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Accesso");
        setResizable(false);

        daoMask1.setFirstComponentFocus(daoEdit1);
        daoMask1.setShowTopBar(false);
        // Of the seven mask events, only cancel and after-OK do anything; the rest are empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Utente");

        jLabel2.setText("Password");

        daoEdit1.setAllCaps(false);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("user");
        // The user name is capped at 20 characters, and the false flag on the next line keeps this
        // limit rather than taking one from the database.
        daoEdit1.setMaxLength(20);
        daoEdit1.setMaxLengthFromDb(false);

        txtPwd.setAllCaps(false);
        txtPwd.setDataType("TEXT");
        txtPwd.setDbFieldName("password");
        // Makes the edit a password entry, which pairs with the setPassword call in start().
        txtPwd.setPasswordField(true);

        jLabel3.setText("Data base");

        daoEdit3.setAllCaps(false);
        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("dbname");

        // Labels sit in a left column of shared width, with the edits to their right, and each
        // label and its edit share a baseline row.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(daoMask1Layout.createSequentialGroup().addContainerGap().add(daoMask1Layout
                        .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(txtPwd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(211, 211, 211)));
        daoMask1Layout
                .setVerticalGroup(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(daoMask1Layout.createSequentialGroup().addContainerGap().add(daoMask1Layout
                                .createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(txtPwd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(188, 188, 188)));

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The size is fixed at 230 by 165 pixels and the dialog is centred on screen. Since the
        // dialog is not resizable, any added row needs this size enlarged.
        setSize(new java.awt.Dimension(230, 165));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
        // All three edits are read back, including the database edit even when start() hid it.
        p_user = (String) DaoClassInfo.getDbFieldValue(daoEdit1);
        p_password = (String) DaoClassInfo.getDbFieldValue(txtPwd);
        p_dbName = (String) DaoClassInfo.getDbFieldValue(daoEdit3);

        // Only the user name is lowercased; the password and database name are returned as typed.
        p_user = p_user.toLowerCase();
        // Disposing the dialog releases the blocked setVisible in start(), which then returns
        // these values.
        dispose();
    }// GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
        /*
         * annullamento: utente, password e database tornano a null
         */
        p_user = null;
        // Nulls, unlike empty strings, let the caller of start() tell a cancel apart from an OK
        // with empty input.
        p_password = null;
        p_dbName = null;
        dispose();
    }// GEN-LAST:event_daoMask1DaoEventCancel
}
