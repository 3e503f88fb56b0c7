package it.dao.util;

import it.dao.data.DaoQuery;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DaoSearchProvider fornisce le definizioni di una ricerca lette dalla
 * tabella delle ricerche (SYS_SEARCH): una riga per ogni NUMRICERCA del
 * codice ricerca richiesto, in ordine di numero.
 * Le definizioni lette restano in una cache statica, svuotata da
 * resetSearchTable() quando le ricerche vengono modificate.
 */
public class DaoSearchProvider {

    /** Cache delle ricerche già lette: chiave tabella|codice ricerca. */
    private static final Hashtable<String, Vector<Hashtable<String, Object>>> p_searchTable = new Hashtable<>();

    private Vector<Hashtable<String, Object>> p_dataVectorHash;

    /**
     * @param connessione connessione al database
     * @param tabella tabella delle ricerche (SYS_SEARCH)
     * @param idRicerca codice della ricerca (IDRICERCA)
     */
    public DaoSearchProvider(Connection connessione, String tabella, String idRicerca) {
        String chiave = tabella + "|" + idRicerca;
        p_dataVectorHash = p_searchTable.get(chiave);
        if (p_dataVectorHash == null) {
            p_dataVectorHash = load_search(connessione, tabella, idRicerca);
            p_searchTable.put(chiave, p_dataVectorHash);
        }
    }

    /**
     * Svuota la cache delle ricerche: le successive richieste rileggono il database.
     */
    public static void resetSearchTable() {
        p_searchTable.clear();
    }

    /**
     * Definizioni della ricerca, una Hashtable per ogni NUMRICERCA con le chiavi
     * title, window_state (Integer), result_field, description, sql, col_name,
     * col_width, col_format, gest_class, event_class, filtro_immediato,
     * ricerca_default (S/N).
     * @return Vector di Hashtable
     */
    public Vector getDataVectorHash() {
        return p_dataVectorHash;
    }

    private Vector<Hashtable<String, Object>> load_search(Connection connessione, String tabella, String idRicerca) {
        Vector<Hashtable<String, Object>> result = new Vector<>();
        DaoQuery dq = new DaoQuery(connessione, "SELECT * FROM " + tabella + " WHERE IDRICERCA=? ORDER BY NUMRICERCA");
        dq.addParameter(1, idRicerca);
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            try {
                while (rs.next()) {
                    Hashtable<String, Object> ricerca = new Hashtable<>();
                    ricerca.put("title", DaoString.getNotNullString(rs.getString("TITOLO")));
                    ricerca.put("window_state", Integer.valueOf(rs.getInt("WINDOWSSTATE")));
                    ricerca.put("result_field", DaoString.getNotNullString(rs.getString("RESULTFIELDS")));
                    ricerca.put("description", DaoString.getNotNullString(rs.getString("DESCRICERCA")));
                    ricerca.put("sql", DaoString.getNotNullString(rs.getString("SQLSEARCH")));
                    ricerca.put("col_name", DaoString.getNotNullString(rs.getString("COLNAME")));
                    ricerca.put("col_width", DaoString.getNotNullString(rs.getString("COLWIDTH")));
                    ricerca.put("col_format", DaoString.getNotNullString(rs.getString("COLFORMAT")));
                    ricerca.put("gest_class", DaoString.getNotNullString(rs.getString("GESTCLASS")));
                    ricerca.put("event_class", DaoString.getNotNullString(rs.getString("EVENTCLASS")));
                    ricerca.put("filtro_immediato", DaoString.getNotNullString(rs.getString("FIRSTFILTERCOLNAME")));
                    ricerca.put("ricerca_default", DaoString.getNotNullString(rs.getString("DEF")));
                    result.add(ricerca);
                }
            } catch (SQLException sqle) {
                new DaoLogger().getLogger(DaoSearchProvider.class).error(sqle.getMessage());
            }
        }
        dq.close();
        return result;
    }
}
