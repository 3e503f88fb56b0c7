package it.dao.data;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.JOptionPane;

/**
 * Copia i record di una tabella che soddisfano un filtro, reinserendoli
 * nella stessa tabella con un nuovo valore nel campo di filtro.
 * 
 * <p><b>Esempio:</b>
 * Duplica gli articoli con ID_SEDE='VERONA' come nuovi articoli con ID_SEDE='ROMA'
 * 
 * <p><b>Pattern uso:</b>
 * <pre>
 * DaoTransferTableFilter filter = new DaoTransferTableFilter(
 *     connection,
 *     "articoli",           // Nome tabella
 *     "VERONA",             // Valore sorgente da filtrare
 *     "ROMA",               // Valore destinazione (sostituisce ID_SEDE)
 *     "ID_SEDE"             // Campo da filtrare (confrontato in maiuscolo)
 * );
 * 
 * boolean success = filter.start();  // Esegue copia
 * </pre>
 * 
 * @see it.dao.data.DaoQueryDML Per INSERT individuale
 */
public class DaoTransferTableFilter {
  private Connection p_connection;
    
  private String p_table = "";
    
  private String p_source = "";
    
  private String p_dest = "";
    
  private String p_filterField = "";
  
  /**
   * Costruttore con parametri di copy/filter.
   * 
   * @param connection Connessione database
   * @param tableName Nome tabella da copiare
   * @param sourceFilter Valore da filtrare nei record sorgente
   * @param destFilter Nuovo valore da scrivere nei record copiati
   * @param filterField Nome campo di filtro/sostituzione
   */
    public DaoTransferTableFilter(Connection connection, String tableName, String sourceFilter, String destFilter, String filterField) {
        this.p_connection = connection;
        this.p_table = tableName;
        this.p_source = sourceFilter;
        this.p_dest = destFilter;
        this.p_filterField = filterField;
    }
  
  /**
   * Esegue il copy/filter dei dati.
   * 
   * <p><b>Procedimento:</b>
   * <ol>
   *   <li>SELECT * FROM tabella WHERE filterField=sourceValue</li>
   *   <li>Per ogni record:</li>
   *   <li>   - Crea DaoQueryDML INSERT (ignora IDENTITY fields)</li>
   *   <li>   - Copia tutti campi EXCEPT filterField</li>
   *   <li>   - filterField settato a destValue</li>
   *   <li>   - executeInsert(true)</li>
   * </ol>
   * 
   * <p><b>Identity Fields:</b>
   * I campi identity dello schema sono saltati.
   * 
   * <p><b>Error Handling:</b>
   * Dopo il primo INSERT fallito i successivi non vengono eseguiti.
   * In caso di eccezione viene mostrato un messaggio di errore e la copia si interrompe.
   * 
   * @return true se copy completato senza errori
   * @return false se almeno un INSERT fallito o in caso di eccezione
   */
  public boolean start() {
    boolean result = true;
    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
    DaoSchemaTable scTbl = schema.getTable(this.p_table);
    DaoQuery src = new DaoQuery(this.p_connection, "SELECT * FROM " + this.p_table + " WHERE " + this.p_filterField + "=? ");
    src.addParameter(1, this.p_source);
    ResultSet rs = src.executeQuery();
    if (rs != null)
        try {
            ResultSetMetaData rsmeta = rs.getMetaData();
            int ncol = rsmeta.getColumnCount();
            while (rs.next()) {
                DaoQueryDML ins = new DaoQueryDML(this.p_connection, this.p_table);
                for (int z = 0; z < ncol; z++) {
                    String colName = rsmeta.getColumnName(z + 1);
                    if (!scTbl.getField(colName).isIdentity()) {
                        int colType = rsmeta.getColumnType(z + 1);
                        Object colValue;
                        if (colName.toUpperCase().equals(this.p_filterField)) {
                            colValue = this.p_dest;
                        } else if (colType == 2005 || colType == -1) {
                            // CLOB e LONGVARCHAR letti come stringa
                            colValue = rs.getString(z + 1);
                        } else {
                            colValue = rs.getObject(z + 1);
                        }
                        ins.addField(new FieldValue(colName, colType, colValue));
                    }
                }
                result = result && ins.executeInsert(true);
          }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), 0);
            result = false;
        }
      src.close();
      return result;
  }
}
