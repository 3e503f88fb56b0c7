package it.dao.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * DaoHttpClient contro un server HTTP del JDK su 127.0.0.1: GET con parametri e token,
 * POST con parametri cifrati, multipart, JSON, https con certificato autofirmato;
 * chiave di cifratura di lunghezza errata.
 */
public class DaoHttpClientTest {

  /**
   * Set by avvia and stopped in ferma after each test.
   */
  private HttpServer p_server;
  // ultima richiesta ricevuta dal server
  private volatile String p_metodo;
  /**
   * The volatile fields are written by the server's handler thread and read by the test thread
   * after the call returns.
   */
  private volatile String p_query;
  private volatile String p_auth;
  private volatile String p_tipo;
  private volatile String p_corpo;

  private String avvia(HttpServer server) throws Exception {
    p_server = server;
    p_server.createContext("/api", this::rispondi);
    p_server.start();
    // The scheme follows the server type; the port is the one the server actually bound.
    return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + p_server.getAddress().getPort() + "/api";
  }

  private void rispondi(HttpExchange ex) throws java.io.IOException {
    p_metodo = ex.getRequestMethod();
    // The raw query keeps its encoding, so "A 1" is seen as A+1.
    p_query = ex.getRequestURI().getRawQuery();
    p_auth = ex.getRequestHeaders().getFirst("Authorization");
    p_tipo = ex.getRequestHeaders().getFirst("Content-Type");
    // The whole request body is read before the response is sent.
    p_corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    byte[] risposta = "{\"esito\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
    // Status 201 with the exact body length, so tests can check the client reports a non-200 code.
    ex.sendResponseHeaders(201, risposta.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(risposta);
    }
  }

  @AfterEach
  public void ferma() {
    // p_server is null when a test fails before avvia runs.
    if (p_server != null)
      p_server.stop(0);
  }

  @Test
  public void getConParametriEToken() throws Exception {
    String url = avvia(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    DaoHttpClient cli = new DaoHttpClient(url);
    // The space in the value checks the query encoding.
    cli.addParameter(DaoHttpClient.ParType.GET, "codice", "A 1");
    cli.setBearerToken("tok123");
    cli.addCustomHeader("X-Azienda", "0001");
    cli.execute();
    assertEquals("GET", p_metodo);
    assertEquals("codice=A+1", p_query);
    assertEquals("Bearer tok123", p_auth);
    assertEquals(201, cli.getResponseCode());
    // mapToNode parses the JSON body sent by rispondi.
    assertEquals("ok", cli.mapToNode().get("esito").asText());
  }

  @Test
  public void postConParametriCifrati() throws Exception {
    String url = avvia(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    // A 16-byte key, which gives AES-128.
    String chiave = "1234567890abcdef";
    DaoHttpClient cli = new DaoHttpClient(url);
    cli.addParameter(DaoHttpClient.ParType.POST, "pwd", "segreta");
    // execute with a key encrypts the POST parameter values.
    cli.execute(chiave);
    assertEquals("POST", p_metodo);
    assertTrue(p_tipo.startsWith("application/x-www-form-urlencoded"), p_tipo);
    assertTrue(p_corpo.startsWith("pwd="), p_corpo);
    // substring(4) drops "pwd="; URL-decoding then gives the Base64 text of the ciphertext.
    String cifrato = URLDecoder.decode(p_corpo.substring(4), StandardCharsets.UTF_8);
    // Decrypting with AES/ECB/PKCS5Padding and the same key bytes must give "segreta", which shows
    // that the client encrypts this way.
    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chiave.getBytes(StandardCharsets.UTF_8), "AES"));
    assertEquals("segreta", new String(c.doFinal(Base64.getDecoder().decode(cifrato)), StandardCharsets.UTF_8));

    // A 5-byte key is not a valid AES length and is rejected with "Invalid key length".
    Exception ex = assertThrows(Exception.class, () -> new DaoHttpClient(url).execute("corta"));
    assertEquals("Invalid key length", ex.getMessage());
  }

  @Test
  public void multipartConFile() throws Exception {
    String url = avvia(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    File f = File.createTempFile("ordine", ".csv");
    Files.write(f.toPath(), "riga1;10".getBytes(StandardCharsets.UTF_8));
    DaoHttpClient cli = new DaoHttpClient(url);
    // Adding a file turns the request into a multipart POST; the first file's part is named
    // upload_1.
    cli.addFile(f);
    cli.execute();
    assertEquals("POST", p_metodo);
    assertTrue(p_tipo.startsWith("multipart/form-data"), p_tipo);
    assertTrue(p_corpo.contains("name=\"upload_1\"; filename=\"" + f.getName() + "\""), p_corpo);
    assertTrue(p_corpo.contains("riga1;10"), p_corpo);
  }

  @Test
  public void postJsonInHttpsConCertificatoAutofirmato() throws Exception {
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(contestoServer()));
    String url = avvia(server);
    DaoHttpClient cli = new DaoHttpClient(url);
    // Without this setting the self-signed server certificate is rejected, as the final assertion
    // shows.
    cli.setAcceptAllCertificates(true);
    cli.setBearerToken("tok456");
    cli.executePostJson("{\"articolo\":\"A1\"}");
    assertEquals("POST", p_metodo);
    assertTrue(p_tipo.startsWith("application/json"), p_tipo);
    assertEquals("{\"articolo\":\"A1\"}", p_corpo);
    assertEquals("Bearer tok456", p_auth);
    assertEquals(201, cli.getResponseCode());

    // senza accettare tutti i certificati il certificato autofirmato e' rifiutato
    assertThrows(javax.net.ssl.SSLException.class, () -> new DaoHttpClient(url).executePostJson("{}"));
  }

  /**
   * Contesto SSL del server: chiave e certificato autofirmato creati ora con il keytool del JDK
   */
  private static SSLContext contestoServer() throws Exception {
    // The temporary file only reserves a unique name. An empty file is not a valid PKCS12
    // keystore, so it is deleted and keytool creates it.
    File ks = File.createTempFile("server", ".p12");
    ks.delete();
    ks.deleteOnExit();
    // Uses the keytool of the JDK running the tests.
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    // Same password for the store and the key, and a validity of 2 days, which is enough for the
    // run.
    Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
        "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getAbsolutePath(),
        "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
    // The merged output is drained so the process cannot block on a full pipe before waitFor.
    p.getInputStream().readAllBytes();
    // Exit code 0 means the keystore was written.
    assertEquals(0, p.waitFor());
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(ks)) {
      store.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(store, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    // Only key managers are needed on the server side; null trust managers and a null random
    // source use the defaults.
    ctx.init(kmf.getKeyManagers(), null, null);
    return ctx;
  }
}
