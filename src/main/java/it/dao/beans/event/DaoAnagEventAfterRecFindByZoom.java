/*
 * An event holding the row of field values found by a zoom search. getRowField returns the same
 * array reference the constructor stored.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecFindByZoom extends EventObject {
	
	public static final long serialVersionUID = 1L;
	
	private Object[] p_rowField = null;
	
	/**
	 * @param source
	 * @param rowField
	 */
	public DaoAnagEventAfterRecFindByZoom(Object source, Object[] rowField) {
		super(source);
		p_rowField = rowField;
	}

	/**
	 * @return the rowField
	 */
	public Object[] getRowField() {
		return p_rowField;
	}

}
