/*
 * Callback contract for zoom lookups, pairing a before and an after handler around query execution
 * and around row loading.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoZoomEventListener extends EventListener
{
	void daoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery e);
	void daoEventAfterExecuteQuery(DaoZoomEventAfterExecuteQuery e);
	void daoEventBeforeRowLoad(DaoZoomEventBeforeRowLoad e);
	void daoEventAfterRowLoad(DaoZoomEventAfterRowLoad e);
}
