package it.dao.schema;

import java.util.Iterator;
import java.util.Vector;

/**
 * Constraint delle relazioni tra tabelle
 */
public class DaoSchemaJoin {

	// Tipi di join (default inner_join)
	public final static int INNER_JOIN = 0;
	public final static int LEFT_JOIN = 1;
	public final static int RIGHT_JOIN = 2;
	
	/**
	 * Tabella di base
	 */
	private String p_table = "";
	
	/**
	 * Tabella figlio
	 */
	private String p_joinedTable = "";
	
	/**
	 *  Campi di unione delle due tabelle
	 * (array di String)
	 */
	private Vector<String []> p_joinFields = null;
	
	/**
	 * Tipo di join
	 */
	private int p_joinType =0;
	
	/**
	 * Indica se dev'essere creato il constraint di foreign key
	 */
	private boolean p_createForeignKeyConstraint=true;
	
	/**
	 * Indica se dev'essere attivata la verifica tramite constraint a "foreign key" che le due tabelle siano correlate
	 */
	private boolean p_enabledForeignKeyConstraintCheck=true;

	public void setCreateForeignKeyConstraint(boolean p_createForeignKeyConstraint) {
		this.p_createForeignKeyConstraint = p_createForeignKeyConstraint;
	}

	public boolean getCreateForeignKeyConstraint() {
		return p_createForeignKeyConstraint;
	}	

	public boolean isForeignKeyConstraintCheckEnabled() {
		return p_enabledForeignKeyConstraintCheck;
	}

	public void setForeignKeyConstraintCheckEnabled(boolean p_enabledForeignKeyConstraint) {
		this.p_enabledForeignKeyConstraintCheck = p_enabledForeignKeyConstraint;
	}
	
	/**
	 * Costruttore
	 * Acq:
	 * table = tabella di base
	 * joinedTable = tabella aggiunta
	 */
	public DaoSchemaJoin(String table,String joinedTable) {
		this.p_table=table;
		this.p_joinedTable=joinedTable;
	}
	
	/**
	 * Aggiunge i campi per la relazione
	 * Acq:
	 * field1=campo tabella principale
	 * field2=campo tabella collegata
	 */
	public void addJoinFields(String field1,String field2) {
		if (this.p_joinFields == null) {
			this.p_joinFields=new Vector<String []>();
		}
		this.p_joinFields.add(new String[] {field1,field2});
	}
	
	/**
	 * Ritorna le coppie di campi di join della relazione
	 * @return
	 */
	public Vector getJoinFields() {
		if (p_joinFields != null)
			return p_joinFields;
		return null;
	}

	/**
	 * Ritorna il nome della tabella base
	 */
	public String getTable() {
		return this.p_table;
	}
	
	/**
	 * Ritorna il nome della tabella a join
	 */
	public String getJoinedTable() {
		return this.p_joinedTable;
	}
	
	
	/**
	 * Imposta il tipo di join 
	 * tipi disponibili:
	 * INNER_JOIN
	 * LEFT_JOIN
	 * RIGHT_JOIN
	 * @param joinType
	 */
	public void setJoinType(int joinType) {
		this.p_joinType=joinType;
	}
	/**
	 * Recupera il tipo di join
	 * @return int
	 */
	public int getJoinType() {
		return this.p_joinType;
	}
	
	/**
	 * Ritorna il nome del constraint che sarà
	 * generato per la relazione
	 * @return
	 */
	public String getConstraintName() {
		String result = "";
		
		// prendo il nome dei campi
		String fld="";
		Iterator itf = p_joinFields.iterator();
		while (itf.hasNext()) {
			String[] flds = (String[])itf.next();
			fld+=flds[0]+"_";
		}
		fld=fld.substring(0,fld.length()-1);
		
		result="FK_"+p_table+"_"+p_joinedTable+"_"+fld;
		return result;
	}
}
