/*
 * Builds, once, a cache of table and field metadata for the application. It first reads class
 * names from SYS_SCHEMA, instantiates each by reflection as a DaoSchemaInterface and lets it add
 * its tables to the shared container. It then reads SYS_CUSTOMFIELD_C and appends each row as a
 * custom field to a table already registered.
 */
package it.dao.schema;

import it.dao.data.DaoQuery;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Iterator;

/**
 * Classe che contiene tutte le tabelle e i campi
 * dell'applicazione; le informazioni vengono ricavate
 * dalle classi registrate in SYS_SCHEMA che implementano
 * DaoSchemaInterface
 */
public class DaoApplicationSchemaContainer {

	/**
	 * Used only while the container is built; later calls return the cached result without
	 * querying.
	 */
	private Connection p_connection = null;
	
	/**
	 * Constructor
	 * @param conn
	 */
	public DaoApplicationSchemaContainer 
	(Connection conn) {
		p_connection=conn;
	}
	
	/**
	 * Variabile di appoggio
	 */
	private DaoSchemaTableContainer p_schemaTable=null;
	
	/**
	 * Ritorna il contenitore dei metadati
	 * @return
	 */
	public DaoSchemaTableContainer getSchemaContainer() {
		if (p_schemaTable == null) {
			p_schemaTable=new DaoSchemaTableContainer();
			
			// ciclo le classi di schema
			DaoQuery dq = new DaoQuery(p_connection,"SELECT SC_CLASS FROM SYS_SCHEMA");
			ResultSet rs = dq.executeQuery();
			if (rs!=null) {
				DaoListDb dl = new DaoListDb(rs);
				Iterator it = dl.iterator();
				while(it.hasNext()) {
					Object[] row = (Object[]) it.next();
					try {
						Class dynamicClass = Class.forName((String)row[0]);
						DaoSchemaInterface dsc = (DaoSchemaInterface)dynamicClass.newInstance();
						// Each class receives the container and returns it, so later classes see
						// the tables added by earlier ones; a class that fails to load or cast is
						// printed and skipped.
						p_schemaTable = dsc.getSchemaTableContainer(p_schemaTable);
					} catch (ClassNotFoundException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			dq.close();
				
			// ciclo i campi custom
			dq = new DaoQuery(p_connection,"SELECT * FROM SYS_CUSTOMFIELD_C ORDER BY SCFC_TABLE,SCFC_NRIGA");
			rs = dq.executeQuery();
			if (rs!=null) {
				DaoListDb dl = new DaoListDb(rs);
				for (int z=0;z<dl.size();z++) {
					// aggiungo i vari campi
					DaoSchemaTable tbl = p_schemaTable.getTable((String)dl.getValue(z,"SCFC_TABLE"));
					if (tbl!=null) {
						// aggiungo i campi alla tabella
						String fldName = DaoString.getNotNullString(dl.getValue(z, "SCFC_NOME"));
						String fldDescr = DaoString.getNotNullString(dl.getValue(z, "SCFC_DESCRIZIONE"));
						// A null dimension becomes 0.
						int fldDim = ((Integer)DaoNumeric.getNotNullNumber(dl.getValue(z, "SCFC_DIMENSIONE"),0)).intValue();
						// An empty or unmapped type code, e.g. "X", leaves 0, which equals
						// Types.NULL.
						int fldTipo = 0;
						String tmpTipo = DaoString.getNotNullString(dl.getValue(z,"SCFC_TIPO"));
						if (tmpTipo.equals("I")) {
							fldTipo = Types.INTEGER;
						} else if (tmpTipo.equals("L")) {
							fldTipo = Types.BIGINT;
						} else if (tmpTipo.equals("V")) {
							fldTipo = Types.DOUBLE;
						} else if (tmpTipo.equals("T")) {
							fldTipo = Types.VARCHAR;
						} else if (tmpTipo.equals("C")) {
							fldTipo = Types.CHAR;
						} else if (tmpTipo.equals("D")) {
							fldTipo = Types.DATE;
						} else if (tmpTipo.equals("H")) {
							fldTipo = Types.TIME;
						} else if (tmpTipo.equals("N")) {
							fldTipo = Types.DECIMAL;
						}
						DaoSchemaField fld = new DaoSchemaField(fldName,fldDescr,fldTipo,fldDim);
						// Flags the field as coming from SYS_CUSTOMFIELD_C rather than from a
						// schema class.
						fld.setCustom(true);
						tbl.addField(fld);
					}
				}
			}
			dq.close();
		}
		return p_schemaTable;
	}
}
