/*
 * Drives the query editor and the custom statistics window on the embedded Derby database of a
 * program started as "queryeditor". avvio adds a group VEN with a user mario in it, which gives
 * the single row that the join of SYS_USER and SYS_USER_GRP must return. Editor actions run on the
 * EDT through esegui, and attendi polls for results that arrive asynchronously.
 */
package it.dao.frame;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.data.DaoQuery;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryTable;
import it.dao.query.designer.DaoQueryCanvas;
import it.dao.query.designer.DaoQueryResultPanel;

import java.awt.Container;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Editor di query dal menu su Derby embedded: due tabelle collegate dallo schema,
 * campi, istruzione SQL con la JOIN ed esecuzione; statistiche utente, di cui
 * funziona solo "Edita Query".
 */
public class DaoQueryEditorTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("queryeditor");
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER_GRP (UG_ID, UG_DESCR) VALUES ('VEN', 'Vendite')").executeUpdate();
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD, US_IDGRP) VALUES ('mario', 'Mario', 'x', 'VEN')").executeUpdate();
  }

  @Test
  public void costruisceEdEsegueUnaQuery() throws Exception {
    DaoQueryEditor ed = apri(mf, "it.dao.frame.DaoQueryEditor");
    DaoAnagrafica anag = ed.getDaoAnagrafica();
    JButton carica = campo(anag, "butCarica");
    // Pressing butCarica puts the anagrafica into load or edit mode, and the designer calls below
    // are made only after that has happened.
    esegui(() -> carica.doClick());
    attendi(() -> anag.getModo() == DaoAnagrafica.ANAG_VARIA || anag.getModo() == DaoAnagrafica.ANAG_CARICA, 5000);

    // come il doppio clic sulle tabelle dell'elenco e sull'intestazione della tabella nel disegno
    DaoQueryCanvas canvas = campo(ed, "p_canvas");
    DaoQueryModel model = ed.getQueryModel();
    esegui(() -> {
      ed.tabellaScelta("SYS_USER");
      ed.tabellaScelta("SYS_USER_GRP");
      for (DaoQueryTable t : model.getTables())
        canvas.aggiungiTuttiICampi(t);
    });
    JTextArea sql = campo(ed, "p_txtSql");
    // The SQL text is regenerated asynchronously. The schema link through US_IDGRP must produce
    // exactly one join between the two tables.
    attendi(() -> sql.getText().contains("JOIN"), 5000);
    assertEquals(1, model.getJoins().size());
    assertTrue(sql.getText().contains("US_IDGRP"), sql.getText());
    foto(ed, "queryEditor");

    esegui(() -> ed.esegui());
    DaoQueryResultPanel risultato = campo(ed, "p_pnlRisultato");
    JTable griglia = risultato.getTable();
    // Execution fills the grid in the background, so the test waits up to 15 seconds for the
    // single row.
    attendi(() -> griglia.getRowCount() == 1, 15000);
    boolean mario = false;
    boolean vendite = false;
    // Column order is not fixed, so every cell of row 0 is scanned for mario and for Vendite.
    for (int c = 0; c < griglia.getColumnCount(); c++) {
      mario |= "mario".equals(griglia.getValueAt(0, c));
      vendite |= "Vendite".equals(griglia.getValueAt(0, c));
    }
    assertTrue(mario && vendite);
    esegui(() -> ed.dispose());
  }

  @Test
  public void statisticheApronoLEditor() throws Exception {
    Container f = apri(mf, "it.dao.frame.DaoCustomStats");
    JButton edita = campo(f, "cmdEditQuery");
    esegui(() -> edita.doClick());
    DaoQueryEditor ed = nuovaFinestra(mf, "it.dao.frame.DaoQueryEditor", List.of());
    // una statistica nuova passa all'editor una query vuota
    assertEquals("", ed.getSqlQuery());
    assertEquals("", ((JTextArea) campo(ed, "p_txtSql")).getText());
    esegui(() -> {
      ed.dispose();
      ((JInternalFrame) f).dispose();
    });
  }
}
