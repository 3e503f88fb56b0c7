package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato dopo il caricamento dei dati del record
 * trovato sul frame.
 */

public class DaoAnagEventAfterRecLoad extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecLoad(Object source) {
		super(source);
	}
}
