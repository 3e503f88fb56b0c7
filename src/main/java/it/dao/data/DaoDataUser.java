/*
 * Sets up data access for the SYS_USER table keyed on US_ID, and fetches the row matching a given
 * user id as a Hashtable.
 */
package it.dao.data;

import java.util.Hashtable;

public class DaoDataUser extends DaoData {

public DaoDataUser(){
	this.setTable("SYS_USER");
	this.setPrimaryKeyFld(new String[] {"US_ID"});
}

/**
 * Restituisce i dati dell'utente indicato.
 */
public Hashtable<String,Object> getData(String userId) {

	DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM SYS_USER WHERE US_ID=? ");
	// Binds the id to the query's single placeholder, at position 1.
	dq.addParameter(1,userId);
	return dq.getRowHasHashtable();

}

}
