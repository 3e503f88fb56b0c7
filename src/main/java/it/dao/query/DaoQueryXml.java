/*
 * Converts a query model to a compact XML string and rebuilds a model from such a string. toXml
 * walks the model's header, options, tables, joins, fields, conditions, params and SQL, and turns
 * each into a DOM element with attributes, then serializes the tree. fillFromXml checks the text
 * first, then clears the model and refills its lists from the direct children of the root, in
 * document order. The writer's attribute names must match the names the readers look up, or saved
 * definitions stop reading back.
 */
package it.dao.query;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Conversione di un {@link DaoQueryModel} in XML e viceversa: e' il formato con cui l'editor
 * salva la query (SYS_QUERY.QR_XML1..4, file .qrxml) e con cui il modello fa gli snapshot
 * di Undo/Redo e il confronto con l'ultimo salvataggio.
 * <pre>
 * &lt;query id=".." descr=".." base="ALIAS"&gt;
 *   &lt;options distinct="N" maxRows="1000" filtroAzienda="S" manual="N"/&gt;
 *   &lt;table name="SYS_USER" alias="SYS_USER" x=".." y=".." w=".." h=".."/&gt;
 *   &lt;join left="A" right="B" type="0" auto="S"&gt;&lt;on left="FLD_A" right="FLD_B"/&gt;&lt;/join&gt;
 *   &lt;field table="A" name="FLD" .../&gt;
 *   &lt;condition table="A" name="FLD" operator="=" value=".." .../&gt;
 *   &lt;param name="P" label=".." type="12" default=".."/&gt;
 *   &lt;sql&gt;SELECT ...&lt;/sql&gt;
 * &lt;/query&gt;
 * </pre>
 * Gli attributi testuali vuoti non sono scritti: in lettura un attributo assente vale "".
 */
public class DaoQueryXml
{
	/**
	 * Private constructor: the class only offers static methods and is never instantiated.
	 */
	private DaoQueryXml()
	{
	}
	
	// =====================
	//  SCRITTURA
	// =====================
	
	/** XML compatto (senza dichiarazione ne' rientri) di tutta la definizione della query. */
	public static String toXml(DaoQueryModel model)
	{
		try
		{
			// Each call builds its own empty document from the default factory, so calls share no
			// state.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("query");
			doc.appendChild(root);
			attr(root, "id", model.getId());
			attr(root, "descr", model.getDescrizione());
			// attr omits empty values, so an empty base alias writes no attribute and later reads
			// back as "" through getAttribute.
			attr(root, "base", model.getBaseAlias());
			
			DaoQueryOptions o = model.getOptions();
			Element opt = add(root, "options");
			// Booleans and numbers are always written, even when false or 0, so reading this
			// output never falls back to the defaults in flag and intero.
			opt.setAttribute("distinct", flag(o.isDistinct()));
			opt.setAttribute("maxRows", String.valueOf(o.getMaxRows()));
			opt.setAttribute("filtroAzienda", flag(o.isFiltroAzienda()));
			opt.setAttribute("manual", flag(o.isManual()));
			
			for (DaoQueryTable t : model.getTables())
			{
				Element e = add(root, "table");
				attr(e, "name", t.getTableName());
				attr(e, "alias", t.getAlias());
				e.setAttribute("x", String.valueOf(t.getX()));
				e.setAttribute("y", String.valueOf(t.getY()));
				e.setAttribute("w", String.valueOf(t.getWidth()));
				e.setAttribute("h", String.valueOf(t.getHeight()));
			}
			
			for (DaoQueryJoin j : model.getJoins())
			{
				Element e = add(root, "join");
				attr(e, "left", j.getLeftAlias());
				attr(e, "right", j.getRightAlias());
				e.setAttribute("type", String.valueOf(j.getJoinType()));
				e.setAttribute("auto", flag(j.isAuto()));
				// Each join pair is a two-element array, with index 0 as the left column and index
				// 1 as the right column, written as nested on elements in list order.
				for (String[] f : j.getFields())
				{
					Element on = add(e, "on");
					attr(on, "left", f[0]);
					attr(on, "right", f[1]);
				}
			}
			
			for (DaoQueryField f : model.getFields())
			{
				Element e = add(root, "field");
				attr(e, "table", f.getTableAlias());
				attr(e, "name", f.getFieldName());
				attr(e, "expr", f.getExpression());
				attr(e, "alias", f.getColumnAlias());
				attr(e, "agg", f.getAggregate());
				e.setAttribute("group", flag(f.isGroup()));
				e.setAttribute("sort", String.valueOf(f.getSortLevel()));
				e.setAttribute("desc", flag(f.isSortDesc()));
				e.setAttribute("show", flag(f.isShow()));
				e.setAttribute("type", String.valueOf(f.getSqlType()));
				attr(e, "fieldDescr", f.getFieldDescription());
				attr(e, "tableDescr", f.getTableDescription());
			}
			
			for (DaoQueryCondition c : model.getConditions())
			{
				Element e = add(root, "condition");
				attr(e, "ambito", c.getAmbito());
				attr(e, "open", c.getOpenBracket());
				attr(e, "table", c.getTableAlias());
				attr(e, "name", c.getFieldName());
				attr(e, "expr", c.getExpression());
				attr(e, "agg", c.getAggregate());
				attr(e, "operator", c.getOperator());
				attr(e, "value", c.getValue());
				attr(e, "value2", c.getValue2());
				attr(e, "close", c.getCloseBracket());
				attr(e, "connector", c.getConnector());
				e.setAttribute("type", String.valueOf(c.getSqlType()));
				e.setAttribute("system", flag(c.isSystem()));
				attr(e, "fieldDescr", c.getFieldDescription());
				attr(e, "tableDescr", c.getTableDescription());
			}
			
			for (DaoQueryParam p : model.getParams())
			{
				Element e = add(root, "param");
				attr(e, "name", p.getName());
				attr(e, "label", p.getLabel());
				e.setAttribute("type", String.valueOf(p.getSqlType()));
				attr(e, "default", p.getDefaultValue());
			}
			
			// The sql element is written only for non-empty text; if it is absent when reading,
			// the SQL stays the "" set while clearing the model.
			if (!model.getSql().equals(""))
				add(root, "sql").setTextContent(model.getSql());
			
			// An identity transformer serializes the DOM as is, and these settings make the output
			// start directly with the query element, with no line breaks added.
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			tr.setOutputProperty(OutputKeys.INDENT, "no");
			StringWriter sw = new StringWriter();
			tr.transform(new DOMSource(doc), new StreamResult(sw));
			return sw.toString();
		}
		catch (Exception e)
		{
			// parser e transformer del JDK sempre disponibili: qui non si arriva
			throw new IllegalStateException("Conversione in XML della query non riuscita. " + e.getMessage(), e);
		}
	}
	
	/**
	 * Creates the child in the parent's own document and appends it, returning it so the caller
	 * can set attributes on it.
	 */
	private static Element add(Element parent, String name)
	{
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}
	
	private static void attr(Element e, String name, String value)
	{
		// Example: a null or "" value adds no attribute at all, so the element carries only
		// meaningful text.
		if (value != null && !value.equals(""))
			e.setAttribute(name, value);
	}
	
	private static String flag(boolean value)
	{
		// Only "S" reads back as true, so any other stored value, even lowercase "s", becomes
		// false.
		return value ? "S" : "N";
	}
	
	// =====================
	//  LETTURA
	// =====================
	
	/**
	 * Sostituisce il contenuto del modello con la definizione XML (stringa vuota = query vuota).
	 * Non notifica i listener e non tocca lo stack Undo/Redo: se ne occupa il chiamante.
	 *
	 * @throws IllegalArgumentException se il testo non e' una definizione leggibile
	 *         (in questo caso il modello non viene modificato)
	 */
	public static void fillFromXml(DaoQueryModel model, String xml)
	{
		Element root = null;
		// Null or blank text skips parsing, so root stays null and the model is only cleared: the
		// result is an empty query.
		if (xml != null && !xml.trim().equals(""))
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// With DOCTYPE declarations disallowed, text that contains one fails to parse and
				// ends in the IllegalArgumentException below. A factory that rejects the feature
				// fails the same way.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				dbf.setExpandEntityReferences(false);
				Document doc = dbf.newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml)));
				root = doc.getDocumentElement();
			}
			catch (Exception e)
			{
				// Parsing happens before any change to the model, so an unreadable text leaves the
				// model as it was.
				throw new IllegalArgumentException("Definizione della query non leggibile. " + e.getMessage(), e);
			}
			// The root tag is checked before clearing too: text whose root is not query throws and
			// leaves the model untouched.
			if (!root.getTagName().equals("query"))
				throw new IllegalArgumentException("Definizione della query non leggibile: manca l'elemento <query>.");
		}
		
		// From here on the model is reset. A non-numeric attribute later makes intero throw
		// NumberFormatException, a subclass of IllegalArgumentException, after the model has
		// already been cleared.
		model.getTables().clear();
		model.getJoins().clear();
		model.getFields().clear();
		model.getConditions().clear();
		model.getParams().clear();
		// Fresh options objects supply the defaults, so XML without an options element keeps the
		// DaoQueryOptions constructor values.
		model.setOptions(new DaoQueryOptions());
		model.setId("");
		model.setDescrizione("");
		model.setBaseAlias("");
		model.setSql("");
		if (root == null)
			return;
		
		model.setId(root.getAttribute("id"));
		model.setDescrizione(root.getAttribute("descr"));
		// Only direct children of the root are visited; whitespace text and comment nodes are
		// skipped by the node type check.
		NodeList nodi = root.getChildNodes();
		for (int z = 0; z < nodi.getLength(); z++)
		{
			Node n = nodi.item(z);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element e = (Element) n;
			// Unknown tags fall to default and are ignored. A repeated options element overwrites
			// the same options object, so the last one wins.
			switch (e.getTagName())
			{
				case "options":
				{
					DaoQueryOptions o = model.getOptions();
					o.setDistinct(flag(e, "distinct", false));
					// These defaults apply only when an attribute is absent: maxRows falls back to
					// MAX_ROWS_DEFAULT and filtroAzienda to true.
					o.setMaxRows(intero(e, "maxRows", DaoQueryOptions.MAX_ROWS_DEFAULT));
					o.setFiltroAzienda(flag(e, "filtroAzienda", true));
					o.setManual(flag(e, "manual", false));
					break;
				}
				case "table":
				{
					DaoQueryTable t = new DaoQueryTable(e.getAttribute("name"), e.getAttribute("alias"));
					t.setBounds(intero(e, "x", 0), intero(e, "y", 0), intero(e, "w", 0), intero(e, "h", 0));
					model.getTables().add(t);
					break;
				}
				case "join":
				{
					DaoQueryJoin j = new DaoQueryJoin(e.getAttribute("left"), e.getAttribute("right"));
					j.setJoinType(intero(e, "type", DaoQueryJoin.INNER_JOIN));
					j.setAuto(flag(e, "auto", false));
					// getElementsByTagName searches all descendants of the join, not just its
					// direct children, and returns them in document order.
					NodeList on = e.getElementsByTagName("on");
					for (int k = 0; k < on.getLength(); k++)
					{
						// The cast holds because getElementsByTagName returns only element nodes.
						Element f = (Element) on.item(k);
						j.addFields(f.getAttribute("left"), f.getAttribute("right"));
					}
					model.getJoins().add(j);
					break;
				}
				case "field":
				{
					DaoQueryField f = new DaoQueryField(e.getAttribute("table"), e.getAttribute("name"));
					f.setExpression(e.getAttribute("expr"));
					f.setColumnAlias(e.getAttribute("alias"));
					f.setAggregate(e.getAttribute("agg"));
					f.setGroup(flag(e, "group", false));
					f.setSortLevel(intero(e, "sort", 0));
					f.setSortDesc(flag(e, "desc", false));
					f.setShow(flag(e, "show", true));
					f.setSqlType(intero(e, "type", java.sql.Types.VARCHAR));
					f.setFieldDescription(e.getAttribute("fieldDescr"));
					f.setTableDescription(e.getAttribute("tableDescr"));
					model.getFields().add(f);
					break;
				}
				case "condition":
				{
					DaoQueryCondition c = new DaoQueryCondition(e.getAttribute("table"), e.getAttribute("name"));
					// A missing ambito or operator becomes null rather than "". Because the writer
					// omits empty values, an operator saved as "" reads back as null.
					c.setAmbito(e.hasAttribute("ambito") ? e.getAttribute("ambito") : null);
					c.setOpenBracket(e.getAttribute("open"));
					c.setExpression(e.getAttribute("expr"));
					c.setAggregate(e.getAttribute("agg"));
					c.setOperator(e.hasAttribute("operator") ? e.getAttribute("operator") : null);
					c.setValue(e.getAttribute("value"));
					c.setValue2(e.getAttribute("value2"));
					c.setCloseBracket(e.getAttribute("close"));
					c.setConnector(e.getAttribute("connector"));
					c.setSqlType(intero(e, "type", java.sql.Types.VARCHAR));
					c.setSystem(flag(e, "system", false));
					c.setFieldDescription(e.getAttribute("fieldDescr"));
					c.setTableDescription(e.getAttribute("tableDescr"));
					model.getConditions().add(c);
					break;
				}
				case "param":
				{
					DaoQueryParam p = new DaoQueryParam();
					p.setName(e.getAttribute("name"));
					p.setLabel(e.getAttribute("label"));
					p.setSqlType(intero(e, "type", java.sql.Types.VARCHAR));
					p.setDefaultValue(e.getAttribute("default"));
					model.getParams().add(p);
					break;
				}
				case "sql":
					// getTextContent joins all text inside the sql element, CDATA sections
					// included.
					model.setSql(e.getTextContent());
					break;
				default:
					break;
			}
		}
		// la tabella base si imposta dopo le tabelle: addTable non e' usato per non cambiarla
		model.setBaseAlias(root.getAttribute("base"));
	}
	
	private static boolean flag(Element e, String name, boolean defValue)
	{
		// An absent attribute returns the caller's default; a present one is true only when it is
		// exactly "S".
		if (!e.hasAttribute(name))
			return defValue;
		return e.getAttribute(name).equals("S");
	}
	
	private static int intero(Element e, String name, int defValue)
	{
		if (!e.hasAttribute(name))
			return defValue;
		// trim accepts padded numbers, so " 1000 " gives 1000. An empty or non-numeric value
		// throws NumberFormatException.
		return Integer.parseInt(e.getAttribute(name).trim());
	}
}
