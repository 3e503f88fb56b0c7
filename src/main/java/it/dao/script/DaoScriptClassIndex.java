package it.dao.script;

import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Indice delle classi <code>it.dao.*</code> visibili al runtime degli script.
 *
 * <p>Gli script si scrivono con il nome breve della classe (es.
 * <code>new DaoQuery(...)</code> o <code>DaoString.padl(...)</code>) anziche con
 * il nome completo: l'indice mappa <i>nome breve &rarr; nome completo</i>
 * scansionando le sorgenti che contengono questa classe e la classe del
 * frame principale dell'applicazione.</p>
 *
 * <p>Solo dove il nome breve e' <b>univoco</b> l'indice fornisce la mappatura:
 * in caso di collisione tra pacchetti diversi la classe resta ambigua e lo
 * script deve usare il nome completo.</p>
 *
 * <p>Scansione con cache in memoria:
 * <ul>
 * <li>l'indice viene memorizzato solo quando le sorgenti sono complete
 * (frame principale disponibile); altrimenti viene ricostruito alla
 * invocazione successiva;</li>
 * <li>le sorgenti sono solo <b>locali</b>: directory (classi compilate) o
 * archivi <code>.jar</code>, letti allo stesso modo.</li>
 * </ul>
 * Le classi registrate in {@link DaoScriptImports} hanno precedenza
 * sull'indice (vedi {@link #resolve(String)}).</p>
 */
public class DaoScriptClassIndex
{
    /** Prefisso nel path delle classi applicative */
    private static final String PREFISSO = "it/dao/";

    /**
     * Nomi globali JavaScript esclusi dalla risoluzione, per non rompere il
     * normale funzionamento JavaScript.
     */
    private static final Set<String> NOMI_JS = new HashSet<String>(Arrays.asList(
            "Array", "Boolean", "Date", "Error", "EvalError", "Function",
            "Infinity", "JSON", "Java", "JavaImporter", "Math", "NaN",
            "Number", "Object", "Packages", "RangeError", "ReferenceError",
            "RegExp", "String", "SyntaxError", "TypeError", "URIError"));

    /** Indice in cache: nome breve &rarr; nome completo */
    private static Map<String, String> p_index = null;

    /** Sorgenti gia' considerate per l'indice */
    private static List<File> p_sources = null;

    /**
     * Costruttore privato: classe utilizzata come gruppo di metodi statici.
     */
    private DaoScriptClassIndex()
    {
    }

    /**
     * Risolve un nome breve nel relativo nome completo.
     *
     * <p>Le classi registrate in {@link DaoScriptImports} hanno
     * <b>precedenza</b> sull'indice dei sorgenti.</p>
     *
     * @param p_name nome breve richiesto dallo script
     * @return il nome completo se risolvibile (classi registrate o indice non
     *         ambiguo), altrimenti null
     */
    public static String resolve(final String p_name)
    {
        if (p_name == null || p_name.isEmpty() || p_name.indexOf('.') >= 0
                || NOMI_JS.contains(p_name))
            return null;

        /* Classe registrata: vince sempre */
        String fullClassName = DaoScriptImports.getClasses().get(p_name);
        if (fullClassName != null)
            return fullClassName;

        fullClassName = getIndex().get(p_name);
        return (fullClassName != null && !fullClassName.isEmpty()) ? fullClassName : null;
    }

    /**
     * Restituisce le sorgenti (directory o archivi jar) che contengono le classi
     * dell'applicazione accessibili al runtime; la lista viene memorizzata solo
     * se il frame principale e' disponibile.
     *
     * @return la lista di file (directory o jar) accessibili
     */
    public static synchronized List<File> getSources()
    {
        if (p_sources != null)
            return p_sources;

        final List<File> sources = new ArrayList<File>();
        aggiungiSorgente(sources, DaoScriptClassIndex.class);

        if (DaoSingletonObjectProvider.getJMainFrame() != null)
        {
            aggiungiSorgente(sources, DaoSingletonObjectProvider.getJMainFrame().getClass());
            p_sources = sources;
        }

        return sources;
    }

    private static void aggiungiSorgente(final List<File> p_sources, final Class<?> p_class)
    {
        try
        {
            final CodeSource codeSource = p_class.getProtectionDomain().getCodeSource();

            if (codeSource != null && codeSource.getLocation() != null)
            {
                final File f = new File(codeSource.getLocation().toURI()).getCanonicalFile();

                if (f.exists() && !p_sources.contains(f))
                    p_sources.add(f);
            }
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static synchronized Map<String, String> getIndex()
    {
        if (p_index == null)
        {
            final Map<String, String> index = new HashMap<String, String>();

            for (final File f : getSources())
                try
                {
                    if (f.isDirectory())
                        scanDir(index, f, f.getPath().length() + 1);
                    else
                        scanJar(index, f);
                }
                catch (final Exception ex)
                {
                    ex.printStackTrace();
                }

            if (p_sources != null)
                p_index = index;
            else
                return index;
        }

        return p_index;
    }

    private static void scanJar(final Map<String, String> p_index, final File p_file) throws Exception
    {
        try (final ZipFile z = new ZipFile(p_file))
        {
            final Enumeration<? extends ZipEntry> entries = z.entries();

            while (entries.hasMoreElements())
                aggiungi(p_index, entries.nextElement().getName());
        }
    }

    private static void scanDir(final Map<String, String> p_index, final File p_dir, final int p_rootLength)
    {
        final File[] files = p_dir.listFiles();
        if (files == null)
            return;

        for (final File f : files)
        {
            if (f.isDirectory())
                scanDir(p_index, f, p_rootLength);
            else
                aggiungi(p_index, f.getPath().substring(p_rootLength).replace(File.separatorChar, '/'));
        }
    }

    /**
     * Se l'entry e' una classe di primo livello dell'applicazione la registra
     * nell'indice (nome breve &rarr; nome completo); se il nome breve e' gia'
     * presente per un <i>altro</i> nome completo lo segna come ambiguo (stringa
     * vuota), cosi' da non restituire un risultato sbagliato.
     */
    private static void aggiungi(final Map<String, String> p_index, final String p_entry)
    {
        if (!p_entry.startsWith(PREFISSO) || !p_entry.endsWith(".class")
                || p_entry.indexOf('$') >= 0 || p_entry.endsWith("package-info.class"))
            return;

        final String className = p_entry.substring(0, p_entry.length() - 6).replace('/', '.');
        final String nome = className.substring(className.lastIndexOf('.') + 1);

        final String prec = p_index.get(nome);

        if (prec == null)
            p_index.put(nome, className);
        else if (!prec.equals(className))
            p_index.put(nome, "");
    }
}
