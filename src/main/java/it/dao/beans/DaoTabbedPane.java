/*
 * Tabbed pane that, once placed inside a DaoPane, registers itself with that pane so the pane's
 * page-up and page-down actions can switch its tabs.
 */
package it.dao.beans;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.Serializable;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Pannello a schede che si registra automaticamente nel DaoPane che lo
 * contiene: le azioni PagSu/PagGi&ugrave; del DaoPane (azione_pgup/azione_pgdw)
 * selezionano la scheda precedente/successiva.
 */
public class DaoTabbedPane extends JTabbedPane implements Serializable {

    public static final long serialVersionUID = 1L;

    private DaoPane p_daoContainer = null;

    public DaoTabbedPane() {
        initComponents();
    }

    private void initComponents() {
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
    }

    /**
     * Called on each hierarchy change; the null check limits registration to once, and while no
     * DaoPane ancestor exists yet it simply waits for a later event.
     */
    private void formHierarchyChanged(HierarchyEvent evt) {
        if (p_daoContainer == null) {
            DaoPane daopane = (DaoPane) SwingUtilities.getAncestorOfClass(DaoPane.class, this);
            if (daopane != null) {
                p_daoContainer = daopane;
                daopane.addDaoTabbedPane(this);
            }
        }
    }
}
