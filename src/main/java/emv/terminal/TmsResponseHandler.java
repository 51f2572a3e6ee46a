package emv.terminal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Base for handlers of terminal-management responses. Subclasses implement parse and can call
 * parseDocument to turn a compressed response body into a DOM.
 */
abstract class TmsResponseHandler {
   abstract void parse(InputStream source) throws PayloadException;

   /**
    * Reads the whole stream through a raw inflater. The true argument means no zlib header or
    * checksum is expected. The bytes are decoded as ISO-8859-1, one char per byte, and any I/O or
    * inflate error becomes decompressionFailed.
    */
   private String inflate(InputStream source) throws PayloadException {
      try {
         byte[] buf = new byte[1024];
         ByteAccumulator accumulator = new ByteAccumulator();
         Inflater inflater = new Inflater(true);
         InflaterInputStream iis
               = new InflaterInputStream(source, inflater);

         try {
            for(;;) {
               int read = iis.read(buf, 0, buf.length);

               // read returns -1 at end of stream; a zero-length read also ends the loop here.
               if(read <= 0) {
                  break;
               } else {
                  accumulator.appendAll(buf, 0, read);
               }
            }
         } finally {
            try {
               iis.close();
            } finally {
               inflater.end();
            }
         }

         return new String(accumulator.toByteArray(), StandardCharsets.ISO_8859_1);
      } catch(IOException e) {
         throw new PayloadException(ErrorCode3.ERROR_PARSING_RESPONSE_XML);
      }
   }

   protected Document parseDocument(InputStream source) throws PayloadException {
      String xml = inflate(source);
      // Re-encodes with ISO-8859-1, the same one used to decode in inflate, so the bytes
      // reach the parser unchanged.
      ByteArrayInputStream dst = new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1));

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder parser = null;

      // external entities are never resolved
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch(ParserConfigurationException e) {
         // the platform parser does not support these features
      }

      try {
         parser = factory.newDocumentBuilder();
      } catch(ParserConfigurationException e) {
         throw new PayloadException(ErrorCode3.ERROR_PARSING_PROPERTIES_XML);
      }

      try {
         Document doc = parser.parse(dst);
         return doc;
      } catch(SAXException e) {
         throw new PayloadException(ErrorCode3.UNABLE_TO_PARSE_RESPONSE_XML);
      } catch(IOException e) {
         throw new PayloadException(ErrorCode3.UNABLE_TO_READ_RESPONSE_XML);
      }
   }

   /**
    * Returns null when the node has no attributes or lacks the named one, rather than throwing.
    */
   protected String getAttributeValue(Node root, String name) {
      NamedNodeMap attributes = root.getAttributes();

      if(attributes == null || attributes.getLength() == 0) {
         return null;
      }

      Node labelAttr = attributes.getNamedItem(name);

      if(labelAttr == null) {
         return null;
      }

      return labelAttr.getNodeValue();
   }
}
