package it.dao.frame;

import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

class DaoCalcsColumn implements Runnable {

    // Intervallo minimo (ms) tra due notifiche al modello: le righe si aggiornano
    // in tempo reale ma il JTable non riceve un evento per ogni riga
    private static final long INTERVALLO_NOTIFICA = 200;
    DaoSearchTblModel p_model;
    private Connection p_conn;
    private String[] p_colNames;
    private Vector p_data;
    private HashMap<String, String[]> p_pars;
    private long p_ultimaNotifica = 0;


    /** Creates a new instance of DaoCalcsColumn */
    public DaoCalcsColumn(DaoSearchTblModel model, Connection conn, Vector data, String[] colNames, HashMap<String, String[]> pars) {
        p_model = model;
        p_conn = conn;
        p_colNames = colNames;
        p_data = data;
        p_pars = pars;
    }

    public void run() {
        try {
            calcolaColonne();
        } finally {
            // Pulizia delle risorse legate al thread corrente
            DaoSingletonObjectProvider.runThreadCleanup();
        }
    }

    private void calcolaColonne() {
        // With no rows there is nothing to compute and no notification.
        if (p_data.size() == 0) {
            return;
        }

        // Mappa nome-colonna -> indice, costruita UNA sola volta (evita scansioni lineari per riga)
        HashMap<String, Integer> idxs = new HashMap<>();
        for (int z = 0; z < p_colNames.length; z++) {
            idxs.put(p_colNames[z], z);
        }

        // Engine di script condiviso, con il codice degli script mappato per identificativo
        ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
        Invocable invocable = (scriptEngine instanceof Invocable) ? (Invocable) scriptEngine : null;
        HashMap<String, String> codeMaps = new HashMap<>();

        // Inizializza gli script: carica dal DB ognuno una sola volta e lo verifica nel contesto
        Iterator<String> colonne = p_pars.keySet().iterator();
        while (colonne.hasNext()) {
            // Layout of the parameters: [0] script id, [1] time-out in seconds, then the arguments
            // of calc().
            String[] curParams = p_pars.get(colonne.next());
            // Carica ogni script diverso una sola volta
            if (codeMaps.containsKey(curParams[0])) {
                continue;
            }
            FrwEnScript enScr = new FrwEnScript(p_conn, curParams[0]);
            String code = (String) enScr.GetField("SR_SCRIPT", "");
            codeMaps.put(curParams[0], code);
            try {
                scriptEngine.eval(code);
            } catch (ScriptException ex) {
                new DaoLogger().getLogger(DaoCalcsColumn.class).error(ex.getMessage());
            }
        }

        // Punta a tutti i reference 'COL:<nome colonna>'
        Pattern pColo = Pattern.compile("\\'?COL\\:(.*)");

        long start = System.currentTimeMillis();
        boolean modificato = false;
        // Script la cui funzione calc() e' attualmente definita nel contesto
        String scriptCorrente = null;

        try {
            for (Object objRow : p_data) {
                // The interrupt is checked only between rows, so the current row is always
                // finished.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                Object[] row = (Object[]) objRow;

                Iterator<String> parametri = p_pars.keySet().iterator();
                while (parametri.hasNext()) {
                    String col = parametri.next();
                    String[] curParams = p_pars.get(col);

                    // Controllo sull'eventuale time-out
                    if (System.currentTimeMillis() > start + (Integer.valueOf(curParams[1]) * 1000)) {
                        return;
                    }

                    // Elenco argomenti: gia' convertiti in Java (stringa->stringa, numero->double,
                    // booleano->Boolean) -> basta passarli a invokeFunction()
                    Object[] args = new Object[curParams.length - 2];
                    // Elenco di parametri: Parametri convertiti in stringa -> si usa solo col fallback via eval()
                    String[] strPars = new String[curParams.length - 2];

                    // Salta i primi due: codice dello script e time-out
                    for (int nPar = 2; nPar < curParams.length; nPar++) {
                        // Punta ad eventuale riferimento di colonna
                        Matcher mColo = pColo.matcher(curParams[nPar]);
                        if (mColo.matches()) {
                            // Il nome della colonna si deve ritrovare nell'elenco delle colonne del model
                            String nomeColonna = DaoString.rTrim(mColo.group(1), "'");
                            String tmpVal = String.valueOf(row[idxs.get(nomeColonna).intValue()]);
                            // Sostituisce la stringa completa COL:<nome colonna> con il valore
                            strPars[nPar - 2] = DaoString.replace(curParams[nPar], "COL:" + nomeColonna, tmpVal);
                        } else {
                            strPars[nPar - 2] = curParams[nPar];
                        }
                        // Valore tipato per la chiamata a calc(...)
                        args[nPar - 2] = literalToValue(strPars[nPar - 2]);
                    }

                    try {
                        Object result;
                        if (!curParams[0].equals(scriptCorrente)) {
                            // Ridefinisce calc() con lo script della colonna corrente
                            scriptEngine.eval(codeMaps.get(curParams[0]));
                            scriptCorrente = curParams[0];
                        }
                        if (invocable != null) {
                            // Invocazione diretta di calc(): niente parsing della stringa
                            result = invocable.invokeFunction("calc", args);
                        } else {
                            // Fallback: engine non-Invocable -> chiamata via eval()
                            result = scriptEngine.eval("calc(" + StringUtils.join(strPars, ",") + ")");
                        }
                        // The result overwrites the cell in place. The key col must be one of the
                        // model's column names.
                        row[idxs.get(col).intValue()] = result;
                        modificato = true;
                    } catch (ScriptException ex) {
                        new DaoLogger().getLogger(DaoCalcsColumn.class).error(ex.getMessage());
                    } catch (NoSuchMethodException ex) {
                        new DaoLogger().getLogger(DaoCalcsColumn.class).error("Lo script " + curParams[0] + " non definisce la funzione calc()");
                    } catch (Exception ex) {
                        new DaoLogger().getLogger(DaoCalcsColumn.class).error("Errore calcolando la colonna " + col + ": " + ex.getMessage());
                    }
                }
                // Notifica intermedia, limitata dal throttling
                if (modificato) {
                    notificaModello(false);
                }
            }
        } finally {
            // Notifica al modello solo se e' stato modificato almeno un valore
            if (modificato) {
                // This also runs after an interrupt, a time-out or an exception, so rows already
                // computed are shown.
                notificaModello(true);
            }
        }
    }

    /** Notifica al modello che i dati sono cambiati, con throttling per non sommergere la EDT */
    private void notificaModello(boolean forza) {
        long adesso = System.currentTimeMillis();
        // Intermediate refreshes are sent at most once every 200 ms. A forced call always passes
        // and also moves the time of the last notification forward.
        if (!forza && adesso - p_ultimaNotifica < INTERVALLO_NOTIFICA) {
            return;
        }
        p_ultimaNotifica = adesso;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p_model.fireTableDataChanged();
            }
        });
    }

    /**
     * Converte un valore letterale scalare (stringa 'x' o "x", numero, NULL, TRUE, FALSE)
     * nel tipo equivalente, da usare come argomento della chiamata a {@code calc(...)}.
     * I numeri diventano {@code Double}, le stringhe {@code String},
     * {@code NULL}/{@code TRUE}/{@code FALSE} rispettivamente {@code null}/{@code Boolean}.
     */
    private static Object literalToValue(String literal) {
        if (literal == null) {
            return null;
        }
        String v = literal.trim();
        // The quote check comes first, so 'null' and 'true' stay strings. Requiring at least 2
        // characters keeps a lone quote from being treated as a quoted string.
        if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\"")))) {
            return v.substring(1, v.length() - 1);
        }
        if (v.equalsIgnoreCase("null")) {
            return null;
        }
        if (v.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (v.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        try {
            // "10" becomes 10.0. Double.valueOf also accepts forms like "1e3" and "NaN".
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            // Letterale non riconosciuto come costante: usato com'e'
            return v;
        }
    }
}
