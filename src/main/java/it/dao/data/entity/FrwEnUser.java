package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' utente (tabella SYS_USER), chiave US_ID.
 */
public class FrwEnUser extends DaoEntity {

	/** Utente indicato, sulla connessione corrente. */
	public FrwEnUser(String userId) {
		super();
		impostaChiave(userId);
	}

	/** Utente indicato, sulla connessione passata. */
	public FrwEnUser(Connection conn, String userId) {
		super(conn);
		impostaChiave(userId);
	}

	private void impostaChiave(String userId) {
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("US_ID", Types.VARCHAR, userId));
		setup("SYS_USER", "SELECT * FROM SYS_USER WHERE US_ID=[PAR:US_ID]", keys);
	}

	/**
	 * Cartella dei report dell'utente collegato (US_RP_DIR), stringa vuota se non impostata.
	 */
	public static String getCurrentUserReportDir() {
		FrwEnUser en = new FrwEnUser(DaoSingletonObjectProvider.getJMainFrame().getUsername());
		return en.GetFieldString("US_RP_DIR");
	}
}
