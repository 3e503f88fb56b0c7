package it.dao.beans.event;

import java.util.EventObject;

/**
 * Questo evento viene scatenato prima dell'aggiunta di un nuovo record.
 */

public class DaoAnagEventBeforeNewRecAdd extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventBeforeNewRecAdd(Object source) {
		super(source);
	}
}
