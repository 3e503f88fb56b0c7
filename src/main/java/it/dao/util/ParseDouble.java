package it.dao.util;

import it.dao.schema.DaoSchemaField;

/**
 * Processore Super CSV per le colonne DOUBLE in importazione: come ParseLong,
 * i valori NULL/NUL diventano null e al valore nullo si sostituisce il default del campo.
 */
class ParseDouble extends ParseLong {

    public ParseDouble(DaoSchemaField schField) {
        super(schField);
    }
}
