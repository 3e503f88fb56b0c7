/*
 * A dialog that gathers JDBC connection parameters for a database migration, lets the user test
 * them and exposes the tested parameters through getters. The test button runs testConnessione. It
 * builds the driver class and URL from the combo choice, host and database name, opens and closes
 * a connection, and on success sets p_testedConnection. The mask's OK handler confirms only once
 * that flag is set, while cancel or the window close just dispose the dialog and leave p_confirmed
 * false. The caller shows the dialog, checks isConfirmed, then reads the getters, which report the
 * values captured by the latest test rather than the current field contents.
 */
package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Form di inserimento dei dati per la migrazione del database
 *
 *
 */
public class DaoMigrateDbConnData extends javax.swing.JDialog {

    /**
     * Indicatore di connessione testata
     */
    private boolean p_testedConnection = false;

    /**
     * Indicatore del driver
     */
    private String p_driver = "";

    /**
     * Indicatore dell'url di connessione
     */
    private String p_url = "";

    /**
     * Utente
     */
    private String p_user = "";

    /**
     * Password
     */
    private String p_pwd = "";

    /**
     * Tipo di db, come definito nelle costanti DRIVER_XXXX
     */
    private int p_tipo = 0;

    /**
     * Flag di conferma form
     */
    private boolean p_confirmed = false;

    /**
     * These are the values testConnessione stores in p_tipo and getTipoDb returns. p_tipo stays 0
     * until a test has run with one of the two combo codes.
     */
    public final static int DRIVER_DERBY = 1;
    public final static int DRIVER_POSTGRES = 2;

    /**
     * controllo Button di test connessione
     */
    private it.dao.beans.DaoButton butTest;

    /**
     * controllo DaoCombobox del tipo di db
     */
    private it.dao.beans.DaoCombobox cmbDriver;

    /**
     * Maschera principale
     */
    private it.dao.beans.DaoMask daoMask1;

    /**
     * Label del driver
     */
    private javax.swing.JLabel jLabel1;

    /**
     * Label del nome database
     */
    private javax.swing.JLabel jLabel2;

    /**
     * Label dell'utente
     */
    private javax.swing.JLabel jLabel3;

    /**
     * Label della password
     */
    private javax.swing.JLabel jLabel4;

    /**
     * Label dell'host
     */
    private javax.swing.JLabel jLabel5;

    /**
     * controllo DaoEdit dell'host
     */
    private it.dao.beans.DaoEdit txtHost;

    /**
     * controllo DaoEdit del db
     */
    private it.dao.beans.DaoEdit txtNomeDb;

    /**
     * controllo JPasswordField della pwd
     */
    private javax.swing.JPasswordField txtPwd;

    /**
     * controllo DaoEdit del user
     */
    private it.dao.beans.DaoEdit txtUtente;

    /**
     * Costruttore
     *
     * @param parent
     *            Finestra da utilizzare come contenitore
     * @param modal
     *            Flag di maschera modale
     */
    public DaoMigrateDbConnData(java.awt.Frame parent, boolean modal) {
        // With modal set to true, setVisible blocks the caller until the dialog is disposed, by a
        // confirmed OK, a cancel or the window close.
        super(parent, modal);
        initComponents();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbDriver = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        txtNomeDb = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        butTest = new it.dao.beans.DaoButton();
        txtUtente = new it.dao.beans.DaoEdit();
        txtPwd = new javax.swing.JPasswordField();
        jLabel5 = new javax.swing.JLabel();
        txtHost = new it.dao.beans.DaoEdit();

        // Closing the window disposes it without touching p_confirmed, so it counts as a cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Parametri connessione per migrazione database");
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

        jLabel1.setText("Tipo database");

        cmbDriver.setDbFieldName("TIPO");
        // Display names and stored values pair up by position: "PostgreSQL" maps to "P" and
        // "Apache Derby" to "D", the codes testConnessione branches on.
        cmbDriver.setListData(new String[]{"PostgreSQL", "Apache Derby"});
        cmbDriver.setListValue(new String[]{"P", "D"});

        jLabel2.setText("Nome database");

        txtNomeDb.setAllCaps(false);

        jLabel3.setText("Utente");

        jLabel4.setText("Password");

        butTest.setText("Test Connessione");
        butTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butTestActionPerformed(evt);
            }
        });

        txtUtente.setAllCaps(false);

        jLabel5.setText("Host e porta");

        txtHost.setAllCaps(false);
        // The host text goes into the URL verbatim between "//" and "/", so it has to carry the
        // port as well.
        txtHost.setPlaceHolder("es.: localhost:5432 oppure localhost:1527");

        // Labels form one column, followed by a 30-pixel gap and a second column where the fields
        // share one width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5))
                                        .addGap(30, 30, 30)
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(butTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cmbDriver, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                                                        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(txtPwd, GroupLayout.Alignment.LEADING).addComponent(txtUtente, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE).addComponent(txtNomeDb, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(txtHost, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE))
                                        .addContainerGap()));
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(cmbDriver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(txtHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtNomeDb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(butTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap()));

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to the layout's preferred sizes instead of a fixed size.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void butTestActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_butTestActionPerformed
        testConnessione();
    }// GEN-LAST:event_butTestActionPerformed

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }// GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
        // OK confirms only after a successful test; otherwise a message is shown and the dialog
        // stays open.
        if (p_testedConnection) {
            p_confirmed = true;
            dispose();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Testare la connessione prima di confermare.", 1, false, true);
        }
    }// GEN-LAST:event_daoMask1DaoEventAfterOk

    private void testConnessione() {
        // Every test reads all inputs afresh, so the getters afterwards reflect exactly what the
        // latest test used.
        String db = txtNomeDb.getString();
        String host = txtHost.getString();
        p_user = txtUtente.getString();
        // getPassword returns a char array, and String.valueOf turns it into the string passed to
        // DriverManager and returned by getPwd.
        p_pwd = String.valueOf(txtPwd.getPassword());
        if (cmbDriver.getValue().equals("P")) {
            p_driver = "org.postgresql.Driver";
            p_url = "jdbc:postgresql://" + host + "/" + db;
            p_tipo = DRIVER_POSTGRES;
        } else if (cmbDriver.getValue().equals("D")) {
            p_driver = "org.apache.derby.jdbc.ClientDriver";
            p_url = "jdbc:derby://" + host + "/" + db;
            p_tipo = DRIVER_DERBY;
        }
        try {
            // Loading the driver class by name makes it available to DriverManager. If the class
            // is not on the classpath, the ClassNotFoundException branch reports it.
            Class.forName(DaoString.getNotNullString(p_driver));
            // The connection is opened only to prove the parameters work and is closed at once, so
            // nothing stays open for the caller.
            Connection conn = DriverManager.getConnection(p_url, p_user, p_pwd);
            conn.close();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Connessione avvenuta con successo.", 3, false, true);
            // The flag is reached only if the open and the close both succeed. No branch in this
            // method clears it, so a later failing test leaves it set.
            p_testedConnection = true;
        } catch (SQLException ex) {
            // SQL failures and missing driver classes are reported through the main frame's
            // message, and the flag is not set.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (ClassNotFoundException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Restituisce il tipo di driver
     *
     * @return Driver
     */
    public String getDriver() {
        // Like the other getters, this returns the value from the latest test, or the empty
        // initial string if no test has run.
        return p_driver;
    }

    /**
     * Restituisce l'url del db
     *
     * @return Url
     */
    public String getUrl() {
        return p_url;
    }

    /**
     * Restituisce l'utente
     *
     * @return utente
     */
    public String getUser() {
        return p_user;
    }

    /**
     * Restituisce la password
     *
     * @return Password
     */
    public String getPwd() {
        return p_pwd;
    }

    /**
     * Restituisce il valore di conferma della dialog
     *
     * @return Flag di conferma
     */
    public boolean isConfirmed() {
        // True only when OK was pressed after a successful test.
        return p_confirmed;
    }

    /**
     * Restituisce il tipo di database da convertire, come da costanti DRIVER_XXX
     *
     * @return Tipo di database
     */
    public int getTipoDb() {
        return p_tipo;
    }
}
