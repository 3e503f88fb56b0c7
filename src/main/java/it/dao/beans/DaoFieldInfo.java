package it.dao.beans;

/**
 * Class DaoFieldInfo.
 */
public class DaoFieldInfo {

    public DaoFieldInfo() {
    }

    public DaoFieldInfo(String dbname, int dbtype, int editlength) {
        this.name = dbname;
        this.type = dbtype;
        this.length = editlength;
    }

    /** The name. */
    public String name;
    /** The type. */
    public int type = -1;
    /** The length. */
    public int length = -1;
}
