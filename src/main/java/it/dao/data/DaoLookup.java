package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

public class DaoLookup {
	private Connection p_connection;
	private String p_table = "";
	private Vector<String> p_retField;
	private Vector<KeyValue> p_keyValue;
	private static DaoSchemaTableContainer p_schemaContainer = null;

	public DaoLookup() {
		// nothing
	}

	public DaoLookup(Connection connection, String table) {
		p_connection = connection;
		p_table = table;
		p_retField = new Vector<String>();
		p_keyValue = new Vector<KeyValue>();
	}

	public void addReturnField(String fieldName) {
		p_retField.add(fieldName);
	}

	public void addKeyValue(KeyValue keyvalue) {
		p_keyValue.add(keyvalue);
	}

	public Object[] execute() {
		Iterator<String> it1;
		Iterator<KeyValue> it2;
		String sql = "SELECT ";
		it1 = p_retField.iterator();
		while (it1.hasNext()) {
			sql += it1.next();
			sql += ",";
		}
		sql = sql.substring(0, sql.length() - 1);
		sql += " FROM " + p_table;
		if (p_keyValue.size() > 0) {
			sql += " WHERE ";
			it2 = p_keyValue.iterator();
			while (it2.hasNext()) {
				KeyValue kv = it2.next();
				sql += kv.fieldName + "=[PAR:" + kv.fieldName + "] AND ";
			}
			sql = sql.substring(0, sql.length() - 4);
		}

		DaoQuery dq = new DaoQuery(p_connection, sql);
		if (p_keyValue.size() > 0) {
			it2 = p_keyValue.iterator();
			while (it2.hasNext()) {
				KeyValue kv = it2.next();
				dq.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
			}
		}
		Object[] result = dq.getRow();
		dq.close();
		return result;
	}

	/**
	 * lookup in una tabella con il filtro applicativo di default
	 *
	 * @param connection - connessione
	 * @param tabella - tabella su cui fare la query
	 * @param returnField - campo da restituire
	 * @param keyValue - campi chiave
	 * @return Object - il campo valore restutito dalla query
	 */
	public static Object lookup(Connection connection, String tabella, String returnField, KeyValue[] keyValue) {
		return lookup(connection, DaoSingletonObjectProvider.getSetupFilter(), tabella, returnField, keyValue);
	}

	/**
	 * lookup in una tabella con filtro applicativo
	 *
	 * @param connection - connessione
	 * @param setupFilter - filtro applicativo
	 * @param tabella - tabella su cui fare la query
	 * @param returnField - campo da restituire
	 * @param keyValue - campi chiave
	 * @return Object - il campo valore restutito dalla query
	 */
	public static Object lookup(Connection connection, String setupFilter, String tabella, String returnField, KeyValue[] keyValue) {
		//Inserisce il filtro applicativo
		Object result = null;
		if(DaoString.getNotNullString(setupFilter).trim().length() != 0) {
			if (p_schemaContainer == null) {
				DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(connection);
				p_schemaContainer = aplSch.getSchemaContainer();
			}
			DaoSchemaTable table = p_schemaContainer.getTable(tabella);
			String filterField = DaoString.getNotNullString(table.getFilterField()).trim();
			if (filterField.length() != 0) {
				KeyValue[] keyValue2 = new KeyValue[keyValue.length + 1];
				for (int i = 0; i < keyValue.length; i++){
					keyValue2[i] = keyValue[i];
				}
				keyValue = keyValue2;
				keyValue[keyValue.length-1] = new KeyValue(filterField, table.getField(filterField).getFieldType(), setupFilter);
			}
		}

		StringBuilder sb= new StringBuilder();
		sb.append("SELECT ").append(returnField).
		   append(" FROM ").append(tabella).
		   append(" WHERE ");

		for(int z=0;z<keyValue.length;z++) {
		   sb.append(keyValue[z].fieldName).append("=[PAR:").append(keyValue[z].fieldName).append("] AND ");
		}
		// remove last AND
		String sql = sb.toString();
		sql = sql.substring(0, sql.length() - 5);

		DaoQuery dq = new DaoQuery(connection, sql);

		for(int z=0;z<keyValue.length;z++) {
			dq.addParameter(keyValue[z].fieldName, keyValue[z].fieldValue, keyValue[z].fieldType);
		}
		Object[] row = dq.getRow();
		if(row != null)
			result = row[0];
		return result;
	}

	/**
	 * lookup con query e parametri posizionali
	 *
	 * @param connection - connessione
	 * @param sql - query da eseguire
	 * @param params - parametri della query
	 * @return Object - il primo campo restituito dalla query
	 */
	public static Object lookup(Connection connection, String sql, Object[] params) {
		DaoQuery dq = new DaoQuery(connection, sql);
		if(params != null && params.length> 0) {
			for(int z=0;z < params.length; z++)
				dq.addParameter((z+1), params[z]);
		}
		Object[] row = dq.getRow();
		if (row != null) return row[0];
		else return null;
	}
}
