/*
 * Swing file chooser filter that shows directories and files whose extension is htm in any letter
 * case. Its description is looked up through the shared language utility.
 */
package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DaoFileFilterHtml extends FileFilter
implements DaoFileFilterInterface {

    @Override
    public boolean accept(File f) {

        // Directories are accepted so the chooser can still browse into folders.
        if (f.isDirectory()) {
            return true;
        }

        String extension = DaoString.getNotNullString(DaoFileUtil.getExtension(f));

        return extension.equalsIgnoreCase("htm");

    }

    @Override
    public String getDescription() {
        return DaoSingletonObjectProvider.getLangUtil().getRx("Pagina Web");
    }

    @Override
    public String getExtension() {
        return "htm";
    }
}
