/*
 * Draws a JasperReports design as an editable page and turns mouse input into edits on the shared
 * DesignModel. Positions are kept in design points and converted to pixels through the fixed OX/OY
 * offset and the p_zoom factor. paintComponent draws layers in a set order: desk, page,
 * selected-band highlight, grid, margins and columns, band content via ElementPainter, band
 * borders and labels, selection, and drag preview. The mouse handler is a small state machine. A
 * press picks a Mode and records the press point and the selection's original rectangles, each
 * drag rewrites elements from those originals and fires transient changes, and the release
 * finalises with reparent or fitBands before committing.
 */
package it.dao.report.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Area di disegno visuale del report: pagina con bande, margini e colonne,
 * rendering degli elementi tramite {@link ElementPainter}, selezione singola
 * e multipla, creazione con lo strumento attivo, ridimensionamento delle
 * bande trascinandone il bordo, snap alla griglia (sospeso con Alt), zoom con
 * Ctrl+rotella. Ascolta il modello tramite {@link DesignModel.Listener};
 * notifica l'editor tramite {@link CanvasListener}.
 */
public class DesignCanvas extends JComponent implements DesignModel.Listener {

    /* ---------------- geometria canvas ---------------- */

    private static final int OX = 30;
    /**
     * Pixel offset of the page origin inside the component: toScreenX/toScreenY add it and
     * toDesign subtracts it, so both directions must use the same values.
     */
    private static final int OY = 20;
    /**
     * Side in pixels of a selection handle; it does not scale with zoom, and handleAt enlarges the
     * hit area by 2 pixels on each side.
     */
    private static final int HANDLE = 6;

    private static final Color PAGE_BG = Color.WHITE;
    private static final Color DESK_BG = new Color(200, 204, 210);
    private static final Color BAND_LINE = new Color(120, 150, 200);
    private static final Color MARGIN_LINE = new Color(210, 180, 180);
    private static final Color SEL_COLOR = new Color(0, 110, 230);
    /**
     * Fill painted under the selected band before the grid and content, so it stays behind
     * everything else.
     */
    private static final Color BAND_SEL = new Color(255, 250, 215);

    /* ---------------- modalità di interazione ---------------- */

    private enum Mode { NONE, MOVE, RESIZE, BAND_RESIZE, RUBBER, CREATE }

    /**
     * Callbacks towards the editor; every call site checks p_listener for null, so the canvas also
     * works with no listener set. showPopup may receive a null element or band, and toolFinished
     * receives null when the new element could not be placed.
     */
    public interface CanvasListener {
        void editElement(JRDesignElement el);
        void showPopup(MouseEvent e, JRDesignElement el, BandInfo band);
        void toolFinished(JRDesignElement created);
        void zoomChanged(double zoom);
        void mousePosition(int x, int y, BandInfo band);
    }

    private final DesignModel p_model;
    private CanvasListener p_listener;
    /**
     * Pixels per design point. The initial value is assigned directly, while later changes go
     * through setZoom and its clamp.
     */
    private double p_zoom = 1.5;
    private boolean p_showGrid = false;
    /**
     * Only setShowGrid writes this flag, so snapping is active exactly while the grid is visible.
     */
    private boolean p_snapGrid = false;
    /**
     * Grid step in design points, used both for the dots and for snap.
     */
    private int p_gridSize = 5;
    /**
     * When non-null, a left press starts Mode.CREATE instead of selection or editing.
     */
    private ElementFactory.Tool p_tool = null;

    // stato interazione
    private Mode p_mode = Mode.NONE;
    /**
     * Drag start and current pointer position, both in design points; mouseDragged measures
     * cumulative deltas from the press point, not per-event increments.
     */
    private Point p_pressDesign;   // coordinate in punti di pressione
    private Point p_currentDesign; // coordinate in punti correnti
    /**
     * Index 0 to 7 into the array returned by handles(), clockwise from north-west; resize
     * switches on it.
     */
    private int p_handle = -1;
    private BandInfo p_bandResize;
    /**
     * Band height at press time; the dragged height is always recomputed from it plus the total
     * vertical delta.
     */
    private int p_bandOrigHeight;
    /**
     * Parent-relative rectangles of the selection captured at press time. Every drag step starts
     * again from these values, so rounding never accumulates; the map is cleared on each release.
     */
    private final Map<JRDesignElement, Rectangle> p_orig = new HashMap<>();
    /**
     * Separates a click from a drag: mouseReleased commits a move, resize or band resize only when
     * this is true.
     */
    private boolean p_moved = false;

    /**
     * Registers with the model so its notifications repaint the canvas, and installs one
     * MouseHandler for button, motion and wheel events.
     */
    public DesignCanvas(DesignModel model) {
        p_model = model;
        model.addListener(this);
        setFocusable(true);
        setOpaque(true);

        MouseAdapter ma = new MouseHandler();
        addMouseListener(ma);
        addMouseMotionListener(ma);
        addMouseWheelListener(ma);
    }

    public void setCanvasListener(CanvasListener listener) {
        p_listener = listener;
    }

    /* ================= zoom e opzioni ================= */

    public double getZoom() {
        return p_zoom;
    }

    /**
     * Clamps to 0.25..6.0, so 6.5 becomes 6.0 and 0.1 becomes 0.25. It revalidates because
     * getPreferredSize depends on the zoom, and reports the clamped value.
     */
    public void setZoom(double zoom) {
        p_zoom = Math.max(0.25, Math.min(6.0, zoom));
        revalidate();
        repaint();
        if (p_listener != null)
            p_listener.zoomChanged(p_zoom);
    }

    public boolean isShowGrid() {
        return p_showGrid;
    }

    /**
     * Showing the grid also turns snapping on, and hiding it turns snapping off.
     */
    public void setShowGrid(boolean show) {
        p_showGrid = show;
        p_snapGrid = show;
        repaint();
    }

    public void setGridSize(int size) {
        // The minimum of 1 keeps snap from dividing by zero and the grid loops from never
        // advancing with a step of 0.
        p_gridSize = Math.max(1, size);
        repaint();
    }

    public void setTool(ElementFactory.Tool tool) {
        p_tool = tool;
        setCursor(tool == null ? Cursor.getDefaultCursor()
                : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public ElementFactory.Tool getTool() {
        return p_tool;
    }

    /* ================= conversioni coordinate ================= */

    private int toScreenX(double x) {
        // Rounds to the nearest pixel: at zoom 1.5, x = 10 maps to 30 + 15 = 45.
        return (int) Math.round(OX + x * p_zoom);
    }

    private int toScreenY(double y) {
        return (int) Math.round(OY + y * p_zoom);
    }

    /**
     * Uses floor so pixels left of or above the origin give negative points. At zoom 1.5, pixel x
     * 29 gives floor(-0.67) = -1, where a plain cast would give 0 and put the point on the page.
     */
    public Point toDesign(Point p) {
        return new Point((int) Math.floor((p.x - OX) / p_zoom),
                (int) Math.floor((p.y - OY) / p_zoom));
    }

    /**
     * Rounds sizes up so small elements stay visible: a 1 point width at zoom 0.25 still gives 1
     * pixel.
     */
    public Rectangle toScreen(Rectangle r) {
        return new Rectangle(toScreenX(r.x), toScreenY(r.y),
                (int) Math.ceil(r.width * p_zoom),
                (int) Math.ceil(r.height * p_zoom));
    }

    /* ================= dimensionamento ================= */

    @Override
    public Dimension getPreferredSize() {
        // The extra 160 pixels on the right leave room for the band labels drawn beyond the page
        // edge. Height follows the sum of the bands, not the page height.
        JasperDesign d = p_model.getDesign();
        List<BandInfo> bands = p_model.getBands();
        int w = toScreenX(d.getPageWidth()) + 160;
        int h = toScreenY(p_model.getDesignHeight(bands)) + 40;
        return new Dimension(w, h);
    }

    /* ================= notifiche modello ================= */

    @Override
    public void designChanged(boolean structure) {
        // The structure flag is not distinguished: any change revalidates and repaints.
        revalidate();
        repaint();
    }

    @Override
    public void selectionChanged() {
        repaint();
    }

    /* ================= rendering ================= */

    @Override
    protected void paintComponent(Graphics base) {
        // Works on a copy so the hints, strokes and colours set here do not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) base.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // scrivania
        g.setColor(DESK_BG);
        g.fillRect(0, 0, getWidth(), getHeight());

        JasperDesign d = p_model.getDesign();
        List<BandInfo> bands = p_model.getBands();
        int pageW = d.getPageWidth();
        // Page height on screen is the model's design height for the current band list, so it
        // follows band resizing.
        int pageH = p_model.getDesignHeight(bands);

        // ombra e pagina
        g.setColor(new Color(0, 0, 0, 40));
        // Translucent shadow offset 4 pixels down and right, drawn before the page so the page
        // covers all but its edge.
        g.fillRect(toScreenX(0) + 4, toScreenY(0) + 4,
                (int) (pageW * p_zoom), (int) (pageH * p_zoom));
        g.setColor(PAGE_BG);
        g.fillRect(toScreenX(0), toScreenY(0),
                (int) (pageW * p_zoom), (int) (pageH * p_zoom));

        // banda selezionata: sfondo evidenziato
        BandInfo selBand = p_model.getSelectedBand();
        if (selBand != null) {
            // The selected band is looked up again in the freshly built band list by its
            // JRDesignBand, so its drawn position follows the current layout. The height has a 2
            // pixel minimum so a zero-height band still shows.
            BandInfo sb = p_model.findBand(bands, selBand.getBand());
            if (sb != null) {
                g.setColor(BAND_SEL);
                g.fillRect(toScreenX(0), toScreenY(sb.getTop()),
                        (int) (pageW * p_zoom),
                        (int) Math.max(2, sb.getHeight() * p_zoom));
            }
        }

        // griglia
        if (p_showGrid && p_gridSize * p_zoom >= 4) {
            g.setColor(new Color(215, 220, 230));
            for (int gx = 0; gx <= pageW; gx += p_gridSize)
                for (int gy = 0; gy <= pageH; gy += p_gridSize)
                    g.fillRect(toScreenX(gx), toScreenY(gy), 1, 1);
        }

        // margini e colonne
        Stroke dash = new BasicStroke(1f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, new float[] { 3f, 3f }, 0f);
        // Dashed 3-on/3-off stroke, shared by margin lines, column lines and the rubber-band
        // outline.
        g.setStroke(dash);
        g.setColor(MARGIN_LINE);
        g.drawLine(toScreenX(d.getLeftMargin()), toScreenY(0),
                toScreenX(d.getLeftMargin()), toScreenY(pageH));
        g.drawLine(toScreenX(pageW - d.getRightMargin()), toScreenY(0),
                toScreenX(pageW - d.getRightMargin()), toScreenY(pageH));
        // Column boundary c sits at the right edge of column c: left margin 20, width 100 and
        // spacing 10 give 20 + 110 - 10 = 120 for c = 1.
        if (d.getColumnCount() > 1) {
            for (int c = 1; c < d.getColumnCount(); c++) {
                int cx = d.getLeftMargin()
                        + c * (d.getColumnWidth() + d.getColumnSpacing())
                        - d.getColumnSpacing();
                g.drawLine(toScreenX(cx), toScreenY(0),
                        toScreenX(cx), toScreenY(pageH));
            }
        }
        g.setStroke(new BasicStroke(1f));

        // contenuto delle bande
        AffineTransform at = g.getTransform();
        // Separate copy translated and scaled, so ElementPainter and paintGroup draw in design
        // points while g keeps drawing in pixels.
        Graphics2D ge = (Graphics2D) g.create();
        ge.translate(OX, OY);
        ge.scale(p_zoom, p_zoom);
        for (BandInfo b : bands)
            paintGroup(ge, b.getBand(), d.getLeftMargin(), b.getTop());
        ge.dispose();
        g.setTransform(at);

        // cornici delle bande + etichette (fuori pagina, sul bordo destro)
        Font lf = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
        g.setFont(lf);
        // Each label is placed at least 12 pixels below the previous one so thin or empty bands do
        // not overlap. Tops at 100 and 103 give labels at 111 and 123. MIN_VALUE lets the first
        // label use its own band top.
        int lastLabel = Integer.MIN_VALUE;
        for (BandInfo b : bands) {
            int yb = toScreenY(b.getBottom());
            g.setColor(BAND_LINE);
            g.drawLine(toScreenX(0), yb, toScreenX(pageW), yb);

            int ly = Math.max(toScreenY(b.getTop()) + 11, lastLabel + 12);
            // Zero-height bands get a grey label with the " (vuota)" suffix.
            g.setColor(b.getHeight() == 0 ? new Color(160, 160, 170)
                    : new Color(90, 110, 150));
            g.drawString(b.getLabel()
                    + (b.getHeight() == 0 ? " (vuota)" : ""),
                    toScreenX(pageW) + 6, ly);
            lastLabel = ly;
        }

        // selezione: contorni + maniglie
        List<JRDesignElement> sel = p_model.getSelection();
        // Index 0 is the primary element: its handles are filled, while the others get hollow
        // white handles.
        for (int z = 0; z < sel.size(); z++) {
            Rectangle r = toScreen(
                    p_model.getBounds(bands, sel.get(z)));
            g.setColor(SEL_COLOR);
            g.drawRect(r.x, r.y, r.width, r.height);
            for (Rectangle h : handles(r)) {
                if (z == 0) {
                    g.setColor(SEL_COLOR);
                    g.fillRect(h.x, h.y, h.width, h.height);
                } else {
                    g.setColor(Color.WHITE);
                    g.fillRect(h.x, h.y, h.width, h.height);
                    g.setColor(SEL_COLOR);
                    g.drawRect(h.x, h.y, h.width, h.height);
                }
            }
        }

        // rubber band / anteprima creazione
        if ((p_mode == Mode.RUBBER || p_mode == Mode.CREATE)
                && p_pressDesign != null && p_currentDesign != null) {
            // RUBBER and CREATE share the same preview, normalised so dragging up or left works
            // too.
            Rectangle r = toScreen(norm(p_pressDesign, p_currentDesign));
            g.setColor(new Color(0, 110, 230, 40));
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(SEL_COLOR);
            g.setStroke(dash);
            g.drawRect(r.x, r.y, r.width, r.height);
        }

        g.dispose();
    }

    /**
     * Disegna un gruppo di elementi. Per gli elementi contenitore (frame)
     * disegna anche il contenuto, ritagliato entro i bordi.
     */
    private void paintGroup(Graphics2D g, JRElementGroup container,
            int ox, int oy) {
        // Recursion into frames: the frame is painted first, then its children, clipped to the
        // frame and with origin at its absolute corner. Because gf derives from g, nested frames
        // intersect their clips.
        for (JRDesignElement el : DesignModel.getElements(container)) {
            ElementPainter.paint(g, el, ox + el.getX(), oy + el.getY());
            if (el instanceof JRDesignFrame) {
                Graphics2D gf = (Graphics2D) g.create();
                gf.clipRect(ox + el.getX(), oy + el.getY(),
                        el.getWidth(), el.getHeight());
                paintGroup(gf, (JRDesignFrame) el,
                        ox + el.getX(), oy + el.getY());
                gf.dispose();
            }
        }
    }

    /* ---------------- maniglie ---------------- */

    /** Le 8 maniglie dell'elemento in coordinate schermo (ordine fisso). */
    private Rectangle[] handles(Rectangle r) {
        // Order is NW, N, NE, E, SE, S, SW, W, each square centred on a corner or edge midpoint.
        // HANDLE_CURSORS and the resize switch rely on this order.
        int hs = HANDLE;
        int x1 = r.x - hs / 2;
        int x2 = r.x + r.width / 2 - hs / 2;
        int x3 = r.x + r.width - hs / 2;
        int y1 = r.y - hs / 2;
        int y2 = r.y + r.height / 2 - hs / 2;
        int y3 = r.y + r.height - hs / 2;
        return new Rectangle[] {
                new Rectangle(x1, y1, hs, hs),
                new Rectangle(x2, y1, hs, hs),
                new Rectangle(x3, y1, hs, hs),
                new Rectangle(x3, y2, hs, hs),
                new Rectangle(x3, y3, hs, hs),
                new Rectangle(x2, y3, hs, hs),
                new Rectangle(x1, y3, hs, hs),
                new Rectangle(x1, y2, hs, hs) };
    }

    /**
     * Indexed like handles(), so handle z shows cursor HANDLE_CURSORS[z].
     */
    private static final int[] HANDLE_CURSORS = {
            Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
            Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
            Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
            Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR };

    /* =============== geometria: hit-test, punto, nudge =============== */

    private static Rectangle norm(Point a, Point b) {
        // Rectangle spanning two points in any drag direction: (10,20) and (4,25) give x 4, y 20,
        // width 6, height 5.
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y),
                Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /** L'elemento più "in primo piano" sotto il punto design, o null. */
    public JRDesignElement elementAt(Point p) {
        // Bands are scanned last to first, and hit scans elements last to first, so later entries
        // count as on top; the first hit is returned.
        List<BandInfo> bands = p_model.getBands();
        // dall'ultima banda alla prima
        for (int z = bands.size() - 1; z >= 0; z--) {
            BandInfo b = bands.get(z);
            JRDesignElement el = hit(b.getBand(), p,
                    p_model.getDesign().getLeftMargin(), b.getTop());
            if (el != null)
                return el;
        }
        return null;
    }

    private JRDesignElement hit(JRElementGroup container, Point p, int ox, int oy) {
        List<JRDesignElement> els = DesignModel.getElements(container);
        for (int z = els.size() - 1; z >= 0; z--) {
            JRDesignElement el = els.get(z);
            Rectangle r = new Rectangle(ox + el.getX(), oy + el.getY(),
                    el.getWidth(), el.getHeight());
            // tolleranza per linee/elementi sottili
            int tol = (int) Math.ceil(3 / p_zoom);
            if (el instanceof JRDesignLine || el.getHeight() <= 2 || el.getWidth() <= 2)
                r.grow(el.getWidth() <= 2 ? tol : 0, el.getHeight() <= 2 ? tol : 0);
            if (r.contains(p)) {
                // gli elementi dentro un frame hanno la priorità (z-order più alto)
                if (el instanceof JRDesignFrame) {
                    JRDesignElement inner = hit((JRDesignFrame) el, p, ox + el.getX(), oy + el.getY());
                    if (inner != null)
                        return inner;
                }
                return el;
            }
        }
        return null;
    }

    /**
     * Il frame più specifico (annidato fino al più profondo) del contenitore
     * che contiene il punto design, con la sua origine assoluta in
     * {@code originOut}. O null se il punto non cade dentro nessun frame.
     */
    private JRDesignFrame frameAt(JRElementGroup container, Point p, int ox, int oy,
            List<JRDesignElement> exclude, int[] originOut) {
        // Excluded elements and non-frames are skipped. originOut is written only by the deepest
        // frame found, because the inner call writes first and outer levels return without
        // overwriting.
        List<JRDesignElement> els = DesignModel.getElements(container);
        for (int z = els.size() - 1; z >= 0; z--) {
            JRDesignElement el = els.get(z);
            if (!(el instanceof JRDesignFrame) || exclude.contains(el))
                continue;
            Rectangle r = new Rectangle(ox + el.getX(), oy + el.getY(),
                    el.getWidth(), el.getHeight());
            if (r.contains(p)) {
                int[] o = { ox + el.getX(), oy + el.getY() };
                JRDesignFrame inner = frameAt((JRDesignFrame) el, p, o[0], o[1],
                        exclude, originOut);
                if (inner != null)
                    return inner;
                originOut[0] = o[0];
                originOut[1] = o[1];
                return (JRDesignFrame) el;
            }
        }
        return null;
    }

    /**
     * Frame più specifico (o la banda stessa) che contiene il punto, senza
     * contare gli elementi da escludere. Restituisce {contenitore, ox, oy, BandInfo}
     * o null se il punto è fuori banda.
     */
    public Object[] containerAt(Point p, List<JRDesignElement> exclude) {
        // The band is chosen from the y coordinate alone, so a point beside the page still falls
        // in a band. With no frame under the point, the origin is the left margin and the band
        // top.
        List<BandInfo> bands = p_model.getBands();
        BandInfo b = p_model.bandAt(bands, p.y);
        if (b == null)
            return null;
        int[] o = new int[2];
        JRDesignFrame f = frameAt(b.getBand(), p,
                p_model.getDesign().getLeftMargin(), b.getTop(), exclude, o);
        if (f != null)
            return new Object[] { f, Integer.valueOf(o[0]), Integer.valueOf(o[1]), b };
        return new Object[] { b.getBand(),
                Integer.valueOf(p_model.getDesign().getLeftMargin()),
                Integer.valueOf(b.getTop()), b };
    }

    /** Banda cui appartiene il bordo inferiore sotto il cursore, o null. */
    private BandInfo bandSeparatorAt(Point screen) {
        // Matches within 3 pixels of a band's bottom border and inside the page width; the first
        // band in list order wins.
        for (BandInfo b : p_model.getBands()) {
            int yb = toScreenY(b.getBottom());
            if (Math.abs(screen.y - yb) <= 3
                    && screen.x >= toScreenX(0)
                    && screen.x <= toScreenX(p_model.getDesign().getPageWidth()))
                return b;
        }
        return null;
    }

    /**
     * Handles are active only with exactly one selected element, and each hit area is grown to 10
     * by 10 pixels.
     */
    private int handleAt(Point screen) {
        JRDesignElement prim = p_model.getPrimary();
        if (prim == null || p_model.getSelection().size() != 1)
            return -1;
        Rectangle r = toScreen(p_model.getBounds(p_model.getBands(), prim));
        Rectangle[] hs = handles(r);
        for (int z = 0; z < hs.length; z++) {
            Rectangle h = new Rectangle(hs[z]);
            h.grow(2, 2);
            if (h.contains(screen))
                return z;
        }
        return -1;
    }

    /** Snap a multiplo griglia (sospeso con Alt). */
    private int snap(int v, InputEvent e) {
        // Rounds to the nearest multiple: with step 5, 12 gives 10 and 13 gives 15. A null event
        // skips the Alt check.
        if (!p_snapGrid || (e != null && e.isAltDown()))
            return v;
        return Math.round((float) v / p_gridSize) * p_gridSize;
    }

    /** Sposta la selezione di dx, dy punti. */
    public void nudge(int dx, int dy) {
        // Only y is clamped at 0. Bands are then grown to fit, the change is committed and the
        // primary element is scrolled into view.
        List<JRDesignElement> sel = p_model.getSelection();
        if (sel.isEmpty())
            return;
        for (JRDesignElement el : sel) {
            el.setX(el.getX() + dx);
            el.setY(Math.max(0, el.getY() + dy));
        }
        fitBands(sel);
        p_model.commit(false);
        scrollToSelection();
    }

    /** Porta l'elemento primario in vista, con margine, nello scroll pane. */
    public void scrollToSelection() {
        // Adds a 20 pixel margin so the element does not end up flush against the viewport edge.
        JRDesignElement el = p_model.getPrimary();
        if (el == null)
            return;
        Rectangle r = toScreen(p_model.getBounds(p_model.getBands(), el));
        r.grow(20, 20);
        scrollRectToVisible(r);
    }

    /** Adatta l'altezza delle bande se gli elementi escono dal fondo. */
    public void fitBands(List<JRDesignElement> els) {
        // The element bottom is measured from the band top using the model bounds. With band top
        // 100, absolute y 130 and height 40, the bottom is 70, and a 50-high band grows to 70 up
        // to the model's maximum. Bands never shrink here, and elements with no band are skipped.
        List<BandInfo> bands = p_model.getBands();
        for (JRDesignElement el : els) {
            BandInfo b = p_model.getBandOf(bands, el);
            if (b == null)
                continue;
            int bottom = p_model.getBounds(bands, el).y + el.getHeight() - b.getTop();
            if (bottom > b.getBand().getHeight())
                b.getBand().setHeight(Math.min(bottom,
                        p_model.getMaxBandHeight(b.getBand())));
        }
    }

    /** Posiziona l'elemento nel frame/banda più specifico sotto {@code p} (design). */
    public boolean placeElement(JRDesignElement el, Point p) {
        // Coordinates become relative to the container origin and are clamped to 0. If the point
        // is outside every band, nothing is added and false is returned.
        Object[] c = containerAt(p, new ArrayList<>());
        if (c == null)
            return false;
        JRElementGroup parent = (JRElementGroup) c[0];
        el.setX(Math.max(0, p.x - (Integer) c[1]));
        el.setY(Math.max(0, p.y - (Integer) c[2]));
        DesignModel.addTo(parent, el);
        List<JRDesignElement> l = new ArrayList<>();
        l.add(el);
        fitBands(l);
        return true;
    }

    /**
     * Dopo uno spostamento riassegna ogni elemento al frame/banda più specifico
     * sotto la sua nuova posizione (oppure alla banda se fuori da un frame).
     * Gli elementi sopra un frame diventano suoi "figli"; trascinati fuori
     * dal frame escono nella banda. Coordinate rese relative al nuovo contenitore.
     */
    private void reparent(List<JRDesignElement> sel) {
        // Design rectangles are captured before any element moves, because changing parents
        // changes the meaning of the stored coordinates.
        List<BandInfo> bands = p_model.getBands();
        // prima di toccare le coordinate: rettangoli design di tutti quanti
        Map<JRDesignElement, Rectangle> bounds = new HashMap<>();
        for (JRDesignElement el : sel)
            bounds.put(el, p_model.getBounds(bands, el));
        // esclusi dalla ricerca del target: gli elementi spostati e i loro figli
        List<JRDesignElement> exclude = new ArrayList<>();
        for (JRDesignElement el : sel) {
            // Moved elements and every descendant of a moved frame are excluded as targets, so
            // nothing can be dropped into itself or its own content.
            exclude.add(el);
            if (el instanceof JRDesignFrame)
                exclude.addAll(DesignModel.getAllElements((JRDesignFrame) el));
        }
        for (JRDesignElement el : sel) {
            Rectangle r = bounds.get(el);
            JRElementGroup cur = p_model.getParent(el);
            // The top-left corner, with y clamped to 0, decides the target container, not the
            // element's centre.
            Point p = new Point(r.x, Math.max(r.y, 0));
            Object[] c = containerAt(p, exclude);
            if (c == null) {
                // fuori da ogni banda: resta nella banda corrente
                BandInfo b = p_model.getBandOf(bands, el);
                // Outside every band, an element sitting directly in its band and above the band
                // top is pulled back to y 0.
                if (b != null && cur == b.getBand()
                        && r.y < b.getTop())
                    el.setY(0);
                continue;
            }
            JRElementGroup target = (JRElementGroup) c[0];
            // Moves only when the container changes. The new coordinates are the absolute
            // rectangle minus the new origin: absolute x 150 with margin 20 becomes 130.
            if (target != cur && cur != null) {
                DesignModel.removeFrom(cur, el);
                el.setX(r.x - (Integer) c[1]);
                el.setY(r.y - (Integer) c[2]);
                DesignModel.addTo(target, el);
            }
            if (el.getY() < 0)
                el.setY(0);
        }
        fitBands(sel);
    }

    /* =============== gestione mouse =============== */

    private class MouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // The canvas is focusable, so a click gives it keyboard focus.
            requestFocusInWindow();
            Point dp = toDesign(e.getPoint());
            p_pressDesign = dp;
            p_currentDesign = dp;
            p_moved = false;

            // A right press adds the element under the cursor to the selection only when it is not
            // already selected, so a multi-selection survives the popup; no drag follows.
            if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                JRDesignElement el = elementAt(dp);
                if (el != null && !p_model.isSelected(el))
                    p_model.select(el, false);
                BandInfo b = p_model.bandAt(p_model.getBands(), dp.y);
                if (p_listener != null)
                    p_listener.showPopup(e, el, b);
                p_mode = Mode.NONE;
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(e))
                return;

            // creazione con strumento attivo
            if (p_tool != null) {
                p_mode = Mode.CREATE;
                return;
            }

            // maniglia di ridimensionamento
            int h = handleAt(e.getPoint());
            if (h >= 0) {
                p_mode = Mode.RESIZE;
                p_handle = h;
                rememberOrig();
                return;
            }

            // bordo di banda: ridimensionamento trascinando
            BandInfo sep = bandSeparatorAt(e.getPoint());
            // A band border counts only where no element lies under the point, so elements on the
            // border can still be grabbed.
            if (sep != null && elementAt(dp) == null) {
                p_mode = Mode.BAND_RESIZE;
                p_bandResize = sep;
                p_bandOrigHeight = sep.getBand().getHeight();
                return;
            }

            JRDesignElement el = elementAt(dp);
            // With Shift or Ctrl, an element click changes the selection without starting a drag.
            boolean add = e.isShiftDown() || e.isControlDown();
            if (el != null) {
                if (add) {
                    p_model.select(el, true);
                    p_mode = Mode.NONE;
                    return;
                }
                if (!p_model.isSelected(el)) {
                    p_model.select(el, false);
                } else if (p_model.getPrimary() != el) {
                    // già selezionato tra più elementi: rendilo primario
                    List<JRDesignElement> l = new ArrayList<>(p_model.getSelection());
                    l.remove(el);
                    l.add(0, el);
                    p_model.setSelection(l);
                }
                p_mode = Mode.MOVE;
                rememberOrig();
                // A double click cancels the drag started above and opens the element editor.
                if (e.getClickCount() == 2 && p_listener != null) {
                    p_mode = Mode.NONE;
                    p_listener.editElement(el);
                }
                return;
            }

            // sfondo: selezione multipla a rubber band
            BandInfo b = p_model.bandAt(p_model.getBands(), dp.y);
            // Without modifiers, a background press selects the band under it or clears the
            // selection; a rubber band starts either way.
            if (!add) {
                if (b != null)
                    p_model.selectBand(b);
                else
                    p_model.clearSelection();
            }
            p_mode = Mode.RUBBER;
        }

        /**
         * Stores parent-relative positions; MOVE and RESIZE compute every drag step from them.
         */
        private void rememberOrig() {
            p_orig.clear();
            for (JRDesignElement el : p_model.getSelection())
                p_orig.put(el, new Rectangle(el.getX(), el.getY(),
                        el.getWidth(), el.getHeight()));
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            Point dp = toDesign(e.getPoint());
            p_currentDesign = dp;
            // Total offset from the press point in design points.
            int dx = dp.x - p_pressDesign.x;
            int dy = dp.y - p_pressDesign.y;

            switch (p_mode) {
            case MOVE: {
                // The first movement must reach 2 points on some axis; after that, every change is
                // applied.
                if (!p_moved && Math.abs(dx) < 2 && Math.abs(dy) < 2)
                    return; // piccolo jitter
                p_moved = true;
                JRDesignElement prim = p_model.getPrimary();
                Rectangle po = p_orig.get(prim);
                if (po != null) {
                    // allinea all'elemento primario (così tutti mantengono l'offset)
                    dx = snap(po.x + dx, e) - po.x;
                    dy = snap(po.y + dy, e) - po.y;
                }
                for (Map.Entry<JRDesignElement, Rectangle> en : p_orig.entrySet()) {
                    en.getKey().setX(en.getValue().x + dx);
                    en.getKey().setY(en.getValue().y + dy);
                }
                // Drag steps only fire a transient change; the commit happens on release.
                p_model.fireTransientChange();
                break;
            }
            case RESIZE: {
                p_moved = true;
                for (Map.Entry<JRDesignElement, Rectangle> en : p_orig.entrySet())
                    resize(en.getKey(), en.getValue(), dx, dy, e);
                p_model.fireTransientChange();
                break;
            }
            case BAND_RESIZE: {
                p_moved = true;
                JRDesignBand band = p_bandResize.getBand();
                // Snapped, then clamped between the band's minimum and the model's maximum height.
                int nh = snap(p_bandOrigHeight + dy, e);
                nh = Math.max(nh, DesignModel.getMinBandHeight(band));
                nh = Math.min(nh, p_model.getMaxBandHeight(band));
                band.setHeight(nh);
                p_model.fireTransientChange();
                break;
            }
            case RUBBER:
            case CREATE:
                repaint();
                break;
            default:
                break;
            }
        }

        /** Ridimensiona {@code el} in base alla maniglia trascinata. */
        private void resize(JRDesignElement el, Rectangle o, int dx, int dy, MouseEvent e) {
            // Lines may reach size 0 so they can be perfectly horizontal or vertical; other
            // elements keep at least 1.
            int x = o.x, y = o.y, w = o.width, h = o.height;
            int min = (el instanceof JRDesignLine) ? 0 : 1;
            switch (p_handle) {
            case 0: // NW
                x = snap(o.x + dx, e); y = snap(o.y + dy, e);
                break;
            case 1: // N
                y = snap(o.y + dy, e);
                break;
            case 2: // NE
                y = snap(o.y + dy, e); w = snap(o.x + o.width + dx, e) - o.x;
                break;
            case 3: // E
                w = snap(o.x + o.width + dx, e) - o.x;
                break;
            case 4: // SE
                w = snap(o.x + o.width + dx, e) - o.x;
                h = snap(o.y + o.height + dy, e) - o.y;
                break;
            case 5: // S
                h = snap(o.y + o.height + dy, e) - o.y;
                break;
            case 6: // SW
                x = snap(o.x + dx, e); h = snap(o.y + o.height + dy, e) - o.y;
                break;
            case 7: // W
                x = snap(o.x + dx, e);
                break;
            default:
                break;
            }
            // West and north handles move the origin, so size is recomputed against the fixed
            // opposite edge: x 10, width 50 and W with dx +20 give x 30, width 30.
            if (p_handle == 0 || p_handle == 6 || p_handle == 7)
                w = (o.x + o.width) - x;
            if (p_handle == 0 || p_handle == 1 || p_handle == 2)
                h = (o.y + o.height) - y;
            // Past the opposite edge the size stops at min with the edge held: dx +70 gives x 80
            // and width -20, corrected to x 59, width 1.
            if (w < min) {
                if (x != o.x)
                    x = o.x + o.width - min;
                w = min;
            }
            if (h < min) {
                if (y != o.y)
                    y = o.y + o.height - min;
                h = min;
            }
            el.setX(x);
            el.setY(Math.max(0, y));
            el.setWidth(w);
            el.setHeight(h);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The mode is reset before handling, so repaints during commit do not draw a drag
            // preview.
            Mode m = p_mode;
            p_mode = Mode.NONE;
            switch (m) {
            case MOVE:
                if (p_moved) {
                    // reparent gets a copy of the selection, separate from the model's list.
                    reparent(new ArrayList<>(p_model.getSelection()));
                    p_model.commit(true);
                }
                break;
            case RESIZE:
                if (p_moved) {
                    fitBands(p_model.getSelection());
                    p_model.commit(false);
                }
                break;
            case BAND_RESIZE:
                if (p_moved)
                    p_model.commit(false);
                break;
            case RUBBER: {
                Rectangle r = norm(p_pressDesign, p_currentDesign);
                // Up to 2 points in both directions is treated as a click, keeping the selection
                // made at press time.
                if (r.width > 2 || r.height > 2) {
                    List<BandInfo> bands = p_model.getBands();
                    List<JRDesignElement> sel = new ArrayList<>();
                    if (e.isShiftDown() || e.isControlDown())
                        sel.addAll(p_model.getSelection());
                    for (BandInfo b : bands)
                        for (JRDesignElement el : DesignModel.getAllElements(b.getBand()))
                            if (r.contains(p_model.getBounds(bands, el))
                                    && !sel.contains(el))
                                sel.add(el);
                    List<JRDesignElement> inner = new ArrayList<>();
                    for (JRDesignElement el : sel)
                        if (el instanceof JRDesignFrame)
                            inner.addAll(DesignModel.getAllElements((JRDesignFrame) el));
                    // Children of selected frames are dropped so a frame and its content are never
                    // both selected. An empty result leaves the selection unchanged.
                    sel.removeAll(inner);
                    if (!sel.isEmpty())
                        p_model.setSelection(sel);
                }
                repaint();
                break;
            }
            case CREATE: {
                ElementFactory.Tool t = p_tool;
                Rectangle r = norm(p_pressDesign, p_currentDesign);
                // An element is created even for a plain click; size is set only when the drag
                // exceeds 3 points, otherwise the factory size stays.
                JRDesignElement el = ElementFactory.create(p_model.getDesign(), t);
                Point at = new Point(snap(r.x, e), snap(r.y, e));
                if (r.width > 3 || r.height > 3) {
                    el.setWidth(Math.max(t == ElementFactory.Tool.LINE ? 0 : 1,
                            snap(r.x + r.width, e) - at.x));
                    // A line dragged 3 points or less vertically gets height 1: a drag from
                    // (10,10) to (60,12) gives a 50 by 1 line.
                    el.setHeight(Math.max(1, t == ElementFactory.Tool.LINE && r.height <= 3
                            ? 1 : snap(r.y + r.height, e) - at.y));
                }
                JRDesignElement created = null;
                // If no band lies under the point, the element is discarded and the listener
                // receives null.
                if (placeElement(el, at)) {
                    p_model.select(el, false);
                    p_model.commit(true);
                    created = el;
                }
                repaint();
                if (p_listener != null)
                    p_listener.toolFinished(created);
                break;
            }
            default:
                break;
            }
            p_orig.clear();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // The position goes out on every move, even with a tool active; the band may be null.
            Point dp = toDesign(e.getPoint());
            if (p_listener != null)
                p_listener.mousePosition(dp.x, dp.y,
                        p_model.bandAt(p_model.getBands(), dp.y));
            // An active tool keeps the crosshair cursor set by setTool.
            if (p_tool != null)
                return;
            // Cursor choice follows the same priority as mousePressed, so the cursor shows what a
            // press would do.
            int h = handleAt(e.getPoint());
            if (h >= 0) {
                setCursor(Cursor.getPredefinedCursor(HANDLE_CURSORS[h]));
            } else if (bandSeparatorAt(e.getPoint()) != null
                    && elementAt(dp) == null) {
                setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            } else if (elementAt(dp) != null) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            } else {
                setCursor(Cursor.getDefaultCursor());
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.isControlDown()) {
                // Each notch scales by 1.15; rotating up zooms in, so 1.5 becomes 1.725.
                setZoom(p_zoom * (e.getWheelRotation() < 0 ? 1.15 : 1 / 1.15));
            } else {
                // propaga lo scroll alla scroll pane
                Container sp = SwingUtilities.getAncestorOfClass(
                        JScrollPane.class, DesignCanvas.this);
                if (sp != null)
                    sp.dispatchEvent(SwingUtilities.convertMouseEvent(
                            DesignCanvas.this, e, sp));
            }
        }
    }
}
