/*
 * A Swing table cell editor that edits every cell through one DaoEdit field, configured once by
 * data type, mask and decimals. When editing starts, getTableCellEditorComponent converts string
 * cell values into the typed object that data type expects and loads it into the field. It also
 * records the table, row and column being edited. When editing stops, getCellEditorValue commits
 * the field's text and returns its value.
 */
package it.dao.table;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoPane;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class DaoEditTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * A single instance serves every cell this editor edits, so each call to
	 * getTableCellEditorComponent overwrites the previous value.
	 */
	private DaoEdit p_edit = new DaoEdit();
	
	/**
	 * Together with p_curCol and p_curTable, set only in getTableCellEditorComponent; before the
	 * first edit they read as 0, 0 and null.
	 */
	private int p_curRow;
	private int p_curCol;
	private JTable p_curTable;
	
	/**
	 * Only mouse events start editing; key presses and programmatic requests with other event
	 * types are refused.
	 */
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			return true;
		} 
		
		return false; 
	}
	
	public DaoEdit getDaoEdit() {
	    return p_edit;
	}
	
	/**
	 * Uses 2 decimal places, which only take effect for the NUMERIC, NUMERIC_DOUBLE and
	 * NUMERIC_DECIMAL types.
	 */
	public DaoEditTableCellEditor(Connection conn, DaoPane pane, String dataType, int dbType, String mask) {
	    this(conn, pane, dataType, dbType, mask, 2);
	}
	
	public DaoEditTableCellEditor(Connection conn, DaoPane pane, String dataType, int dbType, String mask, int nDec) {
	    // Type, field type, mask, connection and setup provider are all set before formatSetup so
	    // that it sees the complete configuration.
	    p_edit.setDataType(dataType);
	    p_edit.setDbFieldType(dbType);											
	    p_edit.setKeyMaskType(mask);
        p_edit.setConnection(conn);
        p_edit.setSysSetupProvider(pane.getSysSetupProvider());
	    p_edit.formatSetup();

	    p_edit.setAutoSelect(true);
		p_edit.setBorder(new EmptyBorder(0,0,0,0));
		// The field is registered with the pane and linked back to it, so the pane manages the
		// editor like its other Dao components.
		pane.addDaoComponent(p_edit);
		p_edit.setDaoContainer(pane);

		if (dataType.equals("NUMERIC") || dataType.equals("NUMERIC_DOUBLE") || dataType.equals("NUMERIC_DECIMAL")) {
		    p_edit.setNumDecimal(nDec);
		}
	}
	
	/**
	 * Commit the pending edit and return the value of the edit field
	 */	
	public Object getCellEditorValue() {
	    try {
            // Committing converts the text typed into the field into its value before it is read.
            p_edit.commitEdit();	        	        
        } catch (ParseException e) {
        }
        	    
		return p_edit.getValue();
	}
	
	public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row,int column) {
		// Each conversion below applies only when the incoming value is a String; any other object
		// is passed to the field unchanged.
		if (p_edit.getDataType().equals("DATE") && value instanceof String) {
			if (!DaoString.getNotNullString(value).equals("")) {
				// The pattern matches the text produced by java.util.Date.toString(); text that
				// fails to parse becomes the current date and time, and empty text becomes null.
				DateFormat mdt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
				try {
					Date dt = mdt.parse(value.toString());			
					value = dt;
				} catch (Exception e) {
					value = new java.util.Date();
				}
			} else {
				value = null;
			}
		}
		
		
		DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());

		if ((p_edit.getDataType().equals("PERCENT") ||
			p_edit.getDataType().equals("NUMERIC") ||
			p_edit.getDataType().equals("PRICE") ||
			p_edit.getDataType().equals("QTA") ||
			p_edit.getDataType().equals("AMOUNT") ||
			p_edit.getDataType().equals("NUMERIC_DOUBLE")) && value instanceof String) {
			if (!DaoString.getNotNullString(value).equals("")) {
			    // Parsing uses US conventions, so "1,234.5" becomes 1234.5; empty or unparsable
			    // text becomes 0.
			    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			    try {
		            Number n = nf.parse((String)value);
		            value = Double.valueOf(n.doubleValue());
		        } catch (ParseException ex) {
			            value = Double.valueOf(0);
		        }
			} else {
				value = Double.valueOf(0);
			}
		}

		if (p_edit.getDataType().equals("NUMERIC_INTEGER") && value instanceof String) {
			if (!DaoString.getNotNullString(value).equals("")) {
			    try {
		            // Integer.parseInt accepts no grouping separators, so "1,234" falls back to 0.
		            value = Integer.parseInt((String)value);
		        } catch (NumberFormatException ex) {
			            value = Integer.valueOf(0);
		        }
			} else {
				value = Integer.valueOf(0);
			}
		}

		if (p_edit.getDataType().equals("NUMERIC_LONG") && value instanceof String) {
			if (!DaoString.getNotNullString(value).equals("")) {
			    try {
		            value = Long.parseLong((String)value);
		        } catch (NumberFormatException ex) {
			            value = Long.valueOf(0);
		        }
			} else {
				value = Long.valueOf(0);
			}
		}

		if (p_edit.getDataType().equals("NUMERIC_DECIMAL") && value instanceof String) {
			if (!DaoString.getNotNullString(value).equals("")) {
			    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			    try {
		            Number n = nf.parse((String)value);
		            // The parsed number passes through a double before becoming a BigDecimal.
		            value = new BigDecimal(n.doubleValue());
		        } catch (ParseException ex) {
			            value = new BigDecimal(0);
		        }
			} else {
				value = new BigDecimal(0);
			}
		}
		
		p_edit.setValue(value);
		// The cell position is remembered so getTable, getCurRow and getCurCol can report the cell
		// currently being edited.
		p_curRow = row;
		p_curCol = column;
		p_curTable = table;
		return p_edit;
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


	
	/**
	 * Returns the given format unchanged
	 * @param format
	 * @return Returns a String
	 */
	private String formatDecimalPointThousandSeparator(String format) {
		return format;
	}


}
