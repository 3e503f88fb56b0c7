package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato quando si chiude la finestra contenitore.
 */

public class DaoAnagEventUnload extends EventObject {

	public static final long serialVersionUID = 1L;


	public DaoAnagEventUnload(Object source) {
		super(source);
	}

}
