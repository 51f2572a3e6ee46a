package emv.terminal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import elnofen.client.EncodedField;
import emv.terminal.TlvUtil.TlvEntry;

class ResponseParser {
	/**
	 * Parse the TLV elements that follow the length at offset 5, using the
	 * passed ignoreTags table.
	 */
	static ArrayList<EncodedField> parseTlvList(ArrayList<Integer> source, Hashtable<String, ArrayList<Integer>> ignoreTags) {
		// The length field starts at offset 5, and entries follow it. If the field is 1 byte
		// holding 0x20, entries span offsets 6 to 38.
		TlvUtil.TlvLengthValue length = TlvUtil.readTlvLength(source, 5);
		return TlvUtil.parseTlvEntriesInto(
				source,
				5 + length.getLength(),
				5 + length.getLength() + length.getValue(),
				ignoreTags
		);
	}

	/**
	 * Parse the first TLV template after offset 4 into a tag table.
	 */
	static Hashtable<String, ArrayList<Integer>> parseTagMap(ArrayList<Integer> source) {
		// Get the inner hierarchical level
		ArrayList<TlvEntry> entries = TlvUtil.parseTlvList(source, 4, source.size());

		// Get the actual list
		return TlvUtil.parseTlvMap(entries.get(0).getValue(), 0, entries.get(0).getValue().size());
	}

	/**
	 * Parse a file list tag, which is either a list of entries or a single template.
	 */
	static Hashtable<String, ArrayList<Integer>> parseTagTable(ArrayList<Integer> source) {
		Hashtable<String, ArrayList<Integer>> tags = new Hashtable<>();

		// Get the list
		ArrayList<TlvEntry> entries = TlvUtil.parseTlvList(source, 4, source.size());

		// No entry gives an empty table. Several entries are re-read from offset 6 and keyed by
		// tag. A single entry is unpacked as a template.
		if (entries.size() == 0) {
			return new Hashtable<>();
		} else if (entries.size() > 1) {
			entries = TlvUtil.parseTlvList(source, 6, source.size());
			for (TlvEntry e : entries)
				tags.put(e.getTag(), e.getValue());
		} else {
			tags = TlvUtil.parseTlvMap(entries.get(0).getValue(), 0, entries.get(0).getValue().size());
		}

		return tags;
	}

	/**
	 * Build a Date from tag 9A and 9F21
	 */
	static Date parseDateTime(ArrayList<Integer> source) {
		Date result2 = null;
		ArrayList<TlvEntry> entries = TlvUtil.parseTlvList(source, 4, source.size());

		if (entries.size() == 0)
			return null;

		// Get the value from the first entry
		Hashtable<String, ArrayList<Integer>> tags = TlvUtil.parseTlvMap(
				entries.get(0).getValue(),
				0,
				entries.get(0).getValue().size()
		);

		// Get the date
		ArrayList<Integer> temp = tags.get("9a");
		// 9A holds YYMMDD and 9F21 holds HHMMSS, so prefixing "20" gives yyyyMMddHHmmss. Keys are
		// lowercase. A missing tag throws NullPointerException, and a parse failure is logged and
		// returns null.
		String dateVal = "20" + TlvUtil.bytesToHex(temp, temp.size());

		// Get the time
		temp = tags.get("9f21");
		String timeVal = TlvUtil.bytesToHex(temp, temp.size());

		// Convert string values to Date. If the conversion fails, null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

		try {
			result2 = sdf.parse(dateVal + timeVal);
		} catch (ParseException e) {
			timber.log.Timber.w(e, "Communication error in getDateTime Response.");
		}

		return result2;
	}

	static long parseCounter(ArrayList<Integer> source) {
		// Reads the first template only; without one, get(0) throws.
		ArrayList<TlvEntry> entries = TlvUtil.parseTlvList(source, 4, source.size());

		Hashtable<String, ArrayList<Integer>> tags = TlvUtil.parseTlvMap(
				entries.get(0).getValue(),
				0,
				entries.get(0).getValue().size()
		);

		ArrayList<Integer> decimal = tags.get("c1");
		long counter = 0;

		for (int i = 0; i < decimal.size(); i++) {
			// Big-endian unsigned accumulation, so C1 = 01 02 gives 258. Beyond 8 bytes, the
			// leading bytes are shifted out.
			counter = (counter << 8) + (decimal.get(i) & 0xFF);
		}

		return counter;
	}

	/**
	 * Parse a tag list by reading the tag list length and retrieving each
	 * tag-length-value tuple consecutively between [offset] and upto the
	 * specified value data length.
	 */
	static ArrayList<EncodedField> parseTagList(ArrayList<Integer> source) {
		TlvUtil.TlvLengthValue length = TlvUtil.readTlvLength(source, 5);
		return TlvUtil.parseTlvEntries(source, 5 + length.getLength(), length.getValue());
	}

	/**
	 * Fetch the status code from the first byte of the 'C1' tag
	 */
	static Integer parseStatusCode(ArrayList<Integer> source) {
		// Get the inner hierarchical level
		ArrayList<TlvEntry> entries = TlvUtil.parseTlvList(source, 4, source.size());

		// Get the actual list
		Hashtable<String, ArrayList<Integer>> data = TlvUtil.parseTlvMap(
				entries.get(0).getValue(),
				0,
				entries.get(0).getValue().size()
		);

		ArrayList<Integer> value = data.get("c1");
		// Only the first byte of C1 is returned. A missing C1 throws NullPointerException, and an
		// empty C1 throws IndexOutOfBoundsException.
		return value.get(0);
	}
}
