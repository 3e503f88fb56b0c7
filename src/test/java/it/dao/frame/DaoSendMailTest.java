package it.dao.frame;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.UiTest;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Statement;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * "Invia posta" (DaoSendMail) aperta dal menu, verso un server SMTP GreenMail su 127.0.0.1:
 * impostazioni SMTP dell'utente (SYS_USER), testo predefinito (SYS_EMAIL_CONTENTS), allegato;
 * credenziali rifiutate dal server mostrate all'utente.
 */
public class DaoSendMailTest {

  private static GreenMail p_smtp;
  private static DaoJMainFrame p_mf;

  @BeforeAll
  public static void avvia() throws Exception {
    // Port 0 together with dynamicPort makes the server pick a free port, which is read back below
    // through getSmtp().getPort().
    p_smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    p_smtp.withConfiguration(GreenMailConfiguration.aConfig().withUser("posta@localhost", "posta", "segreta"));
    p_smtp.start();
    p_mf = UiTest.avvia("sendmail");
    try (Statement st = p_mf.getConnection().createStatement()) {
      // Plain SMTP with authentication uses the same user and password the server was configured
      // with, so a send is accepted.
      st.executeUpdate("UPDATE SYS_USER SET US_SMTP_HOST='127.0.0.1', US_SMTP_PORT=" + p_smtp.getSmtp().getPort()
          + ", US_SMPT_SECURE='N', US_SMTP_AUTH='S', US_AUTH_USER='posta', US_AUTH_PWD='segreta',"
          + " US_EMAIL='admin@localhost', US_EMAIL_NAME='Amministratore' WHERE US_ID='admin'");
      st.executeUpdate("INSERT INTO SYS_EMAIL_CONTENTS (SCE_FILTER, SCE_ID, SCE_DESCR, SCE_CONTENT)"
          + " VALUES ('0001', 'SALUTI', 'Saluti finali', '<p>Cordiali saluti dal reparto vendite</p>')");
    }
  }

  @AfterAll
  public static void ferma() {
    p_smtp.stop();
  }

  @Test
  public void invioConTestoPredefinitoEAllegato() throws Exception {
    // The temporary file goes in as txtAtt1, and txtAtt1Name sets the file name that is checked on
    // the last MIME part.
    File allegato = File.createTempFile("listino", ".txt");
    Files.write(allegato.toPath(), "prezzi 2024".getBytes(StandardCharsets.UTF_8));
    DaoSendMail sm = apriMaschera();
    UiTest.esegui(() -> {
      ((DaoEdit) UiTest.campo(sm, "txtA")).setText("cliente@esempio.it");
      ((DaoEdit) UiTest.campo(sm, "txtOggetto")).setText("Offerta");
      ((DaoEdit) UiTest.campo(sm, "txtAtt1")).setText(allegato.getAbsolutePath());
      ((DaoEdit) UiTest.campo(sm, "txtAtt1Name")).setText("listino.txt");
      DaoCombobox testi = UiTest.campo(sm, "cmbTestiEmail");
      // The entry is matched by its description, "Saluti finali". daoButton1 then inserts its text
      // into the body before OK sends the message.
      for (int z = 0; z < testi.getItemCount(); z++)
        if ("Saluti finali".equals(String.valueOf(testi.getItemAt(z))))
          testi.setSelectedIndex(z);
      ((JButton) UiTest.campo(sm, "daoButton1")).doClick();
      ((DaoMask) UiTest.campo(sm, "daoMask1")).getOkButton().doClick();
    });
    // Sending completes after the click returns, so the test waits up to 10 seconds for one
    // incoming message.
    assertTrue(p_smtp.waitForIncomingEmail(10000, 1));
    MimeMessage ricevuto = p_smtp.getReceivedMessages()[0];
    assertEquals("Offerta", ricevuto.getSubject());
    assertEquals("cliente@esempio.it", ricevuto.getRecipients(Message.RecipientType.TO)[0].toString());
    assertTrue(ricevuto.getFrom()[0].toString().contains("admin@localhost"));
    assertTrue(GreenMailUtil.getWholeMessage(ricevuto).contains("Cordiali saluti dal reparto vendite"));
    // The attachment is expected as the last body part of the multipart content.
    MimeMultipart parti = (MimeMultipart) ricevuto.getContent();
    BodyPart parte = parti.getBodyPart(parti.getCount() - 1);
    assertEquals("listino.txt", parte.getFileName());
    assertEquals("prezzi 2024", GreenMailUtil.getBody(parte).trim());
  }

  @Test
  public void credenzialiRifiutate() throws Exception {
    try (Statement st = p_mf.getConnection().createStatement()) {
      st.executeUpdate("UPDATE SYS_USER SET US_AUTH_PWD='sbagliata' WHERE US_ID='admin'");
    }
    // The count is taken before sending, so the test can show that no new message arrives.
    int prima = p_smtp.getReceivedMessages().length;
    DaoSendMail sm = apriMaschera();
    boolean[] inviata = {false};
    // The callback sets the flag, and the test requires it to stay false after the rejected send.
    sm.setOnSend(() -> inviata[0] = true);
    UiTest.esegui(() -> {
      ((DaoEdit) UiTest.campo(sm, "txtA")).setText("cliente@esempio.it");
      ((DaoMask) UiTest.campo(sm, "daoMask1")).getOkButton().doClick();
    });
    String messaggio = null;
    // The test polls for about 10 seconds for an internal frame whose first component is a
    // JOptionPane. It records that frame's message and closes it with OK on the EDT.
    for (int t = 0; t < 100 && messaggio == null; t++) {
      Thread.sleep(100);
      for (JInternalFrame f : p_mf.getDesktopPane().getAllFrames())
        if (f.getContentPane().getComponentCount() > 0 && f.getContentPane().getComponent(0) instanceof JOptionPane) {
          JOptionPane op = (JOptionPane) f.getContentPane().getComponent(0);
          messaggio = String.valueOf(op.getMessage());
          SwingUtilities.invokeLater(() -> op.setValue(JOptionPane.OK_OPTION));
        }
    }
    assertNotNull(messaggio, "nessun messaggio di errore");
    // The message must name the host and contain 535, the SMTP reply code for rejected
    // authentication.
    assertTrue(messaggio.contains("127.0.0.1") && messaggio.contains("535"), messaggio);
    assertEquals(prima, p_smtp.getReceivedMessages().length);
    // la posta non e' partita: la finestra resta aperta e la notifica di invio non arriva
    Thread.sleep(500);
    assertFalse(sm.isClosed());
    assertFalse(inviata[0]);
    UiTest.esegui(() -> sm.dispose());
    // The correct password is restored so the other test can still send if it runs afterwards.
    try (Statement st = p_mf.getConnection().createStatement()) {
      st.executeUpdate("UPDATE SYS_USER SET US_AUTH_PWD='segreta' WHERE US_ID='admin'");
    }
  }

  private DaoSendMail apriMaschera() throws Exception {
    // The mask is launched on the EDT and given 1.5 seconds to appear before the desktop frames
    // are searched for an open DaoSendMail.
    SwingUtilities.invokeAndWait(() -> p_mf.launchClass(p_mf.getDesktopPane(), "it.dao.frame.DaoSendMail"));
    Thread.sleep(1500);
    DaoSendMail[] sm = new DaoSendMail[1];
    SwingUtilities.invokeAndWait(() -> {
      for (JInternalFrame f : p_mf.getDesktopPane().getAllFrames())
        if (f instanceof DaoSendMail && !f.isClosed())
          sm[0] = (DaoSendMail) f;
    });
    assertNotNull(sm[0], "Invia posta non aperta");
    // la rubrica legge le tabelle anagrafiche del programma applicativo (SOGGETTI...): se mancano
    // compare un messaggio di errore, che si chiude come farebbe l'utente
    for (java.awt.Window w : java.awt.Window.getWindows())
      if (w instanceof javax.swing.JDialog && w.isShowing())
        SwingUtilities.invokeAndWait(w::dispose);
    return sm[0];
  }
}
