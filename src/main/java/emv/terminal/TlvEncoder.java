/*
 * Serializes a TlvNode tree into tag-length-value bytes in two passes. computeEncodedLength stores
 * each node's content length in its flags and its header size in index. writeNode then writes each
 * node's tag without leading zero bytes, then the length read back from flags, then the node's
 * data or its children in order. Nodes with data get a BER-style length: one byte up to 127,
 * otherwise 81, 82, 83 or 84 followed by that many bytes. Nodes without data get a plain
 * big-endian length of at least two bytes.
 */
package emv.terminal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class TlvEncoder {
	/**
	 * Relies on flags set by computeEncodedLength, so it is only valid after that pass has covered
	 * this subtree.
	 */
	private static void writeNode(TlvNode node, DataOutputStream out)
			throws IOException {
		writeTagNumber(out, node.tag);
		if (node.data == null) {
			writeFixedLength(out, node.getFlags());
			for (TlvNode child : node.children) {
				writeNode(child, out);
			}
		} else {
			writeLength(out, node.getFlags());
			out.write(node.data, 0, node.data.length);
		}
	}

	/**
	 * Writes the tag big-endian with leading zero bytes dropped, so 0x9F02 becomes 9F 02 and 0x5A
	 * becomes 5A. Zeros after the first non-zero byte are kept, so 0x0100 gives 01 00. A tag of 0
	 * writes nothing.
	 */
	private static void writeTagNumber(DataOutputStream out, int tagNumber)
			throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(tagNumber);
		((Buffer) buffer).position(0);
		byte[] temp = buffer.array();

		boolean skipZeroByte = true;

		for (int i = 0; i < 4; i++) {
			skipZeroByte = (skipZeroByte && temp[i] == 0);
			if (!skipZeroByte) {
				out.write(temp[i]);
			}
		}
	}

	/**
	 * The length pass must come first, since writeNode reads the flags it sets. An IOException
	 * yields the two bytes 00 00 instead of an exception.
	 */
	public static byte[] encode(TlvNode node) {
		computeEncodedLength(node);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(500);
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			writeNode(node, dos);
			dos.flush();
		} catch (IOException e) {
			return new byte[] { 0x00, 0x00 };
		}

		return baos.toByteArray();
	}

	/**
	 * Returns tag plus length plus content size for the subtree. A primitive node with tag 0x9F02
	 * and 6 data bytes gives 2 + 1 + 6 = 9. A constructed 0x70 holding it gives 1 + 2 + 9 = 12.
	 */
	private static int computeEncodedLength(TlvNode node) {
		if (node == null)
			return 0;
		int length = 0;
		int lengthBytes = 5;

		if (node.data == null) {
			for (TlvNode child : node.children) {
				length += computeEncodedLength(child);
			}
		} else {
			length = node.data.length;
		}

		int tagBytes = 4;
		// Drops zero bytes from the top, matching what writeTagNumber emits.
		for (int i = 3; i >= 0; i--) {
			int t = (node.tag >> (i * 8)) & 0xff;
			if (t == 0) {
				tagBytes--;
			} else {
				break;
			}
		}

		// Constructed widths follow writeFixedLength. Primitive widths follow writeLength: up to 127
		// takes one byte, and 200 takes two bytes (81 C8).
		if (node.data == null) {
			lengthBytes = length > 16777215 ? 4 : length > 65535 ? 3 : 2;
		} else if (length <= 127) {
			lengthBytes = 1;
		} else if (length <= 255) {
			lengthBytes = 2;
		} else if (length <= 65535) {
			lengthBytes = 3;
		} else if (length <= 16777215) {
			lengthBytes = 4;
		} else if (length <= Integer.MAX_VALUE) {
			lengthBytes = 5;
		}

		// writeNode passes this to the length writers, so it must be the content length, not the
		// total.
		node.setFlags(length);

		node.index = tagBytes + lengthBytes;

		return length + tagBytes + lengthBytes;
	}

	/**
	 * Each outer branch falls through to write the lower bytes: 100 writes 64, 200 writes 81 C8,
	 * and 300 writes 82 01 2C.
	 */
	private static void writeLength(DataOutputStream out, int length)
			throws IOException {
		if (length > 127) {
			int temp = length;
			if (temp <= 255) {
				byte b = (byte) 0x81;
				out.write(b);
			} else {
				if (temp <= 65535) {
					byte b = (byte) 0x82;
					out.write(b);
				} else {
					if (temp <= 16777215) {
						byte b = (byte) 0x83;
						out.write(b);
					} else {
						byte b = (byte) 0x84;
						out.write(b);
						b = (byte) (temp >> 24 & 0xff);
						out.write(b);
					}
					byte b = (byte) (temp >> 16 & 0xff);
					out.write(b);
				}
				byte b = (byte) (temp >> 8 & 0xff);
				out.write(b);
			}
		}
		byte b = (byte) (length & 0xff);
		out.write(b);
	}

	/**
	 * 5 writes 00 05, 300 writes 01 2C, and 70000 (0x11170) writes 01 11 70.
	 */
	private static void writeFixedLength(DataOutputStream out, int length)
			throws IOException {
		// always at least two bytes
		byte high = 0;
		if (length > 255) {
			if (length > 65535) {
				if (length > 16777215) {
					byte b = (byte) (length >> 24 & 0xff);
					out.write(b);
				}
				byte b = (byte) (length >> 16 & 0xff);
				out.write(b);
			}
			high = (byte) (length >> 8 & 0xff);
		}
		out.write(high);
		byte b = (byte) (length & 0xff);
		out.write(b);
	}

	/**
	 * Text of a node tree for logs: one line per node, indented two spaces per level, the tag in
	 * hex followed by the data in hex for a primitive node.
	 */
	static String dump(TlvNode node, int indent) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < indent; i++) {
			sb.append("  ");
		}
		sb.append(String.format("%X", node.tag));
		if (node.data != null) {
			sb.append(": ");
			for (byte b : node.data) {
				// A negative byte still prints as two digits, because Formatter adds 256 to a Byte
				// for %X, so -1 prints FF.
				sb.append(String.format("%02X", b));
			}
		}
		sb.append('\n');
		for (TlvNode child : node.children) {
			sb.append(dump(child, indent + 1));
		}
		return sb.toString();
	}
}
