/*
 * Reports a row number to daoEventBeforeRowLoad listeners; getRowNum returns exactly the int given
 * to the constructor.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventBeforeRowLoad extends EventObject
{
	public static final long serialVersionUID = 1L;

	/**
	 * The -1 initializer is always overwritten by the constructor.
	 */
	private int p_nRow = -1;

	public DaoZoomEventBeforeRowLoad(Object source, int nRow)
	{
		super(source);

		p_nRow = nRow;
	}
	
	public int getRowNum()
	{
		return p_nRow;
	}
}
