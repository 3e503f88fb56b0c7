/*
 * An internal maintenance window with one button panel for Derby (check tables, compress tables)
 * and one for PostgreSQL (vacuum and reindex). On load it disables both panels and re-enables only
 * the one that matches the main frame's data source type. If more than one user is logged in, it
 * shows a warning and disables both panels again. Each button asks for confirmation on the desktop
 * pane, then starts a SwingWorker that uses the mask's connection away from the event thread. Each
 * worker's done step hides the wait indicator, closes the window and shows a completion message.
 */
package it.dao.admin;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class DaoAdminDerbyTools extends JInternalFrame {

	/**
	 * The Derby buttons live in pnlDerby and the PostgreSQL button lives in pnlPostgres, so each
	 * database's actions are switched on and off as a group through enableComponent.
	 */
	private DaoButton cmdCompatta;
	private DaoButton cmdCompattaPSQL;
	private DaoButton cmdVerifica;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel pnlDerby;
	private JPanel pnlPostgres;

	/** Creates new form */
	public DaoAdminDerbyTools() {
		initComponents();
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		pnlDerby = new JPanel();
		cmdVerifica = new DaoButton();
		cmdCompatta = new DaoButton();
		pnlPostgres = new JPanel();
		cmdCompattaPSQL = new DaoButton();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Backup");
		daoMask1.setContainerTitle("Manutenzione Database");
		// The Ok button is hidden because every action comes from the panel buttons; the after-ok
		// handler below is empty for the same reason.
		daoMask1.setShowOkButton(false);
		daoMask1.setShowTopBar(false);
		// Only cancel and load are forwarded; cancel simply disposes the window without running
		// anything.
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
			}

			public void daoEventBeforeOk(
					DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		pnlDerby.setBorder(BorderFactory
				.createTitledBorder("Database Derby"));
		cmdVerifica.setText("Verifica");
		cmdVerifica.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdVerificaActionPerformed(evt);
			}
		});
		cmdCompatta.setText("Compatta");
		cmdCompatta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdCompattaActionPerformed(evt);
			}
		});
		// The Derby panel holds two buttons side by side, each 138 pixels wide and 79 pixels high.
		GroupLayout pnlDerbyLayout = new GroupLayout(pnlDerby);
		pnlDerby.setLayout(pnlDerbyLayout);
		pnlDerbyLayout.setHorizontalGroup(pnlDerbyLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				pnlDerbyLayout.createSequentialGroup().addContainerGap()
						.addComponent(cmdVerifica,
								GroupLayout.PREFERRED_SIZE, 138,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmdCompatta,
								GroupLayout.PREFERRED_SIZE, 138,
								GroupLayout.PREFERRED_SIZE).addContainerGap()));
		pnlDerbyLayout.setVerticalGroup(pnlDerbyLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				pnlDerbyLayout.createSequentialGroup().addContainerGap()
						.addGroup(
								pnlDerbyLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(
												cmdVerifica,
												GroupLayout.PREFERRED_SIZE,
												79,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(
												cmdCompatta,
												GroupLayout.PREFERRED_SIZE,
												79,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		pnlPostgres.setBorder(BorderFactory
				.createTitledBorder("Database PostgreSQL"));
		cmdCompattaPSQL.setText("Compatta");
		cmdCompattaPSQL
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cmdCompattaPSQLActionPerformed(evt);
					}
				});
		GroupLayout pnlPostgresLayout = new GroupLayout(pnlPostgres);
		pnlPostgres.setLayout(pnlPostgresLayout);
		pnlPostgresLayout
				.setHorizontalGroup(pnlPostgresLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlPostgresLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(cmdCompattaPSQL,
												GroupLayout.DEFAULT_SIZE,
												282, Short.MAX_VALUE)
										.addContainerGap()));
		pnlPostgresLayout
				.setVerticalGroup(pnlPostgresLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								pnlPostgresLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(cmdCompattaPSQL,
												GroupLayout.PREFERRED_SIZE,
												79,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		// The text starts with <html>, so the JLabel renders it as HTML. The <br> splits the
		// warning into two centred lines.
		jLabel1
				.setText("<html>\n<b>ATTENZIONE:</b> Prima di eseguire le operazioni di manutenzione sul database<br>\u00e8 sempre consigliabile effettuare un backup di sicurezza dei dati\n</html>");
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel1).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 46,
								GroupLayout.PREFERRED_SIZE).addContainerGap()));
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1
				.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// The parallel group is created non-resizable, so the warning panel, allowed to grow to
		// Short.MAX_VALUE, takes the width of the row holding the two database panels.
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
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																jPanel1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGroup(
																daoMask1Layout
																		.createSequentialGroup()
																		.addComponent(
																				pnlDerby,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				pnlPostgres,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jPanel1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																pnlPostgres,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																pnlDerby,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Both panels are disabled first, so a type that matches neither leaves nothing enabled. For
	 * example, type 14 enables only pnlPostgres, and type 12 leaves both disabled.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		int tipo = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
		enableComponent(pnlDerby, false);
		enableComponent(pnlPostgres, false);
		// types 10 and 11 are Derby data sources, 14 is PostgreSQL
		if (tipo == 10
				|| tipo == 11) {
			enableComponent(pnlDerby, true);
		}
		if (tipo == 14) {
			enableComponent(pnlPostgres, true);
		}
		// With a logged-user count of 2 or more, the warning is queued with invokeLater. The
		// panels are disabled inside the same runnable, after the modal dialog closes. This undoes
		// whatever the type check above enabled, so no maintenance can start while others are
		// connected.
		if (daoMask1.getMainFrame().getLoggedUserCount() > 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(daoMask1
							.getMainFrame(),
							DaoSingletonObjectProvider.getLangUtil().getRes(
									"Altri utenti attivi")
									+ "!", DaoSingletonObjectProvider
									.getLangUtil().getRes("Attenzione"),
							JOptionPane.WARNING_MESSAGE);
					enableComponent(pnlDerby, false);
					enableComponent(pnlPostgres, false);
				}
			});
		}
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	private void cmdVerificaActionPerformed(ActionEvent evt) {
		// showInternalConfirmDialog returns 0 (YES_OPTION) for yes. Any other answer, including
		// closing the dialog, runs nothing.
		if (JOptionPane.showInternalConfirmDialog(
				DaoSingletonObjectProvider.getJMainFrame()
						.getDesktopPane(), "Eseguire la verifica?", "Domanda",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) {
			verificaDb();
		}
	}

	private void cmdCompattaActionPerformed(ActionEvent evt) {
		if (JOptionPane.showInternalConfirmDialog(
				DaoSingletonObjectProvider.getJMainFrame()
						.getDesktopPane(),
				"Eseguire la compattazione?", "Domanda",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) {
			compattaDb();
		}
	}

	private void cmdCompattaPSQLActionPerformed(ActionEvent evt) {
		if (JOptionPane.showInternalConfirmDialog(
				DaoSingletonObjectProvider.getJMainFrame()
						.getDesktopPane(),
				"Eseguire la compattazione?", "Domanda",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) {
			compattaPSQL();
		}
	}

	/**
	 * Only the panel's direct children change state; the panel itself and any nested components
	 * are left as they are.
	 */
	private void enableComponent(JPanel pnl, boolean enable) {
		for (Component cp : pnl.getComponents()) {
			cp.setEnabled(enable);
		}
	}

	/**
	 * Runs SYSCS_UTIL.SYSCS_CHECK_TABLE on every table in sys.systables, joined to its schema
	 * name, and shows one row per table in a DaoShowData view.
	 */
	private void verificaDb() {
		SwingWorker work = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				daoMask1.setWaitProcessVisibile(true);
				try {
					String sql = "SELECT "
							+ "schemaname, tablename," +
							"SYSCS_UTIL.SYSCS_CHECK_TABLE(schemaname, tablename)"
							+ " FROM"
							+ " sys.sysschemas s, sys.systables t "
							+ "WHERE s.schemaid = t.schemaid";
					// The query runs on the mask's own connection, and the same connection is
					// handed to the result view.
					DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
					DaoList dl = dq.getDaoList();
					DaoShowData s = new DaoShowData(DaoSingletonObjectProvider
							.getJMainFrame(), true, daoMask1.getConnection(),
							daoMask1.getSetupFilter());
					s.setData(dl);
					// The three column definitions follow the query's three select columns in
					// order: schema name, table name, and the numeric check result.
					s.addColumnDefinition(new DaoTableColumnDefinition(
							"Schema", 60, "TEXT"));
					s.addColumnDefinition(new DaoTableColumnDefinition(
							"Tabella", 120, "TEXT"));
					s.addColumnDefinition(new DaoTableColumnDefinition(
							"Test", 60, "NUMERIC"));
					s.setVisible(true);
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(),
							2, false, true);
				}
				return null;
			}

			// Can safely update the GUI from this method.
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
				dispose();
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione eseguita.",
						3, false, false);
			}
		};
		work.execute();

	}

	/**
	 * Compresses every base table in schema APP, one SYSCS_COMPRESS_TABLE call per table.
	 */
	private void compattaDb() {
		SwingWorker work = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				daoMask1.setWaitProcessVisibile(true);
				try {
					DatabaseMetaData dbMetaData = daoMask1.getConnection()
							.getMetaData();
					// The metadata lookup is limited to schema APP with the "%" table pattern, and
					// the type filter is left null so every table type comes back.
					ResultSet rsset = dbMetaData.getTables(
							"<DEFAULT>", "APP", "%", null);
					Vector vt = new Vector();
					while (rsset.next()) {
						// Only rows of type "TABLE" are kept, so views and other object types
						// returned by the metadata call are never compressed.
						if (rsset.getString("TABLE_TYPE").equals("TABLE")) {
							vt.add(rsset.getString("TABLE_NAME"));
						}
					}
					// Every name is collected and the metadata result set is closed before any
					// compress call runs, so no metadata cursor stays open during the rebuilds.
					rsset.close();
					String tbl = "";
					CallableStatement cs = null;
					for (Iterator it1 = vt.iterator(); it1.hasNext();) {
						tbl = (String) it1.next();
						// A new CallableStatement is prepared for each table, and the table name
						// is bound as a parameter rather than joined into the SQL text. The
						// non-zero third argument asks Derby for its sequential mode, which uses
						// less memory but takes longer.
						cs = daoMask1.getConnection().prepareCall(
								"call SYSCS_UTIL.SYSCS_COMPRESS_TABLE("
										+ "'APP', ?, 1)");
						cs.setString(1, tbl);
						// If one call fails, the loop stops at that table; the tables before it
						// stay compressed and the rest are not processed.
						cs.execute();
						cs.close();
					}

				} catch (SQLException ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(),
							2, false, true);
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(),
							2, false, true);
				}
				return null;
			}

			// Can safely update the GUI from this method.
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
				dispose();
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione eseguita.",
						3, false, false);
			}
		};
		work.execute();
	}

	/**
	 * Runs VACUUM FULL ANALYZE on the current PostgreSQL database, then REINDEX on schema app.
	 * Both run over the mask's connection.
	 */
	private void compattaPSQL() {
		SwingWorker work = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				daoMask1.setWaitProcessVisibile(true);
				try {
					CallableStatement cs = null;
					cs = daoMask1.getConnection().prepareCall(
							"VACUUM FULL ANALYZE;");
					// The vacuum runs first and the reindex second. If the vacuum throws, control
					// jumps to the catch and the reindex is skipped.
					cs.execute();
					cs = daoMask1.getConnection().prepareCall(
							"REINDEX SCHEMA app;");
					cs.execute();
					cs.close();
				} catch (SQLException ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(),
							2, false, true);
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(),
							2, false, true);
				}
				return null;
			}

			// Can safely update the GUI from this method.
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
				dispose();
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione eseguita.",
						3, false, false);
			}
		};
		work.execute();
	}

}
