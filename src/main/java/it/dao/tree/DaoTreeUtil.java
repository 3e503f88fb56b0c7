package it.dao.tree;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Utilit&agrave; per i JTree: espansione/compressione di tutti i nodi e
 * ricerca del nodo di un codice.
 */
public class DaoTreeUtil {

    /**
     * Espande o comprime tutti i nodi dell'albero.
     * @param tree albero
     * @param expand true per espandere, false per comprimere
     */
    public static void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        if (root != null) {
            expandAll(tree, new TreePath(root), expand);
        }
    }

    private static void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
            expandAll(tree, parent.pathByAddingChild(e.nextElement()), expand);
        }
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Cerca il nodo il cui testo (senza tag html) inizia con il codice indicato,
     * seguito da uno spazio o dalla fine del testo.
     * @param tree albero con nodi DefaultMutableTreeNode
     * @param prefix codice del nodo
     * @return il nodo trovato o null
     */
    public static DefaultMutableTreeNode getNodeByNodePrefix(JTree tree, String prefix) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        if (root == null) {
            return null;
        }
        for (Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            String text = String.valueOf(node.getUserObject()).replaceAll("\\<[^>]*>", "").trim();
            if (text.equals(prefix) || text.startsWith(prefix + " ")) {
                return node;
            }
        }
        return null;
    }
}
