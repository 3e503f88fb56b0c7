/*
 * A listener for row-level events of a child component: before and after pairs for saving, loading
 * and deleting a row, plus one callback for editing a new row, seven methods in all.
 */
package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener Child
 */

public interface DaoChildEventListener extends EventListener {
	
	void daoBeforeRowSave(DaoChildEventBeforeRowSave event);
	void daoAfterRowSave(DaoChildEventAfterRowSave event);
	void daoBeforeRowLoad(DaoChildEventBeforeRowLoad event);
	void daoAfterRowLoad(DaoChildEventAfterRowLoad event);
	void daoBeforeRowDelete(DaoChildEventBeforeRowDelete event);
	void daoAfterRowDelete(DaoChildEventAfterRowDelete event);
	void daoNewRowEdit(DaoChildEventNewRowEdit event);

}
