/*
 * Immutable event pairing an action kind from EventType with the DaoTag it concerns; both fields
 * are final and set once in a constructor, so listeners read them without further checks beyond
 * null.
 */
package it.dao.beans.event;

import it.dao.beans.DaoTag;

import java.util.EventObject;

/**
 * Evento generato quando un tag viene aggiunto o rimosso
 */
public class TagActionEvent extends EventObject {
    
    public enum EventType {
        TAG_ADDED,
        TAG_REMOVED,
        TAG_CLICKED,
        ALL_TAGS_CLEARED
    }
    
    private final DaoTag tag;
    private final EventType eventType;
    
    public TagActionEvent(Object source, DaoTag tag, EventType eventType) {
        super(source);
        this.tag = tag;
        this.eventType = eventType;
    }
    
    /**
     * For action kinds with no single tag; getTag then returns null.
     */
    public TagActionEvent(Object source, EventType eventType) {
        super(source);
        this.tag = null;
        this.eventType = eventType;
    }
    
    public DaoTag getTag() {
        return tag;
    }
    
    public EventType getEventType() {
        return eventType;
    }
}
