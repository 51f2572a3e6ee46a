/*
 * Builds the body of an "ipsek" request for TmsRequestBuilder. It writes one Files element with a
 * File child for each map entry, holding the entry's name and its Base64-encoded bytes. The order
 * of File elements follows HashMap iteration order.
 */
package emv.terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import emv.terminal.Base64Encoder;
import elnofen.client.xml.XmlWriter;

class FileListWriter extends TmsRequestBuilder
{
	HashMap<String, ArrayList<Integer>> files;

	FileListWriter(TerminalSettings config, HashMap<String, ArrayList<Integer>> files)
	{
		super(config);
		this.files = files;
	}
	
	@Override
	protected String getRequestType()
	{
		return "ipsek";
	}

	@Override
	protected void writeRequestBody(XmlWriter xml) throws IOException
	{
		ArrayList<Integer> data;
		byte bytes[];
		
		xml.startElement("Files");
		
		for (String key : files.keySet())
		{
			xml.startElement("File");
			xml.attribute("name", key);
			data = files.get(key);
			bytes = new byte[data.size()];
			
			int i = 0;
			for(Integer ival : data)
			{
				// byteValue keeps only the low 8 bits: 255 becomes -1 and 256 becomes 0.
				bytes[i] = ival.byteValue();
				i++;
			}
			
			xml.text(Base64Encoder.encode(bytes));
			xml.endElement();
		}
		
		xml.endElement();
	}
}
