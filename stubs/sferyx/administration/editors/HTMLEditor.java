// A stand-in for the Sferyx HTML editor (sferyx.administration.editors.HTMLEditor), written for this project;
// members used by beans/DaoEditHtml2, admin/DaoAdminUser, admin/DaoAdminEmailContents, util/DaoClassInfo,
// frame/DaoLogForm, frame/DaoSendMail, frame/DaoSimpleHtmlViewer (and by pdfexport/PDFExportSystem).
package sferyx.administration.editors;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Editor HTML semplice: un JEditorPane (text/html) con menu, barra di formattazione (grassetto,
 * corsivo, sottolineato), barra comandi rapidi (taglia, copia, incolla), barra di stato e zoom.
 * Le impostazioni che qui non hanno effetto (dizionari, lingua, righelli...) conservano solo il valore.
 */
public class HTMLEditor extends JPanel implements DocumentListener {

  private static final long serialVersionUID = 1L;

  private final JEditorPane p_pane = new JEditorPane();
  private final JMenuBar p_mainMenu = new JMenuBar();
  private final JToolBar p_shortcutToolbar = new JToolBar();
  private final JToolBar p_formattingToolbar = new JToolBar();
  private final JLabel p_statusBar = new JLabel(" ");
  private boolean p_documentEdited = false;
  private boolean p_editable = true;
  private boolean p_previewModeOnly = false;
  private double p_zoom = 1.0;
  // impostazioni conservate senza effetto su questo editor
  private boolean p_zoomEverything;
  private boolean p_embedAllImages;
  private boolean p_showRulers;
  private boolean p_spellcheck;
  private String p_removedToolbarItems;
  private String p_dictionary;
  private String p_dictionaryEncoding;
  private String p_languageFile;
  private PageFormat p_pdfPageFormat;
  private PageFormat p_printPageFormat;

  public HTMLEditor() {
    super(new BorderLayout());
    p_pane.setEditorKit(new ZoomKit());
    impostaDocumento(p_pane.getDocument());

    Action taglia = azione("Taglia", true, p_pane::cut);
    Action copia = azione("Copia", false, p_pane::copy);
    Action incolla = azione("Incolla", true, p_pane::paste);
    Action grassetto = stile("Grassetto", new StyledEditorKit.BoldAction());
    Action corsivo = stile("Corsivo", new StyledEditorKit.ItalicAction());
    Action sottolineato = stile("Sottolineato", new StyledEditorKit.UnderlineAction());
    Action zoomIn = azione("Zoom avanti", false, this::zoomIn);
    Action zoomOut = azione("Zoom indietro", false, this::zoomOut);

    JMenu modifica = new JMenu("Modifica");
    JMenu formato = new JMenu("Formato");
    JMenu visualizza = new JMenu("Visualizza");
    for (Action a : new Action[]{taglia, copia, incolla}) {
      modifica.add(a);
      p_shortcutToolbar.add(a);
    }
    for (Action a : new Action[]{grassetto, corsivo, sottolineato}) {
      formato.add(a);
      p_formattingToolbar.add(a);
    }
    visualizza.add(zoomIn);
    visualizza.add(zoomOut);
    p_mainMenu.add(modifica);
    p_mainMenu.add(formato);
    p_mainMenu.add(visualizza);

    JPanel nord = new JPanel();
    nord.setLayout(new BoxLayout(nord, BoxLayout.Y_AXIS));
    for (javax.swing.JComponent c : new javax.swing.JComponent[]{p_mainMenu, p_shortcutToolbar, p_formattingToolbar}) {
      c.setAlignmentX(LEFT_ALIGNMENT);
      nord.add(c);
    }
    p_shortcutToolbar.setFloatable(false);
    p_formattingToolbar.setFloatable(false);
    add(nord, BorderLayout.NORTH);
    add(new JScrollPane(p_pane), BorderLayout.CENTER);
    add(p_statusBar, BorderLayout.SOUTH);
    aggiornaStato();
  }

  /** Azione di menu/barra; quelle che modificano il testo agiscono solo se l'editor e' modificabile. */
  private Action azione(String nome, boolean modifica, Runnable r) {
    Action a = new AbstractAction(nome) {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        if (!modifica || p_pane.isEditable()) {
          r.run();
        }
      }
    };
    a.putValue(Action.SHORT_DESCRIPTION, nome);
    return a;
  }

  /** Azione di formattazione del kit, applicata sempre al pannello interno. */
  private Action stile(String nome, Action kitAction) {
    return azione(nome, true, () -> kitAction.actionPerformed(new ActionEvent(p_pane, ActionEvent.ACTION_PERFORMED, nome)));
  }

  private void impostaDocumento(Document doc) {
    p_pane.getDocument().removeDocumentListener(this);
    if (doc != p_pane.getDocument()) {
      p_pane.setDocument(doc);
    }
    doc.addDocumentListener(this);
  }

  private void aggiornaStato() {
    p_statusBar.setText((p_documentEdited ? "Modificato - " : "") + "Zoom " + Math.round(p_zoom * 100) + "%");
  }

  private void aggiornaModificabile() {
    p_pane.setEditable(p_editable && !p_previewModeOnly && isEnabled());
  }

  public JEditorPane getInternalJEditorPane() {
    return p_pane;
  }

  /** Sostituisce il contenuto con un nuovo documento HTML; il documento risulta non modificato. */
  public void setContent(String content) {
    HTMLEditorKit kit = (HTMLEditorKit) p_pane.getEditorKit();
    Document doc = kit.createDefaultDocument();
    try {
      kit.read(new StringReader(content == null ? "" : content), doc, 0);
    } catch (IOException | BadLocationException ex) {
      throw new IllegalArgumentException(ex);
    }
    impostaDocumento(doc);
    p_documentEdited = false;
    aggiornaStato();
  }

  /** Documento HTML completo. */
  public String getContent() {
    return p_pane.getText();
  }

  /** Solo il contenuto del tag body. */
  public String getBodyContent() {
    String html = getContent();
    Matcher m = Pattern.compile("(?is)<body[^>]*>(.*)</body>").matcher(html);
    return m.find() ? m.group(1).trim() : html;
  }

  /** Inserisce un frammento HTML nella posizione del cursore. */
  public void insertContent(String html) {
    HTMLEditorKit kit = (HTMLEditorKit) p_pane.getEditorKit();
    // il cursore iniziale (0) sta nell'intestazione: si inserisce almeno all'inizio del body
    int pos = p_pane.getCaretPosition();
    Element radice = p_pane.getDocument().getDefaultRootElement();
    for (int i = 0; i < radice.getElementCount(); i++) {
      if ("body".equals(radice.getElement(i).getName())) {
        pos = Math.max(pos, radice.getElement(i).getStartOffset());
      }
    }
    try {
      kit.insertHTML((HTMLDocument) p_pane.getDocument(), pos, html, 0, 0, null);
    } catch (IOException | BadLocationException ex) {
      throw new IllegalArgumentException(ex);
    }
  }

  /** Testo semplice del documento, senza marcatura. */
  public String getPlainText() {
    Document doc = p_pane.getDocument();
    try {
      return doc.getText(0, doc.getLength());
    } catch (BadLocationException ex) {
      throw new IllegalStateException(ex);
    }
  }

  public boolean isDocumentEdited() {
    return p_documentEdited;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    documentoModificato();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    documentoModificato();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    documentoModificato();
  }

  private void documentoModificato() {
    p_documentEdited = true;
    aggiornaStato();
  }

  public void setEditable(boolean editable) {
    p_editable = editable;
    aggiornaModificabile();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    p_pane.setEnabled(enabled);
    aggiornaModificabile();
  }

  /** Modalita' sola anteprima: il documento non si puo' modificare. */
  public void setPreviewModeOnly(boolean previewModeOnly) {
    p_previewModeOnly = previewModeOnly;
    aggiornaModificabile();
  }

  public void setCustomEditorCursor(Cursor cursor) {
    p_pane.setCursor(cursor);
  }

  public void setMainMenuVisible(boolean visible) {
    p_mainMenu.setVisible(visible);
  }

  public void setFormattingToolbarVisible(boolean visible) {
    p_formattingToolbar.setVisible(visible);
  }

  public void setShortcutToolbarVisible(boolean visible) {
    p_shortcutToolbar.setVisible(visible);
  }

  public void setStatusBarVisible(boolean visible) {
    p_statusBar.setVisible(visible);
  }

  public void zoomIn() {
    impostaZoom(p_zoom * 1.25);
  }

  public void zoomOut() {
    impostaZoom(p_zoom / 1.25);
  }

  private void impostaZoom(double zoom) {
    p_zoom = zoom;
    View root = p_pane.getUI().getRootView(p_pane);
    if (root.getViewCount() > 0) {
      root.getView(0).preferenceChanged(null, true, true);
    }
    p_pane.revalidate();
    p_pane.repaint();
    aggiornaStato();
  }

  public void setZoomEverything(boolean zoomEverything) {
    p_zoomEverything = zoomEverything;
  }

  public void setEmbedAllImagesInsideTheDocument(boolean embed) {
    p_embedAllImages = embed;
  }

  public void setRemovedToolbarItems(String items) {
    p_removedToolbarItems = items;
  }

  public void setShowRulers(boolean showRulers) {
    p_showRulers = showRulers;
  }

  public void setAsYouTypeSpellcheckingEnabled(boolean enabled) {
    p_spellcheck = enabled;
  }

  public void setExternalDictionary(String url) {
    p_dictionary = url;
  }

  public void setExternalDictionaryEncoding(String encoding) {
    p_dictionaryEncoding = encoding;
  }

  public void loadInterfaceLanguageFile(String url) {
    p_languageFile = url;
  }

  public void setDefaultPageFormatForPDFExport(PageFormat pf) {
    p_pdfPageFormat = pf;
  }

  public void setDefaultPrintPageFormat(PageFormat pf) {
    p_printPageFormat = pf;
  }

  /** Kit HTML la cui vista radice disegna il documento ingrandito del fattore di zoom. */
  private class ZoomKit extends HTMLEditorKit {

    private static final long serialVersionUID = 1L;

    private final ViewFactory p_factory = new HTMLFactory() {
      @Override
      public View create(Element elem) {
        if (elem == elem.getDocument().getDefaultRootElement()) {
          return new ZoomView(elem);
        }
        return super.create(elem);
      }
    };

    @Override
    public ViewFactory getViewFactory() {
      return p_factory;
    }
  }

  /** Vista radice: lavora in coordinate non ingrandite e scala verso il componente. */
  private class ZoomView extends BlockView {

    ZoomView(Element elem) {
      super(elem, View.Y_AXIS);
    }

    private Rectangle interna(Shape a) {
      Rectangle r = a.getBounds();
      return new Rectangle(0, 0, (int) Math.ceil(r.width / p_zoom), (int) Math.ceil(r.height / p_zoom));
    }

    private Shape esterna(Shape s, Shape a) {
      Rectangle r = a.getBounds();
      Rectangle v = s.getBounds();
      return new Rectangle(r.x + (int) (v.x * p_zoom), r.y + (int) (v.y * p_zoom),
          (int) Math.ceil(v.width * p_zoom), (int) Math.ceil(v.height * p_zoom));
    }

    @Override
    public float getPreferredSpan(int axis) {
      return (float) (super.getPreferredSpan(axis) * p_zoom);
    }

    @Override
    public float getMinimumSpan(int axis) {
      return (float) (super.getMinimumSpan(axis) * p_zoom);
    }

    @Override
    public void setSize(float width, float height) {
      super.setSize((float) (width / p_zoom), (float) (height / p_zoom));
    }

    @Override
    public void paint(Graphics g, Shape a) {
      Rectangle r = a.getBounds();
      Graphics2D g2 = (Graphics2D) g.create();
      g2.translate(r.x, r.y);
      g2.scale(p_zoom, p_zoom);
      super.paint(g2, interna(a));
      g2.dispose();
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
      return esterna(super.modelToView(pos, interna(a), b), a);
    }

    @Override
    public Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a) throws BadLocationException {
      return esterna(super.modelToView(p0, b0, p1, b1, interna(a)), a);
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
      Rectangle r = a.getBounds();
      return super.viewToModel((float) ((x - r.x) / p_zoom), (float) ((y - r.y) / p_zoom), interna(a), bias);
    }
  }
}
