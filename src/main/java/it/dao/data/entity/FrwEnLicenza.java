package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' testata licenza (tabella SYS_LICENCE_T): la licenza e' sempre la riga LT_ID=1.
 */
public class FrwEnLicenza extends DaoEntity {

	public FrwEnLicenza() {
		super();
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("LT_ID", Types.INTEGER, 1));
		setup("SYS_LICENCE_T", "SELECT * FROM SYS_LICENCE_T WHERE LT_ID=[PAR:LT_ID]", keys);
	}
}
