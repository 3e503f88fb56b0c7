/*
 * Exercises system-administration windows opened from one shared main frame: company parameters,
 * saved searches with XML export and import, schema groups, email texts, scheduled procedures,
 * locks and utilities. Each test fills a form through its DaoAnagrafica or DaoMask on the event
 * thread and saves. It then reads the tables directly with DaoQuery. The utility test also starts
 * a second main frame from modified settings. Afterwards it points the singleton provider back at
 * the shared frame and its connection.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoExecuteUtility;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Maschere di amministrazione del sistema aperte dal menu: parametri azienda,
 * ricerche, gruppi schema, testi email, schedulatore, lock, utility.
 */
public class AmministrazioneSistemaTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("ammsistema");
  }

  /**
   * Returns the trimmed text of the first column of the first row, or null when the query finds no
   * row, so padded values compare equal.
   */
  private static String valore(String sql) {
    Object[] r = new DaoQuery(mf.getConnection(), sql).getRow();
    return r == null ? null : String.valueOf(r[0]).trim();
  }

  @Test
  public void parametriAziendaSalvatiERiletti() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminSysSetup");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      scrivi(f, "SU_FILTER", "0001");
      scrivi(f, "SU_ID", "7");
      // The key is typed into SU_FILTER and SU_ID before azione_varia, which loads that existing
      // row in edit mode.
      da.azione_varia();
      assertEquals(DaoAnagrafica.ANAG_VARIA, da.getModo());
      assertEquals("Formato data visualizzato", testo(f, "SU_NAME"));
      scrivi(f, "SU_VALUE", "dd-MM-yyyy");
      assertTrue(da.azione_salva());
    });
    assertEquals("dd-MM-yyyy", valore("SELECT SU_VALUE FROM SYS_SETUP WHERE SU_FILTER = '0001' AND SU_ID = 7"));
    // il provider in cache e' stato azzerato: rilegge il nuovo formato
    assertEquals("dd-MM-yyyy", DaoSingletonObjectProvider.getSysSetupProvider(mf.getConnection(), "0001").getDispDataFormat());
  }

  @Test
  public void ricercheDefiniteEsportateEReimportate() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminSearch");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_carica();
      scrivi(f, "IDRICERCA", "P7_MODULI");
      scrivi(f, "NUMRICERCA", "1");
      scrivi(f, "TITOLO", "Moduli");
      scrivi(f, "SQLSEARCH", "SELECT MO_IDMODULE, MO_NAME FROM SYS_MODULE");
      scrivi(f, "COLNAME", "Codice|Nome");
      assertTrue(da.azione_salva());
    });
    assertEquals("SELECT MO_IDMODULE, MO_NAME FROM SYS_MODULE", valore("SELECT SQLSEARCH FROM SYS_SEARCH WHERE IDRICERCA = 'P7_MODULI'"));
    long tutte = conta(mf, "SELECT COUNT(*) FROM SYS_SEARCH");

    // Import/Export > Esporta ricerche
    File xml = new File("ricerche.xml").getAbsoluteFile();
    xml.delete();
    // The menu click is queued so that this thread can answer the file chooser that it opens.
    SwingUtilities.invokeLater(() -> voce(f, "Esporta ricerche").doClick());
    scegliFile(xml, 10000);
    attendi(() -> xml.length() > 0, 10000);
    assertTrue(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).contains("P7_MODULI"));

    // archivio svuotato, poi Import/Export > Importa ricerche: cancellare prima = si', personalizzate = no
    new DaoQuery(mf.getConnection(), "DELETE FROM SYS_SEARCH WHERE IDRICERCA = 'P7_MODULI' OR IDRICERCA = 'SYS_USER'").executeUpdate();
    SwingUtilities.invokeLater(() -> voce(f, "Importa ricerche").doClick());
    rispondi(JOptionPane.YES_OPTION, 10000);
    rispondi(JOptionPane.NO_OPTION, 10000);
    scegliFile(xml, 10000);
    // The row count taken before the export is the target, so every deleted row must come back
    // from the file.
    attendi(() -> conta(mf, "SELECT COUNT(*) FROM SYS_SEARCH") == tutte, 10000);
    assertEquals("Moduli", valore("SELECT TITOLO FROM SYS_SEARCH WHERE IDRICERCA = 'P7_MODULI' AND NUMRICERCA = 1"));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_SEARCH WHERE IDRICERCA = 'SYS_USER'"));
  }

  /** Schema di prova registrabile in SYS_SCHEMA */
  public static class SchemaProva implements DaoSchemaInterface {
    public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
      DaoSchemaTable t = new DaoSchemaTable("P7_PROVA", "Tabella di prova");
      t.addField(new DaoSchemaField("PR_ID", "Codice", Types.VARCHAR, 10));
      c.addTable(t);
      return c;
    }
  }

  @Test
  public void gruppoSchemaRegistrato() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminSchemaGroup");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_carica();
      scrivi(f, "SC_ID", "P7");
      scrivi(f, "SC_CLASS", SchemaProva.class.getName());
      assertTrue(da.azione_salva());
    });
    assertEquals(SchemaProva.class.getName(), valore("SELECT SC_CLASS FROM SYS_SCHEMA WHERE SC_ID = 'P7'"));
    // le tabelle della classe registrata entrano nello schema dell'applicazione
    assertNotNull(new DaoApplicationSchemaContainer(mf.getConnection()).getSchemaContainer().getTable("P7_PROVA"));
  }

  @Test
  public void testoEmailPerAzienda() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminEmailContents");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_carica();
      scrivi(f, "SCE_ID", "SOLL");
      scrivi(f, "SCE_DESCR", "Sollecito");
      cerca(f, DaoEditHtml2.class).setText("<html><body><p>Gentile cliente, sollecitiamo il pagamento.</p></body></html>");
      assertTrue(da.azione_salva());
    });
    // SCE_FILTER was never typed, yet it must be stored as the company code "0001".
    assertEquals("0001", valore("SELECT SCE_FILTER FROM SYS_EMAIL_CONTENTS WHERE SCE_ID = 'SOLL'"));
    assertTrue(valore("SELECT SCE_CONTENT FROM SYS_EMAIL_CONTENTS WHERE SCE_ID = 'SOLL'").contains("sollecitiamo il pagamento"));
  }

  @Test
  public void proceduraSchedulataDefinita() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminScheduler");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_carica();
      // valori proposti per un nuovo record
      assertEquals("*", testo(f, "SH_MINUTI"));
      scrivi(f, "SH_FILTER", "0001");
      scrivi(f, "SH_ID", "1");
      scrivi(f, "SH_DESCR", "Pulizia notturna");
      scrivi(f, "SH_ORE", "2");
      scrivi(f, "SH_MINUTI", "30");
      scrivi(f, "SH_CLASS", "it.dao.prova.Pulizia");
      scrivi(f, "SH_IDUSER", "admin");
      // The index chosen here is stored as SH_NOTIFYMODE "1".
      campoDb(f, "SH_NOTIFYMODE", DaoCombobox.class).setSelectedIndex(1);
      campoDb(f, "SH_ATTIVA", DaoCheckbox.class).setSelected(true);
      assertTrue(da.azione_salva());
    });
    Object[] r = new DaoQuery(mf.getConnection(),
        "SELECT SH_MINUTI, SH_ORE, SH_GG_MESE, SH_CLASS, SH_IDUSER, SH_NOTIFYMODE, SH_ATTIVA FROM SYS_SCHEDULE WHERE SH_FILTER = '0001' AND SH_ID = 1").getRow();
    assertNotNull(r);
    // Trace: minutes 30, hours 2, day of month left at its default "*", then class, user, notify
    // index 1 and the checked box as "S". That gives "30|2|*|it.dao.prova.Pulizia|admin|1|S".
    assertEquals("30|2|*|it.dao.prova.Pulizia|admin|1|S", String.join("|", testi(r)));
  }

  /**
   * Uses String.valueOf so that a null column becomes "null" instead of failing, and trims
   * padding.
   */
  private static String[] testi(Object[] r) {
    String[] t = new String[r.length];
    for (int i = 0; i < r.length; i++)
      t[i] = String.valueOf(r[i]).trim();
    return t;
  }

  @Test
  public void lockEliminati() throws Exception {
    // A lock held by another user is inserted. OK on the lock window must then leave SYS_LOCK
    // completely empty, not just without this row.
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_LOCK (LK_KEY, LK_USER) VALUES ('SYS_MODULE|CONT', 'mario')").executeUpdate();
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminLock");
    esegui(() -> cerca(f, DaoMask.class).getOkButton().doClick());
    attendi(() -> !f.isVisible(), 5000);
    assertEquals(0L, conta(mf, "SELECT COUNT(*) FROM SYS_LOCK"));
  }

  @Test
  public void utilityRegistrataEListaDelProgramma() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminUtility");
    esegui(() -> {
      // After OK, the table must hold exactly one row, and its UL_ID must be 5.
      scrivi(f, "UL_ID", "5");
      cerca(f, DaoMask.class).getOkButton().doClick();
    });
    attendi(() -> !f.isVisible(), 5000);
    assertEquals(5L, conta(mf, "SELECT MAX(UL_ID) FROM SYS_UTL"));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_UTL"));

    // "Lista utility": utility dell'applicazione date all'avvio, elencate solo oltre l'ultima eseguita (5)
    Properties imp = AmbienteTest.impostazioni("ammsistema");
    imp.setProperty("utility.5", UtilityProva.class.getName());
    imp.setProperty("utility.6", UtilityProva.class.getName());
    // The second frame is built on the event thread from the same settings plus utility.5 and
    // utility.6, both naming UtilityProva.
    DaoJMainFrame app = edt(() -> DaoJMainFrame.avvia(imp, "admin", "admin", false));
    try {
      esegui(() -> app.setVisible(true));
      JInternalFrame u = apri(app, "it.dao.admin.DaoAdminUtility");
      // The window shows 5, the value saved earlier in the shared database.
      assertEquals("5", edt(() -> testo(u, "UL_ID")));
      SwingUtilities.invokeLater(() -> pulsante(u, "Lista utility").doClick());
      // An empty list means that any DaoExecuteUtility frame counts as new.
      JInternalFrame lista = nuovaFinestra(app, DaoExecuteUtility.class.getName(), List.of());
      JList<?> elenco = cerca(lista, JList.class);
      esegui(() -> {
        // Two entries are configured but one is expected. Its text is the class name, " - ", then
        // getName().
        assertEquals(1, elenco.getModel().getSize());
        assertEquals(UtilityProva.class.getName() + " - Utility di prova", elenco.getModel().getElementAt(0));
        elenco.setSelectedIndex(0);
        cerca(lista, DaoMask.class).getOkButton().doClick();
      });
      // Success is shown by a label reading "Procedura terminata." anywhere in the second frame's
      // desktop.
      attendi(() -> cerca(app.getDesktopPane(), JLabel.class, l -> "Procedura terminata.".equals(l.getText())) != null, 10000);
      assertTrue(UtilityProva.p_eseguita);
    } finally {
      // Disposes the second frame and points the singleton provider back at the shared frame and
      // connection, even when an assertion failed, so later tests use them.
      esegui(() -> app.dispose());
      DaoSingletonObjectProvider.setJMainFrame(mf);
      DaoSingletonObjectProvider.setConnection(mf.getConnection());
    }
  }

  /** Utility di un'applicazione (it.dao.util.DaoUtility) */
  public static class UtilityProva implements DaoUtility {
    /**
     * Set by start() and read by the test thread; volatile makes the write visible across threads.
     */
    static volatile boolean p_eseguita = false;

    /**
     * The connection is ignored because start() only records that it ran.
     */
    public void setConnection(Connection connessione) {
    }

    public boolean start() {
      p_eseguita = true;
      return true;
    }

    public String getName() {
      return "Utility di prova";
    }

    public boolean isRepeatable() {
      return true;
    }
  }
}
