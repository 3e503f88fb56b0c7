/*
 * Event for tag creation in two forms: a finished DaoTag, or a proposed id, name and color not yet
 * turned into a tag. The constructor used fixes the EventType, so a listener should switch on
 * getEventType and read only the getters that form sets, since the others return null.
 */
package it.dao.beans.event;

import it.dao.beans.DaoTag;

import java.awt.Color;
import java.util.EventObject;

/**
 * Evento generato quando viene creato un nuovo tag
 */
public class TagCreationEvent extends EventObject {
    
    public enum EventType {
        NEW_TAG_CREATED,
        TAG_CREATION_REQUESTED
    }
    
    private final DaoTag newTag;
    private final String proposedId;
    private final String proposedName;
    private final Color proposedColor;
    private final EventType eventType;
    
    /**
     * Sets NEW_TAG_CREATED and leaves the proposed id, name and color null.
     */
    public TagCreationEvent(Object source, DaoTag newTag) {
        super(source);
        this.newTag = newTag;
        this.proposedId = null;
        this.proposedName = null;
        this.proposedColor = null;
        this.eventType = EventType.NEW_TAG_CREATED;
    }
    
    /**
     * Sets TAG_CREATION_REQUESTED; getNewTag returns null for this form.
     */
    public TagCreationEvent(Object source, String proposedId, String proposedName, Color proposedColor) {
        super(source);
        this.newTag = null;
        this.proposedId = proposedId;
        this.proposedName = proposedName;
        this.proposedColor = proposedColor;
        this.eventType = EventType.TAG_CREATION_REQUESTED;
    }
    
    public DaoTag getNewTag() {
        return newTag;
    }
    
    public String getProposedId() {
        return proposedId;
    }
    
    public String getProposedName() {
        return proposedName;
    }
    
    public Color getProposedColor() {
        return proposedColor;
    }
    
    public EventType getEventType() {
        return eventType;
    }
}
