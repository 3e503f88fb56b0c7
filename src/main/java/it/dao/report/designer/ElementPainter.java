/*
 * Draws one JasperReports design element onto a Graphics2D at a given canvas position, as a
 * simplified preview for a designer surface. paint is the only entry point: it fills an opaque
 * background, picks a text, line, shape, placeholder or barcode routine by element type, restores
 * stroke and clip, then draws the element's line-box borders and a thin dotted guide rectangle.
 * The helpers keep no state of their own but change the Graphics2D's color, font, stroke and clip.
 * paint restores only stroke and clip, so color and font stay changed for the caller. setPen and
 * stroke turn a JRPen into a color and BasicStroke, and paintText lays text out through wrap.
 */
package it.dao.report.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.components.barcode4j.BarcodeComponent;
import net.sf.jasperreports.engine.JRBoxContainer;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.base.JRBoxPen;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignComponentElement;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.LineDirectionEnum;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.VerticalAlignEnum;

/**
 * Disegna un elemento del report nell'area di progettazione: sfondo, bordo e
 * un'anteprima semplificata del contenuto.
 */
public class ElementPainter {

    private static final Color OUTLINE = new Color(170, 170, 170);
    /**
     * Used both for text-field expressions drawn as code and for the expression line under
     * placeholder titles.
     */
    private static final Color EXPR_COLOR = new Color(0, 70, 160);
    private static final Color PLACEHOLDER_BG = new Color(235, 240, 248);

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ElementPainter() {
    }

    /**
     * The origin x,y comes from the caller's canvas, while width and height come from the element
     * itself, so the caller decides placement and the element decides size.
     */
    public static void paint(Graphics2D g, JRDesignElement el, int x, int y) {
        int w = el.getWidth();
        int h = el.getHeight();
        // Saved because the type-specific branches change stroke and clip (paintText narrows the
        // clip), and both must be back to normal before borders and the guide are drawn.
        Shape oldClip = g.getClip();
        Stroke oldStroke = g.getStroke();

        // Sfondo opaco.
        if (el.getModeValue() == ModeEnum.OPAQUE && el.getBackcolor() != null
                && !(el instanceof JRDesignLine)) {
            // Line elements are never filled, even when opaque with a back color.
            g.setColor(el.getBackcolor());
            g.fillRect(x, y, w, h);
        }

        // Static texts and text fields share this branch through JRDesignTextElement, and nothing
        // else reaches paintText.
        if (el instanceof JRDesignTextElement) {
            paintText(g, (JRDesignTextElement) el, x, y, w, h);
        } else if (el instanceof JRDesignLine) {
            paintLine(g, (JRDesignLine) el, x, y, w, h);
        } else if (el instanceof JRDesignRectangle) {
            JRDesignRectangle r = (JRDesignRectangle) el;
            // setPen returns false for a zero or negative pen width, so such a rectangle gets no
            // outline, though its background may already be filled.
            if (setPen(g, r.getLinePen(), el.getForecolor())) {
                int rad = r.getRadius();
                if (rad > 0) {
                    // drawRoundRect takes the corner arc as a diameter, so the radius is doubled;
                    // radius 5 gives arcs of 10 by 10.
                    g.drawRoundRect(x, y, w, h, rad * 2, rad * 2);
                } else {
                    g.drawRect(x, y, w, h);
                }
            }
        } else if (el instanceof JRDesignEllipse) {
            if (setPen(g, ((JRDesignGraphicElement) el).getLinePen(), el.getForecolor())) {
                g.drawOval(x, y, w, h);
            }
        } else if (el instanceof JRDesignImage) {
            JRDesignImage im = (JRDesignImage) el;
            placeholder(g, x, y, w, h, "Immagine", exprText(im.getExpression()));
        } else if (el instanceof JRDesignSubreport) {
            JRDesignSubreport s = (JRDesignSubreport) el;
            placeholder(g, x, y, w, h, "Sottoreport", exprText(s.getExpression()));
        } else if (el instanceof JRDesignComponentElement) {
            JRDesignComponentElement c = (JRDesignComponentElement) el;
            // The label falls back to "Componente" when the element has no component key.
            String name = c.getComponentKey() != null ? c.getComponentKey().getName() : "Componente";
            String expr = "";
            // Only barcode components get fake bars and their code expression; any other component
            // gets just its name label, with no cross or background.
            if (c.getComponent() instanceof BarcodeComponent) {
                expr = exprText(((BarcodeComponent) c.getComponent()).getCodeExpression());
                paintBarcode(g, x, y, w, h);
                name = "Barcode " + name;
            }
            label(g, x, y, w, h, name, expr);
        } else if (el instanceof JRDesignBreak) {
            // Interruzione pagina: riga tratteggiata rossa.
            g.setColor(Color.RED);
            // A page break is drawn as a red dashed line at least 40 px long even when the element
            // is narrower (width 0 gives 40), with its caption just above the line at y - 1.
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                    10f, new float[]{4f, 3f}, 0f));
            g.drawLine(x, y, x + Math.max(w, 40), y);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 7));
            g.drawString("Interruzione", x + 2, y - 1);
        } else if (!(el instanceof JRDesignFrame)) {
            // Altri elementi (esclusi i frame): segnaposto generico.
            placeholder(g, x, y, w, h, el.getClass().getSimpleName().replace("JRDesign", ""),
                    "(non modificabile)");
        }

        // Undoes the clip that paintText set, so borders and the guide are drawn without it.
        g.setStroke(oldStroke);
        g.setClip(oldClip);

        // Bordo dell'elemento.
        if (el instanceof JRBoxContainer) {
            // Borders are drawn after the content, so they lie on top of text and placeholders.
            paintBox(g, ((JRBoxContainer) el).getLineBox(), x, y, w, h);
        }

        // Riquadro guida sottile (linea tratteggiata) attorno a ogni elemento.
        g.setStroke(oldStroke);
        g.setColor(OUTLINE);
        // Half-pixel dotted pattern, 1 on and 2 off, used for every element including frames,
        // which get no other content here.
        g.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                10f, new float[]{1f, 2f}, 0f));
        g.drawRect(x, y, w, h);
        // Puts back the caller's stroke, since the guide stroke would otherwise leak into later
        // drawing.
        g.setStroke(oldStroke);
    }

    /**
     * Picks the text to show, builds a font from the element's style, then wraps and aligns lines
     * inside the padded area under a clip.
     */
    private static void paintText(Graphics2D g, JRDesignTextElement el, int x, int y, int w, int h) {
        String text;
        boolean isExpr = false;
        if (el instanceof JRDesignStaticText) {
            text = ((JRDesignStaticText) el).getText();
        } else if (el instanceof JRDesignTextField) {
            // A text field shows its expression source in EXPR_COLOR unless the check below turns
            // it into plain text.
            text = exprText(((JRDesignTextField) el).getExpression());
            isExpr = true;
            // A single string literal such as "Totale" with its quotes is shown as Totale in the
            // element's color; the indexOf test finds no quote before the last, so "a" + "b" stays
            // an expression.
            String t = text.trim();
            // "testo fisso": mostra il testo vero e proprio.
            if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")
                    && t.indexOf('"', 1) == t.length() - 1) {
                text = t.substring(1, t.length() - 1);
                isExpr = false;
            }
        } else {
            text = "";
        }
        // Static text may have null text, and this keeps wrap and measuring off null.
        if (text == null) {
            text = "";
        }

        int style = Font.PLAIN;
        if (el.isBold()) {
            style |= Font.BOLD;
        }
        if (el.isItalic()) {
            style |= Font.ITALIC;
        }
        // A zero or negative font size falls back to 10 points.
        float size = el.getFontSize();
        if (size <= 0) {
            size = 10f;
        }
        String fontName = el.getFontName() == null ? Font.SANS_SERIF : el.getFontName();
        // The Font constructor only takes an int size, so deriveFont applies the float size,
        // keeping sizes such as 9.5.
        Font f = new Font(fontName, style, 1).deriveFont(size);
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();

        // Area utile al netto dei padding.
        JRLineBox box = el.getLineBox();
        int pl = box.getLeftPadding();
        int pr = box.getRightPadding();
        int pt = box.getTopPadding();
        int pb = box.getBottomPadding();
        int ax = x + pl;
        // Width and height are kept at least 1; with w 20 and paddings 15 and 10 the usable width
        // is 1, not -5.
        int aw = Math.max(1, w - pl - pr);
        int ay = y + pt;
        int ah = Math.max(1, h - pt - pb);

        // Niente testo che esca dalla cella.
        g.clipRect(x, y, w + 1, h + 1);
        // Expressions are blue; literal and static text use the forecolor, or black when none is
        // set.
        g.setColor(isExpr ? EXPR_COLOR : (el.getForecolor() == null ? Color.BLACK : el.getForecolor()));

        List<String> lines = wrap(text, fm, aw);
        int lh = fm.getHeight();
        int totH = lh * lines.size();
        int ty;
        VerticalAlignEnum va = el.getVerticalAlignmentValue();
        if (va == VerticalAlignEnum.MIDDLE) {
            // If the text is taller than the area the offset goes negative: ah 20 and two 18 px
            // lines give ty = ay - 8, so both ends are cut by the clip.
            ty = ay + (ah - totH) / 2;
        } else if (va == VerticalAlignEnum.BOTTOM) {
            // Bottom alignment can likewise start above the area when the lines overflow.
            ty = ay + ah - totH;
        } else {
            ty = ay;
        }
        HorizontalAlignEnum ha = el.getHorizontalAlignmentValue();
        for (String line : lines) {
            int lw = fm.stringWidth(line);
            int tx;
            if (ha == HorizontalAlignEnum.CENTER) {
                // Centering uses each line's own width, so every wrapped line is centered on its
                // own.
                tx = ax + (aw - lw) / 2;
            } else if (ha == HorizontalAlignEnum.RIGHT) {
                tx = ax + aw - lw;
            } else {
                tx = ax;
            }
            // drawString takes a baseline, so the line's top plus the font ascent gives it.
            int base = ty + fm.getAscent();
            g.drawString(line, tx, base);
            if (el.isUnderline()) {
                // Underline sits one pixel below the baseline and spans the measured line width.
                g.drawLine(tx, base + 1, tx + lw, base + 1);
            }
            if (el.isStrikeThrough()) {
                // The strike-through is placed a third of the ascent above the baseline.
                g.drawLine(tx, base - fm.getAscent() / 3, tx + lw, base - fm.getAscent() / 3);
            }
            ty += lh;
        }
    }

    /**
     * A capo di testo per parole entro la larghezza data; ogni "\n" inizia un
     * nuovo paragrafo.
     */
    static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> res = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so "a\n" gives two paragraphs and the empty
        // one still takes a line of height.
        for (String para : text.split("\n", -1)) {
            // A paragraph that fits is kept whole, with no splitting into words.
            if (fm.stringWidth(para) <= width) {
                res.add(para);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String cand = line.length() == 0 ? word : line + " " + word;
                // A word moves to a new line only when the current line is not empty, so a single
                // word wider than the width stays alone on its line and overflows; at width 50
                // where "alpha beta" measures 60, the result is "alpha" and "beta".
                if (fm.stringWidth(cand) > width && line.length() != 0) {
                    res.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(cand);
                }
            }
            // The last line of every paragraph is always added, even when empty.
            res.add(line.toString());
        }
        return res;
    }

    private static void paintLine(Graphics2D g, JRDesignLine l, int x, int y, int w, int h) {
        if (!setPen(g, l.getLinePen(), l.getForecolor())) {
            return;
        }
        // Heights up to 1 are drawn horizontal and widths up to 1 vertical; otherwise a diagonal,
        // bottom-left to top-right for BOTTOM_UP and top-left to bottom-right for any other
        // direction.
        if (h <= 1) {
            g.drawLine(x, y, x + w, y);
        } else if (w <= 1) {
            g.drawLine(x, y, x, y + h);
        } else if (l.getDirectionValue() == LineDirectionEnum.BOTTOM_UP) {
            g.drawLine(x, y + h, x + w, y);
        } else {
            g.drawLine(x, y, x + w, y + h);
        }
    }

    /** Imposta colore e tratto solo se la penna ha spessore; altrimenti
     *  restituisce false e non disegna nulla. */
    private static boolean setPen(Graphics2D g, JRPen pen, Color def) {
        // A missing width counts as 1, so a pen with no width set still draws.
        float lw = pen.getLineWidth() == null ? 1f : pen.getLineWidth();
        if (lw <= 0f) {
            return false;
        }
        // Color falls back from the pen color to the element forecolor, then to black.
        Color c = pen.getLineColor() != null ? pen.getLineColor()
                : (def != null ? def : Color.BLACK);
        g.setColor(c);
        g.setStroke(stroke(lw, pen.getLineStyleValue()));
        return true;
    }

    /**
     * Dash lengths scale with width: width 2 dashed gives 10 on and 6 off, dotted gives 2 on and 2
     * off; any other style is solid.
     */
    private static Stroke stroke(float lw, LineStyleEnum ls) {
        if (ls == LineStyleEnum.DASHED) {
            return new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                    10f, new float[]{5f * lw, 3f * lw}, 0f);
        }
        if (ls == LineStyleEnum.DOTTED) {
            return new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                    10f, new float[]{lw, lw}, 0f);
        }
        return new BasicStroke(lw);
    }

    /**
     * Each side is drawn on its own, top, bottom, left, right, so later sides overlap at the
     * corners.
     */
    private static void paintBox(Graphics2D g, JRLineBox box, int x, int y, int w, int h) {
        if (box == null) {
            return;
        }
        side(g, box.getTopPen(), x, y, x + w, y);
        side(g, box.getBottomPen(), x, y + h, x + w, y + h);
        side(g, box.getLeftPen(), x, y, x, y + h);
        side(g, box.getRightPen(), x + w, y, x + w, y + h);
    }

    private static void side(Graphics2D g, JRBoxPen pen, int x1, int y1, int x2, int y2) {
        if (pen == null) {
            return;
        }
        // Unlike setPen, a missing width here means no line at all, and the color falls back
        // straight to black with no forecolor step.
        Float lw = pen.getLineWidth();
        if (lw == null || lw <= 0f) {
            return;
        }
        g.setColor(pen.getLineColor() != null ? pen.getLineColor() : Color.BLACK);
        g.setStroke(stroke(lw, pen.getLineStyleValue()));
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Fake bars only, not an encoding: bars where n % 3 is 0 are 2 px wide, others 1, each
     * followed by a 1 px gap plus 1 more when n % 4 is 1. From x+2 the bars start at x+2, x+5,
     * x+8, x+10, x+13.
     */
    private static void paintBarcode(Graphics2D g, int x, int y, int w, int h) {
        g.setColor(new Color(60, 60, 60));
        int bx = x + 2;
        int n = 0;
        while (bx < x + w - 2) {
            int bw = (n % 3 == 0) ? 2 : 1;
            // Bars are h - 12 tall, but never under 1 px.
            g.fillRect(bx, y + 2, bw, Math.max(1, h - 12));
            bx += bw + 1 + ((n % 4 == 1) ? 1 : 0);
            n++;
        }
    }

    /**
     * Pale fill with a corner-to-corner cross, then the title and expression through label.
     */
    private static void placeholder(Graphics2D g, int x, int y, int w, int h, String title, String expr) {
        g.setColor(PLACEHOLDER_BG);
        g.fillRect(x, y, w, h);
        g.setColor(new Color(150, 165, 190));
        g.drawLine(x, y, x + w, y + h);
        g.drawLine(x, y + h, x + w, y);
        label(g, x, y, w, h, title, expr);
    }

    private static void label(Graphics2D g, int x, int y, int w, int h, String title, String expr) {
        Shape clip = g.getClip();
        // The clip is narrowed so long titles or expressions are cut at the element's edge, and it
        // is restored afterwards.
        g.clipRect(x, y, w + 1, h + 1);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont(8f));
        g.setColor(new Color(40, 40, 90));
        g.drawString(title, x + 2, y + 9);
        // The second line at y + 18 appears only for a non-empty expression.
        if (expr != null && !expr.isEmpty()) {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(7f));
            g.setColor(EXPR_COLOR);
            g.drawString(expr, x + 2, y + 18);
        }
        g.setClip(clip);
    }

    /**
     * Never returns null: a missing expression or missing text both give an empty string.
     */
    public static String exprText(JRExpression e) {
        return (e != null && e.getText() != null) ? e.getText() : "";
    }
}
