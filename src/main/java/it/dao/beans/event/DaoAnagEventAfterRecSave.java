package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato quando il tracciato del salvataggio e'
 * stato eseguito con successo.
 */

public class DaoAnagEventAfterRecSave extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecSave(Object source) {
		super(source);
	}
}
