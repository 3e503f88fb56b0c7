/*
 * Reports a row number to daoEventAfterRowLoad listeners; getRowNum returns exactly the int given
 * to the constructor.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventAfterRowLoad extends EventObject
{
	public static final long serialVersionUID = 1L;

	/**
	 * The -1 initializer is always overwritten by the constructor.
	 */
	private int p_nRow = -1;

	public DaoZoomEventAfterRowLoad(Object source, int nRow)
	{
		super(source);

		p_nRow = nRow;
	}
	
	public int getRowNum()
	{
		return p_nRow;
	}
}
