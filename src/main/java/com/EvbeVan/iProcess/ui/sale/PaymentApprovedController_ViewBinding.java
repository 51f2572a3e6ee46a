/*
 * Connects PaymentApprovedController to its views. It sets the send button field and routes clicks
 * on the send and don't-send views to sendRecipe and dontSendRecipe. unbind later removes the
 * listeners and references. The found views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.EvbeVan.iProcess.ui.sale;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class PaymentApprovedController_ViewBinding implements Unbinder {
    private PaymentApprovedController target;
    private View sendView;
    private View notSendView;

    public PaymentApprovedController_ViewBinding(final PaymentApprovedController paymentApprovedController, View view) {
        this.target = paymentApprovedController;
        // The description names both the field and the method, so a missing view reports
        // everything that depends on it.
        View sendButtonView = butterknife.internal.Utils.findRequiredView(view, R.id.sale_payment_success_send, "field 'sendButton' and method 'sendRecipe'");
        // Fails with the field description if the found view is not a Button.
        paymentApprovedController.sendButton = butterknife.internal.Utils.castView(sendButtonView, R.id.sale_payment_success_send, "field 'sendButton'", Button.class);
        this.sendView = sendButtonView;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not publish the
        // receipt request twice.
        this.sendView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                paymentApprovedController.sendRecipe();
            }
        });
        // No controller field holds this view. Only its click is bound, and the view is kept here
        // for unbind.
        this.notSendView = butterknife.internal.Utils.findRequiredView(view, R.id.sale_payment_success_not_send, "method 'dontSendRecipe'");
        this.notSendView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                paymentApprovedController.dontSendRecipe();
            }
        });
    }

    public void unbind() {
        PaymentApprovedController paymentApprovedController = this.target;
        if (paymentApprovedController != null) {
            this.target = null;
            paymentApprovedController.sendButton = null;
            // Clearing the listeners stops the views from holding the controller after unbind.
            this.sendView.setOnClickListener(null);
            this.sendView = null;
            this.notSendView.setOnClickListener(null);
            this.notSendView = null;
            return;
        }
        // A second unbind throws, since the target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
