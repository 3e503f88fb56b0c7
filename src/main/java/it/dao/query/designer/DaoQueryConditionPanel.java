/*
 * Shows the conditions of one scope of a query model, chosen by the constructor's ambito argument,
 * in an editable JTable and writes each edit straight back into the model's condition objects.
 * Rows are read live through getCondizioni, so the table model keeps no list of its own and only
 * needs fireTableDataChanged when modelChanged reports a change. An edit flows from setValueAt
 * into the matching condition setter and then into commit(4) on the model; adding and removing
 * rows end with the same commit. The schema given to setSchema supplies the field lists, SQL types
 * and descriptions, and is absent until that call.
 */
package it.dao.query.designer;

import it.dao.query.DaoQueryCondition;
import it.dao.query.DaoQueryField;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryModelListener;
import it.dao.query.DaoQueryOperator;
import it.dao.query.DaoQueryTable;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * Pannello di montaggio delle condizioni di un ambito (WHERE o HAVING).
 * <p>
 * Ogni riga della tabella e' una condizione: parentesi di apertura, tabella,
 * campo, funzione, operatore, valori, parentesi di chiusura e legame con la
 * condizione successiva.
 * </p>
 */
public class DaoQueryConditionPanel extends JPanel implements DaoQueryModelListener
{
	public static final long serialVersionUID = 1L;

	/**
	 * Headers of the nine columns; their order fixes the column indexes used by impostaEditor,
	 * isCellEditable, getValueAt and setValueAt, so adding or moving a header means renumbering
	 * all of them.
	 */
	private static final String[] COLONNE =
	{"(", "Tabella", "Campo", "Funzione", "Condizione", "Valore", "Valore 2", ")", "Legame"};

	private final DaoQueryModel p_model;
	/**
	 * Scope name, used both to fetch this panel's conditions from the model and to tag each new
	 * condition.
	 */
	private final String p_ambito;
	/**
	 * Null until setSchema is called; while null, getSchemaTable returns null, so a new condition
	 * gets no field and the field combo is offered empty.
	 */
	private DaoSchemaTableContainer p_schema;
	private final JTable p_table;
	private final CondizioniTableModel p_tableModel;
	/**
	 * Buttons made by bottone, kept so setModificabile can switch them all at once.
	 */
	private final List<JButton> p_comandi = new ArrayList<JButton>();
	/**
	 * True only while setValueAt runs the condition setters, so modelChanged ignores notifications
	 * raised in that window; the commit that follows runs after it is reset.
	 */
	private boolean p_updating = false;
	/**
	 * Read by isCellEditable; it starts false, so the table is read-only until
	 * setModificabile(true).
	 */
	private boolean p_modificabile = false;

	/**
	 * Costruisce il pannello delle condizioni per un ambito.
	 *
	 * @param model modello della query
	 * @param ambito ambito (WHERE o HAVING)
	 * @param titolo titolo da mostrare
	 * @param spiegazione spiegazione breve
	 */
	public DaoQueryConditionPanel(final DaoQueryModel model, final String ambito, String titolo, String spiegazione)
	{
		p_model = model;
		p_ambito = ambito;
		p_tableModel = new CondizioniTableModel();
		p_table = new JTable(p_tableModel);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		JLabel lbl = new JLabel(titolo);
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
		lbl.setToolTipText(spiegazione);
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
		barra.add(bottone("Aggiungi", "Aggiunge una condizione", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				aggiungi();
			}
		}));
		barra.add(bottone("Togli", "Toglie la condizione selezionata", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				togli();
			}
		}));
		add(barra, BorderLayout.NORTH);
		add(new JScrollPane(p_table), BorderLayout.CENTER);
		// Registered last, once the table and its editors exist, so notifications only reach a
		// fully built panel.
		model.addModelListener(this);
	}

	private JButton bottone(String testo, String tooltip, ActionListener l)
	{
		JButton b = new JButton(testo);
		b.setToolTipText(tooltip);
		// Not focusable, so clicking it leaves keyboard focus and the row selection in the table,
		// which togli reads.
		b.setFocusable(false);
		// Starts disabled; only setModificabile enables it.
		b.setEnabled(false);
		b.addActionListener(l);
		p_comandi.add(b);
		return b;
	}

	/**
	 * Abilita o disabilita il montaggio delle condizioni.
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
		// An open editor is cancelled, discarding the typed value instead of letting it be stored
		// after the mode has changed.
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
		{40, 120, 140, 90, 120, 150, 150, 40, 80};
		// Bounded by both counts, so if the table had fewer columns than widths the extra widths
		// would be skipped rather than throw.
		for (int z = 0; z < larghezze.length && z < p_table.getColumnCount(); z++)
		{
			TableColumn col = p_table.getColumnModel().getColumn(z);
			col.setPreferredWidth(larghezze[z]);
		}
	}

	private void impostaEditor()
	{
		JComboBox cmbPre = new JComboBox(new String[]
		{"", "(", "(("});
		p_table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cmbPre));
		// Columns 1 and 2 get editors whose items are rebuilt each time editing starts, because
		// the query's tables and the chosen table's fields can change between edits.
		p_table.getColumnModel().getColumn(1).setCellEditor(new ComboDinamicaEditor(true));
		p_table.getColumnModel().getColumn(2).setCellEditor(new ComboDinamicaEditor(false));
		JComboBox cmbFunzione = new JComboBox();
		for (String agg : DaoQueryField.AGGREGAZIONI)
		{
			cmbFunzione.addItem(agg.equals("") ? "" : agg);
		}
		p_table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(cmbFunzione));
		JComboBox cmbOperatore = new JComboBox();
		for (String op : DaoQueryOperator.OPERATORI)
		{
			cmbOperatore.addItem(op);
		}
		p_table.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(cmbOperatore));
		JComboBox cmbPost = new JComboBox(new String[]
		{"", ")", "))"});
		p_table.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(cmbPost));
		JComboBox cmbLegame = new JComboBox(new String[]
		{"AND", "OR"});
		p_table.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(cmbLegame));
	}

	/**
	 * Imposta lo schema, da cui derivano i campi dei selettori.
	 *
	 * @param schema schema corrente
	 */
	public void setSchema(DaoSchemaTableContainer schema)
	{
		p_schema = schema;
	}

	/**
	 * Aggiunge una nuova condizione riferita alla prima tabella disponibile.
	 */
	private void aggiungi()
	{
		// With no table in the query there is no alias to refer to, so nothing is added.
		if (p_model.getTables().isEmpty())
		{
			return;
		}
		DaoQueryCondition c = new DaoQueryCondition();
		c.setAmbito(p_ambito);
		c.setTableAlias(p_model.getTables().get(0).getAlias());
		DaoSchemaTable st = getSchemaTable(c.getTableAlias());
		// Only when the schema table is known and has fields does the new condition start on its
		// first field, with that field's type and description; otherwise the field stays unset.
		if (st != null && st.getFieldCount() > 0)
		{
			c.setFieldName(st.getField(0).getFieldName());
			c.setSqlType(st.getField(0).getFieldType());
			c.setFieldDescription(st.getField(0).getFieldDescription());
		}
		p_model.addCondition(c);
		p_model.commit(4);
		// Selects the last row of the scope; if the list is empty, size minus one is -1 and
		// nothing is selected.
		int riga = getCondizioni().size() - 1;
		if (riga >= 0)
		{
			p_table.getSelectionModel().setSelectionInterval(riga, riga);
		}
	}

	/**
	 * Toglie la condizione selezionata.
	 */
	private void togli()
	{
		// Editing is cancelled first so a pending edit cannot be written, by row index, into
		// whichever condition takes the removed row's place.
		if (p_table.isEditing())
		{
			p_table.getCellEditor().cancelCellEditing();
		}
		int riga = p_table.getSelectedRow();
		List<DaoQueryCondition> cond = getCondizioni();
		// The range check also rejects the -1 returned when no row is selected.
		if (riga >= 0 && riga < cond.size())
		{
			p_model.removeCondition(cond.get(riga));
			p_model.commit(4);
		}
	}

	/**
	 * Restituisce le condizioni dell'ambito gestito da questo pannello.
	 *
	 * @return lista delle condizioni
	 */
	private List<DaoQueryCondition> getCondizioni()
	{
		return p_model.getConditions(p_ambito);
	}

	/**
	 * Restituisce la tabella dello schema legata a un alias.
	 *
	 * @param alias alias della tabella
	 * @return tabella dello schema, o null
	 */
	private DaoSchemaTable getSchemaTable(String alias)
	{
		// The alias leads to the query table, whose table name is then looked up in the schema; a
		// missing query table or schema gives null.
		DaoQueryTable t = p_model.getTable(alias);
		if (t != null && p_schema != null)
		{
			return p_schema.getTable(t.getTableName());
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void modelChanged(int what)
	{
		// Notifications raised during setValueAt, and those with code 5, leave the table as it is.
		if (p_updating || what == 5)
		{
			return;
		}
		p_tableModel.fireTableDataChanged();
	}

	/**
	 * Restituisce la tabella grafica.
	 *
	 * @return tabella da montaggio
	 */
	public JTable getTable()
	{
		return p_table;
	}

	/**
	 * Editor di cella che propone le tabelle della query oppure i campi
	 * della tabella dello schema, secondo la colonna.
	 */
	private class ComboDinamicaEditor extends DefaultCellEditor
	{
		public static final long serialVersionUID = 1L;
		private final boolean p_tabelle;

		ComboDinamicaEditor(boolean tabelle)
		{
			super(new JComboBox());
			p_tabelle = tabelle;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The combo given to the base editor is emptied and refilled on every call, then the
			// base editor loads the current cell value into it.
			JComboBox combo = (JComboBox) getComponent();
			combo.removeAllItems();
			List<DaoQueryCondition> cond = getCondizioni();
			if (p_tabelle)
			{
				for (DaoQueryTable t : p_model.getTables())
				{
					combo.addItem(t.getAlias());
				}
			}
			else if (row < cond.size())
			{
				// The field list comes from the schema table of the alias stored on that same row,
				// so choosing another table in column 1 changes the fields offered here.
				DaoSchemaTable st = getSchemaTable(cond.get(row).getTableAlias());
				if (st != null)
				{
					// Il campo tecnico CHK_<tabella> non viene proposto
					String tecnico = "CHK_" + st.getTableName();
					// The comparison ignores case, so for a table named ORDINI both CHK_ORDINI and
					// chk_ordini are left out.
					for (int z = 0; z < st.getFieldCount(); z++)
					{
						String nome = st.getField(z).getFieldName();
						if (!nome.equalsIgnoreCase(tecnico))
						{
							combo.addItem(nome);
						}
					}
				}
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Tabella delle condizioni dell'ambito.
	 */
	private class CondizioniTableModel extends AbstractTableModel
	{
		public static final long serialVersionUID = 1L;

		public int getRowCount()
		{
			// The count is read from the model on each call, so it follows additions and removals
			// once the table is told the data changed.
			return getCondizioni().size();
		}

		public int getColumnCount()
		{
			return COLONNE.length;
		}

		public String getColumnName(int column)
		{
			return COLONNE[column];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			List<DaoQueryCondition> cond = getCondizioni();
			// Nothing is editable while the panel is read-only, and conditions flagged as system
			// are never editable.
			if (!p_modificabile || rowIndex >= cond.size())
			{
				return false;
			}
			if (cond.get(rowIndex).isSystem())
			{
				return false;
			}
			// Value cells open according to the operator's value count: with 1, column 5 is
			// editable and column 6 is not; with 0, neither; with 2 or more, both.
			if (columnIndex == 6)
			{
				return DaoQueryOperator.getValueCount(cond.get(rowIndex).getOperator()) > 1;
			}
			if (columnIndex == 5)
			{
				return DaoQueryOperator.getValueCount(cond.get(rowIndex).getOperator()) > 0;
			}
			return true;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			List<DaoQueryCondition> cond = getCondizioni();
			if (rowIndex >= cond.size())
			{
				return null;
			}
			DaoQueryCondition c = cond.get(rowIndex);
			switch (columnIndex)
			{
				case 0:
					return c.getOpenBracket();
				case 1:
					return c.getTableAlias();
				case 2:
					// The field cell shows the expression when one is set, otherwise the field
					// name.
					return c.getExpression().equals("") ? c.getFieldName() : c.getExpression();
				case 3:
					return c.getAggregate().equals("") ? "" : c.getAggregate();
				case 4:
					return c.getOperator();
				case 5:
					return c.getValue();
				case 6:
					return c.getValue2();
				case 7:
					return c.getCloseBracket();
				case 8:
					return c.getConnector();
			}
			return null;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			List<DaoQueryCondition> cond = getCondizioni();
			if (rowIndex >= cond.size())
			{
				return;
			}
			DaoQueryCondition c = cond.get(rowIndex);
			// A null value becomes an empty string, so the setters never receive null.
			String v = value == null ? "" : value.toString();
			p_updating = true;
			try
			{
				switch (columnIndex)
				{
					case 0:
						c.setOpenBracket(v);
						break;
					case 1:
						c.setTableAlias(v);
						// A new alias refreshes type and descriptions from that table's schema
						// while keeping the field name; if the new table has no field of that
						// name, nothing else changes.
						aggiornaTipo(c);
						break;
					case 2:
						c.setFieldName(v);
						// Choosing a field clears the expression, because getValueAt shows a
						// non-empty expression in place of the field name and would hide the
						// choice.
						c.setExpression("");
						aggiornaTipo(c);
						break;
					case 3:
						c.setAggregate(v.equals("") ? "" : v);
						break;
					case 4:
						c.setOperator(v);
						break;
					case 5:
						c.setValue(v);
						break;
					case 6:
						c.setValue2(v);
						break;
					case 7:
						c.setCloseBracket(v);
						break;
					case 8:
						c.setConnector(v);
						break;
					default:
						// Unknown columns leave here, after finally has reset the flag, without
						// firing an update or committing.
						return;
				}
			}
			finally
			{
				p_updating = false;
			}
			// Only the edited row is repainted, then the change is committed with the same code 4
			// used by aggiungi and togli.
			fireTableRowsUpdated(rowIndex, rowIndex);
			p_model.commit(4);
		}

		/**
		 * Aggiorna tipo e descrizione del campo dopo una scelta.
		 *
		 * @param c condizione da aggiornare
		 */
		private void aggiornaTipo(DaoQueryCondition c)
		{
			// With no schema table for the alias, or no field of that name, the condition keeps
			// its earlier type and descriptions.
			DaoSchemaTable st = getSchemaTable(c.getTableAlias());
			if (st == null)
			{
				return;
			}
			DaoSchemaField sf = st.getField(c.getFieldName());
			if (sf != null)
			{
				c.setSqlType(sf.getFieldType());
				c.setFieldDescription(sf.getFieldDescription());
				c.setTableDescription(st.getTableDescription());
			}
		}
	}

	/**
	 * Restituisce i nomi degli ambiti gestiti dal pannello.
	 *
	 * @return lista degli ambiti
	 */
	public static List<String> getAmbiti()
	{
		// A new list is built on each call, so a caller may change it without affecting later
		// calls.
		List<String> res = new ArrayList<String>();
		res.add("WHERE");
		res.add("HAVING");
		return res;
	}
}
