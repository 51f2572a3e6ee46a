package emv.terminal;

import static emv.terminal.TlvUtil.hexToBytes;
import static emv.terminal.TlvUtil.stringToBytes;
import static emv.terminal.Commands.CommandCode.*;
import static emv.terminal.EmvUtils2.encodeLetters;

import elnofen.client.EncodedField;
import emv.terminal.Commands.CommandCode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Static builders for terminal command frames. Each puts its fields under a node tagged with the
 * command code in the high byte, then buildMessage encodes the node and appends a CRC-8.
 */
class CommandFactory {

  static TlvBuffer buildTransactionInfo(Currency2 currency) {
    CommandCode requestCode = CommandRequestEnableAmountEntryMode;

    // Multiplying by 0x100 shifts the code into the high byte, e.g. code 0x12 gives node tag
    // 0x1200.
    TlvNode cmdNode = new TlvNode(requestCode.getCode() * 0x100);

    // The leading "0" pads the three-digit numeric currency code to four hex digits, e.g. "978"
    // becomes bytes 09 78.
    cmdNode.addChild(0x5f2a, hexToBytes(String.format("0%s", currency.getNumericCode())));
    // The exponent is formatted as decimal digits that are then read as hex, e.g. exponent 2
    // becomes "02" and one byte 0x02.
    cmdNode.addChild(0x5f36, hexToBytes(String.format("%02d", currency.getExponent())));
    cmdNode.addChild(0xdf32, hexToBytes(String.format(encodeLetters(currency.getCharCode()))));

    return buildMessage(requestCode, cmdNode);
  }

  static TlvBuffer buildReceiptContent(ByteAccumulator receipt) {
    CommandCode requestCode =CommandReturnReceiptContent;

    TlvNode cmdNode = new TlvNode(requestCode.getCode() * 0x100);

    cmdNode.addChild(0xdf8222, hexToBytes("00"));
    cmdNode.addChild(0xdf8223, hexToBytes("00"));
    cmdNode.addChild(0xdf1c, receipt.toByteArray());

    return buildMessage(requestCode, cmdNode);
  }

  /**
   * A null response, or one whose result is AuthResult.Empty, sends DF3B holding only an empty 8A
   * element, "8a00". A response with no tags sends an empty DF3B with no 8A.
   */
  static TlvBuffer buildOnlineProcessResult(TransactionResponse authResponse) {

    CommandCode cmdCode = CommandReturnOnlineProcessResult;

    TlvNode cmdNode = new TlvNode(cmdCode.getCode() * 0x100);

    if (authResponse != null && authResponse.getStatus() != AuthResult.Empty) {

      List<EncodedField> tags = authResponse.getTags();

      if (tags != null && tags.size() > 0) {

        StringBuilder rspData = new StringBuilder();

        boolean containsTag8A = false;

        for (EncodedField t : tags) {

          // Tags are matched on getValue, ignoring case, while getLabel carries the hex data. Tags
          // that match none of the three names are dropped.
          if ("0x91".compareToIgnoreCase(t.getValue()) == 0) {

            rspData.append(encodeTlv("91", t.getLabel()));

          } else if ("0x8a".compareToIgnoreCase(t.getValue()) == 0) {

            rspData.append(encodeTlv("8a", t.getLabel()));
            // Every 0x8a entry is appended as it comes, and any one of them suppresses the
            // fallback 8A below.
            containsTag8A = true;

          } else if ("IssuerScriptData".compareToIgnoreCase(t.getValue()) == 0) {

            String script = t.getLabel();
            // A label starting with "71" is sent as tag 71, and any other label as tag 72.
            String tag = script.startsWith("71") ? "71" : "72";
            // The first four hex characters are dropped and the rest is re-encoded under the
            // chosen tag. A label shorter than four characters throws
            // StringIndexOutOfBoundsException.
            String value = script.substring(4);

            rspData.append(encodeTlv(tag, value));
          }
        }

        if (!containsTag8A) {

          // When no 8A tag,
          // set it to 00 or 05 according to AuthResult
          String t8AValue = "3035";

          // Any other result, declines included, keeps the default value.
          if (authResponse.getStatus() == AuthResult.Approved
              || authResponse.getStatus() == AuthResult.PartialApproval
              || authResponse.getStatus() == AuthResult.VoiceReferralRequired) {

            t8AValue = "3030";
          }

          rspData.append(encodeTlv("8a", t8AValue));
        }

        cmdNode.addChild(0xdf3b, hexToBytes(rspData.toString()));
      } else {

        cmdNode.addChild(0xdf3b, hexToBytes(""));
      }
    } else {

      cmdNode.addChild(0xdf3b, hexToBytes(encodeTlv("8a", "")));
    }

    return buildMessage(cmdCode, cmdNode);
  }

	/**
	 * 	Cancel process message
	 * @param requestCode
	 * 	Command request code
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildCancelProcess(CommandCode requestCode) {

		// Canceling
		CommandCode cmdCode = CommandCancelProcess;
		int cmdFamily = cmdCode.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);
		String tagValue;

		// DF59 names the operation being cancelled. The listed codes map to fixed values, and
		// every other code sends its own value.
		switch (requestCode) {

		// Card request
		case ResponseRequestCard:
		case CommandRequestEMVCardData:

			tagValue = "8100";
			break;

			// Amount entry
		case CommandSetAmount:

			tagValue = "8206";
			break;

		case CommandRequestEnableAmountEntryMode:

			tagValue = "8202";
			break;

		case CommandRequestEnableMSRPinEntryMode:

			tagValue = "8104";
			break;


		case CommandDisplayPromptOnDevice:

			tagValue = "8134";
			break;

		case ResponseTransactionResult:

			tagValue = "8227";
			break;

			// Account selection
		case CommandRequestEnableAccountSelectMode:
		case ResponseReturnAccountSelectResult:

			tagValue = "8130";
			break;

		default:

			// e.g. code 0x31 gives "0031".
			tagValue = String.format("%04x", requestCode.getCode());
			break;
		}

		cmdNode.addChild(0xdf59, hexToBytes(tagValue));

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		return buffer;
	}

	/**
	 * 	Set CA Public keys command
	 * @param data
	 * 	Collection of key data
	 * @return
	 *  Message buffer
	 */
	static TlvBuffer buildSetCapk(Hashtable<String, String> data) {

		CommandCode cmdCode = CommandRequestSetCAPK;

		TlvNode cmdNode = new TlvNode(cmdCode.getCode() * 0x100);

		// Key location
		cmdNode.addChild(0xdf824a, hexToBytes(data.get(Commands.SettingKey.CAPKeyLocation.getCode())));

		// RID
		cmdNode.addChild(0xdf824b, hexToBytes(data.get(Commands.SettingKey.RID.getCode())));

		// Key Index
		cmdNode.addChild(0x9f22, hexToBytes(data.get(Commands.SettingKey.CAPKeyIndex.getCode())));

		// Set key exponent
		cmdNode.addChild(0xdf824d, hexToBytes(data.get(Commands.SettingKey.CAPKeyExponent.getCode())));

		// Key size
		cmdNode.addChild(0xdf8250, hexToBytes(data.get(Commands.SettingKey.CAPKeySize.getCode())));

		// Key modulus
		cmdNode.addChild(0xdf824e, hexToBytes(data.get(Commands.SettingKey.CAPKeyModulus.getCode())));

		// Key checksum
		cmdNode.addChild(0xdf824f, hexToBytes(data.get(Commands.SettingKey.CAPKeyChecksum.getCode())));

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		return buffer;
	}

	/**
	 * 	Request the CA public key list
	 * @param keyLocation
	 * 	Key location
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildCapkListRequest(String keyLocation) {

		CommandCode cmdCode = CommandRequestCAPKList;
		int cmdFamily = cmdCode.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		// Key location
		cmdNode.addChild(0xdf824a, hexToBytes(keyLocation));

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		return buffer;
	}

	/**
	 * 	Enable AccountSelect Mode response
	 * @param selectType
	 * 	Account select type
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildEnableAccountSelect(int selectType) {

		CommandCode cmdCode = CommandRequestEnableAccountSelectMode;
		int cmdFamily = cmdCode.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		// The select type is formatted as decimal and read as hex, e.g. 12 becomes byte 0x12.
		// Values above 99 give more than one byte.
		cmdNode.addChild(0xdf860d, hexToBytes(String.format("%02d", selectType)));

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		return buffer;
	}

	/**
	 * 	Display prompt command - This command is used for sending any prompts that
	 *  we want the terminal to display.
	 * @param message
	 * 	Message prompt to display
	 * @param promptStyle
	 * 	Style for the message prompt
	 * @param timeout
	 * 	Timeout for displaying the message
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildDisplayPrompt(String message, Commands.PromptStyle promptStyle, int timeout) {

		CommandCode promptCode = CommandDisplayPromptOnDevice;
		int promptFamily = promptCode.getCode() * 0x100;

		// The timeout is four decimal digits read as hex, e.g. 30 becomes bytes 00 30.
		TlvNode cmdNode = new TlvNode(promptFamily);

		// Prompt timeout
		cmdNode.addChild(0xdf8521, hexToBytes(String.format("%04d", timeout)));

		// Prompt text
		cmdNode.addChild(0xdf8522, stringToBytes(message));

		// Style
		cmdNode.addChild(0xdf8523, hexToBytes(String.format("%02d", promptStyle.getCode())));

		TlvBuffer buffer = buildMessage(promptCode, cmdNode);

		return buffer;
	}

	/**
	 * 	Get device info
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildDeviceInfoRequest() {

		CommandCode cmdCode = CommandRequestDeviceInfo;
		int cmdFamily = cmdCode.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		// The tag list
		cmdNode.addChild(0xdf0a, hexToBytes("DF834FD3DF25D7DF12D5D6DF3ADF5EDF5DD8DF8239DADBDF3FDF40DF8227DF8228DF826EDF05DF06DF07"));

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		return buffer;
	}


	/**
	 * 	Build SetEMVSettings messages
	 * @param tagConfig
	 * 	Configuration details
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildSetEmvSettings(TagConfig tagConfig) {

		int cmdFamily = CommandRequestSetEMVSetting.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		StringBuilder tagContent = new StringBuilder();

		HashMap<String, String> configTags = tagConfig.getTags();

		// 1. Apply AID
		tagContent.append(encodeTlv(Commands.SettingTag.AID.getCode(), tagConfig.getName()));

		// 2. Apply others
		for (String configTag : configTags.keySet()) {

			// The terminal capabilities key is never sent here. HashMap order is unspecified, so
			// the entries after the AID may come in any order.
			if (!configTag.equals(Commands.SettingKey.TerminalCapabilities.getCode())) {
				tagContent.append(encodeTlv(configTag, configTags.get(configTag)));
			}
		}

		// All entries are wrapped in one E1 template.
		cmdNode.addChild(0xe1, hexToBytes(tagContent.toString()));

		TlvBuffer buffer = buildMessage(CommandRequestSetEMVSetting, cmdNode);

		return buffer;
	}

	/**
	 * 	Build SetEMVSettings messages
	 * @param tagConfig
	 * 	Configuration details
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildSetEmvSettingsWithAid(TagConfig tagConfig) {

		int cmdFamily = CommandRequestSetEMVSetting.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		StringBuilder tagContent = new StringBuilder();

		HashMap<String, String> configTags = tagConfig.getTags();

		// 1. Apply AID
		tagContent.append(encodeTlv(Commands.SettingTag.AID.getCode(), tagConfig.getName()));

		// 2. Apply others
		for (String configTag : configTags.keySet()) {

			if (!configTag.equals(Commands.SettingKey.TerminalCapabilities.getCode())) {
				tagContent.append(encodeTlv(configTag, configTags.get(configTag)));
			}
		}

		// Unlike buildSetEmvSettings, a second AID entry with an all-ff value closes the list.
		tagContent.append(encodeTlv(Commands.SettingTag.AID.getCode(), "ffffffffffffffff"));

		cmdNode.addChild(0xe1, hexToBytes(tagContent.toString()));

		TlvBuffer buffer = buildMessage(CommandRequestSetEMVSetting, cmdNode);

		return buffer;
	}

	/**
	 * 	Build SetEMVSetting TLV command
	 * @param settingCode
	 * 	Tag for the value
	 * @param settingValue
	 * 	Value to assign to the tag
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildEmvSetting(String settingCode, String settingValue) {

		CommandCode cmdRequest = CommandRequestEMVSetting;
		int cmdFamily = cmdRequest.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		cmdNode.addChild(0xdf0a, hexToBytes(settingValue));

		// settingCode is a hex counter, and the request carries it incremented by one. A null code
		// leaves DF837C out.
		if (settingCode != null) {

			// Increase the counter
			int counter = Integer.parseInt(settingCode, 16) + 1;

			// Now convert it to an eight digit hex string and add to the request
			String counterString = String.format("%1$8s", Integer.toHexString(counter)).replace(' ', '0');
			// e.g. "0000001f" becomes "00000020", and "7fffffff" wraps to "80000000". A larger
			// value such as "ffffffff" makes parseInt throw NumberFormatException.
			cmdNode.addChild(0xdf837c, hexToBytes(counterString));
		}

		TlvBuffer buffer = buildMessage(cmdRequest, cmdNode);

		return buffer;
	}

	/**
	 * 	Build SetEMVSetting TLV command from hashtable
	 * @param emvSettings
	 * 	Hashtable of TLV parameters and values
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildEmvSettingsFromTable(Hashtable<String, String> emvSettings) {

		int cmdFamily = CommandRequestSetEMVSetting.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		StringBuilder tagContent = new StringBuilder();

		// Unlike the TagConfig builders, no AID entry is added first. Hashtable order is
		// unspecified, and the terminal capabilities key is skipped.
		for (String tagName : emvSettings.keySet()) {

			if (!tagName.equals(Commands.SettingKey.TerminalCapabilities.getCode()))
				tagContent.append(encodeTlv(tagName, emvSettings.get(tagName)));
		}

		cmdNode.addChild(0xe1, hexToBytes(tagContent.toString()));

		TlvBuffer buffer = buildMessage(CommandRequestSetEMVSetting, cmdNode);

		return buffer;
	}

	/**
	 * 	Build a command with an empty body
	 * @param cmdCode
	 * 	Command code
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildSimpleCommand(CommandCode cmdCode) {

		int cmdFamily = cmdCode.getCode() * 0x100;

		TlvNode cmdNode = new TlvNode(cmdFamily);

		TlvBuffer buffer = buildMessage(cmdCode, cmdNode);

		// Unlike most builders here, this returns the buffer disabled, with its format set from
		// the command code.
		buffer.setEnabled(false);
		buffer.setFormat(cmdCode);

		return buffer;
	}

	/**
	 * 	Initialize the bluetooth connection
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildInitBluetooth() {

		// This is a fixed raw frame built without buildMessage, so no node encoding or CRC-8 is
		// added.
		TlvBuffer buffer = new TlvBuffer(CommandCode.CommandInitBluetooth, Commands.Encoding.None);

		String messageData = "AA508000031000FA0ABB";
		buffer.appendData(hexToBytes(messageData));

		return buffer;
	}

	/**
	 * 	Initialize the session
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildInitSession() {

		// This is a fixed raw frame, as in buildInitBluetooth, with no CRC-8 appended.
		TlvBuffer buffer = new TlvBuffer(CommandInitSession, Commands.Encoding.None);

		String messageData = "5507003F000003E801CE";
		buffer.appendData(hexToBytes(messageData));

		return buffer;
	}

	/**
	 * 	Get EMV reports from the device
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildEmvReportListRequest() {

		CommandCode reportRequest = CommandRequestEMVReportList;

		int requestFamily = reportRequest.getCode() * 0x100;

		TlvNode requestNode = new TlvNode(requestFamily);

		TlvBuffer buffer = buildMessage(reportRequest, requestNode);

		return buffer;
	}

	/**
	 * 	Request receipt printing
	 * @param printAction
	 * 	Print action code
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildPrintRequest(int printAction) {

		CommandCode cRequestPrintReceipt = CommandRequestPrintReceipt;

		int requestFamily = cRequestPrintReceipt.getCode() * 0x100;

		// The print action is decimal digits read as hex, e.g. 1 becomes byte 0x01.
		TlvNode cRequestNode = new TlvNode(requestFamily);

		// DF19 - print action
		cRequestNode.addChild(0xdf19, hexToBytes(String.format("%02d", printAction)));

		// DF62
		cRequestNode.addChild(0xdf62, hexToBytes("0060"));

		TlvBuffer cRequestBuffer = buildMessage(cRequestPrintReceipt, cRequestNode);

		return cRequestBuffer;
	}

	/**
	 * 	Final confirmation
	 * @param accept
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildFinalConfirmCommand(boolean accept) {

		CommandCode cRequest = CommandReturnFinalConfirmResult;

		int requestFamily = cRequest.getCode() * 0x100;

		TlvNode cRequestNode = new TlvNode(requestFamily);

		String responseCode = accept ? "00" : "01";
		// 00 accepts and 01 rejects. buildCheckCardResult and buildReturnMsrPin use the same DE
		// convention.
		cRequestNode.addChild(0xde, hexToBytes(responseCode));

		TlvBuffer cRequestBuffer = buildMessage(cRequest, cRequestNode);

		return cRequestBuffer;
	}

	/**
	 * 	Enable MSR pin
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildEnableMsrPinEntry() {

		CommandCode cRequest = CommandRequestEnableMSRPinEntryMode;

		int requestFamily = cRequest.getCode() * 0x100;

		// DF61 below is 10 formatted as four decimal digits, which gives bytes 00 10.
		TlvNode cRequestNode = new TlvNode(requestFamily);

		// DF61
		cRequestNode.addChild(0xdf61, hexToBytes(String.format("%04d", 10)));

		TlvBuffer cRequestBuffer = buildMessage(cRequest, cRequestNode);

		return cRequestBuffer;
	}

	/**
	 * 	Select application
	 * @param selectionIndex
	 * 	Selected application index
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildSelectApplicationCommand(int selectionIndex) {

		CommandCode cRequest = CommandSelectApplicationResult;

		int requestFamily = cRequest.getCode() * 0x100;

		// Unlike the decimal-formatted fields, the index is hex-formatted, e.g. 10 becomes byte
		// 0x0a.
		TlvNode cRequestNode = new TlvNode(requestFamily);

		// DF24
		cRequestNode.addChild(0xdf24, hexToBytes(String.format("%02x", selectionIndex)));

		TlvBuffer cRequestBuffer = buildMessage(cRequest, cRequestNode);

		return cRequestBuffer;
	}

	/**
	 * 	Build CheckCard response to be sent back to the reader.
	 * @param accept
	 */
	static TlvBuffer buildCheckCardResult(boolean accept) {

		CommandCode request = ResponseCheckCardResult;

		int requestFamily = request.getCode() * 0x100;

		TlvNode requestNode = new TlvNode(requestFamily);

		String responseCode = accept ? "00" : "01";
		requestNode.addChild(0xde, hexToBytes(responseCode));

		TlvBuffer requestBuffer = buildMessage(request, requestNode);
		// The reply is disabled, as in buildReturnMsrPin, while buildFinalConfirmCommand leaves
		// its buffer enabled.
		requestBuffer.setEnabled(false);

		return requestBuffer;
	}

	/**
	 * 	Build ReturnMSRPin response to be sent back to the reader.
	 * @param accept
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildReturnMsrPin(boolean accept) {

		CommandCode request = ResponseReturnMSRPin;

		int requestFamily = request.getCode() * 0x100;

		TlvNode requestNode = new TlvNode(requestFamily);

		String responseCode = accept ? "00" : "01";
		requestNode.addChild(0xde, hexToBytes(responseCode));

		TlvBuffer requestBuffer = buildMessage(request, requestNode);
		requestBuffer.setEnabled(false);

		return requestBuffer;
	}

	/**
	 * 	Start EMV session
	 * @param onlineCapable
	 * 	On-line vs Off-line
	 * @param amount
	 * 	Amount
	 * @param otherAmount
	 *  Cash back amount
	 * @param currency
	 * 	Currency to use for the transaction
	 * @param transactionType
	 * 	Transaction type
	 * @param cardInsertCommand
	 * 	Card entry command
	 * @param trackData
	 * 	Value sent in tag 9F33
	 * @param enableConfirm
	 * 	Enable pre/confirm
	 * @param transactionDate
	 * 	Date of transaction
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildStartEmv(boolean onlineCapable, long amount, long otherAmount, Currency2 currency, int transactionType,
			int cardInsertCommand, String trackData, boolean enableConfirm, Date transactionDate) {

		// 2. Request to EMV start
		CommandCode cRequest = CommandStartEMV;

		int requestFamily = cRequest.getCode() * 0x100;

		// This replaces hex characters two and three, e.g. "E0F8C8" becomes "E028C8". trackData
		// needs at least four characters, or substring throws.
		if (enableConfirm) {

			// Replace the second byte with 28
			trackData = trackData.substring(0, 2) + "28" + trackData.substring(4);
		}

		// cardInsertCommand and transactionType are hex-formatted, e.g. 16 becomes 0x10. The
		// amounts are twelve decimal digits in six bytes, e.g. 1050 becomes 00 00 00 00 10 50.
		TlvNode requestNode = new TlvNode(requestFamily);

		// DF0E - Card entry command
		requestNode.addChild(0xdf0e, hexToBytes(String.format("%02x", cardInsertCommand)));

		// DF20
		requestNode.addChild(0xdf20, hexToBytes(onlineCapable ? "01" : "00"));

		// 9C - Transaction type
		requestNode.addChild(0x9c, hexToBytes(String.format("%02x", transactionType)));

		// DF04 - Transaction date
		requestNode.addChild(0xdf04, hexToBytes(EmvUtils2.formatDateHex(transactionDate)));

		// 9F33
		requestNode.addChild(0x9f33, hexToBytes(trackData));

		// DF60
		requestNode.addChild(0xdf60, hexToBytes("0060"));

		// DF61
		requestNode.addChild(0xdf61, hexToBytes("0060"));

		// DF64
		requestNode.addChild(0xdf64, hexToBytes("0060"));

		// DF67
		requestNode.addChild(0xdf67, new byte[] {(byte) 0x99, (byte) 0x99});

		// 9F02 - Amount
		requestNode.addChild(0x9f02, hexToBytes(String.format("%012d", amount)));

		// 9F03 - Other amount
		requestNode.addChild(0x9f03, hexToBytes(String.format("%012d", otherAmount)));

		// 5F2A - Currency Numeric
		requestNode.addChild(0x5f2a, hexToBytes(String.format("0%s", currency.getNumericCode())));

		// 5F36 - Exponent
		requestNode.addChild(0x5f36, hexToBytes(String.format("%02d", currency.getExponent())));

		// DF32 - Currency Alphabetic
		requestNode.addChild(0xdf32, hexToBytes(String.format(encodeLetters(currency.getCharCode()))));

		TlvBuffer requestBuffer = buildMessage(cRequest, requestNode);

		return requestBuffer;
	}

	/**
	 * 	Send OTA commands to the device
	 * @param fileRecord
	 * 	Update for parameters
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaDataCommand(Hashtable<String, byte[]> fileRecord) {

		// The list order is the wire order, after the fixed DD element that wrapTlvList adds.
		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F - OTA Header
		TlvNode headerNode = new TlvNode(0xdf2f, Commands.OtaDataHeader);
		nodeContainer.add(headerNode);

		// Keys must be hex tag strings, or parseInt throws NumberFormatException. Hashtable order
		// is unspecified, so only the DF2F header has a fixed place.
		for (String tagName : fileRecord.keySet()) {

			// The data type record is also sent as DF6B
			if (tagName.equalsIgnoreCase(Commands.OtaDataHeaderTypes.DataType.getCode())) {

				// The DataType entry is sent twice: once here as DF6B and again under its own tag
				// below.
				TlvNode tlvOta = new TlvNode(0xdf6b, fileRecord.get(tagName));
				nodeContainer.add(tlvOta);
			}

			// Here we add the record to the container
			TlvNode tlvSimCard = new TlvNode(Integer.parseInt(tagName, 16), fileRecord.get(tagName));
			nodeContainer.add(tlvSimCard);
		}

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/**
	 * 	Send the extended OTA command, headers and payload
	 * @param headers
	 * 	Header data
	 * @param bodyStart
	 * 	Data start
	 * @param bodyEnd
	 * 	Data end
	 * @param headersCbc
	 * 	Header check data
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaExtended(byte[] headers, byte[] bodyStart, byte[] bodyEnd, byte[] headersCbc) {

		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F
		TlvNode dataHeader = new TlvNode(0xdf2f, Commands.OtaSecureHeader);
		nodeContainer.add(dataHeader);

		// DF6B
		TlvNode tlBlock = new TlvNode(0xdf6b, headers);
		nodeContainer.add(tlBlock);

		// Body start
		TlvNode checksumHeader = new TlvNode(0xdf6e, bodyStart);
		nodeContainer.add(checksumHeader);

		// Body end
		TlvNode checksumFooter = new TlvNode(0xdf72, bodyEnd);
		nodeContainer.add(checksumFooter);

		// CBC
		TlvNode checkSum = new TlvNode(0xdf8600, headersCbc);
		nodeContainer.add(checkSum);

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/**
	 * 	Send the three basic OTA commands to the device, headers and payload
	 * @param headers
	 * 	Sent in tag DF6F
	 * @param payLoad
	 * 	Sent in tag DF71
	 * @param checkSum
	 * 	Sent in tag DF2F
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaThreeField(byte[] headers, byte[] payLoad, byte[] checkSum) {

		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F
		TlvNode dataHeader = new TlvNode(0xdf2f, checkSum);
		nodeContainer.add(dataHeader);

		// DF6F
		TlvNode tlBlock = new TlvNode(0xdf6f, headers);
		nodeContainer.add(tlBlock);

		// DF71
		TlvNode checkSumNode = new TlvNode(0xdf71, payLoad);
		nodeContainer.add(checkSumNode);

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/**
	 * 	Send the extensive OTA command to the device, headers and payload
	 * @param headers
	 * 	Header data
	 * @param bodyStart
	 * 	Body start
	 * @param bodyEnd
	 * 	Body end
	 * @param checkSum
	 * 	Checksum
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaFourField(byte[] headers, byte[] bodyStart, byte[] bodyEnd, byte[] checkSum) {

		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F
		TlvNode dataHeader = new TlvNode(0xdf2f, Commands.OtaExtendedHeader);
		nodeContainer.add(dataHeader);

		// DF6B
		TlvNode dffb = new TlvNode(0xdf6b, headers);
		nodeContainer.add(dffb);

		// DF69
		TlvNode dff9 = new TlvNode(0xdf69, bodyStart);
		nodeContainer.add(dff9);

		// DF6C
		TlvNode dffc = new TlvNode(0xdf6c, bodyEnd);
		nodeContainer.add(dffc);

		// DF6D
		TlvNode dffd = new TlvNode(0xdf6d, checkSum);
		nodeContainer.add(dffd);

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/**
	 * 	Send the final block command to the device
	 * @param payLoad
	 * 	Payload bytes
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaPayload(byte[] payLoad) {

		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F
		TlvNode dataHeader = new TlvNode(0xdf2f, Commands.OtaFinalHeader);
		nodeContainer.add(dataHeader);

		// DF6B
		TlvNode tlBlock = new TlvNode(0xdf6b, payLoad);
		nodeContainer.add(tlBlock);

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/**
	 * 	Send a status to the device
	 * @param status
	 * 	The status code
	 * @return
	 * 	Message buffer
	 */
	static TlvBuffer buildOtaStatusCommand(int status) {

		// The status is sent as one byte, so only its low eight bits survive, e.g. 0x1ff is sent
		// as 0xff.
		ArrayList<TlvNode> nodeContainer = new ArrayList<TlvNode>();

		// DF2F - OTA Header
		TlvNode headerNode = new TlvNode(0xdf2f, Commands.OtaStatusHeader);
		nodeContainer.add(headerNode);

		// DF73 - Status
		nodeContainer.add(new TlvNode(0xdf73, new byte[] {(byte) status}));

		TlvNode commandBody = wrapTlvList(nodeContainer);

		// Create the TLV buffer
		TlvBuffer buffer = buildMessage(CommandCode.OTACommandID, commandBody);

		return buffer;
	}

	/** Encode the node into a message buffer followed by its checksum. */
	static TlvBuffer buildMessage(CommandCode commandCode, TlvNode commandNode) {

		TlvBuffer buffer = new TlvBuffer(commandCode);

		byte[] payload = TlvEncoder.encode(commandNode);
		buffer.appendRaw(payload);
		// The CRC-8 covers only the encoded node bytes, so it must be computed after the payload
		// is final.
		buffer.appendByteValue(EmvUtils2.crc8(payload));

		return buffer;
	}

	/** TLV encode a data element given as hex strings */
	private static String encodeTlv(String tag, String value) {
		String lengthExpr = "%1$2s";

		// The length is value.length()/2 in hex, left-padded to two digits, e.g. encodeTlv("8a",
		// "3030") gives "8a023030". A 300-byte value writes "12c", and an odd-length value rounds
		// the length down.
		return tag + String.format(lengthExpr, Integer.toHexString(value.length() / 2)).replace(' ', '0') + value;
	}

	/** Wrap a set of tag-length-value sequences into a single larger TLV object. */
	private static TlvNode wrapTlvList(ArrayList<TlvNode> container) {

		// This always uses the OTA command family, and only the OTA builders call it.
		int cmdFamily = CommandCode.OTACommandID.getCode() * 0x100;

		TlvNode cmdBody = new TlvNode(cmdFamily);
		// A DD element of four zero bytes always comes before the listed nodes.
		cmdBody.addChild(0xdd, new byte[] {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00});

		for (TlvNode node : container) {
			// Nodes are copied by tag and data in list order.
			cmdBody.addChild(node.tag, node.data);
		}

		return cmdBody;
	}
}
