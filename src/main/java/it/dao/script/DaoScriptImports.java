package it.dao.script;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registro delle classi utente rese disponibili agli script con un nome breve,
 * insieme agli oggetti istanziati resi disponibili nei contesti specifici
 * (maschera, edit, child).
 *
 * <p>Alle classi non registrate di {@code it.dao.*} con nome breve non ambiguo
 * si puo' accedere tramite {@link DaoScriptClassIndex}.</p>
 *
 * <p><b>Estensione:</b> {@link #addClass(String, String)} (classi) e
 * {@link #addInstance(String, String)} (oggetti) aggiungono elementi al
 * registro.</p>
 */
public class DaoScriptImports
{
    private static final Map<String, String> p_classes = new LinkedHashMap<String, String>();
    private static final Map<String, String> p_instances = new LinkedHashMap<String, String>();

    static
    {
        addClass("AtlApp", "it.dao.atlantis.util.App");
        addClass("Dateutils", "it.dao.atlantis.util.DateUtils");
        addClass("DaoQuery", "it.dao.data.DaoQuery");
        addClass("DaoList", "it.dao.util.DaoList");
        addClass("Properties", "java.util.Properties");
        addClass("DaoString", "it.dao.util.DaoString");
        addClass("DaoNumeric", "it.dao.util.DaoNumeric");

        addInstance("AtlMain", "it.dao.atlantis.Main");
        addInstance("daoAnagrafica", "it.dao.beans.DaoAnagrafica");
        addInstance("daoChild", "it.dao.beans.DaoChild");
        addInstance("daoEdit", "it.dao.beans.DaoEdit");
    }

    /**
     * Costruttore privato: classe utilizzata come gruppo di metodi statici.
     */
    private DaoScriptImports()
    {
    }

    /**
     * Registra una classe da rendere disponibile agli script sotto il nome breve
     * indicato.
     *
     * @param p_shortName nome breve usato nei programmi (es. DaoString)
     * @param p_className nome completo della classe (es. it.dao.util.DaoString)
     */
    public static synchronized void addClass(final String p_shortName, final String p_className)
    {
        p_classes.put(p_shortName, p_className);
    }

    /**
     * Registra un oggetto istanziato da rendere disponibile agli script sotto il
     * nome indicato.
     *
     * @param p_varName  nome della variabile che lo script usera' (es. daoMask)
     * @param p_className classe dell'oggetto che verra' assegnata (es. it.dao.beans.DaoMask)
     */
    public static synchronized void addInstance(final String p_varName, final String p_className)
    {
        p_instances.put(p_varName, p_className);
    }

    /**
     * Restituisce i nomi breve delle classi registrate (nome &rarr; nome completo).
     *
     * @return mappa delle classi registrate (copia non modificabile)
     */
    public static synchronized Map<String, String> getClasses()
    {
        return Collections.unmodifiableMap(new LinkedHashMap<String, String>(p_classes));
    }

    /**
     * Restituisce gli oggetti istanziati registrati (nome &rarr; classe).
     *
     * @return mappa degli oggetti registrati (copia non modificabile)
     */
    public static synchronized Map<String, String> getInstances()
    {
        return Collections.unmodifiableMap(new LinkedHashMap<String, String>(p_instances));
    }

    /**
     * Costruisce lo script di supporto per l'editor: crea le istanze (classi e
     * oggetti) cosi' da rendere disponibili i metodi alla dot-completion.
     *
     * @return script JavaScript di supporto
     */
    public static synchronized String buildEditorScript()
    {
        final StringBuilder sb = new StringBuilder();

        for (final Map.Entry<String, String> e : p_classes.entrySet())
            sb.append("var ").append(e.getKey()).append(" = new ").append(e.getValue()).append("();\n");

        for (final Map.Entry<String, String> e : p_instances.entrySet())
            sb.append("var ").append(e.getKey()).append(" = new ").append(e.getValue()).append("();\n");

        return sb.toString();
    }

    /**
     * Costruisce il commento di intestazione dell'editor con i riferimenti agli
     * elementi disponibili.
     *
     * @return commento di intestazione
     */
    public static synchronized String buildHelpComment()
    {
        final StringBuilder sb = new StringBuilder();

        sb.append("// *********************************************\n");
        sb.append("// Non serve dichiarare le classi: basta il nome breve\n");
        sb.append("// (es. DaoString.padl(...), new DaoList()); per i nomi ambigui usare il nome completo.\n");
        sb.append("// Variabili gia' disponibili:\n");
        sb.append("//   classi  :");

        for (final String n : p_classes.keySet())
            sb.append(' ').append(n);

        sb.append("\n//   oggetti (dove passati dal contesto):");

        for (final String n : p_instances.keySet())
            sb.append(' ').append(n);

        sb.append("\n");
        sb.append("// *********************************************\n");
        sb.append("// es. : var x = DaoQuery(AtlMain.getConnection(),\"DELETE FROM AGENTI\"); //@new\n");
        sb.append("//       x.executeUpdate();\n");
        sb.append("// *********************************************\n\n");

        return sb.toString();
    }
}
