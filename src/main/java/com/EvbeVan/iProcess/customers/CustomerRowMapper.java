/*
 * Turns one database row, given as a column-name-to-value map, into a `Customer`. Each text column
 * is converted with `toString`. "updated" is read as a `Long` with 0 as fallback.
 * "merchant_fields" is taken only when it holds a String and is decoded by
 * `MerchantDefinedFieldsValues.Companion.parseString`. `CustomerTable` passes this mapper to its
 * cursor parsers.
 */
package com.EvbeVan.iProcess.customers;

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.db.MapRowParser;

public final class CustomerRowMapper implements MapRowParser<Customer> {
    /**
     * Holds no state, so one shared instance serves every row in `readOne` and `readAll`.
     */
    public static final CustomerRowMapper INSTANCE = new CustomerRowMapper();

    private CustomerRowMapper() {
    }

    // Missing or null text columns become empty strings.
    @Override
    public Customer parseRow(Map<String, ? extends Object> columns) {
        String id;
        String firstName;
        String lastName;
        String ccNumber;
        String ccExpiration;
        String email;
        String phone;
        String address1;
        String address2;
        String city;
        String state;
        String zip;
        String country;
        Intrinsics.checkParameterIsNotNull(columns, "columns");
        // Values may be of any stored type. `toString` turns, for example, a numeric id 42 into
        // "42".
        Object idValue = columns.get("customer_id");
        // Stays "" unless a String "merchant_fields" value is found, so `parseString` always
        // receives non-null text.
        String merchantFields = "";
        // The assignment inside the condition keeps the converted text on the non-null path; the
        // block only runs for a missing or null column.
        if (idValue == null || (id = idValue.toString()) == null) {
            id = "";
        }
        Object firstNameValue = columns.get("first_name");
        if (firstNameValue == null || (firstName = firstNameValue.toString()) == null) {
            firstName = "";
        }
        Object lastNameValue = columns.get("last_name");
        if (lastNameValue == null || (lastName = lastNameValue.toString()) == null) {
            lastName = "";
        }
        Object ccNumberValue = columns.get("cc_number");
        if (ccNumberValue == null || (ccNumber = ccNumberValue.toString()) == null) {
            ccNumber = "";
        }
        Object ccExpirationValue = columns.get("cc_exp");
        if (ccExpirationValue == null || (ccExpiration = ccExpirationValue.toString()) == null) {
            ccExpiration = "";
        }
        Object emailValue = columns.get("email");
        if (emailValue == null || (email = emailValue.toString()) == null) {
            email = "";
        }
        Object phoneValue = columns.get("phone");
        if (phoneValue == null || (phone = phoneValue.toString()) == null) {
            phone = "";
        }
        Object address1Value = columns.get("address1");
        if (address1Value == null || (address1 = address1Value.toString()) == null) {
            address1 = "";
        }
        Object address2Value = columns.get("address2");
        if (address2Value == null || (address2 = address2Value.toString()) == null) {
            address2 = "";
        }
        Object cityValue = columns.get("city");
        if (cityValue == null || (city = cityValue.toString()) == null) {
            city = "";
        }
        Object stateValue = columns.get("state");
        if (stateValue == null || (state = stateValue.toString()) == null) {
            state = "";
        }
        Object zipValue = columns.get("zip");
        if (zipValue == null || (zip = zipValue.toString()) == null) {
            zip = "";
        }
        Object countryValue = columns.get("country");
        if (countryValue == null || (country = countryValue.toString()) == null) {
            country = "";
        }
        // "updated" is expected to be a `Long`. A missing or null value yields 0, and a value of
        // any other type fails this cast with a `ClassCastException`.
        Long updatedValue = (Long) columns.get("updated");
        long updatedAt = updatedValue != null ? updatedValue.longValue() : 0L;
        MerchantDefinedFieldsValues.Companion companion = MerchantDefinedFieldsValues.Companion;
        Object merchantFieldsValue = columns.get("merchant_fields");
        // A value of any other type, or null, is treated as absent, so the empty default is used.
        if (!(merchantFieldsValue instanceof String)) {
            merchantFieldsValue = null;
        }
        String merchantFieldsText = (String) merchantFieldsValue;
        if (merchantFieldsText != null) {
            merchantFields = merchantFieldsText;
        }
        // The arguments follow the `Customer` constructor order: card fields after the names, then
        // contact, address, time and the parsed merchant values.
        return new Customer(id, firstName, lastName, ccNumber, ccExpiration, email, phone, address1, address2, city, state, zip, country, updatedAt, companion.parseString(merchantFields));
    }
}
