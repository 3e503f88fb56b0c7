package it.dao.beans.event;

import java.util.EventListener;

/**
 * Listener per la validazione dei tag
 */
public interface TagValidationListener extends EventListener {
    
    /**
     * Chiamato per validare se un tag può essere selezionato
     * @param event L'evento di validazione
     * @return true se il tag può essere selezionato, false altrimenti
     */
    boolean onTagValidation(TagValidationEvent event);
    
    /**
     * Chiamato per ottenere un messaggio personalizzato quando una validazione fallisce
     * @param event L'evento di validazione
     * @return Messaggio personalizzato da mostrare
     */
    String getValidationMessage(TagValidationEvent event);
}
