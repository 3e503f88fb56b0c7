package it.dao.util;

import it.dao.schema.DaoSchemaField;

/**
 * Processore Super CSV per le colonne DECIMAL/NUMERIC in importazione: come ParseLong,
 * i valori NULL/NUL diventano null e al valore nullo si sostituisce il default del campo.
 */
class ParseBigDecimal extends ParseLong {

    public ParseBigDecimal(DaoSchemaField schField) {
        super(schField);
    }
}
