/*
 * Tests the query editor. It builds a query joining SYS_USER and SYS_USER_AZ with a parameterised
 * condition and checks that the SQL from the editor model, from an XML round trip through
 * DaoQueryXml, from DaoQuerySqlBuilder and from a reload out of SYS_QUERY all equal SQL_ATTESO. It
 * also runs the query and checks the rows returned. It saves a definition long enough to be split
 * across QR_XML1 and QR_XML2 and reloads it. A second test shows that unreadable XML leaves a
 * model unchanged, while empty text clears it.
 */
package it.dao.query;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoQueryEditor;
import it.dao.query.designer.DaoQueryCanvas;
import it.dao.query.designer.DaoQueryConditionPanel;
import it.dao.query.designer.DaoQueryResultPanel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * Editor di query: due tabelle di sistema collegate, campi e una condizione con parametro;
 * SQL generato, andata e ritorno in XML con lo stesso SQL, esecuzione sul database,
 * salvataggio in SYS_QUERY e ricaricamento.
 */
public class DaoQueryXmlTest {

  /**
   * Compared as a whole string, so line breaks, the three-space indent and the trailing spaces
   * after keywords all matter. "ORDER BY 1" comes from sort level 1 on US_ID, which is the first
   * selected column.
   */
  private static final String SQL_ATTESO = "SELECT \n"
      + "   SYS_USER.US_ID,\n"
      + "   SYS_USER.US_NAME,\n"
      + "   SYS_USER_AZ.USZ_AZID\n"
      + "FROM \n"
      + "   SYS_USER\n"
      + "   INNER JOIN SYS_USER_AZ ON SYS_USER.US_ID = SYS_USER_AZ.USZ_IDUSER\n"
      + "WHERE \n"
      + "   SYS_USER_AZ.USZ_AZID = [PAR:SYS_FILTER]\n"
      + "ORDER BY \n"
      + "   1 ASC";

  @Test
  public void costruzioneEsecuzioneSalvataggio() throws Exception {
    // One-element arrays let the lambdas below use the frame and the editor.
    DaoJMainFrame[] mf = { avvia("editorquery") };
    try (Statement st = mf[0].getConnection().createStatement()) {
      // Two extra users: one linked to company 0001 and one to 0002. Only the first should pass
      // the company filter.
      st.executeUpdate("INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD) VALUES ('luca', 'Luca', 'x')");
      st.executeUpdate("INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD) VALUES ('mario', 'Mario', 'x')");
      st.executeUpdate("INSERT INTO SYS_USER_AZ (USZ_IDUSER, USZ_AZID) VALUES ('luca', '0001')");
      st.executeUpdate("INSERT INTO SYS_USER_AZ (USZ_IDUSER, USZ_AZID) VALUES ('mario', '0002')");
    }
    DaoQueryEditor[] ed = { apri(mf[0], "it.dao.frame.DaoQueryEditor") };
    esegui(() -> {
      DaoQueryEditor e = ed[0];
      DaoAnagrafica anag = e.getDaoAnagrafica();
      anag.azione_carica();
      ((DaoEdit) campo(e, "txtCodice")).setValue("UTAZ");
      ((DaoEdit) campo(e, "txtDescrizione")).setValue("Utenti e aziende");
      // due tabelle dall'elenco, collegate trascinando US_ID su USZ_IDUSER
      e.tabellaScelta("SYS_USER");
      e.tabellaScelta("SYS_USER_AZ");
      // The join is requested the way dragging US_ID onto USZ_IDUSER would request it.
      e.joinRichiesto("SYS_USER", "US_ID", "SYS_USER_AZ", "USZ_IDUSER");
      // campi spuntati sui riquadri delle tabelle
      DaoQueryCanvas canvas = campo(e, "p_canvas");
      DaoQueryModel m = e.getQueryModel();
      // Field indexes 0 and 1 of SYS_USER and 1 of SYS_USER_AZ give US_ID, US_NAME and USZ_AZID,
      // in the order they appear in SQL_ATTESO.
      canvas.scegliCampo(m.getTable("SYS_USER"), 0);
      canvas.scegliCampo(m.getTable("SYS_USER"), 1);
      canvas.scegliCampo(m.getTable("SYS_USER_AZ"), 1);
      m.getField("SYS_USER", "US_ID").setSortLevel(1);
      // The field changes apply through commit with WHAT_FIELDS.
      m.commit(DaoQueryModel.WHAT_FIELDS);
      // condizione: azienda dell'utente = azienda corrente
      DaoQueryConditionPanel where = campo(e, "p_pnlWhere");
      pulsante(where, "Aggiungi").doClick();
      TableModel righe = where.getTable().getModel();
      // The condition row's columns 1, 2, 4 and 5 take the table, field, operator and value.
      righe.setValueAt("SYS_USER_AZ", 0, 1);
      righe.setValueAt("USZ_AZID", 0, 2);
      righe.setValueAt("=", 0, 4);
      righe.setValueAt("[PAR:SYS_FILTER]", 0, 5);
    });
    // Fixed pause before the SQL is read from the model.
    Thread.sleep(800);
    DaoQueryModel m = ed[0].getQueryModel();
    assertEquals(SQL_ATTESO, m.getSql());

    // andata e ritorno in XML: stessa definizione e stesso SQL
    String xml = DaoQueryXml.toXml(m);
    DaoQueryModel letto = new DaoQueryModel();
    DaoQueryXml.fillFromXml(letto, xml);
    assertEquals(SQL_ATTESO, letto.getSql());
    assertEquals(SQL_ATTESO, new DaoQuerySqlBuilder(
        DaoSingletonObjectProvider.getApplicationSchemaContainer(mf[0].getConnection()).getSchemaContainer()).build(letto));
    // Regenerating XML from the read-back model gives the same text, so the round trip loses
    // nothing.
    assertEquals(xml, DaoQueryXml.toXml(letto));

    // esecuzione: solo gli utenti dell'azienda 0001
    esegui(() -> ed[0].esegui());
    DaoQueryResultPanel ris = campo(ed[0], "p_pnlRisultato");
    JTable tab = ris.getTable();
    // Polls up to 50 times at 100 ms for the result rows.
    for (int z = 0; z < 50 && tab.getRowCount() == 0; z++)
      Thread.sleep(100);
    esegui(() -> {
      // admin and the user linked to 0001 are returned, sorted by US_ID, so admin must also be
      // linked to the current company. The user linked to 0002 is filtered out.
      assertEquals(2, tab.getRowCount());
      assertEquals("admin", tab.getValueAt(0, 0));
      assertEquals("luca", tab.getValueAt(1, 0));
      // Column 2 is USZ_AZID, the third selected field.
      assertEquals("0001", tab.getValueAt(1, 2));
    });

    // salvataggio in SYS_QUERY e ricaricamento della query
    esegui(() -> assertTrue(ed[0].getDaoAnagrafica().azione_salva()));
    DaoList salvata = new DaoQuery(mf[0].getConnection(), "SELECT * FROM SYS_QUERY WHERE QR_ID='UTAZ'").getDaoList();
    assertEquals(1, salvata.size());
    assertEquals("Utenti e aziende", salvata.getStringValue(0, "QR_DESCR"));
    // QR_XML1 holds the XML definition, which starts with the query element.
    assertTrue(salvata.getStringValue(0, "QR_XML1").startsWith("<query "));
    esegui(() -> {
      DaoAnagrafica anag = ed[0].getDaoAnagrafica();
      anag.recClear();
      // After recClear the model has no tables left, so the reload below must rebuild both of
      // them.
      assertEquals(0, ed[0].getQueryModel().getTables().size());
      ((DaoEdit) campo(ed[0], "txtCodice")).setValue("UTAZ");
      assertTrue(anag.recLoad());
    });
    assertEquals(2, ed[0].getQueryModel().getTables().size());
    assertEquals(SQL_ATTESO, ed[0].getQueryModel().getSql());

    // definizione lunga: divisa fra QR_XML1 e QR_XML2 e ricomposta al caricamento
    esegui(() -> {
      ed[0].getDaoAnagrafica().azione_varia();
      DaoQueryModel mod = ed[0].getQueryModel();
      // 400 extra "<>" conditions on US_NAME make the definition long enough to be stored across
      // two columns.
      for (int z = 0; z < 400; z++) {
        DaoQueryCondition c = new DaoQueryCondition("SYS_USER", "US_NAME");
        c.setOperator("<>");
        c.setValue("Nome non presente " + z);
        mod.addCondition(c);
      }
      mod.commit(DaoQueryModel.WHAT_FILTER);
    });
    Thread.sleep(800);
    String lungo = ed[0].getQueryModel().getSql();
    // The last condition, number 399, comes just before ORDER BY, which shows that all the added
    // conditions appear in order.
    assertTrue(lungo.endsWith("SYS_USER.US_NAME <> 'Nome non presente 399'\nORDER BY \n   1 ASC"));
    esegui(() -> assertTrue(ed[0].getDaoAnagrafica().azione_salva()));
    salvata = new DaoQuery(mf[0].getConnection(), "SELECT * FROM SYS_QUERY WHERE QR_ID='UTAZ'").getDaoList();
    // A non-empty QR_XML2 shows the definition was split when saved.
    assertFalse(salvata.getStringValue(0, "QR_XML2").isEmpty());
    esegui(() -> {
      DaoAnagrafica anag = ed[0].getDaoAnagrafica();
      anag.recClear();
      ((DaoEdit) campo(ed[0], "txtCodice")).setValue("UTAZ");
      assertTrue(anag.recLoad());
    });
    // The reloaded SQL equals the long SQL, so the two parts were joined back together in the
    // right order.
    assertEquals(lungo, ed[0].getQueryModel().getSql());
  }

  /** Una definizione non leggibile e' rifiutata lasciando il modello com'era; il testo vuoto svuota la query. */
  @Test
  public void definizioneNonLeggibile() {
    DaoQueryModel m = new DaoQueryModel();
    m.addTable(new DaoQueryTable("SYS_USER", "SYS_USER"));
    // A root element other than the query element is rejected, and so is truncated XML.
    assertThrows(IllegalArgumentException.class, () -> DaoQueryXml.fillFromXml(m, "<filtro/>"));
    assertThrows(IllegalArgumentException.class, () -> DaoQueryXml.fillFromXml(m, "<query><table"));
    // Both failures left the table added earlier in place.
    assertEquals(1, m.getTables().size());
    // Empty text is accepted and empties the model.
    DaoQueryXml.fillFromXml(m, "");
    assertTrue(m.getTables().isEmpty());
  }
}
