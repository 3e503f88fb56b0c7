package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento all'inizio della modifica di una nuova riga del child.
 */
public class DaoChildEventNewRowEdit extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoChildEventNewRowEdit(Object source) {
		super(source);
	}

}
