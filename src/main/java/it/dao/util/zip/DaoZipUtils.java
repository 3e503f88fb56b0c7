package it.dao.util.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Metodi di utilit&agrave; per la compressione zip.
 */
public class DaoZipUtils {

    /**
     * Comprime una cartella, con tutto il suo contenuto, in un file zip.
     * Nell'archivio la cartella compare come radice, cosi' che l'estrazione
     * ricrei la cartella originale.
     *
     * @param folder cartella da comprimere
     * @param zipFile file zip da creare
     * @throws IOException in caso di errore di lettura o scrittura
     */
    public static void zipFolder(File folder, File zipFile) throws IOException {
        Path base = folder.toPath().toAbsolutePath().getParent();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
                Stream<Path> paths = Files.walk(folder.toPath().toAbsolutePath())) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                String name = base.relativize(p).toString().replace(File.separatorChar, '/');
                if (Files.isDirectory(p)) {
                    zos.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    zos.putNextEntry(new ZipEntry(name));
                    Files.copy(p, zos);
                }
                zos.closeEntry();
            }
        }
    }
}
