/*
 * Property editor for a string data-type property. getTags supplies the fixed list of choices a
 * builder can offer. getJavaInitializationString turns the chosen string into source text that
 * names the matching constant of DaoCostantContainer, so generated code refers to the constant
 * instead of a literal.
 */
package it.dao.beans;

import java.beans.PropertyEditorSupport;

public class DaoDataTypePropertyEditor extends PropertyEditorSupport
{
    @Override
    public String[] getTags() 
	{ 
	    /* TODO aggiungere qua i datatype */
		String[] retValue = { "FREE", "NUMERIC", "NUMERIC_INTEGER", "NUMERIC_LONG", "NUMERIC_DOUBLE", "NUMERIC_DECIMAL", "TEXT", "DATE", "TIME", "PERCENT", "AMOUNT", "PRICE", "QTA"};
		return retValue; 
	}
    
	@Override
	public String getJavaInitializationString() 
	{
		// The current value is cast to String, and each known name is compared in turn. The first
		// match returns a fully qualified constant reference; for example "NUMERIC_LONG" gives
		// it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC_LONG.
		String valore = (String)getValue();
		if( valore.equals("FREE"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_FREE";
		if( valore.equals("NUMERIC"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC";
		if( valore.equals("TEXT"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_TEXT";
		if( valore.equals("DATE"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_DATE";
		if( valore.equals("TIME"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_TIME";
		if( valore.equals("DATE_TIME"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_DATETIME";
		if( valore.equals("PERCENT"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_PERCENT";
		if( valore.equals("AMOUNT"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_AMOUNT";
		if( valore.equals("PRICE"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_PRICE";
		if( valore.equals("NUMERIC_INTEGER"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC_INTEGER";
		if( valore.equals("NUMERIC_LONG"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC_LONG";
		if( valore.equals("NUMERIC_DOUBLE"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC_DOUBLE";
		if( valore.equals("QTA"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_QTA";
		if( valore.equals("NUMERIC_DECIMAL"))
			return "it.dao.util.DaoCostantContainer.DATATYPE_NUMERIC_DECIMAL";
		
	    // A value that matches none of the names above ends here, so the generated source holds
	    // this literal text instead of a constant name.
	    return "???";
        }    
}
