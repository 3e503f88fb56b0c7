/*
 * Plug-in contract that receives a connection and database type, string parameters, and an
 * executer object.
 */
package it.dao.util;

import java.sql.Connection;

public interface DaoEventClassInterface {
  public void build(Connection conn, String dbType);
  public void setParams(String[] params);
  public void execute(Object executer);
}
