/*
 * Summary controller for a card sale. On attach it hides the card data view and disables the
 * number, expiry and CVV inputs. Each tap on the action view first saves the order inputs into the
 * view model, then offers navigation to the CHIP_DNA_TRANSACTION screen. initBinding hands the
 * controller to the component for injection. The navigation processor and receipts preference must
 * be set before the action view is tapped, because both are read on that path.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.view.View;
import android.widget.EditText;

import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class WirelessSaleSummaryController extends BaseSaleSummaryController<SaleSummaryState> {
    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    public Preference<Boolean> sendReceiptsPreference;

    public BehaviorProcessor<NavigationHub.LoadingData> dialogProcessor;

    public PublishProcessor<NavigationHub.NavigationData> navigationProcessor;

    private final boolean signatureEnabled;

    /**
     * Storing the customer is always offered for PIN pad sales, and the field is never changed after
     * construction.
     */
    public WirelessSaleSummaryController() {
        signatureEnabled = true;
    }

    @Override
    public PaymentMethod getCustomerDetailsCallbacks() {
        return PaymentMethod.CARD;
    }

    public Preference<Boolean> getSendReceiptsPreference() {
        return sendReceiptsPreference;
    }

    @Override
    public EditText getPasswordInput() {
        return null;
    }

    @Override
    public boolean isCustomerStorageEnabled() {
        return signatureEnabled;
    }

    @Override
    public void initBinding(AppComponent component) {
        // Injection fills the public processor and preference fields that getNavigationRelay and
        // getSendReceiptsPreference return.
        component.injectCardSaleSummaryController(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Clicks become a Flowable with LATEST backpressure, so taps that arrive faster than they
        // are handled collapse to the newest one. doOnNext runs onAuthorizeOnlyChanged before
        // observeOn, so the order data is stored before navigation is offered.
        getViewDisposables().addAll(RxView.clicks(getActionView()).toFlowable(BackpressureStrategy.LATEST).doOnNext(new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                onAuthorizeOnlyChanged();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                // offer on a PublishProcessor returns false rather than emitting when a subscriber
                // has not requested items. The result is ignored here, so in that case the
                // navigation request is not delivered.
                getNavigationRelay().offer(new NavigationHub.NavigationData(NavigationHub.Screen.CHIP_DNA_TRANSACTION));
            }
        }));
    }

    @Override
    public PublishProcessor<NavigationHub.NavigationData> getNavigationRelay() {
        return navigationProcessor;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // With these inputs disabled, card details cannot be typed on this screen; they come only
        // from the sale data.
        getCardData().setVisibility(View.GONE);
        getCardNumber().setEnabled(false);
        getExpiry().setEnabled(false);
        getCvvValue().setEnabled(false);
    }

    @Override
    public void onAuthorizeOnlyChanged() {
        SaleSummaryState viewModel = getViewModel();
        String orderId = getOrderIdInput().getValue();
        String orderDescription = getOrderDescriptionInput().getValue();
        boolean storeCustomer = getStoreCustomerSwitch().isChecked();
        Boolean sendReceipts = getSendReceiptsPreference().get();
        PaymentSummaryViewModel.setTransactionDataWithDefaults(viewModel, null, null, null,
            orderId != null ? orderId : "", orderDescription != null ? orderDescription : "", storeCustomer,
            sendReceipts, getMerchantDefinedFieldValues(), 7, null);
    }
}
