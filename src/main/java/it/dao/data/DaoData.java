/*
 * Reads and writes one database table and cascades each operation to the child, linkPC and
 * embedded linkPC helpers registered against it, using schema metadata and showing errors in Swing
 * dialogs. A caller sets the table and primary key, loads a row with recLoad, and saves or deletes
 * with recSave and recDelete. Key values for the linked helpers are copied from the master row by
 * the setupLinkField overloads, either from the loaded row or from the arrays being saved. Field
 * types come from p_metaData, which createRecordset builds once per instance, backed by a
 * per-table cache in DaoSingletonObjectProvider. Caught SQL errors are shown or logged and turned
 * into a false result.
 */
package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;
import it.dao.util.log.DaoStringObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;

public class DaoData {
    
    /**
     * Table name used in every generated statement; also the suffix of the ID_ and CHK_ columns
     * that recSave writes itself.
     */
    protected String p_table;
    /**
     * Base SELECT built by createRecordset; recLoad treats a null value as the signal to build it.
     */
    private String p_query;
    /**
     * Comma-separated key column list set by setPrimaryKeyFld and read by getOrderBy.
     */
    private String p_orderBy;
    private String[] p_primaryKey;
    protected Connection p_connection;
    /**
     * Row set of the last recLoad; the cascades in recDelete read link key values from its current
     * row.
     */
    private ResultSet p_resultSet;
    /**
     * Maps field name to DaoDataMetaData holding a 1-based column index, JDBC type and dimension;
     * filled by createRecordset from the provider cache or from the schema.
     */
    private Hashtable p_metaData;
    /**
     * Setup filter value; written into the p_setupFilterField column on save and handed to every
     * linked helper.
     */
    protected String p_setupFilter = "";
    protected String p_setupFilterField = "";
    /**
     * Linked helpers keyed by their table name; created lazily, so null means none registered.
     */
    private Hashtable<String, DaoDataChild> p_child = null;
    private Hashtable<String, DaoDataLinkPC> p_linkPC = null;
    private Hashtable<String, DaoDataLinkPCEmb> p_linkPCEmb = null;
    private String p_catalog = null;
    private String p_schema = null;
    private boolean p_manualTransaction = false;
    protected boolean p_referentialIntegrity = true;
    protected boolean p_referentialIntegrityForceDisable = false;
    /**
     * Value saved by setReferentialIntegrityForceDisable and restored when the forcing is lifted.
     */
    protected boolean p_referentialIntegrityOldValue;
    private DaoSchemaTableContainer p_schemaContainer = null;
    private DaoSchemaTable p_schemaTable = null;
    /**
     * Loaded on the first recDelete that is not force-disabled; once non-null, later deletes do
     * not read the integrity setting again.
     */
    private DaoSysSetupProvider p_setupProvider = null;
    private boolean p_mainTableForLink = false;
    private DaoId p_daoId = null;
    /**
     * Tables passed to the referential integrity check as ones to skip.
     */
    private ArrayList<String> p_skipTableDeleteCheckIntegrity = new ArrayList<String>();    
    /**
     * Key values from the last recLoad, by field name; the child setupLinkField falls back on them
     * when the result set is closed.
     */
    private HashMap<String, Object> p_lastLoadedKey = new HashMap<String, Object>();
    private Logger p_log = new DaoLogger().getLogger(DaoData.class); 
    
    /**
     * Takes the shared connection and setup filter; both fields still hold their initial null and
     * empty values here, so both are fetched.
     */
    public DaoData() {
        if (p_connection == null) {
            p_connection = DaoSingletonObjectProvider.getConnection();
        }            
        if (DaoString.getNotNullString(p_setupFilter).length() == 0) {
            p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
        }
    }

    /**
     * Entries are not de-duplicated, and the list returned by getSkipTablesReferentialIntegrity is
     * this same live list.
     */
    public void addSkipTableReferentialIntegrity(String table) {
        p_skipTableDeleteCheckIntegrity.add(table);
    }        
    
    public ArrayList<String> getSkipTablesReferentialIntegrity() {
        return p_skipTableDeleteCheckIntegrity;
    }
    
    /**
     * Crea l'oggetto usando la connessione indicata.
     * @param connessione 
     */
    public DaoData(Connection connessione) {
        // Unlike the no-argument constructor, the setup filter is not fetched here and stays empty
        // until setSetupFilter is called.
        p_connection = connessione;
    }
    
    /**
     * Se attivo, la tabella principale non viene scritta ne' cancellata:
     * vengono gestite solo le tabelle collegate.
     * @param forLink 
     */
    public void setMainTableForLink(boolean forLink) {
        p_mainTableForLink = forLink;
    }
    
    public boolean getMainTableForLink() {
        return p_mainTableForLink;
    }
    
    public void setTable(String tabella) {
        p_table = tabella;
        // DaoId captures the connection and setup filter current at this call, so setConnection
        // and setSetupFilter must come before setTable to reach it.
        p_daoId  = new DaoId(p_connection, p_setupFilter, p_table);
    }
    
    public String getTable() {
        return p_table;
    }
    
    public String getQuery() {
        return p_query;
    }
    
    public ResultSet getResultSet() {
        return p_resultSet;
    }
    
    public Hashtable getMetaData() {
        return p_metaData;
    }
        
    public String getSetupFilter() {
        return p_setupFilter;
    }
    
    public void setSetupFilter(String setupfilter) {
        p_setupFilter = setupfilter;
    }
    
    public String getSetupFilterField() {
        return p_setupFilterField;
    }
    
    public void setSetupFilterField(String setupfilterfield) {
        p_setupFilterField = setupfilterfield;
    }
    
    /**
     * Registers the child under its table name, so a second child for the same table replaces the
     * first, then gives it this master and the current setup filter; any exception, such as from a
     * null table name, yields false.
     */
    public boolean addChild(DaoDataChild child) {
        if (p_child == null) {
            p_child = new Hashtable<String, DaoDataChild>(1);
        }
        try {
            p_child.put(child.getTable(), child);
            child.setDaoDataMaster(this);
            child.setSetupFilter(p_setupFilter);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    public DaoDataChild getDaoDataChild(String key) {
        if (p_child != null) {
            return (DaoDataChild) p_child.get(key);
        } 
        return null;
    }
    
    /**
     * Same registration rules as addChild, for the linkPC map.
     */
    public boolean addLinkPC(DaoDataLinkPC linkpc) {
        if (p_linkPC == null) {
            p_linkPC = new Hashtable<String, DaoDataLinkPC>(1);
        }
        try {
            p_linkPC.put(linkpc.getTable(), linkpc);
            linkpc.setDaoDataMaster(this);
            linkpc.setSetupFilter(p_setupFilter);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    public DaoDataLinkPC getDaoDataLinkPC(String key) {
        if (p_linkPC != null) {
            return (DaoDataLinkPC) p_linkPC.get(key);
        } 
        return null;
    }
    
    /**
     * Same registration rules as addChild, for the embedded linkPC map.
     */
    public boolean addLinkPCEmb(DaoDataLinkPCEmb linkpc) {
        if (p_linkPCEmb == null) {
            p_linkPCEmb = new Hashtable<String, DaoDataLinkPCEmb>(1);
        }
        try {
            p_linkPCEmb.put(linkpc.getTable(), linkpc);
            linkpc.setDaoDataMaster(this);
            linkpc.setSetupFilter(p_setupFilter);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    public DaoDataLinkPCEmb getDaoDataLinkPCEmb(String key) {
        if (p_linkPCEmb != null) {
            return (DaoDataLinkPCEmb) p_linkPCEmb.get(key);
        } 
        return null;
    }
    
    /**
     * Fills the child's key values from the master's current row: each master field in the child's
     * link table is stored under the mapped child field, typed with the master field's JDBC type.
     * Only this overload builds the metadata on demand and falls back on p_lastLoadedKey when the
     * row set is closed. A failing field shows a dialog and makes the result false, but the
     * remaining fields are still processed.
     */
    private boolean setupLinkField(DaoDataChild ddc) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        // Cleared first so only values from the current row remain on the child.
        ddc.clearKeyValue();        
        Iterator it_fld = ddc.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddc.getLinkFieldTable().get(fld_mast);            
                        
            try {
                if (p_metaData == null){
                    createRecordset();
                }                
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);                
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                     if (!p_resultSet.isClosed()) {
                         ddc.addKeyValue(fld_chld, p_resultSet.getObject(fld_mast), fld_type);
                     }
                     // Con il recordset chiuso si usa l'ultima chiave caricata (solo Derby standalone)
                     else {
                        if (DaoSingletonObjectProvider.getJMainFrame().getTipoFonte() == 11) {            
                            // p_lastLoadedKey holds only the fields that were in the recLoad key,
                            // so a link field outside that key gets a null value here.
                            ddc.addKeyValue(fld_chld, p_lastLoadedKey.get(fld_mast), fld_type);
                        } else {
                            throw new SQLException("Recordset chiuso e tipo database diverso da Derby Standalone");
                        }
                     }
                }
            } catch (SQLException sqle) {                    
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                         
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore nel linking del campo") + " " + fld_mast + 
                        " " + DaoSingletonObjectProvider.getLangUtil().getRx("con la tabella master.") + "\n" +
                        sqle.getMessage(), 
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);   
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Same as the child version, but without the on-demand metadata build or the closed-set
     * fallback, so p_metaData and p_resultSet must already be set by recLoad.
     */
    private boolean setupLinkField(DaoDataLinkPC ddlpc) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        ddlpc.clearKeyValue();
        Iterator it_fld = ddlpc.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddlpc.getLinkFieldTable().get(fld_mast);            
            try {
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                    ddlpc.addKeyValue(fld_chld, p_resultSet.getObject(fld_mast), fld_type);
                }
            } catch (SQLException sqle) {
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                        
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore nel linking del campo") + " " + fld_mast + 
                        " " + DaoSingletonObjectProvider.getLangUtil().getRx("con la tabella master.") + ".\n" +
                        sqle.getMessage(),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 
                        JOptionPane.ERROR_MESSAGE);   
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Same as the linkPC version; its error dialog leaves out the SQL exception text.
     */
    private boolean setupLinkField(DaoDataLinkPCEmb ddcemb) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        ddcemb.clearKeyValue();
        Iterator it_fld = ddcemb.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddcemb.getLinkFieldTable().get(fld_mast);            
            try {
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                    ddcemb.addKeyValue(fld_chld, p_resultSet.getObject(fld_mast), fld_type);
                }
            } catch (SQLException sqle) {
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                        
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore nel linking del campo") + " " + fld_mast + 
                        DaoSingletonObjectProvider.getLangUtil().getRx(" con la tabella master."),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 
                        JOptionPane.ERROR_MESSAGE);   
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Save-time variant: values come from the parallel fldName and fldValue arrays instead of the
     * result set. For a link A to X with names [A, B] and values [5, 7], X gets 5. Link fields
     * missing from fldName are skipped and stay cleared, and the result is true in every case.
     */
    private boolean setupLinkField(DaoDataChild ddc, String[] fldName, Object[] fldValue) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        ddc.clearKeyValue();        
        Iterator it_fld = ddc.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddc.getLinkFieldTable().get(fld_mast);
            int idx = DaoString.stringInArrayIndex(fldName, fld_mast);
            if (idx >= 0) {
                Object value = fldValue[idx];
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                    ddc.addKeyValue(fld_chld, value, fld_type);
                }
            }
        }
        return result;
    }
    
    /**
     * Same as the child array variant, for a linkPC helper.
     */
    private boolean setupLinkField(DaoDataLinkPC ddlpc, String[] fldName, Object[] fldValue) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        ddlpc.clearKeyValue();
        Iterator it_fld = ddlpc.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddlpc.getLinkFieldTable().get(fld_mast);            
            int idx = DaoString.stringInArrayIndex(fldName, fld_mast);
            if (idx >= 0) {    
                Object value = fldValue[idx];            
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                    ddlpc.addKeyValue(fld_chld, value, fld_type);
                }
            }
        }
        return result;
    }
    
    /**
     * Same as the child array variant, for an embedded linkPC helper.
     */
    private boolean setupLinkField(DaoDataLinkPCEmb ddcemb, String[] fldName, Object[] fldValue) {
        boolean result = true;
        int fld_idx = -1;
        int fld_type = -1;
        ddcemb.clearKeyValue();
        Iterator it_fld = ddcemb.getLinkFieldTable().keySet().iterator();
        while (it_fld.hasNext()) {
            String fld_mast = (String) it_fld.next();            
            String fld_chld = (String) ddcemb.getLinkFieldTable().get(fld_mast);   
            int idx = DaoString.stringInArrayIndex(fldName, fld_mast);
            if (idx >= 0) {
                Object value = fldValue[idx];
                DaoDataMetaData meta = (DaoDataMetaData) p_metaData.get(fld_mast);
                fld_idx = meta.index;
                fld_type = meta.dataType;
                if (fld_idx != -1 && fld_type != -1) {
                    ddcemb.addKeyValue(fld_chld, value, fld_type);
                }
            }
        }
        return result;
    }
    
    /**
     * Imposta la query di base della tabella e carica i metadati dei campi
     * dallo schema applicativo (con cache condivisa per tabella).
     * @return 
     */
    public boolean createRecordset() {
        // The query is rebuilt on every call, but the metadata is loaded only once per instance.
        // The provider cache is consulted first and filled when it is empty, so later instances of
        // the same table skip the schema walk. Indexes follow schema field order from 1, so the
        // first field gets index 1. The method returns true in every case.
        p_query = "SELECT * FROM " + p_table;
        if (p_metaData == null) {
            if (p_schemaContainer == null) {
                DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
                p_schemaContainer = aplSch.getSchemaContainer();
            }        
            p_metaData = DaoSingletonObjectProvider.getMetaData(p_table);
            if (p_metaData == null) {
                p_metaData = new Hashtable();
                DaoSchemaTable table = p_schemaContainer.getTable(p_table);
                for (int z = 0; z < table.getFieldCount(); z++) {
                    DaoSchemaField fld = table.getField(z);
                    p_metaData.put(fld.getFieldName(), new DaoDataMetaData(z+1, fld.getFieldType(), fld.getDimension()));
                }
                DaoSingletonObjectProvider.addMetaData(p_table, p_metaData);
            }
        }
        return true;
    }
        
    /**
     * For descending order each comma-separated key column gets DESC: keys A,B give A,B ascending,
     * and A DESC,B DESC, for descending, which becomes A DESC,B DESC once the last comma is cut.
     * setPrimaryKeyFld must have been called with at least one column first.
     */
    public String getOrderBy(boolean ascending) {
        if (ascending) {
            return p_orderBy;
        } else {
            StringTokenizer st = new StringTokenizer (p_orderBy, ",");
            String result = "";
            while (st.hasMoreTokens())  {                
                result = result + st.nextToken() + " DESC,";
            }    
            return result.substring(0, result.length()-1);  // toglie l'ultima virgola
        }        
    }
    
    /**
     * Also sets the default ordering to the key columns joined by commas.
     */
    public void setPrimaryKeyFld(String[] stringArray) {
        p_primaryKey = stringArray;        
        p_orderBy = String.join(",", p_primaryKey);
    }
    
    public String[] getPrimaryKeyFld() {        
        return p_primaryKey;
    }
    
    public int getNumPrimaryKeyFld() {
        if (p_primaryKey != null) {
            return p_primaryKey.length;
        } else {
            return 0;    
        }
    }
    
    /**
     * An index past the last key gives null; keyNum must not be negative, and the key must already
     * be set.
     */
    public String getPrimaryKeyFld(int keyNum) {
        String result = "";
        if (keyNum<=p_primaryKey.length-1) {
            result = p_primaryKey[keyNum];            
        } else {
            result = null;            
        }
        return result;
    }
    
    public void setConnection(Connection connessione) {
        p_connection = connessione;
    }
    
    public Connection getConnection() {
        return p_connection;
    }
    
    /**
     * The field keeps the closed result set, which is what lets the child setupLinkField detect
     * the closed state and use the last loaded key. Close errors are logged and shown, not thrown.
     */
    public void close() {
        if (p_resultSet != null) {
            try {
                p_resultSet.close();
            } catch (SQLException sqle) {
                String msg = DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante la chiusura del resultset") 
                        + ".\n" +
                        sqle.getMessage();
                p_log.error(msg);
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                        msg, 
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Counts non-null values of the first key column, so rows where that column is null are left
     * out; returns -1 if the query fails, and needs the primary key to be set.
     */
    public int getNumRecord() {
        int result = -1;        
        String query = "SELECT COUNT(" + p_primaryKey[0] + ") FROM " + p_table;
        try {
            Statement st = p_connection.createStatement();
            ResultSet rsSet = st.executeQuery(query);
            if (rsSet.next()) { result = rsSet.getInt(1); }
            rsSet.close();
            st.close();
        } catch (SQLException sqle) {
            String msg = DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante la determinazione del numero di record") 
                        + ".\n Query: " + query + "\n" +
                        sqle.getMessage();
            p_log.error(msg);
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                    msg, 
                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                    JOptionPane.ERROR_MESSAGE);
        }        
        return result;
    }
    
    /**
     * Binds each KeyValue in vector order to consecutive 1-based placeholders starting at
     * firstParameterNumber, so the vector must follow the placeholder order of the filter; for
     * example, start 6 with two keys binds 6 and 7.
     */
    public void setupWhereQueryParameter(DaoQuery dq, Vector keyValue, int firstParameterNumber) {
        int idx = firstParameterNumber;
        KeyValue kv;
        Iterator itkey = keyValue.iterator();
        while (itkey.hasNext()){
            kv = (KeyValue)itkey.next();
            dq.addParameter(idx++, kv.fieldValue, kv.fieldType);
        }
    } 
    
    /**
     * With setup filter field F and keys A and B this yields F=? AND A=? AND B=? ; the key vector
     * must then hold the F value first to line up. An empty key array gives an empty string, and
     * the key must not be null.
     */
    public String setupWhereFilterString() {
        StringBuilder filtro = new StringBuilder();        
        if (p_primaryKey.length > 0){
            if (p_setupFilterField.length() != 0) {
                filtro.append(p_setupFilterField).append("=? AND ");
            }
            filtro.append(String.join("=? AND ", p_primaryKey)).append("=? ");
        }        
        return filtro.toString();
    }
    
    public boolean recDelete(Vector keyValue) {
        // Uses the default filter on the setup filter field and the primary key columns.
        return recDelete(setupWhereFilterString(), keyValue);
    }
     
    /**
     * Deletes linked rows first, then runs the referential integrity check, then deletes the main
     * row; a failure in any stage skips the later ones. Because the check runs after the cascades,
     * rows they removed no longer block it. Cascade keys come from the loaded row, so recLoad must
     * run before this.
     */
    public boolean recDelete(String filtroWhere, Vector keyValue) {        
        boolean result = true;
        // The integrity flag is read from the system setup only on the first delete of this
        // instance, and only when it is not force-disabled; that read replaces any value set
        // earlier with setReferentialIntegrity.
        if (!p_referentialIntegrityForceDisable && p_setupProvider == null) {
            p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_setupFilter);
            p_referentialIntegrity = p_setupProvider.getReferentialIntegrity();
        }        
        // cancellazione tabelle figlie
        if (p_child != null && result) {
            DaoDataChild ddc = null;
            Iterator it1 = p_child.keySet().iterator();
            while (it1.hasNext())  {
                ddc =  (DaoDataChild) p_child.get(it1.next());
                if (setupLinkField(ddc)){
                    ddc.setSetupFilter(p_setupFilter);
                    // The && short-circuits: after a failure, the remaining children still get
                    // their keys set, but recDelete is not called on them.
                    result = result && ddc.recDelete();
                } else {
                    result = false;
                    // TODO non in forma ottimale. se dovesse fallire ci sarebbero più messaggi di errore
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il commit della transazione nella cancellazione del record."),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }                    
        }
        // cancellazione tabelle collegate (LinkPCEmb)
        if (p_linkPCEmb != null && result) {
            DaoDataLinkPCEmb ddlpcemb = null;
            Iterator it1 = p_linkPCEmb.keySet().iterator();
            while (it1.hasNext())  {
                ddlpcemb =  (DaoDataLinkPCEmb) p_linkPCEmb.get(it1.next());
                if (setupLinkField(ddlpcemb)){
                    ddlpcemb.setSetupFilter(p_setupFilter);
                    result = result && ddlpcemb.recDelete();
                } else {
                    result = false;
                    // TODO non in forma ottimale. se dovesse fallire ci sarebbero più messaggi di errore
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il commit della transazione nella cancellazione del record."),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }                    
        }
        // cancellazione tabelle collegate (LinkPC)
        if (p_linkPC != null && result) {            
            DaoDataLinkPC ddlpc = null;
            Iterator it1 = p_linkPC.keySet().iterator();
            while (it1.hasNext())  {
                ddlpc =  (DaoDataLinkPC) p_linkPC.get(it1.next());
                // Solo i collegamenti configurati per cancellare i record collegati
                if (ddlpc.getDaoLinkPC().getDeleteLinkedRecord()) {
                    if (setupLinkField(ddlpc)){
                        ddlpc.setSetupFilter(p_setupFilter);
                        result = result && ddlpc.recDelete();
                    } else {
                        result = false;
                        // TODO non in forma ottimale. se dovesse fallire ci sarebbero più messaggi di errore
                        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                            DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il commit della transazione nella cancellazione del record."),
                            DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
            }                    
        }

        if (result) {
            // Integrità referenziale: controllo se in altre tabelle esistono record collegati
            if (p_referentialIntegrity && !p_mainTableForLink){            
                // Cloned so that the code field added below does not reach the caller's vector,
                // which still supplies the DELETE parameters.
                Vector keyValueIntegrity = (Vector) keyValue.clone();
                if (p_schemaContainer == null) {
                    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
                    p_schemaContainer = aplSch.getSchemaContainer();                
                }            
                // For DaoDataML tables the check also matches on the code field, built by joining
                // the non-empty key values in primary key order with dots: values 01, 02 and an
                // empty third level build 01.02. before DaoString.rTrim is applied with the dot.
                if (this instanceof DaoDataML) {
                    DaoDataML dm = (DaoDataML) this;
                    String codeField = dm.getCodeField();
                    String codeFieldValue = "";
                    for (String lev : dm.getPrimaryKeyFld()) {
                        Iterator it1 = keyValue.iterator();
                        while (it1.hasNext())  {
                            KeyValue kv = (KeyValue) it1.next();
                            if (kv.fieldName.equalsIgnoreCase(lev)) {
                                if (DaoString.getNotNullString(kv.fieldValue.toString()).length() != 0) {
                                    codeFieldValue = codeFieldValue + kv.fieldValue.toString() + ".";
                                }
                            }
                        }    
                    }   
                    codeFieldValue = DaoString.rTrim(codeFieldValue, ".");    
                    keyValueIntegrity.add(new KeyValue(codeField, Types.VARCHAR, codeFieldValue));
                }
                Connection connIntegrCheck;
                connIntegrCheck = p_connection; 
                DaoCheckReferentialIntegrity ri = new DaoCheckReferentialIntegrity(connIntegrCheck, p_schemaContainer, p_table, keyValueIntegrity);
                // A non-empty table name means rows elsewhere still use this key; the delete stops
                // with a warning and returns false, after the cascades above have already run.
                String errTable = ri.integrityErrorOnTable(getSkipTablesReferentialIntegrity());
                if (errTable.length() != 0) {
                    DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                        DaoSingletonObjectProvider.getLangUtil().getRx("La tabella") + " " + errTable + " " + 
                        DaoSingletonObjectProvider.getLangUtil().getRx("contiene dei valori") + " " + 
                        DaoSingletonObjectProvider.getLangUtil().getRx("collegati al record corrente") + "!",
                        DaoSingletonObjectProvider.getLangUtil().getRx("Attenzione"),
                        JOptionPane.WARNING_MESSAGE);
                    return false;
                } 
            }                          

            // When the main table serves only for links, the cascades run but the main row is kept
            // and the result stays true.
            if (!p_mainTableForLink) {
                String sql = "DELETE FROM " + p_table + " WHERE " + filtroWhere;
                // Cancellazione della tabella principale
                DaoQuery dq = new DaoQuery(p_connection, sql);
                // The filter's placeholders start at 1, so the keys are bound from parameter 1.
                setupWhereQueryParameter(dq, keyValue, 1);
                if (dq.executeUpdate()){
                    result = true;
                    p_log.debug("Cancellazione avvenuta - " + sql + " - key:" + DaoStringObject.explain(keyValue));
                } else {
                    result = false;
                    p_log.warn("Cancellazione non avvenuta - " + sql + " - key:" + DaoStringObject.explain(keyValue));
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante la cancellazione del record") 
                            + ".\n Query: " + sql + "\n",                        
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                p_log.debug("Cancellazione disabilitata - key:" + DaoStringObject.explain(keyValue));
            }
        }
        return result;
    }
    
    /**
     * Salva il record della tabella corrente e delle tabelle associate
     * a partire dalla tabella nome campo / valore passata in input.
     * @param datavalue
     * @param filtroWhere
     * @param keyValue
     * @param modo
     * @return true in caso di salvataggio eseguito
     */ 
    public boolean recSave(Hashtable datavalue, String filtroWhere, Vector keyValue, int modo) {        
        // Flattens the map into parallel name and value arrays in the map's iteration order; order
        // does not matter because each value stays paired with its name.
        int numitem =  datavalue.size();
        int z = 0;
        String[] fldname = new String[numitem];
        Object[] fldvalue = new Object[numitem];
        Iterator it1 = datavalue.keySet().iterator();
        while (it1.hasNext()) {
            String nomecampo = (String) it1.next();              
            fldname[z] = nomecampo;
            fldvalue[z] = datavalue.get(nomecampo);
            z++;
        } 
        return recSave(fldname, fldvalue, filtroWhere, keyValue, modo);
    }   
    
    /**
     * Builds one UPDATE for modo 2 or one INSERT for modo 3 from the given fields. It adds the
     * setup filter column when one is configured and always adds the ID_ and CHK_ columns, then
     * binds parameters in the same order the columns were written. The save then cascades to
     * children and embedded links. Any other modo shows an error and returns false before building
     * a query.
     */
    public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo) {
        boolean result = false;
        int tipoDato = -99;
        int nColumn = -1;
        StringBuilder sql = new StringBuilder();
        int idx = 0;
        boolean setupfilterfield = getSetupFilterField().length() != 0;
        // Caller-supplied ID_ and CHK_ values are dropped because both columns are filled from
        // generated values below. ArrayUtils.remove returns new arrays, leaving the caller's
        // untouched, and CHK_ is looked up only after ID_ is removed, so its index fits the
        // shortened arrays.
        int idxID = ArrayUtils.indexOf(fields, "ID_" + p_table);   
        // NON SALVO IL CAMPO ID
        if (idxID != -1) {            
            fields = (String[]) ArrayUtils.remove(fields, idxID);
            values = ArrayUtils.remove(values, idxID);
        }
        // NON SALVO IL CAMPO CHK
        int idxCHK = ArrayUtils.indexOf(fields, "CHK_" + p_table);  
        if (idxCHK != -1) {            
            fields = (String[]) ArrayUtils.remove(fields, idxCHK);
            values = ArrayUtils.remove(values, idxCHK);
        }        
        int nFields = fields.length;
        
        switch (modo) {
            case 2 :                
                sql.append("UPDATE ").append(p_table).append(" SET ");
                if (setupfilterfield) {                    
                    sql.append(p_setupFilterField).append("=?,");
                }  
                // Null names are skipped here and again when binding, which keeps placeholders and
                // parameters aligned.
                for (int z = 0; z < nFields; z++) {
                    if (fields[z] != null) {                        
                        sql.append(fields[z]).append("=?,");
                    }
                }
                sql.append("ID_").append(p_table).append("=?,")
                        .append("CHK_").append(p_table).append("=? ");
                // The WHERE placeholders follow the SET ones, so their parameters start after the
                // CHK_ parameter.
                sql.append(" WHERE ").append(filtroWhere);
            break;
            case 3 :          
                sql.append("INSERT INTO ").append(p_table).append(" (");
                int nf = 0;
                if (setupfilterfield) {                    
                    sql.append(p_setupFilterField).append(",");
                    nf++;
                }  
                for (int z = 0; z < nFields; z++) {
                    if (fields[z] != null) {                        
                        sql.append(fields[z]).append(",");
                        nf++;
                    }
                }
                sql.append("ID_").append(p_table).append(",") 
                    .append("CHK_").append(p_table);
                // nf counts the columns written before ID_ and CHK_ and is passed to
                // DaoString.string for their placeholders; the trailing ?,? covers ID_ and CHK_.
                sql.append(") VALUES (").append(DaoString.string(nf, "?,")).append("?,?");
                sql.append(")");
            break;
            default :
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                        DaoSingletonObjectProvider.getLangUtil().getRx("Modalità DaoAnagrafica errata") + "!" , 
                        DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 
                        JOptionPane.ERROR_MESSAGE);
                return false;
        }
        DaoQuery dq = new DaoQuery(p_connection, sql.toString());
        // Parameter order mirrors column order: setup filter, fields, ID_, CHK_, then WHERE keys.
        // With a setup filter field and two fields, the fields take 2 and 3, ID_ takes 4, CHK_
        // takes 5, and the keys start at 6.
        if (setupfilterfield) {
            dq.addParameter(++idx, p_setupFilter, Types.VARCHAR);
        }  
        for (int z = 0; z < nFields; z++) {
            if (fields[z] != null) {                
                // Every saved field must have metadata; its type drives the binding here and the
                // empty check below.
                dq.addParameter(++idx, values[z], (tipoDato=((DaoDataMetaData) p_metaData.get(fields[z])).dataType));
                // Alcuni campi non sono obbligatori ma sono trattati come Foreign Key e non avendo un valore devono essere
                // trasformati in valori null
                if (values[z] != null) {
                    // A join field with an empty value, such as 0 or an empty string, is bound
                    // again at the same index as SQL NULL.
                    if (p_schemaContainer.isJoinField(p_table, fields[z]) && isEmptyValue(values[z], tipoDato)){      
                        dq.addNullParameter(idx, tipoDato);                                            
                    }
                }
            }
        }
        // The ID_ value comes from DaoId, computed from the fields and values being saved; CHK_
        // gets a new DaoString.getAlfaNumUid(10) value on every save.
        dq.addParameter(++idx, p_daoId.getId(fields,  values));
        dq.addParameter(++idx, DaoString.getAlfaNumUid(10));
        // idx still points at the CHK_ parameter, so it is moved one past it before the key
        // parameters are bound.
        if (modo == 2) {
            idx++;
            setupWhereQueryParameter(dq, keyValue, idx);
        } 
        // When the main table serves only for links, no statement runs and the cascade still
        // proceeds.
        if (!p_mainTableForLink) {
            result = dq.executeUpdate(false);
        } else {
            result = true;
        }
        dq.close();        
        if (result) {
            p_log.debug("Salvataggio eseguito - " + sql.toString()  + " - key:" + DaoStringObject.explain(keyValue));
            // Salvataggio tabelle figlie
            if (p_child != null) {
                DaoDataChild ddc = null;
                Iterator it1 = p_child.keySet().iterator();
                while (it1.hasNext())  {
                    ddc =  (DaoDataChild) p_child.get(it1.next());
                    if (setupLinkField(ddc, fields, values)) {
                        ddc.setSetupFilter(p_setupFilter);
                        // Children are saved only while result is still true; once one fails, the
                        // rest are skipped without messages of their own.
                        result = result && ddc.recSave();
                    } else {
                        result = false;
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il salvataggio del recordset figlio") + " " + p_table + ".", 2, false, true); 
                    }
                }                    
            }            
            if (p_linkPCEmb != null) {
                DaoDataLinkPCEmb ddlpcemb = null;
                Iterator it1 = p_linkPCEmb.keySet().iterator();
                while (it1.hasNext())  {
                    ddlpcemb =  (DaoDataLinkPCEmb) p_linkPCEmb.get(it1.next());
                    if (setupLinkField(ddlpcemb, fields, values)){
                        ddlpcemb.setSetupFilter(p_setupFilter);
                        // Embedded links receive modo, while the child recSave takes no mode.
                        result = result && ddlpcemb.recSave(modo);
                    } else {
                        result = false;
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il salvataggio del recordset linkPCEmb") + " " + p_table + ".", 2, false, true); 
                    }
                }                    
            }
            if (!result) {
                // One summary message follows any per-link messages shown above.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante il salvataggio di una o più tabelle figlio. Salvataggio non avvenuto."), 2, false, true);    
            }            
        } else {
            p_log.warn("Errore durante il salvataggio - " + sql.toString()  + " - key:" + DaoStringObject.explain(keyValue));
        }        
        return result;
    }        
    
    /**
     * Loads the first row matching filtroWhere into p_resultSet, records the key values for later
     * cascades, then sets up the child, linkPC and embedded links from that row. Children and
     * embedded links are loaded, while linkPC links only receive their key values. When no row
     * matches, the result is false and no link is touched.
     */
    public boolean recLoad(String filtroWhere, Vector keyValue) {  
        boolean result = false;
        // Closes the previous row set first, because the same field is reused for the new one.
        close();
        if (p_query == null) {
            createRecordset();            
        }
        String query = p_query + " WHERE " + filtroWhere;
        DaoQuery dq = new DaoQuery(p_connection, query);
        setupWhereQueryParameter(dq, keyValue, 1);
        
        // Cleared before the query so a failed execution leaves no stale key behind.
        p_lastLoadedKey.clear();
        p_resultSet = dq.executeQuery();                
        if (p_resultSet != null) {
            try {                
                // Only the first matching row is positioned; the cascades read their link values
                // from it.
                result = p_resultSet.next();
                KeyValue kv;
                Iterator itkey = keyValue.iterator();
                // The key is recorded even when no row matched.
                while (itkey.hasNext()){
                    kv = (KeyValue)itkey.next();
                    p_lastLoadedKey.put(kv.fieldName, kv.fieldValue);
                }
                // Each child sets result from its own outcome, so after the loop result reflects
                // the last child processed.
                if (result && p_child != null){
                    DaoDataChild ddc = null;
                    Iterator it1 = p_child.keySet().iterator();
                    while (it1.hasNext())  {
                        ddc =  (DaoDataChild) p_child.get(it1.next());
                        if (setupLinkField(ddc)){
                            ddc.setSetupFilter(p_setupFilter);
                            if (ddc.recLoad()) {
                                result = true;
                            } else {
                                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                            
                                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante la creazione del recordset per la tabella figlio") + " " +
                                    ddc.getTable(),
                                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                    JOptionPane.ERROR_MESSAGE);   
                                result = false;
                            }
                        } else {
                            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                            
                                DaoSingletonObjectProvider.getLangUtil().getRx("Recordset figlio non caricato") + " " +
                                ddc.getTable(),
                                DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                JOptionPane.ERROR_MESSAGE);   
                            result = false;
                        }
                    }                    
                }
                if (result && p_linkPC != null){                    
                    DaoDataLinkPC ddlpc = null;
                    Iterator it1 = p_linkPC.keySet().iterator();
                    while (it1.hasNext())  {
                        ddlpc =  (DaoDataLinkPC) p_linkPC.get(it1.next());
                        // The setup filter is set before the key values here, and nothing is
                        // loaded for linkPC links.
                        ddlpc.setSetupFilter(p_setupFilter);
                        if (!setupLinkField(ddlpc)){                            
                            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                            
                                DaoSingletonObjectProvider.getLangUtil().getRx("Recordset linkPC non caricato") + " " +
                                ddlpc.getTable(),
                                DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                JOptionPane.ERROR_MESSAGE);
                            result = false;
                        } else {
                            result = true;
                        }
                    }                    
                }
                if (result && p_linkPCEmb != null){
                    DaoDataLinkPCEmb ddlpcemb = null;
                    Iterator it1 = p_linkPCEmb.keySet().iterator();
                    while (it1.hasNext())  {
                        ddlpcemb =  (DaoDataLinkPCEmb) p_linkPCEmb.get(it1.next());
                        if (setupLinkField(ddlpcemb)){
                            ddlpcemb.setSetupFilter(p_setupFilter);
                            if (ddlpcemb.recLoad()) {
                                result = true;
                            } else {
                                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                            
                                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore durante la creazione del recordset LinkPCEmb") + " " +
                                    ddlpcemb.getTable(),
                                    DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                    JOptionPane.ERROR_MESSAGE);
                                result = false;
                            }
                        } else {
                            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),                            
                                DaoSingletonObjectProvider.getLangUtil().getRx("Recordset linkPCEmb non caricato") + " " +
                                ddlpcemb.getTable(),
                                DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                JOptionPane.ERROR_MESSAGE);   
                            result = false;
                        }
                    }                    
                }
            } catch (SQLException sqle) {
                // A SQL error shows its message and leaves result as it stood when the error was
                // thrown.
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), sqle.getMessage(),
                  DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                  JOptionPane.ERROR_MESSAGE);
            }
        }
        return result;
    }
    
    public String getCatalog() {
        return p_catalog;
    }

    public void setCatalog(String catalog) {
        this.p_catalog = catalog;
    }
    
    public String getSchema() {
        return p_schema;
    }

    public void setSchema(String schema) {
        this.p_schema = schema;
    }

    public void startManualTransaction() {
        p_manualTransaction = true;
    }
    
    public void stopManualTransaction() {
        p_manualTransaction = false;
    }

    public boolean getReferentialIntegrity() {
        return p_referentialIntegrity;
    }

    /**
     * Also records the value as the one to restore after a force-disable is lifted.
     */
    public void setReferentialIntegrity(boolean referentialIntegrity) {
        this.p_referentialIntegrity = referentialIntegrity;
        p_referentialIntegrityOldValue = referentialIntegrity;
    }

    /**
     * Example: with integrity true, forcing saves true and sets the flag to false, and unforcing
     * then restores true. While forced, recDelete also skips reading the setting from the system
     * setup.
     */
    public void setReferentialIntegrityForceDisable(boolean forzaDisabilita) {
        p_referentialIntegrityForceDisable = forzaDisabilita;
        if (forzaDisabilita){
            p_referentialIntegrityOldValue = p_referentialIntegrity;
            p_referentialIntegrity = false;
        } else {
            p_referentialIntegrity = p_referentialIntegrityOldValue;
        }
    }
    
    /**
     * Treats a zero numeric value or an empty string as empty for the given JDBC type; types not
     * listed are never empty. The value's class must match the type, for example a Long for
     * BIGINT, or the cast fails. DECIMAL uses compareTo, so 0.00 counts as zero.
     */
    private boolean isEmptyValue(Object fldValue, int tipoDato) {
        boolean result = false;
        switch (tipoDato) {
            case Types.BIGINT :
                if (((Long) fldValue).equals(new Long(0))) {
                    result = true;
                }
                break;
            case Types.VARCHAR :        
            case Types.CHAR :
                if (((String) fldValue).length() == 0) {
                    result = true;
                }
                break;
            case Types.DECIMAL :        
            case Types.NUMERIC :        
                if (((BigDecimal) fldValue).compareTo(BigDecimal.ZERO) == 0) {
                    result = true;
                }
                break;
            case Types.DOUBLE :
                if (((Double) fldValue).equals(new Double(0))) {
                    result = true;
                }
                break;
            case Types.INTEGER :
                if (((Integer) fldValue).equals(new Integer(0))) {
                    result = true;
                }
                break;
            // TODO da implementare anche Date / Timestamp / Lob
        }
        return result;
    }
}
