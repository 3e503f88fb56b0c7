package it.dao.table;

import it.dao.beans.DaoCombobox;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class DaoComboTableCellEditor extends AbstractCellEditor implements TableCellEditor {
	
	private final DaoCombobox p_combo = new DaoCombobox();
	
	private int p_curRow;
	private int p_curCol;
	private JTable p_curTable;
	
	public DaoComboTableCellEditor() {
		super();
		p_combo.setConnection(DaoSingletonObjectProvider.getConnection());
		p_combo.setBorder(new EmptyBorder(0,0,0,0));
	}
	
	/**
	 * Data is an array with the items shown in the combobox
	 * Value is an array with the value of each item
	 * The two arrays must have the same length
	 */	
	public DaoComboTableCellEditor(Object[] data, Object[] value) {
		super();
		p_combo.setConnection(DaoSingletonObjectProvider.getConnection());
		p_combo.setBorder(new EmptyBorder(0,0,0,0));
		
		for (int z=0;z<data.length;z++)
			p_combo.addItem(data[z], value[z]);
	}
	
	/**
	 * Gli elementi della combo vengono caricati dalla query indicata
	 */	
	public DaoComboTableCellEditor(String queryId) {
		super();
		p_combo.setConnection(DaoSingletonObjectProvider.getConnection());
		p_combo.setBorder(new EmptyBorder(0,0,0,0));
		p_combo.setListDataValueQueryId(queryId);
	}

	/**
	 * Return the selected item in the combo
	 */	
	public Object getCellEditorValue() {
		return p_combo.getValue();
	}
	
	public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row,int column) {
		p_combo.setValue(value);
		p_curRow = row;
		p_curCol = column;
		p_curTable = table;
		return p_combo;
	}
	
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return Returns the table where the editor is a component
	 */
	public JTable getTable() {
		return p_curTable;
	}
	/**
	 * @return Returns the row on the table where the editor is a component
	 */
	public int getCurRow() {
		return p_curRow;
	}
	
	/**
	 * @return Returns the column on the table where the editor is a component
	 */
	public int getCurCol() {
		return p_curCol;
	}

}
