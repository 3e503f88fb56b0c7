/*
 * Entity bound to the SYS_SCRIPT row whose SR_ID is the given script id, read on the connection
 * passed in.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' script (tabella SYS_SCRIPT), chiave SR_ID.
 */
public class FrwEnScript extends DaoEntity {

	public FrwEnScript(Connection conn, String scriptId) {
		super(conn);
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("SR_ID", Types.VARCHAR, scriptId));
		setup("SYS_SCRIPT", "SELECT * FROM SYS_SCRIPT WHERE SR_ID=[PAR:SR_ID]", keys);
	}
}
