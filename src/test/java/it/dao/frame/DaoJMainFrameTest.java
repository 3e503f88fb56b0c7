package it.dao.frame;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Avvio del programma: database nuovo, password errata, poi la giusta nel login
 * che torna; menu, apertura di una maschera; secondo avvio sullo stesso database.
 */
public class DaoJMainFrameTest {

  @Test
  public void avvioAccessoMenuEMaschera() throws Exception {
    // database nuovo, password errata
    FileUtils.deleteDirectory(new File(System.getProperty("user.dir"), "data/avvio"));
    // One-element array, so the result can be set from inside the lambda run on the UI thread.
    DaoJMainFrame[] mf = new DaoJMainFrame[1];
    SwingUtilities.invokeAndWait(() -> mf[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("avvio"), "admin", "sbagliata", false));
    // A wrong password makes avvia return null instead of a frame.
    assertNull(mf[0]);

    // il login che torna (come nel main) accetta la password giusta senza messaggi di errore
    UiTest.chiudiMessaggi();
    // start() waits until the login mask is confirmed. It runs off this thread so the test can
    // click OK.
    Future<String[]> login = UiTest.lancia(() -> {
      DaoLogin l = new DaoLogin();
      l.setDbName("avvio");
      l.setUser("admin");
      l.setPassword("admin");
      return l.start();
    });
    UiTest.attendi(() -> UiTest.cercaVisibile(DaoMask.class) != null, 10000);
    UiTest.esegui(() -> UiTest.cercaVisibile(DaoMask.class).getOkButton().doClick());
    String[] dati = UiTest.fine(login);
    // dati[0] and dati[1] are the user and password returned by the login, passed on to avvia.
    SwingUtilities.invokeAndWait(() -> mf[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("avvio"), dati[0], dati[1], false));
    assertEquals("[]", UiTest.messaggiChiusi().toString());
    assertEquals("admin", mf[0].getUsername());
    assertEquals("0001", mf[0].getSetupFilter());
    // Only this session is logged in.
    assertEquals(1, mf[0].getLoggedUserCount());
    long voci = new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS = 'it.dao.admin.DaoAdminUser'").getCountFromQuery();
    assertEquals(1L, voci);

    SwingUtilities.invokeAndWait(() -> {
      mf[0].setVisible(true);
      mf[0].launchClass(mf[0].getDesktopPane(), "it.dao.admin.DaoAdminUser");
    });
    // Gives launchClass time to open the frame before the frame list is checked.
    Thread.sleep(1500);
    SwingUtilities.invokeAndWait(() -> {
      boolean aperta = false;
      for (JInternalFrame f : mf[0].getDesktopPane().getAllFrames())
        aperta |= f.getClass().getName().equals("it.dao.admin.DaoAdminUser");
      assertTrue(aperta);
    });

    // secondo avvio: tabelle trovate, nessun dato iniziale caricato due volte
    SwingUtilities.invokeAndWait(() -> mf[0] = DaoJMainFrame.avvia(AmbienteTest.impostazioni("avvio"), "admin", "admin", false));
    assertNotNull(mf[0]);
    assertEquals(1L, new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_USER").getCountFromQuery());
    assertEquals(1L, new DaoQuery(mf[0].getConnection(), "SELECT COUNT(*) FROM SYS_SCHEMA").getCountFromQuery());
  }
}
