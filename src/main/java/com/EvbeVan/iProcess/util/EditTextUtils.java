package com.EvbeVan.iProcess.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

import kotlin.jvm.functions.Function2;

public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * Adds a length limit to the field's filters; the filters it already has stay.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        addFilter(editText, new InputFilter.LengthFilter(maxLength));
    }

    /**
     * Drops typed or pasted text whenever rejector returns true for the field and the position the
     * text would go to. Deletions, replacements of a selection and text set anew with setText
     * (which filters it against an empty dest) always pass: none of them is typing into the field.
     */
    public static void addInputRejector(final EditText editText, final Function2<? super EditText, ? super Integer, Boolean> rejector) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end > start && dstart == dend && dest == editText.getText() && rejector.invoke(editText, dstart)) {
                    return "";
                }
                return null;
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] extended = Arrays.copyOf(filters, filters.length + 1);
        extended[filters.length] = filter;
        editText.setFilters(extended);
    }
}
