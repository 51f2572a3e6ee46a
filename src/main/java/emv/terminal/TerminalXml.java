/*
 * Converts terminal data to and from small XML documents with Android's XmlSerializer and
 * XmlPullParser. Each to...Xml method writes a UTF-8 standalone document into a StringWriter and
 * returns its text. On failure it logs the exception and rethrows it as a RuntimeException. The
 * public parse methods read the shapes written by toApplicationsXml, toPinPadsXml and
 * toReceiptXml. readText pulls the text of a simple element, and readReceiptItem rebuilds one
 * receipt entry into a shared map. The parsers are strict: an element other than the one passed to
 * require throws XmlPullParserException.
 */
package emv.terminal;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class TerminalXml {

    static String toStatusXml(DeviceInfo d) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "DeviceStatus");

            // Optional device fields are written only when non-null, so absent values produce no
            // element at all rather than an empty one.
            if (d.getSerialNumber() != null) {
                serializer.startTag("", "Name");
                serializer.text(d.getSerialNumber());
                serializer.endTag("", "Name");
            }
            serializer.startTag("", "Status");
            // Status is always written, as text produced by DeviceInfo.describeStatus.
            serializer.text(DeviceInfo.describeStatus(d.getStatus()));
            serializer.endTag("", "Status");

            if (d.getFirmwareVersion() != null) {
                serializer.startTag("", "Make");
                serializer.text(d.getFirmwareVersion());
                serializer.endTag("", "Make");
            }
            if (d.getOsVersion() != null) {
                serializer.startTag("", "Model");
                serializer.text(d.getOsVersion());
                serializer.endTag("", "Model");
            }
            if (d.getKernelVersion() != null) {
                serializer.startTag("", "FirmwareName");
                serializer.text(d.getKernelVersion());
                serializer.endTag("", "FirmwareName");
            }
            if (d.getBootVersion() != null) {
                serializer.startTag("", "FirmwareVersion");
                serializer.text(d.getBootVersion());
                serializer.endTag("", "FirmwareVersion");
            }
            if (d.getIpAddress() != null) {
                serializer.startTag("", "SerialNum");
                serializer.text(d.getIpAddress());
                serializer.endTag("", "SerialNum");
            }
            if (d.getModel() != null) {
                serializer.startTag("", "Error");
                serializer.text(d.getModel());
                serializer.endTag("", "Error");
            }
            // The wrapper element appears only when extras has at least one entry, so an empty map
            // leaves no trace in the output.
            if (d.getExtras() != null && d.getExtras().size() > 0) {
                serializer.startTag("", "ErrorInformation");
                writeErrorInfo(d.getExtras(), serializer);
                serializer.endTag("", "ErrorInformation");
            }

            serializer.endTag("", "DeviceStatus");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            timber.log.Timber.wtf(e);
            throw new RuntimeException(e);
        }
    }


    static String toApplicationsXml(ArrayList<Message2> apps) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "AvailableApplications");

            // Each application becomes an empty element with its name and priority held in
            // attributes. parseApplications relies on this because it expects an end tag right
            // after each start tag.
            for (Message2 app : apps) {
                serializer.startTag("", "Application");
                serializer.attribute("", "application-name", app.getText());
                serializer.attribute("", "application-priority", String.valueOf(app.getPriority()));
                serializer.endTag("", "Application");
            }

            serializer.endTag("", "AvailableApplications");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            timber.log.Timber.wtf(e);
            throw new RuntimeException(e);
        }

    }

    static String toCardHashesXml(List<EntityRef> appParams) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "CardHashes");

            // Each hash is written as the element text, with the names of its type and level enum
            // constants as attributes.
            for (EntityRef e : appParams) {
                serializer.startTag("", "CardHash");
                serializer.attribute("", "scope", e.getType().name());
                serializer.attribute("", "source", e.getLevel().name());
                serializer.text(e.getId());
                serializer.endTag("", "CardHash");
            }

            serializer.endTag("", "CardHashes");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            timber.log.Timber.wtf(e);
            throw new RuntimeException(e);
        }

    }

    static String toReceiptXml(Map<String, OperationResult> tagReferences) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ReceiptData");

            // Items are written in the map's iteration order, so output order is not stable for a
            // HashMap.
            for (String tagRef : tagReferences.keySet()) {
                OperationResult receiptItem = tagReferences.get(tagRef);
                serializer.startTag("", "ReceiptItem");
                // The priority attribute carries getRetryCount(), which readReceiptItem parses
                // back as the fourth OperationResult constructor argument.
                serializer.attribute("", "priority", Integer.toString(receiptItem.getRetryCount()));
                serializer.startTag("", "ReceiptItemId");
                serializer.text(tagRef);
                serializer.endTag("", "ReceiptItemId");
                // Label and Value are omitted when null, so a parsed item gets null for them
                // again. Inclusion is always written, so a null status throws NullPointerException
                // here.
                if (receiptItem.getCode() != null) {
                    serializer.startTag("", "Label");
                    serializer.text(receiptItem.getCode());
                    serializer.endTag("", "Label");
                }
                if (receiptItem.getMessage() != null) {
                    serializer.startTag("", "Value");
                    serializer.text(receiptItem.getMessage());
                    serializer.endTag("", "Value");
                }
                serializer.startTag("", "Inclusion");
                serializer.text(receiptItem.getStatus().name());
                serializer.endTag("", "Inclusion");

                serializer.endTag("", "ReceiptItem");
            }


            serializer.endTag("", "ReceiptData");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            timber.log.Timber.wtf(e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Expects the parser to be on the start tag. If the element holds text, that text is returned
     * and the parser advances to the end tag. An empty element returns "". Either way the parser
     * finishes on the matching end tag, or XmlPullParserException is thrown, for example when the
     * element has child elements.
     */
    private static String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        String result = "";
        parser.require(XmlPullParser.START_TAG, null, tag);
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, tag);
        return result;
    }


    /**
     * Keys and values are written through toString, so a null value in the map throws
     * NullPointerException. Entries follow the map's iteration order.
     */
    private static <K, V> void writeErrorInfo(HashMap<K, V> errors, XmlSerializer serializer) throws IOException {
        for (K key : errors.keySet()) {
            serializer.startTag("", "Item");
            serializer.startTag("", "Key");
            serializer.text(key.toString());
            serializer.endTag("", "Key");
            serializer.startTag("", "Value");
            serializer.text(errors.get(key).toString());
            serializer.endTag("", "Value");
            serializer.endTag("", "Item");
        }
    }

    /**
     * Reads one ReceiptItem element and stores it under its ReceiptItemId. A missing id stores the
     * entry under a null key, and a repeated id overwrites the earlier entry.
     */
    private static void readReceiptItem(XmlPullParser parser, Map<String, OperationResult> items) throws IOException, XmlPullParserException {
        String label = null;
        String value = null;
        String tagId = null;
        int priority = 0;
        Requirement status = null;
        parser.require(XmlPullParser.START_TAG, null, "ReceiptItem");
        String attr = parser.getAttributeValue("", "priority");

        // A missing or empty priority stays 0. Non-numeric text throws NumberFormatException.
        if (attr != null && attr.length() > 0) {
            priority = Integer.valueOf(attr);
        }
        // The loop ends at the first end tag seen directly here. This is the ReceiptItem end tag,
        // because readText consumes each child's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("ReceiptItemId")) {
                tagId = readText(parser, "ReceiptItemId");
            } else if (parser.getName().equals("Label")) {
                label = readText(parser, "Label");
            } else if (parser.getName().equals("Value")) {
                value = readText(parser, "Value");
            } else if (parser.getName().equals("Inclusion")) {
                String inclusionStatus = readText(parser, "Inclusion");
                if (inclusionStatus != null) {
                    // Requirement.valueOf throws on any text that is not a constant name.
                    status = Requirement.valueOf(inclusionStatus);
                }
            }

        }
        // Label and Value go back into the first two constructor arguments, matching the getCode
        // and getMessage order used by toReceiptXml.
        items.put(tagId, new OperationResult(label, value, status, priority));
    }

    /**
     * Flattens the map into one PinPad element per id, repeating the map key as the
     * connection-type attribute on each element.
     */
    static String toPinPadsXml(HashMap<String, ArrayList<String>> pinPads) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "PinPads");

            for (String pinPadType : pinPads.keySet()) {

                for (String pinPad : pinPads.get(pinPadType)) {
                    serializer.startTag("", "PinPad");
                    serializer.attribute("", "connection-type", pinPadType);
                    serializer.text(pinPad);
                    serializer.endTag("", "PinPad");
                }
            }

            serializer.endTag("", "PinPads");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            timber.log.Timber.wtf(e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Every child of AvailableApplications must be an empty Application element. Any other
     * element, or text between its start and end tags, fails require.
     */
    public static ArrayList<Message2> parseApplications(String xml) throws XmlPullParserException, IOException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "AvailableApplications");
        ArrayList<Message2> applications = new ArrayList<Message2>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            parser.require(XmlPullParser.START_TAG, null, "Application");
            if (parser.getName().equals("Application")) {
                String name = parser.getAttributeValue("", "application-name");
                String priority = parser.getAttributeValue("", "application-priority");
                // A missing or non-numeric application-priority makes parseInt throw
                // NumberFormatException.
                applications.add(new Message2(name, Integer.parseInt(priority)));
            }
            // Moves from the start tag to the end tag of the empty element so that the next loop
            // step reads the following sibling.
            parser.next();

            parser.require(XmlPullParser.END_TAG, null, "Application");
        }

        return applications;
    }


    /**
     * Groups PinPad ids by connection type. Types are upper-cased, so "usb" and "USB" go into one
     * list, and each list keeps document order. A missing connection-type attribute throws
     * NullPointerException.
     */
    public static HashMap<String, ArrayList<String>> parsePinPads(String xml) throws XmlPullParserException, IOException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "PinPads");
        HashMap<String, ArrayList<String>> pinPadConfig = new HashMap<String, ArrayList<String>>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            parser.require(XmlPullParser.START_TAG, null, "PinPad");
            if (parser.getName().equals("PinPad")) {
                String type = parser.getAttributeValue("", "connection-type").toUpperCase();
                // readText leaves the parser on this element's end tag, so the loop's next call
                // moves to the following sibling.
                String pinPadId = readText(parser, "PinPad");

                if (!pinPadConfig.containsKey(type)) {
                    pinPadConfig.put(type, new ArrayList<String>());
                }
                pinPadConfig.get(type).add(pinPadId);
            }
        }

        return pinPadConfig;
    }

    /**
     * Returns the items keyed by ReceiptItemId. Start tags other than ReceiptItem are skipped, and
     * the loop stops at the root's end tag or at end of document if the input is cut short.
     */
    public static Map<String, OperationResult> parseReceipt(String xml) throws XmlPullParserException, IOException {
        HashMap<String, OperationResult> receiptItems = new HashMap<String, OperationResult>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "ReceiptData");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("ReceiptItem")) {
                readReceiptItem(parser, receiptItems);
            }
        }
        return receiptItems;
    }
}
