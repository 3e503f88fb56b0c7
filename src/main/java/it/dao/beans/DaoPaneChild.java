package it.dao.beans;

import it.dao.data.DaoDataChild;

import java.awt.Container;

import javax.swing.SwingUtilities;

/**
 * DaoPane placed inside another DaoPane, linked to a DaoDataChild.
 */
public abstract class DaoPaneChild extends DaoPane {

   
    protected Container p_daoContainer = null;
    protected DaoDataChild p_dataChild = null;
   
    
    /**
     * Connect a data child to the panel.
     * @param child dataChild
     */
    public void setDataChild(DaoDataChild child) {
        p_dataChild = child;
    }
    
    /**
     * Get a Data child dataChild
     * @return DaoDatachild
     */
    public DaoDataChild getDataChild() {
        return p_dataChild;
    }
    
    /**
     * Get the enclosing DaoPane container
     * @return Container
     */
    public Container getDaoContainer() {
        if (p_daoContainer == null) {
            if (getMainFrame() == null) return null;
            else {
                return  (DaoPane) SwingUtilities.getAncestorOfClass(DaoPane.class, getParent());
            }
            
        } else
            return p_daoContainer;
        
    }
   
    
}
