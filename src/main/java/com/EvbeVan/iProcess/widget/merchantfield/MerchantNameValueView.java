/*
 * Displays one read-only line of the form "name: value", with the name part in bold. The
 * constructor inflates the layout and keeps its text view, and each call to showNameValue replaces
 * the whole text.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MerchantNameValueView extends FrameLayout {
    private final TextView nameValueText;

    public MerchantNameValueView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.merchant_defined_field_name_value, this);
        View findViewById = findViewById(R.id.text_view_name_value);
        this.nameValueText = (TextView) findViewById;
    }

    // Applies the default arguments selected by the bits in mask.
    public MerchantNameValueView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void showNameValue(String name, String value) {
        // 1 is Typeface.BOLD.
        StyleSpan styleSpan = new StyleSpan(1);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the bold covers only the name and its ": " and
        // does not spread to the value appended after it. For name "Ref" and value "42" the line
        // reads "Ref: 42", and only "Ref: " is bold.
        this.nameValueText.setText(new SpannableStringBuilder().append(name + ": ", styleSpan, 33).append((CharSequence) value));
    }
}
