/*
 * Declares a single no-argument action() callback that returns nothing.
 */
package it.dao.beans.action;

/**
 * Azione personalizzata
 *
 *
 */

public interface ActionCustomInterface {
	public void action();

}
