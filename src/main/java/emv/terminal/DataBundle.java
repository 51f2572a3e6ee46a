/*
 * Holds a map of string values and a map of byte-array values given by the caller, and returns
 * those same map objects rather than copies.
 */
package emv.terminal;

import java.util.HashMap;

class DataBundle {

	private HashMap<String, String> values;
	private HashMap<String, byte[]> binaryValues;
	
	DataBundle(HashMap<String, String> tlvvalues, HashMap<String, byte[]> tlvBinary)
	{
		this.values = tlvvalues;
		this.binaryValues = tlvBinary;
	}
	
	/**
	 * @return the values
	 */
	HashMap<String, String> getValues() {
		return values;
	}

	/**
	 * @return the binaryValues
	 */
	HashMap<String, byte[]> getBinaryValues() {
		return binaryValues;
	}
}
