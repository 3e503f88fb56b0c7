package it.dao.frame;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.data.DaoQuery;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Avvio del programma: database nuovo, accesso, menu, apertura di una maschera;
 * password errata; secondo avvio sullo stesso database.
 */
public class DaoJMainFrameTest {

  @Test
  public void avvioAccessoMenuEMaschera() throws Exception {
    DaoJMainFrame[] mf = new DaoJMainFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        mf[0] = AmbienteTest.avviaNuovo("avvio");
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    assertEquals("admin", mf[0].getUsername());
    assertEquals("0001", mf[0].getSetupFilter());
    assertEquals(1, mf[0].getLoggedUserCount());
    long voci = new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS = 'it.dao.admin.DaoAdminUser'").getCountFromQuery();
    assertEquals(1L, voci);

    SwingUtilities.invokeAndWait(() -> {
      mf[0].setVisible(true);
      mf[0].launchClass(mf[0].getDesktopPane(), "it.dao.admin.DaoAdminUser");
    });
    Thread.sleep(1500);
    SwingUtilities.invokeAndWait(() -> {
      boolean aperta = false;
      for (JInternalFrame f : mf[0].getDesktopPane().getAllFrames())
        aperta |= f.getClass().getName().equals("it.dao.admin.DaoAdminUser");
      assertTrue(aperta);
    });

    // password errata
    DaoJMainFrame[] errato = new DaoJMainFrame[1];
    SwingUtilities.invokeAndWait(() -> errato[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("avvio"), "admin", "sbagliata", false));
    assertNull(errato[0]);

    // secondo avvio: tabelle trovate, nessun dato iniziale caricato due volte
    SwingUtilities.invokeAndWait(() -> mf[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("avvio"), "admin", "admin", false));
    assertNotNull(mf[0]);
    assertEquals(1L, new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_USER").getCountFromQuery());
    assertEquals(1L, new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_SCHEMA").getCountFromQuery());
  }
}
