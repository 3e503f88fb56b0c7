/*
 * Swing Action that runs azione_elimina on the DaoAnagrafica form reached from the event source. A
 * DaoAnagrafica source is handled directly. A DaoTable is resolved by walking the Swing component
 * hierarchy to the nearest enclosing DaoChild and taking that child's container. The other
 * component types use their own getDaoContainer. Only DaoAnagrafica containers are acted on here;
 * the property methods keep no state and the action always reports enabled.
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
import it.dao.beans.DaoTable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Cancellazione Riga 
 *
 *
 */
public class ActionDelete  implements Action {

	/* (non Javadoc)
	 * @see javax.swing.Action#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {

	}

	/* (non Javadoc)
	 * @see javax.swing.Action#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		// Null for every key: the action supplies no name, icon or other property.
		return null;
	}

	/* (non Javadoc)
	 * @see javax.swing.Action#isEnabled()
	 */
	public boolean isEnabled() {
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
    	Object source = e.getSource();

		// This test and the DaoTable test below do not return, so evaluation goes on to the later
		// type checks after them.
		if (source instanceof DaoAnagrafica) {
			DaoAnagrafica daoPane = (DaoAnagrafica) source;				
			daoPane.azione_elimina();
		}   
		if (source instanceof DaoTable) {
			DaoTable daoTbl = (DaoTable) source;
			// getAncestorOfClass searches upward from the table's parent for the nearest DaoChild
			// and returns null when there is none, so a table outside any child panel does
			// nothing.
			Object	daoCld = SwingUtilities.getAncestorOfClass(DaoChild.class, daoTbl.getParent());
			if (daoCld != null) {
				DaoChild daoPane =  (DaoChild) daoCld;
				// The deletion runs only when the child sits directly in a DaoAnagrafica; any
				// other container is skipped silently.
				if (daoPane.getDaoContainer() instanceof DaoAnagrafica) {
					DaoAnagrafica daoPaneAna =  (DaoAnagrafica) daoPane.getDaoContainer();
					daoPaneAna.azione_elimina();
				}
			}
		}
		// From here on each branch returns after its test, whether or not the container is a
		// DaoAnagrafica; a source of an unlisted type reaches the end with no call.
		if (source instanceof DaoEdit) {
			DaoEdit daocomp = (DaoEdit) source;

			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
				daoPane.azione_elimina();
				return;
			}
			return;
		}  
		if (source instanceof DaoEditArea) {
			DaoEditArea daocomp = (DaoEditArea) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_elimina();
				return;
			}
			return;
		}  
		if (source instanceof DaoCheckbox) {
			DaoCheckbox daocomp = (DaoCheckbox) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_elimina();
				return;
			}
			return;
		}  
		if (source instanceof DaoCombobox) {
			DaoCombobox daocomp = (DaoCombobox) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_elimina();
				return;
			}
			return;
		}  
		if (source instanceof DaoJList) {
			DaoJList daocomp = (DaoJList) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();

				daoPane.azione_elimina();
				return;
			}
			return;
		}

		if (source instanceof DaoButton) {
			DaoButton daocomp = (DaoButton) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
					DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
					daoPane.azione_elimina();
					return;
			}
			return;
		}
    }
}
