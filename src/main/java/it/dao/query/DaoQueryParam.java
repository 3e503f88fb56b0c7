package it.dao.query;

import java.sql.Types;

/**
 * Parametro di una interrogazione, riferito nel SQL tramite il placeholder [PAR:nome].
 * Per il filtro azienda si usa il parametro riservato DaoQueryParam.PAR_AZIENDA ("SYS_FILTER").
 */
public class DaoQueryParam {
    /** Nome del parametro riservato al filtro azienda. */
    public static final String PAR_AZIENDA = "SYS_FILTER";

    private String p_name = "";
    private String p_label = "";
    private int p_sqlType = Types.VARCHAR;
    private String p_defaultValue = "";

    public DaoQueryParam() {
    }

    public DaoQueryParam(String name, String label, int sqlType) {
        p_name = name;
        p_label = label;
        p_sqlType = sqlType;
    }

    public String getName() { return p_name; }

    public void setName(String name) { p_name = (name == null) ? "" : name.trim().toUpperCase(); }

    public String getLabel() { return p_label; }

    public void setLabel(String label) { p_label = (label == null) ? "" : label; }

    public int getSqlType() { return p_sqlType; }

    public void setSqlType(int sqlType) { p_sqlType = sqlType; }

    public String getDefaultValue() { return p_defaultValue; }

    public void setDefaultValue(String defaultValue) { p_defaultValue = (defaultValue == null) ? "" : defaultValue; }

    /** Placeholder da inserire nel SQL. */
    public String getPlaceHolder() {
        return "[PAR:" + p_name + "]";
    }

    /** Descrizione leggibile: l'etichetta, o il nome se l'etichetta e' vuota. */
    @Override
    public String toString() {
        return p_label.equals("") ? p_name : p_label;
    }
}
