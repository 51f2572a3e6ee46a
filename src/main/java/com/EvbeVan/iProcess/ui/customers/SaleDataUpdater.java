/*
 * Function that takes the current SaleData and returns a copy holding the card number, expiry,
 * name, address, contact details and merchant-defined fields captured at construction.
 * TransactionViewModel builds one for each transaction that is not a card transaction and hands it
 * to RxUtilsKt.edit together with the sale data processor. The captured values are final, so new
 * input needs a new instance.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.settings.SaleData;

import java.util.Map;

/**
 * Copies the entered card and customer details into the sale data.
 */
final class SaleDataUpdater extends kotlin.jvm.internal.Lambda<SaleData> implements kotlin.jvm.functions.Function1<SaleData, SaleData> {
    final String cardNumber;
    final String cardExpiration;
    final String firstName;
    final String lastName;
    final String street;
    final String city;
    final String state;
    final String zip;
    final String country;
    final String phone;
    final String email;

    /**
     * This is a raw map that goes into the copy as given; its entries are neither checked nor
     * copied here.
     */
    final Map merchantDefinedFields;

    SaleDataUpdater(String cardNumber, String cardExpiration, String firstName, String lastName, String street, String city, String state, String zip, String country, String phone, String email, Map merchantDefinedFields) {
        super(1);
        this.cardNumber = cardNumber;
        this.cardExpiration = cardExpiration;
        this.firstName = firstName;
        this.lastName = lastName;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
        this.email = email;
        this.merchantDefinedFields = merchantDefinedFields;
    }

    @Override
    public final SaleData invoke(SaleData $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return SaleData.copyWithDefaults($receiver, null, null, null, null, null, null, null, false, this.cardNumber, this.cardExpiration, null, null, null, null, this.firstName,
                this.lastName, this.street, null, this.city, this.state, this.zip, this.country, this.phone, this.email, null, null, null, null, false, this.merchantDefinedFields,
                null, null, null, null, -553501441, 3, null);
    }
}
