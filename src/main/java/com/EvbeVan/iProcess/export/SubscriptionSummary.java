/*
 * Renders a Subscription's payment progress as styled lines. Each method picks a value,
 * substitutes a fallback for missing data, and passes it with a label resource to format. Format
 * delegates to HighlightFormatter.Highlighter, which styles the label text around that value.
 */
package com.EvbeVan.iProcess.export;

import android.content.Context;
import android.text.Spannable;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionSummary implements HighlightFormatter {
    private final Context context;
    private final Subscription subscription;

    public Spannable format(Context formatContext, int stringResId, String value) {
        return HighlightFormatter.Highlighter.highlight((HighlightFormatter)this, formatContext, stringResId, value);
    }

    public final Spannable completedPaymentsText() {
        String completed = this.subscription.getCompletedPayments();
        // A missing completed count is shown as the zero resource rather than as an empty value.
        if (completed == null) {
            String zero = this.context.getString(R.string.zero);
            completed = zero;
        }

        Spannable text = this.format(this.context, R.string.subscription_plan_payments_completed, completed);
        return text;
    }

    public final Spannable remainingPaymentsText() {
        String remaining;
        // Both until-canceled spellings map to one resource. Other values pass through unchanged,
        // and null is shown as an empty string, matching PlanSummary.paymentsText.
        if (!Intrinsics.areEqual(this.subscription.getRemainingPayments(), "until_canceled") && !Intrinsics.areEqual(this.subscription.getRemainingPayments(), "until_cancelled")) {
            String payments = this.subscription.getRemainingPayments();
            String orEmpty = payments != null ? payments : "";
            remaining = orEmpty;
        } else {
            remaining = this.context.getString(R.string.subscription_plan_payments_until_cancelled);
        }

        return this.format(this.context, R.string.subscription_plan_payments_remaining, remaining);
    }

    public final Spannable nextChargeText() {
        String nextChargeDate = this.subscription.getNextChargeDate();
        // A missing next charge date becomes an empty value, so only the label text of the
        // resource remains.
        if (nextChargeDate == null) {
            nextChargeDate = "";
        }
        return this.format(this.context, R.string.subscription_plan_payments_next_charge, nextChargeDate);
    }

    public SubscriptionSummary(Context context, Subscription subscription) {
        super();
        this.context = context;
        this.subscription = subscription;
    }
}
