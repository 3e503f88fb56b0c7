package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' preferenza di stampa di un utente per un report (tabella SYS_REPORT_USER),
 * chiave utente + codice report + progressivo.
 */
public class FrwEnReportUser extends DaoEntity {

	public FrwEnReportUser(String user, String reportId, Integer prog) {
		super();
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("SRU_USER", Types.VARCHAR, user));
		keys.add(new KeyValue("SRU_ID", Types.VARCHAR, reportId));
		keys.add(new KeyValue("SRU_PROG", Types.INTEGER, prog));
		setup("SYS_REPORT_USER", "SELECT * FROM SYS_REPORT_USER WHERE SRU_USER=[PAR:SRU_USER]"
				+ " AND SRU_ID=[PAR:SRU_ID] AND SRU_PROG=[PAR:SRU_PROG]", keys);
	}
}
