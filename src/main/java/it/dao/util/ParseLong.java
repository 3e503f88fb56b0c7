/*
 * Cell processor for a CSV column that turns the markers NULL and NUL into null and then
 * substitutes the schema field's default value when one exists. Any other cell value is returned
 * unchanged.
 */
package it.dao.util;

import it.dao.schema.DaoSchemaField;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.util.CsvContext;

class ParseLong extends CellProcessorAdaptor {

    /**
     * Schema field that supplies the default value; execute dereferences it, so it must be
     * non-null.
     */
    private DaoSchemaField p_schField = null;

    public ParseLong(DaoSchemaField schField) {
        super();
        this.p_schField = schField;
    }

    public ParseLong(DaoSchemaField schField, CellProcessor next) {
        // this constructor allows other processors to be chained after this one
        super(next);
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
