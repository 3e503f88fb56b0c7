package it.dao.frame;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.tree.DaoMutableTreeNode;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Servizi di sessione del main frame: utenti attivi, log errori, informazioni di
 * sistema, ricerca di un programma, barra di accesso rapido, dettaglio di un messaggio.
 */
public class SessioneTest {

  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = SessioneUi.avvia("sessione");
  }

  private static int aperte(String classe) {
    int n = 0;
    for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
      n += f.getClass().getName().equals(classe) && !f.isClosed() ? 1 : 0;
    return n;
  }

  @Test
  public void utentiAttiviScollegaAltraSessione() throws Exception {
    DaoQuery dq = new DaoQuery(mf.getConnection(), "INSERT INTO SYS_LOG_USER (LU_USER, LU_UID, LU_DATA, LU_ORA, LU_SESSION_INFO) VALUES ('admin', 4242, CURRENT_DATE, CURRENT_TIME, 'altra')");
    dq.executeUpdate();
    Container d = SessioneUi.apri(mf, "it.dao.frame.DaoActiveUser");
    DaoTable tab = SessioneUi.cerca(d, DaoTable.class, t -> true);
    assertEquals(2, (int) SessioneUi.edt(() -> tab.getRowCount()));

    // la sessione corrente non si scollega
    SessioneUi.esegui(() -> {
      seleziona(tab, mf.getUserUid());
      SessioneUi.pulsante(d, "Scollega").doClick();
    });
    assertEquals(2L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER"));

    SessioneUi.esegui(() -> {
      seleziona(tab, 4242);
      SessioneUi.pulsante(d, "Scollega").doClick();
    });
    assertEquals(0L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER WHERE LU_UID = 4242"));
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER WHERE LU_UID = ?", mf.getUserUid()));
    assertEquals(1, (int) SessioneUi.edt(() -> tab.getRowCount()));
    SessioneUi.esegui(() -> SessioneUi.cerca(d, DaoMask.class, m -> true).getOkButton().doClick());
    SessioneUi.attendi(() -> !d.isVisible(), 5000);
  }

  private static void seleziona(DaoTable tab, long uid) {
    for (int r = 0; r < tab.getRowCount(); r++)
      if (((Number) tab.getValueAt(r, 4)).longValue() == uid)
        tab.setRowSelectionInterval(r, r);
  }

  @Test
  public void logErroriMostraEPulisce() throws Exception {
    mf.setStandardError(false);
    try {
      System.err.println("Errore di prova p6");
      Container f = SessioneUi.apri(mf, "it.dao.frame.DaoErrorLogViewer");
      JTextArea testo = SessioneUi.cerca(f, JTextArea.class, t -> true);
      assertTrue(SessioneUi.edt(() -> testo.getText()).contains("Errore di prova p6"));
      File vecchio = mf.getErrorLogFile();
      SessioneUi.esegui(() -> SessioneUi.pulsante(f, "Pulisci").doClick());
      assertNotEquals(vecchio, mf.getErrorLogFile());
      assertEquals("", SessioneUi.edt(() -> testo.getText()));
      // i nuovi errori vanno nel nuovo file: "Aggiorna" li mostra
      System.err.println("Secondo errore p6");
      SessioneUi.esegui(() -> SessioneUi.pulsante(f, "Aggiorna").doClick());
      SessioneUi.attendi(() -> testo.getText().equals("Secondo errore p6\n"), 5000);
    } finally {
      mf.setStandardError(true);
    }
  }

  @Test
  public void informazioniDiSistema() throws Exception {
    Container f = SessioneUi.apri(mf, "it.dao.util.DaoSysInfo");
    assertTrue(SessioneUi.edt(() -> SessioneUi.cerca(f, JTextArea.class, t -> true).getText())
        .contains("java.version: " + System.getProperty("java.version")));
    String versioneDb = mf.getConnection().getMetaData().getDatabaseProductVersion();
    assertNotNull(SessioneUi.edt(() -> SessioneUi.cerca(f, JLabel.class, l -> versioneDb.equals(l.getText()))));
    SessioneUi.esegui(() -> SessioneUi.pulsante(f, "Esci").doClick());
    SessioneUi.attendi(() -> !f.isVisible(), 5000);
  }

  @Test
  public void cercaProgrammaEAvvia() throws Exception {
    int prima = aperte("it.dao.admin.DaoAdminUser");
    JTextField cerca = SessioneUi.cerca(SessioneUi.cerca(mf.getContentPane(), JToolBar.class, t -> true), JTextField.class, t -> true);
    SwingUtilities.invokeLater(() -> {
      cerca.setText("utenti");
      cerca.postActionEvent();
    });
    SessioneUi.attendi(() -> SessioneUi.finestra(mf, "it.dao.frame.DaoCercaProgramma") != null, 5000);
    Container cp = SessioneUi.finestra(mf, "it.dao.frame.DaoCercaProgramma");
    Thread.sleep(500);
    SessioneUi.esegui(() -> {
      DaoJList<?> lista = SessioneUi.cerca(cp, DaoJList.class, l -> true);
      assertEquals(2, lista.getModel().getSize());
      for (int i = 0; i < lista.getModel().getSize(); i++)
        if (lista.getModel().getElementAt(i).toString().equals("Utenti"))
          lista.setSelectedIndex(i);
      SessioneUi.cerca(cp, DaoMask.class, m -> true).getOkButton().doClick();
    });
    SessioneUi.attendi(() -> aperte("it.dao.admin.DaoAdminUser") == prima + 1, 5000);
  }

  @Test
  public void pulsanteDiAccessoRapido() throws Exception {
    JTree albero = SessioneUi.cerca(mf.getContentPane(), JTree.class, t -> true);
    SessioneUi.esegui(() -> {
      Enumeration<?> en = ((DaoMutableTreeNode) albero.getModel().getRoot()).depthFirstEnumeration();
      while (en.hasMoreElements()) {
        DaoMutableTreeNode n = (DaoMutableTreeNode) en.nextElement();
        if (n.toString().equals("Moduli"))
          albero.setSelectionPath(new TreePath(n.getPath()));
      }
    });
    SwingUtilities.invokeLater(() -> SessioneUi.pulsante(mf.getContentPane(), "+").doClick());
    SessioneUi.attendi(() -> SessioneUi.finestra(mf, "it.dao.frame.ShortEdit") != null, 5000);
    Container se = SessioneUi.finestra(mf, "it.dao.frame.ShortEdit");
    Thread.sleep(500);
    SessioneUi.esegui(() -> SessioneUi.cerca(se, DaoMask.class, m -> true).getOkButton().doClick());
    SessioneUi.attendi(() -> SessioneUi.pulsante(mf.getContentPane(), "Moduli") != null, 5000);
    assertEquals(1L, SessioneUi.conta(mf, "SELECT COUNT(*) FROM SYS_SHORT WHERE SS_IDUSER = 'admin' AND SS_NUM = 1 AND SS_CLASS = 'it.dao.admin.DaoAdminModule' AND SS_DESCR = 'Moduli'"));
    SessioneUi.esegui(() -> ((JButton) SessioneUi.pulsante(mf.getContentPane(), "Moduli")).doClick());
    SessioneUi.attendi(() -> aperte("it.dao.admin.DaoAdminModule") == 1, 5000);
  }

  @Test
  public void dettaglioMessaggioSalvatoSuFile() throws Exception {
    SessioneUi.esegui(() -> mf.showMessage("Operazione di prova terminata.", 3, false, true));
    SessioneUi.attendi(() -> SessioneUi.cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Operazione di prova")) != null, 5000);
    JLabel msg = SessioneUi.edt(() -> SessioneUi.cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Operazione di prova")));
    Thread.sleep(1200);
    SwingUtilities.invokeLater(() -> msg.dispatchEvent(new MouseEvent(msg, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    SessioneUi.attendi(() -> SessioneUi.finestra(mf, "it.dao.frame.DaoLogForm") != null, 5000);
    DaoLogForm lf = (DaoLogForm) SessioneUi.finestra(mf, "it.dao.frame.DaoLogForm");
    Thread.sleep(500);
    assertEquals("Dettaglio messaggio", lf.getTitle());
    assertTrue(SessioneUi.edt(() -> lf.getHtmlPane().getPlainText()).contains("Operazione di prova terminata."));

    File f = new File(System.getProperty("java.io.tmpdir"), "p6-messaggio-" + System.nanoTime() + ".log");
    f.deleteOnExit();
    Thread scelta = SessioneUi.scegliFile(f, 10000);
    SwingUtilities.invokeLater(() -> lf.getDaoMask().getOkButton().doClick());
    scelta.join();
    SessioneUi.attendi(() -> f.length() > 0, 5000);
    assertTrue(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("Operazione di prova terminata."));
    SessioneUi.attendi(() -> !lf.isVisible(), 5000);
  }
}
