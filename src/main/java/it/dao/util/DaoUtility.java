package it.dao.util;

import java.sql.Connection;

/**
 * Interface for class extension. This Interface adds the starter and setter of connection
 */
public interface DaoUtility {
    /**
     * Sets Connection
     * @param connessione java.sql.Connection
     */
    public void setConnection(Connection connessione);
    /**
     * Execute utility
     * @return true if ok, false in case of errors
     */
    public boolean start() throws Exception;
    /**
     * Get utility name
     * @return Stringa nome
     */
    public String getName();
    /**
     * Può essere eseguito più volte
     * @return true or false
     */
    public boolean isRepeatable();
}
