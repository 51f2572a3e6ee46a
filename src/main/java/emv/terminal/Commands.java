package emv.terminal;

/**
 * Constants of the PIN pad protocol: command codes, configuration and data tags, and the result
 * codes the pad answers with. This is the one place where their values are set.
 *
 * <p>Values the SDK's own code already fixes are kept as it fixes them:
 * <ul>
 * <li>CAP key setting tags (CommandFactory.buildSetCapk): location DF824A, RID DF824B, index 9F22,
 * exponent DF824D, modulus DF824E, checksum DF824F, key size DF8250. The same tag texts key the
 * CAP key entries EmvUtils2.buildCapkEntries writes and CommandFactory reads, so {@link ConfigTag}
 * and {@link SettingKey} give the same text for the same setting.</li>
 * <li>Terminal configuration tags are written "0x" plus upper-case hex, as in the terminal
 * configuration (e.g. "0x9F33" for the terminal capabilities).</li>
 * <li>Card status codes as TlvMapper.mapCardStatus reads them from tag DF50.</li>
 * <li>A command type's code is 0x8001 plus its index (EmvUtils2.findByCode).</li>
 * <li>The frame encoding goes on the wire as its ordinal (TlvBuffer).</li>
 * </ul>
 * Every other value (command family bytes, data and status field names, OTA headers) is this
 * project's own choice; the PIN pad stand-in uses the same values.
 */
final class Commands {

    private Commands() {
    }

    /** Header (tag DF2F) of an OTA file data block. */
    static final byte[] OtaDataHeader = {0x01};
    /** Header of the secured (encrypted) first OTA block. */
    static final byte[] OtaSecureHeader = {0x02};
    /** Header of an OTA block carried in four fields (headers, body start, body end, checksum). */
    static final byte[] OtaExtendedHeader = {0x03};
    /** Header of the last OTA payload block. */
    static final byte[] OtaFinalHeader = {0x04};
    /** Header of an OTA status request. */
    static final byte[] OtaStatusHeader = {0x05};

    /** The contactless action code tags (default, denial, online) an application may carry. */
    static final String[] actionCodeTags = {"0xDF8120", "0xDF8121", "0xDF8122"};

    /**
     * Command families. A command's TLV tag is its code times 0x100; the pad answers with the
     * Response code of the same exchange.
     */
    enum CommandCode {
        CommandInitBluetooth(0x01),
        CommandInitSession(0x02),
        CommandRequestDeviceInfo(0x03),
        CommandCancelProcess(0x04),
        ResponseCancelProcess(0x05),
        CommandDisplayPromptOnDevice(0x06),
        CommandSetAmount(0x07),
        CommandRequestEnableAmountEntryMode(0x08),
        CommandRequestEnableAccountSelectMode(0x09),
        ResponseReturnAccountSelectResult(0x0A),
        CommandRequestEnableMSRPinEntryMode(0x0B),
        ResponseReturnMSRPin(0x0C),
        ResponseRequestCard(0x0D),
        ResponseCheckCardResult(0x0E),
        CommandStartEMV(0x0F),
        CommandRequestEMVCardData(0x10),
        CommandSelectApplicationResult(0x11),
        CommandReturnOnlineProcessResult(0x12),
        CommandReturnFinalConfirmResult(0x13),
        ResponseTransactionResult(0x14),
        CommandRequestEMVSetting(0x15),
        CommandRequestSetEMVSetting(0x16),
        CommandRequestCAPKList(0x17),
        CommandRequestSetCAPK(0x18),
        CommandRequestEMVReportList(0x19),
        CommandRequestPrintReceipt(0x1A),
        CommandReturnReceiptContent(0x1B),
        OTACommandID(0x1C);

        private final int code;

        CommandCode(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }

    /** Command types of the multi-packet transport; the code of the n-th type is 0x8001 + n. */
    enum CommandType {
        Message, Continuation, Acknowledge, Error;

        int getCode() {
            return 0x8001 + ordinal();
        }
    }

    /** Tags of the terminal and CAP key configuration. */
    enum ConfigTag {
        AppIndex("0xDF8249"),
        RID("0xDF824B"),
        CAPKeyIndex("0x9F22"),
        CAPKeyExponent("0xDF824D"),
        CAPKeyModulus("0xDF824E"),
        CAPKeyChecksum("0xDF824F"),
        CAPKeySize("0xDF8250"),
        TerminalCapabilities("0x9F33");

        private final String tag;

        ConfigTag(String tag) {
            this.tag = tag;
        }

        String getTag() {
            return tag;
        }
    }

    /** Keys of a CAP key entry and of the EMV settings sent to the pad (same texts as ConfigTag). */
    enum SettingKey {
        CAPKeyLocation("0xDF824A"),
        RID("0xDF824B"),
        CAPKeyIndex("0x9F22"),
        CAPKeyExponent("0xDF824D"),
        CAPKeyModulus("0xDF824E"),
        CAPKeyChecksum("0xDF824F"),
        CAPKeySize("0xDF8250"),
        TerminalCapabilities("0x9F33");

        private final String code;

        SettingKey(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    /** Tags that open an EMV settings block. */
    enum SettingTag {
        AID("9f06");

        private final String code;

        SettingTag(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    /** EMV risk management tags checked in the terminal configuration. */
    enum EmvTag {
        TerminalFloorLimit("0x9F1B"),
        TACDefault("0xDF8123"),
        TACDenial("0xDF8124"),
        TACOnline("0xDF8125"),
        ContactlessActionCodeDefault("0xDF8120"),
        ContactlessActionCodeDenial("0xDF8121"),
        ContactlessActionCodeOnline("0xDF8122"),
        ContactlessFloorLimit("0xDF8126"),
        ContactlessTXNLimit("0xDF8127"),
        ContactlessCVMRequiredLimit("0xDF8128");

        private final String tag;

        EmvTag(String tag) {
            this.tag = tag;
        }

        String getTag() {
            return tag;
        }
    }

    /** Fields of a card status report. */
    enum EmvStatusFields {
        CardStatus("CardStatus"),
        EncryptionMethod("EncryptionMethod"),
        MaskedPAN("MaskedPAN"),
        ExpiryDate("ExpiryDate"),
        CardholderName("CardholderName"),
        ServiceCode("ServiceCode"),
        KSN("KSN"),
        Track("Track"),
        Track1("Track1"),
        Track2("Track2");

        private final String code;

        EmvStatusFields(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    /** Keys of the amount, PIN and batch data read from the pad's answers. */
    enum DataTag {
        Amount("Amount"),
        Gratuity("Gratuity"),
        CurrencyCode("CurrencyCode"),
        CurrencyExponent("CurrencyExponent"),
        TransactionType("TransactionType"),
        AmountStatus("AmountStatus"),
        PinBlock("PinBlock"),
        PinKSN("PinKSN"),
        EncryptedKey("EncryptedKey"),
        RandomNumber("RandomNumber"),
        OnlineData("OnlineData"),
        BatchData("BatchData"),
        ReversalData("ReversalData"),
        TransactionEnd("TransactionEnd");

        private final String code;

        DataTag(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }

    /** Card status of tag DF50. */
    enum CardStatusCode {
        NO_CARD(0x00),
        INSERTED_CARD(0x01),
        SWIPED_CARD(0x02),
        TAPPED_CARD(0x03),
        KEY_ERROR(0xF9),
        HOST_INPUT_DATA_INVALID(0xFA),
        MAGHEAD_ERROR(0xFC),
        BAD_SWIPE(0xFE),
        NOT_ICC_CARD_INSERTED(0xFF),
        UNKNOWN_ERROR(-1);

        private final int code;

        CardStatusCode(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }

    /** Letters written to the pad as the hex of their ASCII code ("A" is "41"). */
    enum Letter {
        A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

        String getCode() {
            return String.format("%02X", (int) name().charAt(0));
        }
    }

    /** Frame encoding; sent as its ordinal. */
    enum Encoding {
        None, Normal
    }

    /** Style of a prompt shown on the pad. */
    enum PromptStyle {
        Plain(0), Title(1), Highlight(2);

        private final int code;

        PromptStyle(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }
    }

    /** Result of a confirmation or entry on the pad's keyboard. */
    enum PinEntryResult {
        Confirmed, Cancel, Timeout, InvalidInput
    }

    /** Result of a PIN entry. */
    enum ResultCode {
        Success, Cancel, Timeout, KeyError, ByPass, PinWrongLength, PinIncorrect, InvalidInput, UnknownError
    }

    /** Outcome of an EMV transaction on the pad. */
    enum TransactionOutcome {
        Approved, Declined, PartialApproval, Terminated, Timeout, CAPKFail, ICCPowerupFail, ICCCardBlock,
        ICCCommFail, IccUnexpectedRemove, InvalidIccData, AppBlock, ApplicationSelectionTerminated,
        CardNotSupported, ConditionNotSatisfied, MissingMandatoryData, MSRCardSwiped, NoEmvApps,
        NotAccepted, Unknown
    }

    /** Entries of an OTA file record. */
    enum OtaDataHeaderTypes {
        DataType("DataType");

        private final String code;

        OtaDataHeaderTypes(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }
    }
}
