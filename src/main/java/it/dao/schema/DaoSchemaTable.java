/*
 * Describes one table and turns that description into SQL text for its table, key, indexes and
 * unique constraints. Fields are stored twice: a list keeps insertion order for positional access
 * and script generation, and a map keyed by the upper-cased name serves lookup by name. setPK also
 * adds a record-id field and its index, so the table name must be set first. Script building reads
 * the source type from the main frame through the singleton provider unless a non-zero override is
 * passed.
 */
package it.dao.schema;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class DaoSchemaTable
{
  private String p_tableName;
  private String p_tableDescription;
  private LinkedHashMap<String, DaoSchemaField> p_fields;
  private ArrayList<DaoSchemaField> p_fieldsList;
  private DaoSchemaPK p_pk;
  private Vector<DaoSchemaIndex> p_indexes;
  private Vector<DaoSchemaUniqueConstraint> p_uniqueConstraint;
  /**
   * The filter field starts empty, and the flag only becomes true through setFilterField; nothing
   * clears it.
   */
  private String p_filterField = "";
  private boolean p_tableFiltered = false;
  private boolean p_tempTable = false;

  /**
   * Next position given to addField; it grows by one for each accepted field and never decreases.
   */
  private int p_indexField = 0;

  public DaoSchemaTable()
  {
    p_tableName = "";
    p_tableDescription = "";
    p_fields = new java.util.LinkedHashMap<String, DaoSchemaField>();
    p_fieldsList = new ArrayList<>();
    p_indexes = new Vector<DaoSchemaIndex>();
    p_uniqueConstraint = new Vector<DaoSchemaUniqueConstraint>();
  }

  public DaoSchemaTable(String tablename, String description)
  {
    this();
    p_tableName = tablename;
    p_tableDescription = description;
  }

  public String getTableName()
  {
    return p_tableName;
  }

  public void setTableName(String tableName)
  {
    p_tableName = tableName;
  }

  public String getTableDescription()
  {
    return p_tableDescription;
  }

  public void setTableDescription(String tableDescription)
  {
    p_tableDescription = tableDescription;
  }

  public boolean addField(DaoSchemaField field)
  {
    if(field != null)
    {
      // l'indice di ogni campo ne conserva l'ordine di inserimento
      field.setFieldIndex(p_indexField++);
      // The key is upper-cased so name lookup ignores case; a later field with the same
      // upper-cased name replaces the earlier one in the map, while both stay in the list.
      p_fields.put(field.getFieldName().toUpperCase(), field);
      p_fieldsList.add(field);
      return true;
    }
    return false;
  }

  public DaoSchemaField getField(int index)
  {
    return (DaoSchemaField)p_fieldsList.get(index);
  }

  public DaoSchemaField getField(String fieldname)
  {
    // The name is upper-cased to match the keys written by addField; a null name throws
    // NullPointerException.
    return (DaoSchemaField)p_fields.get(fieldname.toUpperCase());
  }

  public int getFieldCount()
  {
    return p_fields.size();
  }

  public void setPK(DaoSchemaPK primaryKey)
  {
    p_pk = primaryKey;

    // aggiunge il campo id del record e il relativo indice
    String idName = "ID_" + p_tableName;
    // The name is built from the table name at call time, so setTableName must come first, and
    // each call adds another id field and index. For example, table ORDERS gets a VARCHAR field
    // ID_ORDERS of size 120 and a non-unique index IDX_ID_ORDERS.
    addField(new DaoSchemaField(idName, "ID Record", Types.VARCHAR, 120));

    DaoSchemaIndex i = new DaoSchemaIndex("IDX_ID_" + p_tableName, false);
    // The index gets its own field object with an empty description instead of the one added to
    // the table.
    i.addField(new DaoSchemaField(idName, "", Types.VARCHAR, 120));
    addIndex(i);
  }

  public DaoSchemaPK getPK()
  {
    return p_pk;
  }

  public boolean addIndex(DaoSchemaIndex index)
  {
    if(index != null)
      return p_indexes.add(index);
    return false;
  }

  public DaoSchemaIndex getIndex(int index)
  {
    return (DaoSchemaIndex)p_indexes.get(index);
  }

  public int getIndexCount()
  {
    return p_indexes.size();
  }

  public boolean addUniqueConstraint(DaoSchemaUniqueConstraint constraint)
  {
    if(constraint != null)
      return p_uniqueConstraint.add(constraint);
    return false;
  }

  public DaoSchemaUniqueConstraint getUniqueConstraint(int index)
  {
    return (DaoSchemaUniqueConstraint)p_uniqueConstraint.get(index);
  }

  public int getUniqueConstraintCount()
  {
    return p_uniqueConstraint.size();
  }

  public String getScriptCreateTable()
  {
    // An override of zero means none, so the builder falls back to the main frame's source type.
    return getScriptCreateTbl(p_tableName, 0);
  }

  public String getScriptCreateTable(String tablename)
  {
    return getScriptCreateTbl(tablename, 0);
  }

  public String getScriptCreateTable(String tablename, int overwriteTipoFonte)
  {
    return getScriptCreateTbl(tablename, overwriteTipoFonte);
  }

  public String getIdentityField()
  {
    int nfields = getFieldCount();
    // Scans in insertion order and returns the first identity field's name, or null when no field
    // is marked as identity.
    for(int z=0;z<nfields;z++)
    {
      DaoSchemaField fld = getField(z);
      if(fld.isIdentity())
        return fld.getFieldName();
    }

    return null;
  }

  private String getScriptCreateTbl(String tablename, int overwriteTipoFonte)
  {
    String result = "CREATE TABLE " + tablename + " (";

    int nfields = getFieldCount();

    // The main frame is queried on every call, even when an override is passed, so it must be
    // available whenever a script is built.
    int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
    if(overwriteTipoFonte != 0)
      tipoFonte = overwriteTipoFonte;

    for(int z=0;z<nfields;z++)
    {
      DaoSchemaField fld = getField(z);
      // Each column ends with a comma; after the loop that trailing comma is either trimmed or
      // followed by the key clause.
      result += fld.getFieldName() + " " + fld.getTypeNameAndDimension(overwriteTipoFonte) + " " + getDefaultValue(fld);

      // gestione campo identity
      if(fld.isIdentity())
      {
        // Source types 10 and 11 get an inline identity clause and 14 gets a sequence-backed
        // default; any other value adds nothing for identity fields.
        if (tipoFonte == 10 || tipoFonte == 11)
          result += " GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)";
        else if (tipoFonte == 14)
        {
          // la sequence va creata prima della tabella
          String fldName = fld.getFieldName();
          // The sequence statements are prepended to everything built so far, so the output
          // becomes several semicolon-separated statements. An existing sequence with the same
          // name is renamed with suffix _seq_old, then a fresh one is created before the CREATE
          // TABLE runs.
          result = "" +
                   "ALTER SEQUENCE if exists " + fldName + "_seq RENAME TO " + fldName + "_seq_old;commit;" +
                   "CREATE SEQUENCE " + fldName + "_seq;" +
                   result;

          result += " DEFAULT NEXTVAL ('" + fldName + "_seq')";
        }
      }

      result += ",";

    }

    if (p_pk != null)
    {
        result += "CONSTRAINT " + p_pk.getName() + " PRIMARY KEY (";

        int nf = p_pk.getFieldCount();

        for(int z=0;z<nf;z++)
        {
          DaoSchemaField fld = p_pk.getField(z);
          result += fld.getFieldName() + ",";
        }
        // Example: fields A and B with key PK on A give CREATE TABLE T (A … NOT NULL,B …
        // ,CONSTRAINT PK PRIMARY KEY (A)). Without a key, only the last comma is cut.
        result = result.substring(0, result.length() - 1) + ")";
    }
    else
    {
      result = result.substring(0, result.length() - 1);
    }

    result += ")";

    return result;
  }

  public String getIndexForPrimaryKey(String tableName)
  {
    String result = "";

    // With no key set this returns an empty string; otherwise it returns one unique index
    // statement ending in a semicolon, named idx_ plus the key name.
    if (p_pk != null)
    {
      result += "CREATE UNIQUE INDEX idx_" + p_pk.getName() + " ON " + tableName + " (";

      int nf = p_pk.getFieldCount();

      for(int z=0;z<nf;z++)
      {
        DaoSchemaField fld = p_pk.getField(z);
        result += fld.getFieldName() + " ASC NULLS LAST,";
      }
      result = result.substring(0, result.length() - 1) + ");";
    }

    return result;
  }

  public String getScriptCreateIndex(int index)
  {
    String result = "";

    // An index position outside the list yields an empty string instead of an exception.
    if(p_indexes != null && (index >= 0 && index < p_indexes.size()))
    {
      DaoSchemaIndex idx = (DaoSchemaIndex)p_indexes.get(index);
      // A non-unique index leaves an empty slot, so the text carries a double space before INDEX.
      result += "CREATE " + (idx.getUnique() ? "UNIQUE" : "") + " INDEX " + idx.getName() + " ON " + p_tableName + " (";
      for(int z=0;z<idx.getFieldCount();z++)
        result += idx.getField(z).getFieldName() + ",";
      result = result.substring(0, result.length()-1) + ")";
    }

    return result;
  }

  public String getScriptCreateUniqueConstraint(int index)
  {
    String result = "";

    if(p_uniqueConstraint != null && (index >= 0 && index < p_uniqueConstraint.size()))
    {
      DaoSchemaUniqueConstraint cons = (DaoSchemaUniqueConstraint)p_uniqueConstraint.get(index);
      // Unique constraints are emitted as ALTER TABLE statements, so they must run after the table
      // exists.
      result += "ALTER TABLE " + p_tableName + " ADD CONSTRAINT " + cons.getName() + " UNIQUE (";
      for(int z=0;z<cons.getFieldCount();z++)
        result += cons.getField(z).getFieldName() + ",";
      result = result.substring(0, result.length()-1) + ")";
    }

    return result;
  }

  private String getDefaultValue(DaoSchemaField field)
  {
    // Builds the text placed after each column type. NOT NULL is added when the field name equals,
    // case-sensitively, a key field's name, followed by DEFAULT and the default value pasted in as
    // is. A non-key field without a default yields an empty string.
    String result = "";

    boolean priKey = false;
    if(p_pk != null)
    {
      int nf = p_pk.getFieldCount();

      for(int z=0;z<nf;z++)
      {
        DaoSchemaField fld = p_pk.getField(z);
        if(fld.getFieldName().equals(field.getFieldName()))
        {
          priKey = true;
          break;
        }
      }
    }

    if(priKey)
      result = "NOT NULL";

    if(field.getDefaultValue() != null)
      result += " DEFAULT " + field.getDefaultValue();

    return result;
  }

  public void setFilterField(String filterField)
  {
    p_filterField = filterField;
    // Any value, even empty or null, marks the table as filtered.
    p_tableFiltered = true;
  }

  public String getFilterField()
  {
    return p_filterField;
  }

  public boolean getTableWithFilter()
  {
    return p_tableFiltered;
  }

  public void setTemporaryTable(boolean tempTable)
  {
    p_tempTable = tempTable;
  }

  public boolean getTemporaryTable()
  {
    return p_tempTable;
  }

  // controlla se la tabella ha campi di tipo LONGVAR* o CLOB
  public boolean hasLongVarFields()
  {
    // Stops at the first matching field; a table with no fields returns false.
    boolean result = false;

    Iterator<String> it = p_fields.keySet().iterator();

    while(it.hasNext())
    {
      String k = it.next();
      DaoSchemaField f = p_fields.get(k);

      if(    f.getFieldType() == Types.LONGVARBINARY
          || f.getFieldType() == Types.LONGNVARCHAR
          || f.getFieldType() == Types.LONGVARCHAR
          || f.getFieldType() == Types.CLOB
          )
      {
        result = true;
        break;
      }
    }

    return result;
  }



}
