/*
 * Base state and helpers for a child table tied to a master DaoData: table name, primary key
 * names, master-to-child link fields, filter key values and an optional setup filter column with
 * its value. Schema metadata is fetched lazily through the master's connection, so
 * setDaoDataMaster must run before getSchemaTableContainer, getSchemaTable or rowArrayTransform.
 * whereFilter turns the setup filter and key values into a parameterised WHERE clause. Callers
 * must bind the parameters in that same order: setup filter first, then key values as added.
 */
package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public abstract class DaoDataChildRoot {

	// properties
  protected String          p_table            = "";  // required , db table name
  protected String          p_query            = "";
  protected ResultSet       p_resultSet        = null;

  /**
   * Cached on first lookup; changing p_table afterwards does not reload it, because getSchemaTable
   * only looks up while this is null.
   */
  private DaoSchemaTable           p_schemaTable      = null; //loaded on first access

  protected DaoData         p_master           = null; // set by owner
  protected String[]        p_primaryKey;
  protected Hashtable<String,String>  p_linkField = null;
  protected Vector<KeyValue>     p_keyValue   = null;
  protected DaoSchemaTableContainer p_schemaContainer = null; //loaded on first access
  private String            p_setupFilter      = "" ; //optional
  private String            p_setupFilterField = ""; //optional


  public void setTable(String tabella){
    p_table = tabella;
  }

  public String getTable(){
    return p_table;
  }

  public String getSetupFilter(){
    return p_setupFilter;
  }
  public void setSetupFilter(String setupfilter){
    p_setupFilter = setupfilter;
  }
  public String getSetupFilterField(){
    return p_setupFilterField;
  }
  public void setSetupFilterField(String setupfilterfield){
    p_setupFilterField = setupfilterfield;
  }
  public String getQuery(){
    return p_query;
  }

  public ResultSet getResultSet() {
    return p_resultSet;
  }

  public DaoSchemaTableContainer getSchemaTableContainer(){
    if (p_schemaContainer== null) {
      // Needs p_master to be set; the container is taken from DaoSingletonObjectProvider for the
      // master's connection and kept for later calls.
      DaoApplicationSchemaContainer aplSch=DaoSingletonObjectProvider.getApplicationSchemaContainer(p_master.getConnection());
      p_schemaContainer = aplSch.getSchemaContainer();
    }
    return p_schemaContainer;
  }

  public DaoSchemaTable getSchemaTable(){
    if (p_schemaTable == null) {
      p_schemaTable =  getSchemaTableContainer().getTable(p_table);

    }
    return p_schemaTable;
  }

   /**
   * set master data
   * @param master DaoData
   */
  public void setDaoDataMaster(DaoData master) {
    p_master = master;
  }

 /**
   * primary key of table
   * @param stringArray String[]
   */
  public void setPrimaryKeyFld(String[] stringArray) {
    p_primaryKey = stringArray;
  }

  public String[] getPrimaryKeyFld() {
    return p_primaryKey;
  }

  public int getNumPrimaryKeyFld(){
    if (p_primaryKey != null) {
      return p_primaryKey.length;
    } else {
      return 0;
    }
  }

  public String getPrimaryKeyFld(int keyNum){
    // An index past the last key gives null, e.g. with keys {A,B} keyNum 2 returns null; a
    // negative index or an unset key array throws.
    String result = "";
    if (keyNum <= p_primaryKey.length - 1) {
      result = p_primaryKey[keyNum];
    } else {
      result = null;
    }
    return result;
  }

  /**
   * add field to link data
   * @param masterField String
   * @param childField String
   */
  public void addLinkField(String masterField, String childField){
    // The map is created on first use. A second call with the same masterField replaces its child
    // field, and Hashtable rejects null for either argument.
    if (p_linkField == null) {
      p_linkField = new Hashtable<String,String>(1);
    }
    p_linkField.put(masterField, childField);
  }


  public Hashtable getLinkFieldTable(){
    return p_linkField;
  }


  public void clearKeyValue() {
    // Empties the filter but keeps the vector, so later addKeyValue calls reuse it.
    if (p_keyValue != null) {
      p_keyValue.clear();
    }
  }


   /**
   * add field to filter data
   * @param fieldname String
   * @param value Object
   * @param type int
   */
  public void addKeyValue(String fieldname,Object value, int type) {
    // Key values keep insertion order, which is also the order of their placeholders in
    // whereFilter.
    if (p_keyValue == null) {
      p_keyValue=new Vector<KeyValue>();
    }
    KeyValue kv = new KeyValue();
    kv.fieldName  = fieldname;
    kv.fieldValue = value;
    kv.fieldType  = type;
    p_keyValue.add(kv);
  }

  public String whereFilter(){
    StringBuilder filtro= new StringBuilder();
    // p_keyValue must already exist, created by addKeyValue, because its size is read
    // unconditionally. A non-empty setup filter field alone also yields a WHERE.
    if ((p_keyValue.size() + p_setupFilterField.length()) > 0) {
    filtro.append( " WHERE ");
    if (p_setupFilterField.length() != 0 ) {
      filtro.append(p_setupFilterField).append("=? AND ");
    }
    for (KeyValue kv:p_keyValue) {
      filtro.append(kv.fieldName).append("=? AND ");
    }
    // Cuts the last " AND" but leaves one trailing space, e.g. setup field CN_FILTER plus key ID
    // gives " WHERE CN_FILTER=? AND ID=? ". With no filters the result is empty.
    filtro.delete(filtro.length() - 5, filtro.length() - 1);//toglie l'ultimo AND
    }

    return filtro.toString();
  }



  public Object[] rowArrayTransform(Hashtable ht) {
    Object result[] = null;
    // Builds a row ordered by schema field index, taking each value from ht by exact field name.
    // Missing values get defaults: empty string for CHAR, VARCHAR, LONGVARCHAR and CLOB, false for
    // BIT, 0 for INTEGER, 0L for BIGINT and 0.0 for DOUBLE. Every other type, such as DATE or
    // DECIMAL, stays null.
    DaoSchemaTable schema = getSchemaTable();
    int ncol = schema.getFieldCount();
    result = new Object[ncol];
    for (int z = 0; z < ncol; z++) {
      DaoSchemaField fld = (DaoSchemaField) schema.getField(z);
      Object value = ht.get(fld.getFieldName());
      if (value == null) {
        int tipo = fld.getFieldType();
        switch (tipo) {
          case  Types.TIME:
            value = null;
            break;
          case  Types.DATE:
            value = null;
            break;
          case Types.CLOB:
            value = "";
            break;
          case Types.BIT:
            value = new Boolean(false);
            break;
          case Types.TINYINT:
            break;
          case Types.SMALLINT:
            break;
          case Types.INTEGER:
            value = new Integer(0);
            break;
          case Types.BIGINT:
            value = new Long(0L);
            break;
          case Types.FLOAT:
            break;
          case Types.REAL:
            break;
          case Types.DOUBLE:
            value = new Double(0);
            break;
          case Types.NUMERIC:
            break;
          case Types.DECIMAL:
            break;
          case Types.CHAR:
            value = "";
            break;
          case Types.VARCHAR:
            value = "";
            break;
          case Types.LONGVARCHAR:
            value = "";
            break;
        }
      }
      result[z] = value;
    }
    return result;
  }

  public Vector getKeyValue() {
     return p_keyValue;
   }



  public boolean isEmptyValue(Object fldValue,int tipoDato) {
    // True only for a zero INTEGER, BIGINT, DOUBLE, NUMERIC or DECIMAL and for an empty CHAR or
    // VARCHAR; all other types return false. fldValue must be the Java class matching the type, or
    // the cast throws.
    boolean result = false;
    switch (tipoDato) {
      case Types.TIME:
        break;
      case Types.TIMESTAMP:
        break;
      case Types.NULL:
        break;
      case Types.BIT:
        break;
      case Types.TINYINT:
        break;
      case Types.SMALLINT:
        break;
      case Types.INTEGER:
        if ( ( (Integer) fldValue).equals(new Integer(0))) {
          result = true;
        }
        break;
      case Types.BIGINT:
        if ( ( (Long) fldValue).equals(new Long(0L))) {
          result = true;
        }
        break;
      case Types.FLOAT:
        break;
      case Types.REAL:
        break;
      case Types.DOUBLE:
        if ( ( (Double) fldValue).equals(new Double(0.0))) {
          result = true;
        }
        break;
      case Types.NUMERIC:
        // compareTo ignores scale, so 0.00 counts as empty here.
        if ( ( (BigDecimal) fldValue).compareTo(BigDecimal.ZERO) == 0) {
          result = true;
        }
        break;
      case Types.DECIMAL:
        if ( ( (BigDecimal) fldValue).compareTo(BigDecimal.ZERO) == 0) {
          result = true;
        }
        break;
      case Types.CHAR:
        if ( ( (String) fldValue).length() == 0) {
          result = true;
        }
        break;
      case Types.VARCHAR:
        if ( ( (String) fldValue).length() == 0) {
          result = true;
        }
        break;
      case Types.DATE:
        break;
      case Types.LONGVARCHAR:
        break;
    }
    return result;
  }




}
