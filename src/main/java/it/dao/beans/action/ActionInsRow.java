package it.dao.beans.action;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoLinkPCEmb;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionInsRow</p>
 *
 * <p>Description:
 * Implementa l'inserimento di una riga (F6) nel DaoChild corrente
 * dell'anagrafica in cui si trova il componente.
 * </p>
 */
public class ActionInsRow implements Action {
  public ActionInsRow() {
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
    insRiga(ContenitoreAzione.di(e.getSource()));
  }

  /**
   * Inserisce la riga tramite il contenitore del componente; un DaoChild
   * passa la richiesta all'anagrafica che lo contiene.
   */
  private void insRiga(Container container) {
    if (container instanceof DaoAnagrafica) {
      ((DaoAnagrafica) container).azione_insRiga();
    }
    else if (container instanceof DaoChild) {
      insRiga(((DaoChild) container).getDaoContainer());
    }
    else if (container instanceof DaoLinkPCEmb) {
      ((DaoLinkPCEmb) container).azione_insRiga();
    }
  }
}
