/*
 * Defines the error codes as shared constant instances of NamedValue, each built from a fixed
 * string name. Callers compare against these constants, and the package-private constructor lets
 * only this package add codes. The constants fall into groups: logon, data access, credential and
 * identifier fields, registration, request validation, server and gateway errors, settings
 * validation, receipts, signature images, HTTP and XML handling, setup and logging, TMS responses,
 * and numbered host errors.
 */
package emv.terminal;

/**
 * Provides standard values for error codes used by the library.
 */
public class ErrorCode3 extends NamedValue
{
    /**
     * Package-private, so code outside emv.terminal can use the constants but cannot create new
     * codes; the name is handed to NamedValue.
     */
    ErrorCode3(String name)
    {
        super(name);
    }

    /**
     * String names mostly follow the field name in CamelCase, so SOAP_ERROR carries "SOAPError"; a
     * lookup by string must use this form, not the field name.
     */
    public static final ErrorCode3 SOAP_ERROR = new ErrorCode3("SOAPError");

    public static final ErrorCode3 INVALID_TIME_ZONE_OFFSET = new ErrorCode3("InvalidTimeZoneOffset");

    /**
     * Logon codes: four share the LogOn prefix in their names, while INVALID_LOGIN_PLATFORM writes
     * "Login" as one word, so matching names on "LogOn" would miss it.
     */
    public static final ErrorCode3 LOG_ON_DENIED = new ErrorCode3("LogOnDenied");
    public static final ErrorCode3 LOG_ON_MANUALLY_DISABLED = new ErrorCode3("LogOnManuallyDisabled");
    public static final ErrorCode3 LOG_ON_AUTOMATICALLY_DISABLED = new ErrorCode3("LogOnAutomaticallyDisabled");
    public static final ErrorCode3 LOG_ON_LOCKED = new ErrorCode3("LogOnLocked");
    public static final ErrorCode3 INVALID_LOGIN_PLATFORM = new ErrorCode3("InvalidLoginPlatform");

    /**
     * Data access codes: one for data not being available, and five for a failed open, read,
     * write, migrate or delete.
     */
    public static final ErrorCode3 DATA_NOT_AVAILABLE = new ErrorCode3("DataNotAvailable");
    public static final ErrorCode3 FAILED_TO_OPEN = new ErrorCode3("FailedToOpen");
    public static final ErrorCode3 FAILED_TO_READ = new ErrorCode3("FailedToRead");
    public static final ErrorCode3 FAILED_TO_WRITE = new ErrorCode3("FailedToWrite");
    public static final ErrorCode3 FAILED_TO_MIGRATE = new ErrorCode3("FailedToMigrate");
    public static final ErrorCode3 FAILED_TO_DELETE = new ErrorCode3("FailedToDelete");

    /**
     * Unlike its neighbours, this constant's string name does not follow its field name:
     * CARD_EASE_TERMINAL_ID carries "ElnoFenTerminalId", so code matching by name must use that
     * string.
     */
    public static final ErrorCode3 CARD_EASE_TERMINAL_ID = new ErrorCode3("ElnoFenTerminalId");
    public static final ErrorCode3 TRANSACTION_KEY = new ErrorCode3("TransactionKey");
    public static final ErrorCode3 WEB_MIS_USERNAME = new ErrorCode3("WebMISUsername");
    public static final ErrorCode3 WEB_MIS_PASSWORD = new ErrorCode3("WebMISPassword");
    public static final ErrorCode3 API_KEY = new ErrorCode3("ApiKey");
    public static final ErrorCode3 AMBIGUOUS_IDENTIFIER = new ErrorCode3("AmbiguousIdentifier");

    /**
     * Registration codes; the two retrieve failures extend the RegistrationFailed name with what
     * could not be retrieved, a terminal ID or a transaction ID.
     */
    public static final ErrorCode3 REGISTRATION_URL = new ErrorCode3("RegistrationUrl");
    public static final ErrorCode3 REGISTRATION_FAILED = new ErrorCode3("RegistrationFailed");
    public static final ErrorCode3 REGISTRATION_FAILED_TO_RETRIEVE_TERMINAL_ID = new ErrorCode3("RegistrationFailedToRetrieveTerminalId");
    public static final ErrorCode3 REGISTRATION_FAILED_TO_RETRIEVE_TRANSACTION_ID = new ErrorCode3("RegistrationFailedToRetrieveTransactionId");

    public static final ErrorCode3 MERCHANT_CONFIGURATION_ERROR = new ErrorCode3("MerchantConfigurationError");

    /**
     * Request content codes: a missing or invalid field, an invalid HTTP method, or denied access.
     */
    public static final ErrorCode3 MISSING_FIELD = new ErrorCode3("MissingField");
    public static final ErrorCode3 INVALID_FIELD = new ErrorCode3("InvalidField");
    public static final ErrorCode3 INVALID_HTTP_METHOD = new ErrorCode3("InvalidHTTPMethod");
    public static final ErrorCode3 ACCESS_DENIED = new ErrorCode3("AccessDenied");

    /**
     * Further request and server codes, from device configuration through data type and parse
     * errors to server errors.
     */
    public static final ErrorCode3 DEVICE_CONFIGURATION = new ErrorCode3("DeviceConfiguration");
    public static final ErrorCode3 UNEXPECTED_FIELD = new ErrorCode3("UnexpectedField");
    public static final ErrorCode3 DATA_TYPE_ERROR = new ErrorCode3("DataTypeError");
    public static final ErrorCode3 PARSE_ERROR = new ErrorCode3("ParseError");
    public static final ErrorCode3 SERVER_ERROR = new ErrorCode3("ServerError");

    /**
     * GENERAL_ERROR plus two gateway variants, one general and one for processing.
     */
    public static final ErrorCode3 GENERAL_ERROR = new ErrorCode3("GeneralError");
    public static final ErrorCode3 GATEWAY_GENERAL_ERROR = new ErrorCode3("GatewayGeneralError");
    public static final ErrorCode3 GATEWAY_PROCESS_ERROR = new ErrorCode3("GatewayProcessError");

    /**
     * Codes for invalid settings values: environment, application identifier, and the PIN pad's
     * connection type, name, IP address and port; PIN_PAD_NAME_MISMATCH is the only one not ending
     * in Invalid.
     */
    public static final ErrorCode3 ENVIRONMENT_VALUE_INVALID = new ErrorCode3("EnvironmentValueInvalid");
    public static final ErrorCode3 APPLICATION_IDENTIFIER_INVALID = new ErrorCode3("ApplicationIdentifierInvalid");
    public static final ErrorCode3 PIN_PAD_CONNECTION_TYPE_INVALID = new ErrorCode3("PinPadConnectionTypeInvalid");
    public static final ErrorCode3 PIN_PAD_NAME_MISMATCH = new ErrorCode3("PinPadNameMismatch");
    public static final ErrorCode3 PIN_PAD_NAME_INVALID = new ErrorCode3("PinPadNameInvalid");
    public static final ErrorCode3 PIN_PAD_IP_ADDRESS_INVALID = new ErrorCode3("PinPadIpAddressInvalid");
    public static final ErrorCode3 PIN_PAD_PORT_INVALID = new ErrorCode3("PinPadPortInvalid");

    /**
     * Receipt source codes: one each for SMS and for email not being supported.
     */
    public static final ErrorCode3 RECEIPT_SOURCE_SMS_NOT_SUPPORTED = new ErrorCode3("ReceiptSourceSMSNotSupported");
    public static final ErrorCode3 RECEIPT_SOURCE_EMAIL_NOT_SUPPORTED = new ErrorCode3("ReceiptSourceEmailNotSupported");

    /**
     * Signature image codes: two for the provided format, one for content that is only white
     * space, and three for an image too small as provided, after cropping or after resizing.
     */
    public static final ErrorCode3 PROVIDED_SIGNATURE_UNSUPPORTED_FORMAT = new ErrorCode3("ProvidedSignatureUnsupportedFormat");
    public static final ErrorCode3 PROVIDED_SIGNATURE_INVALID_FORMAT = new ErrorCode3("ProvidedSignatureInvalidFormat");
    public static final ErrorCode3 PROVIDED_SIGNATURE_ONLY_CONTAINS_WHITE_SPACE = new ErrorCode3("ProvidedSignatureOnlyContainsWhiteSpace");
    public static final ErrorCode3 PROVIDED_SIGNATURE_TOO_SMALL = new ErrorCode3("ProvidedSignatureTooSmall");
    public static final ErrorCode3 CROPPED_SIGNATURE_TOO_SMALL = new ErrorCode3("CroppedSignatureTooSmall");
    public static final ErrorCode3 RESIZED_SIGNATURE_TOO_SMALL = new ErrorCode3("ResizedSignatureTooSmall");

    /**
     * HTTP codes, one per failing stage named: opening the URL, choosing the protocol, sending,
     * reading the response code, an unsuccessful request, and reading or retrieving the response.
     */
    public static final ErrorCode3 UNABLE_TO_OPEN_URL = new ErrorCode3("UnableToOpenURL");
    public static final ErrorCode3 UNABLE_TO_SPECIFY_COMMUNICATION_PROTOCOL = new ErrorCode3("UnableToSpecifyCommunicationProtocol");
    public static final ErrorCode3 UNABLE_TO_SEND_REQUEST = new ErrorCode3("UnableToSendRequest");
    public static final ErrorCode3 UNABLE_TO_GET_HTTP_RESPONSE_CODE = new ErrorCode3("UnableToGetHttpResponseCode");
    public static final ErrorCode3 UNSUCCESSFUL_HTTP_REQUEST = new ErrorCode3("UnsuccessfulHttpRequest");
    public static final ErrorCode3 UNABLE_TO_READ_RESPONSE = new ErrorCode3("UnableToReadResponse");
    public static final ErrorCode3 UNABLE_TO_RETRIEVE_RESPONSE = new ErrorCode3("UnableToRetrieveResponse");

    /**
     * XML codes for writing the request and for parsing or reading the response.
     */
    public static final ErrorCode3 UNABLE_TO_WRITE_REQUEST_XML = new ErrorCode3("UnableToWriteRequestXml");
    public static final ErrorCode3 UNABLE_TO_PARSE_RESPONSE_XML = new ErrorCode3("UnableToParseResponseXml");
    public static final ErrorCode3 UNABLE_TO_READ_RESPONSE_XML = new ErrorCode3("UnableToReadResponseXml");
    public static final ErrorCode3 ERROR_PARSING_RESPONSE_XML = new ErrorCode3("ErrorParsingResponseXml");

    /**
     * A missing response XML, an empty element set, and a failure parsing the properties XML.
     */
    public static final ErrorCode3 RESPONSE_XML_NOT_FOUND = new ErrorCode3("ResponseXmlNotFound");
    public static final ErrorCode3 EMPTY_ELEMENT_SET = new ErrorCode3("EmptyElementSet");
    public static final ErrorCode3 ERROR_PARSING_PROPERTIES_XML = new ErrorCode3("ErrorParsingPropertiesXML");

    /**
     * Setup codes for an unconfigured PIN pad, a malformed URL, an undecodable element value and
     * TLS socket creation; the field writes PINPAD as one word, unlike the PIN_PAD codes above.
     */
    public static final ErrorCode3 PINPAD_NOT_CONFIGURED = new ErrorCode3("PinpadNotConfigured");
    public static final ErrorCode3 SPECIFIED_URL_MALFORMED = new ErrorCode3("SpecifiedUrlMalformed");
    public static final ErrorCode3 UNABLE_TO_DECODE_ELEMENT_VALUE = new ErrorCode3("UnableToDecodeElementValue");
    public static final ErrorCode3 UNABLE_TO_CREATE_TLS_SOCKETS = new ErrorCode3("UnableToCreateTLSSockets");

    /**
     * Two codes: an unexpected error, and logging that failed to initialise.
     */
    public static final ErrorCode3 UNEXPECTED_CHIP_DNA_ERROR = new ErrorCode3("UnexpectedChipDnaError");
    public static final ErrorCode3 FAILED_TO_INITIALIZE_LOGGING = new ErrorCode3("FailedToInitializeLogging");

    /** TMS response and request errors. */
    public static final ErrorCode3 ErrorCreatingStreamRequest = new ErrorCode3("ErrorCreatingStreamRequest");
    /**
     * TMS codes switch to camelCase field names but are the same ErrorCode3 type, and their string
     * names still start with a capital, such as "EmptyResponse".
     */
    public static final ErrorCode3 emptyResponse = new ErrorCode3("EmptyResponse");
    public static final ErrorCode3 responseInflationFailed = new ErrorCode3("ResponseInflationFailed");
    public static final ErrorCode3 missingDocumentElement = new ErrorCode3("MissingDocumentElement");
    public static final ErrorCode3 missingProperties = new ErrorCode3("MissingProperties");
    /**
     * Property and file entry codes cover missing, invalid and wrongly encoded entries in a TMS
     * response.
     */
    public static final ErrorCode3 invalidProperty = new ErrorCode3("InvalidProperty");
    public static final ErrorCode3 missingFileEntries = new ErrorCode3("MissingFileEntries");
    public static final ErrorCode3 invalidFileEncoding = new ErrorCode3("InvalidFileEncoding");
    public static final ErrorCode3 invalidFileEntry = new ErrorCode3("InvalidFileEntry");

    /** Host (acquirer) errors the gateway passes on. */
    public static final ErrorCode3 hostError01 = new ErrorCode3("HostError01");
    /**
     * Thirteen host error codes, hostError01 to hostError13, whose names differ only in a
     * zero-padded two-digit suffix kept in both field and string name.
     */
    public static final ErrorCode3 hostError02 = new ErrorCode3("HostError02");
    public static final ErrorCode3 hostError03 = new ErrorCode3("HostError03");
    public static final ErrorCode3 hostError04 = new ErrorCode3("HostError04");
    public static final ErrorCode3 hostError05 = new ErrorCode3("HostError05");
    public static final ErrorCode3 hostError06 = new ErrorCode3("HostError06");
    public static final ErrorCode3 hostError07 = new ErrorCode3("HostError07");
    public static final ErrorCode3 hostError08 = new ErrorCode3("HostError08");
    public static final ErrorCode3 hostError09 = new ErrorCode3("HostError09");
    public static final ErrorCode3 hostError10 = new ErrorCode3("HostError10");
    public static final ErrorCode3 hostError11 = new ErrorCode3("HostError11");
    public static final ErrorCode3 hostError12 = new ErrorCode3("HostError12");
    public static final ErrorCode3 hostError13 = new ErrorCode3("HostError13");
}
