/*
 * Source-only event object delivered to listeners through daoEventLoad.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventLoad extends EventObject 
{
	public static final long serialVersionUID = 1L;
	
	public DaoMaskEventLoad(Object source)
	{
		super(source);
	}
}
