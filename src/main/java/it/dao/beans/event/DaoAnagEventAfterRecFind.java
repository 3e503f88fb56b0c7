package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato quando il tracciato di ricerca e' stato
 * eseguito.
 */

public class DaoAnagEventAfterRecFind extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecFind(Object source) {
		super(source);
	}
}
