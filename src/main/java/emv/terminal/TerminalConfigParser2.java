/*
 * Holds the results of reading terminal configuration XML with a pull parser: parseTerminal fills
 * a map from hex tag id to value and a map from tag name to value, while the DrlConfig and
 * TagConfig lists are filled by callers through the add methods. The parser must already be
 * positioned on a Terminal start tag, and the maps are replaced only when the whole element is
 * read without error. getSubItems hands out a copy, whereas getItems returns the stored list
 * itself.
 */
package emv.terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TerminalConfigParser2 {
    private boolean debug;
    private ReaderMode mode;
    private Hashtable<String, String> terminalTags;
    private HashMap<String, String> terminalNames;
    private ArrayList<DrlConfig> items;
    private ArrayList<TagConfig> subItems;

    TerminalConfigParser2(ReaderMode mode, boolean debug) {
        this.items = new ArrayList<DrlConfig>();
        this.subItems = new ArrayList<TagConfig>();

        this.mode = mode;
        this.debug = debug;
    }

    private String normalizeHex(String hex) {
        // Every "0x" in the string is removed; callers lowercase first, so "0X9F02" becomes
        // "9f02".
        if (hex != null && hex.startsWith("0x")) {
            hex = hex.replace("0x", "");
        }
        return hex;
    }

    static HashMap<String, String> readAttributes(final XmlPullParser p) {
        HashMap<String, String> map = new HashMap<>();
        // A repeated attribute name keeps the last value read.
        for (int i = 0; i < p.getAttributeCount(); i += 1) {
            map.put(p.getAttributeName(i), p.getAttributeValue(i));
        }

        return map;
    }

    public ReaderMode getMode() {
        return this.mode;
    }

    public void addItem(DrlConfig item) {
        this.items.add(item);
    }

    public void addSubItem(TagConfig subItem) {
        this.subItems.add(subItem);
    }

    public void setTerminalNames(HashMap<String, String> terminalNames) {
        this.terminalNames = terminalNames;
    }

    public void setTerminalTags(Hashtable<String, String> terminalTags) {
        this.terminalTags = terminalTags;
    }

    void parseTerminal(final XmlPullParser p) {
        Hashtable<String, String> tags = new Hashtable<String, String>();
        HashMap<String, String> names = new HashMap<String, String>();

        try {
            int eventType = p.getEventType();
            // Any other starting position returns without touching the stored maps.
            if (eventType != XmlPullParser.START_TAG || !"Terminal".equalsIgnoreCase(p.getName())) {
                return;
            }

            scan: while (true) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (p.getName().equalsIgnoreCase("Tag")) {
                            HashMap<String, String> attrs = readAttributes(p);
                            // nextText moves the parser to the Tag's end tag, and throws if the
                            // Tag contains child elements, which discards the whole Terminal.
                            String tagValue = p.nextText();
                            if (attrs.containsKey("id")) {
                                String id = normalizeHex(attrs.get("id").toLowerCase(Locale.US));
                                // Ids and values are lowercased; a Tag with both id and name is
                                // recorded in both maps, and a repeated id or name keeps the later
                                // value.
                                tags.put(id, tagValue.toLowerCase(Locale.US));
                            }

                            if (attrs.containsKey("name")) {
                                names.put(attrs.get("name"), tagValue.toLowerCase(Locale.US));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (p.getName().equalsIgnoreCase("Terminal")) {
                            // Only the Terminal end tag stops the scan; other end tags fall
                            // through to the next event.
                            break scan;
                        }
                        break;
                }

                eventType = p.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and I/O errors return early, so partial results are dropped and the previous
            // maps stay.
            return;
        } catch (IOException e) {
            return;
        }

        this.terminalTags = tags;
        this.terminalNames = names;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public Hashtable<String, String> getTerminalTags() {
        return this.terminalTags;
    }

    public HashMap<String, String> getTerminalNames() {
        return terminalNames;
    }

    public ArrayList<DrlConfig> getItems() {
        return this.items;
    }

    public ArrayList<TagConfig> getSubItems() {
        return new ArrayList<TagConfig>(this.subItems);
    }

    // region Enums
    enum ReaderMode {
        Unknown,
        ContactEMV,
        ContactMag,
        ContactlessEMV,
        ContactlessMag;

        /** True for the two contactless modes. */
        boolean isContactless() {
            return this == ContactlessEMV || this == ContactlessMag;
        }
    }
    //endregion
}
