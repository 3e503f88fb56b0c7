/*
 * Starts a fresh "utildb" program through AmbienteTest.avviaNuovo inside edt and keeps its frame
 * and connection in static fields. After start it calls chiudiMessaggi, and nessunMessaggio runs
 * after every test and requires messaggiChiusi to return an empty list. Each test works on the
 * live database: DaoCounter series, DaoAppLoggerDb rows, DaoListDb.saveData by key, and a
 * DaoDerbyBackup zip that is extracted and restored into a new Derby database.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.log.DaoAppLoggerDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Utilita' che lavorano sul database del programma avviato: contatori, log
 * applicazione, salvataggio di una DaoList, backup Derby compresso.
 */
public class DaoUtilDbTest {

  private static DaoJMainFrame mf;
  private static Connection conn;

  @BeforeAll
  public static void avvio() throws Exception {
    // The frame is built through edt, and the connection is taken once for all tests.
    mf = UiTest.edt(() -> AmbienteTest.avviaNuovo("utildb"));
    conn = mf.getConnection();
    UiTest.chiudiMessaggi();
  }

  /** Nessun messaggio di errore durante il lavoro */
  @AfterEach
  public void nessunMessaggio() {
    assertEquals(java.util.List.of(), UiTest.messaggiChiusi());
  }

  /** Contatore: creato a zero al primo uso, impostato, riportato indietro; serie distinte */
  @Test
  public void contatore() throws Exception {
    // Series A of FATTURE. With the counter at 5, revertCounter(3) returns false; revertCounter(5)
    // returns true and leaves 4, which a new instance reads back from the database. Series B stays
    // separate at 0.
    DaoCounter dc = new DaoCounter(conn, "", "A", "FATTURE", mf.getSetupFilter());
    assertEquals(0L, dc.getCounter());
    assertTrue(dc.setCounter(5));
    assertEquals(5L, dc.getCounter());
    assertFalse(dc.revertCounter(3));
    assertTrue(dc.revertCounter(5));
    assertEquals(4L, new DaoCounter(conn, "", "A", "FATTURE", mf.getSetupFilter()).getCounter());
    assertEquals(0L, new DaoCounter(conn, "", "B", "FATTURE", mf.getSetupFilter()).getCounter());
  }

  /** Riga del log applicazione con azienda e utente della sessione, classe senza la parte interna */
  @Test
  public void logApplicazione() throws Exception {
    // Anonymous Runnable, so getClass() is the inner class DaoUtilDbTest$1; the stored SAL_CLASS
    // is the outer class name.
    Runnable r = new Runnable() {
      public void run() {
        DaoAppLoggerDb.log(conn, "INFO", getClass(), "K1", "messaggio di prova");
      }
    };
    r.run();
    DaoList dl = new DaoQuery(conn, "SELECT SAL_FILTER, SAL_USER, SAL_CLASS, SAL_MSG, SAL_DATA, SAL_ORA FROM SYS_APP_LOG WHERE SAL_KEY='K1'").getDaoList();
    assertEquals(1, dl.size());
    // Company 0001 and user admin are not passed to log; they come from the running session.
    assertEquals("0001", dl.getStringValue(0, "SAL_FILTER"));
    assertEquals("admin", dl.getStringValue(0, "SAL_USER"));
    assertEquals(DaoUtilDbTest.class.getName(), dl.getStringValue(0, "SAL_CLASS"));
    assertEquals("messaggio di prova", dl.getStringValue(0, "SAL_MSG"));
    assertNotNull(dl.getValue(0, "SAL_DATA"));
    assertNotNull(dl.getValue(0, "SAL_ORA"));
  }

  /** Salvataggio di una DaoList su tabella: eliminazione per chiave e reinserimento delle righe */
  @Test
  public void salvaListaSuTabella() throws Exception {
    // L1 is created first so saveData has an existing row to delete by the MO_IDMODULE key; a
    // count of 1 afterwards shows the reinsert added no duplicate.
    new DaoQuery(conn, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('L1', 'Vecchio')").executeUpdate();
    DaoListDb dl = (DaoListDb) new DaoQuery(conn, "SELECT MO_IDMODULE, MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE='L1'").getDaoList();
    dl.setValue(0, "MO_NAME", "Nuovo");
    Vector<KeyValue> chiavi = new Vector<>();
    chiavi.add(new KeyValue("MO_IDMODULE", Types.VARCHAR, "L1"));
    assertTrue(dl.saveData(conn, "SYS_MODULE", chiavi));
    assertEquals(1L, new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_MODULE WHERE MO_IDMODULE='L1'").getCountFromQuery());
    assertEquals("Nuovo", new DaoQuery(conn, "SELECT MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE='L1'").getRow()[0]);
  }

  /** Backup compresso, con un nome che ha gia' l'estensione: zip con la cartella del backup, da cui Derby ripristina il database */
  @Test
  public void backupCompresso() throws Exception {
    // BK is inserted before the backup, so the restored database must contain it.
    new DaoQuery(conn, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('BK', 'Nel backup')").executeUpdate();
    File dir = new File("backup-test").getAbsoluteFile();
    FileUtils.deleteDirectory(dir);
    // The name already ends in .zip and compression is on: the zip keeps that name, and no
    // uncompressed "copia" folder is left beside it.
    DaoDerbyBackup.backup(dir.getPath(), "copia.zip", true);
    File zip = new File(dir, "copia.zip");
    assertTrue(zip.isFile());
    assertFalse(new File(dir, "copia").exists());

    // estrazione come la farebbe un programma di decompressione
    File estratto = new File(dir, "estratto");
    try (ZipFile zf = new ZipFile(zip)) {
      Enumeration<? extends ZipEntry> en = zf.entries();
      while (en.hasMoreElements()) {
        ZipEntry e = en.nextElement();
        // Every entry sits under "copia/", so extraction recreates a single folder.
        assertTrue(e.getName().startsWith("copia/"), e.getName());
        File f = new File(estratto, e.getName());
        if (e.isDirectory()) {
          f.mkdirs();
        } else {
          // Parent folders are created for each file, because an entry may arrive before, or
          // without, its directory entry.
          f.getParentFile().mkdirs();
          try (InputStream in = zf.getInputStream(e); FileOutputStream out = new FileOutputStream(f)) {
            in.transferTo(out);
          }
        }
      }
    }
    // The backup folder holds the database under the program's name, utildb; service.properties
    // and seg0 are Derby's own database files.
    File copiaDb = new File(estratto, "copia/utildb");
    assertTrue(new File(copiaDb, "service.properties").isFile());
    assertTrue(new File(copiaDb, "seg0").isDirectory());

    // restoreFrom makes Derby create the new database "ripristino" from the extracted backup
    // folder.
    Connection rc = DriverManager.getConnection("jdbc:derby:ripristino;restoreFrom=" + copiaDb.getPath(), "app", "app");
    try {
      // The table is qualified with the APP schema.
      assertEquals("Nel backup", new DaoQuery(rc, "SELECT MO_NAME FROM APP.SYS_MODULE WHERE MO_IDMODULE='BK'").getRow()[0]);
    } finally {
      rc.close();
    }
  }
}
