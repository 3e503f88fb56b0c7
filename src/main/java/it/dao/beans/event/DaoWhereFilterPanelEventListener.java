/*
 * Callback contract for filter-panel changes: implementers handle field delete, add, move and data
 * change, each through its own source-only event.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoWhereFilterPanelEventListener extends EventListener
{
	void daoEventDeleteField(DaoWhereFilterPanelDeleteField e);
	void daoEventAddField(DaoWhereFilterPanelAddField e);
	void daoEventMoveField(DaoWhereFilterPanelMoveField e);
	void daoEventDataChanged(DaoWhereFilterPanelDataChanged e);
}
