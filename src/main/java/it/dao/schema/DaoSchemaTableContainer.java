/*
 * Registry of table definitions keyed by name, plus the joins between them. addTable stamps each
 * table with a check field before storing it. addJoin records each join in a global list, in two
 * lookups (by joined table and by owning table), and in a case-insensitive set of TABLE.FIELD keys
 * that isJoinField queries. Lookups return null where nothing was registered.
 */
package it.dao.schema;

import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DaoSchemaTableContainer
{
  /**
   * Keys are the exact table names, so getTable is case-sensitive; Hashtable rejects a null name.
   */
  private java.util.Hashtable<String, DaoSchemaTable> p_tables;
  /**
   * The join list and join-field set are created on the first addJoin and stay null until then.
   */
  private java.util.Vector<DaoSchemaJoin> p_joinVector = null;
  private java.util.HashMap<String, String> p_joinFieldMap = null;

  private java.util.HashMap<String, Vector<DaoSchemaJoin>> p_referencedBy;
  private java.util.HashMap<String, Vector<DaoSchemaJoin>> p_reference;

  public DaoSchemaTableContainer()
  {
    p_tables = new Hashtable<String, DaoSchemaTable>();
    p_referencedBy = new HashMap<String, Vector<DaoSchemaJoin>>();
    p_reference = new HashMap<String, Vector<DaoSchemaJoin>>();
  }

  public void addTable(DaoSchemaTable table)
  {
    // ogni tabella ha un campo di check del record
    String chkName = "CHK_" + table.getTableName();
    // The table name must be set before adding. Adding the same object twice appends a second
    // check field, and a table with an existing name replaces the earlier entry.
    table.addField(new DaoSchemaField(chkName, "CHK Record", Types.VARCHAR, 10));

    p_tables.put(table.getTableName(), table);
  }

  public DaoSchemaTable getTable(String key)
  {
    return p_tables.get(key);
  }

  public String[] getTableNameArray()
  {
    String[] result = (String[])p_tables.keySet().toArray(new String[0]);
    // Returns a sorted copy, so callers can change it without affecting the registry.
    Arrays.sort(result);
    return result;
  }

  public Vector<DaoSchemaJoin> getReferencedBy(String table)
  {
    // Returns null when no join points at the table.
    return p_referencedBy.get(table);
  }

  public Vector<DaoSchemaJoin> getReference(String table)
  {
    return p_reference.get(table);
  }

  public void addJoin(DaoSchemaJoin join)
  {
    if(p_joinVector == null)
      p_joinVector = new Vector<DaoSchemaJoin>();
    p_joinVector.add(join);

    Vector<DaoSchemaJoin> refBy = p_referencedBy.get(join.getJoinedTable());
    if(refBy == null)
      refBy = new Vector<DaoSchemaJoin>();
    refBy.add(join);
    p_referencedBy.put(join.getJoinedTable(), refBy);

    Vector<DaoSchemaJoin> ref = p_reference.get(join.getTable());
    if(ref == null)
      ref = new Vector<DaoSchemaJoin>();
    ref.add(join);
    p_reference.put(join.getTable(), ref);

    if(p_joinFieldMap == null)
      p_joinFieldMap = new HashMap<String, String>();
    String[] flds;
    Iterator it1 = join.getJoinFields().iterator();
    while(it1.hasNext())
    {
      flds = (String[])it1.next();
      // Only the first entry of each join field pair is recorded, qualified by the owning table
      // and upper-cased. The map is used as a set: for table Orders with a pair whose first entry
      // is custId, the key ORDERS.CUSTID is stored.
      p_joinFieldMap.put(join.getTable().toUpperCase() + "." + flds[0].toUpperCase(), "");
    }
  }

  public Vector getAllJoin()
  {
    // Returns null, not an empty vector, when no join has been added.
    if(p_joinVector!=null)
      return p_joinVector;
    return null;
  }

  public boolean isJoinField(String table, String field)
  {
    // Both parts are upper-cased to match the addJoin keys; the result is false before any join
    // exists.
    return p_joinFieldMap != null && p_joinFieldMap.containsKey(table.toUpperCase() + "." + field.toUpperCase());
  }

}
