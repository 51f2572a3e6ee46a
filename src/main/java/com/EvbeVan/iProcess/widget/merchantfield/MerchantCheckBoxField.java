/*
 * Shows a merchant-defined field as a single checkbox labelled with the field name, with the value
 * "true" or "false". The constructor inflates the layout and finds the checkbox, the validation
 * container and the error text. It also hooks every toggle to revalidation. refresh, reached
 * through setMerchantDefinedField in the base class, relabels the box, and onValid and onInvalid
 * hide or fill the error text below it.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.widget.ValidatedField;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MerchantCheckBoxField extends MerchantFieldBase {
    private MaterialCheckBox checkBox;
    private final View validationStateContainer;
    private final MaterialTextView errorText;

    public MerchantCheckBoxField(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout has to be inflated into this view before the lookups below, or findViewById
        // would find nothing and setting the listener would throw.
        FrameLayout.inflate(context, R.layout.merchant_defined_field_checkbox, this);
        View findViewById = findViewById(R.id.merchant_defined_field_checkbox);
        this.checkBox = (MaterialCheckBox) findViewById;
        View findViewById2 = findViewById(R.id.container_validation_state);
        this.validationStateContainer = findViewById2;
        View findViewById3 = findViewById(R.id.text_view_error);
        this.errorText = (MaterialTextView) findViewById3;
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle revalidates at once, so the error text appears or clears as the user
                // checks or unchecks the box.
                ValidatedField.validate$default(MerchantCheckBoxField.this, false, 1, null);
            }
        });
    }

    // Applies the default arguments selected by the bits in mask.
    public MerchantCheckBoxField(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0, so mask 6
        // keeps only the context.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected View getValidationStateContainer() {
        return this.validationStateContainer;
    }

    @Override
    public void onValid() {
        this.errorText.setText("");
        // 8 is View.GONE, so the empty error line also takes no space while the field is valid.
        this.errorText.setVisibility(8);
    }

    @Override
    public void onInvalid() {
        MaterialTextView materialTextView = this.errorText;
        Resources resources = getResources();
        Object[] formatArgs = new Object[1];
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        // A missing field or a missing name becomes an empty string, so the message never shows
        // the text "null" in place of a name.
        String name = merchantDefinedField != null ? merchantDefinedField.getName() : null;
        if (name == null) {
            name = "";
        }
        formatArgs[0] = name;
        materialTextView.setText(resources.getString(R.string.field_required, formatArgs));
        // 0 is View.VISIBLE.
        this.errorText.setVisibility(0);
    }

    @Override
    public void refresh() {
        super.refresh();
        CheckBox checkBox = this.checkBox;
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        checkBox.setText(merchantDefinedField != null ? merchantDefinedField.getName() : null);
    }

    @Override
    public String getValue() {
        // Always one of the two strings "true" or "false", the same strings that setValue and
        // getHasValue compare against.
        return String.valueOf(this.checkBox.isChecked());
    }

    @Override
    public void setValue(String value) {
        // Only the exact string "true" checks the box, and null, "TRUE" or any other text unchecks
        // it. A change of state fires the listener, which revalidates.
        this.checkBox.setChecked(Intrinsics.areEqual(value, String.valueOf(true)));
    }

    @Override
    public void setHasValue(boolean hasValue) {
    }

    @Override
    public boolean getHasValue() {
        // An unchecked box counts as having no value.
        return Intrinsics.areEqual(getValue(), String.valueOf(true));
    }
}
