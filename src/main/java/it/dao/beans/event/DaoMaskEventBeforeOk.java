/*
 * A cancellable event whose flag starts false and becomes true only if a listener calls
 * setCancelEvent(true).
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventBeforeOk extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private boolean p_cancel = false;


	public DaoMaskEventBeforeOk(Object source) {
		super(source);
	}

	
	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}
	
	public boolean getCancelEvent() {
		return p_cancel;
	}
}
