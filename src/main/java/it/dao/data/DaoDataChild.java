package it.dao.data;

import it.dao.beans.DaoChild;
import it.dao.beans.DaoLinkPCChild;
import it.dao.schema.DaoSchemaTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Mantiene i link fra daotable e i dati figli.
 */
public class DaoDataChild extends DaoDataChildRoot
{
  private String[] p_orderField = null;
  private DaoChild p_daoChild = null;
  private String p_campoContatore = "";
  private boolean p_manualUse = false;
  private Vector p_manualData;
  private Vector p_saveData;
  private Hashtable<String, Object> p_extendedData;
  private Connection p_connection;
  

  /**
   * Setta l'oggetto che rappresenta la connessione al data-base.
   * 
   * @param conn oggetto connessione
   */
  public void setConnection(Connection conn)
  {
    p_connection = conn;
  }
  
  
  /**
   * Ritorna la connessione al DBMS
   * 
   * @return Connection 
   */
  public Connection getConnection()
  {
  	return p_connection;
  }
  

  /**
   * Imposta i campi da utilizzare per l'ordinamento in fase di caricamento dei dati.
   * 
   * @param fieldStringArray matrice contenente i campi da utilizzare per ordinare i dati
   */
  public void setOrderField(String[] fieldStringArray)
  {
    p_orderField = fieldStringArray;
  }
  
  
  /**
   * Restituisce la matrice con i campi utilizzati per ordinare i dati.
   * 
   * @return String[]
   */
  public String[] getOrderField()
  {
  	return p_orderField;
  }

  
  /**
   * Restituisce il numero di campi usati per l'ordinamento.
   * 
   * @return int
   */
  public int getNumOrderField()
  {
    if(p_orderField != null) {
      return p_orderField.length;
    }
    else return 0;
  }
  
  
  /**
   * Restituisce il campo di ordinamento. 
   * 
   * @param numField numero del campo L'indice è riferito a zero
   * @return String
   */
  public String getOrderField(int numField)
  {
    String result = "";
    
    // p_orderField must be set. An index past the end gives null, while a negative index throws
    // ArrayIndexOutOfBoundsException.
    if(numField <= (p_orderField.length -1)) {
      result = p_orderField[numField];
    }
    else result = null;
    
    return result;
  }
  
  
  /**
   * Per definire i dati utilizzati per la visualizzazione particolare.
   * 
   * @param data oggetto con i dati
   */
  public void setExtendedData(Hashtable<String, Object> data)
  {
  	p_extendedData = data;
  }
  
  
  /**
   * Recupera i dati utilizzati per la visualizzazione particolare.
   * 
   * @return Hashtable con i dati
   */
  public Hashtable<String, Object> getExtendedData()
  {
  	return p_extendedData;
  }
  
  
  /**
   * Setta l'oggetto  (figlio) per la gestione di sotto dati.
   * 
   * @param daochild oggetto per la lista a grappolo
   */
  public void setDaoChild(DaoChild daochild)
  {
  	p_daoChild = daochild;
  }
  

  /**
   * Setta il campo utilizzato per l'auto-numerazione.
   * 
   * @param campocontatore campo contenente il contatore
   */
  public void setNumeratorField(String campocontatore)
  {
  	p_campoContatore = campocontatore;
  }
  

  /**
   * Recupera il nome del campo utilizzato per l'auto numerazione.
   * 
   * @return String
   */
  public String getNumeratorField()
  {
  	return p_campoContatore;
  }
  
  
  /**
   * Attiva l'utilizzo di dati esterni.
   * 
   * @param value da attivare
   */
  public void setManualUse(boolean value)
  {
  	p_manualUse = value;
  }
  

  /**
   * Recupera la condizione sull'utilizzo di dati esterni.
   * 
   * @return boolean
   */
  public boolean getManualUse()
  {
  	return p_manualUse;
  }
  
  /**
   * Setta i dati esterni da salvare. 
   * 
   * @param data vettore con i dati
   */
  public void setManualData(Vector data)
  {
  	p_manualData = data;
  }
  

  /**
   * Recupera i dati esterni.
   * 
   * @return Vector vettore con i dati
   */
  public Vector getManualData()
  {
  	return p_manualData;
  }
  

  /**
   * Salva i dati definiti per la lista a grappolo.
   * 
   * @return boolean Vero se è stato possibile salvare i dati e tutti i
   *                    cumuli subordinati
   */
  public boolean recSave()
  {
  	// Body data from the child is saved unless manual use is on, in which case the vector from
  	// setManualData is saved.
  	if (!p_manualUse) {
  		return saveRecord(p_daoChild.getBodyData());
  	}
  	else {
  		return saveRecord(p_manualData);
  	}
  }
 
  /**
   * Effettua il salvataggio dei dati su tabella. 
   * 
   * Cancella i record esistenti in funzione delle chiavi e inserisce
   * un record per ogni riga del vettore dati.
   * 
   * @param datavector vettore con i dati.
   * @return boolean Vero se il salvataggio è stato eseguito con successo.
   */
  private boolean saveRecord(Vector datavector)
  {
    boolean result = true;
    
    boolean setupfilterfield = (getSetupFilterField().length() != 0);
    
    // Setto la connessione al DBMS
    if(p_connection == null) p_connection = p_master.getConnection();
    
    // Salvo i dati per l'utilizzo degli eventi
    p_saveData = datavector;
    
    // Effettuo la cancellazione con condizioni di p_keyValue
    if (recDelete()) 
    {
    	//Se dati presenti
      if (datavector != null) 
      {
        Object[] data;
        DaoSchemaTable schema = this.getSchemaTable();
        StringBuilder  sql = new StringBuilder();
        StringBuilder  sql_value = new StringBuilder();
        DaoQuery       dq;
        String         fldName = "";
        String         curFieldName = "";
        int nrow;
        int num_key;
        int z, kk;
        int nk;
        int krow;
        int fldIndex;
        int fldType;
        KeyValue kv;
        
        //Determino il numero di chiavi interessate al salvataggio del record
        num_key = p_keyValue.size();
        // Placeholder indexes are 1-based and count only non-identity fields. For schema fields id
        // (identity), a, b, the statement is "INSERT INTO t (a,b) VALUES (?,?)", and fldData maps
        // a to 1 and b to 2.
        kk = 0; // Indice sequenziale progressivo del campo da salvare (non identity).
        
        // Associazione fra i nomi dei campi di tabella e gli indici dei parametri di inserimento
        HashMap<String, Integer> fldData = new HashMap<String, Integer>();
        
        // Costruisco la stringa di inserimento escludendo i campi identity 
        sql.append("INSERT INTO ").append(p_table).append(" (");
        for (z=0;z<schema.getFieldCount();z++) 
        {
          if(!schema.getField(z).isIdentity()) {
        	  curFieldName = schema.getField(z).getFieldName();
            sql.append(curFieldName).append(",");
            sql_value.append("?,"); // segnaposto dei parametri
            kk++;
            fldData.put(curFieldName, Integer.valueOf(kk));
          }
          
          //Salvo l'indice del campo usato come chiave per la sostituzione, 
          //per predisporsi agli eventuali record da salvare
          for (nk=0;nk<num_key;nk++) {
          	kv = p_keyValue.get(nk);
          	if(schema.getField(z).getFieldName().equalsIgnoreCase(kv.fieldName)) {
          		// The key index is the position in the schema, identity fields included. This is
          		// the same position used to index each row array, not the placeholder number.
          		kv.index = z;
          	}
          }
        }
        sql.deleteCharAt(sql.length() - 1); 						//rimuovo l'ultima virgola
        sql_value.deleteCharAt(sql_value.length() - 1); //rimuovo l'ultima virgola
        sql.append(") VALUES (").append(sql_value).append(")"); // metto i place holder
        
        
        // Salvo i record
        // Se manualuse e' true tutte le righe del vettore vengono salvate,
        // altrimenti l'ultima riga viene esclusa
        if (!p_manualUse) {
          // Without manual use, the last element of the vector is never written. With five rows in
          // the body data, four are inserted; with an empty vector, nrow is -1 and nothing is
          // inserted.
          nrow = datavector.size() - 1; //escludo l'ultimo elemento
        }
        else nrow = datavector.size();
        
        int kk_numeratore = 0; //conto in un progressivo i dati salvati
        for (krow=0;krow<nrow;krow++) 
        {
          data = (Object[])datavector.get(krow);
          dq = new DaoQuery(p_connection,sql.toString());
          
          // Ciclo su tutte le chiavi che dovranno essere inserite nel record
          for(z=0;z<num_key;z++) {
          	kv = p_keyValue.get(z);
          	// Key values are written into the row arrays held by the vector, so the caller's data
          	// also ends up with the new keys.
          	data[kv.index] = kv.fieldValue; //sostituisce la chiave
          }
          
          for (z=0;z<schema.getFieldCount();z++) 
          {
            fldName = schema.getField(z).getFieldName();
            fldType = schema.getField(z).getFieldType();          
            fldIndex = z; //l'indice del campo coincide
            
            // Campo contatore: numerazione progressiva dei record salvati
            if (fldName.equalsIgnoreCase(p_campoContatore)) {
            	// The counter field is renumbered on every save. Saved rows get 1, 2, 3… in vector
            	// order, and any values they held before are replaced.
            	kk_numeratore += 1;
            	data[fldIndex] = Integer.valueOf(kk_numeratore);
            }
            
            if (setupfilterfield && fldName.equals(getSetupFilterField()))
            {
              // The setup filter value always replaces whatever the row holds in that field.
              data[fldIndex] = getSetupFilter();
            }
            
            // Identity fields have no entry in fldData and are never bound.
            Integer recordIdx = fldData.get(fldName);
            if(recordIdx != null) {
              dq.addParameter(recordIdx.intValue(), data[fldIndex], fldType);
              
              // I campi di join con valore vuoto vengono salvati come null
              if ((data[fldIndex] != null) && getSchemaTableContainer().isJoinField(p_table,schema.getField(fldIndex).getFieldName()) && isEmptyValue(data[fldIndex],fldType)) {
                dq.addNullParameter(recordIdx.intValue(), fldType);
              }
            }
          }

          // The && skips executeUpdate once any earlier row has failed, so the remaining rows are
          // not written. Their DaoQuery is still created and closed, and the method returns false.
          result = result && dq.executeUpdate();
          dq.close();
        }
        
        //salvataggio fratelli (linklistpc)
        if (!p_manualUse && result) {
        	if (p_daoChild.getDaoLinkPCChild() != null) {
		  		Iterator it = p_daoChild.getDaoLinkPCChild().iterator();
		  		while(it.hasNext()) {
		  			DaoLinkPCChild lnkChild = (DaoLinkPCChild)it.next();
		  			//setto le chiavi del figlio
		  			if (lnkChild.setKeyValue()) {
		  				// Once a linked child fails, recSave is not called on the following
		  				// children.
		  				result = result && lnkChild.getDataLinkPC().recSave();
		  			}
		  		}
        	}
        }
      }
    }
    else {
      result = false;
    }
    return result;
  }
  
  
  /**
   * Cancella i record in funzione delle chiavi, compresi i dati collegati.
   * 
   * NOTA: Non può essere utilizzato se le chiavi non sono compiutamente definite.
   * 
   * @return boolean Vero se è tutto andato bene.
   */
  public boolean recDelete()
  {
    int idx;
    
    if (p_connection == null) p_connection = p_master.getConnection();
    
    String sql = "DELETE FROM " + p_table + whereFilter();
    DaoQuery dq = new DaoQuery(p_connection,sql);
    
    // Parameters are bound with the setup filter first, then the keys in p_keyValue order. This
    // order must match the placeholders produced by whereFilter.
    idx = 0;
    if (this.getSetupFilterField().length() != 0) {
      idx++;
      dq.addParameter(idx, this.getSetupFilter());
    }
    
    for (Iterator it = p_keyValue.iterator(); it.hasNext(); ) {
      KeyValue kv = (KeyValue)it.next();
      idx++;
      dq.addParameter(idx, kv.fieldValue, kv.fieldType);
    }
    
    boolean result = dq.executeUpdate();
    dq.close();
    
    //cancellazione fratelli (LINKLISTPC)
    if (!p_manualUse && result && p_daoChild != null) {
			if (p_daoChild.getDaoLinkPCChild() != null) {
	  		Iterator it = p_daoChild.getDaoLinkPCChild().iterator();
	  		while(it.hasNext()) {
	  			DaoLinkPCChild lnkChild = (DaoLinkPCChild)it.next();
	  			//setto le chiavi del figlio
	  			if (lnkChild.setKeyValue()) {
	  				// Once one linked delete fails, the following children are not deleted.
	  				result = result && lnkChild.getDataLinkPC().recDelete();
	  			}
	  		}
			}
    }
    return result;
  }
  
  
  /**
   * Carica fisicamente i dati via connessione al DBMS.
   * 
   * I dati vengono filtrati in funzione del setup filter e delle chiavi
   * e ordinati secondo i campi di ordinamento impostati.
   * 
   * @return boolean Vero se il caricamento dei dati è stato effettuato
   *                   in modo corretto
   */
  public boolean recLoad()
  {
    boolean result = false;
    
    if(p_connection == null) p_connection = p_master.getConnection();
     
    // A previous result set is released before it is replaced. Close errors are ignored so that
    // loading can go on.
    if(p_resultSet != null) {
      try{p_resultSet.close();}
      catch(SQLException _exp) {}
    }
    
    StringBuilder sql_child = new StringBuilder().append("SELECT * FROM ").append(p_table).append(whereFilter());
    if(p_orderField != null)
    {
      sql_child.append(" ORDER BY "); 
      // Order field names are placed into the SQL text as given, not as parameters.
      sql_child.append(String.join(",", p_orderField));
    }
    
    DaoQuery dq = new DaoQuery(p_connection, sql_child.toString());
    
    // The same binding order as recDelete is used, setup filter first and then the keys.
    int idx = 0;
    
    // aggiungo parametro per setup filter
    if (this.getSetupFilterField().length() != 0) {
      idx++;
      dq.addParameter(idx, this.getSetupFilter());
    }
    
    // Aggiungo i parametri relativi alle chiavi
    for(Iterator it = p_keyValue.iterator(); it.hasNext(); ) {
      KeyValue kv = (KeyValue)it.next();
      idx++;
      dq.addParameter(idx, kv.fieldValue, kv.fieldType);
    }
    
    p_resultSet = dq.executeQuery();
    
    // The load counts as successful only when the query returned a result set, even an empty one.
    if(p_resultSet != null) {
      result = true;
    }
    else result = false;
    
    p_query=sql_child.toString();
    
    return result;
  }
  

	public Vector getSaveData()
	{
		return p_saveData;
	}

}
