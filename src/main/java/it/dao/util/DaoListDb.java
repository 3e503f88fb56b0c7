/*
 * Fills a DaoList from a JDBC ResultSet, one Object[] per row with uppercase column names, and
 * writes its rows back to a table. saveData first runs deleteData, one DELETE built from the given
 * key values. It then issues one INSERT per row containing only the columns the application schema
 * knows for that table. Read errors are logged and keep the rows read so far; the write methods
 * report success as a boolean.
 */
package it.dao.util;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DaoListDb extends DaoList
{
	public static final long serialVersionUID = 1;
	private Logger p_log = new DaoLogger().getLogger(DaoListDb.class);

	public DaoListDb()
	{
		
	}
	
	public DaoListDb(ResultSet rs)
	{
		setData(rs);	
	}

	public void setData(ResultSet rs)
	{
		setData(rs, false);
	}// setData - ResultSet

	/**
	 * Set inFirstRow when the cursor has already been moved onto the first row that must be kept.
	 */
	public void setData(ResultSet rs, boolean inFirstRow)
	{
		if (rs != null)
		{
			try
			{
				ResultSetMetaData rsMeta = rs.getMetaData();
	
				int ncol = rsMeta.getColumnCount();
	
				// array contenente i nomi delle colonne del recordset
				p_colName=new String[ncol];
				
				// riempio l'array con i nomi in Maiuscolo delle colonne del recordset
				for(int z=0;z<ncol;z++)
					p_colName[z]=rsMeta.getColumnName(z+1).toUpperCase();
	
				if (!inFirstRow)
				{
					// rs.next() advances before each read, so a cursor still before the first row
					// yields every row; JDBC columns are 1-based, hence z + 1.
					while (rs.next())
					{
						Object[] row = new Object[ncol];
						for (int z = 0; z < ncol; z++)
							row[z] = rs.getObject(z + 1);
	
						// aggiungo al vec l'array contenente la riga + spessa
						add(row);
					}
				}
				else
				{// sono già in posizione sulla 1° riga
					// The current row is read before advancing, so the cursor must sit on a valid
					// row or getObject throws and the error is only logged.
					do
					{
						Object[] row = new Object[ncol];
						for (int z = 0; z < ncol; z++)
							row[z] = rs.getObject(z + 1);
	
						// aggiungo al vec l'array contenente la riga + spessa
						add(row);
					}
					while (rs.next());
				}
			}
			catch (SQLException sqle)
			{
				// Rows added before the failure stay in the list.
				p_log.error(sqle);
			}
			catch (Exception e)
			{
				p_log.error(e);
			}
		}
	}
	
	/**
	 * Sovrascrive toString di DaoList
	 */
	public String toString()
	{
		return super.toString();
	}//toString
	
	public boolean saveData(Connection connection,String table)
	{
		return saveData(connection,table,null);
	}
	
	/**
	 * Returns false if the delete or any insert fails; rows are inserted in list order, and later
	 * rows are still attempted after a failure.
	 */
	public boolean saveData(Connection connection,String table,Vector keyFields)
	{
		// A failed delete skips every insert; with null keyFields nothing is deleted and result
		// starts true.
		boolean result=deleteData(connection,table,keyFields);
		if(result)
		{
			DaoApplicationSchemaContainer aplSch=DaoSingletonObjectProvider.getApplicationSchemaContainer(connection);
			DaoSchemaTableContainer schema=aplSch.getSchemaContainer();
			DaoSchemaTable schTable=schema.getTable(table);
			int tipo;
			String colName;
			DaoSchemaField fld;
			int nCol=getColumnCount();
			Iterator it1=iterator();
			while(it1.hasNext())
			{
				Object[] row=(Object[])it1.next();
				DaoQueryDML ins=new DaoQueryDML(connection,table);
				for(int z=0;z<nCol;z++)
				{
					colName=getColumnName(z);
					fld=schTable.getField(colName);
					// Columns missing from the table's schema are left out of the INSERT.
					if(fld!=null)
					{
						tipo=fld.getFieldType();
						ins.addField(new FieldValue(colName,tipo,row[z]));
						if(row[z]!=null)
						{
							// For a join column whose value is empty for its type, such as 0 or an
							// empty string, a second null-valued entry with the flag set is added
							// for that column.
							if(schema.isJoinField(table,colName) && isEmptyValue(row[z],tipo))
							{
								ins.addField(new FieldValue(colName,tipo,null),true);
							}
						}
					}
				}
				try
				{
					// executeInsert runs before the && so it is still called once result is
					// already false.
					result=ins.executeInsert() && result;
				}
				catch(Exception ex)
				{
					DaoSingletonObjectProvider.getJMainFrame().showMessage("...",3,false,true);
					result=false;
				}
			}
		}
		return result;
	}
	
	/**
	 * The value's class must match the JDBC type, for example Integer for INTEGER, or the cast
	 * throws; unlisted types always count as non-empty. BigDecimal uses compareTo, so 0.00 counts
	 * as empty, which equals would reject because of scale.
	 */
	private boolean isEmptyValue(Object fldValue,int tipoDato)
	{
		boolean result=false;
		
		switch(tipoDato)
		{
			case Types.INTEGER:
				if(((Integer)fldValue).equals(new Integer(0)))
					result=true;
				break;
			case Types.VARCHAR:
			case Types.CHAR:
				if(((String)fldValue).equals(""))
					result=true;
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				if(((BigDecimal)fldValue).compareTo(new BigDecimal(0))==0)
					result=true;
				break;
			case Types.BIGINT:
				if(((Long)fldValue).equals(new Long(0)))
					result=true;	
				break;
			case Types.DOUBLE:
				if(((Double)fldValue).equals(new Double(0)))
					result=true;
				break;
		}
		return result;
	}
	
	/**
	 * Every key goes into one DELETE; null keyFields leaves the database untouched and returns
	 * true.
	 */
	public boolean deleteData(Connection connection,String table,Vector keyFields)
	{
		boolean result=true;
		if(keyFields!=null)
		{
			DaoQueryDML dq=new DaoQueryDML(connection,table);
			Iterator it1=keyFields.iterator();
			while(it1.hasNext())
			{
				KeyValue key=(KeyValue)it1.next();
				dq.addKey(key);
			}
			result=result && dq.executeDelete();
		}
		return result;
	}
}
