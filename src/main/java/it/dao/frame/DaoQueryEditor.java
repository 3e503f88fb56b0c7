/*
 * Provides an internal window for designing an SQL query visually, storing it as a record of table
 * SYS_QUERY and running it. A DaoAnagrafica record form supplies the connection and the lifecycle
 * events. On load, the schema is fetched and handed to the join solver, the SQL builder and the
 * panels. After a record loads, the XML split across four hidden fields is joined and parsed into
 * one shared DaoQueryModel, and before a save it is serialized and split again. Canvas, palette,
 * fields panel and condition panels all edit that model, and each model change restarts a 250 ms
 * timer that rebuilds the SQL unless the query is manual. Runs go through a background
 * DaoQueryRunner whose callbacks fill the result tab, and the SQL tab's toolbar copies, imports,
 * exports and builds a print reference.
 */
package it.dao.frame;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTabbedPane;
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
import it.dao.query.DaoQueryJoin;
import it.dao.query.DaoQueryJoinSolver;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryModelListener;
import it.dao.query.DaoQuerySqlBuilder;
import it.dao.query.DaoQueryTable;
import it.dao.query.DaoQueryXml;
import it.dao.query.designer.DaoQueryCanvas;
import it.dao.query.designer.DaoQueryConditionPanel;
import it.dao.query.designer.DaoQueryFieldsPanel;
import it.dao.query.designer.DaoQueryResultPanel;
import it.dao.query.designer.DaoQueryRunner;
import it.dao.query.designer.DaoQuerySchemaPanel;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterQrxml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Acts as the listener for its own canvas, schema palette, result panel, runner and model, so
 * callbacks from all of these arrive at the public methods below and end up changing the shared
 * p_model.
 */
public class DaoQueryEditor extends JInternalFrame implements
      DaoQueryCanvas.CanvasListener,
      DaoQuerySchemaPanel.SchemaPanelListener,
      DaoQueryResultPanel.ResultPanelListener,
      DaoQueryRunner.RunnerListener,
      DaoQueryModelListener
{

   public static final long serialVersionUID = 1L;
   
   /**
    * Four hidden text fields, QR_XML1 to QR_XML4, carry the serialized definition. At 31000
    * characters each, a definition may be at most 4 * 31000 = 124000 characters long before saving
    * is refused.
    */
   private final int      xmlNumField = 4; //Numero di campi xml1, xml2,...
   /**
    * Chunk size used both to split the XML on save and to compute the limit. Loading does not use
    * it, because it just concatenates the fields in order.
    */
   private final int      xmlLungField = 31000; //Lunghezza dei campi
   /**
    * Connection and schema stay null until the record form's load event. Until then
    * aggiungiTabella refuses every table and rigeneraSql does nothing, because solver and builder
    * are null too.
    */
   private Connection p_connection = null;
   private DaoSchemaTableContainer p_schema = null;
   /**
    * The one model shared by canvas, fields panel and both condition panels. It is final, so every
    * panel keeps pointing at the same instance; loading or clearing a query refills it rather than
    * replacing it.
    */
   private final DaoQueryModel     p_model = new DaoQueryModel();
   private DaoQueryJoinSolver      p_solver = null;
   private DaoQuerySqlBuilder      p_builder = null;
   private DaoQueryCanvas          p_canvas;
   private DaoQuerySchemaPanel     p_palette;
   private DaoQueryFieldsPanel     p_pnlCampi;
   private DaoQueryConditionPanel  p_pnlWhere;
   private DaoQueryConditionPanel  p_pnlHaving;
   private DaoQueryResultPanel     p_pnlRisultato;
   private JTextArea               p_txtSql;
   private JLabel                  p_lblAvvisi;
   private JLabel                  p_lblStato;
   private JLabel                  p_lblSolaLettura;
   /**
    * The background run in progress. Both completion callbacks reset it to null, and esegui starts
    * no new run while this one is not done.
    */
   private DaoQueryRunner          p_runner = null;
   /**
    * Non-repeating 250 ms timer restarted on each model change, so a burst of edits leads to a
    * single SQL regeneration.
    */
   private Timer                   p_timerSql;
   /**
    * Set while the code itself writes into p_txtSql, so the document listener does not treat that
    * text as a manual edit.
    */
   private boolean                 p_updating = false;
   private DaoCheckbox chkManualSql;
   private DaoAnagrafica daoAnagrafica1;
   private DaoTabbedPane daoTabbedPane1;
   private JFileChooser jFileChooser1;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JPanel jPanel1;
   private JPanel jPanel4;
   private JPanel pnlFiltri;
   private JPanel pnlRisultato;
   private JPanel pnlSql;
   private JPanel pnlStruttura;
   private DaoEdit txtCodice;
   private DaoEdit txtDescrizione;
   private DaoEdit txtXml1;
   private DaoEdit txtXml2;
   private DaoEdit txtXml3;
   private DaoEdit txtXml4;
   
   /** Creates new form DaoQueryEditor */
   public DaoQueryEditor() 
   {
      // The generated widgets are built first, because costruisciInterfaccia fills their panels.
      // jPanel4 with the four XML fields is then hidden, but it stays in the form, so the fields
      // remain bound to their columns.
      initComponents();
      jPanel4.setVisible(false);
      costruisciInterfaccia();
   }


   /**
    * Creates the record form and its header fields, binds each editor to a column of the query
    * table, and sets up the four empty tabs that costruisciInterfaccia fills later.
    */
   private void initComponents() 
   {
      jFileChooser1 = new JFileChooser();
      daoAnagrafica1 = new DaoAnagrafica();
      jPanel1 = new JPanel();
      jLabel1 = new JLabel();
      txtCodice = new DaoEdit();
      jLabel2 = new JLabel();
      txtDescrizione = new DaoEdit();
      chkManualSql = new DaoCheckbox();
      jPanel4 = new JPanel();
      txtXml1 = new DaoEdit();
      txtXml2 = new DaoEdit();
      txtXml3 = new DaoEdit();
      txtXml4 = new DaoEdit();
      daoTabbedPane1 = new DaoTabbedPane();
      pnlStruttura = new JPanel();
      pnlFiltri = new JPanel();
      pnlSql = new JPanel();
      pnlRisultato = new JPanel();

      setIconifiable(true);
      setMaximizable(true);
      setResizable(true);
      daoAnagrafica1.setContainerTitle("Editor di query");
      daoAnagrafica1.setFocusFirstInterroga(txtCodice);
      daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
      daoAnagrafica1.setIdSearch("QUERY");
      daoAnagrafica1.setSaveAndNew(false);
      // Only the load, record-load, record-clear and before-save events are forwarded. Every other
      // callback of the record form is left empty.
      daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
         public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
         }
         public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
         }
         public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
         }
         public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            daoAnagrafica1DaoEventAfterRecClear(evt);
         }
         public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
         }
         public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
         }
         public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            daoAnagrafica1DaoEventAfterRecLoad(evt);
         }
         public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
         }
         public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
         }
         public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
         }
         public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
         }
         public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
         }
         public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
         }
         public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
         }
         public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            daoAnagrafica1DaoEventBeforeRecSave(evt);
         }
         public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
         }
         public void daoEventLoad(DaoAnagEventLoad evt) {
            daoAnagrafica1DaoEventLoad(evt);
         }
         public void daoEventUnload(DaoAnagEventUnload evt) {
         }
         public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
         }
      });
      daoAnagrafica1.getContentPane().setLayout(new BorderLayout());

      jLabel1.setText("Codice");

      txtCodice.setDbFieldName("QR_ID");

      jLabel2.setText("Descrizione");

      txtDescrizione.setAllCaps(false);
      txtDescrizione.setDataType("TEXT");
      txtDescrizione.setDbFieldName("QR_DESCR");

      chkManualSql.setDbFieldName("QR_MANUAL");
      chkManualSql.setText("Query scritta a mano");
      // The checkbox stores S when ticked and N when not. The rest of the class tests only for S,
      // so any other stored value counts as not manual.
      chkManualSql.setValueSelected("S");
      chkManualSql.setValueUnselected("N");
      chkManualSql.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            chkManualSqlActionPerformed(evt);
         }
      });

      // Each XML field holds one chunk of the serialized definition. The before-save handler
      // writes the chunks in order, and leggiXmlDaiCampi reads them back in the same order.
      txtXml1.setDbFieldName("QR_XML1");
      jPanel4.add(txtXml1);

      txtXml2.setDbFieldName("QR_XML2");
      jPanel4.add(txtXml2);

      txtXml3.setDbFieldName("QR_XML3");
      jPanel4.add(txtXml3);

      txtXml4.setDbFieldName("QR_XML4");
      jPanel4.add(txtXml4);
      // campi di una riga: senza questo gli a capo dell'XML (e dell'istruzione SQL) diventano spazi
      for (DaoEdit x : new DaoEdit[] {txtXml1, txtXml2, txtXml3, txtXml4}) x.getDocument().putProperty("filterNewlines", Boolean.FALSE);

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel1)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtCodice, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(jLabel2)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtDescrizione, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(chkManualSql, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(-1, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabel1)
               .add(txtCodice, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
               .add(jLabel2)
               .add(txtDescrizione, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
               .add(chkManualSql, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
               .add(jPanel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
      );

      // The header row goes north and the tabs fill the centre of the record form, which itself
      // fills this frame.
      daoAnagrafica1.getContentPane().add(jPanel1, BorderLayout.NORTH);

      pnlStruttura.setLayout(new BorderLayout());
      daoTabbedPane1.addTab("Struttura", pnlStruttura);

      pnlFiltri.setLayout(new BorderLayout());
      daoTabbedPane1.addTab("Filtri", pnlFiltri);

      pnlSql.setLayout(new BorderLayout());
      daoTabbedPane1.addTab("SQL", pnlSql);

      pnlRisultato.setLayout(new BorderLayout());
      daoTabbedPane1.addTab("Risultato", pnlRisultato);

      daoAnagrafica1.getContentPane().add(daoTabbedPane1, BorderLayout.CENTER);

      getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

      setBounds(0, 0, 838, 554);
   }

   /**
    * Runs when the record form loads. It takes the form's connection, fetches the application
    * schema through the singleton provider and builds solver and builder from it. The canvas was
    * created with a null schema, so it, the palette and both condition panels receive the schema
    * here. aggiornaModalita then brings the SQL area in line with the manual flag.
    */
   private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)                                            
   {             
      p_connection = daoAnagrafica1.getConnection();
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
      p_schema = aplSch.getSchemaContainer();
      p_solver = new DaoQueryJoinSolver(p_schema);
      p_builder = new DaoQuerySqlBuilder(p_schema);
      p_canvas.setSchema(p_schema);
      p_palette.setSchema(p_schema);
      p_pnlWhere.setSchema(p_schema);
      p_pnlHaving.setSchema(p_schema);
      aggiornaModalita();
   }                                           

   /**
    * After a record is read, the four XML fields are concatenated and parsed into the model.
    */
   private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)                                                  
   {                      
      String xml = leggiXmlDaiCampi();
      caricaDefinizione(xml);
   }                                                 

   private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)                                                  
   {                        
      // Description and manual flag are copied into the model first, so the XML written below
      // matches what is on screen. In manual mode the typed SQL also goes into the model.
      p_model.setDescrizione(txtDescrizione.getString());
      p_model.getOptions().setManual("S".equals(chkManualSql.getValue()));
      if (p_model.getOptions().isManual())
         p_model.setSql(p_txtSql.getText());
      
      String xml = DaoQueryXml.toXml(p_model);
      // A definition that is too long cancels the save through the event, so no cut-off XML is
      // stored.
      if (xml.length() > xmlNumField*xmlLungField)
      {
         messaggio("La definizione della query e' troppo lunga per essere salvata ("+xml.length()+" caratteri, "
                  + "il massimo e' "+(xmlNumField*xmlLungField)+"). Ridurre il numero di tabelle, campi o condizioni.", 1);
         evt.setCancelEvent(true);
         return;
      }
      
      // Parts start empty, so fields beyond the data are cleared as well. For a 70000-character
      // XML: part 0 is 0-31000, part 1 is 31000-62000 and part 2 is 62000-70000. At z = 3 the
      // start, 93000, is past the end, so the loop stops and part 3 stays empty.
      String[] parti = {"", "", "", ""};
      for (int z=0; z < xmlNumField; z++)
      {
         int da = z*xmlLungField;
         if (da >= xml.length())
            break;
         int a = Math.min(da + xmlLungField, xml.length());
         parti[z] = xml.substring(da, a);
      }
      txtXml1.setValue(parti[0]);
      txtXml2.setValue(parti[1]);
      txtXml3.setValue(parti[2]);
      txtXml4.setValue(parti[3]);
      // Reached only after the length check has passed and all four fields are set.
      p_model.setSaved();
   }                                                 

   private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt)                                                     
   {                               
      // Clearing the record form empties the model, the SQL text and the results.
      nuovaQuery();
   }                                                    

   private void chkManualSqlActionPerformed(ActionEvent evt)                                             
   {                        
      // Turning manual off regenerates the SQL at once and overwrites whatever was typed. Turning
      // it on keeps the current text, which can then be edited.
      boolean manuale = "S".equals(chkManualSql.getValue());
      p_model.getOptions().setManual(manuale);
      if (!manuale)
         rigeneraSql();
      aggiornaModalita();
   }                                            
   
          
   /**
    * Binds the record form to table SYS_QUERY with key QR_ID, builds the four tabs around the
    * shared model and registers the listeners that keep the SQL and editability in step.
    */
   private void costruisciInterfaccia()
   {
      DaoData dd = new DaoData();
      dd.setTable("SYS_QUERY");
      dd.setPrimaryKeyFld(new String[] {"QR_ID"});
      daoAnagrafica1.setDaoData(dd);
      
      jFileChooser1.setFileHidingEnabled(true);
      // Only the .qrxml filter is offered, because the accept-all filter is switched off right
      // after.
      jFileChooser1.addChoosableFileFilter(new DaoFileFilterQrxml());
      jFileChooser1.setAcceptAllFileFilterUsed(false);
      
      // Pannello "Struttura"
      p_palette = new DaoQuerySchemaPanel();
      p_palette.setSchemaPanelListener(this);
      // p_schema is still null here; the load event passes the real schema to the canvas later.
      p_canvas = new DaoQueryCanvas(p_model, p_schema);
      p_canvas.setCanvasListener(this);
      // Drops on the canvas are handled by CanvasDropHandler, which turns palette strings into new
      // tables.
      p_canvas.setTransferHandler(new CanvasDropHandler());
      p_pnlCampi = new DaoQueryFieldsPanel(p_model);
      JSplitPane splitCentro = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            new JScrollPane(p_canvas), p_pnlCampi);
      // The canvas takes 65% of any extra height, and the palette takes none of any extra width,
      // so enlarging the window mostly enlarges the canvas.
      splitCentro.setResizeWeight(0.65);
      splitCentro.setDividerLocation(300);
      JSplitPane splitStruttura = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            p_palette, splitCentro);
      splitStruttura.setResizeWeight(0.0);
      splitStruttura.setDividerLocation(220);
      pnlStruttura.add(splitStruttura, BorderLayout.CENTER);
      // Banner that is hidden at first; aggiornaModificabilita sets its visibility and text.
      p_lblSolaLettura = new JLabel(" ");
      p_lblSolaLettura.setOpaque(true);
      p_lblSolaLettura.setBackground(new Color(250, 240, 200));
      p_lblSolaLettura.setForeground(new Color(120, 90, 20));
      p_lblSolaLettura.setFont(p_lblSolaLettura.getFont().deriveFont(Font.BOLD));
      p_lblSolaLettura.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(190, 160, 60)),
            BorderFactory.createEmptyBorder(4, 8, 4, 8)));
      p_lblSolaLettura.setVisible(false);
      pnlStruttura.add(p_lblSolaLettura, BorderLayout.NORTH);
      p_lblStato = new JLabel(" ");
      p_lblStato.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
      pnlStruttura.add(p_lblStato, BorderLayout.SOUTH);

      // Pannello "Filtri"
      p_pnlWhere = new DaoQueryConditionPanel(p_model, "WHERE",
            "Condizioni sui dati", "Restringono le righe lette dalle tabelle");
      p_pnlHaving = new DaoQueryConditionPanel(p_model, "HAVING",
            "Condizioni sui totali (raggruppamenti)",
            "Si applicano ai totali calcolati dalle funzioni di raggruppamento");
      JSplitPane splitFiltri = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            p_pnlWhere, p_pnlHaving);
      splitFiltri.setResizeWeight(0.6);
      splitFiltri.setDividerLocation(240);
      pnlFiltri.add(splitFiltri, BorderLayout.CENTER);

      // Pannello "SQL"
      p_txtSql = creaAreaSql();
      // Starts read-only. aggiornaModalita and aggiornaModificabilita make it editable only for a
      // manual query in mode 2 or 3.
      p_txtSql.setEditable(false);
      // Every change to the text, typed or set by code, reaches sqlModificata, which skips changes
      // made while p_updating is set.
      p_txtSql.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) { sqlModificata(); }
         public void removeUpdate(DocumentEvent e) { sqlModificata(); }
         public void changedUpdate(DocumentEvent e) { sqlModificata(); }
      });
      p_lblAvvisi = new JLabel(" ");
      p_lblAvvisi.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
      pnlSql.add(new JScrollPane(p_txtSql), BorderLayout.CENTER);
      pnlSql.add(p_lblAvvisi, BorderLayout.SOUTH);
      pnlSql.add(barraSql(), BorderLayout.NORTH);

      // Pannello "Risultato"
      p_pnlRisultato = new DaoQueryResultPanel();
      p_pnlRisultato.setResultPanelListener(this);
      pnlRisultato.add(p_pnlRisultato, BorderLayout.CENTER);

      p_timerSql = new Timer(250, new ActionListener() {
         public void actionPerformed(ActionEvent e) { rigeneraSql(); }
      });
      // Without this the timer would fire again every 250 ms and regenerate the SQL endlessly.
      p_timerSql.setRepeats(false);

      // Registered after all panels exist, since the callbacks use them.
      p_model.addModelListener(this);
      // Every change of the record form's Modo property recomputes which parts of the editor
      // accept edits.
      daoAnagrafica1.addPropertyChangeListener("Modo", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) { aggiornaModificabilita(); }
      });
      aggiornaModificabilita();
   }

   /** La struttura si modifica solo nei modi 2 e 3 dell'anagrafica. */
   private void aggiornaModificabilita()
   {
      int modo = daoAnagrafica1.getModo();
      boolean modificabile = (modo == 2 || modo == 3);
      p_canvas.setModificabile(modificabile);
      p_palette.setModificabile(modificabile);
      p_pnlCampi.setModificabile(modificabile);
      p_pnlWhere.setModificabile(modificabile);
      p_pnlHaving.setModificabile(modificabile);
      // L'istruzione si modifica a mano solo se la query e' manuale.
      p_txtSql.setEditable(modificabile && p_model.getOptions().isManual());
      aggiornaSfondoSql();
      if (p_lblSolaLettura != null)
      {
         p_lblSolaLettura.setVisible(!modificabile);
         // The banner text depends on the model's table list: an empty model points to Carica, a
         // filled one to Varia.
         p_lblSolaLettura.setText(p_model.getTables().isEmpty()
               ? "Sola lettura: premi Carica per costruire una nuova query"
               : "Sola lettura: premi Varia per modificare questa query");
      }
      stato(" ");
   }

   /** Riceve le tabelle trascinate dal pannello laterale sulla vista. */
   private class CanvasDropHandler extends TransferHandler
   {
      public static final long serialVersionUID = 1L;

      public boolean canImport(TransferHandler.TransferSupport support)
      {
         return support.isDataFlavorSupported(DataFlavor.stringFlavor);
      }

      public boolean importData(TransferHandler.TransferSupport support)
      {
         if (!canImport(support))
            return false;
         try
         {
            String dato = (String) support.getTransferable()
                  .getTransferData(DataFlavor.stringFlavor);
            if (!dato.startsWith("TBL:"))
               return false;
            String tabella = dato.substring("TBL:".length());
            // Aggiunge la tabella nel punto in cui e' stata rilasciata.
            Point p = support.getDropLocation().getDropPoint();
            // The drop point is in pixels of the zoomed canvas, so dividing by the zoom gives
            // model coordinates. At zoom 2.0, a drop at (400, 200) places the table at (200, 100).
            aggiungiTabella(tabella, (int) (p.x / p_canvas.getZoom()),
                  (int) (p.y / p_canvas.getZoom()));
            return true;
         }
         catch (Exception e)
         {
            return false;
         }
      }
   }

   /**
    * Crea l'area di testo dell'istruzione, con evidenziazione SQL.
    * Se la libreria non fosse disponibile si ripiega su un'area di testo semplice.
    */
   private JTextArea creaAreaSql()
   {
      try
      {
         RSyntaxTextArea area = new RSyntaxTextArea();
         area.setSyntaxEditingStyle("text/sql");
         area.setCodeFoldingEnabled(false);
         area.setAntiAliasingEnabled(true);
         area.setTabSize(3);
         area.setHighlightCurrentLine(false);
         return area;
      }
      catch (Throwable e)
      {
         JTextArea area = new JTextArea();
         area.setFont(new Font("Monospaced", Font.PLAIN, 12));
         return area;
      }
   }

   /** Barretta con le funzioni relative all'uso dell'istruzione da fuori programma. */
   private JToolBar barraSql()
   {
      // The buttons are not focusable, so clicking them leaves the focus where it was.
      JToolBar barra = new JToolBar();
      barra.setFloatable(false);
      barra.setRollover(true);

      JButton cmdCopia = new JButton("Copia l'istruzione");
      cmdCopia.setFocusable(false);
      cmdCopia.setToolTipText("Copia l'istruzione SQL negli appunti");
      cmdCopia.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            // Selects all the text and copies it through the text component's clipboard support.
            // Moving the caret back to 0 also drops the selection.
            p_txtSql.selectAll();
            p_txtSql.copy();
            p_txtSql.setCaretPosition(0);
            stato("Istruzione copiata negli appunti.");
         }
      });

      JButton cmdImporta = new JButton("Importa da file");
      cmdImporta.setFocusable(false);
      cmdImporta.setToolTipText("Carica una definizione di query da un file .qrxml");
      cmdImporta.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { importaQuery(); }
      });

      JButton cmdEsporta = new JButton("Esporta su file");
      cmdEsporta.setFocusable(false);
      cmdEsporta.setToolTipText("Salva la definizione della query in un file .qrxml");
      cmdEsporta.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { esportaQuery(); }
      });

      JButton cmdStampa = new JButton("Usa in una stampa");
      cmdStampa.setFocusable(false);
      cmdStampa.setToolTipText("Prepara il riferimento da indicare nell'anagrafica delle stampe");
      cmdStampa.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { riferimentoPerStampa(); }
      });

      barra.add(cmdCopia);
      barra.addSeparator();
      barra.add(cmdImporta);
      barra.add(cmdEsporta);
      barra.addSeparator();
      barra.add(cmdStampa);
      return barra;
   }

   //============================================================  Costruzione
   /** Aggiunge una tabella, ne imposta un alias e la colloga alle altre. */
   private void aggiungiTabella(String tabella, int x, int y)
   {
      if (p_schema == null || p_schema.getTable(tabella) == null)
         return;
      // Asks nuovoAlias for the alias, so the same table added twice gets a separate alias for
      // each copy; the popup's copy item relies on this.
      DaoQueryTable t = new DaoQueryTable(tabella, p_model.nuovoAlias(tabella));
      t.setBounds(Math.max(0, x), Math.max(0, y), 0, 0);
      p_model.addTable(t);
      // Un collegamento solo per ogni coppia: gli altri percorsi possibili
      // diventano "collegamenti ambigui" da verificare.
      int creati = 0;
      int ambigui = 0;
      if (p_solver != null)
      {
         // For each existing alias it can link to, the solver returns a list of candidate joins.
         // Only the first candidate is created, and a list with more than one entry counts as
         // ambiguous.
         Map<String, List<DaoQueryJoinSolver.Candidato>> proposte =
               p_solver.getProposte(p_model, t);
         for (Map.Entry<String, List<DaoQueryJoinSolver.Candidato>> e : proposte.entrySet())
         {
            List<DaoQueryJoinSolver.Candidato> cand = e.getValue();
            if (cand.size() > 1)
               ambigui++;
            p_model.addJoin(cand.get(0).toQueryJoin(e.getKey(), t.getAlias()));
            creati++;
         }
      }
      // Committed once, after the table and all its joins are in the model.
      p_model.commit(1);
      // A lone first table gets the plain message. A second or later table with no proposed join
      // asks the user to draw one.
      if (creati == 0 && p_model.getTables().size() > 1)
         stato("La tabella " + tabella + " non risulta collegata alle altre: traccia un "
               + "collegamento trascinando da un campo all'altro.");
      else if (ambigui > 0)
         stato("Per " + tabella + " esistono piu' collegamenti possibili: e' stato scelto "
               + "il primo, controllalo con un doppio clic sulla linea.");
      else
         stato("Aggiunta la tabella " + tabella + ".");
   }

   /** Scelta dall'elenco del pannello laterale. */
   public void tabellaScelta(String tableName)
   {
      // Le nuove tabelle vanno a destra di quelle gia' presenti; oltre i 700
      // punti si ricomincia da sinistra, piu' in basso.
      int x = 20;
      int y = 20;
      for (DaoQueryTable t : p_model.getTables())
         x = Math.max(x, t.getX() + 210 + 40);
      if (x > 700)
      {
         x = 20;
         y = 300;
      }
      aggiungiTabella(tableName, x, y);
   }

   /** Trascinamento dal campo di partenza a quello di arrivo nel canvas. */
   public void joinRichiesto(String aliasDa, String campoDa, String aliasA, String campoA)
   {
      // getJoin is asked with the dragged aliases; the new pair is then added with the field of
      // the join's left alias first. If the join is B-A and the drag goes from A.x to B.y, the
      // call is addFields(y, x).
      DaoQueryJoin esistente = p_model.getJoin(aliasDa, aliasA);
      if (esistente != null)
      {
         if (esistente.getLeftAlias().equals(aliasDa))
            esistente.addFields(campoDa, campoA);
         else
            esistente.addFields(campoA, campoDa);
         // A join the user has extended loses its auto flag, just like one drawn from scratch.
         esistente.setAuto(false);
         stato("Aggiunta una coppia di campi al collegamento fra "
               + aliasDa + " e " + aliasA + ".");
      }
      else
      {
         DaoQueryJoin j = new DaoQueryJoin(aliasDa, aliasA);
         j.addFields(campoDa, campoA);
         j.setAuto(false);
         p_model.addJoin(j);
         stato("Creato il collegamento " + aliasDa + "." + campoDa + " = "
               + aliasA + "." + campoA + ".");
      }
      p_model.commit(3);
   }

   /** Ciclo normale -> tutte da sinistra -> tutte da destra. */
   public void joinDaModificare(DaoQueryJoin join)
   {
      int tipo = join.getJoinType();
      if (tipo == 0)
         join.setJoinType(1);
      else if (tipo == 1)
         join.setJoinType(2);
      else
         join.setJoinType(0);
      p_model.commit(3);
      stato(join.getLeftAlias() + " - " + join.getRightAlias()
            + ": " + join.getJoinTypeDescription());
   }

   /** Riga di stato sotto il canvas. */
   public void stato(String testo)
   {
      if (null != p_lblStato)
         p_lblStato.setText(testo == null ? " " : testo);
   }

   /** Menu contestuale sugli oggetti e sullo sfondo del canvas. */
   public void showPopup(final MouseEvent evt, final DaoQueryTable table, final DaoQueryJoin join)
   {
      JPopupMenu menu = new JPopupMenu();
      if (table != null && p_canvas.isModificabile())
      {
         menu.add(voce("Aggiungi tutti i campi", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.aggiungiTuttiICampi(table);
            }
         }));
         menu.add(voce("Usa come tabella principale", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_model.setBaseAlias(table.getAlias());
               p_model.commit(3);
               stato("La query parte ora da " + table.getAlias() + ".");
            }
         }));
         menu.add(voce("Aggiungi un'altra copia di questa tabella", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // The copy is offset by 60 in both directions, and through aggiungiTabella it gets
               // its own alias and proposed joins.
               aggiungiTabella(table.getTableName(), table.getX() + 60, table.getY() + 60);
            }
         }));
         menu.addSeparator();
         menu.add(voce("Togli la tabella dalla query", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_model.removeTable(table.getAlias());
               p_model.commit(1);
            }
         }));
      }
      else if (join != null && p_canvas.isModificabile())
      {
         menu.add(voce("Solo le righe abbinate", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               cambiaTipoJoin(join, 0);
            }
         }));
         menu.add(voce("Tutte le righe di " + join.getLeftAlias(), new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               cambiaTipoJoin(join, 1);
            }
         }));
         menu.add(voce("Tutte le righe di " + join.getRightAlias(), new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               cambiaTipoJoin(join, 2);
            }
         }));
         menu.addSeparator();
         menu.add(voce("Elimina il collegamento", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_model.removeJoin(join);
               p_model.commit(3);
            }
         }));
      }
      else if (!p_canvas.isModificabile())
      {
         // Sola lettura: la vista serve solo per guardare.
         menu.add(voce(p_canvas.isMostraGriglia() ? "Nascondi la griglia" : "Mostra la griglia",
               new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.setMostraGriglia(!p_canvas.isMostraGriglia());
            }
         }));
         menu.add(voce("Zoom normale", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.setZoom(1.0);
            }
         }));
      }
      else
      {
         menu.add(voce("Disponi le tabelle", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.disponiAutomaticamente();
            }
         }));
         menu.add(voce(p_canvas.isMostraGriglia() ? "Nascondi la griglia" : "Mostra la griglia",
               new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.setMostraGriglia(!p_canvas.isMostraGriglia());
            }
         }));
         menu.add(voce("Zoom normale", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               p_canvas.setZoom(1.0);
            }
         }));
      }
      menu.show(p_canvas, evt.getX(), evt.getY());
   }

   /**
    * Sets the type picked from the menu directly, unlike joinDaModificare, which cycles it.
    */
   private void cambiaTipoJoin(DaoQueryJoin join, int tipo)
   {
      join.setJoinType(tipo);
      p_model.commit(3);
      stato(join.getLeftAlias() + " - " + join.getRightAlias()
            + ": " + join.getJoinTypeDescription());
   }

   private JMenuItem voce(String testo, ActionListener l)
   {
      JMenuItem item = new JMenuItem(testo);
      item.addActionListener(l);
      return item;
   }

   /** Ogni modifica al modello rigenera l'istruzione, con attesa di 250 ms. */
   public void modelChanged(int what)
   {
      if (what == 5)
         return;
      if (null != p_timerSql)
         p_timerSql.restart();
   }

   /**
    * Does nothing before the schema is loaded or in manual mode, so hand-written SQL is never
    * overwritten. Otherwise the builder's SQL is stored in the model and shown under p_updating.
    * The builder's errors, then its warnings, are joined with a bar into the notice line.
    */
   private void rigeneraSql()
   {
      if (null == p_builder || p_model.getOptions().isManual())
         return;
      String sql = p_builder.build(p_model);
      p_model.setSql(sql);
      p_updating = true;
      try
      {
         p_txtSql.setText(sql);
         p_txtSql.setCaretPosition(0);
      }
      finally
      {
         p_updating = false;
      }
      StringBuilder sb = new StringBuilder();
      for (String e : p_builder.getErrori())
      {
         if (sb.length() > 0) sb.append("  |  ");
         sb.append(e);
      }
      for (String a : p_builder.getAvvisi())
      {
         if (sb.length() > 0) sb.append("  |  ");
         sb.append(a);
      }
      p_lblAvvisi.setText(sb.length() == 0 ? " " : sb.toString());
      // Red text and a disabled run mark a statement the builder reports as not executable, and
      // its first error also goes to the status line.
      p_lblAvvisi.setForeground(p_builder.isEseguibile()
            ? Color.DARK_GRAY : new Color(170, 40, 40));
      p_pnlRisultato.setEseguibile(p_builder.isEseguibile());
      if (!p_builder.isEseguibile())
         stato(p_builder.getErrori().get(0));
   }

   /** Digitazione manuale nell'istruzione SQL. */
   private void sqlModificata()
   {
      // Skips text written by the code and any change to a generated query. Typed SQL is copied
      // into the model at once, and setSalvareDati(true) is called on the record form.
      if (p_updating || !p_model.getOptions().isManual())
         return;
      p_model.setSql(p_txtSql.getText());
      daoAnagrafica1.setSalvareDati(true);
   }

   /**
    * In manual mode the result panel is made runnable whatever the builder found. When manual is
    * turned off, chkManualSqlActionPerformed regenerates first, and that regeneration sets the
    * runnable state.
    */
   private void aggiornaModalita()
   {
      boolean manuale = p_model.getOptions().isManual();
      if (manuale && p_pnlRisultato != null)
         p_pnlRisultato.setEseguibile(true);
      // L'istruzione si scrive a mano solo se la query e' manuale e
      // l'anagrafica e' nei modi 2 o 3.
      int modo = daoAnagrafica1.getModo();
      boolean modificabile = (modo == 2 || modo == 3);
      p_txtSql.setEditable(manuale && modificabile);
      aggiornaSfondoSql();
      p_lblAvvisi.setText(manuale
            ? "Istruzione scritta a mano: l'editor non la modifica."
            : " ");
   }

   /** Lo sfondo segnala se l'area e' modificabile o in sola lettura. */
   private void aggiornaSfondoSql()
   {
      // Reads the current editable state, so it must run after each setEditable call, as both
      // callers do.
      p_txtSql.setBackground(p_txtSql.isEditable()
            ? Color.WHITE : new Color(245, 245, 245));
   }

   //==============================================================  Definizione
   private String leggiXmlDaiCampi()
   {
      // Concatenates the chunks in the order they were split; a null field counts as empty.
      return valore(txtXml1) + valore(txtXml2) + valore(txtXml3) + valore(txtXml4);
   }

   private String valore(DaoEdit campo)
   {
      Object v = campo.getValue();
      return v == null ? "" : v.toString();
   }

   /** Carica la definizione nell'interfaccia e nel modello. */
   private void caricaDefinizione(String xml)
   {
      DaoQueryXml.fillFromXml(p_model, xml);
      p_model.setId(txtCodice.getString());
      // Query senza collegamenti ma con piu' tabelle: i collegamenti si
      // ricostruiscono dallo schema; l'istruzione salvata non si tocca.
      boolean ricostruiti = false;
      int ambigui = 0;
      if (p_solver != null && p_model.getJoins().isEmpty() && p_model.getTables().size() > 1)
      {
         ambigui = p_solver.ricostruisciJoin(p_model);
         ricostruiti = true;
      }
      // Runs after the join rebuild, so it already sees any rebuilt joins.
      p_model.resetHistory();
      p_updating = true;
      try
      {
         p_txtSql.setText(p_model.getSql());
         p_txtSql.setCaretPosition(0);
      }
      finally
      {
         p_updating = false;
      }
      aggiornaModalita();
      aggiornaModificabilita();
      // Results from the previous query are cleared.
      p_pnlRisultato.pulisci();
      p_canvas.repaint();
      if (ricostruiti)
         stato("Query creata con l'editor precedente: i collegamenti fra le tabelle sono "
               + "stati ricavati dallo schema" + (ambigui > 0 ? " (" + ambigui + " ambigui, "
               + "verificarli)" : "") + ". L'istruzione salvata e' stata lasciata invariata.");
      else
         stato(" ");
   }

   private void nuovaQuery()
   {
      p_model.clear();
      // The empty text is set under p_updating, so clearing does not count as a manual edit.
      p_updating = true;
      try { p_txtSql.setText(""); }
      finally { p_updating = false; }
      p_pnlRisultato.pulisci();
      aggiornaModalita();
      stato(" ");
   }

   //==============================================================  Esecuzione
   /** Esegue l'istruzione corrente in background. */
   public void esegui()
   {
      // A manual query runs the text as typed; a generated one runs the model's SQL from the last
      // regeneration.
      String sql = p_model.getOptions().isManual() ? p_txtSql.getText() : p_model.getSql();
      if (sql == null || sql.trim().equals(""))
      {
         messaggio("Non c'e' nessuna istruzione da eseguire.", 3);
         return;
      }
      // A call while a run is still active is ignored.
      if (p_runner != null && !p_runner.isDone())
         return;
      p_pnlRisultato.setInEsecuzione(true);
      // The runner gets the form's setup filter and the result panel's row limit, and calls back
      // eseguita or fallita.
      p_runner = new DaoQueryRunner(sql, daoAnagrafica1.getSetupFilter(),
            p_pnlRisultato.getMaxRighe(), this);
      p_runner.execute();
   }

   public void interrompi()
   {
      if (null != p_runner && !p_runner.isDone())
         p_runner.interrompi();
   }

   public void eseguita(DaoList dati, long millisecondi, boolean troncata)
   {
      // Both callbacks end the busy state, switch to the result tab and drop the runner, so esegui
      // can start another run.
      p_pnlRisultato.setInEsecuzione(false);
      p_pnlRisultato.setDati(dati, millisecondi, troncata);
      daoTabbedPane1.setSelectedComponent(pnlRisultato);
      p_runner = null;
   }

   public void fallita(String messaggio)
   {
      p_pnlRisultato.setInEsecuzione(false);
      p_pnlRisultato.setErrore(messaggio);
      daoTabbedPane1.setSelectedComponent(pnlRisultato);
      p_runner = null;
   }

   //===============================================================  Esporta/Importa
   public void esportaQuery()
   {
      jFileChooser1.setDialogType(JFileChooser.SAVE_DIALOG);
      if (jFileChooser1.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
         return;
      File file = jFileChooser1.getSelectedFile();
      // Adds .qrxml when the name lacks it, checked case-insensitively: report.QRXML is kept as
      // is, and report becomes report.qrxml.
      if (!file.getName().toLowerCase().endsWith(".qrxml"))
         file = new File(file.getPath() + ".qrxml");
      OutputStreamWriter out = null;
      try
      {
         // The XML is written as UTF-8, and chiudi in finally closes the writer, which also
         // flushes it.
         out = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
         out.write(DaoQueryXml.toXml(p_model));
         messaggio("Query esportata in " + file.getName() + ".", 3);
      }
      catch (Exception e)
      {
         messaggio("Esportazione non riuscita. " + e.getMessage(), 2);
      }
      finally
      {
         chiudi(out);
      }
   }

   public void importaQuery()
   {
      jFileChooser1.setDialogType(JFileChooser.OPEN_DIALOG);
      if (jFileChooser1.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
         return;
      InputStreamReader in = null;
      try
      {
         File file = jFileChooser1.getSelectedFile();
         in = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"));
         StringBuilder sb = new StringBuilder();
         char[] buf = new char[4096];
         int letti;
         // read returns -1 at the end of the file, which ends the loop. The text is built in
         // blocks of up to 4096 characters.
         while ((letti = in.read(buf)) > 0)
            sb.append(buf, 0, letti);
         // Loaded the same way as a stored record. Any exception while reading or loading shows a
         // message, and finally still closes the reader.
         caricaDefinizione(sb.toString());
         daoAnagrafica1.setSalvareDati(true);
      }
      catch (Exception e)
      {
         messaggio("Importazione non riuscita. " + e.getMessage(), 2);
      }
      finally
      {
         chiudi(in);
      }
   }

   /**
    * Prepara il riferimento alla query salvata da indicare nell'anagrafica
    * stampe e lo copia negli appunti.
    */
   private void riferimentoPerStampa()
   {
      // Needs the code of a saved query. With code VEND01 the reference is [QUERY:VEND01].
      String codice = txtCodice.getString().trim();
      if (codice.equals(""))
      {
         messaggio("Salva prima la query: serve il suo codice.", 3);
         return;
      }
      String riferimento = "[QUERY:" + codice + "]";
      try
      {
         Toolkit.getDefaultToolkit().getSystemClipboard()
               .setContents(new StringSelection(riferimento), null);
      }
      catch (Exception e)
      {
         // Gli appunti non sono disponibili: il messaggio mostra comunque il testo.
      }
      messaggio("Scrivi " + riferimento + " nel campo Query dell'anagrafica stampe "
            + "(Utilita' - Amministrazione - Stampe) al posto del nome del file .sql: la "
            + "stampa usera' questa query come sorgente dati. Il riferimento e' gia' negli "
            + "appunti.", 3);
   }

   private void chiudi(Closeable c)
   {
      // A null is skipped, which covers a stream that failed to open; errors on close are ignored.
      if (null != c)
         try { c.close(); } catch (Exception e) { /* errore in chiusura ignorato */ }
   }

   private void messaggio(String testo, int icona)
   {
      // Messages go through the main frame from the singleton provider; without one they are
      // dropped silently. The int chooses the icon.
      DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
      if (null != mn)
         mn.showMessage(testo, icona, false, true);
   }

   //=========================================================  Accessor per il form
   public DaoQueryModel getQueryModel()
   {
      // Returns the shared instance itself, so changes made by the caller reach every panel of the
      // editor.
      return p_model;
   }

   public String getSqlQuery()
   {
      // In manual mode this follows typing through sqlModificata; otherwise it is the last
      // regenerated statement.
      return p_model.getSql();
   }

   public void setSqlQuery(String query)
   {
      // Forces manual mode in both the model and the checkbox, so regeneration never replaces the
      // given SQL. The text is set under p_updating.
      p_model.getOptions().setManual(true);
      p_model.setSql(query);
      chkManualSql.setValue("S");
      p_updating = true;
      try { p_txtSql.setText(query); }
      finally { p_updating = false; }
      aggiornaModalita();
   }

   public void setXmlDefinition(String xml)
   {
      caricaDefinizione(xml);
   }
   
   
   public String getXMLDefinition()
   {
      // Serializes the live model, including changes not yet saved to the record.
      return DaoQueryXml.toXml(p_model);
   }

   public DaoAnagrafica getDaoAnagrafica()
   {
      return daoAnagrafica1;
   }
}
