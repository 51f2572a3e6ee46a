/*
 * Reads a TMS XML response that lists File elements and turns it into a DataBundle of
 * Base64-decoded file contents, plus any file references, both keyed by the name attribute. parse
 * must complete before getFileStore returns the new bundle, and any invalid document, entry or
 * encoding ends in a PayloadException.
 */
package emv.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XmlFileListParser extends TmsResponseHandler {
    protected DataBundle fileStore;

    /**
     * Parses the XML file list from the stream and stores the decoded file contents and their references.
     *
     * @param stream The stream that contains retrieved configuration XML data.
     * @throws PayloadException Thrown if the XML is invalid.
     */
    @Override
    void parse(InputStream stream) throws PayloadException {
        NodeList entries;

        Element docElement = parseDocument(stream).getDocumentElement();

        if (docElement == null)
            throw new PayloadException(ErrorCode3.missingDocumentElement);

        HashMap<String, byte[]> contents = new HashMap<>();
        HashMap<String, String> entities = new HashMap<>();

        entries = docElement.getElementsByTagName("File");

        // At least one File element anywhere below the root is required.
        if ((entries == null) || (entries.getLength() == 0))
            throw new PayloadException(ErrorCode3.missingFileEntries);

        int limit = entries.getLength();

        for (int index = 0; index < limit; index++) {
            try {
                Node current = entries.item(index);
                String key = getAttributeValue(current, "name");
                String reference = getAttributeValue(current, "reference");

                // References are kept only when non-empty.
                if (reference != null && reference.length() > 0)
                    entities.put(key, reference);

                Node textNode = current.getFirstChild();

                // A File element with no child node decodes the empty string.
                String data = "";

                if (textNode != null)
                    data = textNode.getNodeValue();

                try {
                    // A later File with the same name replaces the earlier contents.
                    contents.put(key, Codec.Base64Encoder.decode(data));
                }
                catch (IOException exception) {
                    throw new PayloadException(ErrorCode3.invalidFileEncoding);
                }
            }
            catch (DOMException exception) {
                throw new PayloadException(ErrorCode3.invalidFileEntry);
            }
        }

        // The store is replaced only after every entry has decoded; a failure leaves the previous
        // store in place.
        fileStore = new DataBundle(entities, contents);
    }


    /**
     * Null until parse has completed once.
     */
    DataBundle getFileStore() {
        return fileStore;
    }
}
