package it.dao.query.designer;

import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Pannello laterale della finestra del Disegnatore query. Mostra l'elenco delle
 * tabelle del dominio corrente ({@link DaoSchemaTableContainer}) e,
 * grazie al {@link TransferHandler} collegato alla {@link JList}, consente il
 * trascinamento di una tabella direttamente nell'area di lavoro, oltre che
 * l'inserimento tramite il doppio clic o la pressione di Invio.
 * <p>
 * L'elenco e' filtrabile: il campo di testo situato sopra la lista restringe
 * l'elenco sul nome tecnico e sulla descrizione della tabella, ordinando il
 * risultato in ordine lessicografico sul testo visualizzato (descrizione, o nome se assente).
 * </p>
 */
public class DaoQuerySchemaPanel extends JPanel {

	public static final long serialVersionUID = 1L;

	/**
	 * Prefisso dei dati trasferiti per mezzo del trascinamento
	 */
	public static final String DND_PREFIX = "TBL:";

	private DaoSchemaTableContainer p_schema;
	private SchemaPanelListener p_listener;

	// Struttura trattata dalla lista: nome tecnico e descrizione della tabella
	private static class Voce {
		String nome;
		String descrizione;

		@Override
		public String toString() {
			return descrizione.equals("") ? nome : descrizione;
		}
	}

	// Consente di aggiungere tabelle al disegno
	private boolean p_modificabile = false;

	private final JTextField p_txtCerca = new JTextField();
	private final DefaultListModel p_listModel = new DefaultListModel<>();
	private final JList p_list = new JList<>(p_listModel);

	// Tutte le voci del dominio, nella lista filtrata si attinge da qui
	private final List<Voce> p_voci = new ArrayList<>();

	public DaoQuerySchemaPanel() {
		super();
		setLayout(new BorderLayout(0, 3));
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		JLabel lbl = new JLabel("Tabelle");
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
		add(lbl, BorderLayout.NORTH);

		p_txtCerca.setToolTipText("Scrivi qui per cercare una tabella per nome o descrizione");

		// Un solo elemento selezionabile alla volta
		p_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		try {p_list.setDragEnabled(true);} catch (Throwable e) {}

		p_list.setTransferHandler(new TransferHandler() {
			public static final long serialVersionUID = 1L;

			@Override
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			@Override
			protected Transferable createTransferable(JComponent c) {
				Voce v = getVoceSelezionata();
				if (v == null || !p_modificabile) return null;
				return new StringSelection(DND_PREFIX + v.nome);
			}
		});

		p_list.setCellRenderer(new DefaultListCellRenderer() {
			public static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Voce) {
					Voce v = (Voce) value;
					setText(v.toString());
					setToolTipText(v.nome + (v.descrizione.equals("") ? "" : " - " + v.descrizione));
				}
				return this;
			}
		});

		p_list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) aggiungiSelezionata();
			}
		});
		p_list.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) aggiungiSelezionata();
			}
		});

		p_txtCerca.getDocument().addDocumentListener(new DocumentListener() {
			@Override public void insertUpdate(DocumentEvent e) {filtra();}
			@Override public void removeUpdate(DocumentEvent e) {filtra();}
			@Override public void changedUpdate(DocumentEvent e) {filtra();}
		});
		p_txtCerca.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
					p_list.requestFocusInWindow();
					if (p_listModel.getSize() > 0) p_list.setSelectedIndex(0);
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER && p_listModel.getSize() > 0) {
					p_list.setSelectedIndex(0);
					aggiungiSelezionata();
				}
			}
		});

		JPanel alto = new JPanel(new BorderLayout());
		alto.add(lbl, BorderLayout.NORTH);
		alto.add(p_txtCerca, BorderLayout.SOUTH);

		add(alto, BorderLayout.NORTH);
		add(new JScrollPane(p_list), BorderLayout.CENTER);
	}

	public void setSchemaPanelListener(SchemaPanelListener l) {
		p_listener = l;
	}

	/** Abilita o disabilita l'aggiunta di tabelle e il trascinamento. */
	public void setModificabile(boolean modificabile) {
		p_modificabile = modificabile;
		try {p_list.setDragEnabled(modificabile);} catch (Throwable e) {}
		p_list.setToolTipText(modificabile
				? "Trascina una tabella sull'area di lavoro, oppure fai doppio clic"
				: "Per aggiungere tabelle premi prima Carica o Varia");
	}

	// Popola l'elenco con le tabelle dello schema, ordinate sul testo mostrato
	public void setSchema(DaoSchemaTableContainer schema) {
		p_schema = schema;
		p_voci.clear();
		if (schema != null) {
			String[] nomi = schema.getTableNameArray();
			if (nomi != null) {
				for (String nome : nomi) {
					DaoSchemaTable st = schema.getTable(nome);
					Voce v = new Voce();
					v.nome = nome;
					v.descrizione = (st == null || st.getTableDescription() == null) ? "" : st.getTableDescription();
					p_voci.add(v);
				}
			}
		}
		// Ordinamento lessicografico sul testo visualizzato (descrizione, se presente)
		Collections.sort(p_voci, new Comparator<Voce>() {
			@Override
			public int compare(Voce a, Voce b) {
				return a.toString().compareToIgnoreCase(b.toString());
			}
		});
		filtra();
	}

	private void filtra() {
		String cerca = p_txtCerca.getText().trim().toUpperCase();
		p_listModel.clear();
		for (Voce v : p_voci) {
			if (!cerca.equals("") && !v.nome.toUpperCase().contains(cerca) && !v.descrizione.toUpperCase().contains(cerca)) continue;
			p_listModel.addElement(v);
		}
	}

	private Voce getVoceSelezionata() {
		Object sel = p_list.getSelectedValue();
		return (sel instanceof Voce) ? (Voce) sel : null;
	}

	private void aggiungiSelezionata() {
		Voce v = getVoceSelezionata();
		if (v != null && p_modificabile && p_listener != null) {
			p_listener.tabellaScelta(v.nome);
		}
	}

	/** Porta il focus sul campo di ricerca selezionandone il testo. */
	public void focusRicerca() {
		p_txtCerca.selectAll();
		p_txtCerca.requestFocusInWindow();
	}

	/** Callback che il widget invoca quando viene richiesto l'inserimento di una tabella. */
	public static interface SchemaPanelListener {

		/** Una tabella scelta dall'utente e' richiesta dal designer. */
		public void tabellaScelta(String nomeTabella);

	}

}
