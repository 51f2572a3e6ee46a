/*
 * Looks up the five views of SaleSummaryParentController by id in a source view and assigns them
 * to its fields. findRequiredViewAsType fails when an id is absent or its view has another type,
 * with the quoted field name in the message. unbind nulls the same five fields and can run only
 * once per binding.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.google.android.material.button.MaterialButton;
import butterknife.internal.Utils;

public final class SaleSummaryParentController_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private SaleSummaryParentController target;

    public SaleSummaryParentController_ViewBinding(SaleSummaryParentController target, View source) {
        this.target = target;
        target.onDeviceTab = Utils.findRequiredViewAsType(source, R.id.on_device, "field 'onDeviceTab'", MaterialButton.class);
        target.wirelessTab = Utils.findRequiredViewAsType(source, R.id.wireless, "field 'wirelessTab'", MaterialButton.class);
        target.cashTab = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cashTab'", MaterialButton.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.sale_summary_container, "field 'container'", FrameLayout.class);
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        SaleSummaryParentController target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so the binding no longer holds the controller.
        this.target = null;
        target.onDeviceTab = null;
        target.wirelessTab = null;
        target.cashTab = null;
        target.container = null;
        target.tabView = null;
    }
}
