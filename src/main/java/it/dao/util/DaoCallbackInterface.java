package it.dao.util;

/**Interfaccia per callback**/
public interface DaoCallbackInterface {

	public void callBack(Object target,String source);
	
}
