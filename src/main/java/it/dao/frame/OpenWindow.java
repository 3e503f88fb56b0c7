/*
 * Pairs a window title with its container; both are set once in the constructor and only read
 * afterwards.
 */
package it.dao.frame;

import java.awt.Container;

/**
 * Apri finestre
 */
class OpenWindow {
    private String p_title = "";
    private Container p_container;

    public OpenWindow(String title, Container container) {
        this.p_title = title;
        this.p_container = container;
    }

    public String getTitle() {
        return p_title;
    }

    public Container getContainer() {
        return p_container;
    }
}
