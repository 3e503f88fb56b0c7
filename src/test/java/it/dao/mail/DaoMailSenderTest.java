/*
 * Sends mail with a DaoMailSender built from the admin user record, and checks the result on a
 * GreenMail SMTP server running in-process on a free loopback port. The test writes the server,
 * login, copy and receipt settings into SYS_USER, builds the sender, adds one To and one
 * blind-copy recipient, and sends. It then inspects the first received message and the inbox of
 * each address. The server is stopped in finally, even when an assertion fails.
 */
package it.dao.mail;

import static org.junit.jupiter.api.Assertions.*;

import it.dao.AmbienteTest;
import it.dao.UiTest;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoJMainFrame;

import java.sql.Statement;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * DaoMailSender costruito dall'utente (come fa lo schedulatore): server, autenticazione,
 * copia al mittente (US_VERIFYBYCC) e ricevuta di lettura (US_RECEIPT) letti da SYS_USER;
 * invio a un server SMTP GreenMail su 127.0.0.1.
 */
public class DaoMailSenderTest {

  @Test
  public void invioConImpostazioniUtente() throws Exception {
    // Port 0 with dynamicPort picks a free port, which getSmtp().getPort() later reports.
    GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    // Registers the SMTP login the sender must use; it matches US_AUTH_USER and US_AUTH_PWD set
    // below.
    smtp.withConfiguration(GreenMailConfiguration.aConfig().withUser("posta@localhost", "posta", "segreta"));
    smtp.start();
    try {
      // The main frame is created on the event thread; the array holds it for later use.
      DaoJMainFrame[] mf = { UiTest.edt(() -> AmbienteTest.avviaNuovo("mailsender")) };
      try (Statement st = mf[0].getConnection().createStatement()) {
        st.executeUpdate("UPDATE SYS_USER SET US_SMTP_HOST='127.0.0.1', US_SMTP_PORT=" + smtp.getSmtp().getPort()
            + ", US_SMPT_SECURE='N', US_SMTP_AUTH='S', US_AUTH_USER='posta', US_AUTH_PWD='segreta',"
            + " US_EMAIL='admin@localhost', US_VERIFYBYCC='S', US_RECEIPT='S' WHERE US_ID='admin'");
      }
      DaoMailSender ms = new DaoMailSender(new FrwEnUser(mf[0].getConnection(), "admin"));
      ms.addARecipient("cliente@esempio.it");
      ms.addCcnRecipient("nascosto@esempio.it");
      ms.send("Procedura schedulata: prova", "Procedura terminata");

      // una copia per ciascun destinatario: A, CC al mittente, CCN
      assertTrue(smtp.waitForIncomingEmail(10000, 3));
      MimeMessage m = smtp.getReceivedMessages()[0];
      assertEquals("Procedura schedulata: prova", m.getSubject());
      assertEquals("cliente@esempio.it", m.getRecipients(Message.RecipientType.TO)[0].toString());
      assertEquals("admin@localhost", m.getRecipients(Message.RecipientType.CC)[0].toString());
      // US_RECEIPT adds a read-receipt request that points back to the sender's address.
      assertEquals("admin@localhost", m.getHeader("Disposition-Notification-To")[0]);
      // The blind-copy recipient must not appear in the message headers.
      assertNull(m.getRecipients(Message.RecipientType.BCC));
      // Counts per mailbox show that the sender's copy and the blind copy each arrived exactly
      // once.
      assertEquals(1, casella(smtp, "admin@localhost"));
      assertEquals(1, casella(smtp, "nascosto@esempio.it"));
    } finally {
      smtp.stop();
    }
  }

  /** Messaggi nella casella del destinatario sul server */
  private static int casella(GreenMail smtp, String email) throws Exception {
    // Finds the GreenMail user by address and counts the messages in its inbox through the IMAP
    // host manager.
    return smtp.getManagers().getImapHostManager().getInbox(smtp.getUserManager().getUserByEmail(email)).getMessageCount();
  }
}
