/*
 * Runs a Swing panel that maintains the records of one database table in three modes: query
 * (ANAG_INTERROGA), edit (ANAG_VARIA) and insert (ANAG_CARICA). Toolbar buttons, function keys and
 * the popup menu all lead into the azione_* methods; these check p_modo, move data between the
 * bound components and the DaoData through recLoad, recSave, recDelete and recClear, enable or
 * disable fields through lockKeyComponent, and fire listener events, each followed by a stored
 * script. Setup is deferred to the first paint made while the mode is still ANAG_NONE, because
 * only then are the main frame, connection and container known. Child tables and parent links sit
 * in hashtables keyed by table name and follow the main record through load, clear, save and
 * enabling. Rows in SYS_LOCK, keyed by table, setup filter and key values, stop two users from
 * editing the same record.
 */
package it.dao.beans;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.beans.action.ActionAdd;
import it.dao.beans.action.ActionChange;
import it.dao.beans.action.ActionDelete;
import it.dao.beans.action.ActionEscape;
import it.dao.beans.action.ActionF12;
import it.dao.beans.action.ActionHelp;
import it.dao.beans.action.ActionNext;
import it.dao.beans.action.ActionPgDw;
import it.dao.beans.action.ActionPgUp;
import it.dao.beans.action.ActionPrev;
import it.dao.beans.action.ActionPrint;
import it.dao.beans.action.ActionSave;
import it.dao.beans.action.ActionSaveRow;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataMetaData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoDatePicker;
import it.dao.frame.DaoDisabledGlassPane;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoKeyEdit;
import it.dao.frame.DaoSearch;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaPK;
import it.dao.script.DaoScriptManager;
import it.dao.script.DaoScriptObjectProvider;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCounter;
import it.dao.util.DaoCustomFieldUtil;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSimpleCrypt;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.action.SplitButtonActionListener;

/**
 * Besides being the maintenance panel, the class is the drag source and the Transferable for the
 * key of the loaded record, and it registers itself as drop target, although its drop callbacks do
 * nothing.
 */
public class DaoAnagrafica 
    extends  DaoPane 
    implements
        Serializable, DragGestureListener, DragSourceListener, Transferable,  DropTargetListener
{

    public static final long serialVersionUID = 1;

    /** <B>p_modo</B> Modalit&agrave; correntemente impostata .*/
    protected int p_modo=ANAG_NONE;

    /** <B>p_salvareDati</B> Se <B><i>TRUE</i></B> i dati da salvare sono stati modificati e devono essere memorizzati. .*/
    protected boolean p_salvareDati = false;
    
    /** p_daoData gestore della tabella tabella. */
    protected DaoData p_daoData = null;
    
    /** <B>p_daoKeyComponent</B> Vettore componenti chiave utilizzati come primary key per interrogare la tabella tabella.
     * 
     */
    protected java.util.Vector<Component> p_daoKeyComponent;
    
    /** <B>p_focusFirstInterroga</B> Componente con il focus quando si inizia l'inserimento di un nuovo record. */
    private JComponent p_focusFirstInterroga = null;
    
    /** <B>p_focusFirstVaria</B> Componente con il focus quando si inizia la modifica di un record gi&agrave esistente. */
    private JComponent p_focusFirstVaria = null;
    
    /** <B>p_idSearch</B> Identificativo di database per il caricamento della finestra ricerca. */
    private String p_idSearch;
    
    /** <B>p_startKeyValue</B> Valori chiave da impostare all'apertura della finestra.*/
    protected java.util.Hashtable p_startKeyValue = null;

    /** <B>p_child</B> Vettore contenente gli oggetti dao gestori di sottotabelle. */
    protected java.util.Hashtable p_child = null;

    /** <B>p_linkPC</B> Vettore contenente gli oggetti dao link a parent tabelle. */
    protected java.util.Hashtable p_linkPC = null;

    /** <B>p_linkPCEmb</B> Vettore contenente gli oggetti dao link a parent tabelle.
     *  I campi sono contenuti nella tabella principale (embedded).
     */
    protected java.util.Hashtable p_linkPCEmb = null;
    
    
    /**
     * Primary-key columns that the schema marks as identity. paint fills the list on first setup
     * when it is still null, so a subclass can preset it. recSave leaves these columns out so the
     * database assigns them.
     */
    protected ArrayList<String> p_listIdentity;
    
    /**
     * When true, and unless the system setup disables it, a successful insert clears the form and
     * stays in insert mode for the next record. Otherwise azione_salva returns to query mode and
     * reloads the saved record.
     */
    private boolean p_saveAndNew = true;
    
    

    /** <B>p_idCounter</B> Identificativo di database per il progressivo della maschera. */
    private String p_idCounter = null;
    
    /** <B>p_counterSerieComponent</B> Serie del progressivo della maschera. */
    private JComponent p_counterSerieComponent = null;

    /** <B>p_counterHiddenSerieComponent</B> Serie nascosta del progressivo della maschera. 
     */
    private JComponent p_counterHiddenSerieComponent = null;

    /** <B>p_counterSerie</B> Valore della serie del progressivo della maschera.
     *  Viene compilata con il valore di p_counterSerieComponent. */
    private String p_counterSerie = "";
    
    /** <B>p_counterHiddenSerie</B> Valore della serie nascosta del progressivo della maschera.
     * Viene compilata con il valore di p_counterHiddenSerieComponent. */
    
    private String p_counterHiddenSerie = "";
    
    /** <B>p_counterSerieOld</B> Vecchio valore della serie del progressivo della maschera. */
    private String p_counterSerieOld = NULLCOUNTERSERIE;
    
    /** <B>p_counterHiddenSerieOld</B> Vecchio valore della serie nascosta del progressivo della maschera. */
    private String p_counterHiddenSerieOld = NULLCOUNTERSERIE;

    /** <B>p_counterComponent</B> Componente per l'inserimento del progressivo della maschera. */
    private JComponent p_counterComponent = null;
    
    /** <B>p_counterAutoNumber</B> Valore del contatore della maschera. */
    private long p_counterAutoNumber = 0;
    
    
    /**
     * Set by the "Salva copia" popup item just before azione_salva. Only the ANAG_VARIA branch of
     * azione_salva reads it and resets it.
     */
    private boolean p_saveCopy = false;

    /** Classe di zoom per la ricerca da anagrafica. */
    private String p_zoomClass = "";
    
    /** <B>p_recordLoaded</B> Se <I>TRUE</I> indica se un record &egrave; stato caricato. */
    protected boolean p_recordLoaded = false;

    /** <B>p_nullKeys</B> Se <I>TRUE</I> le chiavi vengono confrontate
     * tramite COALESCE(campo,''), trattando i valori nulli come stringhe vuote. */
    private boolean p_nullKeys = false;

    
    /** listener degli eventi. */
    protected javax.swing.event.EventListenerList p_listenerList = new javax.swing.event.EventListenerList();


    /** String usata internamente per indicare che la serie contatore &egrave; nulla. */
    private static final String NULLCOUNTERSERIE = "\u00a7\u00a7";
    
    /** <B>p_modo == ANAG_NONE</B> Modo iniziale, non utilizzato. */
    public static final int ANAG_NONE=0;
    
    /** <B>p_modo == ANAG_INTERROGA</B> Modo interroga.*/
    public static final int ANAG_INTERROGA=1;
    
    /** <B>p_modo == ANAG_VARIA</B> Modo varia.*/    
    public static final int ANAG_VARIA=2;
    
    /** <B>p_modo == ANAG_CARICA</B> Modo carica.*/
    public static final int ANAG_CARICA=3;

    /** Tipo di blocco o sblocco delle chiavi.*/
    public static final int LOCK_LOCK_KEY = 0;
    /** Tipo di blocco o sblocco delle chiavi.*/
    public static final int LOCK_UNLOCK_KEY = 1;
    /** Tipo di blocco o sblocco delle chiavi.*/
    public static final int LOCK_UNLOCK_ALL = 2;
    
    
    /** Tipo di ricerca (uguale a). */
    public static final int FILTER_EQUAL = 0;
    
    /** Tipo di ricerca minimo. */
    public static final int FILTER_MIN = 1;

    /** Tipo di ricerca massimo. */
    public static final int FILTER_MAX = 2;
    
    /** Tipo di ricerca minimo compreso. */
    public static final int FILTER_MIN_EQUAL = 3;
    
    /** Tipo di ricerca massimo compreso. */
    public static final int FILTER_MAX_EQUAL = 4;
    
    /** Movimento avanti.  */
    private static final int MOVE_FORWARD = 0;
    
    /** Movimento indietro. */
    private static final int MOVE_BACKWARD = 1;
    
    
    /**
     * Checked only when azione_esci runs in query mode. When false the window stays open and
     * p_notClosableMessage is shown, unless that message is empty.
     */
    private boolean p_closable = true;
    
    /**
     * Shown when a close is refused. An empty string means the refusal is silent.
     */
    private String p_notClosableMessage = "";
    
    /** <B>p_log</B> Logger. */
    private org.apache.log4j.Logger p_log = new DaoLogger().getLogger(DaoAnagrafica.class);
 
    /**
     * Gates azione_carica and decides whether setModo enables butCarica when it enters query mode.
     */
    private boolean p_actionAddEnabled = true;
 
    /**
     * Toolbar buttons built from the custom function list, keyed by method name. Two entries with
     * the same method name leave only the later button reachable through
     * getCustomToolbarComponent.
     */
    private HashMap<String, JComponent> p_customComponent = new java.util.HashMap<>();
    
    /**
     * Starts the drag whose gesture is recognised on designArea. The constructor creates it.
     */
    private DragSource p_dragSouce;
    /**
     * The only flavor this panel offers. getTransferData returns a HashMap for it.
     */
    public static DataFlavor daoAnagraficaFlavor =
            new DataFlavor(HashMap.class, "DaoAnagrafica");

    /**
     * One-shot flag, so the execution-permission check at the end of paint runs once, on the first
     * paint after the component has loaded.
     */
    private boolean p_checkPermessoEsecuzione = true;
  
    /** Creates new form DaoAnagrafica */
    public DaoAnagrafica() {
        
        // initComponents must run first, because daoInit hides buttons that it creates and binds
        // F-keys and the split-button listener to them.
        initComponents();
        
        // daoInit also creates p_daoComponent and p_daoKeyComponent, which subclasses fill after
        // this constructor returns.
        daoInit();
        
        // Registers the panel as drop target. Every drop callback in this class is empty, so a
        // drop changes nothing here.
        new DropTarget(this, this);
        p_dragSouce = new DragSource();
        // Only a drag started on designArea, as a copy, reaches dragGestureRecognized. Gestures on
        // the toolbar are not recognised.
        p_dragSouce.createDefaultDragGestureRecognizer(designArea, DnDConstants.ACTION_COPY, this);

        
        
        //FUNZIONI CUSTOM SULLA TOOLBAR
        final DaoAnagrafica curAnag = this;
        // Each entry is a String array: index 0 is a class name, 1 a static method name, 2 an icon
        // resource path and 3 the tooltip. The array must hold at least four elements, or building
        // the button fails with an index error.
        for (final String[] custFunc : DaoSingletonObjectProvider.getAnagraficaCustomFunction())
        {
            final javax.swing.JButton butCustomFunc = new javax.swing.JButton();

            // getResource returns null for a missing icon path, and the ImageIcon constructor then
            // fails, so a wrong path stops the whole panel from being built.
            butCustomFunc.setIcon(new javax.swing.ImageIcon(getClass().getResource(custFunc[2])));
            butCustomFunc.setToolTipText(custFunc[3]);
            butCustomFunc.setBorderPainted(false);
            butCustomFunc.setFocusPainted(false);
            butCustomFunc.setFocusable(false);
            butCustomFunc.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
            butCustomFunc.setMargin(new java.awt.Insets(0, 0, 0, 0));
            butCustomFunc.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
            // Each button goes at the position right after butCustom. Later entries therefore push
            // earlier ones to the right, and the buttons appear in reverse list order.
            toolBar.add(butCustomFunc, toolBar.getComponentIndex(butCustom)+1);
            
            
            // The method is looked up only when the button is pressed, so a wrong class or method
            // name shows up as an error dialog at click time and not at start-up.
            butCustomFunc.addActionListener(evt -> {

                try
                {
                    // Loads the class by name on each click. A missing class throws
                    // ClassNotFoundException, which the catch below turns into a "Procedura non
                    // trovata" dialog.
                    Class c = Class.forName(custFunc[0]);

                    // The method must take exactly one DaoAnagrafica parameter. Overloads with
                    // other parameter lists are not found.
                    Method m = c.getDeclaredMethod(custFunc[1],
                        DaoAnagrafica.class);
                    // The null target means the method must be static. An exception thrown inside
                    // it arrives wrapped and is reported through the same error dialog.
                    m.invoke(null, curAnag);
                }
                catch (Exception ex)
                {
                    // The dialog shows the class and method names and the exception message. Only
                    // the translated prefix goes to the log, not the exception.
                    String msg = DaoSingletonObjectProvider.getLangUtil().getRes("Procedura non trovata") + ": ";
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), msg + " " + 
                        custFunc[0] + "." + custFunc[1] + "\n" + ex.getMessage(), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore"),
                        JOptionPane.ERROR_MESSAGE);

                    p_log.error(msg);
                }
            } );
            
            // Keyed by method name, so a caller can reach a custom button through
            // getCustomToolbarComponent, for example to disable it.
            p_customComponent.put(custFunc[1], butCustomFunc);
        }
    }
    
    /**
     * Returns null when no custom function with that method name was built.
     */
    public JComponent getCustomToolbarComponent(String key)
    {
        return p_customComponent.get(key);
    }

    public javax.swing.JToolBar getToolbar()
    {
        return toolBar;
    }   
    
    public javax.swing.JButton getCustomFieldButton()
    {
        return butCustom;
    }
    
    public javax.swing.JButton getButtonEsci()
    {
        return butEsci;
    }
    
    /** Imposta o meno la gestione delle chiavi nulle.
     *
     * @param nullKeys Se true le chiavi con valore nullo vengono considerate
     * altrimenti no.
     */    
    public void setNullKeys(boolean nullKeys)
    {
        // Only setupWhereFilterString reads this flag. It changes the SQL of every load, save,
        // delete, navigation and duplicate check that uses the key filter.
        p_nullKeys = nullKeys;
    }
    
    /** Restituisce il content panel.
     * @return Restituisce il content panel.
     */    
    public java.awt.Container getContentPane()
    {
        // Returns designArea, the panel where subclasses lay out their fields, and not the Swing
        // root pane's content pane.
        return designArea;
    }

    public void setClosable(boolean closable) 
    {
        // Takes effect at the next azione_esci in query mode. An ongoing edit still goes back to
        // query mode first.
        p_closable = closable;
    }

    public void setClosableMessage(String message) {
        // Shown through the main frame's showMessage when a close is refused. Keep it empty to
        // refuse silently.
        p_notClosableMessage = message;
    }
    
    

    /** This method is called from within the constructor to
     * initialize the form.
    */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        // Builds the popup menu, the toolbar with its buttons and mode label, the hidden
        // custom-field panel and the design area, then wires each button to its handler.
        mnuPopUp = new javax.swing.JPopupMenu();
        mnuSaveCopy = new javax.swing.JMenuItem();
        toolBar = new javax.swing.JToolBar();
        butHelp = new javax.swing.JButton();
        butVaria = new javax.swing.JButton();
        butCarica = new javax.swing.JButton();
        // butSalva is a split button. The listener for its main part is added in daoInit, and
        // setPopupMenu below attaches mnuPopUp to it.
        butSalva = new org.gpl.JSplitButton.JSplitButton();
        butElimina = new javax.swing.JButton();
        butStampa = new javax.swing.JButton();
        butCerca = new javax.swing.JButton();
        butPrec = new javax.swing.JButton();
        butSucc = new javax.swing.JButton();
        butInsRiga = new javax.swing.JButton();
        butCancRiga = new javax.swing.JButton();
        butCustom = new javax.swing.JButton();
        butEsci = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        lblModo = new javax.swing.JLabel();
        pnlCustom = new javax.swing.JPanel();
        designArea = new javax.swing.JPanel();

        mnuPopUp.setFocusable(false);

        // The only popup item. showPopupMenu enables it only in edit mode, and its handler runs
        // azione_salva with p_saveCopy set.
        mnuSaveCopy.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Salva copia"));
        mnuSaveCopy.setFocusable(true);
        mnuSaveCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveCopyActionPerformed(evt);
            }
        });

        mnuPopUp.add(mnuSaveCopy);

        setFocusable(false);
        setLayout(new java.awt.BorderLayout());

        toolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setFocusable(false);

        butHelp.setFont(new java.awt.Font("Dialog", 0, 12));
        butHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_help.png")));
        butHelp.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Aiuto (F1)"));
        butHelp.setBorderPainted(false);
        butHelp.setFocusPainted(false);
        butHelp.setFocusable(false);
        butHelp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butHelpActionPerformed(evt);
            }
        });

        toolBar.add(butHelp);

        butVaria.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_change.png")));
        butVaria.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Varia (F3)"));
        butVaria.setBorderPainted(false);
        butVaria.setFocusPainted(false);
        butVaria.setFocusable(false);
        butVaria.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butVaria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butVariaActionPerformed(evt);
            }
        });

        toolBar.add(butVaria);

        butCarica.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_add.png")));
        butCarica.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Carica (F4)"));
        butCarica.setBorderPainted(false);
        butCarica.setFocusPainted(false);
        butCarica.setFocusable(false);
        butCarica.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butCarica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCaricaActionPerformed(evt);
            }
        });

        toolBar.add(butCarica);

        butSalva.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_save.png")));
        butSalva.setBorderPainted(false);
        butSalva.setFocusPainted(false);
        butSalva.setFocusable(false);
        butSalva.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The 15-pixel right margin matches setSplitWidth(15) below, leaving room for the split
        // arrow beside the icon.
        butSalva.setMargin(new java.awt.Insets(0, 0, 0, 15));
        butSalva.setMaximumSize(new java.awt.Dimension(50, 30));
        butSalva.setMinimumSize(new java.awt.Dimension(50, 30));
        butSalva.setPopupMenu(mnuPopUp);
        butSalva.setPreferredSize(new java.awt.Dimension(50, 30));
        butSalva.setSplitWidth(15);
        butSalva.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Salva (F10)"));
        // butSalva has no plain ActionListener. Clicks reach azione_salva only through the
        // SplitButtonActionListener registered in daoInit.
        toolBar.add(butSalva);

        butElimina.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_delete.png")));
        butElimina.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Elimina (F5)"));
        butElimina.setBorderPainted(false);
        butElimina.setFocusPainted(false);
        butElimina.setFocusable(false);
        butElimina.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butElimina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butEliminaActionPerformed(evt);
            }
        });

        toolBar.add(butElimina);

        butStampa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_print.png")));
        butStampa.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Stampa (F2)"));
        butStampa.setBorderPainted(false);
        butStampa.setFocusPainted(false);
        butStampa.setFocusable(false);
        butStampa.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butStampaActionPerformed(evt);
            }
        });

        toolBar.add(butStampa);

        butCerca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_zoom.png")));
        butCerca.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Cerca (F9)"));
        butCerca.setBorderPainted(false);
        butCerca.setFocusPainted(false);
        butCerca.setFocusable(false);
        butCerca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butCerca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCercaActionPerformed(evt);
            }
        });

        toolBar.add(butCerca);

        butPrec.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_prev.png")));
        butPrec.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Precedente (F7)"));
        butPrec.setBorderPainted(false);
        butPrec.setFocusPainted(false);
        butPrec.setFocusable(false);
        butPrec.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butPrec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPrecActionPerformed(evt);
            }
        });

        toolBar.add(butPrec);

        butSucc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_next.png")));
        butSucc.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Successivo (F8)"));
        butSucc.setBorderPainted(false);
        butSucc.setFocusPainted(false);
        butSucc.setFocusable(false);
        butSucc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butSucc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSuccActionPerformed(evt);
            }
        });

        toolBar.add(butSucc);

        butInsRiga.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_table_row_ins.png")));
        butInsRiga.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Inserisci riga (F6)"));
        butInsRiga.setBorderPainted(false);
        butInsRiga.setFocusPainted(false);
        butInsRiga.setFocusable(false);
        butInsRiga.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butInsRiga.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butInsRigaActionPerformed(evt);
            }
        });

        toolBar.add(butInsRiga);

        butCancRiga.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_table_row_del.png")));
        butCancRiga.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Cancella riga (Maiusc. + F6)"));
        butCancRiga.setBorderPainted(false);
        butCancRiga.setFocusPainted(false);
        butCancRiga.setFocusable(false);
        butCancRiga.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butCancRiga.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancRigaActionPerformed(evt);
            }
        });

        toolBar.add(butCancRiga);

        butCustom.setFont(new java.awt.Font("Dialog", 1, 18));
        butCustom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_textfield_user.png")));
        butCustom.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Mostra campi utente"));
        butCustom.setBorderPainted(false);
        butCustom.setFocusPainted(false);
        butCustom.setFocusable(false);
        butCustom.setMaximumSize(new java.awt.Dimension(30, 30));
        butCustom.setMinimumSize(new java.awt.Dimension(30, 30));
        butCustom.setPreferredSize(new java.awt.Dimension(30, 30));
        butCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCustomActionPerformed(evt);
            }
        });

        toolBar.add(butCustom);

        butEsci.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_esc.png")));
        butEsci.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Esci (ESC)"));
        butEsci.setBorderPainted(false);
        butEsci.setFocusPainted(false);
        butEsci.setFocusable(false);
        butEsci.setMargin(new java.awt.Insets(0, 0, 0, 0));
        butEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butEsciActionPerformed(evt);
            }
        });

        toolBar.add(butEsci);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setFocusable(false);
        // Six clicks on the mode panel in develop mode open script-name hints. See
        // jPanel1MouseReleased.
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jPanel1MouseReleased(evt);
            }
        });
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Placeholder text. The first setModo call replaces it with the name of the mode.
        lblModo.setText("jLabel1");
        lblModo.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Modalit\u00e0 gestione record corrente"));
        lblModo.setFocusable(false);
        jPanel1.add(lblModo);

        toolBar.add(jPanel1);

        add(toolBar, java.awt.BorderLayout.NORTH);

        // Null layout, so every component placed in pnlCustom needs explicit bounds.
        pnlCustom.setLayout(null);

        // Added at SOUTH for now, but daoInit hides it and butCustomActionPerformed moves it into
        // a separate internal frame.
        add(pnlCustom, java.awt.BorderLayout.SOUTH);

        designArea.setFocusable(false);
        // Both press and release are listened for because the popup trigger comes on press on some
        // platforms and on release on others.
        designArea.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                designAreaMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                designAreaMouseReleased(evt);
            }
        });
        // GridBagLayout is the default for designArea. Subclasses add their fields with GridBag
        // constraints unless they replace the layout.
        designArea.setLayout(new java.awt.GridBagLayout());
        add(designArea, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Shows the user-defined fields in their own internal frame on the main desktop. The frame
     * wraps pnlCustom in a scroll pane.
     */
    private void butCustomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCustomActionPerformed
        //GEN-HEADEREND:event_butCustomActionPerformed

        pnlCustom.setVisible(true);

        // The frame is final so the toggle-button listener below can change its layer.
        final JInternalFrame f = new JInternalFrame();
        f.setLayout(new BorderLayout());
        // Wrapping pnlCustom here takes it out of its current parent, so only one such frame may
        // exist at a time. This is why butCustom stays disabled until the frame is closing.
        JScrollPane scr = new javax.swing.JScrollPane(pnlCustom);
        f.getContentPane().add(scr, BorderLayout.CENTER);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Fixed start position and size. The user can resize the frame afterwards.
        f.setBounds(10, 10, 647, 317);
        f.setResizable(true);

        f.setClosable(true);
        f.setMaximizable(true);
        f.setIconifiable(true);
        f.setTitle(p_containerTitle + " (" + DaoSingletonObjectProvider.getLangUtil().getRes("Campi custom") + ")");

        // Disabled now and enabled again only by internalFrameClosing, so a second click cannot
        // open a second frame around the same panel.
        butCustom.setEnabled(false);
        f.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        f.addInternalFrameListener(new javax.swing.event.InternalFrameListener()
        {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt)
            {
            }

            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt)
            {
            }

            // The only listener callback with a body. Closing re-enables butCustom. The frame
            // itself is disposed by DISPOSE_ON_CLOSE.
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt)
            {
                butCustom.setEnabled(true);
            }

            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt)
            {
            }

            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt)
            {
            }

            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt)
            {
            }

            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt)
            {
            }
        });

        javax.swing.JToolBar jToolBar1 = new javax.swing.JToolBar();
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(178, 25));

        javax.swing.JToggleButton jToggleButton1 = new javax.swing.JToggleButton();
        jToggleButton1.setFont(new java.awt.Font("Dialog", 0, 12));
        jToggleButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_move_forwards.png")));
        jToggleButton1.setToolTipText("Mantienti in primo piano");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        jToggleButton1.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                // Selected puts the frame on PALETTE_LAYER, above ordinary internal frames.
                // Deselected returns it to DEFAULT_LAYER and brings it to the front of that layer.
                if(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                {
                    DaoSingletonObjectProvider.getJMainFrame()
                        .getDesktopPane()
                            .setLayer(f, 
                                javax.swing.JLayeredPane.PALETTE_LAYER.intValue());
                }
                else
                {
                    DaoSingletonObjectProvider.getJMainFrame()
                        .getDesktopPane()
                            .setLayer(f, 
                                javax.swing.JLayeredPane.DEFAULT_LAYER.intValue());

                    f.moveToFront();
                }
            }
        });

        jToolBar1.add(jToggleButton1);

        f.getContentPane().add(jToolBar1, BorderLayout.NORTH);

        f.setVisible(true);
        // Uses p_mainframe, which paint sets on the first paint, so the button only works once the
        // panel has been shown.
        p_mainframe.getDesktopPane().add(f);
        
        // moveToFront runs after the frame has been added and laid out, so it is not left behind
        // the mask that owns the button.
        javax.swing.SwingUtilities.invokeLater(() -> {
            f.moveToFront();
        });
    }//GEN-LAST:event_butCustomActionPerformed

    /**
     * Both mouse handlers of designArea pass on to showPopupMenu, which acts only when the event
     * is the platform's popup trigger.
     */
    private void designAreaMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_designAreaMousePressed
        //GEN-HEADEREND:event_designAreaMousePressed

        showPopupMenu(evt);

    }//GEN-LAST:event_designAreaMousePressed

    /**
     * Raises the copy flag before saving. azione_salva reads it only in edit mode, where it asks
     * for new key values and inserts a copy.
     */
    private void mnuSaveCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveCopyActionPerformed
        //GEN-HEADEREND:event_mnuSaveCopyActionPerformed


        p_saveCopy = true;
        azione_salva();
    }//GEN-LAST:event_mnuSaveCopyActionPerformed

    /**
     * Six clicks in develop mode hand this panel to
     * DaoScriptObjectProvider.setScriptObjectTooltipName. Any release, six clicks or not, is then
     * checked for a popup trigger.
     */
    private void designAreaMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_designAreaMouseReleased
        //GEN-HEADEREND:event_designAreaMouseReleased

        if (evt.getClickCount() == 6)
        {
            if (DaoSingletonObjectProvider.getDevelopMode())
            {
                DaoScriptObjectProvider sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
                sop.setScriptObjectTooltipName(this);
            }
        }

        showPopupMenu(evt);
    }//GEN-LAST:event_designAreaMouseReleased

    private void butCancRigaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancRigaActionPerformed
        //GEN-HEADEREND:event_butCancRigaActionPerformed

        azione_delRiga();
    }//GEN-LAST:event_butCancRigaActionPerformed

    private void butEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butEsciActionPerformed
        //GEN-HEADEREND:event_butEsciActionPerformed

        azione_esci();
    }//GEN-LAST:event_butEsciActionPerformed

    /**
     * Searches from whichever component held the focus last. p_focusComponent comes from DaoPane
     * and may be a key field, a data field or null.
     */
    private void butCercaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCercaActionPerformed
        //GEN-HEADEREND:event_butCercaActionPerformed

        azione_cerca(p_focusComponent);
    }//GEN-LAST:event_butCercaActionPerformed

    private void butSuccActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butSuccActionPerformed
        //GEN-HEADEREND:event_butSuccActionPerformed

        azione_succ();
    }//GEN-LAST:event_butSuccActionPerformed

    private void butPrecActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butPrecActionPerformed
        //GEN-HEADEREND:event_butPrecActionPerformed

        azione_prec();
    }//GEN-LAST:event_butPrecActionPerformed

    private void butInsRigaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butInsRigaActionPerformed
        //GEN-HEADEREND:event_butInsRigaActionPerformed

        azione_insRiga();
    }//GEN-LAST:event_butInsRigaActionPerformed

    private void butEliminaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butEliminaActionPerformed
        //GEN-HEADEREND:event_butEliminaActionPerformed

        azione_elimina();
    }//GEN-LAST:event_butEliminaActionPerformed

    private void butCaricaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCaricaActionPerformed
        //GEN-HEADEREND:event_butCaricaActionPerformed

        azione_carica();
    }//GEN-LAST:event_butCaricaActionPerformed

    private void butVariaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butVariaActionPerformed
        //GEN-HEADEREND:event_butVariaActionPerformed

        azione_varia();
    }//GEN-LAST:event_butVariaActionPerformed

    private void butStampaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butStampaActionPerformed
        //GEN-HEADEREND:event_butStampaActionPerformed

        azione_stampa();
    }//GEN-LAST:event_butStampaActionPerformed

    private void butHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butHelpActionPerformed
        //GEN-HEADEREND:event_butHelpActionPerformed

        azione_aiuto();
    }//GEN-LAST:event_butHelpActionPerformed

    /**
     * Same develop-mode hook as designAreaMouseReleased, but without the popup menu.
     */
    private void jPanel1MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel1MouseReleased
        //GEN-HEADEREND:event_jPanel1MouseReleased

        if (evt.getClickCount() == 6)
        {
            if (DaoSingletonObjectProvider.getDevelopMode())
            {
                DaoScriptObjectProvider sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
                sop.setScriptObjectTooltipName(this);
            }
        }
    }//GEN-LAST:event_jPanel1MouseReleased

    /**
     * Inserts a row in the child grid that has the focus. Nothing happens in query mode, with no
     * children, or when the focus is not on a DaoChild.
     */
    public void azione_insRiga()
    {
        commitDaoEdit();
        if ((p_modo == ANAG_CARICA) || (p_modo == ANAG_VARIA))
        {
            if (p_child != null)
            {
                if (getCurrentFocusComponent() instanceof DaoChild)
                {
                    DaoChild dc = (DaoChild) getCurrentFocusComponent();
                    // The current row is saved first, even when the grid is read-only, so pending
                    // cell edits are not lost before a new row is inserted.
                    dc.rowSave(dc.getCurRow(), false);
                    if (!dc.getReadOnly())
                    {
                        // The new row goes at the current row index, and fireEventNewRowEdit lets
                        // the grid's listeners preset its values.
                        dc.rowInsert(dc.getCurRow());
                        dc.fireEventNewRowEdit();
                    }
                }
            }
        }
    }

    /**
     * Deletes the current row of the focused child grid, only in insert or edit mode and only when
     * the grid is not read-only. The change reaches the database when the whole record is saved.
     */
    public void azione_delRiga()
    {
        commitDaoEdit();
        if ((p_modo == ANAG_CARICA) || (p_modo == ANAG_VARIA))
        {
            if (p_child != null)
            {
                if (getCurrentFocusComponent() instanceof DaoChild)
                {
                    DaoChild dc = (DaoChild) getCurrentFocusComponent();
                    if (!dc.getReadOnly())
                    {
                        dc.rowDelete(dc.getCurRow());
                    }
                }
            }
        }
    }

    /**
     * Opens help for this mask, using the id returned by getHeplId and the container title. paint
     * shows a different help icon when that id is not zero.
     */
    public void azione_aiuto()
    {
        commitDaoEdit();
        DaoJMainFrame dm = DaoSingletonObjectProvider.getJMainFrame();
        dm.openHelp(getHeplId(), p_containerTitle);
    }

    /**
     * Printing is carried out entirely by listeners and the ANAG_BEFORE_PRINT script. The panel
     * itself prints nothing, and only query mode lets the event through.
     */
    public void azione_stampa()
    {
        commitDaoEdit();
        if (p_modo == ANAG_INTERROGA)
        {
            fireEventPrint();
        }
    }

    /**
     * Switches a loaded record to edit mode. The mode is set before recLoad because recLoad checks
     * the SYS_LOCK table and writes the lock row only while the mode is ANAG_VARIA.
     */
    public void azione_varia()
    {
        commitDaoEdit();
        if (p_modo == ANAG_INTERROGA)
        {
            this.setModo(ANAG_VARIA);
            // recLoad returns false when another lock row exists or the record is not found. The
            // mode then goes back to query and nothing is locked.
            if (recLoad())
            {
                // Key components are disabled in edit mode, so the key that identifies the lock
                // row and the update filter cannot change while editing.
                this.lockKeyComponent(DaoAnagrafica.LOCK_LOCK_KEY);
                this.fireEventAfterRecChange();
            }
            else
            {
                this.setModo(ANAG_INTERROGA);
            }
        }
    }

    /**
     * Starts a new record. The order matters: setModo(ANAG_CARICA) has to come before recClear,
     * because recClear calls setCounter, which assigns the next counter value only in insert mode.
     */
    public void azione_carica()
    {
        commitDaoEdit();
        if (p_actionAddEnabled)
        {
            if (p_modo == ANAG_INTERROGA)
            {
                this.setModo(ANAG_CARICA);
                // Cleared so navigation, delete and drag treat the blank form as having no record.
                p_recordLoaded = false;
                this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_ALL);
                recClear();
                this.fireEventAfterRecAdd();
            }
        }
    }
    
    /**
     * Starts a new record and presets its key fields. Map entries whose names match no key
     * component are ignored, and a null map throws from setKeyValue.
     */
    public void azione_carica(Hashtable keyValue)
    {
        azione_carica();
        setKeyValue(keyValue);
    }


    public void azione_elimina()
    {
        azione_elimina(true);
    }

    /**
     * Deletes the loaded record in query mode. With askConfirm false, result stays 0, which equals
     * JOptionPane.YES_OPTION, so the delete goes ahead without asking.
     */
    public void azione_elimina(boolean askConfirm)
    {
        commitDaoEdit();
        if (p_modo == ANAG_INTERROGA)
        {
            if (p_recordLoaded)
            {
                int result = 0;
                if (askConfirm)
                {
                    result = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoSingletonObjectProvider.getLangUtil().getRes("Eliminare record corrente") +
                        "?", DaoSingletonObjectProvider.getLangUtil().getRes("Conferma"), JOptionPane.YES_NO_OPTION);
                }
                if (result == 0)
                {
                    // A listener or the ANAG_BEFORE_RECDELETE script can veto the delete by
                    // setting the event's cancel flag.
                    if (this.fireEventBeforeRecDelete())
                    {
                        if (recDelete())
                        {
                            // The after-delete event fires before recClear, so listeners still see
                            // the deleted record's values in the fields.
                            this.fireEventAfterRecDelete();
                            recClear();
                            p_recordLoaded = false;
                        }
                        else
                        {
                            // recDelete has already rolled back and reloaded the record, so the
                            // fields show what is still in the database.
                            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                DaoSingletonObjectProvider.getLangUtil().getRes("Impossibile eliminare record corrente") +
                                    ".", 2, false, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves to the next record by key, in query mode only. moveRecord does nothing when there is
     * no following row.
     */
    public void azione_succ()
    {
        commitDaoEdit();
        if (p_modo == ANAG_INTERROGA)
        {
            moveRecord(MOVE_FORWARD);
        }
    }

    public void azione_prec()
    {
        commitDaoEdit();
        if (p_modo == ANAG_INTERROGA)
        {
            moveRecord(MOVE_BACKWARD);
        }
    }

    /**
     * Short form with auto-execute off. The search dialog waits for the user before running its
     * filter.
     */
    public void azione_cerca(Component daoComponent)
    {
        azione_cerca(daoComponent, false);
    }

    /**
     * Decides what to search by mode and field type. A date field gets a date picker in any mode.
     * In query mode the whole record is searched, through the zoom window when p_zoomClass is set
     * or through the p_idSearch search otherwise. In the other modes the search is for the focused
     * field's own value.
     */
    public void azione_cerca(Component daoComponent, boolean autoExecuteFilter)
    {
        boolean ricercaanag;
        String codRicerca;
        
        commitDaoEdit();
        // The date picker is tried first and ends the method. Date fields never open a database
        // search, even in query mode.
        if (DaoClassInfo.getDataType(daoComponent).equals("DATE"))
        { //E' UN CAMPO DI TIPO DATA
            DaoDatePicker dp = new DaoDatePicker(
                    DaoSingletonObjectProvider.getJMainFrame(), true);
            Object result = dp.start(DaoClassInfo.getDbFieldValue(daoComponent));
            if (result != null)
            {
                DaoClassInfo.setDbFieldValue(daoComponent, result);
                DaoClassInfo.executeLink(daoComponent);
                // Forcing the changed flag lets the field's own validation and link logic treat
                // the picked date as a user edit.
                if (daoComponent instanceof DaoEdit)
                {
                    DaoEdit de = (DaoEdit) daoComponent;
                    de.setForceValueChanged(true);
                }
            }
            return;
        }
        // In query mode the search selects a whole record. Otherwise it fills one field and marks
        // that the field's search has already run, through setSearchAlreadyExecute.
        if (p_modo == DaoAnagrafica.ANAG_INTERROGA)
        {
            codRicerca = p_idSearch;
            ricercaanag = true;
        }
        else
        {
            codRicerca = DaoClassInfo.getIdSearch(daoComponent);
            ricercaanag = false;
            DaoClassInfo.setSearchAlreadyExecute(daoComponent, true);
        }
        // The zoom window is used only for record search in query mode and only when a zoom class
        // is configured. fireEventBeforeRecFind gets no DaoSearch on this path, and its veto
        // result is not used.
        if (ricercaanag && p_zoomClass.length() > 0)
        {
            this.fireEventBeforeRecFind(null);
            // With navigation on search, the zoom window receives this mask as its source mask and
            // drives it from then on. Nothing else happens here after the window opens.
            if (getSysSetupProvider().getNavigationOnSearch())
            {
                Object jd = DaoLaunchClass.launchGenericWindowClass(p_mainframe, p_mainframe.getDesktopPane(), p_zoomClass);
                if (jd != null)
                {
                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                    if (dm != null)
                    {                    
                        // Finding the DaoZoom is deferred to the event thread's next turn, after
                        // the launched window has had a chance to build its components.
                        javax.swing.SwingUtilities.invokeLater(() -> {

                            DaoZoom dz = DaoBeansUtil.getDaoZoom(jd);
                            if (dz != null)
                            {
                                dz.setSourceMask(p_container);
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(p_mainframe, DaoSingletonObjectProvider.getLangUtil().getRes("Errore sulla determinazione del componente") + " DaoZoom!", DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(p_mainframe, DaoSingletonObjectProvider.getLangUtil().getRes("Errore sulla determinazione del componente") + " DaoMask!", DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(p_mainframe, DaoSingletonObjectProvider.getLangUtil().getRes("Classe [PAR:1] non trovata o eseguita!", p_zoomClass), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            { //CHIAMATA DA MASCHERA DI ZOOM
                // Without navigation, the zoom window is used as a picker: double-clicks are
                // intercepted, and pressing OK loads the selected row into this mask.
                Object jd = DaoLaunchClass.launchGenericWindowClass(p_mainframe, p_mainframe.getDesktopPane(), p_zoomClass);
                if (jd != null)
                {
                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                    DaoZoom dzMain = DaoBeansUtil.getDaoZoom(jd);
                    if (dzMain != null)
                      dzMain.setInterceptDoubleClick(true);
                    if (dm != null)
                    {
                        // On OK the listener takes the first zoom marked as container default
                        // whose current row is not null. It fires AfterRecFindByZoom with that
                        // row, then reloads and re-enables the keys. The row is not copied into
                        // the key components here, so recLoad uses whatever key values they hold
                        // after the event.
                        dm.getOkButton().addActionListener(e -> {
                            int numzoom = dm.getNumDaoZoom();
                            for (int z1 = 0; z1 < numzoom; z1++)
                            {
                                DaoZoom dz = (DaoZoom) dm.getDaoZoom(z1);
                                if (dz.getContainerDefault())
                                {
                                    Object[] ob = dz.getRow(dz.getCurRow());
                                    if (ob != null)
                                    {
                                        fireEventAfterRecFindByZoom(ob);
                                        this.recLoad();
                                        this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                                        return;
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(p_mainframe,
                                DaoSingletonObjectProvider.getLangUtil().getRes("Errore nella determinazione del componente") + " DaoMask!",
                                DaoSingletonObjectProvider.getLangUtil().getRes("Errore"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(p_mainframe, DaoSingletonObjectProvider.getLangUtil().getRes("Classe [PAR:1] non trovata o eseguita!", p_zoomClass), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if (codRicerca != null)
        {
            //SEARCH ON DB
            DaoSearchProvider srcProvider = new DaoSearchProvider(p_connection, "SYS_SEARCH",
                    codRicerca);
            // A null search id skips this block, so a field or mask without a search configured
            // ignores the search key.
            DaoSearch cerca = new DaoSearch(p_mainframe, true, p_connection, p_setupFilter);
            cerca.setSearchFilter(p_searchFilter);
            cerca.setAutoExecuteFilter(autoExecuteFilter);
            p_daoSearch = cerca;
            boolean cancelEvent;
            // The before-event methods return true when nobody cancelled, so cancelEvent true
            // means the search goes ahead despite its name.
            if (ricercaanag)
            {
                cancelEvent = this.fireEventBeforeRecFind(cerca);
            }
            else
            {
                // For a field search the dialog starts filtered on the field's current value,
                // before listeners get a chance to change that through the event.
                cerca.setFilterValue(DaoClassInfo.getDbFieldValue(daoComponent));
                cancelEvent = this.fireEventBeforeFieldFind(daoComponent);
            }
            cerca.setSearchProvider(srcProvider);
            cerca.setSysSetupProvider(getSysSetupProvider());
            // Listeners may have changed the DaoSearch through the event, for example its filter,
            // before start opens it.
            if (cancelEvent)
            {
                // start returns null when the user picks nothing, and then no field changes.
                Vector ret = cerca.start();
                if (ret != null)
                {
                    if (p_modo == ANAG_INTERROGA)
                    {
                        // In query mode the z-th returned value belongs to the z-th primary-key
                        // field of DaoData, and it goes to each key component bound to that field,
                        // with names compared ignoring case. Example: key CODE and result ["A01"]
                        // put "A01" into the CODE component.
                        for (int z = 0; z < ret.size(); z++)
                        {
                            String curKey = p_daoData.getPrimaryKeyFld(z);
                            for (int x = 0; x < p_daoKeyComponent.size(); x++)
                            {
                                Component tmpComponent = (Component) p_daoKeyComponent.get(x);
                                if (DaoClassInfo.getDbFieldName(tmpComponent).equalsIgnoreCase(curKey))
                                    {
                                    DaoClassInfo.setDbFieldValue(tmpComponent, ret.get(z));
                                }
                            }
                        }
                        // The after-find event runs before recLoad, so listeners can still adjust
                        // the key values that will be queried.
                        this.fireEventAfterRecFind();
                        this.recLoad();
                        this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                    }
                    else
                    {
                        // A field search uses only the first returned value. The full vector is
                        // passed to the after-field-find event for listeners that want the other
                        // columns.
                        DaoClassInfo.setDbFieldValue(daoComponent, ret.get(0));
                        DaoClassInfo.executeLink(daoComponent, true);
                        if (daoComponent instanceof DaoEdit)
                        {
                            DaoEdit de = (DaoEdit) daoComponent;
                            de.setForceValueChanged(true);

                        }
                        this.fireEventAfterFieldFind(daoComponent, ret);
                    }
                }
            }
            // p_daoSearch points to the active dialog only while the search runs, so code reached
            // from the events can reach it. It is cleared once the dialog has returned.
            p_daoSearch = null;
        }
    }

    /**
     * Validates and saves in insert or edit mode and returns true only when the record reached the
     * database. The steps are: force the focus validators, check obligatory fields, check links,
     * flush child rows, ask the before-save listeners, then run the mode's save path. Any failing
     * step returns false and leaves the mode unchanged.
     */
    public boolean azione_salva()
    {
        commitDaoEdit();
        if ((p_modo == ANAG_CARICA) || (p_modo == ANAG_VARIA))
        {
            //forza i validatori
            if (p_focusComponent != null)
            {
                // The focused component may not have fired focusLost yet, because toolbar buttons
                // and function keys do not take the focus. Calling focusLost by hand makes its
                // validators commit the value. Only listeners that extend FocusAdapter are called
                // this way.
                if (p_focusComponent.getFocusListeners() != null)
                {
                    FocusListener[] focus = p_focusComponent.getFocusListeners();
                    for (int h = 0; h < focus.length; h++)
                    {
                        FocusListener lf = focus[h];
                        if (lf instanceof FocusAdapter)
                        {
                            lf.focusLost(new FocusEvent(p_focusComponent, FocusEvent.FOCUS_LOST));
                        }
                    }
                }
            }
            // Stops at the first obligatory component with no value, shows its message, if any,
            // after "Dato obbligatorio", and moves the focus there.
            Component errcomponent = this.obligatoryComponentNotSet();
            if (errcomponent != null)
            {
                String errMess = DaoClassInfo.getObligatoryMessage(errcomponent);
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    DaoSingletonObjectProvider.getLangUtil().getRes("Dato obbligatorio") + (errMess.equals("") ? "" :
                    " - " + errMess), 1, false, false);
                DaoClassInfo.requestFocus(errcomponent);
                return false;
            }
            //vedo se ci sono link non ok
            errcomponent = linkNotOk();
            // For the warning the raw column name is replaced with "description (COLUMN)" when the
            // application schema knows the column, so the user sees a readable name.
            if (errcomponent != null)
            {
                String field = DaoString.getNotNullString(DaoClassInfo.getDbFieldName(errcomponent)).trim();
                if (field.length() > 0)
                {
                    DaoApplicationSchemaContainer aplSch =
                        DaoSingletonObjectProvider.getApplicationSchemaContainer(getConnection());

                    DaoSchemaField schField =
                        aplSch.getSchemaContainer().getTable(p_daoData.getTable()).getField(field);

                    if (schField != null)
                        field = schField.getFieldDescription() + " (" + field + ")";
                }
                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    DaoSingletonObjectProvider.getLangUtil().getRes("Dato non valido") + "!\n" + field + "",
                    DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
                
                DaoClassInfo.requestFocus(errcomponent);
                return false;
            }
            //salva dati child
            boolean result = true;
            // A child's rowSave must return null to count as success. Because of the short-circuit
            // &&, once one child fails the remaining children's current rows are not saved in this
            // pass.
            if (p_child != null)
            {
                Iterator it1 = p_child.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoChild dc = (DaoChild) p_child.get(it1.next());
                    result = result && (dc.rowSave(dc.getCurRow(), false) == null);
                }
            }
            if (!result)
            {
                return false;
            }
            // The last chance to veto before any write. A listener or the ANAG_BEFORE_RECSAVE
            // script can cancel through the event.
            if (!this.fireEventBeforeRecSave())
            {
                return false;
            }
            switch (p_modo)
            {
                case DaoAnagrafica.ANAG_VARIA:
                    // The copy branch inserts a new record that takes the edited values but new
                    // keys, and leaves the original row unchanged.
                    if(p_saveCopy)
                    {
                        p_saveCopy = false;
                        
                        if(fireEventBeforeSaveCopy(p_daoKeyComponent))
                        {
                            // DaoKeyEdit gets a clone of each key field, enabled, so the user
                            // types the new keys without touching the mask's own disabled key
                            // components. Fields of other types, or whose clone fails, are left
                            // out of the dialog.
                            DaoKeyEdit ke = new DaoKeyEdit(p_mainframe, true);
                            {
                                Iterator it1 = p_daoKeyComponent.iterator();
                                while(it1.hasNext())
                                {
                                    JComponent comp = (JComponent) it1.next();
                                    
                                    if(comp instanceof DaoEdit)
                                    {
                                        try
                                        {
                                            final DaoEdit fld = ((DaoEdit) comp).clone();
                                            fld.setEnabled(true);
                                            ke.addField((JComponent) fld);
                                        }
                                        catch(CloneNotSupportedException e){}
                                    }
                                    if(comp instanceof DaoCheckbox)
                                    {
                                        try
                                        {
                                            final DaoCheckbox fld = ((DaoCheckbox) comp).clone();
                                            fld.setEnabled(true);
                                            ke.addField((JComponent) fld);
                                        }
                                        catch(CloneNotSupportedException e){}
                                    }
                                    if(comp instanceof DaoCombobox)
                                    {
                                        try
                                        {
                                            final DaoCombobox fld = ((DaoCombobox) comp).clone();
                                            fld.setEnabled(true);
                                            ke.addField((JComponent) fld);
                                        }
                                        catch(CloneNotSupportedException e){}
                                    }
                                    if(comp instanceof DaoJList)
                                    {
                                        try
                                        {
                                            final DaoJList fld = ((DaoJList) comp).clone();
                                            fld.setEnabled(true);
                                            ke.addField((JComponent) fld);
                                        }
                                        catch(CloneNotSupportedException e){}
                                    }
                                }
                            }
                            
                            // The values are read only after setVisible returns. A null hashtable
                            // ends the copy, and the method returns false still in edit mode.
                            ke.setTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva copia"));
                            ke.setVisible(true);
                            ke.pack();
                            
                            // Maps database field names to the values entered. A key field missing
                            // from the map is set to null in the loop below.
                            Hashtable ht = (Hashtable) ke.daoMask1.getFieldValue();
                            
                            if(ht != null)
                            {
                                // The lock must be released while the key fields still hold the
                                // original key, since recordUnlock builds the lock key from the
                                // current key values.
                                this.recordUnlock();
                                // Switching to insert mode makes recSave pass ANAG_CARICA to
                                // DaoData, so the copy is written as a new row rather than as an
                                // update of the original.
                                this.setModo(ANAG_CARICA);
                                
                                Iterator it1 = p_daoKeyComponent.iterator();
                                while(it1.hasNext())
                                {
                                    Component comp = (Component) it1.next();
                                    
                                    String fldName = DaoClassInfo.getDbFieldName(comp);
                                    Object value = ht.get(fldName);
                                    
                                    DaoClassInfo.setDbFieldValue(comp, value);
                                }
                                
                                // The before-save event fires a second time, now with the new keys
                                // in place and the mode set to insert.
                                if(this.fireEventBeforeRecSave())
                                {
                                    if (recSave())
                                    {
                                        // After a successful copy the mask shows the new record in
                                        // query mode. Only the save-copy event fires, not
                                        // fireEventAfterRecSave.
                                        this.setModo(ANAG_INTERROGA);
                                        this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                                        this.fireEventAfterSaveCopy(p_daoKeyComponent);
                                        return true;
                                    }
                                    else
                                        return false;
                                }
                                else
                                    return false;
                            }
                            else
                                return false;
                        }
                        else
                            return false;
                    }
                    else
                    {
                        // A plain edit: update the row, fire the after-save event while the mode
                        // is still edit, then go back to query with the record marked as loaded.
                        if (recSave())
                        {
                            this.fireEventAfterRecSave();    
                            this.setModo(ANAG_INTERROGA);
                            p_recordLoaded = true;
                            this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                            
                            return true;
                        }
                        else
                            return false;
                    }
                        
                case DaoAnagrafica.ANAG_CARICA:

                    // dc stays null unless the counter table has to be written after the save. The
                    // block below is entered only when both a counter id and a counter component
                    // are configured.
                    DaoCounter dc = null;
                    
                    //CONTATORE ASSEGNAZIONE NUMERO DI RECORD
                    if (p_idCounter != null && p_counterComponent != null)
                    {
                        // Reads the number in the counter field. Text fields are parsed, and a
                        // blank or non-numeric text leaves 0. Integer and Long values are used as
                        // they are, and any other type also leaves 0.
                        Long curcount = new Long(0);
                        String dataType = DaoClassInfo.getDataType(p_counterComponent);
                        if (dataType.equals("TEXT") || dataType.equals("FREE"))
                        {
                            try
                            {
                                curcount = new Long((String) DaoClassInfo.
                                                    getDbFieldValue(p_counterComponent));
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        else
                        {
                            Object tmpValue = DaoClassInfo.getDbFieldValue(p_counterComponent);
                            if (tmpValue instanceof Integer)
                            {
                                Integer intValue = (Integer)DaoClassInfo.getDbFieldValue(p_counterComponent);
                                curcount = intValue.longValue();
                            }
                            else if (tmpValue instanceof Long)
                            {
                                curcount = (Long)DaoClassInfo.getDbFieldValue(p_counterComponent);
                            }
                        }
                        //CONTROLLO SE IL VALORE CONTENUTO NEL CAMPO E' DIVERSO DAL CONTATORE ASSEGNATO
                        if (curcount.longValue() != p_counterAutoNumber &&
                            (!p_setupProvider.getRichiediNumeroForzatoComeNuovo()
                             || curcount.longValue() == 0 && p_setupProvider.
                             getRichiediNumeroForzatoComeNuovo()))
                         {
                            // The value differs from the proposed p_counterAutoNumber and either
                            // the setup does not ask about forced numbers or the field holds 0.
                            // The record is saved with that number and the counter table is not
                            // touched.
                            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                DaoSingletonObjectProvider.getLangUtil().getRes(
                                    "Numero forzato manualmente") + ".", 3, false, true);
                        }
                        else if (curcount.longValue() != p_counterAutoNumber && curcount.longValue() != 0 &&
                                 p_setupProvider.getRichiediNumeroForzatoComeNuovo())
                        {
                            // A non-zero forced number with the setup asking: a yes moves the
                            // stored counter to that number before the save and again after it. A
                            // no saves the record without touching the counter.
                            int opt = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                DaoSingletonObjectProvider.getLangUtil().getRes(
                                    "Numero forzato manualmente. Utilizzo il valore come nuovo progressivo?"),
                                "Domanda",
                                JOptionPane.YES_NO_OPTION);

                            if (opt == JOptionPane.YES_OPTION)
                            {
                                dc = new DaoCounter(p_connection, p_counterHiddenSerie,
                                    p_counterSerie,
                                    p_idCounter, p_setupFilter);
                                dc.setCounter(curcount);
                            }
                        }
                        else
                        {
                            // The field still holds the proposed number. If the stored counter
                            // plus one no longer equals it, another user has taken it meanwhile.
                            // Example: 42 was proposed, the counter now stores 42, so 43 is
                            // written into the field instead.
                            dc = new DaoCounter(p_connection, p_counterHiddenSerie,
                                p_counterSerie,
                                p_idCounter, p_setupFilter);
                            if(dc.getCounter()+1 != p_counterAutoNumber)
                            {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Numero gi\u00e0 impegnato da un altro utente, il numero verr\u00e0 riassegnato automaticamente."), 3, false, true);
                                
                                curcount = new Long(dc.getCounter()+1);
                                if(DaoClassInfo.getZeroFill(p_counterComponent))
                                {
                                    // With zero fill the number is padded on the left to the
                                    // field's maximum length, for example 43 with length 6 becomes
                                    // "000043".
                                    String valore = DaoString.padl(curcount.toString(), DaoClassInfo.getMaxLength(p_counterComponent), '0');
                                    DaoClassInfo.setDbFieldValue(p_counterComponent, valore);
                                }
                                else
                                    DaoClassInfo.setDbFieldValue(p_counterComponent, curcount);
                            }
                        }
                    }
                    // recSave commits and removes any lock. The counter update below comes
                    // afterwards, so a failure there returns false after the record row has
                    // already been committed.
                    if (recSave())
                    {
                        // The field is read again because listeners or the save itself may have
                        // changed it. The counter table then records exactly the number stored in
                        // the row.
                        if(dc != null)
                        {
                            Long curcount = new Long(0);
                            String dataType = DaoClassInfo.getDataType(p_counterComponent);
                            if (dataType.equals("TEXT") || dataType.equals("FREE"))
                            {
                                try
                                {
                                    curcount = new Long((String) DaoClassInfo.
                                                        getDbFieldValue(p_counterComponent));
                                }
                                catch (Exception e)
                                {
                                    p_log.error(e.getMessage());
                                }
                            }
                            else
                            {
                                Object tmpValue = DaoClassInfo.getDbFieldValue(p_counterComponent);
                                if (tmpValue instanceof Integer)
                                {
                                    Integer intValue = (Integer)DaoClassInfo.getDbFieldValue(p_counterComponent);
                                    curcount = intValue.longValue();
                                }
                                else if (tmpValue instanceof Long)
                                {
                                    curcount = (Long)DaoClassInfo.getDbFieldValue(p_counterComponent);
                                }
                            }
                            if(!dc.setCounter(curcount))
                            {
                                JOptionPane.showMessageDialog(
                                        null,
                                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante il salvataggio del progressivo!"));
                                return false;
                            }
                        }
                    
                        // Fired before the mode changes, so listeners still see the saved values
                        // and insert mode.
                        this.fireEventAfterRecSave();                        

                        // Either save-and-new is off here or the system setup disables it. The
                        // saved record is then shown again in query mode, reloaded from the
                        // database.
                        if(getSysSetupProvider().getDisableSaveAndNew() || !p_saveAndNew)
                        {
                            this.setModo(ANAG_INTERROGA);
                            this.recLoad();
                            this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                        }
                        else
                        {
                            //DEFAULT
                            this.recClear();            
                            // Save-and-new: recClear above also proposed the next counter number,
                            // because the mode was still insert when it ran.
                            p_recordLoaded = false;
                            this.setModo(ANAG_CARICA);
                            this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_ALL);
                        }
                        // Fired after every successful insert, whichever branch ran, so listeners
                        // can preset defaults for a following record.
                        this.fireEventBeforeNewRecAdd();
                        return true;
                    }
                    else
                        return false;
                    
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Escape with the save check on. In edit or insert mode the user is asked before unsaved
     * changes are dropped.
     */
    public void azione_esci()
    {
        this.azione_esci(true);
    }

    /**
     * Exits one level: from query mode it closes the window, from edit or insert mode it returns
     * to query. With checkSave false, leaving an edit skips the question and does not reload, so
     * unsaved values stay on screen.
     */
    public void azione_esci(boolean checkSave)
    {
        commitDaoEdit();
        switch (p_modo)
        {
            // Closing runs in this order: unload event, DaoData close, reset to ANAG_NONE, save
            // the window layout, unregister from the main frame, then dispose the container.
            case ANAG_INTERROGA: //Chiudi il DataAccess
                if(p_closable)
                {
                    this.fireEventUnload();
                    p_daoData.close();
                    // Assigned directly because setModo rejects ANAG_NONE with an
                    // IllegalArgumentException.
                    p_modo = ANAG_NONE;

                    // A failure while saving the layout is shown to the user but does not stop the
                    // window from closing.
                    try
                    {
                        salvaImpostazioniFinestraUtente();
                    }
                    catch (Exception ex)
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                    if (p_mainframe != null)
                    {
                        p_mainframe.removeWindow(this.p_containerTitle);
                    }
                    // The container may be a JFrame, a JInternalFrame or a JDialog. Any other
                    // container is not disposed here.
                    if (p_container instanceof JFrame)
                    {
                        JFrame f = (JFrame)p_container;
                        f.dispose();
                    }
                    if (p_container instanceof JInternalFrame)
                    {
                        JInternalFrame f = (JInternalFrame)p_container;
                        f.dispose();
                    }
                    if (p_container instanceof JDialog)
                    {
                        JDialog f = (JDialog)p_container;
                        f.dispose();
                    }
                }
                else
                {
                    // A non-closable mask in query mode ignores Escape, apart from showing the
                    // message.
                    if(!p_notClosableMessage.equals(""))
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(p_notClosableMessage, 3);
                    }
                    
                }
                break;
            default: //Ripristina la modalit&agrave; interroga

                //Verifico se ci sono variazioni nei child
                if (p_child != null)
                {
                    // Each child's current row is saved into the child first so its changed flag
                    // is current. The first changed child is enough to mark the record as having
                    // unsaved data.
                    Iterator it1 = p_child.keySet().iterator();
                    while (it1.hasNext())
                    {
                        DaoChild dc = (DaoChild) p_child.get(it1.next());
                        dc.rowSave(dc.getCurRow(), false);
                        if (dc.getChanged())
                        {
                            this.p_salvareDati = true;
                            break;
                        }
                    }
                }

                if (p_linkPCEmb != null)
                {
                    // Embedded parent links count as unsaved data too. Both checks only ever set
                    // p_salvareDati to true and never clear it.
                    Iterator it1 = p_linkPCEmb.keySet().iterator();
                    while (it1.hasNext())
                    {
                        DaoLinkPCEmb lpe = (DaoLinkPCEmb) p_linkPCEmb.get(it1.next());
                        if (lpe.getChanged())
                        {
                            this.p_salvareDati = true;
                            break;
                        }
                    }
                }

                if (p_salvareDati && checkSave)
                { //Ci sono dati da salvare
                    // The question asks whether to continue without storing. A yes (0) drops the
                    // edits, and any other answer leaves the mask in its current mode.
                    int result = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoSingletonObjectProvider.getLangUtil().getRes("Continuare senza memorizzare le variazioni") +
                        "?", DaoSingletonObjectProvider.getLangUtil().getRes("Conferma"), JOptionPane.YES_NO_OPTION);
                    if (result == 0)
                    {
                        this.recordUnlock();
                        this.setModo(DaoAnagrafica.ANAG_INTERROGA);
                        this.recLoad();
                        // setModo is called again after the reload so p_salvareDati is false and
                        // the buttons match query mode once the reload is done.
                        this.setModo(DaoAnagrafica.ANAG_INTERROGA);
                        this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                    }
                }
                else
                {
                    // Nothing to save, or no check wanted: release the lock and return to query
                    // mode without reloading.
                    this.recordUnlock();
                    this.setModo(DaoAnagrafica.ANAG_INTERROGA);
                    this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);
                }
        }
    }
    
    /**
     * Accepts only query, edit and insert, and throws IllegalArgumentException for anything else,
     * ANAG_NONE included. Entering any mode clears p_salvareDati, enables the toolbar buttons that
     * fit that mode and fires a "Modo" property change.
     */
    public void setModo(int modalita)
    {
        int oldValue = p_modo;
        
        // The unsaved-data flag resets on every change of mode, so it describes only changes made
        // since the last mode switch.
        if ((modalita == DaoAnagrafica.ANAG_INTERROGA) ||
            (modalita == DaoAnagrafica.ANAG_VARIA) || (modalita == DaoAnagrafica.ANAG_CARICA))
        {
            p_modo = modalita;
            p_salvareDati = false;
        }
        else
        {
            throw new IllegalArgumentException("Modo");
        }

        // getRx returns the translated mode name shown in lblModo.
        String desModo = "";
        switch (modalita)
        {
            case DaoAnagrafica.ANAG_NONE: //Modalit&agrave; non impostata
                break;

            case DaoAnagrafica.ANAG_INTERROGA: //Modalit&agrave; Interroga
                desModo = DaoSingletonObjectProvider.getLangUtil().getRx("Interroga");
                butElimina.setEnabled(true);
                if(this.p_actionAddEnabled)
                    butCarica.setEnabled(true);
                else
                    butCarica.setEnabled(false);
                butVaria.setEnabled(true);
                butStampa.setEnabled(true);
                butSalva.setEnabled(false);
                butPrec.setEnabled(true);
                butSucc.setEnabled(true);
                butInsRiga.setEnabled(false);
                butCancRiga.setEnabled(false);

                break;
            case DaoAnagrafica.ANAG_VARIA: //Modalit&agrave; Varia

                desModo = DaoSingletonObjectProvider.getLangUtil().getRx("Varia");
                butElimina.setEnabled(false);
                butCarica.setEnabled(false);
                butVaria.setEnabled(false);
                butStampa.setEnabled(false);
                butSalva.setEnabled(true);
                butPrec.setEnabled(false);
                butSucc.setEnabled(false);
                butInsRiga.setEnabled(true);
                butCancRiga.setEnabled(true);

                break;
            case DaoAnagrafica.ANAG_CARICA: //Modalit&agrave; Carica

                desModo = DaoSingletonObjectProvider.getLangUtil().getRx("Carica");
                
                butElimina.setEnabled(false);
                butCarica.setEnabled(false);
                butVaria.setEnabled(false);
                butStampa.setEnabled(false);
                butSalva.setEnabled(true);
                butPrec.setEnabled(false);
                butSucc.setEnabled(false);
                butInsRiga.setEnabled(true);
                butCancRiga.setEnabled(true);
                break;
        }
        lblModo.setText(desModo);
        // Property listeners get the old and the new mode. The event is fired even when the mode
        // does not change.
        this.firePropertyChange("Modo", oldValue, this.p_modo);
        invalidate();
        repaint();
    }

    public int getModo()
    {
        return p_modo;
    }

    /** Imposta o meno se salvare i dati in uscita dall'anagrafica.
     *  Vale solamente nelle condizioni di carica o di varia, negli altri
     * modi non ha alcun effetto
     *
     * @param salvaredati Se true i dati congelati diventano salvabili
     * altrimenti non verranno memorizzati
     */
    public void setSalvareDati(boolean salvaredati)
    {
        // Outside insert and edit the call is ignored, so query mode can never be flagged as
        // unsaved this way.
        if ((p_modo == DaoAnagrafica.ANAG_CARICA) || (p_modo == DaoAnagrafica.ANAG_VARIA))
        {
            p_salvareDati = salvaredati;
        }
    }

    public boolean getSalvareDati()
    {
        return p_salvareDati;
    }

    /**
     * Runs once from the constructor, after initComponents. It creates the component vectors,
     * hides the row buttons and the custom panel, adds Up and Down as focus keys, and binds the
     * function keys to their actions.
     */
    private void daoInit()
    {
        p_daoComponent = new Vector<>();
        p_daoKeyComponent = new Vector<>();

        // The row buttons stay hidden until paint finds child tables registered.
        butInsRiga.setVisible(false);
        butCancRiga.setVisible(false);
        pnlCustom.setVisible(false);
        
        //AGGIUNGO LE FRECCE GIU' E SU COME TASTI DI SPOSTAMENTO DEL FOCUS
        
        //FORWARD
        java.util.Set<java.awt.AWTKeyStroke> set= getFocusTraversalKeys(java.awt.KeyboardFocusManager.
            FORWARD_TRAVERSAL_KEYS);
        // getFocusTraversalKeys returns an unmodifiable set, so it is copied into a HashSet before
        // Down is added. The Up key for backward traversal below is handled the same way.
        KeyStroke forward=KeyStroke.getKeyStroke("DOWN");
        set=new java.util.HashSet<>(set);
        set.add(forward);
        setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        
        //BACKWARD
        set= getFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        KeyStroke backward=KeyStroke.getKeyStroke("UP"); 
        set=new java.util.HashSet<>(set);
        set.add(backward);
        setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,set);
 
        // Each F-key is bound in the panel's default input map to an action object. The action
        // classes themselves decide which azione_* method runs.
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

        ActionPrev actPrev = new ActionPrev();
        this.getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
        this.getActionMap().put("actionPrev", actPrev);

        ActionNext actNext = new ActionNext();
        this.getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
        this.getActionMap().put("actionNext", actNext);
        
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
        this.getInputMap().put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.
                               VK_PAGE_UP, 0), "actionPgUp");
        this.getActionMap().put("actionPgUp", actPgu);

        ActionPgDw actPgd = new ActionPgDw();
        this.getInputMap().put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.
                               VK_PAGE_DOWN, 0), "actionPgDw");
        this.getActionMap().put("actionPgDw", actPgd);

        // A click on the main part of the split button saves. The arrow part does nothing here,
        // since the attached popup menu offers the copy save.
        butSalva.addSplitButtonActionListener(new SplitButtonActionListener()
                {
                    public void buttonClicked(ActionEvent e)
                    {
                        DaoAnagrafica.this.azione_salva();
                    }

                    public void splitButtonClicked(ActionEvent e)
                    {
                    }
        });
        
        ActionF12 actF12 = new ActionF12();
        this.getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
        this.getActionMap().put("actionF12", actF12);
    }

    /********************************************************************
     *                               DaoData METHOD                     *
     ********************************************************************/
    public void setDaoData(DaoData gestoreDaoData)
    {
        // The setup filter known at this moment is passed on, but paint replaces p_setupFilter
        // later. That is why recLoad, recSave and recDelete set it again on DaoData before each
        // use.
        p_daoData = gestoreDaoData;
        p_daoData.setSetupFilter(p_setupFilter);
    }

    public DaoData getDaoData()
    {
        return p_daoData;
    }

    /**
     * The index must lie between 0 and getNumDaoKeyComponent() minus one. The key vector is built
     * in paint from the primary-key field order, so it is empty before the first paint.
     */
    public Component getDaoKeyComponent(int componentIndex)
    {
        return (Component) p_daoKeyComponent.get(componentIndex);
    }

    public int getNumDaoKeyComponent()
    {
        int result = 0;
        if (p_daoKeyComponent != null)
        {
            result = p_daoKeyComponent.size();
        }
        return result;
    }

    /**
     * Enables or disables the whole form for a mode. LOCK_LOCK_KEY (edit) enables everything
     * except key components. LOCK_UNLOCK_ALL (insert) enables everything, keys included.
     * LOCK_UNLOCK_KEY (query) disables data fields, children and links and enables only the keys.
     * Afterwards the focus goes to the configured first field for the current mode.
     */
    public void lockKeyComponent(final int tipoblocco)
    {

        // Child grids, parent links and embedded links follow the same rule: enabled for edit and
        // insert, disabled for query.
        if (p_child != null)
        {
            Iterator it1 = p_child.keySet().iterator();
            while (it1.hasNext())
            {
                DaoChild dc = (DaoChild) p_child.get(it1.next());
                if ((tipoblocco == DaoAnagrafica.LOCK_UNLOCK_ALL) ||
                    (tipoblocco == DaoAnagrafica.LOCK_LOCK_KEY))
                {
                    dc.setEnabled(true);
                }
                else
                {
                    dc.setEnabled(false);
                }
            }
        }

        if (p_linkPC != null)
        {
            Iterator it1 = p_linkPC.keySet().iterator();
            while (it1.hasNext())
            {
                DaoLinkPC lk = (DaoLinkPC) p_linkPC.get(it1.next());
                if ((tipoblocco == DaoAnagrafica.LOCK_UNLOCK_ALL) ||
                    (tipoblocco == DaoAnagrafica.LOCK_LOCK_KEY))
                {
                    lk.setEnabled(true);
                }
                else
                {
                    lk.setEnabled(false);
                }
            }
        }

        if (p_linkPCEmb != null)
        {
            Iterator it1 = p_linkPCEmb.keySet().iterator();
            while (it1.hasNext())
            {
                DaoLinkPCEmb lke = (DaoLinkPCEmb) p_linkPCEmb.get(it1.next());
                if ((tipoblocco == DaoAnagrafica.LOCK_UNLOCK_ALL) ||
                    (tipoblocco == DaoAnagrafica.LOCK_LOCK_KEY))
                {
                    lke.setEnabled(true);
                }
                else
                {
                    lke.setEnabled(false);
                }
            }
        }

        //ABILITA O MENO I COMPONENTI
        p_daoComponent.forEach((comp) -> {
            // Key components are also in p_daoComponent, so this first pass enables or disables
            // them too. The key pass below then changes them again only for LOCK_LOCK_KEY and
            // LOCK_UNLOCK_KEY. DaoButtons change state only when isAutoLockUnlock is true, and
            // labels are never disabled.
            if ((tipoblocco == DaoAnagrafica.LOCK_UNLOCK_ALL) || (tipoblocco == 
                DaoAnagrafica.LOCK_LOCK_KEY))
            {
                if (comp instanceof DaoButton)
                {
                    DaoButton b = (DaoButton)comp;
                    if (b.isAutoLockUnlock())
                        ((Component)comp).setEnabled(true);
                }
                else
                    ((Component)comp).setEnabled(true);
            }

            else
            {
                if (!(comp instanceof DaoLabel))
                {
                    if (comp instanceof DaoButton)
                    {
                        DaoButton b = (DaoButton)comp;
                        if (b.isAutoLockUnlock())
                            ((Component)comp).setEnabled(false);
                    }
                    else
                        ((Component)comp).setEnabled(false);
                }
            }
        });
        
        //ABILITA O MENO I COMPONENTI KEY
        p_daoKeyComponent.forEach((comp) -> {
            // LOCK_UNLOCK_ALL matches neither test, so in insert mode the keys keep the enabled
            // state given by the first pass.
            if (tipoblocco == DaoAnagrafica.LOCK_LOCK_KEY)
            {
                comp.setEnabled(false);
            }

            if (tipoblocco == DaoAnagrafica.LOCK_UNLOCK_KEY)
            {
                comp.setEnabled(true);
            }
        });

        // The focus field depends on p_modo, not on the lock type, so callers must set the mode
        // before locking. Insert and query share p_focusFirstInterroga.
        if ((this.p_modo == DaoAnagrafica.ANAG_VARIA) && (this.p_focusFirstVaria != null))
        {
            DaoClassInfo.requestFocus(p_focusFirstVaria);
        }
        if (((this.p_modo == DaoAnagrafica.ANAG_INTERROGA) ||
             (this.p_modo == DaoAnagrafica.ANAG_CARICA)) && (this.p_focusFirstInterroga != null))
        {
            DaoClassInfo.requestFocus(p_focusFirstInterroga);
        }
    }

    /** Riscrive il metodo per l'impostazione della maschera da parte dell'utente. .@param g Oggetto grafico  */
    @Override
    public void paint(Graphics g)
    {
        // Performs deferred setup on the first paint while the mode is still ANAG_NONE, since only
        // then are the main frame and container available. The first block wires connection and
        // container, super.paint draws, and the second block finds keys, configures components,
        // enters query mode and loads the start record. setModo(ANAG_INTERROGA) ends the setup, so
        // later paints skip both blocks.
        if (p_mainframe == null)
        {
            p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
        }

        if ((p_mainframe != null) && (p_modo == DaoAnagrafica.ANAG_NONE))
        {
            p_container = getContainer();
            
            //aggiungo il setup
            p_setupFilter = p_mainframe.getSetupFilter();
            // The setup filter becomes a search parameter named SYS_FILTER, so database searches
            // are restricted to the current setup value.
            addSearchFilterParam(new DaoFilterParam("SYS_FILTER", p_setupFilter, java.sql.Types.VARCHAR));

            p_connection = p_mainframe.getConnection();
            try
            {
                // Autocommit is on by default. recSave and recDelete turn it off only for the
                // length of their own transaction.
                p_connection.setAutoCommit(true);
            }
            catch (java.sql.SQLException sqle)
            {
                p_log.error(sqle.getMessage(), sqle);
            }
            p_daoData.setConnection(p_connection);
            p_daoData.createRecordset();
            p_daoData.setCatalog(getMainFrame().getCatalog());
            p_daoData.setSchema(getMainFrame().getSchema());

            // Row buttons appear only when at least one child table was added before the first
            // paint.
            if (p_child != null)
            {
                butInsRiga.setVisible(true);
                butCancRiga.setVisible(true);
            }

            if (p_container instanceof JFrame)
            {
                JFrame jf = (JFrame) p_container;
                jf.setIconImage((new javax.swing.ImageIcon(getClass().getResource(
                                "/it/dao/gfx/i_mask.gif"))).getImage());
                jf.setTitle(p_containerTitle);
            }

            if (p_container instanceof JInternalFrame)
            {
                JInternalFrame jf = (JInternalFrame) p_container;
                jf.setFrameIcon(new javax.swing.ImageIcon(
                                getClass().getResource("/it/dao/gfx/i_mask.gif")));
                jf.setTitle(p_containerTitle);
            }

            if (p_container instanceof JDialog)
            {
                JDialog jd = (JDialog) p_container;
                jd.setIconImage((new javax.swing.ImageIcon(getClass().getResource(
                                "/it/dao/gfx/i_mask.gif"))).getImage());
                jd.setTitle(p_containerTitle);
            }
        
            if (p_mainframe != null)
            {
                // The window is registered under its title, and azione_esci removes it under the
                // same title when the mask closes.
                p_mainframe.addWindow(this.p_containerTitle, this.p_container);
            }                

            
        }
        
        
            
        super.paint(g);

        // p_connection is null when no main frame was found in the first block, so the setup waits
        // for a later paint.
        if ((p_connection != null) && (p_modo == DaoAnagrafica.ANAG_NONE))
        {
            butCustom.setVisible(false);
            if (it.dao.util.DaoCustomFieldUtil.caricaCampiCustom(p_connection,
                    this.p_daoData.getTable(), pnlCustom))
            {
                butCustom.setVisible(true);
            }
            
            int numKey = p_daoData.getNumPrimaryKeyFld();

            //definisce il vettore chiavi
            String[] pKey = p_daoData.getPrimaryKeyFld();
            // Builds the key component vector in primary-key order. Each component whose database
            // field name exactly equals the key field is added, so two components bound to the
            // same key both end up in the vector.
            for (int k = 0; k < numKey; k++)
            {
                String key = pKey[k];
                p_daoComponent.forEach((Object comp2) -> {
                    if (DaoClassInfo.getDbFieldName((Component) comp2).equals(key))
                        {
                        p_daoKeyComponent.addElement((Component) comp2);
                    }
                });
            }
            
            // Identity columns are looked up only if a subclass has not already supplied the list.
            // A table without a primary key in the schema leaves the list empty.
            if (p_listIdentity == null)
            {
                p_listIdentity = new ArrayList<>();
                DaoApplicationSchemaContainer aplSch =
                        DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
                DaoSchemaPK pk = aplSch.getSchemaContainer().getTable(p_daoData.getTable()).getPK();
                if (pk != null)
                {
                    int nFld = pk.getFieldCount();
                    
                    for (int zz = 0; zz < nFld; zz++)
                    {
                        if(aplSch.getSchemaContainer().getTable(p_daoData.getTable()).getField(pk.getField(zz).getFieldName()).isIdentity())
                            p_listIdentity.add(pk.getField(zz).getFieldName());
                    }
                }
            }

            // moveRecord applies >= or <= to each key on its own. With keys (A,B) at (1,5), going
            // forward requires A>=1 AND B>=5 and so skips (2,3). This is why navigation is hidden
            // for multi-column keys.
            if (numKey > 1) //NON PERMETTE L'ELENCAMENTO SE LA TABELLA CONTIENE PIU' DI UNA CHIAVE
                
            {
                butSucc.setVisible(false);
                butPrec.setVisible(false);
            }

            //CONFIGURO I COMPONENTI CON I METADATI DEL CAMPO
            this.setupComponent();

            //REGISTRO UN ASCOLTATORE PER LA DETERMINAZIONE DEL CONTATORE
            if (this.p_idCounter != null && this.p_counterComponent != null)
            {
                // When a series field loses focus, setCounter proposes a new number for that
                // series. The counter component and series components must therefore be set before
                // the first paint.
                if (this.p_counterHiddenSerieComponent != null)
                {
                    this.p_counterHiddenSerieComponent.addFocusListener(new FocusAdapter()
                    {
                        public void focusLost(FocusEvent evt)
                        {
                            DaoAnagrafica.this.setCounter();
                        }
                    });
                }
                if (this.p_counterSerieComponent != null)
                {
                    this.p_counterSerieComponent.addFocusListener(new FocusAdapter()
                    {
                        public void focusLost(FocusEvent evt)
                        {
                            DaoAnagrafica.this.setCounter();
                        }
                    });
                }
            }

            // Entering query mode here also changes p_modo away from ANAG_NONE, which keeps later
            // paints from repeating this setup.
            this.setModo(DaoAnagrafica.ANAG_INTERROGA);
            
            if (this.getHeplId() != 0)
            {
                butHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/it/dao/gfx/i_help_act.png")));
            }

            // Children and links get the connection only now, since it was unknown when they were
            // registered.
            if (p_child != null)
            {
                Iterator it1 = p_child.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoChild dc = (DaoChild) p_child.get(it1.next());
                    dc.setConnection(p_connection);
                }
            }

            if (p_linkPC != null)
            {
                Iterator it1 = p_linkPC.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoLinkPC lk = (DaoLinkPC) p_linkPC.get(it1.next());
                    lk.setConnection(p_connection);
                }
            }

            if (p_linkPCEmb != null)
            {
                Iterator it1 = p_linkPCEmb.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoLinkPCEmb lke = (DaoLinkPCEmb) p_linkPCEmb.get(it1.next());
                    lke.setConnection(p_connection);
                }
            }

            // recClear runs before p_componentloaded becomes true, so the after-clear event and
            // its script do not fire during setup.
            recClear();
            executeLink();
            this.lockKeyComponent(DaoAnagrafica.LOCK_UNLOCK_KEY);

            //CREA LO SCRIPT MANAGER
            String classe = p_container.getClass().toString();
            // Class.toString prefixes "class ", which is stripped so the scripts are stored under
            // the plain class name of the container.
            if (classe.startsWith("class "))
                classe = classe.substring(6);
            p_scriptManager = new DaoScriptManager(p_connection, classe);
            // The script engine is attached only when stored scripts exist for this class. Every
            // fire method checks that both engine and manager are set.
            if (p_scriptManager.isScriptPresent())
            {
                p_scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
                DaoScriptObjectProvider sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
                sop.setupScriptObject(this, p_mainframe);
            }
            
            // The load event fires once, after components, children and scripts are ready and
            // before the start record loads.
            this.fireEventLoad();
            p_componentloaded = true;

            //SE E' PRESENTE UNA KEYVALUE CARICO IL RECORD
            if (p_startKeyValue != null)
            {
                // A start key set through setStartKeyValue is written into the key fields and
                // loaded right away in query mode.
                setKeyValue(p_startKeyValue);
                this.recLoad();
                this.setSalvareDati(false);
            }
            
            final DaoAnagrafica da = this;
            
            javax.swing.SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Deferred to a later event-thread turn so the stored position and size are
                    // applied after the container has its first layout.
                    caricaImpostazioniFinestraUtente();
                    
                    if(da.getModo() == da.ANAG_INTERROGA)
                        da.lockKeyComponent(da.LOCK_UNLOCK_KEY);
                    
                    // The entry animation shifts the container left by p_animSize and eases it
                    // back with an elastic tween. A background worker advances the tween by one
                    // sixtieth of p_timeAnim per step until the tween's callback clears
                    // p_executeAnimation, which takes about sixty steps.
                    if(p_container != null && p_executeAnimation && DaoSingletonObjectProvider.isAnimazioni())
                    {
                        p_container.setLocation(p_container.getX()-p_animSize, p_container.getY());
                        TweenManager tm = new TweenManager();
                        
                        Tween.registerAccessor(Container.class, new DaoPaneAccessor());
                        Tween timeline = Tween.to(p_container,
                                1, p_timeAnim)
                            .targetRelative(p_animSize)
                            .ease(Elastic.OUT)
                            .setCallback(new TweenCallback()
                            {
                                @Override
                                public void onEvent(int type, BaseTween<?> source)
                                {
                                    p_executeAnimation = false;
                                }
                            });
                        timeline.start(tm);
                        
                        SwingWorker w = new SwingWorker()
                        {
                            @Override
                            protected Object doInBackground() throws Exception
                            {
                                while(p_executeAnimation)
                                {
                                    tm.update(p_timeAnim/60);
                                    Thread.sleep(p_timeAnim/60);
                                }
                                return null;
                            }

                            @Override
                            protected void done()
                            {
                                super.done();
                            }
                        };
                        w.execute();
                    }
                }
            });
        }

        // The permission check runs once, after setup. When the reduced menu is active and the
        // enclosing internal frame's class is not permitted, the mask is covered by the wait glass
        // pane, a message is shown, and the frame is disposed one second later by a
        // java.util.Timer.
        if (p_checkPermessoEsecuzione)
        {
            if (p_mainframe != null && p_componentloaded)
            {
                p_checkPermessoEsecuzione = false;

                if (p_mainframe.isMenuRidotto())
                {
                    final Container jd = SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
                    if (jd != null)
                    {
                        String classe = jd.getClass().getCanonicalName();

                        if (!p_mainframe.isPermessoEsecuzione(classe))
                        {
                            setWaitProcessVisibile(true);
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Permesso negato.", 1, false, true);

                            java.util.Timer timer = new java.util.Timer();
                            timer.schedule(new java.util.TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                   ((JInternalFrame)jd).dispose();
                                }
                            }, 1000L);

                        }
                    }
                }
            }
        }
    }

    /**
     * Copies map values into the key components whose database field name exactly matches the map
     * key. Entries for non-key fields are ignored, and a null map throws NullPointerException.
     */
    public void setKeyValue(Hashtable keyValue)
    {
        final Hashtable kv = keyValue;
        kv.forEach((fname, fvalue) -> {
            p_daoKeyComponent.forEach((Object comp2) -> {
                if (DaoClassInfo.getDbFieldName((Component) comp2).equals(fname))
                {
                    DaoClassInfo.setDbFieldValue((Component) comp2, fvalue);
                }
            });
        });
    }

    /**
     * Proposes the next counter number, only in insert mode with a counter id and component
     * configured. The counter table is queried only when the series or hidden series value has
     * changed since the last proposal.
     */
    public void setCounter()
    {
        // A missing series component counts as series "", so a mask without series uses one
        // counter for all records.
        if (this.p_modo == DaoAnagrafica.ANAG_CARICA && this.p_idCounter != null &&
            this.p_counterComponent != null)
        {
            if (this.p_counterHiddenSerieComponent != null)
            {
                this.p_counterHiddenSerie = DaoClassInfo.
                        getDbFieldValue(this.p_counterHiddenSerieComponent).toString();
            }
            else
                this.p_counterHiddenSerie = "";
            
            if (this.p_counterSerieComponent != null)
            {
                this.p_counterSerie = DaoClassInfo.getDbFieldValue(this.p_counterSerieComponent).toString();
            }
            else
                this.p_counterSerie = "";
            
            // recClear resets both old values to NULLCOUNTERSERIE, so the next call queries the
            // table again even when the series did not change.
            if (!this.p_counterSerie.equals(this.p_counterSerieOld) ||
                !this.p_counterHiddenSerie.equals(this.p_counterHiddenSerieOld))
            {
                this.p_counterSerieOld = this.p_counterSerie;
                this.p_counterHiddenSerieOld = this.p_counterHiddenSerie;
                
                DaoCounter dc = new DaoCounter(p_connection, this.p_counterHiddenSerie, this.p_counterSerie,
                                               this.p_idCounter, p_setupFilter);
                // The proposal is the stored counter plus one. Example: stored 41 gives 42.
                // azione_salva later compares the field with this number to spot a manual change
                // or a number taken meanwhile.
                this.p_counterAutoNumber = dc.getCounter() + 1;
                String dataType = DaoClassInfo.getDataType(this.p_counterComponent);
                // Text counters get the number as a string, padded with zeros when the component
                // asks for zero fill. Other types get a Long.
                if (dataType.equals("TEXT") || dataType.equals("FREE"))
                {
                    DaoClassInfo.setDbFieldValue(this.p_counterComponent,
                            new Long(this.p_counterAutoNumber).toString());
                    if(DaoClassInfo.getZeroFill(this.p_counterComponent))
                    {
                        DaoClassInfo.zeroFill(this.p_counterComponent);
                    }
                }
                else
                    DaoClassInfo.setDbFieldValue(this.p_counterComponent,
                            new Long(this.p_counterAutoNumber));
            }
        }
    }

    /**
     * Configures each bound component from the table's metadata and the system setup, then hands
     * connections to edits, combos, lists and labels so they can load their data.
     */
    private void setupComponent()
    {
        // Column metadata keyed by database field name. A component whose field is not in this
        // table gets null here.
        Hashtable metaData = p_daoData.getMetaData();
        for (int z = 0; z < p_daoComponent.size(); z++)
        {
            java.awt.Component tmpComponent = (java.awt.Component) p_daoComponent.get(z);
            
            //USA ENTER COME TAB SE IL COMPONENTE NON E' UNA DAOEDITAREA
            if(getSysSetupProvider().getUsaEnterComeTab()
                && !(tmpComponent instanceof DaoEditArea))
            {
                // With Enter as Tab on, Enter moves the focus in every component except
                // DaoEditArea, where Enter still starts a new line.
                DaoBeansUtil.setEnterTrasversalKey((JComponent)tmpComponent);
            }            

            String dbField = DaoClassInfo.getDbFieldName(tmpComponent);
            // Fetched before the length check, but used only inside it, when the component's type
            // is still unset.
            DaoDataMetaData fldMetaData = (DaoDataMetaData) metaData.get(dbField);
            if (dbField.length() > 0)
            {
                // -99 is the unset type. Only then are type, alignment and length taken from the
                // metadata, so a type set in the designer wins.
                if (DaoClassInfo.getDbFieldType(tmpComponent) == -99)
                {
                    int tipoDato = fldMetaData.dataType;
                    
                    DaoClassInfo.setDbFieldType(tmpComponent, tipoDato);
                    if (tipoDato == java.sql.Types.CHAR || tipoDato == java.sql.Types.VARCHAR ||
                        tipoDato == java.sql.Types.LONGVARCHAR ||
                        tipoDato == java.sql.Types.CLOB)
                    {
                        DaoClassInfo.setHorizontalAlignment(tmpComponent, javax.swing.SwingConstants.LEFT);
                    }
                    if (tipoDato == java.sql.Types.BIT || tipoDato == java.sql.Types.INTEGER ||
                        tipoDato == java.sql.Types.BIGINT || tipoDato == java.sql.Types.DOUBLE ||
                        tipoDato == java.sql.Types.DATE || tipoDato == java.sql.Types.TIME ||
                        tipoDato == java.sql.Types.DECIMAL ||
                        tipoDato == java.sql.Types.NUMERIC)
                    {
                        DaoClassInfo.setHorizontalAlignment(tmpComponent, javax.swing.SwingConstants.RIGHT);
                    }

                    // Applies to text and CLOB columns only: the display size from the metadata
                    // becomes the component's maximum length.
                    if (DaoClassInfo.getMaxLengthFromDb(tmpComponent))
                    {
                        switch (tipoDato)
                        {
                            case java.sql.Types.CHAR:
                            case java.sql.Types.VARCHAR:
                            case java.sql.Types.LONGVARCHAR:
                            case java.sql.Types.CLOB:
                                DaoClassInfo.setMaxLength(tmpComponent, fldMetaData.displaySize);
                                break;
                        }
                    }

                }
            }
            if (tmpComponent instanceof DaoEdit)
            {
                DaoEdit de = (DaoEdit) tmpComponent;
                de.setConnection(p_connection);
                de.setSysSetupProvider(getSysSetupProvider());
                de.formatSetup();
            }
            // Obligatory combos get a dark red border, since they do not otherwise show that a
            // value is required.
            if (tmpComponent instanceof DaoCombobox)
            {
                DaoCombobox dc = (DaoCombobox) tmpComponent;
                dc.setConnection(p_connection);
                dc.loadCombo();
                if (dc.getObligatory())
                {
                    dc.setBorder(new javax.swing.border.LineBorder(new Color(150, 0, 0)));
                }
            }

            if (tmpComponent instanceof DaoJList)
            {
                DaoJList dc = (DaoJList) tmpComponent;
                dc.setConnection(p_connection);
                dc.loadData();
            }
            if (tmpComponent instanceof DaoLabel)
            {
                DaoLabel dl = (DaoLabel) tmpComponent;
                dl.setConnection(p_connection);
                dl.setSysSetupProvider(getSysSetupProvider());
            }
        }
    }

    /** Carica il record da database.
     * @return Se <B>TRUE</B> i dati sono stati caricati correttamente.
     */
    public boolean recLoad()
    {
        // Loads the record selected by the key components into every bound field, then into
        // children and embedded links. In edit mode it first refuses when a lock row exists, and
        // on success writes its own lock. It returns whether the record was found and sets
        // p_recordLoaded to match.
        checkLoggedUser();
        
        if (p_modo == DaoAnagrafica.ANAG_VARIA)
        {
            // isRecordLocked does not compare LK_USER, so any lock row with this key blocks
            // editing, whoever wrote it.
            if (isRecordLocked())
            {
                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.
                    getJMainFrame().getDesktopPane(),
                    
                    DaoSingletonObjectProvider.getLangUtil().getRes("Impossibile "+
                    "modificare il record corrente! Un altro utente sta gi\u00e0 modificando "+
                    "il record corrente."),
                        
                    DaoSingletonObjectProvider.getLangUtil().getRes("Altri utenti attivi"),
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        //GESTISCE LO ZEROFILL SUI CAMPI CHIAVE
        p_daoKeyComponent.stream().filter((o) -> (DaoClassInfo.getZeroFill(o))).forEach((o) -> {
            // Zero-filled key fields are padded before the filter is built, so a typed "7" is
            // queried as its padded form, for example "0007".
            DaoClassInfo.zeroFill((JComponent) o);
        });
        
        //INTERCETTA ERRORE DI CONNESSIONE PERSA
        try
        {
            // A closed connection is replaced by a fresh one from the main frame. A failure while
            // checking is only logged at debug level.
            if (this.p_daoData.getConnection().isClosed())
            {
                p_daoData.setConnection(p_mainframe.getNewConnection());
            } 
        }
        catch (Exception ex)
        {
            p_log.debug(ex.getMessage());
        }

        p_daoData.setSetupFilter( this.p_setupFilter );
        
        boolean result = p_daoData.recLoad(setupWhereFilterString(DaoAnagrafica.FILTER_EQUAL),
                setupWhereFilterKeyValue());
        if (result)
        {
            final ResultSet resSet = p_daoData.getResultSet();
            
            // The lock is written only after the record has been found, so a failed load in edit
            // mode leaves no lock row behind.
            if (p_modo == ANAG_VARIA)
                recordLock(p_mainframe.getUsername());

            //Scrivi i valori nei campi
            p_daoComponent.stream().filter((o) -> (DaoClassInfo.getDbFieldName((Component) o).length() > 0)).forEach((o) -> {
                // Each field is read from the result set by column name, according to its SQL
                // type. When the database value is null the field gets that type's empty value:
                // false, 0, "" or null for dates.
                java.awt.Component tmpComponent = (java.awt.Component) o;
                int tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);
                try
                {
                    // findColumn throws for a field not in the loaded query. The empty catch below
                    // then skips that component, leaving its previous value in place.
                    int nColumn = resSet.findColumn(DaoClassInfo.getDbFieldName(tmpComponent));
                    Object valore = null;
                    Object defvalore = null;
                    switch (tipoDato)
                    {
                        case java.sql.Types.BIT:
                            valore = new Boolean(resSet.getBoolean(nColumn));
                            defvalore = new Boolean(false);
                            break;
                        case java.sql.Types.BIGINT:
                            valore = new Long(resSet.getLong(nColumn));
                            defvalore = new Long(0);
                            break;

                        case java.sql.Types.CHAR:
                        case java.sql.Types.VARCHAR:
                        case java.sql.Types.LONGVARCHAR:

                            valore = resSet.getString(nColumn);

                            // Encrypted columns are decrypted. A plaintext made only of '^'
                            // characters is the marker recSave writes for an empty value, so it
                            // becomes "" again. Example: a length of 5 stores "^^^^^".
                            if(DaoClassInfo.getEncryptedField(tmpComponent))
                            {
                                valore = DaoSimpleCrypt.decryptString((String) valore, it.dao.util.DaoCostantContainer.DAOSIMPLECRYPT_KEY);
                                if (valore != null)
                                {
                                    String tmpval = (String)valore;
                                    int maxlen = tmpval.length();

                                    if(tmpval.equals(DaoString.string(maxlen, '^')))
                                        valore = "";
                                }
                                else
                                    valore = "";
                            }

                            defvalore = "";
                            break;
                        case java.sql.Types.DECIMAL:
                        case java.sql.Types.NUMERIC:
                            valore = resSet.getBigDecimal(nColumn);
                            defvalore = new java.math.BigDecimal("0");
                            break;
                        case java.sql.Types.INTEGER:
                            valore = new Integer(resSet.getInt(nColumn));
                            defvalore = new Integer(0);
                            break;
                        case java.sql.Types.DOUBLE:
                            valore = new Double(resSet.getDouble(nColumn));
                            defvalore = new Double(0);
                            break;
                        case java.sql.Types.DATE:

                            try
                            {
                                Date dt = new Date(resSet.getDate(nColumn).getTime());
                                valore = dt;
                            }
                            catch (NullPointerException npe)
                            {
                                valore = null;
                            }
                            defvalore = null;
                            break;
                        case java.sql.Types.TIME:
                            try
                            {
                                Date dt = new Date(resSet.getTime(nColumn).getTime());
                                valore = dt;
                            }
                            catch (NullPointerException npe)
                            {
                                valore = null;
                            }
                            defvalore = null;
                            break;

                        // CLOB values are read with a separate query on a new connection from
                        // DatabaseManager, which try-with-resources closes. On any error the field
                        // gets "".
                        case java.sql.Types.CLOB:
                            String query = "SELECT " + DaoClassInfo.getDbFieldName(tmpComponent) + " FROM " +
                                p_daoData.getTable() + " WHERE " + setupWhereFilterString(DaoAnagrafica.FILTER_EQUAL);

                            try(java.sql.Connection cn = DatabaseManager.getConnection())
                            {
                                DaoQuery dqClob = new DaoQuery(cn, query);
                                p_daoData.setupWhereQueryParameter(dqClob, setupWhereFilterKeyValue(), 1);

                                ResultSet rsClob = dqClob.executeQuery();

                                        if (rsClob.next())
                                        {
                                            valore = rsClob.getString(1);
                                        }

                            
                                        defvalore = "";
                                
                            }
                            catch (Exception exx)
                            {
                                valore = "";
                            }
                            break;

                        case java.sql.Types.REAL:
                        case java.sql.Types.FLOAT:
                        case java.sql.Types.SMALLINT:
                        case java.sql.Types.TINYINT:
                        case java.sql.Types.VARBINARY:
                        case java.sql.Types.BINARY:
                        case java.sql.Types.ARRAY:
                        case java.sql.Types.BLOB:
                        case java.sql.Types.DISTINCT:
                        case java.sql.Types.JAVA_OBJECT:
                        case java.sql.Types.LONGVARBINARY:
                        case java.sql.Types.NULL:
                        case java.sql.Types.OTHER:
                        case java.sql.Types.REF:
                        case java.sql.Types.STRUCT:
                        default:
                            valore = resSet.getString(nColumn);
                            defvalore = "";
                    }
                    // For CLOB the null test is on the value itself, since wasNull refers to the
                    // main result set, not the separate query.
                    if (tipoDato == java.sql.Types.CLOB ? valore != null : !resSet.wasNull())
                    {
                        DaoClassInfo.setDbFieldValue(tmpComponent, valore);
                    }
                    else
                    {
                        DaoClassInfo.setDbFieldValue(tmpComponent, defvalore);
                    }
                    // Values written by the load are not user changes, so each field's changed
                    // flag is cleared.
                    DaoClassInfo.setChanged(tmpComponent, false);
                }
                catch (java.sql.SQLException sqle)
                {
                }
            });

            //carica i dati per i child
            if (p_child != null)
            {
                // Children load after the main fields, so they can use the parent key values just
                // written.
                Iterator it1 = p_child.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoChild dc = (DaoChild) p_child.get(it1.next());
                    dc.recLoad();
                }
            }
            if (p_linkPCEmb != null)
            {
                Iterator it1 = p_linkPCEmb.keySet().iterator();
                while (it1.hasNext())
                {
                    DaoLinkPCEmb lpe = (DaoLinkPCEmb) p_linkPCEmb.get(it1.next());
                    lpe.recLoad();
                }
            }
            // After-load listeners run before executeLink(false) refreshes the linked fields.
            this.fireEventAfterRecLoad();
            executeLink(false);
        }
        p_recordLoaded = result;
        return result;
    }
    
    public void recClear()
    {
        // Puts each bound field back to the empty value for its SQL type. Unknown and unset types
        // get "".
        p_daoComponent.stream().filter((o) -> (DaoClassInfo.getDbFieldName((Component) o).length() > 0)).forEach((o) -> {
            Component tmpComponent = (java.awt.Component) o;
            int tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);
            
            switch (tipoDato)
            {
                case java.sql.Types.BIT:
                    DaoClassInfo.setDbFieldValue(tmpComponent, false);
                    break;

                case java.sql.Types.BIGINT:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Long(0));
                    break;

                case java.sql.Types.CHAR:
                case java.sql.Types.CLOB:
                case java.sql.Types.VARCHAR:
                case java.sql.Types.LONGVARCHAR:
                case java.sql.Types.NVARCHAR:
                    DaoClassInfo.setDbFieldValue(tmpComponent, "");
                    break;
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new java.math.BigDecimal("0"));
                    break;

                case java.sql.Types.INTEGER:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Integer(0));
                    break;
                case java.sql.Types.DOUBLE:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Double(0));
                    break;

                case java.sql.Types.DATE:
                case java.sql.Types.TIME:
                    DaoClassInfo.setDbFieldValue(tmpComponent, null);
                    break;
                default:
                    DaoClassInfo.setDbFieldValue(tmpComponent, "");
            }
        });
        
        //pulisco anche il contatore manuale
        p_counterSerieOld = DaoAnagrafica.NULLCOUNTERSERIE;
        // Resetting the old series to the sentinel makes the following setCounter query the
        // counter table again in insert mode. In other modes setCounter does nothing.
        p_counterHiddenSerieOld = DaoAnagrafica.NULLCOUNTERSERIE;
        setCounter();
        
        if (p_child != null)
        {
            Iterator it1 = p_child.keySet().iterator();
            while (it1.hasNext())
            {
                DaoChild dc = (DaoChild) p_child.get(it1.next());
                dc.recClear();
            }
        }
        if (p_linkPCEmb != null)
        {
            Iterator it1 = p_linkPCEmb.keySet().iterator();
            while (it1.hasNext())
            {
                DaoLinkPCEmb lpe = (DaoLinkPCEmb) p_linkPCEmb.get(it1.next());
                lpe.recClear();
            }
        }
        // Events and link refresh run only once setup is complete, so the clear inside paint stays
        // silent.
        if (p_componentloaded)
        {
            fireEventAfterRecClear();
            executeLink();
        }
    }

    /**
     * Writes the bound fields through DaoData inside one transaction and returns true on commit.
     * The mode decides between insert and update. A failure in insert mode checks whether a row
     * with the same key already exists to pick the error message, and a failure in edit mode
     * reloads the database values.
     */
    public boolean recSave()
    {
        boolean result = true;
        boolean recordExist = false;
        
        //campi da salvare
        int numDaoComponent = p_daoComponent.size();
        // The arrays are sized for all components, but only fields that are bound and not identity
        // columns are filled. Trailing slots stay null.
        String[] fields = new String[numDaoComponent];
        Object[] values = new Object[numDaoComponent];

        try
        {
            Iterator iter = p_daoComponent.iterator();
            int z = 0;
            while (iter.hasNext())
            {
                Component tmpComponent = (Component)iter.next();
                
                String fldName = DaoString.getNotNullString(DaoClassInfo.getDbFieldName(tmpComponent)).trim();
                // Identity columns are left out so the database assigns them. Components with no
                // field name are skipped.
                if (fldName.length() > 0 && (p_listIdentity == null || !p_listIdentity.contains(fldName)))
                {
                    fields[z] = DaoClassInfo.getDbFieldName(tmpComponent);
                    values[z] = DaoClassInfo.getDbFieldValue(tmpComponent);

                    // An empty encrypted value becomes a string of '^' as long as the field's
                    // maximum length before encryption. recLoad turns that marker back into "".
                    if(DaoClassInfo.getEncryptedField(tmpComponent))
                    {
                        String valore = (String)values[z];
                        if (valore.equals(""))
                        {
                            int maxlen = DaoClassInfo.getMaxLength(tmpComponent);
                            valore = DaoString.string(maxlen, '^');
                        }

                        values[z] = DaoSimpleCrypt.encryptString(valore, it.dao.util.DaoCostantContainer.DAOSIMPLECRYPT_KEY);
                    }

                    z++;
                }
            }

            // The setup filter is set again because paint replaces p_setupFilter after setDaoData
            // has run.
            p_daoData.setSetupFilter( this.p_setupFilter ); 
            
            // When autocommit cannot be turned off, nothing is written and result stays true, so
            // the method reports success.
            if (it.dao.data.DaoTransaction.setAutocommitOff(p_connection)) //Disabilito l'autocommit
            {
                result = p_daoData.recSave(fields, values,
                                           setupWhereFilterString(DaoAnagrafica.FILTER_EQUAL),
                                           setupWhereFilterKeyValue(), p_modo);
                if (result)
                {
                    //buona riuscita
                    if (!it.dao.data.DaoTransaction.commit(p_connection))
                    {
                        // A failed commit is rolled back and the record reloaded, so the fields
                        // show what the database actually holds.
                        it.dao.data.DaoTransaction.rollback(p_connection);
                        this.recLoad();
                        
                        result = false;
                    }
                }
                else
                {
                    // In insert mode the count query tells a duplicate key apart from other
                    // errors. In edit mode the stored values are reloaded.
                    it.dao.data.DaoTransaction.rollback(p_connection);
                    
                    //CERCA SE C'E' UN RECORD UGUALE PRESENTE
                    if (this.getModo() == DaoAnagrafica.ANAG_CARICA)
                    {
                        //INTERCETTA ERRORE DI CONNESSIONE PERSA
                        if (this.p_connection.isClosed())
                        {
                            p_connection = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();
                        } 

                        // The parameters are bound in the same order as setupWhereFilterString
                        // builds the clause: setup filter first, when there is a filter field,
                        // then each key component.
                        if(p_daoData.getNumPrimaryKeyFld() > 0)
                        {
                            DaoQuery dqExist = new DaoQuery(this.p_connection,
                                "SELECT COUNT(" + p_daoData.getPrimaryKeyFld(0) +
                                ") FROM " + p_daoData.getTable() + " WHERE " +
                                setupWhereFilterString(DaoAnagrafica.FILTER_EQUAL));

                            int idx = 0;
                            if(p_daoData.getSetupFilterField().length()>0)
                            {
                                idx++;
                                dqExist.addParameter(idx, this.getSetupFilter());
                            }

                            for (int k = 0; k < this.getNumDaoKeyComponent(); k++)
                            {
                                idx++;
                                dqExist.addParameter(idx,
                                                     DaoClassInfo.getDbFieldValue(
                                        this.p_daoKeyComponent.get(k)),
                                                     DaoClassInfo.getDbFieldType(
                                        this.p_daoKeyComponent.get(k)));
                            }
                            if (dqExist.getCountFromQuery() > 0)
                            {
                                recordExist = true;
                            }
                        }
                    }
                    else
                    {
                        this.recLoad();
                    }
                }
                // Autocommit is turned back on after commit or rollback, whichever branch ran.
                it.dao.data.DaoTransaction.setAutocommitOn(p_connection); //Riabilito l'autocommit
            }
        }
        catch (Exception exc)
        {
            
            result = false;
        }
        
        // Success removes the SYS_LOCK row for the current key, the one that azione_varia's
        // recLoad created. After an insert there is usually no lock row to remove.
        if (result)
        {
            this.recordUnlock();
        }
        else
        {
            // Level 1 without sound for a duplicate key, level 2 with sound for any other save
            // error.
            if (recordExist)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    DaoSingletonObjectProvider.getLangUtil().getRes(
                    "Errore durante il salvataggio. Record gi\u00e0 presente."), 1, false, false);
            }
            else
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    DaoSingletonObjectProvider.getLangUtil().getRes(
                    "Errore durante il salvataggio") + ".", 2, false, true);
            }
        }
        return result;
    }

    /**
     * Deletes the record selected by the key filter inside one transaction and returns true only
     * after a commit. On failure it rolls back and reloads so the fields match the database.
     */
    public boolean recDelete()
    {
        boolean result = false;
        p_daoData.setSetupFilter( this.p_setupFilter );        
        // When autocommit cannot be turned off, nothing is deleted and false is returned.
        if (it.dao.data.DaoTransaction.setAutocommitOff(p_connection)) //Disabilito l'autocommit
        {
            result = p_daoData.recDelete(setupWhereFilterString(DaoAnagrafica.FILTER_EQUAL),
                                         setupWhereFilterKeyValue());
            if (result)
            {
                //buona riuscita
                if (!it.dao.data.DaoTransaction.commit(p_connection))
                {
                    it.dao.data.DaoTransaction.rollback(p_connection);
                    this.recLoad();

                    result = false;
                }
            }
            else
            {
                it.dao.data.DaoTransaction.rollback(p_connection);
                this.recLoad();
            }
            it.dao.data.DaoTransaction.setAutocommitOn(p_connection); //Riabilito l'autocommit
        }
        return result;
    }

    /**
     * The field that takes the focus in query and insert modes once lockKeyComponent has run. Null
     * leaves the focus where it is.
     */
    public void setFocusFirstInterroga(JComponent jfield)
    {
        p_focusFirstInterroga = jfield;
    }

    public JComponent getFocusFirstInterroga()
    {
        return p_focusFirstInterroga;
    }

    /**
     * The field that takes the focus in edit mode once lockKeyComponent has run.
     */
    public void setFocusFirstVaria(JComponent jfield)
    {
        p_focusFirstVaria = jfield;
    }

    public JComponent getFocusFirstVaria()
    {
        return p_focusFirstVaria;
    }

    /**
     * Registers a child grid under its table name and with the DaoData. The panel must already sit
     * inside a DaoJMainFrame window, since its top-level ancestor is cast to DaoJMainFrame to get
     * the connection for custom fields.
     */
    public void addDaoChild(DaoChild child)
    {
        if (p_child == null)
        {
            p_child = new Hashtable(1);
        }
        // A second child for the same table replaces the first in the hashtable, but addChild is
        // still called on the DaoData for it.
        p_child.put(child.getDataChild().getTable(), child);
        p_daoData.addChild(child.getDataChild());

        //CARICHIAMO I CAMPI UTENTE SE PRESENTI
        DaoJMainFrame c = (DaoJMainFrame)getTopLevelAncestor();
        // When custom fields exist for the child table, they are loaded into the child's own
        // custom panel and the child is told about them.
        if (DaoCustomFieldUtil.caricaCampiCustom(c.getConnection(),
            child.getDataChild().getTable(), child.getCustomFieldPanel()))
            child.setCustomFieldPresence(true);
    }

    /**
     * Children are keyed by their table name, as registered by addDaoChild. A mask with no
     * children returns null.
     */
    public DaoChild getDaoChild(String key)
    {
        if (p_child != null)
        {
            return (DaoChild) p_child.get(key);
        }
        return null;
    }
    
    public java.util.Hashtable getDaoChildHashtable()
    {
        return p_child;
    }

    /**
     * Registers a parent link under its table name. The connection is handed to it in paint, and
     * lockKeyComponent enables it with the data fields.
     */
    public void addDaoLinkPC(DaoLinkPC linkpc)
    {
        if (p_linkPC == null)
        {
            p_linkPC = new Hashtable(1);
        }
        p_linkPC.put(linkpc.getDataLinkPC().getTable(), linkpc);
        p_daoData.addLinkPC(linkpc.getDataLinkPC());
    }

    public DaoLinkPC getDaoLinkPC(String key)
    {
        if (p_linkPC != null)
        {
            return (DaoLinkPC) p_linkPC.get(key);
        }
        return null;
    }
    /**
     * Registers an embedded parent link, whose fields live in the main table. These links are
     * loaded, cleared and checked for changes along with the record.
     */
    public void addDaoLinkPCEmb(DaoLinkPCEmb linkpc)
    {
        if (p_linkPCEmb == null)
        {
            p_linkPCEmb = new Hashtable(1);
        }
        p_linkPCEmb.put(linkpc.getDataLinkPCEmb().getTable(), linkpc);
        p_daoData.addLinkPCEmb(linkpc.getDataLinkPCEmb());
    }

    public DaoLinkPCEmb getDaoLinkPCEmb(String key)
    {
        if (p_linkPCEmb != null)
        {
            return (DaoLinkPCEmb) p_linkPCEmb.get(key);
        }
        return null;
    }

    public java.util.Hashtable getDaoLinkPCEmbHashtable()
    {
        return p_linkPCEmb;
    }

    /**
     * A non-empty class name makes record search in query mode open that zoom window instead of
     * the p_idSearch search.
     */
    public void setZoomClass(String zoomclass)
    {
        p_zoomClass = zoomclass;
    }

    public String getZoomClass()
    {
        return p_zoomClass;
    }

    /**
     * Search id used for record search in query mode. When it is null and no zoom class is set,
     * the search key does nothing in query mode.
     */
    public void setIdSearch(String idRicerca)
    {
        p_idSearch = idRicerca;
    }

    public String getIdSearch()
    {
        return p_idSearch;
    }
    
    /**
     * Only the button's state changes. The search can still be reached through the focused field's
     * search key.
     */
    public void setEnableSearchButton(boolean abilita)
    {
        butCerca.setEnabled(abilita);
    }

    /**
     * Read only during first-paint setup, so it must be set before the panel is first shown.
     */
    public void setStartKeyValue(Hashtable startvalue)
    {
        p_startKeyValue = startvalue;
    }

    /** Aggiunge un listener
     */
    public void addDaoListener(DaoAnagraficaEventListener listener)
    {
        // Listeners run in the order of EventListenerList and before the stored script of the same
        // event.
        p_listenerList.add(DaoAnagraficaEventListener.class, listener);
    }

    /** Rimuove un listener
     */
    public void removeDaoListener(DaoAnagraficaEventListener listener)
    {
        p_listenerList.remove(DaoAnagraficaEventListener.class, listener);
    }
    
    /**
     * Asks listeners, then the ANAG_BEFORE_RECSAVE script, whether saving may go on. The script
     * receives the event as "_event" and can cancel it too. A script error is only logged and does
     * not cancel.
     */
    public boolean fireEventBeforeRecSave()
    {
        Object[] listeners = p_listenerList.getListenerList();
        DaoAnagEventBeforeRecSave ebd = new DaoAnagEventBeforeRecSave(this);
        
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == DaoAnagraficaEventListener.class)
            {
                ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeRecSave(ebd);
            }
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_RECSAVE");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
        // Returns true when nobody set the cancel flag, that is when the save may proceed.
        return !ebd.getCancelEvent();
    }

    /**
     * Fired after a committed insert or edit, but not after a save copy. The script runs without
     * "_event" being set here.
     */
    public void fireEventAfterRecSave()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecSave(
                new DaoAnagEventAfterRecSave(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECSAVE");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired after every successful insert, in both the save-and-new and the reload branch of
     * azione_salva.
     */
    public void fireEventBeforeNewRecAdd()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeNewRecAdd(
                new DaoAnagEventBeforeNewRecAdd(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_NEWRECADD");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired once, at the end of first-paint setup, after scripts have been attached and before the
     * start key record loads.
     */
    public void fireEventLoad()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventLoad(
                new DaoAnagEventLoad(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_LOAD");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired before DaoData is closed, so listeners can still read data while the window shuts.
     */
    public void fireEventUnload()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventUnload(
                new DaoAnagEventUnload(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_UNLOAD");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired by recClear only once p_componentloaded is true, so never during the initial clear in
     * paint.
     */
    public void fireEventAfterRecClear()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecClear(
                new DaoAnagEventAfterRecClear(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECCLEAR");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired after all fields, children and embedded links hold the loaded values, and before
     * executeLink(false).
     */
    public void fireEventAfterRecLoad()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecLoad(
                new DaoAnagEventAfterRecLoad(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECLOAD");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Veto point for deletion. The script receives the event as "_event", and the result is true
     * when the delete may go ahead.
     */
    public boolean fireEventBeforeRecDelete()
    {
        Object[] listeners = p_listenerList.getListenerList();
        DaoAnagEventBeforeRecDelete ebd = new DaoAnagEventBeforeRecDelete(this);
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == DaoAnagraficaEventListener.class)
            {
                ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeRecDelete(ebd);
            }
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_RECDELETE");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
        return !ebd.getCancelEvent();
    }

    /**
     * Fired after the commit but before recClear, so the deleted record's values are still in the
     * fields.
     */
    public void fireEventAfterRecDelete()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecDelete(
                new DaoAnagEventAfterRecDelete(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECDELETE");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired by azione_carica after the mode is insert and the fields are cleared, so listeners can
     * preset defaults.
     */
    public void fireEventAfterRecAdd()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecAdd(
                new DaoAnagEventAfterRecAdd(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECADD");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired by azione_varia after the lock row is written and the key fields are disabled.
     */
    public void fireEventAfterRecChange()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecChange(
                new DaoAnagEventAfterRecChange(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECCHANGE");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Fired after the key fields were filled from the search but before recLoad, so listeners can
     * still adjust the key.
     */
    public void fireEventAfterRecFind()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecFind(
                new DaoAnagEventAfterRecFind(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECFIND");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * The search is null on the zoom-window path. Otherwise listeners and the script can configure
     * the DaoSearch, for example its filter, before it opens. Returns true when nobody cancelled.
     */
    public boolean fireEventBeforeRecFind(DaoSearch search)
    {
        Object[] listeners = p_listenerList.getListenerList();
        DaoAnagEventBeforeRecFind ebd = new DaoAnagEventBeforeRecFind(this);
        ebd.setDaoSearch(search);
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == DaoAnagraficaEventListener.class)
            {
                ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeRecFind(ebd);
            }
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_RECFIND");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
        return !ebd.getCancelEvent();
    }

    /**
     * The only printing mechanism of the mask: listeners and the ANAG_BEFORE_PRINT script do the
     * work.
     */
    public void fireEventPrint()
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforePrint(
                new DaoAnagEventBeforePrint(this));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_PRINT");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * The event's source is the field being searched, not this panel. Returns true when the field
     * search may open.
     */
    public boolean fireEventBeforeFieldFind(Object source)
    {
        Object[] listeners = p_listenerList.getListenerList();
        DaoAnagEventBeforeFieldFind ebd = new DaoAnagEventBeforeFieldFind(source);
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == DaoAnagraficaEventListener.class)
            {
                ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeFieldFind(ebd);
            }
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_FIELDFIND");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
        return !ebd.getCancelEvent();
    }

    /**
     * Receives the live key component vector with the original key values, before the key dialog
     * is shown. Returns true when the copy may proceed.
     */
    public boolean fireEventBeforeSaveCopy(Vector keyData)
    {
        Object[] listeners = p_listenerList.getListenerList();
        DaoAnagEventBeforeSaveCopy ebd = new DaoAnagEventBeforeSaveCopy(this, keyData);
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == DaoAnagraficaEventListener.class)
            {
                ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventBeforeSaveCopy(ebd);
            }
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_BEFORE_SAVECOPY");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
        return !ebd.getCancelEvent();
    }

    /**
     * The same vector now holds the new key values of the saved copy.
     */
    public void fireEventAfterSaveCopy(Vector keyData)
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterSaveCopy(
                new DaoAnagEventAfterSaveCopy(this, keyData));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_SAVECOPY");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }
    
    /**
     * The source is the field that was filled. The vector holds every value the search returned,
     * of which only the first was written into the field.
     */
    public void fireEventAfterFieldFind(Object source, Vector returnValue)
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterFieldFind(
                new DaoAnagEventAfterFieldFind(source, returnValue));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_FIELDFIND");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Receives the selected zoom row. Listeners can use it to fill the key fields before the
     * recLoad that follows in azione_cerca.
     */
    public void fireEventAfterRecFindByZoom(Object[] rowField)
    {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
        {
            ((DaoAnagraficaEventListener) listeners[i + 1]).daoEventAfterRecFindByZoom(
                new DaoAnagEventAfterRecFindByZoom(this, rowField));
        }

        if (p_scriptEngine != null && p_scriptManager != null)
        {
            String scr = p_scriptManager.getScript("ANAG_AFTER_RECFINDBYZOOM");
            if (scr != null)
            {
                try
                {
                    p_scriptEngine.eval(scr);
                }
                catch (javax.script.ScriptException ex)
                {
                    p_log.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Together with setCounterComponent this turns on the counter logic in setCounter and
     * azione_salva. With either one null, no number is proposed or checked.
     */
    public void setCounterId(String counterid)
    {
        p_idCounter = counterid;
    }

    public String getCounterId()
    {
        return p_idCounter;
    }

    /**
     * Series field whose value selects the counter series. paint adds its focus listener, so it
     * must be set before the first paint.
     */
    public void setCounterSerieComponent(JComponent seriecomponent)
    {
        p_counterSerieComponent = seriecomponent;
    }

    public JComponent getCounterSerieComponent()
    {
        return p_counterSerieComponent;
    }

    /**
     * Hidden series field. It is read like the visible series and also passed to DaoCounter.
     */
    public void setCounterHiddenSerieComponent(JComponent hiddenseriecomponent)
    {
        p_counterHiddenSerieComponent = hiddenseriecomponent;
    }

    public JComponent getCounterHiddenSerieComponent()
    {
        return p_counterHiddenSerieComponent;
    }
    
    /**
     * Field that receives the proposed number and whose value azione_salva checks against it.
     */
    public void setCounterComponent(JComponent countercomponent)
    {
        p_counterComponent = countercomponent;
    }

    public JComponent getCounterComponent()
    {
        return p_counterComponent;
    }

    /**
     * Si sposta sul record successivo o precedente.
     * @param direzione Direzione dello spostamento (MOVE_FORWARD o MOVE_BACKWARD).
     */
    public void moveRecord(int direzione)
    {
        // Loads the neighbouring record by key. The filter includes the current key (>= forward,
        // <= backward), so the first row returned is the current record itself and the second is
        // its neighbour. Example: keys A, B, C with B loaded, moving forward returns B then C, and
        // C is loaded. At the last record only one row comes back and nothing changes.
        String filtro = "";
        String campo = "";
        int tipoDato = -99;
        boolean okMuovi = false;
        switch (direzione)
        {
        case MOVE_FORWARD:
            filtro = this.setupWhereFilterString(DaoAnagrafica.FILTER_MAX_EQUAL);
            break;
        case MOVE_BACKWARD:
            filtro = this.setupWhereFilterString(DaoAnagrafica.FILTER_MIN_EQUAL);
            break;
        default:
            filtro = "1=1";
            break;
        }
        // getOrderBy is told whether the move is forward, so the rows come sorted outward from the
        // current record.
        String sql = p_daoData.getQuery() + " where " + filtro +
            " order by " +
            p_daoData.getOrderBy(direzione == MOVE_FORWARD);
        DaoQuery dq = new DaoQuery(p_daoData.getConnection(), sql);
        Vector vettkv = setupWhereFilterKeyValue();
        int idx = 0;
        // Parameters are bound in the filter's own order: setup filter first, when there is a
        // filter field, then each key value.
        for (Iterator it1 = vettkv.iterator(); it1.hasNext(); ) {
            KeyValue kv = (KeyValue) it1.next();
            idx++;
            dq.addParameter(idx, kv.fieldValue, kv.fieldType);
        }

        ResultSet rs = dq.executeQuery();
        if (rs != null)
        {
            try
            {
                // The first next() moves onto the current record and the second onto its
                // neighbour. okMuovi ends up true only when a second row exists.
                okMuovi = rs.next();
                okMuovi = rs.next();
                if (okMuovi)
                {
                    for (int z = 0; z < p_daoKeyComponent.size(); z++)
                    {
                        java.awt.Component tmpComponent = (java.awt.Component) p_daoKeyComponent.get(z);
                        campo = DaoClassInfo.getDbFieldName(tmpComponent);
                        tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);

                        Object valore = null;
                        switch (tipoDato)
                        {
                            case java.sql.Types.BIT:
                                valore = new Boolean(rs.getBoolean(campo));
                                break;
                            case java.sql.Types.BIGINT:
                                valore = new Long(rs.getLong(campo));
                                break;
                            case java.sql.Types.CHAR:
                            case java.sql.Types.CLOB:
                            case java.sql.Types.VARCHAR:
                            case java.sql.Types.LONGVARCHAR:
                                valore = rs.getString(campo);
                                break;

                            case java.sql.Types.DECIMAL:
                            case java.sql.Types.NUMERIC:
                                valore = rs.getBigDecimal(campo);
                                break;
                            case java.sql.Types.INTEGER:
                                valore = new Integer(rs.getInt(campo));
                                break;
                            case java.sql.Types.DOUBLE:
                                valore = new Double(rs.getDouble(campo));
                                break;

                            case java.sql.Types.DATE:
                                valore = rs.getDate(campo);
                                break;

                            case java.sql.Types.TIME:
                                valore = rs.getTime(campo);
                                break;

                            case java.sql.Types.FLOAT:
                            case java.sql.Types.SMALLINT:
                            case java.sql.Types.TINYINT:
                            case java.sql.Types.VARBINARY:
                            case java.sql.Types.BINARY:
                            case java.sql.Types.ARRAY:
                            case java.sql.Types.BLOB:
                            case java.sql.Types.DISTINCT:
                            case java.sql.Types.JAVA_OBJECT:
                            case java.sql.Types.LONGVARBINARY:
                            case java.sql.Types.NULL:
                            case java.sql.Types.OTHER:
                            case java.sql.Types.REF:
                            case java.sql.Types.STRUCT:
                            case java.sql.Types.NCHAR:
                            case java.sql.Types.NVARCHAR:
                            case java.sql.Types.NCLOB:
                                valore = rs.getString(campo);
                                break;

                            case java.sql.Types.REAL:
                                valore = rs.getString(campo);
                                break;

                            default:
                                valore = rs.getString(campo);
                        }
                        // A null key value from the database leaves that key field unchanged
                        // instead of clearing it.
                        if (!rs.wasNull())
                        {
                            DaoClassInfo.setDbFieldValue(tmpComponent, valore);
                        }
                    }
                    // recLoad then reads the full neighbouring record with these key values and
                    // sets p_recordLoaded.
                    this.recLoad();
                }
            }
            catch (java.sql.SQLException sqle)
            {
            }
        }
        // A database error is swallowed above, so the query is always closed here and the current
        // record stays on screen.
        dq.close();
    }

    /** Definisce i confronti del filtro.
     * @param tipoFiltro Tipo di filtro.
     * @return Ritorna la stringa di filtro.
     */
    public String setupWhereFilterString(int tipoFiltro)
    {
        // Builds the WHERE clause for the key components, with one "?" parameter per key, preceded
        // by the setup-filter field when there is one. Example: filter field COMPANY and key CODE
        // with FILTER_EQUAL give "COMPANY=? AND CODE=? ". With no key components the result is
        // empty.
        String compare = "";

        StringBuilder filtro = new StringBuilder();
        int numDaoKeyComponent = this.getNumDaoKeyComponent();
        if (numDaoKeyComponent > 0)
        {
            switch (tipoFiltro)
            {
                case FILTER_EQUAL:
                    compare = "=";
                break;
                case FILTER_MIN:
                    compare = "<";
                break;
                case FILTER_MAX:
                    compare = ">";
                break;
                case FILTER_MIN_EQUAL:
                    compare = "<=";
                break;
                case FILTER_MAX_EQUAL:
                    compare = ">=";
                break;
                default:
                    compare = "=";
                break;
            }
            
            
            // The setup-filter field comes first, so every caller must bind the setup value as
            // parameter 1. setupWhereFilterKeyValue lists it first for this reason.
            if(p_daoData.getSetupFilterField().length()>0)
            {
                filtro.append(p_daoData.getSetupFilterField()).append("=? AND ");
            }

            for (int z = 0; z < numDaoKeyComponent; z++)
            {
                // With p_nullKeys each key is compared as COALESCE(field,''), so a NULL column
                // matches an empty key value. Example: "COALESCE(CODE,'')=? AND ".
                if (p_nullKeys) {
                    //TRATTA IL NULL COME STRINGA VUOTA
                    filtro.append("COALESCE(").append(DaoClassInfo.getDbFieldName(this.p_daoKeyComponent.get(z))).append(",'')").append(compare).append("? AND ");
                }
                else
                    filtro.append(DaoClassInfo.getDbFieldName(this.p_daoKeyComponent.get(z))).append(compare).append("? AND ");
            }
            // Removes the last " AND" but keeps the trailing space. For "CODE=? AND " of length
            // 11, delete(6, 10) leaves "CODE=? ".
            if (filtro.length()>0)
                filtro.delete(filtro.length()-5, filtro.length()-1);
        }
        return filtro.toString();
    }

    /** Definisce i valori dei filtri.
     * @return Contenitore della chiave filtro con i pesi.
     */
    public Vector setupWhereFilterKeyValue()
    {
        // Returns the parameter values in the same order as setupWhereFilterString: the setup
        // filter as VARCHAR when there is a filter field, then each key component's name, type and
        // current value.
        int numDaoKeyComponent = this.getNumDaoKeyComponent();
        java.util.Vector<KeyValue> vkey = new java.util.Vector<>();

        if (numDaoKeyComponent+(p_daoData.getSetupFilterField().length()==0 ? 0 : 1) > 0)
        {
            if(p_daoData.getSetupFilterField().length()>0)
            {
                KeyValue kv = new KeyValue();
                kv.fieldName = p_daoData.getSetupFilterField();
                kv.fieldType = java.sql.Types.VARCHAR;
                kv.fieldValue = p_setupFilter;
                vkey.add(kv);
            }
            for (int z = 0; z < numDaoKeyComponent; z++)
            {
                KeyValue kv = new KeyValue();
                kv.fieldName = DaoClassInfo.getDbFieldName(this.p_daoKeyComponent.get(z));
                kv.fieldType = DaoClassInfo.getDbFieldType(this.p_daoKeyComponent.get(z));
                kv.fieldValue = DaoClassInfo.getDbFieldValue(this.p_daoKeyComponent.get(z));
                vkey.add(kv);
            }
        }
        return vkey;
    }

    /**
     * Writes one SYS_LOCK row keyed by recordKeyString with the user name. recordUnlock removes
     * it, and isRecordLocked checks for it.
     */
    public void recordLock(String user)
    {
        DaoQuery dq = new DaoQuery(this.p_connection, "INSERT INTO " + 
            "SYS_LOCK" + " (LK_KEY,LK_USER) VALUES (?,?)");
        
        dq.addParameter(1, this.recordKeyString());
        dq.addParameter(2, user);
        dq.executeUpdate();
        dq.close();
    }

    /**
     * Removes the lock row for the current key values. The key fields must still hold the locked
     * key, which is why the copy save unlocks before writing the new keys.
     */
    public void recordUnlock()
    {
        DaoQuery dq = new DaoQuery(this.p_connection,
            "DELETE FROM " + "SYS_LOCK" + " WHERE LK_KEY=? ");
        dq.addParameter(1, this.recordKeyString());
        dq.executeUpdate();
        dq.close();
    }

    /**
     * True when any SYS_LOCK row has this record's key, whichever user wrote it. A query error
     * counts as not locked.
     */
    public boolean isRecordLocked()
    {
        boolean result = false;

        DaoQuery dq = new DaoQuery(this.p_connection,
            "SELECT LK_KEY FROM " + "SYS_LOCK" + " WHERE LK_KEY=? ");
        dq.addParameter(1, this.recordKeyString());
        
        ResultSet rs = dq.executeQuery();
        try
        {
                if (rs.next())
                {
                    dq.close();
                    result = true;
                }
                else
                {
                dq.close();
                result = false;
            }
        }
        catch(Exception ex)
        {
            dq.close();
            result = false;
        }
        
        return result;
    }

    /**
     * Builds the lock key as the table name, the setup filter when there is a filter field, then
     * each key value, each followed by "|". Example: table ITEMS, filter 01 and key A1 give
     * "ITEMS|01|A1|".
     */
    private String recordKeyString()
    {
        StringBuilder result = new StringBuilder();
            result.append(p_daoData.getTable()).append("|");
        if(p_daoData.getSetupFilterField().length()>0)
        {
            result.append(p_setupFilter).append("|");
        }
        
        for (Iterator it1 = p_daoKeyComponent.iterator(); it1.hasNext(); ) {
            Object val = DaoClassInfo.getDbFieldValue((Component)it1.next());
            result.append(DaoString.getNotNullString(val)).append("|");
        }

        return result.toString();
    }

    /**
     * Shown only on the platform's popup trigger. "Salva copia" is enabled only in edit mode, the
     * only mode in which azione_salva acts on the copy flag.
     */
    private void showPopupMenu(java.awt.event.MouseEvent evt)
    {
        if (evt.isPopupTrigger())
        {
            if (p_modo == ANAG_VARIA)
            {
                mnuSaveCopy.setEnabled(true);
            }
            else
                mnuSaveCopy.setEnabled(false);
            
            mnuPopUp.show(
                (JComponent) evt.getSource(),
                evt.getX(),
                evt.getY());
        }
    }

    public boolean isRecordLoaded()
    {
        return p_recordLoaded;
    }

    /**
     * Restores the window's position and size saved for this user and container class in
     * SYS_USERWINDOWSSETUP. Missing properties keep the current values, and size is restored only
     * for resizable frames.
     */
    private void caricaImpostazioniFinestraUtente()
    {
        int top, left, width, height;
        left = p_container.getX();
        top = p_container.getY();
        width = p_container.getWidth();
        height = p_container.getHeight();
        boolean isResizable = false;
        
        if (p_container instanceof JFrame)
        {
            JFrame f = (JFrame)p_container;
            isResizable = f.isResizable();
        }
        if (p_container instanceof JInternalFrame)
        {
            JInternalFrame f = (JInternalFrame)p_container;
            isResizable = f.isResizable();
        }

        int savedWidth, savedHeight;

        DaoQuery dq = new DaoQuery(p_connection,
                                   "SELECT * FROM SYS_USERWINDOWSSETUP WHERE UW_IDUSER=? AND UW_CLASS=? ");
        dq.addParameter(1, p_mainframe.getUsername(), java.sql.Types.VARCHAR);
        // substring(6) strips the "class " prefix of Class.toString, matching the class name used
        // by salvaImpostazioniFinestraUtente.
        dq.addParameter(2, p_container.getClass().toString().substring(6), java.sql.Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        String prop;

        for (int z = 0; z < nRow; z++)
        {
            prop = (String)dl.getValue(z, "UW_PROP");
            if (prop.equals("left"))
            {
                left = Integer.parseInt(DaoString.getNotNullString(dl.getValue(z, "UW_VALUE")));
            }
            if(prop.equals("top"))
            {
                top = Integer.parseInt(DaoString.getNotNullString(dl.getValue(z, "UW_VALUE")));
            }
            if(isResizable)
            {
                try
                {
                    if (prop.equals("width"))
                    {
                        savedWidth = Integer.parseInt((String)dl.getValue(z, "UW_VALUE"));
                        // A saved size replaces the current one unless it is more than 20 pixels
                        // smaller. Example: current width 800 with saved 700 keeps 800, since 720
                        // < 800. Saved 790 gives 790.
                        width = savedWidth + 20 < width ? width : savedWidth;
                    }

                    if (prop.equals("height"))
                    {
                        savedHeight = Integer.parseInt((String)dl.getValue(z, "UW_VALUE"));
                        height = savedHeight + 20 < height ? height : savedHeight;
                    }
                }
                catch (Exception ex)
                {
                    p_log.error(ex.getMessage(),ex);
                }
            }
        }

        // A left edge beyond the window's own width minus 30 is reset to 0. Example: width 600 and
        // saved left 580 give 0, since 580 > 570. The top edge is reset the same way against the
        // height.
        if (left > width - 30)
            left = 0;
        if (top > height - 30)
            top = 0;

        // Each child's distance of its divider from the bottom is recorded before the resize, and
        // componentResized afterwards uses it, so grids keep their lower area when the window
        // grows.
        if (p_child != null)
        {
            Iterator it1 = p_child.keySet().iterator();
            while (it1.hasNext())
            {
                DaoChild dc = (DaoChild) p_child.get(it1.next());
                dc.setBottomDividerLocation(dc.getHeight() - dc.getDividerLocation());
            }
        }
        p_container.setBounds(left, top, width, height);

        if (p_child != null)
        {
            Iterator it1 = p_child.keySet().iterator();
            while (it1.hasNext())
            {
                DaoChild dc = (DaoChild) p_child.get(it1.next());
                dc.componentResized();
            }

        }
    }

    /**
     * Replaces this user's saved layout for the container class with four rows: left, top, width
     * and height. The rows are written only when the delete of the old rows reports success. An
     * exception goes to the caller, where azione_esci shows it.
     */
    private void salvaImpostazioniFinestraUtente() throws Exception
    {
        String user = p_mainframe.getUsername().trim();
        String classe = p_container.getClass().toString().substring(6);
        DaoQueryDML del = new DaoQueryDML(p_connection, "SYS_USERWINDOWSSETUP");
        del.addKey(new KeyValue("UW_IDUSER", java.sql.Types.VARCHAR, user));
        del.addKey(new KeyValue("UW_CLASS", java.sql.Types.VARCHAR, classe));
        if (del.executeDelete())
        {
            DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_USERWINDOWSSETUP");
            ins.addField(new FieldValue("UW_IDUSER", java.sql.Types.VARCHAR, user));
            ins.addField(new FieldValue("UW_CLASS", java.sql.Types.VARCHAR, classe));
            ins.addField(new FieldValue("UW_PROP", java.sql.Types.VARCHAR, "left"));
            ins.addField(new FieldValue("UW_VALUE", java.sql.Types.VARCHAR,
                                        new Integer(p_container.getX()).toString()));
            ins.executeInsert();

            ins = new DaoQueryDML(p_connection, "SYS_USERWINDOWSSETUP");
            ins.addField(new FieldValue("UW_IDUSER", java.sql.Types.VARCHAR, user));
            ins.addField(new FieldValue("UW_CLASS", java.sql.Types.VARCHAR, classe));
            ins.addField(new FieldValue("UW_PROP", java.sql.Types.VARCHAR, "top"));
            ins.addField(new FieldValue("UW_VALUE", java.sql.Types.VARCHAR,
                                        new Integer(p_container.getY()).toString()));
            ins.executeInsert();

            ins = new DaoQueryDML(p_connection, "SYS_USERWINDOWSSETUP");
            ins.addField(new FieldValue("UW_IDUSER", java.sql.Types.VARCHAR, user));
            ins.addField(new FieldValue("UW_CLASS", java.sql.Types.VARCHAR, classe));
            ins.addField(new FieldValue("UW_PROP", java.sql.Types.VARCHAR, "width"));
            ins.addField(new FieldValue("UW_VALUE", java.sql.Types.VARCHAR,
                                        new Integer(p_container.getWidth()).toString()));
            ins.executeInsert();

            ins = new DaoQueryDML(p_connection, "SYS_USERWINDOWSSETUP");
            ins.addField(new FieldValue("UW_IDUSER", java.sql.Types.VARCHAR, user));
            ins.addField(new FieldValue("UW_CLASS", java.sql.Types.VARCHAR, classe));
            ins.addField(new FieldValue("UW_PROP", java.sql.Types.VARCHAR, "height"));
            ins.addField(new FieldValue("UW_VALUE", java.sql.Types.VARCHAR,
                                        new Integer(p_container.getHeight()).toString()));
            ins.executeInsert();
        }
    }
    
    /**
     * Inserts the button at jPanel1's index minus one, the position of butEsci, so it appears just
     * before the exit button. Autoformat gives it the same flat look as the built-in buttons.
     */
    public void addButton(javax.swing.JButton button, boolean autoformat)
    {
        button.setMinimumSize(new Dimension(30, 30));
        
        if (autoformat)
        {
            button.setFont(new java.awt.Font("Dialog", 0, 12));
            button.setFocusPainted(false);
            button.setFocusable(false);
            button.setMargin(new java.awt.Insets(0, 0, 0, 0));
            button.setBorderPainted(false);
        }

        toolBar.add(button, toolBar.getComponentIndex(jPanel1)-1);
    }

    public boolean isActionAddEnabled()
    {
        return p_actionAddEnabled;
    }

    /**
     * Disabling takes effect on butCarica at once. Enabling again shows on the button only at the
     * next setModo into query mode.
     */
    public void setActionAddEnabled(boolean actionAddEnabled)
    {
        this.p_actionAddEnabled = actionAddEnabled;
        if(actionAddEnabled == false)
            butCarica.setEnabled(false);
    }
    
    //BEGIN DRAG AND DROP IMPLEMENTATION
    
    //DRAG - BEGIN
    @Override
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // The panel itself is the Transferable, so the data is produced by getTransferData only
        // when a drop target asks for it.
        Transferable transferable = this;
        p_dragSouce.startDrag(dge, DragSource.DefaultCopyDrop, transferable, this);
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    @Override
    public void dragExit(DragSourceEvent dse)
    {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }
    //DRAG - END
    
    //TRANSFERABLE - BEGIN
    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        // The only flavor offered is daoAnagraficaFlavor.
        return new DataFlavor[]{daoAnagraficaFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df)
    {
        if(df.equals(daoAnagraficaFlavor))
            return true;
        else
            return false;
    }

    @Override
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException, NullPointerException
    {
        // Returns a map with the container class name ("class" key), the JSON key from buildKey
        // ("key") and the raw key-value vector ("anag_keys"). It throws NullPointerException when
        // no record is loaded, so a blank form yields no payload.
        if(df.equals(daoAnagraficaFlavor))
        {
            if(isRecordLoaded())
            {
                HashMap<String, Object> data = new HashMap<>();

                data.put("class", p_container.getClass().toString().replaceFirst("class ", ""));
                data.put("key", buildKey());
                data.put("anag_keys", setupWhereFilterKeyValue());

                return data;
            }
            else
            {
                throw new NullPointerException();
            }
        }
        else
        {
            throw new UnsupportedFlavorException(df);
        }
    }
    //TRANSFERABLE - END

    public String buildKey() throws JsonProcessingException
    {
        // Serialises the table name and the key values to JSON, in the order of
        // setupWhereFilterKeyValue, with dates as yyyy-MM-dd. Example:
        // {"table":"ITEMS","keys":{"COMPANY":"01","CODE":"A1"}}. Every key value must be non-null,
        // since toString is called on it.
        Vector<KeyValue> keyVector = setupWhereFilterKeyValue();
        LinkedHashMap<String, Object> obj = new LinkedHashMap<>();

        obj.put("table", getDaoData().getTable());

        LinkedHashMap<String, String> k = new LinkedHashMap<>();
        for (KeyValue curKeyValue : keyVector)
        {
            if (curKeyValue.fieldValue instanceof Date)
            {
                DaoDateFormatter df = new DaoDateFormatter("yyyy-MM-dd");
                k.put(curKeyValue.fieldName, df.getFormatter().format(
                    curKeyValue.fieldValue));
            }
            else
            {
                k.put(curKeyValue.fieldName, curKeyValue.fieldValue.toString());
            }
        }

        obj.put("keys", k);

        ObjectMapper mapper = new ObjectMapper();
        String js = mapper.writeValueAsString(obj);

        return js;
    }

    //DROP - BEGIN
    @Override
    public void dragEnter(DropTargetDragEvent dtde)
    {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde)
    {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    @Override
    public void dragExit(DropTargetEvent dte)
    {
    }

    @Override
    public void drop(DropTargetDropEvent dtde)
    {
    }
    
    //DROP - END

    //END DRAG AND DROP IMPLEMENTATION

    public void setWaitProcessVisibile(boolean visible)
    {
        // Covers the window with the disabling glass pane inherited from DaoPane, installing it
        // first if the root pane uses another glass pane. The panel must already be inside a root
        // pane.
        if(visible)
    {
        final javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(DaoAnagrafica.this);
        if (!(rootPane.getGlassPane() instanceof DaoDisabledGlassPane))
        {
            ((javax.swing.JRootPane)rootPane).setGlassPane(p_disableGlass);
        }

        p_disableGlass.activate();
    }
        else
        {
            p_disableGlass.deactivate();
        }
    }

    /**
     * The number last proposed by setCounter. azione_salva compares the counter field with it to
     * detect a manual change or a number taken by another user.
     */
    public long getCounterAutoNumber()
    {
        return p_counterAutoNumber;
    }

    /**
     * Changing it moves the number that azione_salva treats as the proposed one, without updating
     * the counter field.
     */
    public void setCounterAutoNumber(long counterAutoNumber) 
    {
        this.p_counterAutoNumber = counterAutoNumber;
    }

    public boolean isSaveAndNew()
    {
        return p_saveAndNew;
    }

    /**
     * Read after each successful insert. False returns to query mode showing the saved record.
     */
    public void setSaveAndNew(boolean saveAndNew)
    {
        p_saveAndNew = saveAndNew;
    }






//GEN-BEGIN:variables
// Variables declaration - do not modify
    public javax.swing.JButton butCancRiga;
    public javax.swing.JButton butCarica;
    public javax.swing.JButton butCerca;
    private javax.swing.JButton butCustom;
    public javax.swing.JButton butElimina;
    public javax.swing.JButton butEsci;
    public javax.swing.JButton butHelp;
    public javax.swing.JButton butInsRiga;
    public javax.swing.JButton butPrec;
    /**
     * Split button whose main click saves through the listener added in daoInit and whose arrow
     * opens mnuPopUp.
     */
    private org.gpl.JSplitButton.JSplitButton butSalva;
    public javax.swing.JButton butStampa;
    public javax.swing.JButton butSucc;
    public javax.swing.JButton butVaria;
    /**
     * Public so subclasses and designers can lay out bound fields directly. getContentPane returns
     * this panel.
     */
    public javax.swing.JPanel designArea;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblModo;
    protected javax.swing.JPopupMenu mnuPopUp;
    protected javax.swing.JMenuItem mnuSaveCopy;
    /**
     * Holds the user-defined fields. It stays hidden until butCustom moves it into its own
     * internal frame.
     */
    private javax.swing.JPanel pnlCustom;
    protected javax.swing.JToolBar toolBar;
// End of variables declaration//GEN-END:variables

}
