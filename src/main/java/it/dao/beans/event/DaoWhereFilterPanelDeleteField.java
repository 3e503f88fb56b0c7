/*
 * Carries only its source, delivered to filter-panel listeners through daoEventDeleteField, with
 * no field reference.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoWhereFilterPanelDeleteField extends EventObject
{
	public static final long serialVersionUID = 1L;
	
	public DaoWhereFilterPanelDeleteField(Object source) 
	{
		super(source);
	}
}
