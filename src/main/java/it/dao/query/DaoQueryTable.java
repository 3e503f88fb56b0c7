package it.dao.query;

/**
 * Una tabella nella query: nome database + alias,
 * piu' la posizione/dimensione nel designer grafico.
 * Due tabelle possono riferirsi alla stessa tabella con alias diversi (self-join).
 */
public class DaoQueryTable
{
	private String p_tableName = "";
	private String p_alias = "";
	//posizione e dimensione nel designer grafico: solo persistenza del layout
	private int p_x = 0;
	private int p_y = 0;
	private int p_width = 0;
	private int p_height = 0;
	//posizione di scroll della lista campi interna al riquadro
	private int p_scroll = 0;
	
	public DaoQueryTable()
	{
	}
	
	public DaoQueryTable(String tableName, String alias)
	{
		p_tableName = tableName;
		p_alias = alias;
	}
	
	public String getTableName()
	{
		return p_tableName;
	}
	public void setTableName(String tableName)
	{
		p_tableName = tableName;
	}
	
	public String getAlias()
	{
		return p_alias;
	}
	public void setAlias(String alias)
	{
		p_alias = alias;
	}
	
	public int getX()
	{
		return p_x;
	}
	public void setX(int x)
	{
		p_x = x;
	}
	
	public int getY()
	{
		return p_y;
	}
	public void setY(int y)
	{
		p_y = y;
	}
	
	public int getWidth()
	{
		return p_width;
	}
	public void setWidth(int width)
	{
		p_width = width;
	}
	
	public int getHeight()
	{
		return p_height;
	}
	public void setHeight(int height)
	{
		p_height = height;
	}
	
	public int getScroll()
	{
		return p_scroll;
	}
	public void setScroll(int scroll)
	{
		p_scroll = scroll < 0 ? 0 : scroll;
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		p_x = x;
		p_y = y;
		p_width = width;
		p_height = height;
	}
	
	/** Clausola FROM: "EMP" oppure "EMP E" se l'alias differisce dal nome tabella. */
	public String getFromClause()
	{
		if (p_alias.equals("") || p_alias.equalsIgnoreCase(p_tableName))
			return p_tableName;
		return p_tableName + " " + p_alias;
	}
	
	@Override
	public String toString()
	{
		return p_tableName + " " + p_alias;
	}
}
