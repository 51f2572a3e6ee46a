/*
 * Declares error codes for terminal operations as public static final ErrorCode instances, each
 * built once when the class is first initialized by handing its text to NamedValue. Callers refer
 * to a code through its field, while the text given to the constructor is the value NamedValue
 * holds. The field name and the text are therefore separate and can differ in case or spelling, as
 * several entries below do. Blank lines and a few block comments divide the constants into groups,
 * and only the group labels say what each group covers.
 */
package emv.terminal;

/**
 * Used to obtain error code data related to operations
 */
public class ErrorCode extends NamedValue {

    /**
     * The constructor is package-private, so only classes in emv.terminal can create codes.
     * Callers elsewhere can use only the constants declared below. The string is passed unchanged
     * to NamedValue.
     */
    ErrorCode(String s) {
        // Nothing here rejects a null, empty or repeated string, so keeping each constant's text
        // distinct is left to the declarations below.
        super(s);
    }


    /**
     * The constants are created in declaration order during class initialization, each as its own
     * instance. A field added anywhere in this list exists as soon as ErrorCode is first
     * initialized, with no registration step.
     */
    public static final ErrorCode failedLoadingIncompatiblePinPadSoftware = new ErrorCode("FailedLoadingIncompatiblePinPadSoftware");
    public static final ErrorCode connectionClosed = new ErrorCode("ConnectionClosed");
    public static final ErrorCode checkNotComplete = new ErrorCode("CheckNotComplete");
    public static final ErrorCode incompatibleOSWithAppMode = new ErrorCode("IncompatibleOSWithAppMode");
    public static final ErrorCode communicationsFailed = new ErrorCode("CommunicationsFailed");
    public static final ErrorCode keysNotLoaded = new ErrorCode("KeysNotLoaded");
    public static final ErrorCode incompatibleDeviceConfiguration = new ErrorCode("IncompatibleDeviceConfiguration");
    public static final ErrorCode deviceRebooting = new ErrorCode("DeviceRebooting");

    /** P2PE Errors **/
    public static final ErrorCode p2PEFailedToReadRKIFiles = new ErrorCode("P2PEFailedToReadRKIFiles");
    public static final ErrorCode p2PEFailedToGetHSMFiles= new ErrorCode("P2PEFailedToGetHSMFiles");
    /**
     * This constant and the five after it share the P2PEStatus prefix only in their names and
     * text. Nothing in the code links the more specific ones to this one, so a check against this
     * constant alone does not match them.
     */
    public static final ErrorCode p2PEStatus = new ErrorCode("P2PEStatus");
    public static final ErrorCode p2PEStatusRootCertificate = new ErrorCode("P2PEStatusRootCertificate");
    public static final ErrorCode p2PEStatusProductCertificate = new ErrorCode("P2PEStatusProductCertificate");
    public static final ErrorCode p2PEStatusTerminalCertificate = new ErrorCode("P2PEStatusTerminalCertificate");
    public static final ErrorCode p2PEStatusKeySigningKey = new ErrorCode("P2PEStatusKeySigningKey");
    public static final ErrorCode p2PEStatusInternalError = new ErrorCode("P2PEStatusInternalError");
    /**
     * As with the status group, the six constants after this one repeat the P2PEInitialise prefix
     * in their names and text but are unrelated instances in code.
     */
    public static final ErrorCode p2PEInitialise = new ErrorCode("P2PEInitialise");
    public static final ErrorCode p2PEInitialiseSystemFileOrCertificateMissing = new ErrorCode("P2PEInitialiseSystemFileOrCertificateMissing");
    public static final ErrorCode p2PEInitialiseFailedToGenerateRSAKey = new ErrorCode("P2PEInitialiseFailedToGenerateRSAKey");
    public static final ErrorCode p2PEInitialiseFailedToLoadRSAKey = new ErrorCode("P2PEInitialiseFailedToLoadRSAKey");
    public static final ErrorCode p2PEInitialiseFailedToCreateRSACertificate = new ErrorCode("P2PEInitialiseFailedToCreateRSACertificate");
    public static final ErrorCode p2PEInitialiseFailedToPrepareOutputFiles = new ErrorCode("P2PEInitialiseFailedToPrepareOutputFiles");
    public static final ErrorCode p2PEInitialiseInternalError = new ErrorCode("P2PEInitialiseInternalError");
    /**
     * The seven constants after this one carry the P2PEImport prefix in their names and text. Each
     * is a separate instance with no link to this one.
     */
    public static final ErrorCode p2PEImport = new ErrorCode("P2PEImport");
    public static final ErrorCode p2PEImportHSMFileMissing = new ErrorCode("P2PEImportHSMFileMissing");
    /**
     * The text ends in lowercase crt, exactly as the field does. Because the text is what
     * NamedValue receives, it has to be kept letter for letter wherever codes are compared by
     * their string.
     */
    public static final ErrorCode p2PEImportFailedToValidateHSMcrt = new ErrorCode("P2PEImportFailedToValidateHSMcrt");
    public static final ErrorCode p2PEImportFailedToLoadRSAKey = new ErrorCode("P2PEImportFailedToLoadRSAKey");
    public static final ErrorCode p2PEImportFailedToValidateTransportKey = new ErrorCode("P2PEImportFailedToValidateTransportKey");
    public static final ErrorCode p2PEImportFailedToInstallDUKPTKey = new ErrorCode("P2PEImportFailedToInstallDUKPTKey");
    public static final ErrorCode p2PEImportFailedToInstallDUKPTInitialKSN = new ErrorCode("P2PEImportFailedToInstallDUKPTInitialKSN");
    public static final ErrorCode p2PEImportInternalError = new ErrorCode("P2PEImportInternalError");

    /** Configuration format errors **/
    public static final ErrorCode terminalRiskManagementDataFormatError = new ErrorCode("TerminalRiskManagementDataFormatError");
    /**
     * Most constants in this group end in FormatError and hold the field name with its first
     * letter capitalized. For example, countryCodeFormatError holds CountryCodeFormatError.
     */
    public static final ErrorCode countryCodeFormatError = new ErrorCode("CountryCodeFormatError");
    public static final ErrorCode currencyFormatError = new ErrorCode("CurrencyFormatError");
    public static final ErrorCode merchantCategoryCodeFormatError = new ErrorCode("MerchantCategoryCodeFormatError");
    public static final ErrorCode merchantNameAddressFormatError = new ErrorCode("MerchantNameAddressFormatError");
    public static final ErrorCode receiptCopyToSelfFormatError = new ErrorCode("ReceiptCopyToSelfFormatError");
    public static final ErrorCode webmisEmailAddressFormatError = new ErrorCode("WebmisEmailAddressFormatError");
    public static final ErrorCode pinPadIdleMessageTimeoutFormatError = new ErrorCode("PinPadIdleMessageTimeoutFormatError");
    public static final ErrorCode serverTimeoutFormatError = new ErrorCode("ServerTimeoutFormatError");
    public static final ErrorCode terminalSerialNumberFormatError = new ErrorCode("TerminalSerialNumberFormatError");
    public static final ErrorCode terminalTypeFormatError = new ErrorCode("TerminalTypeFormatError");
    public static final ErrorCode terminalCapabilitiesFormatError = new ErrorCode("TerminalCapabilitiesFormatError");
    public static final ErrorCode terminalAdditionalCapabilitiesFormatError = new ErrorCode("TerminalAdditionalCapabilitiesFormatError");
    public static final ErrorCode transactionCategoryCodeFormatError = new ErrorCode("TransactionCategoryCodeFormatError");
    public static final ErrorCode timeOut1FormatError = new ErrorCode("TimeOut1FormatError");
    public static final ErrorCode timeOut2FormatError = new ErrorCode("TimeOut2FormatError");
    public static final ErrorCode timeOut3FormatError = new ErrorCode("TimeOut3FormatError");
    public static final ErrorCode acquirerIdentifierFormatError = new ErrorCode("AcquirerIdentifierFormatError");
    public static final ErrorCode merchantIdentifierFormatError = new ErrorCode("MerchantIdentifierFormatError");
    public static final ErrorCode terminalIdentifierFormatError = new ErrorCode("TerminalIdentifierFormatError");
    /**
     * This is a different code from merchantAccountsFormatError further down. The two texts differ
     * by one letter, so the field chosen decides which string a caller sees.
     */
    public static final ErrorCode merchantAccountFormatError = new ErrorCode("MerchantAccountFormatError");
    public static final ErrorCode iccTacSetFormatError = new ErrorCode("IccTacSetFormatError");
    public static final ErrorCode aidFormatError = new ErrorCode("AidFormatError");
    public static final ErrorCode applicationVersionNumberFormatError = new ErrorCode("ApplicationVersionNumberFormatError");
    public static final ErrorCode tacDefaultFormatError = new ErrorCode("TacDefaultFormatError");
    public static final ErrorCode tacDenialFormatError = new ErrorCode("TacDenialFormatError");
    public static final ErrorCode tacOnlineFormatError = new ErrorCode("TacOnlineFormatError");
    public static final ErrorCode forceOnlineFormatError = new ErrorCode("ForceOnlineFormatError");
    public static final ErrorCode targetPercentageRandomSelectionFormatError = new ErrorCode("TargetPercentageRandomSelectionFormatError");
    public static final ErrorCode maxTargetPercentageRandomSelectionFormatError = new ErrorCode("MaxTargetPercentageRandomSelectionFormatError");
    public static final ErrorCode thresholdValueRandomSelectionFormatError = new ErrorCode("ThresholdValueRandomSelectionFormatError");
    /**
     * This code and floorLimitsFormatError further down are separate instances whose texts differ
     * only by the trailing s in FloorLimit. Picking the wrong field yields the other string.
     */
    public static final ErrorCode floorLimitFormatError = new ErrorCode("FloorLimitFormatError");
    public static final ErrorCode tdolFormatError = new ErrorCode("TdolFormatError");
    public static final ErrorCode ddolFormatError = new ErrorCode("DdolFormatError");
    public static final ErrorCode posModeEntryCodeFormatError = new ErrorCode("PosModeEntryCodeFormatError");
    public static final ErrorCode processTypeFormatError = new ErrorCode("ProcessTypeFormatError");
    public static final ErrorCode outputDebuggingFormatError = new ErrorCode("OutputDebuggingFormatError");
    public static final ErrorCode simulateCommsFailureFormatError = new ErrorCode("SimulateCommsFailureFormatError");
    public static final ErrorCode signatureCaptureSupportedFormatError = new ErrorCode("SignatureCaptureSupportedFormatError");
    public static final ErrorCode signatureCheckRequiredFormatError = new ErrorCode("SignatureCheckRequiredFormatError");
    public static final ErrorCode signatureCheckRequiredNoCvmFormatError = new ErrorCode("SignatureCheckRequiredNoCvmFormatError");
    public static final ErrorCode constraintChecksFormatError = new ErrorCode("ConstraintChecksFormatError");
    public static final ErrorCode pinpadKernelFormatError = new ErrorCode("PinpadKernelFormatError");
    public static final ErrorCode operatorPinFormatError = new ErrorCode("OperatorPinFormatError");
    public static final ErrorCode linkedRefundsSupportedFormatError = new ErrorCode("LinkedRefundsSupportedFormatError");
    public static final ErrorCode standaloneRefundsSupportedFormatError = new ErrorCode("StandaloneRefundsSupportedFormatError");
    public static final ErrorCode pinpadCaKeysFormatError = new ErrorCode("PinpadCaKeysFormatError");
    public static final ErrorCode pinpadIccAppsFormatError = new ErrorCode("PinpadIccAppsFormatError");
    public static final ErrorCode maximumDaysBetweenConfigurationUpdatesFormatError = new ErrorCode("MaximumDaysBetweenConfigurationUpdatesFormatError");
    public static final ErrorCode applicationStateFormatError = new ErrorCode("ApplicationStateFormatError");
    public static final ErrorCode minimumMinutesBetweenStatusUpdatesFormatError = new ErrorCode("MinimumMinutesBetweenStatusUpdatesFormatError");
    public static final ErrorCode terminalStateFormatError = new ErrorCode("TerminalStateFormatError");
    /**
     * This one sits among the format errors, but its text has no FormatError suffix. The same
     * holds for fileDecodeError and fileDataNotFound further down in this group.
     */
    public static final ErrorCode fileSizeTooLarge = new ErrorCode("FileSizeTooLarge");
    public static final ErrorCode receiptSourceEmailFormatError = new ErrorCode("ReceiptSourceEmailFormatError");
    public static final ErrorCode receiptSourceSmsFormatError = new ErrorCode("ReceiptSourceSmsFormatError");
    public static final ErrorCode fileDecodeError = new ErrorCode("FileDecodeError");
    public static final ErrorCode fullIccRefundsSupportedFormatError = new ErrorCode("FullIccRefundsSupportedFormatError");
    public static final ErrorCode terminalLanguageFormatError = new ErrorCode("TerminalLanguageFormatError");
    public static final ErrorCode internationalDiallingCodeFormatError = new ErrorCode("InternationalDiallingCodeFormatError");
    public static final ErrorCode noCvmRefundsSupportedFormatError = new ErrorCode("NoCvmRefundsSupportedFormatError");
    public static final ErrorCode refundSignatureCheckRequiredFormatError = new ErrorCode("RefundSignatureCheckRequiredFormatError");
    public static final ErrorCode operatorPinRequiredForVerificationFormatError = new ErrorCode("OperatorPinRequiredForVerificationFormatError");
    public static final ErrorCode operatorPinRequiredForRefundsFormatError = new ErrorCode("OperatorPinRequiredForRefundsFormatError");
    public static final ErrorCode cashSupportedFormatError = new ErrorCode("CashSupportedFormatError");
    public static final ErrorCode chequeSupportedFormatError = new ErrorCode("ChequeSupportedFormatError");
    /**
     * The field begins with lowercase soap while the text begins with uppercase SOAP. Code that
     * uses the field is unaffected, but matching on the text needs SOAPUsernameFormatError
     * exactly.
     */
    public static final ErrorCode soapUsernameFormatError = new ErrorCode("SOAPUsernameFormatError");
    /**
     * The text uses the same uppercase SOAP prefix as the username entry above, not the lowercase
     * spelling of the field.
     */
    public static final ErrorCode soapPasswordFormatError = new ErrorCode("SOAPPasswordFormatError");
    public static final ErrorCode offlineSupportFormatError = new ErrorCode("OfflineSupportFormatError");
    /**
     * This is separate from floorLimitFormatError above, and its text is FloorLimitsFormatError
     * with the s.
     */
    public static final ErrorCode floorLimitsFormatError = new ErrorCode("FloorLimitsFormatError");
    public static final ErrorCode offlineTransactionVolumeLimitsFormatError = new ErrorCode("OfflineTransactionVolumeLimitsFormatError");
    public static final ErrorCode offlineRequestRetryMaximumTimeIntervalFormatError = new ErrorCode("OfflineRequestRetryMaximumTimeIntervalFormatError");
    public static final ErrorCode offlineRequestRetryMinimumTimeIntervalFormatError = new ErrorCode("OfflineRequestRetryMinimumTimeIntervalFormatError");
    public static final ErrorCode offlineAuthsSupportedFormatError = new ErrorCode("OfflineAuthsSupportedFormatError");
    public static final ErrorCode forcedAcceptanceSupportedFormatError = new ErrorCode("ForcedAcceptanceSupportedFormatError");
    public static final ErrorCode maximumAmountFormatError = new ErrorCode("MaximumAmountFormatError");
    public static final ErrorCode minimumAmountFormatError = new ErrorCode("MinimumAmountFormatError");
    public static final ErrorCode cardDataInputCapabilityFormatError = new ErrorCode("CardDataInputCapabilityFormatError");
    public static final ErrorCode magstripeAccountTypesSupportedFormatError = new ErrorCode("MagstripeAccountTypesSupportedFormatError");
    public static final ErrorCode partialApprovalsSupportedFormatError = new ErrorCode("PartialApprovalsSupportedFormatError");
    public static final ErrorCode partialApprovalsCompletionSupportFormatError = new ErrorCode("PartialApprovalsCompletionSupportFormatError");
    public static final ErrorCode binRangeWhitelistSupportedFormatError = new ErrorCode("BinRangeWhitelistSupportedFormatError");
    public static final ErrorCode merchantAccountsFormatError = new ErrorCode("MerchantAccountsFormatError");
    public static final ErrorCode testReceiptSelectorOverrideFormatError = new ErrorCode("TestReceiptSelectorOverrideFormatError");
    public static final ErrorCode tippingSupportedFormatError = new ErrorCode("TippingSupportedFormatError");
    public static final ErrorCode terminalConfigurationFormatError = new ErrorCode("TerminalConfigurationFormatError");
    /**
     * The field starts with lowercase ca, while the text starts with uppercase CA.
     */
    public static final ErrorCode caPublicKeysFormatError = new ErrorCode("CAPublicKeysFormatError");
    public static final ErrorCode pinPadConnectionTimeoutFormatError = new ErrorCode("PinPadConnectionTimeoutFormatError");
    /**
     * The field starts with lowercase us, while the text starts with uppercase US.
     */
    public static final ErrorCode usCommonDebitModeFormatError = new ErrorCode("USCommonDebitModeFormatError");
    public static final ErrorCode refundAmountConfirmationRequiredFormatError = new ErrorCode("RefundAmountConfirmationRequiredFormatError");
    public static final ErrorCode saleAmountConfirmationRequiredFormatError = new ErrorCode("SaleAmountConfirmationRequiredFormatError");
    /**
     * Here the text keeps the mixed-case Rki of the field rather than an all-uppercase form. Text
     * comparisons must therefore use RkiKeyAvailableFormatError.
     */
    public static final ErrorCode rkiKeyAvailableFormatError = new ErrorCode("RkiKeyAvailableFormatError");
    public static final ErrorCode deferredAuthsSupportedFormatError = new ErrorCode("DeferredAuthsSupportedFormatError");
    public static final ErrorCode deferredAuthRequestPeriodFormatError = new ErrorCode("DeferredAuthRequestPeriodFormatError");
    public static final ErrorCode deferredAuthDeclineRetryPeriodFormatError = new ErrorCode("DeferredAuthDeclineRetryPeriodFormatError");
    public static final ErrorCode fileDataNotFound = new ErrorCode("FileDataNotFound");
    public static final ErrorCode mobilePosFormatError = new ErrorCode("MobilePosFormatError");

    /**
     * This entry and the two after it share the RequestQueue prefix and follow the naming pattern
     * of the format errors above.
     */
    public static final ErrorCode requestQueueMaximumTimeIntervalFormatError = new ErrorCode("RequestQueueMaximumTimeIntervalFormatError");
    public static final ErrorCode requestQueueMinimumTimeIntervalFormatError = new ErrorCode("RequestQueueMinimumTimeIntervalFormatError");
    public static final ErrorCode requestQueueRandomTimeIntervalFormatError = new ErrorCode("RequestQueueRandomTimeIntervalFormatError");
    /**
     * Unlike the entries around it, this text starts with a lowercase letter, the same as the
     * field name. The four entries that follow do the same, so any comparison by text needs that
     * exact case.
     */
    public static final ErrorCode operationHeadTimeoutFormatError = new ErrorCode("operationHeadTimeoutFormatError");
    public static final ErrorCode operationPostTimeoutFormatError = new ErrorCode("operationPostTimeoutFormatError");
    public static final ErrorCode operationPollTimeoutFormatError = new ErrorCode("operationPollTimeoutFormatError");
    public static final ErrorCode pciP2PEConfigFormatError = new ErrorCode("pciP2PEConfigFormatError");
    public static final ErrorCode pciP2PESupportedFormatError = new ErrorCode("pciP2PESupportedFormatError");
    /**
     * From here the texts return to an uppercase first letter.
     */
    public static final ErrorCode paymentPlatformStatusIntervalFormatError = new ErrorCode("PaymentPlatformStatusIntervalFormatError");
    public static final ErrorCode registerMaintenanceSettingsFormatError = new ErrorCode("RegisterMaintenanceSettingsFormatError");
    public static final ErrorCode manualCardDataInputCapabilityFormatError = new ErrorCode("ManualCardDataInputCapabilityFormatError");
    public static final ErrorCode panKeyEntrySupportedFormatError = new ErrorCode("PanKeyEntrySupportedFormatError");
    public static final ErrorCode autoConfirmSupportedFormatError = new ErrorCode("AutoConfirmSupportedFormatError");
    public static final ErrorCode accountVerificationCvmRequiredFormatError = new ErrorCode("AccountVerificationCvmRequiredFormatError");
    public static final ErrorCode accountVerificationSignatureCheckRequiredFormatError = new ErrorCode("AccountVerificationSignatureCheckRequiredFormatError");
    public static final ErrorCode accountVerificationSupportedFormatError = new ErrorCode("AccountVerificationSupportedFormatError");
    public static final ErrorCode logFileStoreCountLimitFormatError = new ErrorCode("LogFileStoreCountLimitFormatError");
    public static final ErrorCode xmlEncryptionCertificateFormatError = new ErrorCode("XmlEncryptionCertificateFormatError");
    public static final ErrorCode delayOnlineProcessingSupportedFormatError = new ErrorCode("DelayOnlineProcessingSupportedFormatError");

    /**
     * None of the codes from here up to the next block comment end in FormatError. Their texts
     * still follow the capitalized field name, apart from the case differences noted below.
     */
    public static final ErrorCode applicationUpdateRequired = new ErrorCode("ApplicationUpdateRequired");
    public static final ErrorCode terminalDisabled = new ErrorCode("TerminalDisabled");
    public static final ErrorCode anotherOperationBeingProcessed = new ErrorCode("AnotherOperationBeingProcessed");
    public static final ErrorCode pinPadNotConnected = new ErrorCode("PinPadNotConnected");
    public static final ErrorCode pinPadNotConfigured = new ErrorCode("PinPadNotConfigured");
    /**
     * The text spells TMS in uppercase, while tmsUpdateFailed below holds Tms. These are two
     * distinct strings, not variants of one.
     */
    public static final ErrorCode tmsUpdateRequired = new ErrorCode("TMSUpdateRequired");

    /**
     * The entries in this group and the next all end in NotSupported or NotAllowed. Each one is
     * still its own instance with its own text.
     */
    public static final ErrorCode standaloneRefundNotSupported = new ErrorCode("StandaloneRefundNotSupported");
    public static final ErrorCode linkedRefundNotSupported = new ErrorCode("LinkedRefundNotSupported");
    public static final ErrorCode cashTransactionsNotSupported = new ErrorCode("CashTransactionsNotSupported");
    public static final ErrorCode chequeTransactionsNotSupported = new ErrorCode("ChequeTransactionsNotSupported");
    /**
     * This text and the two after it begin with uppercase PAN. By contrast,
     * panKeyEntrySupportedFormatError above holds Pan, so the same field prefix yields different
     * text casing.
     */
    public static final ErrorCode panKeyEntryTransactionsNotSupported = new ErrorCode("PANKeyEntryTransactionsNotSupported");
    public static final ErrorCode panKeyEntryTippingNotAllowed = new ErrorCode("PANKeyEntryTippingNotAllowed");
    public static final ErrorCode panKeyEntryWithoutCardNotAllowed = new ErrorCode("PANKeyEntryWithoutCardNotAllowed");
    public static final ErrorCode gratuityNotSupported = new ErrorCode("GratuityNotSupported");

    /**
     * These three constants share the Currency prefix, and each is a separate code with its own
     * text.
     */
    public static final ErrorCode currencyNotFound = new ErrorCode("CurrencyNotFound");
    public static final ErrorCode currencyNotSet = new ErrorCode("CurrencyNotSet");
    public static final ErrorCode currencyNotSupportedForPaymentMethod = new ErrorCode("CurrencyNotSupportedForPaymentMethod");
    public static final ErrorCode endOfDayTippingNotSupported = new ErrorCode("EndOfDayTippingNotSupported");
    public static final ErrorCode onDeviceTippingNotSupported = new ErrorCode("OnDeviceTippingNotSupported");

    public static final ErrorCode connectAndConfigureRequired = new ErrorCode("ConnectAndConfigureRequired");
    /**
     * The field starts with lowercase s followed by RED, while the text starts with an
     * all-uppercase SRED.
     */
    public static final ErrorCode sREDKeyRequired = new ErrorCode("SREDKeyRequired");

    /**
     * The codes from here to the next blank line all use the plain capitalized field name as their
     * text.
     */
    public static final ErrorCode deviceNotPresentOnWhitelist = new ErrorCode("DeviceNotPresentOnWhitelist");
    public static final ErrorCode alreadyInitialized = new ErrorCode("AlreadyInitialized");
    public static final ErrorCode initializationRequired = new ErrorCode("InitializationRequired");
    public static final ErrorCode parameterMissing = new ErrorCode("ParameterMissing");
    public static final ErrorCode incorrectPassword = new ErrorCode("IncorrectPassword");
    public static final ErrorCode failedToChangePassword = new ErrorCode("FailedToChangePassword");
    public static final ErrorCode deviceRooted = new ErrorCode("DeviceRooted");
    public static final ErrorCode applicationIdNotConfigured = new ErrorCode("ApplicationIdNotConfigured");
    public static final ErrorCode terminalIdNotConfigured = new ErrorCode("TerminalIdNotConfigured");
    public static final ErrorCode transactionKeyNotConfigured = new ErrorCode("TransactionKeyNotConfigured");
    public static final ErrorCode deviceBusy = new ErrorCode("DeviceBusy");

    /**
     * The text is TmsUpdateFailed with mixed-case Tms, unlike the uppercase TMS of
     * tmsUpdateRequired above.
     */
    public static final ErrorCode tmsUpdateFailed = new ErrorCode("TmsUpdateFailed");
    public static final ErrorCode deviceRegistrationFailed = new ErrorCode("DeviceRegistrationFailed");
    public static final ErrorCode configFileGenerationFailed = new ErrorCode("ConfigFileGenerationFailed");

    /**
     * These four firmware entries follow the usual pattern: the text is the field name with its
     * first letter capitalized.
     */
    public static final ErrorCode firmwareFileParsingFailed = new ErrorCode("FirmwareFileParsingFailed");
    public static final ErrorCode firmwareFileDataMissing = new ErrorCode("FirmwareFileDataMissing");
    public static final ErrorCode failedToRetrieveFirmwareUpdateSessionKeys = new ErrorCode("FailedToRetrieveFirmwareUpdateSessionKeys");
    public static final ErrorCode firmwareUpdateSessionKeyInvalid = new ErrorCode("FirmwareUpdateSessionKeyInvalid");

    /**
     * This is the first of nine constants whose names end in ListenerRequired. Each holds the
     * capitalized field name as its text.
     */
    public static final ErrorCode transactionFinishedListenerRequired = new ErrorCode("TransactionFinishedListenerRequired");
    public static final ErrorCode signatureVerificationListenerRequired = new ErrorCode("SignatureVerificationListenerRequired");
    public static final ErrorCode voiceReferralListenerRequired = new ErrorCode("VoiceReferralListenerRequired");
    public static final ErrorCode userNotificationListenerRequired = new ErrorCode("UserNotificationListenerRequired");
    public static final ErrorCode applicationSelectionListenerRequired = new ErrorCode("ApplicationSelectionListenerRequired");
    public static final ErrorCode deferredAuthorizationListenerRequired = new ErrorCode("DeferredAuthorizationListenerRequired");
    public static final ErrorCode forcedAcceptanceListenerRequired = new ErrorCode("ForcedAcceptanceListenerRequired");
    public static final ErrorCode signatureCaptureListenerRequired = new ErrorCode("SignatureCaptureListenerRequired");
    public static final ErrorCode partialApprovalListenerRequired = new ErrorCode("PartialApprovalListenerRequired");

    /** Format errors of further terminal settings. */
    public static final ErrorCode acquirerSettingsFormatError = new ErrorCode("AcquirerSettingsFormatError");
    /**
     * The constants under this block comment again end in FormatError and hold the capitalized
     * field name, following the first format group.
     */
    public static final ErrorCode applicationSelectionFormatError = new ErrorCode("ApplicationSelectionFormatError");
    public static final ErrorCode configurationCurrencyFormatError = new ErrorCode("ConfigurationCurrencyFormatError");
    public static final ErrorCode magstripeCardTypesFormatError = new ErrorCode("MagstripeCardTypesFormatError");
    /**
     * This text is distinct from OfflineSupportFormatError above, and the two fields are separate
     * instances.
     */
    public static final ErrorCode offlineProcessingSupportedFormatError = new ErrorCode("OfflineProcessingSupportedFormatError");
    /**
     * This text is distinct from the retry maximum and minimum interval codes above. A caller has
     * to pick the field whose text it expects.
     */
    public static final ErrorCode offlineRequestRetryPeriodFormatError = new ErrorCode("OfflineRequestRetryPeriodFormatError");
    public static final ErrorCode offlineStorageLimitFormatError = new ErrorCode("OfflineStorageLimitFormatError");
    /**
     * This differs from partialApprovalsCompletionSupportFormatError and
     * partialApprovalsSupportedFormatError above. All three are separate codes with different
     * texts.
     */
    public static final ErrorCode partialApprovalsAutoconfirmSupportedFormatError = new ErrorCode("PartialApprovalsAutoconfirmSupportedFormatError");
    public static final ErrorCode phoneNumberPrefixFormatError = new ErrorCode("PhoneNumberPrefixFormatError");
    public static final ErrorCode preAuthsSupportedFormatError = new ErrorCode("PreAuthsSupportedFormatError");
    public static final ErrorCode transferModePullIntervalTimeoutFormatError = new ErrorCode("TransferModePullIntervalTimeoutFormatError");
    /**
     * This text, WebMisEmailFormatError, is not the same string as WebmisEmailAddressFormatError
     * above. The two differ in case and in the word Address, so they never compare equal by text.
     */
    public static final ErrorCode webMisEmailFormatError = new ErrorCode("WebMisEmailFormatError");
}
