package it.dao.beans.event;

import java.util.EventObject;

/**
 * Identificatore dell'elemento deselezionato, dove -1 vuol dire che quell'oggetto
 * non e' coinvolto. In pratica si vuole identificare il deseleziona di tutti gli
 * oggetti.
 */

public class DaoJListCheckUnselected extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private int p_index = -1;

	/**
	 * @param source
	 * @param index
	 */
	public DaoJListCheckUnselected(Object source, int index) {
		super(source);
		p_index = index;
	}

	public int getIndex() {
		return p_index;
	}
}
