/*
 * Modal internal frame that lists the utility classes registered on the main frame and runs the
 * one the user selects. On load it reads the main frame's utility table of Integer keys to class
 * names and instantiates each class to append its display name as "class - name". It then sorts
 * the entries in descending order, ignoring case, and shows them in a single-selection list. On OK
 * it recovers the class name from the selected entry and creates a fresh instance with the mask's
 * connection. After confirmation for non-repeatable utilities, it runs start() in a SwingWorker,
 * dropping the main frame's views before the run and recreating them afterwards. Cancel disposes
 * the frame.
 */
package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

public class DaoExecuteUtility extends DaoModalInternalFrame {
  public static final long serialVersionUID = 1L;

  /**
   * Assigned in the load handler and read by the background worker, so the load event must have
   * fired before OK is pressed.
   */
  private DaoJMainFrame p_mainFrame;

  private DaoMask daoMask1;
  private JList jList1;
  private JScrollPane jScrollPane1;

  /**
   * Apre la listbox vuota
   */
  public DaoExecuteUtility() {
    initComponents();
    this.setModal(true);
  }

  private void initComponents() {
    daoMask1 = new DaoMask();
    jScrollPane1 = new JScrollPane();
    jList1 = new JList();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    daoMask1.setCaptionCancel("Esci");
    daoMask1.setCaptionOk("Esegui");
    daoMask1.setContainerTitle("Esecuzione Utility");
    daoMask1.setFirstComponentFocus(jList1);
    daoMask1.setShowTopBar(false);

    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }

      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }

      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    // Single selection means getSelectedValue returns the one entry to execute.
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane1.setViewportView(jList1);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // The scroll pane fills the mask in both directions between standard container gaps,
    // preferring 656x338 and able to grow without limit.
    daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.
            createSequentialGroup().addContainerGap().add(jScrollPane1,GroupLayout.DEFAULT_SIZE,656, Short.MAX_VALUE).
            addContainerGap()));
    daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().
            addContainerGap().add(jScrollPane1,GroupLayout.DEFAULT_SIZE,338,Short.MAX_VALUE).
            addContainerGap()));

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    setSize(new Dimension(696, 439));
  }

  /**
   * Carica la lista delle utility
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    p_mainFrame = daoMask1.getMainFrame();
    Vector<String> datalist = new Vector<String>();
    Hashtable ht = p_mainFrame.getUtilityHashtable();
    // With no utility table the list keeps no data and OK has nothing to run.
    if (ht != null) {
      String data;
      Iterator it = ht.keySet().iterator();
      while (it.hasNext()) {
        // Keys must be Integer and values String; this cast sits outside the try, so another type
        // aborts the whole load.
        Integer key = (Integer) it.next();
        data = (String) ht.get(key);
        // If the class cannot be loaded, instantiated or cast to DaoUtility, the entry keeps the
        // bare class name.
        try {
          Class dynamicClass = Class.forName(data);
          DaoUtility ut = (DaoUtility) dynamicClass.newInstance();
          data = data + " - " + ut.getName();
        } catch (Exception e) {
          int i = 0;
        }
        datalist.add(data);
      }
      // ordinamento decrescente, senza distinzione tra maiuscole e minuscole
      Collections.sort(datalist, (o1, o2) -> {
        if (o1.equals(o2)) {
          return 0;
        }
        // Negating the case-insensitive comparison gives descending order, e.g. "a.B" against
        // "a.c" compares negative, becomes positive, and "a.c" is listed first.
        return (o1.compareToIgnoreCase(o2) * (-1));
      });
      jList1.setListData(datalist);
    }
  }

  /**
   * chiude la dialog
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Esegue la classe che implementa DaoUtility
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    // Null when nothing is selected; OK then does nothing.
    String utl = (String) jList1.getSelectedValue();
    if (utl == null) {
      return;
    }
    // Reads up to the first " - ": "pkg.Util - Nome" yields "pkg.Util", and an entry without a
    // display name yields the whole string.
    Scanner sc = new Scanner(utl);
    sc.useDelimiter(" - ");
    String classe = sc.next();
    try {
      Class dynamicClass = Class.forName(classe);
      DaoUtility ut = (DaoUtility) dynamicClass.newInstance();
      ut.setConnection(daoMask1.getConnection());
      boolean execute = true;
      // le utility non ripetibili richiedono conferma
      if (!ut.isRepeatable()) {
        if (JOptionPane.showConfirmDialog(
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Utility non ripetibile. Confermi esecuzione?", "Attenzione", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          execute = false;
        }
      }
      if (execute) {
        // The utility runs off the event thread; views are dropped before start(), and an
        // exception from start() leaves res false, so it is reported like a false result.
        SwingWorker w = new SwingWorker() {
          @Override
          protected Object doInBackground() throws Exception {
            daoMask1.setWaitProcessVisibile(true);
            p_mainFrame.dropAllView();
            boolean res = false;
            try {
              res = ut.start();
            } catch (Exception e) {

            }
            if (!res) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su utility: " + classe, 2, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura terminata.", 3, false, true);
            }
            return null;
          }

          // done() runs on the event thread after doInBackground finishes, rebuilding the views
          // with the shared connection and then hiding the wait indicator.
          @Override
          protected void done() {
            super.done();
            p_mainFrame.createAllView(DaoSingletonObjectProvider.getConnection());
            daoMask1.setWaitProcessVisibile(false);
          }
        };
        w.execute();
      }
    } catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: " + e.getMessage(), 2, false, false);
    }
  }
}
