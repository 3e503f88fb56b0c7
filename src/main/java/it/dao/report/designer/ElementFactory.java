/*
 * Builds new, unpositioned JasperReports design elements for a palette of insertable tools. The
 * Tool enum gives each kind of element a label, a tooltip and a default size. create switches on
 * the tool, builds the element bound to the given JasperDesign, fills in its initial expressions
 * or properties, and then applies the tool's default size. Barcode tools are routed through a
 * helper that wraps the barcode in a generic component element keyed by the components namespace.
 */
package it.dao.report.designer;

import net.sf.jasperreports.components.barcode4j.BarcodeComponent;
import net.sf.jasperreports.components.barcode4j.Code128Component;
import net.sf.jasperreports.components.barcode4j.Code39Component;
import net.sf.jasperreports.components.barcode4j.EAN13Component;
import net.sf.jasperreports.engine.component.ComponentKey;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignComponentElement;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.ScaleImageEnum;

/**
 * Factory degli elementi inseribili: crea un nuovo {@link JRDesignElement} per
 * ogni strumento della palette, iniettandovi le espressioni standard che il
 * report usa (directory dei sottoreport, connessione JDBC, logo).
 */
public class ElementFactory {

	/** Tipi di elemento inseribili dalla palette. */
	public enum Tool {
		/**
		 * Each constant carries its label, tooltip, default width and default height, in that
		 * order; create applies the last two to every new element, so LINE starts 100 wide and 1
		 * high.
		 */
		STATIC_TEXT("Testo fisso", "Etichetta con testo fisso", 100, 16),
		TEXT_FIELD("Campo", "Campo di testo calcolato da un'espressione", 100, 16),
		LINE("Linea", "Linea", 100, 1),
		RECTANGLE("Rettangolo", "Rettangolo", 100, 40),
		ELLIPSE("Ellisse", "Ellisse", 60, 40),
		IMAGE("Immagine", "Immagine (logo, file, espressione)", 100, 50),
		SUBREPORT("Sottoreport", "Sottoreport", 200, 40),
		FRAME("Riquadro", "Riquadro che contiene altri elementi", 200, 60),
		BARCODE_EAN13("EAN13", "Codice a barre EAN13", 120, 40),
		BARCODE_CODE39("Code39", "Codice a barre Code 39", 150, 40),
		BARCODE_CODE128("Code128", "Codice a barre Code 128", 150, 40),
		BREAK("Interruzione", "Interruzione di pagina", 100, 1);

		private final String p_label;
		private final String p_tooltip;
		private final int p_defWidth;
		private final int p_defHeight;

		Tool(String label, String tooltip, int w, int h) {
			p_label = label;
			p_tooltip = tooltip;
			p_defWidth = w;
			p_defHeight = h;
		}

		public String getLabel() {
			return p_label;
		}

		public String getTooltip() {
			return p_tooltip;
		}

		public int getDefWidth() {
			return p_defWidth;
		}

		public int getDefHeight() {
			return p_defHeight;
		}
	}

	/**
	 * Namespace URI that barcode uses when building each barcode's ComponentKey, together with the
	 * prefix "jr".
	 */
	public static final String COMPONENTS_NS = "http://jasperreports.sourceforge.net/jasperreports/components";

	/**
	 * Private constructor, because the class only offers static methods.
	 */
	private ElementFactory() {
	}

	/**
	 * The text is expression source rather than a value, so a string result must carry its own
	 * escaped quotes: "\"\"" evaluates to an empty string.
	 */
	public static JRDesignExpression expr(String text) {
		JRDesignExpression e = new JRDesignExpression();
		e.setText(text);
		return e;
	}

	/**
	 * The returned element is tied to d but is not added to any band or frame here; the caller
	 * must place it. A null tool fails at the switch.
	 */
	public static JRDesignElement create(JasperDesign d, Tool tool) {
		JRDesignElement el;
		switch (tool) {
		case STATIC_TEXT:
			JRDesignStaticText t = new JRDesignStaticText(d);
			t.setText("Testo");
			el = t;
			break;
		case TEXT_FIELD:
			JRDesignTextField tf = new JRDesignTextField(d);
			// An empty string literal gives the field a valid expression, and blank-when-null
			// prints nothing if it later evaluates to null.
			tf.setExpression(expr("\"\""));
			tf.setBlankWhenNull(Boolean.TRUE);
			el = tf;
			break;
		case LINE:
			el = new JRDesignLine(d);
			break;
		case RECTANGLE:
			el = new JRDesignRectangle(d);
			break;
		case ELLIPSE:
			el = new JRDesignEllipse(d);
			break;
		case IMAGE:
			JRDesignImage im = new JRDesignImage(d);
			// espressione standard del report: il file del logo
			im.setExpression(expr("$P{_logo_file}"));
			// RETAIN_SHAPE scales the image to fit while keeping its aspect ratio.
			im.setScaleImage(ScaleImageEnum.RETAIN_SHAPE);
			el = im;
			break;
		case SUBREPORT:
			JRDesignSubreport sub = new JRDesignSubreport(d);
			// percorso standard del report: directory dei sottoreport + nome del jasper
			sub.setExpression(expr("$P{_subreport_dir}+\"/nome_sub.jasper\""));
			// The subreport runs its query on the connection held in the _connection parameter.
			sub.setConnectionExpression(expr("$P{_connection}"));
			el = sub;
			break;
		case FRAME:
			el = new JRDesignFrame(d);
			break;
		case BARCODE_EAN13:
			el = barcode(d, "EAN13", new EAN13Component());
			break;
		case BARCODE_CODE39:
			el = barcode(d, "Code39", new Code39Component());
			break;
		case BARCODE_CODE128:
			el = barcode(d, "Code128", new Code128Component());
			break;
		case BREAK:
			el = new JRDesignBreak(d);
			break;
		// Reached only by a constant that has no case, reporting its name.
		default:
			throw new IllegalArgumentException(tool.name());
		}
		// Size is set after the switch so each branch gets its tool's defaults, e.g. ELLIPSE
		// becomes 60 by 40.
		el.setWidth(tool.getDefWidth());
		el.setHeight(tool.getDefHeight());
		return el;
	}

	/**
	 * name becomes the component key's name, so it must match the barcode type, e.g. "EAN13" for
	 * EAN13Component.
	 */
	private static JRDesignElement barcode(JasperDesign d, String name, BarcodeComponent bc) {
		JRDesignComponentElement c = new JRDesignComponentElement(d);
		// codice di esempio come costante letterale
		bc.setCodeExpression(expr("\"0000000000000\""));
		c.setComponentKey(new ComponentKey(COMPONENTS_NS, "jr", name));
		c.setComponent(bc);
		return c;
	}

}
