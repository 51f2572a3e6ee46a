package com.EvbeVan.iProcess.ui.summary;

import android.content.Context;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.settings.model.customer.CustomerData;
import com.EvbeVan.iProcess.ui.pricing.cash.PriceCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Card-sale summary checks, plus the step that writes swiped card data into the shared sale data.
 * All fields stay null until SaleSummaryPresenterInjector sets them.
 */
public final class SaleSummaryPresenter extends PaymentSummaryViewModel {
    public PriceCalculator navigator;

    public Context context;

    public l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor;

    public l.a.h<List<RequiredField>> requiredFields;

    public i.d.a.a.e_2<Boolean> signaturePreference;

    public final boolean isNotBlank(String value) {
        return !StringsKt.isBlank(value);
    }

    /**
     * Only the card details are reset by ResetSaleFunction; the other sale fields keep their
     * values.
     */
    public final void clearSaleData() {
        RxUtilsKt.editCurrentValue(getSaleDataProcessor(), ResetSaleFunction.INSTANCE);
    }

    /**
     * Returns true when no customer-detail field is required, even for a null customer. Otherwise
     * a null customer fails, and every required customer field must be non-blank.
     */
    public final boolean areCustomerFieldsValid(CustomerData customer) {
        HashSet<RequiredField> requiredSet = getRequiredFields().d();
        if (!RequiredField.Companion.hasCustomerDetailField(requiredSet)) {
            return true;
        }
        if (customer == null) {
            return false;
        }
        List<Boolean> results = new ArrayList<>(requiredSet.size());
        for (RequiredField field : requiredSet) {
            String value;
            if (RequiredField.FirstName.INSTANCE.equals(field)) {
                value = customer.getFirstName();
            } else if (RequiredField.LastName.INSTANCE.equals(field)) {
                value = customer.getLastName();
            } else if (RequiredField.Email.INSTANCE.equals(field)) {
                value = customer.getEmail();
            } else if (RequiredField.Address1.INSTANCE.equals(field)) {
                value = customer.getAddress1();
            } else if (RequiredField.City.INSTANCE.equals(field)) {
                value = customer.getCity();
            } else if (RequiredField.State.INSTANCE.equals(field)) {
                value = customer.getState();
            } else if (RequiredField.Zip.INSTANCE.equals(field)) {
                value = customer.getZip();
            } else if (RequiredField.Country.INSTANCE.equals(field)) {
                value = customer.getCountry();
            } else if (RequiredField.Phone.INSTANCE.equals(field)) {
                value = customer.getPhone();
            } else {
                results.add(true);
                continue;
            }
            results.add(!StringsKt.isBlank(value));
        }
        // One blank required field fails the whole check. An empty required set never reaches this
        // loop.
        for (Boolean result : results) {
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * && binds tighter than ||. Info is missing when there is no sale data, or when there is no
     * customer id and any of KSN, track 1 or track 2 is empty. A stored customer id alone counts
     * as present.
     */
    private boolean hasMissingPaymentInfo() {
        SaleData paymentInfo = getSaleDataProcessor().m0();
        return paymentInfo == null || paymentInfo.getCustomerId().isEmpty()
                && (paymentInfo.getKsn().isEmpty() || paymentInfo.getEncryptedTrack1().isEmpty()
                || paymentInfo.getEncryptedTrack2().isEmpty());
    }

    /**
     * A blank number always fails. A non-blank one passes either when payment info is present, or
     * when the number itself passes isValidCardNumber.
     */
    public final boolean isCardNumberValid(String cardNumber) {
        return (!StringsKt.isBlank(cardNumber) && !hasMissingPaymentInfo())
                || (!StringsKt.isBlank(cardNumber) && CardUtilsKt.isValidCardNumber(cardNumber));
    }

    /**
     * The expiry is compared against a fresh Calendar on each call, so the same value can pass
     * today and fail next month.
     */
    public final boolean isExpirationValid(String expiration) {
        return !StringsKt.isBlank(expiration)
                && CardUtilsKt.isExpiryValid(expiration, Calendar.getInstance());
    }

    public final Context getContext() {
        return context;
    }

    public final l.a.j0.c_2<NavigationHub.CustomSnack> getSnackProcessor() {
        return snackProcessor;
    }

    public final l.a.h<String> getMaskedCardNumber() {
        return getSaleDataProcessor().M(CardNumberMasker.INSTANCE);
    }

    public final l.a.h<String> getCvv() {
        return getSaleDataProcessor().M(CvvExtractor.INSTANCE);
    }

    public final l.a.h<String> getExpiration() {
        return getSaleDataProcessor().M(ExpirationExtractor.INSTANCE);
    }

    public final l.a.h<HashSet<RequiredField>> getRequiredFields() {
        return requiredFields.M(RequiredFieldsToSet.INSTANCE);
    }

    public final l.a.h<String> getCustomerId() {
        return getSaleDataProcessor().M(CustomerIdExtractor.INSTANCE);
    }

    /**
     * Any false entry gives the shared failure, and an empty list succeeds. The signature
     * preference is read only on success.
     */
    public final ValidationResult determineValidationResult(List<Boolean> validationResults) {
        for (Boolean result : validationResults) {
            if (!result) {
                return ValidationResultFailure.INSTANCE;
            }
        }
        boolean continueSignature = signaturePreference.get();
        return new ValidationResultSuccess(continueSignature);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Each card record from the reader replaces the card fields of the current sale, then a
        // success snack is posted.
        getDisposables().d(getCardReaderProcessor().cardData().Z(new l.a.e0.g<i.a.a.b_2>() {
            @Override
            public final void f(i.a.a.b_2 cardRecord) {
                r.a.a.a("Receiving data");
                // The sale data is edited before the snack is posted, so anything reacting to the
                // message already sees the new card.
                RxUtilsKt.editCurrentValue(getSaleDataProcessor(), new SwipeDataApplier(cardRecord));
                String message = getContext().getString(R.string.general_success_swipe);
                getSnackProcessor().e(new NavigationHub.CustomSnack(message, 2));
            }
        }));
    }
}
