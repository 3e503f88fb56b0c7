package it.dao.util;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lettura sicura dei dati esportati dal framework (menu, ricerche, report, ResultSet).
 * <p>
 * Un file letto con XMLDecoder puo' istanziare qualsiasi classe e chiamarne i metodi:
 * {@link #apri(InputStream)} restituisce il decoder solo se il file contiene
 * esclusivamente gli elementi, gli attributi e le classi che XMLEncoder scrive per
 * DaoList, Vector e valori semplici. {@link #FILTRO_SERIALIZZAZIONE} limita allo
 * stesso modo le classi accettate dalla deserializzazione binaria (ObjectInputStream).
 */
public class DaoXmlDecoder {

    /**
     * Classi ammesse nella deserializzazione binaria (anche come array), tutte le altre sono rifiutate.
     * Map$Entry: HashMap e Hashtable controllano la tabella interna come Map.Entry[].
     */
    public static final ObjectInputFilter FILTRO_SERIALIZZAZIONE = ObjectInputFilter.Config.createFilter(
            "java.util.Vector;java.util.ArrayList;java.util.HashMap;java.util.Hashtable;java.util.Map$Entry;it.dao.util.DaoList;it.dao.util.DaoListDb;"
            + "java.lang.Object;java.lang.String;java.lang.Number;java.lang.Integer;java.lang.Long;java.lang.Short;java.lang.Byte;"
            + "java.lang.Float;java.lang.Double;java.lang.Boolean;java.lang.Character;java.math.*;"
            + "java.sql.Date;java.sql.Time;java.sql.Timestamp;java.util.Date;!*");

    private static final Set<String> ELEMENTI = Set.of("object", "void", "array", "null", "string", "char",
            "byte", "short", "int", "long", "float", "double", "boolean");
    // code: caratteri non ammessi in XML dentro le stringhe (<char code="#1"/>)
    private static final Set<String> ATTRIBUTI = Set.of("class", "method", "property", "index", "id", "idref", "length", "code");
    private static final Set<String> CLASSI = Set.of("it.dao.util.DaoList", "it.dao.util.DaoListDb",
            "java.util.Vector", "java.util.ArrayList", "java.util.HashMap", "java.util.Hashtable", "java.util.LinkedHashMap",
            "java.util.Date", "java.lang.Object", "java.lang.String", "java.lang.Integer", "java.lang.Long", "java.lang.Short",
            "java.lang.Byte", "java.lang.Float", "java.lang.Double", "java.lang.Boolean", "java.lang.Character",
            "java.math.BigDecimal", "java.math.BigInteger", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp",
            "boolean", "byte", "char", "short", "int", "long", "float", "double");
    private static final Set<String> METODI = Set.of("add", "addElement", "put", "set");
    // nanos: Timestamp con frazioni di millisecondo
    private static final Set<String> PROPRIETA = Set.of("columnName", "nanos");

    /**
     * Legge tutto il flusso e, se il contenuto e' ammesso, restituisce il decoder che lo legge.
     *
     * @param in flusso XML scritto da XMLEncoder (non viene chiuso)
     * @return il decoder sul contenuto letto
     * @throws IOException errore di lettura o file con elementi, attributi o classi non ammessi
     */
    public static XMLDecoder apri(InputStream in) throws IOException {
        byte[] dati = in.readAllBytes();
        NodeList elementi;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler());
            elementi = db.parse(new ByteArrayInputStream(dati)).getElementsByTagName("*");
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("File XML non ammesso: " + e.getMessage(), e);
        }
        for (int i = 0; i < elementi.getLength(); i++) {
            Element el = (Element) elementi.item(i);
            String tag = el.getTagName();
            if (i == 0 ? !tag.equals("java") : !ELEMENTI.contains(tag))
                throw new IOException("File XML non ammesso: elemento <" + tag + ">");
            NamedNodeMap attributi = el.getAttributes();
            for (int k = 0; k < attributi.getLength(); k++) {
                String nome = attributi.item(k).getNodeName();
                String valore = attributi.item(k).getNodeValue();
                boolean ammesso = i == 0
                        ? nome.equals("version") || nome.equals("class") && valore.equals("java.beans.XMLDecoder")
                        : ATTRIBUTI.contains(nome) && (!nome.equals("class") || CLASSI.contains(valore))
                          && (!nome.equals("method") || METODI.contains(valore))
                          && (!nome.equals("property") || PROPRIETA.contains(valore));
                if (!ammesso)
                    throw new IOException("File XML non ammesso: " + nome + "=\"" + valore + "\" in <" + tag + ">");
            }
        }
        return new XMLDecoder(new ByteArrayInputStream(dati));
    }
}
