package it.dao.query;

import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Propone i collegamenti (JOIN) a partire dalle relazioni dichiarate nello schema.
 * Se lo schema non e' disponibile, le proposte sono vuote.
 */
public class DaoQueryJoinSolver {
    /** Numero massimo di "salti" nel percorso di correlazione automatica. */
    public static final int MAX_PROFONDITA = 3;

    private final DaoSchemaTableContainer p_schema;

    public DaoQueryJoinSolver(DaoSchemaTableContainer schema) {
        p_schema = schema;
    }

    // ============================================================
    //  Candidati alla correlazione
    // ============================================================

    /** Un candidato di JOIN: la relazione dello schema e il suo verso (diretto o invertito). */
    public static class Candidato {
        private final DaoSchemaJoin p_join;
        private final boolean p_reverse;

        public Candidato(DaoSchemaJoin join, boolean reverse) {
            p_join = join;
            p_reverse = reverse;
        }

        public DaoSchemaJoin getSchemaJoin() { return p_join; }
        public boolean isReverse() { return p_reverse; }

        /** Costruisce il DaoQueryJoin corrispondente fra le due tabelle indicate (con i relativi alias). */
        public DaoQueryJoin toQueryJoin(String aliasEsistente, String aliasNuovo) {
            DaoQueryJoin j = new DaoQueryJoin();
            j.setAuto(true);
            switch (p_join.getJoinType()) {
                case 1: j.setJoinType(1); break;
                case 2: j.setJoinType(2); break;
                default: j.setJoinType(0); break;
            }
            if (!p_reverse) {
                // verso diretto: "tabella" (esistente) -> "joined" (nuova)
                j.setLeftAlias(aliasEsistente);
                j.setRightAlias(aliasNuovo);
            } else {
                // verso invertito: la nuova tabella e' la sorgente
                j.setLeftAlias(aliasNuovo);
                j.setRightAlias(aliasEsistente);
            }
            Vector<String[]> campi = p_join.getJoinFields();
            if (campi != null) {
                for (String[] f : campi) {
                    // f[0] = campo della "table", f[1] = campo della "joined"
                    j.addFields(f[0], f[1]);
                }
            }
            return j;
        }

        /** Descrizione leggibile del collegamento (es. "ORD.COD_CLIENTE = CLI.CODICE"). */
        public String getDescrizione() {
            StringBuilder sb = new StringBuilder();
            Vector<String[]> campi = p_join.getJoinFields();
            if (campi != null) {
                for (String[] f : campi) {
                    if (sb.length() > 0) sb.append(" e ");
                    sb.append(p_join.getTable()).append(".").append(f[0]);
                    sb.append(" = ");
                    sb.append(p_join.getJoinedTable()).append(".").append(f[1]);
                }
            }
            return sb.toString();
        }
    }

    /** Candidati di relazione fra la tabella gia' presente e la nuova tabella (tutte le forme, anche inverse). */
    public List<Candidato> getCandidati(String tabellaEsistente, String tabellaNuova) {
        List<Candidato> res = new ArrayList<Candidato>();
        if (p_schema == null) return res;

        // relazioni di cui la tabella esistente e' la sorgente, verso la tabella nuova
        Vector<DaoSchemaJoin> ref = p_schema.getReference(tabellaEsistente);
        if (ref != null) {
            for (DaoSchemaJoin j : ref) {
                if (j.getJoinedTable().equalsIgnoreCase(tabellaNuova)) {
                    res.add(new Candidato(j, false));
                }
            }
        }
        // relazioni di cui la tabella nuova e' la sorgente, verso la tabella esistente
        Vector<DaoSchemaJoin> refInv = p_schema.getReference(tabellaNuova);
        if (refInv != null) {
            for (DaoSchemaJoin j : refInv) {
                if (j.getJoinedTable().equalsIgnoreCase(tabellaEsistente)) {
                    res.add(new Candidato(j, true));
                }
            }
        }
        return res;
    }

    /**
     * Per ogni tabella gia' presente nel modello (tranne la nuova), restituisce la lista di collegamenti
     * possibili con la nuova tabella. Chiave della mappa: alias della tabella esistente.
     */
    public Map<String, List<Candidato>> getProposte(DaoQueryModel model, DaoQueryTable nuova) {
        Map<String, List<Candidato>> res = new HashMap<String, List<Candidato>>();
        for (DaoQueryTable t : model.getTables()) {
            if (t == nuova) continue;
            List<Candidato> cand = getCandidati(t.getTableName(), nuova.getTableName());
            if (!cand.isEmpty()) res.put(t.getAlias(), cand);
        }
        return res;
    }

    // ============================================================
    //  Percorso di correlazione automatica (indiretta)
    // ============================================================

    /**
     * Percorso di tabelle collegate dallo schema fra due tabelle: prima cerca un collegamento DIRETTO, e solo
     * in mancanza sceglie il percorso minimo con passaggi intermedi (max 2 intermedi = 3 salti).
     * Restituisce la lista di nomi tabella (inclusi estremi); vuota se non raggiungibili.
     */
    public List<String> getPercorso(String tabellaDa, String tabellaA) {
        List<String> res = new ArrayList<String>();
        if (p_schema == null || tabellaDa.equalsIgnoreCase(tabellaA)) return res;

        // BFS limitata in profondita'
        Map<String, String> precedente = new HashMap<String, String>();
        Map<String, Integer> distanza = new HashMap<String, Integer>();
        Deque<String> coda = new ArrayDeque<String>();
        coda.add(tabellaDa);
        distanza.put(tabellaDa, 0);

        while (!coda.isEmpty()) {
            String cur = coda.poll();
            int d = distanza.get(cur);
            if (d >= MAX_PROFONDITA) continue;
            for (String next : getCollegate(cur)) {
                if (distanza.containsKey(next)) continue;
                distanza.put(next, d + 1);
                precedente.put(next, cur);
                if (next.equalsIgnoreCase(tabellaA)) {
                    // ricostruisce il percorso a ritroso
                    String step = next;
                    while (step != null) {
                        res.add(0, step);
                        step = precedente.get(step);
                    }
                    return res;
                }
                coda.add(next);
            }
        }
        return res; // nessun percorso entro la profondita' massima
    }

    /** Tabelle direttamente collegate a una data, in entrambe le direzioni dello schema. */
    public Set<String> getCollegate(String tabella) {
        Set<String> res = new HashSet<String>();
        if (p_schema == null) return res;
        Vector<DaoSchemaJoin> ref = p_schema.getReference(tabella);
        if (ref != null) {
            for (DaoSchemaJoin j : ref) {
                if (!j.getJoinedTable().equalsIgnoreCase(tabella)) res.add(j.getJoinedTable());
            }
        }
        Vector<DaoSchemaJoin> refBy = p_schema.getReferencedBy(tabella);
        if (refBy != null) {
            for (DaoSchemaJoin j : refBy) {
                if (!j.getTable().equalsIgnoreCase(tabella)) res.add(j.getTable());
            }
        }
        return res;
    }

    // ============================================================
    //  Diagnostica: tabelle scollegate / join solver
    // ============================================================

    /** Elenco degli alias delle tabelle NON collegate alla tabella base tramite i JOIN. */
    public List<String> getAliasScollegati(DaoQueryModel model) {
        List<String> res = new ArrayList<String>();
        if (model.getTables().size() < 2) return res;

        Set<String> visti = getRaggiungibili(model);
        for (DaoQueryTable t : model.getTables()) {
            if (!visti.contains(t.getAlias())) res.add(t.getAlias());
        }
        return res;
    }

    /** Alias delle tabelle raggiungibili a partire dalla tabella base seguendo i JOIN. */
    public Set<String> getRaggiungibili(DaoQueryModel model) {
        Set<String> visti = new HashSet<String>();
        String base = model.getBaseAlias();
        if (base.equals("")) return visti;

        Deque<String> coda = new ArrayDeque<String>();
        coda.add(base);
        visti.add(base);
        while (!coda.isEmpty()) {
            String cur = coda.poll();
            for (DaoQueryJoin j : model.getJoins(cur)) {
                String other = j.getOtherAlias(cur);
                if (other != null && !visti.contains(other)) {
                    visti.add(other);
                    coda.add(other);
                }
            }
        }
        return visti;
    }

    /**
     * Ricostruisce i JOIN automatici per tutte le coppie di tabelle del modello che non hanno ancora una
     * correlazione. Restituisce il numero di coppie per cui esistevano piu' candidati (coppie ambigue).
     */
    public int ricostruisciJoin(DaoQueryModel model) {
        int ambigui = 0;
        List<DaoQueryTable> tables = model.getTables();
        for (int a = 0; a < tables.size(); a++) {
            for (int b = a + 1; b < tables.size(); b++) {
                DaoQueryTable t1 = tables.get(a);
                DaoQueryTable t2 = tables.get(b);
                if (model.getJoin(t1.getAlias(), t2.getAlias()) != null) continue; // gia' collegate
                List<Candidato> cand = getCandidati(t1.getTableName(), t2.getTableName());
                if (!cand.isEmpty()) {
                    if (cand.size() > 1) ambigui++;
                    model.addJoin(cand.get(0).toQueryJoin(t1.getAlias(), t2.getAlias()));
                }
            }
        }
        return ambigui;
    }

    // ============================================================
    //  Utilita'
    // ============================================================

    /** Descrizione della tabella presa dallo schema (se disponibile), altrimenti il nome tecnico. */
    public String getDescrizioneTabella(String tableName) {
        if (p_schema == null) return tableName;
        DaoSchemaTable t = p_schema.getTable(tableName);
        if (t != null && t.getTableDescription() != null && !t.getTableDescription().equals("")) {
            return t.getTableDescription();
        }
        return tableName;
    }
}
