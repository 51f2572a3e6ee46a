package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views named by the @BindView fields of CustomersAdapter.HeaderHolder, which ButterKnife finds by this class's
 * name. The fields are Kotlin lateinit properties, so unbind leaves them as they are.
 */
public final class CustomersAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private CustomersAdapter.HeaderHolder target;

    public CustomersAdapter$HeaderHolder_ViewBinding(CustomersAdapter.HeaderHolder target, View source) {
        this.target = target;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
