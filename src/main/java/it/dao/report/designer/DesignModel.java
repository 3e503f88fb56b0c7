package it.dao.report.designer;

import it.dao.report.DaoReportRepository;
import it.dao.report.designer.BandInfo.Kind;

import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRChild;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRSection;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Modello del design: detiene il {@link JasperDesign} in-memory e risolve le
 * bande ricorsivamente (incluse le sezioni dei raggruppamenti).
 * <p>
 * La selezione e' multipla ({@link DesignModel#getSelection()}): una lista con
 * il primario in testa. Selezionare un elemento azzera l'eventuale banda.
 * <p>
 * L'undo lavora a snapshot di jrxml: ogni commit ha un punto di recupero
 * ({@link DesignModel#canUndo()}, {@link DesignModel#undo()},
 * {@link DesignModel#redo()}).
 * <p>
 * Il ciclo di modifica: mutare il design in-memory (JR*Design sono
 * mutable-in-place), poi chiamare {@link DesignModel#commit(boolean)}.
 */
public class DesignModel {

	/** Evento di notifica dal modello alla UI. */
	public interface Listener {
		void designChanged(boolean structural);

		void selectionChanged();
	}

	private static final int MAX_UNDO = 60;

	private JasperDesign p_design;
	/** Selezione multipla; vuota quando e' selezionata una banda. */
	private final List<JRDesignElement> p_selection = new ArrayList<>();
	/** Banda selezionata: in conflitto con la multi-selezione di elementi. */
	private BandInfo p_selectedBand = null;
	private final List<Listener> p_listeners = new ArrayList<>();
	private final Deque<String> p_undo = new ArrayDeque<>();
	private final Deque<String> p_redo = new ArrayDeque<>();
	/** Snapshot jrxml dello stato corrente. */
	private String p_current;
	/** Snapshot jrxml ad ogni salvataggio: differenza = modifiche non salvate. */
	private String p_saved;

	public DesignModel(String jrxml) throws JRException {
		p_design = DaoReportRepository.loadDesign(jrxml);
		p_current = DaoReportRepository.writeDesign(p_design);
		p_saved = p_current;
	}

	/* ------------------------------------------------------------------
	 * Design
	 * ---------------------------------------------------------------- */

	public JasperDesign getDesign() {
		return p_design;
	}

	public void addListener(Listener l) {
		p_listeners.add(l);
	}

	/* ------------------------------------------------------------------
	 * Commit + undo/redo (snapshot jrxml)
	 * ---------------------------------------------------------------- */

	/**
	 * Registra una modifica: salva lo snapshot precedente per l'undo e notifica i
	 * listener. Se il modello non e' cambiato (es. un drag annullato) non crea nulla.
	 */
	public void commit(boolean structure) {
		try {
			String xml = DaoReportRepository.writeDesign(p_design);
			if (!xml.equals(p_current)) {
				p_undo.push(p_current);
				while (p_undo.size() > MAX_UNDO)
					p_undo.removeLast();
				p_redo.clear();
				p_current = xml;
			}
		} catch (JRException e) {
			// se non riesco a serializzare non registro lo snapshot
		}
		fireDesignChanged(structure);
	}

	public boolean canUndo() {
		return !p_undo.isEmpty();
	}

	public boolean canRedo() {
		return !p_redo.isEmpty();
	}

	public void undo() throws JRException {
		if (p_undo.isEmpty())
			return;
		String xml = p_undo.pop();
		p_redo.push(p_current);
		restore(xml);
	}

	public void redo() throws JRException {
		if (p_redo.isEmpty())
			return;
		String xml = p_redo.pop();
		p_undo.push(p_current);
		restore(xml);
	}

	private void restore(String xml) throws JRException {
		p_design = DaoReportRepository.loadDesign(xml);
		p_current = xml;
		p_selection.clear();
		p_selectedBand = null;
		fireDesignChanged(true);
		fireSelectionChanged();
	}

	/** Sostituisce l'intero design da un jrxml esterno (import) e lo versiona. */
	public void replace(String jrxml) throws JRException {
		JasperDesign d = DaoReportRepository.loadDesign(jrxml);
		p_undo.push(p_current);
		p_redo.clear();
		p_design = d;
		p_current = DaoReportRepository.writeDesign(d);
		p_selection.clear();
		p_selectedBand = null;
		fireDesignChanged(true);
		fireSelectionChanged();
	}

	/** Snapshot jrxml dello stato corrente (per il salvataggio). */
	public String getJrxml() throws JRException {
		p_current = DaoReportRepository.writeDesign(p_design);
		return p_current;
	}

	/** Vero se ci sono modifiche non salvate rispetto all'ultimo salvataggio. */
	public boolean isDirty() {
		return !p_current.equals(p_saved);
	}

	/** Segna lo stato corrente come salvato: azzera il dirty. */
	public void setSaved() {
		p_saved = p_current;
	}

	private void fireDesignChanged(boolean structure) {
		for (Listener l : new ArrayList<>(p_listeners))
			l.designChanged(structure);
	}

	private void fireSelectionChanged() {
		for (Listener l : new ArrayList<>(p_listeners))
			l.selectionChanged();
	}

	/** Notifica un rebuild non strutturale (es. ridimensionamento). */
	public void fireTransientChange() {
		fireDesignChanged(false);
	}

	/* ------------------------------------------------------------------
	 * Selezione (multipla) ed editing
	 * ---------------------------------------------------------------- */

	/** Lista viva degli elementi selezionati (primario in testa). */
	public List<JRDesignElement> getSelection() {
		return p_selection;
	}

	/** Primario della selezione o {@code null} se vuota. */
	public JRDesignElement getPrimary() {
		return p_selection.isEmpty() ? null : p_selection.get(0);
	}

	public boolean isSelected(JRDesignElement el) {
		return p_selection.contains(el);
	}

	/** Imposta la selezione; azzera la banda (in conflitto col click). */
	public void setSelection(List<JRDesignElement> sel) {
		p_selection.clear();
		if (sel != null)
			for (JRDesignElement e : sel)
				if (!p_selection.contains(e))
					p_selection.add(e);
		p_selectedBand = null;
		fireSelectionChanged();
	}

	/** Mono-selezione, o toggle (Ctrl) se {@code add}. */
	public void select(JRDesignElement el, boolean add) {
		if (!add)
			p_selection.clear();
		if (el != null) {
			if (add && p_selection.contains(el))
				p_selection.remove(el);
			else
				p_selection.add(el);
		}
		p_selectedBand = null;
		fireSelectionChanged();
	}

	/** Seleziona una banda; azzera l'eventuale multi-selezione di elementi. */
	public void selectBand(BandInfo band) {
		p_selection.clear();
		p_selectedBand = band;
		fireSelectionChanged();
	}

	/** Banda selezionata o {@code null}. */
	public BandInfo getSelectedBand() {
		return p_selectedBand;
	}

	/** Azzera completamente la selezione (elementi e banda). */
	public void clearSelection() {
		p_selection.clear();
		p_selectedBand = null;
		fireSelectionChanged();
	}

	/* ------------------------------------------------------------------
	 * Bande: enumerazione, geometria, add/remove
	 * ---------------------------------------------------------------- */

	/** Bande in ordine di stampa, con {@code top}/{@code height} calcolati all'istante. */
	public List<BandInfo> getBands() {
		java.util.List<BandInfo> l = new java.util.ArrayList<>();
		JasperDesign d = p_design;
		addRoot(l, Kind.TITLE, d.getTitle());
		addRoot(l, Kind.PAGE_HEADER, d.getPageHeader());
		addRoot(l, Kind.COLUMN_HEADER, d.getColumnHeader());
		for (JRGroup g : d.getGroupsList())
			addSection(l, Kind.GROUP_HEADER, g.getGroupHeaderSection(), (JRDesignGroup) g);
		addSection(l, Kind.DETAIL, d.getDetailSection(), null);
		java.util.List<JRGroup> groups = d.getGroupsList();
		for (int z = groups.size() - 1; z >= 0; z--) {
			JRGroup g = groups.get(z);
			addSection(l, Kind.GROUP_FOOTER, g.getGroupFooterSection(), (JRDesignGroup) g);
		}
		addRoot(l, Kind.COLUMN_FOOTER, d.getColumnFooter());
		addRoot(l, Kind.PAGE_FOOTER, d.getPageFooter());
		addRoot(l, Kind.LAST_PAGE_FOOTER, d.getLastPageFooter());
		addRoot(l, Kind.SUMMARY, d.getSummary());
		addRoot(l, Kind.NO_DATA, d.getNoData());
		addRoot(l, Kind.BACKGROUND, d.getBackground());
		// calcola posizioni Y cumulative con i margini
		int y = d.getTopMargin();
		for (BandInfo b : l) {
			b.setTop(y);
			y += b.getHeight();
		}
		return l;
	}

	private void addRoot(java.util.List<BandInfo> l, Kind kind, JRBand band) {
		if (band instanceof JRDesignBand)
			l.add(new BandInfo(kind, (JRDesignBand) band, null, null, 0));
	}

	private void addSection(java.util.List<BandInfo> l, Kind kind, JRSection section, JRDesignGroup group) {
		if (section instanceof JRDesignSection) {
			JRBand[] bands = section.getBands();
			for (int z = 0; z < bands.length; z++)
				if (bands[z] instanceof JRDesignBand)
					l.add(new BandInfo(kind, (JRDesignBand) bands[z], (JRDesignSection) section, group, z));
		}
	}

	/** Altezza del foglio di design (margini + bande). */
	public int getDesignHeight(List<BandInfo> bands) {
		int h = p_design.getTopMargin() + p_design.getBottomMargin();
		for (BandInfo b : bands)
			h += b.getHeight();
		return h;
	}

	/** Cerca il {@link BandInfo} di una banda (per identita'). */
	public BandInfo findBand(List<BandInfo> bands, JRDesignBand band) {
		for (BandInfo b : bands)
			if (b.getBand() == band)
				return b;
		return null;
	}

	/** Banda sotto la coordinata di design Y, o {@code null}. */
	public BandInfo bandAt(List<BandInfo> bands, int y) {
		for (BandInfo b : bands)
			if (y >= b.getTop() && y < b.getBottom())
				return b;
		return null;
	}

	/** Aggiunge una banda radice di un certo tipo. */
	public void addRootBand(Kind kind, int height) {
		JRDesignBand b = new JRDesignBand();
		b.setHeight(height);
		switch (kind) {
		case TITLE:
			p_design.setTitle(b);
			break;
		case PAGE_HEADER:
			p_design.setPageHeader(b);
			break;
		case COLUMN_HEADER:
			p_design.setColumnHeader(b);
			break;
		case COLUMN_FOOTER:
			p_design.setColumnFooter(b);
			break;
		case PAGE_FOOTER:
			p_design.setPageFooter(b);
			break;
		case LAST_PAGE_FOOTER:
			p_design.setLastPageFooter(b);
			break;
		case SUMMARY:
			p_design.setSummary(b);
			break;
		case NO_DATA:
			p_design.setNoData(b);
			break;
		case BACKGROUND:
			p_design.setBackground(b);
			break;
		default:
			break;
		}
	}

	/** Rimuove una banda dalla propria struttura. */
	public void removeBand(BandInfo bi) {
		if (bi.getSection() != null) {
			bi.getSection().removeBand(bi.getBand());
			return;
		}
		switch (bi.getKind()) {
		case TITLE:
			p_design.setTitle(null);
			break;
		case PAGE_HEADER:
			p_design.setPageHeader(null);
			break;
		case COLUMN_HEADER:
			p_design.setColumnHeader(null);
			break;
		case COLUMN_FOOTER:
			p_design.setColumnFooter(null);
			break;
		case PAGE_FOOTER:
			p_design.setPageFooter(null);
			break;
		case LAST_PAGE_FOOTER:
			p_design.setLastPageFooter(null);
			break;
		case SUMMARY:
			p_design.setSummary(null);
			break;
		case NO_DATA:
			p_design.setNoData(null);
			break;
		case BACKGROUND:
			p_design.setBackground(null);
			break;
		default:
			break;
		}
	}

	/* ------------------------------------------------------------------
	 * Elementi: enumerazione, parent, origine, geometria
	 * ---------------------------------------------------------------- */

	/**
	 * Elementi direttamente contenuti nel container (anche dentro gruppi di
	 * elementi, ma non dentro Frame).
	 */
	public static java.util.List<JRDesignElement> getElements(JRElementGroup container) {
		java.util.List<JRDesignElement> l = new java.util.ArrayList<>();
		collect(container, l, false);
		return l;
	}

	/**
	 * Elementi contenuti nel container, inclusi quelli annidati dentro Frame (per
	 * disegnarli nella tela).
	 */
	public static java.util.List<JRDesignElement> getAllElements(JRElementGroup container) {
		java.util.List<JRDesignElement> l = new java.util.ArrayList<>();
		collect(container, l, true);
		return l;
	}

	private static void collect(JRElementGroup container, java.util.List<JRDesignElement> l, boolean deep) {
		java.util.List<?> children = container.getChildren();
		if (children == null)
			return;
		for (Object o : children)
			if (o instanceof JRDesignElement) {
				l.add((JRDesignElement) o);
				if (deep && o instanceof JRDesignFrame)
					collect((JRDesignFrame) o, l, true);
			} else if (o instanceof JRElementGroup)
				collect((JRElementGroup) o, l, deep);
	}

	/**
	 * Container che contiene direttamente l'elemento, anche se annidato dentro
	 * Frame. Cerca in tutta la struttura delle bande.
	 */
	public JRElementGroup getParent(JRDesignElement el) {
		for (BandInfo b : getBands()) {
			JRElementGroup p = findParent(b.getBand(), el);
			if (p != null)
				return p;
		}
		return null;
	}

	/** Cerca ricorsivamente il container immediato che contiene l'elemento. */
	private static JRElementGroup findParent(JRElementGroup container, JRDesignElement el) {
		java.util.List<?> children = container.getChildren();
		if (children == null)
			return null;
		for (Object o : children) {
			if (o == el)
				return container;
			if (o instanceof JRElementGroup) {
				JRElementGroup p = findParent((JRElementGroup) o, el);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/**
	 * BandInfo della banda che contiene l'elemento (anche tramite frame), o
	 * {@code null} se non si trova.
	 */
	public BandInfo getBandOf(List<BandInfo> bands, JRDesignElement el) {
		for (BandInfo b : bands)
			if (findParent(b.getBand(), el) != null)
				return b;
		return null;
	}

	/** Origine (x,y) del container in coordinate di design, cercando l'elemento. */
	public int[] getOrigin(List<BandInfo> bands, JRDesignElement el) {
		for (BandInfo b : bands) {
			int[] o = findOrigin(b.getBand(), el, p_design.getLeftMargin(), b.getTop());
			if (o != null)
				return o;
		}
		return new int[] { p_design.getLeftMargin(), p_design.getTopMargin() };
	}

	/** Cerca l'origine del frame che contiene direttamente l'elemento. */
	private static int[] findOrigin(JRElementGroup container, JRDesignElement el, int x, int y) {
		java.util.List<?> children = container.getChildren();
		if (children == null)
			return null;
		for (Object o : children) {
			if (o == el)
				return new int[] { x, y };
			if (o instanceof JRDesignFrame) {
				JRDesignFrame f = (JRDesignFrame) o;
				int[] r = findOrigin(f, el, x + f.getX(), y + f.getY());
				if (r != null)
					return r;
			} else if (o instanceof JRElementGroup) {
				int[] r = findOrigin((JRElementGroup) o, el, x, y);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** Rettangolo dell'elemento in coordinate di design (con offset frame). */
	public Rectangle getBounds(List<BandInfo> bands, JRDesignElement el) {
		int[] o = getOrigin(bands, el);
		return new Rectangle(o[0] + el.getX(), o[1] + el.getY(), el.getWidth(), el.getHeight());
	}

	/* ------------------------------------------------------------------
	 * Add/remove in modo generico
	 * ---------------------------------------------------------------- */

	public static void removeFrom(JRElementGroup parent, JRDesignElement el) {
		if (parent instanceof JRDesignBand)
			((JRDesignBand) parent).removeElement(el);
		else if (parent instanceof JRDesignFrame)
			((JRDesignFrame) parent).removeElement(el);
		else if (parent instanceof JRDesignElementGroup)
			((JRDesignElementGroup) parent).removeElement(el);
	}

	public static void addTo(JRElementGroup parent, JRDesignElement el) {
		if (parent instanceof JRDesignBand)
			((JRDesignBand) parent).addElement(el);
		else if (parent instanceof JRDesignFrame)
			((JRDesignFrame) parent).addElement(el);
		else if (parent instanceof JRDesignElementGroup)
			((JRDesignElementGroup) parent).addElement(el);
		el.setElementGroup(parent);
	}

	public static void addTo(JRElementGroup parent, int index, JRDesignElement el) {
		if (parent instanceof JRDesignBand)
			((JRDesignBand) parent).addElement(index, el);
		else if (parent instanceof JRDesignFrame)
			((JRDesignFrame) parent).addElement(index, el);
		else if (parent instanceof JRDesignElementGroup)
			((JRDesignElementGroup) parent).addElement(index, el);
		el.setElementGroup(parent);
	}

	/** Rimuove l'elemento dal proprio container (chiamante deve fare {@link #commit(boolean)}). */
	public void removeElement(JRDesignElement el) {
		JRElementGroup p = getParent(el);
		if (p != null)
			removeFrom(p, el);
	}

	/* ------------------------------------------------------------------
	 * Copia/incolla
	 * ---------------------------------------------------------------- */

	/**
	 * Clona un elemento con UUID nuovi (anche per i figli di un Frame).
	 */
	public static JRDesignElement copyElement(JRDesignElement el) {
		JRDesignElement c = (JRDesignElement) el.clone();
		renewUuid(c);
		return c;
	}

	/**
	 * Assegna un UUID nuovo all'elemento e, se e' un Frame, ricorsivamente anche a
	 * tutti i figli.
	 */
	private static void renewUuid(JRDesignElement el) {
		el.setUUID(UUID.randomUUID());
		if (el instanceof JRDesignFrame)
			for (JRChild ch : ((JRDesignFrame) el).getChildren())
				if (ch instanceof JRDesignElement)
					renewUuid((JRDesignElement) ch);
	}

	/* ------------------------------------------------------------------
	 * Limiti del drag/ridimensionamento
	 * ---------------------------------------------------------------- */

	/** Altezza minima di una banda: il suo elemento piu' in basso (minimo 0). */
	public static int getMinBandHeight(JRDesignBand band) {
		int min = 0;
		for (JRDesignElement e : getElements(band))
			min = Math.max(min, e.getY() + e.getHeight());
		return min;
	}

	/** Altezza massima di una banda: il foglio utile (pagina meno margini). */
	public int getMaxBandHeight(JRDesignBand band) {
		JasperDesign d = p_design;
		return d.getPageHeight() - d.getTopMargin() - d.getBottomMargin();
	}
}
