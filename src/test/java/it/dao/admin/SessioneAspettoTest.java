/*
 * Registers Nimbus as an external look and feel through the DaoAdminExtLaf form, selects it in the
 * DaoUIManager dialog and checks that both UIManager and the main frame's components switched to
 * it.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoJMainFrame;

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

  /**
   * Written into LA_CLASSE and expected back as the combo value and as the class of the installed
   * look and feel.
   */
  private static final String NIMBUS = "javax.swing.plaf.nimbus.NimbusLookAndFeel";

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("aspetto");
  }

  @Test
  public void lafEsternoSceltoDallInterfaccia() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminExtLaf");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> anag.azione_carica());
    esegui(() -> {
      cerca(f, DaoEdit.class, e -> "LA_NOME".equals(e.getDbFieldName())).setText("Nimbus DAO");
      cerca(f, DaoEdit.class, e -> "LA_CLASSE".equals(e.getDbFieldName())).setText(NIMBUS);
    });
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_LAF WHERE LA_NOME = 'Nimbus DAO' AND LA_CLASSE = ?", NIMBUS));

    Container d = apri(mf, "it.dao.admin.DaoUIManager");
    DaoCombobox combo = cerca(d, DaoCombobox.class);
    esegui(() -> {
      // Matched on the shown name, while getValue below yields the class name stored in LA_CLASSE.
      for (int i = 0; i < combo.getItemCount(); i++)
        if ("Nimbus DAO".equals(String.valueOf(combo.getItemAt(i))))
          combo.setSelectedIndex(i);
      assertEquals(NIMBUS, combo.getValue());
      cerca(d, DaoMask.class).getOkButton().doClick();
    });
    attendi(() -> !d.isVisible(), 5000);
    assertEquals(NIMBUS, UIManager.getLookAndFeel().getClass().getName());
    // il main frame e' stato ridisegnato con il nuovo aspetto
    JTree albero = cerca(mf.getContentPane(), JTree.class);
    // Nimbus is built on Synth, so a tree UI from javax.swing.plaf.synth shows the existing frame
    // was updated, not only UIManager.
    assertTrue(edt(() -> albero.getUI().getClass().getName()).startsWith("javax.swing.plaf.synth."));
  }
}
