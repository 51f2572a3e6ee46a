/*
 * Parses, validates and persists the configuration of a card payment terminal and its pin pad.
 * Most setters take one text value, check its layout (digits, hex, Y/N flags, comma or '|'
 * separated lists) and then either assign fields or throw a ProcessException or VersionException
 * carrying a field-specific code. Construction fills the persisted defaults, then the core
 * defaults, then the stored values from OfflineStore. Callers edit a copy and publish it with
 * saveToStore or saveCoreSettings, which copy fields into the shared instance, notify
 * SettingsObserver, clear CredentialCache when credentials changed and write the store keys inside
 * a store transaction. Parsed objects for merchant accounts, terminal configuration, CA keys and
 * P2PE settings are built from their strings on first read, and the file helpers choose a stored
 * file set from the pin pad name and the model held in poiInformation.
 */
package emv.terminal;

import elnofen.client.Address;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds every terminal setting. One shared instance is built from the offline store by
 * createInstance. getInstance hands out copies, and edits reach the shared instance only when a
 * copy calls saveToStore or saveCoreSettings. Core fields are copied, defaulted and persisted
 * apart from the rest. These are live mode, redirect, gateway id, keys, POS GUID, registration
 * URL, webMIS credentials, currency, pin pad link and registerRequired.
 */
class TerminalSettings
{
    /**
     * Replaced by createInstance and set to null by clearInstance. getInstance never returns this
     * object itself, only a copy of it.
     */
    private static TerminalSettings instance;
    /**
     * Built once when the class loads by joining the fixed prefix with BuildInfo.VERSION;
     * getVersion returns this text and nothing in the class changes it afterwards.
     */
    private static final String VERSION = "3.03." + BuildInfo.VERSION;
    private String countryCode;
    private String lastTmsKernelVersion;
    private boolean pinPadConnectionTimeoutEnabled;
    /**
     * A core field. selectCard and selectCardScheme set it to a scheme object taken from the
     * merchant accounts, and getMaximumAmount and getMinimumAmount read its exponent, so those
     * getters need it set whenever a limit other than "-1" is stored. Only saveCoreSettings writes
     * it to the store.
     */
    private Currency2 currency;
    private String kernelVersionOnPinpad;
    private boolean deferredAuthsSupported;
    /**
     * Built by setConfigurationCurrency from its four comma fields and stored with putCurrency in
     * saveToStore. It is separate from currency, which the scheme selection methods choose from
     * the merchant accounts.
     */
    private Currency2 configurationCurrency;
    private String connectionType;
    private int deferredAuthRequestPeriod;
    private String merchantCategoryCode;
    private String pinPadIpAddress;
    private int deferredAuthDeclineRetryPeriod;
    private String merchantNameAddress;
    private int pinPadPort;
    private int requestQueueRandomTimeInterval;
    private String constraintChecks;
    private String operatorPin;
    private int requestQueueMinimumTimeInterval;
    private String terminalSerialNumber;
    private boolean linkedRefundsSupported;
    private int requestQueueMaximumTimeInterval;
    private String terminalType;
    private boolean standaloneRefundsSupported;
    private boolean mobilePos;
    private String terminalCapabilities;
    private boolean requireCaKeysUpdate;
    private int operationHeadTimeout;
    private String terminalAdditionalCapabilities;
    private boolean requireIccAppsUpdate;
    private int operationPostTimeout;
    private String transactionCategoryCode;
    private boolean fullIccRefundsSupported;
    private int transferModePullIntervalTimeout;
    private String timeOut1;
    /**
     * Read lazily by getLastTransactionDetails from the transaction_details store group while
     * null, and written there at once by setLastTransactionDetails rather than by a save.
     */
    private TransactionDetails lastTransactionDetails;
    private boolean pciP2PESupported;
    private String timeOut2;
    /**
     * Set only in memory by setTransactionDetails. It is copied to new instances by
     * copyPersistedFields but written by no save method in this class.
     */
    private TransactionDetails transactionDetails;
    /**
     * Parsed form of pciP2PEConfigurationString, filled by setPciP2PEConfiguration on success or
     * by the first getPciP2PEConfiguration call. Null means either not built yet or cleared by an
     * empty configuration.
     */
    private P2PConfigParser pciP2PEConfiguration;
    private String timeOut3;
    private TransactionDetails storedTransactionDetails;
    private String pciP2PEConfigurationString;
    private String terminalLanguage;
    private String phoneNumberTrunkPrefix;
    private String applicationIdentifier;
    private String acquirerIdentifier;
    private String phoneNumberInternationalCallingCode;
    private int paymentPlatformStatusInterval;
    private String terminalIdentifier;
    private boolean operatorPinRequiredForVerification;
    /**
     * Parsed options whose getSource() text is what the store keeps. loadFromStore and
     * setDefaultValues both fall back to an object built from a fixed option string when none
     * exists, because saveToStore calls getSource() on this field without a null check.
     */
    private ExtendedOptions registerMaintenanceSettings;
    private String merchantIdentifier;
    private int operatorPinForVerificationNumberOfRetries;
    /**
     * Cache built by getMerchantAccounts from merchantAccountsString. setMerchantAccountsString
     * resets it to null so that the next read parses the new text, while copyPersistedFields
     * carries it over together with its string.
     */
    private MerchantAccountSet merchantAccounts;
    private boolean operatorPinRequiredForRefunds;
    private String testReceiptSelectorAcquirerOverride;
    private boolean cashSupported;
    private boolean autoConfirmSupported;
    private String testReceiptSelectorProviderOverride;
    private boolean chequeSupported;
    private boolean accountVerificationCvmRequired;
    private String merchantAccountsString;
    private boolean offlineProcessingSupported;
    /**
     * Filled by setSelectionList, one MerchantAccount per '|' entry in the order given, and stored
     * as application data under no key name.
     */
    private Vector<MerchantAccount> selectionList;
    private int contactlessEmvFloorLimit;
    private boolean preAuthsSupported;
    /**
     * The default half of the value given to setForceOnline; forceOnlineSet holds the keyed
     * entries that follow it. The other default and Set pairs below follow the same split.
     */
    private String defaultForceOnline;
    private int contactlessMagstripeFloorLimit;
    private boolean delayOnlineProcessingSupported;
    private Vector<KeyValue> forceOnlineSet;
    private int magstripeFloorLimit;
    private String xmlEncryptionCertificateString;
    private String defaultRandomTargetPercentage;
    private int emvFloorLimit;
    private int pinPadIdleMessageTimeout;
    private Vector<KeyValue> randomTargetPercentageSet;
    private int offlineStoredRequestsLimit;
    private int logFileStoreCountLimit;
    private String defaultMaxRandomTargetPercentage;
    private int offlineAmountLimit;
    /**
     * Set by setters on the object being edited and cleared by the next save, which then fires
     * onRegistrationChanged. The copy constructor does not carry it over, so every copy starts
     * with it false.
     */
    private boolean registrationChanged;
    private Vector<KeyValue> maxRandomTargetPercentageSet;
    private int offlineStorageLimit;
    /**
     * Checked on save to decide whether CredentialCache is cleared. Like registrationChanged, it
     * is not copied between instances.
     */
    private boolean credentialsChanged;
    private String defaultRandomThresholdValue;
    private int offlineRequestRetryPeriod;
    private boolean liveMode;
    private Vector<KeyValue> randomThresholdValueSet;
    private boolean offlineAuthsSupported;
    private boolean redirectToDev;
    private String defaultFloorLimit;
    private boolean forcedAcceptanceSupported;
    private String gatewayTerminalId;
    private Vector<KeyValue> floorLimitSet;
    /**
     * Kept as the text given to setMaximumAmount, with "-1" meaning no limit. getMaximumAmount
     * converts it with the currency exponent on every call rather than storing a number.
     */
    private String maximumAmount;
    private String transactionKey;
    private String defaultTdol;
    private String minimumAmount;
    private String apiKey;
    private Vector<KeyValue> tdolSet;
    private String posGuid;
    private String defaultDdol;
    private boolean magstripeCreditSupported;
    private String webMisUsername;
    private Vector<KeyValue> ddolSet;
    private boolean magstripeDebitSupported;
    private String webMisPassword;
    private String posModeEntryCode;
    private boolean partialApprovalsSupported;
    private String soapUsername;
    private String processType;
    private boolean partialApprovalsAutoconfirmSupported;
    private String soapPassword;
    private boolean signatureCaptureSupported;
    private boolean onDeviceTippingSupported;
    private String serverUrl;
    private boolean signatureCheckRequired;
    private boolean endOfDayTippingSupported;
    private String registrationUrl;
    private boolean signatureCheckRequiredWhenNoCvm;
    private boolean binRangeWhitelistSupported;
    private String webMisUrl;
    private boolean noCvmRefundsSupported;
    private Address poiInformation;
    private String webMisEmail;
    private String defaultTerminalRiskManagementData;
    /**
     * Status restored from the store as an object. loadFromStore and setDefaultValues replace null
     * with unknown, and setRkiKeyAvailable only assigns available or unavailable.
     */
    private RkiKeyStatus rkiKeyAvailable;
    private int serverTimeout;
    private Vector<KeyValue> terminalRiskManagementDataSet;
    /**
     * Holds the first digit field given to setUsCommonDebitMode. getUsCommonDebitMode maps 1 and 2
     * to selection modes and every other value to ApplicationSelection.
     */
    private int usCommonDebitMode;
    /**
     * Core flag, true on a fresh terminal. Several setters for registration data set it through
     * setRegisterRequired; within this class it turns false only through a stored value read by
     * loadFromStore or an explicit setRegisterRequired(false) call.
     */
    private boolean registerRequired;
    private String terminalConfigurationString;
    private boolean receiptCopyToSelf;
    private boolean outputDebugging;
    /**
     * Cache for terminalConfigurationString, parsed together with the merchant accounts.
     * setTerminalConfigurationString clears it so that the next getTerminalConfiguration rebuilds
     * it.
     */
    private TerminalConfigParser terminalConfiguration;
    private String receiptHeader;
    private boolean simulateCommsFailure;
    private String terminalCaPublicKeysString;
    private String receiptFooter;
    private String applicationLatestVersion;
    /**
     * Cache for terminalCaPublicKeysString. setTerminalCaPublicKeysString fills it directly from
     * its own parse, and getTerminalCaPublicKeys parses the string only while this is null.
     */
    private CaPublicKeyParser terminalCaPublicKeys;
    private Vector<String> receiptEmailAddresses;
    private String applicationGuiLatestVersion;
    private int receiptSourceEmail;
    private String applicationUpdateUrl;
    private int receiptSourceSms;
    private String pinpadName;
    private int pinPadConnectionTimeout;
    /**
     * The holders below are replaced by their setters with fresh objects from parseFlagSet or
     * parseProtectionFlags, while loadFromStore and setDefaultValues write their int value in
     * place on the holder already present.
     */
    private IntHolder refundSignatureCheckRequired = new IntHolder();
    /**
     * Not private, unlike the other holders, so code elsewhere in the package can read or replace
     * it directly. The isCardDataInput and capability checks below all read its int.
     */
    IntHolder cardDataInputCapability = new IntHolder();
    private IntHolder refundAmountConfirmationRequired = new IntHolder();
    private IntHolder saleAmountConfirmationRequired = new IntHolder();
    private IntHolder manualCardDataInputCapability = new IntHolder();
    /**
     * Holds the three flags from setPanKeyEntry as bits 4, 2 and 1; the three isPanKeyEntryFlag
     * methods each test one of them.
     */
    private Counter panKeyEntrySupported = new Counter();
    private IntHolder accountVerificationSignatureCheckRequired = new IntHolder();

    /**
     * Order matters. loadFromStore passes each field's current value as the fallback for a missing
     * key, so both default methods must run first or a fresh store would leave fields null or
     * zero. loadFromStore also calls registerMaintenanceSettings.getSource(), which needs the
     * object that setDefaultValues creates.
     */
    TerminalSettings()
    {
        // Set default values before the persistent store is read
        setDefaultValues();

        // Initialise the core values to their defaults
        initDefaults();

        // Load properties from persistent storage
        loadFromStore();
    }

    /**
     * Builds the snapshot that getInstance returns. The parsed caches (pciP2PEConfiguration,
     * terminalConfiguration, terminalCaPublicKeys) and the two change flags are not copied. The
     * copy starts with both flags false and rebuilds each cache from its string on first use.
     */
    private TerminalSettings(TerminalSettings source)
    {
        // Fields are assigned by reference, so Vectors and holders start out shared with the
        // source. The setters in this class replace such objects with new ones rather than editing
        // them in place, so edits on a copy stay on that copy until a save.
        copyCoreFields(source, this);
        // Core fields are copied first, then the rest. The two copy methods assign disjoint sets
        // of fields, so their order has no effect on the resulting values.
        copyPersistedFields(source, this);
    }

    // A binary flag: 0, 1 or absent
    private void validateForceOnline(String value) throws ProcessException
    {
        // An empty value passes both checks and is stored as is. "01" fails the length check,
        // while "2" has the right length but fails the value check.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.forceOnlineFormatError);
        }
        if (value.length() == 1 && !value.equals("0") && !value.equals("1")) {
            throw new ProcessException(ErrorCode.forceOnlineFormatError);
        }
    }

    /**
     * Returns the version text built at class load; no setting changes it.
     */
    static String getVersion()
    {
        return VERSION;
    }

    /**
     * Rebuilds the shared instance from the store and replaces any earlier one. Copies handed out
     * before this keep their own values.
     */
    static synchronized void createInstance()
    {
        // Runs under the class lock shared with getInstance, clearInstance and isTerminalReady,
        // and the field is assigned only after the constructor finishes, so getInstance copies
        // either the old object or the fully loaded new one.
        instance = new TerminalSettings();
    }

    private void validateRandomTargetPercentage(String value) throws ProcessException
    {
        // Exactly two digits. "05" and "99" pass, "5" and "100" fail on length, and "5a" has the
        // right length but fails the digit check.
        if (value.length() != 2) {
            throw new ProcessException(ErrorCode.targetPercentageRandomSelectionFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.targetPercentageRandomSelectionFormatError);
        }
    }

    /**
     * Returns a fixed name that no setting changes.
     */
    static String getPlatformName()
    {
        return "Oasis";
    }

    /**
     * Must cover every field that saveToStore writes. A field left out here would be stored from
     * the copy but missing from the shared instance until the next restart. Adding a persisted
     * field therefore means adding it here, in setDefaultValues, in loadFromStore and in
     * saveToStore.
     */
    private static void copyPersistedFields(TerminalSettings source, TerminalSettings destination)
    {
        // Each line is a plain assignment, so source and destination share every object-typed
        // field afterwards. pinPadSerialNumber and lastCardHash are not among the copied fields,
        // so a fresh copy starts with both null.
        destination.serverUrl = source.serverUrl;
        destination.webMisUrl = source.webMisUrl;
        destination.webMisEmail = source.webMisEmail;
        destination.serverTimeout = source.serverTimeout;
        destination.receiptCopyToSelf = source.receiptCopyToSelf;
        destination.receiptHeader = source.receiptHeader;
        destination.receiptFooter = source.receiptFooter;
        destination.receiptEmailAddresses = source.receiptEmailAddresses;
        destination.receiptSourceEmail = source.receiptSourceEmail;
        destination.receiptSourceSms = source.receiptSourceSms;
        destination.countryCode = source.countryCode;
        destination.merchantCategoryCode = source.merchantCategoryCode;
        destination.merchantNameAddress = source.merchantNameAddress;
        destination.constraintChecks = source.constraintChecks;
        destination.terminalSerialNumber = source.terminalSerialNumber;
        destination.terminalType = source.terminalType;
        destination.terminalCapabilities = source.terminalCapabilities;
        destination.terminalAdditionalCapabilities = source.terminalAdditionalCapabilities;
        destination.transactionCategoryCode = source.transactionCategoryCode;
        destination.timeOut1 = source.timeOut1;
        destination.timeOut2 = source.timeOut2;
        destination.timeOut3 = source.timeOut3;
        destination.terminalLanguage = source.terminalLanguage;
        destination.acquirerIdentifier = source.acquirerIdentifier;
        destination.terminalIdentifier = source.terminalIdentifier;
        destination.merchantIdentifier = source.merchantIdentifier;
        destination.selectionList = source.selectionList;
        destination.defaultForceOnline = source.defaultForceOnline;
        destination.forceOnlineSet = source.forceOnlineSet;
        destination.defaultRandomTargetPercentage = source.defaultRandomTargetPercentage;
        destination.randomTargetPercentageSet = source.randomTargetPercentageSet;
        destination.defaultMaxRandomTargetPercentage = source.defaultMaxRandomTargetPercentage;
        destination.maxRandomTargetPercentageSet = source.maxRandomTargetPercentageSet;
        destination.defaultRandomThresholdValue = source.defaultRandomThresholdValue;
        destination.randomThresholdValueSet = source.randomThresholdValueSet;
        destination.defaultFloorLimit = source.defaultFloorLimit;
        destination.floorLimitSet = source.floorLimitSet;
        destination.defaultTdol = source.defaultTdol;
        destination.tdolSet = source.tdolSet;
        destination.defaultDdol = source.defaultDdol;
        destination.ddolSet = source.ddolSet;
        destination.posModeEntryCode = source.posModeEntryCode;
        destination.processType = source.processType;
        destination.signatureCaptureSupported = source.signatureCaptureSupported;
        destination.signatureCheckRequired = source.signatureCheckRequired;
        destination.signatureCheckRequiredWhenNoCvm = source.signatureCheckRequiredWhenNoCvm;
        destination.noCvmRefundsSupported = source.noCvmRefundsSupported;
        destination.defaultTerminalRiskManagementData = source.defaultTerminalRiskManagementData;
        destination.terminalRiskManagementDataSet = source.terminalRiskManagementDataSet;
        destination.outputDebugging = source.outputDebugging;
        destination.simulateCommsFailure = source.simulateCommsFailure;
        destination.applicationLatestVersion = source.applicationLatestVersion;
        destination.applicationGuiLatestVersion = source.applicationGuiLatestVersion;
        destination.applicationUpdateUrl = source.applicationUpdateUrl;
        destination.lastTmsKernelVersion = source.lastTmsKernelVersion;
        destination.kernelVersionOnPinpad = source.kernelVersionOnPinpad;
        destination.operatorPin = source.operatorPin;
        destination.linkedRefundsSupported = source.linkedRefundsSupported;
        destination.standaloneRefundsSupported = source.standaloneRefundsSupported;
        destination.requireCaKeysUpdate = source.requireCaKeysUpdate;
        destination.requireIccAppsUpdate = source.requireIccAppsUpdate;
        destination.fullIccRefundsSupported = source.fullIccRefundsSupported;
        // The three transaction detail fields are copied but not written by saveToStore.
        // setLastTransactionDetails persists its value on its own.
        destination.lastTransactionDetails = source.lastTransactionDetails;
        destination.transactionDetails = source.transactionDetails;
        destination.storedTransactionDetails = source.storedTransactionDetails;
        destination.phoneNumberTrunkPrefix = source.phoneNumberTrunkPrefix;
        destination.phoneNumberInternationalCallingCode = source.phoneNumberInternationalCallingCode;
        destination.refundSignatureCheckRequired = source.refundSignatureCheckRequired;
        destination.operatorPinRequiredForVerification = source.operatorPinRequiredForVerification;
        destination.operatorPinRequiredForRefunds = source.operatorPinRequiredForRefunds;
        destination.operatorPinForVerificationNumberOfRetries = source.operatorPinForVerificationNumberOfRetries;
        destination.cashSupported = source.cashSupported;
        destination.chequeSupported = source.chequeSupported;
        destination.soapUsername = source.soapUsername;
        destination.soapPassword = source.soapPassword;
        destination.offlineProcessingSupported = source.offlineProcessingSupported;
        destination.contactlessEmvFloorLimit = source.contactlessEmvFloorLimit;
        destination.contactlessMagstripeFloorLimit = source.contactlessMagstripeFloorLimit;
        destination.magstripeFloorLimit = source.magstripeFloorLimit;
        destination.emvFloorLimit = source.emvFloorLimit;
        destination.offlineStoredRequestsLimit = source.offlineStoredRequestsLimit;
        destination.offlineAmountLimit = source.offlineAmountLimit;
        destination.offlineStorageLimit = source.offlineStorageLimit;
        destination.offlineRequestRetryPeriod = source.offlineRequestRetryPeriod;
        destination.offlineAuthsSupported = source.offlineAuthsSupported;
        destination.forcedAcceptanceSupported = source.forcedAcceptanceSupported;
        destination.maximumAmount = source.maximumAmount;
        destination.minimumAmount = source.minimumAmount;
        destination.cardDataInputCapability = source.cardDataInputCapability;
        destination.magstripeCreditSupported = source.magstripeCreditSupported;
        destination.magstripeDebitSupported = source.magstripeDebitSupported;
        destination.partialApprovalsSupported = source.partialApprovalsSupported;
        destination.partialApprovalsAutoconfirmSupported = source.partialApprovalsAutoconfirmSupported;
        // Unlike the other parsed caches, the merchant account set is copied along with its
        // string, so a copy returns it from getMerchantAccounts without parsing again.
        destination.merchantAccounts = source.merchantAccounts;
        destination.merchantAccountsString = source.merchantAccountsString;
        destination.testReceiptSelectorAcquirerOverride = source.testReceiptSelectorAcquirerOverride;
        destination.testReceiptSelectorProviderOverride = source.testReceiptSelectorProviderOverride;
        destination.onDeviceTippingSupported = source.onDeviceTippingSupported;
        destination.endOfDayTippingSupported = source.endOfDayTippingSupported;
        destination.binRangeWhitelistSupported = source.binRangeWhitelistSupported;
        destination.terminalConfigurationString = source.terminalConfigurationString;
        destination.terminalCaPublicKeysString = source.terminalCaPublicKeysString;
        destination.pinPadConnectionTimeout = source.pinPadConnectionTimeout;
        // poiInformation is shared by reference. setPinPad sets the copy's field to null instead
        // of changing the shared Address object, so the shared instance keeps its value until a
        // save.
        destination.poiInformation = source.poiInformation;
        destination.rkiKeyAvailable = source.rkiKeyAvailable;
        destination.usCommonDebitMode = source.usCommonDebitMode;
        destination.refundAmountConfirmationRequired = source.refundAmountConfirmationRequired;
        destination.saleAmountConfirmationRequired = source.saleAmountConfirmationRequired;
        destination.deferredAuthsSupported = source.deferredAuthsSupported;
        destination.deferredAuthRequestPeriod = source.deferredAuthRequestPeriod;
        destination.deferredAuthDeclineRetryPeriod = source.deferredAuthDeclineRetryPeriod;
        destination.mobilePos = source.mobilePos;
        destination.pinPadConnectionTimeoutEnabled = source.pinPadConnectionTimeoutEnabled;
        destination.requestQueueRandomTimeInterval = source.requestQueueRandomTimeInterval;
        destination.requestQueueMinimumTimeInterval = source.requestQueueMinimumTimeInterval;
        destination.requestQueueMaximumTimeInterval = source.requestQueueMaximumTimeInterval;
        destination.operationHeadTimeout = source.operationHeadTimeout;
        destination.operationPostTimeout = source.operationPostTimeout;
        destination.transferModePullIntervalTimeout = source.transferModePullIntervalTimeout;
        destination.pciP2PESupported = source.pciP2PESupported;
        destination.pciP2PEConfigurationString = source.pciP2PEConfigurationString;
        destination.paymentPlatformStatusInterval = source.paymentPlatformStatusInterval;
        // The options object is shared. setRegisterMaintenanceSettings replaces the field on the
        // copy, so the shared instance keeps its own object until the copy is saved.
        destination.registerMaintenanceSettings = source.registerMaintenanceSettings;
        destination.manualCardDataInputCapability = source.manualCardDataInputCapability;
        destination.panKeyEntrySupported = source.panKeyEntrySupported;
        destination.logFileStoreCountLimit = source.logFileStoreCountLimit;
        destination.autoConfirmSupported = source.autoConfirmSupported;
        destination.configurationCurrency = source.configurationCurrency;
        destination.accountVerificationCvmRequired = source.accountVerificationCvmRequired;
        destination.accountVerificationSignatureCheckRequired = source.accountVerificationSignatureCheckRequired;
        destination.preAuthsSupported = source.preAuthsSupported;
        destination.xmlEncryptionCertificateString = source.xmlEncryptionCertificateString;
        destination.delayOnlineProcessingSupported = source.delayOnlineProcessingSupported;
        destination.pinPadIdleMessageTimeout = source.pinPadIdleMessageTimeout;
    }

    private void validateMaxRandomTargetPercentage(String value) throws ProcessException
    {
        // Same two-digit rule as validateRandomTargetPercentage, reporting the maximum target
        // percentage error code instead.
        if (value.length() != 2) {
            throw new ProcessException(ErrorCode.maxTargetPercentageRandomSelectionFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.maxTargetPercentageRandomSelectionFormatError);
        }
    }

    private void validateRandomThresholdValue(String value) throws ProcessException
    {
        // Between 1 and 12 digits, for example "1000" or "000000001000". An empty value and a
        // 13-digit value both fail on length before the digit check runs.
        if (value.length() < 1 || value.length() > 12) {
            throw new ProcessException(ErrorCode.thresholdValueRandomSelectionFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.thresholdValueRandomSelectionFormatError);
        }
    }

    private void validateFloorLimit(String value) throws ProcessException
    {
        // Same 1 to 12 digit rule as validateRandomThresholdValue, reported with the floor limit
        // error code. "0" passes, so a zero floor limit is allowed.
        if (value.length() < 1 || value.length() > 12) {
            throw new ProcessException(ErrorCode.floorLimitFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.floorLimitFormatError);
        }
    }

    private void validateTdol(String value) throws ProcessException
    {
        // At most 32 characters, each accepted by Validator.isHexString. No minimum length is
        // checked here, so the length rule alone never rejects a short value.
        if (value.length() > 32) {
            throw new ProcessException(ErrorCode.tdolFormatError);
        }
        if (!Validator.isHexString(value)) {
            throw new ProcessException(ErrorCode.tdolFormatError);
        }
    }

    private void validateDdol(String value) throws ProcessException
    {
        // Same rule as validateTdol, reported with the DDOL error code.
        if (value.length() > 32) {
            throw new ProcessException(ErrorCode.ddolFormatError);
        }
        if (!Validator.isHexString(value)) {
            throw new ProcessException(ErrorCode.ddolFormatError);
        }
    }

    // Parses a comma separated list of 0/1 flags into a bit mask; at least four flags are required
    private IntHolder parseFlagSet(String data)
    {
        // String.split drops trailing empty fields, so "1,0,0," yields three fields and returns
        // null just as "1,0,0" does; the count check sees only the non-trailing fields.
        String[] flagList = data.split(",");
        if (flagList.length < 4) {
            return null;
        }
        // Every field is checked for digits, but no field after the fifth sets a bit.
        for (String flag : flagList) {
            // Digits other than 0 and 1 pass here but set no bit, so "2,1,0,0" gives 2. A field
            // such as "x" returns null and the calling setter throws its own format error.
            if (!Validator.isDigits(flag)) {
                return null;
            }
        }
        IntHolder flags = new IntHolder();
        // Worked example: "1,0,1,1" gives 1 | 4 | 8 = 13, and "0,1,0,0,1" gives 2 | 16 = 18. Each
        // of the first five fields maps to one bit, lowest first.
        if (flagList[0].equals("1")) {
            flags.it |= 1;
        }
        if (flagList[1].equals("1")) {
            flags.it |= 2;
        }
        if (flagList[2].equals("1")) {
            flags.it |= 4;
        }
        if (flagList[3].equals("1")) {
            flags.it |= 8;
        }
        // The fifth flag is optional; with exactly four fields bit 16 stays clear, and a sixth or
        // later field is only digit-checked.
        if (flagList.length > 4 && flagList[4].equals("1")) {
            flags.it |= 0x10;
        }
        return flags;
    }

    // Parses three comma separated 0/1 flags; the first flag is the highest bit
    private Counter parseProtectionFlags(String data)
    {
        // Only the first three fields are checked and read. "1,0,1,9x" still parses, to 4 | 1 = 5,
        // because the fourth field is never looked at; fewer than three fields return null.
        String[] flagList = data.split(",");
        if (flagList.length < 3) {
            return null;
        }
        for (int index = 0; index < 3; index++) {
            if (!Validator.isDigits(flagList[index])) {
                return null;
            }
        }
        Counter flags = new Counter();
        if (flagList[0].equals("1")) {
            flags.value |= 4;
        }
        if (flagList[1].equals("1")) {
            flags.value |= 2;
        }
        if (flagList[2].equals("1")) {
            flags.value |= 1;
        }
        return flags;
    }

    // Returns a copy of the settings so they can't change while being used
    static synchronized TerminalSettings getInstance()
    {
        // Before createInstance, or after clearInstance, there is nothing to copy, so callers get
        // an unchecked TerminalStateException instead of a null they might dereference later.
        if (!isTerminalReady()) {
            throw new TerminalStateException("ChipDnaMobile hasn't been initialised");
        }
        // Each call returns a new copy. Two callers editing separate copies both copy all their
        // persisted fields back on save, so the later save wins for every field, not only the ones
        // it changed.
        return new TerminalSettings(instance);
    }

    // Load all settings from persistent storage
    private void loadFromStore()
    {
        // Several store keys differ from the field names: the gateway terminal id, the webMIS
        // credentials, the CA public keys string and the US common debit mode. Renaming a key
        // would lose the value already stored under the old one.
        OfflineStore store = OfflineStore.getInstance();
        // Each read passes the field's present value as the fallback, so a key absent from the
        // store keeps the default that setDefaultValues or initDefaults set just before.
        liveMode = store.getBoolean("properties", "liveMode", liveMode);
        redirectToDev = store.getBoolean("properties", "redirectToDev", redirectToDev);
        gatewayTerminalId = store.getString("properties", "elnoFenTerminalId", gatewayTerminalId);
        transactionKey = store.getString("properties", "transactionKey", transactionKey);
        apiKey = store.getString("properties", "apiKey", apiKey);
        posGuid = store.getString("properties", "posGuid", posGuid);
        webMisUsername = store.getString("properties", "webMISUsername", webMisUsername);
        webMisPassword = store.getString("properties", "webMISPassword", webMisPassword);
        registrationUrl = store.getString("properties", "registrationUrl", registrationUrl);
        serverUrl = store.getString("properties", "serverUrl", serverUrl);
        webMisUrl = store.getString("properties", "webMisUrl", webMisUrl);
        webMisEmail = store.getString("properties", "webMisEmail", webMisEmail);
        serverTimeout = store.getInt("properties", "serverTimeout", serverTimeout);
        receiptCopyToSelf = store.getBoolean("properties", "receiptCopyToSelf", receiptCopyToSelf);
        receiptHeader = store.getString("properties", "receiptHeader", receiptHeader);
        receiptFooter = store.getString("properties", "receiptFooter", receiptFooter);
        // The string vector and the merchant account list are read without a key name, matching
        // setReceiptEmails and setApplicationData in saveToStore.
        receiptEmailAddresses = store.getReceiptEmails("properties", receiptEmailAddresses);
        countryCode = store.getString("properties", "countryCode", countryCode);
        // Read with getCurrency and written back with putCurrency in saveCoreSettings, the only
        // save method that writes this field.
        currency = store.getCurrency("properties", "currency", currency);
        merchantCategoryCode = store.getString("properties", "merchantCategoryCode", merchantCategoryCode);
        merchantNameAddress = store.getString("properties", "merchantNameAddress", merchantNameAddress);
        constraintChecks = store.getString("properties", "constraintChecks", constraintChecks);
        terminalSerialNumber = store.getString("properties", "terminalSerialNumber", terminalSerialNumber);
        terminalType = store.getString("properties", "terminalType", terminalType);
        terminalCapabilities = store.getString("properties", "terminalCapabilities", terminalCapabilities);
        terminalAdditionalCapabilities = store.getString("properties", "terminalAdditionalCapabilities", terminalAdditionalCapabilities);
        transactionCategoryCode = store.getString("properties", "transactionCategoryCode", transactionCategoryCode);
        timeOut1 = store.getString("properties", "timeOut1", timeOut1);
        timeOut2 = store.getString("properties", "timeOut2", timeOut2);
        timeOut3 = store.getString("properties", "timeOut3", timeOut3);
        terminalLanguage = store.getString("properties", "terminalLanguage", terminalLanguage);
        acquirerIdentifier = store.getString("properties", "acquirerIdentifier", acquirerIdentifier);
        terminalIdentifier = store.getString("properties", "terminalIdentifier", terminalIdentifier);
        merchantIdentifier = store.getString("properties", "merchantIdentifier", merchantIdentifier);
        // Read with no key name; saveToStore writes it back with setApplicationData, and the two
        // calls must stay paired.
        selectionList = store.getApplicationData("properties", selectionList);
        defaultForceOnline = store.getString("properties", "defaultForceOnline", defaultForceOnline);
        // The keyed entries of each default|key,value setting are read with getPairs and written
        // back with setPairs in saveToStore under the same key.
        forceOnlineSet = store.getPairs("properties", "forceOnlineSet", forceOnlineSet);
        defaultRandomTargetPercentage = store.getString("properties", "defaultRandomTargetPercentage", defaultRandomTargetPercentage);
        randomTargetPercentageSet = store.getPairs("properties", "randomTargetPercentageSet", randomTargetPercentageSet);
        defaultMaxRandomTargetPercentage = store.getString("properties", "defaultMaxRandomTargetPercentage", defaultMaxRandomTargetPercentage);
        maxRandomTargetPercentageSet = store.getPairs("properties", "maxRandomTargetPercentageSet", maxRandomTargetPercentageSet);
        defaultRandomThresholdValue = store.getString("properties", "defaultRandomThresholdValue", defaultRandomThresholdValue);
        randomThresholdValueSet = store.getPairs("properties", "randomThresholdValueSet", randomThresholdValueSet);
        defaultFloorLimit = store.getString("properties", "defaultFloorLimit", defaultFloorLimit);
        floorLimitSet = store.getPairs("properties", "floorLimitSet", floorLimitSet);
        defaultTdol = store.getString("properties", "defaultTdol", defaultTdol);
        tdolSet = store.getPairs("properties", "tdolSet", tdolSet);
        defaultDdol = store.getString("properties", "defaultDdol", defaultDdol);
        ddolSet = store.getPairs("properties", "ddolSet", ddolSet);
        posModeEntryCode = store.getString("properties", "posModeEntryCode", posModeEntryCode);
        processType = store.getString("properties", "processType", processType);
        signatureCaptureSupported = store.getBoolean("properties", "signatureCaptureSupported", signatureCaptureSupported);
        signatureCheckRequired = store.getBoolean("properties", "signatureCheckRequired", signatureCheckRequired);
        signatureCheckRequiredWhenNoCvm = store.getBoolean("properties", "signatureCheckRequiredWhenNoCvm", signatureCheckRequiredWhenNoCvm);
        noCvmRefundsSupported = store.getBoolean("properties", "noCvmRefundsSupported", noCvmRefundsSupported);
        defaultTerminalRiskManagementData = store.getString("properties", "defaultTerminalRiskManagementData", defaultTerminalRiskManagementData);
        terminalRiskManagementDataSet = store.getPairs("properties", "terminalRiskManagementDataSet", terminalRiskManagementDataSet);
        outputDebugging = store.getBoolean("properties", "outputDebugging", outputDebugging);
        simulateCommsFailure = store.getBoolean("properties", "simulateCommsFailure", simulateCommsFailure);
        applicationLatestVersion = store.getString("properties", "applicationLatestVersion", applicationLatestVersion);
        applicationGuiLatestVersion = store.getString("properties", "applicationGuiLatestVersion", applicationGuiLatestVersion);
        applicationUpdateUrl = store.getString("properties", "applicationUpdateUrl", applicationUpdateUrl);
        pinpadName = store.getString("properties", "pinpadName", pinpadName);
        lastTmsKernelVersion = store.getString("properties", "lastTmsKernelVersion", lastTmsKernelVersion);
        kernelVersionOnPinpad = store.getString("properties", "kernelVersionOnPinpad", kernelVersionOnPinpad);
        operatorPin = store.getString("properties", "operatorPin", operatorPin);
        linkedRefundsSupported = store.getBoolean("properties", "linkedRefundsSupported", linkedRefundsSupported);
        standaloneRefundsSupported = store.getBoolean("properties", "standaloneRefundsSupported", standaloneRefundsSupported);
        requireCaKeysUpdate = store.getBoolean("properties", "requireCaKeysUpdate", requireCaKeysUpdate);
        requireIccAppsUpdate = store.getBoolean("properties", "requireIccAppsUpdate", requireIccAppsUpdate);
        receiptSourceEmail = store.getInt("properties", "receiptSourceEmail", receiptSourceEmail);
        receiptSourceSms = store.getInt("properties", "receiptSourceSms", receiptSourceSms);
        fullIccRefundsSupported = store.getBoolean("properties", "fullIccRefundsSupported", fullIccRefundsSupported);
        phoneNumberTrunkPrefix = store.getString("properties", "phoneNumberTrunkPrefix", phoneNumberTrunkPrefix);
        phoneNumberInternationalCallingCode = store.getString("properties", "phoneNumberInternationalCallingCode", phoneNumberInternationalCallingCode);
        // The holder objects belong to this new object at this point, because the constructor that
        // calls loadFromStore creates them, so writing the int in place changes no other instance.
        refundSignatureCheckRequired.it = store.getInt("properties", "refundSignatureCheckRequired", refundSignatureCheckRequired.it);
        operatorPinRequiredForVerification = store.getBoolean("properties", "operatorPinRequiredForVerification", operatorPinRequiredForVerification);
        operatorPinRequiredForRefunds = store.getBoolean("properties", "operatorPinRequiredForRefunds", operatorPinRequiredForRefunds);
        operatorPinForVerificationNumberOfRetries = store.getInt("properties", "operatorPinForVerificationNumberOfRetries", operatorPinForVerificationNumberOfRetries);
        cashSupported = store.getBoolean("properties", "cashSupported", cashSupported);
        chequeSupported = store.getBoolean("properties", "chequeSupported", chequeSupported);
        soapUsername = store.getString("properties", "soapUsername", soapUsername);
        soapPassword = store.getString("properties", "soapPassword", soapPassword);
        offlineProcessingSupported = store.getBoolean("properties", "offlineProcessingSupported", offlineProcessingSupported);
        contactlessEmvFloorLimit = store.getInt("properties", "contactlessEmvFloorLimit", contactlessEmvFloorLimit);
        contactlessMagstripeFloorLimit = store.getInt("properties", "contactlessMagstripeFloorLimit", contactlessMagstripeFloorLimit);
        magstripeFloorLimit = store.getInt("properties", "magstripeFloorLimit", magstripeFloorLimit);
        emvFloorLimit = store.getInt("properties", "emvFloorLimit", emvFloorLimit);
        offlineStoredRequestsLimit = store.getInt("properties", "offlineStoredRequestsLimit", offlineStoredRequestsLimit);
        offlineAmountLimit = store.getInt("properties", "offlineAmountLimit", offlineAmountLimit);
        offlineStorageLimit = store.getInt("properties", "offlineStorageLimit", offlineStorageLimit);
        offlineRequestRetryPeriod = store.getInt("properties", "offlineRequestRetryPeriod", offlineRequestRetryPeriod);
        offlineAuthsSupported = store.getBoolean("properties", "offlineAuthsSupported", offlineAuthsSupported);
        forcedAcceptanceSupported = store.getBoolean("properties", "forcedAcceptanceSupported", forcedAcceptanceSupported);
        maximumAmount = store.getString("properties", "maximumAmount", maximumAmount);
        minimumAmount = store.getString("properties", "minimumAmount", minimumAmount);
        cardDataInputCapability.it = store.getInt("properties", "cardDataInputCapability", cardDataInputCapability.it);
        magstripeCreditSupported = store.getBoolean("properties", "magstripeCreditSupported", magstripeCreditSupported);
        magstripeDebitSupported = store.getBoolean("properties", "magstripeDebitSupported", magstripeDebitSupported);
        partialApprovalsSupported = store.getBoolean("properties", "partialApprovalsSupported", partialApprovalsSupported);
        partialApprovalsAutoconfirmSupported = store.getBoolean("properties", "partialApprovalsAutoconfirmSupported", partialApprovalsAutoconfirmSupported);
        merchantAccountsString = store.getString("properties", "merchantAccountsString", merchantAccountsString);
        testReceiptSelectorAcquirerOverride = store.getString("properties", "testReceiptSelectorAcquirerOverride", testReceiptSelectorAcquirerOverride);
        testReceiptSelectorProviderOverride = store.getString("properties", "testReceiptSelectorProviderOverride", testReceiptSelectorProviderOverride);
        onDeviceTippingSupported = store.getBoolean("properties", "onDeviceTippingSupported", onDeviceTippingSupported);
        endOfDayTippingSupported = store.getBoolean("properties", "endOfDayTippingSupported", endOfDayTippingSupported);
        binRangeWhitelistSupported = store.getBoolean("properties", "binRangeWhitelistSupported", binRangeWhitelistSupported);
        terminalConfigurationString = store.getString("properties", "terminalConfigurationString", terminalConfigurationString);
        terminalCaPublicKeysString = store.getString("properties", "terminalCAPublicKeysString", terminalCaPublicKeysString);
        pinPadConnectionTimeout = store.getInt("properties", "pinPadConnectionTimeout", pinPadConnectionTimeout);
        // These two are read with getObject, which takes no fallback. rkiKeyAvailable is set back
        // to unknown when the read yields null, so getRkiKeyAvailable does not return null after a
        // load.
        poiInformation = (Address) store.getObject("properties", "poiInformation");
        if ((rkiKeyAvailable = (RkiKeyStatus) store.getObject("properties", "rkiKeyAvailable")) == null) {
            rkiKeyAvailable = RkiKeyStatus.unknown;
        }
        usCommonDebitMode = store.getInt("properties", "USCommonDebitMode", usCommonDebitMode);
        refundAmountConfirmationRequired.it = store.getInt("properties", "refundAmountConfirmationRequired", refundAmountConfirmationRequired.it);
        saleAmountConfirmationRequired.it = store.getInt("properties", "saleAmountConfirmationRequired", saleAmountConfirmationRequired.it);
        deferredAuthsSupported = store.getBoolean("properties", "deferredAuthsSupported", deferredAuthsSupported);
        deferredAuthRequestPeriod = store.getInt("properties", "deferredAuthRequestPeriod", deferredAuthRequestPeriod);
        deferredAuthDeclineRetryPeriod = store.getInt("properties", "deferredAuthDeclineRetryPeriod", deferredAuthDeclineRetryPeriod);
        mobilePos = store.getBoolean("properties", "mobilePos", mobilePos);
        pinPadConnectionTimeoutEnabled = store.getBoolean("properties", "pinPadConnectionTimeoutEnabled", pinPadConnectionTimeoutEnabled);
        requestQueueRandomTimeInterval = store.getInt("properties", "requestQueueRandomTimeInterval", requestQueueRandomTimeInterval);
        requestQueueMinimumTimeInterval = store.getInt("properties", "requestQueueMinimumTimeInterval", requestQueueMinimumTimeInterval);
        requestQueueMaximumTimeInterval = store.getInt("properties", "requestQueueMaximumTimeInterval", requestQueueMaximumTimeInterval);
        operationHeadTimeout = store.getInt("properties", "operationHeadTimeout", operationHeadTimeout);
        operationPostTimeout = store.getInt("properties", "operationPostTimeout", operationPostTimeout);
        transferModePullIntervalTimeout = store.getInt("properties", "transferModePullIntervalTimeout", transferModePullIntervalTimeout);
        pciP2PESupported = store.getBoolean("properties", "pciP2PESupported", pciP2PESupported);
        pciP2PEConfigurationString = store.getString("properties", "pciP2PEConfigurationString", pciP2PEConfigurationString);
        applicationIdentifier = store.getString("properties", "applicationIdentifier", applicationIdentifier);
        connectionType = store.getString("properties", "connectionType", connectionType);
        paymentPlatformStatusInterval = store.getInt("properties", "paymentPlatformStatusInterval", paymentPlatformStatusInterval);
        manualCardDataInputCapability.it = store.getInt("properties", "manualCardDataInputCapability", manualCardDataInputCapability.it);
        panKeyEntrySupported.value = store.getInt("properties", "panKeyEntrySupported", panKeyEntrySupported.value);
        pinPadIpAddress = store.getString("properties", "pinPadIpAddress", pinPadIpAddress);
        pinPadPort = store.getInt("properties", "pinPadPort", pinPadPort);
        logFileStoreCountLimit = store.getInt("properties", "logFileStoreCountLimit", logFileStoreCountLimit);
        autoConfirmSupported = store.getBoolean("properties", "autoConfirmSupported", autoConfirmSupported);
        accountVerificationCvmRequired = store.getBoolean("properties", "accountVerificationCvmRequired", accountVerificationCvmRequired);
        accountVerificationSignatureCheckRequired.it = store.getInt("properties", "accountVerificationSignatureCheckRequired", accountVerificationSignatureCheckRequired.it);
        preAuthsSupported = store.getBoolean("properties", "preAuthsSupported", preAuthsSupported);
        pinPadIdleMessageTimeout = store.getInt("properties", "pinPadIdleMessageTimeout", pinPadIdleMessageTimeout);
        // A core key: saveCoreSettings writes it, saveToStore does not, so a save without the core
        // flag leaves the stored value as it was.
        registerRequired = store.getBoolean("properties", "registerRequired", registerRequired);
        // The stored source falls back to the current options' source. The field is assigned only
        // if the constructor succeeds, so a ProcessException leaves the object that
        // setDefaultValues created.
        try {
            registerMaintenanceSettings = new ExtendedOptions(store.getString("properties", "registerMaintenanceSettingsString", registerMaintenanceSettings.getSource()));
        } catch (ProcessException e) {
            ErrorLogger.logError(e);
        }
        // Last resort when no options object exists at all. saveToStore calls getSource() on this
        // field.
        if (registerMaintenanceSettings == null) {
            try {
                registerMaintenanceSettings = new ExtendedOptions("EN=N");
            } catch (ProcessException e) {
                ErrorLogger.logError(e);
            }
        }
        // configurationCurrency is written with putCurrency in saveToStore, unlike currency, which
        // only saveCoreSettings writes.
        configurationCurrency = store.getCurrency("properties", "configurationCurrency", configurationCurrency);
        xmlEncryptionCertificateString = store.getString("properties", "xmlEncryptionCertificateString", xmlEncryptionCertificateString);
        delayOnlineProcessingSupported = store.getBoolean("properties", "delayOnlineProcessingSupported", delayOnlineProcessingSupported);
        // Parses the stored merchant accounts string at load time. If it cannot be parsed,
        // getMerchantAccounts sets the string to null, and the next save stores that.
        getMerchantAccounts();
    }

    /**
     * Core fields only. The persisted fields get their defaults in setDefaultValues.
     */
    private void initDefaults()
    {
        // Live mode on and no redirect. setRedirectToDev(true) later forces liveMode off, while
        // setLiveMode alone never touches redirectToDev.
        liveMode = true;
        redirectToDev = false;
        gatewayTerminalId = "";
        transactionKey = "";
        apiKey = "";
        // posGuid and registrationUrl start null, unlike the other strings here, so
        // setRegistrationUrl(null) on a fresh object returns without raising any flag.
        posGuid = null;
        registrationUrl = null;
        // Starting these as "" lets setWebMisUsername, setWebMisPassword, setApplicationIdentifier
        // and setPinPad call equals on the current value without a null check.
        webMisUsername = "";
        webMisPassword = "";
        currency = null;
        pinpadName = "";
        applicationIdentifier = "";
        connectionType = "";
        pinPadIpAddress = "";
        // Port 0 and an empty address stay until setPinPad is called with the TCP/IP connection
        // type; other connection types never change them.
        pinPadPort = 0;
        // A terminal with no stored state has to register before use.
        registerRequired = true;
    }

    static synchronized void clearInstance()
    {
        // After this, isTerminalReady is false and getInstance throws. Copies already handed out
        // keep their values but have no shared instance to save into.
        instance = null;
    }

    /**
     * Counterpart of copyPersistedFields for the core set. Keep it in step with initDefaults, the
     * core keys in loadFromStore and saveCoreSettings.
     */
    private static void copyCoreFields(TerminalSettings source, TerminalSettings destination)
    {
        // Plain assignments, like copyPersistedFields; currency is shared by reference, while the
        // strings and primitives need no sharing concerns.
        destination.liveMode = source.liveMode;
        destination.redirectToDev = source.redirectToDev;
        destination.gatewayTerminalId = source.gatewayTerminalId;
        destination.transactionKey = source.transactionKey;
        destination.apiKey = source.apiKey;
        destination.posGuid = source.posGuid;
        destination.registrationUrl = source.registrationUrl;
        destination.webMisUsername = source.webMisUsername;
        destination.webMisPassword = source.webMisPassword;
        destination.currency = source.currency;
        destination.pinpadName = source.pinpadName;
        destination.applicationIdentifier = source.applicationIdentifier;
        destination.connectionType = source.connectionType;
        destination.pinPadIpAddress = source.pinPadIpAddress;
        destination.pinPadPort = source.pinPadPort;
        destination.registerRequired = source.registerRequired;
    }

    static synchronized boolean isTerminalReady()
    {
        // True from the first createInstance call until clearInstance runs; read under the same
        // class lock as the other static methods.
        return instance != null;
    }

    private void validateTerminalRiskManagementData(String value) throws ProcessException
    {
        // At most 16 hex characters; no minimum is checked here, so the length rule alone never
        // rejects a short value.
        if (value.length() > 16) {
            throw new ProcessException(ErrorCode.terminalRiskManagementDataFormatError);
        }
        if (!Validator.isHexString(value)) {
            throw new ProcessException(ErrorCode.terminalRiskManagementDataFormatError);
        }
    }

    // Format: aid,applicationVersionNumber,tacDefault,tacDenial,tacOnline
    private void addMerchantAccount(String fields) throws ProcessException
    {
        try {
            // Worked example: "A1B2,0001,0000000000,FFFFFFFFFF,0000000000" gives a 4-character
            // aid, version "0001" and three 10-character action codes. A missing comma makes
            // indexOf return -1, substring then throws StringIndexOutOfBoundsException, and the
            // catch below turns it into applicationSelectionFormatError.
            int aidComma = fields.indexOf(',');
            String aid = fields.substring(0, aidComma);
            // The aid must be 1 to 32 characters, so an entry that starts with a comma fails here
            // with aidFormatError rather than with the general selection error.
            if (aid.length() < 1 || aid.length() > 32) {
                throw new ProcessException(ErrorCode.aidFormatError);
            }
            if (!Validator.isHexString(aid)) {
                throw new ProcessException(ErrorCode.aidFormatError);
            }
            int versionStart = aidComma + 1;
            int versionComma = fields.indexOf(',', versionStart);
            String applicationVersionNumber = fields.substring(versionStart, versionComma);
            // Exactly 4 characters, checked before the hex test, so "001" fails on length even
            // though it is valid hex.
            if (applicationVersionNumber.length() != 4) {
                throw new ProcessException(ErrorCode.applicationVersionNumberFormatError);
            }
            if (!Validator.isHexString(applicationVersionNumber)) {
                throw new ProcessException(ErrorCode.applicationVersionNumberFormatError);
            }
            int tacDefaultStart = versionComma + 1;
            int tacDefaultComma = fields.indexOf(',', tacDefaultStart);
            String tacDefault = fields.substring(tacDefaultStart, tacDefaultComma);
            // Each of the three action codes must be exactly 10 characters and hex, checked in the
            // order default, denial, online.
            if (tacDefault.length() != 10) {
                throw new ProcessException(ErrorCode.tacDefaultFormatError);
            }
            if (!Validator.isHexString(tacDefault)) {
                throw new ProcessException(ErrorCode.tacDefaultFormatError);
            }
            int tacDenialStart = tacDefaultComma + 1;
            int tacDenialComma = fields.indexOf(',', tacDenialStart);
            String tacDenial = fields.substring(tacDenialStart, tacDenialComma);
            if (tacDenial.length() != 10) {
                throw new ProcessException(ErrorCode.tacDenialFormatError);
            }
            if (!Validator.isHexString(tacDenial)) {
                throw new ProcessException(ErrorCode.tacDenialFormatError);
            }
            // tacOnline takes the rest of the string, so a sixth field makes it longer than 10
            // characters and it fails the length check.
            String tacOnline = fields.substring(tacDenialComma + 1);
            if (tacOnline.length() != 10) {
                throw new ProcessException(ErrorCode.tacOnlineFormatError);
            }
            if (!Validator.isHexString(tacOnline)) {
                throw new ProcessException(ErrorCode.tacOnlineFormatError);
            }
            // Appends to the list that setSelectionList has just replaced. A failure on a later
            // entry leaves the entries added before it in the list.
            selectionList.addElement(new MerchantAccount(aid, applicationVersionNumber, tacDefault, tacDenial, tacOnline));
            return;
        } catch (IndexOutOfBoundsException e) {
            throw new ProcessException(ErrorCode.applicationSelectionFormatError);
        }
    }

    // Returns the scheme only if exactly one is configured for the payment type
    private Currency2 findFirstScheme(HashMap<PaymentType, ArrayList<Currency2>> schemeMap, PaymentType scheme)
    {
        // A payment type with two or more schemes returns null, the same as one with none, so
        // selectCardScheme treats an ambiguous group as missing.
        if (schemeMap != null && schemeMap.get(scheme) != null && schemeMap.get(scheme).size() == 1) {
            return schemeMap.get(scheme).get(0);
        }
        return null;
    }

    static String getProductName()
    {
        // Returns a fixed name that no setting changes.
        return "ChipDna Mobile";
    }

    /**
     * File lookups need a pin pad name, because getDeviceType chooses the stored file set from it.
     * With no name the result is null.
     */
    String getFileVersion(String name, ConfigType type)
    {
        // The device type is resolved on every call from the current pin pad name and
        // poiInformation, so the same file name can map to different stored files after a pin pad
        // change.
        String devicePinpadName = getDevicePinpadName();
        if (devicePinpadName != null && devicePinpadName.length() >= 1) {
            return OfflineStore.getInstance().getFileName(name, type, getDeviceType(), null);
        }
        return null;
    }

    /**
     * Only the first comma-separated field is read. "Y" gives true, while "N", null or empty give
     * false. "Y,extra" counts as "Y". Any other first field throws.
     */
    void setDeferredAuthsSupported(String value) throws ProcessException
    {
        // Worked example: "Y,1" gives true, "N" gives false, and "YN" throws on length before the
        // value is looked at.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields[0].length() > 1) {
                throw new ProcessException(ErrorCode.deferredAuthsSupportedFormatError);
            }
            if (fields[0].equals("Y")) {
                deferredAuthsSupported = true;
                return;
            }
            if (!fields[0].equals("N")) {
                throw new ProcessException(ErrorCode.deferredAuthsSupportedFormatError);
            }
        }
        deferredAuthsSupported = false;
    }

    boolean isPartialApprovalsAutoconfirmSupported()
    {
        return partialApprovalsAutoconfirmSupported;
    }

    /**
     * Flags the registration change but, unlike setApiKey, does not set registerRequired. The same
     * value changes nothing.
     */
    void setTransactionKey(String transactionKey) throws VersionException
    {
        // The check runs before the comparison, so an invalid key throws even if it equals the
        // current one, and the field is left unchanged.
        if (!Validator.isValid32CharString(transactionKey)) {
            throw new VersionException(ErrorCode3.TRANSACTION_KEY);
        }
        if (!transactionKey.equals(this.transactionKey)) {
            registrationChanged = true;
            this.transactionKey = transactionKey;
        }
    }

    /**
     * Same pin pad name precondition as getFileVersion. With no name the result is null, not an
     * empty map.
     */
    HashMap<String, String> getFileVersions(ConfigType type)
    {
        // Same name precondition as getFileVersion; the map comes from
        // OfflineStore.getFileVersionsByName for the device type resolved at this call.
        String devicePinpadName = getDevicePinpadName();
        if (devicePinpadName != null && devicePinpadName.length() >= 1) {
            new HashMap<>();
            return OfflineStore.getInstance().getFileVersionsByName(type, getDeviceType());
        }
        return null;
    }

    int getOfflineRequestRetryPeriod()
    {
        return offlineRequestRetryPeriod;
    }

    int getRequestQueueMinimumTimeInterval()
    {
        return requestQueueMinimumTimeInterval;
    }

    String getTestReceiptSelectorAcquirerOverride()
    {
        return testReceiptSelectorAcquirerOverride;
    }

    /**
     * Empty restores 86400, the same value setDefaultValues uses. Only the first comma field is
     * parsed, and any int, including a negative one, is accepted.
     */
    void setDeferredAuthRequestPeriod(String value) throws ProcessException
    {
        // Worked example: "3600,x" parses only "3600" and stores 3600; ",3600" splits to an empty
        // first field that fails parseInt and gives the format error.
        if (value.length() > 0) {
            String[] fields = value.split(",");
            try {
                deferredAuthRequestPeriod = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.deferredAuthRequestPeriodFormatError);
            }
        } else {
            deferredAuthRequestPeriod = 86400;
        }
    }

    /**
     * Null or empty restores 10000, matching setDefaultValues. Any int in the first field is
     * accepted, and every parse failure maps to operationPostTimeoutFormatError.
     */
    void setOperationPostTimeout(String value) throws ProcessException
    {
        // Unlike the deferred period setters, null is accepted and treated like empty, restoring
        // the default.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                operationPostTimeout = Integer.parseInt(fields[0]);
            } catch (Exception e) {
                throw new ProcessException(ErrorCode.operationPostTimeoutFormatError);
            }
        } else {
            operationPostTimeout = 10000;
        }
    }

    /**
     * A different non-empty key clears the gateway terminal id and transaction key and sets
     * registerRequired. The same key changes nothing.
     */
    void setApiKey(String apiKey) throws VersionException
    {
        // Validation applies only to a non-empty key; null and "" go to the clearing branch below
        // without any format check.
        if (apiKey != null && !apiKey.isEmpty()) {
            if (!Validator.isValid32CharString(apiKey)) {
                throw new VersionException(ErrorCode3.API_KEY);
            }
            // setRegisterRequired runs before the new key is stored. Clearing the terminal id and
            // transaction key means both have to be supplied again for the new key before the
            // terminal can use them.
            if (!apiKey.equals(this.apiKey)) {
                registrationChanged = true;
                setRegisterRequired(true);
                this.apiKey = apiKey;
                gatewayTerminalId = "";
                transactionKey = "";
            }
        } else {
            // Clearing the key with null or empty only flags the registration change.
            // registerRequired, the terminal id and the transaction key are left as they are.
            String currentApiKey = this.apiKey;
            if (currentApiKey != null && !currentApiKey.isEmpty()) {
                registrationChanged = true;
                this.apiKey = "";
            }
        }
    }

    void setPoiInformation(Address poiInformation)
    {
        // No flags are set, so replacing the information does not force registration.
        // getDeviceType reads the model from this object for the pin pad families that are told
        // apart by model.
        this.poiInformation = poiInformation;
    }

    // Format: default|key,value|key,value...
    void setRandomThresholdValue(String value) throws ProcessException
    {
        // Worked example: "1000|A1,500|B2,2000" sets the default to "1000" and the set to (A1,500)
        // and (B2,2000). Without any '|', as in "1000", only the default changes and the keyed set
        // is left empty, so a plain value also drops every earlier keyed entry.
        int start = value.indexOf('|');
        // The set is replaced before anything is validated. A ProcessException therefore leaves it
        // holding only the entries before the bad one, and the default may already have changed.
        randomThresholdValueSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateRandomThresholdValue(defaultValue);
            defaultRandomThresholdValue = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                // The key is everything before the first comma and is not checked; any further
                // commas stay in the value, which then fails the digit check.
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateRandomThresholdValue(entryValue);
                randomThresholdValueSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            // The last entry has no closing '|' and is handled after the loop. A trailing '|' adds
            // no entry.
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateRandomThresholdValue(entryValue);
                randomThresholdValueSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        // With no '|' the whole text is the default and goes through the same validator as each
        // keyed value.
        validateRandomThresholdValue(value);
        defaultRandomThresholdValue = value;
    }

    int getRequestQueueMaximumTimeInterval()
    {
        return requestQueueMaximumTimeInterval;
    }

    String getTestReceiptSelectorProviderOverride()
    {
        return testReceiptSelectorProviderOverride;
    }

    /**
     * Parses merchantAccountsString once and caches the result. If parsing fails the string is set
     * to null, so later calls return null without parsing again and the next save drops the stored
     * string. A null or empty string also gives null.
     */
    MerchantAccountSet getMerchantAccounts()
    {
        // The assignment inside the condition caches a successful parse, so later calls return the
        // same object without parsing. A null or empty string leaves the cache null and returns
        // null.
        if (merchantAccounts == null) {
            String accountsString = merchantAccountsString;
            if (accountsString != null && accountsString.length() > 0 && (merchantAccounts = MerchantAccountSet.parse(merchantAccountsString)) == null) {
                merchantAccountsString = null;
                return null;
            }
        }
        return merchantAccounts;
    }

    /**
     * Null or empty restores 5000, matching setDefaultValues.
     */
    void setTransferModePullIntervalTimeout(String value) throws ProcessException
    {
        // Any exception from parsing, not only NumberFormatException, maps to the format error.
        // Worked example: "7000,x" stores 7000.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                transferModePullIntervalTimeout = Integer.parseInt(fields[0]);
            } catch (Exception e) {
                throw new ProcessException(ErrorCode.transferModePullIntervalTimeoutFormatError);
            }
        } else {
            transferModePullIntervalTimeout = 5000;
        }
    }

    /**
     * The argument must not be null. A different value forces re-registration.
     */
    void setPosGuid(String posGuid)
    {
        if (!posGuid.equals(this.posGuid)) {
            registrationChanged = true;
            setRegisterRequired(true);
            this.posGuid = posGuid;
        }
    }

    /**
     * Looks up the currency's character code in the Card group first, then Cash, then Cheque; the
     * first match wins. currency is set to the matched scheme object, not to the argument. A null
     * argument, no merchant accounts or no match all end in currencyNotFound.
     */
    void selectCard(Currency2 selectedCurrency) throws ProcessException
    {
        // The grouped schemes are computed through getCardSchemeMap on every call, so the result
        // reflects the merchant accounts held at that moment.
        HashMap<PaymentType, ArrayList<Currency2>> groups = getCardSchemeMap();
        if (selectedCurrency != null && groups != null) {
            // Matching uses Validator.findItemByName on the character code, so a code present in
            // several groups resolves to the Card entry before Cash or Cheque are searched.
            Currency2 scheme = Validator.findItemByName(selectedCurrency.getCharCode(), groups.get(PaymentType.Card));
            if (scheme == null) {
                scheme = Validator.findItemByName(selectedCurrency.getCharCode(), groups.get(PaymentType.Cash));
            }
            if (scheme == null) {
                scheme = Validator.findItemByName(selectedCurrency.getCharCode(), groups.get(PaymentType.Cheque));
            }
            if (scheme != null) {
                currency = scheme;
                return;
            }
        }
        throw new ProcessException(ErrorCode.currencyNotFound);
    }

    /**
     * Same default|key,value layout as setRandomThresholdValue, with each value 1 to 12 digits.
     * The set is replaced before validation, so a failure leaves a partial set.
     */
    void setFloorLimit(String value) throws ProcessException
    {
        // Worked example: "5000|A1,1000|B2,0" sets defaultFloorLimit to "5000" and stores two
        // keyed limits; "5000" alone sets the default and empties floorLimitSet.
        int start = value.indexOf('|');
        floorLimitSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateFloorLimit(defaultValue);
            defaultFloorLimit = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateFloorLimit(entryValue);
                floorLimitSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateFloorLimit(entryValue);
                floorLimitSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateFloorLimit(value);
        defaultFloorLimit = value;
    }

    int getOperationHeadTimeout()
    {
        return operationHeadTimeout;
    }

    /**
     * Only the first comma field is read. "Y" gives true, while "N", null or empty give false.
     */
    void setPciP2PESupported(String value) throws ProcessException
    {
        // Unlike setAutoConfirmSupported, a first field longer than one character is rejected
        // before the value check, with the same error code. "Y,x" gives true.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields[0].length() > 1) {
                throw new ProcessException(ErrorCode.pciP2PESupportedFormatError);
            }
            if (fields[0].equals("Y")) {
                pciP2PESupported = true;
                return;
            }
            if (!fields[0].equals("N")) {
                throw new ProcessException(ErrorCode.pciP2PESupportedFormatError);
            }
        }
        pciP2PESupported = false;
    }

    /**
     * equals is called on the current username, which initDefaults starts as "" rather than null.
     * A change flags credentialsChanged, so the next save clears CredentialCache.
     */
    void setWebMisUsername(String username) throws VersionException
    {
        // Validated before the comparison, so an invalid name throws even when it equals the
        // stored one. Only a real change sets credentialsChanged, so resending the same name does
        // not clear CredentialCache on save.
        if (!Validator.isPrintableAscii(username)) {
            throw new VersionException(ErrorCode3.WEB_MIS_USERNAME);
        }
        if (!webMisUsername.equals(username)) {
            credentialsChanged = true;
            webMisUsername = username;
        }
    }

    /**
     * Written to the store at once rather than at the next save, because saveToStore does not
     * write this field.
     */
    void setLastTransactionDetails(TransactionDetails details) throws VersionException
    {
        // The field is set before the store write, so a VersionException from the store leaves the
        // new details in memory on this object only.
        lastTransactionDetails = details;
        OfflineStore.getInstance().setObject("transaction_details", "last_transaction_details", details);
    }

    /**
     * Same default|key,value layout as setRandomThresholdValue. Each value is at most 32 hex
     * characters, i.e. 16 bytes.
     */
    void setTdol(String value) throws ProcessException
    {
        // Worked example: "0A0B|A1,0C0D" gives default "0A0B" and one entry (A1, "0C0D"). A value
        // longer than 32 characters throws after the set has been emptied.
        int start = value.indexOf('|');
        tdolSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateTdol(defaultValue);
            defaultTdol = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateTdol(entryValue);
                tdolSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateTdol(entryValue);
                tdolSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateTdol(value);
        defaultTdol = value;
    }

    boolean isEndOfDayTippingSupported()
    {
        return endOfDayTippingSupported;
    }

    boolean isLiveMode()
    {
        return liveMode;
    }

    /**
     * A change flags registration and credentials and sets registerRequired. The current
     * identifier must not be null, which initDefaults ensures by starting it as "".
     */
    void setApplicationIdentifier(String identifier)
    {
        // All three flags are raised together, so the next save both fires onRegistrationChanged
        // and clears CredentialCache, and registration is required again.
        if (!applicationIdentifier.equals(identifier)) {
            registrationChanged = true;
            setRegisterRequired(true);
            credentialsChanged = true;
            applicationIdentifier = identifier;
        }
    }

    /**
     * Same layout and length rule as setTdol, with DDOL error codes.
     */
    void setDdol(String value) throws ProcessException
    {
        // Worked example: "1234|B2,ABCD" gives default "1234" and one entry (B2, "ABCD"); "1234"
        // alone empties ddolSet.
        int start = value.indexOf('|');
        ddolSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateDdol(defaultValue);
            defaultDdol = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateDdol(entryValue);
                ddolSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateDdol(entryValue);
                ddolSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateDdol(value);
        defaultDdol = value;
    }

    int getOperationPostTimeout()
    {
        return operationPostTimeout;
    }

    /**
     * A failed parse leaves pciP2PEConfiguration null and keeps the previous string, so
     * getPciP2PEConfiguration would parse that older string again. Null or empty store "" and
     * clear the cache.
     */
    void setPciP2PEConfiguration(String value) throws ProcessException
    {
        // On success the string and the parsed object are updated together, so
        // getPciP2PEConfiguration returns the cached object without parsing again.
        if (value != null && value.length() != 0) {
            if ((pciP2PEConfiguration = P2PConfigParser.parse(value)) == null) {
                throw new ProcessException(ErrorCode.pciP2PEConfigFormatError);
            }
            pciP2PEConfigurationString = value;
            return;
        }
        pciP2PEConfigurationString = "";
        pciP2PEConfiguration = null;
    }

    /**
     * Same change tracking as setWebMisUsername.
     */
    void setWebMisPassword(String password) throws VersionException
    {
        // Validator.isStrongPassword decides acceptance before the comparison; an equal password
        // leaves credentialsChanged as it was.
        if (!Validator.isStrongPassword(password)) {
            throw new VersionException(ErrorCode3.WEB_MIS_PASSWORD);
        }
        if (!webMisPassword.equals(password)) {
            credentialsChanged = true;
            webMisPassword = password;
        }
    }

    // Stores the Base64 data as a file, or deletes the file when neither data nor version is given
    void insertFile(String fileName, ConfigType fileType, String b64Data, String fileVersion, String storedName, TerminalModel deviceType)
            throws ProcessException, VersionException
    {
        // Data without a version is stored. A version without data throws fileDataNotFound before
        // anything is decoded.
        if (b64Data != null && b64Data.length() >= 1 || fileVersion != null && fileVersion.length() >= 1) {
            // Worked cases: data and version are stored; data alone is stored with the version as
            // given; a version alone throws fileDataNotFound; neither one deletes the existing
            // file, if there is one.
            if (fileVersion != null && !fileVersion.isEmpty() && (b64Data == null || b64Data.isEmpty())) {
                throw new ProcessException(ErrorCode.fileDataNotFound);
            }
            byte[] content;
            try {
                // Decoding errors surface as IOException and become fileDecodeError, and nothing
                // is saved in that case.
                content = Codec.Base64Encoder.decode(b64Data, 4);
            } catch (IOException e) {
                throw new ProcessException(ErrorCode.fileDecodeError);
            }
            // Rejects content whose byte count has more than eight decimal digits, i.e.
            // 100,000,000 bytes or more. 99,999,999 bytes still passes.
            if (Long.toString(content.length).length() > 8) {
                throw new ProcessException(ErrorCode.fileSizeTooLarge);
            }
            // The stored name and device type come from the caller. insertSoftwareFile passes the
            // file name as both the file name and the stored name.
            OfflineStore.getInstance().saveFile(fileName, fileType, content, fileVersion, storedName, deviceType);
            ErrorLogger.logInfo(String.format("InsertFile [Name:%s] [Size:%d]", fileName, Integer.valueOf(content.length)));
        } else if (OfflineStore.getInstance().fileExists(fileName, fileType, deviceType)) {
            OfflineStore.getInstance().deleteFile(fileName, fileType, deviceType);
        }
    }

    boolean isSignatureCaptureSupported()
    {
        return signatureCaptureSupported;
    }

    /**
     * Null or empty restores 60, matching setDefaultValues. Any parse failure maps to
     * paymentPlatformStatusIntervalFormatError.
     */
    void setPaymentPlatformStatusInterval(String value) throws ProcessException
    {
        // The first comma field goes through Validator.parseDurationSeconds; any exception it
        // raises becomes the format error, and later fields are ignored.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                paymentPlatformStatusInterval = Validator.parseDurationSeconds(fields[0]);
            } catch (Exception e) {
                throw new ProcessException(ErrorCode.paymentPlatformStatusIntervalFormatError);
            }
        } else {
            paymentPlatformStatusInterval = 60;
        }
    }

    boolean isRedirectToDev()
    {
        return redirectToDev;
    }

    /**
     * Software files are stored under their own name for the device type current at the time of
     * the call.
     */
    void insertSoftwareFile(String fileName, String fileVersion, String b64Data) throws ProcessException, VersionException
    {
        // getDeviceType is evaluated here, so the file lands in the set for the pin pad name and
        // poiInformation held at the time of the call.
        insertFile(fileName, ConfigType.Software, b64Data, fileVersion, fileName, getDeviceType());
    }

    /**
     * The length must be 0 or 2, e.g. "05". "5" and "123" fail.
     */
    void setPosModeEntryCode(String code) throws ProcessException
    {
        // Worked example: "05" passes length and digits; "5" and "123" fail on length, and "0A"
        // has the right length but fails the digit check.
        int length = code.length();
        if (length != 0 && length != 2) {
            throw new ProcessException(ErrorCode.posModeEntryCodeFormatError);
        }
        if (!Validator.isDigits(code)) {
            throw new ProcessException(ErrorCode.posModeEntryCodeFormatError);
        }
        posModeEntryCode = code;
    }

    int getTransferModePullIntervalTimeout()
    {
        return transferModePullIntervalTimeout;
    }

    boolean isBinRangeWhitelistSupported()
    {
        return binRangeWhitelistSupported;
    }

    String getCountryCode()
    {
        return countryCode;
    }

    /**
     * The connection type must be one of the three names, compared ignoring case. Address and port
     * are checked and stored only for TCP/IP; other types leave them as they are. Any change to
     * name, type, address or port resets both kernel versions, drops poiInformation, notifies
     * PinPadManager and sets registerRequired.
     */
    void setPinPad(String pinpadName, String connectionType, String ipAddress, String port) throws VersionException
    {
        // The connection type is checked first, so a bad type is reported even when the name is
        // also bad; nothing is assigned before both checks pass.
        if (connectionType == null || !"BLUETOOTH_CONNECTION_TYPE".equalsIgnoreCase(connectionType) && !"USB_CONNECTION_TYPE".equalsIgnoreCase(connectionType)
                && !"TCPIP_CONNECTION_TYPE".equalsIgnoreCase(connectionType)) {
            throw new VersionException(ErrorCode3.PIN_PAD_CONNECTION_TYPE_INVALID);
        }
        if (!DeviceIdentifiers.isValidPinPadName(pinpadName)) {
            throw new VersionException(ErrorCode3.PIN_PAD_NAME_INVALID);
        }
        boolean changed;
        if ("TCPIP_CONNECTION_TYPE".equalsIgnoreCase(connectionType)) {
            // The address must have four parts of 0 to 255 separated by dots, with no leading
            // zeros; a part such as "01" or "256" fails the pattern.
            if (ipAddress == null || ipAddress.length() < 1 || ipAddress.length() > 15) {
                throw new VersionException(ErrorCode3.PIN_PAD_IP_ADDRESS_INVALID);
            }
            if (!ipAddress.matches("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
                throw new VersionException(ErrorCode3.PIN_PAD_IP_ADDRESS_INVALID);
            }
            // At most five digits, so parseInt cannot overflow here.
            if (port.length() < 1 || port.length() > 5 || !Validator.isDigits(port)) {
                throw new VersionException(ErrorCode3.PIN_PAD_PORT_INVALID);
            }
            int portNumber;
            try {
                portNumber = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                throw new VersionException(ErrorCode3.PIN_PAD_PORT_INVALID);
            }
            // Port and address are compared separately, so a new port with the same address, or
            // the reverse, still counts as a change and both fields are overwritten.
            if (pinPadPort != portNumber || !pinPadIpAddress.equals(ipAddress)) {
                pinPadPort = portNumber;
                pinPadIpAddress = ipAddress;
                changed = true;
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }
        // A null name counts as a change.
        if (pinpadName == null || !this.pinpadName.equals(pinpadName)) {
            this.pinpadName = pinpadName;
            changed = true;
        }
        String currentConnectionType = this.connectionType;
        // Compared ignoring case, so a type differing only in case is not a change and keeps its
        // stored casing.
        if (currentConnectionType == null || !currentConnectionType.equalsIgnoreCase(connectionType)) {
            this.connectionType = connectionType;
            changed = true;
        }
        // Worked example: changing only the port clears both kernel versions and poiInformation
        // and forces registration, just as a change of name or connection type does.
        if (changed) {
            registrationChanged = true;
            kernelVersionOnPinpad = "";
            lastTmsKernelVersion = "";
            poiInformation = null;
            // PinPadManager is told directly, not through the save path, so it learns of the
            // change even if this copy is never saved.
            PinPadManager.INSTANCE.setConfigurationChanged(true);
            setRegisterRequired(true);
        }
    }

    boolean isSignatureCheckRequired()
    {
        return signatureCheckRequired;
    }

    /**
     * 1 maps to CommonAid and 2 to GlobalAid. 0 and any other stored value fall back to
     * ApplicationSelection.
     */
    SelectionMode getUsCommonDebitMode()
    {
        int mode = usCommonDebitMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    return SelectionMode.ApplicationSelection;
                }
                return SelectionMode.GlobalAid;
            }
            return SelectionMode.CommonAid;
        }
        return SelectionMode.ApplicationSelection;
    }

    /**
     * At most 320 characters; no other format check is made.
     */
    void setWebMisEmail(String email) throws ProcessException
    {
        // Only the length is limited; an empty string is stored as is, and no address format is
        // checked.
        if (email.length() > 320) {
            throw new ProcessException(ErrorCode.webMisEmailFormatError);
        }
        webMisEmail = email;
    }

    // Stored as tag,value pairs separated by '|'
    void setLastTransactionIccTags(Vector<TlvUtil.TlvEntry> tags) throws VersionException
    {
        // Worked example: tags (A,1) and (B,2) give "A,1|B,2"; an empty vector gives "" and null
        // stores null. The string is written to the transaction_data group at once, apart from any
        // save.
        String tagString;
        if (tags != null) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (TlvUtil.TlvEntry tag : tags) {
                if (first) {
                    first = false;
                } else {
                    builder.append('|');
                }
                builder.append(tag.getTag());
                builder.append(",");
                builder.append(tag.getValue());
            }
            tagString = builder.toString();
        } else {
            tagString = null;
        }
        OfflineStore.getInstance().setString("transaction_data", "lastTransactionICCTags", tagString);
    }

    PrintOption getTippingMode()
    {
        // Both flags come from setTippingSupported: true and true give Both, true and false
        // OnDevice, false and true EndOfDay, and false and false None.
        boolean onDevice = onDeviceTippingSupported;
        if (onDevice && endOfDayTippingSupported) {
            return PrintOption.Both;
        }
        if (onDevice) {
            return PrintOption.OnDevice;
        }
        if (endOfDayTippingSupported) {
            return PrintOption.EndOfDay;
        }
        return PrintOption.None;
    }

    /**
     * The field changes only if parsing succeeds; a ProcessException leaves the old options.
     */
    void setRegisterMaintenanceSettings(String value) throws ProcessException
    {
        // Unlike most setters, null or empty input is handed straight to ExtendedOptions, which
        // alone decides whether the text is accepted.
        registerMaintenanceSettings = new ExtendedOptions(value);
    }

    Currency2 getCurrency()
    {
        return currency;
    }

    // Copies these settings to the shared instance and persists them
    void saveToStore(boolean saveCore) throws VersionException
    {
        // The shared instance must exist. It is updated and observers are told before the store is
        // written, so an observer reading getInstance already sees the new values.
        copyPersistedFields(this, instance);
        SettingsObserver observer = SettingsObserver.getInstance();
        // The flag is cleared here, so when saveCore is true, saveCoreSettings does not fire
        // onRegistrationChanged again. onSettingsSaved, however, fires in both methods.
        if (registrationChanged) {
            observer.onRegistrationChanged();
            registrationChanged = false;
        }
        observer.onSettingsSaved();
        if (credentialsChanged) {
            CredentialCache.clear();
        }
        OfflineStore store = OfflineStore.getInstance();
        // All property writes below sit between beginTransaction and endTransaction, with
        // setTransactionSuccessful called only after the last write.
        store.beginTransaction();
        // Keys must match the ones read in loadFromStore, including those that differ from the
        // field name.
        store.setString("properties", "serverUrl", serverUrl);
        store.setString("properties", "webMisUrl", webMisUrl);
        store.setString("properties", "webMisEmail", webMisEmail);
        store.setInt("properties", "serverTimeout", serverTimeout);
        store.setBoolean("properties", "receiptCopyToSelf", receiptCopyToSelf);
        store.setString("properties", "receiptHeader", receiptHeader);
        store.setString("properties", "receiptFooter", receiptFooter);
        // Pairs with getReceiptEmails in loadFromStore; the vector is null when no addresses were
        // ever set, since setDefaultValues starts it as null.
        store.setReceiptEmails("properties", receiptEmailAddresses);
        store.setString("properties", "countryCode", countryCode);
        store.setString("properties", "merchantCategoryCode", merchantCategoryCode);
        store.setString("properties", "merchantNameAddress", merchantNameAddress);
        store.setString("properties", "constraintChecks", constraintChecks);
        store.setString("properties", "terminalSerialNumber", terminalSerialNumber);
        store.setString("properties", "terminalType", terminalType);
        store.setString("properties", "terminalCapabilities", terminalCapabilities);
        store.setString("properties", "terminalAdditionalCapabilities", terminalAdditionalCapabilities);
        store.setString("properties", "transactionCategoryCode", transactionCategoryCode);
        store.setString("properties", "timeOut1", timeOut1);
        store.setString("properties", "timeOut2", timeOut2);
        store.setString("properties", "timeOut3", timeOut3);
        store.setString("properties", "terminalLanguage", terminalLanguage);
        store.setString("properties", "acquirerIdentifier", acquirerIdentifier);
        store.setString("properties", "terminalIdentifier", terminalIdentifier);
        store.setString("properties", "merchantIdentifier", merchantIdentifier);
        store.setApplicationData("properties", selectionList);
        store.setString("properties", "defaultForceOnline", defaultForceOnline);
        store.setPairs("properties", "forceOnlineSet", forceOnlineSet);
        store.setString("properties", "defaultRandomTargetPercentage", defaultRandomTargetPercentage);
        store.setPairs("properties", "randomTargetPercentageSet", randomTargetPercentageSet);
        store.setString("properties", "defaultMaxRandomTargetPercentage", defaultMaxRandomTargetPercentage);
        store.setPairs("properties", "maxRandomTargetPercentageSet", maxRandomTargetPercentageSet);
        store.setString("properties", "defaultRandomThresholdValue", defaultRandomThresholdValue);
        store.setPairs("properties", "randomThresholdValueSet", randomThresholdValueSet);
        store.setString("properties", "defaultFloorLimit", defaultFloorLimit);
        store.setPairs("properties", "floorLimitSet", floorLimitSet);
        store.setString("properties", "defaultTdol", defaultTdol);
        store.setPairs("properties", "tdolSet", tdolSet);
        store.setString("properties", "defaultDdol", defaultDdol);
        store.setPairs("properties", "ddolSet", ddolSet);
        store.setString("properties", "posModeEntryCode", posModeEntryCode);
        store.setString("properties", "processType", processType);
        store.setBoolean("properties", "signatureCaptureSupported", signatureCaptureSupported);
        store.setBoolean("properties", "signatureCheckRequired", signatureCheckRequired);
        store.setBoolean("properties", "signatureCheckRequiredWhenNoCvm", signatureCheckRequiredWhenNoCvm);
        store.setBoolean("properties", "noCvmRefundsSupported", noCvmRefundsSupported);
        store.setString("properties", "defaultTerminalRiskManagementData", defaultTerminalRiskManagementData);
        store.setPairs("properties", "terminalRiskManagementDataSet", terminalRiskManagementDataSet);
        store.setBoolean("properties", "outputDebugging", outputDebugging);
        store.setBoolean("properties", "simulateCommsFailure", simulateCommsFailure);
        store.setString("properties", "applicationLatestVersion", applicationLatestVersion);
        store.setString("properties", "applicationGuiLatestVersion", applicationGuiLatestVersion);
        store.setString("properties", "applicationUpdateUrl", applicationUpdateUrl);
        store.setString("properties", "lastTmsKernelVersion", lastTmsKernelVersion);
        store.setString("properties", "kernelVersionOnPinpad", kernelVersionOnPinpad);
        store.setString("properties", "operatorPin", operatorPin);
        store.setBoolean("properties", "linkedRefundsSupported", linkedRefundsSupported);
        store.setBoolean("properties", "standaloneRefundsSupported", standaloneRefundsSupported);
        store.setBoolean("properties", "requireCaKeysUpdate", requireCaKeysUpdate);
        store.setBoolean("properties", "requireIccAppsUpdate", requireIccAppsUpdate);
        store.setInt("properties", "receiptSourceEmail", receiptSourceEmail);
        store.setInt("properties", "receiptSourceSms", receiptSourceSms);
        store.setBoolean("properties", "fullIccRefundsSupported", fullIccRefundsSupported);
        store.setString("properties", "phoneNumberTrunkPrefix", phoneNumberTrunkPrefix);
        store.setString("properties", "phoneNumberInternationalCallingCode", phoneNumberInternationalCallingCode);
        store.setInt("properties", "refundSignatureCheckRequired", refundSignatureCheckRequired.it);
        store.setBoolean("properties", "operatorPinRequiredForVerification", operatorPinRequiredForVerification);
        store.setBoolean("properties", "operatorPinRequiredForRefunds", operatorPinRequiredForRefunds);
        store.setInt("properties", "operatorPinForVerificationNumberOfRetries", operatorPinForVerificationNumberOfRetries);
        store.setBoolean("properties", "cashSupported", cashSupported);
        store.setBoolean("properties", "chequeSupported", chequeSupported);
        store.setString("properties", "soapUsername", soapUsername);
        store.setString("properties", "soapPassword", soapPassword);
        store.setBoolean("properties", "offlineProcessingSupported", offlineProcessingSupported);
        store.setInt("properties", "contactlessEmvFloorLimit", contactlessEmvFloorLimit);
        store.setInt("properties", "contactlessMagstripeFloorLimit", contactlessMagstripeFloorLimit);
        store.setInt("properties", "magstripeFloorLimit", magstripeFloorLimit);
        store.setInt("properties", "emvFloorLimit", emvFloorLimit);
        store.setInt("properties", "offlineStoredRequestsLimit", offlineStoredRequestsLimit);
        store.setInt("properties", "offlineAmountLimit", offlineAmountLimit);
        store.setInt("properties", "offlineStorageLimit", offlineStorageLimit);
        store.setInt("properties", "offlineRequestRetryPeriod", offlineRequestRetryPeriod);
        store.setBoolean("properties", "offlineAuthsSupported", offlineAuthsSupported);
        store.setBoolean("properties", "forcedAcceptanceSupported", forcedAcceptanceSupported);
        store.setString("properties", "maximumAmount", maximumAmount);
        store.setString("properties", "minimumAmount", minimumAmount);
        store.setInt("properties", "cardDataInputCapability", cardDataInputCapability.it);
        store.setBoolean("properties", "magstripeCreditSupported", magstripeCreditSupported);
        store.setBoolean("properties", "magstripeDebitSupported", magstripeDebitSupported);
        store.setBoolean("properties", "partialApprovalsSupported", partialApprovalsSupported);
        store.setBoolean("properties", "partialApprovalsAutoconfirmSupported", partialApprovalsAutoconfirmSupported);
        // May store null when getMerchantAccounts failed to parse the earlier text and cleared it.
        store.setString("properties", "merchantAccountsString", merchantAccountsString);
        store.setString("properties", "testReceiptSelectorAcquirerOverride", testReceiptSelectorAcquirerOverride);
        store.setString("properties", "testReceiptSelectorProviderOverride", testReceiptSelectorProviderOverride);
        store.setBoolean("properties", "endOfDayTippingSupported", endOfDayTippingSupported);
        store.setBoolean("properties", "onDeviceTippingSupported", onDeviceTippingSupported);
        store.setBoolean("properties", "binRangeWhitelistSupported", binRangeWhitelistSupported);
        store.setString("properties", "terminalConfigurationString", terminalConfigurationString);
        store.setString("properties", "terminalCAPublicKeysString", terminalCaPublicKeysString);
        store.setInt("properties", "pinPadConnectionTimeout", pinPadConnectionTimeout);
        // These two go through setObject, matching the getObject reads in loadFromStore, which
        // take no fallback value.
        store.setObject("properties", "poiInformation", poiInformation);
        store.setObject("properties", "rkiKeyAvailable", rkiKeyAvailable);
        store.setInt("properties", "USCommonDebitMode", usCommonDebitMode);
        store.setInt("properties", "refundAmountConfirmationRequired", refundAmountConfirmationRequired.it);
        store.setInt("properties", "saleAmountConfirmationRequired", saleAmountConfirmationRequired.it);
        store.setBoolean("properties", "deferredAuthsSupported", deferredAuthsSupported);
        store.setInt("properties", "deferredAuthRequestPeriod", deferredAuthRequestPeriod);
        store.setInt("properties", "deferredAuthDeclineRetryPeriod", deferredAuthDeclineRetryPeriod);
        store.setBoolean("properties", "mobilePos", mobilePos);
        store.setBoolean("properties", "pinPadConnectionTimeoutEnabled", pinPadConnectionTimeoutEnabled);
        store.setInt("properties", "requestQueueRandomTimeInterval", requestQueueRandomTimeInterval);
        store.setInt("properties", "requestQueueMinimumTimeInterval", requestQueueMinimumTimeInterval);
        store.setInt("properties", "requestQueueMaximumTimeInterval", requestQueueMaximumTimeInterval);
        store.setInt("properties", "operationHeadTimeout", operationHeadTimeout);
        store.setInt("properties", "operationPostTimeout", operationPostTimeout);
        store.setInt("properties", "transferModePullIntervalTimeout", transferModePullIntervalTimeout);
        store.setBoolean("properties", "pciP2PESupported", pciP2PESupported);
        store.setString("properties", "pciP2PEConfigurationString", pciP2PEConfigurationString);
        store.setInt("properties", "paymentPlatformStatusInterval", paymentPlatformStatusInterval);
        // Calls getSource(), so registerMaintenanceSettings must not be null. loadFromStore and
        // setDefaultValues both try to create it with a fallback.
        store.setString("properties", "registerMaintenanceSettingsString", registerMaintenanceSettings.getSource());
        store.setInt("properties", "manualCardDataInputCapability", manualCardDataInputCapability.it);
        store.setInt("properties", "panKeyEntrySupported", panKeyEntrySupported.value);
        store.setInt("properties", "logFileStoreCountLimit", logFileStoreCountLimit);
        store.setBoolean("properties", "autoConfirmSupported", autoConfirmSupported);
        store.putCurrency("properties", "configurationCurrency", configurationCurrency);
        store.setBoolean("properties", "accountVerificationCvmRequired", accountVerificationCvmRequired);
        store.setInt("properties", "accountVerificationSignatureCheckRequired", accountVerificationSignatureCheckRequired.it);
        store.setBoolean("properties", "preAuthsSupported", preAuthsSupported);
        store.setString("properties", "xmlEncryptionCertificateString", xmlEncryptionCertificateString);
        store.setBoolean("properties", "delayOnlineProcessingSupported", delayOnlineProcessingSupported);
        store.setInt("properties", "pinPadIdleMessageTimeout", pinPadIdleMessageTimeout);
        store.setTransactionSuccessful();
        store.endTransaction();
        // Core fields are written only when asked for, because they are copied and stored apart
        // from the rest.
        if (saveCore) {
            // saveCoreSettings runs after this transaction has ended, so the core keys are written
            // in a transaction of their own.
            saveCoreSettings();
        }
    }

    /**
     * Exactly one digit.
     */
    void setProcessType(String type) throws ProcessException
    {
        // Exactly one character that passes the digit check, so "0" to "9" are accepted and "10"
        // fails on length.
        if (type.length() != 1) {
            throw new ProcessException(ErrorCode.processTypeFormatError);
        }
        if (!Validator.isDigits(type)) {
            throw new ProcessException(ErrorCode.processTypeFormatError);
        }
        processType = type;
    }

    boolean isPciP2PESupported()
    {
        return pciP2PESupported;
    }

    /**
     * Same flag string as parseFlagSet, so "0,0,1,1" gives 4 | 8 = 12, the default.
     */
    void setManualCardDataInputCapability(String value) throws ProcessException
    {
        // The holder is replaced, not written in place, so a copy's change does not reach the
        // shared instance before a save. Worked example: "1,0,0,0" gives 1, which makes
        // isManualCardDataInputFlag3Or4Set false.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.manualCardDataInputCapabilityFormatError);
        }
        manualCardDataInputCapability = flags;
    }

    /**
     * An empty name flags credentialsChanged but keeps the current username. Null and names over
     * 50 characters throw.
     */
    void setSoapUsername(String username) throws ProcessException
    {
        // Null throws before anything changes; an empty name only raises the flag, so the next
        // save clears CredentialCache while the old name is kept.
        if (username == null) {
            throw new ProcessException(ErrorCode.soapUsernameFormatError);
        }
        if (username.length() == 0) {
            credentialsChanged = true;
            return;
        }
        if (username.length() > 50) {
            throw new ProcessException(ErrorCode.soapUsernameFormatError);
        }
        credentialsChanged = true;
        soapUsername = username;
    }

    byte[] getFile(String name, ConfigType type, String identifier)
    {
        // Reads the bytes of one stored file for the current device type; without a pin pad name
        // it returns null without touching the store.
        String devicePinpadName = getDevicePinpadName();
        if (devicePinpadName != null && devicePinpadName.length() >= 1) {
            return OfflineStore.getInstance().readFileBytes(name, type, identifier, getDeviceType());
        }
        return null;
    }

    /**
     * "Y" gives true, while "N" or empty give false. Any other single character, or more than one,
     * throws.
     */
    void setOutputDebugging(String value) throws ProcessException
    {
        // Case-sensitive: "y" throws the same error as any other character, and an empty value
        // gives false.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.outputDebuggingFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                outputDebugging = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.outputDebuggingFormatError);
            }
        }
        outputDebugging = false;
    }

    boolean isDeferredAuthsSupported()
    {
        return deferredAuthsSupported;
    }

    /**
     * null when no merchant accounts are configured or they fail to parse.
     */
    HashMap<PaymentType, ArrayList<Currency2>> getCardSchemeMap()
    {
        // Returns null before grouping when the accounts are missing, so callers such as
        // selectCard and selectCardScheme must allow for a null map.
        MerchantAccountSet merchantAccountSet = getMerchantAccounts();
        if (merchantAccountSet == null) {
            return null;
        }
        return merchantAccountSet.groupTagsByMethod();
    }

    String getLastTmsKernelVersion()
    {
        return lastTmsKernelVersion;
    }

    boolean isSignatureCheckRequiredWhenNoCvm()
    {
        return signatureCheckRequiredWhenNoCvm;
    }

    /**
     * Same lazy parse as getMerchantAccounts. A string that fails to parse is set to null and not
     * tried again.
     */
    P2PConfigParser getPciP2PEConfiguration()
    {
        // Same pattern as getMerchantAccounts: the assignment inside the condition caches a
        // successful parse, and a null or empty string returns the null cache.
        if (pciP2PEConfiguration == null) {
            String configurationString = pciP2PEConfigurationString;
            if (configurationString != null && configurationString.length() > 0 && (pciP2PEConfiguration = P2PConfigParser.parse(pciP2PEConfigurationString)) == null) {
                pciP2PEConfigurationString = null;
                return null;
            }
        }
        return pciP2PEConfiguration;
    }

    int getDeferredAuthRequestPeriod()
    {
        return deferredAuthRequestPeriod;
    }

    /**
     * Same shape as setSoapUsername. An empty password flags credentialsChanged and keeps the old
     * one; non-empty ones must pass isValidPassword.
     */
    void setSoapPassword(String password) throws ProcessException
    {
        // A non-empty password must pass Validator.isStrongPassword; a password that fails leaves
        // both the field and the flag unchanged.
        if (password == null) {
            throw new ProcessException(ErrorCode.soapPasswordFormatError);
        }
        if (password.length() == 0) {
            credentialsChanged = true;
            return;
        }
        if (!Validator.isStrongPassword(password)) {
            throw new ProcessException(ErrorCode.soapPasswordFormatError);
        }
        credentialsChanged = true;
        soapPassword = password;
    }

    void setLinkedRefundsSupported(String value) throws ProcessException
    {
        // Case-sensitive single character; lowercase or longer input throws, and an empty value
        // gives false.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.linkedRefundsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                linkedRefundsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.linkedRefundsSupportedFormatError);
            }
        }
        linkedRefundsSupported = false;
    }

    void setSimulateCommsFailure(String value) throws ProcessException
    {
        // Same single-character Y/N rule with its own error code; an empty value gives false.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.simulateCommsFailureFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                simulateCommsFailure = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.simulateCommsFailureFormatError);
            }
        }
        simulateCommsFailure = false;
    }

    /**
     * Flags are in parseProtectionFlags order, so the first flag ends up in bit 4.
     */
    void setPanKeyEntry(String value) throws ProcessException
    {
        // Worked example: "1,1,0" gives 4 | 2 = 6, so isPanKeyEntryFlag1Set and
        // isPanKeyEntryFlag2Set are true and isPanKeyEntryFlag3Set is false.
        Counter flags = parseProtectionFlags(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.panKeyEntrySupportedFormatError);
        }
        panKeyEntrySupported = flags;
    }

    void setServerUrl(String serverUrl)
    {
        // Stored without any check and without raising flags; null is accepted.
        this.serverUrl = serverUrl;
    }

    void setStandaloneRefundsSupported(String value) throws ProcessException
    {
        // Same single-character Y/N rule; an empty value gives false.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.standaloneRefundsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                standaloneRefundsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.standaloneRefundsSupportedFormatError);
            }
        }
        standaloneRefundsSupported = false;
    }

    boolean isNoCvmRefundsSupported()
    {
        return noCvmRefundsSupported;
    }

    ExtendedOptions getRegisterMaintenanceSettings()
    {
        return registerMaintenanceSettings;
    }

    int getDeferredAuthDeclineRetryPeriod()
    {
        return deferredAuthDeclineRetryPeriod;
    }

    // Select the single card scheme that supports all enabled payment types
    boolean selectCardScheme() throws ProcessException
    {
        // Worked example: one card scheme EUR, cash enabled and one cash scheme "eur" gives EUR
        // and true; cash enabled but no single cash scheme gives false even though a card scheme
        // exists.
        HashMap<PaymentType, ArrayList<Currency2>> groups = getCardSchemeMap();
        // The card scheme is taken first. An enabled cash or cheque scheme must then have the same
        // character code, compared ignoring case, or the method returns false without touching
        // currency. A cash or cheque scheme fills in only when no card scheme was found.
        Currency2 selected = findFirstScheme(groups, PaymentType.Card);
        if (cashSupported) {
            Currency2 cash = findFirstScheme(groups, PaymentType.Cash);
            if (selected != null && (cash == null || !selected.getCharCode().equalsIgnoreCase(cash.getCharCode()))) {
                return false;
            }
            if (selected == null) {
                // Worked example: no card scheme, cash enabled with one GBP scheme and cheque
                // disabled selects GBP, and the method returns true.
                selected = cash;
            }
        }
        if (chequeSupported) {
            Currency2 cheque = findFirstScheme(groups, PaymentType.Cheque);
            if (selected != null && (cheque == null || !selected.getCharCode().equalsIgnoreCase(cheque.getCharCode()))) {
                return false;
            }
            if (selected == null) {
                selected = cheque;
            }
        }
        // currency changes only when a single scheme was agreed.
        if (selected != null) {
            currency = selected;
            return true;
        }
        return false;
    }

    String getOperatorPin()
    {
        return operatorPin;
    }

    void setSignatureCaptureSupported(String value) throws ProcessException
    {
        // Case-sensitive Y/N; an empty value gives false, matching setDefaultValues.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.signatureCaptureSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                signatureCaptureSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.signatureCaptureSupportedFormatError);
            }
        }
        signatureCaptureSupported = false;
    }

    /**
     * True when the third or fourth flag of the parseFlagSet string was "1", bits 4 and 8. The
     * default 12 sets both.
     */
    boolean isManualCardDataInputFlag3Or4Set()
    {
        // Worked example: the default 12 has both 4 and 8 set, so this is true; a value of 1 or 2
        // alone gives false.
        int flags = manualCardDataInputCapability.it;
        return (flags & 4) == 4 || (flags & 8) == 8;
    }

    /**
     * ",," splits to an empty array, which the length check catches. Null or empty restore 90,
     * matching setDefaultValues.
     */
    void setLogFileStoreCountLimit(String value) throws ProcessException
    {
        // Worked example: "120" and "120,7" both store 120; ",5" has an empty first field that
        // fails parseInt and gives the format error.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields.length <= 0) {
                throw new ProcessException(ErrorCode.logFileStoreCountLimitFormatError);
            }
            try {
                logFileStoreCountLimit = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.logFileStoreCountLimitFormatError);
            }
        } else {
            logFileStoreCountLimit = 90;
        }
    }

    Currency2 getConfigurationCurrency()
    {
        return configurationCurrency;
    }

    void setCashSupported(String value) throws ProcessException
    {
        // cashSupported decides whether selectCardScheme requires a matching cash scheme; an empty
        // value turns it off.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.cashSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                cashSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.cashSupportedFormatError);
            }
        }
        cashSupported = false;
    }

    void setSignatureCheckRequired(String value) throws ProcessException
    {
        // 'N' is the only value that gives false. setDefaultValues starts this at false, so an
        // empty value here turns it to true.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.signatureCheckRequiredFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag != 'Y') {
                if (flag != 'N') {
                    throw new ProcessException(ErrorCode.signatureCheckRequiredFormatError);
                }
                signatureCheckRequired = false;
                return;
            }
        }
        // Defaults to required when no value is given
        signatureCheckRequired = true;
    }

    /**
     * Bit 4 holds the first flag given to parseProtectionFlags.
     */
    boolean isPanKeyEntryFlag1Set()
    {
        // Worked example: "1,0,0" parses to 4, so this returns true.
        return (panKeyEntrySupported.value & 4) == 4;
    }

    /**
     * Built with the merchant accounts current at the first call and cached after that. A string
     * that fails to build is set to null, as in getMerchantAccounts.
     */
    TerminalConfigParser getTerminalConfiguration()
    {
        // getMerchantAccounts is called only when the cache is empty and the string is non-empty,
        // and its result, possibly null, is passed to the parser.
        if (terminalConfiguration == null) {
            String configurationString = terminalConfigurationString;
            if (configurationString != null && configurationString.length() > 0 && (terminalConfiguration = TerminalConfigParser.parse(terminalConfigurationString, getMerchantAccounts())) == null) {
                terminalConfigurationString = null;
                return null;
            }
        }
        return terminalConfiguration;
    }

    /**
     * Only checks that java.net.URL accepts the text. Null clears a URL that is set. Any real
     * change sets registerRequired; the same value, or null when already null, does nothing.
     */
    void setRegistrationUrl(String registrationUrl) throws VersionException
    {
        // new URL only checks that the text parses; a string with no known protocol throws
        // MalformedURLException and becomes REGISTRATION_URL.
        if (registrationUrl != null) {
            try {
                new URL(registrationUrl);
            } catch (MalformedURLException e) {
                throw new VersionException(ErrorCode3.REGISTRATION_URL);
            }
            if (registrationUrl.equals(this.registrationUrl)) {
                return;
            }
        } else {
            if (this.registrationUrl == null) {
                return;
            }
            registrationUrl = null;
        }
        // The change flag and registerRequired are set for every real change, including a reset to
        // null.
        this.registrationUrl = registrationUrl;
        registrationChanged = true;
        setRegisterRequired(true);
    }

    void setChequeSupported(String value) throws ProcessException
    {
        // chequeSupported decides whether selectCardScheme requires a matching cheque scheme; an
        // empty value turns it off.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.chequeSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                chequeSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.chequeSupportedFormatError);
            }
        }
        chequeSupported = false;
    }

    /**
     * Third or fourth parseFlagSet flag, bits 4 and 8.
     */
    boolean isRefundSignatureCheckFlag3Or4Set()
    {
        // Worked example: "0,0,1,0" parses to 4 and "0,0,0,1" to 8; both make this true.
        int flags = refundSignatureCheckRequired.it;
        return (flags & 4) == 4 || (flags & 8) == 8;
    }

    Counter getPanKeyEntrySupported()
    {
        return panKeyEntrySupported;
    }

    /**
     * Only the first comma field is read. "Y" gives true, while "N", null or empty give false.
     */
    void setAutoConfirmSupported(String value) throws ProcessException
    {
        // There is no length check on the first field, but only the exact strings "Y" and "N"
        // pass, so "YES" still throws.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields[0].equals("Y")) {
                autoConfirmSupported = true;
                return;
            }
            if (!fields[0].equals("N")) {
                throw new ProcessException(ErrorCode.autoConfirmSupportedFormatError);
            }
        }
        autoConfirmSupported = false;
    }

    void setWebMisUrl(String webMisUrl)
    {
        // Stored without validation or flags.
        this.webMisUrl = webMisUrl;
    }

    boolean isOperatorPinRequiredForRefunds()
    {
        return operatorPinRequiredForRefunds;
    }

    void setSignatureCheckRequiredWhenNoCvm(String value) throws ProcessException
    {
        // Same single-character Y/N rule with the no-CVM error code.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.signatureCheckRequiredNoCvmFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                signatureCheckRequiredWhenNoCvm = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.signatureCheckRequiredNoCvmFormatError);
            }
        }
        signatureCheckRequiredWhenNoCvm = false;
    }

    /**
     * Bit 2 holds the second protection flag.
     */
    boolean isPanKeyEntryFlag2Set()
    {
        // Worked example: "0,1,0" parses to 2, so this returns true.
        return (panKeyEntrySupported.value & 2) == 2;
    }

    /**
     * Same lazy parse as getMerchantAccounts. setTerminalCaPublicKeysString fills the cache
     * directly, so this parses only after a load or a copy.
     */
    CaPublicKeyParser getTerminalCaPublicKeys()
    {
        // Runs the parser only when the cache is null and the string is non-empty; null or ""
        // returns the null cache.
        if (terminalCaPublicKeys == null) {
            String keysString = terminalCaPublicKeysString;
            if (keysString != null && keysString.length() > 0 && (terminalCaPublicKeys = CaPublicKeyParser.parse(terminalCaPublicKeysString)) == null) {
                terminalCaPublicKeysString = null;
                return null;
            }
        }
        return terminalCaPublicKeys;
    }

    String getMerchantNameAddress()
    {
        return merchantNameAddress;
    }

    /**
     * One digit from 0 to 3. Empty restores 1, the default. A lone sign such as "-" fails parseInt
     * and gets the same error code.
     */
    void setReceiptSourceSms(String value) throws ProcessException
    {
        // Worked example: "2" stores 2; "4" parses but throws the range error from inside the try,
        // and that ProcessException passes through the NumberFormatException catch unchanged.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.receiptSourceSmsFormatError);
        }
        if (value.length() == 1) {
            try {
                int source = Integer.parseInt(value);
                if (source < 0 || source > 3) {
                    throw new ProcessException(ErrorCode.receiptSourceSmsFormatError);
                }
                receiptSourceSms = source;
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.receiptSourceSmsFormatError);
            }
        } else {
            receiptSourceSms = 1;
        }
    }

    /**
     * Bit 2 holds the second parseFlagSet flag.
     */
    boolean isRefundSignatureCheckFlag2Set()
    {
        // Worked example: "0,1,0,0" parses to 2, so this returns true.
        return (refundSignatureCheckRequired.it & 2) == 2;
    }

    /**
     * Bit 1 holds the third protection flag.
     */
    boolean isPanKeyEntryFlag3Set()
    {
        // Worked example: "0,0,1" parses to 1, so this returns true.
        return (panKeyEntrySupported.value & 1) == 1;
    }

    /**
     * Only the first comma field is read. "Y" gives true, while "N", null or empty give false.
     */
    void setAccountVerificationCvmRequired(String value) throws ProcessException
    {
        // Only the exact strings "Y" and "N" pass as the first field; null and empty give false.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields[0].equals("Y")) {
                accountVerificationCvmRequired = true;
                return;
            }
            if (!fields[0].equals("N")) {
                throw new ProcessException(ErrorCode.accountVerificationCvmRequiredFormatError);
            }
        }
        accountVerificationCvmRequired = false;
    }

    /**
     * Any non-negative int. Empty fails parseInt and is rejected.
     */
    void setServerTimeout(String value) throws ProcessException
    {
        // Worked example: "45" stores 45, "-1" parses but is rejected as negative, and " 45" fails
        // parseInt.
        int timeout;
        try {
            timeout = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.serverTimeoutFormatError);
        }
        if (timeout < 0) {
            throw new ProcessException(ErrorCode.serverTimeoutFormatError);
        }
        serverTimeout = timeout;
    }

    boolean isOperatorPinRequiredForVerification()
    {
        return operatorPinRequiredForVerification;
    }

    /**
     * "Y" gives true, while "N" or empty give false, even though setDefaultValues starts this at
     * true.
     */
    void setNoCvmRefundsSupported(String value) throws ProcessException
    {
        // An empty value changes this from the default true to false.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.noCvmRefundsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                noCvmRefundsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.noCvmRefundsSupportedFormatError);
            }
        }
        noCvmRefundsSupported = false;
    }

    int getLogFileStoreCountLimit()
    {
        return logFileStoreCountLimit;
    }

    int getPinPadConnectionTimeout()
    {
        return pinPadConnectionTimeout;
    }

    /**
     * Exactly 8 printable ASCII characters.
     */
    void setTerminalSerialNumber(String value) throws ProcessException
    {
        // Length is checked before content: "TERM0001" passes, while "T1" fails on length.
        if (value.length() != 8) {
            throw new ProcessException(ErrorCode.terminalSerialNumberFormatError);
        }
        if (!Validator.isPrintableAscii(value)) {
            throw new ProcessException(ErrorCode.terminalSerialNumberFormatError);
        }
        terminalSerialNumber = value;
    }

    int getOperatorPinForVerificationNumberOfRetries()
    {
        return operatorPinForVerificationNumberOfRetries;
    }

    /**
     * Bit 1 holds the first parseFlagSet flag.
     */
    boolean isRefundSignatureCheckFlag1Set()
    {
        return (refundSignatureCheckRequired.it & 1) == 1;
    }

    boolean isAutoConfirmSupported()
    {
        return autoConfirmSupported;
    }

    /**
     * Same flag string as parseFlagSet. The default 0 means no flag is set.
     */
    void setAccountVerificationSignatureCheckRequired(String value) throws ProcessException
    {
        // Replaces the holder with the parsed bits, so "1,1,0,0" gives 3.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.accountVerificationSignatureCheckRequiredFormatError);
        }
        accountVerificationSignatureCheckRequired = flags;
    }

    String getReceiptHeader()
    {
        return receiptHeader;
    }

    /**
     * Same 0 to 3 rule as setReceiptSourceSms. Empty restores 1.
     */
    void setReceiptSourceEmail(String value) throws ProcessException
    {
        // Worked example: "0" stores 0; "x" fails parseInt and "9" fails the range check, both
        // with the email error code.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.receiptSourceEmailFormatError);
        }
        if (value.length() == 1) {
            try {
                int source = Integer.parseInt(value);
                if (source < 0 || source > 3) {
                    throw new ProcessException(ErrorCode.receiptSourceEmailFormatError);
                }
                receiptSourceEmail = source;
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.receiptSourceEmailFormatError);
            }
        } else {
            receiptSourceEmail = 1;
        }
    }

    /**
     * Same flag string as parseFlagSet. isRefundSignatureCheckFlag1Set and the related checks read
     * the result.
     */
    void setRefundSignatureCheckRequired(String value) throws ProcessException
    {
        // Worked example: "1,1,0,0" gives 3, so isRefundSignatureCheckFlag1Set and
        // isRefundSignatureCheckFlag2Set are true and isRefundSignatureCheckFlag3Or4Set is false.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.refundSignatureCheckRequiredFormatError);
        }
        refundSignatureCheckRequired = flags;
    }

    boolean isAccountVerificationCvmRequired()
    {
        return accountVerificationCvmRequired;
    }

    /**
     * Logs before throwing, unlike the other Y/N setters.
     */
    void setPreAuthsSupported(String value) throws ProcessException
    {
        // Each rejection writes the same info line before throwing; an empty value gives false.
        if (value.length() > 1) {
            ErrorLogger.logInfo("PreAuthsSupported has an invalid format");
            throw new ProcessException(ErrorCode.preAuthsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                preAuthsSupported = true;
                return;
            }
            if (flag != 'N') {
                ErrorLogger.logInfo("PreAuthsSupported has an invalid format");
                throw new ProcessException(ErrorCode.preAuthsSupportedFormatError);
            }
        }
        preAuthsSupported = false;
    }

    /**
     * Exactly 2 digits.
     */
    void setTerminalType(String value) throws ProcessException
    {
        // Worked example: "22" passes; "2" and "222" fail on length before the digit check.
        if (value.length() != 2) {
            throw new ProcessException(ErrorCode.terminalTypeFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.terminalTypeFormatError);
        }
        terminalType = value;
    }

    void setFullIccRefundsSupported(String value) throws ProcessException
    {
        // Same single-character Y/N rule with its own error code.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.fullIccRefundsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                fullIccRefundsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.fullIccRefundsSupportedFormatError);
            }
        }
        fullIccRefundsSupported = false;
    }

    // A single hex digit or empty
    void setConstraintChecks(String value) throws ProcessException
    {
        // Uppercase only: "A" to "F" and "0" to "9" pass, "a" fails. An empty value is stored as
        // "".
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.constraintChecksFormatError);
        }
        if (value.length() == 1) {
            char digit = value.charAt(0);
            if ((digit < '0' || digit > '9') && (digit < 'A' || digit > 'F')) {
                throw new ProcessException(ErrorCode.constraintChecksFormatError);
            }
        }
        constraintChecks = value;
    }

    IntHolder getAccountVerificationSignatureCheckRequired()
    {
        return accountVerificationSignatureCheckRequired;
    }

    boolean isPinPadConnectionTimeoutEnabled()
    {
        return pinPadConnectionTimeoutEnabled;
    }

    String getReceiptFooter()
    {
        return receiptFooter;
    }

    // Accepts 0 (no offline processing) or 2 (offline processing)
    void setOfflineProcessingSupported(String value) throws ProcessException
    {
        // Worked example: "2" gives true, "0" and "" give false, and "1" parses but throws because
        // only 0 and 2 are allowed.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.offlineProcessingSupportedFormatError);
        }
        if (value.length() > 0 && !Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.offlineProcessingSupportedFormatError);
        }
        if (value.length() == 1) {
            try {
                int mode = Integer.parseInt(value);
                if (mode != 0 && mode != 2) {
                    throw new ProcessException(ErrorCode.offlineProcessingSupportedFormatError);
                }
                if (mode == 0) {
                    offlineProcessingSupported = false;
                } else {
                    offlineProcessingSupported = true;
                }
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.offlineProcessingSupportedFormatError);
            }
        } else {
            offlineProcessingSupported = false;
        }
    }

    void setApplicationLatestVersion(String value)
    {
        // Stored without validation.
        this.applicationLatestVersion = value;
    }

    boolean isPreAuthsSupported()
    {
        return preAuthsSupported;
    }

    Address getPoiInformation()
    {
        return poiInformation;
    }

    /**
     * 6 hex characters, i.e. 3 bytes.
     */
    void setTerminalCapabilities(String value) throws ProcessException
    {
        // Worked example: a six-character hex string passes; five or seven characters fail on
        // length before the hex check.
        if (value.length() != 6) {
            throw new ProcessException(ErrorCode.terminalCapabilitiesFormatError);
        }
        if (!Validator.isHexString(value)) {
            throw new ProcessException(ErrorCode.terminalCapabilitiesFormatError);
        }
        terminalCapabilities = value;
    }

    boolean isStandaloneRefundsSupported()
    {
        return standaloneRefundsSupported;
    }

    void setApplicationGuiLatestVersion(String value)
    {
        this.applicationGuiLatestVersion = value;
    }

    /**
     * Decodes and parses on every call, with nothing cached. null when no certificate is stored.
     */
    X509Certificate getXmlEncryptionCertificate() throws CertificateException, IOException
    {
        // CertificateException and IOException from decoding or parsing are passed to the caller
        // unchanged.
        String certificateString = xmlEncryptionCertificateString;
        if (certificateString != null && !certificateString.isEmpty()) {
            byte[] certificateBytes = Codec.Base64Encoder.decode(xmlEncryptionCertificateString);
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificateBytes));
        }
        return null;
    }

    /**
     * The certificate is only parsed to check it; the Base64 text is what gets stored. Null or
     * empty clears it.
     */
    void setXmlEncryptionCertificate(String value) throws ProcessException
    {
        // Decoding, parsing and the type check all run before the field changes, so a rejected
        // value leaves the old certificate text in place.
        if (value != null && value.length() != 0) {
            try {
                byte[] certificateBytes = Codec.Base64Encoder.decode(value);
                Certificate certificate = CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(certificateBytes));
                if (certificate == null) {
                    ErrorLogger.logWarning("Failed to read certificate");
                    throw new ProcessException(ErrorCode.xmlEncryptionCertificateFormatError);
                }
                if (!certificate.getType().equals("X.509")) {
                    ErrorLogger.logWarning("Certificate reporting invalid type %s", certificate.getType());
                    throw new ProcessException(ErrorCode.xmlEncryptionCertificateFormatError);
                }
            } catch (CertificateException e) {
                ErrorLogger.logErrorWithMessage(e, "Certification exception thrown");
                throw new ProcessException(ErrorCode.xmlEncryptionCertificateFormatError);
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logErrorWithMessage(e, "Unsupported encoding exception thrown");
                throw new ProcessException(ErrorCode.xmlEncryptionCertificateFormatError);
            } catch (IOException e) {
                ErrorLogger.logErrorWithMessage(e, "Decoding error when validating certificate");
                throw new ProcessException(ErrorCode.xmlEncryptionCertificateFormatError);
            }
            xmlEncryptionCertificateString = value;
            return;
        }
        xmlEncryptionCertificateString = null;
    }

    /**
     * 10 hex characters, i.e. 5 bytes.
     */
    void setTerminalAdditionalCapabilities(String value) throws ProcessException
    {
        // Length first, then hex content, as in setTerminalCapabilities.
        if (value.length() != 10) {
            throw new ProcessException(ErrorCode.terminalAdditionalCapabilitiesFormatError);
        }
        if (!Validator.isHexString(value)) {
            throw new ProcessException(ErrorCode.terminalAdditionalCapabilitiesFormatError);
        }
        terminalAdditionalCapabilities = value;
    }

    // Format: emv,magstripe,contactlessEmv,contactlessMagstripe
    void setFloorLimits(String value) throws ProcessException
    {
        // "0,0,0,0" is the shortest accepted input, seven characters.
        if (value.length() < 7) {
            throw new ProcessException(ErrorCode.floorLimitsFormatError);
        }
        // Worked example: "1000,0,2500,0" sets EMV 1000, magstripe 0, contactless EMV 2500 and
        // contactless magstripe 0; "1000,0,2500" fails the count check.
        String[] limits = value.split(",");
        if (limits.length != 4) {
            throw new ProcessException(ErrorCode.floorLimitsFormatError);
        }
        for (String limit : limits) {
            if (!Validator.isDigits(limit)) {
                throw new ProcessException(ErrorCode.floorLimitsFormatError);
            }
        }
        // A value above Integer.MAX_VALUE, e.g. "3000000000", passes the digit check but fails
        // parseInt. Fields assigned before the failing one keep their new values.
        try {
            emvFloorLimit = Integer.parseInt(limits[0]);
            magstripeFloorLimit = Integer.parseInt(limits[1]);
            contactlessEmvFloorLimit = Integer.parseInt(limits[2]);
            contactlessMagstripeFloorLimit = Integer.parseInt(limits[3]);
            return;
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.floorLimitsFormatError);
        }
    }

    void setApplicationUpdateUrl(String value)
    {
        // Stored without validation.
        this.applicationUpdateUrl = value;
    }

    boolean isDelayOnlineProcessingSupported()
    {
        return delayOnlineProcessingSupported;
    }

    String getGatewayTerminalId()
    {
        return gatewayTerminalId;
    }

    boolean isCashSupported()
    {
        return cashSupported;
    }

    String getPinpadName()
    {
        return pinpadName;
    }

    /**
     * Empty restores 28800, matching setDefaultValues. Only the first comma field is parsed.
     */
    void setDeferredAuthDeclineRetryPeriod(String value) throws ProcessException
    {
        // Worked example: "28800,x" keeps only 28800, and an empty value restores the default.
        if (value.length() > 0) {
            String[] fields = value.split(",");
            try {
                deferredAuthDeclineRetryPeriod = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.deferredAuthDeclineRetryPeriodFormatError);
            }
        } else {
            deferredAuthDeclineRetryPeriod = 28800;
        }
    }

    void setTransactionDetails(TransactionDetails details)
    {
        // In memory only: the field is copied to new instances but never written by saveToStore.
        transactionDetails = details;
    }

    /**
     * Empty or a single printable ASCII character.
     */
    void setTransactionCategoryCode(String value) throws ProcessException
    {
        // Worked example: "R" passes, "" passes the length check, and "RR" fails on length.
        int length = value.length();
        if (length != 0 && length != 1) {
            throw new ProcessException(ErrorCode.transactionCategoryCodeFormatError);
        }
        if (!Validator.isPrintableAscii(value)) {
            throw new ProcessException(ErrorCode.transactionCategoryCodeFormatError);
        }
        transactionCategoryCode = value;
    }

    // Format: storedRequestsLimit,amountLimit; values may be negative
    void setOfflineTransactionLimits(String value) throws ProcessException
    {
        // "0,0" is the shortest accepted input. Each value may have one leading minus, e.g.
        // "-1,500".
        if (value.length() < 3) {
            throw new ProcessException(ErrorCode.offlineTransactionVolumeLimitsFormatError);
        }
        String[] limits = value.split(",");
        if (limits.length != 2) {
            throw new ProcessException(ErrorCode.offlineTransactionVolumeLimitsFormatError);
        }
        // Worked example: "-1,500" passes with one leading minus; "--1,500" fails because the rest
        // still starts with a minus and is not all digits.
        for (String limit : limits) {
            if (limit.startsWith("-")) {
                if (!Validator.isDigits(limit.substring(1))) {
                    throw new ProcessException(ErrorCode.offlineTransactionVolumeLimitsFormatError);
                }
            } else if (!Validator.isDigits(limit)) {
                throw new ProcessException(ErrorCode.offlineTransactionVolumeLimitsFormatError);
            }
        }
        try {
            offlineStoredRequestsLimit = Integer.parseInt(limits[0]);
            offlineAmountLimit = Integer.parseInt(limits[1]);
            return;
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.offlineTransactionVolumeLimitsFormatError);
        }
    }

    void setLastTmsKernelVersion(String value)
    {
        // Stored without validation; setPinPad resets it to "" when the pin pad changes.
        lastTmsKernelVersion = value;
    }

    boolean isOfflineAuthsSupported()
    {
        return offlineAuthsSupported;
    }

    /**
     * Same default|key,value layout as setRandomThresholdValue. Each value is at most 16 hex
     * characters, i.e. 8 bytes.
     */
    void setTerminalRiskManagementData(String value) throws ProcessException
    {
        // Worked example: "0000000000|A1,00000000" gives a 10-character default and one
        // 8-character entry; a value over 16 characters throws.
        int start = value.indexOf('|');
        terminalRiskManagementDataSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateTerminalRiskManagementData(defaultValue);
            defaultTerminalRiskManagementData = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateTerminalRiskManagementData(entryValue);
                terminalRiskManagementDataSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateTerminalRiskManagementData(entryValue);
                terminalRiskManagementDataSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateTerminalRiskManagementData(value);
        defaultTerminalRiskManagementData = value;
    }

    String getTransactionKey()
    {
        return transactionKey;
    }

    boolean isChequeSupported()
    {
        return chequeSupported;
    }

    String getConnectionType()
    {
        return connectionType;
    }

    /**
     * Checked by parsing without merchant accounts. The cache is dropped so that
     * getTerminalConfiguration rebuilds it with the accounts current at that time.
     */
    void setTerminalConfigurationString(String value) throws ProcessException
    {
        // parseUnvalidated must return non-null; its result is discarded here and only the text is
        // kept.
        if (value == null || value.length() == 0) {
            throw new ProcessException(ErrorCode.terminalConfigurationFormatError);
        }
        if (TerminalConfigParser.parseUnvalidated(value) == null) {
            throw new ProcessException(ErrorCode.terminalConfigurationFormatError);
        }
        terminalConfiguration = null;
        terminalConfigurationString = value;
    }

    void setRedirectToDev(boolean redirect)
    {
        // Flags are set only when the redirect value changes. Forcing liveMode off below adds no
        // flags of its own, and turning redirect off leaves liveMode false.
        if (this.redirectToDev != redirect) {
            registrationChanged = true;
            setRegisterRequired(true);
            credentialsChanged = true;
        }
        if (redirect) {
            // Redirecting to the development environment is never live
            liveMode = false;
        }
        this.redirectToDev = redirect;
    }

    /**
     * Up to 4 digits, kept as text.
     */
    void setTimeOut1(String value) throws ProcessException
    {
        // Worked example: "30" and "0030" pass; "12345" fails on length.
        if (value.length() > 4) {
            throw new ProcessException(ErrorCode.timeOut1FormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.timeOut1FormatError);
        }
        timeOut1 = value;
    }

    /**
     * Non-empty digits. A value beyond int range fails parseInt with the same error code.
     */
    void setOfflineStorageLimit(String value) throws ProcessException
    {
        // Worked example: "2592000" parses; "3000000000" passes the digit check but overflows
        // parseInt and gives the same error.
        if (value.length() < 1) {
            throw new ProcessException(ErrorCode.offlineStorageLimitFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.offlineStorageLimitFormatError);
        }
        try {
            offlineStorageLimit = Integer.parseInt(value);
            return;
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.offlineStorageLimitFormatError);
        }
    }

    void setKernelVersionOnPinpad(String value)
    {
        // Stored without validation; setPinPad also resets it to "" on any pin pad change.
        kernelVersionOnPinpad = value;
    }

    boolean isForcedAcceptanceSupported()
    {
        return forcedAcceptanceSupported;
    }

    int getPinPadIdleMessageTimeout()
    {
        return pinPadIdleMessageTimeout;
    }

    String getApiKey()
    {
        return apiKey;
    }

    /**
     * Same digit rule as setOfflineStorageLimit.
     */
    void setOfflineRequestRetryPeriod(String value) throws ProcessException
    {
        // Worked example: "86400" is stored as 86400; "" fails the length check.
        if (value.length() < 1) {
            throw new ProcessException(ErrorCode.offlineRequestRetryPeriodFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.offlineRequestRetryPeriodFormatError);
        }
        try {
            offlineRequestRetryPeriod = Integer.parseInt(value);
            return;
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.offlineRequestRetryPeriodFormatError);
        }
    }

    String getPinPadIpAddress()
    {
        return pinPadIpAddress;
    }

    // Returns -1 when no maximum is configured
    int getMaximumAmount()
    {
        // currency must be set when a limit exists, because its exponent is used for the
        // conversion.
        if (maximumAmount.equals("-1")) {
            return -1;
        }
        return Validator.scaleAmount(maximumAmount, currency.getExponent());
    }

    boolean isRegisterRequired()
    {
        return registerRequired;
    }

    /**
     * Same rule as setTimeOut1.
     */
    void setTimeOut2(String value) throws ProcessException
    {
        if (value.length() > 4) {
            throw new ProcessException(ErrorCode.timeOut2FormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.timeOut2FormatError);
        }
        timeOut2 = value;
    }

    void setOfflineAuthsSupported(String value) throws ProcessException
    {
        // Same single-character Y/N rule. setDefaultValues starts this at true, so an empty value
        // turns it off.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.offlineAuthsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                offlineAuthsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.offlineAuthsSupportedFormatError);
            }
        }
        offlineAuthsSupported = false;
    }

    /**
     * Empty or exactly 4 digits.
     */
    void setOperatorPin(String value) throws ProcessException
    {
        // Worked example: "1234" passes; "123" and "12345" fail on length; "" passes the length
        // check.
        if (value.length() != 0 && value.length() != 4) {
            throw new ProcessException(ErrorCode.operatorPinFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.operatorPinFormatError);
        }
        operatorPin = value;
    }

    /**
     * The parsed keys are cached directly. A failed parse leaves the cache null with the old
     * string still in place.
     */
    void setTerminalCaPublicKeysString(String value) throws ProcessException
    {
        // Null or empty is rejected here, unlike setPciP2PEConfiguration, which treats it as
        // clearing.
        if (value == null || value.length() == 0) {
            throw new ProcessException(ErrorCode.caPublicKeysFormatError);
        }
        if ((terminalCaPublicKeys = CaPublicKeyParser.parse(value)) == null) {
            throw new ProcessException(ErrorCode.caPublicKeysFormatError);
        }
        terminalCaPublicKeysString = value;
    }

    String getPosGuid()
    {
        return posGuid;
    }

    /**
     * "Y" gives true, while "N" or empty give false.
     */
    void setForcedAcceptanceSupported(String value) throws ProcessException
    {
        // Case-sensitive; an empty value gives false, matching setDefaultValues.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.forcedAcceptanceSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                forcedAcceptanceSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.forcedAcceptanceSupportedFormatError);
            }
        }
        forcedAcceptanceSupported = false;
    }

    int getPinPadPort()
    {
        return pinPadPort;
    }

    // Returns -1 when no minimum is configured
    int getMinimumAmount()
    {
        // Same sentinel and currency precondition as getMaximumAmount.
        if (minimumAmount.equals("-1")) {
            return -1;
        }
        return Validator.scaleAmount(minimumAmount, currency.getExponent());
    }

    /**
     * Same rule as setTimeOut1.
     */
    void setTimeOut3(String value) throws ProcessException
    {
        if (value.length() > 4) {
            throw new ProcessException(ErrorCode.timeOut3FormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.timeOut3FormatError);
        }
        timeOut3 = value;
    }

    /**
     * Empty stores the "-1" sentinel. Other input must be a non-negative decimal; it is kept as
     * text and converted only when read.
     */
    void setMaximumAmount(String maximumAmount) throws ProcessException
    {
        // Only an empty string produces the sentinel. The sign check relies on Double.parseDouble
        // after Validator.isDecimalNumber has passed.
        if (maximumAmount.length() == 0) {
            this.maximumAmount = "-1";
            return;
        }
        if (!Validator.isDecimalNumber(maximumAmount)) {
            throw new ProcessException(ErrorCode.maximumAmountFormatError);
        }
        try {
            if (Double.parseDouble(maximumAmount) < 0.0) {
                throw new ProcessException(ErrorCode.maximumAmountFormatError);
            }
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.maximumAmountFormatError);
        }
        this.maximumAmount = maximumAmount;
    }

    void setOperatorPinRequiredForRefunds(String value) throws ProcessException
    {
        // "," splits to an empty array, which the length check catches. The first field must be
        // exactly "Y" or "N"; later fields are ignored.
        if (value.length() < 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForRefundsFormatError);
        }
        String[] fields = value.split(",");
        if (fields.length < 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForRefundsFormatError);
        }
        String flag = fields[0];
        if (flag.length() != 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForRefundsFormatError);
        }
        if (!flag.equals("Y") && !flag.equals("N")) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForRefundsFormatError);
        }
        // Worked example: "Y,anything" gives true, "N" gives false, and "y" throws.
        operatorPinRequiredForRefunds = flag.equals("Y");
    }

    // Format: timeout[,Y|N]; the optional flag enables the timeout
    void setPinPadConnectionTimeout(String value) throws ProcessException
    {
        // Worked example: "120,N" stores 120 and disables the timeout; "-1,Y" stores -1 and
        // enables it; "-5" fails the digit check.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            // -1 is the only negative value accepted.
            if (!Validator.isDigits(fields[0]) && !fields[0].equals("-1")) {
                throw new ProcessException(ErrorCode.pinPadConnectionTimeoutFormatError);
            }
            try {
                pinPadConnectionTimeout = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.pinPadConnectionTimeoutFormatError);
            }
            // "120" and "120,Y" enable the timeout and "120,N" disables it. A second field of any
            // other length is ignored and leaves the timeout enabled. Null or empty restore 300
            // and enable it.
            if (fields.length > 1) {
                String enabled = fields[1];
                if (enabled.length() == 1) {
                    char flag = enabled.charAt(0);
                    if (flag != 'Y') {
                        if (flag != 'N') {
                            throw new ProcessException(ErrorCode.pinPadConnectionTimeoutFormatError);
                        }
                        pinPadConnectionTimeoutEnabled = false;
                        return;
                    }
                }
            }
        } else {
            pinPadConnectionTimeout = 300;
        }
        pinPadConnectionTimeoutEnabled = true;
    }

    // Format: language (2 lowercase letters),country (3 lowercase letters)
    void setTerminalLanguage(String value) throws ProcessException
    {
        // Empty clears the language.
        if (value.length() == 0) {
            terminalLanguage = "";
            return;
        }
        // Worked example: "en,gbr" passes and stores "en"; "en" alone has one field and throws;
        // "EN,gbr" fails the lowercase check.
        String[] fields = value.split(",");
        if (fields.length < 2) {
            throw new ProcessException(ErrorCode.terminalLanguageFormatError);
        }
        String language = fields[0];
        if (language.length() != 2) {
            throw new ProcessException(ErrorCode.terminalLanguageFormatError);
        }
        if (!Validator.isLowercaseLetters(language)) {
            throw new ProcessException(ErrorCode.terminalLanguageFormatError);
        }
        // The language is stored before the country is checked, so a bad country throws with the
        // language already changed. The country is checked but never kept.
        terminalLanguage = language;
        String country = fields[1];
        if (country.length() != 3) {
            throw new ProcessException(ErrorCode.terminalLanguageFormatError);
        }
        if (!Validator.isLowercaseLetters(country)) {
            throw new ProcessException(ErrorCode.terminalLanguageFormatError);
        }
    }

    /**
     * Same rules as setMaximumAmount.
     */
    void setMinimumAmount(String minimumAmount) throws ProcessException
    {
        if (minimumAmount.length() == 0) {
            this.minimumAmount = "-1";
            return;
        }
        if (!Validator.isDecimalNumber(minimumAmount)) {
            throw new ProcessException(ErrorCode.minimumAmountFormatError);
        }
        try {
            if (Double.parseDouble(minimumAmount) < 0.0) {
                throw new ProcessException(ErrorCode.minimumAmountFormatError);
            }
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.minimumAmountFormatError);
        }
        this.minimumAmount = minimumAmount;
    }

    /**
     * Returns the same field as getPinpadName; the file helpers and getDeviceType use this one.
     */
    String getDevicePinpadName()
    {
        return pinpadName;
    }

    /**
     * "Y" in the first field gives available; anything else, e.g. "N" or "x", gives unavailable.
     * "," splits to an empty array, which the length check catches.
     */
    void setRkiKeyAvailable(String value) throws ProcessException
    {
        // Worked example: "Y" and "Y,1" give available; "N" and "x" give unavailable; "" throws.
        if (value == null || value.length() == 0) {
            throw new ProcessException(ErrorCode.rkiKeyAvailableFormatError);
        }
        String[] fields = value.split(",");
        if (fields.length < 1) {
            throw new ProcessException(ErrorCode.rkiKeyAvailableFormatError);
        }
        rkiKeyAvailable = fields[0].equals("Y") ? RkiKeyStatus.available : RkiKeyStatus.unavailable;
    }

    /**
     * Exactly 3 digits.
     */
    void setCountryCode(String value) throws ProcessException
    {
        // Worked example: "123" passes, "12" fails on length and "1A3" on the digit check.
        if (value.length() != 3) {
            throw new ProcessException(ErrorCode.countryCodeFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.countryCodeFormatError);
        }
        countryCode = value;
    }

    // Format: internationalCallingCode,trunkPrefix; the trunk prefix may be empty
    void setPhoneNumberPrefixes(String value) throws ProcessException
    {
        // Empty restores the same pair that setDefaultValues uses.
        if (value.length() == 0) {
            phoneNumberTrunkPrefix = "0";
            phoneNumberInternationalCallingCode = "44";
            return;
        }
        // The -1 limit keeps trailing empty strings, so "44," gives an empty trunk prefix instead
        // of a single field that fails the count check.
        String[] prefixes = value.split(",", -1);
        // Worked example: "44,0" stores calling code 44 and trunk prefix 0; "1," gives 1 and an
        // empty prefix; "44" alone has one field and throws.
        if (prefixes.length < 2) {
            throw new ProcessException(ErrorCode.phoneNumberPrefixFormatError);
        }
        String callingCode = prefixes[0];
        if (callingCode.length() == 0 || callingCode.length() > 7) {
            throw new ProcessException(ErrorCode.phoneNumberPrefixFormatError);
        }
        if (!Validator.isDigits(callingCode)) {
            throw new ProcessException(ErrorCode.phoneNumberPrefixFormatError);
        }
        // The calling code (1 to 7 digits) is stored before the trunk prefix (0 to 2 digits) is
        // checked, so a bad prefix leaves the new calling code.
        phoneNumberInternationalCallingCode = callingCode;
        String trunkPrefix = prefixes[1];
        if (trunkPrefix.length() != 0 && (trunkPrefix.length() > 2 || !Validator.isDigits(trunkPrefix))) {
            throw new ProcessException(ErrorCode.phoneNumberPrefixFormatError);
        }
        phoneNumberTrunkPrefix = trunkPrefix;
    }

    /**
     * Empty unless the pin pad name matches a known family and, where a model is checked, the
     * model in poiInformation matches one listed, ignoring case. One family is split only by the
     * pin pad manager's contactless state.
     */
    TerminalModel getDeviceType()
    {
        // Each branch compares the model in poiInformation with fixed names; an unlisted model
        // leaves the result Empty.
        TerminalModel deviceModel = TerminalModel.Empty;
        String devicePinpadName = getDevicePinpadName();
        if (DeviceIdentifiers.isMiuraModel(devicePinpadName)) {
            if (getPoiInformation().getModel().equalsIgnoreCase("M010")) {
                deviceModel = TerminalModel.MIURA_010;
            } else if (getPoiInformation().getModel().equalsIgnoreCase("M020")) {
                deviceModel = TerminalModel.MIURA_020;
            } else if (getPoiInformation().getModel().equalsIgnoreCase("M021")) {
                deviceModel = TerminalModel.MIURA_021;
            }
        } else if (DeviceIdentifiers.isDbpModel(devicePinpadName)) {
            // This family is not split by model; the contactless state of PinPadManager at the
            // time of the call decides between the two values.
            deviceModel = PinPadManager.INSTANCE.isContactless() ? TerminalModel.DATECS_CTLS : TerminalModel.DATECS;
        } else if (DeviceIdentifiers.isChbModel(devicePinpadName)) {
            if (getPoiInformation().getModel().equalsIgnoreCase("CHB20")) {
                deviceModel = TerminalModel.CHB_20;
            } else if (getPoiInformation().getModel().equalsIgnoreCase("CHB22")) {
                deviceModel = TerminalModel.CHB_22;
            } else if (getPoiInformation().getModel().equalsIgnoreCase("CHB29")) {
                deviceModel = TerminalModel.CHB_29;
            }
        }
        return deviceModel;
    }

    // Format: Y,retries or N
    void setOperatorPinRequiredForVerification(String value) throws ProcessException
    {
        // For example, "Y,3" gives true with 3 retries. "N" gives false and leaves the retry count
        // unchanged. "Y" alone fails the length check.
        if (value.length() < 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
        }
        String[] fields = value.split(",");
        if (fields.length < 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
        }
        String flag = fields[0];
        if (flag.length() != 1) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
        }
        if (!flag.equals("Y") && !flag.equals("N")) {
            throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
        }
        // The flag is assigned before the retries are parsed, so "Y,x" throws with the flag
        // already true.
        operatorPinRequiredForVerification = flag.equals("Y");
        // Worked example: "Y,3" is three characters, splits to ["Y","3"] and stores 3 retries;
        // "Y,-2" also parses, to -2.
        if (operatorPinRequiredForVerification) {
            if (value.length() < 3) {
                throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
            }
            if (fields.length < 2) {
                throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
            }
            String retries = fields[1];
            if (retries.length() < 1) {
                throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
            }
            try {
                operatorPinForVerificationNumberOfRetries = Integer.parseInt(retries);
            } catch (NumberFormatException e) {
                throw new ProcessException(ErrorCode.operatorPinRequiredForVerificationFormatError);
            }
        }
    }

    boolean isCardDataInputFlag1Set()
    {
        // Worked example: the default 3 has bit 1 set, so this is true until
        // setCardDataInputCapability clears it.
        return (cardDataInputCapability.it & 1) == 1;
    }

    void setRegisterRequired(boolean registerRequired)
    {
        // Raises no change flags; it is persisted only by saveCoreSettings.
        this.registerRequired = registerRequired;
    }

    /**
     * The name is ignored; there is only one gateway terminal id.
     */
    String getGatewayTerminalIdFor(String name)
    {
        // Any name, including null, gives the same result.
        return getGatewayTerminalId();
    }

    /**
     * Same flag string as parseFlagSet. The default 3 sets the first two flags.
     */
    void setCardDataInputCapability(String value) throws ProcessException
    {
        // Worked example: "1,1,1,0" gives 7, which sets flags 1 and 2 and makes
        // isCardDataInputFlag3Or4Set true.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.cardDataInputCapabilityFormatError);
        }
        cardDataInputCapability = flags;
    }

    HashMap<String, String> getFileEntries(ConfigType type)
    {
        // Same name precondition as getFileVersion; the identifiers come from OfflineStore for the
        // current device type.
        String devicePinpadName = getDevicePinpadName();
        if (devicePinpadName != null && devicePinpadName.length() >= 1) {
            new HashMap<>();
            return OfflineStore.getInstance().getFileIdentifiers(type, getDeviceType());
        }
        return null;
    }

    /**
     * Same flag string as parseFlagSet. The default is 3.
     */
    void setRefundAmountConfirmationRequired(String value) throws ProcessException
    {
        // Worked example: "0,1,0,0" gives 2, replacing the default 3.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.refundAmountConfirmationRequiredFormatError);
        }
        refundAmountConfirmationRequired = flags;
    }

    /**
     * Resets every persisted field to its default and leaves the core fields alone.
     * rkiKeyAvailable and registerMaintenanceSettings are filled in only when null, so they keep
     * their values on an object that already has them.
     */
    public void setDefaultValues()
    {
        // The holder ints are written in place here, not replaced, and each field below gets the
        // same value the matching empty-input setter restores where such a setter exists.
        serverUrl = null;
        webMisUrl = null;
        webMisEmail = null;
        // 45 is the timeout used when the store holds no serverTimeout key.
        serverTimeout = 45;
        receiptCopyToSelf = false;
        receiptHeader = null;
        receiptFooter = null;
        receiptEmailAddresses = null;
        countryCode = null;
        merchantCategoryCode = null;
        merchantNameAddress = null;
        constraintChecks = null;
        terminalSerialNumber = null;
        terminalType = null;
        terminalCapabilities = null;
        terminalAdditionalCapabilities = null;
        transactionCategoryCode = null;
        timeOut1 = null;
        timeOut2 = null;
        timeOut3 = null;
        terminalLanguage = null;
        acquirerIdentifier = null;
        terminalIdentifier = null;
        merchantIdentifier = null;
        selectionList = null;
        defaultForceOnline = null;
        forceOnlineSet = null;
        defaultRandomTargetPercentage = null;
        randomTargetPercentageSet = null;
        defaultMaxRandomTargetPercentage = null;
        maxRandomTargetPercentageSet = null;
        defaultRandomThresholdValue = null;
        randomThresholdValueSet = null;
        defaultFloorLimit = null;
        floorLimitSet = null;
        defaultTdol = null;
        tdolSet = null;
        defaultDdol = null;
        ddolSet = null;
        posModeEntryCode = null;
        processType = null;
        signatureCaptureSupported = false;
        signatureCheckRequired = false;
        signatureCheckRequiredWhenNoCvm = false;
        // Starts true, while setNoCvmRefundsSupported gives false for an empty value.
        noCvmRefundsSupported = true;
        defaultTerminalRiskManagementData = null;
        terminalRiskManagementDataSet = null;
        outputDebugging = false;
        simulateCommsFailure = false;
        applicationLatestVersion = "";
        applicationGuiLatestVersion = "";
        applicationUpdateUrl = "";
        lastTmsKernelVersion = "";
        kernelVersionOnPinpad = "";
        operatorPin = null;
        linkedRefundsSupported = false;
        standaloneRefundsSupported = false;
        requireCaKeysUpdate = false;
        requireIccAppsUpdate = false;
        receiptSourceEmail = 1;
        receiptSourceSms = 1;
        fullIccRefundsSupported = false;
        // The same pair that setPhoneNumberPrefixes restores for an empty value.
        phoneNumberTrunkPrefix = "0";
        phoneNumberInternationalCallingCode = "44";
        refundSignatureCheckRequired.it = 0;
        // Verification needs the operator PIN by default, with the retry count of 3 set below.
        operatorPinRequiredForVerification = true;
        operatorPinRequiredForRefunds = false;
        operatorPinForVerificationNumberOfRetries = 3;
        cashSupported = false;
        chequeSupported = false;
        soapUsername = null;
        soapPassword = null;
        offlineProcessingSupported = false;
        contactlessEmvFloorLimit = 0;
        contactlessMagstripeFloorLimit = 0;
        magstripeFloorLimit = 0;
        emvFloorLimit = 0;
        offlineStoredRequestsLimit = 0;
        offlineAmountLimit = 0;
        offlineStorageLimit = 2592000;
        offlineRequestRetryPeriod = 86400;
        // Offline authorisations start enabled, while offline processing above starts disabled.
        offlineAuthsSupported = true;
        forcedAcceptanceSupported = false;
        // "-1" is the sentinel that getMaximumAmount and getMinimumAmount return as -1.
        maximumAmount = "-1";
        minimumAmount = "-1";
        // 3 = 1 | 2, so isCardDataInputFlag1Set and isCardDataInputFlag2Set are true and
        // isCardDataInputFlag3Or4Set is false until configured.
        cardDataInputCapability.it = 3;
        magstripeCreditSupported = false;
        magstripeDebitSupported = false;
        partialApprovalsSupported = false;
        partialApprovalsAutoconfirmSupported = false;
        merchantAccountsString = null;
        testReceiptSelectorAcquirerOverride = null;
        testReceiptSelectorProviderOverride = null;
        onDeviceTippingSupported = false;
        endOfDayTippingSupported = false;
        binRangeWhitelistSupported = false;
        terminalConfigurationString = null;
        terminalCaPublicKeysString = null;
        // 300 with the timeout enabled is the same pair that setPinPadConnectionTimeout restores
        // for null or empty input.
        pinPadConnectionTimeout = 300;
        if (rkiKeyAvailable == null) {
            rkiKeyAvailable = RkiKeyStatus.unknown;
        }
        usCommonDebitMode = 0;
        refundAmountConfirmationRequired.it = 3;
        saleAmountConfirmationRequired.it = 3;
        deferredAuthsSupported = false;
        // These two periods are what setDeferredAuthRequestPeriod and
        // setDeferredAuthDeclineRetryPeriod restore for empty input.
        deferredAuthRequestPeriod = 86400;
        deferredAuthDeclineRetryPeriod = 28800;
        // True, the same value setMobilePos gives for null or empty input.
        mobilePos = true;
        pinPadConnectionTimeoutEnabled = true;
        requestQueueRandomTimeInterval = 60;
        requestQueueMinimumTimeInterval = 60;
        requestQueueMaximumTimeInterval = 7200;
        operationHeadTimeout = 10000;
        operationPostTimeout = 10000;
        transferModePullIntervalTimeout = 5000;
        pciP2PESupported = false;
        pciP2PEConfigurationString = null;
        paymentPlatformStatusInterval = 60;
        // 12 = 4 | 8, so isManualCardDataInputFlag3Or4Set is true by default.
        manualCardDataInputCapability.it = 12;
        // 0 leaves all three isPanKeyEntry flags false.
        panKeyEntrySupported.value = 0;
        logFileStoreCountLimit = 90;
        autoConfirmSupported = false;
        accountVerificationCvmRequired = false;
        accountVerificationSignatureCheckRequired.it = 0;
        preAuthsSupported = false;
        // 30 lies inside the 1 to 2147483 range that setPinPadIdleMessageTimeout accepts.
        pinPadIdleMessageTimeout = 30;
        configurationCurrency = null;
        xmlEncryptionCertificateString = null;
        delayOnlineProcessingSupported = false;
        // Built only when missing, so an object that already has options keeps them.
        if (registerMaintenanceSettings == null) {
            try {
                registerMaintenanceSettings = new ExtendedOptions("EN=N");
            } catch (ProcessException e) {
                ErrorLogger.logError(e);
            }
        }
        // merchantAccountsString has just been set to null, so nothing is parsed; a set already
        // cached is returned unchanged.
        getMerchantAccounts();
    }

    String getServerUrl()
    {
        return serverUrl;
    }

    // Format: credit,debit as 0/1 flags
    void setMagstripeCardTypesSupported(String value) throws ProcessException
    {
        // "0,0" is the shortest accepted input. Only "1" sets a flag: "1,0" enables credit only,
        // and "2,1" enables debit only.
        if (value.length() < 3) {
            throw new ProcessException(ErrorCode.magstripeCardTypesFormatError);
        }
        String[] flags = value.split(",");
        if (flags.length != 2) {
            throw new ProcessException(ErrorCode.magstripeCardTypesFormatError);
        }
        for (String flag : flags) {
            if (!Validator.isDigits(flag)) {
                throw new ProcessException(ErrorCode.magstripeCardTypesFormatError);
            }
        }
        // Worked example: "1,1" enables both types, "0,1" debit only, and "1,0,1" fails the count
        // check.
        magstripeCreditSupported = flags[0].equals("1");
        magstripeDebitSupported = flags[1].equals("1");
    }

    boolean isCardDataInputFlag2Set()
    {
        // Worked example: the default 3 has bit 2 set, so this is true until reconfigured.
        return (cardDataInputCapability.it & 2) == 2;
    }

    // Format: numericCode,alphaCode,exponent,symbol
    void setConfigurationCurrency(String value) throws ProcessException
    {
        // Worked example: "978,EUR,2,€" builds Currency2("978", "€", "EUR", 2), in the constructor
        // order numeric code, symbol, alphabetic code, exponent. A missing comma throws
        // IndexOutOfBoundsException and is mapped to the format error.
        try {
            int numericComma = value.indexOf(',');
            int index = 0;
            String numericCode = value.substring(0, numericComma);
            if (numericCode.length() != 3) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            if (!Validator.isDigits(numericCode)) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            int alphaStart = numericComma + 1;
            int alphaComma = value.indexOf(',', alphaStart);
            String alphaCode = value.substring(alphaStart, alphaComma);
            if (alphaCode.length() != 3) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            // The alphabetic code must be uppercase A to Z; "eur" fails.
            for (; index < 3; index++) {
                char letter = alphaCode.charAt(index);
                if (letter < 'A' || letter > 'Z') {
                    throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
                }
            }
            int exponentStart = alphaComma + 1;
            int exponentComma = value.indexOf(',', exponentStart);
            String exponent = value.substring(exponentStart, exponentComma);
            if (exponent.length() != 1) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            if (!Validator.isDigits(exponent)) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            // The symbol takes the rest of the string, so it may contain commas; only an empty
            // symbol fails.
            String symbol = value.substring(exponentComma + 1);
            if (symbol.length() == 0) {
                throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
            }
            configurationCurrency = new Currency2(numericCode, symbol, alphaCode, Integer.parseInt(exponent));
            return;
        } catch (IndexOutOfBoundsException e) {
            throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.configurationCurrencyFormatError);
        }
    }

    // Format: acquirerId,merchantId,terminalId
    void setAcquirerIdentifiers(String value) throws ProcessException
    {
        // Empty sets all three identifiers to null.
        if (value.length() == 0) {
            acquirerIdentifier = null;
            merchantIdentifier = null;
            terminalIdentifier = null;
            return;
        }
        try {
            // Worked example: "12345,MERCHANT01,TERM0001" stores all three identifiers; "12345"
            // with no comma throws IndexOutOfBoundsException and gives
            // acquirerSettingsFormatError.
            int acquirerComma = value.indexOf(',');
            String acquirerId = value.substring(0, acquirerComma);
            if (acquirerId.length() < 1 || acquirerId.length() > 11) {
                throw new ProcessException(ErrorCode.acquirerIdentifierFormatError);
            }
            if (!Validator.isDigits(acquirerId)) {
                throw new ProcessException(ErrorCode.acquirerIdentifierFormatError);
            }
            // Each identifier is stored as soon as it passes, so a later failure leaves the
            // earlier ones updated.
            acquirerIdentifier = acquirerId;
            int merchantStart = acquirerComma + 1;
            int merchantComma = value.indexOf(',', merchantStart);
            String merchantId = value.substring(merchantStart, merchantComma);
            if (merchantId.length() < 1 || merchantId.length() > 15) {
                throw new ProcessException(ErrorCode.merchantIdentifierFormatError);
            }
            if (!Validator.isPrintableAscii(merchantId)) {
                throw new ProcessException(ErrorCode.merchantIdentifierFormatError);
            }
            merchantIdentifier = merchantId;
            // The terminal id takes the rest of the string, so any extra comma counts toward its
            // 8-character limit.
            String terminalId = value.substring(merchantComma + 1);
            if (terminalId.length() < 1 || terminalId.length() > 8) {
                throw new ProcessException(ErrorCode.terminalIdentifierFormatError);
            }
            if (!Validator.isPrintableAscii(terminalId)) {
                throw new ProcessException(ErrorCode.terminalIdentifierFormatError);
            }
            terminalIdentifier = terminalId;
            return;
        } catch (IndexOutOfBoundsException e) {
            throw new ProcessException(ErrorCode.acquirerSettingsFormatError);
        }
    }

    boolean isOfflineProcessingSupported()
    {
        return offlineProcessingSupported;
    }

    /**
     * Flags are set only when the value changes.
     */
    void setLiveMode(boolean live)
    {
        // Unlike setRedirectToDev, this leaves redirectToDev unchanged, so the two values can be
        // set independently.
        if (this.liveMode != live) {
            registrationChanged = true;
            setRegisterRequired(true);
            credentialsChanged = true;
        }
        this.liveMode = live;
    }

    /**
     * Same flag string as parseFlagSet. The default is 3.
     */
    void setSaleAmountConfirmationRequired(String value) throws ProcessException
    {
        // Worked example: "1,1,0,0" gives 3, the default.
        IntHolder flags = parseFlagSet(value);
        if (flags == null) {
            throw new ProcessException(ErrorCode.saleAmountConfirmationRequiredFormatError);
        }
        saleAmountConfirmationRequired = flags;
    }

    // Copies the core settings to the shared instance and persists them
    void saveCoreSettings() throws VersionException
    {
        // Publishes and notifies in the same order as saveToStore, for the core fields only. The
        // shared instance must exist.
        copyCoreFields(this, instance);
        SettingsObserver observer = SettingsObserver.getInstance();
        if (registrationChanged) {
            observer.onRegistrationChanged();
            registrationChanged = false;
        }
        observer.onSettingsSaved();
        if (credentialsChanged) {
            CredentialCache.clear();
        }
        OfflineStore store = OfflineStore.getInstance();
        store.beginTransaction();
        store.setBoolean("properties", "liveMode", liveMode);
        store.setBoolean("properties", "redirectToDev", redirectToDev);
        store.setString("properties", "elnoFenTerminalId", gatewayTerminalId);
        store.setString("properties", "transactionKey", transactionKey);
        store.setString("properties", "apiKey", apiKey);
        store.setString("properties", "posGuid", posGuid);
        store.setString("properties", "registrationUrl", registrationUrl);
        store.setString("properties", "webMISUsername", webMisUsername);
        store.setString("properties", "webMISPassword", webMisPassword);
        // currency is written only here; saveToStore stores configurationCurrency but not this
        // field.
        store.putCurrency("properties", "currency", currency);
        store.setString("properties", "pinpadName", pinpadName);
        store.setString("properties", "applicationIdentifier", applicationIdentifier);
        store.setString("properties", "connectionType", connectionType);
        store.setString("properties", "pinPadIpAddress", pinPadIpAddress);
        store.setInt("properties", "pinPadPort", pinPadPort);
        store.setBoolean("properties", "registerRequired", registerRequired);
        store.setTransactionSuccessful();
        store.endTransaction();
    }

    String getRegistrationUrl()
    {
        return registrationUrl;
    }

    void setPartialApprovalsSupported(String value) throws ProcessException
    {
        // Case-sensitive single-character Y/N with its own error code.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.partialApprovalsSupportedFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                partialApprovalsSupported = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.partialApprovalsSupportedFormatError);
            }
        }
        partialApprovalsSupported = false;
    }

    boolean isCardDataInputFlag3Or4Set()
    {
        // Worked example: "0,0,1,0" gives 4 and makes this true; the default 3 leaves it false.
        int flags = cardDataInputCapability.it;
        return (flags & 4) == 4 || (flags & 8) == 8;
    }

    void setMerchantCategoryCode(String value) throws ProcessException
    {
        // Worked example: "1234" passes; "123" fails on length.
        if (value.length() != 4) {
            throw new ProcessException(ErrorCode.merchantCategoryCodeFormatError);
        }
        if (!Validator.isDigits(value)) {
            throw new ProcessException(ErrorCode.merchantCategoryCodeFormatError);
        }
        merchantCategoryCode = value;
    }

    /**
     * Checked by parsing but not cached. getMerchantAccounts parses the new string again on first
     * use.
     */
    void setMerchantAccountsString(String value) throws ProcessException
    {
        // The parse result is discarded and the cache cleared, so the next getMerchantAccounts
        // call parses the same text again.
        if (value == null || value.length() == 0) {
            throw new ProcessException(ErrorCode.merchantAccountsFormatError);
        }
        if (MerchantAccountSet.parse(value) == null) {
            throw new ProcessException(ErrorCode.merchantAccountsFormatError);
        }
        merchantAccounts = null;
        merchantAccountsString = value;
    }

    int getMagstripeFloorLimit()
    {
        return magstripeFloorLimit;
    }

    RkiKeyStatus getRkiKeyAvailable()
    {
        return rkiKeyAvailable;
    }

    /**
     * Null or empty give true, matching setDefaultValues. The first field must be "Y" or "N".
     */
    void setMobilePos(String value) throws ProcessException
    {
        // Worked example: "N,1" gives false, "Y" gives true, and "NO" throws on length.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields[0].length() > 1) {
                throw new ProcessException(ErrorCode.mobilePosFormatError);
            }
            if (!fields[0].equals("Y")) {
                if (!fields[0].equals("N")) {
                    throw new ProcessException(ErrorCode.mobilePosFormatError);
                }
                mobilePos = false;
                return;
            }
        }
        mobilePos = true;
    }

    /**
     * 1 to 100 printable ASCII characters.
     */
    void setMerchantNameAddress(String value) throws ProcessException
    {
        // Worked example: a 100-character name passes; 101 characters or an empty string fail on
        // length.
        if (value.length() < 1 || value.length() > 100) {
            throw new ProcessException(ErrorCode.merchantNameAddressFormatError);
        }
        if (!Validator.isPrintableAscii(value)) {
            throw new ProcessException(ErrorCode.merchantNameAddressFormatError);
        }
        merchantNameAddress = value;
    }

    // Entries are separated by '|'
    void setSelectionList(String value) throws ProcessException
    {
        // Empty throws. Each '|'-separated entry goes to addMerchantAccount, and a trailing '|'
        // adds nothing. "a||b" passes an empty entry, which fails with
        // applicationSelectionFormatError.
        if (value.length() == 0) {
            throw new ProcessException(ErrorCode.applicationSelectionFormatError);
        }
        // The list is replaced before any entry is parsed, so a failure leaves only the entries
        // before the bad one.
        selectionList = new Vector<>();
        int start = 0;
        // Worked example: "E1|E2|" passes E1 and E2 to addMerchantAccount and then stops, since
        // start equals the length after the trailing '|'.
        for (int separator = value.indexOf('|'); separator != -1; separator = value.indexOf('|', start)) {
            addMerchantAccount(value.substring(start, separator));
            start = separator + 1;
        }
        if (start < value.length()) {
            addMerchantAccount(value.substring(start));
        }
    }

    // 1 disables and 2 enables auto confirmation
    void setPartialApprovalsAutoconfirmSupported(String value) throws ProcessException
    {
        // Worked example: "2" gives true, "1" and "" give false, and "0" throws.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.partialApprovalsAutoconfirmSupportedFormatError);
        }
        // Empty gives false.
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag != '1') {
                if (flag != '2') {
                    throw new ProcessException(ErrorCode.partialApprovalsAutoconfirmSupportedFormatError);
                }
                partialApprovalsAutoconfirmSupported = true;
                return;
            }
        }
        partialApprovalsAutoconfirmSupported = false;
    }

    void setDelayOnlineProcessingSupported(String value) throws ProcessException
    {
        // The first comma field must be exactly one character, "Y" or "N". Null or empty give
        // false.
        if (value != null && value.length() != 0) {
            String[] fields = value.split(",");
            if (fields.length <= 0) {
                ErrorLogger.logInfo("delayOnlineProcessingSupported has an invalid format");
                throw new ProcessException(ErrorCode.delayOnlineProcessingSupportedFormatError);
            }
            String flagField = fields[0];
            if (flagField.length() != 1) {
                ErrorLogger.logInfo("delayOnlineProcessingSupported has an invalid format");
                throw new ProcessException(ErrorCode.delayOnlineProcessingSupportedFormatError);
            }
            // Worked example: "Y,x" gives true and "N" gives false; "YN" fails the one-character
            // check.
            char flag = flagField.charAt(0);
            if (flag == 'Y') {
                delayOnlineProcessingSupported = true;
            } else {
                if (flag != 'N') {
                    ErrorLogger.logInfo("delayOnlineProcessingSupported has an invalid format");
                    throw new ProcessException(ErrorCode.delayOnlineProcessingSupportedFormatError);
                }
                delayOnlineProcessingSupported = false;
            }
            return;
        }
        delayOnlineProcessingSupported = false;
    }

    /**
     * True if either magstripe card type is enabled.
     */
    boolean isMagstripeSupported()
    {
        return magstripeCreditSupported || magstripeDebitSupported;
    }

    /**
     * "Y" gives true, while "N" or empty give false.
     */
    void setReceiptCopyToSelf(String value) throws ProcessException
    {
        // Case-sensitive single Y/N character with its own error code.
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.receiptCopyToSelfFormatError);
        }
        if (value.length() == 1) {
            char flag = value.charAt(0);
            if (flag == 'Y') {
                receiptCopyToSelf = true;
                return;
            }
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.receiptCopyToSelfFormatError);
            }
        }
        receiptCopyToSelf = false;
    }

    int getServerTimeout()
    {
        return serverTimeout;
    }

    // Format: acquirerOverride,providerOverride
    void setTestReceiptSelectorOverrides(String value) throws ProcessException
    {
        // split drops trailing empty strings, so "a," fails the count check, while ",b" gives an
        // empty acquirer override. Fields after the second are ignored. Null or empty clear both
        // overrides.
        String providerOverride;
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            if (fields.length < 2) {
                throw new ProcessException(ErrorCode.testReceiptSelectorOverrideFormatError);
            }
            // Worked example: "acq,prov" stores both overrides; ",prov" gives an empty acquirer
            // override and "prov".
            testReceiptSelectorAcquirerOverride = fields[0];
            providerOverride = fields[1];
        } else {
            providerOverride = null;
            testReceiptSelectorAcquirerOverride = null;
        }
        testReceiptSelectorProviderOverride = providerOverride;
    }

    IntHolder getRefundAmountConfirmationRequired()
    {
        return refundAmountConfirmationRequired;
    }

    void setRequestQueueRandomTimeInterval(String value) throws ProcessException
    {
        // Only ConfigParseException is mapped to the format error; the minimum and maximum
        // interval setters do the same.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                requestQueueRandomTimeInterval = Validator.parseDurationSeconds(fields[0]);
            } catch (ConfigParseException e) {
                throw new ProcessException(ErrorCode.requestQueueRandomTimeIntervalFormatError);
            }
        } else {
            requestQueueRandomTimeInterval = 60;
        }
    }

    /**
     * Falls back to the store only while the field is null. Later calls reuse the field even if
     * the stored object changes.
     */
    TransactionDetails getLastTransactionDetails()
    {
        // Once loaded, the cached object is returned on later calls, and copies made afterwards
        // share it.
        if (lastTransactionDetails == null) {
            lastTransactionDetails = (TransactionDetails) OfflineStore.getInstance().getObject("transaction_details", "last_transaction_details");
        }
        return lastTransactionDetails;
    }

    String getTerminalSerialNumber()
    {
        return terminalSerialNumber;
    }

    // Format: onDevice,endOfDay as 0/1 flags
    void setTippingSupported(String value) throws ProcessException
    {
        // Only "1" enables a mode, and the fields are not checked for digits, so "x,1" enables
        // end-of-day tipping only.
        if (value == null || value.length() <= 0) {
            throw new ProcessException(ErrorCode.tippingSupportedFormatError);
        }
        String[] flags = value.split(",");
        if (flags.length < 2) {
            throw new ProcessException(ErrorCode.tippingSupportedFormatError);
        }
        // Worked example: "1,0" enables on-device tipping only, "1,1" both; "1" alone fails the
        // count.
        onDeviceTippingSupported = flags[0].equals("1");
        endOfDayTippingSupported = flags[1].equals("1");
    }

    /**
     * Accepts 1 to 2147483, which is Integer.MAX_VALUE / 1000 rounded down. The range
     * ProcessException is caught by the general catch and rethrown with the same code.
     */
    void setPinPadIdleMessageTimeout(String value) throws ProcessException
    {
        // Worked example: "30" and "30,x" store 30; "0" and "2147484" fail the range check.
        String[] fields = value.split(",");
        try {
            int timeout = Integer.parseInt(fields[0]);
            if (timeout < 1 || timeout > 2147483) {
                throw new ProcessException(ErrorCode.pinPadIdleMessageTimeoutFormatError);
            }
            pinPadIdleMessageTimeout = timeout;
            return;
        } catch (Exception e) {
            throw new ProcessException(ErrorCode.pinPadIdleMessageTimeoutFormatError);
        }
    }

    boolean isMagstripeCreditSupported()
    {
        return magstripeCreditSupported;
    }

    void setReceiptHeader(String header)
    {
        // Stored as given, null included, without validation.
        receiptHeader = header;
    }

    /**
     * Same default|key,value layout as setRandomThresholdValue. Each value is "0", "1" or empty.
     */
    void setForceOnline(String value) throws ProcessException
    {
        // Worked example: "0|A1,1|B2," validates "0", "1" and the empty value of B2, so all pass;
        // "2|A1,1" fails on the default.
        int start = value.indexOf('|');
        forceOnlineSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateForceOnline(defaultValue);
            defaultForceOnline = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateForceOnline(entryValue);
                forceOnlineSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateForceOnline(entryValue);
                forceOnlineSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateForceOnline(value);
        defaultForceOnline = value;
    }

    int getOfflineStoredRequestsLimit()
    {
        return offlineStoredRequestsLimit;
    }

    IntHolder getSaleAmountConfirmationRequired()
    {
        return saleAmountConfirmationRequired;
    }

    /**
     * Null or empty restore 60, matching setDefaultValues. Only the first comma field is parsed.
     */
    void setRequestQueueMinimumTimeInterval(String value) throws ProcessException
    {
        // Only the first comma field reaches parseDurationSeconds; later fields are ignored.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                requestQueueMinimumTimeInterval = Validator.parseDurationSeconds(fields[0]);
            } catch (ConfigParseException e) {
                throw new ProcessException(ErrorCode.requestQueueMinimumTimeIntervalFormatError);
            }
        } else {
            requestQueueMinimumTimeInterval = 60;
        }
    }

    void setReceiptFooter(String footer)
    {
        // Stored as given without validation.
        receiptFooter = footer;
    }

    /**
     * Same default|key,value layout as setRandomThresholdValue. Each value is exactly two digits.
     */
    void setRandomTargetPercentage(String value) throws ProcessException
    {
        // Worked example: "50|A1,25" gives default "50" and one entry; "50|A1,5" fails on the
        // entry's length after the default has been set.
        int start = value.indexOf('|');
        randomTargetPercentageSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateRandomTargetPercentage(defaultValue);
            defaultRandomTargetPercentage = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateRandomTargetPercentage(entryValue);
                randomTargetPercentageSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateRandomTargetPercentage(entryValue);
                randomTargetPercentageSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateRandomTargetPercentage(value);
        defaultRandomTargetPercentage = value;
    }

    void setBinRangeWhitelistSupported(String value) throws ProcessException
    {
        // Empty is rejected here, unlike the Y/N setters that treat empty as false.
        if (value == null || value.length() < 1) {
            throw new ProcessException(ErrorCode.binRangeWhitelistSupportedFormatError);
        }
        String[] fields = value.split(",");
        if (fields.length < 1) {
            throw new ProcessException(ErrorCode.binRangeWhitelistSupportedFormatError);
        }
        if (fields[0].length() != 1) {
            throw new ProcessException(ErrorCode.binRangeWhitelistSupportedFormatError);
        }
        // Worked example: "Y,1" gives true, "N" gives false, and "YES" fails the one-character
        // check.
        char flag = fields[0].charAt(0);
        if (flag == 'Y') {
            binRangeWhitelistSupported = true;
        } else {
            if (flag != 'N') {
                throw new ProcessException(ErrorCode.binRangeWhitelistSupportedFormatError);
            }
            binRangeWhitelistSupported = false;
        }
    }

    boolean isMagstripeDebitSupported()
    {
        return magstripeDebitSupported;
    }

    // Comma separated list of addresses
    void setReceiptEmailAddresses(String value)
    {
        // Addresses are not checked. "a,,b" keeps an empty address, and a trailing comma adds
        // nothing.
        receiptEmailAddresses = new Vector<>();
        int comma = value.indexOf(',');
        int start = 0;
        for (; comma != -1; comma = value.indexOf(',', start)) {
            String address = value.substring(start, comma);
            receiptEmailAddresses.addElement(address);
            start = comma + 1;
        }
        // Worked example: "first,second" gives two addresses; "" gives an empty vector.
        if (start < value.length()) {
            String address = value.substring(start);
            receiptEmailAddresses.addElement(address);
        }
    }

    String getTerminalLanguage()
    {
        return terminalLanguage;
    }

    int getOfflineAmountLimit()
    {
        return offlineAmountLimit;
    }

    /**
     * Null or empty restore 7200, matching setDefaultValues.
     */
    void setRequestQueueMaximumTimeInterval(String value) throws ProcessException
    {
        // Same first-field rule as the other request queue intervals; only ConfigParseException is
        // mapped.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                requestQueueMaximumTimeInterval = Validator.parseDurationSeconds(fields[0]);
            } catch (ConfigParseException e) {
                throw new ProcessException(ErrorCode.requestQueueMaximumTimeIntervalFormatError);
            }
        } else {
            requestQueueMaximumTimeInterval = 7200;
        }
    }

    String getApplicationIdentifier()
    {
        return applicationIdentifier;
    }

    /**
     * Same layout as setRandomTargetPercentage, with its own error codes.
     */
    void setMaxRandomTargetPercentage(String value) throws ProcessException
    {
        // Worked example: "80|A1,90" gives default "80" and one keyed maximum.
        int start = value.indexOf('|');
        maxRandomTargetPercentageSet = new Vector<>();
        if (start != -1) {
            String defaultValue = value.substring(0, start);
            validateMaxRandomTargetPercentage(defaultValue);
            defaultMaxRandomTargetPercentage = defaultValue;
            start++;
            while (true) {
                int next = value.indexOf('|', start);
                if (next == -1) {
                    break;
                }
                String entry = value.substring(start, next);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateMaxRandomTargetPercentage(entryValue);
                maxRandomTargetPercentageSet.addElement(new KeyValue(key, entryValue));
                start = next + 1;
            }
            if (start < value.length()) {
                String entry = value.substring(start);
                int comma = entry.indexOf(',');
                String key = entry.substring(0, comma);
                String entryValue = entry.substring(comma + 1);
                validateMaxRandomTargetPercentage(entryValue);
                maxRandomTargetPercentageSet.addElement(new KeyValue(key, entryValue));
            }
            return;
        }
        validateMaxRandomTargetPercentage(value);
        defaultMaxRandomTargetPercentage = value;
    }

    /**
     * Every field must be digits, but only the first is kept; getUsCommonDebitMode maps it.
     */
    void setUsCommonDebitMode(String value) throws ProcessException
    {
        // Worked example: "2,0" passes the digit check on both fields and stores 2, which
        // getUsCommonDebitMode maps to GlobalAid.
        if (value == null || value.length() < 1) {
            throw new ProcessException(ErrorCode.usCommonDebitModeFormatError);
        }
        String[] fields = value.split(",");
        if (fields.length < 1) {
            throw new ProcessException(ErrorCode.usCommonDebitModeFormatError);
        }
        for (String field : fields) {
            if (!Validator.isDigits(field)) {
                throw new ProcessException(ErrorCode.usCommonDebitModeFormatError);
            }
        }
        try {
            usCommonDebitMode = Integer.parseInt(fields[0]);
            return;
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.usCommonDebitModeFormatError);
        }
    }

    boolean isMobilePos()
    {
        return mobilePos;
    }

    boolean isPartialApprovalsSupported()
    {
        return partialApprovalsSupported;
    }

    /**
     * A change flags registrationChanged but does not set registerRequired.
     */
    void setGatewayTerminalId(String terminalId) throws VersionException
    {
        // Validated by Validator.isEightDigits before the comparison; an equal value changes
        // nothing.
        if (!Validator.isEightDigits(terminalId)) {
            throw new VersionException(ErrorCode3.CARD_EASE_TERMINAL_ID);
        }
        if (!terminalId.equals(this.gatewayTerminalId)) {
            registrationChanged = true;
            this.gatewayTerminalId = terminalId;
        }
    }

    int getOfflineStorageLimit()
    {
        return offlineStorageLimit;
    }

    int getRequestQueueRandomTimeInterval()
    {
        return requestQueueRandomTimeInterval;
    }

    /**
     * Null or empty restore 10000, matching setDefaultValues.
     */
    void setOperationHeadTimeout(String value) throws ProcessException
    {
        // Any exception from parsing the first field maps to the head timeout error code.
        if (value != null && value.length() > 0) {
            String[] fields = value.split(",");
            try {
                operationHeadTimeout = Integer.parseInt(fields[0]);
            } catch (Exception e) {
                throw new ProcessException(ErrorCode.operationHeadTimeoutFormatError);
            }
        } else {
            operationHeadTimeout = 10000;
        }
    }

    /**
     * One entry of a default|key,value list. The key is stored without any check.
     */
    static class KeyValue
    {
        /**
         * Both strings are kept as parsed from the setting text; the value has passed that
         * setting's validator.
         */
        String key;
        String value;

        KeyValue(String key, String value)
        {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Holds the hex fields as text, exactly as addMerchantAccount validated them.
     */
    static class MerchantAccount
    {
        String aid;
        String applicationVersionNumber;
        String tacDefault;
        String tacDenial;
        String tacOnline;

        MerchantAccount(String aid, String applicationVersionNumber, String tacDefault, String tacDenial, String tacOnline)
        {
            this.aid = aid;
            this.applicationVersionNumber = applicationVersionNumber;
            this.tacDefault = tacDefault;
            this.tacDenial = tacDenial;
            this.tacOnline = tacOnline;
        }
    }

    /**
     * unknown is used whenever nothing was stored. setRkiKeyAvailable only ever sets available or
     * unavailable.
     */
    enum RkiKeyStatus
    {
        unknown,
        available,
        unavailable
    }

    /**
     * Empty is returned when getDeviceType cannot identify the device.
     */
    enum TerminalModel
    {
        Empty,
        MIURA_020,
        MIURA_021,
        MIURA_010,
        DATECS,
        DATECS_CTLS,
        CHB_20,
        CHB_22,
        CHB_29
    }

    /**
     * Passed with a file name and device type to choose which stored file set is read or written.
     */
    enum ConfigType
    {
        Configuration,
        ConfigurationContactless,
        Software
    }

    /**
     * The card data input capability is a bitmask: 0x01 contact chip (EMV), 0x02 magstripe,
     * 0x04 contactless EMV, 0x08 contactless magstripe.
     */
    boolean isChipCardInputCapable()
    {
        // Tests the same bit as isCardDataInputFlag1Set.
        return (cardDataInputCapability.it & 0x01) != 0;
    }

    boolean isMagstripeInputCapable()
    {
        // Tests the same bit as isCardDataInputFlag2Set.
        return (cardDataInputCapability.it & 0x02) != 0;
    }

    /** A contact (inserted) chip card can be read, e.g. to fall forward from contactless. */
    boolean isContactSupported()
    {
        // Delegates, so it reads the same bit as isChipCardInputCapable.
        return isChipCardInputCapable();
    }

    /** A contactless card can be read (bit 0x04 of the card data input capability). */
    boolean isContactlessSupported()
    {
        // The same bit is one of the two that isCardDataInputFlag3Or4Set tests.
        return (cardDataInputCapability.it & 0x04) != 0;
    }

    /** Stores the serial number the connected pin pad reports; written with the next save. */
    void setPinPadSerialNumber(String serialNumber)
    {
        // saveToStore does not write this field; only save does, after the settings have been
        // stored.
        pinPadSerialNumber = serialNumber;
    }

    /** saveToStore, with a failed write reported as a DatabaseException. */
    void save(boolean saveCore) throws DatabaseException
    {
        // A VersionException from either the settings save or the serial number write is rethrown
        // as DatabaseException.
        try {
            saveToStore(saveCore);
            // A null serial number skips the write, so a value stored earlier stays in place.
            if (pinPadSerialNumber != null) {
                OfflineStore.getInstance().setString("properties", "pinPadSerialNumber", pinPadSerialNumber);
            }
        } catch (VersionException e) {
            throw new DatabaseException();
        }
    }

    /** Keeps the finished transaction as the last one, written to the store at once. */
    void saveLastTransaction(TransactionDetails details) throws DatabaseException
    {
        try {
            // Same immediate write as setLastTransactionDetails, with the exception type changed
            // for the caller.
            setLastTransactionDetails(details);
        } catch (VersionException e) {
            throw new DatabaseException();
        }
    }

    /** The card hash of the last chip or contactless card, kept until commit. */
    void saveCardHash(String cardHash)
    {
        // Kept only on this object until commit; copies and saves do not carry it.
        lastCardHash = cardHash;
    }

    /** Writes what the finished transaction left (the card hash) to the store. */
    void commit() throws DatabaseException
    {
        try {
            // Writes the current hash even when it is null, in the transaction_data group, without
            // opening a store transaction of its own.
            OfflineStore.getInstance().setString("transaction_data", "lastCardHash", lastCardHash);
        } catch (VersionException e) {
            throw new DatabaseException();
        }
    }

    /**
     * Set by setPinPadSerialNumber and read by save.
     */
    private String pinPadSerialNumber;
    /**
     * Set by saveCardHash and written by commit.
     */
    private String lastCardHash;
}
