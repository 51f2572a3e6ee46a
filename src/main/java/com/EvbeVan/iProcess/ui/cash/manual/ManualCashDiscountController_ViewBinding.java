/*
 * Binds ManualCashDiscountController to its layout. The constructor looks up the percentage field
 * and the keyboard container by id and stores them in the controller, and unbind clears both. Each
 * lookup throws if the id is missing or the view has another type. A second unbind throws because
 * target has already been cleared.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class ManualCashDiscountController_ViewBinding implements Unbinder {
    private ManualCashDiscountController target;

    public ManualCashDiscountController_ViewBinding(ManualCashDiscountController target, View source) {
        this.target = target;
        target.percentageField = Utils.findRequiredViewAsType(source, R.id.manual_cash_discount_field, "field 'percentageField'", PercentageInputEditText.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        ManualCashDiscountController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.percentageField = null;
        target.numberKeyboardContainer = null;
    }
}
