package it.dao.util;

import it.dao.schema.DaoSchemaField;

/**
 * Processore Super CSV per le colonne INTEGER in importazione: come ParseLong,
 * i valori NULL/NUL diventano null e al valore nullo si sostituisce il default del campo.
 */
class ParseInt extends ParseLong {

    public ParseInt(DaoSchemaField schField) {
        super(schField);
    }
}
