package it.dao.report;

import javax.swing.JInternalFrame;

/**
 * Finestra interna dell'anteprima di stampa: contiene il JRViewer che
 * {@link DaoReport} aggiunge al contenuto.
 */
public class DaoReportViewer extends JInternalFrame {

  private static final long serialVersionUID = 1L;

  public DaoReportViewer() {
    super("", true, true, true, true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
}
