/*
 * A Swing combo box bound to a database field keeps two parallel vectors: p_data holds the labels
 * shown in the list and p_values the matching stored values, so the selected index picks the
 * value. loadCombo fills both vectors in one of three ways: from a SQL query, from a query looked
 * up by id in SYS_SEARCH, or from the fixed arrays set with setListData and setListValue. It then
 * copies the labels into the Swing model. When the component joins a window hierarchy it finds its
 * enclosing DaoPane or DaoPaneChild and registers itself there; focus, action and key events then
 * track an old value and a changed flag and notify that container. The connection, query and
 * container should be in place before loadCombo, and setValue only moves the selection after the
 * list is loaded.
 */
package it.dao.beans;

import it.dao.beans.action.ActionAdd;
import it.dao.beans.action.ActionChange;
import it.dao.beans.action.ActionDelRow;
import it.dao.beans.action.ActionDelete;
import it.dao.beans.action.ActionEscape;
import it.dao.beans.action.ActionF12;
import it.dao.beans.action.ActionHelp;
import it.dao.beans.action.ActionInsRow;
import it.dao.beans.action.ActionNext;
import it.dao.beans.action.ActionPrev;
import it.dao.beans.action.ActionPrint;
import it.dao.beans.action.ActionSave;
import it.dao.beans.action.ActionSaveRow;
import it.dao.beans.action.ActionZoom;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCompare;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

public class DaoCombobox extends JComboBox implements java.io.Serializable, Cloneable {

    public static final long serialVersionUID = 1;
    /**
     * Foreground colours applied on focus loss, chosen by isEnabled(); the focus colour is used as
     * background while the combo has focus.
     */
    private java.awt.Color p_disableColor = DaoCostantContainer.DAOCOMBOBOX_DISABLECOLOR;
    private java.awt.Color p_enableColor = DaoCostantContainer.DAOCOMBOBOX_ENABLECOLOR;
    private java.awt.Color p_focusColor = DaoCostantContainer.DAOCOMBOBOX_FOCUSCOLOR;
    /**
     * Background captured in the constructor and restored on every focus loss, so focus
     * highlighting never sticks.
     */
    private java.awt.Color p_backgroundColor;
    private String p_dbFieldName = "";
    private DaoPane p_daoContainer;
    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private int p_dbFieldType = -99;
    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private String p_dataType = "FREE";
    /**
     * Free SQL text and search id for loadCombo; a null is normalised to an empty string there,
     * and a non-empty query wins over the id.
     */
    private String p_query = null;
    private String p_queryId = null;
    /**
     * Fixed labels and values used when no query applies; loadCombo indexes p_listValue by the
     * length of p_listData, so it must be at least as long.
     */
    private Object p_listData[] = null;
    private Object p_listValue[] = null;
    /**
     * Parallel vectors kept index-aligned by the add/remove overrides below: entry i of p_data is
     * item i of the combo, entry i of p_values is its value.
     */
    private java.util.Vector<Object> p_data;
    private java.util.Vector<Object> p_values;
    /**
     * Last argument given to setValue, kept even when that value is not in the list and nothing
     * got selected.
     */
    private Object p_storedValue;
    private java.sql.Connection p_connection;
    /**
     * Value snapshot taken on focus gain; formActionPerformed compares against it to set
     * p_valueChanged.
     */
    private Object p_oldValue = null;
    private boolean p_valueChanged = false;
    private boolean p_obligatory = false;
    private String p_obligatoryMessage = "";
    /**
     * When true, formPropertyChange turns every attempt to enable the combo back into disabled.
     */
    private boolean p_locked = false;
    /**
     * Border captured in the constructor so setupBorder can restore it when the field stops being
     * obligatory.
     */
    private javax.swing.border.Border p_borderDefault;
    /**
     * Values that okObligatory treats as "no choice", in addition to null.
     */
    private Object p_emptyValue[];

    /**
     * Costruttore standard
     */
    public DaoCombobox() {
        // Listeners and vectors must exist before anything is added; border and background are
        // read afterwards so they reflect the look-and-feel defaults, not the focus colour.
        initComponents();
        daoInit();
        p_borderDefault = getBorder();
        p_backgroundColor = getBackground();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A non-empty tooltip is flagged with a small blue dot in the top-left corner.
        if (!DaoString.getNotNullString(getToolTipText()).equals("")) {
            // Draws on a copy of the graphics so the antialiasing hint and colour do not leak into
            // the caller's context; the copy is disposed right after.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(0, 119, 255));
            g2.fillOval(0, 0, 4, 4);
            g2.dispose();
        }
    }

    public void setEmptyValue(Object[] vals) {
        p_emptyValue = vals;
    }

    /**
     * Obligatory fields get a red line border; otherwise the border captured at construction is
     * put back.
     */
    private void setupBorder() {
        if (p_obligatory) {
            setBorder(new LineBorder(new Color(200, 0, 0)));
        } else {
            setBorder(p_borderDefault);
        }
    }

    /**
     * Routes every Swing event to the private form* handlers below, which hold the actual
     * behaviour.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        setPreferredSize(new java.awt.Dimension(31, 20));
        addHierarchyListener(new java.awt.event.HierarchyListener() {
            @Override
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        // While the popup is open the arrow keys must move the selection inside the list, so they
        // are removed from focus traversal; when it closes Down/Up again move focus to the
        // next/previous field.
        addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            @Override
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                formPopupMenuWillBecomeInvisible(evt);
            }

            @Override
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                formPopupMenuWillBecomeVisible(evt);
            }
        });
        addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });

        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

    }//GEN-END:initComponents

    /**
     * Ctrl held during a selection opens the field info dialog. Then the selected value is
     * compared with the focus-gain snapshot; once it differs the flag stays true until the next
     * focus gain or setChanged, even if the user picks the old value again, and a DaoAnagrafica
     * container is told its data needs saving.
     */
    private void formActionPerformed(java.awt.event.ActionEvent evt) {
        if ((evt.getModifiers() & java.awt.event.ActionEvent.CTRL_MASK) > 0) {
            showInfoField();
        }

        if (!DaoCompare.equal(getValue(), p_oldValue)) {
            p_valueChanged = true;
            if (p_daoContainer instanceof DaoAnagrafica) {
                DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
                container.setSalvareDati(true);
            }
        }
    }

    /**
     * Runs on every hierarchy change but does work only while no container is known: it climbs the
     * parents to the first DaoPane or DaoPaneChild. A DaoZoom is tested first so its own
     * addDaoComponent is used. If the climb fails the field stays null and the next hierarchy
     * event tries again.
     */
    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
        if (p_daoContainer == null) {
            try {
                Component tmp = getParent();
                while (!(tmp instanceof DaoPane) && !(tmp instanceof DaoPaneChild)
                        && tmp != null) {
                    tmp = tmp.getParent();
                }
                if (tmp instanceof DaoZoom) {
                    DaoZoom daoz = (DaoZoom) tmp;
                    p_daoContainer = daoz;
                    daoz.addDaoComponent(this);
                } else {
                    if (tmp instanceof DaoPane) {
                        DaoPane daopane = (DaoPane) tmp;
                        p_daoContainer = daopane;
                        daopane.addDaoComponent(this);
                    }
                    if (tmp instanceof DaoPaneChild) {
                        DaoPaneChild daopanecld = (DaoPaneChild) tmp;
                        p_daoContainer = daopanecld;
                        daopanecld.addDaoComponent(this);
                    }
                }
            } catch (java.lang.NullPointerException | java.lang.ClassCastException e) {
                // contenitore non trovato
            }
            // Reapplies the obligatory border whenever the container lookup ran, so a flag set
            // before the component was placed is shown.
            setupBorder();
        }
    }

    private void formPopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
        addFocusKeys();
    }

    private void formPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        removeFocusKeys();
    }

    /**
     * Focus gain starts a new editing round: it highlights the background, snapshots the current
     * value, clears the changed flag, makes this the container's current focus component and
     * enables the container's search button for DaoAnagrafica or DaoMask.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        setBackground(p_focusColor);
        p_oldValue = getValue();
        p_valueChanged = false;
        if (p_daoContainer instanceof DaoPane) {
            DaoPane curcontainer = (DaoPane) p_daoContainer;
            curcontainer.setCurrentFocusComponent(this);
        }
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            container.setEnableSearchButton(true);
        }
        if (p_daoContainer instanceof DaoMask) {
            DaoMask container = (DaoMask) p_daoContainer;
            container.setEnableSearchButton(true);
        }

    }

    /**
     * Reverses the focus-gain effects: the foreground follows the enabled state, the original
     * background returns, and the search button of a DaoMask or DaoAnagrafica container is
     * disabled.
     */
    private void formFocusLost(java.awt.event.FocusEvent evt) {
        if (isEnabled()) {
            setForeground(p_enableColor);
        } else {
            setForeground(p_disableColor);
        }
        setBackground(p_backgroundColor);

        if (p_daoContainer instanceof DaoMask) {
            DaoMask container = (DaoMask) p_daoContainer;
            container.setEnableSearchButton(false);
        }
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            container.setEnableSearchButton(false);
        }
    }

    /**
     * Only for a DaoAnagrafica container whose getModo() is 1: Enter calls recLoad, and a false
     * result shows the localised "Record non trovato" message with an exclamation mark.
     */
    private void formKeyPressed(java.awt.event.KeyEvent evt) {
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            if (container.getModo() == 1) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    boolean result = container.recLoad();
                    if (result == false) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                DaoSingletonObjectProvider.getLangUtil().getRes(
                                        "Record non trovato") + "!",
                                1, false, true);
                    }
                }
            }
        }
    }

    /**
     * Calling setEnabled(false) inside the event fires a new "enabled" event whose new value is
     * false, so this does not recurse.
     */
    private void formPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (p_locked) {
            if (evt.getPropertyName().equals("enabled")) {
                if (evt.getNewValue().equals(new Boolean(true))) {
                    setEnabled(false);
                }
            }
        }
    }

    public void setDbFieldName(String fieldName) {
        p_dbFieldName = fieldName;
    }

    public String getDbFieldName() {
        return p_dbFieldName;
    }

    /**
     * Metodo che ritorna lo stato di obbligatorieta' del campo.
     *
     * @return boolean
     */
    public boolean getObligatory() {
        return p_obligatory;
    }

    /**
     * Metodo che imposta lo stato di obbligatorieta' del campo.
     *
     * @param obbligatorio
     */
    public void setObligatory(boolean obbligatorio) {
        p_obligatory = obbligatorio;
        setupBorder();
    }

    /**
     * Metodo che ritorna il messaggio che deve essere riportato in caso di
     * errore su campo obbligatorio.
     *
     * @return java.lang.String
     */
    public String getObligatoryMessage() {
        return p_obligatoryMessage;
    }

    /**
     * Metodo che imposta il messaggio da riportare in caso di errore su campo
     * obbligatorio.
     *
     * @param messaggioPerErroreObbligatorio
     */
    public void setObligatoryMessage(String messaggioPerErroreObbligatorio) {
        p_obligatoryMessage = messaggioPerErroreObbligatorio;
    }

    /**
     * Metodo che imposta il tipo di dato del campo contenuto in tabella.
     *
     * @param dbTipo
     */
    public void setDbFieldType(int dbTipo) {
        p_dbFieldType = dbTipo;
    }

    /**
     * Metodo che restituisce il tipo di dato del campo contenuto in tabella.
     *
     * @return int
     */
    public int getDbFieldType() {
        return p_dbFieldType;
    }

    /**
     * Metodo che restituisce il colore associato al campo quando non puo'
     * ricevere il focus poiche' vuol dire che non e' abilitato.
     *
     * @return java.awt.Color
     */
    public java.awt.Color getDisabledColor() {
        return p_disableColor;
    }

    /**
     * Metodo che imposta il colore associato ad un campo quando non puo' essere
     * selezionato poiche' vuol dire che non e' abilitato.
     *
     * @param disablecolor
     */
    public void setDisabledColor(Color disablecolor) {
        p_disableColor = disablecolor;
    }

    /**
     * Metodo che restituisce il colore associato ad un campo abilitato, ma in grado di ricevere il focus;
     *
     * @return java.awt.Color
     */
    public java.awt.Color getEnabledColor() {
        return p_enableColor;
    }

    /**
     * Metodo che imposta il colore associato ad un campo abilitato, ma in grado di ricevere il focus;
     *
     * @param enablecolor
     */
    public void setEnabledColor(Color enablecolor) {
        p_enableColor = enablecolor;
    }

    /**
     * Metodo che restituisce il colore associato al campo quando riceve il focus.
     *
     * @return java.awt.Color
     */
    public java.awt.Color getFocusColor() {
        return p_focusColor;
    }

    /**
     * Metodo che imposta il colore associato ad un campo quando riceve il focus.
     *
     * @param focuscolor
     */
    public void setFocusColor(Color focuscolor) {
        p_focusColor = focuscolor;
    }

    /**
     * Metodo che restituisce l'istanza al container di appartenenza del bean.
     */
    public DaoPane getDaoContainer() {
        return p_daoContainer;
    }

    /**
     * Metodo setter della proprieta' dataType (valore predefinito FREE).
     *
     * @param type
     */
    public void setDataType(String type) {
        p_dataType = type;
    }

    /**
     * Metodo getter della proprieta' dataType
     *
     * @return java.lang.String
     */
    public String getDataType() {
        return p_dataType;
    }

    public void setData(java.util.Vector<Object> data) {
        p_data = data;
    }

    public java.util.Vector<Object> getData() {
        return p_data;
    }

    public void setValues(java.util.Vector<Object> values) {
        p_values = values;
    }

    public java.util.Vector<Object> getValues() {
        return p_values;
    }

    /**
     * Always starts by clearing the model and both vectors. Returns true only when a result set
     * was read or the fixed arrays were copied; an empty result set still counts as true.
     */
    public boolean loadCombo() {
        boolean result = false;
        removeAllItems();
        if (p_connection != null) {
            if (p_query == null) {
                p_query = "";
            }
            if (p_queryId == null) {
                p_queryId = "";
            }
            // Each named parameter of the query is looked up among the container's search filters
            // and bound at its 1-based position. For example, with parameters [A, B] and a filter
            // only for B, only addParameter(2, ...) is called and A stays unbound. A query with
            // parameters therefore needs the container to be found first.
            if (!p_query.equals("")) {
                try {
                    DaoQuery dq = new DaoQuery(p_connection, p_query);
                    String elenco_par[] = dq.getParameterArray();
                    if (elenco_par != null) {
                        for (int z = 0; z < elenco_par.length; z++) {
                            String par_name = elenco_par[z];
                            DaoFilterParam fp = p_daoContainer.getSearchFilter(par_name);
                            if (fp != null) {
                                dq.addParameter(z + 1, fp.getParamValue(),
                                        fp.getParamType());
                            }
                        }
                    }

                    java.sql.ResultSet rs = dq.executeQuery();
                    if (rs != null) {
                        // Column 1 gives the stored value and column 2 the shown label; Vector.add
                        // always returns true, so each row fills both vectors.
                        while (rs.next()) {
                            if (p_values.add(rs.getObject(1))) {
                                p_data.add(rs.getObject(2));
                            }
                        }
                        result = true;
                    }
                    dq.close();
                } catch (java.sql.SQLException e) {
                }
            } else if (!p_queryId.equals("")) {
                // The SQL text comes from the "sql" entry of the first row found for p_queryId in
                // SYS_SEARCH; an empty text returns false at once and leaves the combo empty.
                DaoSearchProvider srcProvider = new DaoSearchProvider(
                        p_connection, "SYS_SEARCH", p_queryId);
                java.util.Vector vt = srcProvider.getDataVectorHash();
                java.util.Hashtable ht = (java.util.Hashtable) vt.get(0);
                String query = (String) ht.get("sql");

                if (query.equals("")) {
                    return false;
                }
                DaoQuery dq = new DaoQuery(p_connection, query);
                String elenco_par[] = dq.getParameterArray();
                if (elenco_par != null) {
                    for (int z = 0; z < elenco_par.length; z++) {
                        String par_name = elenco_par[z];
                        DaoFilterParam fp = p_daoContainer.getSearchFilter(par_name);
                        if (fp != null) {
                            dq.addParameter(z + 1, fp.getParamValue(),
                                    fp.getParamType());
                        }
                    }
                }

                // Same binding and column layout as the free-query branch.
                java.sql.ResultSet rs = dq.executeQuery();
                if (rs != null) {
                    try {
                        while (rs.next()) {
                            if (p_values.add(rs.getObject(1))) {
                                p_data.add(rs.getObject(2));
                            }
                        }
                        result = true;
                    } catch (SQLException e) {
                    }
                }
                dq.close();
            } else {
                // A connection with neither query nor id set falls back to the fixed arrays.
                if (p_listData != null && p_listValue != null) {
                    for (int z = 0; z < p_listData.length; z++) {
                        p_data.add(p_listData[z]);
                        p_values.add(p_listValue[z]);
                    }
                    result = true;
                }
            }
        } else if (p_listData != null && p_listValue != null) {
            for (int z = 0; z < p_listData.length; z++) {
                p_data.add(p_listData[z]);
                p_values.add(p_listValue[z]);
            }
            result = true;
        }
        // The one-argument addItem is JComboBox's own and touches only the model, so the vectors,
        // already filled, are not doubled.
        java.util.Iterator iter = p_data.iterator();
        while (iter.hasNext()) {
            addItem(iter.next());
        }
        return result;
    }

    /**
     * Inizializza i vettori dei dati e associa i tasti funzione alle azioni.
     */
    private void daoInit() {
        // The vectors are created here, before any item can be added, since every add and remove
        // override uses them.
        p_data = new java.util.Vector<Object>();
        p_values = new java.util.Vector<Object>();
        ActionHelp actHelp;
        actHelp = new ActionHelp();
        // getInputMap() with no argument is the WHEN_FOCUSED map, so F1–F12, Shift+F6 and Escape
        // reach these shared actions only while the combo has focus.
        this.getInputMap().put(KeyStroke.getKeyStroke("F1"), "actionHelp");
        this.getActionMap().put("actionHelp", actHelp);
        ActionPrint actPrint;
        actPrint = new ActionPrint();
        this.getInputMap().put(KeyStroke.getKeyStroke("F2"), "actionPrint");
        this.getActionMap().put("actionPrint", actPrint);
        ActionChange actChange;
        actChange = new ActionChange();
        this.getInputMap().put(KeyStroke.getKeyStroke("F3"), "actionChange");
        this.getActionMap().put("actionChange", actChange);
        ActionAdd actAdd;
        actAdd = new ActionAdd();
        this.getInputMap().put(KeyStroke.getKeyStroke("F4"), "actionAdd");
        this.getActionMap().put("actionAdd", actAdd);
        ActionDelete actDel;
        actDel = new ActionDelete();
        this.getInputMap().put(KeyStroke.getKeyStroke("F5"), "actionDelete");
        this.getActionMap().put("actionDelete", actDel);
        ActionInsRow actInsRow;
        actInsRow = new ActionInsRow();
        this.getInputMap().put(KeyStroke.getKeyStroke("F6"), "actionInsRow");
        this.getActionMap().put("actionInsRow", actInsRow);
        ActionDelRow actDelRow;
        actDelRow = new ActionDelRow();
        // Shift+F6 is a separate stroke from plain F6, so row insertion and row deletion share one
        // function key.
        this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,
                KeyEvent.SHIFT_DOWN_MASK), "actionDelRow");
        this.getActionMap().put("actionDelRow", actDelRow);
        ActionPrev actPrev;
        actPrev = new ActionPrev();
        this.getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
        this.getActionMap().put("actionPrev", actPrev);
        ActionNext actNext;
        actNext = new ActionNext();
        this.getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
        this.getActionMap().put("actionNext", actNext);
        ActionZoom actZoom;
        actZoom = new ActionZoom();
        this.getInputMap().put(KeyStroke.getKeyStroke("F9"), "actionZoom");
        this.getActionMap().put("actionZoom", actZoom);
        ActionSave actSave;
        actSave = new ActionSave();
        this.getInputMap().put(KeyStroke.getKeyStroke("F10"), "actionSave");
        this.getActionMap().put("actionSave", actSave);
        ActionSaveRow actSaveRow;
        actSaveRow = new ActionSaveRow();
        this.getInputMap().put(KeyStroke.getKeyStroke("F11"), "actionSaveRow");
        this.getActionMap().put("actionSaveRow", actSaveRow);
        ActionEscape actEsc;
        actEsc = new ActionEscape();
        this.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "actionEscape");
        this.getActionMap().put("actionEscape", actEsc);
        ActionF12 actF12;
        actF12 = new ActionF12();
        this.getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
        this.getActionMap().put("actionF12", actF12);
    }

    /**
     * Returns whatever setValue last received, which may differ from getValue when that value was
     * not in the list.
     */
    public java.lang.Object getStoredValue() {
        return p_storedValue;
    }

    /**
     * Finds the value with equals in p_values and selects that index. For example, with values
     * [10, 20, 30], setValue(20) selects index 1, while setValue(40) only updates p_storedValue
     * and keeps the current selection. The item-count check stops a selection past the model when
     * the vectors hold more than the model.
     */
    public void setValue(Object value) {
        p_storedValue = value;
        int curr = p_values.indexOf(value);
        if (curr >= 0) {
            if (curr < getItemCount()) {
                setSelectedIndex(curr);
            }
        }
    }

    /**
     * Maps the selected index to p_values; with no selection (index -1) it returns null.
     */
    public Object getValue() {
        int idx = getSelectedIndex();
        if (idx >= 0) {
            return p_values.get(idx);
        } else {
            return null;
        }
    }

    /**
     * Fixed labels used by loadCombo when no query applies; the array is kept by reference.
     */
    public void setListData(Object[] data) {
        p_listData = data;
    }

    public Object[] getListData() {
        return p_listData;
    }

    /**
     * Fixed values matching p_listData position by position.
     */
    public void setListValue(Object[] value) {
        p_listValue = value;
    }

    public Object[] getListValue() {
        return p_listValue;
    }

    /**
     * When non-empty this query wins over the query id in loadCombo.
     */
    public void setListDataValueQuery(String query) {
        p_query = query;
    }

    public String getListDataValueQuery() {
        return p_query;
    }

    public void setListDataValueQueryId(String queryid) {
        p_queryId = queryid;
    }

    public String getListDataValueQueryId() {
        return p_queryId;
    }

    /**
     * Builds a fresh combo through the constructor, so its listeners and key bindings are its own,
     * then copies the configuration. The vectors are shallow Vector clones, while the list arrays
     * are shared by reference. The clone's model is still empty, so the setValue here only stores
     * the value until items are loaded. The container, locked state and empty values are not
     * copied.
     */
    @Override
    @SuppressWarnings("unchecked")
    public DaoCombobox clone() throws CloneNotSupportedException {
        DaoCombobox retValue = new DaoCombobox();
        retValue.setConnection(p_connection);
        retValue.setDataType(p_dataType);
        retValue.setData((java.util.Vector) p_data.clone());
        retValue.setDbFieldName(p_dbFieldName);
        retValue.setDbFieldType(p_dbFieldType);
        retValue.setDisabledColor(p_disableColor);
        retValue.setEnabledColor(p_enableColor);
        retValue.setFocusColor(p_focusColor);
        retValue.setListData(p_listData);
        retValue.setListDataValueQuery(p_query);
        retValue.setListDataValueQueryId(p_queryId);
        retValue.setListValue(p_listValue);
        retValue.setObligatory(p_obligatory);
        retValue.setObligatoryMessage(p_obligatoryMessage);
        retValue.setValues((java.util.Vector) p_values.clone());
        retValue.setValue(getValue());
        return retValue;
    }

    /**
     * Metodo che aggiunge le frecce "down" e "up" ai tasti di spostamento del focus
     *
     */
    private void addFocusKeys() {
        // getFocusTraversalKeys returns an unmodifiable set, so it is copied into a HashSet before
        // Down (forward) and Up (backward) are added.
        java.util.Set<AWTKeyStroke> set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(forward);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        KeyStroke backward = KeyStroke.getKeyStroke("UP");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(backward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Metodo che rimuove le frecce "down" e "up" dai tasti di spostamento del focus
     *
     */
    private void removeFocusKeys() {
        // Same copy-then-set pattern as addFocusKeys, removing Down and Up so the open popup
        // receives them.
        java.util.Set<AWTKeyStroke> set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
        set = new HashSet<AWTKeyStroke>(set);
        set.remove(forward);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        KeyStroke backward = KeyStroke.getKeyStroke("UP");
        set = new HashSet<AWTKeyStroke>(set);
        set.remove(backward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Removes the same index from model and both vectors to keep them aligned.
     */
    @Override
    public void removeItemAt(int anIndex) {
        super.removeItemAt(anIndex);
        p_data.remove(anIndex);
        p_values.remove(anIndex);
    }

    /**
     * Looks the label up in p_data (first equal match) and removes that index everywhere; an
     * unknown label changes nothing.
     */
    @Override
    public void removeItem(Object anObject) {
        int indice = p_data.indexOf(anObject);
        if (indice > -1) {
            super.removeItem(anObject);
            p_data.remove(indice);
            p_values.remove(indice);
        }
    }

    /**
     * The way to add one item while keeping label and value aligned: vector first, then the model.
     */
    public void addItem(Object anObject, Object aValue) {
        if (p_data.add(anObject)) {
            p_values.addElement(aValue);
            super.addItem(anObject);
        }
    }

    /**
     * Also called at the start of loadCombo, so every reload starts from empty vectors.
     */
    @Override
    public void removeAllItems() {
        super.removeAllItems();
        p_data.removeAllElements();
        p_values.removeAllElements();
    }

    public void setConnection(java.sql.Connection connection) {
        p_connection = connection;
    }

    public java.sql.Connection getConnection() {
        return p_connection;
    }

    /**
     * Same flag as isChanged.
     */
    @Deprecated
    public boolean getChanged() {
        return p_valueChanged;
    }

    public boolean isChanged() {
        return p_valueChanged;
    }

    /**
     * Lets the container reset the changed flag, for example after saving, without waiting for the
     * next focus gain.
     */
    public void setChanged(boolean value) {
        p_valueChanged = value;
    }

    /**
     * Value captured at the last focus gain; null before the first focus or when nothing was
     * selected then.
     */
    public Object getOldValue() {
        return p_oldValue;
    }

    /**
     * For example "fieldName=CODE; value=null" when no item is selected.
     */
    @Override
    public java.lang.String toString() {
        String retValue = "fieldName=" + p_dbFieldName + "; value=" + String.valueOf(getValue());
        return retValue;
    }

    /**
     * The table name comes from whichever data object the container type exposes (DaoAnagrafica,
     * DaoChild or DaoLinkPCEmb); for any other container or none it stays empty.
     */
    private void showInfoField() {
        String tabella = "";
        DaoPane dp = this.getDaoContainer();
        if (dp != null) {
            if (dp instanceof DaoAnagrafica) {
                DaoAnagrafica da = (DaoAnagrafica) dp;
                tabella = da.getDaoData().getTable();
            }
            if (dp instanceof DaoChild) {
                DaoChild dc = (DaoChild) dp;
                tabella = dc.getDataChild().getTable();
            }
            if (dp instanceof DaoLinkPCEmb) {
                DaoLinkPCEmb dle = (DaoLinkPCEmb) dp;
                tabella = dle.getDataLinkPCEmb().getTable();
            }
        }

        String data = "";
        data = data + "CAMPO: " + p_dbFieldName + "\n";
        data = data + "TABELLA: " + tabella + "\n";
        data = data + "NOME: " + this.getName() + "\n";
        // A null parent centres the dialog on the screen instead of on the combo's window.
        JOptionPane.showMessageDialog(null, data);
    }

    /**
     * Metodo che verifica che il valore selezionato non sia nullo ne' uno dei
     * valori considerati vuoti.
     */
    public boolean okObligatory() {
        boolean result = true;
        Object value = getValue();
        if (value == null) {
            result = false;
        }
        if (p_emptyValue != null) {
            for (int z = 0; z < p_emptyValue.length; z++) {
                if (p_emptyValue[z] != null && p_emptyValue[z].equals(value)) {
                    return false;
                }
            }
        }
        return result;
    }

    public boolean isLocked() {
        return p_locked;
    }

    /**
     * Only sets the flag: it does not disable the combo now, it only reverts later attempts to
     * enable it.
     */
    public void setLocked(boolean locked) {
        p_locked = locked;
    }
}
