package app.parser;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a card packet read from the audio decoder: byte 0 is the response code (0x60 for card
 * data), then the track text in ASCII up to the first zero byte or the end of the buffer.
 * record stays null when the packet holds no readable track.
 */
public class CardDecoder {

	public byte[] data;

	public CardRecord record;

	public void decode() {
		record = null;
		if (data == null || data.length < 2 || data[0] != 0x60) {
			return;
		}
		int end = 1;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		RecordParser parser = new RecordParser();
		parser.text = new String(data, 1, end - 1, StandardCharsets.US_ASCII);
		parser.parse();
		record = parser.backstack;
	}
}
