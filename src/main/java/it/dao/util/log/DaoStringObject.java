/*
 * Turns a Vector into each element's toString followed by ";", so [1, 2] gives "1;2;"; any other
 * object, including null, gives an empty string.
 */
package it.dao.util.log;

import java.util.Iterator;
import java.util.Vector;

public class DaoStringObject
{
    public DaoStringObject()
    {
    
    }
    
    
   public static String explain(Object data)
    {
       StringBuilder result=new StringBuilder("");
       
       if(data instanceof Vector)
       {
           Vector vtdata=(Vector)data;
           Object obj;
           Iterator it=vtdata.iterator();
           
           while(it.hasNext())
           {
              obj=it.next(); 
              // Elements must be non-null, since toString is called on each one.
              result.append( obj.toString() ).append(";");
           }
          
           return result.toString();       
       }
       
       return result.toString();
    
    }



}
