package it.dao.util;

/**
 * Metodi di utilit&agrave; per i codici multilivello, composti dai valori dei
 * livelli separati da punto (es. <code>01.02.03</code>).
 */
public class DaoMultiLevel {

    /**
     * Codice del livello padre: il codice senza l'ultimo livello.
     *
     * @param code codice multilivello (es. <code>01.02.03</code>)
     * @return il codice padre (es. <code>01.02</code>), stringa vuota per un codice di primo livello
     */
    public static String getParentCode(String code) {
        int idx = code.lastIndexOf('.');
        return idx == -1 ? "" : code.substring(0, idx);
    }
}
