package it.dao;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoPane;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * UiTest - strumenti comuni ai test che usano il programma come un utente:
 * avvio, thread Swing con tempo massimo, apertura di una maschera come dal
 * menu, ricerca dei componenti, tasti, risposta ai JOptionPane e ai
 * JFileChooser modali, attese, fotografia dello schermo.
 */
public final class UiTest {

  /** Azione eseguita sul thread Swing o in un thread a parte */
  public interface Azione {
    void esegui() throws Exception;
  }

  /** Messaggi dei JOptionPane chiusi da {@link #rispondi} */
  private static final List<String> MESSAGGI = Collections.synchronizedList(new ArrayList<String>());

  private UiTest() {
  }

  /** Avvia il programma su un database nuovo e mostra il main frame */
  public static DaoJMainFrame avvia(String database) throws Exception {
    return edt(() -> {
      DaoJMainFrame mf = AmbienteTest.avviaNuovo(database);
      mf.setVisible(true);
      return mf;
    });
  }

  /**
   * Esegue sul thread Swing e restituisce il risultato; se entro 60 secondi non
   * termina (un dialogo modale aperto per errore) il test fallisce con il
   * messaggio del dialogo.
   */
  public static <T> T edt(Callable<T> c) throws Exception {
    // On the Swing thread the callable runs directly: queueing it and then waiting for it from
    // that same thread would never return.
    return SwingUtilities.isEventDispatchThread() ? c.call() : fine(lancia(c));
  }

  /** Esegue sul thread Swing */
  public static void esegui(Azione a) throws Exception {
    edt(() -> {
      a.esegui();
      return null;
    });
  }

  /** Lancia sul thread Swing senza attendere (l'azione puo' aprire finestre modali) */
  public static <T> FutureTask<T> lancia(Callable<T> c) {
    FutureTask<T> ft = new FutureTask<T>(c);
    // invokeLater returns at once; if the task opens a modal dialog, the Swing thread keeps
    // dispatching events inside the dialog, so further edt calls still run.
    SwingUtilities.invokeLater(ft);
    return ft;
  }

  /** Attende al massimo 60 secondi la fine di un'azione lanciata; ne restituisce il risultato o l'errore */
  public static <T> T fine(Future<T> ft) throws Exception {
    try {
      return ft.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException ex) {
      // The cause is rethrown unwrapped, so an AssertionError inside the action fails the test
      // with its own message; a cause that is neither Error nor Exception keeps the
      // ExecutionException.
      if (ex.getCause() instanceof Error)
        throw (Error) ex.getCause();
      throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
    } catch (TimeoutException ex) {
      // This second task runs only if a modal dialog is pumping events; it closes the visible
      // JOptionPane so the blocked action can end. If it gives no answer within 10 seconds, the
      // TimeoutException from get escapes instead of the AssertionError.
      throw new AssertionError("thread Swing bloccato: " + lancia(() -> {
        JOptionPane op = cercaVisibile(JOptionPane.class);
        if (op == null)
          return "nessun dialogo";
        op.setValue(JOptionPane.CLOSED_OPTION);
        return String.valueOf(op.getMessage());
      }).get(10, TimeUnit.SECONDS));
    }
  }

  /** Esegue l'azione in un thread a parte (es. risposta a un dialogo modale); un errore lo termina */
  public static Thread aParte(Azione a) {
    Thread t = new Thread(() -> {
      try {
        a.esegui();
      } catch (Throwable ex) {
        // nessuna risposta
      }
    });
    // Daemon, so a thread still waiting for a dialog doesn't keep the JVM alive after the tests.
    t.setDaemon(true);
    t.start();
    return t;
  }

  /** Attende una condizione valutata sul thread Swing; fallisce dopo ms millisecondi */
  public static void attendi(Callable<Boolean> cond, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    // The condition is evaluated at least once, then polled every 100 ms; the real wait can exceed
    // ms by one poll and one evaluation.
    while (!edt(cond)) {
      if (System.currentTimeMillis() > fine)
        throw new AssertionError("condizione non verificata entro " + ms + " ms");
      Thread.sleep(100);
    }
  }

  /** Lascia lavorare il thread Swing (eventi accodati con invokeLater) */
  public static void pausa() throws Exception {
    Thread.sleep(300);
    // Returns only after the Swing thread has run the events queued before this empty task.
    edt(() -> null);
  }

  /**
   * Apre un programma come la voce di menu (launchClass, senza attendere: i
   * dialog sono modali) e ne restituisce la finestra pronta all'uso.
   */
  public static <T extends Container> T apri(DaoJMainFrame mf, String classe) throws Exception {
    // Windows of the class already open are recorded first, so the new one can be told apart from
    // them.
    List<Container> prima = edt(() -> finestre(mf, classe));
    // Queued rather than run through edt: launchClass may not return while a modal dialog is open.
    SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), classe));
    return nuovaFinestra(mf, classe, prima);
  }

  /**
   * Attende una finestra visibile della classe indicata che non e' in prima e
   * la restituisce dopo il caricamento della maschera (o se si e' gia' chiusa).
   */
  @SuppressWarnings("unchecked")
  public static <T extends Container> T nuovaFinestra(DaoJMainFrame mf, String classe, List<?> prima) throws Exception {
    Container[] f = new Container[1];
    // If several new windows match, the last one found is kept.
    attendi(() -> {
      for (Container c : finestre(mf, classe))
        if (!prima.contains(c))
          f[0] = c;
      return f[0] != null;
    }, 30000);
    // A window closed before loading finishes also ends the wait; otherwise the wait would run the
    // full 30 seconds.
    attendi(() -> pronta(f[0]) || !f[0].isVisible(), 30000);
    pausa();
    return (T) f[0];
  }

  /**
   * true se la maschera ha completato il primo disegno (evento Load) e
   * l'animazione di entrata, che sposta la finestra da un altro thread
   */
  private static boolean pronta(Container c) throws Exception {
    DaoPane dp = cerca(c, DaoPane.class);
    // Reads private DaoPane flags by reflection; a container without a DaoPane counts as ready at
    // once, and the animation flag matters only when animations are on.
    return dp == null || (Boolean) campo(dp, "p_componentloaded")
        && !(DaoSingletonObjectProvider.isAnimazioni() && (Boolean) campo(dp, "p_executeAnimation"));
  }

  /** Finestre visibili (interne o dialog) della classe indicata */
  private static List<Container> finestre(DaoJMainFrame mf, String classe) {
    List<Container> l = new ArrayList<Container>();
    // Class names must match exactly; subclasses of the given class are not returned.
    for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
      if (f.getClass().getName().equals(classe) && f.isVisible())
        l.add(f);
    for (Window w : Window.getWindows())
      if (w.getClass().getName().equals(classe) && w.isVisible())
        l.add(w);
    return l;
  }

  /** Prima finestra visibile (interna o dialog) della classe indicata, null se non c'e' */
  @SuppressWarnings("unchecked")
  public static <T extends Container> T finestra(DaoJMainFrame mf, String classe) {
    List<Container> l = finestre(mf, classe);
    return l.isEmpty() ? null : (T) l.get(0);
  }

  /** Tutti i componenti del tipo indicato contenuti in c (c compreso) */
  public static <T> List<T> tutti(Component c, Class<T> tipo) {
    List<T> l = new ArrayList<T>();
    // Depth-first, c before its children; items of a JMenu are not among its components, which is
    // why voce uses getMenuComponents.
    if (tipo.isInstance(c))
      l.add(tipo.cast(c));
    if (c instanceof Container)
      for (Component figlio : ((Container) c).getComponents())
        l.addAll(tutti(figlio, tipo));
    return l;
  }

  /** Primo componente del tipo indicato contenuto in c (c compreso) che soddisfa la condizione, null se non c'e' */
  public static <T> T cerca(Component c, Class<T> tipo, Predicate<T> cond) {
    for (T t : tutti(c, tipo))
      if (cond.test(t))
        return t;
    return null;
  }

  /** Primo componente del tipo indicato contenuto in c (c compreso), null se non c'e' */
  public static <T> T cerca(Component c, Class<T> tipo) {
    return cerca(c, tipo, t -> true);
  }

  /** Componente visibile del tipo indicato nelle finestre aperte (dialoghi e finestre interne) */
  public static <T extends Component> T cercaVisibile(Class<T> tipo) {
    for (Window w : Window.getWindows())
      if (w.isShowing()) {
        // Only windows and components currently on screen count, so hidden dialogs still listed by
        // Window.getWindows are skipped.
        T t = cerca(w, tipo, Component::isShowing);
        if (t != null)
          return t;
      }
    return null;
  }

  /** Pulsante con il testo indicato, null se non c'e' */
  public static AbstractButton pulsante(Container c, String testo) {
    return cerca(c, AbstractButton.class, b -> testo.equals(b.getText()));
  }

  /** Voce di un menu (JMenu) della finestra con il testo indicato */
  public static JMenuItem voce(Container c, String testo) {
    for (JMenu m : tutti(c, JMenu.class))
      for (Component v : m.getMenuComponents())
        if (v instanceof JMenuItem && testo.equals(((JMenuItem) v).getText()))
          return (JMenuItem) v;
    throw new AssertionError("voce non trovata: " + testo);
  }

  /** Campo (anche privato, anche di una superclasse) di un oggetto: componenti delle maschere */
  @SuppressWarnings("unchecked")
  public static <T> T campo(Object o, String nome) throws Exception {
    // Walks up the class chain; a field declared in a subclass hides one with the same name in a
    // superclass.
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
      try {
        Field f = c.getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(o);
      } catch (NoSuchFieldException ex) {
        // nella superclasse
      }
    throw new NoSuchFieldException(nome);
  }

  /** Componente del tipo indicato legato al campo di database */
  public static <T extends Component> T campoDb(Container c, String campoDb, Class<T> tipo) {
    // Fails with an AssertionError instead of returning null, so a wrong field name stops the test
    // right away.
    T t = cerca(c, tipo, x -> campoDb.equals(DaoClassInfo.getDbFieldName(x)));
    if (t == null)
      throw new AssertionError("campo non trovato: " + campoDb);
    return t;
  }

  /** Campo DaoEdit legato al campo di database */
  public static DaoEdit campoDb(Container c, String campoDb) {
    return campoDb(c, campoDb, DaoEdit.class);
  }

  /** Scrive nel campo di database indicato come l'utente (testo confermato all'uscita dal campo) */
  public static void scrivi(Container c, String campoDb, String testo) {
    JTextComponent t = campoDb(c, campoDb, JTextComponent.class);
    t.setText(testo);
    esciDalCampo(t);
  }

  /** Uscita dal campo: conferma del valore, controlli e decodifiche collegate */
  public static void esciDalCampo(JTextComponent t) {
    // Focus listeners get a FOCUS_LOST event directly, without moving the real focus, so the
    // field's exit checks run as when the user leaves it.
    for (FocusListener fl : t.getFocusListeners())
      fl.focusLost(new FocusEvent(t, FocusEvent.FOCUS_LOST));
  }

  /** Testo del campo di database indicato */
  public static String testo(Container c, String campoDb) {
    return campoDb(c, campoDb, JTextComponent.class).getText().trim();
  }

  /** Testo digitato nel campo, carattere per carattere, alla posizione del cursore */
  public static void digita(JComponent c, String testo) throws Exception {
    esegui(() -> {
      for (char ch : testo.toCharArray())
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
    });
    pausa();
  }

  /** Tasto premuto sul componente (evento da tastiera) */
  public static void premi(JComponent c, int keyCode) throws Exception {
    // Only KEY_PRESSED is sent, with no KEY_TYPED or KEY_RELEASED.
    esegui(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    pausa();
  }

  /** Tasto funzione premuto sul componente: esegue l'azione della sua mappa e ne attende la fine */
  public static void tasto(JComponent c, String azione) throws Exception {
    fine(tastoModale(c, azione));
    pausa();
  }

  /** Tasto funzione che apre una finestra modale: l'azione resta in corso sul thread Swing */
  public static Future<Object> tastoModale(JComponent c, String azione) {
    return lancia(() -> {
      // The action is looked up by name in the component's ActionMap; an unknown name gives null,
      // and the failure surfaces through fine.
      c.getActionMap().get(azione).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, azione));
      return null;
    });
  }

  /**
   * Attende la finestra di ricerca DaoSearch, sceglie la riga con il valore
   * indicato nella prima colonna e conferma (come Invio sulla riga)
   */
  public static void scegliRicerca(String valore) throws Exception {
    DaoSearch[] ds = new DaoSearch[1];
    attendi(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof DaoSearch && w.isShowing())
          ds[0] = (DaoSearch) w;
      return ds[0] != null;
    }, 5000);
    JTable t = cerca(ds[0], JTable.class);
    esegui(() -> {
      // The value must equal the cell object; if several rows match the last one is selected, and
      // if none matches the window is confirmed with its current selection.
      for (int r = 0; r < t.getRowCount(); r++)
        if (valore.equals(t.getValueAt(r, 0)))
          t.getSelectionModel().setSelectionInterval(r, r);
      ds[0].close(true);
    });
    pausa();
  }

  /**
   * Attende un JOptionPane (finestra o interno), risponde con la scelta indicata
   * e ne restituisce il messaggio (conservato anche per messaggiChiusi). Da
   * chiamare fuori dal thread Swing, o in un thread a parte con aParte.
   */
  public static String rispondi(Object scelta, long ms) throws Exception {
    JOptionPane[] op = new JOptionPane[1];
    attendi(() -> (op[0] = cercaVisibile(JOptionPane.class)) != null, ms);
    String msg = edt(() -> {
      // The message is stored before answering; setting the value is what closes the dialog.
      MESSAGGI.add(String.valueOf(op[0].getMessage()));
      op[0].setValue(scelta);
      return String.valueOf(op[0].getMessage());
    });
    // Waits until the dialog is gone, so the next rispondi doesn't find the same one.
    attendi(() -> !op[0].isShowing(), 5000);
    pausa();
    return msg;
  }

  /** Messaggi chiusi da rispondi dopo l'ultima chiamata (e li dimentica) */
  public static List<String> messaggiChiusi() {
    // Copy and clear happen under the list's own lock, so a message added meanwhile is neither
    // lost nor returned twice.
    synchronized (MESSAGGI) {
      List<String> l = new ArrayList<String>(MESSAGGI);
      MESSAGGI.clear();
      return l;
    }
  }

  /** Thread a parte che chiude ogni JOptionPane che appare; i messaggi restano per messaggiChiusi */
  public static void chiudiMessaggi() {
    aParte(() -> {
      // Each wait lasts up to an hour; a timeout or error ends the loop, and aParte ends the
      // thread silently.
      while (true)
        rispondi(JOptionPane.CLOSED_OPTION, 3600000);
    });
  }

  /** Attende il JFileChooser modale e lo conferma sul file indicato, come l'utente */
  public static void scegliFile(File file, long ms) throws Exception {
    JFileChooser[] fc = new JFileChooser[1];
    attendi(() -> (fc[0] = cercaVisibile(JFileChooser.class)) != null, ms);
    esegui(() -> {
      fc[0].setSelectedFile(file);
      // approveSelection closes the chooser as if the user had pressed the confirm button.
      fc[0].approveSelection();
    });
  }

  /** Numero da una query di conteggio con parametri */
  public static long conta(DaoJMainFrame mf, String sql, Object... par) {
    DaoQuery dq = new DaoQuery(mf.getConnection(), sql);
    for (int i = 0; i < par.length; i++)
      dq.addParameter(i + 1, par[i]);
    return dq.getCountFromQuery();
  }

  /** Fotografia della finestra indicata in &lt;cartella di lavoro&gt;/foto/nome.png */
  public static void foto(Component finestra, String nome) throws Exception {
    // Bounds are read on the Swing thread; the screen capture runs on the calling thread and needs
    // a real display.
    Rectangle r = edt(() -> new Rectangle(finestra.getLocationOnScreen(), finestra.getSize()));
    File dir = new File(System.getProperty("user.dir"), "foto");
    // mkdirs does nothing when the folder already exists.
    dir.mkdirs();
    ImageIO.write(new Robot().createScreenCapture(r), "png", new File(dir, nome + ".png"));
  }
}
