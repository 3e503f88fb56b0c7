package it.dao.beans.action;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoLinkPCEmb;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionF12</p>
 *
 * <p>Description:
 * Implementa l'azione F12: esce dall'anagrafica senza chiedere conferma
 * per le variazioni non salvate (azione_esci(false)).
 * </p>
 */
public class ActionF12 implements Action {
  public ActionF12() {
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
    if (source instanceof DaoAnagrafica)
      ((DaoAnagrafica) source).azione_esci(false);
    else
      esci(ContenitoreAzione.di(source));
  }

  /**
   * Esce dall'anagrafica del componente senza controllo dei dati da salvare;
   * DaoChild e DaoLinkPCEmb passano la richiesta all'anagrafica che li contiene.
   */
  private void esci(Container container) {
    if (container instanceof DaoAnagrafica) {
      ((DaoAnagrafica) container).azione_esci(false);
    }
    else if (container instanceof DaoChild) {
      esci(((DaoChild) container).getDaoContainer());
    }
    else if (container instanceof DaoLinkPCEmb) {
      esci(((DaoLinkPCEmb) container).getDaoContainer());
    }
  }
}
