/*
 * Looks up each view the appearance controller needs in the inflated layout and assigns it to the
 * controller's fields, then clears them again on unbind so the controller holds no views
 * afterwards.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class SettingsAppearanceController_ViewBinding implements Unbinder {
    private SettingsAppearanceController target;

    public SettingsAppearanceController_ViewBinding(SettingsAppearanceController target, View view) {
        this.target = target;
        // Each lookup throws if the id is missing, or, for the text views, if the view is not a
        // TextView, naming the field in the message.
        target.appearanceAutomaticSeperator = butterknife.internal.Utils.findRequiredView(view, R.id.separator_appearance_automatic, "field 'appearanceAutomaticSeperator'");
        target.appearanceAutomatic = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.settings_appearance_automatic, "field 'appearanceAutomatic'", TextView.class);
        target.appearanceLight = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.settings_appearance_light, "field 'appearanceLight'", TextView.class);
        target.appearanceDark = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.settings_appearance_dark, "field 'appearanceDark'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsAppearanceController target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.appearanceAutomaticSeperator = null;
        target.appearanceAutomatic = null;
        target.appearanceLight = null;
        target.appearanceDark = null;
    }
}
