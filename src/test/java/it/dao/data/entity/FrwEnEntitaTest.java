/*
 * Checks the FrwEn* entity classes through the program code that uses them, on the Derby database
 * of a program started once as "entita". The esegui helper runs raw SQL on the program connection
 * to prepare rows. Several tests then drive Swing dialogs on the EDT through invokeAndWait and
 * read their private fields with UiTest.campo, rethrowing checked errors as RuntimeException. The
 * export test restores the report folder and the xpra property in a finally block, while rows
 * inserted by the other tests stay for the rest of the class.
 */
package it.dao.data.entity;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.UiTest;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEditHtml2;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.frame.DaoSearch;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryXml;
import it.dao.report.DaoReport;
import it.dao.util.DaoExporter;
import it.dao.util.DaoGroupMenu;
import it.dao.util.DaoLicCheck;
import it.dao.util.DaoList;
import it.dao.util.DaoSearchProvider;

import java.io.File;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Entita' FrwEn* attraverso il codice che le usa, sul database Derby del programma avviato.
 */
public class FrwEnEntitaTest {

  private static DaoJMainFrame p_mf;

  @BeforeAll
  public static void avvio() throws Exception {
    p_mf = UiTest.avvia("entita");
  }

  /**
   * The statements run in order on one Statement, which try-with-resources closes. An SQLException
   * stops the remaining statements and fails the calling test.
   */
  private static void esegui(String... sql) throws Exception {
    try (Statement st = p_mf.getConnection().createStatement()) {
      for (String s : sql)
        st.executeUpdate(s);
    }
  }

  /** FrwEnUser: con xpra il file esportato e' copiato nella cartella report dell'utente (US_RP_DIR). */
  @Test
  public void esportazioneNellaCartellaReportUtente(@TempDir Path dir) throws Exception {
    File report = dir.resolve("report").toFile();
    assertTrue(report.mkdir());
    // Points the admin report folder at a fresh subfolder of the temporary directory, so the copy
    // can be looked for there.
    esegui("UPDATE SYS_USER SET US_RP_DIR='" + report.getPath() + "' WHERE US_ID='admin'");
    // With the xpra property set, the exported file is expected to be copied into US_RP_DIR. The
    // finally block clears both the property and the column, so later tests see neither.
    System.setProperty("xpra", "1");
    try {
      Vector<Object[]> dati = new Vector<>();
      dati.add(new Object[] {"admin", "Amministratore"});
      DaoExporter ex = new DaoExporter(dati);
      // The CSV is written to the root of the temporary directory, and the assertion below looks
      // for a file of the same name in the report subfolder.
      assertTrue(ex.export(dir.resolve("utenti.csv").toFile(), DaoExporter.CSV, true, false));
      assertTrue(new File(report, "utenti.csv").exists());
    } finally {
      System.clearProperty("xpra");
      esegui("UPDATE SYS_USER SET US_RP_DIR=NULL WHERE US_ID='admin'");
    }
  }

  /** FrwEnLicenza: una chiave errata e' rifiutata; la scadenza e' letta dalla riga LT_ID=1. */
  @Test
  public void licenzaChiaveErrataEScadenza() throws Exception {
    esegui("UPDATE SYS_LICENCE_T SET LT_RAGSOC='Ditta prova', LT_SCADENZA=DATE('2030-06-30') WHERE LT_ID=1");
    DaoLicCheck dl = new DaoLicCheck();
    // The check uses the crypt key of the running program, and a key that does not match the data
    // must make okKey return false.
    dl.setCryptKey(p_mf.getLK().getK());
    dl.setData("Ditta prova1");
    dl.setKey("CHIAVEERRATA");
    assertFalse(dl.okKey());
    // il campo che okKey legge per la scadenza
    Date scadenza = (Date) new FrwEnLicenza().GetField("LT_SCADENZA");
    assertEquals("2030-06-30", new SimpleDateFormat("yyyy-MM-dd").format(scadenza));
  }

  /** FrwEnMenuGrp: il menu del gruppo e' generato da SYS_MENU secondo le voci del gruppo. */
  @Test
  public void menuDelGruppo() throws Exception {
    // Group OPE gets two menu rows. Row 1 selects level-1 entry 4 with zeros below it, and row 2
    // selects entry 2/13. The generated menu must then hold the whole branch 4, plus 2/13 and its
    // folder 2/0.
    esegui("INSERT INTO SYS_USER_GRP (UG_ID, UG_DESCR) VALUES ('OPE', 'Operatori')",
        "INSERT INTO SYS_USER_GRP_MENU (UGM_ID, UGM_NRIGA, UGM_LIV1, UGM_LIV2, UGM_LIV3, UGM_LIV4, UGM_LIV5, UGM_LIV6)"
            + " VALUES ('OPE', 1, 4, 0, 0, 0, 0, 0)",
        "INSERT INTO SYS_USER_GRP_MENU (UGM_ID, UGM_NRIGA, UGM_LIV1, UGM_LIV2, UGM_LIV3, UGM_LIV4, UGM_LIV5, UGM_LIV6)"
            + " VALUES ('OPE', 2, 2, 13, 0, 0, 0, 0)");
    assertTrue(new DaoGroupMenu(p_mf.getConnection(), "OPE").generateMenu());
    DaoList dl = new DaoQuery(p_mf.getConnection(), "SELECT ME_LIV1, ME_LIV2, ME_CLASS, ME_DESC FROM SYS_MENU_GRP"
        + " WHERE ME_IDGRP='OPE' ORDER BY ME_LIV1, ME_LIV2").getDaoList();
    // voce 2/13 con la sua cartella 2/0 e tutto il ramo 4 (8 voci)
    assertEquals(10, dl.size());
    // The rows are ordered by ME_LIV1 and ME_LIV2. Rows 0 and 1 are folder 2/0 and item 2/13, row
    // 2 opens branch 4, and row 9 is the last item of that branch.
    assertEquals("Amministrazione", dl.getStringValue(0, "ME_DESC").trim());
    assertEquals("it.dao.admin.DaoAdminScheduler", dl.getStringValue(1, "ME_CLASS").trim());
    assertEquals("Utilità", dl.getStringValue(2, "ME_DESC").trim());
    assertEquals("it.dao.frame.DaoSendMail", dl.getStringValue(9, "ME_CLASS").trim());
  }

  /** FrwEnReportUser: il dialogo di stampa salva la stampante preferita dell'utente per il layout. */
  @Test
  public void preferenzaStampante() throws Exception {
    Vector<Object[]> layout = new Vector<>();
    // Each layout entry pairs an array holding a number and a report file with a description. The
    // 3 here is the value that SRU_PROG must hold after saving.
    layout.add(new Object[] {new Object[] {3, "utenti.jasper"}, "Elenco utenti"});
    Vector<Object> copie = new Vector<>();
    copie.add(1);
    DaoReportDialog[] dr = new DaoReportDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      dr[0] = new DaoReportDialog("RPT_UTENTI", layout, copie, 0, null);
      p_mf.getDesktopPane().add(dr[0]);
    });
    // The dialog is shown asynchronously, and the test waits 1.5 seconds before its fields are
    // used.
    SwingUtilities.invokeLater(() -> dr[0].setVisible(true));
    Thread.sleep(1500);
    SwingUtilities.invokeAndWait(() -> {
      try {
        DaoCombobox stampanti = UiTest.campo(dr[0], "cmbSelStampante");
        // The printer is added to the combo by hand, so the test does not depend on the printers
        // installed on the machine.
        stampanti.addItem("Stampante prova", "Stampante prova");
        stampanti.setValue("Stampante prova");
        ((DaoButton) UiTest.campo(dr[0], "cmdSaveSelStampante")).doClick();
        dr[0].dispose();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    // SYS_REPORT_USER must now hold exactly one row: the admin user, the report id, program 3 and
    // the chosen printer.
    DaoList dl = new DaoQuery(p_mf.getConnection(), "SELECT * FROM SYS_REPORT_USER").getDaoList();
    assertEquals(1, dl.size());
    assertEquals("admin", dl.getStringValue(0, "SRU_USER"));
    assertEquals("RPT_UTENTI", dl.getStringValue(0, "SRU_ID"));
    assertEquals(3, dl.getIntegerValue(0, "SRU_PROG"));
    assertEquals("Stampante prova", dl.getStringValue(0, "SRU_PRINTER"));
  }

  /** FrwEnScript: una colonna [CALC:...] di una ricerca e' calcolata con la funzione calc() dello script. */
  @Test
  public void colonnaCalcolataDaScript() throws Exception {
    // The script's calc(x) returns x, a dash and x again. The search SQL calls it on US_ID through
    // the CALC marker, with the doubled quotes being SQL escaping, so admin becomes admin-admin.
    esegui("INSERT INTO SYS_SCRIPT (SR_ID, SR_DESCR, SR_SCRIPT) VALUES ('RADDOPPIA', 'Raddoppio',"
        + " 'function calc(x) { return x + \"-\" + x; }')",
        "INSERT INTO SYS_SEARCH (IDRICERCA, NUMRICERCA, TITOLO, WINDOWSSTATE, RESULTFIELDS, DESCRICERCA, SQLSEARCH,"
            + " COLWIDTH, COLFORMAT, COLNAME, PERSONAL, DEF) VALUES ('UTENTI_CALC', 1, 'Utenti', 0, '1', 'Utenti',"
            + " 'SELECT US_ID, [CALC:RADDOPPIA|10|''COL:US_ID''] FROM SYS_USER', '100|100', '', 'Codice|Doppio', 'N', 'S')");
    TableModel[] righe = new TableModel[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        DaoSearch cerca = new DaoSearch(p_mf, false, p_mf.getConnection(), "0001");
        cerca.setSearchProvider(new DaoSearchProvider(p_mf.getConnection(), "SYS_SEARCH", "UTENTI_CALC"));
        // The private table model is read on the EDT, and its rows are checked after control
        // leaves the EDT.
        righe[0] = UiTest.campo(cerca, "p_tableModel");
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    TableModel model = righe[0];
    assertEquals(1, model.getRowCount());
    // The calculated column can fill in after the row appears, so the test polls up to 50 times at
    // 100 ms intervals, about five seconds in all.
    for (int z = 0; z < 50 && !"admin-admin".equals(model.getValueAt(0, 1)); z++)
      Thread.sleep(100);
    assertEquals("admin-admin", model.getValueAt(0, 1));
  }

  /** FrwEnSysQuery: la query salvata, indicata come [QUERY:codice], restituisce l'istruzione per la stampa. */
  @Test
  public void querySalvataPerStampa() throws Exception {
    DaoQueryModel m = new DaoQueryModel();
    m.setDescrizione("Utenti");
    m.setSql("SELECT US_ID FROM SYS_USER");
    String xml = DaoQueryXml.toXml(m);
    // The XML is split at half its length across QR_XML1 and QR_XML2. For example, a length of 9
    // gives parts of 4 and 5 characters, so reading the query back has to join the two columns.
    int meta = xml.length() / 2;
    try (PreparedStatement ps = p_mf.getConnection().prepareStatement(
        "INSERT INTO SYS_QUERY (QR_ID, QR_DESCR, QR_XML1, QR_XML2, QR_MANUAL) VALUES ('UTENTI', 'Utenti', ?, ?, 'N')")) {
      ps.setString(1, xml.substring(0, meta));
      ps.setString(2, xml.substring(meta));
      ps.executeUpdate();
    }
    // The [QUERY:...] marker is stripped, which leaves only the code UTENTI.
    String codice = DaoReport.getCodiceQuerySalvata("[QUERY:UTENTI]");
    assertEquals("UTENTI", codice);
    assertEquals("SELECT US_ID FROM SYS_USER", new FrwEnSysQuery(p_mf.getConnection(), "0001", codice).getSql());
    // An unknown query code yields an empty string rather than null.
    assertEquals("", new FrwEnSysQuery(p_mf.getConnection(), "0001", "NESSUNA").getSql());
  }

  /** FrwEnEmailContents: "Inserisci" di Invia posta aggiunge al messaggio il testo scelto. */
  @Test
  public void testoEmailNelMessaggio() throws Exception {
    esegui("INSERT INTO SYS_EMAIL_CONTENTS (SCE_FILTER, SCE_ID, SCE_DESCR, SCE_CONTENT)"
        + " VALUES ('0001', 'SALUTI', 'Saluti', 'Cordiali saluti dal servizio clienti')");
    // Selecting SALUTI and pressing daoButton1 must append the stored text to txtContent. The
    // assertion runs inside the EDT task, and a failure there is rethrown wrapped.
    JInternalFrame posta = UiTest.apri(p_mf, "it.dao.frame.DaoSendMail");
    SwingUtilities.invokeAndWait(() -> {
      try {
        ((DaoCombobox) UiTest.campo(posta, "cmbTestiEmail")).setValue("SALUTI");
        ((DaoButton) UiTest.campo(posta, "daoButton1")).doClick();
        assertTrue(((DaoEditHtml2) UiTest.campo(posta, "txtContent")).getText().contains("Cordiali saluti dal servizio clienti"));
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
  }
}
