package it.dao.data;

import it.dao.util.log.DaoLogger;

import org.apache.log4j.Logger;

/**
 * Factory per creare e gestire l'istanza del database in memoria.
 * Permette di scegliere quale implementazione usare (H2 o Derby).
 * 
 */
public class DaoMemDbFactory {

	private static final Logger p_log = new DaoLogger().getLogger(DaoMemDbFactory.class);
	private static DaoMemDbType defaultType = DaoMemDbType.H2; // default
	private static IDaoMemDb instance;
	
	
	/**
	 * Imposta il tipo di database in memoria da usare
	 * 
	 * @param type tipo di database
	 */
	public static void setDatabaseType(DaoMemDbType type) {
		if (type != defaultType) {
			if (instance != null) {
				p_log.info("Cambio tipo database in memoria da " + defaultType + " a " + type);
				instance.closeAndDestroy();
				instance = null;
			}
			defaultType = type;
		}
	}
	
	
	/**
	 * Ottiene il tipo di database in memoria attualmente configurato
	 * 
	 * @return tipo di database
	 */
	public static DaoMemDbType getDatabaseType() {
		return defaultType;
	}
	
	
	/**
	 * Ottiene l'istanza del database in memoria.
	 * Crea l'istanza se non esiste.
	 * 
	 * @return istanza di IDaoMemDb
	 */
	public static IDaoMemDb getMemDb() {
		if (instance == null) {
			switch (defaultType) {
				case DERBY:
					p_log.info("Inizializzazione database in memoria: Apache Derby");
					instance = DaoMemDbDerbyImpl.getInstance();
					break;
				case H2:
					p_log.info("Inizializzazione database in memoria: H2 Database");
					instance = DaoMemDbH2Impl.getInstance();
					break;
				default:
					p_log.warn("Tipo database non riconosciuto, uso H2 di default");
					instance = DaoMemDbH2Impl.getInstance();
					break;
			}
		}
		return instance;
	}
	
	
	/**
	 * Resetta l'istanza del database in memoria.
	 */
	public static void reset() {
		if (instance != null) {
			p_log.info("Reset database in memoria");
			instance.closeAndDestroy();
			instance = null;
		}
	}
}
