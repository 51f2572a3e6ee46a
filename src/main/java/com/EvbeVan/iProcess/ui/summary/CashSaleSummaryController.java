package com.EvbeVan.iProcess.ui.summary;

import android.app.Activity;
import android.view.View;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

/**
 * Cash-sale summary tab. There is no card to enter; the cash discount row leads to the manual cash
 * discount, and the action leads to the cash tip screen when tipping is on, else straight to the
 * cash received screen.
 */
public final class CashSaleSummaryController extends BaseSaleSummaryController<SummaryPresenter> {
    public Preference<Boolean> enableTipPreference;

    public PublishProcessor<NavigationHub.NavigationData> navigationProcessor;

    public Preference<Boolean> sendReceiptsPreference;

    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    @Override
    public void initBinding(AppComponent component) {
        component.injectCashSaleSummaryController(this);
    }

    @Override
    public PublishProcessor<NavigationHub.NavigationData> getNavigationRelay() {
        return navigationProcessor;
    }

    @Override
    public PaymentMethod getCustomerDetailsCallbacks() {
        return PaymentMethod.CASH;
    }

    /**
     * A cash sale carries no card, so there is nothing to store in the vault.
     */
    @Override
    public boolean isCustomerStorageEnabled() {
        return false;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        getCardData().setVisibility(View.GONE);
        getStoreCustomerSwitch().setVisibility(View.GONE);

        getViewDisposables().addAll(
                getViewModel().getRequiredFieldSet()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyRequiredFields, error -> Timber.e(error, "Error retrieving required fields")),
                RxView.clicks(getCashDiscountSection())
                        .toFlowable(BackpressureStrategy.LATEST)
                        .subscribe(click -> navigationProcessor.onNext(
                                new NavigationHub.NavigationData(NavigationHub.Screen.MANUAL_CASH_DISCOUNT))),
                RxView.clicks(getActionView())
                        .toFlowable(BackpressureStrategy.LATEST)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(click -> continueSale()));
    }

    private void applyRequiredFields(HashSet<RequiredField> fields) {
        getOrderIdInput().setRequired(fields.contains(RequiredField.OrderId.INSTANCE));
        getOrderDescriptionInput().setRequired(fields.contains(RequiredField.OrderDescription.INSTANCE));
        getCustomerDetails().setRequired(RequiredField.Companion.hasCustomerDetailField(fields));
        List<RequiredField.MerchantDefinedField> merchantFields = new ArrayList<>();
        for (RequiredField field : fields) {
            if (field instanceof RequiredField.MerchantDefinedField) {
                merchantFields.add((RequiredField.MerchantDefinedField) field);
            }
        }
        setRequiredMerchantFields(merchantFields);
    }

    /**
     * Every field is validated, so each shows its own error; the form is then stored and the sale
     * goes on only when all passed.
     */
    private void continueSale() {
        List<Boolean> results = Arrays.asList(
                getCustomerDetails().validate(true),
                getOrderIdInput().validate(true),
                getOrderDescriptionInput().validate(true),
                isMerchantDefinedFieldsValid(),
                getViewModel().validateCustomerFields(getCustomerDetails().getValue()));
        if (!getViewModel().allValidationsPassed(results)) {
            Activity activity = getActivity();
            if (activity != null) {
                snackProcessor.onNext(new NavigationHub.CustomSnack(activity.getString(R.string.sale_summary_fields_required), 1));
            }
            return;
        }
        onAuthorizeOnlyChanged();
        NavigationHub.Screen next = enableTipPreference.get() ? NavigationHub.Screen.CASH_TIP : NavigationHub.Screen.CASH_RECEIVED;
        navigationProcessor.onNext(new NavigationHub.NavigationData(next));
    }

    /**
     * Stores the order fields, the send-receipts choice and the merchant defined fields; the card
     * fields keep their values.
     */
    @Override
    public void onAuthorizeOnlyChanged() {
        String orderId = getOrderIdInput().getValue();
        String orderDescription = getOrderDescriptionInput().getValue();
        PaymentSummaryViewModel.setTransactionDataWithDefaults(getViewModel(), null, null, null,
                orderId != null ? orderId : "", orderDescription != null ? orderDescription : "", false,
                sendReceiptsPreference.get(), getMerchantDefinedFieldValues(), 7, null);
    }
}
