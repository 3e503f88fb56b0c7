/*
 * A Swing table that adds a right-click menu to select all rows or clear the selection, and binds
 * function and navigation keys to shared actions. On each hierarchy change it looks for the
 * nearest DaoPane or DaoPaneChild ancestor, but only until one has been found. Once
 * setSortable(true) is called, header clicks sort the rows in place, but only when the model is a
 * DaoVectorTableModel. It also has helpers for selecting row ranges, hiding columns and sizing
 * columns to their content.
 */
package it.dao.beans;

import it.dao.beans.action.ActionDelRow;
import it.dao.beans.action.ActionEnd;
import it.dao.beans.action.ActionEscape;
import it.dao.beans.action.ActionF12;
import it.dao.beans.action.ActionHelp;
import it.dao.beans.action.ActionHome;
import it.dao.beans.action.ActionInsRow;
import it.dao.beans.action.ActionSave;
import it.dao.beans.action.ActionSaveRow;
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DaoTable extends JTable {

	public static final long serialVersionUID = 1L;
	/**
	 * Set by formHierarchyChanged once the table is placed inside a DaoPane or DaoPaneChild; stays
	 * null until then.
	 */
	private DaoPane p_daoContainer; //contenitore comune
	private boolean p_enableInnerPopupMenu = true;
	/**
	 * Model index of the column sorted last; -1 means no header click has sorted yet.
	 */
	private int p_lastColSort = -1;
	private boolean p_lastSortIsAscending = true;
	private ColumnHeaderListener p_colListener;
	private boolean p_showSelectNone = false;

	/**
	 * Property names passed to firePropertyChange with null old and new values; listeners still
	 * get the event because the values are null rather than equal.
	 */
	public static final String EVENT_SELECT_ALL = "SELECT_ALL";
	public static final String EVENT_SELECT_NONE = "SELECT_NONE";

	//-- Gestione componenti Grafici --//
	private JPopupMenu jPopupMenu1;
	private JMenuItem mnuSelectAll;
	private JMenuItem mnuSelectNone;

	/** Creates new form DaoTable */
	public DaoTable() {
		initComponents();
		daoInit();
		// "Rimuovi selezione" starts hidden and only appears after setShowSelectNone(true).
		mnuSelectNone.setVisible(false);
	}

	private void initComponents() {
		jPopupMenu1 = new JPopupMenu();
		mnuSelectAll = new JMenuItem();
		mnuSelectNone = new JMenuItem();

		mnuSelectAll.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"Seleziona tutto"));
		mnuSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuSelectAllActionPerformed(evt);
			}
		});

		jPopupMenu1.add(mnuSelectAll);

		mnuSelectNone.setText(DaoSingletonObjectProvider.getLangUtil().getRes(
				"Rimuovi selezione"));
		mnuSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuSelectNoneActionPerformed(evt);
			}
		});
		jPopupMenu1.add(mnuSelectNone);

		// Starts with an empty model, so the row-count guards in the select methods see zero rows
		// until setModel or setData is called.
		setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));

		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent evt) {
				formHierarchyChanged(evt);
			}
		});

		// The popup is checked on both press and release because the popup trigger comes on press
		// on some platforms and on release on others.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				formMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				formMouseReleased(evt);
			}
		});

	}

	private void mnuSelectAllActionPerformed(java.awt.event.ActionEvent evt) {
		selectAll();
	}

	private void formMouseReleased(java.awt.event.MouseEvent evt) {
		if (p_enableInnerPopupMenu) showPopup(evt);
	}

	private void formMousePressed(java.awt.event.MouseEvent evt) {
		if (p_enableInnerPopupMenu) showPopup(evt);
	}

	private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
		// The search runs only while no container is known, so the first ancestor found is kept
		// even if the table is moved later.
		if (p_daoContainer == null) {
			try {
				Component tmp = getParent();
				// Walks up the parents until it reaches a DaoPane, a DaoPaneChild, or the top of
				// the tree (null).
				while (!(tmp instanceof DaoPane)
						&& !(tmp instanceof DaoPaneChild) && tmp != null) {
					tmp = tmp.getParent();
				}
				if (tmp instanceof DaoPane) {
					DaoPane daopane = (DaoPane) tmp;
					this.p_daoContainer = daopane;
				}
				if (tmp instanceof DaoPaneChild) {
					DaoPaneChild daopanecld = (DaoPaneChild) tmp;
					this.p_daoContainer = daopanecld;
				}
			} catch (NullPointerException | ClassCastException e) {
				// non fare niente
			}
		}
	}

	private void mnuSelectNoneActionPerformed(java.awt.event.ActionEvent evt) {
		selectNone();
	}

	//Ritorna il contenitore Dao..
	public DaoPane getDaoContainer() {
		return p_daoContainer;
	}

	/**
	 * Inizializzazione
	 * Definisce le clausole di gestione di comandi F1,F6,SHIFT+F6,F10,F11,ESC,F12,END,HOME
	 */
	private void daoInit() {
		ActionHelp actHelp = new ActionHelp();
		// The bindings go into the default input map, so these keys act only while the table has
		// focus; F6 inserts a row and Shift+F6 deletes one.
		this.getInputMap().put(KeyStroke.getKeyStroke("F1"), "actionHelp");
		this.getActionMap().put("actionHelp", actHelp);
		ActionInsRow actInsRow = new ActionInsRow();
		this.getInputMap().put(KeyStroke.getKeyStroke("F6"), "actionInsRow");
		this.getActionMap().put("actionInsRow", actInsRow);
		ActionDelRow actDelRow = new ActionDelRow();
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_DOWN_MASK),
				"actionDelRow");
		this.getActionMap().put("actionDelRow", actDelRow);
		ActionSave actSave = new ActionSave();
		this.getInputMap().put(KeyStroke.getKeyStroke("F10"), "actionSave");
		this.getActionMap().put("actionSave", actSave);
		ActionSaveRow actSaveRow = new ActionSaveRow();
		this.getInputMap().put(KeyStroke.getKeyStroke("F11"), "actionSaveRow");
		this.getActionMap().put("actionSaveRow", actSaveRow);
		ActionEscape actEsc = new ActionEscape();
		this.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "actionEscape");
		this.getActionMap().put("actionEscape", actEsc);
		ActionF12 actF12 = new ActionF12();
		this.getInputMap().put(KeyStroke.getKeyStroke("F12"), "actionF12");
		this.getActionMap().put("actionF12", actF12);
		ActionEnd actEnd = new ActionEnd();
		this.getInputMap().put(KeyStroke.getKeyStroke("END"), "actionEnd");
		this.getActionMap().put("actionEnd", actEnd);
		ActionHome actHome = new ActionHome();
		this.getInputMap().put(KeyStroke.getKeyStroke("HOME"), "actionHome");
		this.getActionMap().put("actionHome", actHome);
	}

	public void setEnableInnerPopupMenu(boolean enable) {
		p_enableInnerPopupMenu = enable;
	}

	public boolean getEnableInnerPopupMenu() {
		return p_enableInnerPopupMenu;
	}

	private void showPopup(java.awt.event.MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			// Select all only makes sense when several intervals can be selected, so the item is
			// hidden for single-selection modes.
			if (this.getSelectionModel().getSelectionMode() != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
				this.mnuSelectAll.setVisible(false);
			}
			jPopupMenu1.show((JComponent) evt.getSource(), evt.getX(),
					evt.getY());
		}
	}

	public JPopupMenu getPopupMenu() {
		return jPopupMenu1;
	}

	public void selectAll() {
		// With zero rows, the end index would be -1, which setRowSelectionInterval rejects, so an
		// empty table is left alone and no event is fired.
		if (this.getModel().getRowCount() > 0)
		{
			setRowSelectionInterval(0, this.getModel().getRowCount() - 1);
			firePropertyChange(EVENT_SELECT_ALL, null, null);
		}
	}

	public void selectNone() {
		if (this.getModel().getRowCount() > 0)
		{
			removeRowSelectionInterval(0, this.getModel().getRowCount() - 1);
			firePropertyChange(EVENT_SELECT_NONE, null, null);
		}
	}
	
	public void selectFirst() {
		if (this.getModel().getRowCount() > 0)
		{
			this.setRowSelectionInterval(0, 0);
		}
	}
	
	public void selectLast() {
		if (this.getModel().getRowCount() > 0)
		{
			this.setRowSelectionInterval(this.getModel().getRowCount() -1, this.getModel().getRowCount() -1);
		}
	}

	public void selectRow(int idx) {
		// Only the empty table is guarded here: idx is not clamped, unlike selectRows.
		if (this.getModel().getRowCount() > 0)
		{
			this.setRowSelectionInterval(idx, idx);
		}
	}

	public void selectRows(int idxstart, int idxend, boolean addmode) {
		final int rowCount = getModel().getRowCount();
		if (rowCount > 0) {
			// Clamps only the end index: with 5 rows, selectRows(2, 10, false) selects rows 2 to
			// 4; addmode keeps the existing selection instead of replacing it.
			if (idxend > rowCount - 1)
				idxend = rowCount - 1;
			if (addmode)
				addRowSelectionInterval(idxstart, idxend);
			else
				setRowSelectionInterval(idxstart, idxend);
		}
	}
	
	public void deselectRows(int idxstart, int idxend) {
		final int rowCount = getModel().getRowCount();
		if (rowCount > 0) {
			if (idxend > rowCount - 1)
				idxend = rowCount - 1;
			removeRowSelectionInterval(idxstart, idxend);
		}
	}

	public void hideColumn(int nCol) {
		// Minimum and maximum are also set to zero so neither the user nor auto-resize can widen
		// the column again.
		this.getColumnModel().getColumn(nCol).setPreferredWidth(0);
		this.getColumnModel().getColumn(nCol).setMinWidth(0);
		this.getColumnModel().getColumn(nCol).setMaxWidth(0);
	}

	public void stopCellEdit() {
		if (this.getCellEditor() != null)
			this.getCellEditor().stopCellEditing();
	}

	//--- SOrting Sul click del mouse.
	public void setSortable(boolean sortable) {
		if (sortable) {
			// The listener is kept in a field so setSortable(false) can remove it from the header.
			p_colListener = new ColumnHeaderListener();
			getTableHeader().addMouseListener(p_colListener);
			getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			// reimposta comportamenti iniziali
			if (p_colListener != null) getTableHeader().removeMouseListener(p_colListener);
			// non riesco a ripristinare lo stile cursore
		}
	}

	public void sortAllRowsBy(int colIndex, boolean ascending) {
		// Switching off automatic column creation makes fireTableStructureChanged keep the
		// existing column model, so widths, hidden columns and column order survive the sort.
		this.setAutoCreateColumnsFromModel(false);
		if (this.getModel() instanceof DaoVectorTableModel) {
			DaoVectorTableModel data = (DaoVectorTableModel) this.getModel();
			// Sorts the model's row list in place; for any other model type nothing is sorted.
			Collections.sort(data.getData(), new DaoColumnSorter(colIndex,
					ascending));
			data.fireTableStructureChanged();
		}
	}

	private class ColumnHeaderListener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			JTable table = ((JTableHeader) evt.getSource()).getTable();
			TableColumnModel colModel = table.getColumnModel();
			// The index of the column whose header was clicked
			int vColIndex = colModel.getColumnIndexAtX(evt.getX());
			// The header works in view indices, and sorting needs the model index so that it still
			// picks the right data after columns have been moved.
			int mColIndex = table.convertColumnIndexToModel(vColIndex);
			// Return if not clicked on any column header
			if (vColIndex == -1)
				return;
			// Clicking the same column again reverses the order; a new column always starts
			// ascending. For example, clicking column 2, then 2 again, then 3 gives 2 ascending, 2
			// descending, 3 ascending.
			if (mColIndex == p_lastColSort) {// se clicco sulla stessa colonna
				p_lastSortIsAscending = !p_lastSortIsAscending;
				sortAllRowsBy(mColIndex, p_lastSortIsAscending);
			} else {
				sortAllRowsBy(mColIndex, true);
				p_lastSortIsAscending = true;
			}
			p_lastColSort = mColIndex;
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {

		try {
			String tooltip = DaoString.getNotNullString(super.getToolTipText(event));
			// Adds the current row count on a new line under any tooltip the cell already has.
			tooltip += "\nN. righe: " + this.getRowCount();
			return tooltip;
		} catch (Exception ex)
		{
			// If building the combined text fails, the plain JTable tooltip is returned.
			return super.getToolTipText(event);
		}
	}

	public void setShowSelectNone(boolean show)
	{
		this.p_showSelectNone = show;
		this.mnuSelectNone.setVisible(show);
	}

	public boolean isShowSelectNone()
	{
		return p_showSelectNone;
	}

	public void setData(DaoList dl) {
		// Replaces the current model with a new one built from the list, taking the column titles
		// from the same list.
		DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
		model.setData(dl);
		model.setColumnsName(dl.getColumnName());
		setModel(model);
	}

	/**
	 * Ridemensiona la larghezza delle colonne in base al contenuto
	 * 
	 * @param maxWidth larghezza massima
	 */
	public void resizeColumnWidth(int maxWidth) {
		TableColumnModel columnModel = getColumnModel();
		for (int column = 0; column < getColumnCount(); column++) {
			// Each column starts at 15 pixels, grows to the widest rendered cell plus one, never
			// drops below its current preferred width, and is then capped. For example, cells of
			// 40 and 72 give 73; with a preferred width of 75 that becomes 75, and maxWidth 60
			// cuts it to 60.
			int width = 15; // Min width
			for (int row = 0; row < getRowCount(); row++) {
				TableCellRenderer renderer = getCellRenderer(row, column);
				Component comp = prepareRenderer(renderer, row, column);
				width = Math.max(comp.getPreferredSize().width + 1, width);
			}
			width = Math.max(width, getColumnModel().getColumn(column)
					.getPreferredWidth());
			if (width > maxWidth)
				width = maxWidth;
			columnModel.getColumn(column).setPreferredWidth(width);
		}
		// Auto-resize is switched off so the table does not stretch or shrink the widths just
		// computed to fit the viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

}
