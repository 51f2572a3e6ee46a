package com.EvbeVan.iProcess.ui.receipt

import android.app.Activity
import android.content.Context
import com.EvbeVan.iProcess.BaseViewModel
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField
import com.EvbeVan.iProcess.di.CustomerSyncManager
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.di.TransactionRepository
import com.EvbeVan.iProcess.model.storage.TransactionDatabaseHelper
import com.EvbeVan.iProcess.model.storage.accounts.Account
import com.EvbeVan.iProcess.model.storage.accounts.AccountTableBase
import com.EvbeVan.iProcess.model.storage.actions.Action
import com.EvbeVan.iProcess.model.storage.actions.ActionDatabaseHelper
import com.EvbeVan.iProcess.model.storage.actions.ActionDetail
import com.EvbeVan.iProcess.model.storage.actions.TransactionType
import com.EvbeVan.iProcess.model.storage.transaction.Transaction
import com.EvbeVan.iProcess.model.storage.transaction.TransactionQueryBase
import com.EvbeVan.iProcess.utils.CardType
import com.EvbeVan.iProcess.utils.CardUtils
import com.EvbeVan.iProcess.utils.TextParsers
import com.EvbeVan.iProcess.utils.extensions.equalsTo
import com.EvbeVan.iProcess.utils.extensions.plusAssign
import com.google.android.gms.maps.model.LatLng
import i.d.a.a.e_2
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import l.a.h
import l.a.j0.a
import l.a.j0.c_2

class ReceiptViewModel : BaseViewModel() {

    lateinit var postApi : TransactionRepository

    lateinit var actionNotifier : ActionDatabaseHelper

    lateinit var transactionNotifier : TransactionQueryBase

    lateinit var accountNotifier : AccountTableBase

    lateinit var loading : a<NavigationHub.LoadingData>

    lateinit var snackProcessor : c_2<NavigationHub.CustomSnack>

    lateinit var actualAccountId : e_2<Long>

    lateinit var context : Context

    lateinit var locale : Locale

    lateinit var syncProcessor : CustomerSyncManager

    lateinit var surchargeDisplayNamePreference : e_2<String>

    lateinit var databaseHelper : TransactionDatabaseHelper

    lateinit var merchantDefinedFields : h<List<ProfileMerchantDefinedField>>

    private val actionIdProcessor : a<String> = a.k0()

    private val actionDetailProcessor : a<ActionDetail> = a.k0()

    /**
     * first() throws NoSuchElementException if no actions are found, so every check built on this
     * needs at least one action for the transaction.
     */
    private fun observeLinkedAction() : h<Action>
            = observeLinkedActions().M { it.first() }

    private fun observeLinkedActions() : h<List<Action>>
            = observeActionDetail().J { actionNotifier.observeActionsForTransactions(databaseHelper = databaseHelper, transactionIds = listOf(it.transactionId)) }

    private fun observeLinkedTransactions() : h<List<Transaction>>
            = observeActionDetail().J { transactionNotifier.observeTransactions(databaseHelper = databaseHelper, transactionId = it.transactionId) }

    /**
     * Collects the actions of every linked transaction; with no linked transactions the id list is
     * empty.
     */
    private fun observeLinkedTransactionActions() : h<List<Action>>
            = observeLinkedTransactions().J { actionNotifier.observeActionsForTransactions(databaseHelper = databaseHelper, transactionIds = it.map { transaction -> transaction.transactionId }.toList()) }

    /**
     * A missing values map becomes an empty map, so merchant fields still show with empty values.
     */
    private fun observeMerchantDefinedValues() : h<Map<String, String>>
            = observeActionDetail().M{ it.merchantDefinedFieldsValues.values ?: hashMapOf() }

    // Zero unless the latest action is a successful sale or capture; otherwise its amount plus the linked actions' amounts
    private fun observeRefundableAmount() : h<BigDecimal>
            = h.l(
            observeLinkedAction(),
            observeLinkedTransactionActions(),
            l.a.e0.c_2<Action, List<Action>, BigDecimal> { latestActionOnTransaction: Action, linkedTransactionsActions: List<Action> -> return@c_2 when (latestActionOnTransaction.type) {
                // A successful sale of 10.00 with linked actions of 3.00 and 2.00 gives 10.00 +
                // 3.00 + 2.00 = 15.00; a failed sale gives 0.
                TransactionType.SALE,
                TransactionType.CAPTURE -> if(latestActionOnTransaction.isSuccess) linkedTransactionsActions.map { it.amount }.fold(BigDecimal.ZERO, BigDecimal::add).add(latestActionOnTransaction.amount) else BigDecimal.ZERO
                    else -> BigDecimal.ZERO
            } }
            )

    /**
     * The account id is passed as its string form to the account lookup.
     */
    private fun observeAccount() : h<Account>
            = actualAccountId.a()
            .W(l.a.a.LATEST)
            .z { r.a.a.a("Actual account id = $it") }
            .F { accountNotifier.observeById(databaseHelper, it.toString()) }
            .z { r.a.a.a("Actual account detail = $it") }

    /**
     * Parts are trimmed and blank ones dropped, so "  12 Main St ", "" and "Springfield" give "12
     * Main St\nSpringfield".
     */
    fun observeBillingAddress() : h<String>
            = observeActionDetail().M { listOf(it.address1, it.address2, it.city, it.state, it.postal, it.country).map { value -> value.trim() }.filter { value -> !value.isBlank() }.joinToString("\n") }

    fun observeEmail() : h<String>
            = observeActionDetail().M { it.email }

    /**
     * This avoids a stray space when one name part is empty. The test is isEmpty, so a name of
     * only spaces is kept as is.
     */
    fun observeCustomerName() : h<String>
            = observeActionDetail().M {
        when {
            it.firstName.isEmpty() && it.lastName.isEmpty() -> ""
            it.firstName.isEmpty() -> it.lastName
            it.lastName.isEmpty() -> it.firstName
            else -> "${it.firstName} ${it.lastName}"
        }
    }

    fun observePhone() : h<String>
            = observeActionDetail().M { it.phone }

    /**
     * An empty signature yields an empty array without calling decode. Input that is not valid
     * Base64 makes decode throw.
     */
    fun observeSignature() : h<ByteArray>
            = observeActionDetail().M { val signature = it.signature
                if (signature.isNotEmpty()) android.util.Base64.decode(signature, android.util.Base64.DEFAULT) else ByteArray(0) }

    fun observeFormattedSubtotal() : h<String>
            = observeActionDetail().M { it.displayableSubtotal(locale) }

    fun observeFormattedSurcharge() : h<String>
            = observeActionDetail().M { it.displayableSurcharge(locale) }

    fun observeFormattedTax() : h<String>
            = observeActionDetail().M { it.displayableTax(locale) }

    fun observeFormattedTip() : h<String>
            = observeActionDetail().M { it.displayableTip(locale) }

    fun observeFormattedTotal() : h<String>
            = observeActionDetail().M { it.displayableTotal(locale) }

    fun observeLocation() : h<LatLng>
            = observeActionDetail().M { LatLng(it.latitude, it.longitude) }

    /**
     * Every configured field is listed, matched to its value by field id. A field with no value
     * gets "".
     */
    fun observeMerchantDefinedFields() : h<List<Pair<ProfileMerchantDefinedField, String>>>
            = h.l(
            merchantDefinedFields,
            observeMerchantDefinedValues(),
            l.a.e0.c_2<List<ProfileMerchantDefinedField>, Map<String, String>, List<Pair<ProfileMerchantDefinedField, String>>> { merchantDefinedFields: List<ProfileMerchantDefinedField>, values: Map<String, String> -> return@c_2 merchantDefinedFields.map { Pair(it, values[it.id] ?: "") } }
            )

    fun observeOrderDescription() : h<String>
            = observeActionDetail().M { it.orderDescription }

    fun observeOrderId() : h<String>
            = observeActionDetail().M { it.orderId }

    fun observeAccountPhone() : h<String>
            = observeAccount().M { it.phone }

    fun observeSurchargeDisplayName() : h<String>
            = surchargeDisplayNamePreference.a().W(l.a.a.LATEST)

    fun observeTotalAmount() : h<BigDecimal>
            = observeActionDetail().M { it.surchargePercentage.stripTrailingZeros() }

    /**
     * The date is read as milliseconds since the epoch and always formatted with Locale.US, not
     * with the locale property.
     */
    fun observeDate() : h<String>
            = observeActionDetail().M { DateFormat.getDateTimeInstance(
            DateFormat.SHORT,
            DateFormat.SHORT,
            Locale.US).format(Date(it.date)) }

    /**
     * There is no else branch, so a new TransactionType value must get a label here or this stops
     * compiling. Only SALE and CREDIT show the declined label on failure.
     */
    fun observeTotalLabel() : h<Int>
            = observeActionDetail().M { return@M when (it.type) {
        TransactionType.SALE -> if(it.isSuccess) R.string.receipt_total_sale else R.string.receipt_declined
        TransactionType.CREDIT -> if(it.isSuccess) R.string.receipt_total_credit else R.string.receipt_declined
        TransactionType.REFUND -> R.string.receipt_total_refund
        TransactionType.VOID -> R.string.receipt_total_void
        TransactionType.AUTH -> R.string.receipt_total_auth
        TransactionType.CAPTURE -> R.string.receipt_total_sale
        TransactionType.UPDATE -> R.string.receipt_total_update
    } }

    /**
     * A failed sale, and every REFUND, CREDIT or UPDATE, falls through to the secondary color.
     */
    fun observeTotalColor() : h<Int>
            = observeActionDetail().M {
        var color = R.color.primary
        when {
            it.type == TransactionType.SALE && it.isSuccess -> color = R.color.primary
            it.type == TransactionType.VOID -> color = R.color.colorVoid
            it.type == TransactionType.CAPTURE -> color = R.color.primary
            it.type == TransactionType.AUTH -> color = R.color.colorAuth
            else -> color = R.color.secondary
        }
        return@M color
    }

    fun observeTransactionId() : h<String>
            = observeActionDetail().M { it.transactionId }

    fun observeWebsite() : h<String>
            = observeAccount().M { it.website }

    /**
     * Each call adds another subscription to disposables, and earlier ones are kept. Errors are
     * dropped, so the receipt keeps whatever detail it last received.
     */
    fun loadAction(actionId : String) {
        val subscription = actionNotifier.observeActionDetail(databaseHelper, actionId)
                .N(l.a.b0.c.a.a())
                .a0({
                    // The detail is pushed before the transaction id, so anything built on the
                    // detail already has it.
                    actionDetailProcessor.o0(it)
                    actionIdProcessor.o0(it.transactionId)
                }, { })
        disposables += subscription
    }

    /**
     * The sync result is ignored; only the subscription is kept for disposal.
     */
    fun syncNow() {
        val syncSubscription = syncProcessor.syncCustomers()
                .Z { }
        disposables.c(syncSubscription)
    }

    fun voidTransaction(transactionId : String, activity : Activity?) {
        // The void request carries only the type and the transaction id.
        val voidMap : MutableMap<String, String> = HashMap()
        voidMap["type"] = "void"
        voidMap["transactionid"] = transactionId

        val voidSubscription = postApi.postTransaction(voidMap.toMap(), "doTransaction - ReceiptViewModel2")
                .q(l.a.b0.c.a.a())
                .x(l.a.k0.a.c())
                .j { loading.e(NavigationHub.LoadingData(true, textRes = R.string.void_processing)) }
                .p { it.string() }
                .p { TextParsers.parsePostApiResponse(it) }
                .k { syncNow() }
                .v({
                    // A declined void still arrives here rather than in the error handler;
                    // approval is read from the parsed response.
                    if (it.isApproved) {
                        // With no activity the message falls back to a fixed English text.
                        val message = activity?.getString(R.string.void_success) ?: "Void successful"
                        snackProcessor.e(NavigationHub.CustomSnack(message, 2))
                    } else {
                        val message = activity?.getString(R.string.void_server_error) ?: "Void error - Server error"
                        snackProcessor.e(NavigationHub.CustomSnack(message, 1))
                    }

                    // The loading state is cleared in both handlers, so the indicator is dismissed
                    // whatever the outcome.
                    loading.e(NavigationHub.LoadingData(false))
                }, {
                    r.a.a.b(it, "Error processing void")
                    val message = activity?.getString(R.string.void_connection) ?: "Error processing void - Check your internet connection"
                    snackProcessor.e(NavigationHub.CustomSnack(message, 1))
                    loading.e(NavigationHub.LoadingData(false))
                })
        disposables.c(voidSubscription)
    }

    fun observeActionDetail() : h<ActionDetail> = actionDetailProcessor

    fun observeAddressLine1() : h<String>
            = observeAccount().M { it.address }
            .z { r.a.a.a("Address line 1 = $it") }

    // Joins city, state, zip and country, adding ", " separators depending on which parts are blank
    fun observeAccountAddress() : h<String>
            = observeAccount().M {
        val address = it
        var city = address.city
        var state = address.state
        var zip = address.zip
        val country = address.country

        // For example, city "Austin", state "TX", blank zip and country "US" give "Austin, " +
        // "TX, " + "" + "US" = "Austin, TX, US".
        city = when {
            city.isBlank() -> ""
            !state.isBlank() || !zip.isBlank() || !country.isBlank() -> "$city, "
            else -> city
        }

        state = when {
            state.isBlank() -> ""
            zip.isBlank() -> "$state, "
            else -> state
        }

        zip = when {
            zip.isBlank() -> ""
            country.isBlank() -> zip
            else -> "$zip, "
        }

        return@M "$city$state$zip$country"
    }

    fun observeAuthCode() : h<String>
            = observeActionDetail().M { it.authCode }

    fun observeAccountBusiness() : h<String>
            = observeAccount().M { it.business }

    /**
     * Void is offered only for a successful AUTH that has no linked transactions yet.
     */
    fun observeCanVoid() : h<Boolean>
            = h.l(
            observeLinkedAction(),
            observeLinkedTransactions(),
            l.a.e0.c_2<Action, List<Transaction>, Boolean> { latestActionOnTransaction: Action, linkedTransactions: List<Transaction> -> return@c_2 latestActionOnTransaction.type == TransactionType.AUTH && latestActionOnTransaction.isSuccess && linkedTransactions.isEmpty() }
            )

    /**
     * Refund is offered only when the refundable amount is strictly above zero.
     */
    fun observeCanRefund() : h<Boolean>
            = observeRefundableAmount().M { refundableAmount -> refundableAmount > BigDecimal.ZERO }

    /**
     * Adjust needs a successful, non-void latest action, no linked transactions and at least one
     * action on this transaction.
     */
    fun observeCanAdjust() : h<Boolean>
            = h.m(
            observeLinkedAction(),
            observeLinkedTransactions(),
            observeLinkedActions(),
            l.a.e0.h<Action, List<Transaction>, List<Action>, Boolean> { latestActionOnTransaction: Action, linkedTransactions: List<Transaction>, linkedActions: List<Action> -> return@h latestActionOnTransaction.type != TransactionType.VOID && latestActionOnTransaction.isSuccess && linkedTransactions.isEmpty() && linkedActions.isNotEmpty() }
            )

    /**
     * A blank card number means cash, and this is checked before the card type.
     */
    fun observeCardIcon() : h<Int>
            = observeActionDetail().M {
        val cardType = CardUtils.getCardType(it.ccType)
        when {
            it.ccNumber.isBlank() -> R.drawable.card_cash
            cardType == CardType.VISA -> R.drawable.card_visa
            cardType == CardType.MASTERCARD -> R.drawable.card_mastercard
            cardType == CardType.AMEX -> R.drawable.card_amex
            cardType == CardType.DISCOVER -> R.drawable.card_discover
            else -> R.drawable.card_unknown
        }
    }

    /**
     * A blank number shows the cash label; otherwise only the masked number is shown.
     */
    fun observeCardNumber() : h<String>
            = observeActionDetail().M { if (it.ccNumber.isBlank()) context.getString(R.string.card_number_cash)
        else CardUtils.maskCardNumber(it.ccNumber) }

    /**
     * A zero cash discount yields an empty string, so nothing is shown for it.
     */
    fun observeFormattedBalance() : h<String>
            = observeActionDetail().M { if (it.cashDiscount.equalsTo(BigDecimal.ZERO)) "" else it.formatCashDiscount(locale)  }
}
