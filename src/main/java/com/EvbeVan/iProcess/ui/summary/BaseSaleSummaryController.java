/*
 * Base Conductor controller for the payment summary screen, with the view model type supplied by
 * subclasses. ButterKnife binds the layout's views, onViewCreated hosts a
 * MerchantDefinedFieldsController in a child router, and onAttach subscribes 23 view-model streams
 * and click streams. Each subscription is added to the view's disposable set, so it is tied to
 * that attachment. Results reach the screen on the main thread, while user actions go back to the
 * view model or out as NavigationData on the relay that subclasses supply. Subclasses also provide
 * the payment method, the customer-storage flag and the authorize-only callback.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerController;
import com.EvbeVan.iProcess.ui.customers.PaymentMethod;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.CustomerDetailsInputButton;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Notification;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * The R.id values bound below must exist in this layout, since every subclass inherits it.
 */
@ScreenLayout(layout = R.layout.manual_sale_summary)
public abstract class BaseSaleSummaryController<T extends PaymentSummaryViewModel> extends KeyboardAwareController<T> {
    /**
     * The clear button and details container of this widget are click sources in onAttach, and its
     * hasValue flag decides whether the clear button resets the sale or opens the create-customer
     * screen.
     */
    @BindView(R.id.sale_summary_customer_details) public CustomerDetailsInputButton customerDetails;
    @BindView(R.id.sale_summary_action) public Button actionView;
    @BindView(R.id.sale_summary_tax_select) public View taxSelect;
    @BindView(R.id.sale_summary_cash_discount_section) public View cashDiscountSection;
    @BindView(R.id.sale_summary_cash_discount_value) public TextView cashDiscountValueLabel;
    @BindView(R.id.sale_summary_subtotal_value) public TextView subtotalValue;
    @BindView(R.id.sale_summary_tax_value) public TextView taxValue;
    @BindView(R.id.sale_summary_tax_percent_value) public TextView taxPercentValue;
    @BindView(R.id.sale_summary_total_value) public TextView totalValue;
    /**
     * Visibility and checked state come from the view model at each attach, before the change
     * stream subscribes, so that first state is not echoed back as a user change.
     */
    @BindView(R.id.sale_summary_authorize_only_switch) public SwitchMaterial authorizeOnlySwitch;
    @BindView(R.id.sale_summary_store_customer_switch) public SwitchMaterial storeCustomerSwitch;

    /**
     * The card number and expiry values are copied into the create-customer arguments, with null
     * sent as an empty string.
     */
    @BindView(R.id.sale_summary_card_number) public CreditCardInputText cardNumber;
    @BindView(R.id.sale_summary_expiry) public ExpiryDateInputText expiry;
    /**
     * The CVV field is one of the three keyboard inputs and is not passed to the create-customer
     * screen.
     */
    @BindView(R.id.sale_summary_cvv) public AppCompatEditText cvvValue;
    @BindView(R.id.sale_summary_clear_card_data) public View clearCardDataButton;
    @BindView(R.id.sale_summary_cvv_wrapper) public View cvvWrapper;
    @BindView(R.id.sale_summary_card_data) public View cardData;

    @BindView(R.id.sale_summary_order_id) public ValidatableInputText orderId;
    @BindView(R.id.sale_summary_order_description) public ValidatableInputText orderDescription;
    /**
     * Returned by getKeyboardContainer so the keyboard-aware base can show its number keyboard for
     * the card inputs.
     */
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;
    @BindView(R.id.sale_summary_surcharge_container) public View surchargeContainer;

    @BindView(R.id.sale_summary_surcharge_value) public TextView surchargeValue;
    @BindView(R.id.sale_summary_surcharge_percentage) public TextView surchargePercentage;
    @BindView(R.id.sale_summary_surcharge_display_name) public TextView surchargeDisplayName;
    @BindView(R.id.sale_summary_surcharge_selection_container) public View surchargeSelectionContainer;
    /**
     * Hosts the child router that holds the merchant-defined-fields controller.
     */
    @BindView(R.id.sale_summary_merchant_defined_fields) public ViewGroup merchantDefinedFieldsContainer;

    /**
     * Assigned in onViewCreated; every merchant-field helper looks up its controller through this
     * router.
     */
    private Router merchantDefinedFieldsRouter;

    /**
     * BackpressureStrategy.LATEST keeps only the newest pending click when the consumer lags, and
     * each click that arrives offers one EDIT_TRANSACTION_SURCHARGE request on the navigation
     * relay.
     */
    private Disposable observeSurchargeClicks() {
        return RxView.clicks(surchargeContainer)
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object event) {
                        getNavigationRelay().offer(new NavigationHub.NavigationData(NavigationHub.Screen.EDIT_TRANSACTION_SURCHARGE));
                    }
                });
    }

    /**
     * All navigation from this class goes through this processor, so the subclass decides who
     * listens and when.
     */
    public abstract PublishProcessor<NavigationHub.NavigationData> getNavigationRelay();

    /**
     * Writes each surcharge amount string unchanged into the surcharge value label.
     */
    private Disposable subscribeSurchargeValue() {
        return ((T) getViewModel()).getSurchargeValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getSurchargeValue().setText(text);
                    }
                });
    }

    /**
     * A false value uses GONE rather than INVISIBLE, so the surcharge row takes no space in the
     * layout.
     */
    private Disposable subscribeSurchargeVisibility() {
        return ((T) getViewModel()).getSurchargeEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean enabled) {
                        getSurchargeContainer().setVisibility(enabled ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * toPlainString avoids scientific notation, so a percentage of 1E+1 is shown as 10 inside the
     * bracketed format rather than as 1E+1.
     */
    private Disposable subscribeSurchargePercentage() {
        return ((T) getViewModel()).getSurchargePercentage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BigDecimal>() {
                    @Override
                    public final void accept(BigDecimal decimal) {
                        // If the controller has no activity when a value arrives, the label text
                        // is set to null, which clears it.
                        final Activity activity = getActivity();
                        getSurchargePercentage().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, decimal.toPlainString())
                                : null);
                    }
                });
    }

    private Disposable subscribeDisplayName() {
        return ((T) getViewModel()).getSurchargeDisplayName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String displayName) {
                        // Blank or whitespace-only names are ignored, so the label keeps its
                        // previous text instead of being emptied.
                        if (!StringsKt.isBlank(displayName)) {
                            getSurchargeDisplayName().setText(displayName);
                        }
                    }
                });
    }

    /**
     * Pushes stored field values into the child controller, and values are dropped when the child
     * router's current controller is not a MerchantDefinedFieldsController.
     */
    private Disposable subscribeMerchantDefinedFields() {
        return ((T) getViewModel()).getMerchantDefinedFields()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public final void accept(Map<String, String> it) {
                        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
                        if (controller != null) {
                            controller.setValues(it);
                        }
                    }
                });
    }

    /**
     * Returns null unless the child router's current controller is a
     * MerchantDefinedFieldsController, and the three helpers below treat null as "no fields".
     */
    private MerchantDefinedFieldsController findMerchantDefinedFieldsController() {
        Controller controller = ControllerHelper.getCurrentController(merchantDefinedFieldsRouter);
        if (!(controller instanceof MerchantDefinedFieldsController)) {
            controller = null;
        }
        return (MerchantDefinedFieldsController) controller;
    }

    /**
     * Set any {@link RequiredField.MerchantDefinedField} that are required for this transaction
     */
    protected final void setRequiredMerchantFields(final List<RequiredField.MerchantDefinedField> requiredFields) {
        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
        if (controller != null) {
            // The list is converted to a set, so duplicate required fields count once.
            controller.setRequiredFields(CollectionsKt.toSet(requiredFields));
        }
    }

    /**
     * Never returns null: it returns an empty map when there is no child controller or when
     * collectValues gives null.
     */
    protected final HashMap<String, String> getMerchantDefinedFieldValues() {
        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
        final HashMap<String, String> hashMap = controller != null ? controller.collectValues() : null;
        return (hashMap != null) ? hashMap : new HashMap<String, String>();
    }

    /**
     * With no child controller there is nothing to check, so the fields count as valid.
     */
    protected final boolean isMerchantDefinedFieldsValid() {
        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
        return controller != null ? controller.validateAll() : true;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // Binding without an activity fails immediately.
        final Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException();
        }

        // The merchant defined fields live in their own child router.
        merchantDefinedFieldsRouter = getChildRouter(merchantDefinedFieldsContainer);
        // A new MerchantDefinedFieldsController is made the root each time a view is created, and
        // values reach it later through the merchant-field stream.
        merchantDefinedFieldsRouter.setRoot(RouterTransaction.with(new MerchantDefinedFieldsController()));
    }

    @Override
    protected void onAttach(final View view) {
        super.onAttach(view);

        // These two calls come before the change subscription, which skips the switch's initial
        // value.
        authorizeOnlySwitch.setVisibility((((PaymentSummaryViewModel) getViewModel()).isAuthorizeOnlyAvailable() ? View.VISIBLE : View.GONE));
        authorizeOnlySwitch.setChecked(((PaymentSummaryViewModel) getViewModel()).isAuthorizeOnly());

        // getValue reads the latest sale data without subscribing. Only a CREDIT sale tints the
        // action button with the secondary color, and null sale data keeps the default tint.
        final SaleData saleData = (SaleData) ((PaymentSummaryViewModel) getViewModel()).getSaleData().getValue();
        if (saleData != null && saleData.getType() == SaleData.TransactionType.CREDIT) {
            final Resources resources = getResources();

            final int color = ResourcesCompat.getColor(resources, R.color.secondary, null);
            ViewCompat.setBackgroundTintList(actionView, ColorStateList.valueOf(color));
        }

        ((T) getViewModel()).setTransactionMethod(getCustomerDetailsCallbacks());

        final CompositeDisposable disposables = getViewDisposables();
        // The array has exactly one slot per subscription, 0 to 22, so adding a stream means
        // growing it, and every slot must be filled before addAll runs.
        final Disposable[] subscriptions = new Disposable[23];

        subscriptions[0] = ((T) getViewModel()).getTotal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getTotalValue().setText(text);
                    }
                });

        subscriptions[1] = ((T) getViewModel()).getSubtotal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getSubtotalValue().setText(text);
                    }
                });

        subscriptions[2] = ((T) getViewModel()).getTaxAmount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getTaxValue().setText(text);
                    }
                });

        // If this stream fails, the label shows '0' in the same bracketed format and no further
        // values are shown, because the stream has ended.
        subscriptions[3] = ((T) getViewModel()).manualDiscount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BigDecimal>() {
                    @Override
                    public final void accept(BigDecimal decimal) {
                        final Activity activity = getActivity();
                        getTaxPercentValue().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, decimal.toPlainString())
                                : null);
                    }
                }, new Consumer<Throwable>() {
                    // Same null-activity rule as the success path: without an activity the label
                    // is cleared.
                    @Override
                    public final void accept(Throwable error) {
                        final Activity activity = getActivity();
                        getTaxPercentValue().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, '0')
                                : null);
                    }
                });

        subscriptions[4] = ((T) getViewModel()).getCustomer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Customer>() {
                    @Override
                    public final void accept(Customer customer) {
                        getCustomerDetails().setValue(customer);
                    }
                });

        subscriptions[5] = ((T) getViewModel()).getOrderId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getOrderIdInput().setValue(text);
                    }
                });

        subscriptions[6] = ((T) getViewModel()).getOrderDescription()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getOrderDescriptionInput().setValue(text);
                    }
                });

        subscriptions[7] = ((T) getViewModel()).getStoreCustomer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        getStoreCustomerSwitch().setChecked(it);
                    }
                });

        // This stream both shows and hides the store-customer switch, while the hide stream below
        // can only hide it.
        subscriptions[8] = ((T) getViewModel()).getStoreCustomerVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        getStoreCustomerSwitch().setVisibility(it ? View.VISIBLE : View.GONE);
                    }
                });

        subscriptions[9] = ((T) getViewModel()).getHideStoreCustomer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        // A false value does nothing, so it never undoes the visibility set by the
                        // visible stream.
                        if (it) {
                            getStoreCustomerSwitch().setVisibility(View.GONE);
                        }
                    }
                });

        // Picks the action button wording from the transaction type and formats the total into it:
        // AUTH uses the auth-only text, CREDIT the credit text, and every other type the sale
        // text.
        subscriptions[10] = ((T) getViewModel()).saleTypeAndTotal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<? extends SaleData.TransactionType, String>>() {
                    @Override
                    public final void accept(Pair<? extends SaleData.TransactionType, String> pair) {
                        final Button button = getActionView();
                        final SaleData.TransactionType type = pair.getFirst();
                        String text = null;
                        switch (type) {
                            case AUTH: {
                                final Resources resources = getResources();
                                // When resources are unavailable, text stays null and the button
                                // is cleared rather than keeping stale wording.
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_auth_only_action_text, pair.getSecond());
                                }
                                break;
                            }
                            case CREDIT: {
                                final Resources resources = getResources();
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_credit_action_text, pair.getSecond());
                                }
                                break;
                            }
                            default: {
                                final Resources resources = getResources();
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_sale_action_text, pair.getSecond());
                                }
                                break;
                            }
                        }
                        button.setText(text);
                    }
                });

        // The clear button does two jobs: with a customer present it resets the sale data, and
        // with no customer it opens the create-customer screen.
        subscriptions[11] = RxView.clicks(customerDetails.getClearButton())
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) {
                        if (getCustomerDetails().getHasValue()) {
                            ((T) getViewModel()).resetSaleData();
                        }
                        else {
                            BaseSaleSummaryController.this.openCustomerDetailsScreen();
                        }
                    }
                });

        // take(1) turns each click into a single read of sale data, so the screen opens once per
        // click and only after sale data has emitted. The emitted value is unused, because
        // openCustomerDetailsScreen reads the current value itself.
        subscriptions[12] = RxView.clicks(customerDetails.getCustomerDetailsContainer())
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(new Function<Object, Flowable<SaleData>>() {
                    @Override
                    public final Flowable<SaleData> apply(Object it) {
                        return ((T) getViewModel()).getSaleData().take(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaleData>() {
                    @Override
                    public final void accept(SaleData it) {
                        BaseSaleSummaryController.this.openCustomerDetailsScreen();
                    }
                });

        // Each click waits for manualDiscount to emit before offering TAX navigation, so no
        // navigation happens until that stream produces a value.
        subscriptions[13] = RxView.clicks(taxSelect)
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(new Function<Object, Flowable<BigDecimal>>() {
                    @Override
                    public final Flowable<BigDecimal> apply(Object it) {
                        return ((T) getViewModel()).manualDiscount();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BigDecimal>() {
                    @Override
                    public final void accept(BigDecimal it) {
                        getNavigationRelay().offer(new NavigationHub.NavigationData(NavigationHub.Screen.TAX));
                    }
                });

        // skipInitialValue ignores the state present at subscription, and the filter drops changes
        // made while the view model is not in a sale-or-auth-now state.
        subscriptions[14] = RxCompoundButton.checkedChanges(authorizeOnlySwitch)
                .skipInitialValue()
                .filter(
                    new Predicate<Boolean>() {
                        @Override
                        public final boolean test(Boolean it) {
                            return ((T) getViewModel()).isSaleOrAuthNow();
                        }
                    }
                )
                .doOnEach(new Consumer<Notification<Boolean>>() {
                    // doOnEach runs the subclass callback before the view model's setAuthOnly, so
                    // the callback runs before the view model records the new value.
                    @Override
                    public final void accept(Notification<Boolean> notification) {
                        onAuthorizeOnlyChanged();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        ((T) getViewModel()).setAuthOnly(it);
                    }
                });

        subscriptions[15] = subscribeSurchargeVisibility();
        subscriptions[16] = subscribeDisplayName();
        subscriptions[17] = subscribeSurchargePercentage();
        subscriptions[18] = subscribeSurchargeValue();
        subscriptions[19] = observeSurchargeClicks();
        subscriptions[20] = subscribeMerchantDefinedFields();
        subscriptions[21] = subscribeCashDiscountVisibility();
        subscriptions[22] = subscribeCashDiscountLabel();
        // All 23 subscriptions are registered together in the view's disposable set.
        disposables.addAll(subscriptions);
    }

    @Override
    protected void onDetach(final View view) {
        // The callback runs before super.onDetach, while the view is still attached, so the
        // subclass sees the final switch state on leaving.
        onAuthorizeOnlyChanged();
        super.onDetach(view);
    }

    /**
     * Called on every accepted authorize-only change and once more on each detach.
     */
    public abstract void onAuthorizeOnlyChanged();

    /**
     * The {@link PaymentMethod} for this controller, handed to the view model and to the
     * create customer screen.
     */
    public abstract PaymentMethod getCustomerDetailsCallbacks();

    /**
     * Writes each cash discount label string unchanged into its text view.
     */
    private Disposable subscribeCashDiscountLabel() {
        return ((T) getViewModel()).getCashDiscountLabel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String text) {
                        getCashDiscountValueLabel().setText(text);
                    }
                });
    }

    /**
     * Shows the cash discount section only while the view model reports it enabled, using GONE
     * otherwise.
     */
    private Disposable subscribeCashDiscountVisibility() {
        return ((T) getViewModel()).getCashDiscountEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean it) {
                        getCashDiscountSection().setVisibility(it ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Order id and description are the focusable inputs, kept apart from the card fields that use
     * the number keyboard.
     */
    @Override
    public List<EditText> getFocusableInputs() {
        return CollectionsKt.listOf(orderId.getEditText(), orderDescription.getEditText());
    }

    /**
     * Reads the current sale data and merchant field values, turns every null field into an empty
     * string, and sends CREATE_CUSTOMER with those arguments plus this controller's payment method
     * and storage flag.
     */
    private void openCustomerDetailsScreen() {
        final SaleData saleData = (SaleData) ((T) getViewModel()).getSaleData().getValue();
        // The merchant field values are collected at navigation time, so the create-customer
        // screen receives whatever the child controller holds now.
        final HashMap<String, String> map = getMerchantDefinedFieldValues();

        getNavigationRelay().offer(new NavigationHub.NavigationData(
                NavigationHub.Screen.CREATE_CUSTOMER,
                CreateCustomerController.factory.buildArguments(
                    false,
                    cardNumber.getValue() != null ? cardNumber.getValue() : "",
                    expiry.getValue() != null ? expiry.getValue() : "",
                    saleData != null && saleData.getFirstName() != null ? saleData.getFirstName() : "",
                    saleData != null && saleData.getLastName() != null ? saleData.getLastName() : "",
                    saleData != null && saleData.getAddress1() != null ? saleData.getAddress1() : "",
                    saleData != null && saleData.getCity() != null ? saleData.getCity() : "",
                    saleData != null && saleData.getState() != null ? saleData.getState() : "",
                    saleData != null && saleData.getZip() != null ? saleData.getZip() : "",
                    saleData != null && saleData.getCountry() != null ? saleData.getCountry() : "",
                    saleData != null && saleData.getPhone() != null ? saleData.getPhone() : "",
                    saleData != null && saleData.getEmail() != null ? saleData.getEmail() : "",
                    getCustomerDetailsCallbacks(),
                    isCustomerStorageEnabled(),
                    true,
                    map,
                    NavigationStyle.BACK,
                    R.string.customer_details
                ), null, 4, null
            )
        );
    }

    /**
     * Passed into the create-customer arguments as that screen's customer-storage flag.
     */
    public abstract boolean isCustomerStorageEnabled();

    /**
     * These three card inputs are the ones served by the number keyboard container.
     */
    @Override
    public List<EditText> getKeyboardInputs() {
        return CollectionsKt.listOf(cardNumber.getEditText(), expiry.getEditText(), cvvValue);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    /**
     * The getters below return the bound views and are used by the subscription callbacks in
     * onAttach.
     */
    public final SwitchMaterial getStoreCustomerSwitch() {
        return storeCustomerSwitch;
    }

    public final TextView getSubtotalValue() {
        return subtotalValue;
    }

    public final View getSurchargeContainer() {
        return surchargeContainer;
    }

    public final TextView getSurchargeDisplayName() {
        return surchargeDisplayName;
    }

    public final TextView getSurchargePercentage() {
        return surchargePercentage;
    }

    public final TextView getSurchargeValue() {
        return surchargeValue;
    }

    public final TextView getTaxPercentValue() {
        return taxPercentValue;
    }

    public final TextView getTaxValue() {
        return taxValue;
    }

    public final TextView getTotalValue() {
        return totalValue;
    }

    public final Button getActionView() {
        return actionView;
    }

    /**
     * Returns the bound card data view; this class does not use it itself.
     */
    public final View getCardData() {
        return cardData;
    }

    public final CreditCardInputText getCardNumber() {
        return cardNumber;
    }

    public final View getCashDiscountSection() {
        return cashDiscountSection;
    }

    public final TextView getCashDiscountValueLabel() {
        return cashDiscountValueLabel;
    }

    /**
     * Returns the bound clear-card-data button; this class attaches no click handling to it.
     */
    public final View getClearCardDataButton() {
        return clearCardDataButton;
    }

    public final CustomerDetailsInputButton getCustomerDetails() {
        return customerDetails;
    }

    public final AppCompatEditText getCvvValue() {
        return cvvValue;
    }

    /**
     * Returns the bound CVV wrapper view; this class does not use it itself.
     */
    public final View getCvvWrapper() {
        return cvvWrapper;
    }

    public final ExpiryDateInputText getExpiry() {
        return expiry;
    }

    public final ValidatableInputText getOrderDescriptionInput() {
        return orderDescription;
    }

    public final ValidatableInputText getOrderIdInput() {
        return orderId;
    }

}
