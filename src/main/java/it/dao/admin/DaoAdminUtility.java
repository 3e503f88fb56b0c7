/*
 * Shows a small internal window where an administrator sees and changes the utility id kept in
 * table SYS_UTL, and can open the utility list window. The mask's load event reads UL_ID from
 * SYS_UTL into the numeric edit. Pressing Esegui fires the after-Ok event, which writes the edited
 * value back to SYS_UTL and closes the window; Chiudi only closes it. The edit, the load query and
 * the write all use the column name UL_ID, so renaming it in one place means renaming it in all
 * three. The mask supplies the database connection and the main frame that the handlers rely on.
 */
package it.dao.admin;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.ActionEvent;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dao amministrazione 
 * utility
 */
public class DaoAdminUtility extends javax.swing.JInternalFrame {

	public static final long serialVersionUID = 1L;
 	/** Creates new DaoAdminUtility form */
  public DaoAdminUtility() {
    initComponents();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    daoEdit1 = new DaoEdit();
    daoButton1 = new DaoButton();

    // The Ok and Cancel captions are literal Italian text, while the title, label and button text
    // are passed through the language utility.
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Esegui");
    daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione utility"));
    daoMask1.setFirstComponentFocus(daoEdit1);
    daoMask1.setShowTopBar(false);
    // Only the cancel, load and after-Ok events are routed to handlers; the other mask events are
    // left empty.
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

    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Ultima utility"));

    // The edit accepts whole numbers only, which matches the Types.INTEGER used when the value is
    // written back.
    daoEdit1.setDataType("NUMERIC");
    daoEdit1.setDbFieldName("UL_ID");
    daoEdit1.setKeyMaskType("NUMERIC_INT");

    daoButton1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Lista utility"));
    daoButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        daoButton1ActionPerformed(evt);
      }
    });

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
      .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
      .addContainerGap()
      .add(jLabel1, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(daoEdit1, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
      .add(daoMask1Layout.createSequentialGroup()
      .add(74, 74, 74)
      .add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
      .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
      .addContainerGap()
      .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
      .add(jLabel1)
      .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(LayoutStyle.RELATED)
      .add(daoButton1, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
      .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    setBounds(0, 0, 254, 153);
  }

  /**
   * Dopo linvio
   * @param evt evento
   */
  private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
    // Builds a write against SYS_UTL that carries one field, UL_ID, typed as INTEGER and filled
    // from the edit's current value.
    DaoQueryDML dq = new DaoQueryDML(daoMask1.getConnection(), "SYS_UTL");
    dq.addField(new FieldValue("UL_ID", Types.INTEGER, daoEdit1.getValue()));
    try {
      dq.executeUpdate(true);
    }
    catch (Exception ex) {
      // A failure is shown in the main frame's message area together with the exception text. The
      // window is still disposed below, so the edited value is lost after an error.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
    dispose();
  }

  /**
   * Utility
   * @param evt evento
   */
  private void daoButton1ActionPerformed(ActionEvent evt) {
    DaoJMainFrame mn = daoMask1.getMainFrame();
    // Opens the utility list as a new window on the main frame's desktop, chosen by class name.
    // The name is a plain string, so moving or renaming that class breaks this only at run time.
    mn.launchClass(mn.getDesktopPane(), "it.dao.frame.DaoExecuteUtility");
  }

  /**
   * Alla cancellazione
   * @param evt evento
   */
  private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Al caricamento legge l'ultima utility
   * @param evt evento
   */
  private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
    // The row comes back as a column-name to value map whose UL_ID key matches the edit's database
    // field name.
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT UL_ID FROM SYS_UTL");
    Hashtable<String, Object> ht = dq.getRowHasHashtable();
    // When no row is returned the map is null and the edit is left untouched.
    if (ht != null) {
      daoMask1.setFieldValue(ht);
    }
    // The query is closed whether or not a row was found.
    dq.close();
  }

  // Variables declaration
  private it.dao.beans.DaoButton daoButton1;
  private it.dao.beans.DaoEdit daoEdit1;
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  // End of variables declaration

}
