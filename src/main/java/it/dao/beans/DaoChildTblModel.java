package it.dao.beans;

import it.dao.table.DaoVectorTableModel;

import java.util.Vector;

class DaoChildTblModel extends DaoVectorTableModel {
	public static final long serialVersionUID = 1L;

	private Vector p_row = null;

	private Vector p_gridColDef = null;// Contiene un elenco dei GridColDef utilizzati nella griglia

	public DaoChildTblModel(Vector rowVector) {
		super(rowVector);
		p_row = rowVector;
	}

	/**
	 * Returns the number of columns in the model. A JTable uses this method to
	 * determine how many columns it should create and display by default.
	 *
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount() {
		// Column definitions, when set, decide the count. Otherwise rows must be Object[] and the
		// first row's length is used; an empty model gives 0.
		if (p_gridColDef != null) {
			return p_gridColDef.size();
		} else {
			if (p_row.size() > 0) {
				Object[] obj = (Object[]) p_row.get(0);
				return obj.length;
			} else {
				return 0;
			}
		}
	}

	/*
	 * Metodo che setta il GridColDef utilizzato dalla griglia
	 */
	public void setGridColumnDefinition(Vector gridcoldef) {
		p_gridColDef = gridcoldef;
	}

	/*
	 * Ridefinisco l'evento per gestire la caption data dal classico GridColDef
	 */
	public String getColumnName(int column) {
		if (p_gridColDef != null) {
			// The column index must be within the definitions, and each element must be a
			// DaoChildGridColumnDefinition.
			DaoChildGridColumnDefinition gd = (DaoChildGridColumnDefinition) p_gridColDef.get(column);
			return gd.getCaption();
		} else {
			// Without definitions, columns are named by their index, e.g. "0", "1".
			return new Integer(column).toString();
		}
	}

	/*
	 * Richiamo l'evento java per aggiornare la tabella
	 */
	public void fireTableDataChanged() {
		super.fireTableDataChanged();
	}
}
