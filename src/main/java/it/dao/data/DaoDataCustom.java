package it.dao.data;

/**
 * interface
 */
public interface DaoDataCustom {
  /**
   * Called before record saving to verify that data
   * is consistent and to change data before saving.
   * @return true if record can be saved
   */
  public boolean recAdd();
}
