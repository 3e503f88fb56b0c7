/*
 * Swing file chooser filter that shows directories and files with the xlsx extension in any letter
 * case. Its description is fetched through the shared language utility.
 */
package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DaoFileFilterXls extends FileFilter
implements DaoFileFilterInterface {

    @Override
    public boolean accept(File f) {

        if (f.isDirectory()) {
            return true;
        }

        String extension = DaoString.getNotNullString(DaoFileUtil.getExtension(f));

        // Only xlsx matches; a file ending in .xls is not accepted.
        return extension.equalsIgnoreCase("xlsx");

    }

    @Override
    public String getDescription() {
        return DaoSingletonObjectProvider.getLangUtil().getRx("File di Excel");
    }

    @Override
    public String getExtension() {
        return "xlsx";
    }
}
