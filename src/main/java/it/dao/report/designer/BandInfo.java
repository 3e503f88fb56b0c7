package it.dao.report.designer;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;

/**
 * Descrittore di una banda del report nel designer: tipo, banda, sezione e
 * gruppo di appartenenza (per dettaglio e raggruppamenti), indice nella
 * sezione e posizione verticale nel foglio di design.
 * <p>
 * Viene ricreato da {@link DesignModel#getBands()} ad ogni richiesta: il
 * confronto fra due descrittori va fatto sulla banda ({@link #getBand()}).
 */
public class BandInfo {

	/** Tipi di banda, in ordine di stampa. */
	public enum Kind {
		TITLE("Titolo"),
		PAGE_HEADER("Intestazione pagina"),
		COLUMN_HEADER("Intestazione colonne"),
		GROUP_HEADER("Intestazione gruppo"),
		DETAIL("Dettaglio"),
		GROUP_FOOTER("Piede gruppo"),
		COLUMN_FOOTER("Piede colonne"),
		PAGE_FOOTER("Piede pagina"),
		LAST_PAGE_FOOTER("Piede ultima pagina"),
		SUMMARY("Riepilogo"),
		NO_DATA("Nessun dato"),
		BACKGROUND("Sfondo");

		private final String p_label;

		Kind(String label) {
			p_label = label;
		}

		/** Nome della banda per l'utente. */
		public String getLabel() {
			return p_label;
		}
	}

	private final Kind p_kind;
	private final JRDesignBand p_band;
	private final JRDesignSection p_section;
	private final JRDesignGroup p_group;
	private final int p_index;
	private int p_top;

	/**
	 * @param kind
	 *            tipo di banda
	 * @param band
	 *            la banda
	 * @param section
	 *            sezione che la contiene (dettaglio, gruppi), null per le
	 *            bande radice
	 * @param group
	 *            gruppo di appartenenza, null se non e' di un gruppo
	 * @param index
	 *            posizione della banda nella sezione
	 */
	public BandInfo(Kind kind, JRDesignBand band, JRDesignSection section, JRDesignGroup group, int index) {
		p_kind = kind;
		p_band = band;
		p_section = section;
		p_group = group;
		p_index = index;
	}

	public Kind getKind() {
		return p_kind;
	}

	public JRDesignBand getBand() {
		return p_band;
	}

	public JRDesignSection getSection() {
		return p_section;
	}

	/** Y del bordo superiore nel foglio di design (margine compreso). */
	public int getTop() {
		return p_top;
	}

	public void setTop(int top) {
		p_top = top;
	}

	public int getHeight() {
		return p_band.getHeight();
	}

	/** Y del bordo inferiore nel foglio di design. */
	public int getBottom() {
		return p_top + getHeight();
	}

	/**
	 * Etichetta della banda: il tipo, il nome del gruppo e, se la sezione ha
	 * piu' bande, il numero della banda (es. "Dettaglio 2").
	 */
	public String getLabel() {
		String s = p_kind.getLabel();
		if (p_group != null)
			s += " " + p_group.getName();
		if (p_section != null && p_section.getBands().length > 1)
			s += " " + (p_index + 1);
		return s;
	}
}
