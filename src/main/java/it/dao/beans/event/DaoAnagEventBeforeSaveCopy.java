/*
 * A cancellable event that carries the key data vector given to its constructor. The vector has no
 * setter, and the cancel flag starts false.
 */
package it.dao.beans.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Questo evento viene eseguito prima del salvataggio della nuova DaoAnagrafica.
 */
public class DaoAnagEventBeforeSaveCopy extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private boolean p_cancel = false;

	/**
	 * Stored as given, so listeners and the sender share this same Vector instance.
	 */
	private Vector p_keyData = null;


	public DaoAnagEventBeforeSaveCopy(Object source, Vector keyData) {
		super(source);
		p_keyData = keyData;
	}


	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}

	public boolean getCancelEvent() {
		return p_cancel;
	}

	
	public Vector getKeyData() {
		return p_keyData;
	}
}
