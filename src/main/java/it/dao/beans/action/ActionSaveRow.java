/*
 * Saves the current row of a DaoChild when an action fires from one of its components. For each
 * supported source type, actionPerformed first confirms the pending input of whichever DaoEdit
 * holds keyboard focus. It then sends the source a synthetic focus-lost event and calls
 * saveCurrentRow on the DaoChild container; sources of other types, or in any other container, are
 * ignored. The Action property methods store nothing and report the action as always enabled.
 */
package it.dao.beans.action;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoTable;
import it.dao.util.log.DaoLogger;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.Action;

/**
 *
 * <p>
 * Title: ActionSaveRow
 * </p>
 *
 * <p>
 * Description: Implementa l'azione di salvataggio di riga
 * </p>
 */
public class ActionSaveRow implements Action {
  /**
   * Holds no state, so one instance can serve every row-editing component.
   */
  public ActionSaveRow() {
  }

  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  /**
   * Always null, because putValue stores nothing.
   */
  public Object getValue(String string) {
    return null;
  }

  /**
   * Always true; setEnabled has no effect.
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
   * Conferma il valore in modifica del DaoEdit che ha il focus.
   */
  private void commitDaoEdit(){

   // The focus owner is looked up rather than the event source, so input in progress in another
   // field is committed too, provided that field is a DaoEdit.
   Component comp =  KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
   if (comp instanceof DaoEdit){
    DaoEdit d = (DaoEdit)comp;
    try {
      // On a ParseException only the message is logged and the caller is not told, so the row save
      // that follows still goes ahead.
      d.commitEdit();
    }
    catch (ParseException ex) {
      new DaoLogger().getLogger(ActionSaveRow.class).error(ex.getMessage());
    }
   }
  }


  /**
   * Each branch runs three steps in order: commit the focused DaoEdit, fire FOCUS_LOST on the
   * source, then save the row, so the component's focus-lost handling finishes before
   * saveCurrentRow runs.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof DaoEdit) {
      DaoEdit daocomp = (DaoEdit) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        // The event is handed straight to the component without moving keyboard focus, so its
        // focus-lost processing runs while focus stays where it is.
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        // Outside a DaoChild there is no row to save, and nothing is committed either.
        return;
      }
    }
    // Edit areas follow the same commit, focus-lost, save sequence.
    if (source instanceof DaoEditArea) {
      DaoEditArea daocomp = (DaoEditArea) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
    // Checkboxes follow the same sequence.
    if (source instanceof DaoCheckbox) {
      DaoCheckbox daocomp = (DaoCheckbox) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
    // Combo boxes follow the same sequence.
    if (source instanceof DaoCombobox) {
      DaoCombobox daocomp = (DaoCombobox) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
    // Lists follow the same sequence.
    if (source instanceof DaoJList) {
      DaoJList daocomp = (DaoJList) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
    // Tables follow the same sequence; unlike ActionSave, there is no DaoZoom case here.
    if (source instanceof DaoTable) {
      DaoTable daocomp = (DaoTable) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
    // Buttons follow the same sequence; other source types reach the end of the method and nothing
    // happens.
    if (source instanceof DaoButton) {
      DaoButton daocomp = (DaoButton) source;
      if (daocomp.getDaoContainer() instanceof DaoChild) {
        DaoChild daochild = (DaoChild) daocomp.getDaoContainer();
        commitDaoEdit();
        daocomp.dispatchEvent(new FocusEvent(daocomp,FocusEvent.FOCUS_LOST));
        daochild.saveCurrentRow();
        return;
      }
      else {
        return;
      }
    }
  }
}
