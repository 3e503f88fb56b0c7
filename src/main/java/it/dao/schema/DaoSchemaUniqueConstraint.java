/*
 * Unique-constraint variant of the named field list, adding nothing beyond it.
 */
package it.dao.schema;

public class DaoSchemaUniqueConstraint extends DaoSchemaKey
{
  public DaoSchemaUniqueConstraint(String name)
  {
    super(name);
  }
}
