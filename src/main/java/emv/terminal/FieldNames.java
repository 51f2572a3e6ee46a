/*
 * Defines string keys for transaction fields as static String fields. TransactionFields compares
 * its keys against several of them to decide which values describe() masks. The fields are not
 * final, so an assignment changes a key for every later reader. The mask list in
 * TransactionFields, however, keeps the values it read when that class was initialised.
 */
package emv.terminal;

public class FieldNames {
   public static String customerVaultCommand = "CUSTOMER_VAULT_COMMAND";
   public static String maskedTrack2 = "MASKED_TRACK2";
   public static String merchantDefinedField01 = "MERCHANT_DEFINED_FIELD_01";
   public static String expiryDate = "EXPIRY_DATE";
   public static String merchantDefinedField02 = "MERCHANT_DEFINED_FIELD_02";
   /**
    * One of the keys whose value TransactionFields.describe() prints only as its length.
    */
   public static String terminalStatus = "TERMINAL_STATUS";
   public static String merchantDefinedField03 = "MERCHANT_DEFINED_FIELD_03";
   public static String fullTmsUpdate = "FULL_TMS_UPDATE";
   public static String merchantDefinedField04 = "MERCHANT_DEFINED_FIELD_04";
   public static String forceTmsUpdate = "FORCE_TMS_UPDATE";
   public static String merchantDefinedField05 = "MERCHANT_DEFINED_FIELD_05";
   public static String tmsUpdateUtc = "TMS_UPDATE_UTC";
   public static String merchantDefinedField06 = "MERCHANT_DEFINED_FIELD_06";
   public static String offlineStatus = "OFFLINE_STATUS";
   public static String merchantDefinedField07 = "MERCHANT_DEFINED_FIELD_07";
   public static String linkedRefundReferences = "LINKED_REFUND_REFERENCES";
   public static String merchantDefinedField08 = "MERCHANT_DEFINED_FIELD_08";
   public static String offlineCompletionState = "OFFLINE_COMPLETION_STATE";
   public static String merchantDefinedField09 = "MERCHANT_DEFINED_FIELD_09";
   public static String offlineCompletionDatetime = "OFFLINE_COMPLETION_DATETIME";
   public static String merchantDefinedField10 = "MERCHANT_DEFINED_FIELD_10";
   public static String offlineRequestErrors = "OFFLINE_REQUEST_ERRORS";
   public static String merchantDefinedField11 = "MERCHANT_DEFINED_FIELD_11";
   public static String availablePinPads = "AVAILABLE_PIN_PADS";
   public static String merchantDefinedField12 = "MERCHANT_DEFINED_FIELD_12";
   public static String searchPinPadsBluetooth = "SEARCH_PIN_PADS_BLUETOOTH";
   public static String merchantDefinedField13 = "MERCHANT_DEFINED_FIELD_13";
   public static String searchPinPadsUsb = "SEARCH_PIN_PADS_USB";
   public static String merchantDefinedField14 = "MERCHANT_DEFINED_FIELD_14";
   public static String userNotification = "USER_NOTIFICATION";
   public static String merchantDefinedField15 = "MERCHANT_DEFINED_FIELD_15";
   public static String autoConfirm = "AUTO_CONFIRM";
   /**
    * The twenty merchant-defined keys use two-digit suffixes 01 to 20, so code that builds these
    * names from a number must zero-pad it.
    */
   public static String merchantDefinedField16 = "MERCHANT_DEFINED_FIELD_16";
   public static String billingAddress1 = "BILLING_ADDRESS_1";
   public static String merchantDefinedField17 = "MERCHANT_DEFINED_FIELD_17";
   public static String billingAddress2 = "BILLING_ADDRESS_2";
   public static String merchantDefinedField18 = "MERCHANT_DEFINED_FIELD_18";
   public static String billingCity = "BILLING_CITY";
   public static String merchantDefinedField19 = "MERCHANT_DEFINED_FIELD_19";
   public static String billingState = "BILLING_STATE";
   public static String merchantDefinedField20 = "MERCHANT_DEFINED_FIELD_20";
   public static String billingZipCode = "BILLING_ZIP_CODE";
   public static String closeTransaction = "CLOSE_TRANSACTION";
   public static String billingPostalCode = "BILLING_POSTAL_CODE";
   public static String tipAmount = "TIP_AMOUNT";
   public static String billingCountry = "BILLING_COUNTRY";
   public static String transactionResult = "TRANSACTION_RESULT";
   public static String billingEmailAddress = "BILLING_EMAIL_ADDRESS";
   public static String transactionState = "TRANSACTION_STATE";
   public static String billingPhoneNumber = "BILLING_PHONE_NUMBER";
   public static String authCode = "AUTH_CODE";
   public static String poNumber = "PO_NUMBER";
   public static String applicationIdentifier = "APPLICATION_IDENTIFIER";
   /**
    * The constant's name and its string value differ, and map lookups use the string value.
    */
   public static String elnoFenReference = "CARD_EASE_REFERENCE";
   public static String taxAmount = "TAX_AMOUNT";
   public static String terminalId = "TERMINAL_ID";
   public static String transactionId = "TRANSACTION_ID";
   /**
    * Masked by describe(), like terminalStatus.
    */
   public static String transactionKey = "TRANSACTION_KEY";
   public static String maskedPan = "MASKED_PAN";
   public static String environment = "ENVIRONMENT";
   public static String par = "PAR";
   public static String webmisUsername = "WEBMIS_USERNAME";
   public static String onlineAuthorized = "ONLINE_AUTHORIZED";
   public static String webmisPassword = "WEBMIS_PASSWORD";
   public static String transactionDateTime = "TRANSACTION_DATE_TIME";
   /**
    * Masked by describe().
    */
   public static String apiKey = "API_KEY";
   public static String transactionDateTimeUtc = "TRANSACTION_DATE_TIME_UTC";
   /**
    * Package-private, unlike the other keys, so only code in emv.terminal can read or reassign it.
    */
   static String registrationUrl = "REGISTRATION_URL";
   public static String receiptData = "RECEIPT_DATA";
   public static String pinPadName = "PIN_PAD_NAME";
   public static String cardHashCollection = "CARD_HASH_COLLECTION";
   public static String pinPadConnectionType = "PIN_PAD_CONNECTION_TYPE";
   public static String cardReference = "CARD_REFERENCE";
   public static String pinPadIpAddress = "PIN_PAD_IP_ADDRESS";
   public static String cardSchemeId = "CARD_SCHEME_ID";
   public static String pinPadIpPort = "PIN_PAD_IP_PORT";
   /**
    * This key and cardHolderLastName are both masked by describe().
    */
   public static String cardHolderFirstName = "CARD_HOLDER_FIRST_NAME";
   public static String configurationUpdate = "CONFIGURATION_UPDATE";
   public static String cardHolderLastName = "CARD_HOLDER_LAST_NAME";
   public static String deviceUpdate = "DEVICE_UPDATE";
   public static String acquirerResponseCode = "ACQUIRER_RESPONSE_CODE";
   public static String automaticReboot = "AUTOMATIC_REBOOT";
   public static String dateTimeFormat = "DATE_TIME_FORMAT";
   public static String transactionUpdate = "TRANSACTION_UPDATE";
   public static String preformattedMerchantReceipt = "PREFORMATTED_MERCHANT_RECEIPT";
   public static String amount = "AMOUNT";
   public static String preformattedCustomerReceipt = "PREFORMATTED_CUSTOMER_RECEIPT";
   public static String transactionType = "TRANSACTION_TYPE";
   public static String merchantName = "MERCHANT_NAME";
   public static String amountType = "AMOUNT_TYPE";
   public static String responseRequired = "RESPONSE_REQUIRED";
   public static String userReference = "USER_REFERENCE";
   public static String operatorPinRequired = "OPERATOR_PIN_REQUIRED";
   public static String currency = "CURRENCY";
   public static String onlinePinPresent = "ONLINE_PIN_PRESENT";
   public static String tippingType = "TIPPING_TYPE";
   public static String deferredAuthorizationReason = "DEFERRED_AUTHORIZATION_REASON";
   public static String paymentMethod = "PAYMENT_METHOD";
   public static String referralNumber = "REFERRAL_NUMBER";
   public static String panKeyEntry = "PAN_KEY_ENTRY";
   public static String digitalSignatureSupported = "DIGITAL_SIGNATURE_SUPPORTED";
   /**
    * Masked by describe(), which shows it as L= followed by its length.
    */
   public static String operatorPin = "OPERATOR_PIN";
   /**
    * Also masked by describe().
    */
   public static String signatureData = "SIGNATURE_DATA";
   public static String customerVaultId = "CUSTOMER_VAULT_ID";
   public static String track2ClearText = "TRACK2_CLEAR_TEXT";
}
