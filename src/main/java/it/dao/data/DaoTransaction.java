package it.dao.data;

import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Gestore transazioni database con disabilita/abilita AutoCommit.
 * Fornisce utility statiche per transazioni su una connessione passata.
 * 
 * <p><b>Differenza da DaoSafeTransaction:</b>
 * <ul>
 *   <li><b>DaoTransaction:</b> Utility statiche sulla connessione passata</li>
 *   <li><b>DaoSafeTransaction:</b> Non static, mantiene la propria connessione</li>
 * </ul>
 * 
 * <p><b>Pattern tipico:</b>
 * <pre>
 * Connection conn = DatabaseManager.getConnection();
 * try {
 *     DaoTransaction.setAutocommitOff(conn);      // Disabilita AutoCommit
 *     try {
 *         // Operazione 1
 *         // Operazione 2
 *         DaoTransaction.commit(conn);             // COMMIT esplicito
 *     } catch (Exception e) {
 *         DaoTransaction.rollback(conn);           // ROLLBACK
 *     } finally {
 *         DaoTransaction.setAutocommitOn(conn);    // Restored AutoCommit
 *     }
 * } finally {
 *     conn.close();  // Return al pool
 * }
 * </pre>
 * 
 * <p><b>ATTENZIONE:</b>
 * con p_disableTrans attivo tutti i metodi non eseguono nulla e ritornano true.
 * 
 * @see DaoSafeTransaction Transazioni con connessione propria
 */
public final class DaoTransaction {
   private final String p_lastErrorDescription = "";
   
   private static boolean p_disableTrans = false;
   
   private static final Logger p_log = new DaoLogger().getLogger(DaoTransaction.class);
   
   /**
    * Disabilita AutoCommit sulla connessione, dopo aver tentato un commit
    * del lavoro pendente (errori del commit ignorati).
    * Tutte le successive operazioni devono essere confermate con commit() o rollback().
    * 
    * @param conn Connection database
    * @return true se disable AutoCommit riuscito
    * @return false su Exception
    */
   public static boolean setAutocommitOff(Connection conn) {
      if (p_disableTrans)
        return true; 
      boolean result = true;
      try {
        try {
          conn.commit();
        } catch (Exception exception) {}
        p_log.debug("Disattivazione transazioni automatiche.");
        conn.setAutoCommit(false);
      } catch (Exception sqle) {
        p_log.error(sqle.getMessage());
        result = false;
        DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
        err.showErrorDialog();
      } 
      return result;
   }
   
   /**
    * Abilita AutoCommit sulla connessione.
    * Ogni operazione ha auto-COMMIT (default).
    * 
    * @param conn Connection database
    * @return true se enable AutoCommit riuscito
    * @return false su SQLException
    */
   public static boolean setAutocommitOn(Connection conn) {
      if (p_disableTrans)
         return true; 
      boolean result = true;
      try {
         p_log.debug("Attivazione transazioni automatiche.");
         conn.setAutoCommit(true);
      } catch (SQLException sqle) {
         p_log.error(sqle.getMessage());
         result = false;
         DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
         err.showErrorDialog();
         JOptionPane.showMessageDialog(null, DaoSingletonObjectProvider.getLangUtil()
               .getRx("Impossibile reimpostare le transazioni in automatico. Uscire dall'applicazione!!!"), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 0);
      } 
      return result;
   }
   
   /**
    * Esegue COMMIT e ri-abilita AutoCommit.
    * 
    * @param conn Connection database
    * @return true se COMMIT riuscito
    * @return false su Exception
    */
   public static boolean commit(Connection conn) {
      if (p_disableTrans)
          return true; 
      boolean result = true;
      try {
          p_log.debug("Commit transazione.");
          conn.commit();
          conn.setAutoCommit(true);
      } catch (Exception sqle) {
          p_log.error(sqle.getMessage());
          result = false;
          DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
          err.showErrorDialog();
      } 
      return result;
  }
   
   /**
    * Esegue ROLLBACK (non ri-abilita AutoCommit!).
    * Chiamare setAutocommitOn() dopo se necessario.
    * 
    * @param conn Connection database
    * @return true se ROLLBACK riuscito
    * @return false su Exception
    */
   public static boolean rollback(Connection conn) {
      if (p_disableTrans)
         return true; 
      boolean result = true;
      try {
         p_log.debug("Rollback transazione.");
         conn.rollback();
      } catch (Exception sqle) {
         p_log.error(sqle.getMessage());
         result = false;
         DaoErrorInfo err = new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
         err.showErrorDialog();
      } 
      return result;
   }
}
