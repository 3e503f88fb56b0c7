/*
 * An event that carries only its source object and no other data.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventLoad extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoAnagEventLoad(Object source) {
		super(source);
	}

}
