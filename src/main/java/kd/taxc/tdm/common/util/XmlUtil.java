package kd.taxc.tdm.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads records from XML of this shape (element names other than entryentity are free):
 * <pre>{@code
 * <bgds>                                        root
 *   <bgd>                                       one record (Map) per child of the root
 *     <declarationdate>2024-01-15</declarationdate>   field: name -> trimmed text
 *     <entryentity>                             rows of the record: List of Maps
 *       <row><hscode>8471300000</hscode></row>  one row (Map of fields) per child
 *     </entryentity>
 *   </bgd>
 * </bgds>
 * }</pre>
 */
public class XmlUtil {

    private static final String ENTRY = "entryentity";

    /**
     * @return a List of Map records, each holding String fields and at most one List of Map rows
     *         under "entryentity"
     * @throws IllegalArgumentException if the text is not well-formed XML
     */
    public static Object parseXmlString(String xml) {
        Element root;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Report errors only through the exception, not on standard error.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Cannot parse XML", e);
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Element record : children(root)) {
            records.add(toMap(record, true));
        }
        return records;
    }

    private static Map<String, Object> toMap(Element element, boolean withEntries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Element child : children(element)) {
            if (withEntries && ENTRY.equals(child.getTagName())) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Element row : children(child)) {
                    rows.add(toMap(row, false));
                }
                map.put(ENTRY, rows);
            } else {
                map.put(child.getTagName(), child.getTextContent().trim());
            }
        }
        return map;
    }

    private static List<Element> children(Element element) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }
}
