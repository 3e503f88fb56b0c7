/*
 * Holds a table column's caption, width and data type as set by the constructor or the setters.
 */
package it.dao.table;

public class DaoTableColumnDefinition {
	/**
	 * The defaults are always replaced by the constructor's arguments.
	 */
	private int p_width = 100;
	private String p_caption = "";
	private String p_dataType = "";
	
	public DaoTableColumnDefinition(String caption, int width, String dataType) {
		p_caption = caption;
		p_width = width;
		p_dataType = dataType;
	}
	
	public void setWidth(int i) {
		p_width = i;
	}

	public int getWidth() {
		return p_width;
	}

	public void setCaption(String string) {
		p_caption = string;
	}

	public String getCaption() {
		return p_caption;
	}

	public void setDataType(String string) {
		p_dataType = string;
	}

	public String getDataType() {
		return p_dataType;
	}

}
