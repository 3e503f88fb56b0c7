package it.dao.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Rappresenta una relazione (JOIN) tra due tabelle nella query.
 *
 * <p>Formato generato: {@code LEFT_ALIAS JOIN_TYPE RIGHT_ALIAS ON (LEFT_ALIAS.FLD = RIGHT_ALIAS.FLD AND ...)}
 * <p>Il tipo di join predefinito è INNER JOIN.
 *
 * <p><b>Esempio:</b>
 * <pre>
 * DaoQueryJoin j = new DaoQueryJoin("CL", "FT");
 * j.setJoinType(DaoQueryJoin.INNER_JOIN);
 * j.addFields("CL_CODICE", "FT_CL_CODICE");
 * // → CL INNER JOIN FT ON (CL.CL_CODICE = FT.FT_CL_CODICE)
 * </pre>
 */
public class DaoQueryJoin {

    /** Tipo join: inner join standard (solo corrispondenze). */
    public static final int INNER_JOIN  = 0;
    /** Tipo join: left outer join. */
    public static final int LEFT_JOIN   = 1;
    /** Tipo join: right outer join. */
    public static final int RIGHT_JOIN  = 2;
    /** Tipo join: cross join (prodotto cartesiano). */
    public static final int CROSS_JOIN  = 3;

    /** Alias della tabella sinistra del join. */
    private String p_leftAlias = "";
    /** Alias della tabella destra del join. */
    private String p_rightAlias = "";
    /** Tipo di join SQL. */
    private int p_joinType = INNER_JOIN;
    /** true = join rilevato automaticamente. */
    private boolean p_auto = false;
    /**
     * Lista di coppie campo-sinistra / campo-destra che formano la condizione ON.
     * Ogni elemento è un array di 2 String: [leftField, rightField]
     */
    private final List<String[]> p_fields = new ArrayList<String[]>();

    /**
     * Costruisce un join vuoto senza tabelle definite.
     */
    public DaoQueryJoin() {}

    /**
     * Costruisce un join con le due tabelle specificate, tipo INNER.
     *
     * @param pLeftAlias alias tabella sinistra
     * @param pRightAlias alias tabella destra
     */
    public DaoQueryJoin(String pLeftAlias, String pRightAlias) {
        p_leftAlias = pLeftAlias;
        p_rightAlias = pRightAlias;
    }

    // -----------------------------------------------------------------------
    // Getter / Setter
    // -----------------------------------------------------------------------

    /**
     * Restituisce l'alias della tabella sinistra del join.
     *
     * @return alias tabella sinistra
     */
    public String getLeftAlias() {
        return p_leftAlias;
    }

    /**
     * Imposta l'alias della tabella sinistra del join.
     *
     * @param p_leftAlias alias tabella sinistra
     */
    public void setLeftAlias(String p_leftAlias) {
        this.p_leftAlias = p_leftAlias;
    }

    /**
     * Restituisce l'alias della tabella destra del join.
     *
     * @return alias tabella destra
     */
    public String getRightAlias() {
        return p_rightAlias;
    }

    /**
     * Imposta l'alias della tabella destra del join.
     *
     * @param p_rightAlias alias tabella destra
     */
    public void setRightAlias(String p_rightAlias) {
        this.p_rightAlias = p_rightAlias;
    }

    /**
     * Restituisce il tipo di join SQL.
     *
     * @return tipo join
     */
    public int getJoinType() {
        return p_joinType;
    }

    /**
     * Imposta il tipo di join SQL.
     *
     * @param p_joinType tipo join
     */
    public void setJoinType(int p_joinType) {
        this.p_joinType = p_joinType;
    }

    /**
     * Verifica se il join è stato rilevato automaticamente.
     *
     * @return true se join automatico
     */
    public boolean isAuto() {
        return p_auto;
    }

    /**
     * Imposta se il join è stato rilevato automaticamente.
     *
     * @param p_auto flag join automatico
     */
    public void setAuto(boolean p_auto) {
        this.p_auto = p_auto;
    }

    /**
     * Aggiunge una coppia di campi alla condizione ON del join.
     *
     * @param pLeftField campo tabella sinistra
     * @param pRightField campo tabella destra
     */
    public void addFields(String pLeftField, String pRightField) {
        p_fields.add(new String[]{pLeftField, pRightField});
    }

    /**
     * Restituisce la lista dei campi di join.
     * Ogni elemento è un array di 2 String: [leftField, rightField].
     *
     * @return lista campi join
     */
    public List<String[]> getFields() {
        return p_fields;
    }

    /**
     * Rimuove tutti i campi di join definiti.
     */
    public void clearFields() {
        p_fields.clear();
    }

    // -----------------------------------------------------------------------
    // Logica
    // -----------------------------------------------------------------------

    /**
     * Verifica se questo join tocca la tabella specificata (source o target).
     *
     * @param pAlias alias tabella
     * @return true se tocca la tabella
     */
    public boolean touches(String pAlias) {
        return p_leftAlias.equals(pAlias) || p_rightAlias.equals(pAlias);
    }

    /**
     * Restituisce l'alias della tabella opposta al nodo specificato.
     *
     * @param pAlias alias del nodo corrente
     * @return alias della tabella collegata, o null se non connesso
     */
    public String getOtherAlias(String pAlias) {
        if (p_leftAlias.equals(pAlias))  return p_rightAlias;
        if (p_rightAlias.equals(pAlias)) return p_leftAlias;
        return null;
    }

    /**
     * Restituisce la keyword SQL corrispondente al tipo di join.
     *
     * @return keyword SQL join
     */
    public String getJoinKeyword() {
        switch (p_joinType) {
            case LEFT_JOIN:  return "LEFT OUTER JOIN";
            case RIGHT_JOIN: return "RIGHT OUTER JOIN";
            case CROSS_JOIN: return "CROSS JOIN";
            default:         return "INNER JOIN";
        }
    }

    /**
     * Restituisce una descrizione leggibile del tipo di join.
     *
     * @return descrizione tipo join
     */
    public String getJoinTypeDescription() {
        switch (p_joinType) {
            case LEFT_JOIN:  return "Tutti i record di sinistra";
            case RIGHT_JOIN: return "Tutti i record di destra";
            case CROSS_JOIN: return "Prodotto incrociato";
            default:         return "Solo i record collegati";
        }
    }

    /**
     * Inverte sorgente e destinazione del join (swap left/right).
     * I campi di join vengono ribaltati e il tipo LEFT/RIGHT viene scambiato.
     */
    public void reverse() {
        String tmp = p_leftAlias;
        p_leftAlias = p_rightAlias;
        p_rightAlias = tmp;
        for (String[] f : p_fields) {
            String t = f[0];
            f[0] = f[1];
            f[1] = t;
        }
        if (p_joinType == LEFT_JOIN)  p_joinType = RIGHT_JOIN;
        else if (p_joinType == RIGHT_JOIN) p_joinType = LEFT_JOIN;
        // INNER_JOIN e CROSS_JOIN non cambiano
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return p_leftAlias + " " + getJoinKeyword() + " " + p_rightAlias;
    }
}
