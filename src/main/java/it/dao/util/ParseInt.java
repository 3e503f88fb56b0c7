package it.dao.util;

import it.dao.schema.DaoSchemaField;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.util.CsvContext;

/**
 * Processore Super CSV per le colonne INTEGER in importazione: i valori NULL/NUL
 * diventano null e al valore nullo si sostituisce il default del campo.
 */
class ParseInt extends CellProcessorAdaptor {

    private DaoSchemaField p_schField = null;

    public ParseInt(DaoSchemaField schField) {
        super();
        this.p_schField = schField;
    }

    @Override
    public Object execute(Object value, CsvContext context) {

        if (value != null) {
            if (value.equals("NULL") || value.equals("NUL"))
                value = null;
        }

        if (value == null && p_schField.getDefaultValue() != null) {
            value = p_schField.getDefaultValue();
        }

        return value;
    }
}
