package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.frame.DaoJMainFrame;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * Supporto ai test degli strumenti database (nessun test qui: classe astratta; il
 * resto in UiTest): aggiornamento di tutte le tabelle, impostazioni e avvio su PostgreSQL.
 * <p>
 * PostgreSQL: indirizzo letto dalle proprieta' di sistema dao.pg.host, dao.pg.port,
 * dao.pg.db, dao.pg.user, dao.pg.password o dalle variabili d'ambiente DAO_PG_HOST,
 * DAO_PG_PORT, DAO_PG_DB, DAO_PG_USER, DAO_PG_PASSWORD (vedi .ci/postgres.sh).
 */
public abstract class StrumentiSupportoTest {

  /**
   * Aggiorna tutte le tabelle nella maschera DaoGenerateSchemas aperta, attende lo
   * stato di ciascuna, che deve essere "Ok", e chiude la maschera
   */
  public static void aggiornaTutte(Container dlg) throws Exception {
    DaoMask mask = UiTest.campo(dlg, "daoMask1");
    DaoTable tab = UiTest.campo(dlg, "daoTable1");
    UiTest.esegui(() -> {
      // Every row is selected so all tables are processed.
      tab.selectAll();
      mask.getOkButton().doClick();
    });
    // Column 2 holds each table's status, and an empty value means not handled yet. The run counts
    // as over when every row has a status and OK is enabled, with up to 120 s allowed.
    UiTest.attendi(() -> {
      for (int r = 0; r < tab.getRowCount(); r++)
        if ("".equals(tab.getModel().getValueAt(r, 2)))
          return false;
      return mask.getOkButton().isEnabled();
    }, 120000);
    for (int r = 0; r < tab.getRowCount(); r++)
      assertEquals("Ok", tab.getModel().getValueAt(r, 2), String.valueOf(tab.getModel().getValueAt(r, 0)));
    UiTest.esegui(() -> mask.getCancelButton().doClick());
  }

  /** Impostazione PostgreSQL (proprieta' di sistema o variabile d'ambiente), "" se assente */
  public static String pg(String nome) {
    // A system property wins over the environment. The variable name is upper-cased, e.g. "host"
    // becomes DAO_PG_HOST.
    String v = System.getProperty("dao.pg." + nome);
    if (v == null)
      v = System.getenv("DAO_PG_" + nome.toUpperCase());
    return v == null ? "" : v.trim();
  }

  /** true se e' indicato un server PostgreSQL per i test */
  public static boolean pgDisponibile() {
    return !pg("host").equals("");
  }

  /** host:porta del server PostgreSQL */
  public static String pgServer() {
    // An empty port falls back to 5432, e.g. "dbhost:5432".
    return pg("host") + ":" + (pg("port").equals("") ? "5432" : pg("port"));
  }

  /**
   * Crea (o ricrea) un database PostgreSQL con lo schema app
   */
  public static void pgNuovoDatabase(String database) throws Exception {
    // Connects to the maintenance database pg("db"), since a database cannot be dropped while
    // connected to it. FORCE ends sessions left open by earlier runs.
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + pgServer() + "/" + pg("db"), pg("user"), pg("password"));
        Statement st = c.createStatement()) {
      st.executeUpdate("DROP DATABASE IF EXISTS " + database + " WITH (FORCE)");
      st.executeUpdate("CREATE DATABASE " + database);
    }
    try (Connection c = pgConnessione(database); Statement st = c.createStatement()) {
      // The program's tables are created in app, which the migration checks query.
      st.executeUpdate("CREATE SCHEMA app");
    }
  }

  /** Connessione diretta a un database PostgreSQL dei test */
  public static Connection pgConnessione(String database) throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://" + pgServer() + "/" + database, pg("user"), pg("password"));
  }

  /** Avvia il programma su un database PostgreSQL nuovo (tipo fonte 14) */
  public static DaoJMainFrame avviaPostgres(String database) throws Exception {
    pgNuovoDatabase(database);
    Properties imp = AmbienteTest.impostazioni(database);
    imp.setProperty(DaoJMainFrame.IMP_TIPO_FONTE, "14");
    imp.setProperty(DaoJMainFrame.IMP_SERVER, pgServer());
    imp.setProperty(DaoJMainFrame.IMP_USER, pg("user"));
    imp.setProperty(DaoJMainFrame.IMP_PASSWORD, pg("password"));
    // Built on the event thread. A null frame means startup failed and is turned into an
    // exception.
    return UiTest.edt(() -> {
      DaoJMainFrame mf = DaoJMainFrame.avvia(imp, "admin", "admin", false);
      if (mf == null)
        throw new IllegalStateException("avvio su PostgreSQL non riuscito");
      mf.setVisible(true);
      return mf;
    });
  }
}
