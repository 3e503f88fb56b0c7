/*
 * Opens an internal frame for maintaining scripts stored in SYS_SCRIPT, keyed by SR_ID, with a
 * description and the script text in a scrollable DaoEditArea. Besides the DaoAnagrafica record
 * editing, two buttons act on the script text. One copies it into a separate DaoScriptEditor frame
 * that is given daoEditArea1 as its return container; the other evaluates it with the shared
 * ScriptEngine. Evaluation is allowed only once daoAnagrafica1 reports a loaded record, and it
 * runs in a SwingWorker so the event thread is not held during the run. Progress and errors are
 * reported through the main frame's showMessage.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoData;
import it.dao.frame.DaoScriptEditor;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;

/**
 *
 * @category INTERNAL FRAMES
 */
public class DaoAdminScript extends JInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Crea un nuovo oggetto DaoAdminScript
     */
    public DaoAdminScript() {
        // Must precede setDaoData, because daoAnagrafica1 is created inside initComponents.
        initComponents();
        // Assegno il dao dati...
        DaoData dd = new DaoData();
        dd.setTable("SYS_SCRIPT");
        dd.setPrimaryKeyFld(new String[]{"SR_ID"});
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Init components
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        jLabel3 = new JLabel();
        daoButton1 = new DaoButton();
        jButton1 = new JButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Gestione script"));
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("SYS_SCRIPT");


        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("SR_ID");
        daoEdit1.setObligatory(true);

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("SR_DESCR");

        // The script body keeps its case and is bound to SR_SCRIPT. Wrapping it in jScrollPane1
        // lets long scripts scroll while the layout sizes the pane.
        daoEditArea1.setAllCaps(false);
        daoEditArea1.setDataType("TEXT");
        daoEditArea1.setDbFieldName("SR_SCRIPT");
        jScrollPane1.setViewportView(daoEditArea1);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        // The icon is loaded from the classpath. If the PNG is absent, getResource returns null
        // and the ImageIcon constructor throws, so the frame cannot be built; the same holds for
        // jButton1's icon.
        daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/script_edit.png")));
        daoButton1.setText("Script Editor");
        // Both listeners only forward to private handlers, keeping the button logic in the named
        // methods below.
        daoButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/script_go.png")));
        jButton1.setText("Esegui");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Three labels share a column at least 83 pixels wide. Beside them, daoEdit1 (170 pixels)
        // is followed by an 18-pixel gap, the two buttons and trailing slack. daoEdit2 and the
        // script pane stretch to full width.
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel1, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().add(daoEdit1, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButton1).add(0, 0, Short.MAX_VALUE)).add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, jScrollPane1)).addContainerGap()));
        // Forces both buttons to one width, the larger of their preferred widths.
        daoAnagrafica1Layout.linkSize(new Component[]{daoButton1, jButton1}, GroupLayout.HORIZONTAL);

        // The key row sits beside a column that starts 4 pixels lower and holds the buttons, then
        // the description row. Below them, the script pane starts at 301 pixels tall and takes all
        // extra height.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(daoAnagrafica1Layout.createSequentialGroup().add(4, 4, 4).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jButton1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel3, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sets the initial size to 620 by 441 at the desktop origin; resizing, iconifying and
        // maximizing were enabled above.
        setBounds(0, 0, 620, 441);
    }

    private void daoButton1ActionPerformed(ActionEvent evt) {
        // Opens the editor even when no record is loaded; in that case it starts from whatever
        // daoEditArea1 currently holds.
        openScriptEditor();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Guards execution: with no loaded record, an informational message is shown and nothing
        // is evaluated.
        if (daoAnagrafica1.isRecordLoaded()) {
            executeScript();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun script selezionato.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    /**
     * Apre l'editor di script
     */
    private void openScriptEditor() {
        // Each call creates a new editor frame, so repeated clicks open several editors, all given
        // the same daoEditArea1.
        DaoScriptEditor scr = new DaoScriptEditor();
        scr.setText(daoEditArea1.getText());
        scr.setReturnScriptContainer(daoEditArea1);
        // Adds the editor to the main frame's desktop pane before showing it, so it appears among
        // the other internal frames.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(scr);
        scr.setVisible(true);
    }

    /**
     * Esegue lo script attualmente caricato
     */
    private void executeScript() {
        // The engine is fetched on the calling thread and captured as final so the anonymous
        // worker can use it.
        final ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
        // Uso uno SwingWorker per distaccare il lavoro in un altro thread
        SwingWorker work = new SwingWorker() {

            // Runs on a worker thread. It shows a start message, evaluates the whole text of
            // daoEditArea1, then shows an end message; a ScriptException replaces the end message
            // with the exception text.
            protected Object doInBackground() throws Exception {
                try {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione iniziata.", 3, false, true);
                    scriptEngine.eval(daoEditArea1.getText());
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione terminata.", 3, false, true);
                } catch (ScriptException ex) {
                    // Only ScriptException is caught here. Any other exception leaves
                    // doInBackground and is held by the SwingWorker; since get() is never called
                    // on it, no message reports it.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
                }
                // The worker produces no result; its only effects are the script's own and the
                // messages.
                return null;
            }
        };

        // Schedules the worker and returns at once. Each click starts its own worker, and none
        // waits for an earlier run.
        work.execute();
    }

    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica1;
    private DaoButton daoButton1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    /**
     * Holds the SR_SCRIPT text that both buttons read.
     */
    private DaoEditArea daoEditArea1;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    // End of variables declaration
}
