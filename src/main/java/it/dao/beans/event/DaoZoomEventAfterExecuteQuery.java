/*
 * Passes a query result Vector to daoEventAfterExecuteQuery listeners; getData returns the very
 * Vector given to the constructor, null included.
 */
package it.dao.beans.event;

import java.util.EventObject;
import java.util.Vector;

public class DaoZoomEventAfterExecuteQuery extends EventObject
{
	public static final long serialVersionUID = 1L;

	private Vector p_data = null;

	public DaoZoomEventAfterExecuteQuery(Object source, Vector data)
	{
		super(source);

		p_data = data;
	}
	
	public Vector getData()
	{
		return p_data;
	}
}
