package it.dao.beans.action;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoom;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * <p>Title: ActionEscape</p>
 *
 * <p>Description:
 * Implementa l'azione di uscita (ESC): esegue l'esci del contenitore
 * (anagrafica, maschera, zoom) in cui si trova il componente.
 * </p>
 */
public class ActionEscape implements Action {
  public ActionEscape() {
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
      ((DaoAnagrafica) source).azione_esci();
    else
      esci(ContenitoreAzione.di(source));
  }

  /**
   * Esegue l'esci del contenitore del componente; un DaoChild passa
   * la richiesta all'anagrafica che lo contiene.
   */
  private void esci(Container container) {
    if (container instanceof DaoAnagrafica) {
      ((DaoAnagrafica) container).azione_esci();
    }
    else if (container instanceof DaoMask) {
      ((DaoMask) container).azione_esci();
    }
    else if (container instanceof DaoChild) {
      esci(((DaoChild) container).getDaoContainer());
    }
    else if (container instanceof DaoLinkPCEmb) {
      ((DaoLinkPCEmb) container).azione_esci();
    }
    else if (container instanceof DaoZoom) {
      ((DaoZoom) container).azione_esci();
    }
  }
}
