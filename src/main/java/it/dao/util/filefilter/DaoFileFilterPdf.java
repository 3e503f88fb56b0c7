/*
 * Swing file chooser filter that shows directories and files whose extension is pdf in any letter
 * case, with the fixed description PDF.
 */
package it.dao.util.filefilter;

import it.dao.util.DaoFileUtil;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DaoFileFilterPdf extends FileFilter
implements DaoFileFilterInterface {

    @Override
    public boolean accept(File f) {

        // Accepting directories keeps folder navigation possible in the chooser.
        if (f.isDirectory()) {
            return true;
        }

        String extension = DaoString.getNotNullString(DaoFileUtil.getExtension(f));

        return extension.equalsIgnoreCase("pdf");

    }

    @Override
    public String getDescription() {
        return "PDF";
    }

    @Override
    public String getExtension() {
        return "pdf";
    }
}
