/*
 * Shows a modal window in which the user picks one report layout and one output action, such as
 * preview, print, print to a chosen printer, remote print, PDF, Excel, Word, HTML, text, e-mail or
 * layout design. The caller passes in the layouts, their default copy counts and the default
 * index. After the window closes, the caller reads the chosen action, layout, printer, copy count
 * and SQL/data flags through the getters. Each action handler stores its DO_ code and then calls
 * close(), which copies the list selection into fields before dispose(). The printer choice is
 * kept per user, report and layout in SYS_REPORT_USER. Extra buttons can call external static
 * methods through reflection.
 */
package it.dao.frame;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoPane;
import it.dao.data.DaoDataUser;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnReportUser;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.gpl.JSplitButton.JSplitButton;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The list is filled on the first paint() rather than in the constructor, and the results stay
 * readable after dispose() through the p_sel fields.
 */
public class DaoReportDialog extends DaoModalInternalFrame {

  //
  // FORM DI SCELTA REPORT
  //
  public static final long serialVersionUID = 1;
  /**
   * Action codes returned by getSelectedAction(); each button handler writes one of them into
   * p_selAction just before close().
   */
  public static final int DO_CANCEL = -1;
  public static final int DO_PRINT = 0;
  public static final int DO_PRINTPRINTER = 1;
  public static final int DO_PDF = 2;
  public static final int DO_XLS = 3;
  public static final int DO_HTML = 4;
  public static final int DO_CVS = 5;
  public static final int DO_PREVIEW = 6;
  public static final int DO_EMAIL = 7;
  public static final int DO_PDF_REMOTE = 8;
  public static final int DO_XLS_ROWDATA = 9;
  public static final int DO_RTF = 10;
  public static final int DO_IMAGE_PNG = 11;
  public static final int DO_DESIGN = 12;
  /**
   * Report key, used as SRU_ID both when loading and when saving the user's printer preferences.
   */
  private String p_reportName = "";
  /**
   * Each element puts its label text at index 1 and the list item value at index 0; paint() adds
   * them to daoJList1 in vector order.
   */
  private Vector<Object[]> p_listaReport = null;
  /**
   * Default copy counts, indexed in step with the list rows; read by selection index only while
   * p_defNumeroCopie is 0.
   */
  private Vector p_listaCopie = null;
  /**
   * Guard so paint() loads the list and the default copies on the first call only, not on every
   * repaint.
   */
  private boolean p_componentLoaded = false;
  /**
   * Stays DO_CANCEL unless a handler sets another code; the window can only be closed through
   * those handlers.
   */
  private int p_selAction = DO_CANCEL;
  private String p_selReport = "";
  /**
   * Remains -1 until close() reads the selected layout number.
   */
  private int p_selReportId = -1;
  private boolean p_showSql = false;
  private boolean p_showData = false;
  /**
   * Zero-based list index selected once the list is filled in paint().
   */
  private int p_defReport = 0;
  private DaoPane p_daoPane;
  private String p_pdfFilename;
  /**
   * Zero means no override, so copies come from p_listaCopie; any other value replaces them.
   */
  private Integer p_defNumeroCopie = new Integer(0);
  /**
   * Stays empty when the platform reports no default print service.
   */
  private String p_defaultSystemPrinter = "";
  /**
   * Maps a layout number (SRU_PROG) to the printer the current user saved for it under this
   * report.
   */
  private HashMap<Integer, String> p_userPrinter = new HashMap<Integer, String>();
  private JCheckBoxMenuItem chkShowData;
  private JCheckBoxMenuItem chkShowSql;
  private DaoCombobox cmbSelStampante;
  private JButton cmdAnnulla;
  private JButton cmdEmail;
  private JButton cmdExpHtml;
  private JButton cmdExpPDF;
  private JButton cmdExpRtf;
  private JButton cmdExpTesto;
  private JButton cmdPreview;
  private JButton cmdPrint;
  private JButton cmdPrintPrinter;
  private JButton cmdRemotePrinter;
  private DaoButton cmdSaveSelStampante;
  private DaoJList daoJList1;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPopupMenu jPopupMenu1;
  private JPopupMenu jPopupMenuExcel;
  private JScrollPane jScrollPane1;
  private JSplitButton jSplitButton1;
  private JLabel lblCopie;
  private JMenuItem mnuXlsReport;
  private JMenuItem mnuXlsRowData;
  private JPanel pnlCustom;
  private JPanel pnlSelStampante;
  private JTextField txtCopie;
  /*===> Costruttori una tantum <===*/
  /*             INIZIO   	       */

  /**
   * Con preselezione report.
   */
  public DaoReportDialog(String reportName, Vector<Object[]> listareport, Vector copie, int defaultReport, DaoPane daopane) {
    this.p_reportName = reportName;
    this.p_listaReport = listareport;
    this.p_listaCopie = copie;
    this.p_defReport = defaultReport;
    this.p_daoPane = daopane;

    initComponents();

    // Recupera la stampante predefinita
    PrintService service = PrintServiceLookup.lookupDefaultPrintService();
    // The lookup is repeated here, so the stored name is the default service's name at the moment
    // of this call.
    if (service != null) p_defaultSystemPrinter = PrintServiceLookup.lookupDefaultPrintService().getName();

    // Se l'utente è stato configurato per la stampa Remota disabilita il selettore stampante
    cmdRemotePrinter.setEnabled(false);
    DaoDataUser du = new DaoDataUser();
    du.setConnection(DaoSingletonObjectProvider.getJMainFrame().getConnection());
    Hashtable<String, Object> usData = du.getData(DaoSingletonObjectProvider.getJMainFrame().getUsername());
    if (usData != null) {
      String dir = DaoString.getNotNullString(usData.get("US_RP_DIR")).trim();
      if (!dir.equals("")) {
        cmdRemotePrinter.setEnabled(true);
        pnlSelStampante.setVisible(false);
      }
    }

    // Modal, so the caller blocks until close() disposes the window and can then read the getters.
    this.setModal(true);

    // The popup offers the two Excel exports; the split button's own action is used only when
    // drop-down mode is off.
    this.jSplitButton1.setPopupMenu(jPopupMenuExcel);

    // Imposta le associazioni di tasti rapidi
    this.cmdPreview.setMnemonic('A');
    cmdPrint.setMnemonic('S');
    cmdExpPDF.setMnemonic('P');
    cmdEmail.setMnemonic('E');

    // Passed as the first argument to each custom function, so the function can drive this dialog
    // (for example via setGeneratePdfFilename).
    DaoReportDialog thisDialog = this; // Riferimento al dialog da passare alle funzioni custom

    // Aggiungi i metodi da installazioni esterne per funzioni custom
    for (final String custFunc[] : DaoSingletonObjectProvider.getReportCustomFunction()) {
      JButton butCustomFunc = new JButton();
      butCustomFunc.setIcon(new ImageIcon(this.getClass().getResource(custFunc[2])));
      butCustomFunc.setText(custFunc[3]);
      butCustomFunc.setMargin(new Insets(2, 2, 2, 2));
      // Calls the method statically with a null target; a missing class or method, or any
      // exception the method throws, ends in an error box naming class.method and the message.
      butCustomFunc.addActionListener(evt -> {
        try {
          Class c = Class.forName(custFunc[0]);
          Method m = c.getDeclaredMethod(custFunc[1], new Class[]{DaoReportDialog.class, DaoPane.class});
          m.invoke(null, thisDialog, p_daoPane);
        } catch (Exception ex) {
          String msg = DaoSingletonObjectProvider.getLangUtil().getRes("Procedura non trovata") + ": ";
          // Il metodo invocato deve essere:
          // public static void <Nome del metodo>(DaoReportDialog dialog, DaoPane daopane)
          JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), msg + " " + custFunc[0] + "." + custFunc[1] + "\n" + ex.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
      });
      pnlCustom.add(butCustomFunc);
    }

    // Se l'utente ha i permessi di sviluppo aggiungi il bottone DESIGN
    if (DaoSingletonObjectProvider.getJMainFrame().isPermessoEsecuzione("it.dao.admin.DaoAdminReport")) {
      JButton butDesign = new JButton();
      butDesign.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/gfx/script_edit.png")));
      butDesign.setText("Modifica layout");
      butDesign.setToolTipText("Apre il designer sul layout selezionato; le modifiche vengono salvate nel database");
      butDesign.setMargin(new Insets(2, 2, 2, 2));
      butDesign.addActionListener(evt -> {
        Object[] listValue = (Object[]) daoJList1.getValue();
        // Without a selection, or with a layout whose file entry is empty (Excel-only), it shows a
        // notice and leaves the dialog open.
        if (listValue == null || DaoString.getNotNullString(listValue[1]).equals("")) {
          JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Il layout selezionato non ha un file di stampa (solo esportazione Excel).", "Modifica layout", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        // Closes with DO_DESIGN, so the caller opens the designer on the layout stored by close().
        p_selAction = DO_DESIGN;
        close();
      });
      pnlCustom.add(butDesign);
    }

    // Carica l'elenco delle stampanti
    cmbSelStampante.addItem("-", "");
    // Null flavor and attributes ask for all print services, so every installed printer is listed
    // by name, with name as both label and value.
    PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
    if (services != null && services.length > 0) {
      for (PrintService curPrinter : services) {
        cmbSelStampante.addItem(curPrinter.getName(), curPrinter.getName());
      }
    }
    cmbSelStampante.setValue(p_defaultSystemPrinter);

    // Carica le preferenze di stampa (se ce ne sono) dell'utente
    DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), "SELECT SRU_PROG, SRU_PRINTER FROM SYS_REPORT_USER WHERE SRU_USER = ? AND SRU_ID = ? ");
    dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getUsername());
    dq.addParameter(2, reportName);
    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++) {
      // The key is converted to Integer so it matches the lookup in processPreferredPrinter(); a
      // null printer is stored as "".
      p_userPrinter.put(DaoNumeric.toInteger(dl.getValue(z, "SRU_PROG")), DaoString.getNotNullString(dl.getValue(z, "SRU_PRINTER")));
    }

  }
  /*===> Costruttori una tantum <===*/
  /*              FINE    	   	  */


  private void initComponents() {//GEN-BEGIN:initComponents
    jPopupMenu1 = new JPopupMenu();
    chkShowSql = new JCheckBoxMenuItem();
    chkShowData = new JCheckBoxMenuItem();
    jPopupMenuExcel = new JPopupMenu();
    mnuXlsReport = new JMenuItem();
    mnuXlsRowData = new JMenuItem();
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    cmdPreview = new JButton();
    cmdPrint = new JButton();
    cmdPrintPrinter = new JButton();
    cmdRemotePrinter = new JButton();
    cmdExpPDF = new JButton();
    jPanel2 = new JPanel();
    jSplitButton1 = new JSplitButton();
    cmdExpRtf = new JButton();
    cmdExpHtml = new JButton();
    cmdExpTesto = new JButton();
    cmdEmail = new JButton();
    lblCopie = new JLabel();
    txtCopie = new JTextField();
    jScrollPane1 = new JScrollPane();
    daoJList1 = new DaoJList();
    cmdAnnulla = new JButton();
    pnlCustom = new JPanel();
    pnlSelStampante = new JPanel();
    jLabel1 = new JLabel();
    cmbSelStampante = new DaoCombobox();
    cmdSaveSelStampante = new DaoButton();

    chkShowSql.setText("SQL");
    chkShowSql.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        chkShowSqlActionPerformed(evt);
      }
    });

    jPopupMenu1.add(chkShowSql);

    chkShowData.setText("Data");
    chkShowData.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        chkShowDataActionPerformed(evt);
      }
    });

    jPopupMenu1.add(chkShowData);

    mnuXlsReport.setText("Esporta come stampa...");
    // Disabled, so from this menu only the data-table export can be chosen.
    mnuXlsReport.setEnabled(false);
    mnuXlsReport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuXlsReportActionPerformed(evt);
      }
    });

    jPopupMenuExcel.add(mnuXlsReport);

    mnuXlsRowData.setText("Esporta come tabella dati...");
    mnuXlsRowData.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuXlsRowDataActionPerformed(evt);
      }
    });

    jPopupMenuExcel.add(mnuXlsRowData);

    // Clicking the window's close box does nothing; the user has to choose Esci or another action,
    // so p_selAction and the p_sel fields are always set by close().
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setMaximizable(true);
    setResizable(true);
    setTitle("Gestore stampe");
    // Two rows of buttons: jPanel1 holds preview, print, print on, remote print and PDF; jPanel2
    // holds Excel, Word, HTML, text and e-mail.
    jPanel3.setLayout(new GridLayout(2, 1, 3, 3));

    jPanel1.setLayout(new GridLayout(1, 5, 3, 3));

    cmdPreview.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_television.png")));
    cmdPreview.setText("Anteprima");
    cmdPreview.setToolTipText("Stampa anteprima a video");
    cmdPreview.setMargin(new Insets(2, 2, 2, 2));
    // The popup trigger fires on press on some platforms and on release on others, so both events
    // are checked.
    cmdPreview.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        cmdPreviewMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt) {
        cmdPreviewMouseReleased(evt);
      }
    });

    cmdPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPreviewActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPreview);

    cmdPrint.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_printer_t.png")));
    cmdPrint.setText("Stampa");
    cmdPrint.setMargin(new Insets(2, 2, 2, 2));
    cmdPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPrintActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPrint);

    cmdPrintPrinter.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_printer_sel_t.png")));
    cmdPrintPrinter.setText("Stampa su...");
    cmdPrintPrinter.setToolTipText("Stampa selezionando prima la stampante");
    cmdPrintPrinter.setMargin(new Insets(2, 2, 2, 2));
    cmdPrintPrinter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPrintPrinterActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPrintPrinter);

    cmdRemotePrinter.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_remote_printer.png")));
    cmdRemotePrinter.setText("Stampa Remota");
    cmdRemotePrinter.setToolTipText("Stampa via Remote Printer");
    cmdRemotePrinter.setMargin(new Insets(2, 2, 2, 2));
    cmdRemotePrinter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdRemotePrinterActionPerformed(evt);
      }
    });

    jPanel1.add(cmdRemotePrinter);

    cmdExpPDF.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_doc_pdf.png")));
    cmdExpPDF.setText("PDF");
    cmdExpPDF.setToolTipText("Esporta il documento in formato PDF");
    cmdExpPDF.setMargin(new Insets(2, 2, 2, 2));
    cmdExpPDF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdExpPDFActionPerformed(evt);
      }
    });

    jPanel1.add(cmdExpPDF);

    jPanel3.add(jPanel1);

    jPanel2.setLayout(new GridLayout(1, 5, 3, 3));

    jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png")));
    // In drop-down mode a click opens jPopupMenuExcel; daoJList1ValueChanged switches this mode
    // per layout.
    jSplitButton1.setAlwaysDropDown(true);
    jSplitButton1.setFocusPainted(false);
    jSplitButton1.setFocusable(false);
    jSplitButton1.setLabel("Excel");
    jSplitButton1.setToolTipText("Esporta il documento in formato Excel");
    jSplitButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jSplitButton1ActionPerformed(evt);
      }
    });

    jPanel2.add(jSplitButton1);

    cmdExpRtf.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_word.png")));
    cmdExpRtf.setText("Word / Rtf");
    cmdExpRtf.setToolTipText("Esporta il documento in formato Html");
    cmdExpRtf.setMargin(new Insets(2, 2, 2, 2));
    cmdExpRtf.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdExpRtfActionPerformed(evt);
      }
    });

    jPanel2.add(cmdExpRtf);

    cmdExpHtml.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_html_t.png")));
    cmdExpHtml.setText("Html");
    cmdExpHtml.setToolTipText("Esporta il documento in formato Html");
    cmdExpHtml.setMargin(new Insets(2, 2, 2, 2));
    cmdExpHtml.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdExpHtmlActionPerformed(evt);
      }
    });

    jPanel2.add(cmdExpHtml);

    cmdExpTesto.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_text_t.png")));
    cmdExpTesto.setText("Testo");
    cmdExpTesto.setToolTipText("Esporta il documento in formato Testo");
    cmdExpTesto.setMargin(new Insets(2, 2, 2, 2));
    cmdExpTesto.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdExpTestoActionPerformed(evt);
      }
    });

    jPanel2.add(cmdExpTesto);

    cmdEmail.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_email_t.png")));
    cmdEmail.setText("E-mail");
    cmdEmail.setToolTipText("Invia il documento come allegato per Email");
    cmdEmail.setMargin(new Insets(2, 2, 2, 2));
    cmdEmail.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdEmailActionPerformed(evt);
      }
    });

    jPanel2.add(cmdEmail);

    jPanel3.add(jPanel2);

    lblCopie.setText("Copie");

    txtCopie.setHorizontalAlignment(JTextField.RIGHT);
    txtCopie.setText("0");

    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    // Shows 14 rows; the scroll pane keeps its vertical bar always visible.
    daoJList1.setVisibleRowCount(14);
    daoJList1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        daoJList1ValueChanged(evt);
      }
    });

    // A double click on a row acts like the preview button.
    daoJList1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        daoJList1MouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(daoJList1);

    cmdAnnulla.setFont(new Font("MS Sans Serif", 1, 11));
    cmdAnnulla.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_cancel.png")));
    cmdAnnulla.setText("Esci");
    cmdAnnulla.setMargin(new Insets(2, 2, 2, 2));
    cmdAnnulla.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdAnnullaActionPerformed(evt);
      }
    });

    // One row with as many columns as there are buttons, so custom and design buttons sit side by
    // side.
    pnlCustom.setLayout(new GridLayout(1, 0, 3, 3));

    jLabel1.setText("Stampante");

    cmdSaveSelStampante.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_save_tiny.png")));
    cmdSaveSelStampante.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSaveSelStampanteActionPerformed(evt);
      }
    });

    GroupLayout pnlSelStampanteLayout = new GroupLayout(pnlSelStampante);
    pnlSelStampante.setLayout(pnlSelStampanteLayout);
    pnlSelStampanteLayout.setHorizontalGroup(
      pnlSelStampanteLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlSelStampanteLayout.createSequentialGroup()
        .add(6, 6, 6)
        .add(jLabel1)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cmbSelStampante, GroupLayout.PREFERRED_SIZE, 560, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cmdSaveSelStampante, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
        .add(0, 0, Short.MAX_VALUE))
    );
    pnlSelStampanteLayout.setVerticalGroup(
      pnlSelStampanteLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlSelStampanteLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(cmbSelStampante, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
        .add(jLabel1))
      .add(cmdSaveSelStampante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );

    GroupLayout layout = new GroupLayout(this.getContentPane());
    this.getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jScrollPane1)
          .add(jPanel3, GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE)
          .add(pnlCustom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(lblCopie, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
            .add(20, 20, 20)
            .add(txtCopie, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(cmdAnnulla, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
          .add(pnlSelStampante, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel3, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlSelStampante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCustom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(cmdAnnulla, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
          .add(txtCopie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(lblCopie))
        .add(18, 18, 18))
    );
    // Initial size of the internal frame: 716 by 500 pixels at the desktop origin.
    setBounds(0, 0, 716, 500);
  }//GEN-END:initComponents

  /**
   * Like the other action handlers, it records its code and lets close() capture the selection.
   */
  private void cmdEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEmailActionPerformed

    p_selAction = DaoReportDialog.DO_EMAIL;
    this.close();
  }//GEN-LAST:event_cmdEmailActionPerformed

  private void chkShowDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkShowDataActionPerformed
    p_showData = this.chkShowData.getState();
  }//GEN-LAST:event_chkShowDataActionPerformed

  /**
   * Runs on every selection change: it updates the copy count, turns buttons on or off for the
   * layout type and reselects the printer.
   */
  private void daoJList1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_daoJList1ValueChanged

    int idx = daoJList1.getSelectedIndex();
    // With no override, the copies come from the same index in p_listaCopie; for example,
    // selecting row 2 with p_listaCopie {1,1,3} puts "3" in txtCopie.
    if (DaoNumeric.toInteger(p_defNumeroCopie) == 0) {
      Object cop = p_listaCopie.get(idx);
      this.txtCopie.setText(cop.toString());
    }

    Object[] listValue = (Object[]) daoJList1.getValue();
    // An empty file entry marks an Excel-only layout. Every print and export button except Excel
    // is disabled, and the split button stops dropping down, so a plain click exports the data
    // table.
    if (DaoString.getNotNullString(listValue[1]).equals("")) {
      this.jSplitButton1.setAlwaysDropDown(false);
      // A 1-pixel arrow hides the drop-down marker; the other branch brings back the 8-pixel
      // arrow.
      jSplitButton1.setArrowSize(1);
      jSplitButton1.repaint();
      this.cmdPreview.setEnabled(false);
      this.cmdPrint.setEnabled(false);
      this.cmdPrintPrinter.setEnabled(false);
      this.cmdExpPDF.setEnabled(false);
      this.cmdExpRtf.setEnabled(false);
      this.cmdExpHtml.setEnabled(false);
      this.cmdExpTesto.setEnabled(false);
      this.cmdEmail.setEnabled(false);
    } else {
      this.jSplitButton1.setAlwaysDropDown(true);
      jSplitButton1.setArrowSize(8);
      jSplitButton1.repaint();
      this.cmdPreview.setEnabled(true);
      this.cmdPrint.setEnabled(true);
      this.cmdPrintPrinter.setEnabled(true);
      this.cmdExpPDF.setEnabled(true);
      this.cmdExpRtf.setEnabled(true);
      this.cmdExpHtml.setEnabled(true);
      this.cmdExpTesto.setEnabled(true);
      this.cmdEmail.setEnabled(true);
    }

    // Carica la stampante se predefinita dall'utente
    String prefPrinter = processPreferredPrinter();
    if (prefPrinter.length() > 0) {
      cmbSelStampante.setValue(prefPrinter);
    } else {
      cmbSelStampante.setValue(p_defaultSystemPrinter);
    }
  }//GEN-LAST:event_daoJList1ValueChanged

  /**
   * Opens the SQL/Data menu only when the press is the platform's popup trigger.
   */
  private void cmdPreviewMousePressed(MouseEvent evt) {//GEN-FIRST:event_cmdPreviewMousePressed
    showPopupMenu(evt);
  }//GEN-LAST:event_cmdPreviewMousePressed

  private void cmdPreviewMouseReleased(MouseEvent evt) {//GEN-FIRST:event_cmdPreviewMouseReleased
    showPopupMenu(evt);
  }//GEN-LAST:event_cmdPreviewMouseReleased

  /**
   * The flags are read by the caller through getShowSQL() and getShowData().
   */
  private void chkShowSqlActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkShowSqlActionPerformed
    p_showSql = this.chkShowSql.getState();
  }//GEN-LAST:event_chkShowSqlActionPerformed

  /**
   * Esci closes with DO_CANCEL, so the caller should skip output.
   */
  private void cmdAnnullaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAnnullaActionPerformed
    p_selAction = DaoReportDialog.DO_CANCEL;
    this.close();
  }//GEN-LAST:event_cmdAnnullaActionPerformed

  private void cmdPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreviewActionPerformed
    p_selAction = DaoReportDialog.DO_PREVIEW;
    this.close();
  }//GEN-LAST:event_cmdPreviewActionPerformed

  private void cmdExpTestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdExpTestoActionPerformed
    // The text export reports DO_CVS.
    p_selAction = DaoReportDialog.DO_CVS;
    this.close();
  }//GEN-LAST:event_cmdExpTestoActionPerformed

  private void cmdExpHtmlActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdExpHtmlActionPerformed
    p_selAction = DaoReportDialog.DO_HTML;
    this.close();
  }//GEN-LAST:event_cmdExpHtmlActionPerformed

  private void cmdExpPDFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdExpPDFActionPerformed
    p_selAction = DaoReportDialog.DO_PDF;
    this.close();
  }//GEN-LAST:event_cmdExpPDFActionPerformed

  private void cmdPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
    p_selAction = DaoReportDialog.DO_PRINT;
    this.close();
  }//GEN-LAST:event_cmdPrintActionPerformed

  private void cmdPrintPrinterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintPrinterActionPerformed
    p_selAction = DaoReportDialog.DO_PRINTPRINTER;
    this.close();
  }//GEN-LAST:event_cmdPrintPrinterActionPerformed

  private void cmdRemotePrinterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRemotePrinterActionPerformed
    p_selAction = DaoReportDialog.DO_PDF_REMOTE;
    this.close();
  }//GEN-LAST:event_cmdRemotePrinterActionPerformed

  /**
   * A single click only changes the selection; the second click of a double click starts the
   * preview.
   */
  private void daoJList1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_daoJList1MouseClicked
    if (evt.getClickCount() == 2) {
      p_selAction = DaoReportDialog.DO_PREVIEW;
      this.close();
    }
  }//GEN-LAST:event_daoJList1MouseClicked

  private void mnuXlsReportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuXlsReportActionPerformed
    p_selAction = DaoReportDialog.DO_XLS;
    this.close();
  }//GEN-LAST:event_mnuXlsReportActionPerformed

  private void mnuXlsRowDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuXlsRowDataActionPerformed
    p_selAction = DaoReportDialog.DO_XLS_ROWDATA;
    this.close();
  }//GEN-LAST:event_mnuXlsRowDataActionPerformed

  private void cmdExpRtfActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdExpRtfActionPerformed
    p_selAction = DaoReportDialog.DO_RTF;
    this.close();
  }//GEN-LAST:event_cmdExpRtfActionPerformed

  /**
   * In drop-down mode the click only opens the popup; only an Excel-only layout exports row data
   * straight from the button.
   */
  private void jSplitButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jSplitButton1ActionPerformed
    if (!this.jSplitButton1.isAlwaysDropDown()) {
      p_selAction = DaoReportDialog.DO_XLS_ROWDATA;
      this.close();
    }
  }//GEN-LAST:event_jSplitButton1ActionPerformed

  /**
   * Stores the combo's printer as this user's preference for the selected layout of this report;
   * an empty "-" choice is stored as "".
   */
  private void cmdSaveSelStampanteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveSelStampanteActionPerformed
    String user = DaoSingletonObjectProvider.getJMainFrame().getUsername();
    String printer = DaoString.getNotNullString(cmbSelStampante.getValue());
    Object[] listValue = (Object[]) daoJList1.getValue();
    // Relies on a selected row; the layout number from the value's index 0 is the SRU_PROG key.
    Integer nReport = DaoNumeric.toInteger(listValue[0]);

    // Verifica se i dati esistono già
    FrwEnReportUser enRep = new FrwEnReportUser(user, p_reportName, nReport);
    // An existing preference is overwritten only after a YES answer; any other answer leaves it
    // unchanged.
    if (enRep.Exists()) {
      int resp = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Impostazione già presente. Sovrascrivere con nuova preferenza?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (resp != JOptionPane.YES_OPTION) {
        return;
      }
    }

    // Imposta i dati in entità
    enRep.SetField("SRU_USER", user);
    enRep.SetField("SRU_ID", p_reportName);
    enRep.SetField("SRU_PROG", nReport);
    enRep.SetField("SRU_PRINTER", printer);

    // Salva
    enRep.Save();
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Preferenza memorizzata correttamente.", 3, false, true);
  }//GEN-LAST:event_cmdSaveSelStampanteActionPerformed

  /*===> Varie e diverse <===*/
  /*           INIZIO   	   */
  private void close() {
    /*
     * Prima di chiudere la form salva il risultato in appositi campi (variabili),
     * accessibili dall'esterno e non più dai controlli della form (che a quel punto
     * vengono eliminati
     */
    p_selReport = (String) daoJList1.getSelectedValue();
    Object[] listValue = (Object[]) daoJList1.getValue();
    // The selected value's index 0 is taken as the layout number, the same key used for printer
    // preferences.
    p_selReportId = DaoNumeric.toInteger(listValue[0]);

    // Chiudi la form
    this.dispose();
  }

  /** Ritorna la stampante selezionata */
  public String getSelectedPrinter() {
    return DaoString.getNotNullString(cmbSelStampante.getValue());
  }

  /** Ritorna l'azione selezionata */
  public int getSelectedAction() {
    return p_selAction;
  }

  public boolean getShowSQL() {
    return p_showSql;
  }

  public boolean getShowData() {
    return p_showData;
  }

  public String getSelectedReport() {
    return p_selReport;
  }

  public int getSelectedReportId() {
    return p_selReportId;
  }

  /**
   * Parses the text field: "3" gives 3, while empty or non-numeric text such as "abc" gives 1; "0"
   * or negative numbers pass through unchanged.
   */
  public int getSelectedCopyNumber() {
    int result = 1;
    try {
      Integer copie = new Integer(txtCopie.getText());
      result = copie.intValue();
    } catch (Exception ex) {
      result = 1;
    }
    return result;
  }

  /**
   * On the first paint it fills the list, selects p_defReport, then applies a nonzero default copy
   * count, so that count takes priority over the list value.
   */
  public void paint(Graphics g) {
    if (!p_componentLoaded) {
      p_componentLoaded = true;

      // Carica elenco report (eventuale)
      int nRep = 0;
      for (Iterator<Object[]> it = p_listaReport.iterator(); it.hasNext();) {
        nRep ++;
        Object[] element = it.next();
        this.daoJList1.addItem(DaoString.getNotNullString(element[1]), element[0]);
      }
      this.daoJList1.setSelectedIndex(p_defReport, true);

      // Imposta numero di copie predefinito, se necessario..
      if (DaoNumeric.toInteger(p_defNumeroCopie) != 0) {
        // Writes the override after the selection, so a count from p_listaCopie set during
        // selection is replaced.
        this.txtCopie.setText(String.valueOf(p_defNumeroCopie));
      }
    }

    try {
      // Refreshed on every paint, so the print button's tooltip names the system default printer.
      cmdPrint.setToolTipText(p_defaultSystemPrinter);
    } catch (Exception e) {
    }
    super.paint(g);
  }

  /**
   * Shows the SQL/Data toggles at the mouse point on the pressed component.
   */
  private void showPopupMenu(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      this.jPopupMenu1.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
    }
  }

  /** Ritorna il file PDF generato */
  public String getGeneratePdfFilename() {
    return p_pdfFilename;
  }

  /** Setta il file PDF nel report da completare */
  public void setGeneratePdfFilename(String pdfFile) {
    this.p_selAction = DO_PDF;
    this.p_pdfFilename = pdfFile;
    this.close();
  }

  /** Imposta il numero di copie predefinito */
  public void setDefaultNumeroCopie(int numCopie) {
    this.p_defNumeroCopie = numCopie;
  }

  /** Ritorna la stampante preferita del report */
  private String processPreferredPrinter() {
    Object[] listValue = (Object[]) daoJList1.getValue();
    Integer nReport = DaoNumeric.toInteger(listValue[0]);
    return DaoString.getNotNullString(p_userPrinter.get(nReport));
  }

  /*          FINE    	   */
  /*===> Varie e diverse <===*/

}
