package it.dao.beans.action;

import it.dao.beans.DaoEditArea;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionTab</p>
 *
 * <p>Description:
 * Implementa l'azione TAB nel DaoEditArea, dove il tasto di tabulazione
 * non sposta il fuoco: trasferisce il fuoco al componente successivo.
 * </p>
 */
public class ActionTab implements Action {
  public ActionTab() {
  }

  /**
   * Stub Action methods: values and listeners are not kept and setEnabled has no effect.
   */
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
    // Sources other than a DaoEditArea are ignored.
    if (source instanceof DaoEditArea) {
      ((DaoEditArea) source).transferFocus();
    }
  }
}
