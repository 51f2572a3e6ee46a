/*
 * Models the fields a form can require as a closed set: fixed singletons for customer and order
 * details, plus MerchantDefinedField, which carries an id. fromString maps a field name to one of
 * these, and hasCustomerDetailField checks a set for any of the nine customer-detail kinds.
 */
package com.EvbeVan.iProcess.data.database.shared.model

import java.util.NoSuchElementException

sealed class RequiredField {

    companion object {

        /**
         * Returns true when the set shares at least one member with customerDetailFields. OrderId,
         * OrderDescription and MerchantDefinedField entries never count.
         */
        fun hasCustomerDetailField(requiredFields: Set<RequiredField>): Boolean {
            val intersect = requiredFields.intersect(customerDetailFields)
            return !intersect.isEmpty()
        }

        private val customerDetailFields by lazy {
            setOf(FirstName, LastName, Email, Phone, Address1, City, Zip, State, Country)
        }



        fun fromString(field: String): RequiredField {
            return when (field) {
                "first_name" -> FirstName
                "last_name" -> LastName
                "email" -> Email
                "address1" -> Address1
                "city" -> City
                "state" -> State
                "zip" -> Zip
                "country" -> Country
                "phone" -> Phone
                "orderid" -> OrderId
                "orderdescription" -> OrderDescription
                else -> {
                    // Merchant defined fields are identified by the last part of the name.
                    val mdfKey = try {
                        // An unmatched name becomes a merchant field keyed by the text after its
                        // last underscore. For example, "merchant_defined_field_7" gives id "7",
                        // and "custom" with no underscore gives "custom".
                        field.split("_").last()
                    } catch (ex: NoSuchElementException) {
                        ""
                    }
                    MerchantDefinedField(mdfKey)
                }
            }
        }
    }

    object FirstName : RequiredField()
    object LastName : RequiredField()
    object Email : RequiredField()
    object Address1 : RequiredField()
    object City : RequiredField()
    object State : RequiredField()
    object Zip : RequiredField()
    object Country : RequiredField()
    object Phone : RequiredField()
    object OrderId : RequiredField()
    object OrderDescription : RequiredField()
    data class MerchantDefinedField(val id: String) : RequiredField()
}
