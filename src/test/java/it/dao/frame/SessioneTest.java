/*
 * Tests the main frame's session services: active users, the error log, system information,
 * program search, quick-access buttons and message detail. A single main frame is started once in
 * avvio, and all tests share it and its database. Work on Swing components goes through the UiTest
 * helpers. esegui and edt run code on the event thread, apri and nuovaFinestra wait for windows,
 * and attendi polls a condition with a time limit. Where a click opens a new or modal window, it
 * is posted with invokeLater so the test thread can then find that window.
 */
package it.dao.frame;

import static it.dao.UiTest.*;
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
import java.util.List;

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

  /**
   * Shared main frame. Rows and windows one test leaves behind stay visible to the others.
   */
  private static DaoJMainFrame mf;

  @BeforeAll
  public static void avvio() throws Exception {
    mf = avvia("sessione");
  }

  /**
   * Counts internal frames whose class name matches exactly and that are not closed; it is used to
   * detect that a program window was launched.
   */
  private static int aperte(String classe) {
    int n = 0;
    for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
      n += f.getClass().getName().equals(classe) && !f.isClosed() ? 1 : 0;
    return n;
  }

  @Test
  public void utentiAttiviScollegaAltraSessione() throws Exception {
    // Adds a second admin login row with a different uid, so the active-user list holds a session
    // other than the current one.
    DaoQuery dq = new DaoQuery(mf.getConnection(), "INSERT INTO SYS_LOG_USER (LU_USER, LU_UID, LU_DATA, LU_ORA, LU_SESSION_INFO) VALUES ('admin', 4242, CURRENT_DATE, CURRENT_TIME, 'altra')");
    dq.executeUpdate();
    Container d = apri(mf, "it.dao.frame.DaoActiveUser");
    DaoTable tab = cerca(d, DaoTable.class);
    // Two rows are expected: the current session and the inserted one.
    assertEquals(2, (int) edt(() -> tab.getRowCount()));

    // la sessione corrente non si scollega
    esegui(() -> {
      // Tries to disconnect the current session; the unchanged total count below shows the request
      // was refused.
      seleziona(tab, mf.getUserUid());
      pulsante(d, "Scollega").doClick();
    });
    assertEquals(2L, conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER"));

    esegui(() -> {
      seleziona(tab, 4242);
      pulsante(d, "Scollega").doClick();
    });
    // Only the other session's row is gone, and the current session's row remains.
    assertEquals(0L, conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER WHERE LU_UID = 4242"));
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_LOG_USER WHERE LU_UID = ?", mf.getUserUid()));
    assertEquals(1, (int) edt(() -> tab.getRowCount()));
    // OK closes the dialog; attendi waits up to 5 seconds for it to hide.
    esegui(() -> cerca(d, DaoMask.class).getOkButton().doClick());
    attendi(() -> !d.isVisible(), 5000);
  }

  /**
   * Selects any row whose fifth column (index 4) holds the uid. The value is compared as a long,
   * since only Number is assumed. If several rows match, the last one stays selected; if none
   * match, the selection is left unchanged.
   */
  private static void seleziona(DaoTable tab, long uid) {
    for (int r = 0; r < tab.getRowCount(); r++)
      if (((Number) tab.getValueAt(r, 4)).longValue() == uid)
        tab.setRowSelectionInterval(r, r);
  }

  @Test
  public void logErroriMostraEPulisce() throws Exception {
    // With standard error set off, the lines printed to System.err below are expected in the error
    // log viewer. The finally block turns it back on so later tests are not affected.
    mf.setStandardError(false);
    try {
      System.err.println("Errore di prova p6");
      Container f = apri(mf, "it.dao.frame.DaoErrorLogViewer");
      JTextArea testo = cerca(f, JTextArea.class);
      assertTrue(edt(() -> testo.getText()).contains("Errore di prova p6"));
      File vecchio = mf.getErrorLogFile();
      esegui(() -> pulsante(f, "Pulisci").doClick());
      // Clearing the log switches to a new log file, so the file object returned changes.
      assertNotEquals(vecchio, mf.getErrorLogFile());
      assertEquals("", edt(() -> testo.getText()));
      // i nuovi errori vanno nel nuovo file: "Aggiorna" li mostra
      System.err.println("Secondo errore p6");
      esegui(() -> pulsante(f, "Aggiorna").doClick());
      // Waits for exactly the second line plus its newline, which shows that the old content is no
      // longer shown.
      attendi(() -> testo.getText().equals("Secondo errore p6\n"), 5000);
    } finally {
      mf.setStandardError(true);
    }
  }

  @Test
  public void informazioniDiSistema() throws Exception {
    Container f = apri(mf, "it.dao.util.DaoSysInfo");
    assertTrue(edt(() -> cerca(f, JTextArea.class).getText())
        .contains("java.version: " + System.getProperty("java.version")));
    String versioneDb = mf.getConnection().getMetaData().getDatabaseProductVersion();
    // Looks for a label showing the database product version reported by the JDBC metadata.
    assertNotNull(edt(() -> cerca(f, JLabel.class, l -> versioneDb.equals(l.getText()))));
    esegui(() -> pulsante(f, "Esci").doClick());
    attendi(() -> !f.isVisible(), 5000);
  }

  @Test
  public void cercaProgrammaEAvvia() throws Exception {
    int prima = aperte("it.dao.admin.DaoAdminUser");
    // The search field is the text field inside the main frame's toolbar.
    JTextField cerca = cerca(cerca(mf.getContentPane(), JToolBar.class), JTextField.class);
    // Posted with invokeLater because the action opens the search results window, which
    // nuovaFinestra then waits for.
    SwingUtilities.invokeLater(() -> {
      cerca.setText("utenti");
      cerca.postActionEvent();
    });
    Container cp = nuovaFinestra(mf, "it.dao.frame.DaoCercaProgramma", List.of());
    esegui(() -> {
      DaoJList<?> lista = cerca(cp, DaoJList.class);
      // The search for "utenti" must give two entries; the one whose text is exactly "Utenti" is
      // selected before OK.
      assertEquals(2, lista.getModel().getSize());
      for (int i = 0; i < lista.getModel().getSize(); i++)
        if (lista.getModel().getElementAt(i).toString().equals("Utenti"))
          lista.setSelectedIndex(i);
      cerca(cp, DaoMask.class).getOkButton().doClick();
    });
    // Compared with the count taken before, so admin-user windows that are already open do not
    // affect the check.
    attendi(() -> aperte("it.dao.admin.DaoAdminUser") == prima + 1, 5000);
  }

  @Test
  public void pulsanteDiAccessoRapido() throws Exception {
    JTree albero = cerca(mf.getContentPane(), JTree.class);
    esegui(() -> {
      // Walks the whole menu tree depth-first and selects the node labelled "Moduli". If several
      // match, the last one visited stays selected.
      Enumeration<?> en = ((DaoMutableTreeNode) albero.getModel().getRoot()).depthFirstEnumeration();
      while (en.hasMoreElements()) {
        DaoMutableTreeNode n = (DaoMutableTreeNode) en.nextElement();
        if (n.toString().equals("Moduli"))
          albero.setSelectionPath(new TreePath(n.getPath()));
      }
    });
    // "+" opens the quick-button editor for the selected node. It is posted later so the test can
    // wait for that window.
    SwingUtilities.invokeLater(() -> pulsante(mf.getContentPane(), "+").doClick());
    Container se = nuovaFinestra(mf, "it.dao.frame.ShortEdit", List.of());
    esegui(() -> cerca(se, DaoMask.class).getOkButton().doClick());
    attendi(() -> pulsante(mf.getContentPane(), "Moduli") != null, 5000);
    // The button is stored as slot 1 for admin, with the program class and the label of the chosen
    // node.
    assertEquals(1L, conta(mf, "SELECT COUNT(*) FROM SYS_SHORT WHERE SS_IDUSER = 'admin' AND SS_NUM = 1 AND SS_CLASS = 'it.dao.admin.DaoAdminModule' AND SS_DESCR = 'Moduli'"));
    esegui(() -> pulsante(mf.getContentPane(), "Moduli").doClick());
    attendi(() -> aperte("it.dao.admin.DaoAdminModule") == 1, 5000);
  }

  @Test
  public void dettaglioMessaggioSalvatoSuFile() throws Exception {
    // Shows a message on the desktop; the test then finds it by the start of its label text.
    esegui(() -> mf.showMessage("Operazione di prova terminata.", 3, false, true));
    attendi(() -> cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Operazione di prova")) != null, 5000);
    JLabel msg = edt(() -> cerca(mf.getDesktopPane(), JLabel.class, l -> l.getText().startsWith("Operazione di prova")));
    // Pause before the click, which is expected to open the message detail form.
    Thread.sleep(1200);
    // Synthetic single click at (5,5) inside the label. It is posted later because it opens a new
    // window.
    SwingUtilities.invokeLater(() -> msg.dispatchEvent(new MouseEvent(msg, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    DaoLogForm lf = nuovaFinestra(mf, "it.dao.frame.DaoLogForm", List.of());
    assertEquals("Dettaglio messaggio", lf.getTitle());
    assertTrue(edt(() -> lf.getHtmlPane().getPlainText()).contains("Operazione di prova terminata."));

    // nanoTime makes the file name unique per run; deleteOnExit removes the file when the JVM
    // ends.
    File f = new File(System.getProperty("java.io.tmpdir"), "messaggio-" + System.nanoTime() + ".log");
    f.deleteOnExit();
    // A separate thread, started with aParte, handles choosing f while OK is clicked on the event
    // thread. join waits for that thread to finish.
    Thread scelta = aParte(() -> scegliFile(f, 10000));
    SwingUtilities.invokeLater(() -> lf.getDaoMask().getOkButton().doClick());
    scelta.join();
    // The file may be written after the chooser closes, so the test waits until it is non-empty
    // before reading it.
    attendi(() -> f.length() > 0, 5000);
    assertTrue(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("Operazione di prova terminata."));
    attendi(() -> !lf.isVisible(), 5000);
  }
}
