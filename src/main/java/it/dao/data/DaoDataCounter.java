package it.dao.data;

import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;

/**
 * Class to manage counters
 */
public class DaoDataCounter extends DaoData {
  public DaoDataCounter() {
    super();
    setTable("SYS_COUNTER");
    setPrimaryKeyFld(new String[] {"CN_ID","CN_HIDDENSERIE","CN_SERIE"});
    setSetupFilterField("CN_FILTER");
  }

  public DaoDataCounter(Connection conn){
    this();
    setConnection(conn);
  }

  /**
   * 
   * @param id varchar
   * @param hiddenSerie varchar
   * @param serie varchar
   * @param value long
   * @return boolean
   */
  public boolean setCounter(String id, String hiddenSerie ,String serie, Long value) throws Exception {
    DaoQueryDML q = new DaoQueryDML(p_connection,getTable());
    // the key fields
    q.addKey(new KeyValue("CN_FILTER",Types.VARCHAR,DaoSingletonObjectProvider.getSetupFilter()));
    q.addKey(new KeyValue("CN_ID",Types.VARCHAR,id));
    q.addKey(new KeyValue("CN_HIDDENSERIE",Types.VARCHAR,hiddenSerie));
    q.addKey(new KeyValue("CN_SERIE",Types.VARCHAR,serie));
    // fields to update
    q.addField(new FieldValue("CN_COUNTER",Types.BIGINT,value));
    // execute the query
    return q.executeUpdate(true);
  }  
  
}
