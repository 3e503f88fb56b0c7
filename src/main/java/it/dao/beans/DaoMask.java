/*
 * Builds a Swing data-entry panel with a toolbar (help, search), a central grid-bag area for field
 * components, and a footer with OK and Cancel buttons. Most setup waits for the first paint: it
 * fetches the main frame, connection and setup filter, sizes and registers the host window,
 * prepares each field, loads scripts, restores preset values, sets focus and fires the load and
 * ready events. OK, Cancel and Search commit the current edit, move focus, then defer their work
 * with invokeLater. Lifecycle events reach registered listeners and also run any script stored
 * under a matching key.
 */
package it.dao.beans;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoDatePicker;
import it.dao.frame.DaoDisabledGlassPane;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.script.DaoScriptManager;
import it.dao.script.DaoScriptObjectProvider;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;

public class DaoMask extends DaoPane implements java.io.Serializable, DropTargetListener {

	public static final long serialVersionUID = 1L;
	/**
	 * Focused on the first paint and recorded as the current focus component; setting it after
	 * that first paint has no effect.
	 */
	private JComponent p_firstComponentFocus = null;
	private boolean p_showTopBar = true ;
	/**
	 * Maps database field names to values. When non-empty at the first paint, it pre-fills
	 * matching components. A successful OK updates it in place, and maschera_esci sets it to null.
	 */
	private Hashtable<String,Object> p_fieldValue = null ;
	/**
	 * Keyed like p_fieldValue and holds java.sql.Types codes boxed as Integer; OK writes an entry
	 * only for fields whose value is non-null.
	 */
	private Hashtable<String,Object> p_fieldType = null ;
	private boolean p_showOk = true ;
	private boolean p_showCancel = true ;
	private boolean p_showSearchButton = true ;
	/**
	 * Rows selected in a container-default DaoZoom, copied at OK time; null until then and reset
	 * to null on exit.
	 */
	private Vector p_daoZoomRow = null ;
	/**
	 * Only addDaoListener fills this list, so every listener entry is a DaoMaskEventListener, and
	 * the fire methods can cast without checking.
	 */
	private final EventListenerList p_listenerList = new EventListenerList(); 
	/**
	 * Gates azione_salva; setEnableSave also shows or hides the OK button to match.
	 */
	private boolean p_enableSave = true ;
	/**
	 * Percentage of the desktop pane height applied once at first paint; 0 leaves the container
	 * height unchanged.
	 */
	private double p_verticalDimension = 0d ;
	/**
	 * Percentage of the desktop pane width; for example, 50 on a 1200-pixel-wide desktop gives a
	 * 600-pixel container, applied once at first paint.
	 */
	private double p_horizontalDimension = 0d ;
	private boolean p_autoCenter = false ;
	/**
	 * Becomes true only at the very end of a successful OK; maschera_esci resets it to false.
	 */
	private boolean p_confimed = false ;
	/**
	 * One-shot flag for the permission check in paint; it is cleared the first time that check can
	 * run, whatever the outcome.
	 */
	private boolean p_checkPermessoEsecuzione = true ;

	private JButton butCancel;
	private JButton butCerca;
	public JButton butHelp;
	private JButton butOk;
	private JPanel designArea;
	private JPanel footPane;
	private JToolBar jToolBar1;

	/**
	 * initComponents must run before daoInit so the widgets exist. The DropTarget makes this panel
	 * the drop listener for itself.
	 */
	public DaoMask() {
		initComponents();
		daoInit();
		new DropTarget(this, this);
	}

	/**
	 * Components added through getContentPane land in the central grid-bag area, not in the
	 * panel's own border layout that holds the toolbar and footer.
	 */
	public Container getContentPane() {
		return designArea;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initComponents() {
		jToolBar1 = new JToolBar();
		butHelp = new JButton();
		butCerca = new JButton();
		designArea = new JPanel();
		footPane = new JPanel();
		butOk = new JButton();
		butCancel = new JButton();

		// The panel has three regions: toolbar at NORTH, field area at CENTER and buttons at
		// SOUTH.
		setLayout(new BorderLayout());

		jToolBar1.setBorder(BorderFactory.createEtchedBorder());
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		// The toolbar and its buttons are not focusable, so clicking them leaves keyboard focus in
		// the field being edited, which the action methods then rely on.
		jToolBar1.setFocusable(false);

		// Style 0 is Font.PLAIN; the OK, Cancel and toolbar buttons all share this 12-point font.
		butHelp.setFont(new Font("Dialog", 0, 12));
		butHelp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_help.png")));
		butHelp.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Aiuto (F1)"));
		butHelp.setBorderPainted(false);
		butHelp.setFocusPainted(false);
		butHelp.setFocusable(false);
		butHelp.setHorizontalTextPosition(SwingConstants.CENTER);
		butHelp.setMargin(new Insets(0, 0, 0, 0));
		butHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
		butHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butHelpActionPerformed(evt);
			}
		});
		jToolBar1.add(butHelp);

		butCerca.setFont(new Font("Dialog", 0, 12));
		butCerca.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_zoom.png")));
		butCerca.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Cerca"));
		butCerca.setBorderPainted(false);
		butCerca.setFocusPainted(false);
		butCerca.setFocusable(false);
		butCerca.setMargin(new Insets(0, 0, 0, 0));
		butCerca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butCercaActionPerformed(evt);
			}
		});
		jToolBar1.add(butCerca);

		add(jToolBar1, BorderLayout.NORTH);

		// A six-click release in the field area or footer is a develop-mode hook; see
		// designAreaMouseReleased.
		designArea.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				designAreaMouseReleased(evt);
			}
		});
		designArea.setLayout(new GridBagLayout());
		add(designArea, BorderLayout.CENTER);

		footPane.setBorder(BorderFactory.createEtchedBorder());
		footPane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				footPaneMouseReleased(evt);
			}
		});
		footPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		butOk.setFont(new Font("Dialog", 0, 12));
		butOk.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_ok.png")));
		butOk.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Conferma"));
		butOk.setFocusPainted(false);
		butOk.setFocusable(false);
		butOk.setMargin(new Insets(0, 14, 0, 14));
		butOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butOkActionPerformed(evt);
			}
		});
		footPane.add(butOk);

		butCancel.setFont(new Font("Dialog", 0, 12));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_cancel.png")));
		butCancel.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Esci"));
		butCancel.setFocusable(false);
		butCancel.setMargin(new Insets(0, 14, 0, 14));
		butCancel.setRequestFocusEnabled(false);
		butCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butCancelActionPerformed(evt);
			}
		});
		footPane.add(butCancel);
		add(footPane, BorderLayout.SOUTH);
	}

	/**
	 * Acts only on exactly six clicks while develop mode is on. It wraps the current script engine
	 * and manager, which may still be null if no script was loaded at paint, and asks the provider
	 * to mark this mask with script object tooltip names.
	 */
	private void designAreaMouseReleased(MouseEvent evt) {
		if ((evt.getClickCount() == 6) && DaoSingletonObjectProvider.getDevelopMode()) {
			DaoScriptObjectProvider sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
			sop.setScriptObjectTooltipName(this);		
		}
	}

	/**
	 * Runs the search for whichever component p_focusComponent currently holds, not for the button
	 * itself.
	 */
	private void butCercaActionPerformed(ActionEvent evt) {
		azione_cerca(p_focusComponent);
	}

	private void butOkActionPerformed(ActionEvent evt) {
		azione_salva();
	}

	private void butCancelActionPerformed(ActionEvent evt) {
		azione_esci();
	}

	/**
	 * Same develop-mode hook as designAreaMouseReleased, for clicks on the footer.
	 */
	private void footPaneMouseReleased(MouseEvent evt) {
		if ((evt.getClickCount() == 6) && DaoSingletonObjectProvider.getDevelopMode()) {
			DaoScriptObjectProvider sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
			sop.setScriptObjectTooltipName(this);		
		}
	}

	private void butHelpActionPerformed(ActionEvent evt) {
		azione_aiuto();
	}

	@SuppressWarnings("unchecked")
	private void daoInit() {
		p_daoComponent = new Vector <> ();

		Set s = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);

		KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
		// Component.getFocusTraversalKeys returns an unmodifiable set, so it is copied before the
		// arrow key is added.
		s = new HashSet(s);
		s.add(forward);
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s);

		s = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		KeyStroke backward = KeyStroke.getKeyStroke("UP");
		s = new HashSet(s);
		s.add(backward);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, s);

		p_fieldValue = new Hashtable <> ();
		p_fieldType = new Hashtable <> ();
	}

	/**
	 * Apre l'aiuto.
	 */
	public void azione_aiuto() {
		// Commits any pending edit before help opens. The help page is chosen by the help id and
		// the window title.
		commitDaoEdit();
        DaoSingletonObjectProvider.getJMainFrame();
        DaoJMainFrame.openHelp(getHeplId(), p_containerTitle);
	}

	/**
	 *Apre la ricerca per il componente passato.<br>
	 *Chiama automaticamente il fireEventBefore e l'AfterSearch.
	 */
	public void azione_cerca(Component daoComponent) {
		// Same as the two-argument overload with autoExecuteFilter false.
		azione_cerca(daoComponent, false);
	}

	/**
	 *Apre la ricerca per il componente passato.<br>
	 *Chiama automaticamente il fireEventBefore e l'AfterSearch.
	 */
	public void azione_cerca(Component daoComponent, boolean autoExecuteFilter) {
		// The edit is committed and focus leaves the field first, so the field's own commit and
		// validation happen before the search reads its value.
		commitDaoEdit();
		if (p_focusComponent != null) {
			p_focusComponent.transferFocus();
		}
		// Deferred to a later event-queue turn, so focus events from the transfer above are
		// handled first.
		SwingUtilities.invokeLater(() -> maschera_cerca(daoComponent, autoExecuteFilter));		
		// Runs at once, before the deferred search opens and whether or not a search code exists
		// for the component.
		DaoClassInfo.setSearchAlreadyExecute(daoComponent, true);
	}

	/**
	 * Apre la maschera di ricerca.
	 */
	private void maschera_cerca(Component daoComponent, boolean autoExecuteFilter) {
		// DATE fields get a date picker instead of a search dialog. A non-null pick is stored and
		// the component's link runs; cancelling the picker changes nothing.
		if (DaoClassInfo.getDataType(daoComponent).equals("DATE")) {
			DaoDatePicker dp = new DaoDatePicker(DaoSingletonObjectProvider.getJMainFrame(), true);
			Object result = dp.start(DaoClassInfo.getDbFieldValue(daoComponent));
			if (result != null) {
				DaoClassInfo.setDbFieldValue(daoComponent, result);
				DaoClassInfo.executeLink(daoComponent);
			}
		} else {
			String codRicerca = DaoClassInfo.getIdSearch(daoComponent);
			// Components without a search code get no dialog and fire no search events.
			if (codRicerca != null) {
				// The search definition is looked up in the SYS_SEARCH source under the
				// component's search code.
				DaoSearchProvider srcProvider = new DaoSearchProvider(p_connection, "SYS_SEARCH", codRicerca);
				DaoSearch cerca = new DaoSearch(p_mainframe, true, p_connection, p_setupFilter);
				cerca.setSearchFilter(p_searchFilter);
				cerca.setAutoExecuteFilter(autoExecuteFilter);
				// p_daoSearch exposes the open dialog to listeners and scripts while the search
				// runs, and is cleared afterwards.
				p_daoSearch = cerca;
				// True means no listener or MASK_BEFORE_SEARCH script set the cancel flag, so the
				// search goes ahead only on true.
				boolean cancelEvent = fireEventBeforeSearch(daoComponent);
				if (cancelEvent) {
					cerca.setSearchProvider(srcProvider);
					cerca.setSysSetupProvider(getSysSetupProvider());
					if (daoComponent instanceof DaoEdit) {
						DaoEdit de = (DaoEdit) daoComponent;
						// Zero-filled edits seed the filter with getNotFilledValue rather than the
						// stored field value.
						if (de.getZeroFill()) {
							cerca.setFilterValue(de.getNotFilledValue());
						} else {
							cerca.setFilterValue(DaoClassInfo.getDbFieldValue(daoComponent));
						}
					} else {
						cerca.setFilterValue(DaoClassInfo.getDbFieldValue(daoComponent));
					}
					Vector ret = cerca.start();
					// A null result means nothing was picked. Otherwise the first element becomes
					// the field value, the field is flagged changed and its link runs.
					if (ret != null) {
						DaoClassInfo.setDbFieldValue(daoComponent, ret.get(0));
						DaoClassInfo.setChanged(daoComponent, true);
						DaoClassInfo.executeLink(daoComponent, true);
						if (daoComponent instanceof DaoEdit) {
							DaoEdit de = (DaoEdit) daoComponent;
							// The forced value-changed flag and the refocus come after the value
							// is set, so the edit treats the search result like typed input.
							de.setForceValueChanged(true);
							DaoClassInfo.requestFocus(de);
						}
					}
					// Fires even when the user picked nothing, as long as the before-search event
					// did not cancel.
					fireEventAfterSearch(daoComponent);
				}
				p_daoSearch = null;
			}
		}
	}

	/**
	 *Salva l'operazione<br>
	 */
	public void azione_salva() {
		// With save disabled the call does nothing, including when code calls it directly.
		if (p_enableSave) {
			commitDaoEdit();
			if (p_focusComponent != null) {
				p_focusComponent.transferFocus();
			}
			// Deferred so the focus transfer and edit commit settle before validation reads field
			// values.
			SwingUtilities.invokeLater(() -> maschera_ok());
		}
	}

	/**
	 * Effettua i controlli sui dati obbligatori.
	 */
	private void maschera_ok() {
		// Checks run in a fixed order: the before-OK event, then required fields, then links. Any
		// failure returns early, leaving the window open and p_confimed unchanged.
		if (fireEventBeforeOk()) {
			Component errcomponent = obligatoryComponentNotSet();
			if (errcomponent != null) {
				String errMess = DaoClassInfo.getObligatoryMessage(errcomponent);
				// The field's required-field message is appended after " - " only when it is
				// non-empty.
				DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Dato obbligatorio")+(!errMess.equals("")?" - "+errMess:""), 1, false, false);
				DaoClassInfo.requestFocus(errcomponent);						
				return;
			} else {

				errcomponent = linkNotOk();
				if (errcomponent != null) {
					DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoSingletonObjectProvider.getLangUtil().getRes("Dato non valido")+" ("+DaoClassInfo.getDbFieldName(errcomponent)+") !", DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), 2);
					DaoClassInfo.requestFocus(errcomponent);			
					return;
				} else {
					Object fvalue = null;
					String fname = "";
					Component tmpComp;
					Iterator it1 = p_daoComponent.iterator();
					// The maps may be null after an earlier maschera_esci or a
					// setFieldValue(null), so they are rebuilt here.
					if (p_fieldValue == null){
						p_fieldValue = new Hashtable <> ();
					}
					if (p_fieldType == null){
						p_fieldType = new Hashtable <> ();
					}
					while (it1.hasNext()) {
						tmpComp = (Component) it1.next();
						fvalue = DaoClassInfo.getDbFieldValue(tmpComp);
						fname = DaoClassInfo.getDbFieldName(tmpComp);
						// Components with an empty field name are not collected.
						if (!fname.equals("")) {
							// A null value removes the name from p_fieldValue, but any p_fieldType
							// entry left from an earlier OK stays.
							if (fvalue == null) {
								p_fieldValue.remove(fname);
							} else{
								p_fieldValue.put(fname, fvalue);
								p_fieldType.put(fname, new Integer(DaoClassInfo.getDbFieldType(tmpComp)));
							}
						}
					}
					Iterator itz = p_daoZoom.iterator();
					while (itz.hasNext()) {
						DaoZoom dz = (DaoZoom) itz.next();
						// Each container-default zoom replaces p_daoZoomRow, so when several are
						// marked default only the last in the list is kept.
						if (dz.getContainerDefault()) {
							p_daoZoomRow = new Vector <> ();
							int[] selrow = dz.getSelectedRows();
							// Rows are copied in the order getSelectedRows returns them; with no
							// selection the vector is empty, not null.
							for (int z = 0; z < selrow.length; z++) {
								p_daoZoomRow.add(dz.getRow(selrow[z]));
							}
						}
					}
					// The window is removed before after-OK listeners run, so they see the mask
					// already closed.
					DaoJMainFrame dm = p_mainframe;
					if (dm != null){
						dm.removeWindow(p_containerTitle);
					}
					fireEventAfterOk();
					// Set only after the after-OK listeners and script finish, so during them
					// isConfirmed still reports the earlier value.
					p_confimed = true ;
				}
			}
		}
	}
	
	/**
	 * Se la maschera viene chiusa con il tasto OK, il valore
	 * restituito sarà True.
	 * Utile quando la maschera viene usata per prendere dati da altre classi.
	 * @return True se la maschera è stata chiusa tramite il pulsante OK altrimenti false.
	 */
	public boolean isConfirmed(){
		return p_confimed ;
	}

	/**
	 * Azione del pulsante "Esci", se il pulsante non è visibile non esegue l'azione.
	 */
	public void azione_esci() {
		// Hiding the Cancel button with setShowCancelButton(false) also turns off this exit path.
		if (butCancel.isVisible()) {
			commitDaoEdit();
			if (p_focusComponent != null){
				p_focusComponent.transferFocus();
			}
			SwingUtilities.invokeLater(() -> maschera_esci());		
		}
	}

	/**
	 * Chiama il fireEvento Cancel e chiude la finestra.
	 */
	public void maschera_esci() {
		// All collected data is dropped, so after cancelling getFieldValue, getFieldType and
		// getDaoZoomRows return null, and a map passed to setFieldValue is discarded.
		p_fieldValue = null;
		p_fieldType = null;
		p_daoZoomRow = null;
		p_confimed = false ;
		DaoJMainFrame dm = p_mainframe;
		if (dm != null){
			dm.removeWindow(p_containerTitle);
		}
		// Fires after the window is removed, matching the order used by OK.
		fireEventCancel();
	}
	
	/**
	 * Setta una Hashtable con i dati controllati nella Mask.
	 * @param fieldValue Hashtable con chiave un campo del database.
	 */
	public void setFieldValue(Hashtable<String,Object> fieldValue) {
		// The map is stored as given. At the first paint it pre-fills components, and a later OK
		// writes into this same map.
		p_fieldValue = fieldValue ;
	}
	
	/**
	 * Restituisce una Hashtable con i dati della maschera, la chiave è il campo del DB.
	 * @return Hashtable con chiave il campo del DB.
	 */
	public Hashtable<String,Object> getFieldValue() {
		// Null after maschera_esci; after a successful OK it holds the collected field values.
		return p_fieldValue;
	}

	/**
	 * Restituisce una Hashtable contenente i tipi di dato del campo.
	 * @return Hashtable
	 */
	public Hashtable getFieldType() {
		return p_fieldType;
	}

	/**
	 * Ritorna il Vector contenente la riga selezionata dallo zoom.
	 *La variabile è inizializzata solo se la mask ha un container di tipo DaoZoom settato container default.
	 *
	 * @return  <code>Vector</code>
	 */
	public Vector getDaoZoomRows() {
		return p_daoZoomRow;
	}

	/**
	 * Ritorna il riferimento al pulsante Ok del piede della maschera,
	 * 
	 * @return  <code>JButton</code>
	 */
	public JButton getOkButton() {
		return butOk;
	}

	/**
	 * Ritorna il riferimento al pulsante ESCI del piede della maschera,
	 * 
	 *@return  <code>JButton</code>
	 */
	public JButton getCancelButton() {
		return butCancel;
	}

	/**
	 * Ritorna il riferimento al pulsante CERCA della barra degli strumenti,
	 * 
	 *@return  <code>JButton</code>
	 */
	public JButton getSearchButton() {
		return butCerca;
	}

	/**
	 * Setta la caption della finestra.
	 */
	public void setTitle(String title) {
		// Does nothing when there is no container or when it is not a JFrame, JInternalFrame or
		// JDialog.
		if (p_container != null) {
			if (p_container instanceof JFrame) {
				javax.swing.JFrame jf = (javax.swing.JFrame) p_container;
				jf.setTitle(title);
			}
			if (p_container instanceof JInternalFrame) {
				javax.swing.JInternalFrame jf = (javax.swing.JInternalFrame) p_container;
				jf.setTitle(title);
			}
			if (p_container instanceof JDialog) {
				JDialog jd = (JDialog) p_container;
				jd.setTitle(title);
			}
		}
	}

	public void paint(Graphics g) {

		// The main frame is fetched lazily because it may not be available when the panel is
		// constructed.
		if (p_mainframe == null) {
			p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
		}

		// Window setup runs once and only once a main frame exists. If the frame is still missing,
		// this part is skipped for good, because p_componentloaded becomes true further down
		// anyway.
		if (p_mainframe != null && !p_componentloaded) {

			p_container = getContainer();

			p_setupFilter = ((DaoJMainFrame) p_mainframe).getSetupFilter();
			// The setup filter becomes a VARCHAR parameter named SYS_FILTER for searches opened
			// from this mask.
			addSearchFilterParam(new DaoFilterParam("SYS_FILTER", p_setupFilter, Types.VARCHAR));
			p_connection = ((DaoJMainFrame) p_mainframe).getConnection();
			setTitle(p_containerTitle);

			// The reference size is the desktop pane, not the physical screen.
			Dimension screenSize = getMainFrame().getDesktopPane().getSize();

			if (p_horizontalDimension != 0d) {
				// Width and height are scaled separately, so either percentage can be set without
				// the other.
				p_container.setSize((int) (screenSize.width * (p_horizontalDimension / 100)), p_container.getHeight());
			}

			if (p_verticalDimension != 0d) {
				p_container.setSize(p_container.getWidth(), (int) (screenSize.height * (p_verticalDimension / 100)));
			}

			if (p_autoCenter) {
				// Example: a 1000×800 desktop and a 600×400 container give the location (200,
				// 200).
				p_container.setLocation((p_mainframe.getDesktopPane().getWidth() - p_container.getWidth()) / 2, (p_mainframe.getDesktopPane().getHeight() - p_container.getHeight()) / 2);
			}
			if (p_mainframe != null) {
				p_mainframe.addWindow(p_containerTitle, p_container);
			}

		}

		// The panel is painted first; the one-time field setup below then runs once.
		super.paint(g);

		if (!p_componentloaded) {
			// The flag is set before the work starts, so any paint reached during setup skips this
			// block.
			p_componentloaded = true;
			setupComponent();

			DaoScriptObjectProvider sop;

			// A non-zero help id switches to the active help icon.
			if (getHeplId() != 0) {
				butHelp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_help_act.png")));
			}

			if (p_container != null) {

				// Class.toString gives "class " followed by the name; stripping the first 6
				// characters turns "class it.app.Form" into "it.app.Form", the key used to look up
				// this container's scripts.
				String classe = p_container.getClass().toString();

				if (classe.startsWith("class ")) {
					classe = classe.substring(6);
				}

				p_scriptManager = new DaoScriptManager(p_connection, classe);

				// The engine is assigned only when scripts exist for this class; otherwise
				// p_scriptEngine keeps its earlier value, and the fire methods skip scripts while
				// it is null.
				if (p_scriptManager.isScriptPresent()) {
					p_scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
					sop = new DaoScriptObjectProvider(p_scriptEngine, p_scriptManager);
					sop.setupScriptObject(this, p_mainframe);
				}

				if (p_container instanceof JFrame) {
					javax.swing.JFrame jf = (javax.swing.JFrame) p_container;
					jf.setIconImage(new ImageIcon(getClass().getResource("/it/dao/gfx/i_mask.gif")).getImage());
				}

				if (p_container instanceof JDialog) {
					JDialog jd = (JDialog) p_container;
					jd.setIconImage(new ImageIcon(getClass().getResource("/it/dao/gfx/i_mask.gif")).getImage());
				}

				if (p_container instanceof JInternalFrame) {
					javax.swing.JInternalFrame jf = (javax.swing.JInternalFrame) p_container;
					jf.setFrameIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_mask.gif"))); // NOI18N	       	     
				}
			}

			// The load event fires after the scripts are set up, so MASK_LOAD runs, but before
			// preset values are copied into the fields.
			fireEventLoad();

			// Only names with a non-null value in p_fieldValue are copied; other components keep
			// the defaults from setupComponent.
			if ((p_fieldValue != null) && (p_fieldValue.size() > 0)) {
				p_daoComponent.forEach(comp -> {
					String fname = DaoClassInfo.getDbFieldName((Component) comp);
					Object fvalue = p_fieldValue.get(fname);
					if(fvalue != null) {
						DaoClassInfo.setDbFieldValue((Component) comp, fvalue);
					}
				});
			}

			// Any exception while setting the first focus is swallowed, so a bad focus target
			// never stops the rest of the load.
			try {
				if (p_firstComponentFocus != null) {
					DaoClassInfo.requestFocus(p_firstComponentFocus);
					// Inserisco il componente che prende il focus nella lista dei componenti con il focus
					setCurrentFocusComponent(p_firstComponentFocus);
				}
			} catch (Exception e) {
				;
			} ;

			// Links run only once a connection is known, then the ready event fires.
			if (p_connection != null) {
				executeLink();
			}

			fireEventReady();

			if (p_container != null) { // Esegue l'animazione di entrata
				// The container is shifted left by p_animSize, then tweened back by the same
				// amount with an elastic ease. The tween callback clears p_executeAnimation, which
				// ends the worker loop.
				if (p_executeAnimation) {
					if (DaoSingletonObjectProvider.isAnimazioni()) {
						p_container.setLocation(p_container.getX() - p_animSize, p_container.getY());
						final TweenManager tm = new TweenManager();
						Tween.registerAccessor(Container.class, new DaoPaneAccessor());
						Tween y = Tween.to(p_container, 1, p_timeAnim).targetRelative(p_animSize).ease(Elastic.OUT).setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								p_executeAnimation = false;
							}
						});
						y.start(tm);
						SwingWorker w = new SwingWorker() {
							@Override
							protected Object doInBackground() throws Exception {
								while (p_executeAnimation) {
									// The step and the sleep are both p_timeAnim / 60 in integer
									// arithmetic. For example, p_timeAnim = 600 gives 10-unit
									// steps, so about 60 updates finish the tween.
									tm.update(p_timeAnim / 60);
									Thread.sleep(p_timeAnim / 60);
								}
								return null;  
							}					
							@Override
							protected void done() {
								super.done();
							}					
						};
						w.execute();
					}
				}
			}
		}

		
		
		// Runs once, after the load has completed and a main frame exists, and the flag is cleared
		// before the result is known. It checks only when the reduced menu is active, using the
		// canonical class name of the enclosing JInternalFrame.
		if(p_checkPermessoEsecuzione && p_mainframe != null && p_componentloaded){	
			// ****************** controllo se l'utente ha i permessi per vedere il frame (controllo sul menu ridotto)			
			p_checkPermessoEsecuzione = false ;			
			if(((DaoJMainFrame)p_mainframe).isMenuRidotto()){
				Container container = SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
				if(container != null){
					String classe = container.getClass().getCanonicalName();
					if(!((DaoJMainFrame)p_mainframe).isPermessoEsecuzione(classe)){
						// On denial the mask is blocked with the glass pane, a message is shown,
						// and a java.util.Timer disposes the internal frame after 1000 ms.
						setWaitProcessVisibile(true);
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Permesso negato.", 1, false, true);	
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								((JInternalFrame)container).dispose();									
							}
						}, 1000);
					}
				}
			}

		}
	}

	/**
	 * Setta gli attributi di visualizzazione dei campi del DB nella maschera.
	 */
	private void setupComponent() {
		// Runs once from the first paint. It falls back to the shared connection and prepares
		// every registered component in list order.
		String tipoDato = "";
		Component tmpComponent;
		if (p_connection == null) {
			p_connection = DaoSingletonObjectProvider.getConnection();
		}

		for (int z = 0; z < p_daoComponent.size(); z++) {
			tmpComponent = (Component) p_daoComponent.get(z);

			// With the enter-as-Tab setting on, Enter moves focus like Tab in every component
			// except DaoEditArea.
			if ((getSysSetupProvider() != null) && getSysSetupProvider().getUsaEnterComeTab() && (!(tmpComponent instanceof DaoEditArea))) {
				DaoBeansUtil.setEnterTrasversalKey((JComponent) tmpComponent);
			}

			tipoDato = DaoClassInfo.getDataType(tmpComponent);

			// -99: tipo del campo non ancora impostato
			if (DaoClassInfo.getDbFieldType(tmpComponent) == -99) {
				// The values 4 and 2 match SwingConstants.RIGHT and LEFT: fields default to right
				// alignment, and text types switch back to left.
				DaoClassInfo.setHorizontalAlignment(tmpComponent, 4);

				if (tipoDato.equals("AMOUNT") || tipoDato.equals("PERCENT") || tipoDato.equals("PRICE") || tipoDato.equals("QTA")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.DOUBLE);
					// Each numeric branch supplies a zero only when the component has no value
					// yet, so values set earlier survive.
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, new Double(0.0));
					}
				}

				if (tipoDato.equals("DATE")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.DATE);
				}

				if (tipoDato.equals("TIME")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.TIME);
				}

				if (tipoDato.equals("NUMERIC_LONG")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.BIGINT);
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, new Long(0));
					}
				}

				if (tipoDato.equals("NUMERIC_INTEGER")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.INTEGER);
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, new Integer(0));
					}
				}

				if (tipoDato.equals("NUMERIC_DOUBLE")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.DOUBLE);
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, new Double(0.0));
					}
				}

				if (tipoDato.equals("NUMERIC_DECIMAL")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.DECIMAL);
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, new BigDecimal("0"));
					}
				}

				if (tipoDato.equals("NUMERIC")) {
					// NUMERIC picks DOUBLE when getNumDecimal is non-zero, for example 2 decimals,
					// and BIGINT when it is zero.
					if (DaoClassInfo.getNumDecimal(tmpComponent) != 0) {
						DaoClassInfo.setDbFieldType(tmpComponent, Types.DOUBLE);
						if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
							DaoClassInfo.setDbFieldValue(tmpComponent, new Double(0.0));
						}
					} else {
						DaoClassInfo.setDbFieldType(tmpComponent, Types.BIGINT);
						if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
							DaoClassInfo.setDbFieldValue(tmpComponent, new Integer(0));
						}
					}
				}

				// FREE and TEXT become VARCHAR fields, left-aligned, with an empty-string default.
				if (tipoDato.equals("FREE") || tipoDato.equals("TEXT")) {
					DaoClassInfo.setDbFieldType(tmpComponent, Types.VARCHAR);
					DaoClassInfo.setHorizontalAlignment(tmpComponent, 2);
					if (DaoClassInfo.getDbFieldValue(tmpComponent) == null) {
						DaoClassInfo.setDbFieldValue(tmpComponent, "");
					}
				}
			}

			// The connection is injected before formatSetup, loadCombo or loadData runs, since
			// those may read from the database.
			if (tmpComponent instanceof DaoEdit) {
				DaoEdit de = (DaoEdit) tmpComponent;
				de.setConnection(p_connection);
				de.setSysSetupProvider(getSysSetupProvider());
				de.formatSetup();
			}

			if (tmpComponent instanceof DaoCombobox) {
				DaoCombobox dc = (DaoCombobox) tmpComponent;
				dc.setConnection(p_connection);
				dc.loadCombo();
			}

			if (tmpComponent instanceof DaoJList) {
				DaoJList dc = (DaoJList) tmpComponent;
				dc.setConnection(p_connection);
				dc.loadData();
			}

			if (tmpComponent instanceof DaoLabel) {
				DaoLabel dl = (DaoLabel) tmpComponent;
				dl.setConnection(p_connection);
				dl.setSysSetupProvider(getSysSetupProvider());
			}

		}
	}

	/**
	 * Abilita o disabilita il pulsante cerca.
	 */
	public void setEnableSearchButton(boolean abilita) {
		// Only toggles the button; azione_cerca still works when called from code or key bindings.
		butCerca.setEnabled(abilita);
	}

	/**
	 * Setta l'altezza dinamica della maschera in base alla risoluzione dello
	 * schermo.
	 * 
	 */
	public void setVerticalDimension(double dimension) {

		// Read only during the first paint; later calls do not resize an open mask.
		p_verticalDimension = dimension;
	}

	public double getVerticalDimension() {
		return p_verticalDimension;
	}
	
	/**
	 * Imposta se la maschera deve essere centrata all'apertura
	 * 
	 */
	public void setAutoCenter(boolean autocenter){
		// Applied once at first paint, after any percentage sizing, so centering uses the final
		// size.
		p_autoCenter = autocenter ;
	}
	
	/**
	 * Ritorna il puntatore ad autocenter
	 */
	public boolean getAutoCenter(){
		return p_autoCenter;
	}

	/**
	 * Setta la larghezza dinamica della maschera in base alla risoluzione dello
	 * schermo.
	 * 
	 */
	public void setHorizontalDimension(double dimension) {

		// Same as setVerticalDimension, for width: read only during the first paint.
		p_horizontalDimension = dimension;
	}

	public double getHorizontalDimension() {
		return p_horizontalDimension;
	}

	/**
	 * Setta il testo del pulsante OK
	 * 
	 */
	public void setCaptionOk(String caption) {
		butOk.setText(caption);
	}

	public String getCaptionOk() {
		return butOk.getText();
	}

	/**
	 * Setta il testo del pulsante Annulla
	 * 
	 */
	public void setCaptionCancel(String caption) {
		butCancel.setText(caption);
	}

	public String getCaptionCancel() {
		return butCancel.getText();
	}

	/**
	 * Indica il primo componente a cui settare il focus
	 * 
	 */
	public void setFirstComponentFocus(JComponent component) {

		// Must be set before the first paint to have any effect.
		p_firstComponentFocus = component;
	}

	public JComponent getFirstComponentFocus() {
		return p_firstComponentFocus;
	}

	/**
	 * Aggiunge un listener degli eventi della DaoMask.
	 */
	public void addDaoListener(DaoMaskEventListener listener) {
		// Listeners receive the before/after OK, cancel, before/after search, load and ready
		// events.
		p_listenerList.add(DaoMaskEventListener.class, listener);
	}

	/**
	 * Rimuove un listener degli eventi della DaoMask.
	 */
	public void removeDaoListener(DaoMaskEventListener listener) {
		p_listenerList.remove(DaoMaskEventListener.class, listener);
	}

	/**
	 * Restituisce il valore logico indicando la visibilità della toolbar.
	 */
	public boolean getShowTopBar() {
		return p_showTopBar;
	}

	/**
	 * Setta la visibilità della toolbar.
	 */
	public void setShowTopBar(boolean showbar) {
		p_showTopBar = showbar;
		// Hiding the toolbar hides the help and search buttons, but their actions stay callable
		// from code.
		jToolBar1.setVisible(showbar);
	}

	/**
	 * Setta la visibilità del pulsante OK della maschera.
	 */
	public void setShowOkButton(boolean showokbutton) {
		p_showOk = showokbutton;
		butOk.setVisible(showokbutton);
	}

	/**
	 * Restituisce il valore logico indicando la visibilità del pulsante OK della maschera.
	 */
	public boolean getShowOkButton() {
		return p_showOk;
	}

	/**
	 * Setta la visibilità del pulsante CERCA della maschera.
	 */
	public void setShowSearchButton(boolean showsearchbutton) {
		p_showSearchButton = showsearchbutton;
		butCerca.setVisible(showsearchbutton);
	}

	/**
	 * Restituisce il valore logico indicando la visibilità del pulsante CERCA della maschera.
	 */
	public boolean getShowSearchButton() {
		return p_showSearchButton;
	}

	/**
	 * Setta la visibilità del pulsante ESCI della maschera.
	 */
	public void setShowCancelButton(boolean showcancelbutton) {
		p_showCancel = showcancelbutton;
		// Hiding the button also disables azione_esci, which checks its visibility.
		butCancel.setVisible(showcancelbutton);
	}

	/**
	 * Restituisce il valore logico indicando la visibilità del pulsante ESCI della maschera.
	 */
	public boolean getShowCancelButton() {
		return p_showCancel;
	}

	/**
	 * Abilita il salvataggio sulla maschera
	 */
	public void setEnableSave(boolean enable) {
		// Unlike setShowOkButton alone, this also blocks azione_salva when it is called from code.
		p_enableSave = enable;
		setShowOkButton(enable);
	}

	private boolean fireEventBeforeOk() {
		// One event object is shared by all listeners and then the MASK_BEFORE_OK script. If any
		// of them sets cancel, the result is false. A script that throws is printed and ignored,
		// so it can cancel only by setting the flag on _event.
		Object[] listeners = p_listenerList.getListenerList();
		DaoMaskEventBeforeOk ebd = new DaoMaskEventBeforeOk(this);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoMaskEventListener.class) {
				((DaoMaskEventListener) listeners[i + 1]).daoEventBeforeOk(ebd);
			}
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_BEFORE_OK");
			if (scr != null) {
				try {
					p_scriptEngine.put("_event", ebd);
					p_scriptEngine.put("_daomask", this);
					p_scriptEngine.eval(scr);
				} catch (javax.script.ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
		return !ebd.getCancelEvent();
	}

	private void fireEventAfterOk() {
		Object[] listeners = p_listenerList.getListenerList();
		// Each listener gets its own after-OK event. The script gets only the _daomask binding.
		for (int i = 0; i < listeners.length; i += 2) {
			((DaoMaskEventListener) listeners[i + 1]).daoEventAfterOk(new DaoMaskEventAfterOk(this));
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_AFTER_OK");
			if (scr != null) {
				try { p_scriptEngine.put("_daomask", this); p_scriptEngine.eval(scr); } catch (javax.script.ScriptException ex) { ex.printStackTrace(); } } }
	}

	private void fireEventCancel() {
		Object[] listeners = p_listenerList.getListenerList();
		// Fires the cancel event to each listener, then runs the MASK_CANCEL script; script errors
		// are printed, not rethrown.
		for (int i = 0; i < listeners.length; i += 2) {
			((DaoMaskEventListener) listeners[i + 1]).daoEventCancel(new DaoMaskEventCancel(this));
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_CANCEL");
			if (scr != null) {
				try { p_scriptEngine.put("_daomask", this); p_scriptEngine.eval(scr); } catch (javax.script.ScriptException ex) { ex.printStackTrace(); } } }
	}

	private boolean fireEventBeforeSearch(Component daoComponent) {
		Object[] listeners = p_listenerList.getListenerList();
		// Unlike the other events, this one is built on the searched component, not the mask, so
		// listeners can tell which field is being searched.
		DaoMaskEventBeforeSearch ebs = new DaoMaskEventBeforeSearch(daoComponent);
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == DaoMaskEventListener.class) {
				((DaoMaskEventListener) listeners[i + 1]).daoEventBeforeSearch(ebs);
			}
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_BEFORE_SEARCH");
			if (scr != null) {
				try {
					p_scriptEngine.put("_daomask", this);
					p_scriptEngine.put("_event", ebs);
					p_scriptEngine.eval(scr);
				} catch (javax.script.ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
		return !ebs.getCancelEvent();
	}

	private void fireEventAfterSearch(Component daoComponent) {
		Object[] listeners = p_listenerList.getListenerList();
		// The event is built on the mask, so listeners cannot get the searched component from it.
		for (int i = 0; i < listeners.length; i += 2) {
			((DaoMaskEventListener) listeners[i + 1]).daoEventAfterSearch(new DaoMaskEventAfterSearch(this));
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_AFTER_SEARCH");
			if (scr != null) {
				try {
					p_scriptEngine.put("_daomask", this);
					p_scriptEngine.eval(scr);
				} catch (javax.script.ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void fireEventLoad() {
		// Fires once per mask, from the first paint, before preset values are applied.
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			((DaoMaskEventListener) listeners[i + 1]).daoEventLoad(new DaoMaskEventLoad(this));
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_LOAD");
			if (scr != null) {
				try { p_scriptEngine.put("_daomask", this); p_scriptEngine.eval(scr); } catch (javax.script.ScriptException ex) { ex.printStackTrace(); } } }
	}

	private void fireEventReady() {
		// Fires after the first focus is set and links have run.
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			((DaoMaskEventListener) listeners[i + 1]).daoEventReady(new DaoMaskEventReady(this));
		}
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("MASK_READY");
			if (scr != null) {
				try { p_scriptEngine.put("_daomask", this); p_scriptEngine.eval(scr); } catch (javax.script.ScriptException ex) { ex.printStackTrace(); } } }
	}

	/**
	 * Aggiunge un AbstractButton alla toolbar.
	 * Se il parametro autoformat è true, viene automaticamente formattato per essere posizionato correttamente.
	 * 
	 * @param button AbstractButton da inserire.
	 * @param autoformat Se true viene formattato automaticamente.
	 */
	public void addButton(AbstractButton button, boolean autoformat) {
		// The minimum size is always set. Autoformat applies the built-in buttons' font, focus and
		// margin settings, but unlike the help and search buttons it keeps the border painted.
		// Buttons are appended after the help and search buttons.
		button.setMinimumSize(new Dimension(30, 32));
		if(autoformat){
			button.setFont(new Font("Dialog", 0, 12));
			button.setFocusPainted(false);
			button.setFocusable(false);
			button.setMargin(new Insets(0, 0, 0, 0));
		}
		jToolBar1.add(button);
	}
	
	/**
	 * Ritorna il puntatore alla barra degli strumenti.
	 * @return JToolBar
	 */
	public JToolBar getToolBar(){
		return jToolBar1 ;
	}
	
	/**
	 * The constructor makes the mask its own drop target; these callbacks do nothing, so a drag or
	 * drop over it triggers no action in this class.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void drop(DropTargetDropEvent evt) {

	}

	public void setWaitProcessVisibile(boolean visible) {
		// Installs p_disableGlass only when the current glass pane is not already a
		// DaoDisabledGlassPane, then activates it. Hiding only deactivates it and leaves it
		// installed.
		if(visible){
			final JRootPane rootPane = SwingUtilities.getRootPane(this);
			if (!(rootPane.getGlassPane() instanceof DaoDisabledGlassPane)) {
				rootPane.setGlassPane(p_disableGlass);
			}
			p_disableGlass.activate();	    
		} else {
			p_disableGlass.deactivate();
		}
	}
}
