package it.dao.beans.action;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoTable;

import java.awt.Container;

/**
 * Contenitore (anagrafica, maschera, child...) del componente che ha generato
 * un'azione da tastiera: serve alle azioni che passano la richiesta al contenitore.
 */
final class ContenitoreAzione {

  private ContenitoreAzione() {
  }

  /**
   * @param source componente sorgente dell'azione
   * @return il suo contenitore, null se non e' un componente Dao
   */
  static Container di(Object source) {
    if (source instanceof DaoEdit)
      return ((DaoEdit) source).getDaoContainer();
    if (source instanceof DaoEditArea)
      return ((DaoEditArea) source).getDaoContainer();
    if (source instanceof DaoCheckbox)
      return ((DaoCheckbox) source).getDaoContainer();
    if (source instanceof DaoCombobox)
      return ((DaoCombobox) source).getDaoContainer();
    if (source instanceof DaoJList)
      return ((DaoJList) source).getDaoContainer();
    if (source instanceof DaoTable)
      return ((DaoTable) source).getDaoContainer();
    if (source instanceof DaoButton)
      return ((DaoButton) source).getDaoContainer();
    return null;
  }
}
