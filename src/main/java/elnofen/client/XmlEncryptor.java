/*
 * Encrypts chosen DOM elements in place in the XML Encryption format: each element's children are
 * serialized, encrypted with Triple DES in CBC mode, and replaced by an EncryptedData element that
 * also carries the Triple DES key encrypted with the RSA public key of the certificate given to
 * the constructor. encryptElements is the entry point; it makes one key for the whole batch and a
 * fresh IV per element, while encryptElement writes the fragment with XmlWriter, parses it and
 * swaps it into the owner document.
 */
package elnofen.client;

import android.text.TextUtils;
import android.util.Base64;

import elnofen.client.xml.XmlWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class XmlEncryptor {
    private X509Certificate certificate;

    XmlEncryptor(X509Certificate cerificate) {
        this.certificate = cerificate;
    }

    private void encryptElement(Element element, SecretKey secretKey, IvParameterSpec parameterSpec) throws XmlException {
        try {
            //Get encrypted secret key
            byte[] encryptedSecretKey;
            // The key algorithm is checked before init, so a non-RSA certificate fails with
            // XmlException instead of a cipher error.
            Cipher certCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (!"RSA".equalsIgnoreCase(this.certificate.getPublicKey().getAlgorithm())) {
                throw new XmlException("Unsupported certificate format");
            }
            // Mode 1 is Cipher.ENCRYPT_MODE; the key is wrapped again for each element, so every
            // EncryptedData carries its own encrypted copy.
            certCipher.init(1, this.certificate.getPublicKey());
            encryptedSecretKey = certCipher.doFinal(secretKey.getEncoded());
            //Encrypt the element content
            Cipher tripleDes = Cipher.getInstance("DESede/CBC/ISO10126Padding");
            tripleDes.init(1, secretKey, parameterSpec);
            // Only the children are encrypted, as UTF-8 text; the element's own tag and attributes
            // stay readable in the shallow clone made below.
            byte[] cipherData = tripleDes.doFinal(serializeChildren(element).getBytes("UTF-8"));
            //Prepend the IV to cipherData
            byte[] encryptedData = new byte[cipherData.length + parameterSpec.getIV().length];
            System.arraycopy(parameterSpec.getIV(), 0, encryptedData, 0, parameterSpec.getIV().length);
            System.arraycopy(cipherData, 0, encryptedData, parameterSpec.getIV().length, cipherData.length);
            //Build XML elements that make up the piece to be inserted into the document
            StringWriter writer = new StringWriter();
            XmlWriter xmlWriter = new XmlWriter(writer);
            // Nesting written: EncryptedData holds EncryptionMethod, KeyInfo (holding EncryptedKey
            // with its own EncryptionMethod, KeyInfo/X509Data/X509IssuerSerial and CipherData) and
            // the outer CipherData; each endElement must close these in that order.
            xmlWriter.startNamespacedElement("EncryptedData", "http://www.w3.org/2001/04/xmlenc#");
            xmlWriter.attribute("Type", "http://www.w3.org/2001/04/xmlenc#Element");
            xmlWriter.startElement("EncryptionMethod");
            xmlWriter.attribute("Algorithm", "http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
            xmlWriter.endElement();
            xmlWriter.startNamespacedElement("KeyInfo", "http://www.w3.org/2000/09/xmldsig#");
            xmlWriter.startNamespacedElement("EncryptedKey", "http://www.w3.org/2001/04/xmlenc#");
            xmlWriter.startElement("EncryptionMethod");
            xmlWriter.attribute("Algorithm", "http://www.w3.org/2001/04/xmlenc#rsa-1_5");
            xmlWriter.endElement();
            xmlWriter.startNamespacedElement("KeyInfo", "http://www.w3.org/2000/09/xmldsig#");
            xmlWriter.startElement("X509Data");
            xmlWriter.startElement("X509IssuerSerial");
            xmlWriter.textElement("X509SerialNumber", this.formatSerialNumber(this.certificate.getSerialNumber()));
            xmlWriter.textElement("X509IssuerName", this.formatIssuerName(this.certificate.getIssuerX500Principal().getName()));
            xmlWriter.endElement();
            xmlWriter.endElement();
            xmlWriter.endElement();
            xmlWriter.startElement("CipherData");
            // Flag 2 is Base64.NO_WRAP, so the value is written as one line without breaks.
            xmlWriter.textElement("CipherValue", Base64.encodeToString(encryptedSecretKey, 2));
            xmlWriter.endElement();
            xmlWriter.endElement();
            xmlWriter.endElement();
            xmlWriter.startElement("CipherData");
            xmlWriter.textElement("CipherValue", Base64.encodeToString(encryptedData, 2));
            xmlWriter.endElement();
            xmlWriter.endElement();
            xmlWriter.endDocument();
            //Create a document to hold the encrypted XML fragment
            String xmlString = writer.toString();
            Document document;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(new InputSource(new StringReader(xmlString)));
            } catch (Exception e) {
                throw new XmlException("Failed to build encrypted XML fragment", e);
            }
            //Replace the original element with a shallow copy holding the encrypted xml fragment
            Node encryptedXmlElement = element.getOwnerDocument().adoptNode(document.getDocumentElement());
            Node parentNode = element.getParentNode();
            Node newNode = element.cloneNode(false);
            newNode.appendChild(encryptedXmlElement);
            // A root element has no parent to swap it in, so it raises XmlException.
            if (parentNode != null) {
                parentNode.replaceChild(newNode, (Node)element);
            } else {
                throw new XmlException("XML node replacement error");
            }
        } catch (IOException ioException) {
            throw new XmlException("Failed to build xml", ioException);
        } catch (GeneralSecurityException generalSecurityException) {
            throw new XmlException("Failed to encrypt xml", generalSecurityException);
        } catch (TransformerConfigurationException transformerConfigurationException) {
            throw new XmlException("Failed to initialise XML transformer", transformerConfigurationException);
        } catch (TransformerException transformerException) {
            throw new XmlException("Failed to transform xml", transformerException);
        }
    }

    /**
     * Turns CN=Test,O=Org,C=US into CN=Test, O=Org, C=US, splitting only at commas preceded by an
     * even number of backslashes, so an escaped comma as in A\,B stays inside its part; null or
     * empty gives an empty string.
     */
    private String formatIssuerName(String name) {
        // If we have a name and it's not empty
        if (name != null && name.length() != 0) {
            // split on commas that are not escaped and rejoin the parts with ", "
            return TextUtils.join(", ", name.split("(?<!\\\\)(?:\\\\\\\\)*,"));
        }
        return "";
    }

    /**
     * Serializes each child in order into one shared writer without XML declarations, so text and
     * element children are joined as they appear; an element with no children yields an empty
     * string.
     */
    private String serializeChildren(Node node) throws TransformerException {
        NodeList nodeList = node.getChildNodes();
        StreamResult streamResult = new StreamResult(new StringWriter());
        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node childNode = nodeList.item(i);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("omit-xml-declaration", "yes");
            transformer.transform(new DOMSource(childNode), streamResult);
        }
        return streamResult.getWriter().toString();
    }

    private String formatSerialNumber(BigInteger serialNumber) {
        // Serial as uppercase hex padded to an even digit count: 4095 becomes FFF, then 0FFF.
        String hex = serialNumber.toString(16).toUpperCase(Locale.US);
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * One Triple DES key serves every element in the list, while each gets its own random 8-byte
     * IV matching the 64-bit block size; an empty list still generates a key but changes nothing.
     */
    void encryptElements(ArrayList<Element> elements) throws XmlException {
        try {
            KeyGenerator triple_des_keygen = KeyGenerator.getInstance("DESede");
            SecretKey secretKey = triple_des_keygen.generateKey();
            SecureRandom secureRandom = new SecureRandom();

            for (Element element : elements) {
                //64-bit IV, a fresh one for each element (it travels at the front of the element's CipherValue)
                byte[] iv = new byte[8];
                secureRandom.nextBytes(iv);
                encryptElement(element, secretKey, new IvParameterSpec(iv));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new XmlException("TripleDES not supported", e);
        }
    }
}
