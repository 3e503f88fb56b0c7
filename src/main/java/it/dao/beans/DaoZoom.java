package it.dao.beans;

import it.dao.beans.action.ActionEnd;
import it.dao.beans.event.DaoZoomEventAfterExecuteQuery;
import it.dao.beans.event.DaoZoomEventAfterRowLoad;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.beans.event.DaoZoomEventBeforeRowLoad;
import it.dao.beans.event.DaoZoomEventListener;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoExporter;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Oggetto di tipo Zoom. A seconda della proprietà <b>selectionMask</b> può
 * essere di tipo:
 * <table border="1">
 * <tr>
 * <td><b>selectionMask</b></td>
 * <td><b>Tipo Zoom</b></td>
 * </tr>
 * <tr>
 * <td>vuota</td>
 * <td>Fisso, il recordset viene acquisito appena l'oggetto viene visualizzato.</td>
 * </tr>
 * <tr>
 * <td>valorizzata</td>
 * <td>Selezionabile, viene visualizzata la maschera di selezione.</td>
 * </tr>
 * </table>
 */

public class DaoZoom extends DaoPane implements java.io.Serializable {

  public static final long serialVersionUID = 1L;

  // variabili interne
  private Container p_daoContainer = null;
  private Hashtable<String, Component> p_rowComponents = null;
  private Vector<DaoZoomGridColumnDefinition> p_gridDef = null;
  private ResultSet p_resultSet = null;
  private ResultSetMetaData p_resultMeta = null;
  private Vector<DaoFieldInfo> p_fieldInfo = null;
  private Hashtable<String, Integer> p_fieldIdx = null;

  private Vector<Object[]> p_body = null;
  private String p_sql = "";
  private DaoZoomTblModel p_dataModel = null;
  private boolean p_multiSelection = false;
  private boolean p_rowLoadOnMultiSelection = false;
  private int p_curRow = -1;
  private String p_selectionMaskClass = "";
  private boolean p_containerDefault = true;
  private boolean p_exit = false;
  private int p_columnCount = 0;
  private boolean p_showedSelMask = false;
  private Hashtable<String, Object> p_maskValue = null;
  private Hashtable p_maskType = null;
  private boolean p_showSelectionMask = true;
  private long p_maxRecord = 0;
  private int p_bottomDividerLocation = 0;
  private Object p_sourceMask = null;
  private boolean p_interceptDoubleClick = false;
  private EventListenerList p_listenerList = new EventListenerList();
  private boolean p_enterAsConfirm = true;
  private DaoTable daoTable1;
  private JPanel designArea;
  private JPopupMenu jPopupMenu1;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSplitPane jSplitPane1;
  private JMenuItem mnuExport;
  private JMenuItem mnuMaxRow;
  private JMenuItem mnuSelectAll;
  private JMenuItem mnuSelection;

  public DaoZoom() {
    // initComponents must run first, because daoInit configures daoTable1 and designArea.
    initComponents();
    daoInit();
  } // fine del metodo costruttore

  public Container getContentPane() {
    return designArea;
  } // fine del metodo getContentPane

  private void exportData() {

    // Export needs at least one row, because the column count comes from the first row.
    if (p_body.size() > 0) {
      // inizializza l'esportazione
      DaoExporter exp = new DaoExporter(p_body);

      // per prima cosa imposto i nomi delle colonne DA VIDEO
      String[] colName = new String[p_body.firstElement().length];
      // This assumes no more grid definitions than result set columns. Result set columns beyond
      // the grid definitions keep a null name.
      for (int z = 0; z < p_gridDef.size(); z++) {
        colName[z] = ((DaoGridColumnDefinition) p_gridDef.get(z)).getCaption();
      } // fine del ciclo for
      exp.setColumnsName(colName);
      File file = exp.selectFile(getMainFrame());
      if (file != null) {
        if (exp.export(file, exp.getSelectedFileType(), true)) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false,
              true);
        } else { // fine del blocco if
          // errore nell'esportazione
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita.", 2,
              false, true);
        } // fine del blocco if-else
      } // fine del blocco if
    } // fine del blocco if body.size


  } // fine del metodo exportData

  private void initComponents() {// GEN-BEGIN:initComponents
    jPopupMenu1 = new JPopupMenu();
    mnuSelection = new JMenuItem();
    mnuSelectAll = new JMenuItem();
    mnuMaxRow = new JMenuItem();
    mnuExport = new JMenuItem();
    jSplitPane1 = new JSplitPane();
    jScrollPane1 = new JScrollPane();
    daoTable1 = new DaoTable();
    jScrollPane2 = new JScrollPane();
    designArea = new JPanel();

    mnuSelection.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Visualizza maschera di selezione..."));
    mnuSelection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuSelectionActionPerformed(evt);
      }
    });

    jPopupMenu1.add(mnuSelection);

    mnuSelectAll.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Seleziona tutto"));
    mnuSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuSelectAllActionPerformed(evt);
      }
    });

    jPopupMenu1.add(mnuSelectAll);

    mnuMaxRow.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Limite righe..."));
    mnuMaxRow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuMaxRowActionPerformed(evt);
      }
    });

    jPopupMenu1.add(mnuMaxRow);

    mnuExport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esporta..."));
    mnuExport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuExportActionPerformed(evt);
      }
    });

    jPopupMenu1.add(mnuExport);

    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(java.awt.event.ComponentEvent evt) {
        formComponentResized(evt);
      }
    });
    addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        formFocusGained(evt);
      }
    });

    setLayout(new java.awt.BorderLayout());

    jSplitPane1.setDividerLocation(100);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setOneTouchExpandable(true);
    jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        jScrollPane1MousePressed(evt);
      }

      public void mouseReleased(java.awt.event.MouseEvent evt) {
        jScrollPane1MouseReleased(evt);
      }
    });

    daoTable1.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
    daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        daoTable1MouseClicked(evt);
      }

      public void mousePressed(java.awt.event.MouseEvent evt) {
        daoTable1MousePressed(evt);
      }

      public void mouseReleased(java.awt.event.MouseEvent evt) {
        daoTable1MouseReleased(evt);
      }
    });
    daoTable1.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        daoTable1FocusGained(evt);
      }
    });
    daoTable1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        daoTable1KeyPressed(evt);
      }
    });

    jScrollPane1.setViewportView(daoTable1);

    jSplitPane1.setLeftComponent(jScrollPane1);

    designArea.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        designAreaMouseClicked(evt);
      }

      public void mousePressed(java.awt.event.MouseEvent evt) {
        designAreaMousePressed(evt);
      }

      public void mouseReleased(java.awt.event.MouseEvent evt) {
        designAreaMouseReleased(evt);
      }
    });
    designArea.setLayout(new GridBagLayout());

    jScrollPane2.setViewportView(designArea);

    jSplitPane1.setRightComponent(jScrollPane2);

    add(jSplitPane1, BorderLayout.CENTER);
  }// GEN-END:initComponents

  private void daoTable1KeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_daoTable1KeyPressed
    // se il tasto premuto è invio, lo trasformo in F10 (conferma)
    if ((evt.getKeyChar() == '\n') && (p_enterAsConfirm)) {
      // Enter is rewritten to F10 in place, so key handlers further along see a confirm rather
      // than a new line. This applies only while p_enterAsConfirm is true.
      evt.setKeyCode(KeyEvent.VK_F10);
    } // fine del blocco if
  }// GEN-LAST:event_daoTable1KeyPressed

  private void formComponentResized(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_formComponentResized
    // se è diversa da zero
    if (p_bottomDividerLocation != 0) {
      // This keeps the lower pane at a constant height. If the height was 600 with the divider at
      // 450 during setup, 150 is stored, and a resize to 800 moves the divider to 650. A value of
      // 0 means setup has not measured it yet.
      jSplitPane1.setDividerLocation(this.getHeight() - p_bottomDividerLocation);
    } // fine del blocco if
  }// GEN-LAST:event_formComponentResized

  private void mnuMaxRowActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuMaxRowActionPerformed
    String maxRighe = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getLangUtil().getRes("Num. Righe"),
        Long.valueOf(p_maxRecord));
    if (maxRighe != null) {
      try {
        // Non-numeric input throws inside the try, p_maxRecord keeps its old value, and an error
        // is shown. A null return means the dialog was cancelled.
        Long newValue = new Long(maxRighe);
        p_maxRecord = (long) newValue;
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(p_mainframe,
            DaoSingletonObjectProvider.getLangUtil().getRes("Dato non valido") + ". "
                + DaoSingletonObjectProvider.getLangUtil().getRes("Valore non impostato"),
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
      } // fine del blocco try-catch
    } // fine del blocco if
  }// GEN-LAST:event_mnuMaxRowActionPerformed

  private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_daoTable1MouseClicked
    // When intercepting, every click, not only double clicks, is dispatched again to this
    // component so its own mouse listeners receive it. Otherwise a double click closes the window.
    if (p_interceptDoubleClick) {
      dispatchEvent(evt);
    } else if (evt.getClickCount() == 2) {
      exit();
    } // fine del blocco if-else
  }// GEN-LAST:event_daoTable1MouseClicked

  private void designAreaMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_designAreaMousePressed
    showPopupMenu(evt);
  }// GEN-LAST:event_designAreaMousePressed

  private void daoTable1MousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_daoTable1MousePressed
    showPopupMenu(evt);
  }// GEN-LAST:event_daoTable1MousePressed

  private void jScrollPane1MousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jScrollPane1MousePressed
    showPopupMenu(evt);
  }// GEN-LAST:event_jScrollPane1MousePressed

  private void mnuSelectAllActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuSelectAllActionPerformed
    // senza righe non c'è nulla da selezionare
    if (p_dataModel != null && p_dataModel.getRowCount() > 0) {
      // setRowSelectionInterval throws on an empty range, so zero rows are skipped.
      daoTable1.setRowSelectionInterval(0, p_dataModel.getRowCount() - 1);
    } // fine del blocco if
  }// GEN-LAST:event_mnuSelectAllActionPerformed

  private void formFocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_formFocusGained
    // se non ho ancora eseguito il setup
    if (!p_showedSelMask) {
      // Focus is what triggers the first execution. p_showedSelMask is set only when a selection
      // mask is shown, so a zoom without a mask runs its query again on every focus gain.
      setup();
      execute();
    } // fine del blocco if
    // se l'utente deve uscire dallo zoom
    if (p_exit) {
      exit();
    } // fine del blocco if
  }// GEN-LAST:event_formFocusGained

  private void daoTable1FocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_daoTable1FocusGained
    // se non ho ancora eseguito il setup
    if (!p_showedSelMask) {
      setup();
      execute();
    } // fine del blocco if
    // se l'utente deve uscire dallo zoom
    if (p_exit) {
      exit();
    } // fine del blocco if
  }// GEN-LAST:event_daoTable1FocusGained

  private void mnuSelectionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuSelectionActionPerformed
    apriMascheraSelezione();
  }// GEN-LAST:event_mnuSelectionActionPerformed

  private void jScrollPane1MouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jScrollPane1MouseReleased
    showPopupMenu(evt);
  }// GEN-LAST:event_jScrollPane1MouseReleased

  private void daoTable1MouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_daoTable1MouseReleased
    showPopupMenu(evt);
  }// GEN-LAST:event_daoTable1MouseReleased

  private void designAreaMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_designAreaMouseReleased
    showPopupMenu(evt);
  }// GEN-LAST:event_designAreaMouseReleased

  private void designAreaMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_designAreaMouseClicked
    showPopupMenu(evt);
  }// GEN-LAST:event_designAreaMouseClicked

  private void mnuExportActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuExportActionPerformed
    exportData();
  }// GEN-LAST:event_mnuExportActionPerformed

  public void azione_aiuto() {
    // This requires the enclosing container found by setup to be a DaoMask. The same rule applies
    // to the two methods below.
    DaoMask dm = (DaoMask) p_daoContainer;
    dm.azione_aiuto();
  } // fine del metodo azione_aiuto

  public void azione_salva() {
    DaoMask dm = (DaoMask) p_daoContainer;
    dm.azione_salva();
  } // fine del metodo azione_salva

  public void azione_esci() {
    DaoMask dm = (DaoMask) p_daoContainer;
    dm.azione_esci();
  } // fine del metodo azione_esci

  private void daoInit() {
    daoTable1.setEnableInnerPopupMenu(false);
    // freccia giù/su spostano il fuoco avanti/indietro nell'area di dettaglio
    Set<AWTKeyStroke> set = this.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
    KeyStroke forward = KeyStroke.getKeyStroke("DOWN");
    // The set is copied because Swing returns focus traversal key sets that cannot be modified.
    set = new HashSet<>(set);
    set.add(forward);
    
    // The keys are read from this component but installed only on designArea, so Up and Down move
    // focus only inside the detail area.
    this.designArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);

    set = this.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
    KeyStroke backward = KeyStroke.getKeyStroke("UP");
    set = new HashSet<>(set);
    set.add(backward);
    this.designArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);

   ActionEnd actEnd = new ActionEnd();
   // The End binding uses the default input map, so it works only while this component itself has
   // focus.
   this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_END,0), "actionEnd");
    this.getActionMap().put("actionEnd", actEnd);

  } // fine del metodo daoInit

  /**
   * Imposta i valori da passare alla maschera di selezione e da usare come
   * parametri della query dello zoom. Un valore null viene ignorato.
   * @param maskvalue
   */
  public void setSelectionMaskValue(Hashtable<String, Object> maskvalue) {
    // se esiste una maschera di selezione
    if (maskvalue != null) { 
      // null is ignored, so earlier values stay in place. The same rule holds for
      // setSelectionMaskType.
      p_maskValue = maskvalue;
    } // fine del blocco if    
  } // fine del metodo setSelectionMaskValue

  public Hashtable getSelectionMaskValue() {
    return p_maskValue;
  } // fine del metodo getSelectionMaskValue

  public void setSelectionMaskType(Hashtable masktype) {
    // se esiste una maschera di selezione
    if (masktype != null) {
      p_maskType = masktype;
    } // fine del blocco if    
  } // fine del metodo setSelectionMaskType

  public Hashtable getSelectionMaskType() {
    return p_maskType;
  } // fine del metodo getSelectionMaskType

  public void setShowSelectionMask(boolean show) {
    p_showSelectionMask = show;
  } // fine del metodo setShowSelectionMask

  public boolean getShowSelectionMask() {
    return p_showSelectionMask;
  } // fine del metodo getShowSelectionMask

  public void setQuery(String sqlquery) {
    p_sql = sqlquery;
  } // fine del metodo setQuery

  public void setMultiSelect(boolean multiselect) {
    p_multiSelection = multiselect;
  } // fine del metodo setMultiSelect

  public boolean getMultiSelect() {
    return p_multiSelection;
  } // fine del metodo getMultiSelect

  public void setRowLoadMultiSelect(boolean rowLoadMultiselect) {
    p_rowLoadOnMultiSelection = rowLoadMultiselect;
  } // fine del metodo setRowLoadMultiSelect

  public boolean getRowLoadMultiSelect() {
    return p_rowLoadOnMultiSelection;
  } // fine del metodo getRowLoadMultiSelect

  public void setContainerDefault(boolean containerdefault) {
    p_containerDefault = containerdefault;
  } // fine del metodo setContainerDefault

  public boolean getContainerDefault() {
    return p_containerDefault;
  } // fine del metodo getContainerDefault

  public int getDividerLocation() {
    return jSplitPane1.getDividerLocation();
  } // fine del metodo getDividerLocation

  public void setDividerLocation(int value) {
    jSplitPane1.setDividerLocation(value);
  } // fine del metodo setDividerLocation

  public Color getGridBackground() {
    return daoTable1.getBackground();
  } // fine del metodo getGridBackground

  public void setGridBackground(Color color) {
    daoTable1.setBackground(color);
  } // fine del metodo setGridBackground

  public Color getGridForeground() {
    return daoTable1.getForeground();
  } // fine del metodo getGridForeground

  public void setGridForeground(Color color) {
    daoTable1.setForeground(color);
  } // fine del metodo setGridForeground

  public Color getGridSelectionBackground() {
    return daoTable1.getSelectionBackground();

  } // fine del metodo getGridSelectionBackground

  public void setGridSelectionBackground(Color color) {
    daoTable1.setSelectionBackground(color);
  } // fine del metodo setGridSelectionBackground

  public Color getGridSelectionForeground() {
    return daoTable1.getSelectionForeground();
  } // fine del metodo getGridSelectionForeground

  public void setGridSelectionForeground(Color color) {
    daoTable1.setSelectionForeground(color);
  } // fine del metodo setGridSelectionForeground

  /**
   * Restituisce le righe dello zoom
   * 
   * @return Vector
   */
  public Vector getData() {
    return p_body;
  } // fine del metodo getData

  public Object[] getRow(int nrow) {
    // se la riga richiesta esiste
    if ((nrow >= 0) && (nrow < p_body.size())) {
      return p_body.get(nrow);
    } // fine di blocco if
    return null;
  } // fine del metodo getRow

  /**
   * Restituisce sempre 0.
   * 
   * @return int
   */
  public int getColumnCount() {
    return 0;
  } // fine del metodo getColumnCount

  public int getCurRow() {
    return p_curRow;
  } // fine del metodo getCurRow

  public void setCurRow(int nrow) {
    p_curRow = nrow;
  } // fine del metodo setCurRow

  public int[] getSelectedRows() {
    return daoTable1.getSelectedRows();
  } // fine del metodo getSelectedRows

  public void setSelectionMask(String selectionmask) {
    p_selectionMaskClass = selectionmask;
  } // fine del metodo setSelectionMask

  public String getSelectionMask() {
    return p_selectionMaskClass;
  } // fine del metodo getSelectionMask

  /**
   * setup runs on every paint but does its work only once, since p_componentloaded guards it. It
   * also retries until the main frame is available.
   */
  public void paint(Graphics g) {
    setup();
    super.paint(g);
  } // fine del metodo paint

  private void setup() {
    // se non ho ancora il mainframe
    if (p_mainframe == null) {
      p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
    } // fine del blocco if
    // se ho il riferimento dal mainframe
    if ((p_mainframe != null) && (!p_componentloaded)) {
      // The flag is set first, so the calls below and later paint or focus events do not repeat
      // this block.
      p_componentloaded = true;
      p_daoContainer = getDaoContainer(this);
      // se è un pannello dao
      if (p_daoContainer instanceof DaoPane) {
        DaoPane dp = (DaoPane) p_daoContainer;
        dp.addDaoZoom(this);
        // riprendo il setupFilter
        setSetupFilter(dp.getSetupFilter());
      } // fine del blocco if
      // The connection must be set before getSysSetupProvider on the next lines, which returns
      // null while p_connection is null.
      p_connection = p_mainframe.getConnection();
      p_setupFilter = p_mainframe.getSetupFilter();
      // This replaces any limit set earlier through the popup menu.
      p_maxRecord = getSysSetupProvider().getMaxZoomRow();
      // This is the height of the lower pane, measured once, which formComponentResized uses to
      // keep it fixed.
      p_bottomDividerLocation = this.getHeight() - jSplitPane1.getDividerLocation();
    } // fine del blocco if
  } // fine del metodo setup

  /**
   * Esegue lo zoom
   */
  public void execute() {

    // se è presente una maschera di selezione
    if (!p_selectionMaskClass.equals("")) {
      // se devo visualizzare la maschera e non l'ho ancora superata
          if ((p_showSelectionMask) && (!p_showedSelMask)) {
            // This is set before invokeLater, so a focus event that arrives while the mask is
            // pending does not open a second mask.
            p_showedSelMask = true;
            DaoZoom dz = this;
            SwingUtilities.invokeLater( () -> {
              // la visualizzo
              if (DaoJMainFrame.isMacOsX()) {
              }  // fine del blocco if
              Object obj = DaoLaunchClass.launchGenericWindowClass(p_mainframe, p_mainframe.getDesktopPane(),
                  p_selectionMaskClass, p_maskValue);
              // se non ho trovato il riferimento alla classe
              if (obj == null) {
                JOptionPane.showMessageDialog(p_mainframe,
                    DaoSingletonObjectProvider.getLangUtil().getRes("Classe non trovata") + "!",
                    DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
              } // fine del blocco if
              // se è di tipo DaoMask
              DaoMask dm = DaoBeansUtil.getDaoMask(obj);
              // se è stata restituta una DAOMASK
              if (dm != null) {
                // se l'utente ha confermato la maschera
                if (dm.isConfirmed()) {
                  // recupero SEMPRE i dati impostati dall'utente
                  Hashtable<String, Object> htv = dm.getFieldValue();
                  Hashtable htt = dm.getFieldType();
                  p_maskValue = htv;
                  p_maskType = htt;
                  createRecordset(htv, htt);
                  setupComponent();
                  fillDataModel();
                  setupGrid();
                  DaoClassInfo.requestFocus(dz);
                } else { // fine del blocco if
                  // hanno premuto ESCI dalla selezione: se avevo già dei dati, li devo azzerare.
                  p_exit = true;
                  // With a mask class set, null parameters make createRecordset skip the query and
                  // reset p_body to an empty vector, so old rows are cleared before the window
                  // closes.
                  createRecordset(null, null);
                  exit();
                } // fine del blocco if-else
              } // fine del blocco if          
            });
                    
          } else { // fine del blocco if
            // richiamo con le ultime condizioni utilizzate
            createRecordset(p_maskValue, p_maskType);
            setupComponent();
            fillDataModel();
            setupGrid();
          } // fine del blocco if-else
        } else { // fine del blocco if
          // non c'è alcuna maschera di selezione
          createRecordset(null, null);
          setupComponent();
          fillDataModel();
          setupGrid();
        } // fine del blocco if-else
        closeRecordset();
  } // fine del metodo execute


  /**
   * Ripropone lo zoom con le ultime condizioni di selezione impostate. Non
   * visualizza la maschera di selezione. Per rivedere la maschera, utilizzare
   * il comando apriMascheraSelezione
   */
  public void requery() {
    createRecordset(p_maskValue, p_maskType);
    setupComponent();
    fillDataModel();
    setupGrid();
    closeRecordset();
  } // fine del metodo requery

  private void closeRecordset() {
    try {
      if (p_resultSet != null) {
        p_resultSet.close();
      } // fine del blocco if
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    } // fine del blocco try-catch
  } // fine del metodo closeRecordset

  private void exit() {
    closeRecordset();

    // se è un oggetto dialog
    Container c = getContainer(p_daoContainer);
    if (c instanceof JDialog) {
      JDialog jd = (JDialog) c;
      jd.dispose();
    } // fine del blocco if
    if (c instanceof JFrame) {
      JFrame jf = (JFrame) c;
      jf.dispose();
    } // fine del blocco if
    if (c instanceof JInternalFrame) {
      JInternalFrame jif = (JInternalFrame) c;
      jif.dispose();
    } // fine del blocco if
  } // fine del metodo exit

  private void createRecordset(Hashtable parametri, Hashtable tipi) {
    // A query runs only when parameters are given or no selection mask class is set. Otherwise the
    // last p_resultSet is reused as it is.
    if ((parametri != null) || p_selectionMaskClass.equals("")) {
      // eseguo l'evento beforeExecuteQuery
      fireEventBeforeExecuteQuery(parametri, tipi);
      DaoQuery dq = new DaoQuery(p_connection, p_sql);
      if (!p_setupFilter.equals("")) {
        dq.addParameter("SYS_FILTER", p_setupFilter, java.sql.Types.VARCHAR);
      } // fine del blocco if
      if (parametri != null) {
        String key = "";
        Object value = null;
        Integer tipo = null;
        Iterator it1 = parametri.keySet().iterator();
        while (it1.hasNext()) {
          key = (String) it1.next();
          value = parametri.get(key);
          // Every key in parametri must have an Integer entry in tipi. A missing type makes tipo
          // null, and intValue throws.
          tipo = (Integer) tipi.get(key);
          dq.addParameter(key, value, tipo.intValue());
        } // fine del blocco while
      } // fine del blocco if
      p_resultSet = dq.executeQuery();
    } // fine del blocco if
    // p_body is replaced on every call, even when no query ran, so callers never see rows from an
    // earlier run through this field.
    p_body = new java.util.Vector<Object[]>();


    try {
      // The isClosed check means a result set already closed by closeRecordset is not read again,
      // and p_body stays empty.
      if ((p_resultSet != null) && (!p_resultSet.isClosed())) {
        p_resultMeta = p_resultSet.getMetaData();
        p_columnCount = p_resultMeta.getColumnCount();
        long nrow = 0;
        while (p_resultSet.next()) {
          nrow = nrow + 1;
          // se ho raggiunto il limite massimo di record
          if (nrow > p_maxRecord) {
            JOptionPane
                .showMessageDialog(p_daoContainer,
                    DaoSingletonObjectProvider.getLangUtil()
                    .getRes("Raggiunto limite di [PAR:1] righe.", String.valueOf(p_maxRecord)),
                    DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"),
                    JOptionPane.WARNING_MESSAGE);
            break;
          } // fine del blocco if
          // duplico l'oggetto
          Object[] obj = new Object[p_columnCount];
          for (int z = 0; z < p_columnCount; z++) {
            obj[z] = p_resultSet.getObject(z + 1);
          } // fine del ciclo for
          p_body.add(obj);
        } // fine del poll di p_resultSet
        // eseguo l'evento afterExecuteQuery
        fireEventAfterExecuteQuery(p_body);
      } // fine del blocco if
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    } // fine del blocco try-catch
  } // fine del metodo createRecordSet

  /**
   * The model is rebuilt on every run. p_gridDef must be set through addGridColumnDef beforehand,
   * or size() throws.
   */
  private void fillDataModel() {
    int ncol;
    int nrow;
    p_dataModel = new DaoZoomTblModel(new Vector<Object[]>());
    p_dataModel.setGridColumnDefinition(p_gridDef);
    ncol = p_gridDef.size();
    nrow = p_body.size();
    for (int z = 0; z < nrow; z++) {
      // Each row is added empty and then overwritten at the same index by fillRowDataModel,
      // through rowSave.
      p_dataModel.rowAdd(new Object[ncol]);
      fillRowDataModel(z);
    } // fine del ciclo for
    daoTable1.setModel(p_dataModel);
    p_dataModel.fireTableDataChanged();
  } // fine del metodo fillDataModel

  
  public void rowSelect(int nrow) {
    if((nrow >= 0) && (nrow <= p_dataModel.getRowCount()-1)) {
      rowLoad(nrow);
      daoTable1.setRowSelectionInterval(nrow, nrow);
      setCurRow(nrow);
    } // fine del blocco if
  } // fine del metodo rowSelect

  public boolean rowLoad(int nrow) {
      boolean result = false;
      // Only the upper bound is checked here. rowSelect also checks nrow >= 0, but direct callers
      // must pass a non-negative index themselves.
      if ((nrow <= p_dataModel.getRowCount() - 1)) {
          fireEventBeforeRowLoad(nrow);
          result = true;
          Object[] row = (Object[]) p_body.get(nrow);
          // se ho righe impostate
          if (p_rowComponents != null) {
              int ncol = p_fieldInfo.size();
              String colname = "";
              JComponent curcomp = null;
              DaoFieldInfo fi = null;
              for (int z = 0; z < ncol; z++) {
                  fi = (DaoFieldInfo) p_fieldInfo.get(z);
                  colname = fi.name;
                  curcomp = (JComponent) p_rowComponents.get(colname);
                  if (curcomp != null) {
                      // row[z] lines up with p_fieldInfo because both follow result set column
                      // order.
                      DaoClassInfo.setDbFieldValue(curcomp, row[z]);
                      DaoClassInfo.executeLink(curcomp);
                      DaoClassInfo.setChanged(curcomp, false);
                  }
              }
          } // fine del blocco if
          // esegue i link di tutti i componenti di riga
          executeLink();
          // Passa i dati alla maschera sorgente, se necessario.
          if (p_sourceMask != null && nrow >= 0) {
              if (p_sourceMask instanceof DaoAnagraficaInterface) {
                  DaoAnagrafica da = ((DaoAnagraficaInterface) p_sourceMask).getDaoAnagrafica();
                  // Key fields are pushed to the source mask only when its DaoAnagrafica reports
                  // modo 1.
                  if (da.getModo() == 1) {
                      if (p_sourceMask instanceof DaoZoomNavigationInterface) {
                          ((DaoZoomNavigationInterface) p_sourceMask).setupKeyFields(getRow(nrow));
                          da.recLoad(); 
                      } else {
                          JOptionPane.showMessageDialog(this.p_container,
                                  "L'anagrafica non implementa l'interfaccia DaoZoomNavigationInterface!",
                                  DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), javax.swing.JOptionPane.ERROR_MESSAGE);
                      }
                  }
              } else {
                  SwingUtilities.invokeLater( () -> {
                      JOptionPane.showMessageDialog(this.p_container,
                              "L'anagrafica non implementa l'interfaccia DaoAnagraficaInterface!",
                              DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), javax.swing.JOptionPane.ERROR_MESSAGE);

                  });
              }
          }
          fireEventAfterRowLoad(nrow);
      } // fine del blocco if
      return result;
  } // fine del metodo rowLoad

  private void fillRowDataModel(int nrow) {
    int ncol = p_gridDef.size();
    Iterator itg;
    DaoZoomGridColumnDefinition gd;
    Object[] row;
    Object[] dest_obj = new Object[ncol];
    int dest_idx = 0;
    row = p_body.get(nrow);
    itg = p_gridDef.iterator();
    while (itg.hasNext()) {
      gd = (DaoZoomGridColumnDefinition) itg.next();
      // An index of 0 means no result set column matched, and the cell stays null. Indices are
      // 1-based: a field matched at label position 3 is read from row[2].
      if (gd.p_resultsetColIndex != 0) {
        dest_obj[dest_idx] = row[gd.p_resultsetColIndex - 1];
      } // fine del blocco if
      dest_idx++;
    } // fine del blocco while
    p_dataModel.rowSave(nrow, dest_obj);
  } // fine del metodo fillRowDataModel

  /**
   * Restituisce il riferimento all'oggetto DaoJMainFrame.
   * 
   * @return DaoJMainFrame
   */
  public DaoJMainFrame getMainFrame() {
    if (p_mainframe == null) {
      try {
        // recupero il riferimento al mainframe
        Container tmp = this.getParent();
        // If no DaoJMainFrame is among the ancestors, getParent eventually returns null. The
        // NullPointerException is caught, and null is returned without caching anything.
        while (!(tmp instanceof DaoJMainFrame)) {
          tmp = tmp.getParent();
        } // fine del blocco while
        p_mainframe = (DaoJMainFrame) tmp;
        return p_mainframe;
      } // fine del blocco try
      catch (NullPointerException _npe) {
        _npe.printStackTrace();
      } catch (ClassCastException _cce) {
        _cce.printStackTrace();
      } // fine del blocco try-catch
      return null;
    } else { // fine del blocco if
      return p_mainframe;
    } // fine del blocco if-else
  } // fine del metodo getMainFrame

  /**
   * Restituisce il contenitore dell'oggetto comp. Si tratta di un oggetto di
   * tipo: JFrame, JInternalFrame o JDialog.
   * 
   * @param comp
   *          Component
   * @return Container
   */
  public Container getContainer(Component comp) {
    // risalgo la gerarchia fino alla finestra
    Container tmp = comp.getParent();
    // This needs a JFrame, JInternalFrame or JDialog ancestor. With none, tmp becomes null and
    // getParent throws, because nothing is caught here.
    while (!(tmp instanceof JFrame) && !(tmp instanceof JInternalFrame) && !(tmp instanceof JDialog)) {
      tmp = tmp.getParent();
    } // fine del blocco while
    return tmp;
  } // fine del metodo getContainer

  /**
   * Restituisce il contenitore DaoPane dell'oggetto comp. Se non lo trova,
   * restituisce null.
   * 
   * @param comp
   *          Component
   * @return Container
   */
  public Container getDaoContainer(Component comp) {
    // se non ho trovato ancora il riferimento
    if (p_daoContainer == null) {
      // Until the main frame can be found, no container is looked up and null is returned.
      if (this.getMainFrame() == null) {
        return null;
      } // fine del blocco if
      try {
        // risalgo la gerarchia fino al DaoPane
        Container tmp = comp.getParent();
        while (!(tmp instanceof DaoPane)) {
          tmp = tmp.getParent();
        } // fine del blocco while
        return tmp;
      } // fine del blocco try
      catch (NullPointerException _npe) {
        _npe.printStackTrace();
      } catch (ClassCastException _cce) {
        _cce.printStackTrace();
      } catch (Exception ex) {
        ex.printStackTrace();
      } // fine del blocco try-catch
      return null;
    } else { // fine del blocco if
      return p_daoContainer;
    } // fine del blocco if-else
  } // fine del metodo getDaoContainer

  public void setSourceMask(Object sourceMask) {
    p_sourceMask = sourceMask;
  }
  
  /**
   * Esegue i link dei componenti DaoEdit di riga dello zoom.
   * 
   */
  public void executeLink() {
      if (p_rowComponents != null) {
          p_rowComponents.forEach((k, daoComponent) -> {
              if (daoComponent instanceof DaoEdit) {
                  DaoEdit de = (DaoEdit) daoComponent;
                  de.executeLink();
              }
          });
      }
  }

  private void setupComponent() {
    try {
      if (p_resultMeta != null) {
        Iterator itr = p_gridDef.iterator();
        DaoZoomGridColumnDefinition gd = null;
        for (; itr.hasNext();) {
          gd = (DaoZoomGridColumnDefinition) itr.next();
          for (int z = 1; z <= p_columnCount; z++) {
            // se ho trovato il nome del campo
            if (p_resultMeta.getColumnLabel(z).equalsIgnoreCase(gd.getFieldName())) {
              gd.p_resultsetColIndex = z;
              break;
            } // fine del blocco if
          } // fine del ciclo for
        } // fine del ciclo while

        p_fieldInfo = new java.util.Vector<>();
        p_fieldIdx = new java.util.Hashtable<>();

        for (int z = 0; z < p_columnCount; z++) {
          // Names in p_fieldInfo are uppercased to match the uppercase keys of p_rowComponents.
          // p_fieldIdx keeps the name as the driver returns it.
          DaoFieldInfo fi = new DaoFieldInfo(p_resultMeta.getColumnName(z + 1).toUpperCase(),
              p_resultMeta.getColumnType(z + 1), p_resultMeta.getColumnDisplaySize(z + 1));
          p_fieldInfo.add(fi);
          p_fieldIdx.put(p_resultMeta.getColumnName(z + 1), new Integer(z));
        } // fine del ciclo for
      } // fine del blocco if
    } // fine del blocco try
    catch (SQLException sqle) {
      JOptionPane.showMessageDialog(p_daoContainer, sqle.getMessage(),
          DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
      p_daoContainer.repaint();
    } // fine del blocco try-catch


    // se ho righe da impostare
    if (p_rowComponents != null) {
      Iterator it1 = p_rowComponents.keySet().iterator();
      Component daocomp = null;
      while (it1.hasNext()) {
        daocomp = p_rowComponents.get(it1.next());
        // se non è un'area di testo, l'invio si comporta come tab
        if (getSysSetupProvider().getUsaEnterComeTab() && !(daocomp instanceof DaoEditArea)) {
          DaoBeansUtil.setEnterTrasversalKey((JComponent) daocomp);
        } // fine del blocco if
        
        int ncol = p_fieldInfo.size();
        DaoFieldInfo fi = null;
        for (int z = 0; z < ncol; z++) {
          fi = p_fieldInfo.get(z);
          // Se il campo del resultset e il campo dell'oggetto siano uguali
          if (fi.name.equalsIgnoreCase(DaoClassInfo.getDbFieldName(daocomp))) {
            int tipoDato = fi.type;
            DaoClassInfo.setDbFieldType(daocomp, tipoDato);
            // Text types are aligned left. The numeric, date and time types in the next test are
            // aligned right. Other types keep their current alignment.
            if (tipoDato == java.sql.Types.CHAR 
                || tipoDato == java.sql.Types.LONGVARCHAR
                || tipoDato == java.sql.Types.VARCHAR 
                || tipoDato == java.sql.Types.CLOB)// CHAR
            {
              DaoClassInfo.setHorizontalAlignment(daocomp, SwingConstants.LEFT);
            } // fine del blocco if
            if (tipoDato == java.sql.Types.BIT 
                || tipoDato == java.sql.Types.INTEGER 
                || tipoDato == java.sql.Types.BIGINT 
                || tipoDato == java.sql.Types.DOUBLE 
                || tipoDato == java.sql.Types.DATE 
                || tipoDato == java.sql.Types.TIME
                || tipoDato == java.sql.Types.DECIMAL 
                || tipoDato == java.sql.Types.NUMERIC) // NUMBER
            {
              DaoClassInfo.setHorizontalAlignment(daocomp, SwingConstants.RIGHT);
            } // fine del blocco if
            // The database display size is applied as a maximum length only to text columns, and
            // only when the component asks for it.
            if (DaoClassInfo.getMaxLengthFromDb(daocomp)
                && ((tipoDato == java.sql.Types.CHAR)
                    || (tipoDato == java.sql.Types.LONGVARCHAR)
                    || (tipoDato == java.sql.Types.CLOB)
                    || (tipoDato == java.sql.Types.VARCHAR))) {
              DaoClassInfo.setMaxLength(daocomp, fi.length);
            } // fine del blocco if
          } // fine del blocco if
        } // fine del ciclo for
        // se è un oggetto DaoEdit
        if (daocomp instanceof DaoEdit) {
          DaoEdit de = (DaoEdit) daocomp;
          de.setConnection(p_connection);
          de.setSysSetupProvider(getSysSetupProvider());
          de.formatSetup();
        } // fine del blocco if
        // se è un DaoCombobox
        if (daocomp instanceof DaoCombobox) {
          DaoCombobox dc = (DaoCombobox) daocomp;
          dc.setConnection(p_connection);
          dc.loadCombo();
        } // fine del blocco if
        // se è un DaoJList
        if (daocomp instanceof DaoJList) {
          DaoJList dc = (DaoJList) daocomp;
          dc.setConnection(p_connection);
          dc.loadData();
        } // fine del blocco if
        // se è un DaoLabel
        if (daocomp instanceof DaoLabel) {
          DaoLabel dl = (DaoLabel) daocomp;
          dl.setConnection(p_connection);
          dl.setSysSetupProvider(getSysSetupProvider());
        } // fine del blocco if
      } // fine del blocco while
    } // fine del blocco if
  } // fine del metodo setupComponent

  public void addDaoComponent(Component newComponent) {
    if (p_rowComponents == null) {
      p_rowComponents = new Hashtable();
    } // fine del blocco if
    String nomecampo = DaoClassInfo.getDbFieldName(newComponent);
    // The key is the uppercased field name, so a second component bound to the same field replaces
    // the first.
    p_rowComponents.put(nomecampo.toUpperCase(), newComponent);
  } // fine del metodo addDaoComponent

  private void createRowComponent() {
    int ncomp = designArea.getComponentCount();
    p_rowComponents = new Hashtable(ncomp);
    String nomecampo = "";
    for (int z = 0; z < ncomp; z++) {
      nomecampo = DaoClassInfo.getDbFieldName(designArea.getComponent(z));
      if (!nomecampo.equals("")) {
        // Components without a database field name are skipped.
        p_rowComponents.put(nomecampo.toUpperCase(), designArea.getComponent(z));
      } // fine del blocco if
    } // fine del ciclo for
  } // fine del metodo createRowComponent

  private void setupGrid() {
    daoTable1.setRowSelectionAllowed(true);
    daoTable1.setColumnSelectionAllowed(false);
    daoTable1.getSelectionModel().setSelectionInterval(0, 0);
    daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    daoTable1.setSelectionMode(p_multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
        : ListSelectionModel.SINGLE_SELECTION);

    DaoZoomGridColumnDefinition gd = null;
    DaoZoomCellRenderer cellRender = null;
    for (int z = 0; z < p_gridDef.size(); z++) {
      gd = p_gridDef.get(z);
      cellRender = new DaoZoomCellRenderer(p_connection, this);
      cellRender.setColDataType(gd.getDataType());

      // gestione della visualizzazione dei valori zero
      cellRender.setShowZeroValue(gd.getShowZeroValue());

      cellRender.setSysSetupProvider(getSysSetupProvider());
      // Table column z is taken to be grid definition z, since the model was built from the same
      // p_gridDef order.
      daoTable1.getColumnModel().getColumn(z).setCellRenderer(cellRender);
      daoTable1.getColumnModel().getColumn(z).setPreferredWidth(gd.getWidth());
    } // fine del ciclo for
    // With zero rows rowSelect does nothing, because of its bounds check.
    rowSelect(0);
  } // fine del metodo setupGrid

  public void addGridColumnDef(DaoZoomGridColumnDefinition griddef) {
    // se non ho ancora inizializzato il gridcolumndef
    if (p_gridDef == null) {
      p_gridDef = new Vector(1);
    } // fine del blocco if
    p_gridDef.add(griddef);
  } // fine del metodo addGridColumnDef

  public Vector<DaoZoomGridColumnDefinition> getGridColumnDefinitions() {
    return p_gridDef;
  } // fine del metodo getGridColumnDefinitions

  /**
   * Restituisce l'oggetto DaoProvider.
   * 
   * @return DaoSysSetupProvider
   */
  public DaoSysSetupProvider getSysSetupProvider() {
    // se non ho ancora recuperato il riferimento
    if ((p_setupProvider == null) && (p_connection != null)) {
      p_setupProvider = DaoSingletonObjectProvider.getSysSetupProvider(p_connection,
          p_setupFilter);
    } // fine del blocco if
    return p_setupProvider;
  } // fine del metodo getSysSetupProvider

  private void showPopupMenu(java.awt.event.MouseEvent evt) {
    // se si tratta del pulsante right ed è presente una maschera di
    // selezione
    if (evt.isPopupTrigger() && !p_selectionMaskClass.equals("")) {
      // se non sono in multiselezione
      if (!p_multiSelection) {
        // Nothing in this class makes the item visible again.
        mnuSelectAll.setVisible(false);
      } // fine del blocco if
      jPopupMenu1.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
    } // fine del blocco if
  } // fine del metodo showPopupMenu

  /**
   * Cattura il giro di vita dell'oggetto. Vengono generati gli eventi:
   * <li>beforeExecuteQuery
   * <li>afterExecuteQuery
   * <li>beforeRowLoad
   * <li>afterRowLoad
   * 
   * @param listener DaoZoomEventListener
   */
  public void addDaoListener(DaoZoomEventListener listener) {
    p_listenerList.add(DaoZoomEventListener.class, listener);
  } // fine del metodo addDaoListener

  public void removeDaoListener(DaoZoomEventListener listener) {
    p_listenerList.remove(DaoZoomEventListener.class, listener);
  } // fine del metodo removeDaoListener

  public void fireEventBeforeExecuteQuery(Hashtable fieldValue, Hashtable fieldType) {
    Object[] listeners = p_listenerList.getListenerList();
    // EventListenerList stores class and listener pairs, so the loop steps by 2 and the listener
    // is at i + 1.
    for (int i = 0; i < listeners.length; i += 2) {
      ((DaoZoomEventListener) listeners[i + 1])
          .daoEventBeforeExecuteQuery(new DaoZoomEventBeforeExecuteQuery(this, fieldValue, fieldType));
    } // fine del ciclo for
  } // fine del metodo fireEventBeforeExecuteQuery

  public void fireEventAfterExecuteQuery(Vector data) {
    Object[] listeners = p_listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      ((DaoZoomEventListener) listeners[i + 1])
          .daoEventAfterExecuteQuery(new DaoZoomEventAfterExecuteQuery(this, data));
    } // fine del ciclo for
  } // fine del metodo fireEventAfterExecuteQuery

  public void fireEventBeforeRowLoad(int nRow) {
    Object[] listeners = p_listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      ((DaoZoomEventListener) listeners[i + 1]).daoEventBeforeRowLoad(new DaoZoomEventBeforeRowLoad(this, nRow));
    } // fine del ciclo for
  } // fine del metodo fireEventBeforeRowLoad

  public void fireEventAfterRowLoad(int nRow) {
    Object[] listeners = p_listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      ((DaoZoomEventListener) listeners[i + 1]).daoEventAfterRowLoad(new DaoZoomEventAfterRowLoad(this, nRow));
    } // fine del ciclo for
  } // fine del metodo fireEventAfterRowLoad

  /**
   * @return the p_interceptDoubleClick
   */
  public boolean isInterceptDoubleClick() {
    return p_interceptDoubleClick;
  }

  /**
   * @param interceptDoubleClick
   *          the interceptDoubleClick to set
   */
  public void setInterceptDoubleClick(boolean interceptDoubleClick) {
    p_interceptDoubleClick = interceptDoubleClick;
  } // fine del metodo setInterceptDoubleClick

  /**
   * Visualizza la maschera di selezione dello zoom. Ha il medesimo
   * comportamento del richiamo allo zoom con la selezione.
   * 
   */
  public void apriMascheraSelezione() {
    // Both flags are reset so execute shows the mask again instead of reusing the last values.
    p_showSelectionMask = true;
    p_showedSelMask = false;
    this.execute();
  } // fine del metodo apriMascheraSelezione

  public boolean isEnterAsConfirm() {
    return p_enterAsConfirm;
  }

  public void setEnterAsConfirm(boolean enterAsConfirm) {
    p_enterAsConfirm = enterAsConfirm;
  } // fine del metodo setEnterAsConfirm

  public DaoTable getGrid() {
    return daoTable1;
  }


  // Classi interne
  public class DaoZoomCellRenderer extends DaoLabel implements TableCellRenderer {

    public static final long serialVersionUID = 1L;
    private DaoCallbackInterface p_callBackClass;
    private DaoZoom p_daozoom = null;

    public DaoZoomCellRenderer(java.sql.Connection connection, DaoZoom daozoom) {
      setConnection(connection);
      p_daozoom = daozoom;
    } // fine del metodo costruttore

    public void setCallBackClass(DaoCallbackInterface callBackClass) {
      p_callBackClass = callBackClass;
    } // fine del metodo setCallBackClass

    /**
     * Rendering has side effects here. When a selected row differs from the current row, it
     * becomes the current row and rowLoad fills the detail components. The row != getCurRow()
     * guard keeps repaints of the same row from reloading it on every paint. With multiple
     * selection this only happens if p_rowLoadOnMultiSelection is true.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      // gestisce anche le multiselezioni (righe selezionate con ctrl o shift)
      if (isSelected) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
        // se sono in selezione singola o è attivo il caricamento della riga
        // anche in multiselezione
        if ((table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
          || (p_rowLoadOnMultiSelection)) {
          // se la riga corrente non è attiva
          if (row != p_daozoom.getCurRow()) {
            p_daozoom.setCurRow(row);
            // se è single selection
            if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
              // In single selection the selection is forced to exactly this row before the load.
              table.setRowSelectionInterval(row, row);
            } // fine del blocco if
            // lancio la rowload
            p_daozoom.rowLoad(row);
          } // fine del blocco if
        } // fine del blocco if
      } else { // fine del blocco if
        // ripristino i colori
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      } // fine del blocco if-else
      

      try {
        setOpaque(true);
        // Font and border are set on every cell because one renderer instance is reused for all
        // rows of the column.
        setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        setBorder(new javax.swing.border.EmptyBorder(0, 2, 0, 2));
        // gestione dei valori nulli
        if (value != null) {
          setText(value.toString());
        } else { // fine del blocco if
          setText(null);
        } // fine del blocco if-else
      } catch (Exception e) {
        // beh, allora NON visualizzo nulla...
      } // fine del blocco try-catch
      // se ho impostato il callabclass
      if (p_callBackClass != null) {
        // The callback receives the renderer itself, together with row, column and selection
        // state, so it can change this cell after the default settings.
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put("component", this);
        map.put("row", Integer.valueOf(row));
        map.put("column", Integer.valueOf(column));
        map.put("selected", Boolean.valueOf(isSelected));
        p_callBackClass.callBack(map, "afterRenderCell");
      } // fine del blocco if
      return this;
    } // fine del metodo getTableCellRendererComponent

    public void setColDataType(String tipoDato) {
      setDataType(tipoDato);
    } // fine del metodo setColDataType

    public void setSysSetupProvider(DaoSysSetupProvider value) {
      super.setSysSetupProvider(value);
    } // fine del metodo setSysSetupProvider

    // Metodi lasciati vuoti di proposito
    public void validate() {
    } // fine del metodo validate

    /**
     * As in Swing's DefaultTableCellRenderer, these no-op overrides keep cell painting from
     * triggering layout and property events.
     */
    public void revalidate() {
    } // fine del metodo revalidate

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    } // fine del metodo firePropertyChange

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    } // fine del metodo firePropertyChange

  } // fine della classe DaoZoomCellRenderer
} // fine della classe DaoZoom
