/*
 * Keyboard action that selects the first row of a DaoTable source and scrolls it into view.
 * Sources of any other type are ignored, and like the other actions it is always enabled and
 * stores nothing.
 */
package it.dao.beans.action;

import it.dao.beans.DaoTable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionHome</p>
 *
 * <p>Description:
 * Implementa l'azione INIZIO: seleziona la prima riga della griglia
 * (DaoTable) e la rende visibile.
 * </p>
 */
public class ActionHome implements Action {
  public ActionHome() {
  }

  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  public Object getValue(String string) {
    return null;
  }

  public boolean isEnabled() {
    return true;
  }

  public void putValue(String string, Object object) {
  }

  public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  public void setEnabled(boolean b) {
  }


  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof DaoTable) {
      DaoTable daoTbl = (DaoTable) source;
      daoTbl.selectFirst();
      // The check is needed because an empty table leaves no row selected; otherwise the rectangle
      // of row 0 is scrolled to.
      if (daoTbl.getSelectedRow() >= 0) {
        daoTbl.scrollRectToVisible(daoTbl.getCellRect(0, 0, true));
      }
    }
  }
}
