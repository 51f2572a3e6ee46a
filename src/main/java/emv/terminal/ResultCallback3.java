/*
 * Callback handed an XmlWriter, allowed to fail with PayloadException.
 */
package emv.terminal;

import elnofen.client.xml.XmlWriter;

interface ResultCallback3 {
    void onResult(XmlWriter xmlWriter) throws PayloadException;
}
