package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.model.customer.entity.Customer;
import com.EvbeVan.iProcess.ui.pricing.calculator.PriceCalculator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Tip, surcharge and sale-or-auth answers are fixed here; requiredFields must be set before
 * anything reads the required-field set.
 */
public final class SummaryPresenter
extends PaymentSummaryViewModel {
    public i.d.a.a.e_2<Integer> countSubject;
    public PriceCalculator navigator;
    public l.a.h<List<RequiredField>> requiredFields;

    /**
     * Returns true when no customer detail is required and false for a null customer. Otherwise it
     * returns true only if every required detail is not blank.
     */
    public final boolean validateCustomerFields(Customer customer) {
        HashSet<RequiredField> requiredFields = (HashSet) this.getRequiredFieldSet().d();
        if (!RequiredField.Companion.hasCustomerDetailField(requiredFields)) {
            return true;
        }
        if (customer == null) {
            return false;
        }
        Collection<Boolean> fieldResults = new ArrayList<>(kotlin.a0.k_2.o(requiredFields, 10));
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
            // Whitespace-only counts as missing, so "  " fails.
            fieldResults.add(!StringsKt.isBlank(value));
        }
        // Stops at the first field that isn't filled in.
        Iterator resultIterator = kotlin.a0.k_2.x0(fieldResults).iterator();
        Object firstFailure;
        do {
            if (!resultIterator.hasNext()) {
                firstFailure = null;
                break;
            }
            firstFailure = resultIterator.next();
        } while ((Boolean) firstFailure);
        // Null means every result was true, so [true, true] passes and [true, false] fails.
        return firstFailure == null;
    }

    public final l.a.p_2<String> observeManualValues() {
        // Shows each sale's manual cash discount percentage without trailing zeros, e.g. 2.50
        // gives "2.5" and 10.00 gives "10".
        l.a.p_2 manualValues = this.getSaleDataProcessor().M(ExtractAmountMapper.INSTANCE).M(StripZerosMapper.INSTANCE).M(PlainStringMapper.INSTANCE).i0();
        return manualValues;
    }

    /**
     * An empty list passes.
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

    public final l.a.h<HashSet<RequiredField>> getRequiredFieldSet() {
        l.a.h<List<RequiredField>> requiredFields = this.requiredFields;
        l.a.h requiredFieldSet = requiredFields.M(ToHashSetMapper.INSTANCE);
        return requiredFieldSet;
    }

    @Override
    public l.a.h<BigDecimal> manualTip() {
        // No manual tip is read here; the source holds only zero.
        l.a.h<BigDecimal> zeroTip = l.a.h.L(BigDecimal.ZERO);
        return zeroTip;
    }

    @Override
    public boolean isSaleOrAuth() {
        return false;
    }

    @Override
    public l.a.h<Boolean> surchargePercentage() {
        // Surcharge is always reported as off.
        l.a.h<Boolean> noSurcharge = l.a.h.L(Boolean.FALSE);
        return noSurcharge;
    }
}
