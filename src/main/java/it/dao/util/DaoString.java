package it.dao.util;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Metodi di utilit&agrave; per la gestione delle stringhe (valori nulli, riempimento,
 * troncamento, sostituzioni, ricerche).
 * <p>
 * La classe e' disponibile anche negli script utente con il nome breve
 * <code>DaoString</code> (es. <code>DaoString.padl("12", 5, '0')</code>).
 */
public class DaoString {

    private static final String ALFANUMERICI = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom p_random = new SecureRandom();

    /**
     * Restituisce la rappresentazione in stringa del valore, stringa vuota se nullo.
     *
     * @param value valore
     * @return il valore come stringa, mai null
     */
    public static String getNotNullString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Riempie a destra la stringa con il carattere indicato fino alla lunghezza richiesta.
     * Una stringa gia' lunga almeno quanto richiesto viene restituita invariata.
     *
     * @param value stringa
     * @param length lunghezza finale
     * @param fill carattere di riempimento
     * @return la stringa riempita
     */
    public static String padr(String value, int length, char fill) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.append(fill);
        }
        return sb.toString();
    }

    /**
     * Riempie a sinistra la stringa con il carattere indicato fino alla lunghezza richiesta.
     * Una stringa gia' lunga almeno quanto richiesto viene restituita invariata.
     *
     * @param value stringa
     * @param length lunghezza finale
     * @param fill carattere di riempimento
     * @return la stringa riempita
     */
    public static String padl(String value, int length, char fill) {
        StringBuilder sb = new StringBuilder();
        for (int z = value.length(); z < length; z++) {
            sb.append(fill);
        }
        return sb.append(value).toString();
    }

    /**
     * Stringa composta dal carattere ripetuto il numero di volte indicato.
     *
     * @param count numero di ripetizioni (se minore di 1 stringa vuota)
     * @param value carattere da ripetere
     * @return la stringa ottenuta
     */
    public static String string(int count, char value) {
        return string(count, String.valueOf(value));
    }

    /**
     * Stringa composta dalla stringa ripetuta il numero di volte indicato.
     *
     * @param count numero di ripetizioni (se minore di 1 stringa vuota)
     * @param value stringa da ripetere
     * @return la stringa ottenuta
     */
    public static String string(int count, String value) {
        return count > 0 ? value.repeat(count) : "";
    }

    /**
     * Sostituisce tutte le occorrenze di una stringa con un'altra.
     *
     * @param value stringa su cui operare (se null ritorna null)
     * @param search stringa da cercare
     * @param replacement stringa sostitutiva
     * @return la stringa con le sostituzioni
     */
    public static String replace(String value, String search, String replacement) {
        return value == null ? null : value.replace(search, replacement);
    }

    /**
     * Elimina dalla stringa tutti i caratteri contenuti nell'elenco indicato.
     *
     * @param value stringa su cui operare
     * @param chars caratteri da eliminare
     * @return la stringa senza i caratteri indicati
     */
    public static String subtractEachChar(String value, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int z = 0; z < value.length(); z++) {
            char c = value.charAt(z);
            if (chars.indexOf(c) == -1) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Elimina dall'inizio della stringa le occorrenze ripetute del prefisso indicato.
     *
     * @param value stringa su cui operare
     * @param prefix prefisso da eliminare
     * @return la stringa senza il prefisso
     */
    public static String lTrim(String value, String prefix) {
        if (prefix.isEmpty()) {
            return value;
        }
        while (value.startsWith(prefix)) {
            value = value.substring(prefix.length());
        }
        return value;
    }

    /**
     * Elimina dalla fine della stringa le occorrenze ripetute del suffisso indicato.
     *
     * @param value stringa su cui operare
     * @param suffix suffisso da eliminare
     * @return la stringa senza il suffisso
     */
    public static String rTrim(String value, String suffix) {
        if (suffix.isEmpty()) {
            return value;
        }
        while (value.endsWith(suffix)) {
            value = value.substring(0, value.length() - suffix.length());
        }
        return value;
    }

    /**
     * Tronca la stringa alla lunghezza massima indicata.
     *
     * @param value stringa
     * @param length lunghezza massima
     * @return la stringa troncata (invariata se piu' corta)
     */
    public static String cutTo(String value, int length) {
        return value != null && value.length() > length ? value.substring(0, length) : value;
    }

    /**
     * Estrae dalla stringa il gruppo indicato della prima corrispondenza dell'espressione regolare.
     *
     * @param value stringa su cui cercare
     * @param regex espressione regolare
     * @param group numero del gruppo da estrarre
     * @return il testo del gruppo, stringa vuota se non trovato
     */
    public static String extractByRegex(String value, String regex, int group) {
        Matcher m = Pattern.compile(regex).matcher(value);
        return m.find() ? getNotNullString(m.group(group)) : "";
    }

    /**
     * Elimina dalla stringa i caratteri non stampabili (caratteri di controllo).
     *
     * @param value stringa
     * @return la stringa senza caratteri di controllo
     */
    public static String cleanNotPrintable(String value) {
        StringBuilder sb = new StringBuilder();
        for (int z = 0; z < value.length(); z++) {
            char c = value.charAt(z);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Indica se la stringa contiene almeno uno dei caratteri indicati.
     *
     * @param value stringa su cui cercare
     * @param chars caratteri da cercare
     * @return true se almeno un carattere e' presente
     */
    public static boolean containsChars(String value, String chars) {
        for (int z = 0; z < chars.length(); z++) {
            if (value.indexOf(chars.charAt(z)) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indice della prima occorrenza della stringa nell'array (senza distinzione tra
     * maiuscole e minuscole).
     *
     * @param array array in cui cercare (se null ritorna -1)
     * @param value stringa da cercare
     * @return l'indice, -1 se non presente
     */
    public static int stringInArrayIndex(String[] array, String value) {
        return stringInArrayIndex(array, value, 1);
    }

    /**
     * Indice dell'occorrenza n-esima della stringa nell'array (senza distinzione tra
     * maiuscole e minuscole).
     *
     * @param array array in cui cercare (se null ritorna -1)
     * @param value stringa da cercare
     * @param number numero dell'occorrenza cercata (1 = prima)
     * @return l'indice, -1 se non presente
     */
    public static int stringInArrayIndex(String[] array, String value, int number) {
        if (array != null) {
            int found = 0;
            for (int z = 0; z < array.length; z++) {
                if (value.equalsIgnoreCase(array[z]) && ++found == number) {
                    return z;
                }
            }
        }
        return -1;
    }

    /**
     * Genera un identificativo casuale di caratteri alfanumerici.
     *
     * @param length lunghezza dell'identificativo
     * @return l'identificativo generato
     */
    public static String getAlfaNumUid(int length) {
        StringBuilder sb = new StringBuilder();
        for (int z = 0; z < length; z++) {
            sb.append(ALFANUMERICI.charAt(p_random.nextInt(ALFANUMERICI.length())));
        }
        return sb.toString();
    }
}
