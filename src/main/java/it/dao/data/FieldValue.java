/*
 * Builds a KeyValue entry from a field name, type code and value.
 */
package it.dao.data;

public class FieldValue extends KeyValue {
  public FieldValue(String fldName, int type, Object value) {
    this.fieldName = fldName;
    this.fieldType = type;
    this.fieldValue = value;
  }
}
