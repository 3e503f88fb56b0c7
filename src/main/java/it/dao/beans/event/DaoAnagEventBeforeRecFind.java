/*
 * An event raised before a record search. A listener may cancel the search or attach a DaoSearch,
 * which stays null until setDaoSearch is called.
 */
package it.dao.beans.event;

import it.dao.frame.DaoSearch;

import java.util.EventObject;

/*
 * Questo evento viene scatenato prima del tracciato di ricerca.
 */

public class DaoAnagEventBeforeRecFind extends EventObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Starts false, so the search goes ahead unless a listener calls setCancelEvent(true).
	 */
	private boolean p_cancel = false;
	
	private DaoSearch p_daoSearch;


	public DaoAnagEventBeforeRecFind(Object source) {
		super(source);
	}


	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}

	public boolean getCancelEvent() {
		return p_cancel;
	}

	
	public void setDaoSearch(DaoSearch search) {
		p_daoSearch = search;
	}
	
	public DaoSearch getDaoSearch() {
		return p_daoSearch;
	}
}
