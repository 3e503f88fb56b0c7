package it.dao.data;

import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Questa classe rappresenta un'interfaccia fra la connessione al data-base e il programma.
 */
public class DaoConnect
{
  private Connection p_connection;            // Oggetto che realizza la connessione al data-base
  private String p_catalog   = "";            // Catalogo usato nella connessione
  private String p_schema    = "";            // Schema usato nella connessione
  private String p_url       = "";            // URL per la connessione
  private String p_serverAdr = "";            // Indirizzo del server
  private String p_dbName    = "";            // Nome del DB
  private String p_usr       = "";            // Nome utente
  private String p_pwd       = "";            // Password
  private String p_driverClass = "";          // Nome classe driver JDBC
  private int p_tipoFonte = 0;                // Tipo fonte dati
  private Logger p_log;                       // Logger
  
  
  /**
   * Costruttore.
   *
   */
  public DaoConnect()
  {
    p_connection = null;
    p_log = new DaoLogger().getLogger(DaoConnect.class);
  }
  
  
  /**
   * Ritorna l'indirizzo del server.
   * 
   * @return String
   */
  public String getServerAddr()
  {
    return p_serverAdr;
  }

  
  /**
   * Restituisce il nome del data base.
   * 
   * @return String 
   */
  public String getDbName()
  {
    return p_dbName;
  }
  

  /**
   * Restituisce il nome del driver utilizzato.
   * 
   * @return String 
   */
  public String getDriverClass()
  {
    return p_driverClass;
  }
  
  
  /**
   * Restituisce il nome utente.
   * 
   * @return String 
   */
  public String getUser()
  {
    return p_usr;
  }
  
  
  /**
   * Restituisce la password.
   * 
   * @return String 
   */
  public String getPwd()
  {
    return p_pwd;
  }
  
  
  /**
   * Connette il data-base corrente. 
   * 
   * @param tipoFonte tipo di fonte usato
   * @param serverAddress indirizzo del server
   * @param dbName nome del database
   * @param user nome utente
   * @param password password utente
   * @return Vero se la connessione è riuscita
   */
  public boolean connect(int tipoFonte, String serverAddress, String dbName, String user, String password) 
  {
    boolean result = false;
    Properties p = null;
    DaoQuery dq = null;
    DaoList dlDom = null;

    p_tipoFonte = tipoFonte;
    p_serverAdr = serverAddress;
    p_dbName    = dbName;
    p_usr       = user;
    p_pwd       = password;

    switch (tipoFonte) 
    {
      // Tipi fonte per i quali non viene effettuata alcuna connessione
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 12:
      case 13:
        break;

      case 10: // Connessione al derby come client
        // Qualifica predefinite per la connessione a derby
        p_catalog = "<DEFAULT>";
        p_schema  = "APP";
 
        // Nome classe driver JDBC
        p_driverClass = "org.apache.derby.jdbc.ClientDriver";
        
        // Carico il Driver
        try { 
          Class.forName(p_driverClass);
        }
        catch(Exception _exp) {
          JOptionPane.showMessageDialog(null, 
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante il caricamento del driver jdbc Derby") + ".\n" + _exp.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
        
        // Connetto il Database
        try {
          // URL per collegamento al DB derby
          p_url = new StringBuilder("jdbc:derby://").append(serverAddress).append("/").append(dbName).toString();
          p_connection = DriverManager.getConnection(p_url, user, password);
          dq = new DaoQuery(p_connection, "SET SCHEMA APP"); 
          dq.executeUpdate();
          
          p_connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
          result = true;
          p_log.info("Connessione database riuscita.");
        }
        catch (Exception _exp) {
          JOptionPane.showMessageDialog(null,
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la connessione al data-base") + ". \n" + _exp.getMessage(),
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
          p_log.error("Connessione database non riuscita.");
        }
        break;
      
      case 11: // Connessione di derby embedded
        // Qualifica predefinite per la connessione a derby
        p_catalog = "<DEFAULT>";
        p_schema  = "APP";
 
        // Nome classe driver JDBC
        p_driverClass = "org.apache.derby.jdbc.EmbeddedDriver";
        
        // Carico il Driver
        try { 
          p = System.getProperties();
          String curPath = DaoSingletonObjectProvider.getWorkDir();
          p.put("derby.system.home", FilenameUtils.concat(curPath,"data"));
          Class.forName(p_driverClass);
        }
        catch(Exception _exp) {
          JOptionPane.showMessageDialog(null, DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante il caricamento del driver jdbc Derby") + ".\n" + _exp.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
        
        // Connetto il Database
        try {
          p_url = "jdbc:derby:"+dbName;                // URL per collegamento al DB derby
          p_connection = DriverManager.getConnection(p_url,user,password);
          dq = new DaoQuery(p_connection, "SET SCHEMA APP"); 
          dq.executeUpdate();
          
          p_connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
          result = true;
          p_log.info("Connessione database riuscita.");
        }
        catch (Exception _exp) {
          JOptionPane.showMessageDialog(null, 
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la connessione al data-base") + ". \n" + _exp.getMessage(),
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
          p_log.error("Connessione database non riuscita.");
        }
        break;
      
      case 14: // Connessione a PostgreSQL
        // Qualifica predefinite per la connessione a pg
        p_catalog = "<DEFAULT>";
        p_schema  = "app";
        
        // Nome classe driver JDBC
        p_driverClass = "org.postgresql.Driver";
        
        // Carico il Driver
        try { 
          Class.forName(p_driverClass);
        }
        catch(Exception _exp) {
          JOptionPane.showMessageDialog(null, 
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante il caricamento del driver jdbc Postgres") + ".\n" + _exp.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        }
        
        // Connetto il Database PostgreSQL
        try {
          p_url = "jdbc:postgresql://"+serverAddress+"/"+dbName+"?tcpKeepAlive=true";    // URL per collegamento al DB pg
          p_connection = DriverManager.getConnection(p_url,user,password);
          dq = new DaoQuery(p_connection, "SET search_path = app;"); 
          dq.executeUpdate();
          
          // Aggiungo domain clob se assente
          dq = new DaoQuery(p_connection,"SELECT typname FROM pg_type WHERE typname = 'clob';");
          dlDom = dq.getDaoList();
          if (dlDom.size() == 0) {
            dq = new DaoQuery(p_connection, "CREATE DOMAIN clob AS text;");
            dq.executeUpdate();
          }
          
          result = true;
          p_log.info("Connessione database riuscita.");
        }
        catch (Exception _exp) {
          JOptionPane.showMessageDialog(null, 
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la connessione al data-base") + ". \n" + _exp.getMessage(),
            DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
          p_log.error("Connessione database non riuscita.");
        }
        break;
        
      default:
        JOptionPane.showMessageDialog(null, 
          DaoSingletonObjectProvider.getLangUtil().getRes("Tipo fonte non definito") + "!",
          DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
        break;
    }
    
    return result;
  }
    
    
  /**
   * Disconnette il data-base corrente.
   * 
   * @return boolean
   */
  public boolean disconnect()
  {
    boolean result = false;
    
    try {
      p_connection.close();
      result = true;
      p_log.info("Disconnessione database riuscita.");
    }
    catch (Exception _exp) {
      JOptionPane.showMessageDialog(null, 
          DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la chiusura della connessione al DB") + "\n" + _exp.getMessage(),
          DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
      p_log.error("Disconnessione database non riuscita.");
    }
    
    return result;
  }
  
  
  /**
   * Ritorna l'oggetto che rappresenta la connessione al data base.
   * 
   * Il metodo si connette di nuovo se la connessione precedente è chiusa o non valida.
   * 
   * @return Connection
   *  
   */
  public Connection getConnection() 
  {
    try 
    {
      if (p_connection == null || p_connection.isClosed() || !p_connection.isValid(3)) 
      {
        if (!connect(p_tipoFonte,p_serverAdr,p_dbName,p_usr,p_pwd)) 
        {
          JOptionPane.showMessageDialog(
        	   DaoSingletonObjectProvider.getJMainFrame(), 
        	   DaoSingletonObjectProvider.getLangUtil().getRes("Errore su riconnessione al DB") + "!\n",
             DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), 
             JOptionPane.ERROR_MESSAGE);
        	 return null;
        }
        
        DaoSingletonObjectProvider.setConnection(p_connection);
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
        	DaoSingletonObjectProvider.getLangUtil().getRes("Riconnessione al Database avvenuta."), 3);
      }
    }
    catch (SQLException ex)
    {
      JOptionPane.showMessageDialog(
      	DaoSingletonObjectProvider.getJMainFrame(), 
      	DaoSingletonObjectProvider.getLangUtil().getRes("Errore su connessione") + "!\n" + ex.getMessage(), 
      	  DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), 
          JOptionPane.ERROR_MESSAGE);
          return null;
    }
  
    return p_connection;
  }
  
  
  /**
   * Setta l'oggetto che rappresenta la connessione al data-base.
   * 
   * @param connection oggetto connessione
   */
  public void setConnection(Connection connection)
  {
    p_connection = connection;
  }

  
  /**
   * Ritorna il catalogo in uso.
   * 
   * @return String
   */
  public String getCatalog()
  {
    return p_catalog;
  }
  
  
  /**
   * Ritorna lo schema in uso.
   * 
   * @return String
   */
  public String getSchema()
  {
    return p_schema;
  }

  
  /**
   * Ritorna il tipo di fonte utilizzato.
   * 
   * @return int Valore di tipo intero relativo al tipo di fonte stabilita
   */
  public int getTipoFonte()
  {
    return p_tipoFonte;
  }

  
  /**
   * Restituisce la stringa di connessione usata.
   * 
   * @return String
   */
  public String getConnectionUrl()
  {
    return p_url;
  }

}
