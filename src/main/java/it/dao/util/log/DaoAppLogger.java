/*
 * Static facade over log4j. Each public method first asks a class-level checkLogger whether its
 * level is enabled. If it is, the method hands the message to log, which prefixes it with the
 * company filter and the user from the main frame and writes it through a separate logger. A
 * message therefore appears only when both loggers allow its level.
 */
package it.dao.util.log;

import it.dao.util.DaoSingletonObjectProvider;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logger log4j since Application Log
 * 
 */
public class DaoAppLogger {

        /**
         * Used only as the level gate; it never writes the messages itself.
         */
        private static final Logger checkLogger = new DaoLogger().getLogger(DaoAppLogger.class);

        /**
         * Log info
         * 
         * @param msg
         */
      public static void info(String msg) {
            if (checkLogger.isInfoEnabled()) {
                log("INFO", msg);
            }
      }
        
        /**
         * Log error
         * 
         * @param message 
         */
        public static void error(String message) {
                if (checkLogger.isEnabledFor(Level.ERROR)) {
                    log("ERROR", message);
                }
        }
        
        /**
         * Log warn
         * 
         * @param message 
         */
        public static void warn(String message) {
              if (checkLogger.isEnabledFor(Level.WARN)) {
                log("WARN", message);
              }
        }

 /**
         * Log debug
         * 
         * @param message 
         */
        public static void debug(String message) {
              if (checkLogger.isDebugEnabled()) {
                log("DEBUG", message);
              }
        }
        


        /**
         * Writes the message to the root logger, prefixed with company filter and user
         */
        private static void log(String level, String msg) {

                // Both values fall back to an empty string when there is no main frame or it
                // returns null for that value.
                String ditta = DaoSingletonObjectProvider.getJMainFrame()!=null && DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() != null ? DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() : "";
                String utente = DaoSingletonObjectProvider.getJMainFrame() != null && DaoSingletonObjectProvider.getJMainFrame().getUsername() != null ? DaoSingletonObjectProvider.getJMainFrame().getUsername() : "";

                Logger logger = Logger.getLogger("");
                // Example: filter "A1", user "u1" and msg "saved" give "ditta:A1;utente:u1;saved".
                String fullMsg = "ditta:" + ditta + ";utente:" + utente + ";" + msg;
                
                // The switch has no default, so a level string other than these four is dropped
                // silently; a new level needs its own case here.
                switch (level) {
                    case "INFO":
                         logger.info(fullMsg);
                         break;
                    case "ERROR":
                         logger.error(fullMsg);
                         break;
                    case "WARN":
                         logger.warn(fullMsg);
                         break;
                    case "DEBUG":
                         logger.debug(fullMsg);
                         break;
               }
        }

}
