package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento prima della cancellazione di una riga del child.
 */
public class DaoChildEventBeforeRowDelete extends EventObject {

	public static final long serialVersionUID = 1L;

	private boolean p_cancel = false;


	public DaoChildEventBeforeRowDelete(Object source) {
		super(source);
	}


	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}

	public boolean getCancelEvent() {
		return p_cancel;
	}

}
