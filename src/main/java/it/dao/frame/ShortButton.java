package it.dao.frame;

/**
 * Quick-access bar button entry
 */
class ShortButton {
    public ShortButton() {
    }
    String caption = "";
    String className = "";
}
