package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato dopo la pulizia dei campi del record.
 */

public class DaoAnagEventAfterRecClear extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecClear(Object source) {
		super(source);
	}

}
