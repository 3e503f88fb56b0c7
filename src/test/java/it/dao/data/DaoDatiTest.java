/*
 * Exercises the data layer against the embedded Derby database of a program started once for the
 * whole class. avvio starts the program on the EDT under the name "dati" and keeps its connection
 * in a static field that every test shares. After each test, nessunMessaggio requires that no
 * message dialogs were closed. Tests insert rows with fixed keys into SYS_MODULE and count them
 * through conta, so their checks rely on the key prefixes A, T and M not colliding. riconnessione
 * replaces the shared connection, so tests that run after it use the new one.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;

import java.sql.Connection;
import java.sql.Types;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Strato dati sul database Derby embedded del programma avviato: query con
 * parametri, inserimento/variazione/eliminazione, lettura in lista,
 * transazioni, database in memoria, riconnessione.
 */
public class DaoDatiTest {

  private static DaoJMainFrame mf;
  /**
   * This field is reassigned by riconnessione after the program connection is closed.
   */
  private static Connection conn;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = UiTest.edt(() -> AmbienteTest.avviaNuovo("dati"));
    conn = mf.getConnection();
    // Closes any message dialog left by startup before the tests run.
    UiTest.chiudiMessaggi();
  }

  /** Nessun messaggio di errore durante il lavoro */
  @AfterEach
  public void nessunMessaggio() {
    // Any message closed during the test makes this list non-empty and fails the test.
    assertEquals(java.util.List.of(), UiTest.messaggiChiusi());
  }

  private static long conta(String where) {
    // The condition is appended to the WHERE clause as raw SQL, so callers pass literal
    // conditions; for example, conta("1=1") counts every row.
    return new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_MODULE WHERE " + where).getCountFromQuery();
  }

  /** Inserimento, lettura in una DaoList con parametri per nome, variazione ed eliminazione */
  @Test
  public void inserisciLeggiVariaElimina() throws Exception {
    for (String[] r : new String[][] { { "A1", "Primo" }, { "A2", "Secondo" } }) {
      DaoQueryDML ins = new DaoQueryDML(conn, "SYS_MODULE");
      ins.addField(new FieldValue("MO_IDMODULE", Types.VARCHAR, r[0]));
      ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, r[1]));
      assertTrue(ins.executeInsert());
      assertEquals(1L, ins.getAffectedRecords());
    }

    // The parameters are bound by name through addParameter. With A1/Primo and A2/Secondo
    // inserted, LIKE 'A%' matches both rows and MO_NAME <> 'Primo' drops A1, which leaves the
    // single row A2.
    DaoQuery dq = new DaoQuery(conn, "SELECT MO_IDMODULE, MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE LIKE [PAR:DA] AND MO_NAME <> [PAR:nome] ORDER BY MO_IDMODULE");
    dq.addParameter("DA", "A%", Types.VARCHAR);
    dq.addParameter("nome", "Primo", Types.VARCHAR);
    DaoList dl = dq.getDaoList();
    assertTrue(dl instanceof DaoListDb);
    assertEquals(1, dl.size());
    assertEquals("A2", dl.getStringValue(0, "MO_IDMODULE"));
    // Index 1 is MO_NAME, the second selected column.
    assertEquals("Secondo", dl.getValue(0, 1));

    DaoQueryDML upd = new DaoQueryDML(conn, "SYS_MODULE");
    upd.addField(new FieldValue("MO_NAME", Types.VARCHAR, "Primo bis"));
    upd.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "A1"));
    assertTrue(upd.executeUpdate());
    assertEquals(1L, upd.getAffectedRecords());
    assertEquals(1L, conta("MO_IDMODULE='A1' AND MO_NAME='Primo bis'"));
    assertEquals(1L, conta("MO_IDMODULE='A2' AND MO_NAME='Secondo'"));

    // variazione con inserimento del record mancante
    DaoQueryDML ups = new DaoQueryDML(conn, "SYS_MODULE");
    ups.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "A3"));
    ups.addField(new FieldValue("MO_NAME", Types.VARCHAR, "Terzo"));
    // No row exists yet for key A3, so executeUpdate(true) succeeds by inserting one, as the count
    // below checks.
    assertTrue(ups.executeUpdate(true));
    assertEquals(1L, conta("MO_IDMODULE='A3' AND MO_NAME='Terzo'"));

    DaoQueryDML del = new DaoQueryDML(conn, "SYS_MODULE");
    del.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "A1"));
    assertTrue(del.executeDelete());
    assertEquals(0L, conta("MO_IDMODULE='A1'"));
    // After A1 is deleted, only A2 and A3 are left of the three.
    assertEquals(2L, conta("MO_IDMODULE IN ('A2','A3')"));
  }

  /** Transazioni: annullamento e conferma, sulla connessione del programma e su una del pool */
  @Test
  public void transazioni() throws Exception {
    // With autocommit off, the insert of T1 stays pending until rollback discards it. Autocommit
    // is turned back on before counting, so later statements commit normally.
    assertTrue(DaoTransaction.setAutocommitOff(conn));
    new DaoQuery(conn, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('T1', 'x')").executeUpdate();
    assertTrue(DaoTransaction.rollback(conn));
    assertTrue(DaoTransaction.setAutocommitOn(conn));
    assertEquals(0L, conta("MO_IDMODULE='T1'"));

    DaoSafeTransaction st = new DaoSafeTransaction(conn);
    assertTrue(st.beginTransaction());
    new DaoQuery(conn, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('T2', 'x')").executeUpdate();
    assertTrue(st.commit());
    // commit both ends the transaction and returns the connection to autocommit, as the next two
    // checks show.
    assertFalse(st.isTransactionActive());
    assertTrue(conn.getAutoCommit());
    assertEquals(1L, conta("MO_IDMODULE='T2'"));

    // connessione propria presa dal pool, chiusa alla fine
    DaoSafeTransaction interna = new DaoSafeTransaction();
    assertTrue(interna.beginTransaction());
    Connection c2 = interna.getConnection();
    // c2 must differ from conn, so the rollback below cannot touch the program connection or what
    // it has written.
    assertNotSame(conn, c2);
    new DaoQuery(c2, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('T3', 'x')").executeUpdate();
    assertTrue(interna.rollback());
    assertTrue(c2.isClosed());
    assertEquals(0L, conta("MO_IDMODULE='T3'"));
  }

  /** Database in memoria: tabella dallo schema, copia dei dati, eliminazione; H2 e Derby */
  @Test
  public void databaseInMemoria() throws Exception {
    new DaoQuery(conn, "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('M1', 'Memoria')").executeUpdate();
    // The row count is taken after M1 is inserted, and each in-memory copy must hold the same
    // number of rows.
    long righe = conta("1=1");
    for (DaoMemDbType tipo : new DaoMemDbType[] { DaoMemDbType.H2, DaoMemDbType.DERBY }) {
      // Each pass sets the engine type before asking the factory for the database, and calls reset
      // at the end of the pass before the type changes.
      DaoMemDbFactory.setDatabaseType(tipo);
      IDaoMemDb mem = DaoMemDbFactory.getMemDb();
      assertEquals(tipo, mem.getType());
      Connection mc = mem.getConnection();
      assertNotNull(mc, tipo.toString());
      assertTrue(mem.generateTables(new String[] { "SYS_MODULE" }), tipo.toString());
      assertTrue(mem.copyTable(conn, mc, "SYS_MODULE"), tipo.toString());
      assertEquals(righe, new DaoQuery(mc, "SELECT COUNT(*) FROM SYS_MODULE").getCountFromQuery(), tipo.toString());
      assertEquals("Memoria", new DaoQuery(mc, "SELECT MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE='M1'").getRow()[0]);
      assertTrue(mem.dropTable("SYS_MODULE"), tipo.toString());
      assertFalse(DaoDbTableUtils.tableExist(mc, null, null, "SYS_MODULE", 10), tipo.toString());
      // tabella che non esiste: false
      assertFalse(mem.dropTable("SYS_MODULE"), tipo.toString());
      DaoMemDbFactory.reset();
    }
    // i messaggi di errore della tabella che non esiste, attesi
    UiTest.esegui(() -> { });
    // The second dropTable of each pass raises error dialogs, which are expected. The test waits
    // up to five seconds for no JOptionPane to be visible, then reads the closed messages so that
    // nessunMessaggio does not count them.
    UiTest.attendi(() -> UiTest.cercaVisibile(javax.swing.JOptionPane.class) == null, 5000);
    UiTest.messaggiChiusi();
  }

  /** Connessione del programma chiusa: getConnection si ricollega e la rende a tutto il programma */
  @Test
  public void riconnessione() throws Exception {
    DaoConnect dc = mf.getDaoConnect();
    assertEquals("jdbc:derby:dati", dc.getConnectionUrl());
    // The program connection is closed directly. mf.getConnection must then reconnect and return
    // the same object that the singleton provider hands to the rest of the program.
    dc.getConnection().close();
    conn = mf.getConnection();
    assertFalse(conn.isClosed());
    assertSame(conn, it.dao.util.DaoSingletonObjectProvider.getConnection());
    // A count of one on SYS_USER shows that the new connection reaches the same database.
    assertEquals(1L, new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_USER").getCountFromQuery());
  }
}
