package it.dao.admin;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.SessioneUi;
import it.dao.tree.DaoMutableTreeNode;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Container;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Amministrazione menu (DaoAdminMenu) e moduli (DaoAdminModule) aperte dal menu.
 */
public class AmministrazioneMenuTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = SessioneUi.avvia("ammmenu");
  }

  private static DaoEdit campo(Container c, String nome) {
    return SessioneUi.cerca(c, DaoEdit.class, e -> nome.equals(e.getDbFieldName()));
  }

  private static boolean nelMenu(String voce) {
    JTree albero = SessioneUi.cerca(mf.getContentPane(), JTree.class, t -> true);
    Enumeration<?> en = ((DaoMutableTreeNode) albero.getModel().getRoot()).depthFirstEnumeration();
    while (en.hasMoreElements())
      if (en.nextElement().toString().equals(voce))
        return true;
    return false;
  }

  @Test
  public void nuovaVoceAggiornaMenu() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminMenu");
    DaoAnagrafica anag = SessioneUi.cerca(f, DaoAnagrafica.class, a -> true);
    SessioneUi.esegui(() -> anag.azione_carica());
    SessioneUi.esegui(() -> {
      campo(f, "ME_LIV1").setValue(1);
      campo(f, "ME_LIV2").setValue(50);
      campo(f, "ME_DESC").setText("Prova utenti");
      campo(f, "ME_CLASS").setText("it.dao.admin.DaoAdminUser");
      SessioneUi.cerca(f, it.dao.beans.DaoCheckbox.class, c -> "ME_ACTIVE".equals(c.getDbFieldName())).setSelected(true);
    });
    assertTrue(SessioneUi.edt(() -> anag.azione_salva()));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_LIV1 = 1 AND ME_LIV2 = 50 AND ME_CLASS = 'it.dao.admin.DaoAdminUser' AND ME_ACTIVE = 'S'"));
    assertFalse(SessioneUi.edt(() -> nelMenu("Prova utenti")));
    SessioneUi.esegui(() -> SessioneUi.pulsante(f, "Aggiorna Menù").doClick());
    assertTrue(SessioneUi.edt(() -> nelMenu("Prova utenti")));
  }

  @Test
  public void esportaEImportaXml() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.admin.DaoAdminMenu");
    long voci = SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU");
    File xml = new File(System.getProperty("java.io.tmpdir"), "p6-menu-" + System.nanoTime() + ".xml");
    xml.deleteOnExit();
    Thread scelta = SessioneUi.scegliFile(xml, 10000);
    SwingUtilities.invokeLater(() -> SessioneUi.voce(f, "Esporta menù").doClick());
    scelta.join();
    SessioneUi.attendi(() -> xml.length() > 0, 5000);

    // voci perse e reimportate dal file (senza cancellare l'archivio)
    new it.dao.data.DaoQuery(mf.getConnection(), "DELETE FROM SYS_MENU WHERE ME_LIV1 = 2").executeUpdate();
    long restanti = SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU");
    assertTrue(restanti < voci);
    SessioneUi.rispondi(JOptionPane.NO_OPTION, 10000);
    scelta = SessioneUi.scegliFile(xml, 10000);
    SwingUtilities.invokeLater(() -> SessioneUi.voce(f, "Importa menù").doClick());
    scelta.join();
    SessioneUi.attendi(() -> SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_MENU") == voci, 5000);
  }

  @Test
  public void senzaModalitaSviluppoSiChiude() throws Exception {
    DaoSingletonObjectProvider.setDevelopMode(false);
    try {
      SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), "it.dao.admin.DaoAdminMenu"));
      Thread.sleep(1500);
      assertNull(SessioneUi.edt(() -> SessioneUi.finestra(mf, "it.dao.admin.DaoAdminMenu")));
    } finally {
      DaoSingletonObjectProvider.setDevelopMode(true);
    }
  }
}
