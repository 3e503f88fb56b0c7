/*
 * Carries only its source, delivered to listeners through daoEventCancel.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventCancel extends EventObject 
{
	public static final long serialVersionUID = 1L;
	
	public DaoMaskEventCancel(Object source) 
	{
		super(source);
	}
}
