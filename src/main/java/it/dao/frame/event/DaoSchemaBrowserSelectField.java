/*
 * Event object that carries only its source and stores no details about the selected field.
 */
package it.dao.frame.event;

import java.util.EventObject;

public class DaoSchemaBrowserSelectField extends EventObject
{
  public static final long serialVersionUID = 1L;

  /**
   * EventObject throws IllegalArgumentException when the source is null.
   */
  public DaoSchemaBrowserSelectField(Object source)
  {
    super(source);
  }
}
