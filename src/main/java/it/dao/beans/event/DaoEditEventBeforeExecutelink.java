package it.dao.beans.event;

import it.dao.data.DaoQuery;

import java.util.EventObject;

/*
 * Questo evento viene scatenato prima di eseguire il link di una query
 * da un campo del Dao.
 */

public class DaoEditEventBeforeExecutelink extends EventObject {

	public static final long serialVersionUID = 1L;

	private DaoQuery p_daoQuery = null;

	/**
	 * @param source
	 * @param daoQuery
	 */
	public DaoEditEventBeforeExecutelink(Object source, DaoQuery daoQuery) {
		super(source);
		p_daoQuery = daoQuery;
	}

	public DaoQuery getDaoQuery() {
		return p_daoQuery;
	}
}
