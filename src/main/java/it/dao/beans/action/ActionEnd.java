/*
 * Keyboard action that moves the selection to the last row of a DaoTable and scrolls it into view.
 * The table is either the event source itself or the grid of a DaoZoom. The Action bookkeeping
 * methods are empty, so the action is always enabled and keeps no values or listeners.
 */
package it.dao.beans.action;

import it.dao.beans.DaoTable;
import it.dao.beans.DaoZoom;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionEnd</p>
 *
 * <p>Description:
 * Implementa l'azione FINE: seleziona l'ultima riga della griglia
 * (DaoTable o griglia del DaoZoom) e la rende visibile.
 * </p>
 */
public class ActionEnd implements Action {
  public ActionEnd() {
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
      ultimaRiga((DaoTable) source);
      return;
    }
    if (source instanceof DaoZoom) {
      ultimaRiga(((DaoZoom) source).getGrid());
      return;
    }
  }

  /**
   * The selected row is read back after selectLast instead of computed, so an empty table (row -1)
   * is not scrolled.
   */
  private void ultimaRiga(DaoTable daoTbl) {
    daoTbl.selectLast();
    int nRow = daoTbl.getSelectedRow();
    if (nRow >= 0) {
      daoTbl.scrollRectToVisible(daoTbl.getCellRect(nRow, 0, true));
    }
  }
}
