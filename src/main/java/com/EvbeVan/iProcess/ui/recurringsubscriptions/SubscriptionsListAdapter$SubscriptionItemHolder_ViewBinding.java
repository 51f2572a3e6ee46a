package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views named by the @BindView fields of SubscriptionsListAdapter.SubscriptionItemHolder, which ButterKnife finds by this class's
 * name. The fields are Kotlin lateinit properties, so unbind leaves them as they are.
 */
public final class SubscriptionsListAdapter$SubscriptionItemHolder_ViewBinding implements Unbinder {
    private SubscriptionsListAdapter.SubscriptionItemHolder target;

    public SubscriptionsListAdapter$SubscriptionItemHolder_ViewBinding(SubscriptionsListAdapter.SubscriptionItemHolder target, View source) {
        this.target = target;
        target.customerNameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'customerNameTextView'", TextView.class);
        target.subscriptionsInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_info, "field 'subscriptionsInfoTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
