/*
 * Loads application setup values from rows of the SYS_SETUP table and exposes them through
 * getters: digit counts for amounts, prices, percents and quantities, date and time formats, and
 * several flags. The constructor runs the query at once, so every getter reflects the table as it
 * was read at construction. A field keeps its declared default when no row carries its SU_ID. The
 * four getDisp*Format methods turn the stored digit counts into number patterns through
 * DaoNumberFormatter. Only the save-and-new flag can be changed after loading.
 */
package it.dao.util;

import it.dao.data.DaoQuery;
import it.dao.text.DaoNumberFormatter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * DaoSysSetupProvider provides setup data from SYS_SETUP
 * It executes a query on construction and stores results.
 */
public class DaoSysSetupProvider {
    /**
     * Compared with the filter: a filter equal to it makes the query read every row instead of
     * restricting by SU_FILTER.
     */
    private static final String NULL_FILTER = "";
    private String p_tableName = "SYS_SETUP";
    private Connection p_connection;
    /**
     * Matched against SU_FILTER; it must not be null, because load_setup calls equals on it before
     * anything else.
     */
    private String p_filtro;
    /**
     * Number of integer digits for currency
     */
    private int p_nInteriImporti = 15;
    /**
     * Number of decimal digits for currency
     */
    private int p_nDecimaliImporti = 2;
    /**
     * Number of integer digits for price
     */
    private int p_nInteriValuni = 15;
    /**
     * Number of decimal digits for price
     */
    private int p_nDecimaliValuni = 5;
    /**
     * Number of integer digits for percent
     */
    private int p_nInteriAliquote = 7;
    /**
     * Number of decimal digits for percent
     */
    private int p_nDecimaliAliquote = 2;
    /**
     * Number of integer digits for quantity
     */
    private int p_nInteriQta = 10;
    /**
     * Number of decimal digits for quantity
     */
    private int p_nDecimaliQta = 5;
    /**
     * Display date format
     */
    private String p_dispDataFormat = "";
    /**
     * DB date format
     */
    private String p_dbDataFormat = "";
    /**
     * Display time format
     */
    private String p_dispTimeFormat = "";
    /**
     * DB time format
     */
    private String p_dbTimeFormat = "";
    /**
     * Set page to gray for report rendering
     */
    private String p_rptPrintGray = "S";
    /**
     * Use . as thousands separator, and , as decimals separator sign
     */
    private String p_puntoTNvirgola = "S";
    /**
     * If true checks referential integrity
     */
    private boolean p_referentialIntegrity = true;
    /**
     * If record in search is more than this...disable zoom
     */
    private long p_maxZoomRow = 10000;
    /**
     * Se deve proseguire la navigazione dopo il cambio di scheda
     */
    private boolean p_navigazioneRicerche = true;
    /**
     * Se dopo una ricerca proseguire con l'ultima riga selezionata
     */
    private boolean p_resetCurDir = false;
    /**
     * Se quando si cerca un numero non esiste deve suggerire di inserirlo come forzato
     */
    private boolean p_numForzatoOk = false;
    /**
     * Utilizza enter come tab
     */
    private boolean p_usaEnterTab = false;
    /**
     * Disattiva save/new nell'esecuzione di inserimento nuovo dato continuo
     */
    private boolean p_disableSaveAndNew = false;
    /**
     * Cache di aperture query
     */
    private String p_cacheQuery = "";
    /**
     * Posizione alternativa per DaoSearch
     */
    private String p_posizioneAlternativaDaoSearch = "N";

    /**
     * DaoSysSetupProvider Constructor
     * It executes load_setup() method to get parameters from DB
     * @param connessione java.sql.Connection Connection to db
     */
    public DaoSysSetupProvider(Connection connessione, String filtro) {

        // Connection and filter must be stored before load_setup runs, because the query is built
        // from both.
        p_connection = connessione;
        p_filtro = filtro;
        load_setup();
    }

    /**
     * It reads SYS_SETUP table and configures all parameters
     */
    private void load_setup() {
        String query;
        DaoQuery dq = null;
        // With a non-empty filter only rows whose SU_FILTER equals it are read, and the filter is
        // bound as parameter 1 rather than joined into the text; e.g. filter "01" runs SELECT *
        // FROM SYS_SETUP WHERE SU_FILTER=? with "01" bound.
        if (!p_filtro.equals(NULL_FILTER)) {
            query = "SELECT * FROM " + p_tableName
                    + " WHERE SU_FILTER=? ";
            dq = new DaoQuery(p_connection, query);
            dq.addParameter(1, p_filtro);
        } else {
            query = "SELECT * FROM " + p_tableName;
            dq = new DaoQuery(p_connection, query);
        }

        // A null result set skips all parsing and leaves every field at its default, but the query
        // is still closed at the end.
        ResultSet resultset = dq.executeQuery();
        if (resultset != null) {
            try {
                // Each row sets the one field chosen by its SU_ID. Ids outside 1 to 23 are
                // ignored, and when two rows share an id the one read last wins.
                while (resultset.next()) {
                    int id = resultset.getInt("SU_ID");
                    switch (id) {
                        case 1: {
                            // Numeric ids parse SU_VALUE as a decimal integer; e.g. a row with
                            // SU_ID 1 and SU_VALUE "18" sets 18 integer digits for amounts.
                            p_nInteriImporti = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 2: {
                            p_nDecimaliImporti = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 3: {
                            p_nInteriValuni = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 4: {
                            p_nDecimaliValuni = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 5: {
                            p_nInteriAliquote = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 6: {
                            p_nDecimaliAliquote = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 7: {
                            // Format strings are stored as read, with no check; a SQL NULL value
                            // becomes a null field here.
                            p_dispDataFormat = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 8: {
                            p_dbDataFormat = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 9: {
                            p_dispTimeFormat = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 10: {
                            p_dbTimeFormat = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 11: {
                            p_rptPrintGray = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 12: {
                            p_puntoTNvirgola = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 13: {
                            // Flags become true only for "S" in either case; any other text, such
                            // as "N" or "Y", gives false.
                            p_referentialIntegrity = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 14: {
                            try {
                                // Only this id tolerates text that does not parse: the exception
                                // is swallowed and the previous value stays, 10000 by default.
                                p_maxZoomRow = new Long(resultset.getString("SU_VALUE")).longValue();
                            } catch (Exception ee) {
                            }
                            break;
                        }
                        case 15: {
                            p_nInteriQta = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 16: {
                            p_nDecimaliQta = new Integer(resultset.getString("SU_VALUE")).intValue();
                            break;
                        }
                        case 17: {
                            p_navigazioneRicerche = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 18: {
                            p_resetCurDir = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 19: {
                            p_numForzatoOk = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 20: {
                            p_usaEnterTab = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 21: {
                            p_disableSaveAndNew = resultset.getString("SU_VALUE").equalsIgnoreCase("S");
                            break;
                        }
                        case 22: {
                            p_cacheQuery = resultset.getString("SU_VALUE");
                            break;
                        }
                        case 23: {
                            p_posizioneAlternativaDaoSearch = resultset.getString("SU_VALUE");
                            break;
                        }
                    }
                }

            } catch (SQLException sqle) {
                //Messaggio errore
                JOptionPane.showMessageDialog(null, sqle.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), JOptionPane.ERROR_MESSAGE);
            }

        }
        
        // Reached after success, after a null result set and after the SQLException path, since
        // that error is only shown in a dialog and not rethrown.
        dq.close();
    }


    public int getNumIntegerAmount() {
        return p_nInteriImporti;
    }

    public int getNumDecimalAmount() {
        return p_nDecimaliImporti;
    }

    public int getNumIntegerPrice() {
        return p_nInteriValuni;
    }

    public int getNumDecimalPrice() {
        return p_nDecimaliValuni;
    }

    public int getNumIntegerQta() {
        return p_nInteriQta;
    }

    public int getNumDecimalQta() {
        return p_nDecimaliQta;
    }

    public int getNumIntegerPercent() {
        return p_nInteriAliquote;
    }

    public int getNumDecimalPercent() {
        return p_nDecimaliAliquote;
    }

    public String getDispDataFormat() {
        return p_dispDataFormat;
    }

    public String getDbDataFormat() {
        return p_dbDataFormat;
    }

    public String getDispTimeFormat() {
        return p_dispTimeFormat;
    }

    public String getDbTimeFormat() {
        return p_dbTimeFormat;
    }

    public String getRptPrintGray() {
        return p_rptPrintGray;
    }

    /**
     * Returns the raw setup text, "S" by default, not a boolean.
     */
    public String getDotAsComma() {
        return p_puntoTNvirgola;
    }

    public String getDispPriceFormat() {
        // A new formatter is built on each call from the current price digit counts (ids 3 and 4),
        // passing decimals first and integers second.
        DaoNumberFormatter dn = new DaoNumberFormatter(p_nDecimaliValuni, p_nInteriValuni, true);
        return dn.getPattern();
    }

    public String getDispAmountFormat() {
        // Same construction from the amount digit counts, ids 1 and 2.
        DaoNumberFormatter dn = new DaoNumberFormatter(p_nDecimaliImporti, p_nInteriImporti, true);
        return dn.getPattern();
    }

    public String getDispPercentFormat() {
        // Same construction from the percent digit counts, ids 5 and 6.
        DaoNumberFormatter dn = new DaoNumberFormatter(p_nDecimaliAliquote, p_nInteriAliquote, true);
        return dn.getPattern();
    }

    public String getDispQtaFormat() {
        // Same construction from the quantity digit counts, ids 15 and 16.
        DaoNumberFormatter dn = new DaoNumberFormatter(p_nDecimaliQta, p_nInteriQta, true);
        return dn.getPattern();
    }

    public boolean getReferentialIntegrity() {
        return p_referentialIntegrity;
    }

    /**
     * Loaded from id 14; stays at 10000 when the row is missing or its value does not parse.
     */
    public long getMaxZoomRow() {
        return p_maxZoomRow;
    }
    public boolean getNavigationOnSearch(){
        return p_navigazioneRicerche;
    }
    public boolean getResetCurDir(){
        return p_resetCurDir;
    }
    public boolean getRichiediNumeroForzatoComeNuovo(){
        return p_numForzatoOk;
    }
    public boolean getUsaEnterComeTab(){
        return p_usaEnterTab;
    }
    public boolean getDisableSaveAndNew(){
        return p_disableSaveAndNew;
    }
    /**
     * This is the only setter. It overrides the value loaded from id 21 for this instance and is
     * not written back to the table.
     */
    public void setDisableSaveAndNew(boolean disableSaveAndNew){
        p_disableSaveAndNew = disableSaveAndNew;
    }
    public String getCacheQuery(){
        return p_cacheQuery;
    }
    public String getPosizioneAlternativaDaoSearch(){
        return p_posizioneAlternativaDaoSearch;
    }
}
