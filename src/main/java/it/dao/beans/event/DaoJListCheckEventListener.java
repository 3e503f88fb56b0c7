/*
 * A listener with one callback for a list element being checked and one for it being unchecked.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoJListCheckEventListener extends EventListener {
	
	void checkElementSelected(DaoJListCheckSelected event);
	void checkElementUnselected(DaoJListCheckUnselected event);

}
