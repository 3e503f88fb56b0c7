/*
 * Writes one application-log row into the SYS_APP_LOG table on the caller's connection. The row
 * records the company filter, date, time, level, user, message, originating class and key. There
 * is no level check, so every call inserts a row.
 */
package it.dao.util.log;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Logger log4j since Application Log
 * 
 */
public class DaoAppLoggerDb {

        private static final Logger checkLogger = new DaoLogger().getLogger(DaoAppLoggerDb.class);

      
        public static void log(Connection c,String level,Class cls,String key,String msg)
        {
     
            // Filter and user come from the main frame and become empty strings when the frame or
            // the value is null.
            String ditta = DaoSingletonObjectProvider.getJMainFrame()!=null && DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() != null ? DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() : "";
            String utente = DaoSingletonObjectProvider.getJMainFrame() != null && DaoSingletonObjectProvider.getJMainFrame().getUsername() != null ? DaoSingletonObjectProvider.getJMainFrame().getUsername() : "";
            Date now=new Date();
            
            String strClass=cls.getName();
            
            // Trims nested and anonymous class names to their outer class, so "it.x.Foo$1" is
            // stored as "it.x.Foo"; cls must not be null, since getName is called on it.
            int idx=strClass.indexOf('$');
            if(idx!=-1)
                strClass=strClass.substring(0,idx);
            
            
            DaoQueryDML ins=new DaoQueryDML(c,"SYS_APP_LOG");
            ins.addField(new FieldValue("SAL_FILTER",Types.VARCHAR,ditta));
            // The same Date instance fills both the date and the time column, so both describe one
            // instant.
            ins.addField(new FieldValue("SAL_DATA",Types.DATE,now));
            ins.addField(new FieldValue("SAL_ORA",Types.TIME,now));
            ins.addField(new FieldValue("SAL_LEVEL",Types.VARCHAR,level));
            ins.addField(new FieldValue("SAL_USER",Types.VARCHAR,utente));
            ins.addField(new FieldValue("SAL_MSG",Types.VARCHAR,msg));
            ins.addField(new FieldValue("SAL_CLASS",Types.VARCHAR,strClass));
            ins.addField(new FieldValue("SAL_KEY",Types.VARCHAR,key));
            ins.executeInsert();
            
        }
        

}
