/*
 * Hosts a visual editor for a JasperReports layout in an internal frame on the main window's
 * desktop. The static open method loads the jrxml source, builds one DesignModel from it and lays
 * the frame over the whole desktop. The frame then wires a canvas, a structure tree and a property
 * sheet to that model and registers itself as listener or host of each. User actions from the
 * toolbar, palette, canvas key bindings, popup menus and drops change the model's design objects
 * directly and then call commit on the model. Model callbacks refresh the property sheet, the
 * undo/redo buttons and the title. Pending property edits are stopped before saving, previewing,
 * undoing, redoing or closing.
 */
package it.dao.report.designer;

import it.dao.frame.DaoJMainFrame;
import it.dao.report.DaoReportRepository;
import it.dao.report.designer.BandInfo.Kind;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Designer visuale dei layout di stampa: finestra interna sul desktop della
 * finestra principale che unisce tela ({@link DesignCanvas}), struttura
 * ({@link StructurePanel}) e proprieta' ({@link PropertySheet}) attorno a un
 * {@link DesignModel}.
 * <p>
 * Il jrxml viene letto con {@link DaoReportRepository#loadSourceJrxml} (layout
 * personalizzato nel database oppure file dell'applicazione) e salvato con
 * {@link DaoReportRepository#saveJrxml}, che registra una nuova versione in
 * SYS_REPORT_FILE / SYS_REPORT_FILE_H. L'anteprima e le colonne della query
 * vengono chieste al {@link DesignContext} di chi apre il designer.
 */
public class DaoReportDesigner extends JInternalFrame implements DesignModel.Listener, DesignCanvas.CanvasListener,
		StructurePanel.Host, PropertySheet.Host, PropertyFactory.Actions {

	private static final long serialVersionUID = 1L;

	/** Bande radice che si possono aggiungere dal menu contestuale. */
	private static final Kind[] ROOT_KINDS = { Kind.TITLE, Kind.PAGE_HEADER, Kind.COLUMN_HEADER, Kind.COLUMN_FOOTER,
			Kind.PAGE_FOOTER, Kind.LAST_PAGE_FOOTER, Kind.SUMMARY, Kind.NO_DATA, Kind.BACKGROUND };

	private final Connection p_connection;
	/**
	 * Layout path: it is the key passed to saveJrxml and also appears in the window title.
	 */
	private final String p_file;
	/**
	 * When null, the title and the save note leave out both the report code and the layout number.
	 */
	private final String p_reportId;
	private final int p_prog;
	private final DesignContext p_context;
	private final DesignModel p_model;
	private final DesignCanvas p_canvas;
	private final StructurePanel p_structure;
	private final PropertySheet p_props;
	/**
	 * Groups the palette toggles so at most one tool looks selected; toolFinished clears it.
	 */
	private final ButtonGroup p_tools = new ButtonGroup();
	private final JButton p_undo = new JButton("Annulla");
	private final JButton p_redo = new JButton("Ripeti");
	/**
	 * Starts as a single space so the label keeps its height before the first zoom or mouse
	 * message.
	 */
	private final JLabel p_status = new JLabel(" ");
	/** Copie degli elementi copiati, da incollare. */
	private List<JRDesignElement> p_clipboard = new ArrayList<>();

	/**
	 * Apre il designer sul layout indicato.
	 *
	 * @param conn
	 *            connessione al database (layout personalizzati)
	 * @param layoutFile
	 *            file del layout (SRC_FILE), relativo alla WorkDir
	 * @param reportId
	 *            codice della stampa, null se non noto
	 * @param prog
	 *            numero del layout nella stampa
	 * @param context
	 *            anteprima e colonne della query
	 */
	public static void open(Connection conn, String layoutFile, String reportId, int prog, DesignContext context) {
		// The main frame is fetched first so the not-found warning and the error dialog both have
		// a parent.
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		try {
			// A null result is treated as a missing layout: a warning is shown and no frame is
			// created.
			String xml = DaoReportRepository.loadSourceJrxml(conn, layoutFile);
			if (xml == null) {
				JOptionPane.showMessageDialog(mf, "Layout non trovato: " + layoutFile, "Layout", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Any exception raised while building the model or the frame falls into the catch
			// below, so a broken jrxml ends in an error dialog instead of a half-built window.
			DaoReportDesigner d = new DaoReportDesigner(conn, layoutFile, reportId, prog, context, new DesignModel(xml));
			JDesktopPane desk = mf.getDesktopPane();
			desk.add(d);
			// The bounds are set after adding the frame and use the desktop's current size, so the
			// designer covers the whole desktop.
			d.setBounds(0, 0, desk.getWidth(), desk.getHeight());
			d.setVisible(true);
			d.toFront();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(mf, "Layout non apribile:\n" + DesignerUtil.errorText(ex), "Layout",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Colonne di una query: nome (etichetta) della colonna -&gt; nome della
	 * classe Java dei valori. I parametri [PAR:...] valgono come parametri
	 * della query; una query vuota non ha colonne.
	 */
	public static LinkedHashMap<String, String> readQueryColumns(Connection conn, String sql) throws SQLException {
		// Insertion order is kept, so the map lists the columns in the order the metadata reports
		// them.
		LinkedHashMap<String, String> res = new LinkedHashMap<String, String>();
		if (sql == null || sql.trim().isEmpty())
			return res;
		// Each [PAR:...] placeholder becomes a JDBC '?', so the statement can be prepared without
		// values. For example, "where id = [PAR:ID]" becomes "where id = ?". The statement is only
		// prepared and asked for metadata here, never executed.
		try (PreparedStatement ps = conn.prepareStatement(sql.replaceAll("\\[PAR:[^\\]]*\\]", "?"))) {
			ResultSetMetaData md = ps.getMetaData();
			// JDBC columns are 1-based. The label (alias) is the key, so a repeated label
			// overwrites the earlier entry and keeps that entry's position.
			for (int z = 1; z <= md.getColumnCount(); z++)
				res.put(md.getColumnLabel(z), md.getColumnClassName(z));
		}
		return res;
	}

	private DaoReportDesigner(Connection conn, String file, String reportId, int prog, DesignContext context,
			DesignModel model) {
		// The flags make the frame resizable, closable, maximizable and iconifiable.
		super("", true, true, true, true);
		p_connection = conn;
		p_file = file;
		p_reportId = reportId;
		p_prog = prog;
		p_context = context;
		p_model = model;
		// The canvas, the structure tree and the property sheet all work on this same model
		// instance.
		p_canvas = new DesignCanvas(model);
		p_canvas.setCanvasListener(this);
		// Strings dropped on the canvas are turned into new text fields by FieldDrop.
		p_canvas.setTransferHandler(new FieldDrop());
		p_structure = new StructurePanel(model, this);
		p_props = new PropertySheet(this);
		// Registering as listener is what routes designChanged and selectionChanged back to this
		// frame.
		model.addListener(this);

		JSplitPane side = new JSplitPane(JSplitPane.VERTICAL_SPLIT, p_structure, p_props);
		side.setResizeWeight(0.5);
		side.setPreferredSize(new Dimension(330, 0));
		JScrollPane canvasScroll = new JScrollPane(p_canvas);
		canvasScroll.setPreferredSize(new Dimension(400, 300));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, canvasScroll, side);
		// A weight of 1 gives all extra width to the canvas side, so the side panel keeps its
		// preferred 330 pixels.
		split.setResizeWeight(1);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar(), BorderLayout.NORTH);
		getContentPane().add(palette(), BorderLayout.WEST);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(p_status, BorderLayout.SOUTH);

		// The bindings use WHEN_FOCUSED on the canvas, so Delete and the arrow keys act only while
		// the canvas has the focus.
		key("elimina", KeyEvent.VK_DELETE, 0, this::deleteSelection);
		// Each arrow press moves the selection by one design unit in that direction.
		key("sinistra", KeyEvent.VK_LEFT, 0, () -> p_canvas.nudge(-1, 0));
		key("destra", KeyEvent.VK_RIGHT, 0, () -> p_canvas.nudge(1, 0));
		key("su", KeyEvent.VK_UP, 0, () -> p_canvas.nudge(0, -1));
		key("giu", KeyEvent.VK_DOWN, 0, () -> p_canvas.nudge(0, 1));
		key("annulla", KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK, () -> undoRedo(true));
		key("ripeti", KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK, () -> undoRedo(false));
		key("salva", KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, this::save);
		// Escape drops the current tool through the same path used after an element is drawn.
		key("strumento", KeyEvent.VK_ESCAPE, 0, () -> toolFinished(null));

		// With DO_NOTHING_ON_CLOSE, close() decides: the frame stays open when the user cancels
		// the save question or the save fails.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				close();
			}
		});
		// Initialises the button states and the title, then fills the property sheet for the
		// starting selection.
		updateState();
		showProperties();
	}

	/* ------------------------------------------------------------------
	 * Costruzione della finestra
	 * ---------------------------------------------------------------- */

	private JToolBar toolBar() {
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(button("Salva", "Salva il layout nel database come nuova versione (Ctrl+S)", this::save));
		// The caption and tooltip depend on whether the context previews with real data.
		tb.add(button(p_context.isRealData() ? "Anteprima" : "Anteprima senza dati",
				p_context.isRealData() ? "Anteprima con i dati della stampa" : "Anteprima del layout senza dati",
				this::preview));
		tb.add(button("Campi della query", "Aggiunge ai campi del report le colonne della query", this::queryFields));
		tb.addSeparator();
		p_undo.setToolTipText("Annulla l'ultima modifica (Ctrl+Z)");
		p_undo.addActionListener(e -> undoRedo(true));
		tb.add(p_undo);
		p_redo.setToolTipText("Ripete la modifica annullata (Ctrl+Y)");
		p_redo.addActionListener(e -> undoRedo(false));
		tb.add(p_redo);
		tb.add(button("Elimina", "Elimina gli elementi selezionati (Canc)", this::deleteSelection));
		tb.addSeparator();
		JToggleButton grid = new JToggleButton("Griglia");
		grid.setToolTipText("Mostra la griglia e allinea gli elementi (Alt sospende l'allineamento)");
		grid.addActionListener(e -> p_canvas.setShowGrid(grid.isSelected()));
		tb.add(grid);
		// Zoom steps by a factor of 1.25 (1.0 becomes 1.25, then 1.5625). Zoom - divides by the
		// same factor, so alternating the two returns to the same value.
		tb.add(button("Zoom +", "Ingrandisce (Ctrl+rotella)", () -> p_canvas.setZoom(p_canvas.getZoom() * 1.25)));
		tb.add(button("Zoom -", "Riduce (Ctrl+rotella)", () -> p_canvas.setZoom(p_canvas.getZoom() / 1.25)));
		return tb;
	}

	/** Strumenti di inserimento: si sceglie e poi si disegna sulla tela. */
	private JToolBar palette() {
		JToolBar tb = new JToolBar(JToolBar.VERTICAL);
		tb.setFloatable(false);
		// One toggle is created for each tool, in the enum's declaration order.
		for (ElementFactory.Tool t : ElementFactory.Tool.values()) {
			JToggleButton b = new JToggleButton(t.getLabel());
			b.setToolTipText(t.getTooltip());
			// Choosing a toggle only arms the tool on the canvas; the element is created when the
			// user draws.
			b.addActionListener(e -> p_canvas.setTool(t));
			p_tools.add(b);
			tb.add(b);
		}
		return tb;
	}

	private static JButton button(String text, String tooltip, Runnable action) {
		JButton b = new JButton(text);
		b.setToolTipText(tooltip);
		b.addActionListener(e -> action.run());
		return b;
	}

	private static void item(JPopupMenu menu, String text, Runnable action) {
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(e -> action.run());
		menu.add(mi);
	}

	/** Tasto sulla tela (attivo quando la tela ha il fuoco). */
	private void key(String name, int code, int modifiers, Runnable action) {
		// The name links the input-map entry to its action-map entry, so each binding needs its
		// own name or a later call replaces the earlier action.
		p_canvas.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(code, modifiers), name);
		p_canvas.getActionMap().put(name, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
	}

	/* ------------------------------------------------------------------
	 * Stato e proprieta'
	 * ---------------------------------------------------------------- */

	private void updateState() {
		p_undo.setEnabled(p_model.canUndo());
		p_redo.setEnabled(p_model.canRedo());
		// Example title: "Layout di stampa: a.jrxml - R1 n. 2 *". The trailing star marks unsaved
		// changes.
		setTitle("Layout di stampa: " + p_file + (p_reportId != null ? " - " + p_reportId + " n. " + p_prog : "")
				+ (p_model.isDirty() ? " *" : ""));
	}

	/** Proprieta' della selezione: elementi, banda oppure il report. */
	private void showProperties() {
		// Priority order: selected elements first, then the selected band, otherwise the report
		// itself.
		JasperDesign d = p_model.getDesign();
		List<JRDesignElement> sel = p_model.getSelection();
		BandInfo band = p_model.getSelectedBand();
		// One element is titled with its description. Several elements share one sheet titled with
		// their count, for example "3 elementi".
		if (!sel.isEmpty())
			p_props.setProperties(sel.size() == 1 ? StructurePanel.describe(sel.get(0)) : sel.size() + " elementi", sel,
					PropertyFactory.forElements(d, sel, this));
		else if (band != null)
			p_props.setProperties(band.getLabel(), Collections.singletonList(band.getBand()),
					PropertyFactory.forBand(p_model, band));
		else
			p_props.setProperties("Report " + d.getName(), Collections.singletonList(d), PropertyFactory.forReport(d));
	}

	@Override
	public void designChanged(boolean structural) {
		// The structural flag is not used here: every change refreshes the shown values, the
		// buttons and the title.
		p_props.refreshValues();
		updateState();
	}

	@Override
	public void selectionChanged() {
		showProperties();
	}

	/* ------------------------------------------------------------------
	 * Azioni
	 * ---------------------------------------------------------------- */

	/** Salva il layout come nuova versione; true se salvato. */
	private boolean save() {
		// Stopping the edit first lets a value still being typed settle before the jrxml is
		// produced.
		p_props.stopEditing();
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		try {
			// Each save stores a new version, whose number comes back for the message. The note
			// records the report code and layout number when they are known.
			int ver = DaoReportRepository.saveJrxml(p_connection, p_file, p_model.getJrxml(), mf.getUsername(),
					"Designer" + (p_reportId != null ? " - " + p_reportId + " n. " + p_prog : ""));
			// Runs only after a successful save, so a failure leaves the layout marked as changed.
			p_model.setSaved();
			updateState();
			mf.showMessage("Layout salvato (versione " + ver + ").", 3);
			return true;
		} catch (Exception ex) {
			error("Salvataggio non eseguito", ex);
			return false;
		}
	}

	private void preview() {
		p_props.stopEditing();
		try {
			// Compiles the design as it is now in memory, unsaved changes included, and hands the
			// result to the caller's context.
			p_context.preview(DaoReportRepository.compile(p_model.getDesign()));
		} catch (Exception ex) {
			error("Anteprima non eseguita", ex);
		}
	}

	/** Aggiunge i campi delle colonne della query non ancora presenti. */
	private void queryFields() {
		try {
			JasperDesign d = p_model.getDesign();
			int n = 0;
			// Only columns whose name is not already a field are added. For example, with query
			// columns A, B, C and an existing field B, two fields are added.
			for (Map.Entry<String, String> c : p_context.getQueryColumns().entrySet()) {
				if (d.getFieldsMap().containsKey(c.getKey()))
					continue;
				JRDesignField f = new JRDesignField();
				f.setName(c.getKey());
				f.setValueClassName(c.getValue());
				d.addField(f);
				n++;
			}
			// The model is committed only when at least one field was added; the message is shown
			// in both cases.
			if (n > 0)
				p_model.commit(true);
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					n == 0 ? "Le colonne della query sono gia' tutte fra i campi." : "Campi aggiunti: " + n + ".", 3);
		} catch (Exception ex) {
			error("Colonne della query non disponibili", ex);
		}
	}

	private void undoRedo(boolean undo) {
		p_props.stopEditing();
		try {
			// Model errors are shown in a dialog and leave the frame open.
			if (undo)
				p_model.undo();
			else
				p_model.redo();
		} catch (JRException ex) {
			error("Operazione non eseguita", ex);
		}
	}

	private void deleteSelection() {
		// Iterating over a copy keeps the loop independent of the model's own selection list while
		// elements are removed.
		List<JRDesignElement> sel = new ArrayList<>(p_model.getSelection());
		if (sel.isEmpty())
			return;
		for (JRDesignElement el : sel)
			p_model.removeElement(el);
		// The selection is cleared before the commit because the removed elements are no longer in
		// the design.
		p_model.clearSelection();
		p_model.commit(true);
	}

	private void copy() {
		// Copies are taken at copy time, so later edits to the originals do not change what gets
		// pasted.
		p_clipboard = new ArrayList<>();
		for (JRDesignElement el : p_model.getSelection())
			p_clipboard.add(DesignModel.copyElement(el));
	}

	/** Incolla gli elementi copiati a partire dal punto (design), con le distanze originali. */
	private void paste(Point at) {
		// The top-left corner of the copied group is found first. For example, copies at (10,20)
		// and (50,25) pasted at (100,200) land at (100,200) and (140,205).
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for (JRDesignElement c : p_clipboard) {
			minX = Math.min(minX, c.getX());
			minY = Math.min(minY, c.getY());
		}
		List<JRDesignElement> pasted = new ArrayList<>();
		for (JRDesignElement c : p_clipboard) {
			// Each paste places fresh copies, so the same clipboard can be pasted many times.
			JRDesignElement el = DesignModel.copyElement(c);
			// Elements the canvas refuses to place are neither selected nor committed.
			if (p_canvas.placeElement(el, new Point(at.x + c.getX() - minX, at.y + c.getY() - minY)))
				pasted.add(el);
		}
		// Nothing is committed when no element could be placed.
		if (!pasted.isEmpty()) {
			p_model.setSelection(pasted);
			p_model.commit(true);
		}
	}

	/** Voci delle bande: elimina quella indicata, aggiungi quelle radice mancanti. */
	private void bandItems(JPopupMenu menu, BandInfo band) {
		if (band != null)
			item(menu, "Elimina banda " + band.getLabel(), () -> {
				p_model.removeBand(band);
				p_model.clearSelection();
				p_model.commit(true);
			});
		// Root kinds already in the design are collected so the add submenu offers only the
		// missing ones.
		List<Kind> present = new ArrayList<>();
		for (BandInfo b : p_model.getBands())
			present.add(b.getKind());
		JMenu add = new JMenu("Aggiungi banda");
		for (Kind k : ROOT_KINDS)
			if (!present.contains(k)) {
				JMenuItem mi = new JMenuItem(k.getLabel());
				mi.addActionListener(e -> {
					// A newly added root band starts 30 units high.
					p_model.addRootBand(k, 30);
					p_model.commit(true);
				});
				add.add(mi);
			}
		// The submenu is left out entirely when every root kind already exists.
		if (add.getItemCount() > 0)
			menu.add(add);
	}

	private void close() {
		p_props.stopEditing();
		if (p_model.isDirty()) {
			int r = JOptionPane.showConfirmDialog(this, "Salvare le modifiche al layout?", "Layout",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or closing the dialog without choosing, keeps the designer open.
			if (r != JOptionPane.YES_OPTION && r != JOptionPane.NO_OPTION)
				return;
			// A failed save also keeps the frame open, so the changes are not lost.
			if (r == JOptionPane.YES_OPTION && !save())
				return;
		}
		dispose();
	}

	private void error(String title, Exception ex) {
		JOptionPane.showMessageDialog(this, title + ":\n" + DesignerUtil.errorText(ex), "Layout",
				JOptionPane.ERROR_MESSAGE);
	}

	/* ------------------------------------------------------------------
	 * Tela
	 * ---------------------------------------------------------------- */

	/** Doppio clic: testo dei testi fissi, espressione dei campi. */
	@Override
	public void editElement(JRDesignElement el) {
		// Text fields edit their expression with script mode on; static texts edit their plain
		// text with it off.
		if (el instanceof JRDesignTextField) {
			JRDesignTextField tf = (JRDesignTextField) el;
			String s = editText("Espressione", ElementPainter.exprText(tf.getExpression()), true);
			// A null result from the editor leaves the element untouched and commits nothing.
			if (s != null) {
				tf.setExpression(PropertyFactory.toExpr(s));
				p_model.commit(true);
			}
		} else if (el instanceof JRDesignStaticText) {
			JRDesignStaticText st = (JRDesignStaticText) el;
			String s = editText("Testo", st.getText(), false);
			if (s != null) {
				st.setText(s);
				p_model.commit(true);
			}
		}
	}

	@Override
	public void showPopup(MouseEvent e, JRDesignElement el, BandInfo band) {
		// The point is converted to design coordinates once, and the paste action keeps this
		// value.
		Point at = p_canvas.toDesign(e.getPoint());
		JPopupMenu menu = new JPopupMenu();
		if (el != null) {
			item(menu, "Copia", this::copy);
			item(menu, "Elimina", this::deleteSelection);
		}
		// Paste is offered only when the clipboard holds something and the pointer is over a band.
		if (!p_clipboard.isEmpty() && band != null)
			item(menu, "Incolla", () -> paste(at));
		bandItems(menu, band);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void toolFinished(JRDesignElement created) {
		// The created element is ignored: the palette is cleared and the canvas returns to
		// selection mode in every case.
		p_tools.clearSelection();
		p_canvas.setTool(null);
	}

	@Override
	public void zoomChanged(double zoom) {
		// Example: a zoom of 1.25 shows "Zoom 125%".
		p_status.setText("Zoom " + Math.round(zoom * 100) + "%");
	}

	@Override
	public void mousePosition(int x, int y, BandInfo band) {
		// The band-relative y is shown after the absolute one. For example, y 150 in a band whose
		// top is at 120 shows "y 30".
		p_status.setText("x " + x + "  y " + y + (band != null ? "  -  " + band.getLabel() + "  y " + (y - band.getTop()) : "")
				+ "    zoom " + Math.round(p_canvas.getZoom() * 100) + "%");
	}

	/** Campi/parametri/variabili trascinati dalla struttura: nuovo campo di testo. */
	private class FieldDrop extends TransferHandler {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean canImport(TransferSupport support) {
			// Only drops that carry a string are accepted; paste-style transfers are refused.
			return support.isDrop() && support.isDataFlavorSupported(DataFlavor.stringFlavor);
		}

		@Override
		public boolean importData(TransferSupport support) {
			if (!canImport(support))
				return false;
			try {
				String text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
				// The new element gets the size and defaults ElementFactory gives to a text field
				// drawn with the palette tool.
				JRDesignTextField tf = (JRDesignTextField) ElementFactory.create(p_model.getDesign(),
						ElementFactory.Tool.TEXT_FIELD);
				tf.setExpression(ElementFactory.expr(text));
				// The drop point is converted from screen to design coordinates. If the canvas
				// refuses the spot, the drop fails and nothing is committed.
				if (!p_canvas.placeElement(tf, p_canvas.toDesign(support.getDropLocation().getDropPoint())))
					return false;
				p_model.select(tf, false);
				p_model.commit(true);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	/* ------------------------------------------------------------------
	 * Struttura
	 * ---------------------------------------------------------------- */

	/** Campi, parametri, variabili e gruppi: le loro proprieta'. */
	@Override
	public void nodeSelected(StructurePanel.Node node) {
		Object o = node.getObject();
		// Only fields, parameters, variables and groups change the sheet; other node kinds leave
		// it as it is.
		switch (node.getKind()) {
		case FIELD:
			p_props.setProperties(node.toString(), Collections.singletonList(o),
					PropertyFactory.forField((JRDesignField) o));
			break;
		case PARAMETER:
			p_props.setProperties(node.toString(), Collections.singletonList(o),
					PropertyFactory.forParameter((JRDesignParameter) o));
			break;
		case VARIABLE:
			p_props.setProperties(node.toString(), Collections.singletonList(o),
					PropertyFactory.forVariable(p_model.getDesign(), (JRDesignVariable) o));
			break;
		case GROUP:
			p_props.setProperties(node.toString(), Collections.singletonList(o),
					PropertyFactory.forGroup((JRDesignGroup) o));
			break;
		default:
			break;
		}
	}

	@Override
	public void nodePopup(StructurePanel.Node node, MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		// Each node kind gets its own entries. Kinds not listed give an empty menu, which is then
		// not shown.
		switch (node.getKind()) {
		case ELEMENT:
			item(menu, "Copia", this::copy);
			item(menu, "Elimina", this::deleteSelection);
			break;
		case BAND:
			bandItems(menu, (BandInfo) node.getObject());
			break;
		case BANDS:
			bandItems(menu, null);
			break;
		case FIELDS:
			item(menu, "Campi della query", this::queryFields);
			break;
		default:
			break;
		}
		if (menu.getComponentCount() > 0)
			menu.show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void nodeDoubleClicked(StructurePanel.Node node) {
		// Double-clicking an element node opens the same editor as double-clicking it on the
		// canvas.
		if (node.getKind() == StructurePanel.NodeKind.ELEMENT)
			editElement((JRDesignElement) node.getObject());
	}

	/* ------------------------------------------------------------------
	 * Griglia proprieta'
	 * ---------------------------------------------------------------- */

	@Override
	public String editText(String title, String text, boolean script) {
		return ExpressionDialog.edit(this, title, text, p_model.getDesign(), script);
	}

	@Override
	public void propertyChanged(Prop prop) {
		// The property's structure flag is passed to the model's commit.
		p_model.commit(prop.isStructure());
	}

	/** Parametri del sottoreport: nome ed espressione (righe vuote ignorate). */
	@Override
	public void editSubreportParameters(JRDesignSubreport subreport) {
		DefaultTableModel tm = new DefaultTableModel(new Object[] { "Nome", "Espressione" }, 0);
		for (JRSubreportParameter p : subreport.getParameters())
			tm.addRow(new Object[] { p.getName(), ElementPainter.exprText(p.getExpression()) });
		// Five blank rows give room to add new parameters in the same dialog.
		for (int z = 0; z < 5; z++)
			tm.addRow(new Object[] { "", "" });
		JTable table = new JTable(tm);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(560, 220));
		if (JOptionPane.showConfirmDialog(this, sp, "Parametri del sottoreport", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// Stopping the cell editor moves a value still being typed into the table model before it
		// is read.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		// All existing parameters are removed and rebuilt from the table rows.
		for (JRSubreportParameter p : subreport.getParameters())
			subreport.removeParameter(p.getName());
		try {
			for (int r = 0; r < tm.getRowCount(); r++) {
				// Rows with a blank name are skipped, so clearing a name deletes that parameter.
				String name = String.valueOf(tm.getValueAt(r, 0)).trim();
				if (name.isEmpty())
					continue;
				JRDesignSubreportParameter p = new JRDesignSubreportParameter();
				p.setName(name);
				p.setExpression(PropertyFactory.toExpr(tm.getValueAt(r, 1)));
				subreport.addParameter(p);
			}
		} catch (JRException ex) {
			error("Parametri del sottoreport", ex);
		}
		p_model.commit(true);
		// The sheet is rebuilt so it shows the new parameter list.
		showProperties();
	}
}
