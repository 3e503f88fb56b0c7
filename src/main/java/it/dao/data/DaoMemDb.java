/*
 * Holds one shared in-memory Derby database, opened lazily with the main frame's credentials and
 * set to schema APP. Tables are generated into it from the application schema, rows are copied
 * between connections, and tables are dropped or the whole database destroyed. generateTables and
 * dropTable use the stored connection directly, so getConnection must run first.
 */
package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class DaoMemDb
{

    /**
     * Shared by every static method; closeAndDestroy resets it to null so the next getConnection
     * creates a fresh database.
     */
    private static Connection p_connection;
    private static final Logger p_log
	    = new DaoLogger().getLogger(DaoMemDb.class);

    /**
     * Opens only when the connection is null or closed. On failure it shows the message on the
     * desktop pane, logs it, and returns the current value, which may be null or closed.
     */
    public static Connection getConnection()
	{
	try
	    {
	    if (p_connection == null || p_connection.isClosed())
		{
		String user
			= DaoSingletonObjectProvider.getJMainFrame()
			.getDaoConnect().getUser();
		String pwd = DaoSingletonObjectProvider.getJMainFrame()
			.getDaoConnect().getPwd();
		Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		p_connection
			= DriverManager.getConnection("jdbc:derby:memory:temp;create=true", user, pwd);
		DaoQuery dq = new DaoQuery(p_connection, "SET SCHEMA APP");
		dq.executeUpdate();
		}

	    } catch (Exception ex)
		{
		JOptionPane.showInternalMessageDialog(
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
			ex.getMessage());
		p_log.error(ex.getMessage());
		}
	return p_connection;
	}

    /**
     * Reads table definitions through the main application connection but creates them on the
     * in-memory one. Because &= evaluates every call, all tables are attempted, and the result is
     * true only if every generation returned true.
     */
    public static boolean generateTables(String[] tables) throws SQLException
	{
	DaoApplicationSchemaContainer aplSch
		= DaoSingletonObjectProvider
		.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection());
	DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
	boolean res = true;
	for (String table : tables)
	    {
	    res &= DaoSchemaGenerateTable.generateInMemDb(p_connection, null, null, schema, table, false);
	    }
	return res;
	}

    /**
     * The drop=true URL removes the in-memory database after the close. Derby reports a successful
     * drop by throwing an SQLException, which the empty catch absorbs along with any other error.
     */
    public static void closeAndDestroy()
	{
	try
	    {
	    if (p_connection != null && !p_connection.isClosed())
		{
		p_connection.close();
		p_connection = null;
		DriverManager.getConnection("jdbc:derby:memory:temp;drop=true");
		}
	    } catch (Exception e)
	    {
	    }

	}

    /**
     * Copies rows with an INSERT that lists no column names and has one placeholder per source
     * column. The destination table must therefore match the source's column count and order. Rows
     * are inserted one by one, so rows already inserted stay when a later SQLException returns
     * false.
     */
    public static boolean copyTable(Connection sourceConnection, Connection destConnection, String table)
	{
	boolean result = true;
	DaoQuery dq = new DaoQuery(sourceConnection, "SELECT * FROM " + table);
	ResultSet rs = dq.executeQuery();
	if (rs != null)
	    {
	    try
		{
		ResultSetMetaData meta = rs.getMetaData();
		int nCol = meta.getColumnCount();
		// Builds the placeholder list and cuts its final character, the trailing comma.
		String par = DaoString.string(nCol, "?,");
		par = par.substring(0, par.length() - 1);
		String sql = "INSERT INTO " + table + " VALUES (" + par + ")";
		PreparedStatement insertStatement = destConnection.prepareStatement(sql);
		while (rs.next())
		    {
		    for (int k = 0; k < nCol; k++)
			{
			Object f = rs.getObject(k + 1);
			if (f != null)
			    {
			    insertStatement.setObject(k + 1, f);
			    } else {insertStatement.setNull(k + 1, rs.getMetaData().getColumnType(k + 1));}
			}
		    insertStatement.executeUpdate();
		    }
		} catch (SQLException ex)
		{
		result = false;
		}
	    }
	// Runs on every path, including when the select returned no result set.
	dq.close();
	return result;
	}

    /**
     * Drops the table on the shared in-memory connection; the result is whatever executeUpdate
     * reports.
     */
    public static boolean dropTable(String tableName)
	{
	DaoQuery dq = new DaoQuery(p_connection, "DROP TABLE " + tableName);
	return dq.executeUpdate();
	}
    }
