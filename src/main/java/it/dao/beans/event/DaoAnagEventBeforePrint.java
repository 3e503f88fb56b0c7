package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato all'inizio del tracciato stampa.
 */

public class DaoAnagEventBeforePrint extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventBeforePrint(Object source) {
		super(source);
	}
}
