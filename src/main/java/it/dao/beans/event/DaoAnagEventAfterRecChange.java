package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato dopo la modifica di un record.
 */

public class DaoAnagEventAfterRecChange extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecChange(Object source) {
		super(source);
	}
}
