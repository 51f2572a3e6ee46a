package elnofen.client.xml;

import elnofen.client.TextCharset;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;

/**
 * Forward-only XML writer shared by the gateway request, the request encryption and the TMS
 * requests. A start tag stays open for attributes until content, a child or its end follows; an
 * element closed with no content is written as an empty tag. Text and attribute values are
 * escaped. The callers name the same operations in three styles (writeStartElement, startElement,
 * startTag, ...); each style maps onto one operation here.
 */
public class XmlWriter {
    private final Writer out;
    private final TextCharset encoding;
    private final ArrayDeque<String> open = new ArrayDeque<>();
    private boolean startTagOpen = false;

    public XmlWriter(Writer out) {
        this(out, TextCharset.UTF_8);
    }

    public XmlWriter(Writer out, TextCharset encoding) {
        this.out = out;
        this.encoding = encoding == null ? TextCharset.UTF_8 : encoding;
    }

    /**
     * Writes the XML declaration, with standalone="yes" when asked.
     */
    public void writeStartDocument(boolean standalone) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"" + encoding.toString().toLowerCase() + "\"");
        if (standalone)
            out.write(" standalone=\"yes\"");
        out.write("?>");
    }

    public void startDocument() throws IOException {
        writeStartDocument(false);
    }

    public void writeStartElement(String name) throws IOException {
        closeStartTag();
        out.write("<" + name);
        open.push(name);
        startTagOpen = true;
    }

    public void startElement(String name) throws IOException {
        writeStartElement(name);
    }

    public void startTag(String name) throws IOException {
        writeStartElement(name);
    }

    /**
     * Starts an element that declares namespace as its default namespace.
     */
    public void startNamespacedElement(String name, String namespace) throws IOException {
        writeStartElement(name);
        writeAttribute("xmlns", namespace);
    }

    /**
     * Adds an attribute to the element just started; a null value writes nothing.
     */
    public void writeAttribute(String name, String value) throws IOException {
        if (!startTagOpen)
            throw new IllegalStateException("Attribute " + name + " outside a start tag");
        if (value == null)
            return;
        out.write(" " + name + "=\"" + escape(value, true) + "\"");
    }

    public void attribute(String name, String value) throws IOException {
        writeAttribute(name, value);
    }

    public void addAttribute(String name, String value) throws IOException {
        writeAttribute(name, value);
    }

    /**
     * Writes escaped text into the current element; a null value writes nothing.
     */
    public void writeString(String text) throws IOException {
        closeStartTag();
        if (text != null)
            out.write(escape(text, false));
    }

    public void text(String text) throws IOException {
        writeString(text);
    }

    public void addText(String text) throws IOException {
        writeString(text);
    }

    /**
     * Writes a whole element holding only text.
     */
    public void writeElementString(String name, String value) throws IOException {
        writeStartElement(name);
        writeString(value);
        writeEndElement();
    }

    public void element(String name, String value) throws IOException {
        writeElementString(name, value);
    }

    public void textElement(String name, String value) throws IOException {
        writeElementString(name, value);
    }

    public void writeEndElement() throws IOException {
        if (open.isEmpty())
            throw new IllegalStateException("No element to end");
        String name = open.pop();
        if (startTagOpen) {
            out.write("/>");
            startTagOpen = false;
        } else {
            out.write("</" + name + ">");
        }
    }

    public void endElement() throws IOException {
        writeEndElement();
    }

    public void endTag() throws IOException {
        writeEndElement();
    }

    /**
     * Ends every element still open and flushes.
     */
    public void writeEndDocument() throws IOException {
        while (!open.isEmpty())
            writeEndElement();
        flush();
    }

    public void endDocument() throws IOException {
        writeEndDocument();
    }

    public void flush() throws IOException {
        out.flush();
    }

    private void closeStartTag() throws IOException {
        if (startTagOpen) {
            out.write(">");
            startTagOpen = false;
        }
    }

    private static String escape(String value, boolean attribute) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"':
                    if (attribute) sb.append("&quot;"); else sb.append(c);
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
