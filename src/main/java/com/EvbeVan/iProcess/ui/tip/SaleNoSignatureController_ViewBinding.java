/*
 * Butter Knife binder for SaleNoSignatureController: the constructor looks up each bound id in the
 * given root view and assigns it to the controller's public fields, and unbind sets them back to
 * null. The controller's getters depend on this window: between construction and unbind they
 * return views, outside it they throw. Only one unbind per binding is allowed.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class SaleNoSignatureController_ViewBinding implements Unbinder {

    /**
     * Controller to clear on unbind; set to null there, which also marks the binding as released.
     */
    private SaleNoSignatureController target;

    public SaleNoSignatureController_ViewBinding(SaleNoSignatureController saleNoSignatureController, View view) {
        this.target = saleNoSignatureController;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout mismatch fails at bind time rather
        // than later.
        saleNoSignatureController.totalValue = Utils.findRequiredViewAsType(view, R.id.sale_no_sign_value, "field 'totalValue'", TextView.class);
        saleNoSignatureController.action = Utils.findRequiredViewAsType(view, R.id.sale_no_sign_action, "field 'action'", Button.class);
        // Plain findRequiredView is used where the field is declared as View, so no type check is
        // needed.
        saleNoSignatureController.tip15Button = Utils.findRequiredView(view, R.id.tip_15_percent, "field 'tip15Button'");
        saleNoSignatureController.tip18Button = Utils.findRequiredView(view, R.id.tip_18_percent, "field 'tip18Button'");
        saleNoSignatureController.tip20Button = Utils.findRequiredView(view, R.id.tip_20_percent, "field 'tip20Button'");
        saleNoSignatureController.tip15Value = Utils.findRequiredViewAsType(view, R.id.tip_15_percent_value, "field 'tip15Value'", TextView.class);
        saleNoSignatureController.tip18Value = Utils.findRequiredViewAsType(view, R.id.tip_18_percent_value, "field 'tip18Value'", TextView.class);
        saleNoSignatureController.tip20Value = Utils.findRequiredViewAsType(view, R.id.tip_20_percent_value, "field 'tip20Value'", TextView.class);
        saleNoSignatureController.tipCustomButton = Utils.findRequiredViewAsType(view, R.id.sale_tip_custom, "field 'tipCustomButton'", TextView.class);
        saleNoSignatureController.tipCustomInput = Utils.findRequiredViewAsType(view, R.id.sale_tip_custom_input, "field 'tipCustomInput'", PriceInputEditText.class);
        saleNoSignatureController.tipCustomCancel = Utils.findRequiredView(view, R.id.sale_tip_custom_cancel, "field 'tipCustomCancel'");
        saleNoSignatureController.tipCustomSave = Utils.findRequiredView(view, R.id.sale_tip_custom_save, "field 'tipCustomSave'");
        saleNoSignatureController.totalAmountLayout = Utils.findRequiredView(view, R.id.layout_total_amount, "field 'totalAmountLayout'");
        saleNoSignatureController.numberKeyboardContainer = Utils.findRequiredViewAsType(view, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        SaleNoSignatureController target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Dropping every view reference lets the views be released; the controller's getters throw
        // until a new binding is made.
        target.totalValue = null;
        target.action = null;
        target.tip15Button = null;
        target.tip18Button = null;
        target.tip20Button = null;
        target.tip15Value = null;
        target.tip18Value = null;
        target.tip20Value = null;
        target.tipCustomButton = null;
        target.tipCustomInput = null;
        target.tipCustomCancel = null;
        target.tipCustomSave = null;
        target.totalAmountLayout = null;
        target.numberKeyboardContainer = null;
    }
}
