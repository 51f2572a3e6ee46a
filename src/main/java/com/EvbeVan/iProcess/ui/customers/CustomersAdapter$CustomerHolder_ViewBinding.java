package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views named by the @BindView fields of CustomersAdapter.CustomerHolder, which ButterKnife finds by this class's
 * name. The fields are Kotlin lateinit properties, so unbind leaves them as they are.
 */
public final class CustomersAdapter$CustomerHolder_ViewBinding implements Unbinder {
    private CustomersAdapter.CustomerHolder target;

    public CustomersAdapter$CustomerHolder_ViewBinding(CustomersAdapter.CustomerHolder target, View source) {
        this.target = target;
        target.details = Utils.findRequiredView(source, R.id.customer_item_details, "field 'details'");
        target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_item_name, "field 'customerName'", TextView.class);
        target.cardInfo = Utils.findRequiredViewAsType(source, R.id.customer_item_card_info, "field 'cardInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
