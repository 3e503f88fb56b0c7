/*
 * Builds a text SQL script from a live JDBC connection's metadata. For each table or other object
 * that matches the catalog, schema and name pattern, it can write a CREATE TABLE with column
 * definitions and primary key constraints, INSERT rows, and CREATE INDEX statements. The setters
 * switch each part on or off, so they must be called before dumpDB. dumpDB first collects the
 * matching names, then works through them one at a time, adding text to one shared buffer;
 * dumpTable adds the INSERT rows to that same buffer.
 */
package it.dao.util;

import it.dao.data.DaoQuery;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Hex;

public class DaoDumpDb {

  /**
   * When true, nullable columns get an explicit NULL after their type; when false they get
   * nothing. NOT NULL is written either way.
   */
  private boolean p_describeNull = false;
  /**
   * Text added after each CREATE TABLE, INSERT and CREATE INDEX statement, for example ";" to end
   * each one.
   */
  private String p_rowEndChar = "";
  private boolean p_showDescription = false;
  private boolean p_createTable = true;
  private boolean p_insertInto = true;
  private boolean p_createIndex = true;

  public DaoDumpDb() {
  }

  public void setDescribeNullValue(boolean value) {
    p_describeNull = value;
  }

  public void setShowDescription(boolean value) {
    p_showDescription = value;
  }

  public void setRowEndChar(String value) {
    p_rowEndChar = value;
  }

  public void setCreateTable(boolean value) {
    p_createTable = value;
  }

  public void setInsertInto(boolean value) {
    p_insertInto = value;
  }

  public void setCreateIndex(boolean value) {
    p_createIndex = value;
  }

  /**
   * Returns the whole script, or null if a metadata error escapes to the outer catch, after
   * showing a dialog. The tables argument is a JDBC name pattern, so "%" matches every name. The
   * output follows the hashtable's key order, not the order the database returned.
   */
  public String dumpDB(Connection dbConn, String columnNameQuote, String catalog, String schema, String tables) {
    try {
      StringBuffer result = new StringBuffer();
      DatabaseMetaData dbMetaData = dbConn.getMetaData();
      ResultSet rsset = dbMetaData.getTables(catalog, schema, tables, null);
      // Maps each table name to its TABLE_TYPE. Only the type "TABLE" gets CREATE and INSERT
      // statements, while views and other types can still get indexes.
      Hashtable<String, String> ht = new Hashtable<String, String>();
      // catalogo e schema della tabella trovata, per non unire tabelle omonime di altri schemi
      HashMap<String, String[]> luogo = new HashMap<String, String[]>();
      while (rsset.next()) {
        ht.put(rsset.getString("TABLE_NAME"), rsset.getString("TABLE_TYPE"));
        luogo.put(rsset.getString("TABLE_NAME"), new String[] {rsset.getString("TABLE_CAT"), rsset.getString("TABLE_SCHEM")});
      }
      rsset.close();
      Iterator tableIterator = ht.keySet().iterator();
      while (tableIterator.hasNext()) {
        String tableName = (String) tableIterator.next();
        String tableType = (String) ht.get(tableName);
        // The arguments are replaced with the found table's own catalog and schema, so the later
        // metadata calls target the exact object and not the original pattern.
        catalog = luogo.get(tableName)[0];
        schema = luogo.get(tableName)[1];
        if ("TABLE".equalsIgnoreCase(tableType) && p_createTable) {
          if (p_showDescription)
            result.append("\n\n-- " + tableName);
          result.append("\nCREATE TABLE " + tableName + " (\n");
          ResultSet tableMetaData = dbMetaData.getColumns(catalog, schema, tableName, "%");
          boolean firstLine = true;
          while (tableMetaData.next()) {
            // A comma is written before every column except the first, so the list has no trailing
            // comma before the constraints or the closing parenthesis.
            if (firstLine) {
              firstLine = false;
            }
            else {
              result.append(",\n");
            }
            String columnName = tableMetaData.getString("COLUMN_NAME");
            String columnType = tableMetaData.getString("TYPE_NAME");
            int columnSize = tableMetaData.getInt("COLUMN_SIZE");
            String nullable = tableMetaData.getString("IS_NULLABLE");
            String nullString = p_describeNull ? "NULL" : "";
            // Only an explicit "NO" gives NOT NULL. "YES" or an empty (unknown) value falls back
            // to the setting chosen above.
            if ("NO".equalsIgnoreCase(nullable)) {
              nullString = "NOT NULL";
            }
            int dataType = tableMetaData.getInt("DATA_TYPE");
            // Character types get their length, for example a VARCHAR of size 40 that is not
            // nullable, with a double-quote as the quote, gives     "name" VARCHAR (40) NOT NULL.
            // DECIMAL/NUMERIC add the scale, so size 10 with 2 digits gives (10, 2). Every other
            // type is written with no size.
            switch (dataType) {
              case Types.CHAR:
              case Types.VARCHAR:
              case Types.LONGVARCHAR:
              case Types.CLOB:
                result.append("    " + columnNameQuote + columnName + columnNameQuote + " " + columnType + " (" + columnSize + ") " + nullString);
                break;
              case Types.DECIMAL:
              case Types.NUMERIC:
                result.append("    " + columnNameQuote + columnName + columnNameQuote + " " + columnType + " (" + columnSize + ", " +
                              tableMetaData.getInt("DECIMAL_DIGITS") + ") " + nullString);
                break;
              default:
                result.append("    " + columnNameQuote + columnName + columnNameQuote + " " + columnType + " " + nullString);
            }
          }
          tableMetaData.close();
          // PRIMARY KEYS
          try {
            ResultSet primaryKeys = dbMetaData.getPrimaryKeys(catalog, schema, tableName);
            String primaryKeyName = null;
            StringBuffer primaryKeyColumns = new StringBuffer();
            while (primaryKeys.next()) {
              String thisKeyName = primaryKeys.getString("PK_NAME");
              // True when the key name changes between rows, with null handled on either side. The
              // columns built so far are then written as one constraint, and a new list starts for
              // the new name.
              if ((thisKeyName != null && primaryKeyName == null) ||
                  (thisKeyName == null && primaryKeyName != null) ||
                  (thisKeyName != null && !thisKeyName.equals(primaryKeyName)) ||
                  (primaryKeyName != null && !primaryKeyName.equals(thisKeyName))) {
                if (primaryKeyColumns.length() > 0) {
                  result.append(",\n    CONSTRAINT ");
                  if (primaryKeyName != null)
                    result.append(primaryKeyName);
                  result.append(" PRIMARY KEY ");
                  result.append("(" + primaryKeyColumns.toString() + ")");
                }
                primaryKeyColumns = new StringBuffer();
                primaryKeyName = thisKeyName;
              }
              if (primaryKeyColumns.length() > 0) {
                primaryKeyColumns.append(", ");
              }
              // Rows with the same key name add to one list. For example pk_a with id and code
              // gives CONSTRAINT pk_a PRIMARY KEY (id, code).
              primaryKeyColumns.append(columnNameQuote + primaryKeys.getString("COLUMN_NAME") + columnNameQuote);
            }
            // Writes the last group, which the loop never writes because no row follows it. When
            // PK_NAME is null the constraint is written without a name.
            if (primaryKeyColumns.length() > 0) {
              result.append(",\n    CONSTRAINT ");
              if (primaryKeyName != null) {
                result.append(primaryKeyName);
              }
              result.append(" PRIMARY KEY ");
              result.append(" (" + primaryKeyColumns.toString() + ")");
            }
          }
          catch (SQLException e) {
            JOptionPane.showMessageDialog(null, DaoSingletonObjectProvider.getLangUtil().getRx("Unable to get primary keys for table") + " " +
                                          tableName + " " + DaoSingletonObjectProvider.getLangUtil().getRx("because") + " " + e.getMessage(),
                                          DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), JOptionPane.ERROR_MESSAGE);
          }
          result.append("\n)" + p_rowEndChar + "\n");
        }
        // INSERT
        if ("TABLE".equalsIgnoreCase(tableType) && p_insertInto) {
          dumpTable(dbConn, result, schema, tableName);
        }
        // CREATE INDEX
        if (p_createIndex) {
          try {
            // With unique=false the driver returns unique and non-unique indexes alike. All of
            // them are written as plain CREATE INDEX.
            ResultSet index = dbMetaData.getIndexInfo(catalog, schema, tableName, false, false);
            String idxName = null;
            String oldIdxName = null;
            StringBuffer idxColumns = new StringBuffer();
            String colName = null;
            // Rows for one index come one after another. A change of INDEX_NAME writes the
            // previous index. The first change writes only a blank line, because there is no
            // previous index yet.
            while (index.next()) {
              idxName = index.getString("INDEX_NAME");
              // Rows with no index name are skipped and add no column.
              if (idxName == null)
                continue;
              index.getShort("TYPE");
              colName = index.getString("COLUMN_NAME");
              if (!idxName.equals(oldIdxName)) {
                if (oldIdxName == null)
                  result.append("\n");
                else {
                  result.append("CREATE INDEX " + oldIdxName + " ON " + tableName + " (");
                  result.append(idxColumns.toString() + ")" + p_rowEndChar + "\n");
                }
                oldIdxName = idxName;
                idxColumns = new StringBuffer();
              }
              if (idxColumns.length() > 0)
                idxColumns.append(", ");
              idxColumns.append(columnNameQuote + colName + columnNameQuote);
            }
            // Writes the last index, which the loop leaves unwritten.
            if (idxColumns.length() > 0) {
              result.append("CREATE INDEX " + oldIdxName + " ON " + tableName + " (");
              result.append(idxColumns.toString() + ")" + p_rowEndChar + "\n");
            }
          }
          catch (SQLException e) {
            JOptionPane.showMessageDialog(null, DaoSingletonObjectProvider.getLangUtil().getRx("Unable to get index for table") + " " + tableName +
                                          " " + DaoSingletonObjectProvider.getLangUtil().getRx("because") + " " + e.getMessage(),
                                          DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                          JOptionPane.ERROR_MESSAGE);
          }
        }
      }
      rsset.close();
      return result.toString();
    }
    catch (SQLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    return null;
  }

  /**
   * Adds one INSERT per row of the table to the shared buffer. The name is qualified with the
   * schema when one is known; the catalog is not used.
   */
  private void dumpTable(Connection dbConn, StringBuffer result, String schema, String tableName) {
    try {
      DaoQuery dq = new DaoQuery(dbConn, "SELECT * FROM " + (schema != null ? schema + "." : "") + tableName);
      ResultSet rs = dq.executeQuery();
      ResultSetMetaData metaData = rs.getMetaData();
      int columnCount = metaData.getColumnCount();
      if (p_showDescription)
        result.append("\n\n-- Data for " + tableName + "\n");
      // Values are listed in result-set order with no column names, so the INSERTs depend on the
      // target table having the same column order.
      while (rs.next()) {
        result.append("INSERT INTO " + tableName + " VALUES (");
        for (int i = 0; i < columnCount; i++) {
          if (i > 0) {
            result.append(", ");
          }
          Object value = rs.getObject(i + 1);
          if (value == null) {
            result.append("NULL");
          }
          else {
            String outputValue = value.toString();
            // Single quotes are doubled before quoting, so O'Brien becomes 'O''Brien'.
            outputValue = DaoString.replace(outputValue, "'", "''");
            int tipo = metaData.getColumnType(i + 1);
            // Text, date, time and CLOB values are quoted. Anything else is written bare, for
            // example numbers.
            switch (tipo) {
              case Types.CHAR:
              case Types.VARCHAR:
              case Types.LONGVARCHAR:
              case Types.DATE:
              case Types.TIME:
              case Types.TIMESTAMP:
              case Types.CLOB:
                result.append("'" + outputValue + "'");
                break;
              default:
                // dati binari come costante esadecimale
                result.append(value instanceof byte[] ? "X'" + Hex.encodeHexString((byte[]) value) + "'" : outputValue);
            }
          }
        }
        result.append(")" + p_rowEndChar + "\n");
      }
      dq.close();
    }
    catch (SQLException e) {
      System.err.println(DaoSingletonObjectProvider.getLangUtil().getRx("Unable to dump table") + " " + tableName + " " +
                         DaoSingletonObjectProvider.getLangUtil().getRx("because") + ": " + e);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Writes the optional header, reads the imported keys for the table name in any catalog or
   * schema, and wraps them in a DaoListDb. Nothing else is added to the buffer.
   */
  private void dumpForeignKeys(Connection dbConn, StringBuffer result, String catalog, String schema, String tableName) {
    try {
      if (p_showDescription)
        result.append("\n\n-- Foreign Keys for " + tableName + "\n");
      ResultSet rs = dbConn.getMetaData().getImportedKeys(null, null, tableName);
      DaoListDb listaChiaviEsterne = new DaoListDb(rs);
      int count = 0;
      rs.close();
    }
    catch (SQLException e) {
      System.err.println(DaoSingletonObjectProvider.getLangUtil().getRx("Unable to dump foreign keys for table") + " " + tableName + " " +
                         DaoSingletonObjectProvider.getLangUtil().getRx("because") + ": " + e);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
