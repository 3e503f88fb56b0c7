package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener per le azioni sui tag
 */
public interface TagActionListener extends EventListener {
    
    /**
     * Chiamato quando un'azione viene eseguita su un tag
     * @param event L'evento dell'azione
     */
    void onTagAction(TagActionEvent event);
}
