/*
 * Creates a table from its schema definition, or rebuilds an existing one while keeping its rows.
 * A missing table gets its create script, then its indexes and unique constraints, and on type 14
 * its primary key. An existing table has referential integrity pointing at it switched off and its
 * key constraints dropped. Its rows are copied one by one into a "__TEMP" copy (or into the target
 * table on a migration connection), the original is dropped, the copy is renamed, and indexes,
 * constraints and integrity are restored. Every public overload ends in the fourteen-argument
 * generate, whose success flag decides commit or rollback.
 */
package it.dao.schema;

import it.dao.beans.DaoTable;
import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoId;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Questa classe si occupa di generare
 * la tabella con tutti i campi
 * 
 */
public class DaoSchemaGenerateTable {
	
	/**
	 * Appended to the table name to build the staging copy, e.g. ORDERS becomes ORDERS__TEMP.
	 */
	private static final String TEMP_SUFFIX = "__TEMP";
	
	public static boolean generate(
			Connection connection,
			String dbcatalog,
			String dbschema,
			DaoSchemaTableContainer schema,
			String tableName,
			boolean useInnerTransaction) throws SQLException {
		// Uses the main frame's db type, no progress table, shown errors, no migration and index
		// creation.
		return generate(connection,dbcatalog,dbschema,schema,tableName,useInnerTransaction,null,0,null,true);
	}

	public static boolean generateInMemDb(
			Connection connection,
			String dbcatalog,
			String dbschema,
			DaoSchemaTableContainer schema,
			String tableName,
			boolean useInnerTransaction) throws SQLException {
		// Same as the plain generate, except that db type 10 replaces the main frame's type.
		return generate(connection,dbcatalog,dbschema,schema,tableName,useInnerTransaction,null,0,Integer.valueOf(10),true);
	}
	
	public static boolean generate(
			Connection connection,
			String dbcatalog,
			String dbschema,
			DaoSchemaTableContainer schema,
			String tableName,
			boolean useInnerTransaction,
			DaoTable table,
			int row,
			Integer forcedTipoFonte) throws SQLException {
		// Keeps error dialogs on for callers that pass a progress table or a forced type.
		return generate(connection,dbcatalog,dbschema,schema,tableName,useInnerTransaction,table,row,forcedTipoFonte,true);
	}

	public static boolean generate(
			Connection connection,
			String dbcatalog,
			String dbschema,
			DaoSchemaTableContainer schema,
			String tableName,
			boolean useInnerTransaction,
			DaoTable table,
			int row,
			Integer forcedTipoFonte,
			boolean showError) throws SQLException {
		// Null migration connection, migration type 0 and a null company filter select the
		// in-place rebuild; indexes are always created on this path.
		return generate(connection,dbcatalog,dbschema,schema,tableName,
				useInnerTransaction,table,row,forcedTipoFonte,showError,
				null,0,null,true);
	}
	
	/**
	 * Genera la tabella specificata
	 * @param connection
	 * @param dbcatalog
	 * @param dbschema
	 * @param schema
	 * @param table
	 * @param creaIndex
	 * @return
	 */
	public static boolean generate(
			Connection connection,
			String dbcatalog,
			String dbschema,
			DaoSchemaTableContainer schema,
			String tableName,
			boolean useInnerTransaction,
			DaoTable table,
			int row,
			Integer forcedTipoFonte,
			boolean showError,
			Connection migConnection,
			int migDbType,
			String filtroAzienda,
			boolean creaIndex) throws SQLException {
		
		// Starts true; any failing step clears it, and at the end it decides commit or rollback
		// and is returned.
		boolean procedi = true;
		DaoSingletonObjectProvider.resetMetaData();
		// The later filtroAzienda.equals("") tests rely on this call giving back a non-null
		// string.
		filtroAzienda = DaoString.getNotNullString(filtroAzienda);
		
		// recupero il tipo db
		int tipoFonte=DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
		// A forced type wins over the main frame's setting for every statement built below.
		if (forcedTipoFonte != null)
			tipoFonte = forcedTipoFonte;

		if (dbcatalog == null)
			dbcatalog = "<DEFAULT>";
		if (dbschema == null)
			dbschema = "APP";
		
		// For type 11, a table with long variable fields always runs in its own transaction,
		// whatever the caller passed.
		if (tipoFonte==11 && schema.getTable(tableName).hasLongVarFields())
			useInnerTransaction=true;
		
		// If autocommit cannot be switched off, procedi is false, no table work runs, and the
		// final block still rolls back and restores autocommit.
		if (useInnerTransaction)
			procedi=DaoTransaction.setAutocommitOff(connection);
		// nella transazione del chiamante un errore annulla quanto fatto su questa tabella (integrita', chiavi)
		Savepoint inizio = !useInnerTransaction && !connection.getAutoCommit() ? connection.setSavepoint() : null;
		
		// Existence is always checked on the main connection, even during a migration.
		boolean existTable=DaoDbTableUtils.tableExist(connection,dbcatalog,dbschema,tableName,tipoFonte);
		if (procedi) {
			if (existTable) {				
				// appoggio
				String tblNameTemp=tableName+TEMP_SUFFIX;
				DaoSchemaTable tbl = schema.getTable(tableName);

				// Maps the migration code to a db type: 1 gives 10, 2 gives 14, any other value
				// leaves 0.
				int migTipoFonte = 0;
				if (migDbType == 1)
					migTipoFonte = 10;
				else if (migDbType == 2)
					migTipoFonte = 14;
				
				// cancello tabella__TEMP
				if (DaoDbTableUtils.tableExist(
						migConnection==null?connection:migConnection,
						dbcatalog,
						dbschema,
						migConnection==null?tblNameTemp:tableName,
						migConnection==null?tipoFonte:migTipoFonte)) {
					// Without migration this removes a leftover staging table; with migration it
					// drops the target table itself so it can be created fresh.
					DaoQuery daq = new DaoQuery(migConnection==null?connection:migConnection,
							"DROP TABLE "+
							(migConnection==null?tblNameTemp:tableName));
					daq.executeCommand();
				}
				
				// controllo se devo disabilitare l'integrita referenziale
				DaoDbIntegrity dbIntegrity = new DaoDbIntegrity(connection);
				boolean refIntegrity = dbIntegrity.isEnabled();
				if (refIntegrity) {
					// Constraints that reference this table are switched off before the original
					// is dropped, and switched on again after a successful rebuild.
					dbIntegrity.deactivateReferencedBy(tableName);
				}
				
				// cancello eventuale chiave primaria
				DaoSchemaPK pk = tbl.getPK();
				if (pk != null) {
					// A failed primary key drop is logged and optionally shown, but procedi stays
					// unchanged.
					try {						
						// cancello la primary key
						Connection delConn = (migConnection==null?connection:migConnection);
						if (DaoDbTableUtils.constraintExist
								(delConn,
								 migConnection==null?tipoFonte:migTipoFonte,
								 tableName,
								 pk.getName())) {
							PreparedStatement st =
								delConn.prepareStatement("ALTER TABLE "+tableName+" DROP CONSTRAINT "+pk.getName());
							st.execute();
						}
					} catch (Exception e) {
						new DaoLogger().getLogger(DaoSchemaGenerateTable.class).error(e.getMessage());
						if(showError) {
							DaoErrorInfo ei = new DaoErrorInfo(e.getMessage(),e.getStackTrace());
							ei.showErrorDialog();
						}
					}
				}
				
				// cancello eventuale "unique constraint"
				for (int z = 0; z < tbl.getUniqueConstraintCount() ; z++) {
					// A failed unique constraint drop is only logged, never shown.
					DaoSchemaUniqueConstraint cos = tbl.getUniqueConstraint(z);
					// cancello se esiste
					try {
						Connection delConn = (migConnection==null?connection:migConnection);
						if (DaoDbTableUtils.constraintExist(delConn,migConnection==null?tipoFonte:migTipoFonte,tableName,cos.getName())) {
							PreparedStatement st =
								delConn.prepareStatement("ALTER TABLE "+tableName+" DROP CONSTRAINT "+cos.getName());
							st.execute();
						}
					} catch (Exception e) {
						new DaoLogger().getLogger(DaoSchemaGenerateTable.class).error(e.getMessage());
					}
				}
				
				DaoQuery daq = null;
				if (migConnection==null) {
					// creo tabella__TEMP
					daq = new DaoQuery(
							connection,
							tbl.getScriptCreateTable(tblNameTemp));
				} else {
					// creo la tabella nel DB di migrazione
					daq = new DaoQuery(
							migConnection,
							tbl.getScriptCreateTable(tableName,migTipoFonte));
				}
				// The staging or target table must be created; a result of -1 skips the copy and
				// fails the run.
				if (daq.executeCommand() > -1) {
					String fldName = "";
					// The column named ID_ plus the table name, e.g. ID_ORDERS, gets its value
					// from DaoId instead of the old row.
					String fldIdName = "ID_"+tableName;
					int fldType = 0;
					Object fldValue = null;
					
					// popolo la tabella appoggio
					int numField = tbl.getFieldCount();
					
					// Creo la query per recuperare i dati dalla tabella originale
					String sqlSelect = "SELECT * FROM "+tableName;
					// The WHERE on the table's filter field is added only when migrating with a
					// non-empty company filter.
					if (migConnection!=null & !filtroAzienda.equals(""))
						sqlSelect += " WHERE "+tbl.getFilterField()+"=? ";
					
					DaoQuery read = new DaoQuery(connection,sqlSelect);
					if (migConnection!=null & !filtroAzienda.equals(""))
						read.addParameter(1, filtroAzienda);
					ResultSet rsRead = read.executeQuery();

					// ora posso scrollare il record set lettura
					if (rsRead != null) {
						try {
							long nRec = 0;
							// Each source row gets its own insert built from the schema's fields,
							// not the old table's columns.
							while(rsRead.next()) {
									
								// inizializzo nuovo record
								DaoQueryDML ins = new DaoQueryDML
									(migConnection==null?connection:migConnection,
									 migConnection==null?tblNameTemp:tableName);
								
								// faccio i valori dei field
								for (int f = 0; f < numField; f ++) {
									DaoSchemaField field = tbl.getField(f);
									// Salto il campo identity
									if (!field.isIdentity()) {
										fldName = field.getFieldName();
										fldType = field.getFieldType();
										
										try {
											if (fldName.equals(fldIdName)) {
												fldValue=DaoId.getId(tbl,rsRead);
											} else {												
												switch(fldType) {
													case Types.CLOB:
														// CLOB columns are read as text; other types are
														// read as their JDBC objects.
														fldValue = rsRead.getString(fldName);
														break;
													default:
														fldValue = rsRead.getObject(fldName); 
												}
											}
										} catch (SQLException fldex) {
											// A column that cannot be read gets a typed default:
											// zero for numbers, null for dates and times, "" for
											// text. For example, an INTEGER field new in the
											// schema is written as 0 in every copied row.
											switch(fldType) {
												case Types.NUMERIC:
												case Types.DECIMAL:
													fldValue =
														new BigDecimal("0");
													break;
												case Types.INTEGER:
													fldValue =
														new Integer(0);
													break;
												case Types.BIGINT:
													fldValue =
														new Long(0);
													break;
												case Types.DOUBLE:
													fldValue =
														new Double(0);
													break;
												case Types.DATE:
													fldValue = null;
													break;
												case Types.TIME:
													fldValue = null;
													break;
												case Types.CLOB:
												case Types.CHAR:
												case Types.VARCHAR:
												case -1:
													fldValue=""; 
													break;
												default:
													fldValue = null;		
											}
										}
										ins.addField(new FieldValue
												(fldName,fldType,fldValue));
										// A join field whose copied value is "" or zero, as
										// isEmptyValue judges, is added a second time with null
										// through the flagged addField overload; e.g. an INTEGER
										// join field holding 0.
										if (fldValue!=null && 
											schema.isJoinField(tableName, fldName) && isEmptyValue(fldValue, fldType)) {
											ins.addField(new FieldValue
													(fldName,fldType,null),true);
										}
									}
								}
								// lancio l'insert
								try {
									// With &= one failed insert makes the run fail, yet the
									// remaining rows are still copied.
									procedi &= ins.executeInsert();
								} catch (Exception ex) {
									DaoSingletonObjectProvider.getJMainFrame().showMessage
										("Errore. "+ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
									procedi=false;
								}
								nRec++;
								// invio del feedback se richiesto
								if (table != null) {
									// Column 3 of the given row in the progress table shows the
									// running count of copied rows.
									table.getModel().setValueAt(Long.toString(nRec),row,3);
									table.repaint();
								}
							}
						} catch (SQLException sqle) {
							// A read error ends the copy loop and fails the run.
							JOptionPane.showMessageDialog(null,sqle.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
							procedi=false;
						}
					}					
					// chiudo la query in lettura
					read.close();

					// The original is dropped only after every row was copied.
					if (procedi) {
						// cancello tabella da aggiornare
						int dropTableOrMigrate = 0;
						// Only the in-place rebuild drops the original; a migration leaves the
						// source table untouched.
						if (migConnection==null) {
							daq.setSqlQuery("DROP TABLE "+tableName);
							dropTableOrMigrate = daq.executeCommand();
						} else {
							// in migrazione la tabella originale non viene cancellata
							dropTableOrMigrate = 1;
						}
						if (dropTableOrMigrate > -1) {
							// Ri-crea tabella ex tablenameTEMP
							int executeQueryOrMigrate = 1;							
							if (migConnection==null) {

								// cancello le sequence
								if(tipoFonte==14) {
									// On type 14, any leftover "<field>_seq_old" sequence is
									// dropped for each identity field before the rename.
									for (int f = 0; f < numField; f ++) {
										DaoSchemaField field = tbl.getField(f);
										if (field.isIdentity()) {
											daq.setSqlQuery("DROP SEQUENCE IF EXISTS "+field.getFieldName()+"_seq_old");
											daq.executeCommand();
										}
									}					
								}
								
								// rename della tabella
								String sqlRename = "RENAME TABLE "+tblNameTemp+" TO "+tableName;
								// Types 12, 13 and 14 use ALTER TABLE ... RENAME TO; every other
								// type uses RENAME TABLE.
								if (tipoFonte == 14 || 
									tipoFonte == 12 ||
									tipoFonte == 13)
									sqlRename="ALTER TABLE "+tblNameTemp+" RENAME TO "+tableName;
								daq.setSqlQuery(sqlRename);
								executeQueryOrMigrate = daq.executeCommand();
							}
							if (executeQueryOrMigrate > -1) {
								// creo index
								if (creaIndex) {
									for (int i=0;i<tbl.getIndexCount();i++) {
										// During a migration each script runs on a new query bound
										// to the migration connection; setSqlQuery then sets the
										// same text again.
										if (migConnection != null)
											daq = new DaoQuery(
												migConnection,
												tbl.getScriptCreateIndex(i));
										daq.setSqlQuery(tbl.getScriptCreateIndex(i));
										daq.executeCommand();
									}
									// creo "unique constraint"
									for (int i=0;i<tbl.getUniqueConstraintCount();i++) {
										if (migConnection != null)
											daq = new DaoQuery(
												migConnection,
												tbl.getScriptCreateUniqueConstraint(i));
										daq.setSqlQuery(tbl.getScriptCreateUniqueConstraint(i));
										daq.executeCommand();
									}
									// ricreo la chiave primaria
									if ((migConnection==null?tipoFonte:migTipoFonte)==14) {
										// Here migDbType 2 always holds in a migration, since only
										// that code maps to type 14.
										if (migConnection != null && migDbType==2)
											daq = new DaoQuery(
												migConnection,
												"");
										daq.setSqlQuery(tbl.getIndexForPrimaryKey(tableName));
										daq.executeCommand();
									}
								}
							} else {
								procedi = false;
							}
						} else {
							procedi = false;
						}
						// se richiesto ricreo l'integrita referenziale
						if (procedi && refIntegrity) {
							dbIntegrity.activateReferencedBy(tableName);
							dbIntegrity.activateReference(tableName);
						}
					}
				} else {
					procedi=false;
				}
			} else {
				
				// la tabella non esiste : la creo
				DaoSchemaTable tbl=schema.getTable(tableName);
				
				// A new table has no rows to copy; it gets its create script, then indexes, unique
				// constraints and, on type 14, the primary key.
				DaoQuery daq =
					new DaoQuery(connection,tbl.getScriptCreateTable(tableName));
				if (daq.executeCommand()>-1) {
					// creo indici
					for (int i=0;i<tbl.getIndexCount();i++) {
						daq.setSqlQuery(tbl.getScriptCreateIndex(i));
						daq.executeCommand();
					}
					// creo "unique constraint"
					for (int i=0;i<tbl.getUniqueConstraintCount();i++) {
						daq.setSqlQuery(tbl.getScriptCreateUniqueConstraint(i));
						daq.executeCommand();
					}
					// se POSTGRES creo chiave primaria
					if (tipoFonte==14) {
						daq.setSqlQuery(tbl.getIndexForPrimaryKey(tableName));
						daq.executeCommand();
					}
				} else {
					procedi=false;
				}
			}
		}
		
		// A failed commit is followed by a rollback and makes the call return false; autocommit is
		// then restored in every case.
		if (useInnerTransaction) {
			if (procedi) {
				if (!DaoTransaction.commit(connection)) {
					DaoTransaction.rollback(connection);
					procedi=false;
				}
			} else {
				DaoTransaction.rollback(connection);
			}
			DaoTransaction.setAutocommitOn(connection);
		} else if (!procedi && inizio != null) {
			connection.rollback(inizio);
		}
		
		return procedi;
	}
	
	
	
	/**
	 * Controlla se un valore è vuoto o zero
	 */
	public static boolean isEmptyValue (Object fldValue,int tipoDato) {
		// True only for "", an Integer, Long or Double zero, or a BigDecimal equal to zero;
		// compareTo makes 0.00 count. Double.equals treats -0.0 as different from 0.0, so -0.0
		// gives false. Null and every other type give false.
		boolean result = false;
		
		if (fldValue instanceof String) {
			if (((String)fldValue).equals(""))
				result=true;
		} else if (fldValue instanceof Integer) {
			if (((Integer)fldValue).equals(new Integer(0)))
				result=true;
		} else if (fldValue instanceof Long) {
			if (((Long)fldValue).equals(new Long(0)))
				result=true;
		} else if (fldValue instanceof Double) {
			if (((Double)fldValue).equals(new Double(0)))
				result=true;
		} else if (fldValue instanceof BigDecimal) {
			if (((BigDecimal)fldValue).compareTo(BigDecimal.ZERO) == 0)
				result=true;
		}
		
		return result;
	}
}
