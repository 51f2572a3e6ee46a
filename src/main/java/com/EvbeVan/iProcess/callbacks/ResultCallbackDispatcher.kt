package com.EvbeVan.iProcess.callbacks

import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus
import com.EvbeVan.iProcess.callbacks.TransactionError.TransactionErrorType
import com.EvbeVan.iProcess.callbacks.UpdateRequest.UpdateStep
import com.EvbeVan.iProcess.export.ParameterAppender
import emv.terminal.TerminalXml
import emv.terminal.a1
import emv.terminal.b1
import emv.terminal.c1
import emv.terminal.e1
import emv.terminal.f1
import emv.terminal.g1
import emv.terminal.FailureReason
import emv.terminal.p0
import emv.terminal.s0
import emv.terminal.t0
import emv.terminal.u0
import emv.terminal.w0
import emv.terminal.FieldNames
import emv.terminal.TransactionFields as x1
import emv.terminal.y0
import timber.log.Timber
import java.math.BigDecimal

/**
 * Every handler below logs and forwards the callback's parameters to a TransactionController
 * stream. A null parameter set is dropped without forwarding.
 */
object ResultCallbackDispatcher : u0,
    w0,
    y0,
    a1,
    b1,
    c1,
    f1,
    g1,
    t0,
    s0,
    e1,
    p0 {

    override fun l(parameters: x1) {
        // Flags match only the exact string "True", so "true", "1" or a missing key all read as
        // false.
        val requestOthers = parameters.get(FieldNames.responseRequired) == "True"

        // Any exception while reading or parsing the application list yields an empty list, so an
        // application selection is still forwarded.
        val applications = try {
            val select = parameters.get("AVAILABLE_APPLICATIONS")
            TerminalXml.parseApplications(select)
        } catch (e: Exception) {
            emptyList()
        }

        TransactionController.applicationSelectionEvents.offer(
            ApplicationSelection(
                requestOthers,
                applications
            )
        )
    }

    override fun h(parameters: x1) {
        val text = parameters.get(FieldNames.userNotification)

        TransactionController.initResultEvents.offer(UserNotification(text))
    }

    override fun k(parameters: x1?) {
        // Logged before the null check, so every call is recorded even when nothing is forwarded.
        Timber.v("onConnectAndConfigureUpdate received")

        if (parameters == null) return
        Timber.v("onConnectAndConfigureFinished params -> ${ParameterAppender.string(parameters)}")

        TransactionController.terminationEvents.offer(
            ConnectAndConfigureUpdateStatus(
                try {
                    // valueOf needs an exact, case-sensitive constant name; anything else is
                    // logged and reported as UNKNOWN.
                    ConnectAndConfigureStatus.valueOf(parameters.get(FieldNames.configurationUpdate))
                } catch (e: Exception) {
                    Timber.w(e)
                    ConnectAndConfigureStatus.UNKNOWN
                }
            )
        )
    }

    override fun e(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onVoiceReferral params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.statusEvents.offer(
            VoiceReferralRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True",
                parameters.get(FieldNames.referralNumber)
            )
        )
    }

    override fun c(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onVerifyId params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.rawResponseEvents.offer(
            VerifyIdRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True"
            )
        )
    }

    override fun i(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onTransactionUpdateListener params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.cardEvents.offer(
            UpdateRequest(
                try {
                    // An unrecognised step name is logged and reported as UpdateStep.Unknown.
                    UpdateStep.valueOf(parameters.get(FieldNames.transactionUpdate))
                } catch (e: Exception) {
                    Timber.w(e)
                    UpdateStep.Unknown
                }
            )
        )
    }

    override fun b(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onTransactionFinishedListener params -> ${parameters.toEntryList().joinToString()}")

        // When ERRORS is present the finish is reported only as an error list and no
        // FinishedRequest is built.
        if (parameters.containsField("ERRORS")) {
            // Each comma-separated token is trimmed and matched separately. An unrecognised or
            // empty token becomes Unknown, so "A," yields two entries, the second Unknown.
            TransactionController.referralEvents.offer(TransactionError(parameters.get("ERRORS").split(',').map {
                try {
                    TransactionErrorType.valueOf(it.trim())
                } catch (e: java.lang.Exception) {
                    TransactionErrorType.Unknown
                }
            }))
        } else {
            TransactionController.idVerificationEvents.offer(
                FinishedRequest(
                    amount = parameters.get(FieldNames.amount).toIntOrNull() ?: 0,
                    transactionResult = parameters.get(FieldNames.transactionResult) ?: "",
                    transactionState = parameters.get(FieldNames.transactionState) ?: "",
                    customerVaultId = parameters.get(FieldNames.customerVaultId) ?: "",
                    transactionId = parameters.get(FieldNames.transactionId) ?: "",
                    cardHolderFirstName = parameters.get(FieldNames.cardHolderFirstName) ?: "",
                    cardHolderLastName = parameters.get(FieldNames.cardHolderLastName) ?: "",
                    transactionDateTimeUtc = parameters.get(FieldNames.transactionDateTimeUtc) ?: ""
                )
            )
        }
    }

    override fun g(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onSignatureVerification params -> ${parameters.toEntryList().joinToString()}")

        // Without this key no signature verification request is forwarded at all.
        if (parameters.containsField(FieldNames.responseRequired)) {
            val receiptData = parameters.get(FieldNames.receiptData)
            val dccDeclined = TerminalXml.parseReceipt(receiptData)
            TransactionController.paymentEvents.offer(
                SignatureVerificationRequest(
                    parameters.get(FieldNames.responseRequired) == "True",
                    parameters.get(FieldNames.operatorPinRequired) == "True",
                    parameters.get(FieldNames.digitalSignatureSupported) == "True",
                    dccDeclined
                )
            )
        }
    }

    override fun j(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onPartialApproval params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.signatureEvents.offer(
            PartialApprovalRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True",
                parameters.get(w1.e0)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            )
        )
    }

    override fun f(parameters: x1?) {
        Timber.v("onConnectAndConfigureFinished received")

        if (parameters == null) return
        Timber.v("onConnectAndConfigureFinished params -> ${ParameterAppender.string(parameters)}")

        TransactionController.connectAndConfigureRequests.offer(
            ConnectAndConfigureRequest(
                parameters.get("RESULT") == "True",
                parameters.get("ERRORS") ?: ""
            )
        )
    }

    override fun d(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onDeferredAuthorizationListener params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.deviceEvents.offer(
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

    override fun a(parameters: x1?) {
        if (parameters == null) return
        Timber.v("onForceAcceptance params -> ${parameters.toEntryList().joinToString()}")

        TransactionController.transactionEvents.offer(
            ForceAcceptanceRequest(
                parameters.get(FieldNames.responseRequired) == "True",
                parameters.get(FieldNames.operatorPinRequired) == "True"
            )
        )
    }
}
