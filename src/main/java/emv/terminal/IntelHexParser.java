package emv.terminal;

import java.util.Scanner;

/**
 * 	Parser for Intel HEX files
 */
class IntelHexParser {

	private String hexText;

	IntelHexParser(byte[] these) {

		// The bytes are decoded with the platform default charset.
		hexText = new String(these);
	}

	/**
	 * 	Take the bytes of an ASCII Intel HEX file and collect the records into the result
	 * @return
	 * 	The parsed result
	 */
	KeyData parseRecords() throws ProcessException {

		ErrorLogger.log("Intel Hex File Parsing Starting");

		// 1. Accumulator for data
		TlvBuilder builder = new TlvBuilder();

		Scanner scanner = new Scanner(hexText);

		// Records are separated by lines
		while (scanner.hasNextLine()) {

			IntelHexRecord record = new IntelHexRecord(scanner.nextLine());

			switch (record.getRecordType()) {

			// 1. Data
			case 0 : {

				builder.writeAt(record.getData(), record.getAddress());
				break;
			}

			// 2. End of file
			case 1 : {

				// All is complete - send a success message
				ErrorLogger.log("Intel Hex File Parsing Complete Successfully");

				// Parsing stops at the first end-of-file record, and any lines after it are
				// ignored.
				return builder.build();
			}

			// 3. Extended Segment Address Record
			case 2 : {

				builder.setMaskLow(record.getData());
				// Type 2 data both sets the low mask and is appended to the payload, while type 4
				// only sets the high mask.
				builder.appendRecord(record.getData());

				break;
			}

			// 4. Start Segment Address Record - appended to the payload as it comes
			case 3 : {

				builder.appendRecord(record.getData());
				break;
			}

			// Type 6 records are skipped. Types 6 and 7 lie outside the standard Intel HEX record
			// types 0 to 5.
			case 6 : {

				break;
			}

			// 5. Extended Linear Address Record
			case 4 : {

				builder.setMaskHigh(record.getData());

				break;
			}

			// 6. Start Linear Address Record
			case 5 : {

				builder.setHeader(record.getData());
				break;
			}

			// 7. TLV data
			case 7 : {

				builder.parseTags(record.getData());
				break;
			}

			default : {

				ErrorLogger.log("Intel Hex File contains unknown record type %d", record.getRecordType());

				throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
			}
			}
		}

		ErrorLogger.log("Intel Hex File Parsing Complete Unsuccessfully");

		// Input that has no end-of-file record fails here.
		throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
	}
}
