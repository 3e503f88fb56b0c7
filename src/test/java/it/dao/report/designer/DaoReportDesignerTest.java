package it.dao.report.designer;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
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
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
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
    mf = StampaUi.avvia("reportDesigner");
    StampaUi.preparaStampa(mf.getConnection());
  }

  @Test
  public void elementoSpostatoESalvato() throws Exception {
    DaoReport rep = new DaoReport(mf.getConnection(), mf, null, StampaUi.REPORT, "0001", "admin");
    DaoReportDialog dr = StampaUi.apriDialogo(mf, rep);
    StampaUi.scegli(dr, "Modifica layout");
    StampaUi.attendi(() -> StampaUi.finestra(mf.getDesktopPane(), DaoReportDesigner.class) != null, 10000);
    DaoReportDesigner des = StampaUi.finestra(mf.getDesktopPane(), DaoReportDesigner.class);
    DesignCanvas tela = StampaUi.cerca(des.getContentPane(), DesignCanvas.class);
    StampaUi.pausa();

    // titolo "Elenco articoli": x=0 y=0 nella banda del titolo, margini 20
    Rectangle r = tela.toScreen(new Rectangle(20 + 10, 20 + 10, 1, 1));
    Point da = r.getLocation();
    assertEquals("Elenco articoli", ((net.sf.jasperreports.engine.design.JRDesignStaticText) tela.elementAt(tela.toDesign(da))).getText());
    int passo = (int) Math.round(40 * tela.getZoom());
    StampaUi.edt(() -> {
      mouse(tela, MouseEvent.MOUSE_PRESSED, da.x, da.y);
      mouse(tela, MouseEvent.MOUSE_DRAGGED, da.x + passo / 2, da.y);
      mouse(tela, MouseEvent.MOUSE_DRAGGED, da.x + passo, da.y);
      mouse(tela, MouseEvent.MOUSE_RELEASED, da.x + passo, da.y);
      return null;
    });
    StampaUi.pausa();
    assertTrue(des.getTitle().endsWith("*"), des.getTitle());
    StampaUi.foto("p4-designer.png");

    // anteprima con i dati della stampa sul layout in modifica
    StampaUi.esegui(() -> StampaUi.pulsante(des.getContentPane(), "Anteprima").doClick());
    StampaUi.attendi(() -> StampaUi.finestra(mf.getDesktopPane(), DaoReportViewer.class) != null, 10000);
    DaoReportViewer viewer = StampaUi.finestra(mf.getDesktopPane(), DaoReportViewer.class);
    JasperPrint anteprima = (JasperPrint) campoPrivato(StampaUi.cerca(viewer.getContentPane(), JRViewer.class), "jasperPrint");
    assertEquals(20 + 40, StampaUi.xTitolo(anteprima));
    StampaUi.edt(() -> {
      viewer.dispose();
      return null;
    });

    StampaUi.esegui(() -> StampaUi.pulsante(des.getContentPane(), "Salva").doClick());
    assertFalse(des.getTitle().endsWith("*"), des.getTitle());
    String xml = null;
    try (PreparedStatement ps = mf.getConnection().prepareStatement(
        "SELECT SRH_VERSIONE, SRH_USER, SRH_JRXML FROM SYS_REPORT_FILE_H WHERE SRH_PATH = ?")) {
      ps.setString(1, StampaUi.LAYOUT);
      try (ResultSet rs = ps.executeQuery()) {
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("admin", rs.getString(2));
        xml = rs.getString(3);
        assertFalse(rs.next());
      }
    }
    assertTrue(xml.contains("x=\"40\""), xml);

    // le stampe successive usano il layout del database
    JasperPrint jp = DaoReportRepository.fill(mf.getConnection(), StampaUi.LAYOUT, new HashMap<>(), new JREmptyDataSource(1));
    assertEquals(20 + 40, StampaUi.xTitolo(jp));
    StampaUi.edt(() -> {
      des.dispose();
      return null;
    });
  }

  @Test
  public void importazioneJrxmlDalMenuLayout() throws Exception {
    StampaUi.edt(() -> {
      mf.launchClass(mf.getDesktopPane(), "it.dao.admin.DaoAdminReport");
      return null;
    });
    JInternalFrame[] f = new JInternalFrame[1];
    StampaUi.attendi(() -> {
      for (JInternalFrame i : mf.getDesktopPane().getAllFrames())
        if (i.getClass().getName().equals("it.dao.admin.DaoAdminReport") && i.isShowing())
          f[0] = i;
      return f[0] != null;
    }, 10000);
    DaoAnagrafica da = StampaUi.cerca(f[0].getContentPane(), DaoAnagrafica.class);
    StampaUi.attendi(() -> da.getModo() == DaoAnagrafica.ANAG_INTERROGA, 10000);
    StampaUi.edt(() -> {
      campo(da, "SRT_ID").setValue("ETICHETTE");
      da.butVaria.doClick();
      return null;
    });
    StampaUi.attendi(() -> StampaUi.LAYOUT_ETICHETTE.equals(campo(da, "SRC_FILE").getValue()), 10000);

    File jrxml = new File("report/elenco_articoli.jrxml").getAbsoluteFile();
    StampaUi.scegliFile(jrxml);
    String[] msg = new String[1];
    StampaUi.rispondi(JOptionPane.OK_OPTION, msg);
    StampaUi.edt(() -> {
      StampaUi.pulsante(f[0].getJMenuBar(), "Importa jrxml nel database...").doClick();
      return null;
    });
    StampaUi.attendi(() -> msg[0] != null, 20000);
    assertTrue(msg[0].contains("versione 1"), msg[0]);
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
    StampaUi.esegui(() -> StampaUi.pulsante(f[0].getJMenuBar(), "Modifica layout...").doClick());
    DaoReportDesigner des = StampaUi.finestra(mf.getDesktopPane(), DaoReportDesigner.class);
    assertTrue(des.getTitle().contains(StampaUi.LAYOUT_ETICHETTE + " - ETICHETTE n. 1"), des.getTitle());
    StampaUi.esegui(() -> StampaUi.pulsante(des.getContentPane(), "Anteprima senza dati").doClick());
    DaoReportViewer viewer = StampaUi.finestra(mf.getDesktopPane(), DaoReportViewer.class);
    assertTrue(viewer.getTitle().startsWith("Anteprima senza dati - elenco_articoli"), viewer.getTitle());
    StampaUi.edt(() -> {
      viewer.dispose();
      des.dispose();
      return null;
    });

    // il layout esiste solo nel database e la stampa lo usa
    assertFalse(new File(StampaUi.LAYOUT_ETICHETTE).exists());
    File pdf = new File("etichette.pdf").getAbsoluteFile();
    StampaUi.esegui(() -> assertTrue(new DaoReport(mf.getConnection(), mf, null, "ETICHETTE", "0001", "admin").generatePdf(pdf.getPath())));
    assertTrue(pdf.length() > 0);
  }

  private static Object campoPrivato(Object o, String nome) throws Exception {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
      for (java.lang.reflect.Field f : c.getDeclaredFields())
        if (f.getName().equals(nome)) {
          f.setAccessible(true);
          return f.get(o);
        }
    throw new NoSuchFieldException(nome);
  }

  private static void mouse(DesignCanvas tela, int id, int x, int y) {
    int mod = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    tela.dispatchEvent(new MouseEvent(tela, id, System.currentTimeMillis(), mod, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private static DaoEdit campo(java.awt.Container c, String dbField) {
    for (java.awt.Component x : c.getComponents()) {
      if (x instanceof DaoEdit && dbField.equals(((DaoEdit) x).getDbFieldName()))
        return (DaoEdit) x;
      if (x instanceof java.awt.Container) {
        DaoEdit t = campo((java.awt.Container) x, dbField);
        if (t != null)
          return t;
      }
    }
    return null;
  }
}
