package it.dao.util;

/**
 * Cifratura semplice dei valori dei campi criptati.
 * <p>
 * Ogni carattere stampabile ASCII (da spazio a tilde) viene spostato, nello stesso
 * intervallo, del valore del corrispondente carattere della chiave (ripetuta); gli
 * altri caratteri restano invariati. Il testo cifrato ha la stessa lunghezza del
 * testo in chiaro, quindi rientra nella dimensione del campo.
 */
public class DaoSimpleCrypt {

    private static final int PRIMO = 32;
    private static final int NUMERO = 95;

    /**
     * Cifra la stringa.
     *
     * @param value testo in chiaro (se null ritorna null)
     * @param key chiave
     * @return il testo cifrato
     */
    public static String encryptString(String value, String key) {
        return sposta(value, key, 1);
    }

    /**
     * Decifra la stringa.
     *
     * @param value testo cifrato (se null ritorna null)
     * @param key chiave
     * @return il testo in chiaro
     */
    public static String decryptString(String value, String key) {
        return sposta(value, key, -1);
    }

    private static String sposta(String value, String key, int verso) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int z = 0; z < value.length(); z++) {
            char c = value.charAt(z);
            if (c >= PRIMO && c < PRIMO + NUMERO) {
                int passo = key.charAt(z % key.length()) % NUMERO;
                c = (char) (PRIMO + Math.floorMod(c - PRIMO + verso * passo, NUMERO));
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
