/*
 * Answers schema questions over a JDBC connection: whether a table, index, column or constraint
 * exists. It also registers pad functions in Derby databases. Most checks read a source-type code
 * from the main frame held by DaoSingletonObjectProvider, unless a nonzero override is passed, and
 * use it to pick lowercase names or a per-database catalog query. The metadata checks catch
 * failures, log them through DaoLogger and answer false instead of throwing. fieldExist calls
 * tableExist first, so a missing table gives false without running its probe query.
 */
package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DaoDbTableUtils {

	/**
	 * Returns true if getTables finds any table matching the catalog, schema and name pattern. A
	 * zero override means the main frame's type is used. Under type 14 the lowercase retry can
	 * only turn false into true, never the reverse. Any exception, including a null schema under
	 * type 14, is logged and the result reached so far is returned.
	 */
	public static boolean tableExist(Connection connection, String catalog, String schema, String tableName,
			int overwriteTipoFonte) {
		boolean result = false;
		try {
			DatabaseMetaData dbMetaData = connection.getMetaData();
			ResultSet rsset = dbMetaData.getTables(catalog, schema, tableName, null);
			if (rsset.next()) {
				result = true;
			}
			rsset.close();
			int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
			if (overwriteTipoFonte != 0) {
				tipoFonte = overwriteTipoFonte;
			}
			// con tipoFonte 14 la ricerca si ripete con schema e tabella in minuscolo
			if (tipoFonte == 14) {
				rsset = dbMetaData.getTables(catalog, schema.toLowerCase(), tableName.toLowerCase(), null);
				while (rsset.next()) {
					result = true;
				}
				rsset.close();
			}
		} catch (Exception ex) {
			DaoLogger daoLogger = new DaoLogger();
			daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
		}
		return result;
	}

	/**
	 * @param connection
	 * @param catalog
	 * @param schema
	 * @param tableName
	 * @param idxName
	 * @param overwriteTipoFonte
	 * @return
	 */
	public static boolean indexExist(Connection connection, String catalog, String schema, String tableName,
			String idxName, int overwriteTipoFonte) {
		boolean result = false;
		try {
			DatabaseMetaData dbMetaData = connection.getMetaData();
			int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
			if (overwriteTipoFonte != 0) {
				tipoFonte = overwriteTipoFonte;
			}
			// Names are lowered before the single lookup rather than retried, so under type 14
			// only the lowercase form is searched.
			if (tipoFonte == 14) {
				schema = schema.toLowerCase();
				tableName = tableName.toLowerCase();
			}
			// unique=false asks for all indexes, not only unique ones. Names compare
			// case-insensitively, so idxName "ix_a" matches INDEX_NAME "IX_A". Rows whose
			// INDEX_NAME is null, such as statistic rows, pass through getNotNullString before the
			// compare.
			ResultSet rsset = dbMetaData.getIndexInfo(catalog, schema, tableName, false, false);
			while (rsset.next()) {
				if (DaoString.getNotNullString(rsset.getString("INDEX_NAME")).toUpperCase()
						.equals(idxName.toUpperCase())) {
					result = true;
					break;
				}
			}
			rsset.close();
		} catch (Exception ex) {
			DaoLogger daoLogger = new DaoLogger();
			daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
		}
		return result;
	}

	/**
	 * Detects a column by running a one-row select and scanning the result metadata
	 * case-insensitively. This works on an empty table too, because column metadata comes from the
	 * query, not from the rows.
	 */
	public static boolean fieldExist(Connection connection, String catalog, String schema, String tableName,
			String fieldName, int overwriteTipoFonte) {
		if (tableExist(connection, catalog, schema, tableName, overwriteTipoFonte)) {
			boolean result = false;
			ResultSet rsset = null;
			try {
				// The table name is used unqualified, so the query resolves against the
				// connection's current schema, not the schema given to tableExist.
				String sql = "SELECT * FROM " + tableName + " FETCH FIRST ROW ONLY";
				PreparedStatement ps = connection.prepareStatement(sql);
				rsset = ps.executeQuery();
				ResultSetMetaData rsmd = rsset.getMetaData();
				int columns = rsmd.getColumnCount();
				for (int x = 1; x <= columns; x++) {
					if (fieldName.equalsIgnoreCase(rsmd.getColumnName(x))) {
						result = true;
						break;
					}
				}

			} catch (Exception e) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(e.getMessage());
			}
			// Closing sits in its own try, so a failure to close is logged without changing the
			// result already found.
			try {
				if (rsset != null && !rsset.isClosed()) {
					rsset.close();
				}

			} catch (Exception e) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(e.getMessage());

			}

			return result;
		} else {
			return false;
		}
	}

	/**
	 * @param connection
	 * @param tipoFonte
	 * @param tableName
	 * @param contraintName
	 * @return
	 */

	public static boolean constraintExist(Connection connection, int tipoFonte, String tableName,
			String contraintName) {
		// Type 14 compares lowercased names against information_schema.table_constraints. Types 10
		// and 11 join Derby's SYS.SYSCONSTRAINTS to SYS.SYSTABLES with the names as given. A count
		// of zero means absent.
		if (tipoFonte == 14) {
			String sql;
			sql = "select count(*) from information_schema.table_constraints where table_name='"
					+ tableName.toLowerCase() + "' and constraint_name = '" + contraintName.toLowerCase() + "'";
			DaoQuery dq = new DaoQuery(connection, sql);
			return dq.getCountFromQuery() != 0;
		} else if (tipoFonte == 10 || tipoFonte == 11) {
			String sql = "SELECT COUNT(*) FROM SYS.SYSCONSTRAINTS C, "
					+ "     SYS.SYSTABLES T WHERE C.TABLEID = T.TABLEID AND T.TABLENAME = '" + tableName
					+ "' AND C.CONSTRAINTNAME = '" + contraintName + "' ";
			DaoQuery dq = new DaoQuery(connection, sql);
			return dq.getCountFromQuery() != 0;

		} else {
			// Any other source type answers true without querying.
			return true;
		}
	}

	/**
	 * Runs only for source types 10 and 11 and re-registers the pad functions from
	 * ./lib/DerbyFunctions.jar, a path relative to the working directory. The order matters. The
	 * old jar is removed and the new one installed as APP.Funcs. The database classpath is cleared
	 * if it already lists APP.Funcs, then set to it. Only after that are LPAD and RPAD dropped and
	 * recreated. Each step has its own try, so a failure, such as dropping a function that does
	 * not yet exist on a first run, is logged and the next step still runs.
	 */
	public static void installCustomFuncs(Connection conn) {
		int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
		if (tipoFonte == 10 || tipoFonte == 11) {

			try {
				Statement stm = conn.createStatement();
				stm.execute("CALL sqlj.remove_jar('APP.Funcs', 0)");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			try {
				Statement stm = conn.createStatement();
				stm.execute("CALL sqlj.install_jar('./lib/DerbyFunctions.jar', 'APP.Funcs', 0)");
			} catch (SQLException ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			DaoQuery dq = new DaoQuery(conn,
					"VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.classpath')");
			DaoList dl = dq.getDaoList();
			boolean foundFuncs = false;
			// foundFuncs becomes true if any returned row's first column equals APP.Funcs exactly.
			for (int z = 0; z < dl.size(); z++) {
				if (DaoString.getNotNullString(dl.getValue(z, 0)).equals("APP.Funcs")) {
					foundFuncs = true;
				}
			}
			if (foundFuncs) {
				try {
					Statement stm = conn.createStatement();
					stm.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.classpath',null)");
				} catch (Exception ex) {
					DaoLogger daoLogger = new DaoLogger();
					daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
				}
			}

			try {
				Statement stm = conn.createStatement();
				stm.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.classpath','APP.Funcs')");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			try {
				Statement stm = conn.createStatement();
				stm.execute("DROP FUNCTION LPAD");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			try {
				Statement stm = conn.createStatement();
				// Both functions take a string, a target length and a one-character filler, and
				// return up to 2000 characters. They map to the static padl and padr methods of
				// it.dao.derby.Functions, which must be in the jar installed above.
				stm.execute("CREATE FUNCTION LPAD( STRINGA VARCHAR(2000), LUNG INTEGER, FILL VARCHAR(1) ) "
						+ "RETURNS VARCHAR(2000) PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA "
						+ "EXTERNAL NAME 'it.dao.derby.Functions.padl'");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			try {
				Statement stm = conn.createStatement();
				stm.execute("DROP FUNCTION RPAD");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

			try {
				Statement stm = conn.createStatement();
				stm.execute("CREATE FUNCTION RPAD( STRINGA VARCHAR(2000), LUNG INTEGER, FILL VARCHAR(1) ) "
						+ "RETURNS VARCHAR(2000) PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA "
						+ "EXTERNAL NAME 'it.dao.derby.Functions.padr'");
			} catch (Exception ex) {
				DaoLogger daoLogger = new DaoLogger();
				daoLogger.getLogger(DaoDbTableUtils.class).error(ex.getMessage());
			}

		}
	}
}
