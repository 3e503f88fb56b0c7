package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento dopo il caricamento di una riga del child.
 */

public class DaoChildEventAfterRowLoad extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowLoad(Object source) {
		super(source);
	}

}
