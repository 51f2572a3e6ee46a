/*
 * Connects CashChangeOwedController to its inflated layout. The constructor looks up the label and
 * both buttons by id, stores the label in the controller, and routes button clicks to
 * onNoReceiptClicked and onViewReceiptClicked. unbind reverses this, clearing the label field and
 * both listeners so that the controller and the views no longer refer to each other.
 */
package com.EvbeVan.iProcess.ui.cash.change;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.google.android.material.textview.MaterialTextView;

public final class CashChangeOwedController_ViewBinding implements Unbinder {
    private CashChangeOwedController target;

    private View noReceiptButton;

    private View viewReceiptButton;

    /**
     * Each lookup throws if the id is absent from source or, for the label, if the view is not a
     * MaterialTextView; the quoted text names the member in that error.
     */
    public CashChangeOwedController_ViewBinding(CashChangeOwedController target, View source) {
        this.target = target;
        target.changeOwedLabel = Utils.findRequiredViewAsType(source, R.id.change_owed_label, "field 'changeOwedLabel'", MaterialTextView.class);
        noReceiptButton = Utils.findRequiredView(source, R.id.cash_payment_no_receipt_button,
                "method 'onNoReceiptClicked'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap does not run the handler twice.
        noReceiptButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoReceiptClicked();
            }
        });
        viewReceiptButton = Utils.findRequiredView(source, R.id.cash_payment_view_receipt_button,
                "method 'onViewReceiptClicked'");
        viewReceiptButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewReceiptClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CashChangeOwedController target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.changeOwedLabel = null;
        noReceiptButton.setOnClickListener(null);
        noReceiptButton = null;
        viewReceiptButton.setOnClickListener(null);
        viewReceiptButton = null;
    }
}
