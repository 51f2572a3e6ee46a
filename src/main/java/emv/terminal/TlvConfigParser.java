package emv.terminal;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;

import emv.terminal.TlvUtil.TlvEntry;

class TlvConfigParser {
	/**
	 * Convert up to 4 octets of a byte array into an int
	 */
	private static int bytesToInt(byte[] value) {
		// Null, empty or longer-than-4 input returns 0. Shorter input is left-padded with zero
		// bytes and read big-endian, so {0x9F, 0x06} gives 0x00009F06.
		if (value != null && value.length > 0 && value.length <= 4) {
			ByteBuffer buffer = ByteBuffer.allocate(4);
			for (int i = value.length; i < 4; i++)
				buffer.put((byte)0);

			buffer.put(value);
			((Buffer) buffer).position(0);

			// A 4-byte value with the top bit set, such as DF 81 23 45 given in full, comes back
			// negative.
			return buffer.getInt();
		} else
			return 0;
	}

	/**
	 * Create a copy of the passed TLV node, with the values of the DF8123, DF8121 and
	 * DF8117 tags replaced by fixed values.
	 */
	private static TlvNode copyWithMaskedTags(TlvNode node) {
		TlvNode newNode = new TlvNode(node.tag);

		// Expects node.children to be non-null; the caller only passes templates that have
		// children.
		for (TlvNode n : node.children) {
			if (n.data != null) {
				// Only children carrying data are masked. Nested templates and other tags go to
				// attachChild as the same objects, and the original child is never modified.
				if (n.tag == 0xDF8123)
					n = new TlvNode(n.tag, new byte[] { 0, 0, 0, 0, 0, 0 });
				else if (n.tag == 0xDF8121)
					n = new TlvNode(n.tag, new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
				else if (n.tag == 0xDF8117)
					n = new TlvNode(n.tag, new byte[] { 0 });
			}

			newNode.attachChild(n);
		}

		return newNode;
	}

	/**
	 * Retrieve a tag value from the E0 templates of the given contactless
	 * configuration file.
	 */
	static String findTagValue(byte[] value, String findTag) {
		// Searches only the direct children of top-level E0 templates. Tags compare
		// case-insensitively and the first match wins. Returns null on empty input or no match.
		if (value == null || value.length == 0) {
			timber.log.Timber.w("Contactless Config is null");
			return null;
		}

		ArrayList<TlvUtil.TlvEntry> rootList = TlvUtil.parseTlvBytes(value, 0, value.length);
		for (TlvEntry entry : rootList) {
			if (entry.getTag().equalsIgnoreCase("E0")) {
				ArrayList<TlvEntry> entryList = TlvUtil.parseTlvList(
						entry.getValue(),
						0,
						entry.getValue().size()
				);

				for (TlvEntry e2 : entryList) {
					if (e2.getTag().equalsIgnoreCase(findTag))
						return TlvUtil.bytesToHex(e2.getValue(), e2.getValue().size());
				}
			}
		}

		return null;
	}

	/**
	 * Retrieve a tag value for a specified card scheme from the given contactless
	 * configuration file.
	 */
	static String findTagValueForMode(byte[] value, String findTag, CardScheme cardScheme) {
		// Every top-level entry is opened as a template whatever its tag. A template matches when
		// its 9F06 value starts with the scheme AID, and then the first findTag in that template
		// is returned, even if it comes before 9F06.
		if (value == null || value.length == 0) {
			timber.log.Timber.w("Contactless Config is null");
			return null;
		}

		ArrayList<TlvUtil.TlvEntry> rootList = TlvUtil.parseTlvBytes(value, 0, value.length);
		for (TlvEntry entry : rootList) {
			ArrayList<TlvEntry> entryList = TlvUtil.parseTlvList(
					entry.getValue(),
					0,
					entry.getValue().size()
			);

			for (TlvEntry e2 : entryList) {
				String tag = e2.getTag();
				String hexValue = TlvUtil.bytesToHex(e2.getValue(), e2.getValue().size());

				// Only the hex value is upper-cased, so getAid() must be upper-case to match.
				if (tag.equalsIgnoreCase("9f06") && hexValue.toUpperCase().startsWith(cardScheme.getAid())) {
					for (TlvEntry e3 : entryList) {
						if (e3.getTag().equalsIgnoreCase(findTag))
							return TlvUtil.bytesToHex(e3.getValue(), e3.getValue().size());
					}
				}
			}
		}

		return null;
	}

	/**
	 * Parse a template list into a TLV node structure.
	 */
	private static ArrayList<TlvNode> parseTemplates(String contents) {
		// nodeList is a stack of open containers: index 0 is the zero-tag root, and
		// nodeList.get(currentLevel) is the container that parentNode will be attached to.
		ArrayList<TlvNode> nodeList = new ArrayList<>();
		TlvNode rootNode = new TlvNode(0); // always zero
		int currentLevel = 0;
		TlvNode parentNode = null;

		nodeList.add(rootNode);

		String[] lines = contents.split("\\r?\\n");

		// We need to construct the list hierarchically. The following process will organise
		// this for us without needing to prime the list with indentation levels
		for (String line : lines) {
			if (line.length() == 0 || line.charAt(0) == '#')
				// Ignore comments and blank lines
				continue;

			String[] fields = line.trim().split("\\s+");
			String tag = fields[0];
			// Every non-comment line needs at least two whitespace-separated fields. A line
			// holding only spaces is not skipped.
			String value = fields[1];

			if (fields[0].startsWith("-")) {
				// A new template has been found. The number of indentation levels we have moved
				// backwards, forwards, or the same amount must be checked and correctly added;
				// either as a child, child sibling, or nested child.

				// Get the current indentation level
				int indent = fields[0].length() - 1;

				// Indent is the dash count minus one, so "-" is level 0 and "--" is level 1. Same
				// level closes the current template, one deeper nests it, and shallower unwinds. A
				// jump of two or more levels is logged and the line is dropped.
				if (indent == currentLevel) {
					// This template is the same level as the last
					if (parentNode != null) {
						// We have a parent
						nodeList.get(currentLevel).attachChild(parentNode);
						parentNode = new TlvNode(bytesToInt(TlvUtil.hexToBytes(fields[fields.length - 1])));
					} else
						// We don't have a parent; no action required apart from keeping the level correct
						parentNode = new TlvNode(bytesToInt(TlvUtil.hexToBytes(fields[fields.length - 1])));
				} else if (indent == currentLevel + 1) {
					// This is a nested template and therefore a child of the last template
					// Current parent needs to be stored so we can attach future templates to it
					nodeList.add(parentNode);
					parentNode = new TlvNode(bytesToInt(TlvUtil.hexToBytes(fields[fields.length - 1])));
					currentLevel++;
				} else if (currentLevel > indent) {
					// This is the closing template of a nested template or templates; merge all as necessary
					while (currentLevel > indent) {
						// Unwinding from level 2 to 0 attaches the open template to level 2's
						// container, then that container to level 1's, and so on down.
						nodeList.get(currentLevel).attachChild(parentNode);
						parentNode = nodeList.get(currentLevel);
						nodeList.remove(currentLevel);
						currentLevel--;
					}

					// Attach the overall highest template as a child
					nodeList.get(currentLevel).attachChild(parentNode);

					// Make a new parent
					parentNode = new TlvNode(bytesToInt(TlvUtil.hexToBytes(fields[fields.length - 1])));
				} else
					// Invalid file format
					timber.log.Timber.w("Contactless Config: Invalid file format");
			} else {
				// A tag without a preceding template means an invalid file format
				if (parentNode == null) {
					timber.log.Timber.w("Contactless Config: Failed to find template");
					continue;
				}

				// This is a standard TLV tag
				parentNode.addChild(bytesToInt(TlvUtil.hexToBytes(tag)), TlvUtil.hexToBytes(value));
			}
		}

		// Attach the last parent, as there's no more lines to process
		nodeList.get(currentLevel).attachChild(parentNode);

		// Only the top-level templates are returned; the zero-tag root itself is never encoded.
		return rootNode.children;
	}

	/**
	 * Build the list of hexadecimal templates, each wrapped in its template tag and length.
	 */
	private static ArrayList<String> buildTagList(String[] fileLines, String tag, String length) {
		// Build up a list which is eventually converted into a byte array
		StringBuilder contents = new StringBuilder("");
		String value;
		String[] fields;
		ArrayList<String> contentList = new ArrayList<>();

		for (String line : fileLines) {
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;

			// A lone "-" closes the current template. "- TAG" closes it and makes TAG the wrapper
			// for the lines that follow.
			if (line.charAt(0) == '-') {
				fields = line.trim().split("\\s");
				if (fields.length == 1 && contents.length() > 0) {
					// The length is inserted before the tag, giving tag+length+contents. For
					// example, "5F2A020826" is 5 bytes, so with tag E0 it becomes
					// "E0055F2A020826".
					contents.insert(0, encodeLength(contents.toString()));
					contents.insert(0, tag);
					contentList.add(contents.toString());
					contents.setLength(0);
				} else if (fields.length > 1) {
					if (contents.length() > 0) {
						// Wrap tags already parsed in the current template tag before we parse another set of tags
						contents.insert(0, encodeLength(contents.toString()));
						contents.insert(0, tag);
						contentList.add(contents.toString());
						contents.setLength(0);
					}

					tag = fields[1];
				}
			} else {
				// The first field is the tag and the remaining fields are joined as the value, so
				// a value may be written with spaces. VERSION lines are left to buildConfigString.
				fields = line.split("\\s+");
				value = fields[0];

				if (!value.toUpperCase().equals("VERSION")) {
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < fields.length; i++)
						sb.append(fields[i]);

					contents.append(value);
					contents.append(encodeLength(sb.toString()));
					contents.append(sb);
				}
			}
		}

		// Add last tag
		contents.insert(0, encodeLength(contents.toString()));
		// This flush always runs, so if the last template was already closed, the tag is emitted
		// with length 00 and no contents.
		contents.insert(0, tag);
		contentList.add(contents.toString());
		return contentList;
	}

	/**
	 * Encode the template list to a byte array.
	 */
	static byte[] encodeConfig(String contents, String tag) {
		// The output is all templates followed by the version block.
		return TlvUtil.hexToBytes(buildConfigString(contents, tag).toString());
	}

	/**
	 * Encode the template list into sale and refund byte arrays. For the refund array,
	 * templates whose 9F06 value starts with the Mastercard AID are replaced by masked copies.
	 */
	static Hashtable<TransactionType2, byte[]> buildTransactionTags(String templates, String tag) {
		// The sale array encodes the templates as parsed. The refund array replaces each top-level
		// template whose direct 9F06 child starts with the Mastercard AID by a copy in which
		// DF8123, DF8121 and DF8117 hold fixed bytes. The other templates are shared between both
		// lists.
		Hashtable<TransactionType2, byte[]> table = new Hashtable<>();
		ArrayList<TlvNode> nodes = parseTemplates(templates);
		byte[] sale;
		byte[] refund;

		// Build the sale byte array
		sale = TlvCodec.encodeAll(nodes, false);

		// Build the refund byte array
		ArrayList<TlvNode> nodes2 = new ArrayList<>();
		for (TlvNode n : nodes) {
			TlvNode replacement = n;

			if (n.children != null && n.children.size() > 0) {
				for (TlvNode n2 : n.children) {
					if (n2.tag == 0x9F06 && n2.data != null &&
							TlvCodec.toHex(n2.data).toUpperCase().startsWith(CardScheme.MASTERCARD.getAid())) {
						replacement = copyWithMaskedTags(n);
						break;
					}
				}
			}

			nodes2.add(replacement);
		}

		refund = TlvCodec.encodeAll(nodes2, false);

		table.put(TransactionType2.SALE, sale);
		table.put(TransactionType2.REFUND, refund);

		return table;
	}

	/**
	 * Encode the version number to its binary (hexadecimal string) value.
	 * Supports x.y.z version notation.
	 */
	private static String encodeVersion(String version) {
		String[] bits = version.split("\\.");
		String output = String.format("EA%02xCA%02x", bits.length + 2, bits.length);

		for (String s : bits)
			output += String.format("%02x", Integer.parseInt(s));

		return output;
	}

	/**
	 * Get the config file representation in hexadecimal string format.
	 */
	private static String buildConfigString(String contents, String tag) {
		String[] lines = contents.split("\\r?\\n");
		String[] fields;
		String version = "";
		// Templates are built from all lines first; VERSION lines never enter them.
		ArrayList<String> tagList = buildTagList(lines, tag, "");
		StringBuilder sb = new StringBuilder();

		// Get the 'VERSION' contents
		for (String line : lines) {
			// Encode version explicitly
			if (line.toUpperCase().startsWith("VERSION")) {
				// The first line starting with VERSION, in any case, is used. Its second field is
				// required.
				fields = line.split("\\s+");
				version = fields[1];
				break;
			}
		}

		for (String l : tagList)
			sb.append(l);

		sb.append(encodeVersion(version));
		return sb.toString();
	}

	/**
	 * Encode the hexadecimal string data length to byte equivalent. An application tag
	 * can be 127 bytes long without padding, as bit 8 of the data length is reserved.
	 */
	private static String encodeLength(String input) {
		// The length is in bytes, so half the hex length. Below 128 it is one byte, below 256 it
		// is "81" plus one byte, otherwise "82" plus two bytes. For example, 200 bytes gives
		// "81c8" and 300 gives "82012c".
		int inputLen = input.length() / 2;
		return inputLen < 128 ? String.format("%02x", inputLen) :
				inputLen < 256 ? "81" + String.format("%02x", inputLen) :
						"82" + String.format("%04x", inputLen);
	}
}
