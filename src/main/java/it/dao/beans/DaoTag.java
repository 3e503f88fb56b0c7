package it.dao.beans;

import java.awt.Color;

/**
 * Tag del DaoTagSelector: codice, descrizione e colore.
 * Due tag con lo stesso codice sono lo stesso tag (usato negli insiemi
 * dei tag selezionati degli eventi Tag*Event).
 */
public class DaoTag {

    private final String p_id;
    private final String p_name;
    private final Color p_color;

    public DaoTag(String id, String name, Color color) {
        p_id = id;
        p_name = name;
        p_color = color;
    }

    public String getId() {
        return p_id;
    }

    public String getName() {
        return p_name;
    }

    public Color getColor() {
        return p_color;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DaoTag)) {
            return false;
        }
        String id = ((DaoTag) obj).p_id;
        return (p_id == null) ? (id == null) : p_id.equals(id);
    }

    @Override
    public int hashCode() {
        return (p_id == null) ? 0 : p_id.hashCode();
    }
}
