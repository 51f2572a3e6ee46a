/*
 * Reads a response document into a name-to-text map, one entry per Property element found anywhere
 * below the root.
 */
package emv.terminal;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PropertyParser extends TmsResponseHandler {

    /**
     * Never cleared, so repeated parse calls add to and overwrite earlier entries.
     */
    private HashMap<String, String> properties = new HashMap<String, String>();

    @Override
    void parse(InputStream inputStream) throws PayloadException {
        Document doc = parseDocument(inputStream);
        Element documentElement = doc.getDocumentElement();
        if (documentElement == null) {
            throw new PayloadException(TmsError.MISSING_ROOT_ELEMENT);
        }
        NodeList list = documentElement.getElementsByTagName("Property");
        if (list == null || list.getLength() == 0) {
            throw new PayloadException(TmsError.NO_PROPERTIES);
        }
        int len = list.getLength();
        Node node;
        String value;
        Node data;
        try {
            // Each property's name attribute becomes the key and the text of its first child the
            // value; with no child the value is an empty string, and a later property with the
            // same name replaces an earlier one.
            for (int i = 0; i < len; i++) {
                node = list.item(i);
                value = getAttributeValue(node, "name");
                data = node.getFirstChild();
                String str = "";
                if (data != null) {
                    str = data.getNodeValue();
                }
                this.properties.put(value, str);
            }
        } catch (DOMException de) {
            throw new PayloadException(TmsError.PROPERTY_READ_FAILED);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getProperties() {
        return this.properties;
    }

}
