package it.dao.table;

import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DaoCheckboxTableCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {

	private JCheckBox p_chk = new JCheckBox();
	
	private int p_curRow;
	private int p_curCol;
	private JTable p_curTable;
	private Object p_valueSelect;
	private Object p_valueUnselect;

	
	public DaoCheckboxTableCellEditor(Object valueSelect, Object valueUnselect) {
		super();
		p_chk.setText("");
		p_chk.addItemListener(this);
		p_valueSelect = valueSelect;
		p_valueUnselect = valueUnselect;
	}

	/**
	 * Return the Object of the click checkbox
	 * If selected return object in parameter valueSelect else valueUnselect
	 */	
	public Object getCellEditorValue() {
		Object result;
		if (p_chk.isSelected())
			result = p_valueSelect;
		else
			result = p_valueUnselect;
	
			
		return result;
	}
	
	public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row,int column) {
		
		if (DaoString.getNotNullString(value).equals(p_valueSelect))
			p_chk.setSelected(true);
		else
			p_chk.setSelected(false);
		p_curRow = row;
		p_curCol = column;
		p_curTable = table;
		return p_chk;
	}

	public void itemStateChanged(ItemEvent e) {
		fireEditingStopped();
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
