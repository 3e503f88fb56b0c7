/*
 * Declares one callback that receives a field-selection event from its source.
 */
package it.dao.frame.event;

import java.util.EventListener;

public interface DaoSchemaBrowserEventListener extends EventListener
{
  public void daoEventSelectField(DaoSchemaBrowserSelectField se);
}
