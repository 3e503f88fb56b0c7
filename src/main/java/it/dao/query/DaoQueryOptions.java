package it.dao.query;

/**
 * Opzioni di esecuzione di una interrogazione: DISTINCT, limite di righe, filtro azienda automatico
 * e modalita' "manuale".
 */
public class DaoQueryOptions {
    /** Numero standard di righe da restituire nella query. */
    public static final int MAX_ROWS_DEFAULT = 1000;

    private boolean p_distinct = false;
    private int p_maxRows = MAX_ROWS_DEFAULT;
    /** True = filtro azienda automatico attivo. */
    private boolean p_filtroAzienda = true;
    /** True = SQL in modalita' manuale. */
    private boolean p_manual = false;

    public DaoQueryOptions() {
    }

    public boolean isDistinct() { return p_distinct; }

    public void setDistinct(boolean distinct) { p_distinct = distinct; }

    public int getMaxRows() { return p_maxRows; }

    public void setMaxRows(int maxRows) { p_maxRows = (maxRows < 0) ? 0 : maxRows; }

    public boolean isFiltroAzienda() { return p_filtroAzienda; }

    public void setFiltroAzienda(boolean filtroAzienda) { p_filtroAzienda = filtroAzienda; }

    public boolean isManual() { return p_manual; }

    public void setManual(boolean manual) { p_manual = manual; }
}
