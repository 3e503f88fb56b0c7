package it.dao.schema;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;

/**
 * Rappresenta un campo della tabella
 */

public class DaoSchemaField {

	/**
	 *  Nome campo
	 */
	private String p_name;
	/**
	 *  Identificativo tipo di dato
	 */
	private int p_type;
	
	/**
	 *  Dimensione del campo
	 */
	private int p_dimension;
	
	/**
	 * Descrizione del campo
	 */
	private String p_description;
	
	/**
	 * Indice del campo
	 */
	private int p_index;
	
	/**
	 * Indica se un campo è di tipo "custom"
	 */
	private boolean p_customField = false; 
	
	/**
	 * Indica se il campo è un IDENTITY
	 */
	private boolean p_identity = false;
    
    /**
     * Valore di default del campo
     */
    private String p_default = null;
	
	/**
     * Costruttore
     * @param fieldName
     * @param fieldDescr
     * @param type
     * @param dimension
     * @param isIdentity
     */
    public DaoSchemaField
	(String fieldName,
	 String fieldDescr,
	 int type,
	 int dimension,
	 boolean isIdentity) {
		p_name=fieldName;
		p_type=type;
		p_dimension=dimension;
		p_description=fieldDescr;
		p_identity=isIdentity;
	}
    
    /**
     * Costruttore
     * @param fieldName
     * @param fieldDescr
     * @param type
     * @param dimension
     * @param defVaule
     */
    public DaoSchemaField
    (String fieldName,
     String fieldDescr,
     int type,
     int dimension,
	 String defVaule) {
        p_name=fieldName;
        p_type=type;
        p_dimension=dimension;
        p_description=fieldDescr;
        p_identity=false;
        p_default=defVaule;
    }

	/**
	 * Costruttore campo con dimensione
	 * @param fieldName
	 * @param type
	 * @param dimension
	 */
	public DaoSchemaField
	(String fieldName,
	 String fieldDescr,
	 int type,
	 int dimension) {
		p_name=fieldName;
		p_type=type;
		p_dimension=dimension;
		p_description=fieldDescr;
	}
	
	/**
	 * Costruttore campo senza dimensione
	 * @param fieldName
	 * @param type
	 */
	public DaoSchemaField
	(String fieldName,
	 String fieldDescr,
	 int type) {
		p_name=fieldName;
		p_type=type;
		p_dimension=0;
		p_description=fieldDescr;
	}
	
	/**
	 * Imposta l'attributo custom del campo
	 * @param custom
	 */
	public void setCustom(boolean custom) {
		this.p_customField=custom;
	}
	
	/**
	 * Recupera l'attributo custom del campo
	 */
	public boolean getCustom() {
		return p_customField;
	}
	
	/**
	 * Ritorna il nome del campo
	 * @return
	 */
	public String getFieldName() {
		return p_name;
	}
	
	/**
	 * Ritorna la descrizione del campo
	 */
	public String getFieldDescription() {
		return p_description;
	}
	
	/**
	 * Ritorna il codice tipo del campo
	 * @return
	 */
	public int getFieldType() {
		return p_type;
	}
		
	/**
	 * Ritorna la dimensione del campo
	 * @return
	 */
	public int getDimension() {
		return p_dimension;
	}
    
    /**
     * Ritorna il valore di default del campo
     * @return
     */
    public String getDefaultValue() {
        return p_default;    
    }
	
	/**
	 * Ritorna il tipo e la dimensione del campo
	 * @return
	 */
	public String getTypeNameAndDimension() {
        return getTypeNameAndDimension(0);
	}
    
    /**
     * Ritorna il tipo e la dimensione del campo
     * @return
     */
    public String getTypeNameAndDimension(int overwriteTipoFonte) {
        
        int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
        if (overwriteTipoFonte != 0)
            tipoFonte = overwriteTipoFonte;
        // 14 = PostgreSQL
        if (tipoFonte == 14) {
            switch (this.p_type) {
                case Types.NUMERIC:
                case Types.DECIMAL:
                    return "NUMERIC(20,8)";
                case Types.INTEGER:
                    return "INTEGER";
                case Types.BIGINT:
                    return "BIGINT";
                case -1:
                case Types.CLOB:
                    return "TEXT";
                case Types.TIME:
                    return "time without time zone";
                case Types.DATE:
                    return "DATE";
                case Types.DOUBLE:
                    return "DOUBLE PRECISION";
                case Types.VARCHAR:
                    return "character varying("+this.p_dimension+")";
                case Types.CHAR:
                    return "character("+this.p_dimension+")";
            }
        } else {
            switch (this.p_type) {
                case Types.NUMERIC:
                case Types.DECIMAL:
                    return "DECIMAL(20,8)";
                case Types.INTEGER:
                    return "INTEGER";
                case Types.BIGINT:
                    return "BIGINT";
                case -1:
                    return "LONG VARCHAR";
                case Types.CLOB:
				return "CLOB";
                case Types.TIME:
                    return "TIME";
                case Types.DATE:
                    return "DATE";
                case Types.DOUBLE:
                    return "DOUBLE";
                case Types.VARCHAR:
                    return "VARCHAR("+this.p_dimension+")";
                case Types.CHAR:
                    return "CHAR("+this.p_dimension+")";
            }
        }
		return "";
	}
	
	/**
	 * Imposta l'indice del campo
	 * @param index
	 */
	public void setFieldIndex(int index) {
		this.p_index=index;
	}
	
	/**
	 * Ritorna l'indice del campo
	 * @return int
	 */
	public int getFieldIndex() {
		return p_index;
	}
	
	/**
	 * Ritorna true se il campo è identity
	 * @return
	 */
	public boolean isIdentity() {
		return p_identity;
	}
}
