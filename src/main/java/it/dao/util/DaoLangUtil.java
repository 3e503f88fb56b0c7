/*
 * Formats message strings by replacing numbered placeholders with the given parameters. getRx
 * delegates to getRes, and the load and save methods return true.
 */
package it.dao.util;

import java.util.HashMap;

public class DaoLangUtil
{
	private HashMap<String,HashMap<String,String>> p_lang = new HashMap<String,HashMap<String,String>>();
	private final String p_langId;
	
	public DaoLangUtil(String langId)
	{
		p_langId = langId;
	}
	public boolean loadDictionary()
	{
		boolean result = true;
		return(result);
	}
	public boolean saveDictionary()
	{
		boolean result = true;
		return(result);
	}
	public String getRx(String stringRes,String... params)
	{
		String result = getRes(stringRes,params);
		return(result);
	}
	public String getRes(String stringRes,String... params)
	{
		String result = stringRes;
		stringRes = stringRes.toUpperCase();
		if (p_langId != null && !p_langId.equals("IT")) {}
		if (params != null)
		{
			for (int z = 0 ; z < params.length ; z++)
	        {
	          // Numbering starts at 1, and every occurrence of a marker is replaced. For example,
	          // getRes("Found [PAR:1] of [PAR:2]", "3", "10") returns "Found 3 of 10".
	          result = result.replace("[PAR:"+(z+1)+"]",params[z]);
	        }
		}
		
		return(result);
	}
}
