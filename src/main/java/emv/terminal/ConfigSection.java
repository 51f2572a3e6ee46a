/*
 * Writes the config part of a TMS request, with request type "config". Its body asks only for
 * changes since the last stored config update, and it is left empty when a full update is due or
 * the caller opted out.
 */
package emv.terminal;

import elnofen.client.xml.XmlWriter;
import java.io.IOException;

/**
 * 	Request building wrapper for config section of TMS request
 */
class ConfigSection extends TmsRequestBuilder {

	private boolean excludeUpdate;
	private TmsStatusStore source;

	ConfigSection(TerminalSettings terminalConfig, TmsStatusStore statusSource, boolean doExcludeUpdate) {
		super(terminalConfig);

		excludeUpdate = doExcludeUpdate;
		source = statusSource;
	}

	@Override
	protected String getRequestType() {
		return "config";
	}

	@Override
	protected void writeRequestBody(XmlWriter writer) throws IOException {

		// Nothing is written when the store needs a full update or excludeUpdate is set; otherwise
		// a level 0 Config element wraps LastUpdateUtc, whose text is omitted when no update time
		// is stored.
		if (!source.isFullConfigUpdateRequired() && !excludeUpdate) {

			writer.startElement("Config");
			writer.attribute("level", "0");

			writer.startElement("LastUpdateUtc");
			writer.attribute("format", "yyyyMMddHHmmss");

			String lastConfigUpdateUtc = source.getLastConfigUpdateUtc();

			if (lastConfigUpdateUtc != null) {
				writer.text(lastConfigUpdateUtc);
			}

			writer.endElement();
			writer.endElement();
		}
	}
}
