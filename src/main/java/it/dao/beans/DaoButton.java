/*
 * A Swing button that, once placed in a component tree, finds the nearest enclosing DaoPane or
 * DaoPaneChild, registers itself there, and binds the shared function-key actions to itself. The
 * constructors install a hierarchy listener and the key bindings. Each hierarchy change re-runs
 * the ancestor search until a container has been found, after which getDaoContainer returns it.
 * Subclasses can change the search by overriding hierarchyChangedEvent, or extend the bindings by
 * overriding daoInit.
 */
package it.dao.beans;

import it.dao.beans.action.ActionAdd;
import it.dao.beans.action.ActionChange;
import it.dao.beans.action.ActionDelRow;
import it.dao.beans.action.ActionDelete;
import it.dao.beans.action.ActionEscape;
import it.dao.beans.action.ActionF12;
import it.dao.beans.action.ActionHelp;
import it.dao.beans.action.ActionInsRow;
import it.dao.beans.action.ActionNext;
import it.dao.beans.action.ActionPgDw;
import it.dao.beans.action.ActionPgUp;
import it.dao.beans.action.ActionPrev;
import it.dao.beans.action.ActionPrint;
import it.dao.beans.action.ActionSave;
import it.dao.beans.action.ActionSaveRow;
import it.dao.beans.action.ActionZoom;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

// bottone che si registra automaticamente nel DaoPane che lo contiene
public class DaoButton extends javax.swing.JButton implements java.io.Serializable {
    
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until hierarchyChangedEvent finds an enclosing container. Once set, later
     * hierarchy events skip the search, so the button keeps its first container even if it is
     * moved.
     */
    protected it.dao.beans.DaoPane p_daoContainer;
    /**
     * Defaults to true. In this class it is only read and written through isAutoLockUnlock and
     * setAutoLockUnlock.
     */
    private boolean p_autoLockUnlock = true;
    
    /**
     * Both constructors install the hierarchy listener first and then the key bindings, so a
     * button behaves the same whichever constructor built it.
     */
    public DaoButton() {
        initComponents();
        daoInit();
    }

    public DaoButton(String text, javax.swing.Icon icon) {
        super(text, icon);
        initComponents();
        daoInit();
    }

    private void initComponents() {
        // Hierarchy events fire when the button or one of its ancestors is added to or removed
        // from a parent. This is how the button notices it has been placed inside a pane without
        // the pane having to register it.
        addHierarchyListener(new java.awt.event.HierarchyListener() {
            @Override
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
    }

    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
        hierarchyChangedEvent(evt);
    }

    protected void hierarchyChangedEvent(java.awt.event.HierarchyEvent evt) {
        if (p_daoContainer == null) {
            try {
                java.awt.Component tmp = getParent();
                // Walks up the parent chain and stops at the first DaoPane or DaoPaneChild, or at
                // null when the top is reached without one. In that case nothing is registered and
                // the next hierarchy event tries again.
                while (!(tmp instanceof DaoPane) && !(tmp instanceof DaoPaneChild) && tmp != null ) {
                    tmp = tmp.getParent();
                }
                // DaoZoom is tested before the plain pane types so that a zoom container registers
                // the button through its own addDaoComponent.
                if (tmp instanceof DaoZoom) {
                    DaoZoom daoz = (DaoZoom) tmp;
                    p_daoContainer = daoz;
                    daoz.addDaoComponent(this);
                } else {
                    if (tmp instanceof DaoPane) {
                        DaoPane daopane = (DaoPane) tmp;
                        p_daoContainer = daopane;
                        daopane.addDaoComponent(this);
                    }
                    if (tmp instanceof DaoPaneChild) {
                        DaoPaneChild daopanecld = (DaoPaneChild) tmp;
                        p_daoContainer = daopanecld;
                        daopanecld.addDaoComponent(this);
                    }
                }
            } catch (NullPointerException|ClassCastException ex){
                
            }
        }
    }

    /**
     * Bindings go into the default (when-focused) input map, so these keys trigger the actions
     * only while this button has keyboard focus. Each key maps to a fresh action instance under a
     * string key in the action map.
     */
    protected void daoInit() {
    ActionHelp actHelp = new ActionHelp();
    this.getInputMap().put(KeyStroke.getKeyStroke("F1"), "actionHelp");
    this.getActionMap().put("actionHelp", actHelp);
    ActionPrint actPrint = new ActionPrint();
    this.getInputMap().put(KeyStroke.getKeyStroke("F2"), "actionPrint");
    this.getActionMap().put("actionPrint", actPrint);
    ActionChange actChange = new ActionChange();
    this.getInputMap().put(KeyStroke.getKeyStroke("F3"), "actionChange");
    this.getActionMap().put("actionChange", actChange);
    ActionAdd actAdd = new ActionAdd();
    this.getInputMap().put(KeyStroke.getKeyStroke("F4"), "actionAdd");
    this.getActionMap().put("actionAdd", actAdd);
    ActionDelete actDel = new ActionDelete();
    this.getInputMap().put(KeyStroke.getKeyStroke("F5"), "actionDelete");
    this.getActionMap().put("actionDelete", actDel);
    ActionInsRow actInsRow = new ActionInsRow();
    this.getInputMap().put(KeyStroke.getKeyStroke("F6"), "actionInsRow");
    this.getActionMap().put("actionInsRow", actInsRow);
    ActionDelRow actDelRow = new ActionDelRow();
    // Shift+F6 is a separate stroke from plain F6, so the row-delete and row-insert actions do not
    // collide.
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK), "actionDelRow");   
    this.getActionMap().put("actionDelRow", actDelRow);
    ActionPrev actPrev = new ActionPrev();
    this.getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
    this.getActionMap().put("actionPrev", actPrev);
    ActionNext actNext = new ActionNext();
    this.getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
    this.getActionMap().put("actionNext", actNext);
    ActionZoom actZoom = new ActionZoom();
    this.getInputMap().put(KeyStroke.getKeyStroke("F9"), "actionZoom");
    this.getActionMap().put("actionZoom", actZoom);
    ActionSave actSave = new ActionSave();
    this.getInputMap().put(KeyStroke.getKeyStroke("F10"), "actionSave");
    this.getActionMap().put("actionSave", actSave);
    ActionSaveRow actSaveRow = new ActionSaveRow();
    this.getInputMap().put(KeyStroke.getKeyStroke("F11"), "actionSaveRow");
    this.getActionMap().put("actionSaveRow", actSaveRow);
    ActionEscape actEsc = new ActionEscape();
    this.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "actionEscape");
    this.getActionMap().put("actionEscape", actEsc);
    ActionPgUp actPgu = new ActionPgUp();
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "actionPgUp");
    this.getActionMap().put("actionPgUp", actPgu);
    ActionPgDw actPgd = new ActionPgDw();
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "actionPgDw");
    this.getActionMap().put("actionPgDw", actPgd);
    ActionF12 actF12 = new ActionF12();
    this.getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
    this.getActionMap().put("actionF12", actF12);
  }

  /**
   * Returns null until the button has been registered with a container.
   */
  public DaoPane getDaoContainer() {
    return p_daoContainer;
  }

    public boolean isAutoLockUnlock() {
        return p_autoLockUnlock;
    }

    public void setAutoLockUnlock(boolean autoLockUnlock) {
        this.p_autoLockUnlock = autoLockUnlock;
    }
}
