/*
 * Keeps one lazily created, process-wide in-memory H2 database that serves as a scratch store.
 * getConnection opens it with the user and password from the main frame's connect settings and
 * switches to schema PUBLIC. generateTables builds tables from the application schema, copyTable
 * streams rows between any two connections in committed batches, and dropTable and closeAndDestroy
 * remove objects. generateTables and dropTable use the stored connection field directly, so
 * getConnection must have run first.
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

public class DaoMemDbH2Impl implements IDaoMemDb
{

    private static DaoMemDbH2Impl instance = null;
    private Connection p_connection;
    private static final Logger p_log = new DaoLogger().getLogger(DaoMemDbH2Impl.class);

    private DaoMemDbH2Impl()
    {
    }

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static DaoMemDbH2Impl getInstance()
    {
        if (instance == null)
        {
            instance = new DaoMemDbH2Impl();
        }
        return instance;
    }

    @Override
    public Connection getConnection()
    {
        try
        {
            // Opens a new connection both on first use and after closeAndDestroy or any other
            // close. Because the URL names one in-memory database kept alive by DB_CLOSE_DELAY, a
            // reopen reaches the same tables unless they were dropped.
            if (p_connection == null || p_connection.isClosed())
            {
                String user = DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getUser();
                String pwd = DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getPwd();
                // Registra il driver H2
                Class.forName("org.h2.Driver");
                //DB_CLOSE_DELAY=-1: tiene il db aperto fin quando la macchina virtuale non termina
                //LOG=0;CACHE_SIZE=65536;LOCK_MODE=0;UNDO_LOG=0 vari speed ups
                String connectionString = "jdbc:h2:mem:temp;DB_CLOSE_DELAY=-1;CACHE_SIZE=65536;LOCK_MODE=0";
                p_connection = DriverManager.getConnection(connectionString, user, pwd);
                // Imposta lo schema PUBLIC
                DaoQuery dq = new DaoQuery(p_connection, "SET SCHEMA PUBLIC");
                dq.executeUpdate();
                dq.close();
            }
        }
        catch (Exception ex)
        {
            // A failure is shown inside the desktop pane and logged, not thrown. The method still
            // returns the field, which may then be null, closed, or open if only SET SCHEMA
            // failed.
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), ex.getMessage());
            p_log.error(ex.getMessage(), ex);
        }
        return p_connection;
    }

    @Override
    public boolean generateTables(String[] tables) throws SQLException
    {
        // Table definitions are read through the application's main connection, but the tables are
        // created on the in-memory connection.
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection());
        DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
        boolean res = true;
        for (String table : tables)
        {
            // With &= every table is still attempted after a failure. The result is true only if
            // all succeed, and true for an empty array.
            res &= DaoSchemaGenerateTable.generateInMemDb(p_connection, null, null, schema, table, false);
        }
        return res;
    }

    @Override
    public void closeAndDestroy()
    {
        try
        {
            if (p_connection != null && !p_connection.isClosed())
            {
                try
                {
                    // All objects are dropped before closing because DB_CLOSE_DELAY=-1 would
                    // otherwise keep the data alive after the close. Errors here are ignored so
                    // the close still happens.
                    DaoQuery dq = new DaoQuery(p_connection, "DROP ALL OBJECTS");
                    dq.executeUpdate();
                    dq.close();
                }
                catch (Exception e)
                {
                }
                p_connection.close();
                // Clearing the field makes the next getConnection open a fresh database.
                p_connection = null;
            }
        }
        catch (Exception ex)
        {
            p_log.warn("Errore durante la chiusura del database H2 in memoria", ex);
        }
    }

    @Override
    public boolean copyTable(Connection sourceConnection, Connection destConnection, String table)
    {
        boolean result = true;
        DaoQuery dq = new DaoQuery(sourceConnection, "SELECT * FROM " + table);
        ResultSet rs = dq.executeQuery();
        // If the source query gives no result set, nothing is copied and true is returned.
        if (rs != null)
        {
            PreparedStatement insertStatement = null;
            try
            {
                ResultSetMetaData meta = rs.getMetaData();
                int nCol = meta.getColumnCount();
                String par = DaoString.string(nCol, "?,");
                // The last character is cut from the placeholder text. The INSERT fills columns by
                // position, so the destination table must match the source's column count and
                // order.
                par = par.substring(0, par.length() - 1);
                String sql = "INSERT INTO " + table + " VALUES (" + par + ")";

                // Usa PreparedStatement con batch processing
                insertStatement = destConnection.prepareStatement(sql);
                // Auto-commit is saved here and restored after the copy.
                boolean originalAutoCommit = destConnection.getAutoCommit();
                destConnection.setAutoCommit(false);

                int batchSize = 0;
                int totalRecords = 0;
                final int BATCH_LIMIT = 1000;

                while (rs.next())
                {
                    for (int k = 0; k < nCol; k++)
                    {
                        Object f = rs.getObject(k + 1);
                        if (f != null)
                        {
                            insertStatement.setObject(k + 1, f);
                        }
                        else
                        {
                            // setNull needs an SQL type, which is taken from the matching source
                            // column.
                            insertStatement.setNull(k + 1, rs.getMetaData().getColumnType(k + 1));
                        }
                    }
                    insertStatement.addBatch();
                    batchSize++;
                    totalRecords++;

                    // Commits every 1000 rows. For 2500 rows, commits happen at 1000 and 2000, and
                    // the last 500 are committed after the loop. A later rollback therefore undoes
                    // only the uncommitted batch, and earlier batches remain.
                    if (batchSize >= BATCH_LIMIT)
                    {
                        insertStatement.executeBatch();
                        destConnection.commit();
                        batchSize = 0;
                    }
                }

                // Esegui gli ultimi record rimanenti
                if (batchSize > 0)
                {
                    insertStatement.executeBatch();
                    destConnection.commit();
                }

                destConnection.setAutoCommit(originalAutoCommit);
                p_log.debug("Copiati " + totalRecords + " record nella tabella " + table);
            }
            catch (SQLException ex)
            {
                result = false;
                p_log.error("Errore durante la copia della tabella " + table, ex);
                try
                {
                    // Rollback failures are logged so the statement is still closed in the finally
                    // block.
                    destConnection.rollback();
                }
                catch (SQLException e)
                {
                    p_log.error("Errore durante il rollback", e);
                }
            }
            finally
            {
                if (insertStatement != null)
                {
                    try
                    {
                        insertStatement.close();
                    }
                    catch (SQLException e)
                    {
                        p_log.warn("Errore durante la chiusura del PreparedStatement", e);
                    }
                }
            }
        }
        dq.close();
        return result;
    }

    @Override
    public boolean dropTable(String tableName)
    {
        DaoQuery dq = new DaoQuery(p_connection, "DROP TABLE " + tableName);
        // Any non-negative result from executeCommand counts as success.
        boolean result = dq.executeCommand() >= 0;
        dq.close();
        return result;
    }

    @Override
    public DaoMemDbType getType()
    {
        return DaoMemDbType.H2;
    }
}
