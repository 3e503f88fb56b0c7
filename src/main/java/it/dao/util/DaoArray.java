package it.dao.util;

import java.util.Objects;

/**
 * Metodi di utilit&agrave; per la gestione degli array.
 */
public class DaoArray {

    /**
     * Indice della stringa nell'array.
     *
     * @param array array in cui cercare
     * @param value stringa da cercare
     * @return l'indice della prima occorrenza, -1 se non presente
     */
    public static int findInArray(String[] array, String value) {
        for (int z = 0; z < array.length; z++) {
            if (Objects.equals(array[z], value)) {
                return z;
            }
        }
        return -1;
    }
}
