/*
 * Builds a request whose type string is "fek" and whose body writes no elements. Everything else
 * is left to the TmsRequestBuilder base, which receives the settings and entry.
 */
package emv.terminal;

import elnofen.client.xml.XmlWriter;

import java.io.IOException;

class KeyFileTask extends TmsRequestBuilder {

    KeyFileTask(TerminalSettings config, LabelledEntry type) {
        super(config, type);
    }

    @Override
    protected void writeRequestBody(XmlWriter writer) throws IOException {
        // no additional elements for this request
    }

    @Override
    protected String getRequestType() {
        return "fek";
    }
}
