/*
 * Request builder for request type "status" whose writeRequestBody override writes nothing to the
 * XmlWriter.
 */
package emv.terminal;

import java.io.IOException;

import elnofen.client.xml.XmlWriter;

class StatusMessage extends TmsRequestBuilder {
   StatusMessage(TerminalSettings settings) {
      super(settings);
   }

   @Override
   protected String getRequestType() {
      return "status";
   }

   @Override
   protected void writeRequestBody(XmlWriter w) throws IOException {
   }
}
