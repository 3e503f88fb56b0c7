/*
 * Loads a list of rows from a query template and serves it whole, by page, or as one entity object
 * built by reflection. load runs once on first access. It replaces the [PAR:SORT] and
 * [PAR:WHERE_FILTER] placeholders from SetSort and SetWhere, then binds every filter value. Row
 * objects are built with a public constructor whose first argument is the connection, followed by
 * chosen field values from one row.
 */
package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class DaoEntityCollection {

	private boolean p_loaded = false;
	protected Connection p_connection;
	protected String p_setupFilter = "";
	protected DaoList p_rows = new DaoList();
	protected ArrayList<KeyValue> p_filterValues;
	protected String p_query;
	protected String p_sort;
	protected String p_where;
	protected String p_table;

	public DaoEntityCollection() {
		init();
	}

	public DaoEntityCollection(Connection conn, String ditta) {
		p_connection = conn;
		p_setupFilter = ditta;
		init();
	}

	public DaoEntityCollection(Connection conn) {
		p_connection = conn;
		init();
	}

	public void SetSort(String sort) {
		p_sort = sort;
	}

	public void SetWhere(String where) {
		p_where = where;
	}

	public boolean DeleteAll() {
		DaoQueryDML del = new DaoQueryDML(p_connection, p_table);
		for (KeyValue kv : p_filterValues) {
			del.addKey(kv);
		}
		return del.executeDelete();
	}

	private void init() {
		if (p_connection == null) {
			p_connection = DaoSingletonObjectProvider.getConnection();
		}
		if (DaoString.getNotNullString(p_setupFilter).equals("")) {
			p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
		}
	}

	protected void setup(String table, String query, ArrayList<KeyValue> filterValues) {
		p_table = table;
		p_query = query;
		p_filterValues = filterValues;
	}

	/**
	 * Needs setup to have supplied a non-null list. Filters added after loading take effect only
	 * after SetLoaded(false).
	 */
	public void AddKeyFilter(String fieldName, Object value, int type) {
		KeyValue kv = new KeyValue(fieldName, type, value);
		p_filterValues.add(kv);
	}

	/**
	 * Placeholders match case-insensitively. A sort of "NAME" becomes " ORDER BY NAME", and a
	 * missing where becomes " 1=1 " so the WHERE clause still parses. Unlike DaoEntity, null
	 * filter values are bound too. When there is no ResultSet, the previous rows stay in place and
	 * false is returned.
	 */
	private boolean load() {
		boolean result = true;
		String query = p_query;
		if (p_sort == null) {
			query = query.replaceAll("(?i)\\[PAR\\:SORT\\]", "");
		} else {
			query = query.replaceAll("(?i)\\[PAR\\:SORT\\]", " ORDER BY " + p_sort);
		}
		if (p_where == null) {
			query = query.replaceAll("(?i)\\[PAR\\:WHERE_FILTER\\]", " 1=1 ");
		} else {
			query = query.replaceAll("(?i)\\[PAR\\:WHERE_FILTER\\]", p_where);
		}
		DaoQuery dq = new DaoQuery(p_connection, query);
		Iterator<KeyValue> it1 = p_filterValues.iterator();
		while (it1.hasNext()) {
			KeyValue kv = it1.next();
			dq.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
		}
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			p_rows = new DaoListDb(rs);
		} else {
			result = false;
		}
		dq.close();
		p_loaded = result;
		return result;
	}

	public boolean IsLoaded() {
		return p_loaded;
	}

	public void SetLoaded(boolean loaded) {
		p_loaded = loaded;
	}

	public DaoList GetList() {
		if (!p_loaded) {
			load();
		}
		return p_rows;
	}

	/**
	 * Pages start at 1: page 2 with 10 per page passes indexes 10 and 19 to getRows.
	 */
	public DaoList GetListPaginated(int nPag, int perPage) {
		if (!p_loaded) {
			load();
		}
		int startIndex = (nPag - 1) * perPage;
		int endIndex = startIndex + perPage - 1;
		return p_rows.getRows(startIndex, endIndex);
	}

	public int Count() {
		if (!p_loaded) {
			load();
		}
		return p_rows.size();
	}

	// getRowInstance cerca un costruttore della classe con n parametri pari ai suoi

	private <T> T getRowInstance(Class<T> cls, Object... parameters) {
		Object o = null;
		// Takes the first public constructor whose parameter count matches, without checking
		// types. When none matches, or construction throws one of the caught exceptions, the
		// result is null.
		Constructor[] cos = cls.getConstructors();
		Object[] params = parameters;
		try {
			for (Constructor curCos : cos) {
				if (params.length == curCos.getParameterCount()) {
					o = curCos.newInstance(params);
					break;
				}
			}

		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException ex) {
		}
		return cls.cast(o);
	}

	/**
	 * Clamps nRow into range, so with 3 rows an nRow of 7 becomes 2 and -1 becomes 0. An empty
	 * list gives null. The constructor arguments are the connection followed by the named fields'
	 * values in the given order.
	 */
	protected <T> T getRowInstance(Class<T> cls, int nRow, String... fields) {
		Object o = null;
		if (!p_loaded) {
			load();
		}
		if (p_rows != null && p_rows.size() > 0) {
			if (nRow < 0) {
				nRow = 0;
			}
			if (nRow > (p_rows.size() - 1)) {
				nRow = p_rows.size() - 1;
			}

			Object[] fldValues = new Object[fields.length + 1];
			fldValues[0] = p_connection;
			int k = 1;
			for (String field : fields) {
				fldValues[k++] = p_rows.getValue(nRow, field);
			}
			o = getRowInstance(cls, fldValues);
		}
		return cls.cast(o);
	}
}
