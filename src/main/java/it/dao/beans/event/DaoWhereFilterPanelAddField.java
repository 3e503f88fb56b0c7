/*
 * Carries only its source, delivered to filter-panel listeners through daoEventAddField.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoWhereFilterPanelAddField extends EventObject
{
	public static final long serialVersionUID = 1L;
	
	public DaoWhereFilterPanelAddField(Object source) 
	{
		super(source);
	}
}
