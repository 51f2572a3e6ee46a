/*
 * Holds one TLV field as a MessageSource: the tag is its name, the byte data its payload and the
 * value string its encoding.
 */
package emv.terminal;

/**
 * 	Holder for a TLV encoded field
 */
class TlvEntry implements MessageSource {

	private String tag;
	private String value;
	private byte[] data;

	TlvEntry(String tag, String value, byte[] data) {
		this.tag = tag;
		this.value = value;
		this.data = data;
	}

	@Override
	public String getName() {
		return tag;
	}

	@Override
	public byte[] getPayload() {
		return data;
	}

	@Override
	public String getEncoding() {
		return value;
	}
}
