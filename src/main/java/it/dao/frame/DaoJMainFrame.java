package it.dao.frame;

import it.dao.admin.DaoAdminMenu;
import it.dao.admin.DaoAdminSearch;
import it.dao.beans.DaoDesktopPane;
import it.dao.data.DaoConnect;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSysSchema;
import it.dao.script.DaoScriptClassIndex;
import it.dao.script.DaoScriptEngineBuilder;
import it.dao.tree.DaoMutableTreeNode;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoLK;
import it.dao.util.DaoLangUtil;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoMultiplatformBrowser;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoCronScheduler;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.SimpleBindings;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

import jdk.dynalink.beans.StaticClass;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Finestra principale del programma: desktop in cui si aprono le maschere,
 * menu (SYS_MENU / SYS_MENU_GRP), barra di accesso rapido (SYS_SHORT), elenco
 * delle finestre aperte, messaggi, barre di avanzamento e dati della sessione
 * (utente, azienda, connessione).
 * <p>
 * Avvio: {@link #main(String[])} (dialog di login) oppure, senza interazione,
 * {@link #avvia(Properties, String, String, boolean)} con le impostazioni lette
 * da {@link #leggiImpostazioni()} (file <code>startup.properties</code> della
 * cartella di lavoro).
 */
public class DaoJMainFrame extends javax.swing.JFrame implements DaoScriptEngineBuilder {

  public static final long serialVersionUID = 1L;

  // chiavi di startup.properties
  public static final String IMP_TIPO_FONTE = "db.tipo_fonte";
  public static final String IMP_SERVER = "db.server";
  public static final String IMP_DATABASE = "db.database";
  public static final String IMP_USER = "db.user";
  public static final String IMP_PASSWORD = "db.password";
  public static final String IMP_DEVELOP = "develop";
  public static final String IMP_HELP_URL = "help.url";
  /** Prefisso delle utility dell'applicazione: utility.&lt;numero&gt;=&lt;classe DaoUtility&gt; */
  public static final String IMP_UTILITY = "utility.";

  /** Risorse con i dati iniziali di un database vuoto */
  private static final String SETUP_DATI = "/it/dao/setup/dati.sql";
  private static final String SETUP_MENU = "/it/dao/setup/menu.xml";
  private static final String SETUP_RICERCHE = "/it/dao/setup/ricerche.xml";

  /** Standard error originale del processo */
  private static final PrintStream ERR_STANDARD = System.err;

  /** Chiave di cifratura del programma usata per verificare la licenza (DaoLicCheck) */
  private static final DaoLK LK = () -> "it.dao.frame.DaoJMainFrame.LicenceKey";

  private Logger p_log = new DaoLogger().getLogger(DaoJMainFrame.class);
  private Properties p_impostazioni;
  private DaoConnect p_daoConnect;
  private boolean p_connesso = false;
  private boolean p_poolUsato = false;
  private String p_username = "";
  private String p_gruppo = "";
  private long p_userUid = 0;
  private String p_setupFilter = "";
  private boolean p_menuRidotto = false;
  private HashSet<String> p_classiMenu = new HashSet<String>();
  private HashMap<String, String> p_fieldScript = new HashMap<String, String>();
  private ArrayList<OpenWindow> p_finestre = new ArrayList<OpenWindow>();
  private DaoProgressFrame p_progress;
  private File p_errorLogFile;
  private PrintStream p_errStream;
  private boolean p_erroreStandard = true;

  /** Utility (DaoUtility) dell'applicazione: numero progressivo -> classe */
  protected Hashtable<Integer, String> p_utility = new Hashtable<Integer, String>();

  /** Viste dell'applicazione: nome vista -> SELECT */
  protected LinkedHashMap<String, String> p_viste = new LinkedHashMap<String, String>();

  /**
   * Costruttore
   *
   * @param impostazioni impostazioni di avvio (startup.properties)
   */
  public DaoJMainFrame(Properties impostazioni) {
    p_impostazioni = impostazioni;
    for (String k : impostazioni.stringPropertyNames())
      if (k.startsWith(IMP_UTILITY))
        p_utility.put(Integer.valueOf(k.substring(IMP_UTILITY.length()).trim()), impostazioni.getProperty(k).trim());
    initComponents();
    p_errorLogFile = getTempFile("dao_err_", "log");
  }

  /**
   * Avvio del programma: scelta del database, login e finestra principale.
   *
   * @param args non usati
   */
  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      Properties imp = leggiImpostazioni();
      impostaAmbiente(imp);
      String db = scegliDatabase(imp);
      if (db == null)
        System.exit(0);
      // il login va mostrato prima di registrare il frame (DaoMask del login)
      while (true) {
        DaoLogin login = new DaoLogin();
        if (!db.equals(""))
          login.setDbName(db);
        String[] dati = login.start();
        if (dati[0] == null)
          System.exit(0);
        if (!DaoString.getNotNullString(dati[2]).trim().equals(""))
          imp.setProperty(IMP_DATABASE, dati[2].trim());
        DaoJMainFrame mf = avvia(imp, dati[0], dati[1], true);
        if (mf != null) {
          mf.setVisible(true);
          return;
        }
      }
    });
  }

  /**
   * Legge startup.properties dalla cartella di lavoro.
   *
   * @return impostazioni (vuote se il file non esiste)
   */
  public static Properties leggiImpostazioni() {
    Properties imp = new Properties();
    File f = new File(DaoSingletonObjectProvider.getWorkDir(), "startup.properties");
    if (f.exists()) {
      try (FileInputStream in = new FileInputStream(f)) {
        imp.load(in);
      } catch (IOException ex) {
        new DaoLogger().getLogger(DaoJMainFrame.class).error(ex.getMessage(), ex);
      }
    }
    return imp;
  }

  /**
   * Parte non interattiva dell'avvio: crea e registra il frame, si connette al
   * database (creandolo se vuoto), autentica l'utente e apre la sessione.
   *
   * @param imp impostazioni di avvio
   * @param user utente (SYS_USER.US_ID)
   * @param password password (SYS_USER.US_PWD)
   * @param interattivo true se puo' chiedere all'utente (errori, scelta azienda)
   * @return il frame pronto (non ancora visibile) oppure null se l'accesso fallisce
   */
  public static DaoJMainFrame avvia(Properties imp, String user, String password, boolean interattivo) {
    impostaAmbiente(imp);
    DaoJMainFrame mf = new DaoJMainFrame(imp);
    // registrato prima della creazione tabelle: DaoSchemaGenerateTable legge getTipoFonte()
    DaoSingletonObjectProvider.setJMainFrame(mf);
    if (mf.accedi(user, password, interattivo))
      return mf;
    DaoSingletonObjectProvider.setJMainFrame(null);
    DaoSingletonObjectProvider.setConnection(null);
    DaoSingletonObjectProvider.resetSysSetupProvider();
    if (mf.p_connesso)
      mf.p_daoConnect.disconnect();
    mf.dispose();
    return null;
  }

  /**
   * Opzioni globali del programma
   */
  private static void impostaAmbiente(Properties imp) {
    DaoSingletonObjectProvider.getWorkDir();
    DaoSingletonObjectProvider.setLangUtil(new DaoLangUtil("IT"));
    String dev = imp.getProperty(IMP_DEVELOP, "").trim();
    DaoSingletonObjectProvider.setDevelopMode(dev.equalsIgnoreCase("S") || dev.equalsIgnoreCase("true"));
    DaoSingletonObjectProvider.setUrlHelp(imp.getProperty(IMP_HELP_URL, "").trim());
  }

  /**
   * Con Derby embedded e piu' database in data/ fa scegliere quello da usare.
   *
   * @return nome del database ("" = chiesto dal login), null se annullato
   */
  private static String scegliDatabase(Properties imp) {
    String db = imp.getProperty(IMP_DATABASE, "").trim();
    if (!imp.getProperty(IMP_TIPO_FONTE, "11").trim().equals("11"))
      return db;
    File[] dirs = new File(DaoSingletonObjectProvider.getWorkDir(), "data").listFiles(f -> new File(f, "service.properties").isFile());
    if (dirs == null || dirs.length < 2)
      return db;
    Arrays.sort(dirs);
    StringBuilder sb = new StringBuilder();
    for (File d : dirs)
      sb.append(d.getName()).append('|').append(d.getName()).append('|');
    DaoSelDerbyDb sel = new DaoSelDerbyDb(sb.toString());
    sel.setVisible(true);
    return sel.getOption() == 1 ? sel.getDatabase() : null;
  }

  /**
   * Connessione, database iniziale, autenticazione e sessione.
   */
  private boolean accedi(String user, String password, boolean interattivo) {
    if (!connetti())
      return false;
    Connection conn = getConnection();
    DaoSingletonObjectProvider.setConnection(conn);

    // database vuoto: tabelle di sistema e dati iniziali
    if (!DaoDbTableUtils.tableExist(conn, getCatalog(), getSchema(), "SYS_SCHEMA", 0))
      creaDatabase();

    // controllo utente e password (come DaoChangePwd)
    DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(US_ID) FROM SYS_USER WHERE US_ID = ? AND US_PWD = ? ");
    dq.addParameter(1, user);
    dq.addParameter(2, password);
    if (dq.getCountFromQuery() == 0) {
      avviso("Utente o password errati!", interattivo);
      return false;
    }
    dq = new DaoQuery(conn, "SELECT * FROM SYS_USER WHERE US_ID = ? ");
    dq.addParameter(1, user);
    Hashtable<String, Object> utente = dq.getRowHasHashtable();
    p_username = user;
    p_gruppo = testo(utente.get("US_IDGRP"));
    if (!testo(utente.get("US_LANG")).equals(""))
      DaoSingletonObjectProvider.setLangUtil(new DaoLangUtil(testo(utente.get("US_LANG"))));

    // azienda
    String azienda = scegliAzienda(testo(utente.get("US_ACCESS_POLICY_AZ")), interattivo);
    if (azienda == null)
      return false;
    p_setupFilter = azienda;
    DaoSingletonObjectProvider.setSetupFilter(azienda);
    DaoSingletonObjectProvider.resetSysSetupProvider();
    DaoSingletonObjectProvider.getSysSetupProvider(conn, azienda);

    // sessione
    registraSessione();
    applicaImpostazioniUtente();
    loadMenu();
    caricaBarraRapida();
    loadFieldScript();
    DaoSingletonObjectProvider.loadCustomFieldTable(conn);
    if (testo(utente.get("US_SCHEDULER")).equals("S")) {
      Connection connCron = getNewConnection();
      if (connCron != null) {
        DaoCronScheduler cron = new DaoCronScheduler(connCron, azienda);
        cron.start();
        DaoSingletonObjectProvider.addCronJob(cron);
      }
    }
    setTitle("DAO - " + p_username + (azienda.equals("") ? "" : " - " + azienda) + " - " + p_daoConnect.getDbName());
    setStandardError(DaoSingletonObjectProvider.getDevelopMode());
    return true;
  }

  /**
   * Connessione con i dati di startup.properties; un Derby embedded assente
   * viene creato in data/.
   */
  private boolean connetti() {
    int tipo = Integer.parseInt(p_impostazioni.getProperty(IMP_TIPO_FONTE, "11").trim());
    String db = p_impostazioni.getProperty(IMP_DATABASE, "").trim();
    String user = p_impostazioni.getProperty(IMP_USER, "").trim();
    String pwd = p_impostazioni.getProperty(IMP_PASSWORD, "");
    if (tipo == 11) {
      File dati = new File(DaoSingletonObjectProvider.getWorkDir(), "data");
      dati.mkdirs();
      System.setProperty("derby.system.home", dati.getAbsolutePath());
      if (!new File(dati, db).exists()) {
        try {
          Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
          DriverManager.getConnection("jdbc:derby:" + db + ";create=true", user, pwd).close();
          p_log.info("Creato database " + db);
        } catch (Exception ex) {
          p_log.error(ex.getMessage(), ex);
        }
      }
    }
    p_daoConnect = new DaoConnect();
    p_connesso = p_daoConnect.connect(tipo, p_impostazioni.getProperty(IMP_SERVER, "").trim(), db, user, pwd);
    return p_connesso;
  }

  /**
   * Crea le tabelle di sistema e carica i dati iniziali (utente, menu, ricerche).
   */
  private void creaDatabase() {
    Connection conn = getConnection();
    DaoSchemaTableContainer sys = new DaoSysSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
    for (String tabella : sys.getTableNameArray()) {
      try {
        DaoSchemaGenerateTable.generate(conn, getCatalog(), getSchema(), sys, tabella, false);
      } catch (SQLException ex) {
        p_log.error(tabella + ": " + ex.getMessage(), ex);
      }
    }
    DaoQuery dq = new DaoQuery(conn, "INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES (?, ?)");
    dq.addParameter(1, "SYS");
    dq.addParameter(2, DaoSysSchema.class.getName());
    dq.executeUpdate();
    dq.close();
    DaoSingletonObjectProvider.resetApplicationSchemaContainer();

    // dati iniziali: un'istruzione SQL per riga
    try (InputStream in = DaoJMainFrame.class.getResourceAsStream(SETUP_DATI)) {
      if (in == null)
        throw new FileNotFoundException(SETUP_DATI);
      BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      try (Statement st = conn.createStatement()) {
        String riga;
        while ((riga = br.readLine()) != null) {
          riga = riga.trim();
          if (riga.equals("") || riga.startsWith("--"))
            continue;
          if (riga.endsWith(";"))
            riga = riga.substring(0, riga.length() - 1);
          try {
            st.executeUpdate(riga);
          } catch (SQLException ex) {
            p_log.error(riga + ": " + ex.getMessage());
          }
        }
      }
    } catch (Exception ex) {
      p_log.error(ex.getMessage(), ex);
    }
    try {
      DaoAdminMenu.importaMenu(risorsaSuFile(SETUP_MENU), false);
    } catch (Exception ex) {
      p_log.error(ex.getMessage(), ex);
    }
    try {
      DaoAdminSearch.importaRicerche(risorsaSuFile(SETUP_RICERCHE), false, true);
    } catch (Exception ex) {
      p_log.error(ex.getMessage(), ex);
    }
    createAllView(conn);
  }

  /**
   * Copia una risorsa in un file temporaneo
   */
  private File risorsaSuFile(String risorsa) throws IOException {
    try (InputStream in = DaoJMainFrame.class.getResourceAsStream(risorsa)) {
      if (in == null)
        throw new FileNotFoundException(risorsa);
      File f = getTempFile("dao_setup_", FilenameUtils.getExtension(risorsa));
      Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return f;
    }
  }

  /**
   * Sceglie l'azienda della sessione: aziende note (SYS_TMP_AZIENDE) filtrate
   * dalla politica di accesso dell'utente (SYS_USER_AZ); senza aziende vale la
   * predefinita dell'utente (DEF_USER) o il filtro nullo di SYS_SETUP ("").
   *
   * @return codice azienda, null se la scelta e' annullata
   */
  private String scegliAzienda(String politica, boolean interattivo) {
    Connection conn = getConnection();
    LinkedHashMap<String, String> tutte = new LinkedHashMap<String, String>();
    DaoList dl = new DaoQuery(conn, "SELECT SAZ_ID, SAZ_NAME FROM SYS_TMP_AZIENDE ORDER BY SAZ_ID").getDaoList();
    for (int z = 0; z < dl.size(); z++)
      tutte.put(testo(dl.getValue(z, 0)), testo(dl.getValue(z, 1)));
    DaoQuery dq = new DaoQuery(conn, "SELECT USZ_AZID FROM SYS_USER_AZ WHERE USZ_IDUSER = ? ORDER BY USZ_AZID");
    dq.addParameter(1, p_username);
    dl = dq.getDaoList();
    ArrayList<String> elencate = new ArrayList<String>();
    for (int z = 0; z < dl.size(); z++)
      elencate.add(testo(dl.getValue(z, 0)));

    LinkedHashMap<String, String> ammesse = new LinkedHashMap<String, String>();
    if (politica.equals("A")) {
      // permesse solo le elencate
      for (String az : elencate)
        ammesse.put(az, DaoString.getNotNullString(tutte.get(az)));
    } else {
      ammesse.putAll(tutte);
      if (politica.equals("D"))
        ammesse.keySet().removeAll(elencate); // negate le elencate
      else
        for (String az : elencate)
          ammesse.putIfAbsent(az, "");
    }

    dq = new DaoQuery(conn, "SELECT DU_CODAZI FROM DEF_USER WHERE DU_USER = ? ");
    dq.addParameter(1, p_username);
    Object[] riga = dq.getRow();
    String predefinita = riga == null ? "" : testo(riga[0]);
    if (ammesse.isEmpty())
      return predefinita;
    String prima = ammesse.keySet().iterator().next();
    if (ammesse.size() == 1)
      return prima;
    if (!ammesse.containsKey(predefinita))
      predefinita = prima;
    if (!interattivo)
      return predefinita;

    String[] voci = new String[ammesse.size()];
    String voceDef = null;
    int i = 0;
    for (String az : ammesse.keySet()) {
      voci[i] = az + " - " + ammesse.get(az);
      if (az.equals(predefinita))
        voceDef = voci[i];
      i++;
    }
    Object scelta = JOptionPane.showInputDialog(null, "Seleziona l'azienda", "Azienda",
        JOptionPane.QUESTION_MESSAGE, null, voci, voceDef);
    return scelta == null ? null : scelta.toString().substring(0, scelta.toString().indexOf(" - "));
  }

  /**
   * Registra la sessione in SYS_LOG_USER
   */
  private void registraSessione() {
    p_userUid = System.currentTimeMillis();
    String info = System.getProperty("user.name") + " pid " + ProcessHandle.current().pid();
    try {
      info = InetAddress.getLocalHost().getHostName() + " " + info;
    } catch (IOException ex) {
      // nome host non disponibile
    }
    DaoQuery dq = new DaoQuery(getConnection(),
        "INSERT INTO SYS_LOG_USER (LU_USER, LU_UID, LU_DATA, LU_ORA, LU_SESSION_INFO) VALUES (?, ?, ?, ?, ?)");
    dq.addParameter(1, p_username);
    dq.addParameter(2, p_userUid);
    dq.addParameter(3, new java.sql.Date(p_userUid));
    dq.addParameter(4, new java.sql.Time(p_userUid));
    dq.addParameter(5, info.length() > 200 ? info.substring(0, 200) : info);
    dq.executeUpdate();
    dq.close();
  }

  /**
   * Applica le impostazioni dell'utente (SYS_IDESETUP): look and feel,
   * dimensioni e posizione della finestra, divisore del menu.
   */
  private void applicaImpostazioniUtente() {
    HashMap<String, String> ide = new HashMap<String, String>();
    DaoQuery dq = new DaoQuery(getConnection(), "SELECT MS_ID, MS_VALUE FROM SYS_IDESETUP WHERE MS_IDUSER = ? ");
    dq.addParameter(1, p_username);
    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++)
      ide.put(testo(dl.getValue(z, 0)), testo(dl.getValue(z, 1)));

    String laf = DaoString.getNotNullString(ide.get(DaoCostantContainer.USERIDESETUP_LAF));
    if (!laf.equals("")) {
      try {
        UIManager.setLookAndFeel(laf);
        SwingUtilities.updateComponentTreeUI(this);
      } catch (Exception ex) {
        p_log.warn("Look and feel " + laf + ": " + ex.getMessage());
      }
    }

    int w = intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_WIDTH), 1024);
    int h = intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_HEIGHT), 700);
    setSize(w, h);
    if (ide.containsKey(DaoCostantContainer.USERIDESETUP_MW_LEFT) || ide.containsKey(DaoCostantContainer.USERIDESETUP_MW_TOP))
      setLocation(intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_LEFT), 0), intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_TOP), 0));
    else
      setLocationRelativeTo(null);
    setExtendedState(intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_STATE), NORMAL));

    // menu a sinistra, a destra con invert_panes=N; splitpane_position = larghezza del menu
    boolean menuSinistra = !"N".equals(ide.get(DaoCostantContainer.USERIDESETUP_MW_INVERT_PANES));
    jSplitPane1.setLeftComponent(menuSinistra ? jScrollPane1 : desktopPane);
    jSplitPane1.setRightComponent(menuSinistra ? desktopPane : jScrollPane1);
    jSplitPane1.setResizeWeight(menuSinistra ? 0 : 1);
    if ("S".equals(ide.get(DaoCostantContainer.USERIDESETUP_MW_SPLITPANE_AUTO))) {
      jSplitPane1.resetToPreferredSizes();
    } else {
      int pos = intero(ide.get(DaoCostantContainer.USERIDESETUP_MW_SPLITPANE), 250);
      jSplitPane1.setDividerLocation(menuSinistra ? pos : w - pos);
    }
  }

  /**
   * Ricarica il menu: SYS_MENU (voci attive) oppure, per gli utenti con un
   * gruppo, il menu ridotto del gruppo (SYS_MENU_GRP).
   */
  public void loadMenu() {
    Connection conn = getConnection();
    if (conn == null)
      return;
    String campi = "SELECT ME_LIV1, ME_LIV2, ME_LIV3, ME_LIV4, ME_LIV5, ME_LIV6, ME_DESC, ME_CLASS FROM ";
    String ordine = " ORDER BY ME_LIV1, ME_LIV2, ME_LIV3, ME_LIV4, ME_LIV5, ME_LIV6";
    DaoQuery dq;
    p_menuRidotto = !p_gruppo.equals("");
    if (p_menuRidotto) {
      dq = new DaoQuery(conn, campi + "SYS_MENU_GRP WHERE TRIM(ME_IDGRP) = ? " + ordine);
      dq.addParameter(1, p_gruppo);
    } else {
      dq = new DaoQuery(conn, campi + "SYS_MENU WHERE ME_ACTIVE = 'S' " + ordine);
    }
    DaoList dl = dq.getDaoList();

    DaoMutableTreeNode radice = new DaoMutableTreeNode("Menu", "");
    HashMap<String, DaoMutableTreeNode> nodi = new HashMap<String, DaoMutableTreeNode>();
    p_classiMenu.clear();
    for (int r = 0; r < dl.size(); r++) {
      int[] liv = new int[6];
      int ultimo = -1;
      for (int z = 0; z < 6; z++) {
        Object v = dl.getValue(r, z);
        liv[z] = v instanceof Number ? ((Number) v).intValue() : 0;
        if (liv[z] != 0)
          ultimo = z;
      }
      String classe = testo(dl.getValue(r, 7));
      DaoMutableTreeNode nodo = new DaoMutableTreeNode(testo(dl.getValue(r, 6)), classe);
      // il padre ha la stessa chiave con l'ultimo livello a zero
      DaoMutableTreeNode padre = radice;
      if (ultimo > 0) {
        int[] lp = liv.clone();
        lp[ultimo] = 0;
        padre = nodi.getOrDefault(Arrays.toString(lp), radice);
      }
      padre.add(nodo);
      nodi.put(Arrays.toString(liv), nodo);
      if (!classe.equals(""))
        p_classiMenu.add(classe);
    }
    treeMenu.setModel(new DefaultTreeModel(radice));
  }

  /**
   * @return true se l'utente usa il menu ridotto del suo gruppo
   */
  public boolean isMenuRidotto() {
    return p_menuRidotto;
  }

  /**
   * @param className classe del programma
   * @return true se il programma e' nel menu dell'utente (sempre, senza menu ridotto)
   */
  public boolean isPermessoEsecuzione(String className) {
    return !p_menuRidotto || p_classiMenu.contains(DaoString.getNotNullString(className).trim());
  }

  /**
   * Avvia un programma nel desktop
   *
   * @param desktop desktop in cui aprire la finestra
   * @param className classe del programma
   */
  public void launchClass(JDesktopPane desktop, String className) {
    try {
      Class.forName(className.trim());
    } catch (ClassNotFoundException ex) {
      showMessage("Programma non trovato: " + className, 2, false, true);
      return;
    }
    DaoLaunchClass.launchGenericWindowClass(this, desktop, className.trim());
  }

  /**
   * Avvia il programma del nodo di menu selezionato
   */
  private void avviaNodoSelezionato() {
    Object nodo = treeMenu.getLastSelectedPathComponent();
    if (nodo instanceof DaoMutableTreeNode && !((DaoMutableTreeNode) nodo).getValue().equals(""))
      launchClass(desktopPane, ((DaoMutableTreeNode) nodo).getValue());
  }

  /**
   * Cerca tra le voci di menu quelle che contengono il testo digitato
   */
  private void cercaProgramma() {
    String testo = txtCerca.getText().trim().toLowerCase();
    if (testo.equals(""))
      return;
    ArrayList<DaoMutableTreeNode> trovati = new ArrayList<DaoMutableTreeNode>();
    Enumeration<?> en = ((DaoMutableTreeNode) treeMenu.getModel().getRoot()).depthFirstEnumeration();
    while (en.hasMoreElements()) {
      DaoMutableTreeNode n = (DaoMutableTreeNode) en.nextElement();
      if (!n.getValue().equals("") && n.toString().toLowerCase().contains(testo))
        trovati.add(n);
    }
    if (trovati.isEmpty()) {
      showMessage("Nessun programma trovato.", 1, true, false);
      return;
    }
    int sel = 0;
    if (trovati.size() > 1) {
      String[] lista = new String[trovati.size()];
      for (int z = 0; z < lista.length; z++)
        lista[z] = trovati.get(z).toString();
      DaoCercaProgramma cp = new DaoCercaProgramma();
      cp.setListaTrovati(lista);
      desktopPane.add(cp);
      cp.setVisible(true); // modale
      sel = cp.getSelected();
    }
    if (sel >= 0)
      launchClass(desktopPane, trovati.get(sel).getValue());
  }

  /**
   * Carica i pulsanti di accesso rapido dell'utente (SYS_SHORT)
   */
  private void caricaBarraRapida() {
    pnlRapidi.removeAll();
    DaoQuery dq = new DaoQuery(getConnection(), "SELECT SS_NUM, SS_CLASS, SS_DESCR FROM SYS_SHORT WHERE SS_IDUSER = ? ORDER BY SS_NUM");
    dq.addParameter(1, p_username);
    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++) {
      final ShortButton sb = new ShortButton();
      sb.className = testo(dl.getValue(z, 1));
      sb.caption = testo(dl.getValue(z, 2));
      JButton but = new JButton(sb.caption);
      but.setToolTipText(sb.className);
      but.addActionListener(e -> launchClass(desktopPane, sb.className));
      pnlRapidi.add(but);
    }
    pnlRapidi.revalidate();
    pnlRapidi.repaint();
  }

  /**
   * Aggiunge un pulsante di accesso rapido (proposto dalla voce di menu selezionata)
   */
  private void aggiungiPulsanteRapido() {
    ShortEdit se = new ShortEdit();
    Object nodo = treeMenu.getLastSelectedPathComponent();
    if (nodo instanceof DaoMutableTreeNode && !((DaoMutableTreeNode) nodo).getValue().equals("")) {
      se.setCaption(nodo.toString());
      se.setClassName(((DaoMutableTreeNode) nodo).getValue());
    }
    desktopPane.add(se);
    se.setVisible(true); // modale
    if (se.getClassName().trim().equals(""))
      return;
    DaoQuery dq = new DaoQuery(getConnection(), "SELECT MAX(SS_NUM) FROM SYS_SHORT WHERE SS_IDUSER = ? ");
    dq.addParameter(1, p_username);
    long num = dq.getCountFromQuery() + 1;
    DaoQueryDML ins = new DaoQueryDML(getConnection(), "SYS_SHORT");
    ins.addField(new FieldValue("SS_IDUSER", Types.VARCHAR, p_username));
    ins.addField(new FieldValue("SS_NUM", Types.INTEGER, Integer.valueOf((int) num)));
    ins.addField(new FieldValue("SS_CLASS", Types.VARCHAR, se.getClassName().trim()));
    ins.addField(new FieldValue("SS_DESCR", Types.VARCHAR, se.getCaption().trim()));
    ins.executeInsert();
    caricaBarraRapida();
  }

  /**
   * Registra una finestra aperta
   *
   * @param title titolo
   * @param container finestra
   */
  public void addWindow(String title, Container container) {
    removeWindow(title);
    p_finestre.add(new OpenWindow(title, container));
  }

  /**
   * Toglie una finestra dall'elenco delle finestre aperte
   *
   * @param title titolo
   */
  public void removeWindow(String title) {
    p_finestre.removeIf(w -> w.getTitle().equals(title));
  }

  /**
   * Ricostruisce il menu delle finestre aperte
   */
  private void aggiornaMenuFinestre() {
    mnuFinestre.removeAll();
    // finestre chiuse (una finestra interna ridotta a icona non e' visualizzabile ma resta aperta)
    p_finestre.removeIf(w -> w.getContainer() instanceof JInternalFrame
        ? ((JInternalFrame) w.getContainer()).isClosed() : !w.getContainer().isDisplayable());
    for (OpenWindow w : p_finestre) {
      JMenuItem item = new JMenuItem(w.getTitle());
      item.addActionListener(e -> {
        Container c = w.getContainer();
        if (c instanceof JInternalFrame) {
          try {
            ((JInternalFrame) c).setIcon(false);
            ((JInternalFrame) c).setSelected(true);
          } catch (java.beans.PropertyVetoException ex) {
            // finestra che rifiuta la selezione
          }
          ((JInternalFrame) c).toFront();
        } else if (c instanceof Window) {
          ((Window) c).toFront();
        }
      });
      mnuFinestre.add(item);
    }
  }

  /**
   * Messaggio a scomparsa nel desktop
   *
   * @param message testo
   * @param messageIcon 0 nessuna, 1 avviso, 2 errore, 3 informazione
   * @param autoClose chiusura automatica dopo 5 secondi
   * @param beep segnale acustico
   */
  public void showMessage(final String message, final int messageIcon, final boolean autoClose, final boolean beep) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> showMessage(message, messageIcon, autoClose, beep));
      return;
    }
    final MsgPanel mp = new MsgPanel(DaoString.getNotNullString(message), autoClose, messageIcon, beep);
    if (mp.getPanel() == null)
      return; // uguale al messaggio precedente
    mp.getCloseButton().addActionListener(e -> mp.close());
    if (autoClose) {
      Timer t = new Timer(5000, e -> mp.close());
      t.setRepeats(false);
      t.start();
    }
  }

  public void showMessage(String message, int messageIcon, boolean autoClose) {
    showMessage(message, messageIcon, autoClose, false);
  }

  public void showMessage(String message, int messageIcon) {
    showMessage(message, messageIcon, true, false);
  }

  /**
   * Aggiunge una barra di avanzamento alla finestra dei processi
   *
   * @return identificativo della barra
   */
  public int progressBarAdd(String text, int min, int max) {
    if (p_progress == null) {
      p_progress = new DaoProgressFrame();
      desktopPane.add(p_progress);
      p_progress.setLocation(Math.max(0, desktopPane.getWidth() - p_progress.getWidth() - 10),
          Math.max(0, desktopPane.getHeight() - p_progress.getHeight() - 10));
    }
    int id = p_progress.progressBarAdd(text, min, max);
    p_progress.setVisible(true);
    return id;
  }

  public void progressBarValue(int idx, int value) {
    if (p_progress != null)
      p_progress.progressBarValue(idx, value);
  }

  public void progressBarComplete(int idx) {
    if (p_progress != null)
      p_progress.progressBarComplete(idx);
  }

  public void progressBarClose(int idx) {
    if (p_progress != null)
      p_progress.progressBarClose(idx);
  }

  /**
   * Standard error: true = quello originale (console), false = file di log errori
   *
   * @param standard true per lo standard error originale
   */
  public void setStandardError(boolean standard) {
    p_erroreStandard = standard;
    if (standard) {
      System.setErr(ERR_STANDARD);
      return;
    }
    try {
      if (p_errStream == null)
        p_errStream = new PrintStream(new FileOutputStream(p_errorLogFile, true), true);
      System.setErr(p_errStream);
    } catch (IOException ex) {
      p_log.error(ex.getMessage(), ex);
    }
  }

  public File getErrorLogFile() {
    return p_errorLogFile;
  }

  /**
   * Cambia il file di log errori (se lo standard error e' rediretto lo segue)
   */
  public void setErrorLogFile(File errorLogFile) {
    p_errorLogFile = errorLogFile;
    PrintStream vecchio = p_errStream;
    p_errStream = null;
    if (!p_erroreStandard)
      setStandardError(false);
    if (vecchio != null)
      vecchio.close();
  }

  public File getTempFile() {
    return getTempFile("dao", "tmp");
  }

  public File getTempFile(String extension) {
    return getTempFile("dao", extension);
  }

  /**
   * File temporaneo cancellato all'uscita
   *
   * @param prefix prefisso del nome
   * @param extension estensione
   */
  public File getTempFile(String prefix, String extension) {
    try {
      File f = File.createTempFile(DaoString.getNotNullString(prefix) + "___".substring(Math.min(3, DaoString.getNotNullString(prefix).length())), "." + extension);
      f.deleteOnExit();
      return f;
    } catch (IOException ex) {
      throw new UncheckedIOException(ex);
    }
  }

  /**
   * File con nome fisso nella cartella temporanea
   */
  public File getTempFileFixedName(String fileName) {
    return new File(System.getProperty("java.io.tmpdir"), fileName);
  }

  /**
   * Apre un file con il programma associato dal sistema
   */
  public void openFile(File file, Logger log) {
    try {
      Desktop.getDesktop().open(file);
    } catch (Exception ex) {
      (log != null ? log : p_log).error(ex.getMessage(), ex);
      showMessage("Impossibile aprire " + file.getName() + ". " + ex.getMessage(), 2, false, true);
    }
  }

  /**
   * Apre la pagina della guida (URL della guida + "/" + codice)
   *
   * @param helpId codice pagina (0 = indice)
   * @param title titolo della finestra che chiede la guida
   */
  public static void openHelp(int helpId, String title) {
    String url = DaoSingletonObjectProvider.getUrlHelp();
    DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
    if (url.equals("")) {
      if (mf != null)
        mf.showMessage("Guida non disponibile: URL della guida non impostato.", 1, true, false);
      return;
    }
    try {
      DaoMultiplatformBrowser.openBrowser(helpId == 0 ? url : url + "/" + helpId);
    } catch (Exception ex) {
      if (mf != null)
        mf.showMessage("Errore apertura guida " + DaoString.getNotNullString(title) + ". " + ex.getMessage(), 2, false, true);
    }
  }

  public static boolean isMacOsX() {
    return System.getProperty("os.name", "").toLowerCase().startsWith("mac os x");
  }

  /**
   * @return data di lavoro per le abbreviazioni delle date
   */
  public Date getSystemDate() {
    return new Date();
  }

  public String getUsername() {
    return p_username;
  }

  public long getUserUid() {
    return p_userUid;
  }

  /**
   * @return numero di sessioni aperte (SYS_LOG_USER)
   */
  public int getLoggedUserCount() {
    return (int) new DaoQuery(getConnection(), "SELECT COUNT(*) FROM SYS_LOG_USER").getCountFromQuery();
  }

  /**
   * Chiude la sessione in SYS_LOG_USER
   */
  public void logoff_user() {
    DaoQuery dq = new DaoQuery(getConnection(), "DELETE FROM SYS_LOG_USER WHERE LU_USER = ? AND LU_UID = ? ");
    dq.addParameter(1, p_username);
    dq.addParameter(2, p_userUid);
    dq.executeUpdate();
    dq.close();
  }

  /**
   * Uscita dal programma: chiude la sessione, gli schedulatori e il pool
   */
  public void quit() {
    try {
      logoff_user();
    } catch (Exception ex) {
      p_log.error(ex.getMessage(), ex);
    }
    for (DaoCronScheduler cron : DaoSingletonObjectProvider.getCronJobs())
      cron.stop();
    if (p_poolUsato)
      DatabaseManager.shutdown();
    dispose();
    System.exit(0);
  }

  public String getSetupFilter() {
    return p_setupFilter;
  }

  public Connection getConnection() {
    return p_daoConnect == null ? null : p_daoConnect.getConnection();
  }

  /**
   * @return nuova connessione dal pool (DatabaseManager)
   */
  public Connection getNewConnection() {
    try {
      p_poolUsato = true;
      return DatabaseManager.getConnection();
    } catch (SQLException ex) {
      p_log.error(ex.getMessage(), ex);
      showMessage("Errore su connessione. " + ex.getMessage(), 2, false, true);
      return null;
    }
  }

  public void setConnection(Connection connection) {
    p_daoConnect.setConnection(connection);
    DaoSingletonObjectProvider.setConnection(connection);
  }

  public DaoConnect getDaoConnect() {
    return p_daoConnect;
  }

  public int getTipoFonte() {
    if (p_daoConnect != null)
      return p_daoConnect.getTipoFonte();
    return Integer.parseInt(p_impostazioni.getProperty(IMP_TIPO_FONTE, "11").trim());
  }

  public String getSchema() {
    return p_daoConnect == null ? "" : p_daoConnect.getSchema();
  }

  public String getCatalog() {
    return p_daoConnect == null ? "" : p_daoConnect.getCatalog();
  }

  /**
   * Crea le viste dell'applicazione sulla connessione indicata
   */
  public void createAllView(Connection connection) {
    for (String vista : p_viste.keySet()) {
      try (Statement st = connection.createStatement()) {
        st.executeUpdate("CREATE VIEW " + vista + " AS " + p_viste.get(vista));
      } catch (SQLException ex) {
        p_log.error(vista + ": " + ex.getMessage());
      }
    }
  }

  /**
   * Elimina le viste dell'applicazione (prima delle modifiche alle tabelle)
   */
  public void dropAllView() {
    for (String vista : p_viste.keySet()) {
      try (Statement st = getConnection().createStatement()) {
        st.executeUpdate("DROP VIEW " + vista);
      } catch (SQLException ex) {
        p_log.debug(vista + ": " + ex.getMessage());
      }
    }
  }

  /**
   * @return utility non ancora eseguite (numero maggiore di SYS_UTL.UL_ID) -> classe
   */
  public Hashtable<Integer, String> getUtilityHashtable() {
    long ultima = new DaoQuery(getConnection(), "SELECT MAX(UL_ID) FROM SYS_UTL").getCountFromQuery();
    Hashtable<Integer, String> result = new Hashtable<Integer, String>();
    for (Integer num : p_utility.keySet())
      if (num > ultima)
        result.put(num, p_utility.get(num));
    return result;
  }

  /**
   * Carica gli script attivi sui campi (SYS_SCRIPT_FLD)
   */
  public void loadFieldScript() {
    p_fieldScript.clear();
    DaoList dl = new DaoQuery(getConnection(), "SELECT SF_TABLE_FIELD, SF_SCRIPT FROM SYS_SCRIPT_FLD WHERE SF_ATTIVO = 'S' ").getDaoList();
    for (int z = 0; z < dl.size(); z++)
      p_fieldScript.put(testo(dl.getValue(z, 0)).toUpperCase(), DaoString.getNotNullString(dl.getValue(z, 1)));
  }

  /**
   * @return script del campo (tabella.campo) o null
   */
  public String getFieldScript(String table, String field) {
    return p_fieldScript.get((DaoString.getNotNullString(table) + "." + DaoString.getNotNullString(field)).trim().toUpperCase());
  }

  /**
   * ScriptEngine JavaScript con il frame come <code>mainFrame</code>; le classi
   * si usano con il nome breve (DaoScriptImports / DaoScriptClassIndex).
   */
  public ScriptEngine buildScriptEngine() {
    ScriptEngine se = new NashornScriptEngineFactory().getScriptEngine();
    se.put("mainFrame", this);
    se.setBindings(new SimpleBindings() {
      @Override
      public boolean containsKey(Object key) {
        return super.containsKey(key) || classeScript(key) != null;
      }

      @Override
      public Object get(Object key) {
        if (!super.containsKey(key)) {
          Object c = classeScript(key);
          if (c != null)
            put((String) key, c);
        }
        return super.get(key);
      }
    }, ScriptContext.GLOBAL_SCOPE);
    return se;
  }

  /**
   * Classe Java per un nome breve usato negli script
   */
  private static Object classeScript(Object nome) {
    String classe = nome instanceof String ? DaoScriptClassIndex.resolve((String) nome) : null;
    if (classe == null)
      return null;
    try {
      return StaticClass.forClass(Class.forName(classe));
    } catch (ClassNotFoundException | LinkageError ex) {
      return null;
    }
  }

  public DaoLK getLK() {
    return LK;
  }

  public JDesktopPane getDesktopPane() {
    return desktopPane;
  }

  /**
   * Avviso all'utente (o nel log se non interattivo)
   */
  private void avviso(String msg, boolean interattivo) {
    p_log.warn(msg);
    if (interattivo)
      JOptionPane.showMessageDialog(null, msg, "Accesso", JOptionPane.WARNING_MESSAGE);
  }

  private static String testo(Object o) {
    return DaoString.getNotNullString(o).trim();
  }

  private static int intero(String s, int def) {
    try {
      return Integer.parseInt(DaoString.getNotNullString(s).trim());
    } catch (NumberFormatException ex) {
      return def;
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    jToolBar1 = new javax.swing.JToolBar();
    lblCerca = new javax.swing.JLabel();
    txtCerca = new javax.swing.JTextField();
    pnlRapidi = new javax.swing.JPanel();
    cmdAggiungiRapido = new javax.swing.JButton();
    jSplitPane1 = new javax.swing.JSplitPane();
    jScrollPane1 = new javax.swing.JScrollPane();
    treeMenu = new javax.swing.JTree();
    desktopPane = new DaoDesktopPane();
    jMenuBar1 = new javax.swing.JMenuBar();
    mnuFile = new javax.swing.JMenu();
    mnuEsci = new javax.swing.JMenuItem();
    mnuFinestre = new javax.swing.JMenu();

    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("DAO");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    jToolBar1.setFloatable(false);

    lblCerca.setText("Cerca programma ");
    jToolBar1.add(lblCerca);

    txtCerca.setColumns(15);
    txtCerca.setMaximumSize(new java.awt.Dimension(180, 26));
    txtCerca.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cercaProgramma();
      }
    });
    jToolBar1.add(txtCerca);
    jToolBar1.addSeparator();

    pnlRapidi.setOpaque(false);
    pnlRapidi.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
    jToolBar1.add(pnlRapidi);

    cmdAggiungiRapido.setText("+");
    cmdAggiungiRapido.setToolTipText("Aggiungi procedura a barra accesso rapido");
    cmdAggiungiRapido.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        aggiungiPulsanteRapido();
      }
    });
    jToolBar1.add(cmdAggiungiRapido);

    getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

    treeMenu.setModel(new DefaultTreeModel(new DaoMutableTreeNode("Menu", "")));
    treeMenu.setRootVisible(false);
    treeMenu.setShowsRootHandles(true);
    treeMenu.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2)
          avviaNodoSelezionato();
      }
    });
    treeMenu.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
          avviaNodoSelezionato();
      }
    });
    jScrollPane1.setViewportView(treeMenu);

    jSplitPane1.setLeftComponent(jScrollPane1);
    jSplitPane1.setRightComponent(desktopPane);
    jSplitPane1.setDividerLocation(250);
    jSplitPane1.setOneTouchExpandable(true);

    getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

    mnuFile.setText("File");

    mnuEsci.setText("Esci");
    mnuEsci.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        formWindowClosing(null);
      }
    });
    mnuFile.add(mnuEsci);

    jMenuBar1.add(mnuFile);

    mnuFinestre.setText("Finestre");
    mnuFinestre.addMenuListener(new javax.swing.event.MenuListener() {
      public void menuSelected(javax.swing.event.MenuEvent evt) {
        aggiornaMenuFinestre();
      }

      public void menuDeselected(javax.swing.event.MenuEvent evt) {
      }

      public void menuCanceled(javax.swing.event.MenuEvent evt) {
      }
    });
    jMenuBar1.add(mnuFinestre);

    setJMenuBar(jMenuBar1);

    setSize(new java.awt.Dimension(1024, 700));
    setLocationRelativeTo(null);
  }// </editor-fold>//GEN-END:initComponents

  private void formWindowClosing(java.awt.event.WindowEvent evt) {
    if (JOptionPane.showConfirmDialog(this, "Confermi uscita?", "Domanda",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
      quit();
  }

  // Variables declaration - do not modify
  private javax.swing.JButton cmdAggiungiRapido;
  private DaoDesktopPane desktopPane;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSplitPane jSplitPane1;
  private javax.swing.JToolBar jToolBar1;
  private javax.swing.JLabel lblCerca;
  private javax.swing.JMenuItem mnuEsci;
  private javax.swing.JMenu mnuFile;
  private javax.swing.JMenu mnuFinestre;
  private javax.swing.JPanel pnlRapidi;
  private javax.swing.JTree treeMenu;
  private javax.swing.JTextField txtCerca;
  // End of variables declaration
}
