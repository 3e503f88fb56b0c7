/*
 * Sends a zoom request from a data-aware component to the container that handles its search.
 * actionPerformed checks the event source against six component types in a fixed order, and the
 * first match is the only one handled. For an edit, edit area, checkbox, list or button, it reads
 * the component's container and calls azione_cerca on it, passing the component. A DaoChild
 * container is skipped over, and the search goes to the child's own container. A combobox only
 * opens its popup. The Action methods keep no state, so the action holds no values and stays
 * enabled.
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
import it.dao.beans.DaoMask;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class ActionZoom implements Action {

	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	/**
	 * Returns null for every key, and putValue drops what it is given, so keys such as NAME or
	 * SHORT_DESCRIPTION never have a value here.
	 */
	public Object getValue(String key) {
		return null;
	}

	/**
	 * Always true, and setEnabled ignores its argument, so this action cannot be switched off.
	 */
	public boolean isEnabled() {
		return true;
	}

	public void putValue(String key, Object value) {
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

	public void setEnabled(boolean enabled) {
	}

	/**
	 * A source that matches none of the six types, or a container of none of the four kinds, ends
	 * the call with nothing done and no exception.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		
		if (source instanceof DaoEdit) {
			
			DaoEdit daocomp = (DaoEdit) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoMask) {
				DaoMask daoPane = (DaoMask)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild)daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else {
				// non si dovrebbe verificare un errore di dominio !
			}
			// Returning here keeps the source from reaching the later instanceof checks, so each
			// event runs at most one azione_cerca call.
			return;
		}
		// The container dispatch is the same as for DaoEdit; only the component type passed to
		// azione_cerca differs.
		if (source instanceof DaoEditArea) {
			DaoEditArea daocomp = (DaoEditArea) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoMask) {
				DaoMask daoPane = (DaoMask)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild)daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else {
				// non si dovrebbe verificare un errore di dominio !
			}
			return;
		}
		// A combobox needs no container lookup: the zoom only opens its drop-down list.
		if (source instanceof DaoCombobox) {
			DaoCombobox daocomp = (DaoCombobox) source;
			daocomp.showPopup();
			return;
		}
		if (source instanceof DaoCheckbox) {
			DaoCheckbox daocomp = (DaoCheckbox) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoMask) {
				DaoMask daoPane = (DaoMask)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild)daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else {
				// non si dovrebbe verificare un errore di dominio !
			}
			return;
		}
		if (source instanceof DaoJList) {
			DaoJList daocomp = (DaoJList) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoMask) {
				DaoMask daoPane = (DaoMask)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoChild) {
				// Same rule as the other DaoChild branches: the child's container is cast straight
				// to DaoAnagrafica.
				DaoChild daochild = (DaoChild)daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else {
				// non si dovrebbe verificare un errore di dominio !
			}
			return;
		}
		// The last check needs no return, since nothing follows it in the method.
		if (source instanceof DaoButton) {
			DaoButton daocomp = (DaoButton) source;
			if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
				DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoMask) {
				DaoMask daoPane = (DaoMask)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoChild) {
				DaoChild daochild = (DaoChild)daocomp.getDaoContainer();
				DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
				DaoLinkPCEmb daoPane = (DaoLinkPCEmb)daocomp.getDaoContainer();
				daoPane.azione_cerca(daocomp);
			}
			else {
				// non si dovrebbe verificare un errore di dominio !
			}
		}
	}

}
