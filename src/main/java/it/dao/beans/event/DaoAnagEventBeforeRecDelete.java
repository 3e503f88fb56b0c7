/*
 * Event for the start of a record deletion, holding a cancel flag that listeners may set through
 * setCancelEvent.
 */
package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato all'inizio del tracciato di cancellazione.
 */

public class DaoAnagEventBeforeRecDelete extends EventObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Reads false until a listener calls setCancelEvent(true); each later call overwrites the
	 * previous value.
	 */
	private boolean p_cancel = false;


	public DaoAnagEventBeforeRecDelete(Object source) {
		super(source);
	}


	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}

	public boolean getCancelEvent() {
		return p_cancel;
	}

}
