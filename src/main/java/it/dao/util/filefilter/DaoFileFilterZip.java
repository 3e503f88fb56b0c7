/*
 * Swing file-chooser filter that lets directories through so the user can browse, and otherwise
 * accepts only files whose extension is "zip" in any letter case.
 */
package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DaoFileFilterZip extends FileFilter implements DaoFileFilterInterface
{
    public DaoFileFilterZip()
    {
        
    }
    
    public boolean accept(File f)
    {
        if(f.isDirectory())
            return true;
        
        // The comparison uses equalsIgnoreCase, so "ARCHIVE.ZIP" and "a.Zip" both pass.
        String extension=DaoString.getNotNullString(DaoFileUtil.getExtension(f));
        
        if(extension.equalsIgnoreCase("zip"))
            return true;
        else
            return false;
        
    }
    
    
    public String getDescription()
    {
        return DaoSingletonObjectProvider.getLangUtil().getRx("File compresso Zip");
    }
    
    public String getExtension() {
        return "zip";
    }


  
}
