package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views named by the @BindView fields of SubscriptionsListAdapter.HeaderItemHolder, which ButterKnife finds by this class's
 * name. The fields are Kotlin lateinit properties, so unbind leaves them as they are.
 */
public final class SubscriptionsListAdapter$HeaderItemHolder_ViewBinding implements Unbinder {
    private SubscriptionsListAdapter.HeaderItemHolder target;

    public SubscriptionsListAdapter$HeaderItemHolder_ViewBinding(SubscriptionsListAdapter.HeaderItemHolder target, View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
