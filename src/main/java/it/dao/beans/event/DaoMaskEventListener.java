/*
 * Callback contract for mask events: an implementer must supply all seven handlers, each taking
 * its own event type, even if most do nothing.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoMaskEventListener extends EventListener
{
	void daoEventBeforeOk(DaoMaskEventBeforeOk e);
	void daoEventAfterOk(DaoMaskEventAfterOk e);
	void daoEventCancel(DaoMaskEventCancel e);
	void daoEventBeforeSearch(DaoMaskEventBeforeSearch e);
	void daoEventAfterSearch(DaoMaskEventAfterSearch e);
	void daoEventLoad(DaoMaskEventLoad e);
	void daoEventReady(DaoMaskEventReady e);
}
