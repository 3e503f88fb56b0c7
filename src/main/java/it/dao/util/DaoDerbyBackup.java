/*
 * Backs up the Derby database behind the main frame's connection into a folder through the
 * SYSCS_BACKUP_DATABASE system procedure, then optionally zips that folder and deletes it. A null
 * path defaults to "backups/" and a null name to a timestamp such as 20240101_120000 style.
 */
package it.dao.util;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.zip.DaoZipUtils;

import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DaoDerbyBackup {

    public static void backup(String path,String name) throws SQLException,IOException {
        // Delegates with compression off, so the backup stays a plain folder.
        backup(path,name,false);
    }

    public static void backup(String path,String name,boolean compress) throws SQLException,IOException{
        DaoJMainFrame mn=DaoSingletonObjectProvider.getJMainFrame();
        Connection conn=mn.getConnection();
        if (path==null){
            path="backups/";
        }
        if (name==null){
            SimpleDateFormat sp = new SimpleDateFormat("yyyyMMdd_HHmmss");
            name=sp.format(new GregorianCalendar().getTime());
        }
        // When compressing, a trailing ".zip" in any case is stripped for the folder, so "db.zip"
        // backs up into folder "db".
        String backupdirectory=FilenameUtils.concat(path,compress && name.toLowerCase().endsWith(".zip") ? name.substring(0,name.length()-4) : name);        
        File fileFolder=new File(backupdirectory);
        // Any folder of the same name is removed first, so the procedure writes into a fresh
        // directory.
        if (fileFolder.exists()){
            FileUtils.deleteDirectory(fileFolder);
        }
        CallableStatement cs=conn.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
        cs.setString(1,backupdirectory);
        cs.execute();
        cs.close();
        // compressione ed eliminazione cartella
        if (compress){
            // Appends ".zip" only when missing, so names "db" and "db.zip" both produce db.zip.
            String backupfile=FilenameUtils.concat(path,name+(!name.toLowerCase().endsWith(".zip") ? ".zip" : ""));
            File fileZip=new File(backupfile);
            if (fileZip.exists()){
                FileUtils.deleteQuietly(fileZip);
            }
            try{
                DaoZipUtils.zipFolder(fileFolder,fileZip);
                // The folder is deleted only after zipping succeeds; if zipping fails the
                // exception propagates and the folder is left in place.
                FileUtils.deleteDirectory(fileFolder);
            }catch(Exception ex){
                throw ex;
            }
        }
    }
}
