package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class SubscriptionsController_ViewBinding implements Unbinder {
    private SubscriptionsController target;

    public SubscriptionsController_ViewBinding(SubscriptionsController target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_select_recurring_plan, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_select_recurring_plan, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.text_view_empty_list, "field 'emptyListTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionsController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyListTextView = null;
    }
}
