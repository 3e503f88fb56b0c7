package it.dao.beans;

/**
 * Fornisce l'anagrafica.
 */
public interface DaoAnagraficaInterface {

  /**
   * Ritorna
   * @return anagrafica
   */
  public DaoAnagrafica getDaoAnagrafica();

}
