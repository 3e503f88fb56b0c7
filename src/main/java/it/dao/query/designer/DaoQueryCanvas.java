/*
 * Draws a query model as table boxes linked by join lines, and turns mouse input into edits of
 * that model. Box positions, sizes and field scroll offsets are stored on the model's table
 * objects in unscaled model coordinates. Every mouse point is divided by the zoom factor before
 * hit-testing, and painting scales the graphics by the same factor. The fields shown in each box
 * come from the schema container, looked up by table name. A press picks a drag mode that later
 * drags and the release act on, and edits only happen while the editable flag is set.
 */
package it.dao.query.designer;

import it.dao.query.DaoQueryField;
import it.dao.query.DaoQueryJoin;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryModelListener;
import it.dao.query.DaoQueryTable;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Area di disegno della query: riquadri delle tabelle, collegamenti, trascinamenti,
 * ridimensionamenti, scroll indipendente dei campi e zoom.
 *
 * <p>Tre modalità di lavoro sulle tabelle:</p>
 * <ul>
 *   <li>trascinamento: sposta il riquadro (tieni premuto Maiusc per agganciare alla griglia);</li>
 *   <li>trascinamento dall'angolo in basso a destra: ne cambia la grandezza;</li>
 *   <li>trascinamento da un campo verso un altro riquadro: crea un JOIN.</li>
 * </ul>
 *
 * <p>Le richieste che riguardano altre finestre (menu contestuale, creazione o modifica di un
 * join, testo di stato) vengono girate attraverso il {@link CanvasListener}. Gli spostamenti
 * e i ridimensionamenti chiamano {@code commit(5)}.</p>
 */
public class DaoQueryCanvas extends JComponent implements DaoQueryModelListener {

    public static final long serialVersionUID = 1L;

    /**
     * Width used for a box whose table has no stored width (zero or negative); see getBounds.
     */
    public static final int LARGHEZZA_DEF = 210;
    /**
     * Height of the title bar. Hit tests treat any point above the box top plus this value as the
     * title, and a press there moves the box.
     */
    public static final int ALTEZZA_TITOLO = 22;
    /**
     * Height of one field row. The row under a point is its offset below the title divided by this
     * value, e.g. 40 units below the title is row 2.
     */
    public static final int ALTEZZA_RIGA = 18;
    /** quanti campi sono disegnati se non si è ridimensionato il riquadro. */
    public static final int RIGHE_DEF = 9;

    /**
     * Padding left of the checkbox and below the last row. altezzaPredefinita adds it and
     * righeVisibili subtracts it, so a default-sized box reports exactly its capped field count as
     * visible rows.
     */
    private static final int MARGINE = 4;
    /**
     * Width of the checkbox column. A left press on a field with x below the box left plus MARGINE
     * plus this value toggles the field instead of starting a join drag.
     */
    private static final int LARGHEZZA_SPUNTA = 14;
    private static final int PRESA = 10;

    /**
     * The canvas registers itself as this model's listener in the constructor, so every model
     * notification re-lays out and repaints it.
     */
    private final DaoQueryModel p_model;
    /**
     * May be null; then every table has an empty field list and draws the "not in schema" notice.
     */
    private DaoSchemaTableContainer p_schema;
    /**
     * Optional: every call made through it first checks for null.
     */
    private CanvasListener p_listener;

    /**
     * Kept between 0.5 and 2.0 by setZoom.
     */
    private double p_zoom = 1.0;
    private boolean p_mostraGriglia = false;
    /**
     * Il disegno della query si modifica soltanto dopo aver premuto Carica o Varia.
     */
    private boolean p_modificabile = false;
    /**
     * Grid step in model units, used both to paint the grid and to snap when Shift is held during
     * a move.
     */
    private int p_passoGriglia = 10;

    /** tabelle selezionate, per lo spostamento multiplo. */
    private final List<DaoQueryTable> p_selezione = new ArrayList<>();
    /** linea selezionata. */
    private DaoQueryJoin p_joinSelezionato = null;

    // stato dei trascinamenti
    private enum Modo { NESSUNO, SPOSTA, RIDIMENSIONA, SELEZIONE, CREA_JOIN }
    /**
     * Set on press, read by drags, by painting and by the release; azzera resets it to NESSUNO
     * after every release.
     */
    private Modo p_modo = Modo.NESSUNO;
    /**
     * The join preview and the selection rectangle only paint while both this and the drag point
     * are non-null.
     */
    private Point p_pressPoint = null;     // in coordinate modello
    private Point p_dragPoint = null;      // in coordinate modello
    /**
     * Box grabbed on press and the reference for move and resize. When moving, every selected
     * table is shifted by this box's change in position.
     */
    private DaoQueryTable p_tabellaTrascinata = null;
    /**
     * Distance from the box corner to the press point. It lets the box keep the same grip under
     * the cursor instead of jumping its corner to the pointer.
     */
    private int p_offsetX = 0;
    private int p_offsetY = 0;
    /**
     * Source alias and field name of a join drag; both are empty outside CREA_JOIN.
     */
    private String p_joinAliasDa = "", p_joinCampoDa = "";

    // colori
    private final Color p_coloreTitolo = new Color(0x46, 0x6e, 0xa0);
    private final Color p_coloreTitoloSel = new Color(0xd2, 0x82, 0x28);
    private final Color p_coloreSfondo = new Color(0xfa, 0xfa, 0xfc);
    private final Color p_coloreRiquadro = Color.WHITE;
    private final Color p_coloreBordo = new Color(0x78, 0x78, 0x82);
    private final Color p_coloreLinea = new Color(0x3c, 0x5a, 0x82);
    /**
     * Used both for the dashed border of tables with no join and for the notice on tables missing
     * from the schema.
     */
    private final Color p_coloreScollegata = new Color(0xbe, 0x3c, 0x3c);

    /**
     * Riceve dal canvas le richieste che riguardano le altre finestre.
     */
    public interface CanvasListener {

        /** menu contestuale su una tabella o su una linea (join selezionata). */
        void showPopup(MouseEvent e, DaoQueryTable tabella, DaoQueryJoin join);
        /** è stato tracciato un collegamento dal campo di una tabella a un altro. */
        void joinRichiesto(String aliasDa, String campoDa, String aliasA, String campoA);
        /** richiesta di modifica di un join esistente (doppio clic sulla linea). */
        void joinDaModificare(DaoQueryJoin join);
        /**
         * Testo di stato per la barra di stato.
         */
        void stato(String testo);
    }

    public DaoQueryCanvas(DaoQueryModel model, DaoSchemaTableContainer schema) {
        p_model = model;
        p_schema = schema;
        setOpaque(true);
        setFocusable(true);
        setBackground(p_coloreSfondo);
        // One adapter serves press, motion and wheel events, so they all see the same drag state.
        final MouseAdapter ma = new MouseHandler();
        addMouseListener(ma);
        addMouseMotionListener(ma);
        addMouseWheelListener(ma);
        // Swing only asks a component for getToolTipText after it has been registered with the
        // tooltip manager.
        ToolTipManager.sharedInstance().registerComponent(this);
        model.addModelListener(this);
    }

    public void setCanvasListener(final CanvasListener listener) {
        p_listener = listener;
    }

    public void setSchema(final DaoSchemaTableContainer schema) {
        // A different schema changes field lists and default box heights. This method only
        // repaints; it does not revalidate.
        p_schema = schema;
        repaint();
    }

    public DaoQueryModel getModel() {
        return p_model;
    }

    public double getZoom() {
        return p_zoom;
    }

    public void setZoom(final double zoom) {
        // Clamped, e.g. 2.3 becomes 2.0. Revalidate is needed because getPreferredSize scales by
        // the zoom, so an enclosing container must lay out again.
        p_zoom = Math.max(0.5, Math.min(2.0, zoom));
        revalidate();
        repaint();
    }

    public boolean isModificabile() {
        return p_modificabile;
    }

    public void setModificabile(final boolean su) {
        p_modificabile = su;
        // Leaving edit mode drops the selection and the join highlight. The cursor is reset
        // because mouseMoved may have left a move or resize cursor.
        if (!su) {
            p_selezione.clear();
            p_joinSelezionato = null;
        }
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    public boolean isMostraGriglia() {
        return p_mostraGriglia;
    }

    public void setMostraGriglia(final boolean su) {
        p_mostraGriglia = su;
        repaint();
    }

    public List<DaoQueryTable> getSelezione() {
        // Returns the live list, so callers that change it change what is painted and moved.
        return p_selezione;
    }

    public DaoQueryJoin getJoinSelezionato() {
        return p_joinSelezionato;
    }

    @Override
    public void modelChanged(final int what) {
        // For event codes 6 and 1, the selection is cut to tables still in the model and the join
        // highlight is dropped. Every code re-lays out and repaints.
        if (what == 6 || what == 1) {
            p_selezione.retainAll(p_model.getTables());
            p_joinSelezionato = null;
        }
        revalidate();
        repaint();
    }

    // -----------------------------------------------------------------------
    // Geometria
    // -----------------------------------------------------------------------
    private int toScreen(final int v) {
        // Model to screen with rounding, e.g. 210 at zoom 1.5 gives 315.
        return (int) Math.round(v * p_zoom);
    }

    private int toModel(final int v) {
        // Screen to model with rounding, e.g. 101 at zoom 2.0 gives 50.5, which rounds to 51.
        return (int) Math.round(v / p_zoom);
    }

    /**
     * Rettangolo della tabella in coordinate del modello.
     */
    public Rectangle getBounds(final DaoQueryTable t) {
        // A zero or negative stored size means the box was never resized: width falls back to 210
        // and height to the default for its field count.
        final int w = t.getWidth() > 0 ? t.getWidth() : LARGHEZZA_DEF;
        final int h = t.getHeight() > 0 ? t.getHeight() : altezzaPredefinita(t);
        return new Rectangle(t.getX(), t.getY(), w, h);
    }

    private int altezzaPredefinita(final DaoQueryTable t) {
        // Capped at RIGHE_DEF and raised to at least 1. A table with 20 fields gets 22 + 9*18 + 4
        // = 188; one with no fields, or absent from the schema, gets 22 + 18 + 4 = 44.
        int campi = Math.min(getFieldCount(t), RIGHE_DEF);
        if (campi < 1) {
            campi = 1;
        }
        return ALTEZZA_TITOLO + campi * ALTEZZA_RIGA + MARGINE;
    }

    private DaoSchemaTable getSchemaTable(final DaoQueryTable t) {
        if (p_schema != null && t != null) {
            // Looked up by table name, not alias, so two aliases of the same table share one field
            // list.
            return p_schema.getTable(t.getTableName());
        }
        return null;
    }

    private List<DaoSchemaField> campi(final DaoQueryTable t) {
        final List<DaoSchemaField> res = new ArrayList<>();
        final DaoSchemaTable st = getSchemaTable(t);
        if (st == null) {
            return res;
        }
        // il campo tecnico di controllo della tabella non viene mostrato
        final String tecnico = "CHK_" + st.getTableName();
        for (int z = 0; z < st.getFieldCount(); z++) {
            final DaoSchemaField sf = st.getField(z);
            if (!sf.getFieldName().equalsIgnoreCase(tecnico)) {
                res.add(sf);
            }
        }
        return res;
    }

    private int getFieldCount(final DaoQueryTable t) {
        // Rebuilds the filtered list on each call; it runs during painting, hit tests and wheel
        // events.
        return campi(t).size();
    }

    /**
     * Quante righe di campi stanno nel riquadro (altezza dalla grandezza scelta).
     */
    private int righeVisibili(final DaoQueryTable t) {
        final Rectangle r = getBounds(t);
        // E.g. a height of 188 gives (188 - 22 - 4) / 18 = 9 rows. The result never drops below 1.
        return Math.max(1, (r.height - ALTEZZA_TITOLO - MARGINE) / ALTEZZA_RIGA);
    }

    /**
     * Indice del campo (0-based) sottostante al punto, in coordinate del modello.
     */
    private int campoAt(final DaoQueryTable t, final Point pModel) {
        final Rectangle r = getBounds(t);
        // Points outside the box or on the title give -1.
        if (!r.contains(pModel) || pModel.y < r.y + ALTEZZA_TITOLO) {
            return -1;
        }
        // Row plus scroll gives the filtered-list index, e.g. scroll 3 with a point 40 below the
        // title: row 2, index 5. An index past the last field, as in a box taller than its fields,
        // gives -1.
        final int riga = (pModel.y - r.y - ALTEZZA_TITOLO) / ALTEZZA_RIGA;
        final int idx = t.getScroll() + riga;
        return idx >= 0 && idx < getFieldCount(t) ? idx : -1;
    }

    /**
     * Tabella sottostante al punto (la più "davanti").
     */
    public DaoQueryTable tabellaAt(final Point pModel) {
        final List<DaoQueryTable> tables = p_model.getTables();
        // Scans from the end because later tables are painted later and so lie on top.
        // mousePressed moves the pressed table to the end to keep this order.
        for (int z = tables.size() - 1; z >= 0; z--) {
            if (getBounds(tables.get(z)).contains(pModel)) {
                return tables.get(z);
            }
        }
        return null;
    }

    /**
     * Join sottostante al punto (entro una certa distanza dalla linea).
     */
    public DaoQueryJoin joinAt(final Point pModel) {
        // Returns the first join, in model order, whose polyline passes within 5 model units of
        // the point. Joins with a missing table are skipped.
        for (final DaoQueryJoin j : p_model.getJoins()) {
            final Point[] pts = puntiLinea(j);
            if (pts == null) {
                continue;
            }
            for (int z = 0; z < pts.length - 1; z++) {
                if (distanza(pModel, pts[z], pts[z + 1]) < 5) {
                    return j;
                }
            }
        }
        return null;
    }

    private double distanza(final Point p, final Point a, final Point b) {
        final double dx = b.x - a.x;
        final double dy = b.y - a.y;
        // Projects p onto segment ab and clamps the parameter to [0,1], so points past an end
        // measure to that endpoint. E.g. a=(0,0), b=(10,0), p=(15,3): t=1.5, clamped to 1, giving
        // a distance to (10,0) of about 5.83. A zero-length segment falls back to point distance.
        final double len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return p.distance(a);
        }
        double t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        return p.distance(a.x + t * dx, a.y + t * dy);
    }

    /**
     * Punti della linea di un join (in coordinate del modello): uscita orizzontale dal
     * primo riquadro, tratto verticale centrale, entrata orizzontale nel secondo.
     */
    private Point[] puntiLinea(final DaoQueryJoin j) {
        final DaoQueryTable t1 = p_model.getTable(j.getLeftAlias());
        final DaoQueryTable t2 = p_model.getTable(j.getRightAlias());
        // Null when either alias is no longer a model table; every caller skips such joins.
        if (t1 == null || t2 == null) {
            return null;
        }
        final Rectangle r1 = getBounds(t1);
        final Rectangle r2 = getBounds(t2);
        // si usa la prima coppia di campi del join
        final String campo1 = j.getFields().isEmpty() ? "" : ((String[]) j.getFields().get(0))[0];
        final String campo2 = j.getFields().isEmpty() ? "" : ((String[]) j.getFields().get(0))[1];
        final int y1 = ancoraggioY(t1, campo1);
        final int y2 = ancoraggioY(t2, campo2);
        // lato dal quale parte la linea
        final boolean primaASinistra = r1.x + r1.width / 2 <= r2.x + r2.width / 2;
        final int x1 = primaASinistra ? r1.x + r1.width : r1.x;
        final int x2 = primaASinistra ? r2.x : r2.x + r2.width;
        // il tratto centrale sta a metà fra le due uscite, spostate verso l'esterno
        final int sporgenza = 14;
        // Both exits are pushed 14 units outward and the vertical segment sits midway between
        // them. E.g. x1=230 and x2=300 give xa=244, xb=286 and xm=265.
        int xa = primaASinistra ? x1 + sporgenza : x1 - sporgenza;
        int xb = primaASinistra ? x2 - sporgenza : x2 + sporgenza;
        final int xm = (xa + xb) / 2;
        // Four points make three segments; disegnaJoin centres the type label on the middle,
        // vertical one.
        return new Point[] {
            new Point(x1, y1), new Point(xm, y1), new Point(xm, y2), new Point(x2, y2) };
    }

    private int ancoraggioY(final DaoQueryTable t, final String campo) {
        final Rectangle r = getBounds(t);
        final List<DaoSchemaField> campi = campi(t);
        // The anchor is the middle of the field's row when that row is visible at the current
        // scroll. E.g. box y=20, field index 4, scroll 2: row 2, so 20 + 22 + 36 + 9 = 87. A
        // hidden or missing field, or an empty name, anchors to the middle of the title bar.
        if (!campo.equals("")) {
            for (int z = 0; z < campi.size(); z++) {
                if (campi.get(z).getFieldName().equalsIgnoreCase(campo)) {
                    final int riga = z - t.getScroll();
                    if (riga >= 0 && riga < righeVisibili(t)) {
                        return r.y + ALTEZZA_TITOLO + riga * ALTEZZA_RIGA + ALTEZZA_RIGA / 2;
                    }
                    // Stops at the first name match even when that field is scrolled out of view.
                    break;
                }
            }
        }
        return r.y + ALTEZZA_TITOLO / 2;
    }

    @Override
    public Dimension getPreferredSize() {
        // At least 200 by 150 model units, otherwise the farthest box edge plus 40. The result is
        // scaled by the zoom so a scrolling container can reach every box.
        int w = 200;
        int h = 150;
        for (final DaoQueryTable t : p_model.getTables()) {
            final Rectangle r = getBounds(t);
            w = Math.max(w, r.x + r.width + 40);
            h = Math.max(h, r.y + r.height + 40);
        }
        return new Dimension(toScreen(w), toScreen(h));
    }

    // -----------------------------------------------------------------------
    // Disegno
    // -----------------------------------------------------------------------
    @Override
    protected void paintComponent(final Graphics graphics) {
        // Works on a copy so the hints, scale and stroke do not leak into the graphics Swing
        // passes in; the finally block disposes it.
        final Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            // The grid is drawn before scaling, in screen pixels, which is why its step is
            // converted with toScreen.
            if (p_mostraGriglia) {
                disegnaGriglia(g);
            }
            // Everything drawn after this uses model coordinates, the same ones the mouse handler
            // stores.
            g.scale(p_zoom, p_zoom);
            // Joins are drawn first so boxes cover the line ends. Tables follow in list order,
            // later ones on top, matching tabellaAt.
            for (final DaoQueryJoin j : p_model.getJoins()) {
                disegnaJoin(g, j);
            }
            for (final DaoQueryTable t : p_model.getTables()) {
                disegnaTabella(g, t);
            }
            // linea in costruzione del join
            if (p_modo == Modo.CREA_JOIN && p_pressPoint != null && p_dragPoint != null) {
                g.setColor(p_coloreTitoloSel);
                g.setStroke(new BasicStroke(2f));
                g.drawLine(p_pressPoint.x, p_pressPoint.y, p_dragPoint.x, p_dragPoint.y);
            }
            // rettangolo di selezione multipla
            if (p_modo == Modo.SELEZIONE && p_pressPoint != null && p_dragPoint != null) {
                final Rectangle r = rettangolo(p_pressPoint, p_dragPoint);
                g.setColor(new Color(0x46, 0x6e, 0xa0, 40));
                g.fillRect(r.x, r.y, r.width, r.height);
                g.setColor(p_coloreLinea);
                g.drawRect(r.x, r.y, r.width, r.height);
            }
            if (p_model.getTables().isEmpty()) {
                g.setColor(new Color(0x8c, 0x8c, 0x96));
                g.setFont(getFont().deriveFont(Font.PLAIN, 13f));
                // The empty-canvas hint depends on whether editing is enabled.
                final String vuoto = p_modificabile
                        ? "Trascina qui una tabella dall'elenco a sinistra per iniziare."
                        : "Premi Carica per creare una query, oppure cercane una e premi Varia per modificarla.";
                g.drawString(vuoto, 24, 40);
            }
        } finally {
            g.dispose();
        }
    }

    private void disegnaGriglia(final Graphics2D g) {
        g.setColor(new Color(0xeb, 0xeb, 0xf0));
        final int passo = toScreen(p_passoGriglia);
        // Steps under 4 screen pixels skip the grid entirely.
        if (passo < 4) {
            return;
        }
        for (int x = 0; x < getWidth(); x += passo) {
            g.drawLine(x, 0, x, getHeight());
        }
        for (int y = 0; y < getHeight(); y += passo) {
            g.drawLine(0, y, getWidth(), y);
        }
    }

    private void disegnaTabella(final Graphics2D g, final DaoQueryTable t) {
        final Rectangle r = getBounds(t);
        final boolean selezionata = p_selezione.contains(t);
        final boolean scollegata = isScollegata(t);
        // ombra
        g.setColor(new Color(0, 0, 0, 30));
        // Shadow offset 3 units down and right, drawn before the body so the body covers most of
        // it.
        g.fillRoundRect(r.x + 3, r.y + 3, r.width, r.height, 8, 8);
        // corpo
        g.setColor(p_coloreRiquadro);
        g.fillRoundRect(r.x, r.y, r.width, r.height, 8, 8);
        // titolo
        g.setColor(selezionata ? p_coloreTitoloSel : p_coloreTitolo);
        g.fillRoundRect(r.x, r.y, r.width, ALTEZZA_TITOLO, 8, 8);
        // The rounded title would also round its lower corners; this fill squares off its bottom 8
        // units so only the top corners stay rounded.
        g.fillRect(r.x, r.y + ALTEZZA_TITOLO - 8, r.width, 8);
        g.setColor(Color.WHITE);
        g.setFont(getFont().deriveFont(Font.BOLD, 11f));
        String titolo = descrizione(t);
        // The alias is shown in parentheses only when it differs from the table name, ignoring
        // case.
        if (!t.getAlias().equalsIgnoreCase(t.getTableName())) {
            titolo += " (" + t.getAlias() + ")";
        }
        // Baseline 7 units above the title's bottom; text is truncated to the box width less 6
        // units of padding on each side.
        disegnaTesto(g, titolo, r.x + 6, r.y + ALTEZZA_TITOLO - 7, r.width - 12);
        // campi
        final DaoSchemaTable st = getSchemaTable(t);
        final List<DaoSchemaField> campi = campi(t);
        g.setFont(getFont().deriveFont(Font.PLAIN, 11f));
        final int righe = righeVisibili(t);
        int y = r.y + ALTEZZA_TITOLO;
        if (st != null) {
            for (int z = 0; z < righe; z++) {
                // Rows start at the scroll offset and stop at the last field, so a box taller than
                // its fields leaves empty rows.
                final int idx = t.getScroll() + z;
                if (idx >= campi.size()) {
                    break;
                }
                final DaoSchemaField sf = campi.get(idx);
                // A field is ticked when the model already holds a field with this alias and name.
                final boolean scelto = p_model.getField(t.getAlias(), sf.getFieldName()) != null;
                if (scelto) {
                    g.setColor(new Color(0xe1, 0xee, 0xfa));
                    g.fillRect(r.x + 1, y, r.width - 2, ALTEZZA_RIGA);
                }
                // casella + spunta
                g.setColor(p_coloreBordo);
                // A 10-unit square (LARGHEZZA_SPUNTA - 4) placed 4 units below the row top; the
                // two lines below draw the tick inside it.
                g.drawRect(r.x + MARGINE, y + 4, LARGHEZZA_SPUNTA - 4, LARGHEZZA_SPUNTA - 4);
                if (scelto) {
                    g.setColor(p_coloreTitolo);
                    g.drawLine(r.x + MARGINE + 2, y + ALTEZZA_RIGA / 2, r.x + MARGINE + 4, y + ALTEZZA_RIGA / 2 + 2);
                    g.drawLine(r.x + MARGINE + 4, y + ALTEZZA_RIGA / 2 + 2, r.x + MARGINE + 8, y + ALTEZZA_RIGA / 2 - 3);
                }
                // nome del campo: in grassetto le chiavi
                final boolean chiave = isChiave(st, sf.getFieldName());
                g.setColor(chiave ? new Color(0xb4, 0x82, 0x14) : new Color(0x28, 0x28, 0x2d));
                g.setFont(getFont().deriveFont(chiave ? Font.BOLD : Font.PLAIN, 11f));
                disegnaTesto(g, sf.getFieldName(), r.x + MARGINE + LARGHEZZA_SPUNTA + 2, y + ALTEZZA_RIGA - 5, r.width - LARGHEZZA_SPUNTA - 12);
                y += ALTEZZA_RIGA;
            }
            // indicatore di scroll dei campi
            if (campi.size() > righe) {
                g.setColor(new Color(0x5a, 0x5a, 0x64));
                g.setFont(getFont().deriveFont(Font.BOLD, 10f));
                if (t.getScroll() > 0) {
                    g.drawString("\u25b2", r.x + r.width - 14, r.y + ALTEZZA_TITOLO + 10);
                }
                if (t.getScroll() + righe < campi.size()) {
                    g.drawString("\u25bc", r.x + r.width - 14, r.y + r.height - 6);
                }
            }
        } else {
            g.setColor(p_coloreScollegata);
            disegnaTesto(g, "tabella non presente nello schema", r.x + 4, y + 18, r.width - 8);
        }
        // bordo
        final Stroke old = g.getStroke();
        // A table with no join takes the dashed border even when it is selected.
        if (scollegata) {
            g.setColor(p_coloreScollegata);
            g.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 5, 4 }, 0));
        } else {
            g.setColor(selezionata ? p_coloreTitoloSel : p_coloreBordo);
            g.setStroke(new BasicStroke(selezionata ? 2f : 1f));
        }
        g.drawRoundRect(r.x, r.y, r.width, r.height, 8, 8);
        g.setStroke(old);
        // maniglia di ridimensionamento
        if (selezionata) {
            g.setColor(p_coloreTitoloSel);
            // A 10-by-10 handle in the bottom-right corner, the same zone that mousePressed and
            // mouseMoved treat as resize.
            g.fillRect(r.x + r.width - 10, r.y + r.height - 10, 10, 10);
        }
    }

    private void disegnaJoin(final Graphics2D g, final DaoQueryJoin j) {
        final Point[] pts = puntiLinea(j);
        if (pts == null) {
            return;
        }
        // Compared by identity with the highlighted join.
        final boolean sel = j == p_joinSelezionato;
        g.setColor(sel ? p_coloreTitoloSel : p_coloreLinea);
        g.setStroke(new BasicStroke(sel ? 2.5f : 1.5f));
        for (int z = 0; z < pts.length - 1; z++) {
            g.drawLine(pts[z].x, pts[z].y, pts[z + 1].x, pts[z + 1].y);
        }
        // pallini alle estremità
        g.fillOval(pts[0].x - 3, pts[0].y - 3, 6, 6);
        g.fillOval(pts[pts.length - 1].x - 3, pts[pts.length - 1].y - 3, 6, 6);
        // etichetta del tipo di join al centro
        final int cx = (pts[1].x + pts[2].x) / 2;
        final int cy = (pts[1].y + pts[2].y) / 2;
        g.setColor(Color.WHITE);
        g.fillRect(cx - 7, cy - 7, 14, 14);
        g.setColor(sel ? p_coloreTitoloSel : p_coloreLinea);
        g.setStroke(new BasicStroke(1f));
        g.drawRect(cx - 7, cy - 7, 14, 14);
        g.setFont(getFont().deriveFont(Font.BOLD, 10f));
        // Type code 1 shows S, 2 shows D, 3 shows X, and any other code shows I.
        String sigla = "I";
        if (j.getJoinType() == 1) {
            sigla = "S";
        } else if (j.getJoinType() == 2) {
            sigla = "D";
        } else if (j.getJoinType() == 3) {
            sigla = "X";
        }
        g.drawString(sigla, cx - 3, cy + 4);
    }

    private void disegnaTesto(final Graphics2D g, final String testo, final int x, final int y, final int larghezza) {
        String t = testo == null ? "" : testo;
        // Characters are dropped from the end until the text plus "..." fits, always keeping at
        // least one character.
        if (g.getFontMetrics().stringWidth(t) > larghezza) {
            while (t.length() > 1 && g.getFontMetrics().stringWidth(t + "...") > larghezza) {
                t = t.substring(0, t.length() - 1);
            }
            t += "...";
        }
        g.drawString(t, x, y);
    }

    private String descrizione(final DaoQueryTable t) {
        final DaoSchemaTable st = getSchemaTable(t);
        // The schema description is used when non-empty; otherwise the table name.
        if (st != null && st.getTableDescription() != null && !st.getTableDescription().equals("")) {
            return st.getTableDescription();
        }
        return t.getTableName();
    }

    private boolean isChiave(final DaoSchemaTable st, final String campo) {
        // Matches the field name against the primary key fields, ignoring case; a table without a
        // PK has no keys.
        final DaoSchemaPK pk = st.getPK();
        if (pk == null) {
            return false;
        }
        for (int z = 0; z < pk.getFieldCount(); z++) {
            if (pk.getField(z).getFieldName().equalsIgnoreCase(campo)) {
                return true;
            }
        }
        return false;
    }

    private boolean isScollegata(final DaoQueryTable t) {
        // A table counts as disconnected only when the model has at least two tables, its alias is
        // not the base alias, and it has no joins.
        if (p_model.getTables().size() < 2) {
            return false;
        }
        if (t.getAlias().equals(p_model.getBaseAlias())) {
            return false;
        }
        return p_model.getJoins(t.getAlias()).isEmpty();
    }

    private Rectangle rettangolo(final Point a, final Point b) {
        // Builds a rectangle with non-negative size from two corners, whatever direction the drag
        // went.
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    // -----------------------------------------------------------------------
    // Tooltip: nome breve, descrizione del campo e tipo al passaggio del mouse
    // -----------------------------------------------------------------------
    @Override
    public String getToolTipText(final MouseEvent evt) {
        // Converted to model coordinates, like every mouse point.
        final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
        final DaoQueryTable t = tabellaAt(p);
        if (t != null) {
            // Over a field row the tooltip shows the name, the description after " - " when
            // present, and the type in parentheses. Over the title or an empty row it shows the
            // table name and its description.
            final int idx = campoAt(t, p);
            final List<DaoSchemaField> campi = campi(t);
            if (idx >= 0 && idx < campi.size()) {
                final DaoSchemaField sf = campi.get(idx);
                final String descr = sf.getFieldDescription() == null ? "" : sf.getFieldDescription();
                return sf.getFieldName() + (descr.equals("") ? "" : " - " + descr)
                        + " (" + sf.getTypeNameAndDimension() + ")";
            }
            return t.getTableName() + " - " + descrizione(t);
        }
        // Joins are only tested when no table is under the point, so a box hides the lines beneath
        // it.
        final DaoQueryJoin j = joinAt(p);
        if (j != null) {
            return j.getLeftAlias() + " " + j.getJoinKeyword() + " " + j.getRightAlias()
                    + ": " + j.getJoinTypeDescription();
        }
        // Null means no tooltip.
        return null;
    }

    // -----------------------------------------------------------------------
    // Mouse
    // -----------------------------------------------------------------------
    private class MouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(final MouseEvent evt) {
            requestFocusInWindow();
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            // In read-only mode a popup trigger still opens the menu, passing no table but the
            // join under the point (possibly null), which also becomes highlighted. Any other
            // press only posts the hint.
            if (!p_modificabile) {
                if (evt.isPopupTrigger()) {
                    mostraPopup(evt, p, null);
                } else {
                    avvisaSolaLettura();
                }
                return;
            }
            p_pressPoint = p;
            p_dragPoint = p;
            final DaoQueryTable t = tabellaAt(p);
            // The popup trigger is checked on both press and release because platforms differ on
            // which event carries it.
            if (evt.isPopupTrigger()) {
                mostraPopup(evt, p, t);
                return;
            }
            // In empty space, a hit join becomes highlighted and the mode is left unchanged. A
            // miss clears the selection and starts a selection rectangle.
            if (t == null) {
                // clic nel vuoto: seleziona una linea o avvia un rettangolo di selezione
                final DaoQueryJoin j = joinAt(p);
                p_joinSelezionato = j;
                if (j == null) {
                    p_selezione.clear();
                    p_modo = Modo.SELEZIONE;
                }
                repaint();
                return;
            }
            p_joinSelezionato = null;
            // Ctrl adds a new table to the selection. Pressing a table that is already selected
            // keeps the whole selection, so the tables can move together.
            if (!p_selezione.contains(t)) {
                if (!evt.isControlDown()) {
                    p_selezione.clear();
                }
                p_selezione.add(t);
            }
            // porta la tabella in primo piano
            p_model.getTables().remove(t);
            p_model.getTables().add(t);
            final Rectangle r = getBounds(t);
            p_tabellaTrascinata = t;
            p_offsetX = p.x - r.x;
            p_offsetY = p.y - r.y;
            // The order matters. The bottom-right 10-unit corner is checked first, so on a short
            // box resize wins over the title; then the title means move; then the body.
            if (p.x >= r.x + r.width - 10 && p.y >= r.y + r.height - 10) {
                p_modo = Modo.RIDIMENSIONA;
            } else if (p.y < r.y + ALTEZZA_TITOLO) {
                p_modo = Modo.SPOSTA;
            } else {
                final int idx = campoAt(t, p);
                // A left press on a field inside the checkbox column toggles the field. Other
                // buttons, or a press further right on a field, start a join drag. Empty rows
                // below the last field move the box.
                if (idx >= 0 && SwingUtilities.isLeftMouseButton(evt) && p.x < r.x + MARGINE + LARGHEZZA_SPUNTA) {
                    // clic sulla spunta: aggiunge/toglie il campo dalla query
                    scegliCampo(t, idx);
                    p_modo = Modo.NESSUNO;
                } else if (idx >= 0) {
                    // trascinamento da un campo: crea un join
                    p_joinAliasDa = t.getAlias();
                    // The field name is captured now because the index refers to the filtered list
                    // at press time.
                    p_joinCampoDa = campi(t).get(idx).getFieldName();
                    p_modo = Modo.CREA_JOIN;
                } else {
                    p_modo = Modo.SPOSTA;
                }
            }
            repaint();
        }

        @Override
        public void mouseDragged(final MouseEvent evt) {
            if (!p_modificabile) {
                return;
            }
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            p_dragPoint = p;
            if (p_modo == Modo.SPOSTA && p_tabellaTrascinata != null) {
                // Position is the pointer minus the grip offset, clamped at 0. Shift snaps down to
                // a multiple of the grid step, e.g. 57 becomes 50.
                int nx = Math.max(0, p.x - p_offsetX);
                int ny = Math.max(0, p.y - p_offsetY);
                if (evt.isShiftDown()) {
                    // aggancio alla griglia
                    nx = (nx / p_passoGriglia) * p_passoGriglia;
                    ny = (ny / p_passoGriglia) * p_passoGriglia;
                }
                // The change is measured on the grabbed table and applied to every selected table,
                // which includes the grabbed one. Each is clamped at 0 on its own, so a table at
                // the edge stops while the others keep moving.
                final int dx = nx - p_tabellaTrascinata.getX();
                final int dy = ny - p_tabellaTrascinata.getY();
                // le selezionate si spostano insieme
                for (final DaoQueryTable t : p_selezione) {
                    t.setX(Math.max(0, t.getX() + dx));
                    t.setY(Math.max(0, t.getY() + dy));
                }
                revalidate();
                repaint();
            } else if (p_modo == Modo.RIDIMENSIONA && p_tabellaTrascinata != null) {
                final Rectangle r = getBounds(p_tabellaTrascinata);
                // Size is the pointer minus the box origin, at least 120 wide and 44 high. Once
                // stored, it overrides the defaults in getBounds.
                p_tabellaTrascinata.setWidth(Math.max(120, p.x - r.x));
                p_tabellaTrascinata.setHeight(Math.max(44, p.y - r.y));
                revalidate();
                repaint();
            } else {
                // rettangolo di selezione o linea di join: solo ridisegno
                repaint();
            }
        }

        @Override
        public void mouseReleased(final MouseEvent evt) {
            if (!p_modificabile) {
                if (evt.isPopupTrigger()) {
                    // A read-only release can still open the menu, passing no table.
                    mostraPopup(evt, new Point(toModel(evt.getX()), toModel(evt.getY())), null);
                }
                return;
            }
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            // A popup on release also ends any drag without committing or creating a join.
            if (evt.isPopupTrigger()) {
                mostraPopup(evt, p, tabellaAt(p));
                azzera();
                return;
            }
            // During a move or resize only the table objects change; the model is committed once
            // here, with code 5.
            if (p_modo == Modo.SPOSTA || p_modo == Modo.RIDIMENSIONA) {
                p_model.commit(5);
            } else if (p_modo == Modo.CREA_JOIN) {
                // A join is reported only when the drop lands on a field row of a different alias.
                // The canvas adds nothing itself; it passes both ends to the listener.
                final DaoQueryTable t = tabellaAt(p);
                if (t != null && !t.getAlias().equals(p_joinAliasDa)) {
                    final int idx = campoAt(t, p);
                    if (idx >= 0 && p_listener != null) {
                        p_listener.joinRichiesto(p_joinAliasDa, p_joinCampoDa,
                                t.getAlias(), campi(t).get(idx).getFieldName());
                    }
                }
            } else if (p_modo == Modo.SELEZIONE && p_pressPoint != null) {
                // A rectangle larger than 3 units in either direction replaces the selection with
                // every table it touches. A smaller one leaves the selection as the press cleared
                // it.
                final Rectangle sel = rettangolo(p_pressPoint, p);
                if (sel.width > 3 || sel.height > 3) {
                    p_selezione.clear();
                    for (final DaoQueryTable t : p_model.getTables()) {
                        if (sel.intersects(getBounds(t))) {
                            p_selezione.add(t);
                        }
                    }
                }
            }
            azzera();
            repaint();
        }

        /**
         * Called after every release, so the next press starts from NESSUNO with no leftover
         * points or source field.
         */
        private void azzera() {
            p_modo = Modo.NESSUNO;
            p_pressPoint = null;
            p_dragPoint = null;
            p_tabellaTrascinata = null;
            p_joinAliasDa = "";
            p_joinCampoDa = "";
        }

        @Override
        public void mouseClicked(final MouseEvent evt) {
            // Only left-button double clicks are handled; in read-only mode they post the hint.
            if (evt.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            if (!p_modificabile) {
                avvisaSolaLettura();
                return;
            }
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            final DaoQueryTable t = tabellaAt(p);
            // A double click outside any table sends the join under the point to the listener for
            // editing.
            if (t == null) {
                // doppio clic su un join: lo modifica
                final DaoQueryJoin j = joinAt(p);
                if (j != null && p_listener != null) {
                    p_listener.joinDaModificare(j);
                }
                return;
            }
            final Rectangle r = getBounds(t);
            // A double click on the title adds every field; one on a field row toggles that field.
            if (p.y < r.y + ALTEZZA_TITOLO) {
                aggiungiTuttiICampi(t);
            } else {
                final int idx = campoAt(t, p);
                if (idx >= 0) {
                    scegliCampo(t, idx);
                }
            }
        }

        @Override
        public void mouseMoved(final MouseEvent evt) {
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            final DaoQueryTable t = tabellaAt(p);
            // In read-only mode the cursor stays default and no status text is sent.
            if (!p_modificabile) {
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            if (t != null) {
                final Rectangle r = getBounds(t);
                // The cursor zones mirror mousePressed, so the cursor shows what a press there
                // would do.
                if (p.x >= r.x + r.width - 10 && p.y >= r.y + r.height - 10) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                } else if (p.y < r.y + ALTEZZA_TITOLO) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                } else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                if (p_listener != null) {
                    p_listener.stato(t.getTableName() + " (" + t.getAlias() + ")");
                }
            } else {
                setCursor(Cursor.getDefaultCursor());
                final DaoQueryJoin j = joinAt(p);
                if (j != null && p_listener != null) {
                    p_listener.stato(j.getLeftAlias() + " - " + j.getRightAlias()
                            + ": " + j.getJoinTypeDescription() + " (doppio clic per modificare)");
                }
            }
        }

        @Override
        public void mouseWheelMoved(final MouseWheelEvent evt) {
            // Ctrl plus wheel zooms by 0.1 per notch. Negative rotation zooms in, e.g. 1.0 with
            // rotation -1 gives 1.1, and setZoom clamps the result.
            if (evt.isControlDown()) {
                // zoom
                setZoom(p_zoom - evt.getWheelRotation() * 0.1);
                return;
            }
            // scorre i campi della tabella sottostante
            final Point p = new Point(toModel(evt.getX()), toModel(evt.getY()));
            final DaoQueryTable t = tabellaAt(p);
            if (t != null) {
                // Scroll is clamped to [0, fields - visible rows], e.g. 12 fields and 9 rows allow
                // 0 to 3.
                final int max = Math.max(0, getFieldCount(t) - righeVisibili(t));
                final int nuovo = t.getScroll() + evt.getWheelRotation();
                t.setScroll(Math.max(0, Math.min(max, nuovo)));
                repaint();
            } else {
                // fuori dalle tabelle lascia scorrere la finestra
                getParent().dispatchEvent(
                        SwingUtilities.convertMouseEvent(DaoQueryCanvas.this, evt, getParent()));
            }
        }

        private void mostraPopup(final MouseEvent evt, final Point p, final DaoQueryTable t) {
            // Without a listener nothing happens, not even a selection change.
            if (p_listener == null) {
                return;
            }
            if (t != null) {
                // A table not yet selected becomes the only selection; an already selected table
                // keeps the multiple selection.
                if (!p_selezione.contains(t)) {
                    p_selezione.clear();
                    p_selezione.add(t);
                }
                p_joinSelezionato = null;
                repaint();
            } else {
                // Outside tables the join under the point, possibly null, is highlighted and
                // passed to the listener.
                final DaoQueryJoin j = joinAt(p);
                p_joinSelezionato = j;
                repaint();
                p_listener.showPopup(evt, null, j);
                return;
            }
            p_listener.showPopup(evt, t, null);
        }
    }

    private void avvisaSolaLettura() {
        if (p_listener != null) {
            // The hint depends on whether the model holds any table.
            p_listener.stato(p_model.getTables().isEmpty()
                    ? "Per costruire una query premi prima Carica."
                    : "Per modificare la query premi prima Varia.");
        }
    }

    // -----------------------------------------------------------------------
    // Operazioni di alto livello
    // -----------------------------------------------------------------------

    /**
     * Aggiunge/toglie un campo dalla query (clic sulla spunta o doppio clic sul campo).
     */
    public void scegliCampo(final DaoQueryTable t, final int indice) {
        // This check covers direct calls as well as the mouse paths.
        if (!p_modificabile) {
            avvisaSolaLettura();
            return;
        }
        final DaoSchemaTable st = getSchemaTable(t);
        final List<DaoSchemaField> campi = campi(t);
        // The index refers to the filtered field list, as returned by campoAt.
        if (st == null || indice < 0 || indice >= campi.size()) {
            return;
        }
        final DaoSchemaField sf = campi.get(indice);
        final DaoQueryField f = p_model.getField(t.getAlias(), sf.getFieldName());
        // Toggles: an existing field with the same alias and name is removed, otherwise a new one
        // built from the schema is added. Either way there is one commit with code 2.
        if (f != null) {
            p_model.removeField(f);
        } else {
            p_model.addField(creaCampo(t, st, sf));
        }
        p_model.commit(2);
    }

    /**
     * Aggiunge alla query tutti i campi della tabella (doppio clic sull'intestazione).
     */
    public void aggiungiTuttiICampi(final DaoQueryTable t) {
        if (!p_modificabile) {
            avvisaSolaLettura();
            return;
        }
        final DaoSchemaTable st = getSchemaTable(t);
        if (st == null) {
            return;
        }
        for (final DaoSchemaField sf : campi(t)) {
            // Fields already present are skipped, so a repeat adds nothing but still commits.
            if (p_model.getField(t.getAlias(), sf.getFieldName()) == null) {
                p_model.addField(creaCampo(t, st, sf));
            }
        }
        p_model.commit(2);
    }

    private DaoQueryField creaCampo(final DaoQueryTable t, final DaoSchemaTable st, final DaoSchemaField sf) {
        // Copies the SQL type and both descriptions from the schema table and field.
        final DaoQueryField f = new DaoQueryField(t.getAlias(), sf.getFieldName());
        f.setSqlType(sf.getFieldType());
        f.setFieldDescription(sf.getFieldDescription());
        f.setTableDescription(st.getTableDescription());
        return f;
    }

    /**
     * Dispone le tabelle in una griglia ordinata di quattro colonne.
     */
    public void disponiAutomaticamente() {
        if (!p_modificabile) {
            avvisaSolaLettura();
            return;
        }
        int pos = 0;
        for (final DaoQueryTable t : p_model.getTables()) {
            // Table at position pos goes to column pos % 4 and row pos / 4, e.g. pos 4 at (20,
            // 280) and pos 5 at (270, 280). Cells are 250 wide, wider than the default 210-unit
            // box.
            t.setX(20 + (pos % 4) * 250);
            t.setY(20 + (pos / 4) * 260);
            pos++;
        }
        // Committed with code 5, the same code used after a drag move.
        p_model.commit(5);
        revalidate();
        repaint();
    }
}
