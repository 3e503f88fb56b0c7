/*
 * Base Swing panel for data-entry screens. It holds a database connection, a list of search filter
 * parameters, the registered data components, zoom components and one tabbed pane, and runs checks
 * over those components. Components are registered through addDaoComponent, and the methods that
 * walk them (obligatoryComponentNotSet, linkNotOk, executeLink, getDaoComponent,
 * getNumDaoComponent) need at least one registration first, because that list is only created
 * there. getContainer climbs the parent chain to the enclosing window, caches it and installs
 * window behaviour on it. A nested accessor lets a tween engine read and set a container's screen
 * position.
 */
package it.dao.beans;

import aurelienribon.tweenengine.TweenAccessor;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoDisabledGlassPane;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.panel.DaoFixedGlassPane;
import it.dao.script.DaoScriptManager;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Time;
import java.sql.Types;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Stream;

import javax.script.ScriptEngine;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * DaoPane abstract class
 * This class extends JPanel and implements Serializable.
 * It contains common Container methods and contains some useful methods like animations.
 */

public abstract class DaoPane extends JPanel implements Serializable{
    
    /**
     * Stored by setConnection and read by getSysSetupProvider; until it is set, no setup provider
     * is ever created.
     */
    protected Connection p_connection;
    /**
     * Last focused component, set from outside; commitDaoEdit commits and links through it, and it
     * may be a DaoChild that holds its own inner focus.
     */
    protected Component p_focusComponent;
    
    /**
     * External container (frame, internal frame or dialog).
     *
     */    
    protected Container p_container = null;

    /**
     * DaoFilterParam entries in insertion order, with duplicates allowed; getSearchFilter returns
     * the first entry whose name matches.
     */
    protected Vector p_searchFilter=null;
    /**
     * Stays null until the first addDaoComponent call. Every lookup or stream over the components
     * depends on that first call.
     */
    protected Vector p_daoComponent;
    protected DaoJMainFrame p_mainframe;
    protected boolean p_componentloaded = false;
    /**
     * Sent with the connection when the setup provider is fetched; it is empty by default.
     */
    protected String p_setupFilter = "";
    /**
     * Holds only the first tabbed pane passed to addDaoTabbedPane; the page up and page down
     * actions move between its tabs.
     */
    protected DaoTabbedPane p_daoTabbedPane = null;
    protected DaoSysSetupProvider p_setupProvider = null;
    protected String p_containerTitle = "";
    /**
     * Created in the constructor, unlike the component list, so the zoom methods work before
     * anything is registered.
     */
    protected Vector p_daoZoom = null;
    protected DaoSearch p_daoSearch = null;
    protected ScriptEngine p_scriptEngine = null;
    protected DaoScriptManager p_scriptManager = null;
    protected DaoFixedGlassPane p_glass;
    protected DaoDisabledGlassPane p_disableGlass;
    
    protected int p_heplId = 0;
    
    protected boolean p_executeAnimation = true;
    
    
    protected int p_timeAnim = 80;
    
    protected int p_animSize = 8; // Default animation size
    
    /**
     * DaoPane constructor.
     *
     */
    public DaoPane(){
        // The filter and zoom lists are built eagerly here; the component list is left null until
        // the first component is added.
        p_searchFilter=new Vector();
        p_daoZoom = new Vector();
        
        p_disableGlass = new DaoDisabledGlassPane();
        
    }
    
    /**
     * It returns filter string for DaoSysSetup table search.
     *
     * @return filter string.
     */    
    public String getSetupFilter(){
        return p_setupFilter;
    }
    
    /**
     * It set filter string for DaoSysSetup table search.
     *
     * @param setupfilter filter value.
     */    
    public void setSetupFilter(String setupfilter){
        p_setupFilter = setupfilter;
        
        // Every call appends a new SYS_FILTER parameter and never replaces an existing one. After
        // two calls, getSearchFilter("SYS_FILTER") still returns the older value, because the
        // search returns the first match.
        addSearchFilterParam(new DaoFilterParam("SYS_FILTER" , p_setupFilter ,Types.VARCHAR ));
        
    }
    /**
     * Set connection utilities.
     *
     * @param connessione database connection
     */
    
    public void setConnection(Connection connessione) {
        p_connection=connessione;
    }
    
    /**
     * Get connection utilities.
     * @return database connection
     */
    public Connection getConnection() {
        return p_connection;
    }
    
    /**
     * Set current focus component
     *
     */
    public void setCurrentFocusComponent(Component component){
        p_focusComponent = component;
    }
    
    /**
     * Get current or last focus component
     * @return current focus component
     */    
    public Component getCurrentFocusComponent(){
        return p_focusComponent;
    }
    
    /**
     * Get current sysSetudProvider
     * @return DaoSysSetupProvider
     */
    public DaoSysSetupProvider getSysSetupProvider(){
        // The provider is fetched once, when both a connection and no cached provider exist. Later
        // changes to the connection or to the setup filter don't refresh the cached provider.
        if ((p_setupProvider == null)&&(p_connection != null))
            p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_setupFilter);
        return p_setupProvider;
    }
    
    /**
     * Get current DaoSearch
     * @returns DaoSearch
     */
    public DaoSearch getCurrentDaoSearch(){
        return p_daoSearch;
    }
    
    /**
     * Add a filter for a table's field.
     *
     * @param param DaoFilterParam
     * @return true when added.
     */    
    public boolean addSearchFilterParam(DaoFilterParam param) {
        // Vector.add always returns true, so the result carries no information.
        return p_searchFilter.add(param);
    }
    
    /**
     * Dao component get method.
     * @return main frame containing this pane
     */
    public DaoJMainFrame getMainFrame() {
        // The search starts at the parent, so the result is null while the pane isn't added
        // anywhere or has no DaoJMainFrame ancestor.
        return (DaoJMainFrame) SwingUtilities.getAncestorOfClass(DaoJMainFrame.class, getParent());
    }

    /**
     * Get esternal container.
     *
     * @return container
     */
    public Container getContainer() {
        // A window found here is cached, and its listeners and UI are installed only on that first
        // successful lookup. If no window is found, the field stays null and the next call
        // searches again.
        if (p_container == null) {
            Container tmp = getParent();
            // Stops at the nearest JFrame, JInternalFrame or JDialog, whichever comes first going
            // up the chain.
            while (tmp != null && !(tmp instanceof JFrame) && !(tmp instanceof JInternalFrame) && !(tmp instanceof JDialog))
                tmp = tmp.getParent();
            p_container = tmp;
            if (tmp != null) {
                if (tmp instanceof JFrame) {
                    JFrame f = (JFrame) tmp;
                    // Exact equality check: a combined state such as iconified plus maximized (1 |
                    // 6 = 7) doesn't equal ICONIFIED (1), so it doesn't trigger the call to the
                    // front.
                    f.addWindowStateListener(e -> {
                        if (e.getNewState() == Frame.ICONIFIED) f.toFront();
                    });
                }
                if (tmp instanceof JInternalFrame) {
                    JInternalFrame f = (JInternalFrame) tmp;
                    // Replaces the internal frame's look-and-feel UI with a basic UI whose title
                    // bar is 20 pixels high and whose buttons are flat.
                    final BasicInternalFrameUI ui = new BasicInternalFrameUI((JInternalFrame) tmp) {
                        @Override
                        protected JComponent createNorthPane(final JInternalFrame w) {
                            final BasicInternalFrameTitlePane p = new BasicInternalFrameTitlePane(w) {
                                @Override
                                public Dimension getPreferredSize() {
                                    final Dimension d = super.getPreferredSize();
                                    // Only the height is forced; the width still comes from the
                                    // superclass.
                                    d.height = 20;
                                    return d;
                                }

                                @Override
                                public void createButtons() {
                                    super.createButtons();
                                    // The close, maximize and iconify buttons are superclass
                                    // fields filled in by super.createButtons, so they can be
                                    // styled only after that call.
                                    Arrays.asList(closeButton, maxButton, iconButton)
                                            .forEach(b -> {
                                                b.setContentAreaFilled(false);
                                                b.setOpaque(false);
                                                b.setBorder(BorderFactory.createEmptyBorder());
                                            });
                                }
                            };
                            p.setBorder(null);

                            return p;
                        }
                    };
                    ((JInternalFrame) tmp).setUI(ui);
                    // The same bring-to-front reaction as the JFrame case, done through the
                    // internal frame listener because internal frames have no window state events.
                    f.addInternalFrameListener(new InternalFrameAdapter() {
                        @Override
                        public void internalFrameIconified(InternalFrameEvent e) {
                            f.toFront();
                        }
                    });
                }
                if (tmp instanceof JDialog) {
                    JDialog f = (JDialog) tmp;
                    // The same iconified check and call to the front as for JFrame, applied to a
                    // dialog.
                    f.addWindowStateListener(e -> {
                        if (e.getNewState() == Frame.ICONIFIED) f.toFront();
                    });
                }
            }
        }
        return p_container;
    }

    /**
     * Get a filter vector.
     *
     * @return filter value.
     */
    public Vector<DaoFilterParam> getSearchFilterVector() {
        // Copies the entries into a new typed Vector. Adding or removing entries on the result
        // leaves the pane's own filter list unchanged, but the DaoFilterParam objects themselves
        // are shared.
        Vector<DaoFilterParam> vt = new Vector<>();
        Iterator iter = p_searchFilter.iterator();
        
        while (iter.hasNext()) {
            vt.add((DaoFilterParam) iter.next());
        }
        
        return vt;
    }
    
    /**
     * Get a specific filter.
     *
     * @param paramName param name.
     *
     * @return filter value.
     */
    public DaoFilterParam getSearchFilter(String paramName) {
        DaoFilterParam fp = null;
        Iterator iter = p_searchFilter.iterator();
        
        while (iter.hasNext()) {
            fp = (DaoFilterParam) iter.next();
            
            // Name comparison ignores case, so "sys_filter" finds "SYS_FILTER". Only the first
            // match is returned, and null is returned when nothing matches.
            if (fp.getParamName().equalsIgnoreCase(paramName)) {
                return fp;
            }
        }
        
        return null;
    }
    
    /**
     * Add a new component.
     * @param newComponent  component
     */
    public void addDaoComponent(Object newComponent) {
        if (p_daoComponent == null)
            p_daoComponent = new Vector();
        
        // Adds with no duplicate check. The order of registration is the index used by
        // getDaoComponent(int) and the search order used by the other lookups.
        p_daoComponent.addElement((Object) newComponent);
    }
    
    /**
     * Get DAO component.
     *
     * @param component_index component index.
     *
     * @return component if found.
     */
    public Component getDaoComponent(int component_index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
        return (Component) p_daoComponent.get(component_index);
    }
    
    /**
     * Get a specific DAO component.
     *
     * @param fldName field name.
     * @return component if found.
     */
    public Component getDaoComponent(String fldName) {
        Iterator it1 = p_daoComponent.iterator();
        
        while (it1.hasNext()) {
            Component curComp = (Component) it1.next();
            
            // Case-sensitive exact match on the database field name; the first registered match
            // wins.
            if (DaoClassInfo.getDbFieldName(curComp).equals(fldName))
                return curComp;
        }
        
        return null;
    }
    
    /**
     * Get Number total DAO component.
     *
     * @return Number DAO component.
     */
    public int getNumDaoComponent() {
        return p_daoComponent.size();
    }
    
    /**
     * Add new DaoTabbedPane.
     * @param daotabpane component
     */
    public void addDaoTabbedPane(DaoTabbedPane daotabpane){
        // Later calls are ignored once a tabbed pane is set.
        if (p_daoTabbedPane == null)
            p_daoTabbedPane = daotabpane;
    }
    
    /**
     * Add a new DaoZoom component.
     * @param daozoom component
     */
    public void addDaoZoom(DaoZoom daozoom){
        p_daoZoom.addElement((Object)daozoom);
    }
    
    /**
     * Get a dao zoom.
     * @param index index
     * @return DaoZoom
     */
    public DaoZoom getDaoZoom(int index){
        return (DaoZoom) p_daoZoom.get(index);
    }
    
    public int getNumDaoZoom(){
        return p_daoZoom.size();
    }
    
    /**
     * Set the container title
     * @param title title
     */
    public void setContainerTitle(String title){
        p_containerTitle = title;
    }
    
    /**
     * Get the container title
     * @return title
     */
    public String getContainerTitle(){
        return p_containerTitle;
    }
    
    /**
     * Check obligatory component filling
     *
     * @return first obligatory component not filled, or null
     */
    
    public JComponent obligatoryComponentNotSet() {
        
        // All obligatory DaoEdit fields are checked before any DaoCombobox. An unfilled edit is
        // therefore returned even when an unfilled combobox was registered earlier; within each
        // type, registration order decides.
        Stream s = p_daoComponent.stream().filter(o -> o instanceof DaoEdit).filter(o -> ((DaoEdit)o).getObligatory());
        
        for (Object obj : s.toArray())
            if (!((DaoEdit)obj).okObligatory())
                return (JComponent)obj;
        
        s = p_daoComponent.stream().filter(o -> o instanceof DaoCombobox).filter(o -> ((DaoCombobox)o).getObligatory());
        
        for (Object obj : s.toArray())
            if (!((DaoCombobox)obj).okObligatory())
                return (JComponent)obj;
        
        return null;
    }
    
    /**
     * Check link data.
     *
     * @return first component with a non-empty value whose link failed, or null
     */
    public JComponent linkNotOk() {
        // Keeps the components whose link failed and whose value is non-null, then returns the
        // first one whose value isn't the empty value for its SQL type. For example, an INTEGER
        // "0" is skipped and "12" is returned. Types not listed below are never returned.
        Stream s = p_daoComponent.stream().filter(o -> !DaoClassInfo.getLinkOk((JComponent)o)).filter(o -> DaoClassInfo.getDbFieldValue((JComponent)o) != null);
        
        for (Object obj : s.toArray()) {
            JComponent tmpComponent = (JComponent)obj;
            /* TipoDato */
            int tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);
            Object value = DaoClassInfo.getDbFieldValue(tmpComponent);
            
            if ((tipoDato == Types.CHAR) || (tipoDato == Types.LONGVARCHAR) || (tipoDato == Types.VARCHAR) || (tipoDato == Types.CLOB)) {
                if (!value.equals(""))
                    return tmpComponent;
            }
            
            if (tipoDato == Types.DOUBLE) {
                // The value is parsed from its string form, so text that isn't a number throws
                // NumberFormatException.
                Double tmp = new Double(value.toString());
                
                if (tmp.doubleValue() != 0)
                    return tmpComponent;
            }
            
            if (tipoDato == Types.DECIMAL || tipoDato == Types.NUMERIC) {
                BigDecimal tmp = new BigDecimal(value.toString());
                
                // BigDecimal.equals also compares scale, so "0.00" doesn't equal "0" and is
                // treated as a non-empty value.
                if (!tmp.equals(new BigDecimal("0")))
                    return tmpComponent;
            }
            
            if (tipoDato == Types.INTEGER) {
                Integer tmp = new Integer(value.toString());
                
                if (tmp.intValue() != 0)
                    return tmpComponent;
            }
            
            if (tipoDato == Types.BIGINT) {
                Long tmp = new Long(value.toString());
                
                if (tmp.longValue() != 0)
                    return tmpComponent;
            }
            
            if (tipoDato == Types.DATE) {
                // new Date(0) is the epoch instant. A date value counts as empty only when it
                // equals that instant exactly in milliseconds.
                if (!value.equals(new Date(0)))
                    return tmpComponent;
            }
            
            if (tipoDato == Types.TIME) {
                if (!value.equals(new Time(0)))
                    return tmpComponent;
            }
        }
        
        return null;
    }
    
    /**
     * Execute all link
     *
     *
     */
    public void executeLink() {
        executeLink(true);
    }
    
    /**
     * Execute all link
     *
     *
     */
    public void executeLink(boolean updateEditableField) {
        // Only DaoEdit components run links, and each one receives the same flag.
        p_daoComponent.stream().filter(o -> o instanceof DaoEdit).forEach(o -> ((DaoEdit)o).executeLink(updateEditableField));
    }
    
    
    /**
     * If there is an input panel commit edit. For personal constainer implementation
     * override this method.
     */
    public void commitDaoEdit() {
        boolean committed = false;
        
        // The focused component's pending edit is committed on every call, before either of the
        // link steps below runs.
        if (!committed)
            DaoClassInfo.commitEdit(p_focusComponent);
        
        if (p_focusComponent instanceof DaoEdit) {
            DaoEdit de = (DaoEdit) p_focusComponent;
            
            // The link runs here only for edits that don't already search on focus lost.
            if (!DaoClassInfo.getEnableSearchForFocusLost(de)) {
                de.executeLink();
            }
            
            
        }
        
        // For a DaoChild, the commit above applies to the child itself, and here the link runs on
        // the child's own inner focused edit.
        if (p_focusComponent instanceof DaoChild) {
            DaoChild dc = (DaoChild) p_focusComponent;
            Component comp = dc.getCurrentFocusComponent();
            
            if (comp instanceof DaoEdit) {
                DaoEdit de = (DaoEdit) comp;
                
                if (!DaoClassInfo.getEnableSearchForFocusLost(de)) {
                    de.executeLink();
                }
                
            }
            
        }
        
        
    }
    
    
    /**
     * Action event Page up
     */
    public void azione_pgup() {
        // The pending edit is committed before the tab changes. Nothing happens without a tabbed
        // pane, and the selection stops at the first tab.
        if (p_daoTabbedPane != null) {
            //Salvo il record corrente
            commitDaoEdit();
            
            if (p_daoTabbedPane != null) {
                if (p_daoTabbedPane.getSelectedIndex() > 0)
                    p_daoTabbedPane.setSelectedIndex(p_daoTabbedPane.getSelectedIndex() - 1);
            }
            
        }
    }
    
    /**
     * Action event Page down
     */
    public void azione_pgdw() {
        if (p_daoTabbedPane != null) {
            //Salvo il record corrente
            commitDaoEdit();
            
            // The selection stops at the last tab: with 3 tabs, index 2 fails 2 < 2 and stays
            // where it is.
            if (p_daoTabbedPane.getSelectedIndex() < p_daoTabbedPane.getTabCount()-1) {
                if (p_daoTabbedPane != null)
                    p_daoTabbedPane.setSelectedIndex(p_daoTabbedPane.getSelectedIndex() + 1);
            }
            
        }
        
    }
    
    public int getHeplId() {
        return p_heplId;
    }
    
    public void setHeplId(int heplId) {
        this.p_heplId = heplId;
    }
    
    /**
     * Quits the application when the current user is no longer registered as logged in.
     */
    protected void checkLoggedUser() {
        // Counts the SYS_LOG_USER rows that match the main frame's username and user uid. The
        // query uses the singleton connection, not this pane's p_connection.
        DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getConnection(), "SELECT COUNT(LU_USER) FROM SYS_LOG_USER WHERE LU_USER=? AND LU_UID=? ");
        dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getUsername());
        dq.addParameter(2, DaoSingletonObjectProvider.getJMainFrame().getUserUid());
        
        long n = dq.getCountFromQuery();
        
        // The query is closed before quitting, so it is released even when the application exits
        // right after.
        dq.close();
        
        if (n == 0)
            DaoSingletonObjectProvider.getJMainFrame().quit();
    }
    
    
    
    
    /**
     * Dao component accessor.
     *
     */
    protected static class DaoPaneAccessor implements TweenAccessor<Container> {
        /**
         * Tween type ids that select which coordinates getValues and setValues handle.
         */
        public static final int POSITION_X = 1;
        public static final int POSITION_Y = 2;
        public static final int POSITION_XY = 3;
        
        @Override
        public int getValues(Container target, int tweenType, float[] returnValues) {
            
            // Returns how many values were written; POSITION_XY writes two, so the array must hold
            // at least two slots.
            switch (tweenType) {
                case POSITION_X:
                    
                    returnValues[0] = target.getX();
                    return 1;
                case POSITION_Y:
                    returnValues[0] = target.getY();
                    return 1;
                case POSITION_XY:
                    returnValues[0] = target.getX();
                    returnValues[1] = target.getY();
                    return 2;
                // With assertions enabled, an unknown type fails here; otherwise the method
                // returns -1.
                default: assert false; return -1;
            }
        }
        
        @Override
        public void setValues(Container target, int tweenType, float[] newValues) {
            switch (tweenType) {
                case POSITION_X:
                    Point px = target.getLocation();
                    // The cast to int truncates toward zero: 12.9 becomes 12 and -0.5 becomes 0.
                    px.x = (int) Float.valueOf(newValues[0]).floatValue();
                    
                    target.setLocation(px);
                    
                    break;
                case POSITION_Y:
                    Point py = target.getLocation();
                    py.y = (int) Float.valueOf(newValues[0]).floatValue();
                    
                    target.setLocation(py);
                    
                    break;
                case POSITION_XY:
                    Point p = target.getLocation();
                    p.x = (int) Float.valueOf(newValues[0]).floatValue();
                    p.y = (int) Float.valueOf(newValues[1]).floatValue();
                    
                    target.setLocation(p);
                    
                    break;
                // An unknown tween type leaves the location unchanged.
                default:
                    
                    break;
            }
        }
        
    }
}
