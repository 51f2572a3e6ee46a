/*
 * Shows one customer's stored details in an editable form and sends edits or a sync request for
 * that customer, reporting the outcome through shared loading and snack processors. The customer
 * id read from the arguments is handed to the view model on attach. After that, five Rx
 * subscriptions fill the form, apply required-field rules, feed values to a child
 * merchant-defined-fields controller, and handle the toolbar action and the delete view.
 * onViewCreated must run before onAttach, because the subscriptions rely on the validators and on
 * the child router that it sets up.
 */
package com.EvbeVan.iProcess.ui.customers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.annotations.KeyboardPolicy
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.annotations.ToolbarConfig
import com.EvbeVan.iProcess.export.getCurrentController
import com.EvbeVan.iProcess.extensions.NumberFormatsKt.isEuropeanCountry
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.ui.customers.TransactionViewModel.ProcessingResult
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController
import com.EvbeVan.iProcess.utils.enums.ActionButton
import com.EvbeVan.iProcess.utils.enums.KeyboardControl
import com.EvbeVan.iProcess.utils.enums.NavigationStyle
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import com.EvbeVan.iProcess.widget.CreditCardInputText
import com.EvbeVan.iProcess.widget.ExpiryDateInputText
import com.EvbeVan.iProcess.widget.ValidatableInputText
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

/**
 * Toolbar, keyboard and layout behaviour come from these annotations; the toolbar's action reaches
 * this controller through onOptionSelected.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.customer_detail)
@ToolbarConfig(
    actionButton = ActionButton.SAVE,
    navigationStyle = NavigationStyle.BACK,
    style = ToolbarStyle.NORMAL,
    title = R.string.customer_edit
)
class CustomerDetailController(args: Bundle) : BaseController<CustomerDetailViewModel>(args) {

    @BindView(R.id.customerFirstName)
    lateinit var firstName: ValidatableInputText

    @BindView(R.id.customerLastName)
    lateinit var lastName: ValidatableInputText

    @BindView(R.id.customerCardNumber)
    lateinit var cardNumber: CreditCardInputText

    @BindView(R.id.customerExpiryDate)
    lateinit var expiryDate: ExpiryDateInputText

    @BindView(R.id.customerEmail)
    lateinit var email: ValidatableInputText

    @BindView(R.id.customerPhone)
    lateinit var phone: ValidatableInputText

    @BindView(R.id.customerStreetAddress)
    lateinit var street: ValidatableInputText

    @BindView(R.id.customerCity)
    lateinit var city: ValidatableInputText

    @BindView(R.id.customerState)
    lateinit var state: ValidatableInputText

    @BindView(R.id.customerZip)
    lateinit var zip: ValidatableInputText

    @BindView(R.id.customerCountry)
    lateinit var country: ValidatableInputText

    @BindView(R.id.customerDeleteView)
    lateinit var deleteView: View

    @BindView(R.id.merchantDefinedFieldsContainer)
    lateinit var merchantDefinedFieldsContainer: ViewGroup

    @Inject
    lateinit var loadingProcessor: BehaviorProcessor<NavigationHub.LoadingData>
    @Inject
    lateinit var snackProcessor: PublishProcessor<NavigationHub.CustomSnack>
    @Inject
    lateinit var merchantFieldsStore: TransactionDatabaseHelper

    /**
     * Each item offered here starts one validate-and-save attempt in subscribeSaveAction. The
     * processor is hot, so a press before onAttach subscribes is lost.
     */
    private var backPressProcessor: PublishProcessor<Unit> = PublishProcessor.create<Unit>()
    /**
     * Assigned in attachMerchantFieldsRouter; findMerchantFieldsController reads it, so a call
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var merchantDefinedFieldsRouter: Router

    override fun initBinding(component: AppComponent) = component.injectCustomerDetailController(this)

    /**
     * Validators and the child router have to exist before onAttach subscribes and starts writing
     * values into the fields.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        bindValidators()
        attachMerchantFieldsRouter()
        applyLocalizedHints()
    }

    /**
     * Every option id is treated as a save request. Returning true marks the selection as handled.
     */
    override fun onOptionSelected(option: Int): Boolean {
        backPressProcessor.offer(Unit)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // The argument must be present: the !! throws if "customer_id" is missing. newInstance
        // always puts it.
        viewModel.setCustomerId(args.getString("customer_id")!!)

        viewDisposables.addAll(
            subscribeCustomerDetails(),
            subscribeDeleteClicks(),
            subscribeSaveAction(),
            subscribeMerchantFields(),
            subscribeRequiredFields()
        )
    }

    /**
     * Card number and expiry get no validator and are marked optional. The other nine fields check
     * for blank text, but whether each one is required is set later by subscribeRequiredFields.
     */
    private fun bindValidators() {
        firstName.validator = viewModel::validateNotBlank
        lastName.validator = viewModel::validateNotBlank
        cardNumber.required = false
        expiryDate.required = false
        email.validator = viewModel::validateNotBlank
        phone.validator = viewModel::validateNotBlank
        street.validator = viewModel::validateNotBlank
        city.validator = viewModel::validateNotBlank
        state.validator = viewModel::validateNotBlank
        zip.validator = viewModel::validateNotBlank
        country.validator = viewModel::validateNotBlank
    }

    private fun applyLocalizedHints() {
        // With no activity attached, no hints are set at all.
        val act = activity ?: return
        val locale = Locale.getDefault()
        // For a locale that isEuropeanCountry accepts, city, state and zip show the town, county
        // and postal-code hints; any other locale gets city, state and zip.
        if (isEuropeanCountry(locale)) {
            city.setHint(act.getString(R.string.account_town))
            state.setHint(act.getString(R.string.account_county))
            zip.setHint(act.getString(R.string.account_postal_code))
        } else {
            city.setHint(act.getString(R.string.account_city))
            state.setHint(act.getString(R.string.account_state))
            zip.setHint(act.getString(R.string.account_zip))
        }
    }

    private fun attachMerchantFieldsRouter() {
        // A fresh child router and root controller are set up each time the view is created.
        merchantDefinedFieldsRouter = getChildRouter(merchantDefinedFieldsContainer)
        merchantDefinedFieldsRouter.setRoot(RouterTransaction.with(MerchantDefinedFieldsController()))
    }

    private fun subscribeCustomerDetails(): Disposable {
        return viewModel.observeCustomer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { details ->
                if (details.firstName.isBlank() && details.lastName.isBlank()) {
                    // If resources is null, the field is given null.
                    firstName.value = resources?.getString(R.string.unknown_customer)
                } else {
                    firstName.value = details.firstName.trim()
                    lastName.value = details.lastName.trim()
                }
                cardNumber.value = details.ccNumber
                expiryDate.value = details.ccExpiration
                email.value = details.email
                phone.value = details.phone
                street.value = details.address1
                city.value = details.city
                state.value = details.state
                zip.value = details.zip
                country.value = details.country
                collectMerchantFieldValues()
            }
    }

    private fun subscribeMerchantFields(): Disposable {
        return viewModel.observeMerchantFields()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ map -> findMerchantFieldsController()?.setValues(map) }, { Timber.e(it) })
    }

    private fun subscribeDeleteClicks(): Disposable {
        return RxView.clicks(deleteView)
            .flatMapSingle {
                viewModel.syncCustomer().observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // The overlay is shown when the request starts and is hidden on either
                        // success or error, so it never stays up after the request ends.
                        loadingProcessor.onNext(
                            NavigationHub.LoadingData(
                                true, null, R.string.loading_deleting_customer,
                                null, 0, null, null, null, 250, null
                            )
                        )
                    }
                    .doOnSuccess { loadingProcessor.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
                    .doOnError { loadingProcessor.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
            }
            .doOnError { error ->
                Timber.w(error)
                // The literal text is used only when no activity is attached. The second argument
                // 1 matches every other failure snack; 2 is used for successes.
                val message = activity?.getString(R.string.deleting_customer_connection) ?: "Connection error"
                snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
            }
            // A failed request ends the click stream; retry subscribes to the clicks again.
            .retry()
            .subscribe { result ->
                if (result.isApproved) {
                    val message = activity?.getString(R.string.deleting_customer_success) ?: "Customer updated"
                    snackProcessor.onNext(NavigationHub.CustomSnack(message, 2))
                    // Only an approved result closes this screen. A rejected one logs the server
                    // text and leaves the user on the form.
                    router.popController(this)
                } else {
                    Timber.w(result.responseText)
                    val message = activity?.getString(R.string.deleting_customer_server_error) ?: "Server error"
                    snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
                }
            }
    }

    /**
     * Each emission overwrites the required flag of nine fields. A field missing from the set
     * becomes optional, for example an empty set makes all nine optional. Card number and expiry
     * are never touched here.
     */
    private fun subscribeRequiredFields(): Disposable {
        return viewModel.observeRequiredFields()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fields ->
                firstName.required = fields.contains(RequiredField.FirstName)
                lastName.required = fields.contains(RequiredField.LastName)
                email.required = fields.contains(RequiredField.Email)
                phone.required = fields.contains(RequiredField.Phone)
                street.required = fields.contains(RequiredField.Address1)
                city.required = fields.contains(RequiredField.City)
                zip.required = fields.contains(RequiredField.Zip)
                state.required = fields.contains(RequiredField.State)
                country.required = fields.contains(RequiredField.Country)
            }
    }

    private fun subscribeSaveAction(): Disposable {
        // Each press validates all eleven fields, then asks the view model whether the list is all
        // valid. Only a valid form reaches saveCustomer; an invalid one maps straight to
        // VALIDATION_ERROR without any request.
        return backPressProcessor
            .map { collectValidity() }
            .map { viewModel.areAllValid(it) }
            .flatMapSingle { valid ->
                if (valid) {
                    // Null field values are sent as empty strings. The merchant-defined values are
                    // read at the moment of the press.
                    viewModel.saveCustomer(
                        firstName.value ?: "",
                        lastName.value ?: "",
                        street.value ?: "",
                        city.value ?: "",
                        state.value ?: "",
                        zip.value ?: "",
                        country.value ?: "",
                        phone.value ?: "",
                        email.value ?: "",
                        collectMerchantFieldValues()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { loadingProcessor.onNext(NavigationHub.LoadingData(true, null, R.string.loading_updating_customer, null, 0, null, null, null, 250, null)) }
                        .doOnSuccess { loadingProcessor.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
                        .doOnError { loadingProcessor.onNext(NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)) }
                } else Single.just(ProcessingResult.VALIDATION_ERROR)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result) {
                    // A successful save only shows a snack; unlike the approved delete-view path,
                    // the screen stays open.
                    ProcessingResult.SUCCESS -> {
                        val message = activity?.getString(R.string.updating_customer_success) ?: "Customer updated"
                        snackProcessor.onNext(NavigationHub.CustomSnack(message, 2))
                    }
                    ProcessingResult.SERVER_ERROR -> {
                        val message = activity?.getString(R.string.updating_customer_server_error) ?: "Server error"
                        snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
                    }
                    ProcessingResult.CONNECTION_ERROR -> {
                        val message = activity?.getString(R.string.updating_customer_connection) ?: "Connection error"
                        snackProcessor.onNext(NavigationHub.CustomSnack(message, 1))
                    }
                    // The fields have already shown their own validation state, so this result is
                    // only logged.
                    ProcessingResult.VALIDATION_ERROR -> Timber.d("validation error")
                    else -> throw IllegalStateException()
                }
            }
    }

    /**
     * listOf evaluates every argument, so validate runs on every field even after one fails; none
     * is skipped. State is checked after zip here.
     */
    private fun collectValidity() = listOf(
        firstName.validate(true),
        lastName.validate(true),
        cardNumber.validate(true),
        expiryDate.validate(true),
        email.validate(true),
        phone.validate(true),
        street.validate(true),
        city.validate(true),
        zip.validate(true),
        state.validate(true),
        country.validate(true)
    )

    /**
     * An empty map is returned when the child router's current controller is not a
     * MerchantDefinedFieldsController.
     */
    private fun collectMerchantFieldValues(): HashMap<String, String> = findMerchantFieldsController()?.collectValues() ?: hashMapOf()

    /**
     * The safe cast yields null for any other controller type or for none.
     */
    private fun findMerchantFieldsController() = merchantDefinedFieldsRouter.getCurrentController() as? MerchantDefinedFieldsController

    companion object {

        /**
         * Kept private so that every instance is built through newInstance.
         */
        private fun createWithId(customerId: String): CustomerDetailController = CustomerDetailController(Bundle().apply {
            putString("customer_id", customerId)
        })

        fun newInstance(id: Any?): CustomerDetailController {
            // Only String or Long ids are accepted. For example, 42L becomes "42", while an Int 42
            // or a null throws IllegalArgumentException.
            val stringId = when (id) {
                is String -> id
                is Long -> id.toString()
                else -> throw IllegalArgumentException("Only customer id can be used in order to create CustomerDetailController (String, Long)")
            }
            return createWithId(stringId)
        }
    }
}
