/*
 * Parses an XML string into a DOM and keeps, for each direct child element of the root, the text
 * of its first child node keyed by the element's name. getValue then looks up a key with a
 * fallback. fromXml returns null for empty input or a parse failure, so callers get either a
 * loaded reader or nothing.
 */
package app.popup;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlDomReader {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlDomReader fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        XmlDomReader reader = new XmlDomReader();
        if (reader.load(xml)) {
            return reader;
        }
        return null;
    }

    public String getValue(String key, String def) {
        // Uses containsKey rather than a null check, so a key stored with null returns null
        // instead of def. An element whose first child is itself an element stores such a null.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return def;
    }

    public final boolean load(String xml) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // Refuses DOCTYPE declarations where the parser supports the feature; if it does not,
            // parsing still goes ahead.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser
        }
        DocumentBuilder dBuilder;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element rootElement = doc.getDocumentElement();

            NodeList nodeList;
            if (rootElement != null) {
                nodeList = rootElement.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node == null) {
                        continue;
                    }

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) node;
                        if (eElement.getFirstChild() != null) {
                            // Only the first child counts, so for <a>x<b/>y</a> the value is "x".
                            // Later elements with the same name overwrite earlier ones, and empty
                            // elements add nothing.
                            values.put(eElement.getNodeName(), eElement.getFirstChild().getNodeValue());
                        }
                    }

                }
            }

            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
