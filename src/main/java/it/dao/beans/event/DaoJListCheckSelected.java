package it.dao.beans.event;

import java.util.EventObject;

/**
 * Identificatore dell'elemento selezionato, dove -1 vuol dire che quell'oggetto
 * non e' coinvolto. In pratica si vuole identificare la seleziona di tutti gli
 * oggetti.
 */

public class DaoJListCheckSelected extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private int p_index = -1;
	

	/**
	 * @param source
	 * @param index
	 */
	public DaoJListCheckSelected(Object source, int index) {
		super(source);
		p_index = index;
	}
	
	public int getIndex() {
		return p_index;
	}
}
