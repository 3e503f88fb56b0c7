package it.dao.report;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Sorgente dati Jasper su un vettore di righe Object[].
 * <p>
 * I campi si chiamano <code>COLUMN_1</code>, <code>COLUMN_2</code>, ...: il
 * campo <code>COLUMN_n</code> e' l'elemento n-1 della riga (le stesse colonne
 * che il designer propone per questi dati).
 */
public class DaoReportDataSource implements JRDataSource {

  private static final String PREFISSO = "COLUMN_";

  private final Vector p_data;
  private int p_row = -1;

  /**
   * @param data
   *            vettore di righe Object[]
   */
  public DaoReportDataSource(Vector data) {
    p_data = data;
  }

  @Override
  public boolean next() throws JRException {
    p_row++;
    return p_row < p_data.size();
  }

  @Override
  public Object getFieldValue(JRField field) throws JRException {
    String name = field.getName();
    int col = -1;
    if (name.toUpperCase().startsWith(PREFISSO)) {
      try {
        col = Integer.parseInt(name.substring(PREFISSO.length())) - 1;
      } catch (NumberFormatException ex) {
        col = -1;
      }
    }
    Object[] row = (Object[]) p_data.get(p_row);
    if (col < 0 || col >= row.length)
      throw new JRException("Campo " + name + " non presente nei dati della stampa (colonne COLUMN_1..COLUMN_" + row.length + ").");
    return row[col];
  }
}
