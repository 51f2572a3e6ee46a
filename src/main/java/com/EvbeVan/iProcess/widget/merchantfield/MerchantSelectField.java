/*
 * Shows a merchant-defined field as a labelled drop-down, built on an AutoCompleteTextView whose
 * choices are the field's non-empty option strings. refresh sets the label and installs a new
 * ArrayAdapter over nonBlankValues. setValue accepts only a value found in that same list and
 * writes the matching adapter item into the text. Picking an item, or a setValue that finds its
 * value, revalidates the field, and onInvalid or onValid fills or hides the error text.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.widget.ValidatedField;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class MerchantSelectField extends MerchantFieldBase {
    private AutoCompleteTextView autoCompleteView;
    private TextView labelView;
    private final View validationStateContainer;
    private final MaterialTextView errorText;

    public MerchantSelectField(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.merchant_defined_field_select, this);
        View findViewById = findViewById(R.id.text_view_merchant_defined_field_select_label);
        this.labelView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.auto_complete_text_view_merchant_defined_field_select);
        this.autoCompleteView = (AutoCompleteTextView) findViewById2;
        View findViewById3 = findViewById(R.id.container_validation_state);
        this.validationStateContainer = findViewById3;
        View findViewById4 = findViewById(R.id.text_view_error);
        this.errorText = (MaterialTextView) findViewById4;
        this.autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ValidatedField.validate$default(MerchantSelectField.this, false, 1, null);
            }
        });
    }

    // Applies the default arguments selected by the bits in mask.
    public MerchantSelectField(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Builds a new list of the bound field's options in their order, leaving out null and empty
     * entries. refresh and setValue both use it, so an index found in setValue points at the same
     * adapter item as long as the field's options have not changed since the last refresh.
     */
    private final List<String> nonBlankValues() {
        List list;
        Iterable value;
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        // With no bound field or a null option list, CollectionsKt.emptyList() is iterated instead.
        if (merchantDefinedField == null || (value = merchantDefinedField.getValue()) == null) {
            value = CollectionsKt.emptyList();
        }
        list = new ArrayList();
        Iterator it = value.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Only null and zero-length strings are dropped. A whitespace-only option such as " "
            // has length 1 and is kept.
            if (!(str == null || str.length() == 0)) {
                list.add(str);
            }
        }
        return list;
    }

    @Override
    protected View getValidationStateContainer() {
        return this.validationStateContainer;
    }

    @Override
    public void onValid() {
        this.errorText.setText("");
        // 8 is View.GONE, so the hidden error line also takes no space.
        this.errorText.setVisibility(8);
    }

    @Override
    public void onInvalid() {
        MaterialTextView materialTextView = this.errorText;
        Resources resources = getResources();
        Object[] formatArgs = new Object[1];
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        // A missing field or name becomes an empty string, so the message never shows "null" as
        // the name.
        String name = merchantDefinedField != null ? merchantDefinedField.getName() : null;
        if (name == null) {
            name = "";
        }
        formatArgs[0] = name;
        materialTextView.setText(resources.getString(R.string.field_required, formatArgs));
        this.errorText.setVisibility(0);
    }

    @Override
    public void refresh() {
        super.refresh();
        TextView textView = this.labelView;
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        textView.setText(merchantDefinedField != null ? merchantDefinedField.getName() : null);
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteView;
        Context context = getContext();
        // A new adapter replaces the old one on each refresh, so options from a field bound
        // earlier do not remain in the list.
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(context, R.layout.merchant_field_select_item, nonBlankValues()));
    }

    @Override
    public String getValue() {
        // Returns the text as it is shown, whether or not it matches one of the options.
        return this.autoCompleteView.getText().toString();
    }

    @Override
    public void setValue(String value) {
        // indexOf gives -1 for a value that is not in the list. For options "A", "" and "B" the
        // list is ["A", "B"], so setValue("B") finds index 1.
        int index = CollectionsKt.indexOf(nonBlankValues(), value);
        // null and unknown values leave the text and the validation state untouched.
        if (value != null && index >= 0) {
            AutoCompleteTextView autoCompleteTextView = this.autoCompleteView;
            ListAdapter adapter = autoCompleteTextView.getAdapter();
            // Guards against an adapter that is shorter than the list just built, as happens when
            // the field's options grew after the last refresh.
            if (index < adapter.getCount()) {
                AutoCompleteTextView autoCompleteTextView2 = this.autoCompleteView;
                // Passing false sets the text without filtering, so the drop-down does not open
                // with suggestions.
                autoCompleteTextView2.setText(autoCompleteTextView2.getAdapter().getItem(index).toString(), false);
                // Setting the text does not fire the item-click listener, so validation is run
                // here directly.
                ValidatedField.validate$default(this, false, 1, null);
            }
        }
    }

    @Override
    public void setHasValue(boolean hasValue) {
    }

    @Override
    public boolean getHasValue() {
        String value = getValue();
        // Only text with a non-whitespace character counts as a value, so an untouched field reads
        // as empty.
        return (value == null || StringsKt.isBlank(value)) ^ true;
    }
}
