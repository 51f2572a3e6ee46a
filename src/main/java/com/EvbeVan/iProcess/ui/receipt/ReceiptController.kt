/*
 * Shows one stored transaction as a receipt and offers void, capture, refund and share actions on
 * it. The controller reads an action id from its arguments and asks ReceiptViewModel to load it in
 * onAttach. It then binds each of the view model's streams to a view, hiding rows whose text is
 * empty. A combined void/capture/refund status picks the toolbar menu and the list of offered
 * actions. Menu taps are pushed into private PublishProcessors, whose subscriptions read the
 * current action detail and then navigate, confirm a void or share an image. A Google map, loaded
 * only when the location preference is on, shows where the transaction happened.
 */
package com.EvbeVan.iProcess.ui.receipt

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.di.NavigationHub.CustomSnack
import com.EvbeVan.iProcess.di.NavigationHub.LoadingData
import com.EvbeVan.iProcess.di.NavigationHub.NavigationData
import com.EvbeVan.iProcess.di.NavigationHub.Screen
import com.EvbeVan.iProcess.annotations.KeyboardPolicy
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.annotations.ToolbarConfig
import com.EvbeVan.iProcess.export.shareWithMap
import com.EvbeVan.iProcess.extensions.BigDecimalKt.formattedCurrency
import com.EvbeVan.iProcess.extensions.images.BitmapHelper
import com.EvbeVan.iProcess.accounts.storage.Account
import com.EvbeVan.iProcess.ui.MainActivity
import com.EvbeVan.iProcess.utils.enums.KeyboardControl
import com.EvbeVan.iProcess.utils.enums.NavigationStyle
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import com.EvbeVan.iProcess.widget.merchantfield.MerchantNameValueView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import com.f2prateek.rx.preferences2.Preference
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.history_receipt)
@ToolbarConfig(title = R.string.receipt, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK)
class ReceiptController(args: Bundle) : BaseController<ReceiptViewModel>(args), OnMapReadyCallback {

    companion object {
        /**
         * Stores the id under "arg_action_id", the same key onAttach reads back with a non-null
         * assertion, so a controller built without this factory fails on attach.
         */
        fun create(actionId: String) = ReceiptController(Bundle().apply {
            putString("arg_action_id", actionId)
        })

        /**
         * Accepts only a String or a Long id, so 42L becomes "42"; any other type throws
         * IllegalArgumentException instead of building a controller.
         */
        fun createFrom(any: Any) =
                when {
                    any is String -> create(actionId = any)
                    any is Long -> create(actionId = any.toString())
                    else -> throw IllegalArgumentException("call create with actionId")
                }
    }

    override fun initBinding(component: AppComponent) = component.injectReceiptController(this)

    /**
     * Receives NavigationData for the capture and refund screens, which the capture and refund
     * subscriptions build from the loaded action detail.
     */
    @Inject
    lateinit var navigationProcessor: PublishProcessor<NavigationData>

    /**
     * Shared loading state: the share flow turns it on while the receipt image is prepared and off
     * again on success or error.
     */
    @Inject
    lateinit var loadingProcessor: BehaviorProcessor<LoadingData>

    /**
     * Carries the short error messages that the action subscriptions post when they cannot read
     * the data they need.
     */
    @Inject
    lateinit var snackProcessor: PublishProcessor<CustomSnack>

    @Inject
    lateinit var accountFlowable: Flowable<Account>

    /**
     * Gates the map: onViewCreated requests the map only when this is true, so with it off
     * googleMap stays null and the location stream never emits.
     */
    @Inject
    lateinit var receiptLocationPreference: Preference<Boolean>

    //Views
    @BindView(R.id.additional_all) lateinit var additionalAll: LinearLayout
    /**
     * Holds one MerchantNameValueView per non-blank merchant field; it is cleared and rebuilt on
     * every emission of those fields.
     */
    @BindView(R.id.additional_fields) lateinit var additionalFields: LinearLayout
    @BindView(R.id.amount_title) lateinit var amountTitle: TextView
    @BindView(R.id.auth_code) lateinit var authCode: TextView
    @BindView(R.id.auth_code_group) lateinit var authCodeGroup: View
    @BindView(R.id.card_image) lateinit var cardImage: ImageView
    @BindView(R.id.card_number) lateinit var cardNumber: TextView
    @BindView(R.id.cash_discount_title) lateinit var cashDiscountTitle: TextView
    @BindView(R.id.cash_discount_value) lateinit var cashDiscountValue: TextView
    @BindView(R.id.content) lateinit var content: View
    @BindView(R.id.customer_address) lateinit var customerAddress: TextView
    @BindView(R.id.customer_email) lateinit var customerEmail: TextView
    @BindView(R.id.customer_group) lateinit var customerGroup: View
    @BindView(R.id.customer_name) lateinit var customerName: TextView
    @BindView(R.id.customer_number) lateinit var customerNumber: TextView
    @BindView(R.id.map) lateinit var map: View
    @BindView(R.id.order_description) lateinit var orderDescription: TextView
    @BindView(R.id.order_description_group) lateinit var orderDescriptionGroup: View
    @BindView(R.id.order_id) lateinit var orderId: TextView
    @BindView(R.id.order_id_group) lateinit var orderIdGroup: View
    @BindView(R.id.seller) lateinit var seller: TextView
    @BindView(R.id.seller_address1) lateinit var sellerAddress1: TextView
    @BindView(R.id.seller_address2) lateinit var sellerAddress2: TextView
    @BindView(R.id.seller_email) lateinit var sellerEmail: TextView
    @BindView(R.id.seller_number) lateinit var sellerNumber: TextView
    @BindView(R.id.signature) lateinit var signature: ImageView
    @BindView(R.id.signature_details) lateinit var signatureDetails: View
    @BindView(R.id.subtotal) lateinit var subtotal: TextView
    @BindView(R.id.surcharge_title) lateinit var surchargeTitle: TextView
    @BindView(R.id.surcharge_value) lateinit var surchargeValue: TextView
    @BindView(R.id.tax_percent) lateinit var taxPercent: TextView
    @BindView(R.id.tax_value) lateinit var taxValue: TextView
    @BindView(R.id.time_value) lateinit var timeValue: TextView
    @BindView(R.id.tip_value) lateinit var tipValue: TextView
    @BindView(R.id.total) lateinit var total: TextView
    @BindView(R.id.transaction_id) lateinit var transactionId: TextView
    @BindView(R.id.transaction_id_group) lateinit var transactionIdGroup: View

    //Processors
    private val mapReadyProcessor: PublishProcessor<Unit> = PublishProcessor.create()
    /**
     * Each of these Unit processors turns a menu choice or map callback into a stream event, and
     * the create…Subscription methods below attach the work to it. Taps offered while no
     * subscription is active are not stored.
     */
    private val shareProcessor: PublishProcessor<Unit> = PublishProcessor.create()
    private val voidProcessor: PublishProcessor<Unit> = PublishProcessor.create()
    private val refundProcessor: PublishProcessor<Unit> = PublishProcessor.create()
    private val captureProcessor: PublishProcessor<Unit> = PublishProcessor.create()

    //Disposables
    private fun createCaptureSubscription() = captureProcessor
            .flatMapSingle { viewModel.observeActionDetail().firstOrError() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ customer ->
                with(customer) {
                    val zip =
                            customer.firstName.trim() + " " +
                                    customer.lastName.trim() + ", " +
                                    formattedCurrency(customer.amount, viewModel.locale, customer.currency)
                    // The third argument is the string built above. For first name " X " and last
                    // name "Y " it is "X Y, " followed by the amount formatted for the view
                    // model's locale and the action's currency.
                    navigationProcessor.onNext(NavigationData(Screen.CAPTURE, actionId, zip))
                }
            }, {
                // The failure snack is posted only when resources is non-null; otherwise the error is
                // dropped.
                resources?.apply {
                    snackProcessor.onNext(CustomSnack(getString(R.string.receipt_unable_to_capture), 1))
                }
            })

    /**
     * Waits until all three status streams have emitted once, then recomputes the action list, its
     * tap handler and the menu on every change, and asks the activity to rebuild the menu.
     */
    private fun createVoidStatusSubscription() =
            Flowable.combineLatest(viewModel.observeCanVoid(), viewModel.observeCanCapture(), viewModel.observeCanRefund(),
                    { voidable, capturable, refundable ->
                        Triple(voidable, capturable, refundable)
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ vrc ->
                        optionsArrayResId = when {
                            // Cases are checked in order, so void together with capture wins over
                            // void together with refund. Capture and refund without void falls
                            // through to capture_only.
                            vrc.first && vrc.second -> R.array.void_capture
                            vrc.first && vrc.third -> R.array.void_refund
                            vrc.first -> R.array.void_only
                            vrc.second -> R.array.capture_only
                            vrc.third -> R.array.refund_only
                            else -> null
                        }
                        optionSelectedListener = when {
                            // For the two-item arrays, index 0 maps to the non-void action and any
                            // other index maps to void, so the handler depends on the order of
                            // entries in the array resources.
                            vrc.first && vrc.second ->
                                { selectedId ->
                                    when (selectedId) {
                                        0 -> captureProcessor
                                        else -> voidProcessor
                                    }.offer(Unit)
                                }
                            vrc.first && vrc.third ->
                                { selectedId ->
                                    when (selectedId) {
                                        0 -> refundProcessor
                                        else -> voidProcessor
                                    }.offer(Unit)
                                }
                            vrc.first -> { _ -> voidProcessor.offer(Unit) }
                            vrc.second -> { _ -> captureProcessor.offer(Unit) }
                            vrc.third -> { _ -> refundProcessor.offer(Unit) }
                            else -> null
                        }
                        // With all three flags false the disabled menu is used, optionsArrayResId
                        // is null, and choosing the action item would reach the
                        // IllegalStateException in onOptionsItemSelected.
                        menuResId = if (!vrc.first && !vrc.second && !vrc.third) {
                            R.menu.sale_receipt_disabled
                        } else {
                            R.menu.sale_receipt
                        }
                        // Forces onCreateOptionsMenu to run again, because menuResId is null until
                        // this stream first emits.
                        activity?.invalidateOptionsMenu()
                    }, { })

    private fun createMerchantFieldsSubscription() = viewModel.observeMerchantDefinedFields()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fields ->
                additionalFields.removeAllViews()
                // The section is hidden when every value is blank. For example, [(a, ""), (b,
                // "5")] shows the section with a single row for b, and [(a, " ")] hides it.
                if (fields.map { it.second }.filter { !it.isBlank() }.isEmpty()) {
                    additionalAll.visibility = GONE
                } else {
                    additionalAll.visibility = VISIBLE
                    for ((key, value) in fields) {
                        if (!value.isBlank()) {
                            additionalFields.addView(MerchantNameValueView(activity!!, null, 0).apply {
                                // A field with a null name still gets a row, labelled with an
                                // empty string.
                                showNameValue(key.name.orEmpty(), value)
                            })
                        }
                    }
                }
            }, { Timber.e(it) })

    /**
     * Each refund tap takes only the current action detail. An error ends this subscription, so
     * later taps go unhandled until onAttach subscribes again.
     */
    private fun createRefundSubscription() = refundProcessor
            .flatMapSingle { viewModel.observeActionDetail().firstOrError() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                with(it) {
                    val zip =
                            it.firstName.trim() + " " +
                                    it.lastName.trim() + ", " +
                                    formattedCurrency(it.amount, viewModel.locale, it.currency)
                    navigationProcessor.onNext(NavigationData(Screen.REFUND, actionId, zip))
                }
            }, {
                resources?.apply {
                    snackProcessor.onNext(CustomSnack(getString(R.string.receipt_unable_to_refund), 1))
                }
            })

    private fun createShareSubscription() = shareProcessor
            .flatMapSingle { viewModel.observeActionDetail().firstOrError() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Renders the content view, with the map view clipped in, into something to share,
                // and toggles loadingProcessor around the work. googleMap may still be null here
                // when the map was never requested or is not yet ready.
                content
                        .shareWithMap(
                                mapClipView = map,
                                map = googleMap)
                        .doOnSubscribe { loadingProcessor.onNext(LoadingData(true, null, 0, null, 0, null, null, null, 254, null)) }
                        .doOnSuccess { loadingProcessor.onNext(LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
                        .doOnError { loadingProcessor.onNext(LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
                        .subscribe({ startActivity(it) }, {
                            // A fallback literal is used when the controller has no activity to
                            // resolve the string resource.
                            val message = activity?.getString(R.string.cannot_share_receipt)
                                    ?: "Cannot share this receipt"
                            snackProcessor.onNext(CustomSnack(message, 1))
                        })
            }, {
                resources?.apply {
                    snackProcessor.onNext(CustomSnack(getString(R.string.cannot_share_receipt), 1))
                }
            })

    private fun createDisplayNameSubscription() =
            viewModel.observeSurchargeDisplayName().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A blank display name keeps whatever title the layout already shows
                        // instead of clearing it.
                        if (!it.isBlank()) {
                            surchargeTitle.setText(it)
                        }
                    }, { })

    private fun createSurchargeSubscription() =
            viewModel.observeFormattedSurcharge().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ surchargeValue.setText(it) }, { })

    private fun createCashDiscountSubscription() =
            viewModel.observeFormattedBalance()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // An empty string hides both the title and the value. This subscribe has
                        // no error callback, so an upstream error goes to RxJava's global error
                        // handler.
                        cashDiscountValue.visibility = if (it == "") GONE else VISIBLE
                        cashDiscountTitle.visibility = if (it == "") GONE else VISIBLE
                        cashDiscountValue.setText(it)
                    }

    /**
     * Reads the first current transaction id, then asks for confirmation. The void only starts
     * when the user chooses yes, and it is handed the id together with the activity.
     */
    private fun createVoidSubscription() = voidProcessor
            .flatMapSingle { viewModel.observeTransactionId().firstOrError() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MaterialAlertDialogBuilder(activity!!)
                        .setTitle(R.string.start_transaction)
                        .setMessage(R.string.void_message)
                        .setPositiveButton(R.string.yes) { dialogInterface, i ->
                            dialogInterface.dismiss()
                            viewModel.voidTransaction(it, activity)
                        }
                        .setNegativeButton(R.string.no) { dialogInterface, i ->
                            dialogInterface.dismiss()
                        }
                        .show()
            }, {
                resources?.apply {
                    snackProcessor.onNext(CustomSnack(getString(R.string.receipt_unable_to_void), 1))
                }
            })


    //Variables
    private var menuResId: Int? = null
    /**
     * These three, together with menuResId, are written only by the void status subscription and
     * read by the menu callbacks. All stay null until that subscription's first emission.
     */
    private var optionsArrayResId: Int? = null
    private var optionSelectedListener: ((Int) -> Unit)? = null
    /**
     * Set in onMapReady and read both by the location binding and by the share flow.
     */
    private var googleMap: GoogleMap? = null

    override fun onViewCreated() {
        // A fresh map fragment replaces whatever sits in the receipt_map container each time the
        // view is created.
        val mapFragment = SupportMapFragment()
        with(activity!! as MainActivity) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.receipt_map, mapFragment).commit()
        }
        // Without this call onMapReady never runs, so mapReadyProcessor never fires and the map
        // view keeps its layout visibility.
        if (receiptLocationPreference.get()) {
            mapFragment.getMapAsync(this)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Clears the previous state before loading, so values from an earlier action are not shown
        // while the new one loads.
        viewModel.reset()
        viewModel.loadAction(args.getString("arg_action_id")!!)

        //Text
        viewDisposables.addAll(
                viewModel.observeFormattedSubtotal()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> subtotal.text = s }, {}),
                viewModel.observeFormattedTotal()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> total.text = s }, {}),
                viewModel.observeTotalAmount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> taxPercent.text = activity?.getString(R.string.percentage_format_text_brackets, s.toPlainString()) }, {}),
                viewModel.observeFormattedTax()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> taxValue.text = s }, {}),
                viewModel.observeFormattedTip()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> tipValue.text = s }, {}),
                viewModel.observeCardNumber()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> cardNumber.text = s }, {}),
                viewModel.observeDate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s -> timeValue.text = s }, {}),
                viewModel.observeCardIcon()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ icon -> cardImage.setImageResource(icon) }, {}),
                viewModel.observeTotalLabel()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res -> amountTitle.setText(res) }, {}),
                viewModel.observeTotalColor()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res -> total.setTextColor(ContextCompat.getColor(activity!!, res)) }, {}),
                viewModel.observeAddressLine1()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // This and the similar rows below hide a view when its text has zero
                            // length. The customer group is hidden based on the name alone, even
                            // if the address, email or phone is present.
                            sellerAddress1.visibility = if (it.count() == 0) GONE else VISIBLE
                            sellerAddress1.text = it
                        }, {}),
                viewModel.observeAccountAddress()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            sellerAddress2.visibility = if (it.count() == 0) GONE else VISIBLE
                            sellerAddress2.text = it
                        }, {}),
                viewModel.observeAccountBusiness()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            seller.visibility = if (it.count() == 0) GONE else VISIBLE
                            seller.text = it
                        }, {}),
                viewModel.observeWebsite()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            sellerEmail.visibility = if (it.count() == 0) GONE else VISIBLE
                            sellerEmail.text = it
                        }, {}),
                viewModel.observeAccountPhone()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            sellerNumber.visibility = if (it.count() == 0) GONE else VISIBLE
                            sellerNumber.text = it
                        }, {}),
                viewModel.observeCustomerName()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            customerGroup.visibility = if (it.count() == 0) GONE else VISIBLE
                            customerName.text = it
                        }, {}),
                viewModel.observeBillingAddress()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            customerAddress.visibility = if (it.count() == 0) GONE else VISIBLE
                            customerAddress.text = it
                        }, {}),
                viewModel.observeEmail()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            customerEmail.visibility = if (it.count() == 0) GONE else VISIBLE
                            customerEmail.text = it
                        }, {}),
                viewModel.observePhone()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            customerNumber.visibility = if (it.count() == 0) GONE else VISIBLE
                            customerNumber.text = it
                        }, {}),
                viewModel.observeSignature()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // An empty byte array hides the signature block. Otherwise the bytes
                            // are decoded as an image and trimmed by BitmapHelper before they are
                            // shown.
                            if (it.isEmpty()) {
                                signatureDetails.visibility = GONE
                            } else {
                                val original = BitmapFactory.decodeByteArray(it, 0, it.count())
                                val trimmed = BitmapHelper.trim(original, activity!!)
                                signatureDetails.visibility = VISIBLE
                                signature.setImageBitmap(trimmed)
                            }
                        }, {}),
                viewModel.observeTransactionId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            transactionIdGroup.visibility = if (it.count() == 0) GONE else VISIBLE
                            transactionId.text = it
                        }, {}),
                viewModel.observeAuthCode()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            authCodeGroup.visibility = if (it.count() == 0) GONE else VISIBLE
                            authCode.text = it
                        }, {}),
                viewModel.observeOrderId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            orderIdGroup.visibility = if (it.count() == 0) GONE else VISIBLE
                            orderId.text = it
                        }, {}),
                viewModel.observeOrderDescription()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            orderDescriptionGroup.visibility = if (it.count() == 0) GONE else VISIBLE
                            orderDescription.text = it
                        }, {}),
                Flowable.combineLatest(mapReadyProcessor, viewModel.observeLocation(), { _, b -> b })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Emits only after the map is ready and a location is known, and again
                            // on each later location. A position of exactly 0.0, 0.0 is treated as
                            // no location and hides the map.
                            if (it.latitude == 0.0 && it.longitude == 0.0) {
                                map.visibility = GONE
                            } else {
                                map.visibility = VISIBLE
                                // Turning gestures off keeps the map a fixed preview centered on
                                // the marker at zoom level 14.
                                googleMap?.uiSettings?.setAllGesturesEnabled(false)
                                googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(it))
                                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 14.0f))
                            }
                        }, {}),
                createSurchargeSubscription(),
                createDisplayNameSubscription(),
                createVoidStatusSubscription(),
                createVoidSubscription(),
                createCaptureSubscription(),
                createRefundSubscription(),
                createShareSubscription(),
                createMerchantFieldsSubscription(),
                createCashDiscountSubscription()
        )
    }


    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Signals the location binding that googleMap is now set. It is assigned first so the
        // binding never sees a ready signal with a null map.
        mapReadyProcessor.offer(Unit)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated while menuResId is null, so the toolbar has no actions until the
        // void status is known.
        menuResId?.let {
            inflater.inflate(it, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Needed for the host to call onCreateOptionsMenu and onOptionsItemSelected on this
        // controller at all.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container)
    }

    @SuppressLint("MissingPermission")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shows the action list chosen by the status subscription, and the tapped index goes
            // to optionSelectedListener. It throws IllegalStateException when no list has been
            // set.
            R.id.action -> {
                optionsArrayResId?.let {
                    MaterialAlertDialogBuilder(
                            activity!!, R.style.Theme_App_MaterialAlertDialog_Items
                    )
                            .setItems(it) { _, which ->
                                optionSelectedListener?.invoke(which)
                            }
                            .setTitle(R.string.start_transaction)
                            .setNeutralButton(R.string.action_cancel) { dialog, _ ->
                                dialog.cancel()
                            }
                            .show()
                } ?: throw IllegalStateException()
                true
            }
            R.id.action_send -> {
                // Sharing starts at once only if storage writes are already granted; otherwise the
                // share is resumed from onRequestPermissionsResult after the user grants access.
                if (ContextCompat.checkSelfPermission(
                                activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        == PackageManager.PERMISSION_GRANTED) {
                    shareProcessor.offer(Unit)
                } else {
                    // Request code 332 must match the check in onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 332)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(i: Int, permissions: Array<out String>, grantResults: IntArray) {
        // grantResults is empty when the permission request was interrupted
        if (i == 332 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareProcessor.offer(Unit)
        }
    }
}
