package it.dao.table;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 * Contiene un vettore di Object[]
 */
public class DaoVectorResultSetTableModel extends it.dao.table.DaoVectorTableModel {
	private boolean p_showNull = false;
	
	/**
	 * Create a table model without data
	 */
	public DaoVectorResultSetTableModel() {
		super(null);
	
	}

	public boolean setRecordSet(ResultSet rs) {
		boolean result = true;
		Vector<Object[]> data = new Vector<Object[]>();
	
		if (rs != null) {
			try {
				ResultSetMetaData rsMeta = rs.getMetaData();
				int nCol = rsMeta.getColumnCount();
				Object[] row = null;
				
				while (rs.next()) {
					row = new Object[nCol];
					for (int z=0; z<nCol; z++) {
						row[z] = rs.getObject(z+1);
						if (p_showNull && rs.wasNull())
							row[z] = "{null}";
					}
					
					data.add(row);
				}
			} catch (Exception e) {
				result = false;
			}
		}
		
		if (result) {
			setData(data);
		}
			
		return result;
	}

	/**
	 * Indica se visualizzare o meno la stringa "{null}" in presenza di tabelle con campi a NULL
	 * @param showNull The showNull to set.
	 */
	public void setShowNull(boolean showNull) {
		p_showNull = showNull;
	}
}
