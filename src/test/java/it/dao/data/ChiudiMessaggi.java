package it.dao.data;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread di servizio dei test: chiude i JOptionPane modali (finestre o interni
 * al desktop) che bloccherebbero il test e ne conserva i messaggi.
 */
public final class ChiudiMessaggi {

  private static final List<String> MESSAGGI = new ArrayList<String>();
  private static Thread p_thread;

  private ChiudiMessaggi() {
  }

  /** Avvia il thread (una volta per JVM) */
  public static synchronized void avvia() {
    if (p_thread != null)
      return;
    p_thread = new Thread(() -> {
      while (true) {
        try {
          Thread.sleep(200);
          SwingUtilities.invokeAndWait(ChiudiMessaggi::chiudi);
        } catch (Exception ex) {
          return;
        }
      }
    }, "chiudi-messaggi");
    p_thread.setDaemon(true);
    p_thread.start();
  }

  /** Messaggi chiusi dall'ultima chiamata (e li dimentica) */
  public static synchronized List<String> prendi() {
    List<String> r = new ArrayList<String>(MESSAGGI);
    MESSAGGI.clear();
    return r;
  }

  private static void chiudi() {
    for (Window w : Window.getWindows()) {
      if (w.isShowing()) {
        JOptionPane op = cerca(w);
        if (op != null) {
          synchronized (ChiudiMessaggi.class) {
            MESSAGGI.add(String.valueOf(op.getMessage()));
          }
          op.setValue(JOptionPane.CLOSED_OPTION);
        }
      }
    }
  }

  private static JOptionPane cerca(Container c) {
    for (Component x : c.getComponents()) {
      if (x instanceof JOptionPane && x.isShowing())
        return (JOptionPane) x;
      if (x instanceof Container) {
        JOptionPane t = cerca((Container) x);
        if (t != null)
          return t;
      }
    }
    return null;
  }
}
