/*
 * Tests the menu maintenance window opened from one shared main frame. A saved menu row must reach
 * the navigation tree only after "Aggiorna Menù" is pressed. Exporting to XML, deleting the
 * level-2 rows and importing the file must bring the row count back. With develop mode off, the
 * window must not stay open.
 */
package it.dao.admin;

import static it.dao.UiTest.*;
import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoAnagrafica;
import it.dao.frame.DaoJMainFrame;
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
    mf = avvia("ammmenu");
  }

  /**
   * Walks the main frame's menu tree depth first and returns true on the first node whose text
   * equals the given entry. Callers run it on the event thread through edt.
   */
  private static boolean nelMenu(String voce) {
    JTree albero = cerca(mf.getContentPane(), JTree.class);
    Enumeration<?> en = ((DaoMutableTreeNode) albero.getModel().getRoot()).depthFirstEnumeration();
    while (en.hasMoreElements())
      if (en.nextElement().toString().equals(voce))
        return true;
    return false;
  }

  @Test
  public void nuovaVoceAggiornaMenu() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminMenu");
    DaoAnagrafica anag = cerca(f, DaoAnagrafica.class);
    esegui(() -> anag.azione_carica());
    esegui(() -> {
      campoDb(f, "ME_LIV1").setValue(1);
      campoDb(f, "ME_LIV2").setValue(50);
      campoDb(f, "ME_DESC").setText("Prova utenti");
      campoDb(f, "ME_CLASS").setText("it.dao.admin.DaoAdminUser");
      campoDb(f, "ME_ACTIVE", it.dao.beans.DaoCheckbox.class).setSelected(true);
    });
    assertTrue(edt(() -> anag.azione_salva()));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_LIV1 = 1 AND ME_LIV2 = 50 AND ME_CLASS = 'it.dao.admin.DaoAdminUser' AND ME_ACTIVE = 'S'"));
    // Saving the row alone leaves the tree unchanged; only the button press at the next step
    // rebuilds it.
    assertFalse(edt(() -> nelMenu("Prova utenti")));
    esegui(() -> pulsante(f, "Aggiorna Menù").doClick());
    assertTrue(edt(() -> nelMenu("Prova utenti")));
  }

  @Test
  public void esportaEImportaXml() throws Exception {
    Container f = apri(mf, "it.dao.admin.DaoAdminMenu");
    long voci = conta(mf, "SELECT COUNT(*) FROM SYS_MENU");
    // nanoTime in the name keeps the export file distinct from earlier runs.
    File xml = new File(System.getProperty("java.io.tmpdir"), "menu-" + System.nanoTime() + ".xml");
    xml.deleteOnExit();
    Thread scelta = aParte(() -> scegliFile(xml, 10000));
    SwingUtilities.invokeLater(() -> voce(f, "Esporta menù").doClick());
    scelta.join();
    // The export is treated as finished once the file has content.
    attendi(() -> xml.length() > 0, 5000);

    // voci perse e reimportate dal file (senza cancellare l'archivio)
    new it.dao.data.DaoQuery(mf.getConnection(), "DELETE FROM SYS_MENU WHERE ME_LIV1 = 2").executeUpdate();
    long restanti = conta(mf, "SELECT COUNT(*) FROM SYS_MENU");
    // At least one level-2 row must have existed, otherwise the import would prove nothing.
    assertTrue(restanti < voci);
    // The NO answer waits on its own thread for the question the import asks. It is never joined;
    // the final count wait confirms the import instead.
    aParte(() -> rispondi(JOptionPane.NO_OPTION, 10000));
    scelta = aParte(() -> scegliFile(xml, 10000));
    SwingUtilities.invokeLater(() -> voce(f, "Importa menù").doClick());
    scelta.join();
    // The total matches the count taken before export only if the deleted level-2 rows were
    // restored from the file.
    attendi(() -> conta(mf, "SELECT COUNT(*) FROM SYS_MENU") == voci, 5000);
  }

  @Test
  public void senzaModalitaSviluppoSiChiude() throws Exception {
    // The launch is queued and given a fixed 1500 ms, after which no DaoAdminMenu window may be
    // open. finally turns develop mode back on so the other tests can still open the window.
    DaoSingletonObjectProvider.setDevelopMode(false);
    try {
      SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), "it.dao.admin.DaoAdminMenu"));
      Thread.sleep(1500);
      assertNull(edt(() -> finestra(mf, "it.dao.admin.DaoAdminMenu")));
    } finally {
      DaoSingletonObjectProvider.setDevelopMode(true);
    }
  }
}
