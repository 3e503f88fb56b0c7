package it.dao.beans;

/**
 *  Descrizione di un campo della griglia della zoom 
 */
public class DaoZoomGridColumnDefinition extends DaoGridColumnDefinition {
	
	/** Costruttore vuoto */
	public DaoZoomGridColumnDefinition(){}
	/** Costruttore con inizializzazione dati 
	 * @param fieldname = Nome del campo
	 * @param caption = Etichetta del campo
	 * @param width = Larghezza del campo
	 * @param datatype = Tipo di dato
	 * @param numdecimal = Numero di decimali
	 */
	public DaoZoomGridColumnDefinition(String fieldname, 
                                     String caption, 
                                     int  width,
                                     String datatype,
                                     int numdecimal) {
		this();
		p_fieldName = fieldname;
		p_caption   = caption;
		p_width     = width;
		p_dataType = datatype;
		p_numDecimal = numdecimal;
	}
	
	/** Costruttore con inizializzazione dati 
	 * @param fieldname = Nome del campo
	 * @param caption = Etichetta del campo
	 * @param width = Larghezza del campo
	 * @param datatype = Tipo di dato
	 * @param numdecimal = Numero di decimali
	 * @param showZero = visualizza lo zero (punti per lo zero)
	 */

	public DaoZoomGridColumnDefinition(String fieldname, 
			String caption, 
			int  width,
			String datatype,
			int numdecimal,
			boolean showZero) {
		this(fieldname,caption,width, datatype, numdecimal);
		p_showZero = showZero;
	}

}
