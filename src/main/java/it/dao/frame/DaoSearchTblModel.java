package it.dao.frame;

import it.dao.data.DaoQuery;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model specializzato per un DaoSearch.
 * Reuse: utilizzabile tranquillamente per impostare un tablemodel come un DaoSearch.
 * Il costruttore e' usato dal DaoSearch e normalmente si utilizza un costruttore vuoto con la setVectorHash
 * @see DaoSearch
 */
class DaoSearchTblModel extends AbstractTableModel 
{    
	
   public static final long serialVersionUID = 1L;
   private Vector p_vectorHash;
   private String p_title;
   private int p_windState;
   private String p_resultFields;   // i campi chiave da restituire
   private String p_descrSearch;   
   private String p_sql;   
   private String[] p_colName;      // nomi delle colonne
   private String[] p_colWidth;     // larghezza delle colonne
   private String[] p_colFormat;    // formattatori delle colonne
   private int[]    p_colDataType;  // tipo dei dati che compoingono le colonne  
   private String[] p_colFieldsName;// nome del campo di ogni colonna
   private Connection p_connection;
   private Vector 	p_searchFilter;
   private String[] p_returnIndex; 
   private String 	p_setupFilter;
   private String 	p_gestClass;
   private String 	p_filtroImmediato;
   private Vector 	p_data;
   private int 		p_nCol=0;
   private HashMap<String,String[]> p_calcs;
   private static ExecutorService p_calcsExecutor;
   private Future<?> p_calcsTask;
         
   /**
	* Costruttore per DaoSearch
	* @param vectorHash vectorhash della ricerca
	* @param connessione connessione al database
	* @param searchFilter filtri di ricerca
	* @param setupfilter filtro di set locale
	 * @param defaultRicerca numero della ricerca richiesta
	*/ 
   public DaoSearchTblModel(Vector vectorHash,Connection connessione,
		   					Vector searchFilter,String setupfilter,int defaultRicerca) 
   {
	  p_vectorHash=vectorHash;
	  p_connection=connessione;
	  p_searchFilter=searchFilter;
	  p_setupFilter=setupfilter;
	  load_search(defaultRicerca);	  
   }

      
   /**
    * Costruttore vuoto. 
    * @see #setVectorHash(Vector)
    */
   public DaoSearchTblModel() 
   {
      
   }
   
   /**
    * The count comes from col_name, not the query, so query columns past the named ones stay out
    * of the table yet remain in each row for getReturnValue.
    */
   @Override
public int getColumnCount() 
   {
	  int numColumn=0;
	  if (p_colName!=null)
	  {
	      numColumn=p_colName.length;
	  }
      return numColumn;
   }

   @Override
public int getRowCount() 
   {   
      return p_data!=null?p_data.size():0;
   }
   
   /**
	* Dati caricati dalla query
	* @return vector con una posizione per riga, ogni posizione contiene un Object[] con i valori delle colonne
	*/ 
   public Vector getDataVector()
   {   
   	  return p_data;
   }
   
   @Override
public String getColumnName(int columnIndex) 
   {
	  String columnName="";
	  if (p_colName!=null)
	  {  		  	  	   		  	   
		  columnName=p_colName[columnIndex] ;
	  }
      return columnName; 
   }
   
   @Override
public Object getValueAt(int rowIndex, int columnIndex) 
   {
      Object[] row=(Object[]) p_data.get(rowIndex);
      return row[columnIndex];
   }
   
   /**
	* Cambia l'insieme dei dati delle ricerche disponibili
	* @param vectorHash vectorhash della ricerca
	*/ 
   public void setVectorHash(Vector vectorHash) 
   {
	  this.p_vectorHash=vectorHash;
	  this.load_search(0);	   
   }
   
   /**
    * Carica la ricerca passata
    * @param num_ricerca numero di ricerca da caricare dal vector
    */
   public void load_search(int num_ricerca)
   {
	  // With no search list, as after the empty constructor, nothing is loaded and the model
	  // reports no rows or columns.
	  if (p_vectorHash==null)
	  {
	  	  return;
	  }
	  	  
	  Hashtable hash=(Hashtable)p_vectorHash.get(num_ricerca);
	  p_title=(String)hash.get("title");
	  
	  Integer wState= Integer.valueOf(0);
	  wState=(Integer)hash.get("window_state");
	  p_windState=wState.intValue();
	  
	  p_resultFields=(String)hash.get("result_field");	
	  // result_field lists 1-based column numbers separated by |, read by getReturnValue.
	  p_returnIndex=p_resultFields.split("[|]");	  
	  p_descrSearch=(String)hash.get("description");
	  p_sql=(String)hash.get("sql");	  
	  String colName=(String)hash.get("col_name");
	  p_colName=colName.split("[|]");
	  String colwidth=(String)hash.get("col_width");
	  p_colWidth=colwidth.split("[|]");
	  
	  StringBuilder colFormat = new StringBuilder(DaoString.getNotNullString((String)hash.get("col_format")).trim());
	  if (colFormat.length()==0)
	  {
		  for (int z=1;z<p_colName.length;z++)
		  {
			  colFormat.append(" |");
		  }
	  }
	  
	  colFormat.append(" ");	  
	  // String.split drops trailing empty strings, so a space is appended to keep one entry per
	  // column. With three columns and no col_format the text is " | | ", which splits into three
	  // single spaces; "a|b|" becomes "a|b| ", giving "a", "b", " ".
	  p_colFormat=colFormat.toString().split("[|]");	  
	  
	  p_gestClass=(String)hash.get("gest_class");
	  p_filtroImmediato=(String)hash.get("filtro_immediato");
	  executeQuery(p_sql);
   }
   
   /** 
	  * Esegue la query passata, sostituendo le colonne [CALC:...] con colonne calcolate in background
	   */
   public boolean executeQuery(String sqlQuery) 
   {
	  boolean result=false;
	  // Cleared first so a query without markers does not start calculations meant for the
	  // previous one.
	  p_calcs = null;
	  // Each [CALC:name|p1|...] marker becomes an empty-string column aliased name_N, with N
	  // counting from 1. p_calcs maps that alias to the split marker content, name first. Example:
	  // "SELECT A,[CALC:tot|X] FROM T" becomes "SELECT A,'' tot_1 FROM T" with tot_1 ->
	  // {"tot","X"}.
	  Pattern p = Pattern.compile("\\[CALC\\:(.*?)\\]"); 
	  Matcher m = p.matcher(sqlQuery);
	  int nCalc = 0;
	  while (m.find ( )) 
	  {
		  if (p_calcs==null)
		  {
			  p_calcs = new HashMap<String,String[]>();
		  }
		  
		  // recupero il calcs
		  String found = m.group(); 
		  
		  // cerco il calcs-name
		  Pattern pScript = Pattern.compile(".*?\\[CALC\\:(.*?)[\\|\\]].*"); 
		  Matcher mScript = pScript.matcher(found);
		  if (mScript.matches())
		  {
			  String script = mScript.group(1);
			  nCalc++;
			  sqlQuery = sqlQuery.replaceFirst("\\[CALC\\:(.*?)\\]", "'' "+script+"_"+nCalc);
			  
			  // ci sono parametri ?
			  Pattern pPars = Pattern.compile("\\[CALC\\:(.*?)\\]");
			  Matcher mPars = pPars.matcher(found);
			  if (mPars.matches())
			  {
				  String pars = mPars.group(1);
				  p_calcs.put(script+"_"+nCalc,pars.split("[|]"));
			  }
		  }
		  // The query text changed, so the matcher is rebuilt. replaceFirst always hits the marker
		  // just found because earlier ones are already replaced.
		  m = p.matcher(sqlQuery);
	  }	  
	  
	  try 
	  {
	  	   DaoQuery dq = new DaoQuery(p_connection,sqlQuery); 
	  	   if (p_setupFilter!=null && !p_setupFilter.equals(""))
	  	   {
	  	  	   dq.addParameter("SYS_FILTER",p_setupFilter,Types.VARCHAR);
	  	   }
   	   
		   if (p_searchFilter!=null)
		   {	  
		 	 Iterator it1 = p_searchFilter.iterator();
			 while (it1.hasNext()) 
			 {
			 	 DaoFilterParam fp=(DaoFilterParam)it1.next();
			 	 dq.addParameter(fp.getParamName(),fp.getParamValue(),fp.getParamType());	 	 
			 }
		   }
	       
		   // With no ResultSet, p_data keeps the previous rows and the method returns false.
		   ResultSet rs= dq.executeQuery();
		   if (rs!=null)
		   {		  
		      ResultSetMetaData rsm=rs.getMetaData();
			  Object[] row;
			  p_data=new Vector();
			  p_nCol=rsm.getColumnCount();	
			  p_colDataType=new int[p_nCol];
			  p_colFieldsName=new String[p_nCol];
			  for (int z=0;z<p_nCol;z++)
			  {
			  	   p_colDataType[z]=rsm.getColumnType(z+1);
			  	   p_colFieldsName[z]=rsm.getColumnName(z+1).toUpperCase();
			  }
			  
			  while (rs.next()) 
			  {
			     row=new Object[p_nCol];			     
				 for (int z=0;z<p_nCol;z++) 
				 {
					Object value=rs.getObject(z+1);
				    if (value!=null)
				    {				       	
					   row[z]=value;					 
					 }
					 else
				     {
					   // Nulls become empty strings, so getColumnClass can call getClass on row 0
					   // without a null check.
					   row[z]="";
					 }
				 }
				 
				 p_data.add(row);
			  }
			  
			  result=true;
		  } 
		  
		  dq.close();
		  if ((p_calcs!=null)&&(!p_calcs.isEmpty()))
		  {
			  startCalcsColumn();
		  }
	  } 	
	  catch (SQLException sqle) 
	  {
	  	  JOptionPane.showMessageDialog(null,
		 			 "Errore durante il caricamento della griglia nella classe TableMode.",
					 "Errore",
					 JOptionPane.ERROR_MESSAGE);
	  }
   	  
	  return result;
   }
   
   /**
    * All models share one lazily created single-thread daemon executor, so calculations run one at
    * a time and never keep the JVM alive. A still-running task of this model is cancelled with an
    * interrupt before the new one, which receives the freshly loaded p_data.
    */
   private void startCalcsColumn()
   {
	   synchronized (DaoSearchTblModel.class)
	   {
		   if (p_calcsExecutor==null)
		   {
			   p_calcsExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() 
			   																{
				   																@Override
				   																public Thread newThread(Runnable r) 
			   																	{
				   																	Thread t = new Thread(r, "DaoSearch-calcs");
				   																	t.setDaemon(true);
				   																	return t;
			   																	}
			   																} ); 
		   }
	   }
	   
	   if ((p_calcsTask!=null)&&(!p_calcsTask.isDone()))
	   {
		   p_calcsTask.cancel(true);
	   }
	   
	   p_calcsTask=p_calcsExecutor.submit(new DaoCalcsColumn(this,p_connection,p_data,p_colFieldsName,p_calcs));  
   }
   
   /**
    * Titolo della finestra di ricerca
    * @return String
    */
   public String getTitle()
   {
      return p_title;
   }
   
   /**
    * Larghezza delle colonne 
    * @return String[]
    */
   public String[] getColWidth()
   {
   	  return p_colWidth;  	  
   }   
  
   /**
    * Stato della finestra (1 se impostato, altrimenti 0)
    * @return int
    */
   public int getWindowState()
   {
	  // Any value other than 1 is normalized to 0.
	  if (p_windState!=1)
	  {
		  p_windState=0;
	  }
	  
	  return p_windState;
   }
   
   /**
    * Cambia la connessione utilizzata
    * @param connessione Connection
    */
   public void setConnection(Connection connessione)
   {
   	  this.p_connection=connessione;
   }
  
   /**
    * Ritorna i filtri utilizzati dalla ricerca
    * @return Vector
    */
   public Vector getSearchFilter()
   {
   	  return p_searchFilter;
   }
   
   /**
    * Modifica e sostituisce i filtri previsti dalla ricerca corrente
    * @param filtroricerche Vector
    */
   public void setSearchFilter(Vector filtroricerche)
   {
   	  p_searchFilter=filtroricerche;
   } 
   
   /**
    * Recupera i dati della riga indicata
    * @return Vector con i campi specificati
    */
   public Vector getReturnValue(int row)
   {
   	  Vector result = new Vector();
   	  Object[] ar_row=(Object[])p_data.get(row);
   	  // Entries are 1-based column numbers; result_field "1|3" returns columns 0 and 2 of the row,
   	  // in that order.
   	  for (int z=0;z<p_returnIndex.length;z++)
   	  {
   	  	  int index=Integer.parseInt(p_returnIndex[z]);
   	  	  result.add(ar_row[index-1]);
   	  }
      return result;
   }
   
   /**
    * Recupera il tipo dato delle singole colonne
    */
   public int[] getColDataType()
   {
   	  return p_colDataType;
   }
   
   /**
    * Recupera il nome dei campi di ogni colonna
    */
   public String[] getFieldsName()
   {
   	  return p_colFieldsName;
   }
   
   /**
    * Recupera i formattatori delle colonne
    */
   public String[] getColFormat()
   {
   	  return p_colFormat;
   }

   /**
    * Recupera i nomi delle colonne assegnati nel vecthor hash;
    */
   public String[] getFieldsDescName()
   {
  	   return p_colName;
   }   
   
   /**
    * Recupera la query "base" definita per la ricerca
    */
   public String getSqlQuery()
   {
  	   return p_sql;
   }
   
   /**
    * Recupera il nome della classe di gestione (scheda di inserimento)
    */
   public String getGestClass()
   {
  	   return p_gestClass;
   }
   
   /**
    * Recupera il primo filtro di ricerca di tipo immediato definito
    */
   public String getFirstFilter()
   {
  	   return p_filtroImmediato;
   }
   
   @Override
public Class getColumnClass(int c) 
   {
   	   // With no rows there is no sample value, so Object is reported.
   	   if (getRowCount()==0)
   	   {
   	   	   return Object.class;
   	   }
   	   return getValueAt(0, c).getClass();
   }
   
   
}
