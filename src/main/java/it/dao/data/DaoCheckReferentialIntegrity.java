package it.dao.data;

import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Verifica l'integrità referenziale per uno specifico record.
 */
public class DaoCheckReferentialIntegrity
{
  private final Connection p_connection;
  private String p_tableName = "";
  private final DaoSchemaTableContainer p_schema;
  private final Vector p_keyValue;
  
  public DaoCheckReferentialIntegrity(Connection p_connection, DaoSchemaTableContainer schema,
      String tablename, Vector keyValues)
  {
    this.p_connection = p_connection;
    this.p_schema     = schema;
    this.p_tableName  = tablename;
    this.p_keyValue   = keyValues;
  }

  
  /**
   * Ritorna il nome della prima tabella rilevata con integrità referenziale violata (solo
   * le tabelle collegate per le quali è abilitato il controllo della Foreign Key constraint).<br>
   * Ritorna una stringa vuota se non ci sono problemi di tipo referenziale.
   *   
   *  @return Il nome della tabella che viola l'integrità referenziale
   *          o una stringa vuota se è tutto ok.
   */
  public String integrityErrorOnTable()
  {
  	return integrityErrorOnTable(null);
  }

  
  /**
   * Stessa cosa del metodo precedente, ma con la possibilità di inviare una lista contenente
   * i nomi delle tabelle da saltare.
   *  
   * @param skipTable lista delle tabelle da non controllare (può essere null)
   * @return Il nome della tabella che viola l'integrità referenziale
   *         o una stringa vuota se è tutto ok.
   */
  public String integrityErrorOnTable(ArrayList<String> skipTable)
  {
    String result = "";
    String sql    = "";
    String[] joinFields;
    String curTable;
    DaoQuery dq;
    ArrayList<String> arrCheckDoppi = new ArrayList<String>();
    Vector joins; 
    
    joins = (Vector)p_schema.getReferencedBy(p_tableName);
    if (joins != null) {

      // Ciclo sui Join effettuati su questa tabella
      for (Iterator it = joins.iterator();it.hasNext();) {
        DaoSchemaJoin join = (DaoSchemaJoin)it.next();
        
        if (join.isForeignKeyConstraintCheckEnabled()) {
          curTable = join.getTable();
          
          // salta eventuale lista di tabelle escluse
          if (null == skipTable || !skipTable.contains(curTable)) {
            sql = "SELECT COUNT(*) FROM " + curTable + " WHERE ";
            // Ciclo sui campi chiave che realizzano il join
            for (Iterator itj = join.getJoinFields().iterator(); itj.hasNext();) {
              joinFields = (String[])(String[])itj.next();
              sql = sql + joinFields[0] + "=[PAR:" + joinFields[1] + "] AND ";
            }

            sql = sql.substring(0,sql.length()-5);
            
            // Salta le query già controllate
            if (!arrCheckDoppi.contains(sql)){
            	arrCheckDoppi.add(sql);
            }
            else {
            	continue;
            }

            dq = new DaoQuery(p_connection,sql);
            for (Iterator itv = p_keyValue.iterator(); itv.hasNext(); ) {
              KeyValue kv = (KeyValue)itv.next();
              dq.addParameter(kv.fieldName,kv.fieldValue,kv.fieldType);
            }
                
            if (dq.getCountFromQuery() > 0) result = curTable;
            dq.close();
                
            if (result.length() > 0) return result;
          }
        }
      }
    }

    return result;
  }
}
