package it.dao.report.designer;

import java.util.LinkedHashMap;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Collegamento fra il designer e chi lo apre (amministrazione stampe o
 * stampa in corso): anteprima del layout, colonne disponibili per i campi,
 * tipo di dati dell'anteprima.
 */
public interface DesignContext {

	/**
	 * Mostra l'anteprima del report compilato dal layout in modifica.
	 */
	void preview(JasperReport report) throws Exception;

	/**
	 * Colonne dei dati della stampa: nome campo -&gt; nome della classe Java.
	 */
	LinkedHashMap<String, String> getQueryColumns() throws Exception;

	/**
	 * true se l'anteprima usa i dati reali della stampa, false se e' senza
	 * dati.
	 */
	boolean isRealData();
}
