/*
 * Implements IDaoMemDb as a lazily created singleton over the same in-memory Derby URL that
 * DaoMemDb uses. When opening a connection it sets schema APP and tries two Derby system calls,
 * each allowed to fail without stopping setup. copyTable replaces row-by-row inserts with JDBC
 * batches committed every 1000 rows. generateTables and dropTable rely on getConnection having
 * already opened the connection.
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

/**
 * Implementazione database in memoria usando Apache Derby
 * Con ottimizzazioni per velocizzare le operazioni di inserimento
 * 
 */
public class DaoMemDbDerbyImpl implements IDaoMemDb {

	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	private static DaoMemDbDerbyImpl instance;
	/**
	 * Per-instance connection, reset to null by closeAndDestroy so a later getConnection recreates
	 * the database.
	 */
	private Connection p_connection;
	private static final Logger p_log = new DaoLogger().getLogger(DaoMemDbDerbyImpl.class);

	
	private DaoMemDbDerbyImpl() {
		// Costruttore privato per singleton
	}
	
	
	/**
	 * Ottiene l'istanza singleton dell'implementazione Derby
	 * 
	 * @return istanza singleton
	 */
	public static DaoMemDbDerbyImpl getInstance() {
		if (instance == null) {
			instance = new DaoMemDbDerbyImpl();
		}
		return instance;
	}

	
	@Override
	public Connection getConnection() {
		try {
			// Reopens only when there is no usable connection, so the system calls below run once
			// per opened database.
			if (p_connection == null || p_connection.isClosed()) {
				String user = DaoSingletonObjectProvider.getJMainFrame()
						.getDaoConnect().getUser();
				String pwd = DaoSingletonObjectProvider.getJMainFrame()
						.getDaoConnect().getPwd();
				
				// Carica il driver Derby
				Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
				
				// Connessione con opzioni ottimizzate per velocità
				String connectionString = "jdbc:derby:memory:temp;create=true;logDevice=null";
				p_connection = DriverManager.getConnection(connectionString, user, pwd);
				
				// Imposta lo schema e configura Derby per performance
				DaoQuery dq = new DaoQuery(p_connection, "SET SCHEMA APP");
				// Makes unqualified table names resolve in APP; the query is closed at once
				// because nothing is read from it.
				dq.executeUpdate();
				dq.close();
				
				// Disabilita il log archive mode per velocizzare (se supportato)
				try {
					// Failures here are logged at debug level only and do not prevent the
					// connection from being returned.
					DaoQuery dqLog = new DaoQuery(p_connection, "CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(1)");
					dqLog.executeUpdate();
					dqLog.close();
				} catch (Exception e) {
					// Ignora se non supportato
					p_log.debug("Non \u00c3\u00a8 stato possibile disabilitare il log archive mode", e);
				}
				
				// Imposta cache più grande per performance
				try {
					// The page cache property is set as a string value through the Derby system
					// procedure; a failure is logged and ignored like the previous call.
					DaoQuery dqCache = new DaoQuery(p_connection, 
						"CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.storage.pageCacheSize', '10000')");
					dqCache.executeUpdate();
					dqCache.close();
				} catch (Exception e) {
					// Ignora se non supportato
					p_log.debug("Non \u00c3\u00a8 stato possibile aumentare la page cache size", e);
				}
			}
		} catch (Exception ex) {
			// Any setup error is shown in the main frame's desktop pane and logged with its stack
			// trace. The method still returns p_connection, which may be null.
			JOptionPane.showInternalMessageDialog(
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
				ex.getMessage());
			p_log.error(ex.getMessage(), ex);
		}
		return p_connection;
	}

	
	@Override
	public boolean generateTables(String[] tables) throws SQLException {
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider
				.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection());
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		boolean res = true;
		for (String table : tables) {
			res &= DaoSchemaGenerateTable.generateInMemDb(p_connection, null, null, schema, table, false);
		}
		return res;
	}

	
	@Override
	public void closeAndDestroy() {
		try {
			if (p_connection != null && !p_connection.isClosed()) {
				p_connection.close();
				p_connection = null;
				DriverManager.getConnection("jdbc:derby:memory:temp;drop=true");
			}
		} catch (Exception e) {
		}
	}

	
	@Override
	public boolean copyTable(Connection sourceConnection, Connection destConnection, String table) {
		boolean result = true;
		DaoQuery dq = new DaoQuery(sourceConnection, "SELECT * FROM " + table);
		ResultSet rs = dq.executeQuery();
		if (rs != null) {
			PreparedStatement insertStatement = null;
			try {
				ResultSetMetaData meta = rs.getMetaData();
				int nCol = meta.getColumnCount();
				String par = DaoString.string(nCol, "?,");
				par = par.substring(0, par.length() - 1);
				String sql = "INSERT INTO " + table + " VALUES (" + par + ")";
				insertStatement = destConnection.prepareStatement(sql);
				
				// Salva lo stato auto-commit corrente e disabilitalo per il batch
				boolean originalAutoCommit = destConnection.getAutoCommit();
				destConnection.setAutoCommit(false);
				
				int batchSize = 0;
				int totalRecords = 0;
				final int BATCH_LIMIT = 1000; // Esegui commit ogni 1000 record
				
				while (rs.next()) {
					for (int k = 0; k < nCol; k++) {
						Object f = rs.getObject(k + 1);
						if (f != null) {
							insertStatement.setObject(k + 1, f);
						} else {
							// Null values use the source column's SQL type so the batched
							// parameter is typed.
							insertStatement.setNull(k + 1, rs.getMetaData().getColumnType(k + 1));
						}
					}
					insertStatement.addBatch(); // Aggiungi al batch invece di eseguire subito
					batchSize++;
					totalRecords++;
					
					// Esegui il batch periodicamente per gestire bene la memoria
					if (batchSize >= BATCH_LIMIT) {
						insertStatement.executeBatch();
						destConnection.commit();
						batchSize = 0;
					}
				}
				
				// Esegui i record rimanenti
				if (batchSize > 0) {
					insertStatement.executeBatch();
					destConnection.commit();
				}
				
				// Ripristina l'auto-commit originale
				destConnection.setAutoCommit(originalAutoCommit);
				
				p_log.debug("Copiati " + totalRecords + " record nella tabella " + table);
				
			} catch (SQLException ex) {
				result = false;
				p_log.error("Errore durante la copia della tabella " + table, ex);
				try {
					destConnection.rollback();
				} catch (SQLException e) {
					p_log.error("Errore durante il rollback", e);
				}
			} finally {
				// Closes the insert statement whether the copy succeeded or not; the source query
				// is closed after this block.
				if (insertStatement != null) {
					try {
						insertStatement.close();
					} catch (SQLException e) {
						p_log.warn("Errore durante la chiusura del PreparedStatement", e);
					}
				}
			}
		}
		dq.close();
		return result;
	}

	
	@Override
	public boolean dropTable(String tableName) {
		DaoQuery dq = new DaoQuery(p_connection, "DROP TABLE " + tableName);
		// Any non-negative result from executeCommand counts as success, and the query is closed
		// before returning.
		boolean result = dq.executeCommand() >= 0;
		dq.close();
		return result;
	}


	/**
	 * Identifies this implementation as the Derby one.
	 */
	@Override
	public DaoMemDbType getType() {
		return DaoMemDbType.DERBY;
	}
}
