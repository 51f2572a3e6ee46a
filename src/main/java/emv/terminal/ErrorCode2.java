/*
 * Declares a closed set of ErrorCode2 constants, each a static final instance built through the
 * private constructor, so every ErrorCode2 value is one of these fields. Comments group them into
 * server, pinpad, contactless, advanced and gateway sets. messageForCode turns a numeric code into
 * a constant's getName() through one switch; calling it first initialises the class, so every
 * constant it reads already exists. Codes follow declaration order but skip some constants, and no
 * constant declared after merchantTerminatedTransaction has a code.
 */
package emv.terminal;

/**
 * 
 * ErrorCode 
 *  Error codes returned by the server or the pinpad.
 * 
 * messageForCode maps a numeric error code (5002 to 5120)
 * to the name of its error; unknown codes map to "Empty".
 *
 */
public class ErrorCode2 extends NamedValue
{
    /**
     * Private, so no code outside this class can create more instances; the static fields below
     * are the only ErrorCode2 values.
     */
    private ErrorCode2( String s )
    {
        // Hands the name to NamedValue, whose getName() is what messageForCode returns for each
        // matched constant.
        super( s );
    }

    
    /**
     * Has no number of its own; messageForCode falls back to its name for any int outside 5002 to
     * 5120, such as 0, 5001, 5121 or a negative value.
     */
    public static final ErrorCode2 empty = new ErrorCode2( "Empty" );


    // server/saf error codes
    public static final ErrorCode2 serverCommunicationError = new ErrorCode2( "ServerCommunicationError" );
    /**
     * messageForCode maps 5003 to this constant's name.
     */
    public static final ErrorCode2 serverRequestError = new ErrorCode2( "ServerRequestError" );
    /**
     * Mapped from 5004 in messageForCode.
     */
    public static final ErrorCode2 serverResponseError = new ErrorCode2( "ServerResponseError" );;
    /**
     * Mapped from 5005, the last of the server and SAF codes.
     */
    public static final ErrorCode2 noResponseFromServer = new ErrorCode2( "NoResponseFromServer" );

    // server return error codes
    public static final ErrorCode2 amountInvalid = new ErrorCode2( "AmountInvalid" );
    /**
     * Mapped from 5007; amountInvalid, just above, takes 5006.
     */
    public static final ErrorCode2 amountMissing = new ErrorCode2( "AmountMissing" );
    /**
     * Mapped from 5008.
     */
    public static final ErrorCode2 amountTooLarge = new ErrorCode2( "AmountTooLarge" );
    /**
     * Mapped from 5009.
     */
    public static final ErrorCode2 amountTooSmall = new ErrorCode2( "AmountTooSmall" );
    /**
     * Has no case in messageForCode: numbering goes straight from amountTooSmall at 5009 to
     * cardBanned at 5010, so no number produces this name and it is reached only through the
     * field.
     */
    public static final ErrorCode2 applicationNotSelected = new ErrorCode2( "ApplicationNotSelected" );
    /**
     * Mapped from 5010, the number that comes right after amountTooSmall.
     */
    public static final ErrorCode2 cardBanned = new ErrorCode2( "CardBanned" );
    /**
     * Mapped from 5011.
     */
    public static final ErrorCode2 cardDetailsNotFound = new ErrorCode2( "CardDetailsNotFound" );
    /**
     * Mapped from 5012.
     */
    public static final ErrorCode2 cardDetailsUnavailable = new ErrorCode2( "CardDetailsUnavailable" );
    /**
     * Mapped from 5013.
     */
    public static final ErrorCode2 elnoFenReferenceInvalid = new ErrorCode2( "ElnoFenReferenceInvalid" );
    /**
     * Mapped from 5014.
     */
    public static final ErrorCode2 elnoFenReferenceMissing = new ErrorCode2( "ElnoFenReferenceMissing" );
    /**
     * Mapped from 5015.
     */
    public static final ErrorCode2 cardHashInvalid = new ErrorCode2( "CardHashInvalid" );
    /**
     * Mapped from 5016.
     */
    public static final ErrorCode2 cardReferenceInvalid = new ErrorCode2( "CardReferenceInvalid" );
    /**
     * Mapped from 5017.
     */
    public static final ErrorCode2 cardSchemeNotSupported = new ErrorCode2( "CardSchemeNotSupported" );
    /**
     * No case in messageForCode returns this name; the switch moves from cardSchemeNotSupported at
     * 5017 to cardUsageExceeded at 5018, passing over this constant.
     */
    public static final ErrorCode2 whitelistCardPresented = new ErrorCode2( "WhitelistCardPresented" );
    /**
     * Mapped from 5018, the number after cardSchemeNotSupported.
     */
    public static final ErrorCode2 cardUsageExceeded = new ErrorCode2( "CardUsageExceeded" );
    /**
     * Mapped from 5019.
     */
    public static final ErrorCode2 expiredCard = new ErrorCode2( "ExpiredCard" );
    /**
     * Mapped from 5020.
     */
    public static final ErrorCode2 expiryDateInvalid = new ErrorCode2( "ExpiryDateInvalid" );
    /**
     * Mapped from 5021.
     */
    public static final ErrorCode2 expiryDateMissing = new ErrorCode2( "ExpiryDateMissing" );
    /**
     * Mapped from 5022.
     */
    public static final ErrorCode2 invalidData = new ErrorCode2( "InvalidData" );
    /**
     * Mapped from 5023; a different number from messageTypeInvalid at 5027 despite the similar
     * name.
     */
    public static final ErrorCode2 invalidMessageType = new ErrorCode2( "InvalidMessageType" );
    /**
     * Mapped from 5024.
     */
    public static final ErrorCode2 invalidXMLRequest = new ErrorCode2( "InvalidXMLRequest" );
    /**
     * Mapped from 5025.
     */
    public static final ErrorCode2 issueNoInvalid = new ErrorCode2( "IssueNoInvalid" );
    /**
     * Mapped from 5026.
     */
    public static final ErrorCode2 issueNoMissing = new ErrorCode2( "IssueNoMissing" );
    /**
     * Mapped from 5027.
     */
    public static final ErrorCode2 messageTypeInvalid = new ErrorCode2( "MessageTypeInvalid" );
    /**
     * Mapped from 5028.
     */
    public static final ErrorCode2 messageTypeMissing = new ErrorCode2( "MessageTypeMissing" );
    /**
     * Mapped from 5029.
     */
    public static final ErrorCode2 notAllowed = new ErrorCode2( "NotAllowed" );
    /**
     * Mapped from 5030.
     */
    public static final ErrorCode2 panFailsLuhnCheck = new ErrorCode2( "PANFailsLuhnCheck" );
    /**
     * Mapped from 5031.
     */
    public static final ErrorCode2 panInvalid = new ErrorCode2( "PANInvalid" );
    /**
     * Mapped from 5032.
     */
    public static final ErrorCode2 panMissing = new ErrorCode2( "PANMissing" );
    /**
     * Mapped from 5033.
     */
    public static final ErrorCode2 panTooLong = new ErrorCode2( "PANTooLong" );
    /**
     * Mapped from 5034.
     */
    public static final ErrorCode2 panTooShort = new ErrorCode2( "PANTooShort" );
    /**
     * Mapped from 5035.
     */
    public static final ErrorCode2 preValidCard = new ErrorCode2( "PreValidCard" );
    /**
     * Mapped from 5036.
     */
    public static final ErrorCode2 startDateInvalid = new ErrorCode2( "StartDateInvalid" );
    /**
     * Mapped from 5037.
     */
    public static final ErrorCode2 startDateMissing = new ErrorCode2( "StartDateMissing" );
    /**
     * Mapped from 5038.
     */
    public static final ErrorCode2 temporarilyUnavailable = new ErrorCode2( "TemporarilyUnavailable" );
    /**
     * Mapped from 5039; the four terminal ID constants take 5039 to 5042 in declaration order.
     */
    public static final ErrorCode2 terminalIDDisabled = new ErrorCode2( "TerminalIDDisabled" );
    /**
     * Mapped from 5040.
     */
    public static final ErrorCode2 terminalIDInvalid = new ErrorCode2( "TerminalIDInvalid" );
    /**
     * Mapped from 5041.
     */
    public static final ErrorCode2 terminalIDMissing = new ErrorCode2( "TerminalIDMissing" );
    /**
     * Mapped from 5042.
     */
    public static final ErrorCode2 terminalIDUnknown = new ErrorCode2( "TerminalIDUnknown" );
    /**
     * Mapped from 5043.
     */
    public static final ErrorCode2 terminalUsageExceeded = new ErrorCode2( "TerminalUsageExceeded" );
    /**
     * Mapped from 5044.
     */
    public static final ErrorCode2 transactionAlreadyRefunded = new ErrorCode2( "TransactionAlreadyRefunded" );
    /**
     * Mapped from 5045.
     */
    public static final ErrorCode2 transactionAlreadySettled = new ErrorCode2( "TransactionAlreadySettled" );
    /**
     * Mapped from 5046.
     */
    public static final ErrorCode2 transactionAlreadyVoided = new ErrorCode2( "TransactionAlreadyVoided" );
    /**
     * Not reachable from messageForCode: the switch goes from transactionAlreadyVoided at 5046 to
     * transactionKeyIncorrect at 5047, so this constant has no number.
     */
    public static final ErrorCode2 transactionAlreadyConfirmed= new ErrorCode2( "TransactionAlreadyConfirmed" );
    /**
     * Mapped from 5047, the number that follows transactionAlreadyVoided.
     */
    public static final ErrorCode2 transactionKeyIncorrect = new ErrorCode2( "TransactionKeyIncorrect" );
    /**
     * Mapped from 5048.
     */
    public static final ErrorCode2 transactionKeyInvalid = new ErrorCode2( "TransactionKeyInvalid" );
    /**
     * Mapped from 5049.
     */
    public static final ErrorCode2 transactionKeyMissing = new ErrorCode2( "TransactionKeyMissing" );
    /**
     * Mapped from 5050.
     */
    public static final ErrorCode2 transactionNotFound = new ErrorCode2( "TransactionNotFound" );
    /**
     * Has no number; transactionNotFound at 5050 is followed in the switch by
     * transactionOriginallyDeclined at 5051, skipping this constant and the next.
     */
    public static final ErrorCode2 transactionNotSale = new ErrorCode2( "TransactionNotSale" );
    /**
     * Also has no number in messageForCode, for the same gap between 5050 and 5051.
     */
    public static final ErrorCode2 transactionDetailsNotFound = new ErrorCode2( "TransactionDetailsNotFound" );
    /**
     * Mapped from 5051, directly after transactionNotFound.
     */
    public static final ErrorCode2 transactionOriginallyDeclined = new ErrorCode2( "TransactionOriginallyDeclined" );
    /**
     * Mapped from 5052.
     */
    public static final ErrorCode2 transactionNotCommitted = new ErrorCode2( "TransactionNotCommitted" );
    /**
     * Mapped from 5053.
     */
    public static final ErrorCode2 xmlDecryptionError = new ErrorCode2( "XMLDecryptionError" );
    /**
     * Mapped from 5054, the last server return code; 49 of the 54 constants from amountInvalid
     * down to here have numbers.
     */
    public static final ErrorCode2 xmlElementMissing = new ErrorCode2( "XMLElementMissing" );

    // pinpad error codes
    public static final ErrorCode2 unableToStartPinpadTransaction = new ErrorCode2( "UnableToStartPinpadTransaction" );
    /**
     * Mapped from 5056; unableToStartPinpadTransaction, above, has 5055.
     */
    public static final ErrorCode2 unableToInitialisePinpad = new ErrorCode2( "UnableToInitialisePinpad" );
    /**
     * Mapped from 5057.
     */
    public static final ErrorCode2 unableToStartPinpadProcess = new ErrorCode2( "UnableToStartPinpadProcess" );
    /**
     * Mapped from 5058.
     */
    public static final ErrorCode2 failedToTransmitPinpadMessage = new ErrorCode2( "FailedToTransmitPinpadMessage" );
    /**
     * Mapped from 5059.
     */
    public static final ErrorCode2 pinpadConnectionClosed = new ErrorCode2( "PinpadConnectionClosed" );
    /**
     * Mapped from 5060.
     */
    public static final ErrorCode2 unknownRequestFromPinpad = new ErrorCode2( "UnknownRequestFromPinpad" );
    /**
     * Mapped from 5061.
     */
    public static final ErrorCode2 unexpectedRequestFromPinpad = new ErrorCode2( "UnexpectedRequestFromPinpad" );
    /**
     * Mapped from 5062; separate from configurationError, which has 5103.
     */
    public static final ErrorCode2 terminalConfigurationError = new ErrorCode2( "TerminalConfigurationError" );
    /**
     * Mapped from 5063.
     */
    public static final ErrorCode2 invalidIssuerResponse = new ErrorCode2( "InvalidIssuerResponse" );
    /**
     * Mapped from 5064.
     */
    public static final ErrorCode2 invalidPinpadRefundResult = new ErrorCode2( "InvalidPinpadRefundResult" );
    /**
     * Mapped from 5065.
     */
    public static final ErrorCode2 pinPadTransactionTerminated = new ErrorCode2( "PinPadTransactionTerminated" );
    /**
     * Mapped from 5066; the ten chip processing failures take 5066 to 5075 in declaration order.
     */
    public static final ErrorCode2 chipApplicationSelectionFailure = new ErrorCode2( "ChipApplicationSelectionFailure" );      
    /**
     * Mapped from 5067.
     */
    public static final ErrorCode2 chipInitiateApplicationProcessingFailure = new ErrorCode2( "ChipInitiateApplicationProcessingFailure" );          
    /**
     * Mapped from 5068.
     */
    public static final ErrorCode2 chipReadApplicationDataFailure = new ErrorCode2( "ChipReadApplicationDataFailure" );          
    /**
     * Mapped from 5069.
     */
    public static final ErrorCode2 chipOfflineDataAuthenticationFailure = new ErrorCode2( "ChipOfflineDataAuthenticationFailure" );          
    /**
     * Mapped from 5070.
     */
    public static final ErrorCode2 chipProcessRestrictionsFailure = new ErrorCode2( "ChipProcessRestrictionsFailure" );          
    /**
     * Mapped from 5071.
     */
    public static final ErrorCode2 chipTerminalRiskManagementFailure = new ErrorCode2( "ChipTerminalRiskManagementFailure" );          
    /**
     * Mapped from 5072.
     */
    public static final ErrorCode2 chipCardholderVerificationMethodFailure = new ErrorCode2( "ChipCardholderVerificationMethodFailure" );          
    /**
     * Mapped from 5073.
     */
    public static final ErrorCode2 chipTerminalActionAnalysisFailure = new ErrorCode2( "ChipTerminalActionAnalysisFailure" );          
    /**
     * Mapped from 5074.
     */
    public static final ErrorCode2 chipCardActionAnalysisFailure = new ErrorCode2( "ChipCardActionAnalysisFailure" );          
    /**
     * Mapped from 5075.
     */
    public static final ErrorCode2 chipCompletionFailure = new ErrorCode2( "ChipCompletionFailure" );          
    /**
     * Mapped from 5076.
     */
    public static final ErrorCode2 eposTransactionTerminated = new ErrorCode2( "EposTransactionTerminated" );          
    /**
     * Mapped from 5077.
     */
    public static final ErrorCode2 chipNoAnswerToReset = new ErrorCode2( "ChipNoAnswerToReset" );        
    /**
     * Mapped from 5078.
     */
    public static final ErrorCode2 swipeReadFailure = new ErrorCode2( "SwipeReadFailure" );        
    /**
     * Mapped from 5079.
     */
    public static final ErrorCode2 chipCardRemoved = new ErrorCode2( "ChipCardRemoved" );       
    /**
     * Mapped from 5080.
     */
    public static final ErrorCode2 pinPadUserCancelled = new ErrorCode2( "PinPadUserCancelled" );     
    /**
     * Mapped from 5081.
     */
    public static final ErrorCode2 chipNoSupportedApplications = new ErrorCode2( "ChipNoSupportedApplications" );  
    /**
     * Mapped from 5082; cardBlockedError is a separate constant with its own number, 5100.
     */
    public static final ErrorCode2 chipCardBlocked = new ErrorCode2( "ChipCardBlocked" );  
    /**
     * Mapped from 5083.
     */
    public static final ErrorCode2 chipReadFailure = new ErrorCode2( "ChipReadFailure" );  
    /**
     * Mapped from 5084.
     */
    public static final ErrorCode2 applicationNotSupported = new ErrorCode2( "ApplicationNotSupported" );  
    /**
     * Mapped from 5085.
     */
    public static final ErrorCode2 voiceReferralNotificationError = new ErrorCode2( "VoiceReferralNotificationError" );  
    /**
     * Mapped from 5086.
     */
    public static final ErrorCode2 offlineIccAuthorisationError = new ErrorCode2( "OfflineIccAuthorisationError" );  
    /**
     * Mapped from 5087.
     */
    public static final ErrorCode2 atmCashOnlyCard = new ErrorCode2( "AtmCashOnlyCard" );  
    /**
     * Mapped from 5088.
     */
    public static final ErrorCode2 cardHolderActionTimedOut = new ErrorCode2( "CardHolderActionTimedOut" );  
    /**
     * Mapped from 5089, closing the pinpad group of 35 codes from 5055.
     */
    public static final ErrorCode2 pinpadDukptKeyFailure = new ErrorCode2( "PinpadDukptKeyFailure" );  

    /**
     * Opens a run of 18 constants, with no heading comment, mapped one to one to 5090 through
     * 5107; this one takes 5090.
     */
    public static final ErrorCode2 invalidDataInCommandError = new ErrorCode2( "InvalidDataInCommandError" );
    /**
     * Mapped from 5091.
     */
    public static final ErrorCode2 terminalNotReadyError = new ErrorCode2( "TerminalNotReadyError" );
    /**
     * Mapped from 5092.
     */
    public static final ErrorCode2 noSmartcardInSlotError = new ErrorCode2( "NoSmartcardInSlotError" );
    /**
     * Mapped from 5093.
     */
    public static final ErrorCode2 invalidCardResponseError = new ErrorCode2( "InvalidCardResponseError" );
    /**
     * Mapped from 5094.
     */
    public static final ErrorCode2 transactionAlreadyInProgressError = new ErrorCode2( "TransactionAlreadyInProgressError" );
    /**
     * Mapped from 5095.
     */
    public static final ErrorCode2 missingDataInCommandError = new ErrorCode2( "MissingDataInCommandError" );
    /**
     * Mapped from 5096.
     */
    public static final ErrorCode2 missingFileError = new ErrorCode2( "MissingFileError" );
    /**
     * Mapped from 5097.
     */
    public static final ErrorCode2 invalidIssuerPublicKeyError = new ErrorCode2( "InvalidIssuerPublicKeyError" );
    /**
     * Mapped from 5098.
     */
    public static final ErrorCode2 testCheckError = new ErrorCode2( "TestCheckError" );
    /**
     * Mapped from 5099.
     */
    public static final ErrorCode2 generalEMVError = new ErrorCode2( "GeneralEMVError" );
    /**
     * Mapped from 5100; a different constant from chipCardBlocked at 5082.
     */
    public static final ErrorCode2 cardBlockedError = new ErrorCode2( "CardBlockedError" );
    /**
     * Mapped from 5101; the contactless timeout has its own number, 5108.
     */
    public static final ErrorCode2 timeOutError = new ErrorCode2( "TimeOutError" );
    /**
     * Mapped from 5102.
     */
    public static final ErrorCode2 transactionAbortedError = new ErrorCode2( "TransactionAbortedError" );
    /**
     * Mapped from 5103.
     */
    public static final ErrorCode2 configurationError = new ErrorCode2( "ConfigurationError" );
    /**
     * Mapped from 5104.
     */
    public static final ErrorCode2 invalidApplicationError = new ErrorCode2( "InvalidApplicationError" );
    /**
     * Mapped from 5105.
     */
    public static final ErrorCode2 pinError = new ErrorCode2( "PINError" );
    /**
     * Mapped from 5106.
     */
    public static final ErrorCode2 operatorPinIncorrect = new ErrorCode2( "OperatorPinIncorrect" );
    /**
     * Mapped from 5107, the end of the 18-code run.
     */
    public static final ErrorCode2 offlineRequestTooOld = new ErrorCode2( "OfflineRequestTooOld" );


    
    
    //contactless error codes
    public static final ErrorCode2 timeOutErrorContactless = new ErrorCode2( "TimeOutErrorContactless" );
    /**
     * Mapped from 5109; the contactless group takes eight codes, 5108 to 5115.
     */
    public static final ErrorCode2 contactlessHardwareError = new ErrorCode2 ( "ContactlessHardwareError" );
    /**
     * Mapped from 5110.
     */
    public static final ErrorCode2 noInterfacesEnabled = new ErrorCode2 ( "NoInterfacesEnabled" );
    /**
     * Mapped from 5111.
     */
    public static final ErrorCode2 magstripeInterfaceNotEnabled = new ErrorCode2 ( "MagstripeInterfaceNotEnabled" );
    /**
     * Mapped from 5112.
     */
    public static final ErrorCode2 emvInterfaceNotEnabled = new ErrorCode2 ( "EMVInterfaceNotEnabled" );
    /**
     * Mapped from 5113.
     */
    public static final ErrorCode2 magstripeInterfaceNotEnabledEmvFallbackNotPossible = new ErrorCode2 ( "MagstripeInterfaceNotEnabledEMVFallbackNotPossible" );
    /**
     * Mapped from 5114.
     */
    public static final ErrorCode2 emvAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible = new ErrorCode2 ( "EMVAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible" );
    /**
     * Mapped from 5115, the last contactless code.
     */
    public static final ErrorCode2 emvInterfaceNotEnabledContactlessFallForwardNotPossible = new ErrorCode2 ( "EMVInterfaceNotEnabledContactlessFallForwardNotPossible" );
    
    /**
     * Mapped from 5116; the four online PIN constants take 5116 to 5119.
     */
    public static final ErrorCode2 onlinePinInternalError1 = new ErrorCode2( "OnlinePINInternalError1" );
    /**
     * Mapped from 5117.
     */
    public static final ErrorCode2 onlinePinInternalError2 = new ErrorCode2( "OnlinePINInternalError2" );
    /**
     * Mapped from 5118.
     */
    public static final ErrorCode2 onlinePinInternalError3 = new ErrorCode2( "OnlinePINInternalError3" );
    /**
     * Mapped from 5119, one below merchantTerminatedTransaction, the highest mapped code.
     */
    public static final ErrorCode2 onlinePinKeyMissing = new ErrorCode2( "OnlinePINKeyMissing" );

    /**
     * Error code 5120: the merchant terminated the transaction.
     */
    public static final ErrorCode2 merchantTerminatedTransaction = new ErrorCode2( "MerchantTerminatedTransaction" );
    
    // Advanced transaction error codes
    public static final ErrorCode2 paymentMethodInvalid = new ErrorCode2( "PaymentMethodInvalid" );
    /**
     * Like every constant from paymentMethodInvalid to the end of the class, this has no case in
     * messageForCode, whose switch stops at 5120; such values are used only by referring to the
     * field.
     */
    public static final ErrorCode2 transactionTypeMissing = new ErrorCode2( "TransactionTypeMissing" );
    public static final ErrorCode2 transactionTypeInvalid = new ErrorCode2( "TransactionTypeInvalid" );
    public static final ErrorCode2 amountTypeInvalid = new ErrorCode2( "AmountTypeInvalid" );
    public static final ErrorCode2 userReferenceMissing = new ErrorCode2( "UserReferenceMissing" );
    public static final ErrorCode2 userReferenceInvalid = new ErrorCode2( "UserReferenceInvalid" );
    public static final ErrorCode2 userReferenceDuplicate = new ErrorCode2( "UserReferenceDuplicate" );
    public static final ErrorCode2 saleReferenceMissing = new ErrorCode2( "SaleReferenceMissing" );
    public static final ErrorCode2 tippingTypeInvalid = new ErrorCode2( "TippingTypeInvalid" );
    public static final ErrorCode2 resultMissing = new ErrorCode2( "ResultMissing" );
    public static final ErrorCode2 resultInvalid = new ErrorCode2( "ResultInvalid" );
    public static final ErrorCode2 phoneNumberMissing = new ErrorCode2( "PhoneNumberMissing" );
    public static final ErrorCode2 invalidPhoneNumber = new ErrorCode2( "InvalidPhoneNumber" );
    public static final ErrorCode2 emailAddressMissing = new ErrorCode2( "EmailAddressMissing" );
    public static final ErrorCode2 invalidEmailAddress = new ErrorCode2( "InvalidEmailAddress" );
    public static final ErrorCode2 sourceNameMissing = new ErrorCode2( "SourceNameMissing" );
    public static final ErrorCode2 sourceEmailMissing = new ErrorCode2( "SourceEmailMissing" );
    public static final ErrorCode2 receiptTextMissing = new ErrorCode2( "ReceiptTextMissing" );
    public static final ErrorCode2 receiptSubjectMissing = new ErrorCode2( "ReceiptSubjectMissing" );
    public static final ErrorCode tippingNotAllowed = new ErrorCode( "TippingNotAllowed" );
    public static final ErrorCode endOfDayTippingNotEnabled = new ErrorCode( "EndOfDayTippingNotEnabled" );
    public static final ErrorCode2 signatureDataMissing = new ErrorCode2( "SignatureDataMissing" );
    public static final ErrorCode2 amountModificationNotAllowed = new ErrorCode2( "AmountModificationNotAllowed" );
    public static final ErrorCode2 exceededOfflineStorageLimits = new ErrorCode2( "ExceededOfflineStorageLimits" );
    public static final ErrorCode2 apiKeyMissing = new ErrorCode2( "ApiKeyMissing" );
    public static final ErrorCode2 apiKeyInvalid = new ErrorCode2( "ApiKeyInvalid" );
    public static final ErrorCode2 posGuidMissing = new ErrorCode2( "PosGuidMissing" );
    public static final ErrorCode2 posGuidInvalid = new ErrorCode2( "PosGuidInvalid" );
    public static final ErrorCode2 applicationIdMissing = new ErrorCode2( "ApplicationIdMissing" );
    
    // Gateway transaction error codes
    public static final ErrorCode2 gatewayRejectedTransaction = new ErrorCode2( "GatewayRejectedTransaction" );
    /**
     * The gateway constants also have no numbers, so a gateway condition cannot be recovered from
     * an int through messageForCode and returns empty's name instead.
     */
    public static final ErrorCode2 registrationRequired = new ErrorCode2( "RegistrationRequired" );
    public static final ErrorCode2 customerVaultIdInvalid = new ErrorCode2( "CustomerVaultIdInvalid" );
    public static final ErrorCode2 customerVaultCommandInvalid = new ErrorCode2( "CustomerVaultCommandInvalid" );
    public static final ErrorCode2 merchantDefinedField01Invalid = new ErrorCode2( "MerchantDefinedField01Invalid" );
    public static final ErrorCode2 merchantDefinedField02Invalid = new ErrorCode2( "MerchantDefinedField02Invalid" );
    public static final ErrorCode2 merchantDefinedField03Invalid = new ErrorCode2( "MerchantDefinedField03Invalid" );
    public static final ErrorCode2 merchantDefinedField04Invalid = new ErrorCode2( "MerchantDefinedField04Invalid" );
    public static final ErrorCode2 merchantDefinedField05Invalid = new ErrorCode2( "MerchantDefinedField05Invalid" );
    public static final ErrorCode2 merchantDefinedField06Invalid = new ErrorCode2( "MerchantDefinedField06Invalid" );
    public static final ErrorCode2 merchantDefinedField07Invalid = new ErrorCode2( "MerchantDefinedField07Invalid" );
    public static final ErrorCode2 merchantDefinedField08Invalid = new ErrorCode2( "MerchantDefinedField08Invalid" );
    public static final ErrorCode2 merchantDefinedField09Invalid = new ErrorCode2( "MerchantDefinedField09Invalid" );
    public static final ErrorCode2 merchantDefinedField10Invalid = new ErrorCode2( "MerchantDefinedField10Invalid" );
    public static final ErrorCode2 merchantDefinedField11Invalid = new ErrorCode2( "MerchantDefinedField11Invalid" );
    public static final ErrorCode2 merchantDefinedField12Invalid = new ErrorCode2( "MerchantDefinedField12Invalid" );
    public static final ErrorCode2 merchantDefinedField13Invalid = new ErrorCode2( "MerchantDefinedField13Invalid" );
    public static final ErrorCode2 merchantDefinedField14Invalid = new ErrorCode2( "MerchantDefinedField14Invalid" );
    public static final ErrorCode2 merchantDefinedField15Invalid = new ErrorCode2( "MerchantDefinedField15Invalid" );
    public static final ErrorCode2 merchantDefinedField16Invalid = new ErrorCode2( "MerchantDefinedField16Invalid" );
    public static final ErrorCode2 merchantDefinedField17Invalid = new ErrorCode2( "MerchantDefinedField17Invalid" );
    public static final ErrorCode2 merchantDefinedField18Invalid = new ErrorCode2( "MerchantDefinedField18Invalid" );
    public static final ErrorCode2 merchantDefinedField19Invalid = new ErrorCode2( "MerchantDefinedField19Invalid" );
    public static final ErrorCode2 merchantDefinedField20Invalid = new ErrorCode2( "MerchantDefinedField20Invalid" );
    public static final ErrorCode2 panKeyEntryOfflineNotAllowed = new ErrorCode2( "PanKeyEntryOfflineNotAllowed" );
    public static final ErrorCode2 voiceReferralResponseNotExpected = new ErrorCode2( "VoiceReferralResponseNotExpected" );
    public static final ErrorCode2 autoConfirmNotSupported = new ErrorCode2( "AutoConfirmNotSupported" );
    public static final ErrorCode2 billingAddress1Invalid = new ErrorCode2( "BillingAddress1Invalid" );
    public static final ErrorCode2 billingAddress2Invalid = new ErrorCode2( "BillingAddress2Invalid" );
    public static final ErrorCode2 billingCityInvalid = new ErrorCode2( "BillingCityInvalid" );
    public static final ErrorCode2 billingStateInvalid = new ErrorCode2( "BillingStateInvalid" );
    public static final ErrorCode2 billingZipCodeInvalid = new ErrorCode2( "BillingZipCodeInvalid" );
    public static final ErrorCode2 billingPostalCodeInvalid = new ErrorCode2( "BillingPostalCodeInvalid" );
    public static final ErrorCode2 billingCountryInvalid = new ErrorCode2( "BillingCountryInvalid" );
    public static final ErrorCode2 billingEmailIAddressInvalid = new ErrorCode2( "BillingEmailIAddressInvalid" );
    public static final ErrorCode2 billingPhoneNumberInvalid = new ErrorCode2( "BillingPhoneNumberInvalid" );
    public static final ErrorCode2 ambiguousBillingInformation = new ErrorCode2( "AmbiguousBillingInformation" );
    public static final ErrorCode2 taxAmountInvalid = new ErrorCode2( "TaxAmountInvalid" );
    public static final ErrorCode2 poNumberInvalid = new ErrorCode2( "PONumberInvalid" );
    public static final ErrorCode2 confirmRequestFailed = new ErrorCode2( "ConfirmRequestFailed" );
    public static final ErrorCode2 voidRequestFailed = new ErrorCode2( "VoidRequestFailed" );
    public static final ErrorCode2 ambiguousReference = new ErrorCode2( "AmbiguousReference" );
    public static final ErrorCode2 accountVerificationNotSupported = new ErrorCode2( "AccountVerificationNotSupported" );
    public static final ErrorCode2 accountVerificationOfflineNotAllowed = new ErrorCode2( "AccountVerificationOfflineNotAllowed" );
    public static final ErrorCode2 confirmAccountVerificationNotAllowed = new ErrorCode2( "ConfirmAccountVerificationNotAllowed" );
    public static final ErrorCode2 voidAccountVerificationNotAllowed = new ErrorCode2( "VoidAccountVerificationNotAllowed" );
    public static final ErrorCode2 refundAccountVerificationNotAllowed = new ErrorCode2( "RefundAccountVerificationNotAllowed" );
    public static final ErrorCode2 delayAccountVerificationNotAllowed = new ErrorCode2( "DelayAccountVerificationNotAllowed" );
    public static final ErrorCode2 delayPanKeyEntryNotAllowed = new ErrorCode2( "DelayPanKeyEntryNotAllowed" );
    public static final ErrorCode2 voidDelayOnlineProcessingNotAllowed = new ErrorCode2( "VoidDelayOnlineProcessingNotAllowed" );
    public static final ErrorCode2 confirmDelayOnlineProcessingNotAllowed = new ErrorCode2( "ConfirmDelayOnlineProcessingNotAllowed" );
    public static final ErrorCode2 refundDelayOnlineProcessingNotAllowed = new ErrorCode2( "RefundDelayOnlineProcessingNotAllowed" );
    public static final ErrorCode2 delayOnlineProcessingNotSupported = new ErrorCode2( "DelayOnlineProcessingNotSupported" );
    public static final ErrorCode2 requestEncryptionFailed = new ErrorCode2( "RequestEncryptionFailed" );
    public static final ErrorCode2 requestEncodingFailed = new ErrorCode2( "RequestEncodingFailed" );
    /** A contactless card asked for strong customer authentication that the terminal cannot give. */
    public static final ErrorCode2 scaFallbackNotPossible = new ErrorCode2( "SCAFallbackNotPossible" );
    
    /**
     * Pure lookup with no state besides the constants: the 119 cases cover every int from 5002 to
     * 5120 with no gaps, and anything else reaches default; for example 5010 gives cardBanned's
     * name and 5121 gives empty's.
     */
    static String messageForCode( int errorCode )
    {
        // Every case and the default assign message before break, so this null start value is
        // always replaced.
        String message = null;
        
        // A switch on int jumps straight to the matching label, so case order only helps reading;
        // a new code needs a case here and, if new, a constant above.
        switch( errorCode )
        {
            // 5002 is the lowest mapped code, for serverCommunicationError; 5001 and below go to
            // default.
            case 5002:
                message = serverCommunicationError.getName();
                break;
                
            case 5003:
                message = serverRequestError.getName();
                break;
                
            case 5004:
                message = serverResponseError.getName();
                break;
                
            case 5005:
                message = noResponseFromServer.getName();
                break;

            // 5006, for amountInvalid, opens the server return codes, which continue to 5054.
            case 5006:
                message = amountInvalid.getName();
                break;
                
            case 5007:
                message = amountMissing.getName();
                break;
                
            case 5008:
                message = amountTooLarge.getName();
                break;
                
            case 5009:
                message = amountTooSmall.getName();
                break;
                
            case 5010:
                message = cardBanned.getName();
                break;
                
            case 5011:
                message = cardDetailsNotFound.getName();
                break;
                
            case 5012:
                message = cardDetailsUnavailable.getName();
                break;
                
            case 5013:
                message = elnoFenReferenceInvalid.getName();
                break;
                
            case 5014:
                message = elnoFenReferenceMissing.getName();
                break;
                
            case 5015:
                message = cardHashInvalid.getName();
                break;
                
            case 5016:
                message = cardReferenceInvalid.getName();
                break;
                
            case 5017:
                message = cardSchemeNotSupported.getName();
                break;
                
            case 5018:
                message = cardUsageExceeded.getName();
                break;
                
            case 5019:
                message = expiredCard.getName();
                break;
                
            case 5020:
                message = expiryDateInvalid.getName();
                break;
                
            case 5021:
                message = expiryDateMissing.getName();
                break;

            case 5022:
                message = invalidData.getName();
                break;
                
            case 5023:
                message = invalidMessageType.getName();
                break;
                
            case 5024:
                message = invalidXMLRequest.getName();
                break;
                
            case 5025:
                message = issueNoInvalid.getName();
                break;
                
            case 5026:
                message = issueNoMissing.getName();
                break;

            case 5027:
                message = messageTypeInvalid.getName();
                break;
                
            case 5028:
                message = messageTypeMissing.getName();
                break;
                
            case 5029:
                message = notAllowed.getName();
                break;
                
            case 5030:
                message = panFailsLuhnCheck.getName();
                break;
                
            case 5031:
                message = panInvalid.getName();
                break;

            case 5032:
                message = panMissing.getName();
                break;
                
            case 5033:
                message = panTooLong.getName();
                break;
                
            case 5034:
                message = panTooShort.getName();
                break;
                
            case 5035:
                message = preValidCard.getName();
                break;
                
            case 5036:
                message = startDateInvalid.getName();
                break;

            case 5037:
                message = startDateMissing.getName();
                break;
                
            case 5038:
                message = temporarilyUnavailable.getName();
                break;
                
            case 5039:
                message = terminalIDDisabled.getName();
                break;
                
            case 5040:
                message = terminalIDInvalid.getName();
                break;
                
            case 5041:
                message = terminalIDMissing.getName();
                break;

            case 5042:
                message = terminalIDUnknown.getName();
                break;
                
            case 5043:
                message = terminalUsageExceeded.getName();
                break;
                
            case 5044:
                message = transactionAlreadyRefunded.getName();
                break;
                
            case 5045:
                message = transactionAlreadySettled.getName();
                break;
                
            case 5046:
                message = transactionAlreadyVoided.getName();
                break;

            case 5047:
                message = transactionKeyIncorrect.getName();
                break;
                
            case 5048:
                message = transactionKeyInvalid.getName();
                break;
                
            case 5049:
                message = transactionKeyMissing.getName();
                break;
                
            case 5050:
                message = transactionNotFound.getName();
                break;
                
            case 5051:
                message = transactionOriginallyDeclined.getName();
                break;

            case 5052:
                message = transactionNotCommitted.getName();
                break;
                
            case 5053:
                message = xmlDecryptionError.getName();
                break;
                
            case 5054:
                message = xmlElementMissing.getName();
                break;
                
            // 5055 to 5089 follow the pinpad constants one to one in declaration order, starting
            // with unableToStartPinpadTransaction.
            case 5055:
                message = unableToStartPinpadTransaction.getName();
                break;
                
            case 5056:
                message = unableToInitialisePinpad.getName();
                break;
                
            case 5057:
                message = unableToStartPinpadProcess.getName();
                break;
                
            case 5058:
                message = failedToTransmitPinpadMessage.getName();
                break;
                
            case 5059:
                message = pinpadConnectionClosed.getName();
                break;
                
            case 5060:
                message = unknownRequestFromPinpad.getName();
                break;
                
            case 5061:
                message = unexpectedRequestFromPinpad.getName();
                break;
                
            case 5062:
                message = terminalConfigurationError.getName();
                break;
                
            case 5063:
                message = invalidIssuerResponse.getName();
                break;
                
            case 5064:
                message = invalidPinpadRefundResult.getName();
                break;
                
            case 5065:
                message = pinPadTransactionTerminated.getName();
                break;
                
            case 5066:
                message = chipApplicationSelectionFailure.getName();
                break;
                
            case 5067:
                message = chipInitiateApplicationProcessingFailure.getName();
                break;
                
            case 5068:
                message = chipReadApplicationDataFailure.getName();
                break;
                
            case 5069:
                message = chipOfflineDataAuthenticationFailure.getName();
                break;
                
            case 5070:
                message = chipProcessRestrictionsFailure.getName();
                break;
                
            case 5071:
                message = chipTerminalRiskManagementFailure.getName();
                break;
                
            case 5072:
                message = chipCardholderVerificationMethodFailure.getName();
                break;
                
            case 5073:
                message = chipTerminalActionAnalysisFailure.getName();
                break;
                
            case 5074:
                message = chipCardActionAnalysisFailure.getName();
                break;
                
            case 5075:
                message = chipCompletionFailure.getName();
                break;
                
            case 5076:
                message = eposTransactionTerminated.getName();
                break;
                
            case 5077:
                message = chipNoAnswerToReset.getName();
                break;
                
            case 5078:
                message = swipeReadFailure.getName();
                break;
                
            case 5079:
                message = chipCardRemoved.getName();
                break;
                
            case 5080:
                message = pinPadUserCancelled.getName();
                break;
                
            case 5081:
                message = chipNoSupportedApplications.getName();
                break;
                
            case 5082:
                message = chipCardBlocked.getName();
                break;
                
            case 5083:
                message = chipReadFailure.getName();
                break;
                
            case 5084:
                message = applicationNotSupported.getName();
                break;
                
            case 5085:
                message = voiceReferralNotificationError.getName();
                break;
                
            case 5086:
                message = offlineIccAuthorisationError.getName();
                break;
                
            case 5087:
                message = atmCashOnlyCard.getName();
                break;
                
            case 5088:
                message = cardHolderActionTimedOut.getName();
                break;
                
            case 5089:
                message = pinpadDukptKeyFailure.getName();
                break;
                
            case 5090:
                message = invalidDataInCommandError.getName();
                break;
                
            case 5091:
                message = terminalNotReadyError.getName();
                break;
                
            case 5092:
                message = noSmartcardInSlotError.getName();
                break;
                
            case 5093:
                message = invalidCardResponseError.getName();
                break;
                
            case 5094:
                message = transactionAlreadyInProgressError.getName();
                break;
                
            case 5095:
                message = missingDataInCommandError.getName();
                break;
                
            case 5096:
                message = missingFileError.getName();
                break;
                
            case 5097:
                message = invalidIssuerPublicKeyError.getName();
                break;
                
            case 5098:
                message = testCheckError.getName();
                break;
                
            case 5099:
                message = generalEMVError.getName();
                break;
                
            case 5100:
                message = cardBlockedError.getName();
                break;
                
            case 5101:
                message = timeOutError.getName();
                break;
                
            case 5102:
                message = transactionAbortedError.getName();
                break;
                
            case 5103:
                message = configurationError.getName();
                break;
                
            case 5104:
                message = invalidApplicationError.getName();
                break;
                
            case 5105:
                message = pinError.getName();
                break;
                
            case 5106:
                message = operatorPinIncorrect.getName();
                break;
                
            case 5107:
                message = offlineRequestTooOld.getName();
                break;
                
            // 5108 gives timeOutErrorContactless, kept apart from the general timeout at 5101.
            case 5108:
                message = timeOutErrorContactless.getName();
                break;
                
            case 5109:
                message = contactlessHardwareError.getName();
                break;
                
            case 5110:
                message = noInterfacesEnabled.getName();
                break;
                
            case 5111:
                message = magstripeInterfaceNotEnabled.getName();
                break;
                
            case 5112:
                message = emvInterfaceNotEnabled.getName();
                break;
                
            case 5113:
                message = magstripeInterfaceNotEnabledEmvFallbackNotPossible.getName();
                break;
                
            case 5114:
                message = emvAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible.getName();
                break;
                
            case 5115:
                message = emvInterfaceNotEnabledContactlessFallForwardNotPossible.getName();
                break;
                
            case 5116:
                message = onlinePinInternalError1.getName();
                break;
                
            case 5117:
                message = onlinePinInternalError2.getName();
                break;
                
            case 5118:
                message = onlinePinInternalError3.getName();
                break;
                
            case 5119:
                message = onlinePinKeyMissing.getName();
                break;
                
            // Highest mapped number; anything above it, such as 5121, reaches default.
            case 5120:
                message = merchantTerminatedTransaction.getName();
                break;
                
            // Catches any unmatched int, e.g. 5000 or 6000, and gives empty's name rather than
            // leaving message null.
            default:
                message = empty.getName();
                break;
        }
        
        // Always the getName() of one constant, never the number itself or a formatted message.
        return message;
    }
}
