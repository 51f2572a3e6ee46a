package emv.terminal;

import elnofen.client.EncodedField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Only static members and package-private access, so callers use it through the class name from
 * within emv.terminal.
 */
class TerminalUtils {

    /**
     * True only when the "d2" entry exists and its first element equals 1. An entry holding an
     * empty list throws IndexOutOfBoundsException, because get(0) is called without a size check.
     * getConfigurationMap uses this to decide whether the contactless configuration is compared at
     * all.
     */
    static boolean isD2Set(Hashtable<String, ArrayList<Integer>> tags) {
        return tags.containsKey("d2") &&
            tags.get("d2").get(0).intValue() == 0x01;
    }

    /**
     * Maps the first element of a device status event to a TransactionEvent2. Codes 0 to 4 each
     * have a model value. Codes 5, 6 and 7, and any other code, are only logged and give null, so
     * callers must handle a null result. The event list must hold at least one element.
     */
    static TransactionEvent2 toTerminalStatus(ArrayList<Integer> event) {
        // Stays null for every branch that does not assign it, which is how the unmapped statuses
        // reach the caller.
        TransactionEvent2 modelTerminalStatus = null;
        int tableTerminalStatus = event.get(0).intValue();
        switch (tableTerminalStatus) {
            case 0:
                modelTerminalStatus = TransactionEvent2.applicationSelectionStarted;
                ErrorLogger.debug("Application Selection Started");
                break;

            case 1:
                modelTerminalStatus = TransactionEvent2.pinEntryStarted;
                ErrorLogger.debug("PIN Entry Started");
                break;

            case 2:
                modelTerminalStatus = TransactionEvent2.pinEntryIncorrect;
                ErrorLogger.debug("PIN Entry Incorrect");
                break;

            case 3:
                modelTerminalStatus = TransactionEvent2.lastPinEntry;
                ErrorLogger.debug("Last PIN Try");
                break;

            case 4:
                modelTerminalStatus = TransactionEvent2.pinEntryCompleted;
                ErrorLogger.debug("PIN Entry Completed");
                break;

            // Logged but not mapped: the result stays null.
            case 5:
                ErrorLogger.debug("Terminal Turning Off");
                break;

            case 6:
                ErrorLogger.debug("Terminal Restarting");
                break;

            case 7:
                ErrorLogger.debug("Online PIN Entered");
                break;

            // Any code outside 0 to 7 falls here and also returns null.
            default:
                ErrorLogger.debug("Default: unmapped terminal status");
                break;
        }
        return modelTerminalStatus;

    }

    /**
     * Scans the EncodedField list for the entry whose value is "0x5f30", compared ignoring case,
     * and returns that entry's label. In these lists the value holds the tag name and the label
     * holds its data. Returns null for a null or empty list, or when no entry matches.
     */
    static String getServiceCode(ArrayList<EncodedField> tags) {
        String serviceCode = null;
        if (tags != null && tags.size() > 0) {
            Iterator<EncodedField> tgs = tags.iterator();
            // There is no break, so when the tag occurs more than once the last occurrence wins.
            while (tgs.hasNext()) {
                EncodedField tagdata = tgs.next();
                if (tagdata.getValue().equalsIgnoreCase("0x5f30")) {
                    serviceCode = tagdata.getLabel();
                }
            }
        }
        return serviceCode;
    }


    /**
     * Same bitwise CRC as computeCrc16Bytes, but over the first inputLength entries of an Integer
     * list. Each entry is narrowed to its low 8 bits by byteValue, so 0x1A5 counts as 0xA5.
     * inputLength must not exceed input.size(), or get(i) throws IndexOutOfBoundsException.
     * validateFrame calls this with the frame length minus the two CRC bytes.
     */
    static int computeCrc16Ints(ArrayList<Integer> input, int inputLength) {
        byte[] data = new byte[inputLength];
        int crc = 0x00;
        int bits;
        boolean bitToTest;
        boolean carry;
        boolean crcBit;

        // Copying into a byte array first lets the loop below match computeCrc16Bytes exactly.
        for (int i = 0; i < data.length; ++i)
            data[i] = input.get(i).byteValue();

        // Bits are taken most significant first. Each step XORs the incoming bit with bit 15 of
        // the running value, shifts left, and XORs in the generator 0x1021 when that XOR is 1. The
        // start value is 0, so an empty input returns 0.
        for (byte byt : data) {
            for (bits = 0; bits < 8; bits++) {
                bitToTest = ((byt >> (8 - 1 - bits)) & 1) == 1 ? true : false;
                carry = ((crc >> (16 - 1)) & 1) == 1 ? true : false;
                // The shift lets bits above bit 15 pile up in the int. They never affect the
                // result, because carry reads only bit 15 and the return masks to 16 bits.
                crc <<= 1;
                crcBit = (bitToTest ^ carry);
                if (crcBit)
                    crc ^= 0x1021;
            }
        }
        // Masking keeps the result in 0..0xFFFF, which validateFrame splits into a high byte and a
        // low byte.
        return (crc & 0xffff);
    }

    /**
     * Bitwise CRC over the whole byte array, using the same start value, bit order and generator
     * as computeCrc16Ints, so the two give equal results for equal bytes. A null array throws
     * NullPointerException in the for-each loop. An empty array returns 0.
     */
    static int computeCrc16Bytes(byte[] data) {
        int crc = 0x00;
        int bits;
        boolean bitToTest;
        boolean carry;
        boolean crcBit;

        // Eight rounds per byte, starting from bit 7, shifted down by 8 - 1 - bits. The arithmetic
        // shift of a negative byte does not matter because only bit 0 of the shifted value is
        // tested.
        for (byte byt : data) {
            for (bits = 0; bits < 8; bits++) {
                bitToTest = ((byt >> (8 - 1 - bits)) & 1) == 1 ? true : false;
                carry = ((crc >> (16 - 1)) & 1) == 1 ? true : false;
                crc <<= 1;
                crcBit = (bitToTest ^ carry);
                if (crcBit)
                    crc ^= 0x1021;
            }
        }
        return (crc & 0xffff);
    }

    /**
     * Maps a device error code to a NamedValue and never returns null: any code without a case
     * gives PinPadError.unmapped. errorCode is unboxed, so it must be non-null. Codes 1..43
     * map to PinPadError. In 192..207, 195 and 203..207 also map to PinPadError and the rest to
     * ErrorCode2.
     */
    static NamedValue toErrorCode(Integer errorCode) {
        // Every path below assigns this, including the default, which is why the method never
        // returns null.
        NamedValue error = null;
        // Unboxing happens here, so a null errorCode throws NullPointerException before any case
        // is tested.
        switch (errorCode.intValue()) {

            case 194:
                error = ErrorCode2.cardBlockedError;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "Card Blocked");
                break;

            case 193:
                error = ErrorCode2.pinPadUserCancelled;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "Cancel button pressed");
                break;

            case 1:
                error = PinPadError.general;
                ErrorLogger.error("Error: " + error.getName() + " " + "General Error");
                break;

            case 2:
                error = PinPadError.invalidCommandOrMode;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Command or Mode");
                break;

            case 3:
                error = PinPadError.invalidParameter;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Parameter Error");
                break;

            case 4:
                error = PinPadError.invalidAddress;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Address Error");
                break;

            case 5:
                error = PinPadError.invalidValue;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Value Error");
                break;

            case 6:
                error = PinPadError.invalidLength;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Length Error");
                break;

            case 7:
                error = PinPadError.unauthorisedCommandOrMode;
                ErrorLogger.error("Error: " + error.getName() + " " + "Unauthorised Command or Mode");
                break;

            case 8:
                error = PinPadError.dataMissing;
                ErrorLogger.error("Error: " + error.getName() + " " + "Data Missing Error");
                break;

            // Logged at debug rather than error, like cases 18 and 41 and most of the 19x and 20x
            // codes. The log level varies by case, but the mapping itself does not depend on it.
            case 9:
                error = PinPadError.timeOut;
                ErrorLogger.debug("Error: " + error.getName() + " " + "Time Out Error");
                break;

            case 10:
                error = PinPadError.invalidKeyId;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Key ID");
                break;

            case 11:
                error = PinPadError.invalidKeyAttribute;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Key Attribute");
                break;

            case 12:
                error = PinPadError.invalidDevice;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Device");
                break;

            case 14:
                error = PinPadError.pinLimit;
                ErrorLogger.error("Error: " + error.getName() + " " + "Pin Limit");
                break;

            case 15:
                error = PinPadError.flashError;
                ErrorLogger.error("Error: " + error.getName() + " " + "Internal Flash Error");
                break;

            case 16:
                error = PinPadError.hardwareError;
                ErrorLogger.error("Error: " + error.getName() + " " + "Hardware Error");
                break;

            case 17:
                error = PinPadError.invalidChecksum;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid CRC");
                break;

            case 18:
                error = PinPadError.actionCancelled;
                ErrorLogger.debug("Error: " + error.getName() + " " + "Action Cancelled");
                break;

            case 19:
                error = PinPadError.invalidSignature;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Signature");
                break;

            case 20:
                error = PinPadError.invalidHeader;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Header Data");
                break;

            case 21:
                error = PinPadError.invalidPassword;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Password");
                break;

            case 22:
                error = PinPadError.invalidKeyFormat;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Key Format");
                break;

            case 23:
                error = PinPadError.scrHardwareError;
                ErrorLogger.error("Error: " + error.getName() + " " + "SCR Hardware Error");
                break;

            case 24:
                error = PinPadError.halHardwareError;
                ErrorLogger.error("Error: " + error.getName() + " " + "HAL Hardware Error");
                break;

            case 25:
                error = PinPadError.invalidKeyData;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Key Data");
                break;

            case 26:
                error = PinPadError.invalidPinData;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Pin data in the internal buffer (the length of the PIN data is not between 4 and 12 digits)");
                break;

            case 27:
                error = PinPadError.invalidReminderData;
                ErrorLogger.error("Error: " + error.getName() + " " + "The Reminder data are not provided during the process of import of the EMV ICC or ISSUER Keys");
                break;

            case 28:
                error = PinPadError.initError;
                ErrorLogger.error("Error: " + error.getName() + " " + "No Init error 1c");
                break;

            case 29:
                error = PinPadError.limitError;
                ErrorLogger.error("Error: " + error.getName() + " " + "Limit error 1d");
                break;

            case 30:
                error = PinPadError.invalidCommandSequence;
                ErrorLogger.error("Error: " + error.getName() + " " + "Invalid Command Sequence");
                break;

            case 31:
                error = PinPadError.actionNotPermitted;
                ErrorLogger.error("Error: " + error.getName() + " " + "The action is not permitted");
                break;

            case 32:
                error = PinPadError.tmkNotLoaded;
                ErrorLogger.error("Error: " + error.getName() + " " + "TMK is no loaded. The action cannot be executed");
                break;

            case 33:
                error = PinPadError.invalidKek;
                ErrorLogger.error("Error: " + error.getName() + " Wrong KEK format");
                break;

            case 34:
                error = PinPadError.duplicatedKey;
                ErrorLogger.error("Error: " + error.getName() + " Duplicated key");
                break;

            case 35:
                error = PinPadError.generalKeyboardError;
                ErrorLogger.error("Error: " + error.getName() + " General Keyboard Error");
                break;

            case 36:
                error = PinPadError.keyboardNotCalibrated;
                ErrorLogger.error("Error: " + error.getName() + " The keyboard is not calibrated (for capacitive keyboard models only)");
                break;

            case 37:
                error = PinPadError.keyboardBugDetected;
                ErrorLogger.error("Error: " + error.getName() + " Keyboard bug detected");
                break;

            case 38:
                error = PinPadError.deviceBusy;
                ErrorLogger.error("Error: " + error.getName() + " The device is busy, try again");
                break;

            case 39:
                error = PinPadError.tamperedModeActive;
                ErrorLogger.error("Error: " + error.getName() + " The device is in a security tampered mode");
                break;

            case 40:
                error = PinPadError.encryptedHeaderError;
                ErrorLogger.error("Error: " + error.getName() + " Error in encrypted head");
                break;

            case 41:
                error = PinPadError.acceptedButtonPressed;
                ErrorLogger.debug("Error: " + error.getName() + " The button \"OK\" was pressed");
                break;

            case 43:
                error = PinPadError.pinPadOutOfMemory;
                ErrorLogger.error("Error: " + error.getName() + " pinpad out of memeory");
                break;

            case 202:
                error = ErrorCode2.invalidDataInCommandError;
                ErrorLogger.error("EMV error: " + error.getName() + " " + "Invalid data in command");
                break;

            case 201:
                error = ErrorCode2.pinError;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "PIN error");
                break;

            case 200:
                error = ErrorCode2.invalidApplicationError;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "Invalid Application Error");
                break;

            case 199:
                error = ErrorCode2.configurationError;
                ErrorLogger.error("EMV error: " + error.getName() + " " + "Configuration error");
                break;

            case 198:
                error = ErrorCode2.transactionAbortedError;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "Transaction Aborted");
                break;

            case 197:
                error = ErrorCode2.cardHolderActionTimedOut;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "Action timed out");
                break;

            case 196:
                error = ErrorCode2.noSmartcardInSlotError;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "No card in slot");
                break;

            // A 19x code that maps to PinPadError rather than ErrorCode2, as the contactless codes
            // 203 to 207 also do.
            case 195:
                error = PinPadError.emvFallback;
                ErrorLogger.debug("EMV error: " + error.getName() + " " + "ICC error, MSR fallback");
                break;

            case 192:
                error = ErrorCode2.generalEMVError;
                ErrorLogger.error("EMV error: " + error.getName() + " " + "General EMV Error");
                break;

            case 206:
                error = PinPadError.contactlessCardSwipped;
                ErrorLogger.debug("EMV error: " + error.getName() + "Contactless interrupted by card swipped");
                break;

            case 204:
                error = PinPadError.contactlessTryAgain;
                ErrorLogger.debug("EMV error: " + error.getName() + "Contactless try again");
                break;

            case 205:
                error = PinPadError.contactlessTryAnotherInterface;
                ErrorLogger.debug("EMV error: " + error.getName() + "Contactless try another interface");
                break;

            case 203:
                error = PinPadError.contactlessTryAnotherCard;
                ErrorLogger.debug("Error: " + error.getName() + " " + "Contactless try another card");
                break;

            case 207:
                error = PinPadError.contactlessCardInserted;
                ErrorLogger.debug("EMV error: " + error.getName() + "Contactless interrupted by card inserted");
                break;

            // Codes with no case, including 13 and 42 inside the 1..43 range, land here. The raw
            // code is appended to the log line so it can still be traced.
            default:
                error = PinPadError.unmapped;
                ErrorLogger.error("Error: " + error.getName() + " " + "Unmapped Error Occurred: "+errorCode);
                break;
        }

        return error;
    }

    /** get a message for a point in transaction
     * @param messages message table
     * @param config terminal configuration
     * @param contactless true if operation is occuring via contactless interface
     * @param contactlessRetry true if contactless operation has failed
     * @param fromContactlessToContact true if card has been pushed back into contact reader
     * @return command to display the prompt
     */
    static Message3.Request getPromptMessage(MessageTable messages, TerminalSettings config,
        boolean contactless, boolean contactlessRetry, boolean fromContactlessToContact) {

        // Default key. It is also the result whenever fromContactlessToContact is true, because
        // that flag skips every other branch.
        String messageKey = "PLEASE_INSERT_CARD";

        // The key is chosen from the interface flags and then from the chip and magstripe
        // capabilities of the terminal. For example, with contactless true, contactlessRetry
        // false, and only chip input enabled, the key becomes PLEASE_INSERT_CARD_CNTL.
        if (!fromContactlessToContact) {
            // contactlessRetry has an effect only together with contactless. With contactless
            // false the retry flag is ignored and the contact branch below is taken.
            if (contactless && contactlessRetry) {

                if (config.isChipCardInputCapable() && config.isMagstripeInputCapable()) {
                    messageKey = "CNTL_TRY_AGAIN_EMVSWIPE";
                } else if (config.isChipCardInputCapable()) {
                    messageKey = "CNTL_TRY_AGAIN_EMV";
                } else if (config.isMagstripeInputCapable()) {
                    messageKey = "CNTL_TRY_AGAIN_SWIPE";
                } else {
                    messageKey = "CTL_TRY_AGAIN";
                }

            } else if (contactless) {

                if (config.isChipCardInputCapable() && config.isMagstripeInputCapable()) {
                    messageKey = "PLEASE_INSERT_OR_SWIPE_CARD_CNTL";
                } else if (config.isChipCardInputCapable()) {
                    messageKey = "PLEASE_INSERT_CARD_CNTL";
                } else if (config.isMagstripeInputCapable()) {
                    messageKey = "PLEASE_SWIPE_CARD_CNTL";
                } else {
                    messageKey = "CONTACTLESS_START";
                }

            } else {

                // In the contact branch, a terminal with neither chip nor magstripe input gets a
                // null key, and the method then returns null instead of a display command.
                if (config.isChipCardInputCapable() && config.isMagstripeInputCapable()) {
                    messageKey = "PLEASE_INSERT_OR_SWIPE_CARD";
                } else if (config.isChipCardInputCapable()) {
                    // just use default message
                } else if (config.isMagstripeInputCapable()) {
                    messageKey = "PLEASE_SWIPE_CARD";
                } else {
                    messageKey = null;
                }
            }
        }

        if (messageKey != null) {
            // The same key selects both the text lines and the code table, so both must exist in
            // the MessageTable for that key.
            return CommandFactory2.displayTextCommand(messages.getMessageLines(messageKey),
                messages.getCodeTableFor(messageKey));
        } else {
            return null;
        }
    }

    /* gets the transaction result (approved, partial approval, declined)
     * @param approved true if transaction has been approved
     * @param cardRemoved true if card has been removed from contactless pad
     * @param messages device messages
     * @param response response item
     * @param amount offline amount, or null
     * @param currency transaction currency
     * @return command to display result
     */
    static Message3.Request
    getTransactionResult(boolean approved, boolean cardRemoved, MessageTable messages,
        TransactionResponse response, String amount, Currency2 currency) {

        // Every branch below assigns key, so it is never null when the display command is built.
        String key = null;
        // Placeholder values filled into the message lines by MessageTable.formatMessageLines. The
        // "offlineamount" entry is added whenever an amount is given, even when the chosen message
        // may not use it.
        HashMap<String, String> replacementMap = new HashMap<String, String>();


        if ( amount != null ) {
            replacementMap.put("offlineamount", amount);
        }

        if (approved) {
            // Partial approval is recognised only when approved is true and a response exists. A
            // null response with approved true goes to the plain approved keys.
            if (response != null && response.getStatus() == AuthResult.PartialApproval) {

                // The converted amount from the response is formatted with the currency exponent
                // and a zero offset, then prefixed with the currency char code. currency must be
                // non-null on this path.
                String cleanAmount = response.getConvertedAmount();
                cleanAmount = EmvUtils.formatAmountWithOffset(cleanAmount,
                                  currency.getExponent(), 0L);
                replacementMap.put("amount",
                    currency.getCharCode() + cleanAmount);

                // The suffixes stack in a fixed order. For example, cardRemoved true with amount
                // "5.00" gives PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT, and cardRemoved false
                // with a null amount gives PARTIAL_APPROVAL_AMOUNT.
                if (cardRemoved && amount != null) {
                    key = "PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT";
                } else if (cardRemoved) {
                    key = "PARTIAL_APPROVAL_AMOUNT_CARD";
                } else if (amount != null) {
                    key = "PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT";
                } else {
                    key = "PARTIAL_APPROVAL_AMOUNT";
                }

            } else if (cardRemoved && amount != null ) {
                key = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT";
            } else if (cardRemoved) {
                key = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD";
            } else if (amount != null) {
                key = "TRANSACTION_APPROVED_SPENDING_AMOUNT";
            } else {
                key = "TRANSACTION_APPROVED";
            }
        } else {
            // A declined result ignores cardRemoved. Only the presence of an amount changes the
            // key.
            if ( amount != null) {
                key = "TRANSACTION_DECLINED_SPENDING_AMOUNT";
            } else {
                key = "TRANSACTION_DECLINED";
            }
        }

        return CommandFactory2.displayTextCommand(
            messages.formatMessageLines(key, replacementMap),
            messages.getCodeTableFor(key));
    }


    /**
     * Build the transaction details required for storage and logging
     * @param response transaction response from bank
     * @param transactionId transaction id
     * @param transactionRef transaction reference
     * @param transactionAmount initial transaction amount
     * @param pinPadString pin pad details
     * @param currency transaction currency details
     * @param transactionDate transaction date and time
     * @param approvalStatus approval status of transaction
     * @param commitState commit status
     * @param transactionType transaction type
     * @param processedOnline true if transaction was processed online
     * @param emvCardRead true if an EMV card is being used
     * @param terminalConfig terminal configuration
     * @param tags chip card details
     * @param displayedCardNumber card number from ICC
     * @param cardholderName cardholder name
     * @param transactionCurrencyString transaction currency
     * @param contactless true if contactless initial interface
     * @param receiptPrinted true if the receipt has been printed
     * @param iccDataRecorded online only flag
     * @param issuerScriptsEntity issuer scripts, or null
     * @param signature signature, or null
     * @param entryMode entry mode configuration
     * @param reference transaction reference
     * @param signatureCordicCheckPassed true if the signature check passed
     * @return transaction data record for storage
     */
    static TransactionDetails buildTransactionRecord(TransactionResponse response, String transactionId,
                                                     String transactionRef, long transactionAmount, ValueKind pinPadString, Currency2 currency,
                                                     Date transactionDate, ApprovalStatus approvalStatus,
                                                     CommitState commitState, TransactionType2 transactionType, boolean processedOnline,
                                                     boolean emvCardRead, TerminalSettings terminalConfig, ArrayList<EncodedField> tags,
                                                     String displayedCardNumber, String cardholderName, String transactionCurrencyString,
                                                     boolean contactless, boolean receiptPrinted, boolean iccDataRecorded,
                                                     EntityRef issuerScriptsEntity, String signature, TerminalConfigParser2.ReaderMode entryMode,
                                                     String reference, boolean signatureCordicCheckPassed) {
        // Filled from the 0x9f11 tag in the loop below. Together with the 0x9f12 value, it decides
        // whether the preferred name or the application label becomes the terminal type.
        String tableTerminalType = null;
        String terminalType = null;

        // The date string comes from EmvUtils.getFormattedDateOrNow, which receives both the
        // response and the supplied date.
        String date = EmvUtils.getFormattedDateOrNow(response, transactionDate);

        // Taken from the response's merchant number when there is one, otherwise derived by
        // resolveName from the displayed card number.
        String merchantId = resolveName(response, displayedCardNumber);

        TransactionDetails transactionDetails = new TransactionDetails (
            transactionRef, transactionAmount, currency, reference,
            transactionId, displayedCardNumber, cardholderName, merchantId,
            date, approvalStatus, commitState,
            null,
            transactionType,
            getAmountOrNull(response)
        );

        // The following setters run in order on the record built above. Later steps such as
        // selectAid read the tags list again, so tags must be non-null even on the magstripe path.
        transactionDetails.setPinPad(pinPadString);
        if (response != null) {
            // Runs only with a response. The flag is true only for the VoiceReferralRequired
            // status.
            transactionDetails.setPinVerified(response.getStatus() == AuthResult.VoiceReferralRequired);
            transactionDetails.setCryptogram(response.getCryptogram() != null ? response.getCryptogram() : null);
        }
        // Stored as a one-element list, and only when a scripts entity was passed in.
        if (issuerScriptsEntity != null) {
            // only add issuer scripts if there are some
            transactionDetails.setIssuerScripts(
                Arrays.asList(new EntityRef[]{ issuerScriptsEntity }));
        }

        if (signature != null) {
            transactionDetails.setSignature(signature);
        }

        // The card reader mode is read from the shared ConfigStore.INSTANCE, not from the
        // parameters, so it reflects that store at the moment the record is built.
        transactionDetails.setCardReader(ConfigStore.INSTANCE.getMode());
        transactionDetails.setOnlineOnly(iccDataRecorded);

        if (processedOnline) {
            transactionDetails.markOnlineProcessed();
        }

        // determine the entry mode based on entry input device.
        if (!emvCardRead && !contactless) {
            transactionDetails.setEntryMode(EntryMode.MAG);
        } else if (emvCardRead || contactless) {

            if (contactless) {
                transactionDetails.setEntryMode(EntryMode.CONTACTLESS);

                // Contactless records are marked signed only when the signature check passed and
                // the status is Approved or PartialApproval. response is dereferenced here
                // whenever signatureCordicCheckPassed is true, so it must be non-null in that
                // case.
                if (signatureCordicCheckPassed && (response.getStatus() == AuthResult.Approved ||
                                                   response.getStatus() == AuthResult.PartialApproval)) {
                    transactionDetails.markSigned();
                }

                // Only contactless records carry the printed mark. The contact ICC path never
                // calls markPrinted.
                if (receiptPrinted) {
                    transactionDetails.markPrinted();
                }
            } else {
                transactionDetails.setEntryMode(EntryMode.ICC);
            }

            String preferredName = null;
            String appLabel = null;
            // One pass collects the label, preferred name and 0x9f11 value for the terminal type,
            // rewrites 0xc6, reads 0x9f34 for signature marking, and stores every other field as
            // it arrives. With duplicate tags, the last one wins for the collected values.
            for (EncodedField field : tags) {
                if (field.getValue().equalsIgnoreCase("0x50")) {
                    appLabel = field.getLabel();
                } else if (field.getValue().equalsIgnoreCase("0x9f12")) {
                    preferredName = field.getLabel();
                } else if (field.getValue().equalsIgnoreCase("0x9f11")) {
                    tableTerminalType = field.getLabel();
                } else if (field.getValue().equalsIgnoreCase("0xc6")) {
                    // The label is hex. It is decoded to bytes, turned into a string with the
                    // platform default charset, and stripped of trailing F characters before it is
                    // stored as track 1.
                    String maskedTrack1 = Validator.stripTrailingF(new String(TlvUtil.hexToBytes(field.getLabel())));
                    transactionDetails.setTrack1(maskedTrack1);

                    // keep only the last four characters under tag 0x5a
                    int maskedTrackLen = maskedTrack1.length();
                    // A new 0x5a tag holding only the last four characters replaces the raw 0xc6
                    // field in the stored tags. The stripped track must be at least four
                    // characters long, or substring throws StringIndexOutOfBoundsException.
                    transactionDetails.addTag(
                        new EncodedField("0x5a",
                            field.getEncoding(),
                            maskedTrack1.substring(maskedTrackLen - 4, maskedTrackLen)));
                    // Skips the addTag at the end of the loop, so the raw 0xc6 field itself is
                    // never stored.
                    continue;

                } else if (field.getValue().equalsIgnoreCase("0x5f34")) {
                    transactionDetails.setAuthorizationResponse(field.getLabel());
                } else if (field.getValue().equalsIgnoreCase("0x9f34")) {
                    // Get cardholder verification method
                    byte[] bytes = TlvUtil.hexToBytes(field.getLabel());
                    // Only a 3-byte value is examined. The first byte is masked to its low six
                    // bits and compared with the third byte, and any other length is still stored
                    // but marks nothing.
                    if (bytes.length == 3) {
                        byte cvm = (byte)(bytes[0] & 0x3f);
                        byte cvr = bytes[2];

                        // Contact-only rule: low bits 0x01 or 0x04 mark the record signed when the
                        // third byte is 0x02, and 0x03 or 0x05 mark it signed when the third byte
                        // is anything but 0x01.
                        if (!contactless && (((cvm == 0x01 || cvm == 0x04) && cvr == 0x02)
                            || ((cvm == 0x03 || cvm == 0x05) && cvr != 0x01))) {
                            transactionDetails.markSigned();
                        }

                        // This rule applies to both interfaces but also requires an Approved
                        // response. PartialApproval does not qualify here.
                        if (cvm == 0x02 &&
                            response != null && response.getStatus() == AuthResult.Approved) {
                            transactionDetails.markSigned();
                        }
                    }
                } else if (field.getValue().equalsIgnoreCase("EncryptedCardDetails") ||
                    field.getValue().equalsIgnoreCase("0xc6") ||
                    field.getValue().equalsIgnoreCase("0x5f20")) {
                    // These fields are dropped from the stored tags. All other fields fall through
                    // to addTag, including 0x50, 0x9f12, 0x9f11, 0x5f34 and 0x9f34.
                    continue;
                }

                // save the tag in raw (hex) form for later reporting
                transactionDetails.addTag(field);
            }

            // The preferred name is used only when the 0x9f11 value is "01", compared ignoring
            // case, and the name is non-empty. Otherwise a non-empty application label is used,
            // and if neither applies, no terminal type is set.
            if (tableTerminalType != null && tableTerminalType.equalsIgnoreCase("01") &&
                preferredName != null && preferredName.length() > 0) {
                // Both candidates are hex strings, decoded to bytes and then to text with the
                // platform default charset.
                byte[] bytes = TlvUtil.hexToBytes(preferredName);
                terminalType = new String(bytes);
                transactionDetails.setTerminalType(terminalType);

            } else if (appLabel != null && appLabel.length() > 0) {
                    /* Application label */
                byte[] bytes = TlvUtil.hexToBytes(appLabel);
                terminalType = new String(bytes);
                transactionDetails.setTerminalType(terminalType);
            }

            if (contactless) {
                // Only contactless records get this amount, and it is read from the whole tag list
                // by EmvUtils.getSchemeSpecificData.
                transactionDetails.setCashbackAmount(EmvUtils.getSchemeSpecificData(tags));
            }
        }

        // Runs for every entry mode, after the entry-mode branch, so magstripe records also carry
        // the reader configuration.
        transactionDetails.setConfig(entryMode);

        // Set the card number.
        String pan = transactionDetails.selectAid(tags);
        // The card number set by the constructor is overwritten here with the value selectAid
        // derives from the tags.
        transactionDetails.setCardNumber(pan);
        transactionDetails.setIssuerData(terminalConfig.getGatewayTerminalId());

        return transactionDetails;
    }

    /**
     * The response's merchant number takes precedence. EmvUtils.getCardBrand on the displayed card
     * number is used when there is no response or the merchant number is null.
     */
    static String resolveName(TransactionResponse response, String displayedCardNumber) {
        String merchantId = null;
        if (response != null) {
            merchantId = response.getMerchantNumber();
        }

        if (merchantId == null) {
            merchantId = EmvUtils.getCardBrand(displayedCardNumber);
        }

        return merchantId;
    }

    /**
     * Convert ArrayList to ascii string
     * @param input arraylist to convert
     * @return string
     */
    static String toAsciiString(ArrayList<Integer> input) {
        // Each element is narrowed to its low 8 bits, so 0x141 becomes 0x41. The bytes are decoded
        // with the platform default charset, and an empty list gives an empty string.
        byte[] bytes = new byte[input.size()];
        int i = 0;
        for (Iterator<Integer> it = input.iterator(); it.hasNext(); ) {
            bytes[i++] = (byte) it.next().intValue();
        }
        return new String(bytes);
    }

    static ArrayList<String> getChangedSoftwareKeys(Hashtable<String, ArrayList<Integer>> defaultTags,
                                                    TerminalSettings terminalConfig) {
        HashMap<String, String> softwarePrimary = terminalConfig.getFileVersions(TerminalSettings.ConfigType.Software);
        HashMap<String, String> softwarePrimaryLookup = mapByFirstToken(softwarePrimary);
        HashMap<String, String> softwareFullKeys = indexByFirstToken(softwarePrimary.keySet());
        ArrayList<String> softwareChangedKeys = new ArrayList<String>();
        for (String tag : softwarePrimaryLookup.keySet()) {
            ArrayList<Integer> tagfetch = defaultTags.get(tag);
            String version = toDottedVersion(tagfetch);
            String currentVersion = softwarePrimaryLookup.get(tag);
            // For example, stored key "c2,file" with version "1.2.3" and a device list [1, 2, 4]
            // render as "1.2.4" and differ, so "c2,file" is added.
            if (!version.equalsIgnoreCase(currentVersion)) {
                softwareChangedKeys.add(softwareFullKeys.get(tag));
            }
        }
        return softwareChangedKeys;
    }

    /**
     * Same comparison as getChangedSoftwareKeys, but on lookup and full-key maps that
     * getConfigurationMap has already built for one configuration type.
     */
    private static ArrayList<String> getChangedKeys(
        Hashtable<String, ArrayList<Integer>> defaultTags,
        HashMap<String, String> terminalConfigMapLookup,
        HashMap<String, String> terminalConfigFullKeys) {
        ArrayList<String> configChangedKeys = new ArrayList<String>();

        for (String tag : terminalConfigMapLookup.keySet()) {
            ArrayList<Integer> tagfetch = defaultTags.get(tag);
            String version = toDottedVersion(tagfetch);
            String currentVersion = terminalConfigMapLookup.get(tag);
            // The comparison ignores case, so "1.2.A" and "1.2.a" count as equal and are not
            // reported.
            if (!version.equalsIgnoreCase(currentVersion)) {
                configChangedKeys.add(terminalConfigFullKeys.get(tag));
            }
        }
        return configChangedKeys;
    }

    /**
     * Rekeys a version map by the text before the first comma, keeping each value. Keys that share
     * a first token overwrite one another, and which one survives depends on HashMap iteration
     * order.
     */
    private static HashMap<String, String> mapByFirstToken(HashMap<String, String> deviceSettingsMap) {
        HashMap<String, String> result = new HashMap<String, String>();

        for (String key : deviceSettingsMap.keySet()) {

            // Null keys are skipped so that split is never called on null.
            if (key == null) {
                continue;
            }

            String split[] = key.split(",");
            String firstToken = null;

            // split drops trailing empty strings, so a key such as "," yields an empty array.
            // firstToken then stays null and is stored as a null key.
            if (split.length > 0) {
                firstToken = split[0];
            }

            result.put(firstToken, deviceSettingsMap.get(key));
        }

        return result;
    }


    /**
     * Builds the reverse index of mapByFirstToken: first token to full key, so a mismatch found by
     * token can be reported under its original key. Duplicate tokens overwrite one another in the
     * same way.
     */
    private static HashMap<String, String> indexByFirstToken(Set<String> deviceTags) {
        HashMap<String, String> result = new HashMap<String, String>();

        for (String key : deviceTags) {

            if (key == null) {
                continue;
            }

            String split[] = key.split(",");
            String firstToken = null;

            if (split.length > 0) {
                firstToken = split[0];
            }

            result.put(firstToken, key);
        }

        return result;
    }

    static void handleReservedList(ArrayList<Integer> list, boolean batchReservedUsage) {
    }

    static void handleReservedBytes(byte[] bytes, boolean customerReservedUsage) {
    }

    /**
     * Returns true only when EmvUtils.endsWithThreeOrFour accepts the code found. The code is read
     * from the track 1 data first, through EmvUtils.extractExpiry, and taken from the 0x5f30 tag
     * by getServiceCode only when that gives null.
     */
    static boolean isTagValid(ArrayList<EncodedField> tags, String track1Data) {
        boolean validForSwipe = true;
        // get the service code

        // try track-1 first
        String serviceCode = EmvUtils.extractExpiry(track1Data);
        if (serviceCode == null) {
            serviceCode = getServiceCode(tags);
        }

        if (!EmvUtils.endsWithThreeOrFour(serviceCode)) {
            validForSwipe = false;
        }

        return validForSwipe;
    }

    /**
     * Word-wraps a message into at most 4 display lines of at most 21 characters. Words longer
     * than 21 characters are cut into 21-character pieces, and anything beyond the fourth line is
     * dropped. For example, "PLEASE INSERT CARD" fits on one line of 18 characters, leaving three
     * lines empty, so the result is ["", "PLEASE INSERT CARD"].
     */
    static String[] wrapDisplayLines(String msg) {
        ArrayList<String> result = new ArrayList<String> ();

        final int lineBreakAfter = 21;
        int numLinesWritten = 0;
        final int maxNumLinesAllowed = 4;
        StringBuilder stringBuilder = new StringBuilder();

        // Splitting on single spaces produces empty tokens for repeated spaces. Their while loop
        // never runs, so they add nothing to the output.
        String tokens[] = msg.split(" ");

        for (String token : tokens) {
            StringBuilder tkn = new StringBuilder(token);

            // Write a token until it reaches the allowed limit
            // Write on the next line if required
            while (tkn.length() > 0) {
                if (numLinesWritten >= maxNumLinesAllowed) {
                    break;  // everything that can fit has fit.
                }

                if (stringBuilder.length() > 0) {
                    // A space is added only when the next piece fits. Otherwise the current line
                    // is flushed and the piece starts a fresh line with no leading space.
                    if ((stringBuilder.length() + 1 + tkn.length()) > lineBreakAfter) {
                        result.add(stringBuilder.toString());
                        numLinesWritten++;
                        stringBuilder = new StringBuilder();
                    } else {
                        stringBuilder.append(" ");
                    }
                }

                // A 30-character word appends its first 21 characters and loops again. The full
                // line is then flushed by the fit check above, and the remaining 9 characters
                // start the next line.
                if (tkn.length() > lineBreakAfter) {
                    stringBuilder.append(tkn.substring(0, lineBreakAfter));
                    tkn.delete(0, lineBreakAfter);
                } else {
                    stringBuilder.append(tkn);
                    break;
                }
            }

            if (numLinesWritten >= maxNumLinesAllowed) {
                break;  // everything that can fit has fit
            }
        }

        // The partial line is kept only when fewer than 4 lines are already written. Text still in
        // the builder after the limit is reached is dropped.
        if ((numLinesWritten < maxNumLinesAllowed) && (stringBuilder.length() > 0)) {
            // add whatever's left to be added.
            result.add(stringBuilder.toString());
        }

        final int emptyLines = maxNumLinesAllowed - result.size();

        // If we have two or more empty lines, add the first one so that the
        // message appears in the middle
        if (emptyLines >= 2) {
            // A single blank line goes at the front whenever 2 or more of the 4 lines are unused.
            // An empty message gives no text lines and so returns [""].
            result.add(0, "");
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * Reads the second comma-separated field as hex and returns its first byte. For example,
     * "x,A5C3" gives (byte) 0xA5. A string with no comma returns 0.
     */
    static byte parseKeyByte(String kcvString) {
        byte checkValue = (byte) 0;

        String[] split = kcvString.split(",");

        if (split.length > 1) {
            String hexString = split[1];
            byte[] hexBytes = TlvUtil.hexToBytes(hexString);
            checkValue = hexBytes[0];
        }

        return checkValue;
    }

    /**
     * Returns the total frame length when the frame is well formed, and -1 otherwise. The first
     * entry must be 0x01, the second 0x00 or 0x80, entries 4 and 5 hold a big-endian payload
     * length, and two CRC entries follow the payload. Entries after that length are not checked,
     * so the caller can use the returned length to split off the rest.
     */
    static int validateFrame(ArrayList<Integer> data) {
        int result = -1;

        int dataLen = data.size();

        // 8 is the smallest possible frame: six header entries plus two CRC entries with an empty
        // payload. It also guarantees that indices 4 and 5 exist before they are read.
        if (dataLen < 8) {
            return -1;
        }

        // format is: STX, status, OC1, OC2, len1, len2, ..., CRC1, CRC2

        if (data.get(0) != 0x01) {
            return -1;
        }

        // status/response byte should be ACK: 0x80 or 0x00
        if ((data.get(1) != 0x00) && (data.get(1) != 0x80)) {
            return -1;
        }

        // next two bytes encode length
        int len = (data.get(4) << 8) + data.get(5);

        // add header: stx, status, opcodes and length bytes
        len += 6;

        // crc is most significant byte first, then LSB
        // add the two CRC bytes
        len += 2;

        // A list shorter than the declared length returns -1 instead of reading past its end.
        if (dataLen < len) {
            return -1;
        }

        int crc = computeCrc16Ints(data, len - 2);
        int crcMsb = data.get(len - 2) & 0xff;  // array could contain negative values
        int crcLsb = data.get(len - 1) & 0xff;
        // CRC bytes
        byte test1 = (byte) ((crc >> 8) & 0xff);
        byte test2 = (byte) (crc & 0xff);

        // The bytes are compared after narrowing to 8 bits, so the check holds whether the list
        // stores a byte as 0xA5 or as its negative signed form.
        if (!(((byte) crcMsb == test1) && ((byte) crcLsb == test2))) {
            return -1;
        }

        result = len;

        return result;
    }

    /**
     * Returns the converted amount from the response, or null when there is no response. The
     * TransactionDetails constructor receives this value.
     */
    static String getAmountOrNull(TransactionResponse response) {
        String str = null;
        if (response != null) {
            str = response.getConvertedAmount();
        }
        return str;
    }

    /**
     * Renders every entry of the tag table as "\n    [label: value]". Known tags get a readable
     * label and a matching rendering: dotted versions, characters, decimal or a hex list. Unknown
     * tags keep their raw key and the list's toString. Hashtable enumeration order is unspecified,
     * so the line order can vary from call to call.
     */
    static String formatVersions(Hashtable<String, ArrayList<Integer>> ttagdata) {
        StringBuffer descriptions = new StringBuffer();
        Enumeration<String> tagset = ttagdata.keys();
        while (tagset.hasMoreElements()) {
            String currentTag = tagset.nextElement();
            ArrayList<Integer> cdata = ttagdata.get(currentTag);

            String description = cdata.toString();

            if (currentTag.equalsIgnoreCase("c1")) {
                description = toDottedVersion(cdata);
                currentTag = "Firmware Version";
            } else if (currentTag.equalsIgnoreCase("c2")) {
                description = toDottedVersion(cdata);
                currentTag = "Payment Application Version";
            } else if (currentTag.equalsIgnoreCase("c3")) {
                description = toDottedVersion(cdata);
                currentTag = "Terminal Configuration Version";
            } else if (currentTag.equalsIgnoreCase("c4")) {
                description = toDottedVersion(cdata);
                currentTag = "Application Configuration Version";
            } else if (currentTag.equalsIgnoreCase("c5")) {
                description = toDottedVersion(cdata);
                currentTag = "CAPK Configuration Version";
            } else if (currentTag.equalsIgnoreCase("c6")) {
                description = toDottedVersion(cdata);
                currentTag = "Tag Lists Configuration Version";
            } else if (currentTag.equalsIgnoreCase("c7")) {
                description = toDottedVersion(cdata);
                currentTag = "Prompts Configuration Version";
            } else if (currentTag.equalsIgnoreCase("cf")) {
                description = toDottedVersion(cdata);
                currentTag = "Logo Version";
            } else if (currentTag.equalsIgnoreCase("c8")) {
                description = toCharString(cdata);
                currentTag = "Terminal/Application Name";
            } else if (currentTag.equalsIgnoreCase("c9")) {
                description = toDecimalString(cdata);
                currentTag = "Terminal Serial Number";
            } else if (currentTag.equalsIgnoreCase("ca")) {
                description = toDecimalString(cdata);
                currentTag = "Battery Capacity (in %)";
            } else if (currentTag.equalsIgnoreCase("cb")) {
                // Only the label changes here. The value stays the list's toString form.
                currentTag = "KEK KCV";
            } else if (currentTag.equalsIgnoreCase("cc")) {
                description = toCharString(cdata);
                currentTag = "LanguageCode";
            } else if (currentTag.equalsIgnoreCase("cd")) {
                description = EmvUtils.toHexList(cdata);
                currentTag = "CPU Serial Number";
            } else if (currentTag.equalsIgnoreCase("ce")) {
                // An empty list throws IndexOutOfBoundsException. A first element of 0x01 shows
                // "Live", and any other value shows "Test".
                int s = cdata.get(0).intValue();
                description = (s == 0x01 ? "Live" : "Test");
                currentTag = "Environment";
            }
            descriptions.append("\n    [" + currentTag + ": " + description + "]");
        }
        return descriptions.toString();
    }

    /**
     * Returns a map from configuration type to the full keys whose versions differ from
     * defaultTags. A type is present only when it has at least one changed key, so an empty map
     * means nothing needs updating.
     */
    static HashMap<TerminalSettings.ConfigType, ArrayList<String>> getConfigurationMap(
        Hashtable<String, ArrayList<Integer>> defaultTags, TerminalSettings terminalConfig) {

        HashMap<TerminalSettings.ConfigType, ArrayList<String>> configSet = new HashMap<TerminalSettings.ConfigType, ArrayList<String>>();

        {
            // The main configuration is always compared. The block scope keeps its local maps
            // apart from the contactless ones below.
            TerminalSettings.ConfigType configType = TerminalSettings.ConfigType.Configuration;

            HashMap<String, String> terminalConfigMap = terminalConfig.getFileVersions(configType);
            HashMap<String, String> terminalConfigMapLookup = mapByFirstToken(terminalConfigMap);
            HashMap<String, String> terminalConfigFullKeys = indexByFirstToken(terminalConfigMap.keySet());
            ArrayList<String> changedList  = getChangedKeys(defaultTags, terminalConfigMapLookup, terminalConfigFullKeys);

            if (changedList.size() > 0) {
                configSet.put(configType, changedList);
            }
        }

        // contactless variables
        if (TerminalUtils.isD2Set(defaultTags)) {
            TerminalSettings.ConfigType configType = TerminalSettings.ConfigType.ConfigurationContactless;

            HashMap<String, String> contactlessTerminalConfigMap =
                terminalConfig.getFileVersions(configType);
            HashMap<String, String> terminalConfigFullKeys = indexByFirstToken(contactlessTerminalConfigMap.keySet());
            HashMap<String, String> cntlterminalConfigMapLookup = mapByFirstToken(contactlessTerminalConfigMap);
            ArrayList<String> cntlChangedList  = getChangedKeys(defaultTags, cntlterminalConfigMapLookup, terminalConfigFullKeys);
            if (cntlChangedList.size() > 0) {
                configSet.put(configType, cntlChangedList);
            }
        }

        return configSet;
    }

    /**
     * Concatenates each element as two or more hex digits and parses the whole string as one
     * base-16 int. For example, [0x01, 0x02] becomes "0102", which is 258. An empty list, or a
     * result above Integer.MAX_VALUE such as five or more bytes, makes parseInt throw
     * NumberFormatException.
     */
    static String toDecimalString(ArrayList<Integer> input) {
        String hexString = "";
        for (int val : input) {
            // Elements above 0xFF produce more than two digits, and negative ones produce eight,
            // which shifts every later element.
            hexString += String.format("%02x", val);
        }
        int decimalNumber = Integer.parseInt(hexString, 16);
        String decimalString = "" + decimalNumber;
        return decimalString;
    }

    /**
     * Renders the "cd" entry with EmvUtils.toHexList. A missing entry passes null to that method.
     */
    static String getCpuSerial(Hashtable<String, ArrayList<Integer>> defaultTags) { // return the CPU SN
        ArrayList<Integer> serialCpuTag = defaultTags.get("cd");
        String result = EmvUtils.toHexList(serialCpuTag);
        if (result != null) {
            return result;
        }
        return null;
    }

    /**
     * Each element becomes one char from its low 16 bits, so [0x65, 0x6E] gives "en". An empty
     * list gives an empty string.
     */
    static String toCharString(ArrayList<Integer> input) {
        String output = "";
        for (int val : input) {
            output += (char) val;
        }
        return output;
    }

    /**
     * Renders the "c9" entry as a decimal string through toDecimalString, which throws on an
     * empty, missing or too-large entry rather than returning null.
     */
    static String getTerminalSerial(Hashtable<String, ArrayList<Integer>> defaultTags) { //return the terminal serial
        ArrayList<Integer> versDecToTag = defaultTags.get("c9");
        String result = toDecimalString(versDecToTag);
        if (result != null) {
            return result;
        }
        return null;
    }

    /**
     * @param ttagdata version components
     * @return String e.g., 3.2.4.0
     */
    static String toDottedVersion(ArrayList<Integer> ttagdata) {
        // A trailing dot is appended after every element and the last one is cut off at the
        // return. An empty list therefore reaches substring(0, -1), which throws
        // StringIndexOutOfBoundsException, and a null list throws NullPointerException at
        // iterator().
        StringBuffer serialNumber = new StringBuffer();
        Integer i;
        for (Iterator<Integer> it = ttagdata.iterator(); it.hasNext(); ) {
            i = it.next();
            // Elements are written as decimal numbers, so [10, 0] gives "10.0".
            serialNumber.append(i).append(".");
        }
        return serialNumber.toString().substring(0, (serialNumber.length() - 1));
    }



    /**
     * The acquirer's response code of the gateway reply, or null without a reply.
     */
    static String getResponseCode(TransactionResponse response) {
        return response != null ? response.getProcessingCode() : null;
    }
}
