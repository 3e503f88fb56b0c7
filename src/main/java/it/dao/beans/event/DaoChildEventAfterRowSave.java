package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento dopo il salvataggio di una riga del child.
 */

public class DaoChildEventAfterRowSave extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoChildEventAfterRowSave(Object source) {
		super(source);
	}
}
