package it.dao.data;

import it.dao.util.DaoArray;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Questa classe è stata creata per gestire nel modo corretto gli aggiornamenti
 * della tabella collegata al componente
 * DaoMasterLinked.java.<br>
 * Ricordarsi di impostare sia il nome della tabella (con <code>setTable(String)</code>)
 * sia i nomi dei campi chiave (con <code>setPrimaryKeyFld(String)</code>).<br>
 * In questa classe sono necessari i riferimenti ai campi di "Livello" e "Flag Nodo".
 */
public class DaoDataML extends DaoData {

		/*************************************
		*** F I E L D S ***
		*************************************/
		// Nome del campo in cui si trova il flag di identificazione del nodo
		private String p_flagFieldNode = "";
		private String p_codeField = "";
		private String p_descrField = "";
		private String p_levelField = "";

	/**
	* Inizializza la classe
	*/
	public DaoDataML(){
		super();
	}

	/**
	 * Inizializza la classe di distribuzione dei dati
	 * impostando il riferimento alla connessione
	 * da utilizzare
	 */
	public DaoDataML(Connection connessione){
		super();
		// All queries of this class run on this connection.
		p_connection = connessione;
	}

		/**
		 * Imposta il campo di flag utilizzato per identificare se
		 * ad un nodo corrisponde un livello (Leaf) oppure no.
		 */
		public void setFlagNodeField(String fieldName){
			p_flagFieldNode = fieldName;
		}
		public String getFlagNodeField(){
			return p_flagFieldNode;
		}
		public void setCodeField(String fieldName){
			p_codeField = fieldName;
		}
		public String getCodeField(){
			return p_codeField;
		}
		public void setDescriptionField(String fieldName){
			p_descrField = fieldName;
		}
		public String getDescriptionField(){
			return p_descrField;
		}
		public void setLevelField(String fieldName){
			p_levelField = fieldName;
		}
		public String getLevelField(){
			return p_levelField;
		}

	/**
	 * Cancella il record corrente
	 * @param filtroWhere E' il filtro contenente i nomi dei campi da utilizzare
	 * nella clausola WHERE dell'istruzione SQL.
	 * Ad esempio: IDCAT=? AND IDUM=? ....
	 */
	@Override
	public boolean recDelete(String filtroWhere,Vector keyValue){
		boolean result = false;

		// Column order matters: row[0] is the code and row[1] the node flag.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT "+p_codeField+","+p_flagFieldNode+" FROM "+p_table+" WHERE "+filtroWhere);
		// Parametrizzo la query
		setupWhereQueryParameter(dq,keyValue,1);
		Object[] row = dq.getRow();
		dq.close();
		// Determino se il record ha dei sottolivelli
		if (row != null){
			// "S" marks a node with sublevels; such a record is not deleted here.
			if (row[1].equals("S")){
				JOptionPane.showMessageDialog(null,DaoSingletonObjectProvider.getLangUtil().getRx("Impossibile cancellare il record perchè contiene")+" "+DaoSingletonObjectProvider.getLangUtil().getRx("dei sottolivelli. Cancellare prima i sottolivelli."),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.WARNING_MESSAGE);
			}else{
				// The delete and the parent flag update run between startManualTransaction and
				// stopManualTransaction.
				startManualTransaction();
				String errMsg = "";
				result = super.recDelete(filtroWhere,keyValue);
				if (result){
					// Recupero codice padre
					String padre = getCodicePadre((String)row[0]);
					if (padre.length() > 0){
						// Preparo l'istruzione per determinare se il vecchio
						// padre, passato come parametro, ha figli a loro volta.
						boolean setupFilterField = !getSetupFilter().equals("");
						// The LIKE pattern also matches the parent's own code, so a count of 1
						// means the parent has no children left. For example, after deleting
						// 01.02.03, if only 01.02 matches 01.02% the count is 1 and its flag
						// becomes N.
						String sqlf 	= "SELECT COUNT("+p_codeField+") FROM "+p_table+" WHERE "+p_codeField+" LIKE ?";
						if (setupFilterField)
							sqlf = sqlf + " AND "+p_setupFilterField+"=? ";
						DaoQuery dqf 	= new DaoQuery(p_connection,sqlf);
						dqf.addParameter(1,padre+"%");
						if (setupFilterField)
							dqf.addParameter(2,p_setupFilter);
						if (dqf.getCountFromQuery() == 1)
							result = aggiornaFlagPadre(padre,"N");
						dqf.close();
					}
				}
				stopManualTransaction();
			}
		}else{
			// A missing row is reported and nothing is deleted.
			JOptionPane.showMessageDialog(null,DaoSingletonObjectProvider.getLangUtil().getRx("Impossibile determinare se il record ha")+" "+DaoSingletonObjectProvider.getLangUtil().getRx("dei sottolivelli. Impossibile cancellare."),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.WARNING_MESSAGE);
		}
		return result;
	}

	/**
	 * Salva il record corrente: inizializza la stringa con il comando SQL secondo la modalità.
	 * @param fields E' il vettore contenente i nomi dei campi da aggiornare del record
	 * @param values E' il vettore contenente i valori dei campi (da aggiornare)
	 * @param filtroWhere E' il filtro contenente i nomi dei campi chiave da utilizzare
	 * nella clausola WHERE dell'istruzione SQL.
	 * Ad esempio: IDCAT=? AND IDUM=? ....
	 */
	@Override
	public boolean recSave(String[] fields,Object[] values,String filtroWhere,Vector keyValue,int modo){
		boolean result = false;

		String errMsg = "";
		String sql = "";
		// The flag and level indexes are -1 when those fields are not among the fields being
		// saved.
		int idxFlag = DaoArray.findInArray(fields,p_flagFieldNode);

		// Recupero l'indice del livello da modificare
		int idxLevel = DaoArray.findInArray(fields,p_levelField);

		// Avvio la transazione manuale
		startManualTransaction();

		// In inserimento imposto il flag del nodo
		if (modo == 3){
			// Controllo flag nodo
			if (idxFlag >= 0)
				values[idxFlag] = "N";

			// Controllo livello
			if (idxLevel >= 0)
				values[idxLevel] = new Integer(calcolaLivelloCorrente(fields,values));
		}
		// On insert the caller's values array already carries flag N and the computed level, when
		// those fields are present.
		result = super.recSave(fields,values,filtroWhere,keyValue,modo);
		// result is overwritten by each follow-up statement, so it reports the last one executed.
		if (result){
			if (modo == 3){
				// Mi assicuro che sia correttamente impostato a 'N' se non presente nei campi dei dati
				if (idxFlag == -1){
					// When the flag is not among the saved fields, it is set with a separate
					// UPDATE on the same key filter.
					DaoQuery dq = new DaoQuery(p_connection,"UPDATE "+p_table+" SET "+p_flagFieldNode+"='N' WHERE "+filtroWhere);
					// Parametrizzo la query di aggiornamento del flag
					setupWhereQueryParameter(dq,keyValue,1);
					// Eseguo il comando
					result = dq.executeUpdate();
					dq.close();
				}

				// Se necessario aggiorno anche il flag nel record padre
				String codice = "";
				String padre = "";
				int idx = DaoArray.findInArray(fields,p_codeField);
				if (idx >= 0){
					codice = (String)values[idx];
					padre = getCodicePadre(codice);
				}
				// A code without dots has no parent, so no parent flag is touched; otherwise the
				// parent flag becomes S.
				if (!padre.equals("")){
					result = aggiornaFlagPadre(padre,"S");
				}
				// Se necessario calcolo il livello e lo salvo nella tabella
				if (idxLevel == -1){
					// The same fallback applies to the level, which is an int and goes into the
					// text directly.
					int livello = calcolaLivelloCorrente(fields,values);
					DaoQuery dq = new DaoQuery(p_connection,"UPDATE "+p_table+" SET "+p_levelField+"="+livello+" WHERE "+filtroWhere);
					// Parametrizzo la query di aggiornamento del livello
					setupWhereQueryParameter(dq,keyValue,1);
					// Eseguo il comando
					result = dq.executeUpdate();
					dq.close();
				}
			}
		}

		// Termino la transazione manuale
		stopManualTransaction();

		return result;
	}

	/**
	 * Restituisce il codice del padre del codice passato come parametro.
	 */
	private String getCodicePadre(String currentCode){
		String result = "";

		// Drops the last dot-separated segment: 01.02.03 gives 01.02, and 01 gives an empty
		// string. The code must hold at least one segment, since with none nextToken throws
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(currentCode,".");
		while (st.countTokens() != 1)
			result = result + st.nextToken()+".";
		if (result.length() != 0)
			result = result.substring(0,result.length()-1);
		return result;
	}

	/**
	 * Aggiorna il campo di flag del record-padre:
	 * @param codicePadre è il valore del codice chiave del record padre
	 * @param value è il valore da associare al campo flag del record-padre
	 */
	private boolean aggiornaFlagPadre(String codicePadre,String value){
		boolean result = false;

		boolean setupfilterfield = !getSetupFilterField().equals("");
		// value is placed in quotes in the text; callers pass only S or N. The parent is matched
		// by code, within the setup filter when one is set.
		String sqlupd = "UPDATE "+p_table+" SET "+p_flagFieldNode+"='"+value+"' WHERE "+p_codeField+"=? ";
		if (setupfilterfield)
			sqlupd = sqlupd + " AND "+p_setupFilterField+"=? ";
		DaoQuery dqupd = new DaoQuery(p_connection,sqlupd);
		// Parte dei campi chiave
		dqupd.addParameter(1,codicePadre);
		if (setupfilterfield)
			dqupd.addParameter(2,p_setupFilter);
		// Eseguo la query di aggiornamento
		result = dqupd.executeUpdate();
		dqupd.close();
		return result;
	}

	/**
	 * Calcola il livello dal codice contenuto nei campi
	 */
	private int calcolaLivelloCorrente(String[] fields,Object[] values){
		int result = 0;
		int idxCode = DaoArray.findInArray(fields,p_codeField);
		if (idxCode != -1){
			// The level is the segment count: 01.02.03 gives 3. It is 0 when the code field is not
			// among the fields.
			StringTokenizer st = new StringTokenizer((String)values[idxCode],".");
			result = st.countTokens();
		}
		return result;
	}

	/**
	 * Restituisce i dati del record con il codice indicato.
	 */
	public Hashtable<String,Object> getDataFromCode(String code){
		Hashtable<String,Object> result = null;
		// An empty code returns null without querying.
		if (!code.equals("")){
			String sql = "SELECT * FROM "+p_table+" WHERE ";
			if (!p_setupFilterField.equals(""))
				sql = sql + p_setupFilterField+"=? AND ";
			sql = sql + p_codeField+"=? ";
			DaoQuery dq = new DaoQuery(p_connection,sql);
			int paramIndex = 1;
			// Imposto il filtro del caricamento dati
			if (!p_setupFilterField.equals("")){
				// The filter value comes from DaoSingletonObjectProvider, and the code takes index
				// 2 when a filter is set, 1 otherwise.
				dq.addParameter(paramIndex,DaoSingletonObjectProvider.getSetupFilter());
				paramIndex++;
			}
			dq.addParameter(paramIndex,code);
			result = dq.getRowHasHashtable();
			dq.close();
		}
		return result;
	}

}
