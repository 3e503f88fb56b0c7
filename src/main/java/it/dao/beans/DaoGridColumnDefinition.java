package it.dao.beans;

/**
 * Class DaoGridColumnDefinition.
 */
public abstract class DaoGridColumnDefinition {

    protected String p_fieldName = "";
    /** The p_caption. */
    protected String p_caption = "";
    /** The p_width. */
    protected int p_width = 50;
    /** The p_data type. */
    protected String p_dataType = "";
    /** The p_num decimal. */
    protected int p_numDecimal = 0;
    /** The p_resultset col index. */
    protected int p_resultsetColIndex = 0;
    /** The p_show zero. */
    protected boolean p_showZero = true;
    /*
     *定义mostrare 0 o null per i campi numerici a null
     *
     *
     * Sets the show zero value.
     *
     * @param showZero the new show zero value
     */

    public void setShowZeroValue(boolean showZero) {
        p_showZero = showZero;
    }

    /**
     * Get the show zero value.
     *
     * @return the show zero value
     */
    public boolean getShowZeroValue() {
        return (p_showZero);
    }

    /**
     * Gets the field name.
     *
     * @return the field name
     */
    public String getFieldName() {
        return (p_fieldName);
    }

    /**
     * Set the field name.
     *
     * @param fieldname the new field name
     */
    public void setFieldName(String fieldname) {
        p_fieldName = fieldname;
    }

    /**
     * Get the caption.
     *
     * @return the caption
     */
    public String getCaption() {
        return (p_caption);
    }

    /**
     * Set the caption.
     *
     * @param caption the new caption
     */
    public void setCaption(String caption) {
        p_caption = caption;
    }

    /**
     * Set the width of column.
     *
     * @param width the new width
     */
    public void setWidth(int width) {
        p_width = width;
    }

    /**
     * Get the width column.
     *
     * @return the width
     */
    public int getWidth() {
        return (p_width);
    }

    /**
     * Get the data type of the column.
     *
     * @return the data type
     */
    public String getDataType() {
        return (p_dataType);
    }

    /**
     * Define the data type of the column.
     *
     * @param datatype the new data type
     */
    public void setDataType(String datatype) {
        p_dataType = datatype;
    }

    /**
     * Define the number of decimal column.
     *
     * @param numdecimal the new number decimal
     */
    public void setNumDecimal(int numdecimal) {
        p_numDecimal = numdecimal;
    }

    /**
     * Get the number of decimal column.
     *
     * @return the number decimal
     */
    public int getNumDecimal() {
        return (p_numDecimal);
    }
}
