package com.EvbeVan.iProcess.ui.customers

import com.EvbeVan.iProcess.BaseViewModel
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.export.RxUtilsKt
import com.EvbeVan.iProcess.export.CardUtils.maskAccountSuffix
import com.EvbeVan.iProcess.settings.SaleData
import com.EvbeVan.iProcess.customers.Customer
import java.math.BigDecimal
import javax.inject.Inject
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class CustomerPresenter : BaseViewModel() {

    @Inject
    lateinit var saleData: BehaviorProcessor<SaleData>

    @Inject
    lateinit var navigator: PublishProcessor<NavigationHub.NavigationData>

    @Inject
    lateinit var requiredFields: Flowable<List<RequiredField>>

    fun openCredit(customer: Customer) {
        navigateToPayment(customer, NavigationHub.Screen.CREDIT)
    }

    fun openSale(customer: Customer) {
        navigateToPayment(customer, NavigationHub.Screen.SALE)
    }

    fun openCustomerDetail(customer: Customer) {
        navigator.onNext(NavigationHub.NavigationData(NavigationHub.Screen.CUSTOMER_DETAIL, customer.id, ""))
    }

    /**
     * The Boolean is true only when every listed field passes checkField. An empty required-field
     * list yields true, because contains(false) on an empty list is false. The customer is paired
     * with the result so callers get both together.
     */
    fun validateRequiredFields(customer: Customer): Flowable<Pair<Customer, Boolean>> {
        return requiredFields.map {
            it.map { field -> checkField(customer, field) }
                    .contains(false)
                    .not()
        }
                .map { Pair(customer, it) }
    }

    /**
     * A value counts as filled only if it is not blank, so a whitespace-only name or email fails.
     */
    private fun checkField(customer: Customer, field: RequiredField) =
            when (field) {
                RequiredField.FirstName -> customer.firstName.isNotBlank()
                RequiredField.LastName -> customer.lastName.isNotBlank()
                RequiredField.Email -> customer.email.isNotBlank()
                RequiredField.Phone -> customer.phone.isNotBlank()
                RequiredField.Address1 -> customer.address1.isNotBlank()
                RequiredField.City -> customer.city.isNotBlank()
                RequiredField.Zip -> customer.zip.isNotBlank()
                RequiredField.State -> customer.state.isNotBlank()
                RequiredField.Country -> customer.country.isNotBlank()
                // Any other required field is treated as filled
                else -> true
            }

    /**
     * Builds the description as "<first> <last>, <masked card>" with both names trimmed. For
     * example, " Ann " and "Lee" give "Ann Lee, " followed by maskAccountSuffix of ccNumber.
     */
    private fun navigateToPayment(customer: Customer, screen: NavigationHub.Screen) {
        val description = "${customer.firstName.trim()} ${customer.lastName.trim()}, ${maskAccountSuffix(customer.ccNumber)}"
        // Prefills the sale with the customer's data and resets amounts and other entries
        RxUtilsKt.edit(saleData) {
            // CVV and track data are cleared so they are not carried over from an earlier sale. A
            // null merchant field map becomes an empty map, and null values become "". The flags
            // keep type, currency, surcharge, cash discount, receipt choice, signature and the
            // manual percentages of the current sale; every other field is set here.
            SaleData.copyWithDefaults(
                    it, null, null, BigDecimal.ZERO, BigDecimal.ZERO, null, null, BigDecimal.ZERO, false,
                    customer.ccNumber, customer.ccExpiration, "", "", "", "",
                    customer.firstName, customer.lastName, customer.address1, customer.address2,
                    customer.city, customer.state, customer.zip, customer.country, customer.phone, customer.email,
                    "", "", null, customer.id, false,
                    customer.merchantDefinedFieldsValues.values?.mapValues { it.value ?: "" } ?: hashMapOf(),
                    null, null, null, null, -1006632781, 3, null
            )
        }

        // Runs only after saleData has been edited, so the prefilled sale exists before the
        // payment screen is requested.
        navigator.onNext(NavigationHub.NavigationData(screen, customer, description))
    }
}
