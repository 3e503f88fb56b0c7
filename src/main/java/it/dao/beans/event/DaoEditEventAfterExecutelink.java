package it.dao.beans.event;

import java.util.EventObject;

/*
 * Questo evento viene scatenato dopo aver eseguito il link di una query
 * da un campo del Dao.
 */

public class DaoEditEventAfterExecutelink extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoEditEventAfterExecutelink(Object source) {
		super(source);
	}

}
