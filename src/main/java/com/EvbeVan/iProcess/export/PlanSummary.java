/*
 * Turns a Plan into display text. The name is returned as plain text. Amount, frequency and
 * payments each pick a value, fall back to a resource string when plan data is missing, and pass
 * the result with a label resource to format. Format delegates to HighlightFormatter.Highlighter,
 * which styles the label around the value.
 */
package com.EvbeVan.iProcess.export;

import android.content.Context;
import android.text.Spannable;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.NumberKt;

import java.math.BigDecimal;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class PlanSummary implements HighlightFormatter {
    private final Context context;
    private final Locale locale;
    private final Plan plan;

    public Spannable format(Context formatContext, int stringResId, String value) {
        return HighlightFormatter.Highlighter.highlight((HighlightFormatter)this, formatContext, stringResId, value);
    }

    public final String nameText() {
        String name = this.plan.getName();
        String result;
        // A null name falls back to the generic plan title resource.
        if (name == null) {
            name = this.context.getString(R.string.subscription_plan_title);
            result = name;
        } else {
            result = name;
        }

        return result;
    }

    public final Spannable amountText() {
        String amount = this.plan.getAmount();
        String formatted;
        if (amount != null) {
            // A non-numeric amount makes the BigDecimal constructor throw NumberFormatException. A
            // null amount, or a null formatted result, falls through to the not-available text.
            formatted = BigDecimalKt.formattedAmount(new BigDecimal(amount), this.locale);
            if (formatted != null) {
                amount = formatted;
                return this.format(this.context, R.string.subscription_plan_amount, amount);
            }
        }

        formatted = this.context.getString(R.string.not_available);
        amount = formatted;
        return this.format(this.context, R.string.subscription_plan_amount, amount);
    }

    public final Spannable frequencyText() {
        String dayFrequency = this.plan.getDayFrequency();
        String monthFrequency = this.plan.getMonthFrequency();
        String dayOfMonth = this.plan.getDayOfMonth();
        String frequency;
        // Month rules are tested before day rules, so a plan with monthFrequency and dayOfMonth
        // set never reaches the day branches. For example, monthFrequency 1 with dayOfMonth 15
        // gives the every-month text with dayOfMonthSuffix(15), while monthFrequency 3 gives the
        // months text with the suffix and 3.
        if (Intrinsics.areEqual(monthFrequency, "1") && dayOfMonth != null) {
            frequency = this.context.getString(R.string.subscription_frequency_every_month, new Object[]{NumberKt.dayOfMonthSuffix(Integer.parseInt(dayOfMonth))});
        } else if (monthFrequency != null && dayOfMonth != null) {
            frequency = this.context.getString(R.string.subscription_frequency_months, new Object[]{NumberKt.dayOfMonthSuffix(Integer.parseInt(dayOfMonth)), monthFrequency});
        } else if (Intrinsics.areEqual(dayFrequency, "1")) {
            frequency = this.context.getString(R.string.subscription_frequency_everyday);
        } else if (dayFrequency != null) {
            frequency = this.context.getString(R.string.subscription_frequency_days, new Object[]{dayFrequency});
        } else {
            frequency = this.context.getString(R.string.unknown);
        }

        return this.format(this.context, R.string.subscription_plan_frequency, frequency);
    }

    public final Spannable paymentsText() {
        String paymentsValue;
        // Both spellings of until-cancelled map to one resource. Any other value is shown as
        // given, and null is shown as an empty string.
        if (!Intrinsics.areEqual(this.plan.getPayments(), "until_canceled") && !Intrinsics.areEqual(this.plan.getPayments(), "until_cancelled")) {
            String payments = this.plan.getPayments();
            String orEmpty = payments != null ? payments : "";
            paymentsValue = orEmpty;
        } else {
            paymentsValue = this.context.getString(R.string.subscription_plan_payments_until_cancelled);
        }

        return this.format(this.context, R.string.subscription_plan_payments, paymentsValue);
    }

    public PlanSummary(Context context, Locale locale, Plan plan) {
        super();
        this.context = context;
        this.locale = locale;
        this.plan = plan;
    }
}
