/*
 * Primary-key variant of the named field list, adding no behaviour of its own.
 */
package it.dao.schema;

public class DaoSchemaPK extends DaoSchemaKey
{
  public DaoSchemaPK()
  {
  }

  public DaoSchemaPK(String name)
  {
    super(name);
  }
}
