package it.dao.query;

import java.sql.Types;

/**
 * Rappresenta una singola condizione WHERE o HAVING nella query.
 *
 * <p>Formato generato: {openBracket} {expression} {operator} {value} {closeBracket}
 * <p>In GROUP BY: le condizioni con {@code ambito = HAVING} vengono incluse nella clausola HAVING.
 * <p>Le parentesi ({@code (} e {@code )}) permettono di raggruppare più condizioni con OR.
 *
 * <p><b>Esempio:</b>
 * <pre>
 * DaoQueryCondition c = new DaoQueryCondition("CL", "CL_RAGIONE_SOCIALE");
 * c.setOperator("=");
 * c.setValue("'ACME SRL'");
 * // → CL.CL_RAGIONE_SOCIALE = 'ACME SRL'
 * </pre>
 */
public class DaoQueryCondition {

    /** Ambito standard: condizione nella clausola WHERE. */
    public static final String AMBITO_WHERE  = "WHERE";
    /** Ambito aggregato: condizione nella clausola HAVING (solo in GROUP BY). */
    public static final String AMBITO_HAVING = "HAVING";

    /** Parentesi aperta (es. "(") per raggruppare condizioni. */
    private String p_openBracket = "";
    /** Parentesi chiusa (es. ")") per raggruppare condizioni. */
    private String p_closeBracket = "";
    /** Alias tabella di riferimento. */
    private String p_tableAlias = "";
    /** Nome campo di riferimento. */
    private String p_fieldName = "";
    /** Espressione personalizzata: se non vuota sostituisce TABLE.FIELD. */
    private String p_expression = "";
    /** Funzione aggregata opzionale: SUM, COUNT, COUNT DISTINCT, AVG, MIN, MAX. */
    private String p_aggregate = "";
    /** Operatore di confronto: =, &lt;&gt;, &lt;, &gt;, &lt;=, &gt;=, LIKE, ... */
    private String p_operator = "=";
    /** Valore di confronto. */
    private String p_value = "";
    /** Secondo valore di confronto. */
    private String p_value2 = "";
    /** Connettore logico precedente: AND | OR. */
    private String p_connector = "AND";
    /** Ambito condizione: WHERE | HAVING. */
    private String p_ambito = AMBITO_WHERE;
    /** Tipo SQL del campo. */
    private int p_sqlType = Types.VARCHAR;
    /** Descrizione leggibile del campo. */
    private String p_fieldDescription = "";
    /** Descrizione leggibile della tabella. */
    private String p_tableDescription = "";
    /** true = condizione di sistema. */
    private boolean p_system = false;

    /**
     * Costruisce una condizione vuota.
     */
    public DaoQueryCondition() {}

    /**
     * Costruisce una condizione con tabella e campo.
     *
     * @param pTableAlias alias tabella
     * @param pFieldName nome campo
     */
    public DaoQueryCondition(String pTableAlias, String pFieldName) {
        p_tableAlias = pTableAlias;
        p_fieldName = pFieldName;
    }

    // -----------------------------------------------------------------------
    // Getter / Setter
    // -----------------------------------------------------------------------

    /**
     * Restituisce la parentesi aperta iniziale.
     *
     * @return parentesi aperta
     */
    public String getOpenBracket() {
        return p_openBracket;
    }

    /**
     * Imposta la parentesi aperta iniziale.
     *
     * @param p_openBracket parentesi aperta
     */
    public void setOpenBracket(String p_openBracket) {
        this.p_openBracket = p_openBracket == null ? "" : p_openBracket;
    }

    /**
     * Restituisce la parentesi chiusa finale.
     *
     * @return parentesi chiusa
     */
    public String getCloseBracket() {
        return p_closeBracket;
    }

    /**
     * Imposta la parentesi chiusa finale.
     *
     * @param p_closeBracket parentesi chiusa
     */
    public void setCloseBracket(String p_closeBracket) {
        this.p_closeBracket = p_closeBracket == null ? "" : p_closeBracket;
    }

    /**
     * Restituisce l'alias tabella.
     *
     * @return alias tabella
     */
    public String getTableAlias() {
        return p_tableAlias;
    }

    /**
     * Imposta l'alias tabella.
     *
     * @param p_tableAlias alias tabella
     */
    public void setTableAlias(String p_tableAlias) {
        this.p_tableAlias = p_tableAlias;
    }

    /**
     * Restituisce il nome campo.
     *
     * @return nome campo
     */
    public String getFieldName() {
        return p_fieldName;
    }

    /**
     * Imposta il nome campo.
     *
     * @param p_fieldName nome campo
     */
    public void setFieldName(String p_fieldName) {
        this.p_fieldName = p_fieldName;
    }

    /**
     * Restituisce l'espressione personalizzata.
     *
     * @return espressione SQL
     */
    public String getExpression() {
        return p_expression;
    }

    /**
     * Imposta l'espressione personalizzata.
     *
     * @param p_expression espressione SQL
     */
    public void setExpression(String p_expression) {
        this.p_expression = p_expression == null ? "" : p_expression;
    }

    /**
     * Restituisce la funzione aggregata della condizione.
     *
     * @return funzione aggregata
     */
    public String getAggregate() {
        return p_aggregate;
    }

    /**
     * Imposta la funzione aggregata della condizione.
     *
     * @param p_aggregate funzione aggregata
     */
    public void setAggregate(String p_aggregate) {
        this.p_aggregate = p_aggregate == null ? "" : p_aggregate;
    }

    /**
     * Restituisce l'operatore di confronto.
     *
     * @return operatore
     */
    public String getOperator() {
        return p_operator;
    }

    /**
     * Imposta l'operatore di confronto.
     *
     * @param p_operator operatore
     */
    public void setOperator(String p_operator) {
        this.p_operator = p_operator == null ? "=" : p_operator;
    }

    /**
     * Restituisce il valore di confronto.
     *
     * @return valore di confronto
     */
    public String getValue() {
        return p_value;
    }

    /**
     * Imposta il valore di confronto.
     *
     * @param p_value valore di confronto
     */
    public void setValue(String p_value) {
        this.p_value = p_value == null ? "" : p_value;
    }

    /**
     * Restituisce il secondo valore di confronto.
     *
     * @return secondo valore di confronto
     */
    public String getValue2() {
        return p_value2;
    }

    /**
     * Imposta il secondo valore di confronto.
     *
     * @param p_value2 secondo valore di confronto
     */
    public void setValue2(String p_value2) {
        this.p_value2 = p_value2 == null ? "" : p_value2;
    }

    /**
     * Restituisce il connettore logico (AND/OR).
     *
     * @return connettore logico
     */
    public String getConnector() {
        return p_connector;
    }

    /**
     * Imposta il connettore logico (AND/OR).
     *
     * @param p_connector connettore logico
     */
    public void setConnector(String p_connector) {
        this.p_connector = (p_connector == null || p_connector.equals("")) ? "AND" : p_connector;
    }

    /**
     * Restituisce l'ambito della condizione.
     *
     * @return ambito
     */
    public String getAmbito() {
        return p_ambito;
    }

    /**
     * Imposta l'ambito della condizione.
     *
     * @param p_ambito ambito
     */
    public void setAmbito(String p_ambito) {
        this.p_ambito = p_ambito == null ? AMBITO_WHERE : p_ambito;
    }

    /**
     * Verifica se la condizione opera in HAVING.
     *
     * @return true se ambito = HAVING
     */
    public boolean isHaving() {
        return AMBITO_HAVING.equals(p_ambito);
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
     * Verifica se la condizione è di sistema.
     *
     * @return true se condizione di sistema
     */
    public boolean isSystem() {
        return p_system;
    }

    /**
     * Imposta se la condizione è di sistema.
     *
     * @param p_system flag sistema
     */
    public void setSystem(boolean p_system) {
        this.p_system = p_system;
    }

    // -----------------------------------------------------------------------
    // Logica risoluzione espressione
    // -----------------------------------------------------------------------

    /**
     * Restituisce l'espressione SQL con l'eventuale aggregazione.
     *
     * @return espressione da usare nel WHERE/HAVING
     */
    public String getSqlExpression() {
        String expr;
        if (!p_expression.trim().equals("")) {
            expr = p_expression.trim();
        } else if (p_tableAlias.equals("")) {
            expr = p_fieldName;
        } else {
            expr = p_tableAlias + "." + p_fieldName;
        }
        if (p_aggregate.equals("")) return expr;
        if (p_aggregate.equals(DaoQueryField.AGG_COUNT_DISTINCT)) {
            return "COUNT(DISTINCT " + expr + ")";
        }
        return p_aggregate + "(" + expr + ")";
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return getSqlExpression() + " " + p_operator + " " + p_value;
    }
}
