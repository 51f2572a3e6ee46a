package com.EvbeVan.iProcess.ui.summary;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.SaleData;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.customers.PaymentType;
import com.EvbeVan.iProcess.util.CardType;
import com.EvbeVan.iProcess.util.CardUtils;
import com.EvbeVan.iProcess.util.EditTextUtils;
import com.EvbeVan.iProcess.widget.FormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Sale summary screen for card payments. It wires the field validators and the CVV visibility,
 * then sends a continue click to the signature or no-signature screen.
 */
public final class CardSaleSummaryController extends BaseSaleSummaryController<SaleSummaryPresenter> {

    public static final Companion Companion = new Companion();

    public l.a.j0.c_2<NavigationHub.NavigationData> navigationProcessor;

    public i.d.a.a.e_2<Boolean> sendReceiptsPreference;

    public l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor;

    private final boolean cardSale;

    /**
     * Fixed at true, so isCardSale always reports a card sale.
     */
    public CardSaleSummaryController() {
        cardSale = true;
    }

    public i.d.a.a.e_2<Boolean> getSendReceiptsPreference() {
        return sendReceiptsPreference;
    }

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
    public l.a.j0.c_2<NavigationHub.NavigationData> getNavigationProcessor() {
        return navigationProcessor;
    }

    @Override
    public boolean isCardSale() {
        return cardSale;
    }

    @Override
    public PaymentType getPaymentType() {
        return PaymentType.CARD;
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSaleSummaryFragment(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        K0(i.b.a.d.f_2.RETAIN_DETACH);
        EditTextUtils.setMaxLength(getExpiry().getEditText(), 5);
        // AMEX cards use a four digit CVV, all others three
        EditTextUtils.addInputRejector(getCvvValue(), (EditText editText, Integer start) -> {
            String value = getCardNumber().getValue();
            // A null card number is treated as empty when picking the limit.
            int maxLength = CardUtils.getCardType(value == null ? "" : value) == CardType.AMEX ? 4 : 3;
            int length = editText.length();
            // Rejects only when the field is full and the cursor is inside the text. For example,
            // with 3 of 3 digits and start 1 the input is rejected, but at start 3 it is not.
            return length >= maxLength && start < length;
        });
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        FormField cardNumber = getCardNumber();
        cardNumber.setValidator(getPresenter()::validateCardNumber);
        cardNumber.setRequired(true);

        FormField expiry = getExpiry();
        expiry.setValidator(getPresenter()::validateExpiration);
        expiry.setRequired(true);

        getOrderIdInput().setValidator(getPresenter()::basicValidator);
        getOrderDescriptionInput().setValidator(getPresenter()::basicValidator);

        getCustomerDetails().setValidator(getPresenter()::customerValidator);

        // The CVV wrapper shows when the sale data's KSN is empty or the typed card number is
        // empty. It hides only when both hold text.
        getDisposables().d(
                getPresenter().getMaskedCardNumber().N(l.a.b0.c.a.a()).Z((String value) -> getCardNumber().setValue(value)),
                getPresenter().getExpiration().N(l.a.b0.c.a.a()).Z((String value) -> getExpiry().setValue(value)),
                getPresenter().getCvv().N(l.a.b0.c.a.a()).Z((String value) -> getCvvValue().setText(value)),
                l.a.h.l(
                        getPresenter().getSaleData().M(EmptyCardNumberChecker.INSTANCE),
                        i.j.a.d.e_2.b(getCardNumber().getEditText()).Z()
                                .W(l.a.a.LATEST)
                                .M(EmptyTextChecker.INSTANCE),
                        OrCombiner.INSTANCE).Z((Boolean visible) ->
                        getCvvWrapper().setVisibility(visible ? View.VISIBLE : View.GONE)),
                i.j.a.c.a.a(getClearCardDataButton())
                        .W(l.a.a.LATEST)
                        .Z(click -> getPresenter().clearSaleData()),
                observeRequiredFields(),
                observeTransactionContinue(),
                observeCardNumberEmpty()
        );
    }

    private l.a.c0.b_2 observeTransactionContinue() {
        // Every click validates all fields, then pushes the current input to the presenter, even
        // when validation failed, and only then continues.
        return i.j.a.c.a.a(getActionView())
                .W(l.a.a.LATEST)
                .M(click -> collectFieldValidity())
                .M((List<Boolean> validity) -> getPresenter().validateAll(validity))
                .z((ValidationResult result) -> onAuthorizeOnlyChanged())
                .Z(this::continueTransaction);
    }

    private l.a.c0.b_2 observeCardNumberEmpty() {
        // Fires only for a non-blank customer ID. It locks the card number and expiry and hides
        // the store-customer switch. Nothing here re-enables them.
        return getPresenter().getCustomerId()
                .N(l.a.b0.c.a.a())
                .D(NonBlankPredicate.INSTANCE)
                .Z((String customerId) -> {
                    getCardNumber().setEnabled(false);
                    getExpiry().setEnabled(false);
                    getStoreCustomerSwitch().setVisibility(View.GONE);
                });
    }

    private l.a.c0.b_2 observeRequiredFields() {
        // Flags are recomputed on each emission, so a field dropped from the set becomes optional
        // again. Errors are only logged.
        return getPresenter().getRequiredFields()
                .N(l.a.b0.c.a.a())
                .a0((HashSet<RequiredField> fields) -> {
                    getOrderIdInput().setRequired(fields.contains(RequiredField.OrderId.INSTANCE));
                    getOrderDescriptionInput().setRequired(fields.contains(RequiredField.OrderDescription.INSTANCE));
                    FormField customerDetails = getCustomerDetails();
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

    public List<Boolean> collectFieldValidity() {
        // Every field is validated, with no short-circuit, so each shows its own error. The order
        // is card number, expiry, customer details, order ID, order description, then merchant
        // fields.
        return Arrays.asList(
                getCardNumber().validate(true),
                getExpiry().validate(true),
                getCustomerDetails().validate(true),
                getOrderIdInput().validate(true),
                getOrderDescriptionInput().validate(true),
                isMerchantDefinedFieldsValid());
    }

    private void continueTransaction(ValidationResult result) {
        // A failure only shows a snack. Result types other than failure and success do nothing.
        if (result instanceof ValidationResultFailure) {
            Activity activity = z();
            String message = activity.getString(R.string.sale_summary_fields_required);
            snackProcessor.e(new NavigationHub.CustomSnack(message, 1));
        } else if (result instanceof ValidationResultSuccess) {
            if (((ValidationResultSuccess) result).getFirstTransaction()) {
                getNavigationProcessor().l0(new NavigationHub.NavigationData(NavigationHub.Screen.SALE_SIGNATURE)); // Require sig on success
            } else {
                getNavigationProcessor().l0(new NavigationHub.NavigationData(NavigationHub.Screen.SALE_NO_SIGNATURE)); // No sig for subsequent sale requests
            }
        }
    }

    @Override
    public void onAuthorizeOnlyChanged() {
        // The data may be null, and the fields below then fall back to empty values.
        SaleData data = getPresenter().getSaleData().m0();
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
        // The CVV always comes from the field, even for a stored customer.
        String cvv = String.valueOf(getCvvValue().getText());
        String orderId = getOrderIdInput().getValue();
        String orderDescription = getOrderDescriptionInput().getValue();
        // Null strings are sent as empty strings.
        getPresenter().setTransactionData(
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
