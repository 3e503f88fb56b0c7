package it.dao.report;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Configurazione della stampa su una stampante scelta
 * (JRPrintServiceExporter): servizio di stampa, attributi della richiesta (es.
 * numero di copie) e attributi del servizio.
 */
public class ExporterConfig extends SimplePrintServiceExporterConfiguration {

  /** Attributi della richiesta di stampa (es. copie). */
  public void setRequestAttributeSet(PrintRequestAttributeSet attributes) {
    setPrintRequestAttributeSet(attributes);
  }

  /** Attributi del servizio di stampa. */
  public void setServiceAttributeSet(PrintServiceAttributeSet attributes) {
    setPrintServiceAttributeSet(attributes);
  }
}
