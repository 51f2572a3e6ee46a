/*
 * Holds one named set of limits and flags read from an XML Drl element. readDrl walks the parser
 * from the opening Drl tag to its matching end tag and hands each start tag to readTag. readTag
 * fills a field when it meets a Tag element whose name attribute it recognises. The getters then
 * expose the results, which stay null or false where no value was read.
 */
package emv.terminal;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class DrlConfig {
    private boolean statusCheck;
    private String name;
    private byte[] ttq;
    private Integer cvmLimit;
    private Integer txnLimit;
    private String label;
    private Integer terminalFloorLimit;
    private ZeroCheckMode zeroCheckMode;


    public DrlConfig(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }
    /**
     * The parser must already sit on the Drl start tag; any other tag name returns false at once.
     * That start tag also passes through readTag but is ignored, since only elements named Tag are
     * read. Parse and IO errors return false, while a NumberFormatException from a non-numeric
     * limit is not caught here and leaves the method.
     */
    boolean readDrl(XmlPullParser parser) {
        int eventType;
        String tagName;
        try {
            eventType = parser.getEventType();
            tagName = parser.getName();
            if (!tagName.equalsIgnoreCase("Drl") ) {
                return false;
            }

            while (true) {
                if(eventType == XmlPullParser.START_TAG) {
                    this.readTag(parser);
                }

                else if (eventType == XmlPullParser.END_TAG) {
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("Drl")) {
                        break;
                    }
                }

                // After readTag has used nextText, the parser rests on the Tag end tag, so this
                // advance moves past it.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            return false;
        }

        return true;
    }

    HashMap<String, String> getAttributes(XmlPullParser parser) {
        HashMap<String, String> pairs = new HashMap();

        for(int i = 0; i < parser.getAttributeCount(); i++) {
            pairs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }

        return pairs;
    }

    public Integer getCvmLimit() {
        return cvmLimit;
    }

    public Integer getTxnLimit() {
        return txnLimit;
    }

    public Integer getTerminalFloorLimit() {
        return terminalFloorLimit;
    }

    public ZeroCheckMode getZeroCheckMode() {return zeroCheckMode; }

    public boolean isStatusCheck() {
        return statusCheck;
    }

    /**
     * Elements without attributes are skipped, and a Tag element needs a name attribute, since a
     * null name throws on equalsIgnoreCase. Each matching branch consumes the element text with
     * nextText.
     */
    void readTag(XmlPullParser parser) throws XmlPullParserException, IOException{
        HashMap<String, String> attributes;
        if (parser.getAttributeCount() > 0) {
            attributes = this.getAttributes(parser);
            String itemName = parser.getName();
            if (itemName.equalsIgnoreCase("Tag")) {
                String tagName = attributes.get("name");

                if (tagName.equalsIgnoreCase("CvmLimit")) {
                    cvmLimit = Integer.parseInt(parser.nextText());
                }

                if (tagName.equalsIgnoreCase("TxnLimit")) {
                    txnLimit = Integer.parseInt(parser.nextText());
                }

                if (tagName.equalsIgnoreCase("TerminalFloorLimit")) {
                    terminalFloorLimit = Integer.parseInt(parser.nextText());
                }

                if (tagName.equalsIgnoreCase("ZeroCheck")) {
                    // Only the texts 1 and 2 set a mode, matching the codes of ZeroCheckMode; any
                    // other text leaves the previous value.
                    switch(parser.nextText()) {
                        case "1":
                            zeroCheckMode = ZeroCheckMode.ONLINEREQUIRED;
                            break;
                        case "2":
                            zeroCheckMode = ZeroCheckMode.NOTALLOWED;
                    }
                }

                if (tagName.equalsIgnoreCase("StatusCheck")) {
                    statusCheck = "1".equalsIgnoreCase(parser.nextText());
                }

                if (tagName.equalsIgnoreCase("TTQ")) {
                    String hex = parser.nextText();
                    // An odd digit count such as abc is padded on the left with '0' to 0abc, so
                    // the text splits into whole bytes.
                    if (hex.length() % 2 != 0) {
                        hex = Validator.padLeft(hex, '0', hex.length() + 1);
                    }

                    ttq = TlvUtil.hexToBytes(hex);
                }
            }
        }
    }

    public enum ZeroCheckMode {
        ONLINEREQUIRED((byte)1),

        NOTALLOWED((byte)2);

        private byte code;

        ZeroCheckMode(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return code;
        }
    }
}
