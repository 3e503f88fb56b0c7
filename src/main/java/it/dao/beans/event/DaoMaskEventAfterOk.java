/*
 * An event that carries only its source, with no cancel flag and no other data.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventAfterOk extends EventObject {

	public static final long serialVersionUID = 1L;

	public DaoMaskEventAfterOk(Object source) {
		super(source);
	}
}
