package com.EvbeVan.iProcess.ui.summary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.CustomerDetailsInputButton;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binds the views of manual_sale_summary for every summary tab; ButterKnife uses it for the
 * subclasses too.
 */
public class BaseSaleSummaryController_ViewBinding implements Unbinder {
    private BaseSaleSummaryController target;

    public BaseSaleSummaryController_ViewBinding(BaseSaleSummaryController target, View source) {
        this.target = target;
        target.customerDetails = Utils.findRequiredViewAsType(source, R.id.sale_summary_customer_details, "field 'customerDetails'", CustomerDetailsInputButton.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.sale_summary_action, "field 'actionView'", Button.class);
        target.taxSelect = Utils.findRequiredViewAsType(source, R.id.sale_summary_tax_select, "field 'taxSelect'", View.class);
        target.cashDiscountSection = Utils.findRequiredViewAsType(source, R.id.sale_summary_cash_discount_section, "field 'cashDiscountSection'", View.class);
        target.cashDiscountValueLabel = Utils.findRequiredViewAsType(source, R.id.sale_summary_cash_discount_value, "field 'cashDiscountValueLabel'", TextView.class);
        target.subtotalValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_subtotal_value, "field 'subtotalValue'", TextView.class);
        target.taxValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_tax_value, "field 'taxValue'", TextView.class);
        target.taxPercentValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_tax_percent_value, "field 'taxPercentValue'", TextView.class);
        target.totalValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_total_value, "field 'totalValue'", TextView.class);
        target.authorizeOnlySwitch = Utils.findRequiredViewAsType(source, R.id.sale_summary_authorize_only_switch, "field 'authorizeOnlySwitch'", SwitchMaterial.class);
        target.storeCustomerSwitch = Utils.findRequiredViewAsType(source, R.id.sale_summary_store_customer_switch, "field 'storeCustomerSwitch'", SwitchMaterial.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.sale_summary_card_number, "field 'cardNumber'", CreditCardInputText.class);
        target.expiry = Utils.findRequiredViewAsType(source, R.id.sale_summary_expiry, "field 'expiry'", ExpiryDateInputText.class);
        target.cvvValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_cvv, "field 'cvvValue'", AppCompatEditText.class);
        target.clearCardDataButton = Utils.findRequiredViewAsType(source, R.id.sale_summary_clear_card_data, "field 'clearCardDataButton'", View.class);
        target.cvvWrapper = Utils.findRequiredViewAsType(source, R.id.sale_summary_cvv_wrapper, "field 'cvvWrapper'", View.class);
        target.cardData = Utils.findRequiredViewAsType(source, R.id.sale_summary_card_data, "field 'cardData'", View.class);
        target.orderId = Utils.findRequiredViewAsType(source, R.id.sale_summary_order_id, "field 'orderId'", ValidatableInputText.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.sale_summary_order_description, "field 'orderDescription'", ValidatableInputText.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
        target.surchargeContainer = Utils.findRequiredViewAsType(source, R.id.sale_summary_surcharge_container, "field 'surchargeContainer'", View.class);
        target.surchargeValue = Utils.findRequiredViewAsType(source, R.id.sale_summary_surcharge_value, "field 'surchargeValue'", TextView.class);
        target.surchargePercentage = Utils.findRequiredViewAsType(source, R.id.sale_summary_surcharge_percentage, "field 'surchargePercentage'", TextView.class);
        target.surchargeDisplayName = Utils.findRequiredViewAsType(source, R.id.sale_summary_surcharge_display_name, "field 'surchargeDisplayName'", TextView.class);
        target.surchargeSelectionContainer = Utils.findRequiredViewAsType(source, R.id.sale_summary_surcharge_selection_container, "field 'surchargeSelectionContainer'", View.class);
        target.merchantDefinedFieldsContainer = Utils.findRequiredViewAsType(source, R.id.sale_summary_merchant_defined_fields, "field 'merchantDefinedFieldsContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseSaleSummaryController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.customerDetails = null;
        target.actionView = null;
        target.taxSelect = null;
        target.cashDiscountSection = null;
        target.cashDiscountValueLabel = null;
        target.subtotalValue = null;
        target.taxValue = null;
        target.taxPercentValue = null;
        target.totalValue = null;
        target.authorizeOnlySwitch = null;
        target.storeCustomerSwitch = null;
        target.cardNumber = null;
        target.expiry = null;
        target.cvvValue = null;
        target.clearCardDataButton = null;
        target.cvvWrapper = null;
        target.cardData = null;
        target.orderId = null;
        target.orderDescription = null;
        target.numberKeyboardContainer = null;
        target.surchargeContainer = null;
        target.surchargeValue = null;
        target.surchargePercentage = null;
        target.surchargeDisplayName = null;
        target.surchargeSelectionContainer = null;
        target.merchantDefinedFieldsContainer = null;
    }
}
