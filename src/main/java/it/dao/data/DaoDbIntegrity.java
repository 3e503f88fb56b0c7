package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaJoin;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Amministra le chiavi straniere
 */
public class DaoDbIntegrity{ 

  // Connessione al database
  private Connection p_conn;

/**
 * Inizializza la classe impostando il riferimento alla connessione
 * da utilizzare.
 */
public DaoDbIntegrity(Connection conn){
  super();
  p_conn = conn;
}

/**
 * Imposta lo stato dell'integrità referenziale.<br>
 */
public void setEnabled(boolean enable){
  if (enable)
    activateAll();
  else
    deactivateAll();
}

/**
 * Attiva le chiavi di integrità.<br>
 * Per prima cosa si procede alla disattivazione di tutte le chiavi
 * di integrità, dopodichè si ricreano i vincoli con istruzioni ALTER.
 */
private void activateAll(){
  // Per prima cosa disattivo tutto
  deactivateAll();

  // Recupero l'lenco con tutte le chiavi gestite
  DaoApplicationSchemaContainer sch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
  Vector<DaoSchemaJoin> vt = sch.getSchemaContainer().getAllJoin();
  Iterator iterator = vt.iterator();
  while (iterator.hasNext()){
    DaoSchemaJoin j = (DaoSchemaJoin)iterator.next();
    if (!activateForSingleJoin(j)){
      // Chiedo se voglio interrompere l'operazione
      if (JOptionPane.showConfirmDialog(null,DaoSingletonObjectProvider.getLangUtil().getRx("Interrompere l'elaborazione?"),DaoSingletonObjectProvider.getLangUtil().getRx("Domanda"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
        // Esco
        return;
      }
    }
  }
  // Aggiorno il database stato = attivo
  setState(true);   
}

/**
 * Attiva l'integrità di una singola join presa dallo schema.<br>
 * L'istruzione da eseguire è un istruzione di ALTER.<br>
 */
private boolean activateForSingleJoin(DaoSchemaJoin j){
  boolean result = true;

  // Attivo l'integrità della singola join solo se previsto
  if (j.getCreateForeignKeyConstraint()){
    // Creazione costruzione istruzione SQL di ALTER
    String fldFk = "";
    String fldPk = "";
    Iterator iterator = j.getJoinFields().iterator();
    while (iterator.hasNext()){
      String[] flds = (String[])((String[])iterator.next());
      fldFk = fldFk + flds[0] + ",";
      fldPk = fldPk + flds[1] + ",";
    }
    fldFk = fldFk.substring(0,fldFk.length() - 1);
    fldPk = fldPk.substring(0,fldPk.length() - 1);
    String sql = "ALTER TABLE " + j.getTable() + " ADD CONSTRAINT " + j.getConstraintName() + " FOREIGN KEY (" + fldFk + ") REFERENCES " + j.getJoinedTable() + " (" + fldPk + ")";
    // Esecuzione istruzione SQL
    try{
      PreparedStatement statement = p_conn.prepareStatement(sql);
      statement.execute(); 
    }catch(Exception e){
      DaoErrorInfo ei = new DaoErrorInfo(e.getLocalizedMessage(),e.getStackTrace());
      ei.showErrorDialog();     
      result = false; 
    }
  }

  return result;
}

/**
 * Disattiva l'integrità di una singola join
 */
private boolean deactivateForSingleJoin(DaoSchemaJoin j){
  boolean result = true;
  // Creazione istruzione SQL di DROP
  String sql = "ALTER TABLE " + j.getTable() + " DROP CONSTRAINT " + j.getConstraintName();

  // Esegue istruzione SQL
  try{
    PreparedStatement statement = p_conn.prepareStatement(sql);
    statement.execute();
  }catch(Exception e){
    result = false;
  }
  return result;
}

/**
 * Disattiva le chiavi di integrità.
 */
private void deactivateAll(){
  // Recupero l'lenco con tutte le chiavi gestite
  DaoApplicationSchemaContainer sch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
  Vector<DaoSchemaJoin> vt = sch.getSchemaContainer().getAllJoin();
  for (DaoSchemaJoin j : vt)
    deactivateForSingleJoin(j);
  // Aggiorno il database stato=disattivo
  setState(false);   
}

/**
 * Disattiva le chiavi di integrità dipendenti dalla rimozione
 * della tabella passata come parametro.
 */
public void deactivateReferencedBy(String tableName){
  // Recupero l'lenco con tutte le chiavi gestite
  DaoApplicationSchemaContainer sch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
  Vector<DaoSchemaJoin> joins = sch.getSchemaContainer().getReferencedBy(tableName);
  if (joins != null){
    Iterator iterator = joins.iterator();
    while (iterator.hasNext()){
      DaoSchemaJoin j = (DaoSchemaJoin)iterator.next();
      deactivateForSingleJoin(j);
    }
  }
}

/**
 * Riattiva le chiavi di integrità dipendenti dalla rimozione
 * della tabella passata come parametro.
 */
public void activateReferencedBy(String tableName){
  // Recupero l'lenco con tutte le chiavi gestite
  DaoApplicationSchemaContainer sch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
  Vector<DaoSchemaJoin> joins = sch.getSchemaContainer().getReferencedBy(tableName);
  if (joins != null){
    Iterator iterator = joins.iterator();
    while (iterator.hasNext()){
      DaoSchemaJoin j = (DaoSchemaJoin)iterator.next();
      activateForSingleJoin(j);
    }
  }
}

/**
 * Attiva le chiavi per le tabelle che vengono riferite
 * dalla tabella in cui si sta eliminando una tupla.
 */
public void activateReference(String tableName){
  DaoApplicationSchemaContainer sch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_conn);
  Vector<DaoSchemaJoin> joins = sch.getSchemaContainer().getReference(tableName);
  if (joins != null){
    Iterator iterator = joins.iterator();
    while (iterator.hasNext()){
      DaoSchemaJoin j = (DaoSchemaJoin)iterator.next();
      activateForSingleJoin(j);        
    }
  } 
}

/**
 * Restituisce true se le chiavi di integrità sono attive.<br>
 * Questa informazione è disponibile all'interno della tabella
 * di sistema SYS_INTEGRITY con la colonna ID_STATO settata a 
 * 'S' per indicare lo stato di attivazione.
 */
public boolean isEnabled(){
  boolean result = false;

  // Provo a determinare se il pacchetto è presente, in caso
  // contrario torno false senza alzare un errore
  try{
    DaoQuery dq = new DaoQuery(p_conn,"SELECT ID_STATO FROM SYS_INTEGRITY");
    Object[] row = dq.getRow();
    dq.close();
    if (row != null){
      if (DaoString.getNotNullString(row[0]).equals("S"))
        result = true;
    }
  }catch(Exception e){}

  return result;
}

/**
 * Imposta lo stato di integrità all'interno della tabella SYS_INTEGRITY.
 */
private void setState(boolean active){
  try{
    DaoQuery dq = new DaoQuery(p_conn,"UPDATE SYS_INTEGRITY SET ID_STATO='"+(active ? "S" : "N")+"'");
    dq.executeCommand();
  }catch(Exception e){}
}

}
