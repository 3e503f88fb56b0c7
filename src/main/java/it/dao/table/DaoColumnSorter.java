package it.dao.table;

/**
 * Comparatore delle righe (Object[]) di una griglia in base al valore
 * di una colonna, in ordine crescente o decrescente.
 * Usato con Collections.sort sui dati dei table model.
 */
public class DaoColumnSorter extends DaoListComparator {

    /**
     * @param colIdx indice della colonna di ordinamento
     * @param ascending true per l'ordine crescente
     */
    public DaoColumnSorter(int colIdx, boolean ascending) {
        setColumnIndex(colIdx);
        setAscendingOrder(ascending);
    }
}
