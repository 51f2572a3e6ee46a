/*
 * Holds the data for adding a subscription: plan, first charge date, card data, cardholder name
 * and contact, billing address and a map of merchant-defined field values, all in final fields.
 * The constructor rejects a null plan id, first charge date, card number or expiry date, and
 * accepts null for every other field. equals and hashCode both cover all fourteen fields with
 * null-safe handling, so two instances built from equal inputs act as the same key in hashed
 * collections.
 */
package com.EvbeVan.iProcess.data.remote.subscription;

import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AddSubscription {
    private final String planId;
    /**
     * Required. Kept as the same Date object the caller passed, not a copy.
     */
    private final Date firstChargeDate;
    private final String cardNumber;
    private final String expiryDate;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String phone;
    private final String street;
    private final String city;
    private final String state;
    private final String zip;
    private final String country;
    /**
     * Stored by reference as passed in, so later changes to the caller's map show through the
     * getter, equals, hashCode and toString. May be null.
     */
    private final HashMap<String, String> merchantDefinedFieldsValues;

    public AddSubscription(String planId, Date firstChargeDate, String cardNumber, String expiryDate, String firstName, String lastName, String email, String phone, String street, String city, String state, String zip, String country, HashMap<String, String> merchantDefinedFieldsValues) {
        // Kotlin's Intrinsics.checkParameterIsNotNull throws if the argument is null and names the
        // parameter in the message. Only these four are checked, in this order, so a call with
        // several nulls reports planId first.
        Intrinsics.checkParameterIsNotNull(planId, "planId");
        Intrinsics.checkParameterIsNotNull(firstChargeDate, "firstChargeDate");
        Intrinsics.checkParameterIsNotNull(cardNumber, "cardNumber");
        Intrinsics.checkParameterIsNotNull(expiryDate, "expiryDate");
        this.planId = planId;
        this.firstChargeDate = firstChargeDate;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        // The remaining ten values are optional and stored as given, including null.
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.merchantDefinedFieldsValues = merchantDefinedFieldsValues;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference short-circuits to true. Otherwise the other object must be an
        // AddSubscription and every field pair must match under Intrinsics.areEqual, which treats
        // two nulls as equal and otherwise calls equals. The && chain stops at the first field
        // that differs, starting with plan id. Map equality compares entries, so insertion order
        // does not matter.
        if (this != obj) {
            if ((obj instanceof AddSubscription) && Intrinsics.areEqual(this.planId, ((AddSubscription) obj).planId) && Intrinsics.areEqual(this.firstChargeDate, ((AddSubscription) obj).firstChargeDate) && Intrinsics.areEqual(this.cardNumber, ((AddSubscription) obj).cardNumber) && Intrinsics.areEqual(this.expiryDate, ((AddSubscription) obj).expiryDate) && Intrinsics.areEqual(this.firstName, ((AddSubscription) obj).firstName) && Intrinsics.areEqual(this.lastName, ((AddSubscription) obj).lastName) && Intrinsics.areEqual(this.email, ((AddSubscription) obj).email) && Intrinsics.areEqual(this.phone, ((AddSubscription) obj).phone) && Intrinsics.areEqual(this.street, ((AddSubscription) obj).street) && Intrinsics.areEqual(this.city, ((AddSubscription) obj).city) && Intrinsics.areEqual(this.state, ((AddSubscription) obj).state) && Intrinsics.areEqual(this.zip, ((AddSubscription) obj).zip) && Intrinsics.areEqual(this.country, ((AddSubscription) obj).country) && Intrinsics.areEqual(this.merchantDefinedFieldsValues, ((AddSubscription) obj).merchantDefinedFieldsValues)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final Date getFirstChargeDate() {
        return this.firstChargeDate;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as (h + fieldHash) * 31, counting a null field as
        // 0, then adds the map hash last without a final multiply. Example: with every field null
        // the result is 0. With only zip non-null the result is zip.hashCode() * 961, because
        // zip's term is multiplied by 31 at its own step and again at country's step. Int overflow
        // simply wraps.
        String planId = this.planId;
        int mapHash = 0;
        int planIdHash = (planId != null ? planId.hashCode() : 0) * 31;
        Date firstChargeDate = this.firstChargeDate;
        int firstChargeDateHash = (planIdHash + (firstChargeDate != null ? firstChargeDate.hashCode() : 0)) * 31;
        String cardNumber = this.cardNumber;
        int cardNumberHash = (firstChargeDateHash + (cardNumber != null ? cardNumber.hashCode() : 0)) * 31;
        String expiryDate = this.expiryDate;
        int expiryDateHash = (cardNumberHash + (expiryDate != null ? expiryDate.hashCode() : 0)) * 31;
        String firstName = this.firstName;
        int firstNameHash = (expiryDateHash + (firstName != null ? firstName.hashCode() : 0)) * 31;
        String lastName = this.lastName;
        int lastNameHash = (firstNameHash + (lastName != null ? lastName.hashCode() : 0)) * 31;
        String email = this.email;
        int emailHash = (lastNameHash + (email != null ? email.hashCode() : 0)) * 31;
        String phone = this.phone;
        int phoneHash = (emailHash + (phone != null ? phone.hashCode() : 0)) * 31;
        String street = this.street;
        int streetHash = (phoneHash + (street != null ? street.hashCode() : 0)) * 31;
        String city = this.city;
        int cityHash = (streetHash + (city != null ? city.hashCode() : 0)) * 31;
        String state = this.state;
        int stateHash = (cityHash + (state != null ? state.hashCode() : 0)) * 31;
        String zip = this.zip;
        int zipHash = (stateHash + (zip != null ? zip.hashCode() : 0)) * 31;
        String country = this.country;
        int countryHash = (zipHash + (country != null ? country.hashCode() : 0)) * 31;
        HashMap<String, String> merchantDefinedFieldsValues = this.merchantDefinedFieldsValues;
        // A null map contributes 0, the value mapHash was initialised to.
        if (merchantDefinedFieldsValues != null) {
            mapHash = merchantDefinedFieldsValues.hashCode();
        }
        return countryHash + mapHash;
    }

    public final HashMap<String, String> getMerchantDefinedFieldsValues() {
        return this.merchantDefinedFieldsValues;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPlanId() {
        return this.planId;
    }

    public final String getState() {
        return this.state;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getZip() {
        return this.zip;
    }

    @Override
    public String toString() {
        // Prints each field by name in declaration order. Null values appear as the text null, and
        // the map uses HashMap's own {key=value} form.
        return "AddSubscription(planId=" + this.planId + ", firstChargeDate=" + this.firstChargeDate + ", cardNumber=" + this.cardNumber + ", expiryDate=" + this.expiryDate + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", phone=" + this.phone + ", street=" + this.street + ", city=" + this.city + ", state=" + this.state + ", zip=" + this.zip + ", country=" + this.country + ", merchantDefinedFieldsValues=" + this.merchantDefinedFieldsValues + ")";
    }
}
