/*
 * Sorts rows of a data matrix, each an Object array, by building one text key per row from the
 * chosen column indexes and comparing those keys. setColumnsIndex must be called before compare;
 * without setAscendingOrder the order is descending, because the flag defaults to false.
 */
package it.dao.util;

import java.util.Comparator;

class DaoListComparatorMulti implements Comparator
{
	private boolean p_ascending; // stabilisce s l'ordinamento  crescente
	private int[] p_colIdx;
	
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		
		// object array contenente i valori di una riga dell matrice di dati
		Object[] obj1=(Object[]) o1;
		Object[] obj2=(Object[]) o2;
		String data1="";
		String data2="";
		
		for(int z=0;z<p_colIdx.length;z++)
		{
			if(obj1[p_colIdx[z]]!=null)
			{	
				data1+=DaoString.padr(obj1[p_colIdx[z]].toString(),250,' ')+"-";
			}
			else
				data1+=DaoString.string(25,' ');
			
			if(obj2[p_colIdx[z]]!=null)
				data2+=DaoString.padr(obj2[p_colIdx[z]].toString(),250,' ')+"-";
			else
				data2+=DaoString.string(25,' ');
		}
		
		// Keys compare as text, so numbers do too: "10" sorts before "9".
		result = data1.compareTo(data2);

		if (!p_ascending)
		{
			// Flipping the sign reverses the order without a second comparison.
			result *= -1;
		}	
		return result;			
	}
	
	public void setColumnsIndex(int colIdx[])
	{
		p_colIdx=colIdx;
	}
	
	public void setAscendingOrder(boolean ascending)
	{
		p_ascending=ascending;
	}
}
