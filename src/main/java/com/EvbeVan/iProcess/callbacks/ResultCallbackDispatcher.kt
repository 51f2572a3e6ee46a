/*
 * Turns each callback from the emv.terminal library into a typed request or status object and
 * offers it to one of several event streams. Each callback receives a TransactionFields map; the
 * nullable ones log it at verbose level and return early on null. They then read string fields and
 * convert them: flags, amounts, XML payloads and enum names. Most enum-valued fields fall back to
 * an Unknown constant instead of throwing. The object keeps no state of its own; its only effect
 * is the offered events.
 */
package com.EvbeVan.iProcess.callbacks

import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus
import com.EvbeVan.iProcess.callbacks.TransactionError.TransactionErrorType
import com.EvbeVan.iProcess.callbacks.UpdateRequest.UpdateStep
import com.EvbeVan.iProcess.export.ParameterAppender
import emv.terminal.TerminalXml
import emv.terminal.VoiceReferralListener
import emv.terminal.IdVerificationListener
import emv.terminal.TransactionUpdateListener
import emv.terminal.ErrorListener
import emv.terminal.TransactionFinishedListener
import emv.terminal.SignatureVerificationListener
import emv.terminal.FailureReason
import emv.terminal.ResultCallback
import emv.terminal.ConnectAndConfigureFinishedListener
import emv.terminal.PartialApprovalListener
import emv.terminal.ResultListener
import emv.terminal.FieldsCallback
import emv.terminal.FieldNames
import emv.terminal.TransactionFields
import emv.terminal.ProgressListener
import timber.log.Timber
import java.math.BigDecimal

/**
 * As an object, one instance serves every listener interface it implements, so the same dispatcher
 * can be registered for all callback types.
 */
object ResultCallbackDispatcher : ResultListener,
    FieldsCallback,
    ProgressListener,
    VoiceReferralListener,
    IdVerificationListener,
    TransactionUpdateListener,
    TransactionFinishedListener,
    SignatureVerificationListener,
    PartialApprovalListener,
    ConnectAndConfigureFinishedListener,
    ErrorListener,
    ResultCallback {

    override fun onApplicationSelection(parameters: TransactionFields) {
        // Only the exact string "True" counts: "true", other text or a missing field gives false.
        // Every flag read in this object follows the same rule.
        val requestOthers = parameters.get(FieldNames.responseRequired) == "True"

        // Any exception from reading or parsing the list is swallowed and yields an empty list, so
        // a selection event is still dispatched when the application data is absent or malformed.
        val applications = try {
            val select = parameters.get("AVAILABLE_APPLICATIONS")
            TerminalXml.parseApplications(select)
        } catch (e: Exception) {
            emptyList()
        }

        applicationSelectionEvents.offer(
            ApplicationSelection(
                requestOthers,
                applications
            )
        )
    }

    override fun handle(parameters: TransactionFields) {
        // The notification text is forwarded as read, with no default applied.
        val text = parameters.get(FieldNames.userNotification)

        initResultEvents.offer(UserNotification(text))
    }

    override fun onProgress(parameters: TransactionFields?) {
        Timber.v("onConnectAndConfigureUpdate received")

        // A null field map is logged as received and then dropped, so no status event is
        // dispatched.
        if (parameters == null) return
        Timber.v("onConnectAndConfigureFinished params -> ${ParameterAppender.string(parameters)}")

        terminationEvents.offer(
            ConnectAndConfigureUpdateStatus(
                try {
                    ConnectAndConfigureStatus.valueOf(parameters.get(FieldNames.configurationUpdate))
                } catch (e: Exception) {
                    Timber.w(e)
                    ConnectAndConfigureStatus.UNKNOWN
                }
            )
        )
    }

    override fun onVoiceReferral(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onVoiceReferral params -> ${parameters.toEntryList().joinToString()}")

        statusEvents.offer(
            VoiceReferralRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True",
                parameters.get(FieldNames.referralNumber)
            )
        )
    }

    override fun onVerifyId(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onVerifyId params -> ${parameters.toEntryList().joinToString()}")

        rawResponseEvents.offer(
            VerifyIdRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True"
            )
        )
    }

    override fun onTransactionUpdate(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onTransactionUpdateListener params -> ${parameters.toEntryList().joinToString()}")

        cardEvents.offer(
            UpdateRequest(
                try {
                    // Same fallback as the configuration status: an unmatched step name becomes
                    // UpdateStep.Unknown instead of ending the callback.
                    UpdateStep.valueOf(parameters.get(FieldNames.transactionUpdate))
                } catch (e: Exception) {
                    Timber.w(e)
                    UpdateStep.Unknown
                }
            )
        )
    }

    override fun onResult(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onTransactionFinishedListener params -> ${parameters.toEntryList().joinToString()}")

        // Whether ERRORS is present, not what it holds, decides the branch: a result carrying
        // ERRORS dispatches only the error list and no finished request.
        if (parameters.containsField("ERRORS")) {
            // Each comma-separated name is trimmed and mapped on its own, so "A, B" gives two
            // entries. A name not in TransactionErrorType becomes Unknown, including the single
            // empty piece that an empty ERRORS value splits into.
            referralEvents.offer(TransactionError(parameters.get("ERRORS").split(',').map {
                try {
                    TransactionErrorType.valueOf(it.trim())
                } catch (e: java.lang.Exception) {
                    TransactionErrorType.Unknown
                }
            }))
        } else {
            idVerificationEvents.offer(
                FinishedRequest(
                    parameters.get(FieldNames.amount)?.toIntOrNull() ?: 0,
                    parameters.get(FieldNames.transactionResult) ?: "",
                    parameters.get(FieldNames.transactionState) ?: "",
                    parameters.get(FieldNames.customerVaultId) ?: "",
                    parameters.get(FieldNames.transactionId) ?: "",
                    parameters.get(FieldNames.cardHolderFirstName) ?: "",
                    parameters.get(FieldNames.cardHolderLastName) ?: "",
                    parameters.get(FieldNames.transactionDateTimeUtc) ?: ""
                )
            )
        }
    }

    override fun onSignatureVerification(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onSignatureVerification params -> ${parameters.toEntryList().joinToString()}")

        // Without a responseRequired field nothing is dispatched, even if the other fields are
        // present.
        if (parameters.containsField(FieldNames.responseRequired)) {
            val receiptData = parameters.get(FieldNames.receiptData)
            // The receipt XML is parsed to get the value passed as the request's last argument.
            val dccDeclined = TerminalXml.parseReceipt(receiptData)
            paymentEvents.offer(
                SignatureVerificationRequest(
                    parameters.get(FieldNames.responseRequired) == "True",
                    parameters.get(FieldNames.operatorPinRequired) == "True",
                    parameters.get(FieldNames.digitalSignatureSupported) == "True",
                    dccDeclined
                )
            )
        }
    }

    override fun onPartialApproval(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onPartialApproval params -> ${parameters.toEntryList().joinToString()}")

        signatureEvents.offer(
            PartialApprovalRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True",
                parameters.get(FieldNames.amount)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            )
        )
    }

    override fun onResponse(parameters: TransactionFields?) {
        Timber.v("onConnectAndConfigureFinished received")

        if (parameters == null) return
        Timber.v("onConnectAndConfigureFinished params -> ${ParameterAppender.string(parameters)}")

        connectAndConfigureRequests.offer(
            ConnectAndConfigureRequest(
                parameters.get("RESULT") == "True",
                parameters.get("ERRORS") ?: ""
            )
        )
    }

    override fun onError(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onDeferredAuthorizationListener params -> ${parameters.toEntryList().joinToString()}")

        deviceEvents.offer(
            DeferredAuthorizationRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True",
                if (parameters.containsField(FieldNames.deferredAuthorizationReason)) FailureReason.valueOf(
                    parameters.get(FieldNames.deferredAuthorizationReason)
                ) else FailureReason.None,
                parameters.get(FieldNames.onlinePinPresent) == "True"
            )
        )
    }

    override fun onForceAcceptance(parameters: TransactionFields?) {
        if (parameters == null) return
        Timber.v("onForceAcceptance params -> ${parameters.toEntryList().joinToString()}")

        transactionEvents.offer(
            ForceAcceptanceRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True"
            )
        )
    }
}
