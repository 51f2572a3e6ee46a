package elnofen.client.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;

import elnofen.client.TextCharset;

/**
 * Streaming XML writer used for the gateway and TMS requests. An element's start tag stays open
 * for attributes until text, a child or its end is written. Text and attribute values are
 * escaped. The method families (startElement/startTag/writeStartElement, text/addText/writeString,
 * attribute/addAttribute/writeAttribute, ...) are the same operations under the names the callers
 * use.
 */
public class XmlWriter {

    private final Writer out;
    private final String encoding;
    private final ArrayDeque<String> open = new ArrayDeque<>();
    private boolean tagOpen;

    public XmlWriter(Writer out) {
        this(out, TextCharset.UTF_8);
    }

    public XmlWriter(Writer out, TextCharset charset) {
        this.out = out;
        this.encoding = charset == null ? TextCharset.UTF_8.toString() : charset.toString();
    }

    /** Writes the XML declaration. */
    public void startDocument() throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
    }

    /** Writes the XML declaration with its standalone attribute. */
    public void writeStartDocument(boolean standalone) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\" standalone=\""
                + (standalone ? "yes" : "no") + "\"?>");
    }

    public void startElement(String name) throws IOException {
        closeStartTag();
        out.write('<');
        out.write(name);
        open.push(name);
        tagOpen = true;
    }

    /** Starts an element that declares the default namespace. */
    public void startNamespacedElement(String name, String namespace) throws IOException {
        startElement(name);
        attribute("xmlns", namespace);
    }

    public void startTag(String name) throws IOException {
        startElement(name);
    }

    public void writeStartElement(String name) throws IOException {
        startElement(name);
    }

    public void attribute(String name, String value) throws IOException {
        if (!tagOpen) {
            throw new IllegalStateException("No start tag open for attribute " + name);
        }
        if (value == null) {
            return;
        }
        out.write(' ');
        out.write(name);
        out.write("=\"");
        out.write(escape(value, true));
        out.write('"');
    }

    public void addAttribute(String name, String value) throws IOException {
        attribute(name, value);
    }

    public void writeAttribute(String name, String value) throws IOException {
        attribute(name, value);
    }

    public void text(String text) throws IOException {
        closeStartTag();
        if (text != null) {
            out.write(escape(text, false));
        }
    }

    public void addText(String text) throws IOException {
        text(text);
    }

    public void writeString(String text) throws IOException {
        text(text);
    }

    public void endElement() throws IOException {
        String name = open.pop();
        if (tagOpen) {
            out.write("/>");
            tagOpen = false;
        } else {
            out.write("</");
            out.write(name);
            out.write('>');
        }
    }

    public void endTag() throws IOException {
        endElement();
    }

    public void writeEndElement() throws IOException {
        endElement();
    }

    /** Writes an element holding only text. */
    public void element(String name, String text) throws IOException {
        startElement(name);
        text(text);
        endElement();
    }

    public void textElement(String name, String text) throws IOException {
        element(name, text);
    }

    public void writeElementString(String name, String text) throws IOException {
        element(name, text);
    }

    /** Closes every element still open and flushes. */
    public void endDocument() throws IOException {
        while (!open.isEmpty()) {
            endElement();
        }
        out.flush();
    }

    public void writeEndDocument() throws IOException {
        endDocument();
    }

    public void flush() throws IOException {
        out.flush();
    }

    private void closeStartTag() throws IOException {
        if (tagOpen) {
            out.write('>');
            tagOpen = false;
        }
    }

    static String escape(String s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
