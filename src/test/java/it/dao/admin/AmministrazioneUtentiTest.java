package it.dao.admin;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.SessioneUi;
import it.dao.util.DaoGroupMenu;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Amministrazione utenti (DaoAdminUser, DaoDaAdminUser, DaoChangePwd) e gruppi
 * utente con il loro menu (DaoAdminUserGroup, DaoGroupMenu) aperte dal menu.
 */
public class AmministrazioneUtentiTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = SessioneUi.avvia("ammutenti");
  }

  private static DaoEdit campo(Container c, String nome) {
    return SessioneUi.cerca(c, DaoEdit.class, e -> nome.equals(e.getDbFieldName()));
  }

  @Test
  public void nuovoUtenteConParametriIde() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminUser");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> anag.azione_carica());
    SessioneUi.esegui(() -> {
      campo(f, "US_ID").setText("mario");
      campo(f, "US_NAME").setText("Mario Rossi");
    });
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = ? AND US_NAME = ?", "mario", "Mario Rossi"));
    assertEquals(8L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_IDESETUP WHERE MS_IDUSER = ?", "mario"));
  }

  @Test
  public void cambioPasswordDaUtenti() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminUser");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> {
      campo(f, "US_ID").setText("admin");
      anag.recLoad();
      anag.azione_varia();
    });
    // vecchia password errata: rifiutata
    Container cp = apriCambioPassword(f);
    SessioneUi.MESSAGGI.clear();
    Thread risposta = SessioneUi.rispondi(JOptionPane.OK_OPTION, 10000);
    confermaPassword(cp, "sbagliata", "nuova", "nuova");
    risposta.join();
    assertEquals("[Vecchia password errata!]", SessioneUi.MESSAGGI.toString());
    assertTrue(SessioneUi.edt(() -> cp.isVisible()));
    SessioneUi.esegui(() -> ((JDialog) cp).dispose());

    // vecchia password giusta: la nuova va in US_PWD al salvataggio
    Container cp2 = apriCambioPassword(f);
    confermaPassword(cp2, "admin", "nuova", "nuova");
    SessioneUi.attendi(() -> !cp2.isVisible(), 5000);
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'nuova'"));
  }

  @Test
  public void gruppoConMenuRidotto() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminUserGroup");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> anag.azione_carica());
    SessioneUi.esegui(() -> {
      campo(f, "UG_ID").setText("OPE");
      campo(f, "UG_DESCR").setText("Operatori");
      // come digitato dall'utente
      campo(f, "UGM_LIV1").setValue(1);
      campo(f, "UGM_LIV1").setChanged(true);
    });
    SessioneUi.esegui(() -> SessioneUi.pulsante(f, "Salva riga").doClick());
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_USER_GRP_MENU WHERE UGM_ID = 'OPE' AND UGM_LIV1 = 1"));
    // il menu del gruppo e' il ramo 1 di SYS_MENU
    long ramo = SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_LIV1 = 1");
    assertTrue(ramo > 1);
    assertEquals(ramo, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE' AND ME_LIV1 = 1"));
    assertEquals(ramo, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE'"));

    // dopo il salvataggio si e' su un nuovo record vuoto: Esci non chiede nulla
    assertEquals(DaoAnagrafica.ANAG_CARICA, anag.getModo());
    SessioneUi.MESSAGGI.clear();
    Thread risposta = SessioneUi.rispondi(JOptionPane.YES_OPTION, 2000);
    SessioneUi.esegui(() -> anag.azione_esci());
    risposta.join();
    assertEquals("[]", SessioneUi.MESSAGGI.toString());
    assertEquals(DaoAnagrafica.ANAG_INTERROGA, anag.getModo());

    // eliminando il gruppo si elimina il suo menu
    SessioneUi.esegui(() -> {
      campo(f, "UG_ID").setText("OPE");
      anag.recLoad();
      anag.azione_elimina(false);
    });
    assertEquals(0L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_USER_GRP WHERE UG_ID = 'OPE'"));
    assertEquals(0L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU_GRP WHERE ME_IDGRP = 'OPE'"));
  }

  @Test
  public void utenteDelGruppoUsaIlMenuDelGruppo() throws Exception {
    // gruppo LET con il solo ramo 1 (Sistema), generato come al salvataggio del gruppo
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER_GRP (UG_ID, UG_DESCR) VALUES ('LET', 'Lettori')").executeUpdate();
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER_GRP_MENU (UGM_ID, UGM_NRIGA, UGM_LIV1, UGM_LIV2, UGM_LIV3, UGM_LIV4, UGM_LIV5, UGM_LIV6) VALUES ('LET', 1, 1, 0, 0, 0, 0, 0)").executeUpdate();
    assertTrue(new DaoGroupMenu(mf.getConnection(), "LET").generateMenu());
    new DaoQuery(mf.getConnection(), "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD, US_IDGRP) VALUES ('luca', 'Luca', 'x', 'LET')").executeUpdate();

    DaoJMainFrame luca = SessioneUi.edt(() -> DaoJMainFrame.avvia(AmbienteTest.impostazioni("ammutenti"), "luca", "x", false));
    try {
      SessioneUi.esegui(() -> luca.setVisible(true));
      assertTrue(luca.isMenuRidotto());
      assertTrue(luca.isPermessoEsecuzione("it.dao.admin.DaoAdminModule"));
      // una maschera fuori dal menu del gruppo si chiude da sola
      Container f = SessioneUi.apri(luca, "it.dao.admin.DaoAdminSearch");
      SessioneUi.attendi(() -> !f.isVisible(), 5000);
    } finally {
      SessioneUi.esegui(() -> luca.dispose());
      DaoSingletonObjectProvider.setJMainFrame(mf);
      DaoSingletonObjectProvider.setConnection(mf.getConnection());
    }
  }

  private static Container apriCambioPassword(Container f) throws Exception {
    SwingUtilities.invokeLater(() -> SessioneUi.pulsante(f, "Cambia password").doClick());
    SessioneUi.attendi(() -> SessioneUi.finestra(mf, "it.dao.frame.DaoChangePwd") != null, 5000);
    Thread.sleep(500);
    return SessioneUi.finestra(mf, "it.dao.frame.DaoChangePwd");
  }

  private static void confermaPassword(Container cp, String vecchia, String nuova, String ripeti) throws Exception {
    SessioneUi.esegui(() -> {
      java.util.List<JPasswordField> pwd = new java.util.ArrayList<JPasswordField>();
      SessioneUi.cerca(cp, JPasswordField.class, p -> !pwd.add(p));
      pwd.get(0).setText(vecchia);
      pwd.get(1).setText(nuova);
      pwd.get(2).setText(ripeti);
      SessioneUi.cerca(cp, DaoMask.class, m -> true).getOkButton().doClick();
    });
  }
}


