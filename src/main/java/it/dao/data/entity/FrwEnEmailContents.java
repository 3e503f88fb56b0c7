/*
 * Entity bound to one SYS_EMAIL_CONTENTS row, keyed by the inherited p_setupFilter plus the given
 * content id. The [PAR:...] placeholders in the SELECT take the values of the keys with the same
 * names.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' testo e-mail dell'azienda corrente (tabella SYS_EMAIL_CONTENTS),
 * chiave filtro azienda + SCE_ID.
 */
public class FrwEnEmailContents extends DaoEntity {

	public FrwEnEmailContents(String contentId) {
		super();
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("SCE_FILTER", Types.VARCHAR, p_setupFilter));
		keys.add(new KeyValue("SCE_ID", Types.VARCHAR, contentId));
		setup("SYS_EMAIL_CONTENTS", "SELECT * FROM SYS_EMAIL_CONTENTS WHERE SCE_FILTER=[PAR:SCE_FILTER]"
				+ " AND SCE_ID=[PAR:SCE_ID]", keys);
	}
}
