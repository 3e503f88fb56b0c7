package it.dao.beans.event;

import java.util.EventObject;
import java.util.Vector;

/*
 * Event composto dalla lista dei dati dell'oggetto trovato da DaoAnagrafica.
 */

public class DaoAnagEventAfterFieldFind extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private java.util.Vector p_returnValue = null;

	public DaoAnagEventAfterFieldFind(Object source, Vector returnValue) {
		super(source);
		p_returnValue = returnValue;
	}
	public java.util.Vector getReturnValue() {
		return p_returnValue;
	}
}
