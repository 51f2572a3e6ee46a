package com.EvbeVan.iProcess.ui.summary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.google.android.material.button.MaterialButton;

public final class SaleSummaryParentController_ViewBinding implements Unbinder {
    private SaleSummaryParentController target;

    public SaleSummaryParentController_ViewBinding(SaleSummaryParentController target, View source) {
        this.target = target;
        // The quoted field name is passed along with each lookup.
        target.onDeviceTab = butterknife.b.c_2.c(source, R.id.on_device, "field 'onDeviceTab'", MaterialButton.class);
        target.wirelessTab = butterknife.b.c_2.c(source, R.id.wireless, "field 'wirelessTab'", MaterialButton.class);
        target.cashTab = butterknife.b.c_2.c(source, R.id.cash, "field 'cashTab'", MaterialButton.class);
        target.container = butterknife.b.c_2.c(source, R.id.sale_summary_container, "field 'container'", FrameLayout.class);
        target.tabView = butterknife.b.c_2.c(source, R.id.tab_view, "field 'tabView'", LinearLayout.class);
    }

}
