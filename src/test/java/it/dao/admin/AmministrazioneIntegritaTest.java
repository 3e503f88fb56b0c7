/*
 * Drives the referential-integrity window opened through one shared main frame and checks the
 * database after each button press. The first test expects "Non attiva" and no foreign keys at the
 * start. It then activates integrity and checks that SYS_INTEGRITY holds "S" and that each key in
 * CHIAVI exists once. Deactivating then brings the count back to zero. The second test inserts an
 * orphan user so activation hits an error dialog, answers both dialogs, and checks that the state
 * stays "N".
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoLabel;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoIntegritaDb;
import it.dao.frame.DaoJMainFrame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Integrita' referenziale dal menu: "Attiva" crea le chiavi esterne di ogni
 * DaoSchemaJoin e aggiorna SYS_INTEGRITY, "Disattiva" le elimina.
 */
public class AmministrazioneIntegritaTest {

  /** Chiavi esterne delle tabelle di sistema (DaoSysSchema, join con creazione del vincolo) */
  private static final String[] CHIAVI = {"FK_SYS_CUSTOMFIELD_C_SYS_CUSTOMFIELD_T_SCFC_TABLE",
      "FK_SYS_LICENCE_C_SYS_MODULE_LC_MODULE", "FK_SYS_LICENCE_C_SYS_LICENCE_T_LC_ID", "FK_SYS_MENU_SYS_MODULE_ME_MODULE",
      "FK_SYS_MENU_GRP_SYS_MODULE_ME_MODULE", "FK_SYS_MENU_GRP_SYS_USER_GRP_ME_IDGRP", "FK_SYS_SCRIPT_LNK_SYS_SCRIPT_EVT_SC_EVENT",
      "FK_SYS_SCRIPT_LNK_SYS_SCRIPT_SC_SCRIPT_ID", "FK_SYS_USER_SYS_USER_GRP_US_IDGRP", "FK_SYS_USER_GRP_MENU_SYS_USER_GRP_UGM_ID"};

  /**
   * Shared by both tests; created once in avvio and queried through its connection.
   */
  private static DaoJMainFrame mf;

  /**
   * Counts every foreign key in the database, not only those in CHIAVI, so the total checked after
   * activation also proves that no extra keys were created.
   */
  private static long chiaviEsterne() {
    return conta(mf, "SELECT COUNT(*) FROM SYS.SYSCONSTRAINTS WHERE TYPE = 'F'");
  }

  /**
   * Reads the first column of the first row of SYS_INTEGRITY as text, so the tests compare it with
   * "S" or "N".
   */
  private static String stato() {
    return String.valueOf(new DaoQuery(mf.getConnection(), "SELECT ID_STATO FROM SYS_INTEGRITY").getRow()[0]);
  }

  /** Preme un pulsante della finestra (modale) senza attendere; un messaggio di errore fa fallire il test */
  private static void premi(DaoIntegritaDb d, String pulsante, String etichetta) throws Exception {
    // The click is queued rather than run directly, so this thread stays free to watch for a modal
    // error dialog or for the label change.
    SwingUtilities.invokeLater(() -> pulsante(d, pulsante).doClick());
    // Waits up to 20000 ms until either an option pane shows or the label reads the expected text,
    // whichever comes first.
    attendi(() -> cercaVisibile(JOptionPane.class) != null || etichetta.equals(cerca(d, DaoLabel.class).getText()), 20000);
    // Checked on the event thread. A visible pane is answered YES, which closes it, and its text
    // becomes the failure message.
    if (edt(() -> cercaVisibile(JOptionPane.class) != null))
      fail("errore: " + rispondi(JOptionPane.YES_OPTION, 10000));
  }

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("ammintegrita");
  }

  @Test
  public void attivaEDisattivaIntegrita() throws Exception {
    DaoIntegritaDb d = apri(mf, "it.dao.frame.DaoIntegritaDb");
    assertEquals("Non attiva", edt(() -> cerca(d, DaoLabel.class).getText()));
    assertEquals(0L, chiaviEsterne());

    premi(d, "Attiva integrità", "Attiva");
    assertEquals("S", stato());
    // The key name is passed as the assertion message, so a failure names the missing constraint.
    for (String fk : CHIAVI)
      assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS.SYSCONSTRAINTS WHERE CONSTRAINTNAME = '" + fk + "'"), fk);
    // CHIAVI holds 10 names, so exactly 10 foreign keys must exist after activation.
    assertEquals(CHIAVI.length, chiaviEsterne());

    premi(d, "Disattiva Integrità", "Non attiva");
    assertEquals("N", stato());
    assertEquals(0L, chiaviEsterne());
    esegui(() -> d.dispose());
  }

  @Test
  public void attivazioneInterrottaLasciaLoStatoNonAttivo() throws Exception {
    // un utente con un gruppo inesistente impedisce il vincolo SYS_USER -> SYS_USER_GRP
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD, US_IDGRP) VALUES ('orfano', 'Orfano', 'x', 'ZZZ')").executeUpdate();
    DaoIntegritaDb d = apri(mf, "it.dao.frame.DaoIntegritaDb");
    // Queued because the first error dialog is modal and would block this thread.
    SwingUtilities.invokeLater(() -> pulsante(d, "Attiva integrità").doClick());
    // The first dialog must name the constraint that could not be created; OK closes it.
    assertTrue(rispondi(JOptionPane.OK_OPTION, 10000).contains("FK_SYS_USER_SYS_USER_GRP_US_IDGRP"));
    // The second dialog asks whether to stop; YES ends the activation.
    assertEquals("Interrompere l'elaborazione?", rispondi(JOptionPane.YES_OPTION, 10000));
    attendi(() -> cercaVisibile(JOptionPane.class) == null, 5000);
    assertEquals("N", stato());
    assertEquals("Non attiva", edt(() -> cerca(d, DaoLabel.class).getText()));

    // Deactivating removes any keys that were created before the failure, so the count returns to
    // 0.
    premi(d, "Disattiva Integrità", "Non attiva");
    assertEquals(0L, chiaviEsterne());
    // Removes the orphan row so that a later activation on the shared database is not blocked by
    // it.
    new DaoQuery(mf.getConnection(), "DELETE FROM SYS_USER WHERE US_ID = 'orfano'").executeUpdate();
    esegui(() -> d.dispose());
  }
}
