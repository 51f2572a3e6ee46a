/*
 * Formats a string resource around a value, then applies a StyleSpan to the text before and after
 * the value's first occurrence, leaving the value itself unstyled.
 */
package com.EvbeVan.iProcess.export;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import kotlin.text.StringsKt;

public interface HighlightFormatter {

    public static final class Highlighter {

        public static Spannable highlight(HighlightFormatter formatter, Context context, int stringResId, String value) {
            String text = context.getString(stringResId, new Object[]{value});
            // For text "Total: 5.00" and value "5.00", i is 7 and ii is 11, so the spans cover 0
            // to 7 and 11 to 11.
            int i = StringsKt.indexOf(text, value, 0, false);
            int ii = i + value.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new StyleSpan(1), 0, i, 17);
            ssb.setSpan(new StyleSpan(1), ii, text.length(), 34);
            return (Spannable)ssb;
        }
    }
}
