/*
 * Edits rows of the SYS_SEARCH table through a DaoAnagrafica form whose fields are bound to table
 * columns by name, and adds a menu that exports the whole table to an XML file and imports such a
 * file back. Export runs SELECT * through DaoQuery, wraps the rows in a DaoListDb and writes that
 * list with XMLEncoder. Import decodes a DaoListDb and, inside one DaoSafeTransaction, can delete
 * the rows whose PERSONAL is "N", inserts the chosen rows and commits.
 * DaoSearchProvider.resetSearchTable is called after every form save and after every committed
 * import. The constructor must call initComponents before it attaches the DaoData, because that
 * method creates daoAnagrafica1.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoXmlDecoder;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DaoAdminSearch extends JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Form component that holds every bound edit and checkbox; it also supplies the database
     * connection used by the export and the parent frame for each dialog.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    private DaoCheckbox daoCheckbox2;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit10;
    private DaoEdit daoEdit11;
    private DaoEdit daoEdit12;
    private DaoEdit daoEdit13;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit8;
    private DaoEdit daoEdit9;
    private DaoEditArea daoEditArea1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuBar jMenuBar2;
    private JScrollPane jScrollPane1;
    private JMenuItem mnuExport;
    private JMenuItem mnuImport;
    private JMenu mnuMenu1;

    /**
     * Creates new form DaoAdminSearch
     */
    public DaoAdminSearch() {
        // Must run first: it creates daoAnagrafica1, which the setDaoData call below would
        // otherwise reach as null.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_SEARCH");
        // Two-column key: a record is identified by IDRICERCA and NUMRICERCA together, the same
        // pair importaRicerche checks when it looks for duplicate rows.
        dd.setPrimaryKeyFld(new String[]{"IDRICERCA", "NUMRICERCA"});
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        daoEdit3 = new DaoEdit();
        daoEdit4 = new DaoEdit();
        daoEdit5 = new DaoEdit();
        daoEdit6 = new DaoEdit();
        daoEdit8 = new DaoEdit();
        daoEdit9 = new DaoEdit();
        daoEdit10 = new DaoEdit();
        daoEdit11 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        jLabel12 = new JLabel();
        daoEdit12 = new DaoEdit();
        daoCheckbox1 = new DaoCheckbox();
        daoCheckbox2 = new DaoCheckbox();
        jLabel13 = new JLabel();
        daoEdit13 = new DaoEdit();
        jMenuBar2 = new JMenuBar();
        mnuMenu1 = new JMenu();
        mnuImport = new JMenuItem();
        mnuExport = new JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione ricerche"));
        // daoEdit1 (IDRICERCA) is passed to setFocusFirstInterroga and daoEdit3 (TITOLO) to
        // setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit3);
        daoAnagrafica1.setIdSearch("SYS_SEARCH");
        // Only the after-save event does anything here; every other handler is empty and exists
        // only because the listener interface declares it.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind daoAEvent) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd daoAEvent) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange daoAEvent) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear daoAEvent) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind daoAEvent) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom daoAEvent) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad daoAEvent) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave daoAEvent) {
                // Sends the after-save event to a private method, which resets the search table.
                daoAnagrafica1DaoEventAfterRecSave(daoAEvent);
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy daoAEvent) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind daoAEvent) {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd daoAEvent) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint daoAEvent) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete daoAEvent) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind daoAEvent) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave daoAEvent) {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy daoAEvent) {
            }

            public void daoEventLoad(DaoAnagEventLoad daoAEvent) {
            }

            public void daoEventUnload(DaoAnagEventUnload daoAEvent) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete daoAEvent) {
            }

        });

        // Each DaoEdit is bound to one SYS_SEARCH column through setDbFieldName and given a type
        // through setDataType; no daoEdit7 is declared.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("IDRICERCA");

        daoEdit2.setDataType("NUMERIC");
        daoEdit2.setDbFieldName("NUMRICERCA");

        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("TITOLO");

        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("WINDOWSSTATE");

        daoEdit5.setDataType("TEXT");
        daoEdit5.setDbFieldName("RESULTFIELDS");

        daoEdit6.setDataType("TEXT");
        daoEdit6.setDbFieldName("DESCRICERCA");

        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("COLWIDTH");

        daoEdit9.setDataType("TEXT");
        daoEdit9.setDbFieldName("COLFORMAT");

        // COLNAME, GESTCLASS and EVENTCLASS are the only edits given setAllCaps(false); every
        // other edit keeps whatever DaoEdit uses by default.
        daoEdit10.setAllCaps(false);
        daoEdit10.setDataType("TEXT");
        daoEdit10.setDbFieldName("COLNAME");

        daoEdit11.setAllCaps(false);
        daoEdit11.setDataType("TEXT");
        daoEdit11.setDbFieldName("GESTCLASS");

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Numero"));

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Titolo"));

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tipo Window"));

        jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Campi di ritorno"));

        jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        // This label text is fixed and is not passed through getRes, unlike the other labels.
        jLabel7.setText("SQL");

        jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Larghezza col."));

        jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Formato col."));

        jLabel10.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nomi colonne"));

        jLabel11.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe gestione"));

        // The SQLSEARCH column is edited in a text area wrapped by jScrollPane1 so that a long
        // statement can scroll; no data type is set on it.
        daoEditArea1.setDbFieldName("SQLSEARCH");
        jScrollPane1.setViewportView(daoEditArea1);

        jLabel12.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome col. filtro immediato"));

        daoEdit12.setDataType("TEXT");
        daoEdit12.setDbFieldName("FIRSTFILTERCOLNAME");
        // Values in FIRSTFILTERCOLNAME are limited to 80 characters.
        daoEdit12.setMaxLength(80);

        daoCheckbox1.setDbFieldName("PERSONAL");
        daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Personalizzata"));
        // Both checkboxes store "S" when ticked and "N" when not; importaRicerche depends on these
        // values, since it treats PERSONAL = "S" as a personal search and deletes only rows whose
        // PERSONAL is "N".
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));

        daoCheckbox2.setDbFieldName("DEF");
        daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Default"));
        daoCheckbox2.setValueSelected(new String("S"));
        daoCheckbox2.setValueUnselected(new String("N"));

        jLabel13.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe evento"));

        daoEdit13.setAllCaps(false);
        daoEdit13.setDataType("TEXT");
        daoEdit13.setDbFieldName("EVENTCLASS");
        // Hint shown for the format of the event class value: a class, then optionally a comma and
        // a static parameter.
        daoEdit13.setToolTipText("Classe[,paremtro statico]");

        // Horizontal layout: the labels share a left column, the fields sit to their right, and
        // some rows place a second label and field on the same line.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane1)
                .add(daoEdit6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoEdit9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoEdit11, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel12, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoEdit12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoAnagrafica1Layout.createSequentialGroup()
                            .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))
                        .add(daoEdit10, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit5, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                        .add(daoAnagrafica1Layout.createSequentialGroup()
                            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(daoEdit3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)))
                    .add(0, 0, Short.MAX_VALUE))
                .add(daoEdit13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
        );
        // Vertical layout: there is one row for each label and its fields, and only the SQL text
        // area (197 preferred, growing up to Short.MAX_VALUE) takes extra height when the window
        // grows.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The form fills the center of the internal frame's content pane.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        mnuMenu1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Import/Export"));

        mnuImport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Importa ricerche"));
        // Both menu items only delegate: Import calls importa and Export calls esporta.
        mnuImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportActionPerformed(evt);
            }
        });
        mnuMenu1.add(mnuImport);

        mnuExport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esporta ricerche"));
        mnuExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExportActionPerformed(evt);
            }
        });
        mnuMenu1.add(mnuExport);

        jMenuBar2.add(mnuMenu1);

        setJMenuBar(jMenuBar2);

        // Opens at the top-left corner of its parent with a size of 750 by 534 pixels.
        setBounds(0, 0, 750, 534);
    }

    private void mnuExportActionPerformed(ActionEvent evt) {
        esporta();
    }

    private void mnuImportActionPerformed(ActionEvent evt) {
        importa();
    }

    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave daoAEvent) {
        // Runs after each record save reported by the form, so edits made in the form lead to the
        // same reset as an import.
        DaoSearchProvider.resetSearchTable();
    }

    private void importa() {
        // Both questions are asked before the file chooser opens, so they come up even when the
        // user then cancels. Only YES_OPTION is compared later, so closing a dialog without
        // answering counts as No.
        int canc = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Cancellare l'archivio delle ricerche prima dell'importazione?") + "\n\n(" + DaoSingletonObjectProvider.getLangUtil().getRes("Le ricerche personalizzate non verranno cancellate") + ".)", DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni"), JOptionPane.YES_NO_OPTION);
        int pers = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Importare anche le ricerche personalizzate") + "?", DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni"), JOptionPane.YES_NO_OPTION);

        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica ricerche"));
        // With a null directory, JFileChooser starts in the user's default directory.
        jFileChooser1.setCurrentDirectory(null);
        DaoFileFilterXml filXml = new DaoFileFilterXml();
        // Restricts the visible files to those accepted by DaoFileFilterXml; it is the same filter
        // esporta uses.
        jFileChooser1.setFileFilter(filXml);
        if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fil = jFileChooser1.getSelectedFile();
            // A name typed in the chooser can point to a file that does not exist, so the file is
            // checked before any database work.
            if (fil.exists()) {
                try {
                    // The two answers become the canc and pers flags; the returned number is the
                    // count of rows actually inserted, and it is passed to getRes as the parameter
                    // of the message.
                    int nVoci = importaRicerche(fil, canc == JOptionPane.YES_OPTION, pers == JOptionPane.YES_OPTION);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata.\nImportate n. [PAR:1] ricerche.", String.valueOf(nVoci)), 3, false, true);
                } catch (Exception ex) {
                    // Receives every failure from importaRicerche, including errors rethrown after
                    // the transaction was rolled back, and shows the exception message.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            } else {
                JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato!"), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private void esporta() {
        // Exports every row and column of SYS_SEARCH, including personal searches; the import
        // decides later which of them to keep.
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT * FROM SYS_SEARCH");
        ResultSet rs = dq.executeQuery();
        // With a null result set no file dialog opens and nothing is written; the query is still
        // closed at the end.
        if (rs != null) {
            // The rows are wrapped in a DaoListDb before the user picks a file, so the query runs
            // even if the save dialog is then cancelled.
            DaoList dl = new DaoListDb(rs);
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva ricerche"));
            jFileChooser1.setCurrentDirectory(null);
            DaoFileFilterXml filXml = new DaoFileFilterXml();
            jFileChooser1.setFileFilter(filXml);
            if (jFileChooser1.showSaveDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File fil = jFileChooser1.getSelectedFile();
                try {
                    // The try-with-resources closes the encoder, the buffered stream and the file
                    // stream in reverse order; closing the XMLEncoder flushes the XML it has
                    // written.
                    try (FileOutputStream fos = new FileOutputStream(fil); BufferedOutputStream bos = new BufferedOutputStream(fos); XMLEncoder encoder = new XMLEncoder(bos)) {
                        encoder.writeObject(dl);
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata"), 3, false, true);
                    }
                } catch (Exception ex) {
                    // Any failure while opening or writing the file is shown in an error dialog
                    // and is not thrown further.
                    JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), ex.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // Reached on every path, whether the export ran, was cancelled or had no result set.
        dq.close();
    }

    /**
     * Imports the searches stored in an XML file written by esporta and returns how many rows were
     * inserted. When canc is true, rows whose PERSONAL is "N" are deleted first; when pers is
     * true, rows marked "S" in the file are imported as well. On a database error the whole import
     * is rolled back and the exception is rethrown.
     */
    public static int importaRicerche(File fil, boolean canc, boolean pers) throws FileNotFoundException, IOException, Exception {
        DaoListDb dl = null;
        FileInputStream fis = new FileInputStream(fil);
        BufferedInputStream bis = new BufferedInputStream(fis);
        // The whole file is decoded into memory and closed before any database work starts. The
        // cast requires the top object in the file to be a DaoListDb, which is what esporta
        // writes; any other type throws ClassCastException to the caller.
        XMLDecoder decoder = DaoXmlDecoder.apri(bis);
        dl = (DaoListDb) decoder.readObject();
        decoder.close();
        bis.close();
        fis.close();
        int nImport = 0;
        // A file that decodes to null imports nothing, and the method returns 0 without opening a
        // transaction.
        if (dl != null) {
            DaoSafeTransaction trans = new DaoSafeTransaction();
            // If beginTransaction returns false, nothing is imported and 0 is returned, with no
            // exception.
            if (trans.beginTransaction()) {
                try {
                    Connection conn = trans.getConnection();
                    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
                    // The table's schema supplies the column types used for each insert below.
                    DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable("SYS_SEARCH");
                    // The delete runs inside the same transaction as the inserts, so a failure
                    // later in the import undoes it as well. It removes only rows whose PERSONAL
                    // is "N", so rows marked "S" and rows with any other value remain.
                    if (canc) {
                        DaoQueryDML dqm = new DaoQueryDML(conn, "SYS_SEARCH");
                        dqm.addKey(new KeyValue("PERSONAL", Types.VARCHAR, "N"));
                        dqm.executeDelete();
                    }
                    int nRow = dl.size();
                    for (int z = 0; z < nRow; z++) {
                        // A row passes when its PERSONAL is not "S", or when pers is set. For
                        // example, with pers false a file row with PERSONAL "S" is skipped and a
                        // row with "N" is kept; with pers true both are kept.
                        if (dl.getValue(z, "PERSONAL").equals("S") == false || pers) { // le personalizzate solo se richiesto
                            boolean importa = true;
                            // The duplicate check runs only after the delete. Personal rows
                            // survive the delete, so with canc and pers both true, a file row
                            // whose key (for example "ART", 1) matches a remaining personal row
                            // gives a count of 1 and is not inserted. Rows repeated within the
                            // file are caught the same way. Without canc no check is made here.
                            if (canc) { // se ho cancellato la tabella controllo se non ho già importato la ricerca (record duplicati)
                                String codRicerca = (String) dl.getValue(z, "IDRICERCA");
                                // The casts require IDRICERCA to come back from the file as a
                                // String and NUMRICERCA as an Integer.
                                Integer numRicerca = (Integer) dl.getValue(z, "NUMRICERCA");
                                DaoQuery dqchk = new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_SEARCH WHERE IDRICERCA=? AND NUMRICERCA=? ");
                                dqchk.addParameter(1, codRicerca);
                                dqchk.addParameter(2, numRicerca);
                                if (dqchk.getCountFromQuery() != 0) {
                                    importa = false;
                                }
                            }
                            if (importa) {
                                DaoQueryDML ins = new DaoQueryDML(conn, "SYS_SEARCH");
                                for (int k = 0; k < dl.getColumnCount(); k++) {
                                    // The column name and value come from the file, but the type
                                    // comes from the schema field at the same position k, so the
                                    // file's column order must match the field order of the
                                    // SYS_SEARCH schema table.
                                    ins.addField(new FieldValue(dl.getColumnName(k), schTable.getField(k).getFieldType(), dl.getValue(z, k)));
                                }
                                // Only inserts for which executeInsert returns true are counted,
                                // so the total can be lower than the number of rows that passed
                                // the filters.
                                if (ins.executeInsert()) {
                                    nImport++;
                                }
                            }
                        }
                    }
                    // The reset comes only after the commit has succeeded; a rolled-back import
                    // never reaches it.
                    trans.commit();
                    DaoSearchProvider.resetSearchTable();
                } catch (Exception ex) {
                    // Any exception, including one from the delete, a cast or an insert, rolls
                    // back every change made in this transaction and is then rethrown to the
                    // caller.
                    trans.rollback();
                    throw ex;
                }
            }
        }
        // Returns 0 when the file was empty, decoded to null or the transaction could not begin.
        return nImport;
    }
}
