package it.dao.data;

import java.io.Serializable;

/**
 * Rappresentazione di campo database (nome, tipo, valore).
 * Classe base per FieldValue.
 * 
 * <p><b>Costruzione:</b>
 * <pre>
 * KeyValue kv = new KeyValue(
 *     "id_articolo",                    // Nome campo
 *     Types.INTEGER,                    // Tipo SQL
 *     12345                             // Valore
 * );
 * 
 * KeyValue kv2 = new KeyValue();        // Vuoto
 * kv2.fieldName = "nome";               // Setup manuale
 * kv2.fieldType = Types.VARCHAR;
 * kv2.fieldValue = "Art Title";
 * </pre>
 * 
 * @see FieldValue Versione per INSERT/UPDATE
 * @see DaoQueryDML Usa KeyValue per le chiavi della WHERE
 */
public class KeyValue implements Serializable {
  public KeyValue() {}

  public KeyValue(String fldName, int type, Object value) {
    this.fieldName = fldName;
    this.fieldType = type;
    this.fieldValue = value;
  }

  /**
   * Nome campo database.
   * Esempio: "id_articolo", "title", "created_date"
   */
  public String fieldName = "";

  /**
   * Valore campo.
   * Può essere: Integer, String, Date, Boolean, null, ecc.
   */
  public Object fieldValue = null;

  /**
   * Tipo SQL (java.sql.Types).
   * Esempio: Types.INTEGER, Types.VARCHAR, Types.DATE, Types.LONGVARCHAR
   */
  public int fieldType = -99;
  
  public int index = -99;
  
  @Override
  public String toString() {
    return (this.fieldName + "=" + ((this.fieldValue != null) ? this.fieldValue.toString() : ""));
  }
}
