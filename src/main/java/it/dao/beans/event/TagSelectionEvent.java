/*
 * Carries the currently selected tags to listeners; the Set is kept as passed, so a listener reads
 * the caller's own instance rather than a snapshot.
 */
package it.dao.beans.event;

import it.dao.beans.DaoTag;

import java.util.EventObject;
import java.util.Set;

/**
 * Evento generato quando i tag selezionati cambiano
 */
public class TagSelectionEvent extends EventObject {
    
    private final Set<DaoTag> selectedTags;
    
    public TagSelectionEvent(Object source, Set<DaoTag> selectedTags) {
        super(source);
        this.selectedTags = selectedTags;
    }
    
    public Set<DaoTag> getSelectedTags() {
        return selectedTags;
    }
}
