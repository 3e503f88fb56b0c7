package it.dao.beans;

/**
  * Interfaccia per aggiunge il setupKeyfields 
  */
public interface DaoZoomNavigationInterface {
	/** Setup dei campi della chiave */
	public void setupKeyFields(Object[] keyfields);
	
}
