/*
 * Static DOM helpers: parseDocument turns an XML string into a Document, getElementsByTag collects
 * a document's matching elements in document order, and asElement narrows a node to an element.
 */
package elnofen.client;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class XmlUtils {
    /**
     * Returns null for a null document, an empty list for a null tag name, and otherwise every
     * element with that tag name in the document; non-element nodes are skipped.
     */
    static ArrayList<Element> getElementsByTag(Document document, String tagName) {
        ArrayList<Element> elements = null;
        if (document != null) {
            elements = new ArrayList<Element>();
            if (tagName != null) {
                NodeList nodeList = document.getElementsByTagName(tagName);
                for (int i = 0; i < nodeList.getLength(); ++i) {
                    Element element = XmlUtils.asElement(nodeList.item(i));
                    if (element == null) continue;
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    static Document parseDocument(String xmlString) throws ServiceException {
        DocumentBuilder builder;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        Document document;
        try {
            builder = documentBuilderFactory.newDocumentBuilder();
            // Any parser or configuration error, including a null string, becomes ServiceException
            // with the cause attached.
            document = builder.parse(new InputSource(new StringReader(xmlString)));
        } catch (Exception exception) {
            throw new ServiceException("Failed to parse request XML", exception);
        }
        return document;
    }

    static Element asElement(Node node) {
        // Node type 1 is Node.ELEMENT_NODE; any other type or null gives null.
        if (node != null && node.getNodeType() == 1) {
            return (Element)node;
        }
        return null;
    }
}
