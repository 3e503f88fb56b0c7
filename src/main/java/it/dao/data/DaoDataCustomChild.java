package it.dao.data;

import java.util.Hashtable;

/**
 * interface
 */
public interface DaoDataCustomChild {
  /**
   * Called for each row of child saving to verify that data
   * is consistent and to change data before saving.
   * @param data to save
   * @return true if record can be saved
   */
  public boolean rowAddCorpo(Hashtable<String,Object> data);
}
