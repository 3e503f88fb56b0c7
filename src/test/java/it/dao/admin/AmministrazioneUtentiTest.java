/*
 * Drives the user and user-group administration forms the way a user would, then checks with SQL
 * row counts what they wrote in the SYS_ tables. Each test opens a form by class name on one
 * shared main frame, puts its DaoAnagrafica into a mode, fills fields found by database column,
 * and saves. Modal messages are answered from a thread started before the click that raises them.
 * Two tests log in a second main frame as a user inserted just before. Their finally blocks hand
 * mf and its connection back to DaoSingletonObjectProvider so later tests keep working on the
 * shared frame.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoGroupMenu;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Container;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Amministrazione utenti (DaoAdminUser, DaoDaAdminUser, DaoChangePwd) e gruppi
 * utente con il loro menu (DaoAdminUserGroup, DaoGroupMenu) aperte dal menu.
 */
public class AmministrazioneUtentiTest {

  /**
   * Started once for the whole class, so every test writes to the same database and each one uses
   * its own user or group key to keep counts independent.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("ammutenti");
  }

  /**
   * Saving a user with only id and name must also produce 8 SYS_IDESETUP rows for that user, which
   * the last assertion counts.
   */
  @Test
  public void nuovoUtenteConParametriIde() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminUser");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> anag.azione_carica());
    esegui(() -> {
      campoDb(f, "US_ID").setText("mario");
      campoDb(f, "US_NAME").setText("Mario Rossi");
    });
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = ? AND US_NAME = ?", "mario", "Mario Rossi"));
    assertEquals(8L, conta(mf, "SELECT COUNT(*) FROM SYS_IDESETUP WHERE MS_IDUSER = ?", "mario"));
  }

  @Test
  public void cambioPasswordDaUtenti() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminUser");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> {
      campoDb(f, "US_ID").setText("admin");
      anag.recLoad();
      anag.azione_varia();
    });
    // vecchia password errata: rifiutata
    Container cp = apriCambioPassword(f);
    messaggiChiusi();
    // The responder runs on its own thread and is started before the click, because the rejection
    // message is modal; join makes sure it has answered before the collected messages are read.
    Thread risposta = aParte(() -> rispondi(JOptionPane.OK_OPTION, 10000));
    confermaPassword(cp, "sbagliata", "nuova", "nuova");
    risposta.join();
    assertEquals("[Vecchia password errata!]", messaggiChiusi().toString());
    assertTrue(edt(() -> cp.isVisible()));
    // A rejected password leaves the dialog open, as asserted just above, so it is disposed here
    // before a second dialog is opened for the correct password.
    esegui(() -> ((JDialog) cp).dispose());

    // vecchia password giusta: la nuova va in US_PWD al salvataggio
    Container cp2 = apriCambioPassword(f);
    confermaPassword(cp2, "admin", "nuova", "nuova");
    attendi(() -> !cp2.isVisible(), 5000);
    // The new password reaches US_PWD only through this save; the dialog alone only has to close.
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'nuova'"));
  }

  @Test
  public void gruppoConMenuRidotto() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminUserGroup");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> anag.azione_carica());
    esegui(() -> {
      campoDb(f, "UG_ID").setText("OPE");
      campoDb(f, "UG_DESCR").setText("Operatori");
      // come digitato dall'utente
      campoDb(f, "UGM_LIV1").setValue(1);
      campoDb(f, "UGM_LIV1").setChanged(true);
    });
    // The grid row with UGM_LIV1 is committed with its own button before the whole group record is
    // saved.
    esegui(() -> pulsante(f, "Salva riga").doClick());
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_USER_GRP_MENU WHERE UGM_ID = 'OPE' AND UGM_LIV1 = 1"));
    // il menu del gruppo e' il ramo 1 di SYS_MENU
    long ramo = conta(mf, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_LIV1 = 1");
    // A branch with more than one row makes the equalities below meaningful, since they show the
    // whole branch was copied.
    assertTrue(ramo > 1);
    assertEquals(ramo, conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE' AND ME_LIV1 = 1"));
    // Equal to the branch-1 count as well, so the group menu holds branch 1 rows and nothing else.
    assertEquals(ramo, conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE'"));

    // dopo il salvataggio si e' su un nuovo record vuoto: Esci non chiede nulla
    assertEquals(DaoAnagrafica.ANAG_CARICA, anag.getModo());
    messaggiChiusi();
    // A short-lived responder would answer any confirmation; the empty message list afterwards
    // proves azione_esci asked nothing and went straight to ANAG_INTERROGA.
    Thread risposta = aParte(() -> rispondi(JOptionPane.YES_OPTION, 2000));
    esegui(() -> anag.azione_esci());
    risposta.join();
    assertEquals("[]", messaggiChiusi().toString());
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, anag.getModo());

    // eliminando il gruppo si elimina il suo menu
    esegui(() -> {
      campoDb(f, "UG_ID").setText("OPE");
      anag.recLoad();
      anag.azione_elimina(false);
    });
    assertEquals(0L, conta(mf, "SELECT COUNT(*) FROM SYS_USER_GRP WHERE UG_ID = 'OPE'"));
    // The group's SYS_MENU_GRP rows are removed together with the group row.
    assertEquals(0L, conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE'"));
  }

  @Test
  public void utenteDelGruppoUsaIlMenuDelGruppo() throws Exception {
    // gruppo LET con il solo ramo 1 (Sistema), generato come al salvataggio del gruppo
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER_GRP (UG_ID, UG_DESCR) VALUES ('LET', 'Lettori')").executeUpdate();
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER_GRP_MENU (UGM_ID, UGM_NRIGA, UGM_LIV1, UGM_LIV2, UGM_LIV3, UGM_LIV4, UGM_LIV5, UGM_LIV6) VALUES ('LET', 1, 1, 0, 0, 0, 0, 0)").executeUpdate();
    // generateMenu must report success, otherwise the login below would find no group menu.
    assertTrue(new DaoGroupMenu(mf.getConnection(), "LET").generateMenu());
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD, US_IDGRP) VALUES ('luca', 'Luca', 'x', 'LET')").executeUpdate();

    // A second frame logged in as the group's user; it replaces the shared singletons, hence the
    // restore in the finally block.
    DaoJMainFrame luca = edt(() -> DaoJMainFrame.avvia(AmbienteTest.impostazioni("ammutenti"), "luca", "x", false));
    try {
      esegui(() -> luca.setVisible(true));
      assertTrue(luca.isMenuRidotto());
      assertTrue(luca.isPermessoEsecuzione("it.dao.admin.DaoAdminModule"));
      // una maschera fuori dal menu del gruppo si chiude da sola
      Container f = apri(luca, "it.dao.admin.DaoAdminSearch");
      // A form outside the group menu is opened but must become invisible by itself within 5
      // seconds.
      attendi(() -> !f.isVisible(), 5000);
    } finally {
      esegui(() -> luca.dispose());
      DaoSingletonObjectProvider.setJMainFrame(mf);
      DaoSingletonObjectProvider.setConnection(mf.getConnection());
    }
  }

  @Test
  public void aziendaEAccessoRapidoDaUtenti() throws Exception {
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD) VALUES ('sara', 'Sara', 'x')").executeUpdate();
    Container f = apri(mf, "it.dao.admin.DaoAdminUser");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> {
      campoDb(f, "US_ID").setText("sara");
      anag.recLoad();
      anag.azione_varia();
    });
    // azienda 0001 (decodificata da SYS_TMP_AZIENDE), confermata nella sua scheda
    DaoChild aziende = campo(f, "cldAziende");
    esegui(() -> {
      scrivi(aziende, "USZ_AZID", "0001");
      pulsante(aziende, "Conferma").doClick();
    });
    // programma della barra rapida digitato dall'utente
    DaoChild rapidi = campo(f, "daoChild2");
    esegui(() -> {
      ((JTabbedPane) rapidi.getParent()).setSelectedComponent(rapidi);
      scrivi(rapidi, "SS_NUM", "1");
    });
    DaoEdit classe = campoDb(rapidi, "SS_CLASS");
    digita(classe, "it.dao.admin.DaoAdminModule");
    // Leaving SS_CLASS after typing it is needed before the description is written into the last
    // field of the row.
    esegui(() -> esciDalCampo(classe));
    // uscita dall'ultimo campo: riga salvata
    esegui(() -> scrivi(rapidi, "SS_DESCR", "MODULI"));
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_USER_AZ WHERE USZ_IDUSER = 'sara' AND USZ_AZID = '0001'"));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_SHORT WHERE SS_IDUSER = 'sara' AND SS_CLASS = 'it.dao.admin.DaoAdminModule'"));

    // all'accesso di sara: azienda 0001 e il pulsante apre il programma
    DaoJMainFrame sara = edt(() -> DaoJMainFrame.avvia(AmbienteTest.impostazioni("ammutenti"), "sara", "x", false));
    try {
      // The company assigned in SYS_USER_AZ becomes the setup filter of the new session.
      assertEquals("0001", sara.getSetupFilter());
      esegui(() -> {
        sara.setVisible(true);
        pulsante(sara.getContentPane(), "MODULI").doClick();
      });
      // The toolbar button labelled with SS_DESCR must open the class stored in SS_CLASS within 5
      // seconds.
      attendi(() -> finestra(sara, "it.dao.admin.DaoAdminModule") != null, 5000);
    } finally {
      esegui(() -> sara.dispose());
      DaoSingletonObjectProvider.setJMainFrame(mf);
      DaoSingletonObjectProvider.setConnection(mf.getConnection());
    }
  }

  /**
   * The click is queued with invokeLater so this method does not wait on it and can go on to
   * nuovaFinestra, which returns the DaoChangePwd window the click opens.
   */
  private static Container apriCambioPassword(Container f) throws Exception {
    SwingUtilities.invokeLater(() -> pulsante(f, "Cambia password").doClick());
    return nuovaFinestra(mf, "it.dao.frame.DaoChangePwd", List.of());
  }

  /**
   * Expects at least three password fields in order old, new, repeat; with fewer, get throws
   * IndexOutOfBoundsException.
   */
  private static void confermaPassword(Container cp, String vecchia, String nuova, String ripeti) throws Exception {
    esegui(() -> {
      List<JPasswordField> pwd = tutti(cp, JPasswordField.class);
      pwd.get(0).setText(vecchia);
      pwd.get(1).setText(nuova);
      pwd.get(2).setText(ripeti);
      cerca(cp, DaoMask.class).getOkButton().doClick();
    });
  }
}


