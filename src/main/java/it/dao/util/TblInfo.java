/*
 * Pairs a column name with the tipo and lung integers given at construction.
 */
package it.dao.util;

class TblInfo {

	public int tipo = 0, lung = 0;
	public String colName = "";

	public TblInfo(String colname, int tipo, int lung) {
		this.tipo = tipo;
		this.colName = colname;
		this.lung = lung;
	}
}
