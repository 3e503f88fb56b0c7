/*
 * Carries only its source, delivered to filter-panel listeners through daoEventMoveField.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoWhereFilterPanelMoveField extends EventObject
{
	public static final long serialVersionUID = 1L;
	
	public DaoWhereFilterPanelMoveField(Object source) 
	{
		super(source);
	}
}
