/*
 * Cell processor for a text CSV column that maps the NULL and NUL markers to null and falls back
 * to the schema field's default value. It then converts any remaining value to a string cut to the
 * field's dimension.
 */
package it.dao.util;

import it.dao.schema.DaoSchemaField;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.util.CsvContext;

class ParseVarchar extends CellProcessorAdaptor {

    private DaoSchemaField p_schField = null;

    public ParseVarchar(DaoSchemaField field) {
        super();
        this.p_schField = field;
    }

    public ParseVarchar(DaoSchemaField field, CellProcessor next) {
        // this constructor allows other processors to be chained after this one
        super(next);
        this.p_schField = field;
    }

    @Override
    public Object execute(Object value, CsvContext context) {

        // Only the exact uppercase markers match, so "null" or " NULL" pass through as text.
        if (value != null) {
            if (value.equals("NULL") || value.equals("NUL"))
                value = null;
        }

        if (value == null && p_schField.getDefaultValue() != null) {
            value = p_schField.getDefaultValue();
        }

        // Truncation runs after the default is applied, so a default longer than the dimension is
        // cut too.
        if (value != null) {
            value = DaoString.cutTo(
                    DaoString.getNotNullString(value),
                    p_schField.getDimension());
        }

        return value;
    }
}
