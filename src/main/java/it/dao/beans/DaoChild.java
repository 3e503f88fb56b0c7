package it.dao.beans;

import it.dao.beans.action.ActionAdd;
import it.dao.beans.action.ActionChange;
import it.dao.beans.action.ActionDelete;
import it.dao.beans.action.ActionNext;
import it.dao.beans.action.ActionPgDw;
import it.dao.beans.action.ActionPgUp;
import it.dao.beans.action.ActionPrev;
import it.dao.beans.action.ActionPrint;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.script.DaoScriptManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Child editor: a grid of rows on top and a form of row fields below. p_body is an in-memory
 * buffer that always ends with one blank row for entering a new record. The grid model mirrors
 * p_body row for row. Row fields are found by scanning designArea and are keyed by upper-cased
 * field name.
 */
public class DaoChild extends DaoPaneChild implements Serializable {

	public static final long serialVersionUID = 1L;
	private ResultSet p_resultSet = null;
	private DaoSchemaTable p_schemaTable = null;
	/** Buffer in memoria del database */
	private Vector p_body = null;
	/** Informazioni sul tipo di dato della colonna */
	private Vector p_fieldInfo = null;
	/** DataModel per la grid */
	private DaoChildTblModel p_dataModel = null;
	/** Vettore degli oggetti di tipo DaoChildGridColumnDefinition */
	private Vector p_gridDef = null;
	/** Indica se il componente è abilitato per la gestione dei dati */
	private boolean p_enabled = true;
	/** Riga corrente */
	private int p_curRow = -1;
	/** Riferimento all'ultimo componente sul form */
	private JComponent p_lastComponentRow = null;
	/** Riferimento al primo componente del form */
	private JComponent p_firstComponentRow = null;
	/** Lista dei componenti all'interno di ogni riga */
	private Hashtable p_rowComponents = null;
	/** La grid e' stata impostata */
	private boolean p_gridOk = false;
	/** Colore di sfondo della grid per l'ultima riga */
	private Color p_gridLastRowBackColor = DaoCostantContainer.DAOCHILD_GRIDLASTROWBACKGRDCOLOR;
	/** Colore di testo della grid per l'ultima riga */
	private Color p_gridLastRowForeColor = DaoCostantContainer.DAOCHILD_GRIDLASTROWFOREGRDCOLOR;
	/** La riga e' stata appena creata */
	private boolean p_newRowEdit = false;
	/** Si sta' editando una riga appena inserita */
	private boolean p_inserctedRow = false;
	/** Indica se qualcosa sul dato e' stato cambiato */
	private boolean p_changed = false;
	private EventListenerList p_listenerList = new EventListenerList();
	/** HashTable per la gestione delle colonne */
	private Hashtable p_fieldIdx = null;
	/** Ultimo UId riga assegnato */
	private long p_rowUId = 0;
	/** Indica l'altezza della barra */
	private int p_bottomDividerLocation = 0;
	/** Elenco dei link di tipo Parent-Child */
	private Vector p_linkPCChild = null;
	/** Disabilita la modifica */
	private boolean p_readOnly = false;
	/**
	 * Set on the first paint so the divider distance is measured only once.
	 */
	private boolean p_painted = false;
	/** Contenitore dei campi customizzabili */
	private JFrame p_frameCust = null;
	/** Indica se il child ha dei campi custom */
	private boolean p_customField = false;
	/** Indica se inserire nella toolbar dell'anagrafica il bottone per visualizzare eventuali dati custom */
	private boolean p_showCustFieldButton = true;
	/** Indica se al fuoco perso sull'ultimo componente deve essere effettato un controllo per aggiungere la riga , salvare il dato ecc.. */
	private boolean p_enableLastComponentFocusLost = true;
	/** indica se le colonne della grid sono popolate con la larghezza in percentuale alla dimensione del controllo */
	private boolean p_columnWidthPercentage = false;
	/** indica la visibilità delle colonne del corpo griglia */
	private HashMap<Integer, Boolean> p_columnVisible = new HashMap<>();
	/** indica che la griglia è stater caricata */
	private boolean p_gridLoaded = false;
	/** variabile globale per capire se viene fatto un caricamento massivo di righe */
	private boolean p_inLoading = false;
	/** array verso usato per la gestione dei componenti grid */
	private ArrayList<JComponent> p_arrGridComponent = new ArrayList<>();
	/** indica se un componente della riga è stato modificato */
	private boolean p_rowChanged = false;
	/** indica un gruppo di componenti possono essere nulli */
	private Component[] p_byPassObligatoryComponent = null;
    private DaoTable daoTable1;
    private JPanel designArea;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel pnlCustom;

	/** Creates new form DaoChild */
	public DaoChild() {
		// initComponents must run first, because daoInit configures designArea and daoTable1.
		initComponents();
		daoInit();
	}

    /**
     *	indica se la griglia è stata caricata ed è visibles
     * @return True se caricata
     */
    public boolean isGridLoaded() {
	return p_gridLoaded;
    }


	public Container getContentPane() {
		return designArea;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        pnlCustom = new JPanel();
        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jScrollPane2 = new JScrollPane();
        designArea = new JPanel();

        pnlCustom.setBorder(BorderFactory.createEtchedBorder());
        pnlCustom.setLayout(null);

        setPreferredSize(new Dimension(455, 250));
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());

        jSplitPane1.setDividerLocation(100);
        // 0 is JSplitPane.VERTICAL_SPLIT: the grid sits on top and the form below.
        jSplitPane1.setOrientation(0);
        jSplitPane1.setFocusable(false);
        jSplitPane1.setOneTouchExpandable(true);
        daoTable1.setModel(new DefaultTableModel(new Object [][] { }, new String [] { }));
        daoTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                daoTable1MouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                daoTable1MouseExited(evt);
            }
        });
        daoTable1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                daoTable1FocusGained(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        designArea.setMinimumSize(new Dimension(20, 20));
        designArea.setLayout(new GridBagLayout());
        jScrollPane2.setViewportView(designArea);

        jSplitPane1.setRightComponent(jScrollPane2);

        add(jSplitPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void daoTable1MouseExited(MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseExited
    }//GEN-LAST:event_daoTable1MouseExited

    private void daoTable1MouseEntered(MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseEntered
    }//GEN-LAST:event_daoTable1MouseEntered

	private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
		componentResized();
	}//GEN-LAST:event_formComponentResized

	private void daoTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseClicked
		// Controllo che la riga corrente sia l'ultima
		if (getCurRow() == p_dataModel.getRowCount() - 1) {
			p_firstComponentRow.requestFocusInWindow();
		}
		dispatchEvent(evt);
	}
      //GEN-LAST:event_daoTable1MouseClicked

	private void daoTable1FocusGained(FocusEvent evt) {
		// Tells the container which child has focus, when the container is a DaoPane.
		if (p_daoContainer instanceof DaoPane) {
			DaoPane curcontainer = (DaoPane) p_daoContainer;
			curcontainer.setCurrentFocusComponent(this);
		}
	}

	private void formHierarchyChanged(HierarchyEvent evt) {
		// Setup runs once, on the first hierarchy change that finds a container; until then each
		// change tries again.
		if (p_daoContainer == null) {
			p_daoContainer = getDaoContainer();
			if (p_daoContainer != null) {
				if (p_daoContainer instanceof DaoAnagrafica) {
					final DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
					da.addDaoChild(this);
					p_dataChild.setDaoChild(this);
                    // pnlCustom is placed in designArea before the scan below, so its fields are
                    // collected as row fields too.
                    designArea.add(pnlCustom);
					pnlCustom.setVisible(false);
					if (p_customField) {
						// inserisco il bottone se necessario
						JButton butCustomFunc = new JButton();
						butCustomFunc.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_textfield_body_user.png")));
						butCustomFunc.setToolTipText("<html>Mostra campi utente righe<br>" + p_dataChild.getSchemaTable().getTableDescription() + "</html>");
						butCustomFunc.setBorderPainted(false);
						butCustomFunc.setFocusPainted(false);
						butCustomFunc.setFocusable(false);
						butCustomFunc.setHorizontalTextPosition(SwingConstants.CENTER);
						butCustomFunc.setMargin(new Insets(0, 0, 0, 0));
						butCustomFunc.setVerticalTextPosition(SwingConstants.BOTTOM);
						// Inserted just after the container's own custom-field button. If that
						// button is not in the toolbar, getComponentIndex gives -1 and the new
						// button goes first.
						da.getToolbar().add(butCustomFunc, da.getToolbar().getComponentIndex(da.getCustomFieldButton()) + 1);
						butCustomFunc.addActionListener(e -> {
                            // Only one frame exists at a time: a visible panel means one is
                            // already open. Closing hides the panel, so the next click builds a
                            // new frame.
                            if (!pnlCustom.isVisible()) {
                                pnlCustom.setVisible(true);
                                JInternalFrame f = new JInternalFrame();
                                // A Swing component has only one parent, so this moves pnlCustom
                                // out of designArea into the frame. Its fields stay in
                                // p_rowComponents.
                                f.getContentPane().add(new JScrollPane(pnlCustom), BorderLayout.CENTER);
                                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                // Centred on the screen size with a fixed 647 x 317 size: on a
                                // 1920 x 1080 screen it sits at 636, 381.
                                f.setBounds((screenSize.width - 647) / 2, (screenSize.height - 317) / 2, 647, 317);
                                f.setResizable(true);
                                f.setClosable(true);
                                f.setMaximizable(true);
                                f.setIconifiable(true);
                                f.setTitle("(" + DaoSingletonObjectProvider.getLangUtil().getRes("Campi custom") + ")");
                                f.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                                f.addInternalFrameListener(new InternalFrameListener() {

                                    @Override
                                    public void internalFrameOpened(InternalFrameEvent e) {
                                    }

                                    @Override
                                    public void internalFrameClosing(InternalFrameEvent e) {
                                        pnlCustom.setVisible(false);
                                    }

                                    @Override
                                    public void internalFrameClosed(InternalFrameEvent e) {
                                    }

                                    @Override
                                    public void internalFrameIconified(InternalFrameEvent e) {
                                    }

                                    @Override
                                    public void internalFrameDeiconified(InternalFrameEvent e) {
                                    }

                                    @Override
                                    public void internalFrameActivated(InternalFrameEvent e) {
                                    }

                                    @Override
                                    public void internalFrameDeactivated(InternalFrameEvent e) {
                                    }
                                });
                                JToolBar jToolBar1 = new JToolBar();
                                jToolBar1.setRollover(true);
                                jToolBar1.setPreferredSize(new Dimension(178, 25));
                                JToggleButton jToggleButton1 = new JToggleButton();
                                jToggleButton1.setFont(new Font("Dialog", 0, 12)); // NOI18N
                                jToggleButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_move_forwards.png"))); // NOI18N
                                jToggleButton1.setToolTipText("Mantienti in primo piano");
                                jToggleButton1.setFocusable(false);
                                jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
                                jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
                                jToggleButton1.addItemListener(new ItemListener() {

                                    @Override
                                    public void itemStateChanged(ItemEvent e) {
                                        // The palette layer keeps the frame above ordinary
                                        // internal frames. Clearing the toggle puts it back and
                                        // brings it to the front once.
                                        if (e.getStateChange() == ItemEvent.SELECTED) {
                                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().setLayer(f, JLayeredPane.PALETTE_LAYER);
                                        } else {
                                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().setLayer(f, JLayeredPane.DEFAULT_LAYER);
                                            f.moveToFront();
                                        }
                                    }
                                });
                                jToolBar1.add(jToggleButton1);
                                f.getContentPane().add(jToolBar1, BorderLayout.NORTH);
                                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(f);
                                f.setVisible(true);
                            }
                        });
					}
				}

				// Built here, so p_rowComponents is null until the child sits inside a container.
				// Methods that iterate it need this to have run first.
				p_rowComponents = new Hashtable();
				// Raccolgo ricorsivamente i componenti della riga
				addFieldToRow(designArea);
			}
		}
	}

	private void addFieldToRow(JComponent panel) {
		// Recursively maps upper-cased field names to the components that edit them. Components
		// with an empty field name are skipped. If two components share a name, the later one
		// wins. DaoLabel is never mapped; it only receives the connection.
		String nomecampo = "";
		int ncomp = panel.getComponentCount();
		for (int z = 0; z < ncomp; z++) {
			Component curComp = (Component) panel.getComponent(z);
			if (curComp instanceof JPanel) {
				// Getsione componenti da pannelli interni
				addFieldToRow((JPanel) curComp);
			} else if (curComp instanceof JViewport) {
				// Direct children of a viewport are mapped without descending further.
				JViewport view = (JViewport) curComp;
				for (int npnl = 0; npnl < view.getComponentCount(); npnl++) {
					JComponent pnlComponent = (JComponent) view.getComponent(npnl);
					nomecampo = DaoClassInfo.getDbFieldName(pnlComponent);
					if (nomecampo.length() > 0) {
						p_rowComponents.put(nomecampo.toUpperCase(), pnlComponent);
					}
				}
			} else if (curComp instanceof JTabbedPane || curComp instanceof DaoTabbedPane || curComp instanceof JScrollPane) {
				// Tabbed and scroll panes are searched through their children, which reaches a
				// scroll pane's viewport and so its view.
				JComponent pane = (JComponent) curComp;
				for (int npnl = 0; npnl < pane.getComponentCount(); npnl++) {
					JComponent pnlComponent = (JComponent) pane.getComponent(npnl);
					addFieldToRow(pnlComponent);
				}
			} else if (curComp instanceof DaoLabel) {
				DaoLabel dl = (DaoLabel) curComp;
				if (p_daoContainer instanceof DaoAnagrafica) {
					DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
					dl.setConnection(da.getMainFrame().getConnection());
					dl.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(da.getMainFrame().getConnection(), da.getMainFrame().getSetupFilter()));
				}
			} else {
				nomecampo = DaoClassInfo.getDbFieldName(curComp);
				if (nomecampo.length() > 0) {
					p_rowComponents.put(nomecampo.toUpperCase(), curComp);
				}
			}
		}
	}

	private void daoInit() {
		// Trasformazione dei tasti per traversare il focus all'interno dei controlli del form */
		Set set;
		// DOWN
		AWTKeyStroke key;
		// getFocusTraversalKeys returns an unmodifiable set, hence the copy before adding DOWN.
		// The keys are read from this panel and applied to designArea, so the arrow keys move
		// between row fields.
		set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		key = KeyStroke.getKeyStroke("DOWN");
		set = new HashSet(set);
		set.add(key);
		designArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
		// UP
		set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		key = KeyStroke.getKeyStroke("UP");
		set = new HashSet(set);
		set.add(key);
		designArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
		// creazione dei tasti azione

		// F2 - ActionPrint
		ActionPrint actPrint = new ActionPrint();
		// These keys are bound in the grid's focused input map, so they act only while the grid
		// has focus.
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F2"), "actionPrint");
		daoTable1.getActionMap().put("actionPrint", actPrint);
		// F3 - ActionChange
		ActionChange actChange = new ActionChange();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F3"), "actionChange");
		daoTable1.getActionMap().put("actionChange", actChange);
		// F4 - ActionAdd
		ActionAdd actAdd = new ActionAdd();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F4"), "actionAdd");
		daoTable1.getActionMap().put("actionAdd", actAdd);
		// F5 - ActionDelete
		ActionDelete actDel = new ActionDelete();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F5"), "actionDelete");
		daoTable1.getActionMap().put("actionDelete", actDel);
		// F7 - ActionPrev
		ActionPrev actPrev = new ActionPrev();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F7"), "actionPrev");
		daoTable1.getActionMap().put("actionPrev", actPrev);
		// F8 - ActionNext
		ActionNext actNext = new ActionNext();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke("F8"), "actionNext");
		daoTable1.getActionMap().put("actionNext", actNext);
		// Page Up
		ActionPgUp actPgu = new ActionPgUp();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "actionPgUp");
		daoTable1.getActionMap().put("actionPgUp", actPgu);
		// Page Down
		ActionPgDw actPgd = new ActionPgDw();
		daoTable1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "actionPgDw");
		daoTable1.getActionMap().put("actionPgDw", actPgd);
		// Verifico il TAB
		daoTable1.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				// TAB in the grid jumps to the first row field.
				if (evt.getKeyCode() == KeyEvent.VK_TAB) {
					DaoClassInfo.requestFocus(getFirstComponentRow());
				}
			}
		});
	}

	public boolean isLastRow() {
		int curRow = getCurRow();
		// True only when the current row is the trailing blank row. The -1 check stops a match
		// when nothing is loaded: with an empty p_body both getRowCount() and p_curRow are -1.
		return (curRow == getRowCount() && curRow != -1);
	}

	public int duplicateCurrentRow() {
		// Saves the current row, then copies its values into the trailing blank row, which becomes
		// a real record, and appends a new blank row. With three records and the blank row at
		// index 3, the copy lands at 3, the new blank at 4, and 3 is returned. Returns -1 if the
		// save returns an error component. Values are copied by reference, not cloned.
		int idxRow = getCurRow(),
			lastRow = getRowCount();
		// Salvo la riga attuale se non è vuota
		if (rowSave(idxRow, false) == null) {
			Object[] rowMatrice = (Object[]) p_body.get(idxRow),
				rowDest = (Object[]) p_body.get(lastRow);
			for (int i = 0; i < rowMatrice.length; i++) {
				rowDest[i] = rowMatrice[i];
			}
			// Aggiorno il DataModel
			fillRowDataModel(p_body.size() - 1, true);
			addLastRow();
			p_dataModel.fireTableDataChanged();
			rowSelect(lastRow);
			return lastRow;
		} else {
			return -1;
		}
	}

	public void saveCurrentRow() {
		// Commits the focused field first so the value being typed is in its component before
		// rowSave reads it.
		DaoClassInfo.commitEdit(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
		rowSave(getCurRow(), true);
		// Refocus is deferred so it runs after the focus events caused by the save.
		SwingUtilities.invokeLater(() -> {
			if (p_firstComponentRow != null) {
				p_firstComponentRow.requestFocusInWindow();
			}
		});
	}

	/**
	* Aggiunge un listener per la gestione degli eventi scatenati dal
	* DaoChild
	* @param listener Oggetto DaoChildEventListener da aggiungere alla lista
	*/
	public void addDaoListener(DaoChildEventListener listener) {
		p_listenerList.add(DaoChildEventListener.class, listener);
	}

	/**
	 * Rimuove un listener ddalla lista precedentemente inserita.
	 * @param listener Oggetto DaoChildEventListener da cancellare
	 */
	public void removeDaoListener(DaoChildEventListener listener) {
		p_listenerList.remove(DaoChildEventListener.class, listener);
	}

	public void setCustomFieldPresence(boolean custom) {
		p_customField = custom;
	}

	public JPanel getCustomFieldPanel() {
		return pnlCustom;
	}

	public JPanel getDesignArea() {
		return designArea;
	}

	/**
	 * Permette di bloccare l'evento di fuoco perso sull'ultimo compoente obbligando l'uso del fuoco perso sul panel
	 * @param enable true sull'ultimo componente
	 */
	public void setEnableLastComponentFocusLost(boolean enable) {
		p_enableLastComponentFocusLost = enable;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Row 0 is loaded before the fields change state. p_enabled records the request even when
		// read-only blocks enabling.
		rowSelect(0);
		p_enabled = enabled;
		// A read-only child can still be disabled but is never enabled.
		if (p_readOnly && enabled) {
			// nessun abilitazione se readonly
			return;
		} else {
			enableDisableFields(designArea, enabled);
                        enableDisableFields(pnlCustom, enabled);
		}
	}

	public boolean getEnabled() {
		return p_enabled;
	}

	public void setReadOnly(boolean readonly) {
		p_readOnly = readonly;
	}

	public boolean getReadOnly() {
		return p_readOnly;
	}

	public void setScriptEngine(ScriptEngine scriptengine) {
		p_scriptEngine = scriptengine;
	}

	/**
	* Imposta l'oggetto di tipo DaoScriptManager che contiene il riferimento
	* all'elenco degli script presenti nel Database
	* @param scripmanager Oggetto DaoScriptManager che contiene gli script
	*/
	public void setScriptManager(DaoScriptManager scripmanager) {
		p_scriptManager = scripmanager;
	}

	public DaoTable getDaoTable() {
		return daoTable1;
	}

	public JScrollPane getTableScrollPane() {
		return jScrollPane1;
	}

	/**
	 * Esegue commit delle modifiche al dato attualmente editato
	 */
	public void commitEdit() {
		DaoClassInfo.commitEdit(p_focusComponent);
	}

	/**
	 * Restituisce la struttura che definisce i nomi delle colonne con la loro posizione
	 * @return Oggetto Hashtable
	 */
	public Hashtable getFieldIndex() {
		return p_fieldIdx;
	}

	/**
	 * Restituisce la posizione della barra di divisione tra grid e form
	 */
	public int getDividerLocation() {
		return jSplitPane1.getDividerLocation();
	}

	public void setDividerLocation(int value) {
		jSplitPane1.setDividerLocation(value);
	}

	/**
	 * Imposta il riferimento all'ultimo componente sulla pagina
	 * (sull'ultima riga della griglia).
	 * @param component Componente sul quale mettere il riferimento
	 */
	public void setLastComponentRow(JComponent component) {
		p_lastComponentRow = component;
		if (component != null) {
			// Each call adds another listener and none is removed, so setting the same component
			// twice saves twice on focus loss.
			p_lastComponentRow.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent evt) {
					//
					// Se la lista è in edit salvo posso andare alla riga sucessiva
					//
					if (p_enableLastComponentFocusLost) {
						// Leaving the last field saves the row and moves to the next one. On
						// success focus goes back to the first field; on failure a message is
						// shown and focus returns to the field in error.
						JComponent tmpComp = rowSave(p_curRow, true);
						if (tmpComp == null) {
							if (getEnabled()) {
								p_firstComponentRow.requestFocusInWindow();
							}
						} else {
							String messErr = DaoClassInfo.getObligatoryMessage(tmpComp);
							JOptionPane.showMessageDialog(p_daoContainer, DaoSingletonObjectProvider.getLangUtil().getRes("Errore nel salvataggio della riga") + ".\n" + DaoSingletonObjectProvider.getLangUtil().getRes(messErr), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
							if (getEnabled()) {
								DaoClassInfo.requestFocus(tmpComp);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Restituisce il riferimento all'ultimo componente sulla pagina
	 * (sull'ultima riga della griglia)
	 */
	public JComponent getLastComponentRow() {
		return p_lastComponentRow;
	}

	/**
	 * Imposta il riferimento al primo componente sulla pagina
	 * (sulla prima riga della griglia).
	 * @param component Componente sul quale mettere il riferimento
	 */
	public void setFirstComponentRow(JComponent component) {
		p_firstComponentRow = component;
		if (component != null) {
			p_firstComponentRow.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent evt) {
					// An edit in the first field of the blank row starts a new record:
					// createNewRow assigns a row id and fires the new-row event.
					if (DaoClassInfo.getChanged(p_firstComponentRow)) {
						if (p_curRow == p_dataModel.getRowCount() - 1) {
							createNewRow();
						}
					}
				}
			});
		}
	}

	/**
	 * Restituisce il riferimento al primo componente sulla pagina
	 * (sulla prima riga della griglia)
	 */
	public JComponent getFirstComponentRow() {
		return p_firstComponentRow;
	}

	/**
	 * Notifica l'inizio della creazione di una nuova riga.
	 */
	public void createNewRow() {
		// The id is the current time in milliseconds, so two rows created in the same millisecond
		// share it.
		p_rowUId = new Date().getTime();
		fireEventNewRowEdit();
	}

	/**
	 * indica l'id con cui è stata aggiunta l'ultima riga
	 *
	 * @return long contenente l'id assegnato alla riga
	 */
	public long getLastRowUId() {
		return p_rowUId;
	}

	/**
	 * Azzera il buffer ed il dataModel della griglia
	 */
	public void recClear() {
		// Se il dataTable è null costruisco la struttura della tabella
		if (p_schemaTable == null) {
			// The schema and the column maps are built only on the first call; later calls only
			// reset the data. p_gridDef must already hold its column definitions, since it is
			// iterated here.
			p_schemaTable = p_dataChild.getSchemaTable();
			int numcol = p_schemaTable.getFieldCount();
			// Se l'oggetto di tipo griglia è impostato
			// bisogna verificare che l'indice della colonna
			// sia stato inserito
			Iterator it1 = p_gridDef.iterator();
			while (it1.hasNext()) {
				DaoChildGridColumnDefinition gd = (DaoChildGridColumnDefinition) it1.next();
				for (int z = 0; z < numcol; z++) {
					if (p_schemaTable.getField(z).getFieldName().equalsIgnoreCase(gd.getFieldName())) {
						// A grid column whose name matches no field keeps 0.
						gd.p_resultsetColIndex = z + 1;
						break;
					}
				}
			}
			// Preparo il vettore per la gestione dei campi
			p_fieldInfo = new Vector();
			p_fieldIdx = new Hashtable();
			for (int z = 0; z < numcol; z++) {
				DaoSchemaField fld = p_schemaTable.getField(z);
				DaoFieldInfo fi = new DaoFieldInfo(fld.getFieldName(), fld.getFieldType(), fld.getDimension());
				p_fieldInfo.add(fi);
				// Keys are the schema field names as given, without case folding.
				p_fieldIdx.put(fld.getFieldName(), new Integer(z));
			}
		}
		// Starts from an empty buffer; fillDataModel then adds the single blank row.
		p_body = new Vector();
		fillDataModel();
		rowSelect(0);
		p_inserctedRow = false;
		p_changed = false;
		// Stabilisco la Foreign Key per tutti i Child se esistenti
		if (p_linkPCChild != null) {
			Iterator it1 = p_linkPCChild.iterator();
			while (it1.hasNext()) {
				DaoLinkPCChild lnkChild = (DaoLinkPCChild) it1.next();
				// A linked child is cleared only when its key value could be set.
				if (lnkChild.setKeyValue()) {
					lnkChild.getDataLinkPC().recClear();
				}
			}
		}
	}

	public void recLoad() {
		// Reads every row of the result set into memory. With no result set, p_body is left as it
		// is and only the grid is rebuilt.
		p_resultSet = p_dataChild.getResultSet();
		if (p_resultSet != null) {
			p_curRow = -1;
			// Se il result set è aperto allora
			// carico tutti i record nella memoria dell'oggetto
			try {
				p_body = new Vector();
				int numcol = p_schemaTable.getFieldCount();
				while (p_resultSet.next()) {
					Object[] obj = new Object[numcol];
					for (int z = 0; z < numcol; z++) {
						// Values are kept in schema column order, matching p_fieldInfo and
						// p_fieldIdx.
						obj[z] = p_resultSet.getObject(z + 1);
					}
					p_body.add(obj);
				}
			} catch (SQLException sqle) {
				// On an SQL error the rows read so far stay in the buffer and are shown.
				JOptionPane.showMessageDialog(p_daoContainer, sqle.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
				p_daoContainer.repaint();
			}
			// Stabilisco la Foreign Key per tutti i Child se esistenti
			if (p_linkPCChild != null) {
				Iterator it1 = p_linkPCChild.iterator();
				while (it1.hasNext()) {
					DaoLinkPCChild lnkChild = (DaoLinkPCChild) it1.next();
					if (lnkChild.setKeyValue()) {
						lnkChild.getDataLinkPC().recLoad();
					}
				}
			}
		}
		fillDataModel();
		rowSelect(0);
		p_changed = false;
	}

	/**
	 * Visualizza il valore di tutte le colonne a partire dai dati della riga forniti,
	 * event = true indica di eseguire tutti gli eventi assoicati alle componenti
	 * @param nrow Riga da visualizzare
	 */
	public void rowSelect(int nrow, boolean fireEvent) {
		selectRow(nrow, fireEvent);
	}

	/**
	 * Visualizza il valore di tutte le colonne a partire dai dati della riga forniti
	 * @param nrow Riga da visualizzare
	 */
	public void rowSelect(int nrow) {
		selectRow(nrow, true);
	}

	private void selectRow(int nrow, boolean fireEvent) {
		// A negative index, an index past the last model row, or a call before any model exists is
		// ignored and leaves the current row unchanged.
		if (nrow >= 0) {
			if (p_dataModel != null) {
				if (nrow <= p_dataModel.getRowCount() - 1) {
					rowLoad(nrow, fireEvent);
					// p_curRow stays -1 while the table selection changes, so anything reading
					// getCurRow() during that change sees no current row. setCurRow stores the
					// real index afterwards.
					p_curRow = -1;
					daoTable1.setRowSelectionInterval(nrow, nrow);
					setCurRow(nrow);
				}
			}
		}
	}

	/**
	 * Impla il buffer di memoria nel dataModel
	 */
	public void fillDataModel() {
		final int nrow = p_body.size();
		// Above 300 rows the fill is wrapped in a SwingWorker so a progress bar and a wait
		// indicator can show. The rows are still built on the event thread through invokeAndWait,
		// because filling them sets values on Swing components.
		if (nrow > 300) {
			// The caller returns before this path finishes, so code right after fillDataModel
			// still sees the previous p_dataModel. done() selects row 0 again once the new model
			// is installed.
			SwingWorker w = new SwingWorker() {

				final int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Caricamento", 0, nrow);
				DaoAnagrafica da = p_daoContainer instanceof DaoAnagrafica ? (DaoAnagrafica) p_daoContainer : null;

				@Override
				protected Object doInBackground() throws Exception {
					SwingUtilities.invokeAndWait(() -> {
						if (da != null) {
							da.setWaitProcessVisibile(true);
						}
						p_gridLoaded = false;
						p_dataModel = new DaoChildTblModel(new Vector());
						p_dataModel.setGridColumnDefinition(p_gridDef);
						int ncol = p_gridDef.size();
						for (int z = 0; z < nrow; z++) {
							p_dataModel.rowAdd(new Object[ncol]);
							fillRowDataModel(z, false);
							DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, z);
						}
					});
					return null;
				}

				@Override
				protected void done() {
					super.done();
					// The blank row and the model are installed only here, after every data row
					// has been filled; p_gridLoaded turns true last.
					addLastRow();
					daoTable1.setModel(p_dataModel);
					setupGrid();
					if (da != null) {
						da.setWaitProcessVisibile(false);
						da.repaint();
					}
					DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
					DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pb);
					rowSelect(0);
					p_gridLoaded = true;
				}
			};
			w.execute();
		} else {
			p_dataModel = new DaoChildTblModel(new Vector());
			p_dataModel.setGridColumnDefinition(p_gridDef);
			int ncol = p_gridDef.size();
			p_gridLoaded = false;
			for (int z = 0; z < nrow; z++) {
				p_dataModel.rowAdd(new Object[ncol]);
				fillRowDataModel(z, false);
			}
			// The blank row is appended after the data rows so it is always last.
			addLastRow();
			daoTable1.setModel(p_dataModel);
			// setupGrid must follow setModel: installing a model rebuilds the table columns and
			// drops their renderers and widths.
			setupGrid();
			p_gridLoaded = true;
		}
	}

	/**
	 * Ricalcola i dati della griglia, senza eseguire tutti gli eventi
	 */
	public void refreshGrid() {
		int nrow = p_body.size();
		// Stops one short to skip the trailing blank row. Each record is loaded into the row
		// components without events, so the components end up showing the last record.
		for (int z = 0; z < nrow - 1; z++) {
			fillRowDataModel(z, false);
		}
	}

	/**
	 * Riempe il dataModel per la riga fornita
	 * @param nrow Indice della riga da caricare nel dataModel
	 */
	public void fillRowDataModel(int nrow, boolean lastrow) {
		// Builds one grid row from p_body. Unless lastrow is set, the record is first loaded into
		// the row components, because combo-text and computed columns are read back from them.
		// That load leaves the components showing this record.
		int ncol = p_gridDef.size();
		Object[] row = (Object[]) p_body.get(nrow),
			dest_obj = new Object[ncol];
		if (!lastrow) {
			// With p_inLoading set, rowLoad runs a link only when one of its linked components is
			// a grid column.
			setInLoading(true);
			rowLoad(nrow, false);
			setInLoading(false);
		}
		int dest_idx = 0;
		Iterator itg = p_gridDef.iterator();
		while (itg.hasNext()) {
			DaoChildGridColumnDefinition gd = ((DaoChildGridColumnDefinition) itg.next());
			// p_resultsetColIndex is 1-based and set in recClear, with 0 meaning the column has no
			// table field. A field at schema index 2 gets 3 and reads row[2].
			if (gd.p_resultsetColIndex != 0) {
				// Combo columns show the list entry of the combo's current selection rather than
				// the stored value. With no selection the cell stays null.
				if (gd.getShowComboValue() && gd.getFieldComponent() instanceof DaoCombobox) {
					DaoCombobox cmb = (DaoCombobox) gd.getFieldComponent();
					if (cmb.getSelectedIndex() >= 0) {
						dest_obj[dest_idx] = cmb.getListData()[cmb.getSelectedIndex()];
					}
				} else {
					dest_obj[dest_idx] = row[gd.p_resultsetColIndex - 1];
				}
			} else {
				// la colonna non è associata al recordSet
				// si verifica se nella grid è stata definita la colonna con
				// proprietà di tipo calcolato
				// per ciascuna colonna bisognerà recuperare il valore dal componente nella riga
				if (!lastrow) {
					// For the blank row, computed columns stay null because the components were
					// not loaded.
					dest_obj[dest_idx] = DaoClassInfo.getDbFieldValue(gd.getFieldComponent());
				}
			}
			dest_idx++;
		}
		p_dataModel.rowSave(nrow, dest_obj);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The first paint records the distance from the divider to the bottom edge, replacing any
		// value set earlier through setBottomDividerLocation. With a height of 250 and the divider
		// at 100, this is 150.
		if (!p_painted) {
			p_painted = true;
			p_bottomDividerLocation = getHeight() - jSplitPane1.getDividerLocation();
		}
	}

	/**
	 * Imposta la grid e, al primo utilizzo, i componenti della riga
	 */
	private void setupGrid() {
		// Operazioni preliminari
		if (!p_gridOk) {
			// Runs once. The renderer setup after this block runs on every call.
			p_gridOk = true;
			if (p_daoContainer instanceof DaoPane) {
				DaoPane dp = (DaoPane) p_daoContainer;
				setSetupFilter(dp.getSetupFilter());
			}
			daoTable1.setRowSelectionAllowed(true);
			daoTable1.setColumnSelectionAllowed(false);
			daoTable1.selectFirst();
			daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Vengono impostati tutti i controlli DaoLabel
			int ncomp = designArea.getComponentCount();
			for (int z = 0; z < ncomp; z++) {
				if (designArea.getComponent(z) instanceof DaoLabel) {
					DaoLabel dl = (DaoLabel) designArea.getComponent(z);
					dl.setConnection(p_connection);
					dl.setSysSetupProvider(getSysSetupProvider());
				}
			}
			if (p_linkPCChild != null) {
				Iterator itLink = p_linkPCChild.iterator();
				while (itLink.hasNext()) {
					DaoLinkPCChild lnkChild = (DaoLinkPCChild) itLink.next();
					lnkChild.getDataLinkPC().setConnection(p_connection);
					lnkChild.getDataLinkPC().setSetupFilter(p_setupFilter);
				}
			}
			Iterator it1 = p_rowComponents.keySet().iterator();
			while (it1.hasNext()) {
				Component daocomp = (Component) p_rowComponents.get(it1.next());
				// When the setup asks for it, Enter becomes focus traversal on every row field
				// except DaoEditArea.
				if (getSysSetupProvider().getUsaEnterComeTab()) {
					if (!(daocomp instanceof DaoEditArea)) {
						DaoBeansUtil.setEnterTrasversalKey((JComponent) daocomp);
					}
				}
				// Impostazione del tipo di dato
				int ncol = p_fieldInfo.size();
				for (int z = 0; z < ncol; z++) {
					DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
					// Field names are matched case-insensitively here.
					if (fi.name.equalsIgnoreCase(DaoClassInfo.getDbFieldName(daocomp))) {
						int tipoDato = fi.type;
						// viene fatto il settaggio corretto del tipo di dato in modo da
						// lasciare invariato il valore solo in caso in cui la property
						// NomeCampo non è stata valorizzata ...
						DaoClassInfo.setDbFieldType(daocomp, tipoDato);
						// Solo alcuni tipi di dato hanno alineamenti predeterminati
						if (tipoDato == Types.CHAR || tipoDato == Types.LONGVARCHAR || tipoDato == Types.VARCHAR || tipoDato == Types.CLOB) {
							DaoClassInfo.setHorizontalAlignment(daocomp, JTextField.LEFT);
						}
						if (tipoDato == Types.BIT || tipoDato == Types.INTEGER || tipoDato == Types.BIGINT || tipoDato == Types.DOUBLE || tipoDato == Types.DATE || tipoDato == Types.TIME || tipoDato == Types.DECIMAL || tipoDato == Types.NUMERIC) {
							DaoClassInfo.setHorizontalAlignment(daocomp, JTextField.RIGHT);
						}
						// Text fields take their maximum length from the column size only when the
						// component asks for it.
						if (DaoClassInfo.getMaxLengthFromDb(daocomp)) {
							switch (tipoDato) {
							case Types.CHAR:
							case Types.LONGVARCHAR:
							case Types.VARCHAR:
							case Types.CLOB:
								DaoClassInfo.setMaxLength(daocomp, fi.length);
								break;
							}
						}
					}
				}
				if (daocomp instanceof DaoEdit) {
					DaoEdit de = (DaoEdit) daocomp;
					de.setConnection(p_connection);
					de.setSysSetupProvider(getSysSetupProvider());
					de.formatSetup();
				}
				if (daocomp instanceof DaoCombobox) {
					DaoCombobox dc = (DaoCombobox) daocomp;
					dc.setConnection(p_connection);
					dc.loadCombo();
				}
				if (daocomp instanceof DaoJList) {
					DaoJList dl = (DaoJList) daocomp;
					dl.setConnection(p_connection);
					dl.loadData();
				}
			}

			// Added once, with the one-time setup, so column widths follow every later resize.
			if (p_columnWidthPercentage) {
				addComponentListener(new ComponentAdapter() {

					@Override
					public void componentResized(ComponentEvent e) {
						resizeCorpoColumns();
					}
				});
			}
		}
		// Impostazione del renderer delle colonne
		DaoChildGridColumnDefinition gd;
		DaoChildCellRenderer cellRender;
		// Renderers and widths are set again on every call because setModel has built new columns.
		for (int z = 0; z < p_gridDef.size(); z++) {
			gd = (DaoChildGridColumnDefinition) p_gridDef.get(z);
			cellRender = new DaoChildCellRenderer(p_connection, this);
			cellRender.setColDataType(gd.getDataType());
			cellRender.setShowZeroValue(gd.getShowZeroValue());
			cellRender.setNumDecimal(gd.getNumDecimal());
			cellRender.setSysSetupProvider(getSysSetupProvider());
			// -99 leaves the renderer's own alignment.
			if (gd.getHorizontalAlignment() != -99) {
				cellRender.setHorizontalAlignment(gd.getHorizontalAlignment());
			}
			daoTable1.getColumnModel().getColumn(z).setCellRenderer(cellRender);
			if (!p_columnWidthPercentage) {
				daoTable1.getColumnModel().getColumn(z).setPreferredWidth(gd.getWidth());
			}
		}
		if (p_columnWidthPercentage) {
			// Deferred until the current event has finished.
			SwingUtilities.invokeLater(() -> {
				resizeCorpoColumns();
			});
		}
	}

	/**
	 * Ridimensiona le colonne del corpo grid in funzione della larghezza del componente
	 */
	private void resizeCorpoColumns() {
		// Widths are percentages of this panel's width: 25 on an 800 pixel panel gives 200.
		// Columns marked hidden get 0. With auto-resize off, the total need not match the panel
		// width.
		int tW = getWidth();
		for (int z = 0; z < p_gridDef.size(); z++) {
			if (p_columnVisible.get(z) != null && !p_columnVisible.get(z)) {
				daoTable1.getColumnModel().getColumn(z).setPreferredWidth(0);
			} else {
				// colonna definisce in percenutale
				DaoChildGridColumnDefinition gd = (DaoChildGridColumnDefinition) p_gridDef.get(z);
				double width = gd.getWidth() / (double) 100;
				int pWidth = (int) Math.round(width * tW);
				daoTable1.getColumnModel().getColumn(z).setPreferredWidth(pWidth);
			}
		}

	}

	/**
	 * Aggiunge l'oggetto di definizione colonna all'interno della grid
	 * @param griddef Oggetto di tipo DaoChildGridColumnDefinition
	 */
	public void addGridColumnDef(DaoChildGridColumnDefinition griddef) {
		if (p_gridDef == null) {
			p_gridDef = new Vector(1);
		}
		p_gridDef.add(griddef);
		// Kept so rowLoad can tell, during a bulk fill, whether a link feeds a grid column.
		p_arrGridComponent.add(griddef.getFieldComponent());
	}

	/**
	 * Restituisce l'oggetto di definizione della griglia
	 * @param index Indice della colonna
	 * @return Riferimento all'oggetto di definitizione datagrid intervallate da fields sulla pagina
	 */
	public DaoChildGridColumnDefinition getGridColumnDef(int index) {
		if (p_gridDef != null) {
			return (DaoChildGridColumnDefinition) p_gridDef.get(index);
		} else {
			return null;
		}
	}

	public int getGridColumnDefCount() {
		return p_gridDef.size();
	}

	/**
	 * Imposta le larghezza delle colonne in proporzione alla lunghezza indicata per ogni colonna
	 * del tag griglia
	 * @param visible indica se la colonna è visibile
	 * @param index indica l'indice della colonna
	 */
	public void setColumnVisible(boolean visible, int index) {
		// The flag is kept so percentage resizing leaves a hidden column hidden.
		p_columnVisible.put(index, visible);
		if (visible) {
			// usa la larghezza definita nella griglia
			if (p_gridDef != null) {
				DaoChildGridColumnDefinition gd = (DaoChildGridColumnDefinition) p_gridDef.get(index);
				TableColumn col = daoTable1.getColumnModel().getColumn(index);
				if (p_columnWidthPercentage) {
					// Same percentage rule as resizeCorpoColumns.
					col.setPreferredWidth((int) Math.round((gd.p_width / (double) 100) * getWidth()));
				} else {
					col.setPreferredWidth(gd.p_width);
				}
			}
		} else {
			// nasconde la colonna
			TableColumn col = daoTable1.getColumnModel().getColumn(index);
			// A preferred width below the minimum is raised to the minimum, so the minimum is
			// cleared first. Showing the column again does not restore it.
			col.setMinWidth(0);
			col.setPreferredWidth(0);
		}
	}

	/**
	 * Restituisce il vettore di tutti i dati caricati nella grid
	 * @return un oggetto Vector
	 */
	public Vector getBodyData() {
		return p_body;
	}

	/**
	 * Per ogni elemento del vector sarà un Object[] collegato al
	 * relativo recordSet.
	 * Ogni elemento del vector rappresenta una riga della griglia
	 * @param data
	 */
	public void setBodyData(Vector<Object[]> data) {
		p_body = data;
	}

	@Override
	public JComponent obligatoryComponentNotSet() {
		// Only DaoEdit and DaoCombobox fields are checked. Hashtable order is unspecified, so when
		// several required fields are empty, which one is returned is not fixed.
		JComponent result = null;
		Iterator iterator = p_rowComponents.keySet().iterator();
		while (iterator.hasNext()) {
			JComponent tmpComponent = (JComponent) p_rowComponents.get(iterator.next());
			if (tmpComponent instanceof DaoEdit) {
				DaoEdit de = (DaoEdit) tmpComponent;
				if (de.getObligatory()) {
					if (!de.okObligatory()) {
						return tmpComponent;
					}
				}
			}
			if (tmpComponent instanceof DaoCombobox) {
				DaoCombobox dc = (DaoCombobox) tmpComponent;
				if (dc.getObligatory()) {
					if (!dc.okObligatory()) {
						return tmpComponent;
					}
				}
			}
		}
		return result;
	}

	@Override
	public Component getDaoComponent(String fldName) {
		// Keys are upper-cased field names, so fldName must be given in upper case.
		return (Component) p_rowComponents.get(fldName);
	}

	/**
	 * Crea un vettore assegnando all'elemento il valore empty del tipo di dato
	 * @return Una riga di dati
	 */
	private Object[] createEmptyRow() {
		// Gives each SQL type an empty value: false, an empty string, or zero of the matching
		// numeric class. DATE, TIME and any unlisted type stay null.
		int ncol = p_fieldInfo.size();
		DaoFieldInfo fi;
		Object[] obj = new Object[ncol];
		for (int z = 0; z < ncol; z++) {
			fi = (DaoFieldInfo) p_fieldInfo.get(z);
			int tipo = fi.type;
			switch (tipo) {
			case Types.BIT:
				obj[z] = new Boolean(false);
				break;

			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
			case Types.CLOB:
				obj[z] = "";
				break;

			case Types.DECIMAL:
			case Types.NUMERIC:
				obj[z] = new BigDecimal(0);
				break;

			case Types.INTEGER:
				obj[z] = new Integer(0);
				break;

			case Types.BIGINT:
				obj[z] = new Long(0);
				break;

			case Types.DOUBLE:
				obj[z] = new Double(0);
				break;

			case Types.DATE:
				obj[z] = null;
				break;

			case Types.TIME:
				obj[z] = null;
				break;
			}
		}
		return obj;
	}

	public void addLastRow() {
		// Appends the blank entry row to both the buffer and the model, keeping them the same
		// length.
		Object[] obj = createEmptyRow();
		p_body.add(obj);
		p_dataModel.rowAdd(new Object[p_gridDef.size()]);
		// Se il campo grid è di tipo combobox si setta di default il primo valore
		// della combobox stessa
		Iterator itg = p_gridDef.iterator();
		while (itg.hasNext()) {
			DaoChildGridColumnDefinition gd = ((DaoChildGridColumnDefinition) itg.next());
			// Combo columns that show text take the first combo entry, so the blank row shows it.
			// This also changes that combo's selection in the form.
			if (gd.p_resultsetColIndex != 0) {
				if (gd.getShowComboValue() && gd.getFieldComponent() instanceof DaoCombobox) {
					DaoCombobox cmb = (DaoCombobox) gd.getFieldComponent();
					if (cmb.getItemCount() > 0) {
						cmb.setSelectedIndex(0);
					}
				}
			}
		}
		fillRowDataModel(p_body.size() - 1, true);
		p_dataModel.fireTableDataChanged();
	}

	/**
	 * Restituisce il numero delle righe del vector
	 * @return Numero delle righe caricate , esclusa l'ultima riga vuota.
	 */
	public int getRowCount() {
		// The count leaves out the trailing blank row, so a buffer of four entries means three
		// records. Returns 0 before anything is loaded.
		if (p_body != null) {
			return p_body.size() - 1;
		} else {
			return 0;
		}
	}

	/**
	 * Restituisce il nome delle colonne per costruire la struttura dei dati
	 * per caricare l'istanza di DaoList
	 * (La procedura che costruisce l'array controlla anche la lunghezza)
	 */
	private String[] getColumnsName() {
		int ncol = p_fieldInfo.size();
		String[] result = new String[ncol];
		for (int z = 0; z < ncol; z++) {
			DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
			result[z] = fi.name;
		}
		return result;
	}

	/**
	 * Restituisce il l'intero vettore con i dati del child
	 * in una struttura dati di tipo DaoList
	 * (La procedura che costruisce l'array controlla anche la lunghezza)
	 */
	public DaoList getData() {
		DaoList result = new DaoList();
		// The blank row is excluded.
		int nRow = getRowCount();
		result.setColumnName(getColumnsName());
		for (int z = 0; z < nRow; z++) {
			result.rowAdd(getRow(z), true);
		}
		return result;
	}

	/**
	 * Restituisce i valori della riga richiesta
	 *  (La procedura che costruisce il vector controlla anche la lunghezza)
	 * @param nrow  Indice della riga da leggere partendo da 0
	 */
	public Hashtable<String,Object> getRow(int nrow) {
		Hashtable<String,Object> result = null;
		// Controllo sulla riga richiesta
		if (nrow <= p_dataModel.getRowCount() - 1) {
			if (nrow < p_body.size()) {
				Object[] row = (Object[]) p_body.get(nrow);
				int ncol = p_fieldInfo.size();
				result = new Hashtable();
				for (int z = 0; z < ncol; z++) {
					if (row[z] != null) {
						DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
						result.put(fi.name, row[z]);
					}
				}
			}
		}
		return result;
	}

	public int findRow(String nomeCampo, Object valore) {
		int result = -1;
		// Scans every model row, the blank one included, and returns the first whose value equals
		// valore. equals is type-sensitive, so an Integer never matches a Long. The field name
		// must match the schema name exactly.
		for (int z = 0; z < p_dataModel.getRowCount(); z++) {
			Hashtable ht = getRow(z);
			if (ht != null) {
				Object obj = ht.get(nomeCampo);
				if (obj != null) {
					if (obj.equals(valore)) {
						result = z;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Visualizza tutti i dati della riga selezionata
	 * @param nrow  Indice della riga da leggere partendo da 0
	 * @return Restiuisce vero se è stata caricata la riga
	 */
	public boolean rowLoad(int nrow) {
		return rowLoad(nrow, true);
	}

	public boolean rowLoad(int nrow, boolean fireEvent) {
		boolean result = false;
		// Reset even when the load is cancelled or out of range.
		p_rowChanged = false;
		// An nrow past the last model row returns false without touching the components. A cancel
		// from the before-load event returns false the same way.
		if (nrow <= p_dataModel.getRowCount() - 1) {
			// Eseuzione dell'evento prima del load
			if (fireEvent) {
				if (!fireEventBeforeRowLoad()) {
					return false;
				}
			}
			result = true;
			int ncol = p_fieldInfo.size();
			String colname = "";
			JComponent curcomp = null;
			if (nrow < p_body.size()) {
				Object[] row = (Object[]) p_body.get(nrow);
				for (int z = 0; z < ncol; z++) {
					DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
					colname = fi.name;
					curcomp = (JComponent) p_rowComponents.get(colname);
					if (curcomp != null) {
						DaoClassInfo.setDbFieldValue(curcomp, row[z]);
						boolean hasLinkComponent = false;
						if (curcomp instanceof DaoEdit) {
							DaoEdit e = (DaoEdit) curcomp;
							e.setOldValue(e.getValue());
							if (e.getLinkQuery() != null || e.getLinkQueryId() != null) {
								// During a bulk fill, a link runs only for edits flagged to run on
								// grid setup whose linked components include a grid column.
								// Outside a bulk fill every link runs.
								if ((e.isExecuteLinkOnChildGridSetup())) {
                                    // verifica se un componente collegato al link è presente nella grid
                                    Component[] c = e.getLinkComponent();
                                    if (c != null) {
                                        for (int zk = 0; zk < c.length; zk++) {
                                            if (p_arrGridComponent.contains(c[zk])) {
                                                hasLinkComponent = true;
                                                break;
                                            }
                                        }
                                    }

								}
							}
						}
						if (p_inLoading) {
							// verifica se ci sono link da dover eseguire
							if (hasLinkComponent) {
								DaoClassInfo.executeLink(curcomp);
							}
						} else {
							DaoClassInfo.executeLink(curcomp);
						}
						// Cleared last so values set by loading or by links do not count as user
						// edits.
						DaoClassInfo.setChanged(curcomp, false);
					}
				}
			}
			if (fireEvent) {
				fireEventAfterRowLoad();
			}
		}
		return result;
	}

	public void setBypassObligatoryFields(Component[] byPassComponents) {
		p_byPassObligatoryComponent = byPassComponents;
	}

	private JComponent obligatoryComponentNotSetByPass() {
		Iterator iterator = p_rowComponents.keySet().iterator();
		while (iterator.hasNext()) {
			JComponent tmpComponent = (JComponent) p_rowComponents.get(iterator.next());
			// Matches with equals, so the array must hold the same component instances. Each pass
			// builds a new list from the array.
			if (Arrays.asList(p_byPassObligatoryComponent).contains(tmpComponent)) {
				continue;
			}
			if (tmpComponent instanceof DaoEdit && ((DaoEdit) tmpComponent).getObligatory() && !((DaoEdit) tmpComponent).okObligatory()) {
				return tmpComponent;
			}
			if (tmpComponent instanceof DaoCombobox && ((DaoCombobox) tmpComponent).getObligatory() && !((DaoCombobox) tmpComponent).okObligatory()) {
				return tmpComponent;
			}
		}
		return null;
	}

	/**
	 * Salva nel buffer la riga richiesta
	 * @param nrow Riga da salvare inizia da 0
	 * @return Restituisce il riferimento al componente che è risultato in errore
	 * Restituisce NULL se la riga è stata salvata correttamente
	 */
	public JComponent rowSave(int nrow, boolean nextline) {
		// Commit modifiche al DaoEdit
		commitDaoEdit();
		// Validates the row and, if anything changed, copies component values into p_body. Returns
		// null on success and for an nrow outside the model. Also returns null when validation
		// fails on an unchanged row, since errors are reported only for changed rows. A cancel
		// from the before-save event returns p_firstComponentRow as if it were in error.
		JComponent result = null;
		boolean rowChanged = false;
		if (nrow >= 0 && nrow <= p_dataModel.getRowCount() - 1) {
			// Esecuzione evento prima del rowsave
			if (!fireEventBeforeRowSave()) {
				return p_firstComponentRow;
			}
			rowChanged = isRowChanged();
			// Controllo che tutto sia ok
			JComponent errcompo = obligatoryComponentNotSet();
			// se è stato fornito un array con i componenti da
			// bypassare allora viene impostato
			if (p_byPassObligatoryComponent != null) {
				// A bypass list replaces the full check rather than adding to it.
				errcompo = obligatoryComponentNotSetByPass();
			}
			if (errcompo == null) {
				JComponent errcomplnk = linkNotOk();
				if (errcomplnk == null) {
					//
					// Elabora i campi e li salva nella matrice in memoria.
					// Se almeno un campo è cambiato allora si rende consistente la modifica
					// delimitando la riga in memoria e nella grid.
					// Gli eventi svegliano il child per la gestione dei dati di pertinenza
					// al child stesso...
					//
					if (rowChanged) {
						p_changed = true;
						int ncol = p_fieldInfo.size();
						Object[] row = (Object[]) p_body.get(nrow);
						for (int z = 0; z < ncol; z++) {
							DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
							String colname = fi.name;
							JComponent curcomp = (JComponent) p_rowComponents.get(colname);
							if (curcomp != null) {
								// Fields without a row component keep their stored value.
								row[z] = DaoClassInfo.getDbFieldValue(curcomp);
							}
						}
						fillRowDataModel(nrow, false);
						p_dataModel.fireTableDataChanged();
					}
					// Aggiorno l'indicazione dell'awt se il campo č appena stato creato
					if (p_newRowEdit) {
						// aggiunta la riga la naviga
						if (rowChanged) {
							// aggiunge un altra riga sulla grid e seleziona l'ultima
							if (!p_inserctedRow) {
								addLastRow();
							}
							// setta la riga come editabile
							scrollToVisible(daoTable1, p_dataModel.getRowCount() - 1, 0);
							rowSelect(p_dataModel.getRowCount() - 1);
						} else {
							// posiziona sulla riga successiva se è abilitata la navigazione
							if (nextline) {
								if (p_dataModel != null) {
									// Moving on stops at the blank row: with a model of 4 rows,
									// p_curRow 3 stays where it is.
									if (p_curRow + 1 <= p_dataModel.getRowCount() - 1) {
										p_curRow++;
										rowSelect(p_curRow);
									}
								}
							}
						}
					} else {
						// Posiziona sulla riga successiva (F8 )
						if (nextline) {
							if (p_dataModel != null) {
								if (p_curRow + 1 <= p_dataModel.getRowCount() - 1) {
									p_curRow++;
									rowSelect(p_curRow);
								}
							}
						}
					}
					// Esecuzione evento dopo il salvataggio
					fireEventAfterRowSave();
					p_inserctedRow = false;
				} else {
					if (rowChanged) {
						result = errcomplnk;
						DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Dato non valido") + "! (" + DaoClassInfo.getDbFieldName(errcomplnk) + ")", 2, false);
					}
				}
			} else {
				if (rowChanged) {
					result = errcompo;
					DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoClassInfo.getObligatoryMessage(errcompo), 1, false);
				}
			}
		}
		return result;
	}

	/**
	 * se impostato il flag viene settato dall'esterno qulche
	 * dato riga / componente è stato modificato
	 * @param rowChanged
	 */
	protected void setFlagRowChanged(boolean rowChanged) {
		p_rowChanged = rowChanged;
	}

	/**
	 * per resettare le componenti della riga come non cambiati....
	 * @param changed
	 * se false viene usato per annullare l'intera riga
	 */
	public void setRowChanged(boolean changed) {
		// Passing false marks every row field as unchanged, so rowSave then treats the row as
		// untouched.
		p_rowChanged = changed;
		Iterator it1 = p_rowComponents.keySet().iterator();
		while (it1.hasNext()) {
			String key = (String) it1.next();
			DaoClassInfo.setChanged((Component) p_rowComponents.get(key), changed);
		}

	}

	public boolean isRowChanged() {
		// The row counts as changed if any row field is flagged or the flag was set from outside.
		for (String k : (Set<String>) p_rowComponents.keySet()) {
			if (DaoClassInfo.getChanged((Component) p_rowComponents.get(k))) {
				return true;
			}
		}
		return p_rowChanged;
	}

	public void scrollToVisible(JTable table, int rowIndex, int vColIndex) {
		if (!(daoTable1.getParent() instanceof JViewport)) {
			return;
		}
		JViewport viewport = (JViewport) daoTable1.getParent();
		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = daoTable1.getCellRect(rowIndex, vColIndex, true);
		// The location of the viewport relative to the table
		Point pt = viewport.getViewPosition();
		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);
		// Scroll the area into view
		viewport.scrollRectToVisible(rect);
	}

	/**
	 * Cancella la riga dal buffer ed il dataModel
	 * @param nrow Riga da cancellare inzia da 0
	 * @return True riga cancellata
	 */
	public boolean rowDelete(int nrow) {
		boolean result = false;
		// The model includes the blank row, so -2 keeps it from being deleted. With three records
		// and a model of 4, the highest deletable index is 2.
		if (nrow <= p_dataModel.getRowCount() - 2) {
			// Lancia l'evento prima del delete
			if (!fireEventBeforeRowDelete()) {
				return false;
			}
			result = true;
			// Stabilisco la Foreign Key per tutti i Child se esistenti
			if (p_linkPCChild != null) {
				Iterator it1 = p_linkPCChild.iterator();
				while (it1.hasNext()) {
					DaoLinkPCChild lnkChild = (DaoLinkPCChild) it1.next();
					result = result && lnkChild.getDataLinkPC().rowDelete(lnkChild.getRowKey());
				}
			}
			if (p_body.remove(nrow) != null) {
				if (p_gridDef != null) {
					p_dataModel.rowDelete(nrow);
					p_changed = true;
				}
				p_dataModel.fireTableDataChanged();
				// Lancia l'evento dopo il delete
				fireEventAfterRowDelete();
				// riseleziono la riga per resettare il boolean di pagina p_newRowEdit
				rowSelect(nrow);
			} else {
				result = false;
			}
		}
		// Reset even when nothing was deleted.
		p_inserctedRow = false;
		return result;
	}

	/**
	 * Cancella tutte le righe del child
	 *
	 * @return true se è stato possibile rimuovere tutte le rige
	 */
	public boolean rowDeleteAll() {
		boolean result = false;
		while (getRowCount() > 0) {
			int rowsBefore = getRowCount();
			rowDelete(0);
			// A count that did not drop means the delete was cancelled. Stopping here avoids
			// looping forever; false is returned and the remaining rows are kept.
			if (getRowCount() >= rowsBefore) {
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Inserisce una riga nelle posizione richiesta se è richiesta l'orientamento sopra
	 * @param nrow indca la riga
	 * @return true se è stato possibile inserire la riga
	 */
	public boolean rowInsert(int nrow) {
		boolean result = true;
		Object[] obj = createEmptyRow();
		// No bounds check: Vector.insertElementAt throws for an index above the size.
		p_body.insertElementAt(obj, nrow);
		p_dataModel.rowInsert(new Object[p_gridDef.size()], nrow);
		// lastrow = false loads the new empty row into the row components.
		fillRowDataModel(nrow, false);
		// Selezione della riga se è stata aggiunta correttamente
		p_dataModel.fireTableDataChanged();
		rowSelect(nrow);
		// Set after rowSelect, because setCurRow marks a row new only if it is the last.
		// p_inserctedRow stops rowSave from appending another blank row when this one is saved.
		p_newRowEdit = true;
		p_inserctedRow = true;
		// Lancio dell'evento
		fireEventNewRowEdit();
		return result;
	}

	/**
	 * Imposta i valori della riga specificata dell'hashtable contenente i valori dei componenti
	 * @param nrow Riga da impostare
	 * @param rowdata Hastable contenente i dati
	 */
	public boolean setRow(int nrow, Hashtable rowdata) {
		boolean result = false;
		// Only fields present in rowdata change, and since Hashtable holds no nulls a field cannot
		// be cleared this way. Keys must match schema names exactly.
		if (nrow <= p_dataModel.getRowCount() - 1) {
			Object[] row = (Object[]) p_body.get(nrow);
			int ncol = p_fieldInfo.size();
			for (int z = 0; z < ncol; z++) {
				DaoFieldInfo fi = (DaoFieldInfo) p_fieldInfo.get(z);
				Object value = (Object) rowdata.get(fi.name);
				// Inserimento del valore
				if (value != null) {
					row[z] = value;
				}
			}
			result = true;
			fillRowDataModel(nrow, false);
			p_dataModel.fireTableDataChanged();
		}
		return result;
	}

	/**
	 * Aggiunge una riga in coda al child ed imposta il valore contenuto nella struttura
	 * @param datarow contiene i dati della riga
	 * @return indice della riga aggiunta, -1 in caso di errore
	 */
	public int rowAdd(Hashtable datarow) {
		// This is the index of the blank row, so inserting there puts the record before it. With
		// three records and a body of 4, the record goes to 3 and the blank row moves to 4.
		int nrow = p_body.size() - 1;
		if (rowInsert(nrow)) {
			if (setRow(nrow, datarow)) {
				return nrow;
			} else {
				// errore
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Restituisce il numero della riga corrente
	 */
	public int getCurRow() {
		return p_curRow;
	}

	/**
	 * Imposta la variabile per tenere traccia della riga corrente
	 */
	public void setCurRow(int nrow) {
		p_curRow = nrow;
		// The data model also ends with the blank row, so landing on it marks the row as new. Once
		// that row is filled, rowSave appends a fresh blank row after it.
		p_newRowEdit = (nrow == p_dataModel.getRowCount() - 1);
	}

	/**
	 * Indica che la riga selezionata è appena stata creata
	 */
	public boolean isNewRow() {
		return p_newRowEdit;
	}

	/**
	 * Indica che qualcosa sul dato è stato cambiato
	 */
	public boolean getChanged() {
		return p_changed;
	}

	/**
	 * Imposta il flag per la gestione del cambiamento del dato
	 */
	public void setChanged(boolean value) {
		p_changed = value;
	}

	/**
	 * Restituisce un riferimento al DataTableModel.
	 */
	public DaoChildTblModel getDaoTableModel() {
		return p_dataModel;
	}

	/**
	 * Restituisce il colore di sfondo della grid
	 */
	public Color getGridBackground() {
		return daoTable1.getBackground();
	}

	/**
	 * Imposta il colore di sfondo della grid
	 *
	 * @param color
	 */
	public void setGridBackground(Color color) {
		daoTable1.setBackground(color);
	}

	/**
	 * Restitusce il colore definito all'oggetto grid
	 *
	 * @return Color
	 */
	public Color getGridForeground() {
		return daoTable1.getForeground();
	}

	/**
	 * imposta il colore testo della grid
	 *
	 * @param color
	 */
	public void setGridForeground(Color color) {
		daoTable1.setForeground(color);
	}

	/**
	 * Restituisce il colore di sfondo selezione della grid
	 */
	public Color getGridSelectionBackground() {
		return daoTable1.getSelectionBackground();
	}

	/**
	 * Imposta il colore di sfondo selezione della grid
	 *
	 * @param color
	 */
	public void setGridSelectionBackground(Color color) {
		daoTable1.setSelectionBackground(color);
	}

	/**
	 * Restitusce il colore definito gli oggetti selezionati
	 *
	 * @return Color
	 */
	public Color getGridSelectionForeground() {
		return daoTable1.getSelectionForeground();
	}

	public void setGridSelectionForeground(Color color) {
		daoTable1.setSelectionForeground(color);
	}

	public Color getGridLastRowForeground() {
		return p_gridLastRowForeColor;
	}

	/**
	 * Imposta il colore del testo per l'ultima riga selezionabile della grid
	 */
	public void setGridLastRowForeground(Color color) {
		p_gridLastRowForeColor = color;
	}

	public Color getGridLastRowBackground() {
		return p_gridLastRowBackColor;
	}

	/**
	 * Imposta il colore di sfondo per l'ultima riga selezionabile della grid
	 */
	public void setGridLastRowBackground(Color color) {
		p_gridLastRowBackColor = color;
	}

	/**
	 * Restituisce il riferimento al primo link non rispettato.
	 *
	 * @return
	 */
	@Override
	public JComponent linkNotOk() {
		JComponent result = null;
		Iterator iterator = p_rowComponents.keySet().iterator();
		int tipoDato;
		while (iterator.hasNext()) {
			JComponent tmpComponent = (JComponent) p_rowComponents.get(iterator.next());
			// A field whose link failed is an error only when it holds a value. Null, an empty
			// string, zero, and a date or time equal to Date(0) or Time(0) pass. An INTEGER field
			// holding 0 passes; one holding 15 is returned.
			if (!DaoClassInfo.getLinkOk(tmpComponent)) {
				tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);
				Object value = DaoClassInfo.getDbFieldValue(tmpComponent);
				if (value != null) {
					if (tipoDato == Types.CHAR || tipoDato == Types.LONGVARCHAR || tipoDato == Types.VARCHAR || tipoDato == Types.CLOB) {
						if (!value.equals("")) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.DECIMAL || tipoDato == Types.NUMERIC) {
						BigDecimal tmp = new BigDecimal(value.toString());
						if (!tmp.equals(new BigDecimal("0"))) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.DOUBLE) {
						Double tmp = new Double(value.toString());
						if (tmp.doubleValue() != 0) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.INTEGER) {
						Integer tmp = new Integer(value.toString());
						if (tmp.intValue() != 0) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.BIGINT) {
						Long tmp = new Long(value.toString());
						if (tmp.longValue() != 0) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.DATE) {
						if (!value.equals(new java.sql.Date(0))) {
							return tmpComponent;
						}
					}
					if (tipoDato == Types.TIME) {
						if (!value.equals(new Time(0))) {
							return tmpComponent;
						}
					}
				} else {
					continue;
				}
			}
		}
		return result;
	}

	/**
	 * Richiede l'esportazione del dao table su excel
	 */
	public void exportToExcel() {
		DaoChildTblModel model = getDaoTableModel();
		DaoExporter exp = new DaoExporter(model.getData());
		exp.setOpenAfterGeneration(true);
		String[] colNames = new String[getDaoTable().getColumnCount()];
		for (int z = 0; z < colNames.length; z++) {
			colNames[z] = getDaoTable().getColumnName(z);
		}
		exp.setColumnsName(colNames);
		exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
	}

	/**
	 * Abilima / disabilita ricorsivamente i campi del pannello indicato
	 * @param panel JPanel da scandire
	 * @param enableDisable Indicatore per l'abilitazione / disabilitazione
	 */
	private void enableDisableFields(JComponent panel, boolean enableDisable) {
		int ncomp = panel.getComponentCount();
		for (int z = 0; z < ncomp; z++) {
			Component curComp = (Component) panel.getComponent(z);
			// DaoEditHtml2 is checked before JPanel so it is switched as a whole rather than
			// scanned.
			if (curComp instanceof DaoEditHtml2) {
				curComp.setEnabled(enableDisable);
			} else {
				if (curComp instanceof JPanel) {
					// Getsione componenti da pannelli interni
					enableDisableFields((JPanel) curComp, enableDisable);
				} else if (curComp instanceof JViewport) {
					enableDisableFields((JComponent) curComp, enableDisable);
				} else if (curComp instanceof JTabbedPane || curComp instanceof DaoTabbedPane || curComp instanceof JScrollPane) {
					JComponent pane = (JComponent) curComp;
					for (int npnl = 0; npnl < pane.getComponentCount(); npnl++) {
						JComponent pnlComponent = (JComponent) pane.getComponent(npnl);
						enableDisableFields(pnlComponent, enableDisable);
					}
				} else {
					// Labels are never touched; a DaoButton changes only when it opts into
					// automatic locking.
					if (!(curComp instanceof DaoLabel)) {
						if (curComp instanceof DaoButton) {
							DaoButton b = (DaoButton) curComp;
							if (b.isAutoLockUnlock()) {
								curComp.setEnabled(enableDisable);
							}
						} else {
							curComp.setEnabled(enableDisable);
						}
					}
				}
			}
		}
	}

	/**
	 * Intercetta l'evento per la conferma dell'operazione di salvataggio della riga
	 *
	 * @return False se l'operazione è stata annullata dall'esterno.
	 */
	private boolean fireEventBeforeRowSave() {
		Object[] listeners = p_listenerList.getListenerList();
		DaoChildEventBeforeRowSave ebd = new DaoChildEventBeforeRowSave(this);
		// EventListenerList stores each class followed by its listener, so the listener sits right
		// after its class entry. Listeners run in registration order, and all of them run even
		// after one cancels. The script, if any, runs last and sees the same event.
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoBeforeRowSave(ebd);
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_BEFORE_ROWSAVE");
			if (scr != null) {
				try {
					// The script gets the event as _event, the container as _anag, and the
					// container's own container as _doc. Here getDaoContainer must be a DaoPane.
					p_scriptEngine.put("_event", ebd);
                    p_scriptEngine.put("_anag", getDaoContainer());
                    p_scriptEngine.put("_doc", ((DaoPane)getDaoContainer()).getContainer());
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					// A script error is printed and does not cancel the save.
					ex.printStackTrace();
				}
			}
		}
		// Any listener or the script can cancel through the shared event.
		return !ebd.getCancelEvent();
	}

	/**
	 * Intercetta l'evento dopo il salvataggio di una riga
	 */
	private void fireEventAfterRowSave() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoAfterRowSave(new DaoChildEventAfterRowSave(this));
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_AFTER_ROWSAVE");
			if (scr != null) {
				try {
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Intercetta l'evento prima del caricamento di una riga
	 *
	 * @return False se l'operazione è stata annullata dall'esterno.
	 */
	private boolean fireEventBeforeRowLoad() {
		Object[] listeners = p_listenerList.getListenerList();
		DaoChildEventBeforeRowLoad ebd = new DaoChildEventBeforeRowLoad(this);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoBeforeRowLoad(ebd);
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_BEFORE_ROWLOAD");
			if (scr != null) {
				try {
					p_scriptEngine.put("_event", ebd);
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
		return !ebd.getCancelEvent();
	}

	/**
	 * Intercetta l'evento dopo il caricamento di una riga
	 */
	private void fireEventAfterRowLoad() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoAfterRowLoad(new DaoChildEventAfterRowLoad(this));
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_AFTER_ROWLOAD");
			if (scr != null) {
				try {
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Intercetta l'evento prima della cancellazione di una riga
	 *
	 * @return False se l'operazione è stata annullata dall'esterno.
	 */
	private boolean fireEventBeforeRowDelete() {
		Object[] listeners = p_listenerList.getListenerList();
		DaoChildEventBeforeRowDelete ebd = new DaoChildEventBeforeRowDelete(this);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoBeforeRowDelete(ebd);
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_BEFORE_ROWDELETE");
			if (scr != null) {
				try {
					p_scriptEngine.put("_event", ebd);
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
		return !ebd.getCancelEvent();
	}

	/**
	 * Intercetta l'evento dopo la cancellazione di una riga
	 */
	private void fireEventAfterRowDelete() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoAfterRowDelete(new DaoChildEventAfterRowDelete(this));
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_AFTER_ROWDELETE");
			if (scr != null) {
				try {
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Intercetta l'evento dopo la creazione della riga
	 */
	protected void fireEventNewRowEdit() {
		Object[] listeners = p_listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == DaoChildEventListener.class) {
				((DaoChildEventListener) listeners[i + 1]).daoNewRowEdit(new DaoChildEventNewRowEdit(this));
			}
		}
		// Codice d'esecuzione dello script
		if ((p_scriptEngine != null) && (p_scriptManager != null)) {
			String scr = p_scriptManager.getScript("CHILD_NEWROW_EDIT");
			if (scr != null) {
				try {
					p_scriptEngine.eval(scr);
				} catch (ScriptException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Aggiunge un riferimento ad un elenco linkPC
	 * @param daoLinkPCChild
	 */
	void addDaoLinkPCChild(DaoLinkPCChild daoLinkPCChild) {
		if (p_linkPCChild == null) {
			p_linkPCChild = new Vector();
		}
		p_linkPCChild.add(daoLinkPCChild);
	}

	/**
	 * Restiuisce un vettore contenente l'elenco degli oggetti di tipo DaoLinkPCChild
	 * @return
	 */
	public Vector getDaoLinkPCChild() {
		return p_linkPCChild;
	}

	/**
	 * Forza il ricalcolo della posizione del divisore tra grid e form
	 * in base all'altezza del pannello
	 */
	public void fireResizeEvent() {
		componentResized();
	}

	/**
	 * Notifica i dati del modello sono cambiati.
	 * Evento particolarmente utiliziato quando si impostano controlli custom
	 * in un array di valori.
	 */
	public void fireTableDataChanged() {
		p_dataModel.fireTableDataChanged();

	}

	public boolean isColumnWidthPercentage() {
		return p_columnWidthPercentage;
	}

	/**
	 * Indica che la dimensione della colonna grid deve essere una percentuale del componente
	 * @param columnWidthPercentage
	 */
	public void setColumnWidthPercentage(boolean columnWidthPercentage) {
		p_columnWidthPercentage = columnWidthPercentage;
	}

	/**
	 * Imposta l'altezza del divider location
	 * @param bottomDividerLocation
	 */
	public void setBottomDividerLocation(int bottomDividerLocation) {
		// Replaced by the measured value on the first paint.
		p_bottomDividerLocation = bottomDividerLocation;
	}

	public void componentResized() {
		// 0 means nothing is recorded, so the divider is left alone. Otherwise it goes that
		// distance plus 8 above the bottom: with 150 recorded and a height of 400, the divider
		// goes to 242.
		if (p_bottomDividerLocation != 0) {
			jSplitPane1.setDividerLocation(getHeight() - (p_bottomDividerLocation + 8));
		}
	}

	/**
	 * Indica ( true ) che il child sta leggendo nuovi dati
	 * @return
	 */
	public boolean isInLoading() {
		return p_inLoading;
	}

	public void setInLoading(boolean inLoading) {
		p_inLoading = inLoading;
	}

}
