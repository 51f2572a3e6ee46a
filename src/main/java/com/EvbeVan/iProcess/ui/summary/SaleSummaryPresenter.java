/*
 * Backs the sale summary screen. It exposes the masked card number, CVV, expiration and customer
 * id as streams mapped from the sale data processor, and it validates card, expiry and customer
 * details. Once attached, it writes each swiped card into the sale through SwipeDataApplier and
 * then publishes a success snack. determineValidationResult turns a list of checks into the
 * failure singleton, or into a success that carries the signature preference. The fields set by
 * SaleSummaryPresenterInjector must be filled before these paths run, because each path reads them
 * directly.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.content.Context;

import app.parser.CardRecord;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import kotlin.text.StringsKt;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import timber.log.Timber;

public final class SaleSummaryPresenter extends PaymentSummaryViewModel {
    public PriceCalculator navigator;

    public Context context;

    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    public Flowable<List<RequiredField>> requiredFields;

    public Preference<Boolean> signaturePreference;

    public final boolean isNotBlank(String value) {
        return !StringsKt.isBlank(value);
    }

    public final void clearSaleData() {
        RxUtilsKt.edit(getSaleDataProcessor(), ResetSaleFunction.INSTANCE);
    }

    /**
     * Returns true when no required field is a customer detail. Otherwise a null customer fails,
     * and every required customer field must be non-blank. For example, required {FirstName,
     * Email} with an email of "  " yields [true, false] and returns false.
     */
    public final boolean areCustomerFieldsValid(Customer customer) {
        // blockingFirst holds the calling thread until requiredFields emits, so calling this where
        // that stream has not emitted yet will block.
        HashSet<RequiredField> requiredSet = getRequiredFields().blockingFirst();
        if (!RequiredField.Companion.hasCustomerDetailField(requiredSet)) {
            return true;
        }
        if (customer == null) {
            return false;
        }
        // Results are gathered first and scanned after the loop; the outcome equals stopping at
        // the first blank value.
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
                // A required field outside the nine customer fields is not checked here and counts
                // as passing.
                results.add(true);
                continue;
            }
            results.add(!StringsKt.isBlank(value));
        }
        for (Boolean result : results) {
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when there is no sale yet. It is also true when the customer id is empty and any of the
     * KSN or the two encrypted tracks is empty. Because && binds tighter than ||, a non-null sale
     * with a customer id gives false.
     */
    private boolean hasMissingPaymentInfo() {
        SaleData paymentInfo = getSaleDataProcessor().getValue();
        return paymentInfo == null || paymentInfo.getCustomerId().isEmpty()
                && (paymentInfo.getKsn().isEmpty() || paymentInfo.getEncryptedTrack1().isEmpty()
                || paymentInfo.getEncryptedTrack2().isEmpty());
    }

    /**
     * A blank number always fails. A non-blank number passes when swipe or customer payment data
     * is present, or when CardUtilsKt.isValidCardNumber accepts it. So after a full swipe, the
     * masked number is accepted without that check.
     */
    public final boolean isCardNumberValid(String cardNumber) {
        return (!StringsKt.isBlank(cardNumber) && !hasMissingPaymentInfo())
                || (!StringsKt.isBlank(cardNumber) && CardUtilsKt.isValidCardNumber(cardNumber));
    }

    /**
     * A blank value fails before the expiry check runs; Calendar.getInstance() supplies the
     * current time as the reference date.
     */
    public final boolean isExpirationValid(String expiration) {
        return !StringsKt.isBlank(expiration)
                && CardUtilsKt.isExpiryValid(expiration, Calendar.getInstance());
    }

    public final Context getContext() {
        return context;
    }

    public final PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        return snackProcessor;
    }

    /**
     * Each of these getters builds a fresh map over the sale stream, so two calls give two
     * independent Flowables.
     */
    public final Flowable<String> getMaskedCardNumber() {
        return getSaleDataProcessor().map(CardNumberMasker.INSTANCE);
    }

    public final Flowable<String> getCvv() {
        return getSaleDataProcessor().map(CvvExtractor.INSTANCE);
    }

    public final Flowable<String> getExpiration() {
        return getSaleDataProcessor().map(ExpirationExtractor.INSTANCE);
    }

    public final Flowable<HashSet<RequiredField>> getRequiredFields() {
        return requiredFields.map(RequiredFieldsToSet.INSTANCE);
    }

    public final Flowable<String> getCustomerId() {
        return getSaleDataProcessor().map(CustomerIdExtractor.INSTANCE);
    }

    /**
     * Any false entry returns the failure singleton. Only when every entry is true, including for
     * an empty list, is the signature preference read and wrapped in a success.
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
        // The swipe subscription is added to getDisposables, so it ends when those disposables are
        // cleared.
        getDisposables().add(getCardReaderProcessor().getSwipedCards().subscribe(new Consumer<CardRecord>() {
            @Override
            public final void accept(CardRecord cardRecord) {
                Timber.d("Receiving data");
                // Each swipe overwrites the sale's card fields through a new SwipeDataApplier
                // before the success snack is published; no swipe is rejected at this point.
                RxUtilsKt.edit(getSaleDataProcessor(), new SwipeDataApplier(cardRecord));
                String message = getContext().getString(R.string.general_success_swipe);
                getSnackProcessor().onNext(new NavigationHub.CustomSnack(message, 2));
            }
        }));
    }
}
