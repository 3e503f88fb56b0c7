package it.dao.query.designer;

import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingWorker;

/**
 * Esegue in background la query costruita nel Disegnatore, avvolgendo la creazione
 * del {@link DaoQuery} in uno {@link SwingWorker} cosi' che l'interfaccia grafica
 * non si blocchi fino al completamento dell'esecuzione.
 * <p>
 * L'esecuzione imposta sul {@link DaoQuery} il numero massimo di righe, il filtro
 * di Setup e i parametri inseriti dall'utente. Il {@link DaoList} risultante
 * viene consegnato al {@link RunnerListener} per la visualizzazione.
 * </p>
 */
public class DaoQueryRunner extends SwingWorker<DaoList, Void> {

	private final String p_sql;
	private final String p_setupFilter;
	private final int p_maxRighe;
	private final Map<String, Object[]> p_parametri = new LinkedHashMap<>(); // nome, Object[]{valore, tipoSql}
	private final RunnerListener p_listener;

	private volatile DaoQuery p_query = null;
	private volatile boolean p_interrotta = false;
	private long p_millisecondi = 0;
	private String p_errore = "";

	/**
	 * @param sql SQL da eseguire
	 * @param setupFilter filtro di Setup
	 * @param maxRighe numero massimo di righe da leggere; 0 per nessun limite
	 * @param listener destinatario dell'esito
	 */
	public DaoQueryRunner(String sql, String setupFilter, int maxRighe, RunnerListener listener) {
		super();
		p_sql = sql;
		p_setupFilter = setupFilter;
		p_maxRighe = maxRighe;
		p_listener = listener;
	}

	/** Aggiunge un parametro inserito dall'utente tra quelli riscontrati nell'SQL. */
	public void addParametro(String nome, Object valore, int tipo) {
		p_parametri.put(nome, new Object[] {valore, tipo});
	}

	@Override
	protected DaoList doInBackground() throws Exception {
		long inizio = System.currentTimeMillis();
		try (Connection conn = DatabaseManager.getConnection()) {
			if (conn == null) {
				p_errore = "Non e' stato possibile ottenere una connessione al database.";
				return null;
			}

			// ResultSet letto solo in avanti
			p_query = new DaoQuery(conn, p_sql, false, ResultSet.TYPE_FORWARD_ONLY);
			if (p_maxRighe > 0) {
				// Una riga in piu' per capire se l'elenco e' stato troncato
				p_query.setMaxRows(p_maxRighe+1);
			}

			// Filtro di Setup
			p_query.addParameter("SYS_FILTER", p_setupFilter, Types.VARCHAR);

			// Parametri inseriti dall'utente
			for (Map.Entry<String, Object[]> entry : p_parametri.entrySet()) {
				Object[] v = entry.getValue();
				p_query.addParameter(entry.getKey(), v[0], (Integer) v[1]);
			}

			return p_query.getDaoList();

		} catch (Exception e) {
			p_errore = (e.getMessage() == null) ? e.toString() : e.getMessage();
			return null;
		} finally {
			DaoSingletonObjectProvider.runThreadCleanup();
			p_millisecondi = System.currentTimeMillis() - inizio;
			p_query = null;
		}
	}

	@Override
	protected void done() {
		if (p_listener == null) return;
		if (p_interrotta) {
			p_listener.fallita("Esecuzione interrotta.");
			return;
		}
		try {
			DaoList dati = get(); // rilancia un'eventuale eccezione dell'esecuzione
			if (dati == null) {
				p_listener.fallita(p_errore.equals("") ? "La query non ha restituito dati." : p_errore);
			} else {
				// Si rimuove la riga in piu' letta per riconoscere il troncamento
				boolean troncata = (p_maxRighe > 0 && dati.size() > p_maxRighe);
				if (troncata) {
					while (dati.size() > p_maxRighe) {
						dati.remove(dati.size()-1);
					}
				}
				p_listener.eseguita(dati, p_millisecondi, troncata);
			}
		} catch (Exception e) {
			// get() rilancia l'eccezione dell'esecuzione: se ne mostra il messaggio
			String msg = (e.getMessage() == null) ? e.toString() : e.getMessage();
			p_listener.fallita(msg);
		}
	}

	/**
	 * Richiede l'interruzione dell'esecuzione: annulla il worker e, se la query e'
	 * gia' in corso, cancella lo statement sul lato database.
	 */
	public void interrompi() {
		p_interrotta = true;
		DaoQuery q = p_query;
		if (q != null) {
			try {
				PreparedStatement ps = q.getPreparedStatement();
				if (ps != null) ps.cancel();
			} catch (Exception e) { // nel caso ignoro questo tipo di errore
			}
		}
		cancel(false);
	}

	public long getMillisecondi() {
		return p_millisecondi;
	}

	/** Callback di completamento dell'esecuzione, invocato sull'EDT. */
	public static interface RunnerListener {
		public void eseguita(DaoList dati, long millisecondi, boolean troncata);
		public void fallita(String messaggio);
	}

}
