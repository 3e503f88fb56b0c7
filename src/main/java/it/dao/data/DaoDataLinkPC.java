/*
 * Persists and reads the rows of a child table for one DaoLinkPC, using the filter values, setup
 * filter and master connection held by DaoDataChildRoot. recSave replaces the filtered rows: it
 * calls recDelete, then inserts a single row built from the link's data plus the key values and
 * setup filter. recLoad and recDelete bind parameters in whereFilter's order, setup filter first,
 * then key values.
 */
package it.dao.data;

import it.dao.beans.DaoLinkPC;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoString;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * to work on DaoLinkPC<br>
 * <br>REQUIRED<br>
 * class property<br>
 * p_daoLinkPC<br>
 */
public class DaoDataLinkPC extends DaoDataChildRoot {

  /**
   * Must be set before recSave, which reads its data.
   */
  private DaoLinkPC p_daoLinkPC = null; // Link PC to work


  // methods
  public void setDaoLinkPC(DaoLinkPC daolinkpc) {
    p_daoLinkPC = daolinkpc;
  }
  public DaoLinkPC getDaoLinkPC() {
    return p_daoLinkPC;
  }


  public boolean recSave() {
    boolean result = true;
    boolean setupfilterfield = (getSetupFilterField().length() != 0);

    Hashtable<String,Object> data = p_daoLinkPC.getData();

    // Empty data returns true without deleting anything; if the delete fails, the insert is
    // skipped and false is returned.
    if (!data.isEmpty() && (result = recDelete())) {//check data

      String sql = "";
      String colname = "";
      Iterator it1 = null;

      Object colvalue = null;
      int ncol = 0;
      int tipodato = -1;
      DaoSchemaTable schema = getSchemaTable();
      int idx = 0;
      // add the key fields
      it1 = p_keyValue.iterator();
      while (it1.hasNext()) {
        KeyValue kv = (KeyValue) it1.next();
        // Key and setup filter values overwrite same-named entries from the link data, so the
        // inserted row matches the filter used for the delete.
        data.put(kv.fieldName,kv.fieldValue);
      }
      if (setupfilterfield) {
        data.put(getSetupFilterField(), getSetupFilter());
      }

      ncol = data.size();
      it1 = data.keySet().iterator();

      sql = "INSERT INTO " + p_table + " (";

      while (it1.hasNext()) {
        colname = (String) it1.next();
        sql = sql + colname + ",";
      }
      sql = sql.substring(0, sql.length() - 1) + ") VALUES (";
      sql = sql + DaoString.string(ncol, "?,");
      sql = sql.substring(0, sql.length() - 1) + ")";

      DaoQuery dq = new DaoQuery(p_master.getConnection(), sql);

      // Iterates the same unchanged Hashtable as the column list, so each 1-based parameter index
      // lines up with its column name.
      it1 = data.keySet().iterator();

      while (it1.hasNext()) {
        colname = (String) it1.next();
        colvalue = data.get(colname);
        // Schema fields are looked up by the upper-cased column name.
        tipodato = schema.getField(colname.toUpperCase()).getFieldType();
        idx++;
        dq.addParameter(idx, colvalue, tipodato);
        //verifica che il campo sia un campo di join e,
        //se il campo è vuoto (stringa a lunghezza zero, zero comunque sia dichiarato)
        //imposta il parametro = null
        if (colvalue != null) {
              // A join column holding an empty value, e.g. INTEGER 0 or an empty VARCHAR, is
              // rebound as SQL NULL at the same index.
              if(getSchemaTableContainer().isJoinField(p_table,colname)){
                  if(isEmptyValue(colvalue,tipodato)) {
                dq.addNullParameter(idx, tipodato);
              }
            }
        }
      }

      result = dq.executeUpdate();
    }
    return result;
  }


  public boolean recLoad() {
    boolean result = false;

    if(p_resultSet!=null){
      // Any earlier result set is closed first, ignoring close errors; the new one stays open in
      // p_resultSet for the caller.
      try{p_resultSet.close();}catch(SQLException e){}
    }

    String sql_child = "SELECT * FROM " + p_table + whereFilter();

    DaoQuery dq = new DaoQuery(p_master.getConnection(), sql_child);
    int idx = 0;
    if (getSetupFilterField().length() != 0) {
      idx++;
      dq.addParameter(idx, getSetupFilter());
    }

    Iterator it1 = p_keyValue.iterator();
    while (it1.hasNext()) {
      KeyValue kv = (KeyValue) it1.next();
      idx++;
      dq.addParameter(idx, kv.fieldValue, kv.fieldType);
    }

    p_resultSet = dq.executeQuery();
    if (p_resultSet != null) {
      result = true;
    } else {
      result = false;
    }
    p_query = sql_child;

    return result;
  }

  public boolean recDelete() {
    String sql = "DELETE FROM " + p_table + whereFilter();
    DaoQuery dq = new DaoQuery(p_master.getConnection(), sql);

    int idx = 0;
    if (getSetupFilterField().length() != 0) {
      idx++;
      dq.addParameter(idx, getSetupFilter());
    }
    Iterator it1 = p_keyValue.iterator();
    while (it1.hasNext()) {
      KeyValue kv = (KeyValue) it1.next();
      idx++;
      dq.addParameter(idx, kv.fieldValue, kv.fieldType);
    }

    boolean result = dq.executeUpdate();
    dq.close();
    return result;
  }


}
