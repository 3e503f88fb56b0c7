/*
 * Tests the report layout designer and the import and export of reports from the interface, with
 * one main frame whose database StampaUi prepares once with the test report data. The first test
 * moves an element on the design canvas with mouse events it builds itself, previews and saves,
 * then reads SYS_REPORT_FILE_H and fills the stored layout to confirm the new position. The other
 * two use the menus of the reports administration mask, answering file choosers and messages from
 * other threads while the menu action runs through lancia. Layout versions and report rows written
 * by one test remain in the shared database.
 */
package it.dao.report.designer;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.report.DaoReport;
import it.dao.report.DaoReportRepository;
import it.dao.report.DaoReportViewer;
import it.dao.report.StampaUi;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Designer dei layout di stampa: aperto dalla finestra di stampa ("Modifica
 * layout"), un elemento trascinato sulla tela, salvataggio come nuova versione
 * in SYS_REPORT_FILE_H usata dalle stampe successive; importazione di un jrxml
 * dal menu Layout dell'amministrazione stampe.
 */
public class DaoReportDesignerTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  static void avvio() throws Exception {
    mf = avvia("reportDesigner");
    // Prepares the report data that every test uses, once for the class.
    StampaUi.preparaStampa(mf.getConnection());
  }

  @Test
  public void elementoSpostatoESalvato() throws Exception {
    // The report and key used by StampaUi; the print dialog then opens the designer through its
    // "Modifica layout" command.
    DaoReport rep = new DaoReport(mf.getConnection(), mf, null, StampaUi.REPORT, "0001", "admin");
    DaoReportDialog dr = StampaUi.apriDialogo(mf, rep);
    StampaUi.scegli(dr, "Modifica layout");
    DaoReportDesigner des = nuovaFinestra(mf, DaoReportDesigner.class.getName(), List.of());
    DesignCanvas tela = cerca(des, DesignCanvas.class);

    // titolo "Elenco articoli": x=0 y=0 nella banda del titolo, margini 20
    Rectangle r = tela.toScreen(new Rectangle(20 + 10, 20 + 10, 1, 1));
    // A design point 10 units inside the 20-unit margins falls within the title at x=0 y=0;
    // toScreen turns design units into canvas pixels.
    Point da = r.getLocation();
    // The cast confirms that the element under the point is the title's static text.
    assertEquals("Elenco articoli", ((net.sf.jasperreports.engine.design.JRDesignStaticText) tela.elementAt(tela.toDesign(da))).getText());
    // A 40-unit move in pixels, for example round(40 * 1.5) = 60 at zoom 1.5.
    int passo = (int) Math.round(40 * tela.getZoom());
    // Press, a drag to half the step, a drag to the full step and release, so the canvas receives
    // a drag sequence rather than a single jump.
    esegui(() -> {
      mouse(tela, MouseEvent.MOUSE_PRESSED, da.x, da.y);
      mouse(tela, MouseEvent.MOUSE_DRAGGED, da.x + passo / 2, da.y);
      mouse(tela, MouseEvent.MOUSE_DRAGGED, da.x + passo, da.y);
      mouse(tela, MouseEvent.MOUSE_RELEASED, da.x + passo, da.y);
    });
    pausa();
    // The trailing * in the title marks unsaved changes.
    assertTrue(des.getTitle().endsWith("*"), des.getTitle());
    foto(des, "designer");

    // anteprima con i dati della stampa sul layout in modifica
    esegui(() -> pulsante(des.getContentPane(), "Anteprima").doClick());
    DaoReportViewer viewer = nuovaFinestra(mf, DaoReportViewer.class.getName(), List.of());
    JasperPrint anteprima = campo(cerca(viewer, JRViewer.class), "jasperPrint");
    // The preview already uses the edited layout: margin 20 plus the 40 units moved.
    assertEquals(20 + 40, StampaUi.xTitolo(anteprima));
    esegui(() -> {
      viewer.dispose();
    });

    // Saving clears the * mark.
    esegui(() -> pulsante(des.getContentPane(), "Salva").doClick());
    assertFalse(des.getTitle().endsWith("*"), des.getTitle());
    String xml = null;
    try (PreparedStatement ps = mf.getConnection().prepareStatement(
        "SELECT SRH_VERSIONE, SRH_USER, SRH_JRXML FROM SYS_REPORT_FILE_H WHERE SRH_PATH = ?")) {
      ps.setString(1, StampaUi.LAYOUT);
      try (ResultSet rs = ps.executeQuery()) {
        // Exactly one history row for the layout path: version 1, saved by admin.
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("admin", rs.getString(2));
        xml = rs.getString(3);
        assertFalse(rs.next());
      }
    }
    // The saved XML holds the new x of 40.
    assertTrue(xml.contains("x=\"40\""), xml);

    // le stampe successive usano il layout del database
    JasperPrint jp = DaoReportRepository.fill(mf.getConnection(), StampaUi.LAYOUT, new HashMap<>(), new JREmptyDataSource(1));
    // Filled from the database by path, with an empty parameter map and a one-record empty data
    // source, the title sits at the moved position.
    assertEquals(20 + 40, StampaUi.xTitolo(jp));
    esegui(() -> {
      des.dispose();
    });
  }

  @Test
  public void importazioneJrxmlDalMenuLayout() throws Exception {
    // Opens the reports administration mask, whose menus drive the import.
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminReport");
    DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
    // Loads ETICHETTE and enters change mode; the wait below lasts until the layout field shows
    // the expected path.
    esegui(() -> {
      campoDb(da, "SRT_ID").setValue("ETICHETTE");
      da.butVaria.doClick();
    });
    attendi(() -> StampaUi.LAYOUT_ETICHETTE.equals(campoDb(da, "SRC_FILE").getValue()), 10000);

    File jrxml = new File("report/elenco_articoli.jrxml").getAbsoluteFile();
    // The file chooser is answered from another thread, and the import runs through lancia while
    // this thread answers the final message.
    aParte(() -> scegliFile(jrxml, 20000));
    Future<?> importa = lancia(() -> {
      voce(f, "Importa jrxml nel database...").doClick();
      return null;
    });
    String msg = rispondi(JOptionPane.OK_OPTION, 20000);
    fine(importa);
    // The closing message reports version 1, and the history row below has version 1 with a note
    // naming the imported file.
    assertTrue(msg.contains("versione 1"), msg);
    try (PreparedStatement ps = mf.getConnection().prepareStatement(
        "SELECT SRH_VERSIONE, SRH_NOTE FROM SYS_REPORT_FILE_H WHERE SRH_PATH = ?")) {
      ps.setString(1, StampaUi.LAYOUT_ETICHETTE);
      try (ResultSet rs = ps.executeQuery()) {
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("Importato da elenco_articoli.jrxml", rs.getString(2));
      }
    }
    // Layout > Modifica layout: il designer sul layout del database, anteprima senza dati
    esegui(() -> voce(f, "Modifica layout...").doClick());
    // The designer opens on the stored layout, with the path, report and version in its title.
    DaoReportDesigner des = finestra(mf, DaoReportDesigner.class.getName());
    assertTrue(des.getTitle().contains(StampaUi.LAYOUT_ETICHETTE + " - ETICHETTE n. 1"), des.getTitle());
    // The empty-data preview is titled after the layout.
    esegui(() -> pulsante(des.getContentPane(), "Anteprima senza dati").doClick());
    DaoReportViewer viewer = finestra(mf, DaoReportViewer.class.getName());
    assertTrue(viewer.getTitle().startsWith("Anteprima senza dati - elenco_articoli"), viewer.getTitle());
    esegui(() -> {
      viewer.dispose();
      des.dispose();
    });

    // il layout esiste solo nel database e la stampa lo usa
    assertFalse(new File(StampaUi.LAYOUT_ETICHETTE).exists());
    // No file exists at the layout path, so the PDF can only come from the database version.
    File pdf = new File("etichette.pdf").getAbsoluteFile();
    // generatePdf must return true, and the file must have content.
    esegui(() -> assertTrue(new DaoReport(mf.getConnection(), mf, null, "ETICHETTE", "0001", "admin").generatePdf(pdf.getPath())));
    assertTrue(pdf.length() > 0);
  }

  @Test
  public void importazioneStampeConservaLePersonalizzate() throws Exception {
    // The customised ELENCO_DATI row is added before the export, so it is inside the exported
    // file.
    try (Statement st = mf.getConnection().createStatement()) {
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ELENCO_DATI', 3, 'Personalizzata', 'report/elenco_colonne.jasper', 1, 'S', 'S', 'N')");
    }
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminReport");
    File xml = new File("stampe.xml").getAbsoluteFile();
    // The chooser thread answers the save dialog; after it ends, the test waits for the file to
    // have content.
    Thread scelta = aParte(() -> scegliFile(xml, 10000));
    esegui(() -> voce(f, "Esporta stampe").doClick());
    scelta.join();
    attendi(() -> xml.length() > 0, 5000);

    // stampa solo personalizzata, fuori dal file
    try (Statement st = mf.getConnection().createStatement()) {
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('PERSONALE', 'Solo personalizzata')");
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('PERSONALE', 1, 'Personalizzata', 'report/elenco_colonne.jasper', 1, 'S', 'S', 'N')");
    }
    // archivio cancellato prima dell'importazione, personalizzate non importate
    Future<?> importa = lancia(() -> {
      // The menu action runs apart, and this thread answers its two questions in order and then
      // chooses the file.
      voce(f, "Importa stampe").doClick();
      return null;
    });
    rispondi(JOptionPane.YES_OPTION, 10000);
    rispondi(JOptionPane.NO_OPTION, 10000);
    scegliFile(xml, 10000);
    fine(importa);
    // Eight standard rows after the import; both customised rows remain, along with their two
    // report headers.
    assertEquals(8, conta(mf, "SELECT COUNT(*) FROM SYS_REPORT_C WHERE SRC_PERSONAL = 'N'"));
    assertEquals(1, conta(mf, "SELECT COUNT(*) FROM SYS_REPORT_T WHERE SRT_ID = 'PERSONALE'"));
    assertEquals(1, conta(mf, "SELECT COUNT(*) FROM SYS_REPORT_T WHERE SRT_ID = 'ELENCO_DATI'"));
    assertEquals(2, conta(mf, "SELECT COUNT(*) FROM SYS_REPORT_C WHERE SRC_PERSONAL = 'S'"));
  }

  private static void mouse(DesignCanvas tela, int id, int x, int y) {
    // Button 1 is held in the modifiers for press and drag and released on release; click count 1
    // and no popup trigger.
    int mod = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    tela.dispatchEvent(new MouseEvent(tela, id, System.currentTimeMillis(), mod, x, y, 1, false, MouseEvent.BUTTON1));
  }
}
