package it.dao.data;

/**
 * Enum per specificare quale database in memoria utilizzare.
 */
public enum DaoMemDbType
{
    /**
     * Derby in memoria
     */
    DERBY,
    /**
     * H2 Database in memoria
     */
    H2
}
