/*
 * Holds one named filter parameter: a name, an arbitrary value and an int type code, all set by
 * the constructor and each replaceable later through its setter.
 */
package it.dao.util;

public class DaoFilterParam {

    private String p_paramName = null;
    private Object p_paramValue = null;
    /**
     * Type code is stored exactly as given; the constructor receives it as sqlType, and nothing
     * here checks its range.
     */
    private int p_paramType = 0;

    public DaoFilterParam(String parname, Object parvalue, int sqlType) {
        p_paramName = parname;
        p_paramValue = parvalue;
        p_paramType = sqlType;
    }

    public void setParamName(String parname) {
        p_paramName = parname;
    }

    public String getParamName() {
        return p_paramName;
    }

    public void setParamValue(Object parvalue) {
        p_paramValue = parvalue;
    }

    public Object getParamValue() {
        return p_paramValue;
    }

    public void setParamType(int partype) {
        p_paramType = partype;
    }

    public int getParamType() {
        return p_paramType;
    }
}
