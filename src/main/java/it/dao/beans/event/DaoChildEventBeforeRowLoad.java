package it.dao.beans.event;

import java.util.EventObject;

/**
 * Scatena un evento prima del caricamento di una riga del child.
 */
public class DaoChildEventBeforeRowLoad extends EventObject {

	public static final long serialVersionUID = 1L;

	private boolean p_cancel = false;


	public DaoChildEventBeforeRowLoad(Object source) {
		super(source);
	}


	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}

	public boolean getCancelEvent() {
		return p_cancel;
	}

}
