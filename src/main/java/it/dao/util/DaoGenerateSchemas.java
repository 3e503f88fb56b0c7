/*
 * Shows the tables of the in-memory schema in a dialog and recreates the selected ones on the
 * current database, or copies them to a second database when migration is set up. The load event
 * fills the grid from the schema container, and the toolbar button stores the migration connection
 * data in fields. On Ok, the dialog opens a fresh connection, sets its schema and turns autocommit
 * off, then calls generate. Generate runs a SwingWorker that processes each selected row, writes a
 * status into the grid and rebuilds the views. Its done step commits or rolls back and then
 * restores autocommit on the same shared p_connection.
 */
package it.dao.util;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoMigrateDbConnData;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.table.DaoVectorTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Generatore via interfaccia grafica delle tabelle della base dati in base allo schema contenuto in memoria.
 * <p>
 * Dall'interfaccia &egrave; possibile selezionare le tabelle da generare che hanno uno schema logico presente in memoria.
 * Al termine della generazione vengono ricreate le viste.
 * <p>
 * L'interfaccia consente di eseguire una migrazione dei dati e della struttura delle tabelle da un database ad un altro.
 */
public class DaoGenerateSchemas extends JDialog {

    public static final long serialVersionUID = 1L;
    /**
     * Filled by the load event from the application schema container and read by the worker to get
     * each table's definition.
     */
    private DaoSchemaTableContainer p_schema = null;
    /**
     * Taken from the mask on load and then replaced in the Ok handler; the replacement is the
     * connection whose transaction the worker's done step commits or rolls back.
     */
    private Connection p_connection;
    /**
     * Set to true only when the migration dialog is confirmed; nothing in this class sets it back,
     * so once set, every later run in this dialog migrates.
     */
    private boolean p_migrate = false;
    private String p_migDriver = "";
    private String p_migUrl = "";
    private String p_migUser = "";
    private String p_migPwd = "";
    /**
     * Compared with 1 and 2 when opening the migration connection, and with
     * DaoMigrateDbConnData.DRIVER_POSTGRES to decide on the extra functions.
     */
    private int p_migTipoDb = 0;
    private DaoCheckbox chkErrori;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;

    /**
     * Crea la finestra per l'aggiornamento delle strutture delle tabelle in base al file dello schema (che deve essere caricato).
     *
     * @param parent Finestra principale dell'applicazione.
     * @param modal  boolean Modalit&agrave; della finestra.
     */
    public DaoGenerateSchemas(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        chkErrori = new DaoCheckbox();
        // The window's close box does nothing, so the only way out is the mask's Cancel, which
        // calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        jToolBar1.setRollover(true);
        jButton1.setText("Migrazione Database");
        jButton1.setToolTipText("Imposta la connessione per la migrazione ad altro database");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);
        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);
        daoMask1.setCaptionCancel(DaoSingletonObjectProvider.getLangUtil().getRes("Chiudi"));
        daoMask1.setCaptionOk(DaoSingletonObjectProvider.getLangUtil().getRes("Esegui"));
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Manutenzione Tabelle"));
        daoMask1.setFirstComponentFocus(daoTable1);
        daoMask1.setShowTopBar(false);
        // Only the Cancel, Load and AfterOk events are forwarded to handlers; the other events are
        // deliberately empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}

            public void daoEventReady(DaoMaskEventReady evt) {}
        });
        // Placeholder model with four empty rows and no columns; the load event replaces it with
        // the real table list.
        daoTable1.setModel(new DefaultTableModel(
                new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]},
                new String[]{}));
        jScrollPane1.setViewportView(daoTable1);
        chkErrori.setText("Blocca su errori");
        // The checkbox stores "S" or "N"; the Ok handler passes true to generate when the value
        // equals "S", so errors stop the run.
        chkErrori.setValueSelected("S");
        chkErrori.setValueUnselected("N");
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)
                .add(daoMask1Layout.createSequentialGroup().add(chkErrori, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoMask1Layout.createSequentialGroup().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).add(5, 5, 5).add(chkErrori, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        setSize(new Dimension(666, 489));
        setLocationRelativeTo(null);
    }

    /**
     * Closes the mask's connection and asks the main frame for a new one. When the main frame has
     * a non-empty schema, it sets it with SET SCHEMA for source types 10 and 11, or with
     * search_path for type 14; any other type gets no statement. An SQLException shows a message
     * and returns before any generation starts.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        DaoJMainFrame mn = daoMask1.getMainFrame();
        try {
            p_connection.close();
            p_connection = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();
            if (!mn.getSchema().equals("")) {
                if (mn.getTipoFonte() == 10 || mn.getTipoFonte() == 11) {
                    DaoQuery dq = new DaoQuery(p_connection, "SET SCHEMA " + mn.getSchema());
                    dq.executeUpdate();
                } else if (mn.getTipoFonte() == 14) {
                    DaoQuery dq = new DaoQuery(p_connection, "SET search_path = " + mn.getSchema() + ";");
                    dq.executeUpdate();
                }
            }
            // The main frame is given the new connection, so it and this dialog share the same
            // transaction during generation.
            mn.setConnection(p_connection);
        } catch (SQLException sqle) {
            JOptionPane.showMessageDialog(mn, sqle.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // conferma o annullamento della transazione alla fine della generazione (done)
        if (DaoTransaction.setAutocommitOff(p_connection)) {
            // If autocommit cannot be turned off, generate is not called and nothing is processed.
            generate(chkErrori.getValue().equals("S"));
        }
    }

    /**
     * Builds one row per schema table with the name, the description, and empty "Stato" and
     * "N.Rec." cells that the generation fills later. All rows end up selected, so by default
     * every table is processed.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        p_connection = daoMask1.getConnection();
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        p_schema = aplSch.getSchemaContainer();
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // This single-row selection is overridden by the selectAll call below.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_ALL_COLUMNS);
        daoTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        String[] tablenames = p_schema.getTableNameArray();
        int z;
        int numelem = tablenames.length;
        Vector<Object[]> tables = new Vector<>();
        DaoSchemaTable tbl;
        for (z = 0; z < numelem; z++) {
            tbl = p_schema.getTable(tablenames[z]);
            tables.add(new String[]{tbl.getTableName(), tbl.getTableDescription(), "", ""});
        }
        DaoVectorTableModel model = new DaoVectorTableModel(tables);
        model.setColumnsName(new String[]{DaoSingletonObjectProvider.getLangUtil().getRes("Tabella"), DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"), DaoSingletonObjectProvider.getLangUtil().getRes("Stato"), DaoSingletonObjectProvider.getLangUtil().getRes("N.Rec.")});
        daoTable1.setModel(model);
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(200);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(450);
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
        daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
        daoTable1.selectAll();

        // When other users are logged in, the dialog shows a warning and disables saving.
        // invokeLater queues this on the event thread, so it runs after this handler returns.
        if (daoMask1.getMainFrame().getLoggedUserCount() > 1) {
            SwingUtilities.invokeLater(() -> {
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Altri utenti attivi") + "!",
                        DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
                daoMask1.setEnableSave(false);
            });
        }
        // Each load resets the checkbox to stop on errors.
        chkErrori.setValue("S");
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * The migration dialog is modal, so isConfirmed is read after the user closes it. If it is not
     * confirmed, any earlier migration settings stay in place.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        DaoMigrateDbConnData mig = new DaoMigrateDbConnData(DaoSingletonObjectProvider.getJMainFrame(), true);
        mig.setVisible(true);
        if (mig.isConfirmed()) {
            p_migrate = true;
            p_migDriver = mig.getDriver();
            p_migUrl = mig.getUrl();
            p_migUser = mig.getUser();
            p_migPwd = mig.getPwd();
            p_migTipoDb = mig.getTipoDb();
        }
    }

    /**
     * Does the table work off the event thread. Ok and Cancel are disabled until done re-enables
     * them, so a second run or a close cannot start in the meantime.
     */
    private void generate(final boolean stopOnError) {
        SwingWorker worker = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                DaoJMainFrame mf = daoMask1.getMainFrame();
                // Without migration, the views on the current database are dropped before the
                // tables are regenerated and created again after the loop.
                if (!p_migrate)
                    mf.dropAllView();
                Connection migConnection = null;
                if (p_migrate) {
                    migConnection = getMigrateConnection();
                }
                int z;
                String tblName = "";
                boolean okProcess;
                // The selection is read once at the start. Each row index goes to
                // DaoSchemaGenerateTable.generate together with the grid, so the grid can be
                // updated per row.
                int[] rows = daoTable1.getSelectedRows();
                for (z = 0; z < rows.length; z++) {
                    tblName = (String) daoTable1.getModel().getValueAt(rows[z], 0);
                    // The two calls differ only in the migration connection and the database type;
                    // without migration these are null and 0.
                    if (!p_migrate)
                        okProcess = DaoSchemaGenerateTable.generate(p_connection, mf.getCatalog(), mf.getSchema(), p_schema, tblName, false, daoTable1, rows[z], null, stopOnError, null, 0, null, true);
                    else
                        okProcess = DaoSchemaGenerateTable.generate(p_connection, mf.getCatalog(), mf.getSchema(), p_schema, tblName, false, daoTable1, rows[z], null, stopOnError, migConnection, p_migTipoDb, null, true);
                    // Column 2 is the "Stato" column; it gets "Ok" or "Errore" for each processed
                    // table.
                    if (okProcess)
                        daoTable1.getModel().setValueAt(DaoSingletonObjectProvider.getLangUtil().getRes("Ok"), rows[z], 2);
                    else
                        daoTable1.getModel().setValueAt(DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), rows[z], 2);
                    daoTable1.repaint();
                }
                if (!p_migrate) {
                    mf.createAllView(p_connection);
                    // Source type 14 also gets the two helper SQL functions on the current
                    // connection, after the views are created.
                    if (DaoSingletonObjectProvider.getJMainFrame().getTipoFonte() == 14)
                        createPostgresSpecifics(p_connection);
                }
                if (p_migrate) {
                    // Creo le funzioni prima delle viste che potrebbero farvi riferimento
                    if (migConnection != null) {
                        if (p_migTipoDb == DaoMigrateDbConnData.DRIVER_POSTGRES)
                            createPostgresSpecifics(migConnection);
                        mf.createAllView(migConnection);
                        migConnection.close();
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread, so the buttons are re-enabled here whether the
                // background work succeeded or failed.
                daoMask1.getOkButton().setEnabled(true);
                daoMask1.getCancelButton().setEnabled(true);
                // get rethrows any exception from doInBackground wrapped in an ExecutionException,
                // which is why the catch reports the cause when there is one.
                try {
                    get();
                    // A failed commit falls back to a rollback, so the run still ends with the
                    // transaction closed.
                    if (!DaoTransaction.commit(p_connection))
                        DaoTransaction.rollback(p_connection);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, false);
                } catch (Exception ex) {
                    DaoTransaction.rollback(p_connection);
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), JOptionPane.ERROR_MESSAGE, false, true);
                }
                // Autocommit is turned back on in both the success and the error path, undoing the
                // change made before generate was called.
                DaoTransaction.setAutocommitOn(p_connection);
            }
        };
        daoMask1.getOkButton().setEnabled(false);
        daoMask1.getCancelButton().setEnabled(false);
        worker.execute();
    }

    /**
     * Creates two SQL functions in the app schema on the given connection. Because they use CREATE
     * OR REPLACE, repeated runs overwrite the functions instead of failing on an existing name.
     */
    private void createPostgresSpecifics(Connection conn) {
        DaoQuery dq;
        dq = new DaoQuery(conn, "CREATE OR REPLACE FUNCTION app.ucase(text) RETURNS text AS ' select upper($1) ' LANGUAGE sql VOLATILE COST 100;");
        dq.executeCommand();
        dq = new DaoQuery(conn, "CREATE OR REPLACE FUNCTION app.month(date) RETURNS double precision AS ' select extract(MONTH FROM $1) ' LANGUAGE sql VOLATILE COST 100;");
        dq.executeCommand();
    }

    /**
     * Apre e restituisce la connessione al database impostato per la migrazione.
     *
     * @return java.sql.Connection Connessione al database di migrazione
     * @throws Exception
     */
    public java.sql.Connection getMigrateConnection() throws Exception {
        // The driver class is loaded by name before DriverManager opens the connection. Type 1
        // sets the schema to APP, type 2 sets search_path to app, and any other type leaves the
        // default. The caller must close the returned connection; the worker does so after
        // creating the views.
        Class.forName(p_migDriver);
        Connection conn = DriverManager.getConnection(p_migUrl, p_migUser, p_migPwd);
        if (p_migTipoDb == 1) {
            DaoQuery dq = new DaoQuery(conn, "SET SCHEMA APP");
            dq.executeUpdate();
        } else if (p_migTipoDb == 2) {
            DaoQuery dq = new DaoQuery(conn, "SET search_path = app;");
            dq.executeUpdate();
        }
        return conn;
    }
}
