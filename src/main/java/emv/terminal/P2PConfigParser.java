/*
 * Parses an XML document of per-device configuration blocks into a list of P2peConfig objects and
 * answers lookups against them by device name and model. The static parse builds an instance and
 * runs parseXml, which walks the pull-parser events and hands each qualifying block to
 * P2peConfig.parse on the same parser. Every query method first finds the matching config with
 * findDevice, then delegates to it, returning null when no device matches.
 */
package emv.terminal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class P2PConfigParser {

    /**
     * Filled by parseXml, which replaces it with a fresh list at the start of each run.
     */
    ArrayList<P2peConfig> devices = new ArrayList<P2peConfig>();

    private P2PConfigParser() {
    }

    /**
     * Returns null rather than a partly filled instance when the XML is malformed or any device
     * block fails to parse.
     */
    static P2PConfigParser parse(String xml) {
        P2PConfigParser p2peConfig = new P2PConfigParser();
        if (!p2peConfig.parseXml(xml)) {
            return null;
        }
        return p2peConfig;
    }

    /**
     * Linear scan comparing both name and version case-insensitively; with duplicate entries the
     * first one added wins, and no match yields null.
     */
    private P2peConfig findDevice(String device, String model) {
        for (P2peConfig p2peConfig : this.devices) {
            if (p2peConfig.getName().equalsIgnoreCase(device)) {
                String pModel = p2peConfig.getVersion();
                if (pModel.equalsIgnoreCase(model)) {
                    return p2peConfig;
                }
            }
        }
        return null;
    }

    /**
     * The hardware version is matched against the config's version, the same field the other
     * lookups match as model.
     */
    String getValue(String device, String hardwareVersion, String name) {
        P2peConfig p2peConfig = findDevice(device, hardwareVersion);
        if (p2peConfig == null) {
            return null;
        }
        return p2peConfig.getFileVersion(name);
    }

    ArrayList<String> getValues(String device, String model) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        return p2peConfig.getSerialNumbers();
    }

    ArrayList<FileEntry> getEntries(String device, String hardwareVersion, String name, String extension) {
        P2peConfig p2peConfig = findDevice(device, hardwareVersion);
        if (p2peConfig == null) {
            return null;
        }
        return p2peConfig.findFilesByName(extension, name);
    }

    /**
     * Only the names of the given entries are passed on, together with the serial number, to the
     * config's filterVersions.
     */
    ArrayList<String> getValuesFor(String device, String model, String serialNumber,
                                   ArrayList<FileEntry> entries) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (FileEntry entry : entries) {
            names.add(entry.getName());
        }
        return p2peConfig.filterVersions(names, serialNumber);
    }

    /**
     * Copies every attribute of the current tag into a map keyed by attribute name; the parser
     * must be on a START_TAG, otherwise the count is -1 and the map comes back empty.
     */
    HashMap<String, String> readAttributes(XmlPullParser parser) {
        HashMap<String, String> pa = new HashMap<String, String>();
        int count = parser.getAttributeCount();
        String attributeName;
        String attributeValue;
        for (int i = 0; i < count; i++) {
            attributeName = parser.getAttributeName(i);
            attributeValue = parser.getAttributeValue(i);
            pa.put(attributeName, attributeValue);
        }
        return pa;
    }

    ArrayList<String> getKeys(String device, String model) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        // An empty list is reported as null too, so callers need only one check.
        if (p2peConfig.getPaymentVersions() == null ||
                p2peConfig.getPaymentVersions().size() == 0) {
            return null;
        }
        return p2peConfig.getPaymentVersions();
    }

    boolean parseXml(String xml) {
        XmlPullParser parser;
        try {
            this.devices = new ArrayList<P2peConfig>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Only PciP2PEConfig elements, matched case-insensitively, start a device
                    // block; elements missing either the device or the model attribute are
                    // skipped.
                    if (parser.getName().equalsIgnoreCase("PciP2PEConfig")) {
                        HashMap<String, String> attributes = readAttributes(parser);
                        String value = null;
                        if (attributes.get("device") != null) {
                            value = attributes.get("device");
                        }
                        String model = null;
                        if (attributes.get("model") != null) {
                            model = attributes.get("model");
                        }
                        if (value != null && model != null) {
                            P2peConfig config = new P2peConfig(value, model);
                            // The config reads its nested content from this same parser, so the
                            // loop resumes from wherever that call stopped; one failing block
                            // aborts the whole parse.
                            if (!config.parse(parser)) {
                                return false;
                            }
                            this.devices.add(config);
                        }
                    }
                }
                eventType = parser.next();
            }
            return true;
        } catch (XmlPullParserException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    ArrayList<String> getItems(String device, String model) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        if (p2peConfig.getFirmwareVersions() == null ||
                p2peConfig.getFirmwareVersions().size() == 0) {
            return null;
        }
        return p2peConfig.getFirmwareVersions();
    }

    String getFirstItem(String device, String model) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        // The emptiness check keeps getPreferredFirmwareVersion from being called with no versions
        // to choose from.
        if (p2peConfig.getFirmwareVersions() == null ||
                p2peConfig.getFirmwareVersions().size() == 0) {
            return null;
        }
        return p2peConfig.getPreferredFirmwareVersion();
    }

    String getFirstKey(String device, String model) {
        P2peConfig p2peConfig = findDevice(device, model);
        if (p2peConfig == null) {
            return null;
        }
        if (p2peConfig.getPaymentVersions() == null ||
                p2peConfig.getPaymentVersions().size() == 0) {
            return null;
        }
        return p2peConfig.getPreferredPaymentVersion();
    }
}
