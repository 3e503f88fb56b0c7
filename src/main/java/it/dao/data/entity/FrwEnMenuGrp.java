/*
 * Entity bound to one SYS_MENU_GRP row on the given connection, identified by the group code and
 * six menu level numbers. Each KeyValue name matches a [PAR:...] placeholder in the SELECT, so the
 * seven keys must stay in step with the WHERE clause. The group is passed as CHAR and the levels
 * as INTEGER.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entita' voce di menu' di un gruppo utenti (tabella SYS_MENU_GRP),
 * chiave gruppo + 6 livelli.
 */
public class FrwEnMenuGrp extends DaoEntity {

	public FrwEnMenuGrp(Connection conn, String group, Integer liv1, Integer liv2, Integer liv3,
			Integer liv4, Integer liv5, Integer liv6) {
		super(conn);
		ArrayList<KeyValue> keys = new ArrayList<>();
		keys.add(new KeyValue("ME_IDGRP", Types.CHAR, group));
		keys.add(new KeyValue("ME_LIV1", Types.INTEGER, liv1));
		keys.add(new KeyValue("ME_LIV2", Types.INTEGER, liv2));
		keys.add(new KeyValue("ME_LIV3", Types.INTEGER, liv3));
		keys.add(new KeyValue("ME_LIV4", Types.INTEGER, liv4));
		keys.add(new KeyValue("ME_LIV5", Types.INTEGER, liv5));
		keys.add(new KeyValue("ME_LIV6", Types.INTEGER, liv6));
		setup("SYS_MENU_GRP", "SELECT * FROM SYS_MENU_GRP WHERE ME_IDGRP=[PAR:ME_IDGRP]"
				+ " AND ME_LIV1=[PAR:ME_LIV1] AND ME_LIV2=[PAR:ME_LIV2] AND ME_LIV3=[PAR:ME_LIV3]"
				+ " AND ME_LIV4=[PAR:ME_LIV4] AND ME_LIV5=[PAR:ME_LIV5] AND ME_LIV6=[PAR:ME_LIV6]", keys);
	}
}
