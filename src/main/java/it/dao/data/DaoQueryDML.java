package it.dao.data;

import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Architettura di accesso ai dati per SQL.
 * Permette di eseguire INSERT, UPDATE, DELETE in modo object-oriented.
 * Supporta singoli campi e chiavi composte, inserimento condizionale.
 * 
 * <p><b>Query costruite:</b>
 * <ul>
 *   <li>INSERT: INSERT INTO table (col1,col2) VALUES (?,?)</li>
 *   <li>UPDATE: UPDATE table SET col1=?,col2=? WHERE keyCol=?</li>
 *   <li>DELETE: DELETE FROM table WHERE keyCol1=? AND keyCol2=?</li>
 *   <li>UPDATE con inserimento: SELECT COUNT(*) → INSERT delle sole chiavi se 0, poi sempre UPDATE</li>
 * </ul>
 * 
 * <p><b>Pattern uso INSERT:</b>
 * <pre>
 * DaoQueryDML dml = new DaoQueryDML(connection, "tabella");
 * dml.addField(new FieldValue("col1", FIELD_TYPE_INT, 123));
 * dml.addField(new FieldValue("col2", FIELD_TYPE_VARCHAR, "Art Title"));
 * boolean success = dml.executeInsert();
 * long affected = dml.getAffectedRecords();
 * </pre>
 * 
 * <p><b>Pattern uso UPDATE:</b>
 * <pre>
 * DaoQueryDML dml = new DaoQueryDML(connection, "tabella");
 * dml.addField(new FieldValue("col1", FIELD_TYPE_INT, 456));
 * dml.addKey(new KeyValue("id_art", FIELD_TYPE_INT, 123));
 * boolean updated = dml.executeUpdate();
 * </pre>
 * 
 * <p><b>Pattern uso UPDATE con inserimento se mancante:</b>
 * <pre>
 * DaoQueryDML dml = new DaoQueryDML(connection, "tabella");
 * dml.addKey(new KeyValue("id_art", FIELD_TYPE_INT, 999));  // Key for check
 * dml.addField(new FieldValue("title", FIELD_TYPE_VARCHAR, "Updated"));
 * boolean result = dml.executeUpdate(true);  // Insert if not exists
 * </pre>
 */
public class DaoQueryDML {
    private Connection p_connection = null;
    private String p_table = "";
    private Vector<FieldValue> p_fields = null;
    private Vector<KeyValue> p_key = null;
    private long p_affectedRecord = 0L;
    private Logger p_log = new DaoLogger().getLogger(DaoQueryDML.class);
    
    /**
     * Costruttore per operazioni DML.
     * 
     * @param con Connection al database
     * @param table Nome tabella target
     */
    public DaoQueryDML(Connection con, String table) {
        p_connection = con;
        p_table = table;
    }

    /**
     * Aggiunge un campo/valore alla query DML (normalmente).
     * 
     * @param fld FieldValue con nome, tipo e valore campo
     */
    public void addField(FieldValue fld) {
        addField(fld, false);
    }
    
    /**
     * Aggiunge un campo/valore alla query DML con opzione override.
     * 
     * <p><b>Comportamento override:</b>
     * <ul>
     *   <li>overrideExistingField=false: Appende campo sempre</li>
     *   <li>overrideExistingField=true: Sostituisce valore se campo già esiste</li>
     * </ul>
     * 
     * <p><b>Esempio uso override:</b>
     * <pre>
     * DaoQueryDML dml = new DaoQueryDML(con, "tabella");
     * dml.addField(new FieldValue("id", FIELD_TYPE_INT, 1), false);
     * dml.addField(new FieldValue("id", FIELD_TYPE_INT, 2), true);  // Sostituisce id=1 -> id=2
     * </pre>
     * 
     * @param fld FieldValue con nome, tipo e valore campo
     * @param overrideExistingField Se true, sostituisce campo esistente dello stesso nome
     */
    public void addField(FieldValue fld, boolean overrideExistingField) {
        if (p_fields == null)
             p_fields = new Vector();
        if (overrideExistingField) {
            int size = p_fields.size();
            int idx = -1;
            for (int k = 0; k < size; k++) {
                FieldValue fv = (FieldValue)p_fields.get(k);
                if (fv.fieldName.equals(fld.fieldName)) {
                    idx = k;
                    break;
                } 
            } 
            if (idx == -1) {
                p_fields.add(fld);
            } else {
                p_fields.set(idx, fld);
            } 
        } else {
            p_fields.add(fld);
        } 
    }
    
    /**
     * Aggiunge un campo chiave (KEY) per WHERE clause.
     * Una o più chiamate per chiavi composte.
     * 
     * <p><b>Uso per UPDATE/DELETE:</b>
     * <pre>
     * DaoQueryDML dml = new DaoQueryDML(con, "tabella");
     * dml.addKey(new KeyValue("id_art", FIELD_TYPE_INT, 123));
     * dml.addKey(new KeyValue("id_user", FIELD_TYPE_INT, 456));
     * // WHERE id_art=123 AND id_user=456
     * </pre>
     * 
     * @param key KeyValue con nome, tipo e valore campo chiave
     */
    public void addKey(KeyValue key) {
        if (p_key == null)
            p_key = new Vector();
        p_key.add(key);
    }
    
    /**
     * Esegue INSERT nel database, equivalente a executeInsert(true).
     * 
     * @return true se INSERT riuscito, false se errore
     */
    public boolean executeInsert() {
        return executeInsert(true);
    }

    /**
     * Esegue INSERT nel database.
     * 
     * <p><b>Query generata:</b>
     * INSERT INTO nomeTabella (col1,col2,col3) VALUES (?,?,?)
     * 
     * <p><b>Lifecycle:</b>
     * 1. Costruisce SQL: INSERT INTO table (fields) VALUES (?)
     * 2. Crea DaoQuery con SQL
     * 3. Aggiunge parametri da FieldValue list
     * 4. executeUpdate(throwException)
     * 5. if (!success), log query + parametri
     * 6. Recupera affectedRecords
     * 7. DaoQuery.close()
     * 
     * <p><b>Esempio:</b>
     * <pre>
     * DaoQueryDML dml = new DaoQueryDML(con, "articoli");
     * dml.addField(new FieldValue("id_art", FIELD_TYPE_INT, 123));
     * dml.addField(new FieldValue("title", FIELD_TYPE_VARCHAR, "New"));
     * boolean success = dml.executeInsert();
     * long affected = dml.getAffectedRecords();
     * </pre>
     * 
     * @param throwException Passato a DaoQuery.executeUpdate()
     * @return true se INSERT riuscito, false se errore
     */
    public boolean executeInsert(boolean throwException) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ");
        sql.append(p_table).append(" (");
        Iterator it1 = p_fields.iterator();
        while (it1.hasNext()) {
            FieldValue fv = (FieldValue)it1.next();
            sql.append(fv.fieldName).append(",");
        } 
        int l = sql.length();
        sql.delete(l - 1, l);
        sql.append(") VALUES (").append(DaoString.string(p_fields.size(), "?,"));
        l = sql.length();
        sql.delete(l - 1, l);
        sql.append(")");
        DaoQuery dq = new DaoQuery(p_connection, sql.toString());
        it1 = p_fields.iterator();
        int i1;
        for (i1 = 0; it1.hasNext(); ) {
            FieldValue fv = (FieldValue)it1.next();
            i1++;
            dq.addParameter(i1, fv.fieldValue, fv.fieldType);
        } 
        boolean result = dq.executeUpdate(throwException);
        if (!result) {
            StringBuilder b = new StringBuilder();
            b.append((sql + " - "));
            it1 = p_fields.iterator();
            while (it1.hasNext()) {
                FieldValue fv = (FieldValue)it1.next();
                b.append((fv.fieldName + "=" + ((fv.fieldValue != null) ? fv.fieldValue.toString() : "") + ";"));
            }
            this.p_log.debug(b.toString());
        }
        this.p_affectedRecord = dq.getAffectedRecords();
        dq.close();
        return result;
    }
    
    /**
     * Recupera il numero di record affetti dall'ultima operazione eseguita.
     * 
     * <p><b>Utilizzo:</b>
     * <pre>
     * dml.executeUpdate();
     * long numAffected = dml.getAffectedRecords();  // Numero righe modificate
     * </pre>
     * 
     * @return valore restituito da DaoQuery.getAffectedRecords() dopo l'ultima esecuzione
     */
    public long getAffectedRecords() {
        return this.p_affectedRecord;
    }
    
    /**
     * Esegue UPDATE nel database.
     * Wrapper per execUpdate() interno.
     * 
     * <p><b>Query generata:</b>
     * UPDATE tabella SET col1=?,col2=? WHERE id_key=? AND id_key2=?
     * 
     * @return true se UPDATE riuscito, false se errore
     */
    public boolean executeUpdate() {
        return execUpdate();
    }
    
    /**
     * Esegue UPDATE con opzione di inserimento preventivo se il record non esiste.
     * 
     * <p><b>Comportamento (insertIfNotExist=true):</b>
     * <ol>
     *   <li>Esegue: SELECT COUNT(*) NUM WHERE keyCol=?</li>
     *   <li>Se count=0 (record non esiste):</li>
     *   <li>   → INSERT di un nuovo record con i soli campi chiave</li>
     *   <li>In ogni caso:</li>
     *   <li>   → UPDATE del record con i campi impostati</li>
     * </ol>
     * 
     * <p><b>Pattern:</b>
     * <pre>
     * DaoQueryDML dml = new DaoQueryDML(con, "tabella");
     * dml.addKey(new KeyValue("id_key", FIELD_TYPE_INT, 123));
     * dml.addField(new FieldValue("valore", FIELD_TYPE_VARCHAR, "nuovo"));
     * boolean affected = dml.executeUpdate(true);  // Insert if not exists
     * </pre>
     * 
     * @param insertIfNotExist Se true, INSERT record se non trovato
     *                         Se false, solo UPDATE esistente
     * @return esito dell'UPDATE
     * @throws Exception dichiarata per gli errori durante la verifica
     */
    public boolean executeUpdate(boolean insertIfNotExist) throws Exception {
        boolean doInsert = false;
        if (insertIfNotExist) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT COUNT(*) NUM FROM ").append(p_table);
            if (p_key != null) {
                sql.append(" WHERE ");
                Iterator it1 = p_key.iterator();
                while (it1.hasNext()) {
                    KeyValue kv = (KeyValue)it1.next();
                    sql.append(kv.fieldName).append("=?").append(" AND ");
                } 
                int l = sql.length();
                sql.delete(l - 5, l);
            } 
            DaoQuery dq = new DaoQuery(p_connection, sql.toString());
            int i1 = 0;
            if (p_key != null) {
                Iterator it1 = p_key.iterator();
                while (it1.hasNext()) {
                    KeyValue kv = (KeyValue)it1.next();
                    i1++;
                    dq.addParameter(i1, kv.fieldValue, kv.fieldType);
                } 
            } 
            Hashtable ht = dq.getRowHasHashtable();
            if (ht != null) {
                Long num = new Long(ht.get("NUM").toString());
                if (num.longValue() == 0L)
                    doInsert = true; 
            } 
        } 
        if (doInsert) {
            DaoQueryDML ins = new DaoQueryDML(p_connection, p_table);
            Iterator it1 = p_key.iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue)it1.next();
                ins.addField(new FieldValue(kv.fieldName, kv.fieldType, kv.fieldValue));
            }
            ins.executeInsert();
        } 
        return execUpdate();
    }
    
    /**
     * Logica interna per UPDATE.
     * 
     * <p><b>Costruzione query:</b>
     * UPDATE table SET col1=?,col2=? WHERE key1=? AND key2=?
     * 
     * <p><b>Null handling:</b>
     * I campi con valore null sono impostati tramite addNullParameter()
     * (il campo non viene saltato)
     * 
     * @return true se UPDATE riuscito, false su errore
     */
    private boolean execUpdate() {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(p_table).append(" SET ");
        Iterator it1 = p_fields.iterator();
        while (it1.hasNext()) {
            FieldValue fv = (FieldValue)it1.next();
            sql.append(fv.fieldName).append("=?,");
        } 
        int l = sql.length();
        sql.delete(l - 1, l);
        if (p_key != null) {
            sql.append(" WHERE ");
            it1 = p_key.iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue)it1.next();
                sql.append(kv.fieldName).append("=?").append(" AND ");
            } 
            l = sql.length();
            sql.delete(l - 5, l);
        } 
        DaoQuery dq = new DaoQuery(p_connection, sql.toString());
        it1 = p_fields.iterator();
        int i1;
        for (i1 = 0; it1.hasNext(); ) {
            FieldValue fv = (FieldValue)it1.next();
            if (fv.fieldValue != null) {
                i1++;
                dq.addParameter(i1, fv.fieldValue, fv.fieldType);
                continue;
            } 
            i1++;
            dq.addNullParameter(i1, fv.fieldType);
        } 
        if (p_key != null) {
            it1 = p_key.iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue)it1.next();
                i1++;
                dq.addParameter(i1, kv.fieldValue, kv.fieldType);
            } 
        } 
        boolean result = dq.executeUpdate();
        this.p_affectedRecord = dq.getAffectedRecords();
        dq.close();
        return result;
    }

    
    /**
     * Esegue DELETE dal database.
     * 
     * <p><b>Query - con chiavi:</b>
     * DELETE FROM table WHERE key1=? AND key2=?
     * 
     * <p><b>Query - senza chiavi (DELETE ALL):</b>
     * DELETE FROM table
     * 
     * <p><b>Pattern:</b>
     * <pre>
     * // DELETE record specifico
     * DaoQueryDML dml = new DaoQueryDML(con, "tabella");
     * dml.addKey(new KeyValue("id", FIELD_TYPE_INT, 123));
     * boolean deleted = dml.executeDelete();
     * 
     * // DELETE tutti record (WARNING!)
     * DaoQueryDML dml2 = new DaoQueryDML(con, "tabella");
     * boolean allDeleted = dml2.executeDelete();  // DELETE FROM tabella
     * </pre>
     * 
     * @return true se DELETE riuscito, false su errore
     */
    public boolean executeDelete() {
        boolean result;
        if (this.p_key != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ").append(this.p_table).append(" WHERE ");
            Iterator it1 = this.p_key.iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue)it1.next();
                sql.append(kv.fieldName).append("=?").append(" AND ");
            }
            int l = sql.length();
            sql.delete(l - 5, l);
            DaoQuery dq = new DaoQuery(this.p_connection, sql.toString());
            int i1 = 0;
            it1 = this.p_key.iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue)it1.next();
                i1++;
                dq.addParameter(i1, kv.fieldValue, kv.fieldType);
            }
            result = dq.executeUpdate();
            this.p_affectedRecord = dq.getAffectedRecords();
            dq.close();
        } else {
            DaoQuery dq = new DaoQuery(this.p_connection, "DELETE FROM " + this.p_table);
            result = dq.executeUpdate();
            this.p_affectedRecord = dq.getAffectedRecords();
            dq.close();
        }
        return result;
    }
}
