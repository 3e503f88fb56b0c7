/*
 * Event about the tag autocomplete popup, with three constructors that each fill only the fields
 * their kind needs and leave the rest null or false. The generic constructor takes any EventType,
 * while the filter and hover constructors fix FILTER_CHANGED and TAG_HOVER themselves, so
 * listeners should branch on getEventType before reading data.
 */
package it.dao.beans.event;

import it.dao.beans.DaoTag;

import java.util.EventObject;
import java.util.List;

/**
 * Evento generato quando i tag vengono mostrati nella finestra di autocomplete
 */
public class TagDisplayEvent extends EventObject {
    
    public enum EventType {
        POPUP_OPENED,
        POPUP_CLOSED,
        FILTER_CHANGED,
        TAG_HOVER
    }
    
    private final String filterText;
    private final List<DaoTag> filteredResults;
    private final DaoTag tag;
    private final boolean entered; // true se mouse entra, false se esce (per TAG_HOVER)
    private final EventType eventType;
    
    /**
     * Suited to kinds with no payload; every getter except getEventType then returns null or
     * false.
     */
    public TagDisplayEvent(Object source, EventType eventType) {
        super(source);
        this.filterText = null;
        this.filteredResults = null;
        this.tag = null;
        this.entered = false;
        this.eventType = eventType;
    }
    
    /**
     * The results are kept as the same List passed in, not copied.
     */
    public TagDisplayEvent(Object source, String filterText, List<DaoTag> filteredResults) {
        super(source);
        this.filterText = filterText;
        this.filteredResults = filteredResults;
        this.tag = null;
        this.entered = false;
        this.eventType = EventType.FILTER_CHANGED;
    }
    
    /**
     * The only constructor that can set entered to true; the others always leave it false.
     */
    public TagDisplayEvent(Object source, DaoTag tag, boolean entered) {
        super(source);
        this.filterText = null;
        this.filteredResults = null;
        this.tag = tag;
        this.entered = entered;
        this.eventType = EventType.TAG_HOVER;
    }
    
    public String getFilterText() {
        return filterText;
    }
    
    public List<DaoTag> getFilteredResults() {
        return filteredResults;
    }
    
    public DaoTag getTag() {
        return tag;
    }
    
    public boolean isEntered() {
        return entered;
    }
    
    public EventType getEventType() {
        return eventType;
    }
}
