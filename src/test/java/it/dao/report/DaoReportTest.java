/*
 * Drives DaoReport end to end against the "reportStampe" program, which avvio starts once and
 * seeds through StampaUi.preparaStampa with the report rows, the compiled layouts and the
 * PROVA_ARTICOLI data. Each test builds its own DaoReport, mostly for company 0001 and user admin.
 * It produces one output (PDF, CSV, HTML, RTF, Excel, PNG, preview window or remote folder) and
 * looks for the seeded article codes in it. Direct report calls are wrapped in esegui. Flows that
 * stop on a dialog are started with lancia or StampaUi.apriDialogo, and aParte queues the file
 * choice first, so the test thread can answer and then wait with fine. testoPdf and testoExcel
 * turn the written files back into text for the assertions.
 */
package it.dao.report;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoJList;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.util.DaoList;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.view.JRViewer;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Stampe definite in SYS_REPORT_T / SYS_REPORT_C chiamate come da una
 * schermata applicativa: PDF diretto (query da file o salvata
 * [QUERY:codice], righe elaborate dal programma), finestra di scelta (ditta,
 * utente, stampe disattivate), CSV, anteprima, Html / Rtf / Excel, immagine,
 * PDF visualizzato; nessun dato e query salvata mancante.
 */
public class DaoReportTest {

  /**
   * Main frame shared by every test and set once in avvio; each DaoReport takes its connection
   * from it.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  static void avvio() throws Exception {
    // preparaStampa runs only after the program is up, because it needs its connection and creates
    // PROVA_ARTICOLI; running it a second time on the same database would hit the existing table.
    mf = avvia("reportStampe");
    StampaUi.preparaStampa(mf.getConnection());
  }

  private static DaoReport nuovaStampa() {
    // Report ELENCO_ART for company 0001 and user admin: among its SYS_REPORT_C rows only 1 and 5
    // match, and row 1 is the default.
    return new DaoReport(mf.getConnection(), mf, null, StampaUi.REPORT, "0001", "admin");
  }

  @Test
  public void pdfDellaStampaPredefinita() throws Exception {
    // Each test deletes its file first, so a file left by an earlier run cannot satisfy the
    // assertions.
    File pdf = new File("elenco.pdf").getAbsoluteFile();
    pdf.delete();
    // No report is selected, so the default row 1 is printed: the .sql query filtered on company
    // 0001 with the elenco_articoli layout.
    esegui(() -> assertTrue(nuovaStampa().generatePdf(pdf.getPath())));
    String testo = testoPdf(pdf);
    assertTrue(testo.contains("Elenco articoli"), testo);
    assertTrue(testo.contains("A01") && testo.contains("Vite a legno"), testo);
    assertTrue(testo.contains("A02") && testo.contains("Bullone M8"), testo);
    // PREZZO is DECIMAL(10,2), so 12.90 keeps both decimals in the printed text.
    assertTrue(testo.contains("B01") && testo.contains("Martello") && testo.contains("12.90"), testo);
    // filtro ditta della query ([PAR:SYS_FILTER])
    assertFalse(testo.contains("C01"), testo);
  }

  @Test
  public void pdfDaQuerySalvata() throws Exception {
    File pdf = new File("query.pdf").getAbsoluteFile();
    pdf.delete();
    esegui(() -> {
      DaoReport rep = nuovaStampa();
      // Row 5 takes its SQL from [QUERY:ART], the saved SYS_QUERY statement with CODICE LIKE 'B%'
      // and no company filter, so only B01 is printed.
      rep.setSelectedReport(5);
      assertTrue(rep.generatePdf(pdf.getPath()));
    });
    String testo = testoPdf(pdf);
    assertTrue(testo.contains("B01") && testo.contains("Martello"), testo);
    assertFalse(testo.contains("A01"), testo);
  }

  @Test
  public void pdfDiRigheElaborateDalProgramma() throws Exception {
    File pdf = new File("elaborato.pdf").getAbsoluteFile();
    pdf.delete();
    // One-element array, because the lambda can only capture effectively final locals but must
    // record the layout path handed to the worker.
    String[] layout = new String[1];
    esegui(() -> {
      // ELENCO_DATI's default row uses elenco_colonne.jasper, whose fields were renamed
      // COLUMN_1..COLUMN_3 by preparaStampa.
      DaoReport rep = new DaoReport(mf.getConnection(), mf, null, "ELENCO_DATI", "0001", "admin");
      // righe Object[] (campi COLUMN_n): solo i prezzi oltre 1, descrizione in maiuscolo
      rep.setDataWorker((file, dati) -> {
        layout[0] = file;
        Vector<Object[]> righe = new Vector<>();
        for (int z = 0; z < dati.size(); z++)
          if (((BigDecimal) dati.getValue(z, "PREZZO")).doubleValue() > 1)
            righe.add(new Object[] { dati.getValue(z, "CODICE"), ((String) dati.getValue(z, "DESCRIZIONE")).toUpperCase(), dati.getValue(z, "PREZZO") });
        return righe;
      });
      assertTrue(rep.generatePdf(pdf.getPath()));
    });
    // The path arrives exactly as stored in SRC_FILE, relative and not resolved.
    assertEquals("report/elenco_colonne.jasper", layout[0]);
    String testo = testoPdf(pdf);
    assertTrue(testo.contains("VITE A LEGNO") && testo.contains("MARTELLO") && testo.contains("12.90"), testo);
    assertFalse(testo.contains("A02"), testo);
  }

  @Test
  public void pdfDiUnaListaDelProgramma() throws Exception {
    File pdf = new File("lista.pdf").getAbsoluteFile();
    pdf.delete();
    esegui(() -> {
      DaoReport rep = nuovaStampa();
      // lista con i nomi delle colonne: i campi del layout per nome
      DaoList lista = new DaoQuery(mf.getConnection(), "SELECT CODICE, DESCRIZIONE, PREZZO FROM PROVA_ARTICOLI WHERE DITTA = '0002'").getDaoList();
      rep.setData(lista);
      assertTrue(rep.generatePdf(pdf.getPath()));
    });
    String testo = testoPdf(pdf);
    assertTrue(testo.contains("C01") && testo.contains("Articolo di altra ditta"), testo);
    assertFalse(testo.contains("A01"), testo);
  }

  @Test
  public void nessunDatoEQuerySalvataMancante() throws Exception {
    File pdf = new File("vuoto.pdf").getAbsoluteFile();
    pdf.delete();
    // ditta senza articoli: nessuna stampa
    esegui(() -> assertFalse(new DaoReport(mf.getConnection(), mf, null, "ELENCO_DATI", "0003", "admin").generatePdf(pdf.getPath())));
    assertFalse(pdf.exists());
    // [QUERY:NONE] non esiste: messaggio all'utente
    Future<?> stampa = lancia(() -> {
      DaoReport rep = new DaoReport(mf.getConnection(), mf, null, "ELENCO_DATI", "0001", "admin");
      // Row 2 of ELENCO_DATI points at [QUERY:NONE], which has no SYS_QUERY row.
      rep.setSelectedReport(2);
      return rep.generatePdf(pdf.getPath());
    });
    assertEquals("La query NONE non contiene nessuna istruzione.", rispondi(JOptionPane.OK_OPTION, 60000));
    fine(stampa);
    assertFalse(pdf.exists());
  }

  @Test
  public void sceltaDellaStampaEdEsportazioneCsv() throws Exception {
    // apriDialogo runs showPrintDialog in the background and returns only once the report list has
    // entries.
    DaoReportDialog dr = StampaUi.apriDialogo(mf, nuovaStampa());
    DaoJList lista = cerca(dr, DaoJList.class);
    // The list model is read through edt, which hands back the built list.
    List<String> voci = edt(() -> {
      List<String> l = new ArrayList<>();
      for (int z = 0; z < lista.getModel().getSize(); z++)
        l.add(String.valueOf(lista.getModel().getElementAt(z)));
      return l;
    });
    // solo le stampe attive della ditta 0001 (o di tutte) e dell'utente admin (o di tutti)
    assertEquals(List.of("Elenco articoli", "Da query salvata"), voci);

    File csv = new File("elenco.csv").getAbsoluteFile();
    csv.delete();
    // The file choice is queued before the click, so the chooser opened by "Testo" gets the CSV
    // path; scegli then waits for the print task to end.
    aParte(() -> scegliFile(csv, 20000));
    StampaUi.scegli(dr, "Testo");
    List<String> righe = FileUtils.readLines(csv, StandardCharsets.UTF_8);
    // Each CSV line holds code, description and price with a dot as decimal separator.
    assertTrue(righe.contains("A01,Vite a legno,1.50"), righe.toString());
    assertTrue(righe.contains("A02,Bullone M8,0.80"), righe.toString());
    assertTrue(righe.contains("B01,Martello,12.90"), righe.toString());
    assertEquals(0, righe.stream().filter(r -> r.contains("C01")).count());
  }

  @Test
  public void anteprimaEFileExcelHtmlRtf() throws Exception {
    DaoReportDialog dr = StampaUi.apriDialogo(mf, nuovaStampa());
    StampaUi.scegli(dr, "Anteprima");
    // The viewer opened by "Anteprima" is picked up as the newest DaoReportViewer of the main
    // frame.
    DaoReportViewer viewer = nuovaFinestra(mf, DaoReportViewer.class.getName(), List.of());
    assertNotNull(cerca(viewer, JRViewer.class));
    // titolo: la stampa scelta (non l'ultima dell'elenco), il numero e il layout
    assertTrue(viewer.getTitle().startsWith("Elenco articoli - [" + StampaUi.REPORT + "] - [n. 1]"), viewer.getTitle());
    assertTrue(viewer.getTitle().contains(StampaUi.LAYOUT), viewer.getTitle());
    foto(viewer, "anteprima");
    esegui(() -> {
      viewer.dispose();
    });

    // Each pair is a dialog button and its output file; a new dialog is opened per output, because
    // scegli ends the print task of the previous one.
    String[][] uscite = { { "Html", "elenco.html" }, { "Word / Rtf", "elenco.rtf" } };
    for (String[] u : uscite) {
      DaoReportDialog d = StampaUi.apriDialogo(mf, nuovaStampa());
      File f = new File(u[1]).getAbsoluteFile();
      f.delete();
      aParte(() -> scegliFile(f, 20000));
      StampaUi.scegli(d, u[0]);
      // ISO_8859_1 maps every byte to a character, so the search for plain ASCII "Martello" works
      // whatever encoding the exporter used.
      assertTrue(FileUtils.readFileToString(f, StandardCharsets.ISO_8859_1).contains("Martello"), u[1]);
    }
    // Excel come tabella dati, azione impostata dal programma. (Excel come
    // stampa, DO_XLS: JRXlsExporter di JasperReports 6.0.0 non funziona con POI 5)
    File xlsx = new File("elenco.xlsx").getAbsoluteFile();
    xlsx.delete();
    // The action and the report are set in code before showPrintDialog, so no button is clicked;
    // only the file chooser is answered.
    aParte(() -> scegliFile(xlsx, 20000));
    esegui(() -> {
      DaoReport rep = nuovaStampa();
      rep.setSelectedAction(DaoReportDialog.DO_XLS_ROWDATA);
      rep.setSelectedReport("Elenco articoli");
      rep.showPrintDialog();
    });
    String testo = testoExcel(xlsx);
    assertTrue(testo.contains("Martello") && testo.contains("Vite a legno"), testo);
  }

  @Test
  public void immaginePngEPdfVisualizzato() throws Exception {
    File png = new File("elenco.png").getAbsoluteFile();
    png.delete();
    // At zoom 2 a 595-point wide page becomes 1190 pixels; the delta of 2 allows for rounding.
    esegui(() -> assertTrue(nuovaStampa().generateImagePng(png.getPath(), 2f)));
    // pagina di 595 punti con lo zoom richiesto
    assertEquals(1190, ImageIO.read(png).getWidth(), 2);

    File pdf = new File("visualizzato.pdf").getAbsoluteFile();
    pdf.delete();
    aParte(() -> scegliFile(pdf, 20000));
    esegui(() -> {
      DaoReport rep = nuovaStampa();
      // With setPreviewPdf the written PDF is also shown in an internal frame titled with its
      // path, which attendi polls for up to 10000 ms.
      rep.setPreviewPdf(true);
      rep.setSelectedAction(DaoReportDialog.DO_PDF);
      rep.setSelectedReport("Elenco articoli");
      rep.showPrintDialog();
    });
    assertTrue(testoPdf(pdf).contains("Martello"));
    attendi(() -> {
      for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
        if (pdf.getPath().equals(f.getTitle()) && f.isVisible())
          return true;
      return false;
    }, 10000);
  }

  @Test
  public void stampaRemotaSuCartella() throws Exception {
    File dir = new File("remota").getAbsoluteFile();
    FileUtils.deleteDirectory(dir);
    dir.mkdirs();
    // Admin's row is switched to folder output: FTP and cloud off, US_RP_DIR set to the empty
    // folder created just above.
    new DaoQuery(mf.getConnection(), "UPDATE SYS_USER SET US_RP_FTP='N', US_RP_CLOUD='N', US_RP_DIR='" + dir.getPath() + "' WHERE US_ID='admin'").executeUpdate();
    esegui(() -> {
      DaoReport rep = nuovaStampa();
      rep.setSelectedAction(DaoReportDialog.DO_PDF_REMOTE);
      rep.setSelectedReport("Elenco articoli");
      rep.showPrintDialog();
    });
    // il PDF nella cartella della stampante remota, accanto al suo .start
    File[] pdf = dir.listFiles((d, n) -> n.endsWith(".pdf"));
    // Exactly one PDF holds only because the folder was deleted and recreated at the start.
    assertEquals(1, pdf.length);
    // The .start file shares the PDF's base name.
    assertTrue(new File(dir, pdf[0].getName().replace(".pdf", ".start")).exists());
    assertTrue(testoPdf(pdf[0]).contains("Martello"));
  }

  /**
   * Walks every sheet, row and cell, formats each value as DataFormatter shows it, and joins them
   * with spaces.
   */
  private static String testoExcel(File f) throws Exception {
    StringBuilder sb = new StringBuilder();
    try (Workbook wb = WorkbookFactory.create(f)) {
      for (Sheet sh : wb)
        for (Row r : sh)
          for (Cell c : r)
            sb.append(new DataFormatter().formatCellValue(c)).append(' ');
    }
    return sb.toString();
  }

  /**
   * PDF pages are numbered from 1, so the loop runs to getNumberOfPages inclusive; each page's
   * text ends with a newline.
   */
  private static String testoPdf(File pdf) throws Exception {
    PdfReader r = new PdfReader(pdf.getPath());
    StringBuilder sb = new StringBuilder();
    PdfTextExtractor ex = new PdfTextExtractor(r);
    for (int p = 1; p <= r.getNumberOfPages(); p++)
      sb.append(ex.getTextFromPage(p)).append('\n');
    r.close();
    return sb.toString();
  }
}
