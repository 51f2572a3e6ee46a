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

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.base.ControllerHelper;
import com.EvbeVan.iProcess.base.annotations.LayoutRes;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.models.SaleData;
import com.EvbeVan.iProcess.models.api.customers.Customer;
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

/**
 * Base summary screen for a sale. It binds the totals, customer, order, surcharge, cash discount
 * and merchant defined fields to the view model's streams. It also routes taps to other screens
 * through the navigation relay.
 */
@LayoutRes(layout = R.layout.manual_sale_summary)
public abstract class BaseSaleSummaryController<T extends PaymentSummaryViewModel> extends KeyboardAwareController<T> {
    @BindView(R.id.sale_summary_customer_details) public CustomerDetailsInputButton customerDetails;
    @BindView(R.id.sale_summary_action) public Button actionView;
    @BindView(R.id.sale_summary_tax_select) public View taxSelect;
    @BindView(R.id.sale_summary_cash_discount_section) public View cashDiscountSection;
    @BindView(R.id.sale_summary_cash_discount_value) public TextView cashDiscountValueLabel;
    @BindView(R.id.sale_summary_subtotal_value) public TextView subtotalValue;
    @BindView(R.id.sale_summary_tax_value) public TextView taxValue;
    @BindView(R.id.sale_summary_tax_percent_value) public TextView taxPercentValue;
    @BindView(R.id.sale_summary_total_value) public TextView totalValue;
    @BindView(R.id.sale_summary_authorize_only_switch) public SwitchMaterial authorizeOnlySwitch;
    @BindView(R.id.sale_summary_store_customer_switch) public SwitchMaterial storeCustomerSwitch;

    @BindView(R.id.sale_summary_card_number) public CreditCardInputText cardNumber;
    @BindView(R.id.sale_summary_expiry) public ExpiryDateInputText expiry;
    @BindView(R.id.sale_summary_cvv) public AppCompatEditText cvvValue;
    @BindView(R.id.sale_summary_clear_card_data) public View clearCardDataButton;
    @BindView(R.id.sale_summary_cvv_wrapper) public View cvvWrapper;
    @BindView(R.id.sale_summary_card_data) public View cardData;

    @BindView(R.id.sale_summary_order_id) public ValidatableInputText orderId;
    @BindView(R.id.sale_summary_order_description) public ValidatableInputText orderDescription;
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;
    @BindView(R.id.sale_summary_surcharge_container) public View surchargeContainer;

    @BindView(R.id.sale_summary_surcharge_value) public TextView surchargeValue;
    @BindView(R.id.sale_summary_surcharge_percentage) public TextView surchargePercentage;
    @BindView(R.id.sale_summary_surcharge_display_name) public TextView surchargeDisplayName;
    @BindView(R.id.sale_summary_surcharge_selection_container) public View surchargeSelectionContainer;
    @BindView(R.id.sale_summary_merchant_defined_fields) public ViewGroup merchantDefinedFieldsContainer;

    /**
     * Null until onViewBound creates the child router. The lookup helpers below depend on it being
     * set.
     */
    private i.b.a.h merchantDefinedFieldsRouter;

    /**
     * Rapid taps are collapsed to the latest one, and each delivered tap asks for the surcharge
     * edit screen.
     */
    private l.a.c0.b_2 observeSurchargeClicks() {
        return i.j.a.c.a.a(surchargeContainer)
                .W(l.a.a.LATEST)
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Object>() {
                    @Override
                    public final void f(Object event) {
                        getNavigationRelay().l0(new NavigationHub.NavigationData(NavigationHub.Screen.EDIT_TRANSACTION_SURCHARGE));
                    }
                });
    }

    /**
     * Target for every navigation request this screen makes: surcharge edit, tax, and create
     * customer.
     */
    public abstract l.a.j0.c_2<NavigationHub.NavigationData> getNavigationRelay();

    private l.a.c0.b_2 subscribeSurchargeValue() {
        return ((T) getViewModel()).getSurchargeValue()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getSurchargeValue().setText(text);
                    }
                });
    }

    private l.a.c0.b_2 subscribeSurchargeVisibility() {
        return ((T) getViewModel()).getSurchargeEnabled()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean enabled) {
                        getSurchargeContainer().setVisibility(enabled ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private l.a.c0.b_2 subscribeSurchargePercentage() {
        return ((T) getViewModel()).getSurchargePercentage()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<BigDecimal>() {
                    @Override
                    public final void f(BigDecimal decimal) {
                        // If the controller has no activity, the label is cleared instead of
                        // formatted.
                        final Activity activity = z();
                        getSurchargePercentage().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, decimal.toPlainString())
                                : null);
                    }
                });
    }

    private l.a.c0.b_2 subscribeDisplayName() {
        return ((T) getViewModel()).getSurchargeDisplayName()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String displayName) {
                        // A blank name is ignored, so the label keeps whatever it showed before.
                        if (!kotlin.l0.l_2.r(displayName)) {
                            getSurchargeDisplayName().setText(displayName);
                        }
                    }
                });
    }

    private l.a.c0.b_2 subscribeMerchantDefinedFields() {
        return ((T) getViewModel()).getMerchantDefinedFields()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Map<String, String>>() {
                    @Override
                    public final void f(Map<String, String> it) {
                        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
                        if (controller != null) {
                            // Values that arrive while no fields controller is on top are not kept
                            // for later.
                            controller.setValues(it);
                        }
                    }
                });
    }

    /**
     * Returns null unless the child router's top controller is a MerchantDefinedFieldsController.
     * Callers treat null as no fields: required fields are dropped, values are empty and
     * validation passes.
     */
    private MerchantDefinedFieldsController findMerchantDefinedFieldsController() {
        i.b.a.d controller = ControllerHelper.getTopController(merchantDefinedFieldsRouter);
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
            // Only takes effect once the fields controller is at the top of the child router;
            // before that, the required fields are dropped.
            controller.setRequiredFields(kotlin.a0.k_2.B0(requiredFields));
        }
    }

    protected final HashMap<String, String> getMerchantDefinedFieldValues() {
        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
        final HashMap<String, String> hashMap = controller != null ? controller.collectValues() : null;
        // Never returns null; an empty map stands in when there is no controller or no values.
        return (hashMap != null) ? hashMap : new HashMap<String, String>();
    }

    protected final boolean isMerchantDefinedFieldsValid() {
        final MerchantDefinedFieldsController controller = findMerchantDefinedFieldsController();
        // With no fields controller there is nothing to check, so the result counts as valid.
        return controller != null ? controller.validateAll() : true;
    }

    @Override
    public void onViewBound() {
        super.onViewBound();

        // The child router needs an activity, so binding without one fails immediately rather than
        // leaving the router null.
        final Activity activity = z();
        if (activity == null) {
            throw new IllegalStateException();
        }

        // The merchant defined fields live in their own child router.
        merchantDefinedFieldsRouter = i.b.a.c_2.a(activity, merchantDefinedFieldsContainer, null);
        // Each time the view is bound, a new MerchantDefinedFieldsController becomes the router's
        // root.
        merchantDefinedFieldsRouter.d0(i.b.a.i_2.k(new MerchantDefinedFieldsController()));
    }

    @Override
    protected void b0(final View view) {
        super.b0(view);

        // The initial switch state is read once from the view model, not from a stream, so later
        // changes to availability are not reflected here.
        authorizeOnlySwitch.setVisibility((((PaymentSummaryViewModel) getViewModel()).isAuthorizeOnlyAvailable() ? View.VISIBLE : View.GONE));
        authorizeOnlySwitch.setChecked(((PaymentSummaryViewModel) getViewModel()).isAuthorizeOnly());

        final SaleData saleData = (SaleData) ((PaymentSummaryViewModel) getViewModel()).getSaleData().m0();
        // Only credit transactions tint the action button; other types keep the layout's tint. The
        // sale data is read as the current value and may be null.
        if (saleData != null && saleData.getType() == SaleData.TransactionType.CREDIT) {
            final Resources resources = N();

            final int color = androidx.core.content.c.f_2.a(resources, R.color.secondary, null);
            f.g.k.s.p0(actionView, ColorStateList.valueOf(color));
        }

        ((T) getViewModel()).setTransactionMethod(getCustomerDetailsCallbacks());

        final l.a.c0.a disposables = getDisposables();
        // The array size must equal the number of slots filled below (0 to 22). Adding a
        // subscription means growing this size and giving it the next index. An unfilled slot
        // would be handed to the disposables as null, and an out-of-range index throws.
        final l.a.c0.b_2[] subscriptions = new l.a.c0.b_2[23];

        subscriptions[0] = ((T) getViewModel()).getTotal()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getTotalValue().setText(text);
                    }
                });

        subscriptions[1] = ((T) getViewModel()).getSubtotal()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getSubtotalValue().setText(text);
                    }
                });

        subscriptions[2] = ((T) getViewModel()).getTaxAmount()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getTaxValue().setText(text);
                    }
                });

        // This is the only subscription here with an error handler. If the discount stream fails,
        // the tax percent label falls back to zero percent instead of leaving the error unhandled.
        subscriptions[3] = ((T) getViewModel()).manualDiscount()
                .N(l.a.b0.c.a.a())
                .a0(new l.a.e0.g<BigDecimal>() {
                    @Override
                    public final void f(BigDecimal decimal) {
                        final Activity activity = z();
                        getTaxPercentValue().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, decimal.toPlainString())
                                : null);
                    }
                }, new l.a.e0.g<Throwable>() {
                    @Override
                    public final void f(Throwable error) {
                        // The zero is passed as a char argument to the format string, not as a
                        // BigDecimal.
                        final Activity activity = z();
                        getTaxPercentValue().setText(activity != null
                                ? activity.getString(R.string.percentage_format_brackets, '0')
                                : null);
                    }
                });

        subscriptions[4] = ((T) getViewModel()).getCustomer()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Customer>() {
                    @Override
                    public final void f(Customer customer) {
                        getCustomerDetails().setValue(customer);
                    }
                });

        subscriptions[5] = ((T) getViewModel()).getOrderId()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getOrderIdInput().setValue(text);
                    }
                });

        subscriptions[6] = ((T) getViewModel()).getOrderDescription()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getOrderDescriptionInput().setValue(text);
                    }
                });

        subscriptions[7] = ((T) getViewModel()).getStoreCustomer()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean it) {
                        getStoreCustomerSwitch().setChecked(it);
                    }
                });

        subscriptions[8] = ((T) getViewModel()).getStoreCustomerVisible()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean it) {
                        getStoreCustomerSwitch().setVisibility(it ? View.VISIBLE : View.GONE);
                    }
                });

        // This can only hide the switch, never show it. A later true from
        // getStoreCustomerVisible() would make it visible again, so the last emission of the two
        // streams decides.
        subscriptions[9] = ((T) getViewModel()).getHideStoreCustomer()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean it) {
                        if (it) {
                            getStoreCustomerSwitch().setVisibility(View.GONE);
                        }
                    }
                });

        // The button text follows the transaction type: AUTH and CREDIT get their own strings, and
        // every other type uses the sale text. The second value of the pair is formatted into the
        // string. Without resources, the text is set to null.
        subscriptions[10] = ((T) getViewModel()).saleTypeAndTotal()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<kotlin.o_2<? extends SaleData.TransactionType, String>>() {
                    @Override
                    public final void f(kotlin.o_2<? extends SaleData.TransactionType, String> pair) {
                        final Button button = getActionView();
                        final SaleData.TransactionType type = pair.c();
                        String text = null;
                        switch (type) {
                            case AUTH: {
                                final Resources resources = N();
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_auth_only_action_text, pair.d());
                                }
                                break;
                            }
                            case CREDIT: {
                                final Resources resources = N();
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_credit_action_text, pair.d());
                                }
                                break;
                            }
                            default: {
                                final Resources resources = N();
                                if (resources != null) {
                                    text = resources.getString(R.string.sale_summary_sale_action_text, pair.d());
                                }
                                break;
                            }
                        }
                        button.setText(text);
                    }
                });

        // The same button acts as clear or add. With a customer shown, it resets the sale data.
        // With none shown, it opens the customer details screen.
        subscriptions[11] = i.j.a.c.a.a(customerDetails.getClearButton())
                .W(l.a.a.LATEST)
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Object>() {
                    @Override
                    public final void f(Object it) {
                        if (getCustomerDetails().getHasValue()) {
                            ((T) getViewModel()).resetSaleData();
                        }
                        else {
                            BaseSaleSummaryController.this.openCustomerDetailsScreen();
                        }
                    }
                });

        // As with the tax tap, the customer screen opens only once getSaleData() yields a value
        // after the tap. The value is ignored, because openCustomerDetailsScreen reads the sale
        // data itself.
        subscriptions[12] = i.j.a.c.a.a(customerDetails.getCustomerDetailsContainer())
                .W(l.a.a.LATEST)
                .F(new l.a.e0.j<Object, l.a.j0.a<SaleData>>() {
                    @Override
                    public final l.a.j0.a<SaleData> apply(Object it) {
                        return ((T) getViewModel()).getSaleData();
                    }
                })
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<SaleData>() {
                    @Override
                    public final void f(SaleData it) {
                        BaseSaleSummaryController.this.openCustomerDetailsScreen();
                    }
                });

        // The tap is mapped through manualDiscount(), so navigation to TAX waits until that stream
        // emits. The emitted value itself is not used.
        subscriptions[13] = i.j.a.c.a.a(taxSelect)
                .W(l.a.a.LATEST)
                .F(new l.a.e0.j<Object, l.a.h<BigDecimal>>() {
                    @Override
                    public final l.a.h<BigDecimal> apply(Object it) {
                        return ((T) getViewModel()).manualDiscount();
                    }
                })
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<BigDecimal>() {
                    @Override
                    public final void f(BigDecimal it) {
                        getNavigationRelay().l0(new NavigationHub.NavigationData(NavigationHub.Screen.TAX));
                    }
                });

        // Toggles pass through only while the view model reports isSaleOrAuthNow(). Each
        // notification that passes the filter calls onAuthorizeOnlyChanged() before setAuthOnly
        // receives the new value.
        subscriptions[14] = i.j.a.d.d.a(authorizeOnlySwitch)
                .Z()
                .v(
                    new l.a.e0.l_2<Boolean>() {
                        @Override
                        public final boolean a(Boolean it) {
                            return ((T) getViewModel()).isSaleOrAuthNow();
                        }
                    }
                )
                .q(new l.a.e0.g<l.a.o_2<Boolean>>() {
                    @Override
                    public final void f(l.a.o_2<Boolean> notification) {
                        onAuthorizeOnlyChanged();
                    }
                })
                .O(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean it) {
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
        disposables.d(subscriptions);
    }

    @Override
    protected void l0(final View view) {
        // The subclass hook runs before the superclass handling of this view.
        onAuthorizeOnlyChanged();
        super.l0(view);
    }

    /**
     * Called whenever the authorize-only switch changes while sale or auth is possible. It is also
     * called from l0.
     */
    public abstract void onAuthorizeOnlyChanged();

    /**
     * The {@link PaymentMethod} for this controller, handed to the view model and to the
     * create customer screen.
     */
    public abstract PaymentMethod getCustomerDetailsCallbacks();

    private l.a.c0.b_2 subscribeCashDiscountLabel() {
        return ((T) getViewModel()).getCashDiscountLabel()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<String>() {
                    @Override
                    public final void f(String text) {
                        getCashDiscountValueLabel().setText(text);
                    }
                });
    }

    private l.a.c0.b_2 subscribeCashDiscountVisibility() {
        return ((T) getViewModel()).getCashDiscountEnabled()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<Boolean>() {
                    @Override
                    public final void f(Boolean it) {
                        getCashDiscountSection().setVisibility(it ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public List<EditText> getSystemKeyboardInputs() {
        // The order fields use the system keyboard, while the card fields below use the numeric
        // keyboard in numberKeyboardContainer.
        return kotlin.a0.k_2.h(orderId.getEditText(), orderDescription.getEditText());
    }

    private void openCustomerDetailsScreen() {
        // Every missing sale-data field, card number or expiry is passed as an empty string, never
        // null. The arguments are positional, so their order must match buildArguments.
        final SaleData saleData = (SaleData) ((T) getViewModel()).getSaleData().m0();
        final HashMap<String, String> map = getMerchantDefinedFieldValues();

        getNavigationRelay().l0(new NavigationHub.NavigationData(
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
                )
            )
        );
    }

    /**
     * Passed to the create customer screen to decide whether storing the customer is offered
     * there.
     */
    public abstract boolean isCustomerStorageEnabled();

    @Override
    public List<EditText> getCustomKeyboardInputs() {
        return kotlin.a0.k_2.h(cardNumber.getEditText(), expiry.getEditText(), cvvValue);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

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

    public final View getClearCardDataButton() {
        return clearCardDataButton;
    }

    public final CustomerDetailsInputButton getCustomerDetails() {
        return customerDetails;
    }

    public final AppCompatEditText getCvvValue() {
        return cvvValue;
    }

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
