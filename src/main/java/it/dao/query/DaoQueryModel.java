/*
 * Holds the editable definition of a query (tables, joins, fields, conditions, parameters, options
 * and manual SQL) in lists owned by the model, and keeps an undo/redo history of XML snapshots
 * produced by DaoQueryXml. Callers change the structure through the add/remove methods or through
 * the live lists the getters return, then call commit. Commit serializes the whole model, pushes
 * the previous snapshot onto the undo stack when the text differs, clears redo and notifies
 * listeners. Undo and redo move snapshots between the two stacks and reload the model from XML
 * with the loading flag set. That reload creates no nested snapshot, and listeners get a single
 * WHAT_ALL event at the end.
 */
package it.dao.query;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Modello di dati di una query: raccoglie tutto cio' che la definisce (tabelle, join, campi,
 * condizioni, parametri, opzioni).
 *
 * Il modello gestisce anche lo stack di UNDO/REDO, basato su snapshot XML della struttura: ogni volta
 * che la struttura cambia si aggiunge uno snapshot.
 */
public class DaoQueryModel {
    // livelli di notifica "cosa e' cambiato"
    public static final int WHAT_TABLES = 1;
    /**
     * The WHAT_* codes are passed unchanged to listeners through commit; the model itself only
     * emits WHAT_ALL, from restore and clear.
     */
    public static final int WHAT_FIELDS = 2;
    public static final int WHAT_JOINS = 3;
    public static final int WHAT_FILTER = 4;
    public static final int WHAT_LAYOUT = 5;
    public static final int WHAT_ALL = 6;
    public static final int WHAT_OPTIONS = 7;

    /**
     * Depth limit for undo: when a commit pushes past it, the oldest snapshot at the bottom of the
     * deque is dropped.
     */
    private static final int MAX_UNDO = 60;

    private String p_id = "";
    private String p_descrizione = "";
    private String p_baseAlias = "";          // alias della tabella "base" (radice del JOIN)

    private final List<DaoQueryTable> p_tables = new ArrayList<DaoQueryTable>();
    private final List<DaoQueryJoin> p_joins = new ArrayList<DaoQueryJoin>();
    private final List<DaoQueryField> p_fields = new ArrayList<DaoQueryField>();
    private final List<DaoQueryCondition> p_conditions = new ArrayList<DaoQueryCondition>();
    private final List<DaoQueryParam> p_params = new ArrayList<DaoQueryParam>();
    private DaoQueryOptions p_options = new DaoQueryOptions();

    private String p_sql = "";                // SQL manuale

    // listener e undo/redo
    private final List<DaoQueryModelListener> p_listeners = new ArrayList<DaoQueryModelListener>();
    private final Deque<String> p_undo = new ArrayDeque<String>();
    private final Deque<String> p_redo = new ArrayDeque<String>();
    /**
     * Commit compares against this snapshot, so a commit that leaves the serialized structure
     * unchanged adds no history entry.
     */
    private String p_current = "";            // snapshot corrente (XML)
    private String p_saved = "";              // ultimo snapshot salvato

    /**
     * Can also be set from outside through setLoading, which suppresses both snapshots and
     * notifications while the model is filled in bulk.
     */
    private boolean p_loading = false;        // durante load/undo non si notifica e non si crea snapshot

    public DaoQueryModel() {
        // stato iniziale = vuoto
        p_current = DaoQueryXml.toXml(this);
        p_saved = p_current;
    }

    // ============================================================
    //  Id / descrizione / opzioni
    // ============================================================

    public String getId() { return p_id; }
    public void setId(String id) { p_id = id == null ? "" : id; }

    public String getDescrizione() { return p_descrizione; }
    public void setDescrizione(String descrizione) { p_descrizione = descrizione == null ? "" : descrizione; }

    public DaoQueryOptions getOptions() { return p_options; }
    public void setOptions(DaoQueryOptions options) { p_options = options == null ? new DaoQueryOptions() : options; }

    public String getSql() { return p_sql; }
    public void setSql(String sql) { p_sql = sql == null ? "" : sql; }

    // ============================================================
    //  Tabelle
    // ============================================================

    public List<DaoQueryTable> getTables() { return p_tables; }

    /**
     * Exact, case-sensitive match on the alias; the first match is returned, or null when none
     * matches.
     */
    public DaoQueryTable getTable(String alias) {
        for (DaoQueryTable t : p_tables) {
            if (t.getAlias().equals(alias)) return t;
        }
        return null;
    }

    /** Genera un alias non ancora usato basato sul nome tecnico della tabella. */
    public String nuovoAlias(String tableName) {
        // Example: " ordini " becomes "ORDINI"; if ORDINI is taken, it tries ORDINI_2, ORDINI_3
        // and so on until a free alias is found. Only the base is cut to 40 characters, so a
        // suffixed alias can be longer.
        String base = tableName == null ? "T" : tableName.trim().toUpperCase();
        if (base.length() > 40) base = base.substring(0, 40);
        if (getTable(base) == null) return base;
        int n = 2;
        while (getTable(base + "_" + n) != null) n++;
        return base + "_" + n;
    }

    public DaoQueryTable addTable(DaoQueryTable table) {
        p_tables.add(table);
        // The first table added becomes the join root while no base alias is set.
        if (p_baseAlias.equals("")) p_baseAlias = table.getAlias();
        return table;
    }

    public void removeTable(String alias) {
        // An unknown alias leaves the model untouched; otherwise joins, fields and conditions that
        // refer to the alias are removed with it.
        DaoQueryTable t = getTable(alias);
        if (t == null) return;
        p_tables.remove(t);
        // rimuove i JOIN che legano questa tabella
        for (int z = p_joins.size() - 1; z >= 0; z--) {
            if (p_joins.get(z).touches(alias)) p_joins.remove(z);
        }
        // rimuove campi e condizioni che riferiscono questa tabella
        for (int z = p_fields.size() - 1; z >= 0; z--) {
            if (p_fields.get(z).getTableAlias().equals(alias)) p_fields.remove(z);
        }
        for (int z = p_conditions.size() - 1; z >= 0; z--) {
            if (p_conditions.get(z).getTableAlias().equals(alias)) p_conditions.remove(z);
        }
        // When the root table goes, the first remaining table becomes the root, or none if the
        // list is empty.
        if (p_baseAlias.equals(alias)) p_baseAlias = p_tables.isEmpty() ? "" : p_tables.get(0).getAlias();
    }

    public String getBaseAlias() {
        // setBaseAlias does not check the alias, so a stored alias with no matching table falls
        // back to the first table.
        if (!p_baseAlias.equals("") && getTable(p_baseAlias) != null) return p_baseAlias;
        return p_tables.isEmpty() ? "" : p_tables.get(0).getAlias();
    }

    public void setBaseAlias(String baseAlias) { p_baseAlias = baseAlias == null ? "" : baseAlias; }

    // ============================================================
    //  Join
    // ============================================================

    public List<DaoQueryJoin> getJoins() { return p_joins; }

    public void addJoin(DaoQueryJoin join) { p_joins.add(join); }

    public void removeJoin(DaoQueryJoin join) { p_joins.remove(join); }

    public List<DaoQueryJoin> getJoins(String alias) {
        // Returns a new list, so changing it does not change the model's joins.
        List<DaoQueryJoin> res = new ArrayList<DaoQueryJoin>();
        for (DaoQueryJoin j : p_joins) {
            if (j.touches(alias)) res.add(j);
        }
        return res;
    }

    /** Join esistente tra due alias (in qualunque verso), oppure null. */
    public DaoQueryJoin getJoin(String alias1, String alias2) {
        for (DaoQueryJoin j : p_joins) {
            // Matches the pair in either direction and returns the first join found.
            if ((j.getLeftAlias().equals(alias1) && j.getRightAlias().equals(alias2))
                    || (j.getLeftAlias().equals(alias2) && j.getRightAlias().equals(alias1))) {
                return j;
            }
        }
        return null;
    }

    // ============================================================
    //  Campi
    // ============================================================

    public List<DaoQueryField> getFields() { return p_fields; }

    public void addField(DaoQueryField field) { p_fields.add(field); }

    public void removeField(DaoQueryField field) { p_fields.remove(field); }

    public DaoQueryField getField(String tableAlias, String fieldName) {
        for (DaoQueryField f : p_fields) {
            if (f.getTableAlias().equals(tableAlias) && f.getFieldName().equals(fieldName)) return f;
        }
        return null;
    }

    /** True se esistono campi aggregati o condizioni HAVING. */
    public boolean hasAggregates() {
        // True as soon as any field is aggregated or any condition is a HAVING condition.
        for (DaoQueryField f : p_fields) {
            if (f.isAggregated()) return true;
        }
        for (DaoQueryCondition c : p_conditions) {
            if (c.isHaving()) return true;
        }
        return false;
    }

    /** Sposta il campo da una posizione a un'altra. */
    public void moveField(int from, int to) {
        // Any index outside the list makes the call a silent no-op. The target index refers to the
        // list after removal: for [A,B,C], moveField(0,2) gives [B,C] and then [B,C,A].
        if (from < 0 || from >= p_fields.size() || to < 0 || to >= p_fields.size()) return;
        DaoQueryField f = p_fields.remove(from);
        p_fields.add(to, f);
    }

    // ============================================================
    //  Condizioni
    // ============================================================

    public List<DaoQueryCondition> getConditions() { return p_conditions; }

    public List<DaoQueryCondition> getConditions(String ambito) {
        List<DaoQueryCondition> res = new ArrayList<DaoQueryCondition>();
        for (DaoQueryCondition c : p_conditions) {
            // Exact match on the scope, collected into a new list.
            if (c.getAmbito().equals(ambito)) res.add(c);
        }
        return res;
    }

    public void addCondition(DaoQueryCondition condition) { p_conditions.add(condition); }

    public void removeCondition(DaoQueryCondition condition) { p_conditions.remove(condition); }

    // ============================================================
    //  Parametri
    // ============================================================

    public List<DaoQueryParam> getParams() { return p_params; }

    public void addParam(DaoQueryParam param) { p_params.add(param); }

    public DaoQueryParam getParam(String name) {
        for (DaoQueryParam p : p_params) {
            // Parameter names are matched ignoring case, unlike table aliases and field names.
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    // ============================================================
    //  Listener e snapshot
    // ============================================================

    public void addModelListener(DaoQueryModelListener l) {
        // A listener already registered is not added twice.
        if (!p_listeners.contains(l)) p_listeners.add(l);
    }

    public void removeModelListener(DaoQueryModelListener l) { p_listeners.remove(l); }

    private void fireModelChanged(int what) {
        if (p_loading) return;
        // Iterates over a copy so a listener can add or remove listeners while being notified
        // without a ConcurrentModificationException.
        for (DaoQueryModelListener l : new ArrayList<DaoQueryModelListener>(p_listeners)) {
            l.modelChanged(what);
        }
    }

    /**
     * Notifica un cambiamento e crea uno snapshot per il motore Undo/Redo.
     */
    public void commit(int what) {
        // While loading, no snapshot is taken and fireModelChanged also returns early, so the
        // whole call has no effect.
        if (!p_loading) {
            String xml = DaoQueryXml.toXml(this);
            if (!xml.equals(p_current)) {
                // The previous state goes on top of undo, and any new edit makes the redo states
                // unreachable.
                p_undo.push(p_current);
                while (p_undo.size() > MAX_UNDO) p_undo.removeLast();
                p_redo.clear();
                p_current = xml;
            }
        }
        fireModelChanged(what);
    }

    public boolean canUndo() { return !p_undo.isEmpty(); }

    public boolean canRedo() { return !p_redo.isEmpty(); }

    public void undo() {
        if (p_undo.isEmpty()) return;
        // The popped snapshot becomes current through restore, while the state being left goes on
        // top of redo.
        String xml = p_undo.pop();
        p_redo.push(p_current);
        restore(xml);
    }

    public void redo() {
        if (p_redo.isEmpty()) return;
        String xml = p_redo.pop();
        // Mirror of undo: the state being left goes back on top of undo.
        p_undo.push(p_current);
        restore(xml);
    }

    private void restore(String xml) {
        p_loading = true;
        try {
            // Any commit triggered while the XML is loaded is a no-op, because the flag is set;
            // the finally block keeps an exception from leaving the model stuck in loading.
            DaoQueryXml.fillFromXml(this, xml);
            p_current = xml;
        } finally {
            p_loading = false;
        }
        fireModelChanged(WHAT_ALL);
    }

    /** True se la struttura corrente differisce dall'ultimo salvataggio. */
    public boolean isDirty() {
        // Serializes again on each call rather than using p_current, so edits not yet committed
        // also count as changes.
        return !DaoQueryXml.toXml(this).equals(p_saved);
    }

    /** Marca la struttura corrente come salvata. */
    public void setSaved() {
        // Also moves the commit baseline to the present state without touching the stacks, so
        // uncommitted edits become part of it with no undo entry.
        p_current = DaoQueryXml.toXml(this);
        p_saved = p_current;
    }

    public boolean isLoading() { return p_loading; }

    public void setLoading(boolean loading) { p_loading = loading; }

    /** Reset completo del modello. */
    public void clear() {
        // Resets every part of the definition and drops all history; the empty state becomes both
        // current and saved before listeners are notified.
        p_id = "";
        p_descrizione = "";
        p_baseAlias = "";
        p_tables.clear();
        p_joins.clear();
        p_fields.clear();
        p_conditions.clear();
        p_params.clear();
        p_options = new DaoQueryOptions();
        p_sql = "";
        p_undo.clear();
        p_redo.clear();
        p_current = DaoQueryXml.toXml(this);
        p_saved = p_current;
        fireModelChanged(WHAT_ALL);
    }

    /** Azzera lo stack undo/redo ma mantiene lo stato corrente, marcandolo come salvato. */
    public void resetHistory() {
        // Same history handling as clear, but the structure is kept and no listener is notified.
        p_undo.clear();
        p_redo.clear();
        p_current = DaoQueryXml.toXml(this);
        p_saved = p_current;
    }
}
