package it.dao.beans;

import it.dao.util.DaoClassInfo;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;

/**
 * Gestisce un dialog sulla
 * anagrafica
 */
public class DaoAnagraficaDlg extends DaoAnagrafica {

  // DaoAnagrafica parent
  private DaoAnagrafica p_parentDaoAnagrafica;  

  public DaoAnagraficaDlg () {
    daoInit();
  }

  /**
   * Override 
   * @return area di disegno
   */
  public Container getContentPane() {
    return designArea;
  }

  // Settatore e non Bean
  public void setParentDaoAnagrafica(DaoAnagrafica parentDaoAnagrafica) {
    p_parentDaoAnagrafica = parentDaoAnagrafica;
  }

  /**
   * Disabilito
   */
  private void daoInit() {
    butCarica.setVisible(false);
    butPrec.setVisible(false);
    butSucc.setVisible(false);
    mnuSaveCopy.setVisible(false);
  }

  /**
   * Override azione_prec
   */
  public void azione_prec() {
  }

  /**
   * Override azione_succ
   */
  public void azione_succ() {
  }
  
  /**
   * Override super.recLoad()
   * disabilitando il link e bloccando i campi chiave.
   * Se il record non è stato caricato
   * forza azione_carica
   */
  public boolean recLoad() {
  
    super.recLoad();
  
    // Locks keys
    lockKey();
    // Disable linkCheck
    disableKeyLinkCheck();
    
    if (!p_recordLoaded) {
      // Invia
      azione_carica(p_startKeyValue);
    }
    else {
      // Caricato mette in modo variazione se vale il parent
      if (p_parentDaoAnagrafica == null || p_parentDaoAnagrafica.getModo() != 2) {
        return p_recordLoaded;
      }
      azione_varia();
      recordUnlock();
    }
    return p_recordLoaded;
  }

  /**
   * Override super.azione_salva()
   * @return true/false se salvato
   */
  public boolean azione_salva() {
    boolean result = super.azione_salva();
    // Riporto in modo variazione
    if (result) {
      setModo(1);
      // Locks keys
      lockKeyComponent(1);
      // Set chiave
      setKeyValue(p_startKeyValue);
      // Carico
      super.recLoad();
    }
    return result;
  }

  /**
   * Disabilita il link di tutti i componenti
   */
  private void disableKeyLinkCheck() {
    Iterator it = p_daoKeyComponent.iterator();
    while (it.hasNext()) {
      Component elem = (Component)it.next();
      DaoClassInfo.setDisableLinkCheck(elem, true);
    }
  }
  
  /**
   * Lock dei componenti chiave
   */
  private void lockKey() {
    Iterator it = p_daoKeyComponent.iterator();
    while (it.hasNext()) {
      Component elem = (Component)it.next();
      DaoClassInfo.setLocked(elem, true);
    }
  }

}
