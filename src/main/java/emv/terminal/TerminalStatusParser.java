/*
 * Reads a terminal status XML payload into fields exposed by getters. parse takes the document
 * from parseDocument, walks every Property element and stores each value under its name attribute.
 * Utc is parsed into a Date, while the log-capture times stay strings paired with their format.
 * Properties with other names are ignored, and a repeated name overwrites the earlier value.
 */
package emv.terminal;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the terminal status response.
 *
 */
class TerminalStatusParser extends TmsResponseHandler {

    /**
     * Parsed from the Utc property in the UTC time zone; it is set to null when that property is
     * empty.
     */
    private Date utc;

    private String terminalState;

    /**
     * Log-capture times are kept as raw strings, each paired with the pattern to read it with.
     * After parse, a format field is null exactly when its time field is null.
     */
    private String logCaptureBeginUtc;
    private String logCaptureBeginFormat;
    private String logCaptureEndUtc;
    private String logCaptureEndFormat;

    /**
     * The application state.
     */
    private String applicationState;

    /**
     * The value of the ConfigRequiredUtc property.
     */
    private String configRequiredUtc;

    /**
     * Throws PayloadException when the root element or all Property elements are missing. A
     * DOMException while reading the properties is rethrown as invalidProperty.
     */
    @Override
    void parse(final InputStream stream)
            throws PayloadException {

        final Element root = parseDocument(stream).getDocumentElement();
        if (root == null) {
            throw new PayloadException(ErrorCode3.missingDocumentElement);
        }

        final NodeList properties = root.getElementsByTagName("Property");
        if (properties == null || properties.getLength() == 0) {
            throw new PayloadException(ErrorCode3.missingProperties);
        }

        final int count = properties.getLength();
        try {
            for (int index = 0; index < count; index++)
            {
                final Node node = properties.item(index);

                // A Property with no child node keeps this empty string, which clears Utc and the
                // log-capture fields.
                String value = "";

                final String name = getAttributeValue(node, "name");
                final Node valueNode = node.getFirstChild();
                if (valueNode != null) {
                    value = valueNode.getNodeValue();
                }

                if (name.equals("ApplicationState")) {
                    applicationState = value;
                }
                else if (name.equals("ConfigRequiredUtc")) {
                    configRequiredUtc = value;
                }
                else if (name.equals("TerminalState")) {
                    terminalState = value;
                }
                else if (name.equals("Utc")) {
                    if (value.length() > 0) {
                        try {
                            // The pattern is fourteen digits, from year down to seconds, read as
                            // UTC; a new formatter is created for each Utc property.
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            this.utc = dateFormat.parse(value);
                        }
                        catch (final ParseException ex) {
                            // On a parse failure only a warning is logged, and utc keeps whatever
                            // value it had before.
                            timber.log.Timber.w(ex, "Failed to parse Utc date");
                        }
                    } else {
                        this.utc = null;
                    }
                }
                else if (name.equals("LogCaptureBeginUtc")) {
                    if (value.length() > 0) {
                        // The optional format attribute overrides the default fourteen-digit
                        // pattern, which is used when the attribute is absent.
                        logCaptureBeginFormat = getAttributeValue(node, "format");

                        if (logCaptureBeginFormat == null) {
                            logCaptureBeginFormat = "yyyyMMddHHmmss";
                        }

                        this.logCaptureBeginUtc = value;
                    } else {
                        this.logCaptureBeginUtc = null;
                        logCaptureBeginFormat = null;
                    }
                }
                else if (name.equals("LogCaptureEndUtc")) {
                    if (value.length() > 0) {
                        this.logCaptureEndFormat = getAttributeValue(node, "format");
                        if (this.logCaptureEndFormat == null) {
                            this.logCaptureEndFormat = "yyyyMMddHHmmss";
                        }

                        this.logCaptureEndUtc = value;
                    } else {
                        this.logCaptureEndUtc = null;
                        this.logCaptureEndFormat = null;
                    }
                }
            }
        }
        catch (final DOMException ex) {
            throw new PayloadException(ErrorCode3.invalidProperty);
        }
    }

    /**
     * Gets the current terminal UTC date and time.
     * 
     * @return The date, or {@code null} if not provided.
     */
    Date getUtc() {
        return this.utc;
    }

    String getApplicationState() {
        return this.applicationState;
    }

    String getConfigRequiredUtc() {
        return this.configRequiredUtc;
    }

    String getTerminalState() {
        return this.terminalState;
    }

    String getLogCaptureBeginUtc() {
        return this.logCaptureBeginUtc;
    }

    String getLogCaptureBeginFormat() {
        return this.logCaptureBeginFormat;
    }

    String getLogCaptureEndUtc() {
        return this.logCaptureEndUtc;
    }

    String getLogCaptureEndFormat() {
        return this.logCaptureEndFormat;
    }


}
