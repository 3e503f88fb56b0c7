package it.dao.frame;

import it.dao.table.DaoTableCellRenderer;

import java.sql.Connection;
import java.sql.Types;

/**
 * Renderer delle celle della griglia di ricerca (DaoSearch).
 * Il tipo di dato della colonna viene dal formato definito in SYS_SEARCH
 * (COLFORMAT: AMOUNT, PRICE, QTA, PERCENT, NUMERIC, DATE, TIME...) o, se questo
 * manca, dal tipo SQL della colonna: date e ore con i formati del setup,
 * numeri allineati a destra.
 */
public class DaoSearchCellRenderer extends DaoTableCellRenderer {

    public static final long serialVersionUID = 1L;

    /** Tipo SQL (java.sql.Types) della colonna. */
    private int p_colSqlType = Types.OTHER;

    /** Formato della colonna definito nella ricerca. */
    private String p_colFormat = "";

    public DaoSearchCellRenderer() {
        super(null);
    }

    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    /**
     * Tipo SQL della colonna (java.sql.Types).
     */
    public void setColDataType(int sqlType) {
        p_colSqlType = sqlType;
        aggiornaTipoDato();
    }

    /**
     * Formato della colonna definito nella ricerca (vuoto se non definito).
     */
    public void setColFormat(String format) {
        p_colFormat = (format == null) ? "" : format.trim().toUpperCase();
        aggiornaTipoDato();
    }

    /** Il formato della ricerca prevale sul tipo SQL della colonna. */
    private void aggiornaTipoDato() {
        if (p_colFormat.length() > 0) {
            setColDataType(p_colFormat);
            return;
        }
        switch (p_colSqlType) {
            case Types.DATE:
                setColDataType("DATE");
                break;
            case Types.TIME:
                setColDataType("TIME");
                break;
            case Types.TIMESTAMP:
                setColDataType("DATE_TIME");
                break;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                setColDataType("FREE_RIGHT");
                break;
            default:
                setColDataType("FREE");
        }
    }
}
