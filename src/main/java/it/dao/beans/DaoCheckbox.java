/*
 * A check box bound to one database field. getValue maps the ticked state to one of two
 * configurable values, and setValue maps an incoming field value back to ticked or unticked
 * according to the JDBC type given to setDbFieldType. Like DaoButton, it finds and registers with
 * its enclosing pane on hierarchy changes and binds the shared function-key actions, without the
 * F9 zoom binding. Focus gain snapshots the current value, and a later action event compares
 * against that snapshot to flag a change and tell an enclosing DaoAnagrafica that data needs
 * saving. Focus loss restores the colours. A lock flag stops setEnabled(true) from re-enabling the
 * box.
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
import it.dao.util.DaoCompare;
import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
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
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

// checkbox collegata a un campo del database, che si registra automaticamente nel DaoPane che la contiene
public class DaoCheckbox extends JCheckBox implements Serializable, Cloneable {
    
    public static final long serialVersionUID = 1L;
    /**
     * The enable and disable colours are applied as the foreground on focus loss. The focus colour
     * is applied as the background on focus gain.
     */
    private Color p_disableColor = DaoCostantContainer.DAOCHECKBOX_DISABLECOLOR;
    private Color p_enableColor = DaoCostantContainer.DAOCHECKBOX_ENABLECOLOR;
    private Color p_focusColor = DaoCostantContainer.DAOCHECKBOX_FOCUSCOLOR;
    /**
     * Background captured in the constructor, put back on every focus loss.
     */
    private Color p_backgroundColor;
    private String p_dbFieldName = "";
    private DaoPane p_daoContainer;
    /**
     * -99 matches none of the cases in setValue. Until a real java.sql.Types code is set, setValue
     * only fires its property change and leaves the selection as it is.
     */
    private int p_dbFieldType = -99;
    private String p_dataType = "FREE";
    /**
     * Both default to null, so getValue returns null in either state until they are configured.
     */
    private Object p_selectValue = null;
    private Object p_unselectValue = null;
    /**
     * Value at the last focus gain. formActionPerformed compares against it to decide whether the
     * user changed anything.
     */
    private Object p_oldValue = null;
    private boolean p_valueChanged = false;
    private boolean p_locked = false;

    /**
     * The background is read only after initialisation, so focus loss restores the colour the box
     * had when construction finished.
     */
    public DaoCheckbox() {
        initComponents();
        daoInit();
        p_backgroundColor = this.getBackground();
    }

    private void initComponents() {
        setText("Text");
        // Both press and release are routed to showInfoField because the popup trigger is reported
        // on press on some platforms and on release on others.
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
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                formActionPerformed(evt);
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
        });
    }

    private void formMouseReleased(MouseEvent evt) {
        showInfoField(evt);
    }

    private void formMousePressed(MouseEvent evt) {
        showInfoField(evt);
    }

    /**
     * Action events come from user toggling; setSelected called from setValue does not fire one.
     * Example: with old value "N", a click giving "S" differs, so the flag is set. A second click
     * back to "N" equals the old value, but the flag set earlier stays true.
     */
    private void formActionPerformed(ActionEvent evt) {
        if (!DaoCompare.equal(getValue(), p_oldValue)) {
            p_valueChanged = true;
            // Only a DaoAnagrafica container is told that there is data to save; other containers
            // see only the flag on this box.
            if (p_daoContainer instanceof DaoAnagrafica) {
                DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
                container.setSalvareDati(true);
            }
        }
    }

    /**
     * Same ancestor search and registration as DaoButton.hierarchyChangedEvent, repeated on each
     * hierarchy event until a container is found.
     */
    private void formHierarchyChanged(HierarchyEvent evt) {
        if (p_daoContainer == null) {
            try {
                Component tmp = this.getParent();
                while (!(tmp instanceof DaoPane) && !(tmp instanceof DaoPaneChild) && tmp != null) {
                    tmp = tmp.getParent();
                }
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
            } catch (NullPointerException|ClassCastException ex) {

            }
        }
    }

    /**
     * Enter triggers a record load only when the container is a DaoAnagrafica whose getModo()
     * returns 1. A failed load shows the localised "record not found" text through the main frame.
     */
    private void formKeyPressed(KeyEvent evt) {
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            if (container.getModo() == 1) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    boolean result = container.recLoad();
                    if (!result) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Record non trovato")+"!", 1, false, true);
                    }
                }
            }
        }
    }

    /**
     * Foreground is chosen from the current enabled state, so a box disabled while it had focus
     * gets the disabled colour when it loses focus.
     */
    private void formFocusLost(FocusEvent evt) {
        if (this.isEnabled()) {
            this.setForeground(p_enableColor);
        } else {
            this.setForeground(p_disableColor);
        }
        this.setBackground(p_backgroundColor);
        if (p_daoContainer instanceof DaoMask) {
            DaoMask container = (DaoMask) p_daoContainer;
            container.setEnableSearchButton(false);
        }
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            container.setEnableSearchButton(false);
        }
    }

    /**
     * Snapshotting the value and clearing the flag here makes each focus visit a fresh comparison
     * window for formActionPerformed.
     */
    private void formFocusGained(FocusEvent evt) {
        this.setBackground(p_focusColor);
        p_oldValue = getValue();
        p_valueChanged = false;
        // This test passes only once a container is registered, and it tells that container which
        // component now has focus.
        if (p_daoContainer instanceof DaoPane) {
            DaoPane curcontainer = p_daoContainer;
            curcontainer.setCurrentFocusComponent(this);
        }
    }

    /**
     * When a tooltip is set, a small blue dot is painted near the top-left corner as a visual hint
     * that help text exists.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (!DaoString.getNotNullString(getToolTipText()).equals("")) {
            // Painting on a copy keeps the antialiasing hint and colour from leaking into the
            // caller's Graphics, and dispose releases the copy.
            final Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(0x0077FF));
            g2.fillOval(3, 5, 3, 3);
            g2.dispose();
        }
    }

    /**
     * Il metodo serve per definire il nome del campo del database sul quale va
     * mappata la variabile collegata al componente.
     *
     * @param fieldName nome del campo del database
     */
    public void setDbFieldName(String fieldName) {
        p_dbFieldName = fieldName;
    }

    /**
     * Il metodo ritorna il nome del campo del database sul quale va mappata la
     * variabile collegata al componente.
     *
     * @return <b><i><code>String</code></i></b> - nome del campo del database.
     */
    public String getDbFieldName() {
        return p_dbFieldName;
    }

    /**
     * Must be set, together with the selected value, before setValue is called, because setValue
     * switches on this type code.
     */
    public void setDbFieldType(int dbTipo) {
        p_dbFieldType = dbTipo;
    }

    public int getDbFieldType() {
        return p_dbFieldType;
    }

    /**
     * Restituisce il colore del font relativo al componente quando questo è
     * disabilitato.
     *
     * @return <b><i><code>Color</code></i></b> - Il metodo ritorna il colore
     * del font quando il componente è disabilitato.
     */
    public Color getDisabledColor() {
        return p_disableColor;
    }

    /**
     * Il metodo permette di definire un colore del font relativo al componente
     * quando questo è disabilitato.
     *
     * @param disablecolor colore del testo quando il componente è disabilitato.
     */
    public void setDisabledColor(Color disablecolor) {
        p_disableColor = disablecolor;
    }

    /**
     * Il metodo ritorna il colore del font relativo al componente quando questo
     * è abilitato.
     *
     * @return <b><i><code>Color</code></i></b> - Il metodo ritorna il colore
     * del font quando il componente è abilitato.
     */
    public Color getEnabledColor() {
        return p_enableColor;
    }

    /**
     * Il metodo permette di definire un colore del font relativo al componente
     * quando questo è abilitato.
     *
     * @param enablecolor colore del testo quando il componente è abilitato.
     */
    public void setEnabledColor(Color enablecolor) {
        p_enableColor = enablecolor;
    }

    /**
     * Il metodo ritorna il colore dello sfondo del componente quando questo
     * ha il focus.
     *
     * @return <b><i><code>Color</code></i></b> - Il metodo ritorna il colore
     * dello sfondo quando il componente ha il focus.
     */
    public Color getFocusColor() {
        return p_focusColor;
    }

    /**
     * Il metodo permette di definire il colore dello sfondo del componente
     * quando questo ha il focus.
     *
     * @param focuscolor colore dello sfondo quando il componente ha il focus.
     */
    public void setFocusColor(Color focuscolor) {
        p_focusColor = focuscolor;
    }

    public void setDataType(String type) {
    p_dataType = type;
  }

  public String getDataType() {
    return p_dataType;
  }

  public DaoPane getDaoContainer() {
    return p_daoContainer;
  }

  private void daoInit() {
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
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK), "actionDelRow");
    this.getActionMap().put("actionDelRow", actDelRow);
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
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "actionPgUp");
    this.getActionMap().put("actionPgUp", actPgu);
    ActionPgDw actPgd = new ActionPgDw();
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "actionPgDw");
    this.getActionMap().put("actionPgDw", actPgd);
    ActionF12 actF12 = new ActionF12();
    this.getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
    this.getActionMap().put("actionF12", actF12);
  }

  public Object getOldValue() {
    return p_oldValue;
  }

  public boolean getChanged() {
    return p_valueChanged;
  }

  public void setChanged(boolean value) {
    p_valueChanged = value;
  }

  /**
   * For setValue to tick the box, this object must be of the Java type that setValue converts to
   * for the field type. For example, an Integer is needed for INTEGER, since a Long 1 does not
   * equal an Integer 1.
   */
  public void setValueSelected(Object value) {
    p_selectValue = value;
  }

  public Object getValueSelected() {
    return p_selectValue;
  }

  public void setValueUnselected(Object value) {
    p_unselectValue = value;
  }

    public Object getValueUnselected() {
        return p_unselectValue;
    }

    /**
     * Reads the value straight from the ticked state, so it reflects a click immediately, before
     * any focus change.
     */
    public Object getValue() {
        if (this.isSelected()) {
            return p_selectValue;
        } else {
            return p_unselectValue;
        }
    }

  /**
   * Ticks the box only when the converted value equals p_selectValue. Any other value, including
   * one equal to p_unselectValue, leaves it unticked. Example: with type CHAR and selected value
   * "S", setValue("S") ticks it and setValue("N") clears it.
   */
  public void setValue(Object value) {
    // The event is fired before the selection changes. Its old value is the mapped current value,
    // and its new value is the raw argument, not the mapped one.
    firePropertyChange("value", getValue(), value);
    switch (p_dbFieldType) {
      case java.sql.Types.CHAR:
      case java.sql.Types.VARCHAR:
      case java.sql.Types.CLOB: {
        String strval = DaoString.getNotNullString(value);
        if (strval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      // BigDecimal.equals also compares scale, so a selected value of 1.0 does not match an
      // incoming 1.00.
      case java.sql.Types.DECIMAL:
      case java.sql.Types.NUMERIC: {
        BigDecimal bdval = DaoNumeric.toDecimal(value);
        if (bdval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      case java.sql.Types.INTEGER: {
        Integer intval = DaoNumeric.toInteger(value);
        if (intval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      case java.sql.Types.BIGINT: {
        Long longval = DaoNumeric.toLong(value);
        if (longval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      // Date, time and BIT values are cast directly rather than converted, so a value of another
      // type throws ClassCastException. A null value leaves the box unticked.
      case java.sql.Types.DATE:
      case java.sql.Types.TIME: {
        Date dtval = (Date) value;
        if (dtval != null && dtval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      case java.sql.Types.BIT: {
        Boolean bolval = (Boolean) value;
        if (bolval != null && bolval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      case java.sql.Types.DOUBLE: {
        Double dblval = DaoNumeric.toDouble(value);
        if (dblval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
      // LONGVARCHAR follows the same string comparison as CHAR and VARCHAR.
      case java.sql.Types.LONGVARCHAR: {
        String strval = DaoString.getNotNullString(value);
        if (strval.equals(p_selectValue)) {
          this.setSelected(true);
        } else {
          this.setSelected(false);
        }
        break;
      }
    }
  }

  /**
   * Builds a new instance instead of calling super.clone, so the copy gets its own listeners and
   * key bindings. The focus colour, lock state, container, old value and change flag are not
   * copied.
   */
  @Override
  public DaoCheckbox clone() throws CloneNotSupportedException {
    DaoCheckbox retValue = new DaoCheckbox();
    retValue.setDataType(p_dataType);
    retValue.setDbFieldName(p_dbFieldName);
    retValue.setDbFieldType(p_dbFieldType);
    retValue.setDisabledColor(p_disableColor);
    retValue.setEnabledColor(p_enableColor);
    retValue.setValueSelected(p_selectValue);
    retValue.setValueUnselected(p_unselectValue);
    // The value is applied last because setValue needs the type code and the selected value to be
    // set already.
    retValue.setValue(this.getValue());
    return retValue;
  }

  /**
   * Example output: "fieldName=FLAG; value=S" for a ticked box whose selected value is "S".
   */
  @Override
  public String toString() {
    String retValue;
    retValue = "fieldName=" + p_dbFieldName + "; value=" + String.valueOf(this.getValue());
    return retValue;
  }

    /**
     * A Ctrl plus popup-trigger click shows a dialog with the field name, the table of the
     * container, and the component name. The table stays empty when the container is not a
     * DaoAnagrafica, DaoChild or DaoLinkPCEmb.
     */
    private void showInfoField(java.awt.event.MouseEvent evt) {
        if (evt.isPopupTrigger() && evt.isControlDown()) {
            String tabella = "";
            DaoPane dp = this.getDaoContainer();
            if (dp != null) {
                if (dp instanceof DaoAnagrafica) {
                    DaoAnagrafica da = (DaoAnagrafica) dp;
                    tabella = da.getDaoData().getTable();
                }
                if (dp instanceof DaoChild) {
                    DaoChild dc = (DaoChild) dp;
                    tabella = dc.getDataChild().getTable();
                }
                if (dp instanceof DaoLinkPCEmb) {
                    DaoLinkPCEmb dle = (DaoLinkPCEmb) dp;
                    tabella = dle.getDataLinkPCEmb().getTable();
                }
            }
            String data = "";
            data += "CAMPO: " + p_dbFieldName + "\n";
            data += "TABELLA: " + tabella + "\n";
            data += "NOME: " + this.getName() + "\n";
            JOptionPane.showMessageDialog(null, data);
        }
    }

    public boolean isLocked() {
        return p_locked;
    }

    /**
     * Locking also disables the box, but unlocking does not re-enable it; call setEnabled(true)
     * afterwards for that.
     */
    public void setLocked(boolean locked) {
        p_locked = locked;
        if (locked) {
            setEnabled(false);
        }
    }

    /**
     * While locked, a request to enable is ignored, but disabling still goes through. Example:
     * setLocked(true) then setEnabled(true) leaves the box disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (p_locked && enabled) {
            return;
        }
        super.setEnabled(enabled);
    }
}
