/*
 * Immutable record of one customer: id, name, card number and expiry, contact and address text, an
 * `updatedAt` time and merchant-defined field values. The constructor rejects a null in any
 * reference parameter, stores the values, and derives `fullName` once from the first and last
 * names. `equals`, `hashCode` and `toString` all use the same fifteen constructor values and leave
 * out `fullName`. Instances come either from database rows, through `CustomerRowMapper`, or from a
 * sale through `Companion.fromSaleData`, which always sets `updatedAt` to 0.
 */
package com.EvbeVan.iProcess.customers;

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Customer {
    /**
     * Single holder of the `fromSaleData` factory, reached from Java as `Customer.Companion`.
     */
    public static final Companion Companion = new Companion(null);
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String ccNumber;
    private final String ccExpiration;
    private final String email;
    private final String phone;
    private final String address1;
    private final String address2;
    private final String city;
    private final String state;
    private final String zip;
    private final String country;
    /**
     * Time of the last change, as a plain long. It is 0 when the customer was built from sale data
     * or when the row had no "updated" value.
     */
    private final long updatedAt;
    private final MerchantDefinedFieldsValues merchantDefinedFieldsValues;
    /**
     * Derived rather than passed in, so it stays out of `equals`, `hashCode` and `toString`. Two
     * customers with the same names get the same value anyway.
     */
    private final String fullName;

    public Customer(String id, String firstName, String lastName, String ccNumber, String ccExpiration, String email,
            String phone, String address1, String address2, String city, String state, String zip, String country,
            long updatedAt, MerchantDefinedFieldsValues merchantDefinedFieldsValues) {
        // Each reference argument is checked here, before any field is assigned. A null throws at
        // once, naming the parameter, so every stored String and the merchant values are non-null
        // afterwards.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(ccNumber, "ccNumber");
        Intrinsics.checkParameterIsNotNull(ccExpiration, "ccExpiration");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(address1, "address1");
        Intrinsics.checkParameterIsNotNull(address2, "address2");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(zip, "zip");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(merchantDefinedFieldsValues, "merchantDefinedFieldsValues");
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.ccNumber = ccNumber;
        this.ccExpiration = ccExpiration;
        this.email = email;
        this.phone = phone;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.updatedAt = updatedAt;
        this.merchantDefinedFieldsValues = merchantDefinedFieldsValues;
        // Built from the already-checked first and last names through `CardUtilsKt.joinNonEmpty`,
        // after all other fields are set, and never recomputed.
        this.fullName = CardUtilsKt.joinNonEmpty(firstName, lastName);
    }

    public final String getAddress1() {
        return address1;
    }

    public final String getAddress2() {
        return address2;
    }

    public final String getCcExpiration() {
        return ccExpiration;
    }

    public final String getCcNumber() {
        return ccNumber;
    }

    public final String getCity() {
        return city;
    }

    @Override
    public boolean equals(Object other) {
        // An identical reference returns true at once. Otherwise the other object must be a
        // `Customer` whose fifteen stored values all match, with `updatedAt` compared as a number.
        // So the same person with a different `updatedAt` is not equal.
        if (this != other) {
            if (other instanceof Customer) {
                Customer customer = (Customer) other;
                if (Intrinsics.areEqual(id, customer.id) && Intrinsics.areEqual(firstName, customer.firstName)
                        && Intrinsics.areEqual(lastName, customer.lastName)
                        && Intrinsics.areEqual(ccNumber, customer.ccNumber)
                        && Intrinsics.areEqual(ccExpiration, customer.ccExpiration)
                        && Intrinsics.areEqual(email, customer.email) && Intrinsics.areEqual(phone, customer.phone)
                        && Intrinsics.areEqual(address1, customer.address1)
                        && Intrinsics.areEqual(address2, customer.address2) && Intrinsics.areEqual(city, customer.city)
                        && Intrinsics.areEqual(state, customer.state) && Intrinsics.areEqual(zip, customer.zip)
                        && Intrinsics.areEqual(country, customer.country) && updatedAt == customer.updatedAt
                        && Intrinsics.areEqual(merchantDefinedFieldsValues, customer.merchantDefinedFieldsValues)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getCountry() {
        return country;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFirstName() {
        return firstName;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as `equals`, in the same order, with multiplier 31, so equal
        // customers always hash alike. For example, id "a" (hash 97) gives 97 * 31 = 3007 before
        // `firstName` is added.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (firstName != null ? firstName.hashCode() : 0)) * 31;
        result = (result + (lastName != null ? lastName.hashCode() : 0)) * 31;
        result = (result + (ccNumber != null ? ccNumber.hashCode() : 0)) * 31;
        result = (result + (ccExpiration != null ? ccExpiration.hashCode() : 0)) * 31;
        result = (result + (email != null ? email.hashCode() : 0)) * 31;
        result = (result + (phone != null ? phone.hashCode() : 0)) * 31;
        result = (result + (address1 != null ? address1.hashCode() : 0)) * 31;
        result = (result + (address2 != null ? address2.hashCode() : 0)) * 31;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        result = (result + (state != null ? state.hashCode() : 0)) * 31;
        result = (result + (zip != null ? zip.hashCode() : 0)) * 31;
        result = (result + (country != null ? country.hashCode() : 0)) * 31;
        // Folds the 64-bit time into an int by XOR-ing its high and low halves, as `Long.hashCode`
        // does. A small value such as 5 contributes just 5.
        result = (result + (int) (updatedAt ^ updatedAt >>> 32)) * 31;
        return result + (merchantDefinedFieldsValues != null ? merchantDefinedFieldsValues.hashCode() : 0);
    }

    public final String getId() {
        return id;
    }

    public final String getLastName() {
        return lastName;
    }

    public final MerchantDefinedFieldsValues getMerchantDefinedFieldsValues() {
        return merchantDefinedFieldsValues;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getState() {
        return state;
    }

    public final String getZip() {
        return zip;
    }

    @Override
    public String toString() {
        // Lists the fields in constructor order. `fullName` is left out because it follows from
        // the two names.
        return "Customer(id=" + id + ", firstName=" + firstName + ", lastName=" + lastName + ", ccNumber=" + ccNumber
                + ", ccExpiration=" + ccExpiration + ", email=" + email + ", phone=" + phone + ", address1=" + address1
                + ", address2=" + address2 + ", city=" + city + ", state=" + state + ", zip=" + zip + ", country="
                + country + ", updatedAt=" + updatedAt + ", merchantDefinedFieldsValues=" + merchantDefinedFieldsValues
                + ")";
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Only used by the static `Companion` field, which passes null, so the private no-argument
         * constructor still does the work.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies the sale's fields into a new `Customer`. A null from any of these getters makes
         * the `Customer` constructor throw.
         */
        public final Customer fromSaleData(SaleData saleData) {
            Intrinsics.checkParameterIsNotNull(saleData, "saleData");
            String customerId = saleData.getCustomerId();
            String firstName = saleData.getFirstName();
            String lastName = saleData.getLastName();
            String email = saleData.getEmail();
            String phone = saleData.getPhone();
            String address1 = saleData.getAddress1();
            String address2 = saleData.getAddress2();
            String city = saleData.getCity();
            String zip = saleData.getZip();
            String state = saleData.getState();
            String country = saleData.getCountry();
            String cardNumber = saleData.getCardNumber();
            String expiration = saleData.getExpiration();
            Map<String, String> merchantFields = saleData.getMerchantDefinedFieldsValues();
            // Wraps the sale's raw name-to-value map so it has the same type that database rows
            // produce.
            MerchantDefinedFieldsValues values = new MerchantDefinedFieldsValues(merchantFields);
            // The argument order differs from the order the values were read: card number and
            // expiry go fourth and fifth, and state comes before zip. Keep this order aligned with
            // the constructor when editing. `updatedAt` is 0 because a sale carries no stored
            // update time.
            return new Customer(customerId, firstName, lastName, cardNumber, expiration, email, phone, address1,
                    address2, city, state, zip, country, 0L, values);
        }
    }
}
