/*
 * Provides an internal window that imports rows from a file the user picks into a database table
 * chosen from the connection's metadata, adding rows and never updating them. The mask's load
 * event fills the table list and sets default options, and its ready event shows a warning. Its OK
 * event starts the import, and its cancel event closes the window. A CSV source is read on a
 * SwingWorker thread through Super CSV, with cell processors built from the application schema and
 * every insert inside one safe transaction. A plain-text source is read line by line on the event
 * thread, with column types taken from JDBC result-set metadata.
 */
package it.dao.util;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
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
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.text.DaoDateTimeParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ParseBool;
import org.supercsv.cellprocessor.ParseDate;
import org.supercsv.cellprocessor.Token;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapReader;
import org.supercsv.io.ICsvMapReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Swing internal frame whose entire content is one DaoMask; the mask supplies the connection, main
 * frame, setup filter value and wait indicator that both import paths rely on.
 */
public class DaoImportData extends JInternalFrame {
    public static final long serialVersionUID = 1L;

    /** Creates new form DaoImportData */
    public DaoImportData() {
        // Builds and wires all widgets; the mask listener registered there is what drives loading,
        // importing and closing.
        initComponents();
    }

    /** This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widgets are created before any listener or layout code so those blocks can reference
        // them.
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jPanel1 = new JPanel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        cmbTipo = new DaoCombobox();
        jLabel3 = new JLabel();
        daoCheckbox1 = new DaoCheckbox();
        daoCheckbox2 = new DaoCheckbox();
        jLabel4 = new JLabel();
        cmbFormatoDate = new DaoCombobox();
        jPanel2 = new JPanel();
        daoEdit2 = new DaoEdit();
        jLabel7 = new JLabel();
        jLabel5 = new JLabel();
        cmbDelCampi = new DaoCombobox();
        jLabel6 = new JLabel();
        cmbDelRighe = new DaoCombobox();
        jLabel8 = new JLabel();

        // Captions pass through the language resource lookup; the OK button starts the import and
        // the cancel button closes the frame.
        daoMask1.setCaptionCancel(DaoSingletonObjectProvider.getLangUtil().getRes("Esci"));
        daoMask1.setCaptionOk(DaoSingletonObjectProvider.getLangUtil().getRes("Importa"));
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Importazione Dati"));
        // Only cancel, load, after-OK and ready are forwarded; before-search, after-search and
        // before-OK are ignored, so nothing here vetoes the OK action.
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
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tabella"));

        // Panel holding the plain-text source option; its delimiter field is daoEdit1.
        jPanel1.setBorder(BorderFactory.createTitledBorder("Testo semplice"));

        // All-caps is switched off so delimiter characters keep their case exactly as typed.
        daoEdit1.setAllCaps(false);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Delimitatore campi"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(212, 212, 212))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Labels map by position to stored values: File CSV stores "C", which selects the Super
        // CSV path in the OK handler, and Testo semplice stores "T", which selects the
        // line-by-line path.
        cmbTipo.setListData(new String[]{"File CSV", "Testo semplice"});
        cmbTipo.setListDataValueQuery("");
        cmbTipo.setListValue(new String[]{"C", "T"});

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Tipo sorgente"));

        daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Colonne intestate"));
        // Stores "S" when ticked and "N" otherwise; the box is disabled and only ticked at load,
        // and both import paths read the first line as a header regardless of it.
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        daoCheckbox1.setEnabled(false);

        // When this value is "S", both import paths delete the rows that match the setup filter
        // before inserting.
        daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cancella contenuto prima"));
        daoCheckbox2.setValueSelected(new String("S"));
        daoCheckbox2.setValueUnselected(new String("N"));

        jLabel4.setText("Formato Date");

        // Labels use Italian letters for year, month and day, while stored values are
        // SimpleDateFormat patterns. For example, gg/mm/aaaa stores dd/MM/yyyy, which the CSV path
        // passes to ParseDate and the text path passes to parseCustomDate.
        cmbFormatoDate.setDbFieldName("FORMATO_DATE");
        cmbFormatoDate.setListData(new String[]{"aaaa/mm/gg", "aaaa-mm-gg", "gg/mm/aaaa", "gg-mm-aaaa", "mm/gg/aaaa", "mm-gg-aaaa"});
        cmbFormatoDate.setListValue(new String[]{"yyyy/MM/dd", "yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "MM/dd/yyyy", "MM-dd-yyyy"});

        // Panel holding the CSV source options: quote character, field delimiter and line ending.
        jPanel2.setBorder(BorderFactory.createTitledBorder("CSV"));

        // All-caps is switched off so the quote character is kept as typed; importCsv reads only
        // its first character.
        daoEdit2.setAllCaps(false);
        daoEdit2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoEdit2ActionPerformed(evt);
            }
        });

        jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Carattere quoting campi"));

        jLabel5.setText("Delimitatore campi");

        // Stored values are the delimiter characters themselves, with the tab entry storing an
        // actual tab; importCsv takes the first character of the stored value.
        cmbDelCampi.setDbFieldName("IA_DELIMITER");
        cmbDelCampi.setListData(new String[]{", (virgola)", "; (punto e virgola)", "| (pipe)", ": (due punti)", "Tabulatore"});
        cmbDelCampi.setListValue(new String[]{",", ";", "|", ":", "\t"});

        jLabel6.setText("Delimitatore righe");

        // Stored values are the tokens CRLF, LF and CR, not the control characters.
        cmbDelRighe.setDbFieldName("IA_EOL");
        cmbDelRighe.setListData(new String[]{"CR+LF", "LF", "CR"});
        cmbDelRighe.setListValue(new String[]{"CRLF", "LF", "CR"});

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel7, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                        .add(234, 234, 234))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                        .add(26, 26, 26)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(cmbDelRighe, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                            .add(cmbDelCampi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(cmbDelCampi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(cmbDelRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Wrapping the text in HTML lets the notice wrap within the label's width.
        jLabel8.setText("<html>\nATTENZIONE: questa procedura aggiunge solo record alla tabella indicata, non è prevista una funzione di \"aggiornamento\".\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                            .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 307, GroupLayout.PREFERRED_SIZE)
                                    .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(daoCombobox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel4)
                        .add(58, 58, 58)
                        .add(cmbFormatoDate, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbFormatoDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the frame's center region, taking all available space.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setSize(new Dimension(560, 526));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Chooses the import by cmbTipo. For "C", the work is handed to a SwingWorker so the CSV read
     * and inserts run off the event thread. Any other value runs the plain-text import directly on
     * the event thread, and the window stays busy until that import returns.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        if (cmbTipo.getValue().equals("C")) {
            // Raw SwingWorker: doInBackground runs importCsv on a worker thread, and done then
            // runs on the event thread.
            SwingWorker worker =
                    new SwingWorker() {

                        @Override
                        protected Object doInBackground() throws Exception {
                            importCsv();
                            return null;
                        }

                        @Override
                        protected void done() {
                            // Hides the wait indicator after importCsv ends, whether it completed,
                            // returned after a cancelled chooser, or threw.
                            daoMask1.setWaitProcessVisibile(false);
                        }
                    };
            worker.execute();

        } else {
            long nriga;
            Connection con = daoMask1.getConnection();
            // The token {tab}, matched in any case, is replaced by a real tab character; it is
            // also the default the load event puts in this field.
            String delim = (String) daoEdit1.getValue();
            if (delim.equalsIgnoreCase("{tab}"))
                delim = "\t";
            // An empty delimiter ends the handler with a warning before the file chooser opens.
            if (delim.equals("")) {
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Separatore campi non selezionato") + ".", "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The chooser is modal and runs on the event thread, which this branch already
            // occupies.
            final JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica dati..."));
            int returnVal = fc.showOpenDialog(daoMask1.getMainFrame());

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File fs = fc.getSelectedFile();
                // The table name comes from daoCombobox1, which the load event fills with
                // upper-cased names from database metadata, and it is concatenated into the SQL.
                String tblName = (String) daoCombobox1.getValue();
                // The result set is used only for its metadata, which gives each column's name,
                // JDBC type and precision.
                DaoQuery dq = new DaoQuery(con, "SELECT * FROM " + tblName);
                ResultSet rs = dq.executeQuery();
                if (rs != null) {
                    // Turning autocommit off lets the optional delete and all inserts be rolled
                    // back together; if this fails, nothing is imported and an error dialog
                    // appears.
                    if (DaoTransaction.setAutocommitOff(con)) {
                        if (daoCheckbox2.getValue().equals("S")) {
                            // The delete runs only when the table has a filter field, and it
                            // removes just the rows whose filter field equals the setup filter
                            // value.
                            String filterFld = DaoGetFilterField.getField(daoMask1.getConnection(), tblName);
                            if (filterFld != null) {
                                DaoQueryDML del = new DaoQueryDML(con, tblName);
                                del.addKey(new KeyValue(filterFld, Types.VARCHAR, daoMask1.getSetupFilter()));
                                del.executeDelete();
                            }
                        }
                        nriga = 0;
                        // try-with-resources closes the reader even when a conversion or insert
                        // throws.
                        try (BufferedReader in = new BufferedReader(new FileReader(fs))) {
                            String str;
                            String[] strArr;
                            DaoQueryDML ins;
                            String colName;
                            TblInfo tblinfo = null;
                            // tableInfo maps a header name to its column metadata; colPosition
                            // maps a 1-based field position to that header name, so the data field
                            // at array index k is looked up with k + 1.
                            Hashtable<String, TblInfo> tableInfo = new Hashtable<String, TblInfo>();
                            Hashtable<Integer, String> colPosition = new Hashtable<Integer, String>();
                            boolean okIntestazione = true;
                            ResultSetMetaData meta = rs.getMetaData();
                            while ((str = in.readLine()) != null) {
                                nriga++;
                                // The header is split with StringTokenizer, which treats every
                                // character of delim as a separator.
                                if (nriga == 1) {
                                    StringTokenizer st = new StringTokenizer(str, delim);
                                    int colPos = 0;
                                    while (st.hasMoreTokens()) {
                                        colName = st.nextToken();
                                        colPos++;
                                        colPosition.put(new Integer(colPos), colName);
                                        try {
                                            int nCol = meta.getColumnCount();
                                            for (int z = 1; z <= nCol; z++) {
                                                // The name match is exact and case-sensitive; a
                                                // header with no matching column gets no tableInfo
                                                // entry, so its data fields are skipped later.
                                                if (meta.getColumnName(z).equals(colName)) {
                                                    tableInfo.put(colName, new TblInfo(colName, meta.getColumnType(z), meta.getPrecision(z)));
                                                    break;
                                                }
                                            }
                                        }
                                        catch (Exception ex) {
                                            // A metadata failure marks the header as unusable; the
                                            // check below then rolls back and leaves the loop
                                            // before any insert.
                                            okIntestazione = false;
                                        }
                                    }
                                }
                                if (!okIntestazione) {
                                    DaoTransaction.rollback(con);
                                    break;
                                }
                                if (nriga > 1) {
                                    ins = new DaoQueryDML(con, tblName);
                                    // Wrapping delim in brackets builds a regex character class,
                                    // so any character of delim splits the line, e.g. a tab gives
                                    // [\t]; String.split drops trailing empty fields, so those
                                    // columns receive nothing.
                                    strArr = str.split("[" + delim + "]");
                                    for (int k = 0; k < strArr.length; k++) {
                                        Object obj = strArr[k];
                                        // The marker _null_ leaves the column out of the insert
                                        // altogether.
                                        if (!obj.equals("_null_")) {
                                            Integer key = new Integer(k + 1);
                                            colName = colPosition.get(key);
                                            tblinfo = tableInfo.get(colName);
                                            if (tblinfo != null) {
                                                // Values are converted according to the column's
                                                // JDBC type; types not listed here keep the raw
                                                // string.
                                                switch (tblinfo.tipo) {
                                                    case (Types.VARCHAR):
                                                    case (Types.CHAR):
                                                        String tmpObj = DaoString.getNotNullString(obj);
                                                        // Text longer than the stored length is cut; with a
                                                        // length of 5, ABCDEFG becomes ABCDE.
                                                        if (tmpObj.length() > tblinfo.lung) {
                                                            tmpObj = tmpObj.substring(0, tblinfo.lung);
                                                            obj = tmpObj;
                                                        }
                                                        break;
                                                    case (Types.INTEGER):
                                                        obj = DaoNumeric.getNotNullNumber(obj, 0);
                                                        break;
                                                    case (Types.BIGINT):
                                                        obj = DaoNumeric.getNotNullNumber(obj, 1);
                                                        break;
                                                    case (Types.DOUBLE):
                                                        obj = DaoNumeric.getNotNullNumber(obj, 2);
                                                        break;
                                                    case (Types.BIT):
                                                        // BIT columns receive the text parsed as a Double,
                                                        // so 1 becomes 1.0; non-numeric text throws and ends
                                                        // the import through the catch below.
                                                        obj = new Double(obj.toString());
                                                        break;
                                                    case (Types.DATE):
                                                        // The field text is parsed with the pattern stored
                                                        // in cmbFormatoDate; the Date created first is
                                                        // immediately replaced by the parse result.
                                                        DaoDateTimeParser dp = new DaoDateTimeParser((String) obj, Locale.getDefault());
                                                        Date dt = new Date();
                                                        dt = dp.parseCustomDate(DaoString.getNotNullString(cmbFormatoDate.getValue()));
                                                        obj = dt;
                                                        break;
                                                    case (Types.TIME):
                                                        dp = new DaoDateTimeParser((String) obj, Locale.getDefault());
                                                        dt = new Date();
                                                        // Times use the database time format from the system
                                                        // setup, not a choice made on this form.
                                                        dt = dp.parseCustomTime(daoMask1.getSysSetupProvider().getDbTimeFormat());
                                                        obj = dt;
                                                        break;
                                                }
                                                // Only columns matched in the header metadata reach
                                                // the insert, named by their metadata column name.
                                                ins.addField(new FieldValue(tblinfo.colName, tblinfo.tipo, obj), true);
                                            }
                                        }
                                    }
                                    // Each data line runs its own insert inside the open
                                    // transaction.
                                    ins.executeInsert();
                                }
                            }
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                        }
                        catch (Exception e) {
                            // Any exception from reading, conversion or insert shows its message
                            // and rolls back everything done since autocommit was switched off.
                            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                            DaoTransaction.rollback(con);
                        }
                        // Runs after the try, so autocommit is restored on both the success and
                        // the failure path.
                        if (DaoTransaction.setAutocommitOn(con)) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata."), 3, false, true);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                // The metadata query is closed only in the branch where a file was chosen.
                dq.close();
            } //Cancel
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Sets the default options, then fills the table combo with base tables from the connection's
     * metadata.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        daoCheckbox1.setValue("S");
        // {tab} is the token the plain-text path turns into a tab, and the CSV quote character
        // defaults to a double quote.
        daoEdit1.setValue("{tab}");
        daoEdit2.setValue("\"");
        cmbFormatoDate.setValue("yyyy/MM/dd");
        String table;
        String type;
        DatabaseMetaData dbMetaData;
        Hashtable ht = null;
        try {
            dbMetaData = daoMask1.getConnection().getMetaData();
            // Lists tables for the main frame's catalog and schema with the % name pattern; a null
            // type array requests every table type, so views and other kinds are filtered out
            // below.
            ResultSet rsset = dbMetaData.getTables(daoMask1.getMainFrame().getCatalog(), daoMask1.getMainFrame().getSchema(), "%", null);
            ht = new Hashtable();
            while (rsset.next()) 
                ht.put(DaoString.getNotNullString(rsset.getString("TABLE_NAME").toUpperCase()), rsset.getString("TABLE_TYPE"));
            rsset.close();
        }
        catch (Exception e) {
            // The error is shown, but any names collected before the failure are still listed
            // below.
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
        if (ht != null) {
            Vector v = new Vector(ht.keySet());
            // Sorting the names puts the combo entries in alphabetical order.
            Collections.sort(v);
            Iterator it = v.iterator();
            while (it.hasNext()) {
                table = (String) it.next();
                type = (String) ht.get(table);
                // Only entries of type TABLE are offered, using the upper-cased name as both value
                // and label.
                if (type.equals("TABLE"))
                    daoCombobox1.addItem(table, table);
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel simply closes this frame.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoEdit2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_daoEdit2ActionPerformed
    }//GEN-LAST:event_daoEdit2ActionPerformed

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // invokeLater defers the warning until the current event finishes, instead of showing it
        // inside the ready notification.
        SwingUtilities.invokeLater(() -> {

            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                    "ATTENZIONE! L'utilizzo della seguente procedura può creare gravi danni ai dati o malfunzionamenti.\nUtilizzarla solo se si è consapevoli della sua funzione.",
                    "ATTENZIONE",
                    JOptionPane.WARNING_MESSAGE);
        });
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Runs on the SwingWorker thread. It asks for a file on the event thread, optionally clears
     * filtered rows, maps CSV header names to schema fields, and inserts each record through a
     * DaoSafeTransaction. The first failed insert stops reading and rolls back all changes;
     * success commits and reports the count. UI updates are posted with invokeLater because this
     * code is off the event thread.
     */
    private void importCsv() throws Exception {

        // One-element arrays let the lambda pass the chooser and its result back to this thread,
        // because lambdas can capture only effectively final locals.
        final JFileChooser[] fc = new JFileChooser[1];
        final int[] returnVal = {JFileChooser.CANCEL_OPTION};
        // invokeAndWait blocks until the modal chooser closes, so returnVal is set before it is
        // tested below.
        SwingUtilities.invokeAndWait(() -> {
            fc[0] = new JFileChooser();
            fc[0].setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica dati..."));
            returnVal[0] = fc[0].showOpenDialog(daoMask1.getMainFrame());
        });

        if (returnVal[0] == JFileChooser.APPROVE_OPTION) {

            File fs = fc[0].getSelectedFile();
            // Declared outside the try so the finally block can close it.
            ICsvMapReader mapReader = null;

            DaoSafeTransaction trans = new DaoSafeTransaction();
            /* usato per passare le righe con errori alla visualizzazione in caso di ripristino */
            String logRow = "";

            // This field's text serves as the quote character, and {tab} becomes a tab just as in
            // the text path.
            String delim = daoEdit2.getString();
            if (delim.equalsIgnoreCase("{tab}"))
                delim = "\t";

            try {
                // Shows the wait indicator; the worker's done method hides it again however this
                // method ends.
                SwingUtilities.invokeLater(() -> daoMask1.setWaitProcessVisibile(true));
                // If no transaction can be started, nothing is imported and no message is posted.
                if (trans.beginTransaction()) {
                    Connection conn = daoMask1.getConnection();
                    String tblName = (String) daoCombobox1.getValue();
                    Connection trConn = trans.getConnection();
                    if (daoCheckbox2.getValue().equals("S")) {
                        // The filter field is found through the mask connection, but the delete
                        // runs on the transaction connection, so a rollback also undoes it.
                        String filterFld = DaoGetFilterField.getField(conn, tblName);
                        if (filterFld != null) {
                            DaoQueryDML del = new DaoQueryDML(trConn, tblName);
                            del.addKey(new KeyValue(filterFld, Types.VARCHAR, daoMask1.getSetupFilter()));
                            del.executeDelete();
                        }
                    }

                    // Column types for the CSV path come from the application schema, not from
                    // JDBC metadata.
                    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
                    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
                    DaoSchemaTable schTable = schema.getTable(tblName);

                    // Builder arguments are the quote character, field delimiter and end-of-line
                    // symbols: the first character of daoEdit2, or char 0 when it is empty, and
                    // the first character of the cmbDelCampi value.
                    CsvPreference prefs = new CsvPreference.Builder(delim.length() > 0 ? delim.charAt(0) : (char) 0,
                            DaoString.getNotNullString(cmbDelCampi.getValue()).charAt(0),
                            cmbDelRighe.equals("CRLF") ? "\r\n" : (cmbDelRighe.equals("CR") ? "\r" : "\n"))
                            .build();
                    mapReader = new CsvMapReader(new FileReader(fs), prefs);
                    // getHeader(true) consumes the first line as the header row.
                    String[] header = mapReader.getHeader(true);
                    // Header names not found in the schema (compared upper-cased) are set to null
                    // so CsvMapReader skips those columns; known names are upper-cased, so a
                    // header code becomes CODE and matches the schema field.
                    for (int z = 0; z < header.length; z++) {
                        DaoSchemaField schField = schTable.getField(header[z].toUpperCase());
                        if (schField == null)
                            header[z] = null;
                        else
                            header[z] = header[z].toUpperCase();
                    }
                    // One processor per header position, built from the same adjusted names.
                    final CellProcessor[] processors = getProcessors(schTable, header);
                    Map<String, Object> fieldMap;
                    boolean result = true;
                    int nRecord = 0;
                    // Reading stops at end of file or after the first failed insert; the record
                    // read in the same test that sees the failure is discarded.
                    while (((fieldMap = mapReader.read(header, processors)) != null) && result) {
                        DaoQueryDML ins = new DaoQueryDML(trConn, tblName);
                        // When the table has a filter field, each row gets the setup filter value
                        // for it, and a CSV column of the same name is ignored below.
                        if (!DaoString.getNotNullString(schTable.getFilterField()).equals(""))
                            ins.addField(new FieldValue(schTable.getFilterField(), Types.VARCHAR, daoMask1.getSetupFilter()), true);
                        // Reset for every record, so after a failure or exception it holds the
                        // record being processed at that moment.
                        logRow = "";
                        for (Iterator<String> it = fieldMap.keySet().iterator(); it.hasNext();) {
                            String colName = (String) it.next();
                            DaoSchemaField fld = schTable.getField(colName);
                            // The exact upper-case values NUL, NULL and _null_ leave the column
                            // out of the insert but are still written to logRow.
                            if (!(DaoString.getNotNullString(fieldMap.get(colName)).equals("NUL") ||
                                    DaoString.getNotNullString(fieldMap.get(colName)).equals("NULL") ||
                                    DaoString.getNotNullString(fieldMap.get(colName)).equals("_null_")) &&
                                    !colName.equals(schTable.getFilterField()))
                                ins.addField(new FieldValue(colName, fld.getFieldType(), fieldMap.get(colName)), true);
                            // Null values are logged as empty text.
                            logRow += colName + ": " + (fieldMap.get(colName) != null ? fieldMap.get(colName).toString() : "") + "\n";
                        }
                        // Once result becomes false it stays false; nRecord counts every record
                        // that reached an insert, so on success it equals the number inserted.
                        result = result && ins.executeInsert(true);
                        nRecord++;
                    }
                    SwingUtilities.invokeLater(() -> daoMask1.setWaitProcessVisibile(false));
                    // Copied into final locals so the lambdas below can capture them.
                    final int nInserted = nRecord;
                    final String errRow = logRow;
                    if (result) {
                        // Commit happens only when every insert succeeded.
                        trans.commit();
                        SwingUtilities.invokeLater(() -> DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Inseriti " + " " + nInserted + " " + " record.", 3, false, false));
                    } else {
                        // The rollback also undoes the optional delete, because it ran on the same
                        // transaction connection.
                        trans.rollback();
                        SwingUtilities.invokeLater(() -> {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita.", 2, false, false);
                            // Shows the column: value lines of the record whose insert failed.
                            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), errRow, "Errore", JOptionPane.ERROR_MESSAGE);
                        });
                    }

                }
            } catch (Exception e) {
                // Any exception from parsing, a cell processor or an insert rolls back the entire
                // import, including the delete.
                trans.rollback();
                final String errRow = logRow;
                SwingUtilities.invokeLater(() -> {
                    // The indicator is hidden here as well, because the normal hide step after the
                    // loop was never reached.
                    daoMask1.setWaitProcessVisibile(false);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, false);
                    JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), errRow, "Errore", JOptionPane.ERROR_MESSAGE);
                });
            } finally {
                // Closes the reader only if it was opened; a close failure is reported and not
                // rethrown.
                if (mapReader != null) 
                    try {
                        mapReader.close();
                    }
                    catch (IOException ex) {
                        SwingUtilities.invokeLater(() -> DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false));
                    }
            }
        }
    }

    /**
     * Builds the Super CSV processor array position by position: a null or unknown header entry
     * gets a plain Optional, and each known field gets a parser chosen by its JDBC type.
     */
    private CellProcessor[] getProcessors(DaoSchemaTable schTable, String[] fieldsName) throws Exception {
        int nField = fieldsName.length;
        CellProcessor[] cp = new CellProcessor[nField];
        // Primary key field names, used to choose the key variant of the text parser.
        ArrayList<String> keyFields = new ArrayList<String>();
        int nKey = schTable.getPK().getFieldCount();
        for (int kk = 0; kk < nKey; kk++) 
            keyFields.add(schTable.getPK().getField(kk).getFieldName());

        for (int z = 0; z < nField; z++) {
            // Null header entries mark columns that were unknown to the schema, and they stay
            // without a field here.
            DaoSchemaField schField = fieldsName[z] == null ? null : schTable.getField(fieldsName[z]);
            CellProcessor o = null;
            if (schField == null)
                o = new Optional();
            else
                switch (schField.getFieldType()) {
                    case Types.VARCHAR:
                    case Types.CHAR:
                        o = new ParseVarchar(schField);
                        // A text column that belongs to the primary key uses ParseVarcharKey
                        // instead, which is built without the schema field.
                        if (keyFields.contains(schField.getFieldName()))
                            o = new ParseVarcharKey();
                        break;
                    case Types.INTEGER:
                        o = new ParseInt(schField);
                        break;
                    case Types.BIT:
                        o = new ParseBool();
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        o = new ParseBigDecimal(schField);
                        break;
                    case Types.DOUBLE:
                        o = new ParseDouble(schField);
                        break;
                    case Types.BIGINT:
                        o = new ParseLong(schField);
                        break;
                    case Types.DATE:
                        // Empty cells become null through Optional, the _null_ marker becomes null
                        // through Token, and any other text is parsed leniently with the pattern
                        // from cmbFormatoDate.
                        o = new Optional(new Token("_null_", null, new ParseDate((String) cmbFormatoDate.getValue(), true)));
                        break;
                    // TIME, TIMESTAMP and any unlisted type keep a null processor, which Super CSV
                    // treats as passing the raw string through unchanged.
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        break;
                }
            cp[z] = o;
        }
        return cp;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCombobox cmbDelCampi;
    /**
     * Line ending choice for the CSV source.
     */
    private DaoCombobox cmbDelRighe;
    /**
     * Chosen date pattern, read by both import paths.
     */
    private DaoCombobox cmbFormatoDate;
    /**
     * Source type, "C" or "T", which selects the import path.
     */
    private DaoCombobox cmbTipo;
    /**
     * Header-row checkbox; disabled and only ticked at load.
     */
    private DaoCheckbox daoCheckbox1;
    /**
     * Delete-before-import checkbox, read as "S" or "N".
     */
    private DaoCheckbox daoCheckbox2;
    /**
     * Target table; its value is the upper-cased table name.
     */
    private DaoCombobox daoCombobox1;
    /**
     * Field delimiter for the plain-text source, where {tab} stands for a tab.
     */
    private DaoEdit daoEdit1;
    /**
     * Quote character for the CSV source.
     */
    private DaoEdit daoEdit2;
    /**
     * Mask that supplies the connection, setup filter value, main frame and wait indicator.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    // End of variables declaration//GEN-END:variables
}
