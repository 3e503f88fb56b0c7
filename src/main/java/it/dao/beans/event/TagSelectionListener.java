package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener per la selezione dei tag
 */
public interface TagSelectionListener extends EventListener {
    
    /**
     * Chiamato quando la selezione dei tag cambia
     * @param event L'evento di cambio selezione
     */
    void onTagsChanged(TagSelectionEvent event);
}
