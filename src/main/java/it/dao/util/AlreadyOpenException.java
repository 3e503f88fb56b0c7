/*
 * Checked exception carrying no message or cause; only its type conveys the condition.
 */
package it.dao.util;

public class AlreadyOpenException extends Exception {

	public AlreadyOpenException() {
		super();
	}

}
