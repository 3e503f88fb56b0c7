/*
 * Lets the user wipe the rows that belong to the current filter from chosen schema tables, inside
 * a modal internal frame. The mask drives everything through its events: on load the list is
 * filled with tables, on ready a warning dialog is queued, on OK the selected tables are deleted,
 * and on cancel the frame is disposed. Deletion runs table by table and stops at the first
 * failure. Tables already processed keep their deletions, and the frame stays open.
 */
package it.dao.util;

import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DaoEmptyTable
    extends DaoModalInternalFrame {
  public static final long serialVersionUID = 1L;

  /**
   * initComponents must run before setModal, because it creates the mask and registers the
   * listener that routes the mask's events to the handlers below.
   */
  public DaoEmptyTable() {
    initComponents();
    this.setModal(true);
  }

  /**
   * Walks the selected names in list order, resolves each against the schema of the mask's
   * connection, and issues one delete per table. On success of every table it reports completion
   * and closes. Example: with A and B selected, if A succeeds and B fails, A's rows are already
   * gone, the error names B, and the frame remains open.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    daoMask1.getMainFrame();
    DaoApplicationSchemaContainer aplSchema = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.daoMask1.getConnection());
    DaoSchemaTableContainer schemas = aplSchema.getSchemaContainer();
    Object[] tables = daoJList1.getSelectedValues();
    // With nothing selected the user is told, and the frame stays open so they can choose again.
    if (tables.length == 0) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna tabella selezioanta ", 1, false, true);
      return;
    }
    for (int i = 0; i < tables.length; i++) { // Scorre le tabelle...
      String curTab = (String) tables[i];
      DaoSchemaTable table = schemas.getTable(curTab);
      // Names the schema no longer knows are skipped without any message.
      if (table != null) {
        DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), curTab);
        // The single key limits the delete to rows whose filter field equals the mask's setup
        // filter value, bound as VARCHAR.
        del.addKey(new KeyValue(table.getFilterField(), java.sql.Types.VARCHAR, daoMask1.getSetupFilter()));
        if (!del.executeDelete()) { // In caso di errore...
          DaoSingletonObjectProvider.getJMainFrame().showMessage(
              DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la cancellazione della tabella") + " " + curTab,
              3, false, true);
          return; // Esci!
        } // Fine errore
      } // Fine esiste schema
    } // Fine dei for
    DaoSingletonObjectProvider.getJMainFrame().showMessage(
        DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata."),
        3, false, true);
    // Reached only when no delete reported failure.
    dispose();
  }

  /**
   * Offers only tables whose filter field is non-empty, so every listed table can be deleted by
   * filter in the OK handler. getFilterField must not return null here, since equals is called on
   * its result.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    DaoApplicationSchemaContainer aplSchema = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.daoMask1
        .getConnection());
    DaoSchemaTableContainer schemas = aplSchema.getSchemaContainer();
    String[] tables = schemas.getTableNameArray();
    for (int z = 0; z < tables.length; z++) {
      DaoSchemaTable table = schemas.getTable(tables[z]);
      if (table != null && !table.getFilterField().equals("")) {
        daoJList1.addItem(tables[z], tables[z]);
      }
    }
    // Multiple interval selection is what lets getSelectedValues in the OK handler return several
    // tables at once.
    daoJList1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * invokeLater defers the modal warning until the current event dispatch finishes, so the mask
   * completes its ready handling before the dialog blocks.
   */
  private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        it.dao.util.DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                                        "ATTENZIONE! L'utilizzo della seguente procedura può creare gravi danni ai dati o malfunzionamenti.\nUtilizzarla solo se si è consapevoli della sua funzione.",
                                                        "ATTENZIONE",
                                                        JOptionPane.WARNING_MESSAGE);
      }
    });
  }

  private void initComponents() {
    daoMask1 = new it.dao.beans.DaoMask();
    jLabel1 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    daoJList1 = new it.dao.beans.DaoJList<String>();

    // The window's close button does nothing, so the frame is closed only by dispose in the cancel
    // handler or after a fully successful OK.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Azzera dati tabella"));
    daoMask1.setShowTopBar(false);

    // Only cancel, load, after-OK and ready are forwarded. The search and before-OK callbacks are
    // deliberately left empty.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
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
        daoMask1DaoEventReady(evt);
      }
    });

    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tabella"));

    jScrollPane1.setViewportView(daoJList1);

    // The label keeps a fixed preferred width of 90 beside the scrolled list, which absorbs all
    // extra horizontal and vertical space.
    org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
             .addContainerGap()
             .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.
                  PREFERRED_SIZE)
             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
             .add(jScrollPane1,
                  org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
             .addContainerGap())
        );
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
             .addContainerGap()
             .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(daoMask1Layout.createSequentialGroup()
                       .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                       .add(0, 0, Short.MAX_VALUE))
                  .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE))
             .addContainerGap())
        );
    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    setBounds(0, 0, 475, 269);
  }

  // Variables declaration - do not modify
  private DaoJList<String> daoJList1;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JScrollPane jScrollPane1;
  // End of variables declaration
}
