package it.dao.query;

import java.sql.Types;

/**
 * Rappresenta un campo selezionato nella SELECT della query.
 *
 * <p>Formato generato: {@code TABLE.FIELD} oppure {@code TABLE.FIELD AS ALIAS}
 * oppure {@code EXPRESSION AS ALIAS} se l'espressione è valorizzata.
 * <p>Con aggregazione: {@code AGG(TABLE.FIELD)} oppure {@code AGG(EXPRESSION)}.
 *
 * <p><b>Esempio:</b>
 * <pre>
 * DaoQueryField f = new DaoQueryField("CL", "CL_RAGIONE_SOCIALE");
 * f.setColumnAlias("Cliente");
 * // → CL.CL_RAGIONE_SOCIALE AS Cliente
 *
 * DaoQueryField agg = new DaoQueryField("FT", "FT_IMPORTO");
 * agg.setAggregate("SUM");
 * // → SUM(FT.FT_IMPORTO)
 * </pre>
 */
public class DaoQueryField {

    /** Nessuna aggregazione. */
    public static final String AGG_NONE           = "";
    /** Funzione aggregata somma. */
    public static final String AGG_SUM            = "SUM";
    /** Funzione aggregata conteggio. */
    public static final String AGG_COUNT          = "COUNT";
    /** Funzione aggregata conteggio distinct. */
    public static final String AGG_COUNT_DISTINCT = "COUNT DISTINCT";
    /** Funzione aggregata media. */
    public static final String AGG_AVG            = "AVG";
    /** Funzione aggregata minimo. */
    public static final String AGG_MIN            = "MIN";
    /** Funzione aggregata massimo. */
    public static final String AGG_MAX            = "MAX";

    /** Lista delle aggregazioni disponibili. */
    public static final String[] AGGREGAZIONI = {
        AGG_NONE, AGG_SUM, AGG_COUNT, AGG_COUNT_DISTINCT, AGG_AVG, AGG_MIN, AGG_MAX
    };

    /** Alias tabella di appartenenza del campo. */
    private String p_tableAlias = "";
    /** Nome campo SQL. */
    private String p_fieldName = "";
    /** Espressione personalizzata: se non vuota viene usata al posto di TABLE.FIELD. */
    private String p_expression = "";
    /** Alias colonna (AS alias). */
    private String p_columnAlias = "";
    /** Funzione aggregata opzionale: SUM, COUNT, COUNT DISTINCT, AVG, MIN, MAX. */
    private String p_aggregate = AGG_NONE;
    /** true = aggiunge al GROUP BY. */
    private boolean p_group = false;
    /** Livello ORDER BY: 0=nessuno, 1..n=posizione nel sort. */
    private int p_sortLevel = 0;
    /** true = ordinamento discendente. */
    private boolean p_sortDesc = false;
    /** false = campo non visibile nel risultato. */
    private boolean p_show = true;
    /** Descrizione leggibile del campo per visualizzazione UI. */
    private String p_fieldDescription = "";
    /** Descrizione leggibile della tabella per visualizzazione UI. */
    private String p_tableDescription = "";
    /** Tipo SQL del campo (java.sql.Types). */
    private int p_sqlType = Types.VARCHAR;

    /**
     * Costruisce un campo vuoto.
     */
    public DaoQueryField() {}

    /**
     * Costruisce un campo con tabella e nome.
     *
     * @param pTableAlias alias tabella
     * @param pFieldName nome campo
     */
    public DaoQueryField(String pTableAlias, String pFieldName) {
        p_tableAlias = pTableAlias;
        p_fieldName = pFieldName;
    }

    // -----------------------------------------------------------------------
    // Getter / Setter
    // -----------------------------------------------------------------------

    /**
     * Restituisce l'alias tabella di appartenenza.
     *
     * @return alias tabella
     */
    public String getTableAlias() {
        return p_tableAlias;
    }

    /**
     * Imposta l'alias tabella di appartenenza.
     *
     * @param p_tableAlias alias tabella
     */
    public void setTableAlias(String p_tableAlias) {
        this.p_tableAlias = p_tableAlias;
    }

    /**
     * Restituisce il nome campo SQL.
     *
     * @return nome campo
     */
    public String getFieldName() {
        return p_fieldName;
    }

    /**
     * Imposta il nome campo SQL.
     *
     * @param p_fieldName nome campo
     */
    public void setFieldName(String p_fieldName) {
        this.p_fieldName = p_fieldName;
    }

    /**
     * Restituisce l'espressione personalizzata.
     *
     * @return espressione personalizzata
     */
    public String getExpression() {
        return p_expression;
    }

    /**
     * Imposta l'espressione personalizzata.
     *
     * @param p_expression espressione personalizzata
     */
    public void setExpression(String p_expression) {
        this.p_expression = p_expression == null ? "" : p_expression;
    }

    /**
     * Restituisce l'alias colonna della SELECT.
     *
     * @return alias colonna
     */
    public String getColumnAlias() {
        return p_columnAlias;
    }

    /**
     * Imposta l'alias colonna della SELECT.
     *
     * @param p_columnAlias alias colonna
     */
    public void setColumnAlias(String p_columnAlias) {
        this.p_columnAlias = p_columnAlias == null ? "" : p_columnAlias;
    }

    /**
     * Restituisce la funzione aggregata del campo.
     *
     * @return funzione aggregata
     */
    public String getAggregate() {
        return p_aggregate;
    }

    /**
     * Imposta la funzione aggregata del campo.
     *
     * @param p_aggregate funzione aggregata
     */
    public void setAggregate(String p_aggregate) {
        this.p_aggregate = p_aggregate == null ? AGG_NONE : p_aggregate;
    }

    /**
     * Verifica se il campo applica una funzione aggregata.
     *
     * @return true se aggregato
     */
    public boolean isAggregated() {
        return !p_aggregate.equals(AGG_NONE);
    }

    /**
     * Verifica se il campo partecipa al GROUP BY.
     *
     * @return true se partecipa al group by
     */
    public boolean isGroup() {
        return p_group;
    }

    /**
     * Imposta la partecipazione al GROUP BY.
     *
     * @param p_group true per attivare partecipazione al group by
     */
    public void setGroup(boolean p_group) {
        this.p_group = p_group;
    }

    /**
     * Restituisce il livello ORDER BY (0=nessuno).
     *
     * @return livello del sort
     */
    public int getSortLevel() {
        return p_sortLevel;
    }

    /**
     * Imposta il livello ORDER BY.
     *
     * @param p_sortLevel livello di sort
     */
    public void setSortLevel(int p_sortLevel) {
        this.p_sortLevel = p_sortLevel;
    }

    /**
     * Verifica se l'ordinamento è discendente.
     *
     * @return true se ordinamento decrescente
     */
    public boolean isSortDesc() {
        return p_sortDesc;
    }

    /**
     * Imposta l'ordinamento discendente.
     *
     * @param p_sortDesc true per sort discendente
     */
    public void setSortDesc(boolean p_sortDesc) {
        this.p_sortDesc = p_sortDesc;
    }

    /**
     * Verifica se il campo è visibile nel risultato.
     *
     * @return true se visibile nel risultato
     */
    public boolean isShow() {
        return p_show;
    }

    /**
     * Imposta la visibilità nel risultato.
     *
     * @param p_show flag visibilità
     */
    public void setShow(boolean p_show) {
        this.p_show = p_show;
    }

    /**
     * Restituisce la descrizione leggibile del campo.
     *
     * @return descrizione campo
     */
    public String getFieldDescription() {
        return p_fieldDescription;
    }

    /**
     * Imposta la descrizione leggibile del campo.
     *
     * @param p_fieldDescription descrizione campo
     */
    public void setFieldDescription(String p_fieldDescription) {
        this.p_fieldDescription = p_fieldDescription == null ? "" : p_fieldDescription;
    }

    /**
     * Restituisce la descrizione leggibile della tabella.
     *
     * @return descrizione tabella
     */
    public String getTableDescription() {
        return p_tableDescription;
    }

    /**
     * Imposta la descrizione leggibile della tabella.
     *
     * @param p_tableDescription descrizione tabella
     */
    public void setTableDescription(String p_tableDescription) {
        this.p_tableDescription = p_tableDescription == null ? "" : p_tableDescription;
    }

    /**
     * Restituisce il tipo SQL del campo.
     *
     * @return tipo SQL
     */
    public int getSqlType() {
        return p_sqlType;
    }

    /**
     * Imposta il tipo SQL del campo.
     *
     * @param p_sqlType tipo SQL
     */
    public void setSqlType(int p_sqlType) {
        this.p_sqlType = p_sqlType;
    }

    // -----------------------------------------------------------------------
    // Logica
    // -----------------------------------------------------------------------

    /**
     * Restituisce l'espressione base (senza aggregazione né alias colonna).
     *
     * @return espressione base senza aggregazione né alias
     */
    public String getBaseExpression() {
        if (!p_expression.trim().equals("")) return p_expression.trim();
        if (p_tableAlias.equals("")) return p_fieldName;
        return p_tableAlias + "." + p_fieldName;
    }

    /**
     * Restituisce l'espressione SQL da usare nella clausola SELECT
     * (con eventuale aggregazione, senza alias colonna).
     *
     * @return espressione SQL senza aliasing, con funzione aggregata se presente
     */
    public String getSqlExpression() {
        String expr = getBaseExpression();
        if (p_aggregate.equals(AGG_NONE)) return expr;
        if (p_aggregate.equals(AGG_COUNT_DISTINCT)) {
            return "COUNT(DISTINCT " + expr + ")";
        }
        return p_aggregate + "(" + expr + ")";
    }

    /**
     * Restituisce la caption della colonna:
     * alias colonna se definito, altrimenti la descrizione campo,
     * altrimenti il nome campo.
     *
     * @return caption della colonna
     */
    public String getCaption() {
        if (!p_columnAlias.equals(""))    return p_columnAlias;
        if (!p_fieldDescription.equals("")) return p_fieldDescription;
        return p_fieldName;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return getSqlExpression();
    }
}
