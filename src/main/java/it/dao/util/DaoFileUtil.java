package it.dao.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Contiene metodi di utilit&agrave; per la gestione dei files e l'identificazione delle
 * estensioni.
 * <p>
 * Contiene la definizione delle estensioni di file comunemente utilizzate. I metodi per l'interazione
 * con i files sono riuniti nelle API di Jakarta (<a
 * href="http://commons.apache.org/io/apidocs/org/apache/commons/io/FilenameUtils.html">http://commons.apache.org/io/apidocs/org/apache/commons/io/FilenameUtils.html</a>).
 */
public final class DaoFileUtil {

    /**
     * Codice estensione TXT.
     */
    public static final String EXTENSION_TXT = "txt";
    /**
     * Codice estensione LIC.
     */
    public static final String EXTENSION_LIC = "lic";
    /**
     * Codice estensione HTM.
     */
    public static final String EXTENSION_HTM = "htm";
    /**
     * Codice estensione PDF.
     */
    public static final String EXTENSION_PDF = "pdf";
    /**
     * Codice estensione QRXML.
     */
    public static final String EXTENSION_QRY = "qrxml";
    /**
     * Codice estensione XML.
     */
    public static final String EXTENSION_XML = "xml";
    /**
     * Codice estensione P7M.
     */
    public static final String EXTENSION_P7M = "p7m";
    /**
     * Codice estensione XBRL.
     */
    public static final String EXTENSION_XBRL = "xbrl";
    /**
     * Codice estensione XSD.
     */
    public static final String EXTENSION_XSD = "xsd";
    /**
     * Codice estensione XLSX.
     */
    public static final String EXTENSION_XLS = "xlsx";
    /**
     * Codice estensione XLS.
     */
    public static final String EXTENSION_XLS_STRICT = "xls";
    /**
     * Codice estensione CSV.
     */
    public static final String EXTENSION_CSV = "csv";
    /**
     * Codice estensione LOG.
     */
    public static final String EXTENSION_LOG = "log";
    /**
     * Codice estensione PNG.
     */
    public static final String EXTENSION_PNG = "png";
    /**
     * Codice estensione JPG.
     */
    public static final String EXTENSION_JPG = "jpg";
    /**
     * Codice estensione BMP.
     */
    public static final String EXTENSION_BMP = "bmp";
    /**
     * Codice estensione JS.
     */
    public static final String EXTENSION_JS = "js";
    /**
     * Codice estensione ZIP.
     */
    public static final String EXTENSION_ZIP = "zip";

    /**
     * Restituisce l'estensione del file.
     *
     * @param f il file
     * @return l'estensione del file
     */
    public static String getExtension(File f) {
        return FilenameUtils.getExtension(f.getAbsolutePath());
    }

    /**
     * Aggiunge un suffisso al nome del file (prima dell'estensione del file).<br>
     * Ad esempio se il file &egrave; CONTO.TXT e il suffisso &egrave; _OLD, il risultato sar&agrave; CONTO_OLD.TXT
     *
     * @param file
     * @param suffix
     * @return True se il metodo &egrave; andato a buon fine, altrimenti False. (Secondo quello che dice la documentazione del metodo renameTo di File).
     */
    public static boolean renameFileWithSuffix(File file, String suffix) {
        String ext = FilenameUtils.getExtension(file.getAbsolutePath());
        String name = FilenameUtils.removeExtension(file.getAbsolutePath()) + suffix;
        name = name + "." + ext;
        return file.renameTo(new File(name));
    }

    /**
     * Elimina l'estensione del file.
     *
     * @param file
     * @return True se il metodo &egrave; andato a buon fine, altrimenti False. (Secondo quello che dice la documentazione del metodo renameTo di File).
     */
    public static boolean removeFileExtension(File file) {
        String name = FilenameUtils.removeExtension(file.getAbsolutePath());

        return file.renameTo(new File(name));
    }

    /**
     * Copia il primo file nel secondo, se il secondo non esiste viene creato.
     *
     * @param source
     * @param dest
     * @throws IOException
     */
    public static void copy(File source, File dest) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    /**
     * Verifica se il nome file passato contiene caratteri non ammessi per il nome file. <br>
     * Sostituisce qualsiasi occorrenza con il carattere _.
     *
     * @param fileName
     * @return Restituisce una stringa rettificata con il carattere _
     */
    public static String sanitize(String fileName) {
        return fileName.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }

    /**
     * Ricerca nel nome del file se ci sono caratteri non ammessi e li rimpiazza
     *
     * @param name
     * @return Restituisce una stringa rettificata con il carattere _
     */
    public static String sanitizeFilenameInvalidChar(String name) {
        return sanitizeFilenameInvalidChar(name, "_");
    }

    /**
     * Ricerca nel nome del file se ci sono caratteri non ammessi e li rimpiazza con quello differente da default passato
     *
     * @param name
     * @param replaceChar
     * @return Restituisce una stringa rettificata con il carattere replaceChar
     */
    public static String sanitizeFilenameInvalidChar(String name, String replaceChar) {
        return name.replaceAll("[:\\\\/*?|<>\\.]", replaceChar);
    }

    /**
     * Verifica se il nome file passato &egrave; formalmente corretto ed &egrave; riconosciuto dal sistema operativo.
     *
     * @param file
     * @return Restituisce <code>true</code> se la stringa file &egrave; corretta, altrimenti <code>false</code>.
     */
    public static boolean isFilenameValid(String file) {
        File f = new File(file);
        try {
            f.getCanonicalPath();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean searchString(File file, String searchString, boolean caseSensitive) {
        boolean result = false;
        Scanner in = null;
        searchString = DaoString.getNotNullString(searchString);
        searchString = (!caseSensitive ? searchString.toLowerCase() : searchString);
        try {
            in = new Scanner(new FileReader(file));
            String line = "";
            // loop while there are more lines left and the string hasn't
            // been found yet
            while (in.hasNextLine() && !result) {
                line = in.nextLine();

                line = (!caseSensitive ? line.toLowerCase() : line);
                if (line.indexOf(searchString) >= 0)
                    result = true;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return result;
    } // end searchString

    public static void listFile(String pathname, ArrayList<File> list, FileFilter ff) {
        File f = new File(pathname);
        File[] lista = f.listFiles(ff);
        if (lista != null) {
            for (File lista1 : lista) {
                if (lista1.isDirectory()) {
                    File[] internalFile = lista1.listFiles(ff);
                    if (internalFile != null) {
                        for (File internalFile1 : internalFile) {
                            if (internalFile1.isDirectory()) {
                                String name = internalFile1.getAbsolutePath();
                                listFile(name, list, ff);
                            } else {
                                list.add(internalFile1);
                            }
                        }
                    }
                } else {
                    list.add(lista1);
                }
            }
        }
    }

    public static File addExtension(File file, String extension) {
        if (!FilenameUtils.getExtension(file.getName()).equalsIgnoreCase(extension)) {
            file = new File(file.toString() + "." + extension);
            file = new File(file.getParentFile(), FilenameUtils.getBaseName(file.getName()) + "." + extension);
        }
        return file;
    }

    public static Optional<File> findFileIgnoreCase(String absoluteDirPath, final String fileName) {
        File directory = new File(absoluteDirPath);
        if (!directory.isDirectory())
            throw new IllegalArgumentException("Directory '" + absoluteDirPath + "' non è una directory.");

        IOFileFilter caseInsensitiveFileNameFilter = new IOFileFilter() {
            @Override
            public boolean accept(File dir, String name) {
                boolean isSameFile = fileName.equalsIgnoreCase(name);
                return isSameFile;
            }

            @Override
            public boolean accept(File file) {
                String name = file.getName();
                boolean isSameFile = fileName.equalsIgnoreCase(name);
                return isSameFile;
            }
        };
        Collection<File> foundFiles = FileUtils.listFiles(directory, caseInsensitiveFileNameFilter, null);
        if (foundFiles != null && !foundFiles.isEmpty()) {
            if (foundFiles.size() > 1)
                throw new IllegalStateException(
                        "Sono necessari pi\u00f9 requisiti per determinare cosa fare con pi\u00f9 di un file. Scegli la corrispondenza pi\u00f9 vicina.");
            File foundFile = foundFiles.iterator().next();
            return Optional.of(foundFile);
        } else {
            return Optional.empty();
        }
    }

}
