package it.dao.report;

import it.dao.AmbienteTest;
import it.dao.beans.DaoJList;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.io.FileUtils;

/**
 * Strumenti dei test delle stampe: thread Swing, attese, ricerca dei
 * componenti, scelta del file nel JFileChooser modale, risposta ai
 * JOptionPane, fotografia dello schermo.
 */
public final class StampaUi {

  private StampaUi() {
  }

  /** Codice della stampa di prova in SYS_REPORT_T / SYS_REPORT_C */
  public static final String REPORT = "ELENCO_ART";

  /** Layout della stampa di prova (SRC_FILE), relativo alla cartella di lavoro */
  public static final String LAYOUT = "report/elenco_articoli.jasper";

  /** Layout della seconda stampa: esiste solo se importato nel database */
  public static final String LAYOUT_ETICHETTE = "report/etichette.jasper";

  /** Avvia il programma su un database nuovo e mostra il main frame */
  public static DaoJMainFrame avvia(String database) throws Exception {
    return edt(() -> {
      DaoJMainFrame mf = AmbienteTest.avviaNuovo(database);
      mf.setVisible(true);
      return mf;
    });
  }

  /**
   * Stampa di prova come la installa il prodotto: jrxml e .jasper compilato in
   * report/, query in un file .sql, tabella di dati Derby e righe di
   * SYS_REPORT_T / SYS_REPORT_C (ditta 0001); righe di altre ditte, altri
   * utenti e disattivate che non devono essere proposte; una riga con la
   * query salvata [QUERY:ART].
   */
  public static void preparaStampa(Connection conn) throws Exception {
    File dir = new File(DaoSingletonObjectProvider.getWorkDir(), "report");
    dir.mkdirs();
    File jrxml = new File(dir, "elenco_articoli.jrxml");
    try (InputStream in = StampaUi.class.getResourceAsStream("elenco_articoli.jrxml")) {
      FileUtils.copyInputStreamToFile(in, jrxml);
    }
    JasperCompileManager.compileReportToFile(jrxml.getPath(), new File(dir, "elenco_articoli.jasper").getPath());
    // lo stesso layout con i campi per posizione, per le righe preparate dal programma
    String colonne = FileUtils.readFileToString(jrxml, "UTF-8").replace("CODICE", "COLUMN_1").replace("DESCRIZIONE", "COLUMN_2")
        .replace("PREZZO", "COLUMN_3");
    JasperCompileManager.compileReportToFile(DaoReportRepository.loadDesign(colonne), new File(dir, "elenco_colonne.jasper").getPath());
    FileUtils.writeStringToFile(new File(dir, "elenco_articoli.sql"),
        "SELECT CODICE, DESCRIZIONE, PREZZO\r\nFROM PROVA_ARTICOLI\r\nWHERE DITTA = [PAR:SYS_FILTER]\r\nORDER BY CODICE", "UTF-8");
    try (Statement st = conn.createStatement()) {
      st.executeUpdate("CREATE TABLE PROVA_ARTICOLI (DITTA VARCHAR(4), CODICE VARCHAR(10), DESCRIZIONE VARCHAR(50), PREZZO DECIMAL(10,2))");
      st.executeUpdate("INSERT INTO PROVA_ARTICOLI VALUES ('0001', 'A01', 'Vite a legno', 1.50), ('0001', 'A02', 'Bullone M8', 0.80),"
          + " ('0001', 'B01', 'Martello', 12.90), ('0002', 'C01', 'Articolo di altra ditta', 5.00)");
      st.executeUpdate("INSERT INTO SYS_QUERY (QR_ID, QR_DESCR, QR_XML1, QR_MANUAL) VALUES ('ART', 'Articoli B',"
          + " '<query><options manual=\"S\"/><sql>SELECT CODICE, DESCRIZIONE, PREZZO FROM PROVA_ARTICOLI WHERE CODICE LIKE ''B%''</sql></query>', 'S')");
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('" + REPORT + "', 'Elenco articoli')");
      riga(st, 1, "Elenco articoli", "0001", "", "S", "S", "report/elenco_articoli.sql");
      riga(st, 2, "Solo ditta 0002", "0002", "", "S", "N", "report/elenco_articoli.sql");
      riga(st, 3, "Solo utente mario", "", "mario", "S", "N", "report/elenco_articoli.sql");
      riga(st, 4, "Disattivata", "", "", "N", "N", "report/elenco_articoli.sql");
      riga(st, 5, "Da query salvata", "", "admin", "S", "N", "[QUERY:ART]");
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('ELENCO_DATI', 'Elenco articoli elaborato')");
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ELENCO_DATI', 1, 'Elenco elaborato', 'report/elenco_articoli.sql', 'report/elenco_colonne.jasper', 1, 'S', 'N', 'S')");
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ELENCO_DATI', 2, 'Query mancante', '[QUERY:NONE]', 'report/elenco_colonne.jasper', 1, 'S', 'N', 'N')");
      // seconda stampa, per l'importazione di un layout nel database
      st.executeUpdate("INSERT INTO SYS_REPORT_T (SRT_ID, SRT_DESCRIZIONE) VALUES ('ETICHETTE', 'Etichette articoli')");
      st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_SQL, SRC_FILE, SRC_COPIE, SRC_ABILITATA, SRC_PERSONAL,"
          + " SRC_DEFAULT) VALUES ('ETICHETTE', 1, 'Etichette', 'report/elenco_articoli.sql', '" + LAYOUT_ETICHETTE + "', 1, 'S', 'N', 'S')");
    }
  }

  private static void riga(Statement st, int prog, String descr, String ditta, String utente, String attiva, String def, String sql)
      throws Exception {
    st.executeUpdate("INSERT INTO SYS_REPORT_C (SRC_ID, SRC_PROG, SRC_DESCRIZIONE, SRC_FILTER, SRC_USER, SRC_SQL, SRC_FILE, SRC_COPIE,"
        + " SRC_ABILITATA, SRC_PERSONAL, SRC_DEFAULT) VALUES ('" + REPORT + "', " + prog + ", '" + descr + "', '" + ditta + "', '"
        + utente + "', '" + sql + "', '" + LAYOUT + "', 1, '" + attiva + "', 'N', '" + def + "')");
  }

  /** Apre la finestra di scelta della stampa e la restituisce quando l'elenco e' caricato */
  public static DaoReportDialog apriDialogo(DaoJMainFrame mf, DaoReport rep) throws Exception {
    p_stampa = lancia(() -> rep.showPrintDialog());
    attendi(() -> {
      DaoReportDialog d = finestra(mf.getDesktopPane(), DaoReportDialog.class);
      return d != null && cerca(d.getContentPane(), DaoJList.class).getModel().getSize() > 0;
    }, 10000);
    return finestra(mf.getDesktopPane(), DaoReportDialog.class);
  }

  /** Stampa in corso aperta con apriDialogo */
  private static Azione p_stampa;

  /** Clic sul pulsante della finestra di stampa; attende la fine della stampa */
  public static void scegli(DaoReportDialog d, String pulsante) throws Exception {
    edt(() -> {
      pulsante(d.getContentPane(), pulsante).doClick();
      return null;
    });
    attendiFine(p_stampa);
  }

  /** Azione lanciata sul thread Swing */
  public static final class Azione {
    private volatile boolean p_fine;
    private volatile Throwable p_errore;
  }

  /** Lancia l'azione sul thread Swing (come il pulsante di una schermata) */
  public static Azione lancia(Runnable azione) {
    Azione a = new Azione();
    SwingUtilities.invokeLater(() -> {
      try {
        azione.run();
      } catch (Throwable t) {
        a.p_errore = t;
      } finally {
        a.p_fine = true;
      }
    });
    return a;
  }

  /** Esegue sul thread Swing e ne attende la fine */
  public static void esegui(Runnable azione) throws Exception {
    attendiFine(lancia(azione));
  }

  /**
   * Esegue sul thread Swing, chiude il messaggio (JOptionPane) che l'azione
   * mostra, ne attende la fine e restituisce il messaggio (null se nessuno).
   */
  public static String eseguiConMessaggio(Runnable azione) throws Exception {
    return attendiFine(lancia(azione), true);
  }

  /**
   * Attende la fine dell'azione; un messaggio in un JOptionPane fa fallire il
   * test.
   */
  public static void attendiFine(Azione a) throws Exception {
    attendiFine(a, false);
  }

  private static String attendiFine(Azione a, boolean messaggioAtteso) throws Exception {
    String[] msg = new String[1];
    attendi(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          JOptionPane op = cerca(((JDialog) w).getContentPane(), JOptionPane.class);
          if (op != null && msg[0] == null) {
            msg[0] = String.valueOf(op.getMessage());
            op.setValue(JOptionPane.OK_OPTION);
            return !messaggioAtteso;
          }
        }
      return a.p_fine;
    }, 60000);
    if (msg[0] != null && !messaggioAtteso)
      throw new AssertionError("messaggio: " + msg[0]);
    if (a.p_errore instanceof AssertionError)
      throw (AssertionError) a.p_errore;
    if (a.p_errore != null)
      throw new AssertionError(a.p_errore);
    return msg[0];
  }

  /** Esegue sul thread Swing e restituisce il risultato */
  public static <T> T edt(Callable<T> c) throws Exception {
    Object[] r = new Object[1];
    Exception[] ex = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        r[0] = c.call();
      } catch (Exception e) {
        ex[0] = e;
      }
    });
    if (ex[0] != null)
      throw ex[0];
    @SuppressWarnings("unchecked")
    T t = (T) r[0];
    return t;
  }

  /** Attende una condizione valutata sul thread Swing */
  public static void attendi(BooleanSupplier cond, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < fine) {
      if (edt(() -> cond.getAsBoolean()))
        return;
      Thread.sleep(100);
    }
    throw new AssertionError("condizione non verificata in " + ms + " ms");
  }

  /** Lascia lavorare il thread Swing */
  public static void pausa() throws Exception {
    Thread.sleep(300);
    edt(() -> null);
  }

  /** Primo componente della classe indicata nel contenitore */
  public static <T> T cerca(Container c, Class<T> cls) {
    for (Component x : c.getComponents()) {
      if (cls.isInstance(x))
        return cls.cast(x);
      if (x instanceof Container) {
        T t = cerca((Container) x, cls);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** Pulsante (anche voce di menu) con il testo indicato */
  public static AbstractButton pulsante(Container c, String testo) {
    for (Component x : c.getComponents()) {
      if (x instanceof AbstractButton && testo.equals(((AbstractButton) x).getText()))
        return (AbstractButton) x;
      if (x instanceof javax.swing.JMenu)
        for (Component v : ((javax.swing.JMenu) x).getMenuComponents())
          if (v instanceof AbstractButton && testo.equals(((AbstractButton) v).getText()))
            return (AbstractButton) v;
      if (x instanceof Container) {
        AbstractButton t = pulsante((Container) x, testo);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** Finestra interna della classe indicata aperta sul desktop */
  public static <T extends JInternalFrame> T finestra(javax.swing.JDesktopPane desk, Class<T> cls) {
    for (JInternalFrame f : desk.getAllFrames())
      if (cls.isInstance(f) && f.isVisible())
        return cls.cast(f);
    return null;
  }

  /**
   * In un thread a parte: attende il JFileChooser modale e lo conferma sul
   * file indicato, come farebbe l'utente.
   */
  public static Thread scegliFile(File file) {
    Thread t = new Thread(() -> {
      try {
        JFileChooser[] fc = new JFileChooser[1];
        attendi(() -> {
          for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
              fc[0] = cerca(((JDialog) w).getContentPane(), JFileChooser.class);
          return fc[0] != null;
        }, 20000);
        SwingUtilities.invokeLater(() -> {
          fc[0].setSelectedFile(file);
          fc[0].approveSelection();
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    });
    t.start();
    return t;
  }

  /**
   * In un thread a parte: attende un JOptionPane (finestra o interno), ne
   * annota il messaggio e lo chiude con la risposta indicata.
   */
  public static Thread rispondi(Object risposta, String[] messaggio) {
    Thread t = new Thread(() -> {
      try {
        JOptionPane[] op = new JOptionPane[1];
        attendi(() -> {
          for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog)
              op[0] = cerca(((JDialog) w).getContentPane(), JOptionPane.class);
          return op[0] != null;
        }, 20000);
        SwingUtilities.invokeLater(() -> {
          messaggio[0] = String.valueOf(op[0].getMessage());
          op[0].setValue(risposta);
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    });
    t.start();
    return t;
  }

  /** X del titolo "Elenco articoli" nella prima pagina stampata */
  public static int xTitolo(JasperPrint jp) {
    for (JRPrintElement el : jp.getPages().get(0).getElements())
      if (el instanceof JRPrintText && "Elenco articoli".equals(((JRPrintText) el).getFullText()))
        return el.getX();
    return -1;
  }

  /** Fotografia dello schermo in /tmp */
  public static void foto(String nome) throws Exception {
    Rectangle r = new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
    ImageIO.write(new Robot().createScreenCapture(r), "png", new File("/tmp", nome));
  }
}
