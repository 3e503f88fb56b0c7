package it.dao.beans.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Questo evento viene eseguito dopo aver copiato i record dei child su un
 * nuovo record della anagrafica.
 */
public class DaoAnagEventAfterSaveCopy extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private Vector p_keyData = null;

	public DaoAnagEventAfterSaveCopy(Object source, Vector keydata) {
		super(source);
		p_keyData = keydata;
	}

	public Vector getKeyData() {
		return p_keyData;
	}
}
