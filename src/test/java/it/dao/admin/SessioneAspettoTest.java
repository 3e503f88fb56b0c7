package it.dao.admin;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.SessioneUi;

import java.awt.Container;

import javax.swing.JTree;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Look and feel: L&F esterni (DaoAdminExtLaf) offerti dalla scelta
 * dell'interfaccia (DaoUIManager), che rinnova l'aspetto del main frame.
 */
public class SessioneAspettoTest {

  private static final String NIMBUS = "javax.swing.plaf.nimbus.NimbusLookAndFeel";

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = SessioneUi.avvia("aspetto");
  }

  @Test
  public void lafEsternoSceltoDallInterfaccia() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminExtLaf");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> anag.azione_carica());
    SessioneUi.esegui(() -> {
      SessioneUi.cerca(f, DaoEdit.class, e -> "LA_NOME".equals(e.getDbFieldName())).setText("Nimbus DAO");
      SessioneUi.cerca(f, DaoEdit.class, e -> "LA_CLASSE".equals(e.getDbFieldName())).setText(NIMBUS);
    });
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LAF WHERE LA_NOME = 'Nimbus DAO' AND LA_CLASSE = ?", NIMBUS));

    Container d = SessioneUi.apri(mf, "it.dao.admin.DaoUIManager");
    DaoCombobox combo = SessioneUi.cerca(d, DaoCombobox.class, c -> true);
    SessioneUi.esegui(() -> {
      for (int i = 0; i < combo.getItemCount(); i++)
        if ("Nimbus DAO".equals(String.valueOf(combo.getItemAt(i))))
          combo.setSelectedIndex(i);
      assertEquals(NIMBUS, combo.getValue());
      SessioneUi.cerca(d, DaoMask.class, m -> true).getOkButton().doClick();
    });
    SessioneUi.attendi(() -> !d.isVisible(), 5000);
    assertEquals(NIMBUS, UIManager.getLookAndFeel().getClass().getName());
    // il main frame e' stato ridisegnato con il nuovo aspetto
    JTree albero = SessioneUi.cerca(mf.getContentPane(), JTree.class, t -> true);
    assertTrue(SessioneUi.edt(() -> albero.getUI().getClass().getName()).startsWith("javax.swing.plaf.synth."));
  }
}
