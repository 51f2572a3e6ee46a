package com.EvbeVan.iProcess.ui.summary;

import android.view.View;
import android.widget.EditText;

import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;

/**
 * Card-sale summary screen. The card inputs are read-only, and the action view leads to the chip
 * transaction.
 */
public final class WirelessSaleSummaryController extends BaseSaleSummaryController<SaleSummaryState> {
    public l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor;

    public i.d.a.a.e_2<Boolean> sendReceiptsPreference;

    public l.a.j0.a<NavigationHub.LoadingData> dialogProcessor;

    public l.a.j0.c_2<NavigationHub.NavigationData> navigationProcessor;

    private final boolean signatureEnabled;

    /**
     * Signature capture is always on for card sales, and the field is never changed after
     * construction.
     */
    public WirelessSaleSummaryController() {
        signatureEnabled = true;
    }

    @Override
    public PaymentMethod getCustomerDetailsCallbacks() {
        return PaymentMethod.CARD;
    }

    public i.d.a.a.e_2<Boolean> getSendReceiptsPreference() {
        return sendReceiptsPreference;
    }

    /**
     * This screen has no password input, so null is returned.
     */
    @Override
    public EditText getPasswordInput() {
        return null;
    }

    @Override
    public boolean getSignatureEnabled() {
        return signatureEnabled;
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSaleSummaryAdapter(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Each action-view event first stores the current form values through
        // onAuthorizeOnlyChanged, then requests CHIP_DNA_TRANSACTION. The transaction therefore
        // starts with the latest order data.
        getViewDisposables().d(i.j.a.c.a.a(getActionView()).W(l.a.a.LATEST).z(new l.a.e0.g<Object>() {
            @Override
            public final void f(Object o) {
                onAuthorizeOnlyChanged();
            }
        }).N(l.a.b0.c.a.a()).Z(new l.a.e0.g<Object>() {
            @Override
            public final void f(Object o) {
                getNavigationRelay().l0(new NavigationHub.NavigationData(NavigationHub.Destination.CHIP_DNA_TRANSACTION));
            }
        }));
    }

    @Override
    public l.a.j0.c_2<NavigationHub.NavigationData> getNavigationRelay() {
        return navigationProcessor;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The card details are hidden and the number, expiry and CVV inputs disabled, so none of
        // them can be typed on this screen.
        getCardData().setVisibility(View.GONE);
        getCardNumber().setEnabled(false);
        getExpiry().setEnabled(false);
        getCvvValue().setEnabled(false);
    }

    @Override
    public void onAuthorizeOnlyChanged() {
        // Copies the order id, description, store-customer switch, send-receipts preference and
        // merchant-defined fields into the view model. A null order id or description becomes an
        // empty string, and the first three arguments are passed as null.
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
