/*
 * Builds a full ActionDetail from one transaction row map. Almost every column is read with a safe
 * cast and a default, so a missing or oddly typed column yields that default; only the id cast and
 * the type lookup can throw. Money columns go through LongKt.minorUnitsToDecimal and the three
 * override columns through LongKt.permilleToDecimal.
 */
package com.EvbeVan.iProcess.actions

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues
import com.EvbeVan.iProcess.extensions.LongKt
import org.jetbrains.anko.db.MapRowParser
import java.util.Locale

object TransactionDetailMapper : MapRowParser<ActionDetail> {
    override fun parseRow(columns: Map<String, Any?>): ActionDetail {
        // Required column: a null or non-Long id throws.
        val id = columns["id"] as Long
        // A missing or non-Long amount becomes 0L before conversion; tax, surcharge, tip and
        // cash_discount follow the same rule.
        val amount = LongKt.minorUnitsToDecimal(columns["amount"] as? Long ?: 0L)
        val actionType = columns["action_type"] as? String ?: "SALE"
        // Uppercasing with Locale.ROOT lets lowercase values such as 'sale' match the enum
        // constant whatever the device locale; a name matching no constant makes valueOf throw
        // IllegalArgumentException.
        val type = TransactionType.valueOf(actionType.uppercase(Locale.ROOT))
        // Elvis binds tighter than ==, so this reads as (value ?: 0L) == 1L: a stored 1 gives
        // true, while 0, null or any other number such as 2 gives false.
        val success = columns["success"] as? Long ?: 0L == 1L
        // A coordinate stored as anything but a Double, for example a Long, fails the safe cast
        // and becomes 0.0 before narrowing to Float.
        val lat = (columns["lat"] as? Double ?: 0.0).toFloat()
        val lng = (columns["lng"] as? Double ?: 0.0).toFloat()
        val date = columns["date"] as? Long ?: 0L
        val transactionID = columns["transaction_id"] as? String ?: ""
        // Left nullable with no default, unlike the other text columns.
        val originalTransactionID = columns["original_transaction_id"] as? String
        val orderId = columns["order_id"] as? String ?: ""
        val orderDescription = columns["order_description"] as? String ?: ""
        val firstName = columns["first_name"] as? String ?: ""
        val lastName = columns["last_name"] as? String ?: ""
        val streetAddress = columns["address_1"] as? String ?: ""
        val streetAddress2 = columns["address_2"] as? String ?: ""
        val creditCardNumber = columns["cc_number"] as? String ?: ""
        val city = columns["city"] as? String ?: ""
        val stateProvince = columns["state"] as? String ?: ""
        val zipPostalCode = columns["postal_code"] as? String ?: ""
        val country = columns["country"] as? String ?: ""
        val email = columns["email"] as? String ?: ""
        val phone = columns["phone"] as? String ?: ""
        val customerId = columns["customer_id"] as? String ?: ""
        val ccExp = columns["cc_exp"] as? String ?: ""
        val tax = LongKt.minorUnitsToDecimal(columns["tax"] as? Long ?: 0L)
        val currencyCode = columns["currency_code"] as? String ?: "USD"
        val surcharge = LongKt.minorUnitsToDecimal(columns["surcharge"] as? Long ?: 0L)
        val tip = LongKt.minorUnitsToDecimal(columns["tip"] as? Long ?: 0L)
        val signature = columns["signature"] as? String ?: ""
        val ccType = columns["cc_type"] as? String ?: ""
        val merchantDefinedFieldsValuesString = columns["merchant_defined_fields"] as? String ?: ""
        val merchantDefinedFieldsValues = MerchantDefinedFieldsValues.parseString(merchantDefinedFieldsValuesString)
        val authCode = columns["auth_code"] as? String ?: ""
        // An absent or non-Long override column is fed in as -1000, not 0 as for the money
        // columns; the surcharge and tip overrides use the same default.
        val taxOverride = LongKt.permilleToDecimal(columns["tax_override"] as? Long ?: -1000L)
        val surchargeOverride = LongKt.permilleToDecimal(columns["surcharge_override"] as? Long ?: -1000L)
        val tipOverride = LongKt.permilleToDecimal(columns["tip_override"] as? Long ?: -1000L)
        val discount = LongKt.minorUnitsToDecimal(columns["cash_discount"] as? Long ?: 0L)

        // Arguments are positional, so their order must match the ActionDetail constructor;
        // swapping two values of the same type would still compile.
        return ActionDetail(
                id,
                amount,
                type,
                success,
                lat,
                lng,
                date,
                transactionID,
                originalTransactionID,
                orderId,
                orderDescription,
                firstName,
                lastName,
                streetAddress,
                streetAddress2,
                creditCardNumber,
                city,
                stateProvince,
                zipPostalCode,
                country,
                email,
                phone,
                customerId,
                ccExp,
                tax,
                currencyCode,
                surcharge,
                tip,
                signature,
                ccType,
                merchantDefinedFieldsValues,
                authCode,
                taxOverride,
                surchargeOverride,
                tipOverride,
                discount
        )
    }
}
