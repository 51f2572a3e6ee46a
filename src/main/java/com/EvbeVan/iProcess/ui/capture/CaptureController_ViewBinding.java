package com.EvbeVan.iProcess.ui.capture;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

/**
 * Fills the controller's view fields from the inflated amount_input layout. Each lookup throws if
 * its id is missing or has the wrong view type.
 */
public final class CaptureController_ViewBinding implements Unbinder {
    private CaptureController target;

    public CaptureController_ViewBinding(CaptureController target, View source) {
        this.target = target;

        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", PriceInputEditText.class);
        target.charge = Utils.findRequiredViewAsType(source, R.id.credit_charge, "field 'charge'", Button.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        target.info = null;
        target.price = null;
        target.charge = null;
        target.numberKeyboardContainer = null;
    }
}
