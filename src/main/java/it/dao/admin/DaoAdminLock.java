/*
 * Shows a modal confirmation panel asking whether to remove record locks, and on confirmation
 * deletes every row of SYS_LOCK through the mask's database connection. The mask's listener
 * forwards only the AfterOk and Cancel events to private handlers and ignores the rest. Confirming
 * runs the delete, closes the query, disposes the frame and then reports completion on the main
 * frame; cancelling just hides and disposes it.
 */
package it.dao.admin;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

/**
 * <p>
 * Pannello utilizzato dall'amministratore per eliminare tutti i lock sul DB
 * </p>
 */
public class DaoAdminLock extends DaoModalInternalFrame {
    public static final long serialVersionUID = 1L;
    
	private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;

    public DaoAdminLock() {
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();

        // The window's close control does nothing, so the panel can only be closed through the
        // mask's Ok or Cancel handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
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
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        // The prompt text goes through the language utility, so the Italian string acts as the
        // lookup key.
        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Eliminare lock su record?"));
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        daoMask1.getContentPane().add(jLabel1, gridBagConstraints);
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        setSize(new java.awt.Dimension(281, 148));
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// There is no WHERE clause, so the locks of every user and record are removed, not just
		// those of the current session.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),"DELETE FROM SYS_LOCK");
		dq.executeUpdate();
		dq.close();
		// The frame is disposed before the completion message is shown on the main frame.
		dispose();
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		setVisible(false);
		dispose();
	}
	
}
