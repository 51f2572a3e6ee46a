/*
 * Finds the discount field and number keyboard container in the inflated layout, assigns them to
 * the controller, and clears them on unbind.
 */
package com.EvbeVan.iProcess.ui.settings.cashdiscount;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class SettingsCashDiscountController_ViewBinding implements Unbinder {
    private SettingsCashDiscountController target;

    public SettingsCashDiscountController_ViewBinding(SettingsCashDiscountController target, View view) {
        this.target = target;
        // Throws if either id is missing or the view has the wrong type, naming the field in the
        // message.
        target.discountPercentageField = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.settings_cash_discount_input, "field 'discountPercentageField'", PercentageInputEditText.class);
        target.numberKeyboardContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        SettingsCashDiscountController target = this.target;
        // Unbinding twice throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.discountPercentageField = null;
        target.numberKeyboardContainer = null;
    }
}
