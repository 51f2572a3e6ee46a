package com.EvbeVan.iProcess.ui.settings.surcharge;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

/**
 * Finds the percentage field, the label field and the keyboard container by id. unbind works only
 * once and throws on a second call.
 */
public final class SettingsSurchargeController_ViewBinding implements Unbinder {
    private SettingsSurchargeController target;

    public SettingsSurchargeController_ViewBinding(SettingsSurchargeController target, View view) {
        this.target = target;
        target.surchargePercentageField = Utils.findRequiredViewAsType(view, R.id.settings_surcharge_input, "field 'surchargePercentageField'", PercentageInputEditText.class);
        target.surchargeLabelField = Utils.findRequiredViewAsType(view, R.id.settings_surcharge_label_input, "field 'surchargeLabelField'", EditText.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(view, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        SettingsSurchargeController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.surchargePercentageField = null;
        target.surchargeLabelField = null;
        target.numberKeyboardContainer = null;
    }
}
