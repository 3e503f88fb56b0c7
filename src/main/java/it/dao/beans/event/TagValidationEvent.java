/*
 * Event asking listeners to validate tags, carrying the tag in question, the current selection and
 * an EventType. The four-argument constructor accepts any type, while the two-argument one always
 * sets VALIDATE_MAX_TAGS_REACHED with no tag.
 */
package it.dao.beans.event;

import it.dao.beans.DaoTag;

import java.util.EventObject;
import java.util.Set;

/**
 * Evento generato per la validazione dei tag
 */
public class TagValidationEvent extends EventObject {
    
    public enum EventType {
        VALIDATE_TAG_SELECTION,
        VALIDATE_MAX_TAGS_REACHED,
        GET_VALIDATION_MESSAGE
    }
    
    private final DaoTag tag;
    private final Set<DaoTag> currentSelection;
    private final EventType eventType;
    
    public TagValidationEvent(Object source, DaoTag tag, Set<DaoTag> currentSelection, EventType eventType) {
        super(source);
        this.tag = tag;
        this.currentSelection = currentSelection;
        this.eventType = eventType;
    }
    
    /**
     * The max-tags check needs only the selection, so getTag returns null for events built here.
     */
    public TagValidationEvent(Object source, Set<DaoTag> currentSelection) {
        super(source);
        this.tag = null;
        this.currentSelection = currentSelection;
        this.eventType = EventType.VALIDATE_MAX_TAGS_REACHED;
    }
    
    public DaoTag getTag() {
        return tag;
    }
    
    public Set<DaoTag> getCurrentSelection() {
        return currentSelection;
    }
    
    public EventType getEventType() {
        return eventType;
    }
}
