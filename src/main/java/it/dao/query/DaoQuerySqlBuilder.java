package it.dao.query;

import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Costruisce il comando SQL da un {@link DaoQueryModel}.
 * <pre>
 *   DaoQuerySqlBuilder builder = new DaoQuerySqlBuilder(schema);
 *   String sql = builder.build(model);
 *   if (!builder.isEseguibile()) { ... mostra errori all'utente ... }
 * </pre>
 * Il builder NON modifica il model: genera solo la stringa.
 */
public class DaoQuerySqlBuilder
{
	private final DaoSchemaTableContainer p_schema;
	private final List<String> p_errori = new ArrayList<String>();
	private final List<String> p_avvisi = new ArrayList<String>();
	
	public DaoQuerySqlBuilder(DaoSchemaTableContainer schema)
	{
		p_schema = schema;
	}
	
	/** Errori bloccanti emersi durante l'ultima build(). */
	public List<String> getErrori()
	{
		return p_errori;
	}
	/** Messaggi non bloccanti (es. nessun campo selezionato). */
	public List<String> getAvvisi()
	{
		return p_avvisi;
	}
	public boolean isEseguibile()
	{
		return p_errori.isEmpty();
	}
	
	/** Arco dell'albero dei join: collega il parent al child. */
	private static class Edge
	{
		DaoQueryJoin join;
		String parent;
		String child;
		int type;      //tipo riferito al parent, gia' invertito se il join e' scritto al contrario
		boolean esterno; //il child e' raggiunto con un join non inner, o discende da uno
	}
	
	// =====================
	//  BUILD
	// =====================
	public String build(DaoQueryModel m)
	{
		// Errors and warnings only describe the latest build. The getters return these same lists,
		// so their contents change on the next build.
		p_errori.clear();
		p_avvisi.clear();
		// Manual SQL is returned as is, and no checks are run on it.
		if (m.getOptions().isManual())
			return m.getSql();
		if (m.getTables().isEmpty())
			return "";
		Map<String, Edge> edges = new HashMap<String, Edge>();
		List<Edge> ordine = new ArrayList<Edge>();
		List<DaoQueryJoin> cicli = new ArrayList<DaoQueryJoin>();
		visitaJoin(m, edges, ordine, cicli);
		StringBuilder sql = new StringBuilder();
		sql.append(buildSelect(m));
		sql.append(buildFrom(m, ordine, edges));
		sql.append(buildWhere(m, edges, cicli));
		sql.append(buildGroupBy(m));
		sql.append(buildHaving(m));
		sql.append(buildOrderBy(m));
		return sql.toString();
	}
	
	// =====================
	//  SELECT
	// =====================
	private String buildSelect(DaoQueryModel m)
	{
		StringBuilder sb = new StringBuilder("SELECT ");
		if (m.getOptions().isDistinct())
			sb.append("DISTINCT ");
		sb.append("\n");
		boolean primo = true;
		for (DaoQueryField f : m.getFields())
		{
			if (!f.isShow())
				continue;
			if (!primo)
				sb.append(",\n");
			sb.append("   ").append(f.getSqlExpression());
			String alias = normalizzaAlias(f.getColumnAlias());
			if (!alias.equals(""))
				sb.append(" AS ").append(alias);
			primo = false;
		}
		// With no shown fields, the query selects every column and records a warning instead of an
		// error.
		if (primo)
		{
			sb.append("   *");
			p_avvisi.add("Nessun campo selezionato: la query restituisce tutte le colonne.");
		}
		return sb.toString();
	}
	
	/**
	 * Normalizza un alias colonna in un identificatore SQL:
	 * tutto maiuscolo, caratteri non alfanumerici -> underscore, prefisso 'C' se inizia con una cifra,
	 * max 30 caratteri.
	 */
	public static String normalizzaAlias(String alias)
	{
		if (alias == null)
			return "";
		String a = alias.trim().toUpperCase();
		if (a.equals(""))
			return "";
		StringBuilder sb = new StringBuilder();
		for (int z = 0; z < a.length(); z++)
		{
			char c = a.charAt(z);
			if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')
				sb.append(c);
			else
				sb.append('_');
		}
		// A leading digit gets a 'C' prefix before truncation, so "1 anno" becomes "C1_ANNO". The
		// 30-character limit includes the prefix.
		if (sb.length() > 0 && sb.charAt(0) >= '0' && sb.charAt(0) <= '9')
			sb.insert(0, 'C');
		if (sb.length() > 30)
			sb.setLength(30);
		return sb.toString();
	}
	
	// =====================
	//  VISITA DEI JOIN (albero)
	// =====================
	private void visitaJoin(DaoQueryModel m, Map<String, Edge> edges, List<Edge> ordine, List<DaoQueryJoin> cicli)
	{
		String base = m.getBaseAlias();
		// Without a base alias, nothing is visited and the unconnected-table check below does not
		// run.
		if (base.equals(""))
			return;
		Set<String> visti = new HashSet<String>();
		Set<DaoQueryJoin> usati = new HashSet<DaoQueryJoin>();
		Deque<String> coda = new ArrayDeque<String>();
		visti.add(base);
		coda.add(base);
		while (!coda.isEmpty())
		{
			String cur = coda.poll();
			for (DaoQueryJoin j : m.getJoins(cur))
			{
				if (usati.contains(j))
					continue;
				String other = j.getOtherAlias(cur);
				if (other == null)
					continue;
				// The other end is already in the tree, so this join closes a cycle. It gets no
				// JOIN clause, and its fields are added to the WHERE as left = right, in the order
				// they were written.
				if (visti.contains(other))
				{
					//il join chiude un ciclo: la sua condizione va nella WHERE
					usati.add(j);
					cicli.add(j);
					continue;
				}
				usati.add(j);
				visti.add(other);
				Edge e = new Edge();
				e.join = j;
				e.parent = cur;
				e.child = other;
				e.type = tipoEffettivo(j, cur);
				Edge padre = edges.get(cur);
				// A child is outer when reached by LEFT or RIGHT, or when its parent is outer and
				// the join is not CROSS. For example, A LEFT B INNER C marks both B and C as
				// outer, so C's company filter also goes into its ON clause.
				e.esterno = (e.type == 1 || e.type == 2) || (e.type != 3 && padre != null && padre.esterno);
				edges.put(other, e);
				ordine.add(e);
				coda.add(other);
			}
		}
		// Every table not reached from the base alias is a blocking error.
		for (DaoQueryTable t : m.getTables())
			if (!visti.contains(t.getAlias()))
				p_errori.add("La tabella " + t.getAlias() + " non e' collegata alle altre: " + "aggiungere un collegamento oppure toglierla dalla query.");
	}
	
	/** Tipo del join rispetto al parent (se scritto al contrario left/right sono invertiti). */
	private int tipoEffettivo(DaoQueryJoin j, String parent)
	{
		// Types are read relative to the parent. A join written as B LEFT A but reached from A
		// becomes a RIGHT join from A, which keeps the row-preserving side unchanged.
		if (j.getLeftAlias().equals(parent))
			return j.getJoinType();
		//scritto al contrario -> capovolto
		if (j.getJoinType() == 1)
			return 2;
		if (j.getJoinType() == 2)
			return 1;
		return j.getJoinType();
	}
	
	// =====================
	//  FROM (+ JOIN da catena)
	// =====================
	private String buildFrom(DaoQueryModel m, List<Edge> ordine, Map<String, Edge> edges)
	{
		StringBuilder sb = new StringBuilder("\nFROM \n");
		DaoQueryTable base = m.getTable(m.getBaseAlias());
		if (base == null)
			return sb.append("   ").toString();
		sb.append("   ").append(base.getFromClause());
		for (Edge e : ordine)
		{
			DaoQueryTable child = m.getTable(e.child);
			if (child == null)
				continue;
			sb.append("\n   ").append(keyword(e.type)).append(" ").append(child.getFromClause());
			// CROSS JOIN takes no ON clause.
			if (e.type != 3)
				sb.append(" ON ").append(onCondition(e, m));
		}
		return sb.toString();
	}
	
	private String keyword(int type)
	{
		switch (type)
		{
			case 1:
				return "LEFT OUTER JOIN";
			case 2:
				return "RIGHT OUTER JOIN";
			case 3:
				return "CROSS JOIN";
			default:
				return "INNER JOIN";
		}
	}
	
	private String onCondition(Edge e, DaoQueryModel m)
	{
		StringBuilder sb = new StringBuilder();
		boolean leftIsParent = e.join.getLeftAlias().equals(e.parent);
		for (String[] f : e.join.getFields())
		{
			if (sb.length() > 0)
				sb.append(" AND ");
			String campoParent = leftIsParent ? f[0] : f[1];
			String campoChild = leftIsParent ? f[1] : f[0];
			sb.append(e.parent).append(".").append(campoParent);
			sb.append(" = ");
			sb.append(e.child).append(".").append(campoChild);
		}
		if (sb.length() == 0)
		{
			// "1 = 1" keeps the SQL syntactically complete, but the recorded error makes
			// isEseguibile() false.
			sb.append("1 = 1");
			p_errori.add("Il collegamento fra " + e.parent + " e " + e.child + " non ha campi: completarlo.");
		}
		if (e.esterno)
		{
			//filtro azienda dentro l'ON: con outer join metterlo in WHERE convertirebbe il join in inner
			String filtro = filtroAzienda(m, e.child, e);
			if (!filtro.equals(""))
				sb.append(" AND ").append(filtro);
		}
		return sb.toString();
	}
	
	// =====================
	//  WHERE 
	// =====================
	private String buildWhere(DaoQueryModel m, Map<String, Edge> edges, List<DaoQueryJoin> cicli)
	{
		List<String> parti = new ArrayList<String>();
		if (m.getOptions().isFiltroAzienda())
		{
			for (DaoQueryTable t : m.getTables())
			{
				Edge e = edges.get(t.getAlias());
				// Outer-joined tables already got their filter in the ON clause. Repeating it here
				// would turn the outer join into an inner one.
				if (e != null && e.esterno)
					continue; //gia' inserito nell'ON del join
				String filtro = filtroAzienda(m, t.getAlias(), e);
				if (!filtro.equals(""))
					parti.add(filtro);
			}
		}
		for (DaoQueryJoin j : cicli)
		{
			for (String[] f : j.getFields())
				parti.add(j.getLeftAlias() + "." + f[0] + " = " + j.getRightAlias() + "." + f[1]);
		}
		String utente = buildConditions(m.getConditions("WHERE"));
		if (!utente.equals(""))
			parti.add(parti.isEmpty() ? utente : "(" + utente + ")");
		if (parti.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder("\nWHERE \n");
		for (int z = 0; z < parti.size(); z++)
		{
			if (z > 0)
				sb.append("\n   AND ");
			else
				sb.append("   ");
			sb.append(parti.get(z));
		}
		return sb.toString();
	}
	
	/**
	 * Condizione di filtro azienda per una tabella, o stringa vuota se non va messa:
	 * - filtro disattivato nelle opzioni,
	 * - tabella sconosciuta allo schema,
	 * - nessun campo "filter" marcato sullo schema,
	 * - il filtro e' gia' presente come join-field della tabella (non raddoppiare la condizione).
	 * Il valore e' un placeholder di parametro.
	 */
	private String filtroAzienda(DaoQueryModel m, String alias, Edge edge)
	{
		if (!m.getOptions().isFiltroAzienda())
			return "";
		DaoQueryTable t = m.getTable(alias);
		if (t == null || p_schema == null)
			return "";
		DaoSchemaTable st = p_schema.getTable(t.getTableName());
		if (st == null)
			return "";
		String campo = st.getFilterField();
		if (campo == null || campo.trim().equals(""))
			return "";
		campo = campo.trim();
		if (edge != null)
		{
			boolean leftIsParent = edge.join.getLeftAlias().equals(edge.parent);
			for (String[] f : edge.join.getFields())
			{
				String campoChild = leftIsParent ? f[1] : f[0];
				// If the join to the parent already matches on the filter field, the child is
				// filtered through the parent. Adding the condition again would only duplicate it.
				if (campoChild.equalsIgnoreCase(campo))
					return ""; //gia' filtrato dal join verso il parent
			}
		}
		return alias + "." + campo + " = [PAR:" + "SYS_FILTER" + "]";
	}
	
	// =====================
	//  CONDIZIONI (WHERE / HAVING)
	// =====================
	private String buildConditions(List<DaoQueryCondition> conditions)
	{
		StringBuilder sb = new StringBuilder();
		for (int z = 0; z < conditions.size(); z++)
		{
			DaoQueryCondition c = conditions.get(z);
			if (z > 0)
				sb.append(" ").append(conditions.get(z - 1).getConnector()).append(" ");
			sb.append(c.getOpenBracket());
			sb.append(condition(c));
			sb.append(c.getCloseBracket());
		}
		return sb.toString();
	}
	
	private String condition(DaoQueryCondition c)
	{
		String espressione = c.getSqlExpression();
		String op = c.getOperator() == null ? "=" : c.getOperator().trim().toUpperCase();
		int valori = DaoQueryOperator.getValueCount(op);
		// Operators with no values, which DaoQueryOperator reports as taking zero, only take the
		// expression.
		if (valori == 0) //operatore senza valori
			return espressione + " " + op;
		if (DaoQueryOperator.isList(op))
			return espressione + " " + op + " (" + lista(c.getValue(), c.getSqlType()) + ")";
		if (op.equals("BETWEEN"))
			return espressione + " BETWEEN " + literal(c.getValue(), c.getSqlType()) + " AND " + literal(c.getValue2(), c.getSqlType());
		return espressione + " " + op + " " + literal(c.getValue(), c.getSqlType());
	}
	
	/** Valore lista IN: "a,b,c" -> `'a', 'b', 'c'`; voci vuote ignorate. */
	private String lista(String value, int sqlType)
	{
		StringBuilder sb = new StringBuilder();
		String[] parti = (value == null ? "" : value).split(",");
		for (String p : parti)
		{
			if (p.trim().equals(""))
				continue;
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(literal(p.trim(), sqlType));
		}
		// An empty or all-blank list becomes '' so that IN () stays valid SQL.
		if (sb.length() == 0)
			sb.append("''");
		return sb.toString();
	}
	
	// =====================
	//  LITERAL PORTABILE
	// =====================
	
	/**
	 * Valore SQL portabile da un valore stringa + tipo SQL (java.sql.Types):
	 * - numerici -> tale e quale (separatore decimale verso il punto), "0" se non valido,
	 * - DATE/TIME/TIMESTAMP -> CAST(... AS TIPO),
	 * - altri tipi -> literal quotato con apice doppiato.
	 * Valori che iniziano con "[PAR:" sono parametri e sono lasciati cosi'.
	 */
	public static String literal(String value, int sqlType)
	{
		String v = value == null ? "" : value.trim();
		// Parameter placeholders pass through unquoted, whatever the SQL type.
		if (v.startsWith("[PAR:"))
			return v;
		switch (sqlType)
		{
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.REAL:
			case Types.NUMERIC:
			{
				// A comma decimal becomes a dot, so "1,5" becomes 1.5. Empty or unparsable input
				// becomes 0, so no raw text reaches the SQL.
				String n = v.replace(',', '.');
				if (n.equals(""))
					return "0";
				try
				{
					Double.parseDouble(n);
					return n;
				}
				catch(NumberFormatException e)
				{
					return "0";
				}
			}
			case Types.DATE:
				return "CAST(" + quote(normalizzaData(v)) + " AS DATE)";
			case Types.TIME:
				return "CAST(" + quote(v) + " AS TIME)";
			case Types.TIMESTAMP:
				return "CAST(" + quote(v) + " AS TIMESTAMP)";
			default:
				return quote(v);
		}
	}
	
	/** Literal stringa quotato standard SQL: apice singolo doppiato, caratteri di controllo rimossi. */
	public static String quote(String value)
	{
		String v = value == null ? "" : value;
		StringBuilder sb = new StringBuilder("'");
		for (int z = 0; z < v.length(); z++)
		{
			char c = v.charAt(z);
			if (c == '\'')
				sb.append("''");
			else if (c >= 0x20)
				sb.append(c);
		}
		return sb.append("'").toString();
	}
	
	/** dd/mm/yyyy -> yyyy-mm-dd (formato letterale ISO). */
	public static String normalizzaData(String value)
	{
		String v = value == null ? "" : value.trim();
		if (v.indexOf('/') > 0)
		{
			String[] p = v.split("/");
			// Only a first part of one or two digits is read as a day, so "2024/03/05" is returned
			// unchanged. "5/3/24" becomes "2024-03-05", because a two-digit year gets the "20"
			// prefix.
			if (p.length == 3 && p[0].length() <= 2)
			{
				String anno = p[2].length() == 2 ? "20" + p[2] : p[2];
				return anno + "-" + pad(p[1]) + "-" + pad(p[0]);
			}
		}
		return v;
	}
	
	private static String pad(String value)
	{
		return value.length() < 2 ? "0" + value : value;
	}
	
	// =====================
	//  GROUP BY
	// =====================
	private String buildGroupBy(DaoQueryModel m)
	{
		// GROUP BY is emitted only when the model has aggregates, and only lists shown,
		// non-aggregated fields.
		if (!m.hasAggregates())
			return "";
		StringBuilder sb = new StringBuilder();
		for (DaoQueryField f : m.getFields())
		{
			if (!f.isShow() || f.isAggregated())
				continue;
			if (sb.length() > 0)
				sb.append(",\n   ");
			// Grouping uses the base expression, not the displayed one.
			sb.append(f.getBaseExpression()); //GROUP BY sempre sull'espressione base
		}
		if (sb.length() == 0)
			return "";
		return "\nGROUP BY \n   " + sb.toString();
	}
	
	// =====================
	//  HAVING
	// =====================
	private String buildHaving(DaoQueryModel m)
	{
		String having = buildConditions(m.getConditions("HAVING"));
		if (having.equals(""))
			return "";
		return "\nHAVING \n   " + having;
	}
	
	// =====================
	//  ORDER BY (per posizione: copre anche i campi con ALIAS)
	// =====================
	private String buildOrderBy(DaoQueryModel m)
	{
		List<DaoQueryField> ordinati = new ArrayList<DaoQueryField>();
		for (DaoQueryField f : m.getFields())
			if (f.getSortLevel() > 0)
				ordinati.add(f);
		if (ordinati.isEmpty())
			return "";
		//priorita': ordino per sort level (piccolo prima)
		for (int a = 0; a < ordinati.size(); a++)
			for (int b = a + 1; b < ordinati.size(); b++)
				if (ordinati.get(b).getSortLevel() < ordinati.get(a).getSortLevel())
				{
					DaoQueryField tmp = ordinati.get(a);
					ordinati.set(a, ordinati.get(b));
					ordinati.set(b, tmp);
				}
		StringBuilder sb = new StringBuilder();
		for (DaoQueryField f : ordinati)
		{
			if (sb.length() > 0)
				sb.append(", ");
			int pos = posizioneColonna(m, f);
			// Shown fields are referenced by their 1-based position, which works whether or not
			// they have an alias.
			if (pos > 0)
				sb.append(pos);
			else
			{
				//con DISTINCT l'ORDER BY deve riferirsi ai campi del SELECT:
				//i campi non mostrati sono saltati con un avviso
				if (m.getOptions().isDistinct())
				{
					p_avvisi.add("Con l'opzione DISTINCT si puo' ordinare solo per i campi mostrati: " + f.getCaption() + " non lo e'.");
					// Removes the ", " added for this field before it was skipped. Without this,
					// "1 ASC, " would be left with a dangling separator.
					if (sb.length() > 0)
						sb.setLength(sb.length() - 2);
					continue;
				}
				sb.append(f.getSqlExpression());
			}
			sb.append(f.isSortDesc() ? " DESC" : " ASC");
		}
		if (sb.length() == 0)
			return "";
		return "\nORDER BY \n   " + sb.toString();
	}
	
	/** Posizione 1-based del campo fra le colonne mostrate nel SELECT, o 0 se non selezionato. */
	private int posizioneColonna(DaoQueryModel m, DaoQueryField field)
	{
		int pos = 0;
		for (DaoQueryField f : m.getFields())
		{
			if (!f.isShow())
				continue;
			pos++;
			// Matching is by reference, so only a field object taken from this same model's list
			// is found.
			if (f == field)
				return pos;
		}
		return 0;
	}
}
