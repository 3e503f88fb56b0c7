package it.dao.report;

import it.dao.util.DaoListDb;

import java.util.Vector;

/**
 * Elaborazione dei dati di una stampa: riceve il risultato della query del
 * report e restituisce le righe da stampare.
 * <p>
 * Impostato con {@link DaoReport#setDataWorker(DaoReportDataWorker)} o
 * {@link DaoReport#showPrintDialog(DaoReportDataWorker)}; le righe restituite
 * vengono stampate con {@link DaoReportDataSource}, dove la colonna n (da 1)
 * e' il campo <code>COLUMN_n</code>.
 */
public interface DaoReportDataWorker {

  /**
   * Elabora i dati della query.
   *
   * @param reportFile
   *            file del report selezionato (SRC_FILE)
   * @param data
   *            righe restituite dalla query del report
   * @return le righe da stampare
   */
  Vector<Object[]> processData(String reportFile, DaoListDb data);
}
