/*
 * Renders child-grid cells as styled text and reacts when a different row becomes selected. In
 * that case it queues saving the current row, then selecting and loading the new one, on the Swing
 * event queue. The unselected last row gets the child's own colours. After styling, an optional
 * callback receives the rendered cell's details.
 */
package it.dao.beans;

import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class DaoChildCellRenderer extends DaoTableCellRenderer implements TableCellRenderer {
	public static final long serialVersionUID = 1L;

	private DaoCallbackInterface p_callBackClass;

	private DaoChild p_daochild = null;

	public DaoChildCellRenderer(Connection conn) {
		super(conn);
	}

	/**
	 * Imposta il riferimento alla classe che gestisce eventi / modifiche
	 */
	public void setCallBackClass(DaoCallbackInterface callbackclass) {
		p_callBackClass = callbackclass;
	}

	/**
	 * Restituisce il riferimento alla classe che gestisce eventi / modifiche
	 * 
	 * @return it.dao.util.DaoCallbackInterface
	 */
	public DaoCallbackInterface getCallBackClass() {
		return p_callBackClass;
	}

	public DaoChildCellRenderer(Connection conn, DaoChild daochild) {
		super(conn);
		p_daochild = daochild;
	}

	//
	// Alla selezione di una riga diversa salvo la riga corrente e carico quella
	// selezionata
	//
	public Component getTableCellRendererComponent(JTable table, final Object obj, boolean isSelected,
			boolean hasFocus, final int row, int column) {
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
			// Called for every selected cell on each repaint, so comparing with getCurRow
			// restricts the switch to an actual row change.
			if (p_daochild != null && row != p_daochild.getCurRow()) {
				final JTable tbl = table;
				final int nRow = row;
				// Deferring keeps the save, selection change and load outside the painting pass
				// that triggered them.
				SwingUtilities.invokeLater(() -> {
					// A non-null result from rowSave leads to the incomplete-row notice, shown
					// only inside a DaoAnagrafica. The move to the new row proceeds either way.
					if (p_daochild.rowSave(p_daochild.getCurRow(), false) != null) {
						Container cont = p_daochild.getDaoContainer();
						if (cont instanceof DaoAnagrafica) {
							DaoAnagrafica da = (DaoAnagrafica) cont;
							da.getMainFrame().showMessage(
								DaoSingletonObjectProvider.getLangUtil().getRes("Riga non salvata perchè incompleta o con dati errati."), 1);
						}
					}
					// Updating the current row means later repaints of this row no longer match
					// the switch condition.
					p_daochild.setCurRow(nRow);
					tbl.setRowSelectionInterval(nRow, nRow);
					p_daochild.rowLoad(nRow);
				});
			}
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
			// With 5 rows, row 4 gets the last-row colours; with 0 rows the target is -1 and no
			// row matches.
			if (p_daochild != null && row == (p_daochild.getDaoTableModel()).getRowCount() - 1) {
				setBackground(p_daochild.getGridLastRowBackground());
				setForeground(p_daochild.getGridLastRowForeground());
			}
		}
		setOpaque(true);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setBorder(new EmptyBorder(0, 1, 0, 2));
		// One instance paints every cell, so text is reset to null to avoid leaving the previous
		// cell's value.
		if (obj != null) {
			setText(obj.toString());
		} else {
			setText(null);
		}
		if (p_callBackClass != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("component", this);
			map.put("row", Integer.valueOf(row));
			map.put("column", Integer.valueOf(column));
			map.put("selected", Boolean.valueOf(isSelected));
			p_callBackClass.callBack(map, "afterRenderCell");
		}

		return this;
	}
}
