package it.dao.schema;

/**
 * Interfaccia per creare classi
 * che serviranno da contenitori
 * delle informazioni sulle tabelle 
 */
public interface DaoSchemaInterface {
	
	/**
	 * Ritorna un DaoSchemaTableContainer
	 * con tutte le tabelle in 'schemaTableContainer' e
	 * quelle derivanti da questa classe
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(
			DaoSchemaTableContainer schemaTableContainer);
}
