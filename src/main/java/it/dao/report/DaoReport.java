/*
 * Produces JasperReports output for a report id whose variants are rows of the SYS_REPORT_C table,
 * filtered by setup filter and user. The constructor seeds standard fill parameters and the
 * SYS_FILTER query parameter. Callers then add parameters, substitutions or ready-made data and
 * start a run with showPrintDialog, generatePdf or generateImagePng, all of which go through
 * process. process picks a row and an action, either from a dialog or from preset fields. It
 * builds and runs the row's SQL, or uses supplied data, and hands a data source to print,
 * fillReport and finally executePrint, which switches on the action code. Parameters, filters and
 * selection fields stay on the instance between runs, so a second run sees what the first one left
 * behind.
 */
package it.dao.report;

import it.dao.beans.DaoPane;
import it.dao.data.DaoDataUser;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnSysQuery;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.frame.DaoSendMail;
import it.dao.frame.DaoShowData;
import it.dao.report.designer.DaoReportDesigner;
import it.dao.report.designer.DesignContext;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterXls;
import it.sauronsoftware.ftp4j.FTPClient;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameters;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.CsvExporterConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleRtfReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;
import net.sf.jasperreports.export.SimpleXlsExporterConfiguration;
import net.sf.jasperreports.view.JRHyperlinkListener;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

/**
 * Each instance keeps one report id with its filter, user and accumulated parameters. Reuse an
 * instance only when that carried-over state is wanted.
 */
public class DaoReport {

    /**
     * Parent for the message dialogs and file choosers. Its width and height also size the preview
     * window in action 6. When null is passed, the constructor falls back to the main frame.
     */
    protected Container p_container = null;
    protected Connection p_connection = null;
    private String p_repName = "";
    private String p_user = "";
    /**
     * Used both to filter catalog rows (SRC_FILTER) and as the value of the SYS_FILTER query
     * parameter.
     */
    private String p_setupFilter = "";
    /**
     * Holds the description (SRC_DESCRIZIONE) of the chosen row, which is also its key in
     * p_queryResult. An empty string means nothing has been chosen yet.
     */
    private String p_selReport = "";
    /**
     * SRC_PROG of a row to preselect. 0 means no preselection, and only then can the SRC_DEFAULT
     * row be taken.
     */
    private Integer p_selReportId = 0;
    /**
     * Default copy count offered by the dialog. 0 leaves the dialog's own default in place.
     */
    private Integer p_numeroCopie = 0;
    /**
     * When true, process selects the row flagged SRC_DEFAULT='S' by name, so runs without a dialog
     * still have a report.
     */
    private boolean p_defaultReport = false;
    /**
     * Compared in action 0 as a case-insensitive substring of print service names. An empty value
     * means the system default printer.
     */
    private String p_selPrinter = "";
    private DaoQuery p_daoQuery = null;
    /**
     * Starts with SYS_FILTER, and clearAllQueryParameter puts it back, so it is always present.
     * Every entry is bound by name to the report query.
     */
    private Vector<DaoFilterParam> p_filterVector = new Vector<DaoFilterParam>();
    /**
     * Catalog rows keyed by description. Two rows with the same description collapse into one
     * entry, and the later row wins.
     */
    private Hashtable<String, Object[]> p_queryResult = null;
    /**
     * Fill parameters handed to every fill. They are never cleared, so values from an earlier run
     * on the same instance remain.
     */
    private HashMap<String, Object> p_parameter = new HashMap<String, Object>();
    /**
     * Plain text substitutions for [PAR:name] placeholders in the SQL. Created on the first
     * addPreQueryParameter call.
     */
    private HashMap<String, Object> p_preParameter = null;
    private String p_reportTitle = "";
    /**
     * -1 means the dialog asks the user. Other values are the action codes handled in
     * executePrint, and 12 opens the designer.
     */
    private int p_selAction = -1;
    /**
     * Rows supplied by the caller or produced by p_worker. When non-null, they replace the query
     * result as the data source.
     */
    private Vector<Object[]> p_data;
    private String p_email = "";
    private String p_emailOggetto = null;
    private String p_attachmentNameEmail = "";
    /**
     * Set at the start of every export or print. It is reset to false only when executePrint
     * catches a JRException.
     */
    private boolean p_reportPrinted;
    private DaoReportDataWorker p_worker;
    private DaoPane p_daoPane;
    /**
     * When non-null, action 2 writes to this path without a file chooser. In action 8 it also
     * controls how the file is named.
     */
    private String p_generatePdfFileName;
    /**
     * Name proposed in the file choosers. It is also the base name for action 8 files.
     */
    private String p_pdfFileName;
    private String p_pngFileName;
    private float p_imageZoom;
    private boolean p_previewPdf = false;
    private JRHyperlinkListener p_linkListener;
    private ReportSelectorListener p_repListener;
    private String p_defaultSystemPrinter = "";
    private Runnable p_onSendMail;
    /**
     * Static, so every instance shares it. It is incremented before each use to make action 8 file
     * names distinct.
     */
    private static int p_nReport = 0;
    /**
     * When set, fillReport uses this in-memory compiled report instead of loading the file.
     */
    private JasperReport p_designReport = null;

    public DaoReport(final Connection connection, final Container container, final DaoPane daopane, final String reportname, final String setupfilter,
	    final String user) {
	// A null connection or container falls back to the singleton provider, so the
	// two-argument-less constructor works inside the main application.
	p_daoPane = daopane;
	p_container = container;
	if (p_container == null)
	    p_container = DaoSingletonObjectProvider.getJMainFrame();
	p_connection = connection;
	if (p_connection == null)
	    p_connection = DaoSingletonObjectProvider.getConnection();
	p_repName = reportname;
	p_setupFilter = setupfilter;
	p_user = user;
	p_reportPrinted = false;
	p_selReport = "";
	p_selReportId = 0;
	// SYS_FILTER is bound to every report query, so the SQL can refer to it by name.
	p_filterVector.add(new DaoFilterParam("SYS_FILTER", p_setupFilter, Types.VARCHAR));

	// Valorizzo i parametri standard
	DaoSysSetupProvider ss = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, setupfilter);
	// Formats and flags from the system setup are exposed to report templates under
	// underscore-prefixed names. The connection and the provider itself are included for
	// subreports or expressions that need them.
	addParameter("_stampa_grigi", ss.getRptPrintGray());
	addParameter("_formato_date", ss.getDispDataFormat());
	addParameter("_formato_ora", ss.getDispTimeFormat());
	addParameter("_formato_importi", ss.getDispAmountFormat());
	addParameter("_formato_valori_unitari", ss.getDispPriceFormat());
	addParameter("_formato_aliquote", ss.getDispPercentFormat());
	addParameter("_formato_qta", ss.getDispQtaFormat());
	addParameter("_connection", p_connection);
	addParameter("_setup_prov", ss);

	// The default printer's name is remembered so that, in action 0, choosing it in the dialog is
	// treated the same as choosing no printer.
	javax.print.PrintService service = PrintServiceLookup.lookupDefaultPrintService();
	if (service != null)
	    p_defaultSystemPrinter = PrintServiceLookup.lookupDefaultPrintService().getName();
    }

    public DaoReport(final DaoPane daopane, final String reportname, final String setupfilter, final String user) {
	// Passes nulls so that the singleton connection and main frame are used.
	this(null, null, daopane, reportname, setupfilter, user);
    }

    /**
     * Imposta la lista dei dati da passare alla stampa
     *
     * @param data
     *            vettore di Object[]
     */
    public void setData(final Vector<Object[]> data) {
	p_data = data;
    }

    /**
     * Aggiungo un parametro della stampa
     *
     * @param key
     *            chiave del parametro
     * @param value
     *            valore del parametro
     */
    public void addParameter(final String key, final Object value) {
	// A key that already exists is overwritten. The per-row parameters added later in process
	// therefore replace caller values with the same name.
	p_parameter.put(key, value);
    }

    /**
     * Aggiungo parametro da passare alla query
     *
     * @param parameter
     *            struttura con i dettagli
     */
    public void addQueryParameter(final DaoFilterParam parameter) {
	// Appended without any duplicate check. Every entry is bound in order to the report query, and
	// its name also decides which [PAR:] placeholders survive.
	p_filterVector.add(parameter);
    }

    /**
     * Aggiungo il SOSTITUISCI parametro sulla query
     *
     * @param name
     *            nome parametro
     * @param value
     *            valore parametro
     */
    public void addPreQueryParameter(final String name, final String value) {
	// The map is created lazily, so p_preParameter stays null until the first substitution is
	// added.
	if (p_preParameter == null)
	    p_preParameter = new HashMap<String, Object>();
	p_preParameter.put(name, value);
    }

    /**
     * Rimuovo tutti i parametri della query
     *
     */
    public void clearAllQueryParameter() {
	p_filterVector.clear();
	// SYS_FILTER is added back straight after clearing, so the report query can always bind it.
	p_filterVector.add(new DaoFilterParam("SYS_FILTER", p_setupFilter, Types.VARCHAR));
    }

    /**
     * Flag che indica se il report è stato stampato
     *
     * @return true se il report è stato stampato altrimenti false
     */
    public boolean isReportPrinted() {
	return p_reportPrinted;
    }

    /**
     * Looks in the folder of the given logo for a file named logo_<setupFilter>.bmp, ignoring
     * case, and returns the first match. For example, logo /w/report/logo.bmp with filter A1
     * becomes /w/report/logo_A1.bmp if that file exists. If the folder cannot be listed, listFiles
     * gives null and the input is returned unchanged.
     */
    public static String getOverrideLogo(final String setupFilter, final String logo) {
	String logoOut = logo;
	String fullPath = FilenameUtils.getFullPath(logo);
	File[] matchFile = new File(fullPath).listFiles(new FilenameFilter() {

	    @Override
	    public boolean accept(File dir, String name) {
		return name.equalsIgnoreCase("logo_" + setupFilter + ".bmp");
	    }
	});
	if (matchFile != null && matchFile.length > 0) {
	    // The match's path is absolute, so concat returns it normalized rather than joining it to
	    // fullPath.
	    logoOut = FilenameUtils.concat(fullPath, matchFile[0].getAbsolutePath());
	}

	return logoOut;

    }

    /**
     * Inizia il processo di stampa aprendo la finestra di dialogo
     *
     */
    private boolean process() {
	// The interactive entry point. It shows the "no data" alert when the query returns nothing.
	return process(true);
    }

    /**
     * Inizia il processo di stampa aprendo la finestra di dialogo
     *
     * @param showAlert
     * @return
     */
    private boolean process(boolean showAlert) {
	/**
	 * Leggo tutti i report disponibili
	 */
	DaoList reportData = new DaoList();
	// Takes enabled rows (SRC_ABILITATA='S') for this report id whose filter and user are equal to
	// the given ones or are null or empty, in SRC_PROG order. Binding '' to the COALESCE
	// parameters is what lets null and empty values both match.
	String sql = "SELECT * FROM SYS_REPORT_C WHERE SRC_ID=? AND SRC_ABILITATA=? AND (SRC_FILTER=? OR COALESCE(SRC_FILTER,'')=?) AND (SRC_USER=? OR COALESCE(SRC_USER,'')=?) ORDER BY SRC_PROG";
	DaoQuery dq = new DaoQuery(p_connection, sql);
	dq.addParameter(1, p_repName, Types.VARCHAR);
	dq.addParameter(2, "S", Types.VARCHAR);
	dq.addParameter(3, p_setupFilter, Types.VARCHAR);
	dq.addParameter(4, "", Types.VARCHAR);
	dq.addParameter(5, p_user, Types.VARCHAR);
	dq.addParameter(6, "", Types.VARCHAR);
	ResultSet rs = dq.executeQuery();
	DaoReportDialog dr = null; // mi serve per dopo
	// A null result set is reported as a missing report. An empty one goes on to an empty dialog.
	if (rs != null) {
	    reportData = new DaoListDb(rs);
	    try {
		Object[] row = null;
		p_queryResult = new Hashtable<String, Object[]>();
		Vector<Object[]> v_report = new Vector<Object[]>();
		Vector<Object> v_copie = new Vector<Object>();
		// Index of the row the dialog shows as selected at first. It starts at the first row.
		int defReport = 0;
		for (int z = 0; z < reportData.size(); z++) {
		    // Row layout: 0 description, 1 SQL source, 2 copies, 3 jasper file, 4 logo, 5
		    // subreport folder, 6 to 15 five name and value pairs, 16 SRC_PROG.
		    row = new Object[17];
		    row[0] = reportData.getValue(z, "SRC_DESCRIZIONE");
		    // Overwritten for each row, so the title refers to the last row until it is set again
		    // once a report is chosen.
		    p_reportTitle = (String) row[0] + " - [" + p_repName + "]";
		    row[1] = reportData.getValue(z, "SRC_SQL");
		    row[2] = reportData.getValue(z, "SRC_COPIE");
		    row[3] = reportData.getValue(z, "SRC_FILE");
		    row[4] = reportData.getValue(z, "SRC_LOGOFILE");
		    row[5] = reportData.getValue(z, "SRC_SUBREPDIR");
		    row[6] = DaoString.getNotNullString(reportData.getValue(z, "SRC_NOME_PAR1"));
		    row[7] = reportData.getValue(z, "SRC_VAL_PAR1");
		    row[8] = DaoString.getNotNullString(reportData.getValue(z, "SRC_NOME_PAR2"));
		    row[9] = reportData.getValue(z, "SRC_VAL_PAR2");
		    row[10] = DaoString.getNotNullString(reportData.getValue(z, "SRC_NOME_PAR3"));
		    row[11] = reportData.getValue(z, "SRC_VAL_PAR3");
		    row[12] = DaoString.getNotNullString(reportData.getValue(z, "SRC_NOME_PAR4"));
		    row[13] = reportData.getValue(z, "SRC_VAL_PAR4");
		    row[14] = DaoString.getNotNullString(reportData.getValue(z, "SRC_NOME_PAR5"));
		    row[15] = reportData.getValue(z, "SRC_VAL_PAR5");
		    row[16] = reportData.getValue(z, "SRC_PROG");

		    // Per i report di default
		    if (DaoString.getNotNullString(reportData.getValue(z, "SRC_DEFAULT")).equals("S") && p_selReportId == 0) {
			defReport = z;
			if (p_defaultReport)
			    p_selReport = DaoString.getNotNullString(row[0]);
		    }

		    p_queryResult.put((String) row[0], row);

		    // Per i report specifici
		    if (p_selReport.equals("") && p_selReportId.intValue() == DaoNumeric.toInteger(row[16]).intValue()) {
			p_selReport = DaoString.getNotNullString(row[0]);
			defReport = z;
		    }
		    // The dialog receives a {prog, file} pair and the description for each row, and the
		    // copy counts in the same order.
		    v_report.add(new Object[] { new Object[] { row[16], row[3] }, row[0] });
		    v_copie.add(row[2]);
		}
		// Stays 1 when the action was preset and no dialog is shown.
		int selCopie = 1;
		// The dialog's choices are read right after setVisible(true). Action, report, PDF path,
		// printer and copies all come from it.
		if (p_selAction == -1) {
		    dr = new DaoReportDialog(p_repName, v_report, v_copie, defReport, p_daoPane);
		    if (DaoNumeric.toInteger(p_numeroCopie) != 0)
			dr.setDefaultNumeroCopie(p_numeroCopie);
		    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dr);
		    dr.setVisible(true);
		    p_selAction = dr.getSelectedAction();
		    p_selReport = dr.getSelectedReport();
		    p_generatePdfFileName = dr.getGeneratePdfFilename();
		    p_selPrinter = dr.getSelectedPrinter();
		    selCopie = dr.getSelectedCopyNumber();
		    // The listener hears every choice except 12, which opens the designer instead of
		    // producing output.
		    if (p_repListener != null && p_selAction != 12) {
			p_repListener.notifySelection(p_selAction, p_selReport, dr.getSelectedReportId(), selCopie);
		    }
		}
		if (p_selAction == 12) {
		    // Reset so the next call on this instance shows the dialog again rather than reopening
		    // the designer.
		    p_selAction = -1;
		    apriDesigner();
		    return false;
		}
		// Still -1 after the dialog means no action was chosen, so nothing runs and false is
		// returned.
		if (p_selAction == -1) {
		    return false;
		}
		if (p_data == null) {
		    for (String key : p_queryResult.keySet()) {
			if (key.equals(p_selReport)) {
			    Object[] r = p_queryResult.get(key);
			    // SQL file and logo paths in the row are relative to the work folder.
			    String sqlFileQuery = FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(r[1]));
			    String sqlQuery = "";
			    String repFile = (String) r[3];
			    String logo = FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(r[4]));
			    // The per-filter logo lookup is attempted only for the standard report/logo.bmp,
			    // compared without regard to case.
			    if (DaoString.getNotNullString(r[4]).toLowerCase().endsWith("report/logo.bmp")) { // è quello
												       // standard
				logo = getOverrideLogo(p_setupFilter, logo);
			    }

			    addParameter("_logo_file", logo);
			    addParameter("_subreport_dir", FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(r[5])));
			    // Row parameters with an empty name are skipped. The others overwrite any caller
			    // parameter with the same name.
			    if (!r[6].equals(""))
				addParameter((String) r[6], r[7]);
			    if (!r[8].equals(""))
				addParameter((String) r[8], r[9]);
			    if (!r[10].equals(""))
				addParameter((String) r[10], r[11]);
			    if (!r[12].equals(""))
				addParameter((String) r[12], r[13]);
			    if (!r[14].equals(""))
				addParameter((String) r[14], r[15]);

			    // apriQuery reads either a saved query ([QUERY:code]) or the SQL file. The lines
			    // are joined with spaces so that a line break never glues two tokens together.
			    try (BufferedReader in = new BufferedReader(apriQuery(DaoString.getNotNullString(r[1]), sqlFileQuery));) {
				p_reportTitle = key + " - [" + p_repName + "] - [n. " + DaoNumeric.toInteger(r[16]) + "]";
				String str;
				StringBuilder strBuild = new StringBuilder();
				while ((str = in.readLine()) != null)
				    strBuild.append(str).append(" ");
				sqlQuery = strBuild.toString();
				// Substitutions run before the removal step, so a placeholder that was given a
				// value is never stripped. For example, "WHERE A=1 [PAR:EXTRA]" with EXTRA=" AND
				// B=2" becomes "WHERE A=1  AND B=2".
				if (p_preParameter != null) {
				    // Sostituisco i parametri di SOSTITUISCI PARAMETRO
				    Iterator itPre = p_preParameter.keySet().iterator();
				    while (itPre.hasNext()) {
					String par = (String) itPre.next();
					sqlQuery = DaoString.replace(sqlQuery, "[PAR:" + par + "]", (String) p_preParameter.get(par));
				    }
				}
				// Any [PAR:name] still present whose name is not a query parameter is deleted from
				// the text.
				sqlQuery = rimuoviParametriNonValorizzati(sqlQuery);

				// Visualizzo la query in una finestra
				if (dr != null && dr.getShowSQL()) {
				    Hashtable<String, Object> ht = new Hashtable<String, Object>();
				    ht.put("TEXT", sqlQuery);
				    DaoLaunchClass.launchJDialogClass(DaoSingletonObjectProvider.getJMainFrame(), "it.dao.frame.DaoTextEditor", ht, true);
				}

				// A scrollable result set is requested. This allows the empty check below to use
				// isBeforeFirst and isAfterLast.
				DaoQuery dqReport = new DaoQuery(p_connection, sqlQuery, ResultSet.TYPE_SCROLL_SENSITIVE);
				DaoFilterParam fp = null;
				Iterator itPar = p_filterVector.iterator();
				while (itPar.hasNext()) {
				    fp = (DaoFilterParam) itPar.next();
				    // Every filter parameter, SYS_FILTER included, is bound by name.
				    dqReport.addParameter(fp.getParamName(), fp.getParamValue(), fp.getParamType());
				}
				ResultSet res = dqReport.executeQuery();
				// By JDBC rules, a result set with no rows reports false for both isBeforeFirst
				// and isAfterLast, so this detects an empty query. It returns false without
				// printing.
				if (res != null && !res.isBeforeFirst() && !res.isAfterLast()) {
				    if (DaoSingletonObjectProvider.getJMainFrame() != null && showAlert)
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da stampare.", 1, false, true);
				    return false;
				}

				if (res != null && p_worker != null) {
				    // The worker turns the rows into p_data, which sends printing through the
				    // data-vector path below instead of the result set.
				    p_data = p_worker.processData(repFile, new DaoListDb(res));
				}

				// The "show data" option opens a grid of the rows and leaves the key loop without
				// printing the result set. The p_data block further down still runs when a worker
				// produced data.
				if (dr != null && dr.getShowData() && res != null) {
				    DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, p_connection, p_setupFilter);
				    s.getDaoMask().setShowCancelButton(false);
				    s.getDaoMask().setShowTopBar(false);
				    s.setAutomaticColumnDefinition(true);
				    if (p_data != null) {
					s.setData(p_data);
				    } else {
					DaoList dlShow = new DaoListDb(res);
					s.setData(dlShow);
					s.setColumnsName(dlShow.getColumnName());
				    }
				    s.setMultiselect(false);
				    s.setVisible(true, true);
				    break;
				}
				// Data from the worker is printed by the block at the end instead.
				if (p_data != null)
				    break;
				if (res != null) {
				    String report = FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(r[3]));
				    print(res, report, p_selAction, selCopie);
				} else {
				    JOptionPane.showMessageDialog(p_container, "Query non creata!", "Errore", JOptionPane.ERROR_MESSAGE);
				}
				dqReport.close();
			    } catch (Exception e) {
				// Without a main frame the error goes to standard error instead of a dialog.
				if (DaoSingletonObjectProvider.getJMainFrame() == null)
				    System.err.println(e.getMessage());
				else
				    JOptionPane.showMessageDialog(p_container, e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			    }
			    break;
			}
		    }
		}
		// Caller or worker data: the row parameters are applied again, because the query branch
		// was skipped when data was supplied from the start.
		if (p_data != null) {
		    for (String key : p_queryResult.keySet()) {
			if (key.equals(p_selReport)) {
			    Object[] r = p_queryResult.get(key);
			    if (!r[6].equals(""))
				addParameter((String) r[6], r[7]);
			    if (!r[8].equals(""))
				addParameter((String) r[8], r[9]);
			    if (!r[10].equals(""))
				addParameter((String) r[10], r[11]);
			    if (!r[12].equals(""))
				addParameter((String) r[12], r[13]);
			    if (!r[14].equals(""))
				addParameter((String) r[14], r[15]);
			}
		    }
		    for (String key : p_queryResult.keySet()) {
			if (key.equals(p_selReport)) {
			    Object[] r = p_queryResult.get(key);
			    String report = FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(r[3]));
			    // A DaoList keeps its column names through the list data source. A plain Vector is
			    // read through DaoReportDataSource.
			    if (p_data instanceof DaoList)
				print((DaoList) p_data, report, p_selAction, selCopie);
			    else
				print(p_data, report, p_selAction, selCopie);
			}
		    }
		}
	    } catch (Exception ex) {
		JOptionPane.showMessageDialog(p_container, ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
	    }
	} else {
	    JOptionPane.showMessageDialog(p_container, "Stampa '" + p_repName + "' non trovata!", "Errore", JOptionPane.ERROR_MESSAGE);
	}
	dq.close();
	// Reached even after an error was shown in a dialog, so true means only that the run was
	// attempted. isReportPrinted tells whether output was started.
	return true;
    }

    /**
     * Stampo il vettore di dati nella forma indicata
     *
     * @param datavector
     *            vettore di tipo Vector()
     * @param jasperFile
     *            file del report
     * @param destination
     *            tipo di destinazione del report (stampa su anteprima, su
     *            stampante, esportazione su file PDF)
     */
    public void print(final Vector datavector, final String jasperFile, final int destination, final int copie) {
	// Action 9 writes the raw rows to a spreadsheet through DaoExporter and does not use the
	// Jasper template.
	if (destination == 9) {
	    // Salvo il file Excel
	    if (datavector instanceof DaoList)
		exportToExcel((DaoList) datavector);
	    else
		exportToExcel(new DaoList(datavector));
	} else {
	    try {
		// For the PNG action, pagination is turned off so the whole report fills one page image.
		// The flag stays in p_parameter for later runs.
		if (destination == 11)
		    p_parameter.put("IS_IGNORE_PAGINATION", true);

		JasperPrint print = fillReport(jasperFile, new DaoReportDataSource(datavector));
		executePrint(print, jasperFile, destination, copie);
	    } catch (JRException je) {
		JOptionPane.showMessageDialog(p_container, je.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Stampo il vettore di dati nella forma indicata
     *
     * @param datalist
     *            lista di dati
     * @param jasperFile
     *            file del report
     * @param destination
     *            tipo di destinazione del report (stampa su anteprima, su stampante,
     *            esportazione su file PDF)
     */
    public void print(final DaoList datalist, final String jasperFile, final int destination, final int copie) {
	// Same dispatch as the Vector overload, with a list data source.
	if (destination == 9)
	    exportToExcel(datalist);
	else {
	    try {
		if (destination == 11)
		    p_parameter.put("IS_IGNORE_PAGINATION", true);

		JasperPrint print = fillReport(jasperFile, new DaoReportListDataSource(datalist));
		executePrint(print, jasperFile, destination, copie);
	    } catch (JRException je) {
		JOptionPane.showMessageDialog(p_container, je.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Stampo il result set di dati nella forma indicata
     *
     * @param rsPrint
     *            result set
     * @param jasperFile
     *            file del report
     * @param destination
     *            tipo di destinazione del report (stampa su anteprima, su stampante,
     *            esportazione su file PDF)
     */
    public void print(final ResultSet rsPrint, final String jasperFile, final int destination, final int copie) {
	// For action 9 the result set is copied into a DaoListDb so the same exporter can be used.
	if (destination == 9) {
	    // Salvo il file Excel
	    exportToExcel(new DaoListDb(rsPrint));
	} else {
	    JRResultSetDataSource source = new JRResultSetDataSource(rsPrint);
	    try {
		if (destination == 11)
		    p_parameter.put("IS_IGNORE_PAGINATION", true);

		JasperPrint print = fillReport(jasperFile, source);
		executePrint(print, jasperFile, destination, copie);
	    } catch (JRException je) {
		JOptionPane.showMessageDialog(p_container, je.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * A report loaded through the designer takes precedence over the file. Runtime failures are
     * wrapped as JRException so the callers' single catch reports them.
     */
    private JasperPrint fillReport(final String jasperFile, final JRDataSource ds) throws JRException {
	try {
	    if (p_designReport != null) {
		return DaoReportRepository.fill(p_connection, p_designReport, p_parameter, ds);
	    } else {
		return DaoReportRepository.fill(p_connection, jasperFile, p_parameter, ds);
	    }
	} catch (RuntimeException ex) {
	    throw new JRException(ex.getMessage(), ex);
	}
    }

    /**
     * Opens the designer on the selected row. The selection and data are captured now so that a
     * preview later re-runs process with the same inputs.
     */
    private void apriDesigner() {
	Object[] r = p_queryResult.get(p_selReport);
	if (r == null)
	    return;

	String selReport = p_selReport;
	Vector<Object[]> data = p_data;
	DesignContext ctx = new DesignContext() {

	    @Override
	    public void preview(JasperReport report) throws Exception {
		// The preview forces action 6 and the in-memory report. The finally block clears the
		// report and restores the action even if process throws.
		int oldAction = p_selAction;
		try {
		    p_designReport = report;
		    p_selAction = 6;
		    p_selReport = selReport;
		    p_data = data;
		    process();
		} finally {
		    p_designReport = null;
		    p_selAction = oldAction;
		}
	    }

	    @Override
	    public LinkedHashMap<String, String> getQueryColumns() throws Exception {
		// Column names for the designer. A DaoList gives its own names. A plain vector gives
		// COLUMN_1 to COLUMN_n from the first row's length, so a 3-element row yields COLUMN_1,
		// COLUMN_2 and COLUMN_3. With no data, the columns are read from the row's query.
		if (data instanceof DaoList) {
		    LinkedHashMap<String, String> res = new LinkedHashMap<String, String>();
		    DaoList dl = (DaoList) data;
		    for (Object c : dl.getColumnName()) {
			res.put(String.valueOf(c), "java.lang.Object");
		    }
		    return res;
		} else {
		    if (data != null) {
			LinkedHashMap<String, String> res = new LinkedHashMap<String, String>();
			int n = data.isEmpty() ? 0 : data.get(0).length;
			for (int z = 1; z <= n; z++) {
			    res.put("COLUMN_" + z, "java.lang.Object");
			}
			return res;
		    }
		    return DaoReportDesigner.readQueryColumns(p_connection, leggiQuery(DaoString.getNotNullString(r[1])));
		}
	    }

	    @Override
	    public boolean isRealData() {
		return true;
	    }
	};
	// Opens the template file of the row, identified by report id and SRC_PROG.
	DaoReportDesigner.open(p_connection, DaoString.getNotNullString(r[3]), p_repName, DaoNumeric.toInteger(r[16]), ctx);
    }

    /**
     * Fills the given report with one empty record so the layout can be checked without data. The
     * result is shown in the preview viewer (action 6).
     */
    public void previewEmpty(JasperReport report, String logoFile, String subreportDir) throws JRException {
	addParameter("_logo_file", FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(logoFile)));
	addParameter("_subreport_dir", FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), DaoString.getNotNullString(subreportDir)));
	p_reportTitle = "Anteprima senza dati - " + report.getName();
	JasperPrint print = DaoReportRepository.fill(p_connection, report, p_parameter, new JREmptyDataSource(1));
	executePrint(print, report.getName(), 6, 1);
    }

    public static final String RIF_QUERY = "[QUERY:";

    /**
     * Recognises a saved-query reference, ignoring case and surrounding spaces. For example, "
     * [query: ABC ] " gives "ABC", and anything without the prefix or the closing bracket gives
     * null.
     */
    public static String getCodiceQuerySalvata(String origine) {
	final String o = DaoString.getNotNullString(origine).trim();
	if (o.length() > RIF_QUERY.length() //
		&& o.toUpperCase().startsWith(RIF_QUERY) //
		&& o.endsWith("]"))
	    return o.substring(RIF_QUERY.length(), o.length() - 1).trim();
	return null;
    }

    /**
     * A saved query is served from memory. Otherwise the file at percorsoFile is opened, and the
     * caller must close the returned reader.
     */
    private Reader apriQuery(String origine, String percorsoFile) throws IOException {
	final String codice = getCodiceQuerySalvata(origine);
	if (codice != null)
	    return new StringReader(leggiQuerySalvata(codice));
	return new FileReader(percorsoFile);
    }

    /**
     * An empty saved query raises an IOException. Other failures are wrapped as IOException, while
     * an IOException is rethrown unchanged so its message is not prefixed twice.
     */
    private String leggiQuerySalvata(String codice) throws IOException {
	try {
	    FrwEnSysQuery en = new FrwEnSysQuery(p_connection, p_setupFilter, codice);
	    String sql = en.getSql();
	    if (sql.trim().isEmpty())
		throw new IOException("La query " + codice + " non contiene nessuna istruzione.");
	    return sql;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new IOException("Query " + codice + " non leggibile. " + e.getMessage());
	}
    }

    /**
     * Prepares the SQL for the designer the same way process does: CR and LF become spaces, then
     * substitutions are applied and unknown placeholders removed. An empty source gives "".
     */
    private String leggiQuery(String sqlFile) throws IOException {
	String sqlQuery;

	if (sqlFile.trim().isEmpty())
	    return "";

	String codice = getCodiceQuerySalvata(sqlFile);
	if (codice != null) {
	    sqlQuery = leggiQuerySalvata(codice);

	} else {
	    sqlQuery = FileUtils.readFileToString(new File(FilenameUtils.concat(DaoSingletonObjectProvider.getWorkDir(), sqlFile)));
	}
	sqlQuery = sqlQuery.replace('\r', ' ').replace('\n', ' ');

	if (p_preParameter != null) {
	    // Sostituisco i parametri di SOSTITUISCI PARAMETRO
	    for (String par : p_preParameter.keySet()) {
		sqlQuery = DaoString.replace(sqlQuery, "[PAR:" + par + "]", (String) p_preParameter.get(par));
	    }
	}
	sqlQuery = rimuoviParametriNonValorizzati(sqlQuery);
	return sqlQuery;

    }

    public void setDesignReport(JasperReport report) {
	p_designReport = report;
    }

    public void setPdfFile(String pdfFile) {
	p_pdfFileName = pdfFile;
    }

    public void setPreviewPdf(boolean preview) {
	p_previewPdf = preview;
    }

    /**
     * Counts as printed even if the chooser is cancelled. A proposed .pdf name is changed to
     * .xlsx. A chosen name ending in csv selects format 3, anything else format 1.
     */
    private void exportToExcel(DaoList dl) {
	String fname = "";
	p_reportPrinted = true;

	String fileName = DaoString.getNotNullString(p_pdfFileName).trim();
	if (fileName.length() > 0 && FilenameUtils.getExtension(fileName).toUpperCase().equals("PDF")) {
	    fileName = FilenameUtils.removeExtension(fileName) + ".xlsx";
	}
	fname = fileName(9, fileName);
	if (!fname.equals("")) {
	    DaoExporter exp = new DaoExporter(dl);
	    exp.setOpenAfterGeneration(true);
	    exp.setColumnsName(dl.getColumnName());
	    if (fname.toLowerCase().endsWith("csv")) {
		exp.export(new File(fname), 3, true);
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione file terminata.", 3);
	    } else {
		exp.export(new File(fname), 1, true);
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
	    }
	}
    }

    /**
     * Sends a filled report to the destination given by the action code. Each file-based case asks
     * fileName for a path and does nothing when it gets "".
     */
    public void executePrint(final JasperPrint print, final String jasperFile, final int destination, final int copie) {
	String fname = "";
	p_reportPrinted = true;
	try {
	    switch (destination) {
	    case 2:
		// A path given to generatePdf skips the chooser.
		if (p_generatePdfFileName == null)
		    fname = fileName(2, DaoString.getNotNullString(p_pdfFileName));
		else
		    fname = p_generatePdfFileName.toString();
		if (!fname.equals("")) {
		    JasperExportManager.exportReportToPdfFile(print, fname);
		    // The optional PDF preview opens the written file in an ICEpdf viewer inside an
		    // internal frame. Closing the frame closes the document.
		    if (p_previewPdf) {
			DaoSingletonObjectProvider.getJMainFrame().setStandardError(true);
			final SwingController controller = new SwingController();
			SwingViewBuilder factory = new SwingViewBuilder(controller);
			JPanel viewerComponentPanel = factory.buildViewerPanel();

			JInternalFrame applicationFrame = new JInternalFrame();
			applicationFrame.addInternalFrameListener(new InternalFrameListener() {
			    @Override
			    public void internalFrameOpened(InternalFrameEvent e) {
			    }

			    @Override
			    public void internalFrameClosing(InternalFrameEvent e) {
				controller.closeDocument();
			    }

			    @Override
			    public void internalFrameClosed(InternalFrameEvent e) {
			    }

			    @Override
			    public void internalFrameIconified(InternalFrameEvent e) {
			    }

			    @Override
			    public void internalFrameDeiconified(InternalFrameEvent e) {
			    }

			    @Override
			    public void internalFrameActivated(InternalFrameEvent e) {
			    }

			    @Override
			    public void internalFrameDeactivated(InternalFrameEvent e) {
			    }
			});
			applicationFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
			applicationFrame.getContentPane().add(viewerComponentPanel);
			applicationFrame.setClosable(true);

			applicationFrame.setIconifiable(true);
			applicationFrame.setMaximizable(true);
			applicationFrame.setResizable(true);
			applicationFrame.setTitle(fname);
			applicationFrame.setBounds(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getBounds());

			// Open a PDF document to view
			controller.openDocument(fname);

			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(applicationFrame);
			applicationFrame.show();
			DaoSingletonObjectProvider.getJMainFrame().setStandardError(false);
		    }
		}
		break;

	    // Action 3: XLS export through JRXlsExporter, then the file is opened.
	    case 3:
		fname = fileName(3, DaoString.getNotNullString(p_pdfFileName));
		if (!fname.equals("")) {
		    JRXlsExporter jxls = new JRXlsExporter();
		    jxls.setConfiguration(new SimpleXlsExporterConfiguration());
		    jxls.setExporterOutput(new SimpleOutputStreamExporterOutput(fname));
		    jxls.setExporterInput(new SimpleExporterInput(print));
		    jxls.exportReport();
		    DaoSingletonObjectProvider.getJMainFrame().openFile(new File(fname), null);
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
		}
		break;

	    case 4:
		fname = fileName(4, DaoString.getNotNullString(p_pdfFileName));
		if (!fname.equals("")) {
		    JasperExportManager.exportReportToHtmlFile(print, fname);
		    // When the system property xpra is "1", the file is copied into the user's report
		    // folder instead of being opened locally.
		    if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
			try {
			    String dir = FrwEnUser.getCurrentUserReportDir();
			    if (!dir.equals(""))
				FileUtils.copyFileToDirectory(new File(fname), new File(dir));
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		    } else
			DaoSingletonObjectProvider.getJMainFrame().openFile(new File(fname), null);
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione pagina html terminata.", 3);
		}
		break;

	    case 5:
		fname = fileName(5, DaoString.getNotNullString(p_pdfFileName));
		if (!fname.equals("")) {
		    JRCsvExporter jcvs = new JRCsvExporter();
		    // Action 5: CSV with comma separators and CRLF record ends. isOverrideHints false lets
		    // hints in the report take precedence over this configuration.
		    jcvs.setConfiguration(new CsvExporterConfiguration() {
			@Override
			public String getFieldDelimiter() {
			    return ",";
			}

			@Override
			public String getRecordDelimiter() {
			    return "\r\n";
			}

			@Override
			public Boolean isOverrideHints() {
			    return false;
			}
		    });
		    jcvs.setExporterInput(new SimpleExporterInput(print));
		    jcvs.setExporterOutput(new SimpleWriterExporterOutput(fname));
		    jcvs.exportReport();
		    if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
			try {
			    String dir = FrwEnUser.getCurrentUserReportDir();
			    if (!dir.equals(""))
				FileUtils.copyFileToDirectory(new File(fname), new File(dir));
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		    }
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione file terminata.", 3);
		}
		break;

	    case 6:
		JRViewer jrv = new JRViewer(print);
		if (p_linkListener != null)
		    jrv.addHyperlinkListener(p_linkListener);

		// rimuovo il salvataggio in formato jrprint
		JRSaveContributor[] saverList = jrv.getSaveContributors();
		for (JRSaveContributor saver : saverList) {
		    if (saver.getClass().getName().toLowerCase().contains("jrprint"))
			jrv.removeSaveContributor(saver);
		}
		DaoReportViewer viewer = new DaoReportViewer();
		viewer.setTitle(p_reportTitle + " - [" + jasperFile + "]");
		viewer.getContentPane().add(jrv);
		jrv.setFitWidthZoomRatio();

		viewer.pack();
		// Places the viewer in the right half of the desktop. For example, with a 1200x800
		// container and a 1400-wide desktop, x=800, width=600 and height=800/4*3=600.
		viewer.setBounds(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getWidth() - p_container.getWidth() / 2, 0, p_container.getWidth() / 2,
			p_container.getHeight() / 4 * 3);
		viewer.setVisible(true);

		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(viewer);
		viewer.toFront();
		break;

	    case 0:
		// Choosing the system default printer by name is treated as no choice, so it goes through
		// JasperPrintManager.
		if (p_selPrinter.equals(p_defaultSystemPrinter))
		    p_selPrinter = "";
		if (p_selPrinter.equals("")) { // stampa sulla stampante predefinita
		    // Copies are made page by page. For 2 pages and 3 copies, page 1 is printed three
		    // times and then page 2 three times, each without a print dialog.
		    if (copie != 1) {
			int pagine = print.getPages().size();
			for (int z = 0; z < pagine; z++) {
			    for (int ncopia = 0; ncopia < copie; ncopia++) {
				JasperPrintManager.printPages(print, z, z, false);
			    }
			}
		    } else
			JasperPrintManager.printReport(print, false);
		} else { // stampa su stampante di rete
		    // The first service whose name contains the chosen text, ignoring case, is used. When
		    // none matches, no output is produced.
		    PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		    int selectedService = -1;
		    for (int i = 0; i < services.length; i++) {
			if (services[i].getName().toUpperCase().contains(p_selPrinter.toUpperCase())) {
			    selectedService = i;
			    break;
			}
		    }
		    if (selectedService != -1) {
			JRPrintServiceExporter exporter = new JRPrintServiceExporter();
			ExporterConfig conf = new ExporterConfig();

			PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
			// The copy count is passed as a Copies attribute, so the print service makes the
			// copies.
			printRequestAttributeSet.add(new Copies(copie));
			conf.setRequestAttributeSet(printRequestAttributeSet);

			conf.setServiceAttributeSet(services[selectedService].getAttributes());
			conf.setPrintService(services[selectedService]);
			exporter.setConfiguration(conf);
			exporter.setExporterInput(new SimpleExporterInput(print));
			exporter.exportReport();
		    }
		}
		break;

	    case 1:
		// Action 1: prints with the print dialog shown.
		JasperPrintManager.printReport(print, true);
		break;

	    case 7:
		try {
		    // Action 7: the PDF goes to a temporary file that is deleted at exit, and that file is
		    // attached to a mail form.
		    File tmpFile = File.createTempFile("doc_", ".pdf");
		    tmpFile.deleteOnExit();
		    JasperExportManager.exportReportToPdfFile(print, tmpFile.getAbsolutePath());
		    sendMail(tmpFile.getAbsolutePath());
		} catch (IOException ioe) {
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ioe.getMessage(), 2, false, true);
		    Object o = null;
		}
		break;

	    case 8:
		// Action 8: remote printing driven by the current user's settings for folder (US_RP_DIR),
		// cloud mode (US_RP_CLOUD) and FTP (US_RP_FTP).
		DaoDataUser du = new DaoDataUser();
		du.setConnection(p_connection);
		Hashtable<String, Object> usData = du.getData(DaoSingletonObjectProvider.getJMainFrame().getUsername());
		try {
		    if (usData == null)
			throw new Exception("Errore durante il caricamento dei dati dell'utente.");
		    String dir = DaoString.getNotNullString(usData.get("US_RP_DIR"));
		    boolean cloud = DaoString.getNotNullString(usData.get("US_RP_CLOUD")).trim().equals("S");

		    boolean ftp = DaoString.getNotNullString(usData.get("US_RP_FTP")).equals("S");
		    // The folder must exist locally unless FTP is used, where it names a folder on the
		    // server.
		    if (!ftp && !new File(dir).exists())
			throw new Exception("Cartella stampa remota non presente: " + dir);

		    java.io.File filePdf = null;
		    if (p_generatePdfFileName == null && p_pdfFileName != null && p_pdfFileName.trim().length() > 0) {
			// Adds the shared counter to the caller's name. For example, "fattura.pdf" becomes
			// "fattura (1).pdf". p_pdfFileName keeps the new name.
			p_pdfFileName = FilenameUtils.getBaseName(p_pdfFileName) + " (" + ++p_nReport + ")." + FilenameUtils.getExtension(p_pdfFileName);
			filePdf = DaoSingletonObjectProvider.getJMainFrame().getTempFileFixedName(p_pdfFileName);
		    } else {
			filePdf = DaoSingletonObjectProvider.getJMainFrame().getTempFile(FilenameUtils.getBaseName(jasperFile) + "_", ftp ? "tmp" : "pdf");
			// This result replaces the temporary file from the line above. The name is the
			// template's base name plus the counter, for example "ordini (2).pdf".
			filePdf = DaoSingletonObjectProvider.getJMainFrame().getTempFileFixedName(FilenameUtils.getBaseName(jasperFile) + " (" + ++p_nReport + ").pdf");
		    }

		    filePdf.deleteOnExit();

		    if (!ftp) {
			// In plain folder mode the PDF is written straight into the folder. In cloud and FTP
			// modes it is written to the temporary file first.
			fname = cloud ? filePdf.getAbsolutePath() : FilenameUtils.concat(dir, filePdf.getName());
		    } else {
			fname = filePdf.getAbsolutePath();
		    }
		    JasperExportManager.exportReportToPdfFile(print, fname);
		    if (ftp) {
			final String ftpHost = DaoString.getNotNullString(usData.get("US_RP_FTP_HOST"));
			final Long ftpPort = (Long) DaoNumeric.getNotNullNumber(usData.get("US_RP_FTP_PORT"), 1);
			final String ftpUser = DaoString.getNotNullString(usData.get("US_RP_FTP_USER"));
			final String ftpPwd = DaoString.getNotNullString(usData.get("US_RP_FTP_PWD"));
			try {
			    FTPClient ftpCli = new FTPClient();
			    // Passive mode, login and a change to the user's folder, then upload. The uploaded
			    // file is renamed by appending .pdf only after the upload completes.
			    ftpCli.setPassive(true);
			    ftpCli.connect(ftpHost, ftpPort.intValue());
			    ftpCli.login(ftpUser, ftpPwd);
			    ftpCli.changeDirectory(dir);
			    ftpCli.upload(filePdf);
			    ftpCli.rename(filePdf.getName(), filePdf.getName() + ".pdf");
			    ftpCli.disconnect(true);
			} catch (Exception ex) {
			    JOptionPane.showMessageDialog(p_container, ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
			}
		    } else if (!cloud) {
			// Scrivo anche il file .start che indica la stampa da mandare su stampante
			FileUtils.touch(new File(FilenameUtils.concat(dir, FilenameUtils.removeExtension(filePdf.getName()) + ".start")));
		    } else {
			String destFile = filePdf.getName();
			// In cloud mode the caller's name is used when one was given. An existing file with
			// that name is replaced.
			if (p_generatePdfFileName == null && p_pdfFileName != null && p_pdfFileName.trim().length() > 0)
			    destFile = p_pdfFileName;
			destFile = FilenameUtils.concat(dir, destFile);
			File destFileFile = new File(destFile);
			if (destFileFile.exists())
			    FileUtils.deleteQuietly(destFileFile);
			FileUtils.copyFile(filePdf, destFileFile);
		    }
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Stampa inviata.", 3);
		} catch (Exception ex) {
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false);
		}
		break;

	    case 10:
		// Action 10: RTF export, opened locally or copied to the user's report folder under xpra,
		// as in action 4.
		fname = fileName(10, DaoString.getNotNullString(p_pdfFileName));
		if (!fname.equals("")) {
		    JRRtfExporter jrtf = new JRRtfExporter();
		    jrtf.setConfiguration(new SimpleRtfReportConfiguration());
		    jrtf.setExporterOutput(new SimpleWriterExporterOutput(fname));
		    jrtf.setExporterInput(new SimpleExporterInput(print));
		    jrtf.exportReport();
		    if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
			try {
			    String dir = FrwEnUser.getCurrentUserReportDir();
			    if (!dir.equals(""))
				FileUtils.copyFileToDirectory(new File(fname), new File(dir));
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		    } else
			DaoSingletonObjectProvider.getJMainFrame().openFile(new File(fname), null);
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione documento Word terminata.", 3);
		}
		break;

	    case 11:
		// Only page 0 is rendered, scaled by p_imageZoom. The print overloads turn pagination off
		// for this action, so that page holds the whole report.
		BufferedImage image = (BufferedImage) JasperPrintManager.printPageToImage(print, 0, p_imageZoom);
		try {
		    ImageIO.write(image, "PNG", new File(p_pngFileName));
		} catch (IOException ex) {
		    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
		break;
	    }
	} catch (JRException je) {
	    JOptionPane.showMessageDialog(p_container, je.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
	    // A failed export or print clears the printed flag that was set at the start.
	    p_reportPrinted = false;
	}
    }

    /**
     * Returns the target path, or "" when the user cancels. Under xpra no chooser is shown and a
     * temporary name with the type's extension is returned instead.
     */
    private String fileName(int typeFile, String defaultFileName) {
	String result = "";

	if (DaoString.getNotNullString(System.getProperty("xpra")).equals("1")) {
	    String extension = getExtensionForType(typeFile);
	    File tempFile = new File(System.getProperty("java.io.tmpdir"), "file_" + System.currentTimeMillis() + extension);
	    tempFile.deleteOnExit();
	    return tempFile.getPath();
	}

	JFileChooser fc = new JFileChooser();

	// A null directory makes JFileChooser start in the user's default directory.
	fc.setCurrentDirectory(null);
	if (DaoString.getNotNullString(defaultFileName).trim().length() > 0)
	    fc.setSelectedFile(new File(defaultFileName));

	// For action 9 only the XLS and CSV filters are offered. The one selected decides the
	// extension added.
	if (typeFile == 9) {
	    fc.setAcceptAllFileFilterUsed(false);
	    DaoFileFilterXls filXls = new DaoFileFilterXls();
	    DaoFileFilterCsv filCsv = new DaoFileFilterCsv();
	    fc.addChoosableFileFilter(filXls);
	    fc.addChoosableFileFilter(filCsv);
	}

	if (fc.showSaveDialog(p_container) == JFileChooser.APPROVE_OPTION) {
	    File f = fc.getSelectedFile();
	    /**
	     * Controlla se senza estensione
	     */
	    if (DaoString.getNotNullString(DaoFileUtil.getExtension(f)).equals("")) {
		switch (typeFile) {
		case 2: // pdf
		    f = new File(f.getPath() + ".pdf");
		    break;

		case 3: // xls
		    f = new File(f.getPath() + ".xls");
		    break;

		case 4: // html
		    f = new File(f.getPath() + ".html");
		    break;

		case 5: // csv
		    f = new File(f.getPath() + ".txt");
		    break;

		case 9: // xlsx
		    if (fc.getFileFilter() instanceof DaoFileFilterXls)
			f = new File(f.getPath() + ".xlsx");
		    if (fc.getFileFilter() instanceof DaoFileFilterCsv)
			f = new File(f.getPath() + ".csv");
		    break;

		case 10: // rtf
		    f = new File(f.getPath() + ".rtf");
		    break;

		case 11: // png
		    f = new File(f.getPath() + ".png");
		    break;
		}
	    }

	    result = f.getPath();
	}
	return result;
    }

    private String getExtensionForType(int typeFile) {
	// Extensions used for the temporary names under xpra. Unknown types get .tmp.
	switch (typeFile) {
	case 2:
	    return ".pdf";
	case 3:
	    return ".xls";
	case 4:
	    return ".html";
	case 5:
	    return ".txt";
	case 9:
	    return ".xlsx";
	case 10:
	    return ".rtf";
	case 11:
	    return ".png";
	default:
	    return ".tmp";
	}
    }

    /**
     * Genero direttamente il PDF del report senza passare per la finestra di dialog
     *
     * @param pdfFilenamePath
     *            nome del file (path completo) che viene generato (se serve)
     */
    public boolean generatePdf(String pdfFilenamePath) {
	// Runs without a dialog (action 2) and without the "no data" alert. The default row is used
	// unless a report id was set.
	p_selAction = 2;
	if (DaoNumeric.toInteger(p_selReportId).intValue() == 0)
	    p_defaultReport = true;
	p_previewPdf = false;
	p_generatePdfFileName = pdfFilenamePath;
	return process(false);
    }

    /**
     * Genero direttamente il PDF del report
     *
     * @param report
     *            report da stampare
     * @param pdfFilenamePath
     *            nome del file (path completo) che viene generato (se serve)
     */
    public boolean generatePdf(String report, String pdfFilenamePath) {
	// Selects the row by its description instead of the default.
	p_selAction = 2;
	p_selReport = report;
	p_previewPdf = false;
	p_generatePdfFileName = pdfFilenamePath;
	return process(false);
    }

    /**
     * Esporto il report in immagine PNG
     *
     * @param pngImageFile
     * @param zoom
     * @return
     */
    public boolean generateImagePng(String pngImageFile, float zoom) {
	// Runs action 11 without a dialog and writes page 0 as a PNG at the given zoom.
	p_pngFileName = pngImageFile;
	p_imageZoom = zoom;
	p_selAction = 11;
	if (DaoNumeric.toInteger(p_selReportId).intValue() == 0)
	    p_defaultReport = true;
	return process(false);
    }

    public void setReportSelectionListener(ReportSelectorListener reportListener) {
	p_repListener = reportListener;
    }

    /**
     * Richiamo la finestra di dialogo
     *
     * @param reportListener
     *            listener to perform when report selected
     * @return true se ha stampato il report
     */
    public boolean showPrintDialog(ReportSelectorListener reportListener) {
	// The listener is kept on the instance, so later runs notify it too.
	p_repListener = reportListener;
	return process();
    }

    /**
     * Richiamo la finestra di dialogo
     *
     * @return true se ha stampato il report
     */
    public boolean showPrintDialog() {
	return process();
    }

    public void setDataWorker(DaoReportDataWorker worker) {
	p_worker = worker;
    }

    public boolean showPrintDialog(DaoReportDataWorker worker) {
	p_worker = worker;
	return process();
    }

    public int getSelectedAction() {
	return p_selAction;
    }

    /**
     * Imposto l'azione senza che l'utente la debba scegliere
     *
     * @param action
     *            valore dell'azione
     */
    public void setSelectedAction(int action) {
	// Any value other than -1 makes process skip the dialog.
	p_selAction = action;
    }

    public void setSelectedReport(String reportName) {
	p_selReport = reportName;
    }

    /**
     * Matched against SRC_PROG. It takes effect only while no report name is set.
     */
    public void setSelectedReport(Integer reportId) {
	p_selReportId = reportId;
    }

    public void setNumeroCopie(Integer numCopie) {
	p_numeroCopie = numCopie;
    }

    public void setSelectedPrinter(String printer) {
	p_selPrinter = printer;
    }

    /**
     * Cancella i parametri che non sono stati passati alla chiamata
     *
     * @param sqlQuery
     *            la query completa
     * @return la query priva dei parametri non valorizzati
     */
    private String rimuoviParametriNonValorizzati(String sqlQuery) {
	// Collects every [PAR:name] in the text, upper-cased, and deletes the placeholders whose name
	// is not among the query parameters. For example, "WHERE X=1 [PAR:F1]" with no parameter F1
	// becomes "WHERE X=1 ".
	String result = sqlQuery;
	String parName[] = new String[0];

	// Ricavo i nomi dei parametri
	if (result.indexOf("[PAR:") != -1) {
	    String[] tmp = result.split("\\[PAR:");
	    // One slot for each occurrence of "[PAR:".
	    parName = new String[tmp.length - 1];
	    int pos;
	    int fine;
	    int idx = 0;
	    String par;

	    pos = result.indexOf("[PAR:");
	    while (pos != -1) {
		// The name runs up to the next "]" after the marker.
		fine = result.indexOf("]", pos);
		par = result.substring(pos + 5, fine);
		parName[idx++] = par.toUpperCase();
		pos = result.indexOf("[PAR:", fine + 1);
	    }
	}
	// Ricerco i parametri della lista
	for (int z = 0; z < parName.length; z++) {
	    String curPar = parName[z];
	    boolean found = false;
	    DaoFilterParam fp = null;
	    Iterator itPar = p_filterVector.iterator();
	    while (itPar.hasNext()) {
		fp = (DaoFilterParam) itPar.next();
		if (fp.getParamName().equals(curPar)) {
		    found = true;
		    break;
		}
	    }
	    // Names are compared exactly, so a query parameter must use the upper-case form to keep
	    // its placeholder.
	    if (!found)
		result = DaoString.replace(result, "[PAR:" + curPar + "]", "");
	}

	return result;
    }

    private String sostituisciPreParametro(String sqlQuery, String par) {
	// Replaces a single placeholder with its substitution value.
	return DaoString.replace(sqlQuery, "[PAR:" + par + "]", (String) p_preParameter.get(par));
    }

    public void setOnSendMail(Runnable callback) {
	p_onSendMail = callback;
    }

    /**
     * Opens the mail form with the file attached, under the custom attachment name if one was set.
     * It fills in the recipient and, when given, the subject, and hooks the send callback.
     */
    private void sendMail(String file) {
	DaoSendMail sm = new DaoSendMail();
	if (p_onSendMail != null) {
	    sm.setOnSend(p_onSendMail);
	}
	if (!p_attachmentNameEmail.equals(""))
	    sm.setAttachment1(file, p_attachmentNameEmail);
	else
	    sm.setAttachment1(file);
	sm.setRecipientA(p_email);
	if (p_emailOggetto != null)
	    sm.setOggetto(p_emailOggetto);
	DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sm);
	sm.show();
    }

    public void setEmail(String email) {
	p_email = email;
    }

    public void setEmailOggetto(String oggetto) {
	p_emailOggetto = oggetto;
    }

    public void setEmailAttachmentName(String attachmentName) {
	p_attachmentNameEmail = attachmentName;
    }

    public JRHyperlinkListener getLinkListener() {
	return p_linkListener;
    }

    public void setLinkListener(JRHyperlinkListener inkListener) {
	p_linkListener = inkListener;
    }

    @SuppressWarnings("rawtypes")
    public HashMap getLinkParameter(JRPrintHyperlink jrph) {
	// Copies the hyperlink's parameters into a map by name. A repeated name keeps the last value.
	HashMap<String, Object> hPars = new HashMap<String, Object>();
	JRPrintHyperlinkParameters pars = jrph.getHyperlinkParameters();
	for (JRPrintHyperlinkParameter par : pars.getParameters())
	    hPars.put(par.getName(), par.getValue());
	return hPars;
    }

    /**
     * Ascoltatore per la selezione effettuata in DaoReportDialog
     *
     */
    public interface ReportSelectorListener {
        /**
         * Evento scatenato quando si effettua una selezione sulla DaoReportDialog
         *
         * @param action
         *            azione scelta
         * @param reportName
         *            nome report scelto
         * @param reportId
         *            identificativo del report scelto
         * @param copie
         *            numero di copie da stampare
         */
        public void notifySelection(int action, String reportName, int reportId, int copie);
    }

}
