package it.dao.beans;

import it.dao.AmbienteTest;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Strumenti dei test delle maschere: avvio del programma, apertura di una
 * maschera come dal menu, ricerca dei componenti, tasti funzione, risposta ai
 * JOptionPane modali, scelta nella finestra di ricerca.
 */
final class MascheraUi {

  private MascheraUi() {
  }

  /** Avvia il programma su un database nuovo e mostra il main frame */
  static DaoJMainFrame avvia(String database) throws Exception {
    return edt(() -> {
      DaoJMainFrame mf = AmbienteTest.avviaNuovo(database);
      mf.setVisible(true);
      return mf;
    });
  }

  /** Apre la maschera come fa il menu e la restituisce quando e' pronta */
  static JInternalFrame apri(DaoJMainFrame mf, String classe) throws Exception {
    edt(() -> {
      mf.launchClass(mf.getDesktopPane(), classe);
      return null;
    });
    JInternalFrame[] f = new JInternalFrame[1];
    attendi(() -> {
      for (JInternalFrame i : mf.getDesktopPane().getAllFrames())
        if (i.getClass().getName().equals(classe))
          f[0] = i;
      return f[0] != null && f[0].isShowing();
    }, 10000);
    DaoAnagrafica da = cerca(f[0], DaoAnagrafica.class);
    attendi(() -> da.getModo() == DaoAnagrafica.ANAG_INTERROGA, 10000);
    pausa();
    return f[0];
  }

  /** Primo componente della classe indicata nel contenitore */
  static <T> T cerca(Container c, Class<T> cls) {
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

  /** Campo DaoEdit collegato al campo di database */
  static DaoEdit campo(Container c, String dbField) {
    for (Component x : c.getComponents()) {
      if (x instanceof DaoEdit && dbField.equals(((DaoEdit) x).getDbFieldName()))
        return (DaoEdit) x;
      if (x instanceof Container) {
        DaoEdit t = campo((Container) x, dbField);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** Pulsante della barra dell'anagrafica dal testo del suggerimento (es. "Carica (F4)") */
  static AbstractButton pulsante(DaoAnagrafica da, String tooltip) {
    for (Component x : da.getToolbar().getComponents())
      if (x instanceof AbstractButton && tooltip.equals(((AbstractButton) x).getToolTipText()))
        return (AbstractButton) x;
    throw new IllegalArgumentException(tooltip);
  }

  /** Tasto funzione premuto sul componente: esegue l'azione della sua mappa */
  static void tasto(JComponent c, String azione) throws Exception {
    edt(() -> {
      c.getActionMap().get(azione).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, azione));
      return null;
    });
    pausa();
  }

  /** Tasto funzione che apre una finestra modale: l'azione resta in corso sul thread Swing */
  static void tastoModale(JComponent c, String azione) {
    SwingUtilities.invokeLater(() -> c.getActionMap().get(azione)
        .actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, azione)));
  }

  /** Tasto premuto sul componente (evento da tastiera) */
  static void premi(JComponent c, int keyCode) throws Exception {
    edt(() -> {
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    pausa();
  }

  /**
   * Attende la finestra di ricerca DaoSearch, sceglie la riga con il valore indicato
   * nella prima colonna e conferma (come Invio sulla riga)
   */
  static void scegli(String valore) throws Exception {
    DaoSearch[] ds = new DaoSearch[1];
    attendi(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof DaoSearch && w.isShowing())
          ds[0] = (DaoSearch) w;
      return ds[0] != null;
    }, 5000);
    JTable t = cerca(ds[0], JTable.class);
    edt(() -> {
      for (int r = 0; r < t.getRowCount(); r++)
        if (valore.equals(t.getValueAt(r, 0)))
          t.getSelectionModel().setSelectionInterval(r, r);
      ds[0].close(true);
      return null;
    });
    pausa();
  }

  /** Testo digitato nel campo, carattere per carattere, alla posizione del cursore */
  static void scrivi(JComponent c, String testo) throws Exception {
    edt(() -> {
      for (char ch : testo.toCharArray())
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
      return null;
    });
    pausa();
  }

  /** Esegue sul thread Swing e restituisce il risultato */
  static <T> T edt(Callable<T> c) throws Exception {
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
  static void attendi(BooleanSupplier cond, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < fine) {
      if (edt(() -> cond.getAsBoolean()))
        return;
      Thread.sleep(100);
    }
    throw new AssertionError("condizione non verificata in " + ms + " ms");
  }

  /** Lascia lavorare il thread Swing (eventi accodati con invokeLater) */
  static void pausa() throws Exception {
    Thread.sleep(300);
    edt(() -> null);
  }

  /**
   * Attende un JOptionPane modale (finestra o interno al desktop), ne restituisce il messaggio
   * e lo chiude con la risposta indicata
   */
  static String rispondi(Object risposta, long ms) throws Exception {
    long fine = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < fine) {
      String[] msg = new String[1];
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows()) {
          if (w.isShowing()) {
            JOptionPane op = cerca(w, JOptionPane.class);
            if (op != null) {
              msg[0] = String.valueOf(op.getMessage());
              op.setValue(risposta);
              return;
            }
          }
        }
      });
      if (msg[0] != null) {
        pausa();
        return msg[0];
      }
      Thread.sleep(100);
    }
    throw new AssertionError("nessun messaggio in " + ms + " ms");
  }
}
