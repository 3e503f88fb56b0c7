/*
 * The listener contract for anagrafica events, with nineteen callbacks and no default bodies, so
 * an implementer must define every one. Most come in before and after pairs around saving,
 * deleting, finding a record or a field, and saving a copy. The rest report load, unload,
 * clearing, record load, add, change, print, zoom find and new-record add.
 */
package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener Anagrafica
 */

public interface DaoAnagraficaEventListener extends EventListener {
	
	void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave event);
	void daoEventAfterRecSave(DaoAnagEventAfterRecSave event);
	void daoEventLoad(DaoAnagEventLoad event);
	void daoEventAfterRecClear(DaoAnagEventAfterRecClear event);
	void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad event);
	void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete event);
	void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete event);
	void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd event);
	void daoEventAfterRecChange(DaoAnagEventAfterRecChange event);
	/**
	 * Its event can be cancelled and can carry a DaoSearch.
	 */
	void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind event);
	void daoEventAfterRecFind(DaoAnagEventAfterRecFind event);
	void daoEventUnload(DaoAnagEventUnload event);
	void daoEventBeforePrint(DaoAnagEventBeforePrint event);
	void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind event);
	void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind event);
	/**
	 * Its event holds the found row as an Object array.
	 */
	void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom event);
	void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd event);
	/**
	 * A listener can veto the copy through the event's cancel flag, and it can read the key data
	 * vector.
	 */
	void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy event); 
	void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy event);
}
