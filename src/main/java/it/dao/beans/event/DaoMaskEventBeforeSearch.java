/*
 * A cancellable event whose flag starts false. Any listener may set or clear it, and the last
 * value set is the one getCancelEvent returns.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventBeforeSearch extends EventObject {

	public static final long serialVersionUID = 1L;
	
	private boolean p_cancel = false;


	public DaoMaskEventBeforeSearch(Object source) {
		super(source);
	}

	
	public void setCancelEvent(boolean cancel) {
		p_cancel = cancel;
	}
	
	public boolean getCancelEvent() {
		return p_cancel;
	}

}
