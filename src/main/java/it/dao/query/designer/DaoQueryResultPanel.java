package it.dao.query.designer;

import it.dao.frame.DaoJMainFrame;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

/**
 * Scheda dei risultati del Disegnatore query: ospita la {@link JTable} nella
 * quale vengono visualizzati i dati ottenuti eseguendo la query.
 * <p>
 * Espone i pulsanti <strong>Esegui</strong> (lancia l'esecuzione), <strong>
 * Interrompi</strong> (disponibile durante l'esecuzione) e <strong>Esporta
 * in Excel</strong> / <strong>Esporta in CSV</strong> (riutilizzano {@link DaoExporter}
 * per salvare l'elenco corrente). Accanto ai pulsanti trovano posto il campo di
 * testo col numero massimo di righe da leggere e, in basso, l'etichetta di stato, che
 * mostra il numero di righe ottenute ed il tempo di esecuzione.
 * </p>
 */
public class DaoQueryResultPanel extends JPanel {

	public static final long serialVersionUID = 1L;

	// Tabella dei risultati
	private final JTable p_table = new JTable();

	// Etichetta di stato della riga in basso
	private final JLabel p_stato = new JLabel(" ");

	// Numero massimo di righe da leggere
	private final JTextField p_txtMaxRighe = new JTextField("1000", 6);

	// Pulsanti della barra
	private final JButton p_cmdEsegui = new JButton("Esegui");
	private final JButton p_cmdInterrompi = new JButton("Interrompi");
	private final JButton p_cmdXls = new JButton("Esporta in Excel");
	private final JButton p_cmdCsv = new JButton("Esporta in CSV");

	private ResultPanelListener p_listener;

	// Dati attualmente mostrati, utilizzati per l'esportazione
	private DaoList p_dati = null;

	// Non esegue la query se la struttura costruita e' ancora incompleta
	private boolean p_eseguibile = true;

	// Query in esecuzione: il pulsante Esegui resta inibito
	private boolean p_inEsecuzione = false;

	public DaoQueryResultPanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		p_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		p_table.setRowHeight(20);
		p_table.setModel(new DaoVectorTableModel(new Vector<>()));

		final JToolBar barra = new JToolBar();
		barra.setFloatable(false);
		barra.setRollover(true);

		// Pulsante Esegui
		p_cmdEsegui.setToolTipText("Esegue la query e mostra i dati (F9)");
		p_cmdEsegui.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (p_listener != null) p_listener.esegui();
			}
		});

		// Pulsante Interrompi, inizialmente disabilitato
		p_cmdInterrompi.setEnabled(false);
		p_cmdInterrompi.setToolTipText("Interrompe l'esecuzione in corso");
		p_cmdInterrompi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (p_listener != null) p_listener.interrompi();
			}
		});

		// Esportazione in Excel
		p_cmdXls.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				esporta(1, "xlsx");
			}
		});

		// Esportazione in CSV
		p_cmdCsv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				esporta(3, "csv");
			}
		});

		// Campo del numero massimo di righe
		p_txtMaxRighe.setToolTipText("Numero massimo di righe da leggere; 0 = nessun limite");
		p_txtMaxRighe.setMaximumSize(p_txtMaxRighe.getPreferredSize());

		barra.add(p_cmdEsegui);
		barra.add(p_cmdInterrompi);
		barra.addSeparator();
		barra.add(new JLabel("Max righe "));
		barra.add(p_txtMaxRighe);
		barra.addSeparator();
		barra.add(p_cmdXls);
		barra.add(p_cmdCsv);
		barra.add(Box.createHorizontalGlue());

		p_stato.setFont(p_stato.getFont().deriveFont(Font.PLAIN));
		p_stato.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

		add(barra, BorderLayout.NORTH);
		add(new JScrollPane(p_table), BorderLayout.CENTER);
		add(p_stato, BorderLayout.SOUTH);
	}

	public void setResultPanelListener(ResultPanelListener l) {
		p_listener = l;
	}

	/** Numero massimo di righe da leggere; 0 significa nessun limite. */
	public int getMaxRighe() {
		try {
			return Math.max(0, Integer.parseInt(p_txtMaxRighe.getText().trim()));
		} catch (NumberFormatException e) {
			p_txtMaxRighe.setText("1000");
			return 1000;
		}
	}

	public void setMaxRighe(int righe) {
		p_txtMaxRighe.setText(String.valueOf(righe));
	}

	/** Commuta lo stato della scheda tra "in esecuzione" e "pronto". */
	public void setInEsecuzione(boolean inEsecuzione) {
		p_inEsecuzione = inEsecuzione;
		p_cmdEsegui.setEnabled(!inEsecuzione && p_eseguibile);
		p_cmdInterrompi.setEnabled(inEsecuzione);
		if (inEsecuzione) p_stato.setText("Esecuzione in corso...");
	}

	/** Abilita o disabilita l'esecuzione in base alla completezza della query. */
	public void setEseguibile(boolean eseguibile) {
		p_eseguibile = eseguibile;
		p_cmdEsegui.setEnabled(eseguibile && !p_inEsecuzione);
		p_cmdEsegui.setToolTipText(eseguibile
				? "Esegue la query e mostra i dati"
				: "La query non e' ancora completa: vedi la segnalazione nella scheda SQL");
	}

	/** Mostra l'elenco risultante e aggiorna l'etichetta di stato. */
	public void setDati(final DaoList dati, final long millisecondi, final boolean troncata) {
		p_dati = dati;
		DaoVectorTableModel model = new DaoVectorTableModel(dati) {
			public static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		String[] colonne = dati.getColumnName();
		if (colonne != null) model.setColumnsName(colonne);
		p_table.setModel(model);

		// Si fissa una larghezza iniziale ragionevole per ciascuna colonna
		for (int z = 0; z < p_table.getColumnCount(); z++) {
			TableColumn col = p_table.getColumnModel().getColumn(z);
			col.setPreferredWidth(120);
		}

		String tempo = String.valueOf(millisecondi / 1000.0).replace('.', ',');
		p_stato.setText(dati.size() + (dati.size() == 1 ? " riga" : " righe")
				+ (troncata ? " (elenco troncato al limite impostato)" : "")
				+ " in " + tempo + " secondi");
	}

	/** Mostra un messaggio di errore nell'etichetta di stato. */
	public void setErrore(String messaggio) {
		p_stato.setText(messaggio);
	}

	/** Svuota la tabella e rimuove il riferimento ai dati dell'esecuzione precedente. */
	public void pulisci() {
		p_dati = null;
		p_table.setModel(new DaoVectorTableModel(new Vector<>()));
		p_stato.setText(" ");
	}

	// Esporta l'elenco corrente tramite {@link DaoExporter}, che si occupa anche dell'apertura del file
	private void esporta(int tipo, String estensione) {
		if (p_dati == null || p_dati.isEmpty()) {
			messaggio("Non ci sono dati da esportare: eseguire prima la query.");
			return;
		}
		try {
			DaoExporter exp = new DaoExporter(p_dati);
			exp.setOpenAfterGeneration(true);
			exp.setColumnsName(p_dati.getColumnName());
			DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
			exp.export(mn.getTempFile(estensione), tipo, true, false);
		} catch (Exception e) {
			messaggio("Esportazione non riuscita. " + e.getMessage());
		}
	}

	// Mostra un messaggio dal main frame, ripiegando sull'etichetta di stato
	private void messaggio(String testo) {
		DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
		if (mn != null) mn.showMessage(testo, 3);
		else p_stato.setText(testo);
	}

	public JTable getTable() {
		return p_table;
	}

	/** Callback che il widget invoca quando viene premuto Esegui o Interrompi. */
	public static interface ResultPanelListener {
		public void esegui();
		public void interrompi();
	}

}
