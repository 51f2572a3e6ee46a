package com.EvbeVan.iProcess.ui.customers

import com.EvbeVan.iProcess.BaseViewModel
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.export.edit
import com.EvbeVan.iProcess.export.maskAccountSuffix
import com.EvbeVan.iProcess.model.SaleData
import com.EvbeVan.iProcess.model.entity.customer.Customer
import java.math.BigDecimal
import javax.inject.Inject
import l.a.h
import l.a.j0.a
import l.a.j0.c_2

class CustomerPresenter : BaseViewModel() {

    @Inject
    lateinit var saleData: a<SaleData>

    @Inject
    lateinit var navigator: c_2<NavigationHub.NavigationData>

    @Inject
    lateinit var requiredFields: h<List<RequiredField>>

    fun openCredit(customer: Customer) {
        navigateToPayment(customer, NavigationHub.Screen.CREDIT)
    }

    fun openSale(customer: Customer) {
        navigateToPayment(customer, NavigationHub.Screen.SALE)
    }

    fun openCustomerDetail(customer: Customer) {
        navigator.e(NavigationHub.NavigationData(NavigationHub.Screen.CUSTOMER_DETAIL, customer.customerId))
    }

    /**
     * The Boolean is true only when every listed field passes checkField. An empty required-field
     * list yields true, because contains(false) on an empty list is false. The customer is paired
     * with the result so callers get both together.
     */
    fun validateRequiredFields(customer: Customer): h<Pair<Customer, Boolean>> {
        return requiredFields.M {
            it.map { field -> checkField(customer, field) }
                    .contains(false)
                    .not()
        }
                .M { Pair(customer, it) }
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
        saleData.edit {
            // CVV and track data are cleared so they are not carried over from an earlier sale. A
            // null merchant field map becomes an empty map, and null values become "".
            copy(
                    amount = BigDecimal.ZERO,
                    taxAmount = BigDecimal.ZERO,
                    tipAmount = BigDecimal.ZERO,
                    firstName = customer.firstName,
                    lastName = customer.lastName,
                    ccNumber = customer.ccNumber,
                    ccExpiration = customer.ccExpiration,
                    cvv = "",
                    trackData = "",
                    orderId = "",
                    orderDescription = "",
                    email = customer.email,
                    phone = customer.phone,
                    company = "",
                    website = "",
                    address1 = customer.address1,
                    address2 = customer.address2,
                    city = customer.city,
                    state = customer.state,
                    zip = customer.zip,
                    country = customer.country,
                    transactionId = null,
                    customerId = customer.customerId,
                    saveCustomer = false,
                    requiredFields = customer.merchantDefinedFieldsValues.values?.mapValues { it.value ?: "" } ?: hashMapOf()
            )
        }

        // Runs only after saleData has been edited, so the prefilled sale exists before the
        // payment screen is requested.
        navigator.e(NavigationHub.NavigationData(
                screen = screen,
                data = customer,
                customPayload = description
        ))
    }
}
