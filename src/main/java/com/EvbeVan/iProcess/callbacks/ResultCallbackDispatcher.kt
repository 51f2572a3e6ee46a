package com.EvbeVan.iProcess.callbacks

import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus
import com.EvbeVan.iProcess.callbacks.TransactionError.TransactionErrorType
import com.EvbeVan.iProcess.callbacks.UpdateRequest.UpdateStep
import com.EvbeVan.iProcess.export.ParameterAppender
import emv.terminal.a0
import emv.terminal.a1
import emv.terminal.b1
import emv.terminal.c1
import emv.terminal.e1
import emv.terminal.f1
import emv.terminal.g1
import emv.terminal.j0
import emv.terminal.p0
import emv.terminal.s0
import emv.terminal.t0
import emv.terminal.u0
import emv.terminal.w0
import emv.terminal.w1
import emv.terminal.x1
import emv.terminal.y0
import r.a.a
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
        val requestOthers = parameters.h(w1.s0) == "True"

        // Any exception while reading or parsing the application list yields an empty list, so an
        // application selection is still forwarded.
        val applications = try {
            val select = parameters.h("AVAILABLE_APPLICATIONS")
            a0.i(select)
        } catch (e: Exception) {
            emptyList()
        }

        TransactionController.applicationSelectionEvents.l0(
            ApplicationSelection(
                requestOthers,
                applications
            )
        )
    }

    override fun h(parameters: x1) {
        val text = parameters.h(w1.O0)

        TransactionController.initResultEvents.l0(UserNotification(text))
    }

    override fun k(parameters: x1?) {
        // Logged before the null check, so every call is recorded even when nothing is forwarded.
        a.j("onConnectAndConfigureUpdate received")

        if (parameters == null) return
        a.j("onConnectAndConfigureFinished params -> ${ParameterAppender.toQueryString(parameters)}")

        TransactionController.terminationEvents.l0(
            ConnectAndConfigureUpdateStatus(
                try {
                    // valueOf needs an exact, case-sensitive constant name; anything else is
                    // logged and reported as UNKNOWN.
                    ConnectAndConfigureStatus.valueOf(parameters.h(w1.m))
                } catch (e: Exception) {
                    a.m(e)
                    ConnectAndConfigureStatus.UNKNOWN
                }
            )
        )
    }

    override fun e(parameters: x1?) {
        if (parameters == null) return
        a.j("onVoiceReferral params -> ${parameters.j().joinToString()}")

        TransactionController.statusEvents.l0(
            VoiceReferralRequest(
                parameters.h(w1.s0) == "True",
                parameters.h(w1.t0) == "True",
                parameters.h(w1.w0)
            )
        )
    }

    override fun c(parameters: x1?) {
        if (parameters == null) return
        a.j("onVerifyId params -> ${parameters.j().joinToString()}")

        TransactionController.rawResponseEvents.l0(
            VerifyIdRequest(
                parameters.h(w1.s0) == "True",
                parameters.h(w1.t0) == "True"
            )
        )
    }

    override fun i(parameters: x1?) {
        if (parameters == null) return
        a.j("onTransactionUpdateListener params -> ${parameters.j().joinToString()}")

        TransactionController.cardEvents.l0(
            UpdateRequest(
                try {
                    // An unrecognised step name is logged and reported as UpdateStep.Unknown.
                    UpdateStep.valueOf(parameters.h(w1.p))
                } catch (e: Exception) {
                    a.m(e)
                    UpdateStep.Unknown
                }
            )
        )
    }

    override fun b(parameters: x1?) {
        if (parameters == null) return
        a.j("onTransactionFinishedListener params -> ${parameters.j().joinToString()}")

        // When ERRORS is present the finish is reported only as an error list and no
        // FinishedRequest is built.
        if (parameters.f("ERRORS")) {
            // Each comma-separated token is trimmed and matched separately. An unrecognised or
            // empty token becomes Unknown, so "A," yields two entries, the second Unknown.
            TransactionController.referralEvents.l0(TransactionError(parameters.h("ERRORS").split(',').map {
                try {
                    TransactionErrorType.valueOf(it.trim())
                } catch (e: java.lang.Exception) {
                    TransactionErrorType.Unknown
                }
            }))
        } else {
            TransactionController.idVerificationEvents.l0(
                FinishedRequest(
                    amount = parameters.h(w1.q).toIntOrNull() ?: 0,
                    transactionResult = parameters.h(w1.X) ?: "",
                    transactionState = parameters.h(w1.Y) ?: "",
                    customerVaultId = parameters.h(w1.z) ?: "",
                    transactionId = parameters.h(w1.b0) ?: "",
                    cardHolderFirstName = parameters.h(w1.l0) ?: "",
                    cardHolderLastName = parameters.h(w1.m0) ?: "",
                    transactionDateTimeUtc = parameters.h(w1.g0) ?: ""
                )
            )
        }
    }

    override fun g(parameters: x1?) {
        if (parameters == null) return
        a.j("onSignatureVerification params -> ${parameters.j().joinToString()}")

        // Without this key no signature verification request is forwarded at all.
        if (parameters.f(w1.s0)) {
            val receiptData = parameters.h(w1.h0)
            val dccDeclined = a0.k(receiptData)
            TransactionController.paymentEvents.l0(
                SignatureVerificationRequest(
                    parameters.h(w1.s0) == "True",
                    parameters.h(w1.t0) == "True",
                    parameters.h(w1.x0) == "True",
                    dccDeclined
                )
            )
        }
    }

    override fun j(parameters: x1?) {
        if (parameters == null) return
        a.j("onPartialApproval params -> ${parameters.j().joinToString()}")

        TransactionController.signatureEvents.l0(
            PartialApprovalRequest(
                parameters.h(w1.s0) == "True",
                parameters.h(w1.t0) == "True",
                parameters.h(w1.e0)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            )
        )
    }

    override fun f(parameters: x1?) {
        a.j("onConnectAndConfigureFinished received")

        if (parameters == null) return
        a.j("onConnectAndConfigureFinished params -> ${ParameterAppender.toQueryString(parameters)}")

        TransactionController.connectAndConfigureRequests.l0(
            ConnectAndConfigureRequest(
                parameters.h("RESULT") == "True",
                parameters.h("ERRORS") ?: ""
            )
        )
    }

    override fun d(parameters: x1?) {
        if (parameters == null) return
        a.j("onDeferredAuthorizationListener params -> ${parameters.j().joinToString()}")

        TransactionController.deviceEvents.l0(
            DeferredAuthorizationRequest(
                parameters.h(w1.s0) == "True",
                parameters.h(w1.t0) == "True",
                if (parameters.f(w1.v0)) j0.valueOf(
                    parameters.h(w1.v0)
                ) else j0.None,
                parameters.h(w1.u0) == "True"
            )
        )
    }

    override fun a(parameters: x1?) {
        if (parameters == null) return
        a.j("onForceAcceptance params -> ${parameters.j().joinToString()}")

        TransactionController.transactionEvents.l0(
            ForceAcceptanceRequest(
                parameters.h(w1.s0) == "True",
                parameters.h(w1.t0) == "True"
            )
        )
    }
}
