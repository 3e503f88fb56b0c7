/*
 * Static helpers for Swing windows. Three lookups walk a dialog's or internal frame's root pane
 * down fixed child indexes to reach the component hosted in its content panel, and return null on
 * any mismatch instead of throwing. One helper binds Enter so that it fires a component's action
 * listeners and then moves focus. Another collects a container's descendants recursively.
 */
package it.dao.util;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoom;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class DaoBeansUtil {

  //Metodo statico che da un internal restituisce un riferimento all'oggetto DaoAnagrafica in esso ospitato
  public static Object getDaoAnagrafica(JInternalFrame ji) {
    // Stays null unless every step matches: a null frame, a missing child or a failed cast all
    // land in the empty catch.
    Object da = null;
    try {
      JRootPane rp;
      JLayeredPane lp;
      JPanel pnl;
      rp = ji.getRootPane();
      Component[] com = rp.getComponents();
      // In a JRootPane the glass pane is child 0 and the layered pane is child 1. The layered
      // pane's child 0 is taken to be the content pane, so a content pane that is not a JPanel
      // makes the cast fail.
      lp = (JLayeredPane) com[1];
      com = lp.getComponents();
      pnl = (JPanel) com[0];
      com = pnl.getComponents();
      if (com[0] instanceof DaoAnagrafica) da = (DaoAnagrafica) com[0];
    }
    catch (Exception e) {}
    return da;
  }

  // Metodo statico che da un dialog/internal restituisce un riferimento
  // all'oggetto DaoMask in esso ospitato
  public static DaoMask getDaoMask(Object obj) {
    DaoMask dm=null;
    try {
      JRootPane rp = null;
      JLayeredPane lp;
      JPanel pnl;
      // Dialog
      if (obj instanceof JDialog) {
        JDialog jd = (JDialog) obj;
        rp = jd.getRootPane();
      }
      // InternalFrame
      if (obj instanceof JInternalFrame) {
        JInternalFrame jd = (JInternalFrame) obj;
        rp = jd.getRootPane();
      }
      // qui continuare per altri tipi se si presentano dei casi
      if (rp == null) throw new Exception("Componente non valido."); //$NON-NLS-1$
      Component[] com = rp.getComponents();
      lp = (JLayeredPane) com[1];
      com = lp.getComponents();
      pnl = (JPanel) com[0];
      com = pnl.getComponents();
      if (com[0] instanceof DaoMask) dm = (DaoMask) com[0];
    }
    catch (Exception e) {e.printStackTrace();}
    return dm;
  }

  // Metodo statico che da un dialog/intenal restituisce un riferimento
  // all'oggetto DaoZoom in esso ospitato
  public static DaoZoom getDaoZoom(Object obj) {
    DaoZoom dz = null;
    try {
      JRootPane rp = null;
      JLayeredPane lp;
      JPanel pnl;
      // Dialog
      if (obj instanceof JDialog) {
        JDialog jd = (JDialog) obj;
        rp = jd.getRootPane();
      }
      // InternalFrame
      if (obj instanceof JInternalFrame) {
        JInternalFrame jd = (JInternalFrame) obj;
        rp = jd.getRootPane();
      }
      // qui continuare per altri tipi se si presentano dei casi
      if (rp == null) throw new Exception("Componente non valido."); //$NON-NLS-1$
      Component[] com = rp.getComponents();
      lp = (JLayeredPane) com[1];
      com = lp.getComponents();
      pnl = (JPanel) com[0];
      com = pnl.getComponents();
      // There is no instanceof check here: child 1 of the DaoMask must be a JPanel whose child 0
      // is the DaoZoom. Any other layout raises a ClassCastException that is swallowed, and null
      // is returned.
      DaoMask dm = (DaoMask) com[0];
      com = dm.getComponents();
      pnl = (JPanel) com[1];
      com = pnl.getComponents();
      dz = (DaoZoom) com[0];
    }
    catch (Exception e) {}
	  return dz;
  }
	
	
	
	
	
	public static void setEnterTrasversalKey(final JComponent comp) {
		// This uses the default input map, which is active while the component has focus.
		comp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"enter"); //$NON-NLS-1$
		comp.getActionMap().put("enter", new Action() { //$NON-NLS-1$
					public Object getValue(String key) {
						return null;
					}

					public void putValue(String key, Object value) {
					}

					public void setEnabled(boolean b) {
					}

					// Always enabled, and property changes are ignored, so this Action can't be
					// switched off.
					public boolean isEnabled() {
						return true;
					}

					public void addPropertyChangeListener(
							PropertyChangeListener listener) {
					}

					public void removePropertyChangeListener(
							PropertyChangeListener listener) {
					}

					public void actionPerformed(ActionEvent e) {
						
						// Stays empty for other component types, so Enter then only moves focus.
						ActionListener[] list = new ActionListener[] {};
						
						if (comp instanceof JTextField) {
							list = ((JTextField)comp).getActionListeners();
						}else if (comp instanceof JFormattedTextField) {
							list = ((JFormattedTextField)comp).getActionListeners();
						}else if (comp instanceof DaoButton) {
							list = ((DaoButton)comp).getActionListeners();
						}else if (comp instanceof DaoCheckbox) {
							list = ((DaoCheckbox)comp).getActionListeners();
						}else if (comp instanceof DaoCombobox) {
							list = ((DaoCombobox)comp).getActionListeners();
						}
						
						for (ActionListener a : list) {
							a.actionPerformed(e);
						}
						
						comp.transferFocus();
					}
				});
	}
	
	
	/**
	 * Depth-first: each child is added before its own descendants. The class match is exact, so
	 * subclasses of type are left out, and a null type returns every descendant. For example, a
	 * panel holding a JButton, queried with JButton.class, yields only the button.
	 */
	public static ArrayList<Component> getAllComponents(Container c, Class type) {
		    Component[] comps = c.getComponents();
		    ArrayList<Component> compList = new ArrayList<Component>();
		    for (Component comp : comps) {
		    	if ((type == null) || (comp.getClass().equals(type)))
		    		compList.add(comp);
		    	if (comp instanceof Container)
		    		compList.addAll(getAllComponents((Container) comp, type));
		    }
		    return compList;
		}

}
