package it.dao.admin;

import it.dao.data.DaoData;

/**
 * Struttura dati della tabella SYS_USER.
 */
public class DaoDaAdminUser extends DaoData {

  public DaoDaAdminUser() {
    setTable("SYS_USER");
    setPrimaryKeyFld(new String[]{"US_ID"});
  }

}
