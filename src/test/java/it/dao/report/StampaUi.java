package it.dao.report;

import it.dao.UiTest;
import it.dao.beans.DaoJList;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Future;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.io.FileUtils;

/**
 * Strumenti dei test delle stampe: stampa di prova nel database, finestra di
 * scelta della stampa, posizione del titolo stampato (il resto in UiTest).
 */
public final class StampaUi {

  /**
   * Static helpers only; never instantiated.
   */
  private StampaUi() {
  }

  /** Codice della stampa di prova in SYS_REPORT_T / SYS_REPORT_C */
  public static final String REPORT = "ELENCO_ART";

  /** Layout della stampa di prova (SRC_FILE), relativo alla cartella di lavoro */
  public static final String LAYOUT = "report/elenco_articoli.jasper";

  /** Layout della seconda stampa: esiste solo se importato nel database */
  public static final String LAYOUT_ETICHETTE = "report/etichette.jasper";

  /**
   * Stampa di prova come la installa il prodotto: jrxml e .jasper compilato in
   * report/, query in un file .sql, tabella di dati Derby e righe di
   * SYS_REPORT_T / SYS_REPORT_C (ditta 0001); righe di altre ditte, altri
   * utenti e disattivate che non devono essere proposte; una riga con la
   * query salvata [QUERY:ART].
   */
  public static void preparaStampa(Connection conn) throws Exception {
    // The LAYOUT paths ("report/...") are relative to this work folder.
    File dir = new File(DaoSingletonObjectProvider.getWorkDir(), "report");
    dir.mkdirs();
    File jrxml = new File(dir, "elenco_articoli.jrxml");
    // The jrxml must sit next to this class in the test resources; without it the stream is null.
    try (InputStream in = StampaUi.class.getResourceAsStream("elenco_articoli.jrxml")) {
      FileUtils.copyInputStreamToFile(in, jrxml);
    }
    JasperCompileManager.compileReportToFile(jrxml.getPath(), new File(dir, "elenco_articoli.jasper").getPath());
    // lo stesso layout con i campi per posizione, per le righe preparate dal programma
    String colonne = FileUtils.readFileToString(jrxml, "UTF-8").replace("CODICE", "COLUMN_1").replace("DESCRIZIONE", "COLUMN_2")
        .replace("PREZZO", "COLUMN_3");
    // Compiled from the edited text, so the positional layout never exists as a jrxml file.
    JasperCompileManager.compileReportToFile(DaoReportRepository.loadDesign(colonne), new File(dir, "elenco_colonne.jasper").getPath());
    // [PAR:SYS_FILTER] becomes the ditta given to DaoReport, so only that ditta's rows are
    // printed.
    FileUtils.writeStringToFile(new File(dir, "elenco_articoli.sql"),
        "SELECT CODICE, DESCRIZIONE, PREZZO\r\nFROM PROVA_ARTICOLI\r\nWHERE DITTA = [PAR:SYS_FILTER]\r\nORDER BY CODICE", "UTF-8");
    try (Statement st = conn.createStatement()) {
      st.executeUpdate("CREATE TABLE PROVA_ARTICOLI (DITTA VARCHAR(4), CODICE VARCHAR(10), DESCRIZIONE VARCHAR(50), PREZZO DECIMAL(10,2))");
      // Three rows for ditta 0001 and one for 0002. Only A02 costs 1 or less, which the price
      // filters in the tests rely on.
      st.executeUpdate("INSERT INTO PROVA_ARTICOLI VALUES ('0001', 'A01', 'Vite a legno', 1.50), ('0001', 'A02', 'Bullone M8', 0.80),"
          + " ('0001', 'B01', 'Martello', 12.90), ('0002', 'C01', 'Articolo di altra ditta', 5.00)");
      // The doubled quotes are a single quote inside the SQL literal, so the saved query filters
      // on LIKE 'B%'.
      st.executeUpdate("INSERT INTO SYS_QUERY (QR_ID, QR_DESCR, QR_XML1, QR_MANUAL) VALUES ('ART', 'Articoli B',"
          + " '<query><options manual=\"S\"/><sql>SELECT CODICE, DESCRIZIONE, PREZZO FROM PROVA_ARTICOLI WHERE CODICE LIKE ''B%''</sql></query>', 'S')");
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('" + REPORT + "', 'Elenco articoli')");
      // Row 1 is the only default row of REPORT, which is what a plain generatePdf prints.
      riga(st, 1, "Elenco articoli", "0001", "", "S", "S", "report/elenco_articoli.sql");
      // Rows 2 to 4 must never be offered to ditta 0001 / admin: other ditta, other user,
      // disabled.
      riga(st, 2, "Solo ditta 0002", "0002", "", "S", "N", "report/elenco_articoli.sql");
      riga(st, 3, "Solo utente mario", "", "mario", "S", "N", "report/elenco_articoli.sql");
      riga(st, 4, "Disattivata", "", "", "N", "N", "report/elenco_articoli.sql");
      riga(st, 5, "Da query salvata", "", "admin", "S", "N", "[QUERY:ART]");
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('ELENCO_DATI', 'Elenco articoli elaborato')");
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ELENCO_DATI', 1, 'Elenco elaborato', 'report/elenco_articoli.sql', 'report/elenco_colonne.jasper', 1, 'S', 'N', 'S')");
      // No SYS_QUERY row has id NONE; the missing-query test expects that.
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ELENCO_DATI', 2, 'Query mancante', '[QUERY:NONE]', 'report/elenco_colonne.jasper', 1, 'S', 'N', 'N')");
      // seconda stampa, per l'importazione di un layout nel database
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('ETICHETTE', 'Etichette articoli')");
      // This layout is never written to disk; it exists only after an import into the database.
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ETICHETTE', 1, 'Etichette', 'report/elenco_articoli.sql', '" + LAYOUT_ETICHETTE + "', 1, 'S', 'N', 'S')");
    }
  }

  /**
   * Values are written straight into the SQL text, so a description must not contain a single
   * quote.
   */
  private static void riga(Statement st, int prog, String descr, String ditta, String utente, String attiva, String def, String sql)
      throws Exception {
    st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_FILTER, SRC_USER, SRC_SQL, SRC_FILE, SRC_COPIE,"
        + " SRC_ABILITATA, SRC_PERSONAL, SRC_DEFAULT) VALUES ('" + REPORT + "', " + prog + ", '" + descr + "', '" + ditta + "', '"
        + utente + "', '" + sql + "', '" + LAYOUT + "', 1, '" + attiva + "', 'N', '" + def + "')");
  }

  /** Stampa in corso aperta con apriDialogo */
  private static Future<Object> p_stampa;

  /** Apre la finestra di scelta della stampa e la restituisce quando l'elenco e' caricato */
  public static DaoReportDialog apriDialogo(DaoJMainFrame mf, DaoReport rep) throws Exception {
    // Only one dialog at a time: a new call replaces the Future that scegli waits on.
    p_stampa = UiTest.lancia(() -> {
      rep.showPrintDialog();
      return null;
    });
    DaoReportDialog d = UiTest.nuovaFinestra(mf, DaoReportDialog.class.getName(), List.of());
    // Returned only once the report list has items, so callers can read or click it at once.
    UiTest.attendi(() -> UiTest.cerca(d.getContentPane(), DaoJList.class).getModel().getSize() > 0, 10000);
    return d;
  }

  /** Clic sul pulsante della finestra di stampa; attende la fine della stampa */
  public static void scegli(DaoReportDialog d, String pulsante) throws Exception {
    UiTest.esegui(() -> UiTest.pulsante(d.getContentPane(), pulsante).doClick());
    // Waits until showPrintDialog has returned, so the output file is complete when read.
    UiTest.fine(p_stampa);
  }

  /** X del titolo "Elenco articoli" nella prima pagina stampata */
  public static int xTitolo(JasperPrint jp) {
    // Only the first page is searched; -1 when the title is not found.
    for (JRPrintElement el : jp.getPages().get(0).getElements())
      if (el instanceof JRPrintText && "Elenco articoli".equals(((JRPrintText) el).getFullText()))
        return el.getX();
    return -1;
  }
}
