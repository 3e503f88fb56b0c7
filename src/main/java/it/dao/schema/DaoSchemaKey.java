/*
 * Named, ordered list of schema fields shared by primary keys and unique constraints. Fields keep
 * their insertion order and are read back by position.
 */
package it.dao.schema;

import java.util.Vector;

public abstract class DaoSchemaKey
{
  private String p_name;
  private java.util.Vector<DaoSchemaField> p_fields;

  public DaoSchemaKey()
  {
    p_fields = new Vector<DaoSchemaField>();
  }

  public DaoSchemaKey(String name)
  {
    this();
    p_name = name;
  }

  public boolean addField(DaoSchemaField field)
  {
    // A null field is refused and reported as false rather than stored.
    if(field != null)
      return p_fields.add(field);
    return false;
  }

  public String getName()
  {
    return p_name;
  }

  public void setName(String name)
  {
    p_name = name;
  }

  public DaoSchemaField getField(int index)
  {
    return (DaoSchemaField)p_fields.get(index);
  }

  public int getFieldCount()
  {
    return p_fields.size();
  }
}
