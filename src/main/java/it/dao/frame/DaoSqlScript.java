/*
 * Lets the user pick a file and run it as a SQL script on the connection held by the DaoMask. The
 * "..." button opens a file chooser and writes the chosen path into the edit field. The mask's
 * after-OK event reads the path back, checks that the file exists and hands it, with
 * daoMask1.getConnection(), to DaoExecuteScript, then reports the outcome through the main frame's
 * showMessage. The mask's cancel event disposes the dialog. All components and listeners are built
 * once, in initComponents, from the constructor.
 */
package it.dao.frame;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoExecuteScript;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DaoSqlScript extends JDialog {

    public static final long serialVersionUID = 1l;

    /**
     * pModal goes straight to JDialog; every field stays null until initComponents runs, so
     * nothing may touch them before this constructor finishes.
     */
    public DaoSqlScript(Frame pParent, boolean pModal) {
        super(pParent, pModal);
        initComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoButton daoButton1;
    private DaoEdit daoEdit1;
    private DaoMask daoMask1;
    private JFileChooser jFileChooser1;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        jFileChooser1 = new JFileChooser();
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoButton1 = new DaoButton();

        // Closing the window releases it just as the cancel handler does, so both exits end in
        // dispose().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Esegui Script SQL");
        // Opening the mask puts the cursor in the path field first.
        daoMask1.setFirstComponentFocus(daoEdit1);
        // Only the cancel and after-OK events do anything, and the script runs after OK rather
        // than before it; every other callback is left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("File");

        daoButton1.setFocusPainted(false);
        daoButton1.setText("...");
        daoButton1.setMargin(new java.awt.Insets(2, 3, 2, 3));
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        // The label, a path field fixed at 359 pixels and the button share one row, and the button
        // takes any width left over; vertically, the three are aligned on their baselines.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 359, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel1)
                                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // The fixed 455x156 size, together with setResizable(false), keeps that row at a single
        // width.
        setSize(new java.awt.Dimension(455, 156));
        // A null argument centres the dialog on the screen, not over a parent.
        setLocationRelativeTo(null);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The field can be typed into as well as filled by the chooser, so the file's existence is
        // checked again here before any script runs.
        java.io.File file = new java.io.File(daoEdit1.getValue().toString());
        if (file.exists()) {
            DaoExecuteScript scr = new DaoExecuteScript(daoMask1.getConnection(), file);
            // execute() reports success as a boolean, and each outcome sends its own text and
            // level number to showMessage; in neither case is the dialog closed, so another script
            // can be run.
            if (scr.execute()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura terminata", 3, false, true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore.", 2, false, true);
            }
        } else {
            // For a missing file, only a message is shown and the connection is never used.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("File inesistente!", 1, false, true);
        }
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        jFileChooser1.setDialogTitle("Carica script");
        // Passing null resets the chooser to the user's default directory each time it opens,
        // rather than the last folder used.
        jFileChooser1.setCurrentDirectory(null);
        // The chooser opens over the mask's main frame; if the user cancels, the field stays as it
        // was.
        if (jFileChooser1.showOpenDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            java.io.File fil = jFileChooser1.getSelectedFile();
            // Only an existing file is copied into the field; otherwise a warning dialog appears
            // and the previous value stays.
            if (fil.exists()) {
                daoEdit1.setValue(fil.getPath());
            } else {
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "File non trovato!", "Errore", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
