package it.dao.schema;

/**
 * Definisce gli index di una tabella
 */
public class DaoSchemaIndex extends DaoSchemaKey {

	private boolean p_unique=false;
	
	/**
	 * Costruttore
	 * @param name
	 */
	public DaoSchemaIndex(String name) {
		super(name);
	}
	
	public DaoSchemaIndex(String name,boolean unique) {
		super(name);
		this.p_unique=unique;
	}
	
	public void setUnique(boolean unique) {
		this.p_unique=unique;
	}
	
	public boolean getUnique() {
		return p_unique;
	}
}
