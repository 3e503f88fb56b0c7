/*
 * Shows a modal internal frame listing strings supplied by the caller and reports which position
 * the user picked. The caller must pass the array through setListaTrovati before the mask's ready
 * event, which copies each entry into the list and preselects the first. The OK button, the Enter
 * key and a double click all go through ok(), which stores the selected index and disposes the
 * frame; cancel stores -1 instead. After the frame closes the caller reads getSelected().
 */
package it.dao.frame;

import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class DaoCercaProgramma extends DaoModalInternalFrame {

    private String[] p_listaTrovati;
    /**
     * Index of the chosen entry in p_listaTrovati; it starts at -1 and stays -1 unless ok() runs,
     * so -1 means no choice was made.
     */
    private int p_selected = -1;
    private DaoJList<String> daoJList1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;


    /** Creates new form DaoCercaProgramma */
    public DaoCercaProgramma() {
        initComponents();
        setModal(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoJList1 = new DaoJList<>();

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Avvia");
        daoMask1.setContainerTitle("Seleziona procedura");
        daoMask1.setShowTopBar(false);
        // Only the cancel, after-OK and ready events are forwarded; the remaining callbacks are
        // left empty.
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
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Seleziona una procedura dall'elenco:");

        // Enter and a double click are shortcuts that reach the same ok() path as the "Avvia"
        // button.
        daoJList1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                daoJList1KeyPressed(evt);
            }
        });
        daoJList1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoJList1MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(daoJList1);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    // Cancel explicitly marks no selection so the caller can tell it apart from a real pick.
    p_selected = -1;
    dispose();
}

private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
    // Each string is added in array order as both shown text and value, so list positions match
    // array indexes; the array must already be set here because the loop reads its length.
    for (int z = 0; z < p_listaTrovati.length; z++) {
        daoJList1.addItem(p_listaTrovati[z], p_listaTrovati[z]);
    }
    // Preselecting the first row means pressing Enter or "Avvia" without clicking returns 0.
    daoJList1.setSelectedIndex(0);
}

private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    ok();
}

private void daoJList1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_daoJList1KeyPressed
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        ok();
    }
}//GEN-LAST:event_daoJList1KeyPressed

private void daoJList1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoJList1MouseClicked
    if (evt.getClickCount() == 2) {
        ok();
    }
}//GEN-LAST:event_daoJList1MouseClicked

    /**
     * Returns the same array reference given to the setter, typed as Object[].
     */
    public Object[] getListaTrovati() {
        return p_listaTrovati;
    }

    public void setListaTrovati(String[] listaTrovati) {
        p_listaTrovati = listaTrovati;
    }

    /**
     * Because items were added in array order, the stored index points straight into
     * p_listaTrovati; for {"A","B","C"} a double click on "B" makes getSelected() return 1.
     */
    private void ok() {
        p_selected = daoJList1.getSelectedIndex();
        dispose();
    }

    /**
     * Meant to be read after the frame has been disposed by ok() or cancel.
     */
    public int getSelected() {
        return p_selected;
    }
}
