package it.dao.admin;

import it.dao.AmbienteTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoPane;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Supporto comune ai test delle maschere di amministrazione: avvio del
 * programma, apertura di una maschera come dalla voce di menu, ricerca dei
 * componenti, risposta ai dialoghi modali.
 */
public final class AmministrazioneSistemaSupporto {

  /** Azione eseguita sul thread Swing */
  public interface Azione {
    void esegui() throws Exception;
  }

  private AmministrazioneSistemaSupporto() {
  }

  /**
   * Avvia il programma su un database nuovo e mostra la finestra principale
   */
  public static DaoJMainFrame avvia(String database) throws Exception {
    DaoJMainFrame mf = edt(() -> {
      DaoJMainFrame f = AmbienteTest.avviaNuovo(database);
      f.setVisible(true);
      return f;
    });
    return mf;
  }

  public static void edt(Azione a) throws Exception {
    edt(() -> {
      a.esegui();
      return null;
    });
  }

  /**
   * Esegue sul thread Swing; se entro 60 secondi non termina (un dialogo modale
   * aperto per errore) il test fallisce con il messaggio del dialogo.
   */
  public static <T> T edt(Callable<T> c) throws Exception {
    FutureTask<T> ft = new FutureTask<T>(c);
    SwingUtilities.invokeLater(ft);
    try {
      return ft.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException ex) {
      throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
    } catch (TimeoutException ex) {
      throw new AssertionError("thread Swing bloccato: " + messaggioAperto());
    }
  }

  /**
   * Messaggio del JOptionPane visibile (chiuso dopo la lettura), per la diagnosi
   */
  private static String messaggioAperto() throws Exception {
    FutureTask<String> ft = new FutureTask<String>(() -> {
      JOptionPane op = cercaVisibile(JOptionPane.class);
      if (op == null)
        return "nessun dialogo";
      op.setValue(JOptionPane.CLOSED_OPTION);
      return String.valueOf(op.getMessage());
    });
    SwingUtilities.invokeLater(ft);
    return ft.get(10, TimeUnit.SECONDS);
  }

  /**
   * Attende una condizione (valutata sul thread Swing) per al massimo ms millisecondi
   */
  public static boolean attendi(BooleanSupplier cond, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < fine) {
      if (edt(() -> cond.getAsBoolean()))
        return true;
      Thread.sleep(100);
    }
    return edt(() -> cond.getAsBoolean());
  }

  /**
   * Apre una maschera come fa la voce di menu (launchClass) e attende che sia
   * pronta (DaoAnagrafica/DaoMask inizializzata al primo disegno).
   */
  public static JInternalFrame apri(DaoJMainFrame mf, String classe) throws Exception {
    List<JInternalFrame> prima = edt(() -> Arrays.asList(mf.getDesktopPane().getAllFrames()));
    SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), classe));
    return nuovaFinestra(mf, classe, prima);
  }

  /**
   * Attende una finestra interna della classe indicata non presente nell'elenco e pronta all'uso
   */
  public static JInternalFrame nuovaFinestra(DaoJMainFrame mf, String classe, List<JInternalFrame> prima) throws Exception {
    JInternalFrame[] f = new JInternalFrame[1];
    if (!attendi(() -> {
      for (JInternalFrame jif : mf.getDesktopPane().getAllFrames())
        if (jif.getClass().getName().equals(classe) && jif.isVisible() && !prima.contains(jif))
          f[0] = jif;
      return f[0] != null && pronta(f[0]);
    }, 20000))
      throw new AssertionError("maschera non aperta: " + classe);
    return f[0];
  }

  /**
   * @return true se la maschera ha completato il primo disegno e l'animazione di entrata
   */
  public static boolean pronta(Container c) {
    DaoPane dp = trova(c, DaoPane.class);
    if (dp == null)
      return true;
    if (dp instanceof DaoAnagrafica && ((DaoAnagrafica) dp).getModo() == DaoAnagrafica.ANAG_NONE
        || dp instanceof DaoMask && dp.getConnection() == null)
      return false;
    // l'animazione di entrata sposta la finestra da un altro thread: si attende che finisca
    try {
      Field anim = DaoPane.class.getDeclaredField("p_executeAnimation");
      anim.setAccessible(true);
      return !DaoSingletonObjectProvider.isAnimazioni() || !anim.getBoolean(dp);
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Primo componente del tipo indicato contenuto in c (c compreso)
   */
  public static <T> T trova(Component c, Class<T> tipo) {
    if (tipo.isInstance(c))
      return tipo.cast(c);
    if (c instanceof Container)
      for (Component figlio : ((Container) c).getComponents()) {
        T t = trova(figlio, tipo);
        if (t != null)
          return t;
      }
    return null;
  }

  /**
   * Tutti i componenti del tipo indicato contenuti in c
   */
  public static <T> List<T> tutti(Component c, Class<T> tipo) {
    List<T> l = new ArrayList<T>();
    if (tipo.isInstance(c))
      l.add(tipo.cast(c));
    if (c instanceof Container)
      for (Component figlio : ((Container) c).getComponents())
        l.addAll(tutti(figlio, tipo));
    return l;
  }

  /**
   * Componente legato al campo di database indicato
   */
  public static <T extends Component> T campo(Container c, String campoDb, Class<T> tipo) {
    for (T t : tutti(c, tipo))
      if (campoDb.equals(DaoClassInfo.getDbFieldName(t)))
        return t;
    throw new AssertionError("campo non trovato: " + campoDb);
  }

  /**
   * Scrive nel campo di database indicato come farebbe l'utente (testo confermato all'uscita dal campo)
   */
  public static void scrivi(Container c, String campoDb, String testo) throws Exception {
    JTextComponent t = campo(c, campoDb, JTextComponent.class);
    t.setText(testo);
    // uscita dal campo: conferma del valore, controlli e decodifiche collegate
    for (FocusListener fl : t.getFocusListeners())
      fl.focusLost(new FocusEvent(t, FocusEvent.FOCUS_LOST));
  }

  /**
   * Testo del campo di database indicato
   */
  public static String testo(Container c, String campoDb) {
    return campo(c, campoDb, JTextComponent.class).getText().trim();
  }

  /**
   * Pulsante con il testo indicato
   */
  public static AbstractButton pulsante(Container c, String testo) {
    for (AbstractButton b : tutti(c, AbstractButton.class))
      if (testo.equals(b.getText()))
        return b;
    throw new AssertionError("pulsante non trovato: " + testo);
  }

  /**
   * Voce del menu della finestra con il testo indicato
   */
  public static JMenuItem voce(JInternalFrame f, String testo) {
    JMenuBar mb = f.getJMenuBar();
    for (int m = 0; mb != null && m < mb.getMenuCount(); m++)
      for (Component c : mb.getMenu(m).getMenuComponents())
        if (c instanceof JMenuItem && testo.equals(((JMenuItem) c).getText()))
          return (JMenuItem) c;
    throw new AssertionError("voce non trovata: " + testo);
  }

  /**
   * Attende il prossimo JOptionPane (finestra o interno), risponde con la
   * scelta indicata e ne restituisce il messaggio. Da chiamare fuori dal thread Swing.
   */
  public static String rispondi(Object scelta) throws Exception {
    String[] msg = new String[1];
    if (!attendi(() -> {
      JOptionPane op = cercaVisibile(JOptionPane.class);
      if (op == null)
        return false;
      msg[0] = String.valueOf(op.getMessage());
      op.setValue(scelta);
      return true;
    }, 10000))
      throw new AssertionError("nessun dialogo");
    attendi(() -> cercaVisibile(JOptionPane.class) == null, 5000);
    return msg[0];
  }

  /**
   * Attende il prossimo JFileChooser e vi sceglie il file indicato
   */
  public static void scegliFile(File file) throws Exception {
    if (!attendi(() -> {
      JFileChooser fc = cercaVisibile(JFileChooser.class);
      if (fc == null)
        return false;
      fc.setSelectedFile(file);
      fc.approveSelection();
      return true;
    }, 10000))
      throw new AssertionError("nessuna scelta file");
  }

  /**
   * Componente visibile del tipo indicato nelle finestre aperte (dialoghi e finestre interne)
   */
  public static <T extends Component> T cercaVisibile(Class<T> tipo) {
    for (Window w : Window.getWindows()) {
      if (!w.isShowing())
        continue;
      for (T t : tutti(w, tipo))
        if (t.isShowing())
          return t;
    }
    return null;
  }

  /**
   * Numero da una query di conteggio
   */
  public static long conta(DaoJMainFrame mf, String sql) {
    return new DaoQuery(mf.getConnection(), sql).getCountFromQuery();
  }
}
