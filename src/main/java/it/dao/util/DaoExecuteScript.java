/*
 * Runs a text file as a script, sending each non-blank line to the connection as one separate
 * update. A statement therefore has to fit on a single line. The first exception stops the run,
 * shows its message in a dialog and makes execute return false, while lines already executed keep
 * their effect.
 */
package it.dao.util;

import it.dao.data.DaoQuery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;

import javax.swing.JOptionPane;

public class DaoExecuteScript {

  private Connection p_connection = null;
  private File p_file = null;

  public DaoExecuteScript(Connection connection, File file) {
    p_connection = connection;
    p_file = file;
  }

  public boolean execute() {
    boolean result = true;
    try (BufferedReader read = new BufferedReader(new FileReader(p_file))) {
      String riga;
      while ((riga = read.readLine()) != null) {
        if (riga.trim().length() > 0) {
          DaoQuery dq = new DaoQuery(p_connection, riga);
          dq.executeUpdate();
          dq.close();
        }
      }
      read.close();
    }
    catch (Exception e) {
      result = false;
      JOptionPane.showMessageDialog(null, e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    return result;
  }

}
