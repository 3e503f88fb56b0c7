package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento dopo la cancellazione di una riga del child.
 */
public class DaoChildEventAfterRowDelete extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowDelete(Object source) {
		super(source);
	}

}
