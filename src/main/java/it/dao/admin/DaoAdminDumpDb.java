/*
 * Builds a dialog where the user sets the options for a text dump of the database, then runs the
 * dump and shows the result. A DaoMask hosts the edits and checkboxes and fires events that are
 * routed to private handlers. The load event fills in defaults: catalog and schema from the main
 * frame, and a table filter. The after-ok event copies every widget value into a fresh DaoDumpDb,
 * calls dumpDB with the mask's connection, and opens the text in a text editor dialog. The cancel
 * event disposes the dialog. The window close button is ignored, so cancel is the only way the
 * dialog closes.
 */
package it.dao.admin;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoDumpDb;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * dialog per eseguire un dump del database
 *
 */
public class DaoAdminDumpDb extends JDialog {
    
    /**
     * Fixed serialization version, so serialized instances stay compatible while the class fields
     * keep their shape.
     */
    public static final long serialVersionUID = 1L;
    
    /**
     * Ctor
     * @param parent
     * @param modal
     */
    public DaoAdminDumpDb(Frame parent, boolean modal) {
        // The parent frame owns the dialog, and the modal flag decides whether showing it blocks
        // input to the parent. initComponents runs only after the JDialog is built, because it
        // calls JDialog methods such as setSize and getContentPane.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Suppresses unchecked and PMD warnings for the generated layout code that follows.
     */
    @SuppressWarnings({"unchecked", "PMD"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // All widgets are created before any is configured, because the layout groups below refer
        // to every one of them at once.
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        daoCheckbox1 = new DaoCheckbox();
        jLabel5 = new JLabel();
        daoEdit5 = new DaoEdit();
        daoCheckbox2 = new DaoCheckbox();
        daoCheckbox3 = new DaoCheckbox();
        daoCheckbox4 = new DaoCheckbox();
        daoCheckbox5 = new DaoCheckbox();

        // Clicking the window close button does nothing. The dialog goes away only through the
        // mask's cancel event, which calls dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // The title is resolved through the language utility with getRx, while the labels below
        // use getRes.
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRx("Dump DataBase"));
        // Only the load, after-ok and cancel events are forwarded to handlers. The other four
        // callbacks are empty, so search, before-ok and ready events change nothing here.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            // Empty implementations are needed only because the listener interface declares these
            // methods.
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Simbolo delimitatore campi"));

        // None of the edits gets a database field name, and each has all-caps turned off and the
        // database-derived maximum length disabled.
        daoEdit1.setAllCaps(false);
        daoEdit1.setMaxLengthFromDb(false);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome catalogo"));

        daoEdit2.setAllCaps(false);
        daoEdit2.setMaxLengthFromDb(false);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome schema"));

        daoEdit3.setAllCaps(false);
        daoEdit3.setMaxLengthFromDb(false);

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Filtro tabelle"));

        daoEdit4.setAllCaps(false);
        daoEdit4.setMaxLengthFromDb(false);

        // Checkbox 1 feeds setDescribeNullValue, and checkbox 2 feeds setShowDescription in the
        // after-ok handler.
        daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrivi valore null"));

        // Edit 5 holds the row terminator passed to setRowEndChar, and edit 1 holds the field
        // delimiter passed as the second argument of dumpDB.
        jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Carattere terminatore righe"));

        daoEdit5.setAllCaps(false);
        daoEdit5.setMaxLengthFromDb(false);

        daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Riporta i commenti"));

        // At construction CREATE TABLE and INSERT INTO start checked and CREATE INDEX starts
        // unchecked. The load handler then checks all three, so after loading all three start
        // checked.
        daoCheckbox3.setSelected(true);
        daoCheckbox3.setText("CREATE TABLE"); // NOI18N

        daoCheckbox4.setSelected(true);
        daoCheckbox4.setText("INSERT INTO"); // NOI18N

        daoCheckbox5.setText("CREATE INDEX");

        // The layout has two columns: labels on the left, and edits plus checkboxes on the right.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels share one trailing-aligned column whose width is set by the widest label. The
        // edits stretch from a preferred width of 238, and the checkboxes stay at their preferred
        // size.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel4, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                        .add(278, 278, 278))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, daoEdit5, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .add(daoEdit1, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, daoEdit3, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .add(daoEdit4, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(daoCheckbox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Top-to-bottom order is delimiter, row terminator, catalog, schema, table filter, then
        // the five checkboxes. This differs from the order the widgets are created in, so moving a
        // row means changing this group.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(44, 44, 44))
        );

        // The mask fills the centre of the dialog's BorderLayout, so it takes all the space.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The size is fixed at 453 by 374 because the dialog is not resizable. Passing null to
        // setLocationRelativeTo centres the dialog on the screen.
        setSize(new Dimension(453, 374));
        setLocationRelativeTo(null);
    }// </editor-fold>

    /**
     * after ok, esegue il dump del database
     * @param evt
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // A new DaoDumpDb is built on each OK, so options from an earlier run never carry over.
        DaoDumpDb dump = new DaoDumpDb();
        dump.setDescribeNullValue(daoCheckbox1.isSelected());
        dump.setRowEndChar((String) daoEdit5.getValue());
        dump.setShowDescription(daoCheckbox2.isSelected());
        dump.setCreateTable(daoCheckbox3.isSelected());
        dump.setInsertInto(daoCheckbox4.isSelected());
        dump.setCreateIndex(daoCheckbox5.isSelected());
        // Argument order is connection, delimiter (edit 1), catalog (edit 2), schema (edit 3) and
        // table filter (edit 4). The casts require each getValue to return a String or null, or a
        // ClassCastException is thrown.
        String res = dump.dumpDB(daoMask1.getConnection(), (String) daoEdit1.getValue(), (String) daoEdit2.getValue(), (String) daoEdit3.getValue(), (String) daoEdit4.getValue());
        // An empty string means nothing was produced, and a message is shown. The result must not
        // be null, since equals is called on it and Hashtable.put rejects null values.
        if (!res.equals("")) {
            // The dump text is passed under the key "TEXT" in the parameter table given to the
            // launched dialog.
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("TEXT", res);
            // The editor class is named by a string and loaded at run time. Renaming or moving
            // that class breaks this call only when OK is pressed, not at compile time.
            DaoLaunchClass.launchJDialogClass(daoMask1.getMainFrame(), "it.dao.frame.DaoTextEditor", ht, true);
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Operazione non eseguita"));
        }
    }

    /**
     * evento dopo che le informazioni son state caricate
     * @param evt
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // All three statement checkboxes are set again on every load, including CREATE INDEX,
        // which starts unchecked at construction.
        daoCheckbox3.setSelected(true);
        daoCheckbox4.setSelected(true);
        daoCheckbox5.setSelected(true);
        // Catalog and schema default to the main frame's current values, so the dump targets the
        // database in use unless the user edits them.
        daoEdit2.setValue(daoMask1.getMainFrame().getCatalog());
        daoEdit3.setValue(daoMask1.getMainFrame().getSchema());
        // '%' is the SQL LIKE wildcard for any run of characters, so the default filter names no
        // single table.
        daoEdit4.setValue("%");
    }

    /**
     * al cancel chiude la dialog
     * @param evt
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Disposing releases the dialog's native resources. It does not close the connection owned
        // by the mask.
        dispose();
    }

    
    // Variables declaration - do not modify
    DaoCheckbox daoCheckbox1;
    /**
     * Checkbox roles: 1 describes null values, 2 reports comments, 3 emits CREATE TABLE, 4 emits
     * INSERT INTO, and 5 emits CREATE INDEX.
     */
    DaoCheckbox daoCheckbox2;
    DaoCheckbox daoCheckbox3;
    DaoCheckbox daoCheckbox4;
    DaoCheckbox daoCheckbox5;
    /**
     * Edit roles: 1 is the field delimiter, 2 the catalog, 3 the schema, 4 the table filter, and 5
     * the row terminator.
     */
    DaoEdit daoEdit1;
    DaoEdit daoEdit2;
    DaoEdit daoEdit3;
    DaoEdit daoEdit4;
    DaoEdit daoEdit5;
    /**
     * The mask supplies both the JDBC connection and the main frame used for the catalog and
     * schema defaults and as the parent of follow-up dialogs.
     */
    DaoMask daoMask1;
    JLabel jLabel1;
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JLabel jLabel5;
    // End of variables declaration
    
}
