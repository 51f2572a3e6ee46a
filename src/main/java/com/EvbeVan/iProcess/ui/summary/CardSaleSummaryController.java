/*
 * Drives a card-payment sale summary screen: it binds the card number, expiry, CVV, order and
 * customer fields to the view model and decides where to go when the action button is pressed.
 * onViewCreated sets validators and adds every stream subscription to the view disposables, so
 * they end with the view. Values from the view model flow into the card fields, and each set of
 * required fields changes which inputs must be filled. A click on the action view collects each
 * field's validity and asks the view model for a ValidationResult. It then pushes the current
 * values through onAuthorizeOnlyChanged, and finally either posts a snack or offers a navigation
 * event.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;
import com.EvbeVan.iProcess.export.CardType;
import com.EvbeVan.iProcess.export.CardUtils;
import com.EvbeVan.iProcess.util.EditTextUtils;
import com.EvbeVan.iProcess.widget.ValidatedField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.text.StringsKt;

public final class CardSaleSummaryController extends BaseSaleSummaryController<SaleSummaryPresenter> {

    public static final Companion Companion = new Companion();

    /**
     * Public so ProcessorInjector can assign it; getNavigationRelay hands it out, and
     * continueTransaction offers the next screen on it.
     */
    public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> navigationProcessor;

    /**
     * Read only in onAuthorizeOnlyChanged, where its current value is passed to setTransactionData
     * as a flag.
     */
    public com.f2prateek.rx.preferences2.Preference<Boolean> sendReceiptsPreference;

    /**
     * Receives a message only when validation fails in continueTransaction.
     */
    public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    /**
     * Set to true in the only constructor, so isCustomerStorageEnabled always reports true.
     */
    private final boolean cardSale;

    public CardSaleSummaryController() {
        cardSale = true;
    }

    public com.f2prateek.rx.preferences2.Preference<Boolean> getSendReceiptsPreference() {
        return sendReceiptsPreference;
    }

    /**
     * The order of the array decides the result. When a stored customer id has disabled the card
     * number and expiry in observeCardNumberEmpty, the CVV field is returned. If all three fields
     * are disabled, the result is null.
     */
    @Override
    public EditText getPasswordInput() {
        // First card entry field that still accepts input
        for (AppCompatEditText input : new AppCompatEditText[]{getCardNumber().getEditText(), getExpiry().getEditText(), getCvvValue()}) {
            if (input.isEnabled()) {
                return input;
            }
        }
        return null;
    }

    @Override
    public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> getNavigationRelay() {
        return navigationProcessor;
    }

    @Override
    public boolean isCustomerStorageEnabled() {
        return cardSale;
    }

    @Override
    public PaymentMethod getCustomerDetailsCallbacks() {
        return PaymentMethod.CARD;
    }

    /**
     * Hands this controller to the dependency component for injection; ProcessorInjector holds
     * static setters for the three public fields above.
     */
    @Override
    public void initBinding(AppComponent component) {
        component.injectSaleSummaryFragment(this);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        // RETAIN_DETACH tells Conductor to keep the view when the controller is detached, so the
        // entered card data and bound fields survive a detach.
        setRetainViewMode(com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH);
        // Caps the expiry text at five characters.
        EditTextUtils.setMaxLength(getExpiry().getEditText(), 5);
        // AMEX cards use a four digit CVV, all others three
        EditTextUtils.addInputRejector(getCvvValue(), (EditText editText, Integer start) -> {
            String value = getCardNumber().getValue();
            // A null card number is passed as an empty string so the type lookup always gets a
            // value. For an AMEX number with four CVV digits typed, 4 >= 4 rejects a fifth digit;
            // for any other card, three digits already reach the limit.
            int maxLength = CardUtils.cardTypeFromNumber(value == null ? "" : value) == CardType.AMEX ? 4 : 3;
            int length = editText.length();
            // Rejects a digit once the field is full, wherever the cursor is.
            return length >= maxLength;
        });
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        ValidatedField<String> cardNumber = getCardNumber();
        // Card number and expiry are always required, while order and customer fields get their
        // required flags later from observeRequiredFields.
        cardNumber.setValidator(getViewModel()::isCardNumberValid);
        cardNumber.setRequired(true);

        ValidatedField<String> expiry = getExpiry();
        expiry.setValidator(getViewModel()::isExpirationValid);
        expiry.setRequired(true);

        getOrderIdInput().setValidator(getViewModel()::isNotBlank);
        getOrderDescriptionInput().setValidator(getViewModel()::isNotBlank);

        getCustomerDetails().setValidator(getViewModel()::areCustomerFieldsValid);

        // The CVV wrapper is shown when the sale data's KSN is empty or the typed card number is
        // empty; for example, a non-empty KSN with a cleared card field gives false || true =
        // visible. combineLatest waits for both sources, and skipInitialValue drops the current
        // text, so visibility is first set after the card number text changes.
        getViewDisposables().addAll(
                getViewModel().getMaskedCardNumber().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((String value) -> getCardNumber().setValue(value)),
                getViewModel().getExpiration().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((String value) -> getExpiry().setValue(value)),
                getViewModel().getCvv().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((String value) -> getCvvValue().setText(value)),
                io.reactivex.Flowable.combineLatest(
                        getViewModel().getSaleData().map(EmptyCardNumberChecker.INSTANCE),
                        com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(getCardNumber().getEditText()).skipInitialValue()
                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .map(EmptyTextChecker.INSTANCE),
                        OrCombiner.INSTANCE).subscribe((Boolean visible) ->
                        getCvvWrapper().setVisibility(visible ? View.VISIBLE : View.GONE)),
                com.jakewharton.rxbinding2.view.RxView.clicks(getClearCardDataButton())
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .subscribe(click -> getViewModel().clearSaleData()),
                observeRequiredFields(),
                observeTransactionContinue(),
                observeCardNumberEmpty()
        );
    }

    /**
     * The order of steps matters: onAuthorizeOnlyChanged runs in doOnNext before
     * continueTransaction, so the view model holds the current field values before a screen is
     * offered. LATEST backpressure keeps only the newest click if clicks arrive faster than they
     * are handled.
     */
    private io.reactivex.disposables.Disposable observeTransactionContinue() {
        return com.jakewharton.rxbinding2.view.RxView.clicks(getActionView())
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .map(click -> collectFieldValidity())
                .map((List<Boolean> validity) -> getViewModel().determineValidationResult(validity))
                .doOnNext((ValidationResult result) -> onAuthorizeOnlyChanged())
                .subscribe(this::continueTransaction);
    }

    /**
     * Reacts only to non-blank customer ids: a stored customer's card number and expiry are
     * locked, and the option to store the customer is hidden. Blank ids are filtered out, so they
     * change nothing here.
     */
    private io.reactivex.disposables.Disposable observeCardNumberEmpty() {
        return getViewModel().getCustomerId()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(NonBlankPredicate.INSTANCE)
                .subscribe((String customerId) -> {
                    getCardNumber().setEnabled(false);
                    getExpiry().setEnabled(false);
                    getStoreCustomerSwitch().setVisibility(View.GONE);
                });
    }

    /**
     * Each emitted set sets every required flag afresh: order id, order description and customer
     * details each follow membership in the set. The merchant-defined entries are picked out by
     * type and passed on as a list. Errors go to ErrorLogger instead of ending in an unhandled
     * error.
     */
    private io.reactivex.disposables.Disposable observeRequiredFields() {
        return getViewModel().getRequiredFields()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((HashSet<RequiredField> fields) -> {
                    getOrderIdInput().setRequired(fields.contains(RequiredField.OrderId.INSTANCE));
                    getOrderDescriptionInput().setRequired(fields.contains(RequiredField.OrderDescription.INSTANCE));
                    ValidatedField<?> customerDetails = getCustomerDetails();
                    customerDetails.setRequired(RequiredField.Companion.hasCustomerDetailField(fields));
                    List<RequiredField.MerchantDefinedField> merchantFields = new ArrayList<>();
                    for (RequiredField field : fields) {
                        if (field instanceof RequiredField.MerchantDefinedField) {
                            merchantFields.add((RequiredField.MerchantDefinedField) field);
                        }
                    }
                    setRequiredMerchantFields(merchantFields);
                }, ErrorLogger.INSTANCE);
    }

    /**
     * Every field's validate runs, because all arguments are evaluated before the list is built,
     * unlike a short-circuiting && chain. The positions are card number, expiry, customer details,
     * order id, order description, then merchant fields, and determineValidationResult receives
     * the list in that order.
     */
    public List<Boolean> collectFieldValidity() {
        return Arrays.asList(
                getCardNumber().validate(true),
                getExpiry().validate(true),
                getCustomerDetails().validate(true),
                getOrderIdInput().validate(true),
                getOrderDescriptionInput().validate(true),
                isMerchantDefinedFieldsValid());
    }

    /**
     * A failure posts the required-fields message as a snack. A success offers the signature
     * screen or the no-signature screen, chosen by its signature flag. Any other result type does
     * nothing.
     */
    private void continueTransaction(ValidationResult result) {
        if (result instanceof ValidationResultFailure) {
            Activity activity = getActivity();
            String message = activity.getString(R.string.sale_summary_fields_required);
            snackProcessor.onNext(new NavigationHub.CustomSnack(message, 1));
        } else if (result instanceof ValidationResultSuccess) {
            if (((ValidationResultSuccess) result).getContinueSignature()) {
                getNavigationRelay().offer(new NavigationHub.NavigationData(NavigationHub.Screen.SALE_SIGNATURE)); // Require sig on success
            } else {
                getNavigationRelay().offer(new NavigationHub.NavigationData(NavigationHub.Screen.SALE_NO_SIGNATURE)); // No sig for subsequent sale requests
            }
        }
    }

    /**
     * When the sale data carries a non-blank customer id, the stored card number and expiration
     * are used instead of the fields. An id of only spaces counts as blank, so the typed values
     * are sent. Null values become empty strings before reaching the view model.
     */
    @Override
    public void onAuthorizeOnlyChanged() {
        SaleData data = getViewModel().getSaleData().getValue();
        String customerId = data != null ? data.getCustomerId() : null;
        // A sale for a stored customer keeps the stored card data
        boolean useStored = customerId != null && !StringsKt.isBlank(customerId);
        String cardNumberTemp;
        if (useStored) {
            cardNumberTemp = data != null ? data.getCardNumber() : null;
        } else {
            cardNumberTemp = getCardNumber().getValue();
        }
        String expiryTemp;
        if (useStored) {
            expiryTemp = data != null ? data.getExpiration() : null;
        } else {
            expiryTemp = getExpiry().getValue();
        }
        String cvv = String.valueOf(getCvvValue().getText());
        String orderId = getOrderIdInput().getValue();
        String orderDescription = getOrderDescriptionInput().getValue();
        // The arguments are, in order: card number, expiry, CVV, order id, order description, the
        // store-customer switch state, the send-receipts preference, then the merchant field
        // values.
        getViewModel().setTransactionData(
                cardNumberTemp != null ? cardNumberTemp : "",
                expiryTemp != null ? expiryTemp : "",
                cvv,
                orderId != null ? orderId : "",
                orderDescription != null ? orderDescription : "",
                getStoreCustomerSwitch().isChecked(),
                getSendReceiptsPreference().get(),
                getMerchantDefinedFieldValues());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
