// A stand-in for the JSplitButton library (org.gpl.JSplitButton), written for this project;
// members used by beans/DaoAnagrafica, frame/DaoShowData and frame/DaoReportDialog.
package org.gpl.JSplitButton;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

import org.gpl.JSplitButton.action.SplitButtonActionListener;

/**
 * Pulsante diviso: la parte destra (larga splitWidth) mostra una freccia e apre il menu popup,
 * il resto esegue l'azione del pulsante. Con alwaysDropDown tutto il pulsante apre il menu.
 */
public class JSplitButton extends JButton {

  private static final long serialVersionUID = 1L;

  private JPopupMenu p_popupMenu;
  private int p_splitWidth = 22;
  private int p_arrowSize = 8;
  private boolean p_alwaysDropDown = false;
  private boolean p_premutoSplit = false;

  public JSplitButton() {
    super();
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        p_premutoSplit = e.getX() >= getWidth() - p_splitWidth;
      }
    });
    addActionListener(this::gestisciClick);
  }

  public void setPopupMenu(JPopupMenu popupMenu) {
    p_popupMenu = popupMenu;
  }

  public void setSplitWidth(int splitWidth) {
    p_splitWidth = splitWidth;
    repaint();
  }

  public void setArrowSize(int arrowSize) {
    p_arrowSize = arrowSize;
    repaint();
  }

  public void setAlwaysDropDown(boolean alwaysDropDown) {
    p_alwaysDropDown = alwaysDropDown;
  }

  public boolean isAlwaysDropDown() {
    return p_alwaysDropDown;
  }

  public void addSplitButtonActionListener(SplitButtonActionListener l) {
    listenerList.add(SplitButtonActionListener.class, l);
  }

  /** Smista il click: parte con la freccia (o alwaysDropDown) apre il menu, altrimenti azione principale. */
  private void gestisciClick(ActionEvent e) {
    boolean split = p_alwaysDropDown || p_premutoSplit;
    p_premutoSplit = false;
    if (split && p_popupMenu != null) {
      p_popupMenu.show(this, 0, getHeight());
    }
    for (SplitButtonActionListener l : listenerList.getListeners(SplitButtonActionListener.class)) {
      if (split) {
        l.splitButtonClicked(e);
      } else {
        l.buttonClicked(e);
      }
    }
  }

  /** Disegna la freccia e il separatore nella parte destra. */
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    int x0 = getWidth() - p_splitWidth;
    int cx = x0 + p_splitWidth / 2;
    int cy = getHeight() / 2;
    g.setColor(isEnabled() ? getForeground() : getBackground().darker());
    g.fillPolygon(new int[]{cx - p_arrowSize / 2, cx + p_arrowSize / 2 + 1, cx},
        new int[]{cy - p_arrowSize / 4, cy - p_arrowSize / 4, cy + p_arrowSize / 4 + 1}, 3);
    if (!p_alwaysDropDown) {
      g.setColor(getBackground().darker());
      g.drawLine(x0, 4, x0, getHeight() - 5);
    }
  }
}
