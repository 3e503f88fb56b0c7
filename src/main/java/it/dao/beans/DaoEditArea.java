/*
 * A wrapping, multi-line text field for data-entry forms that ties itself to the nearest DaoPane
 * or DaoPaneChild ancestor. When the component joins a hierarchy, it finds that ancestor and
 * registers with it. On focus gain it records the current text and tells the outer pane it holds
 * focus; on focus loss it compares the text again to set the changed flag. Key handling
 * upper-cases typed characters, marks DaoAnagrafica forms as needing a save, and binds function
 * keys to shared actions. Painting adds a placeholder and a tooltip marker, and Ctrl with the
 * popup mouse trigger shows the field's details.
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
import it.dao.beans.action.ActionShiftTab;
import it.dao.beans.action.ActionTab;
import it.dao.beans.action.ActionZoom;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DaoEditArea extends JTextArea
{
	public static final long serialVersionUID = 1L;
    /**
     * The three colours are used as the background when disabled, when enabled without focus, and
     * while focused. They are applied on focus changes and in setEnabled.
     */
    private Color p_disabledBackColor = DaoCostantContainer.DAOEDIT_DISABLEDBACKCOLOR;
    private Color p_enabledBackColor = DaoCostantContainer.DAOEDIT_ENABLEDBACKCOLOR;
    private Color p_focusBackColor = DaoCostantContainer.DAOEDIT_FOCUSBACKCOLOR;
    /**
     * This value is only stored and returned here, and -99 is the default until a caller sets it.
     */
    private int p_dbFieldType = -99;  /*All'interno container questo campo viene identificato con la colonna di tipo primario per il database*/
    private boolean p_autoSelect = false;
    private String p_dbFieldName = "";
    private boolean p_allCaps = true;
    /**
     * Holds the text captured at focus gain, for comparison at focus loss. It is null after
     * setChanged(true) or a forced focus gain, which makes the next comparison always report a
     * change.
     */
    private String p_oldValue = null;
    private boolean p_valueChanged = false;
    private DaoPane p_daoContainer;
    /**
     * One-shot request, consumed and reset by the next focus gain.
     */
    private boolean p_forceValueChanged = false;
    private String p_dataType = "FREE";
    private String p_placeHolder = "";

	/**
	 * initComponents attaches the listeners first, then daoInit installs the key bindings.
	 */
	public DaoEditArea()
	{
    	super();
        initComponents();
        daoInit();
	}
	/**
	 * Override getText in modo da restituire stringa vuota piuttosto di null in qualsiasi situazione
	 */
	@Override
	public String getText() 
	{
    	// Because this never returns null, formFocusLost can call equals on the text even when
    	// p_oldValue is null.
    	return DaoString.getNotNullString(super.getText());
	}
	
    @Override
    public void paste()
    {
    	super.paste();
    	
    	setChanged( true ); // Perché dopo un paste cliccando fuori dal controllo scatta il formFocusLost che vede se il valore è cambiato o no (era ancora vuoto e il paste l'ha cambiato, bisogna quindi dichiararlo esplicitamente) 
    }
    
    private void initComponents() {
        
    	// Long lines wrap at the component edge instead of needing horizontal scrolling.
    	setLineWrap( true );
    	
        // Both press and release are forwarded because Swing's isPopupTrigger is true on press on
        // some platforms and on release on others.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
            	formMousePressed(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
           	 	formMouseReleased(evt);
	        }
            
        });
        
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
            	formFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
            	formFocusLost(evt);
            }
        });
        
        // Hierarchy events fire when the area is added to a parent chain, which is the point where
        // its DAO container can be found.
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                formKeyTyped(evt);
            }
        });
    }
    
    private void formMouseReleased(MouseEvent evt)
   {
	   showInfoField( evt );
   }

   private void formMousePressed(MouseEvent evt)
   {
	   showInfoField( evt );
   }

    private void formFocusLost(FocusEvent evt)
    {
    	// A non-editable area keeps its previous changed flag and background.
    	if( ! isEditable() )
    		return;
    	
    	// vedo se è cambiato qualche valore
    	if( getText().equals(p_oldValue) )
    	{
    		p_valueChanged = false;
    	}
    	else
    	{
    		p_valueChanged = true;
    	}
    	
    	// riassegno i colori
    	if( isEnabled() )
    		setBackground(p_enabledBackColor);
    	else
    		setBackground(p_disabledBackColor);
    }
    
    private void formFocusGained(FocusEvent evt)
    {
    	if( ! isEditable() )
    		return;

    	// Control continues after the focus transfer, so the colour and old-value steps below
    	// still run for a disabled area.
    	if( ! isEnabled() ) // se disabilitato passa il focus al componente successivo
    		transferFocus();
    	
    	
    	// riassegna il colore di focus
    	setBackground(p_focusBackColor);
    	
    	// guarda se valore è cambiato o no
    	if( !p_forceValueChanged )
    	{
	    	p_oldValue = getText();
	    	p_valueChanged = false;
    	}
    	else
    	{
    		p_oldValue = null;
    		p_valueChanged = true;
    		p_forceValueChanged = false;
    	}
    	
    	// memorizza il componente con focus all'interno del genitore
    	if( p_daoContainer instanceof DaoPaneChild )
    	{
    		DaoPaneChild childcontainer = (DaoPaneChild)p_daoContainer;
    		DaoPane daopane = (DaoPane)childcontainer.getDaoContainer();
    		daopane.setCurrentFocusComponent(this);
    	}
    	else if( p_daoContainer instanceof DaoPane )
    	{
    		DaoPane curcontainer = (DaoPane)p_daoContainer;
    		curcontainer.setCurrentFocusComponent(this);
    	}
	    
    	if( p_autoSelect )
	        selectAll();
    }
    
    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) 
    {
        // Lookup runs only while no container is known, so once a container is found, later
        // hierarchy changes keep the first one.
        if( p_daoContainer == null )
        {
        	try
        	{
	        	// identifica il container dal punto di vista DAO
	        	Component tmp = getParent();
	        	// Walks up the parents until it reaches a DaoPane, a DaoPaneChild, or the top of
	        	// the chain; null means no DAO ancestor exists yet.
	        	while( !(tmp instanceof DaoPane) && !(tmp instanceof DaoPaneChild) && tmp != null )
	        	{
	        		tmp = tmp.getParent();
	        	}
	        	
	        	// DaoZoom is tested before the general cases so that a field inside a zoom popup
	        	// is registered with the zoom itself.
	        	if( tmp instanceof DaoZoom )
	        	{
	    			// Questo vuol dire che il componente è dentro ad una popup in stile zoom, quindi non lo aggiungerà al daoContainer ma al daoZoom direttamente
	    			DaoZoom daoz = (DaoZoom)tmp;
	    			p_daoContainer = daoz; // Così la prima volta che prende il parent (quello buono), con il controllo molto banale qua sopra non andrà più a cambiare il p_daoContainer
	    			daoz.addDaoComponent( this );
	        	}
	        	else
	        	{
		        	if( tmp instanceof DaoPane )
		        	{
		        		DaoPane daopane = (DaoPane)tmp;
		        		p_daoContainer = daopane;
		        		daopane.addDaoComponent( this );
		        	}
		        	
		        	if( tmp instanceof DaoPaneChild )
		        	{
		        		DaoPaneChild daopanecld = (DaoPaneChild)tmp;
		        		p_daoContainer = daopanecld;
		        		daopanecld.addDaoComponent( this );
		        	}
	        	}
        	}
        	catch(NullPointerException | ClassCastException ex){}
        }
	}
    
    /**
     * Key listeners run before the text area inserts the typed character, so changing the event's
     * character here changes what is inserted; for example, typing 'a' stores 'A'.
     */
    private void formKeyTyped(KeyEvent evt) 
    {        
    	String cara = ""+evt.getKeyChar();
		// il carattere a video diventa automaticamente tutto maiuscolo
    	if( p_allCaps ) 
    	{
    		cara = cara.toUpperCase();
    		evt.setKeyChar( cara.charAt(0) );
    	}
    	
    	// Any typed character in a DaoAnagrafica container marks that container as having data to
    	// save.
    	if( p_daoContainer instanceof DaoAnagrafica )
        {
    		DaoAnagrafica container = (DaoAnagrafica)p_daoContainer;
    		container.setSalvareDati(true);
        }
    }
    
    private void formKeyPressed(java.awt.event.KeyEvent evt) 
    {
    	// Enter triggers a record load only when the container's mode is 1. On success the key
    	// component is locked; otherwise a localized "record not found" message is shown.
    	if( p_daoContainer instanceof DaoAnagrafica )
        {
    		DaoAnagrafica container = (DaoAnagrafica)p_daoContainer;
        	if( container.getModo() == 1 )
        	{
        		if( evt.getKeyCode() == KeyEvent.VK_ENTER ) 
        		{
        			boolean result = container.recLoad(); // lo tento
        			if( result )
    				{
        				container.lockKeyComponent(1);
    				}
    				else
    				{
    					DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Record non trovato") + "!", 1, false, true);
    				}
        		}
        	}
        }
    }
    
    /**
     * The overlays are drawn after super.paintComponent so they sit on top of the normal text and
     * background.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g); 
    	
		// Scrive p_placeHolder nel caso sia stato valorizzato ed il campo sia vuoto
		if( !p_placeHolder.equals("") && getText().isEmpty() )
		{

			// A copy of the Graphics object is used so the bold font, antialiasing and colour do
			// not carry over to other painting that shares g. The copy is disposed afterwards.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setFont( getFont().deriveFont(Font.BOLD) );
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor( p_disabledBackColor ); // il testo usa il colore di sfondo disabilitato
			// For example, with a top inset of 2 and a max ascent of 12, the baseline falls at
			// y=14, and x is the left inset plus 2.
			g2.drawString(p_placeHolder, getInsets().left + 2, g.getFontMetrics().getMaxAscent() + getInsets().top ); // Mi sposto di 2px rispetto ad dove inizia il testo ( g.getFontMetrics().getMaxAscent() mi riporta all'altezza dove inizia il testo )
			g2.dispose();
		}
        
		// Disegna il pallino se è presente il tooltip
		if( !DaoString.getNotNullString(this.getToolTipText()).equals("") )
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(0,119,255)); // blu
			// The oval starts at x=width-5 and y=-1 with size 6, so part of it is clipped at the
			// top and right edges.
			g2.fillOval(this.getWidth()-5, -1, 6, 6); // nell'angolo in alto a destra, diametro 6
			g2.dispose();
		}    	
    }
    
    /**
     * The colour setters only store the value; the new colour shows at the next focus change or
     * setEnabled call.
     */
    public void setDisabledBackColor( Color color ) {
        p_disabledBackColor = color;
    }
    
    public Color getDisabledBackColor()
    {
    	return p_disabledBackColor;
    }

    public void setEnabledBackColor( Color color ) {
        p_enabledBackColor = color;
    }
    
    public Color getEnabledBackColor()
    {
    	return p_enabledBackColor;
    }

    public void setFocusBackColor( Color color ) {
        p_focusBackColor = color;
    }
    
    public Color getFocusBackColor()
    {
    	return p_focusBackColor;
    }
    
    /**
     * @param dbTipo the dbTipo to set
     */
    public void setDbFieldType(int dbTipo) {
        p_dbFieldType = dbTipo;
    }
    
    public int getDbFieldType()
    {
    	return p_dbFieldType;
    }

    /**
     * @param autoSelect the autoSelect to set
     */
    public void setAutoSelect(boolean autoSelect) {
        p_autoSelect = autoSelect;
    }
    
    public boolean getAutoSelect()
    {
    	return p_autoSelect;
    }

    /**
     * @param fieldName the fieldName to set
     */
    public void setDbFieldName(String fieldName) {
        p_dbFieldName = fieldName;
    }
    
    public String getDbFieldName()
    {
    	return p_dbFieldName;
    }
    
    /**
     * Affects only characters typed afterwards; existing text, text set by code and pasted text
     * keep their case.
     */
    public void setAllCaps( boolean allCaps )
    {
    	p_allCaps = allCaps;
    }
    
    public boolean getAllCaps()
    {
    	return p_allCaps;
    }

	/**
	 * Set at focus loss, cleared at focus gain unless forced, and also writable through
	 * setChanged.
	 */
	public boolean getChanged()
	{
		return p_valueChanged;
	}
	/**
	 * setChanged(false) leaves p_oldValue as it was, so the next focus loss still compares against
	 * the last captured text.
	 */
	public void setChanged(boolean value) 
	{
		p_valueChanged = value;
		
		if( value )
			p_oldValue = null; // Settando il changed true resetto anche il p_oldValue, che ha perso di significato
	}
	
	public Object getOldValue()
	{
		return p_oldValue;
	}
	
	/**
	 * Null until a DAO ancestor is found during a hierarchy change. It can also be a DaoPaneChild
	 * or a DaoZoom.
	 */
	public DaoPane getDaoContainer()
	{
		return p_daoContainer;
	}
	
	/**
	 * Applies the enabled or disabled colour at once, replacing the focus colour even when the
	 * area currently has focus.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		if( enabled )
    		setBackground(p_enabledBackColor);
    	else
    		setBackground(p_disabledBackColor);
			
	}
	
    /**
     * getInputMap() without an argument returns the map used while this area has focus, so these
     * keys act only on the focused field. Each stroke maps to a name, and the action map ties that
     * name to an action instance.
     */
    private void daoInit()
    {
    	//Associo la combinazione di tasti a delle azioni
    	ActionHelp actHelp = new ActionHelp ();
        getInputMap().put(KeyStroke.getKeyStroke("F1"), "actionHelp");
        getActionMap().put("actionHelp", actHelp);
        ActionPrint actPrint = new ActionPrint ();
        getInputMap().put(KeyStroke.getKeyStroke("F2"), "actionPrint");
        getActionMap().put("actionPrint", actPrint);
        ActionChange actChange = new ActionChange ();
        getInputMap().put(KeyStroke.getKeyStroke("F3"), "actionChange");
        getActionMap().put("actionChange", actChange);
        ActionAdd actAdd = new ActionAdd ();
        getInputMap().put(KeyStroke.getKeyStroke("F4"), "actionAdd");
        getActionMap().put("actionAdd", actAdd);
        ActionDelete actDel = new ActionDelete ();
        getInputMap().put(KeyStroke.getKeyStroke("F5"), "actionDelete");
        getActionMap().put("actionDelete", actDel);
        ActionInsRow actInsRow = new ActionInsRow ();
        getInputMap().put(KeyStroke.getKeyStroke("F6"), "actionInsRow");
        getActionMap().put("actionInsRow", actInsRow);
	    ActionDelRow actDelRow = new ActionDelRow ();
        // Shift+F6 is a separate stroke from plain F6, so both row insert and row delete can be
        // bound.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,InputEvent.SHIFT_DOWN_MASK), "actionDelRow");
        getActionMap().put("actionDelRow", actDelRow);
	    ActionPrev actPrev = new ActionPrev ();
        getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
        getActionMap().put("actionPrev", actPrev);
        ActionNext actNext = new ActionNext ();
        getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
        getActionMap().put("actionNext", actNext);
        ActionZoom actZoom  = new ActionZoom ();
        getInputMap().put(KeyStroke.getKeyStroke("F9"), "actionZoom");
        getActionMap().put("actionZoom", actZoom);
        ActionSave actSave = new ActionSave ();
        getInputMap().put(KeyStroke.getKeyStroke("F10"), "actionSave");
        getActionMap().put("actionSave", actSave);
        ActionSaveRow actSaveRow = new ActionSaveRow ();
        getInputMap().put(KeyStroke.getKeyStroke("F11"), "actionSaveRow");
        getActionMap().put("actionSaveRow", actSaveRow);
        ActionEscape actEsc = new ActionEscape ();
        getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "actionEscape");
        getActionMap().put("actionEscape", actEsc);
        //PAGE UP
        ActionPgUp actPgu  = new ActionPgUp ();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0), "actionPgUp");
        getActionMap().put("actionPgUp", actPgu);
        //PAGE DOWN
        ActionPgDw actPgd  = new ActionPgDw ();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0), "actionPgDw");
        getActionMap().put("actionPgDw", actPgd);
        
        //TAB
        ActionTab actTab  = new ActionTab ();
        // Binding plain Tab and Shift+Tab here routes them to ActionTab and ActionShiftTab instead
        // of the text area's default key action.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "actionTab");
        getActionMap().put("actionTab", actTab);
        //SHIFT+TAB
        ActionShiftTab actShiftTab  = new ActionShiftTab ();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,InputEvent.SHIFT_DOWN_MASK), "actionShiftTab");
        getActionMap().put("actionShiftTab", actShiftTab);

        ActionF12 actF12 = new ActionF12 ();
        getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
        getActionMap().put("actionF12", actF12);
    } 	
    
    /**
     * Forza il componente a considerare il valore cambiato al prossimo focusGained,
     * utile quando il valore viene assegnato da codice mentre il campo non ha il focus.
     * @param value the forceValueChanged to set
     */
    public void setForceValueChanged(boolean value){
    	p_forceValueChanged = value;
    }
    
    public void setDataType( String type )
    {
    	p_dataType = type;
    }
    
    public String getDataType()
    {
    	return p_dataType;
    }
    
    @Override
    public String toString()
    {
    	// Gives the field name and current text, for example "fieldName=CODE; value=ABC".
    	String retValue = "fieldName=" + p_dbFieldName + "; value=" + getText();
    	
    	return retValue;
    }
    
    
    
    

	/**
	 * Only the popup trigger pressed together with Ctrl opens the dialog; other clicks do nothing
	 * here.
	 */
	private void showInfoField( MouseEvent evt )
    {
    	if( evt.isPopupTrigger() && evt.isControlDown() )
		{
			String tabella = "";
			
			DaoPane dp = getDaoContainer();
			if( dp != null )
			{
				// These are separate if statements rather than else-if, so if the container
				// matches more than one type, the last match sets the table name. If none match,
				// the name stays empty.
				if( dp instanceof DaoAnagrafica )
				{
					DaoAnagrafica da = (DaoAnagrafica)dp;
					tabella = da.getDaoData().getTable();
				}
				if( dp instanceof DaoChild )
				{
					DaoChild dc = (DaoChild)dp;
					tabella = dc.getDataChild().getTable();
				}
				if( dp instanceof DaoLinkPCEmb )
				{
					DaoLinkPCEmb dle = (DaoLinkPCEmb)dp;
					tabella = dle.getDataLinkPCEmb().getTable();
				}
			}
			
			String data = "";
			data += "CAMPO: " + p_dbFieldName + "\n";
			data += "TABELLA: " + tabella + "\n";
			data += "NOME: " + getName() + "\n";
			
			
			// A null parent lets Swing place the dialog using its default frame instead of the
			// field's window.
			JOptionPane.showMessageDialog(null, data );
		}
    }
    
    public String getPlaceHolder()
    {
    	return p_placeHolder;
    }
    
    /**
     * The placeholder shows only while the text is empty, and the new value is drawn at the next
     * repaint.
     */
    public void setPlaceHolder( String placeHolder )
    {
    	p_placeHolder = placeHolder;
    }
}
