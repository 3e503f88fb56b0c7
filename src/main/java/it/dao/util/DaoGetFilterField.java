/*
 * Looks up, through JDBC metadata, the first column of a table whose name ends in _FILTER; it
 * returns that name, or null when there is none or the lookup fails.
 */
package it.dao.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

public class DaoGetFilterField {

    public static String getField(Connection connection, String table) {
        DatabaseMetaData dbMeta;
        ResultSet tableMetaData;
        String columnName = "";
        boolean found = false;
        try {
            dbMeta = connection.getMetaData();
            // Null catalog and schema do not narrow the search, and the table name acts as a
            // pattern in which _ and % are wildcards.
            tableMetaData = dbMeta.getColumns(null, null, table, "%");

            while (tableMetaData.next()) {
                columnName = tableMetaData.getString("COLUMN_NAME");
                if (columnName.endsWith("_FILTER")) {
                    found = true;
                    break;
                }
            }
            tableMetaData.close();
        } catch (Exception e) {
        }

        if (found == true)
            return columnName;

        return null;
    }
}
