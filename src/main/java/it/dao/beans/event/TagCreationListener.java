package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener per la creazione di nuovi tag
 */
public interface TagCreationListener extends EventListener {
    
    /**
     * Chiamato quando viene richiesta la creazione di un nuovo tag
     * @param event L'evento di creazione
     * @return true se il tag deve essere creato, false altrimenti
     */
    boolean onTagCreation(TagCreationEvent event);
}
