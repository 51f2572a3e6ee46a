package app.parser;

/**
 * Parses the text a reader sends for one swipe into a CardRecord (backstack). Track 1 runs from
 * '%' to '?', track 2 from ';' to '?', and a third track from the next ';' or '+' to '?'. A track
 * the reader could not read comes as "%E?" or ";E?" and counts as absent. Without track 1 and
 * track 2 the swipe is bad and backstack stays null.
 */
public class RecordParser {

	public byte[] data;

	public String text;

	public CardRecord backstack;

	public void parse() {
		backstack = null;
		String source = text;
		if (source == null && data != null) {
			source = new String(data);
		}
		if (source == null) {
			return;
		}

		String track1 = null;
		String track2 = null;
		String track3 = null;
		boolean seen1 = false;
		boolean seen2 = false;
		int pos = 0;
		while (pos < source.length()) {
			char sentinel = source.charAt(pos);
			int end = source.indexOf('?', pos);
			if ((sentinel != '%' && sentinel != ';' && sentinel != '+') || end == -1) {
				pos++;
				continue;
			}
			String track = source.substring(pos, end + 1);
			pos = end + 1;
			if (track.length() < 3 || track.charAt(1) == 'E') {
				track = null;
			}
			if (sentinel == '%' && !seen1) {
				seen1 = true;
				track1 = track;
			} else if (sentinel == ';' && !seen2) {
				seen2 = true;
				track2 = track;
			} else if (sentinel != '%' && track3 == null) {
				track3 = track;
			}
		}

		if (track1 == null && track2 == null) {
			return;
		}
		backstack = new CardRecord();
		backstack.setTrack1(track1);
		backstack.setTrack2(track2);
		backstack.setTrack3(track3);
		backstack.setRawData(source);
	}
}
