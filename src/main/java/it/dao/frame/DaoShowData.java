/*
 * Shows tabular data in a dialog built around a DaoMask, and lets the user choose rows, sort by
 * clicking column headers and export to Excel. The caller fills it through setData or
 * setRecordSet, can add column definitions, presets and selection options, then calls setVisible.
 * That call sizes and centres the window, applies captions, model, renderers and initial selection
 * before showing it. Confirming through the mask OK, or through Enter or a double click when
 * enabled, records the selected row indexes and disposes the dialog. After that, isConfirmed,
 * getSelectedRows and getSelectedData report the choice.
 */
package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoColumnsAutoSizer;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXls;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.gpl.JSplitButton.action.SplitButtonActionListener;

public class DaoShowData extends JDialog {

    /**
     * Set true only by conferma and reset to false on the mask's cancel event; callers read it
     * through isConfirmed.
     */
    private boolean p_okButton = false;
    private DaoVectorResultSetTableModel p_model;
    private boolean p_multiselect = false;
    /**
     * These are row indexes into the model's data vector. They are filled either by
     * setSelectedRows before display or by conferma on confirmation, and an empty array makes
     * setVisible select the first row.
     */
    private int[] p_selectedRows = new int[0];
    private Vector<DaoTableColumnDefinition> p_colDef;
    private Connection p_connection;
    private String p_setupFilter;
    private String p_title = "";
    /**
     * -1 means no column has been sorted yet, so the first header click always sorts ascending.
     */
    private int p_lastColSort = -1;
    private boolean p_lastSortIsAscending = true;
    private boolean p_sortable = true;
    private boolean p_enterConfirm = false;
    /**
     * These are percentages of the screen size, applied in setVisible.
     */
    private int p_xPercent = 90;
    private int p_yPercent = 90;
    private String p_defFilename = "";
    private boolean p_automaticColDefinition = false;
    public static final long serialVersionUID = 1L;

    /**
     * Crea nuovo DaoShowData
     *
     * @param parent
     * @param modal
     * @param connection
     * @param setupFilter
     */
    public DaoShowData(java.awt.Frame parent, boolean modal, Connection connection, String setupFilter) {

        super(parent, modal);
        p_connection = connection;
        p_setupFilter = setupFilter;
        initComponents();
        // Auto resize
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Model
        p_model = new DaoVectorResultSetTableModel() {
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };

        JSplitButton but = new JSplitButton();
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png"))); // NOI18N
        but.setFocusPainted(false);
        but.setPopupMenu(jPopupMenu1);
        but.setText("Apri con Excel");
        but.setMaximumSize(new java.awt.Dimension(150, 48));
        but.setToolTipText("Esportazione diretta verso Excel");
        daoMask1.addButton(but, true);
        // A click on the main part of the button writes the current data to a temporary xlsx file
        // and opens it. The arrow part shows jPopupMenu1, with its save entry, so
        // splitButtonClicked needs no code.
        but.addSplitButtonActionListener(new SplitButtonActionListener() {
            public void buttonClicked(ActionEvent e) {
                DaoExporter exp = new DaoExporter(getData());
                // Column headers are passed only when the model has them; otherwise the exporter
                // works with the raw data alone.
                if (getColumnsName() != null) {
                    exp.setColumnsName(getColumnsName());
                }
                exp.setOpenAfterGeneration(true);
                exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
            }

            public void splitButtonClicked(ActionEvent e) {
            }
        });
    }

    /**
     * Imposta le dimensioni della finestra.
     *
     * @param xPercent
     * @param yPercent
     */
    public void setPercentWindowsDimension(int xPercent, int yPercent) {
        p_xPercent = xPercent;
        p_yPercent = yPercent;
    }

    /**
     * Questo metodo e' chiamato dal costruttore per inizializzare il form.
     */
    private void initComponents() {
        jPopupMenu1 = new JPopupMenu();
        mnuSalvaFile = new JMenuItem();
        jFileChooser1 = new JFileChooser();
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuExp = new JMenuItem();

        mnuSalvaFile.setText("Salva file...");
        mnuSalvaFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSalvaFileActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuSalvaFile);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The search button is hidden, so only the OK and cancel events of the mask are handled.
        daoMask1.setShowSearchButton(false);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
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
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());

        daoTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                daoTable1KeyPressed(evt);
            }
        });
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        // The scroll pane holding the table fills the centre of the mask, and the mask fills the
        // dialog.
        daoMask1.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        mnuFile.setText("File");

        mnuExp.setText("Esporta...");
        mnuExp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExpActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExp);

        jMenuBar1.add(mnuFile);

        setJMenuBar(jMenuBar1);

        pack();
        setLocationRelativeTo(null);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        conferma();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        p_okButton = false;
        dispose();
    }

    private void mnuExpActionPerformed(ActionEvent evt) {
        // Esporta elementi
        DaoExporter exp = new DaoExporter(getData());
        if (getColumnsName() != null) {
            exp.setColumnsName(getColumnsName());
        }
        // The exporter's own dialog chooses both the file and the format, which export then reads
        // back through getSelectedFileType; a cancelled dialog returns null and nothing is
        // written.
        File file = exp.selectFile(daoMask1.getMainFrame());
        if (file != null) {
            if (exp.export(file, exp.getSelectedFileType(), true)) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione non eseguita.", 2, false, true);
            }
        }
    }

    private void daoTable1KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter and double click confirm only after setEnterConferma(true); the mask OK button
            // always confirms.
            if (p_enterConfirm) {
                conferma();
            }
        }
    }

    private void daoTable1MouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (p_enterConfirm) {
                conferma();
            }
        }
    }

    private void mnuSalvaFileActionPerformed(ActionEvent evt) {
        // Salve file ...
        jFileChooser1.setDialogTitle("Salvataggio excel...");
        File fileExp;
        // An empty default name leaves the file chooser's own suggestion in place.
        if (!p_defFilename.equals("")) {
            jFileChooser1.setSelectedFile(new File(p_defFilename));
        }
        jFileChooser1.setFileFilter(new DaoFileFilterXls());
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            fileExp = jFileChooser1.getSelectedFile();
            // Any name without an xlsx extension gets one appended, so "report" becomes
            // "report.xlsx" and "report.xls" becomes "report.xls.xlsx".
            if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileExp)).equals("xlsx")) {
                fileExp = new File(fileExp.getPath() + ".xlsx");
            }
            DaoExporter exp = new DaoExporter(getData());
            if (getColumnsName() != null) {
                exp.setColumnsName(getColumnsName());
            }
            // Unlike the split button, saving writes the file without opening it.
            exp.setOpenAfterGeneration(false);
            exp.export(fileExp, 1, true, false);
        }
    }

    /**
     * Visualizza form con eventuale selezione di ogni riga
     *
     * @param b
     * @param selectall
     */
    public void setVisible(boolean b, boolean selectall) {

        // Dimensiona in percentuale rispetto allo schermo
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The screen size is divided by 100 before the multiply, in integers. At a width of 1366
        // and 90 percent this gives 13 * 90 = 1170, not 1229.
        setSize(((screenSize.width / 100) * p_xPercent),
                ((screenSize.height / 100) * p_yPercent));
        // The window is centred by splitting the leftover screen space equally on both sides.
        setBounds((screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2,
                getWidth(),
                getHeight());

        // Add Caption
        setupCaption();
        // Add model
        daoTable1.setModel(p_model);
        // Setup table
        setupTable();

        // Add selected rows
        if (selectall) {
            daoTable1.selectAll();
        } else if (p_selectedRows.length == 0) {
            daoTable1.selectFirst();
        } else {
            daoTable1.selectNone();
            for (int z = 0; z < p_selectedRows.length; z++) {
                daoTable1.selectRows(p_selectedRows[z], p_selectedRows[z], true);
            }
        }

        // setTitle on this class only stores the text, so the real window title is set here.
        super.setTitle(p_title);

        // Setta il listener sull'header
        if (p_sortable) {
            daoTable1.getTableHeader().addMouseListener(new ColumnHeaderListener());
        }

        // Automatica
        if (p_automaticColDefinition) {
            DaoColumnsAutoSizer.sizeColumnsToFit(daoTable1, 10);
        }

        // Visualizza
        super.setVisible(b);
    }

    /**
     * Forza la selezione delle righe attualmente selezionate
     *
     * @param b
     */
    public void setVisible(boolean b) {
        // Showing keeps the preset row selection, because selectall is false here.
        setVisible(b, false);
    }

    /**
     * Recupera l'oggetto DaoMask al suo interno
     *
     * @return
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Recupera la tabella dati
     *
     * @return
     */
    public DaoTable getDaoTable() {
        return daoTable1;
    }

    /**
     * Ritorna il valore true se l'utente ha premuto il tasto conferma
     *
     * @return
     */
    public boolean isConfirmed() {
        return p_okButton;
    }

    /**
     *
     * Imposta i dati da mostrare
     *
     * @param data
     */
    public void setData(Vector<Object[]> data) {
        p_model.setData(data);
    }

    /**
     * Abilita la generazione automatica colonne
     *
     * @param automatic
     */
    public void setAutomaticColumnDefinition(boolean automatic) {
        p_automaticColDefinition = automatic;
    }

    /**
     * Abilita/disbilita il sort delle colonne
     *
     * @param sortable
     */
    public void setSortable(boolean sortable) {
        p_sortable = sortable;
    }

    /**
     * Imposta il nome file di base con il quale salvare excel da interfaccia.
     *
     * @param filename
     */
    public void setDefaultFilename(String filename) {
        p_defFilename = filename;
    }

    /**
     * Recupera i dati
     *
     * @return
     */
    public Vector<Object[]> getData() {
        return p_model.getData();
    }

    /**
     * Recupera i dati selezionati
     *
     * @return
     */
    public Vector<Object[]> getSelectedData() {
        Vector<Object[]> result = new Vector<Object[]>();
        for (int z = 0; z < p_selectedRows.length; z++) {
            // The stored indexes are applied directly to the data vector. Because sorting reorders
            // that vector in place, an index refers to the row order at the time of confirmation.
            result.add((Object[]) p_model.getData().get(p_selectedRows[z]));
        }
        return result;
    }

    /**
     * Imposta le intestazioni delle colonne
     *
     * @param colName
     */
    public void setColumnsName(String[] colName) {
        p_model.setColumnsName(colName);
    }

    /**
     * Recupera le intestazioni delle colonne
     *
     * @return
     */
    public String[] getColumnsName() {
        return p_model.getColumnsName();
    }

    /**
     * Imposta la mutliselezione
     *
     * @param value
     */
    public void setMultiselect(boolean value) {
        p_multiselect = value;
        if (value) {
            daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * Abilita la conferma con il tasto invio o con il doppio click
     *
     * @param value
     */
    public void setEnterConferma(boolean value) {
        p_enterConfirm = value;
    }

    /**
     *
     * Recupera le intestazioni e i dati
     *
     * @param rs
     * @return
     */
    public boolean setRecordSet(ResultSet rs) {
        return p_model.setRecordSet(rs);
    }

    /**
     * @return the p_selectedRows
     */
    public int[] getSelectedRows() {
        return p_selectedRows;
    }

    /**
     * @param rows the p_selectedRows to set
     */
    public void setSelectedRows(ArrayList<Integer> rows) {
        if (rows != null) {
            Integer[] arr = rows.toArray(new Integer[rows.size()]);
            // A null entry in the list becomes index 0; a null list leaves the current selection
            // unchanged.
            p_selectedRows = ArrayUtils.toPrimitive(arr, 0);
        }
    }

    // Aggiunge la colonna
    public void addColumnDefinition(DaoTableColumnDefinition column) {
        // Definitions are appended in order, and the position of each one is the index of the
        // column it formats in setupTable and setupCaption.
        if (p_colDef == null) {
            p_colDef = new Vector<DaoTableColumnDefinition>();
        }
        p_colDef.add(column);
    }

    // Formatta la tabella
    private void setupTable() {
        // Column types are inferred only from the first row. For example, an Integer there gives
        // NUMERIC_INTEGER and a BigDecimal gives AMOUNT; a null or unlisted type gives FREE, and
        // width -1 keeps the default width.
        if (p_automaticColDefinition && p_model.getRowCount() > 0) {
            for (int z = 0; z < p_model.getColumnCount(); z++) {
                Object curValue = p_model.getValueAt(0, z);
                String caption = DaoString.getNotNullString(p_model.getColumnName(z));
                if (curValue instanceof String) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "TEXT"));
                } else if (curValue instanceof Integer) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "NUMERIC_INTEGER"));
                } else if (curValue instanceof Long) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "NUMERIC_LONG"));
                } else if (curValue instanceof Double) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "AMOUNT"));
                } else if (curValue instanceof java.math.BigDecimal) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "AMOUNT"));
                } else if (curValue instanceof java.sql.Date || curValue instanceof Date) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "DATE"));
                } else if (curValue instanceof java.sql.Time) {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "TIME"));
                } else {
                    addColumnDefinition(new DaoTableColumnDefinition(caption, -1, "FREE"));
                }
            }
        }

        // Adatta colonne
        if (p_colDef != null) {
            int nCol = p_colDef.size();
            try {
                for (int z = 0; z < nCol; z++) {
                    DaoTableColumnDefinition col = (DaoTableColumnDefinition) p_colDef.get(z);
                    // Each column gets its own renderer with its data type and the setup provider
                    // selected by the connection and the filter passed to the constructor.
                    DaoTableCellRenderer cellRender = new DaoTableCellRenderer(p_connection);
                    cellRender.setColDataType(col.getDataType());
                    cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_setupFilter));
                    daoTable1.getColumnModel().getColumn(z).setCellRenderer(cellRender);
                    // Size
                    if (col.getWidth() != -1) {
                        // The minimum width is cleared first so that a configured width smaller
                        // than the column's default minimum is still applied.
                        daoTable1.getColumnModel().getColumn(z).setMinWidth(0);
                        daoTable1.getColumnModel().getColumn(z).setWidth(col.getWidth());
                        daoTable1.getColumnModel().getColumn(z).setPreferredWidth(col.getWidth());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Imposta le intestazioni delle colonne dalle definizioni
    private void setupCaption() {
        // Intestazione colonne
        if (p_colDef != null) {
            // Captions are copied from the definitions in order and replace the model's column
            // names.
            int nCol = p_colDef.size();
            String vetStr[] = new String[nCol];
            for (int z = 0; z < nCol; z++) {
                DaoTableColumnDefinition col = (DaoTableColumnDefinition) p_colDef.get(z);
                vetStr[z] = col.getCaption();
            }
            setColumnsName(vetStr);
        }
    }

    /**
     * Imposta il titolo della finestra
     *
     * @param title
     */
    public void setTitle(String title) {
        p_title = title;
    }

    /**
     * Ordina tutta la lista
     *
     * @param colIndex
     * @param ascending
     */
    public void sortAllRowsBy(int colIndex, boolean ascending) {
        // Turning off column auto-creation keeps the renderers and widths set in setupTable when
        // the structure-changed event fires; without it the table would rebuild its columns with
        // defaults.
        daoTable1.setAutoCreateColumnsFromModel(false);
        Vector data = p_model.getData();
        // The model's data vector itself is reordered, so getData, exports and selection indexes
        // all see the sorted order.
        Collections.sort(data, new DaoColumnSorter(colIndex, ascending));
        p_model.fireTableStructureChanged();
    }

    // Conferma la selezione e chiude la finestra
    private void conferma() {
        p_okButton = true;
        // The row indexes are read before dispose so they survive the window closing.
        p_selectedRows = daoTable1.getSelectedRows();
        dispose();
    }

    private class ColumnHeaderListener extends MouseAdapter {

        public void mouseClicked(MouseEvent evt) {
            JTable table = ((JTableHeader) evt.getSource()).getTable();
            TableColumnModel colModel = table.getColumnModel();

            // The index of the column whose header was clicked
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);

            // Return if not clicked on any column header
            if (vColIndex == -1) {
                return;
            }

            // Sort the table
            if (mColIndex == p_lastColSort) {
                p_lastSortIsAscending = !p_lastSortIsAscending;
                sortAllRowsBy(mColIndex, p_lastSortIsAscending);
            } else {
                sortAllRowsBy(mColIndex, true);
                p_lastSortIsAscending = true;
            }
            p_lastColSort = mColIndex;
        }
    }
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JFileChooser jFileChooser1;
    private JMenuBar jMenuBar1;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JMenuItem mnuExp;
    private JMenu mnuFile;
    private JMenuItem mnuSalvaFile;
    // End of variables declaration
}
