package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoListDb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DaoDataLinkPCChild {

  private String           p_table             = ""; //required,table name
  private  Connection      p_connection        = null; //required,db connection used by query
  private String           p_setupFilter       = ""; //value of the setup filter field
  private String           p_setupFilterField  = ""; //name of the setup filter field
  private DaoList          p_data              = null;
  private Vector<KeyValue> p_keyValue          = new Vector<KeyValue>(); // add field value for data filter


  /**
   * table name
   * @param tabella String
   */
  public void setTable(String tabella){
    p_table = tabella;
  }
  /**
   * table name
   * @return String
   */
  public String getTable(){
    return p_table;
  }
  /**
   * connection
   * @param connection Connection
   */
  public void setConnection(Connection connection) {
    p_connection = connection;
  }
  /**
   * connection
   * @return Connection
   */
  public Connection getConnection() {
    return p_connection;
  }

  /**
   * value for filter
   * @return String
   */
  public String getSetupFilter() {
    return p_setupFilter;
  }
  /**
   * value for filter
   * @param setupfilter String
   */
  public void setSetupFilter(String setupfilter) {
    p_setupFilter = setupfilter;
  }
  /**
   *
   * @return String
   */
  public String getSetupFilterField() {
    return p_setupFilterField;
  }
  /**
   *
   * @param setupfilterfield String
   */
  public void setSetupFilterField(String setupfilterfield) {
    p_setupFilterField = setupfilterfield;
  }

  /**
   * clear filter
   */
  public void clearKeyValue() {
    p_keyValue.clear();
  }
  /**
   * add field to filter
   * @param fieldname String
   * @param value Object
   * @param type int
   */
  public void addKeyValue(String fieldname,Object value, int type) {
    KeyValue kv = new KeyValue();
    kv.fieldName  = fieldname;
    kv.fieldValue = value;
    kv.fieldType  = type;
    p_keyValue.add(kv);
  }
  /**
   * returns WHERE clause for query
   * @return String
   */
  public String whereFilter(){
    StringBuilder filtro= new StringBuilder();
    if ((p_keyValue.size() + p_setupFilterField.length()) > 0) {
      filtro.append( " WHERE ");
      if (p_setupFilterField.length() != 0 ) {
        filtro.append(p_setupFilterField).append("=? AND ");
      }
      for (KeyValue kv:p_keyValue) {
        filtro.append(kv.fieldName).append("=? AND ");
      }
      filtro.setLength(filtro.length() - 5); // removes the trailing " AND "
    }
    return filtro.toString();
  }
  /**
   * read a data row
   * @param key Hashtable
   * @return Hashtable
   */
  public Hashtable rowLoad( Hashtable<String,Object> key ) {
    Hashtable result = null;
    int row = p_data.findRow( key );
    if ( row >= 0 ) {
      result = p_data.rowLoad( row );
    }
    return result;
  }
  /**
   * save a data row
   * @param key Hashtable
   * @param data Hashtable
   * @return boolean
   */
  public boolean rowSave( Hashtable key, Hashtable data ) {
    boolean result = false;
    int row = p_data.findRow( key );
    if ( row >= 0 ) {
      result = p_data.rowSave( row, data );
    }
    return result;
  }
  /**
   * add a data row to loaded data
   * @param key Hashtable
   * @return Hashtable
   */
  public Hashtable rowAdd(Hashtable key){
    int nCol = p_data.getColumnName().length;
    Object[] emptyRow = new Object[nCol];
    for(int z=0;z<nCol;z++){
      emptyRow[z] = "";
    }
    Iterator it1 = key.keySet().iterator();
    while (it1.hasNext()) {
      String colKey = (String) it1.next();
      emptyRow[p_data.getColumnIndex(colKey)]=key.get(colKey);
    }
    it1 = p_keyValue.iterator();
    while (it1.hasNext()) {
      KeyValue kv = (KeyValue) it1.next();
      emptyRow[p_data.getColumnIndex(kv.fieldName)]=kv.fieldValue;
    }
    if (p_setupFilterField.length() != 0) {
      emptyRow[p_data.getColumnIndex(p_setupFilterField)]=p_setupFilter;
    }
    if(p_data.add(emptyRow)){
      return p_data.rowLoad(p_data.size() - 1);
    }else{
      return null;
    }
  }
  /**
   * delete a data row
   * @param key Hashtable
   * @return boolean
   */
  public boolean rowDelete( Hashtable key ) {
    boolean result = false;
    int row = p_data.findRow( key );
    if ( row >= 0 ) {
      result = (p_data.remove(row)!=null);
    }
    return result;
  }

  public boolean recLoad() {
    String sql = "SELECT * FROM " + p_table + whereFilter();

    DaoQuery dq = new DaoQuery(p_connection, sql);

    int idx = 0;
    if (p_setupFilterField.length() != 0) {
      idx++;
      dq.addParameter(idx, p_setupFilter);
    }

    Iterator it1 = p_keyValue.iterator();
    while (it1.hasNext()) {
      KeyValue kv = (KeyValue) it1.next();
      idx++;
      dq.addParameter(idx, kv.fieldValue, kv.fieldType);
    }

    ResultSet resultSet = dq.executeQuery();
    boolean result;
    if (resultSet != null) {
      result = true;
      p_data = new DaoListDb(resultSet);
    } else {
      result = false;
      p_data = new DaoList();
    }
    dq.close();
    return result;
  }

  public boolean recDelete() {
    if ( p_data.size() > 0 ) {
      DaoListDb lista = (DaoListDb) p_data;
      return lista.deleteData( p_connection, p_table, p_keyValue );
    }
    return true;
  }

  public boolean recSave() {
    if ( p_data.size() > 0 ) {
      DaoListDb lista = (DaoListDb) p_data;
      return lista.saveData( p_connection, p_table, p_keyValue );
    }
    return true;
  }

  public void recClear() {
    p_data = new DaoList();
  }


}
