package it.dao.data;

import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Wrapper transazioni database su una singola connessione.
 * Fornisce begin/commit/rollback per transazioni.
 * 
 * <p><b>Lifecycle tipico:</b>
 * <pre>
 * Connection conn = DatabaseManager.getConnection();
 * DaoSafeTransaction trans = new DaoSafeTransaction(conn);
 * 
 * trans.beginTransaction();
 * try {
 *     // Operazione 1
 *     // Operazione 2
 *     trans.commit();
 * } catch (Exception e) {
 *     trans.rollback();
 * }
 * conn.close();
 * </pre>
 * 
 * <p><b>Modalità connessione:</b>
 * <ul>
 *   <li><b>Esterna:</b> Connection passata al costruttore (non chiusa automaticamente)</li>
 *   <li><b>Interna:</b> Connection creata in beginTransaction() (chiusa su commit/rollback)</li>
 * </ul>
 * 
 * @see DaoTransaction Static utilities per disabilita/abilita autocommit
 */
public final class DaoSafeTransaction {
    private Connection p_connection;
    private boolean p_innerConnection = false;
    private boolean p_transactionActive = false;
    private static final Logger p_log = new DaoLogger().getLogger(DaoTransaction.class);
    
    /**
     * Costruttore senza connessione (creata internamente).
     */
    public DaoSafeTransaction() {}
    
    /**
     * Costruttore con connessione esterna.
     * La connessione non viene chiusa automaticamente dalla transazione.
     * 
     * @param conn Connection database
     */    
    public DaoSafeTransaction(Connection conn) {
        this.p_connection = conn;
    }
    
    /**
     * Recupera la connessione della transazione.
     * 
     * @return Connection database
     */
    public Connection getConnection() {
        return this.p_connection;
    }
    
    /**
     * Inizia una transazione.
     * Crea connessione internamente se non passata al costruttore.
     * 
     * @return true se connessione OK e AutoCommit disattivato
     * @return false se errore creazione connessione o setAutoCommit fallisce
     */
    public boolean beginTransaction() {
        boolean result = true;
        if (this.p_connection == null) {
          this.p_connection = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();
          this.p_innerConnection = true;
        }
        if (this.p_connection != null) {
            try {
                this.p_connection.setAutoCommit(false);
                p_log.debug("Inizio transazione.");
                this.p_transactionActive = true;
            } catch (SQLException ex) {
                p_log.error(ex.getMessage());
                DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
                err.showErrorDialog();
                result = false;
            } 
        } else {
            result = false;
        } 
        return result;
    }
    
    /**
     * Verifica se la transazione è attiva.
     * 
     * @return true tra beginTransaction() e commit/commitAndContinue/rollback
     * @return false prima di beginTransaction() o dopo commit/commitAndContinue/rollback
     */
    public boolean isTransactionActive() {
        return this.p_transactionActive;
    }
    
    /**
     * Esegue COMMIT lasciando AutoCommit disattivato.
     * Utile per checkpoint intermedi durante operazioni lunghe.
     * 
     * <p><b>Uso:</b>
     * <pre>
     * trans.beginTransaction();
     * try {
     *     // Operazione A done
     *     trans.commitAndContinue();
     *     
     *     // Operazione B done
     *     trans.commit();  // Termina transazione
     * } catch (Exception e) {
     *     trans.rollback();
     * }
     * </pre>
     * 
     * @return true se COMMIT riuscito o connessione già chiusa
     * @return false su errore
     */
    public boolean commitAndContinue() {
        return commit(true);
    }
    
    /**
     * Esegue COMMIT e termina la transazione.
     * Ripristina AutoCommit e chiude connessione se interna.
     * 
     * @return true se COMMIT riuscito o connessione già chiusa
     * @return false su errore
     */
    public boolean commit() {
        return commit(false);
    }
    
    /**
     * Logica commit interna.
     * 
     * <p><b>Dettagli commit:</b>
     * <ul>
     *   <li>Controlla isClosed() prima di commit</li>
     *   <li>Esegue p_connection.commit()</li>
     *   <li>Se continua=false: setAutoCommit(true) + chiude se interna</li>
     *   <li>p_transactionActive = false</li>
     * </ul>
     * 
     * @param continua Se true, AutoCommit rimane false
     *                 Se false, termina transazione (AutoCommit restored)
     * @return true se commit OK o connessione già chiusa
     * @return false su SQLException
     */
    private boolean commit(boolean continua) {
        boolean result = true;
        try {
            if (!this.p_connection.isClosed()) {
                this.p_connection.commit();
                if (!continua) {
                    this.p_connection.setAutoCommit(true);
                    if (this.p_innerConnection) {
                        this.p_connection.close();
                        p_log.debug("Chiusura connessione su commit transazione.");
                    } 
                } 
                p_log.debug("Commit transazione.");
            } 
            this.p_transactionActive = false;
        } catch (SQLException ex) {
            p_log.error(ex.getMessage());
            DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
            err.showErrorDialog();
            result = false;
        } 
        return result;
    }
    
    /**
     * Esegue ROLLBACK ripristinando lo stato precedente.
     * Ripristina AutoCommit e chiude connessione se interna.
     * 
     * @return true se ROLLBACK riuscito o connessione già chiusa
     * @return false su errore
     */
    public boolean rollback() {
        boolean result = true;
        try {
            if (!this.p_connection.isClosed()) {
                this.p_connection.rollback();
                this.p_connection.setAutoCommit(true);
                if (this.p_innerConnection) {
                    this.p_connection.close();
                    p_log.debug("Chiusura connessione su rollback transazione.");
                }
                p_log.debug("Rollback transazione.");
            } 
            this.p_transactionActive = false;
        } catch (Exception sqle) {
            p_log.error(sqle.getMessage());
            DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
            err.showErrorDialog();
            result = false;
        } 
        return result;
    }
}
