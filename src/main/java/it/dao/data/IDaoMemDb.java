/*
 * Contract for a database backend that hands out a connection, creates tables from SQL strings,
 * copies tables between two connections, drops tables and reports its DaoMemDbType.
 */
package it.dao.data;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDaoMemDb {

	public Connection getConnection();

	public boolean generateTables(String[] sql) throws SQLException;

	public void closeAndDestroy();

	public boolean copyTable(Connection fieldDesConn, Connection toSalvaConnection,
			String tableName);

	public boolean dropTable(String table);

	public DaoMemDbType getType();

}
