/*
 * A listener with two callbacks, called before and after a link is executed.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoEditEventListener extends EventListener {
	
	void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink event);
	void daoEventAfterExecutelink(DaoEditEventAfterExecutelink event);

}
