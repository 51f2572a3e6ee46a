package emv.terminal;

import android.os.Build;

import elnofen.client.xml.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class EaseTmsRequest extends FileListWriter {
	/**
	 * Create a new EASE File List Request using the specified settings and file list.
	 */
	EaseTmsRequest(TerminalSettings s, HashMap<String, ArrayList<Integer>> files) {
		super(s, files);
	}

	/**
	 * Get the type of EASE request for this request.
	 */
	@Override
	protected String getRequestType() {
		// writeRequestBody writes "isek" literally too; keep the two equal.
		return "isek";
	}

	/**
	 *
	 * <ElnoFenTms version="1.0.0">
	 *     <Request type="isek">
	 *         <Application version="..." revision="...">...</Application>
	 *         <Platform version="...">Android</Platform>
	 *         <Manufacturer>...</Manufacturer>
	 *         <Device>...</Device>
	 *         <Terminal format="elnofen">
	 *             <TerminalId>...</TerminalId>
	 *             <TransactionKey>...</TransactionKey>
	 *         </Terminal>
	 *         <PinPad version="...">...</PinPad>
	 *         <Files>
	 *             <File name="...">BASE64</File>
	 *         </Files>
	 *         <Response type="application/x-deflate" />
	 *     </Request>
	 * </ElnoFenTms>
	 */
	@Override
	protected void writeRequestBody(XmlWriter writer) throws IOException {
		writer.startDocument();
		writer.startTag("ElnoFenTms");
		writer.attribute("version", "1.0.0");

		writer.startTag("Request");
		writer.attribute("type", "isek");

		writer.startTag("Application");
		writer.attribute("version", TerminalSettings.getVersion());
		writer.attribute("revision", terminal.getApplicationIdentifier());
		writer.text(TerminalSettings.getProductName());
		writer.endTag();

		writer.startTag("Platform");
		writer.attribute("version", Build.VERSION.RELEASE);
		writer.text("Android");
		writer.endTag();

		writer.element("Manufacturer", Build.MANUFACTURER);
		writer.startTag("Device");
		writer.text(Build.MODEL);
		writer.endTag();

		writer.startTag("Terminal");
		writer.attribute("format", "elnofen");
		writer.element("TerminalId", terminal.getGatewayTerminalId());
		writer.element("TransactionKey", terminal.getTransactionKey());
		writer.endTag();

		writer.startTag("PinPad");
		writer.attribute("version", terminal.getLastTmsKernelVersion());
		writer.text(terminal.getPinpadName());
		writer.endTag();

		writer.startTag("Files");
		String base64;
		byte[] temp;
		// Files appear in HashMap iteration order, not insertion order.
		for (String key : files.keySet()) {
			writer.startTag("File");
			writer.attribute("name", key);

			ArrayList<Integer> bytes = files.get(key);
			// byteValue keeps the low 8 bits, so 255 is written as 0xFF and 256 wraps to 0x00.
			temp = new byte[bytes.size()];
			int i = 0;
			for (Integer b : bytes)
				temp[i++] = b.byteValue();

			base64 = Codec.Base64Encoder.encode(temp);
			writer.text(base64);
			writer.endTag();
		}

		writer.endTag();

		writer.startTag("Response");
		writer.attribute("type", "application/x-deflate");
		writer.endTag();

		// These close Request, then ElnoFenTms; every endTag closes the most recently opened tag.
		writer.endTag();
		writer.endTag();
	}

	/**
	 * This request writes no separate header or response section.
	 */
	@Override
	protected void writeHeader(XmlWriter writer) throws IOException {

	}

	@Override
	protected void writeResponse(XmlWriter writer) throws IOException {

	}
}
