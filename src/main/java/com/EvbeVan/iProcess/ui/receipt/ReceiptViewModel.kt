/*
 * Derives the receipt screen's data as Flowables from one ActionDetail, which loadAction reads
 * from the database and pushes into actionDetailProcessor. Every receipt field maps that
 * processor, so nothing emits until a detail has been loaded. Account fields follow whichever
 * account id the actualAccountId preference holds. Capture, refund and void availability combine
 * the first action found for the shown transaction with the transactions and actions linked to it.
 * voidTransaction posts a void, reports progress and outcome through the loading and snack
 * processors, and starts a customer sync; all lateinit dependencies must be assigned before any
 * method runs.
 */
package com.EvbeVan.iProcess.ui.receipt

import android.app.Activity
import android.content.Context
import com.EvbeVan.iProcess.BaseViewModel
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField
import com.EvbeVan.iProcess.di.CustomerSyncManager
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.di.TransactionRepository
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.accounts.storage.Account
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase
import com.EvbeVan.iProcess.actions.Action
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper
import com.EvbeVan.iProcess.actions.ActionDetail
import com.EvbeVan.iProcess.actions.TransactionType
import com.EvbeVan.iProcess.m.e.transaction.Transaction
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase
import com.EvbeVan.iProcess.export.CardType
import com.EvbeVan.iProcess.export.CardUtils
import com.EvbeVan.iProcess.export.GatewayResponseParser
import com.EvbeVan.iProcess.extensions.BigDecimalKt.equalsTo
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import com.google.android.gms.maps.model.LatLng
import com.f2prateek.rx.preferences2.Preference
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class ReceiptViewModel : BaseViewModel() {

    /**
     * Gateway client, used only by voidTransaction.
     */
    lateinit var postApi : TransactionRepository

    lateinit var actionNotifier : ActionDatabaseHelper

    lateinit var transactionNotifier : TransactionQueryBase

    lateinit var accountNotifier : AccountTableBase

    /**
     * Receives a show event when a void starts and a hide event when it ends, on both the success
     * and error paths.
     */
    lateinit var loading : BehaviorProcessor<NavigationHub.LoadingData>

    lateinit var snackProcessor : PublishProcessor<NavigationHub.CustomSnack>

    lateinit var actualAccountId : Preference<Long>

    lateinit var context : Context

    /**
     * Used for the amount formatting on the detail; observeDate ignores it and always formats with
     * Locale.US.
     */
    lateinit var locale : Locale

    lateinit var syncProcessor : CustomerSyncManager

    lateinit var surchargeDisplayNamePreference : Preference<String>

    lateinit var databaseHelper : TransactionDatabaseHelper

    /**
     * Field definitions that observeMerchantDefinedFields pairs with the values stored on the
     * loaded detail.
     */
    lateinit var merchantDefinedFields : Flowable<List<ProfileMerchantDefinedField>>

    /**
     * Gets the transactionId of every detail that loadAction delivers.
     */
    private val actionIdProcessor : BehaviorProcessor<String> = BehaviorProcessor.create()

    /**
     * A BehaviorProcessor, so views that subscribe after loading still get the latest detail at
     * once.
     */
    private val actionDetailProcessor : BehaviorProcessor<ActionDetail> = BehaviorProcessor.create()

    /**
     * Callers treat the first element as the latest action on the transaction; the order comes
     * from findActionsByTransactionIds.
     */
    private fun observeLinkedAction() : Flowable<Action>
            = observeLinkedActions().map { it.first() }

    /**
     * Each new detail starts a one-shot query for the actions of that detail's transaction.
     */
    private fun observeLinkedActions() : Flowable<List<Action>>
            = observeActionDetail().flatMapSingle { actionNotifier.findActionsByTransactionIds(databaseHelper, listOf(it.transactionId)) }

    /**
     * Transactions linked to the shown one, looked up by its transactionId; an empty list means
     * nothing has been captured, refunded or voided against it.
     */
    private fun observeLinkedTransactions() : Flowable<List<Transaction>>
            = observeActionDetail().flatMapSingle { transactionNotifier.observeTransactions(databaseHelper, it.transactionId) }

    /**
     * Gathers the ids of all linked transactions and fetches their actions in one query.
     */
    private fun observeLinkedTransactionActions() : Flowable<List<Action>>
            = observeLinkedTransactions().flatMapSingle { actionNotifier.findActionsByTransactionIds(databaseHelper, it.map { transaction -> transaction.transactionId }.toList()) }

    /**
     * A null value map becomes an empty map, so every field lookup falls back to an empty string.
     */
    private fun observeMerchantDefinedValues() : Flowable<Map<String, String>>
            = observeActionDetail().map{ it.merchantDefinedFieldsValues.values ?: hashMapOf() }

    // Zero unless the latest action is a successful sale or capture; otherwise its amount plus the linked actions' amounts
    private fun observeRefundableAmount() : Flowable<BigDecimal>
            = Flowable.combineLatest(
            observeLinkedAction(),
            observeLinkedTransactionActions(),
            BiFunction<Action, List<Action>, BigDecimal> { latestActionOnTransaction: Action, linkedTransactionsActions: List<Action> -> return@BiFunction when (latestActionOnTransaction.type) {
                // Example: a successful SALE of 20 with linked actions of 5 and 10 folds to
                // 0+5+10=15, then adds 20, giving 35; a failed SALE gives 0.
                TransactionType.SALE,
                TransactionType.CAPTURE -> if(latestActionOnTransaction.isSuccess) linkedTransactionsActions.map { it.amount }.fold(BigDecimal.ZERO, BigDecimal::add).add(latestActionOnTransaction.amount) else BigDecimal.ZERO
                    else -> BigDecimal.ZERO
            } }
            )

    /**
     * The preference is turned into a Flowable that keeps only the newest id under backpressure;
     * the id is looked up as a string.
     */
    private fun observeAccount() : Flowable<Account>
            = actualAccountId.asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .doOnNext { Timber.d("Actual account id = $it") }
            .flatMap { accountNotifier.observeById(databaseHelper, it.toString()) }
            .doOnNext { Timber.d("Actual account detail = $it") }

    /**
     * Each part is trimmed and blank parts are dropped, so "1 Main St", "  ", "Springfield" gives
     * "1 Main St\nSpringfield" with no empty lines.
     */
    fun observeBillingAddress() : Flowable<String>
            = observeActionDetail().map { listOf(it.address1, it.address2, it.city, it.state, it.postal, it.country).map { value -> value.trim() }.filter { value -> !value.isBlank() }.joinToString("\n") }

    fun observeEmail() : Flowable<String>
            = observeActionDetail().map { it.email }

    /**
     * A space is added only when both names are present, so a single name never gains a stray
     * space.
     */
    fun observeCustomerName() : Flowable<String>
            = observeActionDetail().map {
        when {
            it.firstName.isEmpty() && it.lastName.isEmpty() -> ""
            it.firstName.isEmpty() -> it.lastName
            it.lastName.isEmpty() -> it.firstName
            else -> "${it.firstName} ${it.lastName}"
        }
    }

    fun observePhone() : Flowable<String>
            = observeActionDetail().map { it.phone }

    /**
     * The signature is stored as Base64; an empty value becomes a zero-length array that views can
     * test for.
     */
    fun observeSignature() : Flowable<ByteArray>
            = observeActionDetail().map { val signature = it.signature
                if (signature.isNotEmpty()) android.util.Base64.decode(signature, android.util.Base64.DEFAULT) else ByteArray(0) }

    fun observeFormattedSubtotal() : Flowable<String>
            = observeActionDetail().map { it.formatSubtotal(locale) }

    fun observeFormattedSurcharge() : Flowable<String>
            = observeActionDetail().map { it.formatSurcharge(locale) }

    fun observeFormattedTax() : Flowable<String>
            = observeActionDetail().map { it.formatTax(locale) }

    fun observeFormattedTip() : Flowable<String>
            = observeActionDetail().map { it.formatTip(locale) }

    fun observeFormattedTotal() : Flowable<String>
            = observeActionDetail().map { it.formatAmount(locale) }

    fun observeLocation() : Flowable<LatLng>
            = observeActionDetail().map { LatLng(it.latitude.toDouble(), it.longitude.toDouble()) }

    /**
     * Emits one pair per field definition, in the definitions' order, and again whenever either
     * the definitions or the values change; it emits nothing until both sources have emitted.
     */
    fun observeMerchantDefinedFields() : Flowable<List<Pair<ProfileMerchantDefinedField, String>>>
            = Flowable.combineLatest(
            merchantDefinedFields,
            observeMerchantDefinedValues(),
            BiFunction<List<ProfileMerchantDefinedField>, Map<String, String>, List<Pair<ProfileMerchantDefinedField, String>>> { merchantDefinedFields: List<ProfileMerchantDefinedField>, values: Map<String, String> -> return@BiFunction merchantDefinedFields.map { Pair(it, values[it.id] ?: "") } }
            )

    fun observeOrderDescription() : Flowable<String>
            = observeActionDetail().map { it.orderDescription }

    fun observeOrderId() : Flowable<String>
            = observeActionDetail().map { it.orderId }

    fun observeAccountPhone() : Flowable<String>
            = observeAccount().map { it.phone }

    /**
     * Re-emits whenever the preference changes, so the label follows settings live.
     */
    fun observeSurchargeDisplayName() : Flowable<String>
            = surchargeDisplayNamePreference.asObservable().toFlowable(BackpressureStrategy.LATEST)

    fun observeTotalAmount() : Flowable<BigDecimal>
            = observeActionDetail().map { it.calculatedTax.stripTrailingZeros() }

    /**
     * The detail's date is used as epoch milliseconds for Date.
     */
    fun observeDate() : Flowable<String>
            = observeActionDetail().map { DateFormat.getDateTimeInstance(
            DateFormat.SHORT,
            DateFormat.SHORT,
            Locale.US).format(Date(it.date)) }

    /**
     * Only SALE and CREDIT check isSuccess; every other type keeps its label even when declined.
     */
    fun observeTotalLabel() : Flowable<Int>
            = observeActionDetail().map { return@map when (it.type) {
        TransactionType.SALE -> if(it.isSuccess) R.string.receipt_total_sale else R.string.receipt_declined
        TransactionType.CREDIT -> if(it.isSuccess) R.string.receipt_total_credit else R.string.receipt_declined
        TransactionType.REFUND -> R.string.receipt_total_refund
        TransactionType.VOID -> R.string.receipt_total_void
        TransactionType.AUTH -> R.string.receipt_total_auth
        TransactionType.CAPTURE -> R.string.receipt_total_sale
        TransactionType.UPDATE -> R.string.receipt_total_update
    } }

    /**
     * The starting value is always overwritten: a failed SALE, and every CREDIT, REFUND or UPDATE,
     * fall to secondary, while VOID and AUTH get their colour whether or not they succeeded.
     */
    fun observeTotalColor() : Flowable<Int>
            = observeActionDetail().map {
        var color = R.color.primary
        when {
            it.type == TransactionType.SALE && it.isSuccess -> color = R.color.primary
            it.type == TransactionType.VOID -> color = R.color.colorVoid
            it.type == TransactionType.CAPTURE -> color = R.color.primary
            it.type == TransactionType.AUTH -> color = R.color.colorAuth
            else -> color = R.color.secondary
        }
        return@map color
    }

    fun observeTransactionId() : Flowable<String>
            = observeActionDetail().map { it.transactionId }

    fun observeWebsite() : Flowable<String>
            = observeAccount().map { it.website }

    /**
     * Each call adds a new subscription alongside any earlier ones; reset must be called first to
     * keep a previous action from feeding the receipt.
     */
    fun loadAction(actionId : String) {
        val subscription = actionNotifier.observeActionDetail(databaseHelper, actionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The detail is offered before the transaction id, so detail subscribers see
                    // the new receipt first.
                    actionDetailProcessor.offer(it)
                    actionIdProcessor.offer(it.transactionId)
                }, { })
        disposables.add(subscription)
    }

    /**
     * Drops the subscriptions of earlier loads, so only the next loadAction feeds the receipt.
     */
    fun reset() = disposables.clear()

    /**
     * The sync result is ignored; keeping the subscription in disposables means reset cancels it
     * together with any void still in flight.
     */
    fun syncNow() {
        val syncSubscription = syncProcessor.syncCustomers(false)
                .subscribe { }
        disposables.add(syncSubscription)
    }

    /**
     * Sends the gateway form fields type=void and transactionid; the second argument passed to
     * postTransaction is a fixed label naming this call site.
     */
    fun voidTransaction(transactionId : String, activity : Activity?) {
        val voidMap : MutableMap<String, String> = HashMap()
        voidMap["type"] = "void"
        voidMap["transactionid"] = transactionId

        // subscribeOn runs the request on a new thread, while observeOn moves body parsing, the
        // sync call and the subscriber to the main thread.
        val voidSubscription = postApi.postTransaction(voidMap.toMap(), "doTransaction - ReceiptViewModel2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe { loading.onNext(NavigationHub.LoadingData(true, null, R.string.void_processing, null, 0, null, null, null, 250, null)) }
                .map { it.string() }
                .map { GatewayResponseParser.parseResponse(it) }
                .doOnSuccess { syncNow() }
                .subscribe({
                    // With no activity the message falls back to fixed English text; approved and
                    // declined results send different snack kinds.
                    if (it.isApproved) {
                        val message = activity?.getString(R.string.void_success) ?: "Void successful"
                        snackProcessor.onNext(NavigationHub.CustomSnack(message, 2))
                    } else {
                        val message = activity?.getString(R.string.void_server_error) ?: "Void error - Server error"
                        snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
                    }

                    loading.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null))
                }, {
                    // Reached for network failures as well as failures while reading or parsing
                    // the body.
                    Timber.d(it, "Error processing void")
                    val message = activity?.getString(R.string.void_connection) ?: "Error processing void - Check your internet connection"
                    snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
                    loading.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null))
                })
        disposables.add(voidSubscription)
    }

    /**
     * Exposes the processor itself, so every observer shares the same stream of loaded details.
     */
    fun observeActionDetail() : Flowable<ActionDetail> = actionDetailProcessor

    fun observeAddressLine1() : Flowable<String>
            = observeAccount().map { it.address }
            .doOnNext { Timber.d("Address line 1 = $it") }

    // Joins city, state, zip and country, adding ", " separators depending on which parts are blank
    fun observeAccountAddress() : Flowable<String>
            = observeAccount().map {
        val address = it
        var city = address.city
        var state = address.state
        var zip = address.zip
        val country = address.country

        // Example: city "Austin", state "TX", zip blank, country "US": city becomes "Austin, ",
        // state becomes "TX, " because zip is blank and country is not, zip becomes "", giving
        // "Austin, TX, US".
        city = when {
            city.isBlank() -> ""
            !state.isBlank() || !zip.isBlank() || !country.isBlank() -> "$city, "
            else -> city
        }

        state = when {
            state.isBlank() -> ""
            zip.isBlank() && !country.isBlank() -> "$state, "
            else -> state
        }

        zip = when {
            zip.isBlank() -> ""
            country.isBlank() -> zip
            else -> "$zip, "
        }

        return@map "$city$state$zip$country"
    }

    fun observeAuthCode() : Flowable<String>
            = observeActionDetail().map { it.authCode }

    fun observeAccountBusiness() : Flowable<String>
            = observeAccount().map { it.business }

    /**
     * Capture is offered only for a successful AUTH that has no linked transactions yet.
     */
    fun observeCanCapture() : Flowable<Boolean>
            = Flowable.combineLatest(
            observeLinkedAction(),
            observeLinkedTransactions(),
            BiFunction<Action, List<Transaction>, Boolean> { latestActionOnTransaction: Action, linkedTransactions: List<Transaction> -> return@BiFunction latestActionOnTransaction.type == TransactionType.AUTH && latestActionOnTransaction.isSuccess && linkedTransactions.isEmpty() }
            )

    /**
     * True only for a strictly positive amount; zero, and any negative sum, hide the refund
     * option.
     */
    fun observeCanRefund() : Flowable<Boolean>
            = observeRefundableAmount().map { refundableAmount -> refundableAmount > BigDecimal.ZERO }

    /**
     * Void needs a successful, non-void latest action, no linked transactions and at least one
     * action on this transaction.
     */
    fun observeCanVoid() : Flowable<Boolean>
            = Flowable.combineLatest(
            observeLinkedAction(),
            observeLinkedTransactions(),
            observeLinkedActions(),
            Function3<Action, List<Transaction>, List<Action>, Boolean> { latestActionOnTransaction: Action, linkedTransactions: List<Transaction>, linkedActions: List<Action> -> return@Function3 latestActionOnTransaction.type != TransactionType.VOID && latestActionOnTransaction.isSuccess && linkedTransactions.isEmpty() && linkedActions.isNotEmpty() }
            )

    /**
     * A blank card number means a cash payment and is checked before the card type.
     */
    fun observeCardIcon() : Flowable<Int>
            = observeActionDetail().map {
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
     * Cash payments show a localized label from context instead of a masked number.
     */
    fun observeCardNumber() : Flowable<String>
            = observeActionDetail().map { if (it.ccNumber.isBlank()) context.getString(R.string.card_number_cash)
        else CardUtils.maskCardNumber(it.ccNumber) }

    /**
     * An empty string when the cash discount equals zero, so the view can show nothing for it.
     */
    fun observeFormattedBalance() : Flowable<String>
            = observeActionDetail().map { if (equalsTo(it.cashDiscount, BigDecimal.ZERO)) "" else it.formatCashDiscount(locale)  }
}
