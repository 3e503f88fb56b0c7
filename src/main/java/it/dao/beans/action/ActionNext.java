/*
 * Moves the anagrafica to the next record when the next-row key fires on a Dao component. The
 * component that raised the event decides how its DaoAnagrafica is found: the anagrafica itself, a
 * table through its enclosing DaoChild, or a field, list, checkbox, combobox or button through its
 * own container. That DaoAnagrafica then runs azione_succ. If no anagrafica is reached, the key
 * does nothing.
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
import it.dao.beans.DaoTable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * <p>Title: ActionNext</p>
 *
 * <p>Description:
 * Implementa l'azione di spostamento sulla riga successiva
 * Implementa la posizione sul record successivo
 * </p>
 */
public class ActionNext implements Action {
  public ActionNext() {
  }

  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
  }

  /**
   * getValue always returns null and putValue discards its value, so the action has no name, icon
   * or accelerator of its own; isEnabled is fixed to true and setEnabled is ignored, so a bound
   * key always triggers it.
   */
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
    if (source instanceof DaoAnagrafica) {
      ((DaoAnagrafica) source).azione_succ();
    }

    // The table's own getDaoContainer is not used here. The search starts from the table's parent
    // and climbs to the nearest DaoChild, and only an anagrafica holding that child is advanced.
    // With no DaoChild ancestor, nothing happens.
    if (source instanceof DaoTable) {
      DaoTable daoTbl = (DaoTable) source;
        Object daoCld = SwingUtilities.getAncestorOfClass(it.dao.beans.DaoChild.class, daoTbl.getParent());
        if (daoCld != null) {
          DaoChild daoPane = (DaoChild) daoCld;
          if (daoPane.getDaoContainer() instanceof DaoAnagrafica) {
            DaoAnagrafica daoPaneAna = (DaoAnagrafica) daoPane.getDaoContainer();
            daoPaneAna.azione_succ();
          }
        }
    }

    // Here the container must itself be a DaoAnagrafica: a field placed in a DaoChild or in a mask
    // is not passed upward. Each branch returns either way, so the checks below it are skipped.
    if (source instanceof DaoEdit) {
      DaoEdit daocomp = (DaoEdit) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
    if (source instanceof DaoEditArea) {
      DaoEditArea daocomp = (DaoEditArea) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
    if (source instanceof DaoCheckbox) {
      DaoCheckbox daocomp = (DaoCheckbox) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
    if (source instanceof DaoCombobox) {
      DaoCombobox daocomp = (DaoCombobox) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
    if (source instanceof DaoJList) {
      DaoJList daocomp = (DaoJList) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
    // Buttons follow the same rule. A source of any other type reaches the end without effect.
    if (source instanceof DaoButton) {
      DaoButton daocomp = (DaoButton) source;
      if (daocomp.getDaoContainer() instanceof DaoAnagrafica) {
        DaoAnagrafica daoPane = (DaoAnagrafica) daocomp.getDaoContainer();
        daoPane.azione_succ();
        return;
      }
      else {
        return;
      }
    }
  }
}
