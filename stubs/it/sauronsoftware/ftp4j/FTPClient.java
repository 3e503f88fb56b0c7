// A stand-in for ftp4j (it.sauronsoftware.ftp4j), written for this project;
// members used by report/DaoReport and frame/DaoSimpleHtmlViewer.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Client FTP: passa ogni chiamata al client FTP di commons-net.
 * Ogni risposta negativa del server diventa una IOException col testo della risposta.
 */
public class FTPClient {

  private final org.apache.commons.net.ftp.FTPClient p_ftp = new org.apache.commons.net.ftp.FTPClient();
  private boolean p_passive = true;

  /** Imposta la modalita' passiva (vale anche per le connessioni successive). */
  public void setPassive(boolean passive) {
    p_passive = passive;
    if (p_ftp.isConnected()) {
      applicaModo();
    }
  }

  /** Si connette al server; in caso di rifiuto chiude la connessione e solleva l'errore. */
  public void connect(String host, int port) throws IOException {
    p_ftp.connect(host, port);
    if (!FTPReply.isPositiveCompletion(p_ftp.getReplyCode())) {
      String msg = p_ftp.getReplyString().trim();
      p_ftp.disconnect();
      throw new IOException(msg);
    }
    applicaModo();
  }

  /** Autenticazione; i trasferimenti successivi sono binari. */
  public void login(String user, String password) throws IOException {
    verifica(p_ftp.login(user, password));
    verifica(p_ftp.setFileType(FTP.BINARY_FILE_TYPE));
  }

  public void changeDirectory(String path) throws IOException {
    verifica(p_ftp.changeWorkingDirectory(path));
  }

  /** Carica il file nella cartella corrente del server, con lo stesso nome. */
  public void upload(File file) throws IOException {
    try (InputStream in = new FileInputStream(file)) {
      verifica(p_ftp.storeFile(file.getName(), in));
    }
  }

  public void rename(String oldName, String newName) throws IOException {
    verifica(p_ftp.rename(oldName, newName));
  }

  /** Chiude la connessione; con sendQuit invia prima il comando QUIT. */
  public void disconnect(boolean sendQuit) throws IOException {
    try {
      if (sendQuit) {
        p_ftp.logout();
      }
    } finally {
      p_ftp.disconnect();
    }
  }

  private void applicaModo() {
    if (p_passive) {
      p_ftp.enterLocalPassiveMode();
    } else {
      p_ftp.enterLocalActiveMode();
    }
  }

  private void verifica(boolean esito) throws IOException {
    if (!esito) {
      throw new IOException(p_ftp.getReplyString().trim());
    }
  }
}
