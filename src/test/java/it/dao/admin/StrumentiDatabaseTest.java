/*
 * Drives the database administration masks against an embedded Derby database and checks their
 * effects in the database or on disk. A single main frame is started once for the whole class and
 * every test reuses its connection, so tables, schemas and rows created by one test are still
 * there for the others. Each test opens a mask by class name, fills fields found by component
 * name, confirms, and waits for the mask to close before asserting, so the checks run after the
 * work has ended. The conta helper reads any query that returns one number.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoShowData;
import it.dao.frame.DaoTextEditor;
import it.dao.util.DaoDerbyBackup;
import it.dao.util.DaoDumpDb;

import java.awt.Container;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Strumenti di amministrazione del database dal menu, su Derby embedded: backup,
 * verifica e compattazione, dump SQL nell'editor di testo, aiuto PostgreSQL
 * (rifiutato su Derby; righe wbcopy).
 */
public class StrumentiDatabaseTest {

  /**
   * The same name starts the frame and names the database folder inside the backup directory and
   * the zip, so the backup checks depend on it.
   */
  private static final String DB = "strumentiadmin";
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    // Runs once for the class; all tests share this frame and its database.
    mf = avvia(DB);
  }

  private static long conta(String sql) {
    // Used both for COUNT(*) and for the page SUM in the compaction test, so the query must return
    // a single numeric value.
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }

  @Test
  public void backupDerby() throws Exception {
    // cartella di destinazione che e' un file: solo il messaggio d'errore
    File intralcio = new File(System.getProperty("user.dir"), "intralcio");
    // createNewFile leaves an existing file as it is, so a repeated run still finds a plain file
    // where the mask expects a folder.
    intralcio.createNewFile();
    Container e = apri(mf, "it.dao.admin.DaoAdminDerbyBackup");
    DaoEdit percorso = campo(e, "txtPath");
    DaoEdit errato = campo(e, "txtName");
    DaoMask maskErrata = campo(e, "daoMask1");
    // The first attempt points the destination at that file, so the backup must fail.
    esegui(() -> {
      percorso.setValue(intralcio.getPath());
      errato.setValue("errato");
      maskErrata.getOkButton().doClick();
    });
    // Waits up to 30 seconds for the mask to close; the label checks below assume it closes once
    // the attempt has ended.
    attendi(() -> !e.isShowing(), 30000);
    pausa();
    // The failure label must exist and the success label must not, so a run that reported both
    // would fail here.
    assertNotNull(edt(() -> cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Backup non eseguito"))));
    assertNull(edt(() -> cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Backup eseguito"))));

    // A new mask is opened because the first one has closed; only the name is set, leaving the
    // path at its default.
    Container f = apri(mf, "it.dao.admin.DaoAdminDerbyBackup");
    DaoEdit nome = campo(f, "txtName");
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> {
      nome.setValue("prova");
      mask.getOkButton().doClick();
    });
    attendi(() -> !f.isShowing(), 30000);

    // percorso predefinito backups/ nella cartella di lavoro: la copia si apre come database
    File copia = new File(System.getProperty("user.dir"), "backups/prova/" + DB);
    // service.properties marks a Derby database folder, and the copy is then opened over JDBC to
    // read the admin user back.
    assertTrue(new File(copia, "service.properties").isFile());
    try (Connection c = DriverManager.getConnection("jdbc:derby:" + copia.getAbsolutePath(), "app", "app")) {
      ResultSet rs = c.createStatement().executeQuery("SELECT US_PWD FROM APP.SYS_USER WHERE US_ID = 'admin'");
      assertTrue(rs.next());
      assertEquals("admin", rs.getString(1));
    }
    // Derby reports a successful shutdown by throwing SQLException, so the exception is expected;
    // shutting down releases the copy's files.
    try {
      DriverManager.getConnection("jdbc:derby:" + copia.getAbsolutePath() + ";shutdown=true");
    } catch (java.sql.SQLException ex) {
      // chiusura del database
    }

    // backup compresso: zip con la cartella del backup, cartella eliminata
    DaoDerbyBackup.backup(null, "compresso", true);
    // The zip keeps the backup folder as its top-level entry, so the entry path is
    // compresso/DB/service.properties.
    File zip = new File(System.getProperty("user.dir"), "backups/compresso.zip");
    assertFalse(new File(System.getProperty("user.dir"), "backups/compresso").exists());
    try (ZipFile z = new ZipFile(zip)) {
      assertNotNull(z.getEntry("compresso/" + DB + "/service.properties"));
    }
  }

  @Test
  public void verificaTabelleDerby() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminDerbyTools");
    JButton verifica = campo(f, "cmdVerifica");
    // On Derby the verify command is enabled and the PostgreSQL compaction command is disabled.
    assertTrue(verifica.isEnabled());
    assertFalse(((JButton) campo(f, "cmdCompattaPSQL")).isEnabled());
    // The answering thread starts before the click because the confirmation is modal; it answers
    // YES within 10 seconds.
    aParte(() -> rispondi(JOptionPane.YES_OPTION, 10000));
    // invokeLater keeps the test thread free while the modal confirmation waits for its answer.
    SwingUtilities.invokeLater(() -> verifica.doClick());
    DaoShowData griglia = nuovaFinestra(mf, "it.dao.frame.DaoShowData", List.of());
    foto(griglia, "verificaDerby");
    Vector<Object[]> righe = edt(() -> griglia.getData());
    boolean sysUser = false;
    // Each row holds schema, table and check result in columns 0, 1 and 2.
    for (Object[] r : righe) {
      // The check result must read 1 for every table; the failure message names the table as
      // schema.table.
      assertEquals("1", String.valueOf(r[2]).trim(), r[0] + "." + r[1]);
      sysUser |= "APP".equals(r[0]) && "SYS_USER".equals(r[1]);
    }
    // Keeps an empty grid from passing the loop: APP.SYS_USER must be among the checked tables.
    assertTrue(sysUser);
    esegui(() -> griglia.dispose());
    // Closing the result grid must also close the tools mask.
    attendi(() -> !f.isShowing(), 10000);
  }

  @Test
  public void compattaTabelleDerby() throws Exception {
    // Total pages of SYS_LOCK, allocated plus free, read from Derby's SPACE_TABLE diagnostic table
    // function.
    String pagine = "SELECT SUM(NUMALLOCATEDPAGES + NUMFREEPAGES) FROM TABLE (SYSCS_DIAG.SPACE_TABLE('APP', 'SYS_LOCK')) T";
    DaoQuery ins = new DaoQuery(mf.getConnection(), "INSERT INTO SYS_LOCK (LK_KEY, LK_USER) VALUES (?, 'admin')");
    // 2000 rows of about 205 characters each spread the table over many pages.
    for (int z = 0; z < 2000; z++) {
      // The loop counter keeps each key different, for example 0- followed by 200 x for z = 0.
      ins.addParameter(1, z + "-" + "x".repeat(200));
      ins.executeUpdate();
    }
    new DaoQuery(mf.getConnection(), "DELETE FROM SYS_LOCK").executeUpdate();
    // Measured after the DELETE, so the count still includes the pages the deleted rows occupied.
    long prima = conta(pagine);

    Container f = apri(mf, "it.dao.admin.DaoAdminDerbyTools");
    JButton compatta = campo(f, "cmdCompatta");
    // Same pattern as the verify test: the answer to the confirmation is ready before the click is
    // queued.
    aParte(() -> rispondi(JOptionPane.YES_OPTION, 10000));
    SwingUtilities.invokeLater(() -> compatta.doClick());
    attendi(() -> !f.isShowing(), 60000);

    // le pagine dei dati cancellati tornano al sistema
    long dopo = conta(pagine);
    // Needs more than a fourfold shrink; with 400 pages before, dopo must be at most 99, since
    // prima / 4 is integer division.
    assertTrue(dopo < prima / 4, "pagine prima " + prima + ", dopo " + dopo);
  }

  @Test
  public void dumpSqlNellEditor() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminDumpDb");
    // Fields are addressed by their component names as they stand.
    DaoEdit filtro = campo(f, "daoEdit4");
    DaoEdit fineRiga = campo(f, "daoEdit5");
    DaoMask mask = campo(f, "daoMask1");
    // The schema field must default to APP.
    assertEquals("APP", ((DaoEdit) campo(f, "daoEdit3")).getValue());
    esegui(() -> {
      // The table filter limits the dump to SYS_USER, and the row end ; is what ricreaInCopia
      // splits on.
      filtro.setValue("SYS_USER");
      fineRiga.setValue(";");
      mask.getOkButton().doClick();
    });
    DaoTextEditor editor = nuovaFinestra(mf, "it.dao.frame.DaoTextEditor", List.of());
    foto(editor, "dump");
    String testo = edt(() -> editor.getText());
    esegui(() -> editor.dispose());

    // il testo ricrea la tabella con le sue righe in un altro schema
    try (Statement st = mf.getConnection().createStatement()) {
      // COPIA is created once here and reused by the PREZZI and BINARI checks below; CREATE SCHEMA
      // fails if it already exists.
      st.executeUpdate("CREATE SCHEMA COPIA");
    }
    // SYS_USER is recreated in COPIA from the editor text alone.
    ricreaInCopia(testo);
    assertTrue(testo.contains("CREATE TABLE SYS_USER ("), testo);
    // Same row count in both schemas, plus the admin row with its password.
    assertEquals(conta("SELECT COUNT(*) FROM APP.SYS_USER"), conta("SELECT COUNT(*) FROM COPIA.SYS_USER"));
    assertEquals(1L, conta("SELECT COUNT(*) FROM COPIA.SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'admin'"));

    // decimali con la loro scala e date-ora fra apici: la copia ha gli stessi valori
    DaoDumpDb dump = new DaoDumpDb();
    // The same dump object is reused for the next tables, with ; as the row end so ricreaInCopia
    // can split its output.
    dump.setRowEndChar(";");
    dump.setCreateTable(true);
    dump.setInsertInto(true);
    try (Statement st = mf.getConnection().createStatement()) {
      st.executeUpdate("CREATE TABLE APP.PREZZI (ID INTEGER, PREZZO DECIMAL(15,2), AGGIORNATO TIMESTAMP)");
      st.executeUpdate("INSERT INTO APP.PREZZI VALUES (1, 12.34, '2024-01-01 10:00:00')");
    }
    // Schema APP and table PREZZI limit this dump to the one table just created.
    String prezzi = dump.dumpDB(mf.getConnection(), "", null, "APP", "PREZZI");
    ricreaInCopia(prezzi);
    // The dump text is the assertion message, so a failure shows the statements that were run.
    assertEquals(1L, conta("SELECT COUNT(*) FROM COPIA.PREZZI WHERE PREZZO = 12.34 AND AGGIORNATO = TIMESTAMP('2024-01-01 10:00:00')"), prezzi);
    // senza schema, la tabella omonima di APP e COPIA ha le colonne di una sola
    String omonime = dump.dumpDB(mf.getConnection(), "", null, null, "PREZZI");
    // split returns one more piece than there are matches, so length - 1 counts the PREZZO DECIMAL
    // column definitions; both APP.PREZZI and COPIA.PREZZI exist by now, and exactly one must
    // appear.
    assertEquals(1, omonime.split("PREZZO DECIMAL").length - 1, omonime);

    // dati binari: la copia ha gli stessi byte
    try (Statement st = mf.getConnection().createStatement()) {
      // COPIA.BINARI is created by hand because the dump below is made with setCreateTable(false)
      // and holds only the INSERT.
      st.executeUpdate("CREATE TABLE APP.BINARI (DATI VARCHAR(4) FOR BIT DATA)");
      st.executeUpdate("INSERT INTO APP.BINARI VALUES (X'CAFE')");
      st.executeUpdate("CREATE TABLE COPIA.BINARI (DATI VARCHAR(4) FOR BIT DATA)");
    }
    dump.setCreateTable(false);
    String binari = dump.dumpDB(mf.getConnection(), "", null, "APP", "BINARI");
    ricreaInCopia(binari);
    assertEquals(1L, conta("SELECT COUNT(*) FROM COPIA.BINARI WHERE DATI = X'CAFE'"), binari);
  }

  /** Esegue nello schema COPIA le istruzioni CREATE TABLE e INSERT di un dump */
  private static void ricreaInCopia(String dump) throws Exception {
    // Changes the current schema of the shared connection, which the other tests also use.
    try (Statement st = mf.getConnection().createStatement()) {
      // Unqualified CREATE TABLE and INSERT statements from the dump land in COPIA; the finally
      // block restores APP even if a statement fails.
      st.executeUpdate("SET SCHEMA COPIA");
      try {
        // Statements are separated by ; and a newline; any piece that does not start with CREATE
        // TABLE or INSERT is skipped.
        for (String istr : dump.split(";\n"))
          if (istr.trim().startsWith("CREATE TABLE") || istr.trim().startsWith("INSERT"))
            st.executeUpdate(istr.trim());
      } finally {
        st.executeUpdate("SET SCHEMA APP");
      }
    }
  }

  @Test
  public void aiutoPostgresSuDerby() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminScriptPostgres");
    JButton genera = campo(f, "daoButton1");
    DaoEditArea righe = campo(f, "txtScript1");
    esegui(() -> genera.doClick());
    String script = edt(() -> righe.getText());
    // Counts only the base tables (type T) of schema APP, including those added by the other
    // tests.
    long tabelle = conta("SELECT COUNT(*) FROM SYS.SYSTABLES T, SYS.SYSSCHEMAS S WHERE T.SCHEMAID = S.SCHEMAID AND S.SCHEMANAME = 'APP' AND T.TABLETYPE = 'T'");
    // The script holds one line per table, so its line count equals the table count.
    assertEquals(tabelle, script.split("\n").length);
    assertTrue(script.contains("wbcopy -sourceprofile=source -targetprofile=dest -sourcetable=APP.SYS_USER "), script);

    // lo script si esegue solo su PostgreSQL
    Thread risposta = aParte(() -> rispondi(JOptionPane.OK_OPTION, 10000));
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> mask.getOkButton().doClick());
    // If no message appeared, the answering thread would still be waiting after the join and the
    // isAlive check fails.
    risposta.join(10000);
    assertFalse(risposta.isAlive());
    // The script is refused on Derby, so the mask stays open and is closed with Cancel.
    assertTrue(f.isShowing());
    esegui(() -> mask.getCancelButton().doClick());
  }
}
