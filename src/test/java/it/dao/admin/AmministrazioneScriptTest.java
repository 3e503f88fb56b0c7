/*
 * Checks JavaScript scripts stored in the database and run by the program. An editor run and a
 * form run both insert a module row through the main frame's connection. A script linked to the
 * after-save event of DaoAdminSysSetup runs when that window saves. A field script runs on a
 * shift-click of its field. Each script inserts into SYS_MODULE, and the tests read the resulting
 * name with modulo to prove which run happened and with what value.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoScriptEditor;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Script aperti dal menu: gestione script ed editor (esecuzione con il motore
 * JavaScript del programma), eventi e collegamenti script-maschera, script sui campi.
 */
public class AmministrazioneScriptTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("ammscript");
  }

  /** Script che registra un modulo con il codice e la descrizione indicati (espressione JavaScript) */
  private static String scriptModulo(String codice, String descrizione) {
    // Builds JavaScript in which the code is a literal and the description is an expression joined
    // in at run time. For example, scriptModulo("P7", "'Da script'") gives an INSERT whose name is
    // the text Da script. With "SU_VALUE.getText()", the name is the text held in that field when
    // the script runs.
    return "new DaoQuery(mainFrame.getConnection(), \"INSERT INTO SYS_MODULE (MO_IDMODULE, MO_NAME) VALUES ('"
        + codice + "', '\" + " + descrizione + " + \"')\").executeUpdate();";
  }

  private static String modulo(String codice) {
    // Returns null when no module has the code, so the waits keep polling until the script has
    // inserted it.
    Object[] r = new DaoQuery(mf.getConnection(), "SELECT MO_NAME FROM SYS_MODULE WHERE MO_IDMODULE = '" + codice + "'").getRow();
    return r == null ? null : String.valueOf(r[0]);
  }

  /** Carica e salva un record nella maschera aperta dal menu */
  private static void nuovoRecord(String classe, String... campiValori) throws Exception {
    JInternalFrame f = apri(mf, classe);
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_carica();
      for (int i = 0; i < campiValori.length; i += 2)
        scrivi(f, campiValori[i], campiValori[i + 1]);
      // The class name labels a failed save.
      assertTrue(da.azione_salva(), classe);
      f.dispose();
    });
  }

  @Test
  public void scriptScrittoNellEditorSalvatoEdEseguito() throws Exception {
    String script = scriptModulo("P7", "'Da script'");
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminScript");
    // The frames already open are captured before "Script Editor" is pressed, so nuovaFinestra can
    // pick out the editor as the frame not in this list.
    List<JInternalFrame> prima = edt(() -> Arrays.asList(mf.getDesktopPane().getAllFrames()));
    esegui(() -> {
      cerca(f, DaoAnagrafica.class).azione_carica();
      scrivi(f, "SR_ID", "P7_MOD");
      scrivi(f, "SR_DESCR", "Nuovo modulo");
      pulsante(f, "Script Editor").doClick();
    });
    DaoScriptEditor ed = nuovaFinestra(mf, DaoScriptEditor.class.getName(), prima);

    // "Esegui" dell'editor
    esegui(() -> {
      ed.setText(script);
      pulsante(ed, "Esegui").doClick();
    });
    attendi(() -> "Da script".equals(modulo("P7")), 10000);
    // The inserted row is deleted so that the later wait can only succeed through a new run of the
    // saved script.
    new DaoQuery(mf.getConnection(), "DELETE FROM SYS_MODULE WHERE MO_IDMODULE = 'P7'").executeUpdate();

    // OK: lo script torna nella maschera, che lo salva
    esegui(() -> cerca(ed, DaoMask.class).getOkButton().doClick());
    attendi(() -> !ed.isVisible(), 5000);
    esegui(() -> {
      assertEquals(script, testo(f, "SR_SCRIPT"));
      assertTrue(cerca(f, DaoAnagrafica.class).azione_salva());
    });
    assertEquals(script, new DaoQuery(mf.getConnection(), "SELECT SR_SCRIPT FROM SYS_SCRIPT WHERE SR_ID = 'P7_MOD'").getRow()[0]);

    // "Esegui" della maschera sullo script caricato
    esegui(() -> {
      // azione_esci leaves the current record; then typing the key and calling azione_varia loads
      // the saved script, which the form's "Esegui" runs.
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      da.azione_esci();
      scrivi(f, "SR_ID", "P7_MOD");
      da.azione_varia();
      assertTrue(da.isRecordLoaded());
      pulsante(f, "Esegui").doClick();
    });
    attendi(() -> "Da script".equals(modulo("P7")), 10000);
  }

  @Test
  public void scriptCollegatoAllEventoDiUnaMaschera() throws Exception {
    // Three records are needed in order: the script, the event, and the link tying the setup
    // window's after-save event to the script.
    nuovoRecord("it.dao.admin.DaoAdminScript", "SR_ID", "P7_EVT", "SR_DESCR", "Dopo salvataggio",
        "SR_SCRIPT", scriptModulo("EVT", "SU_VALUE.getText()"));
    nuovoRecord("it.dao.admin.DaoAdminEvent", "SE_ID", "ANAG_AFTER_RECSAVE", "SE_NAME", "Dopo il salvataggio");
    nuovoRecord("it.dao.admin.DaoAdminScriptLink", "SC_CLASS", "it.dao.admin.DaoAdminSysSetup",
        "SC_EVENT", "ANAG_AFTER_RECSAVE", "SC_SCRIPT_ID", "P7_EVT");
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_SCRIPT_LNK WHERE SC_CLASS = 'it.dao.admin.DaoAdminSysSetup' AND SC_EVENT = 'ANAG_AFTER_RECSAVE' AND SC_SCRIPT_ID = 'P7_EVT'"));

    // la maschera collegata esegue lo script al salvataggio
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminSysSetup");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      scrivi(f, "SU_FILTER", "0001");
      scrivi(f, "SU_ID", "9");
      da.azione_varia();
      scrivi(f, "SU_VALUE", "HH:mm");
      assertTrue(da.azione_salva());
      f.dispose();
    });
    // The value typed into SU_VALUE, "HH:mm", becomes the module name, which proves that the
    // script ran on save with the form's fields.
    assertEquals("HH:mm", modulo("EVT"));
  }

  @Test
  public void scriptDelCampoEseguitoSulCampo() throws Exception {
    JInternalFrame s = apri(mf, "it.dao.admin.DaoAdminScriptFields");
    esegui(() -> {
      DaoAnagrafica da = cerca(s, DaoAnagrafica.class);
      da.azione_carica();
      scrivi(s, "SF_TABLE_FIELD", "SYS_SETUP.SU_NAME");
      scrivi(s, "SF_DESCR", "Nome del parametro");
      campoDb(s, "SF_ATTIVO", DaoCheckbox.class).setSelected(true);
      // daoEdit is the field the script runs on, so the module name becomes that field's text.
      scrivi(s, "SF_SCRIPT", scriptModulo("FLD", "daoEdit.getText()"));
      assertTrue(da.azione_salva());
      s.dispose();
    });
    // The checkbox is stored as "S".
    assertEquals("S", new DaoQuery(mf.getConnection(), "SELECT SF_ATTIVO FROM SYS_SCRIPT_FLD WHERE SF_TABLE_FIELD = 'SYS_SETUP.SU_NAME'").getRow()[0]);

    // Maiusc+clic sul campo della maschera esegue lo script
    JInternalFrame f = apri(mf, "it.dao.admin.DaoAdminSysSetup");
    esegui(() -> {
      DaoAnagrafica da = cerca(f, DaoAnagrafica.class);
      scrivi(f, "SU_FILTER", "0001");
      scrivi(f, "SU_ID", "7");
      da.azione_varia();
      DaoEdit nome = campoDb(f, "SU_NAME", DaoEdit.class);
      // Builds a one-click button-1 event with Shift held at (5,5) and sends it straight to the
      // field, with no real mouse involved.
      nome.dispatchEvent(new MouseEvent(nome, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          InputEvent.SHIFT_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
      da.azione_esci();
      f.dispose();
    });
    // Setup row 0001/7 holds "Formato data visualizzato" in SU_NAME, so that text becomes the
    // module name.
    assertEquals("Formato data visualizzato", modulo("FLD"));
  }
}
