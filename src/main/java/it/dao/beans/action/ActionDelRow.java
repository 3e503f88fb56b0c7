/*
 * Swing Action that deletes a row from whichever form owns the component firing the event.
 * actionPerformed tests the event source against seven component types in a fixed order, then
 * looks at that component's DAO container. A DaoAnagrafica or DaoLinkPCEmb container has
 * azione_delRiga called on it directly. A DaoChild container is climbed one level to its own
 * container, which is cast to DaoAnagrafica. The Action property methods keep no state, so the
 * action carries no name, icon or key values and reports itself enabled whatever is passed to
 * setEnabled.
 */
package it.dao.beans.action;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Cancellazione Riga 
 *
 *
 */
public class ActionDelRow  implements Action {

	/* (non Javadoc)
	 * @see javax.swing.Action#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {

	}

	/* (non Javadoc)
	 * @see javax.swing.Action#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		// Every key yields null, so buttons or menu items built from this action get no text, icon
		// or tooltip from it.
		return null;
	}

	/* (non Javadoc)
	 * @see javax.swing.Action#isEnabled()
	 */
	public boolean isEnabled() {
		// Always true; setEnabled below stores nothing, so the action cannot be disabled through
		// this interface.
		return true;
	}

	/* (non Javadoc)
	 * @see javax.swing.Action#putValue(java.lang.String, java.lang.Object)
	 */
	public void putValue(String key, Object value) {

	}

	/* (non Javadoc)
	 * @see javax.swing.Action#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {

	}

	/* (non Javadoc)
	 * @see javax.swing.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean b) {

	}

    public void actionPerformed(ActionEvent e)
    {
    	// Only the first matching type test runs its branch, and each branch returns whether or
    	// not it found a container of a known type.
    	Object source = e.getSource();
		if (source instanceof DaoEdit) {
			DaoEdit daocomp = (DaoEdit) source;

			// The container checks run in this order: DaoAnagrafica first, then DaoChild, then
			// DaoLinkPCEmb; the first match calls azione_delRiga once and returns.
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				// A child panel does not delete rows itself; the deletion goes to the panel
				// holding it, which must be a DaoAnagrafica or the cast throws ClassCastException.
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}

			// A container of none of the three types ends the event here with no call.
			return;
		}  
		// Same three-way container dispatch as for DaoEdit, repeated unchanged for each remaining
		// component type below.
		if (source instanceof DaoEditArea) {
			DaoEditArea daocomp = (DaoEditArea) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		}  
		if (source instanceof DaoCheckbox) {
			DaoCheckbox daocomp = (DaoCheckbox) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		}  
		if (source instanceof DaoCombobox) {
			DaoCombobox daocomp = (DaoCombobox) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer(); 

				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		}  
		if (source instanceof DaoJList) {
			DaoJList daocomp = (DaoJList) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer(); 

				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		} 
		// For a table source the container is read from getDaoContainer, not found by walking the
		// Swing parent hierarchy as ActionDelete does for tables.
		if (source instanceof DaoTable) {
			DaoTable daocomp = (DaoTable) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer(); 

				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		}

		// DaoButton is tested last; a source matching none of the seven types leaves
		// actionPerformed without any call.
		if (source instanceof DaoButton) {
			DaoButton daocomp = (DaoButton) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
					DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
					daoPane.azione_delRiga();
					return;
			} 
			if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica) daochild.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
				daoPane.azione_delRiga();
				return;
			}
			return;
		}
    } 

}
