/*
 * Lets an implementing dialog receive the DaoAnagrafica that acts as its parent.
 */
package it.dao.beans;

/**
 * Aggiunge il parent
 */
public interface DaoAnagraficaDlgInterface {

 public void setParentDaoAnagrafica(DaoAnagrafica parentDaoAnagrafica);

}
