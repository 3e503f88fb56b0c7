/*
 * Super CSV cell processor that turns the exact cell texts "NULL" and "NUL" into null, then
 * returns whatever DaoString.getNotNullString yields for the value.
 */
package it.dao.util;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.util.CsvContext;

class ParseVarcharKey extends CellProcessorAdaptor {


    public ParseVarcharKey() {
        super();
    }

    public ParseVarcharKey(CellProcessor next) {
        // this constructor allows other processors to be chained after this one
        super(next);
    }

    @Override
    public Object execute(Object value, CsvContext context) {

        if (value != null) {
            // The match is case-sensitive, so "null" or "Nul" pass on unchanged.
            if (value.equals("NULL") || value.equals("NUL"))
                value = null;
        }

        return DaoString.getNotNullString(value);
    }
}
