/*
 * Hands daoEventBeforeExecuteQuery listeners two Hashtables, field values and field types, stored
 * as given, so any change a listener makes to them is made to the very maps the sender passed in.
 */
package it.dao.beans.event;

import java.util.EventObject;
import java.util.Hashtable;

public class DaoZoomEventBeforeExecuteQuery extends EventObject
{
	public static final long serialVersionUID = 1L;

	private Hashtable p_value = null;
	private Hashtable p_type  = null;
	
	public DaoZoomEventBeforeExecuteQuery(Object source, Hashtable fieldValue, Hashtable fieldType)
	{
		super(source);

		p_value = fieldValue;
		p_type  = fieldType;
	}
	
	public Hashtable getFieldValue()
	{
		return p_value;
	}

	public Hashtable getFieldType()
	{
		return p_type;
	}
}
