package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato quando il tracciato della cancellazione e'
 * stato eseguito.
 */
public class DaoAnagEventAfterRecDelete extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecDelete(Object source) {
		super(source);
	}
}
