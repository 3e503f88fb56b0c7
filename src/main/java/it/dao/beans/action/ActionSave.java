/*
 * Routes a save request fired by a form component or panel to the save routine of the panel that
 * owns it. actionPerformed reads the event source and, for each known component type, asks
 * getDaoContainer for its container. It then calls azione_salva on a DaoAnagrafica, DaoMask,
 * DaoLinkPCEmb or, for tables only, DaoZoom; a DaoChild container is looked through to its own
 * container. The Action interface methods keep nothing: no properties are stored, listeners are
 * not registered, and the action always reports itself enabled.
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
import it.dao.beans.DaoTable;
import it.dao.beans.DaoZoom;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 *
 * <p>
 * Title: ActionSave
 * </p>
 *
 * <p>
 * Description: Implementa l'azione di salvataggio
 * </p>
 */
public class ActionSave implements Action {

  /**
   * Holds no state, so one instance can be shared by any number of components.
   */
  public ActionSave() {
  }


  /**
   * The listener is discarded; since no property ever changes, there would be nothing to notify.
   */
  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  /**
   * Every key yields null, because putValue stores nothing, so components built from this action
   * get no name, icon or tooltip from it.
   */
  public Object getValue(String string) {
    return null;
  }

  /**
   * Always true, and setEnabled does nothing, so components bound to this action stay enabled.
   */
  public boolean isEnabled() {
    return true;
  }

  public void putValue(String string, Object object) {
  }

  public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  public void setEnabled(boolean b) {
  }


  /**
   * Checks the source type in a fixed order; a match in any component branch below ends the
   * method, while the two panel checks at the top do not return and let the later checks run.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // A DaoAnagrafica panel saves itself directly.
    if (source instanceof DaoAnagrafica) {
      DaoAnagrafica daoPane = (DaoAnagrafica) source;
      daoPane.azione_salva();
    }

    // A DaoChild source saves through its parent only when that parent is a DaoAnagrafica;
    // otherwise nothing is saved here and checking continues.
    if (source instanceof DaoChild) {
      DaoChild daoPane = (DaoChild) source;
      if (daoPane.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPaneAna = (DaoAnagrafica) daoPane.getDaoContainer();
        daoPaneAna.azione_salva();
      }
    }

    // For a DaoEdit the container decides the target: DaoAnagrafica and DaoMask save themselves, a
    // DaoChild hands off to its own container, and DaoLinkPCEmb saves after recording the focus;
    // any other container returns without saving.
    if (source instanceof DaoEdit) {
      DaoEdit daocomp = (DaoEdit) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        // Saving is delegated one level up, to the container of the DaoChild, which must be a
        // DaoAnagrafica for this cast to succeed.
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        // Only the DaoEdit branch records the edit as the current focus component of the link's
        // container before saving; the other component types call azione_salva on the link
        // directly.
        daoPane.getDaoContainer().setCurrentFocusComponent(daocomp);
        daoPane.azione_salva();
        return;
      }
      else {
        // A container of any other type ends the method without saving, and so does a null
        // container, since instanceof is false for null.
        return;
      }
    }
    // DaoEditArea uses the same four container cases as DaoEdit, without the focus bookkeeping for
    // DaoLinkPCEmb.
    if (source instanceof DaoEditArea) {
      DaoEditArea daocomp = (DaoEditArea) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        return;
      }
    }
    // Checkboxes follow the same four container cases.
    if (source instanceof DaoCheckbox) {
      DaoCheckbox daocomp = (DaoCheckbox) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        return;
      }
    }
    // Combo boxes follow the same four container cases.
    if (source instanceof DaoCombobox) {
      DaoCombobox daocomp = (DaoCombobox) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        return;
      }
    }
    // Lists follow the same four container cases.
    if (source instanceof DaoJList) {
      DaoJList daocomp = (DaoJList) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        return;
      }
    }
    // Tables add a fifth case after the usual four, for a DaoZoom container.
    if (source instanceof DaoTable) {
      DaoTable daocomp = (DaoTable) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoZoom) {
        // DaoZoom is checked only here, so other components placed in a DaoZoom fall to their else
        // branch and save nothing.
        DaoZoom daoPane = (DaoZoom) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        return;
      }
    }
    // Buttons use the same four containers as the other components; a button in any other
    // container is ignored.
    if (source instanceof DaoButton) {
      DaoButton daocomp = (DaoButton) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoMask) {
        DaoMask daoPane = (DaoMask) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        DaoAnagrafica daoPane = (DaoAnagrafica)daochild.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else if (daocomp.getDaoContainer() instanceof DaoLinkPCEmb) {
        DaoLinkPCEmb daoPane = (DaoLinkPCEmb) daocomp.getDaoContainer();
        daoPane.azione_salva();
        return;
      }
      else {
        // Sources of none of the listed types fall off the end of the method without any save.
        return;
      }
    }
  }
}
