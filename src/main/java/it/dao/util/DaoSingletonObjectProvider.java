/*
 * Holds application-wide state in static fields and hands it out through static getters and
 * setters, so every caller in the process shares one copy. Some objects are built lazily on the
 * first request and kept until the matching reset method clears them, so arguments passed on later
 * calls are ignored. Beside the plain flags and registries sit three collections: a query-result
 * cache keyed by a SHA-256 digest of the query text, a list of tables with custom fields filled
 * from the database, and a list of cleanup actions. getPoolconnection and getScriptEngine delegate
 * to the main frame, so setJMainFrame must run before either is called.
 */
package it.dao.util;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoCronScheduler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.script.ScriptEngine;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * DaoSingletonObjectProvider - Classe per memorizzare oggetti di sistema
 *
 */
public class DaoSingletonObjectProvider {
  private static DaoSysSetupProvider p_setupProvider;
  private static DaoApplicationSchemaContainer p_schemaApplication;
  private static DaoJMainFrame p_mainFrame;
  private static String p_workDir;
  private static DaoLangUtil p_langUtil;
  private static boolean p_develop = false;
  private static boolean p_licOk = false;
  /**
   * Each entry is a four-element array holding class, method, icon resource and tooltip, in the
   * order addAnagraficaCustomFunction builds it. p_reportCustomFunction uses the same layout with
   * a caption in place of the tooltip.
   */
  private static java.util.ArrayList<String[]> p_anagCustomFunction = new java.util.ArrayList<String[]>();
  private static java.util.ArrayList<String[]> p_reportCustomFunction = new java.util.ArrayList<String[]>();
  private static String p_urlHelp = "";
  private static boolean p_internalBrowser = false;
  private static javax.script.ScriptEngine p_scriptEngine;
  private static java.sql.Connection p_connection;
  private static String p_setupFilter;
  private static boolean p_animazioni = true;
  private static java.util.ArrayList<DaoCronScheduler> p_cronJobs = new java.util.ArrayList<DaoCronScheduler>();
  private static java.util.HashMap<String, java.util.Hashtable>
      p_meta = new java.util.HashMap<String, java.util.Hashtable>();
  private static java.util.ArrayList<String> p_listCustomFieldTable = new java.util.ArrayList<String>();
  /**
   * Free-form key/value store. setCustomProperty replaces any value already under the key, and
   * getCustomProperty returns null for an unknown key.
   */
  private static java.util.HashMap<String, java.lang.Object>
      p_customProperties = new java.util.HashMap<String, java.lang.Object>();

  public static void setCustomProperty(String key, java.lang.Object value) {
    p_customProperties.put(key, value);
  }

  public static java.lang.Object getCustomProperty(String key) {
    return (java.lang.Object) p_customProperties.get(key);
  }

  public static void addCustomFieldTable(String table) {
    // Skips names already listed, so adding the same table twice keeps one entry.
    if (!p_listCustomFieldTable.contains(table))
      p_listCustomFieldTable.add(table);
  }

  public static boolean isCustomFieldTable(String table) {
    return p_listCustomFieldTable.contains(table);
  }

  public static void resetCustomFieldTable() {
    p_listCustomFieldTable.clear();
  }

  /**
   * Rebuilds the list from SYS_CUSTOMFIELD_T. It clears the list first so that names removed from
   * the table drop out, then adds the first column of every row after trimming.
   * addCustomFieldTable drops duplicates, and isCustomFieldTable matches exact strings, so a
   * stored " ORDERS " is found only as "ORDERS".
   */
  public static void loadCustomFieldTable(Connection conn) {
    DaoSingletonObjectProvider.resetCustomFieldTable();
    DaoQuery dqCustom = new DaoQuery(conn, "SELECT SCF_TABLE FROM SYS_CUSTOMFIELD_T");

    DaoList dlCustom = dqCustom.getDaoList();
    for (int z = 0; z < dlCustom.size(); z++)
      addCustomFieldTable(DaoString.getNotNullString(dlCustom.getValue(z, 0)).trim());

  }

  /**
   * Results are stored under the hex SHA-256 of the exact query text, so two queries that differ
   * only in spacing or case get separate entries.
   */
  private static java.util.HashMap<String, java.util.HashMap<String, Object>>
      p_queryCache = new java.util.HashMap<String, java.util.HashMap<String, Object>>();

  public static void clearQueryCache() {
    p_queryCache.clear();
  }

  public static java.util.HashMap<String, Object> getQueryCache(String query) {
    return p_queryCache.get(org.apache.commons.codec.digest.DigestUtils.sha256Hex(query));
  }

  public static java.util.HashMap<String, Object> removeQueryCache(String query) {
    return p_queryCache.remove(org.apache.commons.codec.digest.DigestUtils.sha256Hex(query));
  }

  public static void setQueryCache(String query, java.util.HashMap<String, Object> data) {
    // Writes the query text into the caller's own map under "QRY" before caching it. The map
    // passed in is therefore changed, and later reads of the entry carry the original query.
    data.put("QRY", query);
    p_queryCache.put(org.apache.commons.codec.digest.DigestUtils.sha256Hex(query), data);
  }

  public static Connection getPoolconnection() {
    return DaoSingletonObjectProvider.getJMainFrame().getNewConnection();
  }

  // **********************************************************
  // azioni di pulizia da eseguire a fine thread
  private static final java.util.ArrayList<Runnable> p_threadCleanup = new java.util.ArrayList<Runnable>();

  /**
   * Synchronized on the class. Null actions and actions equal to one already registered are
   * ignored.
   */
  public static synchronized void addThreadCleanup(Runnable action) {
    if (action != null && !p_threadCleanup.contains(action))
      p_threadCleanup.add(action);
  }

  /**
   * Copies the list under the class lock and runs the actions outside it, so a slow action doesn't
   * hold the lock against other threads calling addThreadCleanup. Registrations made during the
   * run wait for the next call. The list is not cleared here, so each registered action runs again
   * on every call.
   */
  public static void runThreadCleanup() {
    java.util.ArrayList<Runnable> azioni;
    synchronized (DaoSingletonObjectProvider.class) {
      if (p_threadCleanup.isEmpty()) return;
      azioni = new java.util.ArrayList<Runnable>(p_threadCleanup); // copia difensiva
    }
    // esegue fuori dal lock sulla classe
    for (Runnable azione : azioni) {
      // Each action has its own try, so one that throws is logged with the current thread's name
      // and the remaining actions still run.
      try {
        azione.run();
      }
      catch (Throwable t) {
        new DaoLogger().getLogger(DaoSingletonObjectProvider.class)
            .error("Errore nella pulizia di fine thread " + Thread.currentThread().getName(), t);
      }
    }
  }

  // **********************************************************

  public static DaoSysSetupProvider getSysSetupProvider(Connection connessione, String filtro) {
    // Built once from the first caller's connection and filter. Later calls return the same
    // instance whatever they pass, until resetSysSetupProvider sets it back to null.
    if (p_setupProvider == null)
      p_setupProvider = new DaoSysSetupProvider(connessione, filtro);
    return p_setupProvider;
  }

  public static void resetSysSetupProvider() {
    p_setupProvider = null;
  }

  public static DaoApplicationSchemaContainer getApplicationSchemaContainer(Connection connessione) {
    // Same lazy rule: the first caller's connection builds it, and only
    // resetApplicationSchemaContainer forces a rebuild.
    if (p_schemaApplication == null)
      p_schemaApplication = new DaoApplicationSchemaContainer(connessione);
    return p_schemaApplication;
  }

  public static void resetApplicationSchemaContainer() {
    p_schemaApplication = null;
  }

  public static void setJMainFrame(DaoJMainFrame mainFrame) {
    p_mainFrame = mainFrame;
  }

  public static DaoJMainFrame getJMainFrame() {
    return p_mainFrame;
  }

  public static String getWorkDir() {
    return getWorkDir(null);
  }

  public static String getWorkDir(Class classe) {
    // Read from the user.dir system property on the first call and cached for every later call.
    if (p_workDir == null)
      p_workDir = System.getProperty("user.dir");
    return p_workDir;
  }

  public static void setLangUtil(DaoLangUtil langUtil) {
    p_langUtil = langUtil;
  }

  public static DaoLangUtil getLangUtil() {
    // Falls back to an "IT" instance when setLangUtil hasn't been called, and keeps that instance.
    if (p_langUtil == null)
      p_langUtil = new DaoLangUtil("IT"); // default!
    return p_langUtil;
  }

  public static void setDevelopMode(boolean develop) {
    p_develop = develop;
  }

  public static boolean getDevelopMode() {
    return p_develop;
  }

  public static boolean isLicOk() {
    return p_licOk;
  }

  public static void setLicOk(boolean licOk) {
    p_licOk = licOk;
  }

  public static void addAnagraficaCustomFunction(String classe, String metodo, String iconResource,
      String toolTip) {
    p_anagCustomFunction.add(new String[]{classe, metodo, iconResource, toolTip});
  }

  public static java.util.ArrayList<String[]> getAnagraficaCustomFunction() {
    return p_anagCustomFunction;
  }

  public static void addCronJob(DaoCronScheduler scheduler) {
    p_cronJobs.add(scheduler);
  }

  public static java.util.ArrayList<DaoCronScheduler> getCronJobs() {
    return p_cronJobs;
  }

  public static void addReportCustomFunction(String classe, String metodo, String iconResource,
      String caption) {
    p_reportCustomFunction.add(new String[]{classe, metodo, iconResource, caption});
  }

  public static java.util.ArrayList<String[]> getReportCustomFunction() {
    return p_reportCustomFunction;
  }

  public static String getUrlHelp() {
    return DaoString.rTrim(p_urlHelp, "/");
  }

  public static void setUrlHelp(String urlHelp) {
    urlHelp = DaoString.getNotNullString(urlHelp);

    if (!urlHelp.equals("") && !p_urlHelp.endsWith("/"))
      p_urlHelp += "/";
    p_urlHelp = urlHelp;
  }

  /**
   * Keeps the text up to the second dot and parses it, so "1.8.0_292" gives 1.8 and "17.0.2" gives
   * 17.0. With no dot at all, both indexOf calls return -1, so "11" is parsed whole and gives
   * 11.0.
   */
  public static double getJavaVersion() {
    String version = System.getProperty("java.version");
    int pos = version.indexOf('.');
    pos = version.indexOf('.', pos + 1);
    // versioni senza secondo punto (es. "11" o "11.0")
    if (pos < 0)
      pos = version.length();
    return Double.parseDouble(version.substring(0, pos));
  }

  public static boolean isInternalBrowser() {
    return p_internalBrowser;
  }

  public static void setInternalBrowser(boolean internalBrowser) {
    p_internalBrowser = internalBrowser;
  }

  public static int getNAzLite() {
    return 3;
  }

  public static javax.script.ScriptEngine getScriptEngine() {
    return DaoSingletonObjectProvider.getJMainFrame().buildScriptEngine();
  }

  public static void setConnection(Connection connection) {
    p_connection = connection;
  }

  public static Connection getConnection() {
    return p_connection;
  }

  public static void setSetupFilter(String setupFilter) {
    p_setupFilter = setupFilter;
  }

  public static String getSetupFilter() {
    return p_setupFilter;
  }

  public static boolean isAnimazioni() {
    return p_animazioni;
  }

  public static void setAnimazioni(boolean animazioni) {
    p_animazioni = animazioni;
  }

  /**
   * Lettura di informazioni su una tabella tramite Hashtable
   */
  public static Hashtable getMetaData(String table) {
    return p_meta.get(table);
  }

  public static void addMetaData(String table, Hashtable metaData) {
    // Replaces any metadata already stored under the same table name.
    p_meta.put(table, metaData);
  }

  public static void resetMetaData() {
    p_meta.clear();
  }

}
/// fine DaoSingletonObjectProvider
