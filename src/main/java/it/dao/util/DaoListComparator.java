/*
 * Orders rows of a DaoList, each an Object[], by the value in the column chosen with
 * setColumnIndex. When both values share a numeric, BigDecimal or Date type, that type's natural
 * order is used; any other pairing compares their string forms. setAscendingOrder sets the
 * direction separately.
 */
package it.dao.util;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

// compare elements of a DaoList with numeric or alpha
class DaoListComparator implements Comparator
{
	
	/**
	 * Defaults to 0, the first column; every compared row must be longer than this index.
	 */
	private int p_colIdx;
	/**
	 * Starts false, so results are reversed until setAscendingOrder(true) is called.
	 */
	private boolean p_ascending; // stabilisce s l'ordinamento  crescente
	
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		Object val1=null;
		Object val2=null;
		
		// object array contenente i valori di una riga dell matrice di dati
		Object[] obj1=(Object[]) o1;
		Object[] obj2=(Object[]) o2;

		// riprendo il valore dei confrontare nella riga in base all'indice di colonna
		val1 = obj1[p_colIdx];
		val2 = obj2[p_colIdx];
		
		// In a typed branch a null second value counts as now, zero or the empty string; for
		// example Integer 3 against null compares 3 with 0 and gives 1. A null or differently
		// typed first value skips every typed branch.
		if (val1 instanceof Date && (val2 == null || val2 instanceof Date))
		{
			Date v1=(Date)(val1==null?new Date():val1);
			Date v2=(Date)(val2==null?new Date():val2);
			result = v1.compareTo(v2);
		}
		else if (val1 instanceof Integer && (val2 == null || val2 instanceof Integer))
		{
			Integer v1=(Integer)(val1==null?new Integer(0):val1);
			Integer v2=(Integer)(val2==null?new Integer(0):val2);
			result = v1.compareTo(v2);
		}
		else if (val1 instanceof Long && (val2 == null || val2 instanceof Long))
		{
			Long v1=(Long)(val1==null?new Long(0):val1);
			Long v2=(Long)(val2==null?new Long(0):val2);
			result = v1.compareTo(v2);
		}
		
		else if (val1 instanceof Float && (val2 == null || val2 instanceof Float))
		{
			Float v1=(Float)(val1==null?new Float(0):val1);
			Float v2=(Float)(val2==null?new Float(0):val2);
			result = v1.compareTo(v2);
		}
		else if (val1 instanceof Double && (val2 == null || val2 instanceof Double))
		{
			Double v1=(Double)(val1==null?new Double(0):val1);
			Double v2=(Double)(val2==null?new Double(0):val2);
			result = v1.compareTo(v2);
		}
		else if  (val1 instanceof BigDecimal && (val2 == null || val2 instanceof BigDecimal))
		{
			BigDecimal v1=(BigDecimal)(val1==null?new BigDecimal("0"):val1);
			BigDecimal v2=(BigDecimal)(val2==null?new BigDecimal("0"):val2);
			result = v1.compareTo(v2);
		}
		else
		{
			// Mixed types are compared as text, so Integer 10 against Long 9 compares "10" with
			// "9" and gives a negative result, placing 10 first.
			if(val1 instanceof String)
			{
				String v1=(String)(val1==null?"":val1);
				String v2=(String)(val2==null?"":val2.toString());
				result = v1.compareTo(v2);
			}
			else
			{
				String v1=(val1==null?"":val1.toString());
				String v2=(val2==null?"":val2.toString());
				result = v1.compareTo(v2);
			}
		}

		// Flipping the sign reverses the order; for example 1 becomes -1, and ties stay 0.
		if (!p_ascending)
		{
			result *= -1;
		}	
		return result;			
	}
	
	public void setColumnIndex(int colIdx)
	{
		p_colIdx=colIdx;
	}
	
	public void setAscendingOrder(boolean ascending)
	{
		p_ascending=ascending;
	}
	
}
