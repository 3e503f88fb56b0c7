package it.dao.frame;

import it.dao.AmbienteTest;
import it.dao.data.DaoQuery;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Strumenti comuni ai test delle maschere di sessione e amministrazione:
 * avvio del programma, apertura di una maschera come dal menu, ricerca dei
 * componenti, risposta ai JOptionPane e ai JFileChooser modali.
 */
public final class SessioneUi {

  /** Messaggi dei JOptionPane chiusi da {@link #rispondi} */
  public static final List<String> MESSAGGI = new ArrayList<String>();

  private SessioneUi() {
  }

  /** Avvia il programma su un database nuovo e mostra il main frame */
  public static DaoJMainFrame avvia(String database) throws Exception {
    DaoJMainFrame[] mf = new DaoJMainFrame[1];
    edt(() -> {
      mf[0] = AmbienteTest.avviaNuovo(database);
      mf[0].setVisible(true);
      return null;
    });
    return mf[0];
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

  /** Attende una condizione (valutata sul thread Swing) */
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
   * Apre un programma come fa il menu (launchClass, senza attendere: i dialog
   * sono modali) e restituisce la sua finestra (interna o dialog).
   */
  public static Container apri(DaoJMainFrame mf, String classe) throws Exception {
    SwingUtilities.invokeLater(() -> mf.launchClass(mf.getDesktopPane(), classe));
    Container[] trovata = new Container[1];
    attendi(() -> (trovata[0] = finestra(mf, classe)) != null, 10000);
    Thread.sleep(500);
    esegui(() -> {
    });
    return trovata[0];
  }

  /** Finestra aperta (interna o dialog visibile) della classe indicata */
  public static Container finestra(DaoJMainFrame mf, String classe) {
    for (JInternalFrame f : mf.getDesktopPane().getAllFrames())
      if (f.getClass().getName().equals(classe) && f.isVisible())
        return f;
    for (Window w : Window.getWindows())
      if (w.getClass().getName().equals(classe) && w.isVisible())
        return w;
    return null;
  }

  /** Primo componente del tipo indicato che soddisfa la condizione */
  public static <T> T cerca(Container c, Class<T> tipo, Predicate<T> cond) {
    for (Component comp : c.getComponents()) {
      if (tipo.isInstance(comp) && cond.test(tipo.cast(comp)))
        return tipo.cast(comp);
      if (comp instanceof Container) {
        T t = cerca((Container) comp, tipo, cond);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** Pulsante con il testo indicato */
  public static AbstractButton pulsante(Container c, String testo) {
    return cerca(c, AbstractButton.class, b -> testo.equals(b.getText()));
  }

  /** Voce di un menu (JMenu) della finestra */
  public static JMenuItem voce(Container c, String testo) {
    JMenu[] trovata = new JMenu[1];
    JMenuItem[] voce = new JMenuItem[1];
    cerca(c, JMenu.class, m -> {
      for (int i = 0; i < m.getItemCount(); i++)
        if (m.getItem(i) != null && testo.equals(m.getItem(i).getText()))
          voce[0] = m.getItem(i);
      return voce[0] != null;
    });
    return voce[0];
  }

  /**
   * Da un thread a parte chiude il primo JOptionPane (dialog o interno) che
   * appare entro ms, scegliendo l'opzione indicata; ne registra il messaggio.
   */
  public static Thread rispondi(Object opzione, long ms) {
    Thread t = new Thread(() -> {
      long fine = System.currentTimeMillis() + ms;
      while (System.currentTimeMillis() < fine) {
        JOptionPane[] op = new JOptionPane[1];
        try {
          SwingUtilities.invokeAndWait(() -> op[0] = optionPane());
          if (op[0] != null) {
            SwingUtilities.invokeAndWait(() -> {
              synchronized (MESSAGGI) {
                MESSAGGI.add(String.valueOf(op[0].getMessage()));
              }
              op[0].setValue(opzione);
            });
            return;
          }
          Thread.sleep(100);
        } catch (Exception ex) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  /**
   * Da un thread a parte sceglie il file indicato nel primo JFileChooser che
   * appare entro ms (come se l'utente lo scrivesse e confermasse).
   */
  public static Thread scegliFile(File file, long ms) {
    Thread t = new Thread(() -> {
      long fine = System.currentTimeMillis() + ms;
      while (System.currentTimeMillis() < fine) {
        JFileChooser[] fc = new JFileChooser[1];
        try {
          SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
              if (w.isVisible() && w instanceof JDialog && fc[0] == null)
                fc[0] = cerca(((JDialog) w).getContentPane(), JFileChooser.class, c -> true);
          });
          if (fc[0] != null) {
            SwingUtilities.invokeAndWait(() -> {
              fc[0].setSelectedFile(file);
              fc[0].approveSelection();
            });
            return;
          }
          Thread.sleep(100);
        } catch (Exception ex) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  /** JOptionPane visibile, in un dialog o nel desktop */
  public static JOptionPane optionPane() {
    for (Window w : Window.getWindows()) {
      if (!w.isVisible())
        continue;
      if (w instanceof JDialog) {
        JOptionPane op = cerca(((JDialog) w).getContentPane(), JOptionPane.class, o -> true);
        if (op != null)
          return op;
      }
      if (w instanceof Container) {
        JOptionPane op = cerca((Container) w, JOptionPane.class, o -> o.isShowing());
        if (op != null)
          return op;
      }
    }
    return null;
  }

  /** Conta le righe di una query */
  public static long conta(DaoJMainFrame mf, String sql, Object... par) {
    DaoQuery dq = new DaoQuery(mf.getConnection(), sql);
    for (int i = 0; i < par.length; i++)
      dq.addParameter(i + 1, par[i]);
    return dq.getCountFromQuery();
  }
}
