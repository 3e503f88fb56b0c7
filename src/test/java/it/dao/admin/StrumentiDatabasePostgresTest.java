/*
 * Runs the database tools of the menu on a main frame backed by PostgreSQL: table update,
 * maintenance and the PostgreSQL script. Helpers count rows with COUNT queries and look up
 * functions of schema app in pg_proc.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static it.dao.util.StrumentiSupportoTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Strumenti database dal menu con il programma su PostgreSQL (tipo fonte 14):
 * aggiornamento tabelle con le funzioni app.ucase/app.month, manutenzione (VACUUM
 * FULL ANALYZE e REINDEX), esecuzione dello script PostgreSQL.
 * Saltati se non e' indicato un server (DAO_PG_HOST, vedi .ci/postgres.sh).
 */
public class StrumentiDatabasePostgresTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    // A failed assumption in BeforeAll marks every test of the class as skipped instead of failed.
    Assumptions.assumeTrue(pgDisponibile(), "PostgreSQL non indicato (DAO_PG_HOST)");
    mf = avviaPostgres("dao_strumenti");
  }

  private static long conta(String sql) {
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }

  /**
   * One row per function with that name in namespace app: 1 when present, 0 after it is dropped.
   */
  private static long funzioni(String nome) {
    return conta("SELECT COUNT(*) FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace WHERE n.nspname = 'app' AND p.proname = '" + nome + "'");
  }

  @Test
  public void aggiornaTabelleSuPostgres() throws Exception {
    aggiornaTutte(apri(mf, "it.dao.util.DaoGenerateSchemas"));

    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'admin'"));
    assertEquals(1L, funzioni("ucase"));
    assertEquals(1L, funzioni("month"));
  }

  @Test
  public void compattaSuPostgres() throws Exception {
    // relfilenode names the storage file of app.sys_user; it is read before and after compaction.
    String file = "SELECT relfilenode FROM pg_class WHERE oid = 'app.sys_user'::regclass";
    long prima = conta(file);

    Container f = apri(mf, "it.dao.admin.DaoAdminDerbyTools");
    // On PostgreSQL the Derby check stays disabled and only the PostgreSQL compaction is enabled.
    assertFalse(((JButton) campo(f, "cmdVerifica")).isEnabled());
    JButton compatta = campo(f, "cmdCompattaPSQL");
    assertTrue(compatta.isEnabled());
    aParte(() -> rispondi(JOptionPane.YES_OPTION, 10000));
    SwingUtilities.invokeLater(() -> compatta.doClick());
    // Up to 60 seconds for the form to close, since VACUUM FULL and REINDEX may take time.
    attendi(() -> !f.isShowing(), 60000);

    // VACUUM FULL riscrive la tabella in un nuovo file; ANALYZE aggiorna le statistiche
    assertNotEquals(prima, conta(file));
    assertEquals(1L, conta("SELECT COUNT(*) FROM pg_stat_user_tables WHERE schemaname = 'app' AND relname = 'sys_user' AND last_analyze IS NOT NULL"));
  }

  @Test
  public void scriptPostgres() throws Exception {
    // Dropping the function first means that app.ucase can answer below only if the script
    // recreated it.
    new DaoQuery(mf.getConnection(), "DROP FUNCTION IF EXISTS app.ucase(text)").executeUpdate();
    assertEquals(0L, funzioni("ucase"));

    Container f = apri(mf, "it.dao.admin.DaoAdminScriptPostgres");
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> mask.getOkButton().doClick());
    attendi(() -> !f.isShowing(), 10000);

    assertEquals("ABC", new DaoQuery(mf.getConnection(), "SELECT app.ucase('abc')").getRow()[0]);
  }
}
