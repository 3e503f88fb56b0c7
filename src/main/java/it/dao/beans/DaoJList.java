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
import it.dao.beans.event.DaoJListCheckEventListener;
import it.dao.beans.event.DaoJListCheckSelected;
import it.dao.beans.event.DaoJListCheckUnselected;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

/**
 * Implementazione di un JList con gestione dei dati. Può essere rappresentato da una query select
 * che restituisca la chiave (value) e il testo (data). La query può essere una normale query SQL 2
 * fields select oppure una query registrata in SYS_SEARCH
 */
public class DaoJList<E> extends JList implements Serializable, Cloneable {

    public static final long serialVersionUID = 1L;
    /**
     * Colore assegnato agli oggetti disabilitati
     */
    private Color p_disableColor = DaoCostantContainer.DAOJLIST_DISABLECOLOR;
    /**
     * Colore assegnato agli oggetti abilitati
     */
    private Color p_enableColor = DaoCostantContainer.DAOJLIST_ENABLECOLOR;
    /**
     * Colore assegnato al focus
     */
    private Color p_focusColor = DaoCostantContainer.DAOJLIST_FOCUSCOLOR;
    /**
     * Nome field del campo del db a cui e' associato il field
     */
    private String p_dbFieldName = "";
    private DaoPane p_daoContainer;
    /**
     * Tipo di dato della colonna
     */
    private int p_dbFieldType = -99;
    /**
     * Tipo di dato del field (DaoString, ...)
     */
    private String p_dataType = "FREE";
    /**
     * Query contenente il risultato per la costruzione della lista.
     * <p>
     * Deve avere 2 colonne in cui la prima conterrà il valore mentre la seconda conterrà il testo.
     */
    private String p_query = null;
    /**
     * ID della ricerca da SYS_SEARCH
     */
    private String p_queryId = null;
    /**
     * elenco dati
     */
    private Object[] p_listData = null;
    /**
     * elenco valori
     */
    private Object[] p_listValue = null;
    /**
     * p_data (display text), p_values (keys) and p_model must stay the same length and order.
     * getValue and getSelectedValues map a model index straight into p_values.
     */
    private Vector<Object> p_data;
    private Vector<Object> p_values;
    private Connection p_connection;
    private Object p_oldValue = null;
    private boolean p_valueChanged = false;
    private DefaultListModel p_model = new DefaultListModel();
    // Modalità checkbox
    private boolean p_checkboxMode = false;
    /**
     * Model indices of checked rows. It is separate from the selection model, shifted on insert
     * and remove, and cleared by removeAllItems. It stays in step with the rows only if rows
     * change through this class's item methods.
     */
    private Set<Integer> p_selectedIndicesCheckboxMode = new HashSet<>();
    /**
     * Guards the checkbox setup so listeners and the renderer are installed once, even though
     * hierarchy events recur.
     */
    private boolean p_initialized = false;

    /**
     * Lista degli event listeners per gli eventi di check/uncheck
     */
    private EventListenerList p_checkListeners = new EventListenerList();

    /**
     * Creates a new instance of DaoJList
     */
    public DaoJList() {
        initComponents();
        setModel(p_model);
        daoInit();
    }

    private void initComponents() {

        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        addHierarchyListener(new java.awt.event.HierarchyListener() {
                                 public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
                                     formHierarchyChanged(evt);
                                 }
                             }

        );
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

    }

    /**
     * Aggiunge un listener per gli eventi di selezione/deselezione checkbox
     */
    public void addDaoJListCheckEventListener(DaoJListCheckEventListener listener) {
        p_checkListeners.add(DaoJListCheckEventListener.class, listener);
    }

    /**
     * Rimuove un listener per gli eventi di selezione/deselezione checkbox
     */
    public void removeDaoJListCheckEventListener(DaoJListCheckEventListener listener) {
        p_checkListeners.remove(DaoJListCheckEventListener.class, listener);
    }

    /**
     * Notifica l'evento di selezione checkbox a tutti i listeners registrati
     */
    private void fireEventCheckSelected(int index) {
        Object[] listeners = p_checkListeners.getListenerList();
        // EventListenerList stores pairs of class and listener. Only even slots hold the class, so
        // i + 1 is the matching listener. Each listener gets its own event object.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == DaoJListCheckEventListener.class) {
                ((DaoJListCheckEventListener) listeners[i + 1]).checkElementSelected(new DaoJListCheckSelected(this, index));
            }
        }
    }

    /**
     * Notifica l'evento di deselezione checkbox a tutti i listeners registrati
     */
    private void fireEventCheckUnselected(int index) {
        Object[] listeners = p_checkListeners.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == DaoJListCheckEventListener.class) {
                ((DaoJListCheckEventListener) listeners[i + 1]).checkElementUnselected(new DaoJListCheckUnselected(this, index));
            }
        }
    }

    /**
     * In checkbox mode, a row counts as "selected" when it is checked, regardless of the selection
     * model.
     */
    @Override
    public boolean isSelectedIndex(int index) {
        if (!p_checkboxMode) {
            return super.isSelectedIndex(index);
        }
        return p_selectedIndicesCheckboxMode.contains(index);
    }

    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
        //controlla se il DaoPane non e' gia' stato assegnato
        if (p_daoContainer == null) {
            // carica il daoPane
            try {
                Component tmp;
                tmp = getParent();
                // Walks up the parents until a DaoPane or DaoPaneChild is found. If neither is
                // found, tmp ends as null and the list stays unregistered.
                while ( !(tmp instanceof DaoPane)
                            && !(tmp instanceof DaoPaneChild) && tmp != null) {
                    tmp = tmp.getParent();
                }
                // DaoZoom is tested first, and the else keeps a zoom from also being handled by
                // the DaoPane branch below.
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
            } catch (NullPointerException e) {

            } catch (ClassCastException e) {

            }
        }
        
        // Inizializza la modalità checkbox solo alla prima volta
        if (!p_initialized) {
            p_initialized = true;
            if (p_checkboxMode) {
                // In checkbox mode the JList selection only tracks the keyboard row. Multiple
                // choice is held in p_selectedIndicesCheckboxMode instead.
                setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Aggiungi listener per i click del mouse
                addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        if (e.getButton() == java.awt.event.MouseEvent.BUTTON1) {
                            int index = locationToIndex(e.getPoint());
                            if (index != -1) {
                                // Controlla se il click è effettivamente sulla cella
                                java.awt.Rectangle cellBounds = getCellBounds(index, index);
                                if (cellBounds != null && cellBounds.contains(e.getPoint())) {
                                    // Deseleziona qualsiasi selezione automatica
                                    clearSelection();
                                    
                                    // Se questo elemento è già checked, lo tolgo
                                    if (p_selectedIndicesCheckboxMode.contains(index)) {
                                        p_selectedIndicesCheckboxMode.remove(index);
                                        fireEventCheckUnselected(index);
                                    } else {
                                        // Altrimenti lo aggiungo
                                        p_selectedIndicesCheckboxMode.add(index);
                                        fireEventCheckSelected(index);
                                    }
                                    repaint();
                                }
                            }
                        } else if (e.getButton() == java.awt.event.MouseEvent.BUTTON3) {
                            // Click destro - mostra menu contestuale
                            showContextMenu(e.getX(), e.getY());
                        }
                    }
                });
                
                // Usa il cell renderer personalizzato
                setCellRenderer((list, value, index, isSelected, cellHasFocus) -> {
                    // A new panel is built on each render call. Checked rows use the list's
                    // selection colors, and the isSelected argument is ignored.
                    JPanel panel = new JPanel(new BorderLayout());
                    panel.setOpaque(true);
                    
                    JCheckBox checkBox = new JCheckBox();
                    checkBox.setSelected(p_selectedIndicesCheckboxMode.contains(index));
                    checkBox.setOpaque(false);
                    
                    JLabel label = new JLabel(DaoString.getNotNullString(value));
                    label.setOpaque(false);
                    
                    panel.add(checkBox, BorderLayout.WEST);
                    panel.add(label, BorderLayout.CENTER);
                    
                    // Applicare i colori corretti
                    if (p_selectedIndicesCheckboxMode.contains(index)) {
                        // Se selezionato, usa i colori di selezione
                        panel.setBackground(list.getSelectionBackground());
                        panel.setForeground(list.getSelectionForeground());
                        label.setForeground(list.getSelectionForeground());
                    } else {
                        // Altrimenti, usa i colori normali
                        panel.setBackground(list.getBackground());
                        panel.setForeground(list.getForeground());
                        label.setForeground(list.getForeground());
                    }
                    
                    return panel;
                });
            }
        }
    }

    private void formFocusGained(FocusEvent evt) {
        // Detect field focus gained and contextually set detect value changed
        removeFocusKeys();
        setForeground(p_focusColor);
        // The old value and the changed flag are reset at each focus gain, so getChanged and
        // getOldValue describe the current focus session only.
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

    private void formFocusLost(FocusEvent evt) {
        // reset foreground color
        addFocusKeys();
        if (isEnabled()) {
            setForeground(p_enableColor);
        } else {
            setForeground(p_disableColor);
        }
        // disabilita il pulsante di ricerca
        if (p_daoContainer instanceof DaoMask) {
            DaoMask container = (DaoMask) p_daoContainer;
            container.setEnableSearchButton(false);
        }
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            container.setEnableSearchButton(false);
        }
    }

    private void formKeyPressed(KeyEvent evt) {
        // Gestisce le scorciatoie da tastiera per il controllo della list
        
        // Scorciatoia SPAZIO per controllare/togliere check sull'elemento
        if (p_checkboxMode && evt.getKeyCode() == KeyEvent.VK_SPACE) {
            int index = getSelectedIndex();
            // Se non c'è selezione, seleziona il primo elemento
            if (index == -1 && getModel().getSize() > 0) {
                index = 0;
                setSelectedIndex(index);
            }
            if (index != -1) {
                // Deseleziona qualsiasi selezione automatica
                clearSelection();
                
                // Commuta lo stato del checkbox
                if (p_selectedIndicesCheckboxMode.contains(index)) {
                    p_selectedIndicesCheckboxMode.remove(index);
                    fireEventCheckUnselected(index);
                } else {
                    p_selectedIndicesCheckboxMode.add(index);
                    fireEventCheckSelected(index);
                }
                // Mantiene la riga corrente per la navigazione da tastiera
                setSelectedIndex(index);
                repaint();
                // Consumed so the JList does not also process the space key.
                evt.consume();
                return;
            }
        }

        // Gestisce query automatica su invio per DaoAnagrafica
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            // Enter triggers recLoad only when the DaoAnagrafica container is in modo 1, and a
            // message is shown when it returns false.
            if (container.getModo() == 1
                    && evt.getKeyCode() == KeyEvent.VK_ENTER) {
                boolean result = container.recLoad();
                if (!result) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(
                            DaoSingletonObjectProvider.getLangUtil().getRes("Record non trovato") + "!", JOptionPane.INFORMATION_MESSAGE, false, true);
                }
            }
        }
    }

    /**
     * Specifica il field name su db a cui e' associato il field
     *
     * @param fieldName Da assegnare
     */
    public void setDbFieldName(String fieldName) {
        p_dbFieldName = fieldName;
    }

    /**
     * Recupera il field name su db a cui e' associato il field
     *
     * @return Il field name su db a cui e' associato il field
     */
    public String getDbFieldName() {
        return p_dbFieldName;
    }

    /**
     * Specifica il tipo di dato del field del db (java.sql.Types).
     *
     * @param dbTipo Da assegnare
     */
    public void setDbFieldType(int dbTipo) {
        p_dbFieldType = dbTipo;
    }

    /**
     * Recupera il tipo di dato del field del db (java.sql.Types).
     *
     * @return Il tipo di dato del field del db.
     */
    public int getDbFieldType() {
        return p_dbFieldType;
    }

    /**
     * Recupera il colore assegnato ai field disabilitati
     *
     * @return Il colore assegnato ai field disabilitati
     */
    public Color getDisabledColor() {
        return p_disableColor;
    }

    /**
     * Specifica il colore da assegnare ai field disabilitati
     *
     * @param disablecolor Il colore a cui assegnare ai field disabilitati
     */
    public void setDisabledColor(Color disablecolor) {
        p_disableColor = disablecolor;
    }

    /**
     * Recupera il colore assegnato ai field abilitati
     *
     * @return Il colore assegnato ai field abilitati
     */
    public Color getEnabledColor() {
        return p_enableColor;
    }

    /**
     * Specifica il colore da assegnare ai field abilitati
     *
     * @param enablecolor Il colore a cui assegnare ai field abilitati
     */
    public void setEnabledColor(Color enablecolor) {
        p_enableColor = enablecolor;
    }

    /**
     * Recupera il colore assegnato al field in focus
     *
     * @return Il colore assegnato al field in focus
     */
    public Color getFocusColor() {
        return p_focusColor;
    }

    /**
     * Specifica il colore da assegnare al field in focus
     *
     * @param focuscolor Il colore a cui assegnare al field in focus
     */
    public void setFocusColor(Color focuscolor) {
        p_focusColor = focuscolor;
    }

    /**
     * Recupera il container associato al field
     *
     * @return Il container associato al field
     */
    public DaoPane getDaoContainer() {
        // Null until the list is placed under a DaoPane or DaoPaneChild.
        return p_daoContainer;
    }

    /**
     * Specifica il tipo di dato del field (DaoString, ...).
     *
     * @param type Da assegnare
     */
    public void setDataType(String type) {
        p_dataType = type;
    }

    /**
     * Recupera il tipo di dato del field (DaoString, ...).
     *
     * @return Il tipo di dato del field (DaoString, ...).
     */
    public String getDataType() {
        return p_dataType;
    }

    /**
     * Abilita o disabilita la modalità checkbox per la selezione multipla
     *
     * @param checkboxMode true per abilitare la modalità checkbox
     */
    public void setCheckboxMode(boolean checkboxMode) {
        p_checkboxMode = checkboxMode;
    }

    /**
     * Verifica se la modalità checkbox è abilitata
     *
     * @return true se la modalità checkbox è abilitata
     */
    public boolean isCheckboxMode() {
        return p_checkboxMode;
    }

    /**
     * Seleziona o deseleziona tutti gli elementi della list (solo in modalità checkbox)
     *
     * @param selected true per selezionare tutti, false per deselezionare tutti
     */
    public void setAllChecked(boolean selected) {
        if (!p_checkboxMode) {
            return;
        }
        
        if (selected) {
            // Seleziona tutti gli elementi
            for (int i = 0; i < getModel().getSize(); i++) {
                if (!p_selectedIndicesCheckboxMode.contains(i)) {
                    p_selectedIndicesCheckboxMode.add(i);
                    fireEventCheckSelected(i);
                }
            }
        } else {
            // Deseleziona tutti gli elementi
            Set<Integer> toRemove = new HashSet<>(p_selectedIndicesCheckboxMode);
            for (Integer index : toRemove) {
                p_selectedIndicesCheckboxMode.remove(index);
                fireEventCheckUnselected(index);
            }
        }
        
        repaint();
    }

    /**
     * Verifica se un elemento specifico è selezionato (solo in modalità checkbox)
     *
     * @param index L'indice dell'elemento
     * @return true se l'elemento è selezionato
     */
    public boolean isIndexChecked(int index) {
        if (!p_checkboxMode) {
            return false;
        }
        return p_selectedIndicesCheckboxMode.contains(index);
    }

    /**
     * Imposta lo stato di selezione di un elemento specifico (solo in modalità checkbox)
     *
     * @param index L'indice dell'elemento
     * @param checked true per selezionare, false per deselezionare
     */
    public void setIndexChecked(int index, boolean checked) {
        // Out-of-range indices and calls outside checkbox mode are ignored. Events and repaint
        // happen only when the state actually changes.
        if (!p_checkboxMode || index < 0 || index >= getModel().getSize()) {
            return;
        }
        
        if (checked && !p_selectedIndicesCheckboxMode.contains(index)) {
            p_selectedIndicesCheckboxMode.add(index);
            fireEventCheckSelected(index);
            repaint();
        } else if (!checked && p_selectedIndicesCheckboxMode.contains(index)) {
            p_selectedIndicesCheckboxMode.remove(index);
            fireEventCheckUnselected(index);
            repaint();
        }
    }

    /**
     * Recupera il numero di elementi selezionati (solo in modalità checkbox)
     *
     * @return Il numero di elementi selezionati
     */
    public int getCheckedCount() {
        if (!p_checkboxMode) {
            return 0;
        }
        return p_selectedIndicesCheckboxMode.size();
    }

    /**
     * Mostra il menu contestuale per la selezione multipla
     *
     * @param x Coordinata X del click
     * @param y Coordinata Y del click
     */
    private void showContextMenu(int x, int y) {
        if (!p_checkboxMode) {
            return;
        }
        
        JPopupMenu contextMenu = new JPopupMenu();
        
        // Menu per selezionare tutto
        JMenuItem selectAllItem = new JMenuItem("Seleziona tutto");
        selectAllItem.addActionListener(e -> setAllChecked(true));
        contextMenu.add(selectAllItem);
        
        // Menu per deselezionare tutto
        JMenuItem deselectAllItem = new JMenuItem("Deseleziona tutto");
        deselectAllItem.addActionListener(e -> setAllChecked(false));
        contextMenu.add(deselectAllItem);
        
        // Separatore
        contextMenu.addSeparator();
        
        // Menu informativo con il numero di elementi selezionati
        JMenuItem infoItem = new JMenuItem("Selezionati: " + getCheckedCount() + "/" + getModel().getSize());
        infoItem.setEnabled(false);
        contextMenu.add(infoItem);
        
        // Mostra il menu
        contextMenu.show(this, x, y);
    }

    /**
     * Duplica i parametri di Bean dalla classe attuale verso un altro oggetto.
     *
     * @return Un DaoJList con gli stessi parametri del oggetto attuale.
     * @throws java.lang.CloneNotSupportedException Genera un'eccezione.
     */
    @Override
    public DaoJList clone() throws CloneNotSupportedException {
        // Built as a new instance instead of by super.clone, so listeners, the model and the
        // checked set are not shared. Connection and arrays are passed by reference.
        DaoJList retValue = new DaoJList();
        retValue.setConnection(p_connection);
        retValue.setDataType(p_dataType);
        retValue.setDbFieldName(p_dbFieldName);
        retValue.setDbFieldType(p_dbFieldType);
        retValue.setDisabledColor(p_disableColor);
        retValue.setEnabledColor(p_enableColor);
        retValue.setFocusColor(p_focusColor);
        retValue.setListData(p_listData);
        retValue.setListDataValueQuery(p_query);
        retValue.setListDataValueQueryId(p_queryId);
        retValue.setListValue(p_listValue);
        // The clone has no items until it loads data, so this value has no matching key yet.
        retValue.setValue(getValue());
        retValue.setCheckboxMode(p_checkboxMode);
        return retValue;
    }

    /**
     * Carica i dati a seconda del tipo di caricamento
     *
     * @return vero se il caricamento e' andato a buon fine
     */
    public boolean loadData() {
        boolean result = false;
        
        removeAllItems();
        // Loading needs a connection, or both arrays. Otherwise nothing is read, the list ends
        // empty and false is returned.
        if (p_connection != null || (p_listData != null && p_listValue != null)) {
            if (p_query == null) {
                // Null query fields are turned into "" so the equals checks below cannot fail.
                // Afterwards the getters return "" instead of null.
                p_query = "";
            }
            if (p_queryId == null) {
                p_queryId = "";
            }
            // controlla il tipo di sorgente dati
            if (p_connection != null && !p_query.equals("")) {
                // On SQLException the result stays false. Rows read before the failure are still
                // shown.
                try {
                    // seleziona dati da query
                    DaoQuery dq = new DaoQuery(p_connection, p_query);
                    String[] elenco_par = dq.getParameterArray();
                    if (elenco_par != null) {
                        for (int z = 0; z < elenco_par.length; z++) {
                            String par_name = elenco_par[z];
                            // Query parameters are resolved by name through the container, so a
                            // query with parameters needs p_daoContainer to be set. A parameter
                            // with no filter is left unbound. Its 1-based position is z + 1.
                            DaoFilterParam fp = p_daoContainer.getSearchFilter(par_name);
                            if (fp != null) {
                                dq.addParameter(z + 1, fp.getParamValue(), fp.getParamType());
                            }
                        }
                    }
                    ResultSet rs = dq.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // Vector.add always returns true, so every row adds both its key
                            // (column 1) and its text (column 2).
                            if (p_values.add(rs.getObject(1))) {
                                p_data.add(rs.getObject(2));
                            }
                        }
                        result = true;
                    }
                    dq.close();
                } catch (SQLException e) {
                }
            } else {
                if (p_connection != null && !p_queryId.equals("")) {
                    // seleziona dati da sys_search
                    DaoSearchProvider srcProvider = new DaoSearchProvider(p_connection, "SYS_SEARCH", p_queryId);
                    Vector vt = srcProvider.getDataVectorHash();
                    // Uses the first row returned for the id, so the id must match at least one
                    // SYS_SEARCH row, and its "sql" entry must be non-null.
                    Hashtable ht = (Hashtable) vt.get(0);
                    String query = (String) ht.get("sql");
                    if (query.equals("")) {
                        // Returns before the model fill below. Since removeAllItems already ran,
                        // the list is left empty.
                        return false;
                    }
                    DaoQuery dq = new DaoQuery(p_connection, query);
                    String[] elenco_par = dq.getParameterArray();
                    if (elenco_par != null) {
                        for (int z = 0; z < elenco_par.length; z++) {
                            String par_name = elenco_par[z];
                            DaoFilterParam fp = p_daoContainer.getSearchFilter(par_name);
                            if (fp != null) {
                                dq.addParameter(z + 1, fp.getParamValue(), fp.getParamType());
                            }
                        }
                    }
                    ResultSet rs = dq.executeQuery();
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
                    // seleziona dati da array
                    if (p_listData != null && p_listValue != null) {
                        // Iterates over p_listData's length, so p_listValue must be at least as
                        // long. Matching positions pair text with key.
                        for (int z = 0; z < p_listData.length; z++) {
                            p_data.add(p_listData[z]);
                            p_values.add(p_listValue[z]);
                        }
                        result = true;
                    }
                }
            }
        }
        // aggiunge gli elementi al model
        Iterator iter = p_data.iterator();
        while (iter.hasNext()) {
            p_model.addElement(iter.next());
        }
        return result;
    }

    private void daoInit() {
        // The parallel vectors are created here. The constructor calls daoInit after setModel, and
        // every data method depends on these vectors.
        p_data = new Vector<Object>();
        p_values = new Vector<Object>();
        // generate Help action
        ActionHelp actHelp = new ActionHelp();
        // Bindings go into the focused-component input map, so the function keys act only while
        // this list has focus. Shift+F6 is separate from F6.
        getInputMap().put(KeyStroke.getKeyStroke("F1"), "actionHelp");
        getActionMap().put("actionHelp", actHelp);
        // generate Print action
        ActionPrint actPrint = new ActionPrint();
        getInputMap().put(KeyStroke.getKeyStroke("F2"), "actionPrint");
        getActionMap().put("actionPrint", actPrint);
        // generate Change action
        ActionChange actChange = new ActionChange();
        getInputMap().put(KeyStroke.getKeyStroke("F3"), "actionChange");
        getActionMap().put("actionChange", actChange);
        // generate Add action
        ActionAdd actAdd = new ActionAdd();
        getInputMap().put(KeyStroke.getKeyStroke("F4"), "actionAdd");
        getActionMap().put("actionAdd", actAdd);
        // generate Delete action
        ActionDelete actDel = new ActionDelete();
        getInputMap().put(KeyStroke.getKeyStroke("F5"), "actionDelete");
        getActionMap().put("actionDelete", actDel);
        // generate Insert row action
        ActionInsRow actInsRow = new ActionInsRow();
        getInputMap().put(KeyStroke.getKeyStroke("F6"), "actionInsRow");
        getActionMap().put("actionInsRow", actInsRow);
        // generate Delete row action
        ActionDelRow actDelRow = new ActionDelRow();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_DOWN_MASK), "actionDelRow");
        getActionMap().put("actionDelRow", actDelRow);
        // generate Prev action
        ActionPrev actPrev = new ActionPrev();
        getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
        getActionMap().put("actionPrev", actPrev);
        // generate Next action
        ActionNext actNext = new ActionNext();
        getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
        getActionMap().put("actionNext", actNext);
        // generate Zoom action
        ActionZoom actZoom = new ActionZoom();
        getInputMap().put(KeyStroke.getKeyStroke("F9"), "actionZoom");
        getActionMap().put("actionZoom", actZoom);        // generate Save action
        ActionSave actSave = new ActionSave();
        getInputMap().put(KeyStroke.getKeyStroke("F10"), "actionSave");
        getActionMap().put("actionSave", actSave);
        // generate Save Row action
        ActionSaveRow actSaveRow = new ActionSaveRow();
        getInputMap().put(KeyStroke.getKeyStroke("F11"), "actionSaveRow");
        getActionMap().put("actionSaveRow", actSaveRow);
        // generate Escape action
        ActionEscape actEsc = new ActionEscape();
        getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "actionEscape");
        getActionMap().put("actionEscape", actEsc);        // generate F12 action
        ActionF12 actF12 = new ActionF12();
        getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
        getActionMap().put("actionF12", actF12);
    }

    /**
     * Imposta il valore selezionato
     *
     * @param value Da impostare
     */
    public void setValue(Object value) {
        // Matching uses equals on the keys and takes the first match. A value not in the list
        // gives index -1.
        int curr = p_values.indexOf(value);
        setSelectedIndex(curr);
    }

    /**
     * recupera il valore selezionato
     *
     * @return Il valore selezionato
     */
    public Object getValue() {
        Object result = null;
        int idx = getSelectedIndex();
        // Returns null when no row is selected.
        if (idx >= 0) {
            result = p_values.get(idx);
        }
        return result;
    }

    /**
     * recupera i valori selezionati
     *
     * @return I valori selezionati
     */
    @Override
    public Object[] getSelectedValues() {
        int[] sel = getSelectedIndices();
        
        // Se in modalità checkbox, usa gli elementi checked invece di quelli selezionati
        if (p_checkboxMode) {
            // In checkbox mode the checked rows are used. Their order follows HashSet iteration,
            // which is not guaranteed to be ascending.
            Integer[] integerArray = p_selectedIndicesCheckboxMode.toArray(new Integer[0]);
            sel = new int[integerArray.length];
            for (int i = 0; i < integerArray.length; i++) {
                sel[i] = integerArray[i];
            }
        }
        
        Object[] result = new Object[sel.length];
        for (int z = 0; z < sel.length; z++) {
            result[z] = p_values.get(sel[z]);
        }
        return result;
    }

    /**
     * Imposta i valori selezionato
     *
     * @param values Array di oggetti da impostare
     */
    public void setSelectedValues(Object[] values) {
        // Null or empty input leaves both selection and checks unchanged. Values not found are
        // skipped, and for duplicate keys only the first occurrence is used.
        if (values != null && values.length > 0) {
            ArrayList<Integer> sel = new ArrayList<Integer>();
            for (int z = 0; z < values.length; z++) {
                int curr = p_values.indexOf(values[z]);
                if (curr != -1) {
                    sel.add(curr);
                }
            }
            if (sel.size() > 0) {
                int[] selected = new int[sel.size()];
                for (int z = 0; z < selected.length; z++) {
                    selected[z] = sel.get(z).intValue();
                    if (p_checkboxMode) {
                        // Adds to the existing checks without clearing them and without firing
                        // check events.
                        p_selectedIndicesCheckboxMode.add(selected[z]);
                    }
                }
                setSelectedIndices(selected);
            }
        }
    }

    /**
     * Recupera i valori presenti nella lista
     *
     * @return Un array contenente i valori presenti nella lista
     */
    public Object[] getValues() {
        return p_values.toArray();
    }

    /**
     * Specifica l'elenco degli elementi da visualizzare
     *
     * @param data Da assegnare
     */
    @Override
    public void setListData(Object[] data) {
        p_listData = data;
    }

    /**
     * Recupera l'elenco degli elementi da visualizzare
     *
     * @return L'elenco degli elementi da visualizzare
     */
    public Object[] getListData() {
        return p_listData;
    }

    /**
     * Specifica l'elenco di valori collegati agli elementi da visualizzare
     *
     * @param value Da assegnare
     */
    public void setListValue(Object[] value) {
        p_listValue = value;
    }

    /**
     * Recupera l'elenco di valori collegati agli elementi da visualizzare
     *
     * @return L'elenco di valori collegati agli elementi da visualizzare
     */
    public Object[] getListValue() {
        return p_listValue;
    }

    /**
     * Specifica la query che caricherà l'elenco degli elementi
     *
     * @param query Da assegnare
     */
    public void setListDataValueQuery(String query) {
        p_query = query;
    }

    /**
     * Recupera la query che caricherà l'elenco degli elementi
     *
     * @return La query che caricherà l'elenco degli elementi
     */
    public String getListDataValueQuery() {
        return p_query;
    }

    /**
     * Specifica l'ID della ricerca presente in SYS_SEARCH che caricherà l'elenco degli elementi
     *
     * @param queryid Da assegnare
     */
    public void setListDataValueQueryId(String queryid) {
        p_queryId = queryid;
    }

    /**
     * Recupera l'ID della ricerca presente in SYS_SEARCH che caricherà l'elenco degli elementi
     *
     * @return L'ID della ricerca presente in SYS_SEARCH che caricherà l'elenco degli elementi
     */
    public String getListDataValueQueryId() {
        return p_queryId;
    }

    private void addFocusKeys() {
        Set<AWTKeyStroke> set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(forward);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        // Create a set of BACKWARD keys
        set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        KeyStroke backward = KeyStroke.getKeyStroke("UP");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(backward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    private void removeFocusKeys() {
        Set<AWTKeyStroke> set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
        set = new HashSet<AWTKeyStroke>(set);
        set.remove(forward);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        
        // Create a set of BACKWARD keys
        set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        KeyStroke backward = KeyStroke.getKeyStroke("UP");
        set = new HashSet<AWTKeyStroke>(set);
        set.remove(backward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Removes the item at anIndex
     *
     * @param anIndex Da cancellare
     */
    public void removeItemAt(int anIndex) {
        // The model is updated first, so an out-of-range index throws before p_data and p_values
        // are touched.
        p_model.remove(anIndex);
        p_data.remove(anIndex);
        p_values.remove(anIndex);
        shiftCheckedIndices(anIndex, -1);
    }

    /**
     * Removes an item from the item list
     *
     * @param anObject Object Da cancellare
     */
    public void removeItem(Object anObject) {
        // Looks the row up by displayed text, not by key. Only the first equal item is removed.
        int indice = p_data.indexOf(anObject);
        if (indice > -1) {
            p_model.removeElement(anObject);
            p_data.remove(indice);
            p_values.remove(indice);
            shiftCheckedIndices(indice, -1);
        }
    }

    /**
     * Inserisce un elemento all'interno dela lista
     *
     * @param index Posizione nella quale inserire il dato
     * @param anObject Il dato da inserire
     * @param aValue Codice collegato al dato
     */
    public void insertItemAt(int index, Object anObject, Object aValue) {
        p_data.insertElementAt(anObject, index);
        p_values.insertElementAt(aValue, index);
        p_model.insertElementAt(anObject, index);
        // Shifting after inserting keeps any check at this index and above on the row it belonged
        // to.
        shiftCheckedIndices(index, 1);
    }

    /**
     * Aggiorna gli indici checked dopo un inserimento (delta 1) o una rimozione (delta -1)
     */
    private void shiftCheckedIndices(int index, int delta) {
        // Keeps checked indices attached to their rows after a row is inserted (delta 1) or
        // removed (delta -1). Indices below the index never change. When inserting, the index
        // itself and everything above move up. When removing, the removed index is dropped and
        // higher ones move down. For example, with {1,2,4} checked, removing 2 gives {1,3} and
        // inserting at 2 gives {1,3,5}.
        Set<Integer> shifted = new HashSet<>();
        for (Integer i : p_selectedIndicesCheckboxMode) {
            if (i < index) {
                shifted.add(i);
            } else if (delta > 0 || i > index) {
                shifted.add(i + delta);
            }
        }
        p_selectedIndicesCheckboxMode.clear();
        p_selectedIndicesCheckboxMode.addAll(shifted);
    }

    /**
     * Adds anObject to the end of the list
     *
     * @param anObject Da aggiungere
     * @param aValue Codice collegato al dato
     */
    public void addItem(Object anObject, Object aValue) {
        // Vector.add always returns true, so the key and model entry are always appended. No shift
        // is needed because the row goes at the end.
        if (p_data.add(anObject)) {
            p_values.addElement(aValue);
            p_model.addElement(anObject);
        }
    }

    /**
     * Removes all of the elements from the list
     */
    public void removeAllItems() {
        p_model.removeAllElements();
        p_data.removeAllElements();
        p_values.removeAllElements();
        p_selectedIndicesCheckboxMode.clear();
    }

    /**
     * Questa procedura serve per aggiungare velocemente dati da un DaoList. La colonna 0 contiene
     * il codice, la colonna 1 il testo da visualizzare.
     *
     * @param dl Da cui vanno caricati i dati.
     */
    public void loadData(DaoList dl) {
        // Appends without clearing existing items. Column 1 is displayed and column 0 becomes the
        // key.
        int n = dl.size();
        for (int z = 0; z < n; z++) {
            addItem(dl.getValue(z, 1), dl.getValue(z, 0));
        }
    }

    /**
     * Specifica la connessione al db da usare per caricare le query
     *
     * @param connection Da assegnare
     */
    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    /**
     * Recupera la connessione al db da usare per caricare le query
     *
     * @return La connessione al db da usare per caricare le query
     */
    public Connection getConnection() {
        return p_connection;
    }

    /**
     * Restituisce vero se il valore del Field e' stato modificato
     *
     * @return Vero se il valore del Field e' stato modificato
     */
    public boolean getChanged() {
        return p_valueChanged;
    }

    /**
     * Specifica se il valore del Field e' stato modificato o meno
     *
     * @param value Da assegnare
     */
    public void setChanged(boolean value) {
        p_valueChanged = value;
    }

    /**
     * Recupera il valore precedentemente assegnato al Field
     *
     * @return Il valore associato al Field
     */
    public Object getOldValue() {
        return p_oldValue;
    }

    /**
     * Restituisce una stringa che rappresenta l'oggetto.
     *
     * @return Il nome e il valore del field.
     */
    @Override
    public String toString() {
        String retValue;
        retValue = "fieldName=" + p_dbFieldName + "; value=" + String.valueOf(getValue());
        return retValue;
    }

    /**
     * Selects the cell at the specified index and scroll if scroolToVisibile = true.
     *
     * @param index Da selezionare.
     */
    public void setSelectedIndex(int index, boolean scroolToVisibile) {
        super.setSelectedIndex(index);
        // ensureIndexIsVisible scrolls only when asked to. Plain setSelectedIndex never scrolls.
        if (scroolToVisibile == true) {
            this.ensureIndexIsVisible(index);
        }
    }
}
