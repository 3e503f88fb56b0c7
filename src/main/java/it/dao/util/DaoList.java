package it.dao.util;

import it.dao.util.log.DaoLogger;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang3.SerializationException;
import org.apache.commons.lang3.SerializationUtils;

/**
 * Classe per la gestione di dati in memoria.<br>
 * La DaoList è simile ad un foglio di calcolo, dove sono presenti dei nomi
 * colonna e dei dati di diverse tipologie. I dati possono essere salvati
 * o letti in formato Map mediante il nome della colonna, oppure attraverso
 * il suo indice.
 */
public class DaoList extends Vector{
	private static final long serialVersionUID = 4748487193226785989L;

	public static enum MinMax { MIN, MAX }
	public static final int TYPE_INTEGER = 0;
	public static final int TYPE_LONG = 1;
	public static final int TYPE_DOUBLE = 2;
	public static final int TYPE_DECIMAL = 3;

	// Generic operation selector
	public static final int OPERATION_SUM = 0;
	public static final int OPERATION_SUBTRACT = 1;

	protected String[] p_colName=new String[0];
	private Vector p_sortColIdx;
	public DaoList(){
		super();
	}

	public DaoList(int initialCapacity) {
		super(initialCapacity);
	}

	public DaoList(Collection c) {
		super(c);
	}
	/**
	 * Method that splits the collection into chunk blocks. The handled collection is the current list.
	 * @param chunkSize	Size of the single chunk block.<br>If the number of records in the current DataList<br>
	 * is equals or less than <i>chunkSize</i>, the sublist will be the current DataList.
	 * @return Array of the sublists created.
	 */
	public DaoList[] getSublists(int chunkSize) {
		int listSize = size();
		if(listSize > chunkSize) {
			int n = listSize/chunkSize + 1;
			if(listSize%chunkSize == 0) n--;
			DaoList[] lists = new DaoList[n];
			int ini = 0;
			int fin = 0;
			for(int z = 0; z < n; z++) {
				ini = z*chunkSize;
				fin = Math.min((z+1)*chunkSize, listSize);
				DaoList dl = new DaoList();
				dl.setColumnName(getColumnName());
				dl.addAll(subList(ini, fin));
				lists[z] = dl;
			}
			return lists;
		}
		else return new DaoList[] { this };
	}
	/**
	 * Sets the columnn names.
	 * @param name Array of strings for the name.
	 */
	public void setColumnName(String[] name) {
		this.p_colName=  name;
	}
	/**
	 * Sets the columnn name.
	 * @param index Index of the column.
	 * @param name The column name.
	 */
	public void setColumnName(int index, String name) {
		if( index<this.p_colName.length) {
			this.p_colName[index]=name;
		}
	}
	/**
	 * Retrieves the columnn names.
	 * @return The names as a string array.
	 */
	public String[] getColumnName() {
		return this.p_colName;
	}
	/**
	 * Retrieves the columnn name.
	 * @param index The index of the column.
	 * @return The column name.
	 */
	public String getColumnName(int index) {
		String result = "";
		if (index >=0 && index < this.p_colName.length )
			result = this.p_colName[index];
		return result ;
	}
	/**
	 * Retrieves the number of columns.
	 * @return The number of columns.
	 */
	public int getColumnCount() {
		int result = 0;
		if(size() > 0) {
			Object[] row = (Object[]) lastElement();
			result = (row).length;
		}
		return result ;
	}
	/**
	 * Gets the index of a column.
	 * @param colname The name of the column.
	 * @return The index of the column.
	 */
	public int getColumnIndex(String colname) {
		int result=-1;
		if( this.p_colName !=null ) {
			result=Arrays.asList (this.p_colName).indexOf(colname);
		}
		return result;
	}
	/**
	 * Retrieves the value corresponding to row and column numbers.
	 * @param nrow The row number.
	 * @param ncol The column number.
	 * @return The value.
	 */
	public Object getValue(int nrow, int ncol) {
		return getValue(nrow, ncol, null);
	}
	/**
	 * Retrieves the value corresponding to row and column numbers.
	 * @param nrow The row number.
	 * @param ncol The column number.
	 * @param defValue The value returned if no data are found.
	 * @return The value or a matching default value.
	 */
	public synchronized Object getValue(int nrow, int ncol, Object defValue) {
		Object result=null;
		if( nrow >=0 && nrow < size() && ncol>=0 && ncol < getColumnCount()) {
			Object[] row =(Object[]) get(nrow);
			result=row[ncol];
		}
		if(result==null && defValue!=null) {
			return defValue;
		}
		return result;
	}
	public Integer getIntegerValue(int nrow, String colname){
		return DaoNumeric.toInteger(getValue(nrow, colname, null));
	}
	public Long getLongValue(int nrow, String colname){
		return DaoNumeric.toLong(getValue(nrow, colname, null));
	}
	public Double getDoubleValue(int nrow, String colname){
		return DaoNumeric.toDouble(getValue(nrow, colname, null));
	}
	public BigDecimal getBigDecimalValue(int nrow, String colname){
		return DaoNumeric.toBigDecimal(getValue(nrow, colname, null));
	}
	public String getStringValue(int nrow, String colname){
		return DaoString.getNotNullString(getValue(nrow, colname, null));
	}
	public Date getDateValue(int nrow, String colname){
		return (Date)getValue(nrow, colname, null);
	}
	/**
	 * Retrieves the value corresponding to row and column names.
	 * @param nrow The row number.
	 * @param colname The column name.
	 * @return The value.
	 */
	public Object getValue(int nrow, String colname) {
		return getValue(nrow, colname, null) ;
	}
	/**
	 * Retrieves the value corresponding to row and column names.
	 * @param nrow The row number.
	 * @param colname The column name.
	 * @param defValue The value returned if no data are found.
	 * @return The value or a matching default value.
	 */
	public Object getValue(int nrow, String colname, Object defValue) {
		Object result=null;
		int ncol=getColumnIndex(colname);
		if(ncol!=-1) {
			result=getValue(nrow, ncol);
		}
		if(result==null && defValue!=null) {
			return defValue;
		}
		return result;
	}
/**
 * Retrieves a row in Hashtable format.
 * @param nrow The row number.
 * @return The row data.
 */
	public Hashtable<String, Object> rowLoad(int nrow) {
		Hashtable<String, Object> result=null;
		if( nrow >=0 && nrow<size()) {
			Object[] row= (Object[])get(nrow);
			if(row!=null) {
				try{
					result=new Hashtable<String, Object>();
					for(int z=0; z < row.length; z++) {
						if( row[z]!=null ) {
							result.put(getColumnName(z).toUpperCase(),row[z]);
						}
					}
				}catch( Exception ex) {
					DaoErrorInfo err= new DaoErrorInfo (ex.getMessage(),ex.getStackTrace());
					err.showErrorDialog();
				}
			}
		}
		return result;
	}
	/**
	 * Retrieve the complete DaoList as a list of HashMap.<br>
	 * Each HashMap contains the content of a row, stored as key-value.<br>
	 * Note: Keys are case sensitive.
	 */
	public List<Map<String, Object>> toMapList(){
		List<Map<String, Object>> result = new ArrayList<>();
		for(int i = 0; i < size(); i++) {
			HashMap<String, Object> row = rowGet(i);
			if(row != null) result.add(row);
		}
		return result;
	}
	/**
	 * Retrieve the complete DaoList as a list of HashMap.<br>
	 * Each HashMap contains the content of a row, stored as key-value.<br>
	 * Only specified columns will be holded.<br>
	 * Note: Keys and column names are case sensitive.
	 * @param columnNames The names of the columns.
	 */
	public List<Map<String, Object>> toMapList(String... columnNames){
		List<Map<String, Object>> result = new ArrayList<>();
		for(int i = 0; i < size(); i++) {
			Map<String, Object> row = new HashMap<>();
			for(String colName : columnNames) {
				row.put(colName, getValue(i, colName));
			}
			result.add(row);
		}
		return result;
	}
/**
 * Retrieves a row in HashMap format.
 * @param nrow The row number.
 * @return The row data.
 */
	public HashMap<String, Object> rowGet(int nrow) {
		HashMap<String, Object> result=null;
		if( nrow >=0 && nrow<size()) {
			Object[] row= (Object[])get(nrow);
			if(row!=null) {
				try{
					result=new HashMap<String, Object>();
					for(int z=0; z < row.length; z++) {
						result.put(getColumnName(z).toUpperCase(),row[z]);
					}
				}catch( Exception ex) {
					DaoErrorInfo err= new DaoErrorInfo (ex.getMessage(),ex.getStackTrace());
					err.showErrorDialog();
				}
			}
		}
		return result;
	}
/**
 * Stores a row with a Hashtable value.
 * @param nrow The index of the row to hold.
 * @param data The key-value type dataset.
 * @return <i>true</i> if data are stored.
 */
	public boolean rowSave(int nrow, Hashtable data) {
		boolean result=false;
		if( nrow >=0 && nrow<size()) {
			Iterator it1=data.keySet().iterator();
			while( it1.hasNext()) {
				String colName=(String)it1.next();
				Object value=data.get(colName);
				setValue(nrow,colName,value);
			}
			result=true;
		}
		return result;

	}
/**
 * Stores a row with a HashMap value.
 * @param nrow The index of the row to hold.
 * @param data The key-value type dataset.
 * @return <i>true</i> if data are stored.
 */
	public boolean rowSave(int nrow, HashMap data) {
		boolean result=false;
		if( nrow >=0 && nrow<size()) {
			Iterator it1=data.keySet().iterator();
			while( it1.hasNext()) {
				String colName=(String)it1.next();
				Object value=data.get(colName);
				setValue(nrow,colName,value);
			}
			result=true;
		}
		return result;

	}

/**
 * Add a row with a Hashtable value.
 * @param data The key-value type dataset
 * @param calcColumnNumber if is necessary, sets the number of columns.
 * @return <i>true</i> if data are stored.
 */
	public boolean rowAdd(Hashtable data,boolean calcColumnNumber) {
		int nRow = size();
		add(new Object[calcColumnNumber ? getNumMaxColumn() : data.size()]);
		return rowSave(nRow, data);
	}
/**
 * Add a row with a HashMap value.
 * @param data The key-value type dataset
 * @param calcColumnNumber if is necessary, sets the number of columns.
 * @return <i>true</i> if data are stored.
 */
	public boolean rowAdd(HashMap data, boolean calcColumnNumber) {
		int nRow = size();
		add(new Object[calcColumnNumber ? getNumMaxColumn() : data.size()]);
		return rowSave(nRow, data);
	}
/**
 * Add a row with a Hashtable value.
 * @param data The key-value type dataset
 * @return <i>true</i> if data are stored.
 */
	public boolean rowAdd(Hashtable data) {
		int nRow = size();
		add(new Object[Math.max(data.size(), getNumMaxColumn())]);
		return rowSave(nRow, data);
	}
/**
 * Add a row with a HashMap value.
 * @param data The key-value type dataset
 * @return <i>true</i> if data are stored.
 */
	public boolean rowAdd(HashMap data) {
		int nRow = size();
		add(new Object[Math.max(data.size(), getNumMaxColumn())]);
		return rowSave(nRow, data);
	}

	/**
	 * Gets the max column number.
	 * @return number of columns that the DaoList contains.
	 */
	private int getNumMaxColumn() {
		int max = 0;
		int nRow = size();
		for(int z = 0; z < nRow; z++) max = Math.max(max, ((Object[])get(z)).length);
		return Math.max(max, getColumnName() != null ? getColumnName().length : 0);
	}

	/**
	 * Editing method for query values.
	 * @param nrow Row of wanted cell.
	 * @param ncol Column of wanted cell.
	 * @param value New value.
	 * @return <i>true</i> if value has been correctly changed.
	 */
	public synchronized boolean setValue(int nrow, int ncol, Object value) {
		boolean result=false;
		if( nrow<size() ){
			Object[] row=(Object[])get(nrow);
			if (ncol<row.length && ncol>=0) {
				row[ncol] = value;
				result=true;
			}
			else {
				int nElem=((Object[])firstElement()).length;
				Object[] tmpRow=new Object[nElem];
				System.arraycopy(row,0,tmpRow,0,row.length);
				row=tmpRow;
				row[ncol] = value;
				set(nrow,row);
				result=true;
			}
		}
		else{
			if( size()>0){
				int nElem=((Object[])firstElement()).length;
				Object[] row=new Object[nElem];
				row[ncol] = value;
				add(row);
				result=true;
			}
			else{
				if(this.p_colName!=null) {
					Object[] row=new Object[this.p_colName.length];
					row[ncol] = value;
					add(row);
					result=true;
				}
			}
		}
		return result;
	}
	/**
	 * Editing method for query values.
	 * @param nrow Row of wanted cell.
	 * @param colname Name of wanted cell's column.
	 * @param value New value.
	 * @return <i>true</i> if value has been correctly changed.
	 */
	public boolean setValue(int nrow, String colname, Object value) {
		boolean result=false;
		int ncol=getColumnIndex(colname);
		if(ncol!=-1) {
			result= setValue(nrow, ncol, value);
		}
		return result;
	}
	/**
	 * Editing method for query values.
	 * @param colname Name of wanted cell's column.
	 * @param value New value.
	 * @return <i>true</i> if value has been correctly changed.
	 */
	public boolean setAllValue(String colname, Object value){
		boolean result=false;
		int ncol=getColumnIndex(colname);
		int nrows = size();
		if(ncol!=-1){
			for(int nrow = 0; nrow<nrows; nrow++){
				result = setValue(nrow, ncol, value);
			}
		}
		return result;
	}
	/**
	 * Editing method for query values.
	 * @param ncol Index of wanted cell's column.
	 * @param value New value.
	 * @return <i>true</i> if value has been correctly changed.
	 */
	public boolean setAllValue(int ncol, Object value){
		boolean result=false;
		int nrows = size();
		if(ncol!=-1){
			for(int nrow = 0; nrow<nrows; nrow++){
				result = setValue(nrow, ncol, value);
			}
		}
		return result;
	}


	/**
	 * Insert the specified DaoList to the current list considering the compatibility
	 * Only data are merged !
	 * @param list The list to be added to the current one
	 * @return <i>true</i> if the rows have been appended as they are
	 */
	public boolean merge(DaoList list) {
		boolean result=false;
		if ((this.getColumnCount()!=list.getColumnCount())&&(this.size()!=0)) {
			if (this.getColumnCount()!=list.getColumnCount()) {
				for (int r=0;r<list.size();r++) {
					HashMap<String, Object> row = new HashMap<String, Object>();
					for (int c=0;c<this.getColumnCount();c++) {
						String colName=this.getColumnName(c);
						row.put(colName, list.getValue(r,colName,null));
					}
					this.rowAdd(row);
				}
			}
		}
		else {
			Iterator it1=list.iterator();
			while( it1.hasNext() ) {
				Object[] row=(Object[])it1.next();
				Object[] newRow = row;
				this.add(newRow);
			}
			result=true;
		}
		return result;
	}
	/**
	 * Tool for column extraction from the current data set.
	 * @param colNames The wanted column names.
	 * @return The extracted datas.
	 */
	public DaoList getDaoList(String[] colNames){
		int[] colIdx = new int[colNames.length];
		for(int z = 0; z < colNames.length; z++) colIdx[z] = getColumnIndex(colNames[z]);
		return getDaoList(colIdx);
	}
	/**
	 * Tool for column extraction from the current data set.
	 * @param colIdx The wanted columns. (In the same order as input).
	 * @return The extracted datas.
	 */
	public DaoList getDaoList(int[] colIdx){
		DaoList result = null;
		if(size()>0){
			result = new DaoList();
			Iterator it1= iterator();
			while(it1.hasNext()){
				Object[] row=(Object[])it1.next();
				Object[] newRow=new Object[colIdx.length];
				for(int z = 0; z < colIdx.length; z++) {
					newRow[z]=row[colIdx[z]];
				}
				result.add(newRow);
			}
			String[] colname=getColNameByColIdx(colIdx);
			if(colname!=null){
				result.setColumnName(colname);
			}
		}
		return result;
	}
	public Object sumColumn(int colIdx, int dataType) {
		int intResult = 0;
		long longResult = 0;
		double doubleResult = 0.0;
		BigDecimal decimalResult = new BigDecimal(0);
		for (Object item : this) {
			Object[] row = (Object[]) item;
			switch (dataType) {
			case TYPE_INTEGER:
				int intValue = row[colIdx]!=null ? ((Integer) row[colIdx]).intValue() : 0;
				intResult += intValue;
				break;
			case TYPE_LONG:
				long longValue = row[colIdx]!=null ? ((Long) row[colIdx]).longValue() : 0;
				longResult += longValue;
				break;
			case TYPE_DOUBLE:
				double doubleValue = row[colIdx]!=null ? ((Double) row[colIdx]).doubleValue() : 0.0;
				doubleResult += doubleValue;
				break;
			case TYPE_DECIMAL:
				BigDecimal decimalValue = row[colIdx]!=null ? (BigDecimal) row[colIdx] : BigDecimal.ZERO;
				decimalResult = decimalResult.add(decimalValue);
				break;
			}
		}
		switch (dataType) {
		case TYPE_INTEGER:
			return new Integer(intResult);
		case TYPE_LONG:
			return new Long(longResult);
		case TYPE_DOUBLE:
			return new Double(doubleResult);
		case TYPE_DECIMAL:
			return decimalResult;
		}
		return null;
	}

	public Object sumColumn(String colName, int dataType) {
		Object result=null;
		int ncol = getColumnIndex(colName);
		if(ncol!=-1) {
			result=sumColumn(ncol, dataType);
		}
		return result;
	}

	public boolean cellOperation(int nRow, String colName, int dataType, int operation, Object value) {
		boolean result = false;
		int ncol = getColumnIndex(colName);
		if(ncol!=-1) {
			result = cellOperation(nRow,ncol,dataType, operation, value);
		}
		return result;
	}

	public boolean cellOperation(int nRow, int colIdx, int dataType, int operation, Object value) {
		boolean result = true;
		try {
		switch(dataType) {
		case TYPE_INTEGER:
			int intValue = ((Integer)getValue(nRow,colIdx)).intValue();
			switch(operation) {
			case OPERATION_SUM:
				intValue+=((Integer)value).intValue();
				break;
			case OPERATION_SUBTRACT:
				intValue-=((Integer)value).intValue();
				break;
			}
			setValue(nRow, colIdx, new Integer(intValue));
			break;
		case TYPE_LONG:
			long longValue = ((Long)getValue(nRow,colIdx)).longValue();
			switch(operation) {
			case OPERATION_SUM:
				longValue+=((Long)value).longValue();
				break;
			case OPERATION_SUBTRACT:
				longValue-=((Long)value).longValue();
				break;
			}
			setValue(nRow, colIdx, new Long(longValue));
			break;
		case TYPE_DOUBLE:
			double dblValue = ((Double)getValue(nRow,colIdx)).doubleValue();
			switch(operation) {
			case OPERATION_SUM:
				dblValue+=((Double)value).doubleValue();
				break;
			case OPERATION_SUBTRACT:
				dblValue-=((Double)value).doubleValue();
				break;
			}
			setValue(nRow, colIdx, new Double(dblValue));
			break;
		}
		}catch(Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Maps column indexes to their column names.
	 * @param colIdx The column indexes.
	 * @return The column names, or <i>null</i> if no names are set.
	 */
	private String[] getColNameByColIdx(int[] colIdx) {
		String[] result=null;
		if(this.p_colName!=null){
			result=new String[colIdx.length];
			for(int z = 0; z < colIdx.length; z++) {
				result[z]=this.p_colName[colIdx[z]];
			}
		}
		return result;
	}
	public void insertColumn(int idx, String colName, Object defaultValue){
		int nRow = size();
		for(int z = 0; z < nRow; z++){
			Object[] row = (Object[])get(z);
			set(z, insertElement(row, idx, defaultValue));
		}
		Object[] colNameArray = insertElement(this.p_colName, idx, colName);
		this.p_colName = new String[colNameArray.length];
		for(int z = 0; z < colNameArray.length; z++)
			this.p_colName[z] = (String) colNameArray[z];
	}
	private Object[] insertElement(Object[] data, int idx, Object value){
		int nElem = data.length;
		Object[] newData = new Object[nElem+1];
		for(int z = 0; z < nElem; z++){
			int dest = z;
			int sorg = z;
			if(z >= idx) dest++;
			newData[dest] = data[sorg];
		}
		newData[idx] = value;
		return newData;
	}
	public void deleteColumn(int idx){
		if(idx >= 0 && idx < getColumnCount()){
			int nRow = size();
			for(int z = 0; z < nRow; z++){
				Object[] row = (Object[]) get(z);
				set(z, removeElement(row, idx));
			}
			Object[] colNames = removeElement(this.p_colName, idx);
			this.p_colName = new String[colNames.length];
			for(int z = 0; z < colNames.length; z++)
				this.p_colName[z] = (String) colNames[z];
		}
	}
	private static Object[] removeElement(Object[] original, int element){
		Object[] n = new Object[original.length - 1];
		System.arraycopy(original, 0, n, 0, element);
		System.arraycopy(original, element + 1, n, element, original.length - element - 1);
		return n;
	}
/**
 * Creates a DaoList instance,
 * clone of the current one.
 */
	@Override
	public DaoList clone(){
		DaoList result=new DaoList();
		Iterator it1=this.iterator();
		while( it1.hasNext()) {
			Object[] row=(Object[])it1.next();
			result.add(row.clone());
		}
		result.setColumnName(this.getColumnName());
		return result;
	}

	/**
	 * Search method for records.
	 * @param value The search value.
	 * @param colIdx The column that stores the value.
	 * @return The index associated to the record.
	 */
	public int findRow(Object value, int colIdx) {
		return findRow(value,colIdx,true);
	}
	/**
	 * Search method for records.
	 * @param value The search value.
	 * @param colIdx The column that stores the value.
	 * @param caseSensitive If <i>false</i> and the value to be searched is a string,
	 * the search is case insensitive.
	 * @return The index associated to the record.
	 */
	public int findRow(Object value, int colIdx, boolean caseSensitive) {
		int result=-1;
		int nRow=0;
		Iterator it1=this.iterator();
		while( it1.hasNext()) {
			Object[] row=(Object[])it1.next();
			if (row[colIdx] instanceof String && value instanceof String && !caseSensitive) {
				if (((String)row[colIdx]).equalsIgnoreCase((String)value)) {
					result=nRow;
					break;
				}
			}
			else {
				if(row[colIdx] != null && row[colIdx].equals(value)) {
					result=nRow;
					break;
				}
			}
		nRow++;
		}
		return result;
	}
	/**
	 * Search method for records.
	 * @param value The search value.
	 * @param colName The name of the column that stores the value.
	 * @return The index associated to the record.
	 */
	public int findRow(Object value, String colName) {
		int result=-1;
		int ncol=getColumnIndex(colName);
		if(ncol!=-1) {
			result=findRow(value,ncol);
		}
		return result;
	}
	/**
	 * Tool for rows retrieve that satisfy a filter.
	 * @param value key-value filter.
	 * @return A DaoList contains the found rows.
	 */
	public DaoList getRows(Hashtable value){
		DaoList result=new DaoList();
		result.setColumnName(getColumnName());
		Iterator it1 = iterator();
		while(it1.hasNext()){
			Object[] row = (Object[]) it1.next();
			boolean found=true;

			Iterator itValue=value.keySet().iterator();
			while(itValue.hasNext()){
				String key= (String) itValue.next();
				Object val=value.get(key);
				if(row[getColumnIndex(key)] !=null && val !=null ){
					found=found && row[getColumnIndex(key)].equals(val);
				}
				else{
					if(row[getColumnIndex(key)]==null && val==null ){
						// nulla da controllare
					}
					else{
						found=false;
					}
				}

			}
			if(found){
				result.add(row);
			}
		}
		return result;
	}
	/**
	 * Retrieves a single row.
	 * @param index The index of the row.
	 * @return A DaoList containing the retrieved row.
	 */
	public DaoList getRow(int index){
		DaoList result=new DaoList();
		result.setColumnName(getColumnName());
		Object[] row= (Object[]) get(index);
		result.add(row);
		return result;
	}
	/**
	 * Tool for rows retrieve that satisfy a filter.
	 * @param startRow The index of the first row.
	 * @param endRow The index of the last row.
	 * @return A DaoList contains the result rows.
	 */
	public DaoList getRows(int startRow, int endRow){
		DaoList result=new DaoList();
		result.setColumnName(getColumnName());
		for(int i = startRow; i <= endRow; i++){
			try {
				Object[] row= (Object[]) get(i);
				result.add(row);
			}catch(Exception e) {
				break;
			}
		}
		return result;
	}
	/**
	 * Tool for rows retrieve that satisfy a filter.
	 * @param rows An array containing the requested rows indexes.
	 * @return A DaoList contains the result rows.
	 */
	public DaoList getRows(int[] rows){
		DaoList result=new DaoList();
		result.setColumnName(getColumnName());
		for(int i = 0; i <= rows.length; i++){
			try {
				Object[] row= (Object[]) get(rows[i]);
				result.add(row);
			}catch(Exception e) {
				break;
			}
		}
		return result;
	}

	public DaoList getSubDaoListByValue(Hashtable value){
		DaoList dlWork = clone();
		dlWork.removeAllElements();
		Integer[] rows = getRowsByValue(value);
		for(int z = 0; z < rows.length; z++){
			dlWork.add(((Object[]) get(rows[z].intValue())).clone());
		}
		return dlWork;
	}

	public DaoList getSubDaoListByValue(HashMap value){
		DaoList dlWork = clone();
		dlWork.removeAllElements();
		Integer[] rows = getRowsByValue(value);
		for(int z = 0; z < rows.length; z++){
			dlWork.add(((Object[]) get(rows[z].intValue())).clone());
		}
		return dlWork;
	}


	public Integer[] getRowsByValue(Hashtable value){
		ArrayList<Integer> listResult= new ArrayList<Integer>();
		RowIds ids= new RowIds(value);
		boolean found;

		for(int i=0; i<this.size(); i++) {
			Object [] row=(Object[])get(i);
			found=true;
			for(int z=0; z<ids.nKey; z++) {
				if (ids.colIdx[z]>=0){
					if (ids.colValue[z]==null && row[ids.colIdx[z]]!=null || ids.colValue[z]!=null && row[ids.colIdx[z]]==null ) {
						found=false;
						break;}
					if ((row[ids.colIdx[z]]!=null || ids.colValue[z]!= null)&& !row[ids.colIdx[z]].equals(ids.colValue[z])){
						found=false;
						break;
					}
				}
				else {
                    DaoLogger daoLogger = new DaoLogger();
                    daoLogger.getLogger(DaoList.class).warn("Indice "+ids.colIdx[z]+" non valido.");

				}

			}
			if(found==true) {
				listResult.add(i);
			}
		}
		return listResult.toArray(new Integer[listResult.size()]);
	}

	public Integer[] getRowsByValue(HashMap value){
		ArrayList<Integer> listResult= new ArrayList<Integer>();
		RowIds ids= new RowIds(value);
		boolean found;

		for(int i=0; i<this.size(); i++) {
			Object [] row=(Object[])get(i);
			found=true;
			for(int z=0; z<ids.nKey; z++) {
				if (ids.colIdx[z]>=0){
					if (ids.colValue[z]==null && row[ids.colIdx[z]]!=null || ids.colValue[z]!=null && row[ids.colIdx[z]]==null ) {
						found=false;
						break;}
					if ((row[ids.colIdx[z]]!=null || ids.colValue[z]!= null)&& !row[ids.colIdx[z]].equals(ids.colValue[z])){
						found=false;
						break;
					}
				}
				else {
                    DaoLogger daoLogger = new DaoLogger();
                    daoLogger.getLogger(DaoList.class).warn("Indice "+ids.colIdx[z]+" non valido.");

				}

			}
			if(found==true) {
				listResult.add(i);
			}
		}
		return listResult.toArray(new Integer[listResult.size()]);
	}


	/**
	 * Get the minimum or maximum value present in a DaoList in a specific column.
	 * <p>
	 * Note: The method iterates on the full list, using colIdx to select the column.<br>
	 * Casting to String or non-numeric classes could cause wrong comparison results.<br>
	 * @param <T> Generic type of the comparison.
	 * @param colIdx Index of searched column.
	 * @param type Whether the minimum or the maximum value is searched.
	 * @return The min or max value.
	 * @throws Exception
	 */
	public <T extends Comparable<T>> T getMinMaxColumnValue(int colIdx, MinMax type) throws Exception{
		T result = null;
		int size = size();
		if(size > 0) result = (T) getValue(0, colIdx);
		for(int i = 0; i < size; i++){
			Object[] row = (Object[]) get(i);
			T cur = (T) row[colIdx];
			if(cur != null){
				if(result == null || (type.equals(MinMax.MAX) && cur.compareTo(result)>0) || (type.equals(MinMax.MIN) && cur.compareTo(result)<0)) result = cur;
			}
		}
		return result;
	}

	public ArrayList<Object> getDistinctValues(String colName) throws Exception{
		int idx = getColumnIndex(colName);
		if(idx != -1) return getDistinctValues(idx);
		throw new Exception("Nome colonna non presente");
	}

	public ArrayList<Object> getDistinctValues(int colIdx) {
		HashSet<Object> lista = new HashSet<>();
		for(int i = 0; i < size(); i++){
			Object[] row = (Object[]) get(i);
			Object cur = row[colIdx];
			if(!lista.contains(cur)) lista.add(cur);
		}
		return new ArrayList<>(lista);
	}


	private class RowIds{

		public int nKey;
		public int[] colIdx;
		public Object[] colValue;

		public RowIds(Hashtable value){
			nKey=value.size();
			colIdx=new int[nKey];
			colValue=new Object[nKey];
			int idx=0;
			Iterator itValue=value.keySet().iterator();
			while(itValue.hasNext()){
				String colName=(String)itValue.next();
				int curIdx=getColumnIndex(colName);
				Object curValue=value.get(colName);
				colIdx[idx]=curIdx;
				colValue[idx]=curValue;
				idx++;
			}
		}

		public RowIds(HashMap value){
			nKey=value.size();
			colIdx=new int[nKey];
			colValue=new Object[nKey];
			int idx=0;
			Iterator itValue=value.keySet().iterator();
			while(itValue.hasNext()){
				String colName=(String)itValue.next();
				int curIdx=getColumnIndex(colName);
				Object curValue=value.get(colName);
				colIdx[idx]=curIdx;
				colValue[idx]=curValue;
				idx++;
			}
		}
	}

	// restituisce true se la riga "nRow" contiene tutte le chiavi/valori specificati
	// Tipo una findRow ...
	public boolean rowHas(int nRow,Hashtable value) {
		RowIds ids= new RowIds(value);
		Object [] row=(Object[])get(nRow);
		boolean found=true;
		for(int z=0; z<ids.nKey; z++) {
			if (ids.colIdx[z] < 0 || row[ids.colIdx[z]] == null || !row[ids.colIdx[z]].equals(ids.colValue[z])){
				found=false;
				break;
			}
		}
		return found;
	}

	// restituisce il rowindex corrispondente alla prima riga che ha un sottoinsieme di tutte le chiavi/valori specificati
	// Tipo una findRow ...
	public int findRow(Hashtable value) {
		for(int z=0; z < size(); z++) {
			if (rowHas(z,value)) {
				return z;
			}
		}
		return -1;
	}

	public void sort(int colIdx, boolean ascending){
		DaoListComparator comp = new DaoListComparator();
		comp.setColumnIndex(colIdx);
		comp.setAscendingOrder(ascending);
		Collections.sort(this, comp);
	}


	public void sort(String colName, boolean ascending){
		int ncol = getColumnIndex(colName);
		if(ncol != -1) sort(ncol, ascending);
	}

	public void addSortCol(int colIdx){
		if(p_sortColIdx == null) p_sortColIdx = new Vector();
		p_sortColIdx.add(new Integer(colIdx));
	}

	public void addSortCol(String colName){
		int ncol = getColumnIndex(colName);
		if(ncol != -1) addSortCol(ncol);
	}

	public void sort(boolean ascending){
		DaoListComparatorMulti comp = new DaoListComparatorMulti();
		Object[] col = p_sortColIdx.toArray();
		int[] colIdx = new int[col.length];
		for(int z = 0; z < colIdx.length; z++){
			colIdx[z] = ((Integer)col[z]).intValue();
		}
		comp.setColumnsIndex(colIdx);
		comp.setAscendingOrder(ascending);
		Collections.sort(this, comp);
	}

	/**
	 *
	 * @return a list with the rows of sourceList without duplicates on the checked columns
	 */
	public DaoList deleteDuplicateRow(DaoList sourceList, String[] colNameToCheck){
		DaoList result = new DaoList();
		result.setColumnName(sourceList.getColumnName());
		//Calcolo la posizione delle colonne da controllare e aggiungo tutto alla DaoListComparatorMulti
		//Le colonne vengono considerate nell'ordine in cui vengono lette
		int[] idx = new int[colNameToCheck.length];
		for(int z = 0; z < idx.length; z++) idx[z] = sourceList.getColumnIndex(colNameToCheck[z]);
		for(int z = 0; z < idx.length; z++) sourceList.addSortCol(idx[z]);
		sourceList.sort(true);
		//Ora almeno i duplicati saranno vicini
		String oldRow = "";
		String curRow = "";
		for(int z = 0; z < sourceList.size(); z++){
			curRow = "";
			for(int k = 0; k < idx.length; k++) {
				curRow += String.valueOf(sourceList.getValue(z, idx[k]));
			}
			if(!curRow.equals(oldRow)){
				oldRow = curRow;
				result.add(((Object[]) sourceList.get(z)).clone());
			}
		}
		return result;
	}

	/**
	 * Restituisce la tabella HTML con bordo 1.
	 * @return			Codice HTML che rappresenta la tabella.
	 */
	public String getHtmlTable(){
		return getHtmlTable(1);
	}
	public String getHtmlTable(int border){
		StringBuilder result = new StringBuilder();
		result.append("<table cellspacing=\"1\" cellpadding=\"2\" border=\"" + border + "\">");
		if(getColumnName().length > 0){
			result.append("<tr>");
			for(int k = 0; k < this.getColumnName().length; k++){
				result.append("<th><b>");
				result.append(getColumnName(k));
				result.append("</b></th>");
			}
			result.append("</tr>");
		}
		Iterator it1 = iterator();
		while( it1.hasNext() ) {
			Object[] row=(Object[])it1.next();
			result.append("<tr>");
			for(Object col : row) {
				result.append("<td>");
				result.append(col != null ? col.toString() : "{null}");
				result.append("</td>");
			}
			result.append("</tr>");
		}
		result.append("</table>");
		return result.toString();
	}
	public String getTextTable(){
		StringBuilder result = new StringBuilder();
		int[] sizeCol = new int[getNumMaxColumn()];
		if(getColumnName().length > 0){
			for(int k = 0; k < getColumnName().length; k++){
					sizeCol[k] = Math.max((getColumnName(k) != null ? getColumnName(k).length() : 0), DaoNumeric.toInteger(sizeCol[k]).intValue());
			}
		}
		Iterator it1 = iterator();
		while( it1.hasNext() ) {
			Object[] row=(Object[])it1.next();
			for(int k = 0; k < row.length; k++){
				sizeCol[k] = Math.max((row[k] != null ? row[k].toString().length() : 0), DaoNumeric.toInteger(sizeCol[k]).intValue());
			}
		}
		if(getColumnName().length > 0){
			result.append("|");
			for(int k = 0; k < getColumnName().length; k++){
				result.append(DaoString.padr(getColumnName(k) != null ? getColumnName(k) : "", sizeCol[k]+1, ' ')).append("|");
			}
			result.append(System.lineSeparator());
			result.append("|");
			for(int k = 0; k < getColumnName().length; k++){
				result.append(DaoString.string(sizeCol[k] + 1, '-')).append("|");
			}
			result.append(System.lineSeparator());
		}
		it1 = iterator();
		while( it1.hasNext() ) {
			Object[] row=(Object[])it1.next();
			int k = 0;
			result.append("|");
			for(Object col : row) {
				result.append(DaoString.padr(col != null ? col.toString() : "", sizeCol[k++]+1, ' ')).append("|");
			}
			result.append(System.lineSeparator());
		}
        return result.toString();
	}

	/**
	 * Stampa in codice HTML il contenuto della DaoList
	 * @return Stringa con la stampa della DaoList in formato HTML.
	 */
	@Override
	public String toString(){
		return "<html>" + getHtmlTable() + "</html>";
	}
	public String toXml() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XMLEncoder e = new XMLEncoder(baos);
        e.writeObject(this);
        e.close();
        return new String(baos.toByteArray());
    }
	public static DaoList fromXml(String xml) {
		try {
	        XMLDecoder d = DaoXmlDecoder.apri(new ByteArrayInputStream(xml.getBytes()));
	        DaoList dl=(DaoList) d.readObject();
	        d.close();
	        return dl;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public byte[] toByteArray(){
		return SerializationUtils.serialize(this);
	}
	public static DaoList fromByteArray(byte[] data){
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
			ois.setObjectInputFilter(DaoXmlDecoder.FILTRO_SERIALIZZAZIONE);
			return (DaoList)ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new SerializationException(e);
		}
	}
}
