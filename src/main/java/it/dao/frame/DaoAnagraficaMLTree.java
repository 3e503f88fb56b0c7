/*
 * Shows a tree of records in an internal frame and opens a detail window for the node the user
 * picks. Selecting a node stores its text, stripped of tags, in p_selectedNode. A double click,
 * the Enter key or the Apri button then calls showRecord. That method launches p_classToLaunch on
 * the main frame's desktop and, when the result is a DaoAnagraficaInterface, passes it a map from
 * each level name to the matching dot-separated part of the node's first word. p_levelsNames and
 * p_parentAnaMl must be set through their setters before showRecord or Aggiorna are used.
 */
package it.dao.frame;

import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.tree.DaoTreeUtil;
import it.dao.util.DaoLaunchClass;

import java.awt.Container;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

public class DaoAnagraficaMLTree extends javax.swing.JInternalFrame {

    public static final long serialVersionUID = 1L;
    /**
     * Level names; entry z is paired with the z-th dot-separated segment of the selected code, so
     * the order must match the code's segment order.
     */
    private String[] p_levelsNames;
    /**
     * Last selected node text without markup; the empty string means nothing has been selected
     * yet, and each of the three open triggers does nothing while it holds.
     */
    private String p_selectedNode = "";
    /**
     * Class name handed to DaoLaunchClass.launchGenericWindowClass when a record is opened.
     */
    private String p_classToLaunch = "";
    /**
     * Receives this frame through caricaStruttura when Aggiorna is pressed.
     */
    private DaoAnagraficaML p_parentAnaMl = null;

    /**
     * Creates new form DaoAnagraficaMLTree
     */
    public DaoAnagraficaMLTree() {
        initComponents();
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        butExpand = new javax.swing.JButton();
        butCompress = new javax.swing.JButton();
        butReload = new javax.swing.JButton();
        butApri = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        treeData = new javax.swing.JTree();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Struttura");

        butExpand.setFont(new java.awt.Font("Dialog", 0, 9));
        butExpand.setText("Espandi");
        butExpand.setFocusable(false);
        butExpand.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butExpand.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butExpandActionPerformed(evt);
            }
        });

        butCompress.setFont(new java.awt.Font("Dialog", 0, 9));
        butCompress.setText("Comprimi");
        butCompress.setFocusable(false);
        butCompress.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butCompress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCompressActionPerformed(evt);
            }
        });

        butReload.setFont(new java.awt.Font("Dialog", 0, 9));
        butReload.setText("Aggiorna");
        butReload.setFocusable(false);
        butReload.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butReload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butReloadActionPerformed(evt);
            }
        });

        butApri.setFont(new java.awt.Font("Dialog", 0, 9));
        butApri.setText("Apri");
        butApri.setFocusable(false);
        butApri.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butApri.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butApriActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, butReload, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, butExpand, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, butApri, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, butCompress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(butApri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(butExpand, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(butCompress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(butReload, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(106, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.WEST);

        treeData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                treeDataMouseClicked(evt);
            }
        });
        treeData.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeDataValueChanged(evt);
            }
        });
        treeData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                treeDataKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(treeData);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 422x313 frame on the screen: on a 1024x768 screen the origin is (301, 227).
        setBounds((screenSize.width-422)/2, (screenSize.height-313)/2, 422, 313);
    }// </editor-fold>//GEN-END:initComponents

    private void treeDataMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_treeDataMouseClicked
        // Se doppio click
        if (evt.getClickCount() > 1) {
            // A click count above one means a double click, so a single click only changes the
            // selection.
            if (!p_selectedNode.equals("")) {
                showRecord();
            }
        }
}//GEN-LAST:event_treeDataMouseClicked

    private void treeDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeDataKeyPressed
        // Key code 10 is Enter.
        if (evt.getKeyCode() == 10) {
            if (!p_selectedNode.equals("")) {
                showRecord();
            }
        }
    }//GEN-LAST:event_treeDataKeyPressed

    private void treeDataValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_treeDataValueChanged
        // The value is null when the selection is cleared; p_selectedNode then keeps the previous
        // node's text.
        TreeNode node = (TreeNode) treeData.getLastSelectedPathComponent();
        if (node != null) {
            // Drops everything from '<' to the next '>', so "<html><b>01.02 Rossi</b></html>"
            // becomes "01.02 Rossi".
            p_selectedNode = node.toString().replaceAll("\\<[^>]*>", "").trim();
        }
    }//GEN-LAST:event_treeDataValueChanged

    private void butCompressActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCompressActionPerformed
        DaoTreeUtil.expandAll(treeData, false);
}//GEN-LAST:event_butCompressActionPerformed

    private void butExpandActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butExpandActionPerformed
        DaoTreeUtil.expandAll(treeData, true);
}//GEN-LAST:event_butExpandActionPerformed

    private void butReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butReloadActionPerformed
        // Hands this frame back to the parent record so it can rebuild the structure shown here.
        p_parentAnaMl.caricaStruttura(this);
    }//GEN-LAST:event_butReloadActionPerformed

    private void butApriActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butApriActionPerformed
        if (!p_selectedNode.equals("")) {
            showRecord();
        }
    }//GEN-LAST:event_butApriActionPerformed

    public void setParentAnagML(DaoAnagraficaML anaParent) {
        this.p_parentAnaMl = anaParent;
    }

    public void setLevelsNames(String[] levelsNames) {
        this.p_levelsNames = levelsNames;
    }

    public void setClassToLaunch(String className) {
        this.p_classToLaunch = className;
    }

    /**
     * Opens the configured window and seeds its record with the key parts parsed from the selected
     * node.
     */
    private void showRecord() {
        DaoJMainFrame main = getMainFrame();
        // getMainFrame must find a DaoJMainFrame ancestor, because its result is used without a
        // null check.
        Object obj = DaoLaunchClass.launchGenericWindowClass(null,
                main.getDesktopPane(), p_classToLaunch);
        if (obj instanceof DaoAnagraficaInterface) {
            // The object returned by getDaoAnagrafica must be a DaoAnagraficaML, or the cast
            // throws.
            DaoAnagraficaML anag = (DaoAnagraficaML)
                    ((DaoAnagraficaInterface) obj).getDaoAnagrafica();
            // Estrae valori per ser. anagrafica
            Hashtable<String, String> ht = new Hashtable<String, String>();
            // Legge i singoli livelli
            StringTokenizer st = new StringTokenizer(p_selectedNode, " ");
            // Only the first space-separated word is the code: "01.02 Rossi" yields "01.02".
            // p_selectedNode is trimmed and non-empty here, so this token always exists.
            String code = st.nextToken();
            String[] values = getLevelsValues(code);
            // With levels {"A","B","C"} and code "01.02", the map gets A=01, B=02, C="". Values
            // are never null, which matters because Hashtable rejects null values.
            for (int z = 0; z < p_levelsNames.length; z++) {
                ht.put(p_levelsNames[z], values[z]);
            }
            // The window is seeded only when it implements DaoAnagraficaInterface; any other
            // launched object is left as it is.
            anag.setStartKeyValue(ht);
        }
    }

    /**
     * Returns one value per level name. Levels past the last segment of code stay "". The code
     * must not have more segments than there are level names, or result overruns.
     */
    private String[] getLevelsValues(String code) {
        int nLevels = p_levelsNames.length;
        String[] result = new String[nLevels];
        // Inizializza
        for (int z = 0; z < nLevels; z++) {
            result[z] = "";
        }
        // StringTokenizer merges adjacent dots, so "01..02" gives two segments, not three with an
        // empty one in the middle.
        StringTokenizer st = new StringTokenizer(code, ".");
        int z = 0;
        while (st.countTokens() > 0) {
            result[z++] = st.nextToken();
        }
        return result;
    }

    /**
     * Walks up the parent chain to the enclosing DaoJMainFrame. If the frame is not inside one,
     * the chain ends in a null parent, the resulting NullPointerException is caught and null is
     * returned.
     */
    private DaoJMainFrame getMainFrame() {
        DaoJMainFrame main;
        try {
            Container tmp = this.getParent();
            while (!(tmp instanceof DaoJMainFrame)) {
                tmp = tmp.getParent();
            }
            main = (DaoJMainFrame) tmp;
        } catch (NullPointerException | ClassCastException e) {
            main = null;
        }
        return main;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butApri;
    private javax.swing.JButton butCompress;
    private javax.swing.JButton butExpand;
    private javax.swing.JButton butReload;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The tree whose selection, expansion and mouse and key events drive every action in this
     * frame.
     */
    public javax.swing.JTree treeData;
    // End of variables declaration//GEN-END:variables
}
