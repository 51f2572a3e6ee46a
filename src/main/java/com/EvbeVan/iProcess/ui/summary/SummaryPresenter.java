/*
 * Checks a customer against the configured required fields and turns the sale data's manual cash
 * discount percentage into display text. The required-field list comes from the injected
 * requiredFields stream, which getRequiredFieldSet converts to a HashSet; validateCustomerFields
 * blocks for its first value, so that field must be set beforehand. observeManualValues chains
 * three shared mappers over getSaleDataProcessor. Tip, surcharge and sale-or-auth are fixed at
 * zero, false and false.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import kotlin.collections.CollectionsKt;

public final class SummaryPresenter
extends PaymentSummaryViewModel {
    public Preference<Integer> countSubject;
    public PriceCalculator navigator;
    /**
     * Read fresh on each getRequiredFieldSet call; calling map on it while it is still null
     * throws.
     */
    public Flowable<List<RequiredField>> requiredFields;

    /**
     * Returns true when hasCustomerDetailField reports none in the set, false for a null customer,
     * and otherwise true only if each matched detail is non-blank; e.g. {FirstName, Email} with
     * email "  " gives [true, false] and so false.
     */
    public final boolean validateCustomerFields(Customer customer) {
        // blockingFirst waits on the calling thread until the stream emits.
        HashSet<RequiredField> requiredFields = (HashSet) this.getRequiredFieldSet().blockingFirst();
        if (!RequiredField.Companion.hasCustomerDetailField(requiredFields)) {
            return true;
        }
        if (customer == null) {
            return false;
        }
        // The set is a Collection, so its size becomes the capacity hint.
        Collection<Boolean> fieldResults = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(requiredFields, 10));
        for (RequiredField field : requiredFields) {
            String value;
            if (Intrinsics.areEqual(field, RequiredField.FirstName.INSTANCE)) {
                value = customer.getFirstName();
            } else if (Intrinsics.areEqual(field, RequiredField.LastName.INSTANCE)) {
                value = customer.getLastName();
            } else if (Intrinsics.areEqual(field, RequiredField.Email.INSTANCE)) {
                value = customer.getEmail();
            } else if (Intrinsics.areEqual(field, RequiredField.Address1.INSTANCE)) {
                value = customer.getAddress1();
            } else if (Intrinsics.areEqual(field, RequiredField.City.INSTANCE)) {
                value = customer.getCity();
            } else if (Intrinsics.areEqual(field, RequiredField.State.INSTANCE)) {
                value = customer.getState();
            } else if (Intrinsics.areEqual(field, RequiredField.Zip.INSTANCE)) {
                value = customer.getZip();
            } else if (Intrinsics.areEqual(field, RequiredField.Country.INSTANCE)) {
                value = customer.getCountry();
            } else if (Intrinsics.areEqual(field, RequiredField.Phone.INSTANCE)) {
                value = customer.getPhone();
            } else {
                // Fields that aren't customer details always pass.
                fieldResults.add(true);
                continue;
            }
            // isBlank counts whitespace-only text as missing.
            fieldResults.add(!StringsKt.isBlank(value));
        }
        // Stops at the first field that isn't filled in.
        Iterator resultIterator = CollectionsKt.toList(fieldResults).iterator();
        Object firstFailure;
        do {
            if (!resultIterator.hasNext()) {
                firstFailure = null;
                break;
            }
            firstFailure = resultIterator.next();
        } while ((Boolean) firstFailure);
        // Null means the iterator ran out without meeting a false result, which includes the empty
        // case.
        return firstFailure == null;
    }

    public final Observable<String> observeManualValues() {
        // Each SaleData becomes its manual cash discount percentage, zeros stripped, then plain
        // text: 12.50 becomes 12.5 then "12.5", and 10 becomes 1E+1 then "10".
        Observable manualValues = this.getSaleDataProcessor().map(ExtractAmountMapper.INSTANCE).map(StripZerosMapper.INSTANCE).map(PlainStringMapper.INSTANCE).toObservable();
        return manualValues;
    }

    /**
     * True for an empty list or all-true entries; [true, false, true] stops after two reads and
     * returns false.
     */
    public final boolean allValidationsPassed(List<Boolean> validationResults) {
        // Stops at the first failed validation; the iterator is cleared when none failed.
        Iterator<Boolean> iterator = validationResults.iterator();
        do {
            if (iterator.hasNext()) continue;
            iterator = null;
            break;
        } while (iterator.next());
        if (iterator != null) return false;
        return true;
    }

    public final Flowable<HashSet<RequiredField>> getRequiredFieldSet() {
        Flowable<List<RequiredField>> requiredFields = this.requiredFields;
        Flowable requiredFieldSet = requiredFields.map(ToHashSetMapper.INSTANCE);
        return requiredFieldSet;
    }

    @Override
    public Flowable<BigDecimal> manualTip() {
        // Emits one zero and completes.
        Flowable<BigDecimal> zeroTip = Flowable.just(BigDecimal.ZERO);
        return zeroTip;
    }

    @Override
    public boolean isSaleOrAuth() {
        return false;
    }

    @Override
    public Flowable<Boolean> surchargePercentage() {
        // Emits one false and completes.
        Flowable<Boolean> noSurcharge = Flowable.just(Boolean.FALSE);
        return noSurcharge;
    }
}
