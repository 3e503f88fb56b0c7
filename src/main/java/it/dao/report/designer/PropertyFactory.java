/*
 * Builds the lists of editable properties that a property panel shows for report elements, bands,
 * groups, fields, parameters, variables and the report page. Each factory method returns a flat
 * list in which a Prop.category entry starts a section and each following Prop pairs a label and a
 * Kind with a getter and a setter lambda typed on a target class, so the panel can read and write
 * JasperReports design objects through them. Shared converters turn the panel's raw Object values
 * into what the setters need, applying defaults, clamps and empty-to-null rules. Editing subreport
 * parameters is handed back to the caller through the Actions callback.
 */
package it.dao.report.designer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.components.barcode4j.BarcodeComponent;
import net.sf.jasperreports.engine.JRBoxContainer;
import net.sf.jasperreports.engine.JRCommonGraphicElement;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPen;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.base.JRBaseElement;
import net.sf.jasperreports.engine.base.JRBaseField;
import net.sf.jasperreports.engine.base.JRBaseGroup;
import net.sf.jasperreports.engine.base.JRBaseParameter;
import net.sf.jasperreports.engine.base.JRBaseReport;
import net.sf.jasperreports.engine.base.JRBaseVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignComponentElement;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.BreakTypeEnum;
import net.sf.jasperreports.engine.type.CalculationEnum;
import net.sf.jasperreports.engine.type.EvaluationTimeEnum;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.LineDirectionEnum;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.ResetTypeEnum;
import net.sf.jasperreports.engine.type.RotationEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.SplitTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.VerticalAlignEnum;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;

/** Fabbrica delle proprieta', raggruppate per categoria. */
public class PropertyFactory {

    /**
     * Font names offered in the font dropdown, used both as values and as labels; the font choice
     * is editable, so a name outside this list can still be typed and stored.
     */
    private static final String[] FONTS = {
        "Arial", "DejaVu Sans", "DejaVu Sans Mono", "DejaVu Serif", "SansSerif", "Serif", "Monospaced", "Times New Roman", "Courier New"
    };

    /**
     * Only static factories are used; the class is never instantiated.
     */
    private PropertyFactory() {
    }

    /**
     * Delegates to ElementPainter, so the panel and the painter turn an expression into text the
     * same way.
     */
    static String exprText(JRExpression e) {
        return ElementPainter.exprText(e);
    }

    /**
     * Null, empty or whitespace-only input gives a null expression, so the attribute is cleared: "
     * " becomes null. Any other text is passed to ElementFactory.expr untrimmed, so surrounding
     * spaces stay in the expression.
     */
    static JRExpression toExpr(Object v) {
        String s = v == null ? "" : v.toString();
        return s.trim().isEmpty() ? null : ElementFactory.expr(s);
    }

    /**
     * Null is kept, so setters taking an Integer clear the attribute. Any other value must already
     * be an Integer, otherwise the cast throws ClassCastException.
     */
    private static Integer toInt(Object v) {
        return v == null ? null : (Integer) v;
    }

    /**
     * Like toInt but for primitive setters: null becomes def, e.g. an emptied width with def 1
     * gives 1. A non-Integer value still throws ClassCastException.
     */
    private static int toIntOr(Object v, int def) {
        return v == null ? def : (Integer) v;
    }

    /**
     * Only Boolean.TRUE counts as true; null and any other object give false, so an empty checkbox
     * value writes false.
     */
    private static boolean toBool(Object v) {
        return Boolean.TRUE.equals(v);
    }

    /**
     * Attaches the parallel values and labels arrays to a choice property; every caller lists the
     * labels in the same order as the values they stand for.
     */
    private static Prop choice(Prop p, Object[] values, String... labels) {
        return p.choices(values, labels);
    }

    // ---------- proprieta' di una selezione di elementi ----------
    public static List<Prop> forElements(JasperDesign d, List<JRDesignElement> sel,
            Actions actions) {
        // The sections are chosen from the type of the first selected element only, while each
        // Prop carries the class its lambdas expect, e.g. JRDesignTextField for the pattern. An
        // empty selection yields an empty list and no sections.
        List<Prop> l = new ArrayList<>();
        if (sel.isEmpty()) return l;
        JRDesignElement first = sel.get(0);
        // single gates the rows that only make sense for one element: the key and the whole
        // subreport section.
        boolean single = sel.size() == 1;

        l.add(Prop.category("Posizione"));
        // X falls back to 0 on null and, unlike Y, keeps negative values.
        l.add(new Prop("X", Prop.Kind.INT, JRDesignElement.class,
                e -> e.getX(), (e, v) -> e.setX(toIntOr(v, 0))));
        // Y is clamped to 0 or more: -10 becomes max(0, -10) = 0, and null becomes 0.
        l.add(new Prop("Y", Prop.Kind.INT, JRDesignElement.class,
                e -> e.getY(), (e, v) -> e.setY(Math.max(0, toIntOr(v, 0)))));
        // Null width becomes 1 through the default, while a negative one is clamped to 0: -5 gives
        // max(0, -5) = 0.
        l.add(new Prop("Larghezza", Prop.Kind.INT, JRDesignElement.class,
                e -> e.getWidth(), (e, v) -> e.setWidth(Math.max(0, toIntOr(v, 1)))));
        // Same rule as the width: null gives 1 and negatives give 0.
        l.add(new Prop("Altezza", Prop.Kind.INT, JRDesignElement.class,
                e -> e.getHeight(), (e, v) -> e.setHeight(Math.max(0, toIntOr(v, 1)))));
        // The three PositionTypeEnum constants are stored as they are; the Italian labels only
        // change what the dropdown shows.
        l.add(choice(new Prop("Posizione verticale", Prop.Kind.CHOICE, JRDesignElement.class,
                e -> e.getPositionTypeValue(), (e, v) -> e.setPositionType((PositionTypeEnum) v)),
                new Object[]{PositionTypeEnum.FIX_RELATIVE_TO_TOP, PositionTypeEnum.FLOAT, PositionTypeEnum.FIX_RELATIVE_TO_BOTTOM},
                "Fissa dall'alto", "Flottante", "Fissa dal basso")
                .tooltip("Come si sposta l'elemento quando gli elementi sopra si allungano"));
        l.add(choice(new Prop("Allungamento", Prop.Kind.CHOICE, JRDesignElement.class,
                e -> e.getStretchTypeValue(), (e, v) -> e.setStretchType((StretchTypeEnum) v)),
                new Object[]{StretchTypeEnum.NO_STRETCH, StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT,
                    StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT},
                "Nessuno", "Come l'elemento piu' alto", "Come la banda"));

        l.add(Prop.category("Aspetto"));
        if (single) {
            // An empty or null key is stored as null rather than as an empty string, so no blank
            // key is left on the element.
            l.add(new Prop("Nome (chiave)", Prop.Kind.TEXT, JRDesignElement.class,
                    e -> e.getKey(), (e, v) -> e.setKey(v == null || v.toString().isEmpty() ? null : v.toString())));
        }
        // Stile: scelta fra quelli del report
        List<Object> styleVals = new ArrayList<>();
        List<String> styleLabels = new ArrayList<>();
        // The first entry, the empty string, stands for no style; the report's style names follow
        // in the design's list order and serve as both values and labels, so the list is fixed
        // when the properties are built.
        styleVals.add("");
        styleLabels.add("(nessuno)");
        for (JRStyle s : d.getStylesList()) {
            styleVals.add(s.getName());
            styleLabels.add(s.getName());
        }
        // The getter shows the resolved style's name, else a style name reference still held by
        // the element, else "". The setter looks the name up in the design's style map, so "" or a
        // name absent from the map sets the style to null.
        l.add(choice(new Prop("Stile", Prop.Kind.CHOICE, JRDesignElement.class,
                e -> e.getStyle() != null ? e.getStyle().getName()
                : (e.getStyleNameReference() != null ? e.getStyleNameReference() : ""),
                (e, v) -> {
                    String n = v == null ? "" : v.toString();
                    e.setStyle(n.isEmpty() ? null : (JRStyle) d.getStylesMap().get(n));
                }), styleVals.toArray(), styleLabels.toArray(new String[0])));
        // Forecolor is used for both text and lines, as the label says, and null is passed through
        // to clear it.
        l.add(new Prop("Colore testo/linea", Prop.Kind.COLOR, JRDesignElement.class,
                e -> e.getForecolor(), (e, v) -> e.setForecolor((Color) v)));
        l.add(new Prop("Colore sfondo", Prop.Kind.COLOR, JRDesignElement.class,
                e -> e.getBackcolor(), (e, v) -> {
                    e.setBackcolor((Color) v);
                    // A non-null background also forces the element opaque, because a transparent
                    // element does not paint its backcolor; clearing the colour leaves the mode as
                    // it was.
                    if (v != null) {
                        e.setMode(ModeEnum.OPAQUE);
                    }
                }));
        // The getter reports transparent for any mode other than OPAQUE, including an unset mode;
        // the setter always writes an explicit mode, so ticking and unticking never returns the
        // mode to unset.
        l.add(new Prop("Sfondo trasparente", Prop.Kind.BOOL, JRDesignElement.class,
                e -> e.getModeValue() != ModeEnum.OPAQUE,
                (e, v) -> e.setMode(toBool(v) ? ModeEnum.TRANSPARENT : ModeEnum.OPAQUE)));

        // ---- testo ----
        if (first instanceof JRDesignTextElement) {
            // Text section: static text and text fields add their own rows before the alignment,
            // rotation, markup and font rows shared by all text elements.
            l.add(Prop.category("Testo"));
            if (first instanceof JRDesignStaticText) {
                // Null text is stored as an empty string rather than null.
                l.add(new Prop("Testo", Prop.Kind.LONGTEXT, JRDesignStaticText.class,
                        JRDesignStaticText::getText, (e, v) -> e.setText(v == null ? "" : v.toString())));
            }
            if (first instanceof JRDesignTextField) {
                // The expression is shown through exprText and written through toExpr, so emptying
                // the field removes the expression.
                l.add(new Prop("Espressione", Prop.Kind.EXPR, JRDesignTextField.class,
                        e -> exprText(e.getExpression()), (e, v) -> e.setExpression(toExpr(v))));
                // Editable choice: the listed patterns are suggestions and any typed pattern is
                // stored as given. An empty entry, shown as (nessuno), is stored as null so no
                // pattern is applied.
                l.add(choice(new Prop("Formato", Prop.Kind.CHOICE_EDIT, JRDesignTextField.class,
                        JRDesignTextField::getPattern,
                        (e, v) -> e.setPattern(v == null || v.toString().isEmpty() ? null : v.toString())),
                        new Object[]{"", "#,##0.00", "#,##0.00;-#,##0.00", "#,##0", "#,##0.000", "0.00", "dd/MM/yyyy", "dd/MM/yy", "HH:mm", "dd/MM/yyyy HH:mm"},
                        "(nessuno)", "#,##0.00", "#,##0.00;-#,##0.00", "#,##0", "#,##0.000", "0.00", "dd/MM/yyyy", "dd/MM/yy", "HH:mm", "dd/MM/yyyy HH:mm")
                        .tooltip("Formato di numeri e date (java.text.DecimalFormat / SimpleDateFormat)"));
                // toBool makes an empty value write false.
                l.add(new Prop("Si allunga se il testo non entra", Prop.Kind.BOOL, JRDesignTextField.class,
                        JRDesignTextField::isStretchWithOverflow, (e, v) -> e.setStretchWithOverflow(toBool(v))));
                l.add(new Prop("Vuoto se nullo", Prop.Kind.BOOL, JRDesignTextField.class,
                        JRDesignTextField::isBlankWhenNull, (e, v) -> e.setBlankWhenNull(toBool(v))));
                // The evaluation time is written as chosen; the tooltip's page-count example
                // relies on REPORT so the total is known when the field is filled.
                l.add(choice(new Prop("Calcolato", Prop.Kind.CHOICE, JRDesignTextField.class,
                        JRDesignTextField::getEvaluationTimeValue, (e, v) -> e.setEvaluationTime((EvaluationTimeEnum) v)),
                        new Object[]{EvaluationTimeEnum.NOW, EvaluationTimeEnum.REPORT, EvaluationTimeEnum.PAGE,
                            EvaluationTimeEnum.COLUMN, EvaluationTimeEnum.GROUP, EvaluationTimeEnum.BAND,
                            EvaluationTimeEnum.AUTO},
                        "Subito", "A fine report", "A fine pagina", "A fine colonna", "A fine gruppo", "A fine banda", "Automatico")
                        .tooltip("Es. \"Pagina X di Y\": il totale pagine va calcolato a fine report"));
            }
            // Text elements are offered justified alignment as well, unlike images below.
            l.add(choice(new Prop("Allineamento", Prop.Kind.CHOICE, JRDesignTextElement.class,
                    JRDesignTextElement::getHorizontalAlignmentValue, (e, v) -> e.setHorizontalAlignment((HorizontalAlignEnum) v)),
                    new Object[]{HorizontalAlignEnum.LEFT, HorizontalAlignEnum.CENTER, HorizontalAlignEnum.RIGHT,
                        HorizontalAlignEnum.JUSTIFIED},
                    "Sinistra", "Centro", "Destra", "Giustificato"));
            l.add(choice(new Prop("Allineamento verticale", Prop.Kind.CHOICE, JRDesignTextElement.class,
                    JRDesignTextElement::getVerticalAlignmentValue, (e, v) -> e.setVerticalAlignment((VerticalAlignEnum) v)),
                    new Object[]{VerticalAlignEnum.TOP, VerticalAlignEnum.MIDDLE, VerticalAlignEnum.BOTTOM},
                    "Alto", "Centro", "Basso"));
            l.add(choice(new Prop("Rotazione", Prop.Kind.CHOICE, JRDesignTextElement.class,
                    JRDesignTextElement::getRotationValue, (e, v) -> e.setRotation((RotationEnum) v)),
                    new Object[]{RotationEnum.NONE, RotationEnum.LEFT, RotationEnum.RIGHT, RotationEnum.UPSIDE_DOWN},
                    "Nessuna", "90 a sinistra", "90 a destra", "Capovolto"));
            // The getter maps a null markup to "none" so the dropdown shows the first choice; the
            // setter then stores "none" as a literal string rather than null.
            l.add(choice(new Prop("Formattazione", Prop.Kind.CHOICE, JRDesignTextElement.class,
                    e -> e.getMarkup() == null ? "none" : e.getMarkup(), (e, v) -> e.setMarkup(v == null ? null : v.toString())),
                    new Object[]{"none", "styled", "html"}, "Testo semplice", "Testo con stili", "HTML"));

            l.add(Prop.category("Carattere"));
            // An empty or null font name is stored as null so no explicit name is set on the
            // element; any other typed name is stored as is.
            l.add(choice(new Prop("Carattere", Prop.Kind.CHOICE_EDIT, JRDesignTextElement.class,
                    JRDesignTextElement::getFontName,
                    (e, v) -> e.setFontName(v == null || v.toString().isEmpty() ? null : v.toString())),
                    FONTS, FONTS));
            // toInt keeps null, so emptying the field clears an explicit font size.
            l.add(new Prop("Dimensione", Prop.Kind.INT, JRDesignTextElement.class,
                    e -> e.getFontSize(), (e, v) -> e.setFontSize(toInt(v))));
            // Bold, italic, underline and strike-through all go through toBool, so an empty value
            // writes false.
            l.add(new Prop("Grassetto", Prop.Kind.BOOL, JRDesignTextElement.class,
                    JRDesignTextElement::isBold, (e, v) -> e.setBold(toBool(v))));
            l.add(new Prop("Corsivo", Prop.Kind.BOOL, JRDesignTextElement.class,
                    JRDesignTextElement::isItalic, (e, v) -> e.setItalic(toBool(v))));
            l.add(new Prop("Sottolineato", Prop.Kind.BOOL, JRDesignTextElement.class,
                    JRDesignTextElement::isUnderline, (e, v) -> e.setUnderline(toBool(v))));
            l.add(new Prop("Barrato", Prop.Kind.BOOL, JRDesignTextElement.class,
                    JRDesignTextElement::isStrikeThrough, (e, v) -> e.setStrikeThrough(toBool(v))));
        }

        // ---- linea / forme (linea e rettangolo) ----
        if (first instanceof JRCommonGraphicElement) {
            // Thickness, dash style and colour are read and written through the element's line
            // pen; these rows apply to lines and rectangles alike.
            l.add(Prop.category("Linea"));
            // The value must be a Float; null passes through the cast and is handed to the pen
            // unchanged.
            l.add(new Prop("Spessore", Prop.Kind.FLOAT, JRCommonGraphicElement.class,
                    e -> e.getLinePen().getLineWidth(), (e, v) -> e.getLinePen().setLineWidth((Float) v)));
            l.add(choice(new Prop("Tratto", Prop.Kind.CHOICE, JRCommonGraphicElement.class,
                    e -> e.getLinePen().getLineStyleValue(), (e, v) -> e.getLinePen().setLineStyle((LineStyleEnum) v)),
                    new Object[]{LineStyleEnum.SOLID, LineStyleEnum.DASHED, LineStyleEnum.DOTTED, LineStyleEnum.DOUBLE},
                    "Continuo", "Tratteggiato", "Punteggiato", "Doppio"));
            l.add(new Prop("Colore", Prop.Kind.COLOR, JRCommonGraphicElement.class,
                    e -> e.getLinePen().getLineColor(), (e, v) -> e.getLinePen().setLineColor((Color) v)));
            // Direction only exists on lines, so this row is added only when the first element is
            // a line.
            if (first instanceof JRDesignLine) {
                l.add(choice(new Prop("Direzione", Prop.Kind.CHOICE, JRDesignLine.class,
                        JRDesignLine::getDirectionValue, (e, v) -> e.setDirection((LineDirectionEnum) v)),
                        new Object[]{LineDirectionEnum.TOP_DOWN, LineDirectionEnum.BOTTOM_UP},
                        "Dall'alto in basso", "Dal basso in alto"));
            }
            if (first instanceof JRDesignRectangle) {
                // toInt keeps null so the corner radius can be cleared.
                l.add(new Prop("Raggio angoli", Prop.Kind.INT, JRDesignRectangle.class,
                        JRDesignRectangle::getRadius, (e, v) -> e.setRadius(toInt(v))));
            }
        }

        // ---- immagine ----
        if (first instanceof JRDesignImage) {
            l.add(Prop.category("Immagine"));
            // The expression is evaluated when the report runs, so per the tooltip it may be a
            // parameter or a quoted path.
            l.add(new Prop("Espressione", Prop.Kind.EXPR, JRDesignImage.class,
                    e -> exprText(e.getExpression()), (e, v) -> e.setExpression(toExpr(v)))
                    .tooltip("Es. $P{_logo_file} oppure \"report/immagine.png\""));
            // Scaling choices are stored as ScaleImageEnum constants in the listed order.
            l.add(choice(new Prop("Adattamento", Prop.Kind.CHOICE, JRDesignImage.class,
                    JRDesignImage::getScaleImageValue, (e, v) -> e.setScaleImage((ScaleImageEnum) v)),
                    new Object[]{ScaleImageEnum.RETAIN_SHAPE, ScaleImageEnum.FILL_FRAME, ScaleImageEnum.CLIP,
                        ScaleImageEnum.REAL_HEIGHT, ScaleImageEnum.REAL_SIZE},
                    "Mantieni proporzioni", "Riempi riquadro", "Ritaglia", "Altezza reale", "Dimensione reale"));
            // Images are offered left, centre and right only, without justified.
            l.add(choice(new Prop("Allineamento", Prop.Kind.CHOICE, JRDesignImage.class,
                    JRDesignImage::getHorizontalAlignmentValue, (e, v) -> e.setHorizontalAlignment((HorizontalAlignEnum) v)),
                    new Object[]{HorizontalAlignEnum.LEFT, HorizontalAlignEnum.CENTER, HorizontalAlignEnum.RIGHT},
                    "Sinistra", "Centro", "Destra"));
            l.add(choice(new Prop("Allineamento verticale", Prop.Kind.CHOICE, JRDesignImage.class,
                    JRDesignImage::getVerticalAlignmentValue, (e, v) -> e.setVerticalAlignment((VerticalAlignEnum) v)),
                    new Object[]{VerticalAlignEnum.TOP, VerticalAlignEnum.MIDDLE, VerticalAlignEnum.BOTTOM},
                    "Alto", "Centro", "Basso"));
            // toBool makes an empty value write false.
            l.add(new Prop("Usa cache", Prop.Kind.BOOL, JRDesignImage.class,
                    JRDesignImage::isUsingCache, (e, v) -> e.setUsingCache(toBool(v))));
        }

        // ---- sottoreport ----
        if (first instanceof JRDesignSubreport && single) {
            // sr is captured by the Parametri action and its label. The parameter count is read
            // once here, so the label shows the count from when the list was built until it is
            // built again.
            JRDesignSubreport sr = (JRDesignSubreport) first;
            l.add(Prop.category("Sottoreport"));
            // Report file, connection, data source and parameters map are each stored as an
            // expression; an empty entry clears it through toExpr.
            l.add(new Prop("File report", Prop.Kind.EXPR, JRDesignSubreport.class,
                    e -> exprText(e.getExpression()), (e, v) -> e.setExpression(toExpr(v)))
                    .tooltip("Es. $P{_subreport_dir}+\"/nome_sub.jasper\""));
            l.add(new Prop("Connessione", Prop.Kind.EXPR, JRDesignSubreport.class,
                    e -> exprText(e.getConnectionExpression()), (e, v) -> e.setConnectionExpression(toExpr(v)))
                    .tooltip("Normalmente $P{_connection}: il sottoreport esegue la propria query"));
            l.add(new Prop("Sorgente dati", Prop.Kind.EXPR, JRDesignSubreport.class,
                    e -> exprText(e.getDataSourceExpression()), (e, v) -> e.setDataSourceExpression(toExpr(v))));
            l.add(new Prop("Mappa parametri", Prop.Kind.EXPR, JRDesignSubreport.class,
                    e -> exprText(e.getParametersMapExpression()), (e, v) -> e.setParametersMapExpression(toExpr(v))));
            // Clicking the row runs the caller's Actions implementation with this subreport
            // instead of editing inline.
            l.add(Prop.action("Parametri (" + sr.getParameters().length + ")",
                    () -> actions.editSubreportParameters(sr)));
            l.add(new Prop("Usa cache", Prop.Kind.BOOL, JRDesignSubreport.class,
                    JRDesignSubreport::isUsingCache, (e, v) -> e.setUsingCache(toBool(v))));
        }

        // ---- codice a barre ----
        if (first instanceof JRDesignComponentElement
                && ((JRDesignComponentElement) first).getComponent() instanceof BarcodeComponent) {
            l.add(Prop.category("Codice a barre"));
            // Getter and setter recheck the component type on each element they receive, since the
            // section was chosen from the first element only; an element whose component is not a
            // barcode reads as null and ignores writes.
            l.add(new Prop("Codice", Prop.Kind.EXPR, JRDesignComponentElement.class,
                    e -> e.getComponent() instanceof BarcodeComponent
                    ? exprText(((BarcodeComponent) e.getComponent()).getCodeExpression()) : null,
                    (e, v) -> {
                        if (e.getComponent() instanceof BarcodeComponent) {
                            ((BarcodeComponent) e.getComponent()).setCodeExpression(toExpr(v));
                        }
                    }));
            // Module width is a Double; per the tooltip an empty value, passed as null, means the
            // default width.
            l.add(new Prop("Larghezza modulo", Prop.Kind.DOUBLE, JRDesignComponentElement.class,
                    e -> e.getComponent() instanceof BarcodeComponent
                    ? ((BarcodeComponent) e.getComponent()).getModuleWidth() : null,
                    (e, v) -> {
                        if (e.getComponent() instanceof BarcodeComponent) {
                            ((BarcodeComponent) e.getComponent()).setModuleWidth((Double) v);
                        }
                    }).tooltip("Larghezza della barra piu' sottile; vuoto = predefinita"));
        }

        // ---- interruzione ----
        if (first instanceof JRDesignBreak) {
            l.add(Prop.category("Interruzione"));
            // Only page and column breaks are offered, stored as BreakTypeEnum constants.
            l.add(choice(new Prop("Tipo", Prop.Kind.CHOICE, JRDesignBreak.class,
                    JRDesignBreak::getTypeValue, (e, v) -> e.setType((BreakTypeEnum) v)),
                    new Object[]{BreakTypeEnum.PAGE, BreakTypeEnum.COLUMN}, "Pagina", "Colonna"));
        }

        // ---- bordo (LineBox) ----
        if (first instanceof JRBoxContainer) {
            // Box rows read the common pen and the common padding; the per-side rows read and
            // write each side's own value.
            l.add(Prop.category("Bordi e spaziatura"));
            l.add(new Prop("Bordo (tutti)", Prop.Kind.FLOAT, JRBoxContainer.class,
                    e -> e.getLineBox().getPen().getLineWidth(), (e, v) -> {
                        // Setting the overall width also clears every side's width, so the sides
                        // fall back to the common pen: with top at 2, setting the overall width to
                        // 1 gives all four sides 1.
                        JRLineBox b = e.getLineBox();
                        b.getPen().setLineWidth((Float) v);
                        // The (Float) cast selects the setter overload that accepts an object, so
                        // null can be passed.
                        b.getTopPen().setLineWidth((Float) null);
                        b.getBottomPen().setLineWidth((Float) null);
                        b.getLeftPen().setLineWidth((Float) null);
                        b.getRightPen().setLineWidth((Float) null);
                    }));
            // A side width set here overrides the common pen for that side only, until the overall
            // width is set again.
            l.add(new Prop("Bordo sopra", Prop.Kind.FLOAT, JRBoxContainer.class,
                    e -> e.getLineBox().getTopPen().getLineWidth(), (e, v) -> e.getLineBox().getTopPen().setLineWidth((Float) v)));
            l.add(new Prop("Bordo sotto", Prop.Kind.FLOAT, JRBoxContainer.class,
                    e -> e.getLineBox().getBottomPen().getLineWidth(), (e, v) -> e.getLineBox().getBottomPen().setLineWidth((Float) v)));
            l.add(new Prop("Bordo sinistro", Prop.Kind.FLOAT, JRBoxContainer.class,
                    e -> e.getLineBox().getLeftPen().getLineWidth(), (e, v) -> e.getLineBox().getLeftPen().setLineWidth((Float) v)));
            l.add(new Prop("Bordo destro", Prop.Kind.FLOAT, JRBoxContainer.class,
                    e -> e.getLineBox().getRightPen().getLineWidth(), (e, v) -> e.getLineBox().getRightPen().setLineWidth((Float) v)));
            l.add(new Prop("Colore bordo", Prop.Kind.COLOR, JRBoxContainer.class,
                    e -> e.getLineBox().getPen().getLineColor(), (e, v) -> {
                        JRLineBox b = e.getLineBox();
                        // Colour is written to the common pen and to all four side pens,
                        // overwriting any side colour set earlier, rather than clearing the sides.
                        for (JRPen p : new JRPen[]{b.getPen(), b.getTopPen(), b.getBottomPen(), b.getLeftPen(), b.getRightPen()}) {
                            p.setLineColor((Color) v);
                        }
                    }));
            l.add(choice(new Prop("Tratto bordo", Prop.Kind.CHOICE, JRBoxContainer.class,
                    e -> e.getLineBox().getPen().getLineStyleValue(), (e, v) -> {
                        JRLineBox b = e.getLineBox();
                        // The dash style follows the same pattern as the colour: all five pens
                        // receive the chosen style.
                        for (JRPen p : new JRPen[]{b.getPen(), b.getTopPen(), b.getBottomPen(), b.getLeftPen(), b.getRightPen()}) {
                            p.setLineStyle((LineStyleEnum) v);
                        }
                    }), new Object[]{LineStyleEnum.SOLID, LineStyleEnum.DASHED, LineStyleEnum.DOTTED, LineStyleEnum.DOUBLE},
                    "Continuo", "Tratteggiato", "Punteggiato", "Doppio"));
            l.add(new Prop("Margine interno (tutti)", Prop.Kind.INT, JRBoxContainer.class,
                    e -> e.getLineBox().getPadding(), (e, v) -> {
                        // Same pattern as the overall border: the common padding is set and the
                        // four side paddings are cleared to null, so the sides use the common
                        // value; the (Integer) casts select the nullable overload.
                        JRLineBox b = e.getLineBox();
                        b.setPadding(toInt(v));
                        b.setTopPadding((Integer) null);
                        b.setBottomPadding((Integer) null);
                        b.setLeftPadding((Integer) null);
                        b.setRightPadding((Integer) null);
                    }));
            // toInt keeps null, so emptying a side clears its own padding and it follows the
            // common one again.
            l.add(new Prop("Margine sinistro", Prop.Kind.INT, JRBoxContainer.class,
                    e -> e.getLineBox().getLeftPadding(), (e, v) -> e.getLineBox().setLeftPadding(toInt(v))));
            l.add(new Prop("Margine destro", Prop.Kind.INT, JRBoxContainer.class,
                    e -> e.getLineBox().getRightPadding(), (e, v) -> e.getLineBox().setRightPadding(toInt(v))));
            l.add(new Prop("Margine sopra", Prop.Kind.INT, JRBoxContainer.class,
                    e -> e.getLineBox().getTopPadding(), (e, v) -> e.getLineBox().setTopPadding(toInt(v))));
            l.add(new Prop("Margine sotto", Prop.Kind.INT, JRBoxContainer.class,
                    e -> e.getLineBox().getBottomPadding(), (e, v) -> e.getLineBox().setBottomPadding(toInt(v))));
        }

        // ---- stampa (condizioni comuni a tutti gli elementi) ----
        l.add(Prop.category("Stampa"));
        // Per the tooltip, an empty entry removes the condition and the element always prints.
        l.add(new Prop("Stampa quando", Prop.Kind.EXPR, JRDesignElement.class,
                e -> exprText(e.getPrintWhenExpression()), (e, v) -> e.setPrintWhenExpression(toExpr(v)))
                .tooltip("Espressione booleana: se falsa l'elemento non viene stampato. Vuoto = sempre"));
        // The print flags below are common to every element and are added whatever the selection's
        // type.
        l.add(new Prop("Stampa valori ripetuti", Prop.Kind.BOOL, JRDesignElement.class,
                JRBaseElement::isPrintRepeatedValues, (e, v) -> e.setPrintRepeatedValues(toBool(v))));
        l.add(new Prop("Toglie la riga se vuoto", Prop.Kind.BOOL, JRDesignElement.class,
                JRBaseElement::isRemoveLineWhenBlank, (e, v) -> e.setRemoveLineWhenBlank(toBool(v))));
        l.add(new Prop("Stampa nella prima banda intera", Prop.Kind.BOOL, JRDesignElement.class,
                JRBaseElement::isPrintInFirstWholeBand, (e, v) -> e.setPrintInFirstWholeBand(toBool(v))));
        l.add(new Prop("Stampa se il dettaglio continua", Prop.Kind.BOOL, JRDesignElement.class,
                JRBaseElement::isPrintWhenDetailOverflows, (e, v) -> e.setPrintWhenDetailOverflows(toBool(v))));
        // The list order is the display order: position, appearance, type sections, then printing.
        return l;
    }

    // ---------- proprieta' della banda ----------
    public static List<Prop> forBand(DesignModel model, BandInfo bi) {
        // model supplies the upper bound for the height; the lower bound comes from the band's
        // elements.
        List<Prop> l = new ArrayList<>();
        l.add(Prop.category("Banda"));
        l.add(new Prop("Altezza", Prop.Kind.INT, JRDesignBand.class,
                b -> b.getHeight(), (b, v) -> {
                    // Null height becomes 0 before the checks, so emptying the field fails
                    // whenever the band has elements reaching below 0.
                    int h = toIntOr(v, 0);
                    // Below the minimum the setter throws IllegalArgumentException, with that
                    // minimum in the message, and the band keeps its old height.
                    int min = DesignModel.getMinBandHeight(b);
                    if (h < min) {
                        throw new IllegalArgumentException("gli elementi della banda arrivano a " + min);
                    }
                    // Heights above the model's maximum are clamped: with a minimum of 40 and a
                    // maximum of 700, 30 throws, 100 stays 100 and 900 becomes 700.
                    b.setHeight(Math.min(h, model.getMaxBandHeight(b)));
                }));
        l.add(new Prop("Stampa quando", Prop.Kind.EXPR, JRDesignBand.class,
                b -> exprText(b.getPrintWhenExpression()), (b, v) -> b.setPrintWhenExpression(toExpr(v))));
        // The null entry, shown as (predefinita), clears the split type so none is set on the
        // band.
        l.add(choice(new Prop("Divisione su piu' pagine", Prop.Kind.CHOICE, JRDesignBand.class,
                JRDesignBand::getSplitTypeValue, (b, v) -> b.setSplitType((SplitTypeEnum) v)),
                new Object[]{null, SplitTypeEnum.STRETCH, SplitTypeEnum.PREVENT, SplitTypeEnum.IMMEDIATE},
                "(predefinita)", "Solo se si allunga", "Evita", "Sempre"));
        return l;
    }

    public static List<Prop> forGroup(JRDesignGroup g) {
        List<Prop> l = new ArrayList<>();
        // The section title includes the group's name as it is when the list is built.
        l.add(Prop.category("Gruppo " + g.getName()));
        // Per the tooltip, the group restarts whenever this expression's value changes.
        l.add(new Prop("Espressione", Prop.Kind.EXPR, JRDesignGroup.class,
                e -> exprText(e.getExpression()), (e, v) -> e.setExpression(toExpr(v)))
                .tooltip("Il gruppo cambia quando cambia il valore, es. $F{SO_CODICE}"));
        // The group flags all go through toBool, so an empty value writes false.
        l.add(new Prop("Nuova pagina", Prop.Kind.BOOL, JRDesignGroup.class,
                JRBaseGroup::isStartNewPage, (e, v) -> e.setStartNewPage(toBool(v))));
        l.add(new Prop("Nuova colonna", Prop.Kind.BOOL, JRDesignGroup.class,
                JRBaseGroup::isStartNewColumn, (e, v) -> e.setStartNewColumn(toBool(v))));
        l.add(new Prop("Riparte numero pagina", Prop.Kind.BOOL, JRDesignGroup.class,
                JRBaseGroup::isResetPageNumber, (e, v) -> e.setResetPageNumber(toBool(v))));
        l.add(new Prop("Ristampa intestazione su ogni pagina", Prop.Kind.BOOL, JRDesignGroup.class,
                JRBaseGroup::isReprintHeaderOnEachPage, (e, v) -> e.setReprintHeaderOnEachPage(toBool(v))));
        l.add(new Prop("Tieni insieme", Prop.Kind.BOOL, JRDesignGroup.class,
                JRBaseGroup::isKeepTogether, (e, v) -> e.setKeepTogether(toBool(v))));
        // Null becomes 0.
        l.add(new Prop("Altezza minima per iniziare", Prop.Kind.INT, JRDesignGroup.class,
                JRBaseGroup::getMinHeightToStartNewPage, (e, v) -> e.setMinHeightToStartNewPage(toIntOr(v, 0))));
        return l;
    }

    /**
     * Value class names offered for fields, parameters and variables, used both as values and
     * labels; the choice is editable, so other class names can be typed.
     */
    public static final String[] CLASSES = {
        "java.lang.String", "java.lang.Double", "java.math.BigDecimal",
        "java.lang.Integer", "java.lang.Long", "java.lang.Boolean",
        "java.util.Date", "java.sql.Date", "java.sql.Timestamp", "java.lang.Object", "java.sql.Connection"
    };

    // ---------- campo / parametro / variabile (report) ----------
    public static List<Prop> forField(JRDesignField f) {
        List<Prop> l = new ArrayList<>();
        l.add(Prop.category("Campo"));
        // The name is read-only here: no setter is given.
        l.add(new Prop("Nome", Prop.Kind.READONLY, JRDesignField.class, JRBaseField::getName, null));
        // An empty or null class falls back to java.lang.String.
        l.add(choice(new Prop("Classe", Prop.Kind.CHOICE_EDIT, JRDesignField.class,
                JRBaseField::getValueClassName,
                (e, v) -> e.setValueClassName(v == null || v.toString().isEmpty() ? "java.lang.String" : v.toString())).structure(),
                CLASSES, CLASSES));
        // Null is stored as a null description; an empty string is kept as given.
        l.add(new Prop("Descrizione", Prop.Kind.TEXT, JRDesignField.class,
                JRBaseField::getDescription, (e, v) -> e.setDescription(v == null ? null : v.toString())));
        return l;
    }

    public static List<Prop> forParameter(JRDesignParameter p) {
        List<Prop> l = new ArrayList<>();
        l.add(Prop.category("Parametro"));
        // The name is read-only, as for fields.
        l.add(new Prop("Nome", Prop.Kind.READONLY, JRDesignParameter.class, JRBaseParameter::getName, null));
        // An empty or null class falls back to java.lang.String, as for fields.
        l.add(choice(new Prop("Classe", Prop.Kind.CHOICE_EDIT, JRDesignParameter.class,
                JRBaseParameter::getValueClassName,
                (e, v) -> e.setValueClassName(v == null || v.toString().isEmpty() ? "java.lang.String" : v.toString())).structure(),
                CLASSES, CLASSES));
        l.add(new Prop("Descrizione", Prop.Kind.TEXT, JRDesignParameter.class,
                JRBaseParameter::getDescription, (e, v) -> e.setDescription(v == null ? null : v.toString())));
        // The default value is an expression; an empty entry removes it.
        l.add(new Prop("Valore predefinito", Prop.Kind.EXPR, JRDesignParameter.class,
                e -> exprText(e.getDefaultValueExpression()), (e, v) -> e.setDefaultValueExpression(toExpr(v))));
        return l;
    }

    public static List<Prop> forVariable(JasperDesign d, JRDesignVariable var) {
        List<Prop> l = new ArrayList<>();
        l.add(Prop.category("Variabile"));
        l.add(new Prop("Nome", Prop.Kind.READONLY, JRDesignVariable.class, JRBaseVariable::getName, null));
        // An empty or null class falls back to java.lang.Double for variables, unlike fields and
        // parameters which fall back to java.lang.String.
        l.add(choice(new Prop("Classe", Prop.Kind.CHOICE_EDIT, JRDesignVariable.class,
                JRBaseVariable::getValueClassName,
                (e, v) -> e.setValueClassName(v == null || v.toString().isEmpty() ? "java.lang.Double" : v.toString())).structure(),
                CLASSES, CLASSES));
        // Calculation choices are stored as CalculationEnum constants; labels are listed in the
        // same order.
        l.add(choice(new Prop("Calcolo", Prop.Kind.CHOICE, JRDesignVariable.class,
                JRBaseVariable::getCalculationValue, (e, v) -> e.setCalculation((CalculationEnum) v)),
                new Object[]{CalculationEnum.NOTHING, CalculationEnum.SUM, CalculationEnum.COUNT,
                    CalculationEnum.DISTINCT_COUNT, CalculationEnum.AVERAGE, CalculationEnum.LOWEST,
                    CalculationEnum.HIGHEST, CalculationEnum.FIRST, CalculationEnum.SYSTEM},
                "Nessuno (valore)", "Somma", "Conteggio", "Conteggio distinti", "Media", "Minimo", "Massimo", "Primo valore", "Di sistema"));
        // The expression and the initial value are each stored as an expression and cleared when
        // emptied.
        l.add(new Prop("Espressione", Prop.Kind.EXPR, JRDesignVariable.class,
                e -> exprText(e.getExpression()), (e, v) -> e.setExpression(toExpr(v))));
        l.add(new Prop("Valore iniziale", Prop.Kind.EXPR, JRDesignVariable.class,
                e -> exprText(e.getInitialValueExpression()), (e, v) -> e.setInitialValueExpression(toExpr(v))));
        l.add(choice(new Prop("Azzera a", Prop.Kind.CHOICE, JRDesignVariable.class,
                JRBaseVariable::getResetTypeValue, (e, v) -> {
                    e.setResetType((ResetTypeEnum) v);
                    // Any reset type other than GROUP drops the reset group, so the group field
                    // never outlives a switch away from GROUP; choosing GROUP keeps whatever group
                    // is already set.
                    if (v != ResetTypeEnum.GROUP) {
                        e.setResetGroup(null);
                    }
                }), new Object[]{ResetTypeEnum.REPORT, ResetTypeEnum.PAGE, ResetTypeEnum.COLUMN,
                    ResetTypeEnum.GROUP, ResetTypeEnum.NONE},
                "Inizio report", "Ogni pagina", "Ogni colonna", "Ogni gruppo", "Mai"));
        List<Object> gv = new ArrayList<>();
        List<String> gl = new ArrayList<>();
        // Same pattern as the styles: "" means no group, followed by the design's group names as
        // values and labels in list order.
        gv.add("");
        gl.add("(nessuno)");
        for (JRGroup g : d.getGroupsList()) {
            gv.add(g.getName());
            gl.add(g.getName());
        }
        // The getter shows "" when no reset group is set, matching the (nessuno) entry.
        l.add(choice(new Prop("Gruppo di azzeramento", Prop.Kind.CHOICE, JRDesignVariable.class,
                e -> e.getResetGroup() == null ? "" : e.getResetGroup().getName(),
                (e, v) -> {
                    String n = v == null ? "" : v.toString();
                    // The group is looked up by name in the design's group map; "" gives null.
                    e.setResetGroup(n.isEmpty() ? null : (JRGroup) d.getGroupsMap().get(n));
                    // Choosing a group also switches the reset type to GROUP, while choosing
                    // (nessuno) only clears the group and leaves the reset type as it was.
                    if (!n.isEmpty()) {
                        e.setResetType(ResetTypeEnum.GROUP);
                    }
                }), gv.toArray(), gl.toArray(new String[0])));
        return l;
    }

    // ---------- pagina del report ----------
    /** Proprieta' del report: pagina, colonne e comportamento. */
    public static List<Prop> forReport(JasperDesign d) {
        List<Prop> l = new ArrayList<>();
        l.add(Prop.category("Pagina"));
        // A null name becomes "report"; an empty string is stored as given.
        l.add(new Prop("Nome report", Prop.Kind.TEXT, JasperDesign.class,
                JRBaseReport::getName, (e, v) -> e.setName(v == null ? "report" : v.toString())));
        // The format has no stored value of its own: pageFormat derives it from the current page
        // size and setPageFormat rewrites width and height; "" stands for a custom size.
        l.add(choice(new Prop("Formato", Prop.Kind.CHOICE, JasperDesign.class,
                PropertyFactory::pageFormat, PropertyFactory::setPageFormat),
                new Object[]{"A4", "A5", "A3", "LETTER", ""}, "A4", "A5", "A3", "Letter", "Personalizzato"));
        l.add(choice(new Prop("Orientamento", Prop.Kind.CHOICE, JasperDesign.class,
                JRBaseReport::getOrientationValue, (e, v) -> {
                    OrientationEnum o = (OrientationEnum) v;
                    // Only a real change of orientation swaps width and height, so choosing the
                    // orientation already set changes nothing.
                    if (o != e.getOrientationValue()) {
                        int w = e.getPageWidth();
                        e.setPageWidth(e.getPageHeight());
                        e.setPageHeight(w);
                        // With one column the column width follows the page width change, e.g. A4
                        // portrait 595 wide with a 555 column becomes landscape 842 wide and the
                        // column 555 + 842 - 595 = 802; max keeps it at least 1. With more columns
                        // the column width is left unchanged.
                        if (e.getColumnCount() == 1) {
                            e.setColumnWidth(Math.max(1, e.getColumnWidth() + e.getPageWidth() - w));
                        }
                        // The orientation is stored only after the swap, so the check above
                        // compared against the old value.
                        e.setOrientation(o);
                    }
                }), new Object[]{OrientationEnum.PORTRAIT, OrientationEnum.LANDSCAPE}, "Verticale", "Orizzontale"));
        // Null width falls back to 595 and null height to 842, the A4 sizes listed first in
        // FORMATS; other sizes are stored without changing the orientation or the column width.
        l.add(new Prop("Larghezza pagina", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getPageWidth, (e, v) -> e.setPageWidth(toIntOr(v, 595))));
        l.add(new Prop("Altezza pagina", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getPageHeight, (e, v) -> e.setPageHeight(toIntOr(v, 842))));
        // Null margins fall back to 0; negative values are stored as given.
        l.add(new Prop("Margine sinistro", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getLeftMargin, (e, v) -> e.setLeftMargin(toIntOr(v, 0))));
        l.add(new Prop("Margine destro", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getRightMargin, (e, v) -> e.setRightMargin(toIntOr(v, 0))));
        l.add(new Prop("Margine sopra", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getTopMargin, (e, v) -> e.setTopMargin(toIntOr(v, 0))));
        l.add(new Prop("Margine sotto", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getBottomMargin, (e, v) -> e.setBottomMargin(toIntOr(v, 0))));

        l.add(Prop.category("Colonne"));
        // The column count is kept at 1 or more: 0 or null gives 1.
        l.add(new Prop("Numero colonne", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getColumnCount, (e, v) -> e.setColumnCount(Math.max(1, toIntOr(v, 1)))));
        // The column width is also kept at 1 or more.
        l.add(new Prop("Larghezza colonna", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getColumnWidth, (e, v) -> e.setColumnWidth(Math.max(1, toIntOr(v, 1)))));
        // Null spacing falls back to 0.
        l.add(new Prop("Spazio fra colonne", Prop.Kind.INT, JasperDesign.class,
                JRBaseReport::getColumnSpacing, (e, v) -> e.setColumnSpacing(toIntOr(v, 0))));

        l.add(Prop.category("Comportamento"));
        // The null entry, shown as (predefinito), clears the setting so none is set on the report.
        l.add(choice(new Prop("Se non ci sono dati", Prop.Kind.CHOICE, JasperDesign.class,
                JRBaseReport::getWhenNoDataTypeValue, (e, v) -> e.setWhenNoDataType((WhenNoDataTypeEnum) v)),
                new Object[]{null, WhenNoDataTypeEnum.NO_PAGES, WhenNoDataTypeEnum.BLANK_PAGE,
                    WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL, WhenNoDataTypeEnum.NO_DATA_SECTION},
                "(predefinito)", "Nessuna pagina", "Pagina bianca", "Tutto tranne il dettaglio", "Banda \"Nessun dato\""));
        // Each behaviour flag goes through toBool, so an empty value writes false.
        l.add(new Prop("Titolo su pagina separata", Prop.Kind.BOOL, JasperDesign.class,
                JRBaseReport::isTitleNewPage, (e, v) -> e.setTitleNewPage(toBool(v))));
        l.add(new Prop("Riepilogo su pagina separata", Prop.Kind.BOOL, JasperDesign.class,
                JRBaseReport::isSummaryNewPage, (e, v) -> e.setSummaryNewPage(toBool(v))));
        l.add(new Prop("Riepilogo con intestazioni", Prop.Kind.BOOL, JasperDesign.class,
                JRBaseReport::isSummaryWithPageHeaderAndFooter, (e, v) -> e.setSummaryWithPageHeaderAndFooter(toBool(v))));
        l.add(new Prop("Piede colonne flottante", Prop.Kind.BOOL, JasperDesign.class,
                JRBaseReport::isFloatColumnFooter, (e, v) -> e.setFloatColumnFooter(toBool(v))));
        l.add(new Prop("Ignora paginazione", Prop.Kind.BOOL, JasperDesign.class,
                JRBaseReport::isIgnorePagination, (e, v) -> e.setIgnorePagination(toBool(v))));
        return l;
    }

    /**
     * Page sizes as short side and long side, index-aligned with FORMAT_NAMES: A4, A5, A3 and
     * LETTER. Both arrays must keep the same order and length.
     */
    private static final int[][] FORMATS = {{595, 842}, {420, 595}, {842, 1190}, {612, 792}};
    private static final String[] FORMAT_NAMES = {"A4", "A5", "A3", "LETTER"};

    /** Il formato in dropdown si ricava dalle dimensioni pagina correnti. */
    private static Object pageFormat(JasperDesign d) {
        // Comparing the shorter and the longer side makes the match independent of orientation:
        // 842x595 gives short 595 and long 842, which is A4.
        int shortSide = Math.min(d.getPageWidth(), d.getPageHeight());
        int longSide = Math.max(d.getPageWidth(), d.getPageHeight());
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i][0] == shortSide && FORMATS[i][1] == longSide) {
                return FORMAT_NAMES[i];
            }
        }
        // No match, e.g. 600x800, returns "", the custom entry of the dropdown.
        return "";
    }

    /**
     * Looks the chosen name up in FORMAT_NAMES; "" or any unknown value matches nothing and leaves
     * the page untouched, so choosing the custom entry keeps the current size.
     */
    private static void setPageFormat(JasperDesign d, Object v) {
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            if (FORMAT_NAMES[i].equals(v)) {
                // The current orientation decides which side becomes the width: A5 in landscape
                // gives width 595 and height 420.
                boolean land = d.getOrientationValue() == OrientationEnum.LANDSCAPE;
                int oldW = d.getPageWidth();
                d.setPageWidth(land ? FORMATS[i][1] : FORMATS[i][0]);
                d.setPageHeight(land ? FORMATS[i][0] : FORMATS[i][1]);
                // Same one-column adjustment as the orientation setter: moving from A4 portrait
                // (595) to A3 portrait (842) grows a 555 column to 555 + 842 - 595 = 802.
                if (d.getColumnCount() == 1) {
                    d.setColumnWidth(Math.max(1, d.getColumnWidth() + d.getPageWidth() - oldW));
                }
                // Returns after the first matching name, so at most one size is applied.
                return;
            }
        }
    }

    /** Azioni che richiedono dialoghi (parametri del sottoreport). */
    public interface Actions {

        /**
         * Called from the parameters action that forElements adds for a single selected subreport;
         * it receives the same subreport object the other rows of that section edit.
         */
        void editSubreportParameters(JRDesignSubreport subreport);
    }
}
