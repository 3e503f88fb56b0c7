/*
 * Shows a Swing internal frame that exports the rows of a table, or of a free SQL query, to a
 * delimited text file. The user types a table name or query in the text area, then sets a field
 * separator and ticks the header and CSV quoting options. The mask's OK event runs the export
 * handler, which reads those widgets, builds the SQL, runs it through DaoQuery, asks for a target
 * file and writes a header line and one line per row. The load event presets the separator and the
 * header option, and the cancel event closes the frame. When a bare table name has a filter
 * column, that column limits the rows through a WHERE clause and is left out of the output.
 */
package it.dao.util;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Widgets are kept in fields so that the event handlers can read the user's choices long after
 * initComponents has built them.
 */
public class DaoExportData extends JInternalFrame {
	public static final long serialVersionUID = 1;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JLabel jLabel2;
	private DaoEdit daoEdit1;
	private DaoCheckbox daoCheckbox1;
	private DaoCheckbox daoCheckbox2;
	private JScrollPane jScrollPane1;
	private DaoEditArea daoEditArea1;

	public DaoExportData() {
		super();
		initComponents();
	}

	/**
	 * Creates every widget, sets the captions through the language resource lookup, wires the mask
	 * events to the private handlers and lays out the form.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		daoEdit1 = new DaoEdit();
		daoCheckbox1 = new DaoCheckbox();
		daoCheckbox2 = new DaoCheckbox();
		jScrollPane1 = new JScrollPane();
		daoEditArea1 = new DaoEditArea();

		setResizable(true);

		daoMask1.setCaptionCancel(DaoSingletonObjectProvider.getLangUtil()
				.getRes("Esci"));
		daoMask1.setCaptionOk(DaoSingletonObjectProvider.getLangUtil()
				.getRes("Esporta"));
		daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil()
				.getRes("Esportazione dati (formato testo)"));
		// Only the Cancel, Load and AfterOk events reach a handler; the other mask events are
		// deliberately ignored.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"Tabella/Query"));

		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"Separatore campi"));

		daoEdit1.setAllCaps(false);

		daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"Intesta colonne"));
		
		// The checkbox reports "S" or "N" through getValue(), and the export handler compares it
		// against "S".
		daoCheckbox1.setValueSelected(new String("S"));
		daoCheckbox1.setValueUnselected(new String("N"));


		daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"CSV con qualificatore testo \""));

		daoCheckbox2.setValueSelected(new String("S"));
		daoCheckbox2.setValueUnselected(new String("N"));
		
		// The option row places the separator label, the separator field and the two checkboxes
		// side by side; only the CSV checkbox stretches to fill leftover width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jLabel2,
												GroupLayout.PREFERRED_SIZE,
												101,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												daoEdit1,
												GroupLayout.PREFERRED_SIZE, 70,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(
												daoCheckbox1,
												GroupLayout.PREFERRED_SIZE,
												136,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(daoCheckbox2,
												GroupLayout.DEFAULT_SIZE, -1,
												Short.MAX_VALUE)
										.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																daoEdit1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																daoCheckbox1,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																daoCheckbox2,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		daoEditArea1.setAllCaps(false);
		jScrollPane1.setViewportView(daoEditArea1);

		// Puts the label beside the scrollable table or query area (185 px tall) at the top, with
		// the bordered option panel underneath.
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
														.addComponent(
																jPanel1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGroup(
																daoMask1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel1,
																				GroupLayout.PREFERRED_SIZE,
																				105,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				jScrollPane1)))
										.addContainerGap()));
		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jLabel1,
																GroupLayout.PREFERRED_SIZE,
																20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jScrollPane1,
																GroupLayout.PREFERRED_SIZE,
																185,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jPanel1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(16, Short.MAX_VALUE)));

		// The mask fills the frame, so its OK and Cancel buttons and its events drive the whole
		// export.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		setSize(new Dimension(701, 370));
	}

	/**
	 * Runs the export when OK is pressed: it resolves the separator and quoting, turns the text
	 * area into SQL, then streams the result set into the chosen file. A completion message is
	 * shown even when the query fails or the save dialog is cancelled.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		String tabqr = daoEditArea1.getText();
		String sql = "";
		// The literal token "{tab}" stands for a tab character; any other text, such as ";" or
		// "|", is used verbatim as the separator.
		String delim = (String) daoEdit1.getValue();
		if (delim.equals("{tab}"))
			delim = "\t";
		
		boolean csv = false;
		if (daoCheckbox2.getValue().equals("S"))
			csv = true;
		
		// With CSV unticked the qualifier is empty, so header names are written bare.
		String qualif = csv ? "\"" : "";
		
		String filterColumnName=null;

		// Any text containing "SELECT " (case-insensitive) is run as typed. Otherwise it is
		// treated as a table name, so "clienti" becomes "SELECT * FROM CLIENTI", or "SELECT * FROM
		// CLIENTI WHERE col='value'" when a filter column exists.
		if (tabqr.toUpperCase().indexOf("SELECT ") >= 0) {

			sql = tabqr;
		} else {
			tabqr = tabqr.toUpperCase();
			/* DETERMINA SE LA TABELLA HA UN FILTRO */
			filterColumnName = DaoGetFilterField.getField(daoMask1
					.getConnection(), tabqr);
			// The filter value is only needed when a filter column was found, and it is placed
			// inside single quotes in the WHERE clause.
			Object val1;
			if (filterColumnName != null)
				val1 = daoMask1.getSetupFilter();
			else
				val1 = null;

			if (filterColumnName != null)
				sql = "SELECT * FROM " + tabqr + " WHERE " + filterColumnName
						+ "='" + val1 + "'";
			else
				sql = "SELECT * FROM " + tabqr;

		}

		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
		ResultSet rs = dq.executeQuery();
		// A null result set is the failure signal from DaoQuery; it leads to the "data error"
		// warning instead of the file dialog.
		if (rs != null) {
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle(DaoSingletonObjectProvider.getLangUtil()
					.getRes("Salva dati..."));
			fc.setSelectedFile(new File("data.txt"));

			if (fc.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File fs = fc.getSelectedFile();
				try {
					// Try-with-resources closes the writer on both success and error, and any
					// exception is reported in an error dialog.
					try (BufferedWriter buf = new BufferedWriter(new FileWriter(fs))) {
						ResultSetMetaData rsmeta = rs.getMetaData();

						String riga = "";
						// The header joins the names of every column except the filter column,
						// each wrapped in the qualifier and followed by the separator, and rTrim
						// drops the last separator. For example, columns ID and NOME with ";" and
						// CSV give "ID";"NOME".
						if (daoCheckbox1.getValue().equals("S")) {
							riga = "";
							for (int z = 0; z < rsmeta.getColumnCount(); z++)
								if (!rsmeta.getColumnName(z+1).equals(filterColumnName))
									riga += qualif + rsmeta.getColumnName(z+ 1) + qualif + delim;
							riga = DaoString.rTrim(riga, delim);
							buf.write(riga + "\n");
						}

						Object campo="";
						// Each row is built the same way as the header, column by column, with the
						// separator appended after every field.
						while (rs.next()) {
							riga = "";
							for (int z = 0; z < rsmeta.getColumnCount(); z++) {
								campo = rs.getObject(z + 1);
								int type = rsmeta.getColumnType(z+1);
								String fldName = rsmeta.getColumnName(z+1);
								
								// filterColumnName is null for a typed query, so equals() is false
								// and no column is skipped.
								if (fldName.equals(filterColumnName))
									continue;
								
								if (campo != null) {
									// In CSV mode only CHAR, VARCHAR and DATE values are quoted,
									// and embedded quotes are doubled: He said "hi" becomes "He
									// said ""hi""". Numbers and other types are written via
									// toString() without quotes.
									switch (type) {
									case Types.CHAR:
									case Types.VARCHAR:
									case Types.DATE:
										if (csv)
											riga += qualif + DaoString.replace(campo.toString(),"\"","\"\"") + qualif + delim;
										else
											riga += campo.toString() + delim;
										break;
									default:
										riga += campo.toString() + delim;
									}
								} else {
									// SQL NULL is written unquoted, as NULL in CSV mode and as
									// _null_ otherwise, so it can be told apart from an empty
									// string.
									if (csv)
										riga += "NULL" + delim;
									else
										riga += "_null_" + delim;
								}
								

							}
							// Every field ends with the separator, so cutting at its last
							// occurrence removes just the trailing one.
							riga = riga.substring(0, riga.lastIndexOf(delim));
							buf.write(riga + "\n");
						}
					}
					
				} catch (Exception e) {
					JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e
							.getMessage(), DaoSingletonObjectProvider.getLangUtil()
							.getRes("Errore"), JOptionPane.ERROR_MESSAGE);
				}
			}

		} else
			JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
					DaoSingletonObjectProvider.getLangUtil().getRes(
							"Errore nei dati") + ".",
					DaoSingletonObjectProvider.getLangUtil()
							.getRes("Errore"), JOptionPane.WARNING_MESSAGE);

		// The query is closed once the result has been used or the failure reported, whatever path
		// was taken.
		dq.close();

		DaoSingletonObjectProvider.getJMainFrame().showMessage(
				DaoSingletonObjectProvider.getLangUtil().getRes(
						"Operazione terminata."), 3, false, true);

	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * Defaults on load: tab separator and column header on; the CSV checkbox is left as it is.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		daoEdit1.setValue("{tab}");
		daoCheckbox1.setValue("S");
	}

}
