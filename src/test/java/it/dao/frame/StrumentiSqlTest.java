/*
 * Tests the SQL tools opened from the menu: running a .sql file, the SQL console, which is offered
 * only in development mode, and the data dictionary. One main frame is started once and shared.
 * Windows are opened with apri, their private fields are reached by name with campo, and actions
 * run on the event thread through esegui. Results are checked either in the window's own
 * components or with direct count queries through conta.
 */
package it.dao.frame;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Strumenti SQL dal menu su Derby embedded: esecuzione di un file .sql (DaoSqlScript),
 * console SQL (DaoJdbcClient, solo in modalita' sviluppo), dizionario dati
 * (DaoSchemaBrowser).
 */
public class StrumentiSqlTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("strumentisql");
  }

  /**
   * Runs a COUNT query on the frame's connection and returns its single value as a long.
   */
  private static long conta(String sql) {
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }

  @Test
  public void eseguiFileSql() throws Exception {
    File script = new File(System.getProperty("user.dir"), "prova_script.sql");
    // Three statements, one per line and without semicolons, with a blank line after the CREATE.
    Files.writeString(script.toPath(), "CREATE TABLE PROVA_SCRIPT (ID INTEGER, NOME VARCHAR(20))\n\n"
        + "INSERT INTO PROVA_SCRIPT VALUES (1, 'uno')\nINSERT INTO PROVA_SCRIPT VALUES (2, 'due')\n");

    Container f = apri(mf, "it.dao.frame.DaoSqlScript");
    DaoEdit file = campo(f, "daoEdit1");
    DaoMask mask = campo(f, "daoMask1");
    esegui(() -> {
      file.setValue(script.getAbsolutePath());
      mask.getOkButton().doClick();
    });
    // Polls for up to 10 seconds until both inserted rows are present.
    attendi(() -> conta("SELECT COUNT(*) FROM PROVA_SCRIPT") == 2, 10000);
    // Checks the content of the second row, not just the number of rows.
    assertEquals(1L, conta("SELECT COUNT(*) FROM PROVA_SCRIPT WHERE ID = 2 AND NOME = 'due'"));
    esegui(() -> mask.getCancelButton().doClick());
  }

  @Test
  public void consoleSql() throws Exception {
    Container f = apri(mf, "it.dao.frame.DaoJdbcClient");
    JTextArea query = campo(f, "txtQuery");
    JButton esegui = campo(f, "cmdExecute");
    JTable griglia = campo(f, "jTable1");
    JLabel stato = campo(f, "lblStatus");
    // connessione e tabelle caricate al primo disegno
    attendi(() -> campo(f, "p_connection") != null, 10000);
    foto(f, "consoleSql");
    esegui(() -> {
      query.setText("SELECT US_ID, US_PWD FROM SYS_USER");
      esegui.doClick();
    });
    assertEquals(1, griglia.getRowCount());
    assertEquals("admin", griglia.getValueAt(0, 0));
    // The status line starts with the record count of the last result.
    assertTrue(stato.getText().startsWith("N° records: 1 "), stato.getText());

    // piu' istruzioni separate da ";": [PAR:SYS_FILTER] diventa l'azienda corrente
    esegui(() -> {
      // Two statements separated by ";" run in one click, and the SELECT result fills the grid.
      // [PAR:SYS_FILTER] is replaced by the current company, which the count below expects to be
      // '0001'.
      query.setText("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ([PAR:SYS_FILTER], 'DDT', '', '', 7);\n"
          + "SELECT CN_ID, CN_COUNTER FROM SYS_COUNTER WHERE CN_FILTER = [PAR:SYS_FILTER]");
      esegui.doClick();
    });
    attendi(() -> griglia.getRowCount() == 1 && "DDT".equals(griglia.getValueAt(0, 0)), 10000);
    assertEquals(1L, conta("SELECT COUNT(*) FROM SYS_COUNTER WHERE CN_FILTER = '0001' AND CN_ID = 'DDT' AND CN_COUNTER = 7"));
    esegui(() -> ((javax.swing.JInternalFrame) f).dispose());
  }

  @Test
  public void consoleSqlSoloInSviluppo() throws Exception {
    // With development mode off the console must not open. finally turns the mode back on for the
    // other tests.
    DaoSingletonObjectProvider.setDevelopMode(false);
    try {
      esegui(() -> mf.launchClass(mf.getDesktopPane(), "it.dao.frame.DaoJdbcClient"));
      // There is no window to wait for, so a fixed pause comes before checking that none is open.
      Thread.sleep(1000);
      assertNull(edt(() -> finestra(mf, "it.dao.frame.DaoJdbcClient")));
    } finally {
      DaoSingletonObjectProvider.setDevelopMode(true);
    }
  }

  @Test
  public void dizionarioDati() throws Exception {
    Container f = apri(mf, "it.dao.frame.DaoSchemaBrowser");
    DaoTable tabelle = campo(f, "daoTable1");
    DaoTable campi = campo(f, "daoTable2");
    // -1 means SYS_USER was not found in the list.
    int riga = -1;
    for (int r = 0; r < tabelle.getRowCount(); r++) {
      Object nome = tabelle.getModel().getValueAt(r, 0);
      // No table whose name starts with SYS_LICENCE may appear in the list.
      assertFalse(String.valueOf(nome).startsWith("SYS_LICENCE"), "tabella nascosta in elenco: " + nome);
      if ("SYS_USER".equals(nome))
        riga = r;
    }
    assertTrue(riga >= 0);
    int r = riga;
    esegui(() -> {
      tabelle.setRowSelectionInterval(r, r);
      // Selects the row and sends a click at x=5 and 2 pixels below the top of its first cell;
      // this is expected to load that table's fields into daoTable2.
      tabelle.dispatchEvent(new MouseEvent(tabelle, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
          tabelle.getCellRect(r, 0, true).y + 2, 1, false));
    });
    foto(f, "dizionario");
    boolean trovato = false;
    for (int z = 0; z < campi.getRowCount(); z++)
      trovato |= "US_PWD".equals(campi.getModel().getValueAt(z, 0)) && "Password".equals(campi.getModel().getValueAt(z, 1));
    assertTrue(trovato);
  }
}
