/*
 * Keeps a numbered counter as one row of the SYS_COUNTER table, identified by id, serie, setup
 * filter and hidden serie together. getCounter reads the stored value and inserts the row at 0
 * when none exists. setCounter overwrites the value, and revertCounter steps it back by one only
 * if it still holds the value given. The SQL names the table literally rather than using
 * TABLE_SYSCOUNTER.
 */
package it.dao.util;

import it.dao.data.DaoQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class DaoCounter
{

    private String p_idCounter = null;
    /**
     * Filter, serie and hidden serie start as empty strings and are bound in every WHERE clause.
     * The id starts null until a constructor or setId sets it.
     */
    private String p_setupFilter = "";
    private Connection p_connection = null;

    private String p_serie = "";
    private String p_hiddenSerie = "";
    
    
    public DaoCounter()
    {
    }
    
    /**
     * Leaves the hidden serie at its empty default, so lookups bind the empty string for
     * CN_HIDDENSERIE.
     */
    public DaoCounter(Connection connection, String serie, String idcounter, String setupfilter)
    {
		p_connection = connection;
		p_idCounter = idcounter;
		p_setupFilter = setupfilter;
		p_serie = serie;
    }

    public DaoCounter(Connection connection, String hiddenSerie,String serie, String idcounter, String setupfilter)
    {
		this(connection,serie, idcounter, setupfilter);
		p_hiddenSerie = hiddenSerie;
    }

    
    public void setId(String id) {
    	this.p_idCounter = id;
    }
    
    public String getId() {
    	return this.p_idCounter;
    }

    public void setSerie(String serie) {
    	this.p_serie = serie;
    }
    
    public String getSerie() {
    	return this.p_serie;
    }

    
    public void setHiddenSerie(String hiddenserie) {
    	this.p_hiddenSerie = hiddenserie;
    }
    
    public String getHiddenSerie() {
    	return this.p_hiddenSerie;
    }

    public void setSetupFilter(String setupfilter) {
    	this.p_setupFilter = setupfilter;
    }
    
    public String getSetupFilter() {
    	return this.p_setupFilter;
    }

    public void setConnection(Connection connection)
    {
	p_connection = connection;
    }
    

    public long getCounter()
    { long result=0;
    	String sql = "SELECT CN_COUNTER FROM SYS_COUNTER WHERE CN_ID=? AND CN_SERIE=? AND CN_FILTER=? AND CN_HIDDENSERIE=? ";
    	
    	DaoQuery dq = new DaoQuery(p_connection,sql);
    	dq.addParameter(1,p_idCounter);
		dq.addParameter(2,p_serie);
		dq.addParameter(3,p_setupFilter);
		dq.addParameter(4,p_hiddenSerie);
    	
		
		ResultSet rs = dq.executeQuery();
		if (rs!=null)
		{
		   try {
		        		   		
					if(rs.next())
					{
						result = rs.getLong("CN_COUNTER");
					}
					else
					{
						//Contatore non presente
						sql = "INSERT INTO SYS_COUNTER (CN_FILTER,CN_ID,CN_HIDDENSERIE,CN_SERIE,CN_COUNTER) VALUES (?,?,?,?,0)";
						// Parameter order follows the INSERT column list (filter, id, hidden
						// serie, serie), not the SELECT order.
						DaoQuery idq = new DaoQuery(p_connection,sql);
						idq.addParameter(1,p_setupFilter);
						idq.addParameter(2,p_idCounter);
						idq.addParameter(3,p_hiddenSerie);
						idq.addParameter(4,p_serie);
						idq.executeUpdate();
						idq.close();
						result = 0;
					}
		   }
		   catch(SQLException sqle) 
		   {
		  	 	// On an SQL error, or when the query returns no result set, a dialog shows the
		  	 	// message and the method still returns 0.
		  	 	JOptionPane.showMessageDialog(null,sqle.getMessage(),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.ERROR_MESSAGE);
		   }
		}
		else
		{
			JOptionPane.showMessageDialog(null,DaoSingletonObjectProvider.getLangUtil().getRx("Errore nella query di caricamento del contatore."),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.ERROR_MESSAGE);
		}
		
		dq.close();
    	return result;
    }

    public boolean setCounter(long counter)
    {
    	String sql = "UPDATE SYS_COUNTER SET CN_COUNTER=? WHERE CN_ID=? AND CN_SERIE=? AND CN_FILTER=? AND CN_HIDDENSERIE=? ";
    	
    	DaoQuery dq = new DaoQuery(p_connection,sql);
    	dq.addParameter(1,counter);
    	dq.addParameter(2,p_idCounter);
    	dq.addParameter(3,p_serie);
		dq.addParameter(4,p_setupFilter);
		dq.addParameter(5,p_hiddenSerie);

		return dq.executeUpdate();
		
    }
    
    /**
     * For example, with 42 stored, revertCounter(42) writes 41 and returns the update result,
     * while revertCounter(40) leaves 42 and returns false. Because getCounter runs first, a
     * missing row is created at 0 before the check.
     */
    public boolean revertCounter(long counter) {
    	boolean result = false;
    	long cn = this.getCounter();
    	if (cn==counter) {
    		cn-=1;
    		result = this.setCounter(cn);
    	}
    	return result;
    }

}
