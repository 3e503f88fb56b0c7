package it.dao.report;

import it.dao.util.DaoSingletonObjectProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;
import net.sf.jasperreports.repo.ReportResource;
import net.sf.jasperreports.repo.RepositoryService;
import net.sf.jasperreports.repo.Resource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Repository Jasper con override sui jrxml immagazzinati in DB (SYS_REPORT_FILE /
 * SYS_REPORT_FILE_H con relativo storico).
 *
 * <p>I report (layout di stampa) sono file jrxml (o jasper compilati). Di base stanno su disco
 * nella WorkDir; in DB c'è la possibilità dell'override: se una 
 * risorsa è presente in DB, Jasper la usa al posto del file dell'applicazione. La tabella 
 * SYS_REPORT_FILE_H conserva ogni versione.
 *
 * <p>Meccanismo: a ogni riempimento viene iniettato un RepositoryService che, per i report
 * presenti in DB, compila il relativo jrxml.
 * Le chiavi del report sono relative alla WorkDir, tutti i riferimenti del codice continuano a valere.
 *
 * <p>Invalidazione della cache compilati per versione: il riempimento riceve l'indice (path -> ultima
 * versione) in paio a context e compilato; rileggo il jrxml (e ricompilo) solo se la versione è cambiata,
 * altrimenti riuso il compilato.
 *
 */
public final class DaoReportRepository {

  private static final Logger log = Logger.getLogger(DaoReportRepository.class);

  /** URI virtuale: fake dir per separare i report in DB dalle risorse reali (es. ESTERO/...). */
  public static final String VIRTUAL_DIR = "report/db";

  /** Cache jasperreport compilato: path -> {versione, jasperReport}. */
  private static final Map<String, Object[]> compiled = new ConcurrentHashMap<String, Object[]>();

  /** true quando la tabella SYS_REPORT_FILE era presente l'ultima volta . */
  private static volatile Boolean available = null;
  private static volatile long availableCheck = 0L;
  private static final long AVAILABLE_TTL = 60 * 1000L;

  private DaoReportRepository() {
  }

  // --- CHIAVE ---------------------------------------------------------------------------------------------------------------
  /** Normalizza un path a una chiave minuscola relativa alla WorkDir, con separatori '/'. */

  public static String toKey(String path) {
    if (path == null) return "";
    String p = FilenameUtils.normalize(path.trim(), true);
    if (p == null) p = path.trim().replace('\\', '/');
    String wd = FilenameUtils.normalize(DaoSingletonObjectProvider.getWorkDir(), true);
    if (wd != null && !wd.isEmpty()) {
      if (!wd.endsWith("/")) wd = wd + "/";
      if (p.toLowerCase().startsWith(wd.toLowerCase())) p = p.substring(wd.length());
    }
    while (p.startsWith("./")) p = p.substring(2);
    return p.toLowerCase();
  }

  /** Ritorna il path relativo alla WorkDir con il case originale (forma salvata in DB). */
  public static String toRelative(String path) {
    String key = toKey(path);
    String p = FilenameUtils.normalize(path.trim(), true);
    if (p != null && p.length() >= key.length()) return p.substring(p.length() - key.length());
    return key;
  }

  public static String toAbsolute(String relPath) {
    return FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), relPath);
  }

  /** true se il path (nella WorkDir) è una risorsa gestita in DB. */
  public static boolean isVirtual(String path) {
    return toKey(path).startsWith(VIRTUAL_DIR + "/");
  }

  
  
  // --- DISPONIBILITÀ ---------------------------------------------------------------------------------------------------------
  public static boolean isAvailable(Connection conn) {
    if (conn == null) return false;
    Boolean av = available;
    if (av != null) {
      if (av || (System.currentTimeMillis() - availableCheck) < AVAILABLE_TTL) return av;
    }
    boolean res = false;
    try {
      DatabaseMetaData md = conn.getMetaData();
      String[] names = {"SYS_REPORT_FILE", "SYS_REPORT_FILE".toLowerCase()};
      for (String n : names) {
        ResultSet rs = md.getTables(null, null, n, new String[]{"TABLE"});
        try {
          if (rs.next()) {
            res = true;
            break;
          }
        } finally {
          rs.close();
        }
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    available = res;
    availableCheck = System.currentTimeMillis();
    return res;
  }

  
  
  // --- INDICE ----------------------------------------------------------------------------------------------------------------
  /** Indice delle sole versioni (path -> versione): base buon funzionamento dell'invalidazione cache jasper */
  public static Map<String, Integer> getIndex(Connection conn) {
    Map<String, Integer> idx = new HashMap<String, Integer>();
    if (!isAvailable(conn)) return idx;
    try {
      PreparedStatement ps = conn.prepareStatement("SELECT SRF_PATH, SRF_VERSIONE FROM SYS_REPORT_FILE");
      try {
        ResultSet rs = ps.executeQuery();
        try {
          while (rs.next()) {
            idx.put(toKey(rs.getString(1)), rs.getInt(2));
          }
        } finally {
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    return idx;
  }

  /** 
   * Info tabella report per elenco (path, versione, data, ora, utente, note).
   * Si noti che questo ritorno non carica l’eventuale jrxml.
   */
  public static List<Object[]> getList(Connection conn) {
    List<Object[]> l = new ArrayList<Object[]>();
    if (!isAvailable(conn)) return l;
    try {
      PreparedStatement ps = conn.prepareStatement(
              "SELECT SRF_PATH, SRF_VERSIONE, SRF_DATA, SRF_ORA, SRF_USER, SRF_NOTE FROM SYS_REPORT_FILE ORDER BY SRF_PATH");
      try {
        ResultSet rs = ps.executeQuery();
        try {
          while (rs.next()) {
            l.add(new Object[]{rs.getString(1), rs.getInt(2), rs.getDate(3), rs.getTime(4),
              rs.getString(5), rs.getString(6)});
          }
        } finally {
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    return l;
  }

  public static boolean hasOverride(Connection conn, String path) {
    return getIndex(conn).containsKey(toKey(path));
  }

  /** Ritorna l'xml del jrxml (override) per il path, null se assente. */
  public static String loadJrxml(Connection conn, String path) {
    if (!isAvailable(conn)) return null;
    try {
      String stored = findStoredPath(conn, toKey(path));
      if (stored == null) return null;
      PreparedStatement ps = conn.prepareStatement("SELECT SRF_JRXML FROM SYS_REPORT_FILE WHERE SRF_PATH=?");
      try {
        ps.setString(1, stored);
        ResultSet rs = ps.executeQuery();
        try {
          if (rs.next()) return rs.getString(1);
        } finally {
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    return null;
  }

  /** Path come salvato in DB per la chiave (confronto case/sep-insensitive), null se assente. */
  private static String findStoredPath(Connection conn, String key) throws SQLException {
    PreparedStatement ps = conn.prepareStatement("SELECT SRF_PATH FROM SYS_REPORT_FILE");
    try {
      ResultSet rs = ps.executeQuery();
      try {
        while (rs.next()) {
          if (toKey(rs.getString(1)).equals(key)) return rs.getString(1);
        }
      } finally {
        rs.close();
      }
    } finally {
      ps.close();
    }
    return null;
  }

  
  
  // --- SALVATAGGIO -----------------------------------------------------------------------------------------------------------
  /** 
   * Salva una nuova versione (upsert su SYS_REPORT_FILE + insert SYS_REPORT_FILE_H).
   * Se la connessione è in autocommit gestisce internamente la transazione (commit, o rollback
   * in caso di SQLException); altrimenti commit e rollback restano al chiamante.
   */
  public static int saveJrxml(Connection conn, String path, String jrxml, String user, String note) throws Exception {
    if (!isAvailable(conn)) {
      throw new Exception("Tabella SYS_REPORT_FILE non presente: aggiornare il database.");
    }
    compile(jrxml);
    String key = toKey(path);
    String stored = findStoredPath(conn, key);
    String relPath = stored != null ? stored : toRelative(path);
    Date now = new Date();
    java.sql.Date data = new java.sql.Date(now.getTime());
    java.sql.Time ora = new java.sql.Time(now.getTime());

    int versione = 1;
    PreparedStatement ps = conn.prepareStatement("SELECT MAX(SRH_VERSIONE) FROM SYS_REPORT_FILE_H WHERE SRH_PATH=?");
    try {
      ps.setString(1, relPath);
      ResultSet rs = ps.executeQuery();
      try {
        if (rs.next()) versione = rs.getInt(1) + 1;
      } finally {
        rs.close();
      }
    } finally {
      ps.close();
    }

    //transazione a guardia dell’atomicita’ tra SYS_REPORT_FILE e storico:
    //se una scrittura fallisce rollback su tutte e rilancio della exception.
    boolean autoCommit = conn.getAutoCommit();
    try {
      if (autoCommit) conn.setAutoCommit(false);

      if (stored != null) {
        PreparedStatement updateStmt = conn.prepareStatement(
                "UPDATE SYS_REPORT_FILE SET SRF_JRXML=?, SRF_VERSIONE=?, SRF_DATA=?, SRF_ORA=?, SRF_USER=?, SRF_NOTE=? WHERE SRF_PATH=?");
        try {
          updateStmt.setCharacterStream(1, new StringReader(jrxml), jrxml.length());
          updateStmt.setInt(2, versione);
          updateStmt.setDate(3, data);
          updateStmt.setTime(4, ora);
          setString(updateStmt, 5, user, 20);
          setString(updateStmt, 6, note, 255);
          updateStmt.setString(7, stored);
          updateStmt.executeUpdate();
        } finally {
          updateStmt.close();
        }
      } else {
        PreparedStatement insertStmt = conn.prepareStatement(
                "INSERT INTO SYS_REPORT_FILE (SRF_PATH, SRF_JRXML, SRF_VERSIONE, SRF_DATA, SRF_ORA, SRF_USER, SRF_NOTE) VALUES (?,?,?,?,?,?,?)");
        try {
          insertStmt.setString(1, relPath);
          insertStmt.setCharacterStream(2, new StringReader(jrxml), jrxml.length());
          insertStmt.setInt(3, versione);
          insertStmt.setDate(4, data);
          insertStmt.setTime(5, ora);
          setString(insertStmt, 6, user, 20);
          setString(insertStmt, 7, note, 255);
          insertStmt.executeUpdate();
        } finally {
          insertStmt.close();
        }
      }

      PreparedStatement historyStmt = conn.prepareStatement(
              "INSERT INTO SYS_REPORT_FILE_H (SRH_PATH, SRH_VERSIONE, SRH_JRXML, SRH_DATA, SRH_ORA, SRH_USER, SRH_NOTE) VALUES (?,?,?,?,?,?,?)");
      try {
        historyStmt.setString(1, relPath);
        historyStmt.setInt(2, versione);
        historyStmt.setCharacterStream(3, new StringReader(jrxml), jrxml.length());
        historyStmt.setDate(4, data);
        historyStmt.setTime(5, ora);
        setString(historyStmt, 6, user, 20);
        setString(historyStmt, 7, note, 255);
        historyStmt.executeUpdate();
      } finally {
        historyStmt.close();
      }
      if (autoCommit) conn.commit();
    } catch (SQLException ex) {
      if (autoCommit) conn.rollback();
      throw ex;
    } finally {
      if (autoCommit) conn.setAutoCommit(true);
    }
    compiled.remove(key);
    return versione;
  }

  /** Rimuove l'override (ritorno al jrxml di default). */
  public static void deleteOverride(Connection conn, String path) throws SQLException {
    if (!isAvailable(conn)) return;
    String key = toKey(path);
    String stored = findStoredPath(conn, key);
    if (stored != null) {
      PreparedStatement ps = conn.prepareStatement("DELETE FROM SYS_REPORT_FILE WHERE SRF_PATH=?");
      try {
        ps.setString(1, stored);
        ps.executeUpdate();
      } finally {
        ps.close();
      }
    }
    compiled.remove(key);
  }

  /** Storico versioni di un report: {versione, data, ora, utente, note}.
   * Si noti che questo ritorno non carica l’eventuale jrxml di storico.
   */
  public static List<Object[]> getHistory(Connection conn, String path) {
    List<Object[]> l = new ArrayList<Object[]>();
    if (!isAvailable(conn)) return l;
    String key = toKey(path);
    try {
      PreparedStatement ps = conn.prepareStatement(
              "SELECT SRH_PATH, SRH_VERSIONE, SRH_DATA, SRH_ORA, SRH_USER, SRH_NOTE FROM SYS_REPORT_FILE_H ORDER BY SRH_VERSIONE DESC");
      try {
        ResultSet rs = ps.executeQuery();
        try {
          while (rs.next()) {
            if (toKey(rs.getString(1)).equals(key)) {
              l.add(new Object[]{rs.getInt(2), rs.getDate(3), rs.getTime(4),
                rs.getString(5), rs.getString(6)});
            }
          }
        } finally {
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    return l;
  }

  /** JRXML di una versione dello storico per il path, null se assente. */
  public static String loadHistoryJrxml(Connection conn, String path, int versione) {
    if (!isAvailable(conn)) return null;
    String key = toKey(path);
    try {
      PreparedStatement ps = conn.prepareStatement(
              "SELECT SRH_PATH, SRH_JRXML FROM SYS_REPORT_FILE_H WHERE SRH_VERSIONE=?");
      try {
        ps.setInt(1, versione);
        ResultSet rs = ps.executeQuery();
        try {
          while (rs.next()) {
            if (toKey(rs.getString(1)).equals(key)) return rs.getString(2);
          }
        } finally {
          rs.close();
        }
      } finally {
        ps.close();
      }
    } catch (SQLException ex) {
      log.error(ex.getMessage());
    }
    return null;
  }

  /** Imposta una stringa troncata a max caratteri; null come VARCHAR nullo. */
  private static void setString(PreparedStatement ps, int idx, String v, int max) throws SQLException {
    if (v == null) ps.setNull(idx, java.sql.Types.VARCHAR);
    else ps.setString(idx, v.length() > max ? v.substring(0, max) : v);
  }

  
  
  // --- FILL RICG. REPORT -----------------------------------------------------------------------------------------------------
  /** jrxml su disco: il file .jrxml se esiste, altrimenti ricavato dal .jasper; null se assenti. */
  public static String loadDiskJrxml(String path) throws Exception {
    String abs = new File(path).isAbsolute() ? path : toAbsolute(path);
    File jrxml = new File(FilenameUtils.removeExtension(abs) + ".jrxml");
    if (jrxml.exists()) return FileUtils.readFileToString(jrxml, "UTF-8");
    File jasper = new File(FilenameUtils.removeExtension(abs) + ".jasper");
    if (jasper.exists()) {
      JasperReport jr = (JasperReport) JRLoader.loadObject(jasper);
      return JRXmlWriter.writeReport(jr, "UTF-8");
    }
    return null;
  }

  /**
   * Ritorno il codice sorgente jrxml per il path: override in DB se presente, altrimenti i file su disco della base
   */
  public static String loadSourceJrxml(Connection conn, String path) throws Exception {
    String xml = loadJrxml(conn, path);
    if (xml == null) xml = loadDiskJrxml(path);
    return xml;
  }

  public static JasperDesign loadDesign(String jrxml) throws JRException {
    return JRXmlLoader.load(new ByteArrayInputStream(jrxml.getBytes(StandardCharsets.UTF_8)));
  }

  public static String writeDesign(JasperDesign design) throws JRException {
    return JRXmlWriter.writeReport(design, "UTF-8");
  }

  public static JasperReport compile(String jrxml) throws JRException {
    return compile(loadDesign(jrxml));
  }

  /**
   * Compila un design usando il class loader di questa classe come context class loader.
   */
  public static JasperReport compile(JasperDesign design) throws JRException {
    Thread t = Thread.currentThread();
    ClassLoader old = t.getContextClassLoader();
    try {
      t.setContextClassLoader(DaoReportRepository.class.getClassLoader());
      return JasperCompileManager.compileReport(design);
    } finally {
      t.setContextClassLoader(old);
    }
  }

  /** 
   * Ottiene il jasperReport: override in DB (compilato e cache per versione) se presente,
   * altrimenti la risorsa fisica.
   */
  public static JasperReport getReport(Connection conn, Map<String, Integer> index, String path)
          throws JRException {
    String key = toKey(path);
    Integer ver = index.get(key);
    if (ver != null) {
      Object[] c = compiled.get(key);
      if (c != null && ver.equals(c[0])) {
        return (JasperReport) c[1];
      }
      String xml = loadJrxml(conn, path);
      if (xml != null) {
        JasperReport jr = compile(xml);
        compiled.put(key, new Object[]{ver, jr});
        return jr;
      }
    }
    //path assoluto oppure relativo alla WorkDir
    String abs = new File(path).isAbsolute() ? path : toAbsolute(path);
    return (JasperReport) JRLoader.loadObjectFromFile(abs);
  }

  /** 
   * Context con repository injection se ci sono override custom, altrimenti il DefaultContext
   */
  public static JasperReportsContext getContext(final Connection conn, final Map<String, Integer> index) {
    if (index == null || index.isEmpty()) return DefaultJasperReportsContext.getInstance();
    SimpleJasperReportsContext ctx = new SimpleJasperReportsContext();
    List<RepositoryService> l = new ArrayList<RepositoryService>();

    l.add(new RepositoryService() {
      public Resource getResource(String uri) {
        return null;
      }

      public void saveResource(String uri, Resource resource) {
      }

      public <K extends Resource> K getResource(String uri, Class<K> resourceType) {
        if (uri != null && ReportResource.class.isAssignableFrom(resourceType)) {
          String k = toKey(uri);
          if (index.containsKey(k)) {
            try {
              ReportResource rr = new ReportResource();
              rr.setReport(getReport(conn, index, uri));
              return (K) rr;
            } catch (JRException ex) {
              log.error(ex.getMessage());
              throw new RuntimeException("Errore nel layout di stampa " + uri + ": " + ex.getMessage(), ex);
            }
          }
        }
        return null;
      }
    });
    ctx.setExtensions(RepositoryService.class, l);
    return ctx;
  }

  /** Fill con risoluzione Jasper da DB (per @jasperFile noto). */
  public static JasperPrint fill(Connection conn, String jasperFile, Map<String, Object> params, JRDataSource ds)
          throws JRException {
    Map<String, Integer> index = getIndex(conn);
    JasperReport jr = getReport(conn, index, jasperFile);
    return fill(conn, index, jr, params, ds);
  }

  /**
   * Fill con risoluzione Jasper da DB (per @jasperReport gia' compilato noto).
   */
  public static JasperPrint fill(Connection conn, JasperReport jr, Map<String, Object> params, JRDataSource ds)
          throws JRException {
    return fill(conn, getIndex(conn), jr, params, ds);
  }

  private static JasperPrint fill(Connection conn, Map<String, Integer> index, JasperReport jr,
          Map<String, Object> params, JRDataSource ds) throws JRException {
    Thread t = Thread.currentThread();
    ClassLoader old = t.getContextClassLoader();
    try {
      t.setContextClassLoader(DaoReportRepository.class.getClassLoader());
      return JasperFillManager.getInstance(getContext(conn, index)).fill(jr, params, ds);
    } finally {
      t.setContextClassLoader(old);
    }
  }

}
