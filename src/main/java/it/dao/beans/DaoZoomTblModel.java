package it.dao.beans;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <tt>DaoZoomTblModel.java</tt>
 * TableModel per la griglia della zoom
 *
 */
class DaoZoomTblModel extends AbstractTableModel{
	/** serialVersionUID */
	public static final long serialVersionUID = 1L;
	
	/** Vector contenente i record */
	private Vector<Object[]> p_row = null;
	
	/** Vector contenente la definicione delle colonne (tipo DaoZoomGridColumnDefinition) */
	private Vector p_gridColDef = null;
	
	/** Costruttore */
	public DaoZoomTblModel(Vector<Object[]> rowVector){
		p_row = rowVector;
	}
	
	/**
	 * Ritorna il numero di colonne
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return p_gridColDef.size();
	}
	/**
	 * Ritorna il numero di righe
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return p_row.size();
	}
	/**
	 * Ritorna il valore all'indice dato
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object[] obj = p_row.get(rowIndex);
		return obj[columnIndex];
	}
	/** Assegna il valore nell'indice passato @see setValueAt  */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Object[] obj = p_row.get(rowIndex);
		obj[columnIndex] = aValue;
		p_row.setElementAt(obj, rowIndex);
	}
	
	/** Setta la definizione delle colonne  */
	public void setGridColumnDefinition(Vector gridcoldef) {
		p_gridColDef = gridcoldef;
	}
	
	public String getColumnName(int column){
		if (p_gridColDef != null){
			DaoZoomGridColumnDefinition gd = (DaoZoomGridColumnDefinition)p_gridColDef.get(column);
			return gd.getCaption();
		}
		return new Integer(column).toString();
	}
	
	/** Aggiunge un record */
	public boolean rowAdd(Object[] row){
		return p_row.add(row);
	}
	
	/** Salva un record */
	public boolean rowSave(int nrow, Object[] newval){
		if (p_row.remove(nrow) != null){
			p_row.insertElementAt(newval,nrow);
			return true;
		}
		return false;
	}

	/** Cancella un record */
	public boolean rowDelete(int nrow){
		if (p_row.remove(nrow) != null) return true;
		return false;
	}

	/** Inserisce un record */
	public boolean rowInsert(Object[] obj, int nrow){
		p_row.insertElementAt(obj,nrow);
		return true;
	}
	

}
