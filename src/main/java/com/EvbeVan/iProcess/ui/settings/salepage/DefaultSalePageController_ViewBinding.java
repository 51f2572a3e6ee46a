/*
 * Connects the three row views of DefaultSalePageController to its fields and later releases them.
 * The constructor looks up each view by id in source and fails if one is missing or has the wrong
 * type. unbind nulls the fields and may be called only once per binding.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class DefaultSalePageController_ViewBinding implements Unbinder {
    private DefaultSalePageController target;

    public DefaultSalePageController_ViewBinding(DefaultSalePageController target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view cannot be found
        // or cast.
        target.onDevice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.settings_default_page_on_device, "field 'onDevice'", TextView.class);
        target.wireless = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.settings_default_page_wireless, "field 'wireless'", TextView.class);
        target.cash = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.settings_default_page_cash, "field 'cash'", TextView.class);
    }

    @Override
    public void unbind() {
        DefaultSalePageController target = this.target;
        // A second unbind lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onDevice = null;
        target.wireless = null;
        target.cash = null;
    }
}
