/*
 * Source-only event object delivered to listeners through daoEventReady.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventReady extends EventObject
{
	public static final long serialVersionUID = 1L;
	
	public DaoMaskEventReady(Object source)
	{
		super(source);
	}
}
