package com.EvbeVan.iProcess.stubs.gateway;

import java.util.Map;

/**
 * Stand-in for the payment gateway: writes the XML of query.php replies. Every reply is one
 * nm_response root; elements are opened and closed in order and text is escaped, so values taken
 * from requests (names, addresses, Base64 signatures) cannot break the document.
 */
final class NmXml {
    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<nm_response>\n");
    private int depth = 1;

    NmXml open(String name) {
        indent();
        out.append('<').append(name).append(">\n");
        depth++;
        return this;
    }

    NmXml close(String name) {
        depth--;
        indent();
        out.append("</").append(name).append(">\n");
        return this;
    }

    /**
     * A null or empty value writes nothing, so fields the gateway does not hold stay absent
     * rather than arriving empty.
     */
    NmXml element(String name, String value) {
        if (value == null || value.isEmpty()) {
            return this;
        }
        indent();
        out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
        return this;
    }

    /**
     * Merchant-defined fields are written as one element each with the field id as attribute,
     * e.g. merchant_defined_field id="2" holding the text.
     */
    NmXml merchantFields(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            indent();
            out.append("<merchant_defined_field id=\"").append(escape(entry.getKey())).append("\">")
                    .append(escape(entry.getValue())).append("</merchant_defined_field>\n");
        }
        return this;
    }

    String finish() {
        return out.append("</nm_response>\n").toString();
    }

    private void indent() {
        for (int i = 0; i < depth; i++) {
            out.append("    ");
        }
    }

    static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default:
                    // Control characters other than tab and line breaks are not allowed in XML 1.0.
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        escaped.append(c);
                    }
            }
        }
        return escaped.toString();
    }
}
