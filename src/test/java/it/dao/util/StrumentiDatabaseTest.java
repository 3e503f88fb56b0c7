/*
 * Drives the database tools of the main frame opened by avvia, and checks each result with SQL on
 * the frame's own connection. Each test opens a tool window by class name, fills its fields and
 * presses OK on the event thread, then polls with attendi until the work shows in the data or in
 * the window. Modal messages are answered by rispondi in a thread started before the action that
 * shows them. The migration helpers chain the schema-generation window with the connection-data
 * window. All tests share one frame and one database, so rows left by one test are visible to the
 * next.
 */
package it.dao.util;

import static it.dao.UiTest.*;
import static it.dao.util.StrumentiSupportoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;

import java.awt.Container;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Strumenti database dal menu su Derby embedded: creazione/aggiornamento tabelle
 * (DaoGenerateSchemas) e migrazione a PostgreSQL (DaoMigrateDbConnData), azzeramento
 * tabelle dell'azienda (DaoEmptyTable), copia righe fra aziende (DaoTransferTableDlg).
 */
public class StrumentiDatabaseTest {

  /**
   * Set once in avvio and shared by every test; conta and sql both run on its connection.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("strumentidb");
  }

  /**
   * Used with COUNT(*) and also with a single-column select, where the test expects the column's
   * value back, e.g. 41 for CN_COUNTER.
   */
  private static long conta(String sql) {
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }

  /**
   * Fails the test, with the statement as the message, when executeUpdate returns false.
   */
  private static void sql(String sql) {
    assertTrue(new DaoQuery(mf.getConnection(), sql).executeUpdate(), sql);
  }

  @Test
  public void aggiornaTabelleConCampoPersonalizzato() throws Exception {
    // un campo personalizzato su SYS_COUNTER: la tabella va ricreata conservando le righe
    sql("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ('0001', 'FATT', '', 'A', 41)");
    sql("INSERT INTO SYS_CUSTOMFIELD_T (SCF_TABLE) VALUES ('SYS_COUNTER')");
    sql("INSERT INTO SYS_CUSTOMFIELD_C (SCFC_TABLE, SCFC_NRIGA, SCFC_NOME, SCFC_TIPO, SCFC_DIMENSIONE, SCFC_DESCRIZIONE) VALUES ('SYS_COUNTER', 1, 'CN_NOTA', 'T', 20, 'Nota')");
    // Reset after the custom-field rows are inserted and before the generation window opens, so
    // the window does not start from schema state read earlier.
    DaoSingletonObjectProvider.resetApplicationSchemaContainer();

    Container dlg = apri(mf, "it.dao.util.DaoGenerateSchemas");
    foto(dlg, "generaSchemi");
    aggiornaTutte(dlg);

    // la riga c'e' ancora e il nuovo campo e' scrivibile
    sql("UPDATE SYS_COUNTER SET CN_NOTA = 'prova' WHERE CN_ID = 'FATT'");
    assertEquals(41L, conta("SELECT CN_COUNTER FROM SYS_COUNTER WHERE CN_ID = 'FATT' AND CN_NOTA = 'prova'"));
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin'"));
  }

  /** Righe che non entrano nella tabella generata: errore, e la tabella resta com'era, con la sua chiave primaria */
  @Test
  public void aggiornaTabellaConRigheNonCopiabili() throws Exception {
    // The column is widened so an 80-character name can be stored now, but the row cannot be
    // copied into the table regenerated from the schema, which is the error this test expects.
    sql("ALTER TABLE SYS_MODULE ALTER COLUMN MO_NAME SET DATA TYPE VARCHAR(100)");
    sql("INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('LUNGO', '" + "x".repeat(80) + "')");
    Container dlg = apri(mf, "it.dao.util.DaoGenerateSchemas");
    DaoMask mask = campo(dlg, "daoMask1");
    DaoTable tab = campo(dlg, "daoTable1");
    // Finds the SYS_MODULE row by scanning column 0 on the event thread; the loop has no bound, so
    // a missing table ends in an exception from getValueAt.
    int riga = edt(() -> {
      int r = 0;
      while (!"SYS_MODULE".equals(tab.getModel().getValueAt(r, 0)))
        r++;
      return r;
    });
    // The answering thread must be running before OK is clicked, because the error message is
    // modal and would block the click.
    Thread errore = aParte(() -> rispondi(JOptionPane.OK_OPTION, 30000));
    esegui(() -> {
      tab.setRowSelectionInterval(riga, riga);
      mask.getOkButton().doClick();
    });
    errore.join(30000);
    // An empty status cell plus a disabled OK button means the work is still running; both must
    // change before the status is read.
    attendi(() -> !"".equals(tab.getModel().getValueAt(riga, 2)) && mask.getOkButton().isEnabled(), 60000);
    assertEquals("Errore", edt(() -> tab.getModel().getValueAt(riga, 2)));
    esegui(() -> mask.getCancelButton().doClick());
    try {
      // Type 'P' counts primary-key constraints, so exactly one shows the table kept its key after
      // the failed rebuild.
      assertEquals(1L, conta("SELECT COUNT(*) FROM SYS.SYSCONSTRAINTS C, SYS.SYSTABLES T WHERE C.TABLEID = T.TABLEID AND T.TABLENAME = 'SYS_MODULE' AND C.TYPE = 'P'"));
      assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE = 'LUNGO'"));
    } finally {
      // Removed in finally so the long row cannot break later schema updates in the shared
      // database.
      sql("DELETE FROM SYS_MODULE WHERE MO_IDMODULE = 'LUNGO'");
    }
  }

  /** Migrazione di tutte le tabelle al database indicato nella maschera dei dati di connessione */
  private static void migra(String tipo, String server, String database, String utente, String password) throws Exception {
    aggiornaTutte(impostaMigrazione(tipo, server, database, utente, password));
  }

  /** Maschera di generazione con i dati di connessione della migrazione provati e confermati */
  private static Container impostaMigrazione(String tipo, String server, String database, String utente, String password) throws Exception {
    Container dlg = apri(mf, "it.dao.util.DaoGenerateSchemas");
    JButton migrazione = campo(dlg, "jButton1");
    // invokeLater lets the test go on to find the connection window that the click opens, instead
    // of waiting for it.
    SwingUtilities.invokeLater(() -> migrazione.doClick());
    Container conn = nuovaFinestra(mf, "it.dao.frame.DaoMigrateDbConnData", List.of());
    DaoCombobox cmbDriver = campo(conn, "cmbDriver");
    DaoEdit txtHost = campo(conn, "txtHost");
    DaoEdit txtNomeDb = campo(conn, "txtNomeDb");
    DaoEdit txtUtente = campo(conn, "txtUtente");
    JPasswordField txtPwd = campo(conn, "txtPwd");
    JButton test = campo(conn, "butTest");
    DaoMask maskConn = campo(conn, "daoMask1");
    esegui(() -> {
      cmbDriver.setValue(tipo);
      txtHost.setValue(server);
      txtNomeDb.setValue(database);
      txtUtente.setValue(utente);
      txtPwd.setText(password);
      // The connection is tested before OK; migrazioneADerbyDiRete relies on this test passing
      // while its server is still up.
      test.doClick();
      maskConn.getOkButton().doClick();
    });
    // The window closing is the sign that the connection data were accepted.
    attendi(() -> !conn.isShowing(), 10000);
    return dlg;
  }

  /** Le righe di SYS_MENU e l'utente admin sono sul database di destinazione */
  private static void controllaMigrazione(Connection dest, String schema) throws Exception {
    try (Statement st = dest.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + schema + ".SYS_MENU");
      rs.next();
      assertEquals(conta("SELECT COUNT(*) FROM SYS_MENU"), rs.getLong(1));
      rs = st.executeQuery("SELECT US_PWD FROM " + schema + ".SYS_USER WHERE US_ID = 'admin'");
      assertTrue(rs.next());
      // The admin password column must hold "admin" after the copy.
      assertEquals("admin", rs.getString(1));
    }
  }

  @Test
  public void migrazioneAPostgres() throws Exception {
    // Skipped, not failed, when no PostgreSQL server is configured.
    Assumptions.assumeTrue(pgDisponibile(), "PostgreSQL non indicato (DAO_PG_HOST)");
    pgNuovoDatabase("dao_migrazione");
    migra("P", pgServer(), "dao_migrazione", pg("user"), pg("password"));
    try (Connection pgc = pgConnessione("dao_migrazione")) {
      controllaMigrazione(pgc, "app");
      // funzioni di PostgreSQL create sul database di destinazione
      ResultSet rs = pgc.createStatement().executeQuery("SELECT app.ucase('abc')");
      rs.next();
      assertEquals("ABC", rs.getString(1));
    }
  }

  @Test
  public void migrazioneADerbyDiRete() throws Exception {
    int porta;
    // The socket is opened on port 0 and closed only to learn a free port for the Derby network
    // server.
    try (ServerSocket ss = new ServerSocket(0)) {
      porta = ss.getLocalPort();
    }
    NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), porta);
    server.start(null);
    Container dlg;
    try {
      // Derby starts asynchronously; ping is retried for up to 10 seconds until it answers.
      attendi(() -> {
        try {
          server.ping();
          return true;
        } catch (Exception ex) {
          return false;
        }
      }, 10000);
      // ";create=true" makes Derby create the database on the first connection; the later call
      // passes the plain name because the database already exists.
      migra("D", "127.0.0.1:" + porta, "migrazione;create=true", "app", "app");
      try (Connection dc = DriverManager.getConnection("jdbc:derby://127.0.0.1:" + porta + "/migrazione", "app", "app")) {
        controllaMigrazione(dc, "APP");
      }
      // The connection is tested here while the server is running, and the server is stopped in
      // finally, so the OK below must fail with a ConnectException.
      dlg = impostaMigrazione("D", "127.0.0.1:" + porta, "migrazione", "app", "app");
    } finally {
      server.shutdown();
    }
    // server fermato dopo la prova della connessione: l'errore e' mostrato
    DaoMask mask = campo(dlg, "daoMask1");
    esegui(() -> mask.getOkButton().doClick());
    // The error text is looked up as a label anywhere on the desktop pane.
    attendi(() -> cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Errore. java.net.ConnectException")) != null, 30000);
    esegui(() -> mask.getCancelButton().doClick());
  }

  @Test
  public void svuotaTabellaDellAzienda() throws Exception {
    sql("INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR) VALUES ('0001', 1, 'uno')");
    sql("INSERT INTO SYS_SCHEDULE (SH_FILTER, SH_ID, SH_DESCR) VALUES ('0002', 1, 'altra azienda')");

    // Opening DaoEmptyTable shows a warning first, so its answering thread starts before apri.
    Thread avviso = aParte(() -> rispondi(JOptionPane.OK_OPTION, 15000));
    Container f = apri(mf, "it.dao.util.DaoEmptyTable");
    avviso.join(15000);
    DaoJList<String> lista = campo(f, "daoJList1");
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> {
      lista.setSelectedValue("SYS_SCHEDULE", false);
      mask.getOkButton().doClick();
    });
    attendi(() -> !f.isShowing(), 10000);

    // Only rows of company 0001 are emptied; the 0002 row shows other companies are left alone.
    assertEquals(0L, conta("SELECT COUNT(*) FROM SYS_SCHEDULE WHERE SH_FILTER = '0001'"));
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_SCHEDULE WHERE SH_FILTER = '0002'"));
  }

  @Test
  public void copiaRigheFraAziende() throws Exception {
    // Counted before the insert, as the number of rows the copy must produce in company 0002.
    long righe = conta("SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = '0001'");
    sql("INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0002', 99, 'da sostituire', 'x')");

    Container f = apri(mf, "it.dao.util.DaoTransferTableDlg");
    DaoEdit sorgente = campo(f, "daoEdit1");
    DaoEdit destinazione = campo(f, "daoEdit2");
    DaoCombobox tabella = campo(f, "daoCombobox1");
    DaoCheckbox azzera = campo(f, "daoCheckbox1");
    assertEquals("0001", destinazione.getValue());
    esegui(() -> {
      sorgente.setValue("0001");
      destinazione.setValue("0002");
      tabella.setValue("SYS_SETUP");
      // "S" empties the destination before copying, which is why row 99 must disappear.
      azzera.setValue("S");
    });
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> mask.getOkButton().doClick());
    // When the destination count equals the source count, the copy has finished.
    attendi(() -> conta("SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = '0002'") == righe, 10000);
    assertEquals(0L, conta("SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = '0002' AND SU_ID = 99"));
    // Row 7 with value dd/MM/yyyy must have been copied from company 0001.
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_SETUP WHERE SU_FILTER = '0002' AND SU_ID = 7 AND SU_VALUE = 'dd/MM/yyyy'"));
  }
}
