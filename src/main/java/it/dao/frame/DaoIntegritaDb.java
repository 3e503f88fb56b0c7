/*
 * Provides a small dialog that shows whether referential integrity is active on the database
 * behind the mask's connection, and lets the user switch it on or off. Every action builds a fresh
 * DaoDbIntegrity on daoMask1's connection, so no integrity object or cached state is kept between
 * calls. The mask's load event triggers the first status read. Each button handler then changes
 * the setting, shows a completion message and reads the status again, so the label always reflects
 * what the database reports rather than what was requested.
 */
package it.dao.frame;

import it.dao.data.DaoDbIntegrity;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Dialog per attivare o disattivare l'integrità referenziale del database.
 */
public class DaoIntegritaDb extends javax.swing.JDialog
{

    public static final long serialVersionUID = 1L;


    /**
     * Creates the dialog over the given owner frame. All components are built before the
     * constructor returns, but the status label stays empty until the mask fires its load event.
     */
    public DaoIntegritaDb(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();
        btnAttiva = new it.dao.beans.DaoButton();
        btnDisattiva = new it.dao.beans.DaoButton();
        jLabel1 = new javax.swing.JLabel();
        lblInfo = new it.dao.beans.DaoLabel();

        // Closing from the window decoration disposes the dialog, which matches what the mask's
        // cancel button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Attiva/Disattiva integrità referenziale database");
        // The mask's OK button is hidden because the two action buttons apply their changes
        // immediately, leaving "Chiudi" as the only mask button.
        daoMask1.setShowOkButton(false);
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
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        btnAttiva.setText("Attiva integrità");
        btnAttiva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAttivaActionPerformed(evt);
            }
        });

        btnDisattiva.setText("Disattiva Integrità");
        btnDisattiva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDisattivaActionPerformed(evt);
            }
        });

        jLabel1.setText("Stato corrente:");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The two buttons share the top row: both prefer 178 px, are separated by a fixed 14 px
        // gap and can grow without limit, so extra width is split between them. The status row
        // below pairs the caption with a label of fixed 158 px width.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(btnAttiva, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                        .addGap(14, 14, 14)
                        .addComponent(btnDisattiva, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnAttiva, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                    .addComponent(btnDisattiva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // 410x193 is the fixed size, since resizing is disabled; a null reference then centres the
        // dialog on the screen.
        setSize(new java.awt.Dimension(410, 193));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * Mask cancel ("Chiudi") releases the dialog's resources rather than just hiding it, so a new
     * instance is needed to show it again.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void btnAttivaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAttivaActionPerformed
    {//GEN-HEADEREND:event_btnAttivaActionPerformed
        // The switch-off call always runs before the switch-on call, even if integrity is already
        // active, so each click performs both steps on the same connection.
        DaoDbIntegrity db = new DaoDbIntegrity(daoMask1.getConnection());
        db.setEnabled(false); // Disattiva prima di riattivare
        db.setEnabled(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        // Rereads the state from the database after the change, so a failed switch shows up as
        // "Non attiva" on the label.
        aggiornaStato();
    }//GEN-LAST:event_btnAttivaActionPerformed

    private void btnDisattivaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDisattivaActionPerformed
    {//GEN-HEADEREND:event_btnDisattivaActionPerformed
        DaoDbIntegrity db = new DaoDbIntegrity(daoMask1.getConnection());
        // Only the switch-off call is made here. The same completion message and status refresh
        // follow as in the activate handler.
        db.setEnabled(false);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        aggiornaStato();
    }//GEN-LAST:event_btnDisattivaActionPerformed

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // Fills the status label the first time the mask loads. Before this event, lblInfo has no
        // text.
        aggiornaStato();
    }//GEN-LAST:event_daoMask1DaoEventLoad


    /**
     * Mostra lo stato corrente nella label del frame
     */
    private void aggiornaStato()
    {
        // A new integrity helper is created on every refresh. The result of isEnabled() picks one
        // of the two label texts.
        DaoDbIntegrity db = new DaoDbIntegrity(daoMask1.getConnection());
        if (db.isEnabled())
        {
            lblInfo.setText("Attiva");
        }
        else
        {
            lblInfo.setText("Non attiva");
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton btnAttiva;
    private it.dao.beans.DaoButton btnDisattiva;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private it.dao.beans.DaoLabel lblInfo;
    // End of variables declaration//GEN-END:variables
}
