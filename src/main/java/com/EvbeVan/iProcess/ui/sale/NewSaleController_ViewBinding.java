/*
 * Sets NewSaleController's three view fields from an inflated view hierarchy and clears them on
 * unbind. findRequiredViewAsType fails, naming the quoted field, when an id is missing or its view
 * has another type.
 */
package com.EvbeVan.iProcess.ui.sale;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import butterknife.internal.Utils;

public final class NewSaleController_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. Null marks that unbind has already run.
     */
    private NewSaleController target;

    public NewSaleController_ViewBinding(NewSaleController newSaleController, View view) {
        this.target = newSaleController;
        newSaleController.charge = Utils.findRequiredViewAsType(view, R.id.new_sale_charge, "field 'charge'", Button.class);
        newSaleController.price = Utils.findRequiredViewAsType(view, R.id.price, "field 'price'", PriceInputEditText.class);
        newSaleController.numberKeyboardContainer = Utils.findRequiredViewAsType(view, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    public void unbind() {
        NewSaleController newSaleController = this.target;
        if (newSaleController != null) {
            this.target = null;
            newSaleController.charge = null;
            newSaleController.price = null;
            newSaleController.numberKeyboardContainer = null;
            return;
        }
        // A second unbind throws, so each binding must be unbound exactly once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
