/*
 * Builds an in-memory description of the service tables and registers it on the container passed
 * in. Each table is listed as columns, each with a name, a description, a JDBC type code from
 * java.sql.Types and usually a size, plus an optional primary key. Joins are registered on the
 * same container and pair a column of the first table with a column of the second. A single method
 * does all the work: it fills the caller's container in a fixed sequence and returns that same
 * instance. The descriptors are plain data here, and nothing in this class reads, creates or
 * alters a database.
 */
package it.dao.schema;

import java.sql.Types;

/**
 * Definizione tabelle di servizio
 * 
 */
public class DaoSysSchema implements DaoSchemaInterface {

    /**
     * Adds every table, key, index and join descriptor to the given container, then returns that
     * same container so the result can be chained or ignored. A null container fails with a
     * NullPointerException at the first addTable call. Calling the method twice with one container
     * adds everything a second time, and what happens to the duplicates depends on the container.
     * Items are added in source order. Several joins name a table that is only added further down,
     * so the container receives joins that refer forward.
     */
    @Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {

		// One tbl, one pk and one j variable are reused for every block. Each block must start by
		// assigning a new DaoSchemaTable, and a new DaoSchemaPK before adding key fields.
		// Otherwise columns would be appended to the previous table's descriptor, which has
		// already been handed to the container.
		DaoSchemaTable tbl;
		// Two-column table keyed on the four-character SAZ_ID alone, so it holds at most one name
		// per code.
		tbl = new DaoSchemaTable("SYS_TMP_AZIENDE", "Temporaneo lista aziende");
		tbl.addField(new DaoSchemaField("SAZ_ID", "Cod. azieda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SAZ_NAME", "Nome azienda", Types.VARCHAR, 100));
		// Key columns are declared again as new DaoSchemaField objects that restate the name, type
		// and size instead of reusing the column objects. When a key column's type or size
		// changes, both declarations must be edited to keep them the same.
		DaoSchemaPK pk = new DaoSchemaPK("PK_SYS_TMP_AZIENDE");
		pk.addField(new DaoSchemaField("SAZ_ID", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		// DU_USER alone forms the key, so each user has at most one default company code in
		// DU_CODAZI.
		tbl = new DaoSchemaTable("DEF_USER", "Default user");
		tbl.addField(new DaoSchemaField("DU_USER", "Default user", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DU_CODAZI", "Default azienda", Types.VARCHAR, 4));
		pk = new DaoSchemaPK("PK_DEF_USER");
		pk.addField(new DaoSchemaField("DU_USER", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_COUNTER", "Contatori");
		// Names CN_FILTER as the table's filter field. The column's own description labels it as
		// the company code. SYS_SETUP, SYS_SCHEDULE, SYS_EMAIL_CONTENTS and SYS_APP_LOG repeat
		// this pattern: a four-character VARCHAR filter column named through setFilterField before
		// the columns are added.
		tbl.setFilterField("CN_FILTER");
		tbl.addField(new DaoSchemaField("CN_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CN_ID", "Codice numeratore", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CN_HIDDENSERIE", "Codice serie nascosta", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("CN_SERIE", "Codice serie", Types.VARCHAR, 10));
		// BIGINT with size 19, which is the number of decimal digits in the largest signed 64-bit
		// value, 9223372036854775807.
		tbl.addField(new DaoSchemaField("CN_COUNTER", "Progressivo contatore", Types.BIGINT, 19));
		// The key order is filter, hidden series, id, series, which differs from the column order
		// above, where CN_ID comes before CN_HIDDENSERIE. A counter is identified by all four
		// values together. Two rows with the same CN_ID but a different CN_SERIE or CN_HIDDENSERIE
		// are therefore separate counters.
		pk = new DaoSchemaPK("PK_SYS_COUNTER");
		pk.addField(new DaoSchemaField("CN_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CN_HIDDENSERIE", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("CN_ID", "", Types.VARCHAR, 50));
		pk.addField(new DaoSchemaField("CN_SERIE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Head table with a single column, the table name, which is also its whole key.
		// SYS_CUSTOMFIELD_C below points to it through SCFC_TABLE.
		tbl = new DaoSchemaTable("SYS_CUSTOMFIELD_T", "Custom field testa");
		tbl.addField(new DaoSchemaField("SCF_TABLE", "Nome tabella", Types.VARCHAR, 50));
		pk = new DaoSchemaPK("PK_SYS_CUSTOMFIELD_T");
		pk.addField(new DaoSchemaField("SCF_TABLE", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Each row describes one extra field for a table, numbered by SCFC_NRIGA. The columns
		// whose descriptions start with TXT, CHK or CMB hold settings tagged for those component
		// kinds. The rest describe the field itself: name, one-character type, size and label.
		tbl = new DaoSchemaTable("SYS_CUSTOMFIELD_C", "Custom field corpo");
		tbl.addField(new DaoSchemaField("SCFC_TABLE", "Nome tabella", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCFC_NRIGA", "N. riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SCFC_NOME", "Nome campo", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SCFC_TIPO", "Tipo campo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SCFC_DIMENSIONE", "Dimensione campo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SCFC_DESCRIZIONE", "Descrizione campo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCFC_COMPONENT", "Tipo componente", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SCFC_LABEL", "Etichetta componente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SCFC_TXTFORMAT", "TXT modalit\u00e0 di formattazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SCFC_TXTIDSEARCH", "TXT Codice ricerca", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SCFC_TXTLINKQUERYID", "TXT Codice query decodifica", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SCFC_TXTOBLIGATORY", "TXT Campo obbligatorio (S/N)", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SCFC_TXTOBLIGATORYMSG", "TXT Messaggio err. per campo obbligatorio", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SCFC_CHKVALUESEL", "CHK Valore selezionato", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("SCFC_CHKVALUEDESEL", "CHK Valore deselezionato", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("SCFC_CMBLISTVALUE", "CMB Lista valori", Types.VARCHAR, 255));
		// At 2048, SCFC_CMBLISTDATA is the widest column of this table, eight times
		// SCFC_CMBLISTVALUE's 255 plus eight.
		tbl.addField(new DaoSchemaField("SCFC_CMBLISTDATA", "CMB Lista dati da visualizzare", Types.VARCHAR, 2048));
		// The key is table name, row number and field name together. The same field name can
		// therefore appear on different row numbers of the same table.
		pk = new DaoSchemaPK("PK_SYS_CUSTOMFIELD_C");
		pk.addField(new DaoSchemaField("SCFC_TABLE", "", Types.VARCHAR, 50));
		pk.addField(new DaoSchemaField("SCFC_NRIGA", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("SCFC_NOME", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		DaoSchemaJoin j;
		// Joins SCFC_TABLE to SCF_TABLE. Both tables are already registered at this point. Every
		// join in this method whose second table is declared here pairs its second column with
		// that table's complete primary key. For example, SCF_TABLE is the single key column of
		// SYS_CUSTOMFIELD_T.
		j = new DaoSchemaJoin("SYS_CUSTOMFIELD_C", "SYS_CUSTOMFIELD_T");
		j.addJoinFields("SCFC_TABLE", "SCF_TABLE");
		c.addJoin(j);

		// Four XML columns of 8192 characters each give 4 × 8192 = 32768 characters of room per
		// filter, keyed by the ten-character FT_ID.
		tbl = new DaoSchemaTable("SYS_FILTER", "Filtri");
		tbl.addField(new DaoSchemaField("FT_ID", "Codice filtro", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FT_DESCR", "Descrizione filtro", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FT_XML1", "XML 1", Types.VARCHAR, 8192));
		tbl.addField(new DaoSchemaField("FT_XML2", "XML 2", Types.VARCHAR, 8192));
		tbl.addField(new DaoSchemaField("FT_XML3", "XML 3", Types.VARCHAR, 8192));
		tbl.addField(new DaoSchemaField("FT_XML4", "XML 4", Types.VARCHAR, 8192));
		pk = new DaoSchemaPK("PK_SYS_FILTER");
		pk.addField(new DaoSchemaField("FT_ID", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by user and setting id, so each user holds at most one MS_VALUE per setting id.
		tbl = new DaoSchemaTable("SYS_IDESETUP", "Impostazioni ambiente");
		tbl.addField(new DaoSchemaField("MS_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MS_ID", "Codice impostazione", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("MS_VALUE", "Valore impostazione", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_IDESETUP");
		pk.addField(new DaoSchemaField("MS_IDUSER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("MS_ID", "", Types.VARCHAR, 100));
		tbl.setPK(pk);
		c.addTable(tbl);

		// No setPK call follows, so this single CHAR(1) column is declared without a primary key.
		// SYS_UTL below is declared the same way.
		tbl = new DaoSchemaTable("SYS_INTEGRITY", "Impostazioni integrita referenziale DB");
		tbl.addField(new DaoSchemaField("ID_STATO", "STATO", Types.CHAR, 1));
		c.addTable(tbl);

		// Keyed on the display name, so two entries may point to the same LA_CLASSE under
		// different names.
		tbl = new DaoSchemaTable("SYS_LAF", "Impostazioni Look & Feel esterni");
		tbl.addField(new DaoSchemaField("LA_NOME", "Nome Look & Feel", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("LA_CLASSE", "Classe Look & Feel", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_LAF");
		pk.addField(new DaoSchemaField("LA_NOME", "", Types.VARCHAR, 100));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The key spans licence id, row number and module. The same module can appear on different
		// rows, and the same row number can carry different modules.
		tbl = new DaoSchemaTable("SYS_LICENCE_C", "Corpo licenza");
		tbl.addField(new DaoSchemaField("LC_ID", "Codice licenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LC_NRIGA", "N. riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LC_MODULE", "Codice modulo", Types.VARCHAR, 10));
		pk = new DaoSchemaPK("PK_SYS_LICENCE_C");
		pk.addField(new DaoSchemaField("LC_ID", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("LC_NRIGA", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("LC_MODULE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Both joins from SYS_LICENCE_C are registered before SYS_LICENCE_T and SYS_MODULE are
		// added further down. This join links LC_MODULE to SYS_MODULE's key, MO_IDMODULE.
		j = new DaoSchemaJoin("SYS_LICENCE_C", "SYS_MODULE");
		j.addJoinFields("LC_MODULE", "MO_IDMODULE");
		c.addJoin(j);

		// Links the licence body to its head through the licence id. LC_ID and LT_ID are both
		// INTEGER with size 10.
		j = new DaoSchemaJoin("SYS_LICENCE_C", "SYS_LICENCE_T");
		j.addJoinFields("LC_ID", "LT_ID");
		c.addJoin(j);

		// LT_SCADENZA and LT_EXTDATA are DATE and LONGVARCHAR but still receive a size of 10.
		// Later tables pass such types through the constructor form with no size argument, so both
		// forms appear in this method.
		tbl = new DaoSchemaTable("SYS_LICENCE_T", "Testa licenza");
		tbl.addField(new DaoSchemaField("LT_ID", "Codice licenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LT_RAGSOC", "Ragione sociale", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("LT_INDIR", "Indirizzo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("LT_CAP", "CAP", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("LT_CITTA", "Citt\u00e0", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("LT_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("LT_STATO", "Stato", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("LT_PIVACOE", "P.IVA / COE", Types.VARCHAR, 16));
		tbl.addField(new DaoSchemaField("LT_KEY", "Chiave", Types.VARCHAR, 4096));
		tbl.addField(new DaoSchemaField("LT_NPOSTI", "N. Postazioni", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LT_SCADENZA", "Data scadenza licenza", Types.DATE, 10));
		tbl.addField(new DaoSchemaField("LT_EXTDATA", "Estensione dati", Types.LONGVARCHAR, 10));
		pk = new DaoSchemaPK("PK_SYS_LICENCE_T");
		pk.addField(new DaoSchemaField("LT_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed on the lock text alone, which allows up to 250 characters. Under this key each
		// lock value maps to at most one LK_USER.
		tbl = new DaoSchemaTable("SYS_LOCK", "Lock");
		tbl.addField(new DaoSchemaField("LK_KEY", "Lock", Types.VARCHAR, 250));
		tbl.addField(new DaoSchemaField("LK_USER", "Utente", Types.VARCHAR, 30));
		pk = new DaoSchemaPK("PK_SYS_LOCK");
		pk.addField(new DaoSchemaField("LK_KEY", "", Types.VARCHAR, 250));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The key is the user name plus LU_UID, a BIGINT declared with size 10. One user can
		// therefore have several rows, one per UID.
		tbl = new DaoSchemaTable("SYS_LOG_USER", "Logged User");
		tbl.addField(new DaoSchemaField("LU_USER", "User", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("LU_UID", "User UID", Types.BIGINT, 10));
		tbl.addField(new DaoSchemaField("LU_DATA", "Data", Types.DATE, 10));
		tbl.addField(new DaoSchemaField("LU_ORA", "Ora", Types.TIME, 10));
		tbl.addField(new DaoSchemaField("LU_SESSION_INFO", "ID sessione", Types.VARCHAR, 200));
		pk = new DaoSchemaPK("PK_SYS_LOG_USER");
		pk.addField(new DaoSchemaField("LU_USER", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("LU_UID", "", Types.BIGINT, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The six integer levels together form the key, so an entry is addressed by its full
		// six-level path. Two entries are distinct whenever any one level differs. ME_MODULE links
		// each entry to SYS_MODULE through the join below.
		tbl = new DaoSchemaTable("SYS_MENU", "Men\u00f9");
		tbl.addField(new DaoSchemaField("ME_LIV1", "Codice livello 1", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV2", "Codice livello 2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV3", "Codice livello 3", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV4", "Codice livello 4", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV5", "Codice livello 5", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV6", "Codice livello 6", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_DESC", "Descrizione voce", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("ME_CLASS", "Programma", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("ME_MODULE", "Codice modulo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("ME_ACTIVE", "Voce attiva S/N", Types.VARCHAR, 1));
		pk = new DaoSchemaPK("PK_SYS_MENU");
		pk.addField(new DaoSchemaField("ME_LIV1", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV2", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV3", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV4", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV5", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV6", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Links a menu entry's module code to SYS_MODULE, which is only added further down.
		j = new DaoSchemaJoin("SYS_MENU", "SYS_MODULE");
		j.addJoinFields("ME_MODULE", "MO_IDMODULE");
		c.addJoin(j);

		// Repeats SYS_MENU's columns except ME_ACTIVE and puts the group code ME_IDGRP in front.
		// The key puts the group before the six levels, so the same six-level path can appear once
		// per group.
		tbl = new DaoSchemaTable("SYS_MENU_GRP", "Men\u00f9 per gruppi utente");
		tbl.addField(new DaoSchemaField("ME_IDGRP", "Codice gruppo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("ME_LIV1", "Codice livello 1", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV2", "Codice livello 2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV3", "Codice livello 3", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV4", "Codice livello 4", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV5", "Codice livello 5", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_LIV6", "Codice livello 6", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ME_DESC", "Descrizione voce", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("ME_CLASS", "Programma", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("ME_MODULE", "Codice modulo", Types.VARCHAR, 10));
		pk = new DaoSchemaPK("PK_SYS_MENU_GRP");
		pk.addField(new DaoSchemaField("ME_IDGRP", "", Types.CHAR, 3));
		pk.addField(new DaoSchemaField("ME_LIV1", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV2", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV3", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV4", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV5", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("ME_LIV6", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		j = new DaoSchemaJoin("SYS_MENU_GRP", "SYS_MODULE");
		j.addJoinFields("ME_MODULE", "MO_IDMODULE");
		c.addJoin(j);

		// Second join from SYS_MENU_GRP. It ties ME_IDGRP to the three-character UG_ID of
		// SYS_USER_GRP, which is added further down.
		j = new DaoSchemaJoin("SYS_MENU_GRP", "SYS_USER_GRP");
		j.addJoinFields("ME_IDGRP", "UG_ID");
		c.addJoin(j);

		// Target of the module joins from SYS_LICENCE_C, SYS_MENU and SYS_MENU_GRP, all of which
		// are registered earlier in this method.
		tbl = new DaoSchemaTable("SYS_MODULE", "Moduli");
		tbl.addField(new DaoSchemaField("MO_IDMODULE", "Codice modulo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("MO_NAME", "Descrizione modulo", Types.VARCHAR, 50));
		pk = new DaoSchemaPK("PK_SYS_MODULE");
		pk.addField(new DaoSchemaField("MO_IDMODULE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Four XML columns of 32000 characters give 4 × 32000 = 128000 characters of room per
		// query.
		tbl = new DaoSchemaTable("SYS_QUERY", "Query");
		tbl.addField(new DaoSchemaField("QR_ID", "Codice query", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("QR_DESCR", "Descrizione query", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("QR_XML1", "XML 1", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("QR_XML2", "XML 2", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("QR_XML3", "XML 3", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("QR_XML4", "XML 4", Types.VARCHAR, 32000));
		// This column is built with a fifth constructor argument, the text 'N' including its
		// single quotes, so the value is already written in SQL literal form. US_RECEIPT,
		// US_SCHEDULER and US_START_WEBAPI in SYS_USER pass the same argument.
		tbl.addField(new DaoSchemaField("QR_MANUAL", "Query manuale S=si N=no", Types.VARCHAR, 1, "'N'"));
		pk = new DaoSchemaPK("PK_SYS_QUERY");
		pk.addField(new DaoSchemaField("QR_ID", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by report id and progressive number, so one report id can have several numbered
		// variants. Each variant has its own files, copies, flags and up to five name/value
		// parameter pairs.
		tbl = new DaoSchemaTable("SYS_REPORT_C", "Report corpo");
		tbl.addField(new DaoSchemaField("SRC_ID", "Codice report", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_PROG", "Progressivo report", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SRC_DESCRIZIONE", "Descrizione report", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SRC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SRC_USER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SRC_SQL", "File query", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("SRC_FILE", "File report", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("SRC_SUBREPDIR", "Directory per sottoreport", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("SRC_COPIE", "N. copie", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SRC_LOGOFILE", "File logo", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SRC_ABILITATA", "Stampa abilitata", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("SRC_PERSONAL", "Stampa personalizzata", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("SRC_DEFAULT", "Proponi default", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("SRC_NOME_PAR1", "Nome paramentro 1", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_VAL_PAR1", "Valore paramentro 1", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_NOME_PAR2", "Nome paramentro 2", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_VAL_PAR2", "Valore paramentro 2", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_NOME_PAR3", "Nome paramentro 3", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_VAL_PAR3", "Valore paramentro 3", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_NOME_PAR4", "Nome paramentro 4", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_VAL_PAR4", "Valore paramentro 4", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_NOME_PAR5", "Nome paramentro 5", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRC_VAL_PAR5", "Valore paramentro 5", Types.VARCHAR, 30));
		pk = new DaoSchemaPK("PK_SYS_REPORT_C");
		pk.addField(new DaoSchemaField("SRC_ID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("SRC_PROG", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Both joins from SYS_REPORT_C call setCreateForeignKeyConstraint(false), and they are the
		// only joins in this method that do. This one names AZIENDE and AZ_CODICE, a table this
		// method does not declare. The flag is set on the descriptor before it is handed to
		// addJoin.
		j = new DaoSchemaJoin("SYS_REPORT_C", "AZIENDE");
		j.setCreateForeignKeyConstraint(false);
		j.addJoinFields("SRC_FILTER", "AZ_CODICE");
		c.addJoin(j);

		// Links each report variant to its head row by report id. The flag is again switched off
		// before the descriptor reaches the container.
		j = new DaoSchemaJoin("SYS_REPORT_C", "SYS_REPORT_T");
		j.setCreateForeignKeyConstraint(false);
		j.addJoinFields("SRC_ID", "SRT_ID");
		c.addJoin(j);

		tbl = new DaoSchemaTable("SYS_REPORT_T", "Report testa");
		tbl.addField(new DaoSchemaField("SRT_ID", "Codice report", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRT_DESCRIZIONE", "Descrizione report", Types.VARCHAR, 50));
		pk = new DaoSchemaPK("PK_SYS_REPORT_T");
		pk.addField(new DaoSchemaField("SRT_ID", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Holds one current layout per file path, with its jrxml source, version number and
		// last-change stamp. Earlier versions go in SYS_REPORT_FILE_H, declared next.
		tbl = new DaoSchemaTable("SYS_REPORT_FILE", "Layout di stampa personalizzati");
		tbl.addField(new DaoSchemaField("SRF_PATH", "Percorso file report", Types.VARCHAR, 255));
		// CLOB, DATE and TIME columns in this table use the three-argument constructor, which
		// takes no size.
		tbl.addField(new DaoSchemaField("SRF_JRXML", "Sorgente jrxml", Types.CLOB));
		tbl.addField(new DaoSchemaField("SRF_VERSIONE", "Versione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SRF_DATA", "Data modifica", Types.DATE));
		tbl.addField(new DaoSchemaField("SRF_ORA", "Ora modifica", Types.TIME));
		tbl.addField(new DaoSchemaField("SRF_USER", "Utente modifica", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SRF_NOTE", "Note", Types.VARCHAR, 255));
		pk = new DaoSchemaPK("PK_SYS_REPORT_FILE");
		pk.addField(new DaoSchemaField("SRF_PATH", "", Types.VARCHAR, 255));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The key is path plus version, so history keeps at most one row per version of each path.
		// The columns mirror SYS_REPORT_FILE with an SRH_ prefix.
		tbl = new DaoSchemaTable("SYS_REPORT_FILE_H", "Storico layout di stampa personalizzati");
		tbl.addField(new DaoSchemaField("SRH_PATH", "Percorso file report", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SRH_VERSIONE", "Versione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SRH_JRXML", "Sorgente jrxml", Types.CLOB));
		tbl.addField(new DaoSchemaField("SRH_DATA", "Data modifica", Types.DATE));
		tbl.addField(new DaoSchemaField("SRH_ORA", "Ora modifica", Types.TIME));
		tbl.addField(new DaoSchemaField("SRH_USER", "Utente modifica", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SRH_NOTE", "Note", Types.VARCHAR, 255));		
		pk = new DaoSchemaPK("PK_SYS_REPORT_FILE_H");
		pk.addField(new DaoSchemaField("SRH_PATH", "", Types.VARCHAR, 255));
		pk.addField(new DaoSchemaField("SRH_VERSIONE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by user, report id and progressive number. The last two have the same types and
		// sizes as SYS_REPORT_C's key columns SRC_ID and SRC_PROG, though no join between the two
		// tables is declared.
		tbl = new DaoSchemaTable("SYS_REPORT_USER", "Impostazioni report utente");
		tbl.addField(new DaoSchemaField("SRU_USER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SRU_ID", "Codice report", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SRU_PROG", "Progressivo report", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SRU_PRINTER", "Nome stampante", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_REPORT_USER");
		pk.addField(new DaoSchemaField("SRU_USER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("SRU_ID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("SRU_PROG", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Maps a group id of up to 15 characters to a class name of up to 150 characters, one
		// class per id.
		tbl = new DaoSchemaTable("SYS_SCHEMA", "Schema");
		tbl.addField(new DaoSchemaField("SC_ID", "Codice gruppo schema", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("SC_CLASS", "Classe gruppo schema", Types.VARCHAR, 150));
		pk = new DaoSchemaPK("PK_SYS_SCHEMA");
		pk.addField(new DaoSchemaField("SC_ID", "", Types.VARCHAR, 15));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The script body column allows 32000 characters, the same width as the SYS_QUERY XML
		// columns and SF_SCRIPT.
		tbl = new DaoSchemaTable("SYS_SCRIPT", "Script");
		tbl.addField(new DaoSchemaField("SR_ID", "Codice script", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("SR_DESCR", "Descrizione script", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SR_SCRIPT", "Corpo script", Types.VARCHAR, 32000));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT");
		pk.addField(new DaoSchemaField("SR_ID", "", Types.VARCHAR, 15));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_SCRIPT_EVT", "Script event");
		tbl.addField(new DaoSchemaField("SE_ID", "Codice evento", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SE_NAME", "Descrizione evento", Types.VARCHAR, 100));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT_EVT");
		pk.addField(new DaoSchemaField("SE_ID", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The key is program class plus event, so a class has at most one linked script per event.
		// The two joins below tie the event and the script id to their own tables.
		tbl = new DaoSchemaTable("SYS_SCRIPT_LNK", "Script link");
		tbl.addField(new DaoSchemaField("SC_CLASS", "Classe programma", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SC_EVENT", "Codice evento", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SC_SCRIPT_ID", "Codice script", Types.VARCHAR, 15));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT_LNK");
		pk.addField(new DaoSchemaField("SC_CLASS", "", Types.VARCHAR, 100));
		pk.addField(new DaoSchemaField("SC_EVENT", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		// SC_EVENT and SE_ID are both VARCHAR(50), so the join pairs columns of equal shape.
		// SC_SCRIPT_ID and SR_ID in the next join are both VARCHAR(15).
		j = new DaoSchemaJoin("SYS_SCRIPT_LNK", "SYS_SCRIPT_EVT");
		j.addJoinFields("SC_EVENT", "SE_ID");
		c.addJoin(j);

		j = new DaoSchemaJoin("SYS_SCRIPT_LNK", "SYS_SCRIPT");
		j.addJoinFields("SC_SCRIPT_ID", "SR_ID");
		c.addJoin(j);

		// Keyed by one 100-character value that holds table and field together, so each such value
		// has at most one script. SF_ATTIVO carries the S/N switch.
		tbl = new DaoSchemaTable("SYS_SCRIPT_FLD", "Script su campi");
		tbl.addField(new DaoSchemaField("SF_TABLE_FIELD", "Tabella e campo", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SF_DESCR", "Descrizione", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("SF_ATTIVO", "Script attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SF_SCRIPT", "Corpo script", Types.VARCHAR, 32000));
		pk = new DaoSchemaPK("PK_SYS_SCRIPT_FLD");
		pk.addField(new DaoSchemaField("SF_TABLE_FIELD", "", Types.VARCHAR, 100));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Column names here carry no table prefix. The key is search id plus search number, so one
		// search id can hold several numbered variants. PERSONAL and DEF are CHAR(1) S/N flags.
		tbl = new DaoSchemaTable("SYS_SEARCH", "Ricerche");
		tbl.addField(new DaoSchemaField("IDRICERCA", "Codice ricerca", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("NUMRICERCA", "Numero ricerca", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TITOLO", "Descrizione ricerca", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("WINDOWSSTATE", "Stato finestra", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RESULTFIELDS", "Campi di ritorno", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("DESCRICERCA", "Descrizione ricerca", Types.VARCHAR, 100));
		// The search SQL column allows 10240 characters, ten times the 1024 used by the column
		// width, format and name lists.
		tbl.addField(new DaoSchemaField("SQLSEARCH", "Query di ricerca", Types.VARCHAR, 10240));
		tbl.addField(new DaoSchemaField("COLWIDTH", "Larghezza colonne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("COLFORMAT", "Formato colonne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("COLNAME", "Nomi colonne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("GESTCLASS", "Classe di gestione archivio", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("EVENTCLASS", "Classe gestione eventi", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FIRSTFILTERCOLNAME", "Prima colonna filtro", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("PERSONAL", "Ricerca personalizzata S/N", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("DEF", "Ricerca di default S/N", Types.CHAR, 1));
		pk = new DaoSchemaPK("PK_SYS_SEARCH");
		pk.addField(new DaoSchemaField("IDRICERCA", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("NUMRICERCA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by company code and integer setting id, so each company keeps at most one row per
		// setting.
		tbl = new DaoSchemaTable("SYS_SETUP", "Impostazioni azienda");
		tbl.setFilterField("SU_FILTER");
		tbl.addField(new DaoSchemaField("SU_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SU_ID", "Codice impostazione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SU_NAME", "Descrizione impostazione", Types.VARCHAR, 128));
		tbl.addField(new DaoSchemaField("SU_VALUE", "Valore impostazione", Types.VARCHAR, 128));
		pk = new DaoSchemaPK("PK_SYS_SETUP");
		pk.addField(new DaoSchemaField("SU_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SU_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by user and button number, so each user has at most one program per button slot.
		tbl = new DaoSchemaTable("SYS_SHORT", "Impostazioni pulsanti rapidi");
		tbl.addField(new DaoSchemaField("SS_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SS_NUM", "Numero pulsante", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SS_CLASS", "Programma pulsante", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SS_DESCR", "Descrizione pulsante", Types.VARCHAR, 50));
		pk = new DaoSchemaPK("PK_SYS_SHORT");
		pk.addField(new DaoSchemaField("SS_IDUSER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("SS_NUM", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// One row per US_ID. US_IDGRP has the same three-character VARCHAR shape as UG_ID in
		// SYS_USER_GRP, which the join below links it to.
		tbl = new DaoSchemaTable("SYS_USER", "Utenti");
		tbl.addField(new DaoSchemaField("US_ID", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("US_NAME", "Nome utente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("US_PWD", "Password", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("US_IDGRP", "Codice gruppo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("US_EMAIL_NAME", "Nome from", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_EMAIL", "E-mail utente", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("US_SMTP_HOST", "Host invio mail", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("US_SMTP_PORT", "Porta dell'host", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("US_SMTP_AUTH", "Autenticazione necessaria (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("US_SMPT_SECURE", "Sicurezza connessione", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("US_AUTH_USER", "Nome utente per autenticazione", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("US_AUTH_PWD", "Password per autenticazione", Types.VARCHAR, 50));
		// The e-mail signature allows 28672 characters, which is 28 × 1024.
		tbl.addField(new DaoSchemaField("US_FIRMA_EMAIL", "Firma per E-Mail", Types.VARCHAR, 28672));
		tbl.addField(new DaoSchemaField("US_VERIFYBYCC", "Verifica invio tramite autospedizione come CC (S/N)", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("US_LANG", "Lingua utente", Types.CHAR, 2));
		tbl.addField(new DaoSchemaField("US_RP_DIR", "Remote printer dir", Types.VARCHAR, 128));
		tbl.addField(new DaoSchemaField("US_RP_CLOUD", "Remote printer cloud linux (no gen. start file) pdf S/N", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("US_RP_FTP", "Remote printer FTP abilitato S/N", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("US_RP_FTP_HOST", "Remote printer FTP Host", Types.VARCHAR, 128));
		tbl.addField(new DaoSchemaField("US_RP_FTP_PORT", "Remote printer FTP port", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("US_RP_FTP_USER", "Remote printer FTP User", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("US_RP_FTP_PWD", "Remote printer FTP Password", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("US_RECEIPT", "Richiedi ricevuta email (S/N)", Types.CHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("US_SCHEDULER", "Utente schedulatore (S/N)", Types.CHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("US_START_WEBAPI", "Utente che avvia Web API", Types.CHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("US_ACCESS_POLICY_AZ", "Politica acceso per aziende ''=nessuna, 'D'=nega e permetti elencate, 'A'=permetti solo elencate e nega le altre ", Types.VARCHAR, 1, "''"));
		pk = new DaoSchemaPK("PK_SYS_USER");
		pk.addField(new DaoSchemaField("US_ID", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Links each user's group code to SYS_USER_GRP, which is only added on the next lines.
		j = new DaoSchemaJoin("SYS_USER", "SYS_USER_GRP");
		j.addJoinFields("US_IDGRP", "UG_ID");
		c.addJoin(j);

		// Target of the group joins from SYS_MENU_GRP, SYS_USER and SYS_USER_GRP_MENU.
		tbl = new DaoSchemaTable("SYS_USER_GRP", "Gruppi utente");
		tbl.addField(new DaoSchemaField("UG_ID", "Codice gruppo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("UG_DESCR", "Descrizione gruppo", Types.VARCHAR, 30));
		pk = new DaoSchemaPK("PK_SYS_USER_GRP");
		pk.addField(new DaoSchemaField("UG_ID", "", Types.CHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Both columns form the key, so each user-company pair appears at most once, while one
		// user can be paired with many companies.
		tbl = new DaoSchemaTable("SYS_USER_AZ", "Aziende utente");
		tbl.addField(new DaoSchemaField("USZ_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("USZ_AZID", "Codice azienda", Types.VARCHAR, 4));
		pk = new DaoSchemaPK("PK_SYS_USER_AZ");
		pk.addField(new DaoSchemaField("USZ_IDUSER", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("USZ_AZID", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);

		// The key is group plus row number. The six level columns are ordinary columns here,
		// unlike in SYS_MENU, so one group can list the same path on several rows.
		tbl = new DaoSchemaTable("SYS_USER_GRP_MENU", "Men\u00f9 gruppi utente");
		tbl.addField(new DaoSchemaField("UGM_ID", "Codice gruppo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("UGM_NRIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV1", "Codice livello 1", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV2", "Codice livello 2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV3", "Codice livello 3", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV4", "Codice livello 4", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV5", "Codice livello 5", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UGM_LIV6", "Codice livello 6", Types.INTEGER, 10));
		pk = new DaoSchemaPK("PK_SYS_USER_GRP_MENU");
		pk.addField(new DaoSchemaField("UGM_ID", "", Types.CHAR, 3));
		pk.addField(new DaoSchemaField("UGM_NRIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Links the group code of each menu row to SYS_USER_GRP, which is already registered at
		// this point.
		j = new DaoSchemaJoin("SYS_USER_GRP_MENU", "SYS_USER_GRP");
		j.addJoinFields("UGM_ID", "UG_ID");
		c.addJoin(j);

		// The key is user, window class and property, so each user keeps at most one UW_VALUE per
		// property of a class.
		tbl = new DaoSchemaTable("SYS_USERWINDOWSSETUP", "Impostazioni finestre utente");
		tbl.addField(new DaoSchemaField("UW_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("UW_CLASS", "Classe", Types.VARCHAR, 150));
		tbl.addField(new DaoSchemaField("UW_PROP", "Propriet\u00e0", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("UW_VALUE", "Valore", Types.VARCHAR, 50));
		pk = new DaoSchemaPK("PK_SYS_USERWINDOWSSETUP");
		pk.addField(new DaoSchemaField("UW_IDUSER", "", Types.CHAR, 20));
		pk.addField(new DaoSchemaField("UW_CLASS", "", Types.VARCHAR, 150));
		pk.addField(new DaoSchemaField("UW_PROP", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);

		tbl = new DaoSchemaTable("SYS_UTL", "Utility");
		tbl.addField(new DaoSchemaField("UL_ID", "N. utility", Types.INTEGER, 10));
		c.addTable(tbl);

		// The five pattern columns cover minutes, hours, day of month, month and day of week, the
		// same order as the five fields of a cron expression. Each allows 30 characters. SH_CLASS
		// and SH_PARAM name the scheduled procedure and its parameters.
		tbl = new DaoSchemaTable("SYS_SCHEDULE", "Schedulatore");
		tbl.setFilterField("SH_FILTER");
		tbl.addField(new DaoSchemaField("SH_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SH_ID", "Codice", Types.INTEGER, 20));
		tbl.addField(new DaoSchemaField("SH_DESCR", "Descrizione", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("SH_MINUTI", "Pattern minuti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SH_ORE", "Pattern ore", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SH_GG_MESE", "Pattern giorno mese", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SH_MESE", "Pattern mese", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SH_GG_SETT", "Pattern giorno settimana", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SH_CLASS", "Procedura schedulata", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SH_PARAM", "Parametri", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("SH_ATTIVA", "Schedulazione attiva S/N", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("SH_IDUSER", "Codice utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SH_NOTIFYMODE", "Modo notifica", Types.INTEGER, 10));
		pk = new DaoSchemaPK("PK_SYS_SCHEDULE");
		pk.addField(new DaoSchemaField("SH_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SH_ID", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);

		// Keyed by company and content id. SCE_CONTENT is LONGVARCHAR, declared without a size
		// argument.
		tbl = new DaoSchemaTable("SYS_EMAIL_CONTENTS", "Testi emails");
		tbl.setFilterField("SCE_FILTER");
		tbl.addField(new DaoSchemaField("SCE_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SCE_ID", "Codice contenuto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SCE_DESCR", "Descrizione contenuto", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("SCE_CONTENT", "Contenuto", Types.LONGVARCHAR));
		pk = new DaoSchemaPK("PK_SYS_EMAIL_CONTENTS");
		pk.addField(new DaoSchemaField("SCE_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SCE_ID", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);

		// No setPK call follows for this log table. Instead it gets one named index built from
		// three columns in the order filter, class, key, created with false as the second
		// constructor argument.
		tbl = new DaoSchemaTable("SYS_APP_LOG", "Log applicazione");
		tbl.setFilterField("SAL_FILTER");
		tbl.addField(new DaoSchemaField("SAL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SAL_DATA", "Data", Types.DATE));
		tbl.addField(new DaoSchemaField("SAL_ORA", "Ora", Types.TIME));
		tbl.addField(new DaoSchemaField("SAL_LEVEL", "Livello", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SAL_USER", "Utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SAL_MSG", "Contenuto", Types.LONGVARCHAR));
		tbl.addField(new DaoSchemaField("SAL_CLASS", "Classe", Types.VARCHAR, 150));
		tbl.addField(new DaoSchemaField("SAL_KEY", "Chiave record", Types.VARCHAR, 255));
		DaoSchemaIndex i = new DaoSchemaIndex("IDX_APP_LOG_CLASS_KEY", false);
		i.addField(new DaoSchemaField("SAL_FILTER", "", Types.VARCHAR, 4));
		i.addField(new DaoSchemaField("SAL_CLASS", "", Types.VARCHAR, 150));
		i.addField(new DaoSchemaField("SAL_KEY", "", Types.VARCHAR, 255));
		tbl.addIndex(i);
		c.addTable(tbl);

		// Returns the same container that was passed in, now holding every table and join added
		// above.
		return c;

	}


}
