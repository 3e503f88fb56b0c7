/*
 * Holds one column's position, type code and display width; -1 marks an unset index or type.
 */
package it.dao.data;

public class DaoDataMetaData{

	// Indice del campo
	public int 		index 			= -1;
	public int 		dataType 		= -1;
	public int 		displaySize 	= 0;

	public DaoDataMetaData(int idx,int type,int dispSize){
		index 			= idx;
		dataType 		= type;
		displaySize 	= dispSize;
	}

}
