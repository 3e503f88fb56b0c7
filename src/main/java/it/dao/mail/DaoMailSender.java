/*
 * Builds and sends one message over SMTP with the commons-email HtmlEmail class. Server, sender
 * and security settings come either from constructor arguments or from fields of a user entity.
 * Recipients and attachments pile up in the instance's vectors through the add methods, and send()
 * reads all of them into a new HtmlEmail each time. Nothing here clears those vectors, so a second
 * send() call goes again to every recipient and attachment added so far.
 */
package it.dao.mail;

import it.dao.data.entity.FrwEnUser;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

public class DaoMailSender
{
  private String p_host = "";
  private int p_port = 25;
  /**
   * Only "S" (SSL from the first byte) and "T" (STARTTLS upgrade) are recognised by send(); any
   * other value sends unencrypted.
   */
  private String p_secureConnection = "N";
  private String p_senderAdr = "";
  private String p_senderName = "";
  private boolean p_verifySendByCC = false;
  private boolean p_receipt = false;
  /**
   * Each entry is a two-element array: the file path, then the name the recipient sees.
   */
  private Vector<String[]> p_attachment = new Vector<String[]>();
  private Vector<String> p_recipientA = new Vector<String>();
  private Vector<String> p_recipientCc = new Vector<String>();
  private Vector<String> p_recipientCcn = new Vector<String>();
  private String p_username = "";
  private String p_password = "";
  private boolean p_useAuthentication = false;
  private FrwEnUser p_enUser = null;

  public DaoMailSender(String host,int port,String senderAdr,String secureConn)
  {
    p_host = host;
    p_port = port;
    p_senderAdr = senderAdr;
    p_secureConnection = secureConn;
  }

  public DaoMailSender(String host,int port,String senderAdr,String secureConn,String senderName)
  {
    p_host = host;
    p_port = port;
    p_senderAdr = senderAdr;
    p_senderName = DaoString.getNotNullString(senderName).trim();
    // A blank or null sender name falls back to the sender address, so the From header always
    // carries a display name.
    if (p_senderName.length() == 0)
      p_senderName = p_senderAdr;
    p_secureConnection = secureConn;
  }

  /**
   * The flag fields count as enabled only when they equal exactly "S". Username and password are
   * loaded only when authentication is on, and otherwise keep their empty defaults.
   */
  public DaoMailSender(FrwEnUser enUser)
  {
    p_host = DaoString.getNotNullString(enUser.GetField("US_SMTP_HOST"));
    p_port = DaoNumeric.toInteger(enUser.GetField("US_SMTP_PORT"));
    p_senderAdr = DaoString.getNotNullString(enUser.GetField("US_EMAIL"));
    p_senderName = DaoString.getNotNullString(enUser.GetField("US_EMAIL_NAME")).trim();
    if (p_senderName.length() == 0)
      p_senderName = p_senderAdr;
    p_secureConnection = DaoString.getNotNullString(enUser.GetField("US_SMPT_SECURE"));
    if (DaoString.getNotNullString(enUser.GetField("US_SMTP_AUTH","")).equals("S"))
    {
      p_useAuthentication = true;
      p_username = DaoString.getNotNullString(enUser.GetField("US_AUTH_USER",""));
      p_password = DaoString.getNotNullString(enUser.GetField("US_AUTH_PWD",""));
    }
    if (DaoString.getNotNullString(enUser.GetField("US_VERIFYBYCC","")).equals("S"))
      p_verifySendByCC = true;
    if (DaoString.getNotNullString(enUser.GetField("US_RECEIPT","")).equals("S"))
      p_receipt = true;
  }

  public void setVerifiySendByCC (boolean verifySendByCC)
  {
    this.p_verifySendByCC = verifySendByCC;
  }

  public void setRequestReceipt(boolean receipt)
  {
    this.p_receipt = receipt;
  }

  /**
   * The path itself becomes the visible attachment name, e.g. "/tmp/a.pdf" is shown as
   * "/tmp/a.pdf".
   */
  public void addAttachment(String fileName)
  {
      p_attachment.add(new String[]{fileName,fileName});
  }

  public void addAttachment(String fileName,String description)
  {
      p_attachment.add(new String[]{fileName,description});
  }

  public void addARecipient(String recipient)
  {
    p_recipientA.add(recipient);
  }

  public void addCcRecipient(String recipient)
  {
    p_recipientCc.add(recipient);
  }

  public void addCcnRecipient(String recipient)
  {
    p_recipientCcn.add(recipient);
  }

  public void setUsername(String username)
  {
      this.p_username = username;
  }

  public void setPassword(String password)
  {
      this.p_password = password;
  }

  public void setUseAuthentication(boolean authentication)
  {
      this.p_useAuthentication = authentication;
  }

  public void send(String oggetto,String content) throws AddressException, MessagingException,EmailException
  {
    send(oggetto,content,false);
  }

  /**
   * Credentials and security mode must be set before send(), because they are read only here, when
   * the HtmlEmail is built.
   */
  public void send(String oggetto,String content,boolean html) throws AddressException, MessagingException,EmailException
  {
    HtmlEmail email  = new HtmlEmail();
    email.setHostName(this.p_host);
    email.setSmtpPort(this.p_port);
    if (p_useAuthentication)
      email.setAuthentication(p_username,p_password);
    if (p_secureConnection.equals("S"))
    {
      email.setSSLOnConnect(true);
      // With SSL the same port serves as the SSL port, so with port 465 both settings are 465.
      email.setSslSmtpPort(String.valueOf(p_port));
      email.setSSLCheckServerIdentity(true);
    }
    else if (p_secureConnection.equals("T"))
    {
      email.setStartTLSEnabled(true);
      email.setSSLCheckServerIdentity(true);
    }
   // Partial sending lets the message go to the valid addresses even when the server rejects some
   // of the others.
   email.setSendPartial(true);
   email.setFrom(p_senderAdr,p_senderName);
   email.setSubject(oggetto);
   if (html)
     email.setHtmlMsg(content);
   else
     email.setTextMsg(content);
   // Putting the sender in CC sends a copy back to the sender's own mailbox.
   if (p_verifySendByCC)
     email.addCc(p_senderAdr);
   Iterator itA = p_recipientA.iterator();
   while (itA.hasNext())
   {
      String recipientA = (String)itA.next();
      email.addTo(recipientA);
   }
   Iterator itCc = p_recipientCc.iterator();
   while (itCc.hasNext())
   {
      String recipientCc = (String)itCc.next();
      email.addCc(recipientCc);
   }
   Iterator itCcn = p_recipientCcn.iterator();
   while (itCcn.hasNext())
   {
      String recipientCcn = (String)itCcn.next();
      email.addBcc(recipientCcn);
   }
   if (p_attachment.size() > 0)
   {
      Iterator it = p_attachment.iterator();
      while (it.hasNext())
      {
        String[] file = (String[])it.next();
        File fl = new File(file[0]);

        new FileDataSource(fl);

        // create the attachment
        EmailAttachment att = new EmailAttachment();
        att.setName(file[1]);
        // Only the path is stored here; the file is read when the message is sent.
        att.setPath(fl.toPath().toString());
        email.attach(att);
      }
   }
   if(p_receipt)
   {
     // This header asks the recipient's mail client to send a read notification to the sender
     // address.
     email.getHeaders().put("Disposition-Notification-To", p_senderAdr);
   }
   email.send();
  }
}
