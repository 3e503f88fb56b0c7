// A stand-in for ParagraphLayout of the JH Labs layout managers (com.jhlabs.awt), written for this project;
// members used by util/DaoCustomFieldUtil.
package com.jhlabs.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout a paragrafi: ogni componente aggiunto con NEW_PARAGRAPH apre una nuova riga e va nella
 * colonna delle etichette; i componenti successivi seguono da sinistra a destra nella stessa riga.
 * Un componente aggiunto con STRETCH_H si allarga fino al bordo destro del contenitore.
 */
public class ParagraphLayout implements LayoutManager2 {

  public static final Integer NEW_PARAGRAPH = 1;
  public static final Integer STRETCH_H = 2;

  private static final int GAP = 5;

  private final Map<Component, Object> p_constraints = new HashMap<>();

  public ParagraphLayout() {
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (constraints != null) {
      p_constraints.put(comp, constraints);
    }
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    p_constraints.remove(comp);
  }

  /** Divide i componenti visibili in righe: la prima voce di ogni riga e' l'etichetta (o null). */
  private List<List<Component>> righe(Container parent) {
    List<List<Component>> righe = new ArrayList<>();
    List<Component> riga = null;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) {
        continue;
      }
      if (riga == null || NEW_PARAGRAPH.equals(p_constraints.get(c))) {
        riga = new ArrayList<>();
        riga.add(NEW_PARAGRAPH.equals(p_constraints.get(c)) ? c : null);
        righe.add(riga);
        if (riga.get(0) != null) {
          continue;
        }
      }
      riga.add(c);
    }
    return righe;
  }

  private static int larghezzaEtichette(List<List<Component>> righe) {
    int w = 0;
    for (List<Component> riga : righe) {
      if (riga.get(0) != null) {
        w = Math.max(w, riga.get(0).getPreferredSize().width);
      }
    }
    return w;
  }

  private static int altezzaRiga(List<Component> riga) {
    int h = 0;
    for (Component c : riga) {
      if (c != null) {
        h = Math.max(h, c.getPreferredSize().height);
      }
    }
    return h;
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    synchronized (parent.getTreeLock()) {
      List<List<Component>> righe = righe(parent);
      int lw = larghezzaEtichette(righe);
      int w = 0;
      int h = 0;
      for (List<Component> riga : righe) {
        int rw = lw;
        for (Component c : riga.subList(1, riga.size())) {
          rw += GAP + c.getPreferredSize().width;
        }
        w = Math.max(w, rw);
        h += altezzaRiga(riga) + GAP;
      }
      Insets in = parent.getInsets();
      return new Dimension(w + 2 * GAP + in.left + in.right, h + GAP + in.top + in.bottom);
    }
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      List<List<Component>> righe = righe(parent);
      int lw = larghezzaEtichette(righe);
      int destra = parent.getWidth() - in.right - GAP;
      int y = in.top + GAP;
      for (List<Component> riga : righe) {
        int rh = altezzaRiga(riga);
        int x = in.left + GAP;
        if (riga.get(0) != null) {
          Dimension d = riga.get(0).getPreferredSize();
          riga.get(0).setBounds(x, y + (rh - d.height) / 2, lw, d.height);
        }
        x += lw;
        // spazio libero diviso fra i componenti STRETCH_H della riga
        int libero = destra - x;
        int stretch = 0;
        for (Component c : riga.subList(1, riga.size())) {
          libero -= GAP + c.getPreferredSize().width;
          if (STRETCH_H.equals(p_constraints.get(c))) {
            stretch++;
          }
        }
        for (Component c : riga.subList(1, riga.size())) {
          Dimension d = c.getPreferredSize();
          int w = d.width;
          if (STRETCH_H.equals(p_constraints.get(c)) && libero > 0) {
            w += libero / stretch;
          }
          x += GAP;
          c.setBounds(x, y + (rh - d.height) / 2, w, d.height);
          x += w;
        }
        y += rh + GAP;
      }
    }
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  @Override
  public void invalidateLayout(Container target) {
  }
}
