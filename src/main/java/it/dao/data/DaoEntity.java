/*
 * Wraps a single database row that is read by a parameterized query and written back through
 * insert, update or delete statements. A subclass calls setup with the table, the query and the
 * key filter values before any access, and each getter or setter then runs load once while
 * p_loaded is false. Non-null values sit in p_recData, and names set to null go to p_nullRecData,
 * so Save can write them as explicit NULLs. Save takes column types and sizes from the application
 * schema and chooses update or insert from p_recordExist. Registered callbacks are called around
 * each write.
 */
package it.dao.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.text.DaoDateFormatter;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class DaoEntity {

	/**
	 * Set by load. Every accessor runs load first while this is false, so the first read or write
	 * triggers the query.
	 */
	protected boolean p_loaded = false;
	protected Connection p_connection;
	protected String p_setupFilter = "";
	protected Hashtable<String, Object> p_recData = new Hashtable<>();
	/**
	 * Holds names set to null through SetField. A Hashtable throws NullPointerException on null
	 * values, so these names cannot be kept in p_recData.
	 */
	protected ArrayList<String> p_nullRecData = new ArrayList<>();
	/**
	 * The key columns. load binds them as query parameters, and Save and Delete use them as the
	 * WHERE keys.
	 */
	protected ArrayList<KeyValue> p_filterValues;
	protected String p_query;
	protected String p_table;
	protected DaoCallbackInterface p_implementClass;
	/**
	 * Set by load from whether a row came back and by a successful insert. Save uses it to choose
	 * between update and insert.
	 */
	protected boolean p_recordExist = false;
	/**
	 * Filled on first use by GetLength or Save and then reused by both.
	 */
	protected DaoSchemaTable p_schemaTable;

	public DaoEntity() {
		init();
	}

	public DaoEntity(Connection conn) {
		p_connection = conn;
		init();
	}

	public DaoEntity(Connection conn, String setupFilter) {
		p_connection = conn;
		p_setupFilter = setupFilter;
		init();
	}

	/**
	 * The constructors assign their arguments before calling this, so an explicit connection or a
	 * non-empty setup filter wins over the singleton defaults.
	 */
	private void init() {
		if (p_connection == null) {
			p_connection = DaoSingletonObjectProvider.getConnection();
		}
		if (DaoString.getNotNullString(p_setupFilter).equals("")) {
			p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
		}
	}

	public Connection getConnection() {
		return p_connection;
	}

	public String getTable() {
		return p_table;
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	protected void setup(String table, String query, ArrayList<KeyValue> filterValues) {
		p_query = query;
		p_filterValues = filterValues;
		p_table = table;
	}

	/**
	 * Only filter values that are not null are bound. A null row from getRowHasHashtable means no
	 * match, which leaves an empty map and p_recordExist false. The result is always true, and
	 * pending null fields are discarded.
	 */
	public boolean load() {
		boolean result = true;
		DaoQuery dq = new DaoQuery(p_connection, p_query);
		if (p_filterValues != null) {
			for (KeyValue kv : p_filterValues) {
				if (kv.fieldValue != null) {
					dq.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
				}
			}
		}
		p_recData = dq.getRowHasHashtable();
		p_nullRecData = new ArrayList<>();
		p_recordExist = true;
		// Questo è il caso in cui non c'è nessun record
		if (p_recData == null) {
			p_recordExist = false;
			p_recData = new Hashtable<>();
		}
		p_loaded = result;
		return result;
	}

	/**
	 * Loads first so p_recordExist is known, then replaces the whole map with the given one. Null
	 * names already recorded stay in p_nullRecData.
	 */
	public void setFields(Hashtable<String, Object> values) {
		if (!p_loaded) {
			load();
		}
		p_recData = values;
	}

	/**
	 * Keeps each name in only one of the two structures: a value clears a pending null, and null
	 * removes the stored value.
	 */
	public void SetField(String fldName, Object value) {
		if (!p_loaded) {
			load();
		}
		if (value != null) {
			p_recData.put(fldName, value);
			if (p_nullRecData.contains(fldName)) {
				p_nullRecData.remove(fldName);
			}
		} else {
			p_recData.remove(fldName);
			p_nullRecData.add(fldName);
		}
	}

	public Hashtable<String, Object> getFields() {
		if (!p_loaded) {
			load();
		}
		return p_recData;
	}

	public Object GetField(String fldName) {
		return GetField(fldName, null);
	}

	/**
	 * A missing field gives "", so the result is never null; an absent field returns "" after
	 * trim.
	 */
	public String GetFieldString(String fldName) {
		return ((String) GetField(fldName, "")).trim();
	}

	/**
	 * These typed getters pass zero as the default, so an absent field returns 0, 0L, 0.0 or
	 * BigDecimal zero. GetFieldDate has no default and can return null.
	 */
	public Integer GetFieldInteger(String fldName) {
		return (Integer) GetField(fldName, 0);
	}

	public Long GetFieldLong(String fldName) {
		return (Long) GetField(fldName, 0L);
	}

	public Double GetFieldDouble(String fldName) {
		return (Double) GetField(fldName, 0.0);
	}

	public BigDecimal GetFieldBigDecimal(String fldName) {
		return (BigDecimal) GetField(fldName, new BigDecimal(BigInteger.ZERO));
	}

	public Date GetFieldDate(String fldName) {
		return (Date) GetField(fldName);
	}

	public Object GetField(String fldName, Object defValue) {
		if (!p_loaded) {
			load();
		}
		Object res = null;
		// The Hashtable never holds null values, so the default is returned only for absent keys.
		if (p_recData.containsKey(fldName)) {
			res = p_recData.get(fldName);
		}
		return (res == null) ? defValue : res;
	}

	public boolean IsLoaded() {
		return p_loaded;
	}

	public void SetLoaded(boolean loaded) {
		p_loaded = loaded;
	}

	public boolean Exists() {
		if (!p_loaded) {
			load();
		}
		return p_recordExist;
	}

	/**
	 * Uses the filter values as keys directly, without loading the row first.
	 */
	public boolean Delete() {
		DaoQueryDML del = new DaoQueryDML(p_connection, p_table);
		for (KeyValue kv : p_filterValues) {
			del.addKey(kv);
		}
		return del.executeDelete();
	}

	// GetLength inizializza la DaoSchemaTable, che viene poi riusata anche dalla Save
	public int GetLength(String fldName) {
		if (p_schemaTable == null) {

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider
					.getApplicationSchemaContainer(p_connection);
			p_schemaTable = aplSch.getSchemaContainer().getTable(p_table);
		}
		DaoSchemaField curFld = p_schemaTable.getField(fldName);
		// Only VARCHAR and CHAR columns report their declared size; every other type gives 0.
		if (curFld.getFieldType() != Types.VARCHAR && curFld.getFieldType() != Types.CHAR) {
			return 0;
		} else {
			return curFld.getDimension();
		}
	}

	/**
	 * Order of steps: resolve the schema, force the filter field and the CHK_ value, then update
	 * or insert with truncated strings and explicit NULLs. Both paths call getField for each key,
	 * so every key in p_recData must be a column of the schema table.
	 */
	public boolean Save() {
		boolean result;
		DaoSchemaField fld;

		if (p_schemaTable == null) {
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider
					.getApplicationSchemaContainer(p_connection);
			p_schemaTable = aplSch.getSchemaContainer().getTable(p_table);
		}

		String filterField = DaoString.getNotNullString(p_schemaTable.getFilterField());

		// When the schema names a filter field, it always receives the setup filter value,
		// overwriting anything set by the caller.
		if (!filterField.equals("")) {
			SetField(filterField, p_setupFilter);
		}

		// Le tabelle con un campo CHK_xxxx ricevono ad ogni salvataggio un nuovo valore casuale
		fld = p_schemaTable.getField("CHK_" + p_table);
		if (fld != null) {
			SetField("CHK_" + p_table, DaoString.getAlfaNumUid(10));
		}

		if (p_recordExist) {
			// Update
			DaoQueryDML upd = new DaoQueryDML(p_connection, p_table);
			if (p_filterValues != null) {
				for (KeyValue kv : p_filterValues) {
					upd.addKey(kv);
				}
			}
			for (String key : p_recData.keySet()) {
				Object value = p_recData.get(key);
				// Controllo dimensione stringhe
				DaoSchemaField curFld = p_schemaTable.getField(key);
				// Strings longer than the column are cut before binding, for example a
				// 12-character value in a VARCHAR(10) is passed to cutTo with 10.
				if (curFld.getFieldType() == Types.VARCHAR || curFld.getFieldType() == Types.CHAR) {
					int l = curFld.getDimension();
					if (DaoString.getNotNullString(value).length() > l) {
						value = DaoString.cutTo(DaoString.getNotNullString(value), l);
					}
				}
				upd.addField(new FieldValue(key, curFld.getFieldType(), value));
			}

			if (p_nullRecData.size() > 0) {
				for (String fldName : p_nullRecData) {
					upd.addField(new FieldValue(fldName, p_schemaTable.getField(fldName).getFieldType(), null));
				}
			}

			// The before-callback receives the statement under the key "DaoQueryDML" so it can
			// change it before execution. The after-callback receives null.
			if (p_implementClass != null) {
				HashMap<String, Object> par = new HashMap<>();
				par.put("DaoQueryDML", upd);
				p_implementClass.callBack(par, "beforeUpdate");
			}
			result = upd.executeUpdate();
			if (p_implementClass != null) {
				p_implementClass.callBack(null, "afterUpdate");
			}
		} else {
			// Insert
			fld = p_schemaTable.getField("ID_" + p_table);
			if (fld != null) {
				DaoId ids = new DaoId(p_connection, p_setupFilter, p_table);
				String[] fields = new String[p_recData.keySet().size()];
				p_recData.keySet().toArray(fields);
				Object[] values = p_recData.values().toArray();
				SetField("ID_" + p_table, ids.getId(fields, values));
			}

			// Copies the key values into the record so the insert includes them. A null filter
			// value keeps the record's own value, and when that is absent too the column is
			// recorded as NULL.
			if (p_filterValues != null) {
				for (KeyValue kv : p_filterValues) {
					if (kv.fieldValue == null) {
						SetField(kv.fieldName, p_recData.get(kv.fieldName));
					} else {
						SetField(kv.fieldName, kv.fieldValue);
					}
				}
			}

			DaoQueryDML ins = new DaoQueryDML(p_connection, p_table);
			for (String key : p_recData.keySet()) {
				Object value = p_recData.get(key);
				DaoSchemaField curFld = p_schemaTable.getField(key);
				if (curFld.getFieldType() == Types.VARCHAR || curFld.getFieldType() == Types.CHAR) {
					int l = curFld.getDimension();
					if (DaoString.getNotNullString(value).length() > l) {
						value = DaoString.cutTo(DaoString.getNotNullString(value), l);
					}
				}
				ins.addField(new FieldValue(key, p_schemaTable.getField(key).getFieldType(), value));
			}
			if (p_nullRecData.size() > 0) {
				for (String fldName : p_nullRecData) {
					ins.addField(new FieldValue(fldName, p_schemaTable.getField(fldName).getFieldType(), null));
				}
			}
			if (p_implementClass != null) {
				HashMap<String, Object> par = new HashMap<>();
				par.put("DaoQueryDML", ins);
				p_implementClass.callBack(par, "beforeInsert");
			}

			// A thrown exception becomes false. p_recordExist turns true only after a successful
			// call, so a later Save updates instead of inserting again.
			try {
				result = ins.executeInsert(false);
				p_recordExist = true;
			} catch (Exception ex) {
				result = false;
			}

			if (p_implementClass != null) {
				p_implementClass.callBack(null, "afterInsert");
			}
		}
		return result;
	}

	/**
	 * Key fields are skipped so the target keeps its own identity. The source is loaded only if
	 * its map is empty.
	 */
	public void CopyDataFrom(DaoEntity sourceEntity) {
		ArrayList<String> filterField = new ArrayList<>();
		for (KeyValue kv : p_filterValues) {
			filterField.add(kv.fieldName);
		}
		if (sourceEntity.p_recData.keySet().size() == 0) {
			sourceEntity.load();
		}
		Iterator<String> it1 = sourceEntity.p_recData.keySet().iterator();
		while (it1.hasNext()) {
			String key = it1.next();
			if (!filterField.contains(key)) {
				if (sourceEntity.p_recData.get(key) != null) {
					SetField(key, sourceEntity.p_recData.get(key));
				}
			}
		}
	}

	/**
	 * Produces JSON such as {"table":"T","keys":{"ID":"5"}}, with keys in filter order. Date
	 * values are written as yyyy-MM-dd and null values as JSON null.
	 */
	public String buildKey() throws JsonProcessingException {

		Vector<KeyValue> keyVector;
		keyVector = new Vector<>();

		for (KeyValue e : p_filterValues) {
			keyVector.add(e);
		}


		LinkedHashMap<String, Object> obj = new LinkedHashMap<>();
		obj.put("table", p_table);
		LinkedHashMap<String, String> k = new LinkedHashMap<>();
		for (KeyValue curKeyValue : keyVector) {
			if (curKeyValue.fieldValue instanceof Date) {
				DaoDateFormatter df = new DaoDateFormatter("yyyy-MM-dd");
				k.put(curKeyValue.fieldName, df.getFormatter().format((Date) curKeyValue.fieldValue));
			} else {

				k.put(curKeyValue.fieldName, curKeyValue.fieldValue == null ? null : curKeyValue.fieldValue.toString());
			}
		}
		obj.put("keys", k);
		ObjectMapper mapper = new ObjectMapper();

		String js = mapper.writeValueAsString(obj);

		return js;

	}

	public ArrayList<KeyValue> getFilterValue() {
		return p_filterValues;
	}
}
