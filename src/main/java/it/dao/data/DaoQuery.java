/*
 * Wraps one JDBC PreparedStatement built from SQL that may contain named markers of the form
 * [PAR:name]. Each marker is rewritten to '?' and its name recorded, so values can be bound by
 * name or by 1-based position. Callers create the object with a connection and SQL, bind values
 * through the addParameter and addNullParameter overloads, then run executeQuery, getResultList,
 * getRow, getRowAsMap, executeUpdate or executeCommand. The row-reading helpers call close
 * afterwards, which releases both the result set and the statement. Most failures are logged and
 * returned as null, false, -1 or an error dialog; getRowAsMap and setSqlQuery throw SQLException.
 */
package it.dao.data;

import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Each instance holds the statement, the last result set and the marker names of one query as
 * plain mutable fields with no synchronization.
 */
public class DaoQuery {

    /**
     * la query prodotta
     */
    private PreparedStatement p_prepStat = null;
    /**
     * la connessione utilizzata
     */
    private Connection p_connection = null;
    /**
     * il dao result set
     */
    private ResultSet p_resultSet = null;
    /**
     * se la query contiene dei parametri posso recuperare il nome
     */
    private String[] p_parName = null;
    /**
     * i record affeted da una operazioe di update
     */
    private long p_affectedRecord = 0;
    /**
     * la sql considerata
     */
    private String p_sql = "";

    /**
     * Holds the text of each bound value followed by "||"; a null value adds only "||". It is
     * allocated only while p_useCache is on, so getCacheParams needs cache mode to have been
     * enabled first.
     */
    private StringBuilder p_paramsString = null;

    /**
     * log
     */
    private Logger p_log = new DaoLogger().getLogger(DaoQuery.class);
    
    /**
     * Field initializers run before the constructor body, so the constructor's own check of this
     * flag always sees false; cache mode can only be turned on through setUseCache.
     */
    private boolean p_useCache = false;

    /**
     * Istanzia un oggetto DaoQuery
     *
     * @param connessione la connessione al db
     * @param query la query da eseguire
     */
    public DaoQuery(Connection connessione, String query) {
        // Uses a scroll-sensitive, read-only statement and shows an error dialog if preparing
        // fails.
        this(connessione, query, true, ResultSet.TYPE_SCROLL_SENSITIVE);
    }

    public DaoQuery(Connection connessione, String query, int type) {
        this(connessione, query, true, type);
    }

    /**
     * Istanzia un oggetto DaoQuery
     *
     * @param connessione la connessione al db
     * @param query la query da eseguire
     * @param showMsgError true se devo mostrare la dialog di errore
     */
    public DaoQuery(Connection connessione, String query, boolean showMsgError, int type) {
        this(connessione, query, showMsgError, type, false);
    }

    /**
     * With raw set to true the SQL goes to the driver unchanged, so [PAR:...] markers are not
     * replaced and p_parName is not filled.
     */
    public DaoQuery(Connection connessione, String query, boolean showMsgError, int type, boolean raw) {
        if (p_useCache){
            this.p_paramsString = new StringBuilder();
        }
                
        this.p_connection = connessione;
        if (!raw){
            query = setupPar(query);
        }

        this.p_sql = query;
        // If prepareStatement throws, the exception is not passed on and p_prepStat stays null for
        // every later call on this instance.
        try {
            this.p_prepStat = this.p_connection.prepareStatement(query,
                    type, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception sqle) {
            if (showMsgError) {
                // The dialog is posted to the Swing event thread, so the constructor returns
                // before the message is shown.
                SwingUtilities.invokeLater((Runnable) () -> {
                    JOptionPane.showMessageDialog(null,
                            sqle.getMessage(),
                            DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                            JOptionPane.ERROR_MESSAGE);
                });
            }
        }
    }
    
    /**
     * Enabling cache mode always starts a new, empty parameter string; disabling it leaves any
     * existing buffer untouched.
     */
    public void setUseCache(boolean useCache){
        p_useCache = useCache;
        if (p_useCache){
            this.p_paramsString = new StringBuilder();
        }
    }
    
    public String getCacheParams(){
        return this.p_paramsString.toString();
    }
    
    public PreparedStatement getPreparedStatement(){
        return this.p_prepStat;
    }

    /**
     * Example: "A=[PAR:id] AND B=[PAR:Name] OR C=[PAR:id]" becomes "A=? AND B=? OR C=?" and
     * p_parName becomes {"ID","NAME","ID"}. Array slot i matches JDBC index i+1, and repeated
     * names keep one slot per occurrence. Every "[PAR:" must be followed by a "]", otherwise
     * substring throws.
     */
    private String setupPar(String query) {
        if (query.indexOf("[PAR:") != -1) {
            // Splitting on the marker yields one more piece than there are markers, which gives
            // the array size.
            String[] tmp = query.split("\\[PAR:");
            p_parName = new String[tmp.length - 1];
            int idx = 0;
            int pos = query.indexOf("[PAR:");
            while (pos != -1) {
                int fine = query.indexOf("]", pos);
                String par = query.substring(pos + 5, fine);
                this.p_parName[idx++] = par.toUpperCase();
                query = query.substring(0, pos) + "?" + query.substring(fine + 1);
                // Searching again from the start is correct because the marker just handled has
                // already been replaced by '?'.
                pos = query.indexOf("[PAR:");
            }
        }
        // When no marker is present, p_parName keeps whatever value it had before.
        return query;
    }

    /**
     * Unlike the constructors, this method always resolves markers and prepares with the driver's
     * default result-set type. Preparation errors reach the caller, and cache mode restarts the
     * parameter string.
     */
    public void setSqlQuery(String sql) throws SQLException {
        sql = setupPar(sql);
        this.p_sql = sql;
        this.p_prepStat = this.p_connection.prepareStatement(sql);
        this.p_prepStat.clearParameters();
        
        if (p_useCache){
            this.p_paramsString = new StringBuilder();
        }
    }

    /**
     * In cache mode with a CachedRowSet result, this returns before closing either the result set
     * or the statement.
     */
    public void close() {
        if (p_useCache && this.p_resultSet instanceof CachedRowSet){
            return;
        }
        
        if (this.p_resultSet != null) {
            try {
                this.p_resultSet.close();
            } catch (SQLException sqle) {
                this.p_log.error(sqle.getMessage(), sqle);
            }
        }
        if (this.p_prepStat != null) {
            try {
                this.p_prepStat.close();
            } catch (SQLException sqle) {
                this.p_log.error(sqle.getMessage(), sqle);
            }
        }
    }

    /**
     * l'indice del parametro
     *
     * @param paramName il nome del parametro
     * @return l'indice nella query
     */
    public int getParameterIndex(String paramName, int number) {
        // occurrence is 1-based; the result is the 0-based slot in p_parName, so callers add 1 to
        // get the JDBC index. Callers treat -1 as "no such occurrence".
        return DaoString.stringInArrayIndex(p_parName, paramName, number);
    }

    /**
     * mi ritorna i pra metri della query
     *
     * @return i parametri preseti nella quer
     */
    public String[] getParameterArray() {
        return p_parName;
    }

    /**
     * Mi ritona il result set proveniente dall'esecuzione della query.
     *
     * @return il result set della query
     */
    public ResultSet executeQuery() {
        // On failure both the stored and the returned result set are null, and the error is only
        // logged.
        try {
            this.p_log.debug(this.p_sql);
            this.p_resultSet = this.p_prepStat.executeQuery();
        } catch (SQLException ex) {
            this.p_resultSet = null;
            this.p_log.error(ex.getMessage(), ex);
        }
        return this.p_resultSet;
    }

    /**
     * Mi ritorna la lista delle valori presenti sulla query
     *
     * @return la lista delle informazioni recuperte
     */
    public DaoList getDaoList() {
        return getResultList();
    }

    /**
     * Mi restutineda result list
     *
     * @return Mi restutineda result list
     */
    public DaoList getResultList() {
        // When the query fails, an empty DaoList is returned. Otherwise a DaoListDb is built from
        // rs before close() releases the result set and the statement.
        DaoList result = new DaoList();
        ResultSet rs = executeQuery();
        if (rs != null) {
            result = new DaoListDb(rs);
        }
        close();
        return result;
    }

    /**
     * esegue la query di adiornameto
     *
     * @return true se ha operato sulla query correttamente, altrimenti false
     */
    public boolean executeUpdate() {
        return executeUpdate(true);
    }

    /**
     * esegue la query di adiornameto
     *
     * @param throwException se devo mai strae i messaggi di errore se ne verific
     * @return true se ha operato sulla query correttamente, altrimenti false
     */
    public boolean executeUpdate(boolean throwException) {
        // The row count is kept for getAffectedRecords. An INSERT reports true only when at least
        // one row was written; for example, an INSERT ... SELECT matching no rows returns false.
        // Any other statement reports true whatever its count. The prefix check trims and
        // upper-cases the SQL, so leading spaces and lowercase keywords still match.
        try {
            this.p_log.debug(this.p_sql);
            this.p_affectedRecord = this.p_prepStat.executeUpdate();
            if (this.p_sql.trim().toUpperCase().startsWith("INSERT")) {
                if (this.p_affectedRecord > 0) {
                    return true;
                }
            } else if (this.p_sql.trim().toUpperCase().startsWith("UPDATE")) {
                return true;
            } else if (this.p_sql.trim().toUpperCase().startsWith("DELETE")) {
                return true;
            } else {
                return true;
            }
        } catch (SQLException sqle) {
            this.p_log.error(sqle.getMessage(), sqle);
            if (throwException) {
                // The dialog text begins with the SQL, followed by the driver message.
                DaoErrorInfo err = new DaoErrorInfo(p_sql + "\n" + sqle.getMessage(), sqle.getStackTrace());
                err.showErrorDialog();
            }
            return false;
        }
        // Reached only by an INSERT that affected zero rows.
        return false;
    }

    public int executeCommand() {
        return executeCommand(true);
    }

    /**
     * Returns the driver's raw update count, or -1 after any exception. Unlike executeUpdate, it
     * does not update p_affectedRecord, and its dialog omits the SQL text.
     */
    public int executeCommand(boolean throwException) {
        try {
            this.p_log.debug(this.p_sql);
            int result = this.p_prepStat.executeUpdate();
            return result;
        } catch (Exception sqle) {
            this.p_log.error(sqle.getMessage(), sqle);
            if (throwException) {
                DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
                err.showErrorDialog();
            }
            return -1;
        }
    }

    /**
     * mi ritorna i record affected da una operazione su una query di update
     *
     * @return i record libalrti dall'operazione di update
     */
    public long getAffectedRecords() {
        return this.p_affectedRecord;
    }

    /**
     * idx is the 1-based JDBC position; the cache string gets an empty entry so positions stay
     * aligned.
     */
    public boolean addNullParameter(int idx, int type) {
        try {
            this.p_prepStat.setNull(idx, type);
            if (p_useCache){
                this.p_paramsString.append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Binds NULL at every occurrence of the name. With names {"ID","NAME","ID"}, "ID" finds slot 0
     * and then slot 2, binds positions 1 and 3, and stops when occurrence 3 returns -1. Returns
     * false if the name is absent.
     */
    public boolean addNullParameter(String paramName, int type) {
        boolean result = true;
        int occurence = 1;
        int paridx = this.getParameterIndex(paramName, occurence);
        if (paridx == -1) {
            result = false;
        }
        while (paridx != -1) {
            occurence++;
            // && short-circuits, so after the first failed bind the remaining occurrences are
            // skipped.
            result = result && this.addNullParameter(paridx + 1, type);
            paridx = this.getParameterIndex(paramName, occurence);
        }
        return result;

    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo stringa
     *
     * @param idx l'indice da aggiungere
     * @param value il valore da impostare
     * @return true se non ha scatuiot l'exxe
     */
    public boolean addParameter(int idx, String value) {
        // A null string is bound as a VARCHAR NULL rather than through setString.
        try {
            if (value != null) {
                this.p_prepStat.setString(idx, value);
                if (p_useCache){
                    this.p_paramsString.append(value.toString()).append("||");
                }
            } else {
                this.p_prepStat.setNull(idx, Types.VARCHAR);
                if (p_useCache){
                    this.p_paramsString.append("||");
                }
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * The driver chooses the SQL type from the value's runtime class; null is bound as VARCHAR
     * NULL.
     */
    public boolean addParameter(int idx, Object value) {
        try {
            if (value != null) {
                this.p_prepStat.setObject(idx, value);
                if (p_useCache){
                    this.p_paramsString.append(value.toString()).append("||");
                }
            } else {
                this.p_prepStat.setNull(idx, Types.VARCHAR);
                if (p_useCache){
                    this.p_paramsString.append("||");
                }
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo boolean
     */
    public boolean addParameter(int idx, boolean value) {
        try {
            this.p_prepStat.setBoolean(idx, value);
            if (p_useCache){
                // Cache mode records booleans as "1" or "0" rather than "true" or "false".
                this.p_paramsString.append(value ? "1" : "0").append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo boolean
     */
    public boolean addParameter(int idx, Boolean value) {
        if (value != null) {
            return addParameter(idx, value.booleanValue());
        } else {
            // A null Boolean becomes a NULL typed as Types.BOOLEAN.
            return addNullParameter(idx, Types.BOOLEAN);
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo intero
     */
    public boolean addParameter(int idx, int value) {
        try {
            this.p_prepStat.setInt(idx, value);
            if (p_useCache){
                this.p_paramsString.append(String.valueOf(value)).append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    public boolean addParameter(int idx, Integer value) {
        if (value != null) {
            return addParameter(idx, value.intValue());
        } else {
            // A null Integer becomes a NULL typed as Types.INTEGER.
            return addNullParameter(idx, Types.INTEGER);
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo long
     */
    public boolean addParameter(int idx, long value) {
        try {
            this.p_prepStat.setLong(idx, value);
            if (p_useCache){
                this.p_paramsString.append(String.valueOf(value)).append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo long
     */
    public boolean addParameter(int idx, Long value) {
        if (value != null) {
            return addParameter(idx, value.longValue());
        } else {
            // A null Long becomes a NULL typed as Types.BIGINT.
            return addNullParameter(idx, Types.BIGINT);
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo double
     */
    public boolean addParameter(int idx, double value) {
        try {
            this.p_prepStat.setDouble(idx, value);
            if (p_useCache){
                this.p_paramsString.append(String.valueOf(value)).append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo BigDecimal
     */  
    public boolean addParameter(int idx, BigDecimal value) {
        try {
            // The value goes straight to setBigDecimal; unlike the other wrappers, there is no
            // separate null branch.
            this.p_prepStat.setBigDecimal(idx, value);
            if (p_useCache){
                this.p_paramsString.append(value.toString()).append("||");
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo double
     */
    public boolean addParameter(int idx, Double value) {
        if (value != null) {
            return addParameter(idx, value.doubleValue());
        } else {
            // A null Double becomes a NULL typed as Types.DOUBLE.
            return addNullParameter(idx, Types.DOUBLE);
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo date passata come util date
     */
    public boolean addParameter(int idx, Date value) {
        if (value != null) {
            // The static type of tmpDate is java.sql.Date, so the next call picks the
            // java.sql.Date overload instead of recursing here. The millisecond value is kept
            // as-is.
            java.sql.Date tmpDate = new java.sql.Date(value.getTime());
            return addParameter(idx, tmpDate);
        } else {
            return addNullParameter(idx, Types.DATE);
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo date passata come java sql date
     */
    public boolean addParameter(int idx, java.sql.Date value) {
        try {
            if (value != null) {
                this.p_prepStat.setDate(idx, value);
                if (p_useCache){
                    this.p_paramsString.append(value.toString()).append("||");
                }
            } else {
                this.p_prepStat.setNull(idx, Types.DATE);
                if (p_useCache){
                    this.p_paramsString.append("||");
                }
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo time passata come java sql time
     */
    public boolean addParameter(int idx, java.sql.Time value) {
        try {
            if (value != null) {
                this.p_prepStat.setTime(idx, value);
                if (p_useCache){
                    this.p_paramsString.append(value.toString()).append("||");
                }
            } else {
                this.p_prepStat.setNull(idx, Types.TIME);
                if (p_useCache){
                    this.p_paramsString.append("||");
                }
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Aggiunge tutte le occorrenze di un parametro specificandone il type
     */
    public boolean addParameter(String paramName, Object value, int type) {
        // Binds the value at every occurrence of the name, using the same occurrence loop and
        // short-circuit rule as addNullParameter(String, int).
        boolean result = true;
        int occurence = 1;
        int paridx = this.getParameterIndex(paramName, occurence);
        if (paridx == -1) {
            result = false;
        }

        while (paridx != -1) {
            occurence++;
            result = result && this.addParameter(paridx + 1, value, type);
            paridx = this.getParameterIndex(paramName, occurence);
        }
        return result;
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     * di tipo object del quale passo anche il tipo
     */
    public boolean addParameter(int idx, Object value, int type) { // parametro il type
        // Converts the value according to the java.sql.Types code and delegates to the matching
        // typed overload. Numeric text that fails to parse is bound as zero with no error; for
        // example, INTEGER with "12a" binds 0. DATE and TIME require a java.util.Date (a Timestamp
        // qualifies) or the cast throws ClassCastException.
        if (value != null) {
            long longValue;
            int intValue;
            double doubleValue;
            BigDecimal bdValue;
            
            switch (type) {
                case Types.BIT:
                    // The Boolean(String) constructor gives true only for "true" in any letter
                    // case, so "1" or "yes" binds false.
                    return addParameter(idx, new Boolean(value.toString()).booleanValue());
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:                    
                case Types.CLOB:
                    if (value instanceof String){
                        return addParameter(idx, (String)value);
                    } else if (value instanceof java.sql.Clob){
                        // A Clob is read in full into a String; if reading fails, clobToString
                        // returns null and a VARCHAR NULL is bound.
                        return addParameter(idx, clobToString((java.sql.Clob)value));
                    } else {
                        return addParameter(idx, String.valueOf(value));
                    }
                    
                case Types.BIGINT:
                    longValue = 0L;
                    try {
                        // Parsing works on toString(), so a value such as 3.5 fails for BIGINT and
                        // binds 0.
                        longValue = new Long(value.toString());
                    } catch (NumberFormatException nfe) {
                    }
                    return addParameter(idx, longValue);
                case Types.DATE:
                    Date ud = (Date) value;
                    return addParameter(idx, new java.sql.Date(ud.getTime()));
                case Types.TIME:
                    Date ut = (Date) value;
                    return addParameter(idx, new java.sql.Time(ut.getTime()));
                case Types.DECIMAL:  
                case Types.NUMERIC:
                    bdValue = new BigDecimal("0");
                    // A BigDecimal is passed through unchanged; any other value goes through its
                    // text, so a Double 2.5 becomes BigDecimal "2.5".
                    if (value instanceof BigDecimal){
                        return addParameter(idx, (BigDecimal)value);
                    }
                    try {
                        bdValue = new BigDecimal(value.toString());
                    } catch (NumberFormatException nfe) {
                    }
                    return addParameter(idx, bdValue);
                case Types.DOUBLE:
                    doubleValue = 0d;
                    try {
                        // Double parsing accepts exponent forms, so "1e3" binds 1000.0.
                        doubleValue = new Double(value.toString());
                    } catch (NumberFormatException nfe) {
                    }
                    return addParameter(idx, doubleValue);
                case Types.INTEGER:                    
                    intValue = 0;
                    try {
                        // Out-of-range text such as "3000000000" throws NumberFormatException here
                        // and binds 0.
                        intValue = Integer.valueOf(value.toString());
                    } catch (NumberFormatException nfe) {
                    }
                    return addParameter(idx, intValue);
                default:
                    // Any other type code, such as TIMESTAMP or SMALLINT, falls back to setObject
                    // and lets the driver map the value.
                    return addParameter(idx, value);
            }
        } else {
            // A null value is bound as NULL with the caller's type code.
            return addNullParameter(idx, type);
        }

    }
    
    /**
     * Returns the whole Clob as text: null for a null Clob or a read error, and "" for length
     * zero. getSubString uses a 1-based start position, and the length is narrowed to int.
     */
    public String clobToString(java.sql.Clob clob){
        if (clob == null)
            return null;
        
        try {
            long len = clob.length();
            if (len == 0)
                return "";
            
            return clob.getSubString(1l, (int)len);
        } catch (SQLException sqle) {
            this.p_log.error(sqle.getMessage(), sqle);
            return null;
        }
    }

    /**
     * Aggiunge un parametro a partire dal'indice restituito da getParameterIndex
     */
    public boolean addParameter(int idx, Object value, String type) { // parametro stringa
        // The type name is matched case-insensitively and must not be null. A null value or an
        // unrecognised name returns false without binding anything, unlike the int-typed variant,
        // which binds NULL.
        type = type.toLowerCase();
        if (value != null) {
            if (type.equals("string")) {
                if (value instanceof String) {
                    // value has static type Object here, so this resolves to the Object overload
                    // and binds through setObject.
                    return this.addParameter(idx, value);
                } else {
                    return this.addParameter(idx, String.valueOf(value));
                }
            } else if (type.equals("date")) {
                Date ud = (Date) value;
                return this.addParameter(idx, new java.sql.Date(ud.getTime()));
            } else if (type.equals("time")) {
                Date ut = (Date) value;
                return this.addParameter(idx, new java.sql.Time(ut.getTime()));
            } else if (type.equals("boolean")) {
                return this.addParameter(idx, new Boolean(value.toString()).booleanValue());
            } else if (type.equals("int") || type.equals("integer")) {
                int intValue = 0;
                try {
                    intValue = new Integer(value.toString()).intValue();
                } catch (NumberFormatException nfe) {
                }
                return this.addParameter(idx, intValue);
            } else if (type.equals("long")) {
                long longValue = 0;
                try {
                    longValue = new Long(value.toString()).longValue();
                } catch (NumberFormatException nfe) {
                }
                return this.addParameter(idx, longValue);
            } else if (type.equals("double") || type.equals("float")) {
                // The long literal 0l widens to 0.0.
                double doubleValue = 0l;
                try {
                    doubleValue = new Double(value.toString()).doubleValue();
                } catch (NumberFormatException nfe) {
                }
                return this.addParameter(idx, doubleValue);
            }  else if (type.equals("decimal")) {
                BigDecimal bdValue = new BigDecimal("0");
                if (value instanceof BigDecimal){
                    return this.addParameter(idx, (BigDecimal)value);
                }
                try {
                    bdValue = new BigDecimal(value.toString());
                } catch (NumberFormatException nfe) {
                } 
                return this.addParameter(idx, bdValue);
            }
        }
        return false;
    }

    /**
     * Effettua una serie di setParameter passando l'array dei valori e dei tipi
     *
     * @param values i valori da impostare
     * @param types la lista dei tipi da impostare
     */
    public void setParameters(Object[] values, int[] types) {
        // values and types are parallel arrays bound to positions 1..n. types must be at least as
        // long as values, and the boolean result of each bind is discarded.
        int nField = values.length;
        for (int z = 0; z < nField; z++) {
            addParameter(z + 1, values[z], types[z]);
        }
    }

    /**
     * mi ritorna una riga della query
     */
    public Object[] getRow() {
        // Executes the query and copies only the first row's columns in order. Returns null when
        // there is no row or the query fails. close() always runs afterwards.
        Object[] result = null;
        this.executeQuery();
        if (this.p_resultSet != null) {
            try {
                if (this.p_resultSet.next()) {
                    ResultSetMetaData rsmeta = this.p_resultSet.getMetaData();
                    int ncol = rsmeta.getColumnCount();
                    result = new Object[ncol];
                    for (int z = 0; z < ncol; z++) {
                        result[z] = this.p_resultSet.getObject(z + 1);
                    }
                }
            } catch (SQLException sqle) {
                this.p_log.error(sqle.getMessage(), sqle);
                // This dialog is shown directly on the calling thread, not through invokeLater.
                JOptionPane.showMessageDialog(null,
                        sqle.getMessage(),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        this.close();
        return result;
    }

    /**
     * Reads the first column of the first row as a long through its text, so 42 or BigDecimal "42"
     * gives 42. Text like "42.0" fails, is logged, and yields 0. No row also yields 0.
     */
    public long getCountFromQuery() {
        long result = 0;
        Object[] res = this.getRow();
        if ((res != null) && (res[0] != null)) {
            try {
                result = new Long(res[0].toString());
            } catch (Exception e) {
                this.p_log.error(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * mi ritorna una riga della query
     */
    public Hashtable<String, Object> getRowHasHashtable() {
        // Keys are upper-cased column names, and a later duplicate name overwrites an earlier one.
        // Columns whose type name is CLOB or TEXT are read with getString. Null values are left
        // out because Hashtable does not accept them. Returns null when there is no row or the
        // query fails.
        Hashtable<String, Object> ht = null;
        this.executeQuery();
        if (this.p_resultSet != null) {
            try {
                if (this.p_resultSet.next()) {
                    ResultSetMetaData rsmeta = this.p_resultSet.getMetaData();
                    ht = new Hashtable<>();
                    for (int z = 0; z < rsmeta.getColumnCount(); z++) {
                        Object curVal = null;
                        switch (rsmeta.getColumnTypeName(z + 1).toUpperCase()) {
                            case "CLOB":
                            case "TEXT":
                                curVal = this.p_resultSet.getString(z + 1);
                                break;
                            default:
                                curVal = this.p_resultSet.getObject(z + 1);
                                break;
                        }
                        if (curVal != null) {
                            ht.put(rsmeta.getColumnName(z + 1).toUpperCase(), curVal);
                        }
                    }
                }
            } catch (SQLException sqle) {
                this.p_log.error(sqle.getMessage(), sqle);
                JOptionPane.showMessageDialog(null,
                        sqle.getMessage(),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        this.close();
        return ht;
    }

    /**
     * mi ritorna una riga della query
     */
    public HashMap<String, Object> getRowHasHashMap() throws SQLException {
        
        // Passing false leaves out columns whose value is null. The unchecked cast works here
        // because LinkedHashMap extends HashMap.
        return getRowAsMap(false);
    }
    
    /**
     * mi ritorna una riga della query
     */
    public <T extends Map> T getRowAsMap(boolean allColumn) throws SQLException {
        // Returns the first row in column order. With allColumn true, null-valued columns are kept
        // as null entries. The generic T is an unchecked cast, so callers must ask for a type that
        // LinkedHashMap can be assigned to, or the cast fails at the call site. Returns null when
        // there is no row or the query fails.
        LinkedHashMap<String, Object> ht = null;
        this.executeQuery();
        if (this.p_resultSet != null) {
            try {
                if (this.p_resultSet.next()) {
                    ResultSetMetaData rsmeta = this.p_resultSet.getMetaData();
                    ht = new LinkedHashMap<String, Object>();
                    for (int z = 0; z < rsmeta.getColumnCount(); z++) {
                        if (p_resultSet.getObject(z + 1) != null || allColumn){
                          ht.put(rsmeta.getColumnName(z + 1).toUpperCase(), this.p_resultSet.getObject(z + 1));  
                        }                        
                    }
                }
            } catch (SQLException sqle) {
                this.p_log.error(sqle.getMessage(), sqle);                
                // Errors are logged and then rethrown; the finally block still closes the result
                // set and the statement first.
                throw sqle;
            } finally {
                this.close();
            }
        }
        
        return (T)ht;
    }
    
    /**
     * Applies only to executions after this call. A value of zero means no limit under JDBC, and
     * failures are only logged.
     */
    public void setMaxRows(int nrow){
        try {
            this.p_prepStat.setMaxRows(nrow);
        } catch (SQLException e) {
            this.p_log.error(e.getMessage(), e);
        }
    }

    /**
     * Collects column nColumn from every row into an array of the given component type. An empty
     * array is returned when there are no rows or the query fails. Because the array is created by
     * reflection with the real component type, a value of another class throws ArrayStoreException
     * on assignment.
     */
    public <T> T[] getArray(Class<T> type, int nColumn) {
        DaoList dl = this.getResultList();
        T[] result = (T[]) Array.newInstance(type, 0);
        if (!dl.isEmpty()){
            int nElem = dl.size();
            result = (T[]) Array.newInstance(type, nElem);
            for (int z=0;z<nElem;z++){
                result[z] = (T)dl.getValue(z, nColumn);
            }
        }        
        return result;
    }    
}
