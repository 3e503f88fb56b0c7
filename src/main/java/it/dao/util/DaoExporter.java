package it.dao.util;

import it.dao.data.entity.FrwEnUser;
import it.dao.text.DaoDateFormatter;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterHtml;
import it.dao.util.filefilter.DaoFileFilterText;
import it.dao.util.filefilter.DaoFileFilterXls;
import it.dao.util.log.DaoLogger;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.supercsv.cellprocessor.FmtBool;
import org.supercsv.cellprocessor.FmtDate;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.quote.ColumnQuoteMode;
import org.supercsv.util.CsvContext;

/**
 * Exports a table of rows (each an Object[]) to HTML, XLSX, tab-separated text or CSV, optionally
 * letting the user pick the file. Under the "xpra" system property the file goes to the temporary
 * folder, is copied to the user's report folder and is never opened.
 */
public class DaoExporter {

	private Vector<Object[]> p_data;
	private String p_colName[];
	private int p_colWidth[];
	private CellType p_xlsColType[];
	/**
	 * Taken from the first row's length; all exports loop over this many columns.
	 */
	private int p_nCol;
	private int p_nRow;
	private int p_fileType;
	private boolean p_openAfter = true;
	private boolean p_xpra = false;

	/**
	 * Preferenze CSV personalizzate (indicatori di quoting etc); se null si usano quelle predefinite
	 */
	private CsvPreference p_customCsvPreference = null;

	/**
	 * Values for getSelectedFileType, export and getExtensionForType; selectFile sets -1 when no
	 * type has been chosen.
	 */
	public static final int HTML = 0;
	public static final int XLS = 1;
	public static final int TXT = 2;
	public static final int CSV = 3;

	private static final Logger p_log = new DaoLogger().getLogger(DaoExporter.class);

	/**
	 * Crea un oggetto DaoExporter
	 * 
	 * @param data
	 *            i dati da esportare
	 */
	public DaoExporter(Vector<Object[]> data) {
		p_data = data;
		// The column count comes from the first row only; every row must have at least that many
		// elements. With no rows p_nCol stays 0 and p_colName stays null.
		p_nRow = p_data.size();
		if (p_nRow>0) {
			p_nCol = data.firstElement().length;
			p_colName = new String[p_nCol];
		}
		// in ambiente xpra il file generato non viene aperto
		if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
			p_xpra = true;
			p_openAfter = false;
		}
	}
	
	public void setCustomCsvPreference(CsvPreference prefs) {
		p_customCsvPreference = prefs;
	}

	/**
	 * Imposta la larghezza delle colonne in formato Excel (se non impostata, viene fatto un adattamento automatico
	 * alla larghezza dei dati di ogni colonna)
	 * 
	 * @param colWidth
	 *            i valori di larghezza di ogni colonna
	 */
	public void setColumnsWidth(int[] colWidth) {
		p_colWidth = colWidth;
	}

	/**
	 * Imposta il nome delle colonne
	 * 
	 * @param colName
	 *            i nomi delle colonne
	 */
	public void setColumnsName(String[] colName) {
		// The caller's array is changed in place: null names become "" and tags are removed, e.g.
		// "<b>Totale</b>" becomes "Totale".
		for (int z = 0; z < colName.length; z++) {
			// elimina eventuali tag html
			colName[z] = DaoString.getNotNullString(colName[z]).replaceAll("\\<[^>]*>", "");
		}
		p_colName = colName;
	}

	/**
	 * Imposta il formato in cui la cella di una colonna verra' scritta in Excel (altrimenti il tipo viene dedotto dal valore)
	 * 
	 * @param cellType
	 *            i formati delle colonne
	 */
	public void setXlsCellType(CellType[] cellType) {
		p_xlsColType = cellType;
	}

	/**
	 * Consente di selezionare il file da creare
	 * 
	 * @param parent
	 *            il componente "padre" dei dialoghi di selezione
	 * 
	 * @return il file selezionato, oppure null se operazione annullata dall'utente
	 */
	public File selectFile(Component parent) {
		
		File file = null;
		p_fileType = -1;

		// in ambiente xpra si sceglie solo il tipo: il file viene creato nella cartella temporanea
		if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
			String[] options = {"Excel (.xls)", "CSV - valori separati da virgola (.csv)", "Pagina Web (.html)", "Testo semplice (.txt)" };
			int choice = JOptionPane.showOptionDialog(parent, "Seleziona il tipo di file da generare:","Tipo file", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (choice == JOptionPane.CLOSED_OPTION ) {
				return null;
			} else {
				// The indexes must follow the order of the options array above.
				switch (choice) {
				case 0: p_fileType = XLS;
				break;
				case 1: p_fileType = CSV;
				break;
				case 2: p_fileType = HTML;
				break;
				case 3: p_fileType = TXT;
				break;
				default: return null;
				}
				String nomefile = "export_" + System.currentTimeMillis() + "." + getExtensionForType(p_fileType);
				file = new File(System.getProperty("java.io.tmpdir"),nomefile);
				// The file lives in the temporary folder and is removed when the JVM exits; export
				// copies it to the user's report folder first.
				file.deleteOnExit();

				return file;
			}
		}
		final JFileChooser fc = new JFileChooser();

		fc.setCurrentDirectory(null);
		fc.setFileHidingEnabled(true);

		fc.addChoosableFileFilter(new DaoFileFilterXls());
		fc.addChoosableFileFilter(new DaoFileFilterCsv());
		fc.addChoosableFileFilter(new DaoFileFilterHtml());
		fc.addChoosableFileFilter(new DaoFileFilterText());
		// Without the "all files" filter, one of the four filters is always selected, so
		// p_fileType is set whenever the user confirms.
		fc.setAcceptAllFileFilterUsed(false);

		if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();

			FileFilter selff = fc.getFileFilter();

			// usata getFileFilter() x rilevare il tipo di formato selezionato...
			if (selff instanceof DaoFileFilterXls)
				p_fileType = XLS;
			if (selff instanceof DaoFileFilterCsv)
				p_fileType = CSV;
			if (selff instanceof DaoFileFilterHtml)
				p_fileType = HTML;
			if (selff instanceof DaoFileFilterText)
				p_fileType = TXT;

			String ext = DaoString.getNotNullString(DaoFileUtil.getExtension(file));
			// An extension is added only when none is present; a different extension typed by the
			// user is kept, and the content still follows the selected filter.
			if (ext.equals("")) {
				// aggiunge l'estensione se mancante
				file = new File(file.getPath() + "." + getExtensionForType(p_fileType));
			}

			return file;

		} else {
			return null;
		}
	}

	/**
	 * XLS maps to "xlsx" because the workbook is written in the XSSF format; an unknown type gives
	 * "tmp".
	 */
	private String getExtensionForType(int fileType) {
		String result = "";
		if (fileType == HTML)
			result = "htm";
		if (fileType == TXT)
			result = "txt";
		if (fileType == XLS)
			result = "xlsx";
		if (fileType == CSV)
			result = "csv";
		if (result.equals(""))
			result = "tmp";
		return result;
	}

	/**
	 * Restituisce l'ultimo formato selezionato (metodo da invocare dopo selectFile(Component parent))
	 * 
	 * @return il formato file, nelle costanti DaoExporter.HTML, DaoExporter.XLS, DaoExporter.TXT, DaoExporter.CSV
	 */
	public int getSelectedFileType() {
		return p_fileType;
	}

	/**
	 * Scrive il file (sovrascrivendolo se gia' esistente)
	 * 
	 * @param file
	 *            il file su cui scrivere
	 * @param tipo
	 *            il tipo di esportazione, tra DaoExporter.HTML, DaoExporter.XLS, DaoExporter.TXT, DaoExporter.CSV
	 * @param intestaColonne
	 *            intestazione o meno della tabella con il nome delle colonne
	 * 
	 * @return true se l'operazione ha avuto successo, false altrimenti
	 */
	public boolean export(File file, int tipo, boolean intestaColonne) {
		// Asks before overwriting an existing file.
		return export(file, tipo, intestaColonne, true);
	}


	/**
	 * Scrive su un nuovo file temporaneo (con estensione .xlsx)
	 * 
	 * @param tipo
	 *            il tipo di esportazione, tra DaoExporter.HTML, DaoExporter.XLS, DaoExporter.TXT, DaoExporter.CSV
	 * @param intestaColonne
	 *            intestazione o meno della tabella con il nome delle colonne
	 * 
	 * @return true se l'operazione ha avuto successo, false altrimenti
	 */
	public boolean export(int tipo, boolean intestaColonne) {
		try {
			// createTempFile creates the file on disk, so the overwrite branch in export always
			// runs here; checkExists is false, so the file is replaced silently. The suffix is
			// .xlsx whatever tipo is.
			File result = File.createTempFile("atl_", ".xlsx");
			result.deleteOnExit();
			return export(result, tipo, intestaColonne, false);
		} catch (IOException ioe) {
			return false;
		}
	}


	/**
	 * Returns false if the user declines to overwrite, the old file cannot be deleted, the type is
	 * unknown or writing fails; on success the file is copied under xpra, otherwise opened when
	 * p_openAfter is set.
	 */
	public boolean export(File file, int tipo, boolean intestaColonne, boolean checkExists) {

		boolean result = false;

		if (p_data != null) {
			if (file.exists()) {
				// Starting at 0 matters: JOptionPane.YES_OPTION is 0, so when checkExists is false
				// the dialog is skipped and an existing file is deleted and overwritten without
				// asking.
				int risp = 0;
				if (checkExists) {
					risp = JOptionPane.showConfirmDialog(
							null, 
							DaoSingletonObjectProvider.getLangUtil().getRx("File già presente. Sovrascrivere?"),
							DaoSingletonObjectProvider.getLangUtil().getRx("Esporta"), 
							JOptionPane.YES_NO_OPTION);
				}
				if (risp != JOptionPane.YES_OPTION)
					return false;
				else {
					if (!file.delete()) {
						JOptionPane.showMessageDialog(
								null,
								DaoSingletonObjectProvider.getLangUtil().getRx("Impossibile cancellare il file") + " " + file.getName() + ". " + DaoSingletonObjectProvider.getLangUtil().getRx("Verificare la protezione da scrittura") +  ".",
								DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}

			// An unknown type leaves result false, and nothing is opened or copied.
			switch (tipo) {
			case HTML:
				result = esportaHtml(file, intestaColonne);
				break;
			case XLS:
				result = esportaXls(file, intestaColonne);
				break;
			case TXT:
				result = esportaTxt(file, intestaColonne);
				break;
			case CSV:
				result = esportaCsv(file, intestaColonne);
				break;
			default:
				result = false;
				break;
			}
		}
		if (result) {
			// Under xpra this branch wins, so p_openAfter is never used to open the file there.
			if (p_xpra) {
				// copia nella cartella report dell'utente
				try {
					String dir = FrwEnUser.getCurrentUserReportDir();
					if (!dir.equals("")) {
						FileUtils.copyFileToDirectory(file, new File(dir));
					}
					// lascia il file dove stava...
				} catch (Exception ex) {
					p_log.error(ex.getMessage());
					// non lo considera errore in questo caso...
				}

			} else if (p_openAfter) {
				DaoSingletonObjectProvider.getJMainFrame().openFile(file, p_log);
			}
		}

		return result;
	}

	/**
	 * Esporta in testo separato da tabulazioni
	 * 
	 * @param file
	 *            il file da scrivere
	 * @param intestaColonne
	 *            segnala se scrivere la riga di intestazione
	 * @return true se l'operazione va a buon fine
	 */

	private boolean esportaTxt(File file, boolean intestaColonne) {
		boolean result = false;
		String riga = "";

		// FileWriter uses the platform default charset.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {

			if (intestaColonne) {
				riga = "";
				for (int z = 0; z < p_nCol; z++) {
					String nome = "COL_" + (z + 1);
					if (p_colName != null && z < p_colName.length
							&& p_colName[z] != null)
						nome = p_colName[z];
					riga += nome + "\t";
				}
				// Removes the trailing tab added after the last column.
				riga = riga.substring(0, riga.length() - 1);
				out.write(riga);
				out.newLine();
			}

			for (int rig = 0; rig < p_nRow; rig++) {
				Object[] row = (Object[])p_data.get(rig);
				riga = "";
				for (int col = 0; col < p_nCol; col++) {
					// {null} viene trattato come valore vuoto
					if (row[col]==null) {
						// Rows are changed in place: null and "{null}" become "" in the caller's
						// data, and later exports see the replaced values.
						row[col] = "";
					} else if (row[col].equals("{null}")) {
						row[col] = "";
					}

					String cella = row[col].toString();
					riga += cella + "\t";
				}
				riga = riga.substring(0, riga.length() - 1);
				out.write(riga);
				out.newLine();
			}

			result = true;
		} catch (Exception e) {
			DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			err.showErrorDialog();
		}



		return result;
	}

	/**
	 * Esporta in EXCEL
	 * 
	 * @param file
	 *            il file da scrivere
	 * @return true se l'operazione va a buon fine
	 */

	private boolean esportaXls(File file, boolean intestaColonne) {

		boolean result = false;

		DaoSysSetupProvider prov = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());

		new DaoDateFormatter(prov.getDispDataFormat());

		try {
			FileOutputStream out = new FileOutputStream(file);
			XSSFWorkbook wb = new XSSFWorkbook();
			XSSFSheet s = wb.createSheet(DaoSingletonObjectProvider.getLangUtil().getRx("Foglio") + " 1");
			XSSFCellStyle csTitle = wb.createCellStyle();
			XSSFCellStyle csRow = wb.createCellStyle();

			// formato per gli importi
			CellStyle cellStyleImporti = wb.createCellStyle();
			short importo = wb.getCreationHelper().createDataFormat().getFormat(prov.getDispAmountFormat());
			cellStyleImporti.setDataFormat(importo);

			// formato per le date
			CellStyle cellStyleDate = wb.createCellStyle();
			short data = wb.getCreationHelper().createDataFormat().getFormat(prov.getDispDataFormat());
			cellStyleDate.setDataFormat(data);

			// grassetto
			XSSFFont fTitle = wb.createFont();
			fTitle.setBold(true);
			csTitle.setFont(fTitle);


			if (intestaColonne) {
				XSSFRow r = s.createRow(0);
				for (int col = 0; col < p_nCol; col++) {
					XSSFCell cl = r.createCell(col);
					cl.setCellStyle(csTitle);
					String colname = "COL_" + (col + 1);
					if (p_colName != null && col < p_colName.length && p_colName[col] != null) {
						colname = p_colName[col];
					}
					cl.setCellValue(new XSSFRichTextString(colname));
				}
			}

			for (int rig = 0; rig < p_nRow; rig++) {
				Object[] row = p_data.get(rig);
				// Data always starts at sheet row 1 because row 0 holds the header; without a
				// header, row 0 stays blank.
				XSSFRow r = s.createRow(rig + 1);
				for (int col = 0; col < p_nCol; col++) {
					// {null} viene trattato come valore vuoto
					if (row[col] == null) {
						row[col] = "";
					} else if (row[col].equals("{null}")) {
						row[col] = "";
					}

					String cella = row[col].toString();
					XSSFCell c = r.createCell(col);
					c.setCellStyle(csRow);

					// se impostati, i tipi di colonna hanno la precedenza sul tipo del valore
					if (p_xlsColType!=null && (p_xlsColType.length-1)>=col) {
						c.setCellType(p_xlsColType[col]);
						if (p_xlsColType[col].equals(CellType.STRING)) {
							c.setCellType(CellType.STRING);
							c.setCellValue(cella);
						} else if (p_xlsColType[col].equals(CellType.NUMERIC)) {
							Double v = DaoNumeric.parseDouble(cella);
							c.setCellValue(v);		
						}
					} else {
						// Double and BigDecimal get the amount format; Integer and Long are
						// written as plain numbers.
						if (row[col] instanceof Double) {
							if (row[col] != null) {
								Double v = DaoNumeric.parseDouble(cella);
								c.setCellValue(v);
							} else {
								c.setCellValue(0.0);
							}
							c.setCellType(CellType.NUMERIC);
							c.setCellStyle(cellStyleImporti);

						} else if (row[col] instanceof Integer) {
							if (row[col] != null) {
								Integer v = DaoNumeric.parseInteger(cella);
								c.setCellValue(v.intValue());
							} else {
								c.setCellValue(0.0);
							}
							c.setCellType(CellType.NUMERIC);

						} else if (row[col] instanceof Long) {
							if (row[col] != null) {
								Long v = DaoNumeric.parseLong(cella);
								c.setCellValue(v.doubleValue());
							} else {
								c.setCellValue(0.0);
							}
							c.setCellType(CellType.NUMERIC);

						} else if (row[col] instanceof BigDecimal) {
							if (row[col] != null) {
								BigDecimal v = DaoNumeric.parseBigDecimal(cella);
								c.setCellValue(v.doubleValue());
							} else {
								c.setCellValue(0.0);
							}
							c.setCellType(CellType.NUMERIC);
							c.setCellStyle(cellStyleImporti);

						} else if (row[col] instanceof java.util.Date) {

							try {
								if (row[col] != null) {
									// Must run after setCellValue's style: the date format is what
									// makes Excel show the number as a date.
									c.setCellValue((java.util.Date)row[col]);
									c.setCellStyle(cellStyleDate);
								} else {
									c.setCellType(CellType.STRING);
									c.setCellValue("");
								}
							} catch (Exception ex) {
								c.setCellType(CellType.STRING);
								c.setCellValue("");	
							}
						} else if (row[col] instanceof java.sql.Date) {

							try {
								if (row[col] != null) {
									java.sql.Date a = (java.sql.Date)row[col];
									java.util.Date v = new java.util.Date(a.getTime());
									c.setCellValue(v);
									c.setCellStyle(cellStyleDate);
								} else {
									c.setCellType(CellType.STRING);
									c.setCellValue("");
								}
							} catch (Exception ex) {
								c.setCellType(CellType.STRING);
								c.setCellValue("");	
							}

						} else {
							if (row[col] != null) {
								c.setCellValue(row[col].toString());		
							} else {
								c.setCellValue("");
							}
							c.setCellType(CellType.STRING);
						}
					}
				}
			}

			if (p_colWidth != null) {
				for (int col = 0; col < p_colWidth.length; col++) {
					// Widths use POI units of 1/256 of a character, e.g. 20 * 256 = 5120 for about
					// 20 characters. Columns beyond the array keep their default width.
					s.setColumnWidth(col, p_colWidth[col]);
				}
			} else {
				for (int col = 0; col < p_nCol; col++) {
					// Sizing follows the content already written, so it must run after the rows
					// are filled.
					s.autoSizeColumn(col);
				}
			}

			wb.write(out);
			out.close();

			result = true;
		} catch (Exception e) {
			DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			err.showErrorDialog();
		}

		return result;
	}

	/**
	 * Esporta in HTML
	 * 
	 * @param file
	 *            il file da scrivere
	 * @param intestaColonne
	 *            se true scrive la riga di intestazione con il nome della colonna
	 * @return true se l'operazione va a buon fine
	 */

	private boolean esportaHtml(File file, boolean intestaColonne) {
		boolean result = false;
		// The writer's charset must match the charset in the meta tag written below.
		try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1))) {
			DaoHtmlTableBuilder builder = new DaoHtmlTableBuilder();
			builder
			.setDimensions(0, p_nCol)
			.setBorderStyle("1px solid black")
			.setBackgroundColor("#ffffff");
			
			if (intestaColonne) {
				builder.withHeader();
				for (int z = 0; z < p_nCol; z++) {
					String nome = "COL_" + (z + 1);
					if (p_colName != null && z < p_colName.length && p_colName[z] != null) {
						nome = p_colName[z];
					}
					builder.setHeaderContent(z, nome)
					.setHeaderBackgroundColor(z, "#CCCCCC")
					.setHeaderAlignment(z,DaoHtmlTableBuilder.Alignment.LEFT);
				}
			}

			for (int rig = 0; rig < p_nRow; rig++) {
				Object[] row = p_data.get(rig);
				String[] rowData = new String[p_nCol];
				for (int col = 0; col < p_nCol; col++) {
					// Unlike the other formats, "{null}" is written here as it stands and the rows
					// are not changed.
					rowData[col] = row[col] != null ? row[col].toString():"";
				}
				builder.addRow(rowData);
			}

			out.write("<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>");
			out.newLine();
			out.write("<html xmlns='http://www.w3.org/1999/xhtml'>");
			out.newLine();
			out.write("<head>");
			out.newLine();
			out.write("<title>" + file.getName() + "</title>");
			out.newLine();
			out.write("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1'>");
			out.newLine();
			out.write("</head>");
			out.newLine();
			out.write("<body>");
			out.newLine();
			out.write(builder.build());
			out.newLine();
			out.write("</body>");
			out.newLine();
			out.write("</html>");
			out.newLine();
			
			result = true;
		} catch (Exception e) {
			DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			err.showErrorDialog();
		}
		return result;
	}

	/**
	 * Esporta in CSV
	 * 
	 * @param file
	 *            il file da scrivere
	 * @param intestaColonne
	 *            se true scrive la riga di intestazione con il nome della colonna
	 * @return true se l'operazione va a buon fine
	 */
	private boolean esportaCsv(File file, boolean intestaColonne) {
		boolean result = false;
		ICsvListWriter listWriter = null;

		try {

			// le colonne non numeriche vengono quotate
			Boolean arrQuote[] = new Boolean[p_nCol];
			// A column is quoted only if its first non-null value is not a Number. A column that
			// is null in every scanned row stays unquoted, since Boolean.TRUE.equals(null) is
			// false.
			if (p_nRow>0) {
				for (int rig = 0; rig < p_nRow; rig++) {
					Vector<Object[]> vRowData = p_data;
					Object rowData[] = vRowData.get(rig);
					for (int col = 0; col < p_nCol; col++) {
						if (arrQuote[col]==null && rowData[col]!=null) {
							Object curCellValue = p_data.get(rig)[col];


							if (curCellValue instanceof Integer ||
									curCellValue instanceof BigInteger ||
									curCellValue instanceof Long ||
									curCellValue instanceof Double ||
									curCellValue instanceof Float ||
									curCellValue instanceof Number || 
									curCellValue instanceof BigDecimal) {
								arrQuote[col] = new Boolean(false);
							} else {
								arrQuote[col] = new Boolean(true);	
							}
						}
					}
					// The quoting scan stops here at the end of this row.
					if (p_nRow==10) {
						break;
					}
				}
			}



			ColumnQuoteMode qm;
			boolean quoteColArray[] = new boolean[p_nCol];
			for (int k = 0; k < arrQuote.length; k++) {
				quoteColArray[k] = Boolean.TRUE.equals(arrQuote[k]);
			}
			qm = new ColumnQuoteMode(quoteColArray);

			CsvPreference csvPref = new CsvPreference.Builder(CsvPreference.EXCEL_PREFERENCE).useQuoteMode(qm).build();

			// A custom preference replaces the computed one entirely, so the per-column quoting
			// above is not applied in that case.
			listWriter = new CsvListWriter(new FileWriter(file), p_customCsvPreference!=null?p_customCsvPreference:csvPref);

			// The header is written only when column names exist.
			if (intestaColonne && !(p_colName==null)) listWriter.writeHeader(p_colName);

			if (p_nRow>0) {
				CellProcessor cellProc[] = new CellProcessor[p_nCol];

				for (int rig = 0; rig < p_nRow; rig++) {
					Object row[] = p_data.get(rig);
					for (int col = 0; col < p_nCol; col++) {

						// Each column's processor is fixed by its first non-null value; columns
						// left without one are written through toString.
						if (cellProc[col]==null && row[col]!=null) {

							if (row[col] instanceof Boolean) {
								// i valori gia' convertiti in stringa vengono lasciati invariati
								cellProc[col] = new FmtBool("-1", "0") {
									@Override
									public Object execute(final Object value, final CsvContext context) {
										if(value instanceof String){
											return value;
										}else{
											return super.execute(value, context);
										}
									}
								};
							} else if (row[col] instanceof Date ||
									row[col] instanceof java.sql.Date) {

								// i valori gia' convertiti in stringa vengono lasciati invariati
								cellProc[col] = new FmtDate("dd/MM/yyyy") {
									@Override
									public Object execute(final Object value, final CsvContext context) {
										if(value instanceof String){
											return value;
										}else{
											return super.execute(value, context);
										}
									}
								};
							} else if (row[col] instanceof Double) {
							}
						}


						// {null} viene trattato come valore vuoto
						if (row[col]==null) {
							row[col] = "";
						} else if (row[col].equals("{null}")) {
							row[col] = "";
						}

						if (row[col] instanceof BigDecimal) {
							BigDecimal v = (BigDecimal)row[col];
							// A zero BigDecimal with a large scale prints in exponent form, e.g.
							// new BigDecimal("0.00000000") gives "0E-8"; as a Double it is written
							// as "0.0".
							if (v.signum() == 0 ) {
								row[col] = new Double(0);
							}
						}
					}
					listWriter.write(Arrays.asList(row), cellProc);

				}
			}
			result = true;

		} catch (Exception e) {
			DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
			err.showErrorDialog();	    
		} finally {
			if (listWriter != null) {
				// A failure while closing flushes nothing further, so it turns a successful write
				// into false.
				try {
					listWriter.close();
				} catch (IOException ex) {
					result = false;
					DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
					err.showErrorDialog();	    				
				}
			}
		}

		return result;
	}

	public boolean isOpenAfterGeneration() {
		return p_openAfter;
	}

	public void setOpenAfterGeneration(boolean openAfter) {
		// Under xpra the flag is forced to true, but export takes the xpra branch first, so the
		// file is still not opened.
		p_openAfter = p_xpra?true:openAfter; // in caso di xpra va sempre settato a true
	}

}
