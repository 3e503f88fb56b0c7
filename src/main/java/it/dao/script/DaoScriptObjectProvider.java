/*
 * Publishes a form's Swing components into a javax.script ScriptEngine so scripts can reach them
 * by name, and marks the same components with their names for on-screen inspection.
 * setupScriptObject binds the form object, the main frame and the top container (under "me" and
 * under its class name), then walks the content pane recursively, binding each leaf component; the
 * DaoAnagrafica variant also binds every child and embedded link and walks their panes.
 * setScriptObjectTooltipName follows the same walk, putting the container class name in the window
 * title and component names into tooltips. All calls share the engine given at construction, and a
 * later put overwrites an earlier binding with the same name.
 */
package it.dao.script;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Iterator;

import javax.script.ScriptEngine;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class DaoScriptObjectProvider
{
    /**
     * Target of every binding; also handed to each DaoChild so child scripts run in the same
     * engine.
     */
    private ScriptEngine p_scriptEngine = null;
    /**
     * Not used here directly; only passed on to each DaoChild.
     */
    private DaoScriptManager p_scriptManager = null;
    
    public DaoScriptObjectProvider(final ScriptEngine p_scriptEngine, final DaoScriptManager p_scriptManager)
    {
        this.p_scriptEngine = p_scriptEngine;
        this.p_scriptManager = p_scriptManager;
    }
 
    public void setupScriptObject(final DaoMask p_daoMask, final DaoJMainFrame p_mainFrame)
    {
        final Container container = p_daoMask.getContainer() ;
        
        this.p_scriptEngine.put("daoMask",p_daoMask); //passo l'oggetto maschera
        this.p_scriptEngine.put("mainFrame",p_mainFrame); //passo l'oggetto mainFrame
        //per eventuali accessi speciali al contenitore
        String className = DaoString.replace(container.getClass().getName(),".","_");
        this.p_scriptEngine.put(className,container);
        //metto disponibile con nome costante anche il container
        this.p_scriptEngine.put("me",container);
        //scorro tutto il contenitore
        Container cnt = p_daoMask.getContentPane();
        // The walk runs after the fixed names are bound, so a component named "me", "daoMask" or
        // "mainFrame" replaces that binding.
        scriptObjectContainer(cnt);
    }

    public void setupScriptObject(final DaoAnagrafica p_daoAnag, final DaoJMainFrame p_mainFrame)
    {
        final Hashtable child = p_daoAnag.getDaoChildHashtable();
        final Hashtable linkPCEmb = p_daoAnag.getDaoLinkPCEmbHashtable();
        final Container container = p_daoAnag.getContainer() ;
        
        this.p_scriptEngine.put("daoAnagrafica",p_daoAnag); //passo l'oggetto maschera
        this.p_scriptEngine.put("mainFrame",p_mainFrame); //passo l'oggetto mainFrame
        //per eventuali accessi speciali al contenitore
        String className = DaoString.replace(container.getClass().getName(),".","_");
        this.p_scriptEngine.put(className,container);
        //metto disponibile con nome costante anche il container
        this.p_scriptEngine.put("me",container);
        //scorro tutto il contenitore
        Container cnt = p_daoAnag.getContentPane();
        scriptObjectContainer(cnt);
        //scorro tutti i child
        if (child != null)
        {
            String childName;
            for (Iterator iterator = child.keySet().iterator(); iterator.hasNext();)
            {
                // Each child is bound as "child_" plus its key, receives the engine and manager,
                // and has its pane walked; its component names share the form's namespace, so on a
                // duplicate the last put wins, and Hashtable iteration order is unspecified.
                childName = (String)iterator.next();
                DaoChild dc = (DaoChild)child.get(childName);
                dc.setScriptEngine(this.p_scriptEngine);
                dc.setScriptManager(this.p_scriptManager);
                this.p_scriptEngine.put("child_" + childName,dc);
                Container cntchd = dc.getContentPane();
                scriptObjectContainer(cntchd);
            }
        }
        //scorro tutti i link embedded
        if (linkPCEmb != null)
        {
            String linkName;
            for (Iterator iterator = linkPCEmb.keySet().iterator(); iterator.hasNext();)
            {
                linkName = (String)iterator.next();
                DaoLinkPCEmb lk = (DaoLinkPCEmb)linkPCEmb.get(linkName);
                this.p_scriptEngine.put("linkEmb_" + linkName,lk);
                // The embedded link is itself a Container, so its own components are walked
                // directly.
                Container cntchd = lk;
                scriptObjectContainer(cntchd);
            }
        }
        
    }

    /**
     * Descends into any container that has components and binds only leaves; a JComboBox is
     * treated as a leaf even though Swing gives it internal children such as its arrow button, so
     * the combo itself gets bound instead of those parts.
     */
    private void scriptObjectContainer(final Container p_cnt)
    {
        for(int i=0;i<p_cnt.getComponentCount();i++)
        {
            final Component cmp = p_cnt.getComponent(i);
            
            if (cmp instanceof Container)
            {
                Container cont = (Container)cmp;

                if (cont.getComponentCount() > 0 && (!(cont instanceof JComboBox)))
                {
                    scriptObjectContainer((Container)cmp);
                }
                else
                {
                    // A leaf may be bound twice: under its Swing name when non-empty, and under
                    // its database field name.
                    String compName = cmp.getName();

                    if (compName != null && (!(compName.equals(""))))
                    this.p_scriptEngine.put(compName,cmp);

                    // The field name from DaoClassInfo passes through DaoString.getNotNullString
                    // and is trimmed; an empty result binds nothing.
                    compName = DaoString.getNotNullString(DaoClassInfo.getDbFieldName(cmp)).trim();

                    if (!(compName.equals("")))
                    this.p_scriptEngine.put(compName,cmp);
                }
            }
            else
            {
                // Every JComponent is a Container, so this branch is reached only by non-container
                // AWT components; they get the same double binding.
                String compName = cmp.getName();
                
                if (compName != null && (!(compName.equals(""))))
                this.p_scriptEngine.put(compName,cmp);
                
                compName = DaoString.getNotNullString(DaoClassInfo.getDbFieldName(cmp)).trim();
                
                if (!(compName.equals("")))
                this.p_scriptEngine.put(compName,cmp);
                
            }
        }
    }

    /**
     * JFrame, JDialog and JInternalFrame are unrelated classes, so at most one branch sets the
     * title, always to the container's fully qualified class name, which relates to the class-name
     * binding made in setupScriptObject.
     */
    public void setScriptObjectTooltipName(final DaoMask p_daoMask)
    {
        final Container container = p_daoMask.getContainer() ;

        //se e' un JFrame
        if (container instanceof JFrame)
        {
            JFrame jf = (JFrame)container;
            jf.setTitle(container.getClass().getName());
        }
        //se e' un JInternalFrame
        if (container instanceof JInternalFrame)
        {
            JInternalFrame jf = (JInternalFrame)container;
            jf.setTitle(container.getClass().getName());
        }
        //se e' un JDialog
        if (container instanceof JDialog)
        {
            JDialog jd = (JDialog)container;
            jd.setTitle(container.getClass().getName());
        }
        //--------------------------------------------------------------
        //setto il nome sul componente tramite il tooltiptext
        //--------------------------------------------------------------
        Container cnt = p_daoMask.getContentPane();
        toolTipContainer(cnt);
    }
    
    /**
     * Same as the DaoMask variant, plus tooltips that show the script names "child_<key>" (on the
     * child's table scroll pane) and "linkEmb_<key>", matching the names bound by
     * setupScriptObject.
     */
    public void setScriptObjectTooltipName(final DaoAnagrafica p_daoAnag)
    {
        final Container container = p_daoAnag.getContainer() ;
        final Hashtable child = p_daoAnag.getDaoChildHashtable() ;
        final Hashtable linkPCEmb = p_daoAnag.getDaoLinkPCEmbHashtable() ;
        
        //se e' un JFrame
        if (container instanceof JFrame)
        {
            JFrame jf = (JFrame)container;
            jf.setTitle(container.getClass().getName());
        }
        //se e' un JInternalFrame
        if (container instanceof JInternalFrame)
        {
            JInternalFrame jf = (JInternalFrame)container;
            jf.setTitle(container.getClass().getName());
        }
        //se e' un JDialog
        if (container instanceof JDialog)
        {
            JDialog jd = (JDialog)container;
            jd.setTitle(container.getClass().getName());
        }
        //--------------------------------------------------------------
        //setto il nome sul componente tramite il tooltiptext
        //--------------------------------------------------------------
        
        //scorro tutto il contenitore
        Container cnt = p_daoAnag.getContentPane();
        toolTipContainer(cnt);
        
        
        //scorro tutti i child
        if (child != null)
        {
            String childName;
            for (Iterator iterator = child.keySet().iterator(); iterator.hasNext();)
            {
                childName = (String)iterator.next();
                DaoChild dc = (DaoChild)child.get(childName);
                dc.getTableScrollPane().setToolTipText("child_" + childName);
                Container cntchd = dc.getContentPane();
                toolTipContainer(cntchd);
            }
        }
        
        //scorro tutti i link embedded
        if (linkPCEmb != null)
        {
            String linkName;
            for (Iterator iterator = linkPCEmb.keySet().iterator(); iterator.hasNext();)
            {
                linkName = (String)iterator.next();
                DaoLinkPCEmb lk = (DaoLinkPCEmb)linkPCEmb.get(linkName);
                lk.setToolTipText("linkEmb_" + linkName);
                Container cntchd = lk;
                toolTipContainer(cntchd);
            }
        }
        
    }
    
    
    /**
     * Uses the same descent rule as scriptObjectContainer, so tooltips land on exactly the
     * components that get bound there.
     */
    private void toolTipContainer(final Container p_cnt)
    {
        for(int i=0;i<p_cnt.getComponentCount();i++)
        {
            final Component cmp = p_cnt.getComponent(i);

            if (cmp instanceof Container)
            {
                Container cont = (Container)cmp;

                if (cont.getComponentCount() > 0 && (!(cont instanceof JComboBox)))
                {
                    toolTipContainer((Container)cmp);
                }
                else
                {
                    setToolTipComponent(cmp);
                }
            }
            else
            {
                setToolTipComponent(cmp);
            }
        }
    }
    
    /**
     * The tooltip shows only the Swing name, not the database field name that may also be bound.
     */
    private void setToolTipComponent(final Component p_component)
    {
        String compName = p_component.getName();

        // A null name leaves the tooltip untouched; unlike the binding code, an empty name is not
        // filtered here.
        if (compName != null)
        {
            // Only JComponent offers setToolTipText, so plain AWT components are left without a
            // tooltip.
            if (p_component instanceof JComponent)
            {
                JComponent jcmp = (JComponent)p_component;
                jcmp.setToolTipText(compName);
            }
        }
    }
    
}
