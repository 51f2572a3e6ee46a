/*
 * Reads an XML payload of File elements, each with a name attribute and Base64 text. It decodes
 * each body and stores the bytes by name in a DataBundle held as fileStore. Any structural or
 * decoding problem ends in a PayloadException carrying a specific error code.
 */
package emv.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ConfigXmlParser extends XmlFileListParser {

    @Override
    void parse(InputStream src) throws PayloadException {
        Document doc = parseDocument(src);
        Element root = doc.getDocumentElement();
        if (root == null) {
            throw new PayloadException(ErrorCode3.missingDocumentElement);
        }

        Map<String, byte[]> fileStore = new HashMap<String, byte[]>();

        // Matches File elements at any depth under the root, not only direct children.
        NodeList fileNodes = root.getElementsByTagName("File");
        if (fileNodes == null || fileNodes.getLength() == 0) {
            throw new PayloadException(ErrorCode3.missingFileEntries);
        }
        try {
            for (int iterator = 0, size = fileNodes.getLength(); iterator < size; iterator++) {
                Node nd = fileNodes.item(iterator);
                String filename = getAttributeValue(nd, "name");
                String data = "";

                // Only the first child node is read, so an element with no children decodes the
                // empty string.
                Node textNode = nd.getFirstChild();
                if (textNode != null) {
                    data = textNode.getNodeValue();
                }

                try {
                    byte[] decoded = Codec.Base64Encoder.decode(data);
                    // A repeated name overwrites the earlier entry.
                    fileStore.put(filename, decoded);
                } catch (IOException e) {
                    throw new PayloadException(ErrorCode3.invalidFileEncoding);
                }
            }
        } catch (DOMException e) {
            throw new PayloadException(ErrorCode3.ERROR_PARSING_RESPONSE_XML);
        }

        // fileStore is replaced only after every entry has decoded, so a failure keeps the
        // previous store. The map was created as a HashMap, so the cast holds.
        this.fileStore = new DataBundle(null, (HashMap<String, byte[]>) fileStore);

    }

}
