package it.dao.util.log;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Fornisce i logger log4j alle classi del framework.
 * <p>
 * Alla prima istanza verifica che log4j sia configurato: se l'applicazione non
 * ha definito alcun appender (nessun log4j.properties/log4j.xml) viene impostata
 * una configurazione minima su console con livello INFO.
 */
public class DaoLogger {

    private static boolean p_configurato = false;

    public DaoLogger() {
        configura();
    }

    /**
     * Restituisce il logger della classe indicata.
     *
     * @param cls classe che scrive nel log
     * @return il logger log4j della classe
     */
    public Logger getLogger(Class<?> cls) {
        return Logger.getLogger(cls);
    }

    /**
     * Configura log4j una sola volta, solo se non e' gia' stato configurato.
     */
    private static synchronized void configura() {
        if (!p_configurato) {
            Logger root = Logger.getRootLogger();
            if (!root.getAllAppenders().hasMoreElements()) {
                root.setLevel(Level.INFO);
                root.addAppender(new ConsoleAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p %c - %m%n")));
            }
            p_configurato = true;
        }
    }
}
