/*
 * Carries only its source, delivered to filter-panel listeners through daoEventDataChanged, with
 * no changed values.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoWhereFilterPanelDataChanged extends EventObject
{
	public static final long serialVersionUID = 1L;
	
	public DaoWhereFilterPanelDataChanged(Object source) 
	{
		super(source);
	}
}
