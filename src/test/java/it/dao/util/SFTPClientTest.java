package it.dao.util;

import static org.junit.jupiter.api.Assertions.*;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.util.security.SecurityUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SFTPClient contro un server SFTP Apache MINA SSHD su 127.0.0.1 (autenticazione con password,
 * cartella temporanea come radice): invio di una cartella, invio con nuovo nome, scarico con
 * elenco e cancellazione remota; password rifiutata e host non raggiungibile.
 */
public class SFTPClientTest {

  private static SshServer p_sshd;
  private static Path p_radice;
  private static String p_home;

  @BeforeAll
  public static void avvia(@TempDir Path tmp) throws Exception {
    // il classpath ha due BouncyCastle diversi (dipendenze di jasperreports): il server usa il JCE del JDK
    SecurityUtils.setAPrioriDisabledProvider(SecurityUtils.BOUNCY_CASTLE, true);
    p_radice = Files.createDirectory(tmp.resolve("remoto"));
    p_sshd = SshServer.setUpDefaultServer();
    p_sshd.setHost("127.0.0.1");
    p_sshd.setPort(0);
    p_sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.resolve("hostkey.ser")));
    p_sshd.setPasswordAuthenticator((user, pwd, sessione) -> "ftpuser".equals(user) && "segreta".equals(pwd));
    p_sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    p_sshd.setFileSystemFactory(new VirtualFileSystemFactory(p_radice));
    p_sshd.start();
    // la chiave del server tra gli host conosciuti dell'utente (~/.ssh/known_hosts)
    p_home = System.getProperty("user.home");
    System.setProperty("user.home", tmp.toString());
    Files.createDirectory(tmp.resolve(".ssh"));
    Files.writeString(tmp.resolve(".ssh/known_hosts"), "[127.0.0.1]:" + p_sshd.getPort() + " "
        + PublicKeyEntry.toString(p_sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
  }

  @AfterAll
  public static void ferma() throws Exception {
    p_sshd.stop(true);
    System.setProperty("user.home", p_home);
  }

  private static SFTPClient client(String pwd) {
    return new SFTPClient("127.0.0.1", p_sshd.getPort(), "ftpuser", pwd);
  }

  @Test
  public void invioCartellaEFileRinominato(@TempDir Path locale) throws Exception {
    Files.write(locale.resolve("a.txt"), "uno".getBytes(StandardCharsets.UTF_8));
    Files.createDirectory(locale.resolve("sub"));
    Files.write(locale.resolve("sub").resolve("b.txt"), "due".getBytes(StandardCharsets.UTF_8));

    SFTPClient cli = client("segreta");
    cli.connect();
    try {
      cli.upload("/in", locale.toString());
    } finally {
      cli.disconnect();
    }
    assertEquals("uno", Files.readString(p_radice.resolve("in/a.txt")));
    assertEquals("due", Files.readString(p_radice.resolve("in/sub/b.txt")));

    Files.createDirectory(p_radice.resolve("dest"));
    client("segreta").upload_xxx(locale.resolve("a.txt").toString(), "a_nuovo.txt", "/dest");
    assertEquals("uno", Files.readString(p_radice.resolve("dest/a_nuovo.txt")));
  }

  @Test
  public void scaricoConElencoECancellazione(@TempDir Path locale) throws Exception {
    Path out = Files.createDirectory(p_radice.resolve("out"));
    Files.write(out.resolve("f1.csv"), "1".getBytes(StandardCharsets.UTF_8));
    Files.write(out.resolve("f2.csv"), "2".getBytes(StandardCharsets.UTF_8));
    // f3.csv non si puo' scrivere in locale (collegamento a una cartella che non c'e'): resta sul server
    Files.write(out.resolve("f3.csv"), "3".getBytes(StandardCharsets.UTF_8));
    Files.createSymbolicLink(locale.resolve("f3.csv"), locale.resolve("manca/f3.csv"));

    ArrayList<String> scaricati = client("segreta").download("/out", locale.toString(), new Selettore(), true);
    Collections.sort(scaricati);
    assertEquals(java.util.Arrays.asList("f1.csv", "f2.csv"), scaricati);
    assertEquals("2", Files.readString(locale.resolve("f2.csv")));
    assertFalse(Files.exists(out.resolve("f1.csv")));
    assertFalse(Files.exists(out.resolve("f2.csv")));
    assertEquals("3", Files.readString(out.resolve("f3.csv")));

    // cartella remota assente: nulla si scarica ne' si cancella dalla cartella iniziale
    Files.write(p_radice.resolve("radice.csv"), "r".getBytes(StandardCharsets.UTF_8));
    assertTrue(client("segreta").download("/manca", locale.toString(), new Selettore(), true).isEmpty());
    assertTrue(Files.exists(p_radice.resolve("radice.csv")));
  }

  @Test
  public void passwordRifiutataEHostNonRaggiungibile(@TempDir Path locale) throws Exception {
    JSchException ex = assertThrows(JSchException.class, () -> client("sbagliata").connect());
    assertEquals("Auth fail", ex.getMessage());
    // host non tra quelli conosciuti: rifiutato prima della password
    ex = assertThrows(JSchException.class, () -> new SFTPClient("localhost", p_sshd.getPort(), "ftpuser", "segreta").connect());
    assertEquals("reject HostKey: localhost", ex.getMessage());

    // porta chiusa: lo scarico non solleva errori e non restituisce file
    int chiusa;
    try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      chiusa = s.getLocalPort();
    }
    SFTPClient cli = new SFTPClient("127.0.0.1", chiusa, "ftpuser", "segreta");
    assertTrue(cli.download("/", locale.toString(), new Selettore(), false).isEmpty());
  }

  /** Selezione dei soli file (come la implementa chi usa il client) */
  private static class Selettore implements SFTPClient.CustomLsSelector {
    private final Vector<ChannelSftp.LsEntry> p_entries = new Vector<ChannelSftp.LsEntry>();

    @Override
    public int select(ChannelSftp.LsEntry entry) {
      if (!entry.getAttrs().isDir())
        p_entries.add(entry);
      return CONTINUE;
    }

    @Override
    public Vector<ChannelSftp.LsEntry> getEntries() {
      return p_entries;
    }

    @Override
    public void setListExclude(ArrayList<String> list) {
    }
  }
}
