/*
 * Connects the signature switch of SettingsSignatureController to its field and releases it again.
 * The constructor fails if the id is missing or is not a SwitchMaterial. unbind nulls the field
 * and throws if it is called twice.
 */
package com.EvbeVan.iProcess.ui.settings.signature;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsSignatureController_ViewBinding implements Unbinder {
    private SettingsSignatureController target;

    public SettingsSignatureController_ViewBinding(SettingsSignatureController target, View source) {
        this.target = target;

        target.signatureSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.settings_signature_switch, "field 'signatureSwitch'", SwitchMaterial.class);
    }

    @Override
    public void unbind() {
        SettingsSignatureController target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signatureSwitch = null;
    }
}
