/*
 * Swing internal frame that asks the user to confirm a Derby database backup, with optional path
 * and name fields, and runs the backup off the event thread. A DaoMask supplies the Ok and Cancel
 * buttons and lifecycle events, and initComponents forwards its load, cancel and after-ok events
 * to private handlers. On load, the Ok action is disabled unless the main frame reports source
 * type 10 or 11. After Ok, a SwingWorker calls DaoDerbyBackup.backup, passing null for blank
 * fields. Its done() then hides the wait indicator, closes the frame and reports the outcome.
 */
package it.dao.admin;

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
import it.dao.util.DaoDerbyBackup;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * The content pane holds a single DaoMask in the center, so every user action reaches this class
 * through the mask's events.
 */
public class DaoAdminDerbyBackup extends JInternalFrame {

	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	/**
	 * Read only inside the worker; blank text is passed to the backup as null.
	 */
	private DaoEdit txtName;
	private DaoEdit txtPath;

	/** Creates new form */
	public DaoAdminDerbyBackup() {
		initComponents();
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		txtPath = new DaoEdit();
		jLabel3 = new JLabel();
		txtName = new DaoEdit();
		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Esci");
		daoMask1.setCaptionOk("Backup");
		daoMask1.setContainerTitle("Backup Database (Derby)");
		daoMask1.setHeplId(2867);
		daoMask1.setShowTopBar(false);
		// Only the cancel, load and after-ok events are forwarded; the other four handlers have
		// empty bodies, so search and before-ok do nothing here.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(
					DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(
					DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(
					DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(
					DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(
					DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		jLabel1.setText("Eseguire il backup del database?");
		jLabel2.setText("Percorso");
		txtPath.setAllCaps(false);
		// The placeholder is a visual hint only; a field left empty is sent to the backup as null,
		// not as this text.
		txtPath.setPlaceHolder("backups/");
		jLabel3.setText("Nome");
		txtName.setAllCaps(false);
		txtName.setPlaceHolder("yyyyMMdd_HHmmss");
		// Labels sit in one column and both fields stretch with the frame width; the vertical
		// group gives the prompt label a fixed height of 57.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1
				.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout
				.setHorizontalGroup(daoMask1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(jLabel1,
																GroupLayout.DEFAULT_SIZE,
																267,
																Short.MAX_VALUE)
														.addGroup(
																daoMask1Layout
																		.createSequentialGroup()
																		.addGroup(
																				daoMask1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel2)
																						.addComponent(
																								jLabel3))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				daoMask1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								txtName,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								txtPath,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))))
										.addContainerGap()));
		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel1,
												GroupLayout.PREFERRED_SIZE,
												57,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2)
														.addComponent(
																txtPath,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel3)
														.addComponent(
																txtName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(29,
												Short.MAX_VALUE)));
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		// Sizes the frame to the layout's preferred sizes, so it must follow adding the mask.
		pack();
	}

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		int tipo = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
		// only Derby data sources (types 10 and 11) are supported
		if (tipo != 10
				&& tipo != 11) {
			// For example, a tipo of 12 shows this message at level 2 and leaves the frame open,
			// where only the exit button still acts.
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					"Database non supportato.", 2,
					false, false);
			daoMask1.setEnableSave(false);
		}
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		// Closing here skips the backup entirely.
		this.dispose();
	}

	private void daoMask1DaoEventAfterOk(
			DaoMaskEventAfterOk evt) {
		// The background result is Boolean.TRUE on success, or null when an SQLException has
		// already been reported, which done() uses to choose its message.
		SwingWorker work = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				try {
					// getNotNullString lets the equals("") checks below run without a null test.
					String path = DaoString.getNotNullString((Object) txtPath
							.getValue());
					String name = DaoString.getNotNullString((Object) txtName
							.getValue());
					// Hidden again in done(), which runs whether the backup succeeded or failed.
					daoMask1.setWaitProcessVisibile(true);
					// With the path left empty and the name "nightly", this calls backup(null,
					// "nightly").
					DaoDerbyBackup
							.backup(
									path.equals("") ? null
											: path,
									name.equals("") ? null
											: name);
					return Boolean.TRUE;
				} catch (SQLException ex) {
					// Reported here, so done() sees null and shows no second message.
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Backup non eseguito.\n" + ex.getMessage(),
							2, false, false);
				}
				return null;
			}

			// Can safely update the GUI from this method.
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
				// Disposing in done() closes the frame on the event thread after every outcome.
				dispose();
				try {
					if (get() != null) // null dopo un errore SQL gia' mostrato
						DaoSingletonObjectProvider.getJMainFrame().showMessage(
								"Backup eseguito correttamente.",
								3, false, false);
				} catch (Exception ex) {
					// get() throws ExecutionException when doInBackground threw something other
					// than SQLException; the message of its cause, the original exception, is
					// shown.
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Backup non eseguito.\n" + ex.getCause().getMessage(),
							2, false, false);
				}
			}
		};
		// Returns at once and runs doInBackground on a worker thread, keeping the event thread
		// free while the backup runs.
		work.execute();
	}

}
