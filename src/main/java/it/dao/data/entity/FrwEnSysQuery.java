package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.query.DaoQueryModel;
import it.dao.query.DaoQueryXml;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' query salvata con l'editor delle query (tabella SYS_QUERY), chiave QR_ID.
 * La definizione e' l'XML di DaoQueryXml spezzato nei campi QR_XML1..QR_XML4.
 */
public class FrwEnSysQuery extends DaoEntity {

	public FrwEnSysQuery(Connection conn, String setupFilter, String queryId) {
		super(conn, setupFilter);
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("QR_ID", Types.VARCHAR, queryId));
		setup("SYS_QUERY", "SELECT * FROM SYS_QUERY WHERE QR_ID=[PAR:QR_ID]", keys);
	}

	/**
	 * Istruzione SQL memorizzata nella definizione (quella generata dall'editor o quella
	 * scritta a mano), stringa vuota se la query non esiste.
	 */
	public String getSql() {
		String xml = DaoString.getNotNullString(GetField("QR_XML1"))
				+ DaoString.getNotNullString(GetField("QR_XML2"))
				+ DaoString.getNotNullString(GetField("QR_XML3"))
				+ DaoString.getNotNullString(GetField("QR_XML4"));
		DaoQueryModel model = new DaoQueryModel();
		DaoQueryXml.fillFromXml(model, xml);
		return model.getSql();
	}
}
