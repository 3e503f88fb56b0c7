/*
 * Shows the query model's fields in an editable JTable, one row per field, reading them live from
 * getFields on every call. An edit flows from setValueAt into the field's setters and then
 * commit(2); the Su, Giù and Togli buttons move or remove the selected field and commit the same
 * way. The p_updating flag, set only while the setters run, makes modelChanged skip notifications
 * from that window; otherwise modelChanged reloads the whole table and restores the selected row.
 * Buttons and cells stay disabled until setModificabile(true).
 */
package it.dao.query.designer;

import it.dao.query.DaoQueryField;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryModelListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Pannello di montaggio dei campi della select.
 * <p>
 * Per ogni campo sono affiancate, in colonne della stessa tabella, la
 * tabella di origine, il campo, la descrizione, l'intestazione, la funzione
 * di aggregazione, il raggruppamento, l'ordinamento e la visibilita'. Qui i
 * campi si riordinano e si tolgono dalla query.
 * </p>
 */
public class DaoQueryFieldsPanel extends JPanel implements DaoQueryModelListener
{
	public static final long serialVersionUID = 1L;

	/**
	 * Nine headers whose order fixes the column indexes used in impostaLarghezze, impostaEditor,
	 * getColumnClass, isCellEditable, getValueAt and setValueAt.
	 */
	private static final String[] COLONNE =
	{"Tabella", "Campo", "Descrizione", "Intestazione", "Funzione", "Raggruppa", "Ordine", "Decrescente", "Mostra"};

	private final DaoQueryModel p_model;
	private final JTable p_table;
	private final CampiTableModel p_tableModel;
	private final List<JButton> p_comandi = new ArrayList<JButton>();
	/**
	 * Starts false, so buttons and cells stay locked until setModificabile(true).
	 */
	private boolean p_modificabile = false;
	/**
	 * True only while setValueAt runs the field setters, so modelChanged ignores notifications
	 * raised in that window; the commit afterwards runs with it already reset.
	 */
	private boolean p_updating = false;

	/**
	 * Costruisce il pannello dei campi.
	 *
	 * @param model modello della query
	 */
	public DaoQueryFieldsPanel(final DaoQueryModel model)
	{
		p_model = model;
		p_tableModel = new CampiTableModel();
		p_table = new JTable(p_tableModel);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		JLabel lbl = new JLabel("Campi della query");
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
		p_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		p_table.setRowHeight(20);
		p_table.getTableHeader().setReorderingAllowed(false);
		liberaTasti();
		impostaLarghezze();
		impostaEditor();
		JToolBar barra = new JToolBar();
		barra.setFloatable(false);
		barra.setRollover(true);
		barra.add(lbl);
		barra.add(Box.createHorizontalGlue());
		barra.add(bottone("Su", "Sposta il campo verso l'alto", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sposta(-1);
			}
		}));
		barra.add(bottone("Giù", "Sposta il campo verso il basso", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sposta(1);
			}
		}));
		barra.add(bottone("Togli", "Toglie il campo dalla query", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				togli();
			}
		}));
		add(barra, BorderLayout.NORTH);
		add(new JScrollPane(p_table), BorderLayout.CENTER);
		// Registered last, once the table and its editors exist.
		model.addModelListener(this);
	}

	private JButton bottone(String testo, String tooltip, ActionListener l)
	{
		JButton b = new JButton(testo);
		b.setToolTipText(tooltip);
		// Not focusable, so clicking leaves focus and the row selection in the table, which sposta
		// and togli read.
		b.setFocusable(false);
		b.setEnabled(false);
		b.addActionListener(l);
		p_comandi.add(b);
		return b;
	}

	/**
	 * Abilita o disabilita il montaggio dei campi.
	 *
	 * @param modificabile vero se la query e' modificabile
	 */
	public void setModificabile(boolean modificabile)
	{
		p_modificabile = modificabile;
		for (JButton b : p_comandi)
		{
			b.setEnabled(modificabile);
		}
		// An open editor is cancelled, so its value is discarded rather than stored after the mode
		// changes.
		if (p_table.isEditing())
		{
			p_table.getCellEditor().cancelCellEditing();
		}
	}

	private void liberaTasti()
	{
		int[] tasti =
		{KeyEvent.VK_F1, KeyEvent.VK_F6, KeyEvent.VK_F10, KeyEvent.VK_F11, KeyEvent.VK_F12, KeyEvent.VK_ESCAPE};
		for (int t : tasti)
		{
			// Binding a key to "none" in the table's ancestor input map leaves it without an
			// action there, so these keys no longer trigger the table's own bindings.
			p_table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(t, 0), "none");
		}
	}

	private void impostaLarghezze()
	{
		int[] larghezze =
		{110, 130, 160, 110, 90, 80, 60, 90, 60};
		for (int z = 0; z < larghezze.length && z < p_table.getColumnCount(); z++)
		{
			TableColumn col = p_table.getColumnModel().getColumn(z);
			col.setPreferredWidth(larghezze[z]);
		}
	}

	private void impostaEditor()
	{
		JComboBox cmbFunzione = new JComboBox();
		for (String agg : DaoQueryField.AGGREGAZIONI)
		{
			cmbFunzione.addItem(agg.equals("") ? "" : agg);
		}
		// Only column 4 gets a combo; the other editable columns use the JTable defaults for the
		// classes returned by getColumnClass.
		p_table.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(cmbFunzione));
	}

	/**
	 * Sposta il campo selezionato in su (-1) o in giu' (+1).
	 *
	 * @param delta spostamento
	 */
	private void sposta(int delta)
	{
		int riga = p_table.getSelectedRow();
		// No selection gives -1 and leaves the order unchanged.
		if (riga < 0)
		{
			return;
		}
		int nuova = riga + delta;
		// Moves past either end are ignored: row 0 with delta -1 gives -1, and the last row with
		// delta +1 gives the field count, both rejected.
		if (nuova < 0 || nuova >= p_model.getFields().size())
		{
			return;
		}
		p_model.moveField(riga, nuova);
		p_model.commit(2);
		// The selection follows the moved field to its new row.
		p_table.getSelectionModel().setSelectionInterval(nuova, nuova);
	}

	/**
	 * Toglie il campo selezionato dalla query.
	 */
	private void togli()
	{
		// Editing is cancelled first so a pending edit cannot be written by index into the field
		// that takes the removed row's place.
		if (p_table.isEditing())
		{
			p_table.getCellEditor().cancelCellEditing();
		}
		int riga = p_table.getSelectedRow();
		if (riga >= 0 && riga < p_model.getFields().size())
		{
			p_model.removeField(p_model.getFields().get(riga));
			p_model.commit(2);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void modelChanged(int what)
	{
		if (p_updating || what == 5)
		{
			return;
		}
		// A full data change clears the JTable selection, so the selected row is saved first and
		// restored only if that index still exists; with three rows and the last removed, index 2
		// is gone and nothing is reselected.
		int riga = p_table.getSelectedRow();
		p_tableModel.fireTableDataChanged();
		if (riga >= 0 && riga < p_table.getRowCount())
		{
			p_table.getSelectionModel().setSelectionInterval(riga, riga);
		}
	}

	/**
	 * Restituisce la tabella grafica.
	 *
	 * @return tabella dei campi
	 */
	public JTable getTable()
	{
		return p_table;
	}

	/**
	 * Tabella dei campi della query.
	 */
	private class CampiTableModel extends AbstractTableModel
	{
		public static final long serialVersionUID = 1L;

		public int getRowCount()
		{
			return p_model.getFields().size();
		}

		public int getColumnCount()
		{
			return COLONNE.length;
		}

		public String getColumnName(int column)
		{
			return COLONNE[column];
		}

		public Class<?> getColumnClass(int columnIndex)
		{
			// Group, descending and show are Boolean and sort level is Integer, so JTable renders
			// and edits them as check boxes and as a number.
			if (columnIndex == 5 || columnIndex == 7 || columnIndex == 8)
			{
				return Boolean.class;
			}
			if (columnIndex == 6)
			{
				return Integer.class;
			}
			return String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Columns 0 to 2 (table, field, description) are never editable; the others are, but
			// only in editable mode.
			return p_modificabile && columnIndex > 2;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex >= p_model.getFields().size())
			{
				return null;
			}
			DaoQueryField f = p_model.getFields().get(rowIndex);
			switch (columnIndex)
			{
				case 0:
					return f.getTableAlias();
				case 1:
					// Se il campo ha un'espressione si mostra quella,
					// altrimenti il nome del campo.
					return f.getExpression().equals("") ? f.getFieldName() : f.getExpression();
				case 2:
					return f.getFieldDescription();
				case 3:
					return f.getColumnAlias();
				case 4:
					return f.getAggregate().equals("") ? "" : f.getAggregate();
				case 5:
					return f.isGroup();
				case 6:
					return f.getSortLevel();
				case 7:
					return f.isSortDesc();
				case 8:
					return f.isShow();
			}
			return null;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			if (rowIndex >= p_model.getFields().size())
			{
				return;
			}
			DaoQueryField f = p_model.getFields().get(rowIndex);
			p_updating = true;
			try
			{
				switch (columnIndex)
				{
					case 3:
						// A null heading is stored as an empty string.
						f.setColumnAlias(value == null ? "" : value.toString());
						break;
					case 4:
						f.setAggregate(value == null || value.toString().equals("") ? "" : value.toString());
						break;
					case 5:
						f.setGroup(Boolean.TRUE.equals(value));
						break;
					case 6:
						try
						{
							// Null, or text that is not an integer, stores 0: "2" gives 2, while
							// "a" gives 0.
							f.setSortLevel(value == null ? 0 : Integer.parseInt(value.toString()));
						}
						catch (NumberFormatException ex)
						{
							f.setSortLevel(0);
						}
						break;
					case 7:
						f.setSortDesc(Boolean.TRUE.equals(value));
						break;
					case 8:
						f.setShow(Boolean.TRUE.equals(value));
						break;
					default:
						// Columns 0 to 2 end here without a commit; finally still resets the flag.
						return;
				}
			}
			finally
			{
				p_updating = false;
			}
			// Each accepted edit is committed with code 2, the same code used by sposta and togli.
			p_model.commit(2);
		}
	}
}
