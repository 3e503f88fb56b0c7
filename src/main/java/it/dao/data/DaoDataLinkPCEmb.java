package it.dao.data;

import it.dao.beans.DaoLinkPCEmb;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Gestione LinkPCEmb.<br>
 * Carica il record indicato.
 */
public class DaoDataLinkPCEmb extends DaoDataChildRoot{

	// Puntatore al componente gestito
	private DaoLinkPCEmb p_linkPCEmb = null;
	private Vector<FieldValue> p_data;

/**
 * Imposta il puntatore al componente che gestisce questa classe.
 */
public void setDaoLinkPCEmb(DaoLinkPCEmb linkPCEmb){
	p_linkPCEmb = linkPCEmb;
}

/**
 * Carica il record.
 */
public boolean recLoad(){
	boolean result = false;

	// The linked component is cleared before the query runs, whatever the query returns.
	if (p_linkPCEmb != null)
		p_linkPCEmb.recClear();

	// The previous result set is closed before it is replaced; a failure while closing is ignored
	// so loading still goes on.
	if (p_resultSet != null){
		try{
			p_resultSet.close();
		}catch(SQLException e){}
	}

	// Preparazione query di selezione
	String sql = "SELECT * FROM " + p_table + whereFilter();
	DaoQuery dq = new DaoQuery(p_master.getConnection(),sql);
	int idx = 0;
	// Parameters are positional: the setup filter takes index 1 when a setup filter field is set,
	// and the key values follow in p_keyValue order, so this order must match the placeholders of
	// the WHERE text.
	if (!getSetupFilterField().equals("")){
		idx++;
		dq.addParameter(idx,getSetupFilter());
	}
	Iterator iterator = p_keyValue.iterator();
	while (iterator.hasNext()){
		KeyValue kv = (KeyValue)iterator.next();
		idx++;
		dq.addParameter(idx,kv.fieldValue,kv.fieldType);
	}
	// A null result set is the only failure signal; true does not mean that a row was found.
	p_resultSet = dq.executeQuery();

	// Valorizzo la variabile per il ritorno del valore e il parametro per la copia 
	if (p_resultSet != null)
		result = true;
	else
		result = false;
	p_query = sql;

	return result;
}

/**
 * Salva il record con modalità gestita dal parametro in ingresso:<br>
 *  <li> 2 (Modifica)
 *  <li> 3 (Nuovo)
 */
public boolean recSave(int modo){

	boolean result = true;

	boolean setupfilterfield = !getSetupFilterField().equals("");
	String sql = "";
	String sql_val = "";
	Iterator iterator = null;
	Component tmpcomp = null;
	String nomecampo = "";
	int tipocampo = -1;
	Object valuecampo = null;

	// Mode 2 is checked against the table and becomes 3 when no row matches the keys.
	if (modo == 2)
		modo = changeRecordMode(modo,setupfilterfield);

	// With a linked component the field list is rebuilt from it, replacing any vector given
	// through setData.
	if (p_linkPCEmb != null)
		setDataFromComponent();
	switch (modo){
			// ** UPDATE **
			case 2:
				sql = "UPDATE " + p_table + " SET ";
				if (p_data != null){
					iterator = p_data.iterator();
					while (iterator.hasNext()){
						FieldValue fv = (FieldValue)iterator.next();
						sql = sql + fv.fieldName + "=[PAR:" + fv.fieldName + "],";
					}
				}
				// Drops the comma after the last assignment.
				sql = sql.substring(0,sql.length() - 1);
				// Parte chiave
				sql = sql + " WHERE ";
				if (setupfilterfield)
					sql = sql + getSetupFilterField() + "=[PAR:" + getSetupFilterField() + "] AND ";
				iterator = p_keyValue.iterator();
				while (iterator.hasNext()){
					KeyValue kv = (KeyValue)iterator.next();
					sql = sql + kv.fieldName + "=[PAR:" + kv.fieldName + "] AND ";
				}
				// Drops the final " AND ", which is five characters long.
				sql = sql.substring(0,sql.length() - 5);
				break;
			// ** INSERT **
			case 3:
				// Compongo prima la parte per i campi
				sql = "INSERT INTO " + p_table + " (";
				// Column names and [PAR:] placeholders are appended in the same order: setup
				// filter, keys, then data fields.
				if (setupfilterfield){
					sql = sql + getSetupFilterField() + ",";
					sql_val = sql_val + "[PAR:" + getSetupFilterField() + "],";
				}
				iterator = p_keyValue.iterator();
				while (iterator.hasNext()){
					KeyValue kv = (KeyValue)iterator.next();
					sql = sql + kv.fieldName + ",";
					sql_val = sql_val + "[PAR:" + kv.fieldName + "],";
				}
				if (p_data != null){
					iterator = p_data.iterator();
					while (iterator.hasNext()){
						FieldValue fv = (FieldValue)iterator.next();
						sql = sql + fv.fieldName + ",";
						sql_val = sql_val + "[PAR:" + fv.fieldName + "],";
					}
				}
				sql = sql.substring(0,sql.length() - 1);
				sql_val = sql_val.substring(0,sql_val.length() - 1);
				sql = sql + ") VALUES (" + sql_val + ")";
				break;
	default:
		JOptionPane.showMessageDialog(null,DaoSingletonObjectProvider.getLangUtil().getRx("Modalit\u00e0 DaoAnagrafica errata!"),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.ERROR_MESSAGE);
		return false;
	}
	// Parametrizzazione query
	DaoQuery dq = new DaoQuery(p_master.getConnection(),sql);
	// Parte campi
	if (setupfilterfield)
		dq.addParameter(getSetupFilterField(),getSetupFilter(),Types.VARCHAR);
	// Parameters are bound by name here, so the binding order need not follow the statement text.
	if (p_data != null){
		iterator = p_data.iterator();
		while (iterator.hasNext()){
			FieldValue fv = (FieldValue)iterator.next();
			dq.addParameter(fv.fieldName,fv.fieldValue,fv.fieldType);
			// Associo la chiave a null se il valore è vuoto
			// e il valore precedente conteneva il codice foreign
			if (fv.fieldValue != null && getSchemaTableContainer().isJoinField(p_table,fv.fieldName)){
				if (isEmptyValue(fv.fieldValue,fv.fieldType)){
					dq.addNullParameter(fv.fieldName,fv.fieldType);
				}
			}
		}
	}
	// Parte chiave
	iterator = p_keyValue.iterator();
	while (iterator.hasNext()){
		KeyValue kv = (KeyValue)iterator.next();
		dq.addParameter(kv.fieldName,kv.fieldValue,kv.fieldType);
	}
	// Esecuzione comando
	result = dq.executeUpdate();
	dq.close();

	return result;
}

/**
 * Cancella il record.
 */
public boolean recDelete(){
	// Preparazione query di cancellazione
	String sql = "DELETE FROM " + p_table + whereFilter();
	DaoQuery dq = new DaoQuery(p_master.getConnection(),sql);
	int idx = 0;
	if (!getSetupFilterField().equals("")){
		idx++;
		dq.addParameter(idx,getSetupFilter());
	}
	Iterator iterator = p_keyValue.iterator();
	while (iterator.hasNext()){
		KeyValue kv = (KeyValue)iterator.next();
		idx++;
		dq.addParameter(idx,kv.fieldValue,kv.fieldType);
	}
	boolean result = dq.executeUpdate();
	dq.close();

	return result;
}

/**
 * Cambia la modalita' in modifica se il record esiste
 * oppure lo cambia in nuovo (ritorna quindi 3).<br>
 *
 */
private int changeRecordMode(int modo, boolean setupfilterfield){
	int result = modo;
	// The WHERE text mirrors the key part of the update, with the setup filter first.
	String sql = "SELECT * FROM " + p_table + " WHERE ";
	if (setupfilterfield)
		sql = sql + getSetupFilterField() + "=[PAR:" + getSetupFilterField() + "] AND ";
	Iterator iterator = p_keyValue.iterator();
	while (iterator.hasNext()){
		KeyValue kv = (KeyValue)iterator.next();
		sql = sql + kv.fieldName + "=[PAR:" + kv.fieldName + "] AND ";
	}
	sql = sql.substring(0,sql.length() - 5);

	// Creo la query di controllo
	DaoQuery daq = new DaoQuery(p_master.getConnection(),sql);
	if (setupfilterfield)
		daq.addParameter(getSetupFilterField(),getSetupFilter(),Types.VARCHAR);
	iterator = p_keyValue.iterator();
	while (iterator.hasNext()){
		KeyValue kv = (KeyValue)iterator.next();
		daq.addParameter(kv.fieldName,kv.fieldValue,kv.fieldType);
	}
	ResultSet rsset = daq.executeQuery();
	try{
		// Only an executed query that returns no row switches the mode to 3; a null result set or
		// an SQLException keeps the mode passed in.
		if (rsset != null && !rsset.next())
			result = 3;
	}catch(SQLException sqle){
		JOptionPane.showMessageDialog(null,sqle.getMessage(),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.ERROR_MESSAGE);
	}
	daq.close();

	return result;
}

/**
 * Imposta i campi presenti nel link con i loro valori.
 */
private boolean setDataFromComponent(){
	boolean result = true;

	Component tmpcomp = null;
	String nomecampo = "";
	int tipocampo = -1;
	Object valuecampo = null;

	// A new vector on each call; components whose database field name is empty are left out. The
	// method always returns true.
	p_data = new Vector<FieldValue>();

	// Loop attraverso i componenti di appoggio per prendere le info sui campi
	Vector comp = p_linkPCEmb.getDaoComponent();
	Iterator iterator = comp.iterator();
	while (iterator.hasNext()){
		tmpcomp = (Component)iterator.next();
		nomecampo = DaoClassInfo.getDbFieldName(tmpcomp);
		if (!nomecampo.equals("")){
			tipocampo = DaoClassInfo.getDbFieldType(tmpcomp);
			valuecampo = DaoClassInfo.getDbFieldValue(tmpcomp);
			p_data.add(new FieldValue(nomecampo,tipocampo,valuecampo));
		}
	}
	return result;
}

/**
 * Imposta il vettore dei campi con i valori, tenendo per ogni nome
 * di campo solo l'ultimo valore presente.
 */
public void setData(Vector<FieldValue> fieldValueVector) {
	// Keeps each name at its first position with its last value: [A=1, B=2, A=3] becomes [A=3,
	// B=2]. The caller's vector is changed in place and kept as p_data.
	LinkedHashMap<String, FieldValue> map = new LinkedHashMap<>();
	for (FieldValue fld : fieldValueVector) map.put(fld.fieldName, fld);
	fieldValueVector.clear();

	Iterator<String> iterator = map.keySet().iterator();
	while (iterator.hasNext()) {
		String key = iterator.next();
		fieldValueVector.add(map.get(key));
	}

	this.p_data = fieldValueVector;
}

/**
 * Restituisce il vettore dei campi con i valori
 */
public Vector<FieldValue> getData() {
	return this.p_data;
}

private void removeDuplicateValue() {
}

/**
 * Restituisce il valore del campo indicato; solleva un'eccezione
 * se il campo non viene trovato.
 */
public Object getValueFromFieldName(String fieldName) throws Exception {
	fieldName = DaoString.getNotNullString(fieldName);
	if (p_data != null) {
		// The first matching name wins; a null value is returned as found, while a missing field
		// or a null p_data throws.
		for (FieldValue curValue : p_data) {
			if (fieldName.equals(curValue.fieldName)) {
				return curValue.fieldValue;
			}
		}
	}

	throw new Exception("Campo " + fieldName + " non trovato");
}

}
