/*
 * Provides a window in which the user browses database tables and their columns in a tree, writes
 * SQL in a text area, runs it against a JDBC connection and sees the rows in a table. On the first
 * paint it takes the connection from the enclosing main frame and fills the tree from JDBC table
 * metadata, keeping only tables the application schema container knows; a table's column nodes are
 * built the first time it is selected. Executed text is split on a semicolon followed by a
 * newline: one statement runs at once on the event thread, while several run from a SwingWorker
 * that hands each back to the event thread in order. The shown result can be saved to and loaded
 * from a serialized or XML file or exported, and a toggle switches between an in-memory database
 * and the shared connection. When the frame is shown outside develop mode it disposes itself.
 */
package it.dao.frame;

import it.dao.data.DaoMemDb;
import it.dao.data.DaoQuery;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoExporter;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoXmlDecoder;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Class DaoJdbcClient.
 */
public class DaoJdbcClient extends JInternalFrame {

	public static final long serialVersionUID = 1L;
	/**
	 * Connection used by every query and metadata call; set on the first successful paint and
	 * replaced by the toggle button.
	 */
	private Connection p_connection = null;
	/**
	 * Stays null until paint finds the enclosing main frame, and that null value is what makes
	 * paint attempt the lazy set-up.
	 */
	private DaoJMainFrame p_mainframe = null;

	/**
	 * Row limit for SELECT statements; 0 means executeQuery never calls setMaxRows, so no limit is
	 * applied.
	 */
	private int p_maxRow = 0;
	/**
	 * Fetched once by loadSchema; it decides which tables appear in the tree, supplies the field
	 * children and gives the filter field used by the popup templates.
	 */
	private DaoSchemaTableContainer p_schemaContainer = null;
	/**
	 * Read once in the constructor and quoted into the WHERE clause of the popup templates,
	 * whereas cmdExecuteActionPerformed asks the main frame for the setup filter on every run.
	 */
	private String p_filter = "";

	/** The modo bin. */
	private final static int MODO_BIN = 0;

	/** The modo xml. */
	private final static int MODO_XML = 1;

	/**
	 * Instantiates a new dao jdbc client.
	 */
	public DaoJdbcClient() {
		initComponents();
		// A single space in place of the designer's placeholder keeps the label one text line high
		// while no status is shown.
		lblStatus.setText(" ");
		jTable1.setRowSelectionAllowed(true);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// initComponents enabled cell selection, which also allows column selection; turning that
		// off here leaves whole single rows as the only selection.
		jTable1.setColumnSelectionAllowed(false);
		p_filter = DaoSingletonObjectProvider.getSetupFilter();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(final Graphics g) {
		// The main frame is the window ancestor, which exists only once this frame is inside a
		// window, so the set-up cannot run in the constructor. If no ancestor is found yet,
		// p_mainframe stays null, the next call throws, and a later paint tries again; once it is
		// found it is kept.
		if (p_mainframe == null) {
			try {
				p_mainframe = getMainFrame();
				p_connection = p_mainframe.getConnection();
				loadSchema();
			} catch (final Exception e) {
			}
		}
		super.paint(g);
		// Queued after each paint so the root's table children stay expanded even after loadSchema
		// replaced the root.
		SwingUtilities.invokeLater(() -> jTree1.expandRow(0));
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Builds the layout: the tree sits left of a horizontal split whose right side is a
		// vertical split with the query area above the result table; the toolbar goes north, the
		// status label south, and the Query and ResultSet menus into the menu bar.
		jPopupMenu1 = new javax.swing.JPopupMenu();
		mnuSelect = new javax.swing.JMenuItem();
		mnuDelete = new javax.swing.JMenuItem();
		mnuUpdate = new javax.swing.JMenuItem();
		jFileChooser1 = new javax.swing.JFileChooser();
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTree1 = new javax.swing.JTree();
		jSplitPane2 = new javax.swing.JSplitPane();
		jScrollPane2 = new javax.swing.JScrollPane();
		txtQuery = new javax.swing.JTextArea();
		jScrollPane3 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jToolBar1 = new javax.swing.JToolBar();
		cmdExecute = new javax.swing.JButton();
		cmdMaxRow = new javax.swing.JButton();
		cmbHistory = new javax.swing.JComboBox<String>();
		cmdToggleConn = new javax.swing.JToggleButton();
		jPanel1 = new javax.swing.JPanel();
		lblStatus = new javax.swing.JLabel();
		jMenuBar1 = new javax.swing.JMenuBar();
		mnuQuery = new javax.swing.JMenu();
		mnuQryLoad = new javax.swing.JMenuItem();
		mnuQrySave = new javax.swing.JMenuItem();
		mnuRsSet = new javax.swing.JMenu();
		mnuRsLd = new javax.swing.JMenu();
		mnuRsLoad = new javax.swing.JMenuItem();
		mnuRsLoadXml = new javax.swing.JMenuItem();
		mnuRsSv = new javax.swing.JMenu();
		mnuRsSave = new javax.swing.JMenuItem();
		mnuRsSaveXml = new javax.swing.JMenuItem();
		mnuExport = new javax.swing.JMenuItem();

		mnuSelect.setText("Select * from ...");
		mnuSelect.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuSelectActionPerformed(evt);
			}
		});
		jPopupMenu1.add(mnuSelect);

		mnuDelete.setText("Delete from ...");
		mnuDelete.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuDeleteActionPerformed(evt);
			}
		});
		jPopupMenu1.add(mnuDelete);

		mnuUpdate.setText("Update ...");
		mnuUpdate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuUpdateActionPerformed(evt);
			}
		});
		jPopupMenu1.add(mnuUpdate);

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("JDBC Client");
		// The shown event is where formComponentShown applies the develop-mode check.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(final java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		jSplitPane1.setDividerLocation(280);
		jSplitPane1.setOneTouchExpandable(true);

		// Both press and release go to showPopup because the popup trigger flag is set on a
		// different one of the two events depending on the platform.
		jTree1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(final java.awt.event.MouseEvent evt) {
				jTree1MousePressed(evt);
			}
			@Override
			public void mouseReleased(final java.awt.event.MouseEvent evt) {
				jTree1MouseReleased(evt);
			}
		});
		jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			@Override
			public void valueChanged(final javax.swing.event.TreeSelectionEvent evt) {
				jTree1ValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(jTree1);

		jSplitPane1.setLeftComponent(jScrollPane1);

		jSplitPane2.setDividerLocation(100);
		jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		jScrollPane2.setViewportView(txtQuery);

		jSplitPane2.setLeftComponent(jScrollPane2);

		jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		jTable1.setCellSelectionEnabled(true);
		jScrollPane3.setViewportView(jTable1);

		jSplitPane2.setRightComponent(jScrollPane3);

		jSplitPane1.setRightComponent(jSplitPane2);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		cmdExecute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_control_play.png"))); // NOI18N
		cmdExecute.setText("Esegui");
		cmdExecute.setFocusPainted(false);
		cmdExecute.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				cmdExecuteActionPerformed(evt);
			}
		});
		jToolBar1.add(cmdExecute);

		cmdMaxRow.setText("Max righe");
		cmdMaxRow.setFocusPainted(false);
		cmdMaxRow.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				cmdMaxRowActionPerformed(evt);
			}
		});
		jToolBar1.add(cmdMaxRow);

		// Picking a history entry fires both the item and the action listener, so the query text
		// is set twice to the same string.
		cmbHistory.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(final java.awt.event.ItemEvent evt) {
				cmbHistoryItemStateChanged(evt);
			}
		});
		cmbHistory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				cmbHistoryActionPerformed(evt);
			}
		});
		jToolBar1.add(cmbHistory);

		cmdToggleConn.setText("Mem DB");
		cmdToggleConn.setFocusable(false);
		cmdToggleConn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdToggleConn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdToggleConn.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(final java.awt.event.ItemEvent evt) {
				cmdToggleConnItemStateChanged(evt);
			}
		});
		jToolBar1.add(cmdToggleConn);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

		jPanel1.setLayout(new java.awt.BorderLayout());

		lblStatus.setText("jLabel1");
		lblStatus.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
		jPanel1.add(lblStatus, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		mnuQuery.setText("Query");

		mnuQryLoad.setText("Carica");
		mnuQryLoad.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuQryLoadActionPerformed(evt);
			}
		});
		mnuQuery.add(mnuQryLoad);

		mnuQrySave.setText("Salva");
		mnuQrySave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuQrySaveActionPerformed(evt);
			}
		});
		mnuQuery.add(mnuQrySave);

		jMenuBar1.add(mnuQuery);

		mnuRsSet.setText("ResultSet");

		mnuRsLd.setText("Carica");

		mnuRsLoad.setText("Da file binario");
		mnuRsLoad.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuRsLoadActionPerformed(evt);
			}
		});
		mnuRsLd.add(mnuRsLoad);

		mnuRsLoadXml.setText("Da file XML");
		mnuRsLoadXml.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuRsLoadXmlActionPerformed(evt);
			}
		});
		mnuRsLd.add(mnuRsLoadXml);

		mnuRsSet.add(mnuRsLd);

		mnuRsSv.setText("Salva");

		mnuRsSave.setText("Su file binario");
		mnuRsSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuRsSaveActionPerformed(evt);
			}
		});
		mnuRsSv.add(mnuRsSave);

		mnuRsSaveXml.setText("Su file XML");
		mnuRsSaveXml.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuRsSaveXmlActionPerformed(evt);
			}
		});
		mnuRsSv.add(mnuRsSaveXml);

		mnuRsSet.add(mnuRsSv);

		mnuExport.setText("Esporta");
		mnuExport.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				mnuExportActionPerformed(evt);
			}
		});
		mnuRsSet.add(mnuExport);

		jMenuBar1.add(mnuRsSet);

		setJMenuBar(jMenuBar1);

		setSize(new java.awt.Dimension(850, 600));
	}// </editor-fold>//GEN-END:initComponents

	private void mnuUpdateActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuUpdateActionPerformed
		// Works on the current selection; showPopup opens this menu only when a table node (path
		// length 2) is selected, and its HTML label is turned back into the bare table name.
		final TreePath path = jTree1.getSelectionPath();
		final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) path.getLastPathComponent();
		String tabella = (String) nodo.getUserObject();
		tabella = this.extractTableName(tabella);
		txtQuery.setText("UPDATE " + tabella + " SET ");

		final DaoSchemaTable tbl = p_schemaContainer.getTable(tabella);
		final String filter = DaoString.getNotNullString(tbl.getFilterField());
		// With table ORDERS, filter field COMPANY and p_filter "A1" the text becomes "UPDATE
		// ORDERS SET ...  WHERE COMPANY='A1'"; when the normalized filter field is empty no WHERE
		// part is added.
		txtQuery.setText("UPDATE " + tabella + " SET ... " + (!filter.equals("") ? " WHERE " + filter + "='" + p_filter
				+ "'" : ""));
	}// GEN-LAST:event_mnuUpdateActionPerformed

	private void mnuDeleteActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuDeleteActionPerformed
		final TreePath path = jTree1.getSelectionPath();
		final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) path.getLastPathComponent();
		String tabella = (String) nodo.getUserObject();
		tabella = this.extractTableName(tabella);

		final DaoSchemaTable tbl = p_schemaContainer.getTable(tabella);
		// An empty filter field means the generated statement has no WHERE clause and covers the
		// whole table.
		final String filter = DaoString.getNotNullString(tbl.getFilterField());

		// Example: table ORDERS, filter field COMPANY, p_filter "A1" gives "DELETE FROM ORDERS
		// WHERE COMPANY='A1'".
		txtQuery.setText("DELETE FROM " + tabella
				+ (!filter.equals("") ? " WHERE " + filter + "='" + p_filter + "'" : ""));
	}// GEN-LAST:event_mnuDeleteActionPerformed

	private void mnuRsLoadXmlActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuRsLoadXmlActionPerformed
		// The mode constant picks the XML decoder in loadRs; MODO_BIN picks Java serialization.
		this.loadRs(MODO_XML);
	}// GEN-LAST:event_mnuRsLoadXmlActionPerformed

	private void mnuRsSaveXmlActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuRsSaveXmlActionPerformed
		this.saveRs(MODO_XML);
	}// GEN-LAST:event_mnuRsSaveXmlActionPerformed

	private void mnuRsSaveActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuRsSaveActionPerformed
		this.saveRs(MODO_BIN);
	}// GEN-LAST:event_mnuRsSaveActionPerformed

	private void mnuRsLoadActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuRsLoadActionPerformed
		this.loadRs(MODO_BIN);
	}// GEN-LAST:event_mnuRsLoadActionPerformed

	private void mnuQrySaveActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuQrySaveActionPerformed
		this.saveQuery();
	}// GEN-LAST:event_mnuQrySaveActionPerformed

	private void mnuQryLoadActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuQryLoadActionPerformed
		this.loadQuery();
	}// GEN-LAST:event_mnuQryLoadActionPerformed

	private void jTree1MouseReleased(final java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTree1MouseReleased
		this.showPopup(evt);
	}// GEN-LAST:event_jTree1MouseReleased

	private void jTree1MousePressed(final java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTree1MousePressed
		this.showPopup(evt);
	}// GEN-LAST:event_jTree1MousePressed

	private void mnuSelectActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuSelectActionPerformed
		final TreePath path = jTree1.getSelectionPath();
		final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) path.getLastPathComponent();
		String tabella = (String) nodo.getUserObject();
		tabella = this.extractTableName(tabella);

		final DaoSchemaTable tbl = p_schemaContainer.getTable(tabella);
		final String filter = DaoString.getNotNullString(tbl.getFilterField());

		// Example: table ORDERS with no filter field gives "SELECT * FROM ORDERS"; with filter
		// field COMPANY and p_filter "A1" it gives "SELECT * FROM ORDERS WHERE COMPANY='A1'".
		txtQuery.setText("SELECT * FROM " + tabella
				+ (!filter.equals("") ? " WHERE " + filter + "='" + p_filter + "'" : ""));
	}// GEN-LAST:event_mnuSelectActionPerformed

	private void cmbHistoryItemStateChanged(final java.awt.event.ItemEvent evt) {// GEN-FIRST:event_cmbHistoryItemStateChanged
		txtQuery.setText((String) cmbHistory.getSelectedItem());
	}// GEN-LAST:event_cmbHistoryItemStateChanged

	private void cmdMaxRowActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdMaxRowActionPerformed
		// The dialog is prefilled with the current limit; Cancel returns null and keeps it,
		// entering 0 removes the limit, and text that is not an integer makes new Integer throw
		// NumberFormatException.
		final String result = JOptionPane.showInputDialog(p_mainframe, "Numero massino di righe",
				new Integer(p_maxRow));
		if (result != null) {
			p_maxRow = new Integer(result);
		}
	}// GEN-LAST:event_cmdMaxRowActionPerformed

	private void cmdExecuteActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdExecuteActionPerformed
		if (DaoString.getNotNullString(txtQuery.getText()).length() > 0) {
			// The appended newline lets the last statement split off its semicolon: "SELECT
			// 1;\nSELECT 2;" becomes "SELECT 1;\nSELECT 2;\n", which splits into "SELECT 1" and
			// "SELECT 2" because String.split drops the trailing empty piece.
			final String sql = DaoString.getNotNullString(txtQuery.getText()) + "\n";
			// A semicolon not followed by a newline does not split, so "SELECT 1; SELECT 2" stays
			// one statement; "SELECT 1;" alone yields one piece and takes the synchronous branch.
			final String[] sqls = sql.split(";\\n");
			// Several statements run from a SwingWorker so the window keeps repainting and the
			// progress bar moves; each statement still runs through invokeAndWait because
			// executeQuery updates the table and label, and waiting keeps the statements in order,
			// one at a time.
			if (sqls.length > 1) {
				final int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Elaborazione", 0, sqls.length);
				final SwingWorker w = new SwingWorker() {
					@Override
					protected Object doInBackground() throws Exception {
						int i = 0;
						for (String query : sqls) {
							query = DaoString.getNotNullString(query).trim();
							if (!query.equals("")) {
								// The placeholder [PAR:SYS_FILTER] becomes the quoted current
								// setup filter, e.g. "WHERE C=[PAR:SYS_FILTER]" with filter A1
								// becomes "WHERE C='A1'".
								query = query.replaceAll("\\[PAR:SYS_FILTER\\]", "'"
										+ DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() + "'");
								final String q = query;
								SwingUtilities.invokeAndWait(() -> DaoJdbcClient.this.executeQuery(q));
							}
							// The progress value is the index before incrementing, so it runs 0 to
							// n-1; blank pieces still advance it, and done marks completion.
							DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, i);
							i++;
						}
						return null;
					}

					@Override
					protected void done() {
						// done runs on the event thread after doInBackground returns or throws, so
						// the progress bar is completed and closed in both cases.
						super.done();
						DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
						DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pb);
					}
				};
				w.execute();
			} else {
				// This branch has at most one piece, and it runs directly on the event thread.
				for (String query : sqls) {
					query = DaoString.getNotNullString(query).trim();
					if (!query.equals("")) {
						query = query.replaceAll("\\[PAR:SYS_FILTER\\]",
								"'" + DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() + "'");
						this.executeQuery(query);
					}
				}
			}
		}
	}// GEN-LAST:event_cmdExecuteActionPerformed

	private void jTree1ValueChanged(final javax.swing.event.TreeSelectionEvent evt) {// GEN-FIRST:event_jTree1ValueChanged
		// Only newly added paths matter; depth 2 is a table node, and a node with no children has
		// not had its columns loaded, so each table's columns are built once and then kept in the
		// tree.
		final TreePath[] paths = evt.getPaths();
		for (int i = 0; i < paths.length; i++) {
			if (evt.isAddedPath(i)) {
				final TreePath path = paths[i];
				if (path.getPathCount() == 2) {
					final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) path.getLastPathComponent();
					final String tabella = (String) nodo.getUserObject();
					if (nodo.getChildCount() == 0) {
						this.loadTableMetadata(tabella, nodo);
						jTree1.expandPath(path);
					}
				}
			}
		}
	}// GEN-LAST:event_jTree1ValueChanged

	private void mnuExportActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuExportActionPerformed
		// Reads the rows and column names from the result model that executeQuery installs on the
		// table.
		final DaoExporter exp = new DaoExporter(((DaoVectorResultSetTableModel) jTable1.getModel()).getData());
		exp.setColumnsName(((DaoVectorResultSetTableModel) jTable1.getModel()).getColumnsName());

		final File file = exp.selectFile(p_mainframe);
		if (file != null) {
			if (exp.export(file, exp.getSelectedFileType(), true)) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.",
						3, false, true);
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita",
						2, false, false);
			}
		}
	}// GEN-LAST:event_mnuExportActionPerformed

	private void cmbHistoryActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmbHistoryActionPerformed
		txtQuery.setText((String) cmbHistory.getSelectedItem());
	}// GEN-LAST:event_cmbHistoryActionPerformed

	private void cmdToggleConnItemStateChanged(final java.awt.event.ItemEvent evt) {// GEN-FIRST:event_cmdToggleConnItemStateChanged
		// Selected uses the in-memory database, deselected the provider's shared connection; the
		// tree and schema container are not reloaded, so they keep describing what was read on the
		// first paint.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			p_connection = DaoMemDb.getConnection();
		} else {
			p_connection = DaoSingletonObjectProvider.getConnection();
		}
	}// GEN-LAST:event_cmdToggleConnItemStateChanged

	private void formComponentShown(final java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_formComponentShown
		// Outside develop mode the frame closes as soon as it appears and a refusal message is
		// shown.
		if (!DaoSingletonObjectProvider.getDevelopMode()) {
			this.dispose();
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Accesso non consentito",
					1, false, true);
		}
	}// GEN-LAST:event_formComponentShown

	/**
	 * Gets the main frame.
	 *
	 * @return the main frame
	 */
	public DaoJMainFrame getMainFrame() {
		// getWindowAncestor returns null while the frame is not inside a window; the cast requires
		// the ancestor to be a DaoJMainFrame.
		return (DaoJMainFrame) SwingUtilities.getWindowAncestor(this);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox<String> cmbHistory;
	private javax.swing.JButton cmdExecute;
	private javax.swing.JButton cmdMaxRow;
	private javax.swing.JToggleButton cmdToggleConn;
	private javax.swing.JFileChooser jFileChooser1;
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPopupMenu jPopupMenu1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JTable jTable1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JTree jTree1;
	private javax.swing.JLabel lblStatus;
	private javax.swing.JMenuItem mnuDelete;
	private javax.swing.JMenuItem mnuExport;
	private javax.swing.JMenuItem mnuQryLoad;
	private javax.swing.JMenuItem mnuQrySave;
	private javax.swing.JMenu mnuQuery;
	private javax.swing.JMenu mnuRsLd;
	private javax.swing.JMenuItem mnuRsLoad;
	private javax.swing.JMenuItem mnuRsLoadXml;
	private javax.swing.JMenuItem mnuRsSave;
	private javax.swing.JMenuItem mnuRsSaveXml;
	private javax.swing.JMenu mnuRsSet;
	private javax.swing.JMenu mnuRsSv;
	private javax.swing.JMenuItem mnuSelect;
	private javax.swing.JMenuItem mnuUpdate;
	private javax.swing.JTextArea txtQuery;
	// End of variables declaration//GEN-END:variables

	/**
	 * Load schema.
	 */
	private void loadSchema() {
		// Installs a fresh root on each call, so earlier table and column nodes are discarded.
		final DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tabelle");
		model.setRoot(root);
		jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The schema container is requested only the first time, for the connection current at
		// that moment.
		if (p_schemaContainer == null) {
			final DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider
					.getApplicationSchemaContainer(p_connection);
			p_schemaContainer = aplSch.getSchemaContainer();
		}

		DaoSchemaTable schTbl = null;
		try {
			final DatabaseMetaData dbmd = p_connection.getMetaData();
			final String[] types = { "TABLE", "VIEW" };
			// Lists tables and views of every catalog and schema; column 3 of the getTables result
			// is TABLE_NAME.
			final ResultSet resultSet = dbmd.getTables(null, null, "%", types);
			while (resultSet.next()) {
				// Names are upper-cased before the lookup, and a table the container does not
				// return gets no node.
				final String tableName = resultSet.getString(3).toUpperCase();
				schTbl = p_schemaContainer.getTable(tableName);
				if (schTbl != null) {
					// The bold table name inside this HTML label is what extractTableName later
					// recovers; changing the markup breaks the popup actions and the column
					// loading.
					final DefaultMutableTreeNode nodo = new DefaultMutableTreeNode("<html><b>" + schTbl.getTableName()
							+ "</b>   -   " + schTbl.getTableDescription() + "</html>");
					// insertNodeInto notifies the model's listeners, so the tree shows the node
					// without a reload.
					model.insertNodeInto(nodo, root, root.getChildCount());
				}
			}
		} catch (final Exception e) {
			final DaoErrorInfo er = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			er.showErrorDialog();
		}
	}

	private String extractTableName(final String table) {
		String tableName = "";
		// Both greedy groups make the match span the last "<b>" to the last "</b>":
		// "<html><b>ORDERS</b>   -   Orders</html>" gives ORDERS, and a label without bold tags
		// gives "".
		final Pattern pattern = Pattern.compile(".*\\<b\\>(.*)\\<\\/b\\>");
		final Matcher matcher = pattern.matcher(table);
		if (matcher.find()) {
			tableName = matcher.group(1);
		}
		return tableName;
	}

	private String extractFieldName(final String field) {
		String tableName = "";
		// Same pattern as extractTableName, applied to a field label such as "<html><font
		// color=\"blue\"><b>ID</b></font>...", which yields ID.
		final Pattern pattern = Pattern.compile(".*\\<b\\>(.*)\\<\\/b\\>");
		final Matcher matcher = pattern.matcher(field);
		if (matcher.find()) {
			tableName = matcher.group(1);
		}
		return tableName;
	}

	/**
	 * Load table metadata.
	 *
	 * @param table
	 *            the table
	 * @param parent
	 *            the parent
	 */
	private void loadTableMetadata(final String table, final DefaultMutableTreeNode parent) {
		final DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();

		// The node label is HTML, so the bare name is extracted before the container lookup.
		final String tableName = this.extractTableName(table);
		final DaoSchemaTable schTbl = p_schemaContainer.getTable(tableName);

		if (schTbl != null) {
			// Known tables get children from the schema fields, each with name, description and
			// lower-cased type and size in the same bold markup used for tables.
			for (int z = 0; z < schTbl.getFieldCount(); z++) {
				final DaoSchemaField fld = schTbl.getField(z);
				final DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(
						"<html><font color=\"blue\"><b>" + fld.getFieldName() + "</b></font>   -   "
								+ fld.getFieldDescription() + "  -  [" + fld.getTypeNameAndDimension().toLowerCase()
								+ "]</html>");
				model.insertNodeInto(nodo, parent, parent.getChildCount());
			}
		} else {
			try {
				// Without a schema entry, columns come from JDBC metadata for that table name in
				// any catalog or schema.
				final ResultSet tableMetaData = p_connection.getMetaData().getColumns(null, null, tableName, "%");

				while (tableMetaData.next()) {
					final String columnName = tableMetaData.getString("COLUMN_NAME");
					final String columnType = tableMetaData.getString("TYPE_NAME");
					final int columnSize = tableMetaData.getInt("COLUMN_SIZE");

					DefaultMutableTreeNode nodo = null;
					// Only char and varchar show their size, e.g. "NAME [varchar 50]" against "ID
					// [integer]"; these labels carry no bold tags, so extractTableName returns ""
					// for them.
					if (columnType.equalsIgnoreCase("varchar") || columnType.equalsIgnoreCase("char")) {
						nodo = new DefaultMutableTreeNode(columnName + " [" + columnType.toLowerCase() + " "
								+ columnSize + "]");
					} else {
						nodo = new DefaultMutableTreeNode(columnName + " [" + columnType.toLowerCase() + "]");
					}
					model.insertNodeInto(nodo, parent, parent.getChildCount());
				}
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * Execute query.
	 *
	 * @param query
	 *            the query
	 */
	private void executeQuery(String query) {
		query = query.trim();
		// Only text beginning with SELECT, in any case, is run as a query; anything else,
		// including a statement starting with WITH, goes through executeUpdate.
		final boolean selectQuery = query.toUpperCase().startsWith("SELECT");
		final DaoQuery dq = new DaoQuery(p_connection, query);
		if (selectQuery) {
			if (p_maxRow != 0) {
				dq.setMaxRows(p_maxRow);
			}
			// The elapsed time covers execution, filling the model and installing it, and is shown
			// in seconds: 1250 ms prints as 1.25.
			final long ini = new GregorianCalendar().getTimeInMillis();
			final ResultSet rs = dq.executeQuery();
			if (rs != null) {
				final DaoVectorResultSetTableModel daoModel = new DaoVectorResultSetTableModel();
				daoModel.setShowNull(true);
				try {
					final ResultSetMetaData rsmeta = rs.getMetaData();
					final int ncol = rsmeta.getColumnCount();
					final String[] colname = new String[ncol];
					for (int z = 0; z < ncol; z++) {
						// JDBC columns are numbered from 1, so array slot z holds column z+1.
						colname[z] = rsmeta.getColumnName(z + 1);
					}
					daoModel.setColumnsName(colname);
				} catch (final SQLException e) {
				}
				// The column names are set before the rows are loaded and the model is installed
				// on the table.
				daoModel.setRecordSet(rs);
				jTable1.setModel(daoModel);
				final long fin = new GregorianCalendar().getTimeInMillis();
				lblStatus.setText("N° records: " + daoModel.getRowCount() + " Tempo: "
						+ new Double((fin - ini) / 1000.0).toString());
				// Only statements that succeeded enter the history.
				this.addToCombo(query);
			} else {
				final DaoVectorResultSetTableModel daoModel = new DaoVectorResultSetTableModel();
				// An empty model replaces the previous result so stale rows are not shown beside
				// the error status.
				daoModel.setData(new Vector<Object[]>());
				jTable1.setModel(daoModel);
				lblStatus.setText("Errore");
			}
			// The query is closed only after setRecordSet and getRowCount have used the result
			// set.
			dq.close();
		} else {
			final long ini = new GregorianCalendar().getTimeInMillis();
			final boolean result = dq.executeUpdate();
			if (!result) {
				lblStatus.setText("Errore");
			} else {
				final long fin = new GregorianCalendar().getTimeInMillis();
				lblStatus.setText(
						"N° records: " + dq.getAffectedRecords() + " Tempo: " + new Double((fin - ini) / 1000.0));
				this.addToCombo(query);
			}
		}
	}

	/**
	 * Adds the to combo.
	 *
	 * @param query
	 *            the query
	 */
	private void addToCombo(final String query) {
		// Exact string match over every entry, so queries differing only in spaces or case are
		// stored separately; the list has no size limit.
		final int nitem = cmbHistory.getItemCount();
		boolean found = false;
		for (int z = 0; z < nitem; z++) {
			if (cmbHistory.getItemAt(z).equals(query)) {
				found = true;
			}
		}
		if (!found) {
			// Adding the first item to an empty combo selects it, which fires the history
			// listeners and sets the query area to that query.
			cmbHistory.addItem(query);
		}
	}

	/**
	 * Show popup.
	 *
	 * @param evt
	 *            the evt
	 */
	private void showPopup(final MouseEvent evt) {
		// The action uses the tree's current selection rather than the node under the mouse, so
		// the user selects a node before right-clicking.
		if (evt.isPopupTrigger()) {
			final TreePath path = jTree1.getSelectionPath();
			if ((path != null) && (path.getPathCount() == 2)) {
				jPopupMenu1.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
			} else if ((path != null) && (path.getPathCount() == 3)) {
				final DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) path.getLastPathComponent();
				String campo = (String) nodo.getUserObject();
				campo = this.extractTableName(campo);
				try {
					// On a column node the extracted field name is inserted at the caret; for
					// JDBC-built column labels the name is "" and nothing visible is inserted.
					txtQuery.getDocument().insertString(txtQuery.getCaretPosition(), campo, null);
				} catch (final Exception e) {
				}
			}
		}
	}

	/**
	 * Load query.
	 */
	private void loadQuery() {
		jFileChooser1.setDialogTitle("Carica query");
		// A null directory makes the chooser open in the user's default directory on every call.
		jFileChooser1.setCurrentDirectory(null);
		if (jFileChooser1.showOpenDialog(p_mainframe) == JFileChooser.APPROVE_OPTION) {
			final File fil = jFileChooser1.getSelectedFile();
			if (fil.exists()) {
				try (BufferedReader read = new BufferedReader(new FileReader(fil))) {
					String query = "";
					String riga;
					while ((riga = read.readLine()) != null) {
						// Each line is re-joined with "\n", so line endings become "\n" and a
						// final newline is always present.
						query += riga + "\n";
					}
					txtQuery.setText(query);
				} catch (final Exception e) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
							false, false);
				}
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("File non trovato!", 1,
						false, true);
			}
		}
	}

	/**
	 * Save query.
	 */
	private void saveQuery() {
		jFileChooser1.setDialogTitle("Salva query");
		jFileChooser1.setCurrentDirectory(null);
		if (jFileChooser1.showSaveDialog(p_mainframe) == JFileChooser.APPROVE_OPTION) {
			final File fil = jFileChooser1.getSelectedFile();
			// FileWriter replaces an existing file without asking and writes with the platform
			// default charset.
			try (BufferedWriter out = new BufferedWriter(new FileWriter(fil))) {
				out.write(txtQuery.getText());
			} catch (final Exception e) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
						false, false);
			}
		}
	}

	/**
	 * Save rs.
	 *
	 * @param modo
	 *            the modo
	 */
	private void saveRs(final int modo) {
		jFileChooser1.setDialogTitle("Salva ResultSet");
		jFileChooser1.setCurrentDirectory(null);
		// The XML filter is made the current one; in binary mode it is removed again so only the
		// accept-all filter applies.
		final DaoFileFilterXml filXml = new DaoFileFilterXml();
		jFileChooser1.setFileFilter(filXml);
		if (modo == MODO_BIN) {
			jFileChooser1.removeChoosableFileFilter(filXml);
			jFileChooser1.setAcceptAllFileFilterUsed(true);
		}
		if (jFileChooser1.showSaveDialog(p_mainframe) == JFileChooser.APPROVE_OPTION) {
			final File fil = jFileChooser1.getSelectedFile();
			if (modo == MODO_BIN) {
				try (FileOutputStream fos = new FileOutputStream(fil)) {
					try (ObjectOutputStream oos = new ObjectOutputStream(fos)) {
						// The data vector of the result model is written with Java serialization,
						// the format loadRs reads back in MODO_BIN.
						oos.writeObject(((DaoVectorResultSetTableModel) jTable1.getModel()).getData());
					}
				} catch (final Exception e) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
							false, false);
				}
			} else {
				try (FileOutputStream fos = new FileOutputStream(fil)) {
					try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
						try (XMLEncoder e = new XMLEncoder(bos)) {
							// XMLEncoder writes the same data vector as XML for the MODO_XML
							// branch of loadRs.
							e.writeObject(((DaoVectorResultSetTableModel) jTable1.getModel()).getData());
						}
					}
				} catch (final Exception e) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
							false, false);
				}
			}
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",
					3, false, true);
		}
	}

	/**
	 * Load rs.
	 *
	 * @param modo
	 *            the modo
	 */
	private void loadRs(final int modo) {
		jFileChooser1.setDialogTitle("Carica ResultSet");
		jFileChooser1.setCurrentDirectory(null);
		// Same chooser set-up as saveRs, so the filter matches the chosen format.
		final DaoFileFilterXml filXml = new DaoFileFilterXml();
		jFileChooser1.setFileFilter(filXml);
		if (modo == MODO_BIN) {
			jFileChooser1.removeChoosableFileFilter(filXml);
			jFileChooser1.setAcceptAllFileFilterUsed(true);
		}
		if (jFileChooser1.showOpenDialog(p_mainframe) == JFileChooser.APPROVE_OPTION) {
			final File fil = jFileChooser1.getSelectedFile();
			if (fil.exists()) {
				if (modo == MODO_BIN) {
					try (FileInputStream fis = new FileInputStream(fil)) {
						try (ObjectInputStream ois = new ObjectInputStream(fis)) {
							// The filter is installed before readObject, so it applies to every
							// object read from the stream.
							ois.setObjectInputFilter(DaoXmlDecoder.FILTRO_SERIALIZZAZIONE);
							final Vector vt = (Vector) ois.readObject();
							// Loaded rows are wrapped in DaoVectorTableModel, not in the result
							// model that executeQuery installs.
							jTable1.setModel(new DaoVectorTableModel(vt));
						}
					} catch (final Exception e) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
								false, false);
					}
				} else {
					try (FileInputStream fis = new FileInputStream(fil)) {
						try (BufferedInputStream bis = new BufferedInputStream(fis)) {
							// DaoXmlDecoder.apri builds the XMLDecoder over the buffered stream,
							// and try-with-resources closes it after the read.
							try (XMLDecoder d = DaoXmlDecoder.apri(bis)) {
								final Vector vt = (Vector) d.readObject();
								jTable1.setModel(new DaoVectorTableModel(vt));
							}
						}
					} catch (final Exception e) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2,
								false, false);
					}
				}
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",
						3, false, true);
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("File non trovato!",
						1, false, true);
			}
		}
	}
}
