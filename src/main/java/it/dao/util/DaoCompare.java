/*
 * Decides whether two values are equal when their types may differ. The Object overload sends
 * floating-point pairs through Double parsing, dates through a calendar-day check and anything
 * else through toString text. The Double, Float, Long and Integer overloads instead parse the
 * second argument into the first one's type. Each public method settles nulls first, with two
 * nulls equal and one null unequal, so the private to* helpers never receive null. Java picks the
 * overload from the static type of the first argument, so a Double held in an Object variable
 * takes the generic path.
 */
package it.dao.util;

import java.util.Calendar;
import java.util.Locale;

public class DaoCompare {

	public static boolean equal(Object ob1, Object ob2) {

		if (ob1 == null && ob2 != null)
			return false;
		else if (ob1 != null && ob2 == null)
			return false;
		else if (ob1 == null && ob2 == null)
			return true;
		
		// If either side is Double or Float, both sides are parsed from their toString text. So
		// Float 0.1f prints as "0.1" and equals Double 0.1, and Double 1.0 equals the String "1".
		// A numeric mismatch skips the remaining branches and reaches the final return false.
		if (ob1 instanceof Double || ob2 instanceof Double || ob1 instanceof Float || ob2 instanceof Float) {
			try {
				Double d1 = toDouble(ob1);
				Double d2 = toDouble(ob2);
				int res = d1.compareTo(d2);
				if (res==0){
					return true;
				}
			} catch (ClassCastException ce) {
				return false;
			}
		}

		else if (ob1 instanceof java.util.Date && ob2 instanceof java.util.Date){
			return compareDate((java.util.Date)ob1,(java.util.Date)ob2);
		}
		else if (ob1 instanceof java.util.Date && ob2 instanceof java.sql.Date){
			java.sql.Date ob2sq = (java.sql.Date)ob2;
			java.util.Date ob2ut = new java.util.Date(ob2sq.getTime());
			return compareDate((java.util.Date)ob1,(java.util.Date)ob2ut);
		}
		else if (ob1 instanceof java.sql.Date && ob2 instanceof java.util.Date){
			java.sql.Date ob1sq = (java.sql.Date)ob1;
			java.util.Date ob1ut = new java.util.Date(ob1sq.getTime());
			return compareDate((java.util.Date)ob1ut,(java.util.Date)ob2);
		}

		else if (ob1.toString().equals(ob2.toString())) {
			return true;
		}

		return false;
	}

	private static Double toDouble(Object value) throws ClassCastException {

		try {

			Double res = new Double(value.toString());

			return res;
		}

		catch (Exception ex) {
			// Any failure, such as NumberFormatException on text like "abc", is rethrown as
			// ClassCastException, which every caller turns into false.
			throw (new ClassCastException());
		}
	}
	
	public static boolean equal(Double ob1, Object ob2) {

		if (ob1 == null && ob2 != null)
			return false;
		else if (ob1 != null && ob2 == null)
			return false;
		else if (ob1 == null && ob2 == null)
			return true;
		
		Double d2;
		if (ob2 instanceof Double) {
			d2 = (Double)ob2;
		}
		else {
			try {
				d2 = toDouble(ob2);
			} catch (ClassCastException ce) {
				return false;
			}
		}
		// Double.compareTo, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
		if (ob1.compareTo(d2)==0)
			return true;
		return false;
		
	}

	public static boolean equal(Float ob1, Object ob2) {

		if (ob1 == null && ob2 != null)
			return false;
		else if (ob1 != null && ob2 == null)
			return false;
		else if (ob1 == null && ob2 == null)
			return true;
		
		Float d2;
		if (ob2 instanceof Float) {
			d2 = (Float)ob2;
		}
		else {
			try {
				d2 = toFloat(ob2);
			} catch (ClassCastException ce) {
				return false;
			}
		}
		if (ob1.compareTo(d2)==0)
			return true;
		return false;
		
	}

	private static Float toFloat(Object value) throws ClassCastException {

		try {

			Float res = new Float(value.toString());

			return res;
		}

		catch (Exception ex) {
			throw (new ClassCastException());
		}
	}

	public static boolean equal(Long ob1, Object ob2) {

		if (ob1 == null && ob2 != null)
			return false;
		else if (ob1 != null && ob2 == null)
			return false;
		else if (ob1 == null && ob2 == null)
			return true;
		
		Long d2;
		if (ob2 instanceof Long) {
			d2 = (Long)ob2;
		}
		else {
			try {
				d2 = toLong(ob2);
			} catch (ClassCastException ce) {
				return false;
			}
		}
		if (ob1.compareTo(d2)==0)
			return true;
		return false;
		
	}

	private static Long toLong(Object value) throws ClassCastException {

		try {

			Long res = new Long(value.toString());

			return res;
		}

		catch (Exception ex) {
			throw (new ClassCastException());
		}
	}

	public static boolean equal(Integer ob1, Object ob2) {

		if (ob1 == null && ob2 != null)
			return false;
		else if (ob1 != null && ob2 == null)
			return false;
		else if (ob1 == null && ob2 == null)
			return true;
		
		Integer d2;
		if (ob2 instanceof Integer) {
			d2 = (Integer)ob2;
		}
		else {
			try {
				// A Long 3000000000 overflows int and a Double 5.0 prints "5.0", so both fail
				// parsing and the method returns false.
				d2 = toInteger(ob2);
			} catch (ClassCastException ce) {
				return false;
			}
		}
		if (ob1.compareTo(d2)==0)
			return true;
		return false;
		
	}

	private static Integer toInteger(Object value) throws ClassCastException {

		try {

			Integer res = new Integer(value.toString());

			return res;
		}

		catch (Exception ex) {
			throw (new ClassCastException());
		}
	}

	/**
	 * Compares only year, month and day from an Italian-locale calendar in the default time zone,
	 * ignoring time of day: 10:00 and 23:59 of the same date give true.
	 */
	private static boolean compareDate(java.util.Date dt1,java.util.Date dt2){
		Calendar c1 = Calendar.getInstance(Locale.ITALY);
		Calendar c2 = Calendar.getInstance(Locale.ITALY);
		c1.setTime(dt1);
		c2.setTime(dt2);
		if (c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR)
			&& c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH)
			&& c1.get(Calendar.DAY_OF_MONTH)==c2.get(Calendar.DAY_OF_MONTH))
			return true;
		else
			return false;
	}
	
}
