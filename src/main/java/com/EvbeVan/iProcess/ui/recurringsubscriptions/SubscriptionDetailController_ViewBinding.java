package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.SubscriptionPlanDetail;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

/**
 * Binds the subscription detail screen (the add-subscription layout)'s views into an SubscriptionDetailController. unbind clears them
 * and may be called only once.
 */
public final class SubscriptionDetailController_ViewBinding implements Unbinder {
    private SubscriptionDetailController target;

    /**
     * Each line pairs an R.id in the form layout with the field quoted in the message. Renaming
     * the id or the field needs the matching edit here and in unbind.
     */
    public SubscriptionDetailController_ViewBinding(SubscriptionDetailController target, View source) {
        this.target = target;
        target.subscriptionPlanDetail = Utils.findRequiredViewAsType(source, R.id.add_subscription_plan_detail, "field 'subscriptionPlanDetail'", SubscriptionPlanDetail.class);
        // firstChargeDateContainer is the only view taken with findRequiredView. It is bound as
        // plain View, and a missing id for it throws.
        target.firstChargeDateContainer = Utils.findRequiredView(source, R.id.container_first_charge_date, "field 'firstChargeDateContainer'");
        target.firstChargeDateTextView = Utils.findRequiredViewAsType(source, R.id.text_view_first_charge_date, "field 'firstChargeDateTextView'", TextView.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.add_subscription_first_name, "field 'firstName'", ValidatableInputText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.add_subscription_last_name, "field 'lastName'", ValidatableInputText.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.add_subscription_card_number, "field 'cardNumber'", CreditCardInputText.class);
        target.expiryDate = Utils.findRequiredViewAsType(source, R.id.add_subscription_expiry_date, "field 'expiryDate'", ExpiryDateInputText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.add_subscription_email, "field 'email'", ValidatableInputText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.add_subscription_phone, "field 'phone'", ValidatableInputText.class);
        target.street = Utils.findRequiredViewAsType(source, R.id.add_subscription_street, "field 'street'", ValidatableInputText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.add_subscription_city, "field 'city'", ValidatableInputText.class);
        target.zip = Utils.findRequiredViewAsType(source, R.id.add_subscription_zip, "field 'zip'", ValidatableInputText.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.add_subscription_state, "field 'state'", ValidatableInputText.class);
        target.country = Utils.findRequiredViewAsType(source, R.id.add_subscription_country, "field 'country'", ValidatableInputText.class);
        target.merchantDefinedFieldsContainer = Utils.findRequiredViewAsType(source, R.id.container_merchant_defined_fields, "field 'merchantDefinedFieldsContainer'", ViewGroup.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    /**
     * target is nulled first, so a repeated call throws. Afterwards every field listed below is
     * null.
     */
    public void unbind() {
        SubscriptionDetailController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This must list every field bound in the constructor, or the controller keeps references
        // to views after unbind.
        target.subscriptionPlanDetail = null;
        target.firstChargeDateContainer = null;
        target.firstChargeDateTextView = null;
        target.firstName = null;
        target.lastName = null;
        target.cardNumber = null;
        target.expiryDate = null;
        target.email = null;
        target.phone = null;
        target.street = null;
        target.city = null;
        target.zip = null;
        target.state = null;
        target.country = null;
        target.merchantDefinedFieldsContainer = null;
        target.numberKeyboardContainer = null;
    }
}
