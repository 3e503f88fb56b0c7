/*
 * Builds one shared HikariCP connection pool when the class is first loaded. The URL, user,
 * password and catalog come from the main frame's connection settings, and the pool limits from an
 * optional startup.properties file. Callers borrow connections through getConnection and close the
 * pool with shutdown; the final data source is never rebuilt.
 */
package it.dao.data;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DatabaseManager {
	/**
	 * Assigned only in the static block, so a failure there leaves the class unusable for the rest
	 * of the run.
	 */
	private static final HikariDataSource ds;

	static {
		HikariConfig config = new HikariConfig();

		// Usa dati connessione esistenti
		config.setJdbcUrl(DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getConnectionUrl());
		config.setUsername(DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getUser());
		config.setPassword(DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getPwd());
		config.setCatalog(DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getCatalog());

		// Defaults kept when the file is absent, unreadable or leaves a key blank; the timeout is
		// in milliseconds, so 30000 is 30 seconds.
		int minIdle = 5;
		int maxPoolSize = 15;
		int connectionTimeout = 30000;
		int leakDetection = 0;

		// Leggi parametri da startup.properties se presenti
		File propFile = new File("./startup.properties");
		if (propFile.exists()) {
			Properties properties = new Properties();
			try (FileInputStream fileInput = new FileInputStream(propFile)) {
				properties.load(fileInput);
				String sMinIdle = DaoString.getNotNullString(properties.getProperty("cp.min_idle")).trim();
				String sMaxPoolSize = DaoString.getNotNullString(properties.getProperty("cp.max_pool_size")).trim();
				String sConnTimeout = DaoString.getNotNullString(properties.getProperty("cp.connection_timeout")).trim();
				String sLeakDetection = DaoString.getNotNullString(properties.getProperty("cp.leak_detection")).trim();

				// Each key overrides its default only when non-blank, e.g. cp.max_pool_size=20
				// with no cp.min_idle gives a pool of 5 to 20 connections.
				if (sMinIdle.length() > 0) minIdle = Integer.valueOf(sMinIdle);
				if (sMaxPoolSize.length() > 0) maxPoolSize = Integer.valueOf(sMaxPoolSize);
				if (sConnTimeout.length() > 0) connectionTimeout = Integer.valueOf(sConnTimeout);
				if (sLeakDetection.length() > 0) leakDetection = Integer.valueOf(sLeakDetection);
			} catch (IOException ex) {
				// A read failure is only logged, and the defaults stay in force.
				Logger logger = new DaoLogger().getLogger(DatabaseManager.class);
				logger.error(ex.getMessage());
			}
		}

		config.setMinimumIdle(minIdle);
		config.setMaximumPoolSize(maxPoolSize);
		config.setConnectionTimeout(connectionTimeout);
		config.setPoolName("atlantis");

		// Configura schema app per tipo fonte
		switch (DaoSingletonObjectProvider.getJMainFrame().getDaoConnect().getTipoFonte()) {
			case 10:
			case 11:
				config.setSchema("APP");
				break;
			case 14:
				config.setSchema("app");
				break;
			default:
				// Nessun cambiamento schema
				break;
		}

		// Zero or negative values leave leak detection at the pool's own setting.
		if (leakDetection > 0) {
			config.setLeakDetectionThreshold(leakDetection);
		}

		ds = new HikariDataSource(config);
	}

	/**
	 * Callers must close the returned connection to hand it back to the pool.
	 */
	public static Connection getConnection() throws SQLException {
		return ds.getConnection();
	}

	// Chiude il pool di connessioni
	public static void shutdown() {
		Logger logger = new DaoLogger().getLogger(DatabaseManager.class);
		// Later calls on a closed pool only create the logger and return.
		if (ds != null && !ds.isClosed()) {
			logger.info("Chiusura HikariCP connection pool...");
			try {
				ds.close();
				logger.info("Connection pool chiuso");
			} catch (Exception e) {
				logger.error("Errore chiusura pool", e);
			}
		}
	}
}
