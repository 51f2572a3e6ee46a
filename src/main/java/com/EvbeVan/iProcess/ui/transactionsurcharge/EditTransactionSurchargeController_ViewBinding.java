/*
 * Binds and clears the two view fields of EditTransactionSurchargeController. The constructor
 * looks both views up by id with a required, typed lookup that fails if a view is missing or has
 * another type. unbind nulls both fields and the target, and may succeed only once.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import butterknife.internal.Utils;

public final class EditTransactionSurchargeController_ViewBinding implements Unbinder {
    private EditTransactionSurchargeController target;

    @Override
    public void unbind() {
        EditTransactionSurchargeController editTransactionSurchargeController = this.target;
        // target is cleared by the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (editTransactionSurchargeController == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        editTransactionSurchargeController.surchargePercentage = null;
        editTransactionSurchargeController.numberKeyboardContainer = null;
    }

    public EditTransactionSurchargeController_ViewBinding(EditTransactionSurchargeController editTransactionSurchargeController, View view) {
        this.target = editTransactionSurchargeController;
        // The quoted field description names the controller field in the error raised when the
        // view cannot be found.
        editTransactionSurchargeController.surchargePercentage = Utils.findRequiredViewAsType(view, R.id.settings_surcharge_input, "field 'surchargePercentage'", PercentageInputEditText.class);
        editTransactionSurchargeController.numberKeyboardContainer = Utils.findRequiredViewAsType(view, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }
}
