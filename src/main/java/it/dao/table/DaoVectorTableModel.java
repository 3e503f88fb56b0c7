package it.dao.table;

import it.dao.util.DaoList;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Contiene un vettore di Object[]
 */
public class DaoVectorTableModel extends AbstractTableModel implements Cloneable {
	public static final long serialVersionUID = 1L;
	private Vector<Object[]> p_row = null;
	private String[] p_colName;

	public DaoVectorTableModel(Vector<Object[]> data) {
		p_row = data;

		if (data instanceof DaoList) {
			DaoList dl = (DaoList)data;
			p_colName = dl.getColumnName();
		}
	}

	public void setData(Vector<Object[]> rowVector) {
		p_row = rowVector;
		fireTableDataChanged();
	}

	public Vector getData() {
		return p_row;
	}	
	public void setColumnsName(String[] colName) {
		p_colName = colName;
	}

	public String[] getColumnsName() {
		return p_colName;
	}

	
	public String getColumnName(int column) {
		String result = "";
		if (p_colName != null) {
		    try {
                result =p_colName[column];
            } catch (IndexOutOfBoundsException e) {
            }
		}

		return result;
	}

	public int getColumnCount() {
		int result;
		if (p_row != null) {
			if (p_row.size() > 0) {
				Object[] obj = p_row.get(0);
				result =  obj.length;

			} else { 
				result = 0;
			}
		} else {
			result = 0;
		}

		return result;
	}
	
	public int getRowCount() {
		if (p_row != null) {
			return p_row.size();
		} else
			return 0;
	}

	/**
	 * Get the value of the Object[nrow] at col
	 * @param rowIndex Numero di riga
	 * @param columnIndex Numero di colonna
	 * @return Return the object at [nrow,col]
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (p_row != null)	{
			if ((rowIndex < getRowCount()) && (columnIndex < getColumnCount())) {
				Object[] obj = p_row.get(rowIndex);
				return obj[columnIndex];
			} else
				return null;
		}
		else 
			return null;
	}
	
	/**
	 * Set the value of a cell and notify the table
	 * @param aValue Value to set
	 * @param rowIndex Number of row
	 * @param columnIndex Number of column
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	    setValueAt(aValue, rowIndex, columnIndex, true);
	}

	/**
	 * Set the value of a cell
	 * @param aValue Value to set
	 * @param rowIndex Number of row
	 * @param columnIndex Number of column
	 * @param fireDataChanged Notify the table of the change
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex, boolean fireDataChanged) {
		if (p_row != null) {
			Object[] obj = p_row.get(rowIndex);
			obj[columnIndex] = aValue;
			p_row.setElementAt(obj, rowIndex);
			
		    if (fireDataChanged) {
		        fireTableDataChanged();
		    }
		}
	}

	/**
	 * Get the Object[] at row
	 * @param nRow row 
	 * @return Returns the row, or null if there are no data
	 */
	public Object[] rowGet(int nRow) {
		if (p_row != null)
			return p_row.get(nRow);
		else
			return null;
	}
	
	/**
	 * Aggiunge una riga al modello
	 * @param row array dei valori della riga
	 * @return Return true se l'inserimento è stato effetuato
	 */
	public boolean rowAdd(Object[] row) {		
		if (p_row != null)
			return p_row.add(row);
		else
			return false;		
	}

	
	/**
	 * Sostituisce una riga del modello
	 * @param nrow numero della riga
	 * @param newval array dei nuovi valori della riga
	 * @return Return true se la riga è stata sostituita
	 */
	public boolean rowSave(int nrow, Object[] newval) {		
		if (p_row != null) {
			Object ret = p_row.remove(nrow);
			if (ret != null) {
				p_row.insertElementAt(newval, nrow);
				return true;
			}
		}
		
		return false;	
	}

	
	/**
	 * Cancella una riga del modello
	 * @param nrow numero della riga
	 * @return Return true se la riga è stata cancellata
	 */
	public boolean rowDelete(int nrow) {				
		if (p_row != null) {
			Object ret = p_row.remove(nrow);
			if (ret != null) {
				return true;
			}
		}
		
		return false;			
	}
	
	/**
	 * Inserisce una riga all'interno della lista
	 * @param obj array di oggetti
	 * @param nrow numero della riga
	 * @return boolean
	 */
	public boolean rowInsert(Object[] obj, int nrow) {				
		if (p_row != null) {
			p_row.insertElementAt(obj, nrow);
			return true;
		}
		
		return false;			
	}
	

	public Object clone() throws CloneNotSupportedException {
		Vector<Object[]> row = p_row != null ? (Vector<Object[]>)p_row.clone() : null;
		String[] colName = p_colName != null ? (String[])p_colName.clone() : null;
		
		DaoVectorTableModel clone = new DaoVectorTableModel(row);
		clone.setColumnsName(colName);
		return clone;
	}
	
	/**
	 * Ricerca l'indice della colonna con nome colname
	 * @param colname nome della colonna
	 * @return indice della colonna, -1 se non trovata
	 */
	public int getColumnIndex(String colname) {
		int result = -1;
		if (p_colName != null) {
			for (int z=0; z<p_colName.length;z++) {
				if (p_colName[z].equalsIgnoreCase(colname)) {
					result = z;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Ordina la lista per una determina colonna specificata dall'intestazione
	 * @param colName Nome della colonna su cui ordinare
	 * @param ascending Ordine crescente o descrescente
	 */
	public void sortByColName(String colName, boolean ascending) {
		int ncol = getColumnIndex(colName);
		if (ncol != -1) {
			sort(ncol, ascending);
		}
	}

	/**
	 * Ordina la lista per una determinata colonna
	 * @param colIdx Indice della colonna su cui effettuare l'ordinamento
	 * @param ascending Ordine crescente o descrescente
	 */
	public void sort(int colIdx, boolean ascending) {
		DaoListComparator comp = new DaoListComparator();
		comp.setColumnIndex(colIdx);
		comp.setAscendingOrder(ascending);
		
		Collections.sort(p_row, comp);
	}
	
	public String toString() {
		return "<html>" + getHtmlTable() + "</html>";
	}

	/**
	 * Restituisce il contenuto del modello come tabella HTML
	 */
	public String getHtmlTable() {
		StringBuilder result = new StringBuilder();
		
		result.append("<table border=\"1\">");

		// Visualizza il nome delle colonne
		if (p_colName != null && p_colName.length > 0) {
			result.append("<tr>");
			for (int k=0; k<p_colName.length; k++) {
				result.append("<th><b>");
				result.append(getColumnName(k));
				result.append("</b></th>");
			}
			result.append("</tr>");
		}
		
		if (p_row != null) {
			Iterator it1 = p_row.iterator();
			while (it1.hasNext()) {
				Object[] row = (Object[])it1.next();
				result.append("<tr>");
				for (Object col : row) {
					result.append("<td>");
					result.append(col != null ? col.toString() : "{null}");
					result.append("</td>");
				}
				result.append("</tr>");
			}
		}

		result.append("</table>");
		
		return result.toString();
	}

}
