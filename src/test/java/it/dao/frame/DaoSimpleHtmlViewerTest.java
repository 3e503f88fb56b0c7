/*
 * Tests that the HTML viewer's print button uploads a PDF over FTP using the admin user's
 * remote-print settings, and that a refused FTP login is shown to the user in a message dialog.
 * One in-process Apache FtpServer is started once on a free loopback port, with one user whose
 * home is a temporary folder. Before each print, impostaUtente writes that port and a chosen
 * password into SYS_USER. stampa then opens a viewer and clicks its print button without waiting
 * for the click to finish. Because the upload and the error dialog arrive asynchronously, each
 * test polls the folder or the open windows for up to about ten seconds.
 */
package it.dao.frame;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.UiTest;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Stampa remota via FTP del visualizzatore HTML (pulsante "Stampa") verso un server Apache FtpServer
 * su 127.0.0.1 con le impostazioni dell'utente (US_RP_FTP_*, US_RP_DIR): il PDF caricato e rinominato;
 * accesso FTP rifiutato mostrato all'utente.
 */
public class DaoSimpleHtmlViewerTest {

  /**
   * Server shared by both tests; it is started in avvia and stopped in ferma.
   */
  private static FtpServer p_ftp;
  /**
   * Port the listener actually bound; it can only be read after start, because port 0 asks for any
   * free port.
   */
  private static int p_porta;
  private static DaoJMainFrame p_mf;
  /**
   * Temporary folder that serves as the FTP user's home; ferma deletes it with all its contents.
   */
  private static Path p_radice;
  /**
   * Local view of the server's "/stampe" folder, which the tests list to find uploaded files.
   */
  private static Path p_cartella;

  @BeforeAll
  public static void avvia() throws Exception {
    // la cartella di stampa (US_RP_DIR) e' "/stampe" sul server FTP, che non c'e' in locale:
    // il server ha per radice una cartella temporanea e scrive solo nella cartella di stampa
    p_radice = Files.createTempDirectory("ftp");
    // The print folder must exist under the server root, because the write permission below covers
    // only this path.
    p_cartella = Files.createDirectory(p_radice.resolve("stampe"));
    BaseUser utente = new BaseUser();
    utente.setName("stampa");
    utente.setPassword("segreta");
    utente.setHomeDirectory(p_radice.toString());
    // Write access is granted only under /stampe. The zero limits for concurrent logins and
    // transfer rate are values the library treats as no limit.
    utente.setAuthorities(Arrays.asList(new WritePermission("/stampe"), new ConcurrentLoginPermission(0, 0),
        new TransferRatePermission(0, 0)));
    FtpServerFactory sf = new FtpServerFactory();
    // A one-user manager keeps these authorities exactly as set here, instead of going through a
    // file-based manager.
    sf.setUserManager(new UtenteUnico(utente));
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    // Port 0 lets the system pick a free port, so repeated runs do not clash.
    lf.setPort(0);
    sf.addListener("default", lf.createListener());
    p_ftp = sf.createServer();
    p_ftp.start();
    // Read from the factory's listener after start, when the bound port is known.
    p_porta = sf.getListener("default").getPort();

    // The main frame's database connection is what impostaUtente updates.
    p_mf = UiTest.avvia("htmlviewer");
  }

  @AfterAll
  public static void ferma() {
    p_ftp.stop();
    // deleteQuietly removes the whole tree without throwing if something is still locked.
    org.apache.commons.io.FileUtils.deleteQuietly(p_radice.toFile());
  }

  /**
   * Points the admin user's remote printing at the test server: FTP on, cloud off, loopback host,
   * the bound port, the FTP user, the given password and /stampe as the print folder. The password
   * is concatenated into the SQL text as it is.
   */
  private static void impostaUtente(String pwd) throws Exception {
    try (Statement st = p_mf.getConnection().createStatement()) {
      st.executeUpdate("UPDATE SYS_USER SET US_RP_FTP='S', US_RP_CLOUD='N', US_RP_FTP_HOST='127.0.0.1', US_RP_FTP_PORT=" + p_porta
          + ", US_RP_FTP_USER='stampa', US_RP_FTP_PWD='" + pwd + "', US_RP_DIR='/stampe' WHERE US_ID='admin'");
    }
  }

  /** Apre il visualizzatore con un documento e preme "Stampa" (senza attendere: puo' aprire un messaggio modale) */
  private static void stampa() throws Exception {
    // A one-element array lets the lambda run on the event thread hand the new viewer back to this
    // thread.
    DaoSimpleHtmlViewer[] v = new DaoSimpleHtmlViewer[1];
    SwingUtilities.invokeAndWait(() -> {
      v[0] = new DaoSimpleHtmlViewer(false);
      v[0].setTitle("Documento di trasporto");
      v[0].setText("<html><body><h1>DDT 123</h1><p>Articolo A1, quantita' 5</p></body></html>");
      v[0].setVisible(true);
    });
    // Gives the viewer time to show before its button is looked up.
    Thread.sleep(1000);
    // The button is found by its "Stampa" tooltip. invokeLater is used instead of invokeAndWait
    // because the click may open a modal dialog, which would block this thread.
    SwingUtilities.invokeLater(() -> UiTest.cerca(v[0], AbstractButton.class, b -> "Stampa".equals(b.getToolTipText())).doClick());
  }

  @Test
  public void stampaRemotaFtp() throws Exception {
    impostaUtente("segreta");
    stampa();
    File[] caricati = null;
    // Polls up to 100 times at 100 ms. It stops as soon as the first file carries the doubled .pdf
    // suffix, which shows that the rename after upload has happened.
    for (int t = 0; t < 100; t++) {
      Thread.sleep(100);
      caricati = p_cartella.toFile().listFiles();
      if (caricati.length > 0 && caricati[0].getName().endsWith(".pdf.pdf"))
        break;
    }
    // Exactly one file must remain, so no uploaded file is left under its pre-rename name.
    assertEquals(1, caricati.length, Arrays.toString(caricati));
    // caricato come doc_*.pdf e poi rinominato aggiungendo .pdf
    assertTrue(caricati[0].getName().matches("doc_.*\\.pdf\\.pdf"), caricati[0].getName());
    byte[] pdf = Files.readAllBytes(caricati[0].toPath());
    // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the PDF
    // signature.
    assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    // The size threshold rules out an empty or truncated upload.
    assertTrue(pdf.length > 500);
  }

  @Test
  public void accessoFtpRifiutato() throws Exception {
    // A wrong password makes the user manager below refuse the login.
    impostaUtente("sbagliata");
    // The count taken before printing is compared at the end to prove nothing was written.
    int prima = p_cartella.toFile().listFiles().length;
    stampa();
    String messaggio = null;
    for (int t = 0; t < 100 && messaggio == null; t++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
          messaggio = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
          // Disposing the modal dialog stops it from staying open while later tests run.
          SwingUtilities.invokeLater(w::dispose);
        }
    }
    assertNotNull(messaggio, "nessun messaggio di errore");
    // 530 is the FTP reply code for "not logged in"; the message shown is expected to start with
    // the server's reply.
    assertTrue(messaggio.startsWith("530"), messaggio);
    assertEquals(prima, p_cartella.toFile().listFiles().length);
  }

  /** Un solo utente FTP, con i permessi dati (il gestore a file salva solo la scrittura su tutto il disco) */
  private static class UtenteUnico implements UserManager {
    private final BaseUser p_utente;

    UtenteUnico(BaseUser utente) {
      p_utente = utente;
    }

    /**
     * Accepts only username and password authentication where both values match this one user.
     * Anything else throws AuthenticationFailedException, which the server turns into a failed
     * login.
     */
    public User authenticate(Authentication a) throws AuthenticationFailedException {
      if (a instanceof UsernamePasswordAuthentication && p_utente.getName().equals(((UsernamePasswordAuthentication) a).getUsername())
          && p_utente.getPassword().equals(((UsernamePasswordAuthentication) a).getPassword()))
        return p_utente;
      throw new AuthenticationFailedException("Credenziali errate");
    }

    public User getUserByName(String nome) {
      // Looking up any other name returns null, as if no such user existed.
      return p_utente.getName().equals(nome) ? p_utente : null;
    }

    public String[] getAllUserNames() {
      return new String[] {p_utente.getName()};
    }

    /**
     * delete and save do nothing, so the single user stays as it was built.
     */
    public void delete(String nome) {
    }

    public void save(User utente) {
    }

    public boolean doesExist(String nome) {
      return p_utente.getName().equals(nome);
    }

    public String getAdminName() {
      return "admin";
    }

    /**
     * No name is treated as an administrator, not even the one getAdminName returns.
     */
    public boolean isAdmin(String nome) {
      return false;
    }
  }
}
