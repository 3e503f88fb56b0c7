package it.dao.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Ricerca nel classpath delle classi che implementano un'interfaccia (o estendono
 * una classe), sotto un pacchetto radice.
 * <p>
 * Vengono esaminati solo i jar e le directory di classi il cui percorso contiene
 * almeno uno dei frammenti indicati a {@link #getClasses(String[])}.
 */
public class DaoClassFinder {

    private final Class<?> p_type;
    private final String p_rootPackage;

    /**
     * @param type interfaccia (o classe) da cercare
     * @param rootPackage pacchetto radice della ricerca (es. it.dao)
     */
    public DaoClassFinder(Class<?> type, String rootPackage) {
        this.p_type = type;
        this.p_rootPackage = rootPackage;
    }

    /**
     * Restituisce i nomi completi delle classi assegnabili al tipo cercato
     * (compreso il tipo stesso, se si trova in una delle sorgenti esaminate).
     *
     * @param fragments frammenti che il percorso del jar o della directory deve contenere
     * @return i nomi completi delle classi trovate, in ordine alfabetico
     */
    public Set<String> getClasses(String[] fragments) {
        Set<String> result = new TreeSet<>();
        String packagePath = p_rootPackage.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    URL jarUrl = ((JarURLConnection) url.openConnection()).getJarFileURL();
                    File jar = Paths.get(jarUrl.toURI()).toFile();
                    if (contieneFrammento(jar.getPath(), fragments)) {
                        try (JarFile jf = new JarFile(jar)) {
                            Enumeration<JarEntry> entries = jf.entries();
                            while (entries.hasMoreElements()) {
                                String name = entries.nextElement().getName();
                                if (name.startsWith(packagePath + "/") && name.endsWith(".class")) {
                                    aggiungi(result, name, loader);
                                }
                            }
                        }
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    Path base = dir;
                    for (int z = 0; z < p_rootPackage.split("\\.").length; z++) {
                        base = base.getParent();
                    }
                    if (contieneFrammento(base.toString(), fragments)) {
                        try (Stream<Path> paths = Files.walk(dir)) {
                            for (Path p : (Iterable<Path>) paths::iterator) {
                                String name = base.relativize(p).toString().replace(File.separatorChar, '/');
                                if (name.endsWith(".class")) {
                                    aggiungi(result, name, loader);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static boolean contieneFrammento(String path, String[] fragments) {
        for (String f : fragments) {
            if (path.contains(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Aggiunge la classe del file indicato se e' assegnabile al tipo cercato.
     */
    private void aggiungi(Set<String> result, String classFile, ClassLoader loader) {
        String className = classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> c = Class.forName(className, false, loader);
            if (p_type.isAssignableFrom(c)) {
                result.add(className);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // classe non caricabile (dipendenze mancanti): ignorata
        }
    }
}
