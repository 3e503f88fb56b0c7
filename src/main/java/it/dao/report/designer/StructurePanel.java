/*
 * Shows a JasperReports design as a Swing tree: a root with the bands and their elements (frame
 * contents nested beneath the frame), plus fields, non-system parameters and variables, groups and
 * styles. A tree selection is pushed into DesignModel, and a model selection is pulled back into
 * the tree; the p_syncing flag stops each direction from re-triggering the other. Structural
 * changes recreate the whole tree model, restore the expanded nodes by matching label paths, and
 * then reselect. Mouse clicks go to Host, and dragging a field, parameter or variable node copies
 * its $F/$P/$V expression as text.
 */
package it.dao.report.designer;

import java.awt.BorderLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Pannello "Struttura": alberatura del report. Radice &rarr; sezioni
 * (bande) &rarr; elementi (con componenti figli per i riquadri),
 * oltre ai nodi Campi / Parametri / Variabili / Gruppi / Stili.
 * Selezione sincronizzata col modello (selezione elementi
 * multipla): cliccare un elemento lo seleziona sul canvas, e viceversa;
 * doppio clic e click col destro vengono passati a {@link Host}.
 */
public class StructurePanel extends JPanel implements DesignModel.Listener {

  /** Comportamento richiesto dall'editor (menu contestuale, doppio clic). */
  public interface Host {
    /**
     * For element selections this receives a new ELEMENT Node with an empty label that wraps the
     * first selected element, not the node stored in the tree.
     */
    void nodeSelected(Node node);
    void nodePopup(Node node, MouseEvent e);
    void nodeDoubleClicked(Node node);
  }

  /** Tipo di nodo dell'alberatura. */
  public enum NodeKind { REPORT, BANDS, BAND, ELEMENT, FIELDS, FIELD,
                         PARAMETERS, PARAMETER, VARIABLES, VARIABLE,
                         GROUPS, GROUP, STYLES, STYLE }

  /** Oggetto utente di ogni nodo dell'albero. */
  public static class Node {
    private final NodeKind p_kind;
    /**
     * The wrapped design object: a JRField, BandInfo, JRDesignElement and so on, or null for the
     * grouping nodes (BANDS, FIELDS, PARAMETERS, ...).
     */
    private final Object p_object;
    /**
     * The displayed text, returned by toString; pathKey also builds expansion keys from it.
     */
    private final String p_label;

    Node(NodeKind kind, Object object, String label) {
      p_kind = kind;
      p_object = object;
      p_label = label;
    }

    public NodeKind getKind() { return p_kind; }
    public Object getObject() { return p_object; }
    @Override
    public String toString() { return p_label; }
  }

  private final DesignModel p_model;
  private final Host p_host;
  private final JTree p_tree = new JTree();
  /**
   * True while this panel itself is changing the tree or the model, so that the tree selection
   * listener and selectionChanged ignore the events that echo that change.
   */
  private boolean p_syncing = false;

  public StructurePanel(DesignModel model, Host host) {
    super(new BorderLayout());
    p_model = model;
    p_host = host;
    // The panel is registered as a listener before its tree exists; rebuild at the end of the
    // constructor creates the first real model.
    model.addListener(this);

    p_tree.setRootVisible(true);
    p_tree.setShowsRootHandles(true);
    // Discontiguous mode allows several elements to be selected at once, matching the model's
    // multiple selection.
    p_tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    p_tree.setCellRenderer(new DefaultTreeCellRenderer() {
      @Override
      public java.awt.Component getTreeCellRendererComponent(JTree tree,
          Object value, boolean sel, boolean expanded, boolean leaf, int row,
          boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);
        return this;
      }
    });

    p_tree.addTreeSelectionListener(e -> {
      if (p_syncing) return;
      onSelection();
    });

    p_tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) { popup(e); }
      @Override
      public void mouseReleased(MouseEvent e) { popup(e); }
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2
            && SwingUtilities.isLeftMouseButton(e)) {
          Node n = nodeAt(e);
          if (n != null) p_host.nodeDoubleClicked(n);
        }
      }
      private void popup(MouseEvent e) {
        if (e.isPopupTrigger()) {
          // click col destro: se il nodo non è selezionato, rendilo la
          // selezione
          TreePath tp = p_tree.getPathForLocation(e.getX(), e.getY());
          // A right-click on an already selected node keeps the current multiple selection, so the
          // popup applies to all of it; on any other node it replaces the selection.
          if (tp != null && !p_tree.isPathSelected(tp)) {
            p_tree.setSelectionPath(tp);
          }
          Node n = nodeAt(e);
          if (n != null) p_host.nodePopup(n, e);
        }
      }
    });

    // trascinamento di Campi/Parametri/Variabili verso il canvas:
    // produce la relativa espressione JRXML ($F{...}, $P{...}, $V{...})
    if (!java.awt.GraphicsEnvironment.isHeadless()) {
      // setDragEnabled non è ammesso in ambiente headless
      p_tree.setDragEnabled(true);
    }
    // Only the first selected path is used, so with several nodes selected just one is dragged;
    // returning null for other node kinds means no drag starts. Example: a field named amount
    // yields the string "$F{amount}".
    p_tree.setTransferHandler(new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
      }
      @Override
      protected Transferable createTransferable(JComponent c) {
        TreePath tp = p_tree.getSelectionPath();
        if (tp == null) return null;
        Object uo = ((DefaultMutableTreeNode)
            tp.getLastPathComponent()).getUserObject();
        if (!(uo instanceof Node)) return null;
        Node n = (Node) uo;
        switch (n.getKind()) {
          case FIELD:
            return new java.awt.datatransfer.StringSelection(
                "$F{" + ((net.sf.jasperreports.engine.JRField)
                n.getObject()).getName() + "}");
          case PARAMETER:
            return new java.awt.datatransfer.StringSelection(
                "$P{" + ((net.sf.jasperreports.engine.JRParameter)
                n.getObject()).getName() + "}");
          case VARIABLE:
            return new java.awt.datatransfer.StringSelection(
                "$V{" + ((net.sf.jasperreports.engine.JRVariable)
                n.getObject()).getName() + "}");
          default:
            return null;
        }
      }
    });

    add(new JScrollPane(p_tree), BorderLayout.CENTER);
    rebuild();
  }

  private Node nodeAt(MouseEvent e) {
    TreePath tp = p_tree.getPathForLocation(e.getX(), e.getY());
    // Null when the click falls outside every row.
    if (tp == null) return null;
    Object uo = ((DefaultMutableTreeNode)
        tp.getLastPathComponent()).getUserObject();
    return uo instanceof Node ? (Node) uo : null;
  }

  /** I nodi attualmente selezionati nell'albero. */
  public List<Node> getSelectedNodes() {
    // Empty when nothing is selected; non-Node user objects are skipped.
    List<Node> l = new ArrayList<>();
    TreePath[] tps = p_tree.getSelectionPaths();
    if (tps != null) {
      for (TreePath tp : tps) {
        Object uo = ((DefaultMutableTreeNode)
            tp.getLastPathComponent()).getUserObject();
        if (uo instanceof Node) l.add((Node) uo);
      }
    }
    return l;
  }

  /**
   * Element nodes take priority: if any are selected, the model selection becomes exactly those
   * elements and the other selected nodes are ignored. Otherwise only the first node counts: a
   * band is selected as a band, and any other kind clears the model selection. An empty tree
   * selection changes nothing in the model.
   */
  private void onSelection() {
    List<Node> nodes = getSelectedNodes();
    List<JRDesignElement> els = new ArrayList<>();
    for (Node n : nodes) {
      if (n.getKind() == NodeKind.ELEMENT) {
        els.add((JRDesignElement) n.getObject());
      }
    }
    if (!els.isEmpty()) {
      // Without the flag, the model's selectionChanged callback would rewrite the tree selection
      // while the user is still making it.
      p_syncing = true;
      try {
        p_model.setSelection(els);
      } finally {
        p_syncing = false;
      }
      p_host.nodeSelected(new Node(NodeKind.ELEMENT, els.get(0), ""));
    } else if (!nodes.isEmpty()) {
      Node n = nodes.get(0);
      p_syncing = true;
      try {
        if (n.getKind() == NodeKind.BAND) {
          p_model.selectBand((BandInfo) n.getObject());
        } else {
          p_model.clearSelection();
        }
      } finally {
        p_syncing = false;
      }
      p_host.nodeSelected(n);
    }
  }

  /** Ricostruisce l'intero albero dal design (preservando le espansioni). */
  public final void rebuild() {
    // salva le espansioni per percorso di etichette;
    // se non ce ne sono si apre solo il nodo delle bande
    java.util.Set<String> expanded = new java.util.HashSet<>();
    // Expansion keys come from the tree as it was before this rebuild; an empty set means only the
    // bands node is opened afterwards.
    Enumeration<TreePath> en = p_tree.getModel() != null
        && p_tree.getModel().getRoot() != null
        ? p_tree.getExpandedDescendants(
            new TreePath(p_tree.getModel().getRoot())) : null;
    if (en != null) {
      while (en.hasMoreElements()) expanded.add(pathKey(en.nextElement()));
    }

    JasperDesign d = p_model.getDesign();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Node(
        NodeKind.REPORT, d, "Report " + d.getName()));

    DefaultMutableTreeNode bands = new DefaultMutableTreeNode(new Node(
        NodeKind.BANDS, null, "Bande"));
    for (BandInfo b : p_model.getBands()) {
      DefaultMutableTreeNode bn = new DefaultMutableTreeNode(new Node(
          NodeKind.BAND, b, b.getLabel() + " [" + b.getHeight() + "]"));
      addElements(bn, b.getBand());
      bands.add(bn);
    }
    root.add(bands);

    DefaultMutableTreeNode fields = new DefaultMutableTreeNode(new Node(
        NodeKind.FIELDS, null, "Campi"));
    for (net.sf.jasperreports.engine.JRField f : d.getFieldsList()) {
      fields.add(new DefaultMutableTreeNode(new Node(NodeKind.FIELD, f,
          f.getName() + "  (" + simple(f.getValueClassName()) + ")")));
    }
    root.add(fields);

    DefaultMutableTreeNode params = new DefaultMutableTreeNode(new Node(
        NodeKind.PARAMETERS, null, "Parametri"));
    for (net.sf.jasperreports.engine.JRParameter p : d.getParametersList()) {
      // System-defined parameters are left out; variables below follow the same rule.
      if (!p.isSystemDefined()) {
        params.add(new DefaultMutableTreeNode(new Node(NodeKind.PARAMETER, p,
            p.getName() + "  (" + simple(p.getValueClassName()) + ")")));
      }
    }
    root.add(params);

    DefaultMutableTreeNode vars = new DefaultMutableTreeNode(new Node(
        NodeKind.VARIABLES, null, "Variabili"));
    for (net.sf.jasperreports.engine.JRVariable v : d.getVariablesList()) {
      if (!v.isSystemDefined()) {
        vars.add(new DefaultMutableTreeNode(new Node(NodeKind.VARIABLE, v,
            v.getName() + "  (" + simple(v.getValueClassName()) + ")")));
      }
    }
    root.add(vars);

    DefaultMutableTreeNode groups = new DefaultMutableTreeNode(new Node(
        NodeKind.GROUPS, null, "Gruppi"));
    for (net.sf.jasperreports.engine.JRGroup g : d.getGroupsList()) {
      groups.add(new DefaultMutableTreeNode(new Node(NodeKind.GROUP, g,
          g.getName())));
    }
    root.add(groups);

    DefaultMutableTreeNode styles = new DefaultMutableTreeNode(new Node(
        NodeKind.STYLES, null, "Stili"));
    for (net.sf.jasperreports.engine.JRStyle s : d.getStylesList()) {
      styles.add(new DefaultMutableTreeNode(new Node(NodeKind.STYLE, s,
          s.getName() + (s.isDefault() ? " (predefinito)" : ""))));
    }
    root.add(styles);

    // Replacing the model fires selection events that would otherwise clear the model's selection
    // through onSelection.
    p_syncing = true;
    try {
      p_tree.setModel(new DefaultTreeModel(root));
      if (expanded.isEmpty()) {
        p_tree.expandPath(new TreePath(new Object[]{ root, bands }));
      } else {
        // getRowCount is read again on each pass, so rows added by expanding a node are visited
        // later in the same loop, and nested expansions are restored from the top down.
        for (int r = 0; r < p_tree.getRowCount(); r++) {
          if (expanded.contains(pathKey(p_tree.getPathForRow(r)))) {
            p_tree.expandRow(r);
          }
        }
      }
    } finally {
      p_syncing = false;
    }
    // The nodes are new objects, so the model's selection has to be applied to the tree again.
    syncSelection();
  }

  /** Percorso di un nodo ignorando i suffissi " [...]" delle etichette. */
  private static String pathKey(TreePath tp) {
    StringBuilder sb = new StringBuilder();
    for (Object o : tp.getPath()) {
      Object uo = ((DefaultMutableTreeNode) o).getUserObject();
      String s = uo.toString();
      int i = s.indexOf(" [");
      sb.append('/').append(i > 0 ? s.substring(0, i) : s);
    }
    return sb.toString();
  }

  /**
   * Last segment of a qualified class name: "java.lang.String" becomes "String"; null gives "".
   */
  private static String simple(String cls) {
    if (cls == null) return "";
    int i = cls.lastIndexOf('.');
    return i >= 0 ? cls.substring(i + 1) : cls;
  }

  /**
   * Recursion places each frame's children under the frame's own node, to any depth, in the order
   * DesignModel.getElements returns them.
   */
  private void addElements(DefaultMutableTreeNode parent,
      net.sf.jasperreports.engine.JRElementGroup container) {
    for (JRDesignElement el : DesignModel.getElements(container)) {
      DefaultMutableTreeNode n = new DefaultMutableTreeNode(
          new Node(NodeKind.ELEMENT, el, describe(el)));
      if (el instanceof net.sf.jasperreports.engine.design.JRDesignFrame) {
        addElements(n, (net.sf.jasperreports.engine.JRElementGroup) el);
      }
      parent.add(n);
    }
  }

  /** Descrizione breve di un elemento per l'albero. */
  public static String describe(JRDesignElement el) {
    String t;
    if (el instanceof net.sf.jasperreports.engine.design.JRDesignStaticText) {
      t = "Testo: " + ((net.sf.jasperreports.engine.design
          .JRDesignStaticText) el).getText();
    } else if (el instanceof net.sf.jasperreports.engine.design
        .JRDesignTextField) {
      t = "Campo: " + ElementPainter.exprText(
          ((net.sf.jasperreports.engine.design.JRDesignTextField) el)
              .getExpression());
    } else if (el instanceof net.sf.jasperreports.engine.design
        .JRDesignImage) {
      t = "Immagine: " + ElementPainter.exprText(
          ((net.sf.jasperreports.engine.design.JRDesignImage) el)
              .getExpression());
    } else if (el instanceof net.sf.jasperreports.engine.design
        .JRDesignSubreport) {
      t = "Sottoreport: " + ElementPainter.exprText(
          ((net.sf.jasperreports.engine.design.JRDesignSubreport) el)
              .getExpression());
    } else if (el instanceof net.sf.jasperreports.engine.design
        .JRDesignFrame) {
      t = "Riquadro";
    } else {
      // Other types use the class name without "JRDesign", e.g. JRDesignLine becomes "Line" and
      // then "Linea"; names not listed below stay as derived.
      t = el.getClass().getSimpleName().replace("JRDesign", "");
      if (t.equals("Line")) t = "Linea";
      else if (t.equals("Rectangle")) t = "Rettangolo";
      else if (t.equals("Ellipse")) t = "Ellisse";
      else if (t.equals("Break")) t = "Interruzione";
      else if (t.equals("ComponentElement")) t = "Componente";
    }
    t = t.replace('\n', ' ');
    // A 70-character label becomes its first 57 characters plus "...", 60 in all; the key is
    // appended after this cut, so the final text can be longer.
    if (t.length() > 60) t = t.substring(0, 57) + "...";
    if (el.getKey() != null && !el.getKey().isEmpty()) {
      t += "  [" + el.getKey() + "]";
    }
    return t;
  }

  @Override
  public void designChanged(boolean structure) {
    if (structure) rebuild();
    else p_tree.repaint();
  }

  @Override
  public void selectionChanged() {
    // Skipped when this panel caused the change through onSelection.
    if (!p_syncing) syncSelection();
  }

  /** Evidenzia nell'albero gli elementi e la banda selezionati sul canvas. */
  private void syncSelection() {
    // Elements are matched against the model's selection with contains; bands are matched by the
    // identity of the underlying band rather than of the BandInfo object.
    List<JRDesignElement> sel = p_model.getSelection();
    BandInfo selBand = p_model.getSelectedBand();
    List<TreePath> paths = new ArrayList<>();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)
        p_tree.getModel().getRoot();
    // The scan covers every node, including elements nested in frames.
    java.util.Enumeration<?> en = root.depthFirstEnumeration();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
      Object uo = n.getUserObject();
      if (uo instanceof Node) {
        Node nd = (Node) uo;
        if (nd.getKind() == NodeKind.ELEMENT
            && sel.contains(nd.getObject())) {
          paths.add(new TreePath(n.getPath()));
        } else if (nd.getKind() == NodeKind.BAND && selBand != null
            && ((BandInfo) nd.getObject()).getBand() == selBand.getBand()) {
          paths.add(new TreePath(n.getPath()));
        }
      }
    }
    p_syncing = true;
    try {
      if (paths.isEmpty()) {
        p_tree.clearSelection();
      } else {
        // The flag stops onSelection from pushing this same selection back into the model; the
        // view scrolls to the first match in depth-first order.
        p_tree.setSelectionPaths(paths.toArray(new TreePath[0]));
        p_tree.scrollPathToVisible(paths.get(0));
      }
    } finally {
      p_syncing = false;
    }
  }
}
