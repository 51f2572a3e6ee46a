/*
 * Writes the body of an ipsek-result request with one File element per results entry. Each element
 * carries the file name, the reference stored under that name in the reference bundle, and success
 * or failed. A null map leaves the body empty.
 */
package emv.terminal;

import java.io.IOException;
import java.util.HashMap;

import elnofen.client.xml.XmlWriter;

class FileResultReport extends TmsRequestBuilder {
	
	private HashMap<String, Boolean> results;
	private DataBundle referenceSource;
	
	FileResultReport(TerminalSettings settings, DataBundle referenceSource, HashMap<String,Boolean> results)
	{
		super(settings);
		this.results = results;
		this.referenceSource = referenceSource;
	}

	
	@Override
	protected String getRequestType() {
		return "ipsek-result";
	}

	@Override
	protected void writeRequestBody(XmlWriter writer) throws IOException {
		if(results == null)
		{
			return;
		}
		writer.startTag("Files");
		// HashMap iteration order decides the element order, so it is not fixed.
		for(String fileName : results.keySet())
		{
			boolean result = results.get(fileName);
			String reference = referenceSource.getValues().get(fileName);
			writer.startTag("File");
			writer.attribute("name", fileName);
			writer.attribute("reference", reference);
			writer.attribute("result", result ? "success" : "failed");
			writer.endTag();
		}
		writer.endTag();
	}
}
