package it.dao.util;

import it.dao.AmbienteTest;
import it.dao.beans.DaoPane;
import it.dao.frame.DaoJMainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Supporto comune ai test degli strumenti database (nessun test qui: classe astratta).
 * Avvio del programma (Derby embedded o PostgreSQL), apertura delle maschere come
 * dal menu, accesso ai loro componenti, risposta ai JOptionPane e ai JFileChooser
 * modali, fotografia dello schermo.
 * <p>
 * PostgreSQL: indirizzo letto dalle proprieta' di sistema dao.pg.host, dao.pg.port,
 * dao.pg.db, dao.pg.user, dao.pg.password o dalle variabili d'ambiente DAO_PG_HOST,
 * DAO_PG_PORT, DAO_PG_DB, DAO_PG_USER, DAO_PG_PASSWORD (vedi .ci/postgres.sh).
 */
public abstract class StrumentiSupportoTest {

  /** Avvia il programma su un database Derby nuovo e mostra il main frame */
  public static DaoJMainFrame avvia(String database) throws Exception {
    return edt(() -> {
      DaoJMainFrame mf = AmbienteTest.avviaNuovo(database);
      mf.setVisible(true);
      return mf;
    });
  }

  /** Impostazione PostgreSQL (proprieta' di sistema o variabile d'ambiente), "" se assente */
  public static String pg(String nome) {
    String v = System.getProperty("dao.pg." + nome);
    if (v == null)
      v = System.getenv("DAO_PG_" + nome.toUpperCase());
    return v == null ? "" : v.trim();
  }

  /** true se e' indicato un server PostgreSQL per i test */
  public static boolean pgDisponibile() {
    return !pg("host").equals("");
  }

  /** host:porta del server PostgreSQL */
  public static String pgServer() {
    return pg("host") + ":" + (pg("port").equals("") ? "5432" : pg("port"));
  }

  /**
   * Crea (o ricrea) un database PostgreSQL con lo schema app
   */
  public static void pgNuovoDatabase(String database) throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + pgServer() + "/" + pg("db"), pg("user"), pg("password"));
        Statement st = c.createStatement()) {
      st.executeUpdate("DROP DATABASE IF EXISTS " + database + " WITH (FORCE)");
      st.executeUpdate("CREATE DATABASE " + database);
    }
    try (Connection c = pgConnessione(database); Statement st = c.createStatement()) {
      st.executeUpdate("CREATE SCHEMA app");
    }
  }

  /** Connessione diretta a un database PostgreSQL dei test */
  public static Connection pgConnessione(String database) throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://" + pgServer() + "/" + database, pg("user"), pg("password"));
  }

  /** Avvia il programma su un database PostgreSQL nuovo (tipo fonte 14) */
  public static DaoJMainFrame avviaPostgres(String database) throws Exception {
    pgNuovoDatabase(database);
    Properties imp = AmbienteTest.impostazioni(database);
    imp.setProperty(DaoJMainFrame.IMP_TIPO_FONTE, "14");
    imp.setProperty(DaoJMainFrame.IMP_SERVER, pgServer());
    imp.setProperty(DaoJMainFrame.IMP_USER, pg("user"));
    imp.setProperty(DaoJMainFrame.IMP_PASSWORD, pg("password"));
    return edt(() -> {
      DaoJMainFrame mf = DaoJMainFrame.avvia(imp, "admin", "admin", false);
      if (mf == null)
        throw new IllegalStateException("avvio su PostgreSQL non riuscito");
      mf.setVisible(true);
      return mf;
    });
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

  /** Esegue sul thread Swing */
  public static void esegui(Runnable r) throws Exception {
    edt(() -> {
      r.run();
      return null;
    });
  }

  /** Attende una condizione valutata sul thread Swing */
  public static void attendi(BooleanSupplier cond, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < fine) {
      if (edt(() -> cond.getAsBoolean()))
        return;
      Thread.sleep(100);
    }
    throw new AssertionError("condizione non verificata entro " + ms + " ms");
  }

  /**
   * Apre un programma come la voce di menu (launchClass, senza attendere: i dialog
   * sono modali) e ne restituisce la finestra, dopo il caricamento della maschera.
   */
  public static Container apri(DaoJMainFrame mf, String classe) throws Exception {
    SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), classe));
    Container[] f = new Container[1];
    attendi(() -> (f[0] = finestra(mf, classe)) != null, 15000);
    // maschera caricata (evento Load al primo disegno)
    DaoPane pane = edt(() -> cerca(f[0], DaoPane.class));
    if (pane != null)
      attendi(() -> {
        try {
          return (Boolean) campo(pane, "p_componentloaded");
        } catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
      }, 15000);
    Thread.sleep(500);
    esegui(() -> {
    });
    return f[0];
  }

  /** Finestra visibile (interna o dialog) della classe indicata, null se non c'e' */
  public static Container finestra(DaoJMainFrame mf, String classe) {
    for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
      if (f.getClass().getName().equals(classe) && f.isVisible())
        return f;
    for (Window w : Window.getWindows())
      if (w.getClass().getName().equals(classe) && w.isShowing())
        return w;
    return null;
  }

  /** Campo (anche privato) di un oggetto: componenti delle maschere */
  @SuppressWarnings("unchecked")
  public static <T> T campo(Object o, String nome) throws Exception {
    Class<?> c = o.getClass();
    while (c != null) {
      try {
        Field f = c.getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(o);
      } catch (NoSuchFieldException ex) {
        c = c.getSuperclass();
      }
    }
    throw new NoSuchFieldException(nome);
  }

  /** Chiama un metodo senza argomenti (anche privato) di una maschera */
  public static Object chiama(Object o, String nome) throws Exception {
    Method m = o.getClass().getDeclaredMethod(nome);
    m.setAccessible(true);
    return m.invoke(o);
  }

  /** Primo componente del tipo indicato */
  public static <T> T cerca(Container c, Class<T> tipo) {
    for (Component comp : c.getComponents()) {
      if (tipo.isInstance(comp))
        return tipo.cast(comp);
      if (comp instanceof Container) {
        T t = cerca((Container) comp, tipo);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** JOptionPane aperto (dialog o interno), null se non c'e' */
  public static JOptionPane optionPane() {
    for (Window w : Window.getWindows()) {
      if (w.isShowing()) {
        JOptionPane op = cerca(w, JOptionPane.class);
        if (op != null)
          return op;
      }
    }
    return null;
  }

  /**
   * Da un thread a parte chiude il primo JOptionPane che appare entro ms con
   * l'opzione indicata. Il thread restituito termina quando lo ha chiuso.
   */
  public static Thread rispondi(Object opzione, long ms) {
    Thread t = new Thread(() -> {
      long fine = System.currentTimeMillis() + ms;
      try {
        while (System.currentTimeMillis() < fine) {
          JOptionPane[] op = new JOptionPane[1];
          SwingUtilities.invokeAndWait(() -> op[0] = optionPane());
          if (op[0] != null) {
            SwingUtilities.invokeAndWait(() -> op[0].setValue(opzione));
            return;
          }
          Thread.sleep(100);
        }
      } catch (Exception ex) {
        // nessuna risposta
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  /**
   * Da un thread a parte sceglie il file indicato nel primo JFileChooser che appare
   * entro ms (approva la selezione come il pulsante Apri/Salva).
   */
  public static Thread scegliFile(File file, long ms) {
    Thread t = new Thread(() -> {
      long fine = System.currentTimeMillis() + ms;
      try {
        while (System.currentTimeMillis() < fine) {
          JFileChooser[] fc = new JFileChooser[1];
          SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
              if (w.isShowing() && fc[0] == null)
                fc[0] = cerca(w, JFileChooser.class);
          });
          if (fc[0] != null) {
            SwingUtilities.invokeAndWait(() -> {
              fc[0].setSelectedFile(file);
              fc[0].approveSelection();
            });
            return;
          }
          Thread.sleep(100);
        }
      } catch (Exception ex) {
        // nessuna scelta
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  /** Fotografia della finestra indicata in &lt;cartella di lavoro&gt;/foto/nome.png */
  public static void foto(Component finestra, String nome) throws Exception {
    Rectangle r = edt(() -> new Rectangle(finestra.getLocationOnScreen(), finestra.getSize()));
    File dir = new File(System.getProperty("user.dir"), "foto");
    dir.mkdirs();
    ImageIO.write(new Robot().createScreenCapture(r), "png", new File(dir, nome + ".png"));
  }
}
