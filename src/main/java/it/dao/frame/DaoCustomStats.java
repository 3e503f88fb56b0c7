/*
 * Holds the working state of one user-defined statistic: its query text, its field and table lists
 * and a changed flag. It also lays out the editing screen: a mask with code and description edits,
 * a three-tab pane for query, selection filter and report, an execute button and a File menu. The
 * constructor builds the components and then resets the state through nuovaStatistica. The
 * new-query button resets that state again, asking for confirmation first while p_changed is true.
 * The edit-query button opens a DaoQueryEditor on the main frame's desktop, loaded with the
 * current query. Confirming the mask disposes the frame.
 */
package it.dao.frame;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DaoCustomStats extends JInternalFrame {
  public static final long serialVersionUID = 1L;

  /**
   * When true, starting a new statistic asks the user to confirm first; nuovaStatistica sets it
   * back to false.
   */
  private boolean p_changed = false;
  /**
   * Field and table lists are replaced by new empty Vectors on each reset, not cleared in place,
   * so any other holder of the old Vector keeps its contents.
   */
  private Vector p_fields = new Vector();
  private Vector p_tables = new Vector();
  /**
   * Null until the constructor calls nuovaStatistica, then the empty string, so the query editor
   * receives "" rather than null for a fresh statistic.
   */
  private String p_query;
  /**
   * Points only at the most recently opened editor; each edit-query click overwrites it with a new
   * instance.
   */
  private DaoQueryEditor p_queryEditor;

  private DaoButton cmdEditFilter;
  private DaoButton cmdEditQuery;
  private DaoButton cmdEditReport;
  private DaoButton cmdEsegui;
  private DaoButton cmdNewFilter;
  private DaoButton cmdNewQuery;
  private DaoButton cmdNewReport;
  private DaoMask daoMask1;
  private DaoTabbedPane daoTabbedPane1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JLabel lblDescr;
  private JLabel lblSigla;
  private JMenu mnuFile;
  private JMenuItem mnuLoad;
  private JMenuBar mnuMain;
  private JMenuItem mnuNew;
  private JMenuItem mnuSave;
  private JMenuItem mnuSaveAs;
  private DaoEdit txtDescr;
  private DaoEdit txtSigla;

  /**
   * The reset must run after initComponents so that p_query is already "" before any button can
   * fire.
   */
  public DaoCustomStats() {
    initComponents();
    nuovaStatistica();
  }

  private void initComponents() {
    daoMask1 = new DaoMask();
    daoTabbedPane1 = new DaoTabbedPane();
    jPanel1 = new JPanel();
    cmdNewQuery = new DaoButton();
    cmdEditQuery = new DaoButton();
    jPanel2 = new JPanel();
    cmdNewFilter = new DaoButton();
    cmdEditFilter = new DaoButton();
    jPanel3 = new JPanel();
    cmdNewReport = new DaoButton();
    cmdEditReport = new DaoButton();
    lblDescr = new JLabel();
    txtDescr = new DaoEdit();
    lblSigla = new JLabel();
    txtSigla = new DaoEdit();
    cmdEsegui = new DaoButton();
    mnuMain = new JMenuBar();
    mnuFile = new JMenu();
    mnuNew = new JMenuItem();
    mnuLoad = new JMenuItem();
    mnuSave = new JMenuItem();
    mnuSaveAs = new JMenuItem();

    // txtSigla gets the initial focus, and with no cancel button and no top bar, the OK path
    // (which disposes the frame) is the mask's own way to close.
    daoMask1.setContainerTitle("Statistiche utente");
    daoMask1.setFirstComponentFocus(txtSigla);
    daoMask1.setShowCancelButton(false);
    daoMask1.setShowTopBar(false);

    // Only the after-OK event is forwarded; the other mask events are accepted and ignored.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }

      public void daoEventCancel(DaoMaskEventCancel evt) {
      }

      public void daoEventLoad(DaoMaskEventLoad evt) {
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }

      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    // One row with any number of columns, so the two buttons share the tab's width equally; the
    // same layout is used on the filter and report tabs.
    jPanel1.setLayout(new GridLayout(1, 0));

    cmdNewQuery.setText("Nuova Query");
    cmdNewQuery.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdNewQueryActionPerformed(evt);
      }
    });
    jPanel1.add(cmdNewQuery);

    cmdEditQuery.setText("Edita Query");
    cmdEditQuery.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdEditQueryActionPerformed(evt);
      }
    });
    jPanel1.add(cmdEditQuery);

    daoTabbedPane1.addTab("Query", jPanel1);

    jPanel2.setLayout(new GridLayout(1, 0));

    cmdNewFilter.setText("Nuovo Filtro");
    jPanel2.add(cmdNewFilter);

    cmdEditFilter.setText("Edita Filtro");
    jPanel2.add(cmdEditFilter);

    daoTabbedPane1.addTab("Filtro selezione", jPanel2);

    jPanel3.setLayout(new GridLayout(1, 0));

    cmdNewReport.setText("Nuovo Report");
    jPanel3.add(cmdNewReport);

    cmdEditReport.setText("Edita Report");
    jPanel3.add(cmdEditReport);

    daoTabbedPane1.addTab("Report", jPanel3);

    // The mask's content pane is a grid: row 0 holds the code, row 1 the description, row 2 the
    // tabbed pane and row 3 the execute button. The tabbed pane and the button span 5 columns, and
    // ipadx/ipady enlarge each component's minimum size beyond its preferred size.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 277;
    gridBagConstraints.ipady = 29;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
    daoMask1.getContentPane().add(daoTabbedPane1, gridBagConstraints);

    lblDescr.setText("Descizione");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 50;
    gridBagConstraints.ipady = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    daoMask1.getContentPane().add(lblDescr, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 367;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
    daoMask1.getContentPane().add(txtDescr, gridBagConstraints);

    lblSigla.setText("Sigla");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 78;
    gridBagConstraints.ipady = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
    daoMask1.getContentPane().add(lblSigla, gridBagConstraints);

    // Limits the code field to 20 characters.
    txtSigla.setMaxLength(20);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 157;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
    daoMask1.getContentPane().add(txtSigla, gridBagConstraints);

    cmdEsegui.setText("Esegui");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 57;
    gridBagConstraints.ipady = 17;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // The 110-pixel left and right insets keep the full-width execute button narrower than the tab
    // pane above it and centred.
    gridBagConstraints.insets = new java.awt.Insets(10, 110, 9, 110);
    daoMask1.getContentPane().add(cmdEsegui, gridBagConstraints);

    // The mask fills the centre of the internal frame, so the frame size set below governs the
    // whole layout.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    mnuFile.setText("File");

    mnuNew.setText("Nuovo");
    mnuFile.add(mnuNew);

    mnuLoad.setText("Carica...");
    mnuFile.add(mnuLoad);

    mnuSave.setText("Salva");
    mnuFile.add(mnuSave);

    mnuSaveAs.setText("Salva con nome...");
    mnuFile.add(mnuSaveAs);

    mnuMain.add(mnuFile);

    setJMenuBar(mnuMain);

    setSize(new Dimension(529, 312));
  }

  /**
   * Runs after the mask completes its OK step and simply closes this frame.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  private void cmdEditQueryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEditQueryActionPerformed
    // A new editor is created on every click and added to the desktop pane of the main frame the
    // mask reports. It is shown before it receives the current query text.
    p_queryEditor = new DaoQueryEditor();
    daoMask1.getMainFrame().getDesktopPane().add(p_queryEditor);
    p_queryEditor.setVisible(true);
    p_queryEditor.setSqlQuery(p_query);
  }//GEN-LAST:event_cmdEditQueryActionPerformed

  private void cmdNewQueryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdNewQueryActionPerformed
    // With YES_NO_OPTION, showConfirmDialog returns 0 (YES_OPTION) for Yes, and 1 for No or -1
    // when the dialog is closed; only Yes discards the current statistic.
    if (p_changed) {
      if (JOptionPane.showConfirmDialog(daoMask1.getMainFrame(),"Statistica non salvata! Continuare", 
              "Attenzione", JOptionPane.YES_NO_OPTION) == 0) {
        nuovaStatistica();
      }
    } else {
      nuovaStatistica();
    }
  }//GEN-LAST:event_cmdNewQueryActionPerformed

  /**
   * Returns the statistic to its empty state: not changed, no fields, no tables, empty query.
   */
  private void nuovaStatistica(){
    p_changed = false;
    p_fields = new Vector();
    p_tables = new Vector();
    p_query = "";
  }
}
