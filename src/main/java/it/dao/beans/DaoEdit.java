package it.dao.beans;

import com.udojava.evalex.Expression;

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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoQuery;
import it.dao.text.DaoDateFormatter;
import it.dao.text.DaoDateTimeParser;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCompare;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoEventClassInterface;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.DaoUtilAnag;
import it.dao.util.log.DaoLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Stream;

import javax.script.ScriptEngine;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetFactory;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.EventListenerList;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.log4j.Logger;

/**
 * Classe base per la gestione dei dati memorizzati nel campo database. Questa
 * classe estende il componente Swing JFormattedTextField.
 */
public class DaoEdit extends JFormattedTextField implements Serializable, Cloneable {

    public static final long serialVersionUID=1;

    //Costanti tipo maschere di input
    /**
     * Stringa di costante per assegnare la maschera libera al campo edit
     */
    public static final String KEYMASK_FREE="FREE";
    /**
     * Stringa di costante per assegnare la maschera numerica intera al campo
     * edit
     */
    public static final String KEYMASK_NUMERIC_INT="NUMERIC_INT";
    /**
     * Stringa di costante per assegnare la maschera numerica decimale al campo
     * edit
     */
    public static final String KEYMASK_NUMERIC_REAL="NUMERIC_REAL";
    /**
     * Stringa di costante per assegnare la maschera numerica solo intero
     * positivo al campo edit
     */
    public static final String KEYMASK_NUMERIC_ID="NUMERIC_ID";
    /**
     * Stringa di costante per assegnare la maschera definita dall'utente al
     * campo edit
     */
    public static final String KEYMASK_USERDEFINED="USER DEFINED";
    /**
     * Stringa di costante per assegnare la maschera di data al campo edit
     */
    public static final String KEYMASK_DATE="DATE";
    private String p_mask_free;
    private String p_mask_numeric_int;
    private String p_mask_numeric_real;
    private String p_mask_numeric_id="";
    private String p_mask_date="";
    private boolean p_autoSelect=true;
    private boolean p_allCaps=true;

    /**
     * Contenitore principale del DaoEdit
     */
    private DaoPane p_daoContainer;
    private String p_dbFieldName="";
    private int p_dbFieldType=-99;
    private Color p_disabledBackColor=DaoCostantContainer.DAOEDIT_DISABLEDBACKCOLOR;
    private Color p_enabledBackColor=DaoCostantContainer.DAOEDIT_ENABLEDBACKCOLOR;
    private Color p_focusBackColor=DaoCostantContainer.DAOEDIT_FOCUSBACKCOLOR;
    private String p_idSearch;
    private String p_dataType="FREE";
    private int p_numDecimal;
    private boolean p_obligatory=false;
    private String p_obligatoryMessage="";
    private String p_keyMaskUser="";
    private String p_keyMaskType=KEYMASK_FREE;
    private int p_maxLength=0;
    private Component[] p_linkComponent;
    private String p_linkQuery=null;
    private String p_linkQueryId=null;
    private boolean p_passwordField=false;
    private boolean p_encryptedField=false;
    private boolean p_maxLengthFromDb=true;
    private String p_password="";
    private Connection p_connection=null;
    private Object p_oldValue=null;
    private Object p_notFilledValue=null;
    private boolean p_valueChanged=false;
    private DaoSysSetupProvider p_setupProvider=null;
    private boolean p_linkOk=true;
    private boolean p_forceValueChanged=false;
    private boolean p_disableLinkCheck=false;
    private boolean p_locked=false;
    private boolean p_allSelected=false;
    private boolean p_zeroFill=false;
    private boolean p_multiLevelField=false;
    private boolean p_enableSearchForLostFocus=false;
    private boolean p_searchAlreadyExecute=false;

    private EventListenerList p_listenerList=new EventListenerList();

    private String p_placeHolder="";
    private JPopupMenu p_popupMenu;
    private Border p_borderDefault;
    private boolean p_painted=false;
    private boolean p_tooltipAsText=false;

    private BigDecimal p_minValue=null;
    private String p_minValueAlertMsg=null;
    private BigDecimal p_maxValue=null;
    private String p_maxValueAlertMsg=null;

    private JPanel p_contextMenu=null;
    JButton p_contextMenuButton=null;
    private boolean p_contextMenuAdded=false;
    private String p_script=null;
    private boolean p_executeLinkOnChildGridSetup=true;
    private boolean p_parentDaoChildChecked=false;
    private DaoChild p_parentDaoChild=null;
    
    private HashMap<String, Object> p_props;
    
    private DaoCallbackInterface p_callBackClass;

    private Logger p_log=new DaoLogger().getLogger(DaoEdit.class);

    /**
     * Costruttore del JDaoEdit vuoto
     */
    public DaoEdit() {
        initComponents();

        daoInit();

        // Setup delle maschere di default
        DecimalFormatSymbols df=new DecimalFormatSymbols(getDefaultLocale());

        p_mask_free=".";
        p_mask_numeric_real="[0-9\\-\\"+df.getDecimalSeparator()+"\\"+df.getGroupingSeparator()+"*+/]";
        p_mask_numeric_int="[0-9\\-]";
        p_mask_numeric_id="[0-9]";
        p_mask_date="[0-9\\+\\-]";
        ToolTipManager.sharedInstance().setInitialDelay(800);
    }

    public void setCallBackClass(DaoCallbackInterface callBackClass) {
        p_callBackClass=callBackClass;
    }

    public DaoCallbackInterface getCallBackClass() {
        return p_callBackClass;
    }


    @Override
    public void paste() {
        super.paste();
        setChanged(true);
        // Controlla che non abbia superato la lunghezza consentita
        String tmpValue=getString();
        if (getMaxLength()!=0&&
                ((getDbFieldType()==Types.CHAR)||(getDbFieldType()==Types.LONGVARCHAR)||
                (getDbFieldType()==Types.VARCHAR)||(getDbFieldType()==Types.CLOB))&&(getString().length()>getMaxLength())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Testo inserito nel campo troppo lungo. Lunghezza consentita pari a "+getMaxLength()+
                    " caratteri.", JOptionPane.INFORMATION_MESSAGE, false, true);
            setValue(DaoString.cutTo(tmpValue, getMaxLength()));
        }
    }


    public void dispatchEvent(String event) {
        int idEvento=0;
        switch (event) {
            case "FOCUS_LOST":
                idEvento=FocusEvent.FOCUS_LOST;
                break;
            case "FOCUS_GAINED":
                idEvento=FocusEvent.FOCUS_GAINED;
                break;
        }
        if (idEvento!=0) {
            dispatchEvent(new FocusEvent(this, idEvento));
        }
    }

    public void setProp(String key, Object value) {
        if (p_props==null) {
            p_props=new HashMap<>();
        }
        p_props.put(key, value);
    }

    public Object getProp(String key) {
        if (p_props==null) {
            return null;
        }
        if (p_props.containsKey(key)) {
            return p_props.get(key);
        }
        return null;
    }

    public void resetProp(String key) {
        if (p_props!=null) {
            if (p_props.containsKey(key)) {
                p_props.remove(key);
            }
        }
    }

    public void setTooltipAsText(boolean tooltipAsText) {
        p_tooltipAsText=tooltipAsText;
    }

    public boolean isTooltipAsText() {
        return p_tooltipAsText;
    }

    public String getScript() {
        if (p_script==null) {
            String table="";
            DaoAnagrafica da=(DaoAnagrafica)SwingUtilities.getAncestorOfClass(DaoAnagrafica.class, this);
            if (da!=null) {
                if (da.getDaoData()!=null) {
                    table=DaoString.getNotNullString(da.getDaoData().getTable());
                    p_script=DaoString.getNotNullString(DaoSingletonObjectProvider.getJMainFrame().getFieldScript(table, p_dbFieldName));
                }
            }
        }
        return p_script;
    }

    public boolean hasScript() {
        return !DaoString.getNotNullString(getScript()).equals("");
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (!p_contextMenuAdded) {
            if (hasScript()) {
                p_contextMenuAdded=true;

                String tooltip=DaoString.getNotNullString(getToolTipText()).trim();
                if (tooltip.matches("(?s)\\<html\\>(.*?)\\<\\/html\\>")) {
                    tooltip=DaoString.extractByRegex(tooltip, "(?s)\\<html\\>(.*?)\\<\\/html\\>", 1);
                }
                setToolTipText("<html>"+tooltip+"<br><br>(SHIFT + CLICK per esecuzione funzione)</html>");

                setEnabledBackColor(new Color(209, 236, 255));
                setFocusBackColor(new Color(193, 255, 124));
            }
        }

        if (!p_placeHolder.equals("")&&getText().isEmpty()) {
            Graphics2D g2=(Graphics2D)g.create();
            g2.setFont(getFont().deriveFont(Font.BOLD));
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(DaoCostantContainer.DAOEDIT_PLACEHOLDERCOLOR);
            g2.drawString(p_placeHolder, getInsets().left+0+2, g.getFontMetrics().getMaxAscent()+getInsets().top);
            g2.dispose();
        }

        // Indicatore di tooltip presente
        if (DaoString.getNotNullString(getToolTipText()).length()>0) {
            Graphics2D g2=(Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(0, 119, 255));
            g2.fillOval(getWidth()-getInsets().right-3, -1, 6, 6);
            g2.dispose();
        }
    }

    /**
     * Set del colore di backgorund quando il campo edit č disabilitato (bloccato)
     *
     * @param color Colore del Background
     */
    public void setDisabledBackColor(Color color) {
        p_disabledBackColor=color;
    }

    /**
     * Colore di backgorund quando il campo edit č disabilitato (bloccato)
     *
     * @return La variabile che č stata assegnata per il colore di BackGround del
     * campo
     */
    public Color getDisabledBackColor() {
        return (p_disabledBackColor);
    }

    /**
     * Imposta il valore precedente del campo
     *
     * @param value Variabile Oggetto
     */
    public void setOldValue(Object value) {
        p_oldValue=value;
    }

    /**
     * Set del colore di backgorund quando il campo edit č abilitato (non bloccato)
     *
     * @param color Colore del Background
     */
    public void setEnabledBackColor(Color color) {
        p_enabledBackColor=color;
    }

    /**
     * Get del colore di Sfondo quando il campo č abilitato
     *
     * @return Codice del colore di sfondo del campo quando č attivato
     */
    public Color getEnabledBackColor() {
        return (p_enabledBackColor);
    }

    /**
     * Imposto lo stato del flag di attivazione della ricerca al perdere del focus
     * dal campo
     *
     * @param enable true o false
     */
    public void setEnableSearchForLostFocus(boolean enable) {
        p_enableSearchForLostFocus=enable;
    }

    /**
     * Get dello stato di attivazione del Flag di ricerca al perdere del focus dal
     * campo
     *
     * @return true or false
     */
    public boolean getEnableSearchForLostFocus() {
        return p_enableSearchForLostFocus;
    }

    /**
     * Set della variabile p_searchAlreadyExecute
     *
     * @param value Boolean
     */
    public void setSearchAlreadyExecute(boolean value) {
        p_searchAlreadyExecute=value;
    }

    /**
     * Get della variabile di stato del campo, se č stata eseguita la ricerca
     *
     * @return Boolean che indica l'avvenuta esecuzione della ricerca
     */
    public boolean getSearchAlreadyExecute() {
        return p_searchAlreadyExecute;
    }

    /**
     * Set dello stato del campo di locked, impedisce l'inserimento nel campo di
     * dati
     *
     * @param locked Bolleano che indica lo stato di bloccato del campo
     */
    public void setLocked(boolean locked) {
        p_locked=locked;
    }

    /**
     * Get dello stato di Locked del campo
     *
     * @return True (bloccato) e False (non bloccato)
     */
    public boolean getLocked() {
        return p_locked;
    }

    /**
     * Set del flag di riempimento con zeri a sinistra del valore inserito nel
     * campo
     *
     * @param zeroFill Boolean
     */
    public void setZeroFill(boolean zeroFill) {
        p_zeroFill=zeroFill;
    }

    /**
     * Get del flag di riempimento con zeri a sinistra del valore inserito nel
     * campo
     *
     * @return True o False
     */
    public boolean getZeroFill() {
        return p_zeroFill;
    }

    /**
     * Set del flag di impostazione dei campi di tipo Multi Livello
     *
     * @param multilevel Boolean
     */
    public void setMultiLevelField(boolean multilevel) {
        p_multiLevelField=multilevel;
    }

    /**
     * Flag di funzionalitā dei campi Multi-Livello
     *
     * @return True e False
     */
    public boolean getMultiLevelField() {
        return p_multiLevelField;
    }

    /**
     * Set del colore di sfondo DaoEdit quando č attivo
     *
     * @param color Codice RGB del colore di sfondo
     */
    public void setFocusBackColor(Color color) {
        p_focusBackColor=color;
    }

    /**
     * Ritorno il valore del codice RGB del colore di sfondo dell'oggetto DaoEdit
     * quando č attivo
     *
     * @return Codice RGB del colore di sfondo oggetto
     */
    public Color getFocusBackColor() {
        return (p_focusBackColor);
    }

    /**
     * Definizione del tipo di Dato SQL inserito nel campo edit
     *
     * @param dbTipo Numero associato al tipo di dato SQL
     * @see java.sql.Types
     */
    public void setDbFieldType(int dbTipo) {
        p_dbFieldType=dbTipo;
    }

    /**
     * Ritorno il tipo di dato definito per l'oggetto DaoEdit
     *
     * @return Tipo di Dato per il campo Edit
     */
    public int getDbFieldType() {
        return p_dbFieldType;
    }

    /**
     * Set della connessione al DBMS da utilizzare nell'esecuzione di quesries
     *
     * @param connection Connessione al DB
     */
    public void setConnection(Connection connection) {
        p_connection=connection;
    }

    /**
     * Ritorno la connessione DB assegnata al campo Edit
     *
     * @return Connessione al DB per il campo
     */
    public Connection getConnection() {
        return (p_connection);
    }

    /**
     * Impostazione del flag che forza il controllo dei dati una volta ceduto di
     * focus all'oggetto
     *
     * @param value True o False per forzare
     */
    public void setForceValueChanged(boolean value) {
        p_forceValueChanged=value;
    }

    /**
     * Assegnare al campo DaoEdit l'oggetto DaoSysSetupProvider per le
     * configurazioni di sistema
     *
     * @param value Oggetto DaoSysSetupProvider
     */
    public void setSysSetupProvider(DaoSysSetupProvider value) {
        p_setupProvider=value;
    }

    public void setAutoSelect(boolean autoSelect) {
        p_autoSelect=autoSelect;
    }

    /**
     * Flag di selezione automatico del campo quando č attivo
     *
     * @return True o False
     */
    public boolean getAutoSelect() {
        return p_autoSelect;
    }

    /**
     * Set del flag di disattivazione del check Link (query)
     *
     * @param disable Boolean, True o False
     */
    public void setDisableLinkCheck(boolean disable) {
        p_disableLinkCheck=disable;
        if (disable)
            p_linkOk=true;
    }

    /**
     * Ritorna il flag impostato su attivazione o disattivazione del controllo con
     * query dei dati all'interno del campo
     *
     * @return Boolean
     */
    public boolean getDisableLinkCheck() {
        return p_disableLinkCheck;
    }

    /**
     * Set del nome del campo fisico, il campo contenete il dato fisico nel record
     * databasa
     *
     * @param fieldName Nome del campo fisico
     */
    public void setDbFieldName(String fieldName) {
        p_dbFieldName=fieldName;
    }

    /**
     * Nome ufficiale del campo
     *
     * @return Nome del campo
     */
    public String getDbFieldName() {
        return p_dbFieldName;
    }

    /**
     * Ritorno il numero di decimali del campo
     *
     * @return int del numero di numeri dopo la virgola
     */
    public int getNumDecimal() {
        return p_numDecimal;
    }

    /**
     * Assegnazione del valore dei numeri in virgola
     *
     * @param numdecimal Int del numero di decimal
     */
    public void setNumDecimal(int numdecimal) {
        if (numdecimal>=0) {
            p_numDecimal=numdecimal;
        }

        formatSetup();
    }

    /**
     * Recupera il flag se la ricerca č andata a buon fine (SQL)
     *
     * @return linkOk Esito della ricerca sul DB
     */
    public boolean isLinkOk() {
        if (p_disableLinkCheck) {
            return true;
        } else {
            return p_linkOk;
        }
    }

    /**
     * Imposta il valore del link
     *
     * @param ok True (link ok) o False (link ko)
     */
    public void setLinkOk(boolean ok) {
        p_linkOk=ok;
    }

    /**
     * Metodo Deprecated, usare isLinkOk()
     *
     * @return @deprecated @see isLinkOk()
     */
    @Deprecated
    public boolean getLinkOk() {
        return isLinkOk();
    }

    /**
     * Inizializzazioni dei componenti e mouse & keyboardListener
     */
    private void initComponents() {
        setMinimumSize(new Dimension(3, 19));
        setPreferredSize(new Dimension(11, 19));
        this.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });

        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                formMouseReleased(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        this.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                formActionPerformed(evt);
            }
        });
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                formKeyTyped(evt);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
    }

    private void formMouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            if (evt.isControlDown()) {
                showInfoField(evt);
            }
        }
    }

    private void formMousePressed(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            if (evt.isControlDown()) {
                showInfoField(evt);
            }
        }
    }

    private void formMouseClicked(MouseEvent evt) {
        if (evt.getClickCount()==2) {
            if ((isEditable())&&(isEnabled())) {
                ActionZoom actZoom=new ActionZoom();
                actZoom.actionPerformed(new ActionEvent(this, -1, ""));
            }
        }

        if (evt.getClickCount()==1) {
            if (evt.isShiftDown()) {
                if (hasScript()) {
                    ScriptEngine se=DaoSingletonObjectProvider.getScriptEngine();
                    se.put("daoAnagrafica", (DaoAnagrafica)SwingUtilities.getAncestorOfClass(DaoAnagrafica.class, this));
                    se.put("daoChild", (DaoChild)SwingUtilities.getAncestorOfClass(DaoChild.class, this));
                    se.put("mainFrame", DaoSingletonObjectProvider.getJMainFrame());
                    se.put("daoEdit", this);
                    try {
                        se.eval(getScript());
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().
                                showMessage("Errore. "+ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                    }
                }
            }
        }
    }

    private void formHierarchyChanged(HierarchyEvent evt) {
        // Č arrivata su DaoEdit la gerarchia dei componenti
        if (p_daoContainer==null) {
            try {
                Component tmp=this.getParent();

                while (!( (tmp instanceof DaoPane)||(tmp instanceof DaoPaneChild)||(tmp==null))) {
                    tmp=tmp.getParent();
                }

                if (tmp instanceof DaoZoom) {
                    DaoZoom daoz=(DaoZoom)tmp;
                    p_daoContainer=daoz;
                    daoz.addDaoComponent(this);
                } else {
                    if (tmp instanceof DaoPane) {
                        DaoPane daopane=(DaoPane)tmp;
                        p_daoContainer=daopane;
                        daopane.addDaoComponent(this);
                    }
                    if (tmp instanceof DaoPaneChild) {
                        DaoPaneChild daopanecld=(DaoPaneChild)tmp;
                        p_daoContainer=daopanecld;
                        daopanecld.addDaoComponent(this);
                    }
                }

            } catch (NullPointerException _npe) {
                _npe.printStackTrace();
            } catch (ClassCastException _cce) {
                _cce.printStackTrace();
            }
            setupBorder();
        }
    }

    private void formActionPerformed(ActionEvent evt) {
        executeLink();
    }

    /**
     * Cattura alcuni evento da tastiera
     *
     * @param evt KeyEvent
     */
    private void formKeyPressed(KeyEvent evt) {
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container=(DaoAnagrafica)p_daoContainer;
            if ((container.getModo()==1)&&(evt.getKeyCode()==KeyEvent.VK_ENTER)) {
                // Provo ad eseguire un fetch (rificofro)
                try {
                    commitEdit();
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }

                boolean result=container.recLoad();
                if (result) {
                    container.lockKeyComponent(1);
                    this.setBackground(p_focusBackColor);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Record non trovato")+"!",
                            JOptionPane.INFORMATION_MESSAGE, false, true);
                }
            }
        }
        // Se il componente di editing č locked blocco il pressed
        if (p_locked) {
            // Se non č uno dei tasti funzione o di navigazione
            if (evt.getKeyCode()==KeyEvent.VK_ESCAPE||evt.getKeyCode()==KeyEvent.VK_F10||evt.getKeyCode()==KeyEvent.VK_F1
                    ||evt.getKeyCode()==KeyEvent.VK_F2||evt.getKeyCode()==KeyEvent.VK_F3||evt.getKeyCode()==KeyEvent.VK_F4
                    ||evt.getKeyCode()==KeyEvent.VK_F5||evt.getKeyCode()==KeyEvent.VK_F6||evt.getKeyCode()==KeyEvent.VK_F7
                    ||evt.getKeyCode()==KeyEvent.VK_F8||evt.getKeyCode()==KeyEvent.VK_F9
                    ||evt.getKeyCode()==KeyEvent.VK_LEFT||evt.getKeyCode()==KeyEvent.VK_RIGHT
                    ||evt.getKeyCode()==KeyEvent.VK_UP||evt.getKeyCode()==KeyEvent.VK_DOWN
                    ||evt.getKeyCode()==KeyEvent.VK_PAGE_DOWN||evt.getKeyCode()==KeyEvent.VK_PAGE_UP) {
                return;
            } else {
                evt.consume();
            }
        }
    }

    /**
     * Applicazione della classica previsione zeroFill di completamento del dato
     * alla dimensione del campo fisico
     */
    public void zeroFill() {
        if ((p_dataType.equals(DaoEdit.KEYMASK_FREE))||(p_dataType.equals("TEXT"))) {
            String filled="";

            p_notFilledValue=getValue();
            if (p_notFilledValue!=null) {
                filled=p_notFilledValue.toString().trim();
            }

            if (filled.length()>0) {
                setValue(DaoString.padl(filled, (p_maxLength==0)?filled.length():p_maxLength, '0'));
            }
        }
    }

    private void formFocusLost(FocusEvent evt) {
        if (!isEditable())
            return;

        try {
            commitEdit();
            if (p_zeroFill) {
                zeroFill();
            }

            if (p_valueChanged) {
                p_enableSearchForLostFocus=true;
                executeLink(true);
                p_enableSearchForLostFocus=false;
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (Exception e) {
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.WARNING_MESSAGE);
        }

        if (isEnabled())
            setBackground(p_enabledBackColor);
        else
            setBackground(p_disabledBackColor);

        // disabilito il pulsante di ricerca del contenitore
        if (p_daoContainer instanceof DaoMask) {
            DaoMask container=(DaoMask)p_daoContainer;
            container.setEnableSearchButton(false);
        }

        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container=(DaoAnagrafica)p_daoContainer;
            container.setEnableSearchButton(false);
        }

        // Controllo se obbligatorio
        if (p_obligatory&&!okObligatory()) {
            boolean show_err=true;
            if (p_daoContainer instanceof DaoAnagrafica) {
                DaoAnagrafica da=(DaoAnagrafica)p_daoContainer;
                if ((da.getModo()==1)||(da.getModo()==0)) {
                    show_err=false;
                }
            }

            if (show_err) {
                BalloonTipStyle minimalStyle=new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                BalloonTip balloonTip=new BalloonTip(this,
                        new JLabel(DaoSingletonObjectProvider.getLangUtil().getRes("Dato obbligatorio")+"!"),
                        minimalStyle,
                        BalloonTip.Orientation.LEFT_ABOVE,
                        BalloonTip.AttachLocation.EAST,
                        15, 10, false);

                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        }
    }

    /**
     * Filtra i caratteri digitati in base alla maschera di input e alla
     * lunghezza massima del campo
     *
     * @param evt KeyEvent
     */
    private void formKeyTyped(KeyEvent evt) {
        if (p_locked) {
            evt.setKeyChar('\0');
            return;
        }

        String maschera="";
        String cara=""+evt.getKeyChar();
        boolean okchar=true;

        if (p_keyMaskType.equals(KEYMASK_FREE)) {
            maschera=p_mask_free;
        }
        if (p_keyMaskType.equals(KEYMASK_NUMERIC_INT)) {
            maschera=p_mask_numeric_int;
        }
        if (p_keyMaskType.equals(KEYMASK_NUMERIC_REAL)) {
            maschera=p_mask_numeric_real;
        }
        if (p_keyMaskType.equals(KEYMASK_NUMERIC_ID)) {
            maschera=p_mask_numeric_id;
        }
        if (p_keyMaskType.equals(KEYMASK_USERDEFINED)) {
            maschera=p_keyMaskUser;
        }
        if (p_keyMaskType.equals(KEYMASK_DATE)) {
            maschera=p_mask_date;
        }

        if (p_allCaps) {
            cara=cara.toUpperCase();
        }

        if ((evt.getKeyChar()!='\b')&&(evt.getKeyChar()!='\u0003')) {
            if ((maschera.length()>0)&&(!cara.matches(maschera))) {
                okchar=false;
            }

            if (okchar&&(p_maxLength!=0)) {
                if ((p_dbFieldType==Types.CHAR)||(p_dbFieldType==Types.LONGVARCHAR)||
                        (p_dbFieldType==Types.VARCHAR)||(p_dbFieldType==Types.CLOB)) {
                    if (getText().length()>=p_maxLength) {
                        if (p_allSelected) {
                            setText("");
                        } else {
                            okchar=false;
                        }
                    }
                    p_allSelected=false;
                }

                if ((p_dbFieldType==Types.DOUBLE)||(p_dbFieldType==Types.INTEGER)||(p_dbFieldType==Types.BIGINT)||
                        (p_dbFieldType==Types.DECIMAL)||(p_dbFieldType==Types.NUMERIC)) {
                    double maxval=Math.pow(10.0, p_maxLength-1.0)-1.0;
                    double val;
                    try {
                        val=Double.parseDouble(getText());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        val=0.0;
                    }
                    if (val>maxval) {
                        okchar=false;
                    }
                }
            }
        }

        if (okchar) {
            if (!p_passwordField) {
                if ((p_setupProvider!=null)&&(p_setupProvider.getDotAsComma().equals("S"))&&
                        ((p_dbFieldType==Types.DOUBLE)||(p_dbFieldType==Types.DECIMAL)||(p_dbFieldType==Types.NUMERIC))&&
                        (evt.getKeyChar()=='.')) {
                    cara=",";
                }

                // Sui campi data + e - spostano la data di un giorno
                if ((p_dbFieldType==Types.DATE)&&(cara.equals("+")||cara.equals("-"))) {
                    if (getValue()!=null) {
                        Calendar c=Calendar.getInstance();
                        try {
                            c.setTime((Date)getValue());
                            c.add(Calendar.DAY_OF_MONTH, cara.equals("+")?1:-1);
                            setValue(c.getTime());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    evt.setKeyChar('\0');
                    evt.consume();
                }
                evt.setKeyChar(cara.charAt(0));
            } else if (evt.getKeyChar()=='\b') {
                evt.setKeyChar('\0');
                evt.consume();
            } else {
                evt.setKeyChar('*');
                String curVal=DaoString.getNotNullString(getValue());
                if ((getSelectionStart()==0)&&(getSelectionEnd()-1==curVal.length()-1)) {
                    p_password="";
                }
                p_password=p_password+DaoString.cleanNotPrintable(Character.toString(cara.charAt(0)));
            }

            if (p_daoContainer instanceof DaoAnagrafica) {
                DaoAnagrafica container=(DaoAnagrafica)p_daoContainer;
                container.setSalvareDati(true);
            }

            if (!p_parentDaoChildChecked) {
                p_parentDaoChildChecked=true;
                p_parentDaoChild=(DaoChild)SwingUtilities.getAncestorOfClass(DaoChild.class, this);
            }
            if (p_parentDaoChild!=null) {
                p_parentDaoChild.setFlagRowChanged(true);
            }
        } else {
            evt.setKeyChar('\0');
        }
    }

    private void formFocusGained(FocusEvent evt) {
        p_searchAlreadyExecute=false;

        // Controllo che sia editabile
        if (!isEditable())
            return;

        // Controllo che sia abilitato, altrimenti muovo il focus in avanti altrimenti lo lascio
        if (!isEnabled()) {
            transferFocus();
        }

        this.setBackground(p_focusBackColor);

        // Gestione Cambiamento Variabile
        if (!p_forceValueChanged) {
            p_oldValue=getValue();
            p_valueChanged=false;
        } else {
            p_oldValue=null;
            p_valueChanged=true;
            p_forceValueChanged=false;
        }

        // Assegno all'anagrafica che contiene ciascun DaoEdit il focus corrente
        if (p_daoContainer instanceof DaoPaneChild) {
            DaoPaneChild childcontainer=(DaoPaneChild)p_daoContainer;
            DaoPane daopane=(DaoPane)childcontainer.getDaoContainer();

            daopane.setCurrentFocusComponent(this);
        } else {
            if (p_daoContainer instanceof DaoPane) {
                DaoPane curcontainer=(DaoPane)p_daoContainer;
                DaoAnagrafica da=(DaoAnagrafica)SwingUtilities.getAncestorOfClass(DaoAnagrafica.class, this);
                if (da!=null) {
                    da.setCurrentFocusComponent(this);
                } else {
                    curcontainer.setCurrentFocusComponent(this);
                }
            }
        }

        p_allSelected=false;

        if (p_autoSelect) {
            p_allSelected=true;

            SwingUtilities.invokeLater(() -> {
                selectAll();
            });
        }
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container=(DaoAnagrafica)p_daoContainer;
            setDaoAnagraficaSearchButton(container);
        }

        if (p_daoContainer instanceof DaoMask) {
            DaoMask container=(DaoMask)p_daoContainer;
            if ((p_idSearch==null)&&(!p_dataType.equals(DaoEdit.KEYMASK_DATE))) {
                container.setEnableSearchButton(false);
            } else {
                container.setEnableSearchButton(true);
            }
        }
        if (p_daoContainer instanceof DaoLinkPCEmb) {
            DaoLinkPCEmb dl=(DaoLinkPCEmb)p_daoContainer;
            if (dl.getDaoContainer() instanceof DaoAnagrafica) {
                DaoAnagrafica container=(DaoAnagrafica)dl.getDaoContainer();
                setDaoAnagraficaSearchButton(container);
            }
        }

        if (p_daoContainer instanceof DaoChild) {
            DaoChild dc=(DaoChild)p_daoContainer;

            if (dc.getDaoContainer() instanceof DaoAnagrafica) {
                DaoAnagrafica container=(DaoAnagrafica)dc.getDaoContainer();
                setDaoAnagraficaSearchButton(container);
            }

            if (dc.getDaoContainer() instanceof DaoMask) {
                DaoMask container=(DaoMask)dc.getDaoContainer();

                if ((p_idSearch==null)&&(!p_dataType.equals(DaoEdit.KEYMASK_DATE))) {
                    container.setEnableSearchButton(false);
                } else {
                    container.setEnableSearchButton(true);
                }
            }
        }
    }

    private void setDaoAnagraficaSearchButton(DaoAnagrafica da) {
        if (da.getModo()==1) {
            da.setEnableSearchButton(true);
        }

        if ((da.getModo()==3)||
                (da.getModo()==2)) {
            if ((p_idSearch==null)&&(!p_dataType.equals(DaoEdit.KEYMASK_DATE))) {
                da.setEnableSearchButton(false);
            } else {
                da.setEnableSearchButton(true);
            }
        }
    }

    /**
     * Set del flag di Maiuscole o minuscole
     *
     * @param allCaps true or false
     */
    public void setAllCaps(boolean allCaps) {
        p_allCaps=allCaps;
    }

    /**
     * Get del flag di allCaps (se l'impostazione č tutto maiuscolo)
     *
     * @return true o false
     */
    public boolean getAllCaps() {
        return p_allCaps;
    }

    /**
     * Metodo deprecato, usare isChanged
     *
     * @return @deprecated Se l'oggetto č stato modificato
     * @see isChanged()
     */
    @Deprecated
    public boolean getChanged() {
        return (p_valueChanged);
    }

    /**
     * Check messo in piedi per controllare la variazione del valore oggetto
     * inserito nel campo DaoEdit
     *
     * @return true o false
     */
    public boolean isChanged() {
        return p_valueChanged;
    }

    /**
     * Set del Flag che indica all'oggetto che č stato modificato
     *
     * @param value True o False
     */
    public void setChanged(boolean value) {
        p_valueChanged=value;
        if (value) {
            p_oldValue=null;
        }
    }

    /**
     * Get dell'oggetto vecchio classe Object
     *
     * @return Oggetto Vecchio
     */
    public Object getOldValue() {
        return p_oldValue;
    }

    /**
     * Inizializzazione dei tasti funzione e delle proprietā di base del campo
     */
    private void daoInit() {
        ActionHelp actHelp=new ActionHelp();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "actionHelp");
        getActionMap().put("actionHelp", actHelp);

        ActionPrint actPrint=new ActionPrint();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "actionPrint");
        getActionMap().put("actionPrint", actPrint);

        ActionChange actChange=new ActionChange();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "actionChange");
        getActionMap().put("actionChange", actChange);

        ActionAdd actAdd=new ActionAdd();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "actionAdd");
        getActionMap().put("actionAdd", actAdd);

        ActionDelete actDel=new ActionDelete();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "actionDelete");
        getActionMap().put("actionDelete", actDel);

        ActionInsRow actInsRow=new ActionInsRow();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "actionInsRow");
        getActionMap().put("actionInsRow", actInsRow);

        ActionDelRow actDelRow=new ActionDelRow();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK), "actionDelRow");
        getActionMap().put("actionDelRow", actDelRow);

        ActionPrev actPrev=new ActionPrev();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "actionPrev");
        getActionMap().put("actionPrev", actPrev);

        ActionNext actNext=new ActionNext();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "actionNext");
        getActionMap().put("actionNext", actNext);

        ActionZoom actZoom=new ActionZoom();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "actionZoom");
        getActionMap().put("actionZoom", actZoom);

        ActionSave actSave=new ActionSave();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "actionSave");
        getActionMap().put("actionSave", actSave);

        ActionSaveRow actSaveRow=new ActionSaveRow();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "actionSaveRow");
        getActionMap().put("actionSaveRow", actSaveRow);

        ActionEscape actEsc=new ActionEscape();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "actionEscape");
        getActionMap().put("actionEscape", actEsc);

        ActionPgUp actPgu=new ActionPgUp();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "actionPgUp");
        getActionMap().put("actionPgUp", actPgu);

        ActionPgDw actPgd=new ActionPgDw();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "actionPgDw");
        getActionMap().put("actionPgDw", actPgd);

        setColumns(10);
        setHorizontalAlignment(JTextField.LEFT);
        setFocusLostBehavior(JFormattedTextField.COMMIT);

        ActionF12 actF12=new ActionF12();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "actionF12");
        getActionMap().put("actionF12", actF12);
    }

    /**
     * Ritorna il container che ha instanziato il componente
     *
     * @return DaoPane Contenitore Dao che ospita l'oggetto DaoEdit
     */
    public DaoPane getDaoContainer() {
        return p_daoContainer;
    }

    /**
     * Set del contenitore principale del componente DaoEdit
     *
     * @param container Object DaoPane (oggetto contenitore)
     */
    public void setDaoContainer(DaoPane container) {
        p_daoContainer=container;
    }

    public JPopupMenu getPopupMenu() {
        return p_popupMenu;
    }

    public void setIdSearch(String idRicerca) {
        p_idSearch=idRicerca;

        if (!DaoString.getNotNullString(p_idSearch).equals("")) {
            final DaoEdit thisComp=this;
            final JPopupMenu popMenu=new JPopupMenu();
            p_popupMenu=popMenu;

            JMenuItem mnuApri=new JMenuItem();
            mnuApri.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Apri")+"...");
            mnuApri.addActionListener(e -> {

                StringBuilder sql=new StringBuilder().
                        append("SELECT gestClass").
                        append(" FROM ").append("SYS_SEARCH").
                        append(" WHERE idRicerca=? AND numricerca=1");
                DaoQuery dq=new DaoQuery(p_connection, sql.toString());
                dq.addParameter(1, p_idSearch);
                Object[] row=dq.getRow();
                if (row!=null) {
                    String classe=DaoString.getNotNullString(row[0]);
                    if (!classe.equals("")) {
                        DaoUtilAnag.openAnag(classe, thisComp);
                    }
                }
                dq.close();
            });
            popMenu.add(mnuApri);

            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    if (evt.isPopupTrigger()) {
                        popMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
                    }
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (evt.isPopupTrigger()) {
                        popMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
                    }
                }
            });
        }
    }

    /**
     * Ritorna l'id di ricerca associato al campo
     *
     * @return Id di ricerca
     */
    public String getIdSearch() {
        return p_idSearch;
    }

    /**
     * Imposta il campo come campo password
     *
     * @param password True o False per Password Field
     */
    public void setPasswordField(boolean password) {
        p_passwordField=password;
        if (password) {
            setTransferHandler(new CustomTransferHandler(this));
        }
    }

    /**
     * Trasferisce data "stringa" con controllo conversione
     */
    class CustomTransferHandler extends TransferHandler {
        private JTextField textField;

        public CustomTransferHandler(JTextField textField) {
            this.textField=textField;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            if (!canImport(support)) {
                return false;
            }

            try {
                String data=(String)support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                data=DaoString.cleanNotPrintable(data);
                textField.replaceSelection(new String(new char[data.length()]).replace('\0', '*'));
                p_password=data;
                return true;
            } catch (UnsupportedFlavorException | IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport support) {
            return support.isDataFlavorSupported(DataFlavor.stringFlavor);
        }
    }

    /**
     * Get del tipo Password sull'oggetto DaoEdit
     *
     * @return flag di PasswordField
     */
    public boolean getPasswordField() {
        return p_passwordField;
    }

    /**
     * Get della password assegnata all'oggetto DaoEdit
     *
     * @return La stringa di password in chiaro
     */
    public String getPassword() {
        return p_password;
    }

    /**
     * Set della password sull'oggetto DaoEdit
     *
     * @param password Stringa Password
     */
    public void setPassword(String password) {
        p_password=password;
    }

    /**
     * Impostazione del tipo di campo che si intende adoperare
     *
     * @param encrypted true o false
     */
    public void setEncryptedField(boolean encrypted) {
        p_encryptedField=encrypted;
    }

    /**
     * Verifica se č stata assegnato p_encriptedField
     *
     * @return True o False
     */
    public boolean getEncryptedField() {
        return p_encryptedField;
    }

    /**
     * Set del tipo di dato del campo
     *
     * @param type Stringa con il tipo di dato
     */
    public void setDataType(String type) {
        p_dataType=type;
    }

    public String getDataType() {
        return p_dataType;
    }

    public boolean getObligatory() {
        return p_obligatory;
    }

    public void setObligatory(boolean obbligatorio) {
        p_obligatory=obbligatorio;
        setupBorder();
    }

    public String getObligatoryMessage() {
        return p_obligatoryMessage;
    }

    public void setObligatoryMessage(String messaggioPerErroreObbligatorio) {
        p_obligatoryMessage=messaggioPerErroreObbligatorio;
    }

    public void setKeyMaskUser(String mask) {
        p_keyMaskUser=mask;
    }

    public String getKeyMaskUser() {
        return p_keyMaskUser;
    }

    public void setKeyMaskType(String masktype) {
        p_keyMaskType=masktype;
    }

    public String getKeyMaskType() {
        return p_keyMaskType;
    }

    public void setMaxLength(int length) {
        p_maxLength=length;
    }

    public int getMaxLength() {
        return p_maxLength;
    }

    public void setLinkComponent(Component[] component) {
        p_linkComponent=component;
    }

    public Component[] getLinkComponent() {
        return p_linkComponent;
    }

    public void setMaxLengthFromDb(boolean lengthdb) {
        p_maxLengthFromDb=lengthdb;
    }

    public boolean getMaxLengthFromDb() {
        return p_maxLengthFromDb;
    }

    public String getLinkQuery() {
        return p_linkQuery;
    }

    public void setLinkQuery(String query) {
        p_linkQuery=query;
    }

    public String getLinkQueryId() {
        return p_linkQueryId;
    }

    public void setLinkQueryId(String queryid) {
        p_linkQueryId=queryid;
    }

    public String getPlaceHolder() {
        return p_placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        p_placeHolder=placeHolder;
    }

    private void setupBorder() {
        if (p_obligatory) {
            setBorder(new LineBorder(new Color(200, 0, 0)));
        } else {
            setBorder(new LineBorder(new Color(160, 160, 160)));
        }
    }

    private void showAlertBallon(String stringa) {
        BalloonTipStyle minimalStyle2=new MinimalBalloonStyle(new Color(255, 255, 153), 8);
        minimalStyle2.setVerticalOffset(20);
        BalloonTip balloonTip2=new BalloonTip(this,
                new JLabel(stringa),
                minimalStyle2,
                BalloonTip.Orientation.LEFT_ABOVE,
                BalloonTip.AttachLocation.EAST,
                15, 10, false);

        TimingUtils.showTimedBalloon(balloonTip2, 2000);
        FadingUtils.fadeInBalloon(balloonTip2, null, 300, 24);
    }

    public BigDecimal getMinValue() {
        return p_minValue;
    }

    public void setMinValue(BigDecimal minValue) {
        p_minValue=minValue;
    }

    public String getMinValueAlertMessage() {
        return p_minValueAlertMsg;
    }

    public void setMinValueAlertMessage(String msg) {
        p_minValueAlertMsg=msg;
    }

    public BigDecimal getMaxValue() {
        return p_maxValue;
    }

    public void setMaxValue(BigDecimal maxValue) {
        p_maxValue=maxValue;
    }

    public String getMaxValueAlertMessage() {
        return p_maxValueAlertMsg;
    }

    public void setMaxValueAlertMessage(String msg) {
        p_maxValueAlertMsg=msg;
    }

    public boolean isExecuteLinkOnChildGridSetup() {
        return p_executeLinkOnChildGridSetup;
    }

    public void setExecuteLinkOnChildGridSetup(boolean executeLinkOnChildGridSetup) {
        p_executeLinkOnChildGridSetup=executeLinkOnChildGridSetup;
    }

    private class NumberDigitProvider {
        private int pp_integer=0;
        private int pp_decimal=0;
        private boolean pp_showSeparator=true;

        public NumberDigitProvider(String dataType) {
            if (p_setupProvider!=null) {
                if (dataType.equals("AMOUNT")) {
                    pp_integer=p_setupProvider.getNumIntegerAmount();
                    pp_decimal=p_setupProvider.getNumDecimalAmount();
                }
                if (dataType.equals("PRICE")) {
                    pp_integer=p_setupProvider.getNumIntegerPrice();
                    pp_decimal=p_setupProvider.getNumDecimalPrice();
                }
                if (dataType.equals("QTA")) {
                    pp_integer=p_setupProvider.getNumIntegerQta();
                    pp_decimal=p_setupProvider.getNumDecimalQta();
                }
                if (dataType.equals("PERCENT")) {
                    pp_integer=p_setupProvider.getNumIntegerPercent();
                    pp_decimal=p_setupProvider.getNumDecimalPercent();
                }
                if (dataType.equals("NUMERIC")||
                        (p_dataType.equals("NUMERIC_INTEGER"))||(p_dataType.equals("NUMERIC_LONG"))
                        ||(p_dataType.equals("NUMERIC_DECIMAL"))||(p_dataType.equals("NUMERIC_DOUBLE"))) {
                    pp_integer=15;
                    pp_decimal=p_numDecimal;
                    pp_showSeparator=(p_numDecimal!=0);
                }
            }
        }

        public int getIntegerDigit() {
            return pp_integer;
        }

        public int getDecimalDigit() {
            return pp_decimal;
        }

        public boolean getShowSeparator() {
            return pp_showSeparator;
        }
    }

    /**
     * Setup dei formati dei componenti Edit
     */
    public void formatSetup() {
        if (p_connection!=null&&!p_dataType.equals(DaoEdit.KEYMASK_FREE)&&!p_dataType.equals("TEXT")) {
            if (p_dataType.equals(DaoEdit.KEYMASK_DATE)) {
                DaoDateFormatter ddf=new DaoDateFormatter(p_setupProvider.getDispDataFormat());
                ddf.formatJfield(this);
            } else if (p_dataType.equals("TIME")) {
                DaoDateFormatter ddf=new DaoDateFormatter(p_setupProvider.getDispTimeFormat());
                ddf.formatJfield(this);
            } else if (p_dataType.equals("DATE_TIME")) {
                DaoDateFormatter ddf=new DaoDateFormatter(p_setupProvider.getDispDataFormat()+" "+p_setupProvider.getDispTimeFormat());
                ddf.formatJfield(this);
            } else {
                NumberDigitProvider ndp=new NumberDigitProvider(p_dataType);
                DaoNumberFormatter dnf=new DaoNumberFormatter(ndp.getDecimalDigit(),
                        ndp.getIntegerDigit(),
                        ndp.getShowSeparator()
                );

                dnf.formatJfield(this);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setBackground(p_enabledBackColor);
        } else {
            setBackground(p_disabledBackColor);
        }

        if (p_contextMenuButton!=null) {
            p_contextMenuButton.setEnabled(enabled);
        }
    }

    @Override
    public void commitEdit() throws ParseException {

        try {

            if (DaoString.getNotNullString(getText()).length()>0) {
                if (p_dataType.equals("AMOUNT")||
                        p_dataType.equals("PERCENT")||
                        p_dataType.equals("PRICE")||
                        p_dataType.equals("QTA")||
                        (p_dataType.equals("NUMERIC_DOUBLE"))||
                        (p_dataType.equals("NUMERIC_INTEGER"))||
                        (p_dataType.equals("NUMERIC_LONG"))||
                        (p_dataType.equals("NUMERIC_DECIMAL"))) {

                    String tmpValue=DaoString.getNotNullString(getText());
                    if (DaoString.containsChars(tmpValue, "+-*/")) {// contiene simboli di operazioni: valuto l'espressione
                        Expression e=new Expression(tmpValue.replace(".", "").replace(",", "."));
                        try {
                            BigDecimal calc=e.eval();
                            if (calc!=null) {
                                DecimalFormatSymbols df=new DecimalFormatSymbols(getDefaultLocale());
                                String value=(""+calc.doubleValue()).replace('.', df.getDecimalSeparator());
                                setText(value);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (p_dataType.equals(DaoEdit.KEYMASK_FREE)||p_dataType.equals("TEXT")) {
                    setText(getText().replaceAll("\\s+$", ""));
                }
            }

            if (p_minValue!=null&&DaoString.getNotNullString(getText()).trim().length()>0) {
                String tmpValue=DaoString.getNotNullString(getText());
                Expression e=new Expression(tmpValue.replace(".", "").replace(",", "."));
                BigDecimal calc=e.eval();
                if (calc.compareTo(p_minValue)==-1) {
                    if (p_minValueAlertMsg==null) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Valore minimo consentito: "+p_minValue.toString(), JOptionPane.INFORMATION_MESSAGE,
                                false, true);
                    } else {
                        if (!p_minValueAlertMsg.trim().equals("")) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage(p_minValueAlertMsg, JOptionPane.INFORMATION_MESSAGE, false, true);
                        }
                    }
                    return;
                }
            }

            if (p_maxValue!=null&&DaoString.getNotNullString(getText()).trim().length()>0) {
                String tmpValue=DaoString.getNotNullString(getText());
                Expression e=new Expression(tmpValue.replace(".", "").replace(",", "."));
                BigDecimal calc=e.eval();
                if (calc.compareTo(p_maxValue)==1) {
                    if (p_maxValueAlertMsg==null) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Valore massimo consentito: "+p_maxValue.toString(), JOptionPane.INFORMATION_MESSAGE,
                                false, true);
                    } else if (!p_maxValueAlertMsg.trim().equals("")) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(p_maxValueAlertMsg, JOptionPane.INFORMATION_MESSAGE, false, true);
                    }
                    return;
                }
            }

            super.commitEdit();

        } catch (ParseException pe) {
            if (p_dbFieldType==Types.DATE) {
                DaoDateTimeParser dp=new DaoDateTimeParser(getText(), Locale.getDefault());

                Date dt=dp.parseDate();

                if (dt!=null) {
                    setValue(dt);
                    p_valueChanged=true;
                    executeLink();
                } else {
                    setValue(null);
                    p_valueChanged=true;

                    if (p_obligatory) {
                        boolean show_err=true;
                        if (p_daoContainer instanceof DaoAnagrafica) {
                            DaoAnagrafica da=(DaoAnagrafica)p_daoContainer;
                            if ((da.getModo()==1)||(da.getModo()==0)) {
                                show_err=false;
                            }
                        }

                        if (show_err) {
                            showAlertBallon(DaoSingletonObjectProvider.getLangUtil().getRes("Data non valida")+"!");
                        }
                    }
                }
            } else {
                if (p_dbFieldType==Types.TIME) {
                    DaoDateTimeParser dp=new DaoDateTimeParser(getText(), Locale.getDefault());

                    Date dt=dp.parseTime();

                    if (dt!=null) {
                        setValue(dt);
                        p_valueChanged=true;
                        executeLink();
                    } else {
                        setValue(null);
                        p_valueChanged=true;

                        if (p_obligatory) {
                            boolean show_err=true;
                            if (p_daoContainer instanceof DaoAnagrafica) {
                                DaoAnagrafica da=(DaoAnagrafica)p_daoContainer;
                                if ((da.getModo()==1)||(da.getModo()==0)) {
                                    show_err=false;
                                }
                            }

                            if (show_err) {
                                showAlertBallon(DaoSingletonObjectProvider.getLangUtil().getRes("Data non valida")+"!");
                            }
                        }
                    }
                } else {
                    switch (p_dbFieldType) {
                        case Types.BIGINT:
                            setValue(new Long(0));
                            p_valueChanged=true;
                            break;
                        case Types.DECIMAL:
                        case Types.NUMERIC:
                            setValue(new BigDecimal("0"));
                            p_valueChanged=true;
                            break;
                        case Types.FLOAT:
                            setValue(new Float(0));
                            p_valueChanged=true;
                            break;
                        case Types.INTEGER:
                            setValue(new Integer(0));
                            p_valueChanged=true;
                            break;
                        case Types.DOUBLE:
                            setValue(new Double(0));
                            p_valueChanged=true;
                            break;
                        default:
                            break;
                    }
                    throw pe;
                }
            }
        }

        Object curval=getValue();

        if (!DaoCompare.equal(curval, p_oldValue)) {
            p_valueChanged=true;
        }

    }

    public boolean executeLink() {
        return doLink(false);
    }

    public boolean executeLink(boolean updateEditableField) {
        return doLink(updateEditableField);
    }

    private boolean doLink(boolean updateEditableField) {
        String eventClass="";

        if (p_connection==null) {
            return false;
        }

        boolean emptyValue=
                ((getDbFieldType()==Types.VARCHAR)&&(DaoString.getNotNullString(getValue()).trim().length()==0))||
                ((getDbFieldType()==Types.INTEGER)&&(DaoNumeric.toInteger(getValue()).intValue()==0));

        String query="";
        if (DaoString.getNotNullString(p_linkQuery).length()>0) {
            query=p_linkQuery;
        }

        if ((query.length()==0)&&(DaoString.getNotNullString(p_linkQueryId).length()>0)) {
            // Recupero la query passata con idEnc
            DaoSearchProvider srcProvider=new DaoSearchProvider(p_connection, "SYS_SEARCH", p_linkQueryId);
            Vector vt=srcProvider.getDataVectorHash();
            if (vt.size()>0) {
                Hashtable ht=(Hashtable)vt.get(0);
                query=(String)ht.get("sql");
                eventClass=DaoString.getNotNullString(ht.get("event_class"));
            }
        }

        ResultSet rs=null;
        DaoQuery dq=null;
        if (!emptyValue) {
            if (query.length()==0) {
                // Se la query č nulla.. ritorno false SENZA CHIUDERE
                p_linkOk=true;
                return false;
            }

            dq=new DaoQuery(p_connection, query);

            String[] elenco_par=dq.getParameterArray();

            if (p_setupProvider.getCacheQuery().startsWith("L,")) {
                dq.setUseCache(true);
            }

            if (elenco_par!=null) {
                for (int z=0; z<elenco_par.length; z++) {
                    String par_name=elenco_par[z];
                    if (par_name.equalsIgnoreCase("SYS_SELF")) {
                        dq.addParameter(z+1, getValue(), getDbFieldType());
                    } else {
                        DaoFilterParam fp=p_daoContainer.getSearchFilter(par_name);
                        if (fp!=null) {
                            dq.addParameter(z+1, fp.getParamValue(), fp.getParamType());
                        }
                    }
                }
            }

            fireEventBeforeExecuteLink(dq);

            // Cache locale dei risultati: "L,<ttl in ms>"
            boolean useCache=false;
            StringBuilder sbKey=null;
            if (p_setupProvider.getCacheQuery().startsWith("L,")) {
                sbKey=new StringBuilder();
                sbKey.append(query).append("||");
                sbKey.append(dq.getCacheParams());

                HashMap<String, Object> cache=DaoSingletonObjectProvider.getQueryCache(sbKey.toString());
                if (cache!=null) {
                    if (DaoNumeric.toLong(cache.get("TTL"))>new Date().getTime()) {
                        rs=(CachedRowSet)cache.get("DATA");
                        try {
                            ((CachedRowSet)rs).beforeFirst();
                            useCache=true;
                        } catch (SQLException ex) {
                            useCache=false;
                        }
                    } else {
                        DaoSingletonObjectProvider.removeQueryCache(sbKey.toString());
                    }
                }
            }

            if (!useCache) {
                rs=dq.executeQuery();

                if (rs!=null) {
                    if (p_setupProvider.getCacheQuery().startsWith("L,")) {
                        try {
                            HashMap<String, Object> saveCache=new HashMap<>();
                            saveCache.put("TTL", new Date().getTime()+
                                    Long.valueOf(p_setupProvider.getCacheQuery().substring(2)));

                            RowSetFactory factory=RowSetProvider.newFactory();
                            CachedRowSet rowset=factory.createCachedRowSet();
                            rowset.populate(rs);
                            rs.beforeFirst();
                            saveCache.put("DATA", rowset);
                            DaoSingletonObjectProvider.setQueryCache(sbKey.toString(), saveCache);
                        } catch (Exception ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),
                                    JOptionPane.WARNING_MESSAGE, false, true);
                        }
                    }
                }
            }
        }
        if (rs!=null)
            try {
                if (rs.next()) {
                    p_linkOk=true;
                    if (p_linkComponent!=null) {
                        Object rowValues[]=new Object[p_linkComponent.length];

                        for (int z=0; z<p_linkComponent.length; z++) {
                            try {
                                rowValues[z]=rs.getObject(z+1);
                            } catch (SQLException sqle) {
                                new DaoLogger().getLogger(DaoEdit.class).error(sqle.getMessage(), sqle);

                                JOptionPane.showMessageDialog(
                                        null,
                                        sqle.getMessage(),
                                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        if (p_callBackClass!=null) {
                            HashMap<String, Object> map=new HashMap<>();
                            map.put("component", this);
                            map.put("values", rowValues);
                            map.put("updateEditableField", updateEditableField);

                            p_callBackClass.callBack(map, "executeLink");
                            rowValues=(Object[])map.get("values");
                        }

                        for (int z=0; z<p_linkComponent.length; z++) {
                            Object curValue=rowValues[z];

                            if (p_linkComponent[z] instanceof DaoLabel) {
                                DaoLabel dl=(DaoLabel)p_linkComponent[z];
                                dl.setText(DaoString.getNotNullString(curValue));
                            }

                            if (updateEditableField) {
                                if (p_linkComponent[z] instanceof DaoEdit) {
                                    DaoEdit de=(DaoEdit)p_linkComponent[z];
                                    if ((de.getDbFieldType()==Types.DATE)||
                                            (de.getDataType().equals(DaoEdit.KEYMASK_DATE))||
                                            (de.getDbFieldType()==Types.TIME)||
                                            (de.getDataType().equals("TIME"))) {
                                        de.setValue(curValue);
                                    } else {
                                        de.setValue(DaoString.getNotNullString(curValue));
                                    }

                                    de.executeLink();
                                }
                                if (p_linkComponent[z] instanceof DaoCombobox) {
                                    DaoCombobox dc=(DaoCombobox)p_linkComponent[z];
                                    dc.setValue(curValue);
                                }
                                if (p_linkComponent[z] instanceof DaoJList) {
                                    DaoJList dc=(DaoJList)p_linkComponent[z];
                                    dc.setValue(curValue);
                                }
                                if (p_linkComponent[z] instanceof DaoCheckbox) {
                                    DaoCheckbox db=(DaoCheckbox)p_linkComponent[z];
                                    db.setValue(curValue);
                                }
                                if (p_linkComponent[z] instanceof DaoEditArea) {
                                    DaoEditArea dea=(DaoEditArea)p_linkComponent[z];
                                    DaoClassInfo.setDbFieldValue(dea, curValue);
                                }
                                if (p_linkComponent[z] instanceof DaoEditHtml2) {
                                    DaoEditHtml2 dea=(DaoEditHtml2)p_linkComponent[z];
                                    DaoClassInfo.setDbFieldValue(dea, curValue);
                                }
                            }

                        }

                    }
                    processEventClass(eventClass);
                    fireEventAfterExecuteLink();
                } else {
                    p_linkOk=false;

                    // Nessun record trovato: eventuale ricerca automatica sul valore digitato
                    if (p_enableSearchForLostFocus&&
                            !p_searchAlreadyExecute&&
                            ( (getDbFieldType()==Types.CHAR)||(getDbFieldType()==Types.VARCHAR)||
                            (getDbFieldType()==Types.LONGVARCHAR)||(getDbFieldType()==Types.CLOB))) {
                        if (p_zeroFill) {
                            setValue(p_notFilledValue);
                        }

                        if (DaoString.getNotNullString(getValue()).trim().length()>0) {
                            if (p_daoContainer instanceof DaoChild) {
                                DaoChild dc=(DaoChild)p_daoContainer;
                                if (dc.getDaoContainer() instanceof DaoAnagrafica) {
                                    DaoAnagrafica da=(DaoAnagrafica)dc.getDaoContainer();
                                    da.azione_cerca(this, true);
                                }
                                if (dc.getDaoContainer() instanceof DaoMask) {
                                    DaoMask dm=(DaoMask)dc.getDaoContainer();
                                    dm.azione_cerca(this, true);
                                }
                            }
                            if (p_daoContainer instanceof DaoAnagrafica) {
                                DaoAnagrafica da=(DaoAnagrafica)p_daoContainer;
                                da.azione_cerca(this, true);
                            }
                            if (p_daoContainer instanceof DaoMask) {
                                DaoMask da=(DaoMask)p_daoContainer;
                                da.azione_cerca(this, true);
                            }

                        }
                    }

                    if (p_linkOk) {
                        p_forceValueChanged=false;
                    } else {
                        clearLinkedLabel();
                    }

                    fireEventAfterExecuteLink();
                }

            } catch (SQLException sqle) {
                DaoErrorInfo err=new DaoErrorInfo(sqle.getMessage(), sqle.getStackTrace());
                err.showErrorDialog();
            }
        else {
            p_linkOk=false;
            clearLinkedLabel();

            fireEventAfterExecuteLink();
        }

        if (dq!=null)
            dq.close();

        return (p_linkOk);
    }

    private void processEventClass(String param) {
        if (param.length()>0&&p_valueChanged&&p_daoContainer!=null) {
            try {
                String[] data=param.split("[|]");
                Class dynamicClass=Class.forName(DaoString.getNotNullString(data[0]).trim());
                Object obj=dynamicClass.newInstance();
                if (obj instanceof DaoEventClassInterface) {
                    DaoEventClassInterface evtObj=(DaoEventClassInterface)obj;
                    evtObj.build(p_connection, p_daoContainer.getSetupFilter());
                    evtObj.setParams(data);
                    evtObj.execute(getValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void clearLinkedLabel() {
        if (p_linkComponent!=null) {
            Stream<Object> s=Arrays.stream(p_linkComponent);
            s.filter(o -> (o instanceof DaoLabel)).
                    forEach(o -> ((DaoLabel)o).setText(""));
        }
    }

    /**
     * Richiesta della stringa di testo al componente DaoEdit
     *
     * @return Stringa If null empty
     */
    public String getString() {
        return DaoString.getNotNullString(getValue());
    }

    /**
     * Richiesta del numero Integer
     *
     * @return Numero intero (se valore nullo Ritorna zero)
     */
    public Integer getInteger() {
        return DaoNumeric.toInteger(getValue());
    }

    /**
     * Richiesta del numero Long
     *
     * @return Numero Long (se stringa nulla numero zero)
     */
    public Long getLong() {
        return DaoNumeric.toLong(getValue());
    }

    /**
     * Richiesta di numero Atomico Double
     *
     * @return Numero Atomico Double
     */
    public Double getDouble() {
        return DaoNumeric.toDouble(getValue());
    }

    /**
     * Richiesta di BigDecimal
     *
     * @return BigDecimal rappresentato contenuto campo
     */
    public BigDecimal getDecimal() {
        return DaoNumeric.toDecimal(getValue());
    }

    /**
     * Recupero la data contenuta nel campo DaoEdit
     *
     * @return Data contenuta nel campo, null se il valore non č una data
     */
    public Date getDate() {
        if (getValue()!=null) {
            if (getValue() instanceof Date) {
                Date dt=(Date)getValue();
                return dt;
            } else if (getValue() instanceof java.sql.Date) {
                java.sql.Date dt=(java.sql.Date)getValue();
                Date dtout=new Date(dt.getTime());
                return dtout;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public Object getValue() {
        Object retValue;

        if (p_dataType.equals(DaoEdit.KEYMASK_FREE)||p_dataType.equals("TEXT")) {
            retValue=super.getText();
        } else {
            retValue=super.getValue();
            if (retValue!=null) {
                if (p_dataType.equals("AMOUNT")||
                        (p_dataType.equals("PERCENT"))||
                        (p_dataType.equals("PRICE"))||
                        (p_dataType.equals("QTA"))||
                        (p_dataType.equals("NUMERIC_DOUBLE"))) {
                    NumberDigitProvider ndp=new NumberDigitProvider(p_dataType);
                    Double tmpVal=new Double(super.getValue().toString());
                    retValue=DaoMath.round(tmpVal, ndp.getDecimalDigit());
                } else if (p_dataType.equals("NUMERIC_INTEGER")) {
                    retValue=new Integer(super.getValue().toString());
                } else if (p_dataType.equals("NUMERIC_LONG")) {
                    retValue=new Long(super.getValue().toString());
                } else if (p_dataType.equals("NUMERIC_DECIMAL")) {
                    BigDecimal val=new BigDecimal(super.getValue().toString());
                    NumberDigitProvider ndp=new NumberDigitProvider(p_dataType);
                    val=val.setScale(ndp.getDecimalDigit(), BigDecimal.ROUND_HALF_UP);
                    retValue=val;
                } else if (p_dbFieldType!=-99) {
                    switch (p_dbFieldType) {
                        case Types.BIGINT:
                            retValue=new Long(super.getValue().toString());
                            break;
                        case Types.DECIMAL:
                        case Types.NUMERIC:
                            retValue=new BigDecimal(super.getValue().toString());
                            break;
                        case Types.INTEGER:
                            retValue=new Integer(super.getValue().toString());
                            break;
                        case Types.DOUBLE:
                            retValue=new Double(super.getValue().toString());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return retValue;
    }

    public void setValue(Object value, boolean setchanged) {
        setValue(value);
        p_forceValueChanged=setchanged;
    }

    /**
     * Valore del campo prima dell'applicazione dello zeroFill
     *
     * @return Object NotFilledValue
     */
    public Object getNotFilledValue() {
        return p_notFilledValue;
    }

    @Override
    public void setValue(Object value) {
        if (p_dataType.equals(DaoEdit.KEYMASK_FREE)||getDataType().equals("TEXT"))
            super.setText(DaoString.getNotNullString(value));
        else
            super.setValue(value);

        if (p_tooltipAsText&&value!=null) {
            setToolTipText(DaoString.getNotNullString(value.toString()));
        }
    }

    @Override
    public DaoEdit clone() throws CloneNotSupportedException {
        DaoEdit retValue=new DaoEdit();

        retValue.setAllCaps(p_allCaps);
        retValue.setAutoSelect(p_autoSelect);
        retValue.setConnection(p_connection);
        retValue.setDataType(p_dataType);
        retValue.setDbFieldName(p_dbFieldName);
        retValue.setDbFieldType(p_dbFieldType);
        retValue.setDisableLinkCheck(p_disableLinkCheck);
        retValue.setDisabledBackColor(p_disabledBackColor);
        retValue.setEnabledBackColor(p_enabledBackColor);
        retValue.setEncryptedField(p_encryptedField);
        retValue.setFocusBackColor(p_focusBackColor);
        retValue.setIdSearch(p_idSearch);
        retValue.setKeyMaskType(p_keyMaskType);
        retValue.setKeyMaskUser(p_keyMaskUser);
        retValue.setLinkComponent(p_linkComponent);
        retValue.setLinkQuery(p_linkQuery);
        retValue.setLinkQueryId(p_linkQueryId);
        retValue.setLocked(p_locked);
        retValue.setMaxLength(p_maxLength);
        retValue.setMaxLengthFromDb(p_maxLengthFromDb);
        retValue.setMultiLevelField(p_multiLevelField);
        retValue.setSysSetupProvider(p_setupProvider);
        retValue.setNumDecimal(p_numDecimal);
        retValue.setObligatory(p_obligatory);
        retValue.setObligatoryMessage(p_obligatoryMessage);
        retValue.setPassword(p_password);
        retValue.setPasswordField(p_passwordField);
        retValue.setSysSetupProvider(p_setupProvider);
        retValue.setValue(getValue());
        retValue.setZeroFill(p_zeroFill);

        return retValue;
    }

    // Aggiungo listener per dao events..
    public void addDaoEditEventListener(DaoEditEventListener listener) {
        addDaoListener(listener);
    }

    public void removeDaoEditEventListener(DaoEditEventListener listener) {
        removeDaoListener(listener);
    }

    public void addDaoListener(DaoEditEventListener listener) {
        p_listenerList.add(DaoEditEventListener.class, listener);
    }

    public void removeDaoListener(DaoEditEventListener listener) {
        p_listenerList.remove(DaoEditEventListener.class, listener);
    }

    /**
     * Check del dato se č obbligatorio dal punto di vista
     *
     * @return TRUE (OBBLIGATORIO OK) - FALSE (Saltata l'obbligatorietā ERR)
     */
    public boolean okObligatory() {
        boolean result=true;
        Object value;

        value=getValue();
        if (value!=null) {
            if (((p_dbFieldType==Types.CHAR)||(p_dbFieldType==Types.LONGVARCHAR)||(p_dbFieldType==Types.VARCHAR)||(p_dbFieldType==Types.CLOB))&&
                    (value.equals(""))) {
                result=false;
            }
            if (p_dbFieldType==Types.DOUBLE) {
                Double tmp=new Double(value.toString());
                if (tmp.doubleValue()==0) {
                    result=false;
                }
            }
            if ((p_dbFieldType==Types.DECIMAL)||(p_dbFieldType==Types.NUMERIC)) {
                BigDecimal tmp=new BigDecimal(value.toString());
                if (tmp.equals(new BigDecimal("0"))) {
                    result=false;
                }
            }
            if (p_dbFieldType==Types.INTEGER) {
                Integer tmp=new Integer(value.toString());
                if (tmp.intValue()==0) {
                    result=false;
                }
            }
            if (p_dbFieldType==Types.BIGINT) {
                Long tmp=new Long(value.toString());
                if (tmp.longValue()==0) {
                    result=false;
                }
            }
            if ((p_dbFieldType==Types.DATE)&&
                    ((value.equals(new java.sql.Date(0)))||(value==null))) {
                result=false;
            }
            if (((p_dbFieldType==Types.TIME)||((value==null)))&&(value.equals(new Time(0)))) {
                result=false;
            }
        } else {
            // Se č nullo restituisco false SEMPRE
            result=false;
        }

        return result;
    }

    // Fire event.. //
    public void fireEventBeforeExecuteLink(DaoQuery dq) {
        // Guaranteed to return a non-null array
        Object[] listeners=p_listenerList.getListenerList();
        for (int i=0; i<listeners.length; i+=2) {
            ((DaoEditEventListener)listeners[i+1]).daoEventBeforeExecutelink(
                    new DaoEditEventBeforeExecutelink(this, dq)
            );
        }
    }

    public void fireEventAfterExecuteLink() {
        // Guaranteed to return a non-null array
        Object[] listeners=p_listenerList.getListenerList();
        for (int i=0; i<listeners.length; i+=2) {
            ((DaoEditEventListener)listeners[i+1]).daoEventAfterExecutelink(
                    new DaoEditEventAfterExecutelink(this)
            );
        }
    }

    @Override
    public String toString() {
        String retValue="";
        retValue="fieldName="+p_dbFieldName
                +"; value="+getValue()
                +"; oldValue="+getOldValue();
        return (retValue);
    }

    private void showInfoField(MouseEvent evt) {
        String tabella="";

        DaoPane dp=getDaoContainer();
        if (dp!=null) {
            if (dp instanceof DaoAnagrafica) {
                DaoAnagrafica da=(DaoAnagrafica)dp;
                tabella=da.getDaoData().getTable();
            }

            if (dp instanceof DaoChild) {
                DaoChild dc=(DaoChild)dp;
                tabella=dc.getDataChild().getTable();
            }

            if (dp instanceof DaoLinkPCEmb) {
                DaoLinkPCEmb dle=(DaoLinkPCEmb)dp;
                tabella=dle.getDataLinkPCEmb().getTable();
            }
        }

        String data="";
        data+="CAMPO: "+p_dbFieldName+"\n";
        data+="TABELLA: "+tabella+"\n";
        data+="LUNGHEZZA: "+p_maxLength+"\n";
        data+="ID RICERCA: "+p_idSearch+"\n";
        data+="ID DECODIFICA: "+p_linkQueryId+"\n";
        data+="NOME: "+getName()+"\n";

        JOptionPane.showMessageDialog(null, data);
    }
}
