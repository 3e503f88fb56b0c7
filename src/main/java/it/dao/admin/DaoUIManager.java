/*
 * Lets the user pick a Swing look and feel and applies it to the application's main frame. The
 * mask's load event fills the combobox with the installed look and feels plus the name and class
 * pairs stored in table SYS_LAF, then preselects the one in use. The after-Ok event installs the
 * chosen class and refreshes the main frame's component tree. Cancel and the window close button
 * just close the dialog. Every exit ends in close, which hides and disposes the dialog.
 */
package it.dao.admin;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;

/**
 * Scelta della interfaccia utente
 */
public class DaoUIManager extends JDialog {

	public static final long serialVersionUID = 1L;
  /** 
   * Constructor
   * @param parent frame parent
   * @param modal true modal
   */
  public DaoUIManager(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    daoCombobox1 = new DaoCombobox();

    // Closing with the window button is handled both by this setting and by the listener below,
    // which calls close.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(DaoSingletonObjectProvider.getLangUtil().getRx("Look & Feel"));
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    daoMask1.setShowTopBar(false);
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(DaoMaskEventReady evt) {}
    });

    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tipo interfaccia"));

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
      .addContainerGap()
      .add(jLabel1, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
      .add(1, 1, 1)
      .add(daoCombobox1, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
      .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
      .addContainerGap()
      .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
      .add(jLabel1)
      .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addContainerGap(24, Short.MAX_VALUE))
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    setSize(new Dimension(476, 128));
    // A null reference component centres the dialog on the screen.
    setLocationRelativeTo(null);
  }

  /**
   * Dopo la conferma
   * @param evt evento
   */
  private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
    // Dopo linvio
    java.awt.Container cont = daoMask1.getMainFrame();
    // The look and feel is applied only when the mask has a main frame; without one the dialog
    // just closes.
    if (cont != null) {
      try {
        // Look and feel per il frame
        UIManager.setLookAndFeel(daoCombobox1.getValue().toString());
        // The combobox value is the class name stored with each item. Only the main frame's tree
        // is refreshed here, so other windows are not updated by this call.
        SwingUtilities.updateComponentTreeUI(cont);
      }
      catch (ClassNotFoundException cnfe) {
      }
      catch (Exception e) {
      }
    }
    close();
  }

  /**
   * All'apertura
   * @param evt evento
   */
  private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
    // All'apertura linterfaccia 
    Hashtable<String, String> ht = new Hashtable<>();
    // Keys are display names and values are class names; for example "Metal" maps to
    // javax.swing.plaf.metal.MetalLookAndFeel.
    UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < installed.length; i++) {
      ht.put(installed[i].getName(), installed[i].getClassName());
    }
    // Leggo quelle da table
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT * FROM SYS_LAF");
    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      try {
        while (rs.next()) {
          // Column 1 is used as the name and column 2 as the class name. A table row with the same
          // name as an installed entry replaces its class, because put overwrites the earlier
          // value.
          ht.put(rs.getString(1), rs.getString(2));
        }
      }
      catch (SQLException sqle) {
        // On a read error the rows already read are kept, and the list still shows them alongside
        // the installed entries.
        JOptionPane.showMessageDialog(null, sqle.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
      }
    }
    dq.close();
    // Hashtable keys come out in no defined order, so the combobox items are not sorted.
    Iterator it = ht.keySet().iterator();
    while (it.hasNext()) {
      String laf = (String)it.next();
      daoCombobox1.addItem(laf, ht.get(laf));
    }
    // Preselects the item whose value equals the class name of the look and feel in use.
    daoCombobox1.setValue(UIManager.getLookAndFeel().getClass().getName());
  }

  /**
   * All'esci
   * @param evt evento
   */
  private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
    close();
  }

  /**
   * Closing
   * @param evt evento
   */
  private void closeDialog(java.awt.event.WindowEvent evt) {
    close();
  }

  /**
   * Rendo invisibile e disposed
   */
  private void close() {
    // Hides the dialog first, then releases its window resources; every exit from the dialog
    // passes through here.
    setVisible(false);
    dispose();
  }

  // Variables declaration
  private it.dao.beans.DaoCombobox daoCombobox1;
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  // End of variables declaration

}
