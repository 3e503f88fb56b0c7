package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato dopo l'aggiunta di un record.
 */

public class DaoAnagEventAfterRecAdd extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecAdd(Object source) {
		super(source);
	}
}
