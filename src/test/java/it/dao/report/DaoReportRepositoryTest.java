package it.dao.report;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.frame.DaoJMainFrame;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;

import net.sf.jasperreports.engine.JREmptyDataSource;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Layout personalizzati nel database: versioni successive usate dalle
 * stampe (compilato rinnovato a ogni versione), percorso indicato con
 * maiuscole e separatori diversi, layout non compilabile rifiutato, ritorno
 * al file originale.
 */
public class DaoReportRepositoryTest {

  @Test
  public void versioniDelLayoutNelDatabase() throws Exception {
    DaoJMainFrame mf = avvia("reportRepository");
    StampaUi.preparaStampa(mf.getConnection());
    Connection conn = mf.getConnection();
    String path = "report/copia.jasper";
    // The layout is copied so that the overrides apply to a path no other test uses.
    FileUtils.copyFile(new File("report/elenco_articoli.jasper"), new File(path));
    // The file layout's title is at x = 0 and the report puts it at 20. The saved versions below,
    // with x = 100 and 200, therefore give 120 and 220.
    assertEquals(20, xTitolo(conn, path));

    // sorgente ricavato dal .jasper (non c'e' il .jrxml accanto)
    String xml = DaoReportRepository.loadSourceJrxml(conn, path);
    String titolo = "x=\"0\" y=\"0\" width=\"300\"";
    assertTrue(xml.contains(titolo), xml);
    // A backslash separator and different case still address the same layout. The first save is
    // version 1.
    assertEquals(1, DaoReportRepository.saveJrxml(conn, "REPORT\\Copia.jasper", xml.replace(titolo, "x=\"100\" y=\"0\" width=\"300\""), "admin", "prima"));
    assertEquals(120, xTitolo(conn, path));
    assertEquals(2, DaoReportRepository.saveJrxml(conn, path, xml.replace(titolo, "x=\"200\" y=\"0\" width=\"300\""), "admin", "seconda"));
    assertEquals(220, xTitolo(conn, path));

    // un layout che non si compila non diventa una versione
    String rotto = xml.replace("$F{CODICE}", "$F{NON_ESISTE}");
    // An unknown field makes compilation fail. The history stays at 2 and printing keeps version
    // 2.
    assertThrows(Exception.class, () -> DaoReportRepository.saveJrxml(conn, path, rotto, "admin", "rotta"));
    assertEquals(2, DaoReportRepository.getHistory(conn, path).size());
    assertEquals(220, xTitolo(conn, path));

    // ritorno al file originale: lo storico resta
    DaoReportRepository.deleteOverride(conn, path);
    assertFalse(DaoReportRepository.hasOverride(conn, path));
    assertEquals(20, xTitolo(conn, path));
    // The history survives deleteOverride and is still found with a different spelling of the
    // path.
    assertEquals(2, DaoReportRepository.getHistory(conn, "Report/Copia.jasper").size());
  }

  private static int xTitolo(Connection conn, String path) throws Exception {
    // A one-record empty data source is enough to fill the page that holds the title.
    return StampaUi.xTitolo(DaoReportRepository.fill(conn, path, new HashMap<>(), new JREmptyDataSource(1)));
  }
}
