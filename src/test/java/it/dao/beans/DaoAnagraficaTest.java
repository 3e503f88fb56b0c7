/*
 * Uses record maintenance masks as a user would and checks the DaoAnagrafica mode and the
 * SYS_MODULE table after each step. One main frame is shared by the class, and two helpers read a
 * stored module name and the number of SYS_MODULE locks straight from the database. Actions that
 * open a dialog go through tastoModale, and the dialog is then answered with rispondi or
 * scegliRicerca. The tests add listeners, module rows and records to the shared database, and each
 * test is cut off after 180 seconds on a separate thread.
 */
package it.dao.beans;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoDatePicker;
import it.dao.frame.DaoJMainFrame;

import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Anagrafiche aperte come dal menu e usate come un utente: DaoAdminModule
 * (SYS_MODULE) con nuovo record, ricarica per chiave, F8/F7, variazione,
 * eliminazione, ricerca F9 ed ESC; ricerca F9 su un campo di DaoAdminMenu;
 * campo criptato.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class DaoAnagraficaTest {

  /**
   * Shared by every test; records saved by one test remain for the others.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    // Runs once; the database name is the test's own.
    mf = avvia("anagrafica");
  }

  private static String nome(String id) {
    // The id is concatenated into the SQL and only fixed test ids are passed; getRow gives null
    // when no row matches.
    Object[] r = new DaoQuery(mf.getConnection(), "SELECT MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE='" + id + "'").getRow();
    // Returns null for a missing record, which the delete and cancel checks rely on.
    return r == null ? null : (String) r[0];
  }

  private static long blocchi() {
    // Counts locks on any SYS_MODULE record, whose keys start with SYS_MODULE|; used to see the
    // change lock taken and released.
    return new DaoQuery(mf.getConnection(), "SELECT COUNT(*) FROM SYS_LOCK WHERE LK_KEY LIKE 'SYS_MODULE|%'").getCountFromQuery();
  }

  /** Ciclo completo di un record dalla barra e dai tasti funzione, con SYS_MODULE controllata a ogni passo */
  @Test
  public void nuovoVariaElimina() throws Exception {
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminModule");
    DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
    DaoEdit codice = campoDb(f, "MO_IDMODULE");
    DaoEdit descr = campoDb(f, "MO_NAME");

    // nuovo
    esegui(() -> { cerca(da.getToolbar(), AbstractButton.class, b -> "Carica (F4)".equals(b.getToolTipText())).doClick(); });
    // The new-record button was found by its tooltip text, so the lookup depends on that exact
    // text.
    pausa();
    // After the button the component must be in load mode.
    assertEquals(DaoAnagrafica.ANAG_CARICA, da.getModo());
    esegui(() -> { codice.setText("MOD1"); descr.setText("Modulo uno"); });
    // Saving a new record keeps load mode, so the second record can be typed at once.
    tasto(descr, "actionSave");
    assertEquals("Modulo uno", nome("MOD1"));
    esegui(() -> { codice.setText("MOD2"); descr.setText("Modulo due"); });
    tasto(descr, "actionSave");
    assertEquals("Modulo due", nome("MOD2"));
    // After two saves the mask is still in load mode.
    assertEquals(DaoAnagrafica.ANAG_CARICA, da.getModo());

    // codice obbligatorio vuoto: niente salvataggio
    esegui(() -> { descr.setText("Senza codice"); });
    // The mandatory code is empty, so the save is refused: the mode is unchanged and no row with
    // that description exists.
    tasto(descr, "actionSave");
    assertEquals(DaoAnagrafica.ANAG_CARICA, da.getModo());
    assertEquals(0L, new DaoQuery(mf.getConnection(), "SELECT COUNT(*) FROM SYS_MODULE WHERE MO_NAME='Senza codice'").getCountFromQuery());
    esegui(() -> { descr.setText(""); });

    // ESC: torna in interroga
    tasto(codice, "actionEscape");
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, da.getModo());

    // ricarica per chiave: codice + Invio
    esegui(() -> { codice.setText("MOD1"); });
    // Enter on the key field loads the record with that key.
    premi(codice, java.awt.event.KeyEvent.VK_ENTER);
    assertEquals("Modulo uno", descr.getText());

    // F8 / F7
    tasto(codice, "actionNext");
    // Next from MOD1 reaches MOD2 and previous goes back, so the two records must be adjacent in
    // key order.
    assertEquals("MOD2", codice.getText());
    assertEquals("Modulo due", descr.getText());
    tasto(codice, "actionPrev");
    assertEquals("MOD1", codice.getText());

    // varia: record bloccato per gli altri utenti; ESC con variazioni chiede conferma e ricarica
    tasto(codice, "actionChange");
    // Change mode takes exactly one lock row.
    assertEquals(DaoAnagrafica.ANAG_VARIA, da.getModo());
    assertEquals(1L, blocchi());
    esegui(() -> { descr.setCaretPosition(descr.getText().length()); });
    digita(descr, " bis");
    // The typed text is stored in capitals, so the field converts what is typed.
    assertEquals("Modulo uno BIS", descr.getText());
    tastoModale(descr, "actionEscape");
    // YES discards the pending change, reloads the stored value and releases the lock, as the next
    // three checks confirm.
    assertEquals("Continuare senza memorizzare le variazioni?", rispondi(Integer.valueOf(javax.swing.JOptionPane.YES_OPTION), 5000));
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, da.getModo());
    assertEquals("Modulo uno", descr.getText());
    assertEquals(0L, blocchi());

    tasto(codice, "actionChange");
    esegui(() -> { descr.setCaretPosition(descr.getText().length()); });
    digita(descr, " bis");
    tasto(descr, "actionSave");
    // Saving a change returns to query mode, unlike saving a new record.
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, da.getModo());
    assertEquals("Modulo uno BIS", nome("MOD1"));
    // The lock is released after the save.
    assertEquals(0L, blocchi());

    // elimina con conferma
    tastoModale(codice, "actionDelete");
    // After the delete the record is gone and the key field is emptied.
    assertEquals("Eliminare record corrente?", rispondi(Integer.valueOf(javax.swing.JOptionPane.YES_OPTION), 5000));
    assertNull(nome("MOD1"));
    assertEquals("", codice.getText());

    // ricerca F9: SYS_SEARCH SYS_MODULE
    tastoModale(codice, "actionZoom");
    // The search lists SYS_MODULE; choosing MOD2 loads the whole record.
    scegliRicerca("MOD2");
    assertEquals("MOD2", codice.getText());
    assertEquals("Modulo due", descr.getText());

    // ESC in interroga chiude la maschera
    tasto(codice, "actionEscape");
    assertFalse(f.isShowing());
  }

  /** Prima del salvataggio sono avvisati tutti i listener: il secondo annulla e il record non si salva */
  @Test
  public void salvataggioAnnullatoDalSecondoListener() throws Exception {
    // Adds listeners to this mask only; it is disposed at the end of the test.
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminModule");
    DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
    DaoEdit codice = campoDb(f, "MO_IDMODULE");
    DaoEdit descr = campoDb(f, "MO_NAME");
    // Two listeners are built as dynamic proxies of the listener interface; each method returns
    // null.
    for (boolean annulla : new boolean[] {false, true})
      da.addDaoListener((DaoAnagraficaEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class<?>[] {DaoAnagraficaEventListener.class}, (p, m, arg) -> {
            // Only the second listener sets cancel on the before-save event, so a saved MOD9 would
            // show that its cancel did not stop the save.
            if (annulla && m.getName().equals("daoEventBeforeRecSave"))
              ((DaoAnagEventBeforeRecSave) arg[0]).setCancelEvent(true);
            return null;
          }));
    esegui(() -> { cerca(da.getToolbar(), AbstractButton.class, b -> "Carica (F4)".equals(b.getToolTipText())).doClick(); });
    pausa();
    esegui(() -> { codice.setText("MOD9"); descr.setText("Annullato"); });
    tasto(descr, "actionSave");
    assertNull(nome("MOD9"));
    esegui(() -> f.dispose());
  }

  /** F9 su un campo con ricerca (modulo della voce di menu): valore scelto nel campo e decodifica nell'etichetta */
  @Test
  public void ricercaSulCampo() throws Exception {
    // Adds the module the search must offer.
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('VEN', 'Vendite')").executeUpdate();
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminMenu");
    DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
    DaoEdit modulo = campoDb(f, "ME_MODULE");
    DaoLabel decodifica = cerca(f, DaoLabel.class);
    // A new menu record is started, and load mode is checked, before the search is used.
    tasto(campoDb(f, "ME_LIV1"), "actionAdd");
    assertEquals(DaoAnagrafica.ANAG_CARICA, da.getModo());

    tastoModale(modulo, "actionZoom");
    scegliRicerca("VEN");
    assertEquals("VEN", modulo.getText());
    // The label shows the name stored for VEN in SYS_MODULE.
    assertEquals("Vendite", decodifica.getText());
  }

  /** Calendario di un campo data: OK con l'anno cancellato lascia la finestra aperta; con l'anno restituisce la data */
  @Test
  public void calendarioConAnnoVuoto() throws Exception {
    // The picker is built on the event thread; start returns the chosen date, so it runs through
    // lancia and is read with fine at the end.
    DaoDatePicker dp = edt(() -> new DaoDatePicker(mf, true));
    // Calendar months count from 0, so 2 is March.
    Future<Object> scelta = lancia(() -> dp.start(new GregorianCalendar(2024, 2, 15).getTime()));
    attendi(() -> dp.isShowing(), 10000);
    pausa();
    DaoEdit anno = campo(dp, "txtAnno");
    DaoMask mask = campo(dp, "daoMask1");
    esegui(() -> { anno.requestFocusInWindow(); anno.selectAll(); });
    pausa();
    // The year is selected and deleted with a key press, leaving the field empty.
    premi(anno, KeyEvent.VK_DELETE);
    esegui(() -> mask.getOkButton().doClick());
    pausa();
    // OK with an empty year must leave the picker open.
    assertTrue(dp.isShowing());
    esegui(() -> { anno.setText("2025"); mask.getOkButton().doClick(); });
    // The result keeps day and month and takes the year that was typed.
    assertEquals(new GregorianCalendar(2025, 2, 15).getTime(), fine(scelta));
  }

  /** Campo criptato: salvato cifrato della stessa lunghezza, riletto in chiaro; vuoto riempito alla dimensione */
  @Test
  public void campoCriptato() throws Exception {
    // This mask stores MO_NAME encrypted.
    JInternalFrame f = apri(mf, "it.dao.beans.ModuloCifrato");
    DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
    DaoEdit codice = campoDb(f, "MO_IDMODULE");
    DaoEdit descr = campoDb(f, "MO_NAME");
    tasto(codice, "actionAdd");
    esegui(() -> { codice.setText("CIF"); descr.setText("Dato riservato"); });
    tasto(descr, "actionSave");
    esegui(() -> { codice.setText("VUO"); });
    // VUO is saved with an empty description.
    tasto(descr, "actionSave");
    tasto(codice, "actionEscape");
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, da.getModo());

    String cifrato = nome("CIF");
    assertNotEquals("Dato riservato", cifrato);
    // The stored value differs from the plain text but keeps its length.
    assertEquals("Dato riservato".length(), cifrato.length());
    String vuoto = nome("VUO");
    // The empty value is stored as 50 characters, and these must not all be ^.
    assertEquals(50, vuoto.length());
    assertFalse(vuoto.matches("\\^*"));

    esegui(() -> { codice.setText("CIF"); });
    premi(codice, java.awt.event.KeyEvent.VK_ENTER);
    // Reloaded by key, the encrypted value reads back in clear.
    assertEquals("Dato riservato", descr.getText());
    esegui(() -> { codice.setText("VUO"); });
    premi(codice, java.awt.event.KeyEvent.VK_ENTER);
    assertEquals("VUO", codice.getText());
    // The padded empty value reads back as an empty field.
    assertEquals("", descr.getText());
  }
}
