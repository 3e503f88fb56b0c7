package it.dao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Metodi di utilit&agrave; per i calcoli numerici.
 */
public class DaoMath {

    /**
     * Arrotonda il valore al numero di decimali indicato (arrotondamento commerciale,
     * 0,5 per eccesso).
     *
     * @param value valore da arrotondare
     * @param decimals numero di decimali
     * @return il valore arrotondato
     */
    public static Double round(Double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
