/*
 * Shows a two-column name/value table for a list of Prop descriptors over a list of target
 * objects. setProperties installs the title, targets and rows. PropTableModel reads each value
 * from the first target, parses an edit by the Prop kind, writes it to every compatible target and
 * reports it to Host. The JTable subclass uses one shared renderer for all cells and asks
 * editorFor for an editor on each request. ButtonEditor opens a colour chooser, runs an action, or
 * calls Host.editText for multi-line text and scripts. The model, renderer and editors all read
 * the shared p_props list by row index.
 */
package it.dao.report.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Griglia proprieta' nome/valore; con selezione multipla la modifica viene
 * applicata a tutti gli oggetti compatibili con la proprieta'.
 */
public class PropertySheet extends JPanel
	{

	/** azioni che la griglia chiede all'editor report */
	public interface Host
		{
		/** apre l'editor testi; null se annullato */
		String editText(String title, String text, boolean script);
		/** notifica una modifica applicata agli oggetti */
		void propertyChanged(Prop prop);
		}

	/**
	 * Background for CATEGORY rows, painted in both columns by the renderer.
	 */
	private static final Color				CAT_BG		= new Color(225, 230, 238);

	private final Host						p_host;
	/**
	 * The list object is never replaced, only refilled by setProperties, so every inner class
	 * indexes the same rows.
	 */
	private final List<Prop>				p_props		= new ArrayList<>();
	/**
	 * Only the first element supplies the shown values, but apply writes to every compatible
	 * element; setProperties replaces it with a copy.
	 */
	private List<Object>					p_targets	= new ArrayList<>();
	private final PropTableModel			p_tableModel;
	private final JTable					p_table;
	private final JLabel					p_title		= new JLabel(" ");

	@SuppressWarnings("LeakingThisInConstructor")
	public PropertySheet(Host host)
		{
		super(new BorderLayout());
		p_host = host;
		p_tableModel = new PropTableModel();
		// getCellRenderer and getCellEditor ignore the column model: every cell gets p_renderer,
		// and each edit gets a new editor built from that row's Prop kind.
		p_table = new JTable(p_tableModel)
			{
			@Override
			public TableCellRenderer getCellRenderer(int row, int column)
				{
				return p_renderer;
				}
			@Override
			public TableCellEditor getCellEditor(int row, int column)
				{
				return editorFor(p_props.get(row));
				}
			@Override
			public String getToolTipText(MouseEvent e)
				{
				// Tooltip order: the Prop tooltip, else the value text, else the name when the
				// value is null or empty; points outside the rows give none.
				int row = rowAtPoint(e.getPoint());
				if (row < 0 || row >= p_props.size())
					return null;
				Prop p = p_props.get(row);
				if (p.getTooltip() != null)
					return p.getTooltip();
				Object v = getValueAt(row, 1);
				return v == null || String.valueOf(v).isEmpty() ? p.getName() : String.valueOf(v);
				}
			};
		p_table.setRowHeight(20);
		// A keystroke moves focus into the editor component, and losing table focus ends the edit
		// instead of leaving it open.
		p_table.setSurrendersFocusOnKeystroke(true);
		p_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		p_table.getTableHeader().setReorderingAllowed(false);
		p_table.getColumnModel().getColumn(0).setPreferredWidth(120);
		p_table.getColumnModel().getColumn(1).setPreferredWidth(170);
		p_title.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		p_title.setFont(p_title.getFont().deriveFont(Font.BOLD));
		add(p_title, BorderLayout.NORTH);
		add(new JScrollPane(p_table), BorderLayout.CENTER);
		}

	public void setProperties(String title, List<?> targets, List<Prop> props)
		{
		// An open editor is cancelled so its pending value is not committed into the row list that
		// is about to be replaced.
		if (p_table.isEditing())
			p_table.getCellEditor().cancelCellEditing();
		// An empty title becomes a single space so the label keeps its height.
		p_title.setText(title == null || title.isEmpty() ? " " : title);
		p_targets = new ArrayList<>(targets);
		p_props.clear();
		p_props.addAll(props);
		p_tableModel.fireTableDataChanged();
		}

	/** riallinea i valori senza perdere le righe */
	public void refreshValues()
		{
		// Skipped while editing so the open editor is left alone; with 5 props rows 0..4 are
		// updated, with none the range is 0..0.
		if (!p_table.isEditing())
			p_tableModel.fireTableRowsUpdated(0, Math.max(0, p_props.size() - 1));
		}

	public void stopEditing()
		{
		if (p_table.isEditing())
			p_table.getCellEditor().stopCellEditing();
		}

	// ---------------------------------------------------------------- //

	private Object first()
		{
		// With no targets, Prop.get receives null.
		return p_targets.isEmpty() ? null : p_targets.get(0);
		}

	/** applica il valore a tutti e soli gli oggetti compatibili col target */
	private void apply(Prop p, Object value)
		{
		boolean done = false;
		for (Object t : p_targets)
			{
			// Only instances of the Prop target class are set: with two matching objects and one
			// other, two are written; Host is told once, and only if something was set.
			if (p.getTarget().isInstance(t))
				{
				p.set(t, value);
				done = true;
				}
			}
		if (done)
			p_host.propertyChanged(p);
		}

	// ---------------------------------------------------------------- //

	private class PropTableModel extends AbstractTableModel
		{
		@Override
		public int getRowCount()
			{
			return p_props.size();
			}
		@Override
		public int getColumnCount()
			{
			return 2;
			}
		@Override
		public String getColumnName(int column)
			{
			return column == 0 ? "Proprieta'" : "Valore";
			}
		@Override
		public boolean isCellEditable(int row, int column)
			{
			// Only the value column is editable, and only for props that report isEditable.
			return column == 1 && p_props.get(row).isEditable();
			}
		@Override
		public Object getValueAt(int row, int column)
			{
			Prop p = p_props.get(row);
			if (column == 0)
				return p.getName();
			// CATEGORY and ACTION rows carry no value.
			if (p.getKind() == Prop.Kind.CATEGORY || p.getKind() == Prop.Kind.ACTION)
				return null;
			return p.get(first());
			}
		@Override
		public void setValueAt(Object value, int row, int column)
			{
			Prop p = p_props.get(row);
			Object v = value;
			try
				{
				switch (p.getKind())
					{
					case INT:
						{
						// Blank or null text becomes null; FLOAT and DOUBLE also accept a comma,
						// so "1,5" parses as 1.5.
						String s = value == null ? "" : value.toString().trim();
						v = s.isEmpty() ? null : Integer.valueOf(s);
						break;
						}
					case FLOAT:
						{
						String s = value == null ? "" : value.toString().trim().replace(',', '.');
						v = s.isEmpty() ? null : Float.valueOf(s);
						break;
						}
					case DOUBLE:
						{
						String s = value == null ? "" : value.toString().trim().replace(',', '.');
						v = s.isEmpty() ? null : Double.valueOf(s);
						break;
						}
					case CHOICE:
						// The CHOICE editor returns a label String, turned back into a value by
						// valueOf; CHOICE_EDIT also accepts typed text the same way.
						v = p.valueOf((String)value);
						break;
					case CHOICE_EDIT:
						v = value == null ? null : p.valueOf(value.toString());
						break;
					default:
						break;
					}
				}
			catch (NumberFormatException ex)
				{
				// Unparseable numbers such as "12a" are dropped without a message and the old
				// value stays.
				return;
				}
			// If the first target already holds v, nothing is written, even to other targets
			// holding a different value.
			Object old = p.get(first());
			if (old == null ? v == null : old.equals(v))
				return;
			try
				{
				// If Prop.set throws, targets processed before it keep the new value, Host is not
				// notified, and a warning shows the message.
				apply(p, v);
				}
			catch (RuntimeException ex)
				{
				JOptionPane.showMessageDialog(PropertySheet.this, "Valore non valido: " + ex.getMessage(), "Proprieta'", JOptionPane.WARNING_MESSAGE);
				}
			// All rows are reread from the first target, also after a failure.
			fireTableRowsUpdated(0, Math.max(0, p_props.size() - 1));
			}
		}

	private final TableCellRenderer	p_renderer	= new DefaultTableCellRenderer()
		{
		// Check box reused for every BOOL value cell.
		private final JCheckBox p_check = new JCheckBox();
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
			Prop p = p_props.get(row);
			if (p.getKind() == Prop.Kind.CATEGORY)
				{
				// Category rows show the name only in column 0, never look selected or focused,
				// and clear the icon, because the label is reused by every cell.
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, column == 0 ? p.getName() : "", false, false, row, column);
				l.setBackground(CAT_BG);
				l.setFont(l.getFont().deriveFont(Font.BOLD));
				l.setIcon(null);
				return l;
				}
			if (column == 1 && p.getKind() == Prop.Kind.BOOL)
				{
				// A null value shows unchecked.
				p_check.setSelected(Boolean.TRUE.equals(value));
				p_check.setHorizontalAlignment(SwingConstants.LEFT);
				p_check.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				return p_check;
				}
			String text;
			Icon icon = null;
			if (column == 0)
				{
				// Property names are indented two spaces to set them apart from category headings.
				text = "  " + p.getName();
				}
			else
				{
				switch (p.getKind())
					{
					case CHOICE:
					case CHOICE_EDIT:
						text = p.labelOf(value);
						break;
					case COLOR:
						// Color(255,128,0) shows as "#FF8000" next to a swatch.
						text = value == null ? "" : colorText((Color)value);
						icon = value == null ? null : new ColorIcon((Color)value);
						break;
					case ACTION:
						text = "...";
						break;
					case LONGTEXT:
					case EXPR:
						// Multi-line text is shown on one line, with newlines as spaces.
						text = value == null ? "" : value.toString().replace('\n', ' ');
						break;
					default:
						text = value == null ? "" : value.toString();
						break;
					}
				}
			JLabel l = (JLabel)super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
			l.setIcon(icon);
			// The font is reset because category rows left the shared label bold.
			l.setFont(table.getFont());
			if (!isSelected)
				{
				l.setBackground(table.getBackground());
				// Values of non-editable props are grey unless the row is selected.
				l.setForeground(!p.isEditable() && column != 0 ? Color.GRAY : table.getForeground());
				}
			return l;
			}
		};

	static String colorText(Color c)
		{
		// Two uppercase hex digits per channel; alpha is ignored.
		return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
		}

	/**
	 * Swatch of 14x12 pixels, outlined in dark grey, drawn one pixel down inside a 16x14 icon.
	 */
	private static class ColorIcon implements Icon
		{
		private final Color	p_color;

		ColorIcon(Color c)
			{
			p_color = c;
			}
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
			{
			g.setColor(p_color);
			g.fillRect(x, y + 1, 14, 12);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y + 1, 14, 12);
			}
		@Override
		public int getIconWidth()
			{
			return 16;
			}
		@Override
		public int getIconHeight()
			{
			return 14;
			}
		}

	/**
	 * A new editor per call, bound to p; combo editors return the selected label for setValueAt to
	 * convert, and the text field also serves INT, FLOAT and DOUBLE.
	 */
	private TableCellEditor editorFor(Prop p)
		{
		switch (p.getKind())
			{
			case CHOICE:
				{
					JComboBox<String> combo = new JComboBox<>(p.getLabels());
					return new DefaultCellEditor(combo)
						{
						@Override
						public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
							{
							combo.setSelectedItem(p.labelOf(value));
							return combo;
							}
						};
				}
			case CHOICE_EDIT:
				{
					JComboBox<String> combo = new JComboBox<>(p.getLabels());
					combo.setEditable(true);
					return new DefaultCellEditor(combo)
						{
						@Override
						public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
							{
							combo.setSelectedItem(p.labelOf(value));
							return combo;
							}
						};
				}
			case COLOR:
			case ACTION:
			case LONGTEXT:
			case EXPR:
				return new ButtonEditor(p);
			case BOOL:
				{
					JCheckBox cb = new JCheckBox();
					return new DefaultCellEditor(cb)
						{
						@Override
						public Object getCellEditorValue()
							{
							// Returns Boolean, so setValueAt passes it through unchanged.
							return cb.isSelected() ? Boolean.TRUE : Boolean.FALSE;
							}
						@Override
						public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
							{
							cb.setSelected(Boolean.TRUE.equals(value));
							return cb;
							}
						};
				}
			default:
				{
					JTextField tf = new JTextField();
					tf.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
					return new DefaultCellEditor(tf)
						{
						@Override
						public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
							{
							tf.setText(value == null ? "" : value.toString());
							// Selection waits for the event queue, after the table has installed
							// the field.
							SwingUtilities.invokeLater(tf::selectAll);
							return tf;
							}
						};
				}
			}
		}

	/** editor di cella con pulsante "..." per colore/testo multi-riga/script/azione */
	private class ButtonEditor extends AbstractCellEditor implements TableCellEditor
		{
		private final Prop		p_prop;
		private final JPanel	p_panel		= new JPanel(new BorderLayout());
		private final JTextField p_text		= new JTextField();
		private final JButton	p_button	= new JButton("...");
		/**
		 * Value when editing starts; for COLOR, replaced by the chosen colour.
		 */
		private Object			p_value;

		ButtonEditor(Prop prop)
			{
			p_prop = prop;
			p_text.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			p_button.setMargin(new Insets(0, 3, 0, 3));
			p_button.setPreferredSize(new Dimension(24, 18));
			p_button.addActionListener(this::buttonPressed);
			// Enter in the text field commits the edit.
			p_text.addActionListener(e -> stopCellEditing());
			// Only EXPR and LONGTEXT get a text field; COLOR and ACTION show an empty label beside
			// the button.
			if (prop.getKind() == Prop.Kind.EXPR || prop.getKind() == Prop.Kind.LONGTEXT)
				p_panel.add(p_text, BorderLayout.CENTER);
			else
				{
				JLabel l = new JLabel(); // nessuna casella di testo: solo il pulsante
				p_panel.add(l, BorderLayout.CENTER);
				}
			p_panel.add(p_button, BorderLayout.EAST);
			}

		private void buttonPressed(ActionEvent e)
			{
			switch (p_prop.getKind())
				{
				case COLOR:
					{
					// The chooser starts from the current colour, or black if the value is not a
					// Color; closing it without a choice cancels, so setValueAt is not called.
					Color c = JColorChooser.showDialog(PropertySheet.this, p_prop.getName(), p_value instanceof Color ? (Color)p_value : Color.BLACK);
					if (c != null)
						{
						p_value = c;
						stopCellEditing();
						}
					else
						cancelCellEditing();
					break;
					}
				case ACTION:
					// Editing is cancelled before the action runs, so no value is written.
					cancelCellEditing();
					if (p_prop.getAction() != null)
						p_prop.getAction().run();
					break;
				default:
					{
					// The script flag is set for EXPR only; a null result cancels the edit.
					String res = p_host.editText(p_prop.getName(), p_text.getText(), p_prop.getKind() == Prop.Kind.EXPR);
					if (res != null)
						{
						p_text.setText(res);
						stopCellEditing();
						}
					else
						cancelCellEditing();
					break;
					}
				}
			}

		@Override
		public Object getCellEditorValue()
			{
			if (p_prop.getKind() == Prop.Kind.EXPR || p_prop.getKind() == Prop.Kind.LONGTEXT)
				return p_text.getText();
			return p_value;
			}
		@Override
		public boolean isCellEditable(EventObject e)
			{
			// Any event starts editing, a single click included.
			return true;
			}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
			p_value = value;
			p_text.setText(value == null ? "" : value.toString());
			if (p_prop.getKind() == Prop.Kind.ACTION || p_prop.getKind() == Prop.Kind.COLOR)
				SwingUtilities.invokeLater(p_button::doClick);
			return p_panel;
			}
		}
	}
