/*
 * Swing internal frame that edits report definitions as a header form over a grid of body rows,
 * and moves them in and out of the database, either as a whole archive in XML or one JasperReports
 * layout at a time. The constructor builds every widget in initComponents, then binds the header
 * form and the child grid to their tables, then appends a Layout menu. The grid columns reuse the
 * same edit widgets shown in the detail tabs, so the selected grid row and the fields read by the
 * menu actions always agree. Four of the five Layout actions start from the File field of the
 * selected row and hand storage to a repository class. Export writes a joined header and body
 * query result with XMLEncoder. Import reads such a file back and writes it inside one transaction
 * that is rolled back on any exception.
 */
package it.dao.admin;

import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoXmlDecoder;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Archivio delle stampe. Due livelli: la testata (SYS_REPORT_T, chiave
 * SRT_ID) e i report del corpo (SYS_REPORT_C, collegati tramite SRC_ID e
 * ordinati per SRC_PROG).
 */
public class DaoAdminReport
    extends JInternalFrame {

  public static final long serialVersionUID = 1L;

  private boolean p_disableDaoEditGotFocus = false;
  /**
   * Button whose handler copies the current body row and then gives the copy a new SRC_PROG, one
   * above the highest in the grid.
   */
  private it.dao.beans.DaoButton cmdDuplicaRow;
  /**
   * Button whose handler asks daoChild1 to save the body row being edited.
   */
  private it.dao.beans.DaoButton cmdSaveRov;
  /**
   * Header form bound to SYS_REPORT_T in the constructor; its own connection is the one esporta
   * queries through.
   */
  private it.dao.beans.DaoAnagrafica daoAnagrafica1;
  private it.dao.beans.DaoCheckbox daoCheckbox1;
  private it.dao.beans.DaoCheckbox daoCheckbox2;
  private it.dao.beans.DaoCheckbox daoCheckbox3;
  /**
   * Body grid bound to SYS_REPORT_C in the constructor; its tabbed content holds the edit widgets
   * of a single row.
   */
  private it.dao.beans.DaoChild daoChild1;
  /**
   * Header key SRT_ID; modificaLayout also passes its value as the report id, replaced by null
   * when it is empty.
   */
  private it.dao.beans.DaoEdit daoEdit1;
  private it.dao.beans.DaoEdit daoEdit10;
  private it.dao.beans.DaoEdit daoEdit11;
  private it.dao.beans.DaoEdit daoEdit2;
  private it.dao.beans.DaoEdit daoEdit3;
  private it.dao.beans.DaoEdit daoEdit4;
  private it.dao.beans.DaoEdit daoEdit5;
  /**
   * SRC_COPIE number of copies; it is edited in the Settings tab but is not among the grid
   * columns.
   */
  private it.dao.beans.DaoEdit daoEdit8;
  /**
   * SRC_PROG of the body row: the ordering field of the grid, the progressive that the duplicate
   * handler recomputes, and the value passed to the designer as prog.
   */
  private it.dao.beans.DaoEdit daoEdit9;
  private it.dao.beans.DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel13;
  private JLabel jLabel14;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel2;
  private JLabel jLabel20;
  private JLabel jLabel21;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  /**
   * Menu bar that receives the Import/Export menu in initComponents and the Layout menu afterwards
   * in initMenuLayout.
   */
  private JMenuBar jMenuBar2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JMenuItem mnuExport;
  private JMenuItem mnuImport;
  private JMenu mnuMenu1;
  /**
   * SRC_FILE of the selected body row; fileLayoutCorrente reads it, and its value is the key under
   * which the repository stores and finds a layout.
   */
  private it.dao.beans.DaoEdit txtFile;
  private it.dao.beans.DaoEdit txtNPar1;
  private it.dao.beans.DaoEdit txtNPar2;
  private it.dao.beans.DaoEdit txtNPar3;
  private it.dao.beans.DaoEdit txtNPar4;
  private it.dao.beans.DaoEdit txtNPar5;
  /**
   * SRC_SQL of the selected body row, a path relative to the work directory; getQueryColumns reads
   * that file to learn the query's columns.
   */
  private it.dao.beans.DaoEdit txtQuery;
  private it.dao.beans.DaoEdit txtVPar1;
  private it.dao.beans.DaoEdit txtVPar2;
  private it.dao.beans.DaoEdit txtVPar3;
  private it.dao.beans.DaoEdit txtVPar4;
  private it.dao.beans.DaoEdit txtVPar5;

  public DaoAdminReport() {
    // All widget fields stay null until initComponents creates them, so it has to run before the
    // bindings below; swapping the order would throw NullPointerException on daoAnagrafica1.
    initComponents();
    /*==================================================================
     * CONFIGURAZIONE DELLA TESTATA
     *================================================================*/
    DaoData dd = new DaoData();
    // Header table, keyed on the single column SRT_ID set next.
    dd.setTable("SYS_REPORT_T");
    dd.setPrimaryKeyFld(new String[] {
                        "SRT_ID"});
    daoAnagrafica1.setDaoData(dd);
    /*==================================================================
     * CONFIGURAZIONE DEL CORPO
     *================================================================*/
    DaoDataChild ddc = new DaoDataChild();
    // Body table; its key list holds only SRC_ID, the column that also carries the link to the
    // header.
    ddc.setTable("SYS_REPORT_C");
    ddc.setPrimaryKeyFld(new String[] {
                         "SRC_ID"});
    // Body rows are listed by SRC_PROG; cmdDuplicaRowActionPerformed scans the same field to find
    // the next free number.
    ddc.setOrderField(new String[] {
                      "SRC_PROG"});
    // Links the header's SRT_ID to the body's SRC_ID, the same pairing esporta uses in its join,
    // so the grid shows only the rows of the loaded header.
    ddc.addLinkField("SRT_ID", "SRC_ID");
    daoChild1.setDataChild(ddc);
    // Grid columns are declared in display order, each pairing one of the detail edit widgets with
    // a localized caption; the nine columns cover number, description, filter, user, the three
    // flags, query and file.
    daoChild1.addGridColumnDef(
        new DaoChildGridColumnDefinition(daoEdit9, DaoSingletonObjectProvider.getLangUtil().
                                        getRes("Num."), 40, "NUMERIC", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3,
        DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"), 300, "TEXT",
        0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4,
        DaoSingletonObjectProvider.getLangUtil().getRes("Filtro/ditta"), 80, "TEXT",
        0));
    daoChild1.addGridColumnDef(
        new DaoChildGridColumnDefinition(daoEdit5, DaoSingletonObjectProvider.getLangUtil().
                                         getRes("Utente"), 80, "TEXT",
                                         0));
    // The three checkbox columns are typed TEXT because the checkboxes store the strings S and N
    // rather than booleans, as set in initComponents.
    daoChild1.addGridColumnDef(
        new DaoChildGridColumnDefinition(daoCheckbox1, DaoSingletonObjectProvider.getLangUtil().
                                         getRes("Attiva"), 60, "TEXT",
                                         0));
    daoChild1.addGridColumnDef(
        new DaoChildGridColumnDefinition(daoCheckbox3, DaoSingletonObjectProvider.getLangUtil().
                                         getRes("Default"), 60, "TEXT",
                                         0));
    daoChild1.addGridColumnDef(
        new DaoChildGridColumnDefinition(daoCheckbox2, DaoSingletonObjectProvider.getLangUtil().
                                         getRes("Pers."), 60, "TEXT",
                                         0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtQuery,
        DaoSingletonObjectProvider.getLangUtil().getRes("Query"), 150, "TEXT",
        0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtFile,
        DaoSingletonObjectProvider.getLangUtil().getRes("File"), 200, "TEXT",
        0));

    // Runs after initComponents because it adds to jMenuBar2, which exists and is installed only
    // from then on; the Layout menu therefore follows Import/Export on the bar.
    initMenuLayout();

  }

  /**
   * Menu dello strumento di disegno dei layout di stampa.
   */
  private void initMenuLayout() {
    // Unlike the other captions of the frame, these menu texts are not passed through getRes.
    javax.swing.JMenu mnu = new javax.swing.JMenu("Layout");
    javax.swing.JMenuItem mi = new javax.swing.JMenuItem("Modifica layout...");
    // Each item only calls a private method; the methods do their own validation and dialogs.
    mi.addActionListener(e -> modificaLayout());
    mnu.add(mi);
    mnu.addSeparator();
    mi = new javax.swing.JMenuItem("Importa jrxml nel database...");
    mi.addActionListener(e -> importaJrxml());
    mnu.add(mi);
    mi = new javax.swing.JMenuItem("Esporta jrxml...");
    mi.addActionListener(e -> esportaJrxml());
    mnu.add(mi);
    mi = new javax.swing.JMenuItem("Ripristina layout originale...");
    mi.addActionListener(e -> ripristinaLayout());
    mnu.add(mi);
    mnu.addSeparator();
    mi = new javax.swing.JMenuItem("Elenco layout personalizzati...");
    mi.addActionListener(e -> elencoLayout());
    mnu.add(mi);
    jMenuBar2.add(mnu);
  }

  /**
   * Asks the main frame for its connection on every call and keeps none; the Layout actions and
   * the designer context below all reach the database through it, while esporta uses
   * daoAnagrafica1's connection and importaReport its own transaction connection.
   */
  private java.sql.Connection getConn() {
    return DaoSingletonObjectProvider.getJMainFrame().getConnection();
  }

  /**
   * File del layout della riga corrente, oppure null (con avviso) se non
   * impostato.
   */
  private String fileLayoutCorrente() {
    // A null value becomes an empty string and surrounding spaces are dropped, so a field holding
    // only blanks counts as unset: "  " trims to "" and the user gets the dialog instead of a file
    // name.
    String file = DaoString.getNotNullString(txtFile.getValue()).trim();
    if (file.isEmpty()) {
      javax.swing.JOptionPane.showMessageDialog(this,
         "Selezionare nella griglia un layout con il file di stampa impostato.",
         "Layout", javax.swing.JOptionPane.INFORMATION_MESSAGE);
      // Callers test for null and stop, so no Layout action except the list ever runs without a
      // file name.
      return null;
    }
    return file;
  }

  private void modificaLayout() {
    String file = fileLayoutCorrente();
    if (file == null) {
      return;
    }
    /* campi correnti della riga (anche non salvati): anteprima e colonne
       della query */
    final String sqlFile = DaoString.getNotNullString(txtQuery.getValue());
    final String logo = DaoString.getNotNullString(daoEdit10.getValue());
    final String subDir = DaoString.getNotNullString(daoEdit11.getValue());
    final String id = DaoString.getNotNullString(daoEdit1.getValue());
    // The body row's progressive, passed to the designer together with the header id.
    int prog = DaoNumeric.toInteger(daoEdit9.getValue());
    // Context the designer calls back for preview and for the query's columns, built from the row
    // values captured above.
    it.dao.report.designer.DesignContext ctx = new it.dao.report.designer.DesignContext() {
      @Override
      public void preview(net.sf.jasperreports.engine.JasperReport report) throws Exception {
        // A preview builds a new DaoReport on a fresh getConn() call with the captured header id
        // and the main frame's setup filter and user name, then renders the layout empty with the
        // captured logo and subreport dir.
        it.dao.frame.DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
        it.dao.report.DaoReport rep = new it.dao.report.DaoReport(getConn(), null, null,
            id, mf.getSetupFilter(), mf.getUsername());
        rep.previewEmpty(report, logo, subDir);
      }
      @Override
      public java.util.LinkedHashMap<String, String> getQueryColumns() throws Exception {
        // With no SQL file set the designer gets an empty column map and no file is read.
        if (sqlFile.trim().isEmpty()) {
          return new java.util.LinkedHashMap<String, String>();
        }
        // The path is joined to the work directory with FilenameUtils.concat; this
        // readFileToString overload uses the platform's default charset, whereas the jrxml import
        // below reads UTF-8.
        String sql = org.apache.commons.io.FileUtils.readFileToString(
            new java.io.File(org.apache.commons.io.FilenameUtils.concat(
                DaoSingletonObjectProvider.getWorkDir(), sqlFile)));
        // Carriage returns and newlines are each turned into one space, so the statement reaches
        // readQueryColumns on a single line: "SELECT a\r\nFROM t" becomes "SELECT a  FROM t".
        return it.dao.report.designer.DaoReportDesigner.readQueryColumns(getConn(),
            sql.replace('\r', ' ').replace('\n', ' '));
      }
      @Override
      public boolean isRealData() {
        // Tells the designer that this context supplies no real data, in line with preview using
        // previewEmpty.
        return false;
      }
    };
    // An empty header id is sent as null, while the file name is always non-empty here because
    // fileLayoutCorrente filtered it.
    it.dao.report.designer.DaoReportDesigner.open(getConn(), file,
        id.isEmpty() ? null : id, prog, ctx);
  }

  /**
   * Importa nel database un jrxml come layout del file corrente; il
   * contenuto non viene validato qui.
   */
  private void importaJrxml() {
    String file = fileLayoutCorrente();
    if (file == null) {
      return;
    }
    // The filter shows only .jrxml files, but the chosen file's content is read whatever its
    // extension.
    javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
    fc.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
        "Layout JasperReports (*.jrxml)", "jrxml"));
    if (fc.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      // Read explicitly as UTF-8; esportaJrxml writes with the same encoding, so an exported file
      // can be imported back unchanged.
      String xml = org.apache.commons.io.FileUtils.readFileToString(fc.getSelectedFile(),
          "UTF-8");
      // The repository stores the text under the current row's file name with the user name and a
      // note naming the source file, and returns the version number shown next.
      int ver = it.dao.report.DaoReportRepository.saveJrxml(getConn(), file, xml,
          DaoSingletonObjectProvider.getJMainFrame().getUsername(),
          "Importato da " + fc.getSelectedFile().getName());
      javax.swing.JOptionPane.showMessageDialog(this,
         "Layout importato nel database (versione " + ver + "):\n"
         + "da ora le stampe di " + file + " usano questo layout.",
         "Layout", javax.swing.JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception ex) {
      // Any exception, from reading or from saving, ends in this dialog and nothing else happens.
      javax.swing.JOptionPane.showMessageDialog(this,
         "Importazione non eseguita:\n" + it.dao.report.designer.DesignerUtil.errorText(ex),
         "Layout", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  private void esportaJrxml() {
    String file = fileLayoutCorrente();
    if (file == null) {
      return;
    }
    try {
      // A null result means the repository has no source for this file; the user is warned and no
      // chooser opens.
      String xml = it.dao.report.DaoReportRepository.loadSourceJrxml(getConn(), file);
      if (xml == null) {
        javax.swing.JOptionPane.showMessageDialog(this,
           "Layout non trovato: " + file,
           "Layout", javax.swing.JOptionPane.WARNING_MESSAGE);
        return;
      }
      javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
      // Suggests the base name with a trailing ".jasper" replaced by ".jrxml":
      // "reports/fattura.jasper" gives "fattura.jrxml", and a name without that suffix, such as
      // "stampa", gives "stampa.jrxml".
      fc.setSelectedFile(new java.io.File(new java.io.File(file).getName()
          .replaceAll("\\.jasper$", "") + ".jrxml"));
      if (fc.showSaveDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
        return;
      }
      // Writes UTF-8 to the chosen path, matching what importaJrxml expects to read.
      org.apache.commons.io.FileUtils.writeStringToFile(fc.getSelectedFile(), xml, "UTF-8");
    } catch (Exception ex) {
      // Read and write failures both end here with the text from DesignerUtil.errorText.
      javax.swing.JOptionPane.showMessageDialog(this,
         it.dao.report.designer.DesignerUtil.errorText(ex),
         "Layout", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Checks run in a fixed order: an override must exist, must not be database-only, and must be
   * confirmed, before deleteOverride is called.
   */
  private void ripristinaLayout() {
    String file = fileLayoutCorrente();
    if (file == null) {
      return;
    }
    // With no override stored there is nothing to restore, so the user is told and the method
    // stops before any other check.
    if (!it.dao.report.DaoReportRepository.hasOverride(getConn(), file)) {
      javax.swing.JOptionPane.showMessageDialog(this,
         "Il layout " + file + " non e' personalizzato nel database.",
         "Layout", javax.swing.JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (it.dao.report.DaoReportRepository.isVirtual(file)) {
      /* Layout presente solo nel database: non c'e' un file originale a
         cui tornare. */
      javax.swing.JOptionPane.showMessageDialog(this,
         "Il layout " + file + " esiste solo nel database: per non usarlo"
         + " disattivare la riga.", "Layout", javax.swing.JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // Only an explicit Yes continues; No or closing the dialog leaves the override in place.
    if (javax.swing.JOptionPane.showConfirmDialog(this,
          "Eliminare la personalizzazione di " + file
          + " e tornare al file originale?\n"
          + "Le versioni restano nello storico.", "Layout",
          javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) {
      return;
    }
    try {
      // On success no message is shown; only a failure produces a dialog.
      it.dao.report.DaoReportRepository.deleteOverride(getConn(), file);
    } catch (Exception ex) {
      javax.swing.JOptionPane.showMessageDialog(this,
         it.dao.report.designer.DesignerUtil.errorText(ex),
         "Layout", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The only Layout action that ignores the selected row: it lists every customized layout that
   * the repository returns.
   */
  private void elencoLayout() {
    // Each element is an array from which positions 0, 1, 2, 4 and 5 are shown as file, version,
    // date, user and notes; position 3 is not displayed.
    java.util.List<Object[]> l = it.dao.report.DaoReportRepository.getList(getConn());
    // An empty list gives an informational dialog instead of an empty table.
    if (l.isEmpty()) {
      javax.swing.JOptionPane.showMessageDialog(this,
         "Nessun layout personalizzato nel database.",
         "Layout", javax.swing.JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // Day/month/year without a time; a null date is shown as an empty cell instead of being
    // formatted.
    java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy");
    // Model starts with zero rows and refuses edits in every cell, so the table is read-only.
    javax.swing.table.DefaultTableModel tm = new javax.swing.table.DefaultTableModel(
        new Object[] {"File", "Versione", "Data", "Utente", "Note"}, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    for (Object[] r : l) {
      tm.addRow(new Object[] {r[0], r[1], r[2] == null ? "" : df.format(r[2]), r[4], r[5]});
    }
    // The file column is widened first, as file paths tend to be the longest values.
    javax.swing.JTable t = new javax.swing.JTable(tm);
    t.getColumnModel().getColumn(0).setPreferredWidth(260);
    javax.swing.JScrollPane sp = new javax.swing.JScrollPane(t);
    sp.setPreferredSize(new java.awt.Dimension(640, 300));
    // The scroll pane is passed as the dialog's message, so the table appears inside a plain modal
    // dialog with just an OK button.
    javax.swing.JOptionPane.showMessageDialog(this, sp,
        "Layout personalizzati nel database", javax.swing.JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Creates every widget, sets their database fields and captions, builds the nested GroupLayouts,
   * and wires menus and buttons to the private handlers further down.
   */
  private void initComponents() {
    daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
    daoEdit1 = new it.dao.beans.DaoEdit();
    daoEdit2 = new it.dao.beans.DaoEdit();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jPanel3 = new JPanel();
    daoChild1 = new it.dao.beans.DaoChild();
    daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
    jPanel1 = new JPanel();
    jLabel9 = new JLabel();
    daoEdit9 = new it.dao.beans.DaoEdit();
    jLabel3 = new JLabel();
    daoEdit3 = new it.dao.beans.DaoEdit();
    jLabel4 = new JLabel();
    daoEdit4 = new it.dao.beans.DaoEdit();
    jLabel5 = new JLabel();
    daoEdit5 = new it.dao.beans.DaoEdit();
    jLabel6 = new JLabel();
    txtQuery = new it.dao.beans.DaoEdit();
    jLabel7 = new JLabel();
    txtFile = new it.dao.beans.DaoEdit();
    jLabel11 = new JLabel();
    daoEdit11 = new it.dao.beans.DaoEdit();
    jLabel10 = new JLabel();
    daoEdit10 = new it.dao.beans.DaoEdit();
    jLabel8 = new JLabel();
    daoEdit8 = new it.dao.beans.DaoEdit();
    daoCheckbox1 = new it.dao.beans.DaoCheckbox();
    daoCheckbox2 = new it.dao.beans.DaoCheckbox();
    daoCheckbox3 = new it.dao.beans.DaoCheckbox();
    jPanel2 = new JPanel();
    jLabel12 = new JLabel();
    txtNPar1 = new it.dao.beans.DaoEdit();
    jLabel13 = new JLabel();
    txtVPar1 = new it.dao.beans.DaoEdit();
    jLabel14 = new JLabel();
    txtNPar2 = new it.dao.beans.DaoEdit();
    jLabel15 = new JLabel();
    txtVPar2 = new it.dao.beans.DaoEdit();
    jLabel16 = new JLabel();
    txtNPar3 = new it.dao.beans.DaoEdit();
    jLabel17 = new JLabel();
    txtVPar3 = new it.dao.beans.DaoEdit();
    jLabel18 = new JLabel();
    txtNPar4 = new it.dao.beans.DaoEdit();
    jLabel19 = new JLabel();
    txtVPar4 = new it.dao.beans.DaoEdit();
    jLabel20 = new JLabel();
    txtNPar5 = new it.dao.beans.DaoEdit();
    jLabel21 = new JLabel();
    txtVPar5 = new it.dao.beans.DaoEdit();
    jPanel4 = new JPanel();
    cmdSaveRov = new it.dao.beans.DaoButton();
    cmdDuplicaRow = new it.dao.beans.DaoButton();
    jMenuBar2 = new JMenuBar();
    mnuMenu1 = new JMenu();
    mnuImport = new JMenuItem();
    mnuExport = new JMenuItem();

    // The frame's close button does not hide or dispose the frame by itself.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    // Title of the header form, localized like most captions through getRes.
    daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione stampe"));
    // The header key field is passed to setFocusFirstInterroga and the description field to
    // setFocusFirstVaria.
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoAnagrafica1.setHeplId(1517);
    // Search id of the header form; daoEdit4 and daoEdit5 get their own search ids for the company
    // filter and user lookups.
    daoAnagrafica1.setIdSearch("SYS_REPORT");
    // Every callback of this listener is empty except daoEventBeforeFieldFind, which forwards to
    // daoAnagrafica1DaoEventBeforeFieldFind.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }

      public void daoEventUnload(DaoAnagEventUnload evt) {
      }

      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        daoAnagrafica1DaoEventBeforeFieldFind(evt);
      }

      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }

      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
      }

      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
      }

      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
      }

      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }

      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }

      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }

      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
      }

      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
      }

      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
      }

      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
      }

      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
      }

      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
      }

      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
      }

      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
      }

      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
      }
    });
    // Header key: text of at most 30 characters and obligatory, matching the single primary key
    // column set in the constructor.
    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("SRT_ID");
    daoEdit1.setMaxLength(30);
    daoEdit1.setMaxLengthFromDb(false);
    daoEdit1.setObligatory(true);
    // Header description, up to 50 characters; not obligatory.
    daoEdit2.setDataType("TEXT");
    daoEdit2.setDbFieldName("SRT_DESCRIZIONE");
    daoEdit2.setMaxLength(50);
    daoEdit2.setMaxLengthFromDb(false);
    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice Report"));

    jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

    jPanel3.setLayout(new BorderLayout());
    // Grid and detail area of the child split at 150; the first and last row components set next
    // are daoEdit9 and daoCheckbox3.
    daoChild1.setDividerLocation(150);
    daoChild1.setFirstComponentRow(daoEdit9);
    daoChild1.setLastComponentRow(daoCheckbox3);
    jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Numero"));

    // SRC_PROG: typed TEXT here with an integer key mask and at most three characters, while its
    // grid column is declared NUMERIC and the duplicate handler writes an Integer into it.
    daoEdit9.setDataType("TEXT");
    daoEdit9.setDbFieldName("SRC_PROG");
    daoEdit9.setKeyMaskType("NUMERIC_INT");
    daoEdit9.setMaxLength(3);
    daoEdit9.setMaxLengthFromDb(false);
    daoEdit9.setObligatory(true);
    jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

    daoEdit3.setDataType("TEXT");
    daoEdit3.setDbFieldName("SRC_DESCRIZIONE");
    daoEdit3.setMaxLength(50);
    daoEdit3.setMaxLengthFromDb(false);
    jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Filtro/ditta"));

    // Company filter: no data type is set, search id AZIENDE_ID, at most four characters.
    daoEdit4.setDbFieldName("SRC_FILTER");
    daoEdit4.setIdSearch("AZIENDE_ID");
    daoEdit4.setMaxLength(4);
    daoEdit4.setMaxLengthFromDb(false);
    jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Utente"));

    // User column keeps its case and looks values up through the SYS_USER search.
    daoEdit5.setAllCaps(false);
    daoEdit5.setDbFieldName("SRC_USER");
    daoEdit5.setIdSearch("SYS_USER");
    daoEdit5.setMaxLength(20);
    daoEdit5.setMaxLengthFromDb(false);
    jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Query"));

    // Query path keeps the case typed, which matters because getQueryColumns uses the value as a
    // file path under the work directory.
    txtQuery.setAllCaps(false);
    txtQuery.setDataType("TEXT");
    txtQuery.setDbFieldName("SRC_SQL");
    txtQuery.setMaxLengthFromDb(false);
    jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("File"));

    // Layout file name keeps its case; it is the key used for every repository call from the
    // Layout menu.
    txtFile.setAllCaps(false);
    txtFile.setDataType("TEXT");
    txtFile.setDbFieldName("SRC_FILE");
    txtFile.setMaxLengthFromDb(false);
    jLabel11.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Subreport dir."));

    // Subreport directory is obligatory and is handed to previewEmpty during design previews.
    daoEdit11.setAllCaps(false);
    daoEdit11.setDataType("TEXT");
    daoEdit11.setDbFieldName("SRC_SUBREPDIR");
    daoEdit11.setMaxLengthFromDb(false);
    daoEdit11.setObligatory(true);
    jLabel10.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Logo"));

    // Logo file, also handed to previewEmpty; unlike the subreport dir it may be left empty.
    daoEdit10.setAllCaps(false);
    daoEdit10.setDataType("TEXT");
    daoEdit10.setDbFieldName("SRC_LOGOFILE");
    daoEdit10.setMaxLengthFromDb(false);
    jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("N. Copie"));

    // Copies field: NUMERIC, integer mask, three characters, obligatory.
    daoEdit8.setDataType("NUMERIC");
    daoEdit8.setDbFieldName("SRC_COPIE");
    daoEdit8.setKeyMaskType("NUMERIC_INT");
    daoEdit8.setMaxLength(3);
    daoEdit8.setMaxLengthFromDb(false);
    daoEdit8.setObligatory(true);
    // Enabled flag stored as S or N, shown in the grid under the Attiva caption.
    daoCheckbox1.setDbFieldName("SRC_ABILITATA");
    daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Abilitata"));
    daoCheckbox1.setValueSelected(new String("S"));
    daoCheckbox1.setValueUnselected(new String("N"));
    // Personalized flag: importaReport deletes only body rows stored with N here, and imports rows
    // with S only when the user asks for them.
    daoCheckbox2.setDbFieldName("SRC_PERSONAL");
    daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Personalizzata"));
    daoCheckbox2.setValueSelected(new String("S"));
    daoCheckbox2.setValueUnselected(new String("N"));
    // Default flag, also stored as S or N.
    daoCheckbox3.setDbFieldName("SRC_DEFAULT");
    daoCheckbox3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Default"));
    daoCheckbox3.setValueSelected(new String("S"));
    daoCheckbox3.setValueUnselected(new String("N"));
    // Settings tab: labels in a left column and fields stretching to the right, with filter and
    // user sharing one row, and copies plus the three checkboxes sharing another.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
             .addContainerGap()
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        LEADING)
                  .add(jLabel8)
                  .add(jLabel6)
                  .add(jLabel4)
                  .add(jLabel3)
                  .add(jLabel9)
                  .add(jPanel1Layout.createSequentialGroup()
                       .add(jPanel1Layout.createParallelGroup(GroupLayout.
             LEADING)
                            .add(jLabel11,
                                 GroupLayout.PREFERRED_SIZE,
                                 82,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7)
                            .add(jLabel10))
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jPanel1Layout.createParallelGroup(GroupLayout.
             LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                 .add(daoEdit4,
                                      GroupLayout.PREFERRED_SIZE, 159,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.RELATED)
                                 .add(jLabel5, GroupLayout.PREFERRED_SIZE, 46,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.RELATED)
                                 .add(daoEdit5,
                                      GroupLayout.PREFERRED_SIZE, 145,
                                      GroupLayout.PREFERRED_SIZE))
                            .add(daoEdit9,
                                 GroupLayout.PREFERRED_SIZE, 159,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit3, GroupLayout.DEFAULT_SIZE, 660,
                                 Short.MAX_VALUE)
                            .add(txtQuery, GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel1Layout.createSequentialGroup()
                                 .add(daoEdit8,
                                      GroupLayout.PREFERRED_SIZE, 91,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.RELATED)
                                 .add(daoCheckbox1,
                                      GroupLayout.PREFERRED_SIZE, 88,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.RELATED)
                                 .add(daoCheckbox2,
                                      GroupLayout.PREFERRED_SIZE, 126,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.RELATED)
                                 .add(daoCheckbox3,
                                      GroupLayout.PREFERRED_SIZE,
                                      GroupLayout.DEFAULT_SIZE,
                                      GroupLayout.PREFERRED_SIZE))
                            .add(daoEdit11, GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtFile, GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoEdit10, GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
             .addContainerGap())
    );
    // One baseline-aligned row per field, top to bottom: number, description, filter and user,
    // query, file, subreport dir, logo, copies and flags.
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
             .addContainerGap()
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel9)
                  .add(daoEdit9,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel3)
                  .add(daoEdit3,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel4)
                  .add(daoEdit4,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel5, GroupLayout.PREFERRED_SIZE, 17,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoEdit5,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel6)
                  .add(txtQuery,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                 .add(jLabel7,GroupLayout.PREFERRED_SIZE, 17,GroupLayout.PREFERRED_SIZE)
                 .add(txtFile,
                      GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,
                      GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel11,
                       GroupLayout.PREFERRED_SIZE, 17,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoEdit11,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel10,
                       GroupLayout.PREFERRED_SIZE, 17,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoEdit10,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel1Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel8)
                  .add(daoEdit8,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoCheckbox1,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoCheckbox2,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(daoCheckbox3,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addContainerGap())
    );
    // Tab captions are fetched with getRx while labels elsewhere use getRes.
    daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRx("Impostazioni"), jPanel1);

    // Five name and value pairs, SRC_NOME_PAR1..5 and SRC_VAL_PAR1..5, each with a label built
    // from a localized word plus its number; none of them is a grid column.
    jLabel12.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Parametro") + " 1");

    txtNPar1.setAllCaps(false);
    txtNPar1.setDbFieldName("SRC_NOME_PAR1");
    jLabel13.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Valore") + " 1");

    txtVPar1.setAllCaps(false);
    txtVPar1.setDbFieldName("SRC_VAL_PAR1");
    jLabel14.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Parametro") + " 2");

    txtNPar2.setAllCaps(false);
    txtNPar2.setDbFieldName("SRC_NOME_PAR2");
    jLabel15.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Valore") + " 2");

    txtVPar2.setAllCaps(false);
    txtVPar2.setDbFieldName("SRC_VAL_PAR2");
    jLabel16.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Parametro") + " 3");

    txtNPar3.setAllCaps(false);
    txtNPar3.setDbFieldName("SRC_NOME_PAR3");
    jLabel17.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Valore") + " 3");

    txtVPar3.setAllCaps(false);
    txtVPar3.setDbFieldName("SRC_VAL_PAR3");
    jLabel18.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Parametro") + " 4");

    txtNPar4.setAllCaps(false);
    txtNPar4.setDbFieldName("SRC_NOME_PAR4");
    jLabel19.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Valore") + " 4");

    txtVPar4.setAllCaps(false);
    txtVPar4.setDbFieldName("SRC_VAL_PAR4");
    jLabel20.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Parametro") + " 5");

    txtNPar5.setAllCaps(false);
    txtNPar5.setDbFieldName("SRC_NOME_PAR5");
    jLabel21.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Valore") + " 5");

    txtVPar5.setAllCaps(false);
    txtVPar5.setDbFieldName("SRC_VAL_PAR5");
    // Each parameter row is label, name field 208 wide, label, value field 175 wide, all at
    // preferred size, so the tab does not stretch them.
    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
             .addContainerGap()
             .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jPanel2Layout.createSequentialGroup()
                       .add(jLabel12)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtNPar1,
                            GroupLayout.PREFERRED_SIZE, 208,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jLabel13)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtVPar1,
                            GroupLayout.PREFERRED_SIZE, 175,
                            GroupLayout.PREFERRED_SIZE))
                  .add(jPanel2Layout.createSequentialGroup()
                       .add(jLabel14)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtNPar2,
                            GroupLayout.PREFERRED_SIZE, 208,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jLabel15)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtVPar2,
                            GroupLayout.PREFERRED_SIZE, 175,
                            GroupLayout.PREFERRED_SIZE))
                  .add(jPanel2Layout.createSequentialGroup()
                       .add(jLabel16)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtNPar3,
                            GroupLayout.PREFERRED_SIZE, 208,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jLabel17)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtVPar3,
                            GroupLayout.PREFERRED_SIZE, 175,
                            GroupLayout.PREFERRED_SIZE))
                  .add(jPanel2Layout.createSequentialGroup()
                       .add(jLabel18)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtNPar4,
                            GroupLayout.PREFERRED_SIZE, 208,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jLabel19)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtVPar4,
                            GroupLayout.PREFERRED_SIZE, 175,
                            GroupLayout.PREFERRED_SIZE))
                  .add(jPanel2Layout.createSequentialGroup()
                       .add(jLabel20)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtNPar5,
                            GroupLayout.PREFERRED_SIZE, 208,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(jLabel21)
                       .addPreferredGap(LayoutStyle.RELATED)
                       .add(txtVPar5,
                            GroupLayout.PREFERRED_SIZE, 175,
                            GroupLayout.PREFERRED_SIZE)))
             .addContainerGap())
    );
    // The five parameter rows are stacked with related gaps, each row aligned on its baseline.
    jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
             .addContainerGap()
             .add(jPanel2Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel12)
                  .add(txtNPar1,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel13)
                  .add(txtVPar1,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel2Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel14)
                  .add(txtNPar2,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel15)
                  .add(txtVPar2,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel2Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel16)
                  .add(txtNPar3,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel17)
                  .add(txtVPar3,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel2Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel18)
                  .add(txtNPar4,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel19)
                  .add(txtVPar4,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(LayoutStyle.RELATED)
             .add(jPanel2Layout.createParallelGroup(GroupLayout.
        BASELINE)
                  .add(jLabel20)
                  .add(txtNPar5,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(jLabel21)
                  .add(txtVPar5,
                       GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addContainerGap())
    );
    // Second tab of the body detail; body columns that are bound to no widget are not editable
    // here.
    daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRx("Parametri"), jPanel2);

    // The tabbed pane alone fills the child's content pane in both directions.
    GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
    daoChild1.getContentPane().setLayout(daoChild1Layout);
    daoChild1Layout.setHorizontalGroup(
        daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE));
    daoChild1Layout.setVerticalGroup(
        daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    // jPanel3 holds the child in its center and the buttons panel at its south edge.
    jPanel3.add(daoChild1, BorderLayout.CENTER);
    // Confirm button saves the row being edited through cmdSaveRovActionPerformed.
    cmdSaveRov.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_accept.png")));
    cmdSaveRov.setText("Conferma");
    cmdSaveRov.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSaveRovActionPerformed(evt);
      }
    });
    cmdDuplicaRow.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/application_double.png")));
    cmdDuplicaRow.setText("Duplica report");
    cmdDuplicaRow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdDuplicaRowActionPerformed(evt);
      }
    });
    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    // Duplicate sits at the left and Confirm at the right, with a gap of at least 487 that absorbs
    // extra width.
    jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(cmdDuplicaRow, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 487, Short.MAX_VALUE)
                .add(cmdSaveRov, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)));
    jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, cmdSaveRov, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cmdDuplicaRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
    jPanel3.add(jPanel4, BorderLayout.SOUTH);
    // Header form: key and description rows at the top, with jPanel3 below taking the remaining
    // height; the key field is held at 190 plus a fixed 288 gap while the description stretches.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                        .add(22, 22, 22)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                .add(288, 288, 288))
                            .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()));
    daoAnagrafica1Layout.setVerticalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                .addContainerGap()));
    // The header form fills the whole frame; all other panels are nested inside it.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
    // Import/Export menu, whose two items start the XML archive import and export.
    mnuMenu1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Import/Export"));

    mnuImport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Importa stampe"));

    mnuImport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuImportActionPerformed(evt);
      }
    });
    mnuMenu1.add(mnuImport);
    mnuExport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esporta stampe"));
    mnuExport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuExportActionPerformed(evt);
      }
    });
    mnuMenu1.add(mnuExport);
    jMenuBar2.add(mnuMenu1);
    // Installed here with Import/Export only; initMenuLayout adds the Layout menu to the same bar
    // after the constructor's bindings.
    setJMenuBar(jMenuBar2);
    // Initial size 822 by 621 at the top-left corner of the desktop.
    setBounds(0, 0, 822, 621);
  }

  /* event handler da daoEventBeforeFieldFind della classe daoAnagrafica1 */
  private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {

  }

  private void mnuImportActionPerformed(ActionEvent evt) {
    importa();
  }

  private void mnuExportActionPerformed(ActionEvent evt) {
    esporta();
  }

  /**
   * Saves only the body row shown in the detail tabs.
   */
  private void cmdSaveRovActionPerformed(ActionEvent evt) {
    daoChild1.saveCurrentRow();
  }

  private void cmdDuplicaRowActionPerformed(ActionEvent evt) {
    // A result of -1 is treated as no duplicate made, and then the progressive is left alone.
    int nRow = daoChild1.duplicateCurrentRow();
    if (nRow != -1) {
      /*==================================================
       * Determina quale sia il massimo progressivo tra i
       * report gia' presenti, quindi quello della nuova.
       *================================================*/
      Hashtable htIdx = daoChild1.getFieldIndex();
      // getFieldIndex maps a field name to its column position in the body data; the SRC_PROG
      // position is used to read each row.
      int idxNumRep = DaoNumeric.toInteger (htIdx.get("SRC_PROG"));
      int max = 0;
      // Scans every row in the grid's body data and keeps the largest SRC_PROG, starting from 0:
      // progressives 1, 2 and 5 give a maximum of 5 and a new value of 6.
      for (Iterator it = daoChild1.getBodyData().iterator(); it.hasNext(); ) {
        Object[] row = (Object[]) it.next();
        max = Math.max(max, DaoNumeric.toInteger(row[idxNumRep]).intValue());
      }
      final int newValue = max+1;
      // Deferred with invokeLater, so the new number is written only after the events already
      // queued, including any posted by the duplication, have run; setChanged then flags the field
      // as edited alongside setValue.
      SwingUtilities.invokeLater(
          () -> {
            daoEdit9.setValue(new Integer(newValue));
            daoEdit9.setChanged(true);
          }
      );
    }
  }

  private void esporta() {
    // Inner join on SRT_ID=SRC_ID, so every exported row carries both header (SRT*) and body
    // (SRC*) columns, and a header with no body rows is not exported; scriviTesta and scriviCorpo
    // later split these columns by prefix.
    DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
        "SELECT * FROM SYS_REPORT_T INNER JOIN SYS_REPORT_C ON SRT_ID=SRC_ID "+
        "ORDER BY SRT_ID, SRC_PROG");
    // A null result set skips the chooser and writing entirely; the query is still closed at the
    // end.
    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      // The result set is wrapped in a DaoListDb, the object that XMLEncoder writes and that
      // importaReport casts back to when reading.
      DaoList dl = new DaoListDb(rs);
      JFileChooser jFileChooser1 = new JFileChooser();
      jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva report"));
      // A null directory makes the chooser open in the user's default directory.
      jFileChooser1.setCurrentDirectory(null);
      DaoFileFilterXml filXml = new DaoFileFilterXml();
      jFileChooser1.setFileFilter(filXml);
      if (jFileChooser1.showSaveDialog(daoAnagrafica1.getMainFrame())==
          JFileChooser.APPROVE_OPTION) {
        File fil = jFileChooser1.getSelectedFile();
        // Resources close in reverse order, encoder first, which lets XMLEncoder finish the
        // document before the streams close.
        try (FileOutputStream fos = new FileOutputStream(fil);
             BufferedOutputStream bos = new BufferedOutputStream(fos);
             XMLEncoder encoder = new XMLEncoder(bos)) {
          encoder.writeObject(dl);
          DaoSingletonObjectProvider.
              getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().
                                                  getRes("Operazione terminata"), 3, false, true);
        }
        catch (Exception e) {
          // Any failure while opening or writing is shown in an error dialog titled with the
          // localized word for error.
          JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), e.getMessage(),
              DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    // Reached after writing, after a cancelled chooser and after a null result set alike.
    dq.close();
  }

  private void importa() {
    // Both questions are asked before the file is chosen; only YES_OPTION counts as yes, so No or
    // closing a dialog (CLOSED_OPTION) leaves the flag false, and cancelling the chooser
    // afterwards discards both answers.
    int canc = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(),
                                             DaoSingletonObjectProvider.getLangUtil().getRes("Cancellare l'archivio dei report prima dell'importazione") + "?\n\n(" +
                                             DaoSingletonObjectProvider.getLangUtil().getRes("I report personalizzati non verranno cancellati") + ".)",
                                             DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni"), JOptionPane.YES_NO_OPTION);
    int pers = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(),
                                             DaoSingletonObjectProvider.getLangUtil().getRes("Importare anche i report personalizzati") + "?",
                                             DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni"), JOptionPane.YES_NO_OPTION);
    JFileChooser jFileChooser1 = new JFileChooser();
    jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().
                                 getRes("Carica report"));
    jFileChooser1.setCurrentDirectory(null);
    DaoFileFilterXml filXml = new DaoFileFilterXml();
    jFileChooser1.setFileFilter(filXml);
    if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) ==
        JFileChooser.APPROVE_OPTION) {
      File fil = jFileChooser1.getSelectedFile();
      // A name typed into the chooser may not exist; then a not-found message is shown and no
      // import is attempted.
      if (fil.exists()) {
        try {
          // The count shown is the number of body rows actually inserted, as returned by
          // importaReport.
          int nVoci = importaReport(fil, (canc == JOptionPane.YES_OPTION),  (pers == JOptionPane.YES_OPTION));
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Importate n. " + nVoci + " stampe.", 3, false, true);
        }
        catch (Exception ex) {
          // Exceptions from decoding or from the database reach here only after importaReport has
          // rolled back.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
      }
      else {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato!"), 2, false, true);
      }
    }
  }

  /**
   * Inserisce la testata (colonne SRT*) della riga indicata.
   * @param conn Connection frame
   * @param schema DaoSchemaTable contenente la definizione della tabella dei
   * dati iniziali
   * @param data DaoDataList
   * @param row Index of row to commit.
   * @return Indica se &egrave; stata soddisfatta la richesta.
   * @throws java.lang.Exception Error.
   */
  public static boolean scriviTesta(Connection conn, DaoSchemaTable schema,
                                    DaoList data,
                                    int row) throws Exception {
    // Builds one INSERT for SYS_REPORT_T from the columns of the given row whose names start with
    // SRT; with columns SRT_ID, SRT_DESCRIZIONE, SRC_ID and SRC_PROG, only SRT_ID and
    // SRT_DESCRIZIONE are inserted.
    DaoQueryDML ins = new DaoQueryDML(conn, "SYS_REPORT_T");
    for (int k=0; k<data.getColumnCount(); k++) {
      String colName = data.getColumnName(k);
      if (colName.startsWith("SRT")) {
        // The field type comes from the target table's schema, not from the list, so each value is
        // bound with the database's own type for that column.
        ins.addField(new FieldValue(colName, schema.getField(colName).getFieldType(), data.getValue(row, colName)));
      }
    }
    // Returns whatever executeInsert reports; importaReport ignores the result for headers.
    return ins.executeInsert();
  }

  /**
   * Inserisce il report di corpo (colonne SRC*) della riga indicata.
   * @param conn Connection frame
   * @param schema DaoSchemaTable contenente la definizione della tabella dei
   * dati iniziali
   * @param data DaoDataList
   * @param row Index of row to commit.
   * @return Indica se &egrave; stata soddisfatta la richesta.
   * @throws java.lang.Exception Error.
   */
  public static boolean scriviCorpo(Connection conn, DaoSchemaTable schema,
                                    DaoList data,
                                    int row) throws Exception {
    // Same scheme for SYS_REPORT_C with the SRC prefix; SRC_ID is among the copied columns, so
    // each inserted body row keeps its link to the header's SRT_ID.
    DaoQueryDML ins = new DaoQueryDML(conn, "SYS_REPORT_C");
    for (int k=0; k<data.getColumnCount(); k++) {
      String colName = data.getColumnName(k);
      if (colName.startsWith("SRC")) {
        // Types come from the SYS_REPORT_C schema passed by importaReport.
        ins.addField(new FieldValue(colName, schema.getField(colName).getFieldType(), data.getValue(row, colName)));
      }
    }
    // A true result is what importaReport counts as an imported report.
    return ins.executeInsert();
  }

  /**
   * Importa i report standard dal file indicato.
   * @param fil File
   * @param canc Elimina i dati presenti prima dell'importazione.
   * @param pers Importa i report personalizzati.
   * @return Numero di report importati.
   * @throws java.io.FileNotFoundException Error.
   * @throws Exception Error.
   * @throws IOException Errore di I/O.
   */
  public static int importaReport(File fil, boolean canc, boolean pers) throws FileNotFoundException, IOException, Exception {
    // Stays null only if the decoder hands back null; any decoding or I/O exception leaves the
    // method before the transaction starts.
    DaoListDb dl = null;
    try (FileInputStream fis = new FileInputStream(fil);
         BufferedInputStream bis = new BufferedInputStream(fis);
         XMLDecoder decoder = DaoXmlDecoder.apri(bis)) {
      // The file has to contain a DaoListDb as its first object, as written by esporta; any other
      // type makes the cast throw ClassCastException.
      dl = (DaoListDb) decoder.readObject();
    }
    int nImport = 0;
    // With no list the method writes nothing and returns 0.
    if (dl != null) {
      // Header ids already handled in this run, written or skipped, so every header is considered
      // at most once even if its rows are not adjacent in the file.
      ArrayList<String> listaTestate = new ArrayList<>();
      // Every change below runs on this transaction's connection; if beginTransaction fails
      // nothing is deleted or written and 0 is returned.
      DaoSafeTransaction trans = new DaoSafeTransaction();
      if (trans.beginTransaction()) {
        try {
          Connection conn = trans.getConnection();
          // Schemas of both tables are loaded once and passed to each scriviTesta and scriviCorpo
          // call to type the inserted values.
          DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
          DaoSchemaTable schTableTesta = aplSch.getSchemaContainer().getTable("SYS_REPORT_T");
          DaoSchemaTable schTableCorpo = aplSch.getSchemaContainer().getTable("SYS_REPORT_C");
          // Deletes the body rows stored with SRC_PERSONAL N, then every header not referenced by
          // a body row stored with S. With header A having rows N and S and header B having only N
          // rows, B is removed entirely while A keeps its header and its S row.
          if (canc) {
            /*============================================================
             * Cancella i report non personalizzati e le relative testate.
             *==========================================================*/
            DaoQueryDML dqmCorpo = new DaoQueryDML(conn, "SYS_REPORT_C");
            dqmCorpo.addKey(new KeyValue("SRC_PERSONAL", Types.VARCHAR, "N"));
            dqmCorpo.executeDelete();
            String sql = "DELETE FROM SYS_REPORT_T WHERE SRT_ID NOT IN (SELECT DISTINCT SRC_ID FROM SYS_REPORT_C WHERE SRC_PERSONAL='S')";
            DaoQuery dq = new DaoQuery(conn, sql);
            dq.executeCommand();
          }
          // Loop bound fixed at the list size.
          int nRow = dl.size();
          /*============================================================
           * Carica i dati.
           *==========================================================*/
          String old_id="";
          // Each row of the export carries one body row plus its header's columns, so every
          // iteration may write a header and then a body row.
          for (int z=0; z<nRow; z++) {
            String id = (String) dl.getValue(z, "SRT_ID");
            // A header is considered on its first appearance only: old_id catches consecutive
            // rows, and listaTestate catches later repeats. Rows A, A, B, A write A at index 0,
            // skip index 1, write B at index 2, and skip A at index 3.
            if (!id.equals(old_id) && !listaTestate.contains(id)) {
              boolean scrivi = true;
              if (canc) { // la testata di un report personalizzato non e' stata cancellata
                // Counts existing headers with this id; after the purge, a header still present
                // belongs to a personalized report and is not inserted again.
                DaoQuery dqchk = new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_REPORT_T WHERE SRT_ID=?");
                dqchk.addParameter(1, id);
                scrivi = dqchk.getCountFromQuery() == 0;
              }
              if (scrivi) {
                scriviTesta(conn, schTableTesta, dl, z);
              }
              // Recorded whether or not it was written, so the existence check is not repeated for
              // the same id.
              listaTestate.add(id);
              old_id = id;
            }
            // A body row is written unless it is personalized and personalized import was
            // declined; with pers false and SRC_PERSONAL S, scriviCorpo is not even called, thanks
            // to short-circuit evaluation.
            if ((!dl.getValue(z, "SRC_PERSONAL").equals("S") || pers) &&
                scriviCorpo(conn, schTableCorpo, dl, z)) {
              // Counts only inserts that returned true.
              nImport++;
            }
          }
          // Committed only after every row has been processed, so the purge and all inserts become
          // visible together.
          trans.commit();
        }
        catch (Exception ex) {
          // Any exception undoes the purge and the inserts, and is rethrown so that importa can
          // show its message.
          trans.rollback();
          throw ex;
        }
      }
    }
    // Rows written in this run; 0 when nothing was imported or the transaction never started.
    return nImport;
  }

}
