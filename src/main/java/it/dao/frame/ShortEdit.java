/*
 * Presents a modal frame where the user enters a description and a program name for a quick-access
 * bar entry. The caller seeds both values with setCaption and setClassName, and the mask's load
 * event copies them into the two edits. OK copies the edits back, while Cancel blanks both; either
 * way the frame then hides and disposes. The caller reads the result through getCaption and
 * getClassName.
 */
package it.dao.frame;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import javax.swing.JLabel;

public class ShortEdit extends DaoModalInternalFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Holds the description both as input before the load event and as the result after OK or
     * Cancel.
     */
    private String p_caption = "";
    private String p_className = "";

    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public ShortEdit() {
        initComponents();
        this.setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        // With the frame's close control ignored, the window is closed through the mask's OK or
        // Cancel handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Aggiungi procedura a barra accesso rapido");
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        daoEdit1.setAllCaps(false);
        daoEdit1.setDataType("TEXT");
        // Both fields are obligatory, each with its own message to show when it is left empty.
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare descrizione");

        daoEdit2.setAllCaps(false);
        daoEdit2.setDataType("TEXT");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare programma");

        jLabel1.setText("Descrizione");

        jLabel2.setText("Programma");

        // Two columns: labels on the left and edits on the right, at 375 pixels preferred width
        // and free to grow; in each row the label and its edit align by baseline.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(501, 150));
    }
    /**
     * Reads the edits before disposing, so getCaption and getClassName report what was typed.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        p_caption = daoEdit1.getText();
        p_className = daoEdit2.getText();
        close();
    }
    /**
     * Values must be set before this event fires; values set after it do not reach the edits.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoEdit1.setText(p_caption);
        daoEdit2.setText(p_className);
    }
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        // Blanking both lets a caller detect cancellation through an empty caption and class name.
        p_caption = "";
        p_className = "";
        close();
    }
    /**
     * Hides the frame before disposing it; the OK and Cancel paths both use this.
     */
    private void close() {
        this.setVisible(false);
        this.dispose();
    }
    /**
     * Takes effect in the edits only at the next load event.
     */
    public void setCaption(String c) {
        p_caption = c;
    }
    public String getCaption() {
        return p_caption;
    }
    public void setClassName(String c) {
        p_className = c;
    }
    public String getClassName() {
        return p_className;
    }
}
