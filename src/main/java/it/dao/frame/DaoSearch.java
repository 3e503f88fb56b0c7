/*
 * Shows a search dialog that runs one of several configured SQL searches, lists the rows in a
 * table and returns the value of the row the user confirms. Each search is a Hashtable keyed by
 * the SEARCH_* constants, and all of them sit in p_vectorHash. The call order is: the constructor,
 * then setSearchFilter if one is needed, then setSearchProvider or setSearchDefinition, which
 * builds p_tableModel and fills the search combo, then optional setters, then start(). start()
 * sets up renderers, the filter combo and column widths, shows the dialog, and returns
 * p_returnValue, which close() sets. Users can change the rows with a LIKE filter spliced into the
 * model's SQL, in-memory header sorting, the sort dialog or a different search, and can export the
 * rows to text, HTML or xlsx.
 */
package it.dao.frame;

import it.dao.table.DaoColumnSorter;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoHtmlTableBuilder;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.filefilter.DaoFileFilterHtml;
import it.dao.util.filefilter.DaoFileFilterText;
import it.dao.util.filefilter.DaoFileFilterXls;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Types;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal or modeless dialog that owns the table, its DaoSearchTblModel and the filter and sort
 * state; every handler below works on p_tableModel, so it must exist before start().
 */
public class DaoSearch extends JDialog {

    public static final long serialVersionUID = 1L;

    // Attributi statici
    public static final String SEARCH_TITLE = "title";
    /**
     * Keys read from each search-definition Hashtable: SEARCH_DESCRIPTION fills the search combo,
     * and a SEARCH_DEFAULT value of "S" marks the search selected when the dialog opens.
     */
    public static final String SEARCH_WINDOW_STATE = "window_state";
    public static final String SEARCH_RESULT_FIELD = "result_field";
    public static final String SEARCH_DESCRIPTION = "description";
    public static final String SEARCH_SQL = "sql";
    public static final String SEARCH_COL_NAME = "col_name";
    public static final String SEARCH_COL_WIDTH = "col_width";
    public static final String SEARCH_COL_FORMAT = "col_format";
    public static final String SEARCH_GESTCLASS = "gest_class";
    public static final String SEARCH_FIRSTFILTER = "filtro_immediato";
    public static final String SEARCH_DEFAULT = "ricerca_default";
    public static final String SEARCH_EVENTCLASS = "event_class";

    // Dimensione Finestra
    public static final int WINDOW_NORMAL = 0;
    /**
     * Compared with the model's window state in start(); any other value gives a window the size
     * of the main frame's desktop pane.
     */
    public static final int WINDOW_MAXIMIZED = 1;

    // Attributi di classe
    private Frame p_parent;

    private DaoSearchProvider p_searchProvider;
    /**
     * Every element is cast to Hashtable<String, Object>, and every entry needs a SEARCH_DEFAULT
     * value, because equals is called on it directly.
     */
    private Vector p_vectorHash; // Query ed altre info sulle ricerche
    /**
     * Null until setSearchProvider or setSearchDefinition runs; start, filtra, export and sorting
     * dereference it.
     */
    private DaoSearchTblModel p_tableModel;
    private Connection p_connection;
    /**
     * Handed to the table model only when it is constructed, so changing it afterwards does not
     * reach a model that already exists.
     */
    private Vector p_searchFilter;
    /**
     * Set by close(): the selected row's value on OK, null on cancel; start() returns it.
     */
    private Vector p_returnValue;
    private int[] p_colDataType;
    /**
     * Holds field names parallel to the items of cmbFiltroCampo, so combo index i maps to
     * p_filterFields.get(i); loadFilterCombo only appends, so callers reset it first.
     */
    private Vector p_filterFields;
    private String p_setupFilter = "";
    private DaoSysSetupProvider p_setupProvider = null;
    private String p_gestClass;
    /**
     * Pipe-separated list of field names from the model; a trailing "*" on a name turns its LIKE
     * into a prefix match instead of a contains match.
     */
    private String p_filtroImmediato;
    private Object p_filterValue;
    /**
     * Model index of the last header-sorted column; -1 means no header sort yet, so the first
     * click on any column sorts ascending.
     */
    private int p_lastColSort = -1;
    private boolean p_lastSortIsAscending = true;
    /**
     * When true, start() runs filtra with p_filterValue before deciding whether to show the
     * dialog.
     */
    private boolean p_autoExecuteFilter = false;
    private Logger p_log = new DaoLogger().getLogger(DaoSearch.class);

    // Componenti
    private JButton butAvanzata;
    private JButton butCancel;
    private JButton butDefault;
    private JButton butEsporta;
    private JButton butFiltro;
    private JButton butGestClass;
    private JButton butOk;
    private JButton butOrdina;
    private JButton butStampa;
    private JComboBox cmbFiltroCampo;
    private JComboBox cmbSearch;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JLabel lblDescRicerca;
    private JTable tblCerca;
    private JTextField txtFiltra;

    /**
     * Costruttore
     *
     * @param parent detto
     * @param modal detto
     * @param connessione detto
     * @param setupfilter detto
     */
    public DaoSearch(Frame parent, boolean modal, Connection connessione, String setupfilter) {
        // The modality given here can be overridden in start() by the daoserch_modality system
        // property.
        super(parent, modal);

        // Components are built before the fields are assigned; nothing in initComponents reads the
        // connection or the setup filter.
        initComponents();

        p_connection = connessione; // Assegna connessione al form
        p_parent = parent;
        p_setupFilter = setupfilter; // Assegna filtro al form
    }

    /**
     * setAutoExecuteFilter
     *
     * @param autoExecuteFilter detto
     */
    public void setAutoExecuteFilter(boolean autoExecuteFilter) {
        p_autoExecuteFilter = autoExecuteFilter;
    }

    /**
     * Imposta il filtro di ricerca
     *
     * @param setupfilter Filtro di filtroricerche
     */
    public void setSetupFilter(String setupfilter) {
        p_setupFilter = setupfilter;
    }

    /**
     * getSetupFilter
     *
     * @return String
     */
    public String getSetupFilter() {
        return (p_setupFilter);
    }

    /**
     * setSysSetupProvider
     *
     * @param value dettto
     */
    public void setSysSetupProvider(DaoSysSetupProvider value) {
        // The provider is passed to each cell renderer when start() or loadQueryFromCombo builds
        // the renderers, so it must be set before start() to take effect.
        p_setupProvider = value;
    }

    /**
     * Builds the layout, with the toolbar at NORTH, the filter and OK/Cancel panel at SOUTH and
     * the scrollable result table at CENTER, and routes each listener to a handler method below;
     * no data or model is attached yet.
     */
    private void initComponents() {
        jToolBar1 = new JToolBar();
        jPanel2 = new JPanel();
        butAvanzata = new JButton();
        butDefault = new JButton();
        butOrdina = new JButton();
        butEsporta = new JButton();
        butStampa = new JButton();
        butGestClass = new JButton();
        lblDescRicerca = new JLabel();
        cmbSearch = new JComboBox();
        jPanel1 = new JPanel();
        txtFiltra = new JTextField();
        butFiltro = new JButton();
        butOk = new JButton();
        butCancel = new JButton();
        jLabel1 = new JLabel();
        cmbFiltroCampo = new JComboBox();
        jScrollPane1 = new JScrollPane();
        tblCerca = new JTable();
        setTitle("Ricerca");
        // Closing the window counts as a cancel, so start() returns null.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        butAvanzata.setFont(new Font("Dialog", 0, 10));
        butAvanzata.setText("Avanzata");
        butAvanzata.setToolTipText("Imposta una ricerca avanzata");
        butAvanzata.setEnabled(false);
        butAvanzata.setFocusPainted(false);
        butAvanzata.setFocusable(false);
        butAvanzata.setMargin(new Insets(1, 5, 1, 5));
        butDefault.setFont(new Font("Dialog", 0, 10));
        // Icons are loaded as classpath resources under /it/dao/gfx.
        butDefault.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_undo_t.png")));
        butDefault.setText("Ripristina");
        butDefault.setToolTipText("Ripristina la ricerca predefinita");
        butDefault.setFocusPainted(false);
        butDefault.setFocusable(false);
        butDefault.setMargin(new Insets(1, 5, 1, 5));
        butDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butDefaultActionPerformed(evt);
            }
        });
        butOrdina.setFont(new Font("Dialog", 0, 10));
        butOrdina.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_sort_alpha_t.png")));
        butOrdina.setText("Ordina");
        butOrdina.setToolTipText("Modifica l'ordinamento");
        butOrdina.setFocusPainted(false);
        butOrdina.setFocusable(false);
        butOrdina.setMargin(new Insets(1, 5, 1, 5));
        butOrdina.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOrdinaActionPerformed(evt);
            }
        });
        butEsporta.setFont(new Font("Dialog", 0, 10));
        butEsporta.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
        butEsporta.setText("Esporta");
        butEsporta.setToolTipText("Esporta su file");
        butEsporta.setFocusPainted(false);
        butEsporta.setFocusable(false);
        butEsporta.setMargin(new Insets(1, 5, 1, 5));
        butEsporta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butEsportaActionPerformed(evt);
            }
        });
        butStampa.setFont(new Font("Dialog", 0, 10));
        butStampa.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_printer_t.png")));
        butStampa.setText("Stampa");
        butStampa.setEnabled(false);
        butStampa.setFocusPainted(false);
        butStampa.setFocusable(false);
        butStampa.setMargin(new Insets(1, 5, 1, 5));
        butGestClass.setFont(new Font("Dialog", 0, 10));
        butGestClass.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_archivio_t.png")));
        butGestClass.setText("Archivio");
        butGestClass.setToolTipText("Richiama archivio");
        butGestClass.setMargin(new Insets(1, 5, 1, 5));
        butGestClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butGestClassActionPerformed(evt);
            }
        });
        lblDescRicerca.setFont(new Font("Dialog", 0, 10));
        lblDescRicerca.setText("Ricerca");
        lblDescRicerca.setToolTipText("Ricerca corrente");
        cmbSearch.setFont(new Font("Dialog", 0, 10));
        cmbSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbSearchActionPerformed(evt);
            }
        });
        cmbSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSearchKeyPressed(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel2Layout.createSequentialGroup().add(butAvanzata).addPreferredGap(LayoutStyle.RELATED).add(
                butDefault).addPreferredGap(LayoutStyle.RELATED).add(butOrdina).addPreferredGap(LayoutStyle.RELATED).
                add(butEsporta).addPreferredGap(LayoutStyle.RELATED).add(butStampa).addPreferredGap(LayoutStyle.RELATED).
                add(butGestClass).addPreferredGap(LayoutStyle.RELATED).add(lblDescRicerca).addPreferredGap(LayoutStyle.
                RELATED).add(cmbSearch, 0, 96, Short.MAX_VALUE)));
        // Gives the six toolbar buttons the same width.
        jPanel2Layout.linkSize(new Component[]{butAvanzata, butDefault, butEsporta, butGestClass, butOrdina,
                    butStampa}, GroupLayout.HORIZONTAL);
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(butAvanzata).add(butOrdina).add(butEsporta).
                add(butStampa).add(butGestClass).add(lblDescRicerca).add(cmbSearch, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(butDefault)));
        jToolBar1.add(jPanel2);
        getContentPane().add(jToolBar1, BorderLayout.NORTH);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        txtFiltra.setFont(new Font("Dialog", 0, 10));
        txtFiltra.setToolTipText("Contenuto del filtro");
        // With the default focus-accelerator modifier, Alt+F moves the focus into the filter text
        // field.
        txtFiltra.setFocusAccelerator('f');
        txtFiltra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFiltraKeyPressed(evt);
            }
        });
        butFiltro.setFont(new Font("Dialog", 0, 10));
        butFiltro.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_filter_t.png")));
        butFiltro.setText("Filtra");
        butFiltro.setToolTipText("Esegui Filtro");
        butFiltro.setMargin(new Insets(1, 14, 1, 14));
        butFiltro.setMaximumSize(new Dimension(62, 20));
        butFiltro.setMinimumSize(new Dimension(62, 20));
        butFiltro.setPreferredSize(new Dimension(62, 20));
        butFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butFiltroActionPerformed(evt);
            }
        });
        butFiltro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butFiltroKeyPressed(evt);
            }
        });
        butOk.setFont(new Font("Dialog", 0, 10));
        butOk.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_ok.png")));
        butOk.setMargin(new Insets(0, 14, 0, 14));
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOkActionPerformed(evt);
            }
        });
        butCancel.setFont(new Font("Dialog", 0, 10));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_cancel.png")));
        // Keeps Cancel from becoming the root pane's default button.
        butCancel.setDefaultCapable(false);
        butCancel.setMargin(new Insets(0, 14, 0, 14));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        jLabel1.setFont(new Font("Dialog", 0, 10));
        jLabel1.setText("Filtro su");
        cmbFiltroCampo.setFont(new Font("Dialog", 0, 10));
        cmbFiltroCampo.setMinimumSize(new Dimension(31, 20));
        cmbFiltroCampo.setPreferredSize(new Dimension(31, 20));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.
                RELATED).add(cmbFiltroCampo, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.RELATED).add(txtFiltra, GroupLayout.PREFERRED_SIZE, 148,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(butFiltro, GroupLayout.
                PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 79,
                Short.MAX_VALUE).add(butOk, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                LayoutStyle.RELATED).add(butCancel, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE).
                addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
                butCancel).add(butOk).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(
                cmbFiltroCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
                txtFiltra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
                butFiltro, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))).add(0, 0, 0)));
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        tblCerca.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblCercaMouseClicked(evt);
            }
        });
        tblCerca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tblCercaKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblCerca);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        // Centres the packed dialog on the screen; start() later resizes and moves it according to
        // the window state.
        pack();
        setLocationRelativeTo(null);
    }

    // Funzioni di gestione degli eventi
    private void formWindowClosing(WindowEvent evt) {
        close(false);
    }

    private void butGestClassActionPerformed(ActionEvent evt) {
        apriArchivio();
    }

    /**
     * Only a left-button double click confirms the row under the selection.
     */
    private void tblCercaMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                close(true);
            }
        }
    }

    /**
     * Asks for a target file, derives its name and format from the chosen filter, confirms any
     * overwrite, then writes the model's rows as xlsx, pipe-delimited text or an HTML table.
     */
    private void butEsportaActionPerformed(ActionEvent evt) {
        File file = null;

        // Crea file chooser per salvare file con nome
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(null);
        fc.setFileHidingEnabled(true);
        fc.addChoosableFileFilter(new DaoFileFilterHtml());
        fc.addChoosableFileFilter(new DaoFileFilterText());
        fc.addChoosableFileFilter(new DaoFileFilterXls());
        // Turning off the accept-all filter limits the chosen filter to the three export filters,
        // which decide the output format below.
        fc.setAcceptAllFileFilterUsed(false);

        if (fc.showSaveDialog(p_parent) == JFileChooser.APPROVE_OPTION) {
            File filename = fc.getSelectedFile();
            FileFilter selff = fc.getFileFilter();

            // Aggiunge estensione
            if (DaoString.getNotNullString(DaoFileUtil.getExtension(filename)).equals("")) {
                if (selff instanceof DaoFileFilterText) {
                    file = new File(filename.getPath() + "." + "txt");
                }
                if (selff instanceof DaoFileFilterHtml) {
                    file = new File(filename.getPath() + "." + "htm");
                }
                if (selff instanceof DaoFileFilterXls) {
                    file = new File(filename.getPath() + "." + "xlsx");
                }
            } else {
                file = filename;
            }

            // Se file presente...
            if (file.exists()) {
                int result;
                result = JOptionPane.showConfirmDialog(null, "File già presente. Sovrascrivere?", "Esporta file",
                        JOptionPane.YES_NO_OPTION);
                if (result != 0) {
                    return;
                } else if (!file.delete()) {
                    JOptionPane.showMessageDialog(null,
                            "Impossibile cancellare il file " + file.getName()
                            + ". Verificare la protezione da scrittura.", "Errore", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Salva in formato Excel
            if (selff instanceof DaoFileFilterXls) {
                try {
                    DaoExporter exp = new DaoExporter(p_tableModel.getDataVector());
                    exp.setColumnsName(p_tableModel.getFieldsName());
                    exp.export(file, 1, true, false);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.",
                            3, false, true);
                } catch (Exception e) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                            2, false, true);
                }
            }

            // Salva in formato testo
            if (selff instanceof DaoFileFilterText) {
                // Writes one line per row with cells joined by "|", after a header line of display
                // column names; a null cell becomes an empty string.
                String riga = "";
                int rig;
                int col;
                String cella;

                try {
                    // Apre file
                    try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
                        // Crea riga di intestazione
                        riga = "";
                        for (int z = 0; z < p_tableModel.getColumnCount(); z++) {
                            riga = riga + p_tableModel.getColumnName(z) + "|";

                        }

                        // Drops the trailing separator; for example, columns Codice and Nome give
                        // "Codice|Nome|", which becomes "Codice|Nome".
                        riga = riga.substring(0, riga.length() - 1);
                        out.write(riga);
                        out.newLine();

                        // Estrae dati (celle) e scrive su file
                        for (rig = 0; rig < p_tableModel.getRowCount(); rig++) {
                            riga = "";
                            for (col = 0; col < p_tableModel.getColumnCount(); col++) {
                                Object v = p_tableModel.getValueAt(rig, col);
                                cella = (v != null) ? v.toString() : "";
                                riga = riga + cella + "|";
                            }

                            riga = riga.substring(0, riga.length() - 1);
                            out.write(riga);
                            out.newLine();
                        }

                        DaoSingletonObjectProvider.getJMainFrame()
                                .showMessage("Esportazione terminata.", 3, false, true);
                    }
                } catch (IOException e) {
                    // Non fa nulla
                }
            }

            // Salva in formato html
            if (selff instanceof DaoFileFilterHtml) {
                // Builds the table markup with DaoHtmlTableBuilder and wraps it in a minimal HTML
                // page.
                String riga = "";
                int rig;
                int col;
                Object val;

                try {
                    // Apre file
                    try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1))) {
                        // Crea la tabella usando DaoHtmlTableBuilder
                        DaoHtmlTableBuilder builder = new DaoHtmlTableBuilder();

                        // Imposta dimensioni e stile base della tabella
                        builder.setDimensions(0, p_tableModel.getColumnCount()).
                                withHeader().
                                setBorderStyle("1px solid black").
                                setBackgroundColor("#ffffff");

                        // Configura header
                        for (int z = 0; z < p_tableModel.getColumnCount(); z++) {
                            // Header cells use the display column names, a grey background and
                            // left alignment.
                            builder.setHeaderContent(z, p_tableModel.getColumnName(z)).
                                    setHeaderBackgroundColor(z, "#CCCCCC").
                                    setHeaderAlignment(z, DaoHtmlTableBuilder.Alignment.LEFT);
                        }

                        // Estrae dati (celle) e aggiunge righe
                        for (rig = 0; rig < p_tableModel.getRowCount(); rig++) {
                            // Each row becomes a String array the width of the model, with a null
                            // value turned into an empty string.
                            String[] rowData = new String[p_tableModel.getColumnCount()];
                            for (col = 0; col < p_tableModel.getColumnCount(); col++) {
                                val = p_tableModel.getValueAt(rig, col);
                                rowData[col] = (val != null) ? val.toString() : "";
                            }
                            builder.addRow(rowData);
                        }

                        // Ottiene l'HTML della tabella e scrive su file
                        String tableHtml = builder.build();

                        // Scrive tabella
                        out.write("<html>");
                        out.newLine();
                        out.write("<head>");
                        out.newLine();
                        // The page title is the same model title that start() uses for the dialog.
                        out.write("<title>" + p_tableModel.getTitle() + "</title>");
                        out.newLine();
                        out.write("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1'>");
                        out.newLine();
                        out.write("</head>");
                        out.newLine();
                        out.write("<body>");
                        out.newLine();
                        out.write(tableHtml);
                        out.newLine();
                        out.write("</body>");
                        out.newLine();
                        out.write("</html>");
                        out.newLine();

                        DaoSingletonObjectProvider.getJMainFrame()
                                .showMessage("Esportazione terminata.", 3, false, true);
                    }
                } catch (Exception e) {
                    // Unlike the text branch, any exception here is printed and also reported on
                    // the main frame.
                    e.printStackTrace();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: " + e.getMessage(),
                            3, false, true);
                }
            }
        }
    }

    /**
     * Restores the selected search exactly as it is defined, dropping any filter or sort applied
     * since; the button stays disabled until filtra, the sort dialog or a header click enables it
     * again.
     */
    private void butDefaultActionPerformed(ActionEvent evt) {
        butDefault.setEnabled(false);
        loadQueryFromCombo();
    }

    /**
     * Passes the current field names, types, descriptions and SQL to DaoSearchSort; a null result
     * means nothing changed, otherwise the returned query is run and the table is redrawn only if
     * executeQuery reports success.
     */
    private void butOrdinaActionPerformed(ActionEvent evt) {
        String result;
        DaoSearchSort dsort;

        dsort = new DaoSearchSort(p_parent, true);
        dsort.setFields(p_tableModel.getFieldsName());
        dsort.setFieldsType(p_tableModel.getColDataType());
        dsort.setFieldsDescription(p_tableModel.getFieldsDescName());
        dsort.setSqlQuery(p_tableModel.getSqlQuery());
        result = dsort.start();
        if (result != null) {
            // Ripristina is enabled as soon as a new ordering is returned, even if that query then
            // fails.
            butDefault.setEnabled(true);
            if (p_tableModel.executeQuery(result)) {
                tblCerca.revalidate();
                tblCerca.repaint();
            }
        }
    }

    /**
     * Adding items in fillComboSearch also fires this event; the null check on p_tableModel in
     * loadQueryFromCombo is what makes those early events do nothing.
     */
    private void cmbSearchActionPerformed(ActionEvent evt) {
        loadQueryFromCombo();
    }

    private void cmbSearchKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            close(false);
        }
    }

    private void butFiltroKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            close(false);
        }
    }

    /**
     * Escape cancels the dialog; Enter filters on the typed text in single-field mode and returns
     * the focus to the table so Enter there can confirm.
     */
    private void txtFiltraKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            close(false);
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            filtra(txtFiltra.getText(), false);
            DaoClassInfo.requestFocus(tblCerca);
        }
    }

    private void butFiltroActionPerformed(ActionEvent evt) {
        filtra(txtFiltra.getText(), false);
        DaoClassInfo.requestFocus(tblCerca);
    }

    /**
     * Enter, F10 and Space confirm, Escape cancels, F9 opens the archive, and other printable keys
     * start a filter entry.
     */
    private void tblCercaKeyPressed(KeyEvent evt) {
        // Return, F10 o spazio: Ok
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_F10 || evt.getKeyCode()
                == KeyEvent.VK_SPACE) {
            close(true);
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            close(false);
        } else if (evt.getKeyCode() == KeyEvent.VK_F9) {
            apriArchivio();
        } else {
            // Ricerca progressiva
            int c = evt.getKeyChar();
            // The ranges cover digits (48–57), letters (65–90 and 97–122) and some punctuation;
            // the text field receives the key's name from getKeyText, so pressing "a" puts "A" in
            // the filter.
            if (((c >= 28) && (c <= 57)) || ((c >= 65) && (c <= 122))) {
                DaoClassInfo.requestFocus(txtFiltra);
                txtFiltra.setText(KeyEvent.getKeyText(evt.getKeyCode()));
                // Consuming the event keeps the table's own key handling from acting on the same
                // key.
                evt.consume();
            }
        }
    }

    private void butCancelActionPerformed(ActionEvent evt) {
        close(false);
    }

    private void butOkActionPerformed(ActionEvent evt) {
        close(true);
    }

    // Metodi public
    public void setSearchProvider(DaoSearchProvider searchProvider) {
        if (searchProvider != null) {
            p_searchProvider = searchProvider;
            p_vectorHash = p_searchProvider.getDataVectorHash();
            fillComboSearch();

            // Crea modello tabella
            int defRircerca = 0;
            // The loop keeps overwriting defRircerca, so the last entry marked "S" wins; for
            // example, flags N, S, S give index 2, the same index fillComboSearch selects in the
            // combo.
            for (int z = 0; z < p_vectorHash.size(); z++) {
                Hashtable<String, Object> ricerca = (Hashtable<String, Object>) p_vectorHash.get(z);
                if (ricerca.get(SEARCH_DEFAULT).equals("S")) {
                    defRircerca = z;
                }
            }
            p_tableModel = new DaoSearchTblModel(p_vectorHash, p_connection, p_searchFilter, p_setupFilter,
                    defRircerca);
        }
    }

    /**
     * Same as setSearchProvider but takes the definitions directly; vectorHash must not be null,
     * because the loop calls size() on it.
     */
    public void setSearchDefinition(Vector vectorHash) {
        p_vectorHash = vectorHash;
        fillComboSearch();

        // Crea modello tabella
        int defRircerca = 0;
        for (int z = 0; z < p_vectorHash.size(); z++) {
            Hashtable<String, Object> ricerca = (Hashtable<String, Object>) p_vectorHash.get(z);
            if (ricerca.get(SEARCH_DEFAULT).equals("S")) {
                defRircerca = z;
            }
        }
        p_tableModel = new DaoSearchTblModel(vectorHash, p_connection, p_searchFilter, p_setupFilter, defRircerca);
    }

    public void setFilterValue(Object value) {
        // Imposta valore in filtro di ricerca
        p_filterValue = value;
    }

    /**
     * Configures the dialog from the model (title, modality, size, renderers, filter combo, column
     * widths), optionally runs the automatic filter, and shows the dialog only if there are rows.
     */
    public Vector start() {
        // Imposta attributi programmaticamente
        butAvanzata.setVisible(false);
        butStampa.setVisible(false);

        // Titolo
        setTitle(p_tableModel.getTitle());

        // Definisce la modalità del form (modeless, modal, document modal)
        // tramite la proprietà di sistema daoserch_modality
        String modality = DaoString.getNotNullString(System.getProperty("daoserch_modality")).toLowerCase().trim();
        switch (modality) {
            case "no_modal":
                setModalityType(java.awt.Dialog.ModalityType.MODELESS);
                break;
            case "app_modal":
                setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                break;
            case "doc_modal":
                setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
                break;
            default:
                // Mantiene la modalità impostata nel costruttore
        }

        // Dimensione finestra
        if (p_tableModel.getWindowState() == WINDOW_MAXIMIZED) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setSize(screenSize.width, screenSize.height);
            setLocation(0, 0);
        } else {
            // Dimensione finestra
            int w = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getWidth();
            int h = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getHeight();

            // Only the width has a floor: a 640-pixel desktop gives an 800-pixel dialog, while the
            // height is used as it is.
            w = w < 800 ? 800 : w;

            setSize(w, h);
            // Posizione alternativa: centra la finestra di ricerca sulla finestra principale invece che sul
            // desktop
            if (DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_setupFilter)
                    .getPosizioneAlternativaDaoSearch().equals("S")) {
                setLocationRelativeTo(DaoSingletonObjectProvider.getJMainFrame());
            } else {
                setLocationRelativeTo(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane());
            }
        }
        tblCerca.setRowSelectionAllowed(true);
        tblCerca.setColumnSelectionAllowed(false);

        // Assegna alla tabella il table model
        DaoClassInfo.requestFocus(tblCerca);
        tblCerca.setAutoCreateColumnsFromModel(true);
        // With auto-create on, setting the model builds one column per model column, and the
        // renderers below attach to those columns.
        tblCerca.setModel(p_tableModel);
        // Selects the first row so that Enter or OK without any click returns row 0.
        tblCerca.getSelectionModel().setSelectionInterval(0, 0);

        // Auto-resize is off so the preferred widths from setupColWidth are kept and a horizontal
        // scroll bar appears when needed.
        tblCerca.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // Tronca campi troppo lunghi

        // Se la ricerca non ha una classe collegata, disabilita pulsante apri archivio
        if (p_tableModel.getGestClass().equals("")) {
            butGestClass.setEnabled(false);
        }

        // Imposta renderer
        p_colDataType = p_tableModel.getColDataType();
        String[] colformat = p_tableModel.getColFormat();
        DaoSearchCellRenderer cellRender = null;
        for (int z = 0; z < p_tableModel.getColumnCount(); z++) {
            cellRender = new DaoSearchCellRenderer();
            cellRender.setConnection(p_connection);
            cellRender.setColDataType(p_colDataType[z]);
            cellRender.setColFormat(colformat[z]);
            cellRender.setSysSetupProvider(p_setupProvider);
            if (colformat[z].toUpperCase().startsWith("NUMERIC")) {
                // The suffix is taken by the length of "NUMERIC" whatever its case; for "NUMERIC
                // 2" the text " 2" is trimmed to "2". A bare "NUMERIC" leaves "", which fails to
                // parse, is logged, and leaves the decimals unset.
                String dec = colformat[z].substring("NUMERIC".length()).trim();
                try {
                    int nDec = Integer.parseInt(dec);
                    cellRender.setNumDecimal(nDec);
                } catch (Exception ex) {
                    p_log.error(ex.getMessage());
                }
                cellRender.setColFormat("NUMERIC");
            }
            tblCerca.getColumnModel().getColumn(z).setCellRenderer(cellRender);
        }
        // p_filterFields must be empty and p_filtroImmediato set before loadFilterCombo, which
        // appends to the first and reads the second.
        p_filterFields = new Vector();
        p_filtroImmediato = p_tableModel.getFirstFilter();

        // Listener per ordinamento
        tblCerca.getTableHeader().addMouseListener(new ColumnHeaderListener());

        loadFilterCombo();
        butDefault.setEnabled(false);
        setupColWidth();

        // Esegue filtro automatico dal valore di ingresso
        if (p_autoExecuteFilter) {
            // Runs with filtroImmediato set to true, so a pipe-separated immediate-filter list is
            // matched across all of its fields.
            filtra(DaoString.getNotNullString(p_filterValue), true);
        }

        // Apre la finestra solo se ci sono elementi
        if (p_tableModel.getRowCount() > 0) {
            setVisible(true);
            DaoClassInfo.requestFocus(tblCerca);
        } else {
            // Se vuoto si offre di aprire la gestione dell'archivio
            if (p_parent instanceof DaoJMainFrame) {
                DaoJMainFrame mn = (DaoJMainFrame) p_parent;
                // Con un valore di filtro presente segnala solo l'assenza di corrispondenze
                if (!DaoString.getNotNullString(p_filterValue).equals("")) {
                    mn.showMessage("Nessuna corrispondenza trovata.", 3, false, true);
                } else {
                    String gc = p_tableModel.getGestClass();
                    if (!gc.equals("")) {
                        if (JOptionPane
                                .showConfirmDialog(mn, "Archivio vuoto.\nSi desidera eseguire il programma di gestione?",
                                        "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            mn.launchClass(mn.getDesktopPane(), gc);
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Archivio vuoto.",
                                3, false, true);
                    }
                }
            }
        }

        // L'eseguzione ritorna quando la finestra viene disposata
        return p_returnValue;
    }

    public void setConnection(Connection connessione) {
        // Assegna connessione al form
        p_connection = connessione;
    }

    public Connection getConnection() {
        return p_connection;
    }

    public Vector<DaoFilterParam> getSearchFilter() {
        return p_searchFilter;
    }

    public void setSearchFilter(Vector filtroricerche) {
        p_searchFilter = filtroricerche;
    }

    /**
     * Both paths hide and then dispose the dialog; hiding is what releases a modal start().
     */
    public void close(boolean buttonOk) {
        if (buttonOk) {
            // getSelectedRow returns -1 when no row is selected, and that value is passed to the
            // model as it is.
            p_returnValue = p_tableModel.getReturnValue(tblCerca.getSelectedRow());
            setVisible(false);
            dispose();
        } else {
            p_returnValue = null;
            setVisible(false);
            dispose();
        }
    }

    // Metodi private
    private void filtra(String valore, boolean filtroImmediato) {
        String nomeCampo;
        String query;
        String q1;
        String q2;
        int posWhere;
        int posOrder;
        int campoSel;
        boolean multicampo;

        // Estrae la query esistente in elaborazione
        query = p_tableModel.getSqlQuery();

        // Estrae il campo selezionato
        campoSel = cmbFiltroCampo.getSelectedIndex();
        // The combo index maps to p_filterFields; with no character columns the combo is empty,
        // the index is -1 and this get throws.
        nomeCampo = (String) p_filterFields.get(campoSel);
        valore = DaoString.getNotNullString(valore).toUpperCase();

        multicampo = false;

        // Multi-field matching applies only to the immediate filter and only when its list holds a
        // "|"; otherwise the field chosen in the combo is used.
        if (filtroImmediato) {
            if (p_filtroImmediato.contains("|")) {
                multicampo = true;
            }
        }

        // Query contiene where
        posWhere = query.toUpperCase().lastIndexOf("WHERE");
        if (posWhere != -1) {
            q1 = query.substring(0, posWhere + 5);
            // Skips the one character after "WHERE", taken to be a space; for example, "SELECT a
            // FROM t WHERE b=1 ORDER BY a", field NOME and value "ro" give "SELECT a FROM t WHERE
            // UPPER(NOME) LIKE '%RO%' AND b=1 ORDER BY a".
            q2 = query.substring(posWhere + 5 + 1, query.length());

            if (!multicampo) {
                boolean likeAll = true;

                // A trailing "*" is stripped and the leading "%" is dropped, which turns
                // "contains" into "starts with"; for example, "CODICE*" with value "ab" gives LIKE
                // 'AB%'.
                if (nomeCampo.endsWith("*")) {
                    nomeCampo = DaoString.rTrim(nomeCampo, "*");
                    likeAll = false;
                }

                query = q1 + " UPPER(" + nomeCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.toUpperCase().replaceAll(
                        "'", "''") + "%' AND " + q2;
            } else {
                // Each listed field gets its own LIKE and the predicates are joined with OR; for
                // example, "CODICE*|DESCR" with value "ab" gives (UPPER(CODICE) LIKE 'AB%' OR
                // UPPER(DESCR) LIKE '%AB%').
                String[] arrCampi = p_filtroImmediato.split("[|]");
                String multiLike = "";
                for (String curCampo : arrCampi) {
                    boolean likeAll = true;

                    if (curCampo.endsWith("*")) {
                        curCampo = DaoString.rTrim(curCampo, "*");
                        likeAll = false;
                    }

                    multiLike += " UPPER(" + curCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.
                            toUpperCase().replaceAll("'", "''") + "%' OR ";
                }

                // The last four characters removed are the trailing " OR ".
                query = q1 + "(" + multiLike.substring(0, multiLike.length() - 4) + ") AND " + q2;
            }
        } else {
            // Query contiene order by
            posOrder = query.toUpperCase().lastIndexOf("ORDER BY");
            if (posOrder != -1) {
                // Drops the character just before ORDER BY, taken to be a space; for example,
                // "SELECT a FROM t ORDER BY a" becomes "SELECT a FROM t WHERE UPPER(NOME) LIKE
                // '%RO%' ORDER BY a".
                q1 = query.substring(0, posOrder - 1);
                q2 = query.substring(posOrder, query.length());

                if (!multicampo) {
                    boolean likeAll = true;

                    if (nomeCampo.endsWith("*")) {
                        nomeCampo = DaoString.rTrim(nomeCampo, "*");
                        likeAll = false;
                    }

                    query = q1 + " WHERE UPPER(" + nomeCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.
                            toUpperCase().replaceAll("'", "''") + "%' " + q2;
                } else {
                    String[] arrCampi = p_filtroImmediato.split("[|]");
                    String multiLike = "";
                    for (String curCampo : arrCampi) {
                        boolean likeAll = true;

                        if (curCampo.endsWith("*")) {
                            curCampo = DaoString.rTrim(curCampo, "*");
                            likeAll = false;
                        }

                        multiLike += " UPPER(" + curCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.
                                toUpperCase().replaceAll("'", "''") + "%' OR ";
                    }

                    query = q1 + " WHERE (" + multiLike.substring(0, multiLike.length() - 4) + ") " + q2;
                }
            } else {
                // With neither WHERE nor ORDER BY, the clause is simply appended to the query.
                if (!multicampo) {
                    boolean likeAll = true;

                    if (nomeCampo.endsWith("*")) {
                        nomeCampo = DaoString.rTrim(nomeCampo, "*");
                        likeAll = false;
                    }

                    query += " WHERE UPPER(" + nomeCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.toUpperCase().
                            replaceAll("'", "''") + "%' ";
                } else {
                    String[] arrCampi = p_filtroImmediato.split("[|]");
                    String multiLike = "";
                    for (String curCampo : arrCampi) {
                        boolean likeAll = true;

                        if (curCampo.endsWith("*")) {
                            curCampo = DaoString.rTrim(curCampo, "*");
                            likeAll = false;
                        }

                        multiLike += " UPPER(" + curCampo + ") LIKE '" + (likeAll ? "%" : "") + valore.
                                toUpperCase().replaceAll("'", "''") + "%' OR ";
                    }
                    query += " WHERE (" + multiLike.substring(0, multiLike.length() - 4) + ")";
                }
            }
        }

        // Ripristina is enabled before the query runs, so a failed filter can still be undone by
        // reloading the search.
        butDefault.setEnabled(true);

        if (p_tableModel.executeQuery(query)) {
            tblCerca.revalidate();
            tblCerca.repaint();
        }
    }

    /**
     * Adds the description of each search in vector order and selects the last one flagged "S".
     */
    private void fillComboSearch() {
        Hashtable hash;
        Iterator iter;
        int nsearch = 0;
        int nDefault;

        // Empie la lista
        if (p_vectorHash != null) {
            iter = p_vectorHash.iterator();
            nDefault = 0;
            while (iter.hasNext()) {
                hash = (Hashtable) iter.next();
                cmbSearch.addItem(hash.get(SEARCH_DESCRIPTION));
                if (hash.get(SEARCH_DEFAULT).equals("S")) {
                    nDefault = nsearch;
                }
                nsearch++;
            }

            // Index 0 needs no explicit selection because the combo selects the first item when it
            // is added.
            if (nDefault != 0) {
                cmbSearch.setSelectedIndex(nDefault);
            }

            // With exactly one search there is nothing to choose, so the combo and its label are
            // hidden; with none, both stay visible and empty.
            if (nsearch == 1) {
                cmbSearch.setVisible(false);
                lblDescRicerca.setVisible(false);
            }
        }

    }

    /**
     * Each width string is parsed as a pixel width; a non-numeric entry throws
     * NumberFormatException, and there must not be more entries than table columns.
     */
    private void setupColWidth() {
        Integer colw;
        String[] columnwidth = p_tableModel.getColWidth();

        for (int z = 0; z < columnwidth.length; z++) {
            colw = new Integer(0);
            colw = Integer.parseInt(columnwidth[z]);
            tblCerca.getColumnModel().getColumn(z).setPreferredWidth(colw);
        }
    }

    /**
     * Reloads the search selected in the combo into the same model instance, then rebuilds
     * columns, renderers, the header listener, widths and the filter combo.
     */
    private void loadQueryFromCombo() {
        DaoSearchCellRenderer cellRender;
        String[] colformat;
        String dec;
        int idx;

        if (p_tableModel != null) {
            // Estrae indice filtro di ricerca
            idx = cmbSearch.getSelectedIndex();

            // Ricarica tabella
            p_tableModel.load_search(idx);

            // Assegnazione alla tabella
            tblCerca.setModel(p_tableModel);

            // Crea colonne
            tblCerca.createDefaultColumnsFromModel();

            // Imposta renderer
            p_colDataType = p_tableModel.getColDataType();
            colformat = p_tableModel.getColFormat();
            cellRender = null;
            // The new columns have default renderers, so the per-column renderers are built again
            // with the same NUMERIC handling as in start().
            for (int z = 0; z < p_tableModel.getColumnCount(); z++) {
                cellRender = new DaoSearchCellRenderer();
                cellRender.setConnection(p_connection);
                cellRender.setColDataType(p_colDataType[z]);
                cellRender.setColFormat(colformat[z]);
                cellRender.setSysSetupProvider(p_setupProvider);

                if (colformat[z].toUpperCase().startsWith("NUMERIC")) {
                    dec = colformat[z].substring("NUMERIC".length()).trim();
                    try {
                        cellRender.setNumDecimal(Integer.parseInt(dec));
                    } catch (Exception ex) {
                        p_log.error(ex.getMessage());
                    }
                    cellRender.setColFormat("NUMERIC");
                }
                tblCerca.getColumnModel().getColumn(z).setCellRenderer(cellRender);
            }

            // Listener per ordinamento
            for (MouseListener ml : tblCerca.getTableHeader().getMouseListeners()) {
                if (ml instanceof ColumnHeaderListener) {
                    tblCerca.getTableHeader().removeMouseListener(ml);
                }
            }
            tblCerca.getTableHeader().addMouseListener(new ColumnHeaderListener());

            // Imposta attributi programmaticamente
            butDefault.setEnabled(false);

            // Imposta larghezza colonne
            setupColWidth();

            // Aggiorna filtro
            p_filterFields = new Vector();
            loadFilterCombo();

            tblCerca.revalidate();
            tblCerca.repaint();
        }
    }

    /**
     * Fills the filter combo with the character-typed columns only and preselects the first field
     * of the immediate filter when it is among them.
     */
    private void loadFilterCombo() {
        int idx_filter = -1;
        int idx_campo_char = -1;

        // Aggiorna filtro
        cmbFiltroCampo.removeAllItems();

        // Struttura
        int[] tipiDato = p_tableModel.getColDataType();
        String[] nomiCampo = p_tableModel.getFieldsName();

        // Splitting a null or empty list gives [""], so the length check always passes; the empty
        // name then matches no column.
        String[] arrFiltroImmediato = DaoString.getNotNullString(p_filtroImmediato).split("[|]");

        // Solo primo campo
        String campoFiltroImmediato = "";

        if (arrFiltroImmediato.length > 0) {
            campoFiltroImmediato = arrFiltroImmediato[0];
        }

        // Solo i campi di tipo carattere sono filtrabili
        for (int z = 0; z < p_tableModel.getColumnCount(); z++) {
            // Only CHAR, VARCHAR, LONGVARCHAR and CLOB columns are listed, because filtra compares
            // them through UPPER(...) LIKE.
            if (tipiDato[z] == Types.CHAR || tipiDato[z] == Types.LONGVARCHAR || tipiDato[z] == Types.VARCHAR
                    || tipiDato[z] == Types.CLOB) {
                // The combo shows the display name, while p_filterFields keeps the SQL field name
                // at the same index.
                cmbFiltroCampo.addItem(p_tableModel.getColumnName(z));
                p_filterFields.addElement(nomiCampo[z]);

                idx_campo_char++;

                if (campoFiltroImmediato.equalsIgnoreCase(nomiCampo[z])) {
                    // For example, with columns ID (integer), CODICE and DESCR and an immediate
                    // list "DESCR|CODICE", the combo holds CODICE and DESCR and idx_filter becomes
                    // 1.
                    idx_filter = idx_campo_char;
                }
            }
        }

        // Set al combo filtro
        if ((idx_filter != -1) && (p_filterValue != null)) {
            txtFiltra.setText(p_filterValue.toString());
            cmbFiltroCampo.setSelectedIndex(idx_filter);
        }

        if (idx_filter != -1) {
            cmbFiltroCampo.setSelectedIndex(idx_filter);
        }
    }

    /**
     * Richiede alla tabella di ordinare tutti i dati presenti in vista in base a quanto specificato
     *
     * @param colIndex     : indice di colonna
     * @param ascending    : crescente
     */
    public void sortAllRowsBy(int colIndex, boolean ascending) {
        // Turning auto-creation off makes the structure-change event below keep the existing
        // columns, with their renderers and widths.
        tblCerca.setAutoCreateColumnsFromModel(false); // Autocreate false per mantenere colonna target dell'ordinamento
        Vector data = p_tableModel.getDataVector();
        Collections.sort(data, new DaoColumnSorter(colIndex, ascending));
        p_tableModel.fireTableStructureChanged(); // notifica
    }

    /**
     * Handles clicks on column headers: a repeat click on the same column reverses its direction,
     * and a click on a new column sorts it ascending.
     */
    private class ColumnHeaderListener extends MouseAdapter {

        public void mouseClicked(MouseEvent evt) {
            JTable table = ((JTableHeader) evt.getSource()).getTable();
            TableColumnModel colModel = table.getColumnModel();

            // The index of the column whose header was clicked
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());
            // The view index is converted to the model index, because the sort and p_lastColSort
            // work on model columns.
            int mColIndex = table.convertColumnIndexToModel(vColIndex);

            // -1 means the click fell outside every column.
            if (vColIndex == -1) {
                return;
            }

            // For example, a first click on column 2 sorts it ascending, a second click sorts it
            // descending, and a click on column 0 then sorts that column ascending.
            if (mColIndex == p_lastColSort) {
                // Switch ordinamento ascendente -> discendente
                p_lastSortIsAscending = !p_lastSortIsAscending;
                sortAllRowsBy(mColIndex, p_lastSortIsAscending);
            } else {
                sortAllRowsBy(mColIndex, true);
                p_lastSortIsAscending = true;
            }

            // Memorizza ultimo ordinamento
            p_lastColSort = mColIndex;
            butDefault.setEnabled(true);
        }
    }

    /**
     * Apre la finestra di gestione del database
     *
     */
    private void apriArchivio() {
        // The parent must be a DaoJMainFrame or this cast throws; the dialog is disposed without
        // setting p_returnValue, so start() returns its current value.
        String gc = p_tableModel.getGestClass();
        DaoJMainFrame mn = (DaoJMainFrame) p_parent;
        mn.launchClass(mn.getDesktopPane(), gc);
        dispose();
    }

}
