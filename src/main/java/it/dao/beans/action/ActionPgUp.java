package it.dao.beans.action;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoPane;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionPgUp</p>
 *
 * <p>Description:
 * Implementa l'azione PagSu: seleziona la scheda precedente del DaoTabbedPane
 * del contenitore in cui si trova il componente.
 * </p>
 */
public class ActionPgUp implements Action {
  public ActionPgUp() {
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
      ((DaoAnagrafica) source).azione_pgup();
    else
      cambiaScheda(ContenitoreAzione.di(source));
  }

  /**
   * Cambia scheda nel contenitore del componente; un DaoChild passa
   * la richiesta all'anagrafica che lo contiene.
   */
  private void cambiaScheda(Container container) {
    if (container instanceof DaoChild) {
      cambiaScheda(((DaoChild) container).getDaoContainer());
    }
    else if (container instanceof DaoPane) {
      ((DaoPane) container).azione_pgup();
    }
  }
}
