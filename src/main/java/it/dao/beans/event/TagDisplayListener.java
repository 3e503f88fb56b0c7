package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener per la visualizzazione dei tag
 */
public interface TagDisplayListener extends EventListener {
    
    /**
     * Chiamato quando lo stato di visualizzazione dei tag cambia
     * @param event L'evento di visualizzazione
     */
    void onDisplayEvent(TagDisplayEvent event);
}
