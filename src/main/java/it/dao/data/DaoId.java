/*
 * Builds composite string keys from the primary-key fields of a schema table, joining the parts
 * with "^" in key-field order. The static variant reads the values from a ResultSet row. The
 * instance variant looks up the table from the application schema when it is built, then reads
 * from parallel name/value arrays. Both turn dates into epoch milliseconds and a null date into
 * "0".
 */
package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

public class DaoId {
	/**
	 * Appended after every key part; the last one is cut off before returning.
	 */
	private static final String p_fldSeparator = "^";
	private Connection p_connection = null;
	private String p_setupFilter = null;
	private DaoSchemaTable p_schemaTable = null;
	
	public DaoId(Connection conn, String setupFilter, String tableName) {
		p_connection = conn;
		p_setupFilter = setupFilter;
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schemaContainer = aplSch.getSchemaContainer();
		p_schemaTable = schemaContainer.getTable(tableName);
	}
	
	/**
	 * A part whose read fails stays empty, so a key of a trimmed code "A1" plus a null date gives
	 * "A1^0", and a failing code read gives "^0".
	 */
	public static String getId(DaoSchemaTable table, ResultSet rs) {
		DaoSchemaPK pk = table.getPK();
		StringBuilder str = new StringBuilder();
		for(int z=0;z<pk.getFieldCount();z++) {
			DaoSchemaField fld = pk.getField(z);
			String fldName = fld.getFieldName();
			Object fldValue = "";
			try {
				if (fld.getFieldType() == Types.DATE) {
					Object o = rs.getObject(fldName);
					if (o != null) {
						Date dt = (Date)o;
						fldValue = String.valueOf(dt.getTime());
					}
					else
						fldValue = "0";
				}
				else fldValue = rs.getObject(fldName).toString().trim();
			} catch (Exception e) { }
			str.append(fldValue).append(p_fldSeparator);
		}
		String k = str.toString();
		// Removes the trailing separator left by the loop.
		k = k.substring(0,k.length() - 1);
		return k;
	}

	/**
	 * fields and values are parallel arrays. A key field missing from fields, or whose value fails
	 * to convert, adds an empty part.
	 */
	public String getId(String[] fields, Object[] values) {
		DaoSchemaPK pk = p_schemaTable.getPK();
		String filterField = p_schemaTable.getFilterField();
		StringBuilder str = new StringBuilder();
		for(int z=0;z<pk.getFieldCount();z++) {
			DaoSchemaField fld = pk.getField(z);
			String fldName = fld.getFieldName();
			Object fldValue = "";

			// The table's filter field always takes the setup filter given at construction,
			// whatever the arrays hold.
			if (fldName.equals(filterField)) fldValue = p_setupFilter;
			else {
				int idxFld = ArrayUtils.indexOf(fields, fldName);
				if (idxFld != -1) {
					try {
						Object o = values[idxFld];
						if (fld.getFieldType() == Types.DATE) {
							if (o != null) {
								Date dt = (Date)o;
								fldValue = String.valueOf(dt.getTime());
							}
							else
								fldValue = "0";
						}
						else fldValue = o.toString().trim();
					} catch (Exception e) { }
				}
			}
			str.append(fldValue).append(p_fldSeparator);
		}
		String k = str.toString();
		k = k.substring(0,k.length() - 1);
		return k;
	}
}
