/*
 * Builds the byte payloads of Message3.Request objects for a card terminal, with one static
 * factory per operation. Most factories write a six-byte header and end it with two data-length
 * bytes, then any payload. The header is either a command and sub-command pair (D0 for
 * transactions, D1 for device control, D2 for key status) or, for file loading, a class,
 * instruction, p1, p2 layout. Payloads are TLV groups, usually inside an E0 container. Transaction
 * data comes from buildTransactionData or buildOnlineAuthorisationData as lists of ints, and text
 * passes through encodeText, which chooses an ISO-8859 charset.
 */
package emv.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import elnofen.client.CardRole;
import elnofen.client.EncodedField;

class CommandFactory2 {

	// ****
	// Status and control commands

	static Message3.Request getInformationCommand() {
		// Header only: D1 01 followed by zeros, so no payload follows.
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.GetInformation);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x01);  // sub-command
		request.writeUnsignedByte(0x00);  // datalen
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);

		return request;
	}

	/**
	 * Header only, like getInformationCommand; sub-command 05 with a third byte of 01 selects
	 * keyboard status, and cardStatusCommand below differs only in sub-command 04.
	 */
	static Message3.Request keyboardStatusCommand() {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.KeyboardStatus);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x05);  // sub-command
		request.writeUnsignedByte(0x01);  // datalen
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);

		return request;
	}

	static Message3.Request cardStatusCommand() {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.CardStatus);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x04);  // sub-command
		request.writeUnsignedByte(0x01);  // datalen
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);

		return request;
	}

	/**
	 * APDU-style header with class 00 and instruction A4; the two length bytes announce exactly
	 * the one file id byte that follows.
	 */
	static Message3.Request startFileLoadCommand(byte whichFile) {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.StartFileLoad);

		request.writeUnsignedByte(0x00);	//cla
		request.writeUnsignedByte(0xA4);	//ins
		request.writeUnsignedByte(0x00); 	//p1
		request.writeUnsignedByte(0x00); 	//p2
		request.writeUnsignedByte(0x00); 	//datalen high
		request.writeUnsignedByte(0x01); 	//datalen low
		request.writeByte(whichFile);	 	//the file id

		return request;
	}

	static Message3.Request writeFileCommand(byte[] fileData, int recordNum) {
		Message3.Request request = new Message3.Request(Message3.Request.RequestCode.WriteFile);

		request.writeUnsignedByte(0x00); 			//cla
		request.writeUnsignedByte(0xD6);			//ins
		// recordNum is split over three bytes: bits 16-23 go in p1, bits 8-15 in p2 and bits 0-7
		// lead the data, so only 24 bits are sent. For example, recordNum 0x012345 gives p1 01, p2
		// 23 and a data field starting with 45.
		request.writeUnsignedByte((recordNum & 0x00FF0000) >> 16); 	//p1
		request.writeUnsignedByte((recordNum & 0x0000FF00) >> 8);  	//p2
		// The length counts the extra record byte; 300 bytes of fileData give 301, written as 01
		// 2D.
		request.writeUnsignedByte(((fileData.length + 1) & 0x0000FF00) >> 8);	//datalen high
		request.writeUnsignedByte((fileData.length + 1) & 0x000000FF); 		//datalen low

		request.writeUnsignedByte(recordNum & 0x000000FF);	//record number low byte
		request.writeBytes(fileData);

		return request;
	}

	/**
	 * Same APDU header shape as the other file-load builders, with instruction D7 and a zero
	 * length, so no data follows.
	 */
	static Message3.Request endFileLoadCommand() {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.EndFileLoad);

		request.writeUnsignedByte(0x00);	//cla
		request.writeUnsignedByte(0xD7);	//ins
		request.writeUnsignedByte(0x00);	//p1
		request.writeUnsignedByte(0x00);	//p2
		request.writeUnsignedByte(0x00);	//datalen high
		request.writeUnsignedByte(0x00);	//datalen low

		return request;
	}

	/**
	 * Header-only D1 00; the other D1 builders here use sub-commands 01 to 07.
	 */
	static Message3.Request restartDeviceCommand() {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.RestartDevice);

		request.writeUnsignedByte(0xD1);	//command
		request.writeUnsignedByte(0x00); 	//sub-command
		request.writeUnsignedByte(0x00);	//le
		request.writeUnsignedByte(0x00); 	//datalen
		request.writeUnsignedByte(0x00);
		request.writeUnsignedByte(0x00);

		return request;
	}

	static Message3.Request setDateAndTimeCommand(Date date) {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.SetDateAndTime);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x03);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		// The fixed total of 13 is E0 and its length byte (2), tag 9A with length and three date
		// bytes (5), and tag 9F21 with length and three time bytes (6); the inner length 0x0B is
		// the 11 bytes after it.
		request.writeUnsignedByte(0x0D);  // datalen

		request.writeUnsignedByte(0xE0);
		request.writeUnsignedByte(0x0B);  // length

		request.writeUnsignedByte(0x9A);
		request.writeUnsignedByte(0x03);
		// Each pattern yields six digits, packed two per byte into the three bytes that each tag
		// declares.
		byte[] dateBytes = TlvUtil.hexToBytes((new SimpleDateFormat("yyMMdd", Locale.US).format(date)));

		request.writeBytes(dateBytes);
		request.writeUnsignedByte(0x9F);
		request.writeUnsignedByte(0x21);
		request.writeUnsignedByte(0x03);
		dateBytes = TlvUtil.hexToBytes((new SimpleDateFormat("HHmmss", Locale.US).format(date)));
		request.writeBytes(dateBytes);

		return request;
	}

	/**
	 * Shares D1 03 with setDateAndTimeCommand, and the zero data length is what distinguishes the
	 * read; the Request is returned through its Message3 supertype.
	 */
	static Message3 getDateAndTimeCommand() {
		Message3.Request request = new Message3.Request(
				Message3.Request.RequestCode.GetDateAndTime);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x03);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // datalen

		return request;
	}

	static Message3.Request setLanguageCommand(String language) {
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.SetLanguage);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x07);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);  // le
		// The fixed sizes (total 06, E0 04, C1 02) leave room for exactly two encoded bytes, and
		// ISO-8859-1 writes one byte per character, so language must be a two-character code to
		// match the declared lengths.
		request.writeUnsignedByte(0x06);  // datalen

		request.writeUnsignedByte(0xE0);
		request.writeUnsignedByte(0x04);  // length

		request.writeUnsignedByte(0xC1);
		request.writeUnsignedByte(0x02);
		request.writeBytes(encodeText(language, 0));

		return request;
	}

	// ****
	// Retrieve number request

	static Message3.Request retrieveNumberCommand(int type, String prompt) {
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.RetrieveNumber);

		request.writeUnsignedByte(0xD1);  // command
		request.writeUnsignedByte(0x06);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);

		byte[] promptBytes = encodeText(prompt, 0);

		request.writeUnsignedByte(0x00);                     // total datalen high
		// The total is E0 and its length (2), C1 01 C1 (3), C2 01 type (3), C3 and its length (2),
		// C4 01 00 (3) and C5 01 00 (3), giving 16 plus the prompt; the E0 length leaves out its
		// own two bytes. The high byte is written as zero, so the prompt must encode to at most
		// 239 bytes.
		request.writeUnsignedByte(promptBytes.length + 16);  // total datalen low
		request.writeUnsignedByte(0xE0);
		request.writeUnsignedByte(promptBytes.length + 14);  // length

		request.writeUnsignedByte(0xC1);
		request.writeUnsignedByte(0x01);
		request.writeUnsignedByte(0xC1);

		request.writeUnsignedByte(0xC2);
		request.writeUnsignedByte(0x01);
		// The cast keeps only the low byte of type.
		request.writeByte((byte) type);

		request.writeUnsignedByte(0xC3);
		request.writeUnsignedByte(promptBytes.length);
		request.writeBytes(promptBytes);

		request.writeUnsignedByte(0xC4);
		request.writeUnsignedByte(0x01);
		request.writeUnsignedByte(0x00);

		request.writeUnsignedByte(0xC5);
		request.writeUnsignedByte(0x01);
		request.writeUnsignedByte(0x00);

		return request;
	}

	// ****
	// Display text request

	static Message3.Request displayTextCommand(String[] text, String clear) {
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.DisplayText);

		request.writeUnsignedByte(0xD1);
		request.writeUnsignedByte(0x02);

		// clear is parsed here for the header byte and again below as the encodeText charset
		// selector, so one number does both jobs; a non-numeric string throws
		// NumberFormatException.
		request.writeUnsignedByte(Integer.parseInt(clear));

		ArrayList<ArrayList<Integer>> lines = buildTextEntries(text, Integer.parseInt(clear));

		// TLV count
		request.writeUnsignedByte(lines.size());

		request.writeUnsignedByte(0x00);

		// lines count size
		int linesCount = countEntries(lines);

		// The payload length is the total int count across all entries, written after the entry
		// count and a zero byte.
		request.writeUnsignedByte(linesCount);
		for (int i = 0; i < lines.size(); i++) {
			ArrayList<Integer> entry = lines.get(i);
			for (int x = 0; x < entry.size(); x++) {
				request.writeUnsignedByte(entry.get(x));
			}
		}

		return request;
	}

	/**
	 * Each non-empty string becomes column 0, a length, its encoded bytes, a 00 terminator, FF and
	 * its index in text. Empty strings are skipped but keep their index, so {"HELLO", "", "OK"}
	 * yields entries for indices 0 and 2, the first being 0, 6, the five letters, 0, FF, 0. The
	 * length counts characters plus the terminator, which matches the byte count for the
	 * single-byte charsets that encodeText selects.
	 */
	private static ArrayList<ArrayList<Integer>> buildTextEntries(String[] text, int clear) {
		ArrayList<ArrayList<Integer>> result = new ArrayList<>();
		Integer zero = 0x00;

		for (int i = 0; i < text.length; i++) {
			String input = text[i];
			if (input.length() == 0) {
				continue;
			}
			ArrayList<Integer> line = new ArrayList<>();                                 // Creating new line item
			line.add(zero);                                                            // column 0
			line.add(input.length() + 1);                                              // line length (+1 to count terminator null)

			byte[] encoded = encodeText(input, clear);
			for (int x = 0; x < encoded.length; x++) {
			    line.add((int) encoded[x]);
			}

			line.add(zero);                                                           // null terminator
			line.add(0xFF);                                                           // end of line flag
			line.add(i);                                                              // line index
			result.add(line);                                                         // add this line item to the collection
		}

		return result;
	}

	// ****
	// Get EMV TLV entries

	static Message3.Request startContactlessTransactionCommand(String value, long offsetValue, String currencyCode, String countryCode, TransactionType2 type, boolean addTerminalCapabilities, boolean addProprietaryTags) {
		// This signature takes currencyCode and countryCode before type, unlike
		// startEmvTransactionCommand, and reorders them for buildTransactionData; callers must
		// follow each signature's own order.
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.StartContactlessTransaction);

		request.writeUnsignedByte(0xD0);  // command
		request.writeUnsignedByte(0xD3);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);

		ArrayList<Integer> tlv = buildTransactionData(value, offsetValue, type, currencyCode, countryCode, addTerminalCapabilities, addProprietaryTags);

		request.writeUnsignedByte(0x00);           // total datalen high
		// One length byte covers the TMS list plus E0 and its own length byte;
		// buildTransactionData returns 33 to 69 ints, so the total stays between 35 and 71 and the
		// high byte can stay zero.
		request.writeUnsignedByte(tlv.size() + 2); // total datalen low
		request.writeUnsignedByte(0xE0);           // tms
		request.writeUnsignedByte(tlv.size());     // tms datalen
		request.writeAll(tlv);
		return request;
	}

	static Message3 startEmvTransactionCommand(String value, long offsetValue, TransactionType2 type, String currencyCode, String countryCode, boolean addTerminalCapabilities, boolean addProprietaryTags) {
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.StartEMVTransaction);

		request.writeUnsignedByte(0xD0);  // command
		request.writeUnsignedByte(0xD0);  // sub-comamnd
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);

		// Same payload as the contactless start; only the sub-command differs (D0 here, D3 there).
		ArrayList<Integer> tlv = buildTransactionData(value, offsetValue, type, currencyCode, countryCode, addTerminalCapabilities, addProprietaryTags);

		request.writeUnsignedByte(0x00);           // total datalen high
		request.writeUnsignedByte(tlv.size() + 2); // total datalen low, (datalen is 16bit int)
		request.writeUnsignedByte(0xE0);           // tms
		request.writeUnsignedByte(tlv.size());     // tms datalen
		// this is the TMS:
		request.writeAll(tlv);
		return request;
	}

	static Message3 continueEmvTransactionCommand(TransactionEvent state, TransactionResponse transactionResponse) {
		Message3.Request request = new Message3.Request(
			Message3.Request.RequestCode.ContinueEMVTransaction);

		request.writeUnsignedByte(0xD0);  // command.
        request.writeUnsignedByte(0xD1);  // sub-command
		request.writeUnsignedByte(0x00);  // le
		request.writeUnsignedByte(0x00);

		Integer zero = 0;
		ArrayList<Integer> tlv = buildOnlineAuthorisationData(state,transactionResponse);

		// An empty authorisation list means both length bytes are zero and no E0 container is
		// written.
		if(tlv.size() == 0)
		{
			request.writeUnsignedByte(zero);          // total datalen high
        	request.writeUnsignedByte(zero);          // total datalen low, (datalen is 16bit int)
		}
		else
		{
			// Here the TMS length comes from encodeTlvLength instead of a single byte, and the
			// total counts the E0 tag, those length bytes and the data. Because + binds tighter
			// than &, the sum is formed before masking; 20 data bytes with a one-byte length
			// encoding give 22, written as 00 16.
			byte[] noOfBytes = TlvUtil.encodeTlvLength(tlv.size());
			request.writeUnsignedByte((tlv.size() + 1 + noOfBytes.length & 0xFF00) >> 8);          // total datalen high
        	request.writeUnsignedByte((tlv.size() + 1 + noOfBytes.length & 0x00FF));          // total datalen low, (datalen is 16bit int)
        	request.writeUnsignedByte(0xE0);           // tms
        	request.writeBytes(noOfBytes);
			for(int i = 0; i < tlv.size(); i++) {
				request.writeUnsignedByte(tlv.get(i));
			}
		}

		return request;
	}

	/**
	 * Header-only D0 DF, sharing the D0 command byte with the transaction start, continue and
	 * online PIN builders.
	 */
	static Message3.Request abortCommand() {
    	Message3.Request request = new Message3.Request(Message3.Request.RequestCode.Abort);

    	request.writeUnsignedByte(0xD0);
    	request.writeUnsignedByte(0xDF);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);

    	return request;
    }

	static Message3.Request onlinePinCommand() {
    	Message3.Request request = new Message3.Request(Message3.Request.RequestCode.OnlinePin);

    	request.writeUnsignedByte(0xD0);
    	request.writeUnsignedByte(0xD4);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);

    	return request;    	
    }

	/**
	 * Returns flat TLV bytes in a fixed order: 9F02, 9A, 9F21, 9C, then optional 9F33, then 5F2A
	 * and 9F1A, then the optional proprietary group. The base set is 33 ints, terminal
	 * capabilities add 6 and the proprietary tags add 30.
	 */
	static private ArrayList<Integer> buildTransactionData(String value, long offsetValue, TransactionType2 type, String currencyCode, String countryCode, boolean addTerminalCapabilities, boolean addProprietaryTags) {
		ArrayList<Integer> result = new ArrayList<>();

		result.add(0x9F);
		result.add(0x02);
		result.add(0x06);
		// The adjusted amount is printed as 12 zero-padded decimal digits and packed two per byte
		// into the six bytes that 9F02 declares, so 1250 becomes 00 00 00 00 12 50; Long.parseLong
		// throws NumberFormatException if the adjusted amount is not a plain integer.
		byte[] amountBytes = TlvUtil.hexToBytes(
								String.format(Locale.US, "%012d", Long.parseLong(EmvUtils.addToAmount(value, offsetValue))));

		for (int x = 0; x < amountBytes.length; x++) {
			result.add((int)amountBytes[x]);
		}

		result.add(0x9A); //'9A' Transaction Date (YYMMDD)
		result.add(0x03);
		// One Date feeds both 9A and 9F21, so the date and the time describe the same instant even
		// across midnight.
		Date now = new Date();
		byte[] dateBytes = TlvUtil.hexToBytes(
			(new SimpleDateFormat("yyMMdd", Locale.US).format(now)));

		for (int x = 0; x < dateBytes.length; x++) {
			result.add((int)dateBytes[x]);
		}

		result.add(0x9F); //'9F21' Transaction Time (HHMMSS)
		result.add(0x21);
		result.add(0x03);
		dateBytes = TlvUtil.hexToBytes(
			(new SimpleDateFormat("HHmmss", Locale.US).format(now)));

		for (int x = 0; x < dateBytes.length; x++) {
			result.add((int)dateBytes[x]);
		}

		result.add(0x9C); //'9C' Transaction Type
		result.add(0x01);
		// 0x20 is sent only for REFUND; every other type is sent as 0x00.
		if(type == TransactionType2.REFUND){
			result.add(0x20);
		}
		else
		{
			result.add(0x00);
		}

		if(addTerminalCapabilities){
			result.add(0x9F); //'9F33'
		    result.add(0x33);
		    result.add(0x03);
		    result.add(0xE0);
		    result.add(0x08);
		    result.add(0xC8);
		}

		result.add(0x5F); //'5F2A Transaction Currency'
		result.add(0x2A);
		result.add(0x02);
		// A three-digit numeric code is padded to four digits to fill the two declared bytes, so
		// 840 becomes 08 40; countryCode below follows the same rule.
		byte[] currencyBytes = TlvUtil.hexToBytes("0" + currencyCode);

		for (int x = 0; x < currencyBytes.length; x++) {
			result.add((int)currencyBytes[x]);
		}

		result.add(0x9F); //'9F1A Terminal Country Code'
		result.add(0x1A);
		result.add(0x02);
		byte[] countryBytes = TlvUtil.hexToBytes("0" + countryCode);

		for (int x = 0; x < countryBytes.length; x++) {
			result.add((int)countryBytes[x]);
		}

		// Three proprietary TLVs with 4, 6 and 8 value bytes, 30 ints in all including their tags
		// and lengths.
		if (addProprietaryTags) {
			result.add(0xDF);
			result.add(0xC3);
			result.add(0x0E);
			result.add(0x04);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0xDF);
			result.add(0x81);
			result.add(0x26);
			result.add(0x06);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);

			result.add(0xDF);
			result.add(0xC3);
			result.add(0x1F);
			result.add(0x08);
			result.add(0x80);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
			result.add(0x00);
		}

		return result;
	}

	/**
	 * Build online authorisation data
	 */
	static private ArrayList<Integer> buildOnlineAuthorisationData(TransactionEvent state, TransactionResponse transactionResponse) {
		ByteAccumulator issuerScriptData = null;
		EncodedField authCode = null;

		// Data is produced only for OnlineAuthorisationComplete with a non-Empty status and a card
		// role that is neither Acquirer nor CardAcceptor. Every other case returns an empty list,
		// which continueEmvTransactionCommand sends as a zero-length payload.
		switch (state) {
			case OnlineAuthorisationComplete:
				if (transactionResponse.getStatus() != AuthResult.Empty) {

					CardRole role = transactionResponse.getCardDetails();
					boolean acquirer = role == CardRole.Acquirer;
					boolean cashRegister = role == CardRole.CardAcceptor;

					if (!cashRegister && !acquirer) {
						issuerScriptData = new ByteAccumulator();
						List<EncodedField> fields = transactionResponse.getTags();
						if (fields != null && fields.size() > 0) {
							// Fields are matched case-insensitively by getValue() against tag
							// names. A 91 field is TLV-encoded whole, an IssuerScriptData field
							// contributes the hex in its getLabel() with no added framing, and for
							// 8A only the last match is kept, to be written after the rest.
							for (EncodedField f : fields) {

								if ("0x91".compareToIgnoreCase(f.getValue()) == 0 ){
									byte[] bufbyte = TlvUtil.encodeTlv(f);
									issuerScriptData.appendAll(bufbyte,0,bufbyte.length);
								}
								else if ("IssuerScriptData".compareToIgnoreCase(f.getValue()) == 0) {
									String scriptData = f.getLabel();

									// Remove any leading '0' and 'F' padding from script data
									int offset = 0;
									// Stripping stops at the first character that is not 0, F or
									// f, so FF00720A becomes 720A, and a string made only of those
									// characters adds nothing.
									for(int i = 0; i < scriptData.length(); i++) {
										char c = scriptData.charAt(i);
										if (c == '0' || c == 'F' || c == 'f') {
											offset += 1;
										} else {
											break;
										}
									}

									if (offset < scriptData.length()) {
										byte[] bufbyte = TlvUtil.hexToBytes(scriptData.substring(offset));
										issuerScriptData.appendAll(bufbyte,0,bufbyte.length);
									}
								}
								else if ("0x8a".compareToIgnoreCase(f.getValue()) == 0) {
									authCode = f;
								}
							}
						}
						// create default auth code if missing
						if (authCode == null) {

							// An authCode must be included in the chip data.
							// Use the transaction response to select the correct code.
							String code = "3531"; // "51".
							if (transactionResponse.getStatus() == AuthResult.Approved) {
								code = "3030"; // "00" success.
							} else if (transactionResponse.getStatus() == AuthResult.VoiceReferralRequired) {
								code = "3032"; // "02" referral.
							}

							// Apply the authCode to the response data.
							authCode = new EncodedField("0x8a", code);
						}
						// On this path the auth code is appended after all 91 and script data, so
						// it is always the last TLV in the result.
						byte[] authbufbyte = TlvUtil.encodeTlv(authCode);
						issuerScriptData.appendAll(authbufbyte,0,authbufbyte.length);
					}
				}
				break;
		}

		ArrayList<Integer> result = new ArrayList<>();
		// issuerScriptData stays null outside the handled path, and the result is then an empty
		// list.
		if (issuerScriptData != null && issuerScriptData.size() > 0) {
			int x = 0;
			byte[] buffer = issuerScriptData.toByteArray();
			int count = buffer.length;
			for (x = 0; x < count; x += 1) {
				result.add((int)buffer[x]);
			}
		}

		return result;
	}

	// ****
	// Key status
	static Message3.Request keyStatusCommand() {
    	// The only D2 command here: header-only, with sub-command D0.
    	Message3.Request request = new Message3.Request(
        	    Message3.Request.RequestCode.KeyStatus);

    	request.writeUnsignedByte(0xD2);  // command
    	request.writeUnsignedByte(0xD0);  // sub-command
    	request.writeUnsignedByte(0x00);  // datalen
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	request.writeUnsignedByte(0x00);
    	return request;
	}

	// ****
    // Utils

    private static int countEntries(ArrayList<ArrayList<Integer>> items) {
    	// Sums the sizes of all entries, which displayTextCommand writes as one length byte; the
    	// HELLO/OK example gives 10 + 7 = 17.
    	int result = 0;
    	for (int x = 0; x < items.size(); x++) {
    		result += items.get(x).size();
    	}
    	return result;
    }

    private static byte[] encodeText(String text, int encoding) {
    	String charsetString;

    	// Codes 0 to 9 select ISO-8859-1 through ISO-8859-10, and any other code falls back to
    	// ISO-8859-1.
    	switch (encoding) {
        	case 0:
        		charsetString = "ISO-8859-1";
        		break;
        	case 1:
        		charsetString = "ISO-8859-2";
        		break;
        	case 2:
        		charsetString = "ISO-8859-3";
        		break;
        	case 3:
        		charsetString = "ISO-8859-4";
        		break;
        	case 4:
        		charsetString = "ISO-8859-5";
        		break;
        	case 5:
        		charsetString = "ISO-8859-6";
        		break;
        	case 6:
        		charsetString = "ISO-8859-7";
        		break;
        	case 7:
        		charsetString = "ISO-8859-8";
        		break;
        	case 8:
        		charsetString = "ISO-8859-9";
        		break;
        	case 9:
        		charsetString = "ISO-8859-10";
        		break;
            default:
                charsetString = "ISO-8859-1";
                break;
    	}

        byte[] result = new byte[0];

    	// A charset the runtime lacks is logged and replaced by ISO-8859-1; an I/O or charset
    	// exception is printed and the empty array is returned. A null text throws
    	// NullPointerException.
    	try {
	    	ByteArrayOutputStream os = new ByteArrayOutputStream(text.length());
	    	OutputStreamWriter writer;

		    if (Charset.isSupported(charsetString)) {
				writer = new OutputStreamWriter(os, charsetString);
			} else {
				ErrorLogger.log("Error: Unsupported Charset " + charsetString);
				writer = new OutputStreamWriter(os, "ISO-8859-1");
			}

	    	writer.write(text, 0, text.length());
	    	// Closing flushes the writer's encoder into os, so reading os before this point could
	    	// miss buffered bytes.
	    	writer.close();
	    	result = os.toByteArray();
    	} catch (IllegalCharsetNameException e) {
    		e.printStackTrace();
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    	return result;
    }
}
