package it.dao.report;

import it.dao.util.DaoList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Sorgente dati Jasper su una {@link DaoList}: ogni campo del report e' la
 * colonna della lista con lo stesso nome.
 */
public class DaoReportListDataSource implements JRDataSource {

  private final DaoList p_list;
  private int p_row = -1;

  public DaoReportListDataSource(DaoList list) {
    p_list = list;
  }

  @Override
  public boolean next() throws JRException {
    p_row++;
    return p_row < p_list.size();
  }

  @Override
  public Object getFieldValue(JRField field) throws JRException {
    int col = p_list.getColumnIndex(field.getName());
    if (col == -1)
      throw new JRException("Campo " + field.getName() + " non presente nei dati della stampa.");
    return p_list.getValue(p_row, col);
  }
}
