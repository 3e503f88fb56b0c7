package it.dao.util;

import java.math.BigDecimal;

/**
 * Metodi di utilit&agrave; per la conversione di valori in numeri.
 * <p>
 * Le conversioni non restituiscono mai null: un valore nullo o non numerico vale zero.
 * La classe e' disponibile anche negli script utente con il nome breve
 * <code>DaoNumeric</code>.
 */
public class DaoNumeric {

    /**
     * Converte il valore nel tipo numerico indicato.
     *
     * @param value valore da convertire
     * @param type tipo richiesto: 0 = Integer, 1 = Long, altrimenti Double
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static Number getNotNullNumber(Object value, int type) {
        switch (type) {
            case 0:
                return toInteger(value);
            case 1:
                return toLong(value);
            default:
                return toDouble(value);
        }
    }

    /**
     * Converte il valore in Integer.
     *
     * @param value valore da convertire
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return parseInteger(DaoString.getNotNullString(value));
    }

    /**
     * Converte il valore in Long.
     *
     * @param value valore da convertire
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return parseLong(DaoString.getNotNullString(value));
    }

    /**
     * Converte il valore in Double.
     *
     * @param value valore da convertire
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return parseDouble(DaoString.getNotNullString(value));
    }

    /**
     * Converte il valore in BigDecimal.
     *
     * @param value valore da convertire
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static BigDecimal toBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return parseBigDecimal(DaoString.getNotNullString(value));
    }

    /**
     * Converte il valore in BigDecimal (come {@link #toBigDecimal(Object)}).
     *
     * @param value valore da convertire
     * @return il numero (zero se il valore e' nullo o non numerico)
     */
    public static BigDecimal toDecimal(Object value) {
        return toBigDecimal(value);
    }

    /**
     * Interpreta la stringa come Integer.
     *
     * @param value stringa
     * @return il numero (zero se la stringa e' nulla o non numerica)
     */
    public static Integer parseInteger(String value) {
        try {
            return Integer.valueOf(DaoString.getNotNullString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Interpreta la stringa come Long.
     *
     * @param value stringa
     * @return il numero (zero se la stringa e' nulla o non numerica)
     */
    public static Long parseLong(String value) {
        try {
            return Long.valueOf(DaoString.getNotNullString(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Interpreta la stringa come Double.
     *
     * @param value stringa
     * @return il numero (zero se la stringa e' nulla o non numerica)
     */
    public static Double parseDouble(String value) {
        try {
            return Double.valueOf(DaoString.getNotNullString(value).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * Interpreta la stringa come BigDecimal.
     *
     * @param value stringa
     * @return il numero (zero se la stringa e' nulla o non numerica)
     */
    public static BigDecimal parseBigDecimal(String value) {
        try {
            return new BigDecimal(DaoString.getNotNullString(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
