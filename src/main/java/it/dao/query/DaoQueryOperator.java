/*
 * Static catalogue of the SQL comparison operators that conditions can use, kept as plain strings.
 * Each lookup normalizes its input by trimming and upper-casing it, with null treated as empty, so
 * " like " is handled as LIKE. From an operator it derives the number of values it needs, whether
 * it takes a list, an Italian label for display, and whether it is known at all.
 */
package it.dao.query;

/**
 * Operatori di confronto utilizzabili nelle condizioni, con la descrizione in italiano
 * e il numero di valori richiesti.
 */
public class DaoQueryOperator {
    public static final String EQ = "=";
    public static final String NE = "<>";
    public static final String GT = ">";
    public static final String GE = ">=";
    public static final String LT = "<";
    public static final String LE = "<=";
    public static final String LIKE = "LIKE";
    public static final String NOT_LIKE = "NOT LIKE";
    public static final String IN = "IN";
    public static final String NOT_IN = "NOT IN";
    public static final String BETWEEN = "BETWEEN";
    public static final String IS_NULL = "IS NULL";
    public static final String IS_NOT_NULL = "IS NOT NULL";

    /**
     * The class only has static members and cannot be instantiated.
     */
    private DaoQueryOperator() {
    }

    /**
     * isValid accepts only the strings in this array.
     */
    public static final String[] OPERATORI = new String[] {
            EQ, NE, GT, GE, LT, LE, LIKE, NOT_LIKE, IN, NOT_IN, BETWEEN, IS_NULL, IS_NOT_NULL
    };

    /** Numero di valori richiesti dall'operatore: 0 (IS NULL), 1 (default), 2 (BETWEEN). */
    public static int getValueCount(String operator) {
        // Example: " between " normalizes to "BETWEEN" and gives 2; unknown operators, empty ones
        // included, fall through to 1.
        String op = (operator == null) ? "" : operator.trim().toUpperCase();
        if (op.equals(IS_NULL) || op.equals(IS_NOT_NULL)) return 0;
        if (op.equals(BETWEEN)) return 2;
        return 1;
    }

    /** True per gli operatori a lista (IN / NOT IN). */
    public static boolean isList(String operator) {
        String op = (operator == null) ? "" : operator.trim().toUpperCase();
        // Only IN and NOT IN take a list; BETWEEN takes two separate values instead.
        return op.equals(IN) || op.equals(NOT_IN);
    }

    /** Descrizione in italiano dell'operatore. */
    public static String getDescription(String operator) {
        String op = (operator == null) ? "" : operator.trim().toUpperCase();
        if (op.equals(EQ)) return "uguale a";
        if (op.equals(NE)) return "diverso da";
        if (op.equals(GT)) return "maggiore di";
        if (op.equals(GE)) return "maggiore o uguale a";
        if (op.equals(LT)) return "minore di";
        if (op.equals(LE)) return "minore o uguale a";
        if (op.equals(LIKE)) return "contiene";
        if (op.equals(NOT_LIKE)) return "non contiene";
        if (op.equals(IN)) return "compreso fra i valori";
        if (op.equals(NOT_IN)) return "non compreso fra i valori";
        if (op.equals(BETWEEN)) return "da ... a ...";
        if (op.equals(IS_NULL)) return "non valorizzato";
        if (op.equals(IS_NOT_NULL)) return "valorizzato";
        // An unknown operator is returned in its normalized form, so null gives an empty string.
        return op;
    }

    /** Verifica che l'operatore sia fra quelli noti. */
    public static boolean isValid(String operator) {
        // Null or blank input normalizes to an empty string, which is not in the array, so it is
        // reported as not valid.
        String op = (operator == null) ? "" : operator.trim().toUpperCase();
        for (String cur : OPERATORI) {
            if (cur.equals(op)) return true;
        }
        return false;
    }
}
