/*
 * Builds the field sets for the payment library's transaction calls and exposes module-level
 * processors that carry its callback events. connectAndConfigure and initTransaction each first
 * reset the terminal singleton's listener lists and register ResultCallbackDispatcher, so there is
 * one registration when the library starts calling back. The continue functions answer a pending
 * prompt by encoding booleans as the strings True or False. Each library call runs synchronously
 * when the function is invoked. The returned Single only carries the outcome computed beforehand,
 * which depends on whether the result has an ERRORS field.
 */
@file:JvmName("TransactionController")
package com.EvbeVan.iProcess.callbacks;

import com.EvbeVan.iProcess.export.appendAll;
import com.EvbeVan.iProcess.export.appendIfNotEmpty;
import com.EvbeVan.iProcess.export.appendInt;
import com.EvbeVan.iProcess.export.toLogString;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.settings.SaleData.TransactionType;
import emv.terminal.PaymentTerminal;
import emv.terminal.FieldNames;
import emv.terminal.TransactionFields;

import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;
import timber.log.Timber;

/**
 * PublishProcessor passes items only to subscribers present at emission and replays nothing, so a
 * consumer must subscribe before the event it waits for is emitted.
 */
val deviceEvents = PublishProcessor.create<DeferredAuthorizationRequest>()

val transactionEvents = PublishProcessor.create<ForceAcceptanceRequest>()

val paymentEvents = PublishProcessor.create<SignatureVerificationRequest>()

val signatureEvents = PublishProcessor.create<PartialApprovalRequest>()

val referralEvents = PublishProcessor.create<TransactionError>()

val idVerificationEvents = PublishProcessor.create<FinishedRequest>()

val cardEvents = PublishProcessor.create<UpdateRequest>()

val rawResponseEvents = PublishProcessor.create<VerifyIdRequest>()

val statusEvents = PublishProcessor.create<VoiceReferralRequest>()

val connectAndConfigureRequests = PublishProcessor.create<ConnectAndConfigureRequest>()

val terminationEvents = PublishProcessor.create<ConnectAndConfigureUpdateStatus>()

val applicationSelectionEvents = PublishProcessor.create<ApplicationSelection>()

val initResultEvents = PublishProcessor.create<UserNotification>()

/**
 * Declines application selection by sending RESULT False with no SELECTED_APPLICATION, whereas
 * continueApplicationSelection sends the chosen name together with True.
 */
fun ChipDnaTransactionService.cancelApplicationSelection(): TransactionFields = chipDnaMobile.continueApplicationSelection(
    TransactionFields().apply {
        put("RESULT", "False")
    }
)

fun ChipDnaTransactionService.connectAndConfigure(forceTmsUpdate: Boolean, fullTmsUpdate: Boolean): Single<Boolean> {
    // Clearing both lists before adding keeps ResultCallbackDispatcher registered once, because
    // each call without the clears would stack another registration.
    PaymentTerminal.getInstance().clearConnectAndConfigureUpdateListeners()
    PaymentTerminal.getInstance().clearConnectAndConfigureFinishedListeners()
    PaymentTerminal.getInstance().addConnectAndConfigureUpdateListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addConnectAndConfigureFinishedListener(ResultCallbackDispatcher)
    // The flags go to the library as the strings True or False, not as booleans.
    val parameters = TransactionFields()
        .appendIfNotEmpty(FieldNames.forceTmsUpdate, if (forceTmsUpdate) "True" else "False")
        .appendIfNotEmpty(FieldNames.fullTmsUpdate, if (fullTmsUpdate) "True" else "False")
    Timber.d("Calling connectAndConfigure")
    val result = chipDnaMobile.connectAndConfigure(parameters)
    // Success means only that the result has no ERRORS field. The Single is already resolved, so
    // subscribing again does not reconnect.
    return Single.just(!result.containsField("ERRORS"))
}

fun ChipDnaTransactionService.continueApplicationSelection(applicationName: String): TransactionFields = chipDnaMobile.continueApplicationSelection(
    TransactionFields().apply {
        put("SELECTED_APPLICATION", applicationName)
        put("RESULT", "True")
    }
)

/**
 * Answers an ID check prompt: approved becomes RESULT and operatorPin is passed through, both as
 * True or False strings.
 */
fun ChipDnaTransactionService.continueIdVerification(approved: Boolean, operatorPin: Boolean): TransactionFields =
    chipDnaMobile.continueIdVerification(
        TransactionFields()
            .appendIfNotEmpty("RESULT", if (approved) "True" else "False")
            .appendIfNotEmpty(FieldNames.operatorPin, if (operatorPin) "True" else "False")
    )

/**
 * Answers a signature prompt with the approval flag, the signature data and the operatorPin flag
 * in one field set.
 */
fun ChipDnaTransactionService.continueSignatureVerification(
    approved: Boolean,
    operatorPin: Boolean,
    signature: String
): TransactionFields =
    chipDnaMobile.continueSignatureVerification(
        TransactionFields()
            .appendIfNotEmpty("RESULT", if (approved) "True" else "False")
            .appendIfNotEmpty(FieldNames.signatureData, signature)
            .appendIfNotEmpty(FieldNames.operatorPin, if (operatorPin) "True" else "False")
    )

/**
 * Answers a voice referral prompt, passing the authorisation code with the approval and
 * operatorPin flags.
 */
fun ChipDnaTransactionService.continueVoiceReferral(
    approved: Boolean,
    operatorPin: Boolean,
    authCode: String
): TransactionFields =
    chipDnaMobile.continueVoiceReferral(
        TransactionFields()
            .appendIfNotEmpty("RESULT", if (approved) "True" else "False")
            .appendIfNotEmpty(FieldNames.authCode, authCode)
            .appendIfNotEmpty(FieldNames.operatorPin, if (operatorPin) "True" else "False")
    )

fun ChipDnaTransactionService.initTransaction(
    amount: Int,
    currencyCode: String,
    tippingEnabled: Boolean,
    tipAmount: Int,
    taxAmount: Int,
    transactionType: TransactionType,
    userReference: String,
    addToCustomerVault: Boolean,
    merchantDefinedFields: Map<String, String>
): Single<InitResult> {
    Timber.d("Initializing transaction")
    // Listeners are reset before startTransaction, so callbacks fired while the transaction starts
    // reach ResultCallbackDispatcher through a single registration.
    registerListeners()
    val parameters = TransactionFields()
        .appendInt(FieldNames.taxAmount, taxAmount)
        .appendInt(FieldNames.amount, amount)
        .appendIfNotEmpty(FieldNames.amountType, "ACTUAL_AMOUNT")
        .appendIfNotEmpty(FieldNames.currency, currencyCode)
        .appendIfNotEmpty(FieldNames.userReference, userReference)
        // Authorizations are not confirmed automatically
        .appendIfNotEmpty(
            FieldNames.autoConfirm,
            when (transactionType) {
                // For example, AUTH sends autoConfirm False and transactionType SALE, leaving the
                // sale unconfirmed, while SALE sends True and SALE.
                TransactionType.AUTH -> "False"
                else -> "True"
            }
        )
        .appendIfNotEmpty(
            FieldNames.transactionType,
            when (transactionType) {
                // This when has no else branch, so adding a TransactionType value fails
                // compilation here until it is mapped. REFUND, CREDIT and VOID all reach the
                // library as REFUND.
                TransactionType.SALE, TransactionType.AUTH -> "SALE"
                TransactionType.REFUND, TransactionType.CREDIT, TransactionType.VOID -> "REFUND"
            }
        )
        .appendIfNotEmpty(FieldNames.paymentMethod, "CARD")
        .appendAll(merchantDefinedFields)
    // The vault command is added only on request, after the merchant-defined fields.
    if (addToCustomerVault) {
        parameters.appendIfNotEmpty(FieldNames.customerVaultCommand, "add-customer")
    }
    // tipAmount is ignored unless tippingEnabled is true, and in that case on-device tipping is
    // also requested.
    if (tippingEnabled) {
        parameters
            .appendIfNotEmpty(FieldNames.tippingType, "ON_DEVICE_TIPPING")
            .appendInt(FieldNames.tipAmount, tipAmount)
    }
    Timber.d("Starting transaction with parameters: " + parameters.toLogString())
    val result = chipDnaMobile.startTransaction(parameters)
    return Single.just(
        when {
            !result.containsField("ERRORS") -> InitResult.INIT_SUCCESS
            // The match is exact, so an ERRORS value of UserReferenceDuplicate alone yields
            // DUPLICATE_ID_ERROR and any other text falls through to INIT_ERROR.
            result.get("ERRORS") == "UserReferenceDuplicate" -> InitResult.DUPLICATE_ID_ERROR
            else -> InitResult.INIT_ERROR
        }
    )
}

/**
 * Resets ten transaction listener kinds on the terminal singleton and re-adds
 * ResultCallbackDispatcher for each one, so every kind has one registration per transaction. The
 * connect-and-configure listeners are left as connectAndConfigure set them.
 */
private fun registerListeners() {
    Timber.d("Registering listeners")

    PaymentTerminal.getInstance().clearVoiceReferralListeners()
    PaymentTerminal.getInstance().clearIdVerificationListeners()
    PaymentTerminal.getInstance().clearTransactionUpdateListeners()
    PaymentTerminal.getInstance().clearTransactionFinishedListeners()
    PaymentTerminal.getInstance().clearSignatureVerificationListeners()
    PaymentTerminal.getInstance().clearPartialApprovalListeners()
    PaymentTerminal.getInstance().clearDeferredAuthorizationListeners()
    PaymentTerminal.getInstance().clearForceAcceptanceListeners()
    PaymentTerminal.getInstance().clearApplicationSelectionListeners()
    PaymentTerminal.getInstance().clearUserNotificationListeners()

    PaymentTerminal.getInstance().addVoiceReferralListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addIdVerificationListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addTransactionUpdateListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addTransactionFinishedListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addSignatureVerificationListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addPartialApprovalListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addDeferredAuthorizationListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addForceAcceptanceListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addApplicationSelectionListener(ResultCallbackDispatcher)
    PaymentTerminal.getInstance().addUserNotificationListener(ResultCallbackDispatcher)
}
